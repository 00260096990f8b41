/*
 * Shows and edits a supplier's CNAE links in a grid of subclass code, description and principal
 * flag, held in an EddyTableModel, with keyValCnae kept in step row by row to hold each row's
 * database key. The grid is always in one of three states (navigation, insertion, alteration), set
 * through alterarStatusCnae, which also enables or disables the five icon labels. Grid keys and
 * label clicks drive inserirCnae, alterarCnae, salvarCnae, cancelarCnae and removerCnae; saving or
 * removing one row writes FORNECEDOR_CNAE at once through the Acesso connection. salvar and
 * salvarAtualizarCnae instead write the whole grid through a caller-supplied connection.
 * setId_fornecedor rebuilds the table and loads it from the database, and the activities set from
 * outside prefill new rows.
 */
package comum.cadastro.fornecedor;

import comum.cadastro.fornecedor.ConsultaCnjp.Atividade;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Painel de cadastro dos CNAE de um fornecedor.
 */
public class FornecedorCnae extends JPanel {

   /**
    * Database access used for every query in this panel; the constructor sets it before
    * iniciarTabelaCNAE, because building the table already queries the CNAE list.
    */
   private Acesso acesso;

   /**
    * Organ code, quoted into every FORNECEDOR_CNAE filter, insert and delete issued here.
    */
   private String id_orgao;

   /**
    * Stays null until setId_fornecedor; while null, salvar writes nothing and iniciarTabelaCNAE
    * opens a blank insertion row.
    */
   private Integer id_fornecedor;

   /**
    * Number of rows loaded from the database by preencherGridCNAE, then raised by one per saved
    * insertion and lowered by one per removal; limpar resets it to zero.
    */
   private int qtdCnae;

   /**
    * Secondary activities that inserirCnae adds as non-principal rows when their codes are not yet
    * in the grid; may be set to null, which skips that prefill.
    */
   private List<Atividade> atividadeSecundaria = new ArrayList<Atividade>();

   /**
    * Main activity that inserirCnae writes into the new row, marked principal, unless its code is
    * already in the grid.
    */
   private Atividade atividadePrincipal;

   Integer getId_fornecedor() {
      return this.id_fornecedor;
   }

   public int getQtdCnae() {
      return qtdCnae;
   }

   /**
    * Builds a new JTable and model, then loads the rows; any exception is shown through Util.erro
    * and not rethrown. With a supplier set, iniciarTabelaCNAE opens no row, but preencherGridCNAE
    * opens one when nothing was loaded.
    */
   void setId_fornecedor(Integer id_fornecedor) {
      this.id_fornecedor = id_fornecedor;
      try {
         iniciarTabelaCNAE();
         preencherGridCNAE();
      } catch (Exception ex) {
         Util.erro("Falha ao preencher CNAE.", ex);
      }
   }

   /**
    * Empties the grid and forgets the supplier; the state field and keyValCnae are left as they
    * are.
    */
   public void limpar() {
      tblCnae.removeAll();
      eddyModelCnae.clearRows();
      this.id_fornecedor = null;
      this.qtdCnae = 0;
   }
   /**
    * SQL do Grid do CNAE
    */
   private String gridCnae_sql = "SELECT Q.SUB_CLASSE, Q.SUB_CLASSE_DESCRICAO, FQ.PRINCIPAL, FQ.ID_CNAE, FQ.ID_ORGAO, FQ.ID_FORNECEDOR\n"
         + "from FORNECEDOR_CNAE FQ\n"
         + "INNER JOIN CNAE Q ON Q.ID_CNAE = FQ.ID_CNAE";

   /**
    * Vetor com os campos que compõe a chave primária da tabela CNAE
    */
   private String[] keyCnae = { "ID_ORGAO", "ID_FORNECEDOR",
         "ID_CNAE" };

   /**
    * Modelo de tabela do grid do CNAE
    */
   private EddyTableModel eddyModelCnae;

   /**
    * Tabela do grid do CNAE
    */
   private JTable tblCnae;

   /**
    * Valor das chaves do CNAE
    */
   private Vector keyValCnae = new Vector();

   /**
    * Editor para digitar a subclasse do CNAE
    */
   private final EddyFormattedTextField editorSubclasseCnae = new EddyFormattedTextField();

   /**
    * Editor para selecionar o CNAE
    */
   private final JComboBox editorDescricaoCnae = new JComboBox();

   /**
    * Editor para informar se o CNAE é principal
    */
   private final JCheckBox chkCNAE = new JCheckBox();

   /**
    * Linha para edição do CNAE
    */
   private int posicaoEdicaoCnae = -1;

   /**
    * Status da edição do CNAE
    */
   enum StatusGrid {
      /**
       * INSERCAO marks a new unsaved row, ALTERACAO an existing row being edited whose old data
       * sits in linhaAntigaCnae, and NAVEGACAO means no row is in edit.
       */
      INSERCAO, ALTERACAO, NAVEGACAO
   };

   /**
    * Null until the first alterarStatusCnae call in iniciarTabelaCNAE; afterwards only
    * alterarStatusCnae and preencherGridCNAE change it.
    */
   private StatusGrid statusGridCnae;

   /**
    * Linha de dados antigos do CNAE
    */
   private EddyTableModel.Row linhaAntigaCnae;

   private boolean insercaoBaseReceita = false;

   /**
    * Inicializa a tabela do CNAE
    */
   private void iniciarTabelaCNAE() {
      // Resets the state before the new table exists, so an edit left on a discarded model does
      // not carry into the trailing inserirCnae call.
      alterarStatusCnae(StatusGrid.NAVEGACAO);

      // Editor do grid do CNAE
      tblCnae = new JTable();
      tblCnae.setFont(new java.awt.Font("Dialog", 0, 13));
      tblCnae.setRowHeight(25);
      // With automatic resizing off, the widths in tamanhoColunas are kept and the scroll pane
      // scrolls sideways instead of squeezing the columns.
      tblCnae.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scrlCnae.setViewportView(tblCnae);

      // Modelo do grid do CNAE
      eddyModelCnae = new EddyTableModel();
      // Column indexes are fixed throughout the class: 0 holds the subclass text, 1 a CampoValor
      // whose id is ID_CNAE, and 2 the principal flag as Boolean.
      EddyTableModel.Column c = new EddyTableModel.Column();
      c.setColumn("SubClasse");
      c.setAlign(SwingConstants.LEFT);
      c.setDataType(Types.VARCHAR);
      eddyModelCnae.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("Descricao");
      c.setAlign(SwingConstants.LEFT);
      c.setDataType(Types.VARCHAR);
      eddyModelCnae.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("CNAE Principal");
      c.setAlign(SwingConstants.CENTER);
      c.setDataType(Types.BOOLEAN);
      eddyModelCnae.addColumn(c);

      tblCnae.setModel(eddyModelCnae);
      // One width per column; the loop below indexes this array by column, so its length must
      // match the three columns of the model.
      int[] tamanhoColunas = { 150, 520, 100, };
      for (int i = 0; i < tblCnae.getColumnModel().getColumnCount(); i++) {
         tblCnae.getColumnModel().getColumn(i)
               .setCellRenderer(new EddyTableCellRenderer());
         tblCnae.getColumnModel().getColumn(i)
               .setPreferredWidth(tamanhoColunas[i]);
      }
      // Column 0 edits through the masked field, column 1 through the combo filled by
      // preencherComboCNAE, and column 2 through a checkbox; the Boolean renderer replaces the
      // generic renderer on column 2 so it draws a checkbox.
      tblCnae.getColumnModel().getColumn(0)
            .setCellEditor(new DefaultCellEditor(editorSubclasseCnae));
      tblCnae.getColumnModel().getColumn(1)
            .setCellEditor(new DefaultCellEditor(editorDescricaoCnae));
      tblCnae.getColumnModel().getColumn(2)
            .setCellRenderer(tblCnae.getDefaultRenderer(Boolean.class));
      tblCnae.getColumnModel().getColumn(2)
      .setCellEditor(new DefaultCellEditor(chkCNAE));
      editorDescricaoCnae.setFont(tblCnae.getFont());
      editorSubclasseCnae.setFont(tblCnae.getFont());
      // Each # takes one digit, so seven digits such as 1234567 show as 12.34-5-67;
      // Util.desmascarar turns the text back into digits.
      editorSubclasseCnae.setMask("##.##-#-##");

      // Loads the whole CNAE list into the description combo once for each table build.
      preencherComboCNAE();

      tblCnae.addKeyListener(new KeyAdapter() {
         @Override
         public void keyPressed(KeyEvent e) {
            teclaPressionadaCNAE(e);
         }
      });
      
      // On TAB in the code editor, the typed code is looked up in CNAE and its description is
      // written into column 1 of the selected row, so typing a code also fills the description.
      editorSubclasseCnae.addKeyListener(new KeyAdapter() {
         @Override
         public void keyPressed(KeyEvent e){
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
               String subClasse = Util.desmascarar(editorSubclasseCnae.getMask(), editorSubclasseCnae.getText());
               String sql = "SELECT ID_CNAE, SUB_CLASSE_DESCRICAO\n" +
                     "FROM CNAE\n" +
                     "WHERE SUB_CLASSE = " +
                     subClasse;
               
               Vector matriz = new Vector();
               // Only an all-digit code is queried, since it is placed unquoted as a number in the
               // WHERE clause; otherwise matriz stays empty.
               if (somenteDigitos(subClasse)) {
                  acesso.getMatrizPura(sql, matriz);
               }
               
               // With no match, cv stays null and column 1 is cleared; with several matches the
               // last row read wins.
               CampoValor cv = null;
               if(matriz != null){
               for (int i = 0; i < matriz.size(); i++) {
                  Object lin[] = (Object[]) matriz.get(i);
                  
                   cv = new CampoValor(lin[1].toString(), lin[0].toString());
               }
               eddyModelCnae.setValueAt(cv, tblCnae.getSelectedRow(), 1);
               eddyModelCnae.fireTableCellUpdated(tblCnae.getSelectedRow(), 1);
               }
            }
         }
      });
      

      // Only the constructor path reaches here with no supplier, so a new supplier's grid opens
      // ready for a first entry.
      if (id_fornecedor == null) {
         inserirCnae();
      }
   }

   /**
    * Construtor padrão do CNAE
    */
   public FornecedorCnae(Acesso acesso, String id_orgao, boolean consulta) {
      // Creates the labels and scroll pane first, because iniciarTabelaCNAE sets the labels'
      // enabled state and the scroll pane's viewport.
      initComponents ();
      
      this.acesso = acesso;
      this.id_orgao = id_orgao;
      this.qtdCnae = 0;

      iniciarTabelaCNAE();
   }

   /**
    * Preenche o editor do CNAE
    */
   private void preencherComboCNAE() {
      // Clearing first keeps repeated table builds from adding the list twice; each item carries
      // the description as text and ID_CNAE as id.
      editorDescricaoCnae.removeAllItems();

      String sql = "SELECT ID_CNAE, SUB_CLASSE_DESCRICAO\n" +
            "FROM CNAE";

      Vector matriz = new Vector();
      acesso.getMatrizPura(sql, matriz);
      for (int i = 0; i < matriz.size(); i++) {
         Object lin[] = (Object[]) matriz.get(i);
         editorDescricaoCnae.addItem(new CampoValor(lin[1].toString(), lin[0].toString()));
      }
   }

   /**
    * Preenche o grid do CNAE
    */
   public void preencherGridCNAE() {
      // Reloads the rows of this supplier and organ, with PRINCIPAL DESC placing 'S' rows before
      // 'N' rows, and leaves the grid in navigation with no edit row.
      eddyModelCnae.clearRows();
      statusGridCnae = StatusGrid.NAVEGACAO;
      posicaoEdicaoCnae = -1;

      String sql = gridCnae_sql
            + "\nwhere ID_ORGAO = " + Util.quotarStr(id_orgao) +
            " AND ID_FORNECEDOR = " + id_fornecedor +
            " ORDER BY PRINCIPAL DESC";

      // This first run only gives the row count; preencherTabela runs the same query again to fill
      // the grid.
      Vector qry = acesso.getVector(sql);

      if (qry.size() > 0) {
         // The key vector is rebuilt only when rows came back, so it stays parallel to the rows
         // preencherTabela adds.
         keyValCnae = new Vector();
         preencherTabela(sql);
      }
      qtdCnae = qry.size();
      // Codes come from the database unmasked and are masked only after the grid is filled.
      aposPreencherCNAE();
      // A supplier with no CNAE gets a blank insertion row, so the grid is never empty after
      // loading.
      if (eddyModelCnae.getRowCount() == 0) {
         inserirCnae();
      }
   }

   /**
    * Inserts each grid row whose code resolves to a CNAE id and is not yet linked, using the given
    * connection and idFornecedor; the duplicate check in jaCadastrado filters by the id_fornecedor
    * field instead.
    */
   public void salvarAtualizarCnae(int idFornecedor, EddyConnection c)
         throws SQLException {

      // Reading row 0 requires at least one row; when the first row has no code, no row is written
      // at all.
      if (eddyModelCnae.getValueAt(0, 0) != null) {
         for (int i = 0; i < eddyModelCnae.getRowCount(); i++) {
            Statement s = c.createEddyStatement();
            String sql = null;
            if (eddyModelCnae.getValueAt(i, 0) != null
                  && !Util.extrairStr(eddyModelCnae.getValueAt(i, 0)).equals(
                        "")) {
               // buscaIdCnae turns the masked code into ID_CNAE and gives 0 when none is found;
               // the check below skips rows with 0.
               int idCnae = buscaIdCnae(Util.extrairStr(eddyModelCnae
                     .getValueAt(i, 0)));
               // A row counts as principal only when its cell holds Boolean true; null or any
               // other value gives 'N'.
               boolean cnaePrincipal = (tblCnae.getValueAt(i, 2) == null ? false
                     : tblCnae.getValueAt(i, 2).equals(true));

               if (!jaCadastrado(Integer.toString(idCnae)) && idCnae > 0) {

                  // On SQL Server the IDENTITY_INSERT switches run through the Acesso connection
                  // around each insert, while the insert itself runs on c.
                  if (acesso.isSqlServer())
                     acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR OFF", false);
                  if (acesso.isSqlServer())
                     acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR_CNAE ON", false);

                  // PRINCIPAL is stored as 'S' or 'N', the same values preencherTabela reads back.
                  sql = "INSERT INTO FORNECEDOR_CNAE (ID_CNAE, ID_FORNECEDOR, ID_ORGAO, PRINCIPAL) VALUES ("
                        + idCnae
                        + ", "
                        + idFornecedor
                        + ", "
                        + Util.quotarStr(id_orgao)
                        + ", "
                        + (cnaePrincipal ? "'S'" : "'N'") + ")";
                  System.out.println("SQL para inserir: " + sql);
                  s.executeUpdate(sql);

                  if (acesso.isSqlServer())
                     acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR_CNAE OFF", false);
                  if (acesso.isSqlServer())
                     acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR ON", false);
               }
            }
         }
      }
   }

   private int buscaIdCnae(String cnae) {
      // Strips the mask, so 12.34-5-67 becomes 1234567. Returns 0 for the literal all-zero code,
      // for text with non-digits, or when CNAE has no such subclass; when found, the query runs
      // twice, the first run only to test for null.
      String idCnae = cnae.replace(".", "").replace("-", "");
      if (!idCnae.equals("0000000") && somenteDigitos(idCnae)) {
         String sql = "SELECT ID_CNAE\n" +
               "FROM CNAE\n" +
               "WHERE SUB_CLASSE = " + idCnae;
         return (acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql) == null ? 0
               : acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql));
      } else {
         return 0;
      }
   }

   /**
    * Preenche o grid do CNAE
    * 
    * @param sql
    *           SQL para preencher o grid
    */
   private void preencherTabela(String sql) {
System.out.println(sql);
      // Result columns follow gridCnae_sql: 0 SUB_CLASSE, 1 description, 2 PRINCIPAL, 3 ID_CNAE, 4
      // ID_ORGAO, 5 ID_FORNECEDOR.
      Vector vct = acesso.getVector(sql);

      for (int i = 0; i < vct.size(); i++) {
         Object[] lin = (Object[]) vct.get(i);
         // Writing at index i relies on preencherGridCNAE having cleared the model, so the row
         // just added is row i.
         eddyModelCnae.addRow();
         eddyModelCnae.setValueAt(lin[0], i, 0);

         eddyModelCnae.setValueAt(new CampoValor(lin[1].toString(),
               lin[3].toString()), i, 1);

         // Only 'S' gives true; null or 'N' leaves the checkbox clear.
         eddyModelCnae.setValueAt(lin[2] == null ? false : lin[2].equals("S"),
               i, 2);

         // Entry i belongs to grid row i; index 2 holds ID_CNAE, the only index read by the update
         // and delete code.
         keyValCnae.add(new String[] { lin[5].toString(), lin[4].toString(),
               lin[3].toString() });

      }
      eddyModelCnae.fireTableDataChanged();
   }

   /**
    * Executa os comandos que alteram a informação apresentada, somente após ter
    * carregado a tabela
    */
   private void aposPreencherCNAE() {
      // A code read as six characters gets a leading zero before masking, so 123456 becomes
      // 0123456 and shows as 01.23-4-56; codes typed later are not reformatted here.
      for (int i = 0; i < eddyModelCnae.getRowCount(); i++) {
         String val = Util.extrairStr(eddyModelCnae.getCellAt(i, 0).getData());
         if(val.length() == 6) val = "0" + val;
         val = Util.mascarar("##.##-#-##", val);
         eddyModelCnae.setValueAt(val, i, 0);
      }
      eddyModelCnae.fireTableDataChanged();
   }

   /**
    * Define o comportamento da tecla pressionada na grid de cnae
    * 
    * @param evt
    *           Evento de tecla pressionada
    */
   private void teclaPressionadaCNAE(KeyEvent evt) {
      // Branches are tested in order and at most one runs: DOWN on the last row while navigating
      // opens a new row; UP or DOWN from the edited row saves it; ESC cancels an edit; DELETE
      // removes the selected row; any other non-moving key while navigating starts editing the
      // selected row.
      if ((evt.getKeyCode() == KeyEvent.VK_DOWN && (eddyModelCnae.getRowCount() == (tblCnae
            .getSelectedRow() + 1)) && (statusGridCnae == StatusGrid.NAVEGACAO))) {
         inserirCnae();
      } else if (((evt.getKeyCode() == KeyEvent.VK_DOWN) || (evt.getKeyCode() == KeyEvent.VK_UP))
            && ((statusGridCnae == StatusGrid.INSERCAO) || (statusGridCnae == StatusGrid.ALTERACAO))
            && (posicaoEdicaoCnae == tblCnae.getSelectedRow())) {
         salvarCnae();
      } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE
            && statusGridCnae != StatusGrid.NAVEGACAO) {
         cancelarCnae();
      }else if (statusGridCnae == StatusGrid.NAVEGACAO
                && (evt.getKeyCode() == KeyEvent.VK_DELETE)
                && eddyModelCnae.getRowCount() > 0) {
         removerCnae();
      } else if (statusGridCnae == StatusGrid.NAVEGACAO
            && eddyModelCnae.getRowCount() > 0
            && (evt.getKeyCode() != KeyEvent.VK_TAB
            && evt.getKeyCode() != KeyEvent.VK_UP
            && evt.getKeyCode() != KeyEvent.VK_DOWN
            && evt.getKeyCode() != KeyEvent.VK_ESCAPE
            && evt.getKeyCode() != KeyEvent.VK_LEFT && evt.getKeyCode() != KeyEvent.VK_RIGHT)) {
         // Reached when typing in a row while navigating, so typing into a saved row switches the
         // grid to alteration before the edit lands.
         alterarCnae();
      } 
      
      
      // Runs after the branches above while a row is being inserted or edited. TAB copies the subclass of the combo's
      // selected item into column 0 of the selected row. It assumes the combo has a selection.
      if (evt.getKeyCode() == KeyEvent.VK_TAB && statusGridCnae != StatusGrid.NAVEGACAO) {
         // Uses the ID of the combo's CampoValor. When the query finds nothing, column 0 gets an
         // empty string, and salvarCnae then refuses the row with "Digite um CNAE!".
         String sql = "SELECT SUB_CLASSE\n" +
               "FROM CNAE\n" +
               "WHERE ID_CNAE = " +
               ((CampoValor)editorDescricaoCnae.getSelectedItem()).getId();
         
         Vector matriz = new Vector();
         acesso.getMatrizPura(sql, matriz);
         String sub_classe = "";
         if(matriz != null){
         for (int i = 0; i < matriz.size(); i++) {
            Object lin[] = (Object[]) matriz.get(i);
            sub_classe = lin[0].toString();
         }
         eddyModelCnae.setValueAt(sub_classe, tblCnae.getSelectedRow(), 0);
         eddyModelCnae.fireTableCellUpdated(tblCnae.getSelectedRow(), 0);
         }
      }
   }

   /**
    * Insere um CNAE
    */
   public void inserirCnae() {
      // A pending edit is discarded first: an unsaved new row is removed and an altered row is
      // restored from its snapshot.
      if (statusGridCnae != StatusGrid.NAVEGACAO) {
         cancelarCnae();
      }
      // The new row goes at the end, and posicaoEdicaoCnae points to it until a prefill moves it.
      EddyTableModel.Row row = eddyModelCnae.addRow();
      posicaoEdicaoCnae = eddyModelCnae.getRowCount() - 1;
      eddyModelCnae.fireTableRowsInserted(posicaoEdicaoCnae,
            posicaoEdicaoCnae);

      row.setRowEditable(true);
      // CorInsercao marks the row as unsaved until salvarCnae or cancelarCnae resets its colors.
      row.setRowForeground(CorTabela.CorInsercao);
      tblCnae.setRowSelectionInterval(posicaoEdicaoCnae,
            posicaoEdicaoCnae);
      tblCnae.setEditingRow(posicaoEdicaoCnae);

      alterarStatusCnae(StatusGrid.INSERCAO);
      // The table requests focus last, so key presses reach teclaPressionadaCNAE instead of the
      // combo.
      editorDescricaoCnae.requestFocus();
      tblCnae.requestFocus();
      
      // Prefills the new row with the main activity from the CNPJ lookup, unless a row with the
      // same code, ignoring dots and hyphens, is already in the grid. During a prefill
      // posicaoEdicaoCnae moves one row further; if it ends past the last row it returns to the new row.
      int linhaInserida = posicaoEdicaoCnae;
      if (atividadePrincipal != null) {
         boolean achou = false;
         // The scan also covers the blank new row, whose empty code matches an activity with a
         // null or empty code, so such an activity is never added.
         for (int i = 0; i < eddyModelCnae.getRowCount(); i++) {
            String cnae1 = eddyModelCnae.getValueAt(i, 0) == null ? "" : eddyModelCnae.getValueAt(i, 0).toString();
            String cnae2 = atividadePrincipal.getCodInterno() == null ? "" : atividadePrincipal.getCodInterno();
            if (cnae1.replace(".", "").replace("-", "").equals(cnae2.replace(".", "").replace("-", "")))
            {
               achou = true;
               break;
            }
         }
         if (!achou)
         {
            // Fills the new blank row as principal; buscaIdCnaeEddy gives "0" as id when the code
            // is not in CNAE.
            eddyModelCnae.setValueAt(atividadePrincipal.getCodInterno(), posicaoEdicaoCnae, 0);
            String idCnaeEddy = buscaIdCnaeEddy(atividadePrincipal.getCodInterno());
            CampoValor cv = new CampoValor(atividadePrincipal.getText(), idCnaeEddy);
            eddyModelCnae.setValueAt(cv, posicaoEdicaoCnae, 1);
            eddyModelCnae.setValueAt(true, posicaoEdicaoCnae, 2);
            posicaoEdicaoCnae += 1;
         }
      }
      
      if (atividadeSecundaria != null) {
         for (Atividade a : atividadeSecundaria) {
            boolean achou = false;
            for (int i = 0; i < eddyModelCnae.getRowCount(); i++) {
               String cnae1 = eddyModelCnae.getValueAt(i, 0) == null ? "" : eddyModelCnae.getValueAt(i, 0).toString();
               String cnae2 = a.getCodInterno() == null ? "" : a.getCodInterno();
               if (cnae1.replace(".", "").replace("-", "").equals(cnae2.replace(".", "").replace("-", "")))
               {
                  achou = true;
                  break;
               }
            }
            if (!achou)
            {
               // Each new secondary gets a fresh row and is written at posicaoEdicaoCnae. Trace:
               // saved rows 0 and 1, new row 2 filled by the principal, pointer 3; a secondary
               // adds row 3, fills it, pointer 4.
               row = eddyModelCnae.addRow();
               eddyModelCnae.setValueAt(a.getCodInterno(), posicaoEdicaoCnae, 0);
               String idCnaeEddy = buscaIdCnaeEddy(a.getCodInterno());
               CampoValor cv = new CampoValor(a.getText(), idCnaeEddy);
               eddyModelCnae.setValueAt(cv, posicaoEdicaoCnae, 1);
               eddyModelCnae.setValueAt(false, posicaoEdicaoCnae, 2);
               posicaoEdicaoCnae += 1;
            }
         }
      }
      if (posicaoEdicaoCnae >= eddyModelCnae.getRowCount()) {
         posicaoEdicaoCnae = linhaInserida;
      }
   }
   
   /**
    * False for null or empty text, true only when every character is an ASCII digit; guards the
    * queries that put a code unquoted into SQL.
    */
   private static boolean somenteDigitos(String valor) {
      if (valor == null || valor.length() == 0) {
         return false;
      }
      for (int i = 0; i < valor.length(); i++) {
         char ch = valor.charAt(i);
         if (ch < '0' || ch > '9') {
            return false;
         }
      }
      return true;
   }

   private String buscaIdCnaeEddy(String cnae) {
      // Same lookup as buscaIdCnae but returns the id as text, "0" when missing, for use as a
      // CampoValor id; cnae must not be null, since replace is called on it directly.
      String idCnae = cnae.replace(".", "").replace("-", "");
      if (!idCnae.equals("0000000") && somenteDigitos(idCnae)) {
         String sql = "SELECT ID_CNAE\n" +
               "FROM CNAE\n" +
               "WHERE SUB_CLASSE = " + idCnae;
         return (acesso.getPrimeiroValorStr(acesso.getEddyConexao(), sql) == null ? "0"
               : acesso.getPrimeiroValorStr(acesso.getEddyConexao(), sql));
      } else {
         return "0";
      }
   }

   /**
    * Salva os dados na tabela do CNAE
    * 
    * @param c
    *           Conexao com o banco
    * @throws SQLException
    *            Erros de sql
    */
   public void salvar(EddyConnection c) throws SQLException {

      // Without a supplier id nothing is written; otherwise every link of the supplier and organ
      // is deleted, and each grid row with a description is inserted again.
      if (id_fornecedor == null) {
         return;
      }
      // The cast requires the grid's EddyTableModel to be a DefaultTableModel.
      DefaultTableModel mdl = (DefaultTableModel) tblCnae.getModel();
      String sql = null;
      Statement s = c.createEddyStatement();
      try {
         // deletar os CNAE existentes para este fornecedor
         sql = "DELETE FROM FORNECEDOR_CNAE WHERE ID_FORNECEDOR = " + id_fornecedor + " and ID_ORGAO = "
               + Util.quotarStr(id_orgao);
         s.executeUpdate(sql);

         if (acesso.isSqlServer())
            acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR OFF", false);
         if (acesso.isSqlServer())
            acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR_CNAE ON", false);

         String idCnae = "";
         boolean cnaePrincipal = false;

         // inserir os CNAE ainda não cadastrados para este fornecedor
         for (int i = 0; i < mdl.getRowCount(); i++) {
            if (mdl.getValueAt(i, 1) != null && mdl.getValueAt(i, 1) != "") {

               // Column 1 must hold a CampoValor; its id becomes ID_CNAE in the insert.
               idCnae = ((CampoValor) tblCnae.getValueAt(i, 1)).getId();
               cnaePrincipal = (tblCnae.getValueAt(i, 2) == null ? false
                     : tblCnae.getValueAt(i, 2).equals(true));

               // Skips an id already linked to the supplier, as seen through the Acesso
               // connection.
               if (!jaCadastrado(idCnae)) {
                  sql = "insert into FORNECEDOR_CNAE (ID_FORNECEDOR, ID_ORGAO, ID_CNAE, PRINCIPAL) values ("
                        + id_fornecedor + ", " + Util.quotarStr(id_orgao) + ", " + idCnae + ", "
                        + (cnaePrincipal ? "'S'" : "'N'") + ")";
                  s.executeUpdate(sql);
               }
            }
         }

         // If any insert throws, these resets are skipped, though the finally block still closes
         // the statement.
         if (acesso.isSqlServer())
            acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR_CNAE OFF", false);
         if (acesso.isSqlServer())
            acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR ON", false);

      } finally {
         s.close(); // libera recursos do JDBC
      }
   }

   /**
    * Salva o CNAE da linha em edição
    */
   private void salvarCnae() {

      // encerra a edição da célula atual, se houver
      try {
         // Commits the value still in an open cell editor to the model before checking it; when no
         // editor is active, getCellEditor returns null and the resulting exception is ignored.
         tblCnae.getCellEditor().stopCellEditing();
      } catch (Exception ex) {
      }

      // The checks run in order: a combo selection, a non-empty code in column 0, and no other
      // principal row when this row is checked.
      if (editorDescricaoCnae.getSelectedIndex() == -1) {
         Util.mensagemAlerta("Selecione um CNAE!");
         return;
      }

      if (Util.extrairStr(eddyModelCnae.getValueAt(posicaoEdicaoCnae, 0))
            .equals("")) {
         Util.mensagemAlerta("Digite um CNAE!");
         return;
      }

      if (Util.extrairStr(eddyModelCnae.getValueAt(posicaoEdicaoCnae, 2)).equals("true")
            && verificaCNAEPrincipal() == false) {
         Util.mensagemAlerta("O fornecedor já possui um CNAE Principal!");
         return;
      }

      String sql = null;

      // Column 1 of the edited row must hold a CampoValor, whose id is the ID_CNAE written below.
      String idCnae = ((CampoValor) tblCnae.getValueAt(posicaoEdicaoCnae, 1)).getId();
      boolean cnaePrincipal = (tblCnae.getValueAt(posicaoEdicaoCnae, 2) == null ? false
            : tblCnae.getValueAt(posicaoEdicaoCnae, 2).equals(true));

      if (acesso.isSqlServer())
         acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR_CNAE ON", false);

      if (statusGridCnae == StatusGrid.INSERCAO) {
         if (jaCadastrado(idCnae)) {
            Util.mensagemAlerta("CNAE já cadastrado para esse fornecedor!");
            return;
         } else {
            sql = "INSERT INTO FORNECEDOR_CNAE (ID_CNAE, ID_FORNECEDOR, ID_ORGAO, PRINCIPAL) VALUES ("
                  + idCnae + ", "
                  + id_fornecedor + ", " + Util.quotarStr(id_orgao) + ", "
                  + (cnaePrincipal ? "'S'" : "'N'") + ")";

            System.out.println("SQL para inserir: " + sql);
            qtdCnae++;
            // Only position 2 of the new key is filled, with the CNAE ID. The slot is inserted at
            // the row index to keep keyValCnae parallel to the grid.
            String[] chave = new String[keyCnae.length];
            chave[2] = idCnae + "";
            keyValCnae.add(posicaoEdicaoCnae, chave);
         }
      } else if (statusGridCnae == StatusGrid.ALTERACAO) {
         // The stored key gives the row's old ID_CNAE; the two-argument jaCadastrado returns false
         // when the id is unchanged, so re-saving a row with the same CNAE passes.
         String[] chave = (String[]) keyValCnae.get(posicaoEdicaoCnae);
         if (jaCadastrado(idCnae, chave[2])) {
            Util.mensagemAlerta("CNAE já cadastrado para esse fornecedor!");
            return;
         } else {
            // On SQL Server only PRINCIPAL changes, filtered by chave[2]. Elsewhere ID_CNAE is
            // also rewritten, filtered by chave[2].
            if (acesso.isSqlServer()) {
               sql = "update FORNECEDOR_CNAE SET \n" +
                     "PRINCIPAL = " + (cnaePrincipal ? "'S'" : "'N'") +
                     "\nWHERE ID_FORNECEDOR = " + id_fornecedor +
                     "\nAND ID_ORGAO = " + Util.quotarStr(id_orgao) +
                     "\nAND ID_CNAE = " + chave[2];
            } else {
               sql = "update FORNECEDOR_CNAE SET ID_CNAE = "

                     + idCnae
                     + ",\n"
                     + "PRINCIPAL = " + (cnaePrincipal ? "'S'" : "'N'")
                     + "\nWHERE ID_FORNECEDOR = " + id_fornecedor
                     + "\nAND ID_ORGAO = " + Util.quotarStr(id_orgao)
                     + "\nAND ID_CNAE = " + chave[2];
               // The key follows the new ID_CNAE only where the update rewrites it, so later
               // updates and deletes still match the database row.
               chave[2] = idCnae;
            }
            keyValCnae.set(posicaoEdicaoCnae, chave);
            System.out.println("SQL para alterar: " + sql);
         }
      }

      // Runs on the Acesso connection; on failure the last message of the access layer is shown,
      // and the row still leaves edit mode below.
      try{
         acesso.getEddyConexao().createEddyStatement().execute(sql);
         
      }catch(SQLException ex){
         Util.erro("Falha ao salvar CNAE!", acesso.getUltimaMensagem());
      }
      
      if (acesso.isSqlServer())
         acesso.executarSQLDireto("SET IDENTITY_INSERT FORNECEDOR_CNAE OFF", false);

      // Ends the edit: the row stops being editable, loses its state color, and the grid returns
      // to navigation.
      EddyTableModel.Row row = eddyModelCnae
            .getRow(posicaoEdicaoCnae);
      row.setRowEditable(false);
      row.setRowBackground(null);
      row.setRowForeground(null);
      eddyModelCnae.fireTableRowsUpdated(
            posicaoEdicaoCnae, posicaoEdicaoCnae);
      alterarStatusCnae(StatusGrid.NAVEGACAO);
   }

   /**
    * Verifica se existe mais de um CNAE marcado como principal
    * @return true se for o unico CNAE principal e false se houver mais de um
    */
   public boolean verificaCNAEPrincipal() {
      // The edited row is left out of the check, so re-saving the principal row itself passes; in
      // navigation no row is left out. Example: row 0 principal and row 2 checked while editing it
      // gives false; editing row 0 gives true.
      int posicao;
      if (StatusGrid.NAVEGACAO == statusGridCnae)
         posicao = -1;
      else
         posicao = posicaoEdicaoCnae;
      
      for (int i = 0; i < tblCnae.getRowCount() ; i++) {
         if ((tblCnae.getValueAt(i, 2) != null))
            if (tblCnae.getValueAt(i, 2).equals(true) && i != posicao)
               return false;
      }
      return true;
   }

   /**
    * Coloca a linha selecionada do grid CNAE em edição
    */
   private void alterarCnae() {
      // The selected row becomes the edit row; its cell data is copied into linhaAntigaCnae so
      // cancelarCnae can put it back.
      if (tblCnae.getSelectedRow() != -1) {
         EddyTableModel.Row row = eddyModelCnae
               .getRow(posicaoEdicaoCnae = tblCnae.getSelectedRow());
         linhaAntigaCnae = new EddyTableModel.Row(row.getCellCount());
         for (int i = 0; i < row.getCellCount(); i++) {
            linhaAntigaCnae.setCellData(i, row.getCell(i).getData());
         }
         row.setRowEditable(true);
         // CorAlteracao marks the row as edited until it is saved or cancelled.
         row.setRowForeground(CorTabela.CorAlteracao);

         tblCnae.setEditingRow(posicaoEdicaoCnae);
         alterarStatusCnae(StatusGrid.ALTERACAO);
         tblCnae.requestFocus();
      } else {
         JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção",
               JOptionPane.WARNING_MESSAGE);
      }
   }

   /**
    * Cancela a linha em edição do CNAE
    */
   private void cancelarCnae() {
      // With no rows there is nothing to cancel, and posicaoEdicaoCnae may point past the model.
      if (eddyModelCnae.getRowCount() == 0) {
         return;
      }
      // JTable.editCellAt first stops any active editor; the invalid cell then opens no new one.
      tblCnae.editCellAt(-1, -1);
      // An altered row gets its snapshot back; otherwise the row at posicaoEdicaoCnae, the unsaved
      // new row, is removed.
      if (statusGridCnae == StatusGrid.ALTERACAO) {
         EddyTableModel.Row row = eddyModelCnae
               .getRow(posicaoEdicaoCnae);
         for (int i = 0; i < linhaAntigaCnae.getCellCount(); i++) {
            row.setCellData(i, linhaAntigaCnae.getCell(i).getData());
         }
         eddyModelCnae.fireTableDataChanged();
         row.setRowEditable(false);
         row.setRowForeground(null);
         eddyModelCnae.fireTableRowsUpdated(
               posicaoEdicaoCnae, posicaoEdicaoCnae);
      } else {
         eddyModelCnae.removeRow(posicaoEdicaoCnae);
      }
      alterarStatusCnae(StatusGrid.NAVEGACAO);
   }

   /**
    * Remove o CNAE selecionado
    */
   private void removerCnae() {
      // While navigating, the user is asked to confirm and the link is deleted using index 2 of
      // the selected row's key; in edit states the database step is skipped and the row is
      // restored or removed as in cancelarCnae.
      if (tblCnae.getSelectedRow() == -1) {
         JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção",
               JOptionPane.WARNING_MESSAGE);
      } else {
         if (statusGridCnae != StatusGrid.INSERCAO
               && statusGridCnae != StatusGrid.ALTERACAO) {

            String[] opcoes = { "Sim", "Não" };
            if (JOptionPane.showOptionDialog(this,
                  "Deseja remover o item selecionado?", "Confirmação",
                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                  null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
               // Answering no leaves both the database and the grid untouched.
               return;
            }
            String[] chave = (String[]) keyValCnae
                  .get(posicaoEdicaoCnae = tblCnae
                        .getSelectedRow());
            String sql = "DELETE FROM FORNECEDOR_CNAE WHERE ID_CNAE = "
                  + chave[2]
                  + " AND ID_FORNECEDOR = " + id_fornecedor
                  + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);

            System.out.println("SQL para remover CNAE: " + sql);

            qtdCnae--;
            
            try{
               acesso.getEddyConexao().createEddyStatement().execute(sql);
               // The key is dropped only when the delete succeeded; the grid row is removed below
               // in either case.
               keyValCnae.remove(posicaoEdicaoCnae);
               
            }catch(SQLException ex){
               Util.erro("Falha ao salvar CNAE!", acesso.getUltimaMensagem());
            }
         }
         tblCnae.editCellAt(-1, -1);
         if (statusGridCnae == StatusGrid.ALTERACAO) {
            EddyTableModel.Row row = eddyModelCnae
                  .getRow(posicaoEdicaoCnae);
            for (int i = 0; i < linhaAntigaCnae.getCellCount(); i++) {
               row.setCellData(i, linhaAntigaCnae.getCell(i)
                     .getData());
            }
            eddyModelCnae.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModelCnae.fireTableRowsUpdated(
                  posicaoEdicaoCnae, posicaoEdicaoCnae);
         } else {
            eddyModelCnae.removeRow(posicaoEdicaoCnae);
         }
         alterarStatusCnae(StatusGrid.NAVEGACAO);
      }
   }

   /**
    * Verifica se o fornecedor já tem cadastrado o CNAE
    * 
    * @param idCnae
    *           id do CNAE obtida através do combo
    * @return true se o CNAE já foi cadastrado e false caso contrário
    */
   private boolean jaCadastrado(String idCnae) {
      // Counts links of this CNAE for the supplier; the organ is not part of the filter, so a link
      // under any organ counts.
      String sql = "SELECT COUNT(*)\n"
            + "FROM FORNECEDOR_CNAE \n"
            + "WHERE ID_CNAE = "
            + idCnae
            + "\n"
            + "AND ID_FORNECEDOR = " + id_fornecedor;
      int count = acesso.getPrimeiroValorInt(acesso.getEddyConexao(),
            sql);
      if (count > 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Verifica se o fornecedor já tem cadastrado o CNAE
    * Usado somente na alteração
    * 
    * @param idCnae
    *           id do CNAE obtida através do combo
    * @param idAntigo
    *           Id antigo do CNAE para alteração
    * @return true se o CNAE já foi cadastrado e false caso contrário
    */
   private boolean jaCadastrado(String idCnae, String idAntigo) {
      // An unchanged id returns false without a query, so an edit keeping the same CNAE never
      // counts itself as a duplicate.
      if (!idCnae.equals(idAntigo)) {
         String sql = "SELECT COUNT(*)\n"
               + "FROM FORNECEDOR_CNAE \n"
               + "WHERE ID_CNAE = "
               + idCnae
               + "\n"
               + "AND ID_FORNECEDOR = " + id_fornecedor;
         int count = acesso.getPrimeiroValorInt(acesso.getEddyConexao(),
               sql);
         if (count > 0) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Altera o status da edição do CNAE
    * 
    * @param status
    *           Novo status da edição
    */
   private void alterarStatusCnae(StatusGrid status) {
      // In insertion or alteration only Cancelar and Salvar are enabled; in navigation it is the
      // other three.
      statusGridCnae = status;
      switch (status) {
         case INSERCAO:
         case ALTERACAO:
            lblAlterarCnae.setEnabled(false);
            lblInserirCnae.setEnabled(false);
            lblCancelarCnae.setEnabled(true);
            lblRemoverCnae.setEnabled(false);
            lblSalvarCnae.setEnabled(true);
            break;
         case NAVEGACAO:
            lblAlterarCnae.setEnabled(true);
            lblInserirCnae.setEnabled(true);
            lblCancelarCnae.setEnabled(false);
            lblRemoverCnae.setEnabled(true);
            lblSalvarCnae.setEnabled(false);
            break;
      }

   }

   /** This method is called from within the constructor to
    * initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is
    * always regenerated by the Form Editor.
    */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      // Builds five icon labels, each click delegating to a grid action, and the scroll pane whose
      // viewport iniciarTabelaCNAE later fills; icons come from /img on the classpath, and a
      // missing one makes construction fail.
      lblRemoverCnae = new EddyLinkLabel();
      lblCancelarCnae = new EddyLinkLabel();
      lblSalvarCnae = new EddyLinkLabel();
      lblAlterarCnae = new EddyLinkLabel();
      lblInserirCnae = new EddyLinkLabel();
      scrlCnae = new JScrollPane();

      setBackground(new Color(255, 255, 255));

      lblRemoverCnae.setBackground(new Color(255, 255, 255));
      lblRemoverCnae.setHorizontalAlignment(SwingConstants.CENTER);
      lblRemoverCnae.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
      lblRemoverCnae.setToolTipText("Remover");
      lblRemoverCnae.setName(""); // NOI18N
      lblRemoverCnae.setOpaque(false);
      lblRemoverCnae.setPreferredSize(new Dimension(24, 24));
      lblRemoverCnae.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            lblRemoverCnaeMouseClicked(evt);
         }
      });

      lblCancelarCnae.setBackground(new Color(255, 255, 255));
      lblCancelarCnae.setHorizontalAlignment(SwingConstants.CENTER);
      lblCancelarCnae.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
      lblCancelarCnae.setToolTipText("Cancelar");
      lblCancelarCnae.setName(""); // NOI18N
      lblCancelarCnae.setOpaque(false);
      lblCancelarCnae.setPreferredSize(new Dimension(24, 24));
      lblCancelarCnae.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            lblCancelarCnaeMouseClicked(evt);
         }
      });

      lblSalvarCnae.setBackground(new Color(255, 255, 255));
      lblSalvarCnae.setHorizontalAlignment(SwingConstants.CENTER);
      lblSalvarCnae.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
      lblSalvarCnae.setToolTipText("Salvar");
      lblSalvarCnae.setName(""); // NOI18N
      lblSalvarCnae.setOpaque(false);
      lblSalvarCnae.setPreferredSize(new Dimension(24, 24));
      lblSalvarCnae.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            lblSalvarCnaeMouseClicked(evt);
         }
      });

      lblAlterarCnae.setBackground(new Color(255, 255, 255));
      lblAlterarCnae.setHorizontalAlignment(SwingConstants.CENTER);
      lblAlterarCnae.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
      lblAlterarCnae.setToolTipText("Alterar");
      lblAlterarCnae.setName(""); // NOI18N
      lblAlterarCnae.setOpaque(false);
      lblAlterarCnae.setPreferredSize(new Dimension(24, 24));
      lblAlterarCnae.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            lblAlterarCnaeMouseClicked(evt);
         }
      });

      lblInserirCnae.setBackground(new Color(255, 255, 255));
      lblInserirCnae.setHorizontalAlignment(SwingConstants.CENTER);
      lblInserirCnae.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
      lblInserirCnae.setToolTipText("Incluir");
      lblInserirCnae.setName(""); // NOI18N
      lblInserirCnae.setOpaque(false);
      lblInserirCnae.setPreferredSize(new Dimension(24, 24));
      lblInserirCnae.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            lblInserirCnaeMouseClicked(evt);
         }
      });

      scrlCnae.setFont(new Font("Dialog", 0, 13));

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // Horizontally the scroll pane is at least 610 wide and stretches, with the labels in one
      // row: Incluir, Alterar, Salvar, Cancelar, Remover.
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
               .addContainerGap()
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(scrlCnae, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                  .addGroup(layout.createSequentialGroup()
                     .addComponent(lblInserirCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(lblAlterarCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(lblSalvarCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(lblCancelarCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(lblRemoverCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
               .addContainerGap())
      );
      // Vertically the label row sits above the scroll pane, which keeps a fixed height of 550.
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
               .addContainerGap()
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(lblAlterarCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addComponent(lblSalvarCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addComponent(lblCancelarCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addComponent(lblRemoverCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                  .addComponent(lblInserirCnae, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(scrlCnae, GroupLayout.PREFERRED_SIZE, 550, GroupLayout.PREFERRED_SIZE)
               .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
   }// </editor-fold>//GEN-END:initComponents

   /**
    * The label handlers ignore the event and call the matching grid action.
    */
   private void lblRemoverCnaeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverCnaeMouseClicked
      removerCnae();
   }//GEN-LAST:event_lblRemoverCnaeMouseClicked

   private void lblCancelarCnaeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarCnaeMouseClicked
      cancelarCnae();
   }//GEN-LAST:event_lblCancelarCnaeMouseClicked

   private void lblSalvarCnaeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarCnaeMouseClicked
      salvarCnae();
   }//GEN-LAST:event_lblSalvarCnaeMouseClicked

   private void lblAlterarCnaeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarCnaeMouseClicked
      alterarCnae();
   }//GEN-LAST:event_lblAlterarCnaeMouseClicked

   private void lblInserirCnaeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirCnaeMouseClicked
      inserirCnae();
   }//GEN-LAST:event_lblInserirCnaeMouseClicked

   public List<Atividade> getAtividadeSecundaria() {
      return atividadeSecundaria;
   }

   /**
    * Null is accepted; inserirCnae then skips the secondary prefill.
    */
   public void setAtividadeSecundaria(List<Atividade> atividadeSecundaria) {
      this.atividadeSecundaria = atividadeSecundaria;
   }

   public Atividade getAtividadePrincipal() {
      return atividadePrincipal;
   }

   /**
    * Only later inserirCnae calls use this, so it must be set before setId_fornecedor for the
    * blank row opened on an empty load to be prefilled.
    */
   public void setAtividadePrincipal(Atividade atividadePrincipal) {
      this.atividadePrincipal = atividadePrincipal;
   }
   
   
   // Variables declaration - do not modify//GEN-BEGIN:variables
   public EddyLinkLabel lblAlterarCnae;
   public EddyLinkLabel lblCancelarCnae;
   public EddyLinkLabel lblInserirCnae;
   public EddyLinkLabel lblRemoverCnae;
   public EddyLinkLabel lblSalvarCnae;
   /**
    * Its viewport is given a new JTable on each iniciarTabelaCNAE call.
    */
   private JScrollPane scrlCnae;
   // End of variables declaration//GEN-END:variables
}
