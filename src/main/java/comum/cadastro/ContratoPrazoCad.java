/*
 * Form panel that creates or edits one contract-term record in CONTABIL_CONTRATO_PRAZO, keyed by
 * ID_PRAZO and ID_ORGAO. The constructor builds the widgets first, then iniciarCadastro registers
 * the table, the key and the centre panel with the base class, and picks insert or edit mode from
 * whether a key was passed. The interval combo box, the quantity spinner and the órgão are not
 * bound directly; they travel through internal fields that preencherCampos reads and
 * salvarRegistro writes. Saving runs in the form's transaction and commits or rolls back by the
 * affected row count, then either resets the form or closes it and fires the callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ContratoPrazoCad extends ModeloCadastro {

	private CampoValor campoId_orgao;
	private Callback callback;
	private Acesso acesso;
	/**
	 * Set once in iniciarCadastro and switched back to insercao by novoRegistro after a "Salvar &
	 * Novo", so the next save inserts instead of updating the record just saved.
	 */
	private TipoOperacao operacao;
	private String id_orgao;
	/**
	 * The interval combo and quantity spinner have no component name, so their values reach the
	 * database only through this field and the next one.
	 */
	private CampoValor campoIntervalo;
	private CampoValor campoIntervalo_qtd;
	/**
	 * Read only in iniciarCadastro, where it disables the two save buttons; Cancel and the
	 * editable fields still work.
	 */
	private boolean somenteLeitura;
	private JButton btnCancelar;
	private JButton btnSalvarFechar;
	private JButton btnSalvarNovo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel8;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	public EddyLinkLabel labAjuda1;
	private JPanel pnlBaixo;
	private JPanel pnlCentro;
	private JPanel pnlTopo;
	private JTextField txtCodigo;
	private JTextField txtDescricao;
	private JComboBox txtIntervalo;
	private JSpinner txtQuantidade;

	private void initComponents() {

		pnlTopo = new JPanel();
		jLabel8 = new JLabel();
		jSeparator6 = new JSeparator();
		pnlCentro = new JPanel();
		jLabel1 = new JLabel();
		txtCodigo = new JTextField();
		jLabel2 = new JLabel();
		txtDescricao = new JTextField();
		jLabel3 = new JLabel();
		txtIntervalo = new JComboBox();
		jLabel4 = new JLabel();
		txtQuantidade = new JSpinner();
		pnlBaixo = new JPanel();
		jSeparator5 = new JSeparator();
		btnSalvarFechar = new JButton();
		btnCancelar = new JButton();
		btnSalvarNovo = new JButton();
		labAjuda1 = new EddyLinkLabel();

		// When the panel itself gets focus, it is passed on to the description field.
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				formFocusGained(evt);
			}
		});
		setLayout(new BorderLayout());

		pnlTopo.setBackground(new Color(255, 255, 255));
		pnlTopo.setPreferredSize(new Dimension(100, 23));

		jLabel8.setFont(new Font("Dialog", 1, 11));
		jLabel8.setText(" Dados do Prazo");

		jSeparator6.setBackground(new Color(238, 238, 238));
		jSeparator6.setForeground(new Color(0, 102, 0));

		GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
		pnlTopo.setLayout(pnlTopoLayout);
		pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jSeparator6, GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
			.add(pnlTopoLayout.createSequentialGroup()
				.add(jLabel8)
				.addContainerGap(383, Short.MAX_VALUE))
		);
		pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
			.add(2, pnlTopoLayout.createSequentialGroup()
				.add(jLabel8)
				.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		add(pnlTopo, BorderLayout.NORTH);

		pnlCentro.setBackground(new Color(255, 255, 255));
		pnlCentro.setName("ID_EVENTO");

		jLabel1.setFont(new Font("Dialog", 0, 11));
		jLabel1.setText("Código:");

		// The code is never typed by the user; on insert salvarRegistro writes the value from
		// gerarChave here just before the insert SQL is generated.
		txtCodigo.setEditable(false);
		txtCodigo.setFocusable(false);
		txtCodigo.setName("ID_PRAZO");

		jLabel2.setFont(new Font("Dialog", 0, 11));
		jLabel2.setText("Descrição:");

		txtDescricao.setFont(new Font("Dialog", 0, 11));
		txtDescricao.setName("DESCRICAO");

		jLabel3.setFont(new Font("Dialog", 0, 11));
		jLabel3.setText("Intervalo:");

		txtIntervalo.setFont(new Font("Dialog", 0, 11));
		// The selected item's text is what is stored in INTERVALO, and preencherCampos reselects
		// by that text, so a stored value not among these four leaves the current selection in
		// place.
		txtIntervalo.setModel(new DefaultComboBoxModel<>(new String[] {"À vista", "Mês", "Dia (corrido)", "Dia útil"}));

		jLabel4.setFont(new Font("Dialog", 0, 11));
		jLabel4.setText("Quantidade:");

		// No model bounds are set here, so the spinner accepts any integer; salvarRegistro
		// converts its value with Util.extrairInteiro.
		txtQuantidade.setFont(new Font("Dialog", 0, 11));

		GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
		pnlCentro.setLayout(pnlCentroLayout);
		pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
			.add(pnlCentroLayout.createSequentialGroup()
				.add(18, 18, 18)
				.add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
					.add(jLabel3)
					.add(jLabel2)
					.add(jLabel1))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
					.add(txtCodigo, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
					.add(txtDescricao, GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE)
					.add(pnlCentroLayout.createSequentialGroup()
						.add(txtIntervalo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel4)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(txtQuantidade, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
			.add(pnlCentroLayout.createSequentialGroup()
				.addContainerGap()
				.add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel1)
					.add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel2)
					.add(txtDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel3)
					.add(txtIntervalo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabel4)
					.add(txtQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(111, Short.MAX_VALUE))
		);

		add(pnlCentro, BorderLayout.CENTER);

		pnlBaixo.setBackground(new Color(255, 255, 255));

		jSeparator5.setBackground(new Color(238, 238, 238));

		btnSalvarFechar.setBackground(new Color(204, 204, 204));
		btnSalvarFechar.setFont(new Font("Dialog", 0, 12));
		btnSalvarFechar.setMnemonic('F');
		btnSalvarFechar.setText("Salvar & Fechar");
		btnSalvarFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSalvarFecharActionPerformed(evt);
			}
		});

		btnCancelar.setBackground(new Color(204, 204, 204));
		btnCancelar.setFont(new Font("Dialog", 0, 12));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		btnSalvarNovo.setBackground(new Color(204, 204, 204));
		btnSalvarNovo.setFont(new Font("Dialog", 0, 12));
		btnSalvarNovo.setMnemonic('O');
		btnSalvarNovo.setText("Salvar & Novo");
		btnSalvarNovo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSalvarNovoActionPerformed(evt);
			}
		});

		labAjuda1.setBackground(new Color(255, 255, 255));
		labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
		labAjuda1.setText("Ajuda");
		labAjuda1.setFont(new Font("Dialog", 0, 11));
		labAjuda1.setName("");
		labAjuda1.setOpaque(false);
		labAjuda1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				labAjuda1MouseClicked(evt);
			}
		});

		GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
		pnlBaixo.setLayout(pnlBaixoLayout);
		pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
			.add(jSeparator5, GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
			.add(pnlBaixoLayout.createSequentialGroup()
				.addContainerGap()
				.add(btnSalvarNovo)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(btnSalvarFechar)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED, 62, Short.MAX_VALUE)
				.add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
			.add(pnlBaixoLayout.createSequentialGroup()
				.add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(btnSalvarFechar)
					.add(btnCancelar)
					.add(btnSalvarNovo)
					.add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		add(pnlBaixo, BorderLayout.SOUTH);
	}

	private void formFocusGained(FocusEvent evt) {
		txtDescricao.requestFocus();
	}

	/**
	 * Saves and keeps the form open for another entry; Salvar & Fechar below passes false and
	 * closes instead.
	 */
	private void btnSalvarNovoActionPerformed(ActionEvent evt) {
		salvarRegistro(true);
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		cancelar();
	}

	private void btnSalvarFecharActionPerformed(ActionEvent evt) {
		salvarRegistro(false);
	}

	private void labAjuda1MouseClicked(MouseEvent evt) {
		Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Prazo de Contrato");
	}

	/**
	 * A null valorChavePrimaria opens the form for a new record; otherwise it must hold ID_PRAZO
	 * then ID_ORGAO, matching the key order declared in iniciarCadastro.
	 */
	public ContratoPrazoCad(Acesso acesso, String[] valorChavePrimaria, String id_orgao, boolean somente_leitura) {
		super(acesso);
		this.acesso = acesso;
		this.id_orgao = id_orgao;
		this.somenteLeitura = somente_leitura;

		// Must come before iniciarCadastro, which registers pnlCentro and disables the save
		// buttons, and both are created here.
		initComponents();

		iniciarCadastro(valorChavePrimaria);
	}

	private void iniciarCadastro(String[] valorChavePrimaria) {
		super.setTabela("CONTABIL_CONTRATO_PRAZO");
		super.getChavePrimaria().addCampo("ID_PRAZO", Types.INTEGER, null);
		// ID_ORGAO is also registered below as an internal field, which salvarRegistro fills from
		// the id_orgao given to the constructor.
		super.getChavePrimaria().addCampo("ID_ORGAO", Types.VARCHAR, null);
		super.setValor(valorChavePrimaria);
		super.addContainer(pnlCentro);
		campoIntervalo = super.addCampoInterno("INTERVALO", Types.VARCHAR, null);
		campoIntervalo_qtd = super.addCampoInterno("INTERVALO_QTD", Types.INTEGER, null);
		campoId_orgao = super.addCampoInterno("ID_ORGAO", Types.VARCHAR, null);

		// A null key means a new record; any key switches to edit mode and loads the stored values
		// at once.
		if (valorChavePrimaria == null) {
			operacao = TipoOperacao.insercao;
		}
		else {
			operacao = TipoOperacao.alteracao;
			preencherCampos(true);
		}

		if (somenteLeitura) {
			btnSalvarNovo.setEnabled(false);
			btnSalvarFechar.setEnabled(false);
		}
	}

	@Override
	public void preencherCampos(boolean bln) {
		// The base call loads the record into the named components and internal fields; only after
		// that can the two internal interval values be copied to the combo and spinner.
		super.preencherCampos(bln);
		// A null column leaves the widget at its current value instead of clearing it.
		if (campoIntervalo.getValor() != null) {
			txtIntervalo.setSelectedItem(campoIntervalo.getValor());
		}
		if (campoIntervalo_qtd.getValor() != null) {
			txtQuantidade.setValue(campoIntervalo_qtd.getValor());
		}
	}

	/**
	 * Discards anything done in this form's transaction and closes; if the rollback throws, the
	 * exception is rethrown unchecked and fechar is not reached, so the callback does not run.
	 */
	private void cancelar() {
		try {
			getTransacao().rollback();
		}
		catch (SQLException ex) {
			throw new RuntimeException(ex);
		}

		fechar();
	}

	/*
	 * @return sugestão de código
	 */
	private int gerarChave() throws SQLException {
		String sql = "select coalesce(max(ID_PRAZO), 0) + 1 from CONTABIL_CONTRATO_PRAZO where ID_ORGAO = " + Util.quotarStr(id_orgao);
		ResultSet rs = getTransacao().createEddyStatement().executeQuery(sql);
		rs.next();

		try {
			return rs.getInt(1);
		}
		finally {
			rs.getStatement().close();
		}
	}

	/**
	 * Saves the form, then either clears it for a new entry or closes it. When the save fails the
	 * error is shown and the form stays open with its input.
	 */
	public void salvarRegistro(boolean inserirNovo) {
		int registrosAfetados = 0;

		try {
			// preenche campos internos
			campoId_orgao.setValor(id_orgao);
			campoIntervalo.setValor(txtIntervalo.getSelectedItem());
			campoIntervalo_qtd.setValor(Util.extrairInteiro(txtQuantidade.getValue()));

			switch (operacao) {
				case insercao:
					// The key is computed only at save time, not when the form opens.
					txtCodigo.setText(String.valueOf(gerarChave()));
					String sql = super.gerarSqlInsercao();
					registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
					break;
				case alteracao:
					sql = super.gerarSqlAlteracao();
					registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
					break;
			}

			// Outcomes by row count: an update touching 0 rows fails; an insert with 0 rows is
			// still committed; exactly 1 row commits; more than 1 rolls back and fails. For
			// example, an update that matched two rows would roll back and show "Múltiplos
			// registros afetados.".
			if (registrosAfetados == 0) {
				/* 0: não alterou nada */
				if (operacao == TipoOperacao.alteracao) {
					throw new Exception("O registro não foi salvo.");
				}
				else if (operacao == TipoOperacao.insercao) {
					getTransacao().commit();
				}
			}
			else if (registrosAfetados == 1) {
				/* 1: alterou 1 linha. Fazer commit */
				getTransacao().commit();
			}
			else if (registrosAfetados > 1) {
				/* mais de 1: alterou mais de 1 linha. Dar rollback */
				getTransacao().rollback();
				throw new Exception("Múltiplos registros afetados.");
			}
		}
		catch (Exception e) {
			// Every failure, including the thrown "not saved" cases, ends here; a failing rollback
			// is only printed so the original error is the one reported to the user.
			try {
				getTransacao().rollback();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

			Util.erro("Falha ao salvar registro.", e);
			// Returning here skips both novoRegistro and fechar, so the form stays open with what
			// the user typed.
			return;
		}

		if (inserirNovo) {
			novoRegistro();
		}
		else {
			fechar();
		}
	}

	/**
	 * Prepares for a further insert: the key is cleared, the centre panel is emptied and a new
	 * transaction is started, because the previous one was committed by salvarRegistro.
	 */
	private void novoRegistro() {
		operacao = TipoOperacao.insercao;
		super.setValor(null);
		Util.limparCampos(pnlCentro);
		novaTransacao();
		txtDescricao.requestFocus();
	}

	@Override
	public void fechar() {
		super.fechar();
		if (callback != null) {
			callback.acao();
		}
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
