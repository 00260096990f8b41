/*
 * A Swing panel that shows and edits which activities are linked to one supplier under one
 * id_orgao. The constructor loads every ATIVIDADE row into a combo box and into a map keyed by id,
 * then installs that combo as the editor of the table's second column. setId_fornecedor reads the
 * FORNECEDOR_ATIVIDADE rows into the table, and a model listener keeps the code column and the
 * activity column in step. salvar rewrites the stored links from the table using the caller's
 * connection, and limpar resets the table to one blank row and drops the supplier id, after which
 * salvar does nothing.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * <p>
 * Title:       Atividades</p>
 **/
public class Atividades extends javax.swing.JPanel {

    private Acesso acesso;
    /**
     * Restricts every select, delete and insert to one value of this column; it is always passed
     * through Util.quotarStr before going into SQL.
     */
    private String id_orgao;
    /**
     * Null means no supplier is loaded, and salvar then writes nothing.
     */
    private Integer id_fornecedor;
    /**
     * Maps an activity id to its Atividade. It is filled by preencherAtividades and read by
     * preencherTabela and the model listener to turn a numeric code into the object shown in
     * column 1.
     */
    private Map<Integer, Atividade> mapaAtividade = new HashMap<Integer, Atividade>();
    /**
     * Holds the same Atividade objects that go into mapaAtividade, so a value picked here is the
     * very instance the map returns.
     */
    private JComboBox edtAtividade = new JComboBox();
    /**
     * Only used here to hide the insert and remove labels.
     */
    private boolean consulta;
    private ModeloTeclasPadrao modeloTeclas;

    Integer getId_fornecedor() {
        return id_fornecedor;
    }

    /**
     * Reloads the table at once. On an SQLException the error is shown but the new id stays set.
     */
    void setId_fornecedor(Integer id_fornecedor) {
        this.id_fornecedor = id_fornecedor;
        try {
            preencherTabela();
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher atividades.", ex);
        }
    }

    /**
     * Empties the combo but not the map; put replaces entries that have the same id. Items come
     * sorted by NOME, the second selected column. The constructor calls this, and so does the
     * callback of the new-activity dialog.
     */
    private void preencherAtividades() throws SQLException {
        edtAtividade.removeAllItems();
        // Reads in a transaction of its own, which the finally block closes even when the query
        // fails.
        EddyConnection c = acesso.novaTransacao();
        try {
            String sql = "select ID_ATIVIDADE, NOME from ATIVIDADE order by 2";
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                Atividade atividade = new Atividade();
                atividade.descricao = rs.getString(2);
                atividade.id_atividade = rs.getInt(1);
                edtAtividade.addItem(atividade);
                mapaAtividade.put(atividade.id_atividade, atividade);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Limpa a tabela, deixando apenas uma linha em branco, e desassocia o fornecedor.
     */
    public void limpar() {
        DefaultTableModel mdl = (DefaultTableModel) tblAtividades.getModel();
        // Removing rows directly from the data vector fires no event; the following addRow fires a
        // row insert, so the table repaints with the single blank row.
        mdl.getDataVector().removeAllElements();
        mdl.addRow(new Vector());
        id_fornecedor = null;
    }

    /**
     * Deletes every link of this supplier and id_orgao, then inserts one row per distinct activity
     * in the table. Only the statement is closed here; the connection belongs to the caller.
     */
    public void salvar(EddyConnection c) throws SQLException {
        if (id_fornecedor != null) {
            Statement s = c.createEddyStatement();
            try {
                String sql = "delete from FORNECEDOR_ATIVIDADE where ID_FORNECEDOR = " + id_fornecedor + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
                s.executeUpdate(sql);
                DefaultTableModel mdl = (DefaultTableModel) tblAtividades.getModel();
                // The set collapses rows that hold the same Atividade object. For example, rows
                // [A, A, blank] give the set {A, null}, which leads to one insert.
                Set<Atividade> atividades = new HashSet<Atividade>();
                for (int i = 0; i < mdl.getRowCount(); i++) {
                    Atividade atividade = (Atividade) mdl.getValueAt(i, 1);
                    atividades.add(atividade);
                }
                for (Atividade atividade : atividades) {
                    // Blank rows read as null in column 1 and are skipped.
                    if (atividade != null) {
                        sql = "insert into FORNECEDOR_ATIVIDADE (ID_ATIVIDADE, ID_FORNECEDOR, ID_ORGAO) values (" + atividade.id_atividade + ", " + id_fornecedor + ", " + Util.quotarStr(id_orgao) + ")";
                        s.executeUpdate(sql);
                    }
                }
            } finally {
                s.close();
            }
        }
    }

    /**
     * The value kept in column 1 and offered by the combo. toString supplies the name that the
     * combo and the cell display.
     */
    private class Atividade {

        int id_atividade;
        String descricao;

        /**
         * Compares only id_atividade, so two instances loaded in different fills count as equal.
         * The duplicate check in podeInserirNovaLinha relies on this.
         */
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Atividade other = (Atividade) obj;
            if (this.id_atividade != other.id_atividade) {
                return false;
            }
            return true;
        }

        public String toString() {
            return descricao;
        }
    }

    /**
     * Builds one row [id, activity] for each stored link. An id that is missing from mapaAtividade
     * leaves column 1 null. Requires mapaAtividade to be filled first.
     */
    private void preencherTabela() throws SQLException {
        EddyConnection c = acesso.novaTransacao();
        try {
            String sql = "select ID_ATIVIDADE from FORNECEDOR_ATIVIDADE where ID_FORNECEDOR = " + id_fornecedor + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            DefaultTableModel mdl = (DefaultTableModel) tblAtividades.getModel();
            // Clearing the vector fires no event; the addRow calls after it do.
            mdl.getDataVector().clear();
            while (rs.next()) {
                Atividade atividade = mapaAtividade.get(rs.getInt(1));
                Vector row = new Vector();
                row.add(rs.getInt(1));
                row.add(atividade);
                mdl.addRow(row);
            }
            // Always leaves at least one blank row to edit, the same state that limpar produces.
            if (mdl.getRowCount() == 0) {
                mdl.addRow(new Vector());
            }
        } finally {
            c.close();
        }
    }

    /** Creates new form Atividades */
    public Atividades(Acesso acesso, String id_orgao, boolean consulta) {
        // Must run first, because the table and the labels used below are created there.
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.consulta = consulta;
        if (consulta) {
            lblInserir.setVisible(false);
            lblRemover.setVisible(false);
        }
        edtAtividade.setFont(tblAtividades.getFont());
        try {
            preencherAtividades();
        } catch (SQLException ex) {
            Util.erro("Falha ao obter atividades.", ex);
        }
        tblAtividades.setFont(new java.awt.Font("Dialog", 0, 13));
        tblAtividades.setRowHeight(25);
        // Selecting in column 1 goes through the combo, so the cell always holds an Atividade
        // object or null.
        tblAtividades.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtAtividade));
        // ModeloTeclasPadrao handles inserting and removing rows on the table; these overrides
        // decide whether each action may go ahead.
        modeloTeclas = new ModeloTeclasPadrao(tblAtividades) {

            // Refuses a new row while the last row has no activity, or when that activity already
            // appears above it. The loop stops one short of the end so the last row is not
            // compared with itself. For example, rows [A, B, A] match at row 0, show the alert and
            // return false.
            public boolean podeInserirNovaLinha(Vector ultimaLinha) {
                DefaultTableModel mdl = (DefaultTableModel) tblAtividades.getModel();
                Atividade novaAtividade = (Atividade) ultimaLinha.get(1);
                if (novaAtividade == null) {
                    Util.mensagemAlerta("É necessário selecionar uma atividade!");
                    return false;
                }
                for (int i = 0; i < mdl.getRowCount() - 1; i++) {
                    Atividade atividade = (Atividade) mdl.getValueAt(i, 1);
                    if (atividade != null && atividade.equals(novaAtividade)) {
                        Util.mensagemAlerta("Essa atividade já foi selecionada!");
                        return false;
                    }
                }
                return true;
            }

            // Removal happens only after the user confirms.
            public boolean podeRemoverLinha(Vector selecao) {
                return Util.confirmado("Deseja remover a atividade selecionada?");
            }
        };
        ((DefaultTableModel) tblAtividades.getModel()).addTableModelListener(new TableModelListener() {

            // Set while the listener writes to the table, because each setValueAt fires another
            // event. Without it, setting the code would update the name, which would set the code
            // again, and so on.
            private boolean lock = false;

            public void tableChanged(TableModelEvent e) {
                if (!lock) {
                    // Row inserts and removals report ALL_COLUMNS, so they match neither case and
                    // are ignored.
                    switch (e.getColumn()) {
                        case 0: {
                            lock = true;
                            // Looks up a typed code. For example, typing 7 when the map holds id 7
                            // puts that Atividade in column 1, while typing a code the map lacks
                            // clears column 0 again.
                            Atividade atividade = mapaAtividade.get((Integer) tblAtividades.getValueAt(e.getFirstRow(), 0));
                            if (atividade != null) {
                                tblAtividades.setValueAt(atividade, e.getFirstRow(), 1);
                                ((DefaultTableModel) tblAtividades.getModel()).fireTableCellUpdated(e.getFirstRow(), 1);
                            } else {
                                tblAtividades.setValueAt(null, e.getFirstRow(), 0);
                                ((DefaultTableModel) tblAtividades.getModel()).fireTableCellUpdated(e.getFirstRow(), 0);
                            }
                            lock = false;
                            break;
                        }
                        // Picking an activity writes its id into column 0; clearing the pick
                        // clears the code too.
                        case 1: {
                            lock = true;
                            Atividade atividade = (Atividade) tblAtividades.getValueAt(e.getFirstRow(), 1);
                            if (atividade != null) {
                                tblAtividades.setValueAt(atividade.id_atividade, e.getFirstRow(), 0);
                                ((DefaultTableModel) tblAtividades.getModel()).fireTableCellUpdated(e.getFirstRow(), 0);
                            } else {
                                tblAtividades.setValueAt(null, e.getFirstRow(), 0);
                                ((DefaultTableModel) tblAtividades.getModel()).fireTableCellUpdated(e.getFirstRow(), 0);
                            }
                            lock = false;
                            break;
                        }
                    }
                }
            }
        });
    }

    private void novaAtividade() {
        // The dialog is modal, so setVisible below blocks until the callback disposes it.
        final JDialog dlg = new JDialog((Window) getTopLevelAncestor());
        dlg.setSize(640, 400);
        dlg.setModal(true);
        dlg.setLocationRelativeTo(getTopLevelAncestor());
        // The callback closes the dialog and reloads the combo so that a newly created activity
        // can be chosen.
        final comum.cadastro.Atividade atividade = new comum.cadastro.Atividade(acesso, new Callback() {

            public void acao() {
                dlg.dispose();
                try {
                    preencherAtividades();
                } catch (SQLException ex) {
                    Util.erro("Falha ao preencher atividades.", ex);
                }
            }
        });
        dlg.add(atividade);
        dlg.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jScrollPane2 = new javax.swing.JScrollPane();
        tblAtividades = new javax.swing.JTable();
        lblInserir = new componente.EddyLinkLabel();
        lblRemover = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        tblAtividades.setFont(new java.awt.Font("Dialog", 0, 12));
        // Starts with one empty row. Column 0 is typed Integer, so the table edits and renders it
        // as a number, which the listener then casts to Integer.
        tblAtividades.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null}
                },
                new String[]{
                    "Cód. atividade", "Atividade"
                }) {

            Class[] types = new Class[]{
                java.lang.Integer.class, java.lang.Object.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        tblAtividades.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        tblAtividades.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(tblAtividades);
        tblAtividades.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblAtividades.getColumnModel().getColumn(1).setPreferredWidth(400);

        lblInserir.setBackground(new java.awt.Color(255, 255, 255));
        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setText("Inserir");
        lblInserir.setFont(new java.awt.Font("Dialog", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 550, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * Goes through modeloTeclas, so clicking applies the same checks as the keyboard does.
     */
    private void lblInserirMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclas.invocarInserir();
    }

    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclas.invocarRemover();
    }
    // </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Public, and hidden by the constructor when consulta is true.
     */
    public componente.EddyLinkLabel lblInserir;
    public componente.EddyLinkLabel lblRemover;
    private javax.swing.JTable tblAtividades;
    // End of variables declaration//GEN-END:variables
}
