/*
 * A Swing panel that edits the monthly quota rows of table CONTABIL_COTA for one expense record
 * (ficha), limited to the id_orgao and id_exercicio given to the constructor. The constructor
 * builds the layout, the two-column grid and its cell editors, and fills the month and expense
 * combos. It then loads the sub-element list, the grid, the budgeted and forecast amounts and the
 * total for the first expense. Changing the expense or the month reloads the same data. Inserir,
 * Alterar, Excluir, Salvar and Cancelar move the grid among three states that decide which buttons
 * are enabled, and they share posicaoEdicao, linhaAntiga and chaveValor, whose entries must stay
 * in the grid's row order. After each change, the sum of the month's quotas is compared with the
 * month's forecast and the difference is shown in a label.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import comum.DlgImprimirCota;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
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
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel keeps one expense and one month selected at a time. Every query filters on the
 * id_orgao and id_exercicio stored by the constructor, so one instance never shows quotas of
 * another organ or fiscal year.
 */
public class CotaMensalSubelemento extends HotkeyPanel {
    
    //Representa a string que sera buscada no banco de dados
    private String grid_sql = "SELECT D.ID_DESPESA||' '||D.NOME, C.VALOR, C.ID_COTA, C.ID_FICHA, C.ID_ORGAO, C.ID_EXERCICIO FROM CONTABIL_COTA C\n" +
    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = C.ID_REGDESPESA";
    
    //chaves que identificam o grid.       
    private String[] chave = new String[]{"ID_COTA"};
    
    //Modelo de dados da tabela
    private EddyTableModel eddyModel;
    /**
     * The table that iniciarTabela creates and puts into scrlPlano in place of tblMain. All row
     * operations (insert, edit, cancel, remove) go through this table and eddyModel.
     */
    private JTable tblPrincipal;
    /**
     * Holds one String[] per grid row, with the ID_COTA at index 0, because chave has a single
     * name. preencherGrid replaces it, salvar inserts into it at the row index of a new row, and
     * remover removes from it. alterar, salvar and remover look keys up by row index, so any code
     * that adds or drops grid rows must do the same here at the same position.
     */
    private Vector chaveValor = new Vector();
    
    // <editor-fold defaultstate="collapsed" desc=" Importante para a edição "> 
    private final JComboBox comboSub = new JComboBox();
    /**
     * comboSub and edtValor are the cell editors of columns 0 and 1. comboSub also holds the
     * sub-elements of the selected expense, which preencherSubElemento fills, and its current
     * selection supplies ID_REGDESPESA when salvar or incluirPrevisao inserts a row.
     */
    private final EddyNumericField edtValor = new EddyNumericField();
    // </editor-fold> 
    
    private int posicaoEdicao = -1;
    /**
     * Set only by alterarStatusGrid. iniciarTabela sets it to NAVEGACAO before any user action,
     * and cancelar and salvar read it to decide between removing or restoring a row and between
     * INSERT or UPDATE.
     */
    private StatusGrid statusGrid;    
    /**
     * A copy of the cell data of the row being edited, taken by alterar. cancelar writes it back
     * when the state is ALTERACAO, and no other path reads it.
     */
    private EddyTableModel.Row linhaAntiga; 
    
    /**
     * The month number (1 to 12) that preencherGrid uses for the forecast query. It starts at 1 to
     * match the first comboMes item, and comboMesActionPerformed sets it to the selected index
     * plus one, so index 2 gives month 3.
     */
    private int mes = 1;
    
    //------------------------------------------------------------//
    private Acesso acesso;
    /**
     * May be null. fechar calls its acao only when it is set, after the panel has been removed
     * from its parent.
     */
    private Callback callback;
    
    /**
     * The grid's editing states. INSERCAO and ALTERACAO enable only Salvar and Cancelar. NAVEGACAO
     * enables Inserir, Alterar and Excluir. The function-key handlers depend on these settings
     * because they check the buttons.
     */
    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }
    
    //Tratamento dos F's nas ações dos botões
    protected void eventoF3() {
        // Inserir
        if (btnInserir.isEnabled())
            inserir();
    }
    
    /**
     * Each eventoF handler runs its action only when the matching button is enabled, so the
     * function keys follow exactly the same state rules as the buttons; F4 therefore works only in
     * NAVEGACAO.
     */
    protected void eventoF4() {
        // Alterar
        if (btnAlterar.isEnabled())
            alterar();
    }
    
    /**
     * Excluir is enabled only in NAVEGACAO, so F5 cannot delete a row while an insert or an edit
     * is pending.
     */
    protected void eventoF5() {
        // Remover
        if (btnExcluir.isEnabled())
            remover();
    }
    
    /**
     * Salvar is enabled only in INSERCAO or ALTERACAO, so F7 never reaches salvar while
     * posicaoEdicao could point to a row that is not being edited.
     */
    protected void eventoF7() {
        //Salvar
        if (btnSalvar.isEnabled())
            salvar();
    }
    
    /**
     * Cancelar is enabled only in INSERCAO or ALTERACAO, which guarantees that cancelar finds a
     * row to remove or restore at posicaoEdicao.
     */
    protected void eventoF8() {
        // Cancelar
        if (btnCancelar.isEnabled())
            cancelar();
    }
    
    /**
     * No shown code disables btnFechar, so F12 closes the panel in every state, including during
     * an unsaved insert or edit.
     */
    protected void eventoF12() {
        // Fechar
        if (btnFechar.isEnabled())
            fechar();
    }
    
    private boolean admin = false;
    /**
     * Stays false while the constructor fills the combos. Adding the first item to an empty
     * JComboBox selects it and fires an action event, and this flag keeps comboMesActionPerformed
     * and txtDespesaActionPerformed from reloading data before the table and the other combo
     * exist.
     */
    private boolean mudando_valor = false;
    /**
     * Quoted with Util.quotarStr in each query, while id_exercicio is concatenated as a plain
     * number.
     */
    private String id_orgao;
    private int id_exercicio;
    
    //Valor previsto da ficha de despesa no mes
    private double vlPrevisao = 0;
    
    /**
     * The order of the calls matters. Widgets must exist before the table is built, and comboMes
     * must have items before any query reads its selected item. The expense combo must be filled
     * before its first entry drives the initial load.
     */
    public CotaMensalSubelemento(Callback callback, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio) {
        this.acesso = acesso;
        this.callback = callback;
        this.admin = administrador;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        
        // Creates the buttons and scrlPlano that iniciarTabela uses. alterarStatusGrid enables and
        // disables those buttons, and the new table is placed into scrlPlano.
        initComponents();
        iniciarTabela();
        // Fills comboMes before preencherGrid and calcularTotal read its selected item. Because
        // mudando_valor is still false, the automatic selection of the first month does not
        // trigger a reload.
        preencherMes();
        // Adds one item per expense record, ordered by ficha, so the first and preselected item is
        // the lowest ficha number.
        preencherDespesa();
        
        // The sub-element list, the grid and the total are filled from the first expense entry;
        // if preencherDespesa added no items, they are left empty.
        if (txtDespesa.getSelectedItem() != null) {
            preencherSubElemento(((CampoValor) txtDespesa.getSelectedItem()).getId());
        
            // preencherGrid loads vlPrevisao before calcularTotal compares it with the cota total.
            preencherGrid();
            calcularTotal(Integer.parseInt(((CampoValor) txtDespesa.getSelectedItem()).getId()));
        }
        
        // From here on, any change in comboMes or txtDespesa reloads the grid and the total.
        mudando_valor = true;
    }
    
    /*Preenche os valores orcado e previsto da ficha selecionada e
     *o grid com as cotas da ficha no mes selecionado.
     */
    private void preencherGrid(){
        // The grid is emptied before anything else. When no expense is selected, id_ficha becomes
        // the SQL literal NULL, and the comparison "ID_FICHA = NULL" matches no row in SQL, so the
        // budget query returns nothing and the grid stays empty.
        eddyModel.clearRows();
        String id_ficha;
        if (txtDespesa.getSelectedIndex() != -1)
            id_ficha = ((CampoValor)txtDespesa.getSelectedItem()).getId();
        else id_ficha = "NULL";
            
        String id_regdespesa;
        if (comboSub.getSelectedIndex() != -1)
            id_regdespesa = ((CampoValor) comboSub.getSelectedItem()).getId();
        else
            id_regdespesa = "NULL";
        
        //Obtendo do banco de dados o valor de cota orçada
        String sql = "SELECT VL_ORCADA FROM CONTABIL_FICHA_DESPESA "+
                     " WHERE ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " +
                     Util.quotarStr(id_orgao) + " AND ID_FICHA = " + id_ficha;
        
        // getMatrizPura returns the result rows as a Vector of Object[], and only the first column
        // of the first row is read here.
        Vector v = acesso.getMatrizPura(sql);
        // A ficha with no budget row shows 0 instead of keeping the value of the previous expense.
        if(v.size() > 0)
            txtOrcada.setValue(Util.extrairDouble(((Object[])v.get(0))[0]));
        else
            txtOrcada.setValue(0L);
        
        //Obtendo do banco de dados o valor de previsao do parametro dado
        sql = "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_DESPESA "+
              " WHERE ID_EXERCICIO = " + id_exercicio + " AND MES = " + mes +
              " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_FICHA = " +
              id_ficha;
        
        // SUM returns one row even when no forecast matches the ficha and month. Its value then
        // comes from Util.extrairDouble on a null column, and the else branch runs only if the
        // query returns no row at all.
        v = acesso.getMatrizPura(sql);
        if(v.size() > 0){
            txtPrevisao.setValue(Util.extrairDouble(((Object[])v.get(0))[0]));
            // Kept in vlPrevisao because calcularTotal compares it with the quota total and
            // incluirPrevisao divides it among the months. It therefore always refers to the month
            // in the field mes at the time of the last load.
            vlPrevisao = Util.extrairDouble(((Object[])v.get(0))[0]);
        }
        else{
            txtOrcada.setValue(0L);
            vlPrevisao = 0;
        }
        
        //Obtendo do banco de dados as cotas da ficha no mes
        sql = grid_sql + " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) +
              " AND ID_FICHA = " + id_ficha + 
              " AND C.ID_EXERCICIO = " + id_exercicio +
              " AND MES = " + ((CampoValor)comboMes.getSelectedItem()).getId() +
              " ORDER BY MES";
        
        // A new key vector is passed to ModeloAbstratoBusca.preencherGrid together with the grid,
        // so the keys and the rows are filled in the same pass and stay index-aligned.
        chaveValor = new Vector();
        
        // Fills eddyModel with the sub-element text and value of each quota in the selected month,
        // and uses chave to collect the ID_COTA of each row into chaveValor.
        ModeloAbstratoBusca.preencherGrid(acesso,eddyModel, sql,chave,chaveValor);
        
        // Each row is rewritten after loading: column 0 gets the expense code masked with
        // Despesa.mascara plus "*", and column 1 gets the value in the text form that salvar later
        // parses back with Util.parseBrStrToDouble.
        for(int i = 0; i < eddyModel.getRowCount(); i++){
            eddyModel.setValueAt(Util.mascarar(Despesa.mascara + "*", 
                    Util.extrairStr(eddyModel.getRow(i).getCell(0).getData())), i, 0);
            
            eddyModel.setValueAt(Util.parseSqlToBrFloat(
                    eddyModel.getRow(i).getCell(1).getData()), i, 1);
        }
    }
    
    /**
     * Stores the state and then sets the five action buttons to match it. INSERCAO and ALTERACAO
     * give the same button set, and only NAVEGACAO allows starting a new action or deleting.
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
            default:
                break;            
        }
    }

    /*iniciarTabela eh o codigo que cria as colunas e os editores.
     */
    private void iniciarTabela() {
        // Definir o status inicial da tabela
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        
        // Criar objeto de tabela
        tblPrincipal = new JTable();
        // Sets the font on the table built here, because tblMain's font from initComponents does
        // not carry over to the table that replaces it.
        tblPrincipal.setFont(new Font("Dialog", Font.BOLD, 11));
        
        // Adicionar ao painel de rolagem
        scrlPlano.setViewportView(tblPrincipal);
        
        // Criar modelo
        eddyModel = new EddyTableModel();
        
        // Criar colunas
        EddyTableModel.Column c = new EddyTableModel.Column();
        // Colunas
        c.setColumn("Sub-Elemento");
        // Column 0 shows the sub-element as left-aligned text.
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        // Column 1 holds the quota value, right-aligned and typed NUMERIC in the model.
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        // Atribuir modelo a tabela
        tblPrincipal.setModel(eddyModel);
        
        // Definir tamanhos
        int[] tamanhoColunas = new int[]{600, 150};
        
        // The loop runs once per column (two) and indexes tamanhoColunas with the same counter, so
        // adding a column requires adding a width to that array as well.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
           // Definir o render
           tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
           // Definir o tamanho
           tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        
        // The sub-element combo edits column 0. When a choice is committed, the cell holds a
        // CampoValor, and salvar tests for this to decide whether to change ID_REGDESPESA.
        tblPrincipal.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(comboSub));
        // The numeric field edits column 1. alterar preloads it with the current value of the row.
        tblPrincipal.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtValor));
        
        // Must run after both editors are installed, because it reads them back from the column
        // model.
        instalarListenersEditores();
    }
    
    /**
     * Instala os listeners (sem acao) dos editores das colunas do grid
     */
    private void instalarListenersEditores() {
        // The casts hold because iniciarTabela installs a DefaultCellEditor on both columns just
        // before calling this method.
        DefaultCellEditor ed1 = (DefaultCellEditor) tblPrincipal.getColumnModel().getColumn(0).getCellEditor();
        ed1.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            
            public void editingCanceled(ChangeEvent e) {
            }
        });
        
        // The listener for the value editor follows the same pattern. Any logic that should react
        // when a value edit is committed or cancelled would go in its two methods.
        DefaultCellEditor ed2 = (DefaultCellEditor) tblPrincipal.getColumnModel().getColumn(1).getCellEditor();
        ed2.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }
    /**
     * The panel is detached from its container before the callback runs, so the callback sees the
     * container without this panel. The row being edited is not saved.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }
    
    //Preencher parte "selecionar despesa"
    private void preencherDespesa(){
        // Each expense record is joined with its expense account and its project, and the project
        // join also matches organ and exercise, so a ficha without a matching project is not
        // listed.
        String sql = "SELECT F.ID_FICHA, F.ID_UNIDADE, D.NOME, P.NOME "+
                     "FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"+
                     "INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = F.ID_PROJETO AND P.ID_ORGAO = F.ID_ORGAO AND P.ID_EXERCICIO = F.ID_EXERCICIO\n" +
                     "WHERE F.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND F.ID_EXERCICIO = " + id_exercicio+
                     " ORDER BY F.ID_FICHA";
        
        Vector matriz = acesso.getMatrizPura(sql);
        try {
            // Each item shows "ficha - unidade account - project" and carries the ficha number as
            // its id. The rest of the class parses this id with Integer.parseInt.
            for (int i = 0; i < matriz.size(); i++) {
                Object[] obj = (Object[]) matriz.get(i);

                String mostrar = Util.extrairStr(obj[0]) + " - " + Util.extrairStr(obj[1]) + " " + obj[2].toString() + " - " + Util.extrairStr(obj[3]);
                String id = obj[0].toString();

                txtDespesa.addItem(new CampoValor(mostrar, id));
            }
        } catch (Exception e) {
            // Any exception stops the loop and is only printed, so the items added before it
            // remain in the combo.
            System.out.println("Falha ao obter despesa. " + e);
        }
    }
    
    //Preencher parte "Selecionar sub-elemento"
    private void preencherSubElemento(String ficha){
        // A null or empty ficha leaves comboSub with its current items, because this method
        // returns before clearing it.
        if (ficha == null || ficha.length() == 0)
            return;
        // Sub-elements are the accounts at NIVEL 5 that share ID_PARENTE with the ficha's own
        // account, ordered by code. The ficha is concatenated unquoted, so it must be numeric
        // text.
        String sql = "SELECT SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA "+
                     "INNER JOIN CONTABIL_DESPESA SE ON SE.ID_PARENTE = D.ID_PARENTE "+
                     "WHERE F.ID_FICHA = "+ficha+" AND F.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND F.ID_EXERCICIO = "+id_exercicio+
                     " AND SE.NIVEL = 5 ORDER BY SE.ID_DESPESA";

        Vector matriz = acesso.getMatrizPura(sql);
        
        // The combo is cleared first, so the sub-elements of the previously selected expense
        // cannot remain and be saved with the new ficha.
        comboSub.removeAllItems();
        for (int i = 0; i < matriz.size(); i++){
            Object[] lin = (Object[]) matriz.get(i);
            // The display text is the masked account code and the name, and the id is
            // ID_REGDESPESA, which salvar and incluirPrevisao write into CONTABIL_COTA.
            comboSub.addItem(new CampoValor(Util.mascarar(Despesa.mascara, lin[0].toString()) + " - " + lin[1], lin[2].toString()));
        }
    }
    
    /**
     * The ids 1 to 12 equal the combo index plus one. comboMesActionPerformed relies on this when
     * it derives mes from the index, and the queries use the id directly.
     */
    private void preencherMes() {
        comboMes.addItem(new CampoValor("JANEIRO", "1"));
        comboMes.addItem(new CampoValor("FEVEREIRO", "2"));
        comboMes.addItem(new CampoValor("MARçO", "3"));
        comboMes.addItem(new CampoValor("ABRIL", "4"));
        comboMes.addItem(new CampoValor("MAIO", "5"));
        comboMes.addItem(new CampoValor("JUNHO", "6"));
        comboMes.addItem(new CampoValor("JULHO", "7"));
        comboMes.addItem(new CampoValor("AGOSTO", "8"));
        comboMes.addItem(new CampoValor("SETEMBRO", "9"));
        comboMes.addItem(new CampoValor("OUTUBRO", "10"));
        comboMes.addItem(new CampoValor("NOVEMBRO", "11"));
        comboMes.addItem(new CampoValor("DEZEMBRO", "12"));
    }
    
    /**
     * id is the ficha number. The sum covers every quota of that ficha in the selected month
     * across all sub-elements, and it is compared with the month's forecast in vlPrevisao. For
     * example, a forecast of 1200 with quotas of 400 and 500 gives a total of 900 and a difference
     * of 300, shown in red. Quotas adding up to exactly 1200 give a difference of 0 and the blue
     * message.
     */
    private void calcularTotal(int id){
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_COTA WHERE ID_FICHA = " + id +
                     " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + 
                     " AND MES = " + ((CampoValor) comboMes.getSelectedItem()).getId();
        
        Vector v = acesso.getMatrizPura(sql);
        // SUM always yields one row, so v.get(0) exists even when the ficha has no quota in the
        // month.
        double total = Util.extrairDouble(((Object[]) v.get(0))[0]);
        
        double dif = vlPrevisao - total;
        
        txtTotal.setText(Util.parseSqlToBrFloat(total));
        
        if(dif != 0){
            txtMarca.setText("Diferença entre prevista e cota mensal: " + Util.parseSqlToBrFloat(Double.valueOf(dif)));
            txtMarca.setBackground(Color.red);
        }else{
            txtMarca.setText("Total entre prevista e cota mensal está correto");
            txtMarca.setBackground(Color.blue);
        }
        
    }
    
    /**
     * Creates the quotas of all twelve months in one step for the selected sub-element. The grid
     * and the total are then reloaded for the month currently shown.
     */
    private void incluirPrevisao() {
        // Without a sub-element there is no ID_REGDESPESA for the INSERT statements, so the method
        // stops before asking for confirmation.
        if (comboSub.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, 
                    "Para iniciar a inclusão automática é necessário selecionar um sub-elemento.",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int id_ficha = Integer.parseInt(((CampoValor) txtDespesa.getSelectedItem()).getId());
        
        if (!Util.confirmado("Confirma Inclusão?")) {
            return;
        }
        
        // The check covers every month and every sub-element of the ficha. A single existing quota
        // anywhere in the exercise blocks the automatic inclusion.
        String sql = "SELECT ID_COTA FROM CONTABIL_COTA WHERE ID_FICHA = " + id_ficha + 
                     " AND ID_ORGAO = " + Util.quotarStr(id_orgao) +
                     " AND ID_EXERCICIO = " + id_exercicio;
        
        Vector v = acesso.getMatrizPura(sql);
        
        if(v.size() > 0){
            JOptionPane.showMessageDialog(this, 
                    "Não é possivel incluir pois já existem cotas mensais cadastradas.",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Every month gets the same share of vlPrevisao. A forecast of 1200, for example, produces
        // twelve rows of 100.
        double valor = vlPrevisao / 12;
        for(int i = 1; i <= 12; i++){
            // A new ID_COTA is generated for each of the twelve rows, inside the loop.
            int id_cota = acesso.gerarChave("CONTABIL_COTA", "ID_COTA", "");
            sql = "INSERT INTO CONTABIL_COTA (ID_COTA, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGDESPESA, MES, VALOR) VALUES (" +
                    id_cota + ", " + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " +((CampoValor) txtDespesa.getSelectedItem()).getId() + ", " + 
                    ((CampoValor) comboSub.getSelectedItem()).getId() + ", " + String.valueOf(i) + ", " + valor + ")";
            // A failed insert is reported, and the loop goes on with the next month, so a partial
            // set of months can remain in the table.
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar previsão.", acesso.getUltimaMensagem());
            }
        }
        
        // The grid is reloaded from the database, which also rebuilds chaveValor with the keys of
        // the new rows.
        preencherGrid();
        calcularTotal(id_ficha);
    }
    
    /**
     * Undoes the pending insert or edit at posicaoEdicao. Only an inserted row is removed, and an
     * edited row gets its saved cell values back.
     */
    private void cancelar() {
        // Stops any cell edit in progress, so the editor does not write into a row that is about
        // to be removed or restored.
        tblPrincipal.editCellAt(-1, -1);
        
        if (statusGrid != StatusGrid.ALTERACAO) {
            // An inserted row has no key in chaveValor yet, because salvar adds the key only when
            // saving, so removing just the row keeps the keys and the rows aligned.
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            
            // Copies each saved cell back from linhaAntiga, which alterar filled from this same
            // row.
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            
            eddyModel.fireTableDataChanged();
            // Clears the edit mark: the row becomes read-only and loses the blue and white colours
            // that alterar set.
            row.setRowEditable(false);
            
            row.setRowBackground(null);
            row.setRowForeground(null);
            
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        
        alterarStatusGrid(StatusGrid.NAVEGACAO);            
    }
    
    /**
     * Saves the row at posicaoEdicao with an INSERT in INSERCAO or an UPDATE in ALTERACAO, then
     * returns the grid to NAVEGACAO and recomputes the total.
     */
    private void salvar(){
        try {
            // Stopping the editor commits its value into the model before the value is read. When
            // no cell is being edited, getCellEditor returns null, and the resulting exception is
            // caught and ignored.
            tblPrincipal.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        
        // comboMes always holds twelve items, so this guard only catches a cleared selection.
        if (comboMes.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, 
                    "Selecione um Mês.",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // The value typed in column 1 must be greater than zero, so a blank or "0" cell stops the
        // save before any database access.
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 1))) <= 0.0) {
            JOptionPane.showMessageDialog(this, 
                    "Informe o valor da cota para o mês!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        String sql = null;
        
        // Obter atributos do formulário do cabeçalho
        int id_ficha = Integer.parseInt(((CampoValor) txtDespesa.getSelectedItem()).getId());
        
        // Obtendo os valores dos parâmetros
        String id_despesa = ((CampoValor) comboSub.getSelectedItem()).getId();
        // This local mes comes from the combo's id and is the one saved. It shadows the field mes,
        // which only the forecast query uses.
        int mes = Util.extrairInteiro(((CampoValor) comboMes.getSelectedItem()).getId());
        
        // The value is parsed from the grid text and written back in normalized form, so the row
        // shows the same number that is saved.
        double valor = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 1).toString());
        eddyModel.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicao, 1);
        
        if (statusGrid == StatusGrid.INSERCAO) { // INSERCAO
            
            // verificar chave duplicada
            if (acesso.nItens("CONTABIL_COTA", " ID_FICHA = " + id_ficha + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) +
                    " AND ID_EXERCICIO = " + id_exercicio + " AND MES = " + ((CampoValor) comboMes.getSelectedItem()).getId() + " AND ID_REGDESPESA = " + id_despesa) > 0) {
                // The duplicate check matches ficha, month and sub-element. Two quotas in the same
                // month are allowed only for different sub-elements.
                JOptionPane.showMessageDialog(this, 
                        "A cota para o mês selecionado já está cadastrada!",
                        "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            // Gerar identificador            
            int id_cota = acesso.gerarChave("CONTABIL_COTA", "ID_COTA", "");
            
            // The sub-element of a new row comes from comboSub's current selection, and the month
            // comes from comboMes.
            sql = "INSERT INTO CONTABIL_COTA (ID_COTA, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGDESPESA, MES, VALOR) VALUES (" +
                    id_cota + ", " + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + id_ficha + ", " + 
                    id_despesa + ", " + String.valueOf(mes) + ", " + valor + ")";
            
            // Prints the statement to standard output before it is executed.
            System.out.println("SQL para inserir cota: " + sql);
            // Inserir id no vetor
            String[] idx = new String[chave.length];
            idx[0] = id_cota + ""; //ID_COTA
            // The key is inserted at the same index as the new row, so the keys of the rows below
            // it move down by one along with their rows.
            chaveValor.add(posicaoEdicao, idx);
            
        } else if (statusGrid == StatusGrid.ALTERACAO) { // ALTERACAO
            
            // Obter id do item a partir do vetor
            String[] idx = (String[]) chaveValor.get(posicaoEdicao);
            
            // The row is identified only by its ID_COTA from chaveValor. Ficha, organ and exercise
            // stay as stored.
            String where = " WHERE ID_COTA = " + idx[0];
            
            // The update changes MES and VALOR, and ID_REGDESPESA when a sub-element was chosen in
            // comboSub while editing.
            Object sub = eddyModel.getValueAt(posicaoEdicao, 0);
            sql = "UPDATE CONTABIL_COTA SET MES = " + String.valueOf(mes) + ", VALOR = " + valor +
                  (sub instanceof CampoValor ? ", ID_REGDESPESA = " + ((CampoValor) sub).getId() : "") + where;
            
            chaveValor.set(posicaoEdicao, idx);
            // Prints the statement to standard output before it is executed.
            System.out.println("SQL para alterar cota: " + sql);
        }
        
        // A failed statement is reported, but the code below still ends the edit and returns the
        // grid to NAVEGACAO.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar previsão.", acesso.getUltimaMensagem());
        }
        
        // The saved row is made read-only again, and its colours are reset to the table defaults.
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        
        row.setRowBackground(null);
        row.setRowForeground(null);
        
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        // Only the total is recomputed here, and the grid is not reloaded, so the row keeps the
        // text shown while editing.
        calcularTotal(id_ficha);
    }
    
    /**
     * Adds an editable row for a new quota. The row is inserted at the selected position, pushing
     * the selected row down, or appended when nothing is selected. For example, with three rows
     * and no selection, posicaoEdicao becomes 3.
     */
    private void inserir(){
        // A pending insert or edit is cancelled first, so only one row is ever in edit mode.
        if (statusGrid != StatusGrid.NAVEGACAO)
            cancelar();
        
        // Obter a posição selecionada
        posicaoEdicao = tblPrincipal.getSelectedRow();
        
        // Checar se foi selecionada alguma linha
        EddyTableModel.Row row;
        // With no selection, the new row's index is the current row count, which is its position
        // after addRow appends it.
        if (posicaoEdicao == -1) {
            posicaoEdicao = eddyModel.getRowCount();
            
            row = eddyModel.addRow();
        } else {
            row = eddyModel.addRow(posicaoEdicao);
        }
        
        // Notificar a insercao da linha
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        // The row is made editable and coloured blue on white to mark it. salvar and cancelar
        // reset these colours to null.
        row.setRowEditable(true);
        
        row.setRowBackground(Color.BLUE);
        row.setRowForeground(Color.WHITE);
        
        // Definir a linha a ser editada
        tblPrincipal.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        // Marks the new row as the editing row and then moves the state to INSERCAO, which enables
        // only Salvar and Cancelar.
        tblPrincipal.setEditingRow(posicaoEdicao);
        
        alterarStatusGrid(StatusGrid.INSERCAO);
        
        // Colocar foco no editor de dados
        comboMes.requestFocus();
        // Focus ends on the table, so typing goes to the row being inserted.
        tblPrincipal.requestFocus();
    }
    
    /**
     * Puts the selected row into edit mode after saving a copy of its cells in linhaAntiga, so
     * cancelar can restore them. Without a selection, it only shows a warning.
     */
    private void alterar() {
        // Se houver uma linha selecionada para edicao
        if (tblPrincipal.getSelectedRow() != -1) {
            
            // Obter a posicao de edicao
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblPrincipal.getSelectedRow());
            
            // Criar linha antiga para backup
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            
            // Each cell's data is copied into a new row object rather than keeping a reference to
            // the live row, because the live row is about to be edited.
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            
            // Obter id
            String[] idx = (String[]) chaveValor.get(posicaoEdicao);
            
            // Inserir no editor de dados
            edtValor.setText(eddyModel.getValueAt(posicaoEdicao, 1).toString());
            
            // The row is made editable and coloured blue on white, the same mark that inserir
            // uses.
            row.setRowEditable(true);
            
            row.setRowBackground(Color.BLUE);
            row.setRowForeground(Color.WHITE);
            
            // Marks the row as the editing row, then switches to ALTERACAO so that salvar issues
            // an UPDATE.
            tblPrincipal.setEditingRow(posicaoEdicao);
            
            // Alterar o estado
            alterarStatusGrid(StatusGrid.ALTERACAO);
            
            // Definir foco no campo edicao
            tblPrincipal.requestFocus();
        } else {
            // Without a selected row, nothing changes, and the state stays NAVEGACAO.
            JOptionPane.showMessageDialog(this, 
                    "Selecione um item!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * Deletes the selected quota from the database and then from the grid. Confirmation is asked
     * before the selection is checked, so with no row selected the user confirms first and then
     * sees the warning.
     */
    private void remover() {
        
        if (Util.confirmado("Deseja remover o item selecionado?")) {
            
            // Obter a posicao de edicao
            posicaoEdicao = tblPrincipal.getSelectedRow();
            
            if (posicaoEdicao == -1) {
                JOptionPane.showMessageDialog(this, 
                        "Selecione um item!",
                        "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            // The key is looked up by the selected row, and chaveValor must still have the same
            // order as the grid.
            String[] idx = (String[]) chaveValor.get(posicaoEdicao);
            
            // The delete targets the single quota whose ID_COTA was stored for this row.
            String sql = "DELETE FROM CONTABIL_COTA WHERE ID_COTA = " + idx[0];
            
            // Prints the statement to standard output before it runs.
            System.out.println("SQL para remover previsao: " + sql);
            
            if (acesso.executarSQL(sql)) {
                // The key here and the grid row below are removed only when the DELETE succeeds,
                // so the keys and rows stay in step.
                chaveValor.remove(posicaoEdicao);
                
            } else {
                // On failure the method returns, so the grid row stays and still matches its key
                // in chaveValor.
                Util.erro("Falha ao remover cota.", acesso.getUltimaMensagem());
                return;
            }
            
            // Cancelar edição
            tblPrincipal.editCellAt(-1, -1);
            
            // Remover item
            eddyModel.removeRow(posicaoEdicao);
            
            // The total is recomputed after the row is removed, so the difference label reflects
            // the deletion.
            calcularTotal(Integer.parseInt(((CampoValor) txtDespesa.getSelectedItem()).getId()));
        }
    }
    /**
     * Opens the quota print dialog, passing the database access, the organ and the exercise with
     * fixed values for the remaining arguments, and centres it on this panel.
     */
    private void imprimirCota(){        
        DlgImprimirCota dlg = new DlgImprimirCota(acesso,"0", id_orgao, id_exercicio,"","",1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    /**
     * Builds the widget tree: a title strip in the north, the centre with the expense selector,
     * the month and amount column beside the grid, and the total panel, then the button bar in the
     * south. Listeners are attached here, before the combos receive any item.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        pnlCentro = new JPanel();
        jPanel2 = new JPanel();
        jLabel8 = new JLabel();
        jLabel10 = new JLabel();
        txtPrevisao = new EddyNumericField();
        comboMes = new JComboBox<>();
        jLabel7 = new JLabel();
        txtOrcada = new EddyNumericField();
        scrlPlano = new JScrollPane();
        // tblMain is only a placeholder in scrlPlano, and iniciarTabela replaces it with
        // tblPrincipal.
        tblMain = new JTable();
        jPanel3 = new JPanel();
        txtMarca = new JLabel();
        lblUnidadeAdministrativa = new EddyLinkLabel();
        lblUnidadeAdministrativa1 = new EddyLinkLabel();
        jLabel1 = new JLabel();
        txtTotal = new EddyNumericField();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        txtDespesa = new JComboBox<>();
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
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setForeground(new Color(0, 102, 0));
        jLabel9.setText("Cotas Mensais");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(685, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jPanel2.setBackground(new Color(255, 255, 255));

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setText("Mês:");

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Previsão:");

        // The budget, forecast and total fields are read-only and not focusable. Only
        // preencherGrid and calcularTotal set their values.
        txtPrevisao.setEditable(false);
        txtPrevisao.setDisabledTextColor(new Color(255, 255, 255));
        txtPrevisao.setFocusable(false);
        txtPrevisao.setFont(new Font("Dialog", Font.BOLD, 11));
        txtPrevisao.setName("");

        comboMes.setFont(new Font("Dialog", 1, 11));
        comboMes.setForeground(new Color(0, 0, 153));
        comboMes.setName("ID_PORTARIA");
        // Every selection change reloads the grid, but only after the constructor has set
        // mudando_valor.
        comboMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboMesActionPerformed(evt);
            }
        });

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Orçada:");

        txtOrcada.setEditable(false);
        txtOrcada.setDisabledTextColor(new Color(255, 255, 255));
        txtOrcada.setFocusable(false);
        txtOrcada.setFont(new Font("Dialog", Font.BOLD, 11));
        txtOrcada.setName("");

        scrlPlano.setFont(new Font("Dialog", 0, 11));

        tblMain.setFont(new Font("Dialog", 0, 11));
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel10)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(1, txtPrevisao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(1, txtOrcada, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(1, jLabel8)
                        .add(1, jLabel7)
                        .add(1, comboMes, 0, 125, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtOrcada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtPrevisao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(93, Short.MAX_VALUE))
            .add(2, scrlPlano, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
        );

        jPanel3.setBackground(new Color(255, 255, 255));

        txtMarca.setFont(new Font("Dialog", 0, 11));
        txtMarca.setText("Diferença Orçada e Prevista: 0,00");

        lblUnidadeAdministrativa.setBackground(new Color(255, 255, 255));
        lblUnidadeAdministrativa.setText("Clique aqui para incluir automaticamente as cotas mensais");
        lblUnidadeAdministrativa.setEnabled(false);
        lblUnidadeAdministrativa.setFont(new Font("Dialog", 0, 11));
        lblUnidadeAdministrativa.setName("UNIDADE");

        lblUnidadeAdministrativa1.setBackground(new Color(255, 255, 255));
        lblUnidadeAdministrativa1.setText("Imprimir cotas mensais");
        lblUnidadeAdministrativa1.setFont(new Font("Dialog", 0, 11));
        lblUnidadeAdministrativa1.setName("UNIDADE");
        // Clicking the print link opens the print dialog through imprimirCota.
        lblUnidadeAdministrativa1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblUnidadeAdministrativa1MouseClicked(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("Total:");

        txtTotal.setEditable(false);
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotal.setName("");

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/calendario_24.png")));
        jLabel3.setEnabled(false);

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/img/impressora_24.png")));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel3Layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(2, jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblUnidadeAdministrativa1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblUnidadeAdministrativa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 233, Short.MAX_VALUE)
                .add(txtMarca))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtMarca))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(lblUnidadeAdministrativa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .add(lblUnidadeAdministrativa1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Selecione a Despesa Orçamentária:");

        txtDespesa.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDespesa.setForeground(new Color(255, 0, 0));
        txtDespesa.setName("");
        // Selecting another expense reloads its sub-elements, the grid and the total, once
        // mudando_valor is set.
        txtDespesa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDespesaActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(567, Short.MAX_VALUE))
            .add(txtDespesa, 0, 753, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtDespesa, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('m');
        btnCancelar.setText("F8 - Cancelar");
        // Cancelar and Salvar start disabled, which matches the NAVEGACAO state that iniciarTabela
        // sets right after this method.
        btnCancelar.setEnabled(false);
        btnCancelar.setMaximumSize(new Dimension(90, 25));
        btnCancelar.setMinimumSize(new Dimension(90, 25));
        btnCancelar.setPreferredSize(new Dimension(110, 25));
        btnCancelar.addActionListener(new ActionListener() {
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
            public void actionPerformed(ActionEvent evt) {
                btnInserirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        // Clicking the help label opens the help page of this screen through Util.abrirURL.
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnExcluir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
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
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // The button bar sits below the centre panel, so it stays visible when the grid grows.
        add(pnlBaixo, BorderLayout.SOUTH);
    }//GEN-END:initComponents

    private void lblUnidadeAdministrativa1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblUnidadeAdministrativa1MouseClicked
        imprimirCota();
    }//GEN-LAST:event_lblUnidadeAdministrativa1MouseClicked

    /**
     * mes is derived from the selected index, so it stays equal to the id of the selected month
     * item, which the grid and total queries read.
     */
    private void comboMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comboMesActionPerformed
        if (mudando_valor && comboMes.getSelectedItem() != null) {
            mes = comboMes.getSelectedIndex() + 1;
            // The grid is reloaded before the total, because preencherGrid sets vlPrevisao, which
            // calcularTotal compares with the quota sum.
            preencherGrid();
            calcularTotal(Integer.parseInt(((CampoValor) txtDespesa.getSelectedItem()).getId()));
        }
        
    }//GEN-LAST:event_comboMesActionPerformed

    /**
     * The sub-elements are reloaded first, so comboSub matches the newly selected ficha before the
     * grid shows its quotas.
     */
    private void txtDespesaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDespesaActionPerformed
        if (mudando_valor && txtDespesa.getSelectedItem() != null) {
            preencherSubElemento(((CampoValor) txtDespesa.getSelectedItem()).getId());
            preencherGrid();
            calcularTotal(Integer.parseInt(((CampoValor) txtDespesa.getSelectedItem()).getId()));
        }
        
    }//GEN-LAST:event_txtDespesaActionPerformed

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

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        // The link opens the help page of this screen in the browser through Util.abrirURL.
        Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cota Mensal de Subelemento");
    }//GEN-LAST:event_labAjuda1MouseClicked
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAlterar;
    private JButton btnCancelar;
    private JButton btnExcluir;
    private JButton btnFechar;
    private JButton btnInserir;
    private JButton btnSalvar;
    /**
     * Holds twelve CampoValor items whose ids are "1" to "12", and the queries concatenate the
     * selected id directly.
     */
    private JComboBox comboMes;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator7;
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblUnidadeAdministrativa;
    public EddyLinkLabel lblUnidadeAdministrativa1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    /**
     * Holds one CampoValor per expense record, and its id is the numeric ficha that every query
     * and insert uses.
     */
    private JComboBox txtDespesa;
    /**
     * Shows the difference between the month's forecast and its quota total, red when they differ
     * and blue when they are equal.
     */
    private JLabel txtMarca;
    private EddyNumericField txtOrcada;
    private EddyNumericField txtPrevisao;
    /**
     * Shows the sum of all quotas of the selected ficha in the selected month, across all
     * sub-elements.
     */
    private EddyNumericField txtTotal;
    // End of variables declaration//GEN-END:variables
}
