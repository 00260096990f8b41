/*
 * A modal dialog lets the user pick a fiscal exercise (year) from the EXERCICIO table and reads
 * the name of the given órgão. The three-argument constructor first builds and centres the window
 * and binds its keys. It then fills the combo from the database and preselects the exercise it
 * received. OK (button or F6) stores the chosen id in id_exercicio, loads the órgão name into the
 * static nome, and disposes the dialog. Cancel (button, F5 or the close box) only disposes. The
 * caller reads the result with getId_exercicio once the dialog is gone.
 */
package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgMudarExercicio extends javax.swing.JDialog {
	//<editor-fold defaultstate="collapsed" desc="Controles Globais">
	Acesso acesso; //Para o banco.
	//</editor-fold>
	
    //<editor-fold defaultstate="collapsed" desc="Construtor">
	/** ******************************************************
	 *                     Construtor
	 * ******************************************************
	 * @param parent
	 * @param modal */
	public DlgMudarExercicio(java.awt.Frame parent, boolean modal) {
		// Builds only the bare window; the three-argument constructor calls this first and then
		// adds every component itself.
		super(parent, modal);
	}
	//</editor-fold>
	
    //<editor-fold defaultstate="collapsed" desc="Componentes da tela">
	
		
	private void initComponents() {
		
		// Every component is created before any layout code runs, because the group layouts below
		// refer to all of them.
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jButton3 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		jSeparator3 = new javax.swing.JSeparator();
		pnlCorpo = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		txtExercicio = new javax.swing.JComboBox();
		lblAno = new javax.swing.JLabel();
		
		// Closing with the window's close box disposes the dialog just as Cancel does, so
		// id_exercicio keeps the value the caller passed in.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Acme Orçamento");
		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
		
		jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel1.setText("MUDAR EXERCÍCIO");
		
		jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel2.setText("Selecione um exercício para trabalhar");
		
		// The image must be on the classpath at this path; otherwise getResource returns null and
		// building the ImageIcon fails inside initComponents.
		jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/calendario_48.png")));
		
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The two labels are stacked on the left, and a stretchable gap of at least 36 pixels
		// pushes the calendar icon to the right edge.
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jLabel1)
				.add(jLabel2))
				.addPreferredGap(LayoutStyle.RELATED, 36, Short.MAX_VALUE)
				.add(jLabel6)
				.addContainerGap())
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
				.add(jLabel1)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLabel2))
				.add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
				);
		// The header goes NORTH, the buttons SOUTH and pnlCorpo CENTER, so only the body panel
		// takes extra height when the dialog is resized.
		getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
		
		jPanel2.setLayout(new java.awt.BorderLayout());
		
		jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
		jPanel4.setBackground(new java.awt.Color(237, 237, 237));
		jPanel4.setOpaque(false);
		
		jButton3.setFont(new java.awt.Font("Dialog", 0, 12));
		jButton3.setMnemonic('C');
		jButton3.setText("F5 - Cancelar");
		// Cancel and the F5 key both end in fechar(), so the two paths stay identical.
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});
		
		jButton2.setFont(new java.awt.Font("Dialog", 0, 12));
		jButton2.setMnemonic('O');
		jButton2.setText("F6 - Ok");
		// The OK button and the F6 key both go through ok(), which does the validation.
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		
		jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
		
		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		// The leading container gap of at least 117 pixels grows with the width and keeps both
		// buttons right-aligned above the full-width separator.
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
				.add(2, jPanel4Layout.createSequentialGroup()
				.addContainerGap(117, Short.MAX_VALUE)
				.add(jButton3)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jButton2)
				.addContainerGap())
				.add(jSeparator3, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
				);
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
				.add(2, jPanel4Layout.createSequentialGroup()
				.add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
				.add(3, 3, 3)
				.add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
				.add(jButton2, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
				.add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
				);
		jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
		
		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
		
		pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
		
		jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
		jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
		txtExercicio.setFont(new java.awt.Font("Dialog", 0, 11));
		
		lblAno.setFont(new java.awt.Font("Dialog", 0, 11));
		lblAno.setText("Exercício:");
		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		// The combo's minimum width is 0 and its preferred width is 291, and it stretches with the
		// panel; the label sits on its own row above it.
		pnlCorpoLayout.setHorizontalGroup(
				pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
				.add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
				.add(pnlCorpoLayout.createSequentialGroup()
				.addContainerGap()
				.add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
				.add(pnlCorpoLayout.createSequentialGroup()
				.add(lblAno)
				.addPreferredGap(LayoutStyle.RELATED, 244, GroupLayout.PREFERRED_SIZE))
				.add(txtExercicio, 0, 291, Short.MAX_VALUE))
				.addContainerGap())
				);
		pnlCorpoLayout.setVerticalGroup(
				pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
				.add(pnlCorpoLayout.createSequentialGroup()
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(lblAno)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(txtExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(30, Short.MAX_VALUE))
				);
		getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
		
		// pack() gives the dialog its preferred size; centralizar_form reads that size, so
		// centring has to come after this call.
		pack();
	}// </editor-fold>
		
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		fechar();
	}
		
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		ok();
	}

    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblAno;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JComboBox txtExercicio;
	
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Atalhos">
	
	private class EventoF3 extends AbstractAction
		{
			/**
			 * F3 is bound to an action with an empty body, so pressing it does nothing; F4 and F12
			 * below work the same way.
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
		}
		private class EventoF4 extends AbstractAction
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
		}
		/**
		 * F5 closes the dialog exactly as the Cancel button does.
		 */
		private class EventoF5 extends AbstractAction
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				fechar();
			}
		}
		private class EventoF6 extends AbstractAction
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ok();
			}
		}
		private class EventoF12 extends AbstractAction
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
		}
		/**
		 * Enter moves focus to the next component, which lets the user step through fields from
		 * the keyboard. The test compares exact classes, so focus stays put only when it is on a
		 * plain JButton and not on a subclass.
		 */
		private class EventoENTER extends AbstractAction {
			@Override
			public void actionPerformed(ActionEvent e) {
				Component c2 = getFocusOwner();
				if (c2.getClass() != JButton.class) {
					c2.transferFocus();
				}
			}
		}
		
		/**
		 * These action objects are field initialisers, so they exist before the constructor body
		 * calls configurarAtalhos to register them.
		 */
		private EventoF3 evF3 = new EventoF3();
		private EventoF4 evF4 = new EventoF4();
		private EventoF5 evF5 = new EventoF5();
		private EventoF6 evF6 = new EventoF6();
		private EventoF12 evF12 = new EventoF12();
		private EventoENTER evENTER = new EventoENTER();


				/**
				 * WHEN_IN_FOCUSED_WINDOW makes each key fire wherever focus is inside the dialog.
				 * Each string key links an InputMap entry to an ActionMap entry, so the two names
				 * must match. pnlCorpo must already exist, so this runs after initComponents.
				 */
				private void configurarAtalhos()
				{
					pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
					pnlCorpo.getActionMap().put("F3", evF3);

					pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
					pnlCorpo.getActionMap().put("F4", evF4);

					pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
					pnlCorpo.getActionMap().put("F5", evF5);

					pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
					pnlCorpo.getActionMap().put("F6", evF6);

					pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
					pnlCorpo.getActionMap().put("F12", evF12);

					pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
					pnlCorpo.getActionMap().put("ENTER", evENTER);
				}
		
		//</editor-fold>
		
	//<editor-fold defaultstate="collapsed" desc="Atributos do usuário">
	int n_tent = 0;
	/**
	 * Holds the caller's exercise until ok() replaces it with a valid selection.
	 */
	private int id_exercicio; //Recebe o exercício atual.
	private String id_orgao;
	/**
	 * Static, so the órgão name set by ok() is shared by every instance and outlives this dialog.
	 */
	private static String nome;
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Construtor">
	public DlgMudarExercicio(Acesso acesso, int id_exercicio, String id_orgao) {
		// The dialog is modal and has no owner frame, so a caller that shows it waits in
		// setVisible until one of the dispose paths runs.
		this(null, true);
		initComponents();
		centralizar_form();
		configurarAtalhos();
		
		//<editor-fold defaultstate="collapsed" desc="Recebe os Controles Globais">
		this.acesso = acesso;
		//</editor-fold>
		
		//<editor-fold defaultstate="collapsed" desc="Receber Atributos do usuário para controle de acesso">
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		
		//</editor-fold>
		
		preencherCombos(); //Depende de acesso em 'acesso'.
		// Must run after preencherCombos, because it searches the items that call added.
		selecionar();
	}
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="Métodos específicos">
	private void selecionar() {
		// The selection is cleared first, so if no item matches the received id the combo stays
		// empty. For example, receiving 2023 when the table holds only 2021 and 2022 leaves the
		// index at -1, and ok() will then warn.
		txtExercicio.setSelectedIndex(-1);
		for (int i = 0; i < txtExercicio.getItemCount(); i++) {
			CampoValor cv = (CampoValor) txtExercicio.getItemAt(i);
			// The comparison is numeric, so an item whose id is the text "2022" matches the int
			// 2022.
			if (Integer.parseInt(cv.getId()) == id_exercicio) {
				txtExercicio.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Centraliza o formulário em qualquer monitor.
	 * */
	public void centralizar_form() {
		// Worked example: a 1920x1080 screen and a 330x200 dialog give x = (1920-330)/2 = 795 and
		// y = (1080-200)/2 = 440.
		Dimension dimension = getToolkit().getScreenSize();

		int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
		int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;

		setLocation(x, y);
	}

	/**
	 * Método para fechar o form.
	 */
	private void fechar() {
		dispose();
	}
	
	private void preencherCombos() {
		preencherAno();
	}
	
	private void preencherAno() {
		// Exercises are listed in ascending id order, so the combo shows the oldest year first.
		ResultSet qry = acesso.getQuery("SELECT ID_EXERCICIO FROM EXERCICIO ORDER BY ID_EXERCICIO");
		
		// The items are cleared before filling, so calling this again does not leave duplicates.
		txtExercicio.removeAllItems();
		try {
			while (qry.next()) {
				CampoValor itm = new CampoValor("EXERCÍCIO: " + qry.getString(1), qry.getString(1));
				txtExercicio.addItem(itm);
			}
		}
		catch(Exception e) {
			// On failure only a message is printed; the combo keeps whatever rows were added
			// before the error, possibly none.
			System.out.println("Falha ao obter exercicio. " + e);
		}
	}
	
	/** Exercício escolhido com OK; o recebido, se o diálogo foi cancelado. */
	public int getId_exercicio() {
		return id_exercicio;
	}

	private void ok() {
		// An index of -1 means nothing is chosen: the list was empty, the received exercise was
		// not found, or the user cleared the choice.
		if(txtExercicio.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this, "É necessário selecionar um exercício!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		CampoValor cv = (CampoValor)txtExercicio.getSelectedItem();
		// The new id is stored before the name query, so it stays in place even if that query then
		// fails.
		id_exercicio = Integer.parseInt(cv.getId());
		
		//Obtendo o nome.
		ResultSet qry = acesso.getQuery("SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao));
		
		try {
			// Only the first row returned for the órgão is read.
			qry.next();
			nome = qry.getString(1);
			qry.close();
		}
		catch(Exception e) {
			// Disposes before throwing, so the window still closes while the exception leaves the
			// OK or F6 handler.
			dispose();
			throw new RuntimeException("Falha ao obter nome do orgao. " + e);
		}
		
		// Disposing ends the modal wait, and the caller can then read getId_exercicio and the
		// static nome.
		dispose();
	}
	//</editor-fold>
}
