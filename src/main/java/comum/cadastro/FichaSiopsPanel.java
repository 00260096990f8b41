/*
 * A Swing panel that links one expense ficha (idFicha) to SIOPS blocks, each with a dotação value,
 * shown in a two-column grid of block description and value. Every insert, update and delete of
 * CONTABIL_FICHA_SIOPS rows goes through one transaction, con, which is opened at the end of the
 * constructor. The Salvar button (btnRetencao) commits and closes that transaction and then runs
 * acaoFechar, while Fechar rolls it back. An anonymous ModeloTeclas drives the grid's insert,
 * alter, save, cancel and remove actions and sets which toolbar labels are enabled. chaveValor
 * holds each grid row's id_ficha_siops at the same index as the row.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.EddyStatement;
import componente.HotkeyPanel;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class FichaSiopsPanel extends HotkeyPanel {

    private Acesso acesso;
    private EddyTableModel mdlSiops;
    private JTable tblSiops;
    private JComboBox edtSiops;
    private EddyNumericField edtValor;
    /**
     * Keyed by the ID_SIOPS column cast to Integer; the values are the same CampoValor objects
     * added to edtSiops, so alterarBloco can pass one to setSelectedItem and the combo finds it.
     */
    private Map<Integer, CampoValor> mapaOrigem;
    private ModeloTeclas modeloTeclas;
    /**
     * The row being inserted or altered, or null while navigating; permitirSalvarItem and cancelar
     * both branch on it.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Snapshot of the altered row's cell data, taken by alterarBloco and written back by
     * desfazerEdicaoLinha when an alteration is cancelled.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Null until the constructor's last step, so nothing run from initComponents or iniciarTabela
     * may use it; after that, every write and the reads in alterarBloco and editarOrcadoDotado use
     * it.
     */
    private EddyConnection con = null;
    /**
     * Names the column that preencherGrid stores as each row's key; it has one entry, which is why
     * salvarItem builds a key array of length 1 and reads only index 0.
     */
    private String[] chave = {"ID_FICHA_SIOPS"};
    /**
     * Index-aligned with the grid rows: entry i is the key array of row i, whose element 0 is the
     * id_ficha_siops as text. Removing or adding a grid row must do the same here, or later rows
     * point at the wrong record.
     */
    private Vector<String[]> chaveValor = new Vector();
    private Callback acaoFechar;
    /**
     * posicaoEdicao is -1 until alterarBloco stores the selected row in it.
     */
    private int id_exercicio, posicaoEdicao = -1, idFicha;
    private StatusGrid statusGrid;
    private String id_orgao;
    /**
     * Key of the record under alteration, copied from chaveValor by alterarBloco and used as the
     * WHERE value of salvarItem's UPDATE.
     */
    private int idFichaSiopsAntigo;
    /**
     * True after alterarBloco and false after inserirItem; salvarItem runs an UPDATE when it is
     * true and an INSERT otherwise.
     */
    private boolean update = false;


    enum StatusGrid {
        INSERCAO,
        ALTERACAO,
        NAVEGACAO
    }

    /**
     * The steps run in this order for a reason. initComponents creates scrlItem and the labels
     * that iniciarTabela uses. The ids are set before iniciarTabela because it loads the grid with
     * them. mapaOrigem must exist before preencherSiops fills it, and preencherSiops also needs
     * the combo that iniciarTabela creates.
     */
    public FichaSiopsPanel(Callback acaoFechar, Acesso acesso, int id_exercicio, int idFicha, String id_orgao) {
        initComponents();
        this.id_exercicio = id_exercicio;
        this.idFicha = idFicha;
        this.id_orgao = id_orgao;
        this.acesso = acesso;
        this.acaoFechar = acaoFechar;
        mapaOrigem = new HashMap<>();
        iniciarTabela();
        preencherSiops();
        this.con = acesso.novaTransacao();
    }

    /**
     * Walks the component tree, going into JPanels and into a scroll pane's viewport, and enables
     * or disables every other component it reaches directly, except btnFechar.
     */
    private void ativarComponentes(Container container, boolean ativar) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            if (c instanceof JPanel) {
                ativarComponentes((Container) c, ativar);
            } else if (c instanceof JScrollPane) {
                ativarComponentes(((JScrollPane) c).getViewport(), ativar);
            } else if (c != btnFechar) { // o botão Fechar permanece sempre ativo
                c.setEnabled(ativar);
            }
        }
    }

    /**
     * ativarComponentes enables every label alike, so on enable the current status is applied
     * again to turn back off the labels that status does not allow.
     */
    @Override
    public void setEnabled(boolean b) {
        ativarComponentes(this, b);
        if (b) {
            modeloTeclas.setStatusTabela(modeloTeclas.getStatusTabela());
        }
    }

    /**
     * Drops all keys and rows and cancels any edit in progress, then leaves a blank insert row
     * whenever the grid ends up empty.
     */
    void limpar() {
        chaveValor.removeAllElements();
        mdlSiops.clearRows(true);
        modeloTeclas.invocarCancelar();
        if (mdlSiops.getRowCount() == 0) {
            inserirItem();
        }
    }

    /**
     * Loads into the combo only the blocks of the current exercise that have nivel > 0. o[0] is
     * cast to Integer, so the ID_SIOPS column must arrive as an Integer.
     */
    private void preencherSiops() {
        String sql = "select ID_SIOPS, DESCRICAO from CONTABIL_SIOPS where nivel > 0 and id_exercicio = " + id_exercicio;
        Vector<Object[]> v = acesso.getVector(sql);
        if (v.isEmpty()) {
            sql = "select ID_SIOPS, DESCRICAO from CONTABIL_SIOPS where nivel > 0 and id_exercicio = " + id_exercicio;
            v = acesso.getVector(sql);
        }
        for (Object[] o : v) {
            CampoValor valor = new CampoValor(Util.extrairStr(o[1]), Util.extrairStr(o[0]));
            edtSiops.addItem(valor);
            mapaOrigem.put((Integer) o[0], valor);
        }
    }

    /**
     * Returns false only when a row is being edited and its block cell is null or empty text; with
     * no row in edit it returns true.
     */
    private boolean permitirSalvarItem() {
        if (linhaEdicao != null
                && (Util.extrairStr(linhaEdicao.getCell(0).getData()) == null
                || Util.extrairStr(linhaEdicao.getCell(0).getData()).equals(""))) {
            return false;
        }
        return true;
    }

    /**
     * Commits only what salvarItem has already written into con; a row still open in the grid is
     * not saved by this. After the close the panel cannot write again, and acaoFechar runs only
     * when commit and close both succeed; on failure the panel stays open with an error message.
     */
    private void salvarBlocoSiops() {
        try {
            if (permitirSalvarItem()) {
                con.commit();
                con.close();
                acaoFechar.acao();
            } else {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao salvar.", "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Saves the selected grid row: the block description chosen in the combo is resolved back to
     * an id_siops, then the row is updated or inserted on con, for the panel's Salvar to commit.
     */
    private StatusTabela salvarItem() {
        String sql;
        try {
            // Pushes the value of the cell editor into the model before the row is read;
            // getCellEditor returns null when no cell is being edited, and the resulting exception
            // is ignored.
            tblSiops.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        if (!permitirSalvarItem()) {
            return modeloTeclas.getStatusTabela();
        }
        // The selected row is taken to be the edited one, so this relies on the selection still
        // pointing at linhaEdicao.
        int idx_edicao = tblSiops.getSelectedRow();
        EddyTableModel.Row row = mdlSiops.getRow(idx_edicao);
        // Column 1 is cast to String, which aposPreencherGrid makes true for rows loaded from the
        // database.
        double valor = Util.parseBrStrToDouble((String) row.getCell(1).getData());
        String descNovo = Util.extrairStr(mdlSiops.getRow(idx_edicao).getCell(0).getData());
        // The block id is found again by its description text within the exercise. If no block
        // matches, idSiopsNovo stays 0 and 0 is written; if several match, the first row returned
        // is used.
        sql = "select id_siops from contabil_siops where descricao = " + Util.quotarStr(descNovo)
                + "\n and nivel > 0 and id_exercicio = " + id_exercicio;
        System.out.println(" SQL selecao dos filhos " + sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        int idSiopsNovo;
        if (qry.next()) {
            idSiopsNovo = qry.getInt("id_siops");
        } else {
            idSiopsNovo = 0;
        }

        // Returns NAVEGACAO without clearing linhaEdicao or making the row read-only.
        if (row.getCell(0).getData() == null) {
            JOptionPane.showMessageDialog(this, "Selecione um bloco", "Atenção", JOptionPane.WARNING_MESSAGE);
            return StatusTabela.NAVEGACAO;
        } else if (update) { 
            try {
                // Only id_siops, dotacao and the ficha are rewritten; the record's exercise and
                // organ are left as stored.
                sql = "update CONTABIL_FICHA_SIOPS set id_siops = ?, dotacao = ?, id_ficha_despesa = ? where id_ficha_siops =  " + idFichaSiopsAntigo;
                PreparedStatement ps = con.prepareStatement(sql);
                ps.setInt(1, idSiopsNovo);
                ps.setDouble(2, valor);
                ps.setInt(3, idFicha);
                ps.executeUpdate();
                ps.close();
            } catch (SQLException ex) {
                Util.erro("Falha ao adicionar.", ex);
            }
        } else {
            try {
                // The new key comes from comum.Funcao.getMaxId reading through con, so keys
                // inserted earlier in this same uncommitted transaction are visible to it.
                int idFichaSiops = comum.Funcao.getMaxId(con, "CONTABIL_FICHA_SIOPS", "id_ficha_siops");
                sql = "insert into CONTABIL_FICHA_SIOPS (id_ficha_siops, ID_SIOPS, dotacao, id_ficha_despesa, id_exercicio, "
                        + "id_orgao) VALUES (?, ?, ?, ?, ?, ?) ";
                PreparedStatement ps = con.prepareStatement(sql);
                ps.setInt(1, idFichaSiops);
                ps.setInt(2, idSiopsNovo);
                ps.setDouble(3, valor);
                ps.setInt(4, idFicha);
                ps.setInt(5, id_exercicio);
                ps.setString(6, id_orgao);
                ps.executeUpdate();
                ps.close();
                // Inserting the key at the row's own index keeps chaveValor aligned with the grid.
                // For example, with three saved rows (indexes 0 to 2) and the new row at index 3,
                // the key goes into position 3.
                String[] chave_primaria = new String[chave.length];
                chave_primaria[0] = idFichaSiops + "";
                chaveValor.add(idx_edicao, chave_primaria);
            } catch (SQLException ex) {
                Util.erro("Falha ao adicionar.", ex);
            }

        }
        // Ends the edit: the row becomes read-only, its colour goes back to the default, and
        // linhaEdicao is cleared so a later cancel finds nothing to undo.
        row.setRowEditable(false);
        row.setRowForeground(null);
        mdlSiops.fireTableRowsUpdated(idx_edicao, idx_edicao);
        linhaEdicao = null;
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Deletes the selected row's record through con, so Fechar's rollback brings it back and only
     * the Salvar button makes the deletion permanent.
     */
    private StatusTabela removerItem() {
        if (tblSiops.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclas.getStatusTabela();
        }
        if (Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
            int idx_edicao = tblSiops.getSelectedRow();
            // Row i's key is chaveValor entry i; this assumes the selected row has already been
            // saved and so has an entry.
            String chave[] = chaveValor.get(idx_edicao);
            int idFichaSiops = Util.extrairInteiro(chave[0]);
            String sql = "delete from CONTABIL_FICHA_SIOPS where id_ficha_siops = " + idFichaSiops;
            try {
                EddyStatement s = con.createEddyStatement();
                s.executeUpdate(sql);
                s.close();
            } catch (SQLException ex) {
                Util.erro("falha ao deletar.", ex);
            }
            System.out.println(" sql de delete ->" + sql);
            // The row is removed from the grid, and its key from chaveValor, even when the delete
            // failed.
            mdlSiops.removeRow(idx_edicao);
            chaveValor.remove(idx_edicao);
            mdlSiops.fireTableRowsDeleted(idx_edicao, idx_edicao);
            return modeloTeclas.getStatusTabela();
        } else {
            return modeloTeclas.getStatusTabela();
        }
    }

    /**
     * Clears update so the next save inserts. It then appends a row, colours it as an insertion,
     * selects it and makes both cells editable.
     */
    private StatusTabela inserirItem() {
        update = false;
        linhaEdicao = mdlSiops.addRow();
        int posicao = mdlSiops.getRowIndex(linhaEdicao);
        for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
            linhaEdicao.getCell(i).setForeground(CorTabela.CorInsercao);
        }
        mdlSiops.fireTableRowsInserted(posicao, posicao);
        tblSiops.setRowSelectionInterval(posicao, posicao);
        tblSiops.setEditingRow(posicao);
        linhaEdicao.getCell(0).setEditable(true);
        linhaEdicao.getCell(1).setEditable(true);

        return StatusTabela.INSERCAO;
    }

    /**
     * Puts the selected saved row into alteration mode and marks the next save as an UPDATE of
     * that row's record.
     */
    private StatusTabela alterarBloco() {
        String sql;
        if (tblSiops.getSelectedRow() != -1) {
            EddyTableModel.Row row = mdlSiops.getRow(posicaoEdicao = tblSiops.getSelectedRow());
            linhaEdicao = row;
            // The copy is taken before any cell can change, so cancelar can restore the row
            // exactly.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            int idx_edicao = tblSiops.getSelectedRow();
            String chave[] = chaveValor.get(idx_edicao);
            idFichaSiopsAntigo = Util.extrairInteiro(chave[0]);
            update = true;
            sql = "select cfs.ID_FICHA_SIOPS, cfs.dotacao, cs.descricao, cfs.id_siops  from contabil_ficha_siops cfs\n"
                    + "inner join contabil_siops cs on cs.id_siops = cfs.id_siops\n"
                    + "where id_ficha_despesa =  " + idFicha + " and cs.id_exercicio = " + id_exercicio
                    + " and cfs.id_ficha_siops = " + idFichaSiopsAntigo;
            // The query is limited to the selected row's key, so v.get(0) is the link being
            // altered; an empty result throws here. It reads through con, which also sees a link
            // saved in this panel and not yet committed.
            Vector<Object[]> v;
            try {
                v = acesso.getMatrizPura(con.createEddyStatement().executeQuery(sql));
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
            // The cast needs id_siops to come back as an Integer. The combo is preset to the block
            // stored in the database, so the editor opens on the current block.
            edtSiops.setSelectedItem(mapaOrigem.get((Integer) v.get(0)[3]));
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblSiops.setEditingRow(posicaoEdicao);
            mdlSiops.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            tblSiops.requestFocus();
            return StatusTabela.ALTERACAO;

        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return StatusTabela.INSERCAO;
        }
    }

    /**
     * Reloads the grid from the database for this ficha and exercise. chaveValor is replaced only
     * when at least one row exists; with no rows the old keys stay.
     */
    private StatusTabela preencherGridSiops() {
        mdlSiops.clearRows();
        String sql = "select cs.descricao, cfs.dotacao, cfs.ID_FICHA_SIOPS  \n"
                + "from contabil_ficha_siops cfs\n"
                + "inner join contabil_siops cs on cs.id_siops = cfs.id_siops\n"
                + "where id_ficha_despesa =  " + idFicha + " and cs.id_exercicio = " + id_exercicio;
        Vector qry = acesso.getVector(sql);
        if (qry.size() > 0) {
            chaveValor = new Vector<String[]>();
            // preencherGrid receives chave, so each row's ID_FICHA_SIOPS from the select goes into
            // the new chaveValor at that row's index.
            ModeloAbstratoBusca.preencherGrid(acesso, mdlSiops, sql, chave, chaveValor);
            System.out.println(" sql -> " + sql);
        }
        aposPreencherGrid();
        linhaEdicao = null;
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Turns each loaded dotacao into display text and each description into a String. salvarItem
     * casts column 1 to String, so this is needed for loaded rows too.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < mdlSiops.getRowCount(); i++) {
            mdlSiops.setValueAt(Util.parseSqlToBrFloat(mdlSiops.getRow(i).getCell(1).getData()), i, 1);
            mdlSiops.setValueAt(Util.extrairStr(mdlSiops.getRow(i).getCell(0).getData()), i, 0);
        }
    }

    private void iniciarTabela() {
        edtSiops = new JComboBox();
        edtValor = new EddyNumericField();
        tblSiops = new JTable();
        tblSiops.setFont(new java.awt.Font("Dialog", 0, 11));
        scrlItem.setViewportView(tblSiops);
        mdlSiops = new EddyTableModel();
        EddyTableModel.Column c;
        c = new EddyTableModel.Column();
        c.setColumn("Bloco Siops");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DOUBLE);
        mdlSiops.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor de Dotação");
        c.setAlign(SwingConstants.RIGHT);
        mdlSiops.addColumn(c);
        tblSiops.setModel(mdlSiops);
        // One width per column, so the array length must match the two columns added above.
        final int[] tamanhoColunas = {120, 200};
        for (int i = 0; i < tblSiops.getColumnModel().getColumnCount(); i++) {
            tblSiops.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblSiops.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Maps each toolbar or keyboard action to the panel's own methods. The StatusTabela each
        // one returns is what ModeloTeclas uses as the new state.
        modeloTeclas = new ModeloTeclas() {
            @Override
            public StatusTabela inserir() {
                return inserirItem();
            }

            @Override
            public StatusTabela salvar() {
                return salvarItem();
            }

            // A new row is removed, while an altered row gets its snapshot back and is made
            // read-only again.
            @Override
            public StatusTabela cancelar() {
                if (linhaEdicao != null) {
                    // JTable.editCellAt stops any active cell editor first and then returns false
                    // for a negative row, so the edit is closed without opening another cell.
                    tblSiops.editCellAt(-1, -1);
                    if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                        int idx = mdlSiops.getRowIndex(linhaEdicao);
                        if (idx != -1) {
                            mdlSiops.removeRow(idx);
                        }
                    } else {
                        //Desfaz alteração na linha
                        desfazerEdicaoLinha();
                        mdlSiops.fireTableDataChanged();
                        linhaEdicao.setRowEditable(false);
                        for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                            linhaEdicao.getCell(i).setForeground(null);
                        }
                        int idx_edicao = mdlSiops.getRowIndex(linhaEdicao);
                        mdlSiops.fireTableRowsUpdated(idx_edicao, idx_edicao);
                     
                    }
                    linhaEdicao = null;
                    // The grid is never left empty after a cancel: a blank insert row is added and
                    // INSERCAO returned.
                    if (mdlSiops.getRowCount() == 0) {
                        return inserirItem();
                    }
                }
                return StatusTabela.NAVEGACAO;
            }

            @Override
            public StatusTabela remover() {
                return removerItem();
            }

            @Override
            public StatusTabela alterar() {
                return alterarBloco();
            }

            // Sets which toolbar labels are enabled for each state; the super call then stores the
            // status that getStatusTabela later returns.
            @Override
            public void setStatusTabela(StatusTabela status) {
                switch (status) {
                    case INSERCAO:
                        lblInserir.setEnabled(false);
                        lblRemover.setEnabled(false);
                        lblAlterar.setEnabled(true);
                        lblCancelar.setEnabled(true);
                        lblSalvar.setEnabled(true);
                        break;
                    case ALTERACAO:
                        lblInserir.setEnabled(false);
                        lblRemover.setEnabled(true);
                        lblAlterar.setEnabled(false);
                        lblCancelar.setEnabled(true);
                        lblSalvar.setEnabled(true);
                        break;
                    case NAVEGACAO:
                        lblInserir.setEnabled(true);
                        lblRemover.setEnabled(true);
                        lblAlterar.setEnabled(true);
                        lblCancelar.setEnabled(false);
                        lblSalvar.setEnabled(false);
                        break;
                }
                super.setStatusTabela(status);
            }
        };

        // The combo's selected item becomes cell 0's value, which salvarItem turns into text to
        // look the block id up again.
        tblSiops.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtSiops));
        tblSiops.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtValor));
        modeloTeclas.instalar(tblSiops);
        // Runs inserirItem first and then preencherGridSiops, so the status left in place is
        // NAVEGACAO.
        modeloTeclas.setStatusTabela(inserirItem());
        modeloTeclas.setStatusTabela(preencherGridSiops());
    }

    /**
     * Requires alterarBloco to have run first, since it is the only place that sets linhaAntiga;
     * it copies the snapshot back cell by cell.
     */
    private void desfazerEdicaoLinha() {
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
    }

  
    @Override
    protected void finalize() throws Throwable {
        con.close();
        super.finalize();
    }

    /**
     * Rolls back every write made through con since the panel opened. acaoFechar runs even if the
     * rollback or close throws.
     */
    private void fechar() {
        try {
            con.rollback();
            con.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        acaoFechar.acao();
    }

    /**
     * Taken out of the form, as when the ficha closes without this panel's Salvar or Fechar: the
     * transaction is released, so what was not committed is discarded and locks nothing.
     */
    @Override
    public void removeNotify() {
        super.removeNotify();
        try {
            con.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

  
    /**
     * Builds the toolbar labels, the two buttons, the top panel and the GroupLayout. Each link
     * label forwards its click to a ModeloTeclas invocar method, so state changes stay in one
     * place.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jSeparator1 = new JSeparator();
        scrlItem = new JScrollPane();
        lblInserir = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        btnFechar = new JButton();
        btnRetencao = new JButton();
        pnlTopo = new JPanel();
        lblAlterar = new EddyLinkLabel();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setToolTipText("Incluir");
        lblInserir.setFont(new Font("Dialog", 0, 11));

        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setToolTipText("Salvar");
        lblSalvar.setFont(new Font("Dialog", 0, 11));

        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setToolTipText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", 0, 11));

        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setToolTipText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));

        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 12));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnRetencao.setBackground(new Color(204, 204, 204));
        btnRetencao.setFont(new Font("Dialog", 0, 12));
        btnRetencao.setMnemonic('r');
        // The button field is named btnRetencao, but it shows "Salvar" and commits the whole
        // transaction through salvarBlocoSiops.
        btnRetencao.setText("Salvar");
        btnRetencao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRetencaoActionPerformed(evt);
            }
        });

        pnlTopo.setLayout(new BorderLayout());
        lblOrcadoDotado = new EddyLinkLabel();
        lblOrcadoDotado.setText("Valor Orçado/Dotado do bloco");
        lblOrcadoDotado.setFont(new Font("Dialog", 0, 11));
        lblOrcadoDotado.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                editarOrcadoDotado();
            }
        });
        pnlTopo.add(lblOrcadoDotado, BorderLayout.EAST);

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setToolTipText("Alterar");
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        // Horizontally, the toolbar row puts the five link labels on the left and a stretching gap
        // before Salvar and Fechar. Vertically, the grid keeps a 205-pixel height between the top
        // panel and the toolbar.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlTopo, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
                .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14)
                .addComponent(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnRetencao)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnFechar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addGap(62, 62, 62))
                .addComponent(scrlItem));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTopo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrlItem, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnFechar)
                .addComponent(btnRetencao))
                .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * Clicks go through the invocar methods rather than calling inserirItem and the others
     * directly, so ModeloTeclas applies the returned status.
     */
    private void lblInserirMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarInserir();
    }

    private void lblSalvarMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarSalvar();
    }

    private void lblCancelarMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarCancelar();
    }

    private void lblRemoverMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarRemover();
    }

    /**
     * Rolls back everything unsaved and closes, as described in fechar.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnRetencaoActionPerformed(ActionEvent evt) {       
        salvarBlocoSiops();
    }

    private void formFocusGained(FocusEvent evt) {
        
    }

    /** Abre DlgVlOrcadoDotado para o modelo SIOPS (CONTABIL_SIOPS) do bloco selecionado, com os valores atuais. */
    void editarOrcadoDotado() {
        // The second test turns down a row with no chaveValor entry, such as a new row not yet
        // saved. With two saved keys, for example, a selection at index 2 is refused.
        int linha = tblSiops.getSelectedRow();
        if (linha == -1 || linha >= chaveValor.size()) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Reads through con, so a link saved in this panel but not yet committed is found too. The
        // join is limited to the current exercise, and when nothing matches no dialog is shown.
        try (PreparedStatement ps = con.prepareStatement("select cs.ID_SIOPS, cs.VL_ORCADO, cs.VL_DOTADO from CONTABIL_FICHA_SIOPS cfs\n"
                + "inner join CONTABIL_SIOPS cs on cs.ID_SIOPS = cfs.ID_SIOPS and cs.ID_EXERCICIO = ? where cfs.ID_FICHA_SIOPS = ?")) {
            ps.setInt(1, id_exercicio);
            ps.setInt(2, Util.extrairInteiro(chaveValor.get(linha)[0]));
            java.sql.ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // The dialog receives the block's ID_SIOPS and is filled with that block's
                // VL_ORCADO and VL_DOTADO.
                DlgVlOrcadoDotado dlg = new DlgVlOrcadoDotado(javax.swing.SwingUtilities.getWindowAncestor(this), acesso, rs.getInt(1));
                dlg.setVlOrcado(rs.getDouble(2));
                dlg.setVlDotado(rs.getDouble(3));
                dlg.setVisible(true);
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao ler o bloco SIOPS.", ex);
        }
    }

    private void lblAlterarMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarAlterar();
    }
    /**
     * The one component that ativarComponentes never disables, so the panel can always be closed.
     */
    private JButton btnFechar;
    EddyLinkLabel lblOrcadoDotado;
    private JButton btnRetencao;
    private JSeparator jSeparator1;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    JPanel pnlTopo;
    private JScrollPane scrlItem;
}
