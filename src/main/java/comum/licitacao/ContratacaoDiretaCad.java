/*
 * Swing form for the direct-contracting data (legal basis, justification, contracting type,
 * free-text other basis) of one LICITACAO_PROCESSO row, used as a tab inside a PrestacaoContaCad.
 * The constructor fills the combo boxes, chooses the article 24 or 25 basis list from the dispensa
 * flag, then loads the stored row so the stored values can be matched against those items. Both
 * the load and salvarContratacaoDireta locate the row through definirChave, which binds the four
 * key columns from chaveValor and id_orgao onto the shared transacao connection. The "other" text
 * panel is shown only while the last legal-basis item is selected, and the item listener clears
 * its text whenever another item is chosen.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ContratacaoDiretaCad extends ModeloCadastro {

    /**
     * Key parts read by definirChave: index 0 is bound to ID_PROCESSO, index 2 to ID_EXERCICIO and
     * index 1 to ID_MODALIDADE, so the array needs at least three entries.
     */
    private final String[] chaveValor;
    private Callback callback;
    /**
     * Connection shared with the caller; salvarContratacaoDireta commits on it, which also commits
     * any other pending work on the same connection.
     */
    private final Connection transacao;
    private final String id_orgao;
    private final int id_exercicio;
    private final PrestacaoContaCad prestacao;
    /**
     * Backing list for the legal-basis combo, emptied and refilled by preencherFundamentoLegal and
     * then copied into a new Vector for the model.
     */
    private final ArrayList<String> listFundamentos = new ArrayList<>();

    public ContratacaoDiretaCad(Acesso acesso, Connection transacao, String[] chaveValor, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao, boolean dispensa) {
        super(acesso);
        this.transacao = transacao;
        this.chaveValor = chaveValor;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        initComponents();
        // Order matters: both combo sets must be filled before preencherDados, because it selects
        // by index or by matching model elements.
        preencherSimNao();
        if (dispensa) {
            // true selects the article 24 list; false selects the article 25 list.
            preencherFundamentoLegal(24);
        } else {
            preencherFundamentoLegal(25);
        }
        preencherDados();

        // Re-evaluates the panel after loading, because the item listener only reacts to selection
        // changes: the panel stays visible only when stored "other" text exists and the last item,
        // "Outro", is selected. With the last item selected but no stored text, it is hidden
        // again.
        jPanel1.setVisible(!(txaFundamentosLegaisOutros.getText().equals("")) && txtFundamentoLegal.getSelectedIndex() == txtFundamentoLegal.getItemCount() - 1);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlCorpoGlobal = new JPanel();
        jLabel36 = new JLabel();
        jLabel38 = new JLabel();
        jLabel39 = new JLabel();
        txtFundamentoLegal = new JComboBox<>();
        txtJustificativaDireta = new JComboBox<>();
        txtContratacao = new JComboBox<>();
        jPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        txaFundamentosLegaisOutros = new JTextArea();
        jLabel43 = new JLabel();

        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlCorpoGlobal.setBackground(new Color(255, 255, 255));
        jLabel36.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel36.setText("Fundamento Legal - Lei 8666/93:");

        jLabel38.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel38.setText("Consta do procedimento justificativa para a contratação direta?");

        jLabel39.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel39.setText("Trata-se de contratação com fundamento no art. 83, IX, X, XI ou XII da Instrução 02/2016?");

        txtFundamentoLegal.setBackground(new Color(250, 250, 255));
        txtFundamentoLegal.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtFundamentoLegal.setForeground(new Color(0, 0, 102));
        txtFundamentoLegal.setName("");
        // Any selection change, including the setSelectedIndex calls made while the constructor
        // runs, goes through txtFundamentoLegalItemStateChanged.
        txtFundamentoLegal.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                txtFundamentoLegalItemStateChanged(evt);
            }
        });

        txtJustificativaDireta.setBackground(new Color(250, 250, 255));
        txtJustificativaDireta.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtJustificativaDireta.setForeground(new Color(0, 0, 102));
        txtJustificativaDireta.setName("");

        txtContratacao.setBackground(new Color(250, 250, 255));
        txtContratacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtContratacao.setForeground(new Color(0, 0, 102));
        txtContratacao.setName("");

        jPanel1.setBackground(new Color(255, 255, 255));

        txaFundamentosLegaisOutros.setColumns(20);
        txaFundamentosLegaisOutros.setRows(5);
        jScrollPane3.setViewportView(txaFundamentosLegaisOutros);

        jLabel43.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel43.setText("Fundamento Legal Outros:");

        // Inner panel holding the label and text area for the "other" legal basis; its visibility
        // is toggled as a whole.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel43, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 666, GroupLayout.PREFERRED_SIZE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
                        jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel43).addPreferredGap(LayoutStyle.UNRELATED).add(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Three label/combo rows stacked vertically, with jPanel1 beneath them.
        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(18, 18, 18)
                                .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(pnlCorpoGlobalLayout.createSequentialGroup().add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel39, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel38, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel36, GroupLayout.PREFERRED_SIZE,
                                                        510, GroupLayout.PREFERRED_SIZE))
                                                .add(18, 18, 18)
                                                .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtFundamentoLegal, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtJustificativaDireta, 0,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtContratacao, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap(1473, Short.MAX_VALUE)));
        pnlCorpoGlobalLayout.setVerticalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoGlobalLayout.createSequentialGroup().addContainerGap()
                        .add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.BASELINE).add(txtFundamentoLegal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel36))
                        .addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.BASELINE).add(txtJustificativaDireta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel38))
                        .addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.BASELINE).add(txtContratacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel39))
                        .addPreferredGap(LayoutStyle.RELATED).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(777, Short.MAX_VALUE)));

        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }

    /**
     * Each time the panel is shown, it passes 21 to prestacao.setAba.
     */
    private void formComponentShown(ComponentEvent evt) {
        prestacao.setAba(21);
    }

    /**
     * Uses the last position rather than the item text, so "Outro - Informar o fundamento legal"
     * must remain the final entry of both lists. Leaving that entry wipes the typed text, which
     * means a later save writes an empty string to FUNDAMENTO_LEGAL_OUTROS.
     */
    private void txtFundamentoLegalItemStateChanged(ItemEvent evt) {
        if (txtFundamentoLegal.getSelectedIndex() == txtFundamentoLegal.getItemCount() - 1) {
            jPanel1.setVisible(true);
        } else {
            txaFundamentosLegaisOutros.setText("");
            jPanel1.setVisible(false);
        }
    }

    /**
     * Returns true only when the key row exists and the UPDATE runs without an exception. A
     * missing row or any exception shows an error dialog and returns false.
     */
    public boolean salvarContratacaoDireta() {
        boolean out = true;
        // Index 0 is the blank entry, and it still passes the != -1 test, so choosing it saves an
        // empty string rather than null.
        String fundamento_legal = (txtFundamentoLegal.getSelectedIndex() != -1) ? String.valueOf(txtFundamentoLegal.getSelectedItem()) : null;
        // Uses > 0 because index 0 of this combo is the blank Valor added by preencherSimNao, so
        // blank and no selection both save null.
        String justificativa_direta = (txtJustificativaDireta.getSelectedIndex() > 0) ? String.valueOf(txtJustificativaDireta.getSelectedItem()) : null;
        // This combo has no blank entry: index 0 is "Sim", index 1 is "Não", and only -1 saves
        // null.
        String contratacao = (txtContratacao.getSelectedIndex() != -1) ? String.valueOf(txtContratacao.getSelectedItem()) : null;
        String funOutro = txaFundamentosLegaisOutros.getText();
        /*
         * VERIFICA SE O PROCESSO EXISTE
         */
        String sql = "SELECT ID_PROCESSO FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_MODALIDADE = ?";
        try {
            PreparedStatement s = transacao.prepareStatement(sql);
            definirChave(s, 1);
            ResultSet qry = s.executeQuery();
            // The existence check comes first, so a missing row is reported instead of silently
            // updating nothing.
            if (qry.next()) {
                sql = "UPDATE LICITACAO_PROCESSO SET FUNDAMENTO_LEGAL = ?,"
                        + " JUSTIFICATIVA_DIRETA = ?, CONTRATACAO = ?, FUNDAMENTO_LEGAL_OUTROS = ? WHERE ID_PROCESSO = ?"
                        + " AND ID_ORGAO = ?"
                        + " AND ID_EXERCICIO = ?"
                        + " AND ID_MODALIDADE = ?";
                PreparedStatement u = transacao.prepareStatement(sql);
                u.setString(1, fundamento_legal);
                u.setString(2, justificativa_direta);
                u.setString(3, contratacao);
                u.setString(4, funOutro);
                // The four key placeholders follow the four value placeholders, so the key binding
                // starts at parameter 5.
                definirChave(u, 5);
                u.executeUpdate();
                // Commits through the statement's connection, which is transacao itself.
                u.getConnection().commit();
                u.close();
                } else {
                Util.mensagemErro("Erro ao salvar dados da Contratação Direta.\nProcesso não encontrado!");
                out = false;
            }
            s.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao salvar dados da Contratação Direta");
            ex.printStackTrace();
            out = false;
        }
        return out;
    }

    /**
     * Binds the four key columns in the order ID_PROCESSO, ID_ORGAO, ID_EXERCICIO, ID_MODALIDADE,
     * starting at the given position. Note that the array positions are read as 0, 2, 1, not in
     * sequence. Both queries here use the same WHERE order, so any new query must keep it.
     */
    private void definirChave(PreparedStatement ps, int inicio) throws SQLException {
        ps.setString(inicio, eddydata.sql.Conversao.deLiteral(chaveValor[0]));
        ps.setString(inicio + 1, id_orgao);
        ps.setString(inicio + 2, eddydata.sql.Conversao.deLiteral(chaveValor[2]));
        ps.setString(inicio + 3, eddydata.sql.Conversao.deLiteral(chaveValor[1]));
    }

    /**
     * Does nothing when chaveValor is null. When no row matches, every control keeps the defaults
     * set by the constructor.
     */
    private void preencherDados() {
        if (chaveValor != null) {
            try {
                String sql = "SELECT DISTINCT "
                        + "FUNDAMENTO_LEGAL, JUSTIFICATIVA_DIRETA, CONTRATACAO, FUNDAMENTO_LEGAL_OUTROS FROM LICITACAO_PROCESSO "
                        + "WHERE ID_PROCESSO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_MODALIDADE = ?";
                PreparedStatement ps = transacao.prepareStatement(sql);
                definirChave(ps, 1);
                ResultSet rs = ps.executeQuery();
                // Only the first row is read. Each column is applied only when it is not null, so
                // a null column leaves that control at its default.
                if (rs.next()) {
                    if (rs.getString("FUNDAMENTO_LEGAL") != null) {
                        Valor fundamento_legal = new Valor();
                        fundamento_legal.setValor(rs.getString("FUNDAMENTO_LEGAL"));
                        // There is no break, so the last equal element wins. A stored text absent
                        // from the current list, for example an article 25 value shown with the
                        // article 24 list, leaves index 0 selected.
                        for (int i = 0; i < txtFundamentoLegal.getModel().getSize(); i++) {
                            if ((txtFundamentoLegal.getModel().getElementAt(i)).equals(fundamento_legal.getValor())) {
                                txtFundamentoLegal.setSelectedIndex(i);
                            }
                        }
                    }
                    if (rs.getString("JUSTIFICATIVA_DIRETA") != null) {
                        // Maps stored "Sim" to index 1 and "Não" to index 2, matching the
                        // positions set by preencherSimNao. Any other text selects the blank entry
                        // at index 0.
                        if (rs.getString("JUSTIFICATIVA_DIRETA").equals("Sim")) {
                            txtJustificativaDireta.setSelectedIndex(1);
                        } else if (rs.getString("JUSTIFICATIVA_DIRETA").equals("Não")) {
                            txtJustificativaDireta.setSelectedIndex(2);
                        } else {
                            txtJustificativaDireta.setSelectedIndex(0);
                        }
                    }
                    if (rs.getString("CONTRATACAO") != null) {
                        // The positions here are shifted by one compared with the justification
                        // combo, because this combo has no blank entry. Unknown text clears the
                        // selection with -1.
                        if (rs.getString("CONTRATACAO").equals("Sim")) {
                            txtContratacao.setSelectedIndex(0);
                        } else if (rs.getString("CONTRATACAO").equals("Não")) {
                            txtContratacao.setSelectedIndex(1);
                        } else {
                            txtContratacao.setSelectedIndex(-1);
                        }
                    }
                    // Applied after the legal-basis selection, because selecting a non-last item
                    // through the listener would otherwise clear this text.
                    if (rs.getString("FUNDAMENTO_LEGAL_OUTROS") != null) {
                        Valor fundamento_legal = new Valor();
                        fundamento_legal.setValor(rs.getString("FUNDAMENTO_LEGAL_OUTROS"));
                        txaFundamentosLegaisOutros.setText(fundamento_legal.getValor().toString());
                    }
                }
            } catch (Exception ex) {
                Util.mensagemErro("Erro ao buscar dados da Contratação Direta");
                ex.printStackTrace();
            }
        }
    }

    /**
     * The justification combo gets a leading blank Valor and then the same "Sim" and "Não"
     * instances as the contracting combo, so the justification positions are one higher. Both
     * combos end up with no selection.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        txtJustificativaDireta.addItem(v);
        // A new Valor is created for each option; reusing the previous one would change the alias
        // and value of items already added.
        v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        txtJustificativaDireta.addItem(v);
        txtContratacao.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        txtJustificativaDireta.addItem(v);
        txtContratacao.addItem(v);
        txtJustificativaDireta.setSelectedIndex(-1);
        txtContratacao.setSelectedIndex(-1);
    }

    /**
     * Only 24 and 25 add entries. Any other value leaves the list, and therefore the combo, empty;
     * setSelectedIndex(0) would then fail on the empty model.
     */
    private void preencherFundamentoLegal(int art) {
        // Empties the list in place so that a repeated call does not append a second set of
        // entries.
        listFundamentos.removeAll(listFundamentos);
        if (art == 24) {
            // The leading empty string is the "nothing chosen" entry that index 0 selects below;
            // saving it stores an empty string.
            listFundamentos.add("");
            listFundamentos.add("Art. 24, I, Lei 8666/93");
            listFundamentos.add("Art. 24, II, Lei 8666/93");
            listFundamentos.add("Art. 24, III, Lei 8666/93");
            listFundamentos.add("Art. 24, IV, Lei 8666/93");
            listFundamentos.add("Art. 24, V, Lei 8666/93");
            listFundamentos.add("Art. 24, VII, Lei 8666/93");
            listFundamentos.add("Art. 24, VIII, Lei 8666/93");
            listFundamentos.add("Art. 24, X, Lei 8666/93");
            listFundamentos.add("Art. 24, XI, Lei 8666/93");
            listFundamentos.add("Art. 24, XII, Lei 8666/93");
            listFundamentos.add("Art. 24, XIII, Lei 8666/93");
            listFundamentos.add("Art. 24, XIV, Lei 8666/93");
            listFundamentos.add("Art. 24, XV, Lei 8666/93");
            listFundamentos.add("Art. 24, XVI, Lei 8666/93");
            listFundamentos.add("Art. 24, XVII, Lei 8666/93");
            listFundamentos.add("Art. 24, XVIII, Lei 8666/93");
            listFundamentos.add("Art. 24, XX, Lei 8666/93");
            listFundamentos.add("Art. 24, XXI, Lei 8666/93");
            listFundamentos.add("Art. 24, XXII, Lei 8666/93");
            listFundamentos.add("Art. 24, XXIII, Lei 8666/93");
            listFundamentos.add("Art. 24, XXIV, Lei 8666/93");
            listFundamentos.add("Art. 24, XXV, Lei 8666/93");
            listFundamentos.add("Art. 24, XXVI, Lei 8666/93");
            listFundamentos.add("Art. 24, XXVII, Lei 8666/93");
            listFundamentos.add("Art. 24, XXXI, Lei 8666/93");
            listFundamentos.add("Art. 24, XXXII, Lei 8666/93");
            listFundamentos.add("Art. 24, XXXIII, Lei 8666/93");
            listFundamentos.add("Chamada Pública-Lei Federal 11.9847/2009");
            // Must stay last: the panel's visibility logic keys on the final index, not on this
            // text.
            listFundamentos.add("Outro - Informar o fundamento legal");
        } else if (art == 25) {
            // The article 25 list follows the same layout: a blank entry first and "Outro" last.
            listFundamentos.add("");
            listFundamentos.add("Art. 25, I, Lei 8666/93");
            listFundamentos.add("Art. 25, II, Lei 8666/93");
            listFundamentos.add("Art. 25, III, Lei, 8666/93");
            listFundamentos.add("Art. 25, Caput, 8666/93");
            listFundamentos.add("Outro - Informar o fundamento legal");
        }
        // Replaces the whole model, so the previous selection is discarded. The Vector copy
        // decouples the model from later changes to listFundamentos.
        txtFundamentoLegal.setModel(new DefaultComboBoxModel<String>(new Vector<String>(listFundamentos)));
        // This fires the item listener, which hides the "other" panel and clears its text before
        // preencherDados runs.
        txtFundamentoLegal.setSelectedIndex(0);
    }

    private JLabel jLabel36;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel43;
    private JPanel jPanel1;
    private JScrollPane jScrollPane3;
    private JPanel pnlCorpoGlobal;
    private JTextArea txaFundamentosLegaisOutros;
    /**
     * This combo and txtJustificativaDireta hold Valor items from preencherSimNao, while
     * txtFundamentoLegal holds Strings, so the three are declared without a type parameter.
     */
    private JComboBox txtContratacao;
    private JComboBox txtFundamentoLegal;
    private JComboBox txtJustificativaDireta;

    /**
     * The callback is only stored and returned here. Nothing in this class invokes it.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
