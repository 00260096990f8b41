/*
 * Form that inserts or edits one CONTABIL_PORTARIA row keyed by ID_PORTARIA, with fields for
 * number, date and name. The fields are named after their columns and pnlCentro is registered with
 * the ModeloCadastro superclass, which is asked to fill them for an existing key and to produce
 * the INSERT or UPDATE SQL. salvarRegistro validates through permitirSalvar, runs that SQL on the
 * current transaction and commits only when exactly one row changed, then either resets the form
 * for another insert or closes it. Every close runs the callback set by the opener, which is how
 * the list screen knows to reload.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PortariaCad extends ModeloCadastro {

    /**
     * Set by the opener and run on every close, whether from Salvar & Fechar or Cancelar.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Insert or update mode: chosen in iniciarCadastro from whether a key was passed, and switched
     * back to insert by novoRegistro.
     */
    private TipoOperacao operacao;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtData;
    private JTextField txtNome;
    private JTextField txtNumero;

    /** Creates new form PortariaCad */
    public PortariaCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        // initComponents must come first, because iniciarCadastro registers pnlCentro and may fill
        // its fields, which do not exist before then.
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("CONTABIL_PORTARIA");
        // The key is one VARCHAR column, and txtNumero carries the same name, so the number field
        // holds the key column.
        super.getChavePrimaria().addCampo("ID_PORTARIA", java.sql.Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        // A null key means a new record; otherwise preencherCampos(true) is asked to fill the
        // fields from the stored row.
        if (valorChavePrimaria == null)
            operacao = TipoOperacao.insercao;
        else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
        }
    }

    private void cancelar() {
        fechar();
    }

    /**
     * inserirNovo decides what follows a successful save: true clears the form for another insert,
     * false closes it.
     */
    public void salvarRegistro(boolean inserirNovo) {

        // A failed check has already shown its alert, so nothing is sent to the database.
        if (!this.permitirSalvar())
            return;

        int registrosAfetados = 0;

        try {
            switch (operacao) {
                case insercao:
                    String sql = super.gerarSqlInsercao();
                    // Both branches run on the transaction from getTransacao, which the code below
                    // commits or rolls back.
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;

                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }

            // The affected-row count decides the outcome: 1 commits; 0 throws, and more than 1
            // rolls back and throws, so both errors land in the catch below. For example, an
            // UPDATE that matched two rows is undone and reported as "Múltiplos registros
            // afetados".
            if (registrosAfetados == 0)
                throw new Exception("O registro não foi salvo.", null);
            else if (registrosAfetados == 1)
                getTransacao().commit();
            else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            // Every failure is rolled back here, even one already rolled back above; a failed
            // rollback is only printed so the error dialog still appears.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            // Returning keeps the form open with the user's input after a failure.
            return;
        }

        // Reached only after a commit.
        if (inserirNovo)
            novoRegistro();
        else
            fechar();
    }

    /**
     * Switching operacao to insert and clearing the key with setValor(null) make the next save an
     * INSERT rather than another change to the row just saved; novaTransacao starts a new
     * transaction after the commit.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtNumero.requestFocus();
    }

    /**
     * The superclass close runs first, then the callback, so the opener reacts after the form has
     * closed.
     */
    public void fechar() {
        super.fechar();

        if (callback != null)
            callback.acao();
    }

    /**
     * Answers whether the typed number may be saved. An insert always queries; an edit returns
     * true at once when the quoted number equals the stored key, and queries otherwise. The result
     * is true only for a count of 0: typing a number already in the table gives count 1 and false.
     */
    private boolean isUnico() {
        boolean verificar = false;

        // The trimmed text goes through Util.quotarStr before it is compared with the stored key
        // and joined into the query.
        String chave = Util.quotarStr(txtNumero.getText().trim());

        if (operacao == TipoOperacao.insercao)
            verificar = true;
        else {
            String[] valor = getValor();

            if (valor[0].equals(chave))
                return true;//saindo do método
            else
                verificar = true;
        }

        if(verificar){
			try{
				String sql = "select count(*) from CONTABIL_PORTARIA where ID_PORTARIA = " + chave;
                                
				ResultSet qry = getTransacao().createEddyStatement().executeQuery(sql);
			
				// count(*) with no GROUP BY always returns exactly one row, so a single next()
				// reaches the count.
				qry.next();
				return qry.getInt(1) == 0;
			}
			catch(Exception e){
				// Database errors leave as an unchecked exception and propagate to the caller.
				throw new RuntimeException(e);
			}        
        }

        return true;
    }

    /**
     * Checks run in order and stop at the first failure with its alert: uniqueness comes first and
     * queries the database even before the number is checked for being blank, then number, date
     * and name must each be non-empty.
     */
    private boolean permitirSalvar() {
        if (!this.isUnico()) {
            Util.mensagemAlerta("Essa portaria já está cadastrada!");
            return false;
        }
        
        if (txtNumero.getText().length() == 0) {
            Util.mensagemAlerta("É necessário digitar um número para a portaria");
            return false;
        }
        
        if (txtData.getText().length() == 0) {
            Util.mensagemAlerta("É necessário digitar uma data para a portaria");
            return false;
        }
        
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("É necessário digitar um nome para a portaria");
            return false;
        }
        
        return true;
    }
    
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
     
    /**
     * Builds three stacked panels in a BorderLayout: a header, the centre with the three labelled
     * fields, and a footer with the save, cancel and help controls.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtNumero = new JTextField();
        jLabel4 = new JLabel();
        txtData = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Any focus reaching the form is passed on to txtNumero, so requestFocus on the form lands
        // the cursor in the first field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados da Portaria");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(337, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Dialog", 0, 10));
        jLabel3.setText("Nº da portaria:");

        // Each field's component name is the column it stands for; DATA and NOME follow the same
        // rule below.
        txtNumero.setName("ID_PORTARIA");
        txtNumero.setPreferredSize(new Dimension(128, 21));

        jLabel4.setFont(new Font("Dialog", 0, 10));
        jLabel4.setText("Data:");

        // The mask limits the date to two digits, two digits and four digits separated by slashes.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");

        jLabel5.setFont(new Font("Dialog", 0, 10));
        jLabel5.setText("Nome:");

        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(67, 21));

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(jLabel3)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNumero, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        // Alt+F saves and closes, Alt+C cancels and Alt+O saves and starts a new record.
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
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Dialog", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icon is loaded from the classpath, so the image must be packaged with the classes.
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
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(94, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(374, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnSalvarNovo))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE)))
        );
        add(pnlBaixo, BorderLayout.SOUTH);

    }// </editor-fold>//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
       // Sends focus to the first field, as set up in initComponents.
       txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnSalvarNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        // Saves and, on success, leaves the form open and blank for the next portaria.
        salvarRegistro(true);
    }//GEN-LAST:event_btnSalvarNovoActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closes without saving; the callback still runs, so the list reloads.
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        // Saves and, on success, closes the form.
        salvarRegistro(false);
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        // Opens the help page for this screen.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Portarias");
    }//GEN-LAST:event_labAjuda1MouseClicked

}
