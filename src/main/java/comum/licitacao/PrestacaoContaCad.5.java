package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PrestacaoContaCad extends ModeloCadastro {

    private String id_orgao;
    private int id_exercicio;

    //CONFIGURAÇÕES
    private String chaveValor[];
    private Acesso acesso;
    private Callback callback;
    private EddyConnection transacao;

    //JULGAMENTO PRÉ-QUALIFICAÇÃO
    private int id_julgamento;
    
    private JComboBox cbJulgamento;
    private JComboBox cbJulgamentoPublicacao;

    private void preencherJulgamento() {
        try {
            String sql = "select e.ID_JULGA_PRE, e.QUALIFICACAO, e.FOLHAS, e.COMUNICACAO\n"
                    + "from LICITACAO_PROCESSO_JULGA_PRE E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                id_julgamento = rs.getInt("ID_JULGA_PRE");
                Valor qualificacao = new Valor();
                qualificacao.setValor(rs.getString("QUALIFICACAO"));
                cbJulgamento.setSelectedItem(qualificacao);
                Valor comunicacao = new Valor();
                comunicacao.setValor(rs.getString("COMUNICACAO"));
                cbJulgamentoPublicacao.setSelectedItem(comunicacao);
            }
        } catch (SQLException e) {
        }
    }

    private boolean salvarJulgamento() {
        try {
            if (cbJulgamento.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve julgamento de pré qualificação");
                return false;
            }
            String qualificacao = (String) ((Valor) cbJulgamento.getSelectedItem()).getValor();
            String publicacao = "";
            if (qualificacao.equals("S")) {
                if (cbJulgamentoPublicacao.getSelectedIndex() == -1) {
                    Util.mensagemAlerta("Informe se houve publicação do julgamento");
                    return false;
                } else {
                    publicacao = (String) ((Valor) cbJulgamentoPublicacao.getSelectedItem()).getValor();
                }
            }
            Statement s = transacao.createEddyStatement();
            String sql = "select e.ID_JULGA_PRE from LICITACAO_PROCESSO_JULGA_PRE E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "update LICITACAO_PROCESSO_JULGA_PRE set \n"
                        + "QUALIFICACAO = " + Util.quotarStr(qualificacao) + ", \n"
                        + "COMUNICACAO = " + Util.quotarStr(publicacao) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                id_julgamento = acesso.gerarChave("LICITACAO_PROCESSO_JULGA_PRE", "ID_JULGA_PRE", "");
                sql = "insert into LICITACAO_PROCESSO_JULGA_PRE (ID_JULGA_PRE, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, QUALIFICACAO, COMUNICACAO) values("
                        + id_julgamento + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(qualificacao) + ", " + Util.quotarStr(publicacao) + ")";
                s.executeUpdate(sql);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        salvarJulgamentos();
        return true;
    }
    
    //RECURSO
    private int id_recurso;
    
    private JComboBox cbRecurso;

    private void preencherRecurso() {
        try {
            String sql = "select e.ID_REC, e.RECURSO\n"
                    + "from LICITACAO_PROCESSO_REC E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                id_recurso = rs.getInt("ID_REC");
                Valor recurso = new Valor();
                recurso.setValor(rs.getString("RECURSO"));
                cbRecurso.setSelectedItem(recurso);
            }
        } catch (SQLException e) {
        }
    }

    private boolean salvarRecurso() {
        try {
            if (cbRecurso.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve interposição de recurso");
                return false;
            }
            String recurso = (String) ((Valor) cbRecurso.getSelectedItem()).getValor();
            Statement s = transacao.createEddyStatement();
            String sql = "select e.ID_REC from LICITACAO_PROCESSO_REC E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "update LICITACAO_PROCESSO_REC set \n"
                        + "RECURSO = " + Util.quotarStr(recurso) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                id_recurso = acesso.gerarChave("LICITACAO_PROCESSO_REC", "ID_REC", "");
                sql = "insert into LICITACAO_PROCESSO_REC (ID_REC, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, RECURSO) values("
                        + id_recurso + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(recurso) + ")";
                s.executeUpdate(sql);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        salvarRecursos();
        return true;
    }
    
    //HOMOLOGAÇÃO
    private int id_homologacao;
    
    private JComboBox cbHomologacao;

    private void preencherHomologacao() {
        try {
            String sql = "select e.ID_HOMOLOGACAO, e.HOMOLOGACAO\n"
                    + "from LICITACAO_PROCESSO_HOMOLOGACAO E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                id_homologacao = rs.getInt("ID_HOMOLOGACAO");
                Valor homologacao = new Valor();
                homologacao.setValor(rs.getString("HOMOLOGACAO"));
                cbHomologacao.setSelectedItem(homologacao);
            }
        } catch (SQLException e) {
        }
    }

    private boolean salvarHomologacao() {
        try {
            if (cbHomologacao.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve comprovação da publicação de homologação");
                return false;
            }
            String homologacao = (String) ((Valor) cbHomologacao.getSelectedItem()).getValor();
            Statement s = transacao.createEddyStatement();
            String sql = "select e.ID_HOMOLOGACAO from LICITACAO_PROCESSO_HOMOLOGACAO E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "update LICITACAO_PROCESSO_HOMOLOGACAO set \n"
                        + "HOMOLOGACAO = " + Util.quotarStr(homologacao) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                id_homologacao = acesso.gerarChave("LICITACAO_PROCESSO_HOMOLOGACAO", "ID_HOMOLOGACAO", "");
                sql = "insert into LICITACAO_PROCESSO_HOMOLOGACAO (ID_HOMOLOGACAO, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, HOMOLOGACAO) values("
                        + id_homologacao + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(homologacao) + ")";
                s.executeUpdate(sql);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        salvarPublicacoes();
        salvarHomologacoes();
        return true;
    }
    
    //GERAIS
    @Override
    public void fechar() {
        try {
            transacao.rollback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
    
    //PUBLICAÇÕES EM OUTROS VEICULOS DE COMUNICAÇÃO
    private int id_edital;
    private EddyTableModel mdlVeiculo;
    
    private JComboBox cbVeiculo;
    private JComboBox cbVeiculoDivulgacao;
    private JTable tblVeiculo;
    private EddyFormattedTextField txtVeiculoData;
    private JTextField txtVeiculoDescricao;
    
    private void iniciarTabelaVeiculo() {
        mdlVeiculo = (EddyTableModel) tblVeiculo.getModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Veículo");
        c.setAlign(2);
        mdlVeiculo.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data Publicação");
        c.setAlign(2);
        mdlVeiculo.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(2);
        mdlVeiculo.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Atos oficiais");
        c.setAlign(2);
        mdlVeiculo.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int t[] = {100, 50, 50, 50};
        for (int i = 0; i < tblVeiculo.getColumnModel().getColumnCount(); i++) {
            tblVeiculo.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblVeiculo.getColumn(tblVeiculo.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaVeiculo();
    }

    private void preencherTabelaVeiculo() {
        String sql = "";
        try {
            sql = "SELECT \n"
                    + "	ID_COMUNICACAO,\n"
                    + "	ID_ORGAO,\n"
                    + "	ID_EXERCICIO,\n"
                    + "	ID_PROCESSO,\n"
                    + "	ID_EDITAL,\n"
                    + "	ID_VEICULO,\n"
                    + "	DATA_PUBLICACAO,\n"
                    + "	FOLHAS_VEICULO,\n"
                    + "	DESCRICAO,\n"
                    + "	ATOS_OFICIAIS\n"
                    + "FROM \n"
                    + "	LICITACAO_PRO_EDIT_COMUNICACAO\n"
                    + "WHERE ID_ORGAO = " + chaveValor[3] + "\n"
                    + "	AND ID_EXERCICIO =" + id_exercicio + "\n"
                    + "	AND ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "	AND ID_EDITAL = " + id_edital + "\n"
                    + "ORDER BY DATA_PUBLICACAO ASC";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlVeiculo.addRow();
                r.setCellData(0, rs.getInt("ID_VEICULO"));
                r.setCellData(1, Util.parseSqlToBrDate(rs.getDate("DATA_PUBLICACAO")));
                r.setCellData(2, rs.getString("DESCRICAO"));
                r.setCellData(3, rs.getString("ATOS_OFICIAIS"));
                mdlVeiculo.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace()+"\n"+sql);
        }
    }
    
    private void inserirVeiculo() {
        if (cbVeiculo.getSelectedIndex() == -1 || txtVeiculoData.getText().trim().equals("") || txtVeiculoDescricao.getText().trim().equals("") || cbVeiculoDivulgacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
        } else {
            String veiculo = (String) ((Valor) cbVeiculo.getSelectedItem()).getValor();
            String publicacao = txtVeiculoData.getText();
            String descricao = txtVeiculoDescricao.getText();
            String atos_oficiais = (String) ((Valor) cbVeiculoDivulgacao.getSelectedItem()).getValor();

            EddyTableModel.Row r = mdlVeiculo.addRow();
            r.setCellData(0, veiculo);
            r.setCellData(1, publicacao);
            r.setCellData(2, descricao);
            r.setCellData(3, atos_oficiais);
            mdlVeiculo.fireTableDataChanged();
            cbVeiculo.setSelectedIndex(-1);
            txtVeiculoData.setText("");
            txtVeiculoDescricao.setText("");
            cbVeiculoDivulgacao.setSelectedIndex(-1);
        }
    }
    
    public int gerarChave(String tabela, String chave, String condicao, EddyConnection c) {
        String sql = "SELECT COALESCE(MAX(" + chave + "), 0) + 1 AS REG FROM " + tabela;
        if (Util.extrairStr(condicao).length() > 0) {
            sql += " WHERE " + condicao;
        }
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void salvarVeiculos() {
        try {
            String sql = "delete from LICITACAO_PRO_EDIT_COMUNICACAO\n"
                    + "where ID_EDITAL = " + id_edital;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_publicacao = gerarChave("LICITACAO_PRO_EDIT_COMUNICACAO", "ID_COMUNICACAO", "", transacao) - 1;
            for (int i = 0; i < mdlVeiculo.getRowCount(); i++) {
                EddyTableModel.Row r = mdlVeiculo.getRow(i);
                String id_veiculo = Util.extrairStr(r.getCell(0).getData());
                String publicacao = Util.extrairStr(r.getCell(1).getData());
                String descricao = Util.extrairStr(r.getCell(2).getData());
                String atos = Util.extrairStr(r.getCell(3).getData());

                sql = "INSERT INTO LICITACAO_PRO_EDIT_COMUNICACAO (ID_COMUNICACAO, ID_ORGAO, ID_PROCESSO, ID_EXERCICIO, ID_EDITAL, ID_VEICULO, DATA_PUBLICACAO, FOLHAS_VEICULO, DESCRICAO, ATOS_OFICIAIS)\n"
                        + " VALUES (\n?, \n?,\n" + chaveValor[0] + ", \n?, \n?, \n?, \n" + Util.parseSqlDate(publicacao) + ", \n" + "null" + ", \n?, \n?\n)";
                PreparedStatement ps = transacao.prepareStatement(sql);
                ps.setInt(1, ++id_publicacao);
                ps.setString(2, id_orgao);
                ps.setInt(3, id_exercicio);
                ps.setInt(4, id_edital);
                ps.setString(5, id_veiculo);
                ps.setString(6, descricao);
                ps.setString(7, atos);

System.out.println(sql);
                ps.executeUpdate();
                ps.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    private void removerVeiculo() {
        if (tblVeiculo.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            mdlVeiculo.removeRow(tblVeiculo.getSelectedRow());
        }
    }
    
    //GARANTIA JURÍDICO
    private int id_juridico;
    private EddyTableModel mdlGarantia;
    
    private JTable tblGarantia;
    private JTextField txtGarantiaItem;
    private EddyNumericField txtGarantiaValor;
    
    private void iniciarTabelaGarantia() {
        mdlGarantia = (EddyTableModel) tblGarantia.getModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Item do edital");
        c.setAlign(2);
        mdlGarantia.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor da garantia");
        c.setAlign(2);
        mdlGarantia.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int t[] = {100, 50};
        for (int i = 0; i < tblGarantia.getColumnModel().getColumnCount(); i++) {
            tblGarantia.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblGarantia.getColumn(tblGarantia.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaGarantia();
    }

    private void preencherTabelaGarantia() {
        try {
            String sql = "select e.ITEM_EDITAL, e.FOLHAS, e.VALOR_GARANTIA, \n"
                    + "e.COMPROVANTE\n"
                    + "from LICITACAO_GARANTIA E\n"
                    + "where e.ID_JURIDICO = " + id_juridico;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlGarantia.addRow();
                r.setCellData(0, rs.getString("ITEM_EDITAL"));
                r.setCellData(1, Util.extrairStr(rs.getDouble("VALOR_GARANTIA")));
                mdlGarantia.fireTableDataChanged();
            }
        } catch (SQLException e) {
        }
    }
    
    private void inserirGarantia() {
        if (txtGarantiaItem.getText().trim().equals("") || txtGarantiaValor.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
        } else {
            String item_edital = txtGarantiaItem.getText();
            String valor = txtGarantiaValor.getText();

            EddyTableModel.Row r = mdlGarantia.addRow();
            r.setCellData(0, item_edital);
            r.setCellData(1, valor);
            mdlGarantia.fireTableDataChanged();
            txtGarantiaItem.setText("");
            txtGarantiaValor.setText("");
        }
    }
}
