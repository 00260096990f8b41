/*
 * Edits one ATIVIDADE row in a form panel built on the inherited register model. A null key opens
 * the form for insertion with cleared fields; a key loads that row. txtNome carries the component
 * name NOME, matching the table column. salvar rejects an empty name, and on insertion
 * camposExtrasInserir adds a generated ID_ATIVIDADE. "Salvar & Novo" resets the form after a
 * successful save, while "Salvar & Fechar" saves and then closes. Closing runs the inherited
 * fechar and then the callback set by the owner, which is how the list screen regains control.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import javax.swing.JOptionPane;

public class AtividadeCad extends ModeloCadastro {
    private Acesso acesso;
    /**
     * Key values of the row being edited, or null when the form was opened for insertion.
     */
    private String[] chave_valor;

    /* CALLBACKS */
    private Callback callbackNovoRegistro;
    public static abstract class Callback {
        public abstract void acao(String codigoCarga);
    }

    public void setCallbackNovoRegistro(Callback c) {
        callbackNovoRegistro = c;
    }

    public AtividadeCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "ATIVIDADE", new String[]{"ID_ATIVIDADE"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;

        // Components must exist before setRoot and before the fields are cleared or filled below.
        // txtNumero starts disabled; novoRegistro later makes it editable and focusable.
        initComponents();
        setRoot(pnlCorpo);
        txtNumero.setEnabled(false);
        preencherCombos();

        // In insert mode the fields are cleared; otherwise inserirValoresCampos fills them for the
        // row given by the key.
        if(isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    /* CALLBACKS */
    private componente.Callback callback;
    /**
     * Stores the owner's callback, run by fechar after the form closes. The list screen uses it to
     * remove this panel, restore the grid and reload it.
     */
    public void setCallback(final componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Drops the current key, as the constructor's null key does for insertion, then clears the
     * fields and moves the cursor to txtNumero for the next entry.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtNumero.requestFocus();
    }

    /**
     * Returns false after a warning when the name is empty. Only the exact empty string is
     * rejected, so a name made of spaces passes.
     */
    public boolean salvar() {
        boolean out = true;

        if(txtNome.getText().equals(""))  {
            JOptionPane.showMessageDialog(this, "Informe o nome da atividade!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }

        return out;
    }

    private void preencherCombos() {
    }

    public void antesInserir() {
    }

    /**
     * Supplies ID_ATIVIDADE for a new row. gerarChave is asked for a key for that table and column
     * with an empty third argument, and the int is turned into text, so 7 becomes "7".
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] campos = new CampoValor[1];
        int id = acesso.gerarChave("ATIVIDADE", "ID_ATIVIDADE", "");
        campos[0] = new CampoValor(id+"", "ID_ATIVIDADE");
        return campos;
    }

    public CampoValor[] camposExtrasSalvar() {
        // No extra fields are added when saving an existing row.
        return null;
    }

    @Override
    public void fechar() {
        // super.fechar runs first, then the owner's callback, so the owner acts only after the
        // inherited close is done.
        super.fechar();
        if(callback != null) callback.acao();
    }

    public void aposInserir() {
        
    }

    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        txtNumero = new componente.EddyNumericField();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Focus given to the panel itself is passed on to txtNumero by formFocusGained, so
        // cad.requestFocus in the list screen lands there.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(0, 102, 51));
        jLabel8.setText("Atividades");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(388, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N

        jLabel15.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel15.setText("N°:");

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel4.setText("Nome:");

        txtNome.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // The component name NOME is the same as the ATIVIDADE column selected by the grid SQL.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new java.awt.Dimension(69, 21));

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("Dialog", 0, 11));
        // Integer-only with an empty decimal format, so txtNumero accepts whole numbers. Its
        // component name is empty, unlike txtNome.
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 348, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(87, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(56, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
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
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 41, Short.MAX_VALUE)
                .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtNumero.requestFocus();
    }

    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
        // After a successful aplicar the form is reset for another entry. On failure, the error
        // dialog appears only when getUltimaMsgErro holds a message.
        if(aplicar()) {
            novoRegistro();
        } else if(getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
        // On SQL Server, IDENTITY_INSERT is switched on for ATIVIDADE around the save, so an
        // explicit ID_ATIVIDADE can be written to the identity column. It is switched off again
        // after the save, whether or not aplicar succeeded.
        if(acesso.isSqlServer()) {
            acesso.executarSQLDireto("SET IDENTITY_INSERT ATIVIDADE ON", false);
        }

        if(aplicar()) {
            // novoRegistro clears the key and fields before fechar closes the form and runs the
            // owner's callback.
            novoRegistro();
            fechar();
        } else if(getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
        
        if(acesso.isSqlServer()) {
            acesso.executarSQLDireto("SET IDENTITY_INSERT ATIVIDADE OFF", false);
        }
    }

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
        // Opens this screen's help page through Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Atividades");
    }

    // Variables declaration - do not modify
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JTextField txtNome;
    private componente.EddyNumericField txtNumero;
    // End of variables declaration
}
