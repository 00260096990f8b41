/*
 * Shows and edits a supplier's bank accounts in an editable Swing table, and writes each change
 * straight to FORNECEDOR_CONTA through the Acesso connection. The grid has three modes:
 * navigation, insertion and alteration. alterarStatusContaBancaria switches between them and turns
 * the five icon labels on or off to match. setId_fornecedor rebuilds the table and loads the rows
 * for id_orgao and id_fornecedor, and the icon labels drive insert, alter, save, cancel and
 * remove. Table rows and keyValContaBancaria are kept in the same order, so a row index is also
 * the index of that row's ID_FORNECEDOR_CONTA key, and posicaoEdicaoContaBancaria names the single
 * row being edited.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * The constructor builds the components first and then the table, because table setup needs the
 * scroll pane and the labels to exist.
 */
public class FornecedorContaBancaria extends javax.swing.JPanel {

    /**
     * Runs every query and statement here. It is assigned in the constructor before the first
     * table setup, which needs it to fill the recurso combo.
     */
    private Acesso acesso;
    /**
     * Quoted with Util.quotarStr into the grid's WHERE clause and into each INSERT.
     */
    private String id_orgao;
    /**
     * Null until setId_fornecedor is called. It is concatenated without quotes into the WHERE and
     * INSERT text, so a null id appears in the SQL as the word null.
     */
    private Integer id_fornecedor;
    /**
     * Counts rows loaded from the database, plus one per successful insert and minus one per
     * successful delete. Rows not yet saved are not counted.
     */
    private int qtdContaBancaria;
    
    /**
     * The column order here fixes the indexes that preencherTabela reads: 0 recurso id, 1 bank, 2
     * agency, 3 account, 4 type, 5 active flag, 6 account key, 7 recurso name. There is no WHERE
     * clause, so preencherGridContaBancaria appends its own filter and ordering.
     */
    private String gridContaBancaria_sql = "" + 
        "SELECT C.ID_RECURSO, C.BANCO, C.AGENCIA, C.CONTA, C.TIPO_CONTA, C.ATIVO, C.ID_FORNECEDOR_CONTA, R.NOME\n" + 
        "from FORNECEDOR_CONTA C\n" + 
        "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO";
    /**
     * Only its length is read, to size each key array. With one entry, each key array holds just
     * the account id.
     */
    private String[] keyContaBancaria = {"ID_FORNECEDOR_CONTA"};
    private EddyTableModel eddyModelContaBancaria;
    private JTable tblContaBancaria;
    /**
     * Holds one String[] per table row, in table order, with the ID_FORNECEDOR_CONTA that UPDATE
     * and DELETE use. A new row gets its entry only after its INSERT succeeds.
     */
    private Vector keyValContaBancaria = new Vector();
    /**
     * Index of the row under insertion or alteration, or -1 when none is set.
     */
    private int posicaoEdicaoContaBancaria = -1;
    private StatusGrid statusGridContaBancaria;
    /**
     * Copy of a row's cell data, taken by alterarContaBancaria. Cancel, or remove in alteration
     * mode, writes it back.
     */
    private EddyTableModel.Row linhaAntigaContaBancaria;
    /**
     * These editor components are created once and wrapped in a new DefaultCellEditor each time
     * the table is rebuilt. salvarContaBancaria also reads the two combos' selections directly.
     */
    private final EddyFormattedTextField editorBanco = new EddyFormattedTextField();
    private final EddyFormattedTextField editorAgencia = new EddyFormattedTextField();
    private final EddyFormattedTextField editorConta = new EddyFormattedTextField();
    private final JComboBox editorRecurso = new JComboBox();
    private final JComboBox editorTipoconta = new JComboBox();
    private final JCheckBox chkContaBancaria = new JCheckBox();
      
    /**
     * INSERCAO while a new row is being typed, ALTERACAO while an existing row is being changed,
     * NAVEGACAO otherwise.
     */
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }    

    Integer getId_fornecedor() {
        return id_fornecedor;
    }

    public int getQtdContaBancaria() {
        return qtdContaBancaria;
    }    
    
    /**
     * The id is assigned before the rebuild, so a non-null id makes iniciarTabelaContaBancaria
     * skip its own blank row. preencherGridContaBancaria then adds one only when the supplier has
     * no accounts. A failure in either step is reported through Util.erro and does not propagate.
     */
    void setId_fornecedor(Integer id_fornecedor) {
        this.id_fornecedor = id_fornecedor;
        try {
            iniciarTabelaContaBancaria();
            preencherGridContaBancaria();
        } catch (Exception ex) {
            Util.erro("Falha ao preencher ContaBancaria.", ex);
        }
    }
    
    /**
     * Empties the model's data vector and leaves one empty row, then clears the supplier and
     * resets the count. The key list and the grid mode are not touched here.
     */
    public void limpar(){
        DefaultTableModel mdl = (DefaultTableModel) tblContaBancaria.getModel();
        mdl.getDataVector().removeAllElements(); // limpa toda a tabela
        mdl.addRow(new Vector()); // cria uma linha vazia para mostrar na tabela
        id_fornecedor = null;
        qtdContaBancaria = 0;        
    }
    
    /**
     * Creates a new JTable and model on every call, so earlier rows, selection and open editing
     * are discarded. The mode is reset first so the labels match the fresh grid.
     */
    private void iniciarTabelaContaBancaria() {
        alterarStatusContaBancaria(StatusGrid.NAVEGACAO);
        tblContaBancaria = new JTable();
        tblContaBancaria.setFont(new Font("Dialog", Font.PLAIN, 13));
        tblContaBancaria.setRowHeight(25);
        scrlContaBancaria.setViewportView(tblContaBancaria);

        this.eddyModelContaBancaria = new EddyTableModel();
        EddyTableModel.Column coluna;

        coluna = new EddyTableModel.Column();
        coluna.setColumn("Recurso");
        coluna.setAlign(SwingConstants.LEFT);
        coluna.setDataType(Types.VARCHAR);
        eddyModelContaBancaria.addColumn(coluna);
                
        coluna = new EddyTableModel.Column();
        coluna.setColumn("Banco");
        coluna.setAlign(SwingConstants.LEFT);
        coluna.setDataType(Types.VARCHAR);
        eddyModelContaBancaria.addColumn(coluna);
        
        coluna = new EddyTableModel.Column();
        coluna.setColumn("Agência");
        coluna.setAlign(SwingConstants.LEFT);
        coluna.setDataType(Types.VARCHAR);
        eddyModelContaBancaria.addColumn(coluna);
      
        coluna = new EddyTableModel.Column();
        coluna.setColumn("Conta");
        coluna.setAlign(SwingConstants.LEFT);
        coluna.setDataType(Types.VARCHAR);
        eddyModelContaBancaria.addColumn(coluna);
        
        coluna = new EddyTableModel.Column();
        coluna.setColumn("Tipo Conta");
        coluna.setAlign(SwingConstants.LEFT);
        coluna.setDataType(Types.VARCHAR);
        eddyModelContaBancaria.addColumn(coluna);
        
        coluna = new EddyTableModel.Column();
        coluna.setColumn("Ativo");
        coluna.setAlign(SwingConstants.CENTER);
        coluna.setDataType(Types.BOOLEAN);
        eddyModelContaBancaria.addColumn(coluna);
        
        tblContaBancaria.setModel(eddyModelContaBancaria);

        // The widths follow the six columns in the order they were added above. The loop runs over
        // the table's column count, so a new column also needs a width here.
        int tamanhoColunas[] = {350, 100, 100, 100, 150,50};
        for (int i = 0; i < tblContaBancaria.getColumnModel().getColumnCount(); i++) {
            tblContaBancaria.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblContaBancaria.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        
        //editorRecurso
        tblContaBancaria.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(editorRecurso));
        //editorBanco
        tblContaBancaria.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(editorBanco));
        //editorAgencia
        tblContaBancaria.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(editorAgencia));
        //editorConta
        tblContaBancaria.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(editorConta));
        //editorTipoConta
        tblContaBancaria.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(editorTipoconta));
        //Ativo
        tblContaBancaria.getColumnModel().getColumn(5).setCellRenderer(tblContaBancaria.getDefaultRenderer(Boolean.class));
        // The loop gave column 5 an EddyTableCellRenderer. The line above replaces it with the
        // table's Boolean renderer so the flag shows as a check box, and this editor toggles it.
        tblContaBancaria.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(chkContaBancaria));

        
        
        // The combos take the table's 13-point font so the in-cell editors match the rows.
        editorRecurso.setFont(tblContaBancaria.getFont());
        editorTipoconta.setFont(tblContaBancaria.getFont());
        
        // Both combos are filled before any row is inserted, because the insert path clears the
        // type selection.
        preencherComboContaBancaria();
        preencherTipoConta();
        
        // With no supplier yet, the grid opens directly in insert mode with one blank row.
        if (id_fornecedor == null){
            inserirContaBancaria();
        }
    }
    
    /**
     * Creates new form FornecedorContaBancaria
     */
    public FornecedorContaBancaria(Acesso acesso, String id_orgao, boolean consulta) {
        // initComponents must run first: table setup places the JTable in scrlContaBancaria and
        // toggles the labels created there. acesso is assigned before setup because filling the
        // recurso combo queries through it.
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        qtdContaBancaria = 0;
        iniciarTabelaContaBancaria();
    }
    
    /**
     * Loads top-level recursos (NIVEL = 1) ordered by id. Each item pairs the text "id - name"
     * with the id. COALESCE turns a recurso with no name into text such as "7 - ", which matches
     * the text preencherTabela builds for column 0.
     */
    private void preencherComboContaBancaria(){
        editorRecurso.removeAllItems();
        
        String sql = "SELECT ID_RECURSO, ID_RECURSO || ' - ' || COALESCE (nome, '')  "
                   + "FROM CONTABIL_RECURSO "
                   + "WHERE NIVEL = 1 "
                   + "ORDER BY ID_RECURSO";
        
        Vector matriz = new Vector();
        acesso.getMatrizPura(sql,matriz);
        for (int i=0;i<matriz.size();i++){
            Object lin[] = (Object[])matriz.get(i);            
            editorRecurso.addItem(new CampoValor(lin[1].toString(), lin[0].toString()));
        }
    }
    
    /**
     * Fixed types: code 1 is Conta Corrente and code 2 is Conta Poupança. salvarContaBancaria
     * writes the chosen code unquoted into TIPO_CONTA.
     */
    private void preencherTipoConta(){
        editorTipoconta.removeAllItems();
        editorTipoconta.addItem(new CampoValor("Conta Corrente", "1"));
        editorTipoconta.addItem(new CampoValor("Conta Poupança", "2"));
    }

    private void preencherGridContaBancaria() {
        eddyModelContaBancaria.clearRows();
        // The mode and edit index are reset right after clearing, so the insert below does not try
        // to cancel a row that no longer exists.
        statusGridContaBancaria = StatusGrid.NAVEGACAO;
        posicaoEdicaoContaBancaria = -1;

        // The same statement runs twice: here only to count the rows, then again in
        // preencherTabela to fill them.
        String sql = gridContaBancaria_sql + "\n"
                + "where ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_FORNECEDOR = " + id_fornecedor + "\n"
                + "order by c.id_recurso, ID_FORNECEDOR_CONTA";

        Vector qry = acesso.getVector(sql);

        // The key list is rebuilt only when rows were found, just before preencherTabela appends
        // one key per row.
        if (qry.size() > 0) {
            keyValContaBancaria = new Vector();
            preencherTabela(sql);
        }
        
        qtdContaBancaria = qry.size();
        
        // An empty result leaves a blank insert row marked active, so a supplier without accounts
        // opens ready for its first one.
        if (eddyModelContaBancaria.getRowCount() == 0){
            inserirContaBancaria();
            tblContaBancaria.setValueAt(true, posicaoEdicaoContaBancaria, 5);
        }
    }

    /**
     * Result row i becomes model row i and key entry i, which keeps the two lists aligned. It
     * expects keyValContaBancaria to be empty on entry.
     */
    private void preencherTabela(String sql) {
        System.out.println(sql);
        Vector vct = acesso.getVector(sql);
        for (int i = 0; i < vct.size(); i++) {
            Object lin[] = (Object[]) vct.get(i);
            eddyModelContaBancaria.addRow();
            // The display text is built the same way as the combo's. For example, ID_RECURSO 7
            // with no name gives "7 - " with id "7".
            eddyModelContaBancaria.setValueAt(new CampoValor(lin[0].toString() + " - " + (lin[7] == null ? "" : lin[7].toString()), lin[0].toString()), i, 0);
            eddyModelContaBancaria.setValueAt(lin[1].toString(), i, 1);
            eddyModelContaBancaria.setValueAt(lin[2], i, 2);
            eddyModelContaBancaria.setValueAt(lin[3], i, 3);
            // TIPO_CONTA "1" shows Conta Corrente; any other value, such as "2", shows Conta
            // Poupança.
            eddyModelContaBancaria.setValueAt(new CampoValor((lin[4].toString().equals("1") ? "Conta Corrente" : "Conta Poupança"), lin[4].toString()), i, 4);
            // ATIVO 'S' gives true; null or any other value gives false.
            eddyModelContaBancaria.setValueAt((lin[5] == null) ? false : ((lin[5].equals("S"))? true : false), i, 5);      

            keyValContaBancaria.add(new String[]{lin[6].toString()});
        }
        eddyModelContaBancaria.fireTableDataChanged();
    }

    /**
     * An insert or alteration already open is cancelled first, which drops an unsaved new row or
     * restores an altered row's old cells. The new row always goes at the end, so
     * posicaoEdicaoContaBancaria becomes the last index.
     */
    private void inserirContaBancaria() {
        final StatusGrid statusGridAtual = statusGridContaBancaria;

        if (statusGridAtual != StatusGrid.NAVEGACAO) {
            cancelarContaBancaria();
        }

        EddyTableModel.Row row = eddyModelContaBancaria.addRow();
        posicaoEdicaoContaBancaria = eddyModelContaBancaria.getRowCount() - 1;
        eddyModelContaBancaria.fireTableRowsInserted(posicaoEdicaoContaBancaria, posicaoEdicaoContaBancaria);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);

        tblContaBancaria.setRowSelectionInterval(posicaoEdicaoContaBancaria, posicaoEdicaoContaBancaria);
        tblContaBancaria.setEditingRow(posicaoEdicaoContaBancaria);

        alterarStatusContaBancaria(StatusGrid.INSERCAO);
        editorRecurso.requestFocus();
        tblContaBancaria.requestFocus();
        // Clearing the type combo makes salvarContaBancaria reject the row until a type is picked.
        editorTipoconta.setSelectedIndex(-1);
    }
    
    /**
     * Saves the row at posicaoEdicaoContaBancaria according to the current mode. A failed check
     * returns early and leaves the row in edit mode.
     */
    private void salvarContaBancaria() {
        try {//pega a ultima informação antes de salvar, caso esteja em modo de edição
            // This commits the value still open in a cell so the checks below see it.
            // JTable.getCellEditor returns null when no cell is being edited, and the empty catch
            // absorbs that case.
            tblContaBancaria.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        
        // Recurso and type are checked through the shared combos' selections as well as the cell.
        // Blank bank, agency and account, after trimming, are then rejected in that order.
        if (editorRecurso.getSelectedIndex() == -1 || tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 0) == null) {
            Util.mensagemAlerta("Selecione um Recurso!");
            return;
        }
        
        if (editorTipoconta.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione o tipo da conta!");
            return;
        }
        
        if (tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 1) == null 
                || tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 1).toString().trim().isEmpty()) {
            Util.mensagemAlerta("Digite um Banco");
            return;
        } 
        
        if (tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 2) == null
                || tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 2).toString().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma Agencia");
            return;
        } 
        
        if (tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 3) == null
                || tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 3).toString().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma Conta");
            return;
        } 
 
        String sql = null;
        
        // The recurso id is wrapped in quotes here by hand. tipo_conta stays an unquoted code, 1
        // or 2.
        String id_recurso = "\'"+((CampoValor) tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 0)).getId()+"\'";
        String banco = tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 1).toString();
        String agencia = tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 2).toString() ;
        String conta = tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 3).toString() ;
        String tipo_conta = ((CampoValor) tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 4)).getId();       
        Boolean ativo = (Boolean) tblContaBancaria.getValueAt(posicaoEdicaoContaBancaria, 5);       
        
        // A cell never set counts as inactive, which an update stores as 'N'.
        if (ativo == null)
            ativo = false;        
        
        final StatusGrid statusGridAtual = statusGridContaBancaria;
        String[] chave;

        if (statusGridAtual == StatusGrid.INSERCAO) {
            
            // New rows are always saved as active, whatever the check box showed, and the cell is
            // changed to match.
            ativo = true;
            tblContaBancaria.setValueAt(true, posicaoEdicaoContaBancaria, 5);
            
            // On any database other than SQL Server, the key comes from generator
            // GEN_FORNECEDOR_CONTA before the insert and is written in the ID column. On SQL
            // Server the column is left out and the key is read back as the auto-increment value.
            int id_fornecedor_conta = 0;
            if (!acesso.getSgbd().equals("sqlserver")) {
                id_fornecedor_conta = Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_FORNECEDOR_CONTA");
            }
            // Example, not on SQL Server, with the generator returning 15 and recurso 7: "INSERT
            // INTO FORNECEDOR_CONTA (ID_FORNECEDOR_CONTA, ID_RECURSO, ...) VALUES (15, '7', ...".
            sql = "INSERT INTO FORNECEDOR_CONTA ("
                    + ((acesso.getSgbd().equals("sqlserver")) ? "" : "ID_FORNECEDOR_CONTA, ")
                    + "ID_RECURSO, BANCO, AGENCIA, CONTA, TIPO_CONTA, ATIVO, ID_FORNECEDOR, ID_ORGAO) VALUES ("
                    + ((acesso.getSgbd().equals("sqlserver")) ? "" : id_fornecedor_conta + ", ")
                    + id_recurso + ", "
                    + Util.quotarStr(banco) + ", "
                    + Util.quotarStr(agencia) + ", "
                    + Util.quotarStr(conta) + ", "
                    + tipo_conta + ", "         
                    + (ativo ? "\'S\'" : "\'N\'") + ", "                   
                    + id_fornecedor + ", "
                    + Util.quotarStr(id_orgao) + ")";
            System.out.println("SQL para inserir: " + sql);
            
            // The count goes up only after the statement runs. A failed insert shows an error
            // message and leaves the row in insert mode.

            if (acesso.getSgbd().equals("sqlserver")) {
                try {
                    id_fornecedor_conta = (Integer) acesso.getEddyConexao().createEddyStatement().executeInsertGetValueAutoIncrement(sql);
                } catch (SQLException ex) {
                    Util.erro("Falha ao salvar ContaBancaria!", acesso.getUltimaMensagem());
                    return;
                }
                // Vector.add(index, ...) inserts the key at the edit row's index. The new row is
                // the last one, so when the lists are aligned this appends.
                chave = new String[keyContaBancaria.length];
                chave[0] = id_fornecedor_conta + "";
                keyValContaBancaria.add(posicaoEdicaoContaBancaria, chave);
            } else {
                try {
                    acesso.getEddyConexao().createEddyStatement().execute(sql);
                } catch (SQLException ex) {
                    Util.erro("Falha ao salvar ContaBancaria!", acesso.getUltimaMensagem());
                    return;
                }

                chave = new String[keyContaBancaria.length];
                chave[0] = id_fornecedor_conta + "";
                keyValContaBancaria.add(posicaoEdicaoContaBancaria, chave);
            }
            qtdContaBancaria++;

        } else if (statusGridAtual == StatusGrid.ALTERACAO) {
            // The key is looked up by row position, so keyValContaBancaria must still be aligned
            // with the table here.
            chave = (String[]) keyValContaBancaria.get(posicaoEdicaoContaBancaria);
            sql = "update FORNECEDOR_CONTA SET ID_RECURSO = " + id_recurso +"\n"
            						       + ",BANCO = " + Util.quotarStr(banco) + "\n"
            						       + ",AGENCIA = " + Util.quotarStr(agencia) + "\n"
            						       + ",CONTA = " + Util.quotarStr(conta) + "\n"
            						       + ",TIPO_CONTA = " + tipo_conta + "\n"             						       
            						       + ",ATIVO = " + (ativo ? "\'S\'" : "\'N\'") + "\n"
            						       + "WHERE ID_FORNECEDOR_CONTA = " + chave[0];
            keyValContaBancaria.set(posicaoEdicaoContaBancaria, chave);
            System.out.println("SQL para alterar: " + sql);
            // A failed update shows the error but does not return, so the row still leaves edit
            // mode below with its new values on screen.
            try {
                acesso.getEddyConexao().createEddyStatement().execute(sql);
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar ContaBancaria!", acesso.getUltimaMensagem());
            }
        }

        // Both modes finish here: the row is locked again, its colours are reset and the grid
        // returns to navigation.
        EddyTableModel.Row row = eddyModelContaBancaria.getRow(posicaoEdicaoContaBancaria);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModelContaBancaria.fireTableRowsUpdated(posicaoEdicaoContaBancaria, posicaoEdicaoContaBancaria);
        alterarStatusContaBancaria(StatusGrid.NAVEGACAO);
    }
    
    /**
     * Returns false as soon as a row other than the one being edited holds true in column index 2;
     * otherwise it returns true, including for an empty table. In navigation mode posicao is -1,
     * so no row is excluded.
     */
    public boolean verificaContaBancariaPrincipal(){
        int posicao ;
        
        if (StatusGrid.NAVEGACAO == statusGridContaBancaria){
            posicao = -1;
        } else
            posicao = posicaoEdicaoContaBancaria;
        
        for (int i = 0; i < tblContaBancaria.getRowCount(); i++) {
            if (tblContaBancaria.getValueAt(i, 2 ) != null){
                if ((tblContaBancaria.getValueAt(i, 2).equals(true))){
                    if (i != posicao)
                        return false;
                }
            }
        }
        
        return true;
    }

    /**
     * Copies each cell's data into a new Row so cancel can restore the exact values. Without a
     * selection it only shows a warning.
     */
    private void alterarContaBancaria() {

        if (tblContaBancaria.getSelectedRow() != -1) {

            posicaoEdicaoContaBancaria = tblContaBancaria.getSelectedRow();
            EddyTableModel.Row row = eddyModelContaBancaria.getRow(posicaoEdicaoContaBancaria);
            linhaAntigaContaBancaria = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntigaContaBancaria.setCellData(i, row.getCell(i).getData());
            }

            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblContaBancaria.setEditingRow(posicaoEdicaoContaBancaria);
            alterarStatusContaBancaria(StatusGrid.ALTERACAO);
            tblContaBancaria.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * In insert mode the row at the edit index is removed; in alteration the snapshot is written
     * back cell by cell. The key list is not touched, since unsaved rows never have keys.
     */
    private void cancelarContaBancaria() {
        tblContaBancaria.editCellAt(-1, -1); //desseleciona a tabela e termina edicao de uma celula (caso haja alguma)
        final StatusGrid statusGridAtual = statusGridContaBancaria;

        if (statusGridAtual != StatusGrid.ALTERACAO) {
            eddyModelContaBancaria.removeRow(posicaoEdicaoContaBancaria);
        } else {
            EddyTableModel.Row row = eddyModelContaBancaria.getRow(posicaoEdicaoContaBancaria);

            for (int i = 0; i < linhaAntigaContaBancaria.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaContaBancaria.getCell(i).getData());
            }
            eddyModelContaBancaria.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModelContaBancaria.fireTableRowsUpdated(posicaoEdicaoContaBancaria, posicaoEdicaoContaBancaria);
        }

        alterarStatusContaBancaria(StatusGrid.NAVEGACAO);
        // The grid is never left empty: a blank insert row replaces the last one removed.
        if (eddyModelContaBancaria.getRowCount() == 0)
            inserirContaBancaria();        
    }

    /**
     * In navigation mode it asks for confirmation and deletes from the database. In insert or
     * alteration mode there is no database call; it just discards the open edit, as cancel does,
     * but adds no blank row.
     */
    private void removerContaBancaria() {

        if (tblContaBancaria.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final StatusGrid statusGridAtual = statusGridContaBancaria;
            if (statusGridAtual != StatusGrid.INSERCAO) {
                if (statusGridContaBancaria != StatusGrid.ALTERACAO) {
                    String opcoes[] = {"Sim", "Não"};
                    int op = (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]));
                    // showOptionDialog returns 0 for Sim, 1 for Não and -1 when the dialog is
                    // closed. Only 0 continues; the others return with nothing changed.
                    if (op != JOptionPane.CANCEL_OPTION) {
                        if (op == 0) {
                            // The assignment inside get sets the edit index to the selected row,
                            // so the removeRow below removes the same row whose key is deleted
                            // here.
                            String[] chave = (String[]) keyValContaBancaria.get(posicaoEdicaoContaBancaria = tblContaBancaria.getSelectedRow());
                            String sql = "DELETE FROM FORNECEDOR_CONTA WHERE ID_FORNECEDOR_CONTA = " + chave[0];
                            System.out.println("SQL para remover ContaBancaria: " + sql);

                            try {
                                acesso.getEddyConexao().createEddyStatement().execute(sql);
                                // The key and the count change only after the DELETE succeeds. A
                                // failure returns and keeps the row.
                                keyValContaBancaria.remove(posicaoEdicaoContaBancaria);
                                qtdContaBancaria--;
                            } catch (SQLException ex) {
                                Util.erro("Falha ao salvar ContaBancaria!", acesso.getUltimaMensagem());
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
            tblContaBancaria.editCellAt(-1, -1); //desseleciona a tabela
            // In navigation this removes the deleted row. In insert mode it removes the new
            // unsaved row at the edit index, which need not be the selected one.
            if (statusGridContaBancaria != StatusGrid.ALTERACAO) {
                eddyModelContaBancaria.removeRow(posicaoEdicaoContaBancaria);
            } else {
                EddyTableModel.Row row = eddyModelContaBancaria.getRow(posicaoEdicaoContaBancaria);
                for (int i = 0; i < linhaAntigaContaBancaria.getCellCount(); i++) {
                    row.setCellData(i, linhaAntigaContaBancaria.getCell(i).getData());
                }
                eddyModelContaBancaria.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModelContaBancaria.fireTableRowsUpdated(posicaoEdicaoContaBancaria, posicaoEdicaoContaBancaria);
            }
            alterarStatusContaBancaria(StatusGrid.NAVEGACAO);
        }
    }

    /**
     * Editing modes enable only Salvar and Cancelar; navigation enables only Inserir, Alterar and
     * Remover.
     */
    private void alterarStatusContaBancaria(StatusGrid statusGridContaBancaria) {
        this.statusGridContaBancaria = statusGridContaBancaria;

        switch (statusGridContaBancaria) {
            case ALTERACAO:
            case INSERCAO:
                lblAlterarContaBancaria.setEnabled(false);
                lblInserirContaBancaria.setEnabled(false);
                lblCancelarContaBancaria.setEnabled(true);
                lblRemoverContaBancaria.setEnabled(false);
                lblSalvarContaBancaria.setEnabled(true);
                break;
            case NAVEGACAO:
                lblAlterarContaBancaria.setEnabled(true);
                lblInserirContaBancaria.setEnabled(true);
                lblCancelarContaBancaria.setEnabled(false);
                lblRemoverContaBancaria.setEnabled(true);
                lblSalvarContaBancaria.setEnabled(false);
                break;
        }
    }

    /**
     * Builds five 24×24 icon labels, each wired through a mouse listener to its handler, and lays
     * them out in a row above the scroll pane. The icons are loaded from /img on the classpath.
     */
    private void initComponents() {

        lblRemoverContaBancaria = new EddyLinkLabel();
        lblCancelarContaBancaria = new EddyLinkLabel();
        lblSalvarContaBancaria = new EddyLinkLabel();
        lblAlterarContaBancaria = new EddyLinkLabel();
        lblInserirContaBancaria = new EddyLinkLabel();
        scrlContaBancaria = new JScrollPane();

        setBackground(new java.awt.Color(255, 255, 255));

        lblRemoverContaBancaria.setBackground(new java.awt.Color(255, 255, 255));
        lblRemoverContaBancaria.setHorizontalAlignment(SwingConstants.CENTER);
        lblRemoverContaBancaria.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverContaBancaria.setToolTipText("Remover");
        lblRemoverContaBancaria.setName(""); // NOI18N
        lblRemoverContaBancaria.setOpaque(false);
        lblRemoverContaBancaria.setPreferredSize(new java.awt.Dimension(24, 24));
        lblRemoverContaBancaria.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverContaBancariaMouseClicked(evt);
            }
        });

        lblCancelarContaBancaria.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelarContaBancaria.setHorizontalAlignment(SwingConstants.CENTER);
        lblCancelarContaBancaria.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarContaBancaria.setToolTipText("Cancelar");
        lblCancelarContaBancaria.setName(""); // NOI18N
        lblCancelarContaBancaria.setOpaque(false);
        lblCancelarContaBancaria.setPreferredSize(new java.awt.Dimension(24, 24));
        lblCancelarContaBancaria.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarContaBancariaMouseClicked(evt);
            }
        });

        lblSalvarContaBancaria.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvarContaBancaria.setHorizontalAlignment(SwingConstants.CENTER);
        lblSalvarContaBancaria.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarContaBancaria.setToolTipText("Salvar");
        lblSalvarContaBancaria.setName(""); // NOI18N
        lblSalvarContaBancaria.setOpaque(false);
        lblSalvarContaBancaria.setPreferredSize(new java.awt.Dimension(24, 24));
        lblSalvarContaBancaria.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarContaBancariaMouseClicked(evt);
            }
        });

        lblAlterarContaBancaria.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterarContaBancaria.setHorizontalAlignment(SwingConstants.CENTER);
        lblAlterarContaBancaria.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterarContaBancaria.setToolTipText("Alterar");
        lblAlterarContaBancaria.setName(""); // NOI18N
        lblAlterarContaBancaria.setOpaque(false);
        lblAlterarContaBancaria.setPreferredSize(new java.awt.Dimension(24, 24));
        lblAlterarContaBancaria.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarContaBancariaMouseClicked(evt);
            }
        });

        lblInserirContaBancaria.setBackground(new java.awt.Color(255, 255, 255));
        lblInserirContaBancaria.setHorizontalAlignment(SwingConstants.CENTER);
        lblInserirContaBancaria.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirContaBancaria.setToolTipText("Incluir");
        lblInserirContaBancaria.setName(""); // NOI18N
        lblInserirContaBancaria.setOpaque(false);
        lblInserirContaBancaria.setPreferredSize(new java.awt.Dimension(24, 24));
        lblInserirContaBancaria.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirContaBancariaMouseClicked(evt);
            }
        });

        scrlContaBancaria.setFont(new Font("Dialog", Font.PLAIN, 13)); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The scroll pane starts at width 610 and grows with the panel. Vertically it is fixed at
        // 550, below the label row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(scrlContaBancaria, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(lblInserirContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lblAlterarContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lblSalvarContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lblCancelarContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lblRemoverContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(lblAlterarContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblSalvarContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblCancelarContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblRemoverContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(lblInserirContaBancaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(scrlContaBancaria, GroupLayout.PREFERRED_SIZE, 550, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each handler only delegates. Any checks on mode or selection happen in the called method.
     */
    private void lblRemoverContaBancariaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverContaBancariaMouseClicked
        removerContaBancaria();
    }//GEN-LAST:event_lblRemoverContaBancariaMouseClicked

    private void lblCancelarContaBancariaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarContaBancariaMouseClicked
        cancelarContaBancaria();
    }//GEN-LAST:event_lblCancelarContaBancariaMouseClicked

    private void lblSalvarContaBancariaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarContaBancariaMouseClicked
        salvarContaBancaria();
    }//GEN-LAST:event_lblSalvarContaBancariaMouseClicked

    private void lblAlterarContaBancariaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarContaBancariaMouseClicked
        alterarContaBancaria();
    }//GEN-LAST:event_lblAlterarContaBancariaMouseClicked

    private void lblInserirContaBancariaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirContaBancariaMouseClicked
        inserirContaBancaria();
    }//GEN-LAST:event_lblInserirContaBancariaMouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public EddyLinkLabel lblAlterarContaBancaria;
    /**
     * These labels are public, but alterarStatusContaBancaria resets their enabled state on every
     * mode change.
     */
    public EddyLinkLabel lblCancelarContaBancaria;
    public EddyLinkLabel lblInserirContaBancaria;
    public EddyLinkLabel lblRemoverContaBancaria;
    public EddyLinkLabel lblSalvarContaBancaria;
    private JScrollPane scrlContaBancaria;
    // End of variables declaration//GEN-END:variables
}
