/*
 * Creates or edits one CONTABIL_RECEITA_ANTERIOR row, pairing a revenue of the previous exercicio
 * with a revenue of the current one. The constructor builds the widgets and fills both combos from
 * CONTABIL_RECEITA. When editing, it also selects the stored entries and remembers the first 11
 * characters of the previous revenue's text for the uniqueness test. On save, salvar checks both
 * selections and rejects a previous revenue already linked in the exercicio. camposExtrasSalvar
 * supplies ID_RECEITA, and camposExtrasInserir adds the exercicio and a generated key. Closing
 * runs the callback set by the caller.
 */
package contabil.receita.anterior;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.sql.ResultSet;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class ReceitaAnteriorCad extends ModeloCadastro {

    private final Acesso acesso;
    private final String[] chaveValor;
    private componente.Callback callback;
    private Callback callbackNovoRegistro;
    private int exercicio;
    /**
     * True once the stored ID_RECEITA has been matched to an entry of comboIdReceita while opening
     * an existing row.
     */
    private boolean temNasReceitas = false;
    /**
     * First 11 characters of the previous revenue selected when the row was opened; it stays null
     * on insertion or when no entry matched, and unico compares against it.
     */
    private String receitaAnterior;

    public void setCallbackNovoRegistro(Callback callbackNovo) {
        this.callbackNovoRegistro = callbackNovo;
    }

    /**
     * Callback variant that receives a string, separate from the componente.Callback passed to
     * setCallback.
     */
    public abstract static class Callback {

        public abstract void acao(String valor);
    }

    /**
     * Order matters: preencherReceita must fill the combos before inserirValoresCampos and the two
     * selection methods search them.
     */
    public ReceitaAnteriorCad(Acesso acesso, String[] chave_valor, int exercicio) {
        super(acesso, "CONTABIL_RECEITA_ANTERIOR", new String[]{"ID_REGRECEITA_ANTERIOR"}, chave_valor);
        this.exercicio = exercicio;
        this.acesso = acesso;
        this.chaveValor = chave_valor;

        initComponents();

        preencherReceita();        
        
        setRoot(this.pnlCorpo);

        // Insertion clears the fields; editing loads the row, shows the key in txtId and selects
        // both combos from the database.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);            
        } else { 
            inserirValoresCampos();
            txtId.setText(chave_valor[0]);
            
            temNasReceitas = selecionarReceitaAnterior();
            if (temNasReceitas) {
                // Display texts start with id_receita, so the first 11 characters are taken as the
                // code; for example "12345678901 - Nome" gives "12345678901".
                this.receitaAnterior = ((CampoValor) this.comboIdReceita.getSelectedItem()).getValor().substring(0, 11);
            }
            selecionarReceita();
        }
    }
    
    public void setCallback(final componente.Callback callback) {
        this.callback = callback;
    }
      
    /**
     * Reads the stored ID_REGRECEITA and selects the comboidRegReceita entry whose id equals it;
     * each entry's id holds r.id_regreceita from preencherReceita. If nothing matches, the
     * selection is left as it was, and errors are only printed.
     */
    private void selecionarReceita() {
        String sql = "SELECT ID_REGRECEITA "
                + "\nFROM CONTABIL_RECEITA_ANTERIOR "
                + "\nWHERE ID_REGRECEITA_ANTERIOR = " + chaveValor[0];
        try {
            ResultSet qry = acesso.getQuery(sql);
            if (qry.next()) {
                for (int i = 0; i < comboidRegReceita.getItemCount(); i++) {
                    CampoValor cv = (CampoValor) comboidRegReceita.getItemAt(i);
                    // The loop does not stop at a match, so with duplicate ids the last one is
                    // selected.
                    if (Util.extrairInteiro(cv.getId()) == qry.getInt(1)) {
                        comboidRegReceita.setSelectedIndex(i);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares the form for another insertion after a save: drops the key, clears the fields and
     * moves focus to the previous-revenue combo.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        comboIdReceita.setFocusable(true);
        comboIdReceita.requestFocus();

    }

    /**
     * After an alert, returns false when either combo has no selection or when the previous
     * revenue is already linked in this exercicio. Checking the selections first means unico
     * always finds a selected item.
     */
    @Override
    public boolean salvar() {
        
        if(comboIdReceita.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma receita anterior!");
            return false;
        }

        if(comboidRegReceita.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma receita atual!");
            return false;
        }

        if (!unico()) {
            Util.mensagemAlerta("Receita anterior já utilizada!");
            return false;
        }
        
        return true;
    }

    @Override
    public void antesInserir() {
    }

    @Override
    public CampoValor[] camposExtrasSalvar() {
        // comboIdReceita has an empty component name, so its code reaches ID_RECEITA through this
        // entry: the text is trimmed and cut to its first 11 characters, the code part of
        // "id_receita - nome".
        int i = 0;

        CampoValor[] out = new CampoValor[1];

        String idReceita = ((CampoValor) comboIdReceita.getSelectedItem()).getValor();
        idReceita = idReceita.trim().substring(0, 11);
        out[i++] = new CampoValor(idReceita, "ID_RECEITA");
        
        return out;
    }

    @Override
    public void fechar() {
        // The parent close runs first, then the caller's callback, which in ReceitaAnterior
        // removes this form and reloads the grid.
        super.fechar();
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
     * Supplies ID_EXERCICIO from the form's exercicio and a new ID_REGRECEITA_ANTERIOR taken from
     * the generator GEN_CONTABIL_RECEITA_ANTERIOR.
     */
    protected CampoValor[] camposExtrasInserir() {
        int i = 0;
        CampoValor[] out = new CampoValor[2];

        out[i++] = new CampoValor(Util.extrairStr(exercicio), "ID_EXERCICIO");//campo extra ano
        out[i++] = new CampoValor(Util.extrairStr(Acesso.generator(acesso.getEddyConexao(), "GEN_CONTABIL_RECEITA_ANTERIOR")), "ID_REGRECEITA_ANTERIOR");

        return out;
    }    
       
    /**
     * Matches by prefix. The stored ID_RECEITA is trimmed and compared with the same number of
     * leading characters of each entry's trimmed text, so "12345678901" matches "12345678901 -
     * Nome". The first match is selected and true is returned. No stored row or no match gives
     * false. Any exception also gives false, including the one thrown for an entry shorter than
     * the stored code.
     */
    private boolean selecionarReceitaAnterior() {          
        String idReceita = "";      
        String sql = "SELECT ID_RECEITA "
                + "\nFROM CONTABIL_RECEITA_ANTERIOR "
                + "\nWHERE ID_REGRECEITA_ANTERIOR = " + chaveValor[0];
        try {
            ResultSet qry = acesso.getQuery(sql);
            if (qry.next()) {
                idReceita = qry.getString("ID_RECEITA").trim();                
                int tamRec = idReceita.length();                
                for (int i = 0; i < comboIdReceita.getItemCount(); i++) {
                    CampoValor cv = (CampoValor) comboIdReceita.getItemAt(i);                    
                    if (idReceita.equals(cv.getValor().trim().substring(0, tamRec))) {
                        comboIdReceita.setSelectedItem(cv);
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Counts rows in this exercicio that already hold the selected 11-character code. On insertion
     * the count always runs; on editing it runs only when the code differs from receitaAnterior,
     * so keeping the loaded code does not clash with the row itself. For example, leaving a row
     * opened with "12345678901" unchanged returns true without a query, while switching to a code
     * already linked returns false.
     */
    public boolean unico() {
        String idReceita = ((CampoValor) comboIdReceita.getSelectedItem()).getValor().substring(0, 11);

        String sql = "SELECT COUNT(*) "
                + "\nFROM CONTABIL_RECEITA_ANTERIOR "
                + "\nWHERE ID_RECEITA = " + Util.quotarStr(idReceita)
                + "\nAND ID_EXERCICIO = " + exercicio;

        //Verifica se é uma inserção ou se é uma alteração e se o ID Receita foi trocado para outro item         
        if (super.isInsercao() || !super.isInsercao() && !idReceita.equals(receitaAnterior)) {
            int qtd = acesso.getPrimeiroValorInt(acesso.getEddyConexao(),sql);
            if (qtd > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills comboidRegReceita with level-7 revenues of the current exercicio and comboIdReceita
     * with revenues of the previous one. Each entry shows "id_receita - nome" and keeps
     * id_regreceita as its id, both lists in id_receita order.
     */
    private void preencherReceita() {

        ResultSet qryReceitaAtual = acesso.getQuery("SELECT r.id_receita, r.nome, r.id_regreceita "
                + "\nFROM contabil_receita r "
                + "\nWHERE r.id_exercicio = " + exercicio
                + "\nAND r.nivel = 7 "
                + "\nORDER BY id_receita");

        // The level of the previous year's list depends on the form's exercicio: 7 from 2018 on, 6
        // before. For example, exercicio 2018 lists 2017 at level 7, and exercicio 2017 lists 2016
        // at level 6.
        int nivel = 6;

        if (exercicio >= 2018) {
            nivel = 7;
        }

        ResultSet qryReceitaAnterior = acesso.getQuery("SELECT r.id_receita, r.nome, r.id_regreceita "
                + "\nFROM contabil_receita r "
                + "\nWHERE r.id_exercicio = " + (exercicio - 1)
                + "\nAND r.nivel =  " + nivel
                + "\nORDER BY id_receita");

        try {
            while (qryReceitaAtual.next()) {
                comboidRegReceita.addItem(new CampoValor(qryReceitaAtual.getString(1) + " - " + qryReceitaAtual.getString(2), qryReceitaAtual.getString(3)));
            }
            while (qryReceitaAnterior.next()) {
                comboIdReceita.addItem(new CampoValor(qryReceitaAnterior.getString(1) + " - " + qryReceitaAnterior.getString(2), qryReceitaAnterior.getString(3)));
            }            
            // Leaving both combos unselected makes salvar's -1 checks refuse a save until the user
            // picks each one.
            comboidRegReceita.setSelectedIndex(-1);
            comboIdReceita.setSelectedIndex(-1);
        } catch (Exception e) {
            // A failed query leaves the combos partly or wholly empty, and the error is reported
            // to the user.
            Util.erro("Falha ao preencher receitas. ", e);
        }
    }    
    
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JComboBox comboIdReceita;
    private javax.swing.JComboBox comboidRegReceita;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private componente.EddyFormattedTextField txtId;

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtId = new componente.EddyFormattedTextField();
        jLabel17 = new javax.swing.JLabel();
        comboidRegReceita = new javax.swing.JComboBox();
        comboIdReceita = new javax.swing.JComboBox();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        // Any focus on the form is passed on to comboIdReceita through formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(250, 250, 250));

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Dados do Plano Anterior");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlTopoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel8)
                                .addContainerGap(344, Short.MAX_VALUE))
                        .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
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

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setFont(new java.awt.Font("Dialog", 1, 11));

        jLabel15.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel15.setText("Receita Anterior:");

        jLabel16.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel16.setText("Número");

        // The key is shown read-only; the constructor fills it from the key when editing.
        txtId.setEditable(false);
        txtId.setFont(new java.awt.Font("Dialog", 0, 11));
        txtId.setName(""); // NOI18N

        jLabel17.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel17.setText("Receita Atual:");

        comboidRegReceita.setBackground(new java.awt.Color(254, 254, 254));
        comboidRegReceita.setFont(new java.awt.Font("Dialog", 0, 11));
        comboidRegReceita.setForeground(new java.awt.Color(0, 0, 255));
        // The name ID_REGRECEITA matches the table column that stores the current revenue link.
        comboidRegReceita.setName("ID_REGRECEITA");

        comboIdReceita.setBackground(new java.awt.Color(254, 254, 254));
        comboIdReceita.setFont(new java.awt.Font("Dialog", 0, 11));
        comboIdReceita.setForeground(new java.awt.Color(0, 0, 255));
        // Left unnamed; its code is written to ID_RECEITA by camposExtrasSalvar instead.
        comboIdReceita.setName("");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel15)
                                        .add(jLabel17)
                                        .add(jLabel16))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtId, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                                                .add(0, 270, Short.MAX_VALUE))
                                        .add(comboidRegReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(comboIdReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Stacks Número, Receita Anterior and Receita Atual from top to bottom.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel16)
                                        .add(txtId, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel15)
                                        .add(comboIdReceita, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel17)
                                        .add(comboidRegReceita, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(81, Short.MAX_VALUE))
        );




        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });




        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnIncluir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnSalvarFechar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(158, Short.MAX_VALUE))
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

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {                                 
        comboIdReceita.requestFocus();
    }

    /**
     * Salvar & Novo: after a successful aplicar, the form is reset for another insertion and stays
     * open; on failure the stored error is shown only if there is one.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {                                           
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                            
        fechar();
    }

    /**
     * Salvar & Fechar: after a successful aplicar, the form is reset and then closed, which runs
     * the caller's callback; a failed save keeps the form open.
     */
    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {                                                
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }
    
}
