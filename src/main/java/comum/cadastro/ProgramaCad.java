/*
 * Swing form that inserts or edits one row of CONTABIL_PROGRAMA through the ModeloCadastro base
 * class, which supplies the transaction, SQL generation and field filling. The constructor builds
 * the widgets and fills the three combo boxes: função from the database, classificação and
 * prioridade from fixed lists. It then calls iniciarCadastro, which registers the table, the
 * three-column primary key and the internal exercise field, and picks insertion or alteration
 * depending on whether key values were passed. The buttons lead to salvarRegistro, which validates
 * through permitirSalvar and isUnico, runs the generated SQL and commits or rolls back by affected
 * row count. Afterwards it hands the result to callbackNovoRegistro, resets the form for another
 * record, or closes, with the shared operacao field steering each step.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProgramaCad extends ModeloCadastro {

    /**
     * Listener notified with no arguments whenever fechar runs, and also after a successful save
     * made through callbackNovoRegistro; it stays null unless setCallback is used.
     */
    private componente.Callback callback;
    /**
     * Hook for callers that open the form to create a program and need the result back: acao
     * receives the code typed in the Código field and the integer ID_REGFUNCAO of the chosen
     * função, only after the save has committed.
     */
    public static abstract class Callback {
        public abstract void acao(String codigoSelecionado,int idRegfuncao); 
    }
    /**
     * Kept separately from the base class so salvarRegistro can run updates with executarUpdate
     * and verificarProgramaPPA can read rows with getVector.
     */
    private Acesso acesso;
    /**
     * Chooses between gerarSqlInsercao and gerarSqlAlteracao in salvarRegistro, decides whether
     * zero affected rows is accepted, and makes isUnico skip or run its query; iniciarCadastro
     * sets it and novoRegistro resets it to insercao.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Set only by the second constructor; when non-null, a successful save passes the code and
     * função to it instead of resetting or closing the form.
     */
    private Callback callbackNovoRegistro;
    /**
     * Written into internal field ID_EXERCICIO on insertion, used as the exercise filter in
     * isUnico, and compared against the four year columns of PPA in verificarProgramaPPA.
     */
    private int id_exercicio;

    // declaracao das variaveis
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JButton btnSalvarNovo;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JTextArea jTextArea1;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JComboBox txtClassificacao;
    private javax.swing.JTextField txtCodPrograma;
    private javax.swing.JComboBox txtFuncao;
    private javax.swing.JTextField txtNome;
    private javax.swing.JComboBox txtPrioridade14;

    /**
     * Builds a BorderLayout with a title strip on top, the input panel in the centre and the
     * buttons plus help link at the bottom. Each input in pnlCentro gets a column-style name
     * through setName, and pnlCentro is the container handed to the base class in iniciarCadastro,
     * so renaming a widget changes that name too.
     */
    private void initComponents() {
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodPrograma = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtFuncao = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jLabel7 = new javax.swing.JLabel();
        txtClassificacao = new javax.swing.JComboBox();
        jLabel9 = new javax.swing.JLabel();
        txtPrioridade14 = new javax.swing.JComboBox();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Any focus reaching the form itself is forwarded to the code field by formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel8.setForeground(new java.awt.Color(34, 120, 236));
        jLabel8.setText("Dados do Programa");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(343, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("Código:");

        txtCodPrograma.setFont(new java.awt.Font("Dialog", 0, 11));
        // Same name as the first primary key column registered in iniciarCadastro.
        txtCodPrograma.setName("ID_PROGRAMA");
        txtCodPrograma.setPreferredSize(new java.awt.Dimension(114, 21));

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("Descrição:");

        txtNome.setFont(new java.awt.Font("Dialog", 0, 11));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new java.awt.Dimension(114, 21));

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setText("Função:");

        txtFuncao.setFont(new java.awt.Font("Dialog", 0, 11));
        // Same name as the third primary key column; its items are Valor objects whose value is
        // the integer ID_REGFUNCAO loaded by preencherFuncao.
        txtFuncao.setName("ID_REGFUNCAO");

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("Objetivo");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(2);
        jTextArea1.setName("OBJETIVO");
        jScrollPane1.setViewportView(jTextArea1);

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Classificação:");

        txtClassificacao.setBackground(new java.awt.Color(250, 250, 250));
        txtClassificacao.setFont(new java.awt.Font("Dialog", 0, 11));
        // Items carry the string values "1", "2" and "3" added by preencherClassificacao.
        txtClassificacao.setName("CLASSIFICACAO");

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel9.setText("Prioridade:");

        txtPrioridade14.setBackground(new java.awt.Color(250, 250, 250));
        txtPrioridade14.setFont(new java.awt.Font("Dialog", 0, 11));
        // Items carry the string values "N" and "S" added by preencherPrioridade.
        txtPrioridade14.setName("PRIORIZADO");

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
                            .add(jLabel3)
                            .add(txtCodPrograma, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(txtFuncao, 0, 427, Short.MAX_VALUE)
                            .add(jLabel6)
                            .add(jLabel7)
                            .add(txtClassificacao, 0, 427, Short.MAX_VALUE))
                        .addContainerGap())
                    .add(jLabel9)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(txtPrioridade14, 0, 140, Short.MAX_VALUE)
                        .add(301, 301, 301))))
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCodPrograma, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtFuncao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtClassificacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtPrioridade14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(63, Short.MAX_VALUE))
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);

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
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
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
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(117, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(393, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnSalvarNovo))
                .addContainerGap(12, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(15, Short.MAX_VALUE)))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }

    /**
     * Puts the caret in the code field so typing starts with the first input.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtCodPrograma.requestFocus();         
    }//GEN-LAST:event_formFocusGained

    /**
     * Save, then clear the form for another insertion; the reset is skipped when
     * callbackNovoRegistro is set.
     */
    private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        this.salvarRegistro(true);
    }//GEN-LAST:event_btnSalvarNovoActionPerformed

    /**
     * Leaves without saving; fechar also notifies callback.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Save, then close the form, unless callbackNovoRegistro is set, in which case the form stays
     * open.
     */
    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        this.salvarRegistro(false);
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    /**
     * Opens the help page for this form in the browser through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://www2.ajuda-sistema.example/helpwiki/index.php/Comum/Cadastro de Programas");
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * The order matters: initComponents creates the combo boxes that the three preencher methods
     * fill, and iniciarCadastro runs last so that on alteration preencherCampos works on a screen
     * whose combos already hold their items. A null valorChavePrimaria means a new record;
     * otherwise it must list ID_PROGRAMA, ID_EXERCICIO and ID_REGFUNCAO in that order.
     */
    public ProgramaCad(Acesso acesso, String[] valorChavePrimaria, int id_exercicio) {
        super(acesso);
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        initComponents();
        this.preencherFuncao();
        this.preencherClassificacao();
        this.preencherPrioridade();
        this.iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Cadastro de programa chamado com pré-preenchimento de código.
     * @param acesso
     * @param id_exercicio Exercicio no qual o programa sera cadastrado.
     * @param callbackNovoRegistro Recebe o código do programa e a função selecionada após salvar.
     * @param id_programa Código que será preenchido no campo Código.
     */
    public ProgramaCad(Acesso acesso, int id_exercicio, Callback callbackNovoRegistro,String id_programa) {
        // A null key makes iniciarCadastro start in insertion mode and write id_exercicio into the
        // internal field.
        this(acesso, null, id_exercicio);
        this.callbackNovoRegistro = callbackNovoRegistro;
        // Runs after this() returns, so the code is written into a field that initComponents has
        // already created.
        txtCodPrograma.setText(id_programa);
    }

    /**
     * Loads only rows with NIVEL = 1, each joined to its parent row through ID_PARENTE, ordered by
     * the parent's ID_FUNCAO and then its own. The label joins parent id, dot, own id, dash and
     * name; for parent 04, own 122 and name X it reads "04.122 - X", while the item value is the
     * row's integer ID_REGFUNCAO.
     */
    private void preencherFuncao() {
        try {

            ResultSet qry = super.getTransacao().createEddyStatement()
                    .executeQuery(
                            "SELECT SF.ID_REGFUNCAO, "
                            + "F.ID_FUNCAO||'.'||SF.ID_FUNCAO || ' - ' || SF.NOME "
                            + "FROM CONTABIL_FUNCAO SF "
                            + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE "
                            + "WHERE SF.NIVEL = 1 "
                            + "ORDER BY F.ID_FUNCAO, SF.ID_FUNCAO");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getInt(1));
                txtFuncao.addItem(valor);
            }
            // The statement is closed through the ResultSet because only the ResultSet is kept.
            qry.getStatement().close();
        } catch (Exception e) {
            // Any database failure is rethrown unchecked, which aborts the constructor.
            throw new RuntimeException(e);
        }
        // Leaves no função selected, so the user must pick one: permitirSalvar rejects index -1
        // and isUnico returns early on a null selection.
        txtFuncao.setSelectedIndex(-1);
    }

    /**
     * Fixed list of three classifications with string values "1" to "3"; a JComboBox with a
     * default model selects the first item added, so "1" starts selected.
     */
    private void preencherClassificacao() {
        Valor item = new Valor("1", "PROGRAMA FINALISTICO");
        txtClassificacao.addItem(item);

        item = new Valor("2", "PROGRAMA DE APOIO ADMINISTRATIVO");
        txtClassificacao.addItem(item);

        item = new Valor("3", "PROGRAMA DE OPERAÇÃO ESPECIAL");
        txtClassificacao.addItem(item);
    }

    /**
     * Two fixed entries, "N" added first so it starts selected and "S" second.
     */
    private void preencherPrioridade() {
        Valor item = new Valor("N", "NORMAL");
        txtPrioridade14.addItem(item);
         item = new Valor("S", "PRIORIZADO");
        txtPrioridade14.addItem(item);
    }

    /**
     * The key columns are registered in the order ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO; isUnico
     * reads getValor() positions 0 and 2 as code and função, so this order and the order of
     * valorChavePrimaria must stay aligned.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        // sql
        super.setTabela("CONTABIL_PROGRAMA");

        // chave primaria
        super.getChavePrimaria().addCampo("ID_PROGRAMA", Types.VARCHAR, null);
        // Part of the key, so the same program code and função may exist once per exercise.
        super.getChavePrimaria().addCampo("ID_EXERCICIO", Types.INTEGER, null);
        // Part of the key, so the same program code can be registered under different funções.
        super.getChavePrimaria().addCampo("ID_REGFUNCAO", Types.INTEGER, null);

        // valores da chave primaria
        super.setValor(valorChavePrimaria);

        // campos internos
        super.addCampoInterno("ID_EXERCICIO", Types.INTEGER, null);

        // campos da tela
        super.addContainer(pnlCentro);

        // Insertion when no key was given: the first internal field, ID_EXERCICIO added just
        // above, receives the constructor's exercise. Otherwise alteration, and the screen is
        // filled from the stored row.
        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            getCampoInterno(0).setValor(id_exercicio);
        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            super.preencherCampos(true);
        }

    }

    /**
     * Closes without any database write.
     */
    private void cancelar() {
        fechar();
    }


    /**
     * Flow: validate, run the insert or update in the base transaction, commit or roll back by
     * affected row count, then hand off to callbackNovoRegistro, novoRegistro or fechar.
     * permitirSalvar runs outside the try, so a RuntimeException from isUnico's query propagates
     * to the button handler instead of reaching the rollback below.
     */
    public void salvarRegistro(boolean inserirNovo) {

        // permitirSalvar has already shown the reason, so the method just stops with nothing
        // written.
        if (!this.permitirSalvar()) {
            return;
        }

        int registrosAfetados = 0;
        try { // executa instrucao sql de insercao ou alteracao
            switch (operacao) {
                case insercao: {
                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    // Runs after the insert but before the commit, and only shows warnings, so a
                    // missing or outdated PPA never blocks the save.
                    this.verificarProgramaPPA();
                    break;
                }
                case alteracao: {
                    String sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                }
            }

            // verifica se o registro foi salvo
            if (registrosAfetados == 0) {
                if (operacao == ModeloCadastro.TipoOperacao.alteracao) {
                    throw new Exception("O registro não foi salvo.", null);
                } else if (operacao == ModeloCadastro.TipoOperacao.insercao) {
                    getTransacao().commit();
                }
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // After a failed save, the method returns, and the callback, novoRegistro or fechar
            // below does not run.
            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // se chamada com callback, nao pode fechar a tela principal
        if (callbackNovoRegistro != null) {
            // The função value is turned into an int through toString; a Valor holding 37 gives
            // "37" and then 37. This needs a função to be selected, which permitirSalvar already
            // demanded.
            int id_regfuncao = Integer.parseInt(((Valor) txtFuncao.getSelectedItem()).getValor().toString());
            // Passes the code text as typed, not trimmed, while isUnico checked the trimmed code.
            callbackNovoRegistro.acao(txtCodPrograma.getText(),id_regfuncao);// retorna o código do programa 
            // The general listener is notified too, although the form is neither closed nor reset
            // in this branch.
            if (callback != null) {
                callback.acao();
            }
        } else 

        // novo registro
        if (inserirNovo) {
            // inserirNovo only matters when no callbackNovoRegistro is set, because this if
            // belongs to the else above.
            novoRegistro();
        } // fecha o cadastro
        else {
            fechar();
        }
    }

    /**
     * Prepares the same form for another insertion after a commit.
     */
    private void novoRegistro() {
        // limpa variaveis
        this.operacao = ModeloCadastro.TipoOperacao.insercao;
        // Clearing the stored key values makes the next save a fresh insert rather than an update
        // of the record just saved.
        super.setValor(null);

        // limpa campos da tela
        Util.limparCampos(pnlCentro);

        // reabre a transacao
        novaTransacao();

        // coloca o cursor no primeiro campo
        txtCodPrograma.requestFocus();
    }

    /**
     * Both Cancelar and Salvar & Fechar end here: the base class closes the form first, then
     * callback is told.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Returns true when no other row in this exercise has the same code and função. It also
     * returns true when no função is chosen, leaving that case to the later check in
     * permitirSalvar.
     */
    private boolean isUnico() {
        boolean verificar = false,
                out;
        // The code is trimmed and quoted with Util.quotarStr before it goes into the SQL below.
        String sql,
               id_programa = Util.quotarStr(txtCodPrograma.getText().trim());
        // sem função selecionada a validação seguinte avisa o usuário
        if (txtFuncao.getSelectedItem() == null) {
            return true;
        }
        String id_regfuncao = ((Valor)txtFuncao.getSelectedItem()).getValor().toString();

        // se for inserção ou se o id não corresponde ao do banco deve-se verificar
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            verificar = true;
        } else if (this.getValor()[0].equals(id_programa) && this.getValor()[2].equals(id_regfuncao)) {
            return true;
        } else {
            verificar = true;
        }

        // caso necessário verifica
        if (verificar) {
            try {
                // Counts rows matching code, função and exercise; a count of 0 means unique. With
                // code 10, função 37 and exercise 7 the filter is ID_PROGRAMA = quoted 10,
                // ID_REGFUNCAO = 37 and ID_EXERCICIO = 7.
                sql = "select count(*) from CONTABIL_PROGRAMA where "
                        + "ID_PROGRAMA = " + id_programa
                        + " and ID_REGFUNCAO = "+id_regfuncao
                        + " and ID_EXERCICIO = " + this.id_exercicio;
                ResultSet qry = getTransacao().createEddyStatement().executeQuery(sql);
                qry.next();
                out = qry.getInt(1) == 0;
            } catch (Exception e) {
                // Query failures become unchecked and leave salvarRegistro without a rollback,
                // because permitirSalvar runs before its try block.
                throw new RuntimeException(e);
            }
        } else {
            // se a verificação não foi necessária o id é único
            out = true;
        }
        return out;
    }

    /**
     * Checks in a fixed order and shows only the first failing rule: uniqueness, non-empty code,
     * non-empty description, função chosen, classificação chosen. Uniqueness comes first, so its
     * query runs even when the code field is empty.
     */
    private boolean permitirSalvar() {
        boolean out = true;

        if (!isUnico()) {
            JOptionPane.showMessageDialog(this, "Este programa já está cadastrado! ",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (this.txtCodPrograma.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um códeigo para a função",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (this.txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma descrição!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (this.txtFuncao.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário preencher o ano 3!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (this.txtClassificacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma classificação!");
            out = false;
        }
        return out;
    }
    //verifica se o programa já foi cadastrado no ppa corespondente

    private void verificarProgramaPPA() {
        // Finds PPA rows where any of ANO1 to ANO4 equals id_exercicio and uses only the first row
        // returned. That PPA is then checked for a PPA_PROGRAMA row with the same code and função,
        // and a warning is shown when the count is zero.
        String sql = "select ID_PPA from PPA where ANO1 = " + id_exercicio
                + " or ANO2 = " + id_exercicio
                + " or ANO3 = " + id_exercicio
                + " or ANO4 = " + id_exercicio;
        Vector<Object[]> v = this.acesso.getVector(sql);
        // No matching PPA only warns; the insert is still committed by salvarRegistro.
        if (v.size() == 0) {
            Util.mensagemAlerta("O PPA correspondente não foi encontrado!");
        } else {
            int id_ppa = Util.extrairInteiro(v.get(0)[0]);
            // Reads the integer ID_REGFUNCAO stored in the selected item by preencherFuncao.
            int id_regfuncao = (Integer)((Valor)txtFuncao.getSelectedItem()).getValor();
            sql = "select count(*) from PPA_PROGRAMA where ID_PPA = " + id_ppa
                    + " and ID_PROGRAMA = " + Util.quotarStr(txtCodPrograma.getText())
                    + " and ID_REGFUNCAO = " + id_regfuncao;
            v = this.acesso.getVector(sql);
            // count(*) always returns one row, so v.get(0) is present here.
            if (Util.extrairInteiro(v.get(0)[0]) == 0) {
                Util.mensagemAlerta("É necessário atualizar o PPA!");
            }
        }
    }

    /**
     * Returns the listener that fechar and the callbackNovoRegistro path notify.
     */
    public componente.Callback getCallback() {
        return callback;
    }

    /**
     * Registers the listener notified when the form closes and after a save passed to
     * callbackNovoRegistro; null turns the notification off.
     */
    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }
    
    
    
}
