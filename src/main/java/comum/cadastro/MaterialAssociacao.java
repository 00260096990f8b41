/*
 * Links one material to one stock location (id_estoque) in ESTOQUE_SALDO, together with a minimum
 * and maximum quantity. With no key, the form lists in tblItem every material not yet in
 * estoque_saldo for that stock, and the group combo, description field and code field each start a
 * new search. With a key, it loads one existing link and only its minimum and maximum can change.
 * The grid is filled by a background thread that adds each row together with its raw id in
 * vectorGrid, so row i of the table always matches vectorGrid[i]. saveRecord depends on that match
 * to find the selected material. Before inserting, it checks that the material is not already
 * linked and that its group is linked to the stock in estoque_grupo_almoxarifado.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Conversao;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The superclass receives ESTOQUE_SALDO with the key columns ID_MATERIAL and ID_ESTOQUE. The form
 * keeps its own key copy in chave_valor, which decides between insert and update.
 */
public class MaterialAssociacao extends ModeloCadastro
{

   private Acesso acesso;
   /**
    * Null means a new association is being made. Otherwise index 0 holds the material id as an SQL
    * literal, and it is pasted directly into the edit-mode queries.
    */
   private String[] chave_valor;
   private Callback callback;
   /**
    * Stock location id, written as a number into every query, insert and update of this form.
    */
   private int id_estoque;

   /*################*/
   /* Thread Manager */
   /*################*/
   /**
    * Thread que executa a consulta de materiais e preenche a tabela
    * com os materiais ainda nao associados ao almoxarifado
    */
   public class ThreadManMaterial extends Thread
   {

      /**
       * Inside the anonymous subclass built in fillGrid, the names eddyModel, sql and dlgProgress
       * resolve to these inherited fields rather than to the form's fields or fillGrid's locals.
       * Each thread therefore keeps its own query and its own progress dialog.
       */
      EddyTableModel eddyModel;
      Vector vector;
      String sql;
      DlgProgresso dlgProgress;

      public ThreadManMaterial(EddyTableModel eddyModel, Vector vector, String sql, DlgProgresso dlgProgress)
      {
         this.eddyModel = eddyModel;
         this.vector = vector;
         this.sql = sql;
         this.dlgProgress = dlgProgress;
      }
   }
   /**
    * Indica se quem esta acessando o cadastro eh um administrador
    */
   private boolean administrador = false;
   /**
    * Conexão utilizada para Eddy Transações
    */
   private EddyConnection transacao;
   /**
    * Modelo utilizado para criação e populamento de Tabelas
    */
   private EddyTableModel eddyModel;

   /** Creates new form MaterialAssociacao */
   public MaterialAssociacao(Acesso acesso, String[] chave_valor, int estoque, boolean administrador)
   {
      // The key passed here is the same array kept in chave_valor below.
      super(acesso, "ESTOQUE_SALDO", new String[]
                 {
                    "ID_MATERIAL", "ID_ESTOQUE"
                 }, chave_valor);

      // Must run first, because every following step reads or fills the components it creates.
      initComponents();
      this.acesso = acesso;
      requestFocus();
      // A single connection serves every query and every commit in the form, including the ones
      // made from the search thread.
      this.transacao = acesso.getEddyConexao();
      this.chave_valor = chave_valor;
      this.id_estoque = estoque;
      this.administrador = administrador;
      setRoot(pnlCorpo);
      // Runs while loading is still true. Adding the first item to the empty combo selects it and
      // fires an item event, and the loading flag stops that event from starting a search.
      fillCombos();
      // Must come before any fillGrid call, because fillGrid clears eddyModel and that model is
      // only created here.
      initMaterialTable();
      // From here on, each selection in the group combo reruns the search.
      loading = false;
      if (chave_valor != null)
      {
         try
         {
            // Edit mode: chave_valor[0] is the material id as an SQL literal. The material fields
            // are filled and locked, and the grid is not loaded, so only the minimum and maximum
            // stock can change.
            String sql = "select m.nome, m.id_grupo from estoque_material m where m.id_material=" + chave_valor[0];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // The result of next() is not checked. If the row is missing, the read below throws
            // and the catch at the end handles it.
            qry.next();
            txtDescriptionWest.setText(qry.getString(1));
            txtDescriptionWest.setEditable(false);
            txtDescriptionWest.setFocusable(false);
            txtCodeWest.setText(Conversao.deLiteral(chave_valor[0]));
            txtCodeWest.setEditable(false);
            txtCodeWest.setFocusable(false);
            cmbGroupWest.setSelectedIndex((htGroupCombo.get(qry.getInt(2))));
            cmbGroupWest.setFocusable(false);
            cmbGroupWest.setEditable(false);
            // The statement is closed before its result set, and this order is used throughout the
            // form.
            qry.getStatement().close();
            qry.close();

            // The saldo row for this material and stock is assumed to exist. Its minimum and
            // maximum are shown with two decimals, e.g. 5 shows as "5,00".
            sql = "select estoque_minimo, estoque_maximo from estoque_saldo where id_material=" + chave_valor[0] + " and id_estoque=" + id_estoque;
            qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            txtEstMinimo.setText(Util.formatarDecimal( "###0.00", qry.getDouble(1)));
            txtEstMaximo.setText(Util.formatarDecimal( "###0.00", qry.getDouble(2)));
            qry.getStatement().close();
            qry.close();
         } catch (Exception e)
         {
            // A failure is only printed, so the form stays open with whatever fields were filled
            // before the error.
            e.printStackTrace();
         }

      } else
      {
         // New-association mode starts with no filter, listing every unlinked material.
         fillGrid(null, null, null);
      }
   }

   /**
    * Every close path, including Cancel and both save buttons, comes through here. The callback,
    * when set, runs before the superclass closes the form.
    */
   @Override
   public void fechar()
   {
      if (callback != null)
      {
         callback.acao();
      }
      super.fechar();
   }

   /**
    * Optional. When left null, closing runs nothing extra.
    */
   public void setCallback(Callback callback)
   {
      this.callback = callback;
   }

   /**
    * Resets the form after a Save & New. Clearing the combo to -1 fires only a DESELECTED event,
    * which the combo handler ignores, so the grid is reloaded explicitly here instead. The minimum
    * and maximum fields keep their values for the next association.
    */
   private void newRecord()
   {
      txtDescriptionWest.setText("");
      txtCodeWest.setText("");
      cmbGroupWest.setSelectedIndex(-1);

      if (chave_valor == null)
      {

         fillGrid(null, null, null);
      } else
      {
         // In edit mode the grid is not reloaded, and only the superclass key is cleared. The
         // chave_valor field of this form is left as it was.
         super.setChaveValor(null);
      }

   }
   /**
    * Set to false at the end of the constructor. While it is true, the combo handler does not
    * search.
    */
   private boolean loading = true;

   /*#################*/
   /* Inicialização da tabela de Materiais */
   /*#################*/
   /**
    * Inicializa a Tabela de Materiais
    */
   private void initMaterialTable()
   {

      tblItem.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
      // This model replaces the placeholder model that initComponents installed. It has three
      // columns: masked code, description and unit.
      eddyModel = new EddyTableModel();
      EddyTableModel.Column c = new EddyTableModel.Column();
      // The cell holds the masked text produced in fillGrid, even though the column is declared as
      // INTEGER.
      c.setColumn("COD");
      c.setAlign(SwingConstants.RIGHT);
      c.setDataType(Types.INTEGER);
      eddyModel.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("Descri\u00e7\u00e3o");
      c.setAlign(SwingConstants.LEFT);
      c.setDataType(Types.VARCHAR);
      eddyModel.addColumn(c);
      c = new EddyTableModel.Column();
      c.setColumn("UNI");
      c.setAlign(SwingConstants.LEFT);
      c.setDataType(Types.VARCHAR);
      eddyModel.addColumn(c);


      tblItem.setModel(eddyModel);
      /* Definição dos tamanhos das colunas */
      int tamanhoColunas[] =
      {
         55, 480, 25
      };
      // tamanhoColunas is indexed by column number, so it needs one width for each model column,
      // three in all. A fourth column without a fourth width would throw.
      for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++)
      {
         // Each column gets a new renderer of its own.
         tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
         tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
      }
   }
   /*###########################*/
   /* Inicialização do Threading*/
   /*###########################*/
   /**
    * Este Vector é responsável por armazenar os IDs de cada linha
    * da consulta ao banco de dados e que esta contida na Tabela;
    * a cada nova consulta esse vector é limpo e acrescentado
    * com os IDs da consulta atual do banco de dados
    */
   private Vector<String> vectorGrid = new Vector<String>();
   /**
    * Quadro de progresso exibido durante a consulta ao banco de dados
    */
   private DlgProgresso dlgProgress;
   /**
    * Processo em Thread que executa a consulta e preenche a tblItem
    */
   private ThreadManMaterial threadGrid;
   private Hashtable<Integer, Integer> htGroupCombo = new Hashtable<Integer, Integer>();
   private JButton btnCancelar;
   private JButton btnIncluir;
   private JButton btnSalvar;
   private JComboBox cmbGroupWest;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel8;
   private JPanel jPanel1;
   private JScrollPane jScrollPane1;
   private JSeparator jSeparator5;
   private JSeparator jSeparator6;
   private JPanel pnlBaixo;
   private JPanel pnlCorpo;
   private JPanel pnlTopo;
   private JTable tblItem;
   private JTextField txtCodeWest;
   private JTextField txtDescriptionWest;
   private JTextField txtEstMaximo;
   private JTextField txtEstMinimo;

   enum StatusGrid
   {

      INSERCAO, ALTERACAO, NAVEGACAO
   }

   /**
    * Builds the material query from optional filters, then starts a thread that runs it and adds
    * only the materials not yet linked to id_estoque. The first filter present adds WHERE and each
    * later one adds AND. For example, fillGrid(3, "caixa", null) produces "... WHERE ID_GRUPO = 3
    * AND  UPPER(NOME) LIKE UPPER('%caixa%') ORDER BY 2".
    */
   private void fillGrid(Integer id_group, String description, String id_material)
   {

      // Both are cleared here on the calling thread, before the new thread starts, so the row
      // indexes and the id indexes begin together at zero.
      eddyModel.clearRows();
      vectorGrid.clear();
      boolean where_started = false;

      String sql = "SELECT ID_MATERIAL, NOME, UNIDADE FROM ESTOQUE_MATERIAL";

      if (id_group != null && id_group != -1)
      {
         sql += " WHERE ID_GRUPO = " + id_group;
         where_started = true;
      }
      if (description != null)
      {
         if (where_started == true)
         {
            sql += " AND ";
         } else
         {
            sql += " WHERE ";
            where_started = true;
         }
         // The description is matched as a substring, ignoring case. Single quotes are doubled so
         // that text such as d'agua stays inside the literal.
         sql += " UPPER(NOME) LIKE UPPER('%" + description.replace("'", "''") + "%')";
      }
      if (id_material != null)
      {
         if (where_started == true)
         {
            sql += " AND ";
         } else
         {
            sql += " WHERE ";
            where_started = true;
         }
         // The code is matched as a prefix, so "12" matches every id that begins with 12. Callers
         // pass the unmasked text.
         sql += " ID_MATERIAL LIKE '" + id_material.replace("'", "''") + "%'";
      }
      // Sorts by the second selected column, NOME.
      sql += " ORDER BY 2";

      // The dialog is shown before the thread starts, and that thread disposes it when done.
      dlgProgress = new DlgProgresso(null, 0, 0);
      dlgProgress.setIndeterminado(true);
      dlgProgress.setVisible(true);
      dlgProgress.getLabel().setText("Executando Busca");
      threadGrid = new ThreadManMaterial(eddyModel, vectorGrid, sql, dlgProgress)
      {

         @Override
         public void run()
         {
            try
            {
               // 10000 is only the starting capacity, and the list grows past it when needed.
               ArrayList idsAssociados = new ArrayList(10000);

               // Sorting the linked ids is what lets binarySearch below find them. The search
               // compares with String.compareTo, so it relies on the database sorting these ids in
               // the same order.
               String sql2 = "select id_material from estoque_saldo where id_estoque=" + id_estoque + " order by 1";
               ResultSet qry = transacao.createEddyStatement().executeQuery(sql2);
               while (qry.next())
               {
                  idsAssociados.add(qry.getString(1));
               }
               qry.getStatement().close();
               qry.close();

               // Prints the query to standard output.
               System.out.println(sql);
               qry = transacao.createEddyStatement().executeQuery(sql);
               while (qry.next())
               {
                  // somente materiais ainda nao associados ao almoxarifado
                  if (Collections.binarySearch(idsAssociados, qry.getString(1)) < 0)
                  {
                     // The three values are read on the worker thread into final locals, so the
                     // event-thread lambda only uses these strings and never touches the
                     // ResultSet. binarySearch returned a negative number, meaning this id is not
                     // linked yet.
                     final String id = qry.getString(1), nome = qry.getString(2), unidade = qry.getString(3);
                     // The row and its id are added together on the event thread, and only while
                     // this is still the latest search, so rows of an older search never mix in.
                     SwingUtilities.invokeLater(() ->
                     {
                        if (threadGrid == this)
                        {
                           EddyTableModel.Row r = eddyModel.addRow();
                           // The table shows the id through the "###.####" mask, while vectorGrid
                           // keeps the raw id that saveRecord writes to the database.
                           r.setCellData(0, Util.mascarar("###.####", id));
                           r.setCellData(1, nome);
                           r.setCellData(2, unidade);
                           vectorGrid.add(id);
                        }
                     });
                  }

               }
               qry.getStatement().close();
               qry.close();
            } catch (Exception e)
            {
               // An error is only printed. The dialog is still disposed and the table is still
               // refreshed, so the grid shows whatever rows were added before the failure.
               e.printStackTrace();
            }
            // This is the dialog stored in this thread, not the form's field, which a newer search
            // may already have replaced.
            if (dlgProgress != null)
            {
               dlgProgress.dispose();
            }
            // Notifies the table once more, on the event thread, after all rows are added.
            SwingUtilities.invokeLater(eddyModel::fireTableDataChanged);
            currentThread().interrupt();
         }
      };
      // Returns at once. Rows keep arriving on the event thread until the query is exhausted.
      threadGrid.start();
   }

   private void fillCombos()
   {
      Valor valor_combo;
      // Only the map is cleared here. The combo items are added on top of whatever the combo
      // already holds.
      htGroupCombo.clear();

      Valor valorTodos;
      valorTodos = new Valor();
      valorTodos.setAlias("TODOS");
      // -1 is the value fillGrid treats as no group filter.
      valorTodos.setValor(-1);
      cmbGroupWest.addItem(valorTodos);
      String sql = "SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO ORDER BY NOME";
      int i = 1;
      try
      {
         /**
          * Combo de Grupo West
          */
         ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
         while (qry.next())
         {
            valor_combo = new Valor();
            valor_combo.setAlias(qry.getString(2));
            valor_combo.setValor(qry.getInt(1));
            cmbGroupWest.addItem(valor_combo);
            // i advances together with the combo items, so the stored index is the position this
            // group has just taken.
            htGroupCombo.put(qry.getInt(1), i++);
         }

         qry.getStatement().close();
         qry.close();
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * newRecord is true for Save & New, which clears the form, and false for Save & Close, which
    * closes it. Validation of both quantity fields comes first, then either the insert path (no
    * key) or the update path.
    */
   private void saveRecord(boolean newRecord)
   {
      try
      {
         // A comma becomes a dot, and the field text itself is rewritten. The parsed Double is
         // thrown away, so the parse only validates the text. For example, "5,5" becomes "5.5" and
         // passes, "1.234,5" becomes "1.234.5" and fails, and an empty field becomes "0".
         if (txtEstMinimo.getText().length() > 0)
         {
            txtEstMinimo.setText(txtEstMinimo.getText().replace(",", "."));
            new Double(txtEstMinimo.getText());
         } else
         {
            txtEstMinimo.setText("0");
         }
      } catch (Exception e)
      {
         Util.mensagemErro("Estoque M\u00ednimo Inv\u00e1lido!");
         return;
      }
      try
      {
         // Same rule as the minimum: the comma is replaced, the text is parsed only to validate
         // it, and an empty field becomes 0.
         if (txtEstMaximo.getText().length() > 0)
         {
            txtEstMaximo.setText(txtEstMaximo.getText().replace(",", "."));
            new Double(txtEstMaximo.getText());
         } else
         {
            txtEstMaximo.setText("0");
         }
      } catch (Exception e)
      {
         Util.mensagemErro("Estoque M\u00e1ximo Inv\u00e1lido!");
         return;
      }

      // Insert path. The material comes from the grid selection, not from the code field.
      if (chave_valor == null)
      {
         try
         {

            // The selected row index is used to look up the raw id in vectorGrid. With no row
            // selected the index is -1, and the exception is caught and shown below.
            String currentMaterial = vectorGrid.get(tblItem.getSelectedRow());
            // Even though the grid already excludes linked materials, the link is checked again
            // against the database before inserting.
            String sql = "select id_material from estoque_saldo  where id_material=" + Util.quotarStr(currentMaterial) + " and id_estoque=" + this.id_estoque;
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);

            if (qry.next())
            {//verifica se o material já não esta associado
               Util.mensagemErro("Material j\u00e1 associado ao seu almoxarifado!");
               return;
            } else
            {
               // An inner join, so a material whose group row is missing returns no row. getInt
               // then throws, and the outer catch reports the failure.
               sql = "select g.id_grupo, g.nome from estoque_material m inner join estoque_grupo g on m.id_grupo=g.id_grupo "
                  +" where m.id_material="+Util.quotarStr(currentMaterial);//obtem dados do grupo do material
               qry.getStatement().close();
               qry = transacao.createEddyStatement().executeQuery(sql);
               qry.next();
               int id_grupo = qry.getInt(1);
               String grupoDesc = qry.getString(2);
               qry.getStatement().close();
               // Reads every group linked to this stock and compares each one with the material's
               // group. The insert happens only on a match.
               sql = "select id_grupo from estoque_grupo_almoxarifado where id_estoque="+this.id_estoque;
               boolean found=false;
               qry = transacao.createEddyStatement().executeQuery(sql);
               while (qry.next())//verifica se o grupo esta associado
               {
                  if(qry.getInt(1)==id_grupo)
                  {
                     found=true;
                     break;
                  }
               }
               qry.getStatement().close();
               if(!found)//se nao esta associado, mensagem de erro, nao prosseguir
               {
                  Util.mensagemErro("Associe o grupo "+grupoDesc+" ao seu almoxarifado, primeiramente");
                  return;
               }

               try
               {

                  // The text was already validated above, so these parses succeed. Their
                  // Double.toString form is written into the SQL, for example 5.0, or 1.0E7 for
                  // ten million.
                  Double estMinimo = new Double(txtEstMinimo.getText());
                  Double estMaximo = new Double(txtEstMaximo.getText());
                  sql = "insert into estoque_saldo (id_material,id_estoque,estoque_minimo,estoque_maximo) values "
                     + "(" + Util.quotarStr(currentMaterial) + ", " + this.id_estoque + ", " + estMinimo + ", " + estMaximo + ")";

                  System.out.println(sql);
                  Statement s = transacao.createEddyStatement();
                  s.executeUpdate(sql);
                  // Each association is committed on its own, right after its insert.
                  transacao.commit();
                  s.close();
               } catch (Exception e)
               {
                  // Returning here skips the close or reset at the end, so the user stays on the
                  // form after a failure.
                  Util.erro("Falha ao salvar registro.", e);
                  return;
               }
            }

         } catch (Exception e)
         {
            Util.erro("Falha ao salvar registro.", e);
            return;
         }
      } else
      {
         // Update path. The material and stock stay fixed by the key and id_estoque, and only the
         // minimum and maximum are rewritten.
         try
         {

            Double estMinimo = new Double(txtEstMinimo.getText());
            Double estMaximo = new Double(txtEstMaximo.getText());
            String sql = "update estoque_saldo set estoque_minimo=" + estMinimo + ", estoque_maximo=" + estMaximo
               + " where id_material=" + chave_valor[0] + " and id_estoque=" + this.id_estoque;

            System.out.println(sql);
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);
            transacao.commit();
            s.close();

         } catch (SQLException ex)
         {
            // Only SQLException is caught here. The parses above cannot fail, because both texts
            // passed validation at the top of this method.
            Util.erro("Falha ao salvar registro.", ex);
            return;
         }

      }

      // Every failure above shows its message and returns, so the form is closed or cleared only
      // after a save.
      if (newRecord == false)
      {
         // Save & Close: fechar also runs the callback.
         fechar();
      } else
      {
         // Save & New: clears the fields and, in new-association mode, reloads the grid without
         // the material just linked.
         newRecord();
      }
   }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents()
   {//GEN-BEGIN:initComponents
      // Builds the fixed layout: a title bar at the top, the grid with its filter fields and the
      // quantity fields in the centre, and the buttons at the bottom.
      pnlTopo = new JPanel();
      jLabel8 = new JLabel();
      jSeparator6 = new JSeparator();
      pnlCorpo = new JPanel();
      jPanel1 = new JPanel();
      jScrollPane1 = new JScrollPane();
      tblItem = new JTable();
      jLabel1 = new JLabel();
      txtDescriptionWest = new JTextField();
      jLabel2 = new JLabel();
      cmbGroupWest = new JComboBox();
      jLabel3 = new JLabel();
      txtCodeWest = new JTextField();
      jLabel4 = new JLabel();
      jLabel5 = new JLabel();
      txtEstMinimo = new JTextField();
      txtEstMaximo = new JTextField();
      pnlBaixo = new JPanel();
      jSeparator5 = new JSeparator();
      btnSalvar = new JButton();
      btnCancelar = new JButton();
      btnIncluir = new JButton();

      addFocusListener(new FocusAdapter() {
         @Override
         public void focusGained(FocusEvent evt) {
            formFocusGained(evt);
         }
      });
      setLayout(new BorderLayout());

      pnlTopo.setBackground(new Color(255, 255, 255));
      pnlTopo.setPreferredSize(new Dimension(100, 23));
      jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
      jLabel8.setForeground(new Color(0, 102, 153));
      jLabel8.setText("Materiais Associados");

      jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
      jSeparator6.setForeground(new java.awt.Color(0, 102, 153));

      GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
      pnlTopo.setLayout(pnlTopoLayout);
      pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
         .add(pnlTopoLayout.createSequentialGroup()
         .add(jLabel8)
         .addContainerGap(479, Short.MAX_VALUE))
      );
      pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
         .add(jLabel8)
         .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
         .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      );

      add(pnlTopo, BorderLayout.NORTH);

      pnlCorpo.setBackground(new Color(255, 255, 255));
      jPanel1.setBackground(new java.awt.Color(254, 254, 255));
      jPanel1.setBorder(BorderFactory.createTitledBorder("Material Atual"));
      jPanel1.setPreferredSize(new java.awt.Dimension(392, 260));
      jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

      // Placeholder model with four empty columns. initMaterialTable replaces it from the
      // constructor.
      tblItem.setModel(new DefaultTableModel(
         new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
         },
         new String [] {
            "Title 1", "Title 2", "Title 3", "Title 4"
         }
      ));
      jScrollPane1.setViewportView(tblItem);

      jLabel1.setText("Descri\u00e7\u00e3o:");

      txtDescriptionWest.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            txtDescriptionWestActionPerformed(evt);
         }
      });

      jLabel2.setText("Grupo:");

      cmbGroupWest.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            cmbGroupWestItemStateChanged(evt);
         }
      });

      jLabel3.setText("C\u00f3digo:");

      txtCodeWest.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            txtCodeWestActionPerformed(evt);
         }
      });

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
         .addContainerGap()
         .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
         .add(jLabel3)
         .add(jLabel1))
         .addPreferredGap(LayoutStyle.RELATED)
         .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
         .add(txtCodeWest, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(jLabel2)
         .add(1, 1, 1)
         .add(cmbGroupWest, 0, 338, Short.MAX_VALUE))
         .add(txtDescriptionWest, GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE))
         .addContainerGap())
         .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
      );
      jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
         .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
         .add(jLabel1)
         .add(txtDescriptionWest))
         .addPreferredGap(LayoutStyle.RELATED)
         .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
         .add(jLabel3)
         .add(txtCodeWest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .add(jLabel2)
         .add(cmbGroupWest, GroupLayout.PREFERRED_SIZE, 18, Short.MAX_VALUE)))
      );

      jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
      jLabel4.setText("Estoque M\u00ednino:");

      jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
      jLabel5.setText("Estoque M\u00e1ximo:");

      txtEstMinimo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            txtEstMinimoActionPerformed(evt);
         }
      });

      txtEstMaximo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            txtEstMaximoActionPerformed(evt);
         }
      });

      GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
      pnlCorpo.setLayout(pnlCorpoLayout);
      pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(pnlCorpoLayout.createSequentialGroup()
         .addContainerGap()
         .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1, GroupLayout.DEFAULT_SIZE, 573, Short.MAX_VALUE)
         .add(pnlCorpoLayout.createSequentialGroup()
         .add(6, 6, 6)
         .add(jLabel4)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(txtEstMinimo, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
         .add(pnlCorpoLayout.createSequentialGroup()
         .add(jLabel5)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(txtEstMaximo, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
         .addContainerGap())
      );
      pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
         .addContainerGap()
         .add(jPanel1, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
         .add(txtEstMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .add(jLabel4))
         .addPreferredGap(LayoutStyle.RELATED)
         .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
         .add(jLabel5)
         .add(txtEstMaximo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addContainerGap())
      );

      add(pnlCorpo, BorderLayout.CENTER);

      pnlBaixo.setBackground(new Color(255, 255, 255));
      jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
      jSeparator5.setForeground(new java.awt.Color(0, 102, 153));

      btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
      // The mnemonics are Alt+F, Alt+C and Alt+O. The F6, F5 and F3 keys named in the tooltips are
      // not bound anywhere in this form.
      btnSalvar.setMnemonic('F');
      btnSalvar.setText("Salvar & Fechar");
      btnSalvar.setToolTipText("Salvar & Fechar - F6");
      btnSalvar.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btnSalvarActionPerformed(evt);
         }
      });

      btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
      btnCancelar.setMnemonic('C');
      btnCancelar.setText("Cancelar");
      btnCancelar.setToolTipText("Cancelar - F5");
      btnCancelar.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btnCancelarActionPerformed(evt);
         }
      });

      btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
      btnIncluir.setMnemonic('O');
      btnIncluir.setText("Salvar & Novo");
      btnIncluir.setToolTipText("Salvar & Novo - F3");
      btnIncluir.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btnIncluirActionPerformed(evt);
         }
      });

      GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
      pnlBaixo.setLayout(pnlBaixoLayout);
      pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
         .add(pnlBaixoLayout.createSequentialGroup()
         .addContainerGap()
         .add(btnIncluir)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(btnSalvar)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
         .addContainerGap(254, Short.MAX_VALUE))
      );
      pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(pnlBaixoLayout.createSequentialGroup()
         .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.RELATED)
         .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
         .add(btnIncluir)
         .add(btnSalvar)
         .add(btnCancelar))
         .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      add(pnlBaixo, BorderLayout.SOUTH);

   }//GEN-END:initComponents

   private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
   }//GEN-LAST:event_formFocusGained

   /**
    * Salvar & Novo: saves the record and stays on the form for the next association.
    */
   private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
      saveRecord(true);
   }//GEN-LAST:event_btnIncluirActionPerformed

   /**
    * Closing without saving still runs the callback through fechar.
    */
   private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
      fechar();
   }//GEN-LAST:event_btnCancelarActionPerformed

   /**
    * Salvar & Fechar: the form closes only when the save succeeds.
    */
   private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
      saveRecord(false);
   }//GEN-LAST:event_btnSalvarActionPerformed

   private void txtEstMaximoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtEstMaximoActionPerformed
   }//GEN-LAST:event_txtEstMaximoActionPerformed

   private void txtEstMinimoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtEstMinimoActionPerformed
   }//GEN-LAST:event_txtEstMinimoActionPerformed

   private void txtCodeWestActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodeWestActionPerformed
      // Pressing Enter in an empty code field does nothing.
      if (!txtCodeWest.getText().equals(""))
      {
         // The search keeps the group filter currently selected in the combo; with none selected
         // (newRecord clears it) every group is searched.
         fillGrid(selectedGroup(), null, Util.desmascarar("###.####", txtCodeWest.getText()));
      }

   }//GEN-LAST:event_txtCodeWestActionPerformed

   private void cmbGroupWestItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbGroupWestItemStateChanged
      // This is skipped while the combo is being filled in the constructor, and for the item left
      // (newRecord clears the selection).
      if (!loading && evt.getStateChange() == ItemEvent.SELECTED)
      {
         fillGrid((Integer) ((Valor) cmbGroupWest.getSelectedItem()).getValor(), null, null);
      }

   }//GEN-LAST:event_cmbGroupWestItemStateChanged

   private void txtDescriptionWestActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDescriptionWestActionPerformed
      // Enter in the description field searches by description and the current group (every
      // group when none is selected). The code filter is not applied.
      if (!txtDescriptionWest.getText().equals(""))
      {
         // The description is passed as typed. fillGrid adds the wildcards and doubles any quote.
         fillGrid(selectedGroup(), txtDescriptionWest.getText(), null);
      }

   }//GEN-LAST:event_txtDescriptionWestActionPerformed

   /** The group chosen in the combo, or null (every group) when none is selected. */
   private Integer selectedGroup()
   {
      return cmbGroupWest.getSelectedItem() == null ? null : (Integer) ((Valor) cmbGroupWest.getSelectedItem()).getValor();
   }
}
