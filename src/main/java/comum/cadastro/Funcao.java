/*
 * A Swing panel that loads the CONTABIL_FUNCAO table into a JTree and lets the user insert, edit
 * and delete its rows in place. The constructor builds the widgets, then walks level-0 rows and
 * their children by NIVEL and ID_PARENTE while a progress dialog counts the records it visits. It
 * then attaches two hidden text fields to the tree as an inline editor and binds the function
 * keys. inserir and alterar open that editor over the selected row and set shared fields
 * (insercao, chave_selecao, novo_no, nivel, id_parente) that salvar reads to choose between INSERT
 * and UPDATE; cancelar and esconderEditor reset them. After nodes are added, removed or
 * relabelled, atualizarArvore rebuilds the model around the same root and restores the selection.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.EddyTextField;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Meant to be placed inside a parent container: fechar detaches it from that parent and then
 * notifies the callback.
 */
public class Funcao extends JPanel {

	/**
	 * The root node holds a plain String and every other node holds a DadosNo; the tree also hosts
	 * the two editor text fields as child components.
	 */
	private JTree arvPrincipal;
	private JButton btnAlterar;
	private JButton btnCancelar;
	private JButton btnExcluir;
	private JButton btnFechar;
	private JButton btnIncluir;
	private JButton btnSalvar;
	private JLabel jLabel9;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator5;
	private JSeparator jSeparator7;
	public EddyLinkLabel labAjuda1;
	private JPanel pnlPrincipal;
	private JPanel pnlTopo;
	// End of variables declaration//GEN-END:variables

	private Acesso acesso;
	/**
	 * Invoked by fechar after the panel has removed itself; may be null, in which case closing
	 * only detaches the panel.
	 */
	private Callback callback;

	/**
	 * Ten-digit mask passed to Util.mascarar to display ID_FUNCAO and to Util.desmascarar before
	 * the value is written back to the database.
	 */
	public static final String mascara = "0000000000";

	/**
	 * Puts the tree in a scroll pane in the centre, the title bar at the top and the button bar at
	 * the bottom; Salvar and Cancelar start disabled and are enabled only while the inline editor
	 * is showing.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		pnlPrincipal = new JPanel();
		jScrollPane1 = new JScrollPane();
		arvPrincipal = new JTree();
		jPanel3 = new JPanel();
		btnFechar = new JButton();
		btnIncluir = new JButton();
		btnAlterar = new JButton();
		btnExcluir = new JButton();
		btnSalvar = new JButton();
		btnCancelar = new JButton();
		jSeparator5 = new JSeparator();
		labAjuda1 = new EddyLinkLabel();
		pnlTopo = new JPanel();
		jLabel9 = new JLabel();
		jSeparator7 = new JSeparator();
		setLayout(new BorderLayout());
		pnlPrincipal.setBackground(new Color(255, 255, 255));
		pnlPrincipal.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
		pnlPrincipal.setLayout(new BorderLayout());
		jScrollPane1.setBorder(null);
		arvPrincipal.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 8));
		// Clicking anywhere on the tree while the editor is open hides it and discards what was
		// typed, including a pending new node.
		arvPrincipal.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				arvPrincipalMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(arvPrincipal);
		pnlPrincipal.add(jScrollPane1, BorderLayout.CENTER);
		jPanel3.setBackground(new Color(255, 255, 255));
		jPanel3.setPreferredSize(new Dimension(100, 50));
		btnFechar.setBackground(new Color(204, 204, 204));
		btnFechar.setFont(new Font("Dialog", 0, 11));
		btnFechar.setMnemonic('F');
		btnFechar.setText("F12 - Fechar");
		btnFechar.setMaximumSize(new Dimension(90, 25));
		btnFechar.setMinimumSize(new Dimension(90, 25));
		btnFechar.setPreferredSize(new Dimension(110, 25));
		btnFechar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnFecharActionPerformed(evt);
			}
		});
		btnIncluir.setBackground(new Color(204, 204, 204));
		btnIncluir.setFont(new Font("Dialog", 0, 11));
		btnIncluir.setMnemonic('I');
		btnIncluir.setText("F3 - Inserir");
		btnIncluir.setMaximumSize(new Dimension(90, 25));
		btnIncluir.setMinimumSize(new Dimension(90, 25));
		btnIncluir.setPreferredSize(new Dimension(110, 25));
		btnIncluir.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnIncluirActionPerformed(evt);
			}
		});
		btnAlterar.setBackground(new Color(204, 204, 204));
		btnAlterar.setFont(new Font("Dialog", 0, 11));
		btnAlterar.setMnemonic('A');
		btnAlterar.setText("F4 - Alterar");
		btnAlterar.setMaximumSize(new Dimension(90, 25));
		btnAlterar.setMinimumSize(new Dimension(90, 25));
		btnAlterar.setPreferredSize(new Dimension(110, 25));
		btnAlterar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnAlterarActionPerformed(evt);
			}
		});
		btnExcluir.setBackground(new Color(204, 204, 204));
		btnExcluir.setFont(new Font("Dialog", 0, 11));
		btnExcluir.setMnemonic('E');
		btnExcluir.setText("F5 - Excluir");
		btnExcluir.setMaximumSize(new Dimension(90, 25));
		btnExcluir.setMinimumSize(new Dimension(90, 25));
		btnExcluir.setPreferredSize(new Dimension(110, 25));
		btnExcluir.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnExcluirActionPerformed(evt);
			}
		});
		btnSalvar.setBackground(new Color(204, 204, 204));
		btnSalvar.setFont(new Font("Dialog", 0, 11));
		btnSalvar.setMnemonic('E');
		btnSalvar.setText("F6 - Salvar");
		btnSalvar.setEnabled(false);
		btnSalvar.setMaximumSize(new Dimension(90, 25));
		btnSalvar.setMinimumSize(new Dimension(90, 25));
		btnSalvar.setPreferredSize(new Dimension(110, 25));
		btnSalvar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnSalvarActionPerformed(evt);
			}
		});
		btnCancelar.setBackground(new Color(204, 204, 204));
		btnCancelar.setFont(new Font("Dialog", 0, 11));
		btnCancelar.setMnemonic('A');
		btnCancelar.setText("F7-Cancelar");
		btnCancelar.setEnabled(false);
		btnCancelar.setMaximumSize(new Dimension(90, 25));
		btnCancelar.setMinimumSize(new Dimension(90, 25));
		btnCancelar.setPreferredSize(new Dimension(110, 25));
		btnCancelar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		jSeparator5.setBackground(new Color(238, 238, 238));
		jSeparator5.setForeground(new Color(0, 102, 0));
		labAjuda1.setBackground(new Color(255, 255, 255));
		labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
		labAjuda1.setText("Ajuda");
		labAjuda1.setFont(new Font("Dialog", 0, 11));
		labAjuda1.setName("");
		labAjuda1.setOpaque(false);
		labAjuda1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				labAjuda1MouseClicked(evt);
			}
		});
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(btnIncluir, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnAlterar, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnExcluir, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED).add(btnSalvar, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 132, Short.MAX_VALUE).add(btnFechar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(68, 68, 68)).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
				.add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup().addContainerGap(739, Short.MAX_VALUE).add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap())));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).add(10, 10, 10).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(btnIncluir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnAlterar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnExcluir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))).addContainerGap(13, Short.MAX_VALUE)).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(17, 17, 17).add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(17, Short.MAX_VALUE))));
		pnlPrincipal.add(jPanel3, BorderLayout.SOUTH);
		pnlTopo.setBackground(new Color(255, 255, 255));
		pnlTopo.setPreferredSize(new Dimension(100, 23));
		jLabel9.setFont(new Font("Dialog", 1, 11));
		jLabel9.setText("Dados da Funcional Programática");
		jSeparator7.setBackground(new Color(238, 238, 238));
		jSeparator7.setForeground(new Color(0, 102, 0));
		GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
		pnlTopo.setLayout(pnlTopoLayout);
		pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel9).addContainerGap(614, Short.MAX_VALUE)));
		pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel9, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator7, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)));
		pnlPrincipal.add(pnlTopo, BorderLayout.NORTH);
		add(pnlPrincipal, BorderLayout.CENTER);
	}// GEN-END:initComponents

	/**
	 * Picks the node icon from the depth of the row's path: a path count of 1 (the root) gets
	 * leg_7, 2 gets leg_0, up to 8 for leg_6, and anything deeper gets no icon. For example, a
	 * child of a level-0 record has a path count of 3 and gets leg_1.
	 */
	public static class RenderizarArvoreFuncao extends DefaultTreeCellRenderer {

		private ImageIcon i_raiz = new ImageIcon(getClass().getResource("/img/leg_7.png"));
		private ImageIcon i_lv0 = new ImageIcon(getClass().getResource("/img/leg_0.png"));
		private ImageIcon i_lv1 = new ImageIcon(getClass().getResource("/img/leg_1.png"));
		private ImageIcon i_lv2 = new ImageIcon(getClass().getResource("/img/leg_2.png"));
		private ImageIcon i_lv3 = new ImageIcon(getClass().getResource("/img/leg_3.png"));
		private ImageIcon i_lv4 = new ImageIcon(getClass().getResource("/img/leg_4.png"));
		private ImageIcon i_lv5 = new ImageIcon(getClass().getResource("/img/leg_5.png"));
		private ImageIcon i_lv6 = new ImageIcon(getClass().getResource("/img/leg_6.png"));

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The superclass call sets text, colours and the default icon first; only the icon is
			// replaced below.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// The depth is taken from the row's path rather than from the value; when no path
			// exists for the row, the default icon set by the superclass is kept.
			TreePath path = tree.getPathForRow(row);
			if (path != null){
				switch (path.getPathCount()) {
					case 1:
						setIcon(i_raiz);
						break;
					case 2:
						setIcon(i_lv0);
						break;
					case 3:
						setIcon(i_lv1);
						break;
					case 4:
						setIcon(i_lv2);
						break;
					case 5:
						setIcon(i_lv3);
						break;
					case 6:
						setIcon(i_lv4);
						break;
					case 7:
						setIcon(i_lv5);
						break;
					case 8:
						setIcon(i_lv6);
						break;
					default:
						setIcon(null);
				}
			}
			return this;
		}
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
		cancelar();
	}// GEN-LAST:event_btnCancelarActionPerformed

	private void btnSalvarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSalvarActionPerformed
		salvar();
	}// GEN-LAST:event_btnSalvarActionPerformed

	/**
	 * Leaving the tree by clicking on it counts as a cancel, so unsaved edits are dropped through
	 * esconderEditor.
	 */
	private void arvPrincipalMouseClicked(MouseEvent evt) {// GEN-FIRST:event_arvPrincipalMouseClicked
		if (exibindo_editor)
			esconderEditor();
	}// GEN-LAST:event_arvPrincipalMouseClicked

	private void btnExcluirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnExcluirActionPerformed
		remover();
	}// GEN-LAST:event_btnExcluirActionPerformed

	private void btnAlterarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnAlterarActionPerformed
		alterar();
	}// GEN-LAST:event_btnAlterarActionPerformed

	private void btnIncluirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnIncluirActionPerformed
		inserir();
	}// GEN-LAST:event_btnIncluirActionPerformed

	private void btnFecharActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnFecharActionPerformed
		fechar();
	}// GEN-LAST:event_btnFecharActionPerformed

	private void labAjuda1MouseClicked(MouseEvent evt) {// GEN-FIRST:event_labAjuda1MouseClicked
		// Opens this screen's help page through Util.abrirURL.
		Util.abrirURL("http://www2.fornecedor.example/helpwiki/index.php/Comum/Cadastro de Funcionais Programáticas");
	}// GEN-LAST:event_labAjuda1MouseClicked

	/**
	 * Progress dialog with no owner window, created when the field initialisers run, before the
	 * constructor body; it is shown and then disposed inside construirArvore.
	 */
	DlgProgresso prog = new DlgProgresso(null);
	/**
	 * Number of tree nodes built so far; the dialog's maximum is the table's total row count.
	 */
	int i_prog = 0;

	/**
	 * Pushes the count to the dialog only on every tenth node to limit repaints. For example,
	 * after 25 nodes the bar shows 20.
	 */
	private void progresso() {
		i_prog++;
		if (i_prog % 10 == 0) {
			prog.setProgress(i_prog);
		}
	}

	/**
	 * The order matters: initComponents creates arvPrincipal before construirArvore installs its
	 * renderer and model, and iniciarEditorArvore then adds the editor fields to that tree.
	 */
	public Funcao(Callback callback, Acesso acesso) {
		this.callback = callback;
		this.acesso = acesso;
		initComponents();
		construirArvore();
		iniciarEditorArvore();

		configurarAtalhos();

	}

	/**
	 * User object of every record node: chave is the ID_REGFUNCAO as text and mostrar is the label
	 * the tree shows through toString. A node that has been inserted but not yet saved carries an
	 * empty chave.
	 */
	private class DadosNo {

		private String chave;
		private String mostrar;

		public DadosNo(String chave, String mostrar) {
			this.chave = chave;
			this.mostrar = mostrar;
		}

		@Override
		public String toString() {
			return mostrar;
		}

		public String getChave() {
			return chave;
		}
	}

	/**
	 * Loads the row with this ID_REGFUNCAO at this level, appends it under no, then recurses
	 * depth-first into rows one level deeper whose ID_PARENTE is id; siblings are ordered by
	 * ID_FUNCAO. Any SQLException stops the whole build and reaches the handler in
	 * construirArvore.
	 */
	private void construirNovaSubArvore(DefaultMutableTreeNode no, String id, int nivel) throws SQLException {
		DefaultMutableTreeNode novo_no = null;
		progresso();

		// SELECIONAR REGISTRO
		ResultSet qry = acesso.getQuery("SELECT ID_REGFUNCAO, ID_FUNCAO, NOME FROM CONTABIL_FUNCAO WHERE NIVEL = " + nivel + " AND ID_REGFUNCAO = " + id + " ORDER BY ID_FUNCAO");
		// Each id passed in comes from a query on this same table with a matching NIVEL filter, so
		// one row is expected here.
		qry.next();
		// The label is the masked ID_FUNCAO, then " - ", then NOME; salvar builds labels in the
		// same format so saved nodes look like loaded ones.
		novo_no = new DefaultMutableTreeNode(new DadosNo(qry.getString(1), Util.mascarar(mascara, qry.getString(2)) + " - " + qry.getString(3)));
		no.add(novo_no);

		// SELECIONAR FILHOS DESTE NÓ
		qry = acesso.getQuery("SELECT ID_REGFUNCAO FROM CONTABIL_FUNCAO WHERE NIVEL = " + (nivel + 1) + " AND ID_PARENTE = " + id + " ORDER BY ID_FUNCAO");
		// Rows come back as Object[] arrays whose first element is the child's ID_REGFUNCAO.
		Vector matriz = acesso.getMatrizPura(qry);
		if (novo_no != null) {
			for (int i = 0; i < matriz.size(); i++) {
				String id_filho = ((Object[]) matriz.get(i))[0].toString();
				construirNovaSubArvore(novo_no, id_filho, nivel + 1);
			}
		}
	}

	/**
	 * Top-level rows become direct children of a String root. If a subtree fails, the loop stops,
	 * an error dialog is shown, and the model is still installed with whatever nodes were already
	 * added.
	 */
	private void construirArvore() {

		arvPrincipal.setCellRenderer(new RenderizarArvoreFuncao());

		ResultSet qry;
		Vector matriz;

		// SELECIONAR OS PAIS DE NÍVEL 0
		qry = acesso.getQuery("SELECT ID_REGFUNCAO FROM CONTABIL_FUNCAO WHERE NIVEL = 0 ORDER BY ID_FUNCAO");
		matriz = acesso.getMatrizPura(qry);

		// The root's user object is a String, not a DadosNo, so any code that casts the user
		// object must exclude it: alterar checks level 0, remover checks path count 1, and inserir
		// uses nivel > 0.
		DefaultMutableTreeNode raiz = new DefaultMutableTreeNode("Funcional programático");
		prog.setMinProgress(0);
		// An empty filter makes the maximum the number of rows in the whole table, which matches
		// one progresso call per node built.
		int n = acesso.nItens("CONTABIL_FUNCAO", "");
		prog.setMaxProgress(n);

		prog.setVisible(true);
		prog.getLabel().setText("Construindo árvore...");

		try {
			for (int i = 0; i < matriz.size(); i++) {
				construirNovaSubArvore(raiz, ((Object[]) matriz.get(i))[0].toString(), 0);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Falha ao construir Árvore. " + e, "Erro", JOptionPane.ERROR_MESSAGE);
		}
		// Runs after the catch, so the dialog is closed after a failed build too.
		prog.dispose();

		DefaultTreeModel modelo = new DefaultTreeModel(raiz);
		arvPrincipal.setModel(modelo);

	}

	private void fechar() {
		// The panel is detached before the callback runs, so the callback sees the parent without
		// it.
		this.getParent().remove(this);
		if (callback != null) {
			callback.acao();
		}
	}

	/*
	 * TECLAS DE ATALHO
	 */
	private class EventoF3 extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			inserir();
		}
	}

	private class EventoF4 extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			alterar();
		}
	}

	private class EventoF5 extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			remover();
		}
	}

	private class EventoF6 extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			salvar();
		}
	}

	private class EventoF7 extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			cancelar();
		}
	}

	private class EventoF8 extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			cancelar();
		}
	}

	private class EventoF12 extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			fechar();
		}
	}

	/**
	 * ENTER is bound to this action, but its body does nothing.
	 */
	private class EventoENTER extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}
	private EventoF3 evF3 = new EventoF3();
	private EventoF4 evF4 = new EventoF4();
	private EventoF5 evF5 = new EventoF5();
	private EventoF6 evF6 = new EventoF6();
	private EventoF7 evF7 = new EventoF7();
	private EventoF8 evF8 = new EventoF8();
	private EventoF12 evF12 = new EventoF12();
	private EventoENTER evENTER = new EventoENTER();

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes each key fire while any component in the window has focus, not
	 * only this panel. Each key is mapped to a name in the input map, and that name to an action
	 * in the action map. F7 and F8 both run cancelar.
	 */
	private void configurarAtalhos() {
		// F3
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		getActionMap().put("F3", evF3);
		// F4
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
		getActionMap().put("F4", evF4);
		// F5
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
		getActionMap().put("F5", evF5);
		// F6
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
		getActionMap().put("F6", evF6);
		// F7
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
		getActionMap().put("F7", evF7);
		// F8
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
		getActionMap().put("F8", evF8);
		// F12
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		getActionMap().put("F12", evF12);
		// ENTER
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		getActionMap().put("ENTER", evENTER);
	}

	/*
	 * EDITOR DA ÁRVORE
	 */
	private boolean exibindo_editor = false;
	/**
	 * True from inserir until the new row is saved or cancelled; salvar uses it to choose INSERT
	 * over UPDATE.
	 */
	private boolean insercao = false;
	/**
	 * ID_REGFUNCAO of the row opened by alterar; it is used in the UPDATE's WHERE clause and in
	 * the node's new DadosNo.
	 */
	private String chave_selecao = null;
	/**
	 * Placeholder node added by inserir; esconderEditor removes it from the tree unless salvar has
	 * cleared this field first.
	 */
	private DefaultMutableTreeNode novo_no;
	/**
	 * NIVEL for the row being inserted: the new node's path count minus 2, so 0 directly under the
	 * root.
	 */
	private int nivel;
	/**
	 * ID_PARENTE for the row being inserted: "0" for top-level rows, otherwise the chave of the
	 * selected node.
	 */
	private String id_parente;

	private EddyTextField editor_id;
	private EddyTextField editor_nome;

	/**
	 * The fields are children of the JTree so that they can be placed with the same coordinates
	 * getRowBounds returns; they stay hidden until exibirEditor runs.
	 */
	private void iniciarEditorArvore() {
		editor_id = new EddyTextField(10);
		editor_nome = new EddyTextField(70);

		editor_id.setVisible(false);
		editor_nome.setVisible(false);

		arvPrincipal.add(editor_id);
		arvPrincipal.add(editor_nome);
	}

	/**
	 * Requires exactly one selected row, which every caller ensures. The row's bounds are split:
	 * the id field gets a fixed 130 px at the start of the row, and the name field takes the rest,
	 * but at least 330 px. For example, a row at x=40 that is 300 px wide gives an id field from
	 * 40 to 170 and a name field at x=169 whose 170 px are raised to 330.
	 */
	private void exibirEditor() {
		Rectangle rec = arvPrincipal.getRowBounds(arvPrincipal.getSelectionRows()[0]);

		int old_width = rec.width;
		rec.width = 130;
		editor_id.setSize(rec.getSize());
		editor_id.setLocation(rec.getLocation());
		editor_id.setVisible(true);
		editor_id.requestFocus();

		// Starting one pixel before the end of the id field makes the two fields overlap by one
		// pixel.
		rec.x = rec.x + rec.width - 1;
		rec.width = old_width - 130;
		if (rec.width < 330)
			rec.width = 330;

		editor_nome.setSize(rec.getSize());
		editor_nome.setLocation(rec.getLocation());
		editor_nome.setVisible(true);

		exibindo_editor = true;
		btnSalvar.setEnabled(true);
		btnCancelar.setEnabled(true);
	}

	/**
	 * Besides hiding and clearing the fields and disabling Salvar and Cancelar, this drops an
	 * unsaved placeholder node and rebuilds the model, capturing the current selection path before
	 * the node is detached.
	 */
	private void esconderEditor() {
		editor_id.setVisible(false);
		editor_nome.setVisible(false);
		editor_id.setText("");
		editor_nome.setText("");
		exibindo_editor = false;
		btnSalvar.setEnabled(false);
		btnCancelar.setEnabled(false);
		if (insercao && novo_no != null) {
			TreePath sel = arvPrincipal.getSelectionPath();
			novo_no.removeFromParent();
			novo_no = null;
			atualizarArvore(sel);
		}
	}

	private void inserirDadosEditor(String id, String nome) {
		// The id is shown masked; salvar unmasks it again before writing.
		editor_id.setText(Util.mascarar(mascara, id));
		editor_nome.setText(nome);
	}

	/**
	 * Needs exactly one selected node other than the root. It reloads ID_FUNCAO and NOME from the
	 * database by key instead of parsing the label, and any failure is only printed to the
	 * console, leaving the editor closed.
	 */
	private void alterar() {
		if (arvPrincipal.getSelectionCount() > 1)
			JOptionPane.showMessageDialog(this, "Selecione apenas um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		else if (arvPrincipal.getSelectionCount() == 0)
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		else {
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode) arvPrincipal.getSelectionPath().getLastPathComponent();
			if (sel.getLevel() == 0) {
				JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// PEGAR OS DADOS DA ÁRVORE
			chave_selecao = ((DadosNo) sel.getUserObject()).getChave();
			String sql = "SELECT ID_FUNCAO, NOME FROM CONTABIL_FUNCAO WHERE ID_REGFUNCAO = " + chave_selecao;
			System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
			ResultSet qry = acesso.getQuery(sql);
			try {
				qry.next();
				inserirDadosEditor(qry.getString(1), qry.getString(2));
				// Clearing insercao before the editor opens makes salvar take the UPDATE branch.
				insercao = false;
				exibirEditor();
			} catch (Exception e) {
				System.out.println("Falha ao extrair valores da árvore. " + e);
			}
		}
	}

	/**
	 * Does nothing when the editor is not open, because F6 can fire at any time through the
	 * window-wide binding.
	 */
	private void salvar() {

		// SEM EDITOR ABERTO NÃO HÁ O QUE SALVAR
		if (!exibindo_editor)
			return;

		String sql = "";

		if (insercao) {
			/* INSERIR SQL */
			int chave = acesso.gerarChave("CONTABIL_FUNCAO", "ID_REGFUNCAO", "");
			// ID_FUNCAO is stored unmasked and quoted, and NOME is quoted; id_parente and nivel go
			// into the SQL unquoted, as numbers.
			String id = Util.quotarStr(Util.desmascarar(mascara, editor_id.getText()));
			String nome = Util.quotarStr(editor_nome.getText());

			// For sqlserver the INSERT leaves out the ID_REGFUNCAO column; for other databases the
			// generated chave is written into it.
			if (acesso.getSgbd().equals("sqlserver")) {
				sql = "INSERT INTO CONTABIL_FUNCAO ( ID_FUNCAO, ID_PARENTE, NOME, DESCRICAO, NIVEL) VALUES (" + id + ", " + id_parente + ", " + nome + ", NULL, " + nivel + ")";
				System.out.println("SQL do SqlServer: " + Util.quotarStr(sql));                	
			} else {
				sql = "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, ID_PARENTE, NOME, DESCRICAO, NIVEL) VALUES (" + chave + ", " + id + ", " + id_parente + ", " + nome + ", NULL, " + nivel + ")";
				System.out.println("SQL da insercao: " + Util.quotarStr(sql));
			}

			acesso.executarSQL(sql);

			// Unmasking and then masking the typed id gives the same label format that
			// construirNovaSubArvore produces.
			novo_no.setUserObject(new DadosNo(String.valueOf(chave), Util.mascarar(mascara, Util.desmascarar(mascara, editor_id.getText())) + " - " + editor_nome.getText()));

			// novo_no and insercao are cleared before esconderEditor runs, so the placeholder
			// stays in the tree as the saved node instead of being removed.
			novo_no = null;
			insercao = false;
			esconderEditor();
			atualizarArvore(arvPrincipal.getSelectionPath());
		} else {
			/* EDITAR SQL */
			String id = Util.desmascarar(mascara, editor_id.getText());
			String nome = editor_nome.getText();
			sql = "UPDATE CONTABIL_FUNCAO SET ID_FUNCAO = " + Util.quotarStr(id) + ", NOME = " + Util.quotarStr(nome) + " WHERE ID_REGFUNCAO = " + chave_selecao;
			System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
			acesso.executarSQL(sql);

			// The node relabelled here is the one currently selected, and the key comes from
			// chave_selecao, which alterar set.
			esconderEditor();
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode) arvPrincipal.getSelectionPath().getLastPathComponent();
			sel.setUserObject(new DadosNo(chave_selecao, Util.mascarar(mascara, id) + " - " + nome));
			atualizarArvore(arvPrincipal.getSelectionPath());
		}

	}

	private void cancelar() {
		esconderEditor();
	}

	/**
	 * Deletes depth-first: every row whose ID_PARENTE is id is deleted, with its own descendants,
	 * before the row itself. For example, with A above B above C, C is deleted first, then B, then
	 * A.
	 */
	private void excluir_funcao(String id) {
		String sql = "SELECT ID_REGFUNCAO FROM CONTABIL_FUNCAO WHERE ID_PARENTE = " + id;
		Vector matriz = acesso.getMatrizPura(acesso.getQuery(sql));
		for (int i = 0; i < matriz.size(); i++) {
			excluir_funcao(((Object[]) matriz.get(i))[0].toString());
		}
		sql = "DELETE FROM CONTABIL_FUNCAO WHERE ID_REGFUNCAO = " + id;
		System.out.println("SQL da exclusao: " + Util.quotarStr(sql));
		acesso.executarSQL(sql);
	}

	/**
	 * Refuses a multiple selection, an empty selection and the root (path count 1), then asks for
	 * confirmation. The database rows are deleted first, then the node and its subtree are
	 * detached and the model is rebuilt.
	 */
	private void remover() {

		if (arvPrincipal.getSelectionCount() > 1) {
			JOptionPane.showMessageDialog(this, "Selecione apenas um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (arvPrincipal.getSelectionCount() == 0) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (arvPrincipal.getSelectionPath().getPathCount() == 1) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return;
		}

		String[] opcoes = {"Sim", "Não"};
		// showOptionDialog returns the index of the chosen option, so "Sim" at index 0 equals
		// YES_OPTION; closing the dialog returns CLOSED_OPTION and is treated as No.
		if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {

			TreePath sel = arvPrincipal.getSelectionPath();
			DefaultMutableTreeNode sel_no = (DefaultMutableTreeNode) sel.getLastPathComponent();

			excluir_funcao(((DadosNo) sel_no.getUserObject()).getChave());
			sel_no.removeFromParent();
			atualizarArvore(sel);

		}

	}

	/**
	 * Nodes are changed directly, without model events, so a new DefaultTreeModel is built around
	 * the same root to make the JTree show the change. The root is taken from row 0, so the root
	 * row must be displayed. The new model collapses the tree, which is why the given path is
	 * selected and expanded again.
	 */
	private void atualizarArvore(TreePath caminho) {
		DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) arvPrincipal.getPathForRow(0).getPath()[0];
		DefaultTreeModel modelo = new DefaultTreeModel(raiz);
		arvPrincipal.setModel(modelo);
		if (caminho != null) {
			arvPrincipal.setSelectionPath(caminho);
			arvPrincipal.expandPath(caminho);
		}
	}

	/**
	 * Insertion is allowed only under the root or under a top-level node; a selection with a path
	 * count of 3 or more is rejected.
	 */
	private void inserir() {
		if (arvPrincipal.getSelectionCount() > 1)
			JOptionPane.showMessageDialog(this, "Selecione apenas um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		else if (arvPrincipal.getSelectionCount() == 0)
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		else if (arvPrincipal.getSelectionPath().getPathCount() >= 3) {
			JOptionPane.showMessageDialog(this, "Não existem níveis superiores a este!", "Atenção", JOptionPane.WARNING_MESSAGE);
		} else {
			insercao = true;
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode) arvPrincipal.getSelectionPath().getLastPathComponent();
			// The node is added to the tree immediately with a placeholder label and an empty key;
			// it only reaches the database when salvar runs.
			DefaultMutableTreeNode novo = new DefaultMutableTreeNode(new DadosNo("", "nova receita"));
			sel.add(novo);

			TreePath tree_path = arvPrincipal.getSelectionPath().pathByAddingChild(novo);
			// Under the root the new path count is 2, giving nivel 0; under a top-level node it is
			// 3, giving nivel 1.
			nivel = tree_path.getPathCount() - 2;

			// At nivel 0 the selected node is the root, whose user object is a String, so the
			// DadosNo cast is done only when nivel is greater than 0.
			if (nivel > 0)
			// SE NÃO FOR A RAIZ
			{
				id_parente = ((DadosNo) sel.getUserObject()).getChave();
			} else {
				id_parente = "0";
			}

			novo_no = novo;

			// Selecting and expanding the new node's path puts it in the selection, which
			// exibirEditor reads to place the fields over that row.
			atualizarArvore(tree_path);

			exibirEditor();
		}

	}
}
