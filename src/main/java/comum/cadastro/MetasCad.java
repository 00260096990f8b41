/*
 * Edits one row of CONTABIL_META, either a new meta or an existing one identified by ID_META and
 * ID_EXERCICIO. Both constructors build the form and bind function keys; the edit constructor also
 * loads the row by passing pnlCorpo, whose child components carry column names, to Util. Saving
 * runs aplicar, then inserir or alterar, each of which validates with salvar, appends hidden
 * column fields to pnlCorpo, has Util build an INSERT or UPDATE from pnlCorpo and runs it through
 * Acesso. After a successful save, fechar runs the callback, detaches the panel and asks the
 * parent Metas to show its panel again, unless "Salvar & Novo" keeps the form open and clears it.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

// CLASSE:      MetasCad
/**
 * Classe de cadastro para a tabela CONTABIL_META.
 */
public class MetasCad extends javax.swing.JPanel
{
	/**
	 * Nome da tabela do cadastro.
	 */
	private String tabela = "CONTABIL_META";

	/**
	 * Campos que compoem a chave primaria da tabela.
	 */
	private String[] chave_primaria = 
	{
		"ID_META",
		"ID_EXERCICIO"
	};

	/**
	 * Determina se sera' um cadastro na unidade atual ou geral.
	 */
	public boolean unico()
	{
		return true;
	}

	/**
	 * Metodo de verificacao.
	 * Este metodo pode ser usado para impedir o salvamento de dados que nao correspondem a um padrao estabelecido pelo programador
	 * @return <code>false</code> caso qualquer tipo de verificacao tenha falhado, <code>true</code> caso contrario.
	 */
	public boolean salvar()
	{
		boolean out = true;

		// Only an empty name blocks saving: the length is checked without trimming, so a name made
		// only of spaces passes.
		if (txtNome.getText().length() == 0)
		{
			// The warning is shown before returning false, so inserir and alterar stop before any
			// SQL is built.
			JOptionPane.showMessageDialog(this, "É necessário digitar uma discriminação para a meta!", "Atenção", JOptionPane.WARNING_MESSAGE);

			out = false;
		}

		return out;
	}

	/**
	 * Obtem campos a serem inseridos na tabela do SGBD que nao estao visiveis na tela.
	 */
	private CampoValor[] camposExtrasInserir()
	{
		CampoValor[] out = null;

		// Two hidden values are always produced: the exercise given to the constructor and a
		// freshly generated ID_META.
		out = new CampoValor[2];
		out[0] = new CampoValor(id_exercicio+"","ID_EXERCICIO");
		// The key is requested from Acesso with the condition "ID_EXERCICIO = <exercise>", e.g.
		// "ID_EXERCICIO = 7" for exercise 7, so generation is scoped to the current exercise. This
		// runs on every insert, so each "Salvar & Novo" round asks for a new key.
		int chave =  acesso.gerarChave("CONTABIL_META", "ID_META", "ID_EXERCICIO = "+id_exercicio);
		out[1] = new CampoValor(chave + "", "ID_META");

		return out;
	}

	/**
	 * Obtem campos a serem alterados na tabela do SGBD que nao estao visiveis na tela.
	 */
	private CampoValor[] camposExtrasSalvar()
	{
		// Returning null makes processarCamposExtras add nothing, so an update writes only the
		// visible named fields.
		CampoValor[] out = null;

		return out;
	}

	/**
	 * Hook run by both constructors before any data is shown; it has no body here.
	 */
	private void preencherCombo()
	{
	}

	/**
	 * Runs in alterar after the hidden fields are added and before field values are collected, so
	 * anything set here would be included in the UPDATE.
	 */
	private void antesAlterar()
	{
	}

	/**
	 * Runs in inserir at the same point as antesAlterar, before values are collected for the
	 * INSERT.
	 */
	private void antesInserir()
	{
	}

	/**
	 * Runs only after the UPDATE succeeded and after the form was closed or cleared.
	 */
	private void depoisAlterar()
	{
	}

	/**
	 * Runs only after the INSERT succeeded and after the form was closed or cleared.
	 */
	private void depoisInserir()
	{
	}

	private void aoExibirAlterar()
	{
		// txtCodigo's name is empty rather than a column name, so its value is set here from the
		// first key value, which is ID_META by the order of chave_primaria.
		txtCodigo.setText(chave_primaria_valor[0]);
	}

	/**
	 * Last step of the insert constructor; it has no body here.
	 */
	private void aoExibirInserir()
	{
	}

	// Cria handlers para cada atalho de teclado.
	private class EventoF3 extends AbstractAction
	{
		/**
		 * Bound to F3 in configurarAtalhos but empty, so F3 does nothing on this form; the same
		 * holds for F4, F12 and ENTER.
		 */
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	private class EventoF4 extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	private class EventoF5 extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			// F5 closes without saving, exactly like the Cancelar button.
			MetasCad.this.fechar();
		}
	}

	private class EventoF6 extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			// F6 saves using whatever novoRegistro currently holds: false until "Salvar & Novo"
			// has been clicked, so by default the form closes after saving.
			MetasCad.this.aplicar();
		}
	}

	private class EventoF12 extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	private class EventoENTER extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	private EventoF3 evF3 = new EventoF3();
	private EventoF4 evF4 = new EventoF4();
	private EventoF5 evF5 = new EventoF5();
	private EventoF6 evF6 = new EventoF6();
	private EventoF12 evF12 = new EventoF12();
	private EventoENTER evENTER = new EventoENTER();

	/**
	 * Configura atalhos de teclado.
	 */
	private void configurarAtalhos()
	{
		// Each key is registered in all three input maps of pnlCorpo so it fires whether pnlCorpo,
		// one of its descendants or any other component of the window has focus. The same string
		// names both the input-map entry and the action-map entry, and the two must match for the
		// action to run.
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		pnlCorpo.getActionMap().put("F3", evF3);
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
		pnlCorpo.getActionMap().put("F4", evF4);
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
		pnlCorpo.getActionMap().put("F5", evF5);
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
		pnlCorpo.getActionMap().put("F6", evF6);
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		pnlCorpo.getActionMap().put("F12", evF12);
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		pnlCorpo.getActionMap().put("ENTER", evENTER);
	}

	/**
	 * Valores da chave primaria do registro em edicao.
	 */
	private String[] chave_primaria_valor;

	/**
	 * Gerenciador de acesso.
	 */
	private Acesso acesso;

	/**
	 * Run by fechar before the panel is detached; may be null and can be replaced through
	 * setCallback.
	 */
	private Callback callback;

	/**
	 * Chooses inserir or alterar in aplicar. The insert constructor sets it to true, and so does a
	 * successful "Salvar & Novo", so later saves from a form opened for editing insert new rows.
	 */
	private boolean insercao;

	/**
	 * Read after a successful save: true clears the form and keeps it open, false closes it.
	 * Starts false and is set by the two save buttons.
	 */
	private boolean novoRegistro;

	/**
	 * Exercise written to ID_EXERCICIO on insert and used to scope ID_META key generation.
	 */
	private int id_exercicio;
	
	/**
	 * Its exibirPanel is called after this form closes; may be null.
	 */
	private Metas pai;

	/**
	 * Construtor para caso de insercao.
	 */
	public MetasCad(Metas pai, Callback callback, Acesso acesso, int exercicio)
	{
		// initComponents must run before configurarAtalhos, which registers keys on pnlCorpo.
		initComponents();
		configurarAtalhos();
		
		this.pai = pai;
		this.id_exercicio = exercicio;
		this.acesso = acesso;
		this.insercao = true;
		this.callback = callback;
		preencherCombo();
		aoExibirInserir();
	}

	/**
	 * Construtor para caso de edicao.
	 */
	public MetasCad(Metas pai, Callback callback, Acesso acesso, String[] chaves, int exercicio)
	{
		initComponents();
		configurarAtalhos();
		
		this.pai = pai;
		this.id_exercicio = exercicio;
		this.acesso = acesso;
		this.insercao = false;
		this.callback = callback;
		// The keys must be stored before exibirDadosItem, which builds its WHERE clause from them.
		this.chave_primaria_valor = chaves;
		preencherCombo();
		// On failure this hides the panel through dispose, but the constructor still goes on to
		// aoExibirAlterar.
		exibirDadosItem();
		aoExibirAlterar();
	}

	private void dispose()
	{
		// When reached from the edit constructor, the panel has not been added anywhere yet, so
		// getParent() is null and only hiding takes effect.
		setVisible(false);

		if (getParent() != null)
			getParent().remove(this);
	}

	/**
	 * Busca dados no servidor de acordo com item clicado na tabela.
	 */
	private void exibirDadosItem()
	{
		// The number of key values must match the two key columns; e.g. a single value gives 1
		// against 2 and the load is refused.
		if (chave_primaria_valor.length != chave_primaria.length)
		{
			JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!", "Erro", JOptionPane.ERROR_MESSAGE);

			dispose();
		}
		else
		{
			// The column list is taken by Util from the names of pnlCorpo's components, so only
			// named fields are selected.
			String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));

			select = "SELECT " + select;

			Vector itens = new Vector();

			// Keys {"5", "7"} give "ID_META = 5" and "ID_EXERCICIO = 7", joined by colocarAnd.
			// Values are inserted without quotes.
			for (int i = 0; i < chave_primaria.length; i++)
				itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);

			String where = Util.colocarAnd(itens);
			String sql = select + " FROM " + tabela + " WHERE " + where;

			System.out.println("SQL para buscar item: " + Util.quotarStr(sql));

			// Rows are counted first so that zero or several matches are reported before any
			// values are read.
			int n = acesso.nItens(tabela, where);

			if (n != 1)
			{
				JOptionPane.showMessageDialog(this, "Itens encontrados: " + n + ". Um item único era esperado.", "Erro", JOptionPane.ERROR_MESSAGE);

				dispose();
			}
			else
			{
				ResultSet qry = acesso.getQuery(sql);

				try
				{
					// Moves the cursor onto the single row before Util copies its columns into the
					// matching components. Any exception there is reported and the panel is
					// hidden.
					qry.next();

					Util.inserirCampos_valores(pnlCorpo, qry);
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: " + e, "Erro", JOptionPane.ERROR_MESSAGE);

					dispose();
				}
			}
		}
	}

	/**
	 * Returns true only when inserir or alterar ran its SQL successfully; btnIncluir relies on
	 * this to switch to insert mode.
	 */
	private boolean aplicar()
	{
		if (insercao)
			return inserir();

		return alterar();
	}

	private boolean inserir()
	{
		boolean out = false;

		// A query over the whole table is opened and later passed to Util, together with the
		// database type from Acesso, when field values are collected.
		ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);

		if (salvar())
		{
			// Campos invisiveis
			this.processarCamposExtras(camposExtrasInserir());
			// The hidden components must be added before obterCampos_valores so that ID_EXERCICIO
			// and ID_META are collected along with NOME.
			this.processarCamposExtras(camposExtrasSalvar());

			// insercao
			antesInserir();

			Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());

			String sql = Util.montarInsert(campos_valores, tabela);

			System.out.println("SQL da insercao: " + Util.quotarStr(sql));

			if (!acesso.executarSQL(sql))
				JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
			else
			{
				// With novoRegistro false the form closes; otherwise it is cleared and txtNome
				// gets focus for the next record.
				if (!novoRegistro)
					fechar();
				else
				{
					Util.limparCampos(pnlCorpo);
					
					txtNome.requestFocus();
				}

				out = true;

				// Runs only on success and after the close or clear above.
				depoisInserir();
			}
		}

		return out;
	}

	private boolean alterar()
	{
		boolean out = false;

		ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);

		// Same WHERE construction as exibirDadosItem, so the UPDATE targets the row that was
		// loaded.
		Vector itens = new Vector();

		for (int i = 0; i < chave_primaria.length; i++)
			itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);

		String where = Util.colocarAnd(itens);

		if (salvar())
		{
			// Campos invisiveis
			this.processarCamposExtras(camposExtrasSalvar());

			// alteracao
			antesAlterar();

			Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());

			String sql = Util.montarUpdate(campos_valores, tabela, where);

			System.out.println("SQL da alteracao: " + Util.quotarStr(sql));

			if (!acesso.executarSQL(sql))
				JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
			else
			{
				if (!novoRegistro)
					fechar();
				else
				{
					Util.limparCampos(pnlCorpo);
					
					txtNome.requestFocus();
				}

				out = true;

				depoisAlterar();
			}
		}

		return out;
	}

	private void fechar()
	{
		// Order is callback first, then detaching this panel, then asking pai to show its panel
		// again.
		if (callback != null)
			callback.acao();
		
		this.dispose();
		
		if (pai != null)
			pai.exibirPanel();
	}

	/**
	 * Processa campos 'extras' (invisiveis na tela).
	 */
	private void processarCamposExtras(CampoValor[] campos)
	{
		// A null array adds nothing. Otherwise each call appends new components to pnlCorpo, each
		// named after its column and holding its value as text.
		if (campos != null)
		{
			CampoInvisivel[] ci = new CampoInvisivel[campos.length];

			for (int i = 0; i < ci.length; i++)
			{
				ci[i] = new CampoInvisivel();
				ci[i].setInfo(campos[i].getValor());
				ci[i].setName(campos[i].getCampo());

				pnlCorpo.add(ci[i]);
			}
		}
	}
	/**
	 * Replaces the callback given to the constructor.
	 */
	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	private JButton btnCancelar;

	private JButton btnIncluir;

	private JButton btnSalvar;

	private JLabel jLabel15;

	private JLabel jLabel16;

	private JLabel jLabel8;

	private JSeparator jSeparator5;

	private JSeparator jSeparator6;

	public EddyLinkLabel labAjuda1;

	private JPanel pnlBaixo;

	private JPanel pnlCentro;

	private JPanel pnlCorpo;

	private JPanel pnlTopo;

	/**
	 * Read-only and integer-only; shows ID_META only in edit mode.
	 */
	private EddyNumericField txtCodigo;

	/**
	 * Named "NOME" in initComponents, which ties it to that column; it is the only field salvar
	 * checks.
	 */
	private JTextField txtNome;

	/**
	 * Builds three stacked regions: a title bar at the top, pnlCorpo with the fields in the
	 * center, and the buttons and help link at the bottom.
	 */
	private void initComponents()
	{

		pnlTopo = new JPanel();
		jLabel8 = new JLabel();
		jSeparator6 = new JSeparator();
		pnlCentro = new JPanel();
		pnlCorpo = new JPanel();
		jLabel15 = new JLabel();
		jLabel16 = new JLabel();
		txtNome = new JTextField();
		txtCodigo = new EddyNumericField();
		pnlBaixo = new JPanel();
		jSeparator5 = new JSeparator();
		btnSalvar = new JButton();
		btnCancelar = new JButton();
		btnIncluir = new JButton();
		labAjuda1 = new EddyLinkLabel();

		// Focus given to the panel itself is forwarded to txtNome.
		addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent evt)
			{
				formFocusGained(evt);
			}
		});
		setLayout(new BorderLayout());

		pnlTopo.setBackground(new Color(255, 255, 255));
		pnlTopo.setPreferredSize(new Dimension(100, 23));

		jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
		jLabel8.setForeground(new Color(0, 102, 204));
		jLabel8.setText("Dados da meta");

		jSeparator6.setBackground(new Color(238, 238, 238));
		jSeparator6.setForeground(new Color(0, 102, 0));

		GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
		pnlTopo.setLayout(pnlTopoLayout);
		pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(-1, Short.MAX_VALUE)));
		pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		add(pnlTopo, BorderLayout.NORTH);

		pnlCentro.setBackground(new Color(255, 255, 255));
		pnlCentro.setLayout(new BorderLayout());

		pnlCorpo.setBackground(new Color(250, 250, 250));
		// Not opaque, so pnlCentro's white background shows through.
		pnlCorpo.setOpaque(false);

		jLabel15.setFont(new java.awt.Font("Dialog", 1, 11));
		jLabel15.setText("Número:");

		jLabel16.setFont(new java.awt.Font("Dialog", 1, 11));
		jLabel16.setText("Nome:");

		txtNome.setFont(new java.awt.Font("Dialog", 1, 11));
		// The component name must equal the column name, because Util uses the names to read and
		// write fields.
		txtNome.setName("NOME");
		txtNome.setPreferredSize(new Dimension(69, 21));

		txtCodigo.setEditable(false);
		txtCodigo.setDecimalFormat("");
		txtCodigo.setFont(new Font("Dialog", 0, 11));
		txtCodigo.setIntegerOnly(true);
		// An empty name keeps this field out of the column mapping; aoExibirAlterar fills it
		// instead.
		txtCodigo.setName("");

		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtNome, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel15).add(jLabel16).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED))).addContainerGap()));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel15).addPreferredGap(LayoutStyle.RELATED).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel16).addPreferredGap(LayoutStyle.RELATED).add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

		add(pnlCentro, BorderLayout.CENTER);

		pnlBaixo.setBackground(new Color(255, 255, 255));

		jSeparator5.setBackground(new Color(238, 238, 238));
		jSeparator5.setForeground(new Color(0, 102, 0));

		btnSalvar.setBackground(new Color(204, 204, 204));
		btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
		// Mnemonics give Alt+F for save and close, Alt+C for cancel and Alt+O for save and new.
		btnSalvar.setMnemonic('F');
		btnSalvar.setText("Salvar & Fechar");
		btnSalvar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt)
			{
				btnSalvarActionPerformed(evt);
			}
		});

		btnCancelar.setBackground(new Color(204, 204, 204));
		btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setLabel("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt)
			{
				btnCancelarActionPerformed(evt);
			}
		});

		btnIncluir.setBackground(new Color(204, 204, 204));
		btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11));
		btnIncluir.setMnemonic('O');
		btnIncluir.setText("Salvar & Novo");
		btnIncluir.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt)
			{
				btnIncluirActionPerformed(evt);
			}
		});

		labAjuda1.setBackground(new Color(255, 255, 255));
		// The icon is loaded from the classpath at /img/ajuda_16.png.
		labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
		labAjuda1.setText("Ajuda");
		labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
		labAjuda1.setName("");
		labAjuda1.setOpaque(false);
		labAjuda1.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt)
			{
				labAjuda1MouseClicked(evt);
			}
		});

		GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
		pnlBaixo.setLayout(pnlBaixoLayout);
		pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(LayoutStyle.RELATED).add(btnSalvar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvar).add(btnCancelar).add(btnIncluir).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		add(pnlBaixo, BorderLayout.SOUTH);

	}

	private void formFocusGained(FocusEvent evt)
	{
		txtNome.requestFocus();
	}

	/**
	 * After a successful save, the form switches to insert mode, so the next save adds a new row
	 * even if the form was opened for editing.
	 */
	private void btnIncluirActionPerformed(ActionEvent evt)
	{
		novoRegistro = true;

		if (aplicar())
			insercao = true;
	}

	private void btnCancelarActionPerformed(ActionEvent evt)
	{
		fechar();
	}

	private void btnSalvarActionPerformed(ActionEvent evt)
	{
		// Makes a successful save close the form.
		novoRegistro = false;

		aplicar();
	}

	private void labAjuda1MouseClicked(MouseEvent evt)
	{
		// Opens the help page for this form through Util.
		Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Metas");
	}
}
