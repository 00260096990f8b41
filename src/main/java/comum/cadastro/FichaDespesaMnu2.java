/*
 * Options panel placed beside a FichaDespesa grid by that class's login-taking constructor. The
 * checkbox rewrites the grid's public sqlCondExtra and reloads the grid, which toggles whether
 * inactive fichas are shown. Two link labels ask for confirmation and then call
 * fichaDespesa.preencherCampoSiops, with true for requisitions and false for empenhos. Each call
 * can first take an optional row limit typed into the field next to its label. Logins containing
 * ADMIN, SUPERVISOR or the third listed word get the checkbox enabled and the fill controls shown;
 * any other login gets only a disabled checkbox.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")  
public class FichaDespesaMnu2 extends javax.swing.JPanel {

	private FichaDespesa fichaDespesa;
	private String login;


	public FichaDespesaMnu2(Acesso acesso, FichaDespesa fichaDespesa, String login) {
		// Must run first, since the permission checks below use the components it creates.
		initComponents();
		this.fichaDespesa = fichaDespesa;
		System.out.println("Ficha Despesa :"+fichaDespesa);
		this.login = login;		
		// contains is a case-sensitive substring test, so a login holding one of the three words
		// anywhere, such as X_ADMIN, qualifies. A null login takes the restricted branch.
		if (login != null && (login.contains("ADMIN") || login.contains("SUPERVISOR") || login.contains("EDDYDATA"))) {
			chkInativo.setEnabled(true);
			lblPreencherRcmsSiops.setVisible(true);
			lblPreencherEmpenhoSiops.setVisible(true);
			txtQntRcms.setVisible(true);
			txtQntEmpenho.setVisible(true);

		} else {
			// Restricted users can see the checkbox but cannot use it, so the default active-only
			// filter stays in place for them.
			chkInativo.setEnabled(false);
			txtQntRcms.setVisible(false);
			txtQntEmpenho.setVisible(false);
			lblPreencherRcmsSiops.setVisible(false);
			lblPreencherEmpenhoSiops.setVisible(false);
		}
	}
	
///// COMPONENTES INICIAIS /////

private void initComponents() {
	jPanel2 = new JPanel();
	jPanel10 = new JPanel();
	jLabel7 = new JLabel();
	chkInativo = new JCheckBox();
	lblPreencherRcmsSiops = new EddyLinkLabel();
	txtQntRcms = new JTextField();
	txtQntEmpenho = new JTextField();
	lblPreencherEmpenhoSiops = new EddyLinkLabel();

	setRequestFocusEnabled(false);
	setLayout(new BorderLayout());

	jPanel2.setRequestFocusEnabled(false);
	jPanel2.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
			jPanel2MouseClicked(evt);
		}
	});

	// jPanel10 is the tinted header strip that holds the " Opções" title.
	jPanel10.setBackground(new Color(230, 225, 216));
	jLabel7.setFont(new Font("Arial", 1, 11));
	jLabel7.setText(" Opções");

	GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
	jPanel10.setLayout(jPanel10Layout);
	// The title stays at the left edge and the gap after it takes any extra width. Vertically the
	// strip is 25 pixels by preference and may grow.
	jPanel10Layout.setHorizontalGroup(jPanel10Layout
			.createParallelGroup(GroupLayout.LEADING).add(
					jPanel10Layout.createSequentialGroup().add(jLabel7)
							.addContainerGap(-1, Short.MAX_VALUE)));
	jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(
			GroupLayout.LEADING).add(jLabel7,
			GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

	chkInativo.setFont(new Font("Dialog", 0, 11));
	chkInativo.setText("Mostrar Inativos");
	// Every toggle reruns the grid query through chkInativoActionPerformed.
	chkInativo.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			chkInativoActionPerformed(evt);
		}
	});

	// Both fill labels load the same image from the classpath, so /img/botao_adicionar.jpg must be
	// packaged with the classes.
	lblPreencherRcmsSiops.setIcon(new ImageIcon(getClass().getResource(
			"/img/botao_adicionar.jpg")));
	lblPreencherRcmsSiops.setText("Preencher Blocos Siops RCMS");
	lblPreencherRcmsSiops
			.setToolTipText("Atualiza o campo do Siops com o da Ficha de Despesa");
	lblPreencherRcmsSiops.setFont(new Font("Dialog", 0, 11));
	lblPreencherRcmsSiops.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
			lblPreencherRcmsSiopsMouseClicked(evt);
		}
	});

	// Holds the optional requisition row limit. The layout fixes its width at 43 pixels, which
	// overrides the 69-pixel preferred size set here.
	txtQntRcms.setFont(new Font("SansSerif", 0, 12));
	txtQntRcms.setName("DIGITO_AGENCIA");
	txtQntRcms.setPreferredSize(new Dimension(69, 21));
	txtQntRcms.addFocusListener(new FocusAdapter() {
		public void focusGained(FocusEvent evt) {
			txtQntRcmsFocusGained(evt);
		}
	});

	// Holds the optional empenho row limit. Unlike the requisition field, the layout lets it
	// stretch from 1 pixel up to the full row width.
	txtQntEmpenho.setFont(new Font("SansSerif", 0, 12));
	txtQntEmpenho.setName("DIGITO_AGENCIA");
	txtQntEmpenho.setPreferredSize(new Dimension(69, 21));
	txtQntEmpenho.addFocusListener(new FocusAdapter() {
		public void focusGained(FocusEvent evt) {
			txtQntEmpenhoFocusGained(evt);
		}
	});

	lblPreencherEmpenhoSiops.setIcon(new ImageIcon(getClass().getResource(
			"/img/botao_adicionar.jpg")));
	lblPreencherEmpenhoSiops.setText("Preencher Blocos Siops Empenho");
	lblPreencherEmpenhoSiops
			.setToolTipText("Atualiza o campo do Siops com o da Ficha de Despesa");
	lblPreencherEmpenhoSiops.setFont(new Font("Dialog", 0, 11));
	lblPreencherEmpenhoSiops.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
			lblPreencherEmpenhoSiopsMouseClicked(evt);
		}
	});

	GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
	jPanel2.setLayout(jPanel2Layout);
	// Horizontally the header spans the full width. Below it come the checkbox, then the
	// requisition label at 184 pixels, an 18-pixel gap and its 43-pixel field. The empenho label
	// follows at its preferred width, then an unrelated-size gap and the stretching field.
	jPanel2Layout
			.setHorizontalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.LEADING)
					.add(jPanel10, GroupLayout.DEFAULT_SIZE,
							GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(jPanel2Layout
							.createSequentialGroup()
							.add(jPanel2Layout
									.createParallelGroup(
											GroupLayout.LEADING)
									.add(jPanel2Layout
											.createSequentialGroup()
											.add(jPanel2Layout
													.createParallelGroup(
															GroupLayout.LEADING)
													.add(chkInativo)
													.add(jPanel2Layout
															.createSequentialGroup()
															.add(lblPreencherRcmsSiops,
																	GroupLayout.PREFERRED_SIZE,
																	184,
																	GroupLayout.PREFERRED_SIZE)
															.add(18,
																	18,
																	18)
															.add(txtQntRcms,
																	GroupLayout.PREFERRED_SIZE,
																	43,
																	GroupLayout.PREFERRED_SIZE)))
											.add(0, 0, Short.MAX_VALUE))
									.add(jPanel2Layout
											.createSequentialGroup()
											.add(lblPreencherEmpenhoSiops,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													LayoutStyle.UNRELATED)
											.add(txtQntEmpenho,
													GroupLayout.PREFERRED_SIZE,
													1,
													Short.MAX_VALUE)))
							.addContainerGap()));
	// Vertically the header, the checkbox and the two label-and-field rows are stacked with
	// related gaps, each pair aligned on its text baseline. The bottom gap is 24 pixels and can
	// grow.
	jPanel2Layout
			.setVerticalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.LEADING)
					.add(jPanel2Layout
							.createSequentialGroup()
							.add(jPanel10, GroupLayout.PREFERRED_SIZE,
									GroupLayout.DEFAULT_SIZE,
									GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									LayoutStyle.RELATED)
							.add(chkInativo)
							.addPreferredGap(
									LayoutStyle.RELATED)
							.add(jPanel2Layout
									.createParallelGroup(
											GroupLayout.BASELINE)
									.add(lblPreencherRcmsSiops,
											GroupLayout.PREFERRED_SIZE,
											21,
											GroupLayout.PREFERRED_SIZE)
									.add(txtQntRcms,
											GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.RELATED)
							.add(jPanel2Layout
									.createParallelGroup(
											GroupLayout.BASELINE)
									.add(lblPreencherEmpenhoSiops,
											GroupLayout.PREFERRED_SIZE,
											21,
											GroupLayout.PREFERRED_SIZE)
									.add(txtQntEmpenho,
											GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE))
							.addContainerGap(24, Short.MAX_VALUE)));

	add(jPanel2, BorderLayout.CENTER);
}

private void chkInativoActionPerformed(ActionEvent evt) {
	if (chkInativo.isSelected()) {
		// A single space leaves condicoesSqlGrid with just the exercise and organ terms, so rows
		// of every IS_ATIVO value appear.
		fichaDespesa.sqlCondExtra = " ";
	} else {
		// Must stay identical to the initializer of FichaDespesa.sqlCondExtra, so unchecking
		// brings back the starting filter.
		fichaDespesa.sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";
	}
	// Reloads at once so the grid reflects the new filter.
	fichaDespesa.preencherGrid();
}

@SuppressWarnings("unused")
private void jPanel2MouseClicked(MouseEvent evt) {
}

private JCheckBox chkInativo;

private JLabel jLabel7;

private JPanel jPanel10;

private JPanel jPanel2;

private JTextField txtQntRcms;
	
private EddyLinkLabel lblPreencherRcmsSiops;

private EddyLinkLabel lblPreencherEmpenhoSiops;

private JTextField txtQntEmpenho;

// MÉTODOS DOS BOTÕES INICIAIS

@SuppressWarnings("unused")
private void lblPreencherRcmsSiopsMouseClicked(MouseEvent evt) {
	
	// Shows the requisition limit field before the confirmation prompt.
	txtQntRcms.setEditable(true);
	txtQntRcms.setVisible(true);
	
	boolean confirmacao = Util.confirmado("Deseja preencher as requisições com os Blocos do SIOPS correspondentes às Fichas?");
	if(confirmacao){
		// A typed value becomes the row limit through Util.extrairInteiro, and the field is
		// cleared after the run. An empty field leaves the limit untouched, normally 0, so every
		// pending requisition is filled.
		if(!(txtQntRcms.getText().equals(""))){
			fichaDespesa.setProgresso(Util.extrairInteiro(txtQntRcms.getText()));
			fichaDespesa.preencherCampoSiops(true);
			txtQntRcms.setText("");			
		}else{		
			fichaDespesa.preencherCampoSiops(true);
		}
	}
}

@SuppressWarnings("unused")
private void txtQntRcmsFocusGained(FocusEvent evt) {
	
}

@SuppressWarnings("unused")
private void txtQntEmpenhoFocusGained(FocusEvent evt) {
}

@SuppressWarnings("unused")
private void lblPreencherEmpenhoSiopsMouseClicked(MouseEvent evt) {
	
	txtQntRcms.setEditable(true);
	txtQntRcms.setVisible(true);
	
	boolean confirmacao = Util.confirmado("Deseja preencher os empenhos com os Blocos do SIOPS correspondentes às Fichas?");
	if(confirmacao){
		// FichaDespesa resets its limit after each run, so a later run with an empty field fills
		// every pending row.
		if(!(txtQntEmpenho.getText().equals(""))){
			// Reads the empenho limit from its own field and passes false, which selects the
			// empenho branch of preencherCampoSiops.
			fichaDespesa.setProgresso(Util.extrairInteiro(txtQntEmpenho.getText()));
			fichaDespesa.preencherCampoSiops(false);
			txtQntEmpenho.setText("");			
		}else{		
			fichaDespesa.preencherCampoSiops(false);
		}
	}
}

}
