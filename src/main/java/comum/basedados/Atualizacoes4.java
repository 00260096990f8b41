/*
 * Holds a fixed list of database migrations for a Firebird schema, each an anonymous Atualizacao
 * whose atualizar() does one change through the shared Acesso. Most elements open a transaction
 * with novaTransacao, run DDL or DML on it, commit, and close the connection in a finally block.
 * Typical changes add a column, table or generator, usually behind campoExiste or tabelaExiste
 * checks, then rebuild the audit triggers of the touched table with UsuarioRotinaFirebird and
 * refresh permissions through atualizarPermissoes. Many elements drop and recreate SYRIRIA_ views
 * over CONTABIL_DIARIO, and a few rewrite data: CONTABIL_CONVENIO_PREST is filled from the private
 * totals below, and logged CONTABIL_LANCTO_RECEITA rows are replayed under a sysdba login. Several
 * elements rely on objects created by elements placed earlier in the array.
 */
package comum.basedados;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.usuario.v2.DlgSysdbaFirebird;
import eddydata.usuario.v2.UsuarioRotinaFirebird;
import eddydata.xml.Campo;
import eddydata.xml.ParserBasico;

import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Builds every migration step in its constructor and exposes them only through the package-private
 * atualizacoes array. The two private total methods exist for the steps that fill
 * CONTABIL_CONVENIO_PREST. The anonymous steps reach those methods through the enclosing instance,
 * so they only work on the Atualizacoes4 object that created them.
 */
public class Atualizacoes4 {
    /**
     * Filled once by the constructor and not reassigned in the shown code. Every element captures
     * the same acesso, so all steps act on the database that acesso points to.
     */
    Atualizacao[] atualizacoes;

    /**
     * Forwards to Atualizacoes2.atualizarPermissoes. Steps call it after the transaction that
     * created a table, view or generator has committed, so the new object already exists when this
     * runs. Any SQLException propagates to the calling step's atualizar().
     */
    static void atualizarPermissoes(Acesso a) throws SQLException {
        Atualizacoes2.atualizarPermissoes(a);
    }

    /**
     * Sums the payments of one convênio within one órgão. The payments counted have an exercício
     * up to id_exercicio and a payment month up to mes_, and the expense code's characters 5–6
     * must be 41, 42 or 43. The expense code comes from the despesa that the empenho's
     * ID_SUBELEMENTO points to. SUM over no rows is SQL null, and getDouble maps null to 0, so a
     * convênio with no such payments yields 0.0. Argument order is exercício then month, the
     * reverse of totalReceita. Every failure is rethrown unchecked.
     */
    private double totalConvenio(EddyConnection transacao, String id_convenio, String id_orgao, int id_exercicio, int mes_) {
        double total = 0.0D;
        try {
            // The convênio and órgão ids are spliced into the text through Util.quotarStr, while
            // the two integers are concatenated directly. SUBSTRING(... FROM 5 FOR 2) reads two
            // characters starting at the fifth, so for a code 'abcd41xy' it reads '41'.
            String sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and p.ID_EXERCICIO <= " + id_exercicio + "\n"
                    + "and extract(month from p.DATA) <= " + mes_ + "\n"
                    + "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('41', '42', '43') ";
            // The statement is created on the caller's transaction, so the query sees that
            // transaction's own uncommitted work as well as committed rows.
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // An aggregate without GROUP BY always returns exactly one row, so the result of
            // next() need not be checked.
            qry.next();
            total = qry.getDouble(1);
            // The statement was created inline and has no other reference, so it is closed through
            // the result set's getStatement().
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            // Wrapping in RuntimeException lets the caller, an atualizar() that throws Exception
            // anyway, receive the failure without a checked signature here.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the accumulated balance of a convênio in one órgão, built from three queries on the
     * caller's transaction. It takes the receipts of the exercício up to mes_receita, plus every
     * receipt of earlier exercícios, and then subtracts payments whose expense characters 5–6 are
     * 93. Example: 1000.00 received this year up to the month, 500.00 in earlier years and 200.00
     * paid under 93 give 1300.00. Each query with no rows contributes 0 because getDouble maps
     * null to 0. Note that the month comes before the exercício in this signature.
     */
    private double totalReceita(EddyConnection transacao, String id_convenio, String id_orgao, int mes_receita, int id_exercicio) {
        double total = 0.0D;
        try {
            // The first query keeps both bounds: R.ID_EXERCICIO must equal id_exercicio exactly,
            // and the receipt month may not exceed mes_receita.
            String sql = "SELECT SUM(R.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA R\n"
                    + "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and EXTRACT(MONTH FROM R.DATA) <= " + mes_receita + "\n"
                    + "and R.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            // The earlier exercícios end one below the current exercício and are summed whole,
            // with no month filter. Only the current exercício is cut at mes_receita.
            int ano_anterior = id_exercicio - 1;
            sql = "SELECT SUM(R.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA R\n"
                    + "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and R.ID_EXERCICIO <= " + ano_anterior;
            qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            total = total + qry.getDouble(1);
            qry.getStatement().close();
            // The subtraction query reuses the joins and bounds of totalConvenio, including the
            // exercício-up-to and month-up-to filters. It differs only in accepting the single
            // code 93.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and p.ID_EXERCICIO <= " + id_exercicio + "\n"
                    + "and extract(month from p.DATA) <= " + mes_receita + "\n"
                    + "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('93') ";
            qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            // payments in modality 93 are subtracted from the total
            total = total + qry.getDouble(1) * -1;
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

  /**
   * No SQL runs here. The constructor only builds the step objects, and acesso is final because
   * every anonymous step reads it later, when its atualizar() is called.
   */
  public Atualizacoes4(final Acesso acesso) {
    // Elements are listed in a fixed order. Later elements change objects that earlier ones
    // create, for example CONTABIL_CONVENIO_PREST, VL_DEVOLUCAO and SYRIRIA_PREVISAO_REC_ORC. New
    // steps belong at the end so that this dependency still holds.
    atualizacoes = new Atualizacao[]{
            new Atualizacao() {
              // Creates CONTABIL_CONTRATO_REAJUSTE, keyed by ID_REAJUSTE alone and tied to a
              // contract through (ID_CONTRATO, ID_ORGAO) with ON UPDATE CASCADE. A change to a
              // contract's key is therefore carried into its reajuste rows. The generator for
              // ID_REAJUSTE is created by the next element, and OBSERVACAO is widened from 120 to
              // 500 characters further down the list.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "create table CONTABIL_CONTRATO_REAJUSTE (\n" +
                          "ID_REAJUSTE integer not null,\n" +
                          "ID_CONTRATO varchar(16) not null,\n" +
                          "ID_ORGAO varchar(8) not null,\n" +
                          "VL_REAJUSTE numeric(18,2) not null,\n" +
                          "DT_REAJUSTE date not null,\n" +
                          "OBSERVACAO varchar(120),\n" +
                          "constraint \"PK_CONTABIL_CONTRATO_REAJUSTE\" primary key (ID_REAJUSTE),\n" +
                          "constraint \"FK_CONTABIL_CONTRATO_REAJUSTE\" foreign key\n" +
                          "     (ID_CONTRATO, ID_ORGAO) references CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO)\n" +
                          "     on update cascade\n" +
                          ")";
                  c.createEddyStatement().executeUpdate(sql);
                  // The table is committed before the permission refresh and the trigger creation,
                  // so both calls find it as an existing table.
                  c.commit();
                  atualizarPermissoes(acesso);
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_REAJUSTE");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates the sequence for the reajuste table in a separate step with no existence
              // check. In Firebird, CREATE GENERATOR raises an error when the name is already
              // taken.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "CREATE GENERATOR GEN_CONTABIL_CONTRATO_REAJUSTE";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // A Firebird view cannot be created under a name that still exists. The old
                  // definition is therefore dropped and committed first, and this fails if the
                  // view is absent.
                  String sql = "DROP VIEW SYRIRIA_CONTRATO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // Produces one row per CONTABIL_DIARIO posting whose TIPO is not GEN. Both plan
                  // accounts are inner joins, so a posting missing either account is left out.
                  // Contract C comes from the empenho for LEO, LOA, PGO, PGR, POA and PRA, from
                  // the variação for VAR, from the abertura for ABE, from the receita launch for
                  // REO and ROA, and from D itself for COT. A last alternative matches
                  // D.ID_CONTRATO in the same órgão. The contract's supplier F_ takes priority
                  // over the posting's supplier F.
                  sql =
                    "CREATE VIEW SYRIRIA_CONTRATO(\n" +
                    "  ID_TRIBUNAL,\n" +
                    "  CPF_CNPJ,\n" +
                    "  ID_TIPO,\n" +
                    "  ID_FORNECEDOR,\n" +
                    "  ID_EXERCICIO,\n" +
                    "  ID_ORGAO,\n" +
                    "  ID_PLANO_DEBITO,\n" +
                    "  ID_PLANO_CREDITO,\n" +
                    "  ID_REGPLANO_DEBITO,\n" +
                    "  ID_REGPLANO_CREDITO,\n" +
                    "  NATUREZA_DEBITO,\n" +
                    "  NATUREZA_CREDITO,\n" +
                    "  MES,\n" +
                    "  VALOR,\n" +
                    "  ID_CONTRATO,\n" +
                    "  ANO,\n" +
                    "  TIPO,\n" +
                    "  ID_LANCTO)\n" +
                    "AS\n" +
                    "select\n" +
                    "O.ID_TRIBUNAL,\n" +
                    "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                    "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n" +
                    "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n" +
                    "D.ID_EXERCICIO,\n" +
                    "D.ID_ORGAO,\n" +
                    "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                    "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                    "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                    "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                    "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                    "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                    "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                    "D.VALOR,\n" +
                    "coalesce(case coalesce(substring(AB.ID_CONTRATO from 1 for 4), '') when '' then substring(C.ID_CONTRATO from 1 for 4) else substring(AB.ID_CONTRATO from 1 for 4) end, D.ID_CONTRATO) as ID_CONTRATO,\n" +
                    "coalesce(case coalesce(substring(AB.ID_CONTRATO from 5 for 4), '') when '' then cast(substring(C.ID_CONTRATO from 5 for 4) as INTEGER) else cast(substring(AB.ID_CONTRATO from 5 for 4) as INTEGER) end, cast(substring(D.ID_CONTRATO from 5 for 4) as INTEGER)) as ANO,\n" +
                    "D.TIPO,\n" +
                    "D.ID_LANCTO\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
                    "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'COT')\n" +
                    "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                    "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n" +
                    "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or " +
                    "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or " +
                    "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or " +
                    "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO in ('VAR')) or " +
                    "     (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or " +
                    "     (D.TIPO = 'COT' and D.ID_CONTRATO = C.ID_CONTRATO) or " +
                    "     (D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or (D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO))\n" +
                    "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +
                    "where D.TIPO <> 'GEN';\n";
                  // In the view just built, ID_CONTRATO and ANO split a contract id into
                  // characters 1–4 and 5–8. The abertura's contract is preferred, then C's, so
                  // '00120034' gives '0012' and 34. When neither yields a value, ID_CONTRATO falls
                  // back to the whole D.ID_CONTRATO, and ANO to that id's characters 5–8 cast to
                  // INTEGER. An ABE posting always reports MES 0, and an empty or null plan
                  // natureza becomes 'D'.
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  // Permissions are refreshed after the commit because the view was dropped and
                  // recreated as a new object.
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Widens CONTABIL_CONTRATO_ESTORNO.OBSERVACAO to 380 characters. The audit triggers
              // are removed before the transaction opens and are recreated only after its
              // connection is closed. If the ALTER throws, the finally closes the connection and
              // the trigger recreation below is never reached.
              @Override
              protected void atualizar() throws Exception {
                UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTRATO_ESTORNO");
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_CONTRATO_ESTORNO\n" +
                      "ALTER COLUMN OBSERVACAO\n" +
                      "TYPE VARCHAR(380);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                } finally {
                  c.close();
                }
                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_ESTORNO");
              }
            },
            new Atualizacao() {
              // Adds BLOQUEIO_PAGAMENTO and BLOQUEIO_EMPENHO to FORNECEDOR_PENALIDADE, each only
              // when missing and each committed separately. The UPDATE further down is not
              // guarded, so every run sets all penalties to 'N' for payment blocking and 'S' for
              // empenho blocking, whether or not the columns were new.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  if(!acesso.campoExiste("FORNECEDOR_PENALIDADE", "BLOQUEIO_PAGAMENTO")) {
                    String sql = "alter table FORNECEDOR_PENALIDADE add BLOQUEIO_PAGAMENTO char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    // Committing right after the ALTER makes the new column usable. In Firebird,
                    // DDL takes effect at commit, and the UPDATE below writes to the new column on
                    // this same connection.
                    c.commit();
                  }
                  if(!acesso.campoExiste("FORNECEDOR_PENALIDADE", "BLOQUEIO_EMPENHO")) {
                    String sql = "alter table FORNECEDOR_PENALIDADE add BLOQUEIO_EMPENHO char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }

                  // Has no WHERE clause, so every penalty row receives the same pair of values.
                  String sql = "update FORNECEDOR_PENALIDADE set BLOQUEIO_PAGAMENTO = 'N', BLOQUEIO_EMPENHO = 'S'";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_PENALIDADE");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_RECEBIMENTO_CONVENIO. C is found through the receita launch;
              // through D for QCO, for PGO and PGA, and for VAR; and through the abertura for ABE.
              // When no abertura row joined, C is the convênio of the variação whose ID_VARIACAO
              // equals the posting's ID_LANCTO, provided the posting is ABE. The convênio's
              // CPF_CNPJ and supplier type take priority over the posting supplier's.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // Here DATA_RECEBIMENTO is the convênio's DT_VIGENCIA_FINAL, and the two
                  // natureza columns are passed through unchanged, without the 'D' default that
                  // the other SYRIRIA views apply. Two later elements rebuild this view with the
                  // posting date instead.
                  sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n" +
                      "  ID_TRIBUNAL,\n" +
                      "  CPF_CNPJ,\n" +
                      "  ID_TIPO,\n" +
                      "  ID_CONVENIO,\n" +
                      "  DATA_RECEBIMENTO,\n" +
                      "  ID_REGPLANO_DEBITO,\n" +
                      "  ID_REGPLANO_CREDITO,\n" +
                      "  ID_PLANO_DEBITO,\n" +
                      "  ID_PLANO_CREDITO,\n" +
                      "  MES,\n" +
                      "  VALOR,\n" +
                      "  ID_ORGAO,\n" +
                      "  ID_EXERCICIO,\n" +
                      "  NATUREZA_CREDITO,\n" +
                      "  NATUREZA_DEBITO)\n" +
                      "AS\n" +
                      "select\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                      "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n" +
                      "C.ID_CONVENIO,\n" +
                      "C.DT_VIGENCIA_FINAL as DATA_RECEBIMENTO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "PC.NATUREZA AS NATUREZA_CREDITO,\n" +
                      "PD.NATUREZA AS NATUREZA_DEBITO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
                      "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
                      "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n" +
                      "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n" +
                      "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA')) or\n" +
                      "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" +
                      "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n" +
                      "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                      "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                 // SYRIRIA_UTILIZADO_ADIANTAMENTO takes DATA from the adiantamento's DT_TERMINO and
                 // falls back to the empenho date when no adiantamento is joined.
                 String sql = "DROP VIEW SYRIRIA_UTILIZADO_ADIANTAMENTO";
                  // Dropping the view first is required because Firebird will not accept CREATE
                  // VIEW for a name that still exists.
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // UE and UO are the tribunal ids of the ficha's unit and of that unit's parent,
                  // both matched in the ficha's exercício. The ficha is found through D.ID_FICHA
                  // and D.ID_EXERCICIO_FICHA, not through the empenho. The supplier comes from the
                  // empenho (FO), so a posting with no empenho has null CPF_CNPJ and ID_TIPO.
                  sql = "CREATE VIEW SYRIRIA_UTILIZADO_ADIANTAMENTO(\n" +
                              "  ID_PLANO_DEBITO,\n" +
                              "  ID_PLANO_CREDITO,\n" +
                              "  ID_REGPLANO_DEBITO,\n" +
                              "  ID_REGPLANO_CREDITO,\n" +
                              "  ID_REGEMPENHO,\n" +
                              "  ID_EMPENHO,\n" +
                              "  DATA,\n" +
                              "  UE,\n" +
                              "  UO,\n" +
                              "  ID_TIPO,\n" +
                              "  ID_EXERCICIO_EMP,\n" +
                              "  CPF_CNPJ,\n" +
                              "  MES,\n" +
                              "  VALOR,\n" +
                              "  ID_EXERCICIO,\n" +
                              "  ID_TRIBUNAL,\n" +
                              "  NATUREZA_DEBITO,\n" +
                              "  NATUREZA_CREDITO,\n" +
                              "  ID_ORGAO,\n" +
                              "  ID_LANCTO,\n" +
                              "  TIPO)\n" +
                              "AS\n" +
                              "select\n" +
                              "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                              "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                              "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                              "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                              "E.ID_REGEMPENHO,\n" +
                              "E.ID_EMPENHO,\n" +
                              "coalesce(A.DT_TERMINO, E.DATA) as DATA,\n" +
                              "UE.ID_TRIBUNAL as UE,\n" +
                              "UO.ID_TRIBUNAL as UO,\n" +
                              "FO.ID_TIPO,\n" +
                              "E.ID_EXERCICIO as ID_EXERCICIO_EMP,\n" +
                              "FO.CPF_CNPJ,\n" +
                              "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                              "D.VALOR,\n" +
                              "D.ID_EXERCICIO,\n" +
                              "O.ID_TRIBUNAL,\n" +
                              "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                              "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                              "D.ID_ORGAO,\n" +
                              "D.ID_LANCTO,\n" +
                              "D.TIPO\n" +
                              "from CONTABIL_DIARIO D\n" +
                              "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                              "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                              "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                              "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                              "left join CONTABIL_ADIANTAMENTO A on A.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                              "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                              "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                              "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                              "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n" +
                              "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds FORNECEDOR.CONTA_POUPANCA without an existence check. The FORNECEDOR audit
              // triggers are rebuilt after the commit, so they are created against the table that
              // already has the column.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table FORNECEDOR add CONTA_POUPANCA char(1)";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds the EXPORTADO_FEBRABAN flag to CONTABIL_TRANSF_RECURSO through
              // acesso.executarSQLbd. The same flag is added to CONTABIL_TRANSF_BANCARIA by the
              // next element and to CONTABIL_TRANSF_AUTORIZA further down.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table CONTABIL_TRANSF_RECURSO add EXPORTADO_FEBRABAN char(1)";
                  acesso.executarSQLbd(sql);

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_RECURSO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Same change as the previous element, for CONTABIL_TRANSF_BANCARIA. The triggers
              // are rebuilt once the ALTER has returned from executarSQLbd.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table CONTABIL_TRANSF_BANCARIA add EXPORTADO_FEBRABAN char(1)";
                  acesso.executarSQLbd(sql);

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_BANCARIA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Widens OBSERVACAO of CONTABIL_CONTRATO_REAJUSTE from the 120 characters it was
              // created with in the first element to 500. The audit triggers for that table are
              // not rebuilt in this step.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_CONTRATO_REAJUSTE\n" +
                      "ALTER COLUMN OBSERVACAO\n" +
                      "TYPE VARCHAR(500);";
                  acesso.executarSQLbd(sql);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Runs the bundled script patrimonio_reavaliacao.sql only while
              // PATRIMONIO_REAVALIACAO is absent. The text is loaded with Util.lerTxt relative to
              // this class and executed as a batch by Util.executarSQLbdLote. No transaction of
              // this step is involved, and when the table already exists nothing at all happens,
              // including the trigger and permission calls.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.tabelaExiste("PATRIMONIO_REAVALIACAO")) {
                  String sql = Util.lerTxt("/comum/basedados/sql/patrimonio_reavaliacao.sql", getClass());
                  Util.executarSQLbdLote(acesso, sql, false);

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_REAVALIACAO");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_REAVALIACAO_ITEM");
                  atualizarPermissoes(acesso);
                }
              }
            },
            new Atualizacao() {
              // Rebuilds the primary key of CONTABIL_ADIANTAMENTO as (ID_ADIANTAMENTO, ID_ORGAO,
              // ID_EXERCICIO), then creates CONTABIL_ADIANTAMENTO_AJUSTE, whose second foreign key
              // targets that key. Each of the first three statements has its own try/catch that
              // only prints the stack trace. A database where the old constraint is already gone,
              // or the key already exists, still reaches the CREATE TABLE.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  try {
                    // Drops the constraint named INTEG_1790. If this database has no constraint
                    // under that name, the error is printed and the step goes on.
                    String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO DROP CONSTRAINT INTEG_1790";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                  try {
                    // Setting RDB$NULL_FLAG to 1 in Firebird's system table marks ID_ORGAO as NOT
                    // NULL directly, which a primary key column needs. Existing rows are not
                    // checked by this update, so a row with a null ID_ORGAO makes the ADD
                    // CONSTRAINT below fail, and that failure is only printed.
                    String sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = 1 WHERE (RDB$FIELD_NAME = 'ID_ORGAO') AND (RDB$RELATION_NAME = 'CONTABIL_ADIANTAMENTO')";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }

                  try {
                    // Creating this key is what lets the tables below reference the three-column
                    // tuple. Firebird requires a foreign key to target a primary or unique key.
                    String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO ADD CONSTRAINT PK_CONTABIL_ADIANTAMENTO PRIMARY KEY (ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }

                  // Each ajuste links an empenho to an adiantamento. The key covers all four
                  // columns, so the same pair cannot be recorded twice. Unlike the three
                  // statements above, a failure here propagates out of atualizar().
                  String sql = "CREATE TABLE CONTABIL_ADIANTAMENTO_AJUSTE (\n" +
                      "ID_REGEMPENHO INTEGER NOT NULL,\n" +
                      "ID_ADIANTAMENTO INTEGER NOT NULL,\n" +
                      "ID_ORGAO VARCHAR(8) NOT NULL,\n" +
                      "ID_EXERCICIO INTEGER NOT NULL," +
                      "CONSTRAINT PK_CONTABIL_ADIANTAMENTO_AJUSTE PRIMARY KEY (ID_REGEMPENHO,ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO)," +
                      "CONSTRAINT FK_CONTABIL_ADIANTAMENTO_AJUSTE FOREIGN KEY (ID_REGEMPENHO) REFERENCES CONTABIL_EMPENHO(ID_REGEMPENHO)," +
                      "CONSTRAINT FK_CONTABIL_ADIANT_AJUSTE1 FOREIGN KEY (ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO) REFERENCES CONTABIL_ADIANTAMENTO(ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO));"
                      ;
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO_AJUSTE");

                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds PATRIMONIO_PARAMETRO.DEPRECIACAO_DT_REAVALIACAO when it is missing and
              // rebuilds the triggers in every case. Any exception, from the check, the ALTER or
              // the trigger call, is printed and swallowed, so this step never fails outward.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("PATRIMONIO_PARAMETRO", "DEPRECIACAO_DT_REAVALIACAO")) {
                    String sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD DEPRECIACAO_DT_REAVALIACAO CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
                } catch(Exception ex) {
                  ex.printStackTrace();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates CONTABIL_ADIANTAMENTO_DEVOLUCAO, its generator and a grant, each through
              // acesso.executarSQLbd, without a transaction of its own. The foreign key on
              // (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO) depends on the composite key built two
              // elements earlier. VL_DEVOLUCAO of CONTABIL_ADIANTAMENTO is later redefined as a
              // sum over this table.
              @Override
              protected void atualizar() throws Exception {
                String sql = "CREATE TABLE CONTABIL_ADIANTAMENTO_DEVOLUCAO(\n" +
                    "ID_ADIANTAMENTO_DEV INTEGER NOT NULL,\n" +
                    "ID_ADIANTAMENTO INTEGER  NOT NULL,\n" +
                    "ID_ORGAO VARCHAR(8) NOT NULL,\n" +
                    "ID_EXERCICIO INTEGER  NOT NULL,\n" +
                    "OBSERVACAO VARCHAR(350),\n" +
                    "VALOR NUMERIC(18,2),\n" +
                    "DATA DATE,\n" +
                    "CONSTRAINT PK_CONTABIL_ADIANTAMENTO_DEV PRIMARY KEY (ID_ADIANTAMENTO_DEV),\n" +
                    "CONSTRAINT FK_ID_DEVOLUCAO_DEV FOREIGN KEY (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO) REFERENCES CONTABIL_ADIANTAMENTO(ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO) ON UPDATE CASCADE\n" +
                    ")";
                acesso.executarSQLbd(sql);
                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO_DEVOLUCAO");
                atualizarPermissoes(acesso);

                // The generator comes after the table and after atualizarPermissoes, so the
                // permission refresh above runs before the generator exists.
                sql = "CREATE GENERATOR GEN_CONTABIL_ADIANTAMENTO_DEV";
                acesso.executarSQLbd(sql);

                // The grant to PUBLIC covers select, insert, delete, references and update on the
                // new table for every user, on top of whatever atualizarPermissoes set.
                sql = "GRANT SELECT, INSERT, DELETE, REFERENCES, UPDATE ON CONTABIL_ADIANTAMENTO_DEVOLUCAO TO PUBLIC";
                acesso.executarSQLbd(sql);
              }
            },
            new Atualizacao() {
              // Creates CONTABIL_CONCIL_AJUSTE_EXTRATO, one row per account, órgão and exercício,
              // with one NUMERIC(18,2) value per month from JANEIRO to DEZEMBRO. Every exception
              // is printed and swallowed, so a run whose CREATE fails because the table exists
              // still returns normally.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // ID_ORGAO is declared with the ISO8859_1 character set and collation, and the
                  // foreign key lists (ID_ORGAO, ID_CONTA) to reference CONTABIL_CONTA in that
                  // column order.
                  String sql = "CREATE TABLE CONTABIL_CONCIL_AJUSTE_EXTRATO (\n" +
                               "ID_CONTA INTEGER NOT NULL,\n" +
                               "ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                               "ID_EXERCICIO INTEGER NOT NULL,\n" +
                               "JANEIRO NUMERIC(18, 2),\n" +
                               "FEVEREIRO NUMERIC(18, 2),\n" +
                               "MARCO NUMERIC(18, 2),\n" +
                               "ABRIL NUMERIC(18, 2),\n" +
                               "MAIO NUMERIC(18, 2),\n" +
                               "JUNHO NUMERIC(18, 2),\n" +
                               "JULHO NUMERIC(18, 2),\n" +
                               "AGOSTO NUMERIC(18, 2),\n" +
                               "SETEMBRO NUMERIC(18, 2),\n" +
                               "OUTUBRO NUMERIC(18, 2),\n" +
                               "NOVEMBRO NUMERIC(18, 2),\n" +
                               "DEZEMBRO NUMERIC(18, 2),\n" +
                               "CONSTRAINT PK_CONTABIL_AJUSTE_EXTRATO PRIMARY KEY (ID_CONTA,ID_ORGAO,ID_EXERCICIO),\n" +
                               "CONSTRAINT FK_CONCIL_AJUSTE_EXTRATO FOREIGN KEY (ID_ORGAO,ID_CONTA) REFERENCES CONTABIL_CONTA(ID_ORGAO,ID_CONTA))";
                  acesso.executarSQLbd(sql);
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso,"CONTABIL_CONCIL_AJUSTE_EXTRATO");
                  atualizarPermissoes(acesso);
                } catch (Exception ex) {
                  ex.printStackTrace();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_CONCESSAO_CONVENIO. The supplier comes from the posting, and
              // DATA_CONCESSAO is the convênio's DT_VIGENCIA_INICIAL.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  String sql = "DROP VIEW SYRIRIA_CONCESSAO_CONVENIO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  // In the C join, AND binds before OR. The condition therefore reads as four
                  // alternatives: the empenho's convênio for any TIPO except QCO; D's own convênio
                  // for QCO; the abertura's convênio for ABE; and the variação's convênio for VAR.
                  // Each alternative also matches the órgão of the record it reads.
                  sql = "CREATE VIEW SYRIRIA_CONCESSAO_CONVENIO(\n" +
                        "  CPF_CNPJ,\n" +
                        "  ID_TIPO,\n" +
                        "  ID_PLANO_DEBITO,\n" +
                        "  ID_PLANO_CREDITO,\n" +
                        "  ID_REGPLANO_DEBITO,\n" +
                        "  ID_REGPLANO_CREDITO,\n" +
                        "  ID_FORNECEDOR,\n" +
                        "  ID_CONVENIO,\n" +
                        "  DATA_CONCESSAO,\n" +
                        "  MES,\n" +
                        "  VALOR,\n" +
                        "  ID_EXERCICIO,\n" +
                        "  ID_TRIBUNAL,\n" +
                        "  NATUREZA_DEBITO,\n" +
                        "  NATUREZA_CREDITO,\n" +
                        "  ID_ORGAO,\n" +
                        "  TIPO,\n" +
                        "  ID_LANCTO)\n" +
                        "AS\n" +
                        "select\n" +
                        "F.CPF_CNPJ,\n" +
                        "F.ID_TIPO,\n" +
                        "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                        "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                        "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                        "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                        "F.ID_FORNECEDOR,\n" +
                        "C.ID_CONVENIO,\n" +
                        "C.DT_VIGENCIA_INICIAL as DATA_CONCESSAO,\n" +
                        "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                        "D.VALOR,\n" +
                        "D.ID_EXERCICIO,\n" +
                        "O.ID_TRIBUNAL,\n" +
                        "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                        "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                        "D.ID_ORGAO,\n" +
                        "D.TIPO,\n" +
                        "D.ID_LANCTO\n" +
                        "from CONTABIL_DIARIO D\n" +
                        "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                        "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                        "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                        "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
                        "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" +
                        "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                        "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n" +
                        "or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n" +
                        "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds EXPORTADO_FEBRABAN to CONTABIL_TRANSF_AUTORIZA, the same flag the two
              // transfer tables received earlier. This time the ALTER goes through c with an
              // explicit commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table CONTABIL_TRANSF_AUTORIZA add EXPORTADO_FEBRABAN char(1)";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_AUTORIZA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds DATA_CANCELAMENTO to CONTABIL_CHEQUE, unguarded. The triggers are rebuilt
              // after the commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_CHEQUE ADD DATA_CANCELAMENTO DATE;";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CHEQUE");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Both EXERCICIO columns are committed separately. If the second ALTER fails,
              // TEC_CONTABIL stays added and the trigger rebuild is skipped.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  //Dados do Tecnico Contabil
                  String sql = "ALTER TABLE EXERCICIO ADD TEC_CONTABIL VARCHAR(60) ";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  sql = "ALTER TABLE EXERCICIO ADD CARGO_TEC_CONTABIL VARCHAR(60)";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Deletes licitacao_comissao rows whose id_comissao is null. The outer try catches
              // and prints every exception, including one raised while opening the transaction, so
              // this step never fails outward.
              @Override
              protected void atualizar() throws Exception {
                try {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "delete from licitacao_comissao where id_comissao is null";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } finally {
                    c.close();
                  }
                } catch (Exception ex) {
                  ex.printStackTrace();
                }
              }
            },
            new Atualizacao() {
              // Adds FORNECEDOR.INATIVO with no existence check, then rebuilds the FORNECEDOR
              // triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table FORNECEDOR add INATIVO char(1)";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds two columns to CONTABIL_RESTITUICAO_ITEM, each committed on its own.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // The CHECK compares upper(IS_CHEQUE), so 'n' and 's' are accepted as well as
                  // 'N' and 'S'. A null value also passes, because a CHECK rejects only a false
                  // result, not an unknown one.
                  String sql = "ALTER TABLE CONTABIL_RESTITUICAO_ITEM ADD IS_CHEQUE CHAR(1) CHECK ( upper(IS_CHEQUE) IN ('N','S'))";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  sql = "ALTER TABLE CONTABIL_RESTITUICAO_ITEM ADD DT_REGULARIZACAO DATE;";
                  c.createEddyStatement().executeUpdate(sql);  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds COMPRA_PARAMETRO.MODELO2_OF, unguarded, then rebuilds that table's triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE COMPRA_PARAMETRO ADD MODELO2_OF CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Replaces the stored REGISTRADO column of CONTABIL_CHEQUE with a computed one. Its
              // value is 'S' when the payments of the cheque's empenho sum to anything but 0.00,
              // otherwise 'N'. With no payments, the SUM is null, the comparison is unknown, and
              // the CASE falls to 'N'. The triggers are removed first, so no trigger on the table
              // is present while the column is dropped.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CHEQUE");
                  // The DROP is committed before the ADD because the computed column reuses the
                  // name REGISTRADO. Values stored in the old column are discarded, not copied.
                  String sql = "ALTER TABLE CONTABIL_CHEQUE DROP REGISTRADO";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  sql = "ALTER TABLE CONTABIL_CHEQUE ADD REGISTRADO COMPUTED BY ((SELECT CASE WHEN SUM(P.VALOR) <> 0.00 THEN 'S' ELSE 'N' END FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = CONTABIL_CHEQUE.ID_REGEMPENHO))";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CHEQUE");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // VL_DEVOLUCAO becomes the sum of CONTABIL_ADIANTAMENTO_DEVOLUCAO rows for the same
              // adiantamento, órgão and exercício. Only when that sum is null, with no devolution
              // rows, does it fall back to the negated sum of annulled payments (ANULACAO = 'S')
              // of the adiantamento's empenho. Example: devolutions of 100.00 and 50.00 give
              // 150.00; with none, annulled payments summing -80.00 give 80.00.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_ADIANTAMENTO");
                  // Guarda o valor antigo e recria VL_DEVOLUCAO como campo calculado
                  String sql = "alter table CONTABIL_ADIANTAMENTO add VL_DEVOLUCAO_OLD numeric(18,2)";
                  // Each statement commits before the next. The new column must exist before the
                  // copy, and the copy must be committed before the original column is dropped.
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  sql = "update CONTABIL_ADIANTAMENTO set VL_DEVOLUCAO_OLD = VL_DEVOLUCAO";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  sql = "alter table CONTABIL_ADIANTAMENTO drop VL_DEVOLUCAO";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  // The computed column references CONTABIL_ADIANTAMENTO_DEVOLUCAO, so that table,
                  // created by an earlier element, must already exist.
                  sql = "alter table CONTABIL_ADIANTAMENTO add VL_DEVOLUCAO computed by ((coalesce((select sum(D.VALOR) from CONTABIL_ADIANTAMENTO_DEVOLUCAO D where D.ID_ADIANTAMENTO = CONTABIL_ADIANTAMENTO.ID_ADIANTAMENTO and D.ID_EXERCICIO = CONTABIL_ADIANTAMENTO.ID_EXERCICIO and D.ID_ORGAO = CONTABIL_ADIANTAMENTO.ID_ORGAO), (select sum(P.VALOR) * -1 from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO =  CONTABIL_ADIANTAMENTO.ID_REGEMPENHO and P.ANULACAO = 'S'))))";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO");
                } finally {
                  c.close();
                }
              }
            },
          new Atualizacao() {
              // Creates CONTABIL_ADIANTAMENTO_DOC. Each row is keyed by its own id plus the
              // adiantamento's three-column key, and references that key. The table and its
              // generator are created and committed one after the other, and triggers and
              // permissions follow.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // ID_ORGAO is part of the primary key, and Firebird requires primary key columns
                  // to be NOT NULL.
                  String sql = "CREATE TABLE CONTABIL_ADIANTAMENTO_DOC (\n" +
                          "ID_ADIANTAMENTO_DOC INTEGER NOT NULL,\n" +
                          "ID_ADIANTAMENTO INTEGER NOT NULL,\n" +
                          "ID_ORGAO VARCHAR(8) NOT NULL,\n" +
                          "ID_EXERCICIO INTEGER NOT NULL,\n" +
                          "DATA DATE,\n" +
                          "DOCUMENTO VARCHAR(400),\n" +
                          "CPF_CNPJ VARCHAR(18),\n" +
                          "RAZAO_SOCIAL VARCHAR(400),\n" +
                          "VALOR NUMERIC(18, 2),\n" +
                          "\n" +
                          "CONSTRAINT PK_CONTABIL_ADIANTAMENTO_DOC PRIMARY KEY (ID_ADIANTAMENTO_DOC, ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO),\n" +
                          "CONSTRAINT FK_CONTABIL_ADIANTAMENTO_DOC FOREIGN KEY (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO) REFERENCES CONTABIL_ADIANTAMENTO (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO))";
                  c.createEddyStatement().executeUpdate(sql); c.commit();

                  sql = "CREATE GENERATOR GEN_CONTABIL_ADIANTAMENTO_DOC";
                  c.createEddyStatement().executeUpdate(sql); c.commit();

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO_DOC");
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds RESP_PROCESS and CARGO_RESP_PROCESS to EXERCICIO with one commit after both
              // ALTERs. If the second ALTER fails, the close in the finally runs without a commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE EXERCICIO ADD RESP_PROCESS VARCHAR(60);";
                  c.createEddyStatement().executeUpdate(sql);
                  sql = "ALTER TABLE EXERCICIO ADD CARGO_RESP_PROCESS VARCHAR(60);";
                  c.createEddyStatement().executeUpdate(sql); c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_EVENTO.REQUER_FORNECEDOR with a default of 'N'. Triggers and
              // permissions are rebuilt only when the column is actually added.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_FORNECEDOR")) {
                    String sql = "alter table CONTABIL_EVENTO add REQUER_FORNECEDOR char(1) default 'N';";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                    atualizarPermissoes(acesso);
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates CONTABIL_CONVENIO_PREST, keyed by (ID_PREST, ID_CONVENIO, ID_ORGAO), so
              // ID_PREST numbering is per convênio rather than global. FINAL accepts 'N' or 'S' in
              // either case. Renumbering a convênio cascades to its rows. VALOR is added by the
              // next element.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "create table CONTABIL_CONVENIO_PREST (\n" +
                      "ID_PREST integer not null,\n" +
                      "ID_CONVENIO varchar(8) not null,\n" +
                      "ID_ORGAO varchar(8) not null,\n" +
                      "DT_PREST date,\n" +
                      "FINAL char(1) check (upper(FINAL) in ('N','S')),\n" +
                      "constraint \"PK_CONTABIL_CONVENIO_PREST\" primary key (ID_PREST, ID_CONVENIO, ID_ORGAO),\n" +
                      "constraint \"FK_CONTABIL_CONVENIO_PREST\" foreign key (ID_CONVENIO, ID_ORGAO) references\n" +
                      "     CONTABIL_CONVENIO (ID_CONVENIO, ID_ORGAO) on update cascade\n" +
                      ")";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  // Permissions are refreshed before the triggers here; both run after the commit.
                  atualizarPermissoes(acesso);
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_PREST");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // VALOR must exist before the following element inserts computed totals into it. The
              // triggers are rebuilt so that they cover the new column.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table CONTABIL_CONVENIO_PREST add VALOR numeric (18, 2)";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_PREST");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Fills CONTABIL_CONVENIO_PREST, órgão by órgão, with one row per convênio that has
              // a DT_PRESTACAO. The year and month of that date bound the total. A convênio whose
              // TIPO_FORNECEDOR is 'C' uses totalReceita; every other one uses totalConvenio. A
              // total of exactly zero adds no row. Everything is committed once after both loops,
              // so an exception leaves nothing committed.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
                  ResultSet rsOrg = c.createEddyStatement().executeQuery(sql);
                  while(rsOrg.next()) {
                    String id_orgao = rsOrg.getString(1);
                    // This query runs on the same connection while rsOrg is still open, and the
                    // totals and inserts below add more statements, so several statements stay
                    // open at once.
                    sql = "select ID_CONVENIO, DT_PRESTACAO, TIPO_FORNECEDOR, ATIVO from CONTABIL_CONVENIO where ID_ORGAO = " + Util.quotarStr(id_orgao) + " and DT_PRESTACAO is not null";
                    ResultSet rsConv = c.createEddyStatement().executeQuery(sql);
                    while(rsConv.next()) {
                      String id_convenio = rsConv.getString(1);
                      Date dt_prest = rsConv.getDate(2);
                      String tp_forn = rsConv.getString(3);
                      // Util.extrairStr is applied to ATIVO before the comparison on the FINAL
                      // line below.
                      String ativo = Util.extrairStr(rsConv.getString(4));
                      // dt_prest cannot be null here because the query filters on DT_PRESTACAO.
                      // Its year becomes the exercício bound and its month the month bound for
                      // either total.
                      int id_exercicio = Util.getAno(dt_prest);
                      int mes = Util.getMes(dt_prest);

                      double vl;

                      // The two helpers take their last arguments in opposite order: totalReceita
                      // takes month then exercício, while totalConvenio takes exercício then
                      // month.
                      if(Util.extrairStr(tp_forn).equals("C")) {
                        vl = totalReceita(c, id_convenio, id_orgao, mes, id_exercicio);
                      } else {
                        vl = totalConvenio(c, id_convenio, id_orgao, id_exercicio, mes);
                      }
                      // The comparison is exact, so only a total of exactly 0.0, including the
                      // no-rows case, skips the insert. A negative total is still inserted.
                      if(vl == 0)
                        continue;
                      sql = "insert into CONTABIL_CONVENIO_PREST (ID_PREST, DT_PREST, FINAL, VALOR, ID_CONVENIO, ID_ORGAO) values (?, ?, ?, ?, ?, ?)";
                      PreparedStatement ps = c.prepareStatement(sql);
                      // ID_PREST is max+1 within this convênio and órgão, read on the same
                      // transaction, so rows inserted earlier in the loop are counted. A convênio
                      // without rows gets 1 through coalesce.
                      int id_prest = acesso.getPrimeiroValorInt(c, "select coalesce(max(ID_PREST), 0) + 1 from CONTABIL_CONVENIO_PREST where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(id_orgao));
                      ps.setInt(1, id_prest);
                      ps.setDate(2, new java.sql.Date(dt_prest.getTime()));
                      // FINAL is the opposite of ATIVO. An active convênio ('S') gets 'N';
                      // anything else, including an empty value, gets 'S'.
                      ps.setString(3, ativo.equals("S") ? "N" : "S");
                      // 0.005 is added before the two-place truncarValor call. If that call
                      // truncates, 12.345 becomes 12.35 and 12.344 becomes 12.34, which amounts to
                      // rounding half up for positive totals.
                      ps.setDouble(4, Util.truncarValor(vl + 0.005, 2));
                      ps.setString(5, id_convenio);
                      ps.setString(6, id_orgao);
                      ps.executeUpdate();
                      ps.close();
                    }

                  }
                  c.commit();

                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Replays CONTABIL_LANCTO_RECEITA rows recorded in USUARIO_ROTINA. First it asks for
              // the sysdba password with DlgSysdbaFirebird on a short-lived transaction, logs a
              // clone of acesso in as sysdba, and from then on works through the clone. Candidate
              // log rows have ALVO 'CONTABIL_LANCTO_RECEITA', operacao 2, a horario at or after a
              // fixed cutoff, and a null M5249. They are grouped by identical horario, and each
              // group of at least 10 rows is replayed.
              @Override
              protected void atualizar() throws Exception {
                // The clone is taken before any transaction is opened. It is logged in as sysdba
                // further down and disconnected in the outer finally.
                Acesso aSysdba = acesso.clone();
                EddyConnection c = acesso.novaTransacao();
                String sysdbaPassword;
                try {
                  // The password prompt uses a transaction that is closed at once in its own
                  // finally, before the sysdba login happens.
                  sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(acesso, c, (Frame) null);
                } finally {
                  c.close();
                }
                // From here on, statements run on aSysdba's transaction. Only campoExiste still
                // goes through the original acesso.
                Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

                c = aSysdba.novaTransacao();
                // The progress dialog is created before the try, so the finally can always dispose
                // it.
                DlgProgresso dlg = new DlgProgresso(null);
                try {
                  // Both M5249 columns are added only when USUARIO_ROTINA lacks one.
                  // CONTABIL_LANCTO_RECEITA gets its flag in the same branch, and each ALTER is
                  // committed right away so the queries below can use the column.
                  if(!acesso.campoExiste("USUARIO_ROTINA", "M5249")) {
                    String sql = "alter table USUARIO_ROTINA add M5249 char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    sql = "alter table CONTABIL_LANCTO_RECEITA add M5249 char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }

                  // The count per horario becomes the progress maximum. Rows sharing a timestamp
                  // are handled as one group, and the fixed cutoff limits which log entries
                  // qualify.
                  String sql = "select count(*) as quantidade, horario\n" +
                    "from USUARIO_ROTINA where ALVO = 'CONTABIL_LANCTO_RECEITA' and operacao = 2\n" +
                    "	and horario >= '2011-11-16 00:00:00' and M5249 is null\n" +
                    "group by 2\n";
                  ResultSet rs = c.createEddyStatement().executeQuery(sql);

                  dlg.getLabel().setText("Atualizando registros. Aguarde...");
                  dlg.setLocationRelativeTo(null);
                  // The dialog is first centred on the screen, then moved down by its own height.
                  dlg.setLocation(dlg.getLocation().x, dlg.getLocation().y + dlg.getHeight());
                  dlg.setVisible(true);

                  while(rs.next()) {
                    int qtd = rs.getInt("quantidade");
                    // Groups with fewer than 10 rows are skipped and keep a null M5249, so they
                    // stay candidates on any later run.
                    if(qtd < 10)
                      continue;

                    dlg.setMinProgress(0);
                    dlg.setMaxProgress(qtd);

                    sql = "select ID_ROTINA, ANTES\n" +
                      "from USUARIO_ROTINA where ALVO = 'CONTABIL_LANCTO_RECEITA' and operacao = 2\n" +
                      "	and horario = ? and M5249 is null";
                    PreparedStatement ps = c.prepareStatement(sql);
                    // The group's horario is bound as a timestamp parameter. With the same filters
                    // as the count, this fetches the rows of this group that have not yet been
                    // replayed.
                    ps.setTimestamp(1, rs.getTimestamp("horario"));
                    ResultSet rsRot = ps.executeQuery();
                    // The pattern expects dates such as 2000-01-31, with the year first; the DATA
                    // field of each snapshot must follow it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    while(rsRot.next()) {
                      dlg.setProgress(dlg.getProgress() + 1);
                      HashMap<String, String> mapReg = new HashMap<String, String>();
                      // ANTES is parsed as XML. The first top-level element is taken as the
                      // record, and each child field becomes a name→content entry in mapReg. A
                      // field absent from the XML returns null from get.
                      Campo[] lanctoReceita = ParserBasico.lerXml(rsRot.getString("ANTES"))[0].getFilhos();
                      for(Campo camp : lanctoReceita) {
                        mapReg.put(camp.getNomeCampo(), camp.getConteudo());
                      }

                      // Placeholders are bound in the order of the column list, with i advancing
                      // after each one. Adding or moving a column means changing the list and the
                      // bind sequence together, or every later value shifts.
                      sql = "insert into CONTABIL_LANCTO_RECEITA (M5249, TIPO, ID_LANCTO, ID_EXERCICIO, ID_ORGAO, ID_CONTA, ID_FICHA, DATA, VALOR, HISTORICO, CREDOR, NUM_GUIA, ID_CONVENIO, ID_EXTRA, TIPO_FICHA, ID_REGEMPENHO, COMP_CADASTRO, COMP_ALTERACAO, COMPETENCIA, ID_FORNECEDOR, ID_REGPLANO, DOCUMENTO, ID_CLIENTE, ID_FATURAMENTO, ID_PARCELA, ID_MATERIAL, ID_APLICACAO, ID_CONTRATO) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                      PreparedStatement psRec = c.prepareStatement(sql);
                      int i = 1;
                      // The replayed receita row is flagged M5249 = 'S', which separates it from
                      // rows entered by normal use.
                      psRec.setString(i++, "S");
                      psRec.setString(i++, mapReg.get("TIPO"));
                      // Required integers are parsed without a null check. A snapshot missing
                      // ID_LANCTO, ID_EXERCICIO, ID_CONTA or COMP_CADASTRO makes Integer.parseInt
                      // throw NumberFormatException, which aborts the whole replay before the
                      // single commit.
                      psRec.setInt(i++, Integer.parseInt(mapReg.get("ID_LANCTO")));
                      psRec.setInt(i++, Integer.parseInt(mapReg.get("ID_EXERCICIO")));
                      psRec.setString(i++, mapReg.get("ID_ORGAO"));
                      psRec.setInt(i++, Integer.parseInt(mapReg.get("ID_CONTA")));
                      String id_ficha = mapReg.get("ID_FICHA");
                      // Optional integer fields are bound as SQL null with setObject when absent,
                      // instead of being parsed.
                      if(id_ficha != null) {
                        psRec.setInt(i++, Integer.parseInt(id_ficha));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      // DATA must match yyyy-MM-dd, otherwise sdf.parse throws ParseException.
                      // VALOR on the next line is read with Double.parseDouble, so it needs a dot
                      // as the decimal separator.
                      psRec.setDate(i++, new java.sql.Date(sdf.parse(mapReg.get("DATA")).getTime()));
                      psRec.setDouble(i++, Double.parseDouble(mapReg.get("VALOR")));
                      psRec.setString(i++, mapReg.get("HISTORICO"));
                      psRec.setString(i++, mapReg.get("CREDOR"));
                      String num_guia = mapReg.get("NUM_GUIA");
                      if(num_guia != null) {
                        psRec.setInt(i++, Integer.parseInt(num_guia));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      psRec.setString(i++, mapReg.get("ID_CONVENIO"));
                      String id_extra = mapReg.get("ID_EXTRA");
                      if(id_extra != null) {
                        psRec.setInt(i++, Integer.parseInt(id_extra));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      psRec.setString(i++, mapReg.get("TIPO_FICHA"));
                      String id_regempenho = mapReg.get("ID_REGEMPENHO");
                      if(id_regempenho != null) {
                        psRec.setInt(i++, Integer.parseInt(id_regempenho));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      // COMP_CADASTRO is treated as required, while COMP_ALTERACAO and COMPETENCIA
                      // below may be missing.
                      psRec.setInt(i++, Integer.parseInt(mapReg.get("COMP_CADASTRO")));
                      String comp_alteracao = mapReg.get("COMP_ALTERACAO");
                      if(comp_alteracao != null) {
                        psRec.setInt(i++, Integer.parseInt(comp_alteracao));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      String competencia = mapReg.get("COMPETENCIA");
                      if(competencia != null) {
                        psRec.setInt(i++, Integer.parseInt(competencia));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      String id_fornecedor = mapReg.get("ID_FORNECEDOR");
                      if(id_fornecedor != null) {
                        psRec.setInt(i++, Integer.parseInt(id_fornecedor));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      String id_regplano = mapReg.get("ID_REGPLANO");
                      if(id_regplano != null) {
                        psRec.setInt(i++, Integer.parseInt(id_regplano));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      psRec.setString(i++, mapReg.get("DOCUMENTO"));
                      String id_cliente = mapReg.get("ID_CLIENTE");
                      if(id_cliente != null) {
                        psRec.setInt(i++, Integer.parseInt(id_cliente));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      String id_faturamento = mapReg.get("ID_FATURAMENTO");
                      if(id_faturamento != null) {
                        psRec.setInt(i++, Integer.parseInt(id_faturamento));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      String id_parcela = mapReg.get("ID_PARCELA");
                      if(id_parcela != null) {
                        psRec.setInt(i++, Integer.parseInt(id_parcela));
                      } else {
                        psRec.setObject(i++, null);
                      }
                      // ID_MATERIAL, ID_APLICACAO and ID_CONTRATO are bound as strings and become
                      // null when absent, because setString accepts null.
                      psRec.setString(i++, mapReg.get("ID_MATERIAL"));
                      psRec.setString(i++, mapReg.get("ID_APLICACAO"));
                      psRec.setString(i++, mapReg.get("ID_CONTRATO"));
                      psRec.executeUpdate();
                      psRec.close();

                      // Flagging the log row with M5249 = 'S' removes it from both candidate
                      // queries, so it is not replayed twice. The flag and the insert share one
                      // transaction, so they are committed together.
                      Statement s = c.createEddyStatement();
                      sql = "update USUARIO_ROTINA set M5249 = 'S' where ID_ROTINA = " + rsRot.getInt("ID_ROTINA");
                      s.executeUpdate(sql);
                      s.close();
                    }
                  }
                  // A single commit covers every group. An exception anywhere skips it, and the
                  // finally only closes.
                  c.commit();
                } finally {
                  // Cleanup order is the connection first, then the sysdba session, then the
                  // dialog. All three run whether or not the replay succeeded.
                  c.close();
                  aSysdba.desconectar();
                  dlg.dispose();
                }
              }
            },
            new Atualizacao() {
              // Prepares and adds a foreign key from CONTABIL_LANCTO_RECEITA.ID_REGEMPENHO to
              // CONTABIL_EMPENHO. The update and the ALTER use separate transactions.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // The correlated subquery returns the same id when the empenho exists and null
                  // when it does not. The update therefore clears only references to missing
                  // empenhos, which the foreign key below would otherwise reject.
                  String sql = "update CONTABIL_LANCTO_RECEITA L set L.ID_REGEMPENHO = (select E.ID_REGEMPENHO from CONTABIL_EMPENHO E where L.ID_REGEMPENHO = E.ID_REGEMPENHO)\n" +
                      "where L.ID_REGEMPENHO is not null";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                } finally {
                  c.close();
                }

                // The constraint is added on a new connection after a five-second pause, once the
                // update has been committed and its connection closed.
                Thread.sleep(5000);
                c = acesso.novaTransacao();

                try {
                 // ON UPDATE CASCADE carries any change of an empenho's ID_REGEMPENHO into the
                 // receita rows that point at it.
                 String sql = "alter table CONTABIL_LANCTO_RECEITA add constraint \"FK_CONTABIL_LANCTO_RECEITA10\" foreign key (ID_REGEMPENHO) references CONTABIL_EMPENHO (ID_REGEMPENHO) on update cascade";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds CONTABIL_CONVENIO_PREST from DT_QUITACAO instead of DT_PRESTACAO.
              // Existing rows are copied to CONTABIL_CONVENIO_PREST_OLD and then deleted, and the
              // loop below repeats the earlier population with the new date. The copy, the delete
              // and the inserts share one transaction, committed once at the end.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // The backup table is created only when absent, with the same columns but no
                  // primary or foreign key, so duplicate copies are not rejected.
                  if(!acesso.tabelaExiste("CONTABIL_CONVENIO_PREST_OLD")) {
                    String sql = "create table CONTABIL_CONVENIO_PREST_OLD (\n" +
                      "ID_PREST integer not null,\n" +
                      "ID_CONVENIO varchar(8) not null,\n" +
                      "ID_ORGAO varchar(8) not null,\n" +
                      "DT_PREST date,\n" +
                      "FINAL char(1) check (upper(FINAL) in ('N','S')),\n" +
                      "VALOR numeric(18,2))";
                    c.createEddyStatement().executeUpdate(sql); c.commit();
                  }
                  // This copy runs on every call and appends all current rows to whatever
                  // CONTABIL_CONVENIO_PREST_OLD already holds.
                  String sql = "insert into CONTABIL_CONVENIO_PREST_OLD (ID_PREST, ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, VALOR) select ID_PREST, ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, VALOR from CONTABIL_CONVENIO_PREST";
                  c.createEddyStatement().executeUpdate(sql);

                  // After this delete, max(ID_PREST) is null for every convênio, so each one
                  // restarts at 1 in the loop below through coalesce.
                  sql = "delete from CONTABIL_CONVENIO_PREST";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
                  ResultSet rsOrg = c.createEddyStatement().executeQuery(sql);
                  while(rsOrg.next()) {
                    String id_orgao = rsOrg.getString(1);
                    // Only convênios with a DT_QUITACAO are taken. The year and month of that date
                    // bound the totals the same way DT_PRESTACAO did in the earlier population.
                    sql = "select ID_CONVENIO, DT_QUITACAO, TIPO_FORNECEDOR, ATIVO from CONTABIL_CONVENIO where ID_ORGAO = " + Util.quotarStr(id_orgao) + " and DT_QUITACAO is not null";
                    ResultSet rsConv = c.createEddyStatement().executeQuery(sql);
                    while(rsConv.next()) {
                      String id_convenio = rsConv.getString(1);
                      Date dt_prest = rsConv.getDate(2);
                      String tp_forn = rsConv.getString(3);
                      String ativo = Util.extrairStr(rsConv.getString(4));
                      int id_exercicio = Util.getAno(dt_prest);
                      int mes = Util.getMes(dt_prest);

                      double vl;

                      if(Util.extrairStr(tp_forn).equals("C")) {
                        vl = totalReceita(c, id_convenio, id_orgao, mes, id_exercicio);
                      } else {
                        vl = totalConvenio(c, id_convenio, id_orgao, id_exercicio, mes);
                      }

                      // As before, only an exactly zero total skips the insert, and that includes
                      // a convênio with no matching receipts or payments.
                      if(vl == 0){
                        continue;
                      }

                      sql = "insert into CONTABIL_CONVENIO_PREST (ID_PREST, DT_PREST, FINAL, VALOR, ID_CONVENIO, ID_ORGAO) values (?, ?, ?, ?, ?, ?)";
                      PreparedStatement ps = c.prepareStatement(sql);
                      int id_prest = acesso.getPrimeiroValorInt(c, "select coalesce(max(ID_PREST), 0) + 1 from CONTABIL_CONVENIO_PREST where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(id_orgao));
                      ps.setInt(1, id_prest);
                      ps.setDate(2, new java.sql.Date(dt_prest.getTime()));
                      // FINAL is 'N' for an active convênio and 'S' otherwise, and VALOR below
                      // uses the same +0.005 before truncarValor as the first population.
                      ps.setString(3, ativo.equals("S") ? "N" : "S");
                      ps.setDouble(4, Util.truncarValor(vl + 0.005, 2));
                      ps.setString(5, id_convenio);
                      ps.setString(6, id_orgao);
                      ps.executeUpdate();
                      ps.close();
                    }

                  }
                  c.commit();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates PATRIMONIO_KIT only when it is missing. The key (ID_KIT, SEQUENCIA) allows
              // one tombamento per position within a kit, and each position must reference an
              // existing PATRIMONIO_TOMBAMENTO. A renumbered tombamento cascades into the kit
              // rows.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  if(!acesso.tabelaExiste("PATRIMONIO_KIT")) {
                    String sql = "CREATE TABLE PATRIMONIO_KIT (\n" +
                        "  ID_KIT INTEGER NOT NULL,\n" +
                        "  SEQUENCIA INTEGER NOT NULL,\n" +
                        "  ID_TOMBAMENTO INTEGER NOT NULL,\n" +
                        "  CONSTRAINT PK_PATRIMONIO_KIT PRIMARY KEY (ID_KIT, SEQUENCIA),\n" +
                        "  CONSTRAINT FK_PATRIMONIO_KIT_2 FOREIGN KEY (ID_TOMBAMENTO)\n" +
                        "  REFERENCES PATRIMONIO_TOMBAMENTO (ID_TOMBAMENTO) ON UPDATE CASCADE\n" +
                        "  ) ";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    atualizarPermissoes(acesso);
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_KIT");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds COMPRA.ORIGEM through acesso.executarSQLbd, unguarded, and then rebuilds the
              // COMPRA triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  String sql = "ALTER TABLE COMPRA ADD ORIGEM VARCHAR(10);";
                  acesso.executarSQLbd(sql);

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // This element and the next are the same guarded ALTER. Whichever runs second finds
              // ALTERAR_EMPENHO present and does nothing. The transaction is opened only inside
              // the guard.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("CONTABIL_PARAMETRO", "ALTERAR_EMPENHO")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table CONTABIL_PARAMETRO add ALTERAR_EMPENHO char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } finally {
                    c.close();
                  }
                }
              }
            },
           new Atualizacao() {
              // Same guarded ALTER as the previous element; it has no effect once the column
              // exists.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("CONTABIL_PARAMETRO", "ALTERAR_EMPENHO")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table CONTABIL_PARAMETRO add ALTERAR_EMPENHO char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } finally {
                    c.close();
                  }
                }
              }
            },
            new Atualizacao() {
              // Adds VL_PRESTACAO and PARCELA to CONTABIL_CONVENIO_PREST and commits both
              // together, so either both columns are committed or neither is.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table CONTABIL_CONVENIO_PREST add VL_PRESTACAO numeric (18, 2)";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "alter table CONTABIL_CONVENIO_PREST add PARCELA integer";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_PREST");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds NAO_VERIFICAR_DATA_CONTRATO with a default of 'N'. The triggers are rebuilt
              // after the commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE RCMS_PARAMETRO ADD NAO_VERIFICAR_DATA_CONTRATO CHAR(1) DEFAULT 'N';";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_QUITACAO_CONVENIO. DATA_QUITACAO is the posting's own date, and
              // the convênio is taken directly from D.ID_CONVENIO within the same órgão.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_QUITACAO_CONVENIO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // AND binds before OR in the supplier join, giving two alternatives. When
                  // D.ID_FORNECEDOR is set, the join uses the posting's supplier. Otherwise it
                  // uses any supplier in the convênio's órgão whose CPF_CNPJ equals the
                  // convênio's, and each such supplier yields its own row.
                  sql = "CREATE VIEW SYRIRIA_QUITACAO_CONVENIO(\n" +
                        "ID_PLANO_DEBITO,\n" +
                        "ID_PLANO_CREDITO,\n" +
                        "ID_REGPLANO_DEBITO,\n" +
                        "ID_REGPLANO_CREDITO,\n" +
                        "CPF_CNPJ,\n" +
                        "ID_TIPO,\n" +
                        "ID_FORNECEDOR,\n" +
                        "ID_CONVENIO,\n" +
                        "DATA_QUITACAO,\n" +
                        "MES,\n" +
                        "VALOR,\n" +
                        "ID_EXERCICIO,\n" +
                        "ID_TRIBUNAL,\n" +
                        "NATUREZA_DEBITO,\n" +
                        "NATUREZA_CREDITO,\n" +
                        "ID_ORGAO,\n" +
                        "TIPO,\n" +
                        "ID_LANCTO)\n" +
                        "AS\n" +
                        "select\n" +
                        "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                        "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                        "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                        "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                        "F.CPF_CNPJ,\n" +
                        "F.ID_TIPO,\n" +
                        "F.ID_FORNECEDOR,\n" +
                        "C.ID_CONVENIO,\n" +
                        "D.DATA as DATA_QUITACAO,\n" +
                        "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                        "D.VALOR,\n" +
                        "D.ID_EXERCICIO,\n" +
                        "O.ID_TRIBUNAL,\n" +
                        "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                        "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                        "D.ID_ORGAO,\n" +
                        "D.TIPO,\n" +
                        "D.ID_LANCTO\n" +
                        "from CONTABIL_DIARIO D\n" +
                        "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                        "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                        "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = D.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO\n" +
                        "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO and\n" +
                        "D.ID_FORNECEDOR is not null or F.CPF_CNPJ = C.CPF_CNPJ and F.ID_ORGAO = C.ID_ORGAO and\n" +
                        "D.ID_FORNECEDOR is null\n" +
                        "where D.TIPO <> 'GEN';";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates CNAE and FORNECEDOR_CNAE and commits them together with the GEN_CNAE
              // generator. The link table's first foreign key has ON DELETE CASCADE, so removing a
              // supplier removes its CNAE links. The second foreign key has no delete action, so a
              // CNAE row still linked to a supplier cannot be deleted.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // ID_PARENTE is a plain integer with no foreign key, so nothing in the schema
                  // checks that it names an existing CNAE row.
                  String sql = "CREATE TABLE CNAE (\n" +
                      "ID_CNAE INTEGER NOT NULL,\n" +
                      "CLASSE INTEGER,\n" +
                      "CLASSE_DESCRICAO VARCHAR(300) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
                      "SUB_CLASSE INTEGER,\n" +
                      "SUB_CLASSE_DESCRICAO VARCHAR(300) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
                      "ID_PARENTE INTEGER,\n" +
                      "CONSTRAINT PK_CNAE PRIMARY KEY (ID_CNAE));";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "CREATE TABLE FORNECEDOR_CNAE (\n" +
                      "ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                      "ID_FORNECEDOR INTEGER NOT NULL,\n" +
                      "ID_CNAE INTEGER NOT NULL,\n" +
                      "CONSTRAINT PK_FORNECEDOR_CNAE1 PRIMARY KEY (ID_ORGAO,ID_FORNECEDOR,ID_CNAE),\n" +
                      "CONSTRAINT FK_FORNECEDOR_CNAE1 FOREIGN KEY (ID_ORGAO,ID_FORNECEDOR) REFERENCES FORNECEDOR(ID_ORGAO,ID_FORNECEDOR) ON DELETE CASCADE ON UPDATE CASCADE,\n" +
                      "CONSTRAINT FK_FORNECEDOR_CNAE2 FOREIGN KEY (ID_CNAE) REFERENCES CNAE(ID_CNAE)\n" +
                      ")";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "CREATE GENERATOR GEN_CNAE;";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  atualizarPermissoes(acesso);
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CNAE");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_CNAE");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds FORNECEDOR.DT_INCLUSAO, unguarded, and then rebuilds the supplier triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE FORNECEDOR ADD DT_INCLUSAO  DATE";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Prepares the convênio history generator and adds DT_RECEBIMENTO and VL_RECEBIDO to
              // CONTABIL_CONVENIO_TRANSF. It also creates CONTABIL_CONVENIO_EMAIL, one required
              // name and address per row, linked to a convênio, together with its generator.
              // Everything is committed once, then triggers and permissions follow.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "CREATE GENERATOR GEN_CONTABIL_CONVENIO_HIST;";
                  c.createEddyStatement().executeUpdate(sql);

                  // The generator is aligned with the existing history ids. If the highest
                  // ID_HISTORICO is 41, it is set to 42, and because GEN_ID increments before it
                  // returns, the first value it hands out is 43. With an empty table it is set to
                  // 1 and first yields 2.
                  int id_hist = acesso.getPrimeiroValorInt(c, "select coalesce(max(ID_HISTORICO), 0) + 1 from CONTABIL_CONVENIO_HISTORICO");

                  sql = "SET GENERATOR GEN_CONTABIL_CONVENIO_HIST TO " + id_hist;
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_CONVENIO_TRANSF ADD DT_RECEBIMENTO DATE";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_CONVENIO_TRANSF ADD VL_RECEBIDO NUMERIC(18, 2);";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "CREATE TABLE CONTABIL_CONVENIO_EMAIL (\n" +
                      "ID_EMAIL INTEGER NOT NULL,\n" +
                      "ID_CONVENIO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                      "ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                      "NOME VARCHAR(120) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                      "EMAIL VARCHAR(70) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                      "CONSTRAINT PK_CONTABIL_CONVENIO_EMAIL PRIMARY KEY (ID_EMAIL),\n" +
                      "CONSTRAINT FK_CONTABIL_CONVENIO_EMAIL FOREIGN KEY (ID_CONVENIO,ID_ORGAO) REFERENCES CONTABIL_CONVENIO(ID_CONVENIO,ID_ORGAO));";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "CREATE GENERATOR GEN_CONTABIL_CONVENIO_EMAIL;";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_TRANSF");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_EMAIL");
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.PRAZO_PGTO without an existence check, then rebuilds that
              // table's triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD PRAZO_PGTO CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.NUM_SUBRESTO without an existence check. The triggers are
              // rebuilt after the commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD NUM_SUBRESTO CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                } finally {
                  c.close();
                }
              }
            },
           new Atualizacao() {
              // Adds FORNECEDOR.CONTA_CONFIRMADA, unguarded, and then rebuilds the supplier
              // triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table FORNECEDOR add CONTA_CONFIRMADA CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_RECURSO.VINCULO_EDUCACAO, unguarded. The triggers are rebuilt after
              // the commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_RECURSO ADD VINCULO_EDUCACAO CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds RETENCAO_EXTRA to CONTABIL_EMPENHO. The empenho triggers are removed before
              // the ALTER and recreated after the commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_EMPENHO");
                  String sql = "ALTER TABLE CONTABIL_EMPENHO ADD RETENCAO_EXTRA CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMPENHO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Moves RETENCAO_EXTRA from CONTABIL_EMPENHO, where the previous element put it, to
              // CONTABIL_FICHA_EXTRA. Values stored in the empenho column are dropped, not copied.
              // Triggers on both tables are removed first, so none is present while the columns
              // change. The drop and the add share one commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_EMPENHO");
                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_FICHA_EXTRA");

                  String sql = "ALTER TABLE CONTABIL_EMPENHO DROP RETENCAO_EXTRA;";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD RETENCAO_EXTRA CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMPENHO");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_EXTRA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Only when CONTABIL_RECURSO_SALDO exists, it gains ID_ORGAO, and rows without one
              // receive the fixed code '020000'. That is the same literal this class uses further
              // down to read a CONTABIL_ORGAO row. The ALTER is committed before the UPDATE so
              // that the new column can be written.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  if(acesso.tabelaExiste("CONTABIL_RECURSO_SALDO")) {
                    String sql = "ALTER TABLE CONTABIL_RECURSO_SALDO ADD ID_ORGAO VARCHAR(8);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();

                    sql = "UPDATE CONTABIL_RECURSO_SALDO SET ID_ORGAO = '020000' WHERE ID_ORGAO IS NULL;";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO_SALDO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates CONTABIL_PARAMETRO_EMAIL, CONTABIL_EMAIL and its generator, and adds
              // EMAIL_ENVIADO to CONTABIL_CONVENIO, all in one commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // The constraint named FK_PARAMETRO_EMAIL is declared as the primary key on
                  // (ID_ORGAO, ID_EXERCICIO), so each órgão has at most one mail setting per
                  // exercício.
                  String sql = "CREATE TABLE CONTABIL_PARAMETRO_EMAIL (\n" +
                      "SERVIDOR_SMTP VARCHAR(50),\n" +
                      "EMAIL VARCHAR(100),\n" +
                      "PORTA INTEGER,\n" +
                      "TIPO_CRIPTOGRAFIA INTEGER,\n" +
                      "REQUER_AUTENTICACAO CHAR(1),\n" +
                      "USUARIO VARCHAR(100),\n" +
                      "SENHA VARCHAR(100),\n" +
                      "ID_EXERCICIO INTEGER,\n" +
                      "ID_ORGAO VARCHAR(8),\n" +
                      "ATIVO CHAR(1),\n" +
                      "CONSTRAINT FK_PARAMETRO_EMAIL primary KEY(ID_ORGAO, ID_EXERCICIO));";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "CREATE TABLE CONTABIL_EMAIL (\n" +
                      "REGEMAIL INTEGER NOT NULL,\n" +
                      "DESTINATARIO VARCHAR(70),\n" +
                      "ASSUNTO VARCHAR(50),\n" +
                      "MENSAGEM VARCHAR(1000),\n" +
                      "CONSTRAINT PK_CONTABIL_EMAIL primary key(REGEMAIL));";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "CREATE GENERATOR GEN_CONTABIL_EMAIL;";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_CONVENIO ADD EMAIL_ENVIADO VARCHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO_EMAIL");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMAIL");
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds RESTO and LIVRE to CONTABIL_RECURSO_SALDO only when the table exists. The two
              // ALTERs share one commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.tabelaExiste("CONTABIL_RECURSO_SALDO")) {
                    String sql = "ALTER TABLE CONTABIL_RECURSO_SALDO ADD RESTO NUMERIC(15,2);";
                    c.createEddyStatement().executeUpdate(sql);

                    sql = "ALTER TABLE CONTABIL_RECURSO_SALDO ADD LIVRE NUMERIC(15,2);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();

                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO_SALDO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_CREDOR_FORNECEDOR. The contract join lists the same per-type
              // sources as SYRIRIA_CONTRATO but leaves out the COT and plain D.ID_CONTRATO
              // alternatives. A posting that carries only its own contract id therefore gets no
              // contract supplier here, and F's values are used instead.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "drop view SYRIRIA_CREDOR_FORNECEDOR";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // The abertura join also requires AB.ID_EXERCICIO = D.ID_EXERCICIO, so an ABE
                  // posting only matches the abertura of its own exercício. Permissions are not
                  // refreshed after this view.
                  sql = "CREATE VIEW SYRIRIA_CREDOR_FORNECEDOR(\n" +
                    "  ID_LANCTO,\n" +
                    "  TIPO,\n" +
                    "  NATUREZA_DEBITO,\n" +
                    "  NATUREZA_CREDITO,\n" +
                    "  ID_TRIBUNAL,\n" +
                    "  CPF_CNPJ,\n" +
                    "  ID_TIPO,\n" +
                    "  ID_FORNECEDOR,\n" +
                    "  ID_REGPLANO_DEBITO,\n" +
                    "  ID_REGPLANO_CREDITO,\n" +
                    "  ID_PLANO_DEBITO,\n" +
                    "  ID_PLANO_CREDITO,\n" +
                    "  MES,\n" +
                    "  VALOR,\n" +
                    "  ID_ORGAO,\n" +
                    "  ID_EXERCICIO)\n" +
                    "AS\n" +
                    "select\n" +
                    "D.ID_LANCTO,\n" +
                    "D.TIPO,\n" +
                    "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                    "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                    "O.ID_TRIBUNAL,\n" +
                    "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                    "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n" +
                    "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n" +
                    "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                    "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                    "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                    "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                    "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                    "D.VALOR,\n" +
                    "D.ID_ORGAO,\n" +
                    "D.ID_EXERCICIO\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                    "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" +
                    "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                    "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n" +
                    "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'VAR') or (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE')or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')))\n" +
                    "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +
                    "where D.TIPO <> 'GEN';                    \n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_CONTRATO with the same columns, contract matching and
              // ID_CONTRATO/ANO split as the earlier element. The only change is that the abertura
              // join now also requires the posting's exercício.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "drop view SYRIRIA_CONTRATO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  sql =
                    "CREATE VIEW SYRIRIA_CONTRATO(\n" +
                    "  ID_TRIBUNAL,\n" +
                    "  CPF_CNPJ,\n" +
                    "  ID_TIPO,\n" +
                    "  ID_FORNECEDOR,\n" +
                    "  ID_EXERCICIO,\n" +
                    "  ID_ORGAO,\n" +
                    "  ID_PLANO_DEBITO,\n" +
                    "  ID_PLANO_CREDITO,\n" +
                    "  ID_REGPLANO_DEBITO,\n" +
                    "  ID_REGPLANO_CREDITO,\n" +
                    "  NATUREZA_DEBITO,\n" +
                    "  NATUREZA_CREDITO,\n" +
                    "  MES,\n" +
                    "  VALOR,\n" +
                    "  ID_CONTRATO,\n" +
                    "  ANO,\n" +
                    "  TIPO,\n" +
                    "  ID_LANCTO)\n" +
                    "AS\n" +
                    "select\n" +
                    "O.ID_TRIBUNAL,\n" +
                    "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                    "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n" +
                    "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n" +
                    "D.ID_EXERCICIO,\n" +
                    "D.ID_ORGAO,\n" +
                    "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                    "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                    "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                    "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                    "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                    "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                    "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                    "D.VALOR,\n" +
                    "coalesce(case coalesce(substring(AB.ID_CONTRATO from 1 for 4), '') when '' then substring(C.ID_CONTRATO from 1 for 4) else substring(AB.ID_CONTRATO from 1 for 4) end, D.ID_CONTRATO) as ID_CONTRATO,\n" +
                    "coalesce(case coalesce(substring(AB.ID_CONTRATO from 5 for 4), '') when '' then cast(substring(C.ID_CONTRATO from 5 for 4) as INTEGER) else cast(substring(AB.ID_CONTRATO from 5 for 4) as INTEGER) end, cast(substring(D.ID_CONTRATO from 5 for 4) as INTEGER)) as ANO,\n" +
                    "D.TIPO,\n" +
                    "D.ID_LANCTO\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                    "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'COT')\n" +
                    "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                    "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n" +
                    "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or " +
                    "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or " +
                    "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or " +
                    "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO in ('VAR')) or " +
                    "     (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or " +
                    "     (D.TIPO = 'COT' and D.ID_CONTRATO = C.ID_CONTRATO) or " +
                    "     (D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or (D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO))\n" +
                    "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +
                    "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds PPA_INDICADOR.QUADRIMESTRE and PPA_META.INATIVO without guards and with one
              // commit. The next element adds PPA_META.INATIVO again, but only when it is missing,
              // so it does nothing once this one has run.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE PPA_INDICADOR ADD QUADRIMESTRE INTEGER;";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE PPA_META ADD INATIVO CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_INDICADOR");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_META");

                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds PPA_META.INATIVO only when it is missing; no triggers are rebuilt.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  if(!acesso.campoExiste("PPA_META", "INATIVO")) {
                    String sql = "ALTER TABLE PPA_META ADD INATIVO CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }
                } finally {
                  c.close();
                }
              }
            },
           new Atualizacao() {
              // Adds PPA_ACAO.INATIVO only when it is missing, with no trigger rebuild.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("PPA_ACAO", "INATIVO")) {
                    String sql = "ALTER TABLE PPA_ACAO ADD INATIVO CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_ORGAO_RECEBEDOR, where DESTINO is the tribunal id of the
              // receiving órgão. Plan accounts are inner joined after the left joins, so postings
              // missing either account are still left out.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "drop view SYRIRIA_ORGAO_RECEBEDOR";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // DE matches an órgão that is the bank transfer's destination for TRB, or the
                  // ID_ORGAO_CONTA of the extra ficha reached through the empenho, or the
                  // posting's ID_ORGAO_CONTA_DEST. Because these are joined with OR, each órgão
                  // matching any of them yields its own row.
                  sql = "CREATE VIEW SYRIRIA_ORGAO_RECEBEDOR(\n" +
                        "  ID_PLANO_DEBITO,\n" +
                        "  ID_PLANO_CREDITO,\n" +
                        "  ID_REGPLANO_DEBITO,\n" +
                        "  ID_REGPLANO_CREDITO,\n" +
                        "  DESTINO,\n" +
                        "  MES,\n" +
                        "  VALOR,\n" +
                        "  ID_EXERCICIO,\n" +
                        "  ID_TRIBUNAL,\n" +
                        "  NATUREZA_DEBITO,\n" +
                        "  NATUREZA_CREDITO,\n" +
                        "  ID_ORGAO,\n" +
                        "  TIPO,\n" +
                        "  ID_LANCTO)\n" +
                        "AS\n" +
                        "select \n" +
                        "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                        "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                        "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                        "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                        "DE.ID_TRIBUNAL as DESTINO,\n" +
                        "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                        "D.VALOR,\n" +
                        "D.ID_EXERCICIO,\n" +
                        "O.ID_TRIBUNAL,\n" +
                        "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                        "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                        "D.ID_ORGAO,\n" +
                        "D.TIPO,\n" +
                        "D.ID_LANCTO\n" +
                        "from CONTABIL_DIARIO D\n" +
                        "left join CONTABIL_TRANSF_BANCARIA TB on TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n" +
                        "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                        "left join CONTABIL_FICHA_EXTRA FH on FH.ID_EXTRA = E.ID_EXTRA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.TIPO_FICHA = E.TIPO_FICHA\n" +
                        "left join CONTABIL_ORGAO O on D.ID_ORGAO = O.ID_ORGAO\n" +
                        "left join CONTABIL_ORGAO DE on TB.ID_DESTINO = DE.ID_ORGAO or DE.ID_ORGAO = FH.ID_ORGAO_CONTA or d.ID_ORGAO_CONTA_DEST = de.ID_ORGAO\n" +
                        "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                        "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                        "where TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Widens CONTABIL_PAGAMENTO.DOCUMENTO to 1000 characters. No triggers are touched.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_PAGAMENTO\n" +
                      "ALTER COLUMN DOCUMENTO\n" +
                      "TYPE VARCHAR(1000);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_ORGAO_CONCESSOR. ORIGEM is the tribunal id of the origin órgão,
              // taken from the bank transfer's ID_ORIGEM for TRB postings or from
              // D.ID_ORGAO_CONTA. OD, the destination, comes from the transfer's ID_DESTINO or
              // from D.ID_ORGAO_CONTA_DEST.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "drop view SYRIRIA_ORGAO_CONCESSOR";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // View column names come from the header list by position. The unaliased
                  // expressions therefore become ID_TRIBUNAL (DE, the posting's own órgão),
                  // ID_ORIGEM (coalesce of the transfer origin and D.ID_ORGAO_CONTA) and
                  // ID_DESTINO (OD's tribunal id). Reordering the select without also reordering
                  // the header would relabel them.
                  sql = "CREATE VIEW SYRIRIA_ORGAO_CONCESSOR(\n" +
                        "  NATUREZA_DEBITO,\n" +
                        "  NATUREZA_CREDITO,\n" +
                        "  ID_PLANO_DEBITO,\n" +
                        "  ID_PLANO_CREDITO,\n" +
                        "  ID_REGPLANO_DEBITO,\n" +
                        "  ID_REGPLANO_CREDITO,\n" +
                        "  ORIGEM,\n" +
                        "  MES,\n" +
                        "  ID_TRIBUNAL,\n" +
                        "  ID_ORIGEM,\n" +
                        "  ID_DESTINO,\n" +
                        "  TIPO,\n" +
                        "  ID_LANCTO,\n" +
                        "  VALOR,\n" +
                        "  ID_ORGAO,\n" +
                        "  ID_EXERCICIO)\n" +
                        "AS\n" +
                        "select\n" +
                        "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                        "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                        "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                        "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                        "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                        "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                        "O.ID_TRIBUNAL as ORIGEM,\n" +
                        "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                        "DE.ID_TRIBUNAL,\n" +
                        "coalesce(TB.ID_ORIGEM, D.ID_ORGAO_CONTA),\n" +
                        "OD.ID_TRIBUNAL,\n" +
                        "D.TIPO,\n" +
                        "D.ID_LANCTO,\n" +
                        "D.VALOR,\n" +
                        "D.ID_ORGAO,\n" +
                        "D.ID_EXERCICIO\n" +
                        "from CONTABIL_DIARIO D\n" +
                        "left join CONTABIL_TRANSF_BANCARIA TB on\n" +
                        "TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n" +
                        "left join CONTABIL_ORGAO O on TB.ID_ORIGEM = O.ID_ORGAO or O.ID_ORGAO = D.ID_ORGAO_CONTA\n" +
                        "left join CONTABIL_ORGAO OD on TB.ID_DESTINO = OD.ID_ORGAO or OD.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n" +
                        "left join CONTABIL_ORGAO DE on D.ID_ORGAO = DE.ID_ORGAO\n" +
                        "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                        "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                        "where D.TIPO <> 'GEN'\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
           new Atualizacao() {
              // Creates CONTABIL_ENTIDADE_PARTIDO, whose rows need a name, address, exercício and
              // órgão. It also adds a BLOB and two settings to CONTABIL_PARAMETRO. The four
              // statements share one commit before the triggers and permissions are rebuilt.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "CREATE TABLE CONTABIL_ENTIDADE_PARTIDO(\n" +
                      "REGENTIDADE INTEGER NOT NULL,\n" +
                      "NOME VARCHAR(100) NOT NULL,\n" +
                      "EMAIL VARCHAR(70) NOT NULL,\n" +
                      "ID_EXERCICIO INTEGER NOT NULL,\n" +
                      "ID_ORGAO VARCHAR(8) NOT NULL,\n" +
                      "CONSTRAINT PK_CONTABIL_ENTIDADE PRIMARY KEY(REGENTIDADE),\n" +
                      "CONSTRAINT FK_ENTIDADE_EXERCICIO FOREIGN KEY(ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO),\n" +
                      "CONSTRAINT FK_ENTIDADE_ORGAO FOREIGN KEY(ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO));";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_PARAMETRO ADD ARQUIVO_TRANSFERENCIA BLOB;";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_PARAMETRO ADD MES_EMAIL_TRANSFERENCIA SMALLINT;";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_PARAMETRO ADD DATA_EMAIL_TRANSF_DIARIA DATE;";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ENTIDADE_PARTIDO");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_RESTITUICAO_ITEM.DATA_CANCELAMENTO, unguarded, then rebuilds that
              // table's triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_RESTITUICAO_ITEM ADD DATA_CANCELAMENTO DATE;";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds PRINCIPAL to FORNECEDOR_CNAE, the link table created a few elements earlier.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE FORNECEDOR_CNAE ADD PRINCIPAL CHAR(1);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_CNAE");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates CONTABIL_CONTA_CNPJ and its generator, then gives CONTABIL_CONTA an
              // ID_CONTA_CNPJ and a COD_CONVENIO_FEBRABAN. The next element fills both.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // The primary key constraint has the same name as the table and covers
                  // (ID_CONTA_CNPJ, ID_ORGAO), so ids may repeat across órgãos.
                  String sql = "CREATE TABLE CONTABIL_CONTA_CNPJ (\n" +
                          "ID_CONTA_CNPJ INTEGER NOT NULL,\n" +
                          "NOME VARCHAR(150),\n" +
                          "CNPJ VARCHAR(18),\n" +
                          "ID_ORGAO VARCHAR(8) NOT NULL,\n" +
                          "CONSTRAINT CONTABIL_CONTA_CNPJ PRIMARY KEY (ID_CONTA_CNPJ,ID_ORGAO),\n" +
                          "CONSTRAINT FK_CONTABIL_CONTA_CNPJ FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO)\n" +
                          ");";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "CREATE GENERATOR GEN_CONTA_CNPJ;";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_CONTA ADD ID_CONTA_CNPJ INTEGER;";
                  c.createEddyStatement().executeUpdate(sql);

                  sql = "ALTER TABLE CONTABIL_CONTA  ADD COD_CONVENIO_FEBRABAN VARCHAR(20);";
                  c.createEddyStatement().executeUpdate(sql);

                  // The composite foreign key uses the account's own ID_ORGAO, so an account can
                  // only point at a CNPJ row of its own órgão.
                  sql = "ALTER TABLE CONTABIL_CONTA ADD CONSTRAINT FK_CONTABIL_CONTA4 FOREIGN KEY (ID_CONTA_CNPJ,ID_ORGAO) REFERENCES CONTABIL_CONTA_CNPJ(ID_CONTA_CNPJ,ID_ORGAO);";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA_CNPJ");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Fills the CNPJ data added in the previous element. All three statements commit
              // together.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // Inserts one row per órgão, numbered by GEN_CONTA_CNPJ, copying the órgão's
                  // NOME and CNPJ.
                  String sql = " INSERT INTO CONTABIL_CONTA_CNPJ \n" +
                          "(ID_CONTA_CNPJ, ID_ORGAO, NOME, CNPJ) \n" +
                          "SELECT GEN_ID( GEN_CONTA_CNPJ, 1 ), O.ID_ORGAO, O.NOME, O.CNPJ \n" +
                          "FROM CONTABIL_ORGAO O";
                  c.createEddyStatement().executeUpdate(sql);

                  // The subquery must return at most one row per órgão. That holds right after the
                  // insert above when the table started empty; with two rows for one órgão,
                  // Firebird raises a singleton-select error.
                  sql = "UPDATE CONTABIL_CONTA C\n" +
                          "SET ID_CONTA_CNPJ = (SELECT ID_CONTA_CNPJ FROM CONTABIL_CONTA_CNPJ WHERE ID_ORGAO = C.ID_ORGAO)\n" +
                          "WHERE ID_ORGAO = ID_ORGAO";
                  c.createEddyStatement().executeUpdate(sql);

                  // Each account takes the convênio code of its bank. Accounts whose bank has
                  // none, or whose ID_BANCO matches no bank, get null.
                  sql = "UPDATE CONTABIL_CONTA C\n" +
                          "SET C.COD_CONVENIO_FEBRABAN = (SELECT B.COD_CONVENIO_FEBRABAN FROM CONTABIL_BANCO B WHERE B.ID_BANCO  = C.ID_BANCO)";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds LICITACAO_PROCESSO.DT_RATIFICACAO only when missing; the triggers are rebuilt
              // only in that case.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("LICITACAO_PROCESSO", "DT_RATIFICACAO")) {
                    String sql = "ALTER TABLE LICITACAO_PROCESSO ADD DT_RATIFICACAO DATE;";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_PROCESSO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_CRONOGRAMA_DESEN. The natureza columns are passed through
              // unchanged, without the 'D' default.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_CRONOGRAMA_DESEN;";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  // MES_LANCTO depends on the first letter of D.TIPO: 'E' gives the empenho's
                  // month, 'C' the credit's month, and 'F' or 'P' the previsão's MES. Any other
                  // letter, or a missing joined row, gives 12. GRUPODESPESA maps the first two
                  // digits of the despesa: 31→1, 32→2, 33→3, 44→4, 45→5, 46→6, 99→9, anything else
                  // null. ID_RECURSO and ID_APLICACAO fall back to the account's ID_RECURSO.
                  sql = "CREATE VIEW SYRIRIA_CRONOGRAMA_DESEN(\n" +
                  "  NATUREZA_DEBITO,\n" +
                  "  NATUREZA_CREDITO,\n" +
                  "  ID_REGPLANO_DEBITO,\n" +
                  "  ID_PLANO_DEBITO,\n" +
                  "  ID_REGPLANO_CREDITO,\n" +
                  "  ID_PLANO_CREDITO,\n" +
                  "  ID_TRIBUNAL,\n" +
                  "  ID_EXERCICIO,\n" +
                  "  VALOR,\n" +
                  "  MES,\n" +
                  "  MES_LANCTO,\n" +
                  "  ID_RECURSO,\n" +
                  "  ID_APLICACAO,\n" +
                  "  GRUPO,\n" +
                  "  GRUPODESPESA,\n" +
                  "  ID_ORGAO)\n" +
                  "AS\n" +
                  "select\n" +
                  "PCD.NATUREZA as NATUREZA_DEBITO,\n" +
                  "PC.NATUREZA as NATUREZA_CREDITO,\n" +
                  "PCD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                  "PCD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                  "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                  "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                  "O.ID_TRIBUNAL,\n" +
                  "D.ID_EXERCICIO,\n" +
                  "D.VALOR,\n" +
                  "D.MES,\n" +
                  "coalesce(case substring(D.TIPO from 1 for 1) when 'E' then extract(month from E.DATA) when 'C' then extract(month from C.DATA) when 'F' then PD.MES when 'P' then PD.MES end, 12) as MES_LANCTO,\n" +
                  "substring(coalesce(D.ID_RECURSO, CONT.ID_RECURSO) from 1 for 2) as ID_RECURSO,\n" +
                  "substring(coalesce(D.ID_APLICACAO, CONT.ID_RECURSO) from 3 for 3) || cast(substring(coalesce(D.ID_APLICACAO, CONT.ID_RECURSO) from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                  "substring(DE.ID_DESPESA from 1 for 2) as GRUPO,\n" +
                  "case when substring(DE.ID_DESPESA from 1 for 2) = '31' then 1 when substring(DE.ID_DESPESA from 1 for 2) = '32' then 2 when substring(DE.ID_DESPESA from 1 for 2) = '33' then 3 when substring(DE.ID_DESPESA from 1 for 2) = '44' then 4 when substring(DE.ID_DESPESA from 1 for 2) = '45' then 5 when substring(DE.ID_DESPESA from 1 for 2) = '46' then 6 when substring(DE.ID_DESPESA from 1 for 2) = '99' then 9 end as GRUPODESPESA,\n" +
                  "D.ID_ORGAO\n" +
                  "from CONTABIL_DIARIO D\n" +
                  "inner join CONTABIL_PLANO_CONTA PCD on PCD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                  "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                  "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                  "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                  "left join CONTABIL_DESPESA DE on DE.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                  "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_LANCTO and D.TIPO in ('EMO', 'EOA')\n" +
                  "left join CONTABIL_CREDITO C on C.ID_CREDITO = D.ID_LANCTO and D.TIPO = 'CRE'\n" +
                  "left join CONTABIL_PREVISAO_DESPESA PD on PD.ID_PREVISAO = D.ID_LANCTO and D.TIPO in ('FOD', 'PAD', 'PED') and PD.TIPO_PREVISAO = D.TIPO\n" +
                  "left join CONTABIL_CONTA CONT on CONT.ID_CONTA = D.ID_CONTA and CONT.ID_ORGAO = D.ID_ORGAO\n" +
                  "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_CONVENIO.ENVIAR_EMAIL only when missing; the triggers are rebuilt
              // only then.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_CONVENIO", "ENVIAR_EMAIL")) {
                    String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ENVIAR_EMAIL CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_TRANSF_BANCARIA.DEPOSITO_DESCENDIAL only when missing; the triggers
              // are rebuilt only then.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_TRANSF_BANCARIA", "DEPOSITO_DESCENDIAL")) {
                    String sql = "ALTER TABLE CONTABIL_TRANSF_BANCARIA ADD DEPOSITO_DESCENDIAL CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_BANCARIA");
                  }
                } finally {
                  c.close();
                }
              }
            },
           new Atualizacao() {
              // Widens CONTABIL_EMAIL.MENSAGEM from the 1000 characters it was created with to
              // 2000. The step acts only when the column exists, and it removes and recreates the
              // table's triggers after the commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.campoExiste("CONTABIL_EMAIL", "MENSAGEM")) {
                    String sql = "ALTER TABLE CONTABIL_EMAIL ALTER COLUMN MENSAGEM TYPE VARCHAR(2000);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_EMAIL");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMAIL");
                  }
                } finally {
                  c.close();
                }
              }
            },
           new Atualizacao() {
              // Adds FORNECEDOR_C to CONTABIL_CONVENIO and to CONTABIL_PARAMETRO independently.
              // Each table's triggers are removed before its ALTER and recreated after its commit.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_CONVENIO", "FORNECEDOR_C")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONVENIO");
                    String sql = "ALTER TABLE CONTABIL_CONVENIO ADD FORNECEDOR_C CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
                  }
                  if(!acesso.campoExiste("CONTABIL_PARAMETRO", "FORNECEDOR_C")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_PARAMETRO");
                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD FORNECEDOR_C CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_CHEQUE.CPF only when missing, with the triggers removed before the
              // ALTER and recreated after.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_CHEQUE", "CPF")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CHEQUE");
                    String sql = "ALTER TABLE CONTABIL_CHEQUE ADD CPF VARCHAR(11);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CHEQUE");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Requires both conditions, and && evaluates campoExiste first. When the column is
              // already present, tabelaExiste is not called at all.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("LICITACAO_DADOS_FORNECEDOR", "DT_DEBITOS_TRABALHISTAS") &&
                          acesso.tabelaExiste("LICITACAO_DADOS_FORNECEDOR")) {
                    String sql = "ALTER TABLE LICITACAO_DADOS_FORNECEDOR ADD DT_DEBITOS_TRABALHISTAS DATE;";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_DADOS_FORNECEDOR");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Widens CONTABIL_LIQUIDACAO.ID_PATRIMONIO to VARCHAR(255), but only when the column
              // exists. The triggers are rebuilt afterwards.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.campoExiste("CONTABIL_LIQUIDACAO", "ID_PATRIMONIO")) {
                    String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ALTER COLUMN ID_PATRIMONIO TYPE VARCHAR(255);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Widens RCMS_ITEM.DESCRICAO to 5000 characters, only when the column exists.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.campoExiste("RCMS_ITEM", "DESCRICAO")) {
                    String sql = "ALTER TABLE RCMS_ITEM ALTER COLUMN DESCRICAO TYPE VARCHAR(5000);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_ITEM");
                  }
                } finally {
                  c.close();
                }
              }
            },
           new Atualizacao() {
              // Widens COMPRA_ITEM.DESCRICAO to 5000 characters, only when the column exists. The
              // next-to-last statement of this step rebuilds COMPRA_ITEM's triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.campoExiste("COMPRA_ITEM", "DESCRICAO")) {
                    String sql = "ALTER TABLE COMPRA_ITEM ALTER COLUMN DESCRICAO TYPE VARCHAR(5000);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_ITEM");
                  }
                } finally {
                  c.close();
                }
              }
            },
           new Atualizacao() {
              // Adds COMPRA_PARAMETRO.IMPRIMIR_RECIBO only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("COMPRA_PARAMETRO", "IMPRIMIR_RECIBO")) {
                    String sql = "ALTER TABLE COMPRA_PARAMETRO ADD IMPRIMIR_RECIBO CHAR(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds MEI to FORNECEDOR and to CONTABIL_LIQUIDACAO, each checked, committed and
              // given new triggers separately, so one table can gain the column even if the other
              // already had it.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("FORNECEDOR", "MEI")) {
                    String sql = "ALTER TABLE FORNECEDOR ADD MEI CHAR(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                  }

                  if(!acesso.campoExiste("CONTABIL_LIQUIDACAO", "MEI")) {
                    String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD MEI CHAR(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                  }
                } finally {
                  c.close();
                }
              }
            },
          new Atualizacao() {
              // Rebuilds SYRIRIA_VENCIMENTO_EMPENHO. Plan accounts are left joined here, so
              // postings missing either account stay in the view with natureza 'D'.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_VENCIMENTO_EMPENHO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // VENCIMENTO is the first non-null of: the VAR posting's variação due date; the
                  // due date of a non-annulled liquidation of the empenho; the empenho's own
                  // VENCIMENTO; and, for ABE postings, the variação whose id is the posting's
                  // ID_LANCTO. A later element keeps the same sources but moves the ABE variação
                  // ahead of the liquidation.
                  sql = "CREATE VIEW SYRIRIA_VENCIMENTO_EMPENHO(\n" +
                    "  NATUREZA_DEBITO,\n" +
                    "  NATUREZA_CREDITO,\n" +
                    "  ID_REGPLANO_DEBITO,\n" +
                    "  ID_PLANO_DEBITO,\n" +
                    "  ID_REGPLANO_CREDITO,\n" +
                    "  ID_PLANO_CREDITO,\n" +
                    "  ID_TRIBUNAL,\n" +
                    "  ID_ORGAO,\n" +
                    "  ID_EMPENHO,\n" +
                    "  ID_EXERCICIO_EMPENHO,\n" +
                    "  VENCIMENTO,\n" +
                    "  UE,\n" +
                    "  UO,\n" +
                    "  ID_EXERCICIO,\n" +
                    "  MES,\n" +
                    "  VALOR,\n" +
                    "  ID_LANCTO,\n" +
                    "  TIPO)\n" +
                    "AS\n" +
                    "select \n" +
                    "case coalesce(PD.NATUREZA , '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                    "case coalesce(PC.NATUREZA , '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                    "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                    "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                    "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                    "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                    "O.ID_TRIBUNAL,\n" +
                    "D.ID_ORGAO,\n" +
                    "E.ID_EMPENHO,\n" +
                    "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n" +
                    "coalesce(coalesce(V.VENCIMENTO, coalesce((select first 1 L.VENCIMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N'), E.VENCIMENTO)), (select V2.VENCIMENTO from CONTABIL_VARIACAO V2 where D.TIPO = 'ABE' and V2.ID_VARIACAO = D.ID_LANCTO)) as VENCIMENTO,\n" +
                    "UE.ID_TRIBUNAL as UE,\n" +
                    "UO.ID_TRIBUNAL as UO,\n" +
                    "D.ID_EXERCICIO,\n" +
                    "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                    "D.VALOR,\n" +
                    "D.ID_LANCTO,\n" +
                    "D.TIPO\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                    "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                    "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                    "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                    "left join CONTABIL_VARIACAO V on D.TIPO = 'VAR' and V.ID_VARIACAO = D.ID_LANCTO\n" +
                    "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.ANULAR_OF only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_PARAMETRO", "ANULAR_OF")) {
                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD ANULAR_OF CHAR(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ATIVO to CONTABIL_RECEITA and to CONTABIL_DESPESA, each one independently
              // guarded and committed.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_RECEITA", "ATIVO")) {
                    String sql = "ALTER TABLE CONTABIL_RECEITA ADD ATIVO CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                  }
                  if(!acesso.campoExiste("CONTABIL_DESPESA", "ATIVO")) {
                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ATIVO CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_CONVENIO.ORIGEM only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_CONVENIO", "ORIGEM")) {
                    String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ORIGEM CHAR(1)";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds MES_REFERENCIA to CONTABIL_LANCTO_RECEITA. The next view reads it, and a
              // later element converts it to DT_REFERENCIA and drops it.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table CONTABIL_LANCTO_RECEITA add MES_REFERENCIA integer";
                  c.createEddyStatement().executeUpdate(sql);

                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_PREVISAO_REC_ORC on top of the new MES_REFERENCIA.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // DATA holds a month number, not a date: the launch's MES_REFERENCIA when set,
                  // otherwise the month of DT_PREVISAO, which is an unqualified column.
                  // ID_APLICACAO joins characters 3–5 with characters 6–9 cast to INTEGER, so
                  // 'AB1100012' gives '110' || 12 = '11012'.
                  sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC(\n" +
                  "  ID_TRIBUNAL,\n" +
                  "  ID_RECEITA,\n" +
                  "  ID_RECURSO,\n" +
                  "  ID_APLICACAO,\n" +
                  "  DATA,\n" +
                  "  ID_PLANO_DEBITO,\n" +
                  "  ID_PLANO_CREDITO,\n" +
                  "  ID_REGPLANO_DEBITO,\n" +
                  "  ID_REGPLANO_CREDITO,\n" +
                  "  NATUREZA_DEBITO,\n" +
                  "  NATUREZA_CREDITO,\n" +
                  "  MES,\n" +
                  "  VALOR,\n" +
                  "  TIPO,\n" +
                  "  ID_LANCTO,\n" +
                  "  ID_ORGAO,\n" +
                  "  ID_EXERCICIO)\n" +
                  "AS\n" +
                  "select\n" +
                  "O.ID_TRIBUNAL,\n" +
                  "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
                  "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                  "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                  "coalesce(LR.MES_REFERENCIA, extract(month from DT_PREVISAO)) as DATA,\n" +
                  "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                  "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                  "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                  "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                  "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                  "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                  "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                  "D.VALOR,\n" +
                  "D.TIPO,\n" +
                  "D.ID_LANCTO,\n" +
                  "D.ID_ORGAO,\n" +
                  "D.ID_EXERCICIO\n" +
                  "from CONTABIL_DIARIO D\n" +
                  "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                  "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                  "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                  "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = \n" +
                  "	D.TIPO\n" +
                  "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_FICHA_EXTRA.ID_CONTRATO with the same VARCHAR(16) length as the
              // other contract ids, only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "ID_CONTRATO")) {
                    String sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD ID_CONTRATO VARCHAR(16)";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_EXTRA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Replaces CONTABIL_LANCTO_RECEITA.MES_REFERENCIA with a DT_REFERENCIA date. The
              // view is dropped first because it reads MES_REFERENCIA, and Firebird will not drop
              // a column that a view depends on. The view is recreated by the next element, not
              // here.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // The receita triggers are removed before any change and recreated only at the
                  // end, after the drop of MES_REFERENCIA.
                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_LANCTO_RECEITA");
                  String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // The new column is committed before the updates below write to it.
                  sql = "alter table CONTABIL_LANCTO_RECEITA add DT_REFERENCIA date";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  sql = "select MES_REFERENCIA, ID_EXERCICIO, TIPO, ID_LANCTO from CONTABIL_LANCTO_RECEITA where MES_REFERENCIA is not null";
                  ResultSet rs = c.createEddyStatement().executeQuery(sql);
                  sql = "update CONTABIL_LANCTO_RECEITA set DT_REFERENCIA = ? where ID_LANCTO = ? and TIPO = ?";
                  while(rs.next()) {
                    // A new PreparedStatement is prepared and closed for each row, while rs stays
                    // open on the same connection.
                    PreparedStatement ps = c.prepareStatement(sql);
                    // Builds the first day of the referenced month in the launch's exercício.
                    // MES_REFERENCIA 3 with exercício Y gives the text "01/3/Y", read by
                    // Util.parseBrStrToDate in day/month/year order.
                    ps.setDate(1, new java.sql.Date(Util.parseBrStrToDate("01/" + rs.getInt(1) + "/" + rs.getInt(2)).getTime()));
                    ps.setInt(2, rs.getInt(4));
                    ps.setString(3, rs.getString(3));
                    ps.executeUpdate();
                    ps.close();
                  }
                  c.commit();
                  // MES_REFERENCIA is dropped only after all updates have committed and after the
                  // view that read it has gone.
                  sql = "alter table CONTABIL_LANCTO_RECEITA drop MES_REFERENCIA";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Recreates SYRIRIA_PREVISAO_REC_ORC on top of DT_REFERENCIA, with no DROP because
              // the previous element already removed the view. CONTABIL_VARIACAO.DT_REFERENCIA is
              // added first when missing, because the view reads V.DT_REFERENCIA and CREATE VIEW
              // would fail without it.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_VARIACAO", "DT_REFERENCIA")) {
                    c.createEddyStatement().executeUpdate("ALTER TABLE CONTABIL_VARIACAO ADD DT_REFERENCIA DATE");
                    c.commit();
                  }
                  // DATA is the month of LR.DT_REFERENCIA, else of V.DT_REFERENCIA for VAR
                  // postings, else of DT_PREVISAO. It is still a month number rather than a date.
                  String sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC(\n" +
                  "  ID_TRIBUNAL,\n" +
                  "  ID_RECEITA,\n" +
                  "  ID_RECURSO,\n" +
                  "  ID_APLICACAO,\n" +
                  "  DATA,\n" +
                  "  ID_PLANO_DEBITO,\n" +
                  "  ID_PLANO_CREDITO,\n" +
                  "  ID_REGPLANO_DEBITO,\n" +
                  "  ID_REGPLANO_CREDITO,\n" +
                  "  NATUREZA_DEBITO,\n" +
                  "  NATUREZA_CREDITO,\n" +
                  "  MES,\n" +
                  "  VALOR,\n" +
                  "  TIPO,\n" +
                  "  ID_LANCTO,\n" +
                  "  ID_ORGAO,\n" +
                  "  ID_EXERCICIO)\n" +
                  "AS\n" +
                  "select\n" +
                  "O.ID_TRIBUNAL,\n" +
                  "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
                  "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                  "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                  "coalesce(extract(month from LR.DT_REFERENCIA), extract(month from V.DT_REFERENCIA), extract(month from DT_PREVISAO)) as DATA,\n" +
                  "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                  "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                  "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                  "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                  "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                  "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                  "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                  "D.VALOR,\n" +
                  "D.TIPO,\n" +
                  "D.ID_LANCTO,\n" +
                  "D.ID_ORGAO,\n" +
                  "D.ID_EXERCICIO\n" +
                  "from CONTABIL_DIARIO D\n" +
                  "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                  "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                  "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                  "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = \n" +
                  "	D.TIPO\n" +
                  "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and  D.TIPO = 'VAR' \n" +
                  "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_ARRECADACAO_DIARIA.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_ARRECADACAO_DIARIA";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // DATA is a full date here: the receita launch's DT_REFERENCIA when one is
                  // joined and set, otherwise the posting's own date.
                  sql = "CREATE VIEW SYRIRIA_ARRECADACAO_DIARIA(\n" +
                      "  ID_PLANO_DEBITO,\n" +
                      "  ID_PLANO_CREDITO,\n" +
                      "  ID_REGPLANO_DEBITO,\n" +
                      "  ID_REGPLANO_CREDITO,\n" +
                      "  ID_RECEITA,\n" +
                      "  ID_RECURSO,\n" +
                      "  ID_APLICACAO,\n" +
                      "  DATA,\n" +
                      "  MES,\n" +
                      "  VALOR,\n" +
                      "  ID_EXERCICIO,\n" +
                      "  ID_TRIBUNAL,\n" +
                      "  NATUREZA_DEBITO,\n" +
                      "  NATUREZA_CREDITO,\n" +
                      "  ID_ORGAO,\n" +
                      "  TIPO,\n" +
                      "  ID_LANCTO)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
                      "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                      "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                      "coalesce(LR.DT_REFERENCIA, D.DATA) as DATA,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
                      "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_DISP_FINAN, adding fields from the destination account.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_DISP_FINAN";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // An empty or null ID_RECURSO becomes '01', and an empty ID_APLICACAO becomes
                  // '1100000'. Otherwise characters 3–5 and 6–9 are joined without an integer
                  // cast, keeping leading zeros, so 'AB1100012' gives '1100012'. The destination
                  // fields come from the account D.ID_CONTA_DEST in órgão D.ID_ORGAO_CONTA_DEST
                  // and are null when no such account exists.
                  sql = "CREATE VIEW SYRIRIA_DISP_FINAN(\n" +
                      "  ID_REGPLANO_DEBITO,\n" +
                      "  ID_REGPLANO_CREDITO,\n" +
                      "  ID_RECURSO,\n" +
                      "  ID_APLICACAO,\n" +
                      "  NATUREZA_DEBITO,\n" +
                      "  NATUREZA_CREDITO,\n" +
                      "  ID_TRIBUNAL,\n" +
                      "  ID_PLANO_DEBITO,\n" +
                      "  ID_PLANO_CREDITO,\n" +
                      "  MES,\n" +
                      "  VALOR,\n" +
                      "  ID_ORGAO,\n" +
                      "  ID_EXERCICIO,\n" +
                      "  TIPO,\n" +
                      "  ID_LANCTO,\n" +
                      "  ID_CONTA_DEST,\n" +
                      "  ID_RECURSO_DEST,\n" +
                      "  ID_APLICACAO_DEST)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "case coalesce(D.ID_RECURSO, '') when '' then '01' else substring(D.ID_RECURSO from 1 for 2) end as ID_RECURSO,\n" +
                      "case coalesce(D.ID_APLICACAO, '') when '' then '1100000' else trim(substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4)) end as ID_APLICACAO,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO,\n" +
                      "d.ID_CONTA_DEST,\n" +
                      "substring(C.ID_RECURSO from 1 for 2) as ID_RECURSO_DEST,\n" +
                      "substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4) as ID_APLICACAO_DEST\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_CONTA c on c.ID_CONTA = d.ID_CONTA_DEST and c.ID_ORGAO = d.ID_ORGAO_CONTA_DEST\n" +
                      "where D.TIPO <> 'GEN';";
                  System.out.println(sql);
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds TRANSF_RECURSO to CONTABIL_TRANSF_BANCARIA and marks existing rows. Triggers
              // are removed before the ALTER and rebuilt after the update.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_TRANSF_BANCARIA");
                  String sql = "alter table CONTABIL_TRANSF_BANCARIA add TRANSF_RECURSO VARCHAR(1)";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // Only rows whose DOCUMENTO is exactly 'TRANSF.AUTOMATICA' become 'S'; every
                  // other row keeps a null flag.
                  sql = "update CONTABIL_TRANSF_BANCARIA set TRANSF_RECURSO = 'S' where DOCUMENTO = 'TRANSF.AUTOMATICA' ";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_BANCARIA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ESTOQUE_MOVIMENTO.PLACA_VEICULO and ESTOQUE_PARAMETRO.HABILITA_VEICULO, each
              // checked and committed on its own.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("ESTOQUE_MOVIMENTO", "PLACA_VEICULO")) {
                    String sql = "ALTER TABLE ESTOQUE_MOVIMENTO ADD PLACA_VEICULO VARCHAR(8)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_MOVIMENTO");
                  }
                  if(!acesso.campoExiste("ESTOQUE_PARAMETRO", "HABILITA_VEICULO")) {
                    String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD HABILITA_VEICULO CHAR(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_CRON_TRANSF_FINAN.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_CRON_TRANSF_FINAN";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // ORIGEM and DESTINO are read from the bank transfer for TRB postings and from
                  // the previsão's concessor and recebedor otherwise. As fallbacks they use the
                  // payment's órgão and the extra ficha's ID_ORGAO_CONTA. An empty ID_RECURSO
                  // becomes '01' and an empty ID_APLICACAO '1100'. Otherwise characters 6–9 are
                  // cast to BIGINT, so '0012' becomes 12. ENTIDADE is the posting's own órgão.
                  sql = "CREATE VIEW SYRIRIA_CRON_TRANSF_FINAN(\n" +
                      "  ID_PLANO_DEBITO,\n" +
                      "  ID_PLANO_CREDITO,\n" +
                      "  ID_REGPLANO_DEBITO,\n" +
                      "  ID_REGPLANO_CREDITO,\n" +
                      "  MES_TRANSF,\n" +
                      "  ORIGEM,\n" +
                      "  DESTINO,\n" +
                      "  ID_RECURSO,\n" +
                      "  ID_APLICACAO,\n" +
                      "  ENTIDADE,\n" +
                      "  MES,\n" +
                      "  VALOR,\n" +
                      "  ID_EXERCICIO,\n" +
                      "  ID_TRIBUNAL,\n" +
                      "  NATUREZA_DEBITO,\n" +
                      "  NATUREZA_CREDITO,\n" +
                      "  ID_ORGAO)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "D.MES as MES_TRANSF,\n" +
                      "coalesce(case when D.TIPO = 'TRB' then O.ID_TRIBUNAL else O2.ID_TRIBUNAL end, O3.ID_TRIBUNAL) as ORIGEM,\n" +
                      "coalesce(case when D.TIPO = 'TRB' then DE.ID_TRIBUNAL else DE2.ID_TRIBUNAL end, DE3.ID_TRIBUNAL) as DESTINO,\n" +
                      "case coalesce(D.ID_RECURSO, '') when '' then '01' else substring(D.ID_RECURSO from 1 for 2) end as ID_RECURSO,\n" +
                      "case coalesce(D.ID_APLICACAO, '') when '' then '1100' else substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as BIGINT) end as ID_APLICACAO,\n" +
                      "EN.ID_TRIBUNAL as ENTIDADE,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "D.ID_ORGAO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_TRANSF_BANCARIA TB on TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n" +
                      "left join CONTABIL_PREVISAO_TRANSFERE PT on PT.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = PT.TIPO_TRANSFERE\n" +
                      "left join CONTABIL_PAGAMENTO PG on PG.ID_PAGTO = D.ID_LANCTO and D.TIPO in ('PGE', 'PEA')\n" +
                      "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                      "left join CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = E.ID_EXTRA and FE.ID_ORGAO = E.ID_ORGAO and FE.ID_EXERCICIO = E.ID_EXERCICIO and FE.TIPO_FICHA = E.TIPO_FICHA\n" +
                      "left join CONTABIL_ORGAO O3 on PG.ID_ORGAO = O3.ID_ORGAO\n" +
                      "left join CONTABIL_ORGAO DE3 on FE.ID_ORGAO_CONTA = DE3.ID_ORGAO\n" +
                      "left join CONTABIL_ORGAO O on TB.ID_ORIGEM = O.ID_ORGAO\n" +
                      "left join CONTABIL_ORGAO DE on TB.ID_DESTINO = DE.ID_ORGAO\n" +
                      "left join CONTABIL_ORGAO O2 on PT.ID_CONCESSOR = O2.ID_ORGAO\n" +
                      "left join CONTABIL_ORGAO DE2 on PT.ID_RECEBEDOR = DE2.ID_ORGAO\n" +
                      "left join CONTABIL_ORGAO EN on EN.ID_ORGAO = D.ID_ORGAO\n" +
                      "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.ALERTA_RESTO only when missing; the transaction is opened
              // only inside the guard.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("CONTABIL_PARAMETRO", "ALERTA_RESTO")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table CONTABIL_PARAMETRO add ALERTA_RESTO char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } finally {
                    c.close();
                  }
                }
              }
            },
            new Atualizacao() {
              // Adds PATRIMONIO_PARAMETRO.DESCRICAO_TERMO and, in the same branch, sets a fixed
              // default text on every existing row. When the column already exists, no row is
              // touched.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("PATRIMONIO_PARAMETRO", "DESCRICAO_TERMO")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table PATRIMONIO_PARAMETRO add DESCRICAO_TERMO VARCHAR(2500)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();

                    sql = "UPDATE PATRIMONIO_PARAMETRO SET DESCRICAO_TERMO =  'Assumo total responsabilidade pelos bens patrimoniais relacionados,  comprometendo-me a informar de imediato quaisquer altera\u00e7\u00f5es e/ou irregularidades  ocorridas, bem como zelar pela guarda e o bom uso dom patrim\u00f4nio publico.'";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    atualizarPermissoes(acesso);
                  } finally {
                    c.close();
                  }
                }
              }
            },
            new Atualizacao() {
              // Adds RCMS_PARAMETRO.ARREDONDAR_ITENS with a default of 'N', without an existence
              // check.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE RCMS_PARAMETRO ADD ARREDONDAR_ITENS CHAR(1) DEFAULT 'N';";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Only ID_SETOR_DESTINO is checked, but the single ALTER adds both it and CARGO.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("PATRIMONIO_EMPRESTIMO", "ID_SETOR_DESTINO")) {
                    String sql = "ALTER TABLE PATRIMONIO_EMPRESTIMO ADD ID_SETOR_DESTINO INTEGER, ADD CARGO VARCHAR(100);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_EMPRESTIMO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates CONTABIL_RETENCAO_IRRF with its key, its foreign key to EXERCICIO and its
              // generator, only when the table is missing. Everything is committed once.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.tabelaExiste("CONTABIL_RETENCAO_IRRF")) {
                    String sql = "CREATE TABLE CONTABIL_RETENCAO_IRRF ( ID_LANCTO INTEGER NOT NULL, ID_EXERCICIO INTEGER, DE NUMERIC(18,2), ATE NUMERIC(18,2), VALOR NUMERIC(18,2), DEDUCAO NUMERIC(18,2));";
                    c.createEddyStatement().executeUpdate(sql);

                    // The key and the foreign key are added by separate ALTERs without names, so
                    // Firebird generates their constraint names.
                    sql = "ALTER TABLE CONTABIL_RETENCAO_IRRF ADD PRIMARY KEY (ID_LANCTO);";
                    c.createEddyStatement().executeUpdate(sql);

                    sql = "ALTER TABLE CONTABIL_RETENCAO_IRRF ADD FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
                    c.createEddyStatement().executeUpdate(sql);

                    sql = "CREATE GENERATOR GEN_CONTABIL_RETENCAO_IRRF";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RETENCAO_IRRF");
                    atualizarPermissoes(acesso);
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.EMISSAO_NOTA only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_PARAMETRO", "EMISSAO_NOTA")) {
                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD EMISSAO_NOTA VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ID_REGPLANO to CONTABIL_FICHA_RECEITA and CONTABIL_FICHA_DESPESA, each
              // independently guarded, committed and given new triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "ID_REGPLANO")) {
                    String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD ID_REGPLANO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_RECEITA");
                  }
                  if(!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "ID_REGPLANO")) {
                    String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD ID_REGPLANO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_DESPESA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.CHECAR_ESTOQUE and CONTABIL_CONVENIO.ARQUIVO_MORTO, each
              // checked on its own table.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_PARAMETRO", "CHECAR_ESTOQUE")) {
                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD CHECAR_ESTOQUE VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                  }
                  if(!acesso.campoExiste("CONTABIL_CONVENIO", "ARQUIVO_MORTO")) {
                    String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ARQUIVO_MORTO VARCHAR(15);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds FORNECEDOR.SERVIDOR and FORNECEDOR.AUTARQUIA, and
              // RCMS_PARAMETRO.HABILITAR_FORNECEDOR. Supplier triggers are rebuilt after each
              // column actually added, so they can be rebuilt twice in one run.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("FORNECEDOR", "SERVIDOR")) {
                    String sql = "ALTER TABLE FORNECEDOR ADD SERVIDOR VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                  }
                  if(!acesso.campoExiste("FORNECEDOR", "AUTARQUIA")) {
                    String sql = "ALTER TABLE FORNECEDOR ADD AUTARQUIA VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                  }
                  if(!acesso.campoExiste("RCMS_PARAMETRO", "HABILITAR_FORNECEDOR")) {
                    String sql = "ALTER TABLE RCMS_PARAMETRO ADD HABILITAR_FORNECEDOR VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds LICITACAO_ATAREGISTRO.ID_PRAZO only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("LICITACAO_ATAREGISTRO", "ID_PRAZO")) {
                    String sql = "ALTER TABLE LICITACAO_ATAREGISTRO ADD ID_PRAZO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_ATAREGISTRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ADMINISTRACAO_USUARIO.ID_SETOR_PRIMARIO. The triggers are removed before the
              // ALTER and recreated after the commit, and only when the column was missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("ADMINISTRACAO_USUARIO", "ID_SETOR_PRIMARIO")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "ADMINISTRACAO_USUARIO");
                    String sql = "ALTER TABLE ADMINISTRACAO_USUARIO ADD ID_SETOR_PRIMARIO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ADMINISTRACAO_USUARIO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ID_REGPLANO to CONTABIL_RECEITA and CONTABIL_DESPESA, each guarded. A later
              // element repeats the CONTABIL_RECEITA check and finds it done.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_RECEITA", "ID_REGPLANO")) {
                    String sql = "ALTER TABLE CONTABIL_RECEITA ADD ID_REGPLANO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                  }
                  if(!acesso.campoExiste("CONTABIL_DESPESA", "ID_REGPLANO")) {
                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_REGPLANO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_RECEBIMENTO_CONVENIO with D.DATA in place of the convênio's final
              // validity date. The convênio matching is the same as in the earlier version.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // The header lists the fifth column as TA_RECEBIMENTO, and names come from the
                  // header by position, so the D.DATA value appears under that name whatever its
                  // alias says. The next element recreates the view with the name
                  // DATA_RECEBIMENTO.
                  sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n" +
                      "ID_TRIBUNAL,\n" +
                      "CPF_CNPJ,\n" +
                      "ID_TIPO,\n" +
                      "ID_CONVENIO,\n" +
                      "TA_RECEBIMENTO,\n" +
                      "ID_REGPLANO_DEBITO,\n" +
                      "ID_REGPLANO_CREDITO,\n" +
                      "ID_PLANO_DEBITO,\n" +
                      "ID_PLANO_CREDITO,\n" +
                      "MES,\n" +
                      "VALOR,\n" +
                      "ID_ORGAO,\n" +
                      "ID_EXERCICIO,\n" +
                      "NATUREZA_CREDITO,\n" +
                      "NATUREZA_DEBITO)\n" +
                      "AS select\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                      "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n" +
                      "C.ID_CONVENIO,\n" +
                      "D.DATA as DATA_RECEBIMENTO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "PC.NATUREZA AS NATUREZA_CREDITO,\n" +
                      "PD.NATUREZA AS NATUREZA_DEBITO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
                      "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
                      "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n" +
                      "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n" +
                      "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA')) or\n" +
                      "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" +
                      "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n" +
                      "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                      "where D.TIPO <> 'GEN'";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Drops the view built by the previous element and recreates it with the same
              // select, the fifth column now listed as DATA_RECEBIMENTO.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n" +
                      "ID_TRIBUNAL,\n" +
                      "CPF_CNPJ,\n" +
                      "ID_TIPO,\n" +
                      "ID_CONVENIO,\n" +
                      "DATA_RECEBIMENTO,\n" +
                      "ID_REGPLANO_DEBITO,\n" +
                      "ID_REGPLANO_CREDITO,\n" +
                      "ID_PLANO_DEBITO,\n" +
                      "ID_PLANO_CREDITO,\n" +
                      "MES,\n" +
                      "VALOR,\n" +
                      "ID_ORGAO,\n" +
                      "ID_EXERCICIO,\n" +
                      "NATUREZA_CREDITO,\n" +
                      "NATUREZA_DEBITO)\n" +
                      "AS select\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                      "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n" +
                      "C.ID_CONVENIO,\n" +
                      "D.DATA as DATA_RECEBIMENTO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "PC.NATUREZA AS NATUREZA_CREDITO,\n" +
                      "PD.NATUREZA AS NATUREZA_DEBITO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
                      "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
                      "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n" +
                      "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n" +
                      "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA')) or\n" +
                      "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" +
                      "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n" +
                      "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                      "where D.TIPO <> 'GEN'";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds RCMS_PARAMETRO.VERIFICAR_DADOS_PROCESSO only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("RCMS_PARAMETRO", "VERIFICAR_DADOS_PROCESSO")) {
                    String sql = "ALTER TABLE RCMS_PARAMETRO ADD VERIFICAR_DADOS_PROCESSO VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ID_REGDESPESA and ID_REGRECEITA to CONTABIL_EVENTO, each guarded and each
              // followed by its own trigger rebuild.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_EVENTO", "ID_REGDESPESA")) {
                    String sql = "ALTER TABLE CONTABIL_EVENTO ADD ID_REGDESPESA INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                  }
                  if(!acesso.campoExiste("CONTABIL_EVENTO", "ID_REGRECEITA")) {
                    String sql = "ALTER TABLE CONTABIL_EVENTO ADD ID_REGRECEITA INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_DESPESA.ID_PARENTE_2 only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_DESPESA", "ID_PARENTE_2")) {
                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_PARENTE_2 INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds the column TRANFERENCIA_AUTO, spelled that way, to CONTABIL_TRANSF_AUTORIZA
              // without an existence check.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "alter table CONTABIL_TRANSF_AUTORIZA add TRANFERENCIA_AUTO char(1)";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_AUTORIZA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds FORNECEDOR.SIMPLES_NACIONAL only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("FORNECEDOR", "SIMPLES_NACIONAL")) {
                    String sql = "ALTER TABLE FORNECEDOR ADD SIMPLES_NACIONAL VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Widens ASSINATURA and CARGO of CONTABIL_CONTA to 100 characters. Each column is
              // changed only when it exists, with the triggers removed before and recreated after
              // each ALTER.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.campoExiste("CONTABIL_CONTA", "ASSINATURA")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTA");
                    String sql = "ALTER TABLE CONTABIL_CONTA ALTER COLUMN ASSINATURA TYPE VARCHAR(100);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
                  }
                  if(acesso.campoExiste("CONTABIL_CONTA", "CARGO")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTA");
                    String sql = "ALTER TABLE CONTABIL_CONTA ALTER COLUMN CARGO TYPE VARCHAR(100);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ESTOQUE_PARAMETRO.INSERIR_MANUTENCAO_FROTA only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("ESTOQUE_PARAMETRO", "INSERIR_MANUTENCAO_FROTA")) {
                    String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD INSERIR_MANUTENCAO_FROTA CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_DESPESA.ID_CONTRAPARTIDA with the triggers removed around it. A
              // later multi-column element checks the same column and, once it exists, skips its
              // whole branch.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_DESPESA", "ID_CONTRAPARTIDA")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_DESPESA");
                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_CONTRAPARTIDA INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_RECEITA.COMPETENCIA only when missing. A later element repeats the
              // same guarded change and then does nothing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_RECEITA", "COMPETENCIA")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_RECEITA");
                    String sql = "ALTER TABLE CONTABIL_RECEITA ADD COMPETENCIA VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds NAO_VERIFICAR_ATA and BLOQUEAR_PRAZO to RCMS_PARAMETRO. Each is checked and
              // done in its own short transaction, and no triggers are rebuilt.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("RCMS_PARAMETRO", "NAO_VERIFICAR_ATA")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table RCMS_PARAMETRO add NAO_VERIFICAR_ATA char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } finally {
                    c.close();
                  }
                }
                if(!acesso.campoExiste("RCMS_PARAMETRO", "BLOQUEAR_PRAZO")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table RCMS_PARAMETRO add BLOQUEAR_PRAZO char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } finally {
                    c.close();
                  }
                }
              }
            },
            new Atualizacao() {
              // Adds IS_ATIVO with a default of 'S' to CONTABIL_RECURSO, CONTABIL_FICHA_RECEITA
              // and CONTABIL_FICHA_DESPESA. Each is guarded and committed separately, and only the
              // tables that changed get new triggers.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_RECURSO", "IS_ATIVO")) {
                    String sql = "ALTER TABLE CONTABIL_RECURSO ADD IS_ATIVO VARCHAR(1) default 'S';";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO");
                  }
                  if(!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "IS_ATIVO")) {
                    String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD IS_ATIVO VARCHAR(1) default 'S';";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_RECEITA");
                  }
                  if(!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "IS_ATIVO")) {
                    String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD IS_ATIVO VARCHAR(1) default 'S';";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_DESPESA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.TXT_REO_PUBLICA and, for one specific city, fills in a
              // fixed legal text. Nothing happens when the column already exists.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("CONTABIL_PARAMETRO", "TXT_REO_PUBLICA")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table CONTABIL_PARAMETRO add TXT_REO_PUBLICA varchar(100)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();

                    // The city is read through acesso.getEddyConexao(), not through c. It belongs
                    // to the CONTABIL_ORGAO row with the fixed id '020000' and is compared
                    // ignoring case after Util.extrairStr.
                    if(Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getEddyConexao(),
                            "select CIDADE from CONTABIL_ORGAO where ID_ORGAO = '020000'"))
                            .equalsIgnoreCase("FRANCA")) {
                      // Has no WHERE clause, so every CONTABIL_PARAMETRO row receives the text.
                      sql = "UPDATE CONTABIL_PARAMETRO set TXT_REO_PUBLICA = '\u00a7 3\u00ba do art. 86 da LOMF'";
                      c.createEddyStatement().executeUpdate(sql);
                      c.commit();
                    }
                  } finally {
                    c.close();
                  }
                }
              }
            },
            new Atualizacao() {
              // Adds FORNECEDOR.GASTO_FIXO only when missing, with no trigger rebuild.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("FORNECEDOR", "GASTO_FIXO")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table FORNECEDOR add GASTO_FIXO char(1)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  } finally {
                    c.close();
                  }
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_EMPENHO.ID_ORIGEM_EXTRA only when missing, then rebuilds the empenho
              // triggers inside the same guard.
              @Override
              protected void atualizar() throws Exception {
                if(!acesso.campoExiste("CONTABIL_EMPENHO", "ID_ORIGEM_EXTRA")) {
                  EddyConnection c = acesso.novaTransacao();
                  try {
                    String sql = "alter table CONTABIL_EMPENHO add ID_ORIGEM_EXTRA integer";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMPENHO");
                  } finally {
                    c.close();
                  }
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_VARIACAO.DT_REFERENCIA, already added by an earlier element when
              // absent, so normally only the guard runs. It also adds CONTABIL_EVENTO.REQUER_MES.
              // The triggers of both tables are rebuilt even when nothing was added.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_VARIACAO", "DT_REFERENCIA")) {
                    String sql = "ALTER TABLE CONTABIL_VARIACAO ADD DT_REFERENCIA DATE;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }
                  if(!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_MES")) {
                    String sql = "ALTER TABLE CONTABIL_EVENTO ADD REQUER_MES char(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_VARIACAO");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_ARRECADACAO_DIARIA so that variação dates can supply DATA.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_ARRECADACAO_DIARIA";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // DATA is the first non-null of the receita launch's DT_REFERENCIA, the
                  // variação's DT_REFERENCIA and the posting date. V is joined on ID_LANCTO alone,
                  // whatever D.TIPO is.
                  sql = "\n" +
                      "CREATE VIEW SYRIRIA_ARRECADACAO_DIARIA(\n" +
                      "ID_PLANO_DEBITO,\n" +
                      "ID_PLANO_CREDITO,\n" +
                      "ID_REGPLANO_DEBITO,\n" +
                      "ID_REGPLANO_CREDITO,\n" +
                      "ID_RECEITA,\n" +
                      "ID_RECURSO,\n" +
                      "ID_APLICACAO,\n" +
                      "DATA,\n" +
                      "MES,\n" +
                      "VALOR,\n" +
                      "ID_EXERCICIO,\n" +
                      "ID_TRIBUNAL,\n" +
                      "NATUREZA_DEBITO,\n" +
                      "NATUREZA_CREDITO,\n" +
                      "ID_ORGAO,\n" +
                      "TIPO,\n" +
                      "ID_LANCTO)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
                      "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                      "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                      "coalesce(LR.DT_REFERENCIA, V.DT_REFERENCIA, D.DATA) as DATA,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
                      "LEFT JOIN CONTABIL_VARIACAO V ON V.ID_VARIACAO = D.ID_LANCTO\n" +
                      "where D.TIPO <> 'GEN';";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_CONCESSAO_ADIANTAMENTO. ID_EMPENHO and ID_EXERCICIO_EMP come from
              // the abertura when no empenho is joined.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // DT_PAGTO is the first non-null of the adiantamento's DT_PRESTACAO; the latest
                  // non-annulled payment of the posting's empenho (first 1 with order by 1 desc);
                  // the latest payment from the second subquery, over rows whose TIPO_DESPESA
                  // starts with 'SE' and whose NUMERO is not 0; and the abertura's DATA_PAGTO. In
                  // the supplier join, AND binds before OR: the empenho's supplier when there is
                  // an empenho, else the abertura's supplier.
                  sql = "\n" +
                      "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" +
                      "ID_PLANO_DEBITO,\n" +
                      "ID_PLANO_CREDITO,\n" +
                      "ID_REGPLANO_DEBITO,\n" +
                      "ID_REGPLANO_CREDITO,\n" +
                      "ID_EMPENHO,\n" +
                      "DATA,\n" +
                      "UE,\n" +
                      "UO,\n" +
                      "ID_TIPO,\n" +
                      "CPF_CNPJ,\n" +
                      "DT_PAGTO,\n" +
                      "MES,\n" +
                      "VALOR,\n" +
                      "ID_EXERCICIO,\n" +
                      "ID_TRIBUNAL,\n" +
                      "NATUREZA_DEBITO,\n" +
                      "NATUREZA_CREDITO,\n" +
                      "ID_ORGAO,\n" +
                      "TIPO,\n" +
                      "ID_LANCTO,\n" +
                      "ID_EXERCICIO_EMP)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "case when E.ID_EMPENHO is null then AB.ID_EMPENHO else E.ID_EMPENHO end as ID_EMPENHO,\n" +
                      "E.DATA,\n" +
                      "UE.ID_TRIBUNAL as UE,\n" +
                      "UO.ID_TRIBUNAL as UO,\n" +
                      "FO.ID_TIPO,\n" +
                      "FO.CPF_CNPJ,\n" +
                      "coalesce(A.DT_PRESTACAO, (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
                      "where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), \n" +
                      "(select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
                      "inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO \n" +
                      "inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO \n" +
                      "and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc)\n" +
                      ", \n" +
                      "AB.DATA_PAGTO) \n" +
                      "as DT_PAGTO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO,\n" +
                      "case when E.ID_EXERCICIO is null then AB.ANO else E.ID_EXERCICIO end as ID_EXERCICIO_EMP\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                      "left join CONTABIL_ADIANTAMENTO A ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                      "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                      "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                      "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                      "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                      "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n" +
                      "or E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n" +
                      "where D.TIPO <> 'GEN'";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Drops SYRIRIA_PREVISAO_REC_ORC and recreates it with the same select as the
              // element that introduced V.DT_REFERENCIA.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC(\n" +
                      "  ID_TRIBUNAL,\n" +
                      "  ID_RECEITA,\n" +
                      "  ID_RECURSO,\n" +
                      "  ID_APLICACAO,\n" +
                      "  DATA,\n" +
                      "  ID_PLANO_DEBITO,\n" +
                      "  ID_PLANO_CREDITO,\n" +
                      "  ID_REGPLANO_DEBITO,\n" +
                      "  ID_REGPLANO_CREDITO,\n" +
                      "  NATUREZA_DEBITO,\n" +
                      "  NATUREZA_CREDITO,\n" +
                      "  MES,\n" +
                      "  VALOR,\n" +
                      "  TIPO,\n" +
                      "  ID_LANCTO,\n" +
                      "  ID_ORGAO,\n" +
                      "  ID_EXERCICIO)\n" +
                      "AS\n" +
                      "select\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
                      "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                      "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                      "coalesce(extract(month from LR.DT_REFERENCIA), extract(month from V.DT_REFERENCIA), extract(month from DT_PREVISAO)) as DATA,\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.ID_EXERCICIO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = \n" +
                      "	D.TIPO\n" +
                      "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and  D.TIPO = 'VAR' \n" +
                      "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_LANCTO_RECEITA.VL_ALIENACAO only when missing. A later multi-column
              // element checks it again.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "VL_ALIENACAO")) {
                    String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD VL_ALIENACAO NUMERIC(18,2);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds obs_descricao and obs_habilitacao, each up to 3000 characters. The names are
              // unquoted, so Firebird stores them in upper case. The triggers are rebuilt even
              // when both columns already existed.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("licitacao_processo", "obs_descricao")) {
                    String sql = "alter table licitacao_processo add obs_descricao varchar(3000)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }
                  if(!acesso.campoExiste("licitacao_processo", "obs_habilitacao")) {
                    String sql = "alter table licitacao_processo add obs_habilitacao varchar(3000)";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "licitacao_processo");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Runs six independent guarded changes, each committed separately. The plan-account
              // and event columns each get a foreign key to EXERCICIO with ON DELETE CASCADE, so
              // deleting an exercício removes the rows that reference it.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_PLANO_CONTA", "ID_EXERCICIO")) {
                    String sql = "alter table CONTABIL_PLANO_CONTA add ID_EXERCICIO integer";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    sql = "ALTER TABLE CONTABIL_PLANO_CONTA ADD CONSTRAINT FK_CONTABIL_PLANO_EXERCICIO FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO (ID_EXERCICIO) ON DELETE CASCADE ON UPDATE CASCADE;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PLANO_CONTA");
                  }
                  if(!acesso.campoExiste("CONTABIL_EVENTO", "ID_EXERCICIO")) {
                    String sql = "alter table CONTABIL_EVENTO add ID_EXERCICIO integer";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    sql = "ALTER TABLE CONTABIL_EVENTO ADD CONSTRAINT FK_CONTABIL_EVENTO_EXERCICIO FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO (ID_EXERCICIO) ON DELETE CASCADE ON UPDATE CASCADE;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                  }
                  // This branch runs only when ID_CONTRAPARTIDA is missing. The foreign key from
                  // CONTABIL_DESPESA.ID_REGPLANO to the plan is therefore added only together with
                  // that column and is not added if an earlier element created the column.
                  if(!acesso.campoExiste("CONTABIL_DESPESA", "ID_CONTRAPARTIDA")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_DESPESA");
                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_CONTRAPARTIDA INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    sql = "ALTER TABLE CONTABIL_DESPESA ADD CONSTRAINT FK_CONTABIL_DESPESA_PLANO FOREIGN KEY (ID_REGPLANO) REFERENCES CONTABIL_PLANO_CONTA (ID_REGPLANO);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                  }
                  // ID_APLICACAO13 is added and committed before its foreign key to
                  // CONTABIL_PLANO_CONTA, so the constraint can refer to it. The liquidação
                  // triggers are removed for the duration of the branch.
                  if(!acesso.campoExiste("CONTABIL_LIQUIDACAO", "ID_APLICACAO13")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_LIQUIDACAO");
                    String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD ID_APLICACAO13 INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD CONSTRAINT FK_CONTABIL_LIQUIDACAO_PLANO FOREIGN KEY (ID_APLICACAO13) REFERENCES CONTABIL_PLANO_CONTA (ID_REGPLANO);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                  }
                  if(!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "VL_ALIENACAO")) {
                    String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD VL_ALIENACAO NUMERIC(18,2);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
                  }
                  if(!acesso.campoExiste("CONTABIL_RECEITA", "ID_REGPLANO")) {
                    String sql = "ALTER TABLE CONTABIL_RECEITA ADD ID_REGPLANO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                  }

                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_CONTA.ID_REGPLANO13 only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_CONTA", "ID_REGPLANO13")) {
                    String sql = "alter table CONTABIL_CONTA add ID_REGPLANO13 integer";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();

                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Repeats the guarded COMPETENCIA change from an earlier element, so it does nothing
              // once that column exists.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_RECEITA", "COMPETENCIA")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_RECEITA");
                    String sql = "ALTER TABLE CONTABIL_RECEITA ADD COMPETENCIA VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Runs the bundled script estoque_sub_grupo.sql only while ESTOQUE_SUB_GRUPO_SYRIRIA
              // is absent. The triggers for ESTOQUE_GRUPO and the new table, and the permissions,
              // are refreshed on every run.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {

                  if(!acesso.tabelaExiste("ESTOQUE_SUB_GRUPO_SYRIRIA")) {
                    String sql = Util.lerTxt("/comum/basedados/sql/estoque_sub_grupo.sql", this.getClass());
                    Util.executarSQLbdLote(acesso, sql, false);
                  }

                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_GRUPO");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_SUB_GRUPO_SYRIRIA");
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Loads dados_sub_grupo.sql only when ESTOQUE_SUB_GRUPO_SYRIRIA exists, so it
              // depends on the previous element having created the table. Nothing marks the data
              // as loaded, so each call runs the script again.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.tabelaExiste("ESTOQUE_SUB_GRUPO_SYRIRIA")) {
                    String sql = Util.lerTxt("/comum/basedados/sql/dados_sub_grupo.sql", this.getClass());
                    Util.executarSQLbdLote(acesso, sql, false);
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_CONTRATO.ID_FICHA_VARIACAO13, with the contract triggers removed
              // before the ALTER and recreated after it.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_CONTRATO", "ID_FICHA_VARIACAO13")) {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTRATO");
                    String sql = "ALTER TABLE CONTABIL_CONTRATO ADD ID_FICHA_VARIACAO13 INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_PARAMETRO.NOVO_MENU only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_PARAMETRO", "NOVO_MENU")) {
                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD NOVO_MENU VARCHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);

                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds CONTABIL_ADIANTAMENTO.ID_REGPLANO only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "ID_REGPLANO")) {
                    String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO ADD ID_REGPLANO INTEGER;";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();

                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds PATRIMONIO_PARAMETRO.MES_FECHADO as CHAR(2), only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("PATRIMONIO_PARAMETRO", "MES_FECHADO")) {
                    String sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD MES_FECHADO CHAR(2);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_ARRECADACAO_DIARIA again, with a type mapping for the receita
              // join.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "drop view SYRIRIA_ARRECADACAO_DIARIA";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // The receita launch is matched under a translated type: an RPE posting looks
                  // for an REO launch, an RPA posting for an ROA launch, and any other type for a
                  // launch of its own TIPO. The DT_REFERENCIA of those REO and ROA launches can
                  // thus supply DATA for RPE and RPA postings.
                  sql = "CREATE VIEW SYRIRIA_ARRECADACAO_DIARIA(\n" +
                      "   ID_PLANO_DEBITO,\n" +
                      "   ID_PLANO_CREDITO,\n" +
                      "   ID_REGPLANO_DEBITO,\n" +
                      "   ID_REGPLANO_CREDITO,\n" +
                      "   ID_RECEITA,\n" +
                      "   ID_RECURSO,\n" +
                      "   ID_APLICACAO,\n" +
                      "   DATA,\n" +
                      "   MES,\n" +
                      "   VALOR,\n" +
                      "   ID_EXERCICIO,\n" +
                      "   ID_TRIBUNAL,\n" +
                      "   NATUREZA_DEBITO,\n" +
                      "   NATUREZA_CREDITO,\n" +
                      "   ID_ORGAO,\n" +
                      "   TIPO,\n" +
                      "   ID_LANCTO)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
                      "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                      "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                      "coalesce(LR.DT_REFERENCIA, V.DT_REFERENCIA, D.DATA) as DATA,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = (case D.TIPO when 'RPE' then 'REO' when 'RPA' then 'ROA' else D.TIPO end)\n" +
                      "LEFT JOIN CONTABIL_VARIACAO V ON V.ID_VARIACAO = D.ID_LANCTO\n" +
                      "where D.TIPO <> 'GEN'\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_CONCESSAO_ADIANTAMENTO with the same select as before, except
              // that DT_PAGTO now starts from the adiantamento's dt_liberacao instead of
              // DT_PRESTACAO.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  sql = "\n" +
                      "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" +
                      "ID_PLANO_DEBITO,\n" +
                      "ID_PLANO_CREDITO,\n" +
                      "ID_REGPLANO_DEBITO,\n" +
                      "ID_REGPLANO_CREDITO,\n" +
                      "ID_EMPENHO,\n" +
                      "DATA,\n" +
                      "UE,\n" +
                      "UO,\n" +
                      "ID_TIPO,\n" +
                      "CPF_CNPJ,\n" +
                      "DT_PAGTO,\n" +
                      "MES,\n" +
                      "VALOR,\n" +
                      "ID_EXERCICIO,\n" +
                      "ID_TRIBUNAL,\n" +
                      "NATUREZA_DEBITO,\n" +
                      "NATUREZA_CREDITO,\n" +
                      "ID_ORGAO,\n" +
                      "TIPO,\n" +
                      "ID_LANCTO,\n" +
                      "ID_EXERCICIO_EMP)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "case when E.ID_EMPENHO is null then AB.ID_EMPENHO else E.ID_EMPENHO end as ID_EMPENHO,\n" +
                      "E.DATA,\n" +
                      "UE.ID_TRIBUNAL as UE,\n" +
                      "UO.ID_TRIBUNAL as UO,\n" +
                      "FO.ID_TIPO,\n" +
                      "FO.CPF_CNPJ,\n" +
                      "coalesce(A.dt_liberacao, (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
                      "where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), \n" +
                      "(select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
                      "inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO \n" +
                      "inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO \n" +
                      "and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc)\n" +
                      ", \n" +
                      "AB.DATA_PAGTO) \n" +
                      "as DT_PAGTO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "D.ID_ORGAO,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO,\n" +
                      "case when E.ID_EXERCICIO is null then AB.ANO else E.ID_EXERCICIO end as ID_EXERCICIO_EMP\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                      "left join CONTABIL_ADIANTAMENTO A ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                      "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                      "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                      "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                      "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                      "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n" +
                      "or E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n" +
                      "where D.TIPO <> 'GEN'";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Widens CONTABIL_RECEITA.NOME to 150 characters and refreshes permissions after the
              // commit. The triggers removed and rebuilt here belong to CONTABIL_DESPESA.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "ALTER TABLE CONTABIL_RECEITA\n" +
                      "ALTER COLUMN NOME\n" +
                      "TYPE VARCHAR(150);";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                  UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_DESPESA");
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_ANULACAO_EMPENHO. Empenho data comes from D.ID_REGEMPENHO, and UE
              // and UO come from the ficha named on the posting.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_ANULACAO_EMPENHO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  sql = "CREATE VIEW SYRIRIA_ANULACAO_EMPENHO(\n" +
                      "    ID_PLANO_DEBITO,\n" +
                      "    ID_PLANO_CREDITO,\n" +
                      "    ID_REGPLANO_DEBITO,\n" +
                      "    ID_REGPLANO_CREDITO,\n" +
                      "    ID_EMPENHO,\n" +
                      "    DATA,\n" +
                      "    UE,\n" +
                      "    UO,\n" +
                      "    MES,\n" +
                      "    VALOR,\n" +
                      "    ID_EXERCICIO,\n" +
                      "    ID_TRIBUNAL,\n" +
                      "    NATUREZA_DEBITO,\n" +
                      "    NATUREZA_CREDITO,\n" +
                      "    ID_ORGAO,\n" +
                      "    TIPO,\n" +
                      "    ID_LANCTO)\n" +
                      "AS\n" +
                      "select\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "E.ID_EMPENHO,\n" +
                      "E.DATA,\n" +
                      "UE.ID_TRIBUNAL as UE,\n" +
                      "UO.ID_TRIBUNAL as UO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "D.ID_ORGAO,\n" +
                      "d.tIPO,\n" +
                      "D.ID_LANCTO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                      "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                      "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                      "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                      "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Rebuilds SYRIRIA_DOTACAO_UTILIZADA. Every join is a left join, so postings without
              // a ficha or plan accounts remain, with UE and UO defaulting to 0 and natureza to
              // 'D'.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "DROP VIEW SYRIRIA_DOTACAO_UTILIZADA";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();

                  // ID_DESPESA comes from the empenho's subelement. A code starting '339032' is
                  // replaced by '33903200', and any other code is cut to its first 8 characters.
                  // SUBFUNCAO is the ficha's function, and FUNCAO is that function's parent.
                  sql = "CREATE VIEW SYRIRIA_DOTACAO_UTILIZADA(\n" +
                      "    NATUREZA_DEBITO,\n" +
                      "    NATUREZA_CREDITO,\n" +
                      "    ID_REGPLANO_DEBITO,\n" +
                      "    ID_PLANO_DEBITO,\n" +
                      "    ID_PLANO_CREDITO,\n" +
                      "    ID_TRIBUNAL,\n" +
                      "    ID_RECURSO,\n" +
                      "    ID_APLICACAO,\n" +
                      "    SUBFUNCAO,\n" +
                      "    FUNCAO,\n" +
                      "    UE,\n" +
                      "    UO,\n" +
                      "    ID_DESPESA,\n" +
                      "    ID_PROGRAMA,\n" +
                      "    ID_ORGAO,\n" +
                      "    ID_PROJETO,\n" +
                      "    ID_EXERCICIO,\n" +
                      "    VALOR,\n" +
                      "    MES,\n" +
                      "    TIPO,\n" +
                      "    ID_LANCTO)\n" +
                      "AS\n" +
                      "select\n" +
                      "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                      "substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4) as ID_APLICACAO,\n" +
                      "SF.ID_FUNCAO as SUBFUNCAO,\n" +
                      "F.ID_FUNCAO as FUNCAO,\n" +
                      "coalesce(UE.ID_TRIBUNAL, 0) as UE,\n" +
                      "coalesce(UO.ID_TRIBUNAL, 0) as UO,\n" +
                      "case substring(DP.ID_DESPESA from 1 for 6) when '339032' then '33903200'\n" +
                      "else substring(DP.ID_DESPESA from 1 for 8) end as ID_DESPESA,\n" +
                      "FD.ID_PROGRAMA,\n" +
                      "D.ID_ORGAO,\n" +
                      "FD.ID_PROJETO,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "D.VALOR,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.TIPO,\n" +
                      "D.ID_LANCTO        \n" +
                      "from CONTABIL_DIARIO D\n" +
                      "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and \n" +
                      "FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                      "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                      "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                      "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and \n" +
                      "UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                      "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and \n" +
                      "UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                      "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                      "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                      "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates FROTA_AUTORIZACAO through acesso.executarSQLbd. Every exception is printed
              // and swallowed, so the step returns normally even when the table exists. The
              // generator is created by the next element.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  // Each authorisation needs a vehicle; the motorist is optional but must exist
                  // when given.
                  String sql = "CREATE TABLE FROTA_AUTORIZACAO (\n" +
                      "ID_AUTORIZACAO INTEGER NOT NULL,\n" +
                      "ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                      "ID_EXERCICIO INTEGER NOT NULL,\n" +
                      "USUARIO_SOLICITACAO VARCHAR(40),\n" +
                      "ID_VEICULO INTEGER NOT NULL,\n" +
                      "ID_MOTORISTA INTEGER,\n" +
                      "DATA DATE, \n" +
                      "CONSTRAINT PK_FROTA_AUTORIZA PRIMARY KEY (ID_AUTORIZACAO),\n" +
                      "CONSTRAINT FK_AUTORIZA_VEICULO FOREIGN KEY (ID_VEICULO) REFERENCES FROTA_VEICULO(ID_VEICULO),\n" +
                      "CONSTRAINT FK_AUTORIZA_MOTORISTA FOREIGN KEY (ID_MOTORISTA) REFERENCES FROTA_MOTORISTA(ID_MOTORISTA))";
                  acesso.executarSQLbd(sql);
                  UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_AUTORIZACAO");
                  atualizarPermissoes(acesso);
                } catch (Exception ex) {
                  ex.printStackTrace();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Creates the FROTA_AUTORIZACAO generator without a guard, committed on its own.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  String sql = "CREATE GENERATOR GEN_FROTA_AUTORIZACAO";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Recreates SYRIRIA_VENCIMENTO_EMPENHO, dropping the old view only when tabelaExiste
              // reports the name. The joins are unchanged, but VENCIMENTO now tries the VAR
              // variação, then the ABE variação, then a non-annulled liquidation, then the
              // empenho's own date.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.tabelaExiste("SYRIRIA_VENCIMENTO_EMPENHO")) {
                    String sql = "DROP VIEW SYRIRIA_VENCIMENTO_EMPENHO";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                  }

                  String sql = "CREATE VIEW SYRIRIA_VENCIMENTO_EMPENHO(\n" +
                      "    NATUREZA_DEBITO,\n" +
                      "    NATUREZA_CREDITO,\n" +
                      "    ID_REGPLANO_DEBITO,\n" +
                      "    ID_PLANO_DEBITO,\n" +
                      "    ID_REGPLANO_CREDITO,\n" +
                      "    ID_PLANO_CREDITO,\n" +
                      "    ID_TRIBUNAL,\n" +
                      "    ID_ORGAO,\n" +
                      "    ID_EMPENHO,\n" +
                      "    ID_EXERCICIO_EMPENHO,\n" +
                      "    VENCIMENTO,\n" +
                      "    UE,\n" +
                      "    UO,\n" +
                      "    ID_EXERCICIO,\n" +
                      "    MES,\n" +
                      "    VALOR,\n" +
                      "    ID_LANCTO,\n" +
                      "    TIPO)\n" +
                      "AS\n" +
                      "select \n" +
                      "case coalesce(PD.NATUREZA , '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                      "case coalesce(PC.NATUREZA , '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                      "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                      "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                      "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                      "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                      "O.ID_TRIBUNAL,\n" +
                      "D.ID_ORGAO,\n" +
                      "E.ID_EMPENHO,\n" +
                      "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n" +
                      "coalesce(coalesce(V.VENCIMENTO, (select V2.VENCIMENTO from CONTABIL_VARIACAO V2 where D.TIPO = 'ABE' and V2.ID_VARIACAO = D.ID_LANCTO)), coalesce((select first 1 L.VENCIMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N'), E.VENCIMENTO)) as VENCIMENTO,\n" +
                      "UE.ID_TRIBUNAL as UE,\n" +
                      "UO.ID_TRIBUNAL as UO,\n" +
                      "D.ID_EXERCICIO,\n" +
                      "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                      "D.VALOR,\n" +
                      "D.ID_LANCTO,\n" +
                      "D.TIPO\n" +
                      "from CONTABIL_DIARIO D\n" +
                      "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                      "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                      "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                      "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                      "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                      "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                      "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                      "left join CONTABIL_VARIACAO V on D.TIPO = 'VAR' and V.ID_VARIACAO = D.ID_LANCTO\n" +
                      "where D.TIPO <> 'GEN';\n";
                  c.createEddyStatement().executeUpdate(sql);
                  c.commit();
                  atualizarPermissoes(acesso);
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds ESTOQUE_PARAMETRO.LISTA_SAIDA_SALDO only when missing.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(!acesso.campoExiste("ESTOQUE_PARAMETRO", "LISTA_SAIDA_SALDO")) {
                    String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD LISTA_SAIDA_SALDO CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
                  }
                } finally {
                  c.close();
                }
              }
            },
            new Atualizacao() {
              // Adds AUTORIZACAO_RETORNADA only when FROTA_AUTORIZACAO exists and lacks the
              // column. The earlier CREATE may have failed silently, which is why the table check
              // is needed.
              @Override
              protected void atualizar() throws Exception {
                EddyConnection c = acesso.novaTransacao();
                try {
                  if(acesso.tabelaExiste("FROTA_AUTORIZACAO") && !acesso.campoExiste("FROTA_AUTORIZACAO", "AUTORIZACAO_RETORNADA")) {
                    String sql = "ALTER TABLE FROTA_AUTORIZACAO ADD AUTORIZACAO_RETORNADA CHAR(1);";
                    c.createEddyStatement().executeUpdate(sql);
                    c.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_AUTORIZACAO");
                  }
                } finally {
                  c.close();
                }
              }
            }
    };
  }
}
