/*
 * Builds a Swing panel of eight yes/no/not-applicable questions about an IT purchase request, and
 * loads and stores the answers in a LICITACAO_TI row. The constructor keeps the connection, the
 * four-part key and the parent PrestacaoContaCad. It then lays out the widgets, fills each combo
 * with three Valor items and preselects any answers already stored for that key. salvarTI checks
 * that all eight combos have a selection, then updates the matching row or inserts a new one
 * through the same connection. The salvou flag makes later calls return true without writing
 * again, and showing the panel reports tab 18 to the parent.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Each instance serves one record key. chaveValor and transacao are set once in the constructor
 * and never reassigned, so the panel cannot be pointed at another record after construction.
 */
public class ComprasServicosTICad extends ModeloCadastro {

    /**
     * Key parts are read by position in every query: index 0 is ID_PROCESSO, 1 is ID_MODALIDADE, 2
     * is ID_EXERCICIO and 3 is ID_ORGAO. They are joined into the SQL text without quoting, so
     * each must already be a valid SQL literal. An array shorter than four throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] chaveValor;
    /**
     * Only stored and returned through the accessors below; no method in this class invokes it.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Shared by preencherTI and salvarTI. Neither method commits, rolls back or closes it, so the
     * caller owns the transaction and decides when the writes become permanent.
     */
    private Connection transacao;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Must be non-null before the panel is first shown, because formComponentShown calls it
     * without a check.
     */
    private PrestacaoContaCad prestacao;
    /**
     * Starts false and is set to true only after a save that threw nothing. Nothing in this class
     * resets it.
     */
    private boolean salvou = false;

    /**
     * The eight answer combos are raw JComboBox instances holding Valor items. obterCombos returns
     * them in on-screen order.
     */
    private JComboBox cbTIAquiEquip;
    private JComboBox cbTICertificacao;
    private JComboBox cbTICompatibilidade;
    private JComboBox cbTIDescricaoTec;
    private JComboBox cbTIManual;
    private JComboBox cbTIMarca;
    private JComboBox cbTISoftware;
    private JComboBox cbTISubstituicao;
    private JLabel jLabel63;
    private JLabel jLabel67;
    private JLabel jLabel68;
    private JLabel jLabel69;
    private JLabel jLabel70;
    private JLabel jLabel71;
    private JLabel jLabel72;
    private JLabel jLabel73;
    private JPanel pnlCorpoGlobal;

    /**
     * Creates the labels and combos, wires each combo's ActionListener and the component-shown
     * listener, then lays the rows out in pnlCorpoGlobal, which fills the CENTER of this
     * BorderLayout panel. It must run before obterCombos is used, or the list would hold nulls.
     */
    private void initComponents() {
        pnlCorpoGlobal = new JPanel();
        jLabel63 = new JLabel();
        cbTIAquiEquip = new JComboBox<>();
        jLabel67 = new JLabel();
        cbTICompatibilidade = new JComboBox<>();
        jLabel68 = new JLabel();
        cbTISubstituicao = new JComboBox<>();
        jLabel69 = new JLabel();
        cbTIMarca = new JComboBox<>();
        jLabel70 = new JLabel();
        cbTIDescricaoTec = new JComboBox<>();
        jLabel71 = new JLabel();
        cbTISoftware = new JComboBox<>();
        jLabel72 = new JLabel();
        cbTIManual = new JComboBox<>();
        jLabel73 = new JLabel();
        cbTICertificacao = new JComboBox<>();

        // componentShown fires every time the panel becomes visible, for example each time its tab
        // is selected, not only the first time.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jLabel63.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel63.setText("No pedido de compra, consta a finalidade da aquisição dos equipamentos?");

        cbTIAquiEquip.setBackground(new java.awt.Color(250, 250, 255));
        cbTIAquiEquip.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTIAquiEquip.setForeground(new java.awt.Color(0, 0, 102));
        cbTIAquiEquip.setName("TIPO_JULGAMENTO");
        cbTIAquiEquip.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTIAquiEquipActionPerformed(evt);
            }
        });

        jLabel67.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel67.setText("Consta no pedido a necessidade de compatibilidade com os demais computadores e sistemas (parque de TI) do órgão?");

        cbTICompatibilidade.setBackground(new java.awt.Color(250, 250, 255));
        cbTICompatibilidade.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTICompatibilidade.setForeground(new java.awt.Color(0, 0, 102));
        cbTICompatibilidade.setName("TIPO_JULGAMENTO");
        cbTICompatibilidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTICompatibilidadeActionPerformed(evt);
            }
        });

        jLabel68.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel68.setText("Consta no pedido substituição dos equipamentos antigos por novos e há justificativa adequada para tal substituição?");

        cbTISubstituicao.setBackground(new java.awt.Color(250, 250, 255));
        cbTISubstituicao.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTISubstituicao.setForeground(new java.awt.Color(0, 0, 102));
        cbTISubstituicao.setName("TIPO_JULGAMENTO");
        cbTISubstituicao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTISubstituicaoActionPerformed(evt);
            }
        });

        jLabel69.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel69.setText("Consta no pedido nomes e marcas de equipamentos?");

        cbTIMarca.setBackground(new java.awt.Color(250, 250, 255));
        cbTIMarca.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTIMarca.setForeground(new java.awt.Color(0, 0, 102));
        cbTIMarca.setName("TIPO_JULGAMENTO");
        cbTIMarca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTIMarcaActionPerformed(evt);
            }
        });

        jLabel70.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel70.setText("Consta no pedido informações sobre descrição técnica dos equipamentos para sua finalidade de uso?");

        cbTIDescricaoTec.setBackground(new java.awt.Color(250, 250, 255));
        cbTIDescricaoTec.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTIDescricaoTec.setForeground(new java.awt.Color(0, 0, 102));
        cbTIDescricaoTec.setName("TIPO_JULGAMENTO");
        cbTIDescricaoTec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTIDescricaoTecActionPerformed(evt);
            }
        });

        jLabel71.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel71.setText("Consta no pedido a necessidade de software proprietário do mesmo fabricante do equipamento?");

        cbTISoftware.setBackground(new java.awt.Color(250, 250, 255));
        cbTISoftware.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTISoftware.setForeground(new java.awt.Color(0, 0, 102));
        cbTISoftware.setName("TIPO_JULGAMENTO");
        cbTISoftware.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTISoftwareActionPerformed(evt);
            }
        });

        jLabel72.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel72.setText("Consta no pedido a necessidade de manuais (impressos ou em midia digital) em lingua portuguesa?");

        cbTIManual.setBackground(new java.awt.Color(250, 250, 255));
        cbTIManual.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTIManual.setForeground(new java.awt.Color(0, 0, 102));
        cbTIManual.setName("TIPO_JULGAMENTO");
        cbTIManual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTIManualActionPerformed(evt);
            }
        });

        jLabel73.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel73.setText("Consta no pedido a exigência de certificação ou homologação da ANATEL?");

        cbTICertificacao.setBackground(new java.awt.Color(250, 250, 255));
        cbTICertificacao.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTICertificacao.setForeground(new java.awt.Color(0, 0, 102));
        cbTICertificacao.setName("TIPO_JULGAMENTO");
        cbTICertificacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTICertificacaoActionPerformed(evt);
            }
        });

        // In the size triples below, -2 is this GroupLayout's PREFERRED_SIZE marker and -1 its
        // DEFAULT_SIZE. So (-2, 106, -2) fixes a combo's min and max at its preferred width of
        // 106, and the combo never stretches.
        org.jdesktop.layout.GroupLayout pnlCorpoGlobalLayout = new org.jdesktop.layout.GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        // Each question is one sequential row: label, a fixed gap (three equal numbers pin min,
        // preferred and max), then the combo. The rows sit in a LEADING parallel group, so every
        // label starts at the left container gap. The trailing gap, preferred 1134 and max
        // Short.MAX_VALUE, absorbs any extra width.
        pnlCorpoGlobalLayout.setHorizontalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlCorpoGlobalLayout.createSequentialGroup().addContainerGap().add(
                                pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel63)
                                                .add(338, 338, 338)
                                                .add(cbTIAquiEquip, -2, 106, -2))
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel67)
                                                .add(54, 54, 54)
                                                .add(cbTICompatibilidade, -2, 106, -2))
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel68)
                                                .add(60, 60, 60)
                                                .add(cbTISubstituicao, -2, 106, -2))
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel69)
                                                .add(480, 480, 480)
                                                .add(cbTIMarca, -2, 106, -2))
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel70)
                                                .add(165, 165, 165)
                                                .add(cbTIDescricaoTec, -2, 106, -2))
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel71)
                                                .add(198, 198, 198)
                                                .add(cbTISoftware, -2, 106, -2))
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel72)
                                                .add(177, 177, 177)
                                                .add(cbTIManual, -2, 106, -2))
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(jLabel73)
                                                .add(342, 342, 342)
                                                .add(cbTICertificacao, -2, 106, -2)))
                                .addContainerGap(1134, Short.MAX_VALUE)));
        // Eight BASELINE groups are stacked top to bottom so each label and its combo share a text
        // baseline. RELATED gaps separate them, and a growable bottom gap of 60 takes extra
        // height. A combo's (-2, -1, -2) keeps it at its default height.
        pnlCorpoGlobalLayout.setVerticalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlCorpoGlobalLayout.createSequentialGroup().addContainerGap().add(
                                pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel63)
                                        .add(cbTIAquiEquip, -2, -1, -2))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel67)
                                        .add(cbTICompatibilidade, -2, -1, -2))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel68)
                                        .add(cbTISubstituicao, -2, -1, -2))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel69)
                                        .add(cbTIMarca, -2, -1, -2))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel70)
                                        .add(cbTIDescricaoTec, -2, -1, -2))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel71)
                                        .add(cbTISoftware, -2, -1, -2))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel72)
                                        .add(cbTIManual, -2, -1, -2))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel73)
                                        .add(cbTICertificacao, -2, -1, -2))
                                .addContainerGap(60, Short.MAX_VALUE)));

        // The panel is added last, after both layout groups are set, so it enters the BorderLayout
        // fully configured.
        add(pnlCorpoGlobal, java.awt.BorderLayout.CENTER);
    }

    /**
     * Passes 18 to the parent each time this panel is shown. It runs on the event thread, where a
     * null prestacao would raise NullPointerException.
     */
    private void formComponentShown(ComponentEvent evt) {
        prestacao.setAba(18);
    }

    private void cbTIAquiEquipActionPerformed(ActionEvent evt) {

    }

    private void cbTICompatibilidadeActionPerformed(ActionEvent evt) {

    }

    private void cbTISubstituicaoActionPerformed(ActionEvent evt) {

    }

    private void cbTIMarcaActionPerformed(ActionEvent evt) {

    }

    private void cbTIDescricaoTecActionPerformed(ActionEvent evt) {

    }

    private void cbTISoftwareActionPerformed(ActionEvent evt) {

    }

    private void cbTIManualActionPerformed(ActionEvent evt) {

    }

    private void cbTICertificacaoActionPerformed(ActionEvent evt) {

    }

    /**
     * The order matters: initComponents creates the combos, preencherCombos gives them items, and
     * preencherTI can only select an item that already exists. If preencherTI ran before
     * preencherCombos, no stored answer could be matched and every question would appear blank.
     */
    public ComprasServicosTICad(
            Acesso acesso,
            Connection transacao,
            String[] valorChavePrimaria,
            String id_orgao,
            int id_exercicio,
            PrestacaoContaCad prestacao
    ) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        initComponents();
        // A fresh list from obterCombos is passed, so each of the eight combos receives its three
        // items exactly once here. Calling preencherCombos again would duplicate them.
        preencherCombos(obterCombos());
        preencherTI();
    }

    /**
     * Builds a new list on each call. Its order (acquisition purpose, compatibility, replacement,
     * brand, technical description, software, manual, certification) is the iteration order for
     * filling and for validation in salvarTI.
     */
    private List<JComboBox> obterCombos() {
        List<JComboBox> lst = new ArrayList<>();
        lst.add(cbTIAquiEquip);
        lst.add(cbTICompatibilidade);
        lst.add(cbTISubstituicao);
        lst.add(cbTIMarca);
        lst.add(cbTIDescricaoTec);
        lst.add(cbTISoftware);
        lst.add(cbTIManual);
        lst.add(cbTICertificacao);

        return lst;
    }

    /**
     * Each combo gets three Valor items, alias shown and code stored: Sim → "S", Não → "N", Não se
     * aplica → "NA". A null list does nothing.
     */
    private void preencherCombos(List<JComboBox> lst) {
        if (lst != null) {
            for (JComboBox cb : lst) {
                Valor v = new Valor();
                v.setAlias("Sim");
                v.setValor("S");
                cb.addItem(v);

                v = new Valor();
                v.setAlias("Não");
                v.setValor("N");
                cb.addItem(v);

                v = new Valor();
                v.setAlias("Não se aplica");
                v.setValor("NA");
                cb.addItem(v);

                // Adding the first item to an empty combo selects it. Clearing the selection to -1
                // makes an unanswered question show blank, which is the state salvarTI rejects.
                cb.setSelectedIndex(-1);
            }
        }
    }

    /**
     * Reads the stored answers for the key. If no row exists, all combos stay blank. If several
     * rows match, only the first is used. Only SQLException is caught and reported through
     * Util.erro; construction then continues with blank combos.
     */
    private void preencherTI() {
        try {
            String sql = "select a.*\nfrom LICITACAO_TI A\nwhere a.ID_PROCESSO = " + this.chaveValor[0] + "\n"
                    + "and a.ID_MODALIDADE = " + this.chaveValor[1] + "\n"
                    + "and a.ID_EXERCICIO = " + this.chaveValor[2] + "\n"
                    + "and a.ID_ORGAO = " + this.chaveValor[3];

            ResultSet rs = this.transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                // Each Valor carries only the stored code and no alias. On a non-editable combo,
                // setSelectedItem changes the selection only when the model holds an item whose
                // equals accepts this object, so matching depends on Valor.equals. If no item
                // matches, as with a NULL column, the question stays blank.
                Valor aquiEquip = new Valor();
                Valor compatibilidade = new Valor();
                Valor substituicao = new Valor();
                Valor marca = new Valor();
                Valor descricaoTec = new Valor();
                Valor software = new Valor();
                Valor manual = new Valor();
                Valor certificacao = new Valor();

                aquiEquip.setValor(rs.getString("AQUI_EQUIP"));
                compatibilidade.setValor(rs.getString("COMPATIBILIDADE"));
                substituicao.setValor(rs.getString("SUBSTITUICAO"));
                marca.setValor(rs.getString("MARCA"));
                descricaoTec.setValor(rs.getString("DESCRICAO_TEC"));
                software.setValor(rs.getString("SOFTWARE"));
                manual.setValor(rs.getString("MANUAL"));
                certificacao.setValor(rs.getString("CERTIFICACAO"));

                this.cbTIAquiEquip.setSelectedItem(aquiEquip);
                this.cbTICompatibilidade.setSelectedItem(compatibilidade);
                this.cbTISubstituicao.setSelectedItem(substituicao);
                this.cbTIMarca.setSelectedItem(marca);
                this.cbTIDescricaoTec.setSelectedItem(descricaoTec);
                this.cbTISoftware.setSelectedItem(software);
                this.cbTIManual.setSelectedItem(manual);
                this.cbTICertificacao.setSelectedItem(certificacao);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar bens e serviços de TI.", e);
        }
    }

    /**
     * Returns false when some question is unanswered or the SQL fails; in that case salvou stays
     * false, so the user can save again. Every other path returns true.
     */
    public boolean salvarTI() {
        // Once salvou is true, validation and SQL are skipped. Changes made in the combos after a
        // successful save are not written by this instance.
        if (!this.salvou) {
            try {
                // Scans in on-screen order and stops at the first blank combo, so one alert is
                // shown however many questions are unanswered.
                for (JComboBox cb : obterCombos()) {
                    if (cb.getSelectedIndex() == -1) {
                        Util.mensagemAlerta("Todos as opções devem ser preenchidas na aba 'Compras e Serviços TI'");
                        return false;
                    }
                }

                // The casts hold because every item is a Valor added in preencherCombos with a
                // String code. A selection made by preencherTI is the matching list element, not
                // the temporary Valor built there. For example, choosing "Não se aplica" yields
                // "NA".
                String aquiEquip = (String) ((Valor) this.cbTIAquiEquip.getSelectedItem()).getValor();
                String compatibilidade = (String) ((Valor) this.cbTICompatibilidade.getSelectedItem()).getValor();
                String substituicao = (String) ((Valor) this.cbTISubstituicao.getSelectedItem()).getValor();
                String marca = (String) ((Valor) this.cbTIMarca.getSelectedItem()).getValor();
                String descricaoTec = (String) ((Valor) this.cbTIDescricaoTec.getSelectedItem()).getValor();
                String software = (String) ((Valor) this.cbTISoftware.getSelectedItem()).getValor();
                String manual = (String) ((Valor) this.cbTIManual.getSelectedItem()).getValor();
                String certificacao = (String) ((Valor) this.cbTICertificacao.getSelectedItem()).getValor();
                String sql = "";
                Statement s = this.transacao.createStatement();

                // Looks for an existing row using the same four key columns as preencherTI, to
                // choose between update and insert.
                sql = "select a.ID from LICITACAO_TI A\nwhere a.ID_PROCESSO = " + this.chaveValor[0] + "\nand a.ID_MODALIDADE = " + this.chaveValor[1] + "\nand a.ID_EXERCICIO = " + this.chaveValor[2] + "\nand a.ID_ORGAO = " + this.chaveValor[3];

                ResultSet qry = this.transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    // The update rewrites all eight answer columns. If several rows share the key,
                    // every one of them is overwritten, while preencherTI shows only the first.
                    sql = "update LICITACAO_TI set \nAQUI_EQUIP = " + Util.quotarStr(aquiEquip) + ", \nCOMPATIBILIDADE = " + Util.quotarStr(compatibilidade) + ", \nSUBSTITUICAO = " + Util.quotarStr(substituicao) + ", \nMARCA = " + Util.quotarStr(marca) + ", \nDESCRICAO_TEC = " + Util.quotarStr(descricaoTec) + ", \nSOFTWARE = " + Util.quotarStr(software) + ", \nMANUAL = " + Util.quotarStr(manual) + ", \nCERTIFICACAO = " + Util.quotarStr(certificacao) + "\nwhere ID_PROCESSO = " + this.chaveValor[0] + "\nand ID_MODALIDADE = " + this.chaveValor[1] + "\nand ID_EXERCICIO = " + this.chaveValor[2] + "\nand ID_ORGAO = " + this.chaveValor[3];
                    s.executeUpdate(sql);
                } else {
                    this.acesso.gerarChave("LICITACAO_TI", "ID", "");
                    // The column list and the values list follow the same order: the four key
                    // parts, then the eight answers in obterCombos order.
                    sql = "insert into LICITACAO_TI (ID_PROCESSO, ID_MODALIDADE,\nID_EXERCICIO, ID_ORGAO, AQUI_EQUIP, COMPATIBILIDADE, SUBSTITUICAO, MARCA, DESCRICAO_TEC, SOFTWARE, MANUAL, CERTIFICACAO) values(" + this.chaveValor[0] + ", " + this.chaveValor[1] + ", " + this.chaveValor[2] + ", " + this.chaveValor[3] + ", " + Util.quotarStr(aquiEquip) + ", " + Util.quotarStr(compatibilidade) + ", " + Util.quotarStr(substituicao) + ", " + Util.quotarStr(marca) + ", " + Util.quotarStr(descricaoTec) + ", " + Util.quotarStr(software) + ", " + Util.quotarStr(manual) + ", " + Util.quotarStr(certificacao) + ")";
                    s.executeUpdate(sql);
                }

                // Closing the select's Statement also closes qry under JDBC rules. This line runs
                // only when no exception was thrown earlier in the try.
                qry.getStatement().close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Reached only after the SQL attempt completed without an exception.
            this.salvou = true;
            return true;
        }

        return true;
    }

    /**
     * The callback is held here for other code to read. This class itself never calls it.
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * Replaces any earlier callback. Null is accepted, since nothing here uses the value.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
