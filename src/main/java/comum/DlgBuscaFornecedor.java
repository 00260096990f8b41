package comum;

import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 
 * <p>Esta tela permite buscar um fornecedor cadastrado a partir de um alguns dados do mesmo, 
 * como nome, código ou fantasia.</p>
 * 
 * <p>O fornecedor selecionado é entregue ao {@link Callback} como um {@link Fornecedor}.</p> 
 * 
 */
public class DlgBuscaFornecedor extends HotkeyDialog {

	private Callback callback;
	private boolean ok = false;
	private EddyTableModel dadosMaterial = new EddyTableModel();
	protected String id_orgao; // órgão a quem pertencem os fornecedores buscados
	protected EddyConnection transacao;
	private ArrayList chavesItens  = new ArrayList(50);
	private String condExtra;
	private boolean buscaFornecedorCNPJ;
	private boolean somenteCNPJ;

	/**
	 * Dados de um fornecedor do banco modelados em classe java.
	 *
	 */
	public class Fornecedor {
		public int id_fornecedor;
		public String cnpj_cpf;
		public String nome;
		public String fantasia;
		public String fone_ddd;
		public String fone;
		public int id_tipo;
		public String banco;
		public String agencia;
		public String conta;
		public boolean contaConfirmada;
		public String email;	
	}
	
	/**
	 * 
	 * Retorna o fornecedor que foi selecionado ou null se o usuário cancelar a seleção.
	 *
	 */
	public static abstract class Callback {
		public abstract void acao(Fornecedor fornecedor);
	}
	
	private void fechar(){
		dispose();
	}

	/**
	 * Inicializa a tabela do de resultados.
	 */
	private void iniciarTabela() {
		EddyTableModel.Column c;
			

		c = new EddyTableModel.Column(); c.setColumn("Cód."); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.NUMERIC); dadosMaterial.addColumn(c);
		c = new EddyTableModel.Column(); c.setColumn("Fornecedor"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR); dadosMaterial.addColumn(c);
		c = new EddyTableModel.Column(); c.setColumn("Fantasia"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR); dadosMaterial.addColumn(c);
		c = new EddyTableModel.Column(); c.setColumn("CPF/CNPJ/Identificação"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR); dadosMaterial.addColumn(c);

		tblPrincipal.setModel(dadosMaterial);

		// One width for each column added above, in the same order. The array length must stay
		// equal to the column count.
		int []tamanhoColunas = {80,400,300,180};
		for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
			tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
			tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
		}
	}
	
	private boolean exibir = true;

	/**
	 * Faz a busca de um fornecedor se somente um for encontrado, 
	 * o callback é invocado automaticamente.
	 * 
	 * @param busca valor para realizar a consulta
	 */
	public void setBusca(String busca) {
		txtBusca.setText(busca);
		
		if (!buscaFornecedorCNPJ) {		
			txtBuscarPor.setSelectedIndex(2);
		}
		buscar(true);
	}
	
	@Override
	public void setVisible(boolean b) {
		
		// se a busca automática já tratou o resultado, não exibe a tela
		if (b && exibir) {
			super.setVisible(true);
		}
	}
	
	/**
	 * Construtor
	 * 
	 * @param transacao a mesma conexão utilizada pela janela anterior
	 * @param id_orgao o órgão a quem pertence esse fornecedor.
	 * @param callback método chamado ao selecionar o fornecedor, 
	 * nulo se a ação de selecionar for cancelada.
	 * @param condExtra condição extra para restringir os fornecedores exibidos, o "AND" não deve ser informado.
	 * @param descricaoJanela usado para orientar o usuário que ação está procurando um fornecedor 
	 */
	public DlgBuscaFornecedor(
			EddyConnection transacao, String id_orgao, Callback callback, 
			String condExtra, String descricaoJanela) {
		this(null, transacao, id_orgao, callback, condExtra, descricaoJanela, false);
	}
	
	/**
	 * Construtor
	 * 
	 * @param transacao a mesma conexão utilizada pela janela anterior
	 * @param id_orgao o órgão a quem pertence esse fornecedor.
	 * @param callback método chamado ao selecionar o fornecedor, 
	 * nulo se a ação de selecionar for cancelada.
	 * @param condExtra condição extra para restringir os fornecedores exibidos, o "AND" não deve ser informado.
	 * @param descricaoJanela usado para orientar o usuário que ação está procurando um fornecedor 
	 */
	public DlgBuscaFornecedor(
			EddyConnection transacao, String id_orgao, Callback callback, 
			String condExtra, String descricaoJanela, boolean somenteCNPJ) {
		this(null, transacao, id_orgao, callback, condExtra, descricaoJanela, somenteCNPJ);
	}
	
	/**
	 * Construtor
	 * 
	 * @param parent outro janela quem chamou essa
	 * @param transacao a mesma conexão utilizada pela janela anterior
	 * @param id_orgao o órgão a quem pertence esse fornecedor.
	 * @param callback método chamado ao selecionar o fornecedor, 
	 * nulo se a ação de selecionar for cancelada.
	 * @param condExtra condição extra para restringir os fornecedores exibidos, o "AND" não deve ser informado.
	 * @param descricaoJanela usado para orientar o usuário que ação está procurando um fornecedor 
	 */
	public DlgBuscaFornecedor(
			Frame parent, EddyConnection transacao, String id_orgao, Callback callback, 
			String condExtra, String descricaoJanela, boolean somenteCNPJ) {
		super(parent, true);
		this.id_orgao = id_orgao;
		this.transacao = transacao;
		this.somenteCNPJ = somenteCNPJ;
		
		// initComponents must run before iniciarTabela and the label and progress bar calls below,
		// because it creates those components.
		initComponents();
		setSize(600, 400);
		this.callback = callback;
		this.condExtra = condExtra;
		super.centralizar();
		iniciarTabela();
		lblTexto.setText(descricaoJanela);
		pbProgresso.setVisible(false);
		
		// The index-1 CNPJ option is fixed and the combo box is locked, so the user cannot switch
		// back to the LIKE-based fields.
		if (this.somenteCNPJ) { // filtra por CNPJ somente
			txtBuscarPor.setSelectedIndex(1);
			txtBuscarPor.setEnabled(false);
		}
	}

	private String getCampo(){
		switch(txtBuscarPor.getSelectedIndex()){
			// Option 0 means code or CPF/CNPJ, depending on buscaFornecedorCNPJ. After
			// setBuscaFornecedorCNPJ(true), the combo box holds only that one entry, at index 0.
			case 0: return (buscaFornecedorCNPJ?"F.CPF_CNPJ":"F.ID_FORNECEDOR");
			case 1: return "F.CPF_CNPJ";
			case 2: return "upper(F.NOME)";
			case 3: return "upper(F.FANTASIA)";
		}
		return null;
	}

	/**
	 * This must stay aligned with getCampo() by index. The result is placed directly into the SQL
	 * text. Text values go through Util.quotarStr; the code value goes through Util.parseSqlInt.
	 * Document options drop every non-digit, so "12.345.678/0001-90" becomes '12345678000190%'.
	 */
	private String getBusca(){
		switch(txtBuscarPor.getSelectedIndex()){
			case 0:
				if (buscaFornecedorCNPJ){ // busca pelo início do CNPJ
					return Util.quotarStr(txtBusca.getText().replaceAll("[^0-9]","") + (somenteCNPJ?"":"%")); // busca por cnpj deve limpar caracteres especiais
				}else{
					return Util.parseSqlInt(txtBusca.getText()) +"";
				}
			// With somenteCNPJ true, no wildcard is added, so only the exact digit string matches.
			case 1: return Util.quotarStr(txtBusca.getText().replaceAll("[^0-9]","") + (somenteCNPJ?"":"%"));
			// Name and fantasia are upper-cased here and upper() is applied in getCampo(), so the
			// prefix match ignores case. For example, "sil" becomes 'SIL%'.
			case 2: return Util.quotarStr(txtBusca.getText().toUpperCase()+ (somenteCNPJ?"":"%"));
			case 3: return Util.quotarStr(txtBusca.getText().toUpperCase()+ (somenteCNPJ?"":"%"));
		}
		return null;
	}

	/**
	 * O metóto é chamado automaticamente depois que 
	 * uma linha de dados for inserida na tabela.
	 * @param linha a que foi inserida
	 * @param fornecedor o fornecedor da linha inserida
	 */
	protected void aposLinhaSerInserida(EddyTableModel.Row linha, Fornecedor fornecedor){
	
	}

	private Thread thread = null;
	private JButton btnOk;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel6;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JScrollPane jScrollPane1;
   private JSeparator jSeparator1;
   private JSeparator jSeparator3;
   private JLabel lblTexto;
   private JProgressBar pbProgresso;
   protected JPanel pnlBaixo;
   private JPanel pnlCentro;
   private JPanel pnlCorpo;
   protected JPanel pnlExtra;
   private JTable tblPrincipal;
   private JTextField txtBusca;
   private JComboBox txtBuscarPor;
   // End of variables declaration//GEN-END:variables

	/**
	 * Faz a busca de fornecedores cadastrados e preenche a tabela de resultados
	 */
	private void buscar(){
		buscar(false);
	}

	/**
	 * Verifica o parâmetro BUSCA_FORNECEDOR do registro mais recente de RCMS_PARAMETRO do órgão;
	 * quando ativo, a busca é feita pelo valor exato informado e nunca por substring.
	 * @return BUSCA_FORNECEDOR do registros RCMS_PARAMETRO
	 */
	private boolean getBuscaFornecedor() {
		boolean busca = false;
		// Only the row with the highest ID_EXERCICIO for the organ is read. If no row exists, the
		// result is false.
		String sql = "SELECT first 1 BUSCA_FORNECEDOR, ID_EXERCICIO FROM RCMS_PARAMETRO " +
				"\nWHERE ID_ORGAO = " + Util.quotarStr(id_orgao) +
				"\norder by ID_EXERCICIO desc";
		try {
			ResultSet qry =transacao.createEddyStatement().executeQuery(sql);		
				if (qry.next()){
					// Only the exact value "S" turns the option on. Any query error is printed and
					// treated as false.
					if (qry.getNString(1).equals("S")) {
						busca = true;
					} else {
						busca = false;
					}
				}
				return busca;
		} catch (Exception e) {
			System.out.println("Erro -> "+ e);
		}
		return busca;
	}
	
	
	
	/**
	 * Faz a busca de fornecedores cadastrados e preenche a tabela de resultados
	 * 
	 * @param selecionarPrimeiroEFechar se verdadeiro e retornar somente um registro, fecha a tela.
	 */
	private void buscar(final boolean selecionarPrimeiroEFechar){
		
		if (txtBusca.getText().trim().isEmpty()) {
			Util.mensagemAlerta("Informe um valor válido");
			return;
		}
		
			
		// When the organ's parameter is active, this search and every later one on this dialog
		// compare with '=' instead of LIKE. The flag is never reset to false afterwards.
		if(getBuscaFornecedor()){
			somenteCNPJ = true;
		}
		
		// The operator must match the value from getBusca(). When somenteCNPJ is true, no option
		// adds a trailing '%', so '=' compares the exact value.
		String sql = "SELECT F.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ, F.FANTASIA, F.FONE_DDD, F.FONE, F.ID_TIPO, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, F.CONTA_CONFIRMADA, F.E_MAIL FROM FORNECEDOR F\n"+
		 	"WHERE "+getCampo()+(somenteCNPJ?" = ":" LIKE ")+getBusca()+ " AND F.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND (F.INATIVO = 'N' OR F.INATIVO IS NULL)";
		

		if(condExtra!=null && condExtra.length()!=0){
			sql+=" AND "+condExtra;
		}
		sql+="\nORDER BY F.NOME";


		// Only one search fills the table at a time. The previous worker is flagged to stop before
		// a new one clears the shared model and chavesItens.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}

		final String sql_ = sql;
		final boolean selecionarPrimeiroEFechar_ = selecionarPrimeiroEFechar;

		thread = new Thread(){

			private boolean interrompido = false;

			@Override
			public void interrupt() {
				interrompido = true;
			}

			@Override
			public void run() {
				// The table rows and chavesItens are cleared and filled together, so a row index
				// in the table is also the index of its Fornecedor in chavesItens.
				// btnOkActionPerformed depends on this.
				dadosMaterial.clearRows(true);
				chavesItens.clear();

				ResultSet qry = null;
				pbProgresso.setVisible(true);

				try {
					qry = transacao.createEddyStatement().executeQuery(sql_);

					
					int idx = 0;
					int count = 0;

					// The loop checks the flag on every row, so a newer search or closing the
					// window stops filling the table after the current row; a query already
					// running is not cut short.
					while(!interrompido && qry.next()){
						++count;

						// In auto-select mode a second row means the match is not unique: the
						// search is restarted through buscar(), which runs in the background and
						// lists every match, and this run stops here. The dialog is then shown
						// normally.
						if(selecionarPrimeiroEFechar_ && idx > 0){
							buscar();
							return;
						}

						EddyTableModel.Row r = dadosMaterial.addRow(false);
						r.setCellData(0, qry.getString(1));
						r.setCellData(1, qry.getString(2));
						r.setCellData(2, qry.getString(4));
						
						String mask;

						// ID_TIPO selects the display mask: 1 uses the CNPJ layout and 2 the CPF
						// layout. Any other value uses "*".
						switch (qry.getInt("ID_TIPO")) {
						    case 1:
						        mask = "##.###.###/####-##";
						        break;
						    case 2:
						        mask = "###.###.###-##";
						        break;
						    default:
						        // Valor padrão
						        mask = "*";
						        break;
						}

						
						// A null document leaves column 3 empty instead of masking it.
						if(qry.getString(3)!=null){
							r.setCellData(3, Util.mascarar(mask, qry.getString(3)));
						}
						
						Fornecedor f = new Fornecedor();
						f.id_fornecedor = qry.getInt(1);
						f.cnpj_cpf= qry.getString(3);
						f.nome= qry.getString(2);
						f.fantasia= qry.getString(4);
						f.fone_ddd= qry.getString(5);
						f.fone= qry.getString(6);
						f.id_tipo= qry.getInt(7);
						f.banco= qry.getString(8);
						f.agencia= qry.getString(9);
						f.conta= qry.getString(10);
						// A null CONTA_CONFIRMADA counts as not confirmed. Only "S" counts as
						// confirmed.
						f.contaConfirmada= qry.getString(11)==null?false:qry.getString(11).equals("S");
						f.email= qry.getString(12);
						
						chavesItens.add(f);
						
						aposLinhaSerInserida(r, f);

						// The row is added with notification off and announced here. The
						// post-increment means the event covers only the row just added, for
						// example rows 0..0, then 1..1.
						dadosMaterial.fireTableRowsInserted(idx, idx++);
					}
					
					// nenhum fornecedor encontrado
					if (count == 0) {
						Util.mensagemAlerta("CNPJ não encontrado no cadastro de fornecedores");
						txtBusca.setText("");
						pbProgresso.setVisible(false);
						
						return;
					}
					
					// se encontrar somente um, invocar callback e não exibe a tela de busca fornecedor 
					if(selecionarPrimeiroEFechar_ && chavesItens.size() == 1 ) { 
						/** chama o callback, informando o item encontrado. */
						exibir = false;
						callback.acao((Fornecedor) chavesItens.get(0));
						ok = true;
						fechar();
					}
					
					// se nenhum item foi carregado, fecha sem exibir a tela
					if(selecionarPrimeiroEFechar_ && chavesItens.size() < 1){
						exibir = false;
						fechar();
					} 
					
					// termina a thread, não ocorreu uma chamada de interrupção externa.
					if (!interrompido) {
						pbProgresso.setVisible(false);
						thread = null;
					}
					

					
				} catch (Exception e) {
					// Any SQL or callback failure is rethrown unchecked. In background mode it
					// ends the worker thread. In auto-select mode it reaches the caller of
					// setBusca.
					throw new RuntimeException(e);
				}finally{
					try {
						if (qry != null) {
							// Closing the statement also closes this ResultSet, which is the only
							// handle kept for it.
							qry.getStatement().close();
						}
					} catch (SQLException ex) {
						ex.printStackTrace();
					}
				}
			}
		};
		// Auto-select runs the query on the calling thread so that exibir, ok and the callback are
		// settled before setBusca returns. The caller's later setVisible(true) can then skip
		// showing the dialog when a single match was already delivered.
		if (selecionarPrimeiroEFechar) {
			thread.run();
		} else {
			thread.start();
		}
	}
	
	/**
	 * F5 has the same effect as pressing the Ok button.
	 */
	protected void eventoF5(){
		btnOkActionPerformed(null);
	}

	/**
	 * @return verdadeiro se está pesquisando fornecedor por CNPJ
	 */
	public boolean isBuscaFornecedorCNPJ() {
		return buscaFornecedorCNPJ;
	}

	/**
	 * Define para busca por CNPJ em vez de Código
	 * 
	 * @param buscaFornecedorCNPJ
	 */
	public void setBuscaFornecedorCNPJ(boolean buscaFornecedorCNPJ) {
		this.buscaFornecedorCNPJ = buscaFornecedorCNPJ;
		if(buscaFornecedorCNPJ){
			txtBuscarPor.removeAllItems();
			txtBuscarPor.addItem("CPF/CNPJ");
		}
	}

   private void initComponents() {
      jPanel1 = new JPanel();
      pnlCentro = new JPanel();
      pnlCorpo = new JPanel();
      jSeparator1 = new JSeparator();
      jLabel1 = new JLabel();
      txtBusca = new JTextField();
      jLabel2 = new JLabel();
      txtBuscarPor = new JComboBox<>();
      jScrollPane1 = new JScrollPane();
      tblPrincipal = new JTable();
      pnlBaixo = new JPanel();
      btnOk = new JButton();
      jSeparator3 = new JSeparator();
      pbProgresso = new JProgressBar();
      jPanel2 = new JPanel();
      lblTexto = new JLabel();
      jLabel6 = new JLabel();
      pnlExtra = new JPanel();

      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setTitle("Busca");
      addWindowListener(new WindowAdapter() {
         @Override
		public void windowActivated(WindowEvent evt) {
            formWindowActivated(evt);
         }
         @Override
		public void windowClosed(WindowEvent evt) {
            formWindowClosed(evt);
         }
      });
      addComponentListener(new ComponentAdapter() {
         @Override
		public void componentShown(ComponentEvent evt) {
            formComponentShown(evt);
         }
      });
      addFocusListener(new FocusAdapter() {
         @Override
		public void focusGained(FocusEvent evt) {
            formFocusGained(evt);
         }
      });

      jPanel1.addComponentListener(new ComponentAdapter() {
         @Override
		public void componentShown(ComponentEvent evt) {
            jPanel1ComponentShown(evt);
         }
      });
      jPanel1.setLayout(new BorderLayout());

      pnlCentro.setBackground(new Color(255, 255, 255));
      pnlCentro.setLayout(new BorderLayout());

      pnlCorpo.setBackground(new Color(250, 250, 250));

      jSeparator1.setBackground(new Color(239, 243, 231));
      jSeparator1.setForeground(new Color(183, 206, 228));

      jLabel1.setFont(new Font("Dialog", 0, 11)); // NOI18N
      jLabel1.setText("Busca:");

      txtBusca.setFont(new Font("Dialog", 0, 11)); // NOI18N
      txtBusca.addKeyListener(new KeyAdapter() {
         @Override
		public void keyPressed(KeyEvent evt) {
            txtBuscaKeyPressed(evt);
         }
         @Override
		public void keyReleased(KeyEvent evt) {
            txtBuscaKeyReleased(evt);
         }
      });

      jLabel2.setFont(new Font("Dialog", 0, 11)); // NOI18N
      jLabel2.setText("Buscar por:");

      txtBuscarPor.setFont(new Font("Dialog", 0, 11)); // NOI18N
      txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[] { "Código", "CNPJ", "Fornecedor", "Fantasia" }));

      tblPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
      tblPrincipal.setModel(new DefaultTableModel(
          new Object [][] {

          },
          new String [] {

          }
      ));
      jScrollPane1.setViewportView(tblPrincipal);

      GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
      pnlCorpo.setLayout(pnlCorpoLayout);
      pnlCorpoLayout.setHorizontalGroup(
          pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
          .add(pnlCorpoLayout.createSequentialGroup()
          .addContainerGap()
          .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnlCorpoLayout.createSequentialGroup()
          .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(jLabel2)
          .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(txtBusca, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
          .add(jLabel1)))
          .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
          .addContainerGap())
      );
      pnlCorpoLayout.setVerticalGroup(
          pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnlCorpoLayout.createSequentialGroup()
          .add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.RELATED)
          .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel2)
          .add(jLabel1))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
          .addContainerGap())
      );

      pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

      jPanel1.add(pnlCentro, BorderLayout.CENTER);

      pnlBaixo.setBackground(new Color(237, 237, 237));

      btnOk.setBackground(new Color(250, 250, 250));
      btnOk.setFont(new Font("Dialog", 0, 11)); // NOI18N
      btnOk.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png"))); // NOI18N
      btnOk.setMnemonic('O');
      btnOk.setText("F5 - Ok");
      btnOk.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnOkActionPerformed(evt);
         }
      });

      jSeparator3.setForeground(new Color(183, 206, 228));

      pbProgresso.setIndeterminate(true);
      pbProgresso.setVisible(false);

      GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
      pnlBaixo.setLayout(pnlBaixoLayout);
      pnlBaixoLayout.setHorizontalGroup(
          pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(2, pnlBaixoLayout.createSequentialGroup()
          .addContainerGap()
          .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
          .addPreferredGap(LayoutStyle.RELATED)
          .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
          .addContainerGap())
          .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
      );
      pnlBaixoLayout.setVerticalGroup(
          pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(2, pnlBaixoLayout.createSequentialGroup()
          .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(btnOk)
          .add(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addContainerGap())
      );

      jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

      jPanel2.setBackground(new Color(255, 255, 255));
      jPanel2.setPreferredSize(new Dimension(100, 65));

      lblTexto.setFont(new Font("Dialog", 1, 14)); // NOI18N
      lblTexto.setText("Busca de fornecedores");

      jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

      pnlExtra.setOpaque(false);
      pnlExtra.setLayout(new BorderLayout());

      GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
      jPanel2.setLayout(jPanel2Layout);
      jPanel2Layout.setHorizontalGroup(
          jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel2Layout.createSequentialGroup()
          .addContainerGap()
          .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
          .add(lblTexto)
          .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
      );
      jPanel2Layout.setVerticalGroup(
          jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
          .add(jPanel2Layout.createSequentialGroup()
          .add(23, 23, 23)
          .add(lblTexto)
          .addPreferredGap(LayoutStyle.RELATED)
          .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
          .add(2, 2, 2))
      );

      jPanel1.add(jPanel2, BorderLayout.NORTH);

      getContentPane().add(jPanel1, BorderLayout.CENTER);

      pack();
   }//GEN-END:initComponents

	private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
		txtBusca.requestFocus();
	}//GEN-LAST:event_formComponentShown

	private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
	}//GEN-LAST:event_jPanel1ComponentShown

	private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
	}//GEN-LAST:event_formFocusGained

	private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
		// Enter starts a background search. Up and down move the table selection while the focus
		// stays in the text field.
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_ENTER: buscar(); break;
			case KeyEvent.VK_UP: case KeyEvent.VK_DOWN:
				// por enquanto nada.
		}

		int i = -1;

		switch(evt.getKeyCode()){
			case KeyEvent.VK_UP:
				// Selection stops at the first and last rows instead of wrapping around. With no
				// row selected, down selects row 0.
				if(tblPrincipal.getModel().getRowCount() != 0){
					i = tblPrincipal.getSelectedRow()-1;
					if(i >= 0){
						tblPrincipal.setRowSelectionInterval(i,i);
					}
				}
				break;
			case KeyEvent.VK_DOWN:
				if(tblPrincipal.getModel().getRowCount() != 0){
					i = tblPrincipal.getSelectedRow()+1;
					if(i < tblPrincipal.getModel().getRowCount()){
						tblPrincipal.setRowSelectionInterval(i,i);
					}
				}
				break;
		}

		if(i != -1){
			Rectangle r = tblPrincipal.getCellRect(i,i,true);
			tblPrincipal.scrollRectToVisible(r);
		}
	}//GEN-LAST:event_txtBuscaKeyPressed

	private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
	}//GEN-LAST:event_txtBuscaKeyReleased

	/**
	 * Closing without choosing a supplier reports null to the callback. The ok flag keeps this
	 * from firing after a selection was already delivered. Any running worker is also flagged to
	 * stop.
	 */
	private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
		if(callback != null && !ok){
			/** chama o callback, informando que nenhum item foi selecionado. */
			callback.acao(null);
		}
		if(thread != null){
			thread.interrupt();
			thread = null;
		}
	}//GEN-LAST:event_formWindowClosed

	private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
	}//GEN-LAST:event_formWindowActivated

	/**
	 * The selected table row is used directly as an index into chavesItens. With no row selected,
	 * the callback receives null. The dialog closes either way, and ok stops the close event from
	 * sending a second result.
	 */
	private void btnOkActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnOkActionPerformed
		if(callback != null){
			/** chama o callback, informando o item que o usuário selecionou. */
			if(tblPrincipal.getSelectedRow()!=-1){
				callback.acao((Fornecedor) chavesItens.get(tblPrincipal.getSelectedRow()));
			}else{
				callback.acao(null);
			}
		}
		ok = true;
		if(thread != null){
			thread.interrupt();
			thread = null;
		}
		fechar();
	}
}
