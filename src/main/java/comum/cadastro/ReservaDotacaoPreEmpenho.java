/*
 * Maintains budget reservation records in CONTABIL_RESERVA for one expense ficha, within one organ
 * and fiscal year, through an editable grid. The constructor fills the ficha combo, builds the
 * six-column grid, and then loads that ficha's reservations and its available balance; choosing
 * another ficha reloads both. Insert and edit happen inline on the grid row at posicaoEdicao,
 * while statusGrid switches the buttons and tells salvar whether to INSERT or UPDATE and cancelar
 * whether to drop or restore the row. chaveValor keeps each grid row's ID_RESERVA at the same
 * index as its row, so every add or remove must touch both together. Before writing, salvar checks
 * the balance and stops on a shortfall unless the user is one of two named accounts.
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
import comum.Funcao;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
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

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ReservaDotacaoPreEmpenho extends HotkeyPanel {
    /**
     * Base query for the grid. Its first six selected columns become grid columns 0 to 5 (date,
     * active, deducts-quota, value, month value, note), and every index used below relies on that
     * order. ID_RESERVA comes last and is named in chave, so its values are kept in chaveValor
     * instead of being edited.
     */
    private String grid_sql =  "SELECT "+
                                "R.DATA, R.ATIVO, R.DEDUZ_COTA, R.VALOR, R.VALOR_MES, R.OBSERVACAO, R.ID_RESERVA "+
                                "FROM CONTABIL_RESERVA R";

    /**
     * A single key column, so each chaveValor entry has exactly one element and index 0 holds the
     * ID_RESERVA used in UPDATE and DELETE.
     */
    private String[] chave = {"ID_RESERVA"};

    private EddyTableModel eddyModel;
    /**
     * Row keys kept at the same index as the grid rows they belong to. preencherTabela replaces
     * the whole vector, salvar adds an entry when an insert is saved, and remover removes one,
     * each time at the row's position.
     */
    private Vector<String[]> chaveValor = new Vector<String[]>();
    /**
     * Standalone editor components. iniciarTabela wraps these in DefaultCellEditors for the value,
     * month value, date and note columns, and gives them the grid's font.
     */
    private final EddyNumericField edtValor = new EddyNumericField();
    private final EddyNumericField edtValorMes = new EddyNumericField();
    private final EddyFormattedTextField edtData = new EddyFormattedTextField();
    private final JComboBox txtSubelemento = new JComboBox();
    private Map<Integer, CampoValor> mapaSubelemento = new HashMap<Integer, CampoValor>();
    private final JTextField edtObs = new JTextField();
    /**
     * Index of the grid row being inserted, edited or removed; -1 after a ficha change or before
     * any action. salvar and cancelar read it without checking, so they rely on inserir or alterar
     * having set it.
     */
    private int posicaoEdicao = -1;
    /**
     * Current mode of the grid. It is set only through alterarStatusGrid, which also enables the
     * matching buttons.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the row's cell data taken when editing starts, so cancelar can write the old values
     * back.
     */
    private EddyTableModel.Row linhaAntiga;
    private Acesso acesso;
    private Callback callback;

    /**
     * INSERCAO and ALTERACAO mean a row is open for editing; NAVEGACAO means no row is being
     * edited.
     */
    enum StatusGrid {INSERCAO, ALTERACAO, NAVEGACAO}
    private boolean admin = false;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    /**
     * Stays false while the constructor fills the combo, because adding the first item to an empty
     * JComboBox selects it and fires an ActionEvent. Without the flag, that event would reload the
     * grid before the table model has its columns.
     */
    private boolean mudando_valor = false;
    private double[] vlOrcada;
    private TableCellEditor editorAtivo;
    private TableCellEditor editorDeduzCota;
    /**
     * When true, salvar checks only the ficha's available balance. When false, it runs the four
     * month and year-end accounting and purchase checks.
     */
    private boolean cotaAnual;
    private int mes;

    private JButton btnAlterar;
    private JButton btnCancelar;
    private JButton btnExcluir;
    private JButton btnFechar;
    private JButton btnInserir;
    private JButton btnSalvar;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JSeparator jSeparator5;
    public EddyLinkLabel labAjuda1;
    private JLabel labTitulo;
    public EddyLinkLabel lblUnidadeAdministrativa1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JComboBox txtDespesa;
    private EddyNumericField txtSaldo;
    private EddyNumericField txtTotal;

    /**
     * Each hotkey acts only when its button is enabled, so keyboard use follows the same mode
     * rules that alterarStatusGrid applies to the buttons.
     */
    @Override
    protected void eventoF3() {
        if (btnInserir.isEnabled()) {
            inserir();
        }
    }

    @Override
    protected void eventoF4() {
        if (btnAlterar.isEnabled()) {
            alterar();
        }
    }

    @Override
    protected void eventoF5() {
        if (btnExcluir.isEnabled()) {
            remover();
        }
    }

    @Override
    protected void eventoF7() {
        if (btnSalvar.isEnabled()) {
            salvar();
        }
    }

    @Override
    protected void eventoF8() {
        if (btnCancelar.isEnabled()) {
            cancelar();
        }
    }

    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * The order of these calls matters. The widgets must exist before the combo is filled; the
     * grid needs its columns before any rows are loaded; and mudando_valor is switched on only
     * after the combo is filled, so the explicit preencherTabela and calcularTotal calls are what
     * load the first ficha.
     */
    public ReservaDotacaoPreEmpenho(Callback callback, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio, String usuario, String rodape, boolean cotaAnual, int mes) {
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
        mudando_valor = true;
        preencherTabela();
        calcularTotal();
    }

    /**
     * Reloads the grid from the database for the selected ficha and rebuilds chaveValor in the
     * same row order. Raw database values are then turned into display values in place.
     */
    private void preencherTabela() {
        eddyModel.clearRows();

        String id_ficha;
        // With nothing selected, the literal NULL produces "R.ID_FICHA = NULL". That comparison is
        // never true in SQL, so the grid comes back empty.
        if (txtDespesa.getSelectedIndex() != -1) {
            id_ficha = ((CampoValor)txtDespesa.getSelectedItem()).getId();
        } else {
            id_ficha = "NULL";
        }

        String sql = grid_sql + " WHERE R.ID_ORGAO = "+Util.quotarStr(id_orgao) +
                " AND R.ID_FICHA = "+id_ficha +
                " AND R.ID_EXERCICIO = "+id_exercicio +
                " ORDER BY R.ATIVO";
        // A fresh vector is needed so that old keys cannot stay attached to the new rows.
        chaveValor = new Vector<String[]>();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);

        // Converts each loaded row in place. The S/N flags in columns 1 and 2 become Booleans,
        // where only "S" gives true, for the checkbox renderer and editor. The date and the two
        // amounts are turned into Brazilian display formats, which salvar later parses back.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            boolean b = Util.extrairStr(eddyModel.getRow(i).getCell(1).getData()).equals("S");
            eddyModel.setValueAt(b, i, 1);
            b = Util.extrairStr(eddyModel.getRow(i).getCell(2).getData()).equals("S");
            eddyModel.setValueAt(b, i, 2);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(0).getData()), i, 0);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(3).getData()), i, 3);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(4).getData()), i, 4);
        }
    }

    /**
     * Both editing modes leave only Salvar and Cancelar enabled, and navigation enables the other
     * three. Because the hotkeys check isEnabled, this one switch also governs F3 to F8; Fechar is
     * never changed here.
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
     * Sets up the grid once. It takes the EddyTableModel that initComponents installed, adds the
     * six columns in the order grid_sql selects them, and assigns a renderer, width and editor to
     * each.
     */
    private void iniciarTabela() {
        edtData.setFont(new Font("Dialog", 0, 11));
        edtObs.setFont(new Font("Dialog", 0, 11));
        edtValor.setFont(new Font("Dialog", 0, 11));
        edtValorMes.setFont(new Font("Dialog", 0, 11));

        // Switching to navigation here also sets statusGrid for the first time, before any user
        // action reads it.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        scrlPlano.setViewportView(tblMain);
        eddyModel = (EddyTableModel) tblMain.getModel();

        EddyTableModel.Column c;
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ativo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Deduz na cota");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor mês");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Obervação");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblMain.setModel(eddyModel);

        // One width per column, by index, so adding a column to the model also needs a width here
        // or the loop will run past the array.
        int[] tamanhoColunas = {120, 90, 90, 120, 120, 700};
        for (int i = 0; i < tblMain.getColumnModel().getColumnCount(); i++) {
            // Columns 1 and 2 hold the Booleans written by preencherTabela, so they use JTable's
            // Boolean renderer (a checkbox). The other columns use the custom cell renderer.
            if (i != 1 && i != 2) {
                tblMain.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            } else {
                tblMain.getColumnModel().getColumn(i).setCellRenderer(tblMain.getDefaultRenderer(Boolean.class));
            }
            tblMain.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Each text column edits through its own field, and the two flag columns share JTable's
        // default Boolean editor.
        tblMain.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtData));
        tblMain.getColumnModel().getColumn(1).setCellEditor(
                editorAtivo = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(2).setCellEditor(
                editorDeduzCota = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtValor));
        tblMain.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtValorMes));
        tblMain.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtObs));

        // The date editor accepts dd/mm/yyyy input, the form that Util.parseSqlDate receives in
        // salvar.
        edtData.setMask("##/##/####");

        instalarListenersEditores();
    }

    private void instalarListenersEditores() {
        DefaultCellEditor editorData =
                (DefaultCellEditor) tblMain.getColumnModel().getColumn(0).getCellEditor();
        editorData.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        // The cast holds because JTable's default Boolean editor is a DefaultCellEditor with a
        // checkbox.
        DefaultCellEditor editorAtivoColuna =
                (DefaultCellEditor) tblMain.getColumnModel().getColumn(1).getCellEditor();
        editorAtivoColuna.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        DefaultCellEditor editorDeduzColuna =
                (DefaultCellEditor) tblMain.getColumnModel().getColumn(2).getCellEditor();
        editorDeduzColuna.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * Removes the panel from its container first, which needs a parent, and then notifies the
     * callback if one was given.
     */
    private void fechar() {
        this.getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Fills the ficha combo with the organ's expense fichas for the year, ordered by ficha id.
     * Each item shows the id formatted with the pattern 0000, then the expense name, the
     * application code and the resource name, and keeps the plain id as its value. Its first item
     * is selected automatically while mudando_valor is still false.
     */
    private void preencherDespesa() {
        String sql = "SELECT"+
                     " F.ID_FICHA,"+
                     " R.NOME,"+
                     " F.ID_APLICACAO,"+
                     " RE.NOME"+
                     " FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA R"+
                     " ON R.ID_REGDESPESA = F.ID_REGDESPESA"+
                     " INNER JOIN CONTABIL_RECURSO RE"+
                     " ON RE.ID_RECURSO = F.ID_APLICACAO"+
                     " WHERE F.ID_EXERCICIO = " + id_exercicio +
                     " AND ID_ORGAO = " + Util.quotarStr(id_orgao) +
                     " ORDER BY F.ID_FICHA";

        Vector matriz = acesso.getMatrizPura(sql);
        String mostrar;
        String id;
        // Any failure while building the items is printed and ends the loop. The fichas added up
        // to that point stay in the combo.
        try {
            for (int i = 0; i < matriz.size(); i++) {
                Object[] obj = (Object[]) matriz.get(i);
                mostrar = Util.formatar("0000", obj[0]) + " - " + obj[1].toString() + " | " + obj[2].toString() + " " + obj[3].toString();
                id = obj[0].toString();
                txtDespesa.addItem(new CampoValor(mostrar, id));
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter despesa. " + e);
        }
    }

    /**
     * Shows the selected ficha's available balance in the saldo field, and uses ficha 0 when
     * nothing is selected. The id is parsed as an integer, so it relies on combo ids being
     * numeric.
     */
    private void calcularTotal() {
        int id_ficha = txtDespesa.getSelectedIndex() != -1 ? Integer.parseInt(((CampoValor)txtDespesa.getSelectedItem()).getId()) : 0;
        double saldo = Funcao.getSaldoFichaDisponivel(acesso, id_ficha, id_exercicio, id_orgao);
        txtSaldo.setValue(saldo);
    }

    /**
     * Ends any open cell edit before the row is touched, so the editor is no longer writing into a
     * row that is about to be removed or restored. A new row is simply dropped; inserir never
     * added its key, so chaveValor stays aligned.
     */
    private void cancelar() {
        tblMain.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            // Edit mode copies every saved cell back from linhaAntiga, then clears the edit look
            // and locks the row again.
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
     * Commits the value still being typed into the cell editor so the checks below see it. When no
     * cell is being edited, getCellEditor returns null and the exception is ignored on purpose.
     */
    private void salvar() {
        try {
            tblMain.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        // A reserve value of zero, negative or blank is refused.
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3))) <= 0
                || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3)).trim().isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "O valor da reserva deve ser maior que zero!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The month value may be zero but not negative or blank. For example, "0,00" passes and
        // "-1,00" is refused.
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4))) < 0
                || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)).trim().isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "O valor mês deve ser maior ou igual a zero!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        String sql = null;
        // Assumes a ficha is selected, as inserir and alterar are only reachable after the combo
        // has been filled.
        String id_ficha = ((CampoValor)txtDespesa.getSelectedItem()).getId();
        // A new row whose checkbox was never touched holds null, which is stored as 'N', the same
        // as an unticked box. Both flags are quoted SQL literals, ready to be placed in the
        // statement.
        String ativo = eddyModel.getValueAt(posicaoEdicao, 1) != null
                && (Boolean) eddyModel.getValueAt(posicaoEdicao, 1)
                ? "'S'" : "'N'";
        String deduzCota = eddyModel.getValueAt(posicaoEdicao, 2) != null
                && (Boolean) eddyModel.getValueAt(posicaoEdicao, 2)
                ? "'S'" : "'N'";
        String obs = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5));

        // The note is cut to its first 150 characters. For example, a 200-character note is saved
        // with its last 50 characters dropped.
        if (obs.length() > 150) {
            obs = obs.substring(0, 150);
        }

        String data;
        // A date that cannot be converted for the current database aborts the save and leaves the
        // row in edit mode.
        try {
            data = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 0).toString(), acesso.getSgbd());
        } catch (Exception ex) {
            Util.mensagemAlerta("Digite uma data válida!");
            return;
        }

        double valor = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 3).toString());
        double valorMes = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 4).toString());

        // Writes the value back into column 3 in display format so the row shows the same amount
        // that is stored.
        eddyModel.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicao, 3);

        int id_ficha_ = Integer.parseInt(id_ficha);
        double saldo_ficha_anterior;

        // With the annual quota, a new reservation needs balance minus value to be at least zero;
        // for example, a balance of 1000 with a value of 1200 gives -200 and fails. An edit adds
        // the stored old value back first, so 1000 - 1200 + 500 = 300 passes.
        if (cotaAnual) {
            double saldo_ficha = Funcao.getSaldoFichaDisponivel(acesso, id_ficha_, id_exercicio, id_orgao);
            saldo_ficha_anterior = saldo_ficha;
            boolean comSaldo;
            if (statusGrid == StatusGrid.INSERCAO) {
                comSaldo = saldo_ficha - valor >= 0;
            } else {
                // The old value is read from the database by this row's ID_RESERVA rather than
                // from linhaAntiga, so it is the last saved amount.
                String[] idx = chaveValor.get(posicaoEdicao);
                sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = "+idx[0];
                EddyDataSource.Query qry = acesso.newQuery(sql);
                qry.next();
                double vl_alteracao = qry.getDouble(1);
                comSaldo = saldo_ficha - valor + vl_alteracao >= 0;
            }

            // The alert is shown in every case. Only the two named user accounts continue to the
            // write after a shortfall; anyone else stops here with the row still in edit mode.
            if (!comSaldo) {
                Util.mensagemAlerta("Ficha sem saldo para reserva.");
                if (!usuario.equalsIgnoreCase("SUPERVISOR")
                        && !usuario.equalsIgnoreCase("EDDYDATA")) {
                    return;
                }
            }
        } else {
            // Without the annual quota, an edit again starts by re-adding the row's stored value,
            // while an insert uses 0, so all four checks below compare the net change.
            double vl_alteracao;
            if (statusGrid == StatusGrid.ALTERACAO) {
                String[] idx = chaveValor.get(posicaoEdicao);
                sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = "+idx[0];
                vl_alteracao = acesso.getPrimeiroValorDbl(acesso.getEddyConexao(), sql);
            } else {
                vl_alteracao = 0;
            }

            boolean saldo_insuficiente;
            double saldo_ficha_contabil;
            double[] vls;
            double vl_reserva;

            // Valida mês atual
            vls = Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, data);
            vl_reserva = Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, data, true);
            saldo_ficha_anterior = vls[0] - vls[1];
            saldo_ficha_contabil = saldo_ficha_anterior + vl_alteracao - valor - vl_reserva;
            saldo_insuficiente = saldo_ficha_contabil < 0;

            if (saldo_insuficiente) {
                Util.mensagemAlerta("Ficha sem saldo para reserva.");
                if (!usuario.equalsIgnoreCase("SUPERVISOR")
                        && !usuario.equalsIgnoreCase("EDDYDATA")) {
                    return;
                }
            }

            // Valida ano todo
            String anoTodo = Util.parseSqlDate("31/12/" + id_exercicio, acesso.getSgbd());
            vls = Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);
            double vl_reserva_futuro = Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo, true);
            saldo_ficha_anterior = vls[0] - vls[1];
            saldo_ficha_contabil = saldo_ficha_anterior + vl_alteracao - valor - vl_reserva_futuro;
            saldo_insuficiente = saldo_ficha_contabil < 0;

            if (saldo_insuficiente) {
                Util.mensagemAlerta("Ficha sem saldo para reserva.");
                if (!usuario.equalsIgnoreCase("SUPERVISOR")
                        && !usuario.equalsIgnoreCase("EDDYDATA")) {
                    return;
                }
            }

            // Valida compras Mês Atual
            vls = Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, data);
            double saldo_ficha_compra = vls[0] - vls[1];
            saldo_ficha_compra = saldo_ficha_compra + vl_alteracao - valor;
            saldo_insuficiente = saldo_ficha_compra < 0;

            if (saldo_insuficiente) {
                Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                if (!usuario.equalsIgnoreCase("SUPERVISOR")
                        && !usuario.equalsIgnoreCase("EDDYDATA")) {
                    return;
                }
            }

            // Valida compras Ano Todo
            vls = Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);
            saldo_ficha_compra = vls[0] - vls[1];
            saldo_ficha_compra = saldo_ficha_compra + vl_alteracao - valor;
            saldo_insuficiente = saldo_ficha_compra < 0;

            if (saldo_insuficiente) {
                Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                if (!usuario.equalsIgnoreCase("SUPERVISOR")
                        && !usuario.equalsIgnoreCase("EDDYDATA")) {
                    return;
                }
            }
        }

        // A new key is generated before the INSERT. It is then placed in chaveValor at the row's
        // index, matching the row that inserir put there, so later edits and deletes find the key.
        if (statusGrid == StatusGrid.INSERCAO) {
            int id_reserva = acesso.gerarChave("CONTABIL_RESERVA", "ID_RESERVA", "");
            sql = "INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ATIVO, DEDUZ_COTA, VALOR, OBSERVACAO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, SALDO_ANTERIOR, VALOR_MES)"
                    + " VALUES ("+id_reserva+", "+ativo+", "+deduzCota+", "+valor+", "+Util.quotarStr(obs)+", "+id_exercicio+", "+Util.quotarStr(id_orgao)+", "+id_ficha+", "+data+", "+saldo_ficha_anterior+", "+valorMes+")";

            System.out.println("SQL para inserir reserva: "+sql);
            String[] idx = new String[chave.length];
            idx[0] = id_reserva+"";
            chaveValor.add(posicaoEdicao, idx);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            // An edit reuses the key already kept for this row as the WHERE condition, and
            // rewrites every editable column together with the recalculated SALDO_ANTERIOR.
            String[] idx = chaveValor.get(posicaoEdicao);
            String where = " WHERE ID_RESERVA = "+idx[0];

            sql = "UPDATE CONTABIL_RESERVA SET DATA = "+ data +", ATIVO = " + ativo + ", OBSERVACAO = " + Util.quotarStr(obs) + ", VALOR = " + valor +", DEDUZ_COTA = "+deduzCota+", SALDO_ANTERIOR = "+saldo_ficha_anterior+", VALOR_MES = "+valorMes+ where;
            chaveValor.set(posicaoEdicao, idx);
            System.out.println("SQL para alterar reserva: "+sql);
        }

        // A failed write is reported with the database's last message. The steps below still run,
        // so the row leaves edit mode in either case.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar reserva.", acesso.getUltimaMensagem());
        }
        // Refreshes the balance field, then restores the row's normal look and returns to
        // navigation.
        calcularTotal();
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);

        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Any insert or edit already open is cancelled first, so its unsaved changes are lost. The new
     * row goes above the selected row, or at the end when nothing is selected; for example, with
     * row 2 selected the blank row becomes row 2 and the old row 2 moves to 3, and with 4 rows and
     * no selection it becomes row 4.
     */
    private void inserir() {
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelar();
        }
        posicaoEdicao = tblMain.getSelectedRow();
        EddyTableModel.Row row;
        if (posicaoEdicao == -1) {
            posicaoEdicao = eddyModel.getRowCount();
            row = eddyModel.addRow();
        } else {
            row = eddyModel.addRow(posicaoEdicao);
        }
        // The model is told about the new row before it is selected. Otherwise
        // setRowSelectionInterval could point at a row the table does not yet know about.
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblMain.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblMain.setEditingRow(posicaoEdicao);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        alterarStatusGrid(StatusGrid.INSERCAO);
        tblMain.requestFocus();
    }

    /**
     * Opens the selected row for editing after copying its current cell data into linhaAntiga,
     * which cancelar uses to restore it. With no row selected, it only shows a warning.
     */
    private void alterar() {
        if (tblMain.getSelectedRow() != -1) {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblMain.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            String[] idx = chaveValor.get(posicaoEdicao);
            edtObs.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 1)));
            edtValor.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 2)));
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblMain.setEditingRow(posicaoEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblMain.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Deletes the selected reservation by its kept key after the user confirms. On success, the
     * key and then the grid row are removed at the same index so both lists shift together, and
     * the balance is refreshed.
     */
    private void remover() {
        if (tblMain.getSelectedRow() != -1 && Util.confirmado("Deseja remover o item selecionado?")) {
            String[] idx = chaveValor.get(posicaoEdicao = tblMain.getSelectedRow());
            String sql = "DELETE FROM CONTABIL_RESERVA WHERE ID_RESERVA = "+idx[0];
            System.out.println("SQL para remover reserva: "+sql);
            if (acesso.executarSQL(sql)) {
                chaveValor.remove(posicaoEdicao);
                // The grid row and the key are both kept when the DELETE fails.
                tblMain.editCellAt(-1, -1);
                eddyModel.removeRow(posicaoEdicao);
                calcularTotal();
            } else {
                Util.erro("Falha ao remover reserva.", acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Opens the provisioning dialog for the selected reservation's key, or for "0" when no row is
     * selected. It also updates posicaoEdicao to the selected row.
     */
    private void exibirPrevisao() {
        String id_registro = "0";
        if (tblMain.getSelectedRow() != -1) {
            String[] idx = chaveValor.get(posicaoEdicao = tblMain.getSelectedRow());
            String cmd = "";
            id_registro = idx[0];
        }
        DlgProvisionamento dlg = new DlgProvisionamento(acesso, id_orgao, id_exercicio, id_registro, 1);
        dlg.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the screen with the title at the top, the ficha combo with the balance, the grid,
        // the print link and the total in the middle, and the action buttons along the bottom.
        pnlTopo1 = new JPanel();
        labTitulo = new JLabel();
        pnlCentro = new JPanel();
        txtDespesa = new JComboBox();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        jLabel6 = new JLabel();
        txtSaldo = new EddyNumericField();
        jLabel7 = new JLabel();
        txtTotal = new EddyNumericField();
        jLabel1 = new JLabel();
        lblUnidadeAdministrativa1 = new EddyLinkLabel();
        jLabel3 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvar = new JButton();
        btnExcluir = new JButton();
        btnAlterar = new JButton();
        btnInserir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 43));

        labTitulo.setFont(new Font("SansSerif", 0, 24)); // NOI18N
        labTitulo.setText("Reserva de Dotação/Pré-empenho");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addContainerGap(370, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(labTitulo)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        txtDespesa.setBackground(new Color(254, 254, 254));
        txtDespesa.setFont(new Font("Dialog", 1, 11));
        txtDespesa.setName("ID_PORTARIA"); // NOI18N
        // Every change of selection passes through txtDespesaActionPerformed, which ignores events
        // until the constructor sets mudando_valor.
        txtDespesa.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtDespesaActionPerformed(evt);
            }
        });

        scrlPlano.setFont(new Font("Dialog", 0, 11));

        tblMain.setFont(new Font("Dialog", 0, 11));
        // A blank EddyTableModel is installed here, and iniciarTabela later takes it to add the
        // columns.
        tblMain.setModel(new EddyTableModel());
        // Automatic resizing is off, so the fixed widths set in iniciarTabela apply and the scroll
        // pane scrolls sideways when needed.
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Selecione a Despesa Orçamentária:");

        // The balance field is display-only and cannot take focus; calcularTotal fills it.
        txtSaldo.setEditable(false);
        txtSaldo.setBackground(new Color(255, 255, 255));
        txtSaldo.setForeground(new Color(204, 0, 0));
        txtSaldo.setDisabledTextColor(new Color(255, 255, 255));
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new Font("SansSerif", 1, 14));
        txtSaldo.setName(""); // NOI18N

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Saldo disponível:");

        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(255, 255, 255));
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("SansSerif", 1, 14));
        txtTotal.setName(""); // NOI18N

        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("Total:");

        lblUnidadeAdministrativa1.setBackground(new Color(255, 255, 255));
        lblUnidadeAdministrativa1.setText("Imprimir reserva de dotação");
        lblUnidadeAdministrativa1.setFont(new Font("Dialog", 0, 11));
        lblUnidadeAdministrativa1.setName("UNIDADE"); // NOI18N
        // Clicking the print link opens the provisioning dialog through exibirPrevisao.
        lblUnidadeAdministrativa1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblUnidadeAdministrativa1MouseClicked(evt);
            }
        });

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/impressora_24.png"))); // NOI18N

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, scrlPlano, GroupLayout.DEFAULT_SIZE, 727, Short.MAX_VALUE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel6)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(txtDespesa, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(18, 18, 18)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))
                        .add(15, 15, 15))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblUnidadeAdministrativa1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 385, Short.MAX_VALUE)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDespesa, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(lblUnidadeAdministrativa1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtTotal, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(204, 204, 204));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('m');
        btnCancelar.setText("F8 - Cancelar");
        // Cancelar and Salvar start disabled, which matches the navigation mode that iniciarTabela
        // sets.
        btnCancelar.setEnabled(false);
        btnCancelar.setMaximumSize(new Dimension(90, 25));
        btnCancelar.setMinimumSize(new Dimension(90, 25));
        btnCancelar.setPreferredSize(new Dimension(110, 25));
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('m');
        btnSalvar.setText("F7 - Salvar");
        btnSalvar.setEnabled(false);
        btnSalvar.setMaximumSize(new Dimension(90, 25));
        btnSalvar.setMinimumSize(new Dimension(90, 25));
        btnSalvar.setPreferredSize(new Dimension(110, 25));
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnExcluir.setBackground(new Color(204, 204, 204));
        btnExcluir.setFont(new Font("Dialog", 0, 11));
        btnExcluir.setMnemonic('E');
        btnExcluir.setText("F5 - Excluir");
        btnExcluir.setMaximumSize(new Dimension(90, 25));
        btnExcluir.setMinimumSize(new Dimension(90, 25));
        btnExcluir.setPreferredSize(new Dimension(110, 25));
        btnExcluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnAlterar.setBackground(new Color(204, 204, 204));
        btnAlterar.setFont(new Font("Dialog", 0, 11));
        btnAlterar.setMnemonic('A');
        btnAlterar.setText("F4 - Alterar");
        btnAlterar.setMaximumSize(new Dimension(90, 25));
        btnAlterar.setMinimumSize(new Dimension(90, 25));
        btnAlterar.setPreferredSize(new Dimension(110, 25));
        btnAlterar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnInserir.setBackground(new Color(204, 204, 204));
        btnInserir.setFont(new Font("Dialog", 0, 11));
        btnInserir.setMnemonic('I');
        btnInserir.setText("F3 - Inserir");
        btnInserir.setMaximumSize(new Dimension(90, 25));
        btnInserir.setMinimumSize(new Dimension(90, 25));
        btnInserir.setPreferredSize(new Dimension(110, 25));
        btnInserir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnInserirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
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
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 751, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnInserir, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnAlterar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnExcluir, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 50, Short.MAX_VALUE)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnInserir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnAlterar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnExcluir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnSalvar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void lblUnidadeAdministrativa1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblUnidadeAdministrativa1MouseClicked
        exibirPrevisao();
}//GEN-LAST:event_lblUnidadeAdministrativa1MouseClicked

    /**
     * Selecting another ficha discards any open insert or edit, reloads the grid and the keys from
     * the database, refreshes the balance, and clears posicaoEdicao so no stale row index is kept.
     */
    private void txtDespesaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDespesaActionPerformed
        if (mudando_valor && txtDespesa.getSelectedItem() != null) {
            tblMain.editCellAt(-1, -1);
            preencherTabela();
            calcularTotal();
            posicaoEdicao = -1;
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
}//GEN-LAST:event_txtDespesaActionPerformed

    /**
     * Button clicks call the same actions as the hotkeys; disabled buttons cannot fire, so the
     * mode rules still apply.
     */
    private void btnInserirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnInserirActionPerformed
        inserir();
    }//GEN-LAST:event_btnInserirActionPerformed

    private void btnAlterarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        alterar();
    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnExcluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        remover();
    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Opens the help page for this screen.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Reservas de Dotação");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private String getSubelemento() {
        String id_regdespesa = ((CampoValor)txtSubelemento.getSelectedItem()).getId();
        String sql = "SELECT SUBSTRING(D.ID_DESPESA FROM 7 FOR 2) AS SUBELEMENTO FROM CONTABIL_DESPESA D"
                + "\nWHERE D.ID_REGDESPESA = " + id_regdespesa;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString(1);
        }
        return null;
    }

    private void preencherSubElemento(String id_ficha) {
        mapaSubelemento.clear();

        String sql;
        if (id_exercicio < 2013) {
            sql = "SELECT SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA FROM CONTABIL_FICHA_DESPESA F "
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA "
                    + "INNER JOIN CONTABIL_DESPESA SE ON SE.ID_PARENTE = D.ID_PARENTE "
                    + "WHERE F.ID_FICHA = "+id_ficha+" AND F.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND F.ID_EXERCICIO = 2012 "
                    + "AND SE.NIVEL = 5 AND SE.ATIVO = 'S' ORDER BY SE.ID_DESPESA";
        } else {
            sql = "SELECT de.ID_DESPESA, de.NOME, de.ID_REGDESPESA FROM CONTABIL_FICHA_DESPESA F "
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA "
                    + "INNER JOIN CONTABIL_DESPESA de ON de.ID_PARENTE = d.ID_REGDESPESA "
                    + "WHERE F.ID_FICHA = "+id_ficha+" AND F.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND F.ID_EXERCICIO = "+id_exercicio+" "
                    + "AND de.NIVEL = 6 AND de.ATIVO = 'S' ORDER BY de.ID_DESPESA";
        }
        Vector matriz = acesso.getMatrizPura(sql);
        txtSubelemento.removeAllItems();
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            CampoValor cv;
            if (id_exercicio < 2013) {
                cv = new CampoValor(Util.mascarar(Despesa.mascara, Util.extrairStr(lin[0])) + " - " + lin[1], Util.extrairStr(lin[2]));
            } else {
                cv = new CampoValor(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(lin[0])) + " - " + lin[1], Util.extrairStr(lin[2]));
            }
            txtSubelemento.addItem(cv);
            mapaSubelemento.put(Util.extrairInteiro(lin[2]), cv);
        }
    }
}
