/*
 * Records, for one bidding process, whether bidders must prove prior tax clearance and, if so,
 * which spheres apply (federal, state, municipal). The constructor builds the widgets, loads the
 * Yes/No options, hides the checkbox panel and then loads any saved row from LICITACAO_TRIBUTO for
 * the four-part key. Choosing "S" in the combo shows the checkboxes. salvarTributo validates the
 * choices, then updates the existing row or inserts a new one through the connection passed in.
 * Each time the form is shown it tells the parent form to select tab 12.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class TributoCad extends ModeloCadastro {
	/**
	 * Composite key used in every query: index 0 is ID_PROCESSO, 1 ID_MODALIDADE, 2 ID_EXERCICIO
	 * and 3 ID_ORGAO. It needs at least four elements, and each is spliced into the SQL text
	 * exactly as given.
	 */
	private String[] chaveValor;
	private Callback callback;
	
	private Acesso acesso;
	/**
	 * Shared connection used for both the load and the save; nothing in this class commits or
	 * closes it.
	 */
	private EddyConnection transacao;
	
	private String id_orgao;
	private int id_exercicio;
	
	/**
	 * Parent form; formComponentShown tells it which tab is active.
	 */
	private PrestacaoContaCad prestacao;
	
	
	/**
	 * Builds the layout. panelTributo holds a second copy of the question label plus the three
	 * checkboxes and sits below the combo row, so hiding it removes the whole sphere selection at
	 * once.
	 */
	private void initComponents() {

	    pnlCorpoGlobal = new JPanel();
	    tabTributos = new JPanel();
	    jLabel213 = new JLabel();
	    cbTributo = new JComboBox();
	    panelTributo = new JPanel();
	    jLabel214 = new JLabel();
	    chkTributosFederais = new JCheckBox();
	    chkTributosEstaduais = new JCheckBox();
	    chkTributosMunicipais = new JCheckBox();

	    addComponentListener(new ComponentAdapter() {
	        public void componentShown(ComponentEvent evt) {
	            formComponentShown(evt);
	        }
	    });
	    setLayout(new BorderLayout());

	    tabTributos.setBackground(new Color(255, 255, 255));

	    // Font style 1 is Font.BOLD.
	    jLabel213.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
	    jLabel213.setText("Há exigência de prévia quitação de tributos pelos licitantes?:");

	    cbTributo.setBackground(new Color(250, 250, 255));
	    cbTributo.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
	    cbTributo.setForeground(new Color(0, 0, 102));
	    cbTributo.setName("TIPO_JULGAMENTO"); // NOI18N
	    // The listener makes panel visibility follow every selection change, including the ones
	    // made in code by preencherSimNao and preencherTributo.
	    cbTributo.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	            cbTributoActionPerformed(evt);
	        }
	    });

	    panelTributo.setBackground(new Color(255, 255, 255));

	    jLabel214.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
	    jLabel214.setText("Há exigência de prévia quitação de tributos pelos licitantes?:");

	    chkTributosFederais.setBackground(new Color(255, 255, 255));
	    chkTributosFederais.setFont(new Font("Dialog", 1, 11)); // NOI18N
	    chkTributosFederais.setText("Federais");
	    chkTributosFederais.setName(""); // NOI18N

	    chkTributosEstaduais.setBackground(new Color(255, 255, 255));
	    chkTributosEstaduais.setFont(new Font("Dialog", 1, 11)); // NOI18N
	    chkTributosEstaduais.setText("Estaduais");
	    chkTributosEstaduais.setName(""); // NOI18N

	    chkTributosMunicipais.setBackground(new Color(255, 255, 255));
	    chkTributosMunicipais.setFont(new Font("Dialog", 1, 11)); // NOI18N
	    chkTributosMunicipais.setText("Municipais");
	    chkTributosMunicipais.setName(""); // NOI18N

	    GroupLayout panelTributoLayout = new GroupLayout(panelTributo);
	    panelTributo.setLayout(panelTributoLayout);
	    // Label and checkboxes sit in one row with unrelated-size gaps. Federais is fixed at 73
	    // px, and a trailing gap of 0 to 16 px absorbs extra width.
	    panelTributoLayout.setHorizontalGroup(
	        panelTributoLayout.createParallelGroup(GroupLayout.LEADING)
	        .add(panelTributoLayout.createSequentialGroup()
	            .add(jLabel214)
	            .addPreferredGap(LayoutStyle.UNRELATED)
	            .add(chkTributosFederais, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
	            .addPreferredGap(LayoutStyle.UNRELATED)
	            .add(chkTributosEstaduais)
	            .addPreferredGap(LayoutStyle.UNRELATED)
	            .add(chkTributosMunicipais)
	            .add(0, 16, Short.MAX_VALUE))
	    );
	    panelTributoLayout.setVerticalGroup(
	        panelTributoLayout.createParallelGroup(GroupLayout.LEADING)
	        .add(panelTributoLayout.createSequentialGroup()
	            .add(panelTributoLayout.createParallelGroup(GroupLayout.BASELINE)
	                .add(chkTributosFederais)
	                .add(jLabel214)
	                .add(chkTributosEstaduais)
	                .add(chkTributosMunicipais))
	            .add(0, 35, Short.MAX_VALUE))
	    );

	    GroupLayout tabTributosLayout = new GroupLayout(tabTributos);
	    tabTributos.setLayout(tabTributosLayout);
	    // The large preferred trailing container gaps (1419 horizontally, 875 vertically) keep the
	    // content packed at the top left when the form is stretched.
	    tabTributosLayout.setHorizontalGroup(
	        tabTributosLayout.createParallelGroup(GroupLayout.LEADING)
	        .add(tabTributosLayout.createSequentialGroup()
	            .addContainerGap()
	            .add(tabTributosLayout.createParallelGroup(GroupLayout.LEADING)
	                .add(panelTributo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
	                .add(tabTributosLayout.createSequentialGroup()
	                    .add(jLabel213)
	                    .addPreferredGap(LayoutStyle.RELATED)
	                    .add(cbTributo, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)))
	            .addContainerGap(1419, Short.MAX_VALUE))
	    );
	    tabTributosLayout.setVerticalGroup(
	        tabTributosLayout.createParallelGroup(GroupLayout.LEADING)
	        .add(tabTributosLayout.createSequentialGroup()
	            .addContainerGap()
	            .add(tabTributosLayout.createParallelGroup(GroupLayout.BASELINE)
	                .add(jLabel213)
	                .add(cbTributo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
	            .addPreferredGap(LayoutStyle.RELATED)
	            .add(panelTributo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
	            .addContainerGap(875, Short.MAX_VALUE))
	    );

	    GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
	    pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
	    pnlCorpoGlobalLayout.setHorizontalGroup(
	        pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
	        .add(tabTributos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    );
	    pnlCorpoGlobalLayout.setVerticalGroup(
	        pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
	        .add(tabTributos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    );

	    add(pnlCorpoGlobal, BorderLayout.CENTER);
	}

	/**
	 * Only the "S" code shows the checkbox panel, while "N" or no selection (index -1) hides it.
	 * Hiding does not clear the checkboxes, and salvarTributo still saves their states.
	 */
	private void cbTributoActionPerformed(ActionEvent evt) {                                          
	    if (cbTributo.getSelectedIndex() > -1) {
	        String valor = (String)((Valor)cbTributo.getSelectedItem()).getValor();
	        if(valor.equals("S"))
	            panelTributo.setVisible(true);
	        else
	            panelTributo.setVisible(false);
	    } else
	        panelTributo.setVisible(false);
	}                                         

	/**
	 * Runs on every componentShown event, not only the first one.
	 */
	private void formComponentShown(ComponentEvent evt) {                                    
	    prestacao.setAba(12);
	}                                   

	// Variables declaration - do not modify                     
	private javax.swing.JCheckBox chkTributosEstaduais;
	private javax.swing.JCheckBox chkTributosFederais;
	private javax.swing.JCheckBox chkTributosMunicipais;
	private javax.swing.JComboBox cbTributo;
	private javax.swing.JLabel jLabel213;
	private javax.swing.JLabel jLabel214;
	private javax.swing.JPanel panelTributo;
	private javax.swing.JPanel pnlCorpoGlobal;
	private javax.swing.JPanel tabTributos;
	

	/**
	 * Creates new form TributoCad
	 */
	public TributoCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
		// The access object goes to ModeloCadastro and is also kept here for key generation in
		// salvarTributo.
		super(acesso);
		this.acesso = acesso;
		this.transacao = transacao;
		this.chaveValor = valorChavePrimaria;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		
		this.prestacao = prestacao;
		
		// The order matters: the widgets must exist before the options are added. The Yes/No fill
		// leaves the combo with no selection, the panel is hidden explicitly, and only then does
		// the saved row set the combo, which shows the panel again if the value is "S".
		initComponents();
		
		preencherSimNao();
		panelTributo.setVisible(false);
		preencherTributo();
	}
	
  /**
   * Adds "Sim" (S) at index 0 and "Não" (N) at index 1, then clears the selection so the user has
   * to choose before saving.
   */
  private void preencherSimNao() {
      Valor v = new Valor();
      v.setAlias("Sim");
      v.setValor("S");
      cbTributo.addItem(v);
      v = new Valor();
      v.setAlias("Não");
      v.setValor("N");
      cbTributo.addItem(v);
      cbTributo.setSelectedIndex(-1);
  }
  
  /**
   * Reads the first row matching the key, if there is one. With no row the combo stays unselected
   * and every checkbox stays clear.
   */
  private void preencherTributo() {
		try {

			String sql = "select e.TRIBUTOS, e.FEDERAIS, e.ESTADUAIS, \n" +
					"e.MUNICIPAIS\n" +					
					"from LICITACAO_TRIBUTO E\n" +
					"where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
					"and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
					"and e.ID_EXERCICIO = " + chaveValor[2] + "\n" + 
					"and e.ID_ORGAO = " + chaveValor[3];
			ResultSet rs = this.transacao.createEddyStatement().executeQuery(sql);
			if(rs.next()) {
				// The new Valor carries only the code. JComboBox selects an item only if one is
				// equal to it, so the match depends on how Valor compares with the items from
				// preencherSimNao; if none matches, nothing gets selected.
				Valor tributo = new Valor();
				tributo.setValor(rs.getString("TRIBUTOS"));
				cbTributo.setSelectedItem(tributo);
				
				// A null column leaves the box unchecked, so only a stored "S" checks it.
				chkTributosFederais.setSelected(rs.getString("FEDERAIS")!=null && rs.getString("FEDERAIS").equals("S"));
				chkTributosEstaduais.setSelected(rs.getString("ESTADUAIS")!=null && rs.getString("ESTADUAIS").equals("S"));
				chkTributosMunicipais.setSelected(rs.getString("MUNICIPAIS")!=null && rs.getString("MUNICIPAIS").equals("S"));				
							
			}
		} catch (SQLException e) {
			Util.erro("Falha ao carregar tributos.", e);
		}
	}
	  
	
	/**
	 * Returns false after an alert when validation fails, or after printing the stack trace when
	 * any exception is thrown, and returns true once the update or insert has run. Example: "S"
	 * with no boxes ticked gives the alert "Informe o tipo de tributo" and returns false. "N" with
	 * Federais ticked is saved as TRIBUTOS='N', FEDERAIS='S', ESTADUAIS='N', MUNICIPAIS='N'.
	 */
	public boolean salvarTributo() {
		
		try {
			// Guards the cast below, because getSelectedItem is null when nothing is selected.
			if(cbTributo.getSelectedIndex()==-1) {
				Util.mensagemAlerta("Informe se há exigência de tributos");
				return false;
			}
			
			String tributo = (String)((Valor)cbTributo.getSelectedItem()).getValor();
			if(tributo.equals("S") && !chkTributosFederais.isSelected() && !chkTributosEstaduais.isSelected() && !chkTributosMunicipais.isSelected()) {
				Util.mensagemAlerta("Informe o tipo de tributo");
				return false;
			}
			
			// Each checkbox is stored as "S" or "N", never null, whatever the combo value is.
			String federal = chkTributosFederais.isSelected()?"S":"N";
			String estadual = chkTributosEstaduais.isSelected()?"S":"N";
			String municipal = chkTributosMunicipais.isSelected()?"S":"N";
			
			Statement s = transacao.createEddyStatement();
			String sql;
			
			// This existence check on the four-part key decides between update and insert.
			sql = "select e.ID_TRIBUTO from LICITACAO_TRIBUTO E\n" +
					"where e.ID_PROCESSO = "+chaveValor[0]+"\n" +
					"and e.ID_MODALIDADE = "+chaveValor[1]+"\n" +
					"and e.ID_EXERCICIO = "+chaveValor[2]+"\n" + 
					"and e.ID_ORGAO = "+chaveValor[3];
			ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
			
			if(qry.next()) {
				
				// The update rewrites all four flags on every row that matches the key and leaves
				// ID_TRIBUTO unchanged.
				sql = "update LICITACAO_TRIBUTO set \n" +
					  "TRIBUTOS = " + Util.quotarStr(tributo)+ ", \n" +
					  "FEDERAIS = "+Util.quotarStr(federal)+", \n" +
					  "ESTADUAIS = "+Util.quotarStr(estadual)+", \n" +
					  "MUNICIPAIS = "+Util.quotarStr(municipal)+"\n" +
					  "where ID_PROCESSO = "+chaveValor[0]+"\n" +
					  "and ID_MODALIDADE = "+chaveValor[1]+"\n" +
					  "and ID_EXERCICIO = "+chaveValor[2]+"\n" + 
					  "and ID_ORGAO = "+chaveValor[3];
				
				s.executeUpdate(sql);
			} else {
				
				
				// The new row gets its ID_TRIBUTO from acesso.gerarChave for that table and
				// column. The key columns come from chaveValor as in the other queries.
				int id_tributo = acesso.gerarChave("LICITACAO_TRIBUTO", "ID_TRIBUTO", "");
				
				sql = "insert into LICITACAO_TRIBUTO (" +
					  "ID_TRIBUTO, ID_PROCESSO, ID_MODALIDADE,\n" +
					  "ID_EXERCICIO, ID_ORGAO, " +
					  "TRIBUTOS, FEDERAIS, ESTADUAIS, \n" +
					  "MUNICIPAIS) values("+id_tributo+", "
					  +chaveValor[0]+", "
					  +chaveValor[1]+", "
					  +chaveValor[2]+", "
					  +chaveValor[3]+", "
					  +Util.quotarStr(tributo)+", "
					  +Util.quotarStr(federal)+", "
					  +Util.quotarStr(estadual)+", "
					  +Util.quotarStr(municipal)+")";
				 
				s.executeUpdate(sql);
				
			}

			// Closes the statement that ran the existence query. It is skipped when an earlier
			// step throws.
			qry.getStatement().close();
			
			
	  	} catch(Exception e) {
	  		e.printStackTrace();
	  		return false;
	  	}
		
		return true;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
}
