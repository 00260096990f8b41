/*
 * A Swing form for creating or editing one row of the FORNECEDOR_TIPO table, keyed by ID_TIPO,
 * built on ModeloCadastro, which receives the table name, key column and key values. The
 * constructor chooses a mode: on insertion it clears the body panel; on editing it loads the
 * stored values and sets the checkbox from the OBRIGATORIO column. The buttons and function keys
 * all save through the inherited aplicar(). The overridden salvar() validates first, filling a
 * blank code with the next number and rejecting duplicate codes or empty descriptions.
 * camposExtrasSalvar and camposExtrasInserir supply the code, the flag and the competence value,
 * and fechar runs an optional callback before the base close.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FornecedorTipoCad extends ModeloCadastro {    
    
    /**
     * Database access kept for the direct queries in selecionarChecks, isUnico and salvar.
     */
    private Acesso acesso;    
    /**
     * Key values of the record being edited; element 0 is read as the current ID_TIPO by
     * selecionarChecks and isUnico.
     */
    private String[] chave_valor;
    private EddyNumericField txtCodigo;
    /**
     * Optional action run by fechar before the form closes; when null, nothing extra happens on
     * close.
     */
    private Callback callback;
    /**
     * Value written to COMP_CADASTRO, and only when a record is inserted (see
     * camposExtrasInserir).
     */
    private int competencia;
    
    /** Creates new form FornecedorTipoCad */    
    public FornecedorTipoCad(Acesso acesso, String[] chave_valor, String id_orgao, int id_exercicio, String id_portaria, int competencia) { 
        // The base class gets the table, its single key column and the key values, from which
        // isInsercao() decides between insert and edit mode.
        super(acesso, "FORNECEDOR_TIPO", new String[]{"ID_TIPO"}, chave_valor);
        // Components must exist before setRoot, the field clearing and the value loading below,
        // all of which work on pnlCorpo and its children.
        initComponents();
        requestFocus();
        this.acesso = acesso;
        // chave_valor must be stored before selecionarChecks runs, because that query reads
        // chave_valor[0].
        this.chave_valor = chave_valor;
        this.competencia = competencia;
        setRoot(pnlCorpo);
        preencherCombos();               
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);                        
        }
        else{            
            inserirValoresCampos();         
            // The checkbox has no component name, so its stored value is read here by a separate
            // query rather than by inserirValoresCampos.
            selecionarChecks();
        }                                        
    }

    /**
     * Ticks the checkbox only when OBRIGATORIO is exactly "S"; any other stored value, including
     * null, leaves it unticked.
     */
    private void selecionarChecks(){
        String sql = "SELECT OBRIGATORIO FROM FORNECEDOR_TIPO\n"
                + "WHERE ID_TIPO = " + chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        boolean obrigar = "S".equals(qry.getString(1));
        chkObrigar.setSelected(obrigar);
    }
    
    /**
     * Returns true without querying when editing and the code is unchanged; otherwise counts rows
     * with the typed ID_TIPO and returns true only for a count of 0. Example: editing record 5 and
     * typing 7 while 7 exists gives a count of 1, so false; keeping 5 gives true.
     */
    public boolean isUnico(){
        String id = txtCodigo.getText().trim();
        if(isInsercao() || !id.equals(chave_valor[0])){
            String sql = "SELECT COUNT(*) AS QTDE FROM FORNECEDOR_TIPO WHERE ID_TIPO = "+id;
            return Util.extrairInteiro(((Object[]) acesso.getMatrizPura(sql).get(0))[0]) == 0;
        }
        return true;
    }
    
    @Override    
    public void fechar() {        
        // The callback runs before the base close, so the caller is notified while this form still
        // exists.
        if (callback != null) {            
            callback.acao();        
        }        
        super.fechar();    
    }        

    public void setCallback(Callback callback) {        
        this.callback = callback;    
    }        

    /**
     * Used after a successful "Salvar & Novo": empties the body fields and puts the cursor in the
     * code field for the next record.
     */
    private void novoRegistro() { 
        Util.limparCampos(pnlCorpo);
        txtCodigo.requestFocus();
    }        

    /** This method is called from within the constructor to        
     * initialize the form.        
     */    
    private void initComponents() {//GEN-BEGIN:initComponents

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        txtNome = new JTextField();
        chkObrigar = new JCheckBox();
        txtCodigo = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Whenever the form itself gains focus, focus is passed straight to the code field (see
        // formFocusGained).
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 0, 255));
        jLabel8.setIcon(new ImageIcon(getClass().getResource("/img/mark.png")));
        jLabel8.setText("Dados do Tipo de Fornecedor");

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(345, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
        );

        add(pnlTopo, "North");

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Código:");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Descrição:");

        txtNome.setFont(new Font("Dialog", 1, 13));
        // The component name NOME is set in the same way as ID_TIPO on the code field. The
        // checkbox gets no name, and its value is handled by selecionarChecks and
        // camposExtrasSalvar instead.
        txtNome.setName("NOME");
        txtNome.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        chkObrigar.setBackground(new Color(255, 255, 255));
        chkObrigar.setText("Obrigar a digitar o CPF ou CNPJ");
        chkObrigar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkObrigar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkObrigarKeyPressed(evt);
            }
        });

        // No decimal format and integer-only input keep the code a whole number, matching the
        // max(ID_TIPO)+1 numbering in salvar.
        txtCodigo.setDecimalFormat("");
        txtCodigo.setIntegerOnly(true);
        // This name is cleared and restored around insert and update by the
        // antesInserir/aposInserir hooks below.
        txtCodigo.setName("ID_TIPO");
        txtCodigo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
                    .add(jLabel7)
                    .add(chkObrigar)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, txtCodigo, 0, 0, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .add(23, 23, 23)
                .add(chkObrigar)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        add(pnlCorpo, "Center");

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvar.setBackground(new Color(250, 250, 250));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setIcon(new ImageIcon(getClass().getResource("/img/save.png")));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/img/action_delete.png")));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(250, 250, 250));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setIcon(new ImageIcon(getClass().getResource("/img/save_new.png")));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });
        btnIncluir.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnIncluirKeyPressed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(107, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(468, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(15, 15, 15)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(15, Short.MAX_VALUE)))
        );

        add(pnlBaixo, "South");
    }//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtCodigo.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * When aplicar succeeds, the form is cleared for another record. When it fails with a recorded
     * message, that message is shown. When it fails with no message, nothing more is shown here.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (aplicar()) {
            novoRegistro();
        }
        else if(getUltimaMsgErro() != null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same outcome rules as btnIncluirActionPerformed, except that a successful save closes the
     * form.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        if (aplicar()) {
            fechar();
        }
        else if(getUltimaMsgErro() != null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Enter moves focus to the next component; other keys are ignored (see proximoFoco).
     */
    private void txtCodigoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodigoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodigoKeyPressed

    private void txtNomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtNomeKeyPressed

    /**
     * Reacts only to Enter, then follows the same save-and-clear path as a click on the button.
     */
    private void btnIncluirKeyPressed(KeyEvent evt) {//GEN-FIRST:event_btnIncluirKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (aplicar()) {
                novoRegistro();
            }
            else if(getUltimaMsgErro() != null){
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirKeyPressed

    private void chkObrigarKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkObrigarKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_chkObrigarKeyPressed

    /**
     * Opens the help page for this form in the browser.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://help.example/helpwiki/index.php/Comum/Cadastro de Tipos de Fornecedor");
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * Clears the code field's component name, and aposInserir restores it. The update hooks below
     * reuse the same pair, so the field has no name during both insert and update. Meanwhile
     * camposExtrasSalvar still passes its value under ID_TIPO.
     */
    protected void antesInserir(){
        txtCodigo.setName(null);
    }
    
    protected void aposInserir(){
        // Must restore exactly "ID_TIPO", the name set in initComponents, so the field is named
        // the same after a save as before it.
        txtCodigo.setName("ID_TIPO");
    }
    
    protected void antesAlterar(){
        antesInserir();
    }
    
    protected void aposAlterar(){
        aposInserir();
    }
    
    @Override
    protected CampoValor[] camposExtrasSalvar(){
        String obrigar = chkObrigar.isSelected() ? "S": "N";
        CampoValor[] cv = new CampoValor[2];
        cv[0] = new CampoValor(txtCodigo.getText().trim(), "ID_TIPO");
        cv[1] = new CampoValor(obrigar, "OBRIGATORIO");
        return cv;
    }
    
    @Override
    protected boolean salvar(){
        boolean out = true;
        // A blank code is replaced by the next number before validation, so isUnico and
        // camposExtrasSalvar see it. Example: if the highest ID_TIPO is 4, the field becomes 5.
        if (txtCodigo.getText().isEmpty()) {
            // next free code
            String sql = "select max(ID_TIPO)+1 from FORNECEDOR_TIPO ";
            EddyDataSource.Query qry = acesso.newQuery(sql); 
            qry.next();
            txtCodigo.setValue(qry.getInt(1));
        }
        // For a new number taken from max+1, this check normally passes. It mainly catches a code
        // the user typed that already exists.
        if (!isUnico()) {
            JOptionPane.showMessageDialog(this, "O código já está cadastrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtNome.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário digitar uma descrição!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        return out;
    }
    
    private void preencherCombos(){
    }

    @Override
    protected CampoValor[] camposExtrasInserir(){
        CampoValor[] cv = new CampoValor[1];
        cv[0] = new CampoValor(competencia + "", "COMP_CADASTRO");
        return cv;
    }    

    /**
     * Only the newline character produced by Enter moves focus, from the window's current focus
     * owner to the next component. The form must sit inside a Window for the cast to hold.
     */
    private void proximoFoco(char tecla) {
        if (tecla == '\n') {            
            Component c = ((Window)getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    @Override
    protected void eventoF12(){
        btnCancelarActionPerformed(null);
    }
    @Override
    protected void eventoF7(){
        btnSalvarActionPerformed(null);
    }
    @Override
    protected void eventoF3(){
        btnIncluirActionPerformed(null);
    }
        
    


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    /**
     * Holds the OBRIGATORIO flag. It has no component name, so selecionarChecks reads it and
     * camposExtrasSalvar writes it explicitly.
     */
    private JCheckBox chkObrigar;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    /**
     * Root panel given to setRoot; its fields are the ones cleared or filled on insertion, editing
     * and "Salvar & Novo".
     */
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Description field; salvar rejects the save while its text is empty.
     */
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables

}
