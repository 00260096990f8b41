/*
 * A Swing form panel that loads, shows and saves the technical-visit data of one bidding process,
 * kept in the LICITACAO_VISITA_TECNICA table. The constructor builds the widgets, fills the three
 * yes/no combos and then copies any existing row into them, reading through the EddyConnection
 * passed in by the caller. The visit combo's action listener shows the detail panel only while "S"
 * is selected. salvarVisita checks the fields, then updates the matching row or inserts a new one
 * with a generated key. In every query the row is picked by the four-element key array, read as
 * process, modality, exercise and organ.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.sql.Valor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Edit panel for one row of LICITACAO_VISITA_TECNICA. The owning screen builds it with the row key
 * and calls salvarVisita when it wants the data stored.
 */
public class VisitaCad extends eddydata.modelo.ModeloCadastro
{
	/**
	 * Row key. Index 0 goes to ID_PROCESSO, 1 to ID_MODALIDADE, 2 to ID_EXERCICIO and 3 to
	 * ID_ORGAO. The values are joined into the SQL text as they are, so they must already be valid
	 * SQL literals.
	 */
	private final String[] chaveValor;
	/**
	 * Stored only for the caller through getCallback and setCallback; nothing in this class
	 * invokes it.
	 */
	private Callback callback;
	private final Acesso acesso;
	private TipoOperacao operacao;
	/**
	 * Connection that every statement here is created from, so the reads and writes share whatever
	 * transaction the caller controls.
	 */
	private final EddyConnection transacao;
	private final String id_orgao;
	private final int id_exercicio;
	/**
	 * Parent form, which is told which tab to select each time this panel is shown.
	 */
	private final PrestacaoContaCad prestacao;
	
	public VisitaCad(Acesso _acesso, EddyConnection _transacao, String[] valorChavePrimaria, String _id_orgao, int id_exercicio, PrestacaoContaCad _prestacao)
	{
		super(_acesso);
		acesso = _acesso;
		transacao = _transacao;
		chaveValor = valorChavePrimaria;
		id_orgao = _id_orgao;
		this.id_exercicio = id_exercicio;
		prestacao = _prestacao;
		// Must run first, because the combos and text fields filled by the next two calls are
		// created inside initComponents.
		initComponents();
		preencherSimNao();
		preencherVisita();
	}

	/**
	 * One "Sim"/"S" Valor and one "Não"/"N" Valor are each added to all three combos, so the
	 * combos share the same item objects. Afterwards each combo is set back to no selection.
	 */
	private void preencherSimNao()
	{
		Valor v = new Valor();
		v.setAlias("Sim");
		v.setValor("S");
		cbVisita.addItem(v);
		cbCurriculo.addItem(v);
		cbVisto.addItem(v);
		v = new Valor();
		v.setAlias("Não");
		v.setValor("N");
		cbVisita.addItem(v);
		cbCurriculo.addItem(v);
		cbVisto.addItem(v);
		// On an empty combo, adding the first item selects it automatically and fires cbVisita's
		// listener, which shows the detail panel. Resetting to index -1 fires the listener again
		// with no selection, which hides the panel, so the form starts with the details hidden and
		// nothing chosen.
		cbVisita.setSelectedIndex(-1);
		cbCurriculo.setSelectedIndex(-1);
		cbVisto.setSelectedIndex(-1);		
	}
	/**
	 * Loads the saved row, if one exists, into the widgets. When no row matches, the combos stay
	 * unselected and the text fields stay empty, which salvarVisita then treats as not yet filled.
	 */
	private void preencherVisita()
	{
		try
		{
			String sql = "select e.VISITA_TECNICA, e.QTD_EMPRESA, e.ITEM_EDITAL, \n" +
			"e.FOLHAS, e.PRAZO_EM_DIAS, e.APRESENTACAO, e.EXIGENCIA_VISTO\n" +
			"from LICITACAO_VISITA_TECNICA E\n" +
			"where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
			"and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
			"and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
			"and e.ID_ORGAO = " + chaveValor[3];
			// At most the first matching row is read. FOLHAS is selected but not copied into any
			// widget.
			ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
			if(rs.next())
			{
				// A new Valor holding only the stored code is passed to setSelectedItem, and
				// JComboBox selects the list entry that is equal to it. If the code equals the "S"
				// entry, the action listener runs and the detail panel becomes visible.
				Valor visita = new Valor();
				visita.setValor(rs.getString("VISITA_TECNICA"));
				cbVisita.setSelectedItem(visita);				
				// getString returns null for a NULL column, and setText(null) leaves the field
				// empty.
				txtQuantidade.setText(rs.getString("QTD_EMPRESA"));
				txtItemEdital.setText(rs.getString("ITEM_EDITAL"));
				txtPrazo.setText(rs.getString("PRAZO_EM_DIAS"));
				Valor apresentacao = new Valor();
				apresentacao.setValor(rs.getString("APRESENTACAO"));
				cbCurriculo.setSelectedItem(apresentacao);
				Valor visto = new Valor();
				visto.setValor(rs.getString("EXIGENCIA_VISTO"));
				cbVisto.setSelectedItem(visto);
			}
		}
		catch(SQLException e)
		{
			// A failed read is only reported through Util.erro; the constructor still finishes and
			// returns a usable, empty form.
			Util.erro("Falha ao carregar visita técnica.", e);
		}		
	}
	/**
	 * Returns false after showing an alert for the first missing answer, or when any exception
	 * occurs. Returns true after one update or insert has run. The caller must commit or roll back
	 * the connection itself.
	 */
	public boolean salvarVisita()
	{
		try
		{
			if(cbVisita.getSelectedIndex() == -1)
			{
				Util.mensagemAlerta("Informe se há existencia de visita técnica");
				return false;
			}
			// The combo items are Valor objects whose value is the String "S" or "N", so this cast
			// holds for the items added in preencherSimNao.
			String visita = (String) ((Valor)cbVisita.getSelectedItem()).getValor();
			// When the visit answer is "N", these stay empty strings and are still written, so a
			// "N" row stores empty text in APRESENTACAO and EXIGENCIA_VISTO.
			String apresentacao = "";
			String visto = "";
			if(visita.equals("S"))
			{
				// These checks run only for "S". For "N", the text fields are saved with whatever
				// they hold, which is empty unless a value was loaded or typed earlier.
				if(txtQuantidade.getText().equals(""))
				{
					Util.mensagemAlerta("Informe a quantidade de empresas");
					return false;
				}
				if(txtItemEdital.getText().equals(""))
				{
					Util.mensagemAlerta("Informe o item do edital");
					return false;
				}
				if(txtPrazo.getText().equals(""))
				{
					Util.mensagemAlerta("Informe o prazo para visita técnica");
					return false;
				}
				if(txtPrazo.getText().equals(""))
				{
					Util.mensagemAlerta("Informe o prazo para visita técnica");
					return false;
				}
				if(cbCurriculo.getSelectedIndex() == -1)
				{
					Util.mensagemAlerta("Informe se há exigência de curriculo");
					return false;
				}
				if(cbVisto.getSelectedIndex() == -1)
				{
					Util.mensagemAlerta("Informe se há exigência de visto");
					return false;
				}
				apresentacao = (String) ((Valor) cbCurriculo.getSelectedItem()).getValor();
				visto = (String) ((Valor) cbVisto.getSelectedItem()).getValor();
			}
			// Read after validation so that both branches below write the current field contents.
			String quantidade = txtQuantidade.getText();
			String item_edital = txtItemEdital.getText();
			String prazo = txtPrazo.getText();
			Statement s = transacao.createEddyStatement();
			// Checks for an existing row under the same four-part key to choose between UPDATE and
			// INSERT, so each key keeps a single visit record.
			String sql = "select e.ID_VISITA from LICITACAO_VISITA_TECNICA E\n" +
			"where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
			"and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
			"and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
			"and e.ID_ORGAO = " + chaveValor[3];
			ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
			if(qry.next())
			{
				// Text columns go through Util.quotarStr and numeric columns through
				// Util.parseSqlInt before being joined into the statement. The WHERE clause
				// repeats the key used by the lookup.
				sql = "update LICITACAO_VISITA_TECNICA set \n" +
                "VISITA_TECNICA = " + Util.quotarStr(visita) + ", \n" + 
                "QTD_EMPRESA = " + Util.parseSqlInt(quantidade) + ", \n" + 
                "ITEM_EDITAL = " + Util.quotarStr(item_edital) + ", \n" +
                "PRAZO_EM_DIAS = " + Util.parseSqlInt(prazo) + ", \n" + 
                "APRESENTACAO = " + Util.quotarStr(apresentacao) + ", \n" +
                "EXIGENCIA_VISTO = " + Util.quotarStr(visto) + "\n" +
				"where ID_PROCESSO = " + chaveValor[0] + "\n" +
				"and ID_MODALIDADE = " + chaveValor[1] + "\n" +
				"and ID_EXERCICIO = " + chaveValor[2] + "\n" +
				"and ID_ORGAO = " + chaveValor[3];
				s.executeUpdate(sql);				
			}
			else
			{
				// A new ID_VISITA is obtained from acesso.gerarChave for this table and column
				// before the insert. The four key values fill the process, modality, exercise and
				// organ columns in that order.
				int id_indice = acesso.gerarChave("LICITACAO_VISITA_TECNICA", "ID_VISITA", "");
				sql = "insert into LICITACAO_VISITA_TECNICA (ID_VISITA, ID_PROCESSO, ID_MODALIDADE,\n" +
				"ID_EXERCICIO, ID_ORGAO, VISITA_TECNICA, QTD_EMPRESA, ITEM_EDITAL, \n" +
				"PRAZO_EM_DIAS, APRESENTACAO, EXIGENCIA_VISTO) values(" +
				id_indice + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " +
				chaveValor[2] + ", " + chaveValor[3] + ", " +
				Util.quotarStr(visita) + ", " +
				Util.parseSqlInt(quantidade) + ", " +
				Util.quotarStr(item_edital) + ", " + 
				Util.parseSqlInt(prazo) + ", " +
				Util.quotarStr(apresentacao) + ", " +
				Util.quotarStr(visto) +
				")";
				s.executeUpdate(sql);					
			}
			// Closes the statement behind the lookup query. The separate statement used for the
			// update or insert is a different object.
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			// Any failure, including a parse or SQL error, is printed and reported to the caller
			// only through the false return; no message is shown to the user.
			e.printStackTrace();				
			return false;
		}
		return true;
		
	}
	/**
	 * Returns whatever callback was last set, or null if none was set.
	 */
	public Callback getCallback()
	{
		return callback;
	}
	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Widget tree: pnlCorpoGlobal fills this panel at CENTER. It holds tabVisitaTecnica, which
		// holds the visit question plus panelVisita, the group of detail fields that is shown or
		// hidden.
		pnlCorpoGlobal = new javax.swing.JPanel();
		tabVisitaTecnica = new javax.swing.JPanel();
		jLabel206 = new javax.swing.JLabel();
		cbVisita = new javax.swing.JComboBox();
		panelVisita = new javax.swing.JPanel();
		jLabel207 = new javax.swing.JLabel();
		txtQuantidade = new javax.swing.JTextField();
		jLabel208 = new javax.swing.JLabel();
		txtItemEdital = new javax.swing.JTextField();
		jLabel210 = new javax.swing.JLabel();
		txtPrazo = new javax.swing.JTextField();
		jLabel211 = new javax.swing.JLabel();
		cbCurriculo = new javax.swing.JComboBox();
		jLabel212 = new javax.swing.JLabel();
		cbVisto = new javax.swing.JComboBox();

		// Every time this panel becomes visible, formComponentShown updates the parent form's
		// current tab.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});
		setLayout(new java.awt.BorderLayout());

		tabVisitaTecnica.setBackground(new java.awt.Color(255, 255, 255));

		jLabel206.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		jLabel206.setText("Há exigência de visita técnica?:");

		cbVisita.setBackground(new java.awt.Color(250, 250, 255));
		cbVisita.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		cbVisita.setForeground(new java.awt.Color(0, 0, 102));
		// The three combos share this component name, and the three text fields share the name set
		// below, so the names cannot tell these widgets apart.
		cbVisita.setName("TIPO_JULGAMENTO");
		// Keeps panelVisita's visibility in step with the visit answer, both for user choices and
		// for programmatic selections made while loading.
		cbVisita.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbVisitaActionPerformed(evt);
			}
		});

		panelVisita.setBackground(new java.awt.Color(255, 255, 255));

		jLabel207.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		jLabel207.setText("Quantidade de empresa que realizaram visita técnica:");

		txtQuantidade.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		txtQuantidade.setName("PRAZO_ENTREGA");
		txtQuantidade.setPreferredSize(new java.awt.Dimension(128, 21));

		jLabel208.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		jLabel208.setText("Item do edital:");

		txtItemEdital.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		txtItemEdital.setName("PRAZO_ENTREGA");
		txtItemEdital.setPreferredSize(new java.awt.Dimension(128, 21));

		jLabel210.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		jLabel210.setText("Qual o prazo (em dias) para a realização da visita técnica?:");

		txtPrazo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		txtPrazo.setName("PRAZO_ENTREGA");
		txtPrazo.setPreferredSize(new java.awt.Dimension(128, 21));

		jLabel211.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		jLabel211.setText("Há exigência de apresentação de currículo dos profissionais indicados para a visita técnica?:");

		cbCurriculo.setBackground(new java.awt.Color(250, 250, 255));
		cbCurriculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		cbCurriculo.setForeground(new java.awt.Color(0, 0, 102));
		cbCurriculo.setName("TIPO_JULGAMENTO");

		jLabel212.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		jLabel212.setText("Há exigência de visto do CREA/SP para empresas sediadas em outros estados?:");

		cbVisto.setBackground(new java.awt.Color(250, 250, 255));
		cbVisto.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		cbVisto.setForeground(new java.awt.Color(0, 0, 102));
		cbVisto.setName("TIPO_JULGAMENTO");

		// Stacks the detail rows vertically in this order: quantity, edital item, deadline, CV
		// requirement, visa requirement. Each label sits beside its field, and the text fields are
		// held at 21 pixels high.
		org.jdesktop.layout.GroupLayout panelVisitaLayout = new org.jdesktop.layout.GroupLayout(panelVisita);
		panelVisita.setLayout(panelVisitaLayout);
		panelVisitaLayout.setHorizontalGroup(
		    panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		    .add(panelVisitaLayout.createSequentialGroup()
		        .add(panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		            .add(panelVisitaLayout.createSequentialGroup()
		                .add(jLabel211)
		                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		                .add(cbCurriculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		            .add(panelVisitaLayout.createSequentialGroup()
		                .add(jLabel212)
		                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		                .add(cbVisto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 170, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		            .add(panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
		                .add(org.jdesktop.layout.GroupLayout.LEADING, panelVisitaLayout.createSequentialGroup()
		                    .add(jLabel210)
		                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		                    .add(txtPrazo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
		                .add(org.jdesktop.layout.GroupLayout.LEADING, panelVisitaLayout.createSequentialGroup()
		                    .add(jLabel208)
		                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		                    .add(txtItemEdital, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		                .add(org.jdesktop.layout.GroupLayout.LEADING, panelVisitaLayout.createSequentialGroup()
		                    .add(jLabel207)
		                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		                    .add(txtQuantidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
		        .add(0, 112, Short.MAX_VALUE))
		);
		panelVisitaLayout.setVerticalGroup(
		    panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		    .add(panelVisitaLayout.createSequentialGroup()
		        .add(panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		            .add(txtQuantidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		            .add(jLabel207))
		        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
		        .add(panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		            .add(txtItemEdital, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		            .add(jLabel208))
		        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
		        .add(panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		            .add(txtPrazo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		            .add(jLabel210))
		        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
		        .add(panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		            .add(jLabel211)
		            .add(cbCurriculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
		        .add(panelVisitaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		            .add(jLabel212)
		            .add(cbVisto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		        .add(0, 100, Short.MAX_VALUE))
		);

		// Places the visit question at the top with panelVisita below it. The large trailing
		// container gaps (1288 and 726) stretch, so the content stays anchored to the top-left.
		org.jdesktop.layout.GroupLayout tabVisitaTecnicaLayout = new org.jdesktop.layout.GroupLayout(tabVisitaTecnica);
		tabVisitaTecnica.setLayout(tabVisitaTecnicaLayout);
		tabVisitaTecnicaLayout.setHorizontalGroup(
		    tabVisitaTecnicaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		    .add(tabVisitaTecnicaLayout.createSequentialGroup()
		        .addContainerGap()
		        .add(tabVisitaTecnicaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		            .add(panelVisita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		            .add(tabVisitaTecnicaLayout.createSequentialGroup()
		                .add(jLabel206)
		                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		                .add(cbVisita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
		        .addContainerGap(1288, Short.MAX_VALUE))
		);
		tabVisitaTecnicaLayout.setVerticalGroup(
		    tabVisitaTecnicaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		    .add(tabVisitaTecnicaLayout.createSequentialGroup()
		        .addContainerGap()
		        .add(tabVisitaTecnicaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
		            .add(jLabel206)
		            .add(cbVisita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
		        .add(panelVisita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
		        .addContainerGap(726, Short.MAX_VALUE))
		);

		org.jdesktop.layout.GroupLayout pnlCorpoGlobalLayout = new org.jdesktop.layout.GroupLayout(pnlCorpoGlobal);
		pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
		pnlCorpoGlobalLayout.setHorizontalGroup(
		    pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		    .add(tabVisitaTecnica, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		pnlCorpoGlobalLayout.setVerticalGroup(
		    pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
		    .add(tabVisitaTecnica, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		add(pnlCorpoGlobal, java.awt.BorderLayout.CENTER);
	}// </editor-fold>

	/**
	 * Shows panelVisita only when the selected item's value is "S". "N" or no selection hides it,
	 * so the detail fields are out of view whenever they are not required.
	 */
	private void cbVisitaActionPerformed(java.awt.event.ActionEvent evt) {
		if(cbVisita.getSelectedIndex() > -1)
		{
			String valor = (String) ((Valor)cbVisita.getSelectedItem()).getValor();
			if(valor.equals("S"))
			{
				panelVisita.setVisible(true);
			}
			else 
			{
				panelVisita.setVisible(false);
			}
		}
		else 
		{
			panelVisita.setVisible(false);
		}
		
	}

	/**
	 * Passes the fixed tab index 11 to the parent form each time this panel is shown.
	 */
	private void formComponentShown(java.awt.event.ComponentEvent evt) {
		prestacao.setAba(11);
	}


	// Variables declaration - do not modify
	private javax.swing.JComboBox cbCurriculo;
	/**
	 * The controlling yes/no combo; its "S"/"N" value decides both panel visibility and which
	 * checks salvarVisita applies.
	 */
	private javax.swing.JComboBox cbVisita;
	private javax.swing.JComboBox cbVisto;
	private javax.swing.JLabel jLabel206;
	private javax.swing.JLabel jLabel207;
	private javax.swing.JLabel jLabel208;
	private javax.swing.JLabel jLabel210;
	private javax.swing.JLabel jLabel211;
	private javax.swing.JLabel jLabel212;
	/**
	 * Detail container whose visibility is switched by cbVisitaActionPerformed; its fields keep
	 * their values while it is hidden.
	 */
	private javax.swing.JPanel panelVisita;
	private javax.swing.JPanel pnlCorpoGlobal;
	private javax.swing.JPanel tabVisitaTecnica;
	private javax.swing.JTextField txtItemEdital;
	/**
	 * Sent to PRAZO_EM_DIAS through Util.parseSqlInt, so it is expected to hold a whole number of
	 * days.
	 */
	private javax.swing.JTextField txtPrazo;
	/**
	 * Sent to QTD_EMPRESA through Util.parseSqlInt, so it is expected to hold a whole number.
	 */
	private javax.swing.JTextField txtQuantidade;
	// End of variables declaration

}
