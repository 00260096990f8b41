/*
 * A Swing panel that inserts or edits one row of LICITACAO_MODALIDADE: a name, plus two S/N flags
 * taken from check boxes. The constructor without keys opens in insert mode. The one with keys
 * loads the row into the named fields of pnlCorpo, sets the check boxes through comum.Funcao and
 * shows the key. Saving (buttons or F6) goes through aplicar to inserir or alterar. Each validates
 * with salvar, adds the extra column values as hidden fields, and has Util build and run the SQL
 * from pnlCorpo. fechar runs the callback, removes the panel and asks pai to show its own panel
 * again.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * The mode chosen at construction lives in insercao, and the loaded key lives in
 * chave_primaria_valor; both are read on every save.
 */
public class ModalidadeCad extends javax.swing.JPanel {

    /**
     * Table used by the load query, the row count check, and the generated INSERT and UPDATE.
     */
    private String tabela = "LICITACAO_MODALIDADE";
    /**
     * Key column names, paired by index with chave_primaria_valor; exibirDadosItem refuses to load
     * when the two arrays differ in length.
     */
    private String[] chave_primaria = {"ID_MODALIDADE"};
    private Acesso acesso;
    /**
     * True makes aplicar insert and false makes it update. Set by the chosen constructor, and
     * switched to true by btnIncluirActionPerformed after a successful save.
     */
    private boolean insercao;
    /**
     * May be null; fechar only calls it when present.
     */
    private Callback callback;
    /**
     * Chooses what follows a successful save: false closes the panel and true clears the fields
     * for another entry. Only the two save buttons set it, so the F6 path reuses whatever the last
     * button left, which is false if no button was pressed.
     */
    private boolean novoRegistro;
    /**
     * May be null; fechar only calls exibirPanel on it when present.
     */
    private Modalidade pai;

    public boolean unico() {

        return true;
    }

    /**
     * The only check is that txtNome is not empty, so a name of only spaces passes. Returning
     * false shows a warning and makes inserir and alterar stop before any key is generated or SQL
     * is run.
     */
    public boolean salvar() {

        boolean out = true;

        if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma discriminação para a meta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }

        return out;

    }

    /**
     * Used only when inserting. A new ID_MODALIDADE comes from acesso.gerarChave and is stored as
     * text, e.g. 7 becomes "7". It is called only after salvar has passed.
     */
    private CampoValor[] camposExtrasInserir() {

        CampoValor[] out = null;

        out = new CampoValor[1];

        int chave = 0;

        chave = acesso.gerarChave("LICITACAO_MODALIDADE", "ID_MODALIDADE", "");

        out[0] = new CampoValor((chave) + "", "ID_MODALIDADE");

        return out;

    }

    /**
     * Used by both insert and update. Each check box becomes "S" or "N": with only the licitação
     * box ticked, EXIGIR_LICITACAO is "S" and EXIGIR_CONTRATO is "N". chkConvenio is the box
     * labelled "Exigir contrato".
     */
    private CampoValor[] camposExtrasSalvar() {

        CampoValor[] out = new CampoValor[2];

        String exigirLicitacao = chkLicitacao.isSelected() ? "S" : "N";

        out[0] = new CampoValor(exigirLicitacao, "EXIGIR_LICITACAO");

        String exigirConvenio = chkConvenio.isSelected() ? "S" : "N";

        out[1] = new CampoValor(exigirConvenio, "EXIGIR_CONTRATO");

        return out;

    }

    /**
     * The empty hooks here and below run at fixed points. preencherCombo and aoExibirInserir or
     * aoExibirAlterar run in the constructors. antesInserir and antesAlterar run after the extra
     * fields are added but before values are collected. depoisInserir and depoisAlterar run only
     * after the SQL succeeds.
     */
    private void preencherCombo() {
    }

    private void antesAlterar() {
    }

    private void antesInserir() {
    }

    private void depoisAlterar() {
    }

    private void depoisInserir() {
    }

    /**
     * Edit mode only; copies the first key value into the read-only txtCodigo, so in insert mode
     * that field stays blank.
     */
    private void aoExibirAlterar() {
        txtCodigo.setText(chave_primaria_valor[0]);

    }

    private void aoExibirInserir() {
    }

    /**
     * Each key is put in all three input maps of pnlCorpo, so it fires whether focus is on
     * pnlCorpo, inside it, or anywhere else in its window. F5 closes and F6 saves; F3, F4, F12 and
     * Enter are mapped to actions whose bodies are empty.
     */
    private void configurarAtalhos() {

        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);

    }

    private class EventoF3
            extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4
            extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * F5 closes without saving, the same as the Cancelar button.
     */
    private class EventoF5
            extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * F6 saves in the current mode and ignores the result; novoRegistro is left as is, so it
     * decides whether the panel closes.
     */
    private class EventoF6
            extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            aplicar();
        }
    }

    private class EventoF12
            extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER
            extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Field initialisers run before any constructor body, so these actions already exist when the
     * constructors call configurarAtalhos.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * Set only by the edit constructor; stays null in insert mode, where nothing in the insert
     * path reads it.
     */
    private String[] chave_primaria_valor;

    /**
     * Insert mode. initComponents must come first because configurarAtalhos and the hooks use
     * pnlCorpo and the fields it creates.
     */
    public ModalidadeCad(Modalidade pai, Callback callback, Acesso acesso) {
        initComponents();
        configurarAtalhos();
        this.pai = pai;
        this.acesso = acesso;
        insercao = true;
        this.callback = callback;
        preencherCombo();
        aoExibirInserir();
    }

    /**
     * Edit mode. chaves holds the key values in the order of chave_primaria. The first one must be
     * a number for Integer.parseInt, or a NumberFormatException is thrown. The check boxes are set
     * after exibirDadosItem, from separate lookups in comum.Funcao. The constructor goes on even
     * if exibirDadosItem has already disposed the panel.
     */
    public ModalidadeCad(Modalidade pai, Callback callback, Acesso acesso, String[] chaves) {
        initComponents();
        configurarAtalhos();
        this.pai = pai;
        this.acesso = acesso;
        insercao = false;
        this.callback = callback;
        this.chave_primaria_valor = chaves;
        preencherCombo();
        exibirDadosItem();
        chkLicitacao.setSelected(comum.Funcao.modalidadeExigeLicitacao(acesso, Integer.parseInt(chaves[0])));
        chkConvenio.setSelected(comum.Funcao.modalidadeExigeContrato(acesso, Integer.parseInt(chaves[0])));
        aoExibirAlterar();
    }

    /**
     * Hides the panel and detaches it from its container; with no parent, only hiding happens.
     */
    private void dispose() {
        this.setVisible(false);
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }

    /**
     * The SELECT list is built from the component names in pnlCorpo, joined with commas. The WHERE
     * clause joins "column = value" pairs with AND; with chaves {"3"} it becomes ID_MODALIDADE =
     * 3. Key values go into the SQL as given, without quotes. On any failure a message is shown
     * and the panel is disposed.
     */
    private void exibirDadosItem() {

        if (chave_primaria_valor.length != chave_primaria.length) {
            JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!", "Erro", JOptionPane.ERROR_MESSAGE);
            dispose();
        } else {
            String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));
            select = "SELECT " + select;

            Vector itens = new Vector();
            for (int i = 0; i < chave_primaria.length; i++) {
                itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
            }
            String where = Util.colocarAnd(itens);
            String sql = select + " FROM " + tabela + " WHERE " + where;

            System.out.println("SQL para buscar item: " + Util.quotarStr(sql));

            // The row is counted before it is fetched; anything other than exactly one match,
            // including zero, aborts the load.
            int n = acesso.nItens(tabela, where);

            if (n != 1) {
                JOptionPane.showMessageDialog(this, "Itens encontrados: " + n + ". Um item único era esperado.", "Erro", JOptionPane.ERROR_MESSAGE);
                dispose();
            } else {
                ResultSet qry = acesso.getQuery(sql);
                try {
                    // The boolean from next() is not checked, since the count above already showed
                    // one row exists.
                    qry.next();
                    // Copies the row's columns into the pnlCorpo components whose names match.
                    Util.inserirCampos_valores(pnlCorpo, qry);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: " + e, "Erro", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
            }
        }
    }

    /**
     * Dispatches on insercao and passes back whether the save succeeded.
     */
    private boolean aplicar() {
        if (insercao) {
            return inserir();
        } else {
            return alterar();
        }
    }

    /**
     * The order matters: validate, add the new key and the S/N flags as hidden fields, run the
     * hook, and only then collect the values. Util.obterCampos_valores reads pnlCorpo together
     * with the SELECT * result and acesso.getSgbd(). It returns false when validation fails or the
     * SQL does not run.
     */
    private boolean inserir() {
        boolean out = false;
        ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);
        if (salvar()) {
            // Called only after validation passes, so no key is generated for a rejected form.
            processarCamposExtras(camposExtrasInserir());
            processarCamposExtras(camposExtrasSalvar());
            antesInserir();
            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());
            String sql = Util.montarInsert(campos_valores, tabela);
            System.out.println("SQL da insercao: " + Util.quotarStr(sql));
            if (acesso.executarSQL(sql) == false) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                // "Salvar & Fechar" closes here; "Salvar & Novo" clears the fields and puts the
                // cursor back on the name.
                if (novoRegistro == false) {
                    fechar();
                } else {
                    Util.limparCampos(pnlCorpo);
                    txtNome.requestFocus();
                }
                out = true;
                // Runs only after the insert succeeded and out is already true.
                depoisInserir();
            }
        }
        return out;
    }

    /**
     * Same flow as inserir, but no key is generated. The row is found by a WHERE clause built from
     * the stored key values in the same way as in exibirDadosItem, and only the S/N flags are
     * added as hidden fields.
     */
    private boolean alterar() {
        boolean out = false;
        ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);
        Vector itens = new Vector();
        for (int i = 0; i < chave_primaria.length; i++) {
            itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
        }
        String where = Util.colocarAnd(itens);
        if (salvar()) {
            processarCamposExtras(camposExtrasSalvar());
            antesAlterar();
            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());
            String sql = Util.montarUpdate(campos_valores, tabela, where);
            System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
            if (acesso.executarSQL(sql) == false) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                // After "Salvar & Novo" in edit mode the fields are cleared, and
                // btnIncluirActionPerformed then sets insercao to true, so the next save inserts a
                // new row instead of updating this one.
                if (novoRegistro == false) {
                    fechar();
                } else {
                    Util.limparCampos(pnlCorpo);
                    txtNome.requestFocus();
                }
                out = true;
                depoisAlterar();
            }
        }
        return out;

    }

    /**
     * The callback runs first, while the panel is still attached. Then the panel is removed, and
     * then pai is asked to show its panel.
     */
    private void fechar() {
        if (callback != null) {
            callback.acao();
        }
        dispose();
        if (pai != null) {
            pai.exibirPanel();
        }
    }

    // Adds hidden fields to the panel so the extra column values go into the generated SQL
    private void processarCamposExtras(CampoValor[] campos) {

        if (campos != null) {
            // A null array adds nothing. Otherwise each value becomes an invisible component named
            // after its column and holding the value through setInfo, so the Util methods that
            // read pnlCorpo pick it up like a visible field.
            CampoInvisivel[] ci = new CampoInvisivel[campos.length];
            for (int i = 0; i < ci.length; i++) {
                ci[i] = new CampoInvisivel();
                ci[i].setInfo(campos[i].getValor());
                ci[i].setName(campos[i].getCampo());
                pnlCorpo.add(ci[i]);
            }
        }

    }

    /**
     * Builds the three areas: a title bar, pnlCorpo with the data fields, and a bottom bar with
     * the buttons and help link. The names given to the fields here are what link them to table
     * columns.
     */
    private void initComponents() {
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        txtCodigo = new EddyNumericField();
        chkLicitacao = new javax.swing.JCheckBox();
        chkConvenio = new javax.swing.JCheckBox();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // When the panel itself gains focus, formFocusGained passes it on to the name field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados da modalidade");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(315, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel15.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("Número:");

        jLabel16.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("Nome:");

        txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // This name is the column the field is read from and written to.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new java.awt.Dimension(69, 21));

        // Read-only and integers only. Its name is empty, unlike txtNome, whose name is a column.
        txtCodigo.setEditable(false);
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("");

        chkLicitacao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkLicitacao.setText("Exigir licitação");
        chkLicitacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLicitacao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkLicitacao.setOpaque(false);

        chkConvenio.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkConvenio.setText("Exigir contrato");
        chkConvenio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkConvenio.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkConvenio.setOpaque(false);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkLicitacao)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkConvenio))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel16)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 390, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkLicitacao)
                    .add(chkConvenio))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel16)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        // "Salvar & Fechar": saves with novoRegistro false, so the panel closes on success.
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        // "Cancelar": closes without saving.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        // "Salvar & Novo": saves with novoRegistro true, so the panel stays open and clears on
        // success.
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        // The icon must be on the classpath; otherwise getResource returns null and the ImageIcon
        // constructor fails while the panel is being built.
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(93, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(373, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE)))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }// </editor-fold>//GEN-END:initComponents

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * After a successful save the next save inserts, even if this panel was opened to edit a row.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        novoRegistro = true;
        if (aplicar()) {
            insercao = true;
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * The result is not needed: on success the panel closes, and on failure a message has already
     * been shown and the panel stays open.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        novoRegistro = false;
        aplicar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Opens the help page for this form through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Modalidades");
    }//GEN-LAST:event_labAjuda1MouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JCheckBox chkConvenio;
    private javax.swing.JCheckBox chkLicitacao;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    /**
     * Holds the data fields, the hidden extra-value fields and the keyboard bindings; the Util
     * methods read and write its named children.
     */
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private componente.EddyNumericField txtCodigo;
    private javax.swing.JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}
