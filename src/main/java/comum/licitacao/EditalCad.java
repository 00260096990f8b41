/*
 * Edits the public notice of one procurement process and its list of communication vehicles, as a
 * Swing panel owned by a PrestacaoContaCad form. The constructor fills the yes/no and vehicle
 * combos, then loads the LICITACAO_EDITAL_PUBLICA row that matches the four-part key in
 * chaveValor, which sets id_edital. Only after that does it build the vehicle table from the
 * LICITACAO_VEICULO rows of that id_edital. Vehicle rows are added and removed only in the
 * in-memory table model until salvarEdital runs: it validates the fields, updates or inserts the
 * notice row, and calls salvarVeiculos, which deletes every stored vehicle of the notice and
 * reinserts the table's rows. The publication and guarantee combos show or hide their panels
 * through action listeners.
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
import eddydata.modelo.tabela.EddyTableModel.Column;
import eddydata.modelo.tabela.EddyTableModel.Row;
import eddydata.sql.Valor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.SwingConstants;

/**
 * Every SQL statement here is built by string concatenation and run on the transacao connection.
 * Nothing in this class commits or rolls back, so transaction control stays with the caller that
 * supplied that connection.
 */
public class EditalCad extends ModeloCadastro {

    /**
     * Four-part process key as the WHERE clauses use it: index 0 is ID_PROCESSO, 1 is
     * ID_MODALIDADE, 2 is ID_EXERCICIO and 3 is ID_ORGAO. Each element is pasted unquoted into
     * SQL, so each must already be a valid SQL literal. The array needs at least four entries, or
     * preencherEdital throws ArrayIndexOutOfBoundsException inside the constructor.
     */
    private String[] chaveValor;
    /**
     * Stored and handed back through getCallback and setCallback; no method in this class invokes
     * it.
     */
    private Callback callback;
    /**
     * Serves the superclass constructor, key generation through gerarChave, and the database type
     * passed to Util.isDate when the notice date is checked.
     */
    private Acesso acesso;
    private TipoOperacao operacao;
    /**
     * Connection on which every query, update, insert and delete of this panel creates its
     * statement.
     */
    private EddyConnection transacao;
    /**
     * Kept from the constructor arguments; the SQL in this class takes the organ and exercise
     * values from chaveValor[3] and chaveValor[2].
     */
    private String id_orgao;
    private int id_exercicio;
    /**
     * Model behind tblVeiculo, assigned in iniciarTabelaVeiculo. It is null before that call, so
     * inserting, removing or saving vehicles depends on the constructor having run it. Its cells
     * hold the vehicle code, date text in the ##/##/#### form, the description, and the S or N
     * code of the official-acts combo.
     */
    private EddyTableModel mdlVeiculo;
    /**
     * Key of the loaded or newly inserted notice. A value of 0 means no notice has been found or
     * inserted yet, and salvarVeiculos writes nothing while it stays 0.
     */
    private int id_edital;
    /**
     * Owning form; it must be non-null because formComponentShown calls it every time this panel
     * is shown.
     */
    private PrestacaoContaCad prestacao;

    public int getId_edital() {
        return id_edital;
    }

    /**
     * Changing the value from outside alters which notice salvarVeiculos deletes and reinserts
     * rows for. The vehicle table is not reloaded when it changes.
     */
    public void setId_edital(int id_edital) {
        this.id_edital = id_edital;
    }

    /**
     * Creates the widgets and their nested GroupLayouts. It must run before the fill methods,
     * because they add items to the combos created here and iniciarTabelaVeiculo reads
     * tblVeiculo's model.
     */
    private void initComponents() {

        pnlCorpoGlobal = new javax.swing.JPanel();
        tabEdital = new javax.swing.JPanel();
        jLabel139 = new javax.swing.JLabel();
        txtEditalNro = new javax.swing.JTextField();
        jLabel141 = new javax.swing.JLabel();

        txtEditalData = new EddyFormattedTextField();
        jLabel142 = new javax.swing.JLabel();
        cbEditalPublica = new javax.swing.JComboBox<>();
        panelVeiculo = new javax.swing.JPanel();
        jLabel143 = new javax.swing.JLabel();
        cbEditalVeiculo = new javax.swing.JComboBox<>();
        jLabel144 = new javax.swing.JLabel();

        txtEditalDtPublica = new EddyFormattedTextField();
        jLabel146 = new javax.swing.JLabel();
        txtEditalDescricao = new javax.swing.JTextField();
        jLabel147 = new javax.swing.JLabel();
        cbxEditalDivulga = new javax.swing.JComboBox<>();
        btnAdicionarVeiculo = new javax.swing.JButton();
        jScrollPane8 = new javax.swing.JScrollPane();
        tblVeiculo = new javax.swing.JTable();
        lblRemoverVeiculo = new EddyLinkLabel();
        jLabel148 = new javax.swing.JLabel();
        cbEditalGarantia = new javax.swing.JComboBox<>();
        panelLicitacao = new javax.swing.JPanel();
        jLabel150 = new javax.swing.JLabel();
        txtEditalItem = new javax.swing.JTextField();
        jLabel153 = new javax.swing.JLabel();

        txtEditalValor = new EddyNumericField();
        txtEditalPercentual = new EddyNumericField();
        jLabel149 = new javax.swing.JLabel();

        // Each time the panel becomes visible, formComponentShown forwards the event to the owning
        // form.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlCorpoGlobal.setBackground(new java.awt.Color(255, 255, 255));

        tabEdital.setBackground(new java.awt.Color(255, 255, 255));
        jLabel139.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel139.setText("Número Edital:");

        txtEditalNro.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Component names such as PRAZO_ENTREGA, DT_ABERTURA and TIPO_JULGAMENTO repeat across
        // several fields. No code in this class looks a component up by name.
        txtEditalNro.setName("PRAZO_ENTREGA");
        txtEditalNro.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel141.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel141.setText("Data:");

        txtEditalData.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The mask accepts two digits, two digits and four digits separated by slashes.
        // salvarEdital still validates the text with Util.isDate before saving.
        txtEditalData.setMask("##/##/####");
        txtEditalData.setName("DT_ABERTURA");

        jLabel142.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel142.setText("Houve publicação do edital em outros veículos de comunicação?:");

        cbEditalPublica.setBackground(new java.awt.Color(250, 250, 255));
        cbEditalPublica.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbEditalPublica.setForeground(new java.awt.Color(0, 0, 102));
        cbEditalPublica.setName("TIPO_JULGAMENTO");
        // An S selection here shows panelVeiculo; any other value, or no selection, hides it.
        cbEditalPublica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbEditalPublicaActionPerformed(evt);
            }
        });

        panelVeiculo.setBackground(new java.awt.Color(255, 255, 255));
        panelVeiculo.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Veiculos Comunicação", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));
        jLabel143.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel143.setText("Veículo:");

        cbEditalVeiculo.setBackground(new java.awt.Color(250, 250, 255));
        cbEditalVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbEditalVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        cbEditalVeiculo.setName("TIPO_JULGAMENTO");

        jLabel144.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel144.setText("Data publicação:");

        txtEditalDtPublica.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtEditalDtPublica.setMask("##/##/####");
        txtEditalDtPublica.setName("DT_ABERTURA");

        jLabel146.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel146.setText("Descrição:");

        txtEditalDescricao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtEditalDescricao.setName("PRAZO_ENTREGA");
        txtEditalDescricao.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel147.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel147.setText("Veículo de divulgação dos atos oficiais:");

        cbxEditalDivulga.setBackground(new java.awt.Color(250, 250, 255));
        cbxEditalDivulga.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbxEditalDivulga.setForeground(new java.awt.Color(0, 0, 102));
        cbxEditalDivulga.setName("TIPO_JULGAMENTO");

        btnAdicionarVeiculo.setBackground(new java.awt.Color(204, 204, 204));
        btnAdicionarVeiculo.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarVeiculo.setText("Adicionar");
        btnAdicionarVeiculo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarVeiculoActionPerformed(evt);
            }
        });

        jScrollPane8.setBackground(new java.awt.Color(255, 255, 255));

        // The model must be an EddyTableModel because iniciarTabelaVeiculo casts tblVeiculo's
        // model to that type.
        tblVeiculo.setModel(new eddydata.modelo.tabela.EddyTableModel());
        jScrollPane8.setViewportView(tblVeiculo);

        // The icon is read from the classpath. If /img/excluir_16.png is missing, getResource
        // returns null and the ImageIcon constructor fails, which aborts building the panel.
        lblRemoverVeiculo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverVeiculo.setText("Remover");
        lblRemoverVeiculo.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverVeiculo.setName(""); // NOI18N
        lblRemoverVeiculo.setOpaque(false);
        // A click removes the selected row from the table model only; the database changes when
        // the notice is next saved.
        lblRemoverVeiculo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverVeiculoMouseClicked(evt);
            }
        });

        // Vehicle panel layout: the vehicle combo and date share the first row, the description
        // takes the second, and the official-acts combo with the Adicionar button takes the third.
        // The table and the remove link sit below them.
        org.jdesktop.layout.GroupLayout panelVeiculoLayout = new org.jdesktop.layout.GroupLayout(panelVeiculo);
        panelVeiculo.setLayout(panelVeiculoLayout);
        panelVeiculoLayout.setHorizontalGroup(
                panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(panelVeiculoLayout.createSequentialGroup()
                                .add(panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(lblRemoverVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                                .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane8)
                                                .add(org.jdesktop.layout.GroupLayout.LEADING, panelVeiculoLayout.createSequentialGroup()
                                                        .add(jLabel147)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(cbxEditalDivulga, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 157, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(btnAdicionarVeiculo))
                                                .add(org.jdesktop.layout.GroupLayout.LEADING, panelVeiculoLayout.createSequentialGroup()
                                                        .add(panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                                                .add(org.jdesktop.layout.GroupLayout.LEADING, panelVeiculoLayout.createSequentialGroup()
                                                                        .add(jLabel146)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(txtEditalDescricao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                .add(org.jdesktop.layout.GroupLayout.LEADING, panelVeiculoLayout.createSequentialGroup()
                                                                        .add(jLabel143)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(cbEditalVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 214, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                                        .add(jLabel144)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(txtEditalDtPublica, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                        .addContainerGap(1531, Short.MAX_VALUE))
        );
        panelVeiculoLayout.setVerticalGroup(
                panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(panelVeiculoLayout.createSequentialGroup()
                                .add(panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel143)
                                        .add(cbEditalVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel144)
                                        .add(txtEditalDtPublica, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel146)
                                        .add(txtEditalDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(panelVeiculoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel147)
                                        .add(cbxEditalDivulga, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(btnAdicionarVeiculo))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jScrollPane8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblRemoverVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 18, Short.MAX_VALUE))
        );

        jLabel148.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel148.setText("Há exigência de garantia para participação da licitação?:");

        cbEditalGarantia.setBackground(new java.awt.Color(250, 250, 255));
        cbEditalGarantia.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbEditalGarantia.setForeground(new java.awt.Color(0, 0, 102));
        cbEditalGarantia.setName("TIPO_JULGAMENTO");
        // An S selection here shows panelLicitacao with the item, value and percentage fields;
        // anything else hides it.
        cbEditalGarantia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbEditalGarantiaActionPerformed(evt);
            }
        });

        panelLicitacao.setBackground(new java.awt.Color(255, 255, 255));
        jLabel150.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel150.setText("Item do Edital:");

        txtEditalItem.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtEditalItem.setName("PRAZO_ENTREGA");
        txtEditalItem.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel153.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel153.setText("Valor Edital R$:");

        // This initial text is replaced through setValue in preencherEdital, but only when a
        // notice row is found.
        txtEditalValor.setText("eddyNumericField1");
        txtEditalValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Up to four fraction digits are kept. salvarEdital passes the field's text through
        // Util.parseSqlFloat rather than reading a numeric value.
        txtEditalValor.setMaximumFractionDigits(4);
        txtEditalValor.setName("VL_ESTIMADO");

        txtEditalPercentual.setText("eddyNumericField1");
        txtEditalPercentual.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtEditalPercentual.setMaximumFractionDigits(4);
        txtEditalPercentual.setName("VL_ESTIMADO");

        jLabel149.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel149.setText("Percentual do valor:");

        // Guarantee panel layout: item and value share one row, and the percentage field sits
        // beneath them.
        org.jdesktop.layout.GroupLayout panelLicitacaoLayout = new org.jdesktop.layout.GroupLayout(panelLicitacao);
        panelLicitacao.setLayout(panelLicitacaoLayout);
        panelLicitacaoLayout.setHorizontalGroup(
                panelLicitacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, panelLicitacaoLayout.createSequentialGroup()
                                .add(panelLicitacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, panelLicitacaoLayout.createSequentialGroup()
                                                .add(2, 2, 2)
                                                .add(jLabel149)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(txtEditalPercentual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 106, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .add(0, 0, Short.MAX_VALUE))
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, panelLicitacaoLayout.createSequentialGroup()
                                                .add(jLabel150)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(txtEditalItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(jLabel153)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(txtEditalValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(87, 87, 87))
        );
        panelLicitacaoLayout.setVerticalGroup(
                panelLicitacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(panelLicitacaoLayout.createSequentialGroup()
                                .add(panelLicitacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(panelLicitacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                                .add(jLabel153)
                                                .add(txtEditalValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .add(panelLicitacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                                .add(jLabel150)
                                                .add(txtEditalItem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(panelLicitacaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel149)
                                        .add(txtEditalPercentual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(0, 50, Short.MAX_VALUE))
        );

        // The outer layout stacks, top to bottom: notice number, date, the publication question,
        // the vehicle panel, the guarantee question and the guarantee panel.
        org.jdesktop.layout.GroupLayout tabEditalLayout = new org.jdesktop.layout.GroupLayout(tabEdital);
        tabEdital.setLayout(tabEditalLayout);
        tabEditalLayout.setHorizontalGroup(
                tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(tabEditalLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(panelVeiculo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(tabEditalLayout.createSequentialGroup()
                                                .add(tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                        .add(tabEditalLayout.createSequentialGroup()
                                                                .add(jLabel142)
                                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                .add(cbEditalPublica, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                        .add(tabEditalLayout.createSequentialGroup()
                                                                .add(jLabel148)
                                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                .add(cbEditalGarantia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 209, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                        .add(panelLicitacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                        .add(tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                                                .add(org.jdesktop.layout.GroupLayout.LEADING, tabEditalLayout.createSequentialGroup()
                                                                        .add(jLabel141)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(txtEditalData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                .add(org.jdesktop.layout.GroupLayout.LEADING, tabEditalLayout.createSequentialGroup()
                                                                        .add(jLabel139)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(txtEditalNro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                                                .add(0, 1418, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        tabEditalLayout.setVerticalGroup(
                tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(tabEditalLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel139)
                                        .add(txtEditalNro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel141)
                                        .add(txtEditalData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel142)
                                        .add(cbEditalPublica, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(panelVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(tabEditalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel148)
                                        .add(cbEditalGarantia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(panelLicitacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(234, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout pnlCorpoGlobalLayout = new org.jdesktop.layout.GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(tabEdital, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCorpoGlobalLayout.setVerticalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlCorpoGlobalLayout.createSequentialGroup()
                                .add(0, 0, 0)
                                .add(tabEdital, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
        );
        // The body fills the centre of this component's BorderLayout.
        add(pnlCorpoGlobal, java.awt.BorderLayout.CENTER);
    }

    /**
     * JComboBox fires this listener for programmatic selection changes too. Because of that, the
     * resets in preencherSimNao and the setSelectedItem call in preencherEdital apply the same
     * visibility rule as a user's choice.
     */
    private void cbEditalPublicaActionPerformed(java.awt.event.ActionEvent evt) {

        // An index of -1 means nothing is selected, as preencherSimNao leaves it. In that case the
        // cast below would get a null selected item.
        if (cbEditalPublica.getSelectedIndex() > -1) {

            String valor = (String) ((Valor) cbEditalPublica.getSelectedItem()).getValor();

            // Example: picking the Sim entry yields S and shows the vehicle panel. Picking Não
            // yields N and hides it, but rows already in the table stay there and salvarVeiculos
            // still saves them.
            if (valor.equals("S")) {
                panelVeiculo.setVisible(true);
            } else {
                panelVeiculo.setVisible(false);
            }

        } else {
            panelVeiculo.setVisible(false);
        }
    }

    /**
     * Same rule as the publication combo. Hiding panelLicitacao does not clear its fields.
     */
    private void cbEditalGarantiaActionPerformed(java.awt.event.ActionEvent evt) {

        if (cbEditalGarantia.getSelectedIndex() > -1) {

            String valor = (String) ((Valor) cbEditalGarantia.getSelectedItem()).getValor();

            if (valor.equals("S")) {
                panelLicitacao.setVisible(true);
            } else {
                panelLicitacao.setVisible(false);
            }

        } else {
            panelLicitacao.setVisible(false);
        }
    }

    /**
     * Delegates to removerVeiculo, which warns when no row is selected.
     */
    private void lblRemoverVeiculoMouseClicked(java.awt.event.MouseEvent evt) {
        removerVeiculo();
    }

    /**
     * Delegates to inserirVeiculo, which checks that all four vehicle inputs are filled.
     */
    private void btnAdicionarVeiculoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirVeiculo();
    }

    /**
     * Passes 5 to prestacao.setAba each time this panel is shown.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        prestacao.setAba(5);
    }

    /**
     * The order of steps matters. The combos are filled before preencherEdital selects the loaded
     * answers in them. Both panels are hidden before that load, so an S answer can reopen its
     * panel through the listener. iniciarTabelaVeiculo runs last because its query filters on the
     * id_edital that preencherEdital sets. With no stored notice, id_edital stays 0 and the query
     * looks for ID_EDITAL = 0.
     */
    public EditalCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        initComponents();
        preencherSimNao();
        preencherVeiculoComunicacao();
        panelVeiculo.setVisible(false);
        panelLicitacao.setVisible(false);
        preencherEdital();
        iniciarTabelaVeiculo();

    }

    /**
     * Adding the first item to an empty JComboBox selects it automatically, so each combo briefly
     * holds Sim and fires its listener. The setSelectedIndex(-1) calls at the end leave all three
     * combos blank, so the user must answer explicitly and salvarEdital can detect a missing
     * answer.
     */
    private void preencherSimNao() {

        // The same two Valor objects are shared by all three combos, so changing one of them
        // changes that option in every combo.
        Valor v = new Valor();

        v.setAlias("Sim");
        v.setValor("S");
        cbEditalPublica.addItem(v);
        cbEditalGarantia.addItem(v);
        cbxEditalDivulga.addItem(v);

        v = new Valor();

        v.setAlias("Não");
        v.setValor("N");
        cbEditalPublica.addItem(v);
        cbEditalGarantia.addItem(v);
        cbxEditalDivulga.addItem(v);

        cbEditalPublica.setSelectedIndex(-1);
        cbEditalGarantia.setSelectedIndex(-1);
        cbxEditalDivulga.setSelectedIndex(-1);

    }

    /**
     * Vehicle options in display order, each with the code it stores. The code string, not the
     * alias, is what goes into the table and into LICITACAO_VEICULO.VEICULO. The codes do not
     * follow display order: the first entry carries code 5.
     */
    private void preencherVeiculoComunicacao() {
        Valor v = new Valor();

        v.setAlias("DOE");
        v.setValor("5");
        cbEditalVeiculo.addItem(v);

        v = new Valor();
        v.setAlias("DOM");
        v.setValor("7");
        cbEditalVeiculo.addItem(v);

        v = new Valor();
        v.setAlias("DOU");
        v.setValor("1");
        cbEditalVeiculo.addItem(v);

        v = new Valor();
        v.setAlias("Jornal de grande circulação nacional");
        v.setValor("2");
        cbEditalVeiculo.addItem(v);

        v = new Valor();
        v.setAlias("Jornal de grande circulação regional/municipal");
        v.setValor("4");
        cbEditalVeiculo.addItem(v);

        v = new Valor();
        v.setAlias("Outros sites");
        v.setValor("3");
        cbEditalVeiculo.addItem(v);

        v = new Valor();
        v.setAlias("Site da administração direta da internet");
        v.setValor("6");
        cbEditalVeiculo.addItem(v);

        // Starts with no selection, so inserirVeiculo rejects a row until a vehicle is chosen.
        cbEditalVeiculo.setSelectedIndex(-1);
    }

    /**
     * Sets the four columns, a shared renderer and preferred widths on the table, and then appends
     * the stored vehicle rows.
     */
    private void iniciarTabelaVeiculo() {
        mdlVeiculo = (EddyTableModel) tblVeiculo.getModel();

        Column c = new Column();
        c.setColumn("Veículo");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        c = new Column();
        c.setColumn("Data Publicação");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        c = new Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        c = new Column();
        c.setColumn("Atos oficiais");
        c.setAlign(SwingConstants.LEFT);
        mdlVeiculo.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // One width per column, in column order. A new column needs a matching entry here, or the
        // loop below indexes past the end of this array.
        int[] t = new int[]{100, 50, 50, 50};
        for (int i = 0; i < tblVeiculo.getColumnModel().getColumnCount(); i++) {
            tblVeiculo.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblVeiculo.getColumn(tblVeiculo.getColumnName(i)).setPreferredWidth(t[i]);
        }

        preencherTabelaVeiculo();
    }

    /**
     * Appends the stored vehicles of id_edital to whatever rows the model already holds; it does
     * not clear the model first.
     */
    private void preencherTabelaVeiculo() {

        try {
            // id_edital is an int, so the concatenation yields a plain numeric literal in the
            // WHERE clause.
            String sql = "select e.VEICULO, e.DATA, e.FOLHAS, \n"
                    + "e.DESCRICAO, e.ATOS_OFICIAIS\n"
                    + "from LICITACAO_VEICULO E\n"
                    + "where e.ID_EDITAL = " + id_edital;

            Statement st = transacao.createEddyStatement();
            ResultSet rs = st.executeQuery(sql);

            while (rs.next()) {
                Row r = mdlVeiculo.addRow();

                // The cells take the same forms inserirVeiculo uses: vehicle code, date text,
                // description and the S/N code. That lets salvarVeiculos write back loaded rows
                // and newly added rows in the same way.
                r.setCellData(0, rs.getString("VEICULO"));
                // Converts the SQL date to text in the form the masked field uses; salvarVeiculos
                // turns it back with Util.parseSqlDate.
                r.setCellData(1, Util.parseSqlToBrDate(rs.getDate("DATA")));
                r.setCellData(2, rs.getString("DESCRICAO"));
                r.setCellData(3, rs.getString("ATOS_OFICIAIS"));

                mdlVeiculo.fireTableDataChanged();
            }

        } catch (SQLException e) {
            // SQL errors surface as unchecked exceptions, so a failed load during construction
            // aborts creating the panel.
            throw new RuntimeException(e);
        }

    }

    /**
     * Requires a vehicle, a non-blank date, a non-blank description and an official-acts answer.
     * The date is taken as typed and is only parsed when the notice is saved.
     */
    private void inserirVeiculo() {
        if ((cbEditalVeiculo.getSelectedIndex() != -1) && (!txtEditalDtPublica.getText().trim().equals("")) && (!txtEditalDescricao.getText().trim().equals("")) && (cbxEditalDivulga.getSelectedIndex() != -1)) {

            String veiculo = (String) ((Valor) cbEditalVeiculo.getSelectedItem()).getValor();
            String data = txtEditalDtPublica.getText();
            String descricao = txtEditalDescricao.getText();
            String atos_oficiais = (String) ((Valor) cbxEditalDivulga.getSelectedItem()).getValor();

            // The new row lives only in the model until salvarEdital calls salvarVeiculos.
            Row r = mdlVeiculo.addRow();
            r.setCellData(0, veiculo);
            r.setCellData(1, data);
            r.setCellData(2, descricao);
            r.setCellData(3, atos_oficiais);

            mdlVeiculo.fireTableDataChanged();

            //Limpa
            cbEditalVeiculo.setSelectedIndex(-1);
            // Clearing the inputs after each add prepares them for the next row; the combos return
            // to no selection, as the fill methods leave them.
            txtEditalDtPublica.setText("");
            txtEditalDescricao.setText("");
            cbxEditalDivulga.setSelectedIndex(-1);
        } else {
            // Shown when any of the four inputs is missing; in that case the table is not touched.
            Util.mensagemAlerta("Informe todos campos!");
        }
    }

    /**
     * Replaces the stored list rather than merging into it. Every stored vehicle of the notice is
     * deleted, and the current table rows are inserted again under new keys, which is how removals
     * made with removerVeiculo reach the database. Nothing happens while id_edital is 0.
     */
    private void salvarVeiculos() {
        try {

            if (this.id_edital != 0) {

                String sql = "delete from LICITACAO_VEICULO \n"
                        + "where ID_EDITAL = " + this.id_edital;
                Statement s = transacao.createEddyStatement();
                s.executeUpdate(sql);

                // gerarChave is called once and the result decremented, so the pre-increment below
                // gives the first row exactly that key. For example, if it returns 40, three rows
                // get keys 40, 41 and 42. Later keys are counted up locally, without further
                // gerarChave calls.
                int id_veiculo = acesso.gerarChave("LICITACAO_VEICULO", "ID_VEICULO", "") - 1;

                for (int i = 0; i < mdlVeiculo.getRowCount(); i++) {
                    Row r = mdlVeiculo.getRow(i);

                    // Util.extrairStr turns each cell's data into the string that the quoting and
                    // parsing helpers below receive.
                    String veiculo = Util.extrairStr(r.getCell(0).getData());
                    String data = Util.extrairStr(r.getCell(1).getData());
                    String descricao = Util.extrairStr(r.getCell(2).getData());
                    String atos_oficiais = Util.extrairStr(r.getCell(3).getData());

                    // Text values go through Util.quotarStr and the date text through
                    // Util.parseSqlDate before being concatenated. The two numeric ids are
                    // inserted as plain literals.
                    sql = "insert into LICITACAO_VEICULO (ID_VEICULO, ID_EDITAL, VEICULO, DATA, DESCRICAO, ATOS_OFICIAIS) "
                            + "values("
                            + (++id_veiculo)
                            + ", " + this.id_edital
                            + ", " + Util.quotarStr(veiculo)
                            + ", " + Util.parseSqlDate(data)
                            + "," + Util.quotarStr(descricao)
                            + "," + Util.quotarStr(atos_oficiais)
                            + ")";

                    s = transacao.createEddyStatement();
                    s.executeUpdate(sql);
                }

            }
        } catch (SQLException ex) {
            // Wrapped as unchecked; salvarEdital catches it and reports a save error.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Removes the selected row from the model only; the stored row disappears when salvarVeiculos
     * next rewrites the list. With no row selected, the user is warned and nothing changes.
     */
    private void removerVeiculo() {

        if (tblVeiculo.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlVeiculo.removeRow(tblVeiculo.getSelectedRow());
    }

    /**
     * Reads only the first notice row that matches the key. If none matches, every field keeps its
     * initial state and id_edital stays 0.
     */
    private void preencherEdital() {

        try {
            // The four chaveValor elements are concatenated without quotes, in the same order as
            // in salvarEdital's existence check and update.
            String sql = "select e.ID_EDITAL, e.NUMERO_EDITAL, e.FOLHAS, e.DATA, e.PUBLICACAO, e.GARANTIA, e.ITEM_EDITAL, e.VALOR_EDITAL, e.PERCENTUAL, e.COMPROVANTE\n"
                    + "from LICITACAO_EDITAL_PUBLICA E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0]
                    + "\nand e.ID_MODALIDADE = " + chaveValor[1]
                    + "\nand e.ID_EXERCICIO = " + chaveValor[2]
                    + "\nand e.ID_ORGAO = " + chaveValor[3];

            Statement st = transacao.createEddyStatement();
            ResultSet rs = st.executeQuery(sql);

            if (rs.next()) {
                // Setting id_edital here is what lets iniciarTabelaVeiculo, which runs afterwards,
                // load the vehicles of this notice.
                this.id_edital = rs.getInt("ID_EDITAL");
                txtEditalNro.setText(rs.getString("NUMERO_EDITAL"));
                txtEditalData.setText(Util.parseSqlToBrDate(rs.getDate("DATA")));

                // A fresh Valor carrying only the stored code is passed to setSelectedItem.
                // JComboBox selects the list entry that is equal to it, so the match depends on
                // Valor's equality. The selection change fires the listener that shows or hides
                // the matching panel.
                Valor edital = new Valor();
                edital.setValor(rs.getString("PUBLICACAO"));
                cbEditalPublica.setSelectedItem(edital);

                Valor garantia = new Valor();
                garantia.setValor(rs.getString("GARANTIA"));
                cbEditalGarantia.setSelectedItem(garantia);

                txtEditalItem.setText(rs.getString("ITEM_EDITAL"));
                // ResultSet.getDouble returns 0 for SQL NULL, so a missing stored value appears as
                // zero.
                txtEditalValor.setValue(rs.getDouble("VALOR_EDITAL"));
                txtEditalPercentual.setValue(rs.getDouble("PERCENTUAL"));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns true only when validation passes and every write finishes. A failed check shows a
     * message and returns false before any SQL runs. Any exception, including the RuntimeException
     * from salvarVeiculos, is caught, reported and also gives false.
     */
    public boolean salvarEdital() {

        try {

            // Checks run in screen order and stop at the first failure. This test is for exact
            // emptiness, so a number made only of blanks passes.
            if (txtEditalNro.getText().equals("")) {
                Util.mensagemAlerta("Informe o número do edital");
                return false;
            }

            // Util.isDate receives the database type from acesso along with the masked text.
            if (!Util.isDate(txtEditalData.getText(), acesso.getSgbd())) {
                Util.mensagemAlerta("Informe a data do edital");
                return false;
            }

            if (cbEditalPublica.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se houve publicação do edital");
                return false;
            }

            if (cbEditalGarantia.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se há exigência de garantia");
                return false;
            }

            // Read before the conditional checks because both they and the SQL below need the S/N
            // code.
            String garantia = (String) ((Valor) cbEditalGarantia.getSelectedItem()).getValor();

            // Item, value and percentage are required only when the guarantee answer is S. With N
            // they are still written, taken from whatever the hidden fields contain.
            if (garantia.equals("S")) {

                if (txtEditalItem.getText().equals("")) {
                    Util.mensagemAlerta("Informe o item do edital");
                    return false;
                }

                if (txtEditalValor.getText().equals("")) {
                    Util.mensagemAlerta("Informe o valor do edital");
                    return false;
                }

                if (txtEditalPercentual.getText().equals("")) {
                    Util.mensagemAlerta("Informe o percentual do valor do edital");
                    return false;
                }
            }

            String publicacao = (String) ((Valor) cbEditalPublica.getSelectedItem()).getValor();
            String numero_edital = txtEditalNro.getText();

            String data_edital = txtEditalData.getText();
            String item_edital = txtEditalItem.getText();
            String valor_edital = txtEditalValor.getText();
            String percentual = txtEditalPercentual.getText();

            // Statement s runs the update or the insert; the existence query uses its own
            // statement, which is closed after the write.
            Statement s = transacao.createEddyStatement();
            // Chooses between update and insert by the same four-part key preencherEdital used. A
            // row that has appeared since the panel was loaded is therefore updated rather than
            // inserted twice.
            String sql = "select e.ID_EDITAL from LICITACAO_EDITAL_PUBLICA E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0]
                    + "\nand e.ID_MODALIDADE = " + chaveValor[1]
                    + "\nand e.ID_EXERCICIO = " + chaveValor[2]
                    + "\nand e.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                // The update matches on the four-part key and leaves id_edital as preencherEdital
                // set it.
                sql = "update LICITACAO_EDITAL_PUBLICA set \n"
                        + "NUMERO_EDITAL = " + Util.quotarStr(numero_edital) + ", \n"
                        + "DATA = " + Util.parseSqlDate(data_edital) + ", \n"
                        + "PUBLICACAO = " + Util.quotarStr(publicacao) + ", \n"
                        + "GARANTIA = " + Util.quotarStr(garantia) + ", \n"
                        + "ITEM_EDITAL = " + Util.quotarStr(item_edital) + ", \n"
                        + "VALOR_EDITAL = " + Util.parseSqlFloat(valor_edital) + ", \n"
                        + "PERCENTUAL = " + Util.parseSqlFloat(percentual) + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {
                // A new key is taken and stored in id_edital before inserting. This is what lets
                // salvarVeiculos write vehicle rows for a notice saved for the first time.
                id_edital = acesso.gerarChave("LICITACAO_EDITAL_PUBLICA", "ID_EDITAL", "");
                sql = "insert into LICITACAO_EDITAL_PUBLICA (ID_EDITAL, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, NUMERO_EDITAL, DATA, PUBLICACAO, GARANTIA, ITEM_EDITAL, VALOR_EDITAL, PERCENTUAL) values("
                        + id_edital + ", "
                        + chaveValor[0] + ", "
                        + chaveValor[1] + ", "
                        + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(numero_edital)
                        + ", " + Util.parseSqlDate(data_edital)
                        + ", " + Util.quotarStr(publicacao)
                        + ", " + Util.quotarStr(garantia)
                        + ", " + Util.quotarStr(item_edital)
                        + ", " + Util.parseSqlFloat(valor_edital)
                        + ", " + Util.parseSqlFloat(percentual)
                        + ")";
                s.executeUpdate(sql);
            }
            // Closes the existence-check statement; this line is reached only when no exception
            // was thrown.
            qry.getStatement().close();
            // Runs after the notice write so id_edital is known. If it fails, this method does not
            // roll back the notice update or insert already executed on the connection.
            salvarVeiculos();

        } catch (Exception e) {
            // The stack trace goes to standard error; the user only sees the generic message.
            e.printStackTrace();
            Util.mensagemAlerta("Erro ao salvar o edital");
            return false;
        }

        return true;
    }

    /**
     * Returns whatever setCallback stored, or null if it was never called.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private javax.swing.JButton btnAdicionarVeiculo;
    /**
     * Raw JComboBox types. Every item placed in these combos is a Valor, and the handlers cast
     * selected items to Valor without checking.
     */
    private javax.swing.JComboBox cbEditalGarantia;
    private javax.swing.JComboBox cbEditalPublica;
    private javax.swing.JComboBox cbEditalVeiculo;
    private javax.swing.JComboBox cbxEditalDivulga;
    private javax.swing.JLabel jLabel139;
    private javax.swing.JLabel jLabel141;
    private javax.swing.JLabel jLabel142;
    private javax.swing.JLabel jLabel143;
    private javax.swing.JLabel jLabel144;
    private javax.swing.JLabel jLabel146;
    private javax.swing.JLabel jLabel147;
    private javax.swing.JLabel jLabel148;
    private javax.swing.JLabel jLabel149;
    private javax.swing.JLabel jLabel150;
    private javax.swing.JLabel jLabel153;
    private javax.swing.JScrollPane jScrollPane8;
    /**
     * Public, unlike the other widgets, so code outside this class can reach the remove link
     * directly.
     */
    public componente.EddyLinkLabel lblRemoverVeiculo;
    private javax.swing.JPanel panelLicitacao;
    private javax.swing.JPanel panelVeiculo;
    private javax.swing.JPanel pnlCorpoGlobal;
    private javax.swing.JPanel tabEdital;
    /**
     * Its model is the EddyTableModel created in initComponents and kept in mdlVeiculo.
     */
    private javax.swing.JTable tblVeiculo;
    /**
     * Text goes through Util.isDate and then Util.parseSqlDate when salvarEdital saves it.
     */
    private componente.EddyFormattedTextField txtEditalData;
    private javax.swing.JTextField txtEditalDescricao;
    /**
     * Holds the date of the vehicle row being entered and is cleared after each successful add.
     */
    private componente.EddyFormattedTextField txtEditalDtPublica;
    private javax.swing.JTextField txtEditalItem;
    private javax.swing.JTextField txtEditalNro;
    private componente.EddyNumericField txtEditalPercentual;
    private componente.EddyNumericField txtEditalValor;

}
