/*
 * Edits an ordem de fornecimento (a purchase order) and its item grid, all on the transaction
 * supplied by ModeloCadastro. A new order can only start from an RCMS: pressing Enter in the RCMS
 * field runs selecionarRcms. That method opens DlgSelecionarFornecedor with this form, and the
 * dialog hands back a saved key through setValor and preencherCampos, or clears the field through
 * limparRCMS. The insercao and statusTabela flags decide which actions are allowed: item updates
 * and deletes run uncommitted, and salvarCompra's commit is the only one that makes them permanent
 * together with the header.
 */
package comum.compra;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Ordem de fornecimento (COMPRA, chave ID_COMPRA, ID_EXERCICIO, ID_ORGAO) com os seus itens
 * (COMPRA_ITEM). Uma compra nova nasce de uma RCMS cotada: digitado o número da RCMS, abre-se
 * DlgSelecionarFornecedor, que grava a compra do fornecedor escolhido e a devolve a este formulário.
 * Depois se alteram data, ficha, processo, observação (em DlgObservacao, pelo link Observação) e a
 * quantidade e o preço dos itens.
 */
public class CompraCad extends ModeloCadastro {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private final String login;
    private Callback callback;
    /**
     * Stays true until preencherCampos loads an order. While it is true, selecionarRcms may run,
     * the Alterar and Remover links stay disabled, and salvarCompra refuses to save.
     */
    private boolean insercao = true;
    /**
     * Set only around the supplier dialog call, so a repeated Enter in the RCMS field during that
     * call returns early instead of opening a second dialog.
     */
    private boolean selecionando;
    /**
     * NAVEGACAO while browsing the grid, ALTERACAO while one row is being edited. salvarCompra
     * reads it to decide whether a pending item edit must be saved first.
     */
    private StatusTabela statusTabela = StatusTabela.NAVEGACAO;
    private final EddyTableModel mdlItem = new EddyTableModel();
    /** ID_ITEMCOMPRA de cada linha da grade. */
    private final ArrayList<Integer> idItens = new ArrayList<Integer>();
    /**
     * Grid row chosen by alterarItem and then read by salvarItem. It stays -1 until a row has been
     * selected for editing.
     */
    private int linhaEdicao = -1;

    /** chave null abre uma compra nova; senão {ID_COMPRA, ID_EXERCICIO, 'ID_ORGAO'}. */
    public CompraCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, String login) {
        super(acesso);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.login = login;
        initComponents();
        iniciarTabela();
        setTabela("COMPRA");
        // Key order ID_COMPRA, ID_EXERCICIO, ID_ORGAO matches the order of the values in the chave
        // argument and the parameter order used by chave() in the item queries.
        getChavePrimaria().addCampo("ID_COMPRA", Types.INTEGER, null);
        getChavePrimaria().addCampo("ID_EXERCICIO", Types.INTEGER, null);
        getChavePrimaria().addCampo("ID_ORGAO", Types.VARCHAR, null);
        addContainer(pnlCorpo);
        // A new order gets only today's date. The other header fields stay empty until the
        // supplier dialog passes back a saved key.
        if (chave == null) {
            txtData.setText(Util.hoje());
        } else {
            setValor(chave);
            preencherCampos(true);
        }
        // Applies the link states for browsing. On a new order insercao is still true, so Alterar
        // and Remover stay disabled until an order is loaded.
        setStatusTabela(StatusTabela.NAVEGACAO);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void fechar() {
        // The callback runs after the superclass has closed the form, so the caller can refresh
        // its own list whether or not anything was saved.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /** Público para DlgSelecionarFornecedor passar a chave da compra que acabou de gravar. */
    @Override
    public void setValor(String[] valor) {
        super.setValor(valor);
    }

    /** Carrega o cabeçalho pelos nomes dos campos e, depois, o fornecedor e os itens. */
    @Override
    public void preencherCampos(boolean b) {
        // The superclass fills the fields by their column names first. Only then does
        // txtFornecedor hold the ID_FORNECEDOR used in the name lookup below.
        super.preencherCampos(b);
        insercao = false;
        txtRcms.setEditable(false);
        Object nome = primeiro("SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", Util.extrairInteiro(txtFornecedor.getText()), id_orgao);
        // A supplier with no FORNECEDOR row gives a null name, shown as an empty label rather than
        // the text null.
        lblFornecedor.setText(nome == null ? "" : nome.toString());
        preencherItens();
        // Reapplies the current grid state, so Alterar and Remover become enabled now that
        // insercao is false.
        setStatusTabela(statusTabela);
    }

    /** Data da compra como digitada (dd/MM/yyyy). */
    public String getData() {
        return txtData.getText();
    }

    /** Desfaz a escolha da RCMS (seleção de fornecedor cancelada). */
    public void limparRCMS() {
        txtRcms.setText("");
        txtRcms.requestFocus();
    }

    public EddyTableModel getEddyTableModel() {
        return mdlItem;
    }

    /** Situação da grade de itens; só em NAVEGACAO se pode alterar outra linha ou remover. */
    public void setStatusTabela(StatusTabela status) {
        statusTabela = status;
        // For a loaded order in NAVEGACAO, Alterar and Remover are on and Salvar item and Cancelar
        // are off. In ALTERACAO the two pairs swap.
        boolean navegando = status == StatusTabela.NAVEGACAO;
        lblAlterar.setEnabled(navegando && !insercao);
        lblRemover.setEnabled(navegando && !insercao);
        lblSalvarItem.setEnabled(!navegando);
        lblCancelarItem.setEnabled(!navegando);
    }

    public StatusTabela getStatusTabela() {
        return statusTabela;
    }

    /**
     * Binds the values positionally from index 1 on the form's transaction. Because of this, item
     * changes share the commit or rollback that salvarCompra performs on the header.
     */
    private PreparedStatement preparar(String sql, Object... p) throws SQLException {
        PreparedStatement ps = getTransacao().prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    /**
     * Returns the first column of the first row, or null when the query returns nothing.
     * SQLException is rethrown unchecked, so callers need no try block.
     */
    private Object primeiro(String sql, Object... p) {
        try (PreparedStatement ps = preparar(sql, p)) {
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * A RCMS digitada deve existir e ter fornecedores cotados; então se escolhe o fornecedor. A
     * data da compra é a do formulário.
     */
    void selecionarRcms() {
        int id_rcms = Util.extrairInteiro(txtRcms.getText());
        // Returns silently when an order is already loaded, when the dialog is already open, or
        // when the field yields 0 (for example, left empty).
        if (!insercao || selecionando || id_rcms == 0) {
            return;
        }
        if (!Util.isDate(getData(), acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data!");
            return;
        }
        // Counts the suppliers quoted for this RCMS in the current exercício and órgão. With a
        // count of 0 the field is cleared and focused again, so no dialog opens.
        if (Util.extrairInteiro(primeiro("SELECT COUNT(*) FROM RCMS_FORNECEDOR WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                id_rcms, id_exercicio, id_orgao)) == 0) {
            Util.mensagemAlerta("A RCMS não tem fornecedores cotados!");
            limparRCMS();
            return;
        }
        selecionando = true;
        try {
            // The dialog receives this form and the shared transaction. That lets it write the
            // order and then load it here, or undo the RCMS choice.
            new DlgSelecionarFornecedor(SwingUtilities.getWindowAncestor(this), getTransacao(), this, id_rcms, acesso, id_orgao, id_exercicio, login)
                    .setVisible(true);
        } finally {
            // Reset in finally so a failure inside the dialog does not leave selecionarRcms
            // blocked for good.
            selecionando = false;
        }
    }

    private void iniciarTabela() {
        String[] titulos = {"Material", "Descrição", "Unidade", "Quantidade", "Vl. unitário", "Valor"};
        int[] tamanhos = {80, 350, 60, 90, 90, 100};
        for (int i = 0; i < titulos.length; i++) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulos[i]);
            // Columns 0 to 2 (material, description, unit) are left-aligned text. Columns 3 to 5
            // (quantity, unit price, value) are right-aligned numbers.
            c.setAlign(i < 3 ? SwingConstants.LEFT : SwingConstants.RIGHT);
            c.setDataType(i < 3 ? Types.VARCHAR : Types.NUMERIC);
            mdlItem.addColumn(c);
        }
        tblItem.setModel(mdlItem);
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        for (int i = 0; i < titulos.length; i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
        }
    }

    /**
     * Rebuilds the grid and idItens together in ID_ITEMCOMPRA order, so idItens.get(i) is always
     * the key of grid row i.
     */
    private void preencherItens() {
        mdlItem.clearRows();
        idItens.clear();
        double total = 0;
        try (PreparedStatement ps = preparar("SELECT ID_ITEMCOMPRA, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO, VALOR FROM COMPRA_ITEM "
                + "WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY ID_ITEMCOMPRA", chave())) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                idItens.add(rs.getInt(1));
                EddyTableModel.Row r = mdlItem.addRow();
                r.setCellData(0, Util.extrairStr(rs.getString(2)));
                r.setCellData(1, Util.extrairStr(rs.getString(3)));
                r.setCellData(2, Util.extrairStr(rs.getString(4)));
                r.setCellData(3, Util.parseSqlToBrFloat(rs.getDouble(5)));
                r.setCellData(4, Util.parseSqlToBrFloat(rs.getDouble(6)));
                r.setCellData(5, Util.parseSqlToBrFloat(rs.getDouble(7)));
                // The total adds the raw VALOR from the database, not the formatted cell text. For
                // example, items worth 10.5 and 4.25 show a total of 14.75 in Brazilian format.
                total += rs.getDouble(7);
            }
        } catch (SQLException e) {
            // On a query failure, the rows read before the error stay in the grid and the total
            // covers only those rows.
            Util.erro("Falha ao buscar os itens.", e);
        }
        lblTotal.setText("Total: " + Util.parseSqlToBrFloat(total));
    }

    private Object[] chave() {
        // Same value order as the primary key declared in the constructor, taking ID_COMPRA from
        // the code field that preencherCampos filled.
        return new Object[]{Util.extrairInteiro(txtCodigo.getText()), id_exercicio, id_orgao};
    }

    private void alterarItem() {
        linhaEdicao = tblItem.getSelectedRow();
        if (linhaEdicao == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlItem.getRow(linhaEdicao).setRowEditable(true);
        mdlItem.getRow(linhaEdicao).setRowForeground(CorTabela.CorAlteracao);
        // Locks material, description and unit. Together with the lock on column 5, this leaves
        // only quantity and unit price editable, since the value is recomputed on save.
        for (int c = 0; c < 3; c++) {
            mdlItem.getRow(linhaEdicao).getCell(c).setEditable(false);
        }
        mdlItem.getRow(linhaEdicao).getCell(5).setEditable(false);
        setStatusTabela(StatusTabela.ALTERACAO);
    }

    /** Quantidade e preço unitário positivos; o valor do item é a quantidade vezes o preço. */
    boolean salvarItem() {
        if (tblItem.isEditing()) {
            // Ends the active cell editor so the number being typed reaches the model before the
            // cells are read below.
            tblItem.getCellEditor().stopCellEditing();
        }
        EddyTableModel.Row r = mdlItem.getRow(linhaEdicao);
        double quantidade = Util.parseBrStrToDouble(Util.extrairStr(r.getCell(3).getData()));
        double unitario = Util.parseBrStrToDouble(Util.extrairStr(r.getCell(4).getData()));
        // Rejects the row when either value is zero or negative, and keeps the row in edit so the
        // user can correct it.
        if (quantidade <= 0 || unitario <= 0) {
            Util.mensagemAlerta("Informe quantidade e valor unitário!");
            return false;
        }
        try (PreparedStatement ps = preparar("UPDATE COMPRA_ITEM SET QUANTIDADE = ?, VL_UNITARIO = ?, VALOR = ? WHERE ID_ITEMCOMPRA = ?",
                quantidade, unitario, Util.truncarValor(quantidade * unitario + 0.005, 2), idItens.get(linhaEdicao))) {
            ps.executeUpdate();
        } catch (SQLException e) {
            Util.erro("Falha ao salvar o item.", e);
            return false;
        }
        r.setRowEditable(false);
        r.setRowForeground(null);
        // Reloads the grid so the recomputed VALOR and the total appear. Nothing here commits: the
        // update waits for salvarCompra.
        preencherItens();
        setStatusTabela(StatusTabela.NAVEGACAO);
        return true;
    }

    private void cancelarItem() {
        if (tblItem.isEditing()) {
            // Discards the cell being typed, then reloads from the database, dropping any values
            // edited in the row.
            tblItem.getCellEditor().cancelCellEditing();
        }
        preencherItens();
        setStatusTabela(StatusTabela.NAVEGACAO);
    }

    private void removerItem() {
        int linha = tblItem.getSelectedRow();
        if (linha == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else if (Util.confirmado("Remover o item da compra?")) {
            // The selected row's index picks its ID_ITEMCOMPRA from idItens. The grid reloads even
            // when the delete fails, so it reflects the database again.
            try (PreparedStatement ps = preparar("DELETE FROM COMPRA_ITEM WHERE ID_ITEMCOMPRA = ?", idItens.get(linha))) {
                ps.executeUpdate();
            } catch (SQLException e) {
                Util.erro("Falha ao remover o item.", e);
            }
            preencherItens();
        }
    }

    /** Grava as alterações do cabeçalho e dos itens; uma compra nova precisa vir de uma RCMS. */
    boolean salvarCompra() {
        // A new order exists only after the supplier dialog has saved it, so one without an RCMS
        // cannot be saved here.
        if (insercao) {
            Util.mensagemAlerta("Informe a RCMS da compra!");
            return false;
        }
        // Saves a pending item edit first. If that save is rejected or fails, the header is not
        // written and the form stays open.
        if (statusTabela != StatusTabela.NAVEGACAO && !salvarItem()) {
            return false;
        }
        if (!Util.isDate(getData(), acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data!");
            return false;
        }
        try {
            // The header update must touch exactly one row. Any other count is turned into an
            // exception so it takes the rollback path below.
            if (acesso.executarUpdate(getTransacao(), gerarSqlAlteracao()) != 1) {
                throw new SQLException("O registro não foi salvo.");
            }
            // This commit also makes permanent every item update and delete made since the form
            // was opened.
            getTransacao().commit();
            return true;
        } catch (Exception e) {
            try {
                // The rollback undoes the header and all uncommitted item changes. A failure of
                // the rollback itself is only printed.
                getTransacao().rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar a compra.", e);
            return false;
        }
    }

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        l.setFont(new Font("Dialog", 1, 11));
        return l;
    }

    private EddyLinkLabel link(String texto, final Runnable acao) {
        final EddyLinkLabel l = new EddyLinkLabel();
        l.setText(texto);
        l.setFont(new Font("Dialog", 0, 11));
        l.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A disabled link ignores clicks, so the enabling done by setStatusTabela is what
                // actually blocks the item actions.
                if (l.isEnabled()) {
                    acao.run();
                }
            }
        });
        return l;
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel(new BorderLayout());
        JLabel lblTitulo = new JLabel("Ordem de Fornecimento");
        pnlCorpo = new JPanel();
        txtCodigo = new JTextField();
        // Each header field is named after its COMPRA column, because the superclass fills and
        // saves the header through these names.
        txtCodigo.setName("ID_COMPRA");
        txtCodigo.setEditable(false);
        txtData = new EddyFormattedTextField();
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtRcms = new EddyNumericField();
        txtRcms.setDecimalFormat("");
        txtRcms.setIntegerOnly(true);
        txtRcms.setName("ID_RCMS");
        txtRcms.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selecionarRcms();
            }
        });
        txtFornecedor = new JTextField();
        txtFornecedor.setName("ID_FORNECEDOR");
        txtFornecedor.setEditable(false);
        lblFornecedor = new JLabel();
        lblFornecedor.setForeground(new Color(0, 0, 255));
        EddyNumericField txtFicha = new EddyNumericField();
        txtFicha.setDecimalFormat("");
        txtFicha.setIntegerOnly(true);
        txtFicha.setName("ID_FICHA");
        JTextField txtProcesso = new JTextField();
        txtProcesso.setName("ID_PROCESSO");
        final JTextField txtObservacao = new JTextField();
        txtObservacao.setName("OBSERVACAO");
        // Read-only: the observation changes only through the DlgObservacao callback opened by the
        // Observação link.
        txtObservacao.setEditable(false);
        EddyLinkLabel lblObservacao = link("Observação:", new Runnable() {
            public void run() {
                new DlgObservacao(SwingUtilities.getWindowAncestor(CompraCad.this), new DlgObservacao.Callback() {
                    public void acao(String observacao) {
                        txtObservacao.setText(Util.extrairStr(observacao));
                    }
                }, txtObservacao.getText()).setVisible(true);
            }
        });
        tblItem = new JTable();
        lblAlterar = link("Alterar item", new Runnable() {
            public void run() {
                alterarItem();
            }
        });
        lblSalvarItem = link("Salvar item", new Runnable() {
            public void run() {
                salvarItem();
            }
        });
        lblCancelarItem = link("Cancelar", new Runnable() {
            public void run() {
                cancelarItem();
            }
        });
        lblRemover = link("Remover item", new Runnable() {
            public void run() {
                removerItem();
            }
        });
        lblTotal = rotulo("");
        JButton btnSalvar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setForeground(new Color(0, 102, 51));
        pnlTopo.add(lblTitulo, BorderLayout.CENTER);
        pnlTopo.add(new JSeparator(), BorderLayout.SOUTH);
        add(pnlTopo, BorderLayout.NORTH);

        JPanel pnlCentro = new JPanel();
        pnlCentro.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);
        // Four columns per row: label, field, label, field. A null cell leaves that position
        // empty, as on the Fornecedor row, where the name label has no caption.
        Component[][] linhas = {
            {rotulo("Número:"), txtCodigo, rotulo("Data:"), txtData},
            {rotulo("RCMS:"), txtRcms, rotulo("Ficha:"), txtFicha},
            {rotulo("Fornecedor:"), txtFornecedor, null, lblFornecedor},
            {rotulo("Processo:"), txtProcesso, lblObservacao, txtObservacao}};
        GroupLayout l = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(l);
        GroupLayout.ParallelGroup[] colunas = {l.createParallelGroup(GroupLayout.TRAILING), l.createParallelGroup(GroupLayout.LEADING),
            l.createParallelGroup(GroupLayout.TRAILING), l.createParallelGroup(GroupLayout.LEADING)};
        GroupLayout.SequentialGroup vertical = l.createSequentialGroup();
        for (Component[] linha : linhas) {
            GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.BASELINE);
            for (int c = 0; c < 4; c++) {
                if (linha[c] != null) {
                    // Label columns (even indexes) are fixed at their preferred size. Field
                    // columns (odd indexes) default to 160 pixels wide and stretch with the panel.
                    colunas[c].add(linha[c], GroupLayout.PREFERRED_SIZE, c % 2 == 0 ? GroupLayout.DEFAULT_SIZE : 160, c % 2 == 0 ? GroupLayout.PREFERRED_SIZE : Short.MAX_VALUE);
                    v.add(linha[c], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            vertical.add(v).addPreferredGap(LayoutStyle.RELATED);
        }
        l.setHorizontalGroup(l.createSequentialGroup().add(colunas[0]).addPreferredGap(LayoutStyle.RELATED).add(colunas[1])
            .addPreferredGap(LayoutStyle.UNRELATED).add(colunas[2]).addPreferredGap(LayoutStyle.RELATED).add(colunas[3]));
        l.setVerticalGroup(vertical);

        JScrollPane scrlItem = new JScrollPane(tblItem);
        GroupLayout c = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(c);
        c.setHorizontalGroup(c.createSequentialGroup().addContainerGap()
            .add(c.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .add(c.createSequentialGroup().add(lblAlterar).addPreferredGap(LayoutStyle.RELATED).add(lblSalvarItem)
                    .addPreferredGap(LayoutStyle.RELATED).add(lblCancelarItem).addPreferredGap(LayoutStyle.RELATED).add(lblRemover)
                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(lblTotal)))
            .addContainerGap());
        c.setVerticalGroup(c.createSequentialGroup().addContainerGap()
            .add(pnlCorpo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(scrlItem, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(c.createParallelGroup(GroupLayout.BASELINE).add(lblAlterar).add(lblSalvarItem).add(lblCancelarItem).add(lblRemover).add(lblTotal))
            .addContainerGap());
        add(pnlCentro, BorderLayout.CENTER);

        JPanel pnlBaixo = new JPanel();
        pnlBaixo.setBackground(new Color(255, 255, 255));
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The form closes only when salvarCompra returns true. On failure it stays open
                // with the typed values.
                if (salvarCompra()) {
                    fechar();
                }
            }
        });
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes without saving, though fechar still runs the callback.
                fechar();
            }
        });
        pnlBaixo.add(btnSalvar);
        pnlBaixo.add(btnCancelar);
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private EddyLinkLabel lblAlterar;
    private EddyLinkLabel lblCancelarItem;
    private JLabel lblFornecedor;
    private EddyLinkLabel lblRemover;
    private EddyLinkLabel lblSalvarItem;
    private JLabel lblTotal;
    private JPanel pnlCorpo;
    private JTable tblItem;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private JTextField txtFornecedor;
    private EddyNumericField txtRcms;
}
