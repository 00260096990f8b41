/*
 * Embeds a yes/no "are samples required?" choice and an edital item field in the prestação de
 * contas form, and reads and writes them as one LICITACAO_AMOSTRA row per process key. The
 * constructor builds the widgets, fills the combo with Sim/Não values, hides the item panel and
 * loads any saved row, whose selection shows or hides the panel through the combo's action
 * listener. salvarAmostra validates the screen, then updates the existing row or inserts a new one
 * through the supplied transaction. Showing the panel reports its tab to the owning
 * PrestacaoContaCad.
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
import java.awt.Dimension;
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
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class AmostraCad extends ModeloCadastro {
    
    /**
     * Key of the process, read by index as 0 = ID_PROCESSO, 1 = ID_MODALIDADE, 2 = ID_EXERCICIO, 3
     * = ID_ORGAO; the values are concatenated unquoted into the SQL, so each must already be a
     * valid SQL literal and the array needs at least four entries.
     */
    private String[] chaveValor;
    private Callback callback;
    private Acesso acesso;
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Must be non-null, because formComponentShown calls it every time this panel is shown.
     */
    private PrestacaoContaCad prestacao;//inserido no cadastro de prestação de contas

    private JComboBox cbAmostra;
    private JLabel jLabel241;
    private JLabel jLabel242;
    private JPanel panelAmostra;
    private JPanel pnlCorpoGlobal;
    private JPanel tabAjudicacao;
    private JTextField txtEdital;
    
    private void initComponents() {
        pnlCorpoGlobal = new JPanel();
        tabAjudicacao = new JPanel();
        jLabel241 = new JLabel();
        cbAmostra = new JComboBox();
        panelAmostra = new JPanel();
        jLabel242 = new JLabel();
        txtEdital = new JTextField();

        // Runs on every show, not only the first, so the owning form is told about this tab each
        // time it is displayed.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());

        tabAjudicacao.setBackground(new Color(255, 255, 255));

        jLabel241.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel241.setText("Há exigência de amostras?");

        cbAmostra.setBackground(new Color(250, 250, 255));
        cbAmostra.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbAmostra.setForeground(new Color(0, 0, 102));
        cbAmostra.setName("TIPO_JULGAMENTO");
        // The listener keeps the edital item panel visible only while "Sim" is selected.
        cbAmostra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAmostraActionPerformed(evt);
            }
        });

        panelAmostra.setBackground(new Color(255, 255, 255));

        jLabel242.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel242.setText("Item do Edital:");

        txtEdital.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtEdital.setName("PRAZO_ENTREGA");
        txtEdital.setPreferredSize(new Dimension(128, 21));

        GroupLayout panelAmostraLayout = new GroupLayout(panelAmostra);
        panelAmostra.setLayout(panelAmostraLayout);
        panelAmostraLayout.setHorizontalGroup(
            panelAmostraLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelAmostraLayout.createSequentialGroup()
                .add(jLabel242)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtEdital, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(26, Short.MAX_VALUE))
        );
        panelAmostraLayout.setVerticalGroup(
            panelAmostraLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelAmostraLayout.createSequentialGroup()
                .add(panelAmostraLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel242)
                    .add(txtEdital, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        GroupLayout tabAjudicacaoLayout = new GroupLayout(tabAjudicacao);
        tabAjudicacao.setLayout(tabAjudicacaoLayout);
        tabAjudicacaoLayout.setHorizontalGroup(
            tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelAmostra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(tabAjudicacaoLayout.createSequentialGroup()
                        .add(jLabel241)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbAmostra, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(1693, Short.MAX_VALUE))
        );
        tabAjudicacaoLayout.setVerticalGroup(
            tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel241)
                    .add(cbAmostra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelAmostra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(934, Short.MAX_VALUE))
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

        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }//initComponents

    /**
     * A "S" value shows the item panel; "N" or an empty selection (index -1) hides it. The cast is
     * valid because preencherSimNao only adds Valor items holding String values.
     */
    private void cbAmostraActionPerformed(ActionEvent evt) {
        if (cbAmostra.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbAmostra.getSelectedItem()).getValor();
            panelAmostra.setVisible(valor.equals("S"));
        } else {
            panelAmostra.setVisible(false);
        }
    }

    /**
     * Reports this panel's tab index to the owning PrestacaoContaCad; throws NullPointerException
     * if the constructor received a null prestacao.
     */
    private void formComponentShown(ComponentEvent evt) {
        prestacao.setAba(17);//seta aba da prestacao de contas
    }


    /**
     * initComponents must run first because the fill methods use cbAmostra, txtEdital and
     * panelAmostra. The panel is hidden before loading so that, with no saved row, it stays hidden
     * and the combo stays empty.
     */
    public AmostraCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;

        initComponents();

        preencherSimNao();
        panelAmostra.setVisible(false);
        preencherAmostra();
    }

    /**
     * Adds exactly two options, "Sim" mapped to "S" and "Não" mapped to "N", then clears the
     * selection so the user must choose; salvarAmostra rejects an index of -1.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbAmostra.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbAmostra.addItem(v);
        cbAmostra.setSelectedIndex(-1);
    }

    /**
     * Only the first matching row is read; with no row the screen keeps its empty state. A
     * SQLException is reported through Util.erro and leaves the fields unchanged.
     */
    private void preencherAmostra() {
        try {
            String sql = "select a.AMOSTRA, a.ITEM_EDITAL\n" +
                    "from LICITACAO_AMOSTRA A\n" +
                    "where a.ID_PROCESSO = " + chaveValor[0] + "\n" +
                    "and a.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                    "and a.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                    "and a.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                Valor publicacao = new Valor();
                publicacao.setValor(rs.getString("AMOSTRA"));
                // JComboBox selects the list item that equals this new Valor, which carries only
                // the stored value; whether it matches "Sim" or "Não" depends on how Valor defines
                // equality. A change of selection fires the listener that toggles the item panel.
                cbAmostra.setSelectedItem(publicacao);
                txtEdital.setText(rs.getString("ITEM_EDITAL"));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar amostra.", e);
        }
    }

    /**
     * Returns true when the row was written and false on a validation failure or any exception. It
     * does not commit, so the caller owning transacao decides when the change becomes permanent.
     */
    public boolean salvarAmostra() {
        try {
            // Valores da Tela
            if (cbAmostra.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se há exigência de amostras");
                return false;
            }
            String amostra = (String) ((Valor) cbAmostra.getSelectedItem()).getValor();
            // The edital item is required only for "S"; for example, "S" with "  " in the field is
            // rejected because the text is trimmed before the check.
            if (amostra.equals("S") && txtEdital.getText().trim().equals("")) {
                Util.mensagemAlerta("Informe o item do edital");
                return false;
            }
            // Saved untrimmed, and also saved for "N", so any text left in the hidden field is
            // written as well.
            String item_edital = txtEdital.getText();
            Statement s = transacao.createEddyStatement();
            String sql = "select a.ID_AMOSTRA from LICITACAO_AMOSTRA A\n" +
                    "where a.ID_PROCESSO = " + chaveValor[0] + "\n" +
                    "and a.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                    "and a.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                    "and a.ID_ORGAO = " + chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // Existence is judged by the same four key columns used when loading, so a process
            // holds at most one row written through this method.
            if (qry.next()) {//caso seja alteração
                sql = "update LICITACAO_AMOSTRA set \n" +
                        "AMOSTRA = " + Util.quotarStr(amostra) + ", \n" +
                        "ITEM_EDITAL = " + Util.quotarStr(item_edital) + "\n" +
                        "where ID_PROCESSO = " + chaveValor[0] + "\n" +
                        "and ID_MODALIDADE = " + chaveValor[1] + "\n" +
                        "and ID_EXERCICIO = " + chaveValor[2] + "\n" +
                        "and ID_ORGAO = " + chaveValor[3];
                s.executeUpdate(sql);
            } else {//inclusão
                // A new ID_AMOSTRA is obtained from acesso just before the insert.
                int id_amostra = acesso.gerarChave("LICITACAO_AMOSTRA", "ID_AMOSTRA", "");
                sql = "insert into LICITACAO_AMOSTRA (ID_AMOSTRA, ID_PROCESSO, ID_MODALIDADE,\n" +
                        "ID_EXERCICIO, ID_ORGAO, AMOSTRA, ITEM_EDITAL) values(" + id_amostra + ", " + chaveValor[0] + ", " + chaveValor[1] + ", " + chaveValor[2] + ", " + chaveValor[3] + ", " + Util.quotarStr(amostra) + ", " + Util.quotarStr(item_edital) + ")";
                s.executeUpdate(sql);
            }
            qry.getStatement().close();

        } catch (Exception e) {
            e.printStackTrace();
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
}
