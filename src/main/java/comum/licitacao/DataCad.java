/*
 * Builds a Swing form with three yes/no questions: whether proposals were delivered, whether the
 * licitação was opened, and whether there was a judgment. Each question has a date field that
 * appears only when the answer is Sim. The constructor builds the widgets, fills the three combos
 * with shared Sim and Não items, then reads the LICITACAO_DATA row keyed by the four-element
 * chaveValor array and selects the stored answers and dates. The combo listeners keep each date
 * panel's visibility in step with its answer. salvarData validates the form and writes the row
 * through the shared transacao connection, updating the row when one exists for the key and
 * inserting it otherwise.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form panel built on ModeloCadastro. All collaborators are passed to the constructor because
 * preencherData runs during construction and already needs chaveValor and transacao.
 */
public class DataCad extends ModeloCadastro {
 /**
  * Key of the edited record, in the order ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO. The
  * entries are concatenated into the SQL text as they are, so there must be at least four and each
  * must already be a valid SQL literal. For example, {"12", "3", "5", "7"} yields "where
  * e.ID_PROCESSO = 12 ... and e.ID_ORGAO = 7".
  */
 private String[] chaveValor;
 /**
  * Exposed only through getCallback and setCallback.
  */
 private Callback callback;
 /**
  * Supplies the database type passed to Util.isDate and the key generator used when a new row is
  * inserted.
  */
 private Acesso acesso;
 /**
  * Connection that creates the statements for the load query in preencherData and for the lookup,
  * update and insert in salvarData.
  */
 private EddyConnection transacao;
 private String id_orgao;
 private int id_exercicio;
 /**
  * Parent form that receives setAba(6) each time this panel is shown. It must be non-null by then,
  * or formComponentShown throws a NullPointerException.
  */
 private PrestacaoContaCad prestacao;
 
 /**
  * Creates the widgets and nests their GroupLayouts. Each question row is a label plus a combo,
  * and each date sits in its own small panel, so hiding that panel hides its label and field
  * together.
  */
 private void initComponents() {
        pnlCorpoGlobal = new JPanel();
        tabDatas = new JPanel();
        jLabel151 = new JLabel();
        cbProposta = new JComboBox<>();
        jLabel156 = new JLabel();
        cbAbertura = new JComboBox<>();
        jLabel159 = new JLabel();
        cbJulgamento = new JComboBox<>();
        panelProposta = new JPanel();
        jLabel154 = new JLabel();
        txtDataProposta = new EddyFormattedTextField();
        panelAbertura = new JPanel();
        jLabel158 = new JLabel();
        txtDataAbertura = new EddyFormattedTextField();
        panelJulgamento = new JPanel();
        jLabel161 = new JLabel();
        txtDataJulgamento = new EddyFormattedTextField();

        // Each time this panel becomes visible, formComponentShown runs and reports it to
        // prestacao.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        // White background. The three date panels use the same colour, so they blend in when
        // shown.
        tabDatas.setBackground(new java.awt.Color(255, 255, 255));

        // Font style 1 is Font.BOLD; the date fields below use 0, which is Font.PLAIN.
        jLabel151.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel151.setText("Houve Entrega de Propostas?:");

        cbProposta.setBackground(new java.awt.Color(250, 250, 255));
        cbProposta.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbProposta.setForeground(new java.awt.Color(0, 0, 102));
        cbProposta.setName("TIPO_JULGAMENTO");
        // This listener fires when an item is selected and also when the selection is cleared to
        // -1. In both cases cbPropostaActionPerformed decides whether panelProposta is visible.
        cbProposta.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbPropostaActionPerformed(evt);
            }
        });

        jLabel156.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel156.setText("Houve Abertura Licitação?:");

        cbAbertura.setBackground(new java.awt.Color(250, 250, 255));
        cbAbertura.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbAbertura.setForeground(new java.awt.Color(0, 0, 102));
        cbAbertura.setName("TIPO_JULGAMENTO");
        cbAbertura.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAberturaActionPerformed(evt);
            }
        });

        jLabel159.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel159.setText("Houve Julgamento?:");

        cbJulgamento.setBackground(new java.awt.Color(250, 250, 255));
        cbJulgamento.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbJulgamento.setForeground(new java.awt.Color(0, 0, 102));
        cbJulgamento.setName("TIPO_JULGAMENTO");
        cbJulgamento.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbJulgamentoActionPerformed(evt);
            }
        });

        panelProposta.setBackground(new java.awt.Color(255, 255, 255));

        jLabel154.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel154.setText("Data de entrega das propostas:");

        txtDataProposta.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The mask limits entry to two digits, two digits and four digits separated by slashes.
        // salvarData checks the resulting text with Util.isDate.
        txtDataProposta.setMask("##/##/####");
        txtDataProposta.setName("DT_ABERTURA");

        org.jdesktop.layout.GroupLayout panelPropostaLayout = new org.jdesktop.layout.GroupLayout(panelProposta);
        panelProposta.setLayout(panelPropostaLayout);
        // Horizontal layout: a 4-pixel indent, the label, a related gap, a 74-pixel field, and a
        // flexible gap preferring 68 pixels that absorbs extra width.
        panelPropostaLayout.setHorizontalGroup(
            panelPropostaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelPropostaLayout.createSequentialGroup()
                .add(4, 4, 4)
                .add(jLabel154)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDataProposta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 74, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 68, Short.MAX_VALUE))
        );
        panelPropostaLayout.setVerticalGroup(
            panelPropostaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelPropostaLayout.createSequentialGroup()
                .add(panelPropostaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel154)
                    .add(txtDataProposta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panelAbertura.setBackground(new java.awt.Color(255, 255, 255));

        jLabel158.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel158.setText("Abertura licitação data:");

        txtDataAbertura.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDataAbertura.setMask("##/##/####");
        txtDataAbertura.setName("DT_ABERTURA");

        org.jdesktop.layout.GroupLayout panelAberturaLayout = new org.jdesktop.layout.GroupLayout(panelAbertura);
        panelAbertura.setLayout(panelAberturaLayout);
        panelAberturaLayout.setHorizontalGroup(
            panelAberturaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAberturaLayout.createSequentialGroup()
                .add(jLabel158)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDataAbertura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 20, Short.MAX_VALUE))
        );
        panelAberturaLayout.setVerticalGroup(
            panelAberturaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAberturaLayout.createSequentialGroup()
                .add(panelAberturaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel158)
                    .add(txtDataAbertura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panelJulgamento.setBackground(new java.awt.Color(255, 255, 255));

        jLabel161.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel161.setText("Data julgamento:");

        txtDataJulgamento.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDataJulgamento.setMask("##/##/####");
        txtDataJulgamento.setName("DT_ABERTURA");

        org.jdesktop.layout.GroupLayout panelJulgamentoLayout = new org.jdesktop.layout.GroupLayout(panelJulgamento);
        panelJulgamento.setLayout(panelJulgamentoLayout);
        panelJulgamentoLayout.setHorizontalGroup(
            panelJulgamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelJulgamentoLayout.createSequentialGroup()
                .add(jLabel161)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDataJulgamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(24, Short.MAX_VALUE))
        );
        panelJulgamentoLayout.setVerticalGroup(
            panelJulgamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelJulgamentoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel161)
                .add(txtDataJulgamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        org.jdesktop.layout.GroupLayout tabDatasLayout = new org.jdesktop.layout.GroupLayout(tabDatas);
        tabDatas.setLayout(tabDatasLayout);
        // The three question rows share one leading-aligned column and the three date panels share
        // another. The trailing gap preferring 1455 pixels keeps both columns at their preferred
        // width when the window widens.
        tabDatasLayout.setHorizontalGroup(
            tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabDatasLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(tabDatasLayout.createSequentialGroup()
                        .add(tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(tabDatasLayout.createSequentialGroup()
                                .add(jLabel156)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbAbertura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(tabDatasLayout.createSequentialGroup()
                                .add(jLabel151)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbProposta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(tabDatasLayout.createSequentialGroup()
                                .add(jLabel159)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbJulgamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(tabDatasLayout.createSequentialGroup()
                        .add(tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(panelProposta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(panelAbertura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(panelJulgamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 1455, Short.MAX_VALUE))))
        );
        // Vertically, each question row is followed by its date panel, in the order Proposta,
        // Abertura, Julgamento. The first two date panels are fixed at 27 pixels, and the closing
        // gap preferring 794 pixels keeps everything pinned to the top.
        tabDatasLayout.setVerticalGroup(
            tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabDatasLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel151)
                    .add(cbProposta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(panelProposta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel156)
                    .add(cbAbertura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(panelAbertura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(tabDatasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel159)
                    .add(cbJulgamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(panelJulgamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(794, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout pnlCorpoGlobalLayout = new org.jdesktop.layout.GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabDatas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCorpoGlobalLayout.setVerticalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabDatas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The whole form fills the center of this panel's BorderLayout.
        add(pnlCorpoGlobal, java.awt.BorderLayout.CENTER);

    }

    private void cbPropostaActionPerformed(java.awt.event.ActionEvent evt) {
        // panelProposta is shown only when the selected item's value is the string Sim; a Não
        // value or no selection (index -1) hides it. The cast relies on every item being a Valor
        // holding a String, which holds because preencherSimNao adds only such items.
        if (cbProposta.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbProposta.getSelectedItem()).getValor();
            if (valor.equals("Sim")) {
                panelProposta.setVisible(true);
            } else {
                panelProposta.setVisible(false);
            }
        } else {
            panelProposta.setVisible(false);
        }
    }

    private void cbAberturaActionPerformed(java.awt.event.ActionEvent evt) {
        // Same rule as for cbProposta, applied to cbAbertura and panelAbertura.
        if (cbAbertura.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbAbertura.getSelectedItem()).getValor();
            if (valor.equals("Sim")) {
                panelAbertura.setVisible(true);
            } else {
                panelAbertura.setVisible(false);
            }
        } else {
            panelAbertura.setVisible(false);
        }
    }

    private void cbJulgamentoActionPerformed(java.awt.event.ActionEvent evt) {
        // Same rule as for cbProposta, applied to cbJulgamento and panelJulgamento.
        if (cbJulgamento.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbJulgamento.getSelectedItem()).getValor();
            if (valor.equals("Sim")) {
                panelJulgamento.setVisible(true);
            } else {
                panelJulgamento.setVisible(false);
            }
        } else {
            panelJulgamento.setVisible(false);
        }
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        // Runs on every show event, not just the first, so prestacao is told again each time the
        // user returns to this panel.
        prestacao.setAba(6);
    }

    public DataCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria,
            String id_orgao,
            int id_exercicio,
            PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        // Order matters here. The fields are assigned first because preencherData reads chaveValor
        // and transacao. preencherSimNao must run before preencherData, because loading can only
        // select items that are already in the combos.
        initComponents();
        // All date panels start hidden and appear only once their combo holds Sim.
        panelProposta.setVisible(false);
        panelAbertura.setVisible(false);
        panelJulgamento.setVisible(false);
        preencherSimNao();
        preencherData();
    }

    private void preencherSimNao() {
        // The same two Valor instances, Sim and then Não, are added to all three combos, so the
        // combos share item objects rather than holding one copy each.
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("Sim");
        // Adding the first item to an empty default combo model selects it automatically. This
        // fires the listener, which briefly shows the date panel for Sim.
        cbProposta.addItem(v);
        cbAbertura.addItem(v);
        cbJulgamento.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("Não");
        cbProposta.addItem(v);
        cbAbertura.addItem(v);
        cbJulgamento.addItem(v);
        // Clearing to index -1 fires the listener again, and the else branch hides the panel. The
        // form therefore starts with no answer chosen, and salvarData insists that one be picked.
        cbProposta.setSelectedIndex(-1);
        cbAbertura.setSelectedIndex(-1);
        cbJulgamento.setSelectedIndex(-1);
    }

    /**
     * Loads the single LICITACAO_DATA row that matches the four key parts, if there is one. When
     * no row matches, the combos stay unselected and the date fields stay empty. An SQLException
     * is shown to the user.
     */
    private void preencherData() {
        // Only the first matching row is read. If nothing matches, the state left by
        // preencherSimNao stays unchanged.
        try {
            String sql = "select e.PROPOSTA, e.DATA_PROPOSTA, e.FOLHAS_PROPOSTA, \n"
                        +"e.ABERTURA, e.DATA_ABERTURA, e.FOLHAS_ABERTURA, e.JULGAMENTO, \n"
                        +"e.DATA_JULGAMENTO, e.FOLHAS_JULGAMENTO\n"
                    +"from LICITACAO_DATA E\n"
                    +"where e.ID_PROCESSO = "+chaveValor[0]+"\n"
                    +"and e.ID_MODALIDADE = "+chaveValor[1]+"\n"
                    +"and e.ID_EXERCICIO = "+chaveValor[2]+"\n"
                    +"and e.ID_ORGAO = "+chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if(rs.next()){
                Valor proposta = new Valor();
                proposta.setAlias(rs.getString("PROPOSTA"));
                proposta.setValor(rs.getString("PROPOSTA"));
                // setSelectedItem with a freshly built Valor selects something only if the
                // non-editable combo finds an equal item among Sim and Não, so this depends on
                // Valor's equality. On a match, the listener fires and shows the date panel for a
                // stored Sim.
                cbProposta.setSelectedItem(proposta);
                // The stored date is written to the field even when the answer is Não. A date kept
                // with Não therefore sits in the hidden field, and salvarData saves it again.
                txtDataProposta.setText(Util.parseSqlToBrDate(rs.getDate("DATA_PROPOSTA")));
                Valor abertura = new Valor();
                abertura.setAlias(rs.getString("ABERTURA"));
                abertura.setValor(rs.getString("ABERTURA"));
                cbAbertura.setSelectedItem(abertura);
                txtDataAbertura.setText(Util.parseSqlToBrDate(rs.getDate("DATA_ABERTURA")));
                Valor julgamento = new Valor();
                julgamento.setAlias(rs.getString("JULGAMENTO"));
                julgamento.setValor(rs.getString("JULGAMENTO"));
                cbJulgamento.setSelectedItem(julgamento);
                txtDataJulgamento.setText(Util.parseSqlToBrDate(rs.getDate("DATA_JULGAMENTO")));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao carregar datas.", ex);
        }
    }

    /**
     * Validates the form and writes the row, inserting it or updating it, on every call. When an
     * exception is caught during the write, false is returned. A false result means that
     * validation or the write failed; the user has already been shown an alert.
     */
    public boolean salvarData(){
        try {
            // Checks run in order: first all three answers must be chosen, then each Sim needs a
            // valid date. The first failure alerts the user and returns false before any SQL runs.
            if(cbProposta.getSelectedIndex() == -1){
                Util.mensagemAlerta("Informe se houve entrega de proposta");
                return false;
            }
            if(cbAbertura.getSelectedIndex()== -1){
                Util.mensagemAlerta("Informe se houve abertura de licitação");
                return false;
            }
            if(cbJulgamento.getSelectedIndex() == -1){
                Util.mensagemAlerta("Informe se houve julgamento");
                return false;
            }
            String proposta = (String) ((Valor) cbProposta.getSelectedItem()).getValor();
            if(proposta.equals("Sim")){
                // The database type from acesso is passed to Util.isDate, so what counts as a
                // valid date is decided there.
                if(!Util.isDate(txtDataProposta.getText(), acesso.getSgbd())){
                    Util.mensagemAlerta("Informe a data de entrega da proposta");
                    return false;
                }
            }
            String abertura = (String) ((Valor) cbAbertura.getSelectedItem()).getValor();
            if(abertura.equals("Sim")){
                if(!Util.isDate(txtDataAbertura.getText(), acesso.getSgbd())){
                    Util.mensagemAlerta("Informe a data de abertura da licitação");
                    return false;
                }
            }
            String julgamento = (String) ((Valor) cbJulgamento.getSelectedItem()).getValor();
            if(julgamento.equals("Sim")){
                if(!Util.isDate(txtDataJulgamento.getText(), acesso.getSgbd())){
                    Util.mensagemAlerta("Informe a data de julgamento");
                    return false;
                }
            }
            // Each date is kept whenever its field holds a valid date, regardless of the answer; a
            // blank or incomplete field becomes SQL NULL. For example, Abertura Não with a blank
            // field gives DATA_ABERTURA = NULL, while Abertura Não with a valid date left in the
            // hidden field still stores that date.
            String data_proposta = null;
            if(Util.isDate(txtDataProposta.getText(), acesso.getSgbd()))
            data_proposta = txtDataProposta.getText();
            String data_abertura = null;
            if(Util.isDate(txtDataAbertura.getText(), acesso.getSgbd()))
            data_abertura = txtDataAbertura.getText();
            String data_julgamento = null;
            if(Util.isDate(txtDataJulgamento.getText(), acesso.getSgbd()))
            data_julgamento = txtDataJulgamento.getText();
                //da update ou insert
                Statement s = transacao.createEddyStatement();
                // Looks up an existing row with the same four key values to choose between update
                // and insert. This lookup runs on its own statement, separate from s, which
                // performs the write.
                String sql = "select e.ID_DATA from LICITACAO_DATA E\n"
                    +"where e.ID_PROCESSO = "+chaveValor[0]+"\n"
                    +"and e.ID_MODALIDADE = "+chaveValor[1]+"\n"
                    +"and e.ID_EXERCICIO = "+chaveValor[2]+"\n"
                    +"and e.ID_ORGAO = "+chaveValor[3];
                ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
                if(qry.next()){
                    // When a row exists, every answer and date column is overwritten in place,
                    // matched by the same four key values, so the existing ID_DATA is kept.
                    sql = "update LICITACAO_DATA set \n"
                            + "PROPOSTA = " + Util.quotarStr(proposta) + ", \n"
                            + "DATA_PROPOSTA = " + (data_proposta != null ? Util.parseSqlDate(data_proposta) : "NULL") + ", \n"
                            + "ABERTURA = " + Util.quotarStr(abertura) + ", \n"
                            + "DATA_ABERTURA = " + (data_abertura != null ? Util.parseSqlDate(data_abertura) : "NULL") + ", \n"
                            + "JULGAMENTO = " + Util.quotarStr(julgamento) + ", \n"
                            + "DATA_JULGAMENTO = " + (data_julgamento != null ? Util.parseSqlDate(data_julgamento) : "NULL") + "\n"
                            + "where ID_PROCESSO = "+chaveValor[0]+"\n"
                            + "and ID_MODALIDADE = "+chaveValor[1]+"\n"
                            + "and ID_EXERCICIO = "+chaveValor[2]+"\n"
                            + "and ID_ORGAO = "+chaveValor[3];
                    s.executeUpdate(sql);
            } else {
                    // When no row exists, a new ID_DATA is obtained from acesso.gerarChave for
                    // table LICITACAO_DATA and column ID_DATA. The full row is then inserted with
                    // the key values from chaveValor.
                    int id_data = acesso.gerarChave("LICITACAO_DATA", "ID_DATA","");
                    sql = "insert into LICITACAO_DATA (ID_DATA, ID_PROCESSO, ID_MODALIDADE,\n"
                            + "ID_EXERCICIO, ID_ORGAO, PROPOSTA, DATA_PROPOSTA, \n"
                            + "ABERTURA, DATA_ABERTURA, JULGAMENTO, DATA_JULGAMENTO) values("
                            +id_data+", "
                            +chaveValor[0]+", "
                            +chaveValor[1]+", "
                            +chaveValor[2]+", "
                            +chaveValor[3]+", "
                            +Util.quotarStr(proposta)+", "
                            +(data_proposta != null ? Util.parseSqlDate(data_proposta) : "NULL")+", "
                            +Util.quotarStr(abertura)+", "
                            +(data_abertura != null ? Util.parseSqlDate(data_abertura) : "NULL")+", "
                            +Util.quotarStr(julgamento)+", "
                            +(data_julgamento != null ? Util.parseSqlDate(data_julgamento) : "NULL")+")";
                            s.executeUpdate(sql);
                }
                
                // Closes the statement that ran the lookup query.
                qry.getStatement().close();
        } catch (Exception ex) {
            // Any exception, including a failed write or a failed cast of a combo item, is printed
            // to standard error and reported with a generic alert. The caller sees only false.
            ex.printStackTrace();
            Util.mensagemAlerta("Erro ao salvar as datas");
            return false;
        }
        // Reached only after the single update or insert ran without throwing.
        return true;
    }
    
    /**
     * Returns whatever was last passed to setCallback, or null if it was never called.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Untyped JComboBox fields whose items are Valor objects; the listeners and salvarData cast
     * the selected item back to Valor.
     */
    private javax.swing.JComboBox cbAbertura;
    private javax.swing.JComboBox cbJulgamento;
    private javax.swing.JComboBox cbProposta;
    private javax.swing.JLabel jLabel151;
    private javax.swing.JLabel jLabel154;
    private javax.swing.JLabel jLabel156;
    private javax.swing.JLabel jLabel158;
    private javax.swing.JLabel jLabel159;
    private javax.swing.JLabel jLabel161;
    /**
     * Each date panel wraps one label and one date field, so a single setVisible call shows or
     * hides both.
     */
    private javax.swing.JPanel panelAbertura;
    private javax.swing.JPanel panelJulgamento;
    private javax.swing.JPanel panelProposta;
    private javax.swing.JPanel pnlCorpoGlobal;
    private javax.swing.JPanel tabDatas;
    /**
     * Date fields masked in initComponents. On save their text is checked with Util.isDate and
     * converted with Util.parseSqlDate.
     */
    private componente.EddyFormattedTextField txtDataAbertura;
    private componente.EddyFormattedTextField txtDataJulgamento;
    private componente.EddyFormattedTextField txtDataProposta;
}
