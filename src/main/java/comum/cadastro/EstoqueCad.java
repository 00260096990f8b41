/*
 * Edits one ESTOQUE record together with its links to material groups, which are kept in
 * ESTOQUE_GRUPO_ALMOXARIFADO and shown in an editable grid. The plain fields in pnlCorpo are
 * loaded and stored by the ModeloCadastro base class under the key ID_ESTOQUE. This class adds
 * validation in salvar, key generation in camposExtrasInserir and hooks that rename the code
 * field. The group grid runs a small state machine, StatusGrid, shared by the insert, edit,
 * cancel, save and remove methods through posicaoEdicao, linhaAntiga and chaveValorGrupo, whose
 * keys follow the grid's row order. For a new record, the first group save stores the ESTOQUE row
 * first, and each stored group then gets ESTOQUE_SALDO rows for its materials.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Form bound to table ESTOQUE with key column ID_ESTOQUE. chave_valor carries the key of the
 * record to edit, and its first element is the ID_ESTOQUE value; the constructor reads that
 * element only when the array is not null.
 */
public class EstoqueCad extends ModeloCadastro {
    
    /**
     * True only during construction; both constructor branches set it to false as their last step.
     */
    private boolean iniciando = true;
    private Acesso acesso;
    /**
     * Key of the record on screen. permitirCadastroRetencoes replaces it with the generated key
     * after the first insert, and novoRegistro sets it back to null for the next record.
     */
    private String[] chave_valor;
    /**
     * Set to true by Salvar & Novo and to false by Salvar & Fechar, each time before aplicar runs.
     */
    private boolean _novoRegistro;
    /**
     * Optional hook that fechar runs before the base class closes the form.
     */
    private Callback callback;
    private FichaDespesa principal;
    /**
     * True only while the code-column editor listener copies the matched group text into column 1.
     */
    private boolean mudando_valor = false;    
    private String id_orgao;
    /**
     * ID_ESTOQUE of the current record as text. It comes from chave_valor[0] or from
     * camposExtrasInserir after an insert, and it is spliced into every group and balance query.
     */
    private String id_estoque;
    
    /** Creates new form EstoqueCad */
    public EstoqueCad(Acesso acesso, String[] chave_valor, String orgao){
        super(acesso, "ESTOQUE", new String[]{"ID_ESTOQUE"}, chave_valor);
        // The components must exist before setRoot, the grid setup and the combos below touch
        // them.
        initComponents();
        this.requestFocus();
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.id_orgao = orgao;
        setRoot(pnlCorpo);
        if (chave_valor != null) {
            id_estoque = chave_valor[0];
        }
        // The grid is built before the branch below because desabilitaLbls and preencherGridGrupo
        // both work on eddyModel and tblGrupo.
        iniciarTabelaGrupo();
        preencherCombos();
        // New record: the fields are blanked, and desabilitaLbls leaves a single blank,
        // non-editable row with every grid link disabled until the ESTOQUE row has been stored.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            iniciando = false;
            desabilitaLbls();
        } else {
            // Only an existing record gets the key column name on the code field before the base
            // class fills the fields, so the code shows the stored key.
            txtCodigo.setName("ID_ESTOQUE");
            inserirValoresCampos();
            // Uses the id_estoque taken from chave_valor above; if the record has no groups, this
            // opens a blank insertion row.
            preencherGridGrupo();
            iniciando = false;
        }
    }
    
    /**
     * Puts the grid in the state used before a record exists. cancelarEstoque removes the row at
     * posicaoEdicao and, when that empties the grid, adds a plain row and switches to INSERCAO.
     * Every link label is then turned off, overriding what alterarStatusGrid enabled, and the code
     * field is re-enabled.
     */
    public void desabilitaLbls(){
        cancelarEstoque();
        
        txtCodigo.setEnabled(true);
        
        lblAlterar.setEnabled(false);
        lblInserir.setEnabled(false);
        lblCancelar.setEnabled(false);
        lblSalvar.setEnabled(false);
        lblRemover.setEnabled(false);
    }
    
    /**
     * Tells whether the typed code is free as an ESTOQUE key. A blank or non-integer code is
     * checked as 0. While editing, the record's own key passes without a query: with key 5 and "5"
     * typed the result is true at once, while "7" counts the rows with ID_ESTOQUE = 7 and gives
     * true only when that count is 0.
     */
    public boolean isUnico(){
        String id;
        if (txtCodigo.getText().length() > 0 && Util.isInteger(txtCodigo.getText().trim()))
            id = txtCodigo.getText().trim();
        else
            id = "0";
        
        if (!isInsercao() && id.equals(chave_valor[0]))
            return true;

        // The count comes back as one row with one column, and extrairInteiro reads that single
        // cell.
        String sql = "SELECT COUNT(*) AS QTDE FROM ESTOQUE WHERE ID_ESTOQUE = " + id;
        return Util.extrairInteiro(
                ( (Object[])acesso.getMatrizPura(sql).get(0) )[0] ) == 0;
    }    

    /**
     * The caller's callback, if one was set, runs before the form closes.
     */
    public void fechar(){
        if (callback != null)
            callback.acao();
        super.fechar();
    }
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Clears every field in the body panel and puts the cursor on the description for the next
     * record. The key and the group grid are cleared as for a new record, so the next save inserts
     * it instead of overwriting the one just saved.
     */
    private void novoRegistro(){
        // The base class and this field both lose the key, so the next save goes down the insert
        // path and permitirCadastroRetencoes stores a new record.
        setChaveValor(chave_valor = null);
        id_estoque = null;
        chaveValorGrupo = new Vector();
        // Any cell edit is ended before the rows under it are cleared.
        tblGrupo.editCellAt(-1, -1);
        eddyModel.clearRows();
        // The state is reset to NAVEGACAO first, so inserirEstoque opens its row without
        // cancelling anything. desabilitaLbls then swaps that row for a plain one, exactly as the
        // constructor does for a new record.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        inserirEstoque();
        desabilitaLbls();
        Util.limparCampos(pnlCorpo);
        txtNome.requestFocus();
    }
    
    /**Preenche o código do órgão **/
    private void preencherOrgao(){
        // Each combo item shows the órgão id masked as ##.##.##, then " - " and the name, and
        // carries the raw id; the rows come in id order. The combo is named ID_ORGAO in
        // initComponents.
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i=0; i<matriz.size(); i++){
            Object[] lin = (Object[])matriz.get(i);
            txtOrgao.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(lin[0])) + " - " + lin[1],lin[0].toString()));
        }
    }

    /**
     * The text ends inside the ON clause. preencherGridGrupo appends " AND G.ID_ESTOQUE = ..." to
     * it, which extends the join condition and limits the rows to one stock. Only the first two
     * columns are shown in the grid.
     */
    private String gridGrupo_sql = "select G.ID_GRUPO, E.NOME, G.ID_ESTOQUE from ESTOQUE_GRUPO_ALMOXARIFADO G\n" +
                                   "inner join ESTOQUE_GRUPO E ON E.ID_GRUPO = G.ID_GRUPO\n";
    /**
     * Column order of each key array in chaveValorGrupo: index 0 is ID_ESTOQUE and index 1 is
     * ID_GRUPO. The remove, edit and save methods all read the keys in this order.
     */
    private String[] chaveEstoque = {"ID_ESTOQUE","ID_GRUPO"};
    private EddyTableModel eddyModel;
    private JTable tblGrupo;
    /**
     * One String[] key per stored grid row, in grid order, so posicaoEdicao indexes both the list
     * and the grid. A row still being inserted has no entry until salvarEstoque adds one.
     */
    private Vector chaveValorGrupo = new Vector();
    
    /**
     * Editor for column 0, where the user types a group code. Its listener looks the code up in
     * comboGrupo, which is the only source salvarEstoque reads the group id from.
     */
    private final EddyNumericField txtCodGrupo = new EddyNumericField();
    private final JComboBox comboGrupo = new JComboBox();
    
    /**
     * Index of the grid row being inserted, edited or removed; it stays -1 until the first such
     * action.
     */
    private int posicaoEdicao = -1;
    private StatusGrid statusGrid;
    /**
     * Copy of a row's cell data, taken by alterarEstoque, which cancelarEstoque and removerEstoque
     * write back when an edit is abandoned.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * INSERCAO means a new row is open, ALTERACAO means a stored row is open for edit, and
     * NAVEGACAO means no row is open.
     */
    enum StatusGrid {
			INSERCAO,
                        ALTERACAO,
                        NAVEGACAO
    }
        
    /**
     * Builds the two-column group grid and its editors and hooks up the keyboard. For a new record
     * it also opens a first insertion row.
     */
    private void iniciarTabelaGrupo(){
        //Iniciando status da grid
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        
        tblGrupo = new JTable();
        tblGrupo.setFont(new java.awt.Font("Dialog",0,11));
        scrlEstoque.setViewportView(tblGrupo);

            //Preparandoi o modelo da grid
        eddyModel = new EddyTableModel();
            //1
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);
            //2
        c = new EddyTableModel.Column();
        c.setColumn("Grupo de Estoque");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        
        //Aplicando o modelo
        tblGrupo.setModel(eddyModel);
        //Preparando grid para render e editing
            // Tamanho das colunas
        int[] tamanhoColunas = new int[]{35,480};
        // Sets widths of 35 for the code and 480 for the group name; the width array must have one
        // entry per column added above.
        for (int i = 0; i < tblGrupo.getColumnModel().getColumnCount(); i++) {
            tblGrupo.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblGrupo.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        
        
        
        
        txtCodGrupo.setSelectAllOnFocus(false);
        // Column 0 is edited as an integer field and column 1 as the group combo. Both are
        // DefaultCellEditor instances, which instalarListenersEditores relies on when it casts the
        // editor.
        tblGrupo.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodGrupo));
        tblGrupo.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboGrupo));
        
        // This must follow the setCellEditor calls, because it reads the column 0 editor back from
        // the column model.
        instalarListenersEditores();
        preencherCombosGrupo();
                 txtCodGrupo.setIntegerOnly(true);

        // Every grid keystroke is routed to teclaPrecionada, which drives the same operations as
        // the link labels.
        tblGrupo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                teclaPrecionada(e);
            }
        });
        
        // The constructor's desabilitaLbls later replaces this row with a plain, non-editable one.
        if (isInsercao())
            inserirEstoque();
    }
    
    /**
     * When editing of the code cell stops with an integer, the code is padded to three digits and
     * matched in comboGrupo, and the combo's selected text is written into column 1 of the open
     * row. For example, typing 7 gives "007", which is the same three-digit form that
     * preencherGrupo puts at the start of each label. A non-integer value leaves the row
     * unchanged.
     */
    private void instalarListenersEditores(){
                // DEFINE O LISTENER PARA COLUNA 0
        javax.swing.DefaultCellEditor ed0 = (javax.swing.DefaultCellEditor)tblGrupo.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener(){
            public void editingStopped(ChangeEvent e) {
                mudando_valor = true;

                String val = ed0.getCellEditorValue().toString();
                if (Util.isInteger(val)) {
                    val = Util.formatar("000", Integer.parseInt(val));
                    Util.buscarItemCombo(val,EstoqueCad.this.comboGrupo);
                    val="";
                    // When nothing is selected, column 1 is set to an empty string.
                    if (EstoqueCad.this.comboGrupo.getSelectedItem() != null){
                        val = EstoqueCad.this.comboGrupo.getSelectedItem().toString();
                        if (val==null)
                            val = "";
                    }
                    // Writes to posicaoEdicao, the open row, rather than to the table's current
                    // selection.
                    eddyModel.getRow(posicaoEdicao).getCell(1).setData(val);
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
                }
                mudando_valor = false;
            }
            public void editingCanceled(ChangeEvent e) {
            }
            
        });
        
    }
    
    /**
     * Reloads the group combo from ESTOQUE_GRUPO in id order. Each label is the id padded to three
     * digits, then " - " and the name, and each item carries the raw id that salvarEstoque puts
     * into its SQL.
     */
    private void preencherGrupo(){
        comboGrupo.removeAllItems();
        String sql = "SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO ORDER BY ID_GRUPO";
        Vector v = acesso.getMatrizPura(sql);
        for (int i=0; i < v.size(); i++){
            Object[] lin = (Object[])v.get(i);
            CampoValor cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1],lin[0].toString());
            comboGrupo.addItem(cv);
        }
    }

    private void preencherCombosGrupo(){
        preencherGrupo();
    }
    
    /**
     * Loads this stock's groups into the grid and into chaveValorGrupo. The query first runs only
     * to test for rows; chaveValorGrupo is replaced and the grid filled only when rows exist, so
     * an empty result leaves both as they were. If the grid is still empty afterwards, a blank
     * insertion row is opened.
     */
    private void preencherGridGrupo(){
        String sql = gridGrupo_sql + " AND G.ID_ESTOQUE = " + id_estoque;
        System.out.println(sql);
        Vector qry = acesso.getMatrizPura(sql);
        if (qry.size() > 0) {
            chaveValorGrupo  = new Vector();
            ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveEstoque, chaveValorGrupo);
        }
        aposPreencherGrid();
        if (eddyModel.getRowCount()==0)
            inserirEstoque();
    }
    
    private void aposPreencherGrid(){
        
    }
        
    /**
     * With no row open (NAVEGACAO), asks for confirmation and then deletes the group's material
     * balances and the group link for this stock. With a row open, nothing is deleted in the
     * database: an inserted row is discarded, and an edited row gets linhaAntiga's values back.
     * The state ends as NAVEGACAO.
     */
    private void removerEstoque(){
        if(tblGrupo.getSelectedRow() == -1)
            JOptionPane.showMessageDialog(this,"Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
        else
        {
            if (statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO) {
                
                String[] opcoes = new String[]{"Sim","Não"};
                int escolha = JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                // A choice other than "Sim" (index 0), including closing the dialog, leaves
                // everything untouched.
                if (escolha !=0) {
                    return;
                }
                
                // posicaoEdicao is set to the selected row here, so the grid removal below works
                // on the same row as this key.
                String[] chave = (String[])chaveValorGrupo.get(posicaoEdicao= tblGrupo.getSelectedRow());

                // Balances are matched by the first three characters of ID_MATERIAL against the
                // group id padded to three digits. For example, group 4 in stock 2 deletes the
                // balances of stock 2 whose material id starts with "004".
                String sql = "DELETE FROM ESTOQUE_SALDO WHERE SUBSTRING(ID_MATERIAL FROM 1 FOR 3) = "+
                        Util.quotarStr(Util.formatar("000", Integer.valueOf(Integer.parseInt(chave[1]))))+
                        " AND ID_ESTOQUE = " + chave[0];
                System.out.println("SQL para remover materiais: "+sql);                
                // A failure here is reported, and the link delete below is still attempted.
                if (!acesso.executarSQLDireto(sql))
                    Util.erro("Falha ao remover materiais do estoque.", acesso.getUltimaMensagem());
                
                
                sql = "DELETE FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_GRUPO = " + chave[1] +
                            " AND ID_ESTOQUE = " + chave[0];
                System.out.println("SQL para remover estoque: " + sql);
                // The key is removed from chaveValorGrupo only when the link delete succeeds.
                if (acesso.executarSQLDireto(sql))
                    chaveValorGrupo.remove(posicaoEdicao);
                else
                    Util.erro("Falha ao remover grupo.", acesso.getUltimaMensagem());
            }
            // Ends any cell edit before the row is dropped or restored.
            tblGrupo.editCellAt(-1, -1);
            if (statusGrid != StatusGrid.ALTERACAO) {
                eddyModel.removeRow(posicaoEdicao);
            }
            else {
                // Restores the cells saved by alterarEstoque and clears the editing marks on the
                // row.
                EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                eddyModel.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModel.fireTableRowsDeleted(posicaoEdicao, posicaoEdicao);
            }
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
    }
    
    /**
     * Opens the selected stored row for editing. Its cells are copied into linhaAntiga for
     * cancelling, both editors are preset to its group id from chaveValorGrupo, the row is made
     * editable and coloured as being changed, and the state becomes ALTERACAO. The selected row
     * must have a key entry, so it must already be stored.
     */
    private void alterarEstoque(){
        if(tblGrupo.getSelectedRow() != -1){
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblGrupo.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++)
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            String[] chave = (String[])chaveValorGrupo.get(posicaoEdicao);
            
            // Presetting the combo and the code field means a save without changes writes the same
            // group id back.
            Util.selecionarItemCombo(chave[1], comboGrupo);
            txtCodGrupo.setText(chave[1]);

            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblGrupo.setEditingRow(posicaoEdicao);
            
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblGrupo.requestFocus();
        }
        else
            JOptionPane.showMessageDialog(this,"Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Records the new state and sets which link labels can be used. lblAlterar is disabled in
     * every state, so editing starts from the keyboard handler.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
		this.statusGrid = statusGrid;
		switch (statusGrid) {
			case ALTERACAO:
			case INSERCAO:
                                lblAlterar.setEnabled(false);
				lblInserir.setEnabled(false);
				lblCancelar.setEnabled(true);
                                lblRemover.setEnabled(false);
                                lblSalvar.setEnabled(true);
				break;
                        case NAVEGACAO:
                                lblAlterar.setEnabled(false);
                                lblInserir.setEnabled(true);
                                lblCancelar.setEnabled(false);
                                lblRemover.setEnabled(true);
                                lblSalvar.setEnabled(false);
                                break;
		}
	}
    
    /**
     * Closes the open row: an inserted row is removed, and an edited row gets linhaAntiga's data
     * back. The state becomes NAVEGACAO, except when the grid is left empty; then a plain row is
     * added and the state becomes INSERCAO, so the grid keeps at least one row.
     */
    private void cancelarEstoque() {
		tblGrupo.editCellAt(-1, -1);
		if (statusGrid != StatusGrid.ALTERACAO)
			eddyModel.removeRow(posicaoEdicao);
		else {
			EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
			for (int i = 0; i < linhaAntiga.getCellCount(); i++)
				row.setCellData(i, linhaAntiga.getCell(i).getData());
			eddyModel.fireTableDataChanged();
			row.setRowEditable(false);
			row.setRowForeground(null);
			eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
		}
		alterarStatusGrid(StatusGrid.NAVEGACAO);
                if (eddyModel.getRowCount()==0){
                    // The row added here is not marked editable; permitirCadastroRetencoes makes
                    // the open row editable once the record exists.
                    eddyModel.addRow();
                    alterarStatusGrid(StatusGrid.INSERCAO);
                }
    }
        
        /**
         * In insertion mode the ESTOQUE record is validated and inserted before any group can be
         * stored. Returns false when validation or the insert fails; it always returns true when
         * editing an existing record.
         */
        private boolean permitirCadastroRetencoes(){
            if (isInsercao()){
                // salvar only validates; the insert itself is the SQL from getSqlInsercao, run
                // here.
                if(salvar()){
                    String sql = getSqlInsercao();
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao salvar estoque.", acesso.getUltimaMensagem());
                        return false;
                    }
                    // Gives the code field back its key column name, which antesInserir cleared.
                    aposInserir();
                    // From here on the form edits the stored record (camposExtrasInserir put its
                    // key in id_estoque), so later saves update it instead of inserting it again,
                    // and the open group row can now be filled in and saved.
                    setChaveValor(chave_valor = new String[]{id_estoque});
                    eddyModel.getRow(posicaoEdicao).setRowEditable(true);
                    // Reapplies the current state so the labels match it again after
                    // desabilitaLbls turned them all off.
                    alterarStatusGrid(statusGrid);
                    return true;
                }else
                    return false;
                
            }else
                return true;
        }
        
    /**
     * Opens a new blank row at the end of the grid. Any open row is cancelled first, and then the
     * new row is made editable, coloured, selected and put in INSERCAO. posicaoEdicao becomes the
     * last index, for example 3 when three rows existed before.
     */
    private void inserirEstoque(){
        if (statusGrid != StatusGrid.NAVEGACAO) cancelarEstoque();
        EddyTableModel.Row row = eddyModel.addRow();
        eddyModel.fireTableRowsInserted(posicaoEdicao = eddyModel.getRowCount() - 1, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblGrupo.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblGrupo.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        txtCodGrupo.requestFocus();
        tblGrupo.requestFocus();
    }

    /**
     * Stores the open group row. For a new record, this call only stores the ESTOQUE row through
     * permitirCadastroRetencoes and returns, leaving the group row open so the next save stores
     * it. Otherwise it ends the cell edit, reads the group id from comboGrupo, inserts or updates
     * the link while keeping chaveValorGrupo in step at posicaoEdicao, seeds balances, closes the
     * row and returns to NAVEGACAO.
     */
    private void salvarEstoque(){
        
        // Captured before permitirCadastroRetencoes runs, because that call switches the form to
        // edit mode.
        boolean novo = isInsercao();
        if (!permitirCadastroRetencoes())
            return;
        if (novo)
            return;
        
        try {
            // getCellEditor returns null when no cell is being edited; the exception is swallowed
            // so the save continues with the combo's current selection.
            tblGrupo.getCellEditor().stopCellEditing();
        }
        catch (Exception e) {
        }
        
	if (comboGrupo.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um estoque.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        String sql =  null;
        
        String id_grupo = ((CampoValor)comboGrupo.getSelectedItem()).getId();
        
        if (statusGrid == StatusGrid.INSERCAO) {
            sql = "INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) "
                + " VALUES (" + id_estoque + ", " + id_grupo + ")";
            System.out.println("SQL para inserir estoque: " + sql);
            // The new key is added at posicaoEdicao, the last index, so the list keeps matching
            // the grid order.
            String[] chave = new String[chaveEstoque.length];
            chave[0] = id_estoque + "";
            chave[1] = id_grupo+ "";
            chaveValorGrupo.add(posicaoEdicao, chave);
        }
        else if (statusGrid == StatusGrid.ALTERACAO) {

            // The old group id in chave[1] locates the link row; the same array then receives the
            // new group id in place.
            String[] chave = (String[])chaveValorGrupo.get(posicaoEdicao);
            sql = "UPDATE ESTOQUE_GRUPO_ALMOXARIFADO SET ID_GRUPO = " + id_grupo +
                    " WHERE ID_GRUPO = " + chave[1] + " AND ID_ESTOQUE = " + id_estoque;
            chave[0] = id_estoque;
            chave[1] = id_grupo;
            chaveValorGrupo.set(posicaoEdicao, chave);
            System.out.println("SQL para alterar estoque: " + sql);
        }
        
        // gerarMaterial runs only after the link SQL succeeds.
        if (!acesso.executarSQLDireto(sql))
            Util.erro("Falha ao salvar estoque.", acesso.getUltimaMensagem());
        else
            gerarMaterial(id_grupo);
        
        // The row's editing marks are cleared, and the grid is told to repaint it.
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }
    
    /**
     * Grid keyboard handling. Down on the last row in NAVEGACAO opens a new row, and Up or Down
     * while a row is open saves it. Escape cancels an open row, and Delete in NAVEGACAO removes
     * the selected row. Any other key in NAVEGACAO except Tab, the arrows and Escape opens the
     * selected row for editing.
     */
    private void teclaPrecionada(KeyEvent evt){
        // Example: with 3 rows and row 2 selected, getSelectedRow()+1 equals 3, so Down opens row
        // 3.
        if(evt.getKeyCode() == KeyEvent.VK_DOWN && (eddyModel.getRowCount() == (tblGrupo.getSelectedRow()+1)) && statusGrid == StatusGrid.NAVEGACAO){
            inserirEstoque();
        }
        else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP) && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO)){
            // The save happens only while the selection is still on the open row.
            if (posicaoEdicao == tblGrupo.getSelectedRow())
                salvarEstoque();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO){
            cancelarEstoque();
        }
        else if (statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && eddyModel.getRowCount() > 0) {
            removerEstoque();
        }
        else if (statusGrid == StatusGrid.NAVEGACAO && eddyModel.getRowCount() > 0 && evt.getKeyCode() != KeyEvent.VK_TAB && evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_ESCAPE  && evt.getKeyCode() != KeyEvent.VK_LEFT && evt.getKeyCode() != KeyEvent.VK_RIGHT){
            alterarEstoque();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCorpo = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtOrgao = new javax.swing.JComboBox();
        txtCodigo = new componente.EddyNumericField();
        jLabel30 = new javax.swing.JLabel();
        scrlEstoque = new javax.swing.JScrollPane();
        txtNome1 = new javax.swing.JTextField();
        txtNome2 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        txtNome3 = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        txtNome4 = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        lblRemover = new componente.EddyLinkLabel();
        lblCancelar = new componente.EddyLinkLabel();
        lblSalvar = new componente.EddyLinkLabel();
        lblAlterar = new componente.EddyLinkLabel();
        lblInserir = new componente.EddyLinkLabel();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Focus on the form is passed on to the description field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));
        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setForeground(new java.awt.Color(0, 102, 153));
        jLabel8.setText("Dados do Estoque");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 51, 153));
        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(372, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel6.setText("Código:");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Descrição:");

        txtNome.setFont(new java.awt.Font("Dialog", 1, 11));
        // The text fields are named after ESTOQUE columns (NOME, RESPONSAVEL, TELEFONE, FAX,
        // LOCAL_ENTREGA), and the base class receives them through setRoot(pnlCorpo).
        txtNome.setName("NOME");

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Orgão Público:");

        txtOrgao.setBackground(new java.awt.Color(250, 250, 250));
        txtOrgao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtOrgao.setName("ID_ORGAO");

        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodigo.setIntegerOnly(true);
        // Starts unnamed; the constructor and the save hooks set or clear this field's name as the
        // mode requires.
        txtCodigo.setName("");
        txtCodigo.setPreferredSize(new java.awt.Dimension(0, 21));

        jLabel30.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel30.setForeground(new java.awt.Color(204, 0, 0));
        jLabel30.setText("Grupos de Materiais");

        scrlEstoque.setFont(new java.awt.Font("Dialog", 0, 11));

        txtNome1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNome1.setName("RESPONSAVEL");

        txtNome2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNome2.setName("TELEFONE");

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel9.setText("Responsável:");

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("Telefone:");

        txtNome3.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNome3.setName("FAX");

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel12.setText("Fax:");

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setText("Local Entrega:");

        txtNome4.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNome4.setName("LOCAL_ENTREGA");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setToolTipText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setToolTipText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setToolTipText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setToolTipText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblInserir.setBackground(new java.awt.Color(255, 255, 255));
        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setToolTipText("Incluir");
        lblInserir.setFont(new java.awt.Font("Dialog", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(lblInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 14, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrlEstoque, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 467, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabel13)
                            .add(jLabel9)
                            .add(jLabel11)
                            .add(jLabel7)
                            .add(jLabel6)
                            .add(jLabel10))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtNome4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 340, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtNome1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtNome2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 117, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 134, Short.MAX_VALUE)
                                .add(jLabel12)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtNome3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 117, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(txtOrgao, 0, 393, Short.MAX_VALUE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel30)
                            .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNome1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNome2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtNome3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNome4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtOrgao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel30)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlEstoque, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 51, 153));
        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        // The tooltips name F6, F5 and F3, but only the mnemonics are set here.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName("");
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
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 79, Short.MAX_VALUE)
                .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * The link labels call the same grid operations as the keys handled in teclaPrecionada.
     */
    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        removerEstoque();
    }//GEN-LAST:event_lblRemoverMouseClicked

    private void lblCancelarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        cancelarEstoque();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblSalvarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        salvarEstoque();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblAlterarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked
        alterarEstoque();
    }//GEN-LAST:event_lblAlterarMouseClicked

    private void lblInserirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        inserirEstoque();
    }//GEN-LAST:event_lblInserirMouseClicked

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Saves through aplicar and, on success, clears the form for another record. An error dialog
     * appears only when getUltimaMsgErro holds a message.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        _novoRegistro = true;
        if(aplicar())
            novoRegistro();
        else if(getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.",getUltimaMsgErro());
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same as Salvar & Novo, except that a successful save closes the form, which also runs the
     * callback.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        _novoRegistro = false;
        if(aplicar())
            fechar();
        else if(getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.",getUltimaMsgErro());
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Opens the help page for this form.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://www2.fornecedor.example/helpwiki/index.php/Comum/Cadastro de Estoque");
    }//GEN-LAST:event_labAjuda1MouseClicked
    
    /**
     * Gives the stock an ESTOQUE_SALDO row for each material of the given group, all in one new
     * transaction. It lists the group's distinct ESTOQUE_MATERIAL ids, provided the stock is
     * linked to the group, and inserts (ID_ESTOQUE, ID_MATERIAL) only when no balance row exists
     * yet. Running it again therefore adds nothing twice.
     */
    private void gerarMaterial(String id_grupo){
        EddyConnection conn = null;
        String sql = "select distinct G.ID_MATERIAL from ESTOQUE_MATERIAL G\n"+
                     " inner join ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO"+
                     " where A.ID_ESTOQUE = ? AND A.ID_GRUPO = ?";
        // A separate connection is used so that the inserts are committed or rolled back together.
        conn = acesso.novaTransacao();
        try {
            PreparedStatement psMaterial = conn.prepareStatement(sql);
            // The ids are bound as text parameters.
            psMaterial.setString(1, id_estoque);
            psMaterial.setString(2, id_grupo);
            ResultSet rs = psMaterial.executeQuery();

            while (rs.next()) {
                sql = "select count(*) from ESTOQUE_SALDO WHERE ID_ESTOQUE = ? AND ID_MATERIAL = ?";
                
                PreparedStatement psSaldo = conn.prepareStatement(sql);
                psSaldo.setString(1, id_estoque);
                psSaldo.setString(2, rs.getString(1));
                ResultSet rs_ = psSaldo.executeQuery();
                // A count query always returns exactly one row, so next() is called without a
                // check.
                rs_.next();
                if (rs_.getInt(1)==0){
                    sql = "INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) "
                            + " VALUES (?, ?)";
                    PreparedStatement ps = conn.prepareStatement(sql);
                    ps.setString(1, id_estoque);
                    ps.setString(2, rs.getString(1));
                    ps.executeUpdate();
                    ps.close();
                }
                rs_.close();
                psSaldo.close();
            }
            rs.close();
            psMaterial.close();
            // The commit comes after the loop; any SQLException before it rolls back every insert
            // of this call.
            conn.commit();
            
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                conn.rollback();
            } catch (Exception e) {
            }
        } finally {
            try {
                // The connection is closed in every case, and errors while closing are ignored.
                conn.close();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Clears the code field's column name for the save; aposInserir and aposAlterar give it back
     * the key column name afterwards.
     */
    protected void antesInserir() {
            txtCodigo.setName(null);
    }
    protected void aposInserir() {
            txtCodigo.setName("ID_ESTOQUE");
    }
    protected void antesAlterar() {
            // Updates clear the code field's name the same way as inserts.
            antesInserir();
    }
    protected void aposAlterar() {
            txtCodigo.setName("ID_ESTOQUE");
    }
    protected CampoValor[] camposExtrasSalvar() {
            return null;
            /**
             * Aqui podem ser colocados os campos extras, seguindo a mesma estrutura do
             * extrasInserir. Neste caso não está sendo usado.
             */        
    }
    /**
     * Adds ID_ESTOQUE to the INSERT using a new key taken from the ESTOQUE table on every call,
     * regardless of what was typed in the code field. The key is kept in id_estoque.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] cv = new CampoValor[1];
        // The generated key is stored in id_estoque, which permitirCadastroRetencoes then makes
        // the new chave_valor and salvarEstoque uses for the group links.
        id_estoque = String.valueOf(acesso.gerarChave("ESTOQUE", "ID_ESTOQUE", ""));
        cv[0] = new CampoValor(id_estoque,"ID_ESTOQUE");
        //Aqui pode ser adicionado mais uma linha, definindo outros extras,
        //ou, caso preferir usar MAIS campos extras, crie mais linhas

        return cv;
    }
    
    /**
     * Validation only, run before a record is stored. The code must pass isUnico, the description
     * must not be empty, and an órgão must be selected. Only the first failing check shows its
     * dialog and returns false; for example, a free code with a blank description shows only the
     * description warning.
     */
    protected boolean salvar() {
        boolean out = true;
        if (!isUnico()) {
            JOptionPane.showMessageDialog(this, "O código do grupo já está cadastrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if(txtNome.getText().length()==0){
            JOptionPane.showMessageDialog(this, "É necessário digitar uma descrição!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }else if(txtOrgao.getSelectedIndex()==-1){
            JOptionPane.showMessageDialog(this, "É necessário selecionar um Orgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        return out;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    public componente.EddyLinkLabel labAjuda1;
    public componente.EddyLinkLabel lblAlterar;
    public componente.EddyLinkLabel lblCancelar;
    public componente.EddyLinkLabel lblInserir;
    public componente.EddyLinkLabel lblRemover;
    public componente.EddyLinkLabel lblSalvar;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JScrollPane scrlEstoque;
    /**
     * Its component name switches between ID_ESTOQUE and no name depending on the mode; the
     * constructor and the save hooks set it.
     */
    private componente.EddyNumericField txtCodigo;
    private javax.swing.JTextField txtNome;
    private javax.swing.JTextField txtNome1;
    private javax.swing.JTextField txtNome2;
    private javax.swing.JTextField txtNome3;
    private javax.swing.JTextField txtNome4;
    /**
     * Órgão combo named ID_ORGAO; preencherOrgao fills it during construction.
     */
    private javax.swing.JComboBox txtOrgao;
    // End of variables declaration//GEN-END:variables

    private void preencherCombos() {
        // Only the órgão combo is filled here; the group combo is filled by iniciarTabelaGrupo.
        preencherOrgao();
    }
    
}
