/*
 * A Swing form for creating or editing one CONTABIL_CONVENIO row, whose key is ID_CONVENIO plus
 * ID_ORGAO, built on ModeloCadastro. Construction builds the widgets and fills the four combo
 * boxes, some from fixed lists and some from database queries. It then either clears the body
 * panel for a new record or loads the existing one. The buttons route through aplicar, and salvar
 * holds the field checks, run in a fixed order that stops at the first failure. Extra columns
 * (organ, competence) and the post-update unit fix-up are supplied by the protected methods. Two
 * callbacks tell the opening screen when the form closes or a new record is created.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Form panel for one convênio record, keyed by the two columns passed to the super constructor.
 * The value of each input comes from or goes to the component whose name matches a table column.
 */
public class ConvenioCad extends ModeloCadastro {

    /**
     * Listener handed in by the second constructor. acao receives the key of a newly inserted
     * convênio, or null when the form is closed.
     */
    public abstract static class Callback {

        public abstract void acao(String[] chave);
    }
    
    /**
     * True from field initialisation until the constructor has filled or cleared the fields; both
     * constructor branches set it to false as their last step.
     */
    private boolean iniciando = true;
    private Acesso acesso;
    /**
     * Key values in the order given to super: index 0 is ID_CONVENIO, index 1 is ID_ORGAO. It is
     * null when the second constructor is used. aposAlterar and isAplicacaoUtilizado paste these
     * strings into SQL as they are, and isUnico compares index 0 with a quoted id.
     */
    private String[] chave_valor;
    /**
     * Records which save button was pressed last: true for Salvar & Novo, false for Salvar &
     * Fechar.
     */
    private boolean _novoRegistro;
    /**
     * Optional no-argument callback run first inside fechar, before the base class closes the
     * form.
     */
    private componente.Callback callback;
    /**
     * Set only by the second constructor. aplicar sends it the new key, and fechar sends it null.
     */
    private Callback callbackNovoRegistro;
    private FichaDespesa principal;
    private boolean mudando_valor = false;
    /**
     * Organ code used to filter the unit list, in the uniqueness query, as the ID_ORGAO insert
     * value and in the key sent to callbackNovoRegistro.
     */
    private String id_orgao;
    private boolean fornecedor_encontrado = false;
    /**
     * Competence number written as COMP_CADASTRO on insert and as COMP_ALTERACAO on save.
     */
    private int competencia;
    /**
     * Exercise used only to restrict the unit combo to units of that exercise.
     */
    private int id_exercicio;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel59;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JComboBox txtAplicacao;
    private componente.EddyFormattedTextField txtAssinatura;
    private javax.swing.JTextField txtConvenente;
    private componente.EddyFormattedTextField txtConvenio;
    private componente.EddyFormattedTextField txtDataInicio;
    private componente.EddyFormattedTextField txtDataTermino;
    private javax.swing.JTextField txtFinalidade;
    private componente.EddyFormattedTextField txtNumeroAutorizacao;
    private componente.EddyFormattedTextField txtNumeroProcesso;
    private javax.swing.JComboBox txtTipoConvenio;
    private javax.swing.JComboBox txtTipoLegislacao;
    private javax.swing.JComboBox txtUnidade;

    /**
     * The order matters here. initComponents must create the combos before preencherCombos fills
     * them. acesso, id_exercicio and id_orgao must be assigned before preencherUnidade runs its
     * query. The combos are filled before the record is loaded, so loading has items to choose
     * from. Whether the form is in insertion mode is decided by the base class from the key passed
     * to super.
     */
    public ConvenioCad(Acesso acesso, String[] chave_valor, String id_orgao, int competencia, int id_exercicio) {
        super(acesso, "CONTABIL_CONVENIO", new String[]{"ID_CONVENIO", "ID_ORGAO"}, chave_valor);
        initComponents();
        requestFocus();
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.chave_valor = chave_valor;
        this.id_orgao = id_orgao;
        this.competencia = competencia;

        // The body panel is registered as the root before it is cleared or loaded, because both
        // steps operate on the fields inside it.
        setRoot(pnlCorpo);
        preencherCombos();
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            iniciando = false;
        } else {
            inserirValoresCampos();
            iniciando = false;
        }
    }
   /**
    * Fills the unit combo. A first "Todas" item has a null campo. It is followed by one item per
    * unit of type 'U' in the current exercise and organ, ordered by id, and each shows the id
    * formatted with the mask ##.##.## plus " - " and the name, with the raw id as campo. The
    * selection is then cleared to -1, so salvar forces the user to pick an entry. Picking "Todas"
    * leads aposAlterar to store a null ID_UNIDADE.
    */
   private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_EXERCICIO = " + id_exercicio + " and TIPO_UNIDADE = 'U' and ID_ORGAO = " + Util.quotarStr(id_orgao) + " ORDER BY 1";
        ResultSet rs = acesso.getQuery(sql);
        try {
            CampoValor v = new CampoValor();
            v.setValor("Todas");
            v.setCampo(null);
            txtUnidade.addItem(v);

            while (rs.next()) {
                v = new CampoValor();
                v.setValor(Util.mascarar("##.##.##", rs.getString(1)) + " - " + rs.getString(2));
                v.setCampo(rs.getString(1));
                txtUnidade.addItem(v);
            }
            rs.getStatement().close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        txtUnidade.setSelectedIndex(-1);
    }

    /**
     * Opens the form in insertion mode (null key) for a caller that wants the new record back. The
     * callback is stored only after this(...) returns, so it is null during construction. Salvar &
     * Novo is disabled because a successful insert through aplicar closes the form when this
     * callback is set.
     */
    public ConvenioCad(Acesso acesso, String id_orgao, Callback callbackNovoRegistro, int competencia, int id_exercicio) {
        this(acesso, null, id_orgao, competencia, id_exercicio);
        this.callbackNovoRegistro = callbackNovoRegistro;
        btnIncluir.setEnabled(false);
    }

    /**
     * Adds nothing to the base behaviour. This override is the place to adjust fields after the
     * record has been loaded.
     */
    @Override
    public void inserirValoresCampos() {
        super.inserirValoresCampos();
    }

    /**
     * Returns true when the typed convênio number is free for this organ. The id is the field text
     * with the mask removed by Util.desmascarar, then quoted. In edit mode an id equal to
     * chave_valor[0] counts as the record itself, so chave_valor[0] must be in the same quoted
     * form for this shortcut to apply. Otherwise a COUNT query decides: 0 rows means unique.
     */
    public boolean isUnico() {
        String id = Util.quotarStr(Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText()));
        if (!isInsercao() && id.equals(chave_valor[0])) return true;
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = " + id + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
        // getMatrizPura yields rows as Object[]. A COUNT query returns exactly one row, so element
        // 0 of row 0 is the count.
        return Util.extrairInteiro(((Object[]) acesso.getMatrizPura(sql).get(0))[0]) == 0;
    }

    /**
     * Runs the plain callback, then the base close, then callbackNovoRegistro with null. After a
     * successful callback insert, aplicar first sends the key and then calls fechar. The listener
     * therefore receives the key followed by null and must tolerate that second call. Cancelar
     * also ends up here.
     */
    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
        if (callbackNovoRegistro != null)
            callbackNovoRegistro.acao(null);

    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Resets the form after Salvar & Novo: clears every field under pnlCorpo and puts the cursor
     * back on the number field. chave_valor is not changed here.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        txtConvenio.requestFocus();
    }

    /**
     * Empty hook before an insert.
     */
    protected void antesInserir() {
    }

    /**
     * Delegates to antesInserir, so any pre-insert step added there also runs before updates.
     */
    protected void antesAlterar() {
antesInserir();
    }

    /**
     * Empty hook after an insert.
     */
    protected void aposInserir() {
    }

    /**
     * After an update, ID_UNIDADE is set to null by a separate statement when the selected unit
     * item's campo is null. The key values from chave_valor go into the SQL unquoted, so they must
     * already be in SQL literal form.
     */
    protected void aposAlterar() {
        // salvar refuses an empty unit selection, so an item is expected to be selected by the
        // time an update has gone through.
        CampoValor cv = (CampoValor)txtUnidade.getSelectedItem();
        // The "Todas" item built in preencherUnidade is the one whose campo is null. Selecting it
        // means the convênio has no executing unit, so the column is cleared with its own
        // statement.
        if (cv.getCampo() == null){
        String sql = "update CONTABIL_CONVENIO set ID_UNIDADE = null where ID_CONVENIO = " + chave_valor[0] + " and ID_ORGAO = " + chave_valor[1] ;
        
        // executarSQL returns false on failure, and the message shown is the last one stored by
        // acesso.
        if (!acesso.executarSQL(sql))
            Util.erro("Falha ao salvar unidade executora do convênio.", acesso.getUltimaMensagem());        
        }

    }
    
    /**
     * Extra column written on save: COMP_ALTERACAO receives competencia as text. For example,
     * competencia 7 gives "7".
     */
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] cv = new CampoValor[1];
        cv[0] = new CampoValor(String.valueOf(competencia), "COMP_ALTERACAO");
        return cv;

}

    /**
     * Extra columns for an insert only: the form's organ as ID_ORGAO and competencia as text in
     * COMP_CADASTRO. ID_ORGAO has no input widget, so it is supplied here.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] cv = new CampoValor[2];
        cv[0] = new CampoValor(id_orgao, "ID_ORGAO");
        cv[1] = new CampoValor(String.valueOf(competencia), "COMP_CADASTRO");
        return cv;
    }

    /**
     * Validates the form and returns false at the first failed rule after an alert; true means all
     * checks passed. The order is deliberate in places. The aplicação selection is checked before
     * isAplicacaoUtilizado, which casts the selected item. The cheap number check comes before the
     * uniqueness query. The signature date and the convenente are not checked.
     */
    protected boolean salvar() {

        // The number must contain something once the mask is stripped and whitespace trimmed. A
        // field holding only mask characters fails here.
        if (Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText()).trim().length() == 0) {
            Util.mensagemAlerta("Digite um número para o Convênio!");
            return false;
        }
        // Database lookup; see isUnico for how the record's own key is tolerated in edit mode.
        if (!isUnico()) {
            Util.mensagemAlerta("Esse convênio já está cadastrado!");
            return false;
        }

        if (txtTipoConvenio.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um tipo de convênio!");
            return false;
        }

        // Only rejects a completely empty finalidade. The trimmed length check further down
        // catches short or blank text.
        if (txtFinalidade.getText().length() == 0) {
            Util.mensagemAlerta("Digite uma finalidade para o convênio!");
            return false;
        }
        if (txtAplicacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma aplicação para o convênio!");
            return false;
        }

        if (txtTipoLegislacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um tipo de legislação para o convênio!");
            return false;
        }

        if (txtNumeroAutorizacao.getText().length() == 0) {
            Util.mensagemAlerta("Digite um número de autorização!");
            return false;
        }

        if (txtNumeroProcesso.getText().length() == 0) {
            Util.mensagemAlerta("Digite um número de processo!");
            return false;
        }

        // Util.isDate is given the database type from acesso.getSgbd(), so the accepted date
        // format follows the connected database. Start and end dates are each checked alone; their
        // order is not compared.
        if (!Util.isDate(txtDataInicio.getText(),acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data válida para o início!");
            return false;
        }


        if (!Util.isDate(txtDataTermino.getText(),acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data válida para o término!");
            return false;
        }
        // Requires at least 10 non-space characters. For example, "   abc   " passes the empty
        // check above, but trims to 3 characters and is rejected here.
        if (txtFinalidade.getText().trim().length() < 10) {
            Util.mensagemAlerta("A finalidade digitada é muito curta!");
            return false;
        }
        // Safe to call only because the aplicação selection was already confirmed not to be -1
        // above.
        if (isAplicacaoUtilizado()) {
            Util.mensagemAlerta("O recurso selecionado já foi utilizado em outro convênio!");
            return false;
        }
       if (txtUnidade.getSelectedIndex() == -1) { //verifica se foi selecionada uma unidade
            Util.mensagemAlerta("Selecione uma Unidade Executora!");
            return false;
        }

        return true;
    }

    /**
     * Lets another screen preselect a resource by id. A null id leaves the current selection
     * untouched.
     */
    public void selecionarAplicacao(String id_aplicacao) {
        if (id_aplicacao != null) {
            Util.selecionarItemCombo(id_aplicacao, txtAplicacao);
        }
    }

    /**
     * Each fill appends to its combo, so calling this twice would duplicate the entries.
     */
    private void preencherCombos() {
        preencherTipoConvenio();
        preencherTipoLegislacao();
        preencherAplicacao();
        preencherUnidade();
    }

    /**
     * Loads resources of level 1 or 2, ordered by id. Each item shows "id - name" and carries the
     * id as campo. There is no blank first entry, and Swing's default combo model selects the
     * first item added.
     */
    private void preencherAplicacao() {
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL IN (1, 2) ORDER BY ID_RECURSO";
        Vector v = acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] lin = (Object[]) v.get(i);
            // For CampoValor the first argument is the displayed text and the second is the stored
            // value, the same order used in preencherTipoLegislacao.
            CampoValor cv = new CampoValor(lin[0] + " - " + lin[1], Util.extrairStr(lin[0]));
            txtAplicacao.addItem(cv);
        }
    }

    /**
     * Fills the convênio type combo from two parallel arrays matched by index. For example, index
     * 0 pairs "AUXÍLIO-CONCESSÃO" with "1 " and index 7 pairs "OUTROS - CONVENIOS RECEBIDOS" with
     * "91". Single-digit codes carry a trailing space, so every code is two characters. The loop
     * runs over the description array, so both arrays must keep the same length.
     */
    private void preencherTipoConvenio() {
        String siglatipoconvenio[] = {"1 ", "2 ", "3 ", "4 ", "5 ", "6 ", "9 ", "91"};
        String descricaotipoconvenio[] = {"AUXÍLIO-CONCESSÃO",
            "SUBVENÇÃO-CONCESSÃO",
            "CONTRIBUIÇÃO-CONCESSÃO",
            "AUXÍLIO-RECEBIDO",
            "SUBVENÇÃO-RECEBIDO",
            "CONTRIBUIÇÃO-RECEBIDO",
            "OUTROS - CONVENIOS CONCEDIDOS",
            "OUTROS - CONVENIOS RECEBIDOS"};
        Valor valor;

        for (int i = 0; i < descricaotipoconvenio.length; i++) {
            valor = new Valor();
            valor.setAlias(descricaotipoconvenio[i]);
            valor.setValor(siglatipoconvenio[i]);
            txtTipoConvenio.addItem(valor);
        }
    }

    /**
     * Six fixed legislation types, stored as the codes "1" to "6" in display order.
     */
    private void preencherTipoLegislacao() {
        txtTipoLegislacao.addItem(new CampoValor("LEI FEDERAL", "1"));
        txtTipoLegislacao.addItem(new CampoValor("LEI ESTADUAL", "2"));
        txtTipoLegislacao.addItem(new CampoValor("LEI MUNICIPAL", "3"));
        txtTipoLegislacao.addItem(new CampoValor("DECRETO FEDERAL", "4"));
        txtTipoLegislacao.addItem(new CampoValor("DECRETO ESTADUAL", "5"));
        txtTipoLegislacao.addItem(new CampoValor("DECRETO MUNICIPAL", "6"));
    }
    /**
     * Runs the base save. When the form was opened through the callback constructor and an insert
     * succeeded, it builds a three-slot key, of which only slots 0 and 1 are filled. Slot 0 is the
     * quoted convênio text with its mask, unlike isUnico, which strips the mask. Slot 1 is the
     * quoted organ. The key is passed to the caller before the form closes. The return value of
     * super.aplicar is passed through either way.
     */
    @Override
    public boolean aplicar() {
        boolean saida = super.aplicar();

        if (callbackNovoRegistro != null && saida && isInsercao()) {
            String[] chave = new String[3];
            chave[0] = Util.quotarStr(txtConvenio.getText());
            chave[1] = Util.quotarStr(id_orgao);
            callbackNovoRegistro.acao(chave);
            fechar();
        }

        return saida;

    }

    public boolean isAplicacaoUtilizado() { //Retorna true se o recurso selecionado já tiver sido utilizado em outro convênio.
        String idAplicacao = ((CampoValor) txtAplicacao.getSelectedItem()).getId();
        // Counts convênios using the selected resource, whatever their organ, since the query has
        // no ID_ORGAO filter. The resource id is inserted unquoted.
        String sql = "SELECT COUNT(ID_APLICACAO) FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = " + idAplicacao;
        // When editing, the record itself is excluded by comparing against chave_valor[0] as it
        // stands.
        if (!isInsercao())
            sql += " AND ID_CONVENIO <> " + chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // A COUNT query always returns one row, so a single next() positions the cursor on the
        // result.
        qry.next();
        return qry.getInt(1) != 0;
    }

    /**
     * Builds three panels in a BorderLayout: a title strip at the top, the form body in the centre
     * and the buttons at the bottom. Each input's setName holds a column name of
     * CONTABIL_CONVENIO, and the masked fields get their masks here, which isUnico and salvar
     * later read through getMask.
     */
    private void initComponents() {

        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCorpo = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtFinalidade = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtTipoConvenio = new javax.swing.JComboBox();
        txtAplicacao = new javax.swing.JComboBox();
        jLabel11 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        txtTipoLegislacao = new javax.swing.JComboBox();
        jLabel14 = new javax.swing.JLabel();
        txtNumeroAutorizacao = new componente.EddyFormattedTextField();
        txtNumeroProcesso = new componente.EddyFormattedTextField();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtDataInicio = new componente.EddyFormattedTextField();
        jLabel17 = new javax.swing.JLabel();
        txtDataTermino = new componente.EddyFormattedTextField();
        txtConvenio = new componente.EddyFormattedTextField();
        jLabel9 = new javax.swing.JLabel();
        txtConvenente = new javax.swing.JTextField();
        txtAssinatura = new componente.EddyFormattedTextField();
        jLabel18 = new javax.swing.JLabel();
        txtUnidade = new javax.swing.JComboBox();
        jLabel59 = new javax.swing.JLabel();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Any focus the panel itself receives is passed on to the convênio number field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setForeground(new java.awt.Color(0, 102, 153));
        jLabel8.setText("Dados do Convênio");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(528, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel6.setText("Número/Ano: ");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Finalidade:");

        txtFinalidade.setFont(new java.awt.Font("Dialog", 1, 11));
        // This name, like those of the other inputs (TIPO_CONVENIO, ID_APLICACAO, ID_UNIDADE, and
        // so on), is the matching table column. Several of these column names also appear in this
        // file's SQL.
        txtFinalidade.setName("FINALIDADE"); // NOI18N

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Tipo:");

        txtTipoConvenio.setBackground(new java.awt.Color(250, 250, 250));
        txtTipoConvenio.setFont(new java.awt.Font("Dialog", 0, 11));
        txtTipoConvenio.setName("TIPO_CONVENIO"); // NOI18N

        txtAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        txtAplicacao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtAplicacao.setName("ID_APLICACAO"); // NOI18N

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("Aplicação:");

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setText("Tipo de Legislação:");

        txtTipoLegislacao.setBackground(new java.awt.Color(250, 250, 250));
        txtTipoLegislacao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtTipoLegislacao.setName("TIPO_LEGISLACAO"); // NOI18N

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel14.setText("Número legislação:");

        txtNumeroAutorizacao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtNumeroAutorizacao.setName("NUM_AUTORIZACAO"); // NOI18N

        txtNumeroProcesso.setFont(new java.awt.Font("Dialog", 0, 11));
        // The process number uses the same four-plus-four digit mask as the convênio number.
        txtNumeroProcesso.setMask("####/####");
        txtNumeroProcesso.setName("NUM_PROCESSO"); // NOI18N

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel15.setText("Número processo:");

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel16.setText("Data início:");

        txtDataInicio.setFont(new java.awt.Font("Dialog", 0, 11));
        // The start, end and signature dates share the ##/##/#### mask. Validity is checked in
        // salvar with Util.isDate.
        txtDataInicio.setMask("##/##/####");
        txtDataInicio.setName("DT_VIGENCIA_INICIAL"); // NOI18N

        jLabel17.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel17.setText("Data término:");

        txtDataTermino.setFont(new java.awt.Font("Dialog", 0, 11));
        txtDataTermino.setMask("##/##/####");
        txtDataTermino.setName("DT_VIGENCIA_FINAL"); // NOI18N

        txtConvenio.setFont(new java.awt.Font("Dialog", 1, 11));
        txtConvenio.setMask("####/####");
        // This field is the first key column. Its mask is read back by isUnico and salvar to strip
        // the separator before the value is checked.
        txtConvenio.setName("ID_CONVENIO"); // NOI18N

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel9.setText("Convenente:");

        txtConvenente.setFont(new java.awt.Font("Dialog", 1, 11));
        txtConvenente.setName("CONVENENTE"); // NOI18N

        txtAssinatura.setFont(new java.awt.Font("Dialog", 0, 11));
        txtAssinatura.setMask("##/##/####");
        txtAssinatura.setName("DT_ASSINATURA"); // NOI18N

        jLabel18.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel18.setText("Data assinatura:");

        txtUnidade.setBackground(new java.awt.Color(254, 254, 251));
        txtUnidade.setFont(new java.awt.Font("Dialog", 0, 11));
        txtUnidade.setName("ID_UNIDADE"); // NOI18N
        // Keys pressed in the unit combo go to txtUnidadeKeyPressed, whose body is empty.
        txtUnidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUnidadeKeyPressed(evt);
            }
        });

        jLabel59.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel59.setText("U. E. do Convênio:");
        jLabel59.setToolTipText("Unidade Executora do Convênio");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel7)
                            .add(jLabel11)
                            .add(jLabel10)
                            .add(jLabel6)
                            .add(jLabel9)
                            .add(jLabel13)
                            .add(jLabel14)
                            .add(jLabel15)
                            .add(jLabel18))
                        .add(13, 13, 13)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtNumeroAutorizacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 139, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, txtAssinatura, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, txtNumeroProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 108, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 187, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel16)
                                    .add(jLabel17))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtDataTermino, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtDataInicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtTipoLegislacao, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtAplicacao, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtFinalidade)
                            .add(txtTipoConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 165, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtConvenente)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel59)
                        .add(18, 18, 18)
                        .add(txtUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 406, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtTipoConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtConvenente, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtFinalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtAplicacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtTipoLegislacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel14)
                            .add(txtNumeroAutorizacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(txtNumeroProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel18)
                            .add(txtAssinatura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtDataInicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel16))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel17)
                            .add(txtDataTermino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel59)
                    .add(txtUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 12));
        // Alt+F triggers Salvar & Fechar. Cancelar uses Alt+C and Salvar & Novo uses Alt+O.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 12));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        // Wired to btnIncluirActionPerformed. The button is disabled when the form is opened
        // through the callback constructor.
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        // A click on the help label opens the help page through labAjuda1MouseClicked.
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(279, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(589, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(13, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(16, Short.MAX_VALUE)))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Handler for the focus listener registered in initComponents.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtConvenio.requestFocus();

    }

    /**
     * Salvar & Novo: saves, then clears the fields for another entry. A failed save shows an error
     * only when the base class has stored a message. A failure from salvar has already shown its
     * own alert, and nothing further is shown here for it.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());

    }

    /**
     * Cancelar closes without saving. fechar still fires both callbacks, so the opener receives
     * null.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Salvar & Fechar: the form closes only when aplicar succeeds, otherwise it stays open with
     * the same error handling as Salvar & Novo.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        _novoRegistro = false;
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());

    }

    /**
     * Opens this screen's help page in the system browser through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Convênios");
    }

    /**
     * Empty handler for the key listener attached to txtUnidade.
     */
    private void txtUnidadeKeyPressed(java.awt.event.KeyEvent evt) {
    }

}
