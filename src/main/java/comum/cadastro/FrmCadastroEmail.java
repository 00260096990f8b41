/*
 * A Swing window for maintaining the EMAIL_SETOR table, where each row links a name and an email
 * address to a sector taken from estoque_destino. The constructor builds the widgets, sets up the
 * grid, fills the sector combo and loads the rows, and it must run in that order. Key presses in
 * the table and the icon labels below it all go through a small state machine (StatusGrid).
 * Include, edit, save, cancel and remove share posicaoEdicao and linhaAntiga to know which row is
 * being worked on and how to restore it. Saves and deletes go straight to the database, and the
 * grid is reloaded afterwards where new ids or removed rows must show.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.HotkeyFrame;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class FrmCadastroEmail extends HotkeyFrame {

    private String id_orgao;
    private Acesso acesso;
    /**
     * Opened by the constructor through acesso.novaTransacao(); the inserts, updates and deletes
     * below are issued through acesso itself.
     */
    private EddyConnection transacao;
    private Thread preencherGrid = null;
    private int idExercicio;
    private JTable tblEmail;
    private EddyTableModel eddyModel;
    private final EddyFormattedTextField edtEmail = new EddyFormattedTextField();
    private final EddyFormattedTextField edtSetor = new EddyFormattedTextField();
    /**
     * Shared by preencherSetor, which fills it, and by the Setor column, which uses it as its cell
     * editor, so a chosen item lands in the model as a CampoValor.
     */
    private final JComboBox comboDestino = new JComboBox();
    /**
     * Model index of the row being inserted or edited; it is set by incluirEmail and editarEmail
     * and read by salvarEmail, cancelarEmail and the arrow-key check in teclaPrecionada.
     */
    private int posicaoEdicao;
    private List<String> codBarras;
    private int idOrdem;
    private String sql;
    private double valorTotalFaturas = 0;
    /**
     * Set directly to NAVEGACAO at the end of the constructor and afterwards only through
     * alterarStatusGrid, so it stays null while the constructor runs.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the cell values taken by editarEmail before an edit starts; cancelarEmail writes
     * these back in ALTERACAO mode.
     */
    private EddyTableModel.Row linhaAntiga;

    /**
     * Closes the frame; with DISPOSE_ON_CLOSE, the window's close button ends the same way.
     */
    private void fechar() {
        this.dispose();
    }

    private void salvar() {
        
    }

    /**
     * Grid modes: INSERCAO while a new row is being typed, ALTERACAO while an existing row is
     * being edited, NAVEGACAO otherwise.
     */
    enum StatusGrid {

        INSERCAO,
        ALTERACAO,
        NAVEGACAO;
    }

    /**
     * Turns a key pressed in the table into a grid action, and the order of the branches matters
     * because only the first match runs.
     */
    private void teclaPrecionada(KeyEvent evt) {

        // Down on the last row while navigating appends a new row: with 3 rows and row 2 selected,
        // 2 + 1 == 3. On an empty grid nothing is selected, so -1 + 1 == 0 matches a row count of
        // 0 and Down adds the first row.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && (eddyModel.getRowCount() == (tblEmail.getSelectedRow() + 1))
                && statusGrid == StatusGrid.NAVEGACAO) {
            incluirEmail();
        } else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP)
                && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO)
                && (posicaoEdicao == tblEmail.getSelectedRow())) {
            // Up or Down saves only while the cursor is still on the row being edited, so the
            // caret can move inside the edited row without triggering a save.
            salvarEmail();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
            cancelarEmail();
        } else if (statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && eddyModel.getRowCount() > 0) {
            // Delete is caught here before the catch-all branch below, so in NAVEGACAO it removes
            // the row instead of starting an edit.
            removerEmail();
        } else if (statusGrid == StatusGrid.NAVEGACAO && eddyModel.getRowCount() > 0
                && evt.getKeyCode() != KeyEvent.VK_TAB
                && evt.getKeyCode() != KeyEvent.VK_UP
                && evt.getKeyCode() != KeyEvent.VK_DOWN
                && evt.getKeyCode() != KeyEvent.VK_ESCAPE
                && evt.getKeyCode() != KeyEvent.VK_LEFT
                && evt.getKeyCode() != KeyEvent.VK_RIGHT) {
            // Any other key while navigating, except Tab, arrows and Escape, puts the selected row
            // into edit mode, so typing on a row starts changing it.
            editarEmail();
        }
    }

    /**
     * Builds the table, its model, four columns (id, Setor, Nome, Email), the renderers and the
     * key listener. It must run after initComponents, which creates scrlFaturas.
     */
    private void IniciarEmails() {

        tblEmail = new JTable();
        tblEmail.setFont(new java.awt.Font("Dialog", 0, 11));
        tblEmail.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlFaturas.setViewportView(tblEmail);

        eddyModel = new EddyTableModel();
        tblEmail.setModel(eddyModel);

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("id");
        c.setAlign(SwingConstants.LEFT);
        // The id column is filled by the database; incluirEmail makes this cell read-only in new
        // rows.
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Setor");
        c.setAlign(SwingConstants.LEFT);
        // Declared as an integer, but after preencherEmail, or after a choice in the combo, the
        // cells hold CampoValor objects; salvarEmail accepts either form.
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Email");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        // Indexed by column position, so it needs at least as many entries as the four columns
        // added above.
        int[] tamanhoColunas = {50, 200, 200, 200};
        for (int i = 0; i < tblEmail.getColumnModel().getColumnCount(); i++) {
            tblEmail.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblEmail.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Editing the Setor column opens comboDestino instead of a text field.
        tblEmail.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboDestino));

        tblEmail.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                teclaPrecionada(e);
            }
        });

        // The frame asks for focus here; editarEmail later moves focus to the table so its key
        // listener receives the keys.
        this.requestFocus();
    }

    /**
     * Adds one combo item per estoque_destino row, each built from the name (second column) and
     * the id (first column), in that order. It is run once from the constructor, so items would
     * repeat if it were called again.
     */
    private void preencherSetor() {
        String sql = "select id_destino, nome "
                + "  from estoque_destino ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            comboDestino.addItem(new CampoValor(qry.getString(2), qry.getString(1)));
        }
    }

    /**
     * Looks up a single sector by id and wraps it the same way as the combo items, so the grid
     * cells and the combo hold the same kind of value.
     */
    private CampoValor preencherSetorComId(int idDestino) {
        String sql = "select id_destino, nome "
                + "  from estoque_destino where id_destino = " + idDestino;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return new CampoValor(qry.getString(2), qry.getString(1));
        }
        // No matching sector gives null, and the Setor cell then ends up empty.
        return null;
    }

    /**
     * Reloads every EMAIL_SETOR row into the grid, then replaces each raw ID_SETOR in column 1
     * with a CampoValor carrying its name.
     */
    private void preencherEmail() {
        if (eddyModel.getRowCount() > 0) {
            // Clearing first keeps the reload from appending duplicates after a save or a delete.
            eddyModel.clearRows();
        }
        Vector chaveValor = new Vector();
        String chave[] = new String[1];
        chave[0] = new String("ID_EMAIL_SETOR");

        String sql = "SELECT ID_EMAIL_SETOR, ID_SETOR, NOME, EMAIL FROM EMAIL_SETOR";
        // ID_EMAIL_SETOR is passed as the key column, with an empty vector for the key values.
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);

        // Runs one estoque_destino query per loaded row; for example, 20 emails cause 20 extra
        // lookups.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            int idDestino = Util.extrairInteiro(eddyModel.getValueAt(i, 1));
            tblEmail.setValueAt(preencherSetorComId(idDestino), i, 1);
        }
    }

    /**
     * Order matters: initComponents creates the scroll pane that IniciarEmails fills, the model
     * must exist before preencherEmail loads it, and the status is set last.
     */
    public FrmCadastroEmail(Acesso acesso) {
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        initComponents();
        IniciarEmails();
        this.setSize(650, 400);
        transacao = acesso.novaTransacao();
        this.setLocationRelativeTo(null);
        preencherSetor();
        preencherEmail();
        // Replaces the "Consulta" title set inside initComponents.
        this.setTitle("Cadastro de Emails");
        // alterarStatusGrid is not called here, so the icon labels keep the enabled state they had
        // when they were created.
        statusGrid = StatusGrid.NAVEGACAO;
    }

    /**
     * Stores the new mode and enables only the actions valid in it: Save and Cancel while
     * inserting or editing, and Insert, Edit and Remove while navigating.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {

        this.statusGrid = statusGrid;

        // A switch on an enum throws NullPointerException when the value is null, so callers must
        // pass a real mode.
        switch (statusGrid) {
            case INSERCAO:
                lblAlterarEmail.setEnabled(false);
                lblInserirEmail.setEnabled(false);
                lblSalvarEmail.setEnabled(true);
                lblRemoverEmail.setEnabled(false);
                lblCancelarEmail.setEnabled(true);
                break;
            case ALTERACAO:
                lblAlterarEmail.setEnabled(false);
                lblInserirEmail.setEnabled(false);
                lblSalvarEmail.setEnabled(true);
                lblRemoverEmail.setEnabled(false);
                lblCancelarEmail.setEnabled(true);
                break;
            case NAVEGACAO:
                lblAlterarEmail.setEnabled(true);
                lblInserirEmail.setEnabled(true);
                lblSalvarEmail.setEnabled(false);
                lblRemoverEmail.setEnabled(true);
                lblCancelarEmail.setEnabled(false);
        }
    }

    public void setIdExercicio(int idExercicio) {
        this.idExercicio = idExercicio;
    }

    /**
     * Drops an unsaved new row, or in ALTERACAO puts back the values saved in linhaAntiga, and
     * then returns to navigation.
     */
    private void cancelarEmail() {
        // With an invalid cell, JTable.editCellAt first stops any active editor and then refuses
        // to start a new one, so no editor is left open on a row that is being removed or
        // restored.
        tblEmail.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            // The snapshot has the same cell count as the row because editarEmail built it from
            // that row.
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            // Clears the edit colour that editarEmail applied.
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Writes the row at posicaoEdicao: an edited row is updated by its id, with the sector of its
     * cell; a new one is inserted, also with the sector of its cell, and the grid is reloaded.
     */
    private void salvarEmail() {        
        // Commits the value still open in a cell editor to the model; without this, the last typed
        // text or combo choice would be missing from the statement.
        if (tblEmail.isEditing()) {
            tblEmail.getCellEditor().stopCellEditing();
        }
        if (statusGrid == StatusGrid.ALTERACAO) {
            Object setor = eddyModel.getValueAt(posicaoEdicao, 1);
            try (PreparedStatement ps = acesso.prepareStatement("UPDATE EMAIL_SETOR SET ID_SETOR = ?, NOME = ?, EMAIL = ? WHERE ID_EMAIL_SETOR = ?")) {
                // The sector id comes from the CampoValor chosen in the combo, or from the raw
                // value if the cell was never replaced. For example, a combo item whose id is "3"
                // writes ID_SETOR 3.
                ps.setInt(1, Util.extrairInteiro(setor instanceof CampoValor ? ((CampoValor) setor).getId() : setor));
                ps.setObject(2, eddyModel.getValueAt(posicaoEdicao, 2));
                ps.setObject(3, eddyModel.getValueAt(posicaoEdicao, 3));
                ps.setObject(4, eddyModel.getValueAt(posicaoEdicao, 0));
                ps.executeUpdate();
                // The update is committed on acesso's connection right after a successful
                // execution; on SQLException, the error is shown and no commit is made.
                acesso.getEddyConexao().commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao alterar o e-mail.", ex);
            }
        } else {
            Object setor = eddyModel.getValueAt(posicaoEdicao, 1);
            int idSetor = Util.extrairInteiro(setor instanceof CampoValor ? ((CampoValor) setor).getId() : setor);
            // Name and email are wrapped with Util.quotarStr before being concatenated. ID_EMAIL_SETOR
            // is left for the database to assign, so the grid is reloaded afterwards to pick it up.
            String sql = "INSERT INTO EMAIL_SETOR (ID_SETOR, NOME, EMAIL) "
                    + "VALUES ("
                    + idSetor + ", "
                    + Util.quotarStr(eddyModel.getValueAt(posicaoEdicao, 2)) + ", "
                    + Util.quotarStr(eddyModel.getValueAt(posicaoEdicao, 3)) + ")";
            // The grid is reloaded only when the insert reports success; otherwise the typed row
            // stays in the grid without an id.
            if (acesso.executarSQLDireto(sql)) {
                preencherEmail();
            }
        }
        // These lines run in both modes, after any reload, so posicaoEdicao then indexes the rows
        // as they stand at this point.
        eddyModel.getRow(posicaoEdicao).setRowEditable(false);
        eddyModel.getRow(posicaoEdicao).setRowForeground(Color.BLACK);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);       
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Puts the selected row into edit mode. It saves a copy for cancelarEmail and colours the row
     * so the edit is visible.
     */
    private void editarEmail() {
        if (tblEmail.getSelectedRow() != -1) {
            // posicaoEdicao is assigned inside the call, so the row fetched and the stored index
            // always match.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblEmail.getSelectedRow());
            // A separate Row object holds the copy, so later edits to the live row do not change
            // the snapshot.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            String id = null;
            if (eddyModel.getValueAt(tblEmail.getSelectedRow(), 0) != null) {
                id = eddyModel.getValueAt(tblEmail.getSelectedRow(), 0).toString();
            }
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblEmail.setEditingRow(posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);           
            tblEmail.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Appends an empty editable row at the end of the model and switches to INSERCAO. For example,
     * with 3 rows the new row gets index 3.
     */
    private void incluirEmail() {
        EddyTableModel.Row row = eddyModel.addRow();
        posicaoEdicao = eddyModel.getRowCount() - 1;
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        row.setRowEditable(true);
        row.setRowForeground(Color.red);
        // The id cell stays read-only because ID_EMAIL_SETOR is assigned by the database on
        // insert.
        row.getCell(0).setEditable(false);
    }

    /**
     * After a yes/no prompt, deletes the selected row from EMAIL_SETOR if it has an id and reloads
     * the grid; a row without an id is only removed from the model.
     */
    private void removerEmail() {
        if (tblEmail.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            String[] options = {"Sim", "Não"};
            int resposta = JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            // Option 0 is "Sim"; "Não" returns 1, and closing the dialog returns -1, so both of
            // those cancel.
            if (resposta != 0) {
                return;
            }
            // The id read here decides between deleting from the database and only removing the
            // row from the grid.
            if (tblEmail.getValueAt(tblEmail.getSelectedRow(), 0) != null
                    && tblEmail.getValueAt(tblEmail.getSelectedRow(), 0) != "") {
                String sql = "DELETE FROM EMAIL_SETOR WHERE ID_EMAIL_SETOR = " + tblEmail.getValueAt(tblEmail.getSelectedRow(), 0);
                acesso.executarSQLDireto(sql);
                preencherEmail();
            } else {
                // Row not yet stored in the database: only drop it from the grid
                eddyModel.removeRow(tblEmail.getSelectedRow());
            }
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        scrlFaturas = new JScrollPane();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        lblRemoverEmail = new EddyLinkLabel();
        lblCancelarEmail = new EddyLinkLabel();
        lblSalvarEmail = new EddyLinkLabel();
        lblAlterarEmail = new EddyLinkLabel();
        lblInserirEmail = new EddyLinkLabel();
        btnCancelar = new JButton();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();

        // Closing the window disposes the frame, the same result as the Fechar button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta");

        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        scrlFaturas.setBackground(new Color(250, 250, 250));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlCorpoLayout.createSequentialGroup()
                        .addComponent(scrlFaturas, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
                        .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrlFaturas, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 12));
        btnOk.setMnemonic('O');
        btnOk.setText("Salvar");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        lblRemoverEmail.setBackground(new Color(255, 255, 255));
        // getResource returns null for a missing path, and ImageIcon then fails on the null URL,
        // so every icon path must exist on the classpath.
        lblRemoverEmail.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemoverEmail.setToolTipText("Remover");
        lblRemoverEmail.setName("");
        lblRemoverEmail.setOpaque(false);
        lblRemoverEmail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverEmailMouseClicked(evt);
            }
        });

        lblCancelarEmail.setBackground(new Color(255, 255, 255));
        lblCancelarEmail.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelarEmail.setToolTipText("Cancelar");
        lblCancelarEmail.setName("");
        lblCancelarEmail.setOpaque(false);
        lblCancelarEmail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarEmailMouseClicked(evt);
            }
        });

        lblSalvarEmail.setBackground(new Color(255, 255, 255));
        lblSalvarEmail.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvarEmail.setToolTipText("Salvar");
        lblSalvarEmail.setName("");
        lblSalvarEmail.setOpaque(false);
        lblSalvarEmail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarEmailMouseClicked(evt);
            }
        });

        lblAlterarEmail.setBackground(new Color(255, 255, 255));
        lblAlterarEmail.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterarEmail.setToolTipText("Alterar");
        lblAlterarEmail.setName("");
        lblAlterarEmail.setOpaque(false);
        lblAlterarEmail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarEmailMouseClicked(evt);
            }
        });

        lblInserirEmail.setBackground(new Color(255, 255, 255));
        lblInserirEmail.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserirEmail.setToolTipText("Incluir");
        lblInserirEmail.setName("");
        lblInserirEmail.setOpaque(false);
        lblInserirEmail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirEmailMouseClicked(evt);
            }
        });

        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('O');
        btnCancelar.setText("Fechar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Places the five icon labels in this order from the left (insert, remove, save, cancel,
        // edit), then a stretchable gap that pushes the two 178-pixel buttons to the right edge.
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pnlBaixoLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblInserirEmail, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblRemoverEmail, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(lblSalvarEmail, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCancelarEmail, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblAlterarEmail, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 242, Short.MAX_VALUE)
                        .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pnlBaixoLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblAlterarEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblSalvarEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCancelarEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(lblInserirEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnOk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnCancelar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(lblRemoverEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Cadastro de Email");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap(22, Short.MAX_VALUE)
                        .addComponent(lblTexto, GroupLayout.PREFERRED_SIZE, 642, GroupLayout.PREFERRED_SIZE)
                        .addGap(84, 84, 84))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(lblTexto, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // pack sizes the frame from these layouts; the constructor then overrides the size with
        // setSize(650, 400).
        pack();
    }// </editor-fold>

    private void jPanel1ComponentShown(ComponentEvent evt) {
    }

    /**
     * Runs salvar and then closes the frame; grid rows are written one at a time by salvarEmail,
     * not from here.
     */
    private void btnOkActionPerformed(ActionEvent evt) {
        salvar();
        fechar();
    }

    private void lblRemoverEmailMouseClicked(MouseEvent evt) {
        removerEmail();
    }

    private void lblCancelarEmailMouseClicked(MouseEvent evt) {
        cancelarEmail();
    }

    /**
     * The icon labels share the same actions as the keyboard shortcuts in teclaPrecionada.
     */
    private void lblSalvarEmailMouseClicked(MouseEvent evt) {
        salvarEmail();
    }

    private void lblAlterarEmailMouseClicked(MouseEvent evt) {
        editarEmail();
    }

    private void lblInserirEmailMouseClicked(MouseEvent evt) {
        incluirEmail();
    }

    /**
     * The Fechar button closes the frame without touching the grid.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    // Variables declaration - do not modify
    private JButton btnCancelar;
    private JButton btnOk;
    private JPanel jPanel1;
    private JPanel jPanel2;
    public EddyLinkLabel lblAlterarEmail;
    public EddyLinkLabel lblCancelarEmail;
    public EddyLinkLabel lblInserirEmail;
    public EddyLinkLabel lblRemoverEmail;
    public EddyLinkLabel lblSalvarEmail;
    private JLabel lblTexto;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    /**
     * Holds tblEmail once IniciarEmails has set it as the viewport view.
     */
    private JScrollPane scrlFaturas;
    // End of variables declaration
}
