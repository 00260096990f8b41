/*
 * Brings a Firebird database schema up to the newest version by running numbered update steps, and
 * tracks progress in the table VERSAO_BD. The constructor calls atualizar. That method first makes
 * sure VERSAO_BD and its flag columns exist, and it refuses to start while ATUALIZANDO is 'S'. For
 * versions below 9001 it runs Atualizacoes1, backs up the database and records the old structure
 * for a later conversion. It then picks one step array from Atualizacoes3 to Atualizacoes7 by the
 * current version, applies each pending step in order, commits the new version after every step,
 * and clears ATUALIZANDO at the end. generatorExiste and atualizarPermissoes are static helpers
 * that need no instance.
 */
package comum.basedados;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.usuario.v2.DlgSysdbaFirebird;
import eddydata.usuario.v2.UsuarioRotinaFirebird;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.firebirdsql.management.FBUser;
import org.firebirdsql.management.FBUserManager;

public class Atualizacoes2 {
    
    /** Tabelas para as quais os passos de atualização criam as triggers de auditoria (criarTriggersUsuarioRotina). */
    private static final String TABELAS_AUDITADAS = "ADMINISTRACAO_USUARIO AGENDADOR_PROCESSO CNAE COMPRA COMPRA_ITEM COMPRA_PARAMETRO "
            + "COMPRA_PARAMETRO_EMAIL CONSULTA_MENU CONSULTA_PERSONALIZADA CONTABIL_ABERTURA CONTABIL_ADIANTAMENTO "
            + "CONTABIL_ADIANTAMENTO_AJUSTE CONTABIL_ADIANTAMENTO_DEVOLUCAO CONTABIL_ADIANTAMENTO_DOC "
            + "CONTABIL_BANCO CONTABIL_CHEQUE CONTABIL_CONCIL_AJUSTE_EXTRATO CONTABIL_CONTA CONTABIL_CONTA_CNPJ "
            + "CONTABIL_CONTRATO CONTABIL_CONTRATO_EMAIL CONTABIL_CONTRATO_ESTORNO CONTABIL_CONTRATO_PRAZO "
            + "CONTABIL_CONTRATO_REAJUSTE CONTABIL_CONVENIO CONTABIL_CONVENIO_ADIT CONTABIL_CONVENIO_EMAIL "
            + "CONTABIL_CONVENIO_PREST CONTABIL_CONVENIO_TRANSF CONTABIL_DECRETO CONTABIL_DEMONSTRATIVO_RPPS "
            + "CONTABIL_DESPESA CONTABIL_EMAIL CONTABIL_EMPENHO CONTABIL_ENTIDADE_PARTIDO CONTABIL_EVENTO "
            + "CONTABIL_EVOLUCAO_DESPESA CONTABIL_EVOLUCAO_RECEITA CONTABIL_FICHA_DESPESA CONTABIL_FICHA_EXTRA "
            + "CONTABIL_FICHA_RECEITA CONTABIL_FINALIDADE_OBN CONTABIL_LANCTO_RECEITA CONTABIL_LEI "
            + "CONTABIL_LIQUIDACAO CONTABIL_ORDEM_ITEM CONTABIL_ORDEM_PAGTO CONTABIL_PAGAMENTO CONTABIL_PARAMETRO "
            + "CONTABIL_PARAMETRO_EMAIL CONTABIL_PLANO_CONTA CONTABIL_PRECATORIO CONTABIL_PRELIQUIDACAO "
            + "CONTABIL_PREVISAO_DESPESA CONTABIL_PREVISAO_RECEITA CONTABIL_PREVISAO_TRANSFERE CONTABIL_PROGRAMA "
            + "CONTABIL_RECEITA CONTABIL_RECURSO CONTABIL_RECURSO_SALDO CONTABIL_RESERVA CONTABIL_RESTITUICAO "
            + "CONTABIL_RESTITUICAO_ITEM CONTABIL_RETENCAO CONTABIL_RETENCAO_IRRF CONTABIL_TRANSF_AUTORIZA "
            + "CONTABIL_TRANSF_BANCARIA CONTABIL_TRANSF_DESCENDIAL CONTABIL_TRANSF_RECURSO CONTABIL_VARIACAO "
            + "ESTOQUE_DESTINO ESTOQUE_DESTINO_GRUPO ESTOQUE_GRUPO ESTOQUE_GRUPO_SYRIRIA ESTOQUE_MOVIMENTO "
            + "ESTOQUE_PARAMETRO ESTOQUE_SUB_GRUPO_SYRIRIA EXERCICIO FORNECEDOR FORNECEDOR_CNAE FORNECEDOR_CONTA "
            + "FORNECEDOR_PENALIDADE FROTA_AUTORIZACAO FROTA_CONFIGURACAO FROTA_CONSUMO FROTA_TANQUE FROTA_VEICULO "
            + "FROTA_VIAGEM LICITACAO_ATAREGISTRO LICITACAO_CONFIGURACAO LICITACAO_DADOS_FORNECEDOR "
            + "LICITACAO_PROCESSO LICITACAO_PROPONENTE PATRIMONIO_CONSERVACAO PATRIMONIO_DEPRECIACAO "
            + "PATRIMONIO_EMPRESTIMO PATRIMONIO_ENCERRAMENTO PATRIMONIO_GRUPO_SYRIRIA PATRIMONIO_KIT "
            + "PATRIMONIO_MANUTENCAO PATRIMONIO_PARAMETRO PATRIMONIO_REAVALIACAO PATRIMONIO_REAVALIACAO_ITEM "
            + "PATRIMONIO_TOMBAMENTO PATRIMONIO_TOMBAMENTO_EXCLUIDO PATRIMONIO_TOMBAMENTO_TEMP "
            + "PATRIMONIO_TRANSFERENCIA PPA_INDICADOR PPA_LEI PPA_META PPA_PROGRAMA RCMS RCMS_ITEM RCMS_PARAMETRO "
            + "USUARIO USUARIO_PERFIL USUARIO_PERMISSAO USUARIO_SISTEMA";

    /**
     * Version number of the step at index 0 of atualizacoes; the step for version v is read at
     * atualizacoes[v - offset]. Each version range in atualizar replaces the starting value of
     * 9001.
     */
    private int offset = 9001;
    private Acesso acesso;
    /**
     * Update steps of the chosen version range, filled by atualizar from one of Atualizacoes3 to
     * Atualizacoes7. It stays null when no range matches the current version.
     */
    private Atualizacao[] atualizacoes;
    /**
     * Last version the chosen range reaches, computed as length + offset - 1; for example, an
     * offset of 9422 with 146 steps gives 9567.
     */
    private int versaoMaxima;

    /**
     * Building an instance brings the database structure up to date at once, as Atualizacoes1 does.
     */
    public Atualizacoes2(Acesso acesso) {
        this.acesso = acesso;
        atualizar();
    }

    /**
     * Tells whether a generator exists by trying to create it in a separate transaction with
     * auto-commit off. The error code checked below yields true, a successful create yields false,
     * and any other failure is wrapped in a RuntimeException. The finally block rolls back before
     * closing, so a create that succeeded is not committed.
     */
    public static boolean generatorExiste(final Acesso acesso, final String generator)
    {
        final EddyConnection conexao = acesso.novaTransacao();
        try {
            conexao.setAutoCommit(false);
            try {
                final String sql = "CREATE GENERATOR " + generator;
                try {
                    conexao.createEddyStatement().executeUpdate(sql);
                } catch (SQLException ex) {
                    // Erro retornado quando o generator ja existe.
                    if (ex.getErrorCode() == 335544351) {
                        return true;
                    } else {
                        throw ex;
                    }
                }
            } finally {
                conexao.rollback();
                conexao.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Grants SELECT, INSERT, DELETE, REFERENCES and UPDATE with grant option to PUBLIC on each
     * table and view that the connection's metadata lists, with one executarSQLbd call per name.
     * The name is quoted, so it is used exactly as the metadata returns it.
     */
    static void atualizarPermissoes(final Acesso acesso) throws SQLException {
        final ResultSet rs = acesso.getEddyConexao().getMetaData().getTables(null, null, "", new String[]{"TABLE", "VIEW"});
        while (rs.next()) {
            final String tabela = rs.getString("TABLE_NAME");
            final String sql = "GRANT SELECT, INSERT, DELETE, REFERENCES, UPDATE ON \"" + tabela + "\" TO \"PUBLIC\" WITH GRANT OPTION;";
            acesso.executarSQLbd(sql);
        }
    }

    /**
     * Creates VERSAO_BD with a single row at version 0 when the table is absent. It then adds
     * ATUALIZANDO and ACESSO_EXCLUSIVO in separate checks, so a table from an older layout gains
     * them too. atualizar calls this first because it reads ATUALIZANDO right after.
     */
    private void criarVersaoBd() {
        // Gerar tabela versao_bd se nao existir.
        if (!acesso.tabelaExiste("versao_bd")) {
            String sql = "create table VERSAO_BD (VERSAO integer not null)";
            acesso.executarSQLbd(sql);
            sql = "insert into VERSAO_BD (VERSAO) values (0)";
            acesso.executarSQLbd(sql);
        }
        if (!acesso.campoExiste("versao_bd", "atualizando")) {
            String sql = "alter table VERSAO_BD add ATUALIZANDO char(1)";
            acesso.executarSQLbd(sql);
        }
        if (!acesso.campoExiste("versao_bd", "acesso_exclusivo")) {
            String sql = "alter table VERSAO_BD add acesso_exclusivo char(1)";
            acesso.executarSQLbd(sql);
        }
    }

    /**
     * Runs the whole upgrade. Each path that exits after a failure first tries to set ATUALIZANDO
     * back to 'N', so the next start is not turned away by the check below.
     */
    private void atualizar() {
        criarVersaoBd();

        // Testar o campo ATUALIZANDO.
        if (Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getEddyConexao(), "select ATUALIZANDO from VERSAO_BD")).equals("S")) {
            Util.mensagemInformacao("O banco de dados esta sendo atualizado! Aguarde alguns minutos e abra o sistema novamente.");
            System.exit(0);
        }
        // max(VERSAO) reads the stored version, which is 0 for a table just created by
        // criarVersaoBd.
        String sql = "select max(VERSAO) from VERSAO_BD";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        // Obter a versao atual.
        int versao = qry.getInt(1);

        DlgProgresso progresso = null;
        boolean converterEstrutura = false;

        String senhaSysdba = null;

        // Databases below 9001 first go through Atualizacoes1 and then a one-time migration: user
        // confirmation, ATUALIZANDO set to 'S', SYSDBA password, backup, and storing of the old
        // structure.
        if (versao < 9001) {
            new Atualizacoes1(acesso);

            try {
                if (!Util.confirmado("Tem certeza que deseja atualizar o banco de dados para a versao 2009? \nA atualizacao é necessária para rodar as novas versões dos sistemas.")) {
                    System.exit(0);
                }
                sql = "update VERSAO_BD set ATUALIZANDO = 'S'";
                acesso.executarSQLbd(sql);
                EddyConnection conexao;
                // Remover o papel SYSDBA.
                try {
                    // Any failure here is ignored, and the migration goes on.
                    sql = "drop role SYSDBA";
                    acesso.executarSQLbd(sql);
                } catch (Exception e) {
                }
                // Abrir uma nova transacao para a janela ter acesso.
                conexao = acesso.novaTransacao();
                // The password dialog works on its own transaction, which finally closes whether
                // or not a password was given.
                try {
                    senhaSysdba = DlgSysdbaFirebird.getSysdbaPassword(acesso, conexao, (Frame) null);
                } finally {
                    conexao.close();
                }
                // A dialog that returns no password leads to clearing the flag and exiting.
                if (senhaSysdba == null) {
                    try {
                        sql = "update VERSAO_BD set ATUALIZANDO = 'N'";
                        acesso.executarSQLbd(sql);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    Util.mensagemErro("Senha do SYSDBA nao foi digitada!");
                    System.exit(0);
                }
                Conversao2008para2009.logarSysdba(acesso, senhaSysdba);
                // Atualizar a versao minima.
                sql = "update VERSAO set MIN_VERSAO = 90000 where MIN_VERSAO < 90000";
                acesso.executarSQLbd(sql);

                // Efetuar o backup do banco de dados.
                progresso = new DlgProgresso(null, false);
                progresso.setIndeterminado(true);
                progresso.getLabel().setText("Efetuando backup do banco de dados antes de prosseguir...");
                progresso.setVisible(true);
                try {
                    // Executar comandos para backup.
                    try {
                        try {
                            // Shutdown errors are ignored so the backup is still attempted; the
                            // finally block tries to bring the database online and reconnect
                            // either way.
                            Conversao2008para2009.shutdownFBDatabase(acesso, senhaSysdba);
                        } catch (Exception e) {
                        }
                        Conversao2008para2009.backupFBDatabase(acesso, senhaSysdba);
                    } finally {
                        try {
                            Conversao2008para2009.onlineFBDatabase(acesso, senhaSysdba);
                            acesso.reconectar();
                        } catch (Exception e) {
                        }
                    }
                    // Testar o banco de dados para reinicia-lo caso ocorra erro.
                    int count = 0;
                    // Polls up to 30 times, one second apart, bringing the database online and
                    // running a select on VERSAO_BD; setting count to -1 marks success. After 30
                    // failures count is 30, the flag is cleared and the program exits.
                    while (count < 30) {
                        Thread.sleep(1000);
                        try {
                            try {
                                Conversao2008para2009.onlineFBDatabase(acesso, senhaSysdba);
                            } catch (Exception e) { // Mesmo que ocorra erro, deve-se tentar evitar que o banco de dados fique off-line.
                            }
                            acesso.getVector("select * from VERSAO_BD");
                            // Caso o select funcione. Finalizar o laco.
                            count = -1;
                            break;
                        } catch (Exception ex) {
                            System.out.println(ex.getMessage());
                            count++;
                            // Continuar testando...
                            try {
                                acesso.reconectar();
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (count != -1) {
                        try {
                            sql = "update VERSAO_BD set ATUALIZANDO = 'N'";
                            acesso.executarSQLbd(sql);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        Util.mensagemErro("Falha no processo. Contacte o administrador!");
                        System.exit(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception from the backup or the wait, including an interrupted sleep,
                    // lands here. The user may then continue without a backup or exit.
                    if (!Util.confirmado("Falha ao efetuar backup. E recomendado fazer backup do banco de dados antes de prosseguir.\nTem certeza que deseja continuar?")) {
                        try {
                            sql = "update VERSAO_BD set ATUALIZANDO = 'N'";
                            acesso.executarSQLbd(sql);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        System.exit(0);
                    }
                }
                // Fim do backup.
                // Armazenar os dados para conversao.
                progresso.getLabel().setText("Preparando conversao...");
                try {
                    // versao also becomes 9000 locally. converterEstrutura asks for the conversion
                    // block at the end of this method, which runs only inside the branch that
                    // applies steps. armazenarEstruturaAnterior keeps the old structure for that
                    // conversion.
                    sql = "update VERSAO_BD set VERSAO = 9000";
                    acesso.executarSQLbd(sql);
                    versao = 9000;
                    converterEstrutura = true;
                    Conversao2008para2009.armazenarEstruturaAnterior(acesso);
                } finally {
                    // The dialog is disposed even if storing the structure throws.
                    progresso.dispose();
                }
                sql = "update VERSAO_BD set ATUALIZANDO = 'N'";
                acesso.executarSQLbd(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    sql = "update VERSAO_BD set ATUALIZANDO = 'N'";
                    acesso.executarSQLbd(sql);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                Util.mensagemErro("Falha ao armazenar dados para conversao.\n\n" + ex.getMessage());
                // Exits with status 2009 after reporting the failure and trying to clear the flag.
                System.exit(2009);
            }
        } else {
            converterEstrutura = false;
        }
        // Each branch picks the step array for one version range and sets offset to the first
        // version in that array, so a database whose version equals offset - 1 starts at index 0.
        // Example: version 9500 falls in the 9421 to 9567 range, offset becomes 9422, and the
        // first pending step is 9501 at index 79.
        if (versao >= 9309 && versao < 9421) {
            offset = 9310;
            final Atualizacoes3 atualizacoes3 = new Atualizacoes3(acesso);
            atualizacoes = atualizacoes3.atualizacoes;
            versaoMaxima = atualizacoes.length + offset - 1;
        } else if (versao >= 9421 && versao < 9568) {
            offset = 9422;
            final Atualizacoes4 atualizacoes4 = new Atualizacoes4(acesso);
            atualizacoes = atualizacoes4.atualizacoes;
            versaoMaxima = atualizacoes.length + offset - 1;
        } else if (versao >= 9568 && versao < 9694) {
            offset = 9569;
            final Atualizacoes5 atualizacoes5 = new Atualizacoes5(acesso);
            atualizacoes = atualizacoes5.atualizacoes;
            versaoMaxima = atualizacoes.length + offset - 1;
        } else if (versao >= 9694 && versao < 9870) {
            offset = 9695;
            final Atualizacoes6 atualizacoes6 = new Atualizacoes6(acesso);
            atualizacoes = atualizacoes6.atualizacoes;
            versaoMaxima = atualizacoes.length + offset - 1;
        } else if (versao >= 9870) {
            offset = 9871;
            final Atualizacoes7 atualizacoes7 = new Atualizacoes7(acesso);
            atualizacoes = atualizacoes7.atualizacoes;
            versaoMaxima = atualizacoes.length + offset - 1;
        }

        // Testar se a versao atual e menor que a versao maxima. Neste caso, deve-se atualizar.
        final boolean atualizar;
        boolean acessoExclusivo = false;
        // A run needs exclusive access if any of its remaining steps asks for it, so the flags are
        // ORed from versao + 1 through versaoMaxima.
        if (versao < versaoMaxima) {
            for (int i = versao + 1; i <= versaoMaxima; i++) {
                acessoExclusivo |= atualizacoes[i - offset].getAcessoExclusivo();
            }
            progresso = new DlgProgresso(null, false);
            progresso.setIndeterminado(true);
            atualizar = true;
        } else {
            atualizar = false;
            // Banco novo, criado por schema.sql já na última versão: não passou pelos passos que criam
            // as triggers de auditoria, então recebe as mesmas aqui.
            if (acesso.getPrimeiroValorInt(acesso.getEddyConexao(), "select count(*) from RDB$TRIGGERS where RDB$TRIGGER_NAME starting with 'UR_'") == 0) {
                for (String tabela : TABELAS_AUDITADAS.split(" ")) {
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, tabela);
                }
            }
        }

        if (atualizar) {
            try {
                try {
                    // Errors from stopping the update check are ignored.
                    acesso.pararVerificarAtualizacao();
                } catch (Exception err) {
                }
                EddyConnection conexao = acesso.novaTransacao();
                // Both flags are written and committed in their own transaction before any step
                // runs, so other sessions reading VERSAO_BD see them during the upgrade.
                sql = "update VERSAO_BD set ATUALIZANDO = 'S', ACESSO_EXCLUSIVO = " + (acessoExclusivo ? "'S'" : "'N'");
                conexao.createEddyStatement().executeUpdate(sql);
                conexao.commit();
                conexao.close();

                final DlgProgresso progressoFinal = progresso;
                // Closing the dialog shows a warning and then throws a RuntimeException out of the
                // listener.
                progresso.addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        JOptionPane.showMessageDialog(progressoFinal, "Aguarde o término da atualização do banco de dados.\n"
                                + "Se o processo for interrompido, o banco de dados poderá ser danificado.", "ATENÇÃO!!!", JOptionPane.WARNING_MESSAGE);
                        throw new RuntimeException("Fechamento cancelado.");
                    }
                });

                // Aplicar tempo de espera caso se trate de um acesso exclusivo ao banco de dados.
                if (acessoExclusivo) {
                    // This wait starts only after ACESSO_EXCLUSIVO has been committed as 'S'.
                    progresso.getLabel().setText("Aguardando o acesso exclusivo ao banco de dados...");
                    progresso.setIndeterminado(true);
                    progresso.setVisible(true);
                    // Aguardar 2 minutos e 10 segundos.
                    Thread.sleep(1000 * 60 * 2 + 10000);
                }

                try {
                    progresso.getLabel().setText("Atualizando estrutura do banco de dados. Aguarde...");
                    progresso.setIndeterminado(false);
                    // The bar's maximum is the number of pending steps. It starts at 1 and rises
                    // by one after each successful step.
                    progresso.setMaxProgress(versaoMaxima - versao);
                    progresso.setProgress(1);
                    progresso.setVisible(true);
                    // Steps run one at a time in version order. After each step succeeds, the new
                    // version is committed in a new transaction, so a failure leaves VERSAO_BD at
                    // the last completed step. On failure the dialog is disposed and set to null,
                    // the loop ends, and the message names the version pair that failed.
                    while (versao < versaoMaxima) {
                        versao = versao + 1;
                        Atualizacao atualizacao = atualizacoes[versao - offset];
                        try {
                            atualizacao.atualizar();
                            sql = "update VERSAO_BD set VERSAO = " + versao;
                            conexao = acesso.novaTransacao();
                            conexao.createEddyStatement().executeUpdate(sql);
                            conexao.commit();
                            conexao.close();
                        } catch (Exception ex) {
                            progresso.dispose();
                            progresso = null;
                            ex.printStackTrace();
                            Util.mensagemErro("Falha ao atualizar estrutura do banco de dados. Versao " + (versao - 1) + " para " + versao + ". Contacte o administrador do sistema.");
                            break;
                        }
                        progresso.setProgress(progresso.getProgress() + 1);
                    }
                } finally {
                    // Runs even if a step or the dialog throws, so ATUALIZANDO goes back to 'N'.
                    sql = "update VERSAO_BD set ATUALIZANDO = 'N'";
                    conexao = acesso.novaTransacao();
                    conexao.createEddyStatement().executeUpdate(sql);
                    conexao.commit();
                    conexao.close();
                }
                // progresso is null here when a step failed, because it was disposed inside the
                // loop.
                if (progresso != null) {
                    progresso.dispose();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The conversion runs only for a database that started below 9001 and reached the step
            // branch. The audit triggers on the five user tables are removed before
            // converterEstrutura and recreated after it.
            if (converterEstrutura) {
                progresso = new DlgProgresso(null, false);
                progresso.getLabel().setText("Salvando conversao...");
                progresso.setIndeterminado(true);
                progresso.setVisible(true);
                try {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "USUARIO");
                    UsuarioRotinaFirebird.removerTriggers(acesso, "USUARIO_PERFIL");
                    UsuarioRotinaFirebird.removerTriggers(acesso, "USUARIO_SISTEMA");
                    UsuarioRotinaFirebird.removerTriggers(acesso, "USUARIO_PERMISSAO");
                    UsuarioRotinaFirebird.removerTriggers(acesso, "ADMINISTRACAO_USUARIO");
                    Conversao2008para2009.converterEstrutura(acesso);
                    Conversao2008para2009.liberarRecursos();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "USUARIO");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "USUARIO_PERFIL");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "USUARIO_SISTEMA");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "USUARIO_PERMISSAO");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ADMINISTRACAO_USUARIO");
                    // Importar os usuarios dos sistemas para o Firebird.
                    sql = "select U.LOGIN, P.ID_SISTEMA, S.SENHA from USUARIO_SISTEMA S\n"
                            + "inner join USUARIO_PERFIL P on P.ID_PERFIL = S.ID_PERFIL\n"
                            + "inner join USUARIO U on U.ID_USUARIO = S.ID_USUARIO";
                    // Each system user becomes a Firebird user named from ID_SISTEMA, '$' and
                    // LOGIN in upper case, with the stored SENHA as password; for example, system
                    // 3 and login abc give 3$ABC.
                    final Vector<Object[]> linhas = acesso.getVector(sql);
                    // Connects as SYSDBA with the password entered earlier, on the host and port
                    // of the current database.
                    final FBUserManager gerenciador = new FBUserManager();
                    gerenciador.setUser("SYSDBA");
                    gerenciador.setHost(acesso.getHost());
                    int porta;
                    try {
                        // A port that fails to parse as an integer falls back to the default
                        // below.
                        porta = new Integer(acesso.getPorta());
                    } catch (Exception ex) {
                        porta = 3050; // Tentar conectar na porta padrao.
                    }
                    gerenciador.setPort(porta);
                    gerenciador.setPassword(senhaSysdba);
                    for (Object[] linha : linhas) {
                        // A user that cannot be added is printed and skipped, so the remaining
                        // users are still imported.
                        try {
                            String usuario = (linha[1] + "$" + linha[0]).toUpperCase();
                            String senha = Util.extrairStr(linha[2]);
                            FBUser usuarioFb = new FBUser();
                            usuarioFb.setUserName(usuario);
                            usuarioFb.setPassword(senha);
                            gerenciador.add(usuarioFb);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Fim da incorporacao de usuarios ao firebird.
                    progresso.dispose();
                    // On success the program exits right after the message, so this process does
                    // not go on working with the converted database.
                    Util.mensagemInformacao("O banco de dados foi convertido com sucesso! O sistema sera finalizado para concluir a operacao.");
                    System.exit(0);
                } catch (SQLException ex) {
                    // Only SQLException is caught here; the dialog is disposed in finally and
                    // atualizar then returns.
                    ex.printStackTrace();
                    Util.mensagemErro("Falha ao aplicar conversao.\n\n" + ex.getMessage());
                } finally {
                    progresso.dispose();
                }
            }
        }
    }
}
