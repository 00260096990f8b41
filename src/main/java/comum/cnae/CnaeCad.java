/*
 * Form for adding or editing one CNAE row, with a read-only number, a subclass typed through the
 * mask ####-#/## and a description. The constructor builds the widgets and then either clears them
 * for a new row or loads the row for the given key, padding a 6-digit subclass back to 7 digits.
 * Before a save, salvar checks the fields in turn and calls unico, which counts rows in the table
 * that already have the same subclass. antesInserir fills the number from a generator outside SQL
 * Server, and aposInserir reports the new subclass to an optional listener. Closing runs the
 * superclass close first and then the callback set by the owning screen.
 */
package comum.cnae;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CnaeCad extends ModeloCadastro {

    /**
     * Connection holder used for the duplicate count in unico and for the id generator in
     * antesInserir.
     */
    private Acesso acesso;
    /**
     * Key given to the constructor: Cnae.inserir passes null and Cnae.alterar passes the selected
     * key.
     */
    private String[] chave_valor;
   
    /**
     * Told of each inserted subclass by aposInserir; stays null unless setCallbackNovoRegistro is
     * called.
     */
    private Callback callbackNovoRegistro;
    /**
     * Run by fechar after the superclass close; Cnae uses it to remove the form and refill its
     * grid.
     */
    private componente.Callback callback;
    
    /**
     * Listener that receives, after an insert, the subclass text as unmasked by Util.desmascarar;
     * unlike componente.Callback, it carries a value.
     */
    public static abstract class Callback {

        public abstract void acao(String numero);
    }

    public void setCallbackNovoRegistro(Callback c) {
        callbackNovoRegistro = c;
    }
 
    public CnaeCad(Acesso acesso, String[] chave_valor) {
        // ID_CNAE is the only key column, which matches the one-element key that Cnae.alterar
        // passes.
        super(acesso, "CNAE", new String[]{"ID_CNAE"}, chave_valor);

        this.acesso = acesso;
        this.chave_valor = chave_valor;

        initComponents();
        // setRoot must follow initComponents, because pnlCorpo is created there; its fields are
        // the ones cleared or filled below.
        setRoot(pnlCorpo);

        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // restores the leading zero of 6-digit subclasses
            if (Util.desmascarar("####-#/##", txtNumero.getText()).trim().length() == 6) {
                // Example: a loaded 111301 has six digits, and prefixing 0 gives 0111301, which is
                // set back in the ####-#/## layout. Without this, the 7-digit check in salvar
                // would reject a row that is saved unchanged.
                String cnae = Util.mascarar("####-#/##", "0" + Util.desmascarar("####-#/##", txtNumero.getText()));
                txtNumero.setText(cnae);
            }
        }
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    
    private void novoRegistro() {
        // Drops the key of the row just saved, clears the fields and reopens the subclass field
        // for typing, so the form is ready for another row.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtNumero.requestFocus();
    }

    /**
     * On edit the row's own ID_CNAE is excluded. An edited row keeps its own subclasse and would
     * otherwise count against itself.
     */
    @Override
    public boolean unico() {
        {
            // The unmasked subclass is placed in the SQL unquoted, as a number.
            String subclasse = Util.desmascarar(txtNumero.getMask(), txtNumero.getText());
            String sql = "SELECT COUNT(*) FROM CNAE WHERE SUB_CLASSE = " + subclasse;
            if (!isInsercao()) {
                // In edit mode txtCnae, the field named ID_CNAE, holds the number of the loaded
                // row.
                sql += " AND ID_CNAE <> " + txtCnae.getText().trim();
            }
            // Any count above zero means some other row already holds this subclass.
            int qtd = acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql);
            if (qtd > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean salvar() {
        // The checks run in this order and stop at the first failure with its own alert; unico
        // runs last, so the table is queried only once the fields are filled in.
        if (Util.desmascarar(txtNumero.getMask(), txtNumero.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma subclasse!");
            return false;
        }
        // Seven is the count of # slots in the mask, so a 6-digit entry such as 111301 is rejected
        // here.
        if (Util.desmascarar(txtNumero.getMask(), txtNumero.getText()).trim().length() <7) {
            Util.mensagemAlerta("Digite uma subclasse válida. (possui 7 posições)");
            return false;
        }
        if (txtDescricao.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma descrição!");
            return false;
        }
        if (!unico()) {
            Util.mensagemAlerta("A subclasse já está cadastrada!");
            return false;
        }
        return true;
    }

    @Override
    public void antesInserir() {
        // outside SQL Server the id is taken from the GEN_CNAE generator
        if(!acesso.getSgbd().equals("sqlserver")){
            // The generated value is written into txtCnae, the field named ID_CNAE, before the
            // insert; on SQL Server the field is left as it is.
            txtCnae.setText(String.valueOf(Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_CNAE")));
        }
        
    }

    @Override
    protected void antesAlterar() {

    }

    @Override
    protected void aposInserir() {
        // Passes the subclass without the mask only when a listener was set through
        // setCallbackNovoRegistro.
        if (callbackNovoRegistro != null) {
            callbackNovoRegistro.acao(Util.desmascarar(txtNumero.getMask(), txtNumero.getText()));
        }
    }

    @Override
    protected void aposAlterar() {

    }

    @Override
    public CampoValor[] camposExtrasSalvar() {
        return null;
    }
    
    @Override
    public void fechar() {
        // super.fechar runs first, and the callback then lets the owning screen take the form away
        // and refill its grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {

        // Builds three stacked areas inside jPanel1: a title strip to the north, the fields in
        // pnlCorpo in the centre and the buttons to the south.
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel25 = new JLabel();
        txtNumero = new EddyFormattedTextField();
        jScrollPane1 = new JScrollPane();
        txtDescricao = new JTextArea();
        jLabel16 = new JLabel();
        txtCnae = new EddyFormattedTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Focus given to the form as a whole is passed on to the subclass field through
        // formFocusGained.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados do CNAE");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(386, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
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
        jLabel15.setText("Subclasse:");

        jLabel25.setFont(new Font("Dialog", 0, 11));
        jLabel25.setText("Descricao da Subclasse:");

        txtNumero.setFont(new Font("Dialog", 0, 11));
        // The seven # slots of this mask set the length that salvar requires once the value is
        // unmasked.
        txtNumero.setMask("####-#/##");
        // The component names match the CNAE columns SUB_CLASSE, SUB_CLASSE_DESCRICAO and ID_CNAE.
        txtNumero.setName("sub_classe"); // NOI18N
        txtNumero.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtNumeroFocusGained(evt);
            }
        });

        txtDescricao.setColumns(20);
        txtDescricao.setFont(new Font("Dialog", 0, 11));
        txtDescricao.setRows(5);
        txtDescricao.setName("sub_classe_descricao"); // NOI18N
        jScrollPane1.setViewportView(txtDescricao);

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Número");

        // Read-only, because the number comes with the loaded row or, outside SQL Server, from
        // antesInserir.
        txtCnae.setEditable(false);
        txtCnae.setFont(new Font("Dialog", 0, 11));
        txtCnae.setName("ID_CNAE"); // NOI18N
        txtCnae.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCnaeActionPerformed(evt);
            }
        });
        txtCnae.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCnaeFocusGained(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel25)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                            .add(jLabel16)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtCnae, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                            .add(jLabel15)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtNumero, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtCnae, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel25)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        // Mnemonics: F for Salvar & Fechar, C for Cancelar and O for Salvar & Novo.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(150, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void txtNumeroFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusGained
    }//GEN-LAST:event_txtNumeroFocusGained

    /**
     * Sends focus on to txtNumero whenever the form itself gains it, so typing starts at the
     * subclass.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // On success the form clears for the next row and stays open; on failure an error dialog
        // appears only when getUltimaMsgErro holds a message.
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closes through fechar, so the owner's callback runs just as it does after a save.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        // On success the form is cleared and then closed, and the owner's callback runs from
        // fechar.
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void txtCnaeFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtCnaeFocusGained
    }//GEN-LAST:event_txtCnaeFocusGained

    private void txtCnaeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCnaeActionPerformed
    }//GEN-LAST:event_txtCnaeActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel25;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Read-only number field, named ID_CNAE, that unico reads when editing.
     */
    private EddyFormattedTextField txtCnae;
    /**
     * Description text; salvar rejects it when it is blank after trimming.
     */
    private JTextArea txtDescricao;
    /**
     * Masked subclass field, read by salvar, unico and aposInserir in its unmasked form.
     */
    private EddyFormattedTextField txtNumero;
    // End of variables declaration//GEN-END:variables

    
}
