/*
 * Swing form that creates and edits a stock material in ESTOQUE_MATERIAL, built on the
 * ModeloCadastro base form, together with the material's per-stock rows in ESTOQUE_SALDO. The
 * constructor first fills the group combo and the almoxarifado grid. For a new record it then
 * clears the fields; for an existing one it loads the record, its movement and purchase usage, its
 * S/N flags and its saldo in the current stock. Saving goes through aplicar, which retries the
 * base save. The insert hooks generate the code from the group prefix and create saldo rows for
 * each stock linked to the group, and both save buttons then rewrite the saldo of the current
 * stock.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Besides the widgets, the form keeps the record key, the current stock and group, the generated
 * or loaded material id and the login name. The constructor, the insert hooks and both save
 * buttons all read this shared state.
 */
public class MaterialCad extends ModeloCadastro {

    /**
     * Database access object; every query in this form goes through it, and it is also handed to
     * the base form.
     */
    private Acesso acesso;
    /**
     * Key values of the record being edited. Element 0 is the material id: it is spliced straight
     * into SQL in selecionarChecks and updateMaterial, and compared with the typed code in
     * isUnico.
     */
    private String[] chave_valor;
    /**
     * ID_GRUPO of the chosen group, set from the combo item's id by getMaterial and aposInserir.
     * It stays 0 if getMaterial ran with no group selected.
     */
    private int id_grupo;
    /**
     * Stock (almoxarifado) this form works in. salvar refuses to save while it is -1, and the
     * saldo update in both save buttons targets only this stock.
     */
    private int id_estoque;
    private Callback callback;
    /**
     * Material id used in SQL. getMaterial stores it quoted, taken from the unmasked code field,
     * while camposExtrasInserir stores the bare generated code, so any SQL built from it must suit
     * the form it has at that moment.
     */
    private String id_material;
    /**
     * When true, the incorporation checkbox is locked and follows the group's EXIGE_INCORPORACAO
     * value instead of the user's choice.
     */
    private boolean exige_incorp_grupo = false;
    /**
     * When true, only groups with GRUPO_SYRIRIA_PATRIMONIO filled are offered in the group combo.
     */
    private boolean patrimonio;
    /**
     * Login name. SUPERVISOR, SUPORTE and ADMIN may still rename a moved material. Only ADMIN may
     * change the lot and validity checkboxes or rename a material used in RCMS or purchases.
     */
    private String usuario;

    /**
     * The order of these steps matters: the group combo and the grid must exist and be filled
     * before record values are loaded into them. chaveValor decides, through isInsercao, whether
     * the form opens for an insert or an edit.
     */
    public MaterialCad(Acesso acesso, String[] chaveValor, int id_estoque, boolean administrador, boolean patrimonio, String usuario, boolean exige_incorp_grupo) {
        // Binds the base form to table ESTOQUE_MATERIAL with key column ID_MATERIAL; a non-null
        // chaveValor selects the record to edit.
        super(acesso, "ESTOQUE_MATERIAL", new String[]{"ID_MATERIAL"}, chaveValor);
        initComponents();
        requestFocus();
        this.acesso = acesso;
        this.chave_valor = chaveValor;
        this.id_estoque = id_estoque;
        this.exige_incorp_grupo = exige_incorp_grupo;
        this.patrimonio = patrimonio;
        this.usuario = usuario;
        // pnlCorpo is the root panel of the base form; it is also the panel that Util.limparCampos
        // clears on insert and on Salvar & Novo.
        setRoot(pnlCorpo);
        // Filled before any record value is loaded, because the loading step and getMaterial work
        // with the combo's selected item.
        preencherGrupo();
        iniciarTabelaEstoque();

        // For a new record the code can be typed and the registration date comes from the server
        // clock and is locked. When the group decides incorporation, the box is locked here and
        // aposInserir writes the group's value after the insert.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            txtCodigo.setEnabled(true);
            txtDataCadastro.setValue(acesso.getHorarioServidor());
            txtDataCadastro.setEnabled(false);
            txtCodMinisterioSaude.setVisible(false);
            lblSaude.setVisible(false);
            if (exige_incorp_grupo) {
                cbIncorpora.setEnabled(false);
            }

        } else {
            ResultSet rs = null;
            try {
                // The code field receives its column name before inserirValoresCampos so the
                // loading step can place ID_MATERIAL into it. getMaterial then reads that code
                // back to set id_material and id_grupo, which the grid query and the SQL below
                // need.
                txtCodigo.setName("ID_MATERIAL");
                inserirValoresCampos();
                getMaterial();
                preencherGridEstoque();
                // The group of an existing material cannot be changed from this form.
                txtGrupo.setEnabled(false);

                // materialmovimentado also shows its own warning dialog. When the material has any
                // movement item the code is locked, and so is the name unless the user is one of
                // the three listed accounts.
                if (materialmovimentado(id_material)) {
                    txtCodigo.setEditable(false);
                    if (!(usuario.equals("SUPERVISOR")) && !(usuario.equals("SUPORTE")) && !(usuario.equals("ADMIN"))) {
                        txtNome.setEditable(false);
                    }
                    txtGrupo.setEnabled(false);
                    txtDescricao.setText(txtDescricao.getText().trim());
                    txtNome.setText(txtNome.getText().trim());
                }

                // Saldo of this material in the current stock, with its current cost; id_material
                // is already quoted by getMaterial, so it is spliced in as is. If the material has
                // no saldo row in this stock no row returns and these fields stay empty.
                String sql = " select s.estoque_minimo, s.estoque_maximo, s.estoque_medio, s.sala, s.armario, s.prateleira, " +
                        " m.VL_CUSTO_ATUAL, m.dt_custo_atual " +
                        " from estoque_saldo s " +
                        " inner join estoque_material m on m.id_material = s.id_material " +
                        " where s.id_material=" + id_material + " and s.id_estoque=" + id_estoque;
                // Plain statement on the shared connection; the finally block below closes the
                // result set.
                rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
                if (rs.next()) {
                    // Quantities are shown with pattern #.##; on save the text is parsed back with
                    // new Double and Util.extrairDouble.
                    txtEstMinimo.setText(Util.formatarDecimal("#.##", rs.getDouble(1)));
                    txtEstMaximo.setText(Util.formatarDecimal("#.##", rs.getDouble(2)));
                    txtEstMedio.setText(Util.formatarDecimal("#.##", rs.getDouble(3)));
                    txtSala.setText(rs.getString(4));
                    txtArmario.setText(rs.getString(5));
                    txtPrateleira.setText(rs.getString(6));
                    txtCustoAtual.setText(rs.getString(7));
                    txtDtCustoAtual.setText(rs.getString(8));
                }
                // Flags are loaded after the saldo; the group rule below may then overwrite the
                // incorporation box.
                selecionarChecks();
                if (exige_incorp_grupo) {
                    // With the group rule on, the group's S/N value replaces the material's own
                    // flag and the box is locked. If the group row is missing, the box keeps the
                    // material's value and stays editable.
                    String sql_grupo = " SELECT EXIGE_INCORPORACAO FROM ESTOQUE_GRUPO WHERE ID_GRUPO = " + id_grupo;
                    EddyDataSource.Query qry_grupo = acesso.newQuery(sql_grupo);
                    if (qry_grupo.next()) {
                        if (qry_grupo.getString(1).equals("S")) {
                            cbIncorpora.setSelected(true);
                        } else {
                            cbIncorpora.setSelected(false);
                        }
                        cbIncorpora.setEnabled(false);
                    }
                }
            } catch (Exception ex) {
                // Any failure while loading shows one error and leaves the form open with whatever
                // was filled so far.
                Util.erro("Falha ao Iniciar cadastro!", ex);
            } finally {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    Logger.getLogger(MaterialCad.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Runs even after a load failure. A material referenced by an RCMS item or by an item
            // of a non-deleted purchase keeps its name locked for everyone except ADMIN.
            if (verificaSomenteLeitura() && !usuario.equals("ADMIN")) {
                txtNome.setEditable(false);
                Util.mensagemAlerta("Material em uso na RCMS ou Compra. Alteração permitida apenas com usuário ADMIN!");
            }
            txtGrupoFocusLost(null);
        }

        // Applies in both modes: only ADMIN can change the lot and validity requirements.
        if (!usuario.equals("ADMIN")) {
            chkLoteObrigatorio.setEnabled(false);
            chkValidadeObrigatoria.setEnabled(false);
        }
    }

    /**
     * When the lot checkbox is set and the material already has movement items, writes 'X' into
     * LOTE of every one of its movement items in a separate transaction and commits. Nothing
     * happens when the box is clear or the material has no items, and any SQLException is reported
     * and swallowed.
     */
    public void updateMaterial() {
        try {
            if (chkLoteObrigatorio.isSelected()) {
                String sql = "SELECT COUNT(*) FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MATERIAL = " + chave_valor[0];
                // getMatrizPura returns rows as Object arrays; row 0, column 0 holds the count.
                if (Util.extrairInteiro(((Object[]) acesso.getMatrizPura(sql).get(0))[0]) > 0) {
                    String update = "UPDATE ESTOQUE_MOVIMENTO_ITEM SET LOTE = 'X' WHERE ID_MATERIAL = " + chave_valor[0];
                    Connection conn = acesso.novaTransacao();
                    PreparedStatement updateStm = conn.prepareStatement(update);
                    updateStm.executeUpdate();
                    // Commits only this transaction, independently of the form's own save.
                    conn.commit();
                }
            }
        } catch (SQLException ex) {
            Util.erro("Erro ao salvar o lote nos materiais. ", ex);
        }
    }

    /**
     * True when the typed code is not yet in ESTOQUE_MATERIAL, or when editing and the code still
     * equals the record key. The code is unmasked and quoted before the comparison, so that
     * shortcut only matches if chave_valor[0] holds the same quoted text.
     */
    public boolean isUnico() {
        String id = Util.quotarStr(Util.desmascarar("###.####", txtCodigo.getText()));
        if (!isInsercao() && (id.equals(chave_valor[0]))) {
            return true;
        } else {
            String sql = "SELECT COUNT(*) AS QTDE " +
                    "FROM ESTOQUE_MATERIAL " +
                    "WHERE ID_MATERIAL = " + id;
            return Util.extrairInteiro(((Object[]) acesso.getMatrizPura(sql).get(0))[0]) == 0;
        }
    }

    /**
     * Refreshes id_material from the code field even when no group is selected; in that case it
     * alerts and leaves id_grupo as it was.
     */
    public void getMaterial() {
        this.id_material = Util.quotarStr(Util.desmascarar("###.####", txtCodigo.getText()));
        if (txtGrupo.getSelectedItem() == null) {
            Util.mensagemAlerta("Grupo de estoque do material não está vinculado a nenhum almoxarifado. Verifique!");
            return;
        }
        // Combo items carry ID_GRUPO as their id (see preencherGrupo), so this yields the internal
        // group key, not the displayed ID_REAL.
        this.id_grupo = Integer.parseInt(((CampoValor) txtGrupo.getSelectedItem()).getId());
    }

    /**
     * Notifies the caller before the base close, so whoever opened the form can react. Runs on
     * Cancelar and after Salvar & Fechar.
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
     * Clearing the key sends the base form back to insert mode for the next save, and focus goes
     * to the name field.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        txtNome.requestFocus();
        super.setChaveValor(null);
    }

    /**
     * Counts the movement items of the material. Any count above zero shows the warning dialog
     * right here, so callers get the message as a side effect. chave must already be in SQL form,
     * as id_material is after getMaterial.
     */
    private boolean materialmovimentado(String chave) {
        String sql = "SELECT COUNT(ID_MOVIMENTO) " +
                "FROM ESTOQUE_MOVIMENTO_ITEM " +
                "WHERE  ID_MATERIAL = " + chave;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (qry.getInt(1) > 0) {
            JOptionPane.showMessageDialog(null, "Este material já foi movimentado! Apenas ''UNIDADE, ESTOQUE MÁXIMO E MÍNIMO'' disponíveis.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Lists only groups linked to the current stock through ESTOQUE_GRUPO_ALMOXARIFADO, ordered by
     * ID_REAL. For patrimonio it also requires GRUPO_SYRIRIA_PATRIMONIO to be set. Each item shows
     * ID_REAL with pattern 00, a hyphen and NOME, and carries ID_GRUPO as its id.
     */
    private void preencherGrupo() {
        String sql = "";
        if (!patrimonio) {
            sql = "SELECT G.ID_REAL, G.NOME, G.ID_GRUPO FROM ESTOQUE_GRUPO G\n" +
                    " INNER JOIN ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO\n" +
                    " WHERE A.ID_ESTOQUE = " + id_estoque + " ORDER BY G.ID_REAL";
        } else {
            sql = "SELECT G.ID_REAL, G.NOME, G.ID_GRUPO FROM ESTOQUE_GRUPO G\n" +
                    " INNER JOIN ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO\n" +
                    " WHERE A.ID_ESTOQUE = " + id_estoque + " AND G.GRUPO_SYRIRIA_PATRIMONIO IS NOT NULL " +
                    " ORDER BY G.ID_REAL";
        }
        // An empty result leaves the combo empty; getMaterial then alerts and salvar rejects the
        // save because the selected index is -1.
        Vector matriz = acesso.getMatrizPura(sql);
        Object[] lin;
        for (int i = 0; i < matriz.size(); i++) {
            lin = (Object[]) matriz.get(i);
            txtGrupo.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], lin[2].toString()));
        }
    }

    /**
     * Base query of the almoxarifado grid. It has no WHERE, so the material filter added by
     * preencherGridEstoque joins the inner join's ON condition, which selects the same rows a
     * WHERE would.
     */
    private String gridEstoque_sql =
            "select S.ID_ESTOQUE, E.NOME, S.ID_MATERIAL from ESTOQUE_SALDO S\n" +
                    "inner join ESTOQUE E ON E.ID_ESTOQUE = S.ID_ESTOQUE\n";
    /**
     * Key columns of each grid row, passed to preencherGrid together with chaveValorEstoque.
     */
    private String[] chaveEstoque = {"ID_ESTOQUE", "ID_MATERIAL"};
    private EddyTableModel eddyModel;
    private JTable tblEstoque;
    private Vector chaveValorEstoque = new Vector();
    /**
     * Editor of the code column; when editing stops, its value is matched against comboEstoque to
     * fill the name column.
     */
    private final EddyNumericField txtCodEstoque = new EddyNumericField();
    /**
     * Editor of the name column, holding one item per ESTOQUE row as loaded by preencherEstoque.
     */
    private final JComboBox comboEstoque = new JComboBox();
    /**
     * Row last edited through the code column; set by the editor listener and -1 until the first
     * edit.
     */
    private int posicaoEdicao = -1;
    private StatusGrid statusGrid;
    private EddyTableModel.Row linhaAntiga;

    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }

    /**
     * Builds a two-column grid: integer code aligned right, almoxarifado name aligned left.
     * tamanhoColunas needs one width per column because the loop indexes it by column count, so
     * any added column also needs a width here.
     */
    private void iniciarTabelaEstoque() {
        tblEstoque = new JTable();
        tblEstoque.setFont(new java.awt.Font("Dialog", 0, 11));
        scrlEstoque.setViewportView(tblEstoque);

        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(javax.swing.SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Almoxarifado");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        tblEstoque.setModel(eddyModel);

        int[] tamanhoColunas;
        tamanhoColunas = new int[]{35, 480};
        for (int i = 0; i < tblEstoque.getColumnModel().getColumnCount(); i++) {
            // Every column gets the shared cell renderer along with its preferred width.
            tblEstoque.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblEstoque.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        txtCodEstoque.setSelectAllOnFocus(false);
        // Both editors must be installed before instalarListenersEditores, which fetches the
        // column 0 editor from the column model.
        tblEstoque.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodEstoque));
        tblEstoque.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboEstoque));

        // instalando listeners nos editores
        instalarListenersEditores();
        // pre-carregando os combos
        preencherCombosEstoque();
        txtCodEstoque.setIntegerOnly(true);
    }

    /**
     * When an edit of a code cell ends with an integer, the number is formatted with the same 000
     * pattern preencherEstoque uses for item labels, so it can match the start of a label. The
     * matching combo item is searched for, and its label goes into column 1 of the selected row.
     * Input that is not an integer leaves the row untouched.
     */
    private void instalarListenersEditores() {
        final DefaultCellEditor editor = (DefaultCellEditor) tblEstoque.getColumnModel().getColumn(0).getCellEditor();
        editor.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
                String val = editor.getCellEditorValue().toString();
                if (Util.isInteger(val)) {
                    val = Util.formatar("000", Integer.parseInt(val));
                    Util.buscarItemCombo(val, comboEstoque);
                    val = "";
                    // Column 1 receives the combo's selected label, or an empty string when
                    // nothing ends up selected.
                    if (comboEstoque.getSelectedItem() != null) {
                        val = comboEstoque.getSelectedItem().toString();
                        if (val == null) {
                            val = "";
                        }
                    }
                    posicaoEdicao = tblEstoque.getSelectedRow();
                    eddyModel.getRow(posicaoEdicao).getCell(1).setData(val);
                    // The model cell is changed directly, so this event is what makes the table
                    // repaint the name.
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
                }
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * Reloads every stock into the name combo. Each label is ID_ESTOQUE with pattern 000, a hyphen
     * and the name, and each id is the raw ID_ESTOQUE. removeAllItems comes first so repeated
     * calls do not duplicate items.
     */
    private void preencherEstoque() {
        comboEstoque.removeAllItems();
        String sql = "SELECT E.ID_ESTOQUE, E.NOME " +
                "FROM ESTOQUE E " +
                "ORDER BY E.ID_ESTOQUE";
        Vector v = acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] lin = (Object[]) v.get(i);
            CampoValor cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], lin[0].toString());
            comboEstoque.addItem(cv);
        }
    }

    private void preencherCombosEstoque() {
        preencherEstoque();
    }

    /**
     * Fills the grid with the stocks that have a saldo row for this material; id_material must
     * already be set by getMaterial. The first query only tests for rows, and preencherGrid runs
     * the same SQL again. chaveValorEstoque is replaced so keys from an earlier fill do not
     * remain, and with no rows the grid is left as it was.
     */
    private void preencherGridEstoque() {
        String sql = gridEstoque_sql + " AND S.ID_MATERIAL = " + id_material;
        System.out.println(sql);
        Vector qry = acesso.getMatrizPura(sql);
        if (qry.size() > 0) {
            chaveValorEstoque = new Vector();
            ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveEstoque, chaveValorEstoque);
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
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnSalvar1 = new JButton();
        labAjuda1 = new EddyLinkLabel();
        sclDados = new JScrollPane();
        pnlCorpo = new JPanel();
        jLabel6 = new JLabel();
        txtCodigo = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtNome = new JTextField();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        txtGrupo = new JComboBox<CampoValor>();
        txtUnd = new JTextField();
        scrlEstoque = new JScrollPane();
        jLabel30 = new JLabel();
        cbInativo = new JCheckBox();
        jScrollPane1 = new JScrollPane();
        txtDescricao = new JTextArea();
        jLabel11 = new JLabel();
        cbIncorpora = new JCheckBox();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        txtEstMinimo = new JTextField();
        jLabel5 = new JLabel();
        txtEstMaximo = new JTextField();
        txtEstMedio = new JTextField();
        jLabel12 = new JLabel();
        jPanel3 = new JPanel();
        txtSala = new JTextField();
        jLabel14 = new JLabel();
        txtArmario = new JTextField();
        jLabel15 = new JLabel();
        jLabel13 = new JLabel();
        txtPrateleira = new JTextField();
        jPanel4 = new JPanel();
        txtCustoAtual = new JTextField();
        jLabel16 = new JLabel();
        txtDtCustoAtual = new JTextField();
        jLabel17 = new JLabel();
        chkValidadeObrigatoria = new JCheckBox();
        chkLoteObrigatorio = new JCheckBox();
        txtDataCadastro = new EddyFormattedTextField();
        jLabel18 = new JLabel();
        txtCodMinisterioSaude = new JTextField();
        lblSaude = new JLabel();

        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 102, 153));
        jLabel8.setText("Dados do Material");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 153));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 934, Short.MAX_VALUE)
                .add(pnlTopoLayout.createSequentialGroup()
                    .add(jLabel8)
                    .addContainerGap())
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                    .add(jLabel8)
                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 12));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvar1.setBackground(new Color(204, 204, 204));
        btnSalvar1.setFont(new Font("Dialog", 0, 12));
        btnSalvar1.setMnemonic('F');
        btnSalvar1.setText("Salvar & Novo");
        btnSalvar1.setToolTipText("Salvar & Fechar - F6");
        btnSalvar1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvar1ActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 934, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(btnSalvar1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(btnSalvar)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(589, Short.MAX_VALUE))
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                        .addContainerGap(876, Short.MAX_VALUE)
                        .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnSalvar1)
                        .add(btnSalvar)
                        .add(btnCancelar))
                    .addContainerGap(14, Short.MAX_VALUE))
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(17, Short.MAX_VALUE)))
        );

        add(pnlBaixo, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Código:");

        // Locked and unfocusable by default; only insert mode enables it. The mask ###.####
        // produces 8 characters including the dot, the length salvar requires.
        txtCodigo.setEditable(false);
        txtCodigo.setFocusable(false);
        txtCodigo.setFont(new Font("Dialog", 1, 11));
        txtCodigo.setMask("###.####");
        txtCodigo.setName("");
        txtCodigo.setPreferredSize(new Dimension(0, 21));

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("Nome:");

        txtNome.setFont(new Font("Dialog", 1, 11));
        // Named fields carry ESTOQUE_MATERIAL column names, as NOME and DESCRICAO in this file's
        // SQL show. Fields left with an empty name, such as the stock limits and the location, are
        // written to ESTOQUE_SALDO by the save buttons and aposInserir instead.
        txtNome.setName("NOME");

        jLabel9.setFont(new Font("Dialog", 0, 11));
        jLabel9.setText("Unidade:");

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Grupo:");

        txtGrupo.setBackground(new Color(250, 250, 250));
        txtGrupo.setFont(new Font("Dialog", 0, 11));
        txtGrupo.setName("ID_GRUPO");
        txtGrupo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtGrupoActionPerformed(evt);
            }
        });
        txtGrupo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        txtUnd.setFont(new Font("Dialog", 0, 11));
        txtUnd.setName("UNIDADE");
        txtUnd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtUndActionPerformed(evt);
            }
        });
        // The unit is checked for its three-character limit when focus leaves the field.
        txtUnd.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtUndFocusLost(evt);
            }
        });

        jLabel30.setFont(new Font("Dialog", 1, 11));
        jLabel30.setForeground(new Color(204, 0, 0));
        jLabel30.setText("Almoxarifados:");

        cbInativo.setBackground(new Color(255, 255, 255));
        cbInativo.setFont(new Font("Dialog", 1, 11));
        cbInativo.setText("Inativo");
        cbInativo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbInativoActionPerformed(evt);
            }
        });

        txtDescricao.setColumns(20);
        txtDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDescricao.setRows(5);
        txtDescricao.setName("DESCRICAO");
        jScrollPane1.setViewportView(txtDescricao);

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Descrição:");

        cbIncorpora.setBackground(new Color(255, 255, 255));
        cbIncorpora.setFont(new Font("Dialog", 1, 11));
        cbIncorpora.setText("Exige Incorporação");
        cbIncorpora.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbIncorporaActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("Estoque Mínino:");

        txtEstMinimo.setFont(new Font("Dialog", 1, 11));
        txtEstMinimo.setName("");
        txtEstMinimo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtEstMinimoActionPerformed(evt);
            }
        });
        // Leaving either limit field recomputes the average shown in txtEstMedio.
        txtEstMinimo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtEstMinimoFocusLost(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Estoque Máximo:");

        txtEstMaximo.setFont(new Font("Dialog", 1, 11));
        txtEstMaximo.setName("");
        txtEstMaximo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtEstMaximoActionPerformed(evt);
            }
        });
        txtEstMaximo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtEstMaximoFocusLost(evt);
            }
        });

        // The average is derived, not typed: it is read-only and filled by the limit fields' focus
        // handlers or from ESTOQUE_SALDO.
        txtEstMedio.setEditable(false);
        txtEstMedio.setFont(new Font("Dialog", 1, 11));
        txtEstMedio.setFocusable(false);
        txtEstMedio.setName("");
        txtEstMedio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtEstMedioActionPerformed(evt);
            }
        });

        jLabel12.setFont(new Font("Dialog", 1, 11));
        jLabel12.setText("Estoque Médio:");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(txtEstMinimo))
                .add(jPanel2Layout.createSequentialGroup()
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel5)
                        .add(jLabel12))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(txtEstMedio)
                        .add(txtEstMaximo)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .add(txtEstMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel5)
                        .add(txtEstMaximo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtEstMedio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel12)))
        );

        // linkSize gives the linked components equal heights so the three label and field rows
        // line up.
        jPanel2Layout.linkSize(new Component[]{jLabel12, jLabel5}, GroupLayout.VERTICAL);

        jPanel2Layout.linkSize(new Component[]{txtEstMaximo, txtEstMedio, txtEstMinimo}, GroupLayout.VERTICAL);

        txtSala.setFont(new Font("Dialog", 1, 11));
        txtSala.setName("");
        txtSala.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtSalaActionPerformed(evt);
            }
        });

        jLabel14.setFont(new Font("Dialog", 1, 11));
        jLabel14.setText("Sala:");

        txtArmario.setFont(new Font("Dialog", 1, 11));
        txtArmario.setName("");
        txtArmario.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtArmarioActionPerformed(evt);
            }
        });

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("Armário:");

        jLabel13.setFont(new Font("Dialog", 1, 11));
        jLabel13.setText("Prateleira:");

        txtPrateleira.setFont(new Font("Dialog", 1, 11));
        txtPrateleira.setName("");
        txtPrateleira.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtPrateleiraActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(jLabel13)
                        .add(jLabel15)
                        .add(jLabel14))
                    .add(4, 4, 4)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(txtPrateleira)
                        .add(txtArmario)
                        .add(txtSala)))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtSala, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel14))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel15)
                        .add(txtArmario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel13)
                        .add(txtPrateleira, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // Cost and last-entry date are display-only, filled from ESTOQUE_MATERIAL when a record is
        // edited.
        txtCustoAtual.setEditable(false);
        txtCustoAtual.setFont(new Font("Dialog", 1, 11));
        txtCustoAtual.setFocusable(false);
        txtCustoAtual.setName("");
        txtCustoAtual.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtCustoAtualActionPerformed(evt);
            }
        });

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Custo Atual:");

        txtDtCustoAtual.setEditable(false);
        txtDtCustoAtual.setFont(new Font("Dialog", 1, 11));
        txtDtCustoAtual.setFocusable(false);
        txtDtCustoAtual.setName("");
        txtDtCustoAtual.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtDtCustoAtualActionPerformed(evt);
            }
        });

        jLabel17.setFont(new Font("Dialog", 1, 11));
        jLabel17.setText("Última Entrada:");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(jLabel17)
                        .add(jLabel16))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(txtDtCustoAtual)
                        .add(txtCustoAtual)))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtCustoAtual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel16))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel17)
                        .add(txtDtCustoAtual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(15, Short.MAX_VALUE))
        );

        chkValidadeObrigatoria.setBackground(new Color(255, 255, 255));
        chkValidadeObrigatoria.setFont(new Font("Dialog", 1, 11));
        chkValidadeObrigatoria.setText("Validade Obrigatória");

        chkLoteObrigatorio.setBackground(new Color(255, 255, 255));
        chkLoteObrigatorio.setFont(new Font("Dialog", 1, 11));
        chkLoteObrigatorio.setText("Lote Obrigatório");

        txtDataCadastro.setFont(new Font("Dialog", 1, 11));
        // On insert this holds the server time and is locked by the constructor.
        txtDataCadastro.setMask("##/##/####");
        txtDataCadastro.setName("DATA_CAD");
        txtDataCadastro.setRequestFocusEnabled(false);
        txtDataCadastro.setSelectionColor(new Color(0, 0, 0));

        jLabel18.setFont(new Font("Dialog", 1, 11));
        jLabel18.setText("Data Cadastro:");

        txtCodMinisterioSaude.setFont(new Font("Dialog", 0, 11));
        // Hidden together with its label on insert by the constructor; visible when editing.
        txtCodMinisterioSaude.setName("CODIGO_MINISTERIO_SAUDE");
        txtCodMinisterioSaude.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtCodMinisterioSaudeActionPerformed(evt);
            }
        });
        txtCodMinisterioSaude.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtCodMinisterioSaudeFocusLost(evt);
            }
        });

        lblSaude.setFont(new Font("Dialog", 0, 11));
        lblSaude.setText("Código Ministério Saúde:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(25, 25, 25)
                            .add(jLabel7)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtNome))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(8, 8, 8)
                            .add(jLabel11)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jScrollPane1))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(scrlEstoque))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(jLabel30))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(18, 18, 18)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                            .add(jLabel9)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(txtUnd, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                            .add(jLabel6)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(cbIncorpora)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(cbInativo)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(jLabel18)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(txtDataCadastro, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                                            .add(18, 18, 18)
                                            .add(chkLoteObrigatorio)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(chkValidadeObrigatoria)))))
                            .add(0, 0, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(27, 27, 27)
                            .add(jLabel10)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 631, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                            .add(lblSaude)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtCodMinisterioSaude, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .add(12, 12, 12)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(chkLoteObrigatorio)
                            .add(chkValidadeObrigatoria))
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtDataCadastro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel18))
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(cbIncorpora)
                            .add(cbInativo)
                            .add(jLabel6)))
                    .add(3, 3, 3)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel7))
                    .add(7, 7, 7)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel11))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtUnd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel9))
                    .add(8, 8, 8)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lblSaude)
                            .add(txtCodMinisterioSaude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtGrupo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10)))
                    .add(15, 15, 15)
                    .add(jLabel30)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(scrlEstoque, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        sclDados.setViewportView(pnlCorpo);

        // The body scrolls in the center, between the title bar to the north and the button bar to
        // the south.
        add(sclDados, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A unit longer than three characters is rejected by clearing the field; for example, typing
     * UNID empties it, and salvar then blocks the save because the unit is blank.
     */
    private void txtUndFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtUndFocusLost
        if (txtUnd.getText().length() > 3) {
            Util.mensagemAlerta("Permitido apenas 3 digitos!");
            txtUnd.setText("");
        }
    }//GEN-LAST:event_txtUndFocusLost

    private void txtUndActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtUndActionPerformed
        
    }//GEN-LAST:event_txtUndActionPerformed

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        // Whenever the form gains focus, focus moves on to the name field.
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Salvar & Fechar. Both limits must parse as Double, an empty limit becomes 0, and an invalid
     * one stops with a message before anything is saved. After a successful aplicar, the limits,
     * average and location go to the saldo row of the current stock and the form closes. A failed
     * saldo write is reported, but the form still closes.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        try {
            if (txtEstMinimo.getText().length() > 0) {
                // Parsed only to validate; for example, 2,5 is rejected because Double needs a dot
                // as decimal separator.
                new Double(txtEstMinimo.getText());
            } else {
                txtEstMinimo.setText("0");
            }
        } catch (Exception e) {
            Util.mensagemErro("Estoque Mínimo Inválido!");
            return;
        }
        try {
            if (txtEstMaximo.getText().length() > 0) {
                new Double(txtEstMaximo.getText());
            } else {
                txtEstMaximo.setText("0");
            }
        } catch (Exception e) {
            Util.mensagemErro("Estoque Máximo Inválido!");
            return;
        }

        if (aplicar()) {
            try {
                // The combo lists only groups linked to id_estoque, so for a new material
                // aposInserir has already created this stock's saldo row for the update to change.
                String sql = " update estoque_saldo set  estoque_minimo = " + new Double(txtEstMinimo.getText()) + ", " +
                        "estoque_maximo = " + new Double(txtEstMaximo.getText()) + ", " +
                        "estoque_medio = " + Util.extrairDouble(txtEstMedio.getText()) + ", " +
                        "sala = " + Util.quotarStr(txtSala.getText()) + ", " +
                        "armario = " + Util.quotarStr(txtArmario.getText()) + ", " +
                        "prateleira = " + Util.quotarStr(txtPrateleira.getText()) +
                        " WHERE ID_MATERIAL = " + id_material + " AND ID_ESTOQUE = " + id_estoque;
                EddyConnection c = acesso.getEddyConexao();
                Statement s = c.createEddyStatement();
                s.executeUpdate(sql);
                s.close();
                // Commits the shared connection right after the saldo update.
                c.commit();
            } catch (Exception e) {
                Util.erro("Falha ao salvar saldo.", e);
            }

            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
}//GEN-LAST:event_btnSalvarActionPerformed

    private void txtEstMinimoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtEstMinimoActionPerformed
        
}//GEN-LAST:event_txtEstMinimoActionPerformed

    private void txtEstMaximoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtEstMaximoActionPerformed
        
}//GEN-LAST:event_txtEstMaximoActionPerformed

    /**
     * Salvar & Novo runs the same checks and saldo write as Salvar & Fechar, then clears the form
     * and its key so the next save inserts a new material.
     */
    private void btnSalvar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvar1ActionPerformed
        //Condição para alteração em campos numéricos!
        try {
            if (txtEstMinimo.getText().length() > 0) {
                new Double(txtEstMinimo.getText());
            } else {
                txtEstMinimo.setText("0");
            }
        } catch (Exception e) {
            Util.mensagemErro("Estoque Mínimo Inválido!");
            return;
        }
        try {
            if (txtEstMaximo.getText().length() > 0) {
                new Double(txtEstMaximo.getText());
            } else {
                txtEstMaximo.setText("0");
            }
        } catch (Exception e) {
            Util.mensagemErro("Estoque Máximo Inválido!");
            return;
        }

        if (aplicar()) {
            try {
                String sql = "update estoque_saldo set  estoque_minimo=" + new Double(txtEstMinimo.getText()) + ", " +
                        "estoque_maximo=" + new Double(txtEstMaximo.getText()) + ", " +
                        "estoque_medio=" + Util.extrairDouble(txtEstMedio.getText()) + ", " +
                        "sala=" + Util.quotarStr(txtSala.getText()) + ", " +
                        "armario=" + Util.quotarStr(txtArmario.getText()) + ", " +
                        "prateleira=" + Util.quotarStr(txtPrateleira.getText()) +
                        " WHERE ID_MATERIAL=" + id_material + " AND ID_ESTOQUE=" + id_estoque;
                EddyConnection c = acesso.getEddyConexao();
                Statement s = c.createEddyStatement();
                s.executeUpdate(sql);
                s.close();
                c.commit();
            } catch (Exception e) {
                Util.erro("Falha ao salvar saldo.", e);
            }
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
}//GEN-LAST:event_btnSalvar1ActionPerformed

    private void cbInativoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbInativoActionPerformed
        
}//GEN-LAST:event_cbInativoActionPerformed

    private void cbIncorporaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbIncorporaActionPerformed
        
}//GEN-LAST:event_cbIncorporaActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://help.example/helpwiki/index.php/Comum/Cadastro de Materiais");
}//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * The average is the midpoint of the limits; for example, minimum 10 and maximum 30 give 20.
     * It is recomputed only when both limits are above zero; otherwise the previous average stays.
     */
    private void txtEstMinimoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtEstMinimoFocusLost
        double estMinimo = 0;
        estMinimo = Util.extrairDouble(txtEstMinimo.getText());
        double estMaximo = 0;
        estMaximo = Util.extrairDouble(txtEstMaximo.getText());
        if (estMaximo > 0 && estMinimo > 0) {
            double estMedio = (estMinimo + estMaximo) / 2;
            txtEstMedio.setText(Util.extrairStr(estMedio));
        }
}//GEN-LAST:event_txtEstMinimoFocusLost

    /**
     * Same rule as txtEstMinimoFocusLost, so the order in which the two limits are filled does not
     * matter.
     */
    private void txtEstMaximoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtEstMaximoFocusLost
        double estMinimo = 0;
        estMinimo = Util.extrairDouble(txtEstMinimo.getText());
        double estMaximo = 0;
        estMaximo = Util.extrairDouble(txtEstMaximo.getText());
        if (estMaximo > 0 && estMinimo > 0) {
            double estMedio = (estMinimo + estMaximo) / 2;
            txtEstMedio.setText(Util.extrairStr(estMedio));
        }
    }//GEN-LAST:event_txtEstMaximoFocusLost

    private void txtDtCustoAtualActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDtCustoAtualActionPerformed
}//GEN-LAST:event_txtDtCustoAtualActionPerformed

    private void txtCustoAtualActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCustoAtualActionPerformed
}//GEN-LAST:event_txtCustoAtualActionPerformed

    private void txtPrateleiraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPrateleiraActionPerformed
}//GEN-LAST:event_txtPrateleiraActionPerformed

    private void txtArmarioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtArmarioActionPerformed
}//GEN-LAST:event_txtArmarioActionPerformed

    private void txtSalaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtSalaActionPerformed
}//GEN-LAST:event_txtSalaActionPerformed

    private void txtEstMedioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtEstMedioActionPerformed
}//GEN-LAST:event_txtEstMedioActionPerformed

    private void txtGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtGrupoActionPerformed
}//GEN-LAST:event_txtGrupoActionPerformed

    private void txtGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
}//GEN-LAST:event_txtGrupoFocusLost

    private void txtCodMinisterioSaudeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodMinisterioSaudeActionPerformed
        
    }//GEN-LAST:event_txtCodMinisterioSaudeActionPerformed

    private void txtCodMinisterioSaudeFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodMinisterioSaudeFocusLost
        
    }//GEN-LAST:event_txtCodMinisterioSaudeFocusLost

    /**
     * Returns the group's GRUPO_SYRIRIA value, or 0 when no row exists for the group.
     */
    private int verificaSaude(int idGrupo) {
        Integer idGrupoSyriria = 0;
        String sql = "SELECT G.GRUPO_SYRIRIA FROM ESTOQUE_GRUPO G \n" +
                " WHERE G.ID_GRUPO = " + idGrupo;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            idGrupoSyriria = Util.extrairInteiro(qry.getInt(1));
        }
        return idGrupoSyriria;
    }

    /**
     * Removes the code field's column name before an insert, so the key comes from the ID_MATERIAL
     * generated in camposExtrasInserir rather than from the typed text; aposInserir restores the
     * name.
     */
    protected void antesInserir() {
        txtCodigo.setName(null);
    }

    /**
     * After the material row is inserted, one new transaction adds an ESTOQUE_SALDO row for each
     * distinct stock linked to the group, all with the form's limits, average and location. It
     * also copies NOME into DESCRICAO when the description is blank, and sets EXIGE_INCORPORACAO
     * to S when the group demands it. On SQLException the error is shown and nothing is committed;
     * the connection is closed either way.
     */
    protected void aposInserir() {
        txtCodigo.setName("ID_MATERIAL");
        Connection conn = null;
        // id_material must already hold the code generated by camposExtrasInserir; it is bound as
        // a parameter below and quoted where it is spliced into SQL.
        id_grupo = Integer.parseInt(((CampoValor) txtGrupo.getSelectedItem()).getId());
        String sql = "select distinct G.ID_ESTOQUE from ESTOQUE_GRUPO_ALMOXARIFADO G\n" +
                "where G.ID_GRUPO = " + id_grupo;
        conn = acesso.novaTransacao();
        try {
            ResultSet qry = conn.createStatement().executeQuery(sql);
            while (qry.next()) {
                // These values are read on each pass but stay the same, so every stock's saldo row
                // starts with identical limits and location.
                double estMinimo = Util.extrairDouble(txtEstMinimo.getText());
                double estMaximo = Util.extrairDouble(txtEstMaximo.getText());
                double estMedio = Util.extrairDouble(txtEstMedio.getText());
                String sala = txtSala.getText();
                String armario = txtArmario.getText();
                String prateleira = txtPrateleira.getText();
                sql = "INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO, ESTOQUE_MEDIO, SALA, ARMARIO, PRATELEIRA) " +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps = conn.prepareStatement(sql);
                ps.setInt(1, qry.getInt(1));
                ps.setString(2, id_material);
                ps.setDouble(3, estMinimo);
                ps.setDouble(4, estMaximo);
                ps.setDouble(5, estMedio);
                ps.setString(6, sala);
                ps.setString(7, armario);
                ps.setString(8, prateleira);
                ps.executeUpdate();
            }
            // Closes the statement behind the stock list before the follow-up updates on the same
            // connection.
            qry.getStatement().close();
            if (txtDescricao.getText().length() == 0) {
                // Runs inside the same transaction, so DESCRICAO is filled only if the saldo rows
                // commit too.
                String sql2 = "UPDATE ESTOQUE_MATERIAL SET DESCRICAO = NOME WHERE ID_MATERIAL = " + Util.quotarStr(id_material);
                PreparedStatement update = conn.prepareStatement(sql2);
                update.executeUpdate();
            }
            if (exige_incorp_grupo) {
                String sql_grupo = " SELECT EXIGE_INCORPORACAO FROM ESTOQUE_GRUPO WHERE ID_GRUPO = " + id_grupo;
                // The group flag is read through a separate query outside conn. Only an S value
                // triggers the update; otherwise the material keeps the flag it was saved with.
                EddyDataSource.Query qry_grupo = acesso.newQuery(sql_grupo);
                if (qry_grupo.next()) {
                    if (qry_grupo.getString(1).equals("S")) {
                        String sql3 = "UPDATE ESTOQUE_MATERIAL SET EXIGE_INCORPORACAO = 'S' WHERE ID_MATERIAL = " + Util.quotarStr(id_material);
                        PreparedStatement update = conn.prepareStatement(sql3);
                        update.executeUpdate();
                    }
                }
            }
            // A single commit covers the saldo rows, the description copy and the incorporation
            // flag.
            conn.commit();
        } catch (SQLException ex) {
            Util.erro("Falha ao registrar saldos.", ex);
        } finally {
            try {
                conn.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Edits also hide the code field's column name for the duration of the base update, and
     * aposAlterar puts it back.
     */
    protected void antesAlterar() {
        antesInserir();
    }

    protected void aposAlterar() {
        txtCodigo.setName("ID_MATERIAL");
    }

    /**
     * Supplies the checkbox and user columns added to the base save, each as value first and
     * column name second. Each flag is stored as S or N, and USUARIO_CAD takes the login name.
     */
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = null;
        out = new CampoValor[5];
        String incorpora = cbIncorpora.isSelected() ? "S" : "N";
        String inativo = cbInativo.isSelected() ? "S" : "N";
        String loteObrigatorio = (chkLoteObrigatorio.isSelected()) ? "S" : "N";
        String validadeObrigatoria = (chkValidadeObrigatoria.isSelected()) ? "S" : "N";
        out[0] = new CampoValor(inativo, "INATIVO");
        out[1] = new CampoValor(usuario, "USUARIO_CAD");
        out[2] = new CampoValor(incorpora, "EXIGE_INCORPORACAO");
        out[3] = new CampoValor(loteObrigatorio, "LOTE_OBRIGATORIO");
        out[4] = new CampoValor(validadeObrigatoria, "VALIDADE_OBRIGATORIA");
        return out;
    }

    /**
     * Tries the base save up to three times (i = 0, 1, 2), waiting 1.5 s after each
     * RuntimeException, the last one included. The first attempt that returns, true or false, ends
     * the loop, and its result is returned. If all three throw, the last exception is shown and
     * false is returned. Only RuntimeException is retried.
     */
    @Override
    public boolean aplicar() {
        RuntimeException e = null;
        boolean b = false;
        for (int i = 0; i <= 2; i++) {
            try {
                b = super.aplicar();
                // Clearing e marks success, so a failure in an earlier attempt does not count once
                // a later attempt returns.
                e = null;
            } catch (RuntimeException ex) {
                e = ex;
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e1) {
                }
                continue;
            }
            break;
        }
        if (e != null) {
            Util.erro("Falha ao salvar.", e);
            return false;
        }

        return b;
    }

    /**
     * Generates the new code: the group's ID_REAL is the three-character prefix, and the rest is
     * one more than the group's highest four-character suffix. For example, ID_REAL 5 whose
     * highest suffix is 123 gives sequence 124, formatted with patterns 000 and 0000 and joined as
     * 0050124. A group already at 9999 throws and stops the insert.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] cv = new CampoValor[1];
        // This local shadows the id_grupo field, which is not changed here.
        int id_grupo = Util.extrairInteiro(((CampoValor) txtGrupo.getSelectedItem()).getId());
        String sql = "SELECT ID_REAL FROM ESTOQUE_GRUPO WHERE ID_GRUPO = " + id_grupo;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        int id_real = qry.getInt(1);
        sql = "SELECT MAX(CAST(SUBSTRING(ID_MATERIAL FROM 4 FOR 4) AS INTEGER)) FROM ESTOQUE_MATERIAL " +
                "WHERE CAST(SUBSTRING(ID_MATERIAL FROM 1 FOR 3) AS INTEGER) = " + id_real;
        Vector tb = acesso.getMatrizPura(sql);
        if (Util.extrairInteiro(((Object[]) tb.get(0))[0]) == 9999) {
            throw new RuntimeException("O limite de materiais do grupo foi atingido! É necessário criar um novo grupo.");
        }
        int codigo = (Util.extrairInteiro(((Object[]) tb.get(0))[0])) + 1;
        // Also stored in the id_material field, unquoted, for aposInserir and the save buttons'
        // saldo update.
        id_material = Util.formatar("000", id_real) + Util.formatar("0000", codigo);
        cv[0] = new CampoValor(id_material, "ID_MATERIAL");
        return cv;
    }

    /**
     * Loads the record's four S/N flags; any value other than S, N included, leaves the box
     * unchecked. The query expects the row to exist, since the result of next is not tested.
     */
    private void selecionarChecks() {
        String sql = "SELECT INATIVO, EXIGE_INCORPORACAO, LOTE_OBRIGATORIO, VALIDADE_OBRIGATORIA FROM ESTOQUE_MATERIAL\n" +
                "WHERE ID_MATERIAL = " + chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        cbIncorpora.setSelected(qry.getString(2).equals("S"));
        cbInativo.setSelected(qry.getString(1).equals("S"));
        chkLoteObrigatorio.setSelected(qry.getString(3).equals("S"));
        chkValidadeObrigatoria.setSelected(qry.getString(4).equals("S"));
    }

    /**
     * Validation before saving. The checks stop at the first failure, each showing its own
     * message, in this order: code length, uniqueness, name, unit, group, stock link. The length
     * of 8 counts the mask's dot, so the code text must fill all seven digits of ###.####.
     */
    protected boolean salvar() {
        boolean out = true;
        if (txtCodigo.getText().length() != 8) {
            JOptionPane.showMessageDialog(this, "O código deve ter 7 dígitos!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isUnico()) {
            JOptionPane.showMessageDialog(this, "O código do material já está cadastrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma descrição!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtUnd.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma unidade!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtGrupo.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um grupo!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (id_estoque == -1) {
            Util.mensagemAlerta("O usuário não está vinculado a nenhum estoque!");
            out = false;
        }

        return out;
    }

    /**
     * True when the material appears in any RCMS item, or in an item of a purchase whose EXCLUIDA
     * is N. FIRST 1 stops each probe at one row, since only existence matters. On SQLException it
     * reports the error and returns false.
     */
    private boolean verificaSomenteLeitura() {
        ResultSet rs = null;
        try {
            String sql = ("SELECT FIRST 1(MM.id_regrcms) " +
                    "FROM RCMS_ITEM MM " +
                    "WHERE MM.ID_MATERIAL = " + id_material);
            rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
            if (rs.next()) {
                return true;
            }

            sql = "SELECT FIRST 1(i.ID_ITEMCOMPRA) FROM COMPRA_ITEM i \n" +
                    "INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA\n" +
                    "WHERE i.ID_MATERIAL = " + id_material + "\n" +
                    "AND C.EXCLUIDA = 'N'";
            rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
            if (rs.next()) {
                return true;
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar Itens!", ex);
        } finally {
            try {
                rs.close();
            } catch (SQLException ex) {
                Logger.getLogger(MaterialCad.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return false;
    }

    /**
     * Disables both save buttons; Cancelar stays available.
     */
    private void setSomenteLeitura() {
        btnSalvar.setEnabled(false);
        btnSalvar1.setEnabled(false);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JButton btnSalvar1;
    private JCheckBox cbInativo;
    private JCheckBox cbIncorpora;
    private JCheckBox chkLoteObrigatorio;
    private JCheckBox chkValidadeObrigatoria;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel30;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JLabel lblSaude;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JScrollPane sclDados;
    private JScrollPane scrlEstoque;
    private JTextField txtArmario;
    private JTextField txtCodMinisterioSaude;
    private EddyFormattedTextField txtCodigo;
    private JTextField txtCustoAtual;
    private EddyFormattedTextField txtDataCadastro;
    private JTextArea txtDescricao;
    private JTextField txtDtCustoAtual;
    private JTextField txtEstMaximo;
    private JTextField txtEstMedio;
    private JTextField txtEstMinimo;
    private JComboBox<CampoValor> txtGrupo;
    private JTextField txtNome;
    private JTextField txtPrateleira;
    private JTextField txtSala;
    private JTextField txtUnd;
    // End of variables declaration//GEN-END:variables
}
