/*
 * Lets the user record whether a licitação process, or a compra when built through the
 * five-argument constructor, had a credenciamento and whether it was published, plus a table of
 * publications in communication vehicles. Construction runs in a fixed order through iniciaTela:
 * build the widgets, fill the Sim/Não combos, look up the edital id (licitação mode only), hide
 * the dependent widgets, load the vehicle catalog, read the stored answers and finally set up and
 * fill the vehicle table. The combo listeners show or hide the follow-up question and the vehicle
 * panel as answers change. Saving happens when the body panel is hidden: the two answers are
 * written with an UPDATE and the stored vehicle rows are replaced by the table contents. All reads
 * and writes are built from chaveValor, id_orgao, id_exercicio and id_edital, and most go through
 * the shared transacao connection, which is committed directly.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;

/**
 * Cadastro screen for credenciamento data and the communication vehicles where it was published.
 * It works in two modes: licitação process (LICITACAO_PROCESSO) or compra (COMPRA_SYRIRIA, when
 * is_compra is true).
 */
public class CredenciamentoCad extends ModeloCadastro {

    /**
     * Record key passed by the caller; in licitação mode the queries read index 0 as process id, 1
     * as modalidade, 2 as exercício and 3 as órgão, while compra mode reads index 0 as the compra
     * id.
     */
    private String[] chaveValor;
    private Callback callback;
    private Acesso acesso;
    private Connection transacao;
    private String id_orgao;
    private int id_exercicio;
    private PrestacaoContaCad prestacao;
    /**
     * Model of tblVeiculo, assigned in iniciarTabelaVeiculo; inserirVeiculo, removerVeiculo and
     * salvarVeiculos all need it set, so they only work after construction has finished.
     */
    private EddyTableModel mdlVeiculo;
    /**
     * Edital found by buscaIdEdital; stays 0 in compra mode or when no edital row exists, and both
     * the vehicle load and the vehicle save filter on it in licitação mode.
     */
    private int id_edital;
    /**
     * Chooses the table and key columns in every query; the compra constructor sets it to true
     * before iniciaTela runs, since the queries built during start-up depend on it.
     */
    private boolean is_compra = false;
    /**
     * Vehicle catalog read once by preencherVeiculoComunicacao; its entries become the items of
     * cbEditalVeiculo.
     */
    private final ArrayList<VeiculoComunicacao> veiculos = new ArrayList<VeiculoComunicacao>();
    private JButton btnAdicionarVeiculo;
    private JComboBox cbEditalVeiculo;
    private JComboBox cbHouvePublicacao;
    private JComboBox cbTeveCredenciamento;
    private JComboBox cbxEditalDivulga;
    private JLabel jLabel143;
    private JLabel jLabel144;
    private JLabel jLabel146;
    private JLabel jLabel147;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JScrollPane jScrollPane8;
    public EddyLinkLabel lblRemoverVeiculo;
    private JPanel panelVeiculo;
    private JPanel pnlCorpoGlobal;
    private JTable tblVeiculo;
    private JTextField txtEditalDescricao;
    private EddyFormattedTextField txtEditalDtPublica;

    /**
     * Builds the widgets and wires their listeners to the handler methods below; the layout calls
     * only position them.
     */
    private void initComponents() {

        pnlCorpoGlobal = new JPanel();
        jLabel36 = new JLabel();
        cbTeveCredenciamento = new JComboBox();
        jLabel37 = new JLabel();
        cbHouvePublicacao = new JComboBox();
        panelVeiculo = new JPanel();
        jLabel143 = new JLabel();
        cbEditalVeiculo = new JComboBox();
        jLabel144 = new JLabel();
        txtEditalDtPublica = new EddyFormattedTextField();
        jLabel146 = new JLabel();
        jLabel147 = new JLabel();
        cbxEditalDivulga = new JComboBox();
        btnAdicionarVeiculo = new JButton();
        jScrollPane8 = new JScrollPane();
        tblVeiculo = new JTable();
        lblRemoverVeiculo = new EddyLinkLabel();
        txtEditalDescricao = new JTextField();

        // Showing the screen notifies the owning PrestacaoContaCad, when there is one, through
        // formComponentShown.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlCorpoGlobal.setBackground(new Color(255, 255, 255));
        // Hiding the body panel is what triggers saving, so leaving this screen persists both
        // answers and the vehicle rows without a save button.
        pnlCorpoGlobal.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                pnlCorpoGlobalComponentHidden(evt);
            }
        });

        jLabel36.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel36.setText("Teve Credenciamento?");

        cbTeveCredenciamento.setBackground(new Color(250, 250, 255));
        cbTeveCredenciamento.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbTeveCredenciamento.setForeground(new Color(0, 0, 102));
        cbTeveCredenciamento.setName("");
        // Answering the first question shows or hides the publication question.
        cbTeveCredenciamento.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbTeveCredenciamentoItemStateChanged(evt);
            }
        });

        jLabel37.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel37.setText("Houve publicação do credenciamento em veículos de comunicação?");

        cbHouvePublicacao.setBackground(new Color(250, 250, 255));
        cbHouvePublicacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbHouvePublicacao.setForeground(new Color(0, 0, 102));
        cbHouvePublicacao.setName("");
        // Answering the publication question shows or hides the vehicle panel.
        cbHouvePublicacao.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbHouvePublicacaoItemStateChanged(evt);
            }
        });

        panelVeiculo.setBackground(new Color(255, 255, 255));
        panelVeiculo.setBorder(BorderFactory.createTitledBorder(null, "Veiculos Comunicação", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel143.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel143.setText("Veículo:");

        cbEditalVeiculo.setBackground(new Color(250, 250, 255));
        cbEditalVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbEditalVeiculo.setForeground(new Color(0, 0, 102));
        cbEditalVeiculo.setName("TIPO_JULGAMENTO");

        jLabel144.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel144.setText("Data publicação:");

        txtEditalDtPublica.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Date typed as dd/mm/yyyy; inserirVeiculo copies this masked text into the table and
        // salvarVeiculos parses it back into a date.
        txtEditalDtPublica.setMask("##/##/####");
        txtEditalDtPublica.setName("DT_ABERTURA");

        jLabel146.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel146.setText("Descrição:");

        jLabel147.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel147.setText("Veículo de divulgação dos atos oficiais:");

        cbxEditalDivulga.setBackground(new Color(250, 250, 255));
        cbxEditalDivulga.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbxEditalDivulga.setForeground(new Color(0, 0, 102));
        cbxEditalDivulga.setName("TIPO_JULGAMENTO");

        btnAdicionarVeiculo.setBackground(new Color(204, 204, 204));
        btnAdicionarVeiculo.setFont(new Font("Dialog", 0, 11));
        btnAdicionarVeiculo.setText("Adicionar");
        btnAdicionarVeiculo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAdicionarVeiculoActionPerformed(evt);
            }
        });

        jScrollPane8.setBackground(new Color(255, 255, 255));

        // iniciarTabelaVeiculo casts this model back to EddyTableModel, so replacing it with
        // another model type would break that cast.
        tblVeiculo.setModel(new EddyTableModel());
        jScrollPane8.setViewportView(tblVeiculo);

        lblRemoverVeiculo.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverVeiculo.setText("Remover");
        lblRemoverVeiculo.setFont(new Font("Dialog", 0, 11));
        lblRemoverVeiculo.setName("");
        lblRemoverVeiculo.setOpaque(false);
        lblRemoverVeiculo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverVeiculoMouseClicked(evt);
            }
        });

        txtEditalDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtEditalDescricao.setName("PRAZO_ENTREGA");
        txtEditalDescricao.setPreferredSize(new Dimension(128, 24));

        // Vehicle panel rows: vehicle and date, description, the atos-oficiais combo with the add
        // button, then the table and the remove link.
        GroupLayout panelVeiculoLayout = new GroupLayout(panelVeiculo);
        panelVeiculo.setLayout(panelVeiculoLayout);
        panelVeiculoLayout.setHorizontalGroup(
            panelVeiculoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculoLayout.createSequentialGroup()
                .add(panelVeiculoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblRemoverVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(panelVeiculoLayout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(panelVeiculoLayout.createSequentialGroup()
                            .add(jLabel147)
                            .addPreferredGap(0)
                            .add(cbxEditalDivulga, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(btnAdicionarVeiculo))
                        .add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 763, GroupLayout.PREFERRED_SIZE)
                        .add(panelVeiculoLayout.createSequentialGroup()
                            .add(panelVeiculoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel143)
                                .add(jLabel146))
                            .addPreferredGap(0)
                            .add(panelVeiculoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(txtEditalDescricao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(panelVeiculoLayout.createSequentialGroup()
                                    .add(cbEditalVeiculo, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel144)
                                    .addPreferredGap(0)
                                    .add(txtEditalDtPublica, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelVeiculoLayout.setVerticalGroup(
            panelVeiculoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculoLayout.createSequentialGroup()
                .add(panelVeiculoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel143)
                    .add(cbEditalVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel144)
                    .add(txtEditalDtPublica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(0)
                .add(panelVeiculoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel146)
                    .add(txtEditalDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(0)
                .add(panelVeiculoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel147)
                    .add(cbxEditalDivulga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarVeiculo))
                .addPreferredGap(0)
                .add(jScrollPane8, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                .addPreferredGap(0)
                .add(lblRemoverVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoGlobalLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoGlobalLayout.createSequentialGroup()
                        .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel37)
                            .add(2, jLabel36, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(0)
                        .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(cbTeveCredenciamento, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                            .add(cbHouvePublicacao, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)))
                    .add(panelVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(1371, Short.MAX_VALUE))
        );
        pnlCorpoGlobalLayout.setVerticalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoGlobalLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel36)
                    .add(cbTeveCredenciamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(0)
                .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel37)
                    .add(cbHouvePublicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(1)
                .add(panelVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(659, Short.MAX_VALUE))
        );

        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }

	/**
	 * The compra constructor passes no PrestacaoContaCad, so in that mode showing the screen does
	 * nothing.
	 */
	private void formComponentShown(ComponentEvent evt) {
		if (prestacao != null) 
			prestacao.setAba(22);
	}

	/**
	 * Index 1 is Sim in this combo (0 is the blank entry, 2 is Não), so the publication question
	 * only appears after Sim is chosen.
	 */
	private void cbTeveCredenciamentoItemStateChanged(ItemEvent evt) {
		boolean visible = cbTeveCredenciamento.getSelectedIndex() == 1;
		
		jLabel37.setVisible(visible);
		cbHouvePublicacao.setVisible(visible);
	}

	/**
	 * This combo has no blank entry, so index 0 is Sim and the vehicle panel only shows for Sim;
	 * index -1 (nothing chosen) or 1 (Não) hide it.
	 */
	private void cbHouvePublicacaoItemStateChanged(ItemEvent evt) {
		panelVeiculo.setVisible(cbHouvePublicacao.getSelectedIndex() == 0);
	}

	private void btnAdicionarVeiculoActionPerformed(ActionEvent evt) {
		inserirVeiculo();
	}

	private void lblRemoverVeiculoMouseClicked(MouseEvent evt) {
		removerVeiculo();
	}

	/**
	 * When the publication answer is S, salvarCredenciamento already calls salvarVeiculos, so the
	 * rows are deleted and re-inserted once more here; since salvarVeiculos starts with a delete,
	 * the stored set matches the table either way.
	 */
	private void pnlCorpoGlobalComponentHidden(ComponentEvent evt) {
		salvarCredenciamento();
		salvarVeiculos();
	}

	/**
	 * Licitação-process mode, tied to a PrestacaoContaCad that is told when this screen is shown.
	 */
	public CredenciamentoCad(Acesso acesso, Connection transacao, String[] chaveValor, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
		super(acesso);
		this.acesso = acesso;
		this.transacao = transacao;
		this.chaveValor = chaveValor;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		this.prestacao = prestacao;

		this.iniciaTela(acesso, transacao, chaveValor, id_orgao, id_exercicio, prestacao);
	}

	/**
	 * Compra mode: is_compra is set after the super call but before iniciaTela, so every query
	 * built during start-up already targets COMPRA_SYRIRIA.
	 */
	public CredenciamentoCad(Acesso acesso, Connection transacao, String[] chaveValor, String id_orgao, int id_exercicio) {
		super(acesso);
		is_compra = true;

		this.iniciaTela(acesso, transacao, chaveValor, id_orgao, id_exercicio, null);
	}

	/**
	 * Stores the context, then builds the screen in an order the later steps rely on.
	 */
	private void iniciaTela(Acesso acesso, Connection transacao, String[] chaveValor, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
		this.acesso = acesso;
		this.transacao = transacao;
		this.chaveValor = chaveValor;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		this.prestacao = prestacao;

		initComponents();
		// The combos need their items before preencherDados selects stored values, because
		// setSelectedItem can only pick an item already in the list.
		preencherSimNao();

		// The vehicle table query below filters on id_edital, so it must be looked up before
		// iniciarTabelaVeiculo runs.
		if (!is_compra)
			buscaIdEdital();
		
		// Filling and clearing the combos fires their item listeners, which toggle visibility;
		// this puts every dependent widget back into a hidden state before preencherDados shows
		// what the stored answers call for.
		escondeItens();
		preencherVeiculoComunicacao();
		preencherDados();
		iniciarTabelaVeiculo();
	}

	/**
	 * Writes both answers to the process or compra row and, when publication is S, the vehicle
	 * rows too; returns false when the record is missing or any step fails, true otherwise,
	 * including when nothing is chosen.
	 */
	public boolean salvarCredenciamento() {
		boolean out = true;

		// Index 0 is the blank entry, so a blank or unanswered first question skips saving
		// entirely and the method returns true.
		if (cbTeveCredenciamento.getSelectedItem() != null && cbTeveCredenciamento.getSelectedIndex() > 0) {
			String sql;

			// Checks that the record exists before updating; the compra query uses the
			// id_exercicio field, the process query uses chaveValor[2].
			if (is_compra) {
				sql = "SELECT DISTINCT ID_COMPRA FROM COMPRA_SYRIRIA"
						+ " WHERE ID_COMPRA = " + chaveValor[0]
						+ " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
						+ " AND ID_EXERCICIO = " + id_exercicio;
			} else {
				sql = "SELECT DISTINCT ID_PROCESSO "
					+ "FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = " + chaveValor[0] + " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
					+ " AND ID_EXERCICIO = " + chaveValor[2];
			}

			// For any answer other than S, the publication answer is forced to N before it is
			// written. A non-editable JComboBox only changes its selection when an item in its
			// list equals this new object, so the match depends on Valor's equality.
			if (!"S".equals(((Valor) cbTeveCredenciamento.getSelectedItem()).getValor())) {
				Valor publicacao;

				publicacao = new Valor();
				publicacao.setValor("N");

				cbHouvePublicacao.setSelectedItem(publicacao);
			}

			try {
				Statement s = transacao.createStatement();
				ResultSet qry = transacao.createStatement().executeQuery(sql);
				if (qry.next()) {
					// The UPDATE also filters on ID_MODALIDADE from chaveValor[1], which the
					// existence check above does not.
					sql = "UPDATE " + (is_compra ? "COMPRA_SYRIRIA " : "LICITACAO_PROCESSO") + " SET "
							+ "TEVE_CREDENCIAMENTO = " + Util.quotarStr(((Valor) cbTeveCredenciamento.getSelectedItem()).getValor())
							+ ", HOUVE_PUBLICACAO_CREDENCIAMENTO = " + Util.quotarStr(((Valor) cbHouvePublicacao.getSelectedItem()).getValor())
							+ (is_compra ? " WHERE ID_COMPRA = " : " WHERE ID_PROCESSO = ") + chaveValor[0]
							+ " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
							+ " AND ID_EXERCICIO = " + chaveValor[2]
							+ " AND ID_MODALIDADE = " + chaveValor[1];
					s.executeUpdate(sql);
					// Commits the whole transacao connection, so any other pending work on it is
					// committed as well.
					s.getConnection().commit();
					s.close();

					// Vehicle rows are only written from here when publication is S; a failed
					// vehicle save turns the result false even though the answers are already
					// committed.
					if (((Valor) cbHouvePublicacao.getSelectedItem()).getValor().equals("S") && !salvarVeiculos())
						out = false;
				} else {
					Util.mensagemErro("Erro ao salvar dados do Credenciamento.\nProcesso não encontrado");

					out = false;
				}
			} catch (Exception ex) {
				Util.mensagemErro("Erro ao salvar dados do Credenciamento");
				ex.printStackTrace();
				out = false;
			}
		}

		return out;
	}

	private void escondeItens() {
		jLabel37.setVisible(false);
		cbHouvePublicacao.setVisible(false);
		panelVeiculo.setVisible(false);
	}

	/**
	 * Loads the two stored answers into the combos and re-shows the widgets they unlock. Example:
	 * TEVE_CREDENCIAMENTO S and HOUVE_PUBLICACAO_CREDENCIAMENTO N select Sim, show the publication
	 * question, select Não and leave the vehicle panel hidden.
	 */
	private void preencherDados() {
		if (chaveValor != null) {
			try {
				String sql;

				if (is_compra) {
					sql = "SELECT DISTINCT TEVE_CREDENCIAMENTO, HOUVE_PUBLICACAO_CREDENCIAMENTO FROM COMPRA_SYRIRIA "
						+ "WHERE ID_COMPRA = " + chaveValor[0]
						+ " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
						+ " AND ID_EXERCICIO = " + chaveValor[2]
						+ " AND ID_MODALIDADE = " + chaveValor[1];
				} else {
					sql = "SELECT DISTINCT TEVE_CREDENCIAMENTO, HOUVE_PUBLICACAO_CREDENCIAMENTO FROM LICITACAO_PROCESSO "
						+ "WHERE ID_PROCESSO = " + chaveValor[0]
						+ " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
						+ " AND ID_EXERCICIO = " + chaveValor[2]
						+ " AND ID_MODALIDADE = " + chaveValor[1];
				}

				ResultSet rs = transacao.createStatement().executeQuery(sql);

				// With several distinct rows, each overwrites the previous selection, so the last
				// row read wins; a null column leaves its combo as it was.
				while (rs.next()) {
					if (rs.getString("TEVE_CREDENCIAMENTO") != null) {
						Valor ratificacao = new Valor();
						ratificacao.setValor(rs.getString("TEVE_CREDENCIAMENTO"));
						cbTeveCredenciamento.setSelectedItem(ratificacao);

						if (rs.getString("TEVE_CREDENCIAMENTO").equals("S")) {
							jLabel37.setVisible(true);
							cbHouvePublicacao.setVisible(true);
						}
					}

					if (rs.getString("HOUVE_PUBLICACAO_CREDENCIAMENTO") != null) {
						Valor ratificacao = new Valor();
						ratificacao.setValor(rs.getString("HOUVE_PUBLICACAO_CREDENCIAMENTO"));
						cbHouvePublicacao.setSelectedItem(ratificacao);

						if (rs.getString("HOUVE_PUBLICACAO_CREDENCIAMENTO").equals("S"))
							panelVeiculo.setVisible(true);
					}
				}
			} catch (Exception ex) {
				Util.mensagemErro("Erro ao buscar dados do Credenciamento");
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Fills the three yes/no combos. The same Sim and Não objects are added to each, giving
	 * cbTeveCredenciamento blank, Sim, Não at indexes 0 to 2, and the other two combos Sim, Não at
	 * 0 and 1, which the item listeners depend on.
	 */
	private void preencherSimNao() {
		Valor v = new Valor();
		v.setValor("");

		cbTeveCredenciamento.addItem(v);

		v = new Valor();
		v.setAlias("Sim");
		v.setValor("S");

		cbTeveCredenciamento.addItem(v);
		cbHouvePublicacao.addItem(v);
		cbxEditalDivulga.addItem(v);

		v = new Valor();
		v.setAlias("Não");
		v.setValor("N");

		cbTeveCredenciamento.addItem(v);
		cbHouvePublicacao.addItem(v);
		cbxEditalDivulga.addItem(v);

		// Starts with nothing selected, so an untouched combo reads as unanswered: index -1 and a
		// null selected item.
		cbTeveCredenciamento.setSelectedIndex(-1);
		cbHouvePublicacao.setSelectedIndex(-1);
		cbxEditalDivulga.setSelectedIndex(-1);
	}

	/**
	 * Finds the edital of the process from chaveValor indexes 0 to 3; only the first row is used,
	 * and when none matches id_edital keeps its previous value.
	 */
	private void buscaIdEdital() {
		try {
			String sql = "SELECT DISTINCT e.ID_EDITAL "
                    + "FROM LICITACAO_EDITAL_PUBLICA E "
                    + "WHERE E.ID_PROCESSO = " + chaveValor[0]
                    + "AND  E.ID_MODALIDADE = " + chaveValor[1]
                    + "AND E.ID_EXERCICIO = " + chaveValor[2]
                    + "AND E.ID_ORGAO = " + chaveValor[3];

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			if (rs.next())
				id_edital = rs.getInt("ID_EDITAL");
			rs.close();
		} catch (Exception ex) {
			Util.mensagemErro("Erro ao buscar dados sobre o edital associado");
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the vehicle catalog ordered by description; on an SQL error the message is shown and
	 * the combo receives whatever rows were read before the failure.
	 */
	private void preencherVeiculoComunicacao() {
		int i = 0;
		String sql = "SELECT ID_VEICULO, DESCRICAO FROM LICITACAO_VEICULO_COMUNICACAO ORDER BY DESCRICAO ASC";

		try {
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				VeiculoComunicacao v = new VeiculoComunicacao();
				v.setIdVeiculo(rs.getInt("ID_VEICULO"));
				v.setDescricaoVeiculo(rs.getString("DESCRICAO"));
				veiculos.add(v);
			}

			i++;
		} catch (SQLException ex) {
			Util.mensagemErro("Erro ao buscar a lista de Veículos de Comunicação");
			ex.getMessage();
		}

		for (VeiculoComunicacao v : veiculos) {
			Valor va = new Valor();
			va.setAlias(v.getDescricaoVeiculo());
			// The combo value is the numeric vehicle id and the alias the description;
			// inserirVeiculo reads both back into the table.
			va.setValor(v.getIdVeiculo());
			cbEditalVeiculo.addItem(va);
		}

		cbEditalVeiculo.setSelectedIndex(-1);
	}

	/**
	 * Adds the five table columns, assigns their renderer and widths, and then loads the stored
	 * rows when a record key exists.
	 */
	private void iniciarTabelaVeiculo() {
        EddyTableModel.Column c;

        mdlVeiculo = (EddyTableModel) tblVeiculo.getModel();

        c = new EddyTableModel.Column();
        c.setColumn("ID");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        mdlVeiculo = (EddyTableModel) tblVeiculo.getModel();

        c = new EddyTableModel.Column();
        c.setColumn("Veículo");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data Publicação");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Atos oficiais");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // One width per column, in column order; the loop indexes this array by column, so adding
        // a column without a width throws ArrayIndexOutOfBoundsException.
        int[] t = {30, 100, 50, 100, 40};

        for (int i = 0; i < tblVeiculo.getColumnModel().getColumnCount(); i++) {
            tblVeiculo.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblVeiculo.getColumn(tblVeiculo.getColumnName(i)).setPreferredWidth(t[i]);
        }

        if (this.chaveValor != null)
            preencherTabelaVeiculo();
    }

	/**
	 * Appends the stored publications to the table, oldest first. Licitação mode limits them to
	 * the current edital and MODALIDADE_DISPENSA_INEXIGIVEL = 'S', matching the rows
	 * salvarVeiculos deletes and inserts. This reads through acesso.newQuery rather than the
	 * transacao connection.
	 */
	private void preencherTabelaVeiculo() {
        EddyDataSource.Query qry;
        String sql;

        if (is_compra) {
            sql = "SELECT pec.ID_VEICULO, vc.DESCRICAO AS VEICULO, pec.DATA_PUBLICACAO, pec.FOLHAS_VEICULO, "
            		+ "pec.DESCRICAO, pec.ATOS_OFICIAIS "
            		+ "FROM LICITACAO_PRO_EDIT_COMUNICACAO pec "
            		+ "INNER JOIN LICITACAO_VEICULO_COMUNICACAO vc ON (pec.ID_VEICULO = vc.ID_VEICULO) "
            		+ "WHERE ID_ORGAO = " + chaveValor[2]
            		+ " AND ID_EXERCICIO =" + id_exercicio
            		+ " AND ID_COMPRA = " + chaveValor[0] + " "
            		+ "ORDER BY DATA_PUBLICACAO ASC";
        } else {
            sql = "SELECT pec.ID_VEICULO, vc.DESCRICAO AS VEICULO, pec.DATA_PUBLICACAO, pec.FOLHAS_VEICULO, "
            		+ "pec.DESCRICAO, pec.ATOS_OFICIAIS "
            		+ "FROM LICITACAO_PRO_EDIT_COMUNICACAO pec "
            		+ "INNER JOIN LICITACAO_VEICULO_COMUNICACAO vc ON (pec.ID_VEICULO = vc.ID_VEICULO) "
            		+ "WHERE ID_ORGAO = " + chaveValor[3]
            		+ " AND ID_EXERCICIO =" + id_exercicio
            		+ " AND ID_PROCESSO = " + chaveValor[0]
            		+ " AND pec.ID_EDITAL = " + id_edital
            		+ " AND pec.MODALIDADE_DISPENSA_INEXIGIVEL = 'S' "
            		+ "ORDER BY DATA_PUBLICACAO ASC";
        }

        try {
            qry = acesso.newQuery(sql);

            if (qry.getRowCount() > 0) {
                while (qry.next()) {
                    EddyTableModel.Row r = mdlVeiculo.addRow();

                    // Loaded rows hold the vehicle id as an int, while rows added by
                    // inserirVeiculo hold it as a String; salvarVeiculos handles both.
                    r.setCellData(0, qry.getInt("ID_VEICULO"));
                    r.setCellData(1, qry.getString("VEICULO"));
                    // Stored dates are shown in the same text form the masked date field produces,
                    // so salvarVeiculos can parse loaded and added rows alike.
                    r.setCellData(2, Util.parseSqlToBrDate(qry.getDate("DATA_PUBLICACAO")));
                    r.setCellData(3, qry.getString("DESCRICAO"));
                    r.setCellData(4, qry.getString("ATOS_OFICIAIS"));

                    mdlVeiculo.fireTableDataChanged();
                }
            }
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao listar veículos");
            ex.printStackTrace();
        }
    }

	/**
	 * Adds a row to the table only; nothing is written until salvarVeiculos runs. All four inputs
	 * are required, and any missing one shows the same alert and leaves the inputs untouched.
	 */
	private void inserirVeiculo() {
        if (cbEditalVeiculo.getSelectedIndex() != -1) {
            // Strips the mask characters first, so a date field left as the bare mask counts as
            // empty.
            if (!Util.desmascarar(txtEditalDtPublica.getMask(), txtEditalDtPublica.getText()).trim().equals("")) {
            	if (!txtEditalDescricao.getText().trim().equals("")) {
            		if (cbxEditalDivulga.getSelectedIndex() != -1) {
            		
	                    String id = ((Valor) cbEditalVeiculo.getSelectedItem()).getValor().toString();
	                    String veiculo = ((Valor) cbEditalVeiculo.getSelectedItem()).getAlias();
	                    String data = txtEditalDtPublica.getText();
	                    String descricao = txtEditalDescricao.getText();
	                    String atos_oficiais = (String) ((Valor) cbxEditalDivulga.getSelectedItem()).getValor();

	                    EddyTableModel.Row r = mdlVeiculo.addRow();

	                    r.setCellData(0, id);
	                    r.setCellData(1, veiculo);
	                    r.setCellData(2, data);
	                    r.setCellData(3, descricao);
	                    r.setCellData(4, atos_oficiais);

	                    mdlVeiculo.fireTableDataChanged();

	                    // Clears the inputs after a successful add so the next vehicle starts
	                    // blank.
	                    cbEditalVeiculo.setSelectedIndex(-1);
	                    txtEditalDtPublica.setText("");
	                    txtEditalDescricao.setText("");
	                    cbxEditalDivulga.setSelectedIndex(-1);
            		} else
            			Util.mensagemAlerta("Informe todos campos!");
            	} else
            		Util.mensagemAlerta("Informe todos campos!");
            } else
            	Util.mensagemAlerta("Informe todos campos!");
        } else
        	Util.mensagemAlerta("Informe todos campos!");
    }

	/**
	 * Removes the row from the table only; the stored row goes away at the next save, because
	 * salvarVeiculos deletes every stored row for the key before inserting the table contents.
	 */
	private void removerVeiculo() {
		if (tblVeiculo.getSelectedRow() != -1)
			mdlVeiculo.removeRow(tblVeiculo.getSelectedRow());
		else
			Util.mensagemAlerta("Selecione um item!");
	}

	/**
	 * Replaces all stored vehicle rows for this key with the table contents: one delete, then one
	 * insert per row, each committed separately. If a later insert fails, the earlier rows stay
	 * committed. With an empty table only the delete runs, left for the form's transaction to
	 * commit, so removing every row clears the stored ones.
	 */
	private boolean salvarVeiculos() {
		boolean salvou = true;

		Date data;
		String sql;

		// The delete key in each mode is the same one used by preencherTabelaVeiculo and by the
		// inserts below, so only this record's rows are replaced.
		if (is_compra) {
			sql = "DELETE FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_EXERCICIO = " + id_exercicio
					+ " AND ID_ORGAO = " + chaveValor[2] + " AND ID_COMPRA = " + chaveValor[0];
		} else {
			sql = "DELETE FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_EXERCICIO = " + id_exercicio
					+ " AND ID_ORGAO = " + chaveValor[3] + " AND ID_PROCESSO = " + chaveValor[0] + " AND "
					+ "ID_EDITAL = " + id_edital + " AND MODALIDADE_DISPENSA_INEXIGIVEL = 'S'";
		}

		try {
			Statement s = transacao.createStatement();
			s.executeUpdate(sql);

			for (int i = 0; i < mdlVeiculo.getRowCount(); i++) {
				EddyTableModel.Row r = mdlVeiculo.getRow(i);

				// Column 0 is an Integer for loaded rows and a String for added ones; both pass
				// through Util.extrairStr before Integer.parseInt.
				int id = Integer.parseInt(Util.extrairStr(r.getCell(0).getData()));
				// Column 2 holds dd/mm/yyyy text, from the masked field or from the load,
				// converted back to a date for the insert.
				data = Util.parseBrStrToDate(r.getCell(2).getData().toString());
				String descricao = Util.extrairStr(r.getCell(3).getData());
				String atos_oficiais = Util.extrairStr(r.getCell(4).getData());

				if (is_compra) {
					// The id is computed in the INSERT itself as the current maximum plus one:
					// with a largest ID_COMUNICACAO of 41 the new row gets 42, and on an empty
					// table COALESCE turns the null maximum into 0, giving 1.
					sql = "INSERT INTO LICITACAO_PRO_EDIT_COMUNICACAO (ID_COMUNICACAO, ID_ORGAO,ID_EXERCICIO, ID_COMPRA, ID_VEICULO, "
							+ "DATA_PUBLICACAO, DESCRICAO, ATOS_OFICIAIS) VALUES ((SELECT COALESCE(MAX(ID_COMUNICACAO), 0) + 1 FROM LICITACAO_PRO_EDIT_COMUNICACAO),"
							+ chaveValor[2] + "," + id_exercicio
							+ "," + chaveValor[0] + "," + id
							+ "," + Util.parseSqlDate(data)
							+ "," + Util.quotarStr(descricao)
							+ "," + Util.quotarStr(atos_oficiais) + ")";
				} else {
					sql = "INSERT INTO LICITACAO_PRO_EDIT_COMUNICACAO (ID_COMUNICACAO, ID_ORGAO,"
							+ "ID_EXERCICIO, ID_PROCESSO, ID_EDITAL, ID_VEICULO,"
							+ "DATA_PUBLICACAO, DESCRICAO, ATOS_OFICIAIS, MODALIDADE_DISPENSA_INEXIGIVEL)"
							+ "VALUES ((SELECT COALESCE(MAX(ID_COMUNICACAO), 0) + 1 FROM LICITACAO_PRO_EDIT_COMUNICACAO)," + chaveValor[3] + "," + id_exercicio
							+ "," + chaveValor[0] + "," + id_edital
							+ "," + id + "," + Util.parseSqlDate(data)
							+ "," + Util.quotarStr(descricao)
							+ "," + Util.quotarStr(atos_oficiais) + ",'S')";
				}

				s = transacao.createStatement();

				s.executeUpdate(sql);
				s.getConnection().commit();
				s.close();
			}
		} catch (SQLException ex) {
			salvou = false;
			Util.mensagemErro("Erro ao salvar os veículos de comunicação");
			ex.printStackTrace();
		}

		return salvou;
	}

	/**
	 * Returns the callback last passed to setCallback, or null if none was set.
	 */
	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
