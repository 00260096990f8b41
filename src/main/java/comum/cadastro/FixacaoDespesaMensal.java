/*
 * Edits the monthly expense forecasts (rows of CONTABIL_PREVISAO_DESPESA) of one órgão and
 * exercício in a Swing panel. The month combo decides which month preencherGrid loads into the
 * five-column EddyTableModel, and the parallel list chaveValor keeps the ID_PREVISAO/TIPO_PREVISAO
 * key of each grid row at the same index. Buttons and F-keys drive a three-state mode
 * (StatusGrid): inserir or alterar open one row for editing, salvar validates it and runs an
 * INSERT or UPDATE, cancelar drops or restores it, and remover deletes the selected row. After
 * saves and row clicks, calcularTotal shows the ficha's dotação and its yearly forecast total.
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

import comum.modelo.FrmPrincipal;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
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
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;

public class FixacaoDespesaMensal extends HotkeyPanel {
    /**
     * Seven columns are selected but only the first five become grid columns (Ficha, Data,
     * Despesa, Tipo Previsão, Valor, in that order). The last two match the names in chave.
     * preencherGrid appends the WHERE and ORDER BY, so this text must end without either. The
     * third column joins unidade, despesa name and projeto name with the same separators
     * preencherDespesa uses for comboFicha labels.
     */
    private String grid_sql = "SELECT FH.ID_FICHA, P.DATA, FH.ID_UNIDADE||' '||D.NOME||' - '||PR.NOME, P.ESPECIE, P.VALOR, P.ID_PREVISAO, P.TIPO_PREVISAO \n" +
                    "FROM CONTABIL_PREVISAO_DESPESA P\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = P.ID_FICHA AND FH.ID_ORGAO = P.ID_ORGAO AND FH.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA";
    /**
     * Key order matters: every SQL built from a key array uses index 0 as ID_PREVISAO and index 1
     * as TIPO_PREVISAO.
     */
    private String[] chave = new String[]{"ID_PREVISAO", "TIPO_PREVISAO"};
    /**
     * Month currently shown, 0 when the blank combo item is selected. It filters the grid, is
     * written to the MES column on insert and update, and is the month checked for closing before
     * any edit.
     */
    private int mes;
    private EddyTableModel eddyModel;
    /**
     * One key array per grid row, indexed like eddyModel rows. Index 1 is concatenated into SQL
     * without quoting, so it must already carry its quotes, as the "'FOD'" that salvar stores
     * does. The list is replaced on each grid reload.
     */
    private List<String[]> chaveValor = new Vector();
    /**
     * Shared editor components, installed as the cell editors of columns 0 to 4 by iniciarTabela.
     * alterar preloads them from the row, and salvar reads the date from edtData and the kind and
     * ficha from the combo selections rather than from the grid cells.
     */
    private EddyNumericField edtFicha = new EddyNumericField();
    private EddyFormattedTextField edtData = new EddyFormattedTextField();
    private javax.swing.JComboBox comboEspecie = new javax.swing.JComboBox<>();
    private javax.swing.JComboBox comboFicha = new javax.swing.JComboBox<>();
    private EddyNumericField edtValor = new EddyNumericField();
    /**
     * Model row being inserted or edited, or the row last targeted. It stays -1 until the first
     * insert or edit, and most edit-time code indexes eddyModel and chaveValor with it.
     */
    private int posicaoEdicao = -1;
    /**
     * Null until iniciarTabela switches to NAVEGACAO during construction.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the edited row's cell data taken by alterar, which cancelar writes back when leaving
     * ALTERACAO.
     */
    private EddyTableModel.Row linhaAntiga;
    private String rodape;
    private String orgao;
    private int exercicio;
    private String usuario;
    private boolean admin;
    /**
     * Set only by the ten-argument constructor. preencherGrid applies the credit filter only when
     * validarQtd is true and chaveCredito is not null, and it reads chaveCredito indexes 0, 3, 4
     * and 5 (decreto, tipo de crédito, crédito adicional, lei).
     */
    private boolean validarQtd;
    private String[] chaveCredito;
    private Acesso acesso;
    private FrmPrincipal principal;

    /**
     * Edit mode. It decides which buttons (and so which F-keys) are enabled, whether salvar
     * inserts or updates, and whether cancelar drops the row or restores it.
     */
    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }

    /**
     * Stays false while the constructor fills txtMes, so the selection events caused by addItem do
     * not reach txtMesActionPerformed and reload the grid before setup ends.
     */
    private boolean mudando_valor = false;
    private componente.Callback callbackFechar;

    /**
     * Each hotkey runs its action only when the matching button is enabled, so keys follow the
     * same mode rules that alterarStatusGrid applies to the buttons.
     */
    protected void eventoF3() {
        if (btnInserir.isEnabled())
            inserir();
    }

    protected void eventoF4() {
        if (btnAlterar.isEnabled())
            alterar();
    }

    protected void eventoF5() {
        if (btnExcluir.isEnabled())
            remover();
    }

    protected void eventoF7() {
        if (btnSalvar.isEnabled())
            salvar();
    }

    protected void eventoF8() {
        if (btnCancelar.isEnabled())
            cancelar();
    }

    protected void eventoF12() {
        if (btnFechar.isEnabled())
            fechar();
    }

    /**
     * Passes a null principal, so fechar runs callbackFechar instead of restoring a main frame
     * body.
     */
    public FixacaoDespesaMensal(componente.Callback callbackFechar, Acesso acesso, boolean admin, String orgao, int exercicio, String usuario, String rodape) {
        this((FrmPrincipal) null, acesso, admin, orgao, exercicio, usuario, rodape);
        this.callbackFechar = callbackFechar;
    }

    /**
     * The credit fields are set before the month is selected. Any grid reload that the selection
     * triggers through txtMesActionPerformed (mudando_valor is already true by then) therefore
     * already uses the credit filter.
     */
    public FixacaoDespesaMensal(componente.Callback callbackFechar, Acesso acesso, boolean admin, String orgao, int exercicio, String usuario, String rodape, boolean validarQtd, String[] chaveCredito, int mes) {
        this((FrmPrincipal) null, acesso, admin, orgao, exercicio, usuario, rodape);
        this.callbackFechar = callbackFechar;
        this.validarQtd = validarQtd;
        this.chaveCredito = chaveCredito;
        txtMes.setSelectedItem(new componente.CampoValor(Util.getNomeMes(new Byte((byte) mes).byteValue()), "" + mes));
    }

    /**
     * Order matters: initComponents creates the widgets, preencherDespesa fills comboFicha,
     * iniciarTabela adds the columns and editors before any rows exist, and preencherCombos adds
     * the months while mudando_valor is still false.
     */
    public FixacaoDespesaMensal(FrmPrincipal principal, Acesso acesso, boolean admin, String orgao, int exercicio, String usuario, String rodape) {
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.admin = admin;
        this.principal = principal;
        initComponents();
        preencherDespesa();
        iniciarTabela();
        preencherCombos();
        mudando_valor = true;
        // After preencherMes the selected item is the blank one with id "0", so mes normally
        // starts at 0.
        mes = txtMes.getSelectedIndex() != -1 ? Integer.parseInt(((componente.CampoValor) txtMes.getSelectedItem()).getId()) : 0;
        // comboFicha auto-selects its first item, so the totals start with the first ficha. With
        // no fichas, an empty id clears both total fields.
        calcularTotal(comboFicha.getSelectedItem() == null ? "" : ((componente.CampoValor) comboFicha.getSelectedItem()).getId());
        preencherGrid();
        // Only the editing buttons are hidden for non-admin users. Fechar and the month combo stay
        // usable.
        if (!admin) {
            btnInserir.setVisible(false);
            btnAlterar.setVisible(false);
            btnCancelar.setVisible(false);
            btnExcluir.setVisible(false);
            btnSalvar.setVisible(false);
        }
    }

    /**
     * Reads the Ficha column (index 0) of the selected row and converts it to int through
     * Util.extrairInteiro.
     */
    private int getIdFicha() {
        int id_ficha = Util.extrairInteiro(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
        return id_ficha;
    }

    // O item 0 do combo de meses é vazio, então o índice coincide com o mês
    private int getMes() {
        return txtMes.getSelectedIndex();
    }

    // Confere se o valor previsto cobre o já gasto no mês por empenhos, compras e RCMS
    private boolean comSaldo() {
        // Returns true at once when the ficha's CONTROLAR_COTA is 'N'. Otherwise the row's value
        // in column 4 must cover element 1 of each array returned by the empenho, compra and RCMS
        // helpers, checked in that order and stopping at the first failure. Example: a forecast of
        // 1.000,00 with val[1] = 1200 from empenhos shows the Contabilidade alert and returns
        // false, so salvar stops before any SQL runs.
        double valPrevisao = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 4).toString());
        int id_ficha = Util.extrairInteiro(((componente.CampoValor) comboFicha.getSelectedItem()).getId());
        int mes = getMes();
        String sql = "SELECT CONTROLAR_COTA FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = " + id_ficha + " AND ID_EXERCICIO = " + exercicio + " AND ID_ORGAO = " + Util.quotarStr(orgao);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        // A ficha without quota control needs no saldo check.
        if (qry.getString(1).equals("N"))
            return true;
        valPrevisao = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)));
        // Only index 1 of each returned array is compared. The alert text calls it the amount
        // already spent in the month.
        double[] val = comum.Funcao.getPrevisaoDespesaEmpenho(acesso, orgao, exercicio, id_ficha, mes);
        if (val[1] > valPrevisao) {
            Util.mensagemAlerta("Nã há saldo para a Contabilidade. Valor gastos pelos empenhos no mês: " + Util.parseSqlToBrFloat(Double.valueOf(val[1])));
            return false;
        }
        valPrevisao = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)));
        val = comum.Funcao.getPrevisaoDespesaCompra(acesso, orgao, exercicio, id_ficha, mes);
        if (val[1] > valPrevisao) {
            Util.mensagemAlerta("Nã há saldo para o Compras. Valor gastos pelos itens das OFs no mês: " + Util.parseSqlToBrFloat(Double.valueOf(val[1])));
            return false;
        }
        val = comum.Funcao.getPrevisaoDespesaRcms(acesso, orgao, exercicio, id_ficha, mes, null);
        if (val[1] > valPrevisao) {
            Util.mensagemAlerta("Nã há saldo para a RCMS. Valor gastos pelos itens da RCMS no mês: " + Util.parseSqlToBrFloat(Double.valueOf(val[1])));
            return false;
        }
        return true;
    }

    private void preencherGrid() {
        chaveValor.clear();
        String where;

        // Both filters require the órgão, the exercício, MES equal to the month and a DATA in that
        // same month, and they exclude especie 'I'. The credit variant also restricts rows to the
        // decreto, tipo de crédito, crédito adicional and lei held in chaveCredito, whose values
        // are inserted unquoted.
        if (validarQtd == false || chaveCredito == null)
            where = "\nWHERE P.ID_ORGAO = " + Util.quotarStr(orgao) + " AND P.MES = " + mes + "\nAND EXTRACT(MONTH FROM P.DATA) = " + mes + "\nAND P.ID_EXERCICIO = " + exercicio + " AND P.ESPECIE <> 'I'";
        else
            where = "\nWHERE P.ID_ORGAO = " + Util.quotarStr(orgao) + "\nAND P.MES = " + mes + "\nAND EXTRACT(MONTH FROM P.DATA) = " + mes + "\nAND P.ID_EXERCICIO = " + exercicio + " AND P.ESPECIE <> 'I'\n" +
                    "AND P.ID_DECRETO = " + chaveCredito[0] + "\nAND P.ID_TIPOCRED = " + chaveCredito[3] + "\nAND P.CREDITO_ADICIONAL = " + chaveCredito[4] +
                    "\nAND P.ID_LEI = " + chaveCredito[5];

        String sql = grid_sql + where + "\nORDER BY P.ID_FICHA";
        // A fresh list is handed in with the key names in chave. Later code reads
        // chaveValor.get(row) as that row's key, so after loading it must hold one entry per grid
        // row, in the same order.
        chaveValor = new Vector<>();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);
        // Post-processes each loaded row. The raw especie letter in column 3 becomes a CampoValor
        // with the same labels and ids as comboEspecie. The date in column 1 and the value in
        // column 4 are converted to the display text that the Br parsers in salvar and comSaldo
        // read back.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            switch (Util.extrairStr(eddyModel.getRow(i).getCell(3).getData()).charAt(0)) {
                case 'A':
                    eddyModel.setValueAt(new componente.CampoValor("ADICIONAL", "A"), i, 3);
                    break;
                case 'E':
                    eddyModel.setValueAt(new componente.CampoValor("ANULAÇÃO", "E"), i, 3);
                    break;
                case 'R':
                    eddyModel.setValueAt(new componente.CampoValor("REALOCAÇÃO", "R"), i, 3);
                    break;
                // Letters other than A, E or R show a plain "?" string instead of a CampoValor.
                default:
                    eddyModel.setValueAt("?", i, 3);
            }
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(1).getData()), i, 1);
            eddyModel.setValueAt(Util.extrairStr(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(4).getData()), i, 4);
        }
        // One data-changed event is fired after all the rewrites, so the table repaints once.
        eddyModel.fireTableDataChanged();
    }

    /**
     * INSERCAO and ALTERACAO enable the same buttons, only Salvar and Cancelar. NAVEGACAO enables
     * the other three. Fechar is never touched.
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
     * Switching to NAVEGACAO first means statusGrid is never null once construction ends. The
     * columns are added in the order of grid_sql, and the other methods rely on these indexes: 0
     * Ficha, 1 Data, 2 Despesa, 3 Tipo Previsão, 4 Valor.
     */
    private void iniciarTabela() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        eddyModel = (EddyTableModel) tblPrincipal.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Despesa");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Tipo Previsão");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        // One width per column, indexed like the columns added above, so this array needs at least
        // as many entries as columns.
        int[] tamanhoColunas = new int[]{65, 90, 700, 150, 120};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        edtFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        comboFicha.setFont(edtFicha.getFont());
        comboEspecie.setFont(edtFicha.getFont());
        edtValor.setFont(edtFicha.getFont());
        edtData.setFont(edtFicha.getFont());
        edtData.setMask("##/##/####");
        // Column 2 edits through comboFicha, so picking a despesa there also selects the ficha
        // that salvar saves. Column 0 accepts a typed ficha number that the listeners keep in step
        // with the combo.
        tblPrincipal.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtFicha));
        tblPrincipal.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtData));
        tblPrincipal.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboFicha));
        tblPrincipal.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(comboEspecie));
        tblPrincipal.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtValor));
        edtFicha.setIntegerOnly(true);
        comboFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        comboEspecie.setFont(new java.awt.Font("Dialog", 0, 11));
        instalarListenersEditores();
    }

    private void instalarListenersEditores() {
        // Every key release recomputes the totals for the ficha in column 0 of the selected row,
        // so arrow navigation updates the dotação and total fields.
        tblPrincipal.addKeyListener(new KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                calcularTotal(Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0)));
            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                int id_ficha = getIdFicha();
                calcularTotal(id_ficha + "");
            }
        });

        // When editing of the Ficha cell stops, the typed number selects the matching comboFicha
        // item, and that item's label is written into column 2 of the row being edited. The
        // Despesa text then matches what loaded rows show. When no item is selected, an empty
        // string is written.
        DefaultCellEditor ed0 = (DefaultCellEditor) tblPrincipal.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
                String val = ed0.getCellEditorValue().toString();
                Util.selecionarItemCombo(val, comboFicha);
                val = "";
                if (comboFicha.getSelectedItem() != null) {
                    val = comboFicha.getSelectedItem().toString();
                    if (val == null)
                        val = "";
                }
                eddyModel.getRow(posicaoEdicao).getCell(2).setData(val);
                eddyModel.fireTableCellUpdated(posicaoEdicao, 2);
            }

            public void editingCanceled(ChangeEvent e) {

            }
        });

        // When the Data editor stops during an insert or edit, column 0 of the edited row is reset
        // to the id of comboFicha's selected item, or to null when none is selected.
        DefaultCellEditor ed1 = (DefaultCellEditor) tblPrincipal.getColumnModel().getColumn(1).getCellEditor();
        ed1.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
                if (statusGrid != FixacaoDespesaMensal.StatusGrid.NAVEGACAO) {
                    if (comboFicha.getSelectedItem() == null)
                        eddyModel.getRow(posicaoEdicao).setCellData(0, null);
                    else {
                        componente.CampoValor cv = (componente.CampoValor) comboFicha.getSelectedItem();
                        eddyModel.getRow(posicaoEdicao).setCellData(0, cv.getId());
                        eddyModel.fireTableCellUpdated(posicaoEdicao, 0);
                    }
                }
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        DefaultCellEditor ed2 = (DefaultCellEditor) tblPrincipal.getColumnModel().getColumn(2).getCellEditor();
        ed2.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * The panel removes itself from its parent first. A non-null principal takes precedence over
     * the callback, and with neither set the panel is only removed.
     */
    private void fechar() {
        getParent().remove(this);
        if (principal != null)
            principal.exibirCorpoPadrao();
        else if (callbackFechar != null)
            callbackFechar.acao();
    }

    /**
     * Adds one comboFicha item per ficha of the órgão and exercício, in ficha order. Each item
     * shows unidade, despesa name and projeto name and has the ficha id as its id. An exception
     * while building an item, for example a null despesa name, is printed and leaves the remaining
     * fichas out of the combo.
     */
    private void preencherDespesa() {
        String sql = "SELECT F.ID_FICHA, F.ID_UNIDADE, D.NOME, P.NOME FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = F.ID_PROJETO AND P.ID_EXERCICIO = F.ID_EXERCICIO AND P.ID_ORGAO = F.ID_ORGAO\n" +
                "WHERE F.ID_ORGAO = " + Util.quotarStr(orgao) + " AND F.ID_EXERCICIO = " + exercicio + "\nORDER BY F.ID_FICHA";
        ArrayList matriz = new ArrayList();
        acesso.getMatrizPura(sql, matriz);
        try {
            for (int i = 0; i < matriz.size(); i++) {
                Object[] obj = (Object[]) matriz.get(i);
                String mostrar = Util.extrairStr(obj[1]) + " " + obj[2].toString() + " - " + Util.extrairStr(obj[3]);
                String id = obj[0].toString();
                comboFicha.addItem(new componente.CampoValor(mostrar, id));
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter despesa. " + e);
        }
    }

    /**
     * These ids are the same letters that preencherGrid maps to labels and that salvar writes to
     * ESPECIE.
     */
    private void preencherEspecie() {
        comboEspecie.addItem(new componente.CampoValor("REALOCAÇÃO", "R"));
        comboEspecie.addItem(new componente.CampoValor("ADICIONAL", "A"));
        comboEspecie.addItem(new componente.CampoValor("ANULAÇÃO", "E"));
    }

    /**
     * The blank first item makes each month's combo index equal its month number, which getMes and
     * salvar's date check rely on.
     */
    private void preencherMes() {
        txtMes.addItem(new componente.CampoValor("", "0"));
        txtMes.addItem(new componente.CampoValor("JANEIRO", "1"));
        txtMes.addItem(new componente.CampoValor("FEVEREIRO", "2"));
        txtMes.addItem(new componente.CampoValor("MARÇO", "3"));
        txtMes.addItem(new componente.CampoValor("ABRIL", "4"));
        txtMes.addItem(new componente.CampoValor("MAIO", "5"));
        txtMes.addItem(new componente.CampoValor("JUNHO", "6"));
        txtMes.addItem(new componente.CampoValor("JULHO", "7"));
        txtMes.addItem(new componente.CampoValor("AGOSTO", "8"));
        txtMes.addItem(new componente.CampoValor("SETEMBRO", "9"));
        txtMes.addItem(new componente.CampoValor("OUTUBRO", "10"));
        txtMes.addItem(new componente.CampoValor("NOVEMBRO", "11"));
        txtMes.addItem(new componente.CampoValor("DEZEMBRO", "12"));
    }

    /**
     * An empty ficha id clears both totals. Otherwise the total is the sum of non-annulment
     * forecasts minus the annulments, across all months of the year. For example, 1000 added, 200
     * reallocated and −300 annulled gives 1200 + (−300) = 900, because E values are stored
     * negative. dif is computed but not shown.
     */
    private void calcularTotal(String idFicha) {
        if (idFicha.length() == 0) {
            txtOrcada.setText("");
            txtTotal.setText("");
            return;
        }
        // The id must be numeric here, or Integer.parseInt throws NumberFormatException.
        double vlDotacao = comum.Funcao.getDotacao(acesso, orgao, exercicio, Integer.parseInt(idFicha));
        txtOrcada.setText(Util.parseSqlToBrFloat(vlDotacao));
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_FICHA = " + idFicha + " AND ID_ORGAO = " + Util.quotarStr(orgao) + " AND ID_EXERCICIO = " + exercicio + " AND ESPECIE <> 'E'";
        Vector v = acesso.getVector(sql);
        // Each SUM query yields a single row, and its one value is converted through
        // Util.extrairDouble.
        double total = Util.extrairDouble(((Object[]) v.get(0))[0]);
        sql = "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_FICHA = " + idFicha + " AND ID_ORGAO = " + Util.quotarStr(orgao) + " AND ID_EXERCICIO = " + exercicio + " AND ESPECIE = 'E'";
        v = acesso.getVector(sql);
        total += Util.extrairDouble(((Object[]) v.get(0))[0]);
        double dif = vlDotacao - total;
        txtTotal.setText(Util.parseSqlToBrFloat(total));
    }

    /**
     * editCellAt(-1, -1) ends any active cell edit before the row is removed or restored, so no
     * editor stays attached to the row.
     */
    private void cancelar() {
        tblPrincipal.editCellAt(-1, -1);
        // Any mode other than ALTERACAO is treated as an unsaved insert, and its row is removed.
        // chaveValor is left alone because an insert adds its key only when salvar runs.
        if (this.statusGrid != FixacaoDespesaMensal.StatusGrid.ALTERACAO) {
            eddyModel.removeRow(this.posicaoEdicao);
        } else {
            // Writes the snapshot from alterar back cell by cell, then locks the row and clears
            // its edit colour.
            EddyTableModel.Row row = eddyModel.getRow(this.posicaoEdicao);
            for (int i = 0; i < this.linhaAntiga.getCellCount(); ++i) {
                row.setCellData(i, this.linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(this.posicaoEdicao, this.posicaoEdicao);
        }
        alterarStatusGrid(FixacaoDespesaMensal.StatusGrid.NAVEGACAO);
    }

    private void preencherCombos() {
        preencherEspecie();
        preencherMes();
    }

    /**
     * Validation runs in this order: a month is selected, the date is valid, the date's month
     * equals the selected index, a kind and a ficha are chosen, the value parses, and the date is
     * not blank. Example: MARÇO (index 3) with a date in April (month 4) stops with the month
     * alert, and nothing is written.
     */
    private void salvar() {
        try {
            // Commits the value being typed into the grid before it is read. With no active
            // editor, getCellEditor returns null, and the exception is swallowed.
            tblPrincipal.getCellEditor().stopCellEditing();
        } catch (Exception e) {

        }
        String sql;
        // dt is null when the mask holds no typed characters. It is read from the shared edtData
        // editor, not from the grid cell.
        String dt = Util.desmascarar(edtData.getMask(), edtData.getText()).trim().isEmpty() ? null : edtData.getText();

        if (txtMes.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um Mês.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!Util.desmascarar(edtData.getMask(), edtData.getText()).trim().isEmpty() && !Util.isDate(dt, acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data válida!");
            return;
        } else if (txtMes.getSelectedIndex() != Util.getMes(Util.extrairDate(dt))) {
            Util.mensagemAlerta("Mês selecionado deve ser o mesmo da data digitada!");
            return;
        } else if (comboEspecie.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um Tipo de Previsão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        } else if (comboFicha.getSelectedItem() == null) {
            Util.mensagemAlerta("Selecione uma ficha!");
            return;
        } else if (!Util.isBrFloat(eddyModel.getValueAt(posicaoEdicao, 4))) {
            Util.mensagemAlerta("Digite um valor válido!");
            return;
        }
        if (dt == null) {
            Util.mensagemAlerta("Data em branco, coloque uma data para salvar");
            return;
        }
        // The kind and the ficha come from the combo selections, which the cell editors and
        // alterar keep set.
        String especie = ((componente.CampoValor) comboEspecie.getSelectedItem()).getId();
        double valor = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)));
        // Annulments (especie E) must be negative. calcularTotal adds the sum of E rows, so the
        // stored negative amounts lower the total.
        if (especie.equals("E") && valor >= 0.0D) {
            Util.mensagemAlerta("O valor deve ser menor que zero para anulação!");
            return;
        }
        sql = null;
        String id_ficha = ((componente.CampoValor) comboFicha.getSelectedItem()).getId();
        // The value parsed from the cell is written back in display format before comSaldo reads
        // column 4 again.
        eddyModel.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicao, 4);

        // When saldo is short, salvar returns with the row still in edit mode, so the user can
        // correct it or cancel.
        if (!comSaldo())
            return;

        char tipo = '0';
        // dt becomes a date literal for the database type reported by getSgbd. It is concatenated
        // unquoted, so this conversion must produce the complete SQL literal.
        dt = Util.parseSqlDate(dt, acesso.getSgbd());
        // On SQL Server, IDENTITY_INSERT must be ON to write an explicit ID_PREVISAO into an
        // identity column. It is switched OFF after the statement runs.
        if (acesso.isSqlServer())
            acesso.executarSQLDireto("SET IDENTITY_INSERT CONTABIL_PREVISAO_DESPESA ON", false);

        if (statusGrid == StatusGrid.INSERCAO) {
            // New ids are generated only among rows whose TIPO_PREVISAO is 'FOD', the type every
            // insert from this panel uses.
            int id_previsao = acesso.gerarChave("CONTABIL_PREVISAO_DESPESA", "ID_PREVISAO", "TIPO_PREVISAO = 'FOD'");
            // With a credit key, the insert also stores the decreto, tipo de crédito, crédito
            // adicional and lei, so the new row passes preencherGrid's credit filter.
            if (chaveCredito == null) {
                sql = "\nINSERT INTO CONTABIL_PREVISAO_DESPESA (ID_PREVISAO, TIPO_PREVISAO, ESPECIE, ID_EXERCICIO, ID_ORGAO, \n" +
                        "ID_FICHA, MES, VALOR, DATA) VALUES (" + id_previsao + ", " + Util.quotarStr("FOD") + ", " + Util.quotarStr(especie) + ", " + exercicio + ", " + Util.quotarStr(orgao) + ", " + id_ficha + ", " + mes + ", " + valor + ", " + dt + ")";
            } else {
                sql = "\nINSERT INTO CONTABIL_PREVISAO_DESPESA (ID_PREVISAO, TIPO_PREVISAO, ESPECIE, ID_EXERCICIO, ID_ORGAO, \n" +
                        "ID_FICHA, MES, VALOR, DATA, ID_DECRETO, ID_TIPOCRED, CREDITO_ADICIONAL, ID_LEI) VALUES (" + id_previsao + ", " + Util.quotarStr("FOD") + ", " + Util.quotarStr(especie) + ", " + exercicio + ", " + Util.quotarStr(orgao) + ", " + id_ficha + ", " + mes + ", " + valor + ", " + dt + ", " +
                        chaveCredito[0] + ", " + chaveCredito[3] + ", " + chaveCredito[4] + ", " + chaveCredito[5] + ")";
            }
            System.out.println("SQL para inserir previsao: " + sql);

            // The key is placed at posicaoEdicao, the index where inserir put the new grid row,
            // which brings chaveValor back in line with the grid. idx[1] carries its quotes
            // because the DELETE and UPDATE strings concatenate it as is.
            String idx[] = new String[chave.length];
            idx[0] = id_previsao + "";
            idx[1] = "'FOD'";
            chaveValor.add(posicaoEdicao, idx);
            tipo = 'I';
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            // Updates locate the row by the key stored at the same index when the grid was loaded
            // or when the row was inserted.
            String idx[] = chaveValor.get(posicaoEdicao);
            String where = " WHERE TIPO_PREVISAO = " + idx[1] + " AND ID_PREVISAO = " + idx[0];
            // MES is set from the panel's current month, not derived from the date. The earlier
            // check makes the two agree.
            sql = "UPDATE CONTABIL_PREVISAO_DESPESA SET MES = " + String.valueOf(mes) + ", ESPECIE = " + Util.quotarStr(especie) + ", ID_FICHA = " + id_ficha + ", VALOR = " + valor + ", DATA = " + dt + where;
            chaveValor.set(posicaoEdicao, idx);
            System.out.println("SQL para alterar previsao: " + sql);
            tipo = 'A';
        }
        // A failed statement shows the database message, but the code below still ends edit mode.
        if (!acesso.executarSQL(sql))
            Util.erro("Falha ao salvar previsão.", acesso.getUltimaMensagem());

        if (acesso.isSqlServer())
            acesso.executarSQLDireto("SET IDENTITY_INSERT CONTABIL_PREVISAO_DESPESA OFF", false);

        // Totals are refreshed for the saved ficha, the row is locked again, and the buttons
        // return to navigation.
        calcularTotal(id_ficha);
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Refuses closed months, and first cancels any pending insert or edit. The new row goes above
     * the selected row, or at the end when nothing is selected. Example: with rows 0 to 4 and row
     * 2 selected, the blank row becomes 2 and the old rows shift to 3 to 5. chaveValor stays
     * unshifted until salvar adds the key at 2, and Alterar and Excluir remain disabled in the
     * meantime.
     */
    private void inserir() {
        if (comum.Funcao.mesEncerradoContabil(acesso, orgao, exercicio, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return;
        }
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelar();
        }
        posicaoEdicao = tblPrincipal.getSelectedRow();
        EddyTableModel.Row row;
        if (posicaoEdicao == -1) {
            posicaoEdicao = eddyModel.getRowCount();
            row = eddyModel.addRow();
        } else {
            row = eddyModel.addRow(posicaoEdicao);
        }
        // The insertion event must fire before the row is selected, so the table knows the row
        // exists.
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblPrincipal.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblPrincipal.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        comboEspecie.requestFocus();
        tblPrincipal.requestFocus();
    }

    /**
     * Snapshots every cell into linhaAntiga for cancelar. It then loads the shared editors with
     * the row's ficha, kind, value and date, so salvar sees the current values even when the user
     * changes only some cells. Column 3 must hold a CampoValor here, as preencherGrid sets for
     * known kinds.
     */
    private void alterar() {
        if (comum.Funcao.mesEncerradoContabil(acesso, orgao, exercicio, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return;
        }
        if (tblPrincipal.getSelectedRow() != -1) {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblPrincipal.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            String idx[] = chaveValor.get(posicaoEdicao);
            Util.selecionarItemCombo(eddyModel.getValueAt(posicaoEdicao, 0).toString(), comboFicha);
            // Selects the kind by its letter id, which matches comboEspecie's item ids.
            Util.selecionarItemCombo(((componente.CampoValor) eddyModel.getValueAt(posicaoEdicao, 3)).getId(), comboEspecie);
            edtValor.setText(eddyModel.getValueAt(posicaoEdicao, 4).toString());
            edtData.setText(eddyModel.getValueAt(posicaoEdicao, 1).toString());
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblPrincipal.setEditingRow(posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            tblPrincipal.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Refuses closed months and requires a selected row, then asks for confirmation. Option index
     * 0 is "Sim", so only that answer deletes.
     */
    private void remover() {
        if (comum.Funcao.mesEncerradoContabil(acesso, orgao, exercicio, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return;
        }
        if (tblPrincipal.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String[] opcoes = {"Sim", "Não"};

        if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // The key is looked up before the DELETE. The grid row and its key are removed only on
            // success, so the two lists stay aligned.
            String[] idx = chaveValor.get(posicaoEdicao = tblPrincipal.getSelectedRow());
            String sql = "SELECT VALOR, MES, ID_FICHA, ESPECIE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_PREVISAO = " + idx[0] + " AND TIPO_PREVISAO = " + idx[1];
            ArrayList v = new ArrayList();
            acesso.getMatrizPura(sql, v);

            sql = "DELETE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_PREVISAO = " + idx[0] + " AND TIPO_PREVISAO = " + idx[1];
            System.out.println("SQL para remover previsao: " + sql);
            if (acesso.executarSQL(sql)) {
                chaveValor.remove(posicaoEdicao);
                tblPrincipal.editCellAt(-1, -1);
                eddyModel.removeRow(posicaoEdicao);
                // The same index is reselected, and it now holds the following row. If the last
                // row was deleted, the index is out of range and no row is selected.
                if (posicaoEdicao < tblPrincipal.getRowCount() && posicaoEdicao >= 0) {
                    tblPrincipal.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
                }
            } else {
                Util.erro("Falha ao remover previsao.", acesso.getUltimaMensagem());
            }

        }
    }

    /**
     * Same closing check as the one inside inserir, alterar and remover, but it shows a modal
     * dialog and returns the result, so txtMesActionPerformed can set the buttons from it.
     */
    private boolean mesEncerrado(int mes) {
        if (comum.Funcao.mesEncerradoContabil(acesso, orgao, exercicio, mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the widgets and lays them out: month, buttons, grid and totals in the centre panel,
     * help link and Fechar in the bottom panel. In the GroupLayout calls, -2, -1 and 32767 are the
     * preferred-size, default-size and unbounded (Short.MAX_VALUE) size markers.
     */
    private void initComponents() {
        this.pnlCentro = new javax.swing.JPanel();
        this.txtMes = new javax.swing.JComboBox<>();
        this.scrlPlano = new javax.swing.JScrollPane();
        this.tblPrincipal = new javax.swing.JTable();
        this.jLabel6 = new javax.swing.JLabel();
        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jLabel7 = new javax.swing.JLabel();
        this.txtOrcada = new EddyNumericField();
        this.txtTotal = new EddyNumericField();
        this.btnInserir = new javax.swing.JButton();
        this.btnAlterar = new javax.swing.JButton();
        this.btnExcluir = new javax.swing.JButton();
        this.btnSalvar = new javax.swing.JButton();
        this.btnCancelar = new javax.swing.JButton();
        this.pnlBaixo = new javax.swing.JPanel();
        this.jSeparator5 = new javax.swing.JSeparator();
        this.btnFechar = new javax.swing.JButton();
        this.labAjuda1 = new EddyLinkLabel();
        this.setLayout(new BorderLayout());
        this.pnlCentro.setBackground(new Color(255, 255, 255));
        this.txtMes.setBackground(new Color(254, 254, 254));
        this.txtMes.setFont(new Font("Dialog", 1, 11));
        this.txtMes.setForeground(new Color(255, 0, 0));
        this.txtMes.setName("ID_PORTARIA");
        // The listener is attached here but does nothing until the constructor sets mudando_valor.
        this.txtMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FixacaoDespesaMensal.this.txtMesActionPerformed(evt);
            }
        });
        this.tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // A fresh model with no columns; iniciarTabela adds them later.
        this.tblPrincipal.setModel(new EddyTableModel());
        this.scrlPlano.setViewportView(this.tblPrincipal);
        this.jLabel6.setFont(new Font("Dialog", 1, 11));
        this.jLabel6.setText("Mês:");
        this.jPanel1.setBackground(new Color(255, 255, 255));
        this.jLabel1.setFont(new Font("Dialog", 1, 11));
        this.jLabel1.setText("Total Previsão:");
        this.jLabel7.setFont(new Font("Dialog", 1, 11));
        this.jLabel7.setText("Dotação:");
        // Read-only, unfocusable displays filled only by calcularTotal.
        this.txtOrcada.setEditable(false);
        this.txtOrcada.setBackground(new Color(238, 236, 236));
        this.txtOrcada.setBorder(null);
        this.txtOrcada.setFocusable(false);
        this.txtOrcada.setFont(new Font("Dialog", 1, 12));
        this.txtOrcada.setName("");
        this.txtTotal.setEditable(false);
        this.txtTotal.setBackground(new Color(238, 236, 236));
        this.txtTotal.setBorder(null);
        this.txtTotal.setForeground(new Color(0, 0, 255));
        this.txtTotal.setFocusable(false);
        this.txtTotal.setFont(new Font("Dialog", 1, 12));
        this.txtTotal.setName("");
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().add(this.jLabel7).addPreferredGap(0).add(this.txtOrcada, -2, 148, -2).add(276, 276, 276).add(this.jLabel1).addPreferredGap(0).add(this.txtTotal, -1, -1, 32767)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createParallelGroup(3).add(this.jLabel1).add(this.txtOrcada, -2, 22, -2).add(this.jLabel7).add(this.txtTotal, -2, 22, -2)));
        this.btnInserir.setBackground(new Color(204, 204, 204));
        this.btnInserir.setFont(new Font("Dialog", 0, 11));
        this.btnInserir.setMnemonic('I');
        this.btnInserir.setText("F3 - Inserir");
        this.btnInserir.setMaximumSize(new Dimension(90, 25));
        this.btnInserir.setMinimumSize(new Dimension(90, 25));
        this.btnInserir.setPreferredSize(new Dimension(110, 25));
        this.btnInserir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FixacaoDespesaMensal.this.btnInserirActionPerformed(evt);
            }
        });
        this.btnAlterar.setBackground(new Color(204, 204, 204));
        this.btnAlterar.setFont(new Font("Dialog", 0, 11));
        this.btnAlterar.setMnemonic('A');
        this.btnAlterar.setText("F4 - Alterar");
        this.btnAlterar.setMaximumSize(new Dimension(90, 25));
        this.btnAlterar.setMinimumSize(new Dimension(90, 25));
        this.btnAlterar.setPreferredSize(new Dimension(110, 25));
        this.btnAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FixacaoDespesaMensal.this.btnAlterarActionPerformed(evt);
            }
        });
        this.btnExcluir.setBackground(new Color(204, 204, 204));
        this.btnExcluir.setFont(new Font("Dialog", 0, 11));
        this.btnExcluir.setMnemonic('E');
        this.btnExcluir.setText("F5 - Excluir");
        this.btnExcluir.setMaximumSize(new Dimension(90, 25));
        this.btnExcluir.setMinimumSize(new Dimension(90, 25));
        this.btnExcluir.setPreferredSize(new Dimension(110, 25));
        this.btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FixacaoDespesaMensal.this.btnExcluirActionPerformed(evt);
            }
        });
        this.btnSalvar.setBackground(new Color(204, 204, 204));
        this.btnSalvar.setFont(new Font("Dialog", 0, 11));
        this.btnSalvar.setMnemonic('m');
        this.btnSalvar.setText("F7 - Salvar");
        // Starts disabled, matching the NAVEGACAO button state that iniciarTabela then applies.
        this.btnSalvar.setEnabled(false);
        this.btnSalvar.setMaximumSize(new Dimension(90, 25));
        this.btnSalvar.setMinimumSize(new Dimension(90, 25));
        this.btnSalvar.setPreferredSize(new Dimension(110, 25));
        this.btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FixacaoDespesaMensal.this.btnSalvarActionPerformed(evt);
            }
        });
        this.btnCancelar.setBackground(new Color(204, 204, 204));
        this.btnCancelar.setFont(new Font("Dialog", 0, 11));
        this.btnCancelar.setMnemonic('m');
        this.btnCancelar.setText("F8 - Cancelar");
        this.btnCancelar.setEnabled(false);
        this.btnCancelar.setMaximumSize(new Dimension(90, 25));
        this.btnCancelar.setMinimumSize(new Dimension(90, 25));
        this.btnCancelar.setPreferredSize(new Dimension(110, 25));
        this.btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FixacaoDespesaMensal.this.btnCancelarActionPerformed(evt);
            }
        });
        GroupLayout pnlCentroLayout = new GroupLayout(this.pnlCentro);
        this.pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(1).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(1).add(2, this.scrlPlano).add(2, this.jPanel1, -1, -1, 32767).add(pnlCentroLayout.createSequentialGroup().add(this.jLabel6).addPreferredGap(0).add(this.txtMes, -2, 143, -2).addPreferredGap(0, 30, 32767).add(this.btnInserir, -2, 98, -2).addPreferredGap(0).add(this.btnAlterar, -2, 96, -2).addPreferredGap(0).add(this.btnExcluir, -2, 96, -2).addPreferredGap(0).add(this.btnSalvar, -2, 93, -2).addPreferredGap(0).add(this.btnCancelar, -2, -1, -2))).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(1).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(3).add(this.txtMes, -2, 28, -2).add(this.jLabel6).add(this.btnInserir, -2, 25, -2).add(this.btnAlterar, -2, 25, -2).add(this.btnExcluir, -2, 25, -2).add(this.btnSalvar, -2, 25, -2).add(this.btnCancelar, -2, 25, -2)).addPreferredGap(0).add(this.scrlPlano, -1, 287, 32767).addPreferredGap(0).add(this.jPanel1, -2, -1, -2).addContainerGap()));
        this.add(this.pnlCentro, "Center");
        this.pnlBaixo.setBackground(new Color(255, 255, 255));
        this.jSeparator5.setBackground(new Color(204, 204, 204));
        this.jSeparator5.setForeground(new Color(204, 204, 204));
        this.btnFechar.setBackground(new Color(204, 204, 204));
        this.btnFechar.setFont(new Font("Dialog", 0, 11));
        this.btnFechar.setMnemonic('F');
        this.btnFechar.setText("F12 - Fechar");
        this.btnFechar.setMaximumSize(new Dimension(90, 25));
        this.btnFechar.setMinimumSize(new Dimension(90, 25));
        this.btnFechar.setPreferredSize(new Dimension(110, 25));
        this.btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FixacaoDespesaMensal.this.btnFecharActionPerformed(evt);
            }
        });
        this.labAjuda1.setBackground(new Color(255, 255, 255));
        this.labAjuda1.setIcon(new ImageIcon(this.getClass().getResource("/img/ajuda_16.png")));
        this.labAjuda1.setText("Ajuda");
        this.labAjuda1.setFont(new Font("Dialog", 0, 11));
        this.labAjuda1.setName("");
        this.labAjuda1.setOpaque(false);
        this.labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                FixacaoDespesaMensal.this.labAjuda1MouseClicked(evt);
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(this.pnlBaixo);
        this.pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(1).add(this.jSeparator5, -1, 741, 32767).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(this.labAjuda1, -2, -1, -2).addPreferredGap(0, -1, 32767).add(this.btnFechar, -2, -1, -2).addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(1).add(pnlBaixoLayout.createSequentialGroup().add(this.jSeparator5, -2, 2, -2).addPreferredGap(0).add(pnlBaixoLayout.createParallelGroup(3).add(this.labAjuda1, -2, -1, -2).add(this.btnFechar, -2, 25, -2)).addContainerGap(-1, 32767)));
        this.add(this.pnlBaixo, "South");
    }

    /**
     * Does nothing during construction. Otherwise it updates mes and cancels any pending edit
     * before reloading, because posicaoEdicao refers to the old grid. It then reloads the grid,
     * refreshes the totals for the ficha selected in comboFicha, and enables Inserir, Alterar and
     * Excluir only when the month is open. Choosing the blank item sets mes to 0.
     */
    private void txtMesActionPerformed(ActionEvent evt) {
        if (mudando_valor && txtMes.getSelectedItem() != null) {
            this.mes = Util.extrairInteiro(((componente.CampoValor) txtMes.getSelectedItem()).getId());
            if (this.statusGrid != StatusGrid.NAVEGACAO) {
                this.cancelar();
            }
            this.preencherGrid();
            this.calcularTotal(((componente.CampoValor) comboFicha.getSelectedItem()).getId());
            // mesEncerrado shows its dialog each time a closed month is chosen.
            if (this.mesEncerrado(mes)) {
                btnInserir.setEnabled(false);
                btnAlterar.setEnabled(false);
                btnExcluir.setEnabled(false);
            } else {
                btnInserir.setEnabled(true);
                btnAlterar.setEnabled(true);
                btnExcluir.setEnabled(true);
            }
        }
    }

    /**
     * The buttons call the same actions as the hotkeys without checking isEnabled, because Swing
     * does not fire action events for disabled buttons.
     */
    private void btnInserirActionPerformed(ActionEvent evt) {
        inserir();
    }

    private void btnAlterarActionPerformed(ActionEvent evt) {
        alterar();
    }

    private void btnExcluirActionPerformed(ActionEvent evt) {
        remover();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        salvar();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Opens this screen's help page through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Fixação das Despesas");
    }

    /**
     * Widgets created by initComponents. They are null until the constructor calls it, so every
     * method that touches them must run after it.
     */
    private JButton btnAlterar;
    private JButton btnCancelar;
    private JButton btnExcluir;
    private JButton btnFechar;
    private JButton btnInserir;
    private JButton btnSalvar;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JScrollPane scrlPlano;
    private JTable tblPrincipal;
    /**
     * Month selector whose item index equals the month number and whose item ids are the month
     * numbers as text.
     */
    private JComboBox txtMes;
    private EddyNumericField txtOrcada;
    private EddyNumericField txtTotal;
}
