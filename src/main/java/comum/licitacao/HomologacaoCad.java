/*
 * Records in LICITACAO_HOMOLOGA_SYRIRIA whether a licitation procedure has proof that its
 * homologation was published, and on what date. The constructor builds the widgets, adds the
 * yes/no options, hides the date panel and then loads any existing row for the four-part key in
 * chaveValor. The combo's action handler shows the date panel only while "S" is selected. Outside
 * code calls salvarHomologacao, which updates the row when the key already exists and otherwise
 * inserts one with a generated ID. Both the load and the save run on the shared transacao
 * connection, and this class never commits.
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
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class HomologacaoCad extends ModeloCadastro {
	
	/**
	 * Holds four values used in order as ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO and ID_ORGAO.
	 * They are placed unquoted into every query here, so each must already be a valid SQL value as
	 * written.
	 */
	private String[] chaveValor;
	private Callback callback;
	private Acesso acesso;
	/**
	 * The connection that both the load and the save run on. This class issues no commit or
	 * rollback, so whoever owns the connection decides whether the write is kept.
	 */
	private EddyConnection transacao;
	private String id_orgao;
	private int id_exercicio;
	/**
	 * The parent form. It is told which tab is active each time this panel is shown.
	 */
	private PrestacaoContaCad prestacao;
	
	public HomologacaoCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao,
			int id_exercicio, PrestacaoContaCad prestacao) {
		super(acesso);
		this.acesso = acesso;
		this.transacao = transacao;
		this.chaveValor = valorChavePrimaria;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		this.prestacao = prestacao;
		// initComponents must run first because it creates the combo that preencherSimNao fills
		// and the panel that is hidden next.
		initComponents();
		preencherSimNao();
		panelHomologacao.setVisible(false);
		// This runs after the panel is hidden. If loading selects "S", the combo's action listener
		// makes the date panel visible again.
		preencherHomologacao();
	}
	
	/**
	 * Each Valor shows its alias and stores a one-letter code, "S" or "N". Later code compares the
	 * selection against that code.
	 */
	private void preencherSimNao() {
		Valor v = new Valor();
		v.setAlias("Sim");
		v.setValor("S");
		cbHomologacao.addItem(v);
		v = new Valor();
		v.setAlias("Não");
		v.setValor("N");
		cbHomologacao.addItem(v);
		// Starting with no selection forces the user to choose. Until they do, salvarHomologacao
		// refuses to save.
		cbHomologacao.setSelectedIndex(-1);
	}
	
	/**
	 * Reads only the first row that matches the key. When no row matches, the combo stays
	 * unselected and the date stays blank.
	 */
	private void preencherHomologacao() {
		try {
			String sql;
			sql = "select e.PUBLICACAO, e.DATA_PUBLICACAO, e.FOLHAS\n"
				+ "from LICITACAO_HOMOLOGA_SYRIRIA E\n" 
				+ "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
				+ "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
				+ "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
				+ "and e.ID_ORGAO = " + chaveValor[3];
			ResultSet rs = transacao.createEddyStatement().executeQuery(sql);

			if (rs.next()) {
				Valor publicacao = new Valor();
				publicacao.setValor(rs.getString("PUBLICACAO"));
				// The new Valor carries only the stored code. It selects an existing option only
				// if Valor treats items with the same code as equal; otherwise the combo stays
				// unselected.
				cbHomologacao.setSelectedItem(publicacao);
				// The SQL date is converted to text for display in the field's ##/##/#### mask.
				txtData.setText(Util.parseSqlToBrDate(rs.getDate("DATA_PUBLICACAO")));
			}
		} catch (SQLException e) {
			// On a query failure the user sees an error and the form stays empty. The constructor
			// still finishes.
			Util.mensagemErro("Erro ao carregar os dados da homologação");
			e.printStackTrace();
		}
	}
	
	/**
	 * Validates the answer and date, then inserts or updates the homologation row on the shared
	 * transaction; returns false on a validation failure or when the write fails.
	 */
	public boolean salvarHomologacao() {

		try {
			// With no answer chosen, the method alerts the user and returns false before touching
			// the database.
			if (cbHomologacao.getSelectedIndex() == -1) {
				Util.mensagemAlerta("Informe se há publicação da homologação");
				return false;
			}
			
			String homologacao = (String) ((Valor) cbHomologacao
					.getSelectedItem()).getValor();

			// "S" requires a valid date. "N" passes even when the date field is blank.
			if (homologacao.equals("S")) {
				if (!Util.isDate(txtData.getText(), acesso
						.getSgbd())) {
					Util.mensagemAlerta("Informe a data de publicação");
					return false;
				}
			}
			String data_publicacao = null;
			// A valid date is kept whatever the answer. For example, "N" chosen after typing
			// 10/05/2020 still stores that date, because hiding the panel does not clear txtData.
			if (Util.isDate(txtData.getText(), acesso.getSgbd())) {
				data_publicacao = txtData.getText();
			}
			Statement s = transacao.createEddyStatement();
			String sql = "select e.ID_HOMOLOGA from LICITACAO_HOMOLOGA_SYRIRIA E\n"
					+ "where e.ID_PROCESSO = "
					+ chaveValor[0]
					+ "\n"
					+ "and e.ID_MODALIDADE = "
					+ chaveValor[1]
					+ "\n"
					+ "and e.ID_EXERCICIO = "
					+ chaveValor[2]
					+ "\n"
					+ "and e.ID_ORGAO = "
					+ chaveValor[3];
			// The SELECT runs on its own statement, separate from s, which does the write. Whether
			// it finds a row decides between UPDATE and INSERT.
			ResultSet qry = transacao.createEddyStatement()
					.executeQuery(sql);
			if (qry.next()) {
				// Matches on the same four key columns. DATA_PUBLICACAO becomes the converted
				// date, or the literal NULL when no valid date was entered.
				sql = "update LICITACAO_HOMOLOGA_SYRIRIA set \n"
						+ "PUBLICACAO = " + Util.quotarStr(homologacao)
						+ ", \n" + "DATA_PUBLICACAO = "
						+ ((data_publicacao != null) ? Util
								.parseSqlDate(data_publicacao) : "NULL")
						+ "\n" + "where ID_PROCESSO = " + chaveValor[0]
						+ "\n" + "and ID_MODALIDADE = " + chaveValor[1]
						+ "\n" + "and ID_EXERCICIO = " + chaveValor[2]
						+ "\n" + "and ID_ORGAO = " + chaveValor[3];
				s.executeUpdate(sql);
			} else {
				// Takes a fresh ID_HOMOLOGA from acesso for this table and column. It is used only
				// when no row exists for the key.
				int id_homologacao = acesso.gerarChave(
						"LICITACAO_HOMOLOGA_SYRIRIA", "ID_HOMOLOGA", "");
				sql = "insert into LICITACAO_HOMOLOGA_SYRIRIA (ID_HOMOLOGA, ID_PROCESSO, ID_MODALIDADE,\n"
						+ "ID_EXERCICIO, ID_ORGAO, PUBLICACAO, DATA_PUBLICACAO) values("
						+ id_homologacao
						+ ", "
						+ chaveValor[0]
						+ ", "
						+ chaveValor[1]
						+ ", "
						+ chaveValor[2]
						+ ", "
						+ chaveValor[3]
						+ ", " + Util.quotarStr(homologacao)				
						+ ", "
						+ ((data_publicacao != null) ? Util
								.parseSqlDate(data_publicacao) : "NULL")
						+ ")";
				s.executeUpdate(sql);
			}
			// Closes the SELECT's statement. That happens only when the write succeeded, since an
			// exception jumps straight to the catch.
			qry.getStatement().close();
		} catch (Exception e) {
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

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlCorpoGlobal = new JPanel();
        tabHomologacao = new JPanel();
        cbHomologacao = new JComboBox();
        jLabel238 = new JLabel();
        panelHomologacao = new JPanel();
        jLabel239 = new JLabel();
        txtData = new EddyFormattedTextField();

        // Showing this panel routes to formComponentShown, which updates the parent's tab.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());

        tabHomologacao.setBackground(new Color(255, 255, 255));

        cbHomologacao.setBackground(new Color(250, 250, 255));
        cbHomologacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbHomologacao.setForeground(new Color(0, 0, 102));
        cbHomologacao.setName("TIPO_JULGAMENTO");
        // Every selection change, including the one made while loading, re-evaluates whether the
        // date panel is visible.
        cbHomologacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbHomologacaoActionPerformed(evt);
            }
        });

        jLabel238.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel238.setText("Há no procedimento comprovação da publicação da homologação?:");

        panelHomologacao.setBackground(new Color(255, 255, 255));

        jLabel239.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel239.setText("Data da publicação:");

        txtData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The date field accepts only digits in the ##/##/#### pattern.
        txtData.setMask("##/##/####");
        txtData.setName("DT_ABERTURA");

        GroupLayout panelHomologacaoLayout = new GroupLayout(panelHomologacao);
        panelHomologacao.setLayout(panelHomologacaoLayout);
        panelHomologacaoLayout.setHorizontalGroup(
            panelHomologacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelHomologacaoLayout.createSequentialGroup()
                .add(jLabel239)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelHomologacaoLayout.setVerticalGroup(
            panelHomologacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelHomologacaoLayout.createSequentialGroup()
                .add(panelHomologacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel239)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 78, Short.MAX_VALUE))
        );

        GroupLayout tabHomologacaoLayout = new GroupLayout(tabHomologacao);
        tabHomologacao.setLayout(tabHomologacaoLayout);
        tabHomologacaoLayout.setHorizontalGroup(
            tabHomologacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabHomologacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabHomologacaoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(panelHomologacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(tabHomologacaoLayout.createSequentialGroup()
                        .add(jLabel238, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbHomologacao, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(1530, Short.MAX_VALUE))
        );
        tabHomologacaoLayout.setVerticalGroup(
            tabHomologacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabHomologacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabHomologacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel238)
                    .add(cbHomologacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelHomologacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(875, Short.MAX_VALUE))
        );

        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabHomologacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCorpoGlobalLayout.setVerticalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabHomologacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only "S" shows the date panel. "N" or no selection hides it, but any text already typed
     * stays in txtData and can still be saved.
     */
    private void cbHomologacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbHomologacaoActionPerformed
        if (cbHomologacao.getSelectedIndex() > -1) {
        	String valor = (String) ((Valor) cbHomologacao.getSelectedItem()).getValor();
        	if (valor.equals("S")) {
        		panelHomologacao.setVisible(true);
        	} else {
        		panelHomologacao.setVisible(false);
        	}
        } else {
        	panelHomologacao.setVisible(false);
        }
    }//GEN-LAST:event_cbHomologacaoActionPerformed

    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
    	// Passes 14 to prestacao.setAba every time this panel becomes visible.
    	prestacao.setAba(14);
    }//GEN-LAST:event_formComponentShown


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbHomologacao;
    private JLabel jLabel238;
    private JLabel jLabel239;
    /**
     * Holds the date label and field. It is visible only while "S" is selected.
     */
    private JPanel panelHomologacao;
    private JPanel pnlCorpoGlobal;
    private JPanel tabHomologacao;
    private EddyFormattedTextField txtData;
    // End of variables declaration//GEN-END:variables
}
