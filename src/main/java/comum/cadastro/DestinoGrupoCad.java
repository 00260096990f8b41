/*
 * Inserts or edits a single ESTOQUE_DESTINO_GRUPO row, which holds a generated code and a name.
 * The constructor builds the Swing widgets and hands the base class the body panel and the table
 * key. It then either clears the fields for a new row or loads the row for the given key. The save
 * buttons and the F3 and F6 keys call the inherited aplicar, with this class supplying the name
 * check in salvar and the generated key in camposExtrasInserir. Cancel and F5 close the form, and
 * closing runs the caller's callback, when set, before the base close.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.Util;

import comum.licitacao.DlgBuscaFichaDespesa;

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

public class DestinoGrupoCad extends ModeloCadastro {

    /**
     * Stays true until the constructor has cleared or loaded the fields.
     */
    private boolean iniciando = true;
    private boolean mudando_valor = false;
    private Acesso acesso;
    /**
     * Key of the row being edited, or null when inserting.
     */
    private String chave_valor[];
    /**
     * Set to true by the save-and-new handlers and to false by the save-and-close ones, just
     * before aplicar.
     */
    private boolean _novoRegistro;
    /**
     * Given by the opener and run on close, so the opener can remove this form and refresh its
     * list.
     */
    private Callback callback;
    private DlgBuscaFichaDespesa.FichaDespesa principal;
    /**
     * First key value when editing; stays null on insert.
     */
    private String id_destino;

    public DestinoGrupoCad(Acesso acesso, String[] chave_valor) {

        // Passes the table, the key column and the key to the base class; a null key means insert.
        super(acesso, "ESTOQUE_DESTINO_GRUPO", new String[]{"ID_DESTINO_GRUPO"}, chave_valor);

        // The widgets must exist before the focus, setRoot and field loading below use them.
        this.initComponents();

        this.requestFocus();
        
        this.txtNome.requestFocus();

        this.acesso = acesso;
        this.chave_valor = chave_valor;
        if(chave_valor!=null) this.id_destino = chave_valor[0];
        // Hands the base class the body panel that holds the data fields.
        this.setRoot(pnlCorpo);
        this.preencherCombos();

        // Insert clears the body fields. Edit loads the row's values and shows its key in the
        // read-only code field.
        if (this.isInsercao()) {
            Util.limparCampos(this.pnlCorpo);
            this.iniciando = false;
        } else { // alteracao
            this.inserirValoresCampos();
            this.txtCodDestino.setText(chave_valor[0]);
            this.iniciando = false;
        }

    }

    @Override
    public void fechar() {
        // The callback runs first, so the opener can detach this form and reload its grid before
        // the base close.
        if (this.callback != null) {
            this.callback.acao();
        }

        super.fechar();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void novoRegistro() {
        // Dropping the key puts the form back into insert mode, so the next save is treated as a
        // new row and does not update the row just saved.
        this.setChaveValor(null);
        Util.limparCampos(this.pnlCorpo);
        this.txtNome.requestFocus();
       
    }

   @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jLabel5 = new JLabel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel1 = new JLabel();
        txtCodDestino = new JTextField();
        jLabel2 = new JLabel();
        txtNome = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Número:");

        addFocusListener(new FocusAdapter() {
            // Whenever the form itself gains focus, focus moves on to the name field.
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 153, 153));
        jLabel8.setText("Dados do Grupo de Destino");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 153, 153));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(479, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Código:");

        // The code is only displayed; it is filled from the key when editing and cannot be typed
        // or tabbed into.
        txtCodDestino.setEditable(false);
        txtCodDestino.setFocusable(false);

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Nome:");

        txtNome.setFont(new Font("Dialog", 0, 11));
        // The component name is the same as the NOME column of ESTOQUE_DESTINO_GRUPO.
        txtNome.setName("NOME"); 

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(23, 23, 23)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel2)
                    .add(GroupLayout.TRAILING, jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE))
                .addContainerGap(62, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 153, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        // F6 here matches eventoF6, which also saves and closes; F5 and F3 below match eventoF5
        // and eventoF3 the same way.
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        // Clicking the help label opens the help page for this screen.
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(300, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(571, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
                .addContainerGap(13, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE)))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>

    private void formFocusGained(FocusEvent evt) {
        this.txtNome.requestFocus();
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // Marks this as save-and-new before aplicar runs.
        this._novoRegistro = true;

        // On success the form is cleared for the next row and stays open. On failure, an error
        // dialog appears only when the base class has recorded a message.
        if (this.aplicar()) {
            this.novoRegistro();
        } else {
            if (this.getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", this.getUltimaMsgErro());
            }
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        this.fechar();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        this._novoRegistro = false;

        // On success the form closes, which fires the callback so the grid reloads.
        if (this.aplicar()) {

            this.fechar();
        } else {
            if (this.getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", this.getUltimaMsgErro());
            }
        }
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Grupo de Destinos");
    }


    protected void antesInserir() {
        
    }

    @Override
    protected void aposInserir() {
    }

    @Override
    protected void antesAlterar() {
    }

    @Override
    protected void aposAlterar() {
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // gerarChave supplies the ID_DESTINO_GRUPO value for the new row. It is sent as text, so a
        // generated 7 becomes "7".
        int chave = this.acesso.gerarChave("ESTOQUE_DESTINO_GRUPO", "ID_DESTINO_GRUPO", "");
        CampoValor out[] = new CampoValor[1];
        out[0] = new CampoValor(chave + "", "ID_DESTINO_GRUPO");

        return out;
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // Null means no extra columns are added when saving.
        CampoValor out[] = null;
        return out;
    }

    @Override
    protected boolean salvar() {
        // Only an empty name is refused; a name made only of spaces has a length above zero and
        // passes. After the warning, returning false reports the check as failed.
        if(this.txtNome.getText().length()==0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um nome para o Grupo de Destino!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private void preencherCombos() {
    }

    @Override
    protected void eventoF3() {
        // Same flow as the Salvar & Novo button: save, then clear the form for another row.
        this._novoRegistro = true;

        if (this.aplicar()) {
            this.novoRegistro();
        } else {
            if (this.getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", this.getUltimaMsgErro());
            }
        }
    }

    @Override
    protected void eventoF5() {
        // Cancels like the Cancelar button and still fires the callback through fechar.
        this.fechar();
    }

    @Override
    protected void eventoF6() {
        // Unlike the Salvar & Fechar button, this clears the form through novoRegistro before
        // closing.
        this._novoRegistro = false;

        if (this.aplicar()) {
            this.novoRegistro();
            this.fechar();
        } else {
            if (this.getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", this.getUltimaMsgErro());
            }
        }
    }
    // Variables declaration - do not modify
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTextField txtCodDestino;
    private JTextField txtNome;
    // End of variables declaration
}
