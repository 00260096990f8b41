/*
 * Edits one application-code row through a Swing form built on ModeloCadastro. The constructor
 * builds the components, fills the two combo boxes and then either clears the form or loads the
 * stored row. salvar() checks the typed code in a fixed order and ends with a database query
 * through unico(). camposExtrasInserir() and camposExtrasSalvar() add the derived level and the
 * competence to the written columns. The package-level static helpers lay out the title strip, the
 * button strip and the label-and-field rows. Closing the form runs an optional callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import syriria.validar.CodigoFonteRecursos;

/**
 * Formulário de uma linha de CONTABIL_RECURSO (código de aplicação), chave ID_RECURSO. Chave nula
 * abre para inclusão. O código tem 9 dígitos (NN.NNN.NNNN: fonte, aplicação, desdobramento); o
 * NIVEL gravado é 1 para o código de aplicação (desdobramento 0000) e 2 para um desdobramento.
 */
@SuppressWarnings("serial")
public class CodigoAplicacaoCad extends ModeloCadastro {

    private Acesso acesso;
    private String[] chave_valor;
    /**
     * Competence written as COMP_CADASTRO on insert and as COMP_ALTERACAO on update.
     */
    private int competencia;
    /**
     * When true, salvar() also checks the source and application parts of the code with the
     * syriria.validar rules.
     */
    private boolean validarCodAplicacao;
    /**
     * Optional; stays null unless setCallback is called, and fechar() then skips it.
     */
    private Callback callback;

    public CodigoAplicacaoCad(Acesso acesso, String[] chave_valor, String id_orgao, int id_exercicio, String id_portaria,
            int competencia, String usuario, boolean validarCodAplicacao) {
        super(acesso, "CONTABIL_RECURSO", new String[]{"ID_RECURSO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.competencia = competencia;
        this.validarCodAplicacao = validarCodAplicacao;

        // Must run before setRoot and preencherCombos, because pnlCorpo and the combo boxes are
        // only created inside initComponents.
        initComponents();
        setRoot(pnlCorpo);
        // Os combos são preenchidos antes de carregar a linha, para que os valores gravados
        // encontrem seus itens.
        preencherCombos();
        if (isInsercao()) {
            novoRegistro();
        } else {
            inserirValoresCampos();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void preencherCombos() {
        txtQuadro.addItem(new CampoValor("QUADRO ENSINO 1A", "11"));
        txtQuadro.addItem(new CampoValor("QUADRO ENSINO 2A", "21"));
        txtQuadro.addItem(new CampoValor("QUADRO ENSINO 2B", "22"));
        txtQuadro.addItem(new CampoValor("QUADRO ENSINO 2C", "23"));
        txtQuadro.addItem(new CampoValor("QUADRO ENSINO 2D", "24"));
        for (int i = 1; i <= 6; i++) {
            txtQuadroSaude.addItem(new CampoValor("SIOPS " + i, String.valueOf(i)));
        }
    }

    private void novoRegistro() {
        // Clears both the inherited key and the local copy, so later calls to unico() see an empty
        // key for the new entry.
        setChaveValor(null);
        chave_valor = null;
        Util.limparCampos(pnlCorpo);
        // Util.limparCampos leaves the box unchecked, so a new row starts as active.
        chkAtivo.setSelected(true);
        txtCodigo.requestFocus();
    }

    private String getCodigo() {
        // Strips the mask characters, so the full code "12.345.0000" becomes the nine digits
        // "123450000".
        return Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText()).trim();
    }

    /** Na alteração só consulta o banco quando o código digitado difere da chave carregada. */
    public boolean unico() {
        String codigo = getCodigo();
        // The loaded key is compared in quoted form, so an edit that keeps the code unchanged
        // passes without a query and does not count its own row as a duplicate.
        if (!isInsercao() && Util.quotarStr(codigo).equals(chave_valor[0])) {
            return true;
        }
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT COUNT(*) FROM CONTABIL_RECURSO WHERE ID_RECURSO = ?")) {
            ps.setString(1, codigo);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // COUNT(*) always returns exactly one row, so a single next() is enough; zero means
            // the code is free.
            return rs.getInt(1) == 0;
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar o código de aplicação.", ex);
            // A database failure counts as not unique, so salvar() refuses the save after the
            // error message.
            return false;
        }
    }

    /** As verificações param na primeira falha, que é a única mensagem exibida. */
    public boolean salvar() {
        String codigo = getCodigo();
        // The mask holds 2 + 3 + 4 = 9 digits, so any shorter value means the code was typed only
        // in part.
        if (codigo.length() != 9) {
            Util.mensagemAlerta("Digite o código de aplicação completo (NN.NNN.NNNN)!");
            return false;
        }
        if (txtNome.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite a descrição do código de aplicação!");
            return false;
        }
        // The first two digits go to the source check and the remaining seven to the application
        // check; with the flag off this step is skipped.
        if (validarCodAplicacao && (!CodigoFonteRecursos.isCodRecursoValido(codigo.substring(0, 2))
                || !syriria.validar.CodigoAplicacao.isCodAplicacaoValido(codigo.substring(2)))) {
            Util.mensagemAlerta("Código de aplicação inválido para o Syriria!");
            return false;
        }
        // The uniqueness query comes last, so it only runs once the cheaper field checks have
        // passed.
        if (!unico()) {
            Util.mensagemAlerta("Esse código de aplicação já está cadastrado!");
            return false;
        }
        return true;
    }

    private String getNivel() {
        // Derived from the current code each time, for example "123450000" gives "1" and
        // "123450001" gives "2", so changing the code on edit also updates NIVEL.
        return getCodigo().endsWith("0000") ? "1" : "2";
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // On insert NIVEL is paired with COMP_CADASTRO; on update camposExtrasSalvar pairs it with
        // COMP_ALTERACAO instead.
        return new CampoValor[]{new CampoValor(getNivel(), "NIVEL"), new CampoValor(String.valueOf(competencia), "COMP_CADASTRO")};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        return new CampoValor[]{new CampoValor(getNivel(), "NIVEL"), new CampoValor(String.valueOf(competencia), "COMP_ALTERACAO")};
    }

    @Override
    public void fechar() {
        // The callback runs only after the superclass has closed the form, and Cancel reaches it
        // too.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        txtCodigo = new EddyFormattedTextField();
        txtNome = new JTextField();
        txtQuadro = new JComboBox();
        txtQuadroSaude = new JComboBox();
        txtSiconfi = new JTextField();
        chkAtivo = new JCheckBox();
        btnIncluir = new JButton();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();

        addFocusListener(new FocusAdapter() {
            // Whenever the form itself gains focus, it is passed on to the code field.
            public void focusGained(FocusEvent evt) {
                txtCodigo.requestFocus();
            }
        });
        setLayout(new BorderLayout());
        add(montarTopo("Código de Aplicação"), BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtCodigo.setMask("##.###.####");
        // Each component name is a column of CONTABIL_RECURSO; ID_RECURSO matches the key column
        // given to the superclass.
        txtCodigo.setName("ID_RECURSO");
        txtNome.setName("NOME");
        txtQuadro.setName("QUADRO");
        txtQuadroSaude.setName("QUADRO_SAUDE");
        txtSiconfi.setName("FONTE_RECURSO_SICONFI");
        chkAtivo.setName("IS_ATIVO");
        chkAtivo.setText("Ativo");
        chkAtivo.setOpaque(false);
        // The three arrays line up by index; the last label is empty because the check box carries
        // its own text.
        montarCorpo(pnlCorpo,
                new String[]{"Código:", "Descrição:", "Quadro Ensino:", "Quadro Saúde:", "Fonte Siconfi:", ""},
                new JComponent[]{txtCodigo, txtNome, txtQuadro, txtQuadroSaude, txtSiconfi, chkAtivo},
                new int[]{110, 420, 200, 200, 200, 100});
        add(pnlCorpo, BorderLayout.CENTER);

        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // On success the form is cleared for the next entry; on failure an error is shown
                // only when the superclass recorded a message.
                if (aplicar()) {
                    novoRegistro();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnCancelar.setText("Cancelar");
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        add(montarBaixo(btnIncluir, btnSalvarFechar, btnCancelar), BorderLayout.SOUTH);
    }

    /** Faixa do título com a linha verde abaixo, como nos formulários irmãos. */
    static JPanel montarTopo(String titulo) {
        JPanel pnlTopo = new JPanel();
        JLabel lblTitulo = new JLabel(titulo);
        JSeparator separador = new JSeparator();
        pnlTopo.setBackground(new Color(250, 250, 250));
        // Font style 1 is Font.BOLD; the separator below stretches from a preferred width of 540.
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        separador.setForeground(new Color(0, 102, 0));
        GroupLayout layout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().addContainerGap().add(lblTitulo).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(separador, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().addContainerGap().add(lblTitulo).addPreferredGap(LayoutStyle.UNRELATED)
                .add(separador, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)));
        return pnlTopo;
    }

    /** Faixa dos botões, separada do corpo por uma linha, com os botões na ordem dada. */
    static JPanel montarBaixo(JButton... botoes) {
        JPanel pnlBaixo = new JPanel();
        JSeparator separador = new JSeparator();
        pnlBaixo.setBackground(new Color(255, 255, 255));
        separador.setForeground(new Color(0, 102, 0));
        GroupLayout layout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(layout);
        // The buttons are placed left to right in argument order, and the trailing container gap
        // takes up spare width so they stay on the left.
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup().addContainerGap();
        GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.BASELINE);
        for (JButton b : botoes) {
            // Every button passed in gets the same gray background and plain 11-point font,
            // overriding its own settings.
            b.setBackground(new Color(204, 204, 204));
            b.setFont(new Font("Dialog", 0, 11));
            horizontal.add(b).addPreferredGap(LayoutStyle.RELATED);
            vertical.add(b);
        }
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(separador, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
            .add(horizontal.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().add(separador, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(vertical).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        return pnlBaixo;
    }

    /** Uma linha por campo: o rótulo à esquerda e o campo, com a largura dada, à direita. */
    static void montarCorpo(JPanel painel, String[] rotulos, JComponent[] campos, int[] larguras) {
        GroupLayout layout = new GroupLayout(painel);
        painel.setLayout(layout);
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        // rotulos and larguras need at least campos.length entries, or the index runs past their
        // end.
        for (int i = 0; i < campos.length; i++) {
            JLabel rotulo = new JLabel(rotulos[i]);
            rotulo.setFont(new Font("Dialog", 1, 11));
            campos[i].setFont(new Font("Dialog", 0, 11));
            colRotulos.add(rotulo);
            // Minimum and maximum are both the preferred size, so each field keeps its given
            // width, for example 420 pixels for the description.
            colCampos.add(campos[i], GroupLayout.PREFERRED_SIZE, larguras[i], GroupLayout.PREFERRED_SIZE);
            // Each label and its field share a baseline row, and the rows stack top to bottom with
            // a related gap between them.
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE).add(rotulo)
                    .add(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED);
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(colRotulos)
            .addPreferredGap(LayoutStyle.UNRELATED).add(colCampos).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    /**
     * Assigned only in initComponents, so they are null before the constructor calls it.
     */
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JCheckBox chkAtivo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtCodigo;
    private JTextField txtNome;
    private JComboBox txtQuadro;
    private JComboBox txtQuadroSaude;
    private JTextField txtSiconfi;
}
