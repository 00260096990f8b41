package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PrestacaoContaCad extends ModeloCadastro {

    private String[] chaveValor;
    private Callback callback;
    private Acesso acesso;
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;
    private EddyTableModel mdlJulgamento;
    private EddyTableModel mdlRecurso;
    private EddyTableModel mdlPublicacao;
    private EddyTableModel mdlHomologacao;
    private int id_julgamento;
    private int id_recurso;
    private int id_homologacao;
    private int id_comunicacao;
    private JComboBox cbHomologacaoVeiculo;
    private JComboBox cbHomologacaoVeiculoDivulgacao;
    private JComboBox cbRecursoPrazo;
    private JComboBox cbRecursoResultado;
    private JComboBox cbRecursoTipo;
    private JTable tblHomologacao;
    private JTable tblJulgamento;
    private JTable tblPublicacao;
    private JTable tblRecurso;
    private EddyFormattedTextField txtHomologacaoData;
    private EddyFormattedTextField txtHomologacaoVeiculoData;
    private JTextField txtHomologacaoVeiculoDescricao;
    private EddyFormattedTextField txtRecursoData;
    private JTextField txtRecursoNroDoc;

    private void salvarJulgamentos() {
        String sql = "";

        try {
            //limpar antes
            sql = "delete from LICITACAO_VEICULO_COMUNICACAO \n"
                    + "where ID_JULGAMENTO = " + id_julgamento;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);
            int id_veiculo = id_comunicacao;
            
            for (int i = 0; i < mdlJulgamento.getRowCount(); i++) {
                EddyTableModel.Row r = mdlJulgamento.getRow(i);
                String veiculo = Util.extrairStr(r.getCell(0).getData());
                String publicacao = Util.extrairStr(r.getCell(1).getData());
                String descricao = Util.extrairStr(r.getCell(2).getData());
                String atos_oficiais = Util.extrairStr(r.getCell(3).getData());

                sql = "insert into LICITACAO_VEICULO_COMUNICACAO (ID_COMUNICACAO, ID_JULGAMENTO, VEICULO, PUBLICACAO, DESCRICAO, ATOS_OFICIAIS) values("
                        + (++id_veiculo) + ", "
                        + id_julgamento + ", "
                        + Util.quotarStr(veiculo) + ", "
                        + Util.parseSqlDate(publicacao) + ","
                        + Util.quotarStr(descricao) + ","
                        + Util.quotarStr(atos_oficiais) + ")";
                
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
        }
    }

    private void removerJulgamento() {
        if (tblJulgamento.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlJulgamento.removeRow(tblJulgamento.getSelectedRow());
    }

    private void iniciarTabelaRecurso() {
        mdlRecurso = (EddyTableModel) tblRecurso.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Tipo Documento");
        c.setAlign(2);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Número Documento");
        c.setAlign(2);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data recurso");
        c.setAlign(2);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Respeitado o prazo");
        c.setAlign(2);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Resultado do recurso");
        c.setAlign(2);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Decisão folhas");
        c.setAlign(2);
        mdlRecurso.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        int[] t = {100, 50, 50, 50, 50, 50};
        for (int i = 0; i < tblRecurso.getColumnModel().getColumnCount(); i++) {
            tblRecurso.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblRecurso.getColumn(tblRecurso.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaRecurso();

    }

    private void preencherTabelaRecurso() {
        try {
            String sql = "select e.FOLHAS, e.TIPO_DOC, e.NUMERO_DOC, \n"
                    + "e.DATA_RECURSO, e.PRAZO, e.RESULTADO, e.DECISAO_FOLHAS\n"
                    + "from LICITACAO_PROCESSO_RECURSO E\n"
                    + "where e.ID_REC = " + id_recurso;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlRecurso.addRow();
                r.setCellData(0, rs.getString("TIPO_DOC"));
                r.setCellData(1, rs.getString("NUMERO_DOC"));
                r.setCellData(2, Util.parseSqlToBrDate(rs.getDate("DATA_RECURSO")));
                r.setCellData(3, rs.getString("PRAZO"));
                r.setCellData(4, rs.getString("RESULTADO"));
                mdlRecurso.fireTableDataChanged();
            }
        } catch (SQLException ex) {
        }
    }

    private void inserirRecurso() {
        if (cbRecursoTipo.getSelectedIndex() == -1
                || txtRecursoNroDoc.getText().trim().equals("")
                || txtRecursoData.getText().trim().equals("")
                || cbRecursoPrazo.getSelectedIndex() == -1
                || cbRecursoResultado.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String tipo_doc = (String) ((Valor) cbRecursoTipo.getSelectedItem()).getValor();
        String numero_doc = txtRecursoNroDoc.getText();
        String data_recurso = txtRecursoData.getText();
        String prazo = (String) ((Valor) cbRecursoPrazo.getSelectedItem()).getValor();
        String resultado = (String) ((Valor) cbRecursoResultado.getSelectedItem()).getValor();

        EddyTableModel.Row r = mdlRecurso.addRow();
        r.setCellData(0, tipo_doc);
        r.setCellData(1, numero_doc);
        r.setCellData(2, data_recurso);
        r.setCellData(3, prazo);
        r.setCellData(4, resultado);

        mdlRecurso.fireTableDataChanged();

        cbRecursoTipo.setSelectedIndex(-1);
        txtRecursoNroDoc.setText("");
        txtRecursoData.setText("");
        cbRecursoPrazo.setSelectedIndex(-1);
        cbRecursoResultado.setSelectedIndex(-1);

    }

    private void salvarRecursos() {
        String sql = "";
        try {
            
            //primeiro limpar os dados
            
            sql = "delete from LICITACAO_PROCESSO_RECURSO\n"
                    + "where ID_REC = " + id_recurso;
            
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_rec = acesso.gerarChave("LICITACAO_PROCESSO_RECURSO", "ID_RECURSO", "") - 1;
            
            for (int i = 0; i < mdlRecurso.getRowCount(); i++) {
                EddyTableModel.Row r = mdlRecurso.getRow(i);
                String tipo_doc = Util.extrairStr(r.getCell(0).getData());
                String numero_doc = Util.extrairStr(r.getCell(1).getData());
                String data_recurso = Util.extrairStr(r.getCell(2).getData());
                String prazo = Util.extrairStr(r.getCell(3).getData());
                String resultado = Util.extrairStr(r.getCell(4).getData());

                sql = "insert into LICITACAO_PROCESSO_RECURSO (ID_RECURSO, ID_REC, TIPO_DOC, NUMERO_DOC, DATA_RECURSO, PRAZO, RESULTADO) values("
                        + (++id_rec) + ", "
                        + id_recurso + ", "
                        + Util.quotarStr(tipo_doc) + ","
                        + Util.quotarStr(numero_doc) + ","
                        + Util.parseSqlDate(data_recurso) + ","
                        + Util.quotarStr(prazo) + ","
                        + Util.quotarStr(resultado) + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
        }
    }

    private void removerRecurso() {
        if (tblRecurso.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlRecurso.removeRow(tblRecurso.getSelectedRow());
    }

    private void iniciarTabelaPublicacao() {
        mdlPublicacao = (EddyTableModel) tblPublicacao.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data publicação");
        c.setColumn("Veículo");
        c.setAlign(2);
        mdlPublicacao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data Publicação");
        c.setAlign(2);
        mdlPublicacao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(2);
        mdlPublicacao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Atos oficiais");
        c.setAlign(2);
        mdlPublicacao.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblPublicacao.getColumnModel().getColumnCount(); i++) {
            tblPublicacao.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPublicacao.getColumn(tblPublicacao.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaPublicacao();

    }

    private void preencherTabelaPublicacao() {
        String sql = "";
        try {
            sql = "SELECT \n"
                    + "	ID_PUBLICACAO,\n"
                    + "	ID_ORGAO,\n"
                    + "	ID_EXERCICIO,\n"
                    + "	ID_PROCESSO,\n"
                    + "	ID_HOMOLOGACAO,\n"
                    + "	ID_VEICULO,\n"
                    + "	DATA_PUBLICACAO,\n"
                    + "	FOLHAS_VEICULO,\n"
                    + "	DESCRICAO,\n"
                    + "	ATOS_OFICIAIS\n"
                    + "FROM \n"
                    + "	LICITACAO_PUBLICACAO\n"
                    + "WHERE ID_ORGAO = " + chaveValor[3] + "\n"
                    + "	AND ID_EXERCICIO =" + id_exercicio + "\n"
                    + "	AND ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "	AND ID_HOMOLOGACAO = " + id_homologacao + "\n"
                    + "ORDER BY DATA_PUBLICACAO ASC";

            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlPublicacao.addRow();
                r.setCellData(0, rs.getInt("ID_VEICULO"));
                r.setCellData(1, Util.parseSqlToBrDate(rs.getDate("DATA_PUBLICACAO")));
                r.setCellData(2, rs.getString("DESCRICAO"));
                r.setCellData(3, rs.getString("ATOS_OFICIAIS"));
                mdlPublicacao.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace() + "\n" + sql);
        }
    }

    private void inserirPublicacao() {
        if (txtHomologacaoVeiculoData.getText().trim().equals("")
                || cbHomologacaoVeiculo.getSelectedIndex() == -1
                || txtHomologacaoVeiculoDescricao.getText().isEmpty()
                || cbHomologacaoVeiculoDivulgacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String veiculo = (String) ((Valor) cbHomologacaoVeiculo.getSelectedItem()).getValor();
        String publicacao = txtHomologacaoVeiculoData.getText();
        String descricao = txtHomologacaoVeiculoDescricao.getText();
        String atos_oficiais = (String) ((Valor) cbHomologacaoVeiculoDivulgacao.getSelectedItem()).getValor();

        EddyTableModel.Row r = mdlPublicacao.addRow();
        r.setCellData(0, veiculo);
        r.setCellData(1, publicacao);
        r.setCellData(2, descricao);
        r.setCellData(3, atos_oficiais);

        mdlPublicacao.fireTableDataChanged();

        cbHomologacaoVeiculo.setSelectedIndex(-1);
        txtHomologacaoVeiculoData.setText("");
        txtHomologacaoVeiculoDescricao.setText("");
        cbHomologacaoVeiculoDivulgacao.setSelectedIndex(-1);

    }

    private void salvarPublicacoes() {
        String sql = "";
        try {
            
            //primeiro limpar os dados da homologação
            sql = "delete from LICITACAO_PUBLICACAO\n"
                    + "where ID_HOMOLOGACAO = " + id_homologacao;
            
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_publicacao = acesso.gerarChave("LICITACAO_PUBLICACAO", "ID_PUBLICACAO", "") - 1;
            
            for (int i = 0; i < mdlPublicacao.getRowCount(); i++) {
                EddyTableModel.Row r = mdlPublicacao.getRow(i);
                String id_veiculo = Util.extrairStr(r.getCell(0).getData());
                String publicacao = Util.extrairStr(r.getCell(1).getData());
                String descricao = Util.extrairStr(r.getCell(2).getData());
                String atos = Util.extrairStr(r.getCell(3).getData());
                
                sql = "INSERT INTO LICITACAO_PUBLICACAO (ID_PUBLICACAO, ID_ORGAO, ID_PROCESSO, ID_EXERCICIO, ID_HOMOLOGACAO, ID_VEICULO, DATA_PUBLICACAO, FOLHAS_VEICULO, DESCRICAO, ATOS_OFICIAIS)\n"
                        + " VALUES (\n"
                        + (++id_publicacao) + ", \n"
                        + Util.quotarStr(id_orgao) + ",\n"
                        + chaveValor[0] + ", \n"
                        + id_exercicio + ", \n"
                        + id_homologacao + ", \n"
                        + Util.quotarStr(id_veiculo) + ", \n"
                        + Util.parseSqlDate(publicacao) + ", \n"
                        + "null" + ", \n"
                        + Util.quotarStr(descricao) + ", \n"
                        + Util.quotarStr(atos) + "\n"
                        + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace() + "\n" + sql);
            Util.erro("Erro ao salvar Publicações da Homologação", ex);
        }
    }

    private void removerPublicacao() {
        if (tblPublicacao.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlPublicacao.removeRow(tblPublicacao.getSelectedRow());
    }

    private void iniciarTabelaHomologacao() {
        mdlHomologacao = (EddyTableModel) tblHomologacao.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data homologação");
        c.setAlign(2);
        mdlHomologacao.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        int[] t = {100};
        for (int i = 0; i < tblHomologacao.getColumnModel().getColumnCount(); i++) {
            tblHomologacao.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblHomologacao.getColumn(tblHomologacao.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaHomologacao();

    }

    private void preencherTabelaHomologacao() {
        try {
            String sql = "select e.DATA, e.FOLHAS\n"
                    + "from LICITACAO_HOMOLOGACAO E\n"
                    + "where e.ID_PROCESSO_HOM = " + id_homologacao;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlHomologacao.addRow();
                r.setCellData(0, Util.parseSqlToBrDate(rs.getDate("DATA")));
                mdlHomologacao.fireTableDataChanged();
            }
        } catch (SQLException ex) {
        }
    }

    private void inserirHomologacao() {
        if (txtHomologacaoData.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String data = txtHomologacaoData.getText();
        EddyTableModel.Row r = mdlHomologacao.addRow();
        r.setCellData(0, data);

        mdlHomologacao.fireTableDataChanged();

        txtHomologacaoData.setText("");

    }

    private void salvarHomologacoes() {
        String sql = "";
        try {
            //primeiro limpar os dados
            sql="delete from LICITACAO_HOMOLOGACAO\n" +
                "where ID_PROCESSO_HOM = "+id_homologacao;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_homologa = acesso.gerarChave("LICITACAO_HOMOLOGACAO", "ID_HOMOLOGACAO", "") - 1;
            
            for (int i = 0; i < mdlHomologacao.getRowCount(); i++) {
                EddyTableModel.Row r = mdlHomologacao.getRow(i);
                String data = Util.extrairStr(r.getCell(0).getData());

                sql = "insert into LICITACAO_HOMOLOGACAO (ID_HOMOLOGACAO, ID_PROCESSO_HOM, DATA) values("
                        + (++id_homologa) + ", "
                        + id_homologacao + ", "
                        + Util.parseSqlDate(data) + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    private void removerHomologacao() {
        if (tblHomologacao.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlHomologacao.removeRow(tblHomologacao.getSelectedRow());
    }

    /**
     * @return the callback
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
