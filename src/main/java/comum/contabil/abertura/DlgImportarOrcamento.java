/*
 * Copies a budget setup from an earlier fiscal year into the current one for one orgao, through a
 * Swing dialog whose checkboxes choose the steps. The Importar button calls importar, which runs
 * the chosen steps in a fixed order: classification trees, then fichas, then revenue legislation,
 * then a commit of the shared transacao. Trees are copied depth-first, and each new row takes the
 * new key of its copied parent. Fichas are loaded into entity lists by the exportar methods and
 * then written as an insert or an update after a count query. exercicio, orgao and mesAno steer
 * every query, and many steps commit on their own.
 */
package comum.contabil.abertura;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import entidades.ficha.FichaDespesa;
import entidades.ficha.FichaReceita;
import entidades.ficha.Programa;
import entidades.ficha.Projeto;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Dialog that holds both the form and all of the import logic. Database work goes either through
 * the transacao connection opened in the constructor or through connections obtained from acesso.
 */
public class DlgImportarOrcamento extends HotkeyDialog {

  /**
   * Opened once per dialog by acesso.novaTransacao(). It is shared by the ficha, legislation and
   * lookup methods, and is closed by fechar or finalize.
   */
  private EddyConnection transacao;
  private Acesso acesso;
  /**
   * Lines naming revenue codes that had no match in the current year's classification.
   * getReceita2019 appends to it, importarFichasReceita resets it when it starts, and it is shown
   * as one alert after a batch.
   */
  private List<String> receitasNaoEncontradas;
  /**
   * Expense codes with no level-4 match in the current year. getDespesa fills it, and
   * importarFichasDespesa resets it when it starts.
   */
  private List<String> despesasNaoEncontradas;
  /**
   * Target fiscal year. Most queries write into this year and read from exercicio - 1 or from the
   * year picked in txtExercicio. It also gates the year-specific branches for 2019, 2020, 2021 and
   * 2022.
   */
  private int exercicio;
  /**
   * Orgao code that scopes fichas, projects, units and legislation. It is also written into the
   * name of resources created by importarRecurso.
   */
  private String orgao;
  /**
   * Month/year text shown in the progress labels. removerReceitas acts only when it equals
   * "042020".
   */
  private String mesAno;
  private JButton btnCancelar;
  private JButton btnImportar;
  private JCheckBox ckDespesa;
  private JCheckBox ckDespesaAtu;
  private JCheckBox ckFichaDespesa;
  private JCheckBox ckFichaDespesaAtu;
  private JCheckBox ckFichaReceita;
  private JCheckBox ckFichaReceitaAtu;
  private JCheckBox ckLegislacao;
  private JCheckBox ckReceita;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JSeparator jSeparator1;
  /**
   * Lists the earlier fiscal years loaded by preencherExercicios. Its selection is the source year
   * for the ficha and legislation copies.
   */
  private JComboBox txtExercicio;
  /**
   * The order here matters: initComponents has to build txtExercicio, and exercicio and transacao
   * have to be set, before preencherExercicios queries the years below exercicio. A SQLException
   * from that query is rethrown unchecked, so the caller gets no dialog at all. The not-found
   * lists are created last, and nothing before that point reads them.
   */
  @SuppressWarnings("OverridableMethodCallInConstructor")

  public DlgImportarOrcamento(java.awt.Frame parent, boolean modal, Acesso acesso, int exercicio, String orgao, String mesAno) {
    super(parent, modal);
    initComponents();
    this.exercicio = exercicio;
    this.orgao = orgao;
    this.acesso = acesso;
    this.transacao = acesso.novaTransacao();
    this.mesAno = mesAno;
    try {
      preencherExercicios();
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
    centralizar();
    receitasNaoEncontradas = new ArrayList<>();
    despesasNaoEncontradas = new ArrayList<>();
  }

  /**
   * Disposes the window first and then closes the shared connection. A close failure surfaces as a
   * RuntimeException after the window is already gone.
   */
  private void fechar() {
    dispose();
    try {
      transacao.close();
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Resolves a function code to the key of its level-1 row in CONTABIL_FUNCAO. A missing code
   * shows an error dialog and throws SQLException, which aborts the whole ficha batch:
   * importarFichasDespesas catches it, rolls back transacao and rethrows it unchecked.
   */
  private int getFuncao(EddyConnection transacao, String id_funcao) throws SQLException {
    String sql = "select ID_REGFUNCAO from CONTABIL_FUNCAO where ID_FUNCAO = " + Util.quotarStr(id_funcao) + " and NIVEL = 1";
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    try {
      if (qry.next()) {
        return qry.getInt(1);
      } else {
        Util.erro("Classificação da função '" + id_funcao + "' não encontrada. Operação cancelada.", "");
        throw new SQLException("Classificação da função '" + id_funcao + "' não encontrada.");
      }
    } finally {
      qry.getStatement().close();
    }
  }

  /**
   * Upserts the ficha's program for the given year. The function key is looked up once and kept in
   * id_regfuncao through the assignment inside the array initialiser. The same value then serves
   * as a column and as part of the key (programa, regfuncao, exercicio) used by both the count and
   * the update condition. A count of 0 yields an insert; any other count yields an update that
   * rewrites all four columns, key columns included, with unchanged values.
   */
  private void importarPrograma(EddyConnection transacao, FichaDespesa ficha, int id_exercicio) throws SQLException {
    Programa p = ficha.getPrograma();
    List dados = new ArrayList(3);
    String[] val_campo;
    int id_regfuncao;
    val_campo = new String[]{"ID_REGFUNCAO", Util.parseSqlInt(id_regfuncao = getFuncao(transacao, p.getId_funcao()))};
    dados.add(val_campo);
    val_campo = new String[]{"ID_PROGRAMA", Util.parseSqlStr(p.getId_programa())};
    dados.add(val_campo);
    val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
    dados.add(val_campo);
    val_campo = new String[]{"NOME", Util.parseSqlStr(p.getNome())};
    dados.add(val_campo);
    String sql = "select count(*) from CONTABIL_PROGRAMA where ID_PROGRAMA = " + Util.quotarStr(p.getId_programa()) + " and ID_REGFUNCAO = " + id_regfuncao + " and ID_EXERCICIO = " + id_exercicio;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    qry.next();
    if (qry.getInt(1) == 0) {
      sql = Util.montarInsert(dados, "CONTABIL_PROGRAMA");
    } else {
      String cond = "ID_PROGRAMA = " + Util.quotarStr(p.getId_programa()) + " and ID_REGFUNCAO = " + id_regfuncao + " and ID_EXERCICIO = " + id_exercicio;
      sql = Util.montarUpdate(dados, "CONTABIL_PROGRAMA", cond);
    }
    qry.getStatement().close();
    Statement s = transacao.createStatement();
    s.executeUpdate(sql);
    s.close();
  }

  /**
   * Uses the same upsert pattern as importarPrograma, keyed by projeto, orgao and exercicio. The
   * id_orgao argument is what gets written, and importarFichasDespesa passes the orgao field for
   * it.
   */
  private void importarProjeto(EddyConnection transacao, FichaDespesa ficha, int id_exercicio, String id_orgao) throws SQLException {
    Projeto p = ficha.getProjeto();
    ArrayList dados = new ArrayList(3);
    String[] val_campo = {"ID_PROJETO", Util.parseSqlStr(p.getId_projeto())};
    dados.add(val_campo);
    val_campo = new String[]{"NOME", Util.parseSqlStr(p.getNome())};
    dados.add(val_campo);
    val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
    dados.add(val_campo);
    val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(id_orgao)};
    dados.add(val_campo);
    String sql = "select count(*) from CONTABIL_PROJETO where ID_PROJETO = " + Util.quotarStr(p.getId_projeto()) + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    qry.next();
    if (qry.getInt(1) == 0) {
      sql = Util.montarInsert(dados, "CONTABIL_PROJETO");
    } else {
      String cond = "ID_PROJETO = " + Util.quotarStr(p.getId_projeto()) + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio;
      sql = Util.montarUpdate(dados, "CONTABIL_PROJETO", cond);
    }
    qry.getStatement().close();
    Statement s = transacao.createStatement();
    s.executeUpdate(sql);
    s.close();
  }

  /**
   * Creates a resource row only when the code is absent and never updates an existing one, so
   * resources already present keep their names. COMP_CADASTRO is concatenated unquoted as "01"
   * followed by the year; for exercicio 2023 the literal is 012023. It is called for both the
   * aplicacao and the recurso of every ficha, before the ficha row that carries them is written.
   */
  private void importarRecurso(EddyConnection transacao, String id_recurso) throws SQLException {
    String sql = "select count(*) from CONTABIL_RECURSO where ID_RECURSO = " + Util.quotarStr(id_recurso);
    ResultSet rs = transacao.createStatement().executeQuery(sql);
    rs.next();
    if (rs.getInt(1) == 0) {
      sql = "insert into CONTABIL_RECURSO (ID_RECURSO, NOME, COMP_CADASTRO) values (" + Util.quotarStr(id_recurso) + ", " + Util.quotarStr("Importado do órgão " + orgao) + ", 01" + exercicio + ")";
      Statement s = transacao.createStatement();
      s.executeUpdate(sql);
      s.close();
    }
    rs.getStatement().close();
  }

  /**
   * Finds the current year's level-4 expense classification for a code. A miss is recorded in
   * despesasNaoEncontradas and 0 is returned, which the caller reads as "leave ID_REGDESPESA out"
   * rather than as an error.
   */
  private int getDespesa(EddyConnection transacao, String id_despesa) throws SQLException {
    String sql = "select ID_REGDESPESA from CONTABIL_DESPESA "
            + "\nwhere ID_DESPESA = " + Util.quotarStr(id_despesa)
            + "\nand NIVEL = 4"
            + "\nand ID_EXERCICIO = " + exercicio;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    try {
      if (qry.next()) {
        return qry.getInt(1);
      } else {
        despesasNaoEncontradas.add(id_despesa);
        return 0;
      }
    } finally {
      qry.getStatement().close();
    }
  }

  /**
   * Upserts two CONTABIL_UNIDADE rows for one ficha, in a fixed order. The first is the parent
   * row, keyed by id_parente, of type "U", with the orgao as its own parent and named
   * nome_parente. The second is the unit row, keyed by id_unidade, of type "E", pointing at
   * id_parente. Writing the parent first means the unit's ID_PARENTE names a row that already
   * exists for the year. Both rows receive the ficha's atuacao and legislacao.
   */
  private void importarUnidade(EddyConnection transacao, String id_unidade, int id_exercicio, String nome, String id_parente, String nome_parente, String atuacao, String legislacao, String id_tribunal) throws SQLException {
    ArrayList dados = new ArrayList(3);
    String[] val_campo = {"ID_UNIDADE", Util.parseSqlStr(id_parente)};
    dados.add(val_campo);
    val_campo = new String[]{"ID_PARENTE", Util.parseSqlStr(orgao)};
    dados.add(val_campo);
    val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
    dados.add(val_campo);
    val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(orgao)};
    dados.add(val_campo);
    val_campo = new String[]{"NOME", Util.parseSqlStr(nome_parente)};
    dados.add(val_campo);
    val_campo = new String[]{"TIPO_UNIDADE", Util.parseSqlStr("U")};
    dados.add(val_campo);
    val_campo = new String[]{"ATUACAO", Util.parseSqlStr(atuacao)};
    dados.add(val_campo);
    val_campo = new String[]{"LEGISLACAO", Util.parseSqlStr(legislacao)};
    dados.add(val_campo);
    // The parent row takes ID_TRIBUNAL from its own row in the year before id_exercicio when that
    // row exists; for example, id_exercicio 2024 reads the 2023 row. Otherwise the column is left
    // out, so an insert does not set it and an update keeps the stored value.
    int ano_anterior = id_exercicio - 1;
    String sql = "select ID_TRIBUNAL from CONTABIL_UNIDADE where ID_UNIDADE = " + Util.quotarStr(id_parente) + " and ID_EXERCICIO = " + ano_anterior;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    if (qry.next()) {
      val_campo = new String[]{"ID_TRIBUNAL", Util.parseSqlInt(qry.getString("ID_TRIBUNAL"))};
      dados.add(val_campo);
    }
    qry.getStatement().close();
    // Existence is checked per year, so a unit already written earlier in the batch by another
    // ficha is updated instead of being inserted again.
    sql = "select count(*) from CONTABIL_UNIDADE where ID_UNIDADE = " + Util.quotarStr(id_parente) + " and ID_EXERCICIO = " + id_exercicio;
    qry = transacao.createStatement().executeQuery(sql);
    qry.next();
    if (qry.getInt(1) == 0) {
      sql = Util.montarInsert(dados, "CONTABIL_UNIDADE");
    } else {
      String cond = "ID_UNIDADE = " + Util.quotarStr(id_parente) + " and ID_EXERCICIO = " + id_exercicio;
      sql = Util.montarUpdate(dados, "CONTABIL_UNIDADE", cond);
    }
    qry.getStatement().close();
    Statement s = transacao.createStatement();
    s.executeUpdate(sql);
    s.close();

    // Second record: the unit itself, whose ID_TRIBUNAL comes from the ficha rather than from the
    // previous year.
    dados = new ArrayList(3);
    val_campo = new String[]{"ID_UNIDADE", Util.parseSqlStr(id_unidade)};
    dados.add(val_campo);
    val_campo = new String[]{"ID_PARENTE", Util.parseSqlStr(id_parente)};
    dados.add(val_campo);
    val_campo = new String[]{"TIPO_UNIDADE", Util.parseSqlStr("E")};
    dados.add(val_campo);
    val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(id_exercicio)};
    dados.add(val_campo);
    val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(orgao)};
    dados.add(val_campo);
    val_campo = new String[]{"NOME", Util.parseSqlStr(nome)};
    dados.add(val_campo);
    val_campo = new String[]{"ID_TRIBUNAL", Util.parseSqlInt(id_tribunal)};
    dados.add(val_campo);
    val_campo = new String[]{"ATUACAO", Util.parseSqlStr(atuacao)};
    dados.add(val_campo);
    val_campo = new String[]{"LEGISLACAO", Util.parseSqlStr(legislacao)};
    dados.add(val_campo);
    sql = "select count(*) from CONTABIL_UNIDADE where ID_UNIDADE = " + Util.quotarStr(id_unidade) + " and ID_EXERCICIO = " + id_exercicio;
    qry = transacao.createStatement().executeQuery(sql);
    qry.next();
    if (qry.getInt(1) == 0) {
      sql = Util.montarInsert(dados, "CONTABIL_UNIDADE");
    } else {
      String cond = "ID_UNIDADE = " + Util.quotarStr(id_unidade) + " and ID_EXERCICIO = " + id_exercicio;
      sql = Util.montarUpdate(dados, "CONTABIL_UNIDADE", cond);
    }
    qry.getStatement().close();
    s = transacao.createStatement();
    s.executeUpdate(sql);
    s.close();
  }

  /**
   * Writes each loaded expense ficha into the current year after upserting everything it refers
   * to: program, project, resources and unit. The function and expense classification keys are
   * resolved through lookups. A missing function stops the batch through the SQLException from
   * getFuncao. A missing expense classification only lands in despesasNaoEncontradas and is listed
   * in one alert at the end.
   */
  private void importarFichasDespesa(List<FichaDespesa> fichas, boolean existemFichas) throws SQLException {
    despesasNaoEncontradas = new ArrayList<>();
    for (FichaDespesa f : fichas) {
      // Program and project are written before the ficha, which stores their codes.
      // importarPrograma throws if the function lookup fails, which ends the batch before this
      // ficha is written.
      importarPrograma(transacao, f, f.getId_exercicio());
      importarProjeto(transacao, f, f.getId_exercicio(), orgao);
      ArrayList dados = new ArrayList(15);
      String[] val_campo = {"CONSORCIO", Util.parseSqlStr(f.getConsorcio())};
      dados.add(val_campo);
      val_campo = new String[]{"CONTROLAR_COTA", Util.parseSqlStr(f.getControlarCota())};
      dados.add(val_campo);
      val_campo = new String[]{"CONVENIO", Util.parseSqlStr(f.getConvenio())};
      dados.add(val_campo);
      val_campo = new String[]{"ENSINO", Util.parseSqlInt(f.getEnsino())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_SUBFUNCAO_SIOPE", Util.parseSqlStr(f.getId_subfuncao_siope())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_SUBCLA_SIOPE", Util.parseSqlStr(f.getId_subcla_siope())};
      dados.add(val_campo);
      importarRecurso(transacao, f.getId_aplicacao());
      val_campo = new String[]{"ID_APLICACAO", Util.parseSqlStr(f.getId_aplicacao())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(f.getId_exercicio())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(f.getId_ficha())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(orgao)};
      dados.add(val_campo);
      val_campo = new String[]{"ID_PROGRAMA", Util.parseSqlStr(f.getPrograma().getId_programa())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_PROJETO", Util.parseSqlStr(f.getProjeto().getId_projeto())};
      dados.add(val_campo);
      importarRecurso(transacao, f.getId_recurso());
      val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(f.getId_recurso())};
      dados.add(val_campo);

      // For a code that is found, getDespesa runs twice: once to test and once to fetch the key.
      // When the first call returns 0 the column is skipped, so an insert leaves ID_REGDESPESA
      // unset and an update keeps whatever the existing row holds.
      if (getDespesa(transacao, f.getId_despesa()) != 0) {
        val_campo = new String[]{"ID_REGDESPESA", Util.parseSqlInt(getDespesa(transacao, f.getId_despesa()))};
        dados.add(val_campo);
      }
      // ID_REGFUNCAO is resolved again for the ficha row itself. importarPrograma already resolved
      // the same code for this ficha, so a miss would have thrown there first.
      val_campo = new String[]{"ID_REGFUNCAO", Util.parseSqlInt(getFuncao(transacao, f.getPrograma().getId_funcao()))};
      dados.add(val_campo);
      val_campo = new String[]{"ID_UNIDADE", Util.parseSqlStr(f.getId_unidade())};
      dados.add(val_campo);
      // The unit upsert runs between column additions. It only touches CONTABIL_UNIDADE and does
      // not change dados.
      importarUnidade(transacao, f.getId_unidade(), f.getId_exercicio(), f.getUnidade_nome(), f.getId_unidade_parente(), f.getNome_parente(), f.getCampo_atuacao(), f.getLegislacao(), f.getId_tribunal());
      val_campo = new String[]{"SAUDE", Util.parseSqlInt(f.getSaude())};
      dados.add(val_campo);
      val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())};
      dados.add(val_campo);
      // Amounts are appended unquoted with Java's default double formatting: 1500.5 stays 1500.5
      // and 2000 becomes 2000.0.
      val_campo = new String[]{"VL_COTA", f.getVl_cota() + ""};
      dados.add(val_campo);
      val_campo = new String[]{"VL_ORCADA", f.getVl_orcada() + ""};
      dados.add(val_campo);
      val_campo = new String[]{"FONTE_RECURSO_SICONFI", Util.quotarStr(f.getFonte_recurso_siconfi())};
      dados.add(val_campo);

	    // verificar se já existe um registro com essas informações
      String sql = "select count(*) from CONTABIL_FICHA_DESPESA where ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(orgao) + " and ID_EXERCICIO = " + f.getId_exercicio();
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      // A ficha is inserted only when it is absent and this is not an update run. When
      // existemFichas is true, every ficha takes the update branch, so a ficha not yet present in
      // the target year matches no row and is not added.
      if (qry.getInt(1) == 0 && existemFichas == false) {
        sql = Util.montarInsert(dados, "CONTABIL_FICHA_DESPESA");
      } else {
        String cond = "ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(orgao) + " and ID_EXERCICIO = " + f.getId_exercicio();
        sql = Util.montarUpdate(dados, "CONTABIL_FICHA_DESPESA", cond);
      }
      qry.getStatement().close();
      Statement s = transacao.createStatement();
      s.executeUpdate(sql);
      s.close();
    }
    // The alert lists one code per line after all fichas are written. It neither stops nor rolls
    // back the batch.
    if (!despesasNaoEncontradas.isEmpty()) {
      StringBuilder mensagem = new StringBuilder();
      for (String r : despesasNaoEncontradas) {
        mensagem.append(r + "\n");
      }
      Util.mensagemAlerta("Despeas não encontradas.\n" + mensagem.toString());
    }
  }

  /**
   * Looks up the revenue classification at the deepest level used by the year: level 7 when
   * exercicio is after 2017, level 6 otherwise. So 2018 queries NIVEL = 7 and 2017 queries NIVEL =
   * 6. A miss shows one error dialog per code and returns -1, which the caller writes as the
   * ficha's ID_REGRECEITA; nothing is aborted.
   */
  private int getReceita(EddyConnection transacao, String id_receita) throws SQLException {
    String sql = "select ID_REGRECEITA from CONTABIL_RECEITA "
            + "\nwhere ID_RECEITA = " + Util.quotarStr(id_receita)
            + "\nand NIVEL = " + ((exercicio > 2017) ? "7" : "6")
            + "\nand ID_EXERCICIO = " + exercicio;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    try {
      if (qry.next()) {
        return qry.getInt(1);
      } else {
        Util.erro("Classificação da receita '" + id_receita + "' não encontrada. Operação cancelada.", "");
        return -1;
      }
    } finally {
      qry.getStatement().close();
    }
  }

  /**
   * Performs the same lookup as getReceita but without a dialog. A miss adds a line to
   * receitasNaoEncontradas made of the first ten characters of the code, then "000", then the
   * ficha number, and returns 0. For code "1234567890X" and ficha 15 the line reads "1234567890000
   * - Ficha 15". The code must have at least ten characters, or subSequence throws
   * StringIndexOutOfBoundsException.
   */
  private int getReceita2019(EddyConnection transacao, String id_receita, int idFicha) throws SQLException {
    String sql = "select ID_REGRECEITA from CONTABIL_RECEITA "
            + "\nwhere ID_RECEITA = " + Util.quotarStr(id_receita)
            + "\nand NIVEL = " + ((exercicio > 2017) ? "7" : "6")
            + "\nand ID_EXERCICIO = " + exercicio;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    try {
      if (qry.next()) {
        return qry.getInt(1);
      } else {
        receitasNaoEncontradas.add(id_receita.subSequence(0, 10) + "000 - Ficha " + idFicha);
        return 0;
      }
    } finally {
      qry.getStatement().close();
    }
  }

  /**
   * Writes each loaded revenue ficha into the current year for the dialog's orgao, creating the
   * aplicacao and recurso rows along the way. Unlike the expense path, ID_EXERCICIO comes from the
   * exercicio field and not from the ficha. Misses from the classification lookup are gathered and
   * shown once at the end.
   */
  private void importarFichasReceita(List<FichaReceita> fichas, boolean existemFichas) throws SQLException {
    receitasNaoEncontradas = new ArrayList<>();
    for (FichaReceita f : fichas) {
      ArrayList dados = new ArrayList(15);
      String[] val_campo = {"ENSINO", Util.parseSqlInt(f.getEnsino())};
      dados.add(val_campo);
      importarRecurso(transacao, f.getId_aplicacao());
      val_campo = new String[]{"ID_APLICACAO", Util.parseSqlStr(f.getId_aplicacao())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(f.getId_ficha())};
      dados.add(val_campo);
      // From 2019 on, the silent lookup is used and a miss stores 0. Before 2019, a miss shows a
      // dialog and stores -1.
      if (exercicio >= 2019) {
        val_campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(getReceita2019(transacao, f.getId_receita(), f.getId_ficha()))};
        dados.add(val_campo);
      } else {
        val_campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(getReceita(transacao, f.getId_receita()))};
        dados.add(val_campo);
      }
      val_campo = new String[]{"ID_RECURSO", Util.parseSqlStr(f.getId_recurso())};
      dados.add(val_campo);
      // importarRecurso runs after the column is added. The order within dados does not matter,
      // because the ficha row is written only at the end of the iteration.
      importarRecurso(transacao, f.getId_recurso());
      val_campo = new String[]{"SAUDE", Util.parseSqlInt(f.getSaude())};
      dados.add(val_campo);
      val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())};
      dados.add(val_campo);
      val_campo = new String[]{"VL_ORCADA", f.getVl_orcada() + ""};
      dados.add(val_campo);
      val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(exercicio)};
      dados.add(val_campo);
      val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(orgao)};
      dados.add(val_campo);
      val_campo = new String[]{"FONTE_RECURSO_SICONFI", Util.parseSqlStr(f.getFonte_recurso_siconfi())};
      dados.add(val_campo);
      val_campo = new String[]{"CONVENIO", Util.parseSqlStr(f.getConvenio())};
      dados.add(val_campo);
      val_campo = new String[]{"REDUTOR", Util.parseSqlStr(f.getRedutor())};
      dados.add(val_campo);
      val_campo = new String[]{"IS_ATIVO", Util.parseSqlStr(f.getIs_ativo())};
      dados.add(val_campo);
      val_campo = new String[]{"ARTIGO_162", Util.parseSqlStr(f.getArtigo_162())};
      dados.add(val_campo);
      val_campo = new String[]{"RETENCAO", Util.parseSqlStr(f.getRetencao())};
      dados.add(val_campo);
      val_campo = new String[]{"EXIGE_CREDOR", Util.parseSqlStr(f.getExige_credor())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_CONVENIO", Util.parseSqlStr(f.getId_convenio())};
      dados.add(val_campo);
      val_campo = new String[]{"IS_SIOPE", Util.parseSqlStr(f.getIs_siope())};
      dados.add(val_campo);
      val_campo = new String[]{"IS_SIOPS", Util.parseSqlStr(f.getIs_siops())};
      dados.add(val_campo);

	    // verificar se já existe um registro com essas informações
      String sql = "select count(*) from CONTABIL_FICHA_RECEITA where ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(orgao) + " and ID_EXERCICIO = " + exercicio;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      // A ficha is inserted only when it is absent and this is not an update run, the same rule as
      // on the expense side.
      if (qry.getInt(1) == 0 && existemFichas == false) {
        sql = Util.montarInsert(dados, "CONTABIL_FICHA_RECEITA");
      } else {
        //remover campos da atualização
        String cond = "ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(orgao) + " and ID_EXERCICIO = " + exercicio;
        // Update mode keeps the stored budget amount and refreshes the classification. The dados
        // positions are 0 ENSINO, 1 ID_APLICACAO, 2 ID_FICHA, 3 ID_REGRECEITA, 4 ID_RECURSO, 5
        // SAUDE, 6 TIPO_FICHA, 7 VL_ORCADA, so index 7 has to go before index 3. Removing 3 first
        // would shift VL_ORCADA to 6, and the second removal would then drop ID_EXERCICIO.
        dados.remove(7);
        dados.remove(3);
        // ID_REGRECEITA is looked up a second time and appended at the end. With getReceita2019, a
        // missing code is therefore recorded twice for the same ficha and appears twice in the
        // alert.
        if (exercicio >= 2019) {
          val_campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(getReceita2019(transacao, f.getId_receita(), f.getId_ficha()))};
          dados.add(val_campo);
        } else {
          val_campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(getReceita(transacao, f.getId_receita()))};
          dados.add(val_campo);
        }
        sql = Util.montarUpdate(dados, "CONTABIL_FICHA_RECEITA", cond);
      }
      qry.getStatement().close();
      Statement s = transacao.createStatement();
      // The failing statement is printed to standard output, and the exception is then rethrown
      // unchanged to the caller.
      try {
        s.executeUpdate(sql);
      } catch (SQLException ex) {
        System.out.println(sql);
        throw ex;
      }
      s.close();
    }
    if (!receitasNaoEncontradas.isEmpty()) {
      StringBuilder mensagem = new StringBuilder();
      for (String r : receitasNaoEncontradas) {
        mensagem.append(r + "\n");
      }
      Util.mensagemAlerta("Receitas não encontradas.\n" + mensagem.toString());
    }
  }

  /**
   * Loads the source year's revenue fichas for this orgao into the given list. The source year is
   * the txtExercicio selection, or exercicio - 1 when nothing is selected. The user chooses
   * between all fichas and only those with entries in CONTABIL_LANCTO_RECEITA, where DISTINCT
   * collapses the repeats caused by several entries per ficha. In both queries, COALESCE swaps in
   * the code mapped for the following year by CONTABIL_RECEITA_ANTERIOR and keeps the original
   * code when there is no mapping.
   */
  private void exportarFichasReceita(List<FichaReceita> fichas) throws SQLException {
    int idExercicio = txtExercicio.getSelectedItem() == null ? exercicio - 1 : Util.extrairInteiro(txtExercicio.getSelectedItem());
    String sql = "";
    if (Util.confirmado("Deseja realizar a importação somente das fichas de receita"
            + "\ncom movimento no exercício anterior?")) {
      sql = "SELECT DISTINCT FR.ID_FICHA, FR.TIPO_FICHA, FR.ID_RECURSO as RECURSO, FR.ID_APLICACAO as APLICACAO, COALESCE (ra.ID_RECEITA, REC.ID_RECEITA) AS ID_RECEITA, \n"
              + "FR.VL_ORCADA, FR.ENSINO, FR.SAUDE, FR.FONTE_RECURSO_SICONFI, FR.REDUTOR,"
              + " FR.CONVENIO, FR.IS_ATIVO, FR.ARTIGO_162,\n"
              + "FR.RETENCAO, FR.EXIGE_CREDOR, FR.ID_CONVENIO, FR.IS_SIOPS, FR.IS_SIOPE from CONTABIL_FICHA_RECEITA FR\n"
              + "INNER JOIN CONTABIL_RECEITA REC on REC.ID_REGRECEITA = FR.ID_REGRECEITA\n"
              + "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FR.ID_FICHA AND LR.ID_EXERCICIO = FR.ID_EXERCICIO AND LR.ID_ORGAO = FR.ID_ORGAO\n"
              + "LEFT JOIN CONTABIL_RECEITA_ANTERIOR a ON a.ID_RECEITA = rec.ID_RECEITA AND a.ID_EXERCICIO = fr.ID_EXERCICIO + 1 \n"
              + "LEFT JOIN CONTABIL_RECEITA ra ON ra.ID_REGRECEITA = a.ID_REGRECEITA AND a.ID_EXERCICIO = ra.ID_EXERCICIO \n"
              + "WHERE FR.ID_EXERCICIO = " + idExercicio + "AND FR.ID_ORGAO = " + Util.quotarStr(orgao);
    } else {
      sql = "SELECT FR.ID_FICHA, FR.TIPO_FICHA, FR.ID_RECURSO as RECURSO, FR.ID_APLICACAO as APLICACAO, COALESCE (ra.ID_RECEITA, REC.ID_RECEITA) AS ID_RECEITA, FR.VL_ORCADA, FR.ENSINO, FR.SAUDE, FR.FONTE_RECURSO_SICONFI, FR.REDUTOR, FR.CONVENIO, FR.IS_ATIVO, FR.ARTIGO_162, FR.RETENCAO, FR.EXIGE_CREDOR, FR.ID_CONVENIO, FR.IS_SIOPS, FR.IS_SIOPE from CONTABIL_FICHA_RECEITA FR\n"
              + "INNER JOIN CONTABIL_RECEITA REC on REC.ID_REGRECEITA = FR.ID_REGRECEITA\n"
              + "LEFT JOIN CONTABIL_RECEITA_ANTERIOR a ON a.ID_RECEITA = rec.ID_RECEITA AND a.ID_EXERCICIO = fr.ID_EXERCICIO + 1 \n"
              + "LEFT JOIN contabil_receita ra ON ra.ID_REGRECEITA = a.ID_REGRECEITA AND a.ID_EXERCICIO = ra.ID_EXERCICIO  "
              + "where FR.ID_EXERCICIO = " + idExercicio
              + " and FR.ID_ORGAO = " + Util.quotarStr(orgao);
    }
    System.out.println("SQL para buscar as fichas de receita: \n" + sql);

    // The caller's list is filled in query order and is the only output. An empty result leaves
    // the list empty, and the import loop then writes nothing.
    ResultSet rs = transacao.createStatement().executeQuery(sql);

    while (rs.next()) {
      FichaReceita ficha = new FichaReceita();
      ficha.setId_ficha(rs.getInt("ID_FICHA"));
      ficha.setTipo_ficha(rs.getString("TIPO_FICHA"));
      ficha.setId_recurso(rs.getString("RECURSO"));
      ficha.setId_aplicacao(rs.getString("APLICACAO"));
      ficha.setId_receita(rs.getString("ID_RECEITA"));
      ficha.setVl_orcada(rs.getDouble("VL_ORCADA"));
      ficha.setEnsino(rs.getInt("ENSINO"));
      ficha.setSaude(rs.getInt("SAUDE"));
      ficha.setFonte_recurso_siconfi(rs.getString("FONTE_RECURSO_SICONFI"));
      ficha.setRedutor(rs.getString("REDUTOR"));
      ficha.setConvenio(rs.getString("CONVENIO"));
      ficha.setIs_ativo(rs.getString("IS_ATIVO"));
      ficha.setArtigo_162(rs.getString("ARTIGO_162"));
      ficha.setRetencao(rs.getString("RETENCAO"));
      ficha.setExige_credor(rs.getString("EXIGE_CREDOR"));
      ficha.setId_convenio(rs.getString("ID_CONVENIO"));
      ficha.setIs_siope(rs.getString("IS_SIOPE"));
      ficha.setIs_siops(rs.getString("IS_SIOPS"));
      fichas.add(ficha);
    }
    rs.getStatement().close();
  }

  /**
   * Loads the source year's expense fichas for this orgao with the related rows joined in:
   * program, function, expense code, project, and the unit with its parent unit. This gives
   * importarFichasDespesa what it needs to recreate each referenced row. As on the revenue side,
   * the user may restrict the load to fichas that have rows in CONTABIL_EMPENHO. Because the joins
   * are inner joins, a ficha missing any of these related rows is not loaded.
   */
  private void exportarFichaDespesa(List<FichaDespesa> fichas) throws SQLException {
    int idExercicio = txtExercicio.getSelectedItem() == null ? exercicio - 1 : Util.extrairInteiro(txtExercicio.getSelectedItem());
    String sql;
    if (Util.confirmado("Deseja realizar a importação somente das fichas de despesa"
            + "\ncom movimento no exercício anterior?")) {
      sql = "select DISTINCT FD.ID_FICHA, PR.ID_PROGRAMA, F.ID_FUNCAO, PR.NOME as PROGRAMA, FD.ID_UNIDADE, FD.ID_RECURSO, D.ID_DESPESA, FD.ID_PROJETO, PJ.NOME as PROJETO, \n"
              + "FD.ID_APLICACAO, FD.VL_ORCADA, FD.TIPO_FICHA, FD.CONVENIO, FD.CONSORCIO, FD.CONTROLAR_COTA, FD.ID_EXERCICIO, FD.VL_COTA, FD.ENSINO, FD.SAUDE, \n"
              + "U.NOME as NOME_UNIDADE, UP.ID_UNIDADE as ID_UNIDADE_PARENTE, UP.NOME as UNIDADE_PARENTE, U.ATUACAO, U.LEGISLACAO, U.ID_TRIBUNAL, \n"
              + "FD.FONTE_RECURSO_SICONFI,FD.ID_SUBFUNCAO_SIOPE, FD.ID_SUBCLA_SIOPE FROM CONTABIL_FICHA_DESPESA FD \n"
              + "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = FD.ID_PROGRAMA AND PR.ID_REGFUNCAO = FD.ID_REGFUNCAO AND FD.ID_EXERCICIO = PR.ID_EXERCICIO \n"
              + "INNER JOIN CONTABIL_EMPENHO CE ON CE.ID_FICHA = FD.ID_FICHA AND CE.ID_EXERCICIO = FD.ID_EXERCICIO AND CE.ID_ORGAO = FD.ID_ORGAO \n"
              + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
              + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FD.ID_REGDESPESA \n"
              + "inner join CONTABIL_PROJETO PJ on PJ.ID_PROJETO = FD.ID_PROJETO and PJ.ID_EXERCICIO = FD.ID_EXERCICIO and PJ.ID_ORGAO = FD.ID_ORGAO \n"
              + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = FD.ID_UNIDADE and U.ID_EXERCICIO = FD.ID_EXERCICIO \n"
              + "inner join CONTABIL_UNIDADE UP on UP.ID_UNIDADE = U.ID_PARENTE and UP.ID_EXERCICIO = U.ID_EXERCICIO \n"
              + "where FD.ID_ORGAO = " + Util.quotarStr(orgao) + " and FD.ID_EXERCICIO = " + idExercicio;
    } else {
      sql = "select FD.ID_FICHA, PR.ID_PROGRAMA, F.ID_FUNCAO, PR.NOME as PROGRAMA, FD.ID_UNIDADE, FD.ID_RECURSO, D.ID_DESPESA, FD.ID_PROJETO, PJ.NOME as PROJETO, FD.ID_APLICACAO, FD.VL_ORCADA, FD.TIPO_FICHA, FD.CONVENIO, FD.CONSORCIO, FD.CONTROLAR_COTA, FD.ID_EXERCICIO, FD.VL_COTA, FD.ENSINO, FD.SAUDE, U.NOME as NOME_UNIDADE, UP.ID_UNIDADE as ID_UNIDADE_PARENTE, UP.NOME as UNIDADE_PARENTE, U.ATUACAO, U.LEGISLACAO, U.ID_TRIBUNAL, FD.FONTE_RECURSO_SICONFI,FD.ID_SUBFUNCAO_SIOPE, FD.ID_SUBCLA_SIOPE from CONTABIL_FICHA_DESPESA FD\n"
              + "inner join CONTABIL_PROGRAMA PR on PR.ID_PROGRAMA = FD.ID_PROGRAMA and PR.ID_REGFUNCAO = FD.ID_REGFUNCAO and FD.ID_EXERCICIO = PR.ID_EXERCICIO\n"
              + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
              + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
              + "inner join CONTABIL_PROJETO PJ on PJ.ID_PROJETO = FD.ID_PROJETO and PJ.ID_EXERCICIO = FD.ID_EXERCICIO and PJ.ID_ORGAO = FD.ID_ORGAO\n"
              + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = FD.ID_UNIDADE and U.ID_EXERCICIO = FD.ID_EXERCICIO\n"
              + "inner join CONTABIL_UNIDADE UP on UP.ID_UNIDADE = U.ID_PARENTE and UP.ID_EXERCICIO = U.ID_EXERCICIO\n"
              + "where FD.ID_ORGAO = " + Util.quotarStr(orgao) + " and FD.ID_EXERCICIO = " + idExercicio;
    }

    System.out.println("SQL para buscar as fichas de despesa: \n" + sql);
    ResultSet rs = transacao.createStatement().executeQuery(sql);
    int i = 0;
    while (rs.next()) {
      Programa programa = new Programa();
      Projeto projeto = new Projeto();
      FichaDespesa ficha = new FichaDespesa();
      ficha.setId_ficha(rs.getInt("ID_FICHA"));
      programa.setId_funcao(rs.getString("ID_FUNCAO"));
      programa.setId_programa(rs.getString("ID_PROGRAMA"));
      programa.setNome(rs.getString("PROGRAMA"));
      ficha.setPrograma(programa);
      ficha.setId_unidade(rs.getString("ID_UNIDADE"));
      ficha.setUnidade_nome(rs.getString("NOME_UNIDADE"));
      ficha.setId_despesa(rs.getString("ID_DESPESA"));
      projeto.setId_projeto(rs.getString("ID_PROJETO"));
      projeto.setNome(rs.getString("PROJETO"));
      ficha.setProjeto(projeto);
      ficha.setId_aplicacao(rs.getString("ID_APLICACAO"));
      ficha.setId_recurso(rs.getString("ID_RECURSO"));
      ficha.setVl_orcada(rs.getDouble("VL_ORCADA"));
      ficha.setTipo_ficha(rs.getString("TIPO_FICHA"));
      ficha.setConvenio(rs.getString("CONVENIO"));
      ficha.setConsorcio(rs.getString("CONSORCIO"));
      ficha.setControlarCota(rs.getString("CONTROLAR_COTA"));
      ficha.setVl_cota(rs.getDouble("VL_COTA"));
      ficha.setEnsino(rs.getInt("ENSINO"));
      ficha.setSaude(rs.getInt("SAUDE"));
      // The ficha is stamped with the target year rather than the year it was read from, so every
      // upsert in importarFichasDespesa writes into exercicio.
      ficha.setId_exercicio(exercicio);
      ficha.setId_unidade_parente(rs.getString("ID_UNIDADE_PARENTE"));
      ficha.setNome_parente(rs.getString("UNIDADE_PARENTE"));
      ficha.setCampo_atuacao(rs.getString("ATUACAO"));
      ficha.setLegislacao(rs.getString("LEGISLACAO"));
      ficha.setId_tribunal(rs.getString("ID_TRIBUNAL"));
      ficha.setFonte_recurso_siconfi(rs.getString("FONTE_RECURSO_SICONFI"));
      ficha.setId_subfuncao_siope(rs.getString("ID_SUBFUNCAO_SIOPE"));
      ficha.setId_subcla_siope(rs.getString("ID_SUBCLA_SIOPE"));
      fichas.add(ficha);
    }
    rs.getStatement().close();
  }
// Associa as fichas de receita às classificações de receita do exercício atual.

  private void atualizarClassificacaoFichaRec(List<FichaReceita> fichas) throws SQLException {
    // For each ficha, only the ficha number, classification, type, year and orgao are written. An
    // existing row has these columns updated and keeps the rest, while a missing one is inserted
    // with just these columns. receitasNaoEncontradas is not reset here, so the closing alert also
    // lists misses gathered by earlier calls.
    for (FichaReceita f : fichas) {
      ArrayList dados = new ArrayList(15);
      String[] val_campo = {"ID_FICHA", Util.parseSqlInt(f.getId_ficha())};
      dados.add(val_campo);
      if (exercicio >= 2019) {
        val_campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(getReceita2019(transacao, f.getId_receita(), f.getId_ficha()))};
        dados.add(val_campo);
      } else {
        val_campo = new String[]{"ID_REGRECEITA", Util.parseSqlInt(getReceita(transacao, f.getId_receita()))};
        dados.add(val_campo);
      }
      val_campo = new String[]{"TIPO_FICHA", Util.parseSqlStr(f.getTipo_ficha())};
      dados.add(val_campo);
      val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(exercicio)};
      dados.add(val_campo);
      val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(orgao)};
      dados.add(val_campo);

	    // verificar se já existe um registro com essas informações
      String sql = "select count(*) from CONTABIL_FICHA_RECEITA where ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(orgao) + " and ID_EXERCICIO = " + exercicio;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      // Unlike importarFichasReceita, there is no update-mode flag here: any ficha absent from the
      // current year is inserted.
      if (qry.getInt(1) == 0) {
        sql = Util.montarInsert(dados, "CONTABIL_FICHA_RECEITA");
      } else {
        String cond = "ID_FICHA = " + f.getId_ficha() + " and ID_ORGAO = " + Util.quotarStr(orgao) + " and ID_EXERCICIO = " + exercicio;
        sql = Util.montarUpdate(dados, "CONTABIL_FICHA_RECEITA", cond);
      }
      qry.getStatement().close();
      Statement s = transacao.createStatement();
      try {
        s.executeUpdate(sql);
      } catch (SQLException ex) {
        System.out.println(sql);
        throw ex;
      }
      s.close();
    }
    if (!receitasNaoEncontradas.isEmpty()) {
      StringBuilder mensagem = new StringBuilder();
      for (String r : receitasNaoEncontradas) {
        mensagem.append(r + "\n");
      }
      Util.mensagemAlerta("Receitas não encontradas.\n" + mensagem.toString());
    }
  }

  /**
   * Runs the checked steps in a fixed order, so that classifications exist before the fichas look
   * them up. The order is revenue tree, expense tree copy, expense update, expense fichas, revenue
   * fichas, their update runs, then legislation. Nothing runs until a source year is selected.
   * Most steps commit on their own, so the final commit and message cover only what is still
   * pending, and an exception thrown midway skips both.
   */
  @SuppressWarnings("NestedAssignment")
  private void importar() throws SQLException {
    boolean verificar = false;
    if (txtExercicio.getSelectedIndex() == -1) {
      Util.mensagemAlerta("Selecione um exercício!");
    } else {
      if (ckReceita.isSelected()) {
        // The revenue tree is copied over acesso.getEddyConexao() rather than transacao, and
        // importarReceita commits on that connection.
        importarReceita(acesso.getEddyConexao(), exercicio, orgao, false);
      }
      if (ckDespesa.isSelected()) {
        importarDespesas(false);
      }
      if (ckDespesaAtu.isSelected()) {
        importarDespesas(true);
      }
      if (ckFichaDespesa.isSelected()) {
        importarFichasDespesas(false);
      }
      if (ckFichaReceita.isSelected()) {
        importarFichasReceitas(false);
      }
      if (ckFichaDespesaAtu.isSelected()) {
        importarFichasDespesas(true);
      }
      if (ckFichaReceitaAtu.isSelected()) {
        importarFichasReceitas(true);
      }
      // Legislation is copied only when the current year has none for this orgao, so running the
      // import again does not duplicate it. The source year is the selected combo item.
      if (ckLegislacao.isSelected()) {
        String sql = "select count(*) from ORCAMENTO_LEGISLACAO where ID_EXERCICIO = " + exercicio + " and ID_ORGAO = " + Util.quotarStr(orgao);
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        if (rs.getInt(1) == 0) {
          importarLegislacao(Integer.parseInt(txtExercicio.getSelectedItem().toString()), orgao);
        }
      }
      transacao.commit();
      Util.mensagemInformacao("Dados importados!");
    }
  }

  /**
   * Imports the expense fichas as one unit of work on transacao. In normal mode, an existing set
   * for this year and orgao needs confirmation and is deleted before reloading. In update mode,
   * the existing set is kept and existemFichas turns every ficha into an update. A SQLException is
   * printed, transacao is rolled back, and the error is rethrown unchecked, which
   * btnImportarActionPerformed logs.
   */
  public void importarFichasDespesas(boolean atualizacao) {
    try {
      boolean existemFichas = false;
      String sql = "select count(*) from CONTABIL_FICHA_DESPESA where ID_EXERCICIO = " + exercicio + " and ID_ORGAO = " + Util.quotarStr(orgao);
      ResultSet rs = transacao.createStatement().executeQuery(sql);
      rs.next();
      if (rs.getInt(1) != 0) {
        if (atualizacao == false) {
          if (!Util.confirmado("Já existem fichas de despesas cadastradas nesse exercício! \n"
                  + "Tem certeza que deseja importar as fichas novamente?")) {
            return;
          } else {
            // Declining the confirmation returns before anything is loaded or deleted.
            acesso.executarSQLDireto("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = " + exercicio + "and id_orgao = " + Util.quotarStr(orgao));
          }
        } else {
          existemFichas = true;
        }
      }
      List<FichaDespesa> fichasDespesa = new LinkedList<>();
      exportarFichaDespesa(fichasDespesa);
      importarFichasDespesa(fichasDespesa, existemFichas);
      transacao.commit();
    } catch (SQLException ex) {
      ex.printStackTrace();
      try {
        transacao.rollback();
      } catch (SQLException ex1) {
        ex1.printStackTrace();
      }
      throw new RuntimeException(ex);
    }
  }

  /**
   * Follows the same flow as importarFichasDespesas, for revenue fichas, with two differences.
   * After the commit, the fichas are remapped through the 2022 correspondence map by
   * atualizarFichasReceitaDePara. A SQLException is only printed: there is no rollback and no
   * rethrow.
   */
  public void importarFichasReceitas(boolean atualizacao) {
    try {
      boolean existemFichas = false;
      String sql = "select count(*) from CONTABIL_FICHA_RECEITA where ID_EXERCICIO = " + exercicio + " and ID_ORGAO = " + Util.quotarStr(orgao);
      ResultSet rs = transacao.createStatement().executeQuery(sql);
      rs.next();
      if (rs.getInt(1) != 0) {
        if (atualizacao == false) {
          if (!Util.confirmado("Já existem fichas de receita cadastradas nesse exercício! \nTem certeza que deseja importar as fichas novamente?")) {
            return;
          } else {
            acesso.executarSQLDireto("DELETE FROM CONTABIL_FICHA_RECEITA WHERE ID_EXERCICIO = " + exercicio + "and id_orgao = " + Util.quotarStr(orgao));
          }
        } else {
          existemFichas = true;
        }
      }
      List<FichaReceita> fichasReceita = new LinkedList<>();
      exportarFichasReceita(fichasReceita);
      importarFichasReceita(fichasReceita, existemFichas);
      transacao.commit();
      // The remap runs whatever the year and changes only fichas whose code prefix is a key in the
      // map.
      NovasReceitas2022 rec = new NovasReceitas2022();
      atualizarFichasReceitaDePara(rec.getMapDepara2022(), exercicio);

    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Applies the 2022 revenue catalogue held by NovasReceitas2022; any other year does nothing.
   * Excluded codes are deleted first. New codes are then inserted level by level from 2 to 6, so
   * each level finds its parent among the rows added by the previous one. Names at levels 4 to 6
   * are refreshed afterwards, and inserirAteUltimoNivel extends leaf rows down to level 7. The
   * progress bar is set to 10 steps, one per phase.
   */
  private void importarNovasReceitasAnexo(EddyConnection transacao, int exercicio, DlgProgresso dlg, String mesAno) throws SQLException {
    if (exercicio == 2022) {
      NovasReceitas2022 rec = new NovasReceitas2022();

      deletarReceitasExcluidas(rec.getReceitasExcluidas());
      dlg.setMaxProgress(10);
      importarNovasReceitas(rec.getReceitas2(), rec.getNomes2(), rec.getDiscriminacoes2(), transacao, 2, null);
      //Atualizando barra de progresso
      dlg.setProgress(1);

      importarNovasReceitas(rec.getReceitas3(), rec.getNomes3(), rec.getDiscriminacoes3(), transacao, 3, null);
      //Atualizando barra de progresso
      dlg.setProgress(2);

      importarNovasReceitas(rec.getReceitas4(), rec.getNomes4(), rec.getDiscriminacoes4(), transacao, 4, null);
      //Atualizando barra de progresso
      dlg.setProgress(3);

      importarNovasReceitas(rec.getReceitas5(), rec.getNomes5(), rec.getDiscriminacoes5(), transacao, 5, null);
      //Atualizando barra de progresso
      dlg.setProgress(4);

      importarNovasReceitas(rec.getReceitas6(), rec.getNomes6(), rec.getDiscriminacoes6(), transacao, 6, null);
      //Atualizando barra de progresso
      dlg.setProgress(5);

      dlg.setProgress(6);
      alterarNomesReceitas(rec.getReceitas4(), rec.getNomes4(), rec.getDiscriminacoes4(), transacao, 4);
      dlg.setProgress(7);
      alterarNomesReceitas(rec.getReceitas5(), rec.getNomes5(), rec.getDiscriminacoes5(), transacao, 5);
      dlg.setProgress(8);
      alterarNomesReceitas(rec.getReceitas6(), rec.getNomes6(), rec.getDiscriminacoes5(), transacao, 6);
      dlg.setProgress(9);
      inserirAteUltimoNivel(transacao);
      dlg.setProgress(10);

    }
  }

  /**
   * For each excluded code, deletes every current-year revenue row whose first eight characters
   * equal those of the code, so one entry can remove a whole branch. Each code is committed on its
   * own; a failed delete is printed and rolled back, and the loop moves on. Every entry needs at
   * least eight characters, or substring throws.
   */
  private void deletarReceitasExcluidas(final String[] excluidas) {
    for (String s : excluidas) {
      String sql = "delete from contabil_receita where id_exercicio = " + exercicio + " and substring(id_receita from 1 for 8) =";
      sql += Util.quotarStr(s.substring(0, 8)) + ";";

      try {
        transacao.createStatement().executeUpdate(sql);
      } catch (Exception ex) {
        System.out.println("Receita - " + s);
        ex.printStackTrace();
        try {
          transacao.rollback();
        } catch (SQLException ex1) {
          ex1.printStackTrace();
        }
      }
      try {
        transacao.commit();
      } catch (SQLException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Inserts missing expense codes at one level, skipping codes already present at that level and
   * codes whose parent cannot be resolved. Texts are cut to fixed lengths: a 620-character
   * specification keeps its first 500 characters, and a 180-character name keeps its first 150.
   * Keys come from gerarId, which reads the current maximum each time and so counts rows added
   * earlier in the loop. One commit ends the loop; a SQLException is printed and nothing is
   * committed.
   */
  private void inserirNovasDespesas(List<NovasDespesas2020.Despesa> despesas, EddyConnection transacao, int exercicio, int nivel, DlgProgresso dlg) {

    String sql_insert = "insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, NIVEL, DISCRIMINACAO, ATIVO, ID_EXERCICIO) values (?, ?, ?, ?, ?, ?, ?, ?)";
    try {

      int i = 0;
      dlg.setMaxProgress(despesas.size());

      for (NovasDespesas2020.Despesa d : despesas) {
        if (existeReceitaDespesa(d.getIdDespesa(), transacao, exercicio, nivel, true)) {
          continue;
        }
        int novo_reg = gerarId(transacao, "ID_REGDESPESA", "CONTABIL_DESPESA");
        String idParente;
        try {
          idParente = Funcao.getParenteDespesa(d.getIdDespesa(), nivel, exercicio, transacao);
        } catch (Exception ex) {

          ex.printStackTrace();
          continue;
        }
        PreparedStatement ps = transacao.prepareStatement(sql_insert);

        String discriminacao = d.getEspecificacao().length() > 500 ? d.getEspecificacao().substring(0, 500) : d.getEspecificacao();
        String nome = d.nome.length() > 150 ? d.nome.substring(0, 150) : d.nome;

        ps.setInt(1, novo_reg);
        ps.setString(2, d.getIdDespesa());
        ps.setInt(3, Util.extrairInteiro(idParente));
        ps.setString(4, nome);
        ps.setInt(5, nivel);
        ps.setString(6, discriminacao);
        ps.setString(7, "S");
        ps.setInt(8, exercicio);
        ps.execute();
        i++;
        dlg.setProgress(i);
      }
      transacao.commit();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Entry point for the expense steps, active only from 2020 on. Update mode runs
   * atualizarDespesasAnexoII, which itself acts only for 2021. Normal mode copies the previous
   * year's tree, remaps the level-5 links, removes the excluded codes and renames one code, in
   * that order, because the last three steps work on rows the copy creates. Any exception is
   * printed and rethrown unchecked.
   */
  public void importarDespesas(boolean atualizacao) {
    try {

      if (exercicio >= 2020) {
        if (atualizacao) {
          DlgProgresso dlg = new DlgProgresso(this);
          dlg.setTitle("Importação");
          if (exercicio == 2020) {
            dlg.getLabel().setText("Atualização das despesas de " + exercicio + " Mês/Ano: " + this.mesAno + " Anexo II - V12 ...");
          } else {
            dlg.getLabel().setText("Atualização das despesas de " + exercicio + " Anexo II Auxiliares - V0 ...");
          }
          dlg.setVisible(true);
          // update is called with the dialog's own Graphics so that the label and bar paint
          // immediately, before the long calls below begin.
          dlg.update(dlg.getGraphics());
          dlg.setMaxProgress(5);
          atualizarDespesasAnexoII(exercicio, dlg, this.mesAno);
          dlg.setVisible(false);
        } else {

          DlgProgresso dlg = new DlgProgresso(this);
          dlg.setTitle("Importação");
          dlg.getLabel().setText("Importando despesas de " + exercicio + "...");
          dlg.setVisible(true);
          dlg.update(dlg.getGraphics());
          dlg.setMaxProgress(5);
          dlg.setProgress(1);
          importarDespesa(acesso.getEddyConexao(), exercicio, this.orgao);
          //Atualizando barra de progresso
          dlg.setProgress(2);
          atualizarSubelemento(acesso.getEddyConexao(), exercicio);
          //Atualizando barra de progresso
          dlg.setProgress(3);
          apagarDespesasExcluidas(exercicio, this.orgao);
          //Atualizando barra de progresso
          dlg.setProgress(4);
          //Atualizando barra de progresso
          dlg.setProgress(5);
          altearNomesDespesas();
          dlg.setVisible(false);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * Runs the 2022 revenue update; any other year does nothing. removerReceitas acts only when
   * mesAno is "042020", so otherwise the 2022 run applies only importarNovasReceitasAnexo.
   */
  public void atualizarReceitasAnexoII(final int idExercicio, DlgProgresso dlg, String mesAno) throws SQLException, Exception {
    if (idExercicio == 2022) {
      importarNovasReceitasAnexo(acesso.getEddyConexao(), this.exercicio, dlg, mesAno);
      removerReceitas(dlg, acesso.getEddyConexao());
    }
  }

  /**
   * Runs the 2021 expense update in three phases. First, the code held in idDespesaExcluida is
   * detached from its children, cleared from the fichas and deleted, each statement tolerating its
   * own failure. Next, branches under three six-character prefixes are recreated from the previous
   * year wherever the current year has none. Last, level-6 rows without a plan account receive the
   * current-year account whose ID_PLANO matches the one linked to the same code in the previous
   * year.
   */
  public void atualizarDespesasAnexoII(final int idExercicio, DlgProgresso dlg, String mesAno) throws SQLException, Exception {
    if (idExercicio == 2021) {
      String idDespesaExcluida = "33909800";
      // References are cleared before the delete, first the children's ID_PARENTE and then the
      // fichas' ID_REGDESPESA, so neither still points at the keys being removed.
      String sqlDelete = "update contabil_despesa set id_parente = null where substring(id_despesa from 1 for 8) in (" + Util.quotarStr(idDespesaExcluida) + ") and id_exercicio = " + exercicio + ";";
      EddyConnection c = acesso.getEddyConexao();
      try {
        c.createStatement().executeUpdate(sqlDelete);
      } catch (Exception ex) {
        ex.printStackTrace();

      }

      sqlDelete = "update contabil_ficha_despesa set id_regdespesa = null where id_exercicio = " + exercicio + " and id_regdespesa in (select  id_regdespesa from contabil_despesa d where substring(id_despesa from 1 for 8) in (" + Util.quotarStr(idDespesaExcluida) + ") and id_exercicio = " + exercicio + ");";
      c = acesso.getEddyConexao();
      try {
        c.createStatement().executeUpdate(sqlDelete);

      } catch (Exception ex) {
        ex.printStackTrace();

      }

      sqlDelete = "delete from contabil_despesa where substring(id_despesa from 1 for 8) in (" + Util.quotarStr(idDespesaExcluida) + ") and id_exercicio = " + exercicio + ";";
      try {
        c.createStatement().executeUpdate(sqlDelete);
        c.commit();
      } catch (Exception ex) {
        ex.printStackTrace();

      } finally {
        if (c != null) {
          c.close();
        }
      }

      try {
        c = acesso.getEddyConexao();

        // Levels are filled top-down, so each incluirDespesaNivel call can find the parent
        // inserted by an earlier call. Levels 4 and 5 take their parent from level 3 by the first
        // six characters, and level 6 takes its parent from level 4.
        String sql = "SELECT count(*) FROM CONTABIL_DESPESA  \nWHERE ID_EXERCICIO = 2021 "
                + "\nAND ID_DESPESA LIKE '339032%' "
                + "\nAND nivel = 3";
        ResultSet rs = transacao.createStatement().executeQuery(sql);

        if (rs.next() && rs.getInt(1) == 0) {
          incluirDespesaNivel(3, 2, 4, "339032", c);
        }

        sql = "SELECT count(*) FROM CONTABIL_DESPESA  \nWHERE ID_EXERCICIO = 2021 "
                + "\nAND ID_DESPESA LIKE '339032%' "
                + "\nAND nivel = 4";
        rs = transacao.createStatement().executeQuery(sql);

        if (rs.next() && rs.getInt(1) == 0) {
          incluirDespesaNivel(4, 3, 6, "339032", c);
        }

        sql = "SELECT count(*) FROM CONTABIL_DESPESA  \nWHERE ID_EXERCICIO = 2021 "
                + "\nAND ID_DESPESA LIKE '339032%' "
                + "\nAND nivel = 5";
        rs = transacao.createStatement().executeQuery(sql);
        if (rs.next() && rs.getInt(1) == 0) {
          incluirDespesaNivel(5, 3, 6, "339032", c);
        }

        sql = "SELECT count(*) FROM CONTABIL_DESPESA  \nWHERE ID_EXERCICIO = 2021 "
                + "\nAND ID_DESPESA LIKE '339032%' "
                + "\nAND nivel = 6";
        rs = transacao.createStatement().executeQuery(sql);
        if (rs.next() && rs.getInt(1) == 0) {
          incluirDespesaNivel(6, 4, 6, "339032", c);
        }

        sql = "SELECT count(*) FROM CONTABIL_DESPESA  \nWHERE ID_EXERCICIO = 2021 "
                + "\nAND ID_DESPESA LIKE '339048%' "
                + "\nAND nivel = 6";
        rs = transacao.createStatement().executeQuery(sql);
        if (rs.next() && rs.getInt(1) == 0) {
          incluirDespesaNivel(6, 4, 6, "339048", c);
        }
        sql = "SELECT count(*) FROM CONTABIL_DESPESA  \nWHERE ID_EXERCICIO = 2021 "
                + "\nAND ID_DESPESA LIKE '335039%' "
                + "\nAND nivel = 6";
        rs = transacao.createStatement().executeQuery(sql);
        if (rs.next() && rs.getInt(1) == 0) {
          incluirDespesaNivel(6, 4, 6, "335039", c);
        }
        //Busca ID_DESPESA do nivel 6 sem ID_REGPLANO
        //REFAZER ID_REGPLANO
        sql = "SELECT ID_DESPESA\n"
                + "FROM CONTABIL_DESPESA\n"
                + "WHERE ID_EXERCICIO = " + idExercicio + "\n"
                + "AND NIVEL = 6\n"
                + "AND ID_REGPLANO IS NULL";
        // Collects the level-6 codes still lacking ID_REGPLANO, already quoted, so they can be
        // concatenated straight into the queries below.
        rs = transacao.createStatement().executeQuery(sql);
        List<String> despesas = new ArrayList();
        while (rs.next()) {
          despesas.add(Util.quotarStr(rs.getString("ID_DESPESA")));
        }
        for (int i = 0; i < despesas.size(); i++) {

          //SELECIONA PLANO_CONTA PELO ID_DESPESA DO ANO ANTERIOR
          sql = "SELECT P.ID_PLANO\n"
                  + "FROM CONTABIL_DESPESA D\n"
                  + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_REGPLANO\n"
                  + "WHERE D.ID_EXERCICIO = " + (idExercicio - 1) + "\n"
                  + "AND D.ID_DESPESA = " + despesas.get(i) + "\n"
                  + "AND D.NIVEL = 6";
          rs = transacao.createStatement().executeQuery(sql);
          // The mapping goes by account code: take the previous year's ID_PLANO for the same
          // expense code, then find the current-year level-6 account with that ID_PLANO. Each
          // successful update is committed at once, and codes with no counterpart in either year
          // keep a null account.
          if (rs.next()) {
            //BUSCA O ID_REGPLANO IGUAL AO SELECIONADO ACIMA DO ANO ATUAL
            sql = "SELECT ID_REGPLANO\n"
                    + "FROM CONTABIL_PLANO_CONTA\n"
                    + "WHERE ID_EXERCICIO = " + idExercicio + "\n"
                    + "AND ID_PLANO = " + Util.quotarStr(rs.getInt("ID_PLANO")) + "\n"
                    + "AND NIVEL = 6";
            rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
              sql = "UPDATE CONTABIL_DESPESA\n"
                      + "SET ID_REGPLANO = " + rs.getInt("ID_REGPLANO") + "\n"
                      + "WHERE ID_EXERCICIO = " + idExercicio + "\n"
                      + "AND ID_DESPESA = " + despesas.get(i) + "\n"
                      + "AND NIVEL = 6";
              transacao.createStatement().executeUpdate(sql);

              transacao.commit();
            }
          }

        }
      } finally {
        if (c != null) {
          c.close();
        }
      }
    }
  }

  /**
   * Copies the previous year's rows at one level whose ID_DESPESA starts with despesa into the
   * current year, using a single INSERT ... SELECT. The parent is the highest current-year key at
   * nivelPar that shares the first subst characters. The plan, counterpart and rest-counterpart
   * accounts are translated by ID_PLANO to the current year's highest matching ID_REGPLANO, with
   * COALESCE giving '' when the old row had none. Level 6 also gets ID_PARENTE_2 from the level-5
   * row sharing eight characters; other levels store 0. The change is committed on c.
   */
  private boolean incluirDespesaNivel(int nivel, int nivelPar, int subst, String despesa, EddyConnection c) throws SQLException {
    boolean out = true;

    String sql = "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, ID_PORTARIA, "
            + "\nNOME, NIVEL, DISCRIMINACAO, ATIVO, MATERIAL, ID_REGPLANO, ID_PARENTE_2, ID_CONTRAPARTIDA, "
            + "\nID_VPDADIANTA, ID_FINALIDADE, ID_EXERCICIO, ID_REGDESPESA14, ID_CONTRAPARTIDA_RESTO, "
            + "\nID_DESPESA_SIOPE, ID_DESPESA_SIOPS, ID_CONTRATACAO)"
            + "\nSELECT (SELECT MAX(d.ID_REGDESPESA)+1 FROM CONTABIL_DESPESA d), despesa, "
            + "\n(SELECT MAX(d.ID_REGDESPESA) FROM CONTABIL_DESPESA d WHERE substring(d.ID_DESPESA FROM 1 FOR " + subst + ") "
            + "\n= substring(despesa FROM 1 FOR " + subst + ") AND nivel = " + nivelPar + " AND id_exercicio = " + exercicio + ")  AS id_parente,"
            + "\nid_portaria, NOME, NIVEL, DISCRIMINACAO, ATIVO, MATERIAL, "
            + "\n(SELECT max(ID_REGPLANO) FROM CONTABIL_PLANO_CONTA cpc WHERE cpc.ID_EXERCICIO = " + exercicio + " "
            + "\nAND cpc.ID_PLANO = PlanoConta) AS idPlanoConta, \n";
    if (nivel == 6) {
      sql += "(SELECT MAX(d.ID_REGDESPESA) FROM CONTABIL_DESPESA d WHERE substring(d.ID_DESPESA FROM 1 FOR 8) \n"
              + "= substring(despesa FROM 1 FOR 8) AND nivel = 5 AND id_exercicio = " + exercicio + ") AS id_parente2, \n";
    } else {
      sql += "0, \n";
    }

    sql += "(SELECT max(ID_REGPLANO) FROM CONTABIL_PLANO_CONTA cpc WHERE cpc.ID_EXERCICIO = " + exercicio + " "
            + "\nAND cpc.ID_PLANO = contraPart) AS idContraPart, "
            + "\nID_VPDADIANTA, ID_FINALIDADE, " + exercicio + ", ID_REGDESPESA14, "
            + "\n(SELECT max(ID_REGPLANO) FROM CONTABIL_PLANO_CONTA cpc WHERE cpc.ID_EXERCICIO = " + exercicio + " "
            + "\nAND cpc.ID_PLANO = contraPartResto) AS idContraPartResto, "
            + "\nID_DESPESA_SIOPE, ID_DESPESA_SIOPS, ID_CONTRATACAO  FROM ( "
            + "\nSELECT ID_DESPESA AS despesa, ID_PORTARIA, cd.NOME, cd.NIVEL, cd.DISCRIMINACAO, cd.ATIVO, MATERIAL, "
            + "\ncd.ID_REGPLANO, ID_PARENTE_2, ID_CONTRAPARTIDA, ID_VPDADIANTA, ID_FINALIDADE, cd.ID_EXERCICIO, "
            + "\nID_REGDESPESA14, ID_CONTRAPARTIDA_RESTO, ID_DESPESA_SIOPE, ID_DESPESA_SIOPS, ID_CONTRATACAO,"
            + "\nCOALESCE(planoConta.ID_PLANO, '') AS PlanoConta, COALESCE(contraPart.ID_PLANO, '') AS contraPart,"
            + "\nCOALESCE(contraPartResto.ID_PLANO, '') AS contraPartResto"
            + "\nFROM CONTABIL_DESPESA cd "
            + "\nLEFT JOIN CONTABIL_PLANO_CONTA planoConta ON planoConta.ID_REGPLANO=cd.ID_REGPLANO"
            + "\nLEFT JOIN CONTABIL_PLANO_CONTA contraPart ON contraPart.ID_REGPLANO=cd.ID_CONTRAPARTIDA"
            + "\nLEFT JOIN CONTABIL_PLANO_CONTA contraPartResto ON contraPartResto.ID_REGPLANO=cd.ID_CONTRAPARTIDA_RESTO"
            + "\nWHERE cd.ID_EXERCICIO = " + (exercicio - 1) + " "
            + "\nAND cd.ID_DESPESA LIKE '" + despesa + "%' "
            + "\nAND cd.NIVEL = " + nivel
            + "\n)"
            + "\nORDER BY despesa, NIVEL";
    c.createStatement().executeUpdate(sql);
    c.commit();
    return out;
  }

  /**
   * Re-links the current year's expense tree. Rows whose ID_PARENTE matches no row, null included,
   * get the row one level up that shares a prefix. The prefix is six characters when the target
   * level is 4 or lower and eight when it is 5 or higher, so a level-5 row searches level 4 by six
   * characters and a level-6 row searches level 5 by eight. Afterwards, codes with conflicting
   * names across levels 3 and 4 receive the level-3 name on their level-4 row.
   */
  private void ajustarParentes(DlgProgresso dlg) throws SQLException {
    String sql_qtde = "SELECT count(cd.id_regdespesa)\n"
            + "from contabil_despesa cd \n"
            + "left join contabil_despesa par on par.id_regdespesa=cd.id_parente\n"
            + "where cd.id_exercicio = " + exercicio + " "
            + "\nand par.id_regdespesa is null";
    ResultSet rs_qtde = transacao.createStatement().executeQuery(sql_qtde);
    int qtde = 0;
    if (rs_qtde.next()) {
      qtde = rs_qtde.getInt(1);
    }
    rs_qtde.getStatement().close();
    String sql = "SELECT par.id_regdespesa, cd.id_parente, cd.id_regdespesa, cd.id_despesa, cd.nivel \n"
            + "from contabil_despesa cd \n"
            + "left join contabil_despesa par on par.id_regdespesa=cd.id_parente\n"
            + "where cd.id_exercicio = " + exercicio + " "
            + "\nand par.id_regdespesa is null \n"
            + "order by id_despesa, nivel";
    ResultSet rs = transacao.createStatement().executeQuery(sql);
    dlg.setMaxProgress(qtde);
    while (rs.next()) {
      // The target parent level is one below the row's own level number, and the prefix length
      // depends on that target level.
      int nivel = rs.getInt(5) - 1;
      int subst = 0;
      if (nivel <= 4) {
        subst = 6;
      } else {
        subst = 8;
      }
      String sql_consulta = "select cd.id_regdespesa \n"
              + "from contabil_despesa cd \n"
              + "where cd.id_exercicio = " + exercicio + " \n"
              + "and nivel = " + nivel + " \n"
              + "and substring(id_despesa from 1 for " + subst + ") "
              + "like '" + rs.getString(4).substring(0, subst) + "'";
      ResultSet rs_consulta = transacao.createStatement().executeQuery(sql_consulta);
      // Each re-link runs in a fresh transaction from acesso.novaTransacao, committed and closed
      // immediately. A found key of 0 skips the update, but the transaction is still opened and
      // closed.
      if (rs_consulta.next()) {
        EddyConnection c = acesso.novaTransacao();
        if (rs_consulta.getInt(1) > 0) {
          String sql_update = "update contabil_despesa "
                  + "\nset id_parente = " + rs_consulta.getInt(1)
                  + " \n"
                  + "where id_regdespesa = " + rs.getInt(3);
          c.createStatement().executeUpdate(sql_update);
        }
        c.commit();
        c.close();
      }

    }
    // The inner query groups by code and name, and the outer one counts names per code. A count
    // above 1 means that at least two distinct names exist for the code among levels 3 and 4.
    sql = "SELECT ID_DESPESA FROM (\n"
            + "SELECT COUNT(ID_DESPESA) AS qtde, ID_DESPESA FROM (\n"
            + "SELECT ID_DESPESA, NOME\n"
            + "FROM CONTABIL_DESPESA cd \n"
            + "WHERE cd.ID_EXERCICIO = " + exercicio
            + " \nAND NIVEL IN (3,4) \n"
            + "GROUP BY ID_DESPESA, NOME\n"
            + "ORDER BY ID_DESPESA)\n"
            + "GROUP BY ID_DESPESA)\n"
            + "WHERE qtde > 1\n"
            + "ORDER BY ID_DESPESA";
    rs = transacao.createStatement().executeQuery(sql);
    while (rs.next()) {
      EddyConnection c = acesso.novaTransacao();
      String sql_update = "UPDATE CONTABIL_DESPESA SET nome = \n"
              + "(SELECT nome FROM CONTABIL_DESPESA cd \n"
              + "WHERE cd.ID_DESPESA='" + rs.getString(1) + "' \n"
              + "AND NIVEL = 3 \n"
              + "AND ID_EXERCICIO=" + exercicio + ")\n"
              + "WHERE ID_DESPESA = '" + rs.getString(1) + "' \n"
              + "AND NIVEL = 4 \n"
              + "AND ID_EXERCICIO = " + exercicio;
      c.createStatement().executeUpdate(sql_update);
      c.commit();
      c.close();
    }
  }

  /**
   * Marks a fixed list of eight-digit revenue codes as inactive in the current year, but only when
   * mesAno is "042020". For each code, only the first matching row changes: ATIVO becomes 'N' and
   * the discrimination records the exclusion. Lookups go through acesso.getQuery, while updates
   * use the transacao passed in, which is committed once after the loop or rolled back on the
   * first SQLException.
   */
  private void removerReceitas(DlgProgresso dlg, EddyConnection transacao) throws SQLException {
    // EXCLUIR DO ANEXO II - 2020 (MES/ANO 042020)
    if (mesAno.equals("042020")) {
      List receitasExcluidasv12 = new ArrayList();
      receitasExcluidasv12.add(11220000);
      receitasExcluidasv12.add(11220100);
      receitasExcluidasv12.add(11220110);
      receitasExcluidasv12.add(11220111);
      receitasExcluidasv12.add(11220112);
      receitasExcluidasv12.add(11220113);
      receitasExcluidasv12.add(11220114);
      receitasExcluidasv12.add(11220115);
      receitasExcluidasv12.add(11220116);
      receitasExcluidasv12.add(11220117);
      receitasExcluidasv12.add(11220118);
      receitasExcluidasv12.add(11220119);
      receitasExcluidasv12.add(17180800);
      receitasExcluidasv12.add(17180810);
      receitasExcluidasv12.add(17180811);
      receitasExcluidasv12.add(17681000);
      receitasExcluidasv12.add(17681010);
      receitasExcluidasv12.add(17681011);
      receitasExcluidasv12.add(17781000);
      receitasExcluidasv12.add(17781010);
      receitasExcluidasv12.add(17781011);
      receitasExcluidasv12.add(24180800);
      receitasExcluidasv12.add(24180810);
      receitasExcluidasv12.add(24180811);
      receitasExcluidasv12.add(24681000);
      receitasExcluidasv12.add(24681010);
      receitasExcluidasv12.add(24681011);
      receitasExcluidasv12.add(71220000);
      receitasExcluidasv12.add(71220100);
      receitasExcluidasv12.add(71220110);
      receitasExcluidasv12.add(71220111);
      receitasExcluidasv12.add(71220112);
      receitasExcluidasv12.add(71220113);
      receitasExcluidasv12.add(71220114);
      receitasExcluidasv12.add(71220115);
      receitasExcluidasv12.add(71220116);
      receitasExcluidasv12.add(71220117);
      receitasExcluidasv12.add(71220118);
      receitasExcluidasv12.add(71220119);

      try {
        for (Object r : receitasExcluidasv12) {
          String sql = "SELECT ID_REGRECEITA \n"
                  + "FROM CONTABIL_RECEITA cr \n"
                  + "WHERE ID_EXERCICIO = " + exercicio
                  + " \n"
                  + "AND substring(ID_RECEITA FROM 1 FOR 8) = '" + r.toString() + "' ";
          ResultSet rs = acesso.getQuery(sql);
          if (rs.next()) {
            String sql_update = "UPDATE CONTABIL_RECEITA \n"
                    + "SET ATIVO = 'N' , \n"
                    + "DISCRIMINACAO = 'RECEITA EXCLUIDA A PARTIR DO ANEXO II - 2020 - v12'\n"
                    + "WHERE ID_REGRECEITA = " + rs.getInt(1);
            try (Statement ss = transacao.createStatement()) {
              ss.executeUpdate(sql_update);
            }
          }

          rs.getStatement().close();
        }
        transacao.commit();

      } catch (SQLException ex) {
        transacao.rollback();

      }

    }
  }

  /**
   * Gives one eight-character expense code a fixed name and discrimination in every current-year
   * row that starts with it. The text after "--" in the query is an SQL line comment, so the level
   * filter it contains is not applied and rows at all levels are renamed. Updates go through
   * acesso.getEddyConexao() and are committed together; a failure is only printed.
   */
  private void altearNomesDespesas() {
    //PESSOAL REQUISITADO DE OUTROS ÓRGÃOS DA MESMA ADMINISTRAÇÃO
    String idDespesa = "'31909601'";
    String nome = "'PESSOAL REQUISITADO DE OUTROS ÓRGÃOS DA MESMA ADMINISTRAÇÃO'";
    String discriminacao = "'Registra o valor das despesas com pessoal requisitado de outros órgãos da mesma administração.'";
    String sqlConsulta = "SELECT ID_REGDESPESA FROM CONTABIL_DESPESA D WHERE SUBSTRING(D.ID_DESPESA from 1 for 8) = " + idDespesa + " AND D.ID_EXERCICIO = " + exercicio + "-- AND D.NIVEL = 4";
    ResultSet rs = acesso.getQuery(sqlConsulta);
    try {
      EddyConnection c = acesso.getEddyConexao();
      while (rs.next()) {
        int idRegdespesa = rs.getInt("ID_REGDESPESA");
        String sqlUpdate = "UPDATE CONTABIL_DESPESA SET NOME = " + nome + " ,DISCRIMINACAO = " + discriminacao
                + " WHERE ID_REGDESPESA = " + idRegdespesa;
        c.createStatement().executeUpdate(sqlUpdate);
      }
      c.commit();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Removes the expense codes listed by DespesasExcluidas2020 from the current year with three
   * statements in order. First, fichas of this orgao that use those codes lose ID_REGDESPESA. Then
   * the codes' child rows lose ID_PARENTE. Finally, the rows themselves are deleted.
   * getDespesasExcluidas is placed inside IN (...) as it is, so it has to produce a ready SQL list
   * of quoted codes.
   */
  private void apagarDespesasExcluidas(int exercicio, String orgao) {
    DespesasExcluidas2020 excluidas = new DespesasExcluidas2020();
    String sqlConsulta = "(SELECT ID_FICHA FROM CONTABIL_FICHA_DESPESA D\n"
            + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = D.ID_REGDESPESA AND DE.ID_EXERCICIO = D.ID_EXERCICIO\n"
            + "WHERE D.ID_EXERCICIO = " + exercicio + " AND D.ID_ORGAO = " + Util.quotarStr(orgao)
            + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) IN (" + excluidas.getDespesasExcluidas() + "))";
    String sqlUpdate = "UPDATE CONTABIL_FICHA_DESPESA SET ID_REGDESPESA = null "
            + "WHERE ID_FICHA IN " + sqlConsulta
            + " AND ID_EXERCICIO = " + exercicio;

    acesso.executarSQLDireto(sqlUpdate);

    sqlUpdate = "update contabil_despesa  d\n"
            + "set d.id_parente = null\n"
            + "where d.id_exercicio = " + exercicio + "\n"
            + "and substring(d.id_despesa from 1 for 8) in (" + excluidas.getDespesasExcluidas() + ");";

    acesso.executarSQLDireto(sqlUpdate);

    sqlUpdate = "delete from contabil_despesa where substring(id_despesa from 1 for 8) "
            + "in (" + excluidas.getDespesasExcluidas() + ") and id_exercicio = " + exercicio + ";";

    acesso.executarSQLDireto(sqlUpdate);

  }

  /**
   * Fills the combo with every fiscal year strictly before exercicio, newest first. Nothing is
   * left selected, so importar refuses to run until the user picks a source year.
   */
  private void preencherExercicios() throws SQLException {
    String sql = "select ID_EXERCICIO from EXERCICIO where id_exercicio < " + exercicio + " order by 1 desc";
    ResultSet rs = transacao.createStatement().executeQuery(sql);
    while (rs.next()) {
      txtExercicio.addItem(rs.getString(1));
    }
    rs.getStatement().close();
    txtExercicio.setSelectedIndex(-1);
  }

  /**
   * Copies the orgao's legislation rows from id_exercicio into the current year. Each new key is
   * the table maximum plus one, read in the same transaction right before its insert, so
   * consecutive rows get consecutive keys. On an empty table the maximum is NULL, and getInt gives
   * 0.
   */
  private void importarLegislacao(int id_exercicio, String id_orgao) throws SQLException {
    String sql = "select ID_LEGISLACAO, ID_EXERCICIO, ID_ORGAO, DESCRICAO, LEGISLACAO \nfrom ORCAMENTO_LEGISLACAO \nwhere ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    while (qry.next()) {
      ArrayList dados = new ArrayList(3);
      sql = "select max(ID_LEGISLACAO) + 1 from ORCAMENTO_LEGISLACAO";
      ResultSet qry_ = transacao.createStatement().executeQuery(sql);
      qry_.next();
      String[] val_campo = {"ID_LEGISLACAO", Util.parseSqlStr(qry_.getInt(1))};
      dados.add(val_campo);
      qry_.getStatement().close();
      val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(exercicio)};
      dados.add(val_campo);
      val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(id_orgao)};
      dados.add(val_campo);
      val_campo = new String[]{"DESCRICAO", Util.parseSqlStr(qry.getString("DESCRICAO"))};
      dados.add(val_campo);
      val_campo = new String[]{"LEGISLACAO", Util.parseSqlStr(qry.getString("LEGISLACAO"))};
      dados.add(val_campo);

      sql = Util.montarInsert(dados, "ORCAMENTO_LEGISLACAO");

      Statement s = transacao.createStatement();
      s.executeUpdate(sql);
      s.close();
    }
    qry.getStatement().close();
  }

  /**
   * Copies the previous year's expense tree only when the current year has no expense rows at all;
   * if even one row exists, the method returns without changes. The root row with code '0' is
   * copied first with no parent. Each level-0 row then starts a depth-first copy through
   * inserirDespesa. ID_PARENTE_2 is copied as the old year's key and is remapped afterwards by
   * atualizarSubelemento. The work is committed on c at the end.
   */
  public void importarDespesa(EddyConnection c, int exercicio, String id_orgao) throws SQLException {
    int ano_anterior = exercicio - 1;
    String sql = "select coalesce(count(ID_REGDESPESA), 0)"
            + " from CONTABIL_DESPESA"
            + " where ID_EXERCICIO = " + exercicio;
    ResultSet rs = c.createStatement().executeQuery(sql);
    rs.next();
    int contador = rs.getInt(1);
    if (contador > 0) {
      return;
    }
    rs.getStatement().close();

    String sql_insert;
    sql_insert = "insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, ID_EXERCICIO, ID_CONTRAPARTIDA, ID_VPDADIANTA, ID_PARENTE_2, MATERIAL)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    sql = "select * from CONTABIL_DESPESA where ID_DESPESA = '0' and ID_EXERCICIO = " + ano_anterior;
    rs = c.createStatement().executeQuery(sql);
    if (rs.next()) {
      PreparedStatement ps = c.prepareStatement(sql_insert);
      int novo_reg = gerarId(c, "ID_REGDESPESA", "CONTABIL_DESPESA");
      ps.setInt(1, novo_reg);
      ps.setString(2, rs.getString("ID_DESPESA"));
      ps.setObject(3, null);
      ps.setString(4, rs.getString("NOME"));
      ps.setString(5, rs.getString("NIVEL"));
      ps.setString(6, rs.getString("DISCRIMINACAO"));
      ps.setString(7, rs.getString("ATIVO"));
      // Account columns with a positive key are translated to the current year by
      // getPlanoContaAtual. Zero, or NULL read as 0 by getInt, stores NULL.
      if (rs.getInt("ID_REGPLANO") > 0) {
        ps.setInt(8, getPlanoContaAtual(c, rs.getInt("ID_REGPLANO")));
      } else {
        ps.setObject(8, null);
      }
      ps.setInt(9, exercicio);
      if (rs.getInt("ID_CONTRAPARTIDA") > 0) {
        ps.setInt(10, getPlanoContaAtual(c, rs.getInt("ID_CONTRAPARTIDA")));
      } else {
        ps.setObject(10, null);
      }
      if (rs.getInt("ID_VPDADIANTA") > 0) {
        ps.setInt(11, getPlanoContaAtual(c, rs.getInt("ID_VPDADIANTA")));
      } else {
        ps.setObject(11, null);
      }
      ps.setInt(12, rs.getInt("ID_PARENTE_2"));
      ps.setString(13, rs.getString("MATERIAL"));
      ps.executeUpdate();
      ps.close();
    }
    rs.getStatement().close();

    rs = c.createStatement().executeQuery(sql);
    rs.getStatement().close();

    sql = "select * from CONTABIL_DESPESA where NIVEL = 0 and ID_EXERCICIO = " + ano_anterior + " order by ID_DESPESA";
    rs = c.createStatement().executeQuery(sql);
    // Level-0 rows are copied with ID_PARENTE 0, whereas the root '0' row above received NULL.
    while (rs.next()) {
      inserirDespesa(c, exercicio, 0, rs.getInt("ID_REGDESPESA"));
    }
    rs.getStatement().close();

    c.commit();
  }

  /**
   * Copies one previous-year expense row and then, recursively, all of its children, giving each
   * child the newly generated key as ID_PARENTE. Rows whose first eight characters appear in the
   * DespesasExcluidas2020 list are not copied. Keys come from gerarId, which reads the maximum on
   * c and so sees the rows inserted earlier in this copy.
   */
  private void inserirDespesa(EddyConnection c, int exercicio, Integer id_parente, int parente_anterior) throws SQLException {
    String sql_insert;
    sql_insert = "insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, ID_EXERCICIO, ID_CONTRAPARTIDA, ID_VPDADIANTA, ID_PARENTE_2, MATERIAL)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    DespesasExcluidas2020 excluidas = new DespesasExcluidas2020();
    String sql = "select * from CONTABIL_DESPESA where ID_REGDESPESA = " + parente_anterior
            + " AND SUBSTRING(ID_DESPESA FROM 1 FOR 8) NOT IN (" + excluidas.getDespesasExcluidas() + ")";
    ResultSet rs = c.createStatement().executeQuery(sql);
    Integer novo_reg = null;
    if (rs.next()) {
      PreparedStatement ps = c.prepareStatement(sql_insert);
      novo_reg = gerarId(c, "ID_REGDESPESA", "CONTABIL_DESPESA");
      ps.setInt(1, novo_reg);
      ps.setString(2, rs.getString("ID_DESPESA"));
      if (id_parente == null) {
        ps.setObject(3, null);

      } else {
        ps.setInt(3, id_parente);

      }
      ps.setString(4, rs.getString("NOME"));
      ps.setString(5, rs.getString("NIVEL"));
      ps.setString(6, rs.getString("DISCRIMINACAO"));
      ps.setString(7, rs.getString("ATIVO"));
      if (rs.getInt("ID_REGPLANO") > 0) {
        ps.setInt(8, getPlanoContaAtual(c, rs.getInt("ID_REGPLANO")));
      } else {
        ps.setObject(8, null);
      }
      ps.setInt(9, exercicio);
      if (rs.getInt("ID_CONTRAPARTIDA") > 0) {
        ps.setInt(10, getPlanoContaAtual(c, rs.getInt("ID_CONTRAPARTIDA")));

      } else {
        ps.setObject(10, null);

      }
      if (rs.getInt("ID_VPDADIANTA") > 0) {
        ps.setInt(11, getPlanoContaAtual(c, rs.getInt("ID_VPDADIANTA")));

      } else {
        ps.setObject(11, null);

      }
      ps.setInt(12, rs.getInt("ID_PARENTE_2"));
      ps.setString(13, rs.getString("MATERIAL"));
      ps.executeUpdate();
      ps.close();
    }
    rs.getStatement().close();
    // novo_reg stays null when the row is excluded or missing, and returning here skips the whole
    // subtree below it.
    if (novo_reg == null) {
      return;
    }

    // Children are read by the old parent key, so the recursion walks the previous year's tree
    // while writing the new one.
    sql = "select * from CONTABIL_DESPESA where ID_PARENTE = " + parente_anterior;
    rs = c.createStatement().executeQuery(sql);
    while (rs.next()) {
      if (rs.getString("ID_DESPESA").startsWith("339032")) {
        System.out.println("xxx");
      }
      inserirDespesa(c, exercicio, novo_reg, rs.getInt("ID_REGDESPESA"));
    }
    rs.getStatement().close();
  }

  /**
   * After the tree copy, ID_PARENTE_2 still holds previous-year keys. For each current-year row
   * whose ID_PARENTE_2 points at a level-5 row, that row's code C is read. The link is then moved
   * to the first current-year level-5 row whose code matches C%. The changes are committed at the
   * end.
   */
  private void atualizarSubelemento(EddyConnection c, int exercicio) throws SQLException {
    String id_plano_anterior = "";
    String sql = "select r1.ID_DESPESA, r.ID_REGDESPESA \n"
            + "from CONTABIL_DESPESA r\n"
            + "inner join CONTABIL_DESPESA r1 on r1.ID_REGDESPESA = r.ID_PARENTE_2\n"
            + "where r1.NIVEL = 5 and r.ID_EXERCICIO = " + exercicio;
    ResultSet rs = c.createStatement().executeQuery(sql);
    while (rs.next()) {
      sql = "select ID_REGDESPESA from CONTABIL_DESPESA where nivel = 5 and ID_EXERCICIO = " + exercicio + " and ID_DESPESA like " + Util.quotarStr(rs.getString(1) + "%");
      ResultSet rs1 = c.createStatement().executeQuery(sql);
      if (rs1.next()) {
        String sql_update = "UPDATE CONTABIL_DESPESA SET ID_PARENTE_2 = " + rs1.getString(1)
                + "\nwhere ID_REGDESPESA = " + rs.getString(2);
        Statement stmt = c.createStatement();
        stmt.executeUpdate(sql_update);
        stmt.close();
      }
      rs1.getStatement().close();
    }
    rs.getStatement().close();

    c.commit();
  }

  /**
   * Revenue counterpart of importarDespesa. It returns at once if the current year already has any
   * revenue row. Otherwise it copies the root '0' row, then each level-0 row with its descendants
   * through inserirReceita, and commits on c.
   */
  public void importarReceita(EddyConnection c, int exercicio, String id_orgao, boolean atualizacao) throws SQLException {

    int ano_anterior = exercicio - 1;
    String sql = "select coalesce(count(ID_REGRECEITA), 0) "
            + "from CONTABIL_RECEITA "
            + "where ID_EXERCICIO = " + exercicio;
    ResultSet rs = c.createStatement().executeQuery(sql);
    rs.next();
    int contador = rs.getInt(1);
    if (contador > 0) {
      return;
    }
    rs.getStatement().close();

    // On SQL Server, ID_REGRECEITA and its placeholder are left out, so the database supplies the
    // key. Elsewhere the key comes from gerarId as a tenth parameter.
    String sql_insert = "insert into CONTABIL_RECEITA "
            + "( ID_RECEITA, ID_PARENTE, NOME, NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, "
            + "COMPETENCIA, ID_EXERCICIO" + (acesso.isSqlServer() ? "" : ", ID_REGRECEITA") + ") "
            + "values (?, ?, ?, ?, ?, ?, ?, ?, ?" + (acesso.isSqlServer() ? "" : ", ?") + ")";
    sql = "select * from CONTABIL_RECEITA where ID_RECEITA = '0' and ID_EXERCICIO = " + ano_anterior;
    rs = c.createStatement().executeQuery(sql);
    if (rs.next()) {
      PreparedStatement ps = c.prepareStatement(sql_insert);
      ps.setString(1, rs.getString("ID_RECEITA"));
      ps.setObject(2, null);
      ps.setString(3, rs.getString("NOME"));
      ps.setString(4, rs.getString("NIVEL"));
      ps.setString(5, rs.getString("DISCRIMINACAO"));
      ps.setString(6, rs.getString("ATIVO"));
      if (rs.getInt("ID_REGPLANO") > 0) {
        ps.setInt(7, getPlanoContaAtual(c, rs.getInt("ID_REGPLANO")));
      } else {
        ps.setObject(7, null);
      }
      // The root row stores the year as COMPETENCIA, while rows copied by inserirReceita store
      // "1".
      ps.setInt(8, exercicio);
      ps.setInt(9, exercicio);
      if (!acesso.isSqlServer()) {
        ps.setInt(10, gerarId(c, "ID_REGRECEITA", "CONTABIL_RECEITA"));
      }
      ps.executeUpdate();
      ps.close();
    }
    rs.getStatement().close();

    rs = c.createStatement().executeQuery(sql);
    rs.getStatement().close();

    sql = "select * from CONTABIL_RECEITA where NIVEL = 0 and ID_EXERCICIO = " + ano_anterior + " order by ID_RECEITA";
    rs = c.createStatement().executeQuery(sql);
    while (rs.next()) {
      // Level-0 rows receive ID_PARENTE 0, while the root row above received NULL.
      inserirReceita(c, exercicio, 0, rs.getInt("ID_REGRECEITA"));
    }
    rs.getStatement().close();

    c.commit();
  }

  public void importarCadastroODS() {
    try {
      this.importarCadastroODS(transacao, exercicio, orgao);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Copies the previous year's PPA_ODS rows to the current year, each followed by its PPA_META_ODS
   * rows. New keys come from the GEN_PPA_ODS and GEN_PPA_META_ODS generators, and each call uses a
   * fresh acesso.novaTransacao(). Metas are re-parented to the new ODS key. c is committed and
   * then closed, so a call through the public overload leaves the dialog's transacao closed.
   */
  private void importarCadastroODS(EddyConnection c, int exercicio, String id_orgao) throws SQLException {
    String sqlODS = "SELECT * FROM PPA_ODS WHERE ID_EXERCICIO = " + (exercicio - 1);
    String sqlInsertODS = "INSERT INTO PPA_ODS (ID, COD_ODS, DESCRICAO, ID_EXERCICIO) VALUES (?, ?, ?, ?)";

    ResultSet rs = c.createStatement().executeQuery(sqlODS);
    while (rs.next()) {
      PreparedStatement psODS = c.prepareStatement(sqlInsertODS);
      String sqlInsertMetaODS = "INSERT INTO PPA_META_ODS (ID, COD_META_ODS, DESCRICAO, ID_ODS) VALUES (?, ?, ?, ?);";

      int idODS = Acesso.generatorFirebird(acesso.novaTransacao(), "GEN_PPA_ODS");
      int codODS = rs.getInt("COD_ODS");
      String descricao = rs.getString("DESCRICAO");

      psODS.setInt(1, idODS);
      psODS.setInt(2, codODS);
      psODS.setString(3, descricao);
      psODS.setInt(4, exercicio);
      psODS.executeUpdate();
      psODS.close();

      String sqlMetaODS = "SELECT * FROM PPA_META_ODS WHERE ID_ODS = " + rs.getInt("ID");
      ResultSet rsMetaOds = c.createStatement().executeQuery(sqlMetaODS);

      while (rsMetaOds.next()) {
        PreparedStatement psMetaODS = c.prepareStatement(sqlInsertMetaODS);
        int idMetaODS = Acesso.generatorFirebird(acesso.novaTransacao(), "GEN_PPA_META_ODS");
        psMetaODS.setInt(1, idMetaODS);
        psMetaODS.setInt(2, rsMetaOds.getInt("COD_META_ODS"));
        psMetaODS.setString(3, rsMetaOds.getString("DESCRICAO"));
        psMetaODS.setInt(4, idODS);

        psMetaODS.executeUpdate();
        psMetaODS.close();

      }
    }
    c.commit();
    c.close();
  }

  /**
   * Runs the revenue update only from 2020 on and only in update mode. The dlg argument is
   * replaced by a new progress dialog owned by this window, and atualizarReceitasAnexoII itself
   * acts only for 2022.
   */
  public void importarReceitas(DlgProgresso dlg, boolean atualizacao) throws Exception {
    if (exercicio >= 2020 && atualizacao == true) {

      dlg = new DlgProgresso(this);
      dlg.setTitle("Atualização");

      if (exercicio == 2020) {
        dlg.getLabel().setText("Atualizando receitas de " + exercicio + " Mês/Ano: " + mesAno + " Anexo II - V12 ...");
      } else {
        dlg.getLabel().setText("Atualizando receitas de " + exercicio + " Anexo II Auxiliares - V0 ...");
      }
      dlg.setVisible(true);
      dlg.update(dlg.getGraphics());
      dlg.setMaxProgress(5);
      atualizarReceitasAnexoII(exercicio, dlg, mesAno);
      dlg.setVisible(false);

    }
  }

  /**
   * Revenue counterpart of inserirDespesa, with no exclusion list. It copies one previous-year row
   * with the given parent, then recurses into that row's children in ID_RECEITA order. novo_reg is
   * computed by gerarId even on SQL Server, where it is not bound, and it is still passed to the
   * children as their ID_PARENTE.
   */
  private void inserirReceita(EddyConnection c, int exercicio, Integer id_parente, int parente_anterior) throws SQLException {
    String sql_insert;
    sql_insert = "insert into CONTABIL_RECEITA "
            + "(ID_RECEITA, ID_PARENTE, NOME, NIVEL, DISCRIMINACAO, ATIVO, ID_REGPLANO, "
            + "COMPETENCIA, ID_EXERCICIO" + (acesso.isSqlServer() ? "" : ", ID_REGRECEITA") + ") "
            + "values (?, ?, ?, ?, ?, ?, ?, ?, ?" + (acesso.isSqlServer() ? "" : ", ?") + ")";

    String sql = "select * from CONTABIL_RECEITA where ID_REGRECEITA = " + parente_anterior;
    ResultSet rs = c.createStatement().executeQuery(sql);
    Integer novo_reg = null;
    if (rs.next()) {
      PreparedStatement ps = c.prepareStatement(sql_insert);
      novo_reg = gerarId(c, "ID_REGRECEITA", "CONTABIL_RECEITA");
      ps.setString(1, rs.getString("ID_RECEITA"));
      if (id_parente == null) {
        ps.setObject(2, null);
      } else {
        ps.setInt(2, id_parente);
      }
      ps.setString(3, rs.getString("NOME"));
      ps.setString(4, rs.getString("NIVEL"));
      ps.setString(5, rs.getString("DISCRIMINACAO"));
      ps.setString(6, rs.getString("ATIVO"));
      if (rs.getInt("ID_REGPLANO") > 0) {
        ps.setInt(7, getPlanoContaAtual(c, rs.getInt("ID_REGPLANO")));
      } else {
        ps.setObject(7, null);
      }
      ps.setString(8, "1");
      ps.setInt(9, exercicio);
      if (!acesso.isSqlServer()) {
        ps.setInt(10, novo_reg);
      }
      ps.executeUpdate();
      ps.close();
    }
    rs.getStatement().close();
    if (novo_reg == null) {
      return;
    }

    sql = "select * from CONTABIL_RECEITA where ID_PARENTE = " + parente_anterior + " ORDER BY ID_RECEITA";
    rs = c.createStatement().executeQuery(sql);
    while (rs.next()) {
      inserirReceita(c, exercicio, novo_reg, rs.getInt("ID_REGRECEITA"));
    }
    rs.getStatement().close();
  }

  /**
   * Returns the next key for a table: IDENT_CURRENT plus one on SQL Server, MAX(campo) plus one
   * elsewhere. A maximum of 120 gives 121. On the MAX path an empty table yields NULL, read as 0,
   * so the first key is 1.
   */
  private int gerarId(EddyConnection c, String campo, String tabela) throws SQLException {
    String sql = acesso.isSqlServer() ? "SELECT IDENT_CURRENT ('" + tabela + "') AS Current_Identity" : "SELECT MAX(" + campo + ") FROM " + tabela;
    ResultSet rs = c.createStatement().executeQuery(sql);
    rs.next();
    return rs.getInt(1) + 1;
  }

  /**
   * Translates a previous-year plan account key to the current year by code. It reads the
   * account's ID_PLANO, then takes the first current-year level-6 account whose ID_PLANO starts
   * with that code. When there is no match it returns 0, and callers bind that 0 as the key.
   */
  private int getPlanoContaAtual(EddyConnection c, int id) throws SQLException {
    String id_plano_anterior = "";
    int id_plano_atual = 0;
    String sql = "select ID_PLANO from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + id;
    ResultSet rs = c.createStatement().executeQuery(sql);
    if (rs.next()) {
      id_plano_anterior = rs.getString(1);
    }
    rs.getStatement().close();

    sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where nivel = 6 and ID_EXERCICIO = " + exercicio + " and ID_PLANO like " + Util.quotarStr(id_plano_anterior + "%");
    rs = c.createStatement().executeQuery(sql);
    if (rs.next()) {
      id_plano_atual = rs.getInt(1);
    }

    return id_plano_atual;
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Form built by the GUI builder: eight checkboxes choose the steps importar runs, txtExercicio
    // picks the source year, and the bottom panel holds the two buttons.
    jPanel1 = new javax.swing.JPanel();
    btnImportar = new JButton();
    btnCancelar = new JButton();
    jSeparator1 = new javax.swing.JSeparator();
    ckFichaDespesa = new javax.swing.JCheckBox();
    ckFichaReceita = new javax.swing.JCheckBox();
    jLabel1 = new javax.swing.JLabel();
    txtExercicio = new javax.swing.JComboBox<>();
    ckLegislacao = new javax.swing.JCheckBox();
    ckDespesa = new javax.swing.JCheckBox();
    ckReceita = new javax.swing.JCheckBox();
    ckFichaDespesaAtu = new javax.swing.JCheckBox();
    ckFichaReceitaAtu = new javax.swing.JCheckBox();
    ckDespesaAtu = new javax.swing.JCheckBox();

    // Closing from the window frame only disposes the dialog; transacao is closed by fechar or by
    // finalize, not by this setting.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Importar");

    btnImportar.setBackground(new java.awt.Color(250, 250, 250));
    btnImportar.setText("Importar");
    // Both buttons delegate to handlers near the end of the class: Importar runs importar, and
    // Fechar runs fechar.
    btnImportar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnImportarActionPerformed(evt);
      }
    });

    btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
    btnCancelar.setText("Fechar");
    btnCancelar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCancelarActionPerformed(evt);
      }
    });

    // Button panel: the two buttons are right-aligned on one baseline beneath a full-width
    // separator.
    org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(btnImportar)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(btnCancelar)
        .addContainerGap())
      .add(jSeparator1)
    );

    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(1, 1, 1)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(btnCancelar)
          .add(btnImportar))
        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    ckFichaDespesa.setFont(new java.awt.Font("Dialog", 0, 11));
    ckFichaDespesa.setText("Ficha de despesa");
    ckFichaDespesa.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    ckFichaReceita.setFont(new java.awt.Font("Dialog", 0, 11));
    ckFichaReceita.setText("Ficha de receita");
    ckFichaReceita.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
    jLabel1.setText("Exercício:");

    txtExercicio.setBackground(new java.awt.Color(250, 250, 250));
    txtExercicio.setFont(new java.awt.Font("Dialog", 0, 11));

    ckLegislacao.setFont(new java.awt.Font("Dialog", 0, 11));
    ckLegislacao.setText("Legislação da receita");
    ckLegislacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    ckDespesa.setFont(new java.awt.Font("Dialog", 0, 11));
    ckDespesa.setText("Despesas orçamentárias");
    ckDespesa.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    ckReceita.setFont(new java.awt.Font("Dialog", 0, 11));
    ckReceita.setText("Receitas orçamentárias");
    ckReceita.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    ckFichaDespesaAtu.setFont(new java.awt.Font("Dialog", 0, 11));
    ckFichaDespesaAtu.setText("Ficha de Despesa - Atualização");
    ckFichaDespesaAtu.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    ckFichaReceitaAtu.setFont(new java.awt.Font("Dialog", 0, 11));
    ckFichaReceitaAtu.setText("Ficha de receita - Atualização");
    ckFichaReceitaAtu.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    ckDespesaAtu.setFont(new java.awt.Font("Dialog", 0, 11));
    ckDespesaAtu.setText("Despesas orçamentárias - Atualização");
    ckDespesaAtu.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // The checkboxes sit in two columns, with first-time copies on the left and update runs on the
    // right. Revenue sits above the columns and legislation below them, followed by the year
    // selector and then the button panel.
    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 127, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
              .add(ckLegislacao)
              .add(ckReceita))
            .add(0, 0, Short.MAX_VALUE))
          .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(ckDespesa)
              .add(ckFichaDespesa)
              .add(ckFichaReceita))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(ckFichaDespesaAtu)
              .add(ckFichaReceitaAtu)
              .add(ckDespesaAtu))))
        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
        .add(5, 5, 5)
        .add(ckReceita)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(ckDespesa)
          .add(ckDespesaAtu))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .add(ckFichaDespesa)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(ckFichaReceita))
          .add(layout.createSequentialGroup()
            .add(ckFichaDespesaAtu)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(ckFichaReceitaAtu)))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(ckLegislacao)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel1)
          .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
        .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
    );

    // pack sizes the dialog from the layout above, and the constructor centres it afterwards.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    fechar();
  }//GEN-LAST:event_btnCancelarActionPerformed

  /**
   * SQLExceptions from importar are printed. Anything else, including the RuntimeException
   * rethrown by importarFichasDespesas or importarDespesas, is logged at SEVERE. Either way the
   * dialog stays open.
   */
  private void btnImportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
    try {
      importar();
    } catch (SQLException ex) {
      ex.printStackTrace();
    } catch (Exception ex) {
      Logger.getLogger(DlgImportarOrcamento.class.getName()).log(Level.SEVERE, null, ex);
    }
  }//GEN-LAST:event_btnImportarActionPerformed

  /**
   * Closes the shared connection when the dialog is finalized, so a dialog closed from its frame,
   * which never calls fechar, still releases transacao once it is collected.
   */
  @Override
  protected void finalize() throws Throwable {
    transacao.close();
    super.finalize();
  }

  /**
   * Only for 2020, and only when executarAlteracao is set, three statements run in order. Fichas
   * whose classification starts with one of receitasAnteriores lose ID_REGRECEITA, the matching
   * rows lose ID_PARENTE, and those rows are deleted through acesso.getEddyConexao(). Each failure
   * is printed and the next statement still runs. receitasAnteriores goes inside IN (...) as it
   * is, so it has to be a ready SQL list. The progress display runs for any year whenever
   * executarAlteracao is set.
   */
  private void alteracaoReceitas(boolean executarAlteracao, EddyConnection transacao, String receitasAnteriores, DlgProgresso dlg) {
    if (executarAlteracao) {
      if (exercicio == 2020) {

        String sqlUpdateFichas = "UPDATE CONTABIL_FICHA_RECEITA SET ID_REGRECEITA = NULL WHERE ID_FICHA IN (SELECT fh.ID_FICHA FROM contabil_receita r \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA fh ON fh.ID_REGRECEITA = r.ID_REGRECEITA AND fh.ID_EXERCICIO = r.ID_EXERCICIO\n"
                + "WHERE r.ID_EXERCICIO = " + exercicio + "AND substring (r.ID_RECEITA FROM 1 FOR 8) IN (" + receitasAnteriores + ")) AND ID_EXERCICIO = " + exercicio + " AND ID_ORGAO = " + Util.quotarStr(orgao);

        try {
          EddyConnection c = transacao;
          c.createStatement().executeUpdate(sqlUpdateFichas);
        } catch (Exception ex) {
          ex.printStackTrace();
        }

        String sqlUpdateParente = "UPDATE CONTABIL_RECEITA SET ID_PARENTE = NULL WHERE ID_EXERCICIO = "
                + exercicio + "\nAND substring (ID_RECEITA FROM 1 FOR 8) IN (" + receitasAnteriores + ")";

        try {
          EddyConnection c = transacao;
          c.createStatement().executeUpdate(sqlUpdateParente);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        //EXCLUINDO AS RECEITAS
        String sqlDeleteReceitas = "DELETE FROM contabil_receita WHERE ID_EXERCICIO = "
                + exercicio + "\nAND substring (ID_RECEITA FROM 1 FOR 8) IN (" + receitasAnteriores + ")";
        try {
          EddyConnection c = acesso.getEddyConexao();
          c.createStatement().executeUpdate(sqlDeleteReceitas);

        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
      dlg.setMaxProgress(7);
      dlg.setVisible(true);

      //Atualizando barra de progresso
      dlg.setProgress(6);


      dlg.setProgress(7);
      dlg.setVisible(false);

    }
  }

  /**
   * Inserts revenue codes at one level, taking each name from nomes at the same index as its code.
   * Codes are skipped when null or empty, already present at the level, or lacking a resolvable
   * parent above level 0; any other failure is printed and the loop continues. ID_PORTARIA is
   * "387", or "374" for 2021, in which case that portaria row is created first if it is missing.
   * Codes lose their apostrophes and are padded to eleven characters through
   * Util.Texto.strZeroDireita, and names are cut to 150 characters.
   */
  private void importarNovasReceitas(String[] receitas, String[] nomes, String[] discriminacoes, EddyConnection transacao, int nivel, String[] receitaAnterior) {
    String sqlInsert = "INSERT INTO CONTABIL_RECEITA (ID_RECEITA, ID_PARENTE, ID_PORTARIA, NOME, NIVEL, DISCRIMINACAO, ATIVO, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?, ?, ?, ?);";
    String portaria = "387";
    if (exercicio == 2021) {
      String sqlConsulta = "SELECT COUNT(1) FROM CONTABIL_PORTARIA WHERE ID_PORTARIA = 374";
      if (acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sqlConsulta) == 0) {
        acesso.executarUpdate(acesso.getEddyConexao(), "INSERT INTO CONTABIL_PORTARIA (ID_PORTARIA, NOME) VALUES('374', 'Portaria STN');");
      }
      portaria = "374";
    }
    // i starts at -1 and is incremented before any continue, so it always equals the index of s in
    // receitas and therefore lines up with nomes.
    int i = -1;
    for (String s : receitas) {
      i++;
      if (s == null || s.equals("")) {
        continue;
      }
      try {
        if (existeReceitaDespesa(s, transacao, exercicio, nivel, false)) {
          continue;
        }

        String receita = s.replace("'", "");
        String idParente = "";
        try {
          idParente = Funcao.getParenteReceita(receita, nivel, exercicio, transacao);
          if (idParente == null && nivel > 0) {
            continue;
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          continue;

        }
        // A parent that is still null at this point, which happens only at level 0, or the text
        // "null" becomes parent 0.
        if (idParente == null || idParente.equals("null")) {
          idParente = "0";
        }
        String nome = nomes[i];

        String idReceita = Util.Texto.strZeroDireita(receita, 11);

        if (nome.length() > 150) {
          nome = nome.substring(0, 150);
        }
        PreparedStatement ps = transacao.prepareStatement(sqlInsert);

        ps.setString(1, idReceita);
        ps.setInt(2, Util.extrairInteiro(idParente));
        ps.setString(3, portaria);
        ps.setString(4, nome);
        ps.setInt(5, nivel);
        ps.setString(6, "");//Não importar discriminação
        ps.setString(7, "S");
        ps.setInt(8, exercicio);
        ps.execute();

      } catch (Exception ex) {
        System.out.println("Receita " + s);
        ex.printStackTrace();
      }

    }
  }

  /**
   * Re-points the current year's revenue fichas of this orgao through a correspondence map. The
   * map key is the first seven characters of the ficha's code plus "0", so "12345678901" gives
   * "12345670". The value is a base code, searched in the current year with suffix "000" or "001";
   * when found, the ficha's ID_REGRECEITA is set to that row's key. Fichas whose prefix is not in
   * the map keep their link. Every ID_RECEITA needs at least seven characters.
   */
  private void atualizarFichasReceitaDePara(Map deParaRec, int exercicio) {
    String sql = "SELECT r.ID_RECEITA, r.ID_REGRECEITA, f.ID_FICHA, f.ID_ORGAO, f.ID_EXERCICIO "
            + "\nFROM CONTABIL_FICHA_RECEITA f "
            + "\nINNER JOIN CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA"
            + "\nWHERE f.ID_ORGAO = " + Util.quotarStr(orgao) + "AND f.ID_EXERCICIO = " + exercicio;

    try {
      EddyDataSource.Query qry = acesso.newQuery(sql);
      while (qry.next()) {
        Object id_receita = deParaRec.get(qry.getString("ID_RECEITA").substring(0, 7) + "0");
        if (id_receita == null || id_receita.equals("")) {
          continue;
        }
        String sql1 = "SELECT r.ID_REGRECEITA "
                + "\nFROM CONTABIL_RECEITA r "
                + "\nWHERE (r.ID_RECEITA = " + Util.quotarStr(id_receita.toString() + "000") + " OR r.ID_RECEITA = " + Util.quotarStr(id_receita.toString() + "001") + ")"
                + "AND r.ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry1 = acesso.newQuery(sql1);
        if (qry1.next()) {
          String update = "UPDATE CONTABIL_FICHA_RECEITA SET ID_REGRECEITA = " + qry1.getString("ID_REGRECEITA")
                  + " WHERE ID_FICHA = " + qry.getString("ID_FICHA") + " AND ID_ORGAO = " + Util.quotarStr(qry.getString("ID_ORGAO"))
                  + " AND ID_EXERCICIO = " + qry.getString("ID_EXERCICIO");

          if (acesso.executarSQLDireto(update)) {
            System.out.println("Ficha Receita Atualizada - " + id_receita);
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Renames the current year's revenue rows at one level by matching their first eight characters
   * against each code, with nomes supplying the new name at the same index. Outside 2022 the
   * discrimination is also reset to '-'; in 2022 only the name changes. Only the first matching
   * row is renamed, and a failure is logged per code.
   */
  private void alterarNomesReceitas(String[] receitas, String[] nomes, String[] discriminacoes, EddyConnection transacao, int nivel) {
    int i = -1;
    for (String s : receitas) {
      i++;
      String sql = "SELECT R.ID_REGRECEITA FROM CONTABIL_RECEITA R WHERE SUBSTRING(R.ID_RECEITA FROM 1 FOR 8) = " + Util.quotarStr(s) + " AND R.ID_EXERCICIO = " + exercicio + " AND R.NIVEL = " + nivel;
      try {
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
          int idRegreceita = rs.getInt(1);
          String update = "UPDATE CONTABIL_RECEITA SET NOME = " + Util.quotarStr(nomes[i]) + ", DISCRIMINACAO = '-' WHERE ID_REGRECEITA = " + idRegreceita;

          if (exercicio == 2022) {
            update = "UPDATE CONTABIL_RECEITA SET NOME = " + Util.quotarStr(nomes[i]) + " WHERE ID_REGRECEITA = " + idRegreceita;
          }
          if (acesso.executarSQLDireto(update)) {
            System.out.println("Receita Atualizada - " + s);
          }
        }
      } catch (SQLException ex) {
        Logger.getLogger(comum.DlgAbertura2015.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * Extends the current year's revenue leaves down to level 7. Childless rows below level 6 are
   * read, and only those at levels 4 and 5 pass the check below. Each gets copies at every deeper
   * level, parented by Funcao.getParenteReceita for that level. At level 7 the code becomes its
   * first eight characters plus "001". An empty parent ends that row's chain; other failures are
   * printed and the next level is still tried. One commit follows the loop.
   */
  private void inserirAteUltimoNivel(EddyConnection transacao) {
    String sql = "SELECT * FROM CONTABIL_RECEITA cr \n"
            + "WHERE cr.NIVEL < 6 AND CR.ID_EXERCICIO = \n" + exercicio + "AND (SELECT FIRST 1 cr2.ID_REGRECEITA  FROM CONTABIL_RECEITA cr2 WHERE CR2.ID_PARENTE = CR.ID_REGRECEITA) IS NULL";

    try {
      ResultSet rs = transacao.createStatement().executeQuery(sql);
      Statement ss = null;
      while (rs.next()) {
        int nivel = rs.getInt("NIVEL");
        if (nivel <= 3) {
          continue;
        }

        // nivel is raised before use, so a level-4 leaf tries levels 5, 6 and 7, and a level-5
        // leaf tries levels 6 and 7.
        while (nivel < 7) {
          nivel++;
          try {

            String idParente = Funcao.getParenteReceita(rs.getString("ID_RECEITA"), nivel, exercicio, transacao);
            if (idParente.trim().isEmpty()) {
              break;
            }
            String id_receita = Util.quotarStr(rs.getString("ID_RECEITA"));
            if (nivel == 7) {
              id_receita = Util.quotarStr(rs.getString("ID_RECEITA").substring(0, 8) + "001");
            }

            sql = "INSERT INTO contabil_receita\n"
                    + "(\n"
                    + "ID_RECEITA\n"
                    + ",ID_PARENTE\n"
                    + ",ID_PORTARIA\n"
                    + ",NOME\n"
                    + ",NIVEL\n"
                    + ",DISCRIMINACAO\n"
                    + ",ATIVO\n"
                    + ",ID_REGPLANO\n"
                    + ",COMPETENCIA\n"
                    + ",ID_EXERCICIO\n"
                    + ",ID_REGRECEITA14\n"
                    + ",DEDUCAO\n"
                    + ",ID_RECEITA_SIOPE\n"
                    + ")\n"
                    + "VALUES( "
                    + id_receita + ", " + idParente + ", " + (rs.getString("ID_PORTARIA") != null ? Util.quotarStr(rs.getString("ID_PORTARIA")) : null) + ", "
                    + Util.quotarStr(rs.getString("NOME")) + ", " + nivel + ", " + Util.quotarStr(rs.getString("DISCRIMINACAO")) + ", "
                    + "'S', " + rs.getInt("ID_REGPLANO") + ", " + Util.quotarStr(rs.getString("COMPETENCIA")) + ", "
                    + exercicio + ", " + (rs.getInt("ID_REGRECEITA14") != 0 ? rs.getInt("ID_REGRECEITA14") : null) + ", "
                    + (rs.getString("DEDUCAO") != null ? Util.quotarStr(rs.getString("DEDUCAO")) : "'N'") + ", "
                    + Util.quotarStr(rs.getString("ID_RECEITA_SIOPE")) + "\n)";
            ss = transacao.createStatement();
            ss.executeUpdate(sql);

          } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Verifique a receita " + Util.quotarStr(rs.getString("nome")) + "  -   idRegreceita: " + rs.getString("id_regreceita"));
          }

        }

      }
      transacao.commit();
      rs.getStatement().close();
      if (ss != null) {
        ss.close();
      }

    } catch (SQLException ex) {
      Logger.getLogger(comum.DlgAbertura2015.class.getName()).log(Level.SEVERE, null, ex);
    }

  }

  /**
   * Copies the previous year's level-7 revenue rows into the current year one at a time. Rows are
   * skipped when their code is blank or when their parent cannot be resolved in the current year.
   * Keys come from acesso.gerarChave, a blank ATIVO becomes 'S', and the plan account is
   * translated by code through getRegplano, with 0 written as NULL. The progress bar advances for
   * every row read, skipped ones included. Nothing is committed here.
   */
  private void ultimoNivelReceita(int exercicioAnterior, EddyConnection transacao, DlgProgresso dlg) throws Exception {
    String sql = "SELECT R.*, P.id_plano\n"
            + "FROM contabil_receita R\n"
            + "LEFT JOIN contabil_plano_conta P on P.id_regplano = R.id_regplano\n"
            + "WHERE R.id_exercicio = " + exercicioAnterior + "\n"
            + "AND R.nivel = 7\n"
            + "ORDER BY R.nivel, R.id_receita ";

    ResultSet rs = transacao.createStatement().executeQuery(sql);

    int progresso = 0;
    dlg.setProgress(progresso);
    while (rs.next()) {
      String ativo = rs.getString("ATIVO");
      if (ativo != null && !ativo.trim().isEmpty()) {
        ativo = Util.quotarStr(ativo);
      } else {
        ativo = "'S'";
      }
      progresso++;
      dlg.setProgress(progresso);

      int nivel = rs.getInt("NIVEL");
      int idReg = acesso.gerarChave("CONTABIL_RECEITA", "ID_REGRECEITA", "");
      if (rs.getString("ID_RECEITA") == null || rs.getString("ID_RECEITA").trim().isEmpty()) {
        System.out.println("Verifique a receita " + Util.quotarStr(rs.getString("nome")) + "  -   idRegreceita: " + rs.getString("id_regreceita"));
        continue;
      }
      String idParente = null;
      String receita = rs.getString("ID_RECEITA");
      try {
        idParente = Funcao.getParenteReceita(receita, nivel, exercicio, transacao);

      } catch (Exception ex) {
        System.out.println("Verifique a receita " + Util.quotarStr(rs.getString("nome")) + "  -   idRegreceita: " + rs.getString("id_regreceita"));

        continue;

      }
      if (idParente == null || idParente.equals("")) {
        continue;
      }

      int regplano = getRegplano(rs.getString("ID_PLANO"), transacao);

      sql = "INSERT INTO contabil_receita\n"
              + "(\n"
              + "ID_REGRECEITA\n"
              + ",ID_RECEITA\n"
              + ",ID_PARENTE\n"
              + ",ID_PORTARIA\n"
              + ",NOME\n"
              + ",NIVEL\n"
              + ",DISCRIMINACAO\n"
              + ",ATIVO\n"
              + ",ID_REGPLANO\n"
              + ",COMPETENCIA\n"
              + ",ID_EXERCICIO\n"
              + ",ID_REGRECEITA14\n"
              + ",ID_RECEITA_SIOPE\n"
              + ")\n"
              + "\n"
              + "VALUES(\n "
              + idReg + ", " + Util.quotarStr(receita) + ", " + idParente + ", " + (rs.getString("ID_PORTARIA") != null ? Util.quotarStr(rs.getString("ID_PORTARIA")) : null) + ", "
              + Util.quotarStr(rs.getString("NOME")) + ", "
              + nivel + ", " + Util.quotarStr(rs.getString("DISCRIMINACAO")) + ", " + ativo + ", "
              + (regplano != 0 ? regplano : null) + ", " + Util.quotarStr(rs.getString("COMPETENCIA")) + ", "
              + exercicio + ", " + (rs.getInt("ID_REGRECEITA14") != 0 ? rs.getInt("ID_REGRECEITA14") : null) + ", "
              + Util.quotarStr(rs.getString("ID_RECEITA_SIOPE")) + "\n"
              + ")";

      Statement ss = transacao.createStatement();
      ss.executeUpdate(sql);

    }
  }

  /**
   * Resolves an account code to its current-year key, first through Funcao.getIdPlanoConta. When
   * that yields 0 or -1, a direct query looks for a level-6 account with exactly that code. A
   * blank code returns 0, and so does a code with no match.
   */
  private int getRegplano(String idPlano, EddyConnection transacao) throws Exception {
    Integer regplano = Funcao.getIdPlanoConta(acesso, idPlano, exercicio);

    if (regplano == 0 || regplano == -1) {

      if (idPlano == null || idPlano.equals("")) {
        return 0;
      }
      String sql = "select p.id_regplano \n"
              + "from contabil_plano_conta p \n"
              + "where p.id_plano = " + Util.quotarStr(idPlano)
              + "\nand p.id_exercicio = " + exercicio
              + "\nand p.nivel = 6";
      Statement s = transacao.createStatement();
      ResultSet rs = s.executeQuery(sql);
      if (rs.next()) {
        return rs.getInt(1);
      }

      return 0;
    } else {
      return regplano;
    }
  }

  /**
   * Checks whether a code exists at one level of the current expense tree (despRec true) or
   * revenue tree. It compares the leading characters of stored codes with the whole code, so
   * "3390" compares SUBSTRING(... FROM 1 FOR 4) with '3390'. A query failure is logged and
   * reported as false, so callers go on to insert.
   */
  private boolean existeReceitaDespesa(String codigo, EddyConnection transacao, int exercicio, int nivel, boolean despRec) {
    String tabela = "CONTABIL_RECEITA";
    String campo = "ID_RECEITA";
    if (despRec) {
      tabela = "CONTABIL_DESPESA";
      campo = "ID_DESPESA";
    }
    String sqlConsulta = "SELECT COUNT(1) FROM " + tabela + " WHERE ID_EXERCICIO = "
            + exercicio + " AND NIVEL = " + nivel + " AND "
            + " SUBSTRING (" + campo + " FROM 1 FOR " + codigo.trim().length()
            + ") = " + Util.quotarStr(codigo);
    try {
      ResultSet qry = transacao.createStatement().executeQuery(sqlConsulta);
      if (qry.next() && qry.getInt(1) > 0) {
        return true;
      }
      return false;
    } catch (SQLException ex) {
      Logger.getLogger(DlgImportarOrcamento.class.getName()).log(Level.SEVERE, null, ex);
    }
    return false;

  }

  /**
   * Gives each current-year level-5 expense row with no level-6 row starting with its code a
   * single level-6 child, coded as the parent code plus "001". The child's ID_PARENTE is the
   * highest level-4 key sharing the first six characters, its ID_PARENTE_2 is the level-5 row
   * itself, and its ID_PORTARIA comes from the EXERCICIO row or defaults to "303". All inserts are
   * committed together. On SQLException a message is shown and transacao is rolled back.
   */
  public void importarDesdobSubElem(DlgProgresso dlg) {
    String sql_cont = "SELECT coalesce(count(id_regdespesa),0) as cont\n"
            + "FROM CONTABIL_DESPESA cd \n"
            + "WHERE cd.ID_EXERCICIO = " + exercicio + " \n"
            + "AND cd.NIVEL=5\n"
            + "AND (SELECT COALESCE(COUNT(cds.id_despesa),0) FROM CONTABIL_DESPESA cds \n"
            + "WHERE substring(cds.ID_DESPESA FROM 1 FOR 8)=cd.ID_DESPESA AND cds.ID_EXERCICIO=cd.ID_EXERCICIO AND cds.NIVEL=6) =0";

    try {
      ResultSet qry_cont = transacao.createStatement().executeQuery(sql_cont);
      int cont = 0;
      if (qry_cont.next()) {
        cont = qry_cont.getInt(1);
      }
      qry_cont.getStatement().close();
      if (cont > 0) {
        dlg.getLabel().setText("Importando Desdobramento do sub-elemento...");
        dlg.setVisible(true);
        dlg.setMaxProgress(cont);

        String id_portaria = "303";
        String sql_port = "SELECT ID_PORTARIA \n"
                + "FROM EXERCICIO e \n"
                + "WHERE e.ID_EXERCICIO = " + exercicio;
        ResultSet qry_port = transacao.createStatement().executeQuery(sql_port);
        if (qry_port.next() && qry_port.getString(1) != null) {
          id_portaria = qry_port.getString(1);
        }
        qry_port.getStatement().close();

        String sql = "SELECT id_regdespesa, id_despesa, id_finalidade, id_parente, id_parente_2, \n"
                + "nome, ativo, discriminacao, id_contrapartida, id_contrapartida_resto, \n"
                + "ID_DESPESA_SIOPE, id_exercicio,  id_portaria, id_regdespesa14, \n"
                + "id_regplano, id_vpdadianta, material, nivel \n"
                + "FROM CONTABIL_DESPESA cd \n"
                + "WHERE cd.ID_EXERCICIO = " + exercicio + " \n"
                + "AND cd.NIVEL=5\n"
                + "AND (SELECT COALESCE(COUNT(cds.id_despesa),0) FROM CONTABIL_DESPESA cds \n"
                + "WHERE substring(cds.ID_DESPESA FROM 1 FOR 8)=cd.ID_DESPESA AND cds.ID_EXERCICIO=cd.ID_EXERCICIO AND cds.NIVEL=6)=0 \n"
                + "order by id_despesa";

        ResultSet qry = transacao.createStatement().executeQuery(sql);
        int i = 1;
        while (qry.next()) {
          dlg.setProgress(i);
          // The key is read from the current maximum for each row, which includes rows inserted
          // earlier in this loop because they share transacao.
          int novo_reg = gerarId(transacao, "ID_REGDESPESA", "CONTABIL_DESPESA");
          String sql_parente = "select max(cd.id_regdespesa) \n"
                  + "from contabil_despesa cd \n"
                  + "where cd.id_exercicio = " + exercicio + " \n"
                  + "and cd.nivel = 4 \n"
                  + "and substring(cd.id_despesa FROM 1 FOR 6) = " + Util.quotarStr(qry.getString(2).substring(0, 6));
          int id_parente = 0;
          ResultSet qry_parente = transacao.createStatement().executeQuery(sql_parente);
          if (qry_parente.next()) {
            id_parente = qry_parente.getInt(1);
          }
          qry_parente.getStatement().close();
          String discriminacao = "CRIACAO AUTOMATICA";
          String nome = "CRIACAO AUTOMATICA - Nome não encontrado";
          if (qry.getString(8) != null) {
            // The prefix "CRIACAO AUTOMATICA - " has 21 characters, so 479 source characters bring
            // the result to 500. From that length on, the text is cut to its first 500 characters:
            // a 600-character source yields 621 characters, cut to 500. Apostrophes are removed
            // only in the shorter branch.
            if (qry.getString(8).length() >= 479) {
              discriminacao = String.valueOf("CRIACAO AUTOMATICA - " + qry.getString(8).trim()).substring(0, 500);
            } else {
              discriminacao = "CRIACAO AUTOMATICA - " + qry.getString(8).trim().replaceAll("'", "");
            }
          }
          if (qry.getString(6) != null) {
            nome = qry.getString(6).trim();
          }
          String sql_insert = "INSERT INTO contabil_despesa \n"
                  + "  (\n"
                  + "\tid_despesa\n"
                  + "\t, id_parente\n"
                  + "\t, id_portaria\n"
                  + "\t, nome\n"
                  + "\t, nivel\n"
                  + "\t, discriminacao\n"
                  + "\t, ativo\n"
                  + "\t, material\n"
                  + "\t, id_regplano\n"
                  + "\t, id_parente_2\n"
                  + "\t, id_contrapartida\n"
                  + "\t, id_contrapartida_resto\n"
                  + "\t, id_exercicio\n"
                  + " , ID_REGDESPESA \n"
                  + "  )\n"
                  + "VALUES (\n"
                  + "? \n"
                  + "\t, ? \n"
                  + "\t, ? \n"
                  + "\t, ? \n"
                  + "\t, 6 \n"
                  + "\t, ? \n"
                  + "\t, 'S' \n"
                  + "\t, 'N' \n"
                  + "\t, 0 \n"
                  + "\t, ?\n"
                  + "\t, 0 \n"
                  + "\t, 0 \n"
                  + "\t, ?\n"
                  + " , ?\n"
                  + " )";
          PreparedStatement ps = transacao.prepareStatement(sql_insert);
          ps.setString(1, qry.getString(2) + "001");
          ps.setInt(2, id_parente);
          ps.setString(3, id_portaria);
          ps.setString(4, nome);
          ps.setString(5, discriminacao);
          ps.setInt(6, qry.getInt(1));
          ps.setInt(7, exercicio);
          ps.setInt(8, novo_reg);
          ps.executeUpdate();
          ps.close();
          i++;
          System.out.println(i);
        }
        transacao.commit();
        qry.getStatement().close();
        dlg.setVisible(false);
      }
    } catch (SQLException ex) {
      Util.mensagemErro("Falha ao criar desdobramento do sub elemento. Erro.: " + ex);
      dlg.setVisible(false);
      try {
        transacao.rollback();
      } catch (SQLException ex1) {
        Logger.getLogger(DlgImportarOrcamento.class.getName()).log(Level.SEVERE, null, ex1);
      }
    }
  }

  /**
   * Reassigns the ficha of current-year 'REO' revenue entries that are tied through a retention to
   * an empenho from another year. This applies when the ten-character code of the retention's
   * ficha differs from that of the entry's ficha. The empenho-side code is translated through
   * contabil_receita_anterior, and the entry moves to a ficha of its own year and this orgao whose
   * code starts with the result. Only entries whose ficha changes are updated. One commit ends the
   * run, and a SQLException rolls back transacao and is logged.
   */
  public void atualizarFichaReceita(DlgProgresso dlg) throws SQLException {
    int qtde_atualizado = 0;
    String sql_cont = "SELECT COUNT(ID_LANCTO)\n"
            + "FROM (\n"
            + "SELECT substring(cr_emp.ID_RECEITA FROM 1 FOR 10) AS receita_empenho, \n"
            + "substring(cr_clr.ID_RECEITA FROM 1 FOR 10) AS receita_lancto,\n"
            + "clr.ID_LANCTO, clr.TIPO, clr.ID_FICHA, clr.ID_EXERCICIO AS exercicio_lancto, \n"
            + "ce.ID_EXERCICIO AS exercicio_emp\n"
            + "FROM CONTABIL_LANCTO_RECEITA clr \n"
            + "INNER JOIN CONTABIL_EMPENHO ce ON ce.ID_REGEMPENHO=clr.ID_REGEMPENHO\n"
            + "INNER JOIN CONTABIL_RETENCAO ret ON ret.ID_REGEMPENHO=ce.ID_REGEMPENHO\n"
            + "INNER JOIN CONTABIL_FICHA_RECEITA frec_emp ON frec_emp.ID_EXERCICIO=ce.ID_EXERCICIO  \n"
            + "  AND frec_emp.ID_ORGAO=clr.ID_ORGAO AND frec_emp.ID_FICHA=ret.ID_EXTRA  \n"
            + "INNER JOIN CONTABIL_FICHA_RECEITA frec_clr ON frec_clr.ID_EXERCICIO=clr.ID_EXERCICIO \n"
            + "  AND frec_clr.ID_ORGAO=clr.ID_ORGAO AND frec_clr.ID_FICHA=clr.ID_FICHA\n"
            + "  INNER JOIN CONTABIL_RECEITA cr_emp ON cr_emp.ID_REGRECEITA=frec_emp.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA cr_clr ON cr_clr.ID_REGRECEITA=frec_clr.ID_REGRECEITA\n"
            + "WHERE clr.ID_EXERCICIO = " + exercicio + " \n"
            + "AND clr.ID_ORGAO='" + orgao + "'\n"
            + "AND TIPO = 'REO'\n"
            + "AND (ce.ID_EXERCICIO<>clr.ID_EXERCICIO))\n"
            + "WHERE receita_empenho <> receita_lancto  ";

    try {
      ResultSet qry_cont = transacao.createStatement().executeQuery(sql_cont);
      int cont = 0;
      if (qry_cont.next()) {
        cont = qry_cont.getInt(1);
      }
      qry_cont.getStatement().close();
      dlg.setMaxProgress(cont);
      String sql = "SELECT receita_empenho, receita_lancto, ID_LANCTO, TIPO, ID_FICHA,\n"
              + "exercicio_lancto, exercicio_emp \n"
              + "FROM (\n"
              + "SELECT substring(cr_emp.ID_RECEITA FROM 1 FOR 10) AS receita_empenho, \n"
              + "substring(cr_clr.ID_RECEITA FROM 1 FOR 10) AS receita_lancto,\n"
              + "clr.ID_LANCTO, clr.TIPO, clr.ID_FICHA, clr.ID_EXERCICIO AS exercicio_lancto, \n"
              + "ce.ID_EXERCICIO AS exercicio_emp\n"
              + "FROM CONTABIL_LANCTO_RECEITA clr \n"
              + "INNER JOIN CONTABIL_EMPENHO ce ON ce.ID_REGEMPENHO=clr.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_RETENCAO ret ON ret.ID_REGEMPENHO=ce.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_FICHA_RECEITA frec_emp ON frec_emp.ID_EXERCICIO=ce.ID_EXERCICIO  \n"
              + "  AND frec_emp.ID_ORGAO=clr.ID_ORGAO AND frec_emp.ID_FICHA=ret.ID_EXTRA  \n"
              + "INNER JOIN CONTABIL_FICHA_RECEITA frec_clr ON frec_clr.ID_EXERCICIO=clr.ID_EXERCICIO \n"
              + "  AND frec_clr.ID_ORGAO=clr.ID_ORGAO AND frec_clr.ID_FICHA=clr.ID_FICHA\n"
              + "  INNER JOIN CONTABIL_RECEITA cr_emp ON cr_emp.ID_REGRECEITA=frec_emp.ID_REGRECEITA\n"
              + "INNER JOIN CONTABIL_RECEITA cr_clr ON cr_clr.ID_REGRECEITA=frec_clr.ID_REGRECEITA\n"
              + "WHERE clr.ID_EXERCICIO = " + exercicio + " \n"
              + "AND clr.ID_ORGAO='" + orgao + "'\n"
              + "AND TIPO = 'REO'\n"
              + "AND (ce.ID_EXERCICIO<>clr.ID_EXERCICIO))\n"
              + "WHERE receita_empenho <> receita_lancto \n"
              + "ORDER BY id_lancto";

      ResultSet qry = transacao.createStatement().executeQuery(sql);
      int i = 0;
      int anoBusca = 0;
      dlg.setTitle("Atualizando fichas em receitas orçamentárias...");
      dlg.setVisible(true);
      while (qry.next()) {
        i++;
        dlg.setProgress(i);
        // Empenhos from 2017 or earlier use the 2018 mapping, while later ones use the entry's own
        // year.
        if (qry.getInt(7) <= 2017) {
          anoBusca = 2018;
        } else {
          anoBusca = qry.getInt(6);
        }
        String sql_dePara = "SELECT substring(cr_atual.ID_RECEITA FROM 1 FOR 10) AS ide_receita\n"
                + "FROM contabil_receita_anterior cra \n"
                + "INNER JOIN contabil_receita cr_atual ON cr_atual.ID_REGRECEITA=cra.ID_REGRECEITA\n"
                + "WHERE substring(cra.ID_RECEITA FROM 1 FOR 10) = '" + qry.getString(1) + "'\n"
                + "AND cra.ID_EXERCICIO = " + anoBusca;
        ResultSet qry_dePara = transacao.createStatement().executeQuery(sql_dePara);
        String receitaBusca = "";
        int subst = 0;
        if (qry_dePara.next()) {
          // For empenhos up to 2017, the ten mapped characters are extended with the tenth
          // character of the original code and matched on eleven characters; otherwise ten
          // characters are matched. With no mapping, the original ten-character code is searched.
          if (qry.getInt(7) <= 2017) {
            receitaBusca = qry_dePara.getString(1) + qry.getString(1).substring(qry.getString(1).length() - 1);
            subst = 11;
          } else {
            receitaBusca = qry_dePara.getString(1);
            subst = 10;
          }
        }
        if (receitaBusca.equals("")) {
          receitaBusca = qry.getString(1);
          subst = 10;
        }
        String sql_ficha = "SELECT DISTINCT cfr.ID_EXERCICIO, cfr.ID_ORGAO, cfr.ID_FICHA\n"
                + "FROM CONTABIL_FICHA_RECEITA cfr \n"
                + "INNER JOIN CONTABIL_RECEITA cr ON cr.ID_REGRECEITA=cfr.ID_REGRECEITA\n"
                + "WHERE cfr.ID_EXERCICIO=" + qry.getInt(6) + " \n"
                + "AND cfr.ID_ORGAO='" + orgao + "' \n"
                + "AND substring(cr.ID_RECEITA FROM 1 FOR " + subst + ") = '" + receitaBusca + "'";
        ResultSet qry_ficha = transacao.createStatement().executeQuery(sql_ficha);
        if (qry_ficha.next()) {
          if (qry_ficha.getInt(3) != qry.getInt(5)) {
            String sql_update = "UPDATE CONTABIL_LANCTO_RECEITA \n"
                    + "SET ID_FICHA = " + qry_ficha.getInt(3) + " \n"
                    + "WHERE ID_LANCTO = " + qry.getInt(3) + " \n"
                    + "AND TIPO = '" + qry.getString(4) + "'";
            transacao.createStatement().executeUpdate(sql_update);
            qtde_atualizado++;
          }

        }
        qry_dePara.getStatement().close();
        qry_ficha.getStatement().close();
      }
      qry.getStatement().close();
      transacao.commit();
      System.out.println("Qtde de registros atualizados: " + qtde_atualizado);
      dlg.setVisible(false);
    } catch (SQLException ex) {
      transacao.rollback();
      Logger.getLogger(DlgImportarOrcamento.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

}
