/*
 * Shows a Swing form for creating or editing one row of CONTABIL_PROJETO, identified by project
 * code, exercise year and organ id. The constructor used picks the mode, and in edit mode it loads
 * the row into the fields at once. Saving runs through aplicar, which calls inserir or alterar;
 * both first validate with salvar, then have Util build INSERT or UPDATE SQL from the components
 * of pnlCentro, whose names match column names. After a successful save, fechar closes the form
 * and notifies both callbacks, or the form clears itself for another entry, depending on
 * novoRegistro. An insert also checks whether the code is linked to the PPA of the exercise year.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

/**
 * Panel meant to be embedded in a parent container; it has no window of its own, and closing it
 * only detaches it from that parent.
 */
public class ProjetoCad extends JPanel {

    /**
     * Table that every query built in this class reads or writes.
     */
    private String tabela =   "CONTABIL_PROJETO";
    /**
     * Key column names, paired by index with chave_primaria_valor to build "COLUMN = value" terms;
     * values are concatenated as given, so each must already be in the form the SQL needs.
     */
    private String[] chave_primaria = {"ID_PROJETO","ID_EXERCICIO","ID_ORGAO"};
    private Acesso acesso;
    /**
     * Chooses inserir (true) or alterar (false); alterar sets it to true after a "Salvar & Novo"
     * so the cleared form inserts next time.
     */
    private boolean insercao;//0 alterar, 1 inserir
    private componente.Callback callback;
    /**
     * Set only by the edit constructor and null in insert mode; unico reads element 0 only when
     * insercao is false.
     */
    private String[] chave_primaria_valor;
    private Projeto principal;
    /**
     * Set by the two save buttons; after a successful save, false closes the form and true clears
     * it for another entry. F6 saves with whatever value it last had.
     */
    private boolean novoRegistro = false;
    /**
     * Exercise year, organ and month supplied by the caller; used in the uniqueness and PPA
     * queries and written as extra columns on insert.
     */
    private int id_exercicio;
    private String id_orgao;
    private int mes;
    /**
     * Set only by the constructor that takes a project code; fechar passes it the unmasked code.
     */
    private Callback callbackNovoRegistro;

    /**
     * Delegates to the insert constructor with no parent panel and no componente.Callback, then
     * stores the callback and pre-fills the code field.
     */
    public ProjetoCad(Acesso acesso, int id_exercicio, String id_orgao, Callback callbackNovo, String id_projeto, int mes) {

        this(null, null, acesso, id_exercicio, id_orgao, mes);
        callbackNovoRegistro = callbackNovo;
        txtCodProjeto.setText(id_projeto);

    }

    /**
     * Receives the project code, with its mask removed, when the form closes.
     */
    public abstract static class Callback {

        public abstract void acao(String id_projeto);
    }

    /** Insercao */
    public ProjetoCad(Projeto princ, componente.Callback callback, Acesso a, int id_exercicio, String id_orgao, int mes) {
        initComponents();
        configurarAtalhos();
        this.acesso = a;
        this.insercao = true;
        this.callback = callback;
        this.principal = princ;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.mes = mes;
        preencherCombo();
    }
    /** Alterar */
    public ProjetoCad(Projeto princ, componente.Callback callback, Acesso a, String[] chaves, int id_exercicio, String id_orgao, int mes) {
        initComponents();
        configurarAtalhos();
        this.acesso = a;
        this.insercao = false;
        this.callback = callback;
        this.principal = princ;
        this.chave_primaria_valor = chaves;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.mes = mes;
        preencherCombo();

        exibirDadosItem();
        classificarCod(txtCodProjeto.getText());

    }

    /**
     * Replaces the callback that fechar notifies before the panel is removed.
     */
    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Loads the single row matching the key values into pnlCentro; any failure shows an error and
     * detaches the panel.
     */
    private void exibirDadosItem() {
        // The three key names need exactly three values, otherwise the WHERE clause cannot be
        // built.
        if (chave_primaria_valor.length != chave_primaria.length) {
            JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!", "Erro", JOptionPane.ERROR_MESSAGE);
            dispose();
        } else {
//Montar SQL para buscar item
            String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCentro));
            select = "SELECT " + select;
            Vector itens = new Vector();
            // Pairs the i-th key name with the i-th value, for example ID_PROJETO = value0, then
            // ID_EXERCICIO and ID_ORGAO.
            for (int i = 0; i < chave_primaria.length; i++) {
                itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
            }
            String where = Util.colocarAnd(itens);
            String sql = select + " FROM " + tabela + " WHERE " + where;
            System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
//Buscar item
            int n = acesso.nItens(tabela, where);
            if (n != 1) {
                JOptionPane.showMessageDialog(this, "Itens encontrados: " + n + ". Um item único era esperado.", "Erro", JOptionPane.ERROR_MESSAGE);
                dispose();
            } else {
                ResultSet qry = acesso.getQuery(sql);
                try {
                    // Moves to the one row counted above before Util copies its columns into the
                    // matching fields.
                    qry.next();
                    Util.inserirCampos_valores(pnlCentro, qry);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: " + e, "Erro", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }

            }
        }
    }

    /**
     * Single entry point for F6 and both save buttons; the mode set by the constructor, or changed
     * by alterar, picks the operation.
     */
    private void aplicar() {
        if (insercao) {
            inserir();
        } else {
            alterar();
        }
    }

    /**
     * Hides the panel and removes it from its parent; it does not notify callbacks, which is done
     * only in fechar.
     */
    private void dispose() {
        setVisible(false);

        if (getParent() != null) {
            getParent().remove(this);
        }

    }

    /**
     * Validates, adds the hidden key and month columns, builds and runs an INSERT, then either
     * closes or clears the form.
     */
    private void inserir() {
        // Result of a full-table query, handed to Util.obterCampos_valores together with the
        // database kind.
        final ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);
        // Hidden fields are added only after validation passes, so a rejected save adds nothing to
        // pnlCentro.
        if (salvar()) {
            // The hidden components join pnlCentro, so the following obterCampos_valores call
            // reads ID_EXERCICIO, ID_ORGAO and COMP_CADASTRO along with the visible fields.
            processarCamposExtras(camposExtrasInserir());
            processarCamposExtras(camposExtrasSalvar());
            Vector campos_valores = Util.obterCampos_valores(pnlCentro, qry, acesso.getSgbd());
            String sql = Util.montarInsert(campos_valores, tabela);
            System.out.println("SQL da insercao: " + Util.quotarStr(sql));
            if (!acesso.executarSQL(sql)) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                // novoRegistro false closes the form; true clears the fields and returns focus to
                // the code for the next entry.
                if (!novoRegistro) {
                    fechar();
                } else {
                    Util.limparCampos(pnlCentro);
                    txtCodProjeto.requestFocus();
                }
                // Runs after either branch, so the PPA alert also appears when the form has just
                // closed.
                verificarProjetoPPA();

            }

        }
    }

    /**
     * Validates and updates the row located by the original key values, so a changed code is
     * written as the new ID_PROJETO.
     */
    private void alterar() {
        final ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);
        Vector itens = new Vector();
        for (int i = 0; i < chave_primaria.length; i++) {
            itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
        }
        // The WHERE clause is built before validation from the stored key values, not from the
        // edited fields.
        String where = Util.colocarAnd(itens);
        if (salvar()) {
            // camposExtrasSalvar returns null, so this adds no hidden fields; an update leaves
            // exercise, organ and month untouched.
            processarCamposExtras(camposExtrasSalvar());
            final Vector campos_valores = Util.obterCampos_valores(pnlCentro, qry, acesso.getSgbd());
            final String sql = Util.montarUpdate(campos_valores, tabela, where);
            System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
            if (!acesso.executarSQL(sql)) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                if (!novoRegistro) {
                    fechar();
                } else {
                    Util.limparCampos(pnlCentro);
                    txtCodProjeto.requestFocus();
                    // After a "Salvar & Novo" update the cleared form becomes an insert form for
                    // the next entry.
                    insercao = true;
                }
            }
        }
    }

    /**
     * Used by Cancelar and F5 as well as after a save, so the callbacks also run when nothing was
     * saved. Order: parent callback, detach panel, show the parent's panel, then report the code.
     */
    private void fechar() {
        if (callback != null) {
            callback.acao();
        }
        dispose();
        if (principal != null) {
            principal.exibirPanel();
        }
        if (callbackNovoRegistro != null) {
            // Removes the "#.####" mask from the current code before passing it on.
            callbackNovoRegistro.acao(Util.desmascarar(txtCodProjeto.getMask(), txtCodProjeto.getText()));
        }
    }

    /**
     * Returns true when the code in the field would not clash with an existing row for the same
     * organ and year.
     */
    public boolean unico() {

        boolean out = false;
        // The code is run through Util.desmascarar with "." and trimmed, then quoted for use in
        // SQL.
        String val = Util.quotarStr(Util.desmascarar(".", txtCodProjeto.getText()).trim());

        boolean verificar;
        if (insercao) {
            verificar = true;
        } else {
//Alterar
            if (!(chave_primaria_valor[0]).equals(val)) {
                verificar = true;
            } else {
                verificar = false;
            }
        }
        if (verificar) {
            // Counts rows with the same organ, code and year; only a count of zero is accepted.
            int c = acesso.nItens(tabela,
                    "ID_ORGAO = " + Util.quotarStr(id_orgao) +
                    " AND ID_PROJETO = " + val.trim() +
                    " AND ID_EXERCICIO = " + id_exercicio);
            out = c == 0;
        } else {
            out = true;
        }
        return out;
    }

    /**
     * Checks run in order (duplicate code, empty code, empty name), and only the first failing
     * check shows its message.
     */
    public boolean salvar() {
        boolean out = true;

        if (!unico()) {
            JOptionPane.showMessageDialog(this, "Esse projeto já está cadastrado!", "AtenÇão", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtCodProjeto.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um código projeto!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;

        } else if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um nome para o projeto!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }

        return out;


    }

    /**
     * Empty; both constructors call it after the fields are built.
     */
    private void preencherCombo() {
    }

    /**
     * Turns each CampoValor into a hidden component named after its column and holding its value,
     * added to pnlCentro so the Util field readers include it. A null array adds nothing.
     */
    private void processarCamposExtras(CampoValor[] c) {
        if (c != null) {
            CampoInvisivel[] ci = new CampoInvisivel[c.length];
            for (int i = 0; i < ci.length; i++) {
                ci[i] = new CampoInvisivel();
                ci[i].setInfo(c[i].getValor());
                ci[i].setName(c[i].getCampo());
                pnlCentro.add(ci[i]);
            }
        }
    }

    /**
     * Columns written only on insert; numbers become strings by concatenation, for example mes 3
     * gives "3" for COMP_CADASTRO.
     */
    private CampoValor[] camposExtrasInserir() {
        CampoValor[] out = null;
        out = new CampoValor[3];
        out[0] = new CampoValor(id_exercicio + "", "ID_EXERCICIO");
        out[1] = new CampoValor(id_orgao, "ID_ORGAO");
        out[2] = new CampoValor(mes + "", "COMP_CADASTRO");
        return out;
    }

    /**
     * Registers each key in up to three input maps so it fires when the panel has focus, contains
     * the focused component or sits in the focused window. F5 closes the form and F6 saves; F3,
     * F4, F12 and ENTER run empty actions.
     */
    private void configurarAtalhos() {
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getActionMap().put("F3", evF3);
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getActionMap().put("F4", evF4);
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getActionMap().put("F5", evF5);
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        this.getActionMap().put("F6", evF6);
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getActionMap().put("F12", evF12);
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        // Rebinds F12 in the focused-window map to the ENTER action, replacing the entry made just
        // above; both actions are empty.
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "ENTER");
        this.getActionMap().put("ENTER", evENTER);;
    }

    /**
     * Empty action bound to F3.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Empty action bound to F4.
     */
    private class EventoF4 extends AbstractAction {

        public EventoF4() {
            super();

        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        public EventoF5() {
            super();

        }

        /**
         * Same effect as Cancelar: closes the form and runs the callbacks without saving.
         */
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        public EventoF6() {
            super();

        }

        /**
         * Saves like the buttons but does not set novoRegistro, so it repeats the choice of the
         * last button pressed, or closes the form if no button has been pressed.
         */
        public void actionPerformed(ActionEvent e) {
            aplicar();
        }
    }

    /**
     * Field initializers run before the constructor bodies, so these actions exist when
     * configurarAtalhos puts them in the action map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();

    /**
     * Empty action bound to F12.
     */
    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Empty action bound to ENTER.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Returns null, so processarCamposExtras adds no columns on save in either mode.
     */
    private CampoValor[] camposExtrasSalvar() {

        return null;
    }

    /**
     * Sets the type label from the first digit of the code. 1, 3 and 5 give "Projeto"; 2, 4, 6 and
     * 8 give "Atividade"; 0, 7 and 9 give "Operações especiais"; anything else leaves it blank.
     * For example "2.0010" shows "Atividade". charAt(0) needs a non-empty string.
     */
    private void classificarCod(String cod) {
        switch (cod.charAt(0)) {
            case '1':
            case '3':
            case '5':
                txtTipo.setText("Projeto");
                break;
            case '2':
            case '4':
            case '6':
            case '8':
                txtTipo.setText("Atividade");
                break;
            case '0':
            case '7':
            case '9':
                txtTipo.setText("Operações especiais");
                break;
            default:
                txtTipo.setText("");
                break;
        }


    }
    /*
     * Verifica se o Projeto_Atividade está no PPA. Caso não encontre alerta que é necessário atualizar o PPA.
     */

    private void verificarProjetoPPA() {
        // Finds PPA rows where any of the four year columns equals the exercise year.
        String sql = "select ID_PPA from PPA where ANO1 = " + id_exercicio + " or ANO2 = " + id_exercicio + " or ANO3 = " + id_exercicio + " or ANO4 = " + id_exercicio;
        Vector<Object[]> v = acesso.getVector(sql);
        if (v.size() == 0) {
            Util.mensagemAlerta("O PPA correspondente não foi encontrado!");
        } else {
            // Uses the first returned PPA; a count query returns one row, so the get(0) below has
            // a value.
            int id_ppa = Util.extrairInteiro(v.get(0)[0]);
            sql = "select count(*) from PPA_PROJETO where ID_PPA = " + id_ppa + " and ID_PROJETO = " + Util.quotarStr(Util.desmascarar(".", txtCodProjeto.getText()))
                    + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
            v = acesso.getVector(sql);
            // Only warns; the insert has already been committed when this runs.
            if (Util.extrairInteiro(v.get(0)[0]) == 0) {
                Util.mensagemAlerta("É necessário atualizar o PPA!");
            }
        }

    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: a title panel at the top, the fields in the centre and the buttons at
        // the bottom of a BorderLayout.
        pnlTopo1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();
        pnlCentro = new javax.swing.JPanel();
        labCodigo = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtTipo = new javax.swing.JLabel();
        txtCodProjeto = new componente.EddyFormattedTextField();

        // When the panel gains focus, focus moves to the code field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setText("Dados do Projeto/Atividade/Oper.Especial");

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopo1Layout = new org.jdesktop.layout.GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
            .add(pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9)
                .addContainerGap(210, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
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
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(105, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(385, Short.MAX_VALUE)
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
                    .add(btnCancelar)
                    .add(btnSalvar))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE)))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        labCodigo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labCodigo.setText("Código:");

        // The component name doubles as the column name that the Util readers and writers use.
        txtNome.setName("NOME"); // NOI18N
        txtNome.setPreferredSize(new java.awt.Dimension(0, 21));

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setText("Descrição:");

        txtCodProjeto.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // One digit, a dot and four digits; the first digit drives classificarCod.
        txtCodProjeto.setMask("#.####");
        // Ties this field to the ID_PROJETO column for loading, insert and update.
        txtCodProjeto.setName("ID_PROJETO"); // NOI18N
        txtCodProjeto.setPreferredSize(new java.awt.Dimension(0, 21));
        // The type label is recomputed on each key release.
        txtCodProjeto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodProjetoKeyReleased(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(labCodigo)
                            .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtCodProjeto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 203, Short.MAX_VALUE)
                        .add(txtTipo)
                        .addContainerGap(165, Short.MAX_VALUE))))
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(32, 32, 32)
                        .add(txtTipo))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(labCodigo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCodProjeto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel4)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void txtCodProjetoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodProjetoKeyReleased

        // An empty field skips classificarCod, which would fail on charAt(0).
        if (txtCodProjeto.getText() == null || txtCodProjeto.getText().length() == 0) {
            txtCodProjeto.setText("");
        } else {
            classificarCod(txtCodProjeto.getText());
        }


    }//GEN-LAST:event_txtCodProjetoKeyReleased

    /**
     * Forwards focus on the panel to the code field.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtCodProjeto.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Marks the save as "Salvar & Novo" so a successful save clears the form instead of closing
     * it.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        novoRegistro = true;
        aplicar();
    }//GEN-LAST:event_btnIncluirActionPerformed

    /**
     * Closes without saving, but fechar still notifies both callbacks.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Marks the save as "Salvar & Fechar" so a successful save closes the form.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed

        novoRegistro = false;
        aplicar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Opens the help page for this form through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Projetos");
    }//GEN-LAST:event_labAjuda1MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labCodigo;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private componente.EddyFormattedTextField txtCodProjeto;
    private javax.swing.JTextField txtNome;
    private javax.swing.JLabel txtTipo;
    // End of variables declaration//GEN-END:variables
    
}
