/*
 * Edits one CONTABIL_APLICACAO_FIXO row keyed by ID_FIXO through ModeloCadastro; each input is
 * named after its column (ID_FIXO, FIXO, NOME_FIXO). The constructor builds the form and sets
 * pnlCorpo as its root. It then either clears the fields for a new row or fills them for the given
 * key. Both save buttons call aplicar and, on success, clear the form for another record; Salvar &
 * Fechar also closes it. salvar rejects an empty number or name and a number already used by
 * another row. antesInserir takes the new ID from a generator, and aposInserir reports it.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CodigoAplicacaoFixoCad extends ModeloCadastro {
    
    private Acesso acesso;
    /**
     * Key of the row being edited, or null for a new one. unico reads its first entry, only when
     * not inserting, to leave the row itself out of the duplicate check.
     */
    private String[] chave_valor;
    /**
     * Called from fechar; the list screen uses it to remove this form and reload its grid.
     */
    private componente.Callback callback;

    /**
     * Uses the nested Callback type below, which receives the new ID as text, not
     * componente.Callback.
     */
    private Callback callbackNovoRegistro;

    CodigoAplicacaoFixoCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_APLICACAO_FIXO", new String[]{"ID_FIXO"}, chave_valor);
        
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        
        initComponents();
        
        // Must follow initComponents, which is where pnlCorpo is created.
        setRoot(pnlCorpo);

        //// Caso seja para inserir
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else { //// Caso seja para alterar
        
            // The key goes into the read-only ID field before the other fields are filled for that
            // key.
            txtIdFixo.setText(chave_valor[0]);
            inserirValoresCampos();
        }
    }

    /**
     * Shares its simple name with componente.Callback, so the other callback field and setCallback
     * use the fully qualified name.
     */
    public abstract static class Callback {

        public abstract void acao(String valor);
    }

    public void setCallbackNovoRegistro(Callback c) {
        this.callbackNovoRegistro = c;
    }

    /**
     * Pode ser passada uma acao de retorno
     */
    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }


    /**
     * Drops the key and blanks the fields so the form is ready for another record; both save
     * buttons call it after a successful save.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
    }

    /**
     * Testa se um numero de código fixo é unico
     */
    public boolean unico() {
        // Inserts and edits are both checked. An edit leaves its own row out, so it may keep its own
        // FIXO value without being counted as a duplicate.
        long numeroFixo;
        try {
            // Text that does not parse as a long, such as 12a or a value beyond the long range,
            // returns false without querying.
            numeroFixo = Long.parseLong(txtNumeroFixo.getText().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        String sql = "SELECT COUNT(*) FROM CONTABIL_APLICACAO_FIXO "
                   + "WHERE FIXO = " + numeroFixo;
        // For example, editing ID_FIXO 7 with number 150 counts rows WHERE FIXO = 150 AND ID_FIXO
        // <> 7, while a new record counts every row with FIXO = 150.
        if (!isInsercao()) {
            sql += " AND ID_FIXO <> " + chave_valor[0];
        }

        int qtd = acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql);
        // Any other row with the same number makes the count positive and the check fail.
        if (qtd > 0) {
            return false;
        }
        return true;
    }

    /**
     * Testa se todos os campos estao preenchidos antes de salvar
     */
    public boolean salvar() {
        // Checks run in this order and stop at the first failure, each showing its own alert;
        // unico's query runs only once both fields are filled.
        if (txtNumeroFixo.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite o numero do código fixo!");
            return false;            
        } else
        if (txtNomeFixo.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite o nome do código fixo!");
            return false;
        } else
        if (!unico()) {
            Util.mensagemAlerta("Código fixo já existe!");
            return false;            
        }

        return true;
    }

    @Override
    public void antesInserir() {
        // Only when the database is not sqlserver is the ID taken from the
        // GEN_CONTABIL_APLICACAO_FIXO generator and written into the ID field; otherwise the field
        // is left as it is.
        if (!acesso.getSgbd().equals("sqlserver")) {
            txtIdFixo.setText(String.valueOf(Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_CONTABIL_APLICACAO_FIXO")));
        }
    }

    @Override
    public CampoValor[] camposExtrasSalvar() {
        // Returns no extra column values beyond the form's own fields.
        return null;
    }

    /**
     * Fecha a janela
     */
    @Override
    public void fechar() {
        // The base closes the form first. The caller's callback, if set, then runs; in the list
        // screen it removes this form and reloads the grid.
        super.fechar();

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Cria e posiciona os componentes do formulário.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNomeFixo = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        txtIdFixo = new EddyFormattedTextField();
        txtNumeroFixo = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Focus given to the form is passed on to the name field, so the list screen's
        // requestFocus on this form lands there.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        jLabel8.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setText("Código de Aplicação Fixo");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(365, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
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
        pnlCorpo.setFont(new Font("Dialog", 1, 11)); // NOI18N

        jLabel15.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel15.setText("Nome Fixo:");

        txtNomeFixo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtNomeFixo.setName("NOME_FIXO"); // NOI18N

        jLabel16.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel16.setText("Código Fixo:");

        jLabel17.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel17.setText("Código:");

        // Read-only: the ID comes from the key when editing or from the generator when inserting.
        txtIdFixo.setEditable(false);
        txtIdFixo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtIdFixo.setMinimumSize(new Dimension(1, 6));
        txtIdFixo.setName("ID_FIXO"); // NOI18N

        // The pattern has no grouping or decimal part, so the number is shown as a plain whole
        // value.
        txtNumeroFixo.setDecimalFormat("#########");
        txtNumeroFixo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtNumeroFixo.setMinimumSize(new Dimension(1, 10));
        txtNumeroFixo.setName("FIXO"); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels form one column and inputs a second, with the number and ID fields sized together
        // in one group.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(jLabel16)
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNomeFixo, GroupLayout.PREFERRED_SIZE, 409, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, txtNumeroFixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, txtIdFixo, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(txtIdFixo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtNumeroFixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtNomeFixo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(62, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Buttons run left to right as Salvar & Novo, Salvar & Fechar and Cancelar, with mnemonics
        // O, F and C.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(182, Short.MAX_VALUE))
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
        txtNomeFixo.requestFocus();
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // After a successful save the form stays open and is cleared for the next record. On
        // failure the base's last error message is shown, and nothing is shown when none was
        // recorded.
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        // Closes without saving; fechar still runs the caller's callback.
        fechar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        // After a successful save the form is cleared and then closed; failures are reported as in
        // btnIncluirActionPerformed.
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    @Override
    protected void aposInserir() {
        if (callbackNovoRegistro != null) {
            // The ID text is unmasked with the field's own mask before it is handed to the
            // callback, which runs only if one was set through setCallbackNovoRegistro.
            callbackNovoRegistro.acao(Util.desmascarar(txtIdFixo.getMask(), txtIdFixo.getText()));
        }
    }

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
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
    private EddyFormattedTextField txtIdFixo;
    private EddyFormattedTextField txtNomeFixo;
    /**
     * Named FIXO; its text is what unico parses and checks for duplicates.
     */
    private EddyNumericField txtNumeroFixo;
}
