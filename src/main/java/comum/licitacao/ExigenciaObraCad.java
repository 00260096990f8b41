/*
 * Provides the "exigência de obra" tab of a prestação de contas form. It keeps one
 * LICITACAO_EXIGENCIA_OBRA row per ajuste code of a process, holding yes/no answers, an
 * order-of-service date and environmental licence data. The constructor loads the process's ajuste
 * codes from contabil_empenho into cbAjuste, noting which are contract ajustes and which are
 * registration-record ajustes. It then builds and fills the grid of saved rows, loads the answer
 * choices and hides the road/sanitation questions. Each save button calls salvarExigenciaObra,
 * which updates or inserts the row for the selected code, commits transacao, refreshes the grid
 * and clears the fields. The view button loads the grid's selected row back into the fields.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

public class ExigenciaObraCad extends ModeloCadastro
{
    /**
     * Chave primária do ExigenciaObraCad.
     */
    private final String[] chaveValor;
    /**
     * Callback do cadastro.
     */
    private Callback callback;
    /**
     * Conexão com o Acesso do BD.
     */
    private final Acesso acesso;
    /**
     * Conexão deste formulário.
     */
    private final Connection transacao;
    /**
     * Identificador do Órgão.
     */
    private final String id_orgao;
    /**
     * Referência do formulário Parent do formulário Exigência de Obra.
     */
    private final PrestacaoContaCad prestacao;

    /**
     * Set to true when a salvarExigenciaObra call has written the row. The save buttons clear it,
     * so each press saves again.
     */
    private boolean salvou = false;

    /**
     * Becomes true in preencherAjuste as soon as any ajuste row carries an id_contrato. From then
     * on, saved ajuste ids are written to ID_CONTRATO unless the item is listed in ajustesAta.
     */
    private boolean contrato = false;

    /**
     * Ajuste items that preencherAjuste built from a registration-record row.
     */
    private final java.util.List<Object> ajustesAta = new java.util.ArrayList<Object>();

    private javax.swing.JButton btnAdicionarExigencia;
    private javax.swing.JButton btnAlterarExecucao;
    private javax.swing.JButton btnVisualizarExecucao;
    private javax.swing.JComboBox cbAjuste;
    private javax.swing.JComboBox cbAlvaraConstrucao;
    private javax.swing.JComboBox cbAnotacoesResponsabilidade;
    private javax.swing.JComboBox cbArtigoEstadual;
    private javax.swing.JComboBox cbCriteriosTecnicos;
    private javax.swing.JComboBox cbImpactoAmbiental;
    private javax.swing.JComboBox cbLevantamentoCondicoesFisicas;
    private javax.swing.JComboBox cbLicencaAmbiental;
    private javax.swing.JComboBox cbObraRodoviariaSaneamento;
    private javax.swing.JComboBox cbPadronizacaoTipoClasse;
    private javax.swing.JComboBox cbTipoLicenca;
    private javax.swing.JLabel jLabel241;
    private javax.swing.JLabel jLabel242;
    private javax.swing.JLabel jLabel243;
    private javax.swing.JLabel jLabel244;
    private javax.swing.JLabel jLabel245;
    private javax.swing.JLabel jLabel246;
    private javax.swing.JLabel jLabel247;
    private javax.swing.JLabel jLabel248;
    private javax.swing.JLabel jLabel249;
    private javax.swing.JLabel jLabel250;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblDataLicenca;
    private javax.swing.JLabel lblNumeroLicenca;
    private javax.swing.JLabel lblNumeroLicenca1;
    private javax.swing.JLabel lblTipoLicenca;
    private javax.swing.JPanel panelRodoviarioSaneamento;
    private javax.swing.JPanel pnlCorpoGlobal;
    private javax.swing.JScrollPane scrlItem;
    private javax.swing.JPanel tabAjudicacao;
    private componente.EddyFormattedTextField txtDataEmissao;
    private componente.EddyFormattedTextField txtDataLicenca;
    private javax.swing.JTextField txtNumeroLicenca;
    /**
     * Unlike the other widgets, initComponents does not create this one. iniciarTabela builds it
     * and places it in scrlItem.
     */
    private javax.swing.JTable tblItem;

    /**
     * Inicializa os componentes gráficos.
     */
    private void initComponents()
    {
        // Creates every widget first, because the listener and layout code below refers to all of
        // them.
        pnlCorpoGlobal = new javax.swing.JPanel();
        tabAjudicacao = new javax.swing.JPanel();
        jLabel241 = new javax.swing.JLabel();
        cbImpactoAmbiental = new javax.swing.JComboBox<>();
        panelRodoviarioSaneamento = new javax.swing.JPanel();
        jLabel242 = new javax.swing.JLabel();
        cbLevantamentoCondicoesFisicas = new javax.swing.JComboBox<>();
        jLabel246 = new javax.swing.JLabel();
        cbCriteriosTecnicos = new javax.swing.JComboBox<>();
        jLabel243 = new javax.swing.JLabel();
        cbArtigoEstadual = new javax.swing.JComboBox<>();
        jLabel244 = new javax.swing.JLabel();
        cbAlvaraConstrucao = new javax.swing.JComboBox<>();
        jLabel245 = new javax.swing.JLabel();
        cbObraRodoviariaSaneamento = new javax.swing.JComboBox<>();
        jLabel247 = new javax.swing.JLabel();
        cbPadronizacaoTipoClasse = new javax.swing.JComboBox<>();
        jLabel248 = new javax.swing.JLabel();
        cbAjuste = new javax.swing.JComboBox<>();
        txtDataEmissao = new componente.EddyFormattedTextField();
        jLabel249 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel250 = new javax.swing.JLabel();
        cbLicencaAmbiental = new javax.swing.JComboBox<>();
        lblTipoLicenca = new javax.swing.JLabel();
        cbTipoLicenca = new javax.swing.JComboBox<>();
        txtDataLicenca = new componente.EddyFormattedTextField();
        lblDataLicenca = new javax.swing.JLabel();
        txtNumeroLicenca = new javax.swing.JTextField();
        lblNumeroLicenca = new javax.swing.JLabel();
        lblNumeroLicenca1 = new javax.swing.JLabel();
        cbAnotacoesResponsabilidade = new javax.swing.JComboBox<>();
        scrlItem = new javax.swing.JScrollPane();
        btnAdicionarExigencia = new javax.swing.JButton();
        btnAlterarExecucao = new javax.swing.JButton();
        btnVisualizarExecucao = new javax.swing.JButton();

        // Runs each time this panel becomes visible, for example when the parent switches to this
        // tab, not only on first display.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        // BorderLayout lets pnlCorpoGlobal, added at CENTER at the end of this method, fill the
        // whole panel.
        setLayout(new java.awt.BorderLayout());

        tabAjudicacao.setBackground(new java.awt.Color(255, 255, 255));

        jLabel241.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel241.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The HTML wrapper lets this long question wrap and stay right-aligned inside the fixed
        // 513-pixel label width set in the tab layout.
        jLabel241.setText("<html><p align=\"right\">Consta nos autos o relatório de impacto ambiental? (Quando tratar-se de obra modificadora do meio ambiente - Lei 8.666/93, art. 12 e Resolução CONAMA 001, de 23.01.86, art.2º)</html>");

        cbImpactoAmbiental.setBackground(new java.awt.Color(250, 250, 255));
        cbImpactoAmbiental.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbImpactoAmbiental.setForeground(new java.awt.Color(0, 0, 102));
        // Each answer combo holds Valor items, which preencherSimNao adds. The handler below does
        // nothing.
        cbImpactoAmbiental.setName("TIPO_JULGAMENTO");
        cbImpactoAmbiental.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbImpactoAmbientalActionPerformed(evt);
            }
        });

        // Holds the two follow-up questions for road or sanitation works. The constructor hides
        // it, and cbObraRodoviariaSaneamentoActionPerformed shows it only when that answer is "S".
        panelRodoviarioSaneamento.setBackground(new java.awt.Color(255, 255, 255));
        panelRodoviarioSaneamento.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel242.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel242.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel242.setText("<html><p align=\"right\">Houve levantamento das condições físicas das áreas selecionadas?</html>");

        cbLevantamentoCondicoesFisicas.setBackground(new java.awt.Color(250, 250, 255));
        cbLevantamentoCondicoesFisicas.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbLevantamentoCondicoesFisicas.setForeground(new java.awt.Color(0, 0, 102));
        cbLevantamentoCondicoesFisicas.setName("TIPO_JULGAMENTO");
        cbLevantamentoCondicoesFisicas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLevantamentoCondicoesFisicasActionPerformed(evt);
            }
        });

        jLabel246.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel246.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel246.setText("<html><p align=\"right\">Na definição dessas áreas foram adotados critérios técnicos contidos no art. 6º, <br>IX da lei 8666/93?</html>");

        cbCriteriosTecnicos.setBackground(new java.awt.Color(250, 250, 255));
        cbCriteriosTecnicos.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbCriteriosTecnicos.setForeground(new java.awt.Color(0, 0, 102));
        cbCriteriosTecnicos.setName("TIPO_JULGAMENTO");
        cbCriteriosTecnicos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCriteriosTecnicosActionPerformed(evt);
            }
        });

        // Places the two labels in one trailing-aligned column and both combos in a 132-pixel
        // column to their right. The leading gap stretches, which pushes the block to the right
        // edge of the panel.
        org.jdesktop.layout.GroupLayout panelRodoviarioSaneamentoLayout = new org.jdesktop.layout.GroupLayout(panelRodoviarioSaneamento);
        panelRodoviarioSaneamento.setLayout(panelRodoviarioSaneamentoLayout);
        panelRodoviarioSaneamentoLayout.setHorizontalGroup(
            panelRodoviarioSaneamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelRodoviarioSaneamentoLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(panelRodoviarioSaneamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel242, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel246, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelRodoviarioSaneamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(cbLevantamentoCondicoesFisicas, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 132, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbCriteriosTecnicos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 132, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Stacks the levantamento row above the critérios row. The second row uses trailing
        // alignment instead of baseline because its label wraps to two lines.
        panelRodoviarioSaneamentoLayout.setVerticalGroup(
            panelRodoviarioSaneamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelRodoviarioSaneamentoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelRodoviarioSaneamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel242, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbLevantamentoCondicoesFisicas, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelRodoviarioSaneamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel246, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, cbCriteriosTecnicos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel243.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel243.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel243.setText("<html><p align=\"right\">O projeto da obra contempla as exigências contidas nos artigos 11 a 14 da Lei Estadual nº 11.263/02, de forma a assegurar o acesso de pessoas portadoras de deficiência ou com mobilidade reduzida? (banheiros acessíveis, rampas de acesso, elevadores acessíveis, etc.)</html>");

        cbArtigoEstadual.setBackground(new java.awt.Color(250, 250, 255));
        cbArtigoEstadual.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbArtigoEstadual.setForeground(new java.awt.Color(0, 0, 102));
        cbArtigoEstadual.setName("TIPO_JULGAMENTO");
        cbArtigoEstadual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbArtigoEstadualActionPerformed(evt);
            }
        });

        jLabel244.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel244.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel244.setText("<html><p align=\"right\">Consta nos autos o alvará de construção da obra?</html>");

        cbAlvaraConstrucao.setBackground(new java.awt.Color(250, 250, 255));
        cbAlvaraConstrucao.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbAlvaraConstrucao.setForeground(new java.awt.Color(0, 0, 102));
        cbAlvaraConstrucao.setName("TIPO_JULGAMENTO");
        cbAlvaraConstrucao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAlvaraConstrucaoActionPerformed(evt);
            }
        });

        jLabel245.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel245.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The answer to this question decides whether panelRodoviarioSaneamento is visible.
        jLabel245.setText("<html><p align=\"right\">Trata-se de obra rodoviária ou de saneamento?</html>");

        cbObraRodoviariaSaneamento.setBackground(new java.awt.Color(250, 250, 255));
        cbObraRodoviariaSaneamento.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbObraRodoviariaSaneamento.setForeground(new java.awt.Color(0, 0, 102));
        cbObraRodoviariaSaneamento.setName("TIPO_JULGAMENTO");
        cbObraRodoviariaSaneamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbObraRodoviariaSaneamentoActionPerformed(evt);
            }
        });

        jLabel247.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel247.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel247.setText("<html><p align=\"right\">Num conjunto de obras, para um mesmo fim, houve padronização por tipo ou classe de acordo com o projeto? (Lei 8.666/93, art. 11)</html>");

        cbPadronizacaoTipoClasse.setBackground(new java.awt.Color(250, 250, 255));
        cbPadronizacaoTipoClasse.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbPadronizacaoTipoClasse.setForeground(new java.awt.Color(0, 0, 102));
        cbPadronizacaoTipoClasse.setName("TIPO_JULGAMENTO");
        cbPadronizacaoTipoClasse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbPadronizacaoTipoClasseActionPerformed(evt);
            }
        });

        jLabel248.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel248.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel248.setText("<html><p align=\"right\">Há Anotações da Responsabilidade Técnica ? ART, do CREA, do responsável técnico pela obra?</html>");

        cbAjuste.setBackground(new java.awt.Color(250, 250, 255));
        cbAjuste.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbAjuste.setForeground(new java.awt.Color(0, 0, 102));
        cbAjuste.setName("TIPO_JULGAMENTO");
        cbAjuste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAjusteActionPerformed(evt);
            }
        });

        // The mask gives the text the ##/##/#### shape. salvarExigenciaObra checks it with
        // Util.isDate and stores NULL when the check fails.
        txtDataEmissao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDataEmissao.setMask("##/##/####");
        txtDataEmissao.setName("DT_ABERTURA");

        jLabel249.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel249.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel249.setText("<html><p align=\"right\">Data da emissão da 1º (primeira) Ordem de Serviço:</html>");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // The titled panel groups the licence fields. cbLicencaAmbientalActionPerformed shows or
        // hides every field in it except cbLicencaAmbiental and its label.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Licença Ambiental", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 11)));

        jLabel250.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel250.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel250.setText("<html><p align=\"right\">Existe licença ambiental?</html>");

        cbLicencaAmbiental.setBackground(new java.awt.Color(250, 250, 255));
        cbLicencaAmbiental.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbLicencaAmbiental.setForeground(new java.awt.Color(0, 0, 102));
        cbLicencaAmbiental.setName("TIPO_JULGAMENTO");
        cbLicencaAmbiental.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLicencaAmbientalActionPerformed(evt);
            }
        });

        lblTipoLicenca.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lblTipoLicenca.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTipoLicenca.setText("<html><p align=\"right\">Identifique a(s) licença(s) expedida(s):</html>");

        cbTipoLicenca.setBackground(new java.awt.Color(250, 250, 255));
        cbTipoLicenca.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTipoLicenca.setForeground(new java.awt.Color(0, 0, 102));
        cbTipoLicenca.setName("TIPO_JULGAMENTO");
        cbTipoLicenca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTipoLicencaActionPerformed(evt);
            }
        });

        txtDataLicenca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDataLicenca.setMask("##/##/####");
        txtDataLicenca.setName("DT_ABERTURA");

        lblDataLicenca.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lblDataLicenca.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDataLicenca.setText("<html><p align=\"right\">Data da licença:</html>");

        txtNumeroLicenca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNumeroLicenca.setName("PRAZO_ENTREGA");
        txtNumeroLicenca.setPreferredSize(new java.awt.Dimension(128, 21));

        lblNumeroLicenca.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lblNumeroLicenca.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblNumeroLicenca.setText("<html><p align=\"right\">Número da licença:</html>");

        // The "existe licença" row is its own sequence with a 222-pixel label. The other three
        // labels share one column, and all inputs are 142 pixels wide.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 222, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cbLicencaAmbiental, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lblTipoLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 222, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblDataLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 210, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblNumeroLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtDataLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cbTipoLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtNumeroLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            )
        );
        // Orders the licence rows top to bottom: existence, type, date, number. Each row is
        // baseline-aligned.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbLicencaAmbiental, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTipoLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbTipoLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDataLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblDataLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNumeroLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblNumeroLicenca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        lblNumeroLicenca1.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lblNumeroLicenca1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Labels cbAjuste, which is the top row of the tab and the only field salvarExigenciaObra
        // requires.
        lblNumeroLicenca1.setText("<html><p align=\"right\">Codigo do ajuste:</html>");

        cbAnotacoesResponsabilidade.setBackground(new java.awt.Color(250, 250, 255));
        cbAnotacoesResponsabilidade.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbAnotacoesResponsabilidade.setForeground(new java.awt.Color(0, 0, 102));
        cbAnotacoesResponsabilidade.setName("TIPO_JULGAMENTO");
        cbAnotacoesResponsabilidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAnotacoesResponsabilidadeActionPerformed(evt);
            }
        });

        scrlItem.setBackground(new java.awt.Color(250, 250, 250));
        // Mouse movement over the grid's scroll pane reaches an empty handler, so it has no
        // effect.
        scrlItem.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                scrlItemMouseMoved(evt);
            }
        });

        btnAdicionarExigencia.setBackground(new java.awt.Color(204, 204, 204));
        btnAdicionarExigencia.setFont(new java.awt.Font("Dialog", 0, 11));
        // Pressing this button saves through salvarExigenciaObra. That method, not the button,
        // decides between insert and update.
        btnAdicionarExigencia.setText("Salvar Nova Exigência");
        btnAdicionarExigencia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarExigenciaActionPerformed(evt);
            }
        });

        btnAlterarExecucao.setBackground(new java.awt.Color(204, 204, 204));
        btnAlterarExecucao.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAlterarExecucao.setText("Salvar Alteração");
        btnAlterarExecucao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAlterarExecucaoActionPerformed(evt);
            }
        });

        btnVisualizarExecucao.setBackground(new java.awt.Color(204, 204, 204));
        btnVisualizarExecucao.setFont(new java.awt.Font("Dialog", 0, 11));
        // The caption is kept as written. The button loads the grid's selected row back into the
        // fields.
        btnVisualizarExecucao.setText("Vizualizar Dados da Exigência Obra");
        btnVisualizarExecucao.setToolTipText("");
        btnVisualizarExecucao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarExecucaoActionPerformed(evt);
            }
        });

        // All question rows sit in one non-resizable parallel group, so labels stay 513 pixels
        // wide and inputs 142 pixels. The three buttons form a separate row, spaced 18 pixels
        // apart.
        org.jdesktop.layout.GroupLayout tabAjudicacaoLayout = new org.jdesktop.layout.GroupLayout(tabAjudicacao);
        tabAjudicacao.setLayout(tabAjudicacaoLayout);
        tabAjudicacaoLayout.setHorizontalGroup(
            tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                        .add(tabAjudicacaoLayout.createSequentialGroup()
                            .add(jLabel243, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 513, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(cbArtigoEstadual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(tabAjudicacaoLayout.createSequentialGroup()
                            .add(jLabel244, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 513, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(cbAlvaraConstrucao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(tabAjudicacaoLayout.createSequentialGroup()
                            .add(jLabel245, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 513, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(cbObraRodoviariaSaneamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(panelRodoviarioSaneamento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(tabAjudicacaoLayout.createSequentialGroup()
                            .add(jLabel247, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 513, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(cbPadronizacaoTipoClasse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(tabAjudicacaoLayout.createSequentialGroup()
                            .add(jLabel248, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 513, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(cbAnotacoesResponsabilidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(tabAjudicacaoLayout.createSequentialGroup()
                            .add(jLabel249, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 513, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(txtDataEmissao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(tabAjudicacaoLayout.createSequentialGroup()
                                .add(lblNumeroLicenca1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbAjuste, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(tabAjudicacaoLayout.createSequentialGroup()
                                .add(jLabel241, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 513, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbImpactoAmbiental, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(scrlItem))
                    .add(tabAjudicacaoLayout.createSequentialGroup()
                        .add(btnAdicionarExigencia)
                        .add(18, 18, 18)
                        .add(btnAlterarExecucao)
                        .add(18, 18, 18)
                        .add(btnVisualizarExecucao)))
                .addContainerGap(1074, Short.MAX_VALUE))
        );
        // Sets the vertical order: ajuste code first, then the questions, the road/sanitation
        // panel, the ART question, the emission date, the licence panel, the buttons, and last the
        // grid at a fixed height of 116 pixels.
        tabAjudicacaoLayout.setVerticalGroup(
            tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cbAjuste, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblNumeroLicenca1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel241, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbImpactoAmbiental, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel243, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbArtigoEstadual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel244, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbAlvaraConstrucao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel245, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbObraRodoviariaSaneamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelRodoviarioSaneamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel247, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbPadronizacaoTipoClasse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel248, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbAnotacoesResponsabilidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel249, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtDataEmissao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(tabAjudicacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnAdicionarExigencia)
                    .add(btnVisualizarExecucao)
                    .add(btnAlterarExecucao))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlItem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(232, Short.MAX_VALUE))
        );

        // Wraps tabAjudicacao with no gaps, so the tab fills pnlCorpoGlobal in both directions.
        org.jdesktop.layout.GroupLayout pnlCorpoGlobalLayout = new org.jdesktop.layout.GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoGlobalLayout.createSequentialGroup()
                .add(tabAjudicacao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        pnlCorpoGlobalLayout.setVerticalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoGlobalLayout.createSequentialGroup()
                .add(tabAjudicacao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );

        add(pnlCorpoGlobal, java.awt.BorderLayout.CENTER);
    }

    /**
     * Like the other empty combo handlers, this one does nothing. The selected answer is only read
     * when salvarExigenciaObra runs.
     */
    private void cbImpactoAmbientalActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        // Tells the parent form this tab's fixed index each time the panel is shown. The value
        // must match this tab's position in the parent.
        prestacao.setAba(19);
    }

    private void cbArtigoEstadualActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbAlvaraConstrucaoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbObraRodoviariaSaneamentoActionPerformed(java.awt.event.ActionEvent evt) {
        // Index 0 is the blank Valor that preencherSimNao adds first. It counts as "no answer",
        // the same as -1, and both hide the panel.
        if (cbObraRodoviariaSaneamento.getSelectedIndex() > 0)
        {
            // The selected item is cast to Valor. Its stored value is one of "S", "N" or "NA", so
            // only "S" shows the follow-up panel. For example, selecting "Não" (index 2, value
            // "N") hides it.
            String valor = (String) ((Valor) cbObraRodoviariaSaneamento.getSelectedItem()).getValor();
            panelRodoviarioSaneamento.setVisible(valor.equals("S"));
        }
        else
        {
            panelRodoviarioSaneamento.setVisible(false);
        }
    }

    private void cbLevantamentoCondicoesFisicasActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbCriteriosTecnicosActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbPadronizacaoTipoClasseActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbAjusteActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbLicencaAmbientalActionPerformed(java.awt.event.ActionEvent evt) {
        // This combo has no blank item, so index 0 is already "Sim" and only -1, meaning nothing
        // selected, counts as no answer.
        if (cbLicencaAmbiental.getSelectedIndex() > -1)
        {
            String valor = (String) ((Valor) cbLicencaAmbiental.getSelectedItem()).getValor();
            // Only the value "S" shows the licence type, date and number fields. "N" hides them,
            // and so does having no selection.
            if (valor.equals("S"))
            {
                lblTipoLicenca.setVisible(true);
                cbTipoLicenca.setVisible(true);
                lblDataLicenca.setVisible(true);
                txtDataLicenca.setVisible(true);
                lblNumeroLicenca.setVisible(true);
                txtNumeroLicenca.setVisible(true);
            }
            else
            {
                // The hidden fields keep their contents. salvarExigenciaObra still reads
                // cbTipoLicenca and the licence text fields whether or not they are visible.
                lblTipoLicenca.setVisible(false);
                cbTipoLicenca.setVisible(false);
                lblDataLicenca.setVisible(false);
                txtDataLicenca.setVisible(false);
                lblNumeroLicenca.setVisible(false);
                txtNumeroLicenca.setVisible(false);
            }
        }
        else
        {
            lblTipoLicenca.setVisible(false);
            cbTipoLicenca.setVisible(false);
            lblDataLicenca.setVisible(false);
            txtDataLicenca.setVisible(false);
            lblNumeroLicenca.setVisible(false);
            txtNumeroLicenca.setVisible(false);
        }
    }

    private void cbTipoLicencaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbAnotacoesResponsabilidadeActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void scrlItemMouseMoved(java.awt.event.MouseEvent evt) {
    }

    private void btnAdicionarExigenciaActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears the already-saved flag so that every press writes again. Without this, a second
        // press after a successful save would return true without touching the database.
        salvou = false;
        if (salvarExigenciaObra())
        {
            // The grid is refreshed and the fields cleared only after a successful save. On
            // failure the user's entries stay in place so they can be corrected.
            preencherGrid();
            limparCampos();
        }
    }

    private void btnAlterarExecucaoActionPerformed(java.awt.event.ActionEvent evt) {
        // The code is the same as the add button's. Whether a row is inserted or updated depends
        // only on whether a row already exists for the selected ajuste code.
        salvou = false;
        if (salvarExigenciaObra())
        {
            preencherGrid();
            limparCampos();
        }
    }

    private void btnVisualizarExecucaoActionPerformed(java.awt.event.ActionEvent evt) {
        // Loads the grid's selected row into the fields. Nothing is saved here.
        preencherExigenciaObra();
    }

    /**
     * The id_exercicio argument is not stored. The exercise used in SQL comes from
     * valorChavePrimaria[2].
     */
    public ExigenciaObraCad(Acesso acesso, Connection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao)
    {
        // Passes acesso to ModeloCadastro before any field of this class is assigned. The
        // eddyModel field initializer runs right after this call, so the model exists before
        // iniciarTabela.
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.prestacao = prestacao;

        // Widgets must exist before the fill methods below add items and rows to them.
        initComponents();

        // Must run before preencherGrid, which only queries when cbAjuste has items. It also sets
        // contrato and ajustesAta, which salvarExigenciaObra uses later.
        preencherAjuste(chaveValor);
        // Creates tblItem and attaches eddyModel, so it has to come before preencherGrid adds
        // rows.
        iniciarTabela();
        preencherGrid();

        // Fills the answer combos and leaves each with no selection, so the form opens unanswered.
        preencherSimNao();

        // The follow-up questions stay hidden until cbObraRodoviariaSaneamento is set to "S".
        panelRodoviarioSaneamento.setVisible(false);
    }

    private void preencherSimNao()
    {
        // A Valor with nothing set becomes index 0 of eight combos and stands for "no answer".
        // salvarExigenciaObra turns index 0 into null. cbLicencaAmbiental and cbTipoLicenca get no
        // blank item.
        Valor v = new Valor();

        cbImpactoAmbiental.addItem(v);
        cbArtigoEstadual.addItem(v);
        cbAlvaraConstrucao.addItem(v);
        cbObraRodoviariaSaneamento.addItem(v);
        cbLevantamentoCondicoesFisicas.addItem(v);
        cbCriteriosTecnicos.addItem(v);
        cbPadronizacaoTipoClasse.addItem(v);
        cbAnotacoesResponsabilidade.addItem(v);

        // The same Valor instance is shared by every combo that offers "Sim". Each later option
        // also gets a fresh instance, so earlier items are not changed.
        v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");

        cbImpactoAmbiental.addItem(v);
        cbArtigoEstadual.addItem(v);
        cbAlvaraConstrucao.addItem(v);
        cbObraRodoviariaSaneamento.addItem(v);
        cbLevantamentoCondicoesFisicas.addItem(v);
        cbAnotacoesResponsabilidade.addItem(v);
        cbCriteriosTecnicos.addItem(v);

        cbPadronizacaoTipoClasse.addItem(v);
        // The first item cbLicencaAmbiental receives is "Sim", which is why its null and index
        // checks differ from the other combos.
        cbLicencaAmbiental.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");

        cbImpactoAmbiental.addItem(v);
        cbArtigoEstadual.addItem(v);
        cbAlvaraConstrucao.addItem(v);
        cbObraRodoviariaSaneamento.addItem(v);
        cbLevantamentoCondicoesFisicas.addItem(v);
        cbCriteriosTecnicos.addItem(v);
        cbPadronizacaoTipoClasse.addItem(v);
        cbAnotacoesResponsabilidade.addItem(v);
        cbLicencaAmbiental.addItem(v);

        v = new Valor();
        v.setAlias("Não se aplica");
        // "Não se aplica" is added to six combos. cbLevantamentoCondicoesFisicas,
        // cbCriteriosTecnicos and cbLicencaAmbiental get only the Sim/Não choices.
        v.setValor("NA");

        cbImpactoAmbiental.addItem(v);
        cbArtigoEstadual.addItem(v);
        cbAlvaraConstrucao.addItem(v);
        cbObraRodoviariaSaneamento.addItem(v);
        cbPadronizacaoTipoClasse.addItem(v);
        cbAnotacoesResponsabilidade.addItem(v);

        v = new Valor();
        v.setAlias("Licença Prévia");
        // Licence types are stored as the codes "1" to "4" in TIPO_LICENCA, with no blank option
        // before them.
        v.setValor("1");
        cbTipoLicenca.addItem(v);

        v = new Valor();
        v.setAlias("Licença de Instalação");
        v.setValor("2");
        cbTipoLicenca.addItem(v);

        v = new Valor();
        v.setAlias("Licença de Operação");
        v.setValor("3");
        cbTipoLicenca.addItem(v);

        v = new Valor();
        v.setAlias("Autorização Ambiental");
        v.setValor("4");
        cbTipoLicenca.addItem(v);

        // Clears every selection, so any combo the user leaves untouched is saved as NULL.
        cbImpactoAmbiental.setSelectedIndex(-1);
        cbArtigoEstadual.setSelectedIndex(-1);
        cbAlvaraConstrucao.setSelectedIndex(-1);
        cbObraRodoviariaSaneamento.setSelectedIndex(-1);
        cbLevantamentoCondicoesFisicas.setSelectedIndex(-1);
        cbCriteriosTecnicos.setSelectedIndex(-1);
        cbPadronizacaoTipoClasse.setSelectedIndex(-1);
        cbTipoLicenca.setSelectedIndex(-1);
        cbLicencaAmbiental.setSelectedIndex(-1);
        cbAnotacoesResponsabilidade.setSelectedIndex(-1);
    }

    private void preencherExigenciaObra()
    {
        // Returns after the alert when no grid row is selected, because every query parameter
        // below comes from that row.
        if (tblItem.getSelectedRow() == -1)
        {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }

        // The selected view row index is used directly as the model row index. This holds because
        // the table has no sorter.
        EddyTableModel.Row r = eddyModel.getRow(tblItem.getSelectedRow());

        try
        {
            // Each "or ... is null" lets a row with that column empty still match. A
            // registration-record row has no contract, so it matches whatever contract text the
            // grid holds, and the same applies the other way round.
            String sql = "select * from licitacao_exigencia_obra LEO\n" +
                         "where (LEO.id_exigencia_obra = ? or LEO.id_exigencia_obra is null)\n" +
                         "and LEO.codigo_ajuste = ?\n" +
                         "and (LEO.id_contrato = ? or LEO.id_contrato is null)\n" +
                         "and (LEO.id_ataregistro = ? or LEO.id_ataregistro is null)";
            PreparedStatement ps = transacao.prepareStatement(sql);
            // Parameter 1 is the hidden column 4 (ID_EXIGENCIA_OBRA) and parameter 2 is column 0
            // (the ajuste code). Columns 2 and 3 were masked with ####/#### by preencherGrid and
            // are unmasked here with the same pattern before being bound.
            ps.setObject(1, r.getCell(4).getData());
            ps.setObject(2, r.getCell(0).getData());
            ps.setString(3, Util.desmascarar("####/####", r.getCell(2).getData().toString()));
            ps.setString(4, Util.desmascarar("####/####", r.getCell(3).getData().toString()));
            ResultSet rs = ps.executeQuery();

            // Only the first matching row is loaded. If nothing matches, the fields keep their
            // current values.
            if (rs.next())
            {
                // A new Valor carrying only the stored value is offered to the combo. The combo
                // selects an existing item only if Valor's equality matches it, so the result
                // depends on how Valor compares values.
                Valor impacto_ambiental = new Valor();
                impacto_ambiental.setValor(rs.getString("IMPACTO_AMBIENTAL"));
                cbImpactoAmbiental.setSelectedItem(impacto_ambiental);

                Valor artigo_estadual = new Valor();
                artigo_estadual.setValor(rs.getString("ARTIGO_ESTADUAL"));
                cbArtigoEstadual.setSelectedItem(artigo_estadual);

                Valor alvara_construcao = new Valor();
                alvara_construcao.setValor(rs.getString("ALVARA_CONSTRUCAO"));
                cbAlvaraConstrucao.setSelectedItem(alvara_construcao);

                // Changing this selection runs cbObraRodoviariaSaneamentoActionPerformed, which
                // shows or hides the follow-up panel to match the loaded answer.
                Valor obra_rodoviario_saneamento = new Valor();
                obra_rodoviario_saneamento.setValor(rs.getString("OBRA_RODOVIARIA_SANEAMENTO"));
                cbObraRodoviariaSaneamento.setSelectedItem(obra_rodoviario_saneamento);

                Valor levantamento_condicoes_fisicas = new Valor();
                levantamento_condicoes_fisicas.setValor(rs.getString("LEVANTAMENTO_CONDICOES_FISICAS"));
                cbLevantamentoCondicoesFisicas.setSelectedItem(levantamento_condicoes_fisicas);

                Valor criterios_tecnicos = new Valor();
                criterios_tecnicos.setValor(rs.getString("CRITERIOS_TECNICOS"));
                cbCriteriosTecnicos.setSelectedItem(criterios_tecnicos);

                Valor padronizacao_tipo_classe = new Valor();
                padronizacao_tipo_classe.setValor(rs.getString("PADRONIZACAO_TIPO_CLASSE"));
                cbPadronizacaoTipoClasse.setSelectedItem(padronizacao_tipo_classe);

                Valor anotacoes_responsabilidade = new Valor();
                anotacoes_responsabilidade.setValor(rs.getString("ANOTACOES_RESPONSABILIDADE"));
                cbAnotacoesResponsabilidade.setSelectedItem(anotacoes_responsabilidade);

                // Setting this selection also runs the licence handler, so the type, date and
                // number fields are shown for "S" and hidden otherwise.
                Valor licenca_ambiental = new Valor();
                licenca_ambiental.setValor(rs.getString("LICENCA_AMBIENTAL"));
                cbLicencaAmbiental.setSelectedItem(licenca_ambiental);

                Valor tipo_licenca = new Valor();
                tipo_licenca.setValor(rs.getString("TIPO_LICENCA"));
                cbTipoLicenca.setSelectedItem(tipo_licenca);

                Valor codigo_ajuste = new Valor();
                codigo_ajuste.setValor(rs.getString("CODIGO_AJUSTE"));
                // cbAjuste holds CampoValor items, not Valor, so it is searched by code string
                // through Util.buscarItemCombo instead of setSelectedItem.
                Util.buscarItemCombo((String)codigo_ajuste.getValor(), cbAjuste);

                // SQL dates are turned into the text form the masked fields expect. NUMERO_LICENCA
                // is copied as-is.
                txtDataEmissao.setText(Util.parseSqlToBrDate(rs.getDate("DATA_EMISSAO")));
                txtDataLicenca.setText(Util.parseSqlToBrDate(rs.getDate("DATA_LICENCA")));
                txtNumeroLicenca.setText(rs.getString("NUMERO_LICENCA"));

            }
        }
        catch (SQLException e)
        {
            // A SQL failure only shows an error. The fields are left as they were.
            Util.erro("Falha ao carregar exigência de obra.", e);
        }

    }

    /**
     * Grava a exigência de obra do processo, incluindo ou alterando o registro.
     * @return Verdadeiro quando gravou ou já havia gravado; falso em caso de erro.
     */
    public boolean salvarExigenciaObra()
    {
        // Writes the LICITACAO_EXIGENCIA_OBRA row of the selected ajuste for this process's
        // four-part key. It updates that row if it exists and inserts it otherwise. A missing
        // ajuste only shows an error and returns false.
        if (!salvou)
        {
            // The catch below traps any exception, including a cast failure while reading combo
            // items, and turns it into a false return.
            try
            {
                // The ajuste code is the only required field. Without it there is no row key, so
                // the method shows an error and stops before touching the database.
                if (cbAjuste.getSelectedIndex() == -1)
                {
                    Util.mensagemErro("Por favor preencha o codigo do ajuste para a Exigencia de Obras!!");
                    return false;
                }
                else
                {
                    // The selected CampoValor's getValor supplies the code used as the row key in
                    // both the lookup and the write.
                    String codigo_ajuste = ((CampoValor) cbAjuste.getSelectedItem()).getValor();
                    // Index -1 (nothing selected) and index 0 (the blank Valor) both become null.
                    // For example, with items [blank, Sim, Não, Não se aplica], index 2 gives "N"
                    // and index 0 gives null.
                    String impacto_ambiental = cbImpactoAmbiental.getSelectedIndex() < 1 ? null : (String) ((Valor) cbImpactoAmbiental.getSelectedItem()).getValor();
                    String artigo_estadual = cbArtigoEstadual.getSelectedIndex() < 1 ? null : (String) ((Valor) cbArtigoEstadual.getSelectedItem()).getValor();
                    String alvara_construcao = cbAlvaraConstrucao.getSelectedIndex() < 1 ? null : (String) ((Valor) cbAlvaraConstrucao.getSelectedItem()).getValor();
                    String obra_rodoviario_saneamento = cbObraRodoviariaSaneamento.getSelectedIndex() < 1 ? null : (String) ((Valor) cbObraRodoviariaSaneamento.getSelectedItem()).getValor();
                    String levantamento_condicoes_fisicas = cbLevantamentoCondicoesFisicas.getSelectedIndex() < 1 ? null : (String) ((Valor) cbLevantamentoCondicoesFisicas.getSelectedItem()).getValor();
                    String criterios_tecnicos = cbCriteriosTecnicos.getSelectedIndex() < 1 ? null : (String) ((Valor) cbCriteriosTecnicos.getSelectedItem()).getValor();
                    String padronizacao_tipo_classe = cbPadronizacaoTipoClasse.getSelectedIndex() < 1 ? null : (String) ((Valor) cbPadronizacaoTipoClasse.getSelectedItem()).getValor();
                    String anotacoes_responsabilidade = cbAnotacoesResponsabilidade.getSelectedIndex() < 1 ? null : (String) ((Valor) cbAnotacoesResponsabilidade.getSelectedItem()).getValor();
                    // This combo has no blank item, so index 0 is "Sim". The check is for null
                    // instead of index < 1, otherwise "Sim" would be lost.
                    String licenca_ambiental = cbLicencaAmbiental.getSelectedItem() == null ? null : (String) ((Valor) cbLicencaAmbiental.getSelectedItem()).getValor();
                    // A licence type is read even when cbLicencaAmbiental is "N" and the field is
                    // hidden, so a type chosen earlier is still saved.
                    String tipo_licenca = cbTipoLicenca.getSelectedItem() == null ? null : (String) ((Valor) cbTipoLicenca.getSelectedItem()).getValor();
                    String id_contrato = null;
                    String id_ataregistro = null;

                    // Exactly one of id_contrato and id_ataregistro is set. The choice depends on
                    // whether the selected item came from a registration-record row.
                    if (contrato && !ajustesAta.contains(cbAjuste.getSelectedItem()))
                    {
                        // getId returns the contract id stored by preencherAjuste. When contrato
                        // is false, every item came from a registration-record row, so the else
                        // branch is taken.
                        id_contrato = ((CampoValor) cbAjuste.getSelectedItem()).getId();
                    }
                    else
                    {
                        id_ataregistro = ((CampoValor) cbAjuste.getSelectedItem()).getId();
                    }

                    // The raw masked text is read here. Further down, only text that Util.isDate
                    // accepts for the current DBMS is spliced in as a date literal, and anything
                    // else, including an empty field, is written as NULL.
                    String data_emissao = txtDataEmissao.getText();
                    String data_licenca = txtDataLicenca.getText();
                    String numero_licenca = txtNumeroLicenca.getText();

                    // Looks for an existing row with the same process key and ajuste code to choose
                    // between update and insert, so each ajuste of the process has its own row.
                    String sql = "select e.ID_EXIGENCIA_OBRA " +
                            "from LICITACAO_EXIGENCIA_OBRA e" +
                            "\nwhere e.ID_PROCESSO = " + chaveValor[0] +
                            "\nand e.ID_MODALIDADE = " + chaveValor[1] +
                            "\nand e.ID_EXERCICIO = " + chaveValor[2] +
                            "\nand e.ID_ORGAO = " + chaveValor[3] +
                            "\nand e.CODIGO_AJUSTE = ?";

                    // The lookup runs on transacao, so it also sees rows written earlier on this
                    // connection that are not yet committed.
                    PreparedStatement psBusca = transacao.prepareStatement(sql);
                    psBusca.setString(1, codigo_ajuste);
                    ResultSet qry = psBusca.executeQuery();

                    // A match means an update; no match means an insert. The update targets every
                    // row with the same four-part key and ajuste code.
                    if (qry.next())
                    {
                        // The two date columns are spliced in as literals or NULL and take no
                        // placeholder. That is why LICENCA_AMBIENTAL is placeholder 9 and not 10.
                        sql = "update LICITACAO_EXIGENCIA_OBRA set " +
                                "\nIMPACTO_AMBIENTAL = ?, " +
                                "\nARTIGO_ESTADUAL = ?, " +
                                "\nALVARA_CONSTRUCAO = ?, " +
                                "\nOBRA_RODOVIARIA_SANEAMENTO = ?, " +
                                "\nLEVANTAMENTO_CONDICOES_FISICAS = ?, " +
                                "\nCRITERIOS_TECNICOS = ?, " +
                                "\nPADRONIZACAO_TIPO_CLASSE = ?, " +
                                "\nANOTACOES_RESPONSABILIDADE = ?, " +
                                "\nDATA_EMISSAO = " + (Util.isDate(data_emissao,acesso.getSgbd()) ? Util.parseSqlDate(data_emissao) : "NULL") + ", " +
                                "\nLICENCA_AMBIENTAL = ?, " +
                                "\nTIPO_LICENCA = ?, " +
                                "\nNUMERO_LICENCA = ?, " +
                                "\nDATA_LICENCA = " + (Util.isDate(data_licenca,acesso.getSgbd()) ? Util.parseSqlDate(data_licenca) : "NULL") + "," +
                                "\nCODIGO_AJUSTE = ?,\n" +
                                "PROCESSO = ?,\n" +
                                "ID_CONTRATO = ?, " +
                                "\nID_ATAREGISTRO = ?\n" +
                                "where ID_PROCESSO = " + chaveValor[0] +
                                "\nand ID_MODALIDADE = " + chaveValor[1] +
                                "\nand ID_EXERCICIO = " + chaveValor[2] +
                                "\nand ID_ORGAO = " + chaveValor[3] +
                                "\nand CODIGO_AJUSTE = ?";

                        // Sixteen placeholders: eight answers, three licence values, the new code,
                        // the process text, contract id, registration-record id, and last the code
                        // again in the WHERE clause. Exactly one of the two ids is null.
                        PreparedStatement ps = transacao.prepareStatement(sql);
                        ps.setString(1, impacto_ambiental);
                        ps.setString(2, artigo_estadual);
                        ps.setString(3, alvara_construcao);
                        ps.setString(4, obra_rodoviario_saneamento);
                        ps.setString(5, levantamento_condicoes_fisicas);
                        ps.setString(6, criterios_tecnicos);
                        ps.setString(7, padronizacao_tipo_classe);
                        ps.setString(8, anotacoes_responsabilidade);
                        ps.setString(9, licenca_ambiental);
                        ps.setString(10, tipo_licenca);
                        ps.setString(11, numero_licenca);
                        ps.setString(12, codigo_ajuste);
                        // getProcesso runs its own query on every save and supplies "" when the
                        // process row is not found.
                        ps.setString(13, getProcesso());
                        ps.setString(14, id_contrato);
                        ps.setString(15, id_ataregistro);
                        ps.setString(16, codigo_ajuste);
                        ps.executeUpdate();
                        ps.close();
                    }
                    else
                    {
                        // The four key values are concatenated in as literals, with the two dates
                        // in their fixed column slots. Note the column list puts PROCESSO before
                        // CODIGO_AJUSTE, the reverse of the update's SET order.
                        sql = "insert into LICITACAO_EXIGENCIA_OBRA (ID_PROCESSO, ID_MODALIDADE,\n" +
                                        "ID_EXERCICIO, ID_ORGAO, IMPACTO_AMBIENTAL, ARTIGO_ESTADUAL, ALVARA_CONSTRUCAO, OBRA_RODOVIARIA_SANEAMENTO, LEVANTAMENTO_CONDICOES_FISICAS, CRITERIOS_TECNICOS, PADRONIZACAO_TIPO_CLASSE, ANOTACOES_RESPONSABILIDADE, DATA_EMISSAO, LICENCA_AMBIENTAL, TIPO_LICENCA, NUMERO_LICENCA, DATA_LICENCA, PROCESSO, CODIGO_AJUSTE, ID_CONTRATO, ID_ATAREGISTRO) values(" +
                                        chaveValor[0] + ", " +
                                        chaveValor[1] + ", " +
                                        chaveValor[2] + ", " +
                                        chaveValor[3] + ", " +
                                        "?, ?, ?, ?, ?, ?, ?, ?, " +
                                        (Util.isDate(data_emissao,acesso.getSgbd()) ? Util.parseSqlDate(data_emissao) : "NULL") + ", " +
                                        "?, ?, ?, " +
                                        (Util.isDate(data_licenca,acesso.getSgbd()) ? Util.parseSqlDate(data_licenca) : "NULL") + ", " +
                                        "?, ?, ?, ?" +
                                        ")";

                        // Fifteen placeholders, bound in the insert's column order. Placeholder 12
                        // is the process text and 13 is the ajuste code, swapped compared with the
                        // update.
                        PreparedStatement ps = transacao.prepareStatement(sql);
                        ps.setString(1, impacto_ambiental);
                        ps.setString(2, artigo_estadual);
                        ps.setString(3, alvara_construcao);
                        ps.setString(4, obra_rodoviario_saneamento);
                        ps.setString(5, levantamento_condicoes_fisicas);
                        ps.setString(6, criterios_tecnicos);
                        ps.setString(7, padronizacao_tipo_classe);
                        ps.setString(8, anotacoes_responsabilidade);
                        ps.setString(9, licenca_ambiental);
                        ps.setString(10, tipo_licenca);
                        ps.setString(11, numero_licenca);
                        ps.setString(12, getProcesso());
                        ps.setString(13, codigo_ajuste);
                        ps.setString(14, id_contrato);
                        ps.setString(15, id_ataregistro);
                        ps.executeUpdate();
                        ps.close();
                    }
                    // Closes the statement that ran the existence lookup.
                    qry.getStatement().close();
                }
            }
            catch (Exception e)
            {
                // On any failure, salvou stays false and nothing is committed or rolled back here.
                // Whatever was written before the failure stays pending on transacao.
                e.printStackTrace();
                Util.mensagemErro("Erro ao salvar a Exigencia de Obras!");
                return false;
            }

            // The flag is set before the commit, so a failed commit below still counts as saved
            // for later calls.
            salvou = true;
            try
            {
                // Commits everything pending on the shared connection, not only this row.
                transacao.commit();
            }
            catch (SQLException ex)
            {
                // A commit failure is only logged. The method still returns true, and the buttons
                // still refresh the grid and clear the fields.
                Logger.getLogger(ExigenciaObraCad.class.getName()).log(Level.SEVERE, null, ex);
            }
            return true;
        }
        else
        {
            // Reached only when salvou is already true. The buttons always reset it first, so only
            // another caller of this public method lands here, and it gets true without a write.
            return true;
        }
    }

    private String getProcesso()
    {
        // Looks up the process number text for the four-part key. chaveValor[2] is placed last
        // here, but the columns are matched by name, so the order does not matter.
        String sql = "SELECT PROCESSO \n" +
        "FROM LICITACAO_PROCESSO \n" +
        "WHERE ID_PROCESSO = " + chaveValor[0] + "\n"+
        "    AND ID_MODALIDADE = " + chaveValor[1] + "\n"+
        "    AND ID_ORGAO = " + chaveValor[3]+ "\n"+
                "    AND ID_EXERCICIO = "+chaveValor[2];

        // Reads through acesso, not transacao, and takes only the first row.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next())
        {
            return qry.getString("PROCESSO");
        }
        // An empty string, not null, is returned when no process row matches, and it is written as
        // PROCESSO.
        return "";
    }

    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    private boolean isAtaExistente(String id_ata)
    {
        // Counts registration-record rows with this id within this form's organ. Both values go
        // through Util.quotarStr before being concatenated.
        String sql = "SELECT COUNT(ID_ATAREGISTRO) FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = "+Util.quotarStr(id_ata)+
                " and id_orgao = "+Util.quotarStr(this.id_orgao);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next())
        {
            // True only when the count is non-zero. An empty result also gives false.
            return qry.getInt(1) == 0? false:true;
        }
        return false;
    }

    private void preencherAjuste (String []chaveValor)
    {
        // Joins the process to contabil_empenho by process number text, organ and exercise, and
        // keeps only empenhos that have an ajuste code. DISTINCT covers all six columns, so one
        // code tied to two contracts gives two items.
        String sql = "select distinct LP.id_processo,LP.processo, LP.id_exercicio,CE.id_contrato, CE.id_ataregistro, CE.codigo_ajuste \n" +
                "from licitacao_processo LP \n" +
                "    inner join contabil_empenho CE on (CE.id_processo = LP.processo \n" +
                "        and CE.id_orgao = LP.id_orgao \n" +
                "        and CE.id_exercicio = LP.id_exercicio) " +
                "\nwhere LP.id_processo = " + chaveValor[0] +
                "\n    and LP.id_modalidade = " + chaveValor [1] +
                "\n    and LP.id_exercicio = " + chaveValor [2] +
                "\n    and LP.id_orgao = " + chaveValor[3] +
                "\n    and CE.codigo_ajuste is not null \n" +
                "order by 2";

        // Ordering is by column 2, LP.processo, which is the same for every row of one process, so
        // the database decides the order of the items.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        while (qry.next())
        {
            // Ajuste de contrato: código do ajuste com o id do contrato;
            // caso contrário, com o id da ata de registro.
            if (qry.getString("id_contrato") != null)
            {
                // Example: a row with code "A1" and contract id "C7" adds CampoValor("A1", "C7")
                // and sets contrato to true. salvarExigenciaObra later reads the code with
                // getValor and the id with getId.
                cbAjuste.addItem(new CampoValor(qry.getString("codigo_ajuste"), qry.getString("id_contrato")));
                contrato = true;
            }
            else if (qry.getString("id_ataregistro") != null)
            {
                // A row with no contract but a registration-record id is recorded in ajustesAta,
                // so the save path writes its id to ID_ATAREGISTRO. A row with neither id is
                // skipped.
                CampoValor ata = new CampoValor(qry.getString("codigo_ajuste"), qry.getString("id_ataregistro"));
                ajustesAta.add(ata);
                cbAjuste.addItem(ata);
            }
        }
        // Leaves no ajuste selected, so the user must choose one before salvarExigenciaObra
        // accepts a save.
        cbAjuste.setSelectedIndex(-1);

    }

    /**
     * Declared after the methods but still set up before the constructor body runs, since field
     * initializers run right after super(acesso). The same instance is cleared and refilled on
     * every refresh.
     */
    private eddydata.modelo.tabela.EddyTableModel eddyModel = new eddydata.modelo.tabela.EddyTableModel();

    private void iniciarTabela()
    {
        // A fresh table is created here and shown inside the scroll pane from initComponents.
        // Calling this method twice would replace the table but keep adding columns to the same
        // eddyModel.
        tblItem = new javax.swing.JTable();
        tblItem.setFont(new java.awt.Font("Dialog", 0, 11));
        tblItem.getRowHeight();

        scrlItem.setViewportView(tblItem);
        // Columns 0 to 4 are the ajuste code, emission date, contract, registration record and the
        // exigência id. preencherGrid and preencherExigenciaObra address cells by these positions.
        eddydata.modelo.tabela.EddyTableModel.Column c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Código Ajuste");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Contrato");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Ata Registro");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Código Exigencia");
        c.setAlign(SwingConstants.LEFT);
        // INTEGER because the cell holds the numeric ID_EXIGENCIA_OBRA, which
        // preencherExigenciaObra binds as the first query parameter.
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        tblItem.setModel(eddyModel);
        // Every cell type falls back to the Object renderer, so this renderer draws all five
        // columns.
        tblItem.setDefaultRenderer(Object.class, new eddydata.modelo.tabela.EddyTableCellRenderer());

        // Coluna do código da exigência fica oculta
        tblItem.getColumnModel().getColumn(4).setMaxWidth(0);
        // Setting both maximum and minimum width to 0 hides the id column while keeping it in the
        // model, where preencherExigenciaObra reads it.
        tblItem.getColumnModel().getColumn(4).setMinWidth(0);

        // One width per column, in column order. Adding a column to the model without adding a
        // width here makes the loop below index past the array's end.
        int[] tamanhoColunas = {100, 100, 100, 100,0};

        // Edição dos tamanhos das colunas
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++)
        {
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    private void preencherGrid()
    {

        // Clears existing rows first, so a refresh never duplicates rows. If cbAjuste is empty the
        // grid stays empty.
        eddyModel.clearRows();

        if (cbAjuste.getItemCount() > 0)
        {
            // Lists saved rows for this process whose ajuste code still appears on an empenho of
            // the same process, using the same join as preencherAjuste. Rows whose code no longer
            // matches are not shown. Results are ordered by the exigência id.
            String sql = "select LEO.id_exigencia_obra, LEO.codigo_ajuste, LEO.data_emissao, LEO.id_contrato, LEO.id_ataregistro\n" +
                         "from licitacao_exigencia_obra LEO\n" +
                         "where LEO.id_processo = " + chaveValor[0] + "\n" +
                         "    and LEO.id_modalidade = " + chaveValor[1] + "\n" +
                         "    and LEO.id_exercicio = " + chaveValor[2] + "\n" +
                         "    and LEO.id_orgao = " + chaveValor[3] + "\n" +
                         "    and LEO.codigo_ajuste  in (Select distinct CE.codigo_ajuste\n" +
                         "                               from licitacao_processo LP\n" +
                         "                                   inner join contabil_empenho CE on CE.id_processo = LP.processo\n" +
                         "                                       and CE.id_orgao = LP.id_orgao\n" +
                         "                                       and CE.id_exercicio = LP.id_exercicio \n" +
                         "                               where LP.id_processo = " + chaveValor[0] + "\n" +
                         "                                   and LP.id_modalidade = " + chaveValor[1] + "\n" +
                         "                                   and LP.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                         "                                   and LP.ID_ORGAO = " + chaveValor[3] + "\n" +
                         "                                   and CE.codigo_ajuste is not null)\n" +
                         "order by 1";

            try
            {
                // Reads through acesso. In the save path this runs after the commit in
                // salvarExigenciaObra.
                ResultSet qry = acesso.getQuery(sql);
                while (qry.next())
                {
                    EddyTableModel.Row r = eddyModel.addRow();

                    r.setCellData(0, qry.getString("codigo_ajuste"));

                    Date data = qry.getDate("data_emissao");
                    String dataFormatada = "";
                    // A null emission date is shown as an empty string rather than passed to
                    // Util.parseSqlToBrDate.
                    if (data != null)
                    {
                        dataFormatada = Util.parseSqlToBrDate(data);
                    }
                    r.setCellData(1,dataFormatada);
                    // The ids are shown with the ####/#### mask. preencherExigenciaObra unmasks
                    // them with the same pattern before querying.
                    r.setCellData(2, Util.mascarar("####/####", qry.getString("id_contrato")));
                    r.setCellData(3, Util.mascarar("####/####", qry.getString("id_ataregistro")));
                    // The hidden column gets the row's primary key, so a row can be reloaded
                    // exactly.
                    r.setCellData(4, qry.getInt("id_exigencia_obra"));
                }

                qry.close();
                // Tells the table the whole model changed, so the cleared and new rows are
                // redrawn.
                eddyModel.fireTableDataChanged();
            }
            catch (Exception ex)
            {
                // A failure shows an error and leaves whatever rows were added before it.
                Util.mensagemErro("Erro ao preencher tabela");
                ex.printStackTrace();
            }
        }
    }

    private void limparCampos()
    {
        // Restores the same empty state as preencherSimNao. The item lists are kept, and so are
        // the cbAjuste items.
        cbImpactoAmbiental.setSelectedIndex(-1);
        cbArtigoEstadual.setSelectedIndex(-1);
        cbAlvaraConstrucao.setSelectedIndex(-1);
        cbObraRodoviariaSaneamento.setSelectedIndex(-1);
        cbLevantamentoCondicoesFisicas.setSelectedIndex(-1);
        cbCriteriosTecnicos.setSelectedIndex(-1);
        cbPadronizacaoTipoClasse.setSelectedIndex(-1);
        cbTipoLicenca.setSelectedIndex(-1);
        cbLicencaAmbiental.setSelectedIndex(-1);
        cbAnotacoesResponsabilidade.setSelectedIndex(-1);
        // Clearing the ajuste forces the user to pick one again before the next save.
        cbAjuste.setSelectedIndex(-1);

        txtDataEmissao.setText("");
        // The mask is set again after the text is cleared, so the empty field shows the ##/##/####
        // pattern again.
        txtDataEmissao.setMask("##/##/####");
        txtDataLicenca.setText("");
        txtDataLicenca.setMask("##/##/####");
        // The licence number is cleared. Licence field visibility follows cbLicencaAmbiental's
        // handler and is not set here.
        txtNumeroLicenca.setText("");
    }
}
