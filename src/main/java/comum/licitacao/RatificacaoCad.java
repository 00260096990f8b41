/*
 * Lets the user view and edit the ratification answer and its date on one LICITACAO_PROCESSO row,
 * which is picked out by chaveValor and id_orgao. The constructor builds the Swing form and hides
 * the date panel. It then loads the Sim/Não choices with none selected and reads the row's saved
 * RATIFICACAO and DT_RATIFICACAO into the form. Picking a choice shows the date panel and sets its
 * label. salvarRatificacao checks the choice, and the date when the choice is "S", then updates
 * the row and commits on the shared connection. Each time the panel is shown it reports tab 20 to
 * the owning PrestacaoContaCad.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RatificacaoCad extends ModeloCadastro {

    /**
     * Row key as the SQL uses it: index 0 is ID_PROCESSO, 1 is ID_MODALIDADE and 2 is
     * ID_EXERCICIO. The values are put into the SQL text as they are, so each must already be a
     * valid SQL literal.
     */
    private final String[] chaveValor;
    private Callback callback;

    private final Acesso acesso;

    /**
     * Connection for both the reads and the update; salvarRatificacao commits on it, which also
     * commits any other pending work on this connection.
     */
    private final Connection transacao;

    private final String id_orgao;

    private final PrestacaoContaCad prestacao;

    /**
     * SQL literal text built by salvarRatificacao: either a quoted value or the word NULL.
     */
    private String ratificacao;
    private String dt_ratificacao;

    private JLabel jLabel241;
    private JLabel lblData;
    private JPanel panelAmostra;
    private JPanel pnlCorpoGlobal;
    private JPanel tabAjudicacao;
    private EddyFormattedTextField txtDataRatificacao;
    /**
     * Holds Valor items whose valor is "S" or "N"; index -1 means nothing chosen yet.
     */
    private JComboBox txtRatificacao;

    private void initComponents() {

        pnlCorpoGlobal = new JPanel();
        tabAjudicacao = new JPanel();
        jLabel241 = new JLabel();
        txtRatificacao = new JComboBox();
        panelAmostra = new JPanel();
        lblData = new JLabel();
        txtDataRatificacao = new EddyFormattedTextField();

        // Runs formComponentShown each time this panel becomes visible, such as when its tab is
        // selected.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        setLayout(new BorderLayout());

        tabAjudicacao.setBackground(new Color(255, 255, 255));

        jLabel241.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel241.setText("Houve publicação do ato de ratificação da contratação direta?:");

        txtRatificacao.setBackground(new Color(250, 250, 255));
        txtRatificacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtRatificacao.setForeground(new Color(0, 0, 102));
        txtRatificacao.setName("TIPO_JULGAMENTO"); // NOI18N
        txtRatificacao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtRatificacaoActionPerformed(evt);
            }
        });

        panelAmostra.setBackground(new Color(255, 255, 255));

        lblData.setFont(new Font("Bitstream Vera Sans", 1, 11));
        lblData.setText("Data da publicação da ratificação:");

        txtDataRatificacao.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        // Fixed two-two-four digit layout; Util.isDate later decides whether the typed text counts
        // as a date.
        txtDataRatificacao.setMask("##/##/####");
        txtDataRatificacao.setName(""); // NOI18N

        GroupLayout panelAmostraLayout = new GroupLayout(panelAmostra);
        panelAmostra.setLayout(panelAmostraLayout);
        panelAmostraLayout.setHorizontalGroup(panelAmostraLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelAmostraLayout.createSequentialGroup().add(lblData).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtDataRatificacao, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)));
        panelAmostraLayout.setVerticalGroup(panelAmostraLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelAmostraLayout.createSequentialGroup().add(panelAmostraLayout.createParallelGroup(GroupLayout.BASELINE).add(lblData).add(txtDataRatificacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(22, Short.MAX_VALUE)));

        GroupLayout tabAjudicacaoLayout = new GroupLayout(tabAjudicacao);
        tabAjudicacao.setLayout(tabAjudicacaoLayout);
        tabAjudicacaoLayout.setHorizontalGroup(tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAjudicacaoLayout.createSequentialGroup().addContainerGap().add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING, false).add(panelAmostra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(tabAjudicacaoLayout.createSequentialGroup().add(jLabel241).addPreferredGap(LayoutStyle.RELATED).add(txtRatificacao, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))).addContainerGap(1532, Short.MAX_VALUE)));
        tabAjudicacaoLayout.setVerticalGroup(tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAjudicacaoLayout.createSequentialGroup().addContainerGap().add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel241).add(txtRatificacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(panelAmostra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(931, Short.MAX_VALUE)));

        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAjudicacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        pnlCorpoGlobalLayout.setVerticalGroup(pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAjudicacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        add(pnlCorpoGlobal, BorderLayout.CENTER);

    }

    /**
     * The first choice reveals the date label and field, which the constructor hides. After that,
     * any selected item shows panelAmostra: "S" gives the publication-date label and any other
     * value gives the process-finalisation label. With no selection (index -1) the panel is
     * hidden.
     */
    private void txtRatificacaoActionPerformed(ActionEvent evt) {
        if (!lblData.isVisible()) {
            toggleData(true);
        }
        if (txtRatificacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) txtRatificacao.getSelectedItem()).getValor();
            panelAmostra.setVisible(true);
            lblData.setText(valor.equals("S") ? "Data da publicação da ratificação:" : "Data da finalização do processo:");
        } else {
            panelAmostra.setVisible(false);
        }
    }

    /**
     * Tells the owning PrestacaoContaCad that tab 20 is now active.
     */
    private void formComponentShown(ComponentEvent evt) {
        prestacao.setAba(20);
    }

    /**
     * initComponents must run first because every later step uses its components; preencherDados
     * runs last so the saved values replace the empty selection that preencherSimNao leaves.
     */
    public RatificacaoCad(Acesso acesso, Connection transacao, String[] chaveValor, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = chaveValor;
        this.id_orgao = id_orgao;
        this.prestacao = prestacao;
        initComponents();

        panelAmostra.setVisible(false);
        toggleData(false);
        preencherSimNao();
        preencherDados();

    }


    /**
     * Switches only the label and field; the panel that holds them is shown or hidden on its own
     * through panelAmostra.
     */
    private void toggleData(boolean exibir) {
        lblData.setVisible(exibir);
        txtDataRatificacao.setVisible(exibir);
    }

    /**
     * Adds Sim mapped to "S" and Não mapped to "N", then clears the selection so the user has to
     * choose; salvarRatificacao rejects index -1.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        txtRatificacao.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        txtRatificacao.addItem(v);
        txtRatificacao.setSelectedIndex(-1);
    }

    /**
     * Returns true only when the checks pass and the row is found and updated. With no choice it
     * shows an alert. With "S" it needs text that Util.isDate accepts for the database type from
     * acesso.getSgbd(). With "N" it saves whether or not a date is present.
     */
    public boolean salvarRatificacao() {
        boolean out = true;

        if(txtRatificacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se há publicação do ato de ratificação");
            out = false;
        }
        
        if(out && txtRatificacao.getSelectedIndex() != -1) {
            String valor = (String) ((Valor) txtRatificacao.getSelectedItem()).getValor();
            // Only "S" makes the date required.
            if(valor.equals("S")) {
                if(!Util.isDate(txtDataRatificacao.getText(), acesso.getSgbd())) {
                    Util.mensagemAlerta("Informe a data de ratificação");
                    out = false;
                }
            }
        }
        
        if(out) {
            
            // Builds the SQL literals: the chosen value quoted by Util.quotarStr, and the date
            // converted by Util.parseSqlDate when valid, otherwise NULL. For example, "N" with an
            // empty date field writes RATIFICACAO = 'S'-style quoted "N" and DT_RATIFICACAO =
            // NULL.
            ratificacao = txtRatificacao.getSelectedIndex() != -1 ? Util.quotarStr((String) ((Valor) txtRatificacao.getSelectedItem()).getValor()) : "NULL";
            dt_ratificacao = Util.isDate(txtDataRatificacao.getText(), acesso.getSgbd()) ? Util.parseSqlDate(txtDataRatificacao.getText()) : "NULL";
            
            // Checks that the process row exists first, so a missing row is reported as an error
            // instead of an update that changes nothing.
            String sql = "SELECT ID_PROCESSO FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = "+chaveValor[0]+" AND ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND ID_EXERCICIO = "+chaveValor[2]+" AND ID_MODALIDADE = "+chaveValor[1];
            
        try {
            Statement s = transacao.createStatement();
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if(qry.next()) {
                sql = "UPDATE LICITACAO_PROCESSO SET RATIFICACAO = "+ratificacao+", DT_RATIFICACAO = "+dt_ratificacao + " WHERE ID_PROCESSO = "+chaveValor[0]+" AND ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND ID_EXERCICIO = "+chaveValor[2]+" AND ID_MODALIDADE = "+chaveValor[1];
                s.executeUpdate(sql);
                // Commits the connection's whole current transaction, which makes the update
                // permanent.
                s.getConnection().commit();
            } else {
                // No matching process row: nothing is written and the caller gets false.
                out = false;
                Util.mensagemErro("Erro ao salvar dados da Ratificação.\nProcesso não encontrado!");
            }
            s.close();
        } catch(Exception ex) {
        Util.mensagemErro("Erro ao salvar dados da Ratificação");
        ex.printStackTrace();
        out = false;
        }

            
        }
        
        return out;
    }

    /**
     * Does nothing when chaveValor is null, which leaves the form empty. The saved value is
     * selected by passing a new Valor that has only valor set, so setSelectedItem finds an entry
     * only if Valor.equals compares by valor. A match changes the selection and so also runs
     * txtRatificacaoActionPerformed. Only the first result row is read.
     */
    private void preencherDados() {
        if(chaveValor != null) {        
        try {
            String sql = "SELECT DISTINCT RATIFICACAO, DT_RATIFICACAO FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = "+chaveValor[0]+" AND ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND ID_EXERCICIO = "+chaveValor[2]+" AND ID_MODALIDADE = "+chaveValor[1];
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if(rs.next()) {
                if(rs.getString("RATIFICACAO") != null) {
                    Valor ratificacao = new Valor();
                    ratificacao.setValor(rs.getString("RATIFICACAO"));
                    txtRatificacao.setSelectedItem(ratificacao);
                    toggleData(true);
                }
                // A saved date is shown in Brazilian format and makes the panel visible even when
                // RATIFICACAO is null.
                if(rs.getDate("DT_RATIFICACAO") != null) {
                    txtDataRatificacao.setText(Util.parseSqlToBrDate(rs.getDate("DT_RATIFICACAO")));
                    panelAmostra.setVisible(true);
                }
            }
        } catch(Exception ex) {
            Util.mensagemErro("Erro ao buscar dados da Ratificação");
            ex.printStackTrace();
        }
        }
    }

    /**
     * Returns whatever setCallback last stored, or null if it was never set.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
