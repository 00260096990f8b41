/*
 * Edits one price-registration record of LICITACAO_ATAREGISTRO and its list of materials, reading
 * and writing through the form's own transaction with explicit SQL. The constructor builds the
 * form, sets up the two-column item table and fills the process and delivery-term combos; with a
 * key it locks number and supplier and loads the stored row and its items. informarDadosAta
 * collects extra data in DlgNroAta and keeps it in dadosAta until salvarAta, which validates,
 * inserts or updates the record, replaces all item rows and commits, or rolls back on any failure.
 * The items live only in the table model until the save.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.DlgBuscaFornecedor;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Formulário de uma ata de registro de preço (LICITACAO_ATAREGISTRO, chave ID_ATAREGISTRO, ID_ORGAO,
 * ID_EXERCICIO, ID_FORNECEDOR) com os materiais registrados (LICITACAO_ATAREGISTRO_ITEM). ID_PROCESSO
 * guarda o número do processo (LICITACAO_PROCESSO.PROCESSO). Os materiais, a exclusão e os vínculos
 * (requisições, empenhos) acham a ata só pelo número, órgão e exercício: o número não se repete.
 */
public class AtaRegistroCad extends ModeloCadastro {

    private final Acesso acesso;
    private final String id_orgao;
    /**
     * Taken from the key when editing, so an existing record keeps its own exercise even if the
     * session's differs.
     */
    private final int id_exercicio;
    /**
     * Fixed at construction; decides between INSERT and UPDATE and whether the number may be
     * replaced.
     */
    private final boolean insercao;
    private Callback callback;
    /**
     * Column 0 holds the material id and column 1 its name.
     */
    private EddyTableModel mdlItem;
    /** Dados informados em DlgNroAta (data da ata, autorização, validade), gravados com a ata. */
    private DlgNroAta dadosAta;

    /** chave null abre em inclusão; senão os valores SQL de getChavePrimaria() de AtaRegistro. */
    public AtaRegistroCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio) {
        super(acesso);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        insercao = chave == null;
        // Key order is number, organ, exercise, supplier, as quoted SQL values; the exercise is
        // trimmed before parsing.
        this.id_exercicio = insercao ? id_exercicio : Integer.parseInt(chave[2].trim());
        initComponents();
        // The table gets its columns before preencher() adds rows, and the combos are filled
        // before it selects stored values.
        iniciarTabela();
        preencherCombos();
        if (!insercao) {
            txtNumero.setText(Util.mascarar("####/####", chave[0].replace("'", "")));
            txtFornecedor.setText(chave[3].trim());
            // Number and supplier are key parts, so they are locked when editing.
            txtNumero.setEditable(false);
            txtFornecedor.setEditable(false);
            btnFornecedor.setEnabled(false);
            preencher();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private String numero() {
        // The number without its mask and trimmed; salvarAta requires exactly 8 characters.
        return Util.desmascarar("####/####", txtNumero.getText()).trim();
    }

    private PreparedStatement preparar(String sql, Object... p) throws SQLException {
        // Runs on the form's transaction and binds parameters in order with setObject; the caller
        // closes the statement.
        PreparedStatement ps = getTransacao().prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    private int executar(String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = preparar(sql, p)) {
            // Returns the number of rows changed.
            return ps.executeUpdate();
        }
    }

    private String primeiroStr(String sql, Object... p) {
        try (PreparedStatement ps = preparar(sql, p)) {
            ResultSet rs = ps.executeQuery();
            // The first column of the first row as a string, or null when there is no row.
            return rs.next() ? Util.extrairStr(rs.getObject(1)) : null;
        } catch (SQLException e) {
            Util.erro("Falha na consulta.", e);
            // A database error is shown and also returns null, so callers treat it the same as not
            // found.
            return null;
        }
    }

    private void preencherCombos() {
        try (PreparedStatement ps = preparar("SELECT PROCESSO, OBJETO FROM LICITACAO_PROCESSO WHERE ID_ORGAO = ? "
                + "AND PROCESSO IS NOT NULL ORDER BY ID_EXERCICIO DESC, PROCESSO", id_orgao)) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Processes are listed by their PROCESSO number, which is the value stored in
                // ID_PROCESSO.
                cbProcesso.addItem(new CampoValor(rs.getString(1) + " - " + Util.extrairStr(rs.getString(2)), rs.getString(1)));
            }
            PreparedStatement ps2 = preparar("SELECT ID_PRAZO, DESCRICAO FROM CONTABIL_CONTRATO_PRAZO WHERE ID_ORGAO = ? ORDER BY DESCRICAO", id_orgao);
            rs = ps2.executeQuery();
            while (rs.next()) {
                cbPrazo.addItem(new CampoValor(rs.getString(2), rs.getString(1)));
            }
            ps2.close();
        } catch (SQLException e) {
            Util.erro("Falha ao buscar processos e prazos.", e);
        }
        // Nothing is preselected, so a null selection means the user has not chosen.
        cbProcesso.setSelectedIndex(-1);
        cbPrazo.setSelectedIndex(-1);
    }

    private void iniciarTabela() {
        mdlItem = (EddyTableModel) tblItem.getModel();
        String[] titulos = {"Material", "Nome"};
        for (String t : titulos) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(t);
            c.setAlign(SwingConstants.LEFT);
            mdlItem.addColumn(c);
        }
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] tamanhos = {80, 500};
        // Widths pair with columns by index: 80 for the material id and 500 for the name.
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
        }
    }

    private void preencher() {
        // Loads the supplier name first so the label matches the locked supplier.
        buscarFornecedor();
        // The record is read with its full key, supplier included.
        try (PreparedStatement ps = preparar("SELECT ID_PROCESSO, INICIO, TERMINO, ID_PRAZO FROM LICITACAO_ATAREGISTRO "
                + "WHERE ID_ATAREGISTRO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FORNECEDOR = ?",
                numero(), id_orgao, id_exercicio, Util.extrairInteiro(txtFornecedor.getText()))) {
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // Stored process and term are selected by id in the filled combos.
                Util.selecionarItemCombo(rs.getString(1), cbProcesso);
                txtInicio.setText(Util.parseSqlToBrDate(rs.getDate(2)));
                txtTermino.setText(Util.parseSqlToBrDate(rs.getDate(3)));
                Util.selecionarItemCombo(rs.getString(4), cbPrazo);
            }
            // Items are found by number, organ and exercise only, without the supplier; LEFT JOIN
            // keeps items whose material has no name row.
            PreparedStatement ps2 = preparar("SELECT I.ID_MATERIAL, M.NOME FROM LICITACAO_ATAREGISTRO_ITEM I "
                    + "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                    + "WHERE I.ID_ATAREGISTRO = ? AND I.ID_ORGAO = ? AND I.ID_EXERCICIO = ? ORDER BY I.ID_MATERIAL", numero(), id_orgao, id_exercicio);
            rs = ps2.executeQuery();
            while (rs.next()) {
                EddyTableModel.Row r = mdlItem.addRow();
                r.setCellData(0, rs.getString(1));
                r.setCellData(1, Util.extrairStr(rs.getString(2)));
            }
            ps2.close();
        } catch (SQLException e) {
            Util.erro("Falha ao buscar a ata.", e);
        }
    }

    private void buscarFornecedor() {
        // An empty field skips the query; an unknown supplier also leaves the label empty, which
        // informarDadosAta and salvarAta treat as no supplier.
        String nome = txtFornecedor.getText().trim().isEmpty() ? null
                : primeiroStr("SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", Util.extrairInteiro(txtFornecedor.getText()), id_orgao);
        lblNomeFornecedor.setText(nome == null ? "" : nome);
    }

    private void pesquisarFornecedor() {
        new DlgBuscaFornecedor(getTransacao(), id_orgao, new DlgBuscaFornecedor.Callback() {
            public void acao(DlgBuscaFornecedor.Fornecedor f) {
                // A null result, such as a closed dialog, leaves the fields unchanged.
                if (f != null) {
                    txtFornecedor.setText(f.id_fornecedor + "");
                    lblNomeFornecedor.setText(f.nome);
                }
            }
        }, null, "Fornecedor da ata").setVisible(true);
    }

    /** Pede em DlgNroAta os dados da ata do fornecedor e processo escolhidos e os leva ao formulário. */
    void informarDadosAta() {
        // The name is refreshed first, so the empty-label check reflects the id now typed.
        buscarFornecedor();
        if (lblNomeFornecedor.getText().isEmpty() || cbProcesso.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o processo e o fornecedor!");
            return;
        }
        DlgNroAta dlg = new DlgNroAta(lblNomeFornecedor.getText(), ((CampoValor) cbProcesso.getSelectedItem()).getId(), acesso, id_orgao);
        dlg.setModal(true);
        dlg.setVisible(true);
        // A null number means the dialog was left without data.
        if (dlg.nroAta == null) {
            return;
        }
        if (insercao) {
            // Only a new record takes the dialog's number; an existing one keeps its locked
            // number.
            txtNumero.setText(Util.mascarar("####/####", dlg.nroAta));
        }
        txtInicio.setText(Util.parseSqlToBrDate(dlg.inicio));
        txtTermino.setText(Util.parseSqlToBrDate(dlg.termino));
        Util.selecionarItemCombo(String.valueOf(dlg.idPrazo), cbPrazo);
        // Kept until salvarAta writes DT_ATA, DT_AUTORIZACAO and VALIDADE.
        dadosAta = dlg;
    }

    private void adicionarItem() {
        String material = txtMaterial.getText().trim();
        // An empty field skips the query and shows the same alert as an unknown material.
        String nome = material.isEmpty() ? null : primeiroStr("SELECT NOME FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = ?", material);
        if (nome == null) {
            Util.mensagemAlerta("Material não encontrado!");
            return;
        }
        for (int i = 0; i < mdlItem.getRowCount(); i++) {
            // Compares with column 0, so the same material id cannot appear twice.
            if (material.equals(mdlItem.getRow(i).getCell(0).getData())) {
                Util.mensagemAlerta("Material já incluído na ata!");
                return;
            }
        }
        EddyTableModel.Row r = mdlItem.addRow();
        r.setCellData(0, material);
        r.setCellData(1, nome);
        // Tells the table to repaint with the new row.
        mdlItem.fireTableDataChanged();
        txtMaterial.setText("");
        txtMaterial.requestFocus();
    }

    private void removerItem() {
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        // Removes the row from the table only; the database changes when salvarAta replaces the
        // items.
        mdlItem.removeRow(tblItem.getSelectedRow());
    }

    /**
     * Confere e grava a ata e seus materiais na transação do formulário; true quando gravou. Número
     * com 8 dígitos, fornecedor do órgão, processo e período válido (término não antes do início)
     * são obrigatórios; a mesma ata não pode ser incluída duas vezes.
     */
    public boolean salvarAta() {
        // Invalid or empty dates parse to null and fail the period check.
        java.sql.Date inicio = Util.parseBrStrToSqlDate(txtInicio.getText());
        java.sql.Date termino = Util.parseBrStrToSqlDate(txtTermino.getText());
        // Refreshes the supplier label, which the next checks use to confirm the supplier exists
        // in the organ.
        buscarFornecedor();
        if (numero().length() != 8) {
            Util.mensagemAlerta("Informe o número da ata!");
            return false;
        }
        if (lblNomeFornecedor.getText().isEmpty()) {
            Util.mensagemAlerta("Informe o fornecedor!");
            return false;
        }
        if (cbProcesso.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o processo!");
            return false;
        }
        // The end may equal the start but not precede it: start 10/05/2024 and end 09/05/2024 is
        // rejected.
        if (inicio == null || termino == null || termino.before(inicio)) {
            Util.mensagemAlerta("Informe um período válido (início e término)!");
            return false;
        }
        int fornecedor = Util.extrairInteiro(txtFornecedor.getText());
        Object[] chave = {numero(), id_orgao, id_exercicio, fornecedor};
        String processo = ((CampoValor) cbProcesso.getSelectedItem()).getId();
        // The delivery term is optional and saved as NULL when none is selected.
        Object prazo = cbPrazo.getSelectedItem() == null ? null : Integer.valueOf(((CampoValor) cbPrazo.getSelectedItem()).getId());
        EddyConnection t = getTransacao();
        try {
            if (insercao) {
                // The duplicate check leaves out the supplier, so the same number, organ and
                // exercise is refused for any supplier; COUNT(*) comes back as the string "0" when
                // free.
                if (!"0".equals(primeiroStr("SELECT COUNT(*) FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = ? AND ID_ORGAO = ? "
                        + "AND ID_EXERCICIO = ?", chave[0], chave[1], chave[2]))) {
                    Util.mensagemAlerta("Ata já cadastrada!");
                    return false;
                }
                executar("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO, INICIO, TERMINO, ID_PRAZO) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", chave[0], chave[1], chave[2], chave[3], processo, inicio, termino, prazo);
            } else {
                executar("UPDATE LICITACAO_ATAREGISTRO SET ID_PROCESSO = ?, INICIO = ?, TERMINO = ?, ID_PRAZO = ? "
                        + "WHERE ID_ATAREGISTRO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FORNECEDOR = ?",
                        processo, inicio, termino, prazo, chave[0], chave[1], chave[2], chave[3]);
            }
            // Runs only after the Dados da Ata dialog was completed in this form.
            if (dadosAta != null) {
                executar("UPDATE LICITACAO_ATAREGISTRO SET DT_ATA = ?, DT_AUTORIZACAO = ?, VALIDADE = ? "
                        + "WHERE ID_ATAREGISTRO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FORNECEDOR = ?",
                        new java.sql.Date(dadosAta.dtAta.getTime()), new java.sql.Date(dadosAta.dtAutorizacao.getTime()), dadosAta.validade,
                        chave[0], chave[1], chave[2], chave[3]);
            }
            // The item list is replaced as a whole: every stored item is deleted, then each table
            // row is inserted again.
            executar("DELETE FROM LICITACAO_ATAREGISTRO_ITEM WHERE ID_ATAREGISTRO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", chave[0], chave[1], chave[2]);
            for (int i = 0; i < mdlItem.getRowCount(); i++) {
                executar("INSERT INTO LICITACAO_ATAREGISTRO_ITEM (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_MATERIAL) VALUES (?, ?, ?, ?)",
                        chave[0], chave[1], chave[2], mdlItem.getRow(i).getCell(0).getData());
            }
            // One commit covers the record, the extra data and the items.
            t.commit();
            return true;
        } catch (Exception e) {
            try {
                t.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar a ata.", e);
            return false;
        }
    }

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        // Bold Dialog 11.
        l.setFont(new Font("Dialog", 1, 11));
        return l;
    }

    private EddyFormattedTextField campo(String mascara, String coluna) {
        EddyFormattedTextField f = new EddyFormattedTextField();
        // The field's name is the column it stands for.
        f.setName(coluna);
        f.setFont(new Font("Dialog", 0, 11));
        f.setMask(mascara);
        return f;
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel(new BorderLayout());
        JLabel lblTitulo = new JLabel("Ata de Registro de Preço");
        JSeparator jSeparator1 = new JSeparator();
        JPanel pnlCorpo = new JPanel();
        JLabel lblNumero = rotulo("Número:");
        JLabel lblProcesso = rotulo("Processo:");
        JLabel lblFornecedor = rotulo("Fornecedor:");
        JLabel lblInicio = rotulo("Início:");
        JLabel lblTermino = rotulo("Término:");
        JLabel lblPrazo = rotulo("Prazo de entrega:");
        JLabel lblMaterial = rotulo("Material:");
        txtNumero = campo("####/####", "ID_ATAREGISTRO");
        cbProcesso = new JComboBox();
        txtFornecedor = new EddyNumericField();
        btnFornecedor = new JButton("...");
        lblNomeFornecedor = new JLabel();
        txtInicio = campo("##/##/####", "INICIO");
        txtTermino = campo("##/##/####", "TERMINO");
        cbPrazo = new JComboBox();
        txtMaterial = new JTextField();
        JButton btnAdicionar = new JButton("Adicionar");
        EddyLinkLabel lblRemover = new EddyLinkLabel();
        JScrollPane scrlItem = new JScrollPane();
        tblItem = new JTable(new EddyTableModel());
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator2 = new JSeparator();
        JButton btnSalvarFechar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");
        JButton btnDadosAta = new JButton("Dados da Ata");

        setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setForeground(new Color(0, 102, 51));
        jSeparator1.setForeground(new Color(0, 102, 0));
        pnlTopo.add(lblTitulo, BorderLayout.CENTER);
        pnlTopo.add(jSeparator1, BorderLayout.SOUTH);
        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        cbProcesso.setFont(new Font("Dialog", 0, 11));
        cbProcesso.setName("ID_PROCESSO");
        cbPrazo.setFont(new Font("Dialog", 0, 11));
        cbPrazo.setName("ID_PRAZO");
        txtFornecedor.setName("ID_FORNECEDOR");
        txtMaterial.setName("ID_MATERIAL");
        txtFornecedor.setDecimalFormat("");
        txtFornecedor.setIntegerOnly(true);
        // Leaving the supplier field refreshes the name shown next to it.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                buscarFornecedor();
            }
        });
        btnFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pesquisarFornecedor();
            }
        });
        lblNomeFornecedor.setFont(new Font("Dialog", 0, 11));
        lblNomeFornecedor.setForeground(new Color(0, 0, 255));
        btnAdicionar.setFont(new Font("Dialog", 0, 11));
        btnAdicionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adicionarItem();
            }
        });
        // The icon is loaded from the classpath.
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                removerItem();
            }
        });
        scrlItem.setViewportView(tblItem);

        GroupLayout l = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(l);
        l.setHorizontalGroup(l.createParallelGroup(GroupLayout.LEADING)
            .add(l.createSequentialGroup().addContainerGap()
                .add(l.createParallelGroup(GroupLayout.LEADING)
                    .add(l.createSequentialGroup()
                        .add(l.createParallelGroup(GroupLayout.TRAILING).add(lblNumero).add(lblProcesso).add(lblFornecedor).add(lblInicio).add(lblPrazo).add(lblMaterial))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING)
                            .add(txtNumero, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .add(cbProcesso, 0, 400, Short.MAX_VALUE)
                            .add(l.createSequentialGroup()
                                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED).add(btnFornecedor)
                                .addPreferredGap(LayoutStyle.RELATED).add(lblNomeFornecedor, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                            .add(l.createSequentialGroup()
                                .add(txtInicio, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED).add(lblTermino)
                                .addPreferredGap(LayoutStyle.RELATED).add(txtTermino, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                            .add(cbPrazo, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                            .add(l.createSequentialGroup()
                                .add(txtMaterial, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED).add(btnAdicionar))))
                    .add(scrlItem, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, lblRemover))
                .addContainerGap()));
        l.setVerticalGroup(l.createParallelGroup(GroupLayout.LEADING)
            .add(l.createSequentialGroup().addContainerGap()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblNumero).add(txtNumero, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblProcesso).add(cbProcesso, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblFornecedor).add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnFornecedor).add(lblNomeFornecedor))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblInicio).add(txtInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(lblTermino).add(txtTermino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblPrazo).add(cbPrazo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblMaterial).add(txtMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnAdicionar))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemover)
                .addContainerGap()));
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator2.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes only when the save succeeded; salvarAta has already shown why it failed.
                if (salvarAta()) {
                    fechar();
                }
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        btnDadosAta.setFont(new Font("Dialog", 0, 11));
        btnDadosAta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                informarDadosAta();
            }
        });
        GroupLayout b = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(b);
        b.setHorizontalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(b.createSequentialGroup().addContainerGap().add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)
                .addPreferredGap(LayoutStyle.UNRELATED).add(btnDadosAta)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        b.setVerticalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(b.createSequentialGroup().add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(b.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnCancelar).add(btnDadosAta)).addContainerGap()));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private JButton btnFornecedor;
    private JComboBox cbPrazo;
    private JComboBox cbProcesso;
    private JLabel lblNomeFornecedor;
    private JTable tblItem;
    private EddyNumericField txtFornecedor;
    private EddyFormattedTextField txtInicio;
    private JTextField txtMaterial;
    private EddyFormattedTextField txtNumero;
    private EddyFormattedTextField txtTermino;
}
