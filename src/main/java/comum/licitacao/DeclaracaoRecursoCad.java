/*
 * Provides a scrollable Swing form, built on ModeloCadastro, for the budget-resource declaration
 * of one procurement process, plus its three child lists: state agreements, federal agreements and
 * financing contracts. The constructor builds the widgets and fills the Sim/Não combo. It then
 * loads the LICITACAO_DECLARACAO row for the four-part key in chaveValor. That load sets
 * id_declaracao, which the three table loaders use next, so it has to come first. Rows added or
 * removed in the tables live only in the in-memory models until salvarDeclaracao validates the
 * form, updates or inserts the declaration row, and rewrites each child list by deleting its rows
 * and reinserting every table row with fresh keys. Any failed load sets falhaCarga, which later
 * blocks saving, and every SQL statement goes through the shared transacao connection.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.SwingConstants;

public class DeclaracaoRecursoCad extends ModeloCadastro
{
    /**
     * Four key parts, used by position as ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO and ID_ORGAO.
     * They are concatenated as they stand into the select, update and insert statements, so each
     * element must already be a valid SQL literal, and the array needs at least four elements.
     */
    private String[] chaveValor;
    /**
     * Only stored and returned by the getter and setter at the end of the class; nothing in this
     * class invokes it.
     */
    private Callback callback;
    /**
     * Supplies gerarChave for new keys in all three tables and getSgbd for the date checks in
     * salvarDeclaracao.
     */
    private Acesso acesso;
    /**
     * Connection shared with the caller. Every query, delete, update and insert in this class
     * creates its statement from it, so the writes of one save share whatever transaction state it
     * carries.
     */
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Backing model of tblEstadual, captured in iniciarTabelaEstadual. It holds both loaded rows
     * and rows added since loading, and salvarEstaduais writes back exactly its contents. Columns
     * are number, year, transfer value and counterpart value, all kept as strings.
     */
    private EddyTableModel mdlEstadual;
    /**
     * Backing model of tblFederal, with the same four string columns as mdlEstadual;
     * salvarFederais persists it with TIPO 'F'.
     */
    private EddyTableModel mdlFederal;
    /**
     * Backing model of tblFinanciamento, with columns agent, contract number, contract year and
     * transfer value; it is saved into LICITACAO_FINANCIAMENTO.
     */
    private EddyTableModel mdlFinanciamento;
    /**
     * Key of the declaration row. It stays 0 until preencherDeclaracao finds a row or
     * salvarDeclaracao reads or creates one. The child loads, deletes and inserts all filter or
     * link on this value, so it must be set before any of them run.
     */
    private int id_declaracao;
    /**
     * Last ID_CONVENIO written by salvarEstaduais. salvarFederais continues numbering from this
     * value, which ties the two saves to that order.
     */
    private int id_convenio_estadual;
    /**
     * Running counter for federal ID_CONVENIO values. It starts each save at id_convenio_estadual
     * and is pre-incremented once per row.
     */
    private int id_convenio_federal;
    /**
     * Parent form. It receives setAba(2) each time this panel is shown.
     */
    private PrestacaoContaCad prestacao;
    /**
     * Set by any of the four loaders when its query throws. Once true, salvarDeclaracao refuses to
     * save, because a save deletes and rewrites the child rows from tables that may be only partly
     * filled.
     */
    private boolean falhaCarga = false;
    
    /**
     * Builds the whole widget tree, listeners and GroupLayouts. It must run before any other
     * method here touches a component, because every widget field is null until it is assigned
     * below.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel36 = new javax.swing.JPanel();
        jLabel102 = new javax.swing.JLabel();
        cbDeclaracao = new javax.swing.JComboBox();
        panelDeclaracao = new javax.swing.JPanel();
        jLabel105 = new javax.swing.JLabel();
        txtDeclaracaoValor = new componente.EddyNumericField();
        jLabel104 = new javax.swing.JLabel();
        txtDeclaracaoData = new componente.EddyFormattedTextField();
        lblOutros = new javax.swing.JLabel();
        jScrollPane16 = new javax.swing.JScrollPane();
        txtDeclaracaoOutros = new javax.swing.JTextArea();
        jLabel111 = new javax.swing.JLabel();
        chkRecursoProprio = new javax.swing.JCheckBox();
        chkTesouro = new javax.swing.JCheckBox();
        chkTransfEstadual = new javax.swing.JCheckBox();
        chkOutrasFontes = new javax.swing.JCheckBox();
        chkFundos = new javax.swing.JCheckBox();
        chkTransfFederal = new javax.swing.JCheckBox();
        chkOpCredito = new javax.swing.JCheckBox();
        panelEstadual = new javax.swing.JPanel();
        jLabel119 = new javax.swing.JLabel();
        txtNumConvenio = new javax.swing.JTextField();
        jLabel120 = new javax.swing.JLabel();
        txtAnoConvenio = new javax.swing.JTextField();
        btnAdicionarEstadual = new javax.swing.JButton();
        jLabel122 = new javax.swing.JLabel();
        txtValorRepasse = new componente.EddyNumericField();
        txtValorContrapartida = new componente.EddyNumericField();
        jLabel123 = new javax.swing.JLabel();
        jScrollPane8 = new javax.swing.JScrollPane();
        tblEstadual = new javax.swing.JTable();
        lblRemoverEstadual = new componente.EddyLinkLabel();
        panelFederal = new javax.swing.JPanel();
        jLabel124 = new javax.swing.JLabel();
        txtConvenioFed = new javax.swing.JTextField();
        jLabel125 = new javax.swing.JLabel();
        txtAnoFed = new javax.swing.JTextField();
        jButton11 = new javax.swing.JButton();
        jLabel126 = new javax.swing.JLabel();
        txtRepasseFed = new componente.EddyNumericField();
        txtContrapartidaFed = new componente.EddyNumericField();
        jLabel127 = new javax.swing.JLabel();
        jScrollPane9 = new javax.swing.JScrollPane();
        tblFederal = new javax.swing.JTable();
        lblRemoverFederal = new componente.EddyLinkLabel();
        panelFinanciamento = new javax.swing.JPanel();
        jLabel128 = new javax.swing.JLabel();
        txtAgente = new javax.swing.JTextField();
        jLabel129 = new javax.swing.JLabel();
        txtNumeroContrato = new javax.swing.JTextField();
        btnAdicionarFinanc = new javax.swing.JButton();
        jLabel130 = new javax.swing.JLabel();
        txtAnoContrato = new componente.EddyNumericField();
        txtValorRepasseFinanc = new componente.EddyNumericField();
        jLabel131 = new javax.swing.JLabel();
        jScrollPane10 = new javax.swing.JScrollPane();
        tblFinanciamento = new javax.swing.JTable();
        lblRemoverFinanc = new componente.EddyLinkLabel();

        // Reports to the parent form whenever this panel becomes visible, for example when its tab
        // is selected.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        // The content is taller than a typical tab, so the outer scroll pane keeps a vertical bar
        // permanently.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jPanel36.setBackground(new java.awt.Color(255, 255, 255));

        jLabel102.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel102.setText("Consta do procedimento declaração que atesta a existência de recursos orçamentários para a contratação:");

        cbDeclaracao.setBackground(new java.awt.Color(250, 250, 255));
        cbDeclaracao.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbDeclaracao.setForeground(new java.awt.Color(0, 0, 102));
        cbDeclaracao.setName("TIPO_JULGAMENTO");
        // Choosing Sim or Não shows or hides the whole declaration panel, which contains the value
        // and date fields, the source checkboxes and the three nested list panels.
        cbDeclaracao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbDeclaracaoActionPerformed(evt);
            }
        });

        panelDeclaracao.setBackground(new java.awt.Color(255, 255, 255));
        panelDeclaracao.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Declaração de existência de recursos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel105.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel105.setText("Valor da declaração da existência de recursos - R$:");

        txtDeclaracaoValor.setText("eddyNumericField1");
        txtDeclaracaoValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Lets the declaration value carry up to four decimal places before it reaches
        // Util.parseSqlFloat at save time.
        txtDeclaracaoValor.setMaximumFractionDigits(4);
        txtDeclaracaoValor.setName("VL_ESTIMADO");

        jLabel104.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel104.setText("Data da declaração de existência de recursos:");

        txtDeclaracaoData.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Restricts input to a dd/mm/yyyy pattern. salvarDeclaracao still checks the result with
        // Util.isDate, because the mask does not reject an impossible day or month.
        txtDeclaracaoData.setMask("##/##/####");
        txtDeclaracaoData.setName("DT_ABERTURA");

        lblOutros.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lblOutros.setText("Outros - Descreva:");

        txtDeclaracaoOutros.setColumns(20);
        txtDeclaracaoOutros.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDeclaracaoOutros.setRows(5);
        txtDeclaracaoOutros.setName("OBJETO");
        jScrollPane16.setViewportView(txtDeclaracaoOutros);

        jLabel111.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel111.setText("Fontes de recurso:");

        // This checkbox, chkTesouro and chkFundos have no listener. They only feed the S/N flags
        // written by salvarDeclaracao and reveal no extra panel.
        chkRecursoProprio.setBackground(new java.awt.Color(255, 255, 255));
        chkRecursoProprio.setFont(new java.awt.Font("Dialog", 0, 11));
        chkRecursoProprio.setText("RECURSOS PRÓPRIOS DA ADMINISTRAÇÃO INDIRETA");
        chkRecursoProprio.setName("");

        chkTesouro.setBackground(new java.awt.Color(255, 255, 255));
        chkTesouro.setFont(new java.awt.Font("Dialog", 0, 11));
        chkTesouro.setText("TESOURO");
        chkTesouro.setName("");

        chkTransfEstadual.setBackground(new java.awt.Color(255, 255, 255));
        chkTransfEstadual.setFont(new java.awt.Font("Dialog", 0, 11));
        chkTransfEstadual.setText("TRANSFERÊNCIAS E CONVÊNIOS ESTADUAIS-VINCULADOS");
        chkTransfEstadual.setName("");
        // Ticking the state-transfer source shows the Convênio Estadual panel, and unticking hides
        // it. Rows already in mdlEstadual stay there and are still saved.
        chkTransfEstadual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkTransfEstadualActionPerformed(evt);
            }
        });

        chkOutrasFontes.setBackground(new java.awt.Color(255, 255, 255));
        chkOutrasFontes.setFont(new java.awt.Font("Dialog", 0, 11));
        chkOutrasFontes.setText("OUTRAS FONTES DE RECURSOS");
        chkOutrasFontes.setName("");
        // Controls only the visibility of the "Outros" label and text area. Text typed there is
        // kept and saved even while they are hidden.
        chkOutrasFontes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkOutrasFontesActionPerformed(evt);
            }
        });

        chkFundos.setBackground(new java.awt.Color(255, 255, 255));
        chkFundos.setFont(new java.awt.Font("Dialog", 0, 11));
        chkFundos.setText("RECURSOS PRÓPRIOS DE FUNDOS ESPECIAIS DE DESPESA-VINCULADOS");
        chkFundos.setName("");

        chkTransfFederal.setBackground(new java.awt.Color(255, 255, 255));
        chkTransfFederal.setFont(new java.awt.Font("Dialog", 0, 11));
        chkTransfFederal.setText("TRANSFERÊNCIAS E CONVÊNIOS FEDERAIS-VINCULADOS");
        chkTransfFederal.setName("");
        // Shows or hides the Convênio Federal panel. Like the state one, hiding it does not clear
        // mdlFederal.
        chkTransfFederal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkTransfFederalActionPerformed(evt);
            }
        });

        chkOpCredito.setBackground(new java.awt.Color(255, 255, 255));
        chkOpCredito.setFont(new java.awt.Font("Dialog", 0, 11));
        chkOpCredito.setText("OPERAÇÕES DE CRÉDITO");
        chkOpCredito.setName("");
        // Shows or hides the Financiamento panel; mdlFinanciamento keeps its rows either way.
        chkOpCredito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkOpCreditoActionPerformed(evt);
            }
        });

        panelEstadual.setBackground(new java.awt.Color(255, 255, 255));
        panelEstadual.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Convênio Estadual", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel119.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel119.setText("Número de Convênio:");

        txtNumConvenio.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNumConvenio.setName("PRAZO_ENTREGA");
        txtNumConvenio.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel120.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel120.setText("Ano do convênio");

        txtAnoConvenio.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAnoConvenio.setName("PRAZO_ENTREGA");
        txtAnoConvenio.setPreferredSize(new java.awt.Dimension(128, 21));

        btnAdicionarEstadual.setBackground(new java.awt.Color(204, 204, 204));
        btnAdicionarEstadual.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarEstadual.setText("Adicionar");
        // Copies the four state-agreement inputs into a new table row through inserirEstadual. The
        // database is untouched until the form is saved.
        btnAdicionarEstadual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarEstadualActionPerformed(evt);
            }
        });

        jLabel122.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel122.setText("Valor de repasse R$:");

        txtValorRepasse.setText("eddyNumericField1");
        txtValorRepasse.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValorRepasse.setMaximumFractionDigits(4);
        txtValorRepasse.setName("VL_ESTIMADO");

        txtValorContrapartida.setText("eddyNumericField1");
        txtValorContrapartida.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValorContrapartida.setMaximumFractionDigits(4);
        txtValorContrapartida.setName("VL_ESTIMADO");

        jLabel123.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel123.setText("Valor de contrapartida R$:");

        jScrollPane8.setBackground(new java.awt.Color(255, 255, 255));

        // A fresh empty EddyTableModel is installed here, and iniciarTabelaEstadual later reads it
        // back with a cast. Replacing this model with another type would break that cast.
        tblEstadual.setModel(new EddyTableModel());
        jScrollPane8.setViewportView(tblEstadual);

        // The icon is looked up on the classpath at /img/excluir_16.png; the same resource is
        // reused by the federal and financing Remover links.
        lblRemoverEstadual.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverEstadual.setText("Remover");
        lblRemoverEstadual.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverEstadual.setName("");
        lblRemoverEstadual.setOpaque(false);
        // Removal is triggered by a mouse click on the link label rather than by a button action,
        // so keyboard activation of the label does not call removerEstadual.
        lblRemoverEstadual.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverEstadualMouseClicked(evt);
            }
        });

        // Arranges the state panel as two label/field rows (number and year, then transfer and
        // counterpart values) with the Adicionar button under them. A 491-pixel-wide table and the
        // Remover link sit on the right.
        org.jdesktop.layout.GroupLayout panelEstadualLayout = new org.jdesktop.layout.GroupLayout(panelEstadual);
        panelEstadual.setLayout(panelEstadualLayout);
        panelEstadualLayout.setHorizontalGroup(
            panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelEstadualLayout.createSequentialGroup()
                .add(panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnAdicionarEstadual)
                    .add(panelEstadualLayout.createSequentialGroup()
                        .add(panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(panelEstadualLayout.createSequentialGroup()
                                .add(jLabel122)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtValorRepasse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                            .add(panelEstadualLayout.createSequentialGroup()
                                .add(jLabel119)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtNumConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(panelEstadualLayout.createSequentialGroup()
                                .add(jLabel120)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtAnoConvenio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(panelEstadualLayout.createSequentialGroup()
                                .add(jLabel123)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtValorContrapartida, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(lblRemoverEstadual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 491, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The 63-pixel table and Remover link stack beside the two field rows and the button. The
        // top container gap is elastic, so extra height goes above the content.
        panelEstadualLayout.setVerticalGroup(
            panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelEstadualLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelEstadualLayout.createSequentialGroup()
                        .add(jScrollPane8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblRemoverEstadual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(panelEstadualLayout.createSequentialGroup()
                        .add(panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel119)
                            .add(txtNumConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel120)
                            .add(txtAnoConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelEstadualLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel122)
                            .add(txtValorRepasse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel123)
                            .add(txtValorContrapartida, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(btnAdicionarEstadual))))
        );

        panelFederal.setBackground(new java.awt.Color(255, 255, 255));
        panelFederal.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Convênio Federal", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel124.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel124.setText("Número de Convênio:");

        txtConvenioFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtConvenioFed.setName("PRAZO_ENTREGA");
        txtConvenioFed.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel125.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel125.setText("Ano do convênio");

        txtAnoFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAnoFed.setName("PRAZO_ENTREGA");
        txtAnoFed.setPreferredSize(new java.awt.Dimension(128, 21));

        jButton11.setBackground(new java.awt.Color(204, 204, 204));
        jButton11.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton11.setText("Adicionar");
        // This federal Adicionar button calls inserirFederal, mirroring btnAdicionarEstadual.
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });

        jLabel126.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel126.setText("Valor de repasse R$:");

        txtRepasseFed.setText("eddyNumericField1");
        txtRepasseFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtRepasseFed.setMaximumFractionDigits(4);
        txtRepasseFed.setName("VL_ESTIMADO");

        txtContrapartidaFed.setText("eddyNumericField1");
        txtContrapartidaFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtContrapartidaFed.setMaximumFractionDigits(4);
        txtContrapartidaFed.setName("VL_ESTIMADO");

        jLabel127.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel127.setText("Valor de contrapartida R$:");

        jScrollPane9.setBackground(new java.awt.Color(255, 255, 255));

        // The federal table gets its own empty EddyTableModel, later captured as mdlFederal by
        // iniciarTabelaFederal.
        tblFederal.setModel(new EddyTableModel());
        jScrollPane9.setViewportView(tblFederal);

        lblRemoverFederal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverFederal.setText("Remover");
        lblRemoverFederal.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverFederal.setName("");
        lblRemoverFederal.setOpaque(false);
        lblRemoverFederal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverFederalMouseClicked(evt);
            }
        });

        // Same arrangement as the state panel, with an unrelated-size gap before the table column
        // instead of a related one.
        org.jdesktop.layout.GroupLayout panelFederalLayout = new org.jdesktop.layout.GroupLayout(panelFederal);
        panelFederal.setLayout(panelFederalLayout);
        panelFederalLayout.setHorizontalGroup(
            panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFederalLayout.createSequentialGroup()
                .add(panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jButton11)
                    .add(panelFederalLayout.createSequentialGroup()
                        .add(panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(panelFederalLayout.createSequentialGroup()
                                .add(jLabel126)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtRepasseFed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                            .add(panelFederalLayout.createSequentialGroup()
                                .add(jLabel124)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtConvenioFed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(panelFederalLayout.createSequentialGroup()
                                .add(jLabel125)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtAnoFed, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(panelFederalLayout.createSequentialGroup()
                                .add(jLabel127)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtContrapartidaFed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(lblRemoverFederal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 491, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Unlike the state panel, the elastic space here is at the bottom (a gap of at least 12
        // pixels) instead of above the content.
        panelFederalLayout.setVerticalGroup(
            panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFederalLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelFederalLayout.createSequentialGroup()
                        .add(jScrollPane9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblRemoverFederal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(panelFederalLayout.createSequentialGroup()
                        .add(panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel124)
                            .add(txtConvenioFed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel125)
                            .add(txtAnoFed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelFederalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel126)
                            .add(txtRepasseFed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel127)
                            .add(txtContrapartidaFed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jButton11)))
                .add(0, 12, Short.MAX_VALUE))
        );

        panelFinanciamento.setBackground(new java.awt.Color(255, 255, 255));
        panelFinanciamento.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Financiamento", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel128.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel128.setText("Qual agente financeiro?:");

        txtAgente.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAgente.setName("PRAZO_ENTREGA");
        txtAgente.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel129.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel129.setText("Número do contrato de financiamento:");

        txtNumeroContrato.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNumeroContrato.setName("PRAZO_ENTREGA");
        txtNumeroContrato.setPreferredSize(new java.awt.Dimension(128, 21));

        btnAdicionarFinanc.setBackground(new java.awt.Color(204, 204, 204));
        btnAdicionarFinanc.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarFinanc.setText("Adicionar");
        btnAdicionarFinanc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarFinancActionPerformed(evt);
            }
        });

        jLabel130.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel130.setText("Ano do contrato de financiamento:");

        // Unlike the agreement year fields, which are plain text fields, the contract year is a
        // numeric field. Its text is still saved through Util.quotarStr as a string.
        txtAnoContrato.setText("eddyNumericField1");
        txtAnoContrato.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAnoContrato.setMaximumFractionDigits(4);
        txtAnoContrato.setName("VL_ESTIMADO");

        txtValorRepasseFinanc.setText("eddyNumericField1");
        txtValorRepasseFinanc.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValorRepasseFinanc.setMaximumFractionDigits(4);
        txtValorRepasseFinanc.setName("VL_ESTIMADO");

        jLabel131.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel131.setText("Valor do repasse - R$:");

        jScrollPane10.setBackground(new java.awt.Color(255, 255, 255));

        // The financing table model is captured as mdlFinanciamento by iniciarTabelaFinanciamento.
        tblFinanciamento.setModel(new EddyTableModel());
        jScrollPane10.setViewportView(tblFinanciamento);

        lblRemoverFinanc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverFinanc.setText("Remover");
        lblRemoverFinanc.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverFinanc.setName("");
        lblRemoverFinanc.setOpaque(false);
        lblRemoverFinanc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverFinancMouseClicked(evt);
            }
        });

        // The financing panel puts year and agent on the left, contract number and transfer value
        // on the right, with a 146-pixel minimum trailing gap after the table.
        org.jdesktop.layout.GroupLayout panelFinanciamentoLayout = new org.jdesktop.layout.GroupLayout(panelFinanciamento);
        panelFinanciamento.setLayout(panelFinanciamentoLayout);
        panelFinanciamentoLayout.setHorizontalGroup(
            panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFinanciamentoLayout.createSequentialGroup()
                .add(panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnAdicionarFinanc)
                    .add(panelFinanciamentoLayout.createSequentialGroup()
                        .add(panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(panelFinanciamentoLayout.createSequentialGroup()
                                .add(jLabel130)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtAnoContrato, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(panelFinanciamentoLayout.createSequentialGroup()
                                .add(jLabel128)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtAgente, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 176, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(panelFinanciamentoLayout.createSequentialGroup()
                                .add(jLabel129)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtNumeroContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(panelFinanciamentoLayout.createSequentialGroup()
                                .add(jLabel131)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(txtValorRepasseFinanc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(lblRemoverFinanc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 491, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(146, Short.MAX_VALUE))
        );
        panelFinanciamentoLayout.setVerticalGroup(
            panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFinanciamentoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelFinanciamentoLayout.createSequentialGroup()
                        .add(jScrollPane10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblRemoverFinanc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(panelFinanciamentoLayout.createSequentialGroup()
                        .add(panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel128)
                            .add(txtAgente, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel129)
                            .add(txtNumeroContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelFinanciamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel130)
                            .add(txtAnoContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel131)
                            .add(txtValorRepasseFinanc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(btnAdicionarFinanc)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Inside the declaration panel, the value, date and "Outros" area sit on the left and the
        // seven source checkboxes on the right. The state, federal and financing panels stack
        // full-width below them.
        org.jdesktop.layout.GroupLayout panelDeclaracaoLayout = new org.jdesktop.layout.GroupLayout(panelDeclaracao);
        panelDeclaracao.setLayout(panelDeclaracaoLayout);
        panelDeclaracaoLayout.setHorizontalGroup(
            panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDeclaracaoLayout.createSequentialGroup()
                .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelDeclaracaoLayout.createSequentialGroup()
                        .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(panelDeclaracaoLayout.createSequentialGroup()
                                .add(jLabel105)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDeclaracaoValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(panelDeclaracaoLayout.createSequentialGroup()
                                .add(jLabel104)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDeclaracaoData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(lblOutros)
                            .add(2, jScrollPane16))
                        .add(40, 40, 40)
                        .add(jLabel111)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(chkTransfEstadual)
                            .add(chkTesouro)
                            .add(chkFundos)
                            .add(chkOutrasFontes)
                            .add(chkRecursoProprio)
                            .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(1, chkOpCredito)
                                .add(chkTransfFederal)))
                        .add(0, 387, Short.MAX_VALUE))
                    .add(panelEstadual, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(panelFederal, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(panelFinanciamento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The checkbox column is stacked from top to bottom in the order Tesouro, estadual,
        // fundos, recursos próprios, federal, outras fontes, crédito. This order differs from the
        // horizontal group's listing, so the vertical group decides what is seen.
        panelDeclaracaoLayout.setVerticalGroup(
            panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDeclaracaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelDeclaracaoLayout.createSequentialGroup()
                        .add(chkTesouro)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkTransfEstadual)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkFundos)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkRecursoProprio)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkTransfFederal)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkOutrasFontes)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkOpCredito))
                    .add(panelDeclaracaoLayout.createSequentialGroup()
                        .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(jLabel105)
                                .add(txtDeclaracaoValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jLabel111))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelDeclaracaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel104)
                            .add(txtDeclaracaoData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(14, 14, 14)
                        .add(lblOutros)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jScrollPane16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(18, 18, 18)
                .add(panelEstadual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFederal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFinanciamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(71, Short.MAX_VALUE))
        );

        // The top-level content panel holds the question label with its combo on one row and the
        // declaration panel under it.
        org.jdesktop.layout.GroupLayout jPanel36Layout = new org.jdesktop.layout.GroupLayout(jPanel36);
        jPanel36.setLayout(jPanel36Layout);
        jPanel36Layout.setHorizontalGroup(
            jPanel36Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel36Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel36Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel36Layout.createSequentialGroup()
                        .add(jLabel102)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cbDeclaracao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(panelDeclaracao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(124, Short.MAX_VALUE))
        );
        jPanel36Layout.setVerticalGroup(
            jPanel36Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel36Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel36Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel102)
                    .add(cbDeclaracao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelDeclaracao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(82, Short.MAX_VALUE))
        );

        // The whole form scrolls as one unit inside jScrollPane1, which fills this component.
        jScrollPane1.setViewportView(jPanel36);

        // The outer layout has a preferred width of 1431 pixels and lets the scroll pane take all
        // available height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1431, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1)
        );
    }

    /**
     * Shows the declaration panel only when the selected item carries "S". An index of -1, which
     * preencherSimNao sets at start, hides it, as does "N". The cast assumes every combo item is a
     * Valor whose value is a String, which holds for the two items preencherSimNao adds.
     */
    private void cbDeclaracaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbDeclaracao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbDeclaracao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelDeclaracao.setVisible(true);
            } else {
                panelDeclaracao.setVisible(false);
            }
        } else {
            panelDeclaracao.setVisible(false);
        }
    }

    /**
     * The six handlers below only delegate to the insert and remove helpers, so behaviour changes
     * belong in those helpers.
     */
    private void lblRemoverEstadualMouseClicked(java.awt.event.MouseEvent evt) {
        removerEstadual();
    }

    private void btnAdicionarEstadualActionPerformed(java.awt.event.ActionEvent evt) {
        inserirEstadual();
    }

    private void lblRemoverFederalMouseClicked(java.awt.event.MouseEvent evt) {
        removerFederal();
    }

    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {
        inserirFederal();
    }

    private void lblRemoverFinancMouseClicked(java.awt.event.MouseEvent evt) {
        removerFinanciamento();
    }

    private void btnAdicionarFinancActionPerformed(java.awt.event.ActionEvent evt) {
        inserirFinanciamento();
    }

    /**
     * Sent on every show, not just the first, so the parent is told again after each tab switch
     * back to this panel.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        prestacao.setAba(2);
    }

    /**
     * Visibility follows the checkbox state on every user click. preencherDeclaracao sets the same
     * visibility directly after loading, because setSelected does not fire ActionListeners.
     */
    private void chkTransfEstadualActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        panelEstadual.setVisible(chkTransfEstadual.isSelected());
    }                                                 

    private void chkTransfFederalActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        panelFederal.setVisible(chkTransfFederal.isSelected());
    }                                                

    private void chkOpCreditoActionPerformed(java.awt.event.ActionEvent evt) {                                             
        panelFinanciamento.setVisible(chkOpCredito.isSelected());
    }                                            

    /**
     * Both the label and the text area have to be toggled, since they are separate components in
     * the layout.
     */
    private void chkOutrasFontesActionPerformed(java.awt.event.ActionEvent evt) {                                                
        lblOutros.setVisible(chkOutrasFontes.isSelected());
        txtDeclaracaoOutros.setVisible(chkOutrasFontes.isSelected());
    }                                               

    /**
     * Order matters here. Widgets must exist before the combo is filled, the combo must be filled
     * before preencherDeclaracao tries to select the stored answer, and the declaration must be
     * loaded before the three tables because their queries filter on id_declaracao.
     */
    public DeclaracaoRecursoCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        initComponents();
        preencherSimNao();
        // Everything optional starts hidden. preencherDeclaracao may reveal parts again from
        // stored flags, and the combo listener may reveal the panel if the stored answer is
        // selected.
        panelDeclaracao.setVisible(false);
        lblOutros.setVisible(false);
        txtDeclaracaoOutros.setVisible(false);
        // If no declaration row exists, id_declaracao stays 0 and the three table loads below run
        // with that value.
        preencherDeclaracao();
        iniciarTabelaEstadual();
        iniciarTabelaFederal();
        iniciarTabelaFinanciamento();
    }
    
    /**
     * Adds exactly two items, Sim carrying "S" and Não carrying "N". It then clears the selection
     * so the user must answer explicitly, and salvarDeclaracao rejects index -1. Clearing fires
     * the combo listener, which hides the declaration panel.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbDeclaracao.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbDeclaracao.addItem(v);
        cbDeclaracao.setSelectedIndex(-1);
    }
    
    /**
     * Defines four left-aligned columns, sets a shared renderer and the preferred widths, then
     * loads the stored rows. The width array t has one entry per column; adding a column without
     * extending t would throw ArrayIndexOutOfBoundsException in the loop.
     */
    private void iniciarTabelaEstadual() {
        mdlEstadual = (EddyTableModel) tblEstadual.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Número convênio");
        c.setAlign(SwingConstants.LEFT);
        mdlEstadual.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Ano convênio");
        c.setAlign(SwingConstants.LEFT);
        mdlEstadual.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor repasse");
        c.setAlign(SwingConstants.LEFT);
        mdlEstadual.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor contrapartida");
        c.setAlign(SwingConstants.LEFT);
        mdlEstadual.addColumn(c);
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50, 50};
        // Columns are fetched back by header text through getColumn(getColumnName(i)), so two
        // columns with the same header would both resolve to the first one.
        for (int i = 0; i < tblEstadual.getColumnModel().getColumnCount(); i++) {
            tblEstadual.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblEstadual.getColumn(tblEstadual.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaEstadual();
    }
    
    /**
     * Loads the state agreements (TIPO 'E') of the current declaration into mdlEstadual. Money
     * columns go through getDouble, so a NULL value shows as Util.extrairStr of 0.0. On
     * SQLException the rows read so far stay in the table, falhaCarga is set and an alert is
     * shown.
     */
    private void preencherTabelaEstadual() {
        try {
            String sql = "select e.NUMERO, e.ANO, e.VALOR_REPASSE, e.VALOR_CONTRAPARTIDA \n" +
            "from LICITACAO_CONVENIO E\n" +
            "where e.ID_DECLARACAO = " + id_declaracao + "\n" +
            "and e.TIPO = 'E'";
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlEstadual.addRow();
                r.setCellData(0, rs.getString("NUMERO"));
                r.setCellData(1, rs.getString("ANO"));
                r.setCellData(2, Util.extrairStr(rs.getDouble("VALOR_REPASSE")));
                r.setCellData(3, Util.extrairStr(rs.getDouble("VALOR_CONTRAPARTIDA")));
                // Fires a full table refresh after each appended row. With three stored agreements
                // the table is refreshed three times.
                mdlEstadual.fireTableDataChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            falhaCarga = true;
            Util.mensagemAlerta("Erro ao carregar os convênios estaduais!");
        }
    }
    
    /**
     * Requires all four inputs to be non-blank after trimming. It stores the untrimmed text, so "
     * 12 " is kept with its spaces. Duplicates are not checked: adding the same number twice
     * yields two rows and, on save, two inserted records.
     */
    private void inserirEstadual() {
        if (txtNumConvenio.getText().trim().equals("") ||
            txtAnoConvenio.getText().trim().equals("") ||
            txtValorRepasse.getText().trim().equals("") ||
            txtValorContrapartida.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String numero = txtNumConvenio.getText();
        String ano = txtAnoConvenio.getText();
        String valor_repasse = txtValorRepasse.getText();
        String valor_contrapartida = txtValorContrapartida.getText();
        EddyTableModel.Row r = mdlEstadual.addRow();
        r.setCellData(0, numero);
        r.setCellData(1, ano);
        r.setCellData(2, valor_repasse);
        r.setCellData(3, valor_contrapartida);
        mdlEstadual.fireTableDataChanged();
        // Inputs are cleared only after a row is added successfully; when validation fails, the
        // typed values stay in place for correction.
        txtNumConvenio.setText("");
        txtAnoConvenio.setText("");
        txtValorRepasse.setText("");
        txtValorContrapartida.setText("");
    }
    
    /**
     * Replaces all state agreements of the declaration: it deletes every TIPO 'E' row, then
     * inserts one row per table line. Keys start at the value gerarChave returns. For example, if
     * it returns 41, the base is 40 and three rows get 41, 42 and 43, leaving id_convenio_estadual
     * at 43; with no rows it stays at 40.
     */
    private void salvarEstaduais() {
        try {
            String sql = "delete from LICITACAO_CONVENIO \n" +
                    "where ID_DECLARACAO = " + id_declaracao + "\n" +
                    "and TIPO = 'E'";
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);
            // The minus one offsets the pre-increment in the insert, so the first row gets exactly
            // the gerarChave value.
            id_convenio_estadual = acesso.gerarChave("LICITACAO_CONVENIO", "ID_CONVENIO", "") - 1;
            for (int i = 0; i < mdlEstadual.getRowCount(); i++) {
                EddyTableModel.Row r = mdlEstadual.getRow(i);
                String numero = Util.extrairStr(r.getCell(0).getData());
                String ano = Util.extrairStr(r.getCell(1).getData());
                String valor_repasse = Util.extrairStr(r.getCell(2).getData());
                String valor_contrapartida = Util.extrairStr(r.getCell(3).getData());
                // Table cells hold display strings, so values are converted at write time: text
                // through Util.quotarStr, money through Util.parseSqlFloat. The declaration key
                // links each row to its parent.
                sql = "insert into LICITACAO_CONVENIO (ID_CONVENIO, ID_DECLARACAO, NUMERO, ANO, VALOR_REPASSE, VALOR_CONTRAPARTIDA, TIPO) values(" +
                        (++id_convenio_estadual) + ", " +
                        id_declaracao + ", " +
                        Util.quotarStr(numero) + ", " +
                        Util.quotarStr(ano) + ", " +
                        Util.parseSqlFloat(valor_repasse) + ", " +
                        Util.parseSqlFloat(valor_contrapartida) + ", " +
                        "'E')";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Removes only the first selected row, because getSelectedRow returns the lowest selected
     * index. The view index is passed straight to the model, which matches as long as no sorter is
     * installed on the table, and none is installed here.
     */
    private void removerEstadual() {
        if (tblEstadual.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlEstadual.removeRow(tblEstadual.getSelectedRow());
    }
    
    /**
     * Same setup as iniciarTabelaEstadual, but for tblFederal; its width array is also tied to the
     * four columns added above it.
     */
    private void iniciarTabelaFederal() {
        mdlFederal = (EddyTableModel) tblFederal.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Número convênio");
        c.setAlign(SwingConstants.LEFT);
        mdlFederal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Ano convênio");
        c.setAlign(SwingConstants.LEFT);
        mdlFederal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor repasse");
        c.setAlign(SwingConstants.LEFT);
        mdlFederal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor contrapartida");
        c.setAlign(SwingConstants.LEFT);
        mdlFederal.addColumn(c);
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblFederal.getColumnModel().getColumnCount(); i++) {
            tblFederal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblFederal.getColumn(tblFederal.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaFederal();
    }
    
    /**
     * Identical to preencherTabelaEstadual except for the TIPO 'F' filter and the target model. A
     * failure here also sets falhaCarga.
     */
    private void preencherTabelaFederal() {
        try {
            String sql = "select e.NUMERO, e.ANO, e.VALOR_REPASSE, e.VALOR_CONTRAPARTIDA\n" +
            "from LICITACAO_CONVENIO E\n" +
            "where e.ID_DECLARACAO = " + id_declaracao + "\n" +
            "and e.TIPO = 'F'";
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlFederal.addRow();
                r.setCellData(0, rs.getString("NUMERO"));
                r.setCellData(1, rs.getString("ANO"));
                r.setCellData(2, Util.extrairStr(rs.getDouble("VALOR_REPASSE")));
                r.setCellData(3, Util.extrairStr(rs.getDouble("VALOR_CONTRAPARTIDA")));
                mdlFederal.fireTableDataChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            falhaCarga = true;
            Util.mensagemAlerta("Erro ao carregar os convênios federais!");
        }
    }
    
    /**
     * Same rules as inserirEstadual: all four fields must be non-blank, the untrimmed text is
     * stored, and the inputs are cleared only on success.
     */
    private void inserirFederal() {
        if (txtConvenioFed.getText().trim().equals("") ||
            txtAnoFed.getText().trim().equals("") ||
            txtRepasseFed.getText().trim().equals("") ||
            txtContrapartidaFed.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String numero = txtConvenioFed.getText();
        String ano = txtAnoFed.getText();
        String valor_repasse = txtRepasseFed.getText();
        String valor_contrapartida = txtContrapartidaFed.getText();
        EddyTableModel.Row r = mdlFederal.addRow();
        r.setCellData(0, numero);
        r.setCellData(1, ano);
        r.setCellData(2, valor_repasse);
        r.setCellData(3, valor_contrapartida);
        mdlFederal.fireTableDataChanged();
        txtConvenioFed.setText("");
        txtAnoFed.setText("");
        txtRepasseFed.setText("");
        txtContrapartidaFed.setText("");
    }
    
    /**
     * Deletes and reinserts the federal agreements (TIPO 'F') of the declaration. Instead of
     * asking gerarChave, it continues from the last state key: if salvarEstaduais ended at 43,
     * federal rows get 44, 45 and so on. It must therefore run right after salvarEstaduais within
     * the same save.
     */
    private void salvarFederais() {
        try {
            String sql = "delete from LICITACAO_CONVENIO \n" +
                    "where ID_DECLARACAO = " + id_declaracao + "\n" +
                    "and TIPO = 'F'";
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);
            // Takes the starting key from the state save's counter, not from gerarChave, so state
            // and federal rows share one ID_CONVENIO sequence per save.
            id_convenio_federal = id_convenio_estadual;
            for (int i = 0; i < mdlFederal.getRowCount(); i++) {
                EddyTableModel.Row r = mdlFederal.getRow(i);
                String numero = Util.extrairStr(r.getCell(0).getData());
                String ano = Util.extrairStr(r.getCell(1).getData());
                String valor_repasse = Util.extrairStr(r.getCell(2).getData());
                String valor_contrapartida = Util.extrairStr(r.getCell(3).getData());
                sql = "insert into LICITACAO_CONVENIO (ID_CONVENIO, ID_DECLARACAO, NUMERO, ANO, VALOR_REPASSE, VALOR_CONTRAPARTIDA, TIPO) values(" +
                        (++id_convenio_federal) + ", " +
                        id_declaracao + ", " +
                        Util.quotarStr(numero) + ", " +
                        Util.quotarStr(ano) + ", " +
                        Util.parseSqlFloat(valor_repasse) + ", " +
                        Util.parseSqlFloat(valor_contrapartida) + ", " +
                        "'F')";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Same single-row, view-index removal as removerEstadual, applied to the federal table.
     */
    private void removerFederal() {
        if (tblFederal.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlFederal.removeRow(tblFederal.getSelectedRow());
    }
    
    /**
     * Defines the four financing columns (agent, contract number, contract year, transfer value),
     * sets the renderer and widths {100, 50, 50, 50}, then loads the stored financings.
     */
    private void iniciarTabelaFinanciamento() {
        mdlFinanciamento = (EddyTableModel) tblFinanciamento.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Agente");
        c.setAlign(SwingConstants.LEFT);
        mdlFinanciamento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Número contrato");
        c.setAlign(SwingConstants.LEFT);
        mdlFinanciamento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Ano contrato");
        c.setAlign(SwingConstants.LEFT);
        mdlFinanciamento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor repasse");
        c.setAlign(SwingConstants.LEFT);
        mdlFinanciamento.addColumn(c);
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = {100, 50, 50, 50};
        for (int i = 0; i < tblFinanciamento.getColumnModel().getColumnCount(); i++) {
            tblFinanciamento.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblFinanciamento.getColumn(tblFinanciamento.getColumnName(i)).setPreferredWidth(t[i]);
        }
        preencherTabelaFinanciamento();
    }
    
    /**
     * Loads every financing linked to the declaration. LICITACAO_FINANCIAMENTO has no TIPO filter,
     * and the contract year is read as a string. A failure sets falhaCarga and alerts, keeping any
     * rows already read.
     */
    private void preencherTabelaFinanciamento() {
        try {
            String sql = "select e.AGENTE, e.NUMERO_CONTRATO, e.ANO_CONTRATO, e.VALOR_REPASSE\n" +
            "from LICITACAO_FINANCIAMENTO E\n" +
            "where e.ID_DECLARACAO = " + id_declaracao;
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlFinanciamento.addRow();
                r.setCellData(0, rs.getString("AGENTE"));
                r.setCellData(1, rs.getString("NUMERO_CONTRATO"));
                r.setCellData(2, rs.getString("ANO_CONTRATO"));
                r.setCellData(3, Util.extrairStr(rs.getDouble("VALOR_REPASSE")));
                mdlFinanciamento.fireTableDataChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            falhaCarga = true;
            Util.mensagemAlerta("Erro ao carregar os financiamentos!");
        }
    }
    
    /**
     * Requires all four financing inputs to be non-blank after trimming, appends the untrimmed
     * values as a new row, then clears the inputs.
     */
    private void inserirFinanciamento() {
        if (txtAgente.getText().trim().equals("") ||
            txtNumeroContrato.getText().trim().equals("") ||
            txtAnoContrato.getText().trim().equals("") ||
            txtValorRepasseFinanc.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        String agente = txtAgente.getText();
        String numero_contrato = txtNumeroContrato.getText();
        String ano_contrato = txtAnoContrato.getText();
        String valor_repasse = txtValorRepasseFinanc.getText();
        EddyTableModel.Row r = mdlFinanciamento.addRow();
        r.setCellData(0, agente);
        r.setCellData(1, numero_contrato);
        r.setCellData(2, ano_contrato);
        r.setCellData(3, valor_repasse);
        mdlFinanciamento.fireTableDataChanged();
        txtAgente.setText("");
        txtNumeroContrato.setText("");
        txtAnoContrato.setText("");
        txtValorRepasseFinanc.setText("");
    }
    
    /**
     * Replaces all financings of the declaration through a delete followed by one insert per table
     * row. Keys come from their own gerarChave call on LICITACAO_FINANCIAMENTO and use the same
     * minus-one, pre-increment pattern, so the first row gets the returned value.
     */
    private void salvarFinanciamentos() {
        try {
            String sql = "delete from LICITACAO_FINANCIAMENTO \n" +
                    "where ID_DECLARACAO = " + id_declaracao;
            Statement s = transacao.createEddyStatement();
            s.executeUpdate(sql);
            // This counter is local, unlike the agreement counters, because no later save
            // continues this numbering.
            int id_financiamento = acesso.gerarChave("LICITACAO_FINANCIAMENTO", "ID_FINANCIAMENTO", "") - 1;
            for (int i = 0; i < mdlFinanciamento.getRowCount(); i++) {
                EddyTableModel.Row r = mdlFinanciamento.getRow(i);
                String agente = Util.extrairStr(r.getCell(0).getData());
                String numero_contrato = Util.extrairStr(r.getCell(1).getData());
                String ano_contrato = Util.extrairStr(r.getCell(2).getData());
                String valor_repasse = Util.extrairStr(r.getCell(3).getData());
                sql = "insert into LICITACAO_FINANCIAMENTO (ID_FINANCIAMENTO, ID_DECLARACAO, AGENTE, NUMERO_CONTRATO, ANO_CONTRATO, VALOR_REPASSE) values(" +
                        (++id_financiamento) + ", " +
                        id_declaracao + ", " +
                        Util.quotarStr(agente) + ", " +
                        Util.quotarStr(numero_contrato) + ", " +
                        Util.quotarStr(ano_contrato) + ", " +
                        Util.parseSqlFloat(valor_repasse) + ")";
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Removes the first selected financing row by its view index, or warns when nothing is
     * selected.
     */
    private void removerFinanciamento() {
        if (tblFinanciamento.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlFinanciamento.removeRow(tblFinanciamento.getSelectedRow());
    }
    
    /**
     * Reads the declaration row for the four key parts and copies it into the widgets. Only the
     * first row returned is used. When none matches, the widgets keep their initial state and
     * id_declaracao stays 0.
     */
    private void preencherDeclaracao() {
        try {
            String sql = "select e.ID_DECLARACAO, e.CONTRATACAO, e.VALOR, e.DECLARACAO, e.DATA, e.OUTROS, e.TESOURO, \n" +
            "e.TRANSF_ESTADUAL, e.RECURSOS_FUNDOS, e.RECURSOS_INDIRETOS, \n" +
            "e.TRANSF_FEDERAL, e.OUTRAS_FONTES, e.OP_CREDITO\n" +
            "from LICITACAO_DECLARACAO E\n" +
            "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
            "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
            "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
            "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            // If several rows matched the key, the ones after the first would be ignored here.
            if (rs.next()) {
                id_declaracao = rs.getInt("ID_DECLARACAO");
                // A new Valor is built with only the stored code, and the combo is asked to select
                // it. Whether it ends up selected depends on how Valor compares with the two items
                // added by preencherSimNao.
                Valor contratacao = new Valor();
                contratacao.setValor(rs.getString("CONTRATACAO"));
                cbDeclaracao.setSelectedItem(contratacao);
                // getDouble returns 0.0 for a NULL VALOR, so a declaration without a value shows
                // zero instead of an empty field.
                txtDeclaracaoValor.setValue(rs.getDouble("VALOR"));
                txtDeclaracaoData.setText(Util.parseSqlToBrDate(rs.getDate("DATA")));
                txtDeclaracaoOutros.setText(rs.getString("OUTROS"));
                // Each flag checkbox is ticked only when its column holds "S"; NULL or any other
                // value leaves it unticked.
                chkTesouro.setSelected(rs.getString("TESOURO") != null && rs.getString("TESOURO").equals("S"));
                chkTransfEstadual.setSelected(rs.getString("TRANSF_ESTADUAL") != null && rs.getString("TRANSF_ESTADUAL").equals("S"));
                chkFundos.setSelected(rs.getString("RECURSOS_FUNDOS") != null && rs.getString("RECURSOS_FUNDOS").equals("S"));
                chkRecursoProprio.setSelected(rs.getString("RECURSOS_INDIRETOS") != null && rs.getString("RECURSOS_INDIRETOS").equals("S"));
                chkTransfFederal.setSelected(rs.getString("TRANSF_FEDERAL") != null && rs.getString("TRANSF_FEDERAL").equals("S"));
                chkOutrasFontes.setSelected(rs.getString("OUTRAS_FONTES") != null && rs.getString("OUTRAS_FONTES").equals("S"));
                chkOpCredito.setSelected(rs.getString("OP_CREDITO") != null && rs.getString("OP_CREDITO").equals("S"));
                // Visibility is set here directly because setSelected does not fire the
                // checkboxes' ActionListeners, so the toggle handlers above never run during
                // loading.
                panelEstadual.setVisible(chkTransfEstadual.isSelected());
                panelFederal.setVisible(chkTransfFederal.isSelected());
                panelFinanciamento.setVisible(chkOpCredito.isSelected());
                lblOutros.setVisible(chkOutrasFontes.isSelected());
                txtDeclaracaoOutros.setVisible(chkOutrasFontes.isSelected());
            }
        } catch (SQLException e) {
            e.printStackTrace();
            falhaCarga = true;
            Util.mensagemAlerta("Erro ao carregar a declaração de recursos!");
        }
    }
    
    /**
     * Saves the declaration and all three child lists, returning true on success and false after
     * showing an alert. Checks run in order: an answer must be chosen, loading must have
     * succeeded, and for "S" a value and a valid date are required. It then updates or inserts the
     * parent row before rewriting the children.
     */
    public boolean salvarDeclaracao() {
        try {
            if (cbDeclaracao.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve declaração de recursos");
                return false;
            }
            // The child saves delete every stored row and reinsert from the tables. Saving after a
            // partial load would drop rows that never reached the tables, so saving is refused
            // outright.
            if (falhaCarga) {
                Util.mensagemAlerta("A declaração de recursos não foi carregada corretamente!");
                return false;
            }
            String contratacao = (String) ((Valor) cbDeclaracao.getSelectedItem()).getValor();
            if (contratacao.equals("S")) {
                // The check is for an exactly empty string, without trimming, so a value field
                // holding only spaces passes.
                if (txtDeclaracaoValor.getText().equals("")) {
                    Util.mensagemAlerta("Informe o valor da declaração");
                    return false;
                }
                if (!Util.isDate(txtDeclaracaoData.getText(), acesso.getSgbd())) {
                    Util.mensagemAlerta("Informe a data da declaração");
                    return false;
                }
            }
            // Value, date and the source flags are written whatever the answer. With "N", the
            // fields filled earlier are still stored even though the panel is hidden.
            String valor = txtDeclaracaoValor.getText();
            String data = null;
            // An unparseable or empty date becomes SQL NULL instead of failing. That path is
            // reachable only with "N", since "S" already required a valid date above.
            if (Util.isDate(txtDeclaracaoData.getText(), acesso.getSgbd())) {
                data = txtDeclaracaoData.getText();
            }
            // The "Outros" text is saved even when chkOutrasFontes is unticked and the text area
            // is hidden.
            String outros = (txtDeclaracaoOutros.getText());
            // Each checkbox is stored as "S" or "N", the same codes preencherDeclaracao tests for.
            String tesouro = chkTesouro.isSelected() ? "S" : "N";
            String transf_estadual = chkTransfEstadual.isSelected() ? "S" : "N";
            String recurso_fundo = chkFundos.isSelected() ? "S" : "N";
            String recurso_indreto = chkRecursoProprio.isSelected() ? "S" : "N";
            String transf_federal = chkTransfFederal.isSelected() ? "S" : "N";
            String outras_fontes = chkOutrasFontes.isSelected() ? "S" : "N";
            String op_credito = chkOpCredito.isSelected() ? "S" : "N";
            Statement s = transacao.createEddyStatement();
            // Decides between update and insert from the current database state rather than from
            // id_declaracao, so a row matching the key is updated even if none existed when the
            // form was loaded.
            String sql = "select e.ID_DECLARACAO from LICITACAO_DECLARACAO E\n" +
                    "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                    "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                    "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                    "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                // Refreshes id_declaracao from the database so the child saves link to the row
                // that is actually there.
                id_declaracao = qry.getInt("ID_DECLARACAO");
                sql = "update LICITACAO_DECLARACAO set \n" +
                        "CONTRATACAO = " + Util.quotarStr(contratacao) + ", \n" +
                        "VALOR = " + Util.parseSqlFloat(valor) + ", \n" +
                        "DATA = " + (data != null ? Util.parseSqlDate(data) : "NULL") + ", \n" +
                        "OUTROS = " + Util.quotarStr(outros) + ", \n" +
                        "TESOURO = " + Util.quotarStr(tesouro) + ", \n" +
                        "TRANSF_ESTADUAL = " + Util.quotarStr(transf_estadual) + ", \n" +
                        "RECURSOS_FUNDOS = " + Util.quotarStr(recurso_fundo) + ", \n" +
                        "RECURSOS_INDIRETOS = " + Util.quotarStr(recurso_indreto) + ", \n" +
                        "TRANSF_FEDERAL = " + Util.quotarStr(transf_federal) + ", \n" +
                        "OUTRAS_FONTES = " + Util.quotarStr(outras_fontes) + ", \n" +
                        "OP_CREDITO = " + Util.quotarStr(op_credito) + "\n" +
                        "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                        "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                        "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                        "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                // The parent key is used exactly as gerarChave returns it, with no minus-one
                // adjustment, because only one row is inserted.
                id_declaracao = acesso.gerarChave("LICITACAO_DECLARACAO", "ID_DECLARACAO", "");
                sql = "insert into LICITACAO_DECLARACAO (ID_DECLARACAO, ID_PROCESSO, ID_MODALIDADE,\n" +
                        "ID_EXERCICIO, ID_ORGAO, CONTRATACAO, VALOR, DATA, OUTROS, TESOURO, TRANSF_ESTADUAL, RECURSOS_FUNDOS, RECURSOS_INDIRETOS, TRANSF_FEDERAL, OUTRAS_FONTES, OP_CREDITO) values(" +
                        id_declaracao + ", " +
                        chaveValor[0] + ", " +
                        chaveValor[1] + ", " +
                        chaveValor[2] + ", " +
                        chaveValor[3] + ", " +
                        Util.quotarStr(contratacao) + ", " +
                        Util.parseSqlFloat(valor) + ", " +
                        (data != null ? Util.parseSqlDate(data) : "NULL") + ", " +
                        Util.quotarStr(outros) + ", " +
                        Util.quotarStr(tesouro) + ", " +
                        Util.quotarStr(transf_estadual) + ", " +
                        Util.quotarStr(recurso_fundo) + ", " +
                        Util.quotarStr(recurso_indreto) + ", " +
                        Util.quotarStr(transf_federal) + ", " +
                        Util.quotarStr(outras_fontes) + ", " +
                        Util.quotarStr(op_credito) + ")";
                s.executeUpdate(sql);
            }
            // Closes the statement behind the existence query once the parent row is written.
            qry.getStatement().close();
            // Child saves run only after the parent row exists and id_declaracao is final. State
            // agreements must come before federal ones because the federal keys continue from the
            // state counter.
            salvarEstaduais();
            salvarFederais();
            salvarFinanciamentos();
        } catch (Exception e) {
            e.printStackTrace();
            Util.mensagemAlerta("Erro ao salvar a declaração de recursos!");
            return false;
        }
        return true;
    }

    /**
     * Exposes the stored callback to the owning code; this class only stores and returns it.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * Widget fields assigned in initComponents. The three Remover link labels are public, so
     * outside code can reach them, while every other widget is private.
     */
    private javax.swing.JButton btnAdicionarEstadual;
    private javax.swing.JButton btnAdicionarFinanc;
    private javax.swing.JComboBox cbDeclaracao;
    private javax.swing.JCheckBox chkFundos;
    private javax.swing.JCheckBox chkOpCredito;
    private javax.swing.JCheckBox chkOutrasFontes;
    private javax.swing.JCheckBox chkRecursoProprio;
    private javax.swing.JCheckBox chkTesouro;
    private javax.swing.JCheckBox chkTransfEstadual;
    private javax.swing.JCheckBox chkTransfFederal;
    private javax.swing.JButton jButton11;
    private javax.swing.JLabel jLabel102;
    private javax.swing.JLabel jLabel104;
    private javax.swing.JLabel jLabel105;
    private javax.swing.JLabel jLabel111;
    private javax.swing.JLabel jLabel119;
    private javax.swing.JLabel jLabel120;
    private javax.swing.JLabel jLabel122;
    private javax.swing.JLabel jLabel123;
    private javax.swing.JLabel jLabel124;
    private javax.swing.JLabel jLabel125;
    private javax.swing.JLabel jLabel126;
    private javax.swing.JLabel jLabel127;
    private javax.swing.JLabel jLabel128;
    private javax.swing.JLabel jLabel129;
    private javax.swing.JLabel jLabel130;
    private javax.swing.JLabel jLabel131;
    private javax.swing.JPanel jPanel36;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane10;
    private javax.swing.JScrollPane jScrollPane16;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JScrollPane jScrollPane9;
    private javax.swing.JLabel lblOutros;
    public componente.EddyLinkLabel lblRemoverEstadual;
    public componente.EddyLinkLabel lblRemoverFederal;
    public componente.EddyLinkLabel lblRemoverFinanc;
    private javax.swing.JPanel panelDeclaracao;
    private javax.swing.JPanel panelEstadual;
    private javax.swing.JPanel panelFederal;
    private javax.swing.JPanel panelFinanciamento;
    private javax.swing.JTable tblEstadual;
    private javax.swing.JTable tblFederal;
    private javax.swing.JTable tblFinanciamento;
    private javax.swing.JTextField txtAgente;
    private componente.EddyNumericField txtAnoContrato;
    private javax.swing.JTextField txtAnoConvenio;
    private javax.swing.JTextField txtAnoFed;
    private componente.EddyNumericField txtContrapartidaFed;
    private javax.swing.JTextField txtConvenioFed;
    private componente.EddyFormattedTextField txtDeclaracaoData;
    private javax.swing.JTextArea txtDeclaracaoOutros;
    private componente.EddyNumericField txtDeclaracaoValor;
    private javax.swing.JTextField txtNumConvenio;
    private javax.swing.JTextField txtNumeroContrato;
    private componente.EddyNumericField txtRepasseFed;
    private componente.EddyNumericField txtValorContrapartida;
    private componente.EddyNumericField txtValorRepasse;
    private componente.EddyNumericField txtValorRepasseFinanc;
    
}
