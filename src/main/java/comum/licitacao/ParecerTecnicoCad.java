/*
 * Swing sub-form that records, for one licitação process, whether a technical-legal opinion exists
 * and whether a public hearing took place, with its date, in LICITACAO_JURIDICO. The constructor
 * builds the widgets, fills both combos with Sim/Não Valor items, hides the hearing-date panel and
 * then loads any existing row for the four-part key in chaveValor. Choosing "S" in the hearing
 * combo reveals the date panel. salvarParecer validates the answers and then updates or inserts
 * the row through the transacao connection. Each time the panel is shown it reports tab 4 to its
 * parent PrestacaoContaCad.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class ParecerTecnicoCad extends ModeloCadastro
{
  /**
   * Process key, read by index as 0 ID_PROCESSO, 1 ID_MODALIDADE, 2 ID_EXERCICIO, 3 ID_ORGAO and
   * concatenated unquoted into every SQL statement here, so it needs at least four entries, each
   * already valid as SQL literal text such as a number.
   */
  private String[] chaveValor;
  private Callback callback;
  private Acesso acesso;
  /**
   * Connection whose statements run the load query, the existence check and the update or insert.
   */
  private EddyConnection transacao;
  private String id_orgao;
  private int id_exercicio; 
  /**
   * Parent form that is told the active tab whenever this panel is shown; it must be non-null by
   * the first show event.
   */
  private PrestacaoContaCad prestacao;
  private JComboBox cbAudiencia;
  private JComboBox cbContratacao;
  private JLabel jLabel116;
  private JLabel jLabel136;
  private JLabel jLabel138;
  private JPanel panelAudiencia;
  private JPanel pnlCorpoGlobal;
  private JPanel tabParecerTecnico;
  private EddyFormattedTextField txtDataAudiencia;
  
  private void initComponents()
  {
    this.pnlCorpoGlobal = new JPanel();
    this.tabParecerTecnico = new JPanel();
    this.jLabel116 = new JLabel();
    this.cbContratacao = new JComboBox();
    this.panelAudiencia = new JPanel();
    this.jLabel138 = new JLabel();
    this.txtDataAudiencia = new EddyFormattedTextField();
    this.jLabel136 = new JLabel();
    this.cbAudiencia = new JComboBox();
    
    // The show listener keeps the parent's tab in step with this panel.
    addComponentListener(new ComponentAdapter()
    {
      public void componentShown(ComponentEvent evt)
      {
        ParecerTecnicoCad.this.formComponentShown(evt);
      }
    });
    setLayout(new BorderLayout());
    
    this.tabParecerTecnico.setBackground(new Color(255, 255, 255));
    
    this.jLabel116.setFont(new Font("Bitstream Vera Sans", 1, 11));
    this.jLabel116.setText("Consta do procedimento parecer técnico-jurídico atestando a viabilidade da contratação ?:");
    
    this.cbContratacao.setBackground(new Color(250, 250, 255));
    this.cbContratacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
    this.cbContratacao.setForeground(new Color(0, 0, 102));
    this.cbContratacao.setName("TIPO_JULGAMENTO");
    this.cbContratacao.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        ParecerTecnicoCad.this.cbContratacaoActionPerformed(evt);
      }
    });
    this.panelAudiencia.setBackground(new Color(255, 255, 255));
    
    this.jLabel138.setFont(new Font("Bitstream Vera Sans", 1, 11));
    this.jLabel138.setText("Data da audiência pública:");
    
    this.txtDataAudiencia.setFont(new Font("Bitstream Vera Sans", 0, 12));
    // The masked day/month/year text is what salvarParecer checks with Util.isDate and converts
    // with Util.parseSqlDate.
    this.txtDataAudiencia.setMask("##/##/####");
    this.txtDataAudiencia.setName("DT_ABERTURA");
    
    GroupLayout panelAudienciaLayout = new GroupLayout(this.panelAudiencia);
    this.panelAudiencia.setLayout(panelAudienciaLayout);
    // Numeric arguments are GroupLayout constants: 1 is leading alignment, -2 is preferred size, 0
    // is a related gap and 32767 is unbounded growth. The date field is therefore fixed at 88
    // pixels wide, and the trailing gap takes up any extra width.
    panelAudienciaLayout.setHorizontalGroup(
        panelAudienciaLayout.createParallelGroup(1).add(panelAudienciaLayout.createSequentialGroup().add(this.jLabel138).addPreferredGap(0).add(this.txtDataAudiencia, -2, 88, -2).add(0, 253, 32767)));
    
    panelAudienciaLayout.setVerticalGroup(
        panelAudienciaLayout.createParallelGroup(1).add(panelAudienciaLayout.createSequentialGroup().add(27, 27, 27).add(panelAudienciaLayout.createParallelGroup(3).add(this.jLabel138).add(this.txtDataAudiencia, -2, -1, -2)).add(0, 83, 32767)));
    
    this.jLabel136.setFont(new Font("Bitstream Vera Sans", 1, 11));
    this.jLabel136.setText("Houve audiência pública relativa ao processo licitatório ?:");
    
    this.cbAudiencia.setBackground(new Color(250, 250, 255));
    this.cbAudiencia.setFont(new Font("Bitstream Vera Sans", 1, 11));
    this.cbAudiencia.setForeground(new Color(0, 0, 102));
    this.cbAudiencia.setName("TIPO_JULGAMENTO");
    this.cbAudiencia.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        ParecerTecnicoCad.this.cbAudienciaActionPerformed(evt);
      }
    });
    GroupLayout tabParecerTecnicoLayout = new GroupLayout(this.tabParecerTecnico);
    this.tabParecerTecnico.setLayout(tabParecerTecnicoLayout);
    tabParecerTecnicoLayout.setHorizontalGroup(
        tabParecerTecnicoLayout.createParallelGroup(1).add(tabParecerTecnicoLayout.createSequentialGroup().addContainerGap().add(tabParecerTecnicoLayout.createParallelGroup(1).add(tabParecerTecnicoLayout.createSequentialGroup().add(this.jLabel116).addPreferredGap(0).add(this.cbContratacao, -2, 102, -2)).add(this.panelAudiencia, -2, -1, -2).add(tabParecerTecnicoLayout.createSequentialGroup().add(this.jLabel136).addPreferredGap(0).add(this.cbAudiencia, -2, 102, -2))).addContainerGap(1413, 32767)));
    
    tabParecerTecnicoLayout.setVerticalGroup(
        tabParecerTecnicoLayout.createParallelGroup(1).add(tabParecerTecnicoLayout.createSequentialGroup().addContainerGap().add(tabParecerTecnicoLayout.createParallelGroup(3).add(this.jLabel116).add(this.cbContratacao, -2, -1, -2)).add(33, 33, 33).add(tabParecerTecnicoLayout.createParallelGroup(3).add(this.jLabel136).add(this.cbAudiencia, -2, -1, -2)).addPreferredGap(0).add(this.panelAudiencia, -2, -1, -2).addContainerGap(789, 32767)));
    
    GroupLayout pnlCorpoGlobalLayout = new GroupLayout(this.pnlCorpoGlobal);
    this.pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
    pnlCorpoGlobalLayout.setHorizontalGroup(
        pnlCorpoGlobalLayout.createParallelGroup(1).add(this.tabParecerTecnico, -1, -1, 32767));
    

    pnlCorpoGlobalLayout.setVerticalGroup(
        pnlCorpoGlobalLayout.createParallelGroup(1).add(this.tabParecerTecnico, -1, -1, 32767));
    

    add(this.pnlCorpoGlobal, "Center");
  }
  
  private void cbContratacaoActionPerformed(ActionEvent evt) {}
  
  /**
   * Shows the date panel only when the selected Valor holds "S". Both "N" and no selection (index
   * -1) hide it. JComboBox fires this on programmatic selection too, so the setSelectedIndex(-1)
   * calls in preencherSimNao and the setSelectedItem call in preencherParecer also pass through
   * here, and a loaded "S" reveals the date.
   */
  private void cbAudienciaActionPerformed(ActionEvent evt) {
    if (this.cbAudiencia.getSelectedIndex() > -1)
    {
      String valor = (String)((Valor)this.cbAudiencia.getSelectedItem()).getValor();
      if (valor.equals("S")) {
        this.panelAudiencia.setVisible(true);
      } else
        this.panelAudiencia.setVisible(false);
    } else {
      this.panelAudiencia.setVisible(false);
    }
  }
  
  /**
   * Runs on every show event, so the parent is told tab 4 each time this panel appears, not just
   * the first time.
   */
  private void formComponentShown(ComponentEvent evt) {
    this.prestacao.setAba(4);
  }
  
	public ParecerTecnicoCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
		super(acesso);
		this.acesso = acesso;
		this.transacao = transacao;
		this.chaveValor = valorChavePrimaria;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		this.prestacao = prestacao;
		// Order matters here. The widgets must exist before items are added, the items must exist
		// before the stored row can select among them, and the panel starts hidden so that only a
		// loaded or chosen "S" reveals it.
		initComponents();
		preencherSimNao();
		this.panelAudiencia.setVisible(false);
		preencherParecer();
	}
  
  /**
   * The same Valor object is added to both combos, so each object is shared by the two lists;
   * getValor yields "S" or "N".
   */
  private void preencherSimNao() {
    Valor v = new Valor();
    v.setAlias("Sim");
    v.setValor("S");
    this.cbContratacao.addItem(v);
    this.cbAudiencia.addItem(v);
    
    v = new Valor();
    v.setAlias("Não");
    v.setValor("N");
    this.cbContratacao.addItem(v);
    this.cbAudiencia.addItem(v);
    
    // Index -1 leaves both questions unanswered, and salvarParecer refuses to save until each has
    // a choice.
    this.cbContratacao.setSelectedIndex(-1);
    this.cbAudiencia.setSelectedIndex(-1);
  }
  
	/**
	 * Loads the existing row, if any, into the fields. With no row the combos stay unselected. An SQL
	 * error is shown and leaves the form blank.
	 */
	private void preencherParecer() {
		try {
			String sql = "select e.PARECER_TECNICO, e.FOLHAS_PARECER, e.HOUVE_AUDIENCIA, e.DATA_AUDIENCIA, e.FOLHAS_AUDIENCIA\n" + 
					"from LICITACAO_JURIDICO E\n" + 
					"where e.ID_PROCESSO = " + chaveValor[0] + "\n" + 
					"and e.ID_MODALIDADE = " + chaveValor[1] + "\n" + 
					"and e.ID_EXERCICIO = " + chaveValor[2] + "\n" + 
					"and e.ID_ORGAO = " + chaveValor[3];

			ResultSet rs = this.transacao.createEddyStatement().executeQuery(sql);
			// Only the first matching row is read. With no row, both combos stay at index -1 and
			// the date stays empty.
			if (rs.next()) {
				Valor contratacao = new Valor();
				// A fresh Valor carrying only the stored code is passed to setSelectedItem. The
				// combo selects a listed item only if that item is equal to this object under
				// Valor's equals; otherwise the selection is left unchanged.
				contratacao.setValor(rs.getString("PARECER_TECNICO"));
				this.cbContratacao.setSelectedItem(contratacao);

				Valor audiencia = new Valor();
				audiencia.setValor(rs.getString("HOUVE_AUDIENCIA"));
				this.cbAudiencia.setSelectedItem(audiencia);

				// The date is filled in whatever the hearing answer is. Panel visibility alone
				// decides whether the user sees it.
				this.txtDataAudiencia.setText(Util.parseSqlToBrDate(rs.getDate("DATA_AUDIENCIA")));
			}
		} catch (SQLException e) {
			Util.mensagemErro("Erro ao carregar os dados do parecer técnico");
			e.printStackTrace();
		}
	}
  
  /**
   * Validates the inputs, then updates the row for the key if one exists or inserts a new one.
   * Returns false when validation fails. Database errors are printed and return false.
   */
  public boolean salvarParecer() {
		try {
			// Each missing answer shows an alert and returns false before any SQL runs.
			if (this.cbContratacao.getSelectedIndex() == -1) {
				Util.mensagemAlerta("Informe se consta parecer técnico");
				return false;
			}

			if (this.cbAudiencia.getSelectedIndex() == -1) {
				Util.mensagemAlerta("Informe se houve audiência pública");
				return false;
			}

			String parecer_tecnico = (String) ((Valor) this.cbContratacao.getSelectedItem()).getValor();
			String audiencia = (String) ((Valor) this.cbAudiencia.getSelectedItem()).getValor();

			// A hearing marked "S" requires a valid date, while with "N" the date is optional.
			if (audiencia.equals("S") && !Util.isDate(txtDataAudiencia.getText(), this.acesso.getSgbd())) {
				Util.mensagemAlerta("Informe a data da audiência");
				return false;
			}

			// This check does not look at audiencia. A valid date still present in the hidden
			// field is therefore saved even when the answer is "N", while blank or invalid text
			// becomes SQL NULL.
			String data_audiencia = null;
			if (Util.isDate(txtDataAudiencia.getText(), this.acesso.getSgbd())) {
				data_audiencia = txtDataAudiencia.getText();
			}

			Statement s = this.transacao.createEddyStatement();
			String sql = "select e.ID_JURIDICO from LICITACAO_JURIDICO E\n" + 
					"where e.ID_PROCESSO = " + chaveValor[0] + "\n" + 
					"and e.ID_MODALIDADE = " + chaveValor[1] + "\n" + 
					"and e.ID_EXERCICIO = " + chaveValor[2] + "\n" + 
					"and e.ID_ORGAO = " + chaveValor[3];
			// Whether a row already exists for the four-part key decides between an update and an
			// insert.
			ResultSet qry = this.transacao.createEddyStatement().executeQuery(sql);
			if (qry.next()) {
				sql = "update LICITACAO_JURIDICO set \n" + 
						"PARECER_TECNICO = " + Util.quotarStr(parecer_tecnico) + ", \n" + 
						"HOUVE_AUDIENCIA = " + Util.quotarStr(audiencia) + ", \n" + 
						"DATA_AUDIENCIA = " + (data_audiencia != null ? Util.parseSqlDate(data_audiencia) : "NULL") + "\n" + 
						"where ID_PROCESSO = " + chaveValor[0] + "\n" + 
						"and ID_MODALIDADE = " + chaveValor[1] + "\n" + 
						"and ID_EXERCICIO = " + chaveValor[2] + "\n" + 
						"and ID_ORGAO = " + chaveValor[3];

				s.executeUpdate(sql);
			} else {
				// A new row gets its ID_JURIDICO from acesso.gerarChave for that table and column
				// before the insert is built.
				int id_juridico = this.acesso.gerarChave("LICITACAO_JURIDICO", "ID_JURIDICO", "");

				sql = "insert into LICITACAO_JURIDICO (ID_JURIDICO, ID_PROCESSO, ID_MODALIDADE,\n" + 
						"ID_EXERCICIO, ID_ORGAO, PARECER_TECNICO, HOUVE_AUDIENCIA, DATA_AUDIENCIA) values(" + id_juridico + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", " + chaveValor[3] + ", " + Util.quotarStr(parecer_tecnico) + ", " + Util.quotarStr(audiencia) + ", " + (data_audiencia != null ? Util.parseSqlDate(data_audiencia) : "NULL") + ")";

				s.executeUpdate(sql);
			}
			qry.getStatement().close();
		} catch (Exception e) {
			// Any exception, including SQL errors from the write, is only printed, with no alert,
			// and is reported to the caller as false.
			e.printStackTrace();
			return false;
		}
		return true;
	}
  
  public Callback getCallback() {
    return this.callback;
  }
  
  public void setCallback(Callback callback) {
    this.callback = callback;
  }
}
