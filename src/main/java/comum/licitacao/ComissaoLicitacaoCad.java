/*
 * Edits a licitação commission and its member list, working directly on the EddyConnection passed
 * in. When a key is given, preencher loads the header and members, and idMembros keeps each
 * member's ID_MEMBRO aligned with its grid row. New members are added with a null id. Additions
 * and removals stay in memory until salvarComissao writes the header, after which salvarMembros
 * deletes, updates and inserts members to match the grid. The same call then commits, or rolls
 * back and restores the ids.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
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
 * Formulário de uma comissão de licitação do tribunal (LICITACAO_COMISSAO_SYRIRIA: ID_COMISSAO,
 * ID_ORGAO, TIPO_COMISSAO, datas do ato de designação) com a grade dos seus membros
 * (LICITACAO_MEMBRO_COMISSAO). Grava na conexão recebida; os membros mantêm o ID_MEMBRO, ao qual
 * os processos se ligam.
 */
public class ComissaoLicitacaoCad extends ModeloCadastro {

    /**
     * Every read and write in the form goes through this connection. Commit and rollback happen
     * only in salvarComissao.
     */
    private final EddyConnection transacao;
    private final String id_orgao;
    /**
     * Null while the commission has never been saved, which makes salvarComissao insert. It is set
     * after a successful commit, so later saves update instead.
     */
    private String id_comissao;
    private Callback callback;
    private EddyTableModel mdlMembro;
    /** ID_MEMBRO de cada linha da grade (null = membro novo). */
    private final List<Integer> idMembros = new ArrayList<Integer>();

    public ComissaoLicitacaoCad(Acesso acesso, EddyConnection transacao, String[] chave, String id_orgao, int id_exercicio) {
        super(acesso);
        this.transacao = transacao;
        this.id_orgao = id_orgao;
        initComponents();
        iniciarTabela();
        if (chave != null) {
            // Strips the quotes the key arrives with, so a value such as 'C01' becomes C01 for the
            // parameterized queries. The code is then locked because it is the record's key.
            id_comissao = chave[0].replace("'", "");
            txtCodigo.setText(id_comissao);
            txtCodigo.setEditable(false);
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

    /**
     * Binds the values from index 1 and returns the number of affected rows. The statement is
     * closed on return.
     */
    private int executar(String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = transacao.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            return ps.executeUpdate();
        }
    }

    /**
     * Returns 0 when the query yields no row, which COUNT(*) never does but a plain SELECT could.
     */
    private int primeiroInt(String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = transacao.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        }
    }

    private static java.sql.Date data(EddyFormattedTextField campo) {
        return Util.parseBrStrToSqlDate(campo.getText());
    }

    /**
     * An empty date, checked after the mask is removed, is accepted. Any other text must parse,
     * and a null from the parse counts as invalid.
     */
    private static boolean dataVaziaOuValida(EddyFormattedTextField campo) {
        return Util.desmascarar(campo.getMask(), campo.getText()).trim().isEmpty() || data(campo) != null;
    }

    private void iniciarTabela() {
        // Uses the EddyTableModel created with the table in initComponents, so this must run after
        // initComponents.
        mdlMembro = (EddyTableModel) tblMembro.getModel();
        String[] titulos = {"Nome", "CPF/CNPJ", "Atribuição", "Cargo", "Natureza do cargo"};
        int[] tamanhos = {250, 110, 120, 150, 120};
        for (String t : titulos) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(t);
            c.setAlign(SwingConstants.LEFT);
            mdlMembro.addColumn(c);
        }
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // Widths are indexed by the table's column count, which equals the five titles just added.
        for (int i = 0; i < tblMembro.getColumnModel().getColumnCount(); i++) {
            tblMembro.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblMembro.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
        }
    }

    private void preencher() {
        try (PreparedStatement ps = transacao.prepareStatement("SELECT TIPO_COMISSAO, DATA_PUBLICACAO, DATA_INICIO, DATA_FINAL "
                + "FROM LICITACAO_COMISSAO_SYRIRIA WHERE ID_COMISSAO = ?")) {
            ps.setString(1, id_comissao);
            ResultSet rs = ps.executeQuery();
            // When no row matches the code, the header fields stay empty and only the member query
            // below runs.
            if (rs.next()) {
                txtTipo.setText(Util.extrairStr(rs.getString(1)));
                txtPublicacao.setText(Util.parseSqlToBrDate(rs.getDate(2)));
                txtInicio.setText(Util.parseSqlToBrDate(rs.getDate(3)));
                txtFinal.setText(Util.parseSqlToBrDate(rs.getDate(4)));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar a comissão.", e);
        }
        try (PreparedStatement ps = transacao.prepareStatement("SELECT ID_MEMBRO, NOME, DOCUMENTO, ATRIBUICAO, CARGO, NATUREZA_CARGO "
                + "FROM LICITACAO_MEMBRO_COMISSAO WHERE ID_COMISSAO = ? ORDER BY ID_MEMBRO")) {
            ps.setString(1, id_comissao);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Loaded members get their database id, so salvarMembros updates them rather than
                // inserting copies.
                idMembros.add(rs.getInt(1));
                EddyTableModel.Row r = mdlMembro.addRow();
                for (int i = 0; i < 5; i++) {
                    r.setCellData(i, Util.extrairStr(rs.getString(i + 2)));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar os membros.", e);
        }
    }

    /** O documento, quando informado, deve ser um CPF ou CNPJ válido (o tribunal o confere). */
    private void adicionarMembro() {
        String documento = txtDocumento.getText().trim();
        if (txtNome.getText().trim().isEmpty() || txtAtribuicao.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o nome e a atribuição do membro!");
            return;
        }
        if (!documento.isEmpty() && !Util.cpfValido(documento) && !Util.cnpjValido(documento)) {
            Util.mensagemAlerta("CPF/CNPJ inválido!");
            txtDocumento.requestFocus();
            return;
        }
        // A null id marks the row as new, so salvarMembros inserts it and gives it an id.
        idMembros.add(null);
        EddyTableModel.Row r = mdlMembro.addRow();
        r.setCellData(0, txtNome.getText().trim());
        r.setCellData(1, documento);
        r.setCellData(2, txtAtribuicao.getText().trim());
        r.setCellData(3, txtCargo.getText().trim());
        r.setCellData(4, txtNatureza.getText().trim());
        mdlMembro.fireTableDataChanged();
        txtNome.setText("");
        txtDocumento.setText("");
        txtAtribuicao.setText("");
        txtCargo.setText("");
        txtNatureza.setText("");
        txtNome.requestFocus();
    }

    private void removerMembro() {
        int linha = tblMembro.getSelectedRow();
        if (linha == -1) {
            Util.mensagemAlerta("Selecione um membro!");
            return;
        }
        // Removes the member only from memory. Because its id is no longer in idMembros,
        // salvarMembros deletes it at the next save.
        idMembros.remove(linha);
        mdlMembro.removeRow(linha);
    }

    /**
     * Confere os dados e grava comissão e membros numa só transação; true quando gravou. Código e
     * tipo são obrigatórios, as datas devem ser válidas e o fim do ato não pode anteceder o início.
     */
    public boolean salvarComissao() {
        String codigo = txtCodigo.getText().trim();
        // Header checks run before any SQL, so a rejected save touches neither the connection nor
        // idMembros.
        if (codigo.isEmpty() || txtTipo.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o código e o tipo da comissão!");
            return false;
        }
        if (!dataVaziaOuValida(txtPublicacao) || !dataVaziaOuValida(txtInicio) || !dataVaziaOuValida(txtFinal)) {
            Util.mensagemAlerta("Data inválida!");
            return false;
        }
        // Compared only when both dates are filled. For example, a start of 10/03 and an end of
        // 01/03 is rejected. Equal dates pass because before is strict.
        if (data(txtInicio) != null && data(txtFinal) != null && data(txtFinal).before(data(txtInicio))) {
            Util.mensagemAlerta("A data final é anterior à data de início!");
            return false;
        }
        // Snapshot taken before salvarMembros replaces null ids with new ones. It lets a failed
        // save put the rows back to new.
        List<Integer> idsAntes = new ArrayList<Integer>(idMembros);
        try {
            if (id_comissao == null) {
                // Only a new commission is checked for a duplicate code. The check runs inside the
                // same connection before the insert.
                if (primeiroInt("SELECT COUNT(*) FROM LICITACAO_COMISSAO_SYRIRIA WHERE ID_COMISSAO = ?", codigo) > 0) {
                    Util.mensagemAlerta("Comissão já cadastrada!");
                    return false;
                }
                executar("INSERT INTO LICITACAO_COMISSAO_SYRIRIA (ID_COMISSAO, ID_ORGAO, TIPO_COMISSAO, DATA_PUBLICACAO, DATA_INICIO, DATA_FINAL) "
                        + "VALUES (?, ?, ?, ?, ?, ?)", codigo, id_orgao, txtTipo.getText().trim(), data(txtPublicacao), data(txtInicio), data(txtFinal));
            } else {
                executar("UPDATE LICITACAO_COMISSAO_SYRIRIA SET TIPO_COMISSAO = ?, DATA_PUBLICACAO = ?, DATA_INICIO = ?, DATA_FINAL = ? "
                        + "WHERE ID_COMISSAO = ?", txtTipo.getText().trim(), data(txtPublicacao), data(txtInicio), data(txtFinal), codigo);
            }
            // Members are written after the header, in the same transaction, so the commit stores
            // both or neither.
            salvarMembros(codigo);
            transacao.commit();
            id_comissao = codigo;
            return true;
        } catch (Exception e) {
            idMembros.clear();
            // Restores the ids, so rows inserted in the rolled-back attempt are treated as new
            // again on the next save.
            idMembros.addAll(idsAntes);
            try {
                transacao.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar a comissão.", e);
            return false;
        }
    }

    /** Exclui os membros tirados da grade, altera os que ficaram e inclui os novos. */
    private void salvarMembros(String codigo) throws SQLException {
        // Reads the ids stored in the database for this commission and compares them with the ids
        // still in the grid.
        List<Integer> gravados = new ArrayList<Integer>();
        try (PreparedStatement ps = transacao.prepareStatement("SELECT ID_MEMBRO FROM LICITACAO_MEMBRO_COMISSAO WHERE ID_COMISSAO = ?")) {
            ps.setString(1, codigo);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                gravados.add(rs.getInt(1));
            }
        }
        for (Integer id : gravados) {
            // A stored id missing from idMembros was removed from the grid, so its row is deleted.
            // For example, stored 3, 4, 5 with a grid of 3 and 5 deletes 4.
            if (!idMembros.contains(id)) {
                executar("DELETE FROM LICITACAO_MEMBRO_COMISSAO WHERE ID_MEMBRO = ?", id);
            }
        }
        for (int i = 0; i < idMembros.size(); i++) {
            Object[] v = new Object[5];
            for (int c = 0; c < 5; c++) {
                // Reads the five cells of grid row i in column order: name, document, atribuição,
                // cargo and natureza.
                v[c] = Util.extrairStr(mdlMembro.getRow(i).getCell(c).getData());
            }
            if (idMembros.get(i) == null) {
                // The next id is the highest ID_MEMBRO in the whole table plus 1, or 1 when the
                // table is empty. With ids 1, 2 and 7 stored, two new members get 8 and then 9,
                // because each insert runs before the next query.
                int id = primeiroInt("SELECT COALESCE(MAX(ID_MEMBRO), 0) + 1 FROM LICITACAO_MEMBRO_COMISSAO");
                executar("INSERT INTO LICITACAO_MEMBRO_COMISSAO (ID_MEMBRO, ID_COMISSAO, NOME, DOCUMENTO, ATRIBUICAO, CARGO, NATUREZA_CARGO) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?)", id, codigo, v[0], v[1], v[2], v[3], v[4]);
                // Stores the new id in the row, so a later save in the same form updates this
                // member instead of inserting it again.
                idMembros.set(i, id);
            } else {
                executar("UPDATE LICITACAO_MEMBRO_COMISSAO SET NOME = ?, DOCUMENTO = ?, ATRIBUICAO = ?, CARGO = ?, NATUREZA_CARGO = ? "
                        + "WHERE ID_MEMBRO = ?", v[0], v[1], v[2], v[3], v[4], idMembros.get(i));
            }
        }
    }

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        l.setFont(new Font("Dialog", 1, 11));
        return l;
    }

    private EddyFormattedTextField campoData(String coluna) {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setName(coluna);
        f.setFont(new Font("Dialog", 0, 11));
        // The mask fixes the text as dd/MM/yyyy. An untouched field is what dataVaziaOuValida
        // treats as empty after unmasking.
        f.setMask("##/##/####");
        return f;
    }

    private static JTextField campo(String coluna) {
        JTextField f = new JTextField();
        f.setName(coluna);
        return f;
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel();
        JLabel lblTitulo = new JLabel("Comissão de Licitação");
        JSeparator jSeparator1 = new JSeparator();
        JPanel pnlCorpo = new JPanel();
        JLabel lblCodigo = rotulo("Código:");
        JLabel lblTipo = rotulo("Tipo de comissão:");
        JLabel lblPublicacao = rotulo("Publicação do ato:");
        JLabel lblInicio = rotulo("Início:");
        JLabel lblFinal = rotulo("Término:");
        JLabel lblNome = rotulo("Nome:");
        JLabel lblDocumento = rotulo("CPF/CNPJ:");
        JLabel lblAtribuicao = rotulo("Atribuição:");
        JLabel lblCargo = rotulo("Cargo:");
        JLabel lblNatureza = rotulo("Natureza do cargo:");
        // Fields are named after their table columns. This form reads and writes them by explicit
        // SQL rather than through these names.
        txtCodigo = campo("ID_COMISSAO");
        txtTipo = campo("TIPO_COMISSAO");
        txtPublicacao = campoData("DATA_PUBLICACAO");
        txtInicio = campoData("DATA_INICIO");
        txtFinal = campoData("DATA_FINAL");
        txtNome = campo("NOME");
        txtDocumento = campo("DOCUMENTO");
        txtAtribuicao = campo("ATRIBUICAO");
        txtCargo = campo("CARGO");
        txtNatureza = campo("NATUREZA_CARGO");
        JButton btnAdicionar = new JButton("Adicionar");
        EddyLinkLabel lblRemover = new EddyLinkLabel();
        JScrollPane scrlMembro = new JScrollPane();
        tblMembro = new JTable(new EddyTableModel());
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator2 = new JSeparator();
        JButton btnSalvarFechar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setForeground(new Color(0, 102, 51));
        jSeparator1.setForeground(new Color(0, 102, 0));
        pnlTopo.setLayout(new BorderLayout());
        pnlTopo.add(lblTitulo, BorderLayout.CENTER);
        pnlTopo.add(jSeparator1, BorderLayout.SOUTH);
        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        btnAdicionar.setFont(new Font("Dialog", 0, 11));
        btnAdicionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adicionarMembro();
            }
        });
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The click acts on the selected row. The link is never disabled, so
                // removerMembro's own selection check is the only guard.
                removerMembro();
            }
        });
        scrlMembro.setViewportView(tblMembro);

        GroupLayout l = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(l);
        l.setHorizontalGroup(l.createParallelGroup(GroupLayout.LEADING)
            .add(l.createSequentialGroup().addContainerGap()
                .add(l.createParallelGroup(GroupLayout.LEADING)
                    .add(l.createSequentialGroup()
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblCodigo).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblTipo).add(txtTipo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblPublicacao).add(txtPublicacao, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblInicio).add(txtInicio, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblFinal).add(txtFinal, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                    .add(l.createSequentialGroup()
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblNome).add(txtNome, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblDocumento).add(txtDocumento, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblAtribuicao).add(txtAtribuicao, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblCargo).add(txtCargo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblNatureza).add(txtNatureza, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnAdicionar))
                    .add(scrlMembro, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, lblRemover))
                .addContainerGap()));
        l.setVerticalGroup(l.createParallelGroup(GroupLayout.LEADING)
            .add(l.createSequentialGroup().addContainerGap()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblCodigo).add(lblTipo).add(lblPublicacao).add(lblInicio).add(lblFinal))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtTipo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtPublicacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFinal, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblNome).add(lblDocumento).add(lblAtribuicao).add(lblCargo).add(lblNatureza))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtAtribuicao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtCargo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtNatureza, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionar))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlMembro, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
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
                // The form closes only after a successful commit. On failure it stays open with
                // the grid and ids as they were before the attempt.
                if (salvarComissao()) {
                    fechar();
                }
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes without saving. Changes to the member grid since the last save are lost.
                fechar();
            }
        });
        GroupLayout b = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(b);
        b.setHorizontalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(b.createSequentialGroup().addContainerGap().add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        b.setVerticalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(b.createSequentialGroup().add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(b.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnCancelar)).addContainerGap()));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private JTable tblMembro;
    private JTextField txtAtribuicao;
    private JTextField txtCargo;
    private JTextField txtCodigo;
    private JTextField txtDocumento;
    private EddyFormattedTextField txtFinal;
    private EddyFormattedTextField txtInicio;
    private JTextField txtNatureza;
    private JTextField txtNome;
    private EddyFormattedTextField txtPublicacao;
    private JTextField txtTipo;
}
