package comum.basedados;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.usuario.v2.DlgSysdbaFirebird;
import eddydata.usuario.v2.UsuarioRotinaFirebird;

import java.awt.Frame;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Holds the ordered list of schema and data updates for this database generation. Several entries
 * depend on objects made by earlier ones: the column added at 584 needs the table created at 51,
 * and the value set at 399 needs the generator created at 382. Append new steps at the end rather
 * than inserting them in the middle.
 */
public class Atualizacoes5 {

    /**
     * Filled once in the constructor. Each element's atualizar() does one self-contained change
     * and opens and closes its own connection.
     */
    Atualizacao[] atualizacoes;

    /**
     * Delegates to Atualizacoes2 so that every step here re-applies the same grants after it
     * creates a table, column, view or generator.
     */
    static void atualizarPermissoes(final Acesso acesso) throws SQLException {
        Atualizacoes2.atualizarPermissoes(acesso);
    }

    /**
     * Every anonymous Atualizacao below captures the given acesso. The steps do nothing at
     * construction time; they only act when their atualizar() is called.
     */
    public Atualizacoes5(final Acesso acesso) {
        //Toda alteração de banco deve ser posta nesse vetor.
        atualizacoes = new Atualizacao[]{
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            // Each step gets its own transaction from acesso, so a failure rolls
                            // back or leaves uncommitted only that step's pending work.
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // For 2013 annulments that have no id_aplicacao13, this copies the
                                // highest non-null value from a non-annulled liquidation of the
                                // same regempenho. If no such liquidation exists, the subquery
                                // yields null and the row stays null.
                                String sql = "update contabil_liquidacao l set l.id_aplicacao13 = \n"
                                        + "(select max(ll.id_aplicacao13) from contabil_liquidacao ll where ll.id_regempenho = l.id_regempenho and ll.anulacao = 'N' and ll.id_aplicacao13 is not null)\n"
                                        + "where extract(year from l.data) = 2013 and l.anulacao = 'S'\n"
                                        + "and l.id_aplicacao13 is null";
                                conexao.createEddyStatement().executeUpdate(sql);
                                // The update must be committed before the grants and triggers are
                                // rebuilt, because those run through acesso and not through this
                                // connection.
                                conexao.commit();
                                atualizarPermissoes(acesso);
                                // Triggers are rebuilt after the grants so that they cover the
                                // table as it now stands.
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            // Guarded by the table check, so rerunning this step does not
                            // re-execute the creation script.
                            if (!acesso.tabelaExiste("CONTABIL_PRELIQUIDACAO")) {
                                String sql = Util.lerTxt("/comum/basedados/sql/contabil_preliquidacao.sql", getClass());
                                // The batch runs through acesso itself, which is why this step
                                // opens no connection of its own.
                                Util.executarSQLbdLote(acesso, sql, false);
                                // Triggers are created only once the table exists, so this must
                                // follow the batch.
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PRELIQUIDACAO");
                                atualizarPermissoes(acesso);
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Each column gets its own existence check, so a database that
                                // already has one of the two columns still gets the other.
                                if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "TIPO_DOCUMENTO")) {
                                    // The trailing semicolon is passed to the driver as part of
                                    // the statement text.
                                    String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD TIPO_DOCUMENTO INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    // The DDL is committed immediately, so the column exists
                                    // before campoExiste is asked about the next column.
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                                }
                                if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "MODELO_NF")) {
                                    String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD MODELO_NF VARCHAR(150);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // This scans 2013 receipt entries whose history starts with
                                // 'RETENÇÃO' and tries to link each one to a commitment number
                                // taken from the history text.
                                String sql = "select l.HISTORICO, l.ID_ORGAO, l.ID_LANCTO, l.TIPO from CONTABIL_LANCTO_RECEITA l "
                                        + "where l.HISTORICO like 'RETENÇÃO%' and l.ID_EXERCICIO = 2013";
                                ResultSet qry = conexao.createEddyStatement().executeQuery(sql);
                                while (qry.next()) {
                                    // Stripping every non-digit keeps only the number: a history
                                    // of "RETENÇÃO EMP 123/12" becomes "12312". A history with no
                                    // digits becomes "" and the row is skipped.
                                    String numero_empenho = qry.getString("HISTORICO").replaceAll("\\D", "");
                                    // An empty string would produce "ID_EMPENHO = " with no value,
                                    // which is not valid SQL, so such rows must be skipped.
                                    if (!numero_empenho.equals("")) {
                                        // The digits are concatenated into the SQL without quotes,
                                        // so the value is compared as a number. This lookup
                                        // searches only type 'EMR' commitments from exercise 2012
                                        // of the same órgão.
                                        sql = "select e.ID_REGEMPENHO from CONTABIL_EMPENHO e where e.ID_EMPENHO = " + numero_empenho
                                                + " and e.TIPO_DESPESA in ('EMR') and e.ID_EXERCICIO = 2012 and e.ID_ORGAO = " + Util.quotarStr(qry.getString("ID_ORGAO"));
                                        ResultSet qry_emp = conexao.createEddyStatement().executeQuery(sql);
                                        // Only the first matching commitment is used. If none
                                        // matches, the entry is left unchanged.
                                        if (qry_emp.next()) {
                                            // There is no space before "where" in this string. The
                                            // result reads "...= 45where ID_LANCTO", and the
                                            // statement depends on the database tokenizer
                                            // splitting the number from the keyword.
                                            sql = "update CONTABIL_LANCTO_RECEITA set ID_REGEMPENHO = " + qry_emp.getString(1) + "where ID_LANCTO = "
                                                    + qry.getString("ID_LANCTO") + " and TIPO = " + Util.quotarStr(qry.getString("TIPO"));
                                            conexao.createEddyStatement().executeUpdate(sql);
                                        }
                                        // Closing through getStatement releases the inner
                                        // statement on each pass, so statements do not pile up
                                        // across the loop.
                                        qry_emp.getStatement().close();
                                    }
                                }
                                qry.getStatement().close();
                            } finally {
                                // The commit sits in finally, so any updates done before an
                                // exception are still committed when the step fails partway.
                                conexao.commit();
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Same pass as the one above, but it only revisits entries still
                                // at ID_REGEMPENHO = 0, meaning the ones the earlier step did not
                                // link.
                                String sql = "select l.HISTORICO, l.ID_ORGAO, l.ID_LANCTO, l.TIPO from CONTABIL_LANCTO_RECEITA l "
                                        + "where l.HISTORICO like 'RETENÇÃO%' and l.ID_EXERCICIO = 2013 and l.ID_REGEMPENHO = 0";
                                ResultSet qry = conexao.createEddyStatement().executeQuery(sql);
                                while (qry.next()) {
                                    String numero_empenho = qry.getString("HISTORICO").replaceAll("\\D", "");
                                    if (!numero_empenho.equals("")) {
                                        // This lookup matches type 'EMO' commitments from 2013
                                        // instead of 'EMR' commitments from 2012.
                                        sql = "select e.ID_REGEMPENHO from CONTABIL_EMPENHO e where e.ID_EMPENHO = " + numero_empenho
                                                + " and e.TIPO_DESPESA in ('EMO') and e.ID_EXERCICIO = 2013 and e.ID_ORGAO = " + Util.quotarStr(qry.getString("ID_ORGAO"));
                                        ResultSet qry_emp = conexao.createEddyStatement().executeQuery(sql);
                                        if (qry_emp.next()) {
                                            sql = "update CONTABIL_LANCTO_RECEITA set ID_REGEMPENHO = " + qry_emp.getString(1) + "where ID_LANCTO = "
                                                    + qry.getString("ID_LANCTO") + " and TIPO = " + Util.quotarStr(qry.getString("TIPO"));
                                            conexao.createEddyStatement().executeUpdate(sql);
                                        }
                                        qry_emp.getStatement().close();
                                    }
                                }
                                qry.getStatement().close();
                            } finally {
                                conexao.commit();
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The third pass over entries still unlinked after the two passes
                                // above.
                                String sql = "select l.HISTORICO, l.ID_ORGAO, l.ID_LANCTO, l.TIPO from CONTABIL_LANCTO_RECEITA l "
                                        + "where l.HISTORICO like 'RETENÇÃO%' and l.ID_EXERCICIO = 2013 and l.ID_REGEMPENHO = 0";
                                ResultSet qry = conexao.createEddyStatement().executeQuery(sql);
                                while (qry.next()) {
                                    String numero_empenho = qry.getString("HISTORICO").replaceAll("\\D", "");
                                    if (!numero_empenho.equals("")) {
                                        // This lookup matches 'EMR' commitments from any exercise
                                        // before 2012. If several match, only the first row
                                        // returned is used.
                                        sql = "select e.ID_REGEMPENHO from CONTABIL_EMPENHO e where e.ID_EMPENHO = " + numero_empenho
                                                + " and e.TIPO_DESPESA in ('EMR') and e.ID_EXERCICIO < 2012 and e.ID_ORGAO = " + Util.quotarStr(qry.getString("ID_ORGAO"));
                                        ResultSet qry_emp = conexao.createEddyStatement().executeQuery(sql);
                                        if (qry_emp.next()) {
                                            sql = "update CONTABIL_LANCTO_RECEITA set ID_REGEMPENHO = " + qry_emp.getString(1) + "where ID_LANCTO = "
                                                    + qry.getString("ID_LANCTO") + " and TIPO = " + Util.quotarStr(qry.getString("TIPO"));
                                            conexao.createEddyStatement().executeUpdate(sql);
                                        }
                                        qry_emp.getStatement().close();
                                    }
                                }
                                qry.getStatement().close();
                            } finally {
                                conexao.commit();
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The table check comes first because this table is absent in
                                // databases that do not have the procurement module. campoExiste
                                // is asked only when the table exists.
                                if (acesso.tabelaExiste("LICITACAO_PROPONENTE")
                                        && !acesso.campoExiste("LICITACAO_PROPONENTE", "EPP_ME")) {
                                    String sql = "ALTER TABLE LICITACAO_PROPONENTE ADD EPP_ME INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_PROPONENTE");
                                }
                            } finally {
                                // This commit in finally is harmless when nothing ran, and it also
                                // commits the DDL when it did run.
                                conexao.commit();
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_PAGAMENTO", "TIPO_DOCUMENTO")) {
                                    String sql = "ALTER TABLE CONTABIL_PAGAMENTO ADD TIPO_DOCUMENTO INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PAGAMENTO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // No existence check is made. The generator is created
                                // unconditionally, so on a database that already has it this
                                // statement throws.
                                String sql = "CREATE GENERATOR GEN_PRELIQUIDACAO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The same table-then-column guard as at 174, for another
                                // procurement table.
                                if (acesso.tabelaExiste("LICITACAO_CONFIGURACAO")
                                        && !acesso.campoExiste("LICITACAO_CONFIGURACAO", "UTILIZAR_PREGAO_PRESENCIAL")) {
                                    String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD UTILIZAR_PREGAO_PRESENCIAL INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_CONFIGURACAO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            // The clone will later log in as SYSDBA, while the original acesso
                            // stays with the normal user.
                            Acesso aSysdba = acesso.clone();
                            EddyConnection conexao = acesso.novaTransacao();
                            String sysdbaPassword;
                            try {
                                // The password is obtained over a short-lived user connection,
                                // which is closed before the SYSDBA login is made.
                                sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(acesso, conexao, (Frame) null);
                            } finally {
                                conexao.close();
                            }
                            // From here on aSysdba is the administrator session, and all the
                            // grants below run through it.
                            Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);
                            conexao = aSysdba.novaTransacao();
                            // The progress dialog has no owner, so it is centered on the screen.
                            DlgProgresso dlg = new DlgProgresso(null);
                            try {
                                // Concede a PUBLIC acesso a todas as tabelas que não são do sistema
                                String sql = "select rdb$relation_name from rdb$relations\n"
                                        + "where rdb$system_flag = 0;";
                                ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
                                dlg.getLabel().setText("Atualizando registros. Aguarde...");
                                dlg.setLocationRelativeTo(null);
                                // Moves the dialog down by its own height so that it sits just
                                // below the screen center.
                                dlg.setLocation(dlg.getLocation().x, dlg.getLocation().y + dlg.getHeight());
                                dlg.setVisible(true);
                                dlg.setMinProgress(0);
                                // The maximum comes from a separate count over the same filter, so
                                // that the bar reaches its end as the last relation is processed.
                                dlg.setMaxProgress(aSysdba.getPrimeiroValorInt(conexao, "select count(0) from rdb$relations where rdb$system_flag = 0;"));
                                int progress = 0;
                                while (rs.next()) {
                                    // Each GRANT runs in its own fresh transaction, so one
                                    // relation's grant is committed even if a later one fails.
                                    EddyConnection conexao2 = aSysdba.novaTransacao();
                                    dlg.setProgress(progress);
                                    // Relation names are concatenated without quoting, so a name
                                    // that needs quoting in Firebird would break the statement.
                                    sql = "GRANT SELECT, INSERT, DELETE, REFERENCES, UPDATE ON " + rs.getString(1) + " TO PUBLIC";
                                    conexao2.createEddyStatement().executeUpdate(sql);
                                    conexao2.commit();
                                    conexao2.close();
                                    // progress is updated before the grant of each row, so the bar
                                    // shows how many relations were done before the current one.
                                    progress++;
                                }
                            } finally {
                                conexao.close();
                                aSysdba.desconectar();
                                // The dialog is disposed in finally, so it never stays on screen
                                // after a failure.
                                dlg.dispose();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The three columns are checked independently, so a partial
                                // earlier run can be completed safely.
                                if (!acesso.campoExiste("CONTABIL_RESERVA", "ID_PROCESSO")) {
                                    String sql = "ALTER TABLE CONTABIL_RESERVA ADD ID_PROCESSO VARCHAR(15);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_RESERVA", "DT_ADJUDICA")) {
                                    String sql = "ALTER TABLE CONTABIL_RESERVA ADD DT_ADJUDICA DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_RESERVA", "VL_ADJUDICA")) {
                                    String sql = "ALTER TABLE CONTABIL_RESERVA ADD VL_ADJUDICA NUMERIC(18,2);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                // Grants and triggers are rebuilt even when no column was added.
                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESERVA");
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_VPDADIANTA")) {
                                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_VPDADIANTA INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_ORDEM_PAGTO", "EXPORTADO_OBN601")) {
                                    String sql = "ALTER TABLE CONTABIL_ORDEM_PAGTO ADD EXPORTADO_OBN601 CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                // The generator is created on every run with no existence check,
                                // unlike the column above it.
                                String sql = "CREATE GENERATOR GEN_OP_OBN601_ARQ;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ORDEM_PAGTO");
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("EXERCICIO", "PUBLICA_REO")) {
                                    String sql = "ALTER TABLE EXERCICIO ADD PUBLICA_REO VARCHAR(50);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_BANCO", "CONTRATO_OBN")) {
                                    String sql = "ALTER TABLE CONTABIL_BANCO ADD CONTRATO_OBN VARCHAR(9);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                // Same unguarded generator creation as at 331.
                                String sql = "CREATE GENERATOR GEN_OP_OBN601_REM;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Creates the generator that the next step positions past the
                                // current maximum. The order of these two steps matters.
                                String sql = "CREATE GENERATOR GEN_ID_FROTA_VIAGEM";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_VIAGEM")) {
                                    // max() on an empty table returns one row holding null. getInt
                                    // turns that null into 0, so the generator is set to 1.
                                    String sql = "select max(ID_VIAGEM) from FROTA_VIAGEM";
                                    ResultSet qry = conexao.createEddyStatement().executeQuery(sql);
                                    if (qry.next()) {
                                        // The generator is set to max + 1: if the largest
                                        // ID_VIAGEM is 57, it is set to 58.
                                        sql = "SET GENERATOR GEN_ID_FROTA_VIAGEM TO " + (qry.getInt(1)+1);
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The column moves from CONTABIL_BANCO to CONTABIL_CONTA. The old
                                // column is dropped only when the new one was just added and the
                                // old one still exists.
                                if (!acesso.campoExiste("CONTABIL_CONTA", "CONTRATO_OBN")) {
                                    String sql = "ALTER TABLE CONTABIL_CONTA ADD CONTRATO_OBN VARCHAR(9);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    if (acesso.campoExiste("CONTABIL_BANCO", "CONTRATO_OBN")) {
                                        // Any data in CONTABIL_BANCO.CONTRATO_OBN is dropped
                                        // without being copied into the new column.
                                        sql = "ALTER TABLE CONTABIL_BANCO DROP CONTRATO_OBN;";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();
                                    }
                                }
                                if (!acesso.campoExiste("CONTABIL_TRANSF_RECURSO", "EXPORTADO_OBN601")) {
                                    String sql = "ALTER TABLE CONTABIL_TRANSF_RECURSO ADD EXPORTADO_OBN601 CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_TRANSF_AUTORIZA", "EXPORTADO_OBN601")) {
                                    String sql = "ALTER TABLE CONTABIL_TRANSF_AUTORIZA ADD EXPORTADO_OBN601 CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_RECURSO");
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_AUTORIZA");
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Only TIPO is checked. If TIPO exists, ID_LANCTO and the foreign
                                // key are assumed to exist as well.
                                if (!acesso.campoExiste("CONTABIL_CONVENIO_PREST", "TIPO")) {
                                    String sql = "ALTER TABLE CONTABIL_CONVENIO_PREST ADD TIPO CHAR(3);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    sql = "ALTER TABLE CONTABIL_CONVENIO_PREST ADD ID_LANCTO INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    // The composite foreign key is added only after both columns
                                    // exist, because the constraint refers to them.
                                    sql = "ALTER TABLE CONTABIL_CONVENIO_PREST "
                                            + "ADD FOREIGN KEY (TIPO, ID_LANCTO) REFERENCES CONTABIL_LANCTO_RECEITA(TIPO, ID_LANCTO)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_EMPENHO", "DT_RETENCAO")) {
                                    String sql = "ALTER TABLE CONTABIL_EMPENHO ADD DT_RETENCAO DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_DOMICILIO")) {
                                    String sql = "ALTER TABLE CONTABIL_EVENTO ADD REQUER_DOMICILIO VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_CONTA")) {
                                    String sql = "ALTER TABLE CONTABIL_VARIACAO ADD ID_CONTA INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMPENHO");
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_VARIACAO");
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The column and its foreign key are added together, both under
                                // the single check on the column.
                                if (!acesso.campoExiste("CONTABIL_CONVENIO_PREST", "ID_REGEMPENHO")) {
                                    String sql = "ALTER TABLE CONTABIL_CONVENIO_PREST ADD ID_REGEMPENHO INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    sql = "ALTER TABLE CONTABIL_CONVENIO_PREST "
                                            + "ADD FOREIGN KEY (ID_REGEMPENHO) REFERENCES CONTABIL_EMPENHO(ID_REGEMPENHO)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The eventos script runs only once here, when CONTABIL_EVENTO13
                                // is missing. Later steps (1650, 2338) rerun it only when the
                                // table exists.
                                if (!acesso.tabelaExiste("CONTABIL_EVENTO13")) {
                                    String sql = Util.lerTxt("/comum/basedados/sql/eventos.sql", getClass());
                                    Util.executarSQLbdLote(acesso, sql, false);
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // No existence check is made. The table is created on every run,
                                // and the statement throws if the table is already there.
                                String sql = "create table CONTABIL_CONTRATO_EMAIL (\n"
                                        + "ID_EMAIL integer not null,\n"
                                        + "ID_CONTRATO varchar(16) not null,\n"
                                        + "ID_ORGAO varchar(8) not null,\n"
                                        + "NOME varchar(100) not null,\n"
                                        + "EMAIL varchar(100) not null,\n"
                                        + "constraint \"PK_CONTABIL_CONTRATO_EMAIL\" primary key (ID_EMAIL),\n"
                                        + "constraint \"FK_CONTABIL_CONTRATO_EMAIL\" foreign key\n"
                                        + "     (ID_CONTRATO, ID_ORGAO) references CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO)\n"
                                        + "     on update cascade\n"
                                        + ")";
                                // The table and the generator are created in the same transaction
                                // and committed together.
                                conexao.createEddyStatement().executeUpdate(sql);
                                sql = "CREATE GENERATOR GEN_CONTABIL_CONTRATO_EMAIL;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_EMAIL");
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_CONTRATO", "ENVIAR_EMAIL")) {
                                    String sql = "ALTER TABLE CONTABIL_CONTRATO ADD ENVIAR_EMAIL CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_CONTRATO", "EMAIL_ENVIADO")) {
                                    String sql = "ALTER TABLE CONTABIL_CONTRATO ADD EMAIL_ENVIADO VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                                // This extra commit covers anything left open on this connection
                                // after the grants.
                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Depends on CONTABIL_PRELIQUIDACAO, which is created in the
                                // second step of this list.
                                if (!acesso.campoExiste("CONTABIL_PRELIQUIDACAO", "ID_LIQUIDACAO")) {
                                    String sql = "ALTER TABLE CONTABIL_PRELIQUIDACAO ADD ID_LIQUIDACAO INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    sql = "ALTER TABLE CONTABIL_PRELIQUIDACAO "
                                            + "ADD FOREIGN KEY (ID_LIQUIDACAO) REFERENCES CONTABIL_LIQUIDACAO(ID_LIQUIDACAO)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // When the table already exists, creation and its triggers are
                                // skipped, but the generator below is still attempted.
                                if (!acesso.tabelaExiste("FORNECEDOR_CONTA")) {
                                    String sql = "CREATE TABLE FORNECEDOR_CONTA (\n"
                                            + "  ID_FORNECEDOR_CONTA INTEGER NOT NULL,\n"
                                            + "  BANCO VARCHAR(10),\n"
                                            + "  AGENCIA VARCHAR(10),\n"
                                            + "  CONTA VARCHAR(20),\n"
                                            + "  TIPO_CONTA INTEGER,\n"
                                            + "  ATIVO CHAR(1),\n"
                                            + "  ID_RECURSO VARCHAR(9),\n"
                                            + "  ID_FORNECEDOR INTEGER NOT NULL,\n"
                                            + "  ID_ORGAO VARCHAR(8) NOT NULL\n\n\n"
                                            + ",CONSTRAINT PK_FORNECEDOR_CONTA PRIMARY KEY (ID_FORNECEDOR_CONTA)\n\n"
                                            + ",CONSTRAINT FK_FORNECEDOR_CONTA FOREIGN KEY (ID_ORGAO,ID_FORNECEDOR) REFERENCES FORNECEDOR(ID_ORGAO,ID_FORNECEDOR)\n\n"
                                            + ",CONSTRAINT FK_FORNECEDOR_CONTA1 FOREIGN KEY (ID_RECURSO) REFERENCES CONTABIL_RECURSO(ID_RECURSO))";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_CONTA");
                                }
                                // This generator creation runs whether or not the table was just
                                // created.
                                String sql = "CREATE GENERATOR GEN_FORNECEDOR_CONTA";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                if (!acesso.campoExiste("FORNECEDOR", "MULTIPLAS_CONTAS")) {
                                    sql = "ALTER TABLE FORNECEDOR ADD MULTIPLAS_CONTAS CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    // The triggers rebuilt here are for FORNECEDOR_CONTA, not for
                                    // FORNECEDOR, even though FORNECEDOR is the table that just
                                    // got the column.
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_CONTA");
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Changes the column type in place with no check, so this runs
                                // every time the step is executed.
                                String sql = "ALTER TABLE CONTABIL_CONVENIO\n"
                                        + "ALTER COLUMN TIPO_CONVENIO\n"
                                        + "TYPE CHAR(2);";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.tabelaExiste("CONTABIL_RECEITA13")) {
                                    String sql = Util.lerTxt("/comum/basedados/sql/subalinea.sql", getClass());
                                    Util.executarSQLbdLote(acesso, sql, false);
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The same script runs again later at 1274. Steps may rerun a
                                // script to refresh views.
                                String sql = Util.lerTxt("/comum/basedados/sql/view_syriria_2013.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_RESERVA", "OUTROS")) {
                                    String sql = "ALTER TABLE CONTABIL_RESERVA ADD OUTROS VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // EMAIL_ENVIADO2 is a separate flag from EMAIL_ENVIADO, which is
                                // added at 568.
                                if (!acesso.campoExiste("CONTABIL_CONTRATO", "EMAIL_ENVIADO2")) {
                                    String sql = "ALTER TABLE CONTABIL_CONTRATO ADD EMAIL_ENVIADO2 CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The foreign key is added only if the table exists. There is no
                                // check for whether the constraint already exists.
                                if (acesso.tabelaExiste("CONTABIL_EVENTO_ITEM13")) {
                                    String sql = "alter table CONTABIL_EVENTO_ITEM13\n\n"
                                            + "add constraint FK_CONTABIL_EVENTO_ITEM13_1\n\n"
                                            + "foreign key (ID_EVENTO,TIPO_EVENTO)\n\n"
                                            + "references CONTABIL_EVENTO13(ID_EVENTO,TIPO_EVENTO)\n\n"
                                            + "on update CASCADE";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                                conexao.commit();

                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // DROP VIEW has no existence check here, so it throws when the
                                // view is absent.
                                String sql = "DROP VIEW SYRIRIA_PRE_EMPENHO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_PRE_EMPENHO (NATUREZA_DEBITO, NATUREZA_CREDITO, \n"
                                        + "    ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_PLANO_DEBITO, ID_PLANO_CREDITO, \n"
                                        + "    ID_TRIBUNAL, ID_RECURSO, ID_APLICACAO, SUBFUNCAO, FUNCAO, ID_FICHA, UE, UO, \n"
                                        + "    ID_DESPESA, ID_REGSUBFUNC, ID_REGFUNCAO, ID_REGDESPESA, ID_PROGRAMA, \n"
                                        + "    ID_PROCESSO, ID_PROJETO, DATA, ID_ORGAO, MES, ID_EXERCICIO, VALOR\n"
                                        + "    )\n"
                                        + "AS  \n"
                                        + "select\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "substring(FD.ID_RECURSO from 1 for 2) as ID_RECURSO,\n"
                                        + "substring(FD.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4) as ID_APLICACAO,\n"
                                        + "SF.ID_FUNCAO as SUBFUNCAO,\n"
                                        + "F.ID_FUNCAO as FUNCAO,\n"
                                        + "FD.ID_FICHA,\n"
                                        + "UE.ID_TRIBUNAL as UE,\n"
                                        + "UO.ID_TRIBUNAL as UO,\n"
                                        + "EL.ID_DESPESA,\n"
                                        + "FD.ID_REGFUNCAO as ID_REGSUBFUNC,\n"
                                        + "F.ID_REGFUNCAO,\n"
                                        + "FD.ID_REGDESPESA,\n"
                                        + "FD.ID_PROGRAMA,\n"
                                        + "coalesce(E.ID_PROCESSO, R.ID_PROCESSO) as ID_PROCESSO,\n"
                                        + "FD.ID_PROJETO,\n"
                                        + "D.DATA,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "D.VALOR\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                                        + "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                                        + "left join CONTABIL_DESPESA EL on EL.ID_REGDESPESA = DP.ID_PARENTE\n"
                                        + "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                                        + "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                                        + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                                        + "left join CONTABIL_RESERVA R on R.ID_RESERVA = D.ID_LANCTO and D.TIPO = 'RDO'\n"
                                        + "where D.TIPO <> 'GEN';\n";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                // The view is dropped and recreated, so its grants must be issued
                                // again each time. Both the system role and PUBLIC receive them.
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PRE_EMPENHO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PRE_EMPENHO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // tabelaExiste is used to detect the view, and the DROP runs only
                                // when it answers true.
                                if (acesso.tabelaExiste("SYRIRIA_DOMICILIO_BANCARIO")) {
                                    String sql = "DROP VIEW SYRIRIA_DOMICILIO_BANCARIO;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                String sql = "CREATE VIEW SYRIRIA_DOMICILIO_BANCARIO (ID_PLANO_DEBITO, ID_PLANO_CREDITO, \n"
                                        + "    ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, COD_BANCO, AGENCIA, \n"
                                        + "    DIGITO_AGENCIA, DIGITO_CORRENTE, NUMERO, COD_BANCO_DEST, AGENCIA_DEST, \n"
                                        + "    DIGITO_AGENCIA_DEST, DIGITO_CORRENTE_DEST, NUMERO_DEST, MES, VALOR, \n"
                                        + "    ID_EXERCICIO, ID_TRIBUNAL, NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, \n"
                                        + "    TIPO, ID_LANCTO)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(B.COD_BANCO, bv.COD_BANCO) AS COD_BANCO,\n"
                                        + "coalesce(C.AGENCIA, cv.AGENCIA) AS AGENCIA,\n"
                                        + "coalesce(C.DIGITO_AGENCIA, cv.DIGITO_AGENCIA) as DIGITO_AGENCIA,\n"
                                        + "coalesce(C.DIGITO_CONTA, cv.DIGITO_CONTA) as DIGITO_CORRENTE,\n"
                                        + "coalesce(C.NUMERO, cv.NUMERO) AS NUMERO,\n"
                                        + "B1.COD_BANCO as COD_BANCO_DEST,\n"
                                        + "C1.AGENCIA as AGENCIA_DEST,\n"
                                        + "coalesce(C1.DIGITO_AGENCIA, '') as DIGITO_AGENCIA_DEST,\n"
                                        + "coalesce(C1.DIGITO_CONTA, '') as DIGITO_CORRENTE_DEST,\n"
                                        + "C1.NUMERO as NUMERO_DEST,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                                        + "left join CONTABIL_CONTA CV on CV.ID_CONTA = V.ID_CONTA and cv.ID_ORGAO = v.ID_ORGAO\n"
                                        + "left join CONTABIL_BANCO bv on bv.ID_BANCO = cv.ID_BANCO\n"
                                        + "left join CONTABIL_CONTA C1 on C1.ID_CONTA = D.ID_CONTA_DEST and C1.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n"
                                        + "left join CONTABIL_BANCO B1 on B1.ID_BANCO = C1.ID_BANCO\n"
                                        + "left join CONTABIL_CONTA C on C.ID_CONTA = D.ID_CONTA and C.ID_ORGAO = D.ID_ORGAO_CONTA\n"
                                        + "left join CONTABIL_BANCO B on B.ID_BANCO = C.ID_BANCO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_DOMICILIO_BANCARIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_DOMICILIO_BANCARIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "CONTROLE_CONSERVACAO")) {
                                    String sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD CONTROLE_CONSERVACAO CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // This recreates the same view as the step at 810. Both guard the
                                // drop the same way.
                                if (acesso.tabelaExiste("SYRIRIA_DOMICILIO_BANCARIO")) {
                                    String sql = "DROP VIEW SYRIRIA_DOMICILIO_BANCARIO;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                String sql = "CREATE VIEW SYRIRIA_DOMICILIO_BANCARIO (ID_PLANO_DEBITO, ID_PLANO_CREDITO, \n"
                                        + "    ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, COD_BANCO, AGENCIA, \n"
                                        + "    DIGITO_AGENCIA, DIGITO_CORRENTE, NUMERO, COD_BANCO_DEST, AGENCIA_DEST, \n"
                                        + "    DIGITO_AGENCIA_DEST, DIGITO_CORRENTE_DEST, NUMERO_DEST, MES, VALOR, \n"
                                        + "    ID_EXERCICIO, ID_TRIBUNAL, NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, \n"
                                        + "    TIPO, ID_LANCTO)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(B.COD_BANCO, bv.COD_BANCO) AS COD_BANCO,\n"
                                        + "coalesce(C.AGENCIA, cv.AGENCIA) AS AGENCIA,\n"
                                        + "coalesce(C.DIGITO_AGENCIA, cv.DIGITO_AGENCIA) as DIGITO_AGENCIA,\n"
                                        + "coalesce(C.DIGITO_CONTA, cv.DIGITO_CONTA) as DIGITO_CORRENTE,\n"
                                        + "coalesce(C.NUMERO, cv.NUMERO) AS NUMERO,\n"
                                        + "B1.COD_BANCO as COD_BANCO_DEST,\n"
                                        + "C1.AGENCIA as AGENCIA_DEST,\n"
                                        + "coalesce(C1.DIGITO_AGENCIA, '') as DIGITO_AGENCIA_DEST,\n"
                                        + "coalesce(C1.DIGITO_CONTA, '') as DIGITO_CORRENTE_DEST,\n"
                                        + "C1.NUMERO as NUMERO_DEST,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                                        + "left join CONTABIL_CONTA CV on CV.ID_CONTA = V.ID_CONTA and cv.ID_ORGAO = v.ID_ORGAO\n"
                                        + "left join CONTABIL_BANCO bv on bv.ID_BANCO = cv.ID_BANCO\n"
                                        + "left join CONTABIL_CONTA C1 on C1.ID_CONTA = D.ID_CONTA_DEST and C1.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n"
                                        + "left join CONTABIL_BANCO B1 on B1.ID_BANCO = C1.ID_BANCO\n"
                                        + "left join CONTABIL_CONTA C on C.ID_CONTA = D.ID_CONTA and C.ID_ORGAO = D.ID_ORGAO_CONTA\n"
                                        + "left join CONTABIL_BANCO B on B.ID_BANCO = C.ID_BANCO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_DOMICILIO_BANCARIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_DOMICILIO_BANCARIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Unguarded drop, the same as at 740.
                                String sql = "DROP VIEW SYRIRIA_EMISSAO_EMPENHO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_EMISSAO_EMPENHO (NATUREZA_DEBITO, NATUREZA_CREDITO, \n"
                                        + "    ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_PLANO_DEBITO, ID_PLANO_CREDITO, \n"
                                        + "    ID_TRIBUNAL, ID_RECURSO, ID_APLICACAO, SUBFUNCAO, FUNCAO, UE, UO, \n"
                                        + "    ID_DESPESA, ID_REGSUBFUNC, ID_REGFUNCAO, ID_REGDESPESA, ID_PROGRAMA, \n"
                                        + "    ID_PROJETO, TIPO, ID_FORNECEDOR, ID_TIPO, ID_LICITACAO, ID_MODALIDADE, \n"
                                        + "    DATA, ID_REGEMPENHO, ID_EXERCICIO_EMPENHO, TIPO_EMPENHO, CPF_CNPJ, \n"
                                        + "    ID_ORGAO, ID_EMPENHO, ID_EXERCICIO, MES, VALOR)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "PD.ID_REGPLANO AS ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO AS ID_REGPLANO_CREDITO,\n"
                                        + "PD.ID_PLANO AS ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO AS ID_PLANO_CREDITO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n"
                                        + "substring(D.ID_APLICACAO from 3 for 3) || '00' as ID_APLICACAO,\n"
                                        + "SF.ID_FUNCAO as SUBFUNCAO,\n"
                                        + "F.ID_FUNCAO as FUNCAO,\n"
                                        + "UE.ID_TRIBUNAL as UE,\n"
                                        + "UO.ID_TRIBUNAL as UO,\n"
                                        + "case substring(DP.ID_DESPESA from 1 for 6) when '339032' then '33903200' else DP.ID_DESPESA end as ID_DESPESA,\n"
                                        + "FD.ID_REGFUNCAO as ID_REGSUBFUNC,\n"
                                        + "F.ID_REGFUNCAO,\n"
                                        + "FD.ID_REGDESPESA,\n"
                                        + "FD.ID_PROGRAMA,\n"
                                        + "FD.ID_PROJETO,\n"
                                        + "case when E.ID_APLICACAO = '04' then 'A' else 'N' end as TIPO,\n"
                                        + "E.ID_FORNECEDOR,\n"
                                        + "FO.ID_TIPO,\n"
                                        + "coalesce(E.ID_LICITACAO, EMO.ID_LICITACAO) as ID_LICITACAO,\n"
                                        + "coalesce(E.ID_MODALIDADE, EMO.ID_MODALIDADE) as ID_MODALIDADE,\n"
                                        + "E.DATA,\n"
                                        + "E.ID_REGEMPENHO,\n"
                                        + "E.ID_EXERCICIO AS ID_EXERCICIO_EMPENHO,\n"
                                        + "E.TIPO_EMPENHO,\n"
                                        + "FO.CPF_CNPJ,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "E.ID_EMPENHO,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                                        + "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                                        + "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                                        + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_EMPENHO EMO on EMO.ID_EMPENHO = E.ID_EMPENHO and EMO.NUMERO = 0 and EMO.ID_ORGAO = E.ID_ORGAO and EMO.ID_EXERCICIO = E.ID_EXERCICIO and EMO.TIPO_DESPESA = ('EM' || substring(E.TIPO_DESPESA from 3 for 1))\n"
                                        + "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                                        + "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_EMISSAO_EMPENHO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_EMISSAO_EMPENHO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                // A second PUBLIC grant without the grant option follows the one
                                // with it.
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_EMISSAO_EMPENHO TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_TRANSF_BANCARIA", "ID_RECEITA")) {
                                    String sql = "alter table CONTABIL_TRANSF_BANCARIA add ID_RECEITA varchar(10)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Unguarded drop. The view must exist before this step runs.
                                String sql = "DROP VIEW SYRIRIA_VENCIMENTO_EMPENHO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_VENCIMENTO_EMPENHO (NATUREZA_DEBITO, NATUREZA_CREDITO, \n"
                                        + "    ID_REGPLANO_DEBITO, ID_PLANO_DEBITO, ID_REGPLANO_CREDITO, ID_PLANO_CREDITO, \n"
                                        + "    ID_TRIBUNAL, ID_ORGAO, ID_EMPENHO, ID_EXERCICIO_EMPENHO, VENCIMENTO, UE, \n"
                                        + "    UO, ID_EXERCICIO, MES, VALOR, ID_LANCTO, TIPO)\n"
                                        + "AS  \n"
                                        + "select \n"
                                        + "case coalesce(PD.NATUREZA , '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA , '') when '' then 'D' else PD.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "E.ID_EMPENHO,\n"
                                        + "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n"
                                        + "coalesce(coalesce(V.VENCIMENTO, (select V2.VENCIMENTO from CONTABIL_VARIACAO V2 where D.TIPO = 'ABE' and V2.ID_VARIACAO = D.ID_LANCTO and EXTRACT(month from V2.DATA) <= D.MES)), \n"
                                        + "coalesce((select first 1 L.VENCIMENTO from CONTABIL_LIQUIDACAO L \n"
                                        + "where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N'), E.VENCIMENTO)) as VENCIMENTO,\n"
                                        + "UE.ID_TRIBUNAL as UE,\n"
                                        + "UO.ID_TRIBUNAL as UO,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_LANCTO,\n"
                                        + "D.TIPO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                                        + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                                        + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                                        + "left join CONTABIL_VARIACAO V on D.TIPO = 'VAR' and V.ID_VARIACAO = D.ID_LANCTO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_VENCIMENTO_EMPENHO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_VENCIMENTO_EMPENHO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Unguarded drop. This version also joins variations for 'ABE'
                                // entries (see 1157).
                                String sql = "DROP VIEW SYRIRIA_DOMICILIO_BANCARIO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_DOMICILIO_BANCARIO (ID_PLANO_DEBITO, ID_PLANO_CREDITO, \n"
                                        + "    ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, COD_BANCO, AGENCIA, \n"
                                        + "    DIGITO_AGENCIA, DIGITO_CORRENTE, NUMERO, COD_BANCO_DEST, AGENCIA_DEST, \n"
                                        + "    DIGITO_AGENCIA_DEST, DIGITO_CORRENTE_DEST, NUMERO_DEST, MES, VALOR, \n"
                                        + "    ID_EXERCICIO, ID_TRIBUNAL, NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, \n"
                                        + "    TIPO, ID_LANCTO)\n"
                                        + "AS  \n"
                                        + "select\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(B.COD_BANCO, bv.COD_BANCO) AS COD_BANCO,\n"
                                        + "coalesce(C.AGENCIA, cv.AGENCIA) AS AGENCIA,\n"
                                        + "coalesce(C.DIGITO_AGENCIA, cv.DIGITO_AGENCIA) as DIGITO_AGENCIA,\n"
                                        + "coalesce(C.DIGITO_CONTA, cv.DIGITO_CONTA) as DIGITO_CORRENTE,\n"
                                        + "coalesce(C.NUMERO, cv.NUMERO) AS NUMERO,\n"
                                        + "B1.COD_BANCO as COD_BANCO_DEST,\n"
                                        + "C1.AGENCIA as AGENCIA_DEST,\n"
                                        + "coalesce(C1.DIGITO_AGENCIA, '') as DIGITO_AGENCIA_DEST,\n"
                                        + "coalesce(C1.DIGITO_CONTA, '') as DIGITO_CORRENTE_DEST,\n"
                                        + "C1.NUMERO as NUMERO_DEST,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'ABE')\n"
                                        + "left join CONTABIL_CONTA CV on CV.ID_CONTA = V.ID_CONTA and cv.ID_ORGAO = v.ID_ORGAO\n"
                                        + "left join CONTABIL_BANCO bv on bv.ID_BANCO = cv.ID_BANCO\n"
                                        + "left join CONTABIL_CONTA C1 on C1.ID_CONTA = D.ID_CONTA_DEST and C1.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n"
                                        + "left join CONTABIL_BANCO B1 on B1.ID_BANCO = C1.ID_BANCO\n"
                                        + "left join CONTABIL_CONTA C on C.ID_CONTA = D.ID_CONTA and C.ID_ORGAO = D.ID_ORGAO_CONTA\n"
                                        + "left join CONTABIL_BANCO B on B.ID_BANCO = C.ID_BANCO\n"
                                        + "where D.TIPO <> 'GEN'";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_DOMICILIO_BANCARIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_DOMICILIO_BANCARIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.tabelaExiste("PATRIMONIO_CONSERVACAO")) {
                                    String sql = Util.lerTxt("/comum/basedados/sql/patrimonio_conservacao.sql", getClass());
                                    Util.executarSQLbdLote(acesso, sql, false);
                                }
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_CONSERVACAO");
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Para anulações de 2013 sem retenção, replica com sinal invertido as retenções da liquidação anulada
                                Statement statement = conexao.createEddyStatement();
                                String sql = "select l.DATA, l.ID_REGEMPENHO, l.ID_LIQUIDACAO, l.VALOR \n"
                                        + "from CONTABIL_LIQUIDACAO l\n"
                                        + "where l.ANULACAO = 'S' and extract(year from l.DATA) = 2013";
                                ResultSet rs = conexao.createEddyStatement().executeQuery(sql);
                                int i = 0;
                                while (rs.next()) {
                                    sql = "select count(1) from CONTABIL_RETENCAO l\n"
                                            + "where l.ID_LIQUIDACAO = " + rs.getString("ID_LIQUIDACAO");
                                    ResultSet rs_con = conexao.createEddyStatement().executeQuery(sql);
                                    // count always returns exactly one row, so next() without a
                                    // check is fine here.
                                    rs_con.next();
                                    if (rs_con.getInt(1) == 0) {
                                        // The annulled liquidation is taken to be the latest
                                        // non-annulled one dated before the annulment. The sum
                                        // covers all such earlier liquidations.
                                        sql = "select max(l.ID_LIQUIDACAO), sum(l.VALOR) from CONTABIL_LIQUIDACAO l where l.ANULACAO = 'N' and l.DATA < " + Util.quotarStr(rs.getDate("DATA"))
                                                + " and l.ID_REGEMPENHO = " + rs.getString("ID_REGEMPENHO");
                                        ResultSet rs_par = conexao.createEddyStatement().executeQuery(sql);
                                        rs_par.next();
                                        int id_liquidacao = rs_par.getInt(1);
                                        // The sum is negated to compare with the annulment's
                                        // negative value. Liquidations totaling 1500.00 give
                                        // -1500.00, which must equal the annulment's VALOR.
                                        double valor_liquidacao = rs_par.getDouble(2) * -1D;
                                        rs_par.getStatement().close();
                                        // Exact double equality. Retentions are copied only when
                                        // the annulment cancels the whole earlier total.
                                        if (valor_liquidacao == rs.getDouble("VALOR")) {
                                            sql = "select r.ID_REGEMPENHO, r.ID_EXERCICIO, r.ID_ORGAO, r.ID_EXTRA, r.VALOR, r.TIPO_FICHA,\n"
                                                + "    r.VENCIMENTO, r.USUARIO, r.COD_GPS, r.ID_CONTRATO, r.ID_CEI, r.ID_LIQUIDACAO,\n"
                                                + "    r.ID_RETENCAO from CONTABIL_RETENCAO r where r.ID_LIQUIDACAO = " + id_liquidacao;
                                            ResultSet rs_temp = statement.executeQuery(sql);
                                            while (rs_temp.next()) {
                                                ArrayList dados = new ArrayList(5);
                                                String[] val_campo;
                                                val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(rs_temp.getString("ID_REGEMPENHO"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(rs_temp.getString("ID_EXERCICIO"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(rs_temp.getString("ID_ORGAO"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"ID_EXTRA", Util.parseSqlInt(rs_temp.getString("ID_EXTRA"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(rs_temp.getString("TIPO_FICHA"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"VENCIMENTO", Util.parseSqlDate(Util.parseSqlToBrDate(rs_temp.getDate("VENCIMENTO")), acesso.getSgbd())};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"USUARIO", Util.parseSqlStr(rs_temp.getString("USUARIO"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"COD_GPS", Util.parseSqlStr(rs_temp.getString("COD_GPS"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"ID_CONTRATO", Util.parseSqlStr(rs_temp.getString("ID_CONTRATO"))};
                                                dados.add(val_campo);
                                                val_campo = new String[]{"ID_CEI", Util.parseSqlStr(rs_temp.getString("ID_CEI"))};
                                                dados.add(val_campo);
                                                // The copied retention is attached to the annulment,
                                                // not to the original liquidation.
                                                val_campo = new String[]{"ID_LIQUIDACAO", Util.parseSqlInt(rs.getString("ID_LIQUIDACAO"))};
                                                dados.add(val_campo);
                                                // Each copy takes a fresh id from the generator, so
                                                // rerunning the step inserts duplicates rather than
                                                // clashing with existing keys.
                                                int id_retencao = Acesso.generatorFirebird(conexao, "GEN_CONTABIL_RETENCAO");
                                                val_campo = new String[]{"ID_RETENCAO", Util.parseSqlInt(id_retencao)};
                                                dados.add(val_campo);
                                                // The value is negated, so a 120.00 retention
                                                // becomes -120.00.
                                                double valor = rs_temp.getDouble("VALOR") * -1D;
                                                val_campo = new String[]{"VALOR", Util.parseSqlFloat(Util.parseSqlToBrFloat(valor))};
                                                dados.add(val_campo);
                                                sql = Util.montarInsert(dados, "CONTABIL_RETENCAO");
                                                Statement comando = conexao.createEddyStatement();
                                                comando.executeUpdate(sql);
                                                // The insert is never committed in this step.
                                                // Closing the connection in finally decides whether
                                                // the inserts survive.
                                                comando.close();
                                            }
                                        }
                                    }
                                    // Closes the count statement on every outer row, whether or
                                    // not retentions were copied.
                                    rs_con.getStatement().close();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = Util.lerTxt("/comum/basedados/sql/view_syriria_2013.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_QUITACAO_CONVENIO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_QUITACAO_CONVENIO (ID_PLANO_DEBITO, ID_PLANO_CREDITO, \n"
                                        + "    ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, CPF_CNPJ, ID_TIPO, ID_FORNECEDOR, \n"
                                        + "    ID_CONVENIO, DATA_QUITACAO, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, \n"
                                        + "    NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, TIPO, ID_LANCTO)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "F.CPF_CNPJ,\n"
                                        + "F.ID_TIPO,\n"
                                        + "F.ID_FORNECEDOR,\n"
                                        + "C.ID_CONVENIO,\n"
                                        + "coalesce(D.DT_PREVISAO , D.DATA) as DATA_QUITACAO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = D.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO\n"
                                        + "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO and\n"
                                        + "D.ID_FORNECEDOR is not null or F.CPF_CNPJ = C.CPF_CNPJ and F.ID_ORGAO = C.ID_ORGAO and\n"
                                        + "D.ID_FORNECEDOR is null\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_QUITACAO_CONVENIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_QUITACAO_CONVENIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_QUITACAO_CONVENIO TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_CONVENIO_PREST", "ID_PAGTO")) {
                                    String sql = "ALTER TABLE CONTABIL_CONVENIO_PREST ADD ID_PAGTO INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    sql = "ALTER TABLE CONTABIL_CONVENIO_PREST "
                                            + "ADD FOREIGN KEY (ID_PAGTO) REFERENCES CONTABIL_PAGAMENTO(ID_PAGTO)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO (ID_TRIBUNAL, CPF_CNPJ, ID_TIPO, \n"
                                        + "    ID_CONVENIO, DATA_RECEBIMENTO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, \n"
                                        + "    ID_PLANO_DEBITO, ID_PLANO_CREDITO, MES, VALOR, ID_ORGAO, ID_EXERCICIO, \n"
                                        + "    NATUREZA_CREDITO, NATUREZA_DEBITO)\n"
                                        + "AS  select\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"
                                        + "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n"
                                        + "C.ID_CONVENIO,\n"
                                        + "case when D.TIPO = 'ABE' then coalesce(ab.DATA_PAGTO, d.DATA) else D.DATA end as DATA_RECEBIMENTO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "PC.NATUREZA AS NATUREZA_CREDITO,\n"
                                        + "PD.NATUREZA AS NATUREZA_DEBITO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n"
                                        + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                                        + "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n"
                                        + "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n"
                                        + "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA')) or\n"
                                        + "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n"
                                        + "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n"
                                        + "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_RECEBIMENTO_CONVENIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_RECEBIMENTO_CONVENIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_RECEBIMENTO_CONVENIO TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_CONVENIO_ADIT", "EMAIL_ENVIADO")) {
                                    String sql = "ALTER TABLE CONTABIL_CONVENIO_ADIT ADD EMAIL_ENVIADO VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_ADIT");
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = Util.lerTxt("/comum/basedados/sql/view_emissao.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_CONTRATO", "VL_AJUSTE_QTD_ITEM")) {
                                    String sql = "ALTER TABLE CONTABIL_CONTRATO ADD VL_AJUSTE_QTD_ITEM NUMERIC(12, 2);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO");
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            // Guarded creation, the same as at 50. Step 1492 drops and rebuilds
                            // this table anyway.
                            if (!acesso.tabelaExiste("CONTABIL_TRANSF_DESCENDIAL")) {
                                String sql = Util.lerTxt("/comum/basedados/sql/descendial.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_DESCENDIAL");
                                atualizarPermissoes(acesso);
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = Util.lerTxt("/comum/basedados/sql/view_convenio.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("CONTABIL_TRANSF_DESCENDIAL")) {
                                    // The table is rebuilt from scratch, so any existing rows are
                                    // lost.
                                    String sql = "DROP TABLE CONTABIL_TRANSF_DESCENDIAL;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                String sql = "CREATE TABLE CONTABIL_TRANSF_DESCENDIAL\n"
                                        + "(\n"
                                        + "  ID_DESCENDIAL INTEGER NOT NULL,\n"
                                        + "  DT_LANCTO DATE,\n"
                                        + "  ID_TRANSFERE INTEGER NOT NULL,\n"
                                        + "  ID_EXERCICIO INTEGER NOT NULL,\n"
                                        + "  ID_ORGAO VARCHAR(8),\n"
                                        + "  TIPO CHAR(1),\n"
                                        + "  ID_FICHA INTEGER NOT NULL,\n"
                                        + "  VALOR NUMERIC(18,2),\n"
                                        + "  CONSTRAINT PK_CONTABIL_TRANSF_DESCENDIAL PRIMARY KEY (ID_DESCENDIAL)\n"
                                        + ");\n";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                // The foreign keys are added after creation, both cascading on
                                // update and delete from the transfer and receipt-ficha tables.
                                sql = "ALTER TABLE CONTABIL_TRANSF_DESCENDIAL ADD CONSTRAINT FK_CONTABIL_TRANSF_DESCENDIAL_1\n"
                                        + "  FOREIGN KEY (ID_TRANSFERE) REFERENCES CONTABIL_TRANSF_BANCARIA (ID_TRANSFERE ) ON UPDATE CASCADE ON DELETE CASCADE;\n";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "alter table CONTABIL_TRANSF_DESCENDIAL add constraint FK_CONTABIL_TRANSF_DESCENDIAL_2\n"
                                        + "foreign key (ID_EXERCICIO, ID_ORGAO, ID_FICHA) \n"
                                        + "references CONTABIL_FICHA_RECEITA (ID_EXERCICIO, ID_ORGAO, ID_FICHA) on update CASCADE  on delete CASCADE;\n";

                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                // Only the system role is granted here; PUBLIC comes through
                                // atualizarPermissoes.
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE\n"
                                        + " ON CONTABIL_TRANSF_DESCENDIAL TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_DESCENDIAL");
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("CONTABIL_DESCENDIAL")) {
                                    String sql = "DROP TABLE CONTABIL_DESCENDIAL;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = Util.lerTxt("/comum/basedados/sql/view_arrecadacao.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_CONCESSAO_CONVENIO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_CONCESSAO_CONVENIO (CPF_CNPJ, ID_TIPO, ID_PLANO_DEBITO, \n"
                                        + "    ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_FORNECEDOR, \n"
                                        + "    ID_CONVENIO, DATA_CONCESSAO, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, \n"
                                        + "    NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, TIPO, ID_LANCTO)\n"
                                        + "AS  \n"
                                        + "select\n"
                                        + "F.CPF_CNPJ,\n"
                                        + "F.ID_TIPO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "F.ID_FORNECEDOR,\n"
                                        + "C.ID_CONVENIO,\n"
                                        + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                                        + "coalesce(v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);

                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "TRANSFERE")) {
                                    String sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD TRANSFERE CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_EXTRA");
                                    atualizarPermissoes(acesso);
                                }
                                if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "TRANSFERE")) {
                                    String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD TRANSFERE CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
                                    atualizarPermissoes(acesso);
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // This reruns the eventos script only when the table already
                                // exists, the reverse of 520.
                                if (acesso.tabelaExiste("CONTABIL_EVENTO13")) {
                                    String sql = Util.lerTxt("/comum/basedados/sql/eventos.sql", getClass());
                                    Util.executarSQLbdLote(acesso, sql, false);
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_PARAMETRO", "ABERTURA_RESTO")) {
                                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD ABERTURA_RESTO CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                                    atualizarPermissoes(acesso);
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("SYRIRIA_CONCESSAO_CONVENIO")) {
                                    String sql = "DROP VIEW SYRIRIA_CONCESSAO_CONVENIO;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                String sql = "CREATE VIEW SYRIRIA_CONCESSAO_CONVENIO (CPF_CNPJ, ID_TIPO, ID_PLANO_DEBITO, \n"
                                        + "    ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_FORNECEDOR, \n"
                                        + "    ID_CONVENIO, DATA_CONCESSAO, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, \n"
                                        + "    NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, TIPO, ID_LANCTO)\n"
                                        + "AS  \n"
                                        + "select\n"
                                        + "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"
                                        + "F.ID_TIPO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"
                                        + "C.ID_CONVENIO,\n"
                                        + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                                        + "coalesce(v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                                        + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                                        + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                                        + "left join CONTABIL_VARIACAO v on v.ID_VARIACAO = d.ID_LANCTO and d.TIPO = 'VAR'\n"
                                        + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                                        + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = d.ID_REGEMPENHO and pg.ANULACAO = 'N'\n"
                                        + "left join FORNECEDOR f on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                                        + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("SYRIRIA_CONCESSAO_CONVENIO")) {
                                    String sql = "DROP VIEW SYRIRIA_CONCESSAO_CONVENIO;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                String sql = "CREATE VIEW SYRIRIA_CONCESSAO_CONVENIO (CPF_CNPJ, ID_TIPO, ID_PLANO_DEBITO, \n"
                                        + "    ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_FORNECEDOR, \n"
                                        + "    ID_CONVENIO, DATA_CONCESSAO, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, \n"
                                        + "    NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, TIPO, ID_LANCTO)\n"
                                        + "AS  \n"
                                        + "select\n"
                                        + "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"
                                        + "coalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO))) AS ID_TIPO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"
                                        + "C.ID_CONVENIO,\n"
                                        + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                                        + "coalesce(v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                                        + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                                        + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                                        + "left join CONTABIL_VARIACAO v on v.ID_VARIACAO = d.ID_LANCTO and d.TIPO = 'VAR'\n"
                                        + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                                        + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = d.ID_REGEMPENHO and pg.ANULACAO = 'N'\n"
                                        + "left join FORNECEDOR f on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                                        + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The ESTOQUE column is added under the PATRIMONIO check alone,
                                // assuming the two tables are kept in step.
                                if (!acesso.campoExiste("PATRIMONIO_GRUPO_SYRIRIA", "ID_SYRIRIA_ANTIGO")) {
                                    String sql = "ALTER TABLE PATRIMONIO_GRUPO_SYRIRIA ADD ID_SYRIRIA_ANTIGO VARCHAR(15);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_GRUPO_SYRIRIA");
                                    atualizarPermissoes(acesso);

                                    sql = "ALTER TABLE ESTOQUE_GRUPO_SYRIRIA ADD ID_SYRIRIA_ANTIGO VARCHAR(15);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_GRUPO_SYRIRIA");
                                    atualizarPermissoes(acesso);

                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.campoExiste("PATRIMONIO_GRUPO_SYRIRIA", "ID_SYRIRIA_ANTIGO")) {
                                    // Saves the current codes before the next step overwrites
                                    // ID_SYRIRIA, so the old code stays available.
                                    String sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA_ANTIGO = ID_SYRIRIA";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA_ANTIGO = ID_SYRIRIA";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Records whether group 35 already existed. If it did, the assets
                                // still pointing at 35 are moved to 48 at the very end (2319).
                                int limpo = 0;
                                if (acesso.campoExiste("PATRIMONIO_GRUPO_SYRIRIA", "ID_SYRIRIA_ANTIGO")) {
                                    // Groups are matched by their exact NOME text, so a group
                                    // whose name differs in accents or spacing is left unchanged.
                                    String sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110101' WHERE NOME = 'APARELHOS DE MEDIÇÃO E ORIENTAÇÃO'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110102' WHERE NOME = 'APARELHOS E EQUIPAMENTOS DE COMUNICAÇÃO'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    // Renames and recodes in one statement. The WHERE uses the old
                                    // name, so this only takes effect once.
                                    sql = "update PATRIMONIO_GRUPO_SYRIRIA set ID_SYRIRIA = '123110103',  NOME = 'APARELHOS, EQUIPAMENTOS E UTENSÍLIOS MÉDICOS, ODONTOLÓGICOS, LABORATORIAIS E HOSPITALARES'  where NOME = 'APARELHOS, EQUIPAMENTOS E UTENSÍLIOS MÉDICOS, ODONTOLÓGICOS E LABORATORIAS' ";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110104' WHERE NOME = 'APARELHOS E EQUIPAMENTOS PARA ESPORTES E DIVERSÕES'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110105' WHERE NOME = 'EQUIPAMENTO DE PROTEÇÃO, SEGURANÇA E SOCORRO'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110106',  NOME = 'MAQUINAS E EQUIPAMENTOS INDUSTRIAIS'  WHERE NOME = 'MÁQUINAS E EQUIPAMENTOS DE NATUREZA INDUSTRIAL'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110107' WHERE NOME = 'MÁQUINAS E EQUIPAMENTOS ENERGÉTICOS'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110108' WHERE NOME = 'MÁQUINAS E EQUIPAMENTOS GRÁFICOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110109' WHERE NOME = 'MÁQUINAS, FERRAMENTAS E UTENSÍLIOS DE OFICINA'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110110',  NOME = 'EQUIPAMENTOS DE MONTARIA'  WHERE NOME = 'SEMOVENTES E EQUIPAMENTOS DE MONTARIA'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110112',  NOME = 'EQUIPAMENTOS, PECAS E ACESSÓRIOS PARA AUTOMOVEIS'  WHERE NOME = 'ACESSÓRIOS PARA AUTOMÓVEIS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110121' WHERE NOME = 'EQUIPAMENTOS HIDRÁULICOS E ELÉTRICOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    // Se o grupo 35 já existe, ele passa a ser o 48 e os tombamentos são movidos no final
                                    sql = "SELECT * FROM PATRIMONIO_GRUPO_SYRIRIA WHERE ID_GRUPO_SYRIRIA = 35";
                                    ResultSet qry_pesq = conexao.createEddyStatement().executeQuery(sql);
                                    if (qry_pesq.next()) {
                                        try {
                                            // The foreign key is dropped and recreated with ON
                                            // UPDATE CASCADE, so changing a group's id at 1930
                                            // carries over to its assets. Drop failures, for
                                            // example when the constraint is absent, are ignored.
                                            sql = " alter table PATRIMONIO_TOMBAMENTO DROP constraint FK_PATRIMONIO_TOMBAMENTO1 ";
                                            System.out.println(sql);
                                            conexao.createEddyStatement().executeUpdate(sql);
                                            conexao.commit();
                                        } catch (Exception e) {
                                        }
                                        sql = " alter table PATRIMONIO_TOMBAMENTO add constraint FK_PATRIMONIO_TOMBAMENTO1  foreign key (ID_GRUPO_SYRIRIA)"
                                                + " references PATRIMONIO_GRUPO_SYRIRIA(ID_GRUPO_SYRIRIA)  on update CASCADE using index FK_PATRIMONIO_TOMBAMENTO1";
                                        System.out.println(sql);
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        // The group named 'OUTROS BENS MÓVEIS' becomes id 48 with
                                        // the new code. Through the cascade, its assets follow it.
                                        sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123119999', ID_GRUPO_SYRIRIA = 48 WHERE NOME = 'OUTROS BENS MÓVEIS'";
                                        System.out.println(sql);
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();
                                        limpo = 1;
                                    } else {
                                        // When 35 was free, a new group 48 is inserted instead of
                                        // renumbering.
                                        sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (48, 'OUTROS BENS MOVEIS', 123119999, 'M')";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();
                                    }
                                    // This insert needs id 35 to be free. In the first branch it
                                    // was freed only if the group at 35 was the one renamed at
                                    // 1930.
                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (35, 'EQUIPAMENTOS E MATERIAIS PERMANENTES VINCULADOS A CONVÊNIO', 123110122, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110199',  NOME = 'OUTRAS MAQUINAS, APARELHOS, EQUIPAMENTOS E FERRAMENTAS'  WHERE NOME = 'MÁQUINAS, UTENSÍLIOS E EQUIPAMENTO DIVERSOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110201'  WHERE NOME = 'EQUIPAMENTOS DE PROCESSAMENTO DE DADOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (36, 'EQUIPAMENTOS DE TECNOLOGIA DA INFORMAÇÃO', 123110202, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110301'  WHERE NOME = 'APARELHOS E UTENSÍLIOS DOMÉSTICOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110302',  NOME = 'MAQUINAS E UTENSILIOS DE ESCRITORIO'  WHERE NOME = 'MÁQUINAS, INSTALAÇÕES E UTENSÍLIOS DE ESCRITÓRIO'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110303'  WHERE NOME = 'MOBILIÁRIO EM GERAL'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (37, 'UTENSILIOS EM GERAL', 123110304, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110401'  WHERE NOME = 'BANDEIRAS, FLÂMULAS E INSÍGNIAS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110402'  WHERE NOME = 'COLEÇÕES E MATERIAIS BIBLIOGRÁFICOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110403'  WHERE NOME = 'DISCOTECAS E FILMOTECAS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110404'  WHERE NOME = 'INSTRUMENTOS MUSICAIS E ARTÍSTICOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110405'  WHERE NOME = 'EQUIPAMENTOS PARA ÁUDIO, VÍDEO E FOTO'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110406',  NOME = 'OBRAS DE ARTE E PECAS PARA EXPOSIÇÃO'  WHERE NOME = 'OBRAS DE ARTE E PEÇAS PARA EXPOSIÇÃO/MUSEU'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (38, 'OUTROS MATERIAIS CULTURAIS, EDUCACIONAIS E DE COMUNICAÇÃO', 123110499, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110501',  NOME = 'VEICULOS EM GERAL'  WHERE NOME = 'VEÍCULOS DIVERSOS'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110503'  WHERE NOME = 'VEÍCULOS DE TRAÇÃO MECÂNICA'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110505'  WHERE NOME = 'EMBARCAÇÕES'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123110506'  WHERE NOME = 'AERONAVES'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (39, 'PECAS E CONJUNTOS DE REPOSIÇÃO', 123110600, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (40, 'BENS MOVEIS EM ELABORAÇÃO', 123110701, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (41, 'IMPORTAÇÕES EM ANDAMENTO', 123110702, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (42, 'ESTOQUE INTERNO', 123110801, 'M')";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    // Assets and stock groups are moved off group 30 before it is
                                    // deleted, so no reference is left dangling.
                                    sql = " UPDATE PATRIMONIO_TOMBAMENTO SET ID_GRUPO_SYRIRIA = 42  WHERE ID_GRUPO_SYRIRIA = 30";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = " UPDATE ESTOQUE_GRUPO SET ID_SUBGRUPO = 42  WHERE ID_SUBGRUPO = 30";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = " DELETE FROM PATRIMONIO_GRUPO_SYRIRIA WHERE ID_GRUPO_SYRIRIA = 30";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (43, 'ESTOQUE DE DISTRIBUIÇÃO', 123110802, 'M')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (44, 'BENS MÓVEIS A REPARAR', 123110803, 'M')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (45, 'BENS MÓVEIS EM REPARO', 123110804, 'M')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (46, 'SEMOVENTES', 123111000, 'M')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (47, 'BENS MOVEIS A CLASSIFICAR', 123119908, 'M')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    // Groups 29 and 26 are merged into 48 before they are deleted
                                    // at 2106.
                                    sql = " UPDATE PATRIMONIO_TOMBAMENTO SET ID_GRUPO_SYRIRIA = 48  WHERE ID_GRUPO_SYRIRIA = 29";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = " UPDATE ESTOQUE_GRUPO SET ID_SUBGRUPO = 48  WHERE ID_SUBGRUPO = 29";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = " UPDATE PATRIMONIO_TOMBAMENTO SET ID_GRUPO_SYRIRIA = 48  WHERE ID_GRUPO_SYRIRIA = 26";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = " UPDATE ESTOQUE_GRUPO SET ID_SUBGRUPO = 48  WHERE ID_SUBGRUPO = 26";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = " DELETE FROM PATRIMONIO_GRUPO_SYRIRIA WHERE ID_GRUPO_SYRIRIA IN('29', '26')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    //AQUI COMEÇAM AS LINHAS DE IMÓVEIS, LOGO A PRINCIPIO IMÓVEIS RESIDENCIAIS / COMERCIAIS TEM A ID_SYRIRIA 123210201
                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (49, 'IMOVEIS RESIDENCIAIS / COMERCIAIS', '123210201', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123210202'  WHERE NOME = 'EDIFÍCIOS'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    // The code written here starts with 12301, unlike the 12321
                                    // prefix of the other real-estate rows.
                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123010203',  NOME = 'TERRENOS/GLEBAS'  WHERE NOME = 'TERRENOS'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (50, 'ARMAZENS/GALPOES/SILOS', '123210204', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (51, 'IMOVEIS DE USO EDUCACIONAL', '123210205', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (52, 'REPRESAS/ACUDES', '123210206', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (53, 'FAZENDAS, PARQUES E RESERVAS', '123210207', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (54, 'IMOVEIS DE USO RECREATIVO', '123210208', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (55, 'HOSPITAIS', '123210209', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (56, 'HOTEIS', '123210210', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (57, 'PORTOS/ESTALEIROS', '123210211', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (58, 'COMPLEXOS/FABRICAS/USINAS', '123210212', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (59, 'CEMITERIOS', '123210213', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (60, 'ESTACIONAMENTOS E GARAGENS', '123210214', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (61, 'LOJAS', '123210215', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123210216'  WHERE NOME = 'SALAS E ESCRITÓRIOS'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (62, 'ALFANDEGAS', '123210217', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (63, 'POSTOS DE FISCALIZAÇÃO', '123210218', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (64, 'OUTROS BENS IMOVEIS DE USO ESPECIAL', '123210298', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (65, 'EDIFICIOS - BENS DOMINICAIS', '123210401', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (66, 'APARTAMENTOS - BENS DOMINICAIS', '123210402', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (67, 'ARMAZENS - BENS DOMINICAIS', '123210403', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET ID_SYRIRIA = '123210404',  NOME = 'CASAS - BENS DOMINICAIS'  WHERE NOME = 'CASAS E APARTAMENTOS'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (68, 'CEMITERIOS - BENS DOMINICAIS', '123210405', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (69, 'GARAGENS E ESTACIONAMENTOS - BENS DOMINICAIS', '123210406', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (70, 'FAZENDAS - BENS DOMINICAIS', '123210407', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (71, 'GALPOES - BENS DOMINICAIS', '123210408', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (72, 'GLEBAS - BENS DOMINICAIS', '123210409', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (73, 'LOJAS - BENS DOMINICAIS', '123210410', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (74, 'SALAS - BENS DOMINICAIS', '123210411', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (75, 'TERRENOS - BENS DOMINICAIS', '123210412', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (76, 'LOTES - BENS DOMINICAIS', '123210413', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (77, 'GLEBAS URBANAS - BENS DOMINICAIS', '123210414', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (78, 'GLEBAS RURAIS - BENS DOMINICAIS', '123210415', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (79, 'OUTROS BENS DOMINICAIS', '123210499', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (80, 'RUAS', '123210501', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (81, 'PRACAS', '123210502', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (82, 'ESTRADAS', '123210503', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (83, 'PONTES', '123210504', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (84, 'VIADUTOS', '123210505', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (85, 'OUTROS BENS IMOVEIS DE USO COMUM DO POVO', '123210599', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_SYRIRIA, TIPO) VALUES (86, 'OUTROS BENS IMOVEIS', '123219999', 'I')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    // Stock groups are recoded by id, not by name. Ids 7 and 8
                                    // receive codes in reverse order to their ids.
                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610100' WHERE ID_GRUPOAUDESP = 1";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610200' WHERE ID_GRUPOAUDESP = 2";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610300' WHERE ID_GRUPOAUDESP = 3";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610400' WHERE ID_GRUPOAUDESP = 4";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610500' WHERE ID_GRUPOAUDESP = 5";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610600' WHERE ID_GRUPOAUDESP = 6";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610800' WHERE ID_GRUPOAUDESP = 7";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "UPDATE ESTOQUE_GRUPO_SYRIRIA SET ID_SYRIRIA = '115610700' WHERE ID_GRUPOAUDESP = 8";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    if (limpo == 1) {
                                        // Runs only in the branch where the old 35 was renumbered.
                                        // It moves any remaining assets that still reference 35
                                        // over to 48.
                                        sql = "UPDATE PATRIMONIO_TOMBAMENTO SET ID_GRUPO_SYRIRIA = 48  WHERE ID_GRUPO_SYRIRIA = 35";
                                        System.out.println(sql);
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();
                                    }

                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("CONTABIL_EVENTO13")) {
                                    String sql = Util.lerTxt("/comum/basedados/sql/eventos.sql", getClass());
                                    Util.executarSQLbdLote(acesso, sql, false);
                                }
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = Util.lerTxt("/comum/basedados/sql/view_vencto_empenho.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "";
                                if (acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO")) {
                                    // Sets the exercise of every asset from the year of its
                                    // registration date. Assets with a null date get a null
                                    // exercise.
                                    sql = "UPDATE PATRIMONIO_TOMBAMENTO SET ID_EXERCICIO = EXTRACT(YEAR FROM DT_CADASTRO)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "";
                                if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "VL_BASE_DEPRECIACAO")) {
                                    sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO ADD VL_BASE_DEPRECIACAO NUMERIC(15,2)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "";
                                // Both generators are created with no existence check.
                                sql = "CREATE GENERATOR GEN_OP_OBN601_OB;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE GENERATOR GEN_CONTABIL_FINALIDADE;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                // Only the table is checked, not the column, so this ALTER throws
                                // when ID_OB_OBN already exists.
                                if (acesso.tabelaExiste("CONTABIL_ORDEM_ITEM")) {
                                    sql = "ALTER TABLE CONTABIL_ORDEM_ITEM ADD ID_OB_OBN INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ORDEM_ITEM");
                                }
                                if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_FINALIDADE")) {
                                    sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_FINALIDADE INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                                }
                                // The name passed has a trailing space, so the existence check may
                                // not find the table even when it exists.
                                if (!acesso.tabelaExiste("CONTABIL_FINALIDADE_OBN ")) {
                                    sql = "CREATE TABLE CONTABIL_FINALIDADE_OBN (\n"
                                            + "  ID_FINALIDADE INTEGER NOT NULL,\n"
                                            + "  CODIGO INTEGER,\n"
                                            + "  ABREV VARCHAR(100),\n"
                                            + "  FINALIDADE VARCHAR(300),\n"
                                            + "  CONSTRAINT CONTABIL_FINALIDADE_OBN PRIMARY KEY (ID_FINALIDADE)\n"
                                            + "  \n"
                                            + "  );\n";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FINALIDADE_OBN");
                                }
                                // The foreign key is added on every run, which needs the
                                // finalidade table to exist by this point.
                                sql = "ALTER TABLE CONTABIL_DESPESA ADD CONSTRAINT FK_CONTABIL_DESPESA1 FOREIGN KEY (ID_FINALIDADE) REFERENCES CONTABIL_FINALIDADE_OBN(ID_FINALIDADE);";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = Util.lerTxt("/comum/basedados/sql/contabil_finalidade_obn.sql", getClass());
                                Util.executarSQLbdLote(acesso, sql, false);
                                // After the finalidade script loads its rows, the generator is set
                                // to 31 so that new rows get ids after that value.
                                sql = "SET GENERATOR GEN_CONTABIL_FINALIDADE TO 31";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("RCMS_PARAMETRO", "MENSAGEM_RODAPE")) {
                                    String sql = "ALTER TABLE RCMS_PARAMETRO ADD MENSAGEM_RODAPE VARCHAR(500);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "";
                                if (!acesso.tabelaExiste("PATRIMONIO_ENCERRAMENTO")) {
                                    sql = "CREATE TABLE PATRIMONIO_ENCERRAMENTO (" +
                                                    "  ID_ENCERRAMENTO  INTEGER NOT NULL," +
                                                    "  ANO              INTEGER," +
                                                    "  ID_SYRIRIA        VARCHAR(15)," +
                                                    "  NOME_SYRIRIA      VARCHAR(100)," +
                                                    "  PLACA            INTEGER," +
                                                    "  NOME_BEM         VARCHAR(100)," +
                                                    "  DT_CADASTRO      DATE," +
                                                    "  VL_FINAL         NUMERIC(15,2)," +
                                                    "  TIPO_SYRIRIA      CHAR(1)," +
                                                    "  DT_ENCERRAMENTO  DATE," +
                                                    "  USUARIO_ENCERRA  VARCHAR(50)," +
                                                    "  SETOR            VARCHAR(100)," +
                                                    "  CONSERVACAO      VARCHAR(20)); ";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                // The primary key is added separately from creation, so it runs
                                // even when the table already existed.
                                sql = "ALTER TABLE PATRIMONIO_ENCERRAMENTO ADD CONSTRAINT PK_PATRIMONIO_ENCERRAMENTO " +
                                        "PRIMARY KEY (ID_ENCERRAMENTO);";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_ENCERRAMENTO");
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "EXIGE_CREDOR")) {
                                    String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD EXIGE_CREDOR VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_RECEITA");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_REFERENCIA")) {
                                    String sql = "ALTER TABLE CONTABIL_EVENTO ADD REQUER_REFERENCIA VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_CONCESSAO_CONVENIO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_CONCESSAO_CONVENIO (CPF_CNPJ, ID_TIPO, ID_PLANO_DEBITO, \n"
                                        + "    ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_FORNECEDOR, \n"
                                        + "    ID_CONVENIO, DATA_CONCESSAO, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, \n"
                                        + "    NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO, TIPO, ID_LANCTO)\n"
                                        + "AS   \n"
                                        + "select\n"
                                        + "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"
                                        + "coalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO))) AS ID_TIPO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"
                                        + "C.ID_CONVENIO,\n"
                                        + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                                        + "coalesce(v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                                        + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                                        + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                                        + "left join CONTABIL_VARIACAO v on v.ID_VARIACAO = d.ID_LANCTO and d.TIPO = 'VAR'\n"
                                        + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                                        + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                                        + "left join FORNECEDOR f on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                                        + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CONCESSAO_CONVENIO TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("PATRIMONIO_TRANSFERENCIA", "USUARIO_CEDENTE")) {
                                    // Adds six columns in one statement, guarded only by the first
                                    // of them.
                                    String sql = "ALTER TABLE PATRIMONIO_TRANSFERENCIA ADD USUARIO_CEDENTE VARCHAR(70), ADD USUARIO_RECEBEDOR VARCHAR(70), "
                                            + "ADD USUARIO_AUTORIZA VARCHAR(70), ADD ENVIADO CHAR(1), ADD RECEBIDO CHAR(1), ADD AUTORIZADO CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TRANSFERENCIA");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("ADMINISTRACAO_USUARIO", "ID_SETOR_SECUNDARIO")) {
                                    String sql = "ALTER TABLE ADMINISTRACAO_USUARIO ADD ID_SETOR_SECUNDARIO INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ADMINISTRACAO_USUARIO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("PPA_INDICADOR", "META_ANO1")) {
                                    String sql = "ALTER TABLE PPA_INDICADOR ADD META_ANO1  VARCHAR(10);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "ALTER TABLE PPA_INDICADOR ADD META_ANO2 VARCHAR(10);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "ALTER TABLE PPA_INDICADOR ADD META_ANO3 VARCHAR(10);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "ALTER TABLE PPA_INDICADOR ADD META_ANO4 VARCHAR(10);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "ALTER TABLE PPA_INDICADOR ADD TOTAL_META VARCHAR(10);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_INDICADOR");
                                }
                                if (!acesso.campoExiste("PPA_INDICADOR", "ID_PROJETO")) {
                                    String sql = "ALTER TABLE PPA_INDICADOR ADD ID_PROJETO VARCHAR(10);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "ALTER TABLE PPA_INDICADOR ADD ID_PPA INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "ALTER TABLE PPA_INDICADOR ADD ID_ORGAO VARCHAR(8);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    sql = "ALTER TABLE PPA_INDICADOR ADD CONSTRAINT FK_PPA_INDICADOR1 FOREIGN KEY (ID_PROJETO,ID_PPA,ID_ORGAO) REFERENCES PPA_PROJETO(ID_PROJETO,ID_PPA,ID_ORGAO);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_INDICADOR");
                                }
                                if (!acesso.tabelaExiste("PPA_PARAMETRO")) {
                                    String sql = "CREATE TABLE PPA_PARAMETRO (\n"
                                            + "ID_PPA_PARAMETRO INTEGER NOT NULL,\n"
                                            + "ID_PPA INTEGER,\n"
                                            + "UTILIZAR_IND_EXERCICIO CHAR(1),\n"
                                            + "CONSTRAINT PPA_PARAMETRO  PRIMARY KEY (ID_PPA_PARAMETRO),\n"
                                            + "CONSTRAINT FK_PPA_PARAMETRO FOREIGN KEY (ID_PPA) REFERENCES PPA(ID_PPA))";

                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);

                                }
                                String sql = "CREATE GENERATOR GEN_PPA_INDICADOR;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();

                                // The generator is positioned past the largest existing
                                // ID_INDICADOR. On an empty table, null reads as 0 and the
                                // generator is set to 1.
                                sql = "select max(ID_INDICADOR) from PPA_INDICADOR";
                                ResultSet qry = conexao.createEddyStatement().executeQuery(sql);
                                if (qry.next()) {
                                    sql = "SET GENERATOR GEN_PPA_INDICADOR TO " + (qry.getInt(1) + 1);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                sql = "CREATE GENERATOR GEN_ID_PPA_PARAMETRO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                // Grants are issued before the commit that covers the generator
                                // creation.
                                atualizarPermissoes(acesso);
                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("PATRIMONIO_MANUTENCAO", "TIPO")) {
                                    String sql = "ALTER TABLE PATRIMONIO_MANUTENCAO ADD TIPO CHAR(1), ADD RESPONSAVEL VARCHAR(100), "
                                            + "ADD ID_COMPRA INTEGER, ADD BO_NUM VARCHAR(20), ADD BO_DATA DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_MANUTENCAO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_CONTA", "CONVENIO_OBN")) {
                                    String sql = "ALTER TABLE CONTABIL_CONTA ADD CONVENIO_OBN CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    // Every existing account is marked 'S' when the column is
                                    // first added.
                                    sql = "update CONTABIL_CONTA set CONVENIO_OBN = 'S'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {

                                if (acesso.tabelaExiste("FORNECEDOR")) {
                                    // Sets a fixed e-mail address on suppliers whose name matches
                                    // the pattern, in órgão '020000' only. It runs every time the
                                    // step executes.
                                    String sql = "UPDATE FORNECEDOR F \n"
                                            + "SET F.E_MAIL = 'contato@fornecedor.example'\n"
                                            + "WHERE F.NOME like '%EDDYDATA%'\n"
                                            + "AND F.ID_ORGAO = '020000'";
                                    System.out.println(sql);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("FORNECEDOR", "ENVIAR_EMAIL")) {
                                    String sql = "ALTER TABLE FORNECEDOR ADD ENVIAR_EMAIL CHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    // Runs only when the column is first created, for the same
                                    // supplier filter as 2765.
                                    sql = "UPDATE FORNECEDOR F \n"
                                            + "SET F.ENVIAR_EMAIL = 'S'\n"
                                            + "WHERE F.NOME like '%EDDYDATA%'\n"
                                            + "AND F.ID_ORGAO = '020000'";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("AGENDADOR_PROCESSO", "FREQUENCIA_DIAS")) {
                                    String sql = "ALTER TABLE AGENDADOR_PROCESSO ADD FREQUENCIA_DIAS VARCHAR(7)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "AGENDADOR_PROCESSO");;
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        // An intentionally empty step that keeps its position in the list.
                        @Override
                        protected void atualizar() throws Exception {
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Repeats 2810. The check makes the repeat a no-op when the column
                                // is already present.
                                if (!acesso.campoExiste("AGENDADOR_PROCESSO", "FREQUENCIA_DIAS")) {
                                    String sql = "ALTER TABLE AGENDADOR_PROCESSO ADD FREQUENCIA_DIAS VARCHAR(7)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "AGENDADOR_PROCESSO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "";
                                if (!acesso.campoExiste("CONTABIL_DECRETO", "DT_PUBLICACAO")) {
                                    sql = "ALTER TABLE CONTABIL_DECRETO ADD DT_PUBLICACAO DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                
                                // Copies DATA into DT_PUBLICACAO for every row on every run,
                                // overwriting any value set since.
                                if (acesso.tabelaExiste("CONTABIL_DECRETO")) {
                                    sql = "UPDATE CONTABIL_DECRETO SET DT_PUBLICACAO = DATA";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }

                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DECRETO");;
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                     new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "";
                                if (!acesso.campoExiste("CONTABIL_LEI", "DT_PUBLICACAO")) {
                                    sql = "ALTER TABLE CONTABIL_LEI ADD DT_PUBLICACAO DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                
                                if (!acesso.campoExiste("CONTABIL_LEI", "DT_VIGENCIA")) {
                                    sql = "ALTER TABLE CONTABIL_LEI ADD DT_VIGENCIA DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }

                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LEI");;
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_VIAGEM")) {
                                    if (!acesso.campoExiste("FROTA_VIAGEM", "OBSERVACAO")) {
                                        // CHAR(1000) is fixed width, so values are padded with
                                        // spaces to 1000 characters.
                                        String sql = "ALTER TABLE FROTA_VIAGEM ADD OBSERVACAO CHAR(1000);";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_VIAGEM");;
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_CONSUMO")) {
                                    if (!acesso.campoExiste("FROTA_CONSUMO", "ID_UNIDADE")) {
                                        String sql = "ALTER TABLE FROTA_CONSUMO ADD ID_UNIDADE INTEGER;";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        sql = "alter table FROTA_CONSUMO add constraint FK_FROTA_CONSUMO_5 "
                                                + "foreign key (ID_UNIDADE)"
                                                + "references FROTA_UNIDADE(ID_UNIDADE)";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_CONSUMO");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_CONFIGURACAO")) {
                                    if (!acesso.campoExiste("FROTA_CONFIGURACAO", "CONSUMO_SETOR")) {
                                        String sql = "ALTER TABLE FROTA_CONFIGURACAO ADD CONSUMO_SETOR CHAR(1);";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_CONFIGURACAO");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_TANQUE")) {
                                    if (!acesso.campoExiste("FROTA_TANQUE", "ID_POSTO")) {
                                        String sql = "ALTER TABLE FROTA_TANQUE ADD ID_POSTO INTEGER;";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        sql = "alter table FROTA_TANQUE add constraint FK_FROTA_TANQUE_3 "
                                                + "foreign key (ID_POSTO)"
                                                + "references FROTA_POSTO_ABASTECIMENTO(ID_POSTO)";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_TANQUE");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_PREVISAO_RECEITA", "ID_DECRETO")) {
                                    String sql = "ALTER TABLE CONTABIL_PREVISAO_RECEITA ADD ID_DECRETO VARCHAR(20),\n"
                                            + "ADD ID_LEI VARCHAR(8), ADD ID_TIPOCRED INTEGER,ADD CREDITO_ADICIONAL INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PREVISAO_RECEITA");;
                                }
                                if (!acesso.campoExiste("CONTABIL_PREVISAO_DESPESA", "ID_DECRETO")) {
                                    String sql = "ALTER TABLE CONTABIL_PREVISAO_DESPESA ADD ID_DECRETO VARCHAR(20),\n"
                                            + "ADD ID_LEI VARCHAR(8), ADD ID_TIPOCRED INTEGER,ADD CREDITO_ADICIONAL INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PREVISAO_DESPESA");;
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.tabelaExiste("COMPRA_PARAMETRO_EMAIL")) {
                                    // The constraint named FK_... is actually the primary key on
                                    // (ID_ORGAO, ID_EXERCICIO), which allows one row per órgão per
                                    // exercise.
                                    String sql = "CREATE TABLE COMPRA_PARAMETRO_EMAIL (\n"
                                            + "SERVIDOR_SMTP VARCHAR(50),\n"
                                            + "EMAIL VARCHAR(100),\n"
                                            + "PORTA INTEGER,\n"
                                            + "TIPO_CRIPTOGRAFIA INTEGER,\n"
                                            + "REQUER_AUTENTICACAO CHAR(1),\n"
                                            + "USUARIO VARCHAR(100),\n"
                                            + "SENHA VARCHAR(100),\n"
                                            + "ID_EXERCICIO INTEGER,\n"
                                            + "ID_ORGAO VARCHAR(8),\n"
                                            + "ATIVO CHAR(1),\n"
                                            + "CONSTRAINT FK_COMPRA_PARAMETRO_EMAIL PRIMARY KEY(ID_ORGAO, ID_EXERCICIO));";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO_EMAIL");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "";
                                if (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_REGDESPESA")) {
                                    sql = "ALTER TABLE CONTABIL_VARIACAO ADD ID_REGDESPESA INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_DESPESA")) {
                                    sql = "ALTER TABLE CONTABIL_EVENTO ADD REQUER_DESPESA VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }

                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_VARIACAO");;
                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");;
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_CHEQUE", "COPIA_IMPRESSA")) {
                                    String sql = "ALTER TABLE CONTABIL_CHEQUE ADD COPIA_IMPRESSA CHAR(1)";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CHEQUE");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO")) {
                                    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "MATRICULA")) {
                                        String sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO ADD MATRICULA VARCHAR(20), "
                                                + "ADD ENDERECO VARCHAR(100), "
                                                + "ADD NUMERO VARCHAR(5), "
                                                + "ADD BAIRRO               VARCHAR(60), "
                                                + "ADD COMPLEMENTO          VARCHAR(200), "
                                                + "ADD TOPOGRAFIA           VARCHAR(50), "
                                                + "ADD AREA_TERRENO         NUMERIC(9,2), "
                                                + "ADD AREA_CONSTRUIDA      NUMERIC(9,2), "
                                                + "ADD DT_CONSTRUCAO        DATE, "
                                                + "ADD VL_CONSTRUCAO        NUMERIC(18,2), "
                                                + "ADD DT_TERRENO           DATE, "
                                                + "ADD VL_TERRENO           NUMERIC(18,2)";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("RCMS", "DATA_AUTORIZACAO")) {
                                    String sql = "ALTER TABLE RCMS ADD DATA_AUTORIZACAO DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "PARECER")) {
                                    String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO ADD PARECER VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO");
                                }

                                if (!acesso.campoExiste("EXERCICIO", "LEI_ADIANTAMENTO")) {
                                    String sql = "ALTER TABLE EXERCICIO ADD LEI_ADIANTAMENTO VARCHAR(30);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    if (!acesso.campoExiste("EXERCICIO", "COMUNICADO_NUMERO")) {
                                        sql = "ALTER TABLE EXERCICIO ADD COMUNICADO_NUMERO VARCHAR(30);";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();
                                    }
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_CONTRATO", "DT_INICIO_CRONOGRAMA")) {
                                    String sql = "ALTER TABLE CONTABIL_CONTRATO ADD DT_INICIO_CRONOGRAMA DATE, "
                                            + "ADD DT_FINAL_CRONOGRAMA DATE, ADD DT_INICIAL_CAUCAO DATE, ADD DT_FINAL_CAUCAO DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_CRON_TRANSF_FINAN;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_CRON_TRANSF_FINAN (ID_PLANO_DEBITO, ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, MES_TRANSF, ORIGEM, DESTINO, ID_RECURSO, ID_APLICACAO, ENTIDADE, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(PT.MES, D.MES) as MES_TRANSF,\n"
                                        + "coalesce(case when D.TIPO = 'TRB' then O.ID_TRIBUNAL else O2.ID_TRIBUNAL end, O3.ID_TRIBUNAL) as ORIGEM,\n"
                                        + "coalesce(case when D.TIPO = 'TRB' then DE.ID_TRIBUNAL else DE2.ID_TRIBUNAL end, DE3.ID_TRIBUNAL) as DESTINO,\n"
                                        + "case coalesce(D.ID_RECURSO, '') when '' then '01' else substring(D.ID_RECURSO from 1 for 2) end as ID_RECURSO,\n"
                                        + "case coalesce(D.ID_APLICACAO, '') when '' then '1100' else substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as BIGINT) end as ID_APLICACAO,\n"
                                        + "EN.ID_TRIBUNAL as ENTIDADE,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_TRANSF_BANCARIA TB on TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n"
                                        + "left join CONTABIL_PREVISAO_TRANSFERE PT on PT.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = PT.TIPO_TRANSFERE\n"
                                        + "left join CONTABIL_PAGAMENTO PG on PG.ID_PAGTO = D.ID_LANCTO and D.TIPO in ('PGE', 'PEA')\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = E.ID_EXTRA and FE.ID_ORGAO = E.ID_ORGAO and FE.ID_EXERCICIO = E.ID_EXERCICIO and FE.TIPO_FICHA = E.TIPO_FICHA\n"
                                        + "left join CONTABIL_ORGAO O3 on PG.ID_ORGAO = O3.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO DE3 on FE.ID_ORGAO_CONTA = DE3.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO O on TB.ID_ORIGEM = O.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO DE on TB.ID_DESTINO = DE.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO O2 on PT.ID_CONCESSOR = O2.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO DE2 on PT.ID_RECEBEDOR = DE2.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO EN on EN.ID_ORGAO = D.ID_ORGAO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);

                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC (ID_TRIBUNAL, ID_RECEITA, ID_RECURSO, ID_APLICACAO, DATA, ID_PLANO_DEBITO, ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, NATUREZA_DEBITO, NATUREZA_CREDITO, MES, VALOR, TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n"
                                        + "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n"
                                        + "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n"
                                        + "coalesce(extract(month from LR.DT_REFERENCIA), extract(month from V.DT_REFERENCIA), pr.MES) as DATA,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.ID_EXERCICIO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n"
                                        + "left join CONTABIL_PREVISAO_RECEITA pr on pr.ID_PREVISAO = d.ID_LANCTO and  d.TIPO = pr.TIPO_PREVISAO\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and  D.TIPO = 'VAR' \n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PREVISAO_REC_ORC TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PREVISAO_REC_ORC TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PREVISAO_REC_ORC TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);

                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_PREVISAO_RECEITA", "MES_REFERENCIA")) {
                                    String sql = "ALTER TABLE CONTABIL_PREVISAO_RECEITA ADD MES_REFERENCIA INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (acesso.tabelaExiste("CONTABIL_PREVISAO_RECEITA")) {
                                    // MES_REFERENCIA is overwritten from MES for every row on
                                    // every run.
                                    String sql = "UPDATE CONTABIL_PREVISAO_RECEITA SET MES_REFERENCIA = MES";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }

                                atualizarPermissoes(acesso);
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PREVISAO_RECEITA");
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_CRON_TRANSF_FINAN;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_CRON_TRANSF_FINAN (ID_PLANO_DEBITO, ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, MES_TRANSF, ORIGEM, DESTINO, ID_RECURSO, ID_APLICACAO, ENTIDADE, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "coalesce(extract(month from D.DT_PREVISAO), D.MES) as MES_TRANSF,\n"
                                        + "coalesce(case when D.TIPO = 'TRB' then O.ID_TRIBUNAL else O2.ID_TRIBUNAL end, O3.ID_TRIBUNAL) as ORIGEM,\n"
                                        + "coalesce(case when D.TIPO = 'TRB' then DE.ID_TRIBUNAL else DE2.ID_TRIBUNAL end, DE3.ID_TRIBUNAL) as DESTINO,\n"
                                        + "case coalesce(D.ID_RECURSO, '') when '' then '01' else substring(D.ID_RECURSO from 1 for 2) end as ID_RECURSO,\n"
                                        + "case coalesce(D.ID_APLICACAO, '') when '' then '1100' else substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as BIGINT) end as ID_APLICACAO,\n"
                                        + "EN.ID_TRIBUNAL as ENTIDADE,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_TRANSF_BANCARIA TB on TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n"
                                        + "left join CONTABIL_PREVISAO_TRANSFERE PT on PT.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = PT.TIPO_TRANSFERE\n"
                                        + "left join CONTABIL_PAGAMENTO PG on PG.ID_PAGTO = D.ID_LANCTO and D.TIPO in ('PGE', 'PEA')\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = E.ID_EXTRA and FE.ID_ORGAO = E.ID_ORGAO and FE.ID_EXERCICIO = E.ID_EXERCICIO and FE.TIPO_FICHA = E.TIPO_FICHA\n"
                                        + "left join CONTABIL_ORGAO O3 on PG.ID_ORGAO = O3.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO DE3 on FE.ID_ORGAO_CONTA = DE3.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO O on TB.ID_ORIGEM = O.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO DE on TB.ID_DESTINO = DE.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO O2 on PT.ID_CONCESSOR = O2.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO DE2 on PT.ID_RECEBEDOR = DE2.ID_ORGAO\n"
                                        + "left join CONTABIL_ORGAO EN on EN.ID_ORGAO = D.ID_ORGAO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);

                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC (ID_TRIBUNAL, ID_RECEITA, ID_RECURSO, ID_APLICACAO, DATA, ID_PLANO_DEBITO, ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, NATUREZA_DEBITO, NATUREZA_CREDITO, MES, VALOR, TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO)\n"
                                        + "AS \n"
                                        + "select\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n"
                                        + "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n"
                                        + "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n"
                                        + "coalesce(extract(month from LR.DT_REFERENCIA), extract(month from V.DT_REFERENCIA), extract(month from D.DT_PREVISAO)) as DATA,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.ID_EXERCICIO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n"
                                        + "left join CONTABIL_PREVISAO_RECEITA pr on pr.ID_PREVISAO = d.ID_LANCTO and  d.TIPO = pr.TIPO_PREVISAO\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and  D.TIPO = 'VAR' \n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PREVISAO_REC_ORC TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PREVISAO_REC_ORC TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PREVISAO_REC_ORC TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_CREDOR_FORNECEDOR;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_CREDOR_FORNECEDOR (ID_LANCTO, TIPO, NATUREZA_DEBITO, NATUREZA_CREDITO, ID_TRIBUNAL, CPF_CNPJ, ID_TIPO, ID_FORNECEDOR, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_PLANO_DEBITO, ID_PLANO_CREDITO, MES, VALOR, ID_ORGAO, ID_EXERCICIO)\n"
                                        + "AS  \n"
                                        + "select D.ID_LANCTO, D.TIPO, case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO, case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO, O.ID_TRIBUNAL, coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"
                                        + "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n"
                                        + "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.ID_EXERCICIO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_EXERCICIO = D.ID_EXERCICIO\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n"
                                        + "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO \n"
                                        + "and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') \n"
                                        + "or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') \n"
                                        + "or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') \n"
                                        + "or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'VAR') or (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (d.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'RET') \n"
                                        + "or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')))\n"
                                        + "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CREDOR_FORNECEDOR TO  \"USUARIO_SISTEMA\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CREDOR_FORNECEDOR TO  \"PUBLIC\" WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CREDOR_FORNECEDOR TO  \"PUBLIC\";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);

                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("RCMS", "PERIODO")) {
                                    String sql = "ALTER TABLE RCMS ADD PERIODO VARCHAR(50);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.tabelaExiste("CONSULTA_MENU")) {
                                    String sql = "CREATE TABLE CONSULTA_MENU (\n"
                                            + "ID_CONSULTA_MENU INTEGER NOT NULL,\n"
                                            + "NOME VARCHAR(50),\n"
                                            + "ID_APLICATIVO VARCHAR(20),\n"
                                            + "CONSTRAINT PK_CONSULTA_MENU PRIMARY KEY (ID_CONSULTA_MENU));";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONSULTA_MENU");

                                    sql = "CREATE GENERATOR GEN_CONSULTA_MENU;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONSULTA_MENU");
                                }

                                if (!acesso.campoExiste("CONSULTA_PERSONALIZADA", "ID_APLICATIVO")) {
                                    String sql = "ALTER TABLE CONSULTA_PERSONALIZADA ADD ID_APLICATIVO VARCHAR(20), add ID_CONSULTA_MENU INTEGER";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONSULTA_PERSONALIZADA");

                                    sql = "ALTER TABLE CONSULTA_PERSONALIZADA ADD CONSTRAINT FK_CONSULTA_PERSONALIZADA FOREIGN KEY (ID_CONSULTA_MENU) REFERENCES CONSULTA_MENU(ID_CONSULTA_MENU);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONSULTA_PERSONALIZADA");
                                }

                                // Every custom query is assigned to 'CONTABIL' on each run,
                                // including ones created since.
                                String sql = "UPDATE CONSULTA_PERSONALIZADA SET ID_APLICATIVO = 'CONTABIL'";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();

                                atualizarPermissoes(acesso);

                                sql = "CREATE GENERATOR GEN_CONSULTA_PERSONALIZADA";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();

                                atualizarPermissoes(acesso);

                                // Positions the generator past the largest ID_CONSULTA, the same
                                // way as at 2704.
                                sql = "SELECT MAX(ID_CONSULTA) FROM CONSULTA_PERSONALIZADA";
                                ResultSet qry = conexao.createEddyStatement().executeQuery(sql);
                                if (qry.next()) {
                                    sql = "SET GENERATOR GEN_CONSULTA_PERSONALIZADA TO " + (qry.getInt(1) + 1);
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The constraint is dropped only if the system table shows it
                                // exists, so this step can be rerun.
                                String sql = "select * \n"
                                        + "from rdb$relation_constraints\n"
                                        + "where rdb$constraint_name = 'UQ_CONTABIL_EVENTO'";
                                ResultSet qry = conexao.createEddyStatement().executeQuery(sql);
                                if(qry.next()) {
                                    sql = "alter table contabil_evento DROP CONSTRAINT UQ_CONTABIL_EVENTO";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            if(acesso.tabelaExiste("LICITACAO_CONFIGURACAO")) {
                                if(!acesso.campoExiste("LICITACAO_CONFIGURACAO", "ORDER_CLASSIFICACAO")) {
                                    String sql = "alter table LICITACAO_CONFIGURACAO add ORDER_CLASSIFICACAO INTEGER";
                                    // This step runs through acesso directly, with no transaction
                                    // of its own.
                                    acesso.executarSQLbd(sql);
                                }
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_CONFIGURACAO");
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            if(acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO")) {
                                if(!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "CODIGO_INTERNO")) {
                                    String sql = "alter table PATRIMONIO_TOMBAMENTO add CODIGO_INTERNO INTEGER";
                                    acesso.executarSQLbd(sql);
                                }
                                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO");
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_CAD_CONTRATO")) {
                                    String sql = "ALTER TABLE CONTABIL_EVENTO ADD REQUER_CAD_CONTRATO VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("RCMS", "DT_DESBLOQUEIO")) {
                                    String sql = "ALTER TABLE RCMS ADD DT_DESBLOQUEIO DATE;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "RETENCAO")) {
                                    String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD RETENCAO VARCHAR(1);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_VEICULO")) {
                                    if (!acesso.campoExiste("FROTA_VEICULO", "DT_AQUISICAO")) {
                                        String sql = "ALTER TABLE FROTA_VEICULO ADD DT_AQUISICAO DATE;";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();
                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_VEICULO");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // This checks for a table named like a generator. When the check
                                // is false, nothing here runs.
                                if (acesso.tabelaExiste("GEN_CONTABIL_DECRETO")) {
                                    String sql = "CREATE GENERATOR GEN_CONTABIL_DECRETO";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    
                                    // The date literal '01/01/2013' is parsed by the database
                                    // according to its own date format rules.
                                    sql = "insert into contabil_lei (id_lei, data) values ('0001', '01/01/2013')";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_EXERCICIO")) {
                                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_EXERCICIO INTEGER";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");

                                    sql = "ALTER TABLE CONTABIL_DESPESA ADD CONSTRAINT FK_CONTABIL_DESPESA_EXERCICIO FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                                }

                                // Every expense row is stamped with exercise 2013, whether or not
                                // the column was just added.
                                String sql = "UPDATE CONTABIL_DESPESA SET ID_EXERCICIO = 2013";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();

                                atualizarPermissoes(acesso);

                                if (!acesso.campoExiste("CONTABIL_RECEITA", "ID_EXERCICIO")) {
                                    sql = "ALTER TABLE CONTABIL_RECEITA ADD ID_EXERCICIO INTEGER";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");

                                    sql = "ALTER TABLE CONTABIL_RECEITA ADD CONSTRAINT FK_CONTABIL_RECEITA_EXERCICIO FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                                }


                                // The same blanket stamp with 2013 for receipt rows.
                                sql = "UPDATE CONTABIL_RECEITA SET ID_EXERCICIO = 2013";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();

                                atualizarPermissoes(acesso);

                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        // This step asks for exclusive access to the database while it runs.
                        @Override
                        protected boolean getAcessoExclusivo() {
                            return true;
                        }

                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // The three systems get the same minimum version and are committed
                                // together, so they do not drift apart.
                                String sql = "update VERSAO set MIN_VERSAO = 140101 where SISTEMA = 'CONTABIL'";
                                conexao.createEddyStatement().executeUpdate(sql);
                                sql = "update VERSAO set MIN_VERSAO = 140101 where SISTEMA = 'COMPRA'";
                                conexao.createEddyStatement().executeUpdate(sql);
                                sql = "update VERSAO set MIN_VERSAO = 140101 where SISTEMA = 'RCMS'";
                                conexao.createEddyStatement().executeUpdate(sql);

                                conexao.commit();
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("COMPRA_PARAMETRO")) {
                                    if (!acesso.campoExiste("COMPRA_PARAMETRO", "VALIDAR_PASEP")) {
                                        String sql = "ALTER TABLE COMPRA_PARAMETRO ADD VALIDAR_PASEP CHAR(1);";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_RECEITA", "ID_REGRECEITA14")) {
                                    String sql = "ALTER TABLE CONTABIL_RECEITA ADD ID_REGRECEITA14 INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    // The new columns are copied from the current keys only when
                                    // they are first created.
                                    sql = "UPDATE CONTABIL_RECEITA SET ID_REGRECEITA14 = ID_REGRECEITA";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_REGDESPESA14")) {
                                    String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_REGDESPESA14 INTEGER;";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                    sql = "UPDATE CONTABIL_DESPESA SET ID_REGDESPESA14 = ID_REGDESPESA";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_TANQUE")) {
                                    if (!acesso.campoExiste("FROTA_TANQUE", "ID_UNIDADE")) {
                                        String sql = "ALTER TABLE FROTA_TANQUE ADD ID_UNIDADE INTEGER;";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        sql = "alter table FROTA_TANQUE add constraint FK_FROTA_TANQUE_5 "
                                                + "foreign key (ID_UNIDADE)"
                                                + "references FROTA_UNIDADE(ID_UNIDADE)";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_TANQUE");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            // This view is recreated as SYSDBA, the same way as at 240, so the
                            // drop succeeds whoever owns the view.
                            Acesso aSysdba = acesso.clone();
                            EddyConnection conexao = acesso.novaTransacao();
                            String sysdbaPassword;
                            try {
                                sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(acesso, conexao, (Frame) null);
                            } finally {
                                conexao.close();
                            }
                            Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);
                            conexao = aSysdba.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_PAGTO_EMPENHO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_PAGTO_EMPENHO(\n"
                                        + "  NATUREZA_DEBITO,\n"
                                        + "  NATUREZA_CREDITO,\n"
                                        + "  ID_REGPLANO_DEBITO,\n"
                                        + "  ID_REGPLANO_CREDITO,\n"
                                        + "  ID_PLANO_DEBITO,\n"
                                        + "  ID_PLANO_CREDITO,\n"
                                        + "  ID_TRIBUNAL,\n"
                                        + "  ID_EMPENHO,\n"
                                        + "  DATA,\n"
                                        + "  ID_ORGAO,\n"
                                        + "  UE,\n"
                                        + "  UO,\n"
                                        + "  ID_EXERCICIO_EMPENHO,\n"
                                        + "  ID_EXERCICIO,\n"
                                        + "  MES,\n"
                                        + "  VALOR)\n"
                                        + "AS\n"
                                        + "select\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "E.ID_EMPENHO,\n"
                                        + "coalesce(\n"
                                        + "(select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc), \n"
                                        + "(select first 1 L.DATA from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from L.DATA) <= D.MES and EXTRACT(year from L.DATA) = d.ID_EXERCICIO) or EXTRACT(year from L.DATA) < d.ID_EXERCICIO) and L.ANULACAO = 'N' order by L.ID_LIQUIDACAO desc), V.DATA)\n"
                                        + " as DATA,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "UE.ID_TRIBUNAL as UE,\n"
                                        + "UO.ID_TRIBUNAL as UO,\n"
                                        + "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                                        + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                                        + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                                        + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                                        + "where D.TIPO <> 'GEN';";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                                // PUBLIC is granted through the SYSDBA session, after
                                // atualizarPermissoes has run through the user session.
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_PAGTO_EMPENHO TO PUBLIC WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                            } finally {
                                conexao.close();
                                aSysdba.desconectar();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            Acesso aSysdba = acesso.clone();
                            EddyConnection conexao = acesso.novaTransacao();
                            String sysdbaPassword;
                            try {
                                sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(acesso, conexao, (Frame) null);
                            } finally {
                                conexao.close();
                            }
                            Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);
                            conexao = aSysdba.novaTransacao();
                            try {
                                String sql = "DROP VIEW SYRIRIA_QUITACAO_CONVENIO;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                sql = "CREATE VIEW SYRIRIA_QUITACAO_CONVENIO(\n"
                                        + "    ID_PLANO_DEBITO,\n"
                                        + "    ID_PLANO_CREDITO,\n"
                                        + "    ID_REGPLANO_DEBITO,\n"
                                        + "    ID_REGPLANO_CREDITO,\n"
                                        + "    CPF_CNPJ,\n"
                                        + "    ID_TIPO,\n"
                                        + "    ID_FORNECEDOR,\n"
                                        + "    ID_CONVENIO,\n"
                                        + "    DATA_QUITACAO,\n"
                                        + "    MES,\n"
                                        + "    VALOR,\n"
                                        + "    ID_EXERCICIO,\n"
                                        + "    ID_TRIBUNAL,\n"
                                        + "    NATUREZA_DEBITO,\n"
                                        + "    NATUREZA_CREDITO,\n"
                                        + "    ID_ORGAO,\n"
                                        + "    TIPO,\n"
                                        + "    ID_LANCTO)\n"
                                        + "AS\n"
                                        + "select\n"
                                        + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                                        + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                                        + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                                        + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                                        + "F.CPF_CNPJ,\n"
                                        + "F.ID_TIPO,\n"
                                        + "F.ID_FORNECEDOR,\n"
                                        + "C.ID_CONVENIO,\n"
                                        + "D.DATA as DATA_QUITACAO,\n"
                                        + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                                        + "D.VALOR,\n"
                                        + "D.ID_EXERCICIO,\n"
                                        + "O.ID_TRIBUNAL,\n"
                                        + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                                        + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                                        + "D.ID_ORGAO,\n"
                                        + "D.TIPO,\n"
                                        + "D.ID_LANCTO\n"
                                        + "from CONTABIL_DIARIO D\n"
                                        + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                                        + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                                        + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                                        + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = D.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO\n"
                                        + "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO and\n"
                                        + "D.ID_FORNECEDOR is not null or F.CPF_CNPJ = C.CPF_CNPJ and F.ID_ORGAO = C.ID_ORGAO and (\n"
                                        + "D.ID_FORNECEDOR is null or D.ID_FORNECEDOR = 0 )\n"
                                        + "where D.TIPO <> 'GEN'\n"
                                        + ";";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                                atualizarPermissoes(acesso);
                                sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_QUITACAO_CONVENIO TO PUBLIC WITH GRANT OPTION;";
                                conexao.createEddyStatement().executeUpdate(sql);
                                conexao.commit();
                            } finally {
                                conexao.close();
                                aSysdba.desconectar();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (!acesso.campoExiste("CONTABIL_PARAMETRO", "TETO_INSS")) {
                                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD TETO_INSS NUMERIC(18, 2);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");

                                    // The value is filled in only when the column is first
                                    // created; existing databases keep what they already have.
                                    sql = "UPDATE CONTABIL_PARAMETRO SET TETO_INSS = 4390.24";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                                if (!acesso.campoExiste("CONTABIL_PARAMETRO", "TETO_MAXIMO_INSS")) {
                                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD TETO_MAXIMO_INSS NUMERIC(18, 2);";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();

                                    atualizarPermissoes(acesso);
                                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");

                                    sql = "UPDATE CONTABIL_PARAMETRO SET TETO_MAXIMO_INSS = 482.93";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.campoExiste("CONTABIL_EVENTO", "REQUER_CAD_CONTRATO")) {
                                    // Only 2014 events with no value yet are set, so values chosen
                                    // by users are kept.
                                    String sql = "UPDATE CONTABIL_EVENTO SET REQUER_CAD_CONTRATO = 'S' WHERE ID_EXERCICIO = 2014 AND REQUER_CAD_CONTRATO IS null";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("CONTABIL_PREVISAO_TRANSFERE")) {
                                    if (!acesso.campoExiste("CONTABIL_PREVISAO_TRANSFERE", "MES_REFERENCIA")) {
                                        String sql = "ALTER TABLE CONTABIL_PREVISAO_TRANSFERE ADD MES_REFERENCIA INTEGER;";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        sql = "update CONTABIL_PREVISAO_TRANSFERE set MES_REFERENCIA = MES";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PREVISAO_TRANSFERE");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                // Repeats 4054. The IS null filter makes the repeat harmless.
                                if (acesso.campoExiste("CONTABIL_EVENTO", "REQUER_CAD_CONTRATO")) {
                                    String sql = "UPDATE CONTABIL_EVENTO SET REQUER_CAD_CONTRATO = 'S' WHERE ID_EXERCICIO = 2014 AND REQUER_CAD_CONTRATO IS null";
                                    conexao.createEddyStatement().executeUpdate(sql);
                                    conexao.commit();
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("CONTABIL_PREVISAO_TRANSFERE")) {
                                    // Repeats 4070. The column check makes the repeat a no-op.
                                    if (!acesso.campoExiste("CONTABIL_PREVISAO_TRANSFERE", "MES_REFERENCIA")) {
                                        String sql = "ALTER TABLE CONTABIL_PREVISAO_TRANSFERE ADD MES_REFERENCIA INTEGER;";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        sql = "update CONTABIL_PREVISAO_TRANSFERE set MES_REFERENCIA = MES";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PREVISAO_TRANSFERE");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    },
                    new Atualizacao() {
                        @Override
                        protected void atualizar() throws Exception {
                            EddyConnection conexao = acesso.novaTransacao();
                            try {
                                if (acesso.tabelaExiste("FROTA_CONFIGURACAO")) {
                                    if (!acesso.campoExiste("FROTA_CONFIGURACAO", "ORDER_NUM_CONTROLE")) {
                                        String sql = "ALTER TABLE FROTA_CONFIGURACAO ADD ORDER_NUM_CONTROLE CHAR(1);";
                                        conexao.createEddyStatement().executeUpdate(sql);
                                        conexao.commit();

                                        atualizarPermissoes(acesso);
                                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_CONFIGURACAO");
                                    }
                                }
                            } finally {
                                conexao.close();
                            }
                        }
                    }
                };
    }

}
