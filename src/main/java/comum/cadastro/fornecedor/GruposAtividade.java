/*
 * Swing panel that edits which level-5 CONTABIL_DESPESA records (subelements) are linked to one
 * supplier and orgao in FORNECEDOR_SUBELEMENTO. The constructor loads every level-5 record into a
 * combo box and a map keyed by id_despesa. setId_fornecedor then reads the supplier's links into a
 * two-column table, resolving each code through that map, so the map must be filled first. A model
 * listener keeps the typed code column and the object column in step. salvar replaces all stored
 * links with the distinct subelements in the table, using the caller's connection.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.awt.Font;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class GruposAtividade extends javax.swing.JPanel {

    private Acesso acesso;
    private String id_orgao;
    private Integer id_fornecedor;
    private ModeloTeclasPadrao modeloTeclas;
    /**
     * Cell editor for column 1; its items are the same Subelemento instances stored in
     * mapaSubelementos.
     */
    private JComboBox txtSubelemento = new JComboBox();
    /**
     * Keyed by the unmasked id_despesa; resolves both codes read from the database and codes typed
     * into column 0.
     */
    private Map<String, Subelemento> mapaSubelementos = new HashMap();

    /**
     * Equality and hash use only id_despesa, so two objects with the same code count as one,
     * whatever their id_regdespesa or nome; both the HashSet in salvar and the duplicate check in
     * podeInserirNovaLinha depend on this.
     */
    private class Subelemento {

        Integer id_regdespesa;
        String id_despesa;
        String nome;

        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Subelemento other = (Subelemento) obj;
            if (this.id_despesa == null ? other.id_despesa != null : !this.id_despesa.equals(other.id_despesa)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int hash = 3;
            hash = 41 * hash + (this.id_despesa != null ? this.id_despesa.hashCode() : 0);
            return hash;
        }

        /**
         * This text is what the combo box and column 1 display: the masked code, " - ", then the
         * name.
         */
        public String toString() {
            return Util.mascarar("#.#.##.##.##", id_despesa) + " - " + nome;
        }
    }

    Integer getId_fornecedor() {
        return this.id_fornecedor;
    }

    /**
     * Setting the id reloads the table at once; a SQL failure is shown through Util.erro rather
     * than thrown, leaving the table as it was before the failed read.
     */
    void setId_fornecedor(Integer id_fornecedor) {
        this.id_fornecedor = id_fornecedor;
        try {
            preencherTabela();
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher Subelementos.", ex);
        }
    }

    /**
     * Leaves a single blank row so the table still has an editable line, and clears the id so
     * salvar does nothing until a new supplier is set.
     */
    public void limpar() {
        DefaultTableModel mdl = (DefaultTableModel) tblSubelementos.getModel();
        mdl.getDataVector().removeAllElements();
        mdl.addRow(new Vector());
        this.id_fornecedor = null;
    }

    /**
     * Does nothing while no supplier is set. Otherwise it deletes every link for this supplier and
     * orgao and inserts the current rows again. It runs on the caller's connection and does not
     * commit, so the caller decides whether the delete and inserts are kept together.
     */
    public void salvar(EddyConnection c) throws SQLException {
        if (id_fornecedor != null) {
            DefaultTableModel mdl = (DefaultTableModel) tblSubelementos.getModel();
            Statement s = c.createEddyStatement();
            try {
                String sql = "delete from FORNECEDOR_SUBELEMENTO "
                        + "where ID_FORNECEDOR = " + id_fornecedor
                        + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
                s.executeUpdate(sql);

                // The set collapses rows that share a code, and all blank rows become a single
                // null. Example: rows A, A and one blank row give {A, null}, so only one insert is
                // made.
                Set<Subelemento> subelementos = new HashSet();

                for (int i = 0; i < mdl.getRowCount(); i++) {
                    // Column 1 holds a Subelemento, or null on a blank or cleared row.
                    Subelemento subelemento = (Subelemento) mdl.getValueAt(i, 1);
                    subelementos.add(subelemento);
                }

                for (Subelemento subelemento : subelementos) {
                    // The null left by blank rows is skipped, so an all-blank table saves no links
                    // at all.
                    if (subelemento != null) {
                        sql = "insert into FORNECEDOR_SUBELEMENTO "
                                + "(ID_FORNECEDOR, ID_ORGAO, ID_REGDESPESA) "
                                + "values "
                                + "(" + id_fornecedor
                                + ", " + Util.quotarStr(id_orgao)
                                + ", " + subelemento.id_regdespesa
                                + ")";

                        s.executeUpdate(sql);
                    }

                }

            } finally {
                s.close();
            }
        }
    }

    /**
     * Uses its own transaction from acesso and closes it in finally. It reads the codes and names
     * joined through ID_REGDESPESA and rebuilds the table rows from them.
     */
    private void preencherTabela() throws SQLException {
        EddyConnection c = acesso.novaTransacao();
        try {
            String sql = "select D.ID_DESPESA, D.NOME from FORNECEDOR_SUBELEMENTO S\n"
                    + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = S.ID_REGDESPESA\n"
                    + "where S.ID_FORNECEDOR = " + id_fornecedor + " and S.ID_ORGAO = " + Util.quotarStr(id_orgao);

            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            DefaultTableModel mdl = (DefaultTableModel) tblSubelementos.getModel();
            mdl.getDataVector().clear();

            while (rs.next()) {
                // Resolved through the map of level-5 records. A linked code absent from the map
                // gets a null subelement, shows only its code, and is then skipped by salvar.
                Subelemento subelemento = mapaSubelementos.get(rs.getString(1));
                Vector row = new Vector();
                row.add(Util.mascarar("#.#.##.##.##", rs.getString(1)));
                row.add(subelemento);

                mdl.addRow(row);
            }

            // Keeps at least one row so an empty result still leaves a line to edit.
            if (mdl.getRowCount() == 0) {
                mdl.addRow(new Vector());
            }

        } finally {
            c.close();
        }

    }

    /**
     * Creates new form GruposAtividade
     */
    public GruposAtividade(Acesso acesso, String id_orgao, boolean consulta) {
        // Must run first, because the table and labels used below are created there.
        initComponents();

        // In consulta mode the insert and remove links are hidden.
        if (consulta) {
            lblInserir.setVisible(false);
            lblRemover.setVisible(false);
        }

        this.acesso = acesso;
        this.id_orgao = id_orgao;

        tblSubelementos.setFont(new Font("Dialog", Font.PLAIN, 13));
        txtSubelemento.setFont(tblSubelementos.getFont());

        // Column 0 is edited as masked text and column 1 through the combo box, so a row can be
        // filled from either side.
        Util.addOnColumnEddyFormattedEditor("#.#.##.##.##", tblSubelementos.getFont(), tblSubelementos.getColumnModel().getColumn(0));
        tblSubelementos.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(txtSubelemento));
        tblSubelementos.setRowHeight(25);

        // Insertion hooks for the table. A new row is allowed only when the row being checked has
        // a subelement and no row above it holds one with the same code. The loop stops before the
        // model's final row.
        modeloTeclas = new ModeloTeclasPadrao(tblSubelementos) {
            @Override
            public boolean podeInserirNovaLinha(Vector ultimaLinha) {
                DefaultTableModel mdl = (DefaultTableModel) tblSubelementos.getModel();
                Subelemento novaSubelemento = (Subelemento) ultimaLinha.get(1);

                if (novaSubelemento == null) {
                    Util.mensagemAlerta("É necessário selecionar um subelemento!");
                    return false;
                } else {
                    // Verificar se o item já existe
                    for (int i = 0; i < mdl.getRowCount() - 1; i++) {
                        Subelemento subelementoExistente = (Subelemento) mdl.getValueAt(i, 1);
                        if (subelementoExistente != null && subelementoExistente.equals(novaSubelemento)) {
                            Util.mensagemAlerta("Esse subelemento já foi selecionado!");
                            return false;
                        }
                    }

                }

                return true;
            }

            @Override
            public boolean podeRemoverLinha(Vector selecao) {
                // Removal only asks the user to confirm; there is no other check.
                return Util.confirmado("Deseja remover o subelemento selecionado?");
            }
        };
        try {
            // The lookup data is loaded here, before any supplier is set. If it fails, the combo
            // and map stay empty, so no code can be resolved.
            preencherSubelemento();
        } catch (SQLException ex) {
            Util.erro("Falha ao obter subelementos.", ex);
        }

        ((DefaultTableModel) tblSubelementos.getModel()).addTableModelListener(new TableModelListener() {
            private boolean lock = false;
            private String mask = "#.#.##.##.##";

            @Override
            public void tableChanged(TableModelEvent e) {
                if (!lock) {
                    switch (e.getColumn()) {
                        case 0:
                            lock = true;
                            // A typed code is unmasked and looked up. An unknown code clears both
                            // cells; a known one fills column 1 with the matching object. Both
                            // edits target the selected row, which the single-selection mode makes
                            // unambiguous.
                            String id_despesa = Util.desmascarar(mask, (String) tblSubelementos.getValueAt(tblSubelementos.getSelectedRow(), 0));
                            Subelemento subelemento = mapaSubelementos.get(id_despesa);

                            if (subelemento == null) {
                                tblSubelementos.setValueAt(null, tblSubelementos.getSelectedRow(), 0);
                                tblSubelementos.setValueAt(null, tblSubelementos.getSelectedRow(), 1);
                            } else {
                                tblSubelementos.setValueAt(subelemento, tblSubelementos.getSelectedRow(), 1);
                            }
                            lock = false;
                            break;
                        case 1:
                            lock = true;
                            // A choice made in the combo box writes its masked code back into
                            // column 0. Choosing nothing clears the row.
                            subelemento = (Subelemento) tblSubelementos.getValueAt(tblSubelementos.getSelectedRow(), 1);

                            if (subelemento == null) {
                                tblSubelementos.setValueAt(null, tblSubelementos.getSelectedRow(), 0);
                                tblSubelementos.setValueAt(null, tblSubelementos.getSelectedRow(), 1);
                            } else {
                                tblSubelementos.setValueAt(Util.mascarar(mask, subelemento.id_despesa), tblSubelementos.getSelectedRow(), 0);
                            }
                            lock = false;
                            break;
                    }
                }
            }
        });

    }

    /**
     * Clears the combo and map first, so a repeated call does not add duplicates. Each record is
     * added to both, so the two share the same instances.
     */
    private void preencherSubelemento() throws SQLException {
        txtSubelemento.removeAllItems();
        mapaSubelementos.clear();

        EddyConnection c = acesso.novaTransacao();
        try {
            String sql = "select ID_REGDESPESA, ID_DESPESA, NOME from CONTABIL_DESPESA "
                    + "where NIVEL = 5";
            ResultSet rs = c.createEddyStatement().executeQuery(sql);

            while (rs.next()) {
                Subelemento subelemento = new Subelemento();
                subelemento.nome = rs.getString(3);
                subelemento.id_despesa = rs.getString(2);
                // getInt returns 0 for a SQL NULL, so a missing ID_REGDESPESA would be inserted as
                // 0 by salvar.
                subelemento.id_regdespesa = rs.getInt(1);

                txtSubelemento.addItem(subelemento);
                mapaSubelementos.put(subelemento.id_despesa, subelemento);
            }
        } finally {
            c.close();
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

        jScrollPane2 = new javax.swing.JScrollPane();
        tblSubelementos = new javax.swing.JTable();
        lblInserir = new componente.EddyLinkLabel();
        lblRemover = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(550, 408));

        jScrollPane2.setPreferredSize(new java.awt.Dimension(550, 402));

        tblSubelementos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Starts with one blank row. Column 1 is typed Object so it can hold Subelemento values
        // for the combo editor.
        tblSubelementos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Cód. subelemento", "Subelemento"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        tblSubelementos.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Single selection, because the listener and the insert/remove actions work on the one
        // selected row.
        tblSubelementos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(tblSubelementos);
        tblSubelementos.getColumnModel().getColumn(0).setPreferredWidth(150);
        tblSubelementos.getColumnModel().getColumn(1).setPreferredWidth(400);

        lblInserir.setBackground(new java.awt.Color(255, 255, 255));
        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblRemover.setName(""); // NOI18N
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(lblInserir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblInserir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 550, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Delegates insertion to modeloTeclas, whose podeInserirNovaLinha override is defined in the
     * constructor.
     */
    private void lblInserirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        modeloTeclas.invocarInserir();
    }//GEN-LAST:event_lblInserirMouseClicked

    /**
     * Delegates removal to modeloTeclas; the podeRemoverLinha override asks for confirmation.
     */
    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        modeloTeclas.invocarRemover();
    }//GEN-LAST:event_lblRemoverMouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane2;
    public componente.EddyLinkLabel lblInserir;
    public componente.EddyLinkLabel lblRemover;
    private javax.swing.JTable tblSubelementos;
    // End of variables declaration//GEN-END:variables
}
