/*
 * Keeps the budget allocation reservations (rows of CONTABIL_RESERVA) for one expense record
 * chosen in a combo box, within the id_orgao and exercise given to the constructor. Choosing an
 * expense record reloads the grid from the database and refreshes the available balance. The grid
 * then moves between navigation, insertion and alteration modes, and both the buttons and the
 * F-keys follow that mode. inserir or alterar opens one row at posicaoEdicao; salvar validates it,
 * runs balance checks and writes an INSERT or UPDATE; cancelar drops or restores the row. Grid
 * rows and the chaveValor key list are kept index-aligned, so each row operation uses one index
 * into both.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import comum.DlgProvisionamento;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Cadastro de reservas de dotacao orcamentaria.<br />
 * Dependencias: DlgProvisionamento<br />
 */
public class ReservaDotacao extends HotkeyPanel {

    /**
     * The column order of this SELECT fixes the grid column indices used everywhere below: 0 DATA,
     * 1 ATIVO, 2 DEDUZ_COTA, 3 VALOR, 4 VALOR_MES, 5 ID_PROCESSO, 6 DT_ADJUDICA, 7 VL_ADJUDICA, 8
     * OBSERVACAO, 9 OUTROS. ID_RESERVA, named in chave, goes to preencherGrid as the key column
     * and is later read back as element 0 of each chaveValor entry. preencherTabela appends the
     * WHERE clause.
     */
    private String grid_sql = "SELECT R.DATA, R.ATIVO, R.DEDUZ_COTA, R.VALOR, R.VALOR_MES, " +
            "R.ID_PROCESSO, R.DT_ADJUDICA, R.VL_ADJUDICA, R.OBSERVACAO, r.OUTROS, R.ID_RESERVA " +
            "FROM CONTABIL_RESERVA R", chave[] = {"ID_RESERVA"};
    /**
     * Model of tblMain, taken from the table in iniciarTabela; it is null until then, so nothing
     * may reload the grid before that call.
     */
    private EddyTableModel eddyModel;

    /**
     * Edit mode of the grid; alterarStatusGrid sets it and toggles the buttons, and salvar and
     * cancelar branch on its value.
     */
    enum StatusGrid {INSERCAO, ALTERACAO, NAVEGACAO}
    /**
     * Holds one String[] per grid row, in row order, with that row's ID_RESERVA at index 0.
     * remover, salvar, alterar and exibirPrevisao find a row's key through its row index here, so
     * each row inserted into or removed from the grid must be mirrored in this list at the same
     * index.
     */
    private Vector chaveValor = new Vector();

    /**
     * Cell editors for the money columns 3, 4 and 7, attached in iniciarTabela.
     */
    private final EddyNumericField edtValor = new EddyNumericField();
    private final EddyNumericField edtValorMes = new EddyNumericField();
    private final EddyNumericField edtVlAdj = new EddyNumericField();

    /**
     * Date cell editors for columns 0 and 6; iniciarTabela masks them to digits in a two, two,
     * four pattern separated by slashes.
     */
    private final EddyFormattedTextField edtData = new EddyFormattedTextField();
    private final EddyFormattedTextField edtDtAdj = new EddyFormattedTextField();

    /**
     * Text editors for the observation (column 8) and the process number (column 5).
     */
    private final JTextField edtObs = new JTextField();
    private final JTextField edtProc = new JTextField();
    /**
     * Index of the row being inserted or altered; it is -1 before any edit, and
     * txtDespesaActionPerformed resets it to -1 after each reload.
     */
    private int posicaoEdicao = -1;
    private StatusGrid statusGrid;
    /**
     * Snapshot of the cell data of the row being altered, filled by alterar and copied back by
     * cancelar when the alteration is abandoned.
     */
    private EddyTableModel.Row linhaAntiga;
    private Acesso acesso;
    private Callback callback;

    private boolean admin = false;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    /**
     * Gate for txtDespesaActionPerformed. It stays false while the constructor fills the combo,
     * because adding the first item to an empty JComboBox selects it and fires an action event
     * before the table columns and key list are ready. It becomes true just before the first load.
     */
    private boolean mudando_valor = false;
    private double[] vlOrcada;
    private TableCellEditor editorAtivo, editorDeduzCota, editorOutros;
    /**
     * Chooses which balance check salvar runs: the single available-balance check when true, or
     * the four date-based accounting and purchasing checks when false.
     */
    private boolean cotaAnual;
    private int mes;

    /**
     * Each F-key handler acts only when its matching button is enabled, so alterarStatusGrid
     * governs the keyboard path as well as the mouse path.
     */
    @Override
    protected void eventoF3() {
        if (btnInserir.isEnabled())
            inserir();
    }

    @Override
    protected void eventoF4() {
        if (btnAlterar.isEnabled())
            alterar();
    }

    @Override
    protected void eventoF5() {
        if (btnExcluir.isEnabled())
            remover();
    }

    @Override
    protected void eventoF7() {
        if (btnSalvar.isEnabled())
            salvar();
    }

    @Override
    protected void eventoF8() {
        if (btnCancelar.isEnabled())
            cancelar();
    }

    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled())
            fechar();
    }

    /**
     * The order of these calls matters. Components must exist before the combo is filled. The
     * combo must be filled before the table is loaded, because preencherTabela and calcularTotal
     * read its selection. iniciarTabela must set eddyModel and the columns before preencherTabela
     * clears and fills them.
     */
    public ReservaDotacao(Callback callback, Acesso acesso, boolean administrador, final String id_orgao, final int id_exercicio,
                          String usuario, String rodape, boolean cotaAnual, int mes) {
        this.acesso = acesso;
        this.callback = callback;
        this.admin = administrador;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.cotaAnual = cotaAnual;
        this.mes = mes;

        this.usuario = usuario;
        initComponents();
        preencherDespesa();
        iniciarTabela();
        preencherCombos();
        // Enabled only now, so the action events fired while preencherDespesa added items never
        // reached preencherTabela.
        mudando_valor = true;
        preencherTabela();
        calcularTotal();
    }

    /**
     * Reloads the grid for the selected expense record and converts the raw database values into
     * the types the renderers and editors expect.
     */
    private void preencherTabela() {
        eddyModel.clearRows();

        String id_ficha;
        // With no selection the literal NULL is compared with R.ID_FICHA; in SQL that comparison
        // is never true, so the grid loads empty.
        if (txtDespesa.getSelectedIndex() != -1)
            id_ficha = ((CampoValor) txtDespesa.getSelectedItem()).getId();
        else
            id_ficha = "NULL";

        // Filters by id_orgao, expense record and exercise. ORDER BY R.ATIVO ascending lists 'N'
        // rows before 'S' rows.
        String sql = grid_sql + " WHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_FICHA = " + id_ficha + " AND R.ID_EXERCICIO = " + id_exercicio + " ORDER BY R.ATIVO";
        // A fresh key list is built alongside the rows, so that row i and chaveValor entry i
        // describe the same reservation.
        chaveValor = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);
        boolean bs;
        // For each row, flag columns 1, 2 and 9 become Boolean (true only for "S") for the
        // checkbox renderer and editor. Date columns 0 and 6 go through Util.parseSqlToBrDate, and
        // money columns 3, 4 and 7 go through Util.parseSqlToBrFloat, so salvar later parses the
        // same display format back.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            bs = Util.extrairStr(eddyModel.getRow(i).getCell(1).getData()).equals("S");
            eddyModel.setValueAt(bs, i, 1);

            bs = Util.extrairStr(eddyModel.getRow(i).getCell(2).getData()).equals("S");
            eddyModel.setValueAt(bs, i, 2);

            bs = Util.extrairStr(eddyModel.getRow(i).getCell(9).getData()).equals("S");
            eddyModel.setValueAt(bs, i, 9);

            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(0).getData()), i, 0);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(6).getData()), i, 6);

            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(3).getData()), i, 3);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(4).getData()), i, 4);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(7).getData()), i, 7);
        }
    }

    /**
     * INSERCAO and ALTERACAO give the same button set: only Salvar and Cancelar are enabled, so no
     * second row can be opened or deleted while one is open. NAVEGACAO enables exactly the
     * opposite buttons.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
                btnAlterar.setEnabled(false);
                btnInserir.setEnabled(false);

                btnSalvar.setEnabled(true);
                btnExcluir.setEnabled(false);
                btnCancelar.setEnabled(true);
                break;
            case ALTERACAO:
                btnAlterar.setEnabled(false);
                btnInserir.setEnabled(false);

                btnSalvar.setEnabled(true);
                btnExcluir.setEnabled(false);
                btnCancelar.setEnabled(true);
                break;
            case NAVEGACAO:
                btnAlterar.setEnabled(true);
                btnInserir.setEnabled(true);

                btnSalvar.setEnabled(false);
                btnExcluir.setEnabled(true);
                btnCancelar.setEnabled(false);
                break;
        }
    }

    /**
     * Builds the ten grid columns in the order of grid_sql, then assigns renderers, widths and
     * editors by column index. The indices here must match those in preencherTabela and salvar.
     */
    private void iniciarTabela() {
        edtData.setFont(new Font("Dialog", 0, 11));
        edtDtAdj.setFont(new Font("Dialog", 0, 11));
        edtVlAdj.setFont(new Font("Dialog", 0, 11));
        edtObs.setFont(new Font("Dialog", 0, 11));
        edtProc.setFont(new Font("Dialog", 0, 11));
        edtValor.setFont(new Font("Dialog", 0, 11));
        edtValorMes.setFont(new Font("Dialog", 0, 11));

        // Navigation mode is set first, so the buttons match a grid in which no row is open.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        scrlPlano.setViewportView(tblMain);
        eddyModel = (EddyTableModel) tblMain.getModel();

        // Each column's data type follows the matching SELECT column. Columns 1, 2 and 9 are
        // declared VARCHAR, while preencherTabela later puts Boolean values in them.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ativo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Deduz na cota");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor mês");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Processo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Dt. Adjudica");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vl. Adjudica");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Obervação");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Outros *");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);


        // Setting the model again makes JTable rebuild its column model from the ten columns just
        // added. The loop below depends on those TableColumn objects existing.
        tblMain.setModel(eddyModel);
        // Preferred widths by column index. The array needs one entry for each column, or the loop
        // throws ArrayIndexOutOfBoundsException; the 700 entry gives the observation column most
        // of the width.
        int[] tamanhoColunas = {120, 90, 90, 120, 120, 120, 120, 90, 700, 90};
        for (int i = 0; i < tblMain.getColumnModel().getColumnCount(); i++) {
            // Flag columns 1, 2 and 9 use JTable's Boolean renderer and show as checkboxes; the
            // other columns use EddyTableCellRenderer.
            if (i == 1 || i == 2 || i == 9)
                tblMain.getColumnModel().getColumn(i).setCellRenderer(tblMain.getDefaultRenderer(Boolean.class));
            else
                tblMain.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());

            tblMain.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Each text-like column gets its own editor component. The flag columns use JTable's
        // default Boolean editor, and a reference to it is kept in editorAtivo, editorDeduzCota
        // and editorOutros.
        tblMain.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtData));
        tblMain.getColumnModel().getColumn(1).setCellEditor(editorAtivo = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(2).setCellEditor(editorDeduzCota = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtValor));
        tblMain.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtValorMes));
        tblMain.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtProc));
        tblMain.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtDtAdj));
        tblMain.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(edtVlAdj));
        tblMain.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(edtObs));
        tblMain.getColumnModel().getColumn(9).setCellEditor(editorOutros = tblMain.getDefaultEditor(Boolean.class));


        // The masks restrict both date editors to the digit pattern whose text salvar hands to
        // Util.parseSqlDate.
        edtData.setMask("##/##/####");
        edtDtAdj.setMask("##/##/####");

        instalarListenersEditores();
    }

    /**
     * Casting the editors of columns 1 and 2 to DefaultCellEditor works because JTable's default
     * Boolean editor is a DefaultCellEditor wrapping a checkbox.
     */
    private void instalarListenersEditores() {
        DefaultCellEditor ed0 = (DefaultCellEditor) tblMain.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        DefaultCellEditor ed1 = (DefaultCellEditor) tblMain.getColumnModel().getColumn(1).getCellEditor();
        ed1.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {

            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        DefaultCellEditor ed2 = (DefaultCellEditor) tblMain.getColumnModel().getColumn(2).getCellEditor();
        ed2.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {

            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

    }

    /**
     * Detaches this panel from its container and then, if a callback was given, calls it, so the
     * caller can react to the screen closing.
     */
    private void fechar() {
        getParent().remove(ReservaDotacao.this);
        if (this.callback != null)
            this.callback.acao();
    }

    /**
     * Fills the expense combo with each expense record of the exercise and id_orgao, ordered by
     * ID_FICHA. Each item shows the id padded with pattern 0000, the expense name, the application
     * id and the resource name, and carries ID_FICHA as its id.
     */
    private void preencherDespesa() {
        String sql = "SELECT F.ID_FICHA, R.NOME, F.ID_APLICACAO, RE.NOME " +
                "FROM CONTABIL_FICHA_DESPESA F " +
                "INNER JOIN CONTABIL_DESPESA R ON R.ID_REGDESPESA = F.ID_REGDESPESA " +
                "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = F.ID_APLICACAO " +
                "WHERE f.ID_EXERCICIO = " + id_exercicio + " AND f.ID_ORGAO = " + Util.quotarStr(id_orgao) + " ORDER BY F.ID_FICHA";

        // Each element of the result is an Object[] in the SELECT column order: ficha id, expense
        // name, application id, resource name.
        java.util.Vector matriz = acesso.getMatrizPura(sql);
        Object obj[];
        try {
            for (int i = 0; i < matriz.size(); i++) {
                obj = (Object[]) matriz.get(i);
                String mostrar = Util.formatar("0000", obj[0]) + " - " + obj[1].toString() + " | " + obj[2].toString() + " " + obj[3].toString();
                String id = obj[0].toString();
                txtDespesa.addItem(new componente.CampoValor(mostrar, id));
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter despesa. " + e);
        }
    }

    /**
     * Despite its name, this method shows the selected expense record's available balance in
     * txtSaldo, taken from comum.Funcao.getSaldoFichaDisponivel; with nothing selected, ficha 0 is
     * queried.
     */
    private void calcularTotal() {
        int id_ficha = txtDespesa.getSelectedIndex() != -1 ? Integer.parseInt(((CampoValor) txtDespesa.getSelectedItem()).getId()) : 0;
        double saldo = comum.Funcao.getSaldoFichaDisponivel(acesso, id_ficha, id_exercicio, id_orgao);
        txtSaldo.setValue(saldo);
    }

    private void cancelar() {
        // Ends any active cell edit first, so a half-typed value is not left in an editor bound to
        // a row that is then removed or restored.
        tblMain.editCellAt(-1, -1);
        // Outside ALTERACAO the open row is a new one from inserir and is simply removed. No
        // chaveValor entry exists for it yet, since salvar adds the key only on the insertion
        // path.
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            // For an alteration, each cell is copied back from the snapshot alterar took. The row
            // then returns to read-only with default colors.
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


    private void preencherCombos() {

    }

    /**
     * Validates the open row, checks the expense record's balance, then writes the row and returns
     * the row and the buttons to navigation. A validation or balance failure returns early and
     * leaves the row open for correction.
     */
    private void salvar() {
        try {
            // Commits the value still held in an editor so the checks below read it. When no cell
            // is being edited, getCellEditor returns null and the resulting exception is ignored.
            tblMain.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        // The value must be greater than zero and not blank. Valor mês
        // may be zero but not negative or blank, and the process number may not be empty or "0".
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3))) <= 0 || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3)).trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "O valor da reserva deve ser maior que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4))) < 0 || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)).trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "O valor mês deve ser maior ou igual a zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else if (Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)) == null || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)).equals("") || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)).equals("0")) {

            JOptionPane.showMessageDialog(this, "É necessário preencher o número do processo!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            String sql = null;

            // The expense record is read from the combo at save time, so the reservation is
            // written under the ficha selected now.
            String id_ficha = ((CampoValor) txtDespesa.getSelectedItem()).getId();
            // Flags go into the SQL as the quoted literals 'S' or 'N'. An untouched checkbox in a
            // new row is null and counts as 'N'.
            String ativo = (eddyModel.getValueAt(posicaoEdicao, 1) != null) && ((Boolean) eddyModel.getValueAt(posicaoEdicao, 1)) ? "'S'" : "'N'";
            String deduzCota = (eddyModel.getValueAt(posicaoEdicao, 2) != null) && ((Boolean) eddyModel.getValueAt(posicaoEdicao, 2)) ? "'S'" : "'N'";
            String outros = (eddyModel.getValueAt(posicaoEdicao, 9) != null) && ((Boolean) eddyModel.getValueAt(posicaoEdicao, 9)) ? "'S'" : "'N'";

            String obs = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 8));
            // Observation and process number are cut to 150 and 15 characters before they are
            // written.
            if (obs.length() > 150) obs = obs.substring(0, 150);

            String proc = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5));
            if (proc.length() > 15) proc = proc.substring(0, 15);

            String data;
            try {
                // The reservation date is required: an empty or unparsable value aborts the save
                // with an alert. A null cell also ends in the catch, through the toString call.
                data = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 0).toString(), acesso.getSgbd());
            } catch (Exception ex) {
                Util.mensagemAlerta("Digite uma data válida!");
                return;
            }

            // The adjudication date is optional; when left blank it goes into the SQL as the
            // literal null.
            String dtadj = "null";

            if (eddyModel.getValueAt(posicaoEdicao, 6) != null && !eddyModel.getValueAt(posicaoEdicao, 6).toString().equals("")) {
                try {
                    dtadj = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 6).toString(), acesso.getSgbd());
                } catch (Exception ex) {
                    Util.mensagemAlerta("Digite uma data válida!");
                    return;
                }
            }

            // Amounts are parsed from the formatted cell text; a missing adjudication value counts
            // as 0.
            double valor = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 3).toString());
            double valorMes = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 4).toString());
            double valorAdj = 0;
            if (eddyModel.getValueAt(posicaoEdicao, 7) != null) {
                valorAdj = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 7).toString());
            }

            // Writes the parsed amount back into column 3 in display format, so the row shows the
            // normalized value.
            eddyModel.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicao, 3);


            double saldo_ficha_anterior;
            int id_ficha_ = Integer.parseInt(id_ficha);
            // Annual-quota path: the new value must fit in the available balance. Insertion
            // example: a balance of 1000 and a value of 300 leave 700, so the save is accepted. An
            // alteration first adds back the reservation's stored VALOR: a balance of 1000, a
            // stored value of 500 and a new value of 1200 leave 300, so it is accepted.
            if (cotaAnual) {
                double saldo_ficha = comum.Funcao.getSaldoFichaDisponivel(acesso, id_ficha_, id_exercicio, id_orgao);
                boolean comSaldo;
                // This balance is the value written to SALDO_ANTERIOR by the INSERT or UPDATE
                // below.
                saldo_ficha_anterior = saldo_ficha;
                if (statusGrid == StatusGrid.INSERCAO) {
                    comSaldo = (saldo_ficha - (valor)) >= 0;
                } else {
                    // The stored VALOR is read by the ID_RESERVA found in chaveValor at the open
                    // row's index.
                    String[] idx = (String[]) chaveValor.get(posicaoEdicao);
                    sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = " + idx[0];
                    EddyDataSource.Query qry = acesso.newQuery(sql);
                    qry.next();
                    double vl_alteracao = qry.getDouble(1);
                    comSaldo = ((saldo_ficha - (valor) + vl_alteracao) >= 0);
                }
                // When the check fails, everyone sees the alert, but only the two fixed user
                // names, compared case-insensitively, may continue with the save; all other users
                // return here. The same rule applies to each check below.
                if (!comSaldo) {
                    Util.mensagemAlerta("Ficha sem saldo para reserva.");
                    if (!usuario.equalsIgnoreCase("SUPERVISOR") && !usuario.equalsIgnoreCase("EDDYDATA"))
                        return;
                }
            } else {
                // Non-annual path: the stored VALOR of the reservation being altered (0 when
                // inserting) is added back in every one of the four checks, so an altered amount
                // is measured only by its difference.
                double vl_alteracao;
                if (statusGrid == StatusGrid.ALTERACAO) {
                    String[] idx = (String[]) chaveValor.get(posicaoEdicao);
                    sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = " + idx[0];
                    vl_alteracao = acesso.getPrimeiroValorDbl(acesso.getEddyConexao(), sql);
                } else {
                    vl_alteracao = 0;
                }
                // First check, at the reservation date: the first minus the second element from
                // getOrcadaDespesaContabil, plus the added-back value, minus the new value and the
                // reservations from getReserva. Example: 5000 and 3000 give 2000; with a value of
                // 800 and reservations of 1500 the result is -300, so the alert fires.
                double[] vls = comum.Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, data);
                double vl_reserva = comum.Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, data, true);
                saldo_ficha_anterior = vls[0] - vls[1];
                double saldo_ficha_contabil = saldo_ficha_anterior + vl_alteracao - valor - vl_reserva;
                if (saldo_ficha_contabil < 0) {
                    Util.mensagemAlerta("Ficha sem saldo para reserva.");
                    if (!usuario.equalsIgnoreCase("SUPERVISOR") && !usuario.equalsIgnoreCase("EDDYDATA"))
                        return;
                }

//Agora verifica se há saldo no valor da ficha do ano todo.
                String anoTodo = Util.parseSqlDate(("31/12/" + id_exercicio), acesso.getSgbd());
                // Repeats the first check at the last day of the exercise, so reservations dated
                // after this one also count. saldo_ficha_anterior is reassigned here, so
                // SALDO_ANTERIOR receives this year-end figure.
                vls = comum.Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);
                double vl_reserva_futuro = comum.Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo, true);
                saldo_ficha_anterior = vls[0] - vls[1];
                saldo_ficha_contabil = saldo_ficha_anterior + vl_alteracao - valor - vl_reserva_futuro;
                if (saldo_ficha_contabil < 0) {
                    Util.mensagemAlerta("Ficha sem saldo para reserva.");
                    if (!usuario.equalsIgnoreCase("SUPERVISOR") && !usuario.equalsIgnoreCase("EDDYDATA"))
                        return;
                }
                // Third and fourth checks use getOrcadaDespesaCompra at the reservation date and
                // then at year end. Unlike the accounting checks, they do not subtract other
                // reservations, and their result does not feed SALDO_ANTERIOR.
                vls = comum.Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, data);
                double saldo_ficha_compra = vls[0] - vls[1];
                saldo_ficha_compra = saldo_ficha_compra + vl_alteracao - valor;
                if (saldo_ficha_compra < 0) {
                    Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                    if (!usuario.equalsIgnoreCase("SUPERVISOR") && !usuario.equalsIgnoreCase("EDDYDATA"))
                        return;
                }
                vls = comum.Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);
                saldo_ficha_compra = vls[0] - vls[1];
                saldo_ficha_compra = saldo_ficha_compra + vl_alteracao - valor;
                if (saldo_ficha_compra < 0) {
                    Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                    if (!usuario.equalsIgnoreCase("SUPERVISOR") && !usuario.equalsIgnoreCase("EDDYDATA"))
                        return;
                }
            }
            // An insertion takes a new ID_RESERVA from gerarChave and puts its key into chaveValor
            // at posicaoEdicao, the same index inserir gave the row, which keeps rows and keys
            // aligned.
            if (statusGrid == StatusGrid.INSERCAO) {
                int id_reserva = acesso.gerarChave("CONTABIL_RESERVA", "ID_RESERVA", "");
                sql = "INSERT INTO CONTABIL_RESERVA (" +
                        "ID_RESERVA, ATIVO, DEDUZ_COTA, VALOR, OBSERVACAO, " +
                        "ID_PROCESSO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, " +
                        "DT_ADJUDICA, VL_ADJUDICA, SALDO_ANTERIOR, VALOR_MES, " +
                        "OUTROS) VALUES (" +
                        id_reserva + ", " + ativo + ", " + deduzCota + ", " + valor + ", " + Util.quotarStr(obs) + ", " +
                        Util.quotarStr(proc) + ", " + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + id_ficha + ", " + data + ", " +
                        dtadj + ", " + valorAdj + ", " + saldo_ficha_anterior + ", " + valorMes + ", " +
                        outros + ")";
                System.out.println("SQL para inserir reserva: " + sql);
                String idx[] = new String[chave.length];
                idx[0] = id_reserva + "";
                chaveValor.add(posicaoEdicao, idx);
            } else if (statusGrid == StatusGrid.ALTERACAO) {
                // An alteration updates by the row's existing key; the set call puts back the same
                // array, so the list is unchanged.
                String[] idx = (String[]) chaveValor.get(posicaoEdicao);
                String where = " WHERE ID_RESERVA = " + idx[0];
                sql = "UPDATE CONTABIL_RESERVA SET DATA = " +
                        data + ", ATIVO = " + ativo + ", OBSERVACAO = " + Util.quotarStr(obs) + ", ID_PROCESSO = " +
                        Util.quotarStr(proc) + ", DT_ADJUDICA = " + dtadj + ", VL_ADJUDICA = " + valorAdj + ", VALOR = " +
                        valor + ", DEDUZ_COTA = " + deduzCota + ", OUTROS = " + outros + ", SALDO_ANTERIOR = " + saldo_ficha_anterior +
                        ", VALOR_MES = " + valorMes + where;
                chaveValor.set(posicaoEdicao, idx);
                System.out.println("SQL para alterar reserva: " + sql);
            }

            // Both branches reach this point. A failed statement shows the database's last
            // message, and the row is still closed for editing below.
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar reserva.", acesso.getUltimaMensagem());
            }

            // The balance is refreshed so that txtSaldo reflects the reservation just written.
            calcularTotal();
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
    }

    /**
     * Any open edit is abandoned first. The new row goes above the selected row, or is appended
     * when nothing is selected, and posicaoEdicao points at it for salvar and cancelar.
     */
    private void inserir() {
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelar();
        }
        posicaoEdicao = tblMain.getSelectedRow();
        EddyTableModel.Row row;
        if (posicaoEdicao == -1) {
            // When appending, the new row's index equals the old row count: with 4 rows the new
            // row is index 4.
            posicaoEdicao = eddyModel.getRowCount();
            row = eddyModel.addRow();

        } else row = eddyModel.addRow(posicaoEdicao);

        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);

        // Only this row becomes editable, and it is tinted with the insertion color; salvar and
        // cancelar undo both.
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblMain.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblMain.setEditingRow(posicaoEdicao);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        alterarStatusGrid(StatusGrid.INSERCAO);
        tblMain.requestFocus();
    }

    /**
     * Opens the selected row for alteration, first copying its cells into linhaAntiga so cancelar
     * can restore them.
     */
    private void alterar() {
        if (tblMain.getSelectedRow() != -1) {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblMain.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            String idx[] = (String[]) chaveValor.get(posicaoEdicao);
            edtObs.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 1)));
            edtValor.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 2)));
            // Only this row becomes editable, and it is tinted with the alteration color until
            // salvar or cancelar resets it.
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblMain.setEditingRow(posicaoEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblMain.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Asks for confirmation, then deletes the selected reservation by the ID_RESERVA found at the
     * same index in chaveValor and recomputes the balance.
     */
    private void remover() {
        if (tblMain.getSelectedRow() != -1 && Util.confirmado("Deseja remover o item selecionado?")) {
            // Key lookup uses the selected row index. The grid row and the key are removed only
            // when the DELETE succeeds, so the two lists stay in step.
            String idx[] = (String[]) chaveValor.get(posicaoEdicao = tblMain.getSelectedRow());
            String sql = "DELETE FROM CONTABIL_RESERVA WHERE ID_RESERVA = " + idx[0];

            System.out.println("SQL para remover reserva: " + sql);
            if (acesso.executarSQL(sql)) {
                chaveValor.remove(posicaoEdicao);
                // Any active cell edit is ended before the row disappears, so no editor stays
                // bound to a removed row.
                tblMain.editCellAt(-1, -1);
                eddyModel.removeRow(posicaoEdicao);
                calcularTotal();
            } else {
                Util.erro("Falha ao remover reserva.", acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Opens DlgProvisionamento for the selected reservation's ID_RESERVA, or with "0" when no row
     * is selected; the selection also becomes posicaoEdicao.
     */
    private void exibirPrevisao() {
        String id_registro = "0";
        if (tblMain.getSelectedRow() != -1) {
            String idx[] = (String[]) chaveValor.get(posicaoEdicao = tblMain.getSelectedRow());
            String cmd = "";

            id_registro = idx[0];
        }

        DlgProvisionamento dlg = new DlgProvisionamento(acesso, id_orgao, id_exercicio, id_registro, 1);
        dlg.setVisible(true);
    }


    public EddyLinkLabel labAjuda1;

    private JButton btnAlterar;
    private JButton btnCancelar;
    private JButton btnExcluir;
    private JButton btnFechar;
    private JButton btnInserir;
    private JButton btnSalvar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    public componente.EddyLinkLabel lblUnidadeAdministrativa1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    /**
     * Expense combo; its selection drives preencherTabela, calcularTotal and the ficha that salvar
     * writes.
     */
    private JComboBox txtDespesa;
    /**
     * Read-only balance display, filled only by calcularTotal.
     */
    private componente.EddyNumericField txtSaldo;
    private componente.EddyNumericField txtTotal;

    /**
     * Builds three panels: the title on top; the expense combo, balance, grid and print link in
     * the center; the action buttons at the bottom. The table starts with an empty EddyTableModel
     * that iniciarTabela later fills with columns.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo1 = new JPanel();
        labTitulo = new JLabel();
        pnlCentro = new JPanel();
        txtDespesa = new JComboBox();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        jLabel6 = new JLabel();
        txtSaldo = new componente.EddyNumericField();
        jLabel7 = new JLabel();
        txtTotal = new componente.EddyNumericField();
        jLabel1 = new JLabel();
        lblUnidadeAdministrativa1 = new componente.EddyLinkLabel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvar = new JButton();
        btnExcluir = new JButton();
        btnAlterar = new JButton();
        btnInserir = new JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 43));

        labTitulo.setFont(new java.awt.Font("SansSerif", 0, 24));
        labTitulo.setText("Reserva de Dotação");

        org.jdesktop.layout.GroupLayout pnlTopo1Layout = new org.jdesktop.layout.GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
                pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlTopo1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(labTitulo)
                                .addContainerGap(532, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
                pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                                .add(labTitulo)
                                .addContainerGap(-1, Short.MAX_VALUE))
        );

        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        txtDespesa.setBackground(new java.awt.Color(254, 254, 254));
        txtDespesa.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDespesa.setName("ID_PORTARIA"); // NOI18N
        // Selection changes go to txtDespesaActionPerformed, which ignores them until
        // mudando_valor is set.
        txtDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDespesaActionPerformed(evt);
            }
        });

        scrlPlano.setFont(new java.awt.Font("Dialog", 0, 11));

        tblMain.setFont(new java.awt.Font("Dialog", 0, 11));
        tblMain.setModel(new EddyTableModel());
        // With auto-resize off, the grid keeps the preferred widths from iniciarTabela and scrolls
        // horizontally when they exceed the viewport.
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("Selecione a Despesa Orçamentária:");

        // Read-only and unfocusable, because its value comes only from calcularTotal.
        txtSaldo.setEditable(false);
        txtSaldo.setBackground(new java.awt.Color(255, 255, 255));
        txtSaldo.setForeground(new java.awt.Color(204, 0, 0));
        txtSaldo.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new java.awt.Font("SansSerif", 1, 14));
        txtSaldo.setName(""); // NOI18N

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Saldo disponível:");

        txtTotal.setEditable(false);
        txtTotal.setBackground(new java.awt.Color(255, 255, 255));
        txtTotal.setForeground(new java.awt.Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new java.awt.Font("SansSerif", 1, 14));
        txtTotal.setName(""); // NOI18N

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel1.setText("Total:");

        lblUnidadeAdministrativa1.setBackground(new java.awt.Color(255, 255, 255));
        lblUnidadeAdministrativa1.setText("Imprimir reserva de dotação");
        lblUnidadeAdministrativa1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblUnidadeAdministrativa1.setName("UNIDADE"); // NOI18N
        // Clicking the print link opens the provisioning dialog through exibirPrevisao.
        lblUnidadeAdministrativa1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUnidadeAdministrativa1MouseClicked(evt);
            }
        });

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/impressora_24.png"))); // NOI18N

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        // Explains the asterisk on the "Outros *" grid column.
        jLabel2.setText("* Identifica que não é uma reserva para ser contabilizada");

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(org.jdesktop.layout.GroupLayout.TRAILING, scrlPlano)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                        .add(pnlCentroLayout.createSequentialGroup()
                                                                .add(jLabel6)
                                                                .add(0, 0, Short.MAX_VALUE))
                                                        .add(txtDespesa, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .add(18, 18, 18)
                                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                        .add(txtSaldo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel7))
                                                .add(15, 15, 15))
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(jLabel3)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(lblUnidadeAdministrativa1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .add(28, 28, 28)
                                                .add(jLabel2)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 89, Short.MAX_VALUE)
                                                .add(jLabel1)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)))
                                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel6)
                                        .add(jLabel7))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(txtDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(txtSaldo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(scrlPlano, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel3)
                                        .add(lblUnidadeAdministrativa1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel1)
                                        .add(jLabel2))
                                .addContainerGap())
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(204, 204, 204));

        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('m');
        btnCancelar.setText("F8 - Cancelar");
        // Cancelar and Salvar start disabled, matching the navigation mode that iniciarTabela then
        // sets.
        btnCancelar.setEnabled(false);
        btnCancelar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnCancelar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnCancelar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('m');
        btnSalvar.setText("F7 - Salvar");
        btnSalvar.setEnabled(false);
        btnSalvar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnSalvar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnSalvar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnExcluir.setBackground(new java.awt.Color(204, 204, 204));
        btnExcluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnExcluir.setMnemonic('E');
        btnExcluir.setText("F5 - Excluir");
        btnExcluir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnExcluir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnExcluir.setPreferredSize(new java.awt.Dimension(110, 25));
        btnExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnAlterar.setBackground(new java.awt.Color(204, 204, 204));
        btnAlterar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAlterar.setMnemonic('A');
        btnAlterar.setText("F4 - Alterar");
        btnAlterar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnAlterar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnAlterar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnAlterar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnInserir.setBackground(new java.awt.Color(204, 204, 204));
        btnInserir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnInserir.setMnemonic('I');
        btnInserir.setText("F3 - Inserir");
        btnInserir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnInserir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnInserir.setPreferredSize(new java.awt.Dimension(110, 25));
        btnInserir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInserirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 57, Short.MAX_VALUE)
                                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(btnInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(btnAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(btnExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(btnSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(-1, Short.MAX_VALUE))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    private void lblUnidadeAdministrativa1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUnidadeAdministrativa1MouseClicked
        exibirPrevisao();
    }//GEN-LAST:event_lblUnidadeAdministrativa1MouseClicked

    /**
     * Reloads after another expense record is chosen. Unsaved rows are dropped because
     * preencherTabela clears the model, so posicaoEdicao is reset and the grid returns to
     * navigation.
     */
    private void txtDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtDespesaActionPerformed
        if (mudando_valor && txtDespesa.getSelectedItem() != null) {
            tblMain.editCellAt(-1, -1);
            preencherTabela();
            calcularTotal();
            posicaoEdicao = -1;
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
    }//GEN-LAST:event_txtDespesaActionPerformed

    /**
     * The button handlers call the same methods as the F-key handlers, so both paths share one
     * behavior.
     */
    private void btnInserirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnInserirActionPerformed
        inserir();
    }//GEN-LAST:event_btnInserirActionPerformed

    private void btnAlterarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        alterar();
    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        remover();

    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        // Passes a fixed help page address to Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Reservas de Dotação");
    }//GEN-LAST:event_labAjuda1MouseClicked
}
