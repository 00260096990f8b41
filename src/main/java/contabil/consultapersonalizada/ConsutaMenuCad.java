/*
 * Edits one CONSULTA_MENU record, a menu name tied to an application, inside a ModeloCadastro form
 * that ConsultaMenu embeds. The constructor builds the widgets and sets pnlCorpo as the root. It
 * then either clears the fields for a new record or puts the key into txtId and loads the rest.
 * salvar rejects an empty name, and unico rejects a name the application already uses.
 * antesInserir, camposExtrasInserir and camposExtrasSalvar supply the id and application values
 * that no named field holds. Both save buttons call aplicar and clear the form on success; fechar
 * hands control back through the callback.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.cnae.CnaeCad;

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
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ConsutaMenuCad extends ModeloCadastro {

    private Acesso acesso;
    private Callback callback;
    private comum.cnae.CnaeCad.Callback callbackNovoRegistro;
    private String idAplicativo;
    /**
     * The key passed in by the caller. It is null when inserting; otherwise its first element is
     * the id shown in txtId.
     */
    private String[] chave_pk;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtId;
    private JTextField txtNome;

    public ConsutaMenuCad(Acesso acesso, String[] chave_valor, String idAplicativo) {
        // The table name and key column here must match ConsultaMenu's getTabela and
        // getChavePrimaria, because the key array comes from that grid.
        super(acesso, "CONSULTA_MENU", new String[]{"ID_CONSULTA_MENU"}, chave_valor);
        this.acesso = acesso;
        this.idAplicativo = idAplicativo;
        chave_pk = chave_valor;
        initComponents();
        // setRoot must follow initComponents, because pnlCorpo only exists once the widgets are
        // built.
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            //carregar valores      
            txtId.setText(chave_pk[0]);
            // Loads the named fields, here NOME, from the row with this key.
            inserirValoresCampos();
        }
    }

    private void novoRegistro() {
        // Drops the current key so the form is back in insertion mode, like a freshly opened form,
        // and then empties the fields.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
    }

    @Override
    public boolean unico() {        
        // The check runs only when inserting; edits skip it and always pass.
        if (isInsercao()) {
            String nome = txtNome.getText();
            // Counts rows of the same application with exactly this name. For example, a second
            // menu named Vendas under the same application gives qtd 1 and is refused, while that
            // name under another application gives 0.
            String sql = "SELECT COUNT(*) \n"
                    + "FROM CONSULTA_MENU \n"
                    + "WHERE NOME = " + Util.quotarStr(nome) + "\n"
                    + "AND ID_APLICATIVO = " + Util.quotarStr(idAplicativo);
            int qtd = acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql);
            if (qtd > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean salvar() {
        // trim makes a name made only of spaces count as empty.
        if (txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite um nome!");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void antesInserir() {
        // On SQL Server no id is written here. On any other database, the value returned by
        // Acesso.generatorFirebird for GEN_CONSULTA_MENU is placed in txtId.
        if (!acesso.getSgbd().equals("sqlserver")) {
            txtId.setText(String.valueOf(Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_CONSULTA_MENU")));
        }
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Adds ID_CONSULTA_MENU to the insert using the text of txtId, which is where antesInserir
        // puts the generated value.
        return new CampoValor[]{new CampoValor(txtId.getText(), "ID_CONSULTA_MENU")};
    }

    @Override
    protected void antesAlterar() {
    }

    @Override
    protected void aposInserir() {
    }

    @Override
    protected void aposAlterar() {
    }

    @Override
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = null;
        out = new CampoValor[1];
        // Gives ID_APLICATIVO the value this form was opened with, which matches the condition
        // ConsultaMenu uses for its grid.
        out[0] = new CampoValor(idAplicativo, "ID_APLICATIVO");
        return out;
    }

    @Override
    public void fechar() {
        // super.fechar runs first, then the callback, which in ConsultaMenu removes this form and
        // refills the grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CnaeCad.Callback getCallbackNovoRegistro() {
        return callbackNovoRegistro;
    }

    public void setCallbackNovoRegistro(CnaeCad.Callback callbackNovoRegistro) {
        this.callbackNovoRegistro = callbackNovoRegistro;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtId = new EddyFormattedTextField();
        txtNome = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Whenever the form gains focus, it passes that focus on to the name field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", 1, 11));

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("Nome:");

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Id:");

        txtId.setEditable(false);
        txtId.setFont(new Font("Dialog", 0, 11));
        // The empty name leaves txtId out of the fields bound by name, so the id is managed only
        // by the constructor, antesInserir and camposExtrasInserir.
        txtId.setName("");

        txtNome.setFont(new Font("Dialog", 0, 11));
        // This name is the column the field is bound to, so changing it changes which column is
        // read and written.
        txtNome.setName("NOME");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // txtId has a fixed width of 98 with a stretchable gap after it, while txtNome grows with
        // the width of the panel.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtId, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                .add(0, 344, Short.MAX_VALUE))
                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtNome)))
                .addContainerGap())
                );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel16)
                .add(txtId, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel15)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(69, Short.MAX_VALUE))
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
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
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
    }//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // On success the form is cleared for another record. On failure an error dialog appears
        // only when getUltimaMsgErro holds a message.
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closes without saving; fechar still runs the callback, so the grid is restored.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        if (aplicar()) {
            // novoRegistro clears the key and fields before fechar, so the closed form holds no
            // record.
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed   
}
