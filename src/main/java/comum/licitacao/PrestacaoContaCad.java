/*
 * Holds a Swing editing form for the accountability data of one procurement process, identified by
 * the four-part key in chaveValor, which the SQL here reads as process, modality, exercise and
 * organ. The form builds its own pre-qualification tab with ten sub-tabs, then appends one panel
 * per other topic, handing each the same EddyConnection with auto-commit switched off, so every
 * tab writes into one open transaction. Leaving a tab goes through setAba, which saves the tab
 * being left and keeps the user there if that save fails; Salvar & Fechar saves the current tab,
 * commits and closes, while fechar rolls back whatever is still pending. Pre-qualification data
 * follows one pattern: single header rows are updated or inserted by key, and detail grids live
 * only in memory until saving, when their rows are deleted and inserted again with keys taken from
 * MAX plus one.
 */
package comum.licitacao;
import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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
import javax.swing.SwingConstants;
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
    private JComboBox cbGarantia;
    private JComboBox cbHomologacao;
    private JComboBox cbHomologacaoVeiculo;
    private JComboBox cbHomologacaoVeiculoDivulgacao;
    /**
     * Economic index type chosen for a new grid row; preencherIndiceEconomico gives each option a
     * fixed code from 1 to 8, and only the option carrying "8" makes cbIndiceActionPerformed show
     * the extra description label and field.
     */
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
    /**
     * Answer to whether a pre-qualification phase took place. Its handler shows panelEdital and
     * enables sub-tabs 1 to 9 for "S" and hides or disables them for "N"; salvarPrequalificacao
     * saves only the edital data when the answer is "N" and refuses to save when nothing is
     * selected.
     */
    private JComboBox cbPreQualificacao;
    private JComboBox cbRecurso;
    private JComboBox cbRecursoPrazo;
    /**
     * Appeal result options filled by preencherResultadoRecurso; the chosen code, not the label,
     * is what goes into the appeal grid and then into LICITACAO_PROCESSO_RECURSO.RESULTADO.
     */
    private JComboBox cbRecursoResultado;
    private JComboBox cbRecursoTipo;
    private JComboBox cbRelatorio;
    private JComboBox cbRelatorioAtestado;
    /**
     * Vehicle choice for the edital publication grid. It is filled from
     * licitacao_veiculo_comunicacao together with cbJulgamentoVeiculo and cbHomologacaoVeiculo,
     * all three receiving the same Valor objects in id order.
     */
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
    /**
     * These Remover links are public fields. Each link's mouse listener removes the selected row
     * of its grid from the in-memory model only; the database follows at the next save, because
     * the grid savers delete all stored rows of the parent and insert the grid again.
     */
    public EddyLinkLabel lblRemoverGarantia;
    public EddyLinkLabel lblRemoverHomologacao;
    public EddyLinkLabel lblRemoverIndice;
    public EddyLinkLabel lblRemoverJulgamento;
    public EddyLinkLabel lblRemoverNaoPart;
    public EddyLinkLabel lblRemoverPart;
    public EddyLinkLabel lblRemoverPublicacao;
    public EddyLinkLabel lblRemoverRecurso;
    public EddyLinkLabel lblRemoverVeiculo;
    /**
     * Hidden until cbPreQualificacao is "S". It contains panelVeiculos, so hiding this panel also
     * hides the vehicle grid regardless of the answer in cbVeiculosComunicacao.
     */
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
        // Every component is created before any is configured, since the group layouts below refer
        // to children of several nested panels; some of the fields assigned here, such as
        // pnlBaixo, tabPanel and the grids, are declared further down the class.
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

        // The form uses a BorderLayout: the button bar is added to SOUTH and the tabbed body to
        // CENTER at the end of this method.
        setMinimumSize(new java.awt.Dimension(123, 15));
        setLayout(new BorderLayout());

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        // Salvar & Fechar saves only the tab whose code is recorded in index, then commits and
        // closes if that save succeeded; see salvarRegistro for the dispatch and the rollback on
        // exceptions.
        btnSalvarFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        // Cancelar closes without saving; because fechar rolls back the open transaction, this
        // also discards everything written while switching between tabs, not just the current
        // tab's edits.
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icons are loaded from the classpath under /img; a missing resource makes getResource
        // return null and the ImageIcon construction fail, which would abort building the form.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);

        // Bottom bar layout: the separator spans the full width, the two buttons sit at the left,
        // and the help link is pushed to the right by its own trailing group whose leading gap is
        // preferred at 1964 pixels and may grow.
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
        // Vertically the buttons share a baseline just under the separator, while the help link is
        // placed independently 15 pixels from the top in a parallel group, so both groups occupy
        // the same strip rather than stacking.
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
        // Each time the Pré Qualificação tab becomes visible, setAba(0) saves the tab that was
        // just left, or sends the user back to it when that save fails.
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

        // This combo styling (light background, bold dark-blue text) is repeated on every choice
        // box of the form; the items themselves are added later by preencherCombos, not here.
        cbPreQualificacao.setBackground(new Color(250, 250, 255));
        cbPreQualificacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbPreQualificacao.setForeground(new Color(0, 0, 102));
        cbPreQualificacao.setName("TIPO_JULGAMENTO"); // NOI18N
        // JComboBox fires an action event for selections made in code as well, so setSelectedItem
        // in preencherEdital and setSelectedIndex(-1) in preencherSimNao also run this handler and
        // update the panels.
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
        // Toggles panelVeiculos; the vehicle grid rows are still written by salvarVeiculos
        // whatever this answer is.
        cbVeiculosComunicacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbVeiculosComunicacaoActionPerformed(evt);
            }
        });

        jLabel46.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel46.setText("Número do Edital:");

        txtPreNro.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // txtPreNro and txtPreItem hold the edital number and item; salvarEdital requires both to
        // be non-empty only when the pre-qualification answer is "S".
        txtPreNro.setName("PRAZO_ENTREGA"); // NOI18N
        txtPreNro.setPreferredSize(new java.awt.Dimension(128, 21));

        txtPreItem.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPreItem.setName("PRAZO_ENTREGA"); // NOI18N
        txtPreItem.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel47.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel47.setText("Item do Edital:");

        // Bordered box with the vehicle entry fields and grid, nested inside panelEdital and shown
        // only when cbVeiculosComunicacao holds "S".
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
        // The mask restricts typing to a ##/##/#### digit pattern; the text goes into the grid
        // exactly as shown and is converted only by Util.parseSqlDate when the rows are saved.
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
        // Adicionar only appends a row to the in-memory vehicle grid through inserirVeiculo;
        // nothing reaches the database until the edital is saved.
        btnAdicionarVeiculo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnAdicionarVeiculoActionPerformed(evt);
            }
        });

        jScrollPane1.setBackground(new Color(255, 255, 255));

        // The grid models must be EddyTableModel instances, because iniciarTabelaVeiculo later
        // casts tblVeiculo.getModel() to that type before adding the columns; the other grids
        // below follow the same rule.
        tblVeiculo.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblVeiculo);

        lblRemoverVeiculo.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverVeiculo.setText("Remover");
        lblRemoverVeiculo.setFont(new Font("Dialog", 0, 11));
        lblRemoverVeiculo.setName(""); // NOI18N
        lblRemoverVeiculo.setOpaque(false);
        // Removal is triggered by a single mouse click on the link label, which acts as the button
        // for this grid.
        lblRemoverVeiculo.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverVeiculoMouseClicked(evt);
            }
        });

        // Three input rows (vehicle with date, description, official-acts answer with Adicionar)
        // sit above a grid 587 pixels wide and 63 high, with the Remover link aligned to the right
        // under it.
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

        // panelEdital stacks the item, the number, the publication question and then panelVeiculos
        // at its preferred height, with a stretchable gap absorbing any extra space below.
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

        // Edital sub-tab: the pre-qualification question on top and panelEdital below it, given a
        // preferred height of 296 pixels.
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

        // Sub-tab order fixes the indices used by cbPreQualificacaoActionPerformed: Edital is
        // index 0 and is never disabled there, and the nine tabs added after it are 1 to 9, so
        // reordering these addTab calls changes which tab each setEnabledAt affects.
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
        // Bordered Garantia box holding the guarantee question and panelGarantia, placed under the
        // legal-opinion question of the same sub-tab.
        jPanel22.setBorder(BorderFactory.createTitledBorder(null, "Garantia", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel56.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel56.setText("Há exigência de garantia para participação na pré-qualificação?:");

        cbGarantia.setBackground(new Color(250, 250, 255));
        cbGarantia.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbGarantia.setForeground(new Color(0, 0, 102));
        cbGarantia.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles panelGarantia; salvarParecerJuridico still rewrites the guarantee grid from
        // whatever rows it holds, whichever answer is chosen.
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
        // Up to four decimal digits are accepted; the text is stored in the grid as typed and
        // turned into a SQL number by Util.parseSqlFloat in salvarGarantias.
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

        // Item row, value row with Adicionar, then the 587-pixel grid with its Remover link on the
        // right, and a trailing gap of at least 42 pixels.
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

        // Sub-tab 1, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Parecer Jurídico / Garantia", jPanel21);

        jPanel23.setBackground(new Color(255, 255, 255));

        jLabel57.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel57.setText("Há exigência de índices econômicos mínimos na pré-qualificação?:");

        cbIndiceMinimo.setBackground(new Color(250, 250, 255));
        cbIndiceMinimo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbIndiceMinimo.setForeground(new Color(0, 0, 102));
        cbIndiceMinimo.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles panelIndices, which holds the whole index entry area including its grid.
        cbIndiceMinimo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbIndiceMinimoActionPerformed(evt);
            }
        });

        // panelIndices only wraps jPanel58, which carries the item, index, value and description
        // fields, the Adicionar button, the grid and the Remover link.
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
        // Shows or hides the description field depending on the chosen index, see
        // cbIndiceActionPerformed.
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

        // txtDescricao and lbDescricao are visible only while cbIndice holds the option with value
        // "8"; inserirIndice copies the field's text into the row in any case, so leftover text is
        // stored with other indices too.
        txtDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDescricao.setName("PRAZO_ENTREGA"); // NOI18N
        txtDescricao.setPreferredSize(new java.awt.Dimension(128, 21));

        lbDescricao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        lbDescricao.setText("Descrição");

        // Item and index lines share a column on the left with the value field to their right,
        // followed by the description line, the Adicionar button and the 587-pixel grid.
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

        // Sub-tab 2, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Índices Econômicos", jPanel23);

        jPanel24.setBackground(new Color(255, 255, 255));

        jLabel65.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel65.setText("Critérios de julgamento/pontuação  na pré-qualificação:");

        // Free text saved into LICITACAO_PROCESSO_JULGAMENTO.CRITERIOS; salvarCriterioJulgamento
        // refuses to continue while the text is exactly empty.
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

        // Sub-tab 3, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Critério de Julgamento", jPanel24);

        jPanel25.setBackground(new Color(255, 255, 255));

        jLabel68.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel68.setText("Há no procedimento ata de recebimento da documentação de pré-qualificação?:");

        cbAtaRecebimento.setBackground(new Color(250, 250, 255));
        cbAtaRecebimento.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbAtaRecebimento.setForeground(new Color(0, 0, 102));
        cbAtaRecebimento.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles panelRecebimento, which holds only the reception date field.
        cbAtaRecebimento.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbAtaRecebimentoActionPerformed(evt);
            }
        });

        panelRecebimento.setBackground(new Color(255, 255, 255));

        txtAtaRecebimentoData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtAtaRecebimentoData.setMask("##/##/####");
        // The date is validated only when the reception answer is "S"; for "N"
        // salvarAtaRecebimento stores NULL whatever this field contains.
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

        // Sub-tab 4, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Ata de recebimento da documentação", jPanel25);

        jPanel26.setBackground(new Color(255, 255, 255));

        jLabel71.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel71.setText("Há no procedimento relatório da qualificação técnica?:");

        cbRelatorio.setBackground(new Color(250, 250, 255));
        cbRelatorio.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRelatorio.setForeground(new Color(0, 0, 102));
        cbRelatorio.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles panelQualificacao, which holds the performance-certificate question.
        cbRelatorio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbRelatorioActionPerformed(evt);
            }
        });

        panelQualificacao.setBackground(new Color(255, 255, 255));

        jLabel73.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel73.setText("Existe exigencia de atestado de desempenho anterior?:");

        // Read by salvarQualificacao only when cbRelatorio holds "S"; otherwise DESEMPENHO is
        // written as an empty string.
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

        // Sub-tab 5, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Relatório de qualificação técnica", jPanel26);

        jPanel27.setBackground(new Color(255, 255, 255));

        jPanel28.setBackground(new Color(255, 255, 255));
        // Participants are split into two bordered boxes that share one database table,
        // LICITACAO_PARTICIPANTE: rows from this box are written with PARTICIPANTE 'N', those from
        // the qualified box with 'S'.
        jPanel28.setBorder(BorderFactory.createTitledBorder(null, "Participantes NÃO Qualificados", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        jLabel75.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel75.setText("Existem Participantes NÃO qualificados?:");

        cbNParticipante.setBackground(new Color(250, 250, 255));
        cbNParticipante.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbNParticipante.setForeground(new Color(0, 0, 102));
        cbNParticipante.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles panelNParticipante; the non-qualified grid is still rewritten by
        // salvarNaoParticipantes from whatever rows it holds.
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

        // Three-column grid of non-qualified participants: document type, document number and
        // name.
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
        // Toggles panelParticipante; the qualified grid is still rewritten by salvarParticipantes
        // from whatever rows it holds.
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
        // The qualified box comes first, 19 pixels from the top, and the non-qualified box follows
        // at a fixed preferred height of 258 pixels.
        jPanel27Layout.setVerticalGroup(
            jPanel27Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel27Layout.createSequentialGroup()
                .add(19, 19, 19)
                .add(jPanel29, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jPanel28, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sub-tab 6, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Participantes", jPanel27);

        jPanel30.setBackground(new Color(255, 255, 255));

        jLabel85.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel85.setText("Há no procedimento ata de julgamento da pré-qualificação:");

        cbJulgamento.setBackground(new Color(250, 250, 255));
        cbJulgamento.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbJulgamento.setForeground(new Color(0, 0, 102));
        cbJulgamento.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles panelJulgamento, which contains both the publication question and the vehicle
        // box nested inside it.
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
        // Toggles panelVeiculoCom inside panelJulgamento; salvarJulgamento asks for this answer
        // only when cbJulgamento is "S".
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

        // Four-column grid of judgment publications: vehicle, date, description and official-acts
        // answer.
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
        // The fixed trailing gap of 1362 pixels makes this box's preferred width far larger than
        // its fields, so the fields keep their place at the left when the box stretches.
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

        // Sub-tab 7, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Julgamento", jPanel30);

        jPanel32.setBackground(new Color(255, 255, 255));

        jLabel93.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel93.setText("Houve interposição de recurso na pré-qualificação?:");

        cbRecurso.setBackground(new Color(250, 250, 255));
        cbRecurso.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbRecurso.setForeground(new Color(0, 0, 102));
        cbRecurso.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles panelInterposicao; salvarRecurso saves the appeal grid whatever this answer is.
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
        // Date of the appeal, kept as typed in the grid and converted by Util.parseSqlDate in
        // salvarRecursos.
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

        // Sub-tab 8, enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Recursos", jPanel32);

        jPanel33.setBackground(new Color(255, 255, 255));

        jLabel101.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel101.setText("Há no procedimento comprovação da publicação da homologação da pré-qualificação?:");

        cbHomologacao.setBackground(new Color(250, 250, 255));
        cbHomologacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbHomologacao.setForeground(new Color(0, 0, 102));
        cbHomologacao.setName("TIPO_JULGAMENTO"); // NOI18N
        // Toggles both the publication box and the homologation box together.
        cbHomologacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbHomologacaoActionPerformed(evt);
            }
        });

        panelHomologacao.setBackground(new Color(255, 255, 255));
        // Homologation box: a date field with Adicionar above a one-column grid of dates and its
        // Remover link.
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

        // Gives the Adicionar button and the date field the same height so they line up in one
        // row.
        panelHomologacaoLayout.linkSize(new Component[] {btnAdicionarHomologacao, txtHomologacaoData}, GroupLayout.VERTICAL);

        panelPublicacao.setBackground(new Color(255, 255, 255));
        // Publication box for the homologation: vehicle and date, description, official-acts
        // answer with Adicionar, then the grid.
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

        // The Veículo and Descrição labels get the same width so the combo and the description
        // field start at the same x position.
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

        // Links the heights of the input fields and the Adicionar button so the three input rows
        // have uniform heights.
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
        // The publication box is stacked above the homologation box, both under the comprovação
        // question.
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

        // Sub-tab 9, the last one enabled or disabled by the pre-qualification answer.
        tabPanelPreQuali.addTab("Homologação", jPanel33);

        tabPreQualificacao.add(tabPanelPreQuali, BorderLayout.CENTER);

        // The nested pre-qualification tabs become tab 0 of tabPanel; adicionarAbas appends the
        // other panels after it and disables this tab unless the modality key is "4".
        tabPanel.addTab("Pré Qualificação", tabPreQualificacao);

        pnlCorpoGlobal.add(tabPanel, BorderLayout.CENTER);

        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }

    /**
     * Access object given to the constructor; it supplies the separate connection used by
     * obterTipoObjeto and preencherVeiculoComunicacao, the key generator acesso.gerarChave and the
     * database type used when validating dates.
     */
    private Acesso acesso;
    /**
     * Transaction shared with every sub-panel; auto-commit is switched off in the constructor, so
     * writes stay pending until salvarRegistro commits or fechar rolls back.
     */
    private EddyConnection transacao;
    /**
     * Organ and exercise passed separately from chaveValor: id_orgao is written into vehicle and
     * publication rows, while id_exercicio is both written into them and used to filter the grids
     * loaded from those tables.
     */
    private String id_orgao;
    private int id_exercicio;
    /**
     * Panels for the other tabs, created in adicionarAbas; panels added only for some modalities
     * or object types stay null for the others, and salvarRegistro and setAba reach them through
     * the code stored in index.
     */
    private LoteItemCad loteItemCad;
    private DeclaracaoRecursoCad declaracaoRecursoCad;
    private LrfCad lrfCad;
    private ParecerTecnicoCad parecerTecnicoCad;
    private EditalCad editalCad;
    private DataCad dataCad;
    private LicitanteCad licitanteCad;
    private ContratacaoDiretaCad contratacaoDiretaCad;
    private RatificacaoCad ratificacaoCad;
    private CredenciamentoCad credenciamentoCad;
    private AtestadoCad atestadoCad;
    private IndiceCad indiceCad;
    private VisitaCad visitaCad;
    private TributoCad tributoCad;
    private JulgamentoCad julgamentoCad;
    private AdjudicacaoCad adjudicacaoCad;
    private HomologacaoCad homologacaoCad;
    private AutorizacaoCad autorizacaoCad;
    private AmostraCad amostraCad;
    private FonteValorCompativelCad fonteCad;
    private ComprasServicosTICad servicosTICad;
    private ExigenciaObraCad exigenciaObraCad;

    /**
     * Delegates to cancelar, which closes the form through fechar and so rolls back any pending
     * writes.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        cancelar();
    }

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
        salvarRegistro(false);
    }

    /**
     * The Adicionar and Remover handlers only delegate; the grid logic lives in the inserir and
     * remover methods further down.
     */
    private void lblRemoverHomologacaoMouseClicked(java.awt.event.MouseEvent evt) {
        removerHomologacao();
    }

    private void btnAdicionarHomologacaoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirHomologacao();
    }

    /**
     * Shows the publication and homologation boxes together when the answer is "S"; "N" or no
     * selection hides both. Most yes/no handlers below follow the same show-on-"S" pattern, each
     * reading the code from the selected Valor.
     */
    private void cbHomologacaoActionPerformed(java.awt.event.ActionEvent evt) {
        // getSelectedIndex is checked first because the combos are cleared to -1, and with no
        // selection getSelectedItem would give null to the cast and the getValor call.
        if (cbHomologacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbHomologacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelPublicacao.setVisible(true);
                panelHomologacao.setVisible(true);
            } else {
                panelPublicacao.setVisible(false);
                panelHomologacao.setVisible(false);
            }
        } else {
            panelPublicacao.setVisible(false);
            panelHomologacao.setVisible(false);
        }

    }

    private void lblRemoverRecursoMouseClicked(java.awt.event.MouseEvent evt) {
        removerRecurso();
    }

    private void btnAdicionarRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirRecurso();
    }

    /**
     * Controls only the visibility of the appeal entry box; the appeal grid is saved by
     * salvarRecursos from the rows it holds, whatever the answer.
     */
    private void cbRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbRecurso.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbRecurso.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelInterposicao.setVisible(true);
            } else {
                panelInterposicao.setVisible(false);
            }
        } else {
            panelInterposicao.setVisible(false);
        }
    }

    private void lblRemoverJulgamentoMouseClicked(java.awt.event.MouseEvent evt) {
        removerJulgamento();
    }

    private void btnAdicionarJulgamentoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirJulgamento();
    }

    /**
     * Shows the vehicle box nested inside panelJulgamento; the box can only appear while
     * panelJulgamento itself is visible.
     */
    private void cbJulgamentoPublicacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbJulgamentoPublicacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbJulgamentoPublicacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelVeiculoCom.setVisible(true);
            } else {
                panelVeiculoCom.setVisible(false);
            }
        } else {
            panelVeiculoCom.setVisible(false);
        }
    }

    /**
     * Hiding panelJulgamento also hides the nested publication question and vehicle box, whatever
     * cbJulgamentoPublicacao currently holds.
     */
    private void cbJulgamentoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbJulgamento.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbJulgamento.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelJulgamento.setVisible(true);
            } else {
                panelJulgamento.setVisible(false);
            }
        } else {
            panelJulgamento.setVisible(false);
        }
    }

    private void lblRemoverPartMouseClicked(java.awt.event.MouseEvent evt) {
        removerParticipante();
    }

    private void btnAdicionarPartActionPerformed(java.awt.event.ActionEvent evt) {
        inserirParticipante();
    }

    /**
     * Shows the qualified-participant entry fields and grid for "S".
     */
    private void cbParticipanteActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbParticipante.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbParticipante.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelParticipante.setVisible(true);
            } else {
                panelParticipante.setVisible(false);
            }
        } else {
            panelParticipante.setVisible(false);
        }
    }

    private void lblRemoverNaoPartMouseClicked(java.awt.event.MouseEvent evt) {
        removerNaoParticipante();
    }

    private void btnNaoPartActionPerformed(java.awt.event.ActionEvent evt) {
        inserirNaoParticipante();
    }

    /**
     * Shows the non-qualified-participant entry fields and grid for "S".
     */
    private void cbNParticipanteActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbNParticipante.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbNParticipante.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelNParticipante.setVisible(true);
            } else {
                panelNParticipante.setVisible(false);
            }
        } else {
            panelNParticipante.setVisible(false);
        }
    }

    private void cbRelatorioAtestadoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * panelQualificacao holds only the performance-certificate question, which salvarQualificacao
     * reads only when this answer is "S".
     */
    private void cbRelatorioActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbRelatorio.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbRelatorio.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelQualificacao.setVisible(true);
            } else {
                panelQualificacao.setVisible(false);
            }
        } else {
            panelQualificacao.setVisible(false);
        }
    }

    /**
     * Shows the reception date for "S"; salvarAtaRecebimento also validates that date only in that
     * case.
     */
    private void cbAtaRecebimentoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbAtaRecebimento.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbAtaRecebimento.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelRecebimento.setVisible(true);
            } else {
                panelRecebimento.setVisible(false);
            }
        } else {
            panelRecebimento.setVisible(false);
        }
    }

    private void lblRemoverIndiceMouseClicked(java.awt.event.MouseEvent evt) {
        removerIndice();
    }

    private void btnInserirIndiceActionPerformed(java.awt.event.ActionEvent evt) {
        inserirIndice();
    }

    /**
     * Shows the economic-index entry area for "S"; the index grid is rewritten by salvarIndices
     * whatever the answer.
     */
    private void cbIndiceMinimoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbIndiceMinimo.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbIndiceMinimo.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelIndices.setVisible(true);
            } else {
                panelIndices.setVisible(false);
            }
        } else {
            panelIndices.setVisible(false);
        }
    }

    private void lblRemoverGarantiaMouseClicked(java.awt.event.MouseEvent evt) {
        removerGarantia();
    }

    private void btnAdicionarGarantiaActionPerformed(java.awt.event.ActionEvent evt) {
        inserirGarantia();
    }

    /**
     * Shows the guarantee entry area for "S"; salvarGarantias rewrites the guarantee grid whatever
     * the answer.
     */
    private void cbGarantiaActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbGarantia.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbGarantia.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelGarantia.setVisible(true);
            } else {
                panelGarantia.setVisible(false);
            }
        } else {
            panelGarantia.setVisible(false);
        }
    }

    private void cbParecerJuridicoActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void lblRemoverVeiculoMouseClicked(java.awt.event.MouseEvent evt) {
        removerVeiculo();
    }

    private void btnAdicionarVeiculoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirVeiculo();
    }

    /**
     * Shows the vehicle box for "S"; salvarEdital requires this answer to be present only when
     * pre-qualification is "S".
     */
    private void cbVeiculosComunicacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbVeiculosComunicacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbVeiculosComunicacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelVeiculos.setVisible(true);
            } else {
                panelVeiculos.setVisible(false);
            }
        } else {
            panelVeiculos.setVisible(false);
        }
    }

    /**
     * For "S" shows the edital fields and enables sub-tabs 1 to 9; for "N" hides them and disables
     * those tabs, leaving only Edital usable. A cleared selection only hides the panel and leaves
     * the tabs' enabled state as it was.
     */
    private void cbPreQualificacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbPreQualificacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelEdital.setVisible(true);
                tabPanelPreQuali.setEnabledAt(1, true);
                tabPanelPreQuali.setEnabledAt(2, true);
                tabPanelPreQuali.setEnabledAt(3, true);
                tabPanelPreQuali.setEnabledAt(4, true);
                tabPanelPreQuali.setEnabledAt(5, true);
                tabPanelPreQuali.setEnabledAt(6, true);
                tabPanelPreQuali.setEnabledAt(7, true);
                tabPanelPreQuali.setEnabledAt(8, true);
                tabPanelPreQuali.setEnabledAt(9, true);
            } else {
                panelEdital.setVisible(false);
                tabPanelPreQuali.setEnabledAt(1, false);
                tabPanelPreQuali.setEnabledAt(2, false);
                tabPanelPreQuali.setEnabledAt(3, false);
                tabPanelPreQuali.setEnabledAt(4, false);
                tabPanelPreQuali.setEnabledAt(5, false);
                tabPanelPreQuali.setEnabledAt(6, false);
                tabPanelPreQuali.setEnabledAt(7, false);
                tabPanelPreQuali.setEnabledAt(8, false);
                tabPanelPreQuali.setEnabledAt(9, false);
            }
        } else {
            panelEdital.setVisible(false);
        }
    }
    
    /**
     * Fires when the Pré Qualificação tab is shown. On the first showing index is still -1, so
     * nothing is saved and index simply becomes 0; later showings save the tab being left first.
     */
    private void tabPreQualificacaoComponentShown(java.awt.event.ComponentEvent evt) {
        setAba(0);
    }
    
    /**
     * Only the "Outro" option, which preencherIndiceEconomico gives the value "8", shows the
     * description label and field; any other choice or a cleared selection hides them.
     */
    private void cbIndiceActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbIndice.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbIndice.getSelectedItem()).getValor();
            if (valor.equals("8")) {
                lbDescricao.setVisible(true);
                txtDescricao.setVisible(true);
            } else {
                lbDescricao.setVisible(false);
                txtDescricao.setVisible(false);
            }
        } else {
            lbDescricao.setVisible(false);
            txtDescricao.setVisible(false);
        }
    }

    private void btnAdicionarPublicacaoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirPublicacao();
    }

    private void lblRemoverPublicacaoMouseClicked(java.awt.event.MouseEvent evt) {
        removerPublicacao();
    }

    /**
     * Order matters here: auto-commit goes off before any sub-panel can write; widgets exist
     * before adicionarAbas adds tabs; panels are hidden and combos filled before preencherDados
     * selects stored answers, whose action events then show the matching panels; and
     * iniciarTabelas runs last because its queries use the id_edital, id_juridico, id_indice,
     * id_participante, id_julgamento, id_recurso and id_homologacao values that preencherDados
     * reads.
     */
    public PrestacaoContaCad(Acesso acesso, String[] valorChavePrimaria, String id_orgao, int id_exercicio) {
        super(acesso);
        this.acesso = acesso;
        // getTransacao comes from ModeloCadastro; this one connection object is later handed to
        // every sub-panel created in adicionarAbas.
        transacao = this.getTransacao();
        this.chaveValor = valorChavePrimaria;
        // The key array is read throughout this class as [0] process, [1] modality, [2] exercise
        // and [3] organ; it must be set before adicionarAbas, which passes it to every panel.
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        try {
            // If switching auto-commit off fails, the stack trace is printed and construction
            // carries on with whatever mode the connection had.
            transacao.setAutoCommit(false);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        initComponents();
        adicionarAbas();
        ocultarPaineis();
        preencherCombos();
        preencherDados();
        iniciarTabelas();
    }

    /**
     * Each init method adds its grid's columns, sets the renderer and preferred widths, and then
     * loads the stored rows filtered by the parent id found by preencherDados.
     */
    private void iniciarTabelas() {
        iniciarTabelaVeiculo();
        iniciarTabelaGarantia();
        iniciarTabelaIndice();
        iniciarTabelaParticipante();
        iniciarTabelaNaoParticipante();
        iniciarTabelaJulgamento();
        iniciarTabelaRecurso();
        iniciarTabelaPublicacao();
        iniciarTabelaHomologacao();
    }

    /**
     * Tabs are appended after Pré Qualificação in a fixed order that depends on chaveValor[1]:
     * values 5 and 6 skip the block from Edital to Fonte e Valor Compatível; 5 adds Ratificação
     * and Contratação Direta with true as the last argument; 6 adds the same two with false plus
     * Credenciamento. Amostras and Autorização are added for every modality.
     */
    private void adicionarAbas() {
        loteItemCad = new LoteItemCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Lote / Item", loteItemCad);

        declaracaoRecursoCad = new DeclaracaoRecursoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Declaração de existência de recursos", declaracaoRecursoCad);

        lrfCad = new LrfCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("LRF", lrfCad);

        parecerTecnicoCad = new ParecerTecnicoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Parecer técnico-jurídico / Audiência", parecerTecnicoCad);

        // Integer.parseInt throws NumberFormatException if the modality key is not numeric, which
        // would abort the constructor before the remaining tabs are added.
        if ((Integer.parseInt(chaveValor[1]) != 5) && (Integer.parseInt(chaveValor[1])) != 6) {
            editalCad = new EditalCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Edital", editalCad);

            dataCad = new DataCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Datas", dataCad);

            licitanteCad = new LicitanteCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Licitantes", licitanteCad);

            atestadoCad = new AtestadoCad(acesso, transacao, chaveValor, this);
            tabPanel.add("Atestado de desempenho", atestadoCad);
            
            indiceCad = new IndiceCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Índices econômicos", indiceCad);

            visitaCad = new VisitaCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Visita técnica", visitaCad);

            tributoCad = new TributoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Tributos", tributoCad);

            julgamentoCad = new JulgamentoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Julgamento/Recursos", julgamentoCad);

            adjudicacaoCad = new AdjudicacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Adjudicação", adjudicacaoCad);

            homologacaoCad = new HomologacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Homologação", homologacaoCad);

            fonteCad = new FonteValorCompativelCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Fonte e Valor Compatível", fonteCad);            
        } 
        amostraCad = new AmostraCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Amostras", amostraCad);

        autorizacaoCad = new AutorizacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Autorização", autorizacaoCad);

        if (Integer.parseInt(chaveValor[1]) == 5) {
            ratificacaoCad = new RatificacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Ratificação", ratificacaoCad);

            contratacaoDiretaCad = new ContratacaoDiretaCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this, true);
            tabPanel.add("Contratação Direta", contratacaoDiretaCad);
        }
        if (Integer.parseInt(chaveValor[1]) == 6) {
            ratificacaoCad = new RatificacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Ratificação", ratificacaoCad);
           
            contratacaoDiretaCad = new ContratacaoDiretaCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this, false);
            tabPanel.add("Contratação Direta", contratacaoDiretaCad);
            
            credenciamentoCad = new CredenciamentoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Credenciamento", credenciamentoCad);
        }

        try {
            // obterTipoObjeto runs its query twice per check; a null or non-matching type adds no
            // tab, and an SQLException is printed and the tab skipped without stopping the form.
            if (obterTipoObjeto() != null && obterTipoObjeto().equals("Compras e Serviço de TI")) {
                servicosTICad = new ComprasServicosTICad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
                tabPanel.add("Compras e Serviços de TI", servicosTICad);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (obterTipoObjeto() != null && obterTipoObjeto().equals("Obras e Serviços de Engenharia")) {
                exigenciaObraCad = new ExigenciaObraCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
                tabPanel.add("Exigência de Obras", exigenciaObraCad);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // For every modality other than "4" the pre-qualification tab is disabled and tab 1
        // selected, matching salvarPrequalificacao, which returns true at once for those
        // modalities.
        if (!chaveValor[1].equals("4")) {
            tabPanel.setEnabledAt(0, false);
            tabPanel.setSelectedIndex(1);
        }
    }

    /**
     * Reads TIPO_OBJETO for this process through acesso.getEddyConexao() rather than the transacao
     * field. Returns an empty string when no row matches, and whatever getString gives, possibly
     * null, when the column itself is null; callers compare the result with fixed labels.
     */
    private String obterTipoObjeto() throws SQLException {
        String sql = "select TIPO_OBJETO from LICITACAO_PROCESSO "
                + "where ID_PROCESSO = " + chaveValor[0] + " "
                + "and ID_ORGAO = " + chaveValor[3] + " "
                + "and ID_EXERCICIO = " + chaveValor[2] + " "
                + "and ID_MODALIDADE = " + chaveValor[1];
        ResultSet rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
        if (rs.next()) {
            return rs.getString("TIPO_OBJETO");
        }
        return "";
    }

    /**
     * Starts every conditional box hidden; each reappears only through its combo handler once an
     * answer with the code "S" is selected, either by the user or by preencherDados.
     */
    private void ocultarPaineis() {
        panelEdital.setVisible(false);
        panelVeiculos.setVisible(false);
        panelGarantia.setVisible(false);
        panelIndices.setVisible(false);
        panelRecebimento.setVisible(false);
        panelQualificacao.setVisible(false);
        panelParticipante.setVisible(false);
        panelNParticipante.setVisible(false);
        panelJulgamento.setVisible(false);
        panelVeiculoCom.setVisible(false);
        panelInterposicao.setVisible(false);
        panelPublicacao.setVisible(false);
        panelHomologacao.setVisible(false);
    }

    /**
     * All combos are filled before preencherDados runs, since stored answers can only be selected
     * when a matching item already exists in the list.
     */
    private void preencherCombos() {
        preencherSimNao();
        preencherVeiculoComunicacao();
        preencherTipoDocumento();
        preencherResultadoRecurso();
        preencherIndiceEconomico();
    }

    /**
     * Errors while loading vehicles are printed and reported with a message; the three vehicle
     * combos then keep whatever items were added before the failure.
     */
    private void preencherVeiculoComunicacao() {
        try {
            String sql = "select id_veiculo, descricao "
                    + "from licitacao_veiculo_comunicacao order by id_veiculo";
            ResultSet rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
            while (rs.next()) {
                // One Valor per row is shared by the three vehicle combos: the alias is the
                // description shown, the value is the id string that ends up in the grids and the
                // database.
                Valor v = new Valor();
                v.setAlias(rs.getString("descricao"));
                v.setValor(rs.getString("id_veiculo"));
                cbVeiculo.addItem(v);
                cbJulgamentoVeiculo.addItem(v);
                cbHomologacaoVeiculo.addItem(v);
            }
            // Clearing the selection leaves the vehicle combos blank so the user must pick a
            // vehicle; inserirVeiculo, inserirJulgamento and inserirPublicacao reject a row
            // without one.
            cbVeiculo.setSelectedIndex(-1);
            cbJulgamentoVeiculo.setSelectedIndex(-1);
            cbHomologacaoVeiculo.setSelectedIndex(-1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.mensagemErro("Erro ao carregar veículos");
        }
    }

    // Variables declaration - do not modify
    private JComboBox cbAtaRecebimento;
    private JPanel panelParticipante;
    private JPanel panelPublicacao;
    private JPanel panelQualificacao;
    private JPanel panelRecebimento;
    private JPanel panelVeiculoCom;
    private JPanel panelVeiculos;
    private JPanel pnlBaixo;
    private JPanel pnlCorpoGlobal;
    private JTabbedPane tabPanel;
    private JTabbedPane tabPanelPreQuali;
    private JPanel tabPreQualificacao;
    private JTextField txtDescricao;
    // End of variables declaration                   

    private int index = -1;
    private JTextField txtPreItem;
    private JTextField txtPreNro;

    /**
     * Adds a "Sim"/"S" item and then a "Não"/"N" item to eighteen yes/no combos, so index 0 is "S"
     * and index 1 is "N" in each; the same two Valor objects are shared by all of them.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");

        cbPreQualificacao.addItem(v);
        cbVeiculosComunicacao.addItem(v);
        cbIndiceMinimo.addItem(v);
        cbParecerJuridico.addItem(v);
        cbGarantia.addItem(v);
        cbAtaRecebimento.addItem(v);
        cbRelatorio.addItem(v);
        cbRelatorioAtestado.addItem(v);
        cbParticipante.addItem(v);
        cbNParticipante.addItem(v);
        cbJulgamento.addItem(v);
        cbJulgamentoPublicacao.addItem(v);
        cbRecurso.addItem(v);
        cbHomologacao.addItem(v);
        cbVeiculoDivulgacao.addItem(v);
        cbHomologacaoVeiculoDivulgacao.addItem(v);
        cbJulgamentoAtos.addItem(v);
        cbRecursoPrazo.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");

        cbPreQualificacao.addItem(v);
        cbVeiculosComunicacao.addItem(v);
        cbIndiceMinimo.addItem(v);
        cbParecerJuridico.addItem(v);
        cbGarantia.addItem(v);
        cbAtaRecebimento.addItem(v);
        cbRelatorio.addItem(v);
        cbRelatorioAtestado.addItem(v);
        cbParticipante.addItem(v);
        cbNParticipante.addItem(v);
        cbJulgamento.addItem(v);
        cbJulgamentoPublicacao.addItem(v);
        cbRecurso.addItem(v);
        cbHomologacao.addItem(v);
        cbVeiculoDivulgacao.addItem(v);
        cbHomologacaoVeiculoDivulgacao.addItem(v);
        cbJulgamentoAtos.addItem(v);
        cbRecursoPrazo.addItem(v);

        // Clearing each combo fires its action listener, so the handlers hide their dependent
        // panels and every question starts unanswered until preencherDados selects stored values.
        cbPreQualificacao.setSelectedIndex(-1);
        cbVeiculosComunicacao.setSelectedIndex(-1);
        cbIndiceMinimo.setSelectedIndex(-1);
        cbParecerJuridico.setSelectedIndex(-1);
        cbGarantia.setSelectedIndex(-1);
        cbAtaRecebimento.setSelectedIndex(-1);
        cbRelatorio.setSelectedIndex(-1);
        cbRelatorioAtestado.setSelectedIndex(-1);
        cbParticipante.setSelectedIndex(-1);
        cbNParticipante.setSelectedIndex(-1);
        cbJulgamento.setSelectedIndex(-1);
        cbJulgamentoPublicacao.setSelectedIndex(-1);
        cbRecurso.setSelectedIndex(-1);
        cbHomologacao.setSelectedIndex(-1);
        cbVeiculoDivulgacao.setSelectedIndex(-1);
        cbHomologacaoVeiculoDivulgacao.setSelectedIndex(-1);
        cbJulgamentoAtos.setSelectedIndex(-1);
        cbRecursoPrazo.setSelectedIndex(-1);
    }

    /**
     * Options are listed by label but carry fixed codes from 1 to 8; the code string is what
     * inserirIndice stores in the grid and salvarIndices writes into INDICE, and "8" is the one
     * marked "Outro".
     */
    private void preencherIndiceEconomico() {
        Valor v = new Valor();

        v.setAlias("Capital social mínimo");
        v.setValor("7");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Endividamento a curto prazo");
        v.setValor("5");
        cbIndice.addItem(v);


        v = new Valor();
        v.setAlias("Endividamento Total");
        v.setValor("6");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez corrente");
        v.setValor("2");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez geral");
        v.setValor("4");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez imediata");
        v.setValor("1");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez seca");
        v.setValor("3");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Outro");
        v.setValor("8");
        cbIndice.addItem(v);

        cbIndice.setSelectedIndex(-1);

    }

    /**
     * Label and value are identical for each document type, so the grids and the database hold the
     * readable text; the same three Valor objects are shared by the participant, non-participant
     * and appeal combos.
     */
    private void preencherTipoDocumento() {

        Valor v = new Valor();
        v.setAlias("CNPJ");
        v.setValor("CNPJ");
        cbParticipanteTipo.addItem(v);
        cbParticipanteTipoN.addItem(v);
        cbRecursoTipo.addItem(v);

        v = new Valor();
        v.setAlias("CPF");
        v.setValor("CPF");
        cbParticipanteTipo.addItem(v);
        cbParticipanteTipoN.addItem(v);
        cbRecursoTipo.addItem(v);

        v = new Valor();
        v.setAlias("Documento estrangeiro");
        v.setValor("Documento estrangeiro");
        cbParticipanteTipo.addItem(v);
        cbParticipanteTipoN.addItem(v);
        cbRecursoTipo.addItem(v);

        cbParticipanteTipo.setSelectedIndex(-1);
        cbParticipanteTipoN.setSelectedIndex(-1);
        cbRecursoTipo.setSelectedIndex(-1);

    }

    /**
     * The list order differs from the codes: Provido carries 1, Provido Parcialmente 3, Desprovido
     * 2 and Não Julgado 4.
     */
    private void preencherResultadoRecurso() {
        Valor v = new Valor();
        v.setAlias("Provido");
        v.setValor("1");
        cbRecursoResultado.addItem(v);

        v = new Valor();
        v.setAlias("Provido Parcialmente");
        v.setValor("3");
        cbRecursoResultado.addItem(v);
        v = new Valor();
        v.setAlias("Desprovido");
        v.setValor("2");
        cbRecursoResultado.addItem(v);
        v = new Valor();
        v.setAlias("Não Julgado");
        v.setValor("4");
        cbRecursoResultado.addItem(v);
        cbRecursoResultado.setSelectedIndex(-1);

    }

    /**
     * Cancelling is just closing; fechar performs the rollback and the callback.
     */
    private void cancelar() {
        fechar();
    }

    /**
     * Saves the tab whose code is in index through that tab's own save method, then commits and
     * closes when it returns true. Codes without a case, such as 7 or -1 before any tab was shown,
     * leave out false, so nothing is committed and the form stays open; a false result also leaves
     * earlier statements pending. An exception rolls the whole transaction back and reports the
     * failure.
     */
    @Override
    public void salvarRegistro(boolean inserirNovo) {
        try {
            boolean out = false;
            // index holds the code last passed to setAba, so these case labels are those codes;
            // for modality 4 the codes 0 to 6 coincide with the tab positions built by
            // adicionarAbas.
            switch (index) {
                case 0:
                    out = salvarPrequalificacao();
                    break; //SA-PRE-QUALIFICAÇÃO
                case 1:
                    out = loteItemCad.salvarLoteItem();
                    break; //SA-LOTE-ITENS
                case 2:
                    out = declaracaoRecursoCad.salvarDeclaracao();
                    break; //SA-DECLARAÇÃO DE RECURSOS
                case 3:
                    out = lrfCad.salvarLrf();
                    break; //SA-LRF - LEI DE RESPONSABILIDADE FISCAL
                case 4:
                    out = parecerTecnicoCad.salvarParecer();
                    break; //SA-PARECER TÉCNICO
                case 5:
                    out = editalCad.salvarEdital();
                    break; //SA-EDITAL
                case 6:
                    out = dataCad.salvarData();
                    break; //SA-DATAS
                case 8:
                    out = licitanteCad.salvarLicitante();
                    break; //SA-LICITANTES
                case 9:
                    out = atestadoCad.salvarAtestado();
                    break; //SA-ATESTADO TÉCNICO
                case 10:
                    out = indiceCad.salvarIndice();
                    break; //SA-ÍNDICE ECONÔMICO-FINANCEIRO
                case 11:
                    out = visitaCad.salvarVisita();
                    break; //SA-VISITA TÉCNICA
                case 12:
                    out = tributoCad.salvarTributo();
                    break; //SA-TRIBUTO
                case 13:
                    out = julgamentoCad.salvarJulgamento();
                    break; //SA-JULGAMENTO   
                case 14:
                    out = homologacaoCad.salvarHomologacao();
                    break; //SA-HOMOLOGAÇÃO   
                case 15:
                    out = adjudicacaoCad.salvarAdjudicacao();
                    break; //SA-ADJUDICAÇÃO   
                case 16:
                    out = autorizacaoCad.salvarAutorizacao();
                    break; //SA-AUTORIZAÇÃO   
                case 17:
                    out = amostraCad.salvarAmostra();
                    break; //SA-AMOSTRA   
                case 18:
                    out = servicosTICad.salvarTI();
                    break; //SA-Bens e serviços de ti   
                case 19:
                    out = exigenciaObraCad.salvarExigenciaObra();
                    break; //SA-EXIGÊNCIA LEGAL PARA OBRAS   
                case 20:
                    out = ratificacaoCad.salvarRatificacao();
                    break; //SA-Ratificação
                case 21:
                    out = contratacaoDiretaCad.salvarContratacaoDireta();
                    break; //SA-Contratação
                case 22:
                    out = credenciamentoCad.salvarCredenciamento();
                    break; //SA-Credenciamento
            }
            // Committing before fechar matters: fechar starts with a rollback, which after the
            // commit finds nothing left to undo.
            if (out) {
                transacao.commit();
                fechar();
            }
        } catch (Exception e) {
            // A failed rollback is only printed; the error message for the original exception is
            // shown in any case.
            try {
                transacao.rollback();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
        }
    }

    /**
     * Returns true immediately for modalities other than "4", whose pre-qualification tab is
     * disabled. Otherwise an unanswered question is refused, "N" saves only the edital row and its
     * vehicle grid, and "S" runs ten savers chained with &&, stopping at the first false while the
     * writes of the earlier savers stay in the open transaction.
     */
    private boolean salvarPrequalificacao() {
        if (!chaveValor[1].equals("4")) {
            return true;
        }

        if (cbPreQualificacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe a pré qualificação");
            return false;
        }
        String pre_qualificacao = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
        if (pre_qualificacao.equals("N")) {
            // With "N" salvarEdital skips the item, number and publication checks, so an edital
            // row can be stored with empty fields.
            return salvarEdital();
        }
        return salvarEdital() && salvarParecerJuridico() && salvarIndice() && salvarCriterioJulgamento() && salvarAtaRecebimento() && salvarQualificacao() && salvarParticipante() && salvarJulgamento() && salvarRecurso() && salvarHomologacao();
    }

    /**
     * Saves the tab being left, identified by the code in index, and then records the new code. If
     * the save returns false the user is sent back, by position for codes 0 to 6 and by component
     * for 8 and above, and index keeps the old code. Codes without a branch, and a new code equal
     * to the old one, save nothing.
     */
    public void setAba(int novoIndex) {
        if (index == 0 && novoIndex != index) {
            if (!salvarPrequalificacao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 0;
            }
        } else if (index == 1 && novoIndex != index) {
            if (!loteItemCad.salvarLoteItem()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 1;
            }
        } else if (index == 2 && novoIndex != index) {
            if (!declaracaoRecursoCad.salvarDeclaracao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 2;
            }
        } else if (index == 3 && novoIndex != index) {
            if (!lrfCad.salvarLrf()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 3;
            }
        } else if (index == 4 && novoIndex != index) {
            if (!parecerTecnicoCad.salvarParecer()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 4;
            }
        } else if (index == 5 && novoIndex != index) {
            if (!editalCad.salvarEdital()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 5;
            }
        } else if (index == 6 && novoIndex != index) {
            if (!dataCad.salvarData()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 6;
            }
        } else if (index == 8 && novoIndex != index) {
            if (!licitanteCad.salvarLicitante()) {
                tabPanel.setSelectedComponent(licitanteCad);
                novoIndex = 8;
            }
        } else if (index == 9 && novoIndex != index) {
            if (!atestadoCad.salvarAtestado()) {
                tabPanel.setSelectedComponent(atestadoCad);
                novoIndex = 9;
            }
        } else if (index == 10 && novoIndex != index) {
            if (!indiceCad.salvarIndice()) {
                tabPanel.setSelectedComponent(indiceCad);
                novoIndex = 10;
            }
        } else if (index == 11 && novoIndex != index) {
            if (!visitaCad.salvarVisita()) {
                tabPanel.setSelectedComponent(visitaCad);
                novoIndex = 11;
            }
        } else if (index == 12 && novoIndex != index) {
            if (!tributoCad.salvarTributo()) {
                tabPanel.setSelectedComponent(tributoCad);
                novoIndex = 12;
            }
        } else if (index == 13 && novoIndex != index) {
            if (!julgamentoCad.salvarJulgamento()) {
                tabPanel.setSelectedComponent(julgamentoCad);
                novoIndex = 13;
            }
        } else if (index == 14 && novoIndex != index) {
            if (!homologacaoCad.salvarHomologacao()) {
                tabPanel.setSelectedComponent(homologacaoCad);
                novoIndex = 14;
            }
        } else if (index == 15 && novoIndex != index) {
            if (!adjudicacaoCad.salvarAdjudicacao()) {
                tabPanel.setSelectedComponent(adjudicacaoCad);
                novoIndex = 15;
            }
        } else if (index == 16 && novoIndex != index) {
            if (!autorizacaoCad.salvarAutorizacao()) {
                tabPanel.setSelectedComponent(autorizacaoCad);
                novoIndex = 16;
            }
        } else if (index == 17 && novoIndex != index) {
            if (!amostraCad.salvarAmostra()) {
                tabPanel.setSelectedComponent(amostraCad);
                novoIndex = 17;
            }
        } else if (index == 20 && novoIndex != index) {
            if (!ratificacaoCad.salvarRatificacao()) {
                tabPanel.setSelectedComponent(ratificacaoCad);
                novoIndex = 20;
            }
        } else if (index == 21 && novoIndex != index) {
            if (!contratacaoDiretaCad.salvarContratacaoDireta()) {
                tabPanel.setSelectedComponent(contratacaoDiretaCad);
                novoIndex = 21;
            }
        }
        // Runs on both paths: after a successful save index takes the new code, after a failed one
        // it keeps the old code because novoIndex was reset above.
        index = novoIndex;
    }

    /**
     * Loads each pre-qualification header row; besides filling fields and combos these set the
     * id_* fields that iniciarTabelas and the grid savers use as parent keys. Each loader catches
     * its own SQLException, so one failure does not stop the others.
     */
    private void preencherDados() {
        preencherEdital();
        preencherParecer();
        preencherIndice();
        preencherCriterioJulgamento();
        preencherRecebimento();
        preencherQualificacao();
        preencherParticipante();
        preencherJulgamento();
        preencherRecurso();
        preencherHomologacao();
    }

    /**
     * Reads the edital row for this process, keeps its ID_EDITAL for the vehicle grid and selects
     * the stored answers; with no row, id_edital stays 0 and the fields stay empty.
     */
    private void preencherEdital() {
        String sql = "";
        try {
            sql = "select e.ID_EDITAL, e.PRE_QUALIFICACAO, e.EDITAL, e.ITEM_EDITAL, \n"
                    + "e.NUMERO_EDITAL, e.PUBLICACAO \n"
                    + "from LICITACAO_PROCESSO_EDITAL E\n"
                    + "where e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";
            // The statement is prepared on the transaction's own connection, so rows written
            // earlier in this same transaction are visible to it.
            PreparedStatement ps = transacao.createEddyStatement().getConnection().prepareStatement(sql);
            // definirChave fills parameters 1 to 4 with process, modality, exercise and organ, the
            // same order as the WHERE clause.
            definirChave(ps, 1);
            ResultSet rs = ps.executeQuery(); 
            if (rs.next()) {
                id_edital = rs.getInt("ID_EDITAL");         
                Valor qualificacao = new Valor();
                qualificacao.setValor(rs.getString("PRE_QUALIFICACAO")); 
                // A fresh Valor carrying only the stored code is passed; JComboBox selects an
                // existing item only when that Valor compares equal to it, and otherwise leaves
                // the selection unchanged without firing the handler.
                cbPreQualificacao.setSelectedItem(qualificacao);
                txtPreItem.setText(rs.getString("ITEM_EDITAL"));
                txtPreNro.setText(rs.getString("NUMERO_EDITAL"));
                Valor publicacao = new Valor();
                publicacao.setValor(rs.getString("PUBLICACAO")); 
                cbVeiculosComunicacao.setSelectedItem(publicacao);
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace() + "\n" + sql);
            Util.erro("Falha ao carregar edital.", ex);
        }
    }

    /**
     * Validates the answers, then updates or inserts the single edital row for the key and finally
     * rewrites the vehicle grid through salvarVeiculos. Any exception prints the SQL and returns
     * false without a message to the user.
     */
    private boolean salvarEdital() {
        String sql = "";
        try {
            //informações relacionadas
            if (cbPreQualificacao.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe a pré qualificação");
                return false;
            } else {
                String pre_qualificacao = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
                if (pre_qualificacao.equals("S")) {
                    //Se precisar avaliar os editais
                    if (txtPreItem.getText().equals("")) {
                        Util.mensagemAlerta("Informe o item do edital");
                        return false;
                    } else if (txtPreNro.getText().equals("")) {
                        Util.mensagemAlerta("Informe o número do edital");
                        return false;
                    } else if (cbVeiculosComunicacao.getSelectedIndex() == -1) {
                        Util.mensagemAlerta("Informe a pré qualificação em veículos");
                        return false;
                    }
                }
            }
            // Reached only when a selection exists, since the empty case returned false above, so
            // getSelectedItem is not null here.
            String pre_qualificacao = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
            String item_edital = txtPreItem.getText();
            String numero_edital = txtPreNro.getText();
            // publicacao stays an empty string when the vehicle question is unanswered, which is
            // accepted when pre-qualification is "N".
            String publicacao = "";
            if (cbVeiculosComunicacao.getSelectedIndex() != -1) {
                publicacao = (String) ((Valor) cbVeiculosComunicacao.getSelectedItem()).getValor();
            }
            Statement s = transacao.createEddyStatement();
            sql = "select e.ID_EDITAL from LICITACAO_PROCESSO_EDITAL E\n"
                    + "where e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";
            PreparedStatement consulta = s.getConnection().prepareStatement(sql);
            definirChave(consulta, 1);
            ResultSet qry = consulta.executeQuery();
            // Updates when a row already exists for the key and inserts otherwise; in the update
            // the key fills parameters 5 to 8 after the four data values.
            if (qry.next()) {               
                sql = "update LICITACAO_PROCESSO_EDITAL set \n"
                        + "PRE_QUALIFICACAO = ?, \n"
                        + "ITEM_EDITAL = ?, \n"
                        + "NUMERO_EDITAL = ?, \n"
                        + "PUBLICACAO = ?\n"
                        + "where ID_PROCESSO = ?"
                        + "\nand ID_MODALIDADE = ?"
                        + "\nand ID_EXERCICIO = ?"
                        + "\nand ID_ORGAO = ?";
                PreparedStatement ps = s.getConnection().prepareStatement(sql);
                ps.setString(1, pre_qualificacao);
                ps.setString(2, item_edital);
                ps.setString(3, numero_edital);
                ps.setString(4, publicacao);
                definirChave(ps, 5);
                ps.executeUpdate();
                ps.close();
            } else {
                // A new ID_EDITAL is drawn and kept in id_edital, which salvarVeiculos then uses
                // as the parent key; on the update path id_edital keeps the value read by
                // preencherEdital.
                id_edital = acesso.gerarChave("LICITACAO_PROCESSO_EDITAL", "ID_EDITAL", "");
                sql = "insert into LICITACAO_PROCESSO_EDITAL (ID_EDITAL, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, PRE_QUALIFICACAO, ITEM_EDITAL, \n"
                        + "NUMERO_EDITAL, PUBLICACAO) values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps = s.getConnection().prepareStatement(sql);
                ps.setInt(1, id_edital);
                // definirChave(ps, 2) fills parameters 2 to 5 with process, modality, exercise and
                // organ, matching the column list, so the data values start at parameter 6.
                definirChave(ps, 2);
                ps.setString(6, pre_qualificacao);
                ps.setString(7, item_edital);
                ps.setString(8, numero_edital);
                ps.setString(9, publicacao);
                ps.executeUpdate();
                ps.close();
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(sql);
            return false;
        }
        // The vehicle grid is saved only after the header succeeded, so a failed header leaves the
        // stored vehicle rows untouched.
        return salvarVeiculos();
    }

    /**
     * Reads the legal-opinion row, keeps ID_JURIDICO as the parent key of the guarantee grid, and
     * selects both stored answers.
     */
    private void preencherParecer() {
        try {
            String sql = "select e.ID_JURIDICO, e.PARECER_TECNICO, e.FOLHAS, e.GARANTIA\n"
                    + "from LICITACAO_PROCESSO_JURIDICO E\n"
                    + "where e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";
            PreparedStatement ps = transacao.createEddyStatement().getConnection().prepareStatement(sql);
            definirChave(ps, 1);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                id_juridico = rs.getInt("ID_JURIDICO");
                Valor parecer = new Valor();
                parecer.setValor(rs.getString("PARECER_TECNICO")); 
                cbParecerJuridico.setSelectedItem(parecer);
                Valor publicacao = new Valor();
                publicacao.setValor(rs.getString("GARANTIA")); 
                cbGarantia.setSelectedItem(publicacao);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar parecer jurídico.", e);
        }
    }

    /**
     * Binds chaveValor[0] to [3], each passed through Conversao.deLiteral, as strings to four
     * consecutive parameters starting at inicio; for example inicio 5 fills parameters 5, 6, 7 and
     * 8.
     */
    private void definirChave(PreparedStatement ps, int inicio) throws SQLException {
        for (int i = 0; i < 4; i++) {
            ps.setString(inicio + i, eddydata.sql.Conversao.deLiteral(chaveValor[i]));
        }
    }

   /**
    * Parent key of the index grid, read by preencherIndice or drawn in salvarIndice, and used by
    * preencherTabelaIndice and salvarIndices.
    */
   private int id_indice;
   /**
    * Parent key shared by both participant grids, read by preencherParticipante or drawn in
    * salvarParticipante.
    */
   private int id_participante;
   private EddyFormattedTextField txtAtaRecebimentoData;
   private JTextArea txtCriterio;

   /**
    * Both answers are required whatever their value. The row is looked up with the four key values
    * written into the SQL text; id_juridico is reassigned only when a new row is inserted, and the
    * guarantee grid is then rewritten by salvarGarantias whatever the guarantee answer is.
    */
   private boolean salvarParecerJuridico() {
      try {
         if (cbParecerJuridico.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se houve parecer técnico");
            return false;
         }
         if (cbGarantia.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há exigência de garantia");
            return false;
         }
         String parecer = (String) 
            ((Valor) cbParecerJuridico.getSelectedItem()).getValor();
         String garantia = (String) 
            ((Valor) cbGarantia.getSelectedItem()).getValor();
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_JURIDICO from LICITACAO_PROCESSO_JURIDICO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         // The lookup runs on its own statement from the transaction, while s is kept for the
         // update or insert that follows.
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_JURIDICO set \n" +
                  "PARECER_TECNICO = " + Util.quotarStr(parecer) + ", \n" +
                  "GARANTIA = " + Util.quotarStr(garantia) + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            id_juridico = 
               acesso.gerarChave("LICITACAO_PROCESSO_JURIDICO", 
                                   "ID_JURIDICO", "");
            sql = "insert into LICITACAO_PROCESSO_JURIDICO (ID_JURIDICO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "PARECER_TECNICO, GARANTIA) values(" +
                  id_juridico + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(parecer) + 
                  ", " + Util.quotarStr(garantia) + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      return salvarGarantias();
   }

   /**
    * Reads the index header row, keeps ID_INDICE as the parent key of the index grid and selects
    * the stored answer.
    */
   private void preencherIndice() {
      try {
         String sql = "select e.ID_INDICE, e.INDICE_ECONOMICO\n" +
                      "from LICITACAO_PROCESSO_INDICE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            id_indice = rs.getInt("ID_INDICE");
            Valor indice = new Valor();
            indice.setValor(rs.getString("INDICE_ECONOMICO"));
            cbIndiceMinimo.setSelectedItem(indice);
         }
      }
      catch (SQLException e) { Util.erro("Falha ao carregar índice econômico.", e); }
   }

   /**
    * Requires the yes/no answer, upserts the header row for the key, and then rewrites the index
    * grid; id_indice changes only when a new row is inserted.
    */
   private boolean salvarIndice() {
      try {
         if (cbIndiceMinimo.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há exigência de índices econômicos");
            return false;
         }
         Statement s = 
            transacao.createEddyStatement();
         String indice = (String)
            ((Valor) cbIndiceMinimo.getSelectedItem()).getValor();
         String sql = "select e.ID_INDICE from LICITACAO_PROCESSO_INDICE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_INDICE set \n" +
                  "INDICE_ECONOMICO = " + Util.quotarStr(indice) + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            id_indice = 
               acesso.gerarChave("LICITACAO_PROCESSO_INDICE", 
                                   "ID_INDICE", "");
            sql = "insert into LICITACAO_PROCESSO_INDICE (ID_INDICE, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "INDICE_ECONOMICO) values(" +
                  id_indice + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(indice) + 
                  ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      // The grid is saved only after the header succeeded, with id_indice as its parent key.
      return salvarIndices();
   }

   /**
    * Loads CRITERIOS from the same LICITACAO_PROCESSO_JULGAMENTO row that salvarCriterioJulgamento
    * upserts; no id is kept because no grid hangs off this row.
    */
   private void preencherCriterioJulgamento() {
      try {
         String sql = "select e.CRITERIOS, e.FOLHAS\n" +
                      "from LICITACAO_PROCESSO_JULGAMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            txtCriterio.setText(rs.getString("CRITERIOS"));
         }
      }
      catch (SQLException e) { Util.erro("Falha ao carregar critérios de julgamento.", e); }
   }

   /**
    * Refuses only an exactly empty text, so whitespace passes. The generated key stays in a local
    * variable because nothing else in this form refers to the row.
    */
   private boolean salvarCriterioJulgamento() {
      try {
         if (txtCriterio.getText().equals("")) {
            Util.mensagemAlerta("Informe os critérios de julgamento");
            return false;
         }
         String criterios = txtCriterio.getText();
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_JULGAMENTO from LICITACAO_PROCESSO_JULGAMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_JULGAMENTO set \n" +
                  "CRITERIOS = " + Util.quotarStr(criterios) + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            int id_julga = 
               acesso.gerarChave("LICITACAO_PROCESSO_JULGAMENTO", 
                                   "ID_JULGAMENTO", "");
            sql = "insert into LICITACAO_PROCESSO_JULGAMENTO (ID_JULGAMENTO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "CRITERIOS) values(" +
                  id_julga + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(criterios) + 
                  ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      return true;
   }

   /**
    * Selects the stored reception answer and shows the stored date converted to the Brazilian
    * format by Util.parseSqlToBrDate.
    */
   private void preencherRecebimento() {
      try {
         String sql = "select e.RECEB_DOCUMENTACAO, e.DATA_RECEBIMENTO, " +
                      "e.FOLHAS\n" +
                      "from LICITACAO_PROCESSO_DOCUMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            Valor recebe = new Valor();
            recebe.setValor(rs.getString("RECEB_DOCUMENTACAO"));
            cbAtaRecebimento.setSelectedItem(recebe);
            txtAtaRecebimentoData.setText(
                  Util.parseSqlToBrDate(rs.getDate("DATA_RECEBIMENTO")));
         }
      }
      catch (SQLException e) { Util.erro("Falha ao carregar recebimento da documentação.", e); }
   }

   /**
    * For "S" the date text must pass Util.isDate for the database type given by acesso.getSgbd();
    * for "N" DATA_RECEBIMENTO is written as NULL, so a previously stored date is cleared.
    */
   private boolean salvarAtaRecebimento() {
      try {
         if (cbAtaRecebimento.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há procedimento na ata de recebimento");
            return false;
         }
         String ata_recebimento = (String)
            ((Valor) cbAtaRecebimento.getSelectedItem()).getValor();
         String data_recebimento = null;
         if (ata_recebimento.equals("S")) {
            if (!Util.isDate(txtAtaRecebimentoData.getText(), 
                      acesso.getSgbd())) {
               Util.mensagemAlerta("Informe uma data de recebimento");
               return false;
            }
            data_recebimento = txtAtaRecebimentoData.getText();
         }
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_DOCUMENTO from LICITACAO_PROCESSO_DOCUMENTO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_DOCUMENTO set \n" +
                  "RECEB_DOCUMENTACAO = " + Util.quotarStr(ata_recebimento) + ", \n" +
                  "DATA_RECEBIMENTO = " + (data_recebimento != null ? 
                        Util.parseSqlDate(data_recebimento) : "NULL") + "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            int id_documento = 
               acesso.gerarChave("LICITACAO_PROCESSO_DOCUMENTO", 
                                   "ID_DOCUMENTO", "");
            sql = "insert into LICITACAO_PROCESSO_DOCUMENTO (ID_DOCUMENTO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "RECEB_DOCUMENTACAO, DATA_RECEBIMENTO) values(" +
                  id_documento + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(ata_recebimento) + 
                  ", " + (data_recebimento != null ? 
                        Util.parseSqlDate(data_recebimento) : "NULL") + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      return true;
   }

   /**
    * Selects the stored technical-qualification answer and the stored performance-certificate
    * answer.
    */
   private void preencherQualificacao() {
      try {
         String sql = "select e.QUALIFICACAO, e.FOLHAS, e.DESEMPENHO, " +
                      "e.FOLHAS_DESEMPENHO\n" +
                      "from LICITACAO_PROCESSO_QUALIFICACAO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            Valor qualificacao = new Valor();
            qualificacao.setValor(rs.getString("QUALIFICACAO"));
            cbRelatorio.setSelectedItem(qualificacao);
            Valor desempenho = new Valor();
            desempenho.setValor(rs.getString("DESEMPENHO"));
            cbRelatorioAtestado.setSelectedItem(desempenho);
         }
      }
      catch (SQLException e) { Util.erro("Falha ao carregar qualificação.", e); }
   }

   /**
    * Requires the qualification answer, and the certificate answer only when qualification is "S";
    * then updates or inserts the row for the key.
    */
   private boolean salvarQualificacao() {
      try {
         if (cbRelatorio.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há qualificação técnica");
            return false;
         }
         String qualificacao = (String)
            ((Valor) cbRelatorio.getSelectedItem()).getValor();
         // DESEMPENHO defaults to an empty string, which is what gets stored when qualification is
         // "N".
         String desempenho = "";
         if (qualificacao.equals("S")) {
            if (cbRelatorioAtestado.getSelectedIndex() == -1) {
               Util.mensagemAlerta("Informe se há exigencia de atestado");
               return false;
            }
            desempenho = (String)
               ((Valor) cbRelatorioAtestado.getSelectedItem()).getValor();
         }
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_QUALIFICACAO from LICITACAO_PROCESSO_QUALIFICACAO E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_QUALIFICACAO set \n" +
                  "QUALIFICACAO = " + Util.quotarStr(qualificacao) + ", \n" +
                  "DESEMPENHO = " + Util.quotarStr(desempenho) + 
                  "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            int id_qualificacao = 
               acesso.gerarChave("LICITACAO_PROCESSO_QUALIFICACAO", 
                                   "ID_QUALIFICACAO", "");
            sql = "insert into LICITACAO_PROCESSO_QUALIFICACAO (ID_QUALIFICACAO, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "QUALIFICACAO, DESEMPENHO) values(" +
                  id_qualificacao + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(qualificacao) + 
                  ", " + Util.quotarStr(desempenho) + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      return true;
   }

   /**
    * Reads the participant header row, keeps ID_PARTICIPANTE as the parent key of both participant
    * grids, and selects both stored answers.
    */
   private void preencherParticipante() {
      try {
         String sql = "select e.ID_PARTICIPANTE, e.QUALIFICADO, " +
                      "e.NAO_QUALIFICADO\n" +
                      "from LICITACAO_PROCESSO_PARTICIPANTE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet rs = 
            transacao.createEddyStatement().executeQuery(sql);
         if (rs.next()) {
            id_participante = rs.getInt("ID_PARTICIPANTE");
            Valor participante = new Valor();
            participante.setValor(rs.getString("QUALIFICADO"));
            cbParticipante.setSelectedItem(participante);
            Valor nao_participante = new Valor();
            nao_participante.setValor(rs.getString("NAO_QUALIFICADO"));
            cbNParticipante.setSelectedItem(nao_participante);
         }
      }
      catch (SQLException e) { Util.erro("Falha ao carregar participantes.", e); }
   }

   /**
    * Both answers are required whatever their value; after the header upsert both participant
    * grids are rewritten.
    */
   private boolean salvarParticipante() {
      try {
         if (cbParticipante.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se houve participantes qualificados");
            return false;
         }
         if (cbNParticipante.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se houve participantes não qualificados");
            return false;
         }
         String participante = (String) 
            ((Valor) cbParticipante.getSelectedItem()).getValor();
         String nao_participante = (String)
            ((Valor) cbNParticipante.getSelectedItem()).getValor();
         Statement s = 
            transacao.createEddyStatement();
         String sql = "select e.ID_PARTICIPANTE from LICITACAO_PROCESSO_PARTICIPANTE E\n" +
                      "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                      "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                      "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                      "and e.ID_ORGAO = " + chaveValor[3];
         ResultSet qry = 
            transacao.createEddyStatement().executeQuery(sql);
         if (qry.next()) {
            sql = "update LICITACAO_PROCESSO_PARTICIPANTE set \n" +
                  "QUALIFICADO = " + Util.quotarStr(participante) + ", \n" +
                  "NAO_QUALIFICADO = " + Util.quotarStr(nao_participante) + 
                  "\n" +
                  "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                  "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                  "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                  "and ID_ORGAO = " + chaveValor[3];
            s.executeUpdate(sql);
         }
         else {
            id_participante = 
               acesso.gerarChave("LICITACAO_PROCESSO_PARTICIPANTE", 
                                   "ID_PARTICIPANTE", "");
            sql = "insert into LICITACAO_PROCESSO_PARTICIPANTE (ID_PARTICIPANTE, " +
                  "ID_PROCESSO, ID_MODALIDADE,\n" +
                  "ID_EXERCICIO, ID_ORGAO, " +
                  "QUALIFICADO, NAO_QUALIFICADO) values(" +
                  id_participante + ", " + chaveValor[0] + ", " + 
                  chaveValor[1] + ", " + chaveValor[2] + ", " +
                  chaveValor[3] + ", " + Util.quotarStr(participante) + 
                  ", " + Util.quotarStr(nao_participante) + ")";
            s.executeUpdate(sql);
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      // Qualified rows are saved before non-qualified ones, and the order matters:
      // salvarNaoParticipantes continues numbering from the id_part value left by
      // salvarParticipantes.
      return salvarParticipantes() && salvarNaoParticipantes();
   }

    //CONFIGURAÇÕES
    private String chaveValor[];
    /**
     * Optional hook invoked by fechar after the form closes; see setCallback.
     */
    private Callback callback;

    //JULGAMENTO PRÉ-QUALIFICAÇÃO
    private int id_julgamento;

    /**
     * Reads the pre-qualification judgment row, keeps ID_JULGA_PRE as the parent key of the
     * publication grid, and selects both stored answers.
     */
    private void preencherJulgamento() {
        try {
            String sql = "select e.ID_JULGA_PRE, e.QUALIFICACAO, e.FOLHAS, e.COMUNICACAO\n"
                    + "from LICITACAO_PROCESSO_JULGA_PRE E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                id_julgamento = rs.getInt("ID_JULGA_PRE");
                Valor qualificacao = new Valor();
                qualificacao.setValor(rs.getString("QUALIFICACAO"));
                cbJulgamento.setSelectedItem(qualificacao);
                Valor comunicacao = new Valor();
                comunicacao.setValor(rs.getString("COMUNICACAO"));
                cbJulgamentoPublicacao.setSelectedItem(comunicacao);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar julgamento da pré-qualificação.", e);
        }
    }

    /**
     * Requires the judgment answer, and the publication answer only when the judgment answer is
     * "S"; then upserts the row and rewrites the judgment publication grid.
     */
    private boolean salvarJulgamento() {
        try {
            if (cbJulgamento.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve julgamento de pré qualificação");
                return false;
            }
            String qualificacao = (String) ((Valor) cbJulgamento.getSelectedItem()).getValor();
            // COMUNICACAO is stored as an empty string when there was no judgment.
            String publicacao = "";
            if (qualificacao.equals("S")) {
                if (cbJulgamentoPublicacao.getSelectedIndex() == -1) {
                    Util.mensagemAlerta("Informe se houve publicação do julgamento");
                    return false;
                } else {
                    publicacao = (String) ((Valor) cbJulgamentoPublicacao.getSelectedItem()).getValor();
                }
            }
            Statement s = transacao.createEddyStatement();
            String sql = "select e.ID_JULGA_PRE from LICITACAO_PROCESSO_JULGA_PRE E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "update LICITACAO_PROCESSO_JULGA_PRE set \n"
                        + "QUALIFICACAO = " + Util.quotarStr(qualificacao) + ", \n"
                        + "COMUNICACAO = " + Util.quotarStr(publicacao) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                id_julgamento = acesso.gerarChave("LICITACAO_PROCESSO_JULGA_PRE", "ID_JULGA_PRE", "");
                sql = "insert into LICITACAO_PROCESSO_JULGA_PRE (ID_JULGA_PRE, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, QUALIFICACAO, COMUNICACAO) values("
                        + id_julgamento + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(qualificacao) + ", " + Util.quotarStr(publicacao) + ")";
                s.executeUpdate(sql);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The grid is saved with id_julgamento as parent, freshly drawn above when the header row
        // was new.
        return salvarJulgamentos();
    }
    
    //RECURSO
    private int id_recurso;

    /**
     * Reads the appeal header row, keeps ID_REC as the parent key of the appeal grid, and selects
     * the stored answer.
     */
    private void preencherRecurso() {
        try {
            String sql = "select e.ID_REC, e.RECURSO\n"
                    + "from LICITACAO_PROCESSO_REC E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                id_recurso = rs.getInt("ID_REC");
                Valor recurso = new Valor();
                recurso.setValor(rs.getString("RECURSO"));
                cbRecurso.setSelectedItem(recurso);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar recurso.", e);
        }
    }

    /**
     * Only the yes/no answer is required; after the upsert the appeal grid is rewritten from its
     * rows whatever that answer is.
     */
    private boolean salvarRecurso() {
        try {
            if (cbRecurso.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve interposição de recurso");
                return false;
            }
            String recurso = (String) ((Valor) cbRecurso.getSelectedItem()).getValor();
            Statement s = transacao.createEddyStatement();
            String sql = "select e.ID_REC from LICITACAO_PROCESSO_REC E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "update LICITACAO_PROCESSO_REC set \n"
                        + "RECURSO = " + Util.quotarStr(recurso) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                id_recurso = acesso.gerarChave("LICITACAO_PROCESSO_REC", "ID_REC", "");
                sql = "insert into LICITACAO_PROCESSO_REC (ID_REC, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, RECURSO) values("
                        + id_recurso + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(recurso) + ")";
                s.executeUpdate(sql);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return salvarRecursos();
    }
    
    //HOMOLOGAÇÃO
    private int id_homologacao;

    /**
     * Reads the homologation header row, keeps ID_HOMOLOGACAO as the parent key of the publication
     * and date grids, and selects the stored answer.
     */
    private void preencherHomologacao() {
        try {
            String sql = "select e.ID_HOMOLOGACAO, e.HOMOLOGACAO\n"
                    + "from LICITACAO_PROCESSO_HOMOLOGACAO E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                id_homologacao = rs.getInt("ID_HOMOLOGACAO");
                Valor homologacao = new Valor();
                homologacao.setValor(rs.getString("HOMOLOGACAO"));
                cbHomologacao.setSelectedItem(homologacao);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar homologação.", e);
        }
    }

    /**
     * Only the yes/no answer is required; after the upsert both the publication grid and the
     * homologation date grid are rewritten.
     */
    private boolean salvarHomologacao() {
        try {
            if (cbHomologacao.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve comprovação da publicação de homologação");
                return false;
            }
            String homologacao = (String) ((Valor) cbHomologacao.getSelectedItem()).getValor();
            Statement s = transacao.createEddyStatement();
            String sql = "select e.ID_HOMOLOGACAO from LICITACAO_PROCESSO_HOMOLOGACAO E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "update LICITACAO_PROCESSO_HOMOLOGACAO set \n"
                        + "HOMOLOGACAO = " + Util.quotarStr(homologacao) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                id_homologacao = acesso.gerarChave("LICITACAO_PROCESSO_HOMOLOGACAO", "ID_HOMOLOGACAO", "");
                sql = "insert into LICITACAO_PROCESSO_HOMOLOGACAO (ID_HOMOLOGACAO, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, HOMOLOGACAO) values("
                        + id_homologacao + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(homologacao) + ")";
                s.executeUpdate(sql);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Publications are written before homologation dates; both are children of id_homologacao,
        // drawn just above when the header row was new.
        return salvarPublicacoes() && salvarHomologacoes();
    }
    
    //GERAIS
    @Override
    public void fechar() {
        // Rolls back whatever the transaction still holds, so closing without Salvar & Fechar
        // discards the saves made while switching tabs; super.fechar runs next and the callback,
        // if set, is invoked last.
        try {
            transacao.rollback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
    
    //PUBLICAÇÕES EM OUTROS VEICULOS DE COMUNICAÇÃO
    private int id_edital;
    /**
     * Together with id_edital just above, this model is the in-memory vehicle grid of the edital;
     * the rows are rewritten under id_edital by salvarVeiculos.
     */
    private EddyTableModel mdlVeiculo;
    private JTable tblVeiculo;
    private EddyFormattedTextField txtVeiculoData;
    private JTextField txtVeiculoDescricao;
    
    /**
     * Column order is vehicle, date, description, official-acts answer; inserirVeiculo,
     * preencherTabelaVeiculo and salvarVeiculos all address cells by these positions.
     */
    private void iniciarTabelaVeiculo() {
        mdlVeiculo = (EddyTableModel) tblVeiculo.getModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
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
        int t[] = {100, 50, 50, 50};
        // The loop runs over the column model's count, so the width array t needs one entry per
        // column added above, four here.
        for (int i = 0; i < tblVeiculo.getColumnModel().getColumnCount(); i++) {
            tblVeiculo.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblVeiculo.getColumn(tblVeiculo.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaVeiculo();
    }

    /**
     * Loads the vehicle rows filtered by organ chaveValor[3], id_exercicio, process chaveValor[0]
     * and id_edital, ordered by publication date; with no edital row id_edital is 0.
     */
    private void preencherTabelaVeiculo() {
        String sql = "";
        try {
            sql = "SELECT \n"
                    + "	ID_COMUNICACAO,\n"
                    + "	ID_ORGAO,\n"
                    + "	ID_EXERCICIO,\n"
                    + "	ID_PROCESSO,\n"
                    + "	ID_EDITAL,\n"
                    + "	ID_VEICULO,\n"
                    + "	DATA_PUBLICACAO,\n"
                    + "	FOLHAS_VEICULO,\n"
                    + "	DESCRICAO,\n"
                    + "	ATOS_OFICIAIS\n"
                    + "FROM \n"
                    + "	LICITACAO_PRO_EDIT_COMUNICACAO\n"
                    + "WHERE ID_ORGAO = " + chaveValor[3] + "\n"
                    + "	AND ID_EXERCICIO =" + id_exercicio + "\n"
                    + "	AND ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "	AND ID_EDITAL = " + id_edital + "\n"
                    + "ORDER BY DATA_PUBLICACAO ASC";

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlVeiculo.addRow();
                // The vehicle cell gets the numeric id, while inserirVeiculo stores the id string
                // from the combo; salvarVeiculos turns either into text with Util.extrairStr, and
                // the grid shows the id rather than the description.
                r.setCellData(0, rs.getInt("ID_VEICULO"));
                r.setCellData(1, Util.parseSqlToBrDate(rs.getDate("DATA_PUBLICACAO")));
                r.setCellData(2, rs.getString("DESCRICAO"));
                r.setCellData(3, rs.getString("ATOS_OFICIAIS"));
                mdlVeiculo.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace()+"\n"+sql);
            Util.erro("Falha ao carregar veículos de comunicação.", ex);
        }
    }
    
    /**
     * All four inputs are required, with text fields checked after trimming; the row is added to
     * the grid only, and the inputs are cleared for the next entry.
     */
    private void inserirVeiculo() {
        if (cbVeiculo.getSelectedIndex() == -1 || txtVeiculoData.getText().trim().equals("") || txtVeiculoDescricao.getText().trim().equals("") || cbVeiculoDivulgacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
        } else {
            String veiculo = (String) ((Valor) cbVeiculo.getSelectedItem()).getValor();
            String publicacao = txtVeiculoData.getText();
            String descricao = txtVeiculoDescricao.getText();
            String atos_oficiais = (String) ((Valor) cbVeiculoDivulgacao.getSelectedItem()).getValor();

            EddyTableModel.Row r = mdlVeiculo.addRow();
            r.setCellData(0, veiculo);
            r.setCellData(1, publicacao);
            r.setCellData(2, descricao);
            r.setCellData(3, atos_oficiais);
            mdlVeiculo.fireTableDataChanged();
            cbVeiculo.setSelectedIndex(-1);
            txtVeiculoData.setText("");
            txtVeiculoDescricao.setText("");
            cbVeiculoDivulgacao.setSelectedIndex(-1);
        }
    }
    
    /**
     * Returns the next free key as MAX(chave) + 1, or 1 for an empty table, optionally restricted
     * by a WHERE condition. It runs on the connection given, so rows inserted earlier in that
     * connection's open transaction are counted.
     */
    public int gerarChave(String tabela, String chave, String condicao, EddyConnection c) {
        // Example: with existing keys up to 41 the query yields 42; with no rows COALESCE turns
        // the missing maximum into 0 and the query yields 1.
        String sql = "SELECT COALESCE(MAX(" + chave + "), 0) + 1 AS REG FROM " + tabela;
        if (Util.extrairStr(condicao).length() > 0) {
            sql += " WHERE " + condicao;
        }
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            // SQL failures are wrapped in RuntimeException, which the grid savers' SQLException
            // handlers do not catch, so such an error reaches salvarRegistro's handler and the
            // transaction is rolled back.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Deletes all vehicle rows of the edital and inserts the grid again, numbering the new rows
     * from MAX plus one; returns false on an SQLException after printing it.
     */
    private boolean salvarVeiculos() {
        try {
            // Every stored row of this edital goes, so rows removed with the Remover link
            // disappear and unchanged rows come back with new keys.
            String sql = "delete from LICITACAO_PRO_EDIT_COMUNICACAO\n"
                    + "where ID_EDITAL = " + id_edital;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            // Starts one below the next free key so the pre-increment in the loop yields that key
            // for the first row: with MAX 41, gerarChave returns 42, the counter starts at 41 and
            // the rows get 42, 43 and so on.
            int id_publicacao = gerarChave("LICITACAO_PRO_EDIT_COMUNICACAO", "ID_COMUNICACAO", "", transacao) - 1;
            for (int i = 0; i < mdlVeiculo.getRowCount(); i++) {
                EddyTableModel.Row r = mdlVeiculo.getRow(i);
                String id_veiculo = Util.extrairStr(r.getCell(0).getData());
                String publicacao = Util.extrairStr(r.getCell(1).getData());
                String descricao = Util.extrairStr(r.getCell(2).getData());
                String atos = Util.extrairStr(r.getCell(3).getData());

                sql = "INSERT INTO LICITACAO_PRO_EDIT_COMUNICACAO (ID_COMUNICACAO, ID_ORGAO, ID_PROCESSO, ID_EXERCICIO, ID_EDITAL, ID_VEICULO, DATA_PUBLICACAO, FOLHAS_VEICULO, DESCRICAO, ATOS_OFICIAIS)\n"
                        + " VALUES (\n?, \n?,\n" + chaveValor[0] + ", \n?, \n?, \n?, \n" + Util.parseSqlDate(publicacao) + ", \n" + "null" + ", \n?, \n?\n)";
                // Placeholders map as 1 key, 2 organ, 3 exercise, 4 edital, 5 vehicle, 6
                // description, 7 official acts; the process id, the converted date and the null
                // FOLHAS_VEICULO are spliced into the SQL text.
                PreparedStatement ps = transacao.prepareStatement(sql);
                ps.setInt(1, ++id_publicacao);
                ps.setString(2, id_orgao);
                ps.setInt(3, id_exercicio);
                ps.setInt(4, id_edital);
                ps.setString(5, id_veiculo);
                ps.setString(6, descricao);
                ps.setString(7, atos);

System.out.println(sql);
                ps.executeUpdate();
                ps.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Removes the selected row from the grid only; the database changes at the next save of the
     * edital.
     */
    private void removerVeiculo() {
        if (tblVeiculo.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            mdlVeiculo.removeRow(tblVeiculo.getSelectedRow());
        }
    }
    
    //GARANTIA JURÍDICO
    private int id_juridico;
    /**
     * In-memory guarantee grid, rewritten under id_juridico (the field just above) by
     * salvarGarantias.
     */
    private EddyTableModel mdlGarantia;
    
    private JTable tblGarantia;
    private JTextField txtGarantiaItem;
    private EddyNumericField txtGarantiaValor;
    
    /**
     * Two columns, edital item and guarantee value; the width array holds one entry for each.
     */
    private void iniciarTabelaGarantia() {
        mdlGarantia = (EddyTableModel) tblGarantia.getModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Item do edital");
        c.setAlign(SwingConstants.LEFT);
        mdlGarantia.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor da garantia");
        c.setAlign(SwingConstants.LEFT);
        mdlGarantia.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int t[] = {100, 50};
        for (int i = 0; i < tblGarantia.getColumnModel().getColumnCount(); i++) {
            tblGarantia.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblGarantia.getColumn(tblGarantia.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaGarantia();
    }

    /**
     * Loads the guarantee rows whose ID_JURIDICO is id_juridico; with no legal-opinion row that id
     * is 0.
     */
    private void preencherTabelaGarantia() {
        try {
            String sql = "select e.ITEM_EDITAL, e.FOLHAS, e.VALOR_GARANTIA, \n"
                    + "e.COMPROVANTE\n"
                    + "from LICITACAO_GARANTIA E\n"
                    + "where e.ID_JURIDICO = " + id_juridico;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlGarantia.addRow();
                r.setCellData(0, rs.getString("ITEM_EDITAL"));
                // The double is turned into text so loaded cells look like rows typed by the user;
                // salvarGarantias parses it back with Util.parseSqlFloat.
                r.setCellData(1, Util.extrairStr(rs.getDouble("VALOR_GARANTIA")));
                mdlGarantia.fireTableDataChanged();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar garantias.", e);
        }
    }
    
    /**
     * Both the item and the value are required after trimming; the row goes into the grid only and
     * the two inputs are cleared.
     */
    private void inserirGarantia() {
        if (txtGarantiaItem.getText().trim().equals("") || txtGarantiaValor.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
        } else {
            String item_edital = txtGarantiaItem.getText();
            String valor = txtGarantiaValor.getText();

            EddyTableModel.Row r = mdlGarantia.addRow();
            r.setCellData(0, item_edital);
            r.setCellData(1, valor);
            mdlGarantia.fireTableDataChanged();
            txtGarantiaItem.setText("");
            txtGarantiaValor.setText("");
        }
    }

    private EddyTableModel mdlJulgamento;
    private EddyTableModel mdlIndice;
    private EddyTableModel mdlParticipante;
    private EddyTableModel mdlNaoParticipante;
    /**
     * Last key used by salvarParticipantes, from which salvarNaoParticipantes continues. Example:
     * if the key generator returns 10, two qualified rows take 10 and 11, id_part ends at 11 and
     * the non-qualified rows take 12, 13.
     */
    private int id_part;
    /**
     * Running key for non-qualified participant rows, starting from id_part.
     */
    private int id_nao_part;
    private EddyFormattedTextField txtJulgamentoData;
    private JTextField txtJulgamentoDescricao;
    private JTable tblJulgamento;
    private EddyNumericField txtIndiceValor;
    private JTable tblIndice;
    private JTextField txtIndiceItem;
    private JTextField txtParticipanteDoc;
    private JTextField txtParticipanteNome;
    private JTable tblParticipante;
    private JTextField txtParticipanteNomeN;
    private JTextField txtParticipanteDocN;
    private JTable tblNaoParticipante;

    /**
     * Deletes all guarantee rows of id_juridico and inserts the grid again with keys from
     * acesso.gerarChave, values written into the SQL text.
     */
    private boolean salvarGarantias() {
        try {
            String sql = "delete from LICITACAO_GARANTIA \n" +
                "where ID_JURIDICO = " + id_juridico;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            // Starts one below the next free key, so the pre-increment inside the insert gives the
            // first row exactly that key.
            int id_garantia = acesso.gerarChave("LICITACAO_GARANTIA", "ID_GARANTIA", "") - 1;
            for (int i = 0; i < mdlGarantia.getRowCount(); i++) {
                EddyTableModel.Row r = mdlGarantia.getRow(i);

                String item_edital = Util.extrairStr(r.getCell(0).getData());
                String valor = Util.extrairStr(r.getCell(1).getData());

                sql = "insert into LICITACAO_GARANTIA (ID_GARANTIA, ID_JURIDICO, \n" +
                    "ITEM_EDITAL, VALOR_GARANTIA) values(" + ++id_garantia + ", " + id_juridico +
                        ", " + Util.quotarStr(item_edital) + ", " + Util.parseSqlFloat(valor) +
                        ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the selected row from the guarantee grid only; the database follows at the next
     * save.
     */
    private void removerGarantia() {
        if (tblGarantia.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlGarantia.removeRow(tblGarantia.getSelectedRow());
    }

    /**
     * Four columns: edital item, index code, value and the description used for "Outro".
     */
    private void iniciarTabelaIndice() {
        mdlIndice = (EddyTableModel)tblIndice.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Item do edital");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Indice");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição Outros");
        c.setAlign(SwingConstants.LEFT);
        mdlIndice.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblIndice.getColumnModel().getColumnCount(); i++) {
            tblIndice.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblIndice.getColumn(tblIndice.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaIndice();
    }

    /**
     * Loads the index rows of id_indice; INDICE holds the code string, so the grid shows codes
     * such as "2" rather than labels.
     */
    private void preencherTabelaIndice() {
        try {
            String sql = "select e.ITEM_EDITAL, e.FOLHAS, e.INDICE, \n" +
            "e.VALOR, e.OUTROS\n" +
            "from LICITACAO_INDICE_ECONOMICO E\n" +
            "where e.ID_INDICE = " + id_indice;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlIndice.addRow();
                r.setCellData(0, rs.getString("ITEM_EDITAL"));
                r.setCellData(1, rs.getString("INDICE"));
                r.setCellData(2, Util.extrairStr(rs.getDouble("VALOR")));
                r.setCellData(3, rs.getString("OUTROS"));

                mdlIndice.fireTableDataChanged();
            }
        } catch(SQLException e) {
            Util.erro("Falha ao carregar índices econômicos.", e);
        }
    }

    /**
     * Item, index and value are required after trimming. The index cell receives the code from
     * cbIndice, and the description text is copied whatever index was chosen.
     */
    private void inserirIndice() {
        if (txtIndiceItem.getText().trim().equals("") ||
                cbIndice.getSelectedIndex() == -1 ||
                txtIndiceValor.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String indice = (String)((Valor)cbIndice.getSelectedItem()).getValor();
        if (indice.equals("Outro") && txtDescricao.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe a descrição!");
            return;
        }

        String item_edital = txtIndiceItem.getText();
        String valor = txtIndiceValor.getText();
        String outro = txtDescricao.getText();

        EddyTableModel.Row r = mdlIndice.addRow();
        r.setCellData(0, item_edital);
        r.setCellData(1, indice);
        r.setCellData(2, valor);
        r.setCellData(3, outro);
        mdlIndice.fireTableDataChanged();

        txtIndiceItem.setText("");
        cbIndice.setSelectedIndex(-1);
        txtIndiceValor.setText("");
        txtDescricao.setText("");
    }

    /**
     * Deletes all index rows of id_indice and inserts the grid again with consecutive keys
     * starting at the next free ID_INDICE_ECON.
     */
    private boolean salvarIndices() {
        try {
            String sql = "delete from LICITACAO_INDICE_ECONOMICO \n" +
                "where ID_INDICE = " + id_indice;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_indice_econ = acesso.gerarChave("LICITACAO_INDICE_ECONOMICO", "ID_INDICE_ECON", "") - 1;
            for (int i = 0; i < mdlIndice.getRowCount(); i++) {
                EddyTableModel.Row r = mdlIndice.getRow(i);

                String item_edital = Util.extrairStr(r.getCell(0).getData());
                String indice = Util.extrairStr(r.getCell(1).getData());
                String valor = Util.extrairStr(r.getCell(2).getData());
                String outros = Util.extrairStr(r.getCell(3).getData());

                sql = "insert into LICITACAO_INDICE_ECONOMICO (ID_INDICE_ECON, ID_INDICE, \n" +
                    "ITEM_EDITAL, INDICE, VALOR, OUTROS) values(" + ++id_indice_econ + ", " +
                    id_indice + ", " + Util.quotarStr(item_edital) + ", " +
                    Util.quotarStr(indice) + ", " + Util.parseSqlFloat(valor) + ", " +
                    Util.quotarStr(outros) + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the selected row from the index grid only; the database follows at the next save.
     */
    private void removerIndice() {
        if (tblIndice.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlIndice.removeRow(tblIndice.getSelectedRow());
    }

    /**
     * Three columns: document type, document number and name of a qualified participant.
     */
    private void iniciarTabelaParticipante() {
        mdlParticipante = (EddyTableModel)tblParticipante.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Tipo Documento");
        c.setAlign(SwingConstants.LEFT);
        mdlParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Número Documento");
        c.setAlign(SwingConstants.LEFT);
        mdlParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        mdlParticipante.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50};
        for (int i = 0; i < tblParticipante.getColumnModel().getColumnCount(); i++) {
            tblParticipante.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblParticipante.getColumn(tblParticipante.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaParticipante();
    }

    /**
     * Loads only rows marked PARTICIPANTE = 'S' for id_participante; the non-qualified rows of the
     * same table go to the other grid.
     */
    private void preencherTabelaParticipante() {
        try {
            String sql = "select e.TIPO_DOCUMENTO, e.NUMERO_DOCUMENTO, e.NOME, \n" +
            "e.FOLHAS\n" +
            "from LICITACAO_PARTICIPANTE E\n" +
            "where e.ID_PROCESSO_PART = " + id_participante + "\n" +
            "and e.PARTICIPANTE = 'S'";
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlParticipante.addRow();
                r.setCellData(0, rs.getString("TIPO_DOCUMENTO"));
                r.setCellData(1, rs.getString("NUMERO_DOCUMENTO"));
                r.setCellData(2, rs.getString("NOME"));

                mdlParticipante.fireTableDataChanged();
            }
        } catch(SQLException e) {
            Util.erro("Falha ao carregar participantes qualificados.", e);
        }
    }

    /**
     * Type, number and name are required; the type cell receives the type text, which is both
     * label and value of the combo.
     */
    private void inserirParticipante() {
        if (cbParticipanteTipo.getSelectedIndex() == -1 ||
                txtParticipanteDoc.getText().trim().equals("") ||
                txtParticipanteNome.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String tipo_documento = (String)((Valor)cbParticipanteTipo.getSelectedItem()).getValor();
        String numero_documento = txtParticipanteDoc.getText();
        String nome = txtParticipanteNome.getText();

        EddyTableModel.Row r = mdlParticipante.addRow();
        r.setCellData(0, tipo_documento);
        r.setCellData(1, numero_documento);
        r.setCellData(2, nome);
        mdlParticipante.fireTableDataChanged();

        cbParticipanteTipo.setSelectedIndex(-1);
        txtParticipanteDoc.setText("");
        txtParticipanteNome.setText("");
    }

    /**
     * Deletes only this grid's 'S' rows for id_participante and inserts the grid again, leaving
     * the key of the last inserted row in id_part.
     */
    private boolean salvarParticipantes() {
        try {
            String sql = "delete from LICITACAO_PARTICIPANTE \n" +
                "where ID_PROCESSO_PART = " + id_participante + "\n" +
                "and PARTICIPANTE = 'S'";
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            // MAX is taken after deleting the 'S' rows but before the 'N' delete, so the old
            // non-qualified keys still count and the new keys stay above them.
            id_part = acesso.gerarChave("LICITACAO_PARTICIPANTE", "ID_PARTICIPANTE", "") - 1;
            for (int i = 0; i < mdlParticipante.getRowCount(); i++) {
                EddyTableModel.Row r = mdlParticipante.getRow(i);

                String tipo_documento = Util.extrairStr(r.getCell(0).getData());
                String numero_documento = Util.extrairStr(r.getCell(1).getData());
                String nome = Util.extrairStr(r.getCell(2).getData());


                sql = "insert into LICITACAO_PARTICIPANTE (ID_PARTICIPANTE, ID_PROCESSO_PART, \n" +
                    "TIPO_DOCUMENTO, NUMERO_DOCUMENTO, NOME, PARTICIPANTE) values(" +
                    ++id_part + ", " + id_participante + ", " + Util.quotarStr(tipo_documento) + ", " +
                    Util.quotarStr(numero_documento) + ", " + Util.quotarStr(nome) + ", 'S'" +
                    ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the selected qualified participant from the grid only; the database follows at the
     * next save.
     */
    private void removerParticipante() {
        if (tblParticipante.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlParticipante.removeRow(tblParticipante.getSelectedRow());
    }

    /**
     * Same three columns as the qualified grid, for participants that were not qualified.
     */
    private void iniciarTabelaNaoParticipante() {
        mdlNaoParticipante = (EddyTableModel)tblNaoParticipante.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Tipo Documento");
        c.setAlign(SwingConstants.LEFT);
        mdlNaoParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Número Documento");
        c.setAlign(SwingConstants.LEFT);
        mdlNaoParticipante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        mdlNaoParticipante.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50};
        for (int i = 0; i < tblNaoParticipante.getColumnModel().getColumnCount(); i++) {
            tblNaoParticipante.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblNaoParticipante.getColumn(tblNaoParticipante.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaNaoParticipante();
    }

    /**
     * Loads only rows marked PARTICIPANTE = 'N' for id_participante.
     */
    private void preencherTabelaNaoParticipante() {
        try {
            String sql = "select e.TIPO_DOCUMENTO, e.NUMERO_DOCUMENTO, e.NOME, \n" +
            "e.FOLHAS\n" +
            "from LICITACAO_PARTICIPANTE E\n" +
            "where e.ID_PROCESSO_PART = " + id_participante + "\n" +
            "and e.PARTICIPANTE = 'N'";
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlNaoParticipante.addRow();
                r.setCellData(0, rs.getString("TIPO_DOCUMENTO"));
                r.setCellData(1, rs.getString("NUMERO_DOCUMENTO"));
                r.setCellData(2, rs.getString("NOME"));

                mdlNaoParticipante.fireTableDataChanged();
            }
        } catch(SQLException e) {
            Util.erro("Falha ao carregar participantes não qualificados.", e);
        }
    }

    /**
     * Type, number and name are required; the row goes into the non-qualified grid only and the
     * inputs are cleared.
     */
    private void inserirNaoParticipante() {
        if (cbParticipanteTipoN.getSelectedIndex() == -1 ||
                txtParticipanteDocN.getText().trim().equals("") ||
                txtParticipanteNomeN.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String tipo_documento = (String)((Valor)cbParticipanteTipoN.getSelectedItem()).getValor();
        String numero_documento = txtParticipanteDocN.getText();
        String nome = txtParticipanteNomeN.getText();

        EddyTableModel.Row r = mdlNaoParticipante.addRow();
        r.setCellData(0, tipo_documento);
        r.setCellData(1, numero_documento);
        r.setCellData(2, nome);
        mdlNaoParticipante.fireTableDataChanged();

        cbParticipanteTipoN.setSelectedIndex(-1);
        txtParticipanteDocN.setText("");
        txtParticipanteNomeN.setText("");
    }

    /**
     * Deletes only the 'N' rows for id_participante and inserts the grid again, continuing the key
     * sequence left by salvarParticipantes instead of querying MAX again.
     */
    private boolean salvarNaoParticipantes() {
        try {
            String sql = "delete from LICITACAO_PARTICIPANTE \n" +
                "where ID_PROCESSO_PART = " + id_participante + "\n" +
                "and PARTICIPANTE = 'N'";
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            // Depends on salvarParticipantes having just run in the same save, since id_part holds
            // the last key it used.
            id_nao_part = id_part;
            for (int i = 0; i < mdlNaoParticipante.getRowCount(); i++) {
                EddyTableModel.Row r = mdlNaoParticipante.getRow(i);

                String tipo_documento = Util.extrairStr(r.getCell(0).getData());
                String numero_documento = Util.extrairStr(r.getCell(1).getData());
                String nome = Util.extrairStr(r.getCell(2).getData());
                String folhas = Util.extrairStr(r.getCell(3).getData());

                sql = "insert into LICITACAO_PARTICIPANTE (ID_PARTICIPANTE, ID_PROCESSO_PART, \n" +
                    "TIPO_DOCUMENTO, NUMERO_DOCUMENTO, NOME, FOLHAS, PARTICIPANTE) values(" +
                    ++id_nao_part + ", " + id_participante + ", " + Util.quotarStr(tipo_documento) + ", " +
                    Util.quotarStr(numero_documento) + ", " + Util.quotarStr(nome) + ", " +
                    Util.quotarStr(folhas) + ", 'N'" +
                    ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the selected non-qualified participant from the grid only; the database follows at
     * the next save.
     */
    private void removerNaoParticipante() {
        if (tblNaoParticipante.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlNaoParticipante.removeRow(tblNaoParticipante.getSelectedRow());
    }

    /**
     * Four columns: vehicle, publication date, description and official-acts answer.
     */
    private void iniciarTabelaJulgamento() {
        mdlJulgamento = (EddyTableModel)tblJulgamento.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Veículo");
        c.setAlign(SwingConstants.LEFT);
        mdlJulgamento.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data publicação");
        c.setAlign(SwingConstants.LEFT);
        mdlJulgamento.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        mdlJulgamento.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Atos oficiais");
        c.setAlign(SwingConstants.LEFT);
        mdlJulgamento.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblJulgamento.getColumnModel().getColumnCount(); i++) {
            tblJulgamento.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblJulgamento.getColumn(tblJulgamento.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaJulgamento();
    }

    /**
     * Loads the judgment publications from LICITACAO_VEICULO_COMUNICACAO whose ID_JULGAMENTO is
     * id_julgamento; VEICULO is read as text, the stored vehicle id.
     */
    private void preencherTabelaJulgamento() {
        try {
            String sql = "select e.VEICULO, e.PUBLICACAO, e.FOLHAS_VEICULO, \n" +
            "e.DESCRICAO, e.ATOS_OFICIAIS\n" +
            "from LICITACAO_VEICULO_COMUNICACAO E\n" +
            "where e.ID_JULGAMENTO = " + id_julgamento;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlJulgamento.addRow();
                r.setCellData(0, rs.getString("VEICULO"));
                r.setCellData(1, Util.parseSqlToBrDate(rs.getDate("PUBLICACAO")));
                r.setCellData(2, rs.getString("DESCRICAO"));
                r.setCellData(3, rs.getString("ATOS_OFICIAIS"));

                mdlJulgamento.fireTableDataChanged();
            }
        } catch(SQLException e) {
            Util.erro("Falha ao carregar publicações do julgamento.", e);
        }
    }

    /**
     * Vehicle, date, description and official-acts answer are all required; the vehicle cell
     * receives the id string from the combo.
     */
    private void inserirJulgamento() {
        if (cbJulgamentoVeiculo.getSelectedIndex() == -1 ||
                txtJulgamentoData.getText().trim().equals("") ||
                txtJulgamentoDescricao.getText().trim().equals("") ||
                cbJulgamentoAtos.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String veiculo = (String)((Valor)cbJulgamentoVeiculo.getSelectedItem()).getValor();
        String publicacao = txtJulgamentoData.getText();
        String descricao = txtJulgamentoDescricao.getText();
        String atos_oficiais = (String)((Valor)cbJulgamentoAtos.getSelectedItem()).getValor();

        EddyTableModel.Row r = mdlJulgamento.addRow();
        r.setCellData(0, veiculo);
        r.setCellData(1, publicacao);
        r.setCellData(2, descricao);
        r.setCellData(3, atos_oficiais);
        mdlJulgamento.fireTableDataChanged();

        cbJulgamentoVeiculo.setSelectedIndex(-1);
        txtJulgamentoData.setText("");
        txtJulgamentoDescricao.setText("");
        cbJulgamentoAtos.setSelectedIndex(-1);
    }

    private EddyTableModel mdlRecurso;
    private EddyTableModel mdlPublicacao;
    private EddyTableModel mdlHomologacao;
    private JTable tblHomologacao;
    private JTable tblPublicacao;
    private JTable tblRecurso;
    private EddyFormattedTextField txtHomologacaoData;
    private EddyFormattedTextField txtHomologacaoVeiculoData;
    private JTextField txtHomologacaoVeiculoDescricao;
    private EddyFormattedTextField txtRecursoData;
    private JTextField txtRecursoNroDoc;

    /**
     * Deletes all publications of id_julgamento and inserts the grid again; the key counter comes
     * from this class's gerarChave on the transaction.
     */
    private boolean salvarJulgamentos() {
        String sql = "";

        try {
            //limpar antes
            sql = "delete from LICITACAO_VEICULO_COMUNICACAO \n"
                    + "where ID_JULGAMENTO = " + id_julgamento;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);
            // One below the next free ID_COMUNICACAO, so the first inserted row gets exactly the
            // next free key.
            int id_veiculo = gerarChave("LICITACAO_VEICULO_COMUNICACAO", "ID_COMUNICACAO", "", transacao) - 1;
            
            for (int i = 0; i < mdlJulgamento.getRowCount(); i++) {
                EddyTableModel.Row r = mdlJulgamento.getRow(i);
                String veiculo = Util.extrairStr(r.getCell(0).getData());
                String publicacao = Util.extrairStr(r.getCell(1).getData());
                String descricao = Util.extrairStr(r.getCell(2).getData());
                String atos_oficiais = Util.extrairStr(r.getCell(3).getData());

                // Every value, including the converted date, is written into the SQL text; the
                // description and vehicle are quoted with Util.quotarStr.
                sql = "insert into LICITACAO_VEICULO_COMUNICACAO (ID_COMUNICACAO, ID_JULGAMENTO, VEICULO, PUBLICACAO, DESCRICAO, ATOS_OFICIAIS) values("
                        + (++id_veiculo) + ", "
                        + id_julgamento + ", "
                        + Util.quotarStr(veiculo) + ", "
                        + Util.parseSqlDate(publicacao) + ","
                        + Util.quotarStr(descricao) + ","
                        + Util.quotarStr(atos_oficiais) + ")";
                
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the selected publication from the judgment grid only; the database follows at the
     * next save.
     */
    private void removerJulgamento() {
        if (tblJulgamento.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlJulgamento.removeRow(tblJulgamento.getSelectedRow());
    }

    /**
     * Six columns are created; preencherTabelaRecurso and inserirRecurso fill the first five
     * positions: type, number, date, deadline answer and result code.
     */
    private void iniciarTabelaRecurso() {
        mdlRecurso = (EddyTableModel) tblRecurso.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Tipo Documento");
        c.setAlign(SwingConstants.LEFT);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Número Documento");
        c.setAlign(SwingConstants.LEFT);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data recurso");
        c.setAlign(SwingConstants.LEFT);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Respeitado o prazo");
        c.setAlign(SwingConstants.LEFT);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Resultado do recurso");
        c.setAlign(SwingConstants.LEFT);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Decisão folhas");
        c.setAlign(SwingConstants.LEFT);
        mdlRecurso.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        // Six widths, one for each column added above.
        int[] t = {100, 50, 50, 50, 50, 50};
        for (int i = 0; i < tblRecurso.getColumnModel().getColumnCount(); i++) {
            tblRecurso.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblRecurso.getColumn(tblRecurso.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaRecurso();

    }

    /**
     * Loads the appeal rows of id_recurso, converting DATA_RECURSO to the Brazilian text format
     * for display.
     */
    private void preencherTabelaRecurso() {
        try {
            String sql = "select e.FOLHAS, e.TIPO_DOC, e.NUMERO_DOC, \n"
                    + "e.DATA_RECURSO, e.PRAZO, e.RESULTADO, e.DECISAO_FOLHAS\n"
                    + "from LICITACAO_PROCESSO_RECURSO E\n"
                    + "where e.ID_REC = " + id_recurso;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlRecurso.addRow();
                r.setCellData(0, rs.getString("TIPO_DOC"));
                r.setCellData(1, rs.getString("NUMERO_DOC"));
                r.setCellData(2, Util.parseSqlToBrDate(rs.getDate("DATA_RECURSO")));
                r.setCellData(3, rs.getString("PRAZO"));
                r.setCellData(4, rs.getString("RESULTADO"));
                mdlRecurso.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao carregar recursos.", ex);
        }
    }

    /**
     * Type, number, date, deadline answer and result are all required; the deadline and result
     * cells receive codes, not labels.
     */
    private void inserirRecurso() {
        if (cbRecursoTipo.getSelectedIndex() == -1
                || txtRecursoNroDoc.getText().trim().equals("")
                || txtRecursoData.getText().trim().equals("")
                || cbRecursoPrazo.getSelectedIndex() == -1
                || cbRecursoResultado.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String tipo_doc = (String) ((Valor) cbRecursoTipo.getSelectedItem()).getValor();
        String numero_doc = txtRecursoNroDoc.getText();
        String data_recurso = txtRecursoData.getText();
        String prazo = (String) ((Valor) cbRecursoPrazo.getSelectedItem()).getValor();
        String resultado = (String) ((Valor) cbRecursoResultado.getSelectedItem()).getValor();

        EddyTableModel.Row r = mdlRecurso.addRow();
        r.setCellData(0, tipo_doc);
        r.setCellData(1, numero_doc);
        r.setCellData(2, data_recurso);
        r.setCellData(3, prazo);
        r.setCellData(4, resultado);

        mdlRecurso.fireTableDataChanged();

        cbRecursoTipo.setSelectedIndex(-1);
        txtRecursoNroDoc.setText("");
        txtRecursoData.setText("");
        cbRecursoPrazo.setSelectedIndex(-1);
        cbRecursoResultado.setSelectedIndex(-1);

    }

    /**
     * Deletes all appeal rows of id_recurso and inserts the grid again with consecutive keys
     * starting at the next free ID_RECURSO.
     */
    private boolean salvarRecursos() {
        String sql = "";
        try {
            
            //primeiro limpar os dados
            
            sql = "delete from LICITACAO_PROCESSO_RECURSO\n"
                    + "where ID_REC = " + id_recurso;
            
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            // One below the next free key, so the pre-increment gives the first row exactly that
            // key.
            int id_rec = acesso.gerarChave("LICITACAO_PROCESSO_RECURSO", "ID_RECURSO", "") - 1;
            
            for (int i = 0; i < mdlRecurso.getRowCount(); i++) {
                EddyTableModel.Row r = mdlRecurso.getRow(i);
                String tipo_doc = Util.extrairStr(r.getCell(0).getData());
                String numero_doc = Util.extrairStr(r.getCell(1).getData());
                String data_recurso = Util.extrairStr(r.getCell(2).getData());
                String prazo = Util.extrairStr(r.getCell(3).getData());
                String resultado = Util.extrairStr(r.getCell(4).getData());

                sql = "insert into LICITACAO_PROCESSO_RECURSO (ID_RECURSO, ID_REC, TIPO_DOC, NUMERO_DOC, DATA_RECURSO, PRAZO, RESULTADO) values("
                        + (++id_rec) + ", "
                        + id_recurso + ", "
                        + Util.quotarStr(tipo_doc) + ","
                        + Util.quotarStr(numero_doc) + ","
                        + Util.parseSqlDate(data_recurso) + ","
                        + Util.quotarStr(prazo) + ","
                        + Util.quotarStr(resultado) + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the selected appeal from the grid only; the database follows at the next save.
     */
    private void removerRecurso() {
        if (tblRecurso.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlRecurso.removeRow(tblRecurso.getSelectedRow());
    }

    /**
     * The grid holds vehicle, date, description and official-acts answer in that cell order, the
     * order used by inserirPublicacao and salvarPublicacoes.
     */
    private void iniciarTabelaPublicacao() {
        mdlPublicacao = (EddyTableModel) tblPublicacao.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data publicação");
        c.setColumn("Veículo");
        c.setAlign(SwingConstants.LEFT);
        mdlPublicacao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data Publicação");
        c.setAlign(SwingConstants.LEFT);
        mdlPublicacao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        mdlPublicacao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Atos oficiais");
        c.setAlign(SwingConstants.LEFT);
        mdlPublicacao.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblPublicacao.getColumnModel().getColumnCount(); i++) {
            tblPublicacao.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPublicacao.getColumn(tblPublicacao.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaPublicacao();

    }

    /**
     * Loads the homologation publications filtered by organ chaveValor[3], id_exercicio, process
     * chaveValor[0] and id_homologacao, ordered by publication date; column 0 receives the numeric
     * vehicle id.
     */
    private void preencherTabelaPublicacao() {
        String sql = "";
        try {
            sql = "SELECT \n"
                    + "	ID_PUBLICACAO,\n"
                    + "	ID_ORGAO,\n"
                    + "	ID_EXERCICIO,\n"
                    + "	ID_PROCESSO,\n"
                    + "	ID_HOMOLOGACAO,\n"
                    + "	ID_VEICULO,\n"
                    + "	DATA_PUBLICACAO,\n"
                    + "	FOLHAS_VEICULO,\n"
                    + "	DESCRICAO,\n"
                    + "	ATOS_OFICIAIS\n"
                    + "FROM \n"
                    + "	LICITACAO_PUBLICACAO\n"
                    + "WHERE ID_ORGAO = " + chaveValor[3] + "\n"
                    + "	AND ID_EXERCICIO =" + id_exercicio + "\n"
                    + "	AND ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "	AND ID_HOMOLOGACAO = " + id_homologacao + "\n"
                    + "ORDER BY DATA_PUBLICACAO ASC";

            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlPublicacao.addRow();
                r.setCellData(0, rs.getInt("ID_VEICULO"));
                r.setCellData(1, Util.parseSqlToBrDate(rs.getDate("DATA_PUBLICACAO")));
                r.setCellData(2, rs.getString("DESCRICAO"));
                r.setCellData(3, rs.getString("ATOS_OFICIAIS"));
                mdlPublicacao.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace() + "\n" + sql);
            Util.erro("Falha ao carregar publicações da homologação.", ex);
        }
    }

    /**
     * Date, vehicle, description and official-acts answer are required; the description only needs
     * to be non-empty, so a text of spaces passes.
     */
    private void inserirPublicacao() {
        if (txtHomologacaoVeiculoData.getText().trim().equals("")
                || cbHomologacaoVeiculo.getSelectedIndex() == -1
                || txtHomologacaoVeiculoDescricao.getText().isEmpty()
                || cbHomologacaoVeiculoDivulgacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String veiculo = (String) ((Valor) cbHomologacaoVeiculo.getSelectedItem()).getValor();
        String publicacao = txtHomologacaoVeiculoData.getText();
        String descricao = txtHomologacaoVeiculoDescricao.getText();
        String atos_oficiais = (String) ((Valor) cbHomologacaoVeiculoDivulgacao.getSelectedItem()).getValor();

        EddyTableModel.Row r = mdlPublicacao.addRow();
        r.setCellData(0, veiculo);
        r.setCellData(1, publicacao);
        r.setCellData(2, descricao);
        r.setCellData(3, atos_oficiais);

        mdlPublicacao.fireTableDataChanged();

        cbHomologacaoVeiculo.setSelectedIndex(-1);
        txtHomologacaoVeiculoData.setText("");
        txtHomologacaoVeiculoDescricao.setText("");
        cbHomologacaoVeiculoDivulgacao.setSelectedIndex(-1);

    }

    /**
     * Deletes all publications of id_homologacao and inserts the grid again; unlike the other grid
     * savers, it reports an SQLException to the user itself before returning false.
     */
    private boolean salvarPublicacoes() {
        String sql = "";
        try {
            
            //primeiro limpar os dados da homologação
            sql = "delete from LICITACAO_PUBLICACAO\n"
                    + "where ID_HOMOLOGACAO = " + id_homologacao;
            
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            // One below the next free ID_PUBLICACAO, so the first row gets exactly that key
            // through the pre-increment.
            int id_publicacao = acesso.gerarChave("LICITACAO_PUBLICACAO", "ID_PUBLICACAO", "") - 1;
            
            for (int i = 0; i < mdlPublicacao.getRowCount(); i++) {
                EddyTableModel.Row r = mdlPublicacao.getRow(i);
                String id_veiculo = Util.extrairStr(r.getCell(0).getData());
                String publicacao = Util.extrairStr(r.getCell(1).getData());
                String descricao = Util.extrairStr(r.getCell(2).getData());
                String atos = Util.extrairStr(r.getCell(3).getData());
                
                sql = "INSERT INTO LICITACAO_PUBLICACAO (ID_PUBLICACAO, ID_ORGAO, ID_PROCESSO, ID_EXERCICIO, ID_HOMOLOGACAO, ID_VEICULO, DATA_PUBLICACAO, FOLHAS_VEICULO, DESCRICAO, ATOS_OFICIAIS)\n"
                        + " VALUES (\n"
                        + (++id_publicacao) + ", \n"
                        + Util.quotarStr(id_orgao) + ",\n"
                        + chaveValor[0] + ", \n"
                        + id_exercicio + ", \n"
                        + id_homologacao + ", \n"
                        + Util.quotarStr(id_veiculo) + ", \n"
                        + Util.parseSqlDate(publicacao) + ", \n"
                        + "null" + ", \n"
                        + Util.quotarStr(descricao) + ", \n"
                        + Util.quotarStr(atos) + "\n"
                        + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace() + "\n" + sql);
            Util.erro("Erro ao salvar Publicações da Homologação", ex);
            return false;
        }
        return true;
    }

    /**
     * Removes the selected publication from the grid only; the database follows at the next save.
     */
    private void removerPublicacao() {
        if (tblPublicacao.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlPublicacao.removeRow(tblPublicacao.getSelectedRow());
    }

    /**
     * A single date column; the width array has exactly one entry.
     */
    private void iniciarTabelaHomologacao() {
        mdlHomologacao = (EddyTableModel) tblHomologacao.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data homologação");
        c.setAlign(SwingConstants.LEFT);
        mdlHomologacao.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        int[] t = {100};
        for (int i = 0; i < tblHomologacao.getColumnModel().getColumnCount(); i++) {
            tblHomologacao.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblHomologacao.getColumn(tblHomologacao.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaHomologacao();

    }

    /**
     * Loads the dates stored under ID_PROCESSO_HOM equal to id_homologacao, converted to the
     * Brazilian text format.
     */
    private void preencherTabelaHomologacao() {
        try {
            String sql = "select e.DATA, e.FOLHAS\n"
                    + "from LICITACAO_HOMOLOGACAO E\n"
                    + "where e.ID_PROCESSO_HOM = " + id_homologacao;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlHomologacao.addRow();
                r.setCellData(0, Util.parseSqlToBrDate(rs.getDate("DATA")));
                mdlHomologacao.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao carregar datas de homologação.", ex);
        }
    }

    /**
     * Only the date text is required; it is stored in the grid as typed and converted when saved.
     */
    private void inserirHomologacao() {
        if (txtHomologacaoData.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String data = txtHomologacaoData.getText();
        EddyTableModel.Row r = mdlHomologacao.addRow();
        r.setCellData(0, data);

        mdlHomologacao.fireTableDataChanged();

        txtHomologacaoData.setText("");

    }

    /**
     * Deletes all dates of id_homologacao and inserts the grid again, each date converted by
     * Util.parseSqlDate and numbered from the next free ID_HOMOLOGACAO.
     */
    private boolean salvarHomologacoes() {
        String sql = "";
        try {
            //primeiro limpar os dados
            sql="delete from LICITACAO_HOMOLOGACAO\n" +
                "where ID_PROCESSO_HOM = "+id_homologacao;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);

            int id_homologa = acesso.gerarChave("LICITACAO_HOMOLOGACAO", "ID_HOMOLOGACAO", "") - 1;
            
            for (int i = 0; i < mdlHomologacao.getRowCount(); i++) {
                EddyTableModel.Row r = mdlHomologacao.getRow(i);
                String data = Util.extrairStr(r.getCell(0).getData());

                sql = "insert into LICITACAO_HOMOLOGACAO (ID_HOMOLOGACAO, ID_PROCESSO_HOM, DATA) values("
                        + (++id_homologa) + ", "
                        + id_homologacao + ", "
                        + Util.parseSqlDate(data) + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the selected date from the grid only; the database follows at the next save.
     */
    private void removerHomologacao() {
        if (tblHomologacao.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlHomologacao.removeRow(tblHomologacao.getSelectedRow());
    }

    /**
     * @return the callback
     */
    public Callback getCallback() {
        // Returns the hook that fechar runs after closing, or null when none was set.
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(Callback callback) {
        // fechar invokes this callback after the form closes, whether or not anything was saved;
        // passing null turns the hook off.
        this.callback = callback;
    }
}
