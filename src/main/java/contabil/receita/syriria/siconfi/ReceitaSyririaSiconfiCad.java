/*
 * Edits one row of CONTABIL_REC_SYRIRIA_SICONFI, which pairs a SYRIRIA revenue from
 * contabil_receita with a SICONFI revenue nature from CONTABIL_NAT_REC_SICONFI for one fiscal
 * year. The constructor builds the Swing form, then either clears it for insertion with the given
 * year or, when a key pair is passed, reads the stored year, reloads both combos for that year and
 * reselects the pair. Changing the year spinner reloads both combos from the database. The save
 * buttons call the base form's aplicar; salvar holds this form's validation, and
 * camposExtrasInserir adds the year column to inserts. fechar runs the callback supplied by the
 * list screen, which removes the form and refreshes the grid.
 */
package contabil.receita.syriria.siconfi;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.despesa.syriria.siconfi.DespesaSyririaSiconfiCad;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ReceitaSyririaSiconfiCad extends ModeloCadastro {

    // <editor-fold defaultstate="collapsed" desc="Callback">
    public abstract static class Callback {

        /**
         * Implementations receive a text message; the form only keeps the instance given to
         * setCallbackNovoRegistro.
         */
        public abstract void acao(String mensagem);
    }

    /**
     * Set through setCallback and run by fechar after the base close; the list screen passes one
     * that removes this form, shows its grid and menu again and refills the grid.
     */
    private componente.Callback callback;
    // </editor-fold>

    private int exercicio;

    /**
     * Kept here because getExercicioTabela, preencherReceita and unico query the database through
     * it directly.
     */
    private final Acesso acesso;
    /**
     * Key of the edited row as {SYRIRIA id_regreceita, SICONFI id_regreceita}, the same order as
     * the key columns given to the base constructor; null in insert mode.
     */
    private final String[] chaveValor;

    //Método para retornar o exercicio de cada registro
    private int getExercicioTabela() {
        // Fallback: if no row matches or the query fails, the year passed to the constructor is
        // returned.
        int ano = this.exercicio;
        // The key values are concatenated straight into the SQL, so chaveValor must hold two
        // numeric ids, SYRIRIA first and SICONFI second. This method must not be called in insert
        // mode, where chaveValor is null.
        ResultSet qry = acesso.getQuery("SELECT id_exercicio \n"
                + "FROM CONTABIL_REC_SYRIRIA_SICONFI d \n"
                + "WHERE d.id_regreceita_syriria = " + chaveValor[0] + "\n"
                + "AND d.id_regreceita_siconfi =  " + chaveValor[1]);
        try {
            // Only the first row is read; the key pair identifies one row, so at most one year is
            // expected.
            if (qry.next()) {
                ano = qry.getInt(1);
            }
        } catch (SQLException ex) {
            // A failed read is only logged, and the caller still gets the fallback year.
            Logger.getLogger(DespesaSyririaSiconfiCad.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ano;
    }

    //Callback para novo registro
    private Callback callbackNovoRegistro;

    // <editor-fold defaultstate="collapsed" desc="novoRegistro">
    public void setCallbackNovoRegistro(Callback c) {
        // Only stored here; nothing else in this form reads it.
        callbackNovoRegistro = c;
    }

    // </editor-fold>
    public ReceitaSyririaSiconfiCad(Acesso acesso, String[] chave_valor, int exercicio) {
        // The base form gets the table and both key columns; a null chave_valor makes isInsercao
        // true.
        super(acesso,
                "CONTABIL_REC_SYRIRIA_SICONFI",
                new String[]{"id_regreceita_syriria", "id_regreceita_siconfi"},
                chave_valor);
        this.exercicio = exercicio;
        // <editor-fold defaultstate="collapsed" desc="Iniciando componentes.">    
        this.acesso = acesso;
        this.chaveValor = chave_valor;

        // Components must exist before the branches below, which fill and select them.
        initComponents();
        // FIM - Inicializando componentes.
        // </editor-fold>

        // Root é o painel do corpo
        setRoot(pnlCorpo);

        // Insert mode starts from the year the list screen is filtered on; edit mode uses the
        // row's own year.
        if (isInsercao()) {
            // Limpando os componentes do formulário de cadastro
            Util.limparCampos(pnlCorpo);
            spiAno.setValue(exercicio);
            preencherReceita(exercicio);
        } else {
            // This runs before preencherReceita, which empties both combos and drops any
            // selection, so selecionarReceita has to run last to put the stored pair back.
            inserirValoresCampos();
            // The year is locked when editing, because a year change reloads both combos and would
            // lose the pair being edited.
            spiAno.setEnabled(false);
            int ano = getExercicioTabela();
            spiAno.setValue(ano);
            preencherReceita(ano);
            this.selecionarReceita();
        }
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Matches combo item ids against chaveValor as integers, so "0345" and "345" count as equal;
     * there is no break, so if ids repeat the last matching item stays selected.
     */
    private void selecionarReceita() {
        // SYRIRIA
        for (int i = 0; i < cbSyriria.getItemCount(); i++) {
            CampoValor cv = (CampoValor) cbSyriria.getItemAt(i);
            if (Util.extrairInteiro(cv.getId()) == Util.extrairInteiro(chaveValor[0])) {

                // When no item matches, the combo keeps index -1 from preencherReceita and salvar
                // will then ask for a selection.
                cbSyriria.setSelectedIndex(i);
            }
        }
        // SICONFI
        for (int i = 0; i < cbSiconfi.getItemCount(); i++) {
            CampoValor cv = (CampoValor) cbSiconfi.getItemAt(i);
            if (Util.extrairInteiro(cv.getId()) == Util.extrairInteiro(chaveValor[1])) {

                cbSiconfi.setSelectedIndex(i);
            }
        }
    }

    /**
     * Método para inserir novo registro
     */
    private void novoRegistro() {
        // Seta chaveValor para null, para entrar no modo inserção
        this.setChaveValor(null);

        // Limpar os campos
        Util.limparCampos(pnlCorpo);

        // Foca no combo SYRIRIA
        cbSyriria.setFocusable(true);
        // After "Salvar & Novo" the form is back in insert mode, so salvar applies the uniqueness
        // check to the next record.
        cbSyriria.requestFocus();
    }

    /**
     * Checks run in this order and stop at the first failure, each showing an alert; true lets the
     * base form go on with the save.
     */
    @Override
    public boolean salvar() {
        // Verificar a obrigatoriedade da seleção do item ComboBox
        if (cbSyriria.getSelectedIndex() == -1) {
            // Both combo checks come before unico, which reads the selected items and needs them
            // non-null.
            Util.mensagemAlerta("Selecione uma receita syriria!");
            return false;
        }
        // Verificar a obrigatoriedade da seleção do item ComboBox
        if (cbSiconfi.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma receita siconfi!");
            return false;
        }
        // Uniqueness is only checked for new rows; an edit keeps its own pair and cannot change
        // the year.
        if (isInsercao()) {
            //Validação do registro
            if (!unico(Util.extrairInteiro(spiAno.getValue()))) {
                Util.mensagemAlerta("Receita Syriria ou siconfi já utilizada!");
                return false;
            }
        }
        // Verificar se foi informado um exercício válido
        if (Util.extrairInteiro(spiAno.getValue()) == 0) {
            // A spinner value of 0 counts as no year; in insert mode unico has already run with 0
            // before this check.
            Util.mensagemAlerta("Informar um exercício!");
            return false;
        }
        //Se passou por todas as validações, retornar "true" para que o sistema se comporte corretamente
        return true;
    }

    @Override
    public void antesInserir() {
    }

    @Override
    public void fechar() {
        // The base close runs first and the list screen's callback second, so the grid refresh
        // sees the finished state.
        super.fechar();
        //Executando o callback(Ao fechar o Cadastro)
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void antesAlterar() {
    }

    @Override
    protected void aposAlterar() {
    }

    @Override
    protected void aposInserir() {
    }

    /**
     * Both combos are emptied and refilled for the given year, limited to levels 1 to 7 and
     * ordered by id_receita. Each item shows "id_receita - nome" and carries id_regreceita as its
     * id; for example a row 1.1.2, Impostos, 345 appears as "1.1.2 - Impostos" with id "345".
     */
    private void preencherReceita(int ano) {
        // Limpando o combo Receitas
        cbSiconfi.removeAllItems();
        cbSyriria.removeAllItems();

        // Query que retornará todas as Receitas
        ResultSet qryReceitaSyriria = acesso.getQuery("SELECT r.id_receita, r.nome, r.id_regreceita \n"
                + "FROM contabil_receita r \n"
                + "WHERE r.id_exercicio = " + ano + "\n"
                + "AND r.nivel <= 7 \n"
                + "ORDER BY id_receita");

        // Both queries run before the try block, so only errors while reading rows are caught
        // below.
        ResultSet qryReceitaSiconfi = acesso.getQuery("SELECT r.id_receita, r.nome, r.id_regreceita \n"
                + "FROM CONTABIL_NAT_REC_SICONFI r \n"
                + "WHERE r.id_exercicio = " + ano + "\n"
                + "AND r.nivel <= 7 \n"
                + "ORDER BY id_receita");

        try {

            // Incluindo as Receitas(SICONFI)
            while (qryReceitaSiconfi.next()) {
                cbSiconfi.addItem(new CampoValor(qryReceitaSiconfi.getString(1) + " - " + qryReceitaSiconfi.getString(2), qryReceitaSiconfi.getString(3)));
            }

            // Incluindo as Receitas(SYRIRIA)
            while (qryReceitaSyriria.next()) {
                cbSyriria.addItem(new CampoValor(qryReceitaSyriria.getString(1) + " - " + qryReceitaSyriria.getString(2), qryReceitaSyriria.getString(3)));
            }

            // Para não deixar com uma receita selecionada
            cbSiconfi.setSelectedIndex(-1);
            cbSyriria.setSelectedIndex(-1);

        } catch (Exception e) {
            // A read error leaves the combos partly filled; the user only sees the error dialog.
            Util.erro("Falha ao preencher receitas. ", e);
        }
    }

    // Campos extras do insert
    @Override
    protected CampoValor[] camposExtrasInserir() {

        // The year goes in as an extra column because spiAno has an empty component name and so
        // does not match any table column.
        CampoValor[] out = new CampoValor[1];
        // The value comes first and the column name second, the same order as the display text and
        // id in the combo items.
        out[0] = new CampoValor(Util.extrairStr(spiAno.getValue()), "ID_EXERCICIO");

        return out;
    }

    /**
     * Rejects a new pair if either revenue is already paired in that year. For example, with row
     * (10, 20) stored for 2024, a new (10, 30) or (15, 20) in 2024 counts 1 and returns false;
     * (15, 30) counts 0 and passes.
     */
    private boolean unico(int ano) {

        CampoValor cv = (CampoValor) cbSyriria.getSelectedItem();
        int idRegReceitaSyriria = Util.extrairInteiro(cv.getId());

        CampoValor cv_siconfi = (CampoValor) cbSiconfi.getSelectedItem();
        int idRegReceitaSiconfi = Util.extrairInteiro(cv_siconfi.getId());

        String sql = "SELECT COUNT(*) \n"
                + "FROM CONTABIL_REC_SYRIRIA_SICONFI \n"
                + "WHERE ((id_regreceita_syriria = " + idRegReceitaSyriria + ")\n OR (id_regreceita_siconfi = " + idRegReceitaSiconfi + "))\n"
                + "AND ID_EXERCICIO = " + ano;

        // Outside insert mode no query is made and the pair is accepted.
        if (super.isInsercao()) {
            int qtd = acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql);
            // Se for um registro novo(insercao) verifica se já não existe o id
            if (qtd > 0) {
                return false;
            }
        }
        //Se passou pelo teste retorna verdadeiro
        return true;
    }

    /**
     * Inicializando componentes
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel17 = new JLabel();
        cbSiconfi = new JComboBox();
        cbSyriria = new JComboBox();
        jLabel16 = new JLabel();
        spiAno = new JSpinner();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Focus given to the form itself is passed on to the SYRIRIA combo, see formFocusGained.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Classificação da Receita SYRIRIA / SICONFI");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlTopoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel8)
                        .addContainerGap(376, Short.MAX_VALUE))
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel8)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", 1, 11));

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("Receita SYRIRIA");

        jLabel17.setFont(new Font("Dialog", 1, 11));
        jLabel17.setText("Receita SICONFI");

        cbSiconfi.setBackground(new Color(254, 254, 254));
        cbSiconfi.setFont(new Font("Dialog", 0, 11)); // NOI18N
        cbSiconfi.setForeground(new Color(0, 0, 255));
        // This name has to equal the key column id_regreceita_siconfi, as with the SYRIRIA combo
        // below.
        cbSiconfi.setName("id_regreceita_siconfi"); // NOI18N

        cbSyriria.setBackground(new Color(254, 254, 254));
        cbSyriria.setFont(new Font("Dialog", 0, 11)); // NOI18N
        cbSyriria.setForeground(new Color(0, 0, 255));
        // The component name has to equal the table column id_regreceita_syriria, because the base
        // form maps fields to columns by name.
        cbSyriria.setName("id_regreceita_syriria"); // NOI18N

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Exercício");

        spiAno.setFont(new Font("Dialog", 1, 11));
        spiAno.setName(""); // NOI18N
        // Every year change, including the one made by setValue in the constructor, reloads both
        // combos and clears their selection.
        spiAno.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                spiAnoStateChanged(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels sit in one column and the fields in a second, 17 pixels apart; the spinner keeps
        // a fixed 80 pixel width while the combos stretch with the window.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel15)
                                .add(jLabel17)
                                .add(jLabel16))
                        .add(17, 17, 17)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(spiAno, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE))
                                .add(cbSiconfi, 0, 491, Short.MAX_VALUE)
                                .add(cbSyriria, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Rows from top to bottom: year, SYRIRIA, SICONFI, with 18 pixels between them.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(spiAno, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel16))
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel15)
                                .add(cbSyriria, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel17)
                                .add(cbSiconfi, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(37, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The buttons sit left to right as Salvar & Novo, Salvar & Fechar, Cancelar, with the
        // spare width kept to their right.
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(btnIncluir)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnSalvarFechar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(284, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(btnSalvarFechar)
                                .add(btnCancelar)
                                .add(btnIncluir))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }

    private void formFocusGained(FocusEvent evt) {
        cbSyriria.requestFocus();
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // On a failed save an error dialog only appears if the base form stored a message; a false
        // result without one adds no dialog here.
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        // Closing without saving still runs the list screen's callback through fechar.
        fechar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        // After a successful save the form is reset to insert mode before closing, and fechar then
        // hands control back to the list screen.
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void spiAnoStateChanged(ChangeEvent evt) {
        // Ao trocar o exercício chama o método para pegar as receitas
        preencherReceita(Util.extrairInteiro(spiAno.getValue()));
    }

    // Variables declaration
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    /**
     * Its selected item's id supplies id_regreceita_syriria, both for the uniqueness query and for
     * the saved row.
     */
    private JComboBox cbSyriria;
    /**
     * Its selected item's id supplies id_regreceita_siconfi.
     */
    private JComboBox cbSiconfi;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Holds the fiscal year; it is read by salvar, unico and camposExtrasInserir, and changing it
     * reloads both combos.
     */
    private JSpinner spiAno;
    // End of variables declaration
}
