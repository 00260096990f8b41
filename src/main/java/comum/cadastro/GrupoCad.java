/*
 * Edits one ESTOQUE_GRUPO row together with its list of sub-elements in ESTOQUE_GRUPO_SUBELEMENTO,
 * through a Swing panel built on the inherited registration model. The constructor builds the
 * widgets and fills the three combos. For a new group it proposes the next code; for an existing
 * one it loads the group, its sub-element rows and its checkbox. The grid runs as a small state
 * machine in statusGrid (NAVEGACAO, INSERCAO, ALTERACAO), where posicaoEdicao marks the row in
 * work and chaveValorItem holds, row for row, the ID_GRUPO and ID_REGDESPESA pair that the UPDATE
 * and DELETE statements need. Sub-element changes go straight to the database, so a new group is
 * written first, giving it an ID_GRUPO that its items can reference.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Header fields are validated by the salvar override and extended by camposExtrasSalvar. The
 * sub-element grid is handled entirely by the private methods below, which share the grid fields.
 */
public class GrupoCad extends ModeloCadastro {

    /**
     * Database access used for every query and statement in this form; the same object is also
     * given to the superclass.
     */
    private Acesso acesso;
    /**
     * One-element array holding the ID_GRUPO of the group in work, as a string. novoRegistro sets
     * it to null and permitirCadastroItem fills it once a new group is stored. Every sub-element
     * statement reads chave_valor[0], so item work on a new group must go through
     * permitirCadastroItem first.
     */
    private String[] chave_valor;
    /**
     * Optional hook run by fechar just before the superclass closes the form.
     */
    private Callback callback;
    /**
     * When false, the constructor makes the description field read-only.
     */
    private boolean cadgrupo;
    /**
     * When true, preencherSubGrupoSyriria lists only sub-groups whose GRUPO_SYRIRIA is 7.
     */
    private boolean patrimonio;
    /**
     * Model behind tblPrincipal, with a single sub-element column. iniciarTabela replaces it, so
     * any reference taken earlier goes stale after novoRegistro.
     */
    private EddyTableModel eddyModel;
    /**
     * Combo used as the cell editor of the grid column. The id of its selected CampoValor is the
     * ID_REGDESPESA that salvarItem writes and isItemUnico checks.
     */
    private JComboBox edtSubelemento;
    /**
     * Current grid mode. It decides which link labels are enabled and which branch salvarItem,
     * cancelarItem and removerItem take.
     */
    private StatusGrid statusGrid;
    /**
     * Index of the row being inserted, changed or removed. The same index is used in eddyModel and
     * in chaveValorItem, so both must keep their rows in the same order.
     */
    private int posicaoEdicao;
    /**
     * Copy of the row's cell data taken by alterarItem before editing; cancelarItem and
     * removerItem copy it back to undo an alteration.
     */
    private EddyTableModel.Row linhaAntiga;
    //Vetores que serão usados para salvar alterações atraves da grid
    private Vector chaveValorItem = new Vector();
    //A matriz de string chaveItem se refere aos campos do banco
    private String[] chaveItem = new String[]{"ID_GRUPO", "ID_REGDESPESA"};
    /**
     * Year filter: the id_exercicio value is placed into the sub-element and sub-group queries.
     */
    private int id_exercicio;
    /**
     * Set to TipoOperacao.insercao when novoRegistro starts a new group.
     */
    private TipoOperacao operacao;
    public EddyLinkLabel labAjuda1;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JCheckBox cbIncorpora;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAlterar;
    public EddyLinkLabel labCancelar;
    public EddyLinkLabel labInserir;
    public EddyLinkLabel labRemover;
    public EddyLinkLabel labSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTable tblPrincipal;
    private EddyNumericField txtCodigo;
    private JTextField txtNome;
    private EddyNumericField txtPorcResidual;
    private JComboBox txtSubGrupo;
    private JComboBox txtSubGrupoSyriria;
    private EddyNumericField txtVLResidual;
    private EddyNumericField txtValor1;

    /**
     * NAVEGACAO enables Inserir, Alterar and Remover. INSERCAO and ALTERACAO enable only Salvar
     * and Cancelar, so only one row is edited at a time.
     */
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }

    /**
     * Creates new form GrupoCad
     */
    public GrupoCad(Acesso acesso, String[] chave_valor, boolean cadgrupo, boolean patrimonio, int id_exercicio) {
        // The superclass receives the table name and its key column. initComponents must run
        // before any later step, because all of them touch widgets it creates.
        super(acesso, "ESTOQUE_GRUPO", new String[]{"ID_GRUPO"}, chave_valor);
        initComponents();
        this.requestFocus();
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.cadgrupo = cadgrupo;
        this.patrimonio = patrimonio;
        this.id_exercicio = id_exercicio;
        setRoot(pnlCorpo);
        if (!cadgrupo) {
            txtNome.setEditable(false);
        }
        // iniciarTabela must come before preencherCombos, because it creates edtSubelemento, the
        // combo that preencherSubElemento fills.
        iniciarTabela();
        preencherCombos();
        // New group: the fields are cleared and the code is proposed as the highest ID_REAL plus
        // one. For example, a highest code of 41 gives 42. The field stays disabled, and salvar
        // still checks that the code is free.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            txtCodigo.setEnabled(false);
            String sql = "SELECT MAX(ID_REAL) FROM ESTOQUE_GRUPO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            int grupo = qry.getInt(1) + 1;
            txtCodigo.setText(Util.extrairStr(grupo));
        } else {
            inserirValoresCampos();
            txtCodigo.setEnabled(false);
            preencherTabela();
            btnIncluir.setVisible(false);
            selecionarChecks();
        }
    }

    /**
     * Se for uma inserção, valida e salva o grupo no banco para permitir o
     * cadastro de sub-elementos; retorna false se a validação ou a gravação
     * falhar. Fora de uma inserção retorna true.
     */
    public boolean permitirCadastroItem() {
        if (isInsercao()) {
            if (salvar()) {
                // The INSERT text comes from the inherited getSqlInsercao. It runs only after
                // salvar has accepted the fields, and it is printed before it runs.
                String sql = getSqlInsercao();
                System.out.println("SQL de insercao do grupo de estoque:" + sql);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar grupo de estoque!", acesso.getUltimaMensagem());
                    return false;
                }
                // From here on the form edits the stored group, found by its code (salvar made
                // sure it is unique), so later saves update it instead of inserting it again.
                try (PreparedStatement ps = acesso.prepareStatement("SELECT ID_GRUPO FROM ESTOQUE_GRUPO WHERE ID_REAL = ?")) {
                    ps.setString(1, txtCodigo.getText());
                    ResultSet qry = ps.executeQuery();
                    // If no row matches, the ResultSet has no current row and getString throws
                    // SQLException. The catch below turns that into a false result.
                    qry.next();
                    setChaveValor(chave_valor = new String[]{qry.getString(1)});
                } catch (SQLException e) {
                    Util.erro("Falha ao salvar grupo de estoque!", e);
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Entry point from the Inserir link: the group must be stored, or be stored now, before a row
     * is added.
     */
    private void inserirItem() {
        inserirItem(false);
    }

    /**
     * With forcado true the group save check is skipped. Any row still being inserted or changed
     * is cancelled first: an unsaved new row is dropped and a changed row is restored. The new row
     * is then appended, so posicaoEdicao is the last index. For example, with 3 rows,
     * posicaoEdicao becomes 3. No key is added to chaveValorItem until salvarItem succeeds in
     * INSERCAO.
     */
    private void inserirItem(boolean forcado) {
        if (!forcado && !permitirCadastroItem()) {
            return;
        }
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem();
        }
        EddyTableModel.Row row = eddyModel.addRow();
        posicaoEdicao = eddyModel.getRowCount() - 1;
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowBackground(Color.BLUE);
        row.setRowForeground(Color.WHITE);
        tblPrincipal.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblPrincipal.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        // Focus goes to the editor combo and then to the table, so typing starts in the new row.
        edtSubelemento.requestFocus();
        tblPrincipal.requestFocus();
    }

    /**
     * Needs a selected row. Its cells are copied into linhaAntiga so that cancelling can restore
     * them, and the row is then marked editable and highlighted like a new one.
     */
    private void alterarItem() {
        if (tblPrincipal.getSelectedRow() != -1) {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblPrincipal.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            row.setRowEditable(true);
            row.setRowBackground(Color.BLUE);
            row.setRowForeground(Color.WHITE);
            tblPrincipal.setEditingRow(posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblPrincipal.requestFocus();
            // The editor combo is set to the row's stored ID_REGDESPESA, so editing starts from
            // the current sub-element and not from whatever the combo last held.
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
            Util.selecionarItemCombo(chave[1], edtSubelemento);
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Método que valida o item antes de salva-lo verificando se esse
     * subelemento ja se encontra cadastrado, se estiver ele retorna false.
     */
    private boolean isItemUnico() {
        String id_regdespesa = ((CampoValor) edtSubelemento.getSelectedItem()).getId();
        // When altering, keeping the row's own sub-element is accepted without a query, because
        // the row itself would otherwise be counted as a duplicate.
        if (statusGrid == StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
            if (chave[1].equals(id_regdespesa)) {
                return true;
            }
        }
        // Counts rows of this group that already use the chosen sub-element. For example, group 15
        // with sub-element 230 is rejected if any such row exists.
        String sql = "SELECT COUNT(ID_GRUPO) FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_GRUPO = " + chave_valor[0] + " AND ID_REGDESPESA = " + id_regdespesa;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (qry.getInt(1) != 0) {
            Util.mensagemAlerta("Esse sub-elemento já está cadastrado no grupo de estoque!");
            return false;
        }
        return true;
    }

    /**
     * The selection check runs first, because isItemUnico casts and reads the selected item and
     * would fail on an empty selection.
     */
    private boolean podeSalvarItem() {
        if (edtSubelemento.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um sub-elemento!");
            return false;
        }
        if (!isItemUnico()) {
            return false;
        }
        return true;
    }

    /**
     * The query returns the display text followed by the two key columns. chaveItem and
     * chaveValorItem go to preencherGrid, and the rest of this class reads back one String array
     * per grid row, holding ID_GRUPO and ID_REGDESPESA in that order.
     */
    private void preencherTabela() {
        String sql = "SELECT D.ID_DESPESA || ' - ' || D.NOME, GS.ID_GRUPO, GS.ID_REGDESPESA FROM ESTOQUE_GRUPO_SUBELEMENTO GS\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = GS.ID_REGDESPESA\n"
                + "WHERE GS.ID_GRUPO = " + chave_valor[0];
        // A fresh vector keeps keys from an earlier load from shifting the row indexes.
        chaveValorItem = new Vector();
        //Filtro externo para mascarar o sub-elemento
        eddyModel.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                return Util.mascarar(Despesa.mascara + '*', Util.extrairStr(val));
            }
        });
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveItem, chaveValorItem);
        eddyModel.removeExternarFilter(0);
    }

    /**
     * Stopping the cell editor commits the combo choice into the cell. When no editing is active,
     * getCellEditor returns null and the exception is ignored.
     */
    private void salvarItem() {
        try {
            tblPrincipal.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        // permitirCadastroItem runs first, so a brand-new group already has its key in chave_valor
        // before the item statement is built.
        if (permitirCadastroItem() && podeSalvarItem()) {
            String sql = null;
            int id_regdespesa = Integer.parseInt(((CampoValor) edtSubelemento.getSelectedItem()).getId());
            // INSERCAO inserts the pair and places its key at posicaoEdicao. Since the new row was
            // appended, this lines up with the grid row.
            if (statusGrid == StatusGrid.INSERCAO) {
                sql = "INSERT INTO ESTOQUE_GRUPO_SUBELEMENTO (ID_GRUPO, ID_REGDESPESA) VALUES ("
                        + chave_valor[0] + ", " + id_regdespesa + ")";
                System.out.println("SQL para inserir sub-elemento: " + sql);
                String[] chave = new String[chaveItem.length];
                chave[0] = chave_valor[0];
                chave[1] = id_regdespesa + "";
                chaveValorItem.add(posicaoEdicao, chave);
            } else if (statusGrid == StatusGrid.ALTERACAO) {
                String[] chave_item = (String[]) chaveValorItem.get(posicaoEdicao);
                sql = "UPDATE ESTOQUE_GRUPO_SUBELEMENTO SET"
                        + " ID_REGDESPESA = " + id_regdespesa + " WHERE ID_GRUPO = " + chave_item[0] + " AND ID_REGDESPESA = " + chave_item[1];
                chave_item[0] = chave_valor[0];
                chave_item[1] = id_regdespesa + "";
                chaveValorItem.set(posicaoEdicao, chave_item);
                System.out.println("SQL para alterar sub-elemento: " + sql);
            }
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
            }
            // The row loses its highlight and edit flag and the grid returns to NAVEGACAO.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
    }

    /**
     * editCellAt(-1, -1) stops any active cell editing before the row is removed or restored.
     * Every state other than ALTERACAO removes the row at posicaoEdicao, which in INSERCAO is the
     * unsaved new row.
     */
    private void cancelarItem() {
        tblPrincipal.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Only in NAVEGACAO is confirmation asked and the row deleted from the database. Option 0 is
     * "Sim"; "Não" returns before the grid changes.
     */
    private void removerItem() {
        if (statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO) {
            String[] opcoes = {"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
                // The delete uses the stored pair of the selected row. On success that pair leaves
                // chaveValorItem, keeping it aligned with the grid row removed below.
                String[] chave = (String[]) chaveValorItem.get(posicaoEdicao = tblPrincipal.getSelectedRow());
                String sql = "DELETE FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_GRUPO = "
                        + chave[0] + " AND ID_REGDESPESA = " + chave[1];
                System.out.println("SQL para remover sub-elemento: " + sql);
                if (acesso.executarSQL(sql)) {
                    chaveValorItem.remove(posicaoEdicao);
                } else {
                    Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
                }
            } else {
                return;
            }
        }
        // From here on the steps match cancelarItem. After a delete the row is removed, and in
        // INSERCAO or ALTERACAO the edit is undone without touching the database.
        tblPrincipal.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Stores the mode and sets the five link labels to match it.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            // INSERCAO has no break and falls into ALTERACAO, which sets the same five flags, so
            // both modes end with only Salvar and Cancelar enabled.
            case INSERCAO:
                labInserir.setEnabled(false);
                labAlterar.setEnabled(false);
                labSalvar.setEnabled(true);
                labCancelar.setEnabled(true);
                labRemover.setEnabled(false);
            case ALTERACAO:
                labInserir.setEnabled(false);
                labAlterar.setEnabled(false);
                labSalvar.setEnabled(true);
                labCancelar.setEnabled(true);
                labRemover.setEnabled(false);
                break;
            case NAVEGACAO:
                labInserir.setEnabled(true);
                labAlterar.setEnabled(true);
                labSalvar.setEnabled(false);
                labCancelar.setEnabled(false);
                labRemover.setEnabled(true);
                break;
        }
    }

    /**
     * Each call builds a new editor combo and a new model with one integer-typed column, then
     * attaches the combo as the column's editor. Callers must refill edtSubelemento afterwards, as
     * the constructor and novoRegistro both do.
     */
    private void iniciarTabela() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        edtSubelemento = new javax.swing.JComboBox();
        eddyModel = new EddyTableModel();
        tblPrincipal.setModel(eddyModel);
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Sub-elemento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);
        tblPrincipal.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtSubelemento));
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(new EddyTableCellRenderer());
        instalarListenersEditores();
    }

    private void instalarListenersEditores() {
    }

    /**
     * The callback runs before the superclass closes, so whoever registered it is told the form is
     * ending.
     */
    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs after Salvar & Novo succeeds. It clears the key so the form is in insert mode again,
     * starts a new transaction and clears the fields. It then proposes the next code from
     * MAX(ID_REAL), rebuilds the grid and refills only the sub-element combo, the one combo
     * iniciarTabela recreates.
     */
    private void novoRegistro() {
        setChaveValor(chave_valor = null);
        novaTransacao();
        Util.limparCampos(pnlCorpo);
        operacao = TipoOperacao.insercao;
        String sql = "SELECT MAX(ID_REAL) FROM ESTOQUE_GRUPO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        int grupo = qry.getInt(1) + 1;
        txtCodigo.setText(Util.extrairStr(grupo));
        txtNome.requestFocus();
        iniciarTabela();
        preencherSubElemento();
    }

    /**
     * Preenche o combo de sub-grupos padrão; no controle de patrimônio só
     * aparecem os sub-grupos do grupo 7.
     */
    private void preencherSubGrupoSyriria() {
        String sql = "SELECT ID_SUB_GRUPOAUDESP, NOME FROM ESTOQUE_SUB_GRUPO_SYRIRIA ";
        if (patrimonio) {
            // In patrimony mode only sub-groups whose GRUPO_SYRIRIA is 7 are listed.
            sql += "WHERE GRUPO_SYRIRIA IN (7)";
        }
        // Rows are ordered by sub-group id, so the combo lists them in code order.
        String ordem = "ORDER BY ID_SUB_GRUPOAUDESP";
        Vector matriz = acesso.getMatrizPura(sql + ordem);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // The label is the id padded with the "00" pattern, then the name. For example, id 3
            // named Bens shows as "03 - Bens". The id string becomes the item's key.
            txtSubGrupoSyriria.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], lin[0].toString()));
        }
    }

    /**
     * Lists the plan accounts linked to ESTOQUE_GRUPO_SYRIRIA for the year in id_exercicio, sorted
     * by account name.
     */
    private void preencherSubGrupo() {
        String sql = "SELECT pc.id_plano, pc.nome, e.id_exercicio FROM ESTOQUE_GRUPO_SYRIRIA e\n"
                + "\n"
                + "inner join contabil_plano_conta pc on pc.id_regplano = e.id_regplano and e.id_exercicio = pc.id_exercicio\n"
                + " where e.id_exercicio = " + (id_exercicio);

        String ordem = " ORDER BY NOME";
        Vector matriz = acesso.getMatrizPura(sql + ordem);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            String id = "";
            // A null account id gives an empty key, not the text "null".
            if (lin[0] == null) {
                id = "";
            } else {
                id = Util.extrairStr(lin[0]);
            }
            // A blank entry is inserted before the first account, so index 0 means no sub-group;
            // salvar relies on this when it tests for an index greater than 0. If no account
            // exists, the combo stays empty with no blank entry.
            if (i == 0) {
                txtSubGrupo.addItem(new CampoValor("", ""));
                txtSubGrupo.addItem(new CampoValor(Util.extrairStr(lin[1]), id.toString()));
            } else {
                txtSubGrupo.addItem(new CampoValor(Util.extrairStr(lin[1]), id.toString()));
            }
        }
        // The combo starts with nothing selected.
        txtSubGrupo.setSelectedIndex(-1);
    }

    /**
     * Lists expense rows of level 6 for the year. Each label is the masked ID_DESPESA plus the
     * name, and each key is ID_REGDESPESA, the value that salvarItem stores.
     */
    private void preencherSubElemento() {
        String sql = "SELECT DISTINCT ID_DESPESA, NOME, ID_REGDESPESA \n"
                + "FROM CONTABIL_DESPESA \n"
                + "WHERE NIVEL = 6\n"
                + "AND ID_EXERCICIO = " + id_exercicio;

        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            edtSubelemento.addItem(new CampoValor(Util.mascarar(Despesa.mascara + '*', Util.extrairStr(lin[0])) + " - " + lin[1], lin[2].toString()));
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        txtNome = new JTextField();
        txtCodigo = new EddyNumericField();
        jLabel11 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        labRemover = new EddyLinkLabel();
        labCancelar = new EddyLinkLabel();
        labSalvar = new EddyLinkLabel();
        labInserir = new EddyLinkLabel();
        labAlterar = new EddyLinkLabel();
        jLabel12 = new JLabel();
        txtSubGrupoSyriria = new JComboBox();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        txtValor1 = new EddyNumericField();
        txtVLResidual = new EddyNumericField();
        txtPorcResidual = new EddyNumericField();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        txtSubGrupo = new JComboBox();
        cbIncorpora = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Focus reaching the panel goes to the description field through formFocusGained.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setForeground(new Color(0, 102, 153));
        jLabel8.setText("Dados do Grupo");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 153));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 623, Short.MAX_VALUE)
                .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap())
                );
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel6.setText("Código:");

        jLabel7.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel7.setText("Descrição:");

        txtNome.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtNome.setName("NOME"); // NOI18N

        // The code field accepts integers only and has no decimal format. Its name, ID_REAL, is
        // the column that the constructor, novoRegistro and salvar query.
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("ID_REAL"); // NOI18N
        txtCodigo.setPreferredSize(new Dimension(0, 21));
        txtCodigo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCodigoFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodigoFocusLost(evt);
            }
        });

        jLabel11.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel11.setForeground(new Color(0, 153, 153));
        jLabel11.setText("Informe os Sub-Elementos:");

        // Empty placeholder model, replaced by the table model in iniciarTabela.
        tblPrincipal.setModel(new DefaultTableModel(new Object [][] {

        },
        new String [] {

        }
        ));
        tblPrincipal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrincipal);

        labRemover.setBackground(new Color(255, 255, 255));
        labRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        labRemover.setText("Remover");
        labRemover.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labRemover.setName(""); // NOI18N
        labRemover.setOpaque(false);
        labRemover.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labRemoverMouseClicked(evt);
            }
        });

        labCancelar.setBackground(new Color(255, 255, 255));
        labCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        labCancelar.setText("Cancelar");
        labCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labCancelar.setName(""); // NOI18N
        labCancelar.setOpaque(false);
        labCancelar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labCancelarMouseClicked(evt);
            }
        });

        labSalvar.setBackground(new Color(255, 255, 255));
        labSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        labSalvar.setText("Salvar");
        labSalvar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labSalvar.setName(""); // NOI18N
        labSalvar.setOpaque(false);
        labSalvar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labSalvarMouseClicked(evt);
            }
        });

        labInserir.setBackground(new Color(255, 255, 255));
        labInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        labInserir.setText("Inserir");
        labInserir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labInserir.setName(""); // NOI18N
        labInserir.setOpaque(false);
        labInserir.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labInserirMouseClicked(evt);
            }
        });

        labAlterar.setBackground(new Color(255, 255, 255));
        labAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        labAlterar.setText("Alterar");
        labAlterar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labAlterar.setName(""); // NOI18N
        labAlterar.setOpaque(false);
        labAlterar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAlterarMouseClicked(evt);
            }
        });

        jLabel12.setFont(new Font("Dialog", 0, 10)); // NOI18N
        jLabel12.setText("Sub-Grupo Padrão(VPDs):");

        txtSubGrupoSyriria.setBackground(new Color(250, 250, 250));
        txtSubGrupoSyriria.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtSubGrupoSyriria.setName("ID_SUB_GRUPOAUDESP"); // NOI18N
        txtSubGrupoSyriria.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtSubGrupoSyririaActionPerformed(evt);
            }
        });
        txtSubGrupoSyriria.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtSubGrupoSyririaFocusLost(evt);
            }
        });

        jLabel9.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setForeground(new Color(102, 0, 0));
        jLabel9.setText("Vida Útil (Anos):");

        jLabel10.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel10.setForeground(new Color(102, 0, 0));
        jLabel10.setText("Valor Residual:");

        // The three red fields share the "0.00" format. Their names are VIDA_UTIL, VL_RESIDUAL and
        // PORC_RESIDUAL, and the last two clear each other on key release.
        txtValor1.setForeground(new Color(102, 0, 0));
        txtValor1.setDecimalFormat("0.00");
        txtValor1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtValor1.setName("VIDA_UTIL"); // NOI18N
        txtValor1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtValor1ActionPerformed(evt);
            }
        });
        txtValor1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtValor1KeyPressed(evt);
            }
        });

        txtVLResidual.setForeground(new Color(102, 0, 0));
        txtVLResidual.setDecimalFormat("0.00");
        txtVLResidual.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtVLResidual.setName("VL_RESIDUAL"); // NOI18N
        txtVLResidual.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtVLResidualActionPerformed(evt);
            }
        });
        txtVLResidual.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtVLResidualKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                txtVLResidualKeyReleased(evt);
            }
        });

        txtPorcResidual.setForeground(new Color(102, 0, 0));
        txtPorcResidual.setDecimalFormat("0.00");
        txtPorcResidual.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtPorcResidual.setName("PORC_RESIDUAL"); // NOI18N
        txtPorcResidual.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtPorcResidualActionPerformed(evt);
            }
        });
        txtPorcResidual.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtPorcResidualKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                txtPorcResidualKeyReleased(evt);
            }
        });

        jLabel13.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel13.setForeground(new Color(102, 0, 0));
        jLabel13.setText("Vl. Residual ( % ):");

        jLabel14.setFont(new Font("Dialog", 0, 10)); // NOI18N
        jLabel14.setText("Sub-Grupo(Patrimônio):");

        txtSubGrupo.setBackground(new Color(250, 250, 250));
        txtSubGrupo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtSubGrupo.setName("ID_SUBGRUPO"); // NOI18N
        txtSubGrupo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtSubGrupoActionPerformed(evt);
            }
        });

        // The checkbox holds EXIGE_INCORPORACAO. camposExtrasSalvar saves it as S or N, and
        // selecionarChecks reads it back.
        cbIncorpora.setBackground(new Color(255, 255, 255));
        cbIncorpora.setFont(new Font("Dialog", 0, 11)); // NOI18N
        cbIncorpora.setText("Exige Incorporação");
        cbIncorpora.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbIncorporaActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(1, jScrollPane1)
                .add(1, pnlCorpoLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel12)
                .add(jLabel9)
                .add(jLabel14)
                .add(jLabel7)
                .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(cbIncorpora))
                .add(2, txtNome)
                .add(txtSubGrupo, 0, -1, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(txtValor1, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtVLResidual, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 20, Short.MAX_VALUE)
                .add(jLabel13)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtPorcResidual, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                .add(txtSubGrupoSyriria, 0, -1, Short.MAX_VALUE)))
                .add(1, jLabel11)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(labInserir, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labAlterar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labSalvar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labCancelar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labRemover, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))).addContainerGap())
                );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel6)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(cbIncorpora))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel7)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel9)
                .add(txtValor1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtPorcResidual, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel13)
                .add(jLabel10)
                .add(txtVLResidual, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel12)
                .add(txtSubGrupoSyriria, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtSubGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel14))
                .add(10, 10, 10)
                .add(jLabel11)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(labRemover, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(labCancelar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(labSalvar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(labAlterar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(labInserir, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 623, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 187, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnIncluir)
                .add(btnSalvar)
                .add(btnCancelar))
                .addContainerGap(-1, Short.MAX_VALUE))
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())))
                );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void txtSubGrupoSyririaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtSubGrupoSyririaActionPerformed
    }//GEN-LAST:event_txtSubGrupoSyririaActionPerformed

    private void txtCodigoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodigoFocusLost
    }//GEN-LAST:event_txtCodigoFocusLost

    private void labAlterarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseClicked
    	alterarItem();
    }//GEN-LAST:event_labAlterarMouseClicked

    private void labInserirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labInserirMouseClicked
    	inserirItem();
    }//GEN-LAST:event_labInserirMouseClicked

    private void labSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labSalvarMouseClicked
    	salvarItem();
    }//GEN-LAST:event_labSalvarMouseClicked

    private void labCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labCancelarMouseClicked
    	cancelarItem();

    }//GEN-LAST:event_labCancelarMouseClicked

    private void labRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRemoverMouseClicked
    	removerItem();
    }//GEN-LAST:event_labRemoverMouseClicked

    private void tblPrincipalMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblPrincipalMouseClicked
    }//GEN-LAST:event_tblPrincipalMouseClicked

    private void txtCodigoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtCodigoFocusGained
    }//GEN-LAST:event_txtCodigoFocusGained

    /**
     * Moves focus to the description field whenever the panel itself gains focus.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * If aplicar succeeds, the form resets for another group. If it fails with a message, an error
     * dialog shows it; if it fails with no message, nothing more is shown here.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same outcome handling as Salvar & Novo, except that success closes the form through fechar,
     * which also runs the callback.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Opens the help page for this form.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Grupos");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtValor1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtValor1ActionPerformed
    }//GEN-LAST:event_txtValor1ActionPerformed

    private void txtValor1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValor1KeyPressed
    }//GEN-LAST:event_txtValor1KeyPressed

    private void txtVLResidualActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtVLResidualActionPerformed
    }//GEN-LAST:event_txtVLResidualActionPerformed

    private void txtVLResidualKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtVLResidualKeyPressed
    }//GEN-LAST:event_txtVLResidualKeyPressed

    private void txtPorcResidualActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPorcResidualActionPerformed
    }//GEN-LAST:event_txtPorcResidualActionPerformed

    private void txtPorcResidualKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPorcResidualKeyPressed
    }//GEN-LAST:event_txtPorcResidualKeyPressed

    /**
     * The residual value and the residual percentage are kept exclusive: a non-empty value clears
     * the percentage. For example, typing 150 clears a percentage of 10.
     */
    private void txtVLResidualKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtVLResidualKeyReleased
        if (!txtVLResidual.getText().equals("")) {
            txtPorcResidual.setText("");
        }
    }//GEN-LAST:event_txtVLResidualKeyReleased

    /**
     * The mirror rule: a non-empty percentage clears the residual value.
     */
    private void txtPorcResidualKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtPorcResidualKeyReleased
        if (!txtPorcResidual.getText().equals("")) {
            txtVLResidual.setText("");
        }
    }//GEN-LAST:event_txtPorcResidualKeyReleased

    private void txtSubGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtSubGrupoActionPerformed
    }//GEN-LAST:event_txtSubGrupoActionPerformed

    private void txtSubGrupoSyririaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtSubGrupoSyririaFocusLost
    }//GEN-LAST:event_txtSubGrupoSyririaFocusLost

    private void cbIncorporaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbIncorporaActionPerformed
    }//GEN-LAST:event_cbIncorporaActionPerformed

    @Override
    protected void antesInserir() {
    }

    @Override
    protected void aposInserir() {
    }

    @Override
    protected void antesAlterar() {
        // Paired with aposAlterar. Only on SQL Server, IDENTITY_INSERT is switched on for
        // ESTOQUE_GRUPO before the update and off afterwards; while on, it permits explicit values
        // for the table's identity column.
        if (acesso.isSqlServer()) {
            acesso.executarSQLDireto("SET IDENTITY_INSERT ESTOQUE_GRUPO ON", false);
        }
    }

    @Override
    protected void aposAlterar() {
        if (acesso.isSqlServer()) {
            acesso.executarSQLDireto("SET IDENTITY_INSERT ESTOQUE_GRUPO OFF", false);
        }
    }

    /**
     * Supplies extra columns for the inherited save, placed in the first two slots of a three-slot
     * array.
     */
    @Override
    protected CampoValor[] camposExtrasSalvar() {
        String chave_padrao = "";        
        CampoValor[] cv = new CampoValor[3];
        // The checkbox becomes "S" or "N"; selecionarChecks ticks the box again only on "S".
        String incorpora = cbIncorpora.isSelected() ? "S" : "N";
        // GRUPO_SYRIRIA is saved from the parent of the chosen Sub-Grupo Padrão; if none is chosen
        // or the lookup finds no row, an empty string is saved.
        if (txtSubGrupoSyriria.getSelectedIndex() != -1) {
            String chave_subgrupopadrao = ((CampoValor) txtSubGrupoSyriria.getSelectedItem()).getId();
            String sql_chave = "SELECT GRUPO_SYRIRIA FROM ESTOQUE_SUB_GRUPO_SYRIRIA WHERE ID_SUB_GRUPOAUDESP = " + chave_subgrupopadrao;
            EddyDataSource.Query qry_chave = acesso.newQuery(sql_chave);
            if (qry_chave.next()) {
                chave_padrao = qry_chave.getString(1);
            }
        }
        if (isInsercao()) {
            cv[0] = new CampoValor(incorpora, "EXIGE_INCORPORACAO");
            cv[1] = new CampoValor(chave_padrao, "GRUPO_SYRIRIA");
        } else {
            cv[0] = new CampoValor(incorpora, "EXIGE_INCORPORACAO");
            cv[1] = new CampoValor(chave_padrao, "GRUPO_SYRIRIA");
        }
        return cv;
    }

    /**
     * Validates the header and returns false on any failure, showing each problem in a dialog.
     * First it finds the GRUPO_SYRIRIA of the chosen Sub-Grupo Padrão; with none chosen it uses
     * "0", and with no matching row it stays empty.
     */
    @Override
    protected boolean salvar() {
        boolean out = true;
        String chave_padrao = "";
        if (txtSubGrupoSyriria.getSelectedIndex() != -1) {
            String chave_subgrupopadrao = ((CampoValor) txtSubGrupoSyriria.getSelectedItem()).getId();
            String sql_chave = "SELECT GRUPO_SYRIRIA FROM ESTOQUE_SUB_GRUPO_SYRIRIA WHERE ID_SUB_GRUPOAUDESP = " + chave_subgrupopadrao;
            EddyDataSource.Query qry_chave = acesso.newQuery(sql_chave);
            if (qry_chave.next()) {
                chave_padrao = qry_chave.getString(1);
            }
        } else {
            chave_padrao = "0";
        }
        // Only a new group with a typed code is checked against existing ID_REAL values. A taken
        // code is reported and cleared, but the checks below still run, so a second dialog can
        // follow.
        if (isInsercao() && txtCodigo.getText().length() > 0) {
            String sql = "SELECT COUNT(ID_GRUPO) FROM ESTOQUE_GRUPO WHERE ID_REAL = " + txtCodigo.getText();
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            if (qry.getInt(1) != 0) {
                Util.mensagemAlerta("O código do grupo digitado já está cadastrado nesse estoque!");
                txtCodigo.setText("");
                out = false;
            }
        }
        // These three checks form an else-if chain, so only the first failing one is reported.
        if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma descrição!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtSubGrupoSyriria.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um Sub-Grupo Padrão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!chave_padrao.equals("8") && txtSubGrupo.getSelectedIndex() > 0) {
            JOptionPane.showMessageDialog(this, "O Sub-Grupo deve ser selecionado somente para grupos de material permanente!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            txtSubGrupo.setSelectedIndex(-1);
        }
        return out;
    }

    /**
     * Reads EXIGE_INCORPORACAO of the loaded group; any value other than "S" leaves the checkbox
     * unticked.
     */
    private void selecionarChecks() {
        String sql = "SELECT EXIGE_INCORPORACAO FROM ESTOQUE_GRUPO\n"
                + "WHERE ID_GRUPO= " + chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        boolean incorpora = qry.getString(1).equals("S");
        cbIncorpora.setSelected(incorpora);
    }

    /**
     * Fills the sub-element editor combo, the Sub-Grupo Padrão combo and the Sub-Grupo
     * (Patrimônio) combo. It must run after iniciarTabela, which creates the editor combo.
     */
    private void preencherCombos() {
        preencherSubElemento();
        preencherSubGrupoSyriria();
        preencherSubGrupo();
    }
}
