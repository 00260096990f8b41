/*
 * Builds a modal print dialog for convenio records. The user ticks any mix of filters (convenio
 * type, legislation type, resource, application, ficha, whether the counterpart transits the
 * convenio account, whether it presents accounts), picks one sort order, then prints or previews.
 * The constructor stores the session context and fills five combos: two from fixed code tables and
 * three from CONTABIL_RECURSO and CONTABIL_FICHA_DESPESA through acesso. For resource, application
 * and ficha, a code text field and a combo are kept in step in both directions, guarded by the
 * mudando_valor flag. ok() turns the ticked options into AND clauses on a CONTABIL_CONVENIO query,
 * adds an ORDER BY by column position, hands the SQL to RptConvenioOpcao and then disposes the
 * dialog.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptConvenioOpcao;

/**
 * Extends HotkeyDialog so that the eventoF5, eventoF6 and eventoF7 overrides below give the same
 * three actions as the footer buttons.
 */
public class DlgConvenioOpcao extends HotkeyDialog{

	/**
	 * Takes the database access object and the context that scopes the queries. id_orgao and
	 * id_exercicio limit the ficha list, id_orgao and id_unidade limit the report, and usuario and
	 * rodape are only passed on to the report.
	 */
	public DlgConvenioOpcao(Acesso acesso, String id_orgao, int id_exercicio, String usuario,
			String rodape, String id_unidade)
	{
		super ((Frame)null, true);
		// The components must exist before anything below touches labTitulo, the combos or
		// rbNumero.
		initComponents();
		this.acesso = acesso;
		this.rodape = rodape;
		this.usuario = usuario;
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		// The fields are set before preencherCombos runs because every fill method queries through
		// acesso and the ficha query reads id_orgao and id_exercicio.
		this.id_unidade = id_unidade;

		// Replaces the label text set inside initComponents with the value of titulo.
		labTitulo.setText(titulo);
		centralizar();
		preencherCombos();
		// Default sort by convenio number. The four order buttons share buttonGroup, so from here
		// on one of them always stays selected and ok() always appends an ORDER BY.
		rbNumero.setSelected(true);
  }

/**
 * Fills every combo once, at construction. Each fill ends with setSelectedIndex(-1), so no entry
 * starts preselected.
 */
private void preencherCombos(){
	preencherRecurso();
	preencherAplicacao();
	preencherFicha();
	preencherTipoConvenio();
	preencherTipoLegislacao();
}

/**
 * Builds the fixed layout: a header with the title and a warning label, a footer with the
 * Imprimir, Visualizar and Cancelar buttons, and a body with the filter rows, the Transita and
 * Presta Conta yes/no pairs and the sort-order panel. The listeners wired here are the only links
 * from the widgets to the logic below.
 */
private void initComponents() {//GEN-BEGIN:initComponents
      buttonGroup = new ButtonGroup();
      GroupOrdem = new ButtonGroup();
      GroupFornecedor = new ButtonGroup();
      GroupTransita = new ButtonGroup();
      GroupPrestaConta = new ButtonGroup();
      jPanel1 = new JPanel();
      labTitulo = new JLabel();
      jLabel2 = new JLabel();
      jLabel6 = new JLabel();
      jLabel3 = new JLabel();
      jPanel2 = new JPanel();
      jPanel5 = new JPanel();
      btnCancelar2 = new JButton();
      btnImprimir1 = new JButton();
      jSeparator3 = new JSeparator();
      btnVisualizar = new JButton();
      pnlCorpo = new JPanel();
      jSeparator1 = new JSeparator();
      jSeparator5 = new JSeparator();
      jSeparator6 = new JSeparator();
      rbTipoConvenio = new JRadioButton();
      txtTipoConvenio = new JComboBox();
      txtTipoLegislacao = new JComboBox();
      rbTipoLegislacao = new JRadioButton();
      jSeparator7 = new JSeparator();
      rbRecurso = new JRadioButton();
      rbAplicacao = new JRadioButton();
      rbFicha = new JRadioButton();
      txtRecurso = new JComboBox();
      txtAplicacao = new JComboBox();
      txtFicha = new JComboBox();
      jSeparator8 = new JSeparator();
      jSeparator10 = new JSeparator();
      txtCodRecurso = new EddyFormattedTextField();
      txtCodAplicacao = new EddyFormattedTextField();
      txtCodFicha = new EddyFormattedTextField();
      jPanel3 = new JPanel();
      rbAplic = new JRadioButton();
      rbEntidade = new JRadioButton();
      rbNumero = new JRadioButton();
      rbFinalidade = new JRadioButton();
      jLabel7 = new JLabel();
      rbTransita = new JRadioButton();
      rbPrestaConta = new JRadioButton();
      cbSimT = new JCheckBox();
      cbNaoT = new JCheckBox();
      cbNaoP = new JCheckBox();
      cbSimP = new JCheckBox();

      // Closing the window frees the dialog, which has the same effect as fechar().
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setTitle("Imprimir");

      jPanel1.setBackground(new Color(247, 247, 220));
      jPanel1.setPreferredSize(new Dimension(100, 65));
      labTitulo.setFont(new Font("Dialog", 1, 14));
      labTitulo.setText("IMPRIMIR");

      jLabel2.setFont(new Font("Dialog", 0, 12));
      jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o...");

      jLabel6.setIcon(new ImageIcon(this.getClass().getResource("/img/imprimir_48.png")));

      jLabel3.setFont(new Font("Dialog", 0, 12));
      jLabel3.setForeground(new Color(204, 0, 0));
      // This warning matches ok(): a combo or code value only counts when its radio button is
      // selected.
      jLabel3.setText("Aten\u00e7\u00e3o: Campos n\u00e3o marcados, ser\u00e3o desconsiderados.");

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
          jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel1Layout.createSequentialGroup()
              .addContainerGap()
              .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(labTitulo)
                  .add(jLabel3)
                  .add(jLabel2))
              .addPreferredGap(LayoutStyle.RELATED, 35, Short.MAX_VALUE)
              .add(jLabel6)
              .addContainerGap())
      );
      jPanel1Layout.setVerticalGroup(
          jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel1Layout.createSequentialGroup()
              .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(jPanel1Layout.createSequentialGroup()
                      .add(labTitulo)
                      .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                      .add(jLabel2)
                      .add(11, 11, 11))
                  .add(jLabel6, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE))
              .add(22, 22, 22))
          .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
              .addContainerGap(47, Short.MAX_VALUE)
              .add(jLabel3)
              .addContainerGap())
      );

      getContentPane().add(jPanel1, BorderLayout.NORTH);

      jPanel2.setPreferredSize(new Dimension(100, 50));
      jPanel2.setLayout(new BorderLayout());

      jPanel5.setBackground(new Color(237, 237, 237));
      jPanel5.setOpaque(false);

      btnCancelar2.setBackground(new Color(250, 250, 250));
      btnCancelar2.setFont(new Font("Dialog", 0, 11));
      btnCancelar2.setMnemonic('C');
      btnCancelar2.setText("F5 - Cancelar");
      // The Cancelar, Imprimir and Visualizar buttons map to fechar(), ok(false) and ok(true), the
      // same actions as F5, F6 and F7.
      btnCancelar2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnCancelarActionPerformed(evt);
          }
      });

      btnImprimir1.setBackground(new Color(250, 250, 250));
      btnImprimir1.setFont(new Font("Dialog", 0, 11));
      btnImprimir1.setMnemonic('O');
      btnImprimir1.setText("F6 - Imprimir");
      btnImprimir1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnImprimirActionPerformed(evt);
          }
      });

      jSeparator3.setBackground(new Color(238, 238, 238));
      jSeparator3.setForeground(new Color(183, 206, 228));

      btnVisualizar.setBackground(new Color(250, 250, 250));
      btnVisualizar.setFont(new Font("Dialog", 0, 11));
      btnVisualizar.setMnemonic('O');
      btnVisualizar.setText("F7 - Visualizar");
      btnVisualizar.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnVizualizarActionPerformed(evt);
          }
      });

      GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
      jPanel5.setLayout(jPanel5Layout);
      jPanel5Layout.setHorizontalGroup(
          jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
              .addContainerGap(112, Short.MAX_VALUE)
              .add(btnImprimir1)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(btnVisualizar)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(btnCancelar2)
              .addContainerGap())
          .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
      );
      jPanel5Layout.setVerticalGroup(
          jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
              .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                  .add(btnCancelar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                  .add(btnImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addContainerGap())
      );

      jPanel2.add(jPanel5, BorderLayout.CENTER);

      getContentPane().add(jPanel2, BorderLayout.SOUTH);

      pnlCorpo.setBackground(new Color(255, 255, 255));

      jSeparator1.setBackground(new Color(239, 243, 231));
      jSeparator1.setForeground(new Color(183, 206, 228));

      // None of the filter radio buttons is added to a ButtonGroup. They act as independent
      // toggles, so any combination can be ticked at once.
      rbTipoConvenio.setBackground(new Color(255, 255, 255));
      rbTipoConvenio.setText("Por Tipo de Conv\u00eanio");
      rbTipoConvenio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbTipoConvenio.setMargin(new Insets(0, 0, 0, 0));
      rbTipoConvenio.setOpaque(false);

      txtTipoConvenio.setBackground(new Color(250, 250, 250));
      txtTipoConvenio.setFont(new Font("Dialog", 0, 11));
      txtTipoConvenio.setName("TIPO_LEGISLACAO");

      txtTipoLegislacao.setBackground(new Color(250, 250, 250));
      txtTipoLegislacao.setFont(new Font("Dialog", 0, 11));
      txtTipoLegislacao.setName("TIPO_LEGISLACAO");

      rbTipoLegislacao.setBackground(new Color(255, 255, 255));
      rbTipoLegislacao.setText("Por Tipo de Legisla\u00e7\u00e3o");
      rbTipoLegislacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbTipoLegislacao.setMargin(new Insets(0, 0, 0, 0));
      rbTipoLegislacao.setOpaque(false);

      rbRecurso.setBackground(new Color(255, 255, 255));
      rbRecurso.setText("Por Recurso");
      rbRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbRecurso.setMargin(new Insets(0, 0, 0, 0));
      rbRecurso.setOpaque(false);

      rbAplicacao.setBackground(new Color(255, 255, 255));
      rbAplicacao.setText("Por Aplica\u00e7\u00e3o");
      rbAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbAplicacao.setMargin(new Insets(0, 0, 0, 0));
      rbAplicacao.setOpaque(false);

      rbFicha.setBackground(new Color(255, 255, 255));
      rbFicha.setText("Por Ficha");
      rbFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbFicha.setMargin(new Insets(0, 0, 0, 0));
      rbFicha.setOpaque(false);

      txtRecurso.setBackground(new Color(250, 250, 250));
      txtRecurso.setFont(new Font("Dialog", 0, 11));
      txtRecurso.setName("TIPO_LEGISLACAO");
      // Picking a combo entry copies its value into the matching code field through
      // sincronizarCodigo. The application and ficha combos below are wired the same way.
      txtRecurso.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              sincronizarCodigo(txtRecurso, txtCodRecurso);
          }
      });

      txtAplicacao.setBackground(new Color(250, 250, 250));
      txtAplicacao.setFont(new Font("Dialog", 0, 11));
      txtAplicacao.setName("TIPO_LEGISLACAO");
      txtAplicacao.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              sincronizarCodigo(txtAplicacao, txtCodAplicacao);
          }
      });

      txtFicha.setBackground(new Color(250, 250, 250));
      txtFicha.setFont(new Font("Dialog", 0, 11));
      txtFicha.setName("TIPO_LEGISLACAO");
      txtFicha.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              sincronizarCodigo(txtFicha, txtCodFicha);
          }
      });

      txtCodRecurso.setFont(new Font("Dialog", 0, 11));
      txtCodRecurso.setName("");
      txtCodRecurso.setPreferredSize(new Dimension(0, 21));
      // Leaving a code field looks the typed code up in its combo; see the focus-lost handlers
      // below.
      txtCodRecurso.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
              txtCodRecursoFocusLost(evt);
          }
      });

      txtCodAplicacao.setFont(new Font("Dialog", 0, 11));
      txtCodAplicacao.setName("");
      txtCodAplicacao.setPreferredSize(new Dimension(0, 21));
      txtCodAplicacao.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
              txtCodAplicacaoFocusLost(evt);
          }
      });

      txtCodFicha.setFont(new Font("Dialog", 0, 11));
      txtCodFicha.setName("");
      txtCodFicha.setPreferredSize(new Dimension(0, 21));
      txtCodFicha.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
              txtCodFichaFocusLost(evt);
          }
      });

      jPanel3.setBackground(new Color(255, 255, 255));
      jPanel3.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

      rbAplic.setBackground(new Color(255, 255, 255));
      // rbAplic, rbEntidade, rbNumero and rbFinalidade share buttonGroup, so at most one sort
      // order can be selected, and after the constructor exactly one is.
      buttonGroup.add(rbAplic);
      rbAplic.setText("Aplica\u00e7\u00e3o");
      rbAplic.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbAplic.setMargin(new Insets(0, 0, 0, 0));

      rbEntidade.setBackground(new Color(255, 255, 255));
      buttonGroup.add(rbEntidade);
      rbEntidade.setText("Convenente");
      rbEntidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbEntidade.setMargin(new Insets(0, 0, 0, 0));

      rbNumero.setBackground(new Color(255, 255, 255));
      buttonGroup.add(rbNumero);
      rbNumero.setText("N\u00famero");
      rbNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbNumero.setMargin(new Insets(0, 0, 0, 0));

      rbFinalidade.setBackground(new Color(255, 255, 255));
      buttonGroup.add(rbFinalidade);
      rbFinalidade.setText("Finalidade");
      rbFinalidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbFinalidade.setMargin(new Insets(0, 0, 0, 0));

      jLabel7.setFont(new Font("Dialog", 0, 12));
      jLabel7.setText("Imprimir por ordem de:");

      GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
      jPanel3.setLayout(jPanel3Layout);
      jPanel3Layout.setHorizontalGroup(
          jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel3Layout.createSequentialGroup()
              .addContainerGap()
              .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(jPanel3Layout.createSequentialGroup()
                      .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                          .add(rbNumero)
                          .add(rbEntidade))
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                          .add(rbAplic)
                          .add(rbFinalidade)))
                  .add(jLabel7))
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel3Layout.setVerticalGroup(
          jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel3Layout.createSequentialGroup()
              .addContainerGap()
              .add(jLabel7)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(rbFinalidade)
                  .add(rbNumero))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                  .add(rbEntidade)
                  .add(rbAplic, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
              .addContainerGap())
      );

      rbTransita.setBackground(new Color(255, 255, 255));
      rbTransita.setText("Contra Partida transita pela conta conv\u00eanio");
      rbTransita.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbTransita.setMargin(new Insets(0, 0, 0, 0));
      rbTransita.setOpaque(false);

      rbPrestaConta.setBackground(new Color(255, 255, 255));
      rbPrestaConta.setText("Presta Conta");
      rbPrestaConta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbPrestaConta.setMargin(new Insets(0, 0, 0, 0));
      rbPrestaConta.setOpaque(false);

      // Each Sim/Não pair shares a ButtonGroup, so at most one of the two check boxes is on. Once
      // one is ticked, clicking cannot return the pair to both off, because a Swing ButtonGroup
      // does not deselect its current member.
      cbSimT.setBackground(new Color(255, 255, 255));
      GroupTransita.add(cbSimT);
      cbSimT.setText("Sim");
      cbSimT.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      cbSimT.setMargin(new Insets(0, 0, 0, 0));
      cbSimT.setOpaque(false);

      cbNaoT.setBackground(new Color(255, 255, 255));
      GroupTransita.add(cbNaoT);
      cbNaoT.setText("Não");
      cbNaoT.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      cbNaoT.setMargin(new Insets(0, 0, 0, 0));
      cbNaoT.setOpaque(false);

      cbNaoP.setBackground(new Color(255, 255, 255));
      GroupPrestaConta.add(cbNaoP);
      cbNaoP.setText("Não");
      cbNaoP.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      cbNaoP.setMargin(new Insets(0, 0, 0, 0));
      cbNaoP.setOpaque(false);

      cbSimP.setBackground(new Color(255, 255, 255));
      GroupPrestaConta.add(cbSimP);
      cbSimP.setText("Sim");
      cbSimP.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      cbSimP.setMargin(new Insets(0, 0, 0, 0));
      cbSimP.setOpaque(false);

      GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
      pnlCorpo.setLayout(pnlCorpoLayout);
      pnlCorpoLayout.setHorizontalGroup(
          pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(rbFicha)
              .addContainerGap(354, Short.MAX_VALUE))
          .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(rbRecurso)
              .addContainerGap(340, Short.MAX_VALUE))
          .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(rbTipoLegislacao)
              .addContainerGap(292, Short.MAX_VALUE))
          .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                  .add(txtTipoConvenio, 0, 405, Short.MAX_VALUE)
                  .add(txtTipoLegislacao, 0, 405, Short.MAX_VALUE)
                  .add(pnlCorpoLayout.createSequentialGroup()
                      .add(txtCodFicha, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(txtFicha, 0, 340, Short.MAX_VALUE))
                  .add(pnlCorpoLayout.createSequentialGroup()
                      .add(txtCodAplicacao, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(txtAplicacao, 0, 332, Short.MAX_VALUE))
                  .add(pnlCorpoLayout.createSequentialGroup()
                      .add(txtCodRecurso, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(txtRecurso, 0, 332, Short.MAX_VALUE)))
              .addContainerGap())
          .add(pnlCorpoLayout.createSequentialGroup()
              .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
              .addContainerGap())
          .add(pnlCorpoLayout.createSequentialGroup()
              .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
              .addContainerGap())
          .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(rbTipoConvenio)
              .addContainerGap(296, Short.MAX_VALUE))
          .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
          .add(pnlCorpoLayout.createSequentialGroup()
              .add(jSeparator8, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
              .addContainerGap())
          .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(rbAplicacao)
              .addContainerGap(334, Short.MAX_VALUE))
          .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
              .add(jSeparator10, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
              .addContainerGap())
          .add(pnlCorpoLayout.createSequentialGroup()
              .addContainerGap()
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                  .add(rbTransita)
                  .add(pnlCorpoLayout.createSequentialGroup()
                      .add(17, 17, 17)
                      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                          .add(pnlCorpoLayout.createSequentialGroup()
                              .add(cbSimP)
                              .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                              .add(cbNaoP))
                          .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                              .add(cbSimT)
                              .add(17, 17, 17)
                              .add(cbNaoT))))
                  .add(rbPrestaConta))
              .addPreferredGap(LayoutStyle.RELATED, 8, Short.MAX_VALUE)
              .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addContainerGap())
          .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
              .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
              .addContainerGap())
      );
      pnlCorpoLayout.setVerticalGroup(
          pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnlCorpoLayout.createSequentialGroup()
              .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(rbTipoConvenio)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(txtTipoConvenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .add(2, 2, 2)
              .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(rbTipoLegislacao)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(txtTipoLegislacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .add(8, 8, 8)
              .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(rbRecurso)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(txtCodRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(txtRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jSeparator8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(rbAplicacao)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(txtCodAplicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jSeparator10, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(rbFicha)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(txtCodFicha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(txtFicha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
              .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                  .add(pnlCorpoLayout.createSequentialGroup()
                      .add(rbTransita)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(cbSimT)
                          .add(cbNaoT))
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(rbPrestaConta)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                          .add(cbSimP)
                          .add(cbNaoP))
                      .add(15, 15, 15))
                  .add(pnlCorpoLayout.createSequentialGroup()
                      .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                      .addContainerGap())))
      );

      // Gives the three code fields and the three combos one shared height, so each code field
      // lines up with its combo.
      pnlCorpoLayout.linkSize(new Component[] {txtAplicacao, txtCodAplicacao, txtCodFicha, txtCodRecurso, txtFicha, txtRecurso}, GroupLayout.VERTICAL);

      getContentPane().add(pnlCorpo, BorderLayout.CENTER);

      pack();
  }//GEN-END:initComponents

  /**
   * Looks the typed ficha code up in txtFicha. mudando_valor is raised around the lookup so that,
   * if the lookup changes the combo's selection, sincronizarCodigo does not write back into the
   * field being edited.
   */
  private void txtCodFichaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFichaFocusLost
        mudando_valor = true;
        String val = txtCodFicha.getText();
        Util.buscarItemCombo(val, txtFicha);
        mudando_valor = false;
        // An empty code clears the combo selection. The selected item is then null, so
        // sincronizarCodigo does nothing.
        if(txtCodFicha.getText().equals(""))
            txtFicha.setSelectedIndex(-1);
  }//GEN-LAST:event_txtCodFichaFocusLost

  /**
   * Same lookup-and-clear pattern as the ficha handler, applied to the application code field and
   * its combo.
   */
  private void txtCodAplicacaoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodAplicacaoFocusLost
        mudando_valor = true;
        String val = txtCodAplicacao.getText();
        Util.buscarItemCombo(val, txtAplicacao);
        mudando_valor = false;
        if(txtCodAplicacao.getText().equals(""))
            txtAplicacao.setSelectedIndex(-1);
  }//GEN-LAST:event_txtCodAplicacaoFocusLost

  /**
   * Same lookup-and-clear pattern, applied to the resource code field and its combo.
   */
  private void txtCodRecursoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodRecursoFocusLost

        mudando_valor = true;
        String val = txtCodRecurso.getText();
        Util.buscarItemCombo(val, txtRecurso);
        mudando_valor = false;
        if(txtCodRecurso.getText().equals(""))
            txtRecurso.setSelectedIndex(-1);
  }//GEN-LAST:event_txtCodRecursoFocusLost

    /**
     * Closes the dialog without building any report.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Passes false as the visualizar flag, the same as F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Passes true as the visualizar flag handed on to RptConvenioOpcao, the same as F7.
     */
    private void btnVizualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

	/**
	 * Hotkey override from HotkeyDialog; F5 matches the Cancelar button.
	 */
	protected void eventoF5() {
		fechar();
	}

	/**
	 * F6 matches the Imprimir button.
	 */
	protected void eventoF6() {
		ok(false);
	}

	/**
	 * F7 matches the Visualizar button.
	 */
	protected void eventoF7() {
		ok(true);
	}
	/**
	 * The single exit path, shared by Cancelar, F5 and the end of ok().
	 */
	private void fechar() {
		dispose();
	}
	/**
	 * Copies the selected entry's value into the code field as text. For a ficha entry holding the
	 * integer 12, the field gets "12". It does nothing while mudando_valor is set, which is when a
	 * focus-lost handler is driving the combo. It also does nothing when the combo has no
	 * selection, as after setSelectedIndex(-1).
	 */
	private void sincronizarCodigo(JComboBox combo, EddyFormattedTextField campo) {
		if (!mudando_valor && combo.getSelectedItem() != null)
			campo.setText(String.valueOf(((Valor) combo.getSelectedItem()).getValor()));
	}
	/**
	 * Loads level-2 resources ordered by ID_RECURSO. Each becomes a Valor built from the ID and a
	 * label of the form ID - NOME. Any exception while reading the rows is rethrown unchecked,
	 * which aborts the constructor.
	 */
	private void preencherRecurso() {
		String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL = 2 ORDER BY ID_RECURSO";
		ResultSet qry = acesso.getQuery(sql);
		try
		{
			while (qry.next())
				txtRecurso.addItem(new Valor(qry.getString(1), qry.getString(1) + " - " + qry.getString(2)));
			qry.getStatement().close();
	    }
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		// Leaves no resource picked and the code field blank, so the two start in step.
		txtRecurso.setSelectedIndex(-1);
		txtCodRecurso.setText("");
  }

	/**
	 * Unlike the resource list, this one takes levels 1 and 2. A SQLException is only printed, so
	 * the dialog still opens with whatever rows were read before the error.
	 */
	private void preencherAplicacao() {
		String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL IN (1, 2) ORDER BY ID_RECURSO";
		ResultSet qry = acesso.getQuery(sql);
		try
		{
			while (qry.next())
				txtAplicacao.addItem(new Valor(qry.getString(1), qry.getString(1) + " - " + qry.getString(2)));
			qry.getStatement().close();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		txtAplicacao.setSelectedIndex(-1);
		txtCodAplicacao.setText("");
	}

	/**
	 * Clears the combo first, then lists the fichas of the current orgao and exercicio, ordered by
	 * ficha number.
	 */
	private void preencherFicha() {
		txtFicha.removeAllItems();
		String sql = "SELECT F.ID_FICHA, D.ID_DESPESA, D.NOME, F.ID_UNIDADE FROM CONTABIL_FICHA_DESPESA F\n"
				+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
				+ "WHERE F.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND F.ID_EXERCICIO = " + id_exercicio;
		sql += " ORDER BY F.ID_FICHA";

		ResultSet rs = acesso.getQuery(sql);
		try
		{
			while(rs.next()) {
				Valor v = new Valor();
				// The label joins the ficha number formatted with pattern 000, the despesa id
				// masked as #.#.##.##, the unidade and the despesa name. The value is the bare
				// integer ficha number, which sincronizarCodigo copies into txtCodFicha.
				v.setAlias(Util.formatarDecimal("000", rs.getInt(1)) + " - " +
						Util.mascarar("#.#.##.##", rs.getString(2))
						+ " " + rs.getString(4) + " " + rs.getString(3));
				v.setValor(rs.getInt(1));
				txtFicha.addItem(v);
			}
			rs.getStatement().close();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		txtFicha.setSelectedIndex(-1);
		txtCodFicha.setText("");
	}

	/**
	 * Builds the fixed legislation-type list from two parallel arrays. Entry i pairs a code with a
	 * description, so code "3" means LEI MUNICIPAL. The loop runs over the description array, so
	 * both arrays must stay the same length.
	 */
	private void preencherTipoLegislacao() {
		String[] siglatipolegislacao = { "1", "2", "3", "4", "5", "6" };
		String[] descricaotipolegislacao = new String[] { "LEI FEDERAL",
				"LEI ESTADUAL", "LEI MUNICIPAL", "DECRETO FEDERAL",
				"DECRETO ESTADUAL", "DECRETO MUNICIPAL" };

		for (int i = 0; i < descricaotipolegislacao.length; i++) {
			Valor valor = new Valor();
			valor.setAlias(descricaotipolegislacao[i]);
			valor.setValor(siglatipolegislacao[i]);
			txtTipoLegislacao.addItem(valor);
		}
		txtTipoLegislacao.setSelectedIndex(-1);
	}

	/**
	 * Uses the same parallel-array scheme for convenio types. The codes jump from 6 to 9, so index
	 * 6 pairs OUTROS with code "9", not "7".
	 */
	private void preencherTipoConvenio() {
		String[] siglatipoconvenio = { "1", "2", "3", "4", "5", "6", "9" };
		String[] descricaotipoconvenio = new String[] { "AUX\u00cdLIO-CONCESS\u00c3O",
				"SUBVEN\u00c3O-CONCESS\u00c3O", "CONTRIBUI\u00c7\u00c3O-CONCESS\u00c3O",
				"AUX\u00cdLIO-RECEBIDO", "SUBVEN\u00c7\u00c3O-RECEBIDO",
				"CONTRIBUI\u00c7\u00c3O-RECEBIDO", "OUTROS", };

		for (int i = 0; i < descricaotipoconvenio.length; i++) {
			Valor valor = new Valor();
			valor.setAlias(descricaotipoconvenio[i]);
			valor.setValor(siglatipoconvenio[i]);
			txtTipoConvenio.addItem(valor);
		}
		txtTipoConvenio.setSelectedIndex(-1);
	}

	/**
	 * Builds the report SQL from the ticked options and runs the report; visualizar goes straight
	 * to RptConvenioOpcao. Each condition is an AND clause appended to one WHERE, so the ticked
	 * filters narrow the result together.
	 */
	private void ok(Boolean visualizar) {
		String where = "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao);
		// With a unidade, the report keeps convenios of that unidade plus those with no unidade.
		// With a null id_unidade, only the orgao restricts the rows.
		if(id_unidade != null)
			where += " and (C.ID_UNIDADE is null or C.ID_UNIDADE = " + Util.quotarStr(id_unidade) + ")";

		// One slot per filter, left empty when its option is not ticked, so the concatenation
		// below simply skips it.
		String w1 = "";
		String w2 = "";
		String w3 = "";
		String w4 = "";
		String w5 = "";
		String w6 = "";
		String w7 = "";

		// A ticked type filter with no combo pick adds no clause. The column is trimmed before
		// comparing, so picking OUTROS compares trim(C.TIPO_CONVENIO) with the quoted code 9.
		if(rbTipoConvenio.isSelected() && txtTipoConvenio.getSelectedItem() != null){
			Valor vl_convenio = (Valor) txtTipoConvenio.getSelectedItem();
			w1 = " AND trim (C.TIPO_CONVENIO) = " + Util.quotarStr(vl_convenio.getValor());
		}

		// Same rule for legislation type, but the column is compared without trimming.
		if(rbTipoLegislacao.isSelected() && txtTipoLegislacao.getSelectedItem() != null){
			Valor vl_legislacao = (Valor) txtTipoLegislacao.getSelectedItem();
			w2 = " AND C.TIPO_LEGISLACAO = " + Util.quotarStr(vl_legislacao.getValor());
		}
		if(rbRecurso.isSelected()){
			// Resource, application and ficha filter on the text typed in the code fields, not on
			// the combo selection. The focus-lost handlers and combo listeners keep the two in step.
			w3 = " AND C.ID_RECURSO = " + Util.quotarStr(txtCodRecurso.getText());
		}
		if(rbAplicacao.isSelected()){
			w4 = " AND C.ID_APLICACAO = " + Util.quotarStr(txtCodAplicacao.getText());
		}
		if(rbFicha.isSelected()){
			w5 = " AND C.ID_FICHA = " + Util.quotarStr(txtCodFicha.getText());
		}
		// If Transita is ticked but neither Sim nor Não is checked, w6 stays empty. The shared
		// ButtonGroup means at most one of the two ifs can fire.
		if(rbTransita.isSelected()){
			if(cbSimT.isSelected()) w6 = " AND C.TRANSITA = 'S'";
			if(cbNaoT.isSelected()) w6 = " AND C.TRANSITA = 'N'";
		}
		// Same rule for Presta Conta and w7.
		if(rbPrestaConta.isSelected()){
			if(cbSimP.isSelected()) w7 = " AND C.PRESTA_CONTA = 'S'";
			if(cbNaoP.isSelected()) w7 = " AND C.PRESTA_CONTA = 'N'";
		}

		// The slots are joined in the fixed order w1 to w7. For example, with only Ficha ticked
		// and 12 typed, the WHERE becomes the orgao condition, then the optional unidade
		// condition, then AND C.ID_FICHA equal to 12 passed through Util.quotarStr.
		String cmd = where + w1 + w2 + w3 + w4 + w5 + w6 + w7;
		String ord = "";
		// Two LEFT JOINs to CONTABIL_RECURSO, aliased R for the resource and A for the
		// application, keep convenios that have neither. The ORDER BY positions below refer to the
		// first five columns of this select list.
		String sql = "SELECT C.ID_CONVENIO, C.FINALIDADE, C.CONVENENTE, R.NOME AS RECURSO, A.NOME AS APLICACAO, "
				+ "FINALIDADE, CONVENENTE, VALOR_CONTRA, VALOR \n"
				+ "FROM CONTABIL_CONVENIO C LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO "
				+ "LEFT JOIN CONTABIL_RECURSO A ON A.ID_RECURSO = C.ID_APLICACAO ";

		// Sorting is by select-list position: 1 is the convenio id, 2 finalidade, 3 convenente and
		// 5 the application name.
		if(rbNumero.isSelected()){
			ord = " ORDER BY 1\n";
		}
		if (rbFinalidade.isSelected()){
			ord = " ORDER BY 2\n";
		}
		if (rbEntidade.isSelected()) {
			ord = " ORDER BY 3\n";
		}
		if (rbAplic.isSelected()) {
			ord = " ORDER BY 5\n";
		}
		// Echoes the final SQL to standard output before the report runs.
		System.out.println(sql + cmd + ord);
		// Ticking no filter is allowed. The user is only warned that every convenio will be
		// printed, and the report still runs with just the orgao and unidade conditions.
		if (!rbTipoConvenio.isSelected() && !rbTipoLegislacao.isSelected() &&
			!rbRecurso.isSelected() && !rbAplicacao.isSelected() &&
			!rbFicha.isSelected() && !rbTransita.isSelected() && !rbPrestaConta.isSelected())
		{
			Util.mensagemAlerta("Atenção: Não foi marcada opção alguma de impressão. "
					+ "Serão impressos todos os convênios!");
		}

		// The dialog itself is passed to the report, and fechar() disposes it once exibirRelatorio
		// returns.
		RptConvenioOpcao rpt = new RptConvenioOpcao(this, acesso, visualizar, sql + cmd +ord,
				id_orgao, usuario, id_exercicio, rodape);
		rpt.exibirRelatorio();
		fechar();
	}
	/**
	 * Raised by the focus-lost handlers while they drive a combo from its code field, so that
	 * sincronizarCodigo does not echo back into that field.
	 */
	private boolean mudando_valor = false;
    /**
     * Database access used by the combo queries and passed on to the report.
     */
    private Acesso acesso;
    private int id_exercicio;
    private String id_orgao;
    private String rodape;
    private String usuario;
    /**
     * Optional unidade. When it is null, ok() adds no unidade condition.
     */
    private String id_unidade;
    private int ultimaFicha;
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    /**
     * GroupPrestaConta and GroupTransita each hold one Sim/Não check-box pair.
     */
    private ButtonGroup GroupPrestaConta;
    private ButtonGroup GroupTransita;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    /**
     * Groups the four sort-order radio buttons.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox cbNaoP;
    private JCheckBox cbNaoT;
    private JCheckBox cbSimP;
    private JCheckBox cbSimT;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbAplic;
    private JRadioButton rbAplicacao;
    private JRadioButton rbEntidade;
    private JRadioButton rbFicha;
    private JRadioButton rbFinalidade;
    private JRadioButton rbNumero;
    private JRadioButton rbPrestaConta;
    private JRadioButton rbRecurso;
    private JRadioButton rbTipoConvenio;
    private JRadioButton rbTipoLegislacao;
    private JRadioButton rbTransita;
    private JComboBox txtAplicacao;
    /**
     * Each code field is paired with the combo of the same suffix through a focus-lost handler and
     * a combo action listener.
     */
    private EddyFormattedTextField txtCodAplicacao;
    private EddyFormattedTextField txtCodFicha;
    private EddyFormattedTextField txtCodRecurso;
    private JComboBox txtFicha;
    private JComboBox txtRecurso;
    private JComboBox txtTipoConvenio;
    private JComboBox txtTipoLegislacao;
    /**
     * Text the constructor puts on labTitulo after initComponents.
     */
    private String titulo;
}
