package comum.licitacao;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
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
    private JTextField txtDescricao;
    private JTable tblGarantia;
    private EddyTableModel mdlGarantia;
    private EddyTableModel mdlJulgamento;
    private EddyTableModel mdlIndice;
    private EddyTableModel mdlParticipante;
    private EddyTableModel mdlNaoParticipante;
    private int id_part;
    private int id_nao_part;
    private Acesso acesso;
    private int id_juridico, id_julgamento;
    private JComboBox cbJulgamentoVeiculo;
    private EddyFormattedTextField txtJulgamentoData;
    private JTextField txtJulgamentoDescricao;
    private JComboBox cbJulgamentoAtos;
    private JTable tblJulgamento;
    private JComboBox cbIndice;
    private EddyNumericField txtIndiceValor;
    private JTable tblIndice;
    private JTextField txtIndiceItem;
    private JComboBox cbParticipanteTipo;
    private JTextField txtParticipanteDoc;
    private JTextField txtParticipanteNome;
    private JTable tblParticipante;
    private JTextField txtParticipanteNomeN;
    private JTextField txtParticipanteDocN;
    private JComboBox cbParticipanteTipoN;
    private JTable tblNaoParticipante;
    private EddyConnection transacao;
    private int id_indice;
    private int id_participante;

    private void salvarGarantias() {
        try {
            String sql = "delete from LICITACAO_GARANTIA \n" +
                "where ID_JURIDICO = " + id_juridico;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_garantia = acesso.gerarChave("LICITACAO_GARANTIA", "ID_GARANTIA", "") - 1;
            for (int i = 0; i < mdlGarantia.getRowCount(); i++) {
                EddyTableModel.Row r = mdlGarantia.getRow(i);

                String item_edital = Util.extrairStr(r.getCell(0).getData());
                String valor = Util.extrairStr(r.getCell(1).getData());

                sql = "insert into LICITACAO_GARANTIA (ID_GARANTIA, ID_JURIDICO, \n" +
                    "ITEM_EDITAL, VALOR_GARANTIA) values(" + ++id_garantia + ", " + id_juridico +
                        ", " + Util.quotarStr(item_edital) + ", " + Util.parseSqlFloat(valor) +
                        ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
        	
        }
    }

    private void removerGarantia() {
        if (tblGarantia.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlGarantia.removeRow(tblGarantia.getSelectedRow());
    }

    private void iniciarTabelaIndice() {
        mdlIndice = (EddyTableModel)tblIndice.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Item do edital");
        c.setAlign(2);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Indice");
        c.setAlign(2);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(2);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição Outros");
        c.setAlign(2);
        mdlIndice.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblIndice.getColumnModel().getColumnCount(); i++) {
            tblIndice.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblIndice.getColumn(tblIndice.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaIndice();
    }

    private void preencherTabelaIndice() {
        try {
            String sql = "select e.ITEM_EDITAL, e.FOLHAS, e.INDICE, \n" +
            "e.VALOR, e.OUTROS\n" +
            "from LICITACAO_INDICE_ECONOMICO E\n" +
            "where e.ID_INDICE = " + id_indice;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlIndice.addRow();
                r.setCellData(0, rs.getString("ITEM_EDITAL"));
                r.setCellData(1, rs.getString("INDICE"));
                r.setCellData(2, Util.extrairStr(rs.getDouble("VALOR")));
                r.setCellData(3, rs.getString("OUTROS"));

                mdlIndice.fireTableDataChanged();
            }
        } catch(SQLException e) {
        	
        }
    }

    private void inserirIndice() {
        if (txtIndiceItem.getText().trim().equals("") ||
                cbIndice.getSelectedIndex() == -1 ||
                txtIndiceValor.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String indice = (String)((Valor)cbIndice.getSelectedItem()).getValor();
        if (indice.equals("Outro") && txtDescricao.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe a descrição!");
            return;
        }

        String item_edital = txtIndiceItem.getText();
        String valor = txtIndiceValor.getText();
        String outro = txtDescricao.getText();

        EddyTableModel.Row r = mdlIndice.addRow();
        r.setCellData(0, item_edital);
        r.setCellData(1, indice);
        r.setCellData(2, valor);
        r.setCellData(3, outro);
        mdlIndice.fireTableDataChanged();

        txtIndiceItem.setText("");
        cbIndice.setSelectedIndex(-1);
        txtIndiceValor.setText("");
        txtDescricao.setText("");
    }

    private void salvarIndices() {
        try {
            String sql = "delete from LICITACAO_INDICE_ECONOMICO \n" +
                "where ID_INDICE = " + id_indice;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_indice_econ = acesso.gerarChave("LICITACAO_INDICE_ECONOMICO", "ID_INDICE_ECON", "") - 1;
            for (int i = 0; i < mdlIndice.getRowCount(); i++) {
                EddyTableModel.Row r = mdlIndice.getRow(i);

                String item_edital = Util.extrairStr(r.getCell(0).getData());
                String indice = Util.extrairStr(r.getCell(1).getData());
                String valor = Util.extrairStr(r.getCell(2).getData());
                String outros = Util.extrairStr(r.getCell(3).getData());

                sql = "insert into LICITACAO_INDICE_ECONOMICO (ID_INDICE_ECON, ID_INDICE, \n" +
                    "ITEM_EDITAL, INDICE, VALOR, OUTROS) values(" + ++id_indice_econ + ", " +
                    id_indice + ", " + Util.quotarStr(item_edital) + ", " +
                    Util.quotarStr(indice) + ", " + Util.parseSqlFloat(valor) + ", " +
                    Util.quotarStr(outros) + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
        	
        }
    }

    private void removerIndice() {
        if (tblIndice.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlIndice.removeRow(tblIndice.getSelectedRow());
    }

    private void iniciarTabelaParticipante() {
        mdlParticipante = (EddyTableModel)tblParticipante.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Tipo Documento");
        c.setAlign(2);
        mdlParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Número Documento");
        c.setAlign(2);
        mdlParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(2);
        mdlParticipante.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50};
        for (int i = 0; i < tblParticipante.getColumnModel().getColumnCount(); i++) {
            tblParticipante.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblParticipante.getColumn(tblParticipante.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaParticipante();
    }

    private void preencherTabelaParticipante() {
        try {
            String sql = "select e.TIPO_DOCUMENTO, e.NUMERO_DOCUMENTO, e.NOME, \n" +
            "e.FOLHAS\n" +
            "from LICITACAO_PARTICIPANTE E\n" +
            "where e.ID_PROCESSO_PART = " + id_participante + "\n" +
            "and e.PARTICIPANTE = 'S'";
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlParticipante.addRow();
                r.setCellData(0, rs.getString("TIPO_DOCUMENTO"));
                r.setCellData(1, rs.getString("NUMERO_DOCUMENTO"));
                r.setCellData(2, rs.getString("NOME"));

                mdlParticipante.fireTableDataChanged();
            }
        } catch(SQLException e) {
        	
        }
    }

    private void inserirParticipante() {
        if (cbParticipanteTipo.getSelectedIndex() == -1 ||
                txtParticipanteDoc.getText().trim().equals("") ||
                txtParticipanteNome.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String tipo_documento = (String)((Valor)cbParticipanteTipo.getSelectedItem()).getValor();
        String numero_documento = txtParticipanteDoc.getText();
        String nome = txtParticipanteNome.getText();

        EddyTableModel.Row r = mdlParticipante.addRow();
        r.setCellData(0, tipo_documento);
        r.setCellData(1, numero_documento);
        r.setCellData(2, nome);
        mdlParticipante.fireTableDataChanged();

        cbParticipanteTipo.setSelectedIndex(-1);
        txtParticipanteDoc.setText("");
        txtParticipanteNome.setText("");
    }

    private void salvarParticipantes() {
        try {
            String sql = "delete from LICITACAO_PARTICIPANTE \n" +
                "where ID_PROCESSO_PART = " + id_participante + "\n" +
                "and PARTICIPANTE = 'S'";
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            id_part = acesso.gerarChave("LICITACAO_PARTICIPANTE", "ID_PARTICIPANTE", "") - 1;
            for (int i = 0; i < mdlParticipante.getRowCount(); i++) {
                EddyTableModel.Row r = mdlParticipante.getRow(i);

                String tipo_documento = Util.extrairStr(r.getCell(0).getData());
                String numero_documento = Util.extrairStr(r.getCell(1).getData());
                String nome = Util.extrairStr(r.getCell(2).getData());


                sql = "insert into LICITACAO_PARTICIPANTE (ID_PARTICIPANTE, ID_PROCESSO_PART, \n" +
                    "TIPO_DOCUMENTO, NUMERO_DOCUMENTO, NOME, PARTICIPANTE) values(" +
                    ++id_part + ", " + id_participante + ", " + Util.quotarStr(tipo_documento) + ", " +
                    Util.quotarStr(numero_documento) + ", " + Util.quotarStr(nome) + ", 'S'" +
                    ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
        	
        }
    }

    private void removerParticipante() {
        if (tblParticipante.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlParticipante.removeRow(tblParticipante.getSelectedRow());
    }

    private void iniciarTabelaNaoParticipante() {
        mdlNaoParticipante = (EddyTableModel)tblNaoParticipante.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Tipo Documento");
        c.setAlign(2);
        mdlNaoParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Número Documento");
        c.setAlign(2);
        mdlNaoParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(2);
        mdlNaoParticipante.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50};
        for (int i = 0; i < tblNaoParticipante.getColumnModel().getColumnCount(); i++) {
            tblNaoParticipante.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblNaoParticipante.getColumn(tblNaoParticipante.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaNaoParticipante();
    }

    private void preencherTabelaNaoParticipante() {
        try {
            String sql = "select e.TIPO_DOCUMENTO, e.NUMERO_DOCUMENTO, e.NOME, \n" +
            "e.FOLHAS\n" +
            "from LICITACAO_PARTICIPANTE E\n" +
            "where e.ID_PROCESSO_PART = " + id_participante + "\n" +
            "and e.PARTICIPANTE = 'N'";
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlNaoParticipante.addRow();
                r.setCellData(0, rs.getString("TIPO_DOCUMENTO"));
                r.setCellData(1, rs.getString("NUMERO_DOCUMENTO"));
                r.setCellData(2, rs.getString("NOME"));

                mdlNaoParticipante.fireTableDataChanged();
            }
        } catch(SQLException e) {
        	
        }
    }

    private void inserirNaoParticipante() {
        if (cbParticipanteTipoN.getSelectedIndex() == -1 ||
                txtParticipanteDocN.getText().trim().equals("") ||
                txtParticipanteNomeN.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String tipo_documento = (String)((Valor)cbParticipanteTipoN.getSelectedItem()).getValor();
        String numero_documento = txtParticipanteDocN.getText();
        String nome = txtParticipanteNomeN.getText();

        EddyTableModel.Row r = mdlNaoParticipante.addRow();
        r.setCellData(0, tipo_documento);
        r.setCellData(1, numero_documento);
        r.setCellData(2, nome);
        mdlNaoParticipante.fireTableDataChanged();

        cbParticipanteTipoN.setSelectedIndex(-1);
        txtParticipanteDocN.setText("");
        txtParticipanteNomeN.setText("");
    }

    private void salvarNaoParticipantes() {
        try {
            String sql = "delete from LICITACAO_PARTICIPANTE \n" +
                "where ID_PROCESSO_PART = " + id_participante + "\n" +
                "and PARTICIPANTE = 'N'";
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            id_nao_part = id_part;
            for (int i = 0; i < mdlNaoParticipante.getRowCount(); i++) {
                EddyTableModel.Row r = mdlNaoParticipante.getRow(i);

                String tipo_documento = Util.extrairStr(r.getCell(0).getData());
                String numero_documento = Util.extrairStr(r.getCell(1).getData());
                String nome = Util.extrairStr(r.getCell(2).getData());
                String folhas = Util.extrairStr(r.getCell(3).getData());

                sql = "insert into LICITACAO_PARTICIPANTE (ID_PARTICIPANTE, ID_PROCESSO_PART, \n" +
                    "TIPO_DOCUMENTO, NUMERO_DOCUMENTO, NOME, FOLHAS, PARTICIPANTE) values(" +
                    ++id_nao_part + ", " + id_participante + ", " + Util.quotarStr(tipo_documento) + ", " +
                    Util.quotarStr(numero_documento) + ", " + Util.quotarStr(nome) + ", " +
                    Util.quotarStr(folhas) + ", 'N'" +
                    ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
        	
        }
    }

    private void removerNaoParticipante() {
        if (tblNaoParticipante.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlNaoParticipante.removeRow(tblNaoParticipante.getSelectedRow());
    }

    private void iniciarTabelaJulgamento() {
        mdlJulgamento = (EddyTableModel)tblJulgamento.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Veículo");
        c.setAlign(2);
        mdlJulgamento.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data publicação");
        c.setAlign(2);
        mdlJulgamento.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(2);
        mdlJulgamento.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Atos oficiais");
        c.setAlign(2);
        mdlJulgamento.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblJulgamento.getColumnModel().getColumnCount(); i++) {
            tblJulgamento.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblJulgamento.getColumn(tblJulgamento.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaJulgamento();
    }

    private void preencherTabelaJulgamento() {
        try {
            String sql = "select e.VEICULO, e.PUBLICACAO, e.FOLHAS_VEICULO, \n" +
            "e.DESCRICAO, e.ATOS_OFICIAIS\n" +
            "from LICITACAO_VEICULO_COMUNICACAO E\n" +
            "where e.ID_JULGAMENTO = " + id_julgamento;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlJulgamento.addRow();
                r.setCellData(0, rs.getString("VEICULO"));
                r.setCellData(1, Util.parseSqlToBrDate(rs.getDate("PUBLICACAO")));
                r.setCellData(2, rs.getString("DESCRICAO"));
                r.setCellData(3, rs.getString("ATOS_OFICIAIS"));

                mdlJulgamento.fireTableDataChanged();
            }
        } catch(SQLException e) {
        	
        }
    }

    private void inserirJulgamento() {
        if (cbJulgamentoVeiculo.getSelectedIndex() == -1 ||
                txtJulgamentoData.getText().trim().equals("") ||
                txtJulgamentoDescricao.getText().trim().equals("") ||
                cbJulgamentoAtos.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String veiculo = (String)((Valor)cbJulgamentoVeiculo.getSelectedItem()).getValor();
        String publicacao = txtJulgamentoData.getText();
        String descricao = txtJulgamentoDescricao.getText();
        String atos_oficiais = (String)((Valor)cbJulgamentoAtos.getSelectedItem()).getValor();

        EddyTableModel.Row r = mdlJulgamento.addRow();
        r.setCellData(0, veiculo);
        r.setCellData(1, publicacao);
        r.setCellData(2, descricao);
        r.setCellData(3, atos_oficiais);
        mdlJulgamento.fireTableDataChanged();

        cbJulgamentoVeiculo.setSelectedIndex(-1);
        txtJulgamentoData.setText("");
        txtJulgamentoDescricao.setText("");
        cbJulgamentoAtos.setSelectedIndex(-1);
    }
}
