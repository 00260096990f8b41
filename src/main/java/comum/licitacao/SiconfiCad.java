/*
 * Edits one row of CONTABIL_SICONFI. The constructor passes the table and its ID_SICONFI key to
 * ModeloCadastro, builds the Swing form, and then either clears the fields for an insert or loads
 * the stored values for an edit. The three buttons call salvarRegistro or fechar. salvarRegistro
 * runs aplicar, and that method's result decides whether the form resets for another entry,
 * closes, or shows the recorded error. For inserts, camposExtrasInserir supplies a newly generated
 * ID_SICONFI. fechar runs the parent close first and then the optional callback, so the caller can
 * react after the form goes away.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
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
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Formulário de um código SICONFI (CONTABIL_SICONFI, chave ID_SICONFI gerada na inclusão).
 */
public class SiconfiCad extends ModeloCadastro {

    /**
     * Kept so camposExtrasInserir can ask the same connection for a new key at insert time.
     */
    private final Acesso acesso;
    /**
     * Stays null until setCallback is called, and fechar skips it while null.
     */
    private Callback callback;

    /** chave null abre em inclusão; senão {ID_SICONFI} da linha a alterar. */
    public SiconfiCad(Acesso acesso, String[] chave) {
        super(acesso, "CONTABIL_SICONFI", new String[]{"ID_SICONFI"}, chave);
        this.acesso = acesso;
        // initComponents must run before setRoot, because pnlCorpo is only created there;
        // reversing the two calls would hand setRoot a null panel.
        initComponents();
        setRoot(pnlCorpo);
        // The code field only displays a value, either the stored key or the one generated on
        // insert, so the user cannot type into it.
        txtCodigo.setEditable(false);
        // In insert mode every field inside pnlCorpo is cleared; otherwise the fields are filled
        // from the row named by the key.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    /**
     * Can be called at any time before the form closes; a later call replaces the earlier
     * callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean salvar() {
        // Because of trim, a value of only spaces counts as empty and is rejected like a blank
        // field.
        if (txtSiconfi.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o código SICONFI!");
            txtSiconfi.requestFocus();
            // Returning false reports the failed check; the alert and the focus move show the user
            // which field is missing.
            return false;
        }
        // Blank SICONFI is the only rule checked here; any other text is accepted as is.
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The key comes from acesso.gerarChave for CONTABIL_SICONFI / ID_SICONFI when a row is
        // inserted, and concatenating it with "" turns it into a String. For example, a generated
        // 15 becomes "15", paired with the column name ID_SICONFI.
        return new CampoValor[]{new CampoValor(acesso.gerarChave("CONTABIL_SICONFI", "ID_SICONFI", "") + "", "ID_SICONFI")};
    }

    @Override
    public void fechar() {
        // The parent close runs first, so the callback runs after the form has been closed.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    public void salvarRegistro(boolean novo) {
        // A successful aplicar either resets the form for another entry (novo) or closes it; on
        // failure the form stays as it is.
        if (aplicar()) {
            if (novo) {
                // Clearing the key matches the null key the constructor takes for insert mode, and
                // emptying the fields readies the form for the next new row.
                setChaveValor(null);
                Util.limparCampos(pnlCorpo);
                txtSiconfi.requestFocus();
            } else {
                fechar();
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel();
        JLabel lblTitulo = new JLabel();
        JSeparator jSeparator1 = new JSeparator();
        pnlCorpo = new JPanel();
        JLabel lblCodigo = new JLabel();
        txtCodigo = new EddyNumericField();
        JLabel lblSiconfi = new JLabel();
        txtSiconfi = new JTextField();
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator2 = new JSeparator();
        JButton btnSalvarNovo = new JButton();
        JButton btnSalvarFechar = new JButton();
        JButton btnCancelar = new JButton();

        // Whenever the panel itself gains focus, focus moves straight to the SICONFI field so
        // typing lands there.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSiconfi.requestFocus();
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setForeground(new Color(0, 102, 51));
        lblTitulo.setText("SICONFI");
        jSeparator1.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup().add(lblTitulo).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(lblTitulo)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        lblCodigo.setFont(new Font("Dialog", 1, 11));
        lblCodigo.setText("Código:");
        // An empty decimal format together with integer-only mode makes the code field hold whole
        // numbers only.
        txtCodigo.setDecimalFormat("");
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setFont(new Font("Dialog", 1, 11));
        txtCodigo.setForeground(new Color(0, 0, 255));
        // The component names match the column names ID_SICONFI and SICONFI.
        txtCodigo.setName("ID_SICONFI");
        lblSiconfi.setFont(new Font("Dialog", 1, 11));
        lblSiconfi.setText("SICONFI:");
        txtSiconfi.setFont(new Font("Dialog", 0, 11));
        txtSiconfi.setName("SICONFI");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCodigo)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(lblSiconfi)
                    .add(txtSiconfi, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
                .addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
                .add(lblCodigo).addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblSiconfi).addPreferredGap(LayoutStyle.RELATED)
                .add(txtSiconfi, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator2.setForeground(new Color(0, 102, 0));
        btnSalvarNovo.setFont(new Font("Dialog", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        // Save & New passes true and Save & Close passes false; Cancel calls fechar directly, so
        // it saves nothing but still fires the callback.
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvarRegistro(true);
            }
        });
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvarRegistro(false);
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup().addContainerGap()
                .add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarNovo).add(btnSalvarFechar).add(btnCancelar))
                .addContainerGap()));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * Assigned in initComponents and null until it runs; the constructor uses them right after
     * that call.
     */
    private JPanel pnlCorpo;
    private EddyNumericField txtCodigo;
    private JTextField txtSiconfi;
}
