package comum.licitacao;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

public class PrestacaoContaCad extends ModeloCadastro {
   private String[] chaveValor;
   private Acesso acesso;
   private EddyConnection transacao;
   private int id_juridico;
   private int id_indice;
   private int id_participante;

   private JComboBox cbAtaRecebimento;
   private JComboBox cbGarantia;
   private JComboBox cbIndiceMinimo;
   private JComboBox cbNParticipante;
   private JComboBox cbParecerJuridico;
   private JComboBox cbParticipante;
   private JComboBox cbRelatorio;
   private JComboBox cbRelatorioAtestado;
   private EddyFormattedTextField txtAtaRecebimentoData;
   private JTextArea txtCriterio;

   private boolean salvarParecerJuridico() {
      try {
         if (cbParecerJuridico.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se houve parecer técnico");
            return false;
         }
         if (cbGarantia.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há exigência de garantia");
            return false;
         }
         String parecer = (String) 
            ((Valor) cbParecerJuridico.getSelectedItem()).getValor();
         String garantia = (String) 
            ((Valor) cbGarantia.getSelectedItem()).getValor();
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_JURIDICO from LICITACAO_PROCESSO_JURIDICO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_JURIDICO set \n" +
                  "PARECER_TECNICO = " + Util.quotarStr(parecer) + ", \n" +
                  "GARANTIA = " + Util.quotarStr(garantia) + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            id_juridico = 
               acesso.gerarChave("LICITACAO_PROCESSO_JURIDICO", 
                                   "ID_JURIDICO", "");
            sql = "insert into LICITACAO_PROCESSO_JURIDICO (ID_JURIDICO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "PARECER_TECNICO, GARANTIA) values(" +
                  id_juridico + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(parecer) + 
                  ", " + Util.quotarStr(garantia) + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      salvarGarantias();
      return true;
   }

   private void preencherIndice() {
      try {
         String sql = "select e.ID_INDICE, e.INDICE_ECONOMICO\n" +
                      "from LICITACAO_PROCESSO_INDICE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            id_indice = rs.getInt("ID_INDICE");
            Valor indice = new Valor();
            indice.setValor(rs.getString("INDICE_ECONOMICO"));
            cbIndiceMinimo.setSelectedItem(indice);
         }
      }
      catch (SQLException e) {}
   }

   private boolean salvarIndice() {
      try {
         if (cbIndiceMinimo.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há exigência de índices econômicos");
            return false;
         }
         Statement s = 
            transacao.createEddyStatement();
         String indice = (String)
            ((Valor) cbIndiceMinimo.getSelectedItem()).getValor();
         String sql = "select e.ID_INDICE from LICITACAO_PROCESSO_INDICE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_INDICE set \n" +
                  "INDICE_ECONOMICO = " + Util.quotarStr(indice) + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            id_indice = 
               acesso.gerarChave("LICITACAO_PROCESSO_INDICE", 
                                   "ID_INDICE", "");
            sql = "insert into LICITACAO_PROCESSO_INDICE (ID_INDICE, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "INDICE_ECONOMICO) values(" +
                  id_indice + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(indice) + 
                  ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      salvarIndices();
      return true;
   }

   private void preencherCriterioJulgamento() {
      try {
         String sql = "select e.CRITERIOS, e.FOLHAS\n" +
                      "from LICITACAO_PROCESSO_JULGAMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            txtCriterio.setText(rs.getString("CRITERIOS"));
         }
      }
      catch (SQLException e) {}
   }

   private boolean salvarCriterioJulgamento() {
      try {
         if (txtCriterio.getText().equals("")) {
            Util.mensagemAlerta("Informe os critérios de julgamento");
            return false;
         }
         String criterios = txtCriterio.getText();
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_JULGAMENTO from LICITACAO_PROCESSO_JULGAMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_JULGAMENTO set \n" +
                  "CRITERIOS = " + Util.quotarStr(criterios) + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            int id_julga = 
               acesso.gerarChave("LICITACAO_PROCESSO_JULGAMENTO", 
                                   "ID_JULGAMENTO", "");
            sql = "insert into LICITACAO_PROCESSO_JULGAMENTO (ID_JULGAMENTO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "CRITERIOS) values(" +
                  id_julga + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(criterios) + 
                  ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return true;
   }

   private void preencherRecebimento() {
      try {
         String sql = "select e.RECEB_DOCUMENTACAO, e.DATA_RECEBIMENTO, " +
                      "e.FOLHAS\n" +
                      "from LICITACAO_PROCESSO_DOCUMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            Valor recebe = new Valor();
            recebe.setValor(rs.getString("RECEB_DOCUMENTACAO"));
            cbAtaRecebimento.setSelectedItem(recebe);
            txtAtaRecebimentoData.setText(
                  Util.parseSqlToBrDate(rs.getDate("DATA_RECEBIMENTO")));
         }
      }
      catch (SQLException e) {}
   }

   private boolean salvarAtaRecebimento() {
      try {
         if (cbAtaRecebimento.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há procedimento na ata de recebimento");
            return false;
         }
         String ata_recebimento = (String)
            ((Valor) cbAtaRecebimento.getSelectedItem()).getValor();
         String data_recebimento = null;
         if (ata_recebimento.equals("S")) {
            if (!Util.isDate(txtAtaRecebimentoData.getText(), 
                      acesso.getSgbd())) {
               Util.mensagemAlerta("Informe uma data de recebimento");
               return false;
            }
            data_recebimento = txtAtaRecebimentoData.getText();
         }
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_DOCUMENTO from LICITACAO_PROCESSO_DOCUMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_DOCUMENTO set \n" +
                  "RECEB_DOCUMENTACAO = " + Util.quotarStr(ata_recebimento) + ", \n" +
                  "DATA_RECEBIMENTO = " + (data_recebimento != null ? 
                        Util.parseSqlDate(data_recebimento) : "NULL") + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            int id_documento = 
               acesso.gerarChave("LICITACAO_PROCESSO_DOCUMENTO", 
                                   "ID_DOCUMENTO", "");
            sql = "insert into LICITACAO_PROCESSO_DOCUMENTO (ID_DOCUMENTO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "RECEB_DOCUMENTACAO, DATA_RECEBIMENTO) values(" +
                  id_documento + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(ata_recebimento) + 
                  ", " + (data_recebimento != null ? 
                        Util.parseSqlDate(data_recebimento) : "NULL") + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return true;
   }

   private void preencherQualificacao() {
      try {
         String sql = "select e.QUALIFICACAO, e.FOLHAS, e.DESEMPENHO, " +
                      "e.FOLHAS_DESEMPENHO\n" +
                      "from LICITACAO_PROCESSO_QUALIFICACAO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            Valor qualificacao = new Valor();
            qualificacao.setValor(rs.getString("QUALIFICACAO"));
            cbRelatorio.setSelectedItem(qualificacao);
            Valor desempenho = new Valor();
            desempenho.setValor(rs.getString("DESEMPENHO"));
            cbRelatorioAtestado.setSelectedItem(desempenho);
         }
      }
      catch (SQLException e) {}
   }

   private boolean salvarQualificacao() {
      try {
         if (cbRelatorio.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há qualificação técnica");
            return false;
         }
         String qualificacao = (String)
            ((Valor) cbRelatorio.getSelectedItem()).getValor();
         String desempenho = "";
         if (qualificacao.equals("S")) {
            if (cbRelatorioAtestado.getSelectedIndex() == -1) {
               Util.mensagemAlerta("Informe se há exigencia de atestado");
               return false;
            }
            desempenho = (String)
               ((Valor) cbRelatorioAtestado.getSelectedItem()).getValor();
         }
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_QUALIFICACAO from LICITACAO_PROCESSO_QUALIFICACAO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_QUALIFICACAO set \n" +
                  "QUALIFICACAO = " + Util.quotarStr(qualificacao) + ", \n" +
                  "DESEMPENHO = " + Util.quotarStr(desempenho) + 
                  "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            int id_qualificacao = 
               acesso.gerarChave("LICITACAO_PROCESSO_QUALIFICACAO", 
                                   "ID_QUALIFICACAO", "");
            sql = "insert into LICITACAO_PROCESSO_QUALIFICACAO (ID_QUALIFICACAO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "QUALIFICACAO, DESEMPENHO) values(" +
                  id_qualificacao + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(qualificacao) + 
                  ", " + Util.quotarStr(desempenho) + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return true;
   }

   private void preencherParticipante() {
      try {
         String sql = "select e.ID_PARTICIPANTE, e.QUALIFICADO, " +
                      "e.NAO_QUALIFICADO\n" +
                      "from LICITACAO_PROCESSO_PARTICIPANTE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            id_participante = rs.getInt("ID_PARTICIPANTE");
            Valor participante = new Valor();
            participante.setValor(rs.getString("QUALIFICADO"));
            cbParticipante.setSelectedItem(participante);
            Valor nao_participante = new Valor();
            nao_participante.setValor(rs.getString("NAO_QUALIFICADO"));
            cbNParticipante.setSelectedItem(nao_participante);
         }
      }
      catch (SQLException e) {}
   }

   private boolean salvarParticipante() {
      try {
         if (cbParticipante.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se houve participantes qualificados");
            return false;
         }
         if (cbNParticipante.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se houve participantes não qualificados");
            return false;
         }
         String participante = (String) 
            ((Valor) cbParticipante.getSelectedItem()).getValor();
         String nao_participante = (String)
            ((Valor) cbNParticipante.getSelectedItem()).getValor();
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_PARTICIPANTE from LICITACAO_PROCESSO_PARTICIPANTE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_PARTICIPANTE set \n" +
                  "QUALIFICADO = " + Util.quotarStr(participante) + ", \n" +
                  "NAO_QUALIFICADO = " + Util.quotarStr(nao_participante) + 
                  "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            id_participante = 
               acesso.gerarChave("LICITACAO_PROCESSO_PARTICIPANTE", 
                                   "ID_PARTICIPANTE", "");
            sql = "insert into LICITACAO_PROCESSO_PARTICIPANTE (ID_PARTICIPANTE, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "QUALIFICADO, NAO_QUALIFICADO) values(" +
                  id_participante + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(participante) + 
                  ", " + Util.quotarStr(nao_participante) + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      salvarParticipantes();
      salvarNaoParticipantes();
      return true;
   }

}
