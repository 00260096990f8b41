/*
 * Builds a Swing form that records, for one bidding process identified by a four-part key, which
 * LRF article the expense falls under and the yes/no answers to that article's questions, and
 * stores them in the LICITACAO_LRF table. The constructor lays out the widgets, fills the combo
 * boxes with fixed options, hides the question panels and then loads any saved row. Selecting the
 * saved species reveals the matching panel through cbEspecieActionPerformed. salvarLrf, called
 * from outside, checks the answers the chosen article requires, then updates the existing row or
 * inserts a new one with a key from Acesso. All reads and writes go through the EddyConnection
 * passed in, and showing the form reports tab index 3 to the owning PrestacaoContaCad.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends ModeloCadastro, whose constructor receives the same Acesso that is also kept in the
 * acesso field for key generation.
 */
public class LrfCad extends ModeloCadastro{

    /**
     * Key of the process as text, in the order ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO.
     * Each entry is pasted unquoted into SQL, so it must already be valid literal text such as a
     * plain number, and the array needs at least four entries.
     */
    private String[] chaveValor;
    private Callback callback;
    private Acesso acesso;
    /**
     * Connection used for every query and write here; this class opens statements on it but never
     * commits or rolls back.
     */
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Owner told through setAba whenever this panel is shown; it must be non-null or
     * formComponentShown throws NullPointerException.
     */
    private PrestacaoContaCad prestacao;
    /**
     * The five answer boxes hold the shared Sim/Não items from preencherSimNao; cbMetodologia and
     * cbDeclaracao sit in panelArt16, while cbAto, cbDespesa and cbPrevisao sit in panelArt17.
     */
    private JComboBox cbAto;
    private JComboBox cbDeclaracao;
    private JComboBox cbDespesa;
    private JComboBox cbEspecie;
    private JComboBox cbMetodologia;
    private JComboBox cbPrevisao;
    private JLabel jLabel241;
    private JLabel jLabel245;
    private JLabel jLabel246;
    private JLabel jLabel249;
    private JLabel jLabel251;
    private JLabel jLabel253;
    /**
     * Art. 16 questions, visible only while cbEspecie holds the value "Art. 16".
     */
    private JPanel panelArt16;
    private JPanel panelArt17;
    /**
     * Container of both article panels; hidden when no species or the third species option is
     * chosen.
     */
    private JPanel panelPrincipal;
    private JPanel pnlCorpoGlobal;
    private JPanel tabAjudicacao;

    /**
     * Creates, styles and lays out all widgets and wires their listeners. It must run before the
     * fill methods, because those add items to combos created here.
     */
    private void initComponents()
    {
        pnlCorpoGlobal = new JPanel();
        tabAjudicacao = new JPanel();
        jLabel241 = new JLabel();
        cbEspecie = new JComboBox<>();
        panelPrincipal = new JPanel();
        panelArt17 = new JPanel();
        jLabel246 = new JLabel();
        cbAto = new JComboBox<>();
        jLabel249 = new JLabel();
        cbDespesa = new JComboBox<>();
        jLabel251 = new JLabel();
        cbPrevisao = new JComboBox<>();
        panelArt16 = new JPanel();
        jLabel253 = new JLabel();
        cbDeclaracao = new JComboBox<>();
        jLabel245 = new JLabel();
        cbMetodologia = new JComboBox<>();

        // componentShown fires on every show, not only the first, so formComponentShown runs each
        // time the panel becomes visible.
        addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent evt)
            {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());

        tabAjudicacao.setBackground(new Color(255, 255, 255));

        jLabel241.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel241.setText("Espécie de despesa:");

        cbEspecie.setBackground(new Color(250, 250, 255));
        cbEspecie.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbEspecie.setForeground(new Color(0, 0, 102));
        cbEspecie.setName("TIPO_JULGAMENTO");
        // The species box drives which article panel is visible; see cbEspecieActionPerformed.
        cbEspecie.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbEspecieActionPerformed(evt);
            }
        });

        panelPrincipal.setBackground(new Color(255, 255, 255));
        panelArt17.setBackground(new Color(255, 255, 255));

        jLabel246.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel246.setText("<html>O ato de criação da despesa corrente de caráter continuado está acompanhado de <br/>comprovação de que a despesa aumentada ou criada não afetará as metas de Resultados previstas no Anexo de Metas Fiscais (artigo 17, §2º da LRF)?:</html>");

        cbAto.setBackground(new Color(250, 250, 255));
        cbAto.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbAto.setForeground(new Color(0, 0, 102));
        cbAto.setName("TIPO_JULGAMENTO");
        cbAto.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbAtoActionPerformed(evt);
            }
        });

        jLabel249.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel249.setText("<html>O ato de criação da despesa corrente de caráter continuado está acompanhado de <br/>medidas de compensação em virtude de seus efeitos financeiros, para os próximos exercícios, seja através do aumento permanente da receita (elevação de alíquotas, ampliação da base de cálculo ou majoração ou criação de tributo ou arrecadação) ou pela redução permanente da despesa (artigo 17, §2º e 3º da LRF)?:</html>");

        cbDespesa.setBackground(new Color(250, 250, 255));
        cbDespesa.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbDespesa.setForeground(new Color(0, 0, 102));
        cbDespesa.setName("TIPO_JULGAMENTO");
        cbDespesa.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbDespesaActionPerformed(evt);
            }
        });

        jLabel251.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel251.setText("<html>Existe previsão da despesa obrigatória de caráter continuado criada no PPA e <br/>na LDO? (artigo 17, §4º da LRF)?:</html>");

        cbPrevisao.setBackground(new Color(250, 250, 255));
        cbPrevisao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbPrevisao.setForeground(new Color(0, 0, 102));
        cbPrevisao.setName("TIPO_JULGAMENTO");
        cbPrevisao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbPrevisaoActionPerformed(evt);
            }
        });

        GroupLayout panelArt17Layout = new GroupLayout(panelArt17);
        panelArt17.setLayout(panelArt17Layout);
        // Each Art. 17 row pairs a label of fixed width, about 470 pixels, with a combo that grows
        // beside it; a trailing gap of 0 to 180 pixels takes the extra width.
        panelArt17Layout.setHorizontalGroup(
            panelArt17Layout.createParallelGroup(GroupLayout.LEADING)
            .add(panelArt17Layout.createSequentialGroup()
                .add(panelArt17Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, panelArt17Layout.createSequentialGroup()
                        .add(jLabel251, GroupLayout.PREFERRED_SIZE, 472, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbPrevisao, 0, 152, Short.MAX_VALUE))
                    .add(GroupLayout.LEADING, panelArt17Layout.createSequentialGroup()
                        .add(jLabel249, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbDespesa, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(GroupLayout.LEADING, panelArt17Layout.createSequentialGroup()
                        .add(jLabel246, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbAto, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .add(0, 180, Short.MAX_VALUE))
        );
        // Rows stack in the order Ato, Despesa, Previsao with fixed 38 and 32 pixel gaps; each row
        // aligns label and combo on the baseline.
        panelArt17Layout.setVerticalGroup(
            panelArt17Layout.createParallelGroup(GroupLayout.LEADING)
            .add(panelArt17Layout.createSequentialGroup()
                .add(panelArt17Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel246, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cbAto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(38, 38, 38)
                .add(panelArt17Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel249, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cbDespesa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(32, 32, 32)
                .add(panelArt17Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel251, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cbPrevisao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(171, Short.MAX_VALUE))
        );

        panelArt16.setBackground(new Color(255, 255, 255));

        jLabel253.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel253.setText("<html>Há declaração do ordenador de despesa de que o aumento tem adequação orçamentária e financeira com <br/>a lei orçamentária anual (LOA) e compatibilidade com o Plano Plurianual (PPA) e com a Lei de Diretrizes Orçamentárias (LDO), conforme inc. II do Art.16 da LRF?:</html>");

        cbDeclaracao.setBackground(new Color(250, 250, 255));
        cbDeclaracao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbDeclaracao.setForeground(new Color(0, 0, 102));
        cbDeclaracao.setName("TIPO_JULGAMENTO");
        cbDeclaracao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbDeclaracaoActionPerformed(evt);
            }
        });

        jLabel245.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel245.setText("<html>Foi demonstrada a existência da estimativa trienal (com premissas e metodologia <br/>de cálculo utilizado) do impacto orçamentário-financeiro (no exercício em que deva entrar em vigor e nos dois subseqüentes), conforme inciso I do Art.16 da LRF?:</html>");

        cbMetodologia.setBackground(new Color(250, 250, 255));
        cbMetodologia.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbMetodologia.setForeground(new Color(0, 0, 102));
        cbMetodologia.setName("TIPO_JULGAMENTO");
        cbMetodologia.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbMetodologiaActionPerformed(evt);
            }
        });

        GroupLayout panelArt16Layout = new GroupLayout(panelArt16);
        panelArt16.setLayout(panelArt16Layout);
        panelArt16Layout.setHorizontalGroup(
            panelArt16Layout.createParallelGroup(GroupLayout.LEADING)
            .add(panelArt16Layout.createSequentialGroup()
                .add(panelArt16Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelArt16Layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(jLabel253, GroupLayout.PREFERRED_SIZE, 467, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(cbDeclaracao, 0, 151, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, panelArt16Layout.createSequentialGroup()
                        .add(jLabel245, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(cbMetodologia, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        panelArt16Layout.setVerticalGroup(
            panelArt16Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelArt16Layout.createSequentialGroup()
                .add(panelArt16Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel245, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cbMetodologia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(panelArt16Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel253, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                    .add(cbDeclaracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(23, 23, 23))
        );

        GroupLayout panelPrincipalLayout = new GroupLayout(panelPrincipal);
        panelPrincipal.setLayout(panelPrincipalLayout);
        panelPrincipalLayout.setHorizontalGroup(
            panelPrincipalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelPrincipalLayout.createSequentialGroup()
                .add(panelPrincipalLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelArt17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(panelArt16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 333, Short.MAX_VALUE))
        );
        // panelArt16 sits above panelArt17 in one column; cbEspecieActionPerformed keeps at most
        // one of them visible.
        panelPrincipalLayout.setVerticalGroup(
            panelPrincipalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelPrincipalLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelArt16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelArt17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(30, Short.MAX_VALUE))
        );

        GroupLayout tabAjudicacaoLayout = new GroupLayout(tabAjudicacao);
        tabAjudicacao.setLayout(tabAjudicacaoLayout);
        tabAjudicacaoLayout.setHorizontalGroup(
            tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(tabAjudicacaoLayout.createSequentialGroup()
                        .add(jLabel241)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbEspecie, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE))
                    .add(panelPrincipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(870, Short.MAX_VALUE))
        );
        tabAjudicacaoLayout.setVerticalGroup(
            tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel241)
                    .add(cbEspecie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelPrincipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(355, Short.MAX_VALUE))
        );

        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCorpoGlobalLayout.setVerticalGroup(
            pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Everything hangs from pnlCorpoGlobal in the centre of the BorderLayout set above, so the
        // form fills whatever space its container gives it.
        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }

    /**
     * Maps the chosen species to panel visibility by comparing the item's value text: "Art. 17"
     * shows panelPrincipal with only panelArt17, "Art. 16" shows it with only panelArt16, and any
     * other value or no selection hides all three. For example, choosing "Não se enquadra nas
     * anteriores" leaves no question visible.
     */
    private void cbEspecieActionPerformed(ActionEvent evt)
    {
        // Index -1 means nothing is selected, as after preencherDespesa clears the box, so the
        // cast and getValor call below are not reached.
        if (cbEspecie.getSelectedIndex() > -1)
        {
            // The cast expects every item to be a Valor holding a String; all items added by
            // preencherDespesa carry non-null String values.
            String valor = (String) ((Valor) cbEspecie.getSelectedItem()).getValor();
            if (valor.equals("Art. 17"))
            {
                panelPrincipal.setVisible(true);
                panelArt17.setVisible(true);
                panelArt16.setVisible(false);
            } else if (valor.equals("Art. 16"))
            {
                panelPrincipal.setVisible(true);
                panelArt16.setVisible(true);
                panelArt17.setVisible(false);
            } else
            {
                panelPrincipal.setVisible(false);
                panelArt16.setVisible(false);
                panelArt17.setVisible(false);
            }
        } else
        {
            panelPrincipal.setVisible(false);
            panelArt16.setVisible(false);
            panelArt17.setVisible(false);
        }
    }

    /**
     * Nothing happens when an answer changes; the answers are read only when salvarLrf runs.
     */
    private void cbMetodologiaActionPerformed(ActionEvent evt)
    {

    }

    private void cbAtoActionPerformed(ActionEvent evt)
    {

    }

    private void cbDespesaActionPerformed(ActionEvent evt)
    {

    }

    private void cbPrevisaoActionPerformed(ActionEvent evt)
    {

    }

    private void cbDeclaracaoActionPerformed(ActionEvent evt)
    {

    }

    /**
     * Runs through the component listener on every show and passes the fixed index 3 to
     * prestacao.setAba.
     */
    private void formComponentShown(ComponentEvent evt)
    {
        prestacao.setAba(3);
    }

    /**
     * Stores the context, then builds, fills and loads in an order that matters. initComponents
     * must create the combos before the fill methods add items. preencherLrf must come last, so
     * its selections land on filled boxes and its species selection reveals a panel after all
     * panels were hidden.
     */
    public LrfCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao)
    {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        initComponents();
        preencherSimNao();
        preencherDespesa();
        // Adding the first item to an empty combo selects it and fires its listener, so the
        // species fill may already have toggled panels. Hiding all three here sets the starting
        // state no matter which events fired.
        panelPrincipal.setVisible(false);
        panelArt16.setVisible(false);
        panelArt17.setVisible(false);
        preencherLrf();
    }

    /**
     * Adds a "Sim" item with value S and a "Não" item with value N to each of the five answer
     * boxes; the same Valor instance is placed in all five models.
     */
    private void preencherSimNao()
    {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbMetodologia.addItem(v);
        cbAto.addItem(v);
        cbDespesa.addItem(v);
        cbPrevisao.addItem(v);
        cbDeclaracao.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbMetodologia.addItem(v);
        cbAto.addItem(v);
        cbDespesa.addItem(v);
        cbPrevisao.addItem(v);
        cbDeclaracao.addItem(v);

        // Adding to an empty combo auto-selects its first item, which would pre-answer every
        // question with Sim. Index -1 clears that, so salvarLrf can detect an unanswered question.
        cbMetodologia.setSelectedIndex(-1);
        cbAto.setSelectedIndex(-1);
        cbDespesa.setSelectedIndex(-1);
        cbPrevisao.setSelectedIndex(-1);
        cbDeclaracao.setSelectedIndex(-1);
    }

    /**
     * The value stored in ESPECIE_DESPESA is the same text as the label. cbEspecieActionPerformed
     * and salvarLrf compare against the exact strings "Art. 17" and "Art. 16", so renaming an
     * option here must be matched there.
     */
    private void preencherDespesa()
    {
        Valor v = new Valor();
        v.setAlias("Não se enquadra nas anteriores");
        v.setValor("Não se enquadra nas anteriores");
        cbEspecie.addItem(v);
        v = new Valor();
        v.setAlias("Art. 17");
        v.setValor("Art. 17");
        cbEspecie.addItem(v);
        v = new Valor();
        v.setAlias("Art. 16");
        v.setValor("Art. 16");
        cbEspecie.addItem(v);

        // Clears the auto-selection of the first option. This also fires cbEspecieActionPerformed
        // with index -1, which hides the panels, and salvarLrf refuses to save until a species is
        // picked.
        cbEspecie.setSelectedIndex(-1);
    }

    /**
     * Loads the saved row for the key, if one exists, into the six combos; with no row the boxes
     * keep the empty selection set by the fill methods.
     */
    private void preencherLrf()
    {
        try
        {
            // Only the first matching row is read, and only ESPECIE_DESPESA and the five answer
            // columns are applied to the form.
            String sql = "select e.ESPECIE_DESPESA, e.ATENDIMENTO_FLS, e.ESTIMATIVA, "
                    + "\ne.ESTIMATIVA_FLS, e.META, e.META_FLS, e.MEDIDA, e.MEDIDA_FLS, "
                    + "\ne.PREVISAO, PREVISAO_FLS, e.ADEQUACAO, e.ADEQUACAO_FLS"
                    + "\nfrom LICITACAO_LRF E"
                    + "\nwhere e.ID_PROCESSO = " + chaveValor[0]
                    + "\nand e.ID_MODALIDADE = " + chaveValor[1]
                    + "\nand e.ID_EXERCICIO = " + chaveValor[2]
                    + "\nand e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next())
            {
                // Each probe Valor carries only the stored value and no alias, so a box is
                // selected only if Valor equality treats the probe as equal to a listed item. When
                // nothing matches, the non-editable box keeps its current empty selection.
                Valor especie = new Valor();
                especie.setValor(rs.getString("ESPECIE_DESPESA"));
                // Selecting the species fires cbEspecieActionPerformed, which makes the right
                // article panel visible for a loaded record.
                cbEspecie.setSelectedItem(especie);
                Valor estimativa = new Valor();
                estimativa.setValor(rs.getString("ESTIMATIVA"));
                cbMetodologia.setSelectedItem(estimativa);
                Valor meta = new Valor();
                meta.setValor(rs.getString("META"));
                cbAto.setSelectedItem(meta);
                Valor medida = new Valor();
                medida.setValor(rs.getString("MEDIDA"));
                cbDespesa.setSelectedItem(medida);
                Valor previsao = new Valor();
                previsao.setValor(rs.getString("PREVISAO"));
                cbPrevisao.setSelectedItem(previsao);
                Valor adequacao = new Valor();
                adequacao.setValor(rs.getString("ADEQUACAO"));
                cbDeclaracao.setSelectedItem(adequacao);
            }
        } catch (SQLException e)
        {
            // On a query failure the error is shown and the form stays unanswered. Other
            // exceptions, such as a key array shorter than four, are not caught here and leave the
            // constructor.
            Util.erro("Falha ao carregar LRF.", e);
        }
    }

    /**
     * Saves the form on every call. A validation failure returns false before anything is
     * written, so the user can correct the form and call again.
     */
    public boolean salvarLrf()
    {
        //Salve aqui os dados do formulário
        try
        {
            // Checks run in a fixed order and stop at the first gap, so the user sees one message
            // per call.
            if (cbEspecie.getSelectedIndex() == -1)
            {
                Util.mensagemAlerta("Informe se há a espécie da despesa");
                return false;
            }
            // Only the chosen article's questions are required; for example, with "Não se enquadra
            // nas anteriores" no answer is checked at all.
            String especie = (String) ((Valor) cbEspecie.getSelectedItem()).getValor();
            if (especie.equals("Art. 17"))
            {
                if (cbAto.getSelectedIndex() == -1)
                {
                    Util.mensagemAlerta("Informe a meta de resultado");
                    return false;
                }
                if (cbDespesa.getSelectedIndex() == -1)
                {
                    Util.mensagemAlerta("Informe a medida de compensação");
                    return false;
                }
                if (cbPrevisao.getSelectedIndex() == -1)
                {
                    Util.mensagemAlerta("Informe a previsão");
                    return false;
                }
            }
            // Panel visibility is not consulted, so answers picked under one article stay selected
            // after the species changes and are still saved below. For example, choosing Art. 17,
            // answering Sim in cbAto, then switching to Art. 16 saves META as S along with the
            // Art. 16 answers.
            if (especie.equals("Art. 16"))
            {
                if (cbMetodologia.getSelectedIndex() == -1)
                {
                    Util.mensagemAlerta("Informe a estimativa trienal");
                    return false;
                }
                if (cbDeclaracao.getSelectedIndex() == -1)
                {
                    Util.mensagemAlerta("Informe a adequação ao planejanento");
                    return false;
                }
            }

            // Each unanswered box keeps this default, which is passed to Util.quotarStr like any
            // answer.
            String estimativa = "";
            if (cbMetodologia.getSelectedIndex() != -1)
            {
                estimativa = (String) ((Valor) cbMetodologia.getSelectedItem()).getValor();
            }

            String meta = "";
            if (cbAto.getSelectedIndex() != -1)
            {
                meta = (String) ((Valor) cbAto.getSelectedItem()).getValor();
            }

            String medida = "";
            if (cbDespesa.getSelectedIndex() != -1)
            {
                medida = (String) ((Valor) cbDespesa.getSelectedItem()).getValor();
            }

            String previsao = "";
            if (cbPrevisao.getSelectedIndex() != -1)
            {
                previsao = (String) ((Valor) cbPrevisao.getSelectedItem()).getValor();
            }

            String adequacao = "";
            if (cbDeclaracao.getSelectedIndex() != -1)
            {
                adequacao = (String) ((Valor) cbDeclaracao.getSelectedItem()).getValor();
            }

            // s runs the write; a separate statement runs the existence check and is closed at the
            // end through its result set.
            Statement s = transacao.createEddyStatement();
            String sql =
                    "select e.ID_LRF from LICITACAO_LRF E" + "\nwhere e.ID_PROCESSO = " + chaveValor[0]
                    + "\nand e.ID_MODALIDADE = " + chaveValor[1]
                    + "\nand e.ID_EXERCICIO = " + chaveValor[2]
                    + "\nand e.ID_ORGAO = " + chaveValor[3];
            // An existing row for the four-part key leads to an update; otherwise a new row is
            // inserted.
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // Rewrites the six answer columns on every row that matches the key, leaving ID_LRF
            // unchanged.
            if (qry.next())
            {
                //Update
                sql = "update LICITACAO_LRF set "
                        + "\nESPECIE_DESPESA = " + Util.quotarStr(especie) + ", "
                        + "\nESTIMATIVA = " + Util.quotarStr(estimativa) + ", "
                        + "\nMETA = " + Util.quotarStr(meta) + ", "
                        + "\nMEDIDA = " + Util.quotarStr(medida) + ", "
                        + "\nPREVISAO = " + Util.quotarStr(previsao) + ", "
                        + "\nADEQUACAO = " + Util.quotarStr(adequacao)
                        + "\nwhere ID_PROCESSO = " + chaveValor[0]
                        + "\nand ID_MODALIDADE = " + chaveValor[1]
                        + "\nand ID_EXERCICIO = " + chaveValor[2]
                        + "\nand ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else
            {
                //Insert
                int id_lrf = acesso.gerarChave("LICITACAO_LRF", "ID_LRF", "");

                // The new ID_LRF comes from acesso.gerarChave for table LICITACAO_LRF and column
                // ID_LRF; the key columns are written unquoted, in the same order the queries use.
                sql = "insert into LICITACAO_LRF (ID_LRF, ID_PROCESSO, ID_MODALIDADE,"
                        + "\nID_EXERCICIO, ID_ORGAO, ESPECIE_DESPESA, ESTIMATIVA, "
                        + "\nMETA, MEDIDA, PREVISAO, ADEQUACAO) values("
                        + id_lrf + ", " + chaveValor[0] + ", " + chaveValor[1] + ", "
                        + chaveValor[2] + ", " + chaveValor[3] + ", "
                        + Util.quotarStr(especie) + ", "
                        + Util.quotarStr(estimativa) + ", "
                        + Util.quotarStr(meta) + ", "
                        + Util.quotarStr(medida) + ", "
                        + Util.quotarStr(previsao) + ", "
                        + Util.quotarStr(adequacao) + ")";
                s.executeUpdate(sql);
            }
            // Closes the statement behind the existence query.
            qry.getStatement().close();
        } catch (Exception e)
        {
            // Any failure, including an SQL error from either write, is only printed and returned
            // as false, which the caller cannot tell apart from a validation refusal. No message
            // reaches the user, and a write that already ran is not undone here.
            e.printStackTrace();
            return false;
        }
        // True means the update or insert ran without an exception.
        return true;
    }

    /**
     * Returns the callback stored by setCallback, or null if none was set; this class only stores
     * it.
     */
    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }
}
