package comum.licitacao;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PrestacaoContaCad extends ModeloCadastro {

    // Variables declaration
    private JButton btnAdicionarGarantia;
    private JButton btnAdicionarHomologacao;
    private JButton btnAdicionarJulgamento;
    private JButton btnAdicionarPart;
    private JButton btnAdicionarPublicacao;
    private JButton btnAdicionarRecurso;
    private JButton btnAdicionarVeiculo;
    private JButton btnCancelar;
    private JButton btnInserirIndice;
    private JButton btnNaoPart;
    private JButton btnSalvarFechar;
    private JComboBox cbAtaRecebimento;
    private JComboBox cbGarantia;
    private JComboBox cbHomologacao;
    private JComboBox cbHomologacaoVeiculo;
    private JComboBox cbHomologacaoVeiculoDivulgacao;
    private JComboBox cbIndice;
    private JComboBox cbIndiceMinimo;
    private JComboBox cbJulgamento;
    private JComboBox cbJulgamentoAtos;
    private JComboBox cbJulgamentoPublicacao;
    private JComboBox cbJulgamentoVeiculo;
    private JComboBox cbNParticipante;
    private JComboBox cbParecerJuridico;
    private JComboBox cbParticipante;
    private JComboBox cbParticipanteTipo;
    private JComboBox cbParticipanteTipoN;
    private JComboBox cbPreQualificacao;
    private JComboBox cbRecurso;
    private JComboBox cbRecursoPrazo;
    private JComboBox cbRecursoResultado;
    private JComboBox cbRecursoTipo;
    private JComboBox cbRelatorio;
    private JComboBox cbRelatorioAtestado;
    private JComboBox cbVeiculo;
    private JComboBox cbVeiculoDivulgacao;
    private JComboBox cbVeiculosComunicacao;
    private JLabel jLabel101;
    private JLabel jLabel109;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel52;
    private JLabel jLabel53;
    private JLabel jLabel54;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JLabel jLabel57;
    private JLabel jLabel58;
    private JLabel jLabel59;
    private JLabel jLabel60;
    private JLabel jLabel61;
    private JLabel jLabel62;
    private JLabel jLabel64;
    private JLabel jLabel65;
    private JLabel jLabel66;
    private JLabel jLabel68;
    private JLabel jLabel69;
    private JLabel jLabel71;
    private JLabel jLabel73;
    private JLabel jLabel75;
    private JLabel jLabel76;
    private JLabel jLabel77;
    private JLabel jLabel78;
    private JLabel jLabel80;
    private JLabel jLabel81;
    private JLabel jLabel82;
    private JLabel jLabel83;
    private JLabel jLabel85;
    private JLabel jLabel87;
    private JLabel jLabel88;
    private JLabel jLabel89;
    private JLabel jLabel91;
    private JLabel jLabel92;
    private JLabel jLabel93;
    private JLabel jLabel94;
    private JLabel jLabel96;
    private JLabel jLabel97;
    private JLabel jLabel98;
    private JLabel jLabel99;
    private JPanel jPanel19;
    private JPanel jPanel21;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel25;
    private JPanel jPanel26;
    private JPanel jPanel27;
    private JPanel jPanel28;
    private JPanel jPanel29;
    private JPanel jPanel30;
    private JPanel jPanel32;
    private JPanel jPanel33;
    private JPanel jPanel58;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane15;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPane9;
    private JSeparator jSeparator5;
    public EddyLinkLabel labAjuda1;
    private JLabel lbDescricao;
    public EddyLinkLabel lblRemoverGarantia;
    public EddyLinkLabel lblRemoverHomologacao;
    public EddyLinkLabel lblRemoverIndice;
    public EddyLinkLabel lblRemoverJulgamento;
    public EddyLinkLabel lblRemoverNaoPart;
    public EddyLinkLabel lblRemoverPart;
    public EddyLinkLabel lblRemoverPublicacao;
    public EddyLinkLabel lblRemoverRecurso;
    public EddyLinkLabel lblRemoverVeiculo;
    private JPanel panelEdital;
    private JPanel panelGarantia;
    private JPanel panelHomologacao;
    private JPanel panelIndices;
    private JPanel panelInterposicao;
    private JPanel panelJulgamento;
    private JPanel panelNParticipante;
    // End of variables declaration

    // Builds the bottom button bar and the pre-qualification tabs.
    private void initComponents() {
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        labAjuda1 = new EddyLinkLabel();
        pnlCorpoGlobal = new JPanel();
        tabPanel = new JTabbedPane();
        tabPreQualificacao = new JPanel();
        tabPanelPreQuali = new JTabbedPane();
        jPanel19 = new JPanel();
        jLabel45 = new JLabel();
        cbPreQualificacao = new JComboBox();
        panelEdital = new JPanel();
        jLabel48 = new JLabel();
        cbVeiculosComunicacao = new JComboBox();
        jLabel46 = new JLabel();
        txtPreNro = new JTextField();
        txtPreItem = new JTextField();
        jLabel47 = new JLabel();
        panelVeiculos = new JPanel();
        jLabel49 = new JLabel();
        cbVeiculo = new JComboBox();
        jLabel51 = new JLabel();
        txtVeiculoData = new EddyFormattedTextField();
        txtVeiculoDescricao = new JTextField();
        jLabel52 = new JLabel();
        jLabel53 = new JLabel();
        cbVeiculoDivulgacao = new JComboBox();
        btnAdicionarVeiculo = new JButton();
        jScrollPane1 = new JScrollPane();
        tblVeiculo = new JTable();
        lblRemoverVeiculo = new EddyLinkLabel();
        jPanel21 = new JPanel();
        jLabel54 = new JLabel();
        cbParecerJuridico = new JComboBox();
        jPanel22 = new JPanel();
        jLabel56 = new JLabel();
        cbGarantia = new JComboBox();
        panelGarantia = new JPanel();
        jLabel59 = new JLabel();
        txtGarantiaItem = new JTextField();
        jLabel58 = new JLabel();
        txtGarantiaValor = new EddyNumericField();
        btnAdicionarGarantia = new JButton();
        jScrollPane2 = new JScrollPane();
        tblGarantia = new JTable();
        lblRemoverGarantia = new EddyLinkLabel();
        jPanel23 = new JPanel();
        jLabel57 = new JLabel();
        cbIndiceMinimo = new JComboBox();
        panelIndices = new JPanel();
        jPanel58 = new JPanel();
        btnInserirIndice = new JButton();
        jLabel61 = new JLabel();
        txtIndiceItem = new JTextField();
        jLabel64 = new JLabel();
        cbIndice = new JComboBox();
        jLabel66 = new JLabel();
        txtIndiceValor = new EddyNumericField();
        jScrollPane3 = new JScrollPane();
        tblIndice = new JTable();
        lblRemoverIndice = new EddyLinkLabel();
        txtDescricao = new JTextField();
        lbDescricao = new JLabel();
        jPanel24 = new JPanel();
        jLabel65 = new JLabel();
        jScrollPane15 = new JScrollPane();
        txtCriterio = new JTextArea();
        jPanel25 = new JPanel();
        jLabel68 = new JLabel();
        cbAtaRecebimento = new JComboBox();
        panelRecebimento = new JPanel();
        txtAtaRecebimentoData = new EddyFormattedTextField();
        jLabel69 = new JLabel();
        jPanel26 = new JPanel();
        jLabel71 = new JLabel();
        cbRelatorio = new JComboBox();
        panelQualificacao = new JPanel();
        jLabel73 = new JLabel();
        cbRelatorioAtestado = new JComboBox();
        jPanel27 = new JPanel();
        jPanel28 = new JPanel();
        jLabel75 = new JLabel();
        cbNParticipante = new JComboBox();
        panelNParticipante = new JPanel();
        jLabel76 = new JLabel();
        cbParticipanteTipoN = new JComboBox();
        jLabel77 = new JLabel();
        txtParticipanteDocN = new JTextField();
        jLabel78 = new JLabel();
        txtParticipanteNomeN = new JTextField();
        btnNaoPart = new JButton();
        jScrollPane5 = new JScrollPane();
        tblNaoParticipante = new JTable();
        lblRemoverNaoPart = new EddyLinkLabel();
        jPanel29 = new JPanel();
        jLabel80 = new JLabel();
        cbParticipante = new JComboBox();
        panelParticipante = new JPanel();
        jLabel81 = new JLabel();
        cbParticipanteTipo = new JComboBox();
        jLabel82 = new JLabel();
        txtParticipanteDoc = new JTextField();
        txtParticipanteNome = new JTextField();
        jLabel83 = new JLabel();
        btnAdicionarPart = new JButton();
        jScrollPane4 = new JScrollPane();
        tblParticipante = new JTable();
        lblRemoverPart = new EddyLinkLabel();
        jPanel30 = new JPanel();
        jLabel85 = new JLabel();
        cbJulgamento = new JComboBox();
        panelJulgamento = new JPanel();
        jLabel87 = new JLabel();
        cbJulgamentoPublicacao = new JComboBox();
        panelVeiculoCom = new JPanel();
        btnAdicionarJulgamento = new JButton();
        jLabel88 = new JLabel();
        cbJulgamentoVeiculo = new JComboBox();
        jLabel89 = new JLabel();
        txtJulgamentoData = new EddyFormattedTextField();
        jLabel91 = new JLabel();
        txtJulgamentoDescricao = new JTextField();
        jLabel92 = new JLabel();
        cbJulgamentoAtos = new JComboBox();
        jScrollPane6 = new JScrollPane();
        tblJulgamento = new JTable();
        lblRemoverJulgamento = new EddyLinkLabel();
        jPanel32 = new JPanel();
        jLabel93 = new JLabel();
        cbRecurso = new JComboBox();
        panelInterposicao = new JPanel();
        jLabel94 = new JLabel();
        cbRecursoTipo = new JComboBox();
        txtRecursoNroDoc = new JTextField();
        jLabel97 = new JLabel();
        jLabel98 = new JLabel();
        cbRecursoPrazo = new JComboBox();
        cbRecursoResultado = new JComboBox();
        jLabel99 = new JLabel();
        txtRecursoData = new EddyFormattedTextField();
        jLabel96 = new JLabel();
        btnAdicionarRecurso = new JButton();
        jScrollPane7 = new JScrollPane();
        tblRecurso = new JTable();
        lblRemoverRecurso = new EddyLinkLabel();
        jPanel33 = new JPanel();
        jLabel101 = new JLabel();
        cbHomologacao = new JComboBox();
        panelHomologacao = new JPanel();
        btnAdicionarHomologacao = new JButton();
        jLabel109 = new JLabel();
        txtHomologacaoData = new EddyFormattedTextField();
        jScrollPane9 = new JScrollPane();
        tblHomologacao = new JTable();
        lblRemoverHomologacao = new EddyLinkLabel();
        panelPublicacao = new JPanel();
        btnAdicionarPublicacao = new JButton();
        jScrollPane8 = new JScrollPane();
        tblPublicacao = new JTable();
        lblRemoverPublicacao = new EddyLinkLabel();
        cbHomologacaoVeiculo = new JComboBox();
        txtHomologacaoVeiculoData = new EddyFormattedTextField();
        txtHomologacaoVeiculoDescricao = new JTextField();
        jLabel55 = new JLabel();
        jLabel50 = new JLabel();
        jLabel60 = new JLabel();
        jLabel62 = new JLabel();
        cbHomologacaoVeiculoDivulgacao = new JComboBox();

        setMinimumSize(new java.awt.Dimension(123, 15));
        setLayout(new BorderLayout());

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 2034, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(1964, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(28, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(15, 15, 15)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(34, Short.MAX_VALUE)))
        );

        add(pnlBaixo, BorderLayout.SOUTH);

        pnlCorpoGlobal.setLayout(new BorderLayout());

        tabPanel.setPreferredSize(new java.awt.Dimension(145, 150));

        tabPreQualificacao.setBackground(new Color(255, 255, 255));
        tabPreQualificacao.addComponentListener(new ComponentAdapter() {

        	@Override
            public void componentShown(ComponentEvent evt) {
                tabPreQualificacaoComponentShown(evt);
            }
        });
        tabPreQualificacao.setLayout(new BorderLayout());

        jPanel19.setBackground(new Color(255, 255, 255));

        jLabel45.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel45.setText("Houve fase de pré-qualificação?:");

        cbPreQualificacao.setBackground(new Color(250, 250, 255));
        cbPreQualificacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbPreQualificacao.setForeground(new Color(0, 0, 102));
        cbPreQualificacao.setName("TIPO_JULGAMENTO"); // NOI18N
        cbPreQualificacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbPreQualificacaoActionPerformed(evt);
            }
        });

        panelEdital.setBackground(new Color(255, 255, 255));

        jLabel48.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel48.setText("Houve publicação do edital de pré-qualificação em veículos de comunicação?:");

        cbVeiculosComunicacao.setBackground(new Color(250, 250, 255));
        cbVeiculosComunicacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbVeiculosComunicacao.setForeground(new Color(0, 0, 102));
        cbVeiculosComunicacao.setName("TIPO_JULGAMENTO"); // NOI18N
        cbVeiculosComunicacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbVeiculosComunicacaoActionPerformed(evt);
            }
        });

        jLabel46.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel46.setText("Número do Edital:");

        txtPreNro.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPreNro.setName("PRAZO_ENTREGA"); // NOI18N
        txtPreNro.setPreferredSize(new java.awt.Dimension(128, 21));

        txtPreItem.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPreItem.setName("PRAZO_ENTREGA"); // NOI18N
        txtPreItem.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel47.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel47.setText("Item do Edital:");

        panelVeiculos.setBackground(new Color(255, 255, 255));
        panelVeiculos.setBorder(BorderFactory.createTitledBorder(null, "Veiculos Comunicação", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel49.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel49.setText("Veículo:");

        cbVeiculo.setBackground(new Color(250, 250, 255));
        cbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbVeiculo.setForeground(new Color(0, 0, 102));
        cbVeiculo.setName("TIPO_JULGAMENTO"); // NOI18N

        jLabel51.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel51.setText("Data publicação:");

        txtVeiculoData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVeiculoData.setMask("##/##/####");
        txtVeiculoData.setName("DT_ABERTURA"); // NOI18N

        txtVeiculoDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVeiculoDescricao.setName("PRAZO_ENTREGA"); // NOI18N
        txtVeiculoDescricao.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel52.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel52.setText("Descrição:");

        jLabel53.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel53.setText("Veículo de divulgação dos atos oficiais:");

        cbVeiculoDivulgacao.setBackground(new Color(250, 250, 255));
        cbVeiculoDivulgacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbVeiculoDivulgacao.setForeground(new Color(0, 0, 102));
        cbVeiculoDivulgacao.setName("TIPO_JULGAMENTO"); // NOI18N

        btnAdicionarVeiculo.setBackground(new Color(204, 204, 204));
        btnAdicionarVeiculo.setFont(new Font("Dialog", 0, 11));
        btnAdicionarVeiculo.setText("Adicionar");
        btnAdicionarVeiculo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarVeiculoActionPerformed(evt);
            }
        });

        jScrollPane1.setBackground(new Color(255, 255, 255));

        tblVeiculo.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblVeiculo);

        lblRemoverVeiculo.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverVeiculo.setText("Remover");
        lblRemoverVeiculo.setFont(new Font("Dialog", 0, 11));
        lblRemoverVeiculo.setName(""); // NOI18N
        lblRemoverVeiculo.setOpaque(false);
        lblRemoverVeiculo.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverVeiculoMouseClicked(evt);
            }
        });

        GroupLayout panelVeiculosLayout = new GroupLayout(panelVeiculos);
        panelVeiculos.setLayout(panelVeiculosLayout);
        panelVeiculosLayout.setHorizontalGroup(
            panelVeiculosLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculosLayout.createSequentialGroup()
                .add(panelVeiculosLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblRemoverVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(panelVeiculosLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelVeiculosLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, panelVeiculosLayout.createSequentialGroup()
                                .add(jLabel53)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cbVeiculoDivulgacao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnAdicionarVeiculo, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.LEADING, panelVeiculosLayout.createSequentialGroup()
                                .add(jLabel49)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cbVeiculo, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel51)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtVeiculoData, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                .add(187, 187, 187)))
                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 587, GroupLayout.PREFERRED_SIZE)
                        .add(panelVeiculosLayout.createSequentialGroup()
                            .add(jLabel52)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtVeiculoDescricao, GroupLayout.PREFERRED_SIZE, 315, GroupLayout.PREFERRED_SIZE))))
                .add(0, 0, Short.MAX_VALUE))
        );
        panelVeiculosLayout.setVerticalGroup(
            panelVeiculosLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculosLayout.createSequentialGroup()
                .add(panelVeiculosLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel49)
                    .add(cbVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel51)
                    .add(txtVeiculoData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelVeiculosLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtVeiculoDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel52))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelVeiculosLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel53)
                    .add(cbVeiculoDivulgacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarVeiculo))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblRemoverVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout panelEditalLayout = new GroupLayout(panelEdital);
        panelEdital.setLayout(panelEditalLayout);
        panelEditalLayout.setHorizontalGroup(
            panelEditalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(panelEditalLayout.createSequentialGroup()
                .add(panelEditalLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelEditalLayout.createSequentialGroup()
                        .add(jLabel48)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbVeiculosComunicacao, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                    .add(panelEditalLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, panelEditalLayout.createSequentialGroup()
                            .add(jLabel47)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtPreItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, panelEditalLayout.createSequentialGroup()
                            .add(jLabel46)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtPreNro, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE))))
                .add(0, 0, Short.MAX_VALUE))
        );
        panelEditalLayout.setVerticalGroup(
            panelEditalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelEditalLayout.createSequentialGroup()
                .add(panelEditalLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel47)
                    .add(txtPreItem, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelEditalLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel46)
                    .add(txtPreNro, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelEditalLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel48)
                    .add(cbVeiculosComunicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelVeiculos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel19Layout = new GroupLayout(jPanel19);
        jPanel19.setLayout(jPanel19Layout);
        jPanel19Layout.setHorizontalGroup(
            jPanel19Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel19Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel19Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, panelEdital, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel19Layout.createSequentialGroup()
                        .add(jLabel45)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbPreQualificacao, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel19Layout.setVerticalGroup(
            jPanel19Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel19Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel19Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel45)
                    .add(cbPreQualificacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(panelEdital, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(151, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Edital", jPanel19);

        jPanel21.setBackground(new Color(255, 255, 255));

        jLabel54.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel54.setText("Consta do procedimento parecer técnico-jurídico sobre o edital de pré-qualificação?:");

        cbParecerJuridico.setBackground(new Color(250, 250, 255));
        cbParecerJuridico.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbParecerJuridico.setForeground(new Color(0, 0, 102));
        cbParecerJuridico.setName("TIPO_JULGAMENTO"); // NOI18N
        cbParecerJuridico.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbParecerJuridicoActionPerformed(evt);
            }
        });

        jPanel22.setBackground(new Color(255, 255, 255));
        jPanel22.setBorder(BorderFactory.createTitledBorder(null, "Garantia", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel56.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel56.setText("Há exigência de garantia para participação na pré-qualificação?:");

        cbGarantia.setBackground(new Color(250, 250, 255));
        cbGarantia.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbGarantia.setForeground(new Color(0, 0, 102));
        cbGarantia.setName("TIPO_JULGAMENTO"); // NOI18N
        cbGarantia.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbGarantiaActionPerformed(evt);
            }
        });

        panelGarantia.setBackground(new Color(255, 255, 255));

        jLabel59.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel59.setText("Item do Edital de Pré-Qualificação:");

        txtGarantiaItem.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtGarantiaItem.setName("PRAZO_ENTREGA"); // NOI18N
        txtGarantiaItem.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel58.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel58.setText("Valor da garantia - R$:");

        txtGarantiaValor.setText("eddyNumericField1");
        txtGarantiaValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtGarantiaValor.setMaximumFractionDigits(4);
        txtGarantiaValor.setName("VL_ESTIMADO"); // NOI18N

        btnAdicionarGarantia.setBackground(new Color(204, 204, 204));
        btnAdicionarGarantia.setFont(new Font("Dialog", 0, 11));
        btnAdicionarGarantia.setText("Adicionar");
        btnAdicionarGarantia.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarGarantiaActionPerformed(evt);
            }
        });

        jScrollPane2.setBackground(new Color(255, 255, 255));

        tblGarantia.setModel(new EddyTableModel());
        jScrollPane2.setViewportView(tblGarantia);

        lblRemoverGarantia.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverGarantia.setText("Remover");
        lblRemoverGarantia.setFont(new Font("Dialog", 0, 11));
        lblRemoverGarantia.setName(""); // NOI18N
        lblRemoverGarantia.setOpaque(false);
        lblRemoverGarantia.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverGarantiaMouseClicked(evt);
            }
        });

        GroupLayout panelGarantiaLayout = new GroupLayout(panelGarantia);
        panelGarantia.setLayout(panelGarantiaLayout);
        panelGarantiaLayout.setHorizontalGroup(
            panelGarantiaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelGarantiaLayout.createSequentialGroup()
                .add(panelGarantiaLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelGarantiaLayout.createSequentialGroup()
                        .add(jLabel59)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtGarantiaItem, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE))
                    .add(panelGarantiaLayout.createSequentialGroup()
                        .add(jLabel58)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtGarantiaValor, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnAdicionarGarantia))
                    .add(panelGarantiaLayout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(panelGarantiaLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(lblRemoverGarantia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 587, GroupLayout.PREFERRED_SIZE))))
                .add(0, 42, Short.MAX_VALUE))
        );
        panelGarantiaLayout.setVerticalGroup(
            panelGarantiaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelGarantiaLayout.createSequentialGroup()
                .add(panelGarantiaLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel59)
                    .add(txtGarantiaItem, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelGarantiaLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel58)
                    .add(txtGarantiaValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarGarantia))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblRemoverGarantia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(39, 39, 39))
        );

        GroupLayout jPanel22Layout = new GroupLayout(jPanel22);
        jPanel22.setLayout(jPanel22Layout);
        jPanel22Layout.setHorizontalGroup(
            jPanel22Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel22Layout.createSequentialGroup()
                .add(jPanel22Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel22Layout.createSequentialGroup()
                        .add(jLabel56)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbGarantia, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                    .add(panelGarantia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE))
        );
        jPanel22Layout.setVerticalGroup(
            jPanel22Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel22Layout.createSequentialGroup()
                .add(jPanel22Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel56)
                    .add(cbGarantia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelGarantia, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel21Layout = new GroupLayout(jPanel21);
        jPanel21.setLayout(jPanel21Layout);
        jPanel21Layout.setHorizontalGroup(
            jPanel21Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel21Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel21Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel21Layout.createSequentialGroup()
                        .add(jLabel54)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbParecerJuridico, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel21Layout.setVerticalGroup(
            jPanel21Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel21Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel21Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel54)
                    .add(cbParecerJuridico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(43, 43, 43)
                .add(jPanel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(163, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Parecer Jurídico / Garantia", jPanel21);

        jPanel23.setBackground(new Color(255, 255, 255));

        jLabel57.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel57.setText("Há exigência de índices econômicos mínimos na pré-qualificação?:");

        cbIndiceMinimo.setBackground(new Color(250, 250, 255));
        cbIndiceMinimo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbIndiceMinimo.setForeground(new Color(0, 0, 102));
        cbIndiceMinimo.setName("TIPO_JULGAMENTO"); // NOI18N
        cbIndiceMinimo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbIndiceMinimoActionPerformed(evt);
            }
        });

        panelIndices.setBackground(new Color(255, 255, 255));

        jPanel58.setBackground(new Color(255, 255, 255));
        jPanel58.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        btnInserirIndice.setBackground(new Color(204, 204, 204));
        btnInserirIndice.setFont(new Font("Dialog", 0, 11));
        btnInserirIndice.setText("Adicionar");
        btnInserirIndice.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnInserirIndiceActionPerformed(evt);
            }
        });

        jLabel61.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel61.setText("Item do Edital de Pré-Qualificação:");

        txtIndiceItem.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtIndiceItem.setName("PRAZO_ENTREGA"); // NOI18N
        txtIndiceItem.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel64.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel64.setText("Índice:");

        cbIndice.setBackground(new Color(250, 250, 255));
        cbIndice.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbIndice.setForeground(new Color(0, 0, 102));
        cbIndice.setName("TIPO_JULGAMENTO"); // NOI18N
        cbIndice.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbIndiceActionPerformed(evt);
            }
        });

        jLabel66.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel66.setText("Valor:");

        txtIndiceValor.setText("eddyNumericField1");
        txtIndiceValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtIndiceValor.setMaximumFractionDigits(4);
        txtIndiceValor.setName("VL_ESTIMADO"); // NOI18N

        jScrollPane3.setBackground(new Color(255, 255, 255));

        tblIndice.setModel(new EddyTableModel());
        jScrollPane3.setViewportView(tblIndice);

        lblRemoverIndice.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverIndice.setText("Remover");
        lblRemoverIndice.setFont(new Font("Dialog", 0, 11));
        lblRemoverIndice.setName(""); // NOI18N
        lblRemoverIndice.setOpaque(false);
        lblRemoverIndice.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverIndiceMouseClicked(evt);
            }
        });

        txtDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDescricao.setName("PRAZO_ENTREGA"); // NOI18N
        txtDescricao.setPreferredSize(new java.awt.Dimension(128, 21));

        lbDescricao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        lbDescricao.setText("Descrição");

        GroupLayout jPanel58Layout = new GroupLayout(jPanel58);
        jPanel58.setLayout(jPanel58Layout);
        jPanel58Layout.setHorizontalGroup(
            jPanel58Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel58Layout.createSequentialGroup()
                .add(4, 4, 4)
                .add(jPanel58Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel58Layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(lblRemoverIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 587, GroupLayout.PREFERRED_SIZE))
                    .add(btnInserirIndice, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel58Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(jPanel58Layout.createSequentialGroup()
                            .add(lbDescricao)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtDescricao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, jPanel58Layout.createSequentialGroup()
                            .add(jPanel58Layout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(jPanel58Layout.createSequentialGroup()
                                    .add(jLabel61)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtIndiceItem, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
                                .add(jPanel58Layout.createSequentialGroup()
                                    .add(jLabel64)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(cbIndice, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(17, 17, 17)
                            .add(jLabel66)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtIndiceValor, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel58Layout.setVerticalGroup(
            jPanel58Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel58Layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jPanel58Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel61)
                    .add(txtIndiceItem, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel58Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel58Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel66)
                        .add(txtIndiceValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel58Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel64)
                        .add(cbIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel58Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbDescricao)
                    .add(txtDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnInserirIndice)
                .add(10, 10, 10)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblRemoverIndice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout panelIndicesLayout = new GroupLayout(panelIndices);
        panelIndices.setLayout(panelIndicesLayout);
        panelIndicesLayout.setHorizontalGroup(
            panelIndicesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel58, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        panelIndicesLayout.setVerticalGroup(
            panelIndicesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelIndicesLayout.createSequentialGroup()
                .add(jPanel58, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 105, Short.MAX_VALUE))
        );

        GroupLayout jPanel23Layout = new GroupLayout(jPanel23);
        jPanel23.setLayout(jPanel23Layout);
        jPanel23Layout.setHorizontalGroup(
            jPanel23Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel23Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel23Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel23Layout.createSequentialGroup()
                        .add(jLabel57)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbIndiceMinimo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(panelIndices, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel23Layout.setVerticalGroup(
            jPanel23Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel23Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel23Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel57)
                    .add(cbIndiceMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelIndices, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(121, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Índices Econômicos", jPanel23);

        jPanel24.setBackground(new Color(255, 255, 255));

        jLabel65.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel65.setText("Critérios de julgamento/pontuação  na pré-qualificação:");

        txtCriterio.setColumns(20);
        txtCriterio.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCriterio.setRows(5);
        txtCriterio.setName("JUSTIFICATIVA"); // NOI18N
        jScrollPane15.setViewportView(txtCriterio);

        GroupLayout jPanel24Layout = new GroupLayout(jPanel24);
        jPanel24.setLayout(jPanel24Layout);
        jPanel24Layout.setHorizontalGroup(
            jPanel24Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel24Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel24Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel65)
                    .add(jScrollPane15, GroupLayout.PREFERRED_SIZE, 506, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel24Layout.setVerticalGroup(
            jPanel24Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel24Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel65)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(386, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Critério de Julgamento", jPanel24);

        jPanel25.setBackground(new Color(255, 255, 255));

        jLabel68.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel68.setText("Há no procedimento ata de recebimento da documentação de pré-qualificação?:");

        cbAtaRecebimento.setBackground(new Color(250, 250, 255));
        cbAtaRecebimento.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbAtaRecebimento.setForeground(new Color(0, 0, 102));
        cbAtaRecebimento.setName("TIPO_JULGAMENTO"); // NOI18N
        cbAtaRecebimento.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbAtaRecebimentoActionPerformed(evt);
            }
        });

        panelRecebimento.setBackground(new Color(255, 255, 255));

        txtAtaRecebimentoData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtAtaRecebimentoData.setMask("##/##/####");
        txtAtaRecebimentoData.setName("DT_ABERTURA"); // NOI18N

        jLabel69.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel69.setText("Data da ata de recebimento da documentação de pré-qualificação?:");

        GroupLayout panelRecebimentoLayout = new GroupLayout(panelRecebimento);
        panelRecebimento.setLayout(panelRecebimentoLayout);
        panelRecebimentoLayout.setHorizontalGroup(
            panelRecebimentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelRecebimentoLayout.createSequentialGroup()
                .add(jLabel69)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAtaRecebimentoData, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                .add(0, 20, Short.MAX_VALUE))
        );
        panelRecebimentoLayout.setVerticalGroup(
            panelRecebimentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelRecebimentoLayout.createSequentialGroup()
                .add(panelRecebimentoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel69)
                    .add(txtAtaRecebimentoData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 46, Short.MAX_VALUE))
        );

        GroupLayout jPanel25Layout = new GroupLayout(jPanel25);
        jPanel25.setLayout(jPanel25Layout);
        jPanel25Layout.setHorizontalGroup(
            jPanel25Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel25Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel25Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelRecebimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel25Layout.createSequentialGroup()
                        .add(jLabel68)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbAtaRecebimento, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel25Layout.setVerticalGroup(
            jPanel25Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel25Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel25Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel68)
                    .add(cbAtaRecebimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelRecebimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(382, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Ata de recebimento da documentação", jPanel25);

        jPanel26.setBackground(new Color(255, 255, 255));

        jLabel71.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel71.setText("Há no procedimento relatório da qualificação técnica?:");

        cbRelatorio.setBackground(new Color(250, 250, 255));
        cbRelatorio.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRelatorio.setForeground(new Color(0, 0, 102));
        cbRelatorio.setName("TIPO_JULGAMENTO"); // NOI18N
        cbRelatorio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbRelatorioActionPerformed(evt);
            }
        });

        panelQualificacao.setBackground(new Color(255, 255, 255));

        jLabel73.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel73.setText("Existe exigencia de atestado de desempenho anterior?:");

        cbRelatorioAtestado.setBackground(new Color(250, 250, 255));
        cbRelatorioAtestado.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRelatorioAtestado.setForeground(new Color(0, 0, 102));
        cbRelatorioAtestado.setName("TIPO_JULGAMENTO"); // NOI18N
        cbRelatorioAtestado.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbRelatorioAtestadoActionPerformed(evt);
            }
        });

        GroupLayout panelQualificacaoLayout = new GroupLayout(panelQualificacao);
        panelQualificacao.setLayout(panelQualificacaoLayout);
        panelQualificacaoLayout.setHorizontalGroup(
            panelQualificacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelQualificacaoLayout.createSequentialGroup()
                .add(jLabel73)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbRelatorioAtestado, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(241, Short.MAX_VALUE))
        );
        panelQualificacaoLayout.setVerticalGroup(
            panelQualificacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelQualificacaoLayout.createSequentialGroup()
                .addContainerGap(27, Short.MAX_VALUE)
                .add(panelQualificacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel73)
                    .add(cbRelatorioAtestado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(65, 65, 65))
        );

        GroupLayout jPanel26Layout = new GroupLayout(jPanel26);
        jPanel26.setLayout(jPanel26Layout);
        jPanel26Layout.setHorizontalGroup(
            jPanel26Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel26Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel26Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel26Layout.createSequentialGroup()
                        .add(jLabel71)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbRelatorio, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                    .add(panelQualificacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel26Layout.setVerticalGroup(
            jPanel26Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel26Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel26Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel71)
                    .add(cbRelatorio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(panelQualificacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(331, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Relatório de qualificação técnica", jPanel26);

        jPanel27.setBackground(new Color(255, 255, 255));

        jPanel28.setBackground(new Color(255, 255, 255));
        jPanel28.setBorder(BorderFactory.createTitledBorder(null, "Participantes NÃO Qualificados", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel75.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel75.setText("Existem Participantes NÃO qualificados?:");

        cbNParticipante.setBackground(new Color(250, 250, 255));
        cbNParticipante.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbNParticipante.setForeground(new Color(0, 0, 102));
        cbNParticipante.setName("TIPO_JULGAMENTO"); // NOI18N
        cbNParticipante.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbNParticipanteActionPerformed(evt);
            }
        });

        panelNParticipante.setBackground(new Color(255, 255, 255));

        jLabel76.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel76.setText("Tipo de documento:");

        cbParticipanteTipoN.setBackground(new Color(250, 250, 255));
        cbParticipanteTipoN.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbParticipanteTipoN.setForeground(new Color(0, 0, 102));
        cbParticipanteTipoN.setName("TIPO_JULGAMENTO"); // NOI18N

        jLabel77.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel77.setText("Número do documento do participante NÃO qualificado:");

        txtParticipanteDocN.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtParticipanteDocN.setName("PRAZO_ENTREGA"); // NOI18N
        txtParticipanteDocN.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel78.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel78.setText("Nome NÃO qualificado:");

        txtParticipanteNomeN.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtParticipanteNomeN.setName("PRAZO_ENTREGA"); // NOI18N
        txtParticipanteNomeN.setPreferredSize(new java.awt.Dimension(128, 21));

        btnNaoPart.setBackground(new Color(204, 204, 204));
        btnNaoPart.setFont(new Font("Dialog", 0, 11));
        btnNaoPart.setText("Adicionar");
        btnNaoPart.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnNaoPartActionPerformed(evt);
            }
        });

        jScrollPane5.setBackground(new Color(255, 255, 255));

        tblNaoParticipante.setModel(new EddyTableModel());
        jScrollPane5.setViewportView(tblNaoParticipante);

        lblRemoverNaoPart.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverNaoPart.setText("Remover");
        lblRemoverNaoPart.setFont(new Font("Dialog", 0, 11));
        lblRemoverNaoPart.setName(""); // NOI18N
        lblRemoverNaoPart.setOpaque(false);
        lblRemoverNaoPart.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverNaoPartMouseClicked(evt);
            }
        });

        GroupLayout panelNParticipanteLayout = new GroupLayout(panelNParticipante);
        panelNParticipante.setLayout(panelNParticipanteLayout);
        panelNParticipanteLayout.setHorizontalGroup(
            panelNParticipanteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelNParticipanteLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelNParticipanteLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblRemoverNaoPart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(panelNParticipanteLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(jScrollPane5)
                        .add(panelNParticipanteLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(panelNParticipanteLayout.createSequentialGroup()
                                .add(jLabel76)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cbParticipanteTipoN, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel77)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtParticipanteDocN, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE))
                            .add(panelNParticipanteLayout.createSequentialGroup()
                                .add(jLabel78)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtParticipanteNomeN, GroupLayout.PREFERRED_SIZE, 554, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnNaoPart)))))
                .addContainerGap(240, Short.MAX_VALUE))
        );
        panelNParticipanteLayout.setVerticalGroup(
            panelNParticipanteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelNParticipanteLayout.createSequentialGroup()
                .add(panelNParticipanteLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel76)
                    .add(cbParticipanteTipoN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel77)
                    .add(txtParticipanteDocN, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelNParticipanteLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel78)
                    .add(txtParticipanteNomeN, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnNaoPart))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemoverNaoPart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 28, Short.MAX_VALUE))
        );

        GroupLayout jPanel28Layout = new GroupLayout(jPanel28);
        jPanel28.setLayout(jPanel28Layout);
        jPanel28Layout.setHorizontalGroup(
            jPanel28Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel28Layout.createSequentialGroup()
                .add(panelNParticipante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
            .add(jPanel28Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel75)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbNParticipante, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel28Layout.setVerticalGroup(
            jPanel28Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel28Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel28Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel75)
                    .add(cbNParticipante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelNParticipante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(73, 73, 73))
        );

        jPanel29.setBackground(new Color(255, 255, 255));
        jPanel29.setBorder(BorderFactory.createTitledBorder(null, "Participantes Qualificados", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel80.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel80.setText("Existem Participantes qualificados?:");

        cbParticipante.setBackground(new Color(250, 250, 255));
        cbParticipante.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbParticipante.setForeground(new Color(0, 0, 102));
        cbParticipante.setName("TIPO_JULGAMENTO"); // NOI18N
        cbParticipante.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbParticipanteActionPerformed(evt);
            }
        });

        panelParticipante.setBackground(new Color(255, 255, 255));

        jLabel81.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel81.setText("Tipo de documento:");

        cbParticipanteTipo.setBackground(new Color(250, 250, 255));
        cbParticipanteTipo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbParticipanteTipo.setForeground(new Color(0, 0, 102));
        cbParticipanteTipo.setName("TIPO_JULGAMENTO"); // NOI18N

        jLabel82.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel82.setText("Número do documento do participante qualificado:");

        txtParticipanteDoc.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtParticipanteDoc.setName("PRAZO_ENTREGA"); // NOI18N
        txtParticipanteDoc.setPreferredSize(new java.awt.Dimension(128, 21));

        txtParticipanteNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtParticipanteNome.setName("PRAZO_ENTREGA"); // NOI18N
        txtParticipanteNome.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel83.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel83.setText("Nome:");

        btnAdicionarPart.setBackground(new Color(204, 204, 204));
        btnAdicionarPart.setFont(new Font("Dialog", 0, 11));
        btnAdicionarPart.setText("Adicionar");
        btnAdicionarPart.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarPartActionPerformed(evt);
            }
        });

        jScrollPane4.setBackground(new Color(255, 255, 255));

        tblParticipante.setModel(new EddyTableModel());
        jScrollPane4.setViewportView(tblParticipante);

        lblRemoverPart.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverPart.setText("Remover");
        lblRemoverPart.setFont(new Font("Dialog", 0, 11));
        lblRemoverPart.setName(""); // NOI18N
        lblRemoverPart.setOpaque(false);
        lblRemoverPart.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverPartMouseClicked(evt);
            }
        });

        GroupLayout panelParticipanteLayout = new GroupLayout(panelParticipante);
        panelParticipante.setLayout(panelParticipanteLayout);
        panelParticipanteLayout.setHorizontalGroup(
            panelParticipanteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelParticipanteLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelParticipanteLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(jScrollPane4)
                    .add(GroupLayout.LEADING, panelParticipanteLayout.createParallelGroup(GroupLayout.TRAILING)
                        .add(lblRemoverPart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panelParticipanteLayout.createSequentialGroup()
                            .add(jLabel81)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(cbParticipanteTipo, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                            .add(14, 14, 14)
                            .add(jLabel82)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtParticipanteDoc, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                        .add(panelParticipanteLayout.createSequentialGroup()
                            .add(jLabel83)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtParticipanteNome, GroupLayout.PREFERRED_SIZE, 584, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(btnAdicionarPart))))
                .addContainerGap(16, Short.MAX_VALUE))
        );
        panelParticipanteLayout.setVerticalGroup(
            panelParticipanteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelParticipanteLayout.createSequentialGroup()
                .add(panelParticipanteLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel81)
                    .add(cbParticipanteTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel82)
                    .add(txtParticipanteDoc, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelParticipanteLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel83)
                    .add(txtParticipanteNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarPart))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(lblRemoverPart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(29, Short.MAX_VALUE))
        );

        GroupLayout jPanel29Layout = new GroupLayout(jPanel29);
        jPanel29.setLayout(jPanel29Layout);
        jPanel29Layout.setHorizontalGroup(
            jPanel29Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel29Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel80)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbParticipante, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(jPanel29Layout.createSequentialGroup()
                .add(panelParticipante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
        jPanel29Layout.setVerticalGroup(
            jPanel29Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel29Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel29Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel80)
                    .add(cbParticipante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelParticipante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel27Layout = new GroupLayout(jPanel27);
        jPanel27.setLayout(jPanel27Layout);
        jPanel27Layout.setHorizontalGroup(
            jPanel27Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel27Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel27Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel28, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel29, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel27Layout.setVerticalGroup(
            jPanel27Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel27Layout.createSequentialGroup()
                .add(19, 19, 19)
                .add(jPanel29, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jPanel28, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Participantes", jPanel27);

        jPanel30.setBackground(new Color(255, 255, 255));

        jLabel85.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel85.setText("Há no procedimento ata de julgamento da pré-qualificação:");

        cbJulgamento.setBackground(new Color(250, 250, 255));
        cbJulgamento.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbJulgamento.setForeground(new Color(0, 0, 102));
        cbJulgamento.setName("TIPO_JULGAMENTO"); // NOI18N
        cbJulgamento.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbJulgamentoActionPerformed(evt);
            }
        });

        panelJulgamento.setBackground(new Color(255, 255, 255));

        jLabel87.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel87.setText("Houve publicação do julgamento da pré-qualificação em veículos de comunicação?:");

        cbJulgamentoPublicacao.setBackground(new Color(250, 250, 255));
        cbJulgamentoPublicacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbJulgamentoPublicacao.setForeground(new Color(0, 0, 102));
        cbJulgamentoPublicacao.setName("TIPO_JULGAMENTO"); // NOI18N
        cbJulgamentoPublicacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbJulgamentoPublicacaoActionPerformed(evt);
            }
        });

        panelVeiculoCom.setBackground(new Color(255, 255, 255));
        panelVeiculoCom.setBorder(BorderFactory.createTitledBorder(null, "Veículos de Comunicação", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        btnAdicionarJulgamento.setBackground(new Color(204, 204, 204));
        btnAdicionarJulgamento.setFont(new Font("Dialog", 0, 11));
        btnAdicionarJulgamento.setText("Adicionar");
        btnAdicionarJulgamento.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarJulgamentoActionPerformed(evt);
            }
        });

        jLabel88.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel88.setText("Veículo:");

        cbJulgamentoVeiculo.setBackground(new Color(250, 250, 255));
        cbJulgamentoVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbJulgamentoVeiculo.setForeground(new Color(0, 0, 102));
        cbJulgamentoVeiculo.setName("TIPO_JULGAMENTO"); // NOI18N

        jLabel89.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel89.setText("Data publicação:");

        txtJulgamentoData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtJulgamentoData.setMask("##/##/####");
        txtJulgamentoData.setName("DT_ABERTURA"); // NOI18N

        jLabel91.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel91.setText("Descrição:");

        txtJulgamentoDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtJulgamentoDescricao.setName("PRAZO_ENTREGA"); // NOI18N
        txtJulgamentoDescricao.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel92.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel92.setText("Veículo de divulgação dos atos oficiais:");

        cbJulgamentoAtos.setBackground(new Color(250, 250, 255));
        cbJulgamentoAtos.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbJulgamentoAtos.setForeground(new Color(0, 0, 102));
        cbJulgamentoAtos.setName("TIPO_JULGAMENTO"); // NOI18N

        jScrollPane6.setBackground(new Color(255, 255, 255));

        tblJulgamento.setModel(new EddyTableModel());
        jScrollPane6.setViewportView(tblJulgamento);

        lblRemoverJulgamento.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverJulgamento.setText("Remover");
        lblRemoverJulgamento.setFont(new Font("Dialog", 0, 11));
        lblRemoverJulgamento.setName(""); // NOI18N
        lblRemoverJulgamento.setOpaque(false);
        lblRemoverJulgamento.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverJulgamentoMouseClicked(evt);
            }
        });

        GroupLayout panelVeiculoComLayout = new GroupLayout(panelVeiculoCom);
        panelVeiculoCom.setLayout(panelVeiculoComLayout);
        panelVeiculoComLayout.setHorizontalGroup(
            panelVeiculoComLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelVeiculoComLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelVeiculoComLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jScrollPane6)
                    .add(panelVeiculoComLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(lblRemoverJulgamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.LEADING, panelVeiculoComLayout.createSequentialGroup()
                        .add(jLabel92)
                        .add(6, 6, 6)
                        .add(cbJulgamentoAtos, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnAdicionarJulgamento, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                        .add(42, 42, 42))
                    .add(GroupLayout.LEADING, panelVeiculoComLayout.createSequentialGroup()
                        .add(panelVeiculoComLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, panelVeiculoComLayout.createSequentialGroup()
                                .add(jLabel91)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtJulgamentoDescricao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(GroupLayout.LEADING, panelVeiculoComLayout.createSequentialGroup()
                                .add(jLabel88)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cbJulgamentoVeiculo, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel89)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtJulgamentoData, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .add(1362, 1362, 1362))
        );
        panelVeiculoComLayout.setVerticalGroup(
            panelVeiculoComLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelVeiculoComLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelVeiculoComLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel88)
                    .add(cbJulgamentoVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel89)
                    .add(txtJulgamentoData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelVeiculoComLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel91)
                    .add(txtJulgamentoDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelVeiculoComLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel92)
                    .add(cbJulgamentoAtos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarJulgamento))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane6, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemoverJulgamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(59, Short.MAX_VALUE))
        );

        GroupLayout panelJulgamentoLayout = new GroupLayout(panelJulgamento);
        panelJulgamento.setLayout(panelJulgamentoLayout);
        panelJulgamentoLayout.setHorizontalGroup(
            panelJulgamentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculoCom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(panelJulgamentoLayout.createSequentialGroup()
                .add(jLabel87)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbJulgamentoPublicacao, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
        panelJulgamentoLayout.setVerticalGroup(
            panelJulgamentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelJulgamentoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelJulgamentoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel87)
                    .add(cbJulgamentoPublicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(panelVeiculoCom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel30Layout = new GroupLayout(jPanel30);
        jPanel30.setLayout(jPanel30Layout);
        jPanel30Layout.setHorizontalGroup(
            jPanel30Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel30Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel30Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel30Layout.createSequentialGroup()
                        .add(jLabel85)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbJulgamento, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(panelJulgamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel30Layout.setVerticalGroup(
            jPanel30Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel30Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel30Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel85)
                    .add(cbJulgamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelJulgamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(119, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Julgamento", jPanel30);

        jPanel32.setBackground(new Color(255, 255, 255));

        jLabel93.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel93.setText("Houve interposição de recurso na pré-qualificação?:");

        cbRecurso.setBackground(new Color(250, 250, 255));
        cbRecurso.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRecurso.setForeground(new Color(0, 0, 102));
        cbRecurso.setName("TIPO_JULGAMENTO"); // NOI18N
        cbRecurso.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbRecursoActionPerformed(evt);
            }
        });

        panelInterposicao.setBackground(new Color(255, 255, 255));
        panelInterposicao.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel94.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel94.setText("Tipo de documento:");

        cbRecursoTipo.setBackground(new Color(250, 250, 255));
        cbRecursoTipo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRecursoTipo.setForeground(new Color(0, 0, 102));
        cbRecursoTipo.setName("TIPO_JULGAMENTO"); // NOI18N

        txtRecursoNroDoc.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtRecursoNroDoc.setName("PRAZO_ENTREGA"); // NOI18N
        txtRecursoNroDoc.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel97.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel97.setText("Número do documento recorrente:");

        jLabel98.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel98.setText("Foi respeitado o prazo legal para interposição do recurso na pré-qualificação?:");

        cbRecursoPrazo.setBackground(new Color(250, 250, 255));
        cbRecursoPrazo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRecursoPrazo.setForeground(new Color(0, 0, 102));
        cbRecursoPrazo.setName("TIPO_JULGAMENTO"); // NOI18N

        cbRecursoResultado.setBackground(new Color(250, 250, 255));
        cbRecursoResultado.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRecursoResultado.setForeground(new Color(0, 0, 102));
        cbRecursoResultado.setName("TIPO_JULGAMENTO"); // NOI18N

        jLabel99.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel99.setText("Resultado do recurso na pré-qualificação:");

        txtRecursoData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtRecursoData.setMask("##/##/####");
        txtRecursoData.setName("DT_ABERTURA"); // NOI18N

        jLabel96.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel96.setText("Data da impetração do recurso:");

        btnAdicionarRecurso.setBackground(new Color(204, 204, 204));
        btnAdicionarRecurso.setFont(new Font("Dialog", 0, 11));
        btnAdicionarRecurso.setText("Adicionar");
        btnAdicionarRecurso.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarRecursoActionPerformed(evt);
            }
        });

        jScrollPane7.setBackground(new Color(255, 255, 255));

        tblRecurso.setModel(new EddyTableModel());
        jScrollPane7.setViewportView(tblRecurso);

        lblRemoverRecurso.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverRecurso.setText("Remover");
        lblRemoverRecurso.setFont(new Font("Dialog", 0, 11));
        lblRemoverRecurso.setName(""); // NOI18N
        lblRemoverRecurso.setOpaque(false);
        lblRemoverRecurso.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverRecursoMouseClicked(evt);
            }
        });

        GroupLayout panelInterposicaoLayout = new GroupLayout(panelInterposicao);
        panelInterposicao.setLayout(panelInterposicaoLayout);
        panelInterposicaoLayout.setHorizontalGroup(
            panelInterposicaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelInterposicaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelInterposicaoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblRemoverRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(panelInterposicaoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, jScrollPane7)
                        .add(panelInterposicaoLayout.createSequentialGroup()
                            .add(jLabel94)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(cbRecursoTipo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabel97)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtRecursoNroDoc, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE))
                        .add(GroupLayout.LEADING, panelInterposicaoLayout.createSequentialGroup()
                            .add(jLabel96)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtRecursoData, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabel98)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(cbRecursoPrazo, 0, 89, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, panelInterposicaoLayout.createSequentialGroup()
                            .add(jLabel99)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(cbRecursoResultado, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(btnAdicionarRecurso))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelInterposicaoLayout.setVerticalGroup(
            panelInterposicaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelInterposicaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelInterposicaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel94)
                    .add(cbRecursoTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel97)
                    .add(txtRecursoNroDoc, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelInterposicaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel96)
                    .add(txtRecursoData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel98)
                    .add(cbRecursoPrazo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelInterposicaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel99)
                    .add(cbRecursoResultado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarRecurso))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane7, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemoverRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 67, Short.MAX_VALUE))
        );

        GroupLayout jPanel32Layout = new GroupLayout(jPanel32);
        jPanel32.setLayout(jPanel32Layout);
        jPanel32Layout.setHorizontalGroup(
            jPanel32Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel32Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel32Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel32Layout.createSequentialGroup()
                        .add(jLabel93)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbRecurso, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(panelInterposicao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel32Layout.setVerticalGroup(
            jPanel32Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel32Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel32Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel93)
                    .add(cbRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(panelInterposicao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(186, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Recursos", jPanel32);

        jPanel33.setBackground(new Color(255, 255, 255));

        jLabel101.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel101.setText("Há no procedimento comprovação da publicação da homologação da pré-qualificação?:");

        cbHomologacao.setBackground(new Color(250, 250, 255));
        cbHomologacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbHomologacao.setForeground(new Color(0, 0, 102));
        cbHomologacao.setName("TIPO_JULGAMENTO"); // NOI18N
        cbHomologacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbHomologacaoActionPerformed(evt);
            }
        });

        panelHomologacao.setBackground(new Color(255, 255, 255));
        panelHomologacao.setBorder(BorderFactory.createTitledBorder(null, "Homologação", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        btnAdicionarHomologacao.setBackground(new Color(204, 204, 204));
        btnAdicionarHomologacao.setFont(new Font("Dialog", 0, 11));
        btnAdicionarHomologacao.setText("Adicionar");
        btnAdicionarHomologacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarHomologacaoActionPerformed(evt);
            }
        });

        jLabel109.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel109.setText("Data Homologação:");

        txtHomologacaoData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtHomologacaoData.setMask("##/##/####");
        txtHomologacaoData.setName("DT_ABERTURA"); // NOI18N

        jScrollPane9.setBackground(new Color(255, 255, 255));

        tblHomologacao.setModel(new EddyTableModel());
        jScrollPane9.setViewportView(tblHomologacao);

        lblRemoverHomologacao.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverHomologacao.setText("Remover");
        lblRemoverHomologacao.setFont(new Font("Dialog", 0, 11));
        lblRemoverHomologacao.setName(""); // NOI18N
        lblRemoverHomologacao.setOpaque(false);
        lblRemoverHomologacao.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverHomologacaoMouseClicked(evt);
            }
        });

        GroupLayout panelHomologacaoLayout = new GroupLayout(panelHomologacao);
        panelHomologacao.setLayout(panelHomologacaoLayout);
        panelHomologacaoLayout.setHorizontalGroup(
            panelHomologacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelHomologacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelHomologacaoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblRemoverHomologacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(panelHomologacaoLayout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(panelHomologacaoLayout.createSequentialGroup()
                            .add(jLabel109)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtHomologacaoData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(btnAdicionarHomologacao))
                        .add(jScrollPane9, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelHomologacaoLayout.setVerticalGroup(
            panelHomologacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelHomologacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelHomologacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel109)
                    .add(txtHomologacaoData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarHomologacao))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane9, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemoverHomologacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panelHomologacaoLayout.linkSize(new Component[] {btnAdicionarHomologacao, txtHomologacaoData}, GroupLayout.VERTICAL);

        panelPublicacao.setBackground(new Color(255, 255, 255));
        panelPublicacao.setBorder(BorderFactory.createTitledBorder(null, "Publicação", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        btnAdicionarPublicacao.setBackground(new Color(204, 204, 204));
        btnAdicionarPublicacao.setFont(new Font("Dialog", 0, 11));
        btnAdicionarPublicacao.setText("Adicionar");
        btnAdicionarPublicacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarPublicacaoActionPerformed(evt);
            }
        });

        jScrollPane8.setBackground(new Color(255, 255, 255));

        tblPublicacao.setModel(new EddyTableModel());
        jScrollPane8.setViewportView(tblPublicacao);

        lblRemoverPublicacao.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverPublicacao.setText("Remover");
        lblRemoverPublicacao.setFont(new Font("Dialog", 0, 11));
        lblRemoverPublicacao.setName(""); // NOI18N
        lblRemoverPublicacao.setOpaque(false);
        lblRemoverPublicacao.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverPublicacaoMouseClicked(evt);
            }
        });

        cbHomologacaoVeiculo.setBackground(new Color(250, 250, 255));
        cbHomologacaoVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbHomologacaoVeiculo.setForeground(new Color(0, 0, 102));
        cbHomologacaoVeiculo.setName("TIPO_JULGAMENTO"); // NOI18N

        txtHomologacaoVeiculoData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtHomologacaoVeiculoData.setMask("##/##/####");
        txtHomologacaoVeiculoData.setName("DT_ABERTURA"); // NOI18N

        txtHomologacaoVeiculoDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtHomologacaoVeiculoDescricao.setName("PRAZO_ENTREGA"); // NOI18N
        txtHomologacaoVeiculoDescricao.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel55.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel55.setText("Descrição:");

        jLabel50.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel50.setText("Veículo:");

        jLabel60.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel60.setText("Data publicação:");

        jLabel62.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel62.setText("Veículo de divulgação dos atos oficiais:");

        cbHomologacaoVeiculoDivulgacao.setBackground(new Color(250, 250, 255));
        cbHomologacaoVeiculoDivulgacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbHomologacaoVeiculoDivulgacao.setForeground(new Color(0, 0, 102));
        cbHomologacaoVeiculoDivulgacao.setName("TIPO_JULGAMENTO"); // NOI18N

        GroupLayout panelPublicacaoLayout = new GroupLayout(panelPublicacao);
        panelPublicacao.setLayout(panelPublicacaoLayout);
        panelPublicacaoLayout.setHorizontalGroup(
            panelPublicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelPublicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelPublicacaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelPublicacaoLayout.createSequentialGroup()
                        .add(jLabel50)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbHomologacaoVeiculo, GroupLayout.PREFERRED_SIZE, 238, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel60)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtHomologacaoVeiculoData, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                    .add(panelPublicacaoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, jScrollPane8)
                        .add(GroupLayout.LEADING, panelPublicacaoLayout.createSequentialGroup()
                            .add(459, 459, 459)
                            .add(lblRemoverPublicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(panelPublicacaoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, panelPublicacaoLayout.createSequentialGroup()
                            .add(jLabel62)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(cbHomologacaoVeiculoDivulgacao, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(btnAdicionarPublicacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, panelPublicacaoLayout.createSequentialGroup()
                            .add(jLabel55)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtHomologacaoVeiculoDescricao, GroupLayout.PREFERRED_SIZE, 449, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(1441, Short.MAX_VALUE))
        );

        panelPublicacaoLayout.linkSize(new Component[] {jLabel50, jLabel55}, GroupLayout.HORIZONTAL);

        panelPublicacaoLayout.setVerticalGroup(
            panelPublicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelPublicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelPublicacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel50)
                    .add(cbHomologacaoVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel60)
                    .add(txtHomologacaoVeiculoData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelPublicacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtHomologacaoVeiculoDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel55))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelPublicacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel62)
                    .add(cbHomologacaoVeiculoDivulgacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAdicionarPublicacao))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemoverPublicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panelPublicacaoLayout.linkSize(new Component[] {btnAdicionarPublicacao, cbHomologacaoVeiculo, cbHomologacaoVeiculoDivulgacao, txtHomologacaoVeiculoData, txtHomologacaoVeiculoDescricao}, GroupLayout.VERTICAL);

        GroupLayout jPanel33Layout = new GroupLayout(jPanel33);
        jPanel33.setLayout(jPanel33Layout);
        jPanel33Layout.setHorizontalGroup(
            jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel33Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel33Layout.createSequentialGroup()
                        .add(jLabel101)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbHomologacao, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, panelHomologacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(panelPublicacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel33Layout.setVerticalGroup(
            jPanel33Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel33Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel33Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel101)
                    .add(cbHomologacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelPublicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelHomologacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(57, Short.MAX_VALUE))
        );

        tabPanelPreQuali.addTab("Homologação", jPanel33);

        tabPreQualificacao.add(tabPanelPreQuali, BorderLayout.CENTER);

        tabPanel.addTab("Pré Qualificação", tabPreQualificacao);

        pnlCorpoGlobal.add(tabPanel, BorderLayout.CENTER);

        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }
}
