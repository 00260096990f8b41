/*
 * Edits one CONTABIL_ENTIDADE_PARTIDO record, with REGENTIDADE as its key plus NOME and EMAIL, on
 * a panel that ModeloCadastro saves. With a null key the panel starts as an insertion with cleared
 * fields; with a key it is filled from the stored record. salvar rejects a blank name or e-mail.
 * For a new row, camposExtrasInserir generates the REGENTIDADE value, and camposExtrasSalvar adds
 * the exercise and organ columns. "Salvar & Novo" clears the panel for another record, while the
 * other two buttons close it and run the owner's componente.Callback; aposInserir passes the
 * generated key to callbackNovoRegistro when one is set.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyLinkLabel;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class EntidadePartidoCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key values given at construction; null is what the list passes for a new record.
     */
    private String[] chave_valor;
    /**
     * Owner's callback, run from fechar after the base close so the owner can detach this panel.
     */
    private componente.Callback callback;
    /**
     * Optional listener told the key of each record inserted through this panel.
     */
    private Callback callbackNovoRegistro;
    /**
     * Text of the REGENTIDADE value made by the last camposExtrasInserir call; null until that
     * method has run.
     */
    private String idNovoRegistro;
    private int exercicio;
    private String orgao;

    /**
     * Receives, as its single argument, the REGENTIDADE text of a newly inserted record.
     */
    public static abstract class Callback {

        public abstract void acao(String id_fornecedor);
    }

    public void setCallbackNovoRegistro(Callback c) {
        this.callbackNovoRegistro = c;
    }

    public EntidadePartidoCad(Acesso a, String[] chv_vlr, int exercicio, String orgao) {

        // ModeloCadastro receives the table, its key column and the key values; EntidadePartido
        // passes null here for a new record and the selected key for an edit.
        super(a, "CONTABIL_ENTIDADE_PARTIDO", new String[]{"REGENTIDADE"}, chv_vlr);
        acesso = a;
        chave_valor = chv_vlr;
        initComponents();
        // setRoot needs pnlCorpo, which exists only after initComponents has built it, so this
        // order must stay.
        setRoot(pnlCorpo);

        // The user does not type the number, because camposExtrasInserir generates it on
        // insertion.
        txtNumero.setEnabled(false);

        // exercicio and orgao are read only when saving, in camposExtrasSalvar, so setting them
        // after initComponents is enough.
        this.exercicio = exercicio;
        this.orgao = orgao;

        preencherCombos();

        // An insertion starts with empty fields; an edit loads the stored values through
        // inserirValoresCampos.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }

    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Puts the panel back into insertion state after a save so the next record can be typed. The
     * key is cleared and the fields emptied, as the constructor does for a null key.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtNumero.requestFocus();
    }

    @Override
    public boolean salvar() {
        // The name is checked first, and the e-mail only when the name is filled. For example,
        // both fields empty gives just the name warning and returns false. A value made only of
        // spaces is not equal to "" and passes.
        boolean out = true;
        if (txtNome.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Informe o nome da " + "Entidade/Partido Político" + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtEmail.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Informe o e-mail!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        return out;
    }

    private void preencherCombos() {
    }

    @Override
    public void antesInserir() {
    }

    @Override
    public CampoValor[] camposExtrasInserir() {
        // Size 1 matches the single extra column set on insertion.
        CampoValor[] campos = new CampoValor[1];
        // gerarChave supplies a REGENTIDADE value for the table. That same number goes into the
        // row and into idNovoRegistro, which aposInserir reports later.
        int id = acesso.gerarChave("CONTABIL_ENTIDADE_PARTIDO", "REGENTIDADE", "");
        idNovoRegistro = id + "";
        campos[0] = new CampoValor(id + "", "REGENTIDADE");
        return campos;
    }

    @Override
    protected void antesAlterar() {
    }

    @Override
    protected void aposAlterar() {
    }

    @Override
    public CampoValor[] camposExtrasSalvar() {
        // Two extra columns go with the saved row, tying it to this panel's exercise and organ;
        // orgao + "" turns a null organ into the text "null".
        CampoValor[] campos = new CampoValor[2];
        campos[0] = new CampoValor(exercicio + "", "ID_EXERCICIO");
        campos[1] = new CampoValor(orgao + "", "ID_ORGAO");
        return campos;
    }

    @Override
    public void fechar() {
        // The base close runs first; the callback then lets the owner, such as EntidadePartido,
        // detach this panel and reload its grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    public void aposInserir() {
        // Nothing is reported when no new-record callback was set; idNovoRegistro holds the key
        // from camposExtrasInserir.
        if (callbackNovoRegistro != null) {
            callbackNovoRegistro.acao(idNovoRegistro);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel4 = new JLabel();
        txtEmail = new JTextField();
        txtNumero = new EddyNumericField();
        jLabel16 = new JLabel();
        txtNome = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // When the panel itself gains focus, focus moves on to the number field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 102, 51));
        jLabel8.setText("Entidade/Partido Político");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        // Header layout: the title sits at the left, with a separator across the full width below
        // it.
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(315, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", 1, 11));

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("Nome:");

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("E-mail:");

        txtEmail.setFont(new Font("Dialog", 1, 11));
        // The component name matches the EMAIL column; txtNome and txtNumero are named NOME and
        // REGENTIDADE the same way.
        txtEmail.setName("EMAIL");
        txtEmail.setPreferredSize(new Dimension(69, 21));

        // An empty decimal format together with integer-only input makes the number field hold
        // whole numbers.
        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("Dialog", 0, 11));
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("REGENTIDADE");

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Nº:");

        txtNome.setFont(new Font("Dialog", 1, 11));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: the labels and the number field share one left column, and the name
        // and e-mail fields stretch from 348 wide with a fixed gap of 87 on their right.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(jLabel4)
                            .add(jLabel16)
                            .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(351, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, txtEmail, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                            .add(txtNome, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE))
                        .add(87, 87, 87))))
        );
        // Vertical layout: each label sits above its field, each field is 25 high, and the order
        // is Nº, Nome, E-mail.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNumero, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtEmail, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        // The mnemonics F, C and O let the keyboard trigger Salvar & Fechar, Cancelar and Salvar &
        // Novo.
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

        labAjuda1.setBackground(new Color(255, 255, 255));
        // If the image is missing from the classpath, getResource returns null and the ImageIcon
        // constructor fails, so the panel cannot be built.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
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
        // Button row: the three buttons sit at the left, and a gap of at least 53 pushes the help
        // link to the right edge.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 53, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>                        

    private void formFocusGained(FocusEvent evt) {
        txtNumero.requestFocus();
    }

    /**
     * When aplicar succeeds, the panel is cleared for the next record and stays open; when it
     * fails, the stored error message is shown only if there is one.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {

        if (aplicar()) {
            novoRegistro();

        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {

        // novoRegistro resets the panel to insertion state before fechar runs the owner's
        // callback.
        if (aplicar()) {

            novoRegistro();

            fechar();

        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    /**
     * Hands the help page address for this form to Util.abrirURL.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://help.example/helpwiki/index.php/Comum/Cadastro de Entidade/Partido Político");
    }

    // Variables declaration - do not modify                     
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTextField txtEmail;
    private JTextField txtNome;
    private EddyNumericField txtNumero;
    // End of variables declaration                   
}
