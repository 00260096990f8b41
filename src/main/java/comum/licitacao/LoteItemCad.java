/*
 * Swing form that records one LICITACAO_LOTE_ITEM_AUD row for a procurement process, identified by
 * a four-part key. The row holds 45 S/N work-type flags, the work location and coordinates, an
 * execution regime, and a revenue or expense classification. The constructor builds the widgets,
 * fills the combos from fixed lists and from CONTABIL_DESPESA and CONTABIL_RECEITA, and loads any
 * stored row. It then syncs subpanel visibility and hides the engineering controls when the
 * process's TIPO_OBJETO is not the engineering type. salvarLoteItem validates the input, then
 * updates the row found by the key or inserts a new one with a generated id.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The fields below are the state that construction, loading and saving share. The key array,
 * connection, exercise id and parent form are fixed in the constructor. id_lote_item is written by
 * preencherLoteItem when a row exists, or by the insert branch of salvarLoteItem.
 */
public class LoteItemCad extends ModeloCadastro {

    /**
     * Process key in the order ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, which is how
     * definirChave binds it. The array is stored as passed, not copied. It must hold at least four
     * entries, or every keyed query throws ArrayIndexOutOfBoundsException.
     */
    private final String[] chaveValor;
    /**
     * Holds whatever Callback a caller sets. It stays null until setCallback is called, and
     * getCallback returns it unchanged.
     */
    private Callback callback;
    /**
     * Passed to the superclass constructor, and used by salvarLoteItem to generate the next
     * ID_LOTE_ITEM_AUD value when no row exists yet for the key.
     */
    private final Acesso acesso;
    /**
     * Every statement and connection in this form comes from here. The form never commits, rolls
     * back or closes it, so finishing the transaction is left to the caller.
     */
    private final EddyConnection transacao;
    /**
     * Fiscal-year id concatenated into the two classification lookups. The keyed queries do not
     * use it; they take the exercise id from chaveValor[2].
     */
    private final int id_exercicio;
    /**
     * Row id, 0 until preencherLoteItem finds a stored row or the insert branch generates one. The
     * update branch locates the row by the process key, not by this id.
     */
    private int id_lote_item;
    /**
     * Parent form. formComponentShown calls its setAba(1) each time this panel is shown.
     */
    private final PrestacaoContaCad prestacao;
    /**
     * Two fixed items: index 0 "Despesa" with value 2 and index 1 "Receita" with value 1. The
     * selected index, not the value, decides which classification combo is shown and which one
     * salvarLoteItem requires.
     */
    private JComboBox cbTipoClassificacaoEconomica;
    /**
     * Holds regime codes "1" to "7" as strings, plus "8" only when ehObraEngenharia returns false.
     * It starts with no selection so that a save without a choice is refused.
     */
    private JComboBox cbTipoExecucao;
    /**
     * Items carry ID_DESPESA as a String value. Their labels read "id - name", for level-3 expense
     * rows of the exercise.
     */
    private JComboBox cbxItemDespesa;
    /**
     * Items carry id_regreceita as an int value. Their labels are the first eight characters of
     * id_receita plus the name, for level-1 revenue rows of the exercise.
     */
    private JComboBox cbxItemDespesaReceita;
    /**
     * Each of the 45 checkbox fields from here to chkVentilacao maps to one column holding "S" or
     * "N"; chkVentilacao maps to the column spelled VENTILICAO. The Cs boxes sit inside
     * panelConservacao, the Ct boxes inside panelConstrucao, and the installation boxes inside
     * panelConserto.
     */
    private JCheckBox chkAerofotogrametrico;
    private JCheckBox chkAlarme;
    private JCheckBox chkAssessoria;
    private JCheckBox chkAuditoria;
    private JCheckBox chkClimatizacao;
    private JCheckBox chkConserto;
    private JCheckBox chkConservacao;
    private JCheckBox chkConstrucao;
    private JCheckBox chkControleAcesso;
    private JCheckBox chkCsAdutora;
    private JCheckBox chkCsBarragens;
    private JCheckBox chkCsEdificacoes;
    private JCheckBox chkCsObras;
    private JCheckBox chkCsPontes;
    private JCheckBox chkCsResiduos;
    private JCheckBox chkCsRodovias;
    private JCheckBox chkCsTrilhos;
    private JCheckBox chkCsTuneis;
    private JCheckBox chkCsVias;
    private JCheckBox chkCtAdutora;
    private JCheckBox chkCtBarragens;
    private JCheckBox chkCtEdificacoes;
    private JCheckBox chkCtObras;
    private JCheckBox chkCtPontes;
    private JCheckBox chkCtResiduos;
    private JCheckBox chkCtRodovias;
    private JCheckBox chkCtTrilhos;
    private JCheckBox chkCtTuneis;
    private JCheckBox chkCtVias;
    private JCheckBox chkElevadores;
    private JCheckBox chkEnsaios;
    private JCheckBox chkEstudos;
    private JCheckBox chkIncendio;
    private JCheckBox chkInstalacaoEletrica;
    private JCheckBox chkOutros;
    private JCheckBox chkPaisagismo;
    private JCheckBox chkPericia;
    private JCheckBox chkProjetoBasico;
    private JCheckBox chkProtecao;
    private JCheckBox chkSinalizacao;
    private JCheckBox chkSondagem;
    private JCheckBox chkSupervisao;
    private JCheckBox chkTelefonia;
    private JCheckBox chkTopografico;
    private JCheckBox chkVentilacao;
    /**
     * jLabel112, jLabel113 and jLabel116 caption the coordinate and location fields in jPanel45.
     * jLabel117 and jLabel114 caption the expense and revenue combos and are shown or hidden
     * together with them.
     */
    private JLabel jLabel112;
    private JLabel jLabel113;
    private JLabel jLabel114;
    private JLabel jLabel115;
    private JLabel jLabel116;
    private JLabel jLabel117;
    private JLabel jLabel134;
    /**
     * jPanel38 is the scrollable content panel holding every control. jPanel45 is the titled
     * "Localização da obra" group.
     */
    private JPanel jPanel38;
    private JPanel jPanel45;
    /**
     * These three subpanels are each shown only while their section checkbox (chkConserto,
     * chkConservacao, chkConstrucao) is ticked, and hidden outright for non-engineering processes.
     */
    private JPanel panelConserto;
    private JPanel panelConservacao;
    private JPanel panelConstrucao;
    /**
     * Scroll pane that fills the form and shows jPanel38.
     */
    private JScrollPane tabLoteItem;
    /**
     * Both coordinate fields get the "##.#######" pattern in the constructor, nine '#' positions
     * around one dot. salvarLoteItem checks the digit count of the unmasked text.
     */
    private EddyFormattedTextField txtLatitude;
    private JTextField txtLocalObra;
    private EddyFormattedTextField txtLongitude;

    /**
     * Creates every widget and wires five listeners: component shown, the three section checkboxes
     * and the classification type combo. It then lays out jPanel38 inside the scroll pane. It must
     * run before any other method touches a widget field, since all of them are null until this
     * method assigns them.
     */
    private void initComponents() {

        tabLoteItem = new JScrollPane();
        jPanel38 = new JPanel();
        chkSondagem = new JCheckBox();
        chkConservacao = new JCheckBox();
        chkConserto = new JCheckBox();
        jPanel45 = new JPanel();
        jLabel112 = new JLabel();
        jLabel113 = new JLabel();
        jLabel116 = new JLabel();
        txtLocalObra = new JTextField();
        txtLatitude = new EddyFormattedTextField();
        txtLongitude = new EddyFormattedTextField();
        panelConstrucao = new JPanel();
        chkCtAdutora = new JCheckBox();
        chkCtBarragens = new JCheckBox();
        chkCtEdificacoes = new JCheckBox();
        chkCtObras = new JCheckBox();
        chkCtPontes = new JCheckBox();
        chkCtRodovias = new JCheckBox();
        chkCtResiduos = new JCheckBox();
        chkCtTuneis = new JCheckBox();
        chkCtTrilhos = new JCheckBox();
        chkCtVias = new JCheckBox();
        panelConserto = new JPanel();
        chkElevadores = new JCheckBox();
        chkInstalacaoEletrica = new JCheckBox();
        chkPaisagismo = new JCheckBox();
        chkSinalizacao = new JCheckBox();
        chkAlarme = new JCheckBox();
        chkClimatizacao = new JCheckBox();
        chkIncendio = new JCheckBox();
        chkVentilacao = new JCheckBox();
        chkProtecao = new JCheckBox();
        chkControleAcesso = new JCheckBox();
        chkTelefonia = new JCheckBox();
        chkSupervisao = new JCheckBox();
        chkAuditoria = new JCheckBox();
        chkTopografico = new JCheckBox();
        cbxItemDespesaReceita = new JComboBox<>();
        jLabel114 = new JLabel();
        chkAssessoria = new JCheckBox();
        chkPericia = new JCheckBox();
        chkProjetoBasico = new JCheckBox();
        chkEstudos = new JCheckBox();
        chkOutros = new JCheckBox();
        chkEnsaios = new JCheckBox();
        chkAerofotogrametrico = new JCheckBox();
        chkConstrucao = new JCheckBox();
        panelConservacao = new JPanel();
        chkCsAdutora = new JCheckBox();
        chkCsBarragens = new JCheckBox();
        chkCsEdificacoes = new JCheckBox();
        chkCsObras = new JCheckBox();
        chkCsPontes = new JCheckBox();
        chkCsRodovias = new JCheckBox();
        chkCsResiduos = new JCheckBox();
        chkCsTuneis = new JCheckBox();
        chkCsTrilhos = new JCheckBox();
        chkCsVias = new JCheckBox();
        jLabel134 = new JLabel();
        cbTipoExecucao = new JComboBox<>();
        jLabel115 = new JLabel();
        jLabel117 = new JLabel();
        cbxItemDespesa = new JComboBox<>();
        cbTipoClassificacaoEconomica = new JComboBox<>();

        // The form prefers 1463x1900 pixels, and the scroll pane below always shows its vertical
        // bar, so content taller than the window scrolls instead of being clipped.
        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(1463, 1900));
        // Fires on every showing of this panel, not only the first, so prestacao.setAba(1) is
        // repeated each time.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        tabLoteItem.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        tabLoteItem.setPreferredSize(new java.awt.Dimension(1463, 1802));

        jPanel38.setBackground(new java.awt.Color(255, 255, 255));
        // An explicit preferred size overrides what the GroupLayout would compute. The scrollable
        // height therefore stays 1150 pixels whether the three subpanels are shown or collapsed.
        jPanel38.setPreferredSize(new java.awt.Dimension(1444, 1150));

        chkSondagem.setBackground(new java.awt.Color(255, 255, 255));
        chkSondagem.setFont(new java.awt.Font("Dialog", 1, 11));
        chkSondagem.setText("Sondagens ou outros procedimentos de investigação geotécnica");
        chkSondagem.setName(""); // NOI18N

        chkConservacao.setBackground(new java.awt.Color(255, 255, 255));
        chkConservacao.setFont(new java.awt.Font("Dialog", 1, 11));
        chkConservacao.setText("Conservação, reparação ou manutenção de:");
        chkConservacao.setName(""); // NOI18N
        // Toggling this box only shows or hides panelConservacao. The Cs boxes inside keep their
        // ticks.
        chkConservacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkConservacaoActionPerformed(evt);
            }
        });

        chkConserto.setBackground(new java.awt.Color(255, 255, 255));
        chkConserto.setFont(new java.awt.Font("Dialog", 1, 11));
        chkConserto.setText("Conserto, instalação ou manutenção em:");
        chkConserto.setName(""); // NOI18N
        // Toggling this box only shows or hides panelConserto. The installation boxes inside keep
        // their ticks.
        chkConserto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkConsertoActionPerformed(evt);
            }
        });

        jPanel45.setBackground(new java.awt.Color(255, 255, 255));
        // Titled border that labels the location group. The border font is bold 11 point like the
        // other captions.
        jPanel45.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Localização da obra", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel112.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel112.setText("Latitude:");

        jLabel113.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel113.setText("Longitude:");

        jLabel116.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel116.setText("Local da obra:");

        txtLocalObra.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtLocalObra.setName("PRAZO_ENTREGA"); // NOI18N
        txtLocalObra.setPreferredSize(new java.awt.Dimension(128, 21));

        // One horizontal row: location caption and text field, latitude caption and a fixed
        // 140-pixel field, an 18-pixel gap, longitude caption and a fixed 138-pixel field, then a
        // fixed 287-pixel tail. txtLocalObra is given an unlimited maximum width (preferred 276),
        // so it takes any extra width.
        GroupLayout jPanel45Layout = new GroupLayout(jPanel45);
        jPanel45.setLayout(jPanel45Layout);
        jPanel45Layout.setHorizontalGroup(
            jPanel45Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel45Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel116)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtLocalObra, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel112)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtLatitude, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel113)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtLongitude, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                .add(287, 287, 287))
        );
        // The three captions and txtLocalObra share a baseline group pinned to the bottom. The two
        // coordinate fields stretch vertically beside them, and latitude keeps a 1-pixel gap
        // below.
        jPanel45Layout.setVerticalGroup(
            jPanel45Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel45Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel45Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(txtLongitude, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel45Layout.createSequentialGroup()
                        .add(txtLatitude, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(1, 1, 1))
                    .add(jPanel45Layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jPanel45Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel112)
                            .add(jLabel113)
                            .add(txtLocalObra, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel116))))
                .addContainerGap())
        );

        panelConstrucao.setBackground(new java.awt.Color(255, 255, 255));
        // Empty-titled border that frames the construction subpanel without a caption. The section
        // title comes from chkConstrucao above it.
        panelConstrucao.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        chkCtAdutora.setBackground(new java.awt.Color(255, 255, 255));
        chkCtAdutora.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtAdutora.setText("Adutoras, estações de tratamento e redes de distribuição de água");
        chkCtAdutora.setName("");

        chkCtBarragens.setBackground(new java.awt.Color(255, 255, 255));
        chkCtBarragens.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtBarragens.setText("Barragens");
        chkCtBarragens.setName("");

        chkCtEdificacoes.setBackground(new java.awt.Color(255, 255, 255));
        chkCtEdificacoes.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtEdificacoes.setText("Edificações");
        chkCtEdificacoes.setName("");

        chkCtObras.setBackground(new java.awt.Color(255, 255, 255));
        chkCtObras.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtObras.setText("Obras de saneamento, drenagem e irrigação");
        chkCtObras.setName("");

        chkCtPontes.setBackground(new java.awt.Color(255, 255, 255));
        chkCtPontes.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtPontes.setText("Pontes e viadutos");
        chkCtPontes.setName("");

        chkCtRodovias.setBackground(new java.awt.Color(255, 255, 255));
        chkCtRodovias.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtRodovias.setText("Rodovias");
        chkCtRodovias.setName("");

        chkCtResiduos.setBackground(new java.awt.Color(255, 255, 255));
        chkCtResiduos.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtResiduos.setText("Sistemas de tratamento de resíduos sólidos, incluindo aterros sanitários e usinas de compostagem");
        chkCtResiduos.setName("");

        chkCtTuneis.setBackground(new java.awt.Color(255, 255, 255));
        chkCtTuneis.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtTuneis.setText("Túneis");
        chkCtTuneis.setName("");

        chkCtTrilhos.setBackground(new java.awt.Color(255, 255, 255));
        chkCtTrilhos.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtTrilhos.setText("Trilhos e Veículos sobre Trilhos");
        chkCtTrilhos.setName("");

        chkCtVias.setBackground(new java.awt.Color(255, 255, 255));
        chkCtVias.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCtVias.setText("Vias públicas");
        chkCtVias.setName("");

        // Two columns of five boxes after a 16-pixel indent. The gap between the columns prefers
        // 49 pixels and can grow, and a fixed 45 pixels follows on the right. chkCtTuneis and
        // chkCtVias are pinned to 295 and 113 pixels wide.
        GroupLayout panelConstrucaoLayout = new GroupLayout(panelConstrucao);
        panelConstrucao.setLayout(panelConstrucaoLayout);
        panelConstrucaoLayout.setHorizontalGroup(
            panelConstrucaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelConstrucaoLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(panelConstrucaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkCtBarragens)
                    .add(chkCtEdificacoes)
                    .add(chkCtObras)
                    .add(chkCtPontes)
                    .add(chkCtAdutora))
                .addPreferredGap(LayoutStyle.RELATED, 49, Short.MAX_VALUE)
                .add(panelConstrucaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkCtResiduos)
                    .add(chkCtRodovias)
                    .add(chkCtTrilhos)
                    .add(chkCtTuneis, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
                    .add(chkCtVias, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
                .add(45, 45, 45))
        );
        // Each box is forced to 13 pixels high. The right column stacks Rodovias, Residuos,
        // Trilhos, Tuneis and Vias; the left stacks Adutora, Barragens, Edificacoes, Obras and
        // Pontes. Moving a box between columns means editing both this group and the horizontal
        // one.
        panelConstrucaoLayout.setVerticalGroup(
            panelConstrucaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelConstrucaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelConstrucaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelConstrucaoLayout.createSequentialGroup()
                        .add(chkCtRodovias, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtResiduos, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtTrilhos, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtTuneis, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtVias, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE))
                    .add(panelConstrucaoLayout.createSequentialGroup()
                        .add(chkCtAdutora, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtBarragens, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtEdificacoes, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtObras, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCtPontes, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        panelConserto.setBackground(new java.awt.Color(255, 255, 255));
        panelConserto.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        chkElevadores.setBackground(new java.awt.Color(255, 255, 255));
        chkElevadores.setFont(new java.awt.Font("Dialog", 1, 11));
        chkElevadores.setText("Elevadores e escadas rolantes.");
        chkElevadores.setName("");

        chkInstalacaoEletrica.setBackground(new java.awt.Color(255, 255, 255));
        chkInstalacaoEletrica.setFont(new java.awt.Font("Dialog", 1, 11));
        // The HTML text with a line break renders on two lines. That is why the vertical layout of
        // this panel gives this box 28 pixels instead of the 13 used for the single-line boxes.
        chkInstalacaoEletrica.setText("<html>Instalações elétricas, de iluminação, hidrossanitárias, de águas pluviais, <br/>de sonorização ambiente, de comunicação e dados</html>");
        chkInstalacaoEletrica.setName("");

        chkPaisagismo.setBackground(new java.awt.Color(255, 255, 255));
        chkPaisagismo.setFont(new java.awt.Font("Dialog", 1, 11));
        chkPaisagismo.setText("Paisagismo");
        chkPaisagismo.setName("");

        chkSinalizacao.setBackground(new java.awt.Color(255, 255, 255));
        chkSinalizacao.setFont(new java.awt.Font("Dialog", 1, 11));
        chkSinalizacao.setText("Sinalização horizontal e vertical de vias públicas ou rodovias");
        chkSinalizacao.setName("");

        chkAlarme.setBackground(new java.awt.Color(255, 255, 255));
        chkAlarme.setFont(new java.awt.Font("Dialog", 1, 11));
        chkAlarme.setText("Sistema de alarmes em edificações");
        chkAlarme.setName("");

        chkClimatizacao.setBackground(new java.awt.Color(255, 255, 255));
        chkClimatizacao.setFont(new java.awt.Font("Dialog", 1, 11));
        chkClimatizacao.setText("Sistemas de climatização e ar condicionado");
        chkClimatizacao.setName("");

        chkIncendio.setBackground(new java.awt.Color(255, 255, 255));
        chkIncendio.setFont(new java.awt.Font("Dialog", 1, 11));
        chkIncendio.setText("Sistemas de combate a incêndio");
        chkIncendio.setName("");

        chkVentilacao.setBackground(new java.awt.Color(255, 255, 255));
        chkVentilacao.setFont(new java.awt.Font("Dialog", 1, 11));
        chkVentilacao.setText("Sistema de ventilação e exaustão");
        chkVentilacao.setName("");

        chkProtecao.setBackground(new java.awt.Color(255, 255, 255));
        chkProtecao.setFont(new java.awt.Font("Dialog", 1, 11));
        chkProtecao.setText("Sistemas de proteção contra descargas atmosféricas");
        chkProtecao.setName("");

        chkControleAcesso.setBackground(new java.awt.Color(255, 255, 255));
        chkControleAcesso.setFont(new java.awt.Font("Dialog", 1, 11));
        chkControleAcesso.setText("Sistemas de controle de acesso ou circuito fechado de televisão");
        chkControleAcesso.setName("");

        chkTelefonia.setBackground(new java.awt.Color(255, 255, 255));
        chkTelefonia.setFont(new java.awt.Font("Dialog", 1, 11));
        chkTelefonia.setText("Sistemas de telefonia e comunicação de dados");
        chkTelefonia.setName("");

        chkSupervisao.setBackground(new java.awt.Color(255, 255, 255));
        chkSupervisao.setFont(new java.awt.Font("Dialog", 1, 11));
        chkSupervisao.setText("Sistemas de supervisão e automação predial");
        chkSupervisao.setName("");

        // Two columns under a 16-pixel indent: five boxes on the left, six on the right, 18 pixels
        // apart. chkClimatizacao sits alone in the leading group, so it aligns with the left
        // column and is placed on its own row below both.
        GroupLayout panelConsertoLayout = new GroupLayout(panelConserto);
        panelConserto.setLayout(panelConsertoLayout);
        panelConsertoLayout.setHorizontalGroup(
            panelConsertoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelConsertoLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(panelConsertoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkClimatizacao)
                    .add(panelConsertoLayout.createSequentialGroup()
                        .add(panelConsertoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkInstalacaoEletrica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(chkPaisagismo)
                            .add(chkSinalizacao)
                            .add(chkAlarme)
                            .add(chkElevadores))
                        .add(18, 18, 18)
                        .add(panelConsertoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkIncendio)
                            .add(chkVentilacao)
                            .add(chkControleAcesso)
                            .add(chkSupervisao)
                            .add(chkProtecao)
                            .add(chkTelefonia))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The stretchy leading container gap and the fixed 88-pixel tail anchor the rows to the
        // bottom of the 136-pixel height that jPanel38 imposes. chkClimatizacao comes after both
        // columns.
        panelConsertoLayout.setVerticalGroup(
            panelConsertoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelConsertoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(panelConsertoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelConsertoLayout.createSequentialGroup()
                        .add(chkElevadores, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkInstalacaoEletrica, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkPaisagismo, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkSinalizacao, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkAlarme, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE))
                    .add(panelConsertoLayout.createSequentialGroup()
                        .add(chkIncendio, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkControleAcesso, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkProtecao, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkSupervisao, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkTelefonia, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkVentilacao, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkClimatizacao, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .add(88, 88, 88))
        );

        chkAuditoria.setBackground(new java.awt.Color(255, 255, 255));
        chkAuditoria.setFont(new java.awt.Font("Dialog", 1, 11));
        chkAuditoria.setText("Auditoria de Obras e Serviços de Engenharia");
        chkAuditoria.setName("");

        chkTopografico.setBackground(new java.awt.Color(255, 255, 255));
        chkTopografico.setFont(new java.awt.Font("Dialog", 1, 11));
        chkTopografico.setText("Levantamentos topográficos, batimétricos e geodésicos");
        chkTopografico.setName("");

        // Same styling as cbTipoExecucao. Its visibility is switched against cbxItemDespesa by
        // cbTipoClassificacaoEconomicaActionPerformed.
        cbxItemDespesaReceita.setBackground(new java.awt.Color(250, 250, 255));
        cbxItemDespesaReceita.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbxItemDespesaReceita.setForeground(new java.awt.Color(0, 0, 102));
        cbxItemDespesaReceita.setName("TIPO_JULGAMENTO"); // NOI18N

        jLabel114.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel114.setText("Classificação econômica da receita - subitem:");  // NOI18N

        chkAssessoria.setBackground(new java.awt.Color(255, 255, 255));
        chkAssessoria.setFont(new java.awt.Font("Dialog", 1, 11));
        chkAssessoria.setText("Assessorias ou consultorias técnicas");
        chkAssessoria.setName("");

        chkPericia.setBackground(new java.awt.Color(255, 255, 255));
        chkPericia.setFont(new java.awt.Font("Dialog", 1, 11));
        chkPericia.setText("Perícias e avaliações");
        chkPericia.setName("");

        chkProjetoBasico.setBackground(new java.awt.Color(255, 255, 255));
        chkProjetoBasico.setFont(new java.awt.Font("Dialog", 1, 11));
        chkProjetoBasico.setText("Elaboração de Projeto Básico ou Projeto Executivo");
        chkProjetoBasico.setName("");

        chkEstudos.setBackground(new java.awt.Color(255, 255, 255));
        chkEstudos.setFont(new java.awt.Font("Dialog", 1, 11));
        chkEstudos.setText("Estudos de Impacto Ambiental");
        chkEstudos.setName("");

        chkOutros.setBackground(new java.awt.Color(255, 255, 255));
        chkOutros.setFont(new java.awt.Font("Dialog", 1, 11));
        chkOutros.setText("Outros");
        chkOutros.setName("");

        chkEnsaios.setBackground(new java.awt.Color(255, 255, 255));
        chkEnsaios.setFont(new java.awt.Font("Dialog", 1, 11));
        chkEnsaios.setText("Ensaios tecnológicos");
        chkEnsaios.setName("");

        chkAerofotogrametrico.setBackground(new java.awt.Color(255, 255, 255));
        chkAerofotogrametrico.setFont(new java.awt.Font("Dialog", 1, 11));
        chkAerofotogrametrico.setText("Levantamento aerofotogramétrico");
        chkAerofotogrametrico.setName("");

        chkConstrucao.setBackground(new java.awt.Color(255, 255, 255));
        chkConstrucao.setFont(new java.awt.Font("Dialog", 1, 11));
        chkConstrucao.setText("Construção, reforma ou ampliação de:");
        chkConstrucao.setName("");
        // Toggling this box only shows or hides panelConstrucao. The Ct boxes inside keep their
        // ticks.
        chkConstrucao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkConstrucaoActionPerformed(evt);
            }
        });

        panelConservacao.setBackground(new java.awt.Color(255, 255, 255));
        panelConservacao.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        chkCsAdutora.setBackground(new java.awt.Color(255, 255, 255));
        chkCsAdutora.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsAdutora.setText("Adutoras, estações de tratamento e redes de distribuição de água");
        chkCsAdutora.setName("");

        chkCsBarragens.setBackground(new java.awt.Color(255, 255, 255));
        chkCsBarragens.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsBarragens.setText("Barragens");
        chkCsBarragens.setName("");

        chkCsEdificacoes.setBackground(new java.awt.Color(255, 255, 255));
        chkCsEdificacoes.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsEdificacoes.setText("Edificações");
        chkCsEdificacoes.setName("");

        chkCsObras.setBackground(new java.awt.Color(255, 255, 255));
        chkCsObras.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsObras.setText("Obras de saneamento, drenagem e irrigação");
        chkCsObras.setName("");

        chkCsPontes.setBackground(new java.awt.Color(255, 255, 255));
        chkCsPontes.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsPontes.setText("Pontes e viadutos");
        chkCsPontes.setName("");

        chkCsRodovias.setBackground(new java.awt.Color(255, 255, 255));
        chkCsRodovias.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsRodovias.setText("Rodovias");
        chkCsRodovias.setName("");

        chkCsResiduos.setBackground(new java.awt.Color(255, 255, 255));
        chkCsResiduos.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsResiduos.setText("Sistemas de tratamento de resíduos sólidos, incluindo aterros sanitários e usinas de compostagem");
        chkCsResiduos.setName("");

        chkCsTuneis.setBackground(new java.awt.Color(255, 255, 255));
        chkCsTuneis.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsTuneis.setText("Túneis");
        chkCsTuneis.setName("");

        chkCsTrilhos.setBackground(new java.awt.Color(255, 255, 255));
        chkCsTrilhos.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsTrilhos.setText("Trilhos e Veículos sobre Trilhos");
        chkCsTrilhos.setName("");

        chkCsVias.setBackground(new java.awt.Color(255, 255, 255));
        chkCsVias.setFont(new java.awt.Font("Dialog", 1, 11));
        chkCsVias.setText("Vias públicas");
        chkCsVias.setName("");

        // Same two-column arrangement as panelConstrucao. Here the gap between the columns starts
        // at its default size and can grow, and the right tail is 44 pixels.
        GroupLayout panelConservacaoLayout = new GroupLayout(panelConservacao);
        panelConservacao.setLayout(panelConservacaoLayout);
        panelConservacaoLayout.setHorizontalGroup(
            panelConservacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelConservacaoLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(panelConservacaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkCsBarragens)
                    .add(chkCsEdificacoes)
                    .add(chkCsObras)
                    .add(chkCsPontes)
                    .add(chkCsAdutora))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(panelConservacaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkCsResiduos)
                    .add(chkCsRodovias)
                    .add(chkCsTrilhos)
                    .add(chkCsTuneis, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
                    .add(chkCsVias, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
                .add(44, 44, 44))
        );
        panelConservacaoLayout.setVerticalGroup(
            panelConservacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelConservacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelConservacaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelConservacaoLayout.createSequentialGroup()
                        .add(chkCsRodovias, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsResiduos, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsTrilhos, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsTuneis, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsVias, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE))
                    .add(panelConservacaoLayout.createSequentialGroup()
                        .add(chkCsAdutora, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsBarragens, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsEdificacoes, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsObras, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCsPontes, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        jLabel134.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel134.setText("Tipo de execução:");  // NOI18N

        cbTipoExecucao.setBackground(new java.awt.Color(250, 250, 255));
        cbTipoExecucao.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbTipoExecucao.setForeground(new java.awt.Color(0, 0, 102));
        cbTipoExecucao.setName("TIPO_JULGAMENTO"); // NOI18N

        jLabel115.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel115.setText("Tipo de classificação econômica:");  // NOI18N

        jLabel117.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel117.setText("Classificação econômica da despesa - subitem:");  // NOI18N

        // The listener is registered before the constructor fills this combo. Swing selection
        // changes made while filling it and while preencherLoteItem selects a stored value
        // therefore also reach the handler and set the initial row visibility.
        cbTipoClassificacaoEconomica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTipoClassificacaoEconomicaActionPerformed(evt);
            }
        });

        // After a 21-pixel left margin, the four panels (location and the three subpanels) sit in
        // a parallel group marked non-resizable. Because each can grow to Short.MAX_VALUE, they
        // all take the width of the widest member. The combo rows sit in another such group, and
        // the trailing gap prefers 195 pixels.
        GroupLayout jPanel38Layout = new GroupLayout(jPanel38);
        jPanel38.setLayout(jPanel38Layout);
        jPanel38Layout.setHorizontalGroup(
            jPanel38Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel38Layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jPanel38Layout.createSequentialGroup()
                            .add(jLabel117)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(cbxItemDespesa, GroupLayout.PREFERRED_SIZE, 688, GroupLayout.PREFERRED_SIZE))
                        .add(jPanel38Layout.createSequentialGroup()
                            .add(9, 9, 9)
                            .add(jPanel38Layout.createParallelGroup(GroupLayout.TRAILING)
                                .add(jLabel114)
                                .add(jLabel134))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(cbxItemDespesaReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jPanel38Layout.createSequentialGroup()
                                    .add(cbTipoExecucao, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                                    .add(0, 0, Short.MAX_VALUE)))))
                    .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jPanel45, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(panelConservacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(panelConserto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(panelConstrucao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel38Layout.createSequentialGroup()
                            .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel38Layout.createSequentialGroup()
                                    .add(92, 92, 92)
                                    .add(jLabel115)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(cbTipoClassificacaoEconomica, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                                .add(chkAssessoria)
                                .add(chkAuditoria)
                                .add(chkConstrucao)
                                .add(chkConservacao)
                                .add(chkConserto, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE)
                                .add(jPanel38Layout.createSequentialGroup()
                                    .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(chkEnsaios)
                                        .add(chkEstudos)
                                        .add(chkProjetoBasico)
                                        .add(chkAerofotogrametrico))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(chkTopografico)
                                        .add(chkPericia)
                                        .add(chkSondagem)
                                        .add(chkOutros))))
                            .addPreferredGap(LayoutStyle.RELATED))))
                .addContainerGap(195, Short.MAX_VALUE))
        );
        // Top to bottom: assessoria, auditoria, conserto with its 136-pixel panel, conservacao
        // with its panel, construcao with its panel, the two four-box columns, the location group,
        // then the four baseline-aligned label and combo rows and a fixed 266-pixel tail.
        // GroupLayout by default gives no space to invisible components, so hidden panels collapse
        // and the rows below move up.
        jPanel38Layout.setVerticalGroup(
            jPanel38Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel38Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkAssessoria, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkAuditoria, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkConserto)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelConserto, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkConservacao, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelConservacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkConstrucao, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(panelConstrucao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(jPanel38Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel38Layout.createSequentialGroup()
                        .add(chkProjetoBasico, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkEnsaios, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkEstudos, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkAerofotogrametrico, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel38Layout.createSequentialGroup()
                        .add(chkTopografico, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkOutros, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkPericia, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkSondagem, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)))
                .add(18, 18, 18)
                .add(jPanel45, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel38Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel115, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(cbTipoClassificacaoEconomica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel38Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel117, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(cbxItemDespesa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel38Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel114, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(cbxItemDespesaReceita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel38Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cbTipoExecucao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel134, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(266, 266, 266))
        );

        // The scroll pane's view is jPanel38, whose fixed preferred size sets the scrollable
        // extent.
        tabLoteItem.setViewportView(jPanel38);

        // The scroll pane fills the form through BorderLayout.CENTER.
        add(tabLoteItem, java.awt.BorderLayout.CENTER);
    }

    /**
     * Shows panelConserto exactly while chkConserto is ticked. evt is not read, which lets the
     * constructor call this with null to sync the panel after setSelected, which fires no action
     * event. Clearing the box hides the panel but keeps the inner boxes' ticks, and salvarLoteItem
     * still writes them.
     */
    private void chkConsertoActionPerformed(java.awt.event.ActionEvent evt) {
        panelConserto.setVisible(chkConserto.isSelected());
    }

    /**
     * Same rule for panelConservacao, driven by chkConservacao. It is also called with null by the
     * constructor after loading.
     */
    private void chkConservacaoActionPerformed(java.awt.event.ActionEvent evt) {
        panelConservacao.setVisible(chkConservacao.isSelected());
    }

    /**
     * Same rule for panelConstrucao, driven by chkConstrucao. It is also called with null by the
     * constructor after loading.
     */
    private void chkConstrucaoActionPerformed(java.awt.event.ActionEvent evt) {
        panelConstrucao.setVisible(chkConstrucao.isSelected());
    }

    /**
     * Runs each time this panel is shown and asks the parent form to switch to tab index 1. evt is
     * unused.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        prestacao.setAba(1); 
    }

    /**
     * Shows the expense row only for index 0 ("Despesa"). Any other index, including 1 ("Receita")
     * and -1 (no selection), shows the revenue row instead. For example, after
     * preencherTipoClassificacaoEconomica leaves the index at -1, exibir is false and the revenue
     * combo is the visible one.
     */
    private void cbTipoClassificacaoEconomicaActionPerformed(ActionEvent evt) {
        final boolean exibir = cbTipoClassificacaoEconomica.getSelectedIndex() == 0;
        jLabel117.setVisible(exibir);
        cbxItemDespesa.setVisible(exibir);
        jLabel114.setVisible(!exibir);
        cbxItemDespesaReceita.setVisible(!exibir);
        
    }

    /**
     * Construtor do formulário
     *
     * @param acesso
     * @param transacao Conexão com o banco de dados
     * @param valorChavePrimaria chave primária
     * @param id_orgao Identificador do órgão
     * @param id_exercicio Identificador do exercício
     * @param prestacao Formulário que chamou LoteItemCad
     *
     */
    public LoteItemCad(final Acesso acesso, final EddyConnection transacao,
            final String[] valorChavePrimaria, final String id_orgao,
            final int id_exercicio, final PrestacaoContaCad prestacao) {

        // Stores the references first, because preencherRegime and preencherLoteItem, called
        // below, read transacao and chaveValor through ehObraEngenharia and definirChave.
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        chaveValor = valorChavePrimaria;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        // Must precede the fill calls, which add items to combos created here.
        initComponents();
        // Also queries the process type to decide whether code 8 is offered, so transacao and
        // chaveValor must already be set.
        preencherRegime();
        preencherTipoClassificacaoEconomica();
        preencherClassificacaoDespesa();
        preencherClassificacoaReceita();
        // All three subpanels start hidden. The handler calls after loading re-show any whose
        // section box the stored row ticked.
        panelConserto.setVisible(false);
        panelConservacao.setVisible(false);
        panelConstrucao.setVisible(false);
        // The masks are applied before preencherLoteItem writes the stored coordinates into these
        // fields.
        txtLatitude.setMask("##.#######");
        txtLongitude.setMask("##.#######");
        // Loads the stored row, if any, into the checkboxes, text fields and combos. It needs the
        // combos already filled, because selection works by matching an existing item.
        preencherLoteItem();
        // setSelected in preencherLoteItem fires no action event, so these three calls are what
        // make the subpanels match the loaded section boxes. Example: a row with CONSERTO = 'S'
        // ticks chkConserto, and the first call then shows panelConserto.
        chkConsertoActionPerformed(null);
        chkConservacaoActionPerformed(null);
        chkConstrucaoActionPerformed(null);
        // Runs last so that, for a non-engineering process, it hides the subpanels the previous
        // three calls may have shown.
        mostraEscondeEngenharia();
    }

    /**
     * Consulta o tipo do objeto licitação
     *
     * @return Verdadeiro se o tipo de objeto para a licitação em questão for
     * Obras e Serviços de Engenharia; Falso caso contrário
     *
     */
    private boolean ehObraEngenharia() {
        // Starts true, so a process with no LICITACAO_PROCESSO row for the key counts as
        // engineering. Only a found row with a null or different TIPO_OBJETO turns it false.
        // Examples: no row gives true; TIPO_OBJETO equal to "Obras e Serviços de Engenharia" gives
        // true; a null value gives false.
        boolean verdadeiro = true;
        String sql = "SELECT TIPO_OBJETO\n"
                + "FROM LICITACAO_PROCESSO\n"
                + "where ID_PROCESSO = ?\n"
                + "and ID_MODALIDADE = ?\n"
                + "and ID_EXERCICIO = ?\n"
                + "and ID_ORGAO = ?";

        try {
            // createEddyStatement is used only to reach its Connection for a prepared statement.
            // The key fills parameters 1 to 4 in WHERE-clause order.
            final PreparedStatement ps = transacao.createEddyStatement().getConnection().prepareStatement(sql);
            definirChave(ps, 1);
            final ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // The comparison is exact and case-sensitive against the full Portuguese label.
                // Any variation in stored spacing or accents yields false.
                if ((rs.getString("TIPO_OBJETO") == null) || (!rs.getString("TIPO_OBJETO").equals("Obras e Serviços de Engenharia"))) {
                    verdadeiro = false;
                }
            }
            rs.close();
            ps.close();
        } catch (SQLException ex) {
            // On SQLException the error goes only to standard output, and the method returns
            // verdadeiro as it stood, which is true unless a row had already been judged.
            System.out.println(ex.getStackTrace());
        }
        return verdadeiro;
    }

    /**
     * Define os valores da chave primária a partir da posição informada
     */
    private void definirChave(final PreparedStatement ps, final int inicio) throws SQLException {
        // Binds chaveValor[0..3], each passed through Conversao.deLiteral, to parameters inicio to
        // inicio+3. Every caller's SQL must therefore list ID_PROCESSO, ID_MODALIDADE,
        // ID_EXERCICIO, ID_ORGAO in that order at that position; with inicio 53 the update fills
        // 53 to 56. The caller's counter is not advanced, which is why the insert adds 4 itself.
        for (int i = 0; i < 4; i++) {
            ps.setString(inicio + i, eddydata.sql.Conversao.deLiteral(chaveValor[i]));
        }
    }

    /**
     * Carrega o regime de execução
     */
    private void preencherRegime() {
        // Each Valor pairs a display alias with a string code. Codes 1 to 7 are always offered, in
        // this order, so the combo index and the code differ by one.
        Valor v = new Valor();
        v.setAlias("Execução direta");
        v.setValor("1");
        cbTipoExecucao.addItem(v);
        v = new Valor();
        v.setAlias("Empreitada por preço global");
        v.setValor("2");
        cbTipoExecucao.addItem(v);
        v = new Valor();
        v.setAlias("Empreitada por preço unitário");
        v.setValor("3");
        cbTipoExecucao.addItem(v);
        v = new Valor();
        v.setAlias("Tarefa");
        v.setValor("4");
        cbTipoExecucao.addItem(v);
        v = new Valor();
        v.setAlias("Empreitada integral");
        v.setValor("5");
        cbTipoExecucao.addItem(v);
        v = new Valor();
        v.setAlias("Contratação integrada(RDC)");
        v.setValor("6");
        cbTipoExecucao.addItem(v);
        v = new Valor();
        v.setAlias("Comissão pública com obra de engenharia");
        v.setValor("7");
        cbTipoExecucao.addItem(v);
        // Code 8, "Não se aplica", is added only for non-engineering processes. A stored code 8
        // loaded for an engineering process finds no matching item, and the combo stays
        // unselected.
        if (!ehObraEngenharia()) {
            v = new Valor();
            v.setAlias("Não se aplica");
            v.setValor("8");
            cbTipoExecucao.addItem(v);
        }
        // With no selection, salvarLoteItem refuses to save until the user picks a regime or
        // preencherLoteItem selects a stored one.
        cbTipoExecucao.setSelectedIndex(-1);
    }

    /**
     * Carrega o tipo de classificações econômicas
     */
    private void preencherTipoClassificacaoEconomica() {
        // Despesa goes first with value 2, and Receita second with value 1. The handler and the
        // save validation rely on the index order, while the stored TIPO_CLASSIFICACAO is the
        // value: 2 for expense, 1 for revenue.
        Valor v = new Valor();
        v.setAlias("Despesa");
        v.setValor(2);
        cbTipoClassificacaoEconomica.addItem(v);
        v = new Valor();
        v.setAlias("Receita");
        v.setValor(1);
        cbTipoClassificacaoEconomica.addItem(v);
        // Index -1 leaves the type unchosen, so a save is rejected until one is picked or loaded.
        // This call also reaches the action listener, which then shows the revenue row.
        cbTipoClassificacaoEconomica.setSelectedIndex(-1);
    }

    /**
     * Carrega a classificação econômica da despesa
     */
    private void preencherClassificacaoDespesa() {
        try {
            // Lists level-3 expense classifications of the exercise ordered by ID_DESPESA.
            // id_exercicio is an int, so the concatenation can only insert digits.
            final String sql = "select d.ID_DESPESA, d.NOME\n"
                    + "from CONTABIL_DESPESA D\n"
                    + "where d.ID_EXERCICIO = " + this.id_exercicio + "\n"
                    + "and d.NIVEL = 3\n"
                    + "order by d.ID_DESPESA";
            final ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                final Valor v = new Valor();
                // Label "id - name" and value = the ID_DESPESA string. For example, an ID_DESPESA
                // of 339030 with name X appears as "339030 - X" and is saved as "339030".
                v.setAlias(rs.getString(1) + " - " + rs.getString(2));
                v.setValor(rs.getString(1));
                cbxItemDespesa.addItem(v);
            }
            // No preselection, so classificacao_despesa is saved as an empty string unless the
            // user or the stored row picks an item.
            cbxItemDespesa.setSelectedIndex(-1);
        } catch (SQLException ex) {
            // On SQLException the items added before the failure stay in the combo, and
            // construction continues.
            Util.mensagemErro("Erro ao buscar classificações da despesa");
            ex.printStackTrace();
        }
    }

    /**
     * Carrega a classificação econômica da receita
     */
    private void preencherClassificacoaReceita() {
        try {
            // Reads three columns: id_regreceita becomes the stored int value, while id_receita
            // and nome form the label. Only level-1 rows of the exercise are listed, ordered by
            // id_receita.
            final String sql = "select id_regreceita, id_receita, nome from contabil_receita where ID_EXERCICIO = " + this.id_exercicio + " and NIVEL = 1 order by id_receita";
            final ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                Valor v = new Valor();
                // Expects id_receita to hold at least eight characters; a shorter or null value
                // throws a runtime exception that the SQLException catch does not handle. For
                // example, an id_receita of "1112020000" is labelled "11120200 - " followed by the
                // name.
                v.setAlias(rs.getString(2).substring(0, 8) + " - " + rs.getString(3));
                v.setValor(rs.getInt(1));
                cbxItemDespesaReceita.addItem(v);
            }
            // The revenue combo also starts unselected, so a Receita save requires a choice here.
            cbxItemDespesaReceita.setSelectedIndex(-1);
        } catch (SQLException ex) {
            Util.mensagemErro("Erro ao carregar os dados do lote item");
            ex.printStackTrace();
        }
    }

    /**
     * Preenche os campos com os dados já gravados do lote item
     */
    private void preencherLoteItem() {
        try {
            // Reads the stored row for the process key. Column names must match those in the
            // update and insert of salvarLoteItem, including the CLASSFICACAO_DESPESA and
            // VENTILICAO spellings.
            final String sql = "select e.ID_LOTE_ITEM_AUD, e.ASSESSORIA, e.AUDITORIA, e.CONSERTO, e.ELEVADORES, \n"
                    + "e.INSTALACAO_ELETRICA, e.PAISAGISMO, e.SINALIZACAO, e.ALARME, e.CLIMATIZACAO, e.INCENDIO, e.CONTROLE_ACESSO, e.PROTECAO, e.SUPERVISAO, e.TELEFONIA,\n"
                    + "e.VENTILICAO, e.CONSERVACAO, e.CS_ADUTORA, e.CS_BARRAGENS,\n"
                    + "e.CS_EDIFICACOES, e.CS_OBRAS, e.CS_PONTES, e.CS_RODOVIAS,\n"
                    + "e.CS_RESIDUOS, e.CS_TRILHOS, e.CS_TUNEIS, e.CS_VIAS,\n"
                    + "e.CONSTRUCAO, e.CT_ADUTORA, e.CT_BARRAGENS, e.CT_EDIFICACOES,\n"
                    + "e.CT_OBRAS, e.CT_PONTES, e.CT_RODOVIAS, e.CT_RESIDUOS,\n"
                    + "e.CT_TRILHOS, e.CT_TUNEIS, e.CT_VIAS, e.PROJETO_BASICO,\n"
                    + "e.ENSAIOS, e.ESTUDOS, e.AEROFOTOGRAMETRICO, e.TOPOGRAFICO,\n"
                    + "e.OUTROS, e.PERICIA, e.SONDAGEM, e.LOCAL_OBRA, e.LATITUDE,\n"
                    + "e.LONGITUDE, e.CLASSFICACAO_DESPESA, e.CLASSIFICACAO_RECEITA, e.TIPO_CLASSIFICACAO, e.ORCAMENTO, e.TIPO_EXECUCAO\n"
                    + "from LICITACAO_LOTE_ITEM_AUD E\n"
                    + "where e.ID_PROCESSO = ?\n"
                    + "and e.ID_MODALIDADE = ?\n"
                    + "and e.ID_EXERCICIO = ?\n"
                    + "and e.ID_ORGAO = ?";
            final PreparedStatement ps = transacao.createEddyStatement().getConnection().prepareStatement(sql);
            definirChave(ps, 1);
            final ResultSet rs = ps.executeQuery();
            // Only the first row is used. With no row every widget keeps its empty state and
            // id_lote_item stays 0.
            if (rs.next()) {
                id_lote_item = rs.getInt("ID_LOTE_ITEM_AUD");
                // A flag counts as ticked only for exactly "S". Null, "N" or any other text leaves
                // the box clear. The same rule applies to each flag below.
                chkAssessoria.setSelected(rs.getString("ASSESSORIA") != null
                        && rs.getString("ASSESSORIA").equals("S"));
                chkAuditoria.setSelected(rs.getString("AUDITORIA") != null
                        && rs.getString("AUDITORIA").equals("S"));
                chkConserto.setSelected(rs.getString("CONSERTO") != null
                        && rs.getString("CONSERTO").equals("S"));
                chkElevadores.setSelected(rs.getString("ELEVADORES") != null
                        && rs.getString("ELEVADORES").equals("S"));
                chkInstalacaoEletrica.setSelected(rs.getString("INSTALACAO_ELETRICA") != null
                        && rs.getString("INSTALACAO_ELETRICA").equals("S"));
                chkPaisagismo.setSelected(rs.getString("PAISAGISMO") != null
                        && rs.getString("PAISAGISMO").equals("S"));
                chkSinalizacao.setSelected(rs.getString("SINALIZACAO") != null
                        && rs.getString("SINALIZACAO").equals("S"));
                chkAlarme.setSelected(rs.getString("ALARME") != null
                        && rs.getString("ALARME").equals("S"));
                chkClimatizacao.setSelected(rs.getString("CLIMATIZACAO") != null
                        && rs.getString("CLIMATIZACAO").equals("S"));
                chkIncendio.setSelected(rs.getString("INCENDIO") != null
                        && rs.getString("INCENDIO").equals("S"));
                chkControleAcesso.setSelected(rs.getString("CONTROLE_ACESSO") != null
                        && rs.getString("CONTROLE_ACESSO").equals("S"));
                chkProtecao.setSelected(rs.getString("PROTECAO") != null
                        && rs.getString("PROTECAO").equals("S"));
                chkSupervisao.setSelected(rs.getString("SUPERVISAO") != null
                        && rs.getString("SUPERVISAO").equals("S"));
                chkTelefonia.setSelected(rs.getString("TELEFONIA") != null
                        && rs.getString("TELEFONIA").equals("S"));
                // chkVentilacao is read from the column spelled VENTILICAO, the same name the save
                // statements write.
                chkVentilacao.setSelected(rs.getString("VENTILICAO") != null
                        && rs.getString("VENTILICAO").equals("S"));
                chkConservacao.setSelected(rs.getString("CONSERVACAO") != null
                        && rs.getString("CONSERVACAO").equals("S"));
                chkCsAdutora.setSelected(rs.getString("CS_ADUTORA") != null
                        && rs.getString("CS_ADUTORA").equals("S"));
                chkCsBarragens.setSelected(rs.getString("CS_BARRAGENS") != null
                        && rs.getString("CS_BARRAGENS").equals("S"));
                chkCsEdificacoes.setSelected(rs.getString("CS_EDIFICACOES") != null
                        && rs.getString("CS_EDIFICACOES").equals("S"));
                chkCsObras.setSelected(rs.getString("CS_OBRAS") != null
                        && rs.getString("CS_OBRAS").equals("S"));
                chkCsPontes.setSelected(rs.getString("CS_PONTES") != null
                        && rs.getString("CS_PONTES").equals("S"));
                chkCsRodovias.setSelected(rs.getString("CS_RODOVIAS") != null
                        && rs.getString("CS_RODOVIAS").equals("S"));
                chkCsResiduos.setSelected(rs.getString("CS_RESIDUOS") != null
                        && rs.getString("CS_RESIDUOS").equals("S"));
                chkCsTrilhos.setSelected(rs.getString("CS_TRILHOS") != null
                        && rs.getString("CS_TRILHOS").equals("S"));
                chkCsTuneis.setSelected(rs.getString("CS_TUNEIS") != null
                        && rs.getString("CS_TUNEIS").equals("S"));
                chkCsVias.setSelected(rs.getString("CS_VIAS") != null
                        && rs.getString("CS_VIAS").equals("S"));
                chkConstrucao.setSelected(rs.getString("CONSTRUCAO") != null
                        && rs.getString("CONSTRUCAO").equals("S"));
                chkCtAdutora.setSelected(rs.getString("CT_ADUTORA") != null
                        && rs.getString("CT_ADUTORA").equals("S"));
                chkCtBarragens.setSelected(rs.getString("CT_BARRAGENS") != null
                        && rs.getString("CT_BARRAGENS").equals("S"));
                chkCtEdificacoes.setSelected(rs.getString("CT_EDIFICACOES") != null
                        && rs.getString("CT_EDIFICACOES").equals("S"));
                chkCtObras.setSelected(rs.getString("CT_OBRAS") != null
                        && rs.getString("CT_OBRAS").equals("S"));
                chkCtPontes.setSelected(rs.getString("CT_PONTES") != null
                        && rs.getString("CT_PONTES").equals("S"));
                chkCtRodovias.setSelected(rs.getString("CT_RODOVIAS") != null
                        && rs.getString("CT_RODOVIAS").equals("S"));
                chkCtResiduos.setSelected(rs.getString("CT_RESIDUOS") != null
                        && rs.getString("CT_RESIDUOS").equals("S"));
                chkCtTrilhos.setSelected(rs.getString("CT_TRILHOS") != null
                        && rs.getString("CT_TRILHOS").equals("S"));
                chkCtTuneis.setSelected(rs.getString("CT_TUNEIS") != null
                        && rs.getString("CT_TUNEIS").equals("S"));
                chkCtVias.setSelected(rs.getString("CT_VIAS") != null
                        && rs.getString("CT_VIAS").equals("S"));
                chkProjetoBasico.setSelected(rs.getString("PROJETO_BASICO") != null
                        && rs.getString("PROJETO_BASICO").equals("S"));
                chkEnsaios.setSelected(rs.getString("ENSAIOS") != null
                        && rs.getString("ENSAIOS").equals("S"));
                chkEstudos.setSelected(rs.getString("ESTUDOS") != null
                        && rs.getString("ESTUDOS").equals("S"));
                chkAerofotogrametrico.setSelected(rs.getString("AEROFOTOGRAMETRICO") != null
                        && rs.getString("AEROFOTOGRAMETRICO").equals("S"));
                chkTopografico.setSelected(rs.getString("TOPOGRAFICO") != null
                        && rs.getString("TOPOGRAFICO").equals("S"));
                chkOutros.setSelected(rs.getString("OUTROS") != null
                        && rs.getString("OUTROS").equals("S"));
                chkPericia.setSelected(rs.getString("PERICIA") != null
                        && rs.getString("PERICIA").equals("S"));
                chkSondagem.setSelected(rs.getString("SONDAGEM") != null
                        && rs.getString("SONDAGEM").equals("S"));
                // A null LOCAL_OBRA clears the text field, per JTextComponent.setText. The
                // coordinates go into the masked fields set up in the constructor.
                txtLocalObra.setText(rs.getString("LOCAL_OBRA"));
                txtLatitude.setText(rs.getString("LATITUDE"));
                txtLongitude.setText(rs.getString("LONGITUDE"));
                // Selection is requested with a new Valor carrying only the stored value, so a
                // match depends on how Valor compares instances. A non-editable JComboBox ignores
                // a value no item equals, leaving the combo unselected.
                Valor tipo = new Valor();
                tipo.setValor(rs.getString("TIPO_EXECUCAO"));
                cbTipoExecucao.setSelectedItem(tipo);
                // One Valor instance is reused for the expense and revenue lookups, with its value
                // overwritten between calls. Each setSelectedItem runs before the next overwrite.
                Valor classificacao = new Valor();
                classificacao.setValor(rs.getString("CLASSFICACAO_DESPESA"));
                cbxItemDespesa.setSelectedItem(classificacao);
                classificacao.setValor(rs.getString("CLASSIFICACAO_RECEITA"));
                cbxItemDespesaReceita.setSelectedItem(classificacao);
                // Read as an int to line up with the int values 2 and 1 given in
                // preencherTipoClassificacaoEconomica. Selecting a type here triggers the combo's
                // action listener, which shows the matching classification row.
                classificacao.setValor(rs.getInt("TIPO_CLASSIFICACAO"));
                cbTipoClassificacaoEconomica.setSelectedItem(classificacao);
            }
        } catch (SQLException e) {
            // On SQLException the user sees an error dialog. Any widgets already filled from the
            // row keep their values.
            Util.mensagemErro("Erro ao carregar os dados do lote item");
            e.printStackTrace();
        }
    }

    /**
     * Salva o lote do item
     * @return
     */
    public boolean salvarLoteItem() {
        // Steps run in a fixed order: combo checks, flag strings, coordinate-length checks, combo
        // values, an existence query, then one update or one insert. Any check failure returns
        // false before a write. Any exception shows an error dialog and returns false. The method
        // neither commits nor rolls back transacao.
        try {
            String assessoria, auditoria, conserto, elevadores,
                    instalacao_eletrica, paisagismo, sinalizacao,
                    alarme, climatizacao, incendio, controle_acesso,
                    protecao, supervisao, telefonia, ventilacao,
                    conservacao, cs_adutora, cs_barragens,
                    cs_edificacoes, cs_obras, cs_pontes,
                    cs_rodovias, cs_residuos, cs_trilhos,
                    cs_tuneis, cs_vias, construcao, ct_adutora,
                    ct_barragens, ct_edificacoes, ct_obras,
                    ct_pontes, ct_rodovias, ct_residuos,
                    ct_trilhos, ct_tuneis, ct_vias,
                    projeto_basico, ensaios, estudos,
                    aerofotogrametrico, topografico, outros,
                    pericia, sondagem, latitude, longitude, local_obra, classificacao_despesa;

            // These checks return false before anything is written, so the caller can call
            // again after the user fixes the input.
            if (cbTipoExecucao.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe o tipo de execução");
                return false;
            }
            if (cbTipoClassificacaoEconomica.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe o tipo de classificação econômica");
                return false;
            }
            // Index 0 is Despesa, so an expense type needs an expense subitem. The revenue combo
            // is not checked in this case.
            if (cbTipoClassificacaoEconomica.getSelectedIndex() == 0 && cbxItemDespesa.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe a classificação da despesa");
                return false;
            }
            // Index 1 is Receita, so a revenue type needs a revenue subitem.
            if (cbTipoClassificacaoEconomica.getSelectedIndex() == 1 && cbxItemDespesaReceita.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe a classificação da receita");
                return false;
            }
            // Every flag is written as "S" or "N" from the box's ticked state, whether or not the
            // box is currently visible. Boxes inside a collapsed subpanel or hidden for a
            // non-engineering process keep and save their ticks.
            assessoria = chkAssessoria.isSelected() ? "S" : "N";
            auditoria = chkAuditoria.isSelected() ? "S" : "N";
            conserto = chkConserto.isSelected() ? "S" : "N";
            elevadores = chkElevadores.isSelected() ? "S" : "N";
            instalacao_eletrica = chkInstalacaoEletrica.isSelected() ? "S" : "N";
            paisagismo = chkPaisagismo.isSelected() ? "S" : "N";
            sinalizacao = chkSinalizacao.isSelected() ? "S" : "N";
            alarme = chkAlarme.isSelected() ? "S" : "N";
            climatizacao = chkClimatizacao.isSelected() ? "S" : "N";
            incendio = chkIncendio.isSelected() ? "S" : "N";
            controle_acesso = chkControleAcesso.isSelected() ? "S" : "N";
            protecao = chkProtecao.isSelected() ? "S" : "N";
            supervisao = chkSupervisao.isSelected() ? "S" : "N";
            telefonia = chkTelefonia.isSelected() ? "S" : "N";
            ventilacao = chkVentilacao.isSelected() ? "S" : "N";
            conservacao = chkConservacao.isSelected() ? "S" : "N";
            cs_adutora = chkCsAdutora.isSelected() ? "S" : "N";
            cs_barragens = chkCsBarragens.isSelected() ? "S" : "N";
            cs_edificacoes = chkCsEdificacoes.isSelected() ? "S" : "N";
            cs_obras = chkCsObras.isSelected() ? "S" : "N";
            cs_pontes = chkCsPontes.isSelected() ? "S" : "N";
            cs_rodovias = chkCsRodovias.isSelected() ? "S" : "N";
            cs_residuos = chkCsResiduos.isSelected() ? "S" : "N";
            cs_trilhos = chkCsTrilhos.isSelected() ? "S" : "N";
            cs_tuneis = chkCsTuneis.isSelected() ? "S" : "N";
            cs_vias = chkCsVias.isSelected() ? "S" : "N";
            construcao = chkConstrucao.isSelected() ? "S" : "N";
            ct_adutora = chkCtAdutora.isSelected() ? "S" : "N";
            ct_barragens = chkCtBarragens.isSelected() ? "S" : "N";
            ct_edificacoes = chkCtEdificacoes.isSelected() ? "S" : "N";
            ct_obras = chkCtObras.isSelected() ? "S" : "N";
            ct_pontes = chkCtPontes.isSelected() ? "S" : "N";
            ct_rodovias = chkCtRodovias.isSelected() ? "S" : "N";
            ct_residuos = chkCtResiduos.isSelected() ? "S" : "N";
            ct_trilhos = chkCtTrilhos.isSelected() ? "S" : "N";
            ct_tuneis = chkCtTuneis.isSelected() ? "S" : "N";
            ct_vias = chkCtVias.isSelected() ? "S" : "N";
            projeto_basico = chkProjetoBasico.isSelected() ? "S" : "N";
            ensaios = chkEnsaios.isSelected() ? "S" : "N";
            estudos = chkEstudos.isSelected() ? "S" : "N";
            aerofotogrametrico = chkAerofotogrametrico.isSelected() ? "S" : "N";
            topografico = chkTopografico.isSelected() ? "S" : "N";
            outros = chkOutros.isSelected() ? "S" : "N";
            pericia = chkPericia.isSelected() ? "S" : "N";
            sondagem = chkSondagem.isSelected() ? "S" : "N";
            local_obra = txtLocalObra.getText();
            // The unmasked coordinate text is what gets saved. Spaces are removed only in the
            // copies used for the length check below.
            longitude = Util.desmascarar(".", txtLongitude.getText());
            latitude = Util.desmascarar(".", txtLatitude.getText());
            String verificarLongitude = longitude.replace(" ", "");
            String verificarLatitude = latitude.replace(" ", "");
            // A coordinate with 1 to 8 characters after removing spaces is rejected, while an
            // empty one or one with 9 or more passes. For example, "1234567" (7 characters) is
            // refused, "123456789" passes, and a blank field saves the unmasked text as is.
            if (verificarLatitude.length() < 9 && verificarLatitude.length() > 0) {
                Util.mensagemAlerta("O número de dígitos da latitude é inválido");
                return false;
            }
            if (verificarLongitude.length() < 9 && verificarLongitude.length() > 0) {
                Util.mensagemAlerta("O número de dígitos da longitude é inválido");
                return false;
            }
            //preenche campos com valores para o banco
            String tipo_execucao = (String) ((Valor) cbTipoExecucao.getSelectedItem()).getValor();
            // With no expense item selected, an empty string is saved. The expense and revenue
            // selections are both saved whatever the type, so a selection left in the hidden combo
            // is still written.
            classificacao_despesa = cbxItemDespesa.getSelectedItem() != null ? (String) ((Valor) cbxItemDespesa.getSelectedItem()).getValor() : "";
            // null here makes both write branches bind SQL NULL as INTEGER for
            // CLASSIFICACAO_RECEITA.
            Integer classificacao_receita = cbxItemDespesaReceita.getSelectedItem() != null ? Util.extrairInteiro(((Valor) cbxItemDespesaReceita.getSelectedItem()).getValor()) : null;
            // The type's value, not its index, is saved: 2 for Despesa and 1 for Receita.
            int tipo_classificacao = Util.extrairInteiro((((Valor) cbTipoClassificacaoEconomica.getSelectedItem()).getValor()));

            // 48 entries: the 45 flags, then local_obra, latitude, longitude. Their order must
            // match the column order in both the update SET list (parameters 1 to 48) and the
            // insert column list (parameters 6 to 53).
            final String[] marcacoes = {assessoria, auditoria, conserto, elevadores,
                instalacao_eletrica, paisagismo, sinalizacao, alarme, climatizacao,
                incendio, controle_acesso, protecao, supervisao, telefonia, ventilacao,
                conservacao, cs_adutora, cs_barragens, cs_edificacoes, cs_obras,
                cs_pontes, cs_rodovias, cs_residuos, cs_trilhos, cs_tuneis, cs_vias,
                construcao, ct_adutora, ct_barragens, ct_edificacoes, ct_obras,
                ct_pontes, ct_rodovias, ct_residuos, ct_trilhos, ct_tuneis, ct_vias,
                projeto_basico, ensaios, estudos, aerofotogrametrico, topografico,
                outros, pericia, sondagem, local_obra, latitude, longitude};

            // This statement is used only to obtain the Connection for the prepared statements.
            Statement s = transacao.createEddyStatement();
            // Existence is checked again in the database instead of trusting id_lote_item, so a
            // row stored since loading is updated rather than inserted twice.
            String sql = "select e.ID_LOTE_ITEM_AUD from LICITACAO_LOTE_ITEM_AUD E\n"
                    + "where e.ID_PROCESSO = ?\n"
                    + "and e.ID_MODALIDADE = ?\n"
                    + "and e.ID_EXERCICIO = ?\n"
                    + "and e.ID_ORGAO = ?";
            final PreparedStatement consulta = s.getConnection().prepareStatement(sql);
            definirChave(consulta, 1);
            final ResultSet qry = consulta.executeQuery();

            if (qry.next()) {
                //Realiza um UPDATE caso ja exista o registro 
                sql = "update LICITACAO_LOTE_ITEM_AUD set \n"
                        + "ASSESSORIA = ?, \n"
                        + "AUDITORIA = ?, \n"
                        + "CONSERTO = ?, \n"
                        + "ELEVADORES = ?, \n"
                        + "INSTALACAO_ELETRICA = ?, \n"
                        + "PAISAGISMO = ?, \n"
                        + "SINALIZACAO = ?, \n"
                        + "ALARME = ?, \n"
                        + "CLIMATIZACAO = ?, \n"
                        + "INCENDIO = ?, \n"
                        + "CONTROLE_ACESSO = ?, \n"
                        + "PROTECAO = ?, \n"
                        + "SUPERVISAO = ?, \n"
                        + "TELEFONIA = ?, \n"
                        + "VENTILICAO = ?, \n"
                        + "CONSERVACAO = ?, \n"
                        + "CS_ADUTORA = ?, \n"
                        + "CS_BARRAGENS = ?, \n"
                        + "CS_EDIFICACOES = ?, \n"
                        + "CS_OBRAS = ?, \n"
                        + "CS_PONTES = ?, \n"
                        + "CS_RODOVIAS = ?, \n"
                        + "CS_RESIDUOS = ?, \n"
                        + "CS_TRILHOS = ?, \n"
                        + "CS_TUNEIS = ?, \n"
                        + "CS_VIAS = ?, \n"
                        + "CONSTRUCAO = ?, \n"
                        + "CT_ADUTORA = ?, \n"
                        + "CT_BARRAGENS = ?, \n"
                        + "CT_EDIFICACOES = ?, \n"
                        + "CT_OBRAS = ?, \n"
                        + "CT_PONTES = ?, \n"
                        + "CT_RODOVIAS = ?, \n"
                        + "CT_RESIDUOS = ?, \n"
                        + "CT_TRILHOS = ?, \n"
                        + "CT_TUNEIS = ?, \n"
                        + "CT_VIAS = ?, \n"
                        + "PROJETO_BASICO = ?, \n"
                        + "ENSAIOS = ?, \n"
                        + "ESTUDOS = ?, \n"
                        + "AEROFOTOGRAMETRICO = ?, \n"
                        + "TOPOGRAFICO = ?, \n"
                        + "OUTROS = ?, \n"
                        + "PERICIA = ?, \n"
                        + "SONDAGEM = ?, \n"
                        + "LOCAL_OBRA = ?, \n"
                        + "LATITUDE = ?, \n"
                        + "LONGITUDE = ?, \n"
                        + "TIPO_EXECUCAO = ?, \n"
                        + "TIPO_CLASSIFICACAO = ?, \n"
                        + "CLASSFICACAO_DESPESA = ?, \n"
                        + "CLASSIFICACAO_RECEITA = ?\n"
                        + "where ID_PROCESSO = ?\n"
                        + "and ID_MODALIDADE = ?\n"
                        + "and ID_EXERCICIO = ?\n"
                        + "and ID_ORGAO = ?";

                // Parameter layout: 1 to 48 from marcacoes, 49 tipo_execucao, 50
                // tipo_classificacao, 51 expense code, 52 revenue id, 53 to 56 the key. This
                // differs from the insert, where the regime comes last.
                final PreparedStatement ps = s.getConnection().prepareStatement(sql);
                int p = 1;
                for (String marcacao : marcacoes) {
                    ps.setString(p++, marcacao);
                }
                ps.setString(p++, tipo_execucao);
                ps.setInt(p++, tipo_classificacao);
                ps.setString(p++, classificacao_despesa);
                // Both branches write SQL NULL as INTEGER for the revenue id when no revenue item
                // is selected.
                if (classificacao_receita != null) {
                    ps.setInt(p++, classificacao_receita);
                } else {
                    ps.setNull(p++, Types.INTEGER);
                }
                // p is 53 here, so the key fills the four WHERE parameters at the end.
                definirChave(ps, p);
                ps.executeUpdate();
                ps.close();
            } else {
                //Cria um novo registro 
                id_lote_item = acesso.gerarChave("LICITACAO_LOTE_ITEM_AUD", "ID_LOTE_ITEM_AUD", "");
                // 57 columns and 57 placeholders: the id, the four key columns, 48 marcacoes, then
                // TIPO_CLASSIFICACAO, CLASSFICACAO_DESPESA, CLASSIFICACAO_RECEITA and
                // TIPO_EXECUCAO. Adding a column means changing the list, the placeholder count
                // and the binding order together.
                sql = "insert into LICITACAO_LOTE_ITEM_AUD "
                        + "(ID_LOTE_ITEM_AUD, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, ASSESSORIA, AUDITORIA, CONSERTO, ELEVADORES, INSTALACAO_ELETRICA,\n"
                        + "PAISAGISMO, SINALIZACAO, ALARME, CLIMATIZACAO, INCENDIO,\n"
                        + "CONTROLE_ACESSO, PROTECAO, SUPERVISAO, TELEFONIA,\n"
                        + "VENTILICAO, CONSERVACAO, CS_ADUTORA, CS_BARRAGENS,\n"
                        + "CS_EDIFICACOES, CS_OBRAS, CS_PONTES, CS_RODOVIAS,\n"
                        + "CS_RESIDUOS, CS_TRILHOS, CS_TUNEIS, CS_VIAS,\n"
                        + "CONSTRUCAO, CT_ADUTORA, CT_BARRAGENS, CT_EDIFICACOES,\n"
                        + "CT_OBRAS, CT_PONTES, CT_RODOVIAS, CT_RESIDUOS,\n"
                        + "CT_TRILHOS, CT_TUNEIS, CT_VIAS, PROJETO_BASICO,\n"
                        + "ENSAIOS, ESTUDOS, AEROFOTOGRAMETRICO, TOPOGRAFICO,\n"
                        + "OUTROS, PERICIA, SONDAGEM, LOCAL_OBRA, LATITUDE,\n"
                        + "LONGITUDE, TIPO_CLASSIFICACAO, CLASSFICACAO_DESPESA, CLASSIFICACAO_RECEITA, \n"
                        + "TIPO_EXECUCAO) values("
                        + "?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?"
                        + ")";
                final PreparedStatement ps = s.getConnection().prepareStatement(sql);
                int p = 1;
                // Parameter 1 is the id just generated through acesso.gerarChave, and it is also
                // kept in id_lote_item.
                ps.setInt(p++, id_lote_item);
                definirChave(ps, p);
                // definirChave filled 2 to 5 without moving p, so adding 4 brings p from 2 to 6
                // for the first flag.
                p += 4;
                for (String marcacao : marcacoes) {
                    ps.setString(p++, marcacao);
                }
                ps.setInt(p++, tipo_classificacao);
                ps.setString(p++, classificacao_despesa);
                if (classificacao_receita != null) {
                    ps.setInt(p++, classificacao_receita);
                } else {
                    ps.setNull(p++, Types.INTEGER);
                }
                // The regime is the last parameter, 57, here, unlike the update, where it follows
                // the marcacoes.
                ps.setString(p++, tipo_execucao);
                ps.executeUpdate();
                ps.close();
            }

            // Closes the statement that produced qry, which is the existence-check statement.
            qry.getStatement().close();                
        } catch (Exception e) {
            // Catches every exception, including SQL errors and runtime failures, shows one
            // generic message and reports failure with false.
            Util.mensagemErro("Erro ao salvar o lote item");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Retrona o callback
     * @return
     */
    public Callback getCallback() {
        // Returns the stored Callback, null until setCallback has run.
        return callback;
    }

    /**
     * Define o callback
     * @param callback
     */
    public void setCallback(Callback callback) {
        // Replaces any earlier Callback. null is accepted.
        this.callback = callback;
    }

    /**
     * Mostra o esconde a engenharia
     */
    public void mostraEscondeEngenharia() {
        // Queries the process type again on each call. The engineering branch shows every checkbox
        // and the location group, but leaves the three subpanels as the section handlers last set
        // them. The other branch hides them all, subpanels included. The four combos and their
        // labels are never touched here. Hidden boxes keep their ticks and are still saved.
        if (ehObraEngenharia()) {
            //Torna visível a aba engenharia 
            chkSondagem.setVisible(true);
            chkConservacao.setVisible(true);
            chkConserto.setVisible(true);
            // The location panel and each component inside it are switched individually, both here
            // and in the hiding branch.
            jPanel45.setVisible(true);
            jLabel112.setVisible(true);
            jLabel113.setVisible(true);
            jLabel116.setVisible(true);
            txtLocalObra.setVisible(true);
            txtLatitude.setVisible(true);
            txtLongitude.setVisible(true);
            chkCtAdutora.setVisible(true);
            chkCtBarragens.setVisible(true);
            chkCtEdificacoes.setVisible(true);
            chkCtObras.setVisible(true);
            chkCtPontes.setVisible(true);
            chkCtRodovias.setVisible(true);
            chkCtResiduos.setVisible(true);
            chkCtTuneis.setVisible(true);
            chkCtTrilhos.setVisible(true);
            chkCtVias.setVisible(true);
            chkElevadores.setVisible(true);
            chkInstalacaoEletrica.setVisible(true);
            chkPaisagismo.setVisible(true);
            chkSinalizacao.setVisible(true);
            chkAlarme.setVisible(true);
            chkClimatizacao.setVisible(true);
            chkIncendio.setVisible(true);
            chkVentilacao.setVisible(true);
            chkProtecao.setVisible(true);
            chkControleAcesso.setVisible(true);
            chkTelefonia.setVisible(true);
            chkSupervisao.setVisible(true);
            chkAuditoria.setVisible(true);
            chkTopografico.setVisible(true);
            chkAssessoria.setVisible(true);
            chkPericia.setVisible(true);
            chkProjetoBasico.setVisible(true);
            chkEstudos.setVisible(true);
            chkOutros.setVisible(true);
            chkEnsaios.setVisible(true);
            chkAerofotogrametrico.setVisible(true);
            chkConstrucao.setVisible(true);
            chkCsAdutora.setVisible(true);
            chkCsBarragens.setVisible(true);
            chkCsEdificacoes.setVisible(true);
            chkCsObras.setVisible(true);
            chkCsPontes.setVisible(true);
            chkCsRodovias.setVisible(true);
            chkCsResiduos.setVisible(true);
            chkCsTuneis.setVisible(true);
            chkCsTrilhos.setVisible(true);
            chkCsVias.setVisible(true);

        } else {
            //Torna invisível a aba  engenharia
            chkSondagem.setVisible(false);
            chkConservacao.setVisible(false);
            chkConserto.setVisible(false);
            jPanel45.setVisible(false);
            jLabel112.setVisible(false);
            jLabel113.setVisible(false);
            jLabel116.setVisible(false);
            txtLocalObra.setVisible(false);
            txtLatitude.setVisible(false);
            txtLongitude.setVisible(false);
            // The subpanels are hidden explicitly in this branch because hiding their section
            // checkboxes alone would not collapse the panels already shown.
            panelConstrucao.setVisible(false);
            chkCtAdutora.setVisible(false);
            chkCtBarragens.setVisible(false);
            chkCtEdificacoes.setVisible(false);
            chkCtObras.setVisible(false);
            chkCtPontes.setVisible(false);
            chkCtRodovias.setVisible(false);
            chkCtResiduos.setVisible(false);
            chkCtTuneis.setVisible(false);
            chkCtTrilhos.setVisible(false);
            chkCtVias.setVisible(false);
            panelConserto.setVisible(false);
            chkElevadores.setVisible(false);
            chkInstalacaoEletrica.setVisible(false);
            chkPaisagismo.setVisible(false);
            chkSinalizacao.setVisible(false);
            chkAlarme.setVisible(false);
            chkClimatizacao.setVisible(false);
            chkIncendio.setVisible(false);
            chkVentilacao.setVisible(false);
            chkProtecao.setVisible(false);
            chkControleAcesso.setVisible(false);
            chkTelefonia.setVisible(false);
            chkSupervisao.setVisible(false);
            chkAuditoria.setVisible(false);
            chkTopografico.setVisible(false);
            chkAssessoria.setVisible(false);
            chkPericia.setVisible(false);
            chkProjetoBasico.setVisible(false);
            chkEstudos.setVisible(false);
            chkOutros.setVisible(false);
            chkEnsaios.setVisible(false);
            chkAerofotogrametrico.setVisible(false);
            chkConstrucao.setVisible(false);
            panelConservacao.setVisible(false);
            chkCsAdutora.setVisible(false);
            chkCsBarragens.setVisible(false);
            chkCsEdificacoes.setVisible(false);
            chkCsObras.setVisible(false);
            chkCsPontes.setVisible(false);
            chkCsRodovias.setVisible(false);
            chkCsResiduos.setVisible(false);
            chkCsTuneis.setVisible(false);
            chkCsTrilhos.setVisible(false);
            chkCsVias.setVisible(false);
        }

    }
}
