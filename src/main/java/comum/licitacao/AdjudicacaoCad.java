/*
 * Form panel that records, in LICITACAO_ADJUDICACAO, whether a process has proof that its
 * adjudication was published, plus an optional publication date. The constructor builds the
 * components, fills a Sim/Não combo, hides the date panel and loads any existing row. After that,
 * the combo's listener shows the date panel only for "S". salvarAdjudicacao validates the input,
 * then updates or inserts a row through the caller's transaction. Rows are matched on the four
 * entries of chaveValor, in the order process, modalidade, exercicio and orgao. Each time the
 * panel is shown, it reports tab 15 to the PrestacaoContaCad it was given.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AdjudicacaoCad extends ModeloCadastro {

    //Parametros 
    private String[] chaveValor;
    private Callback callback;
    private Acesso acesso;
    /**
     * Owned by the caller: this class runs statements on it but never commits or closes it.
     */
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;    
    private PrestacaoContaCad prestacao;    

    public AdjudicacaoCad(Acesso acesso, EddyConnection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        // The four key values are concatenated into SQL without quoting, so each must already be a
        // valid SQL literal.
        this.chaveValor = valorChavePrimaria;

        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;

        initComponents();
        preencherSimNao();
        // Hidden before the existing row is loaded, so a loaded "S" can show the panel again.
        panelAjudica.setVisible(false);
        preencherAdjudicacao();
    }

    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbAjudica.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbAjudica.addItem(v);
        // Adding the first item to an empty combo selects it automatically. Resetting to -1 forces
        // the user to choose, which salvarAdjudicacao checks.
        cbAjudica.setSelectedIndex(-1);
    }

    /**
     * Reads only the first matching row. When none exists, the combo stays unselected and the date
     * stays blank. SQL errors are shown through Util.erro.
     */
    private void preencherAdjudicacao() {
        try {
            String sql = "select e.PUBLICACAO, e.DATA_PUBLICACAO, e.FOLHAS\n"
                    + "from LICITACAO_ADJUDICACAO E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];

            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                Valor publicacao = new Valor();
                publicacao.setValor(rs.getString("PUBLICACAO"));
                // The new Valor carries only the code. If the combo accepts it as a match, its
                // action listener runs and shows or hides the date panel.
                cbAjudica.setSelectedItem(publicacao);
                txtData.setText(Util.parseSqlToBrDate(rs.getDate("DATA_PUBLICACAO")));
               
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar adjudicação.", e);
        }
    }

    /**
     *
     * Método salvarAdjudicacao que realiza o INSERT ou UPDATE de acordo com a
     * existencia ou não de dados anterior
     *
     */
    public boolean salvarAdjudicacao() {
        // Returns false without writing when validation fails or any statement throws; exceptions
        // are printed, not shown to the user. Nothing is committed here, so the caller decides
        // when the write becomes permanent.
        try {
            if (cbAjudica.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe se há publicação da adjudicação");
                return false;
            }
            String publicacao = (String) ((Valor) cbAjudica.getSelectedItem()).getValor();

            // A date is required only for "S". For example, "S" with a blank date stops here with
            // an alert, while "N" with a blank date goes on and stores NULL.
            if (publicacao.equals("S") && !Util.isDate(txtData.getText(), acesso.getSgbd())) {
                Util.mensagemAlerta("Informe a data de adjudicação");
                return false;
            }
            String data_publicacao = null;
            // Any valid date is kept even when "N" is chosen and the panel is hidden. For example,
            // "N" with 10/05/2020 still in the field saves that date.
            if (Util.isDate(txtData.getText(), acesso.getSgbd())) {
                data_publicacao = txtData.getText();
            }
            // Kept apart from the statement that runs the lookup query, and used only for the
            // update or insert.
            Statement s = transacao.createEddyStatement();
            String sql = "select e.ID_ADJUDICACAO from LICITACAO_ADJUDICACAO E\n"
                    + "where e.ID_PROCESSO = " + chaveValor[0] + "\n"
                    + "and e.ID_MODALIDADE = " + chaveValor[1] + "\n"
                    + "and e.ID_EXERCICIO = " + chaveValor[2] + "\n"
                    + "and e.ID_ORGAO = " + chaveValor[3];

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // An existing row for the same four keys is updated in place; otherwise a new row is
            // inserted. This keeps one row per process key.
            if (qry.next()) {
                sql = "update LICITACAO_ADJUDICACAO set \n"
                        + "PUBLICACAO = " + Util.quotarStr(publicacao) + ", \n"
                        + "DATA_PUBLICACAO = " + (data_publicacao != null ? Util.parseSqlDate(data_publicacao) : "NULL") + "\n"
                        + "where ID_PROCESSO = " + chaveValor[0] + "\n"
                        + "and ID_MODALIDADE = " + chaveValor[1] + "\n"
                        + "and ID_EXERCICIO = " + chaveValor[2] + "\n"
                        + "and ID_ORGAO = " + chaveValor[3];

                s.executeUpdate(sql);

            } else {

                // The new ID_ADJUDICACAO comes from acesso.gerarChave, which is called only when
                // no row exists yet.
                int id_adjudicacao = acesso.gerarChave("LICITACAO_ADJUDICACAO", "ID_ADJUDICACAO", "");
                sql = "insert into LICITACAO_ADJUDICACAO (ID_ADJUDICACAO, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, PUBLICACAO, DATA_PUBLICACAO) values("
                        + id_adjudicacao + ", "
                        + chaveValor[0] + ", "
                        + chaveValor[1] + ", "
                        + chaveValor[2] + ", "
                        + chaveValor[3] + ", "
                        + Util.quotarStr(publicacao) + ", "
                        + (data_publicacao != null ? Util.parseSqlDate(data_publicacao) : "NULL") + ")";
                s.executeUpdate(sql);
            }
            // Closes the statement behind the lookup query once the write has run.
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //Mostra o painel da data de publicação caso haja publicação
    private void cbAjudicaActionPerformed(ActionEvent evt) {
        // Nothing selected (index -1) and "N" both hide the date panel; only "S" shows it.
        if (cbAjudica.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbAjudica.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelAjudica.setVisible(true);
            } else {
                panelAjudica.setVisible(false);
            }
        } else {
            panelAjudica.setVisible(false);
        }
    }

    //Preenchendo o número da aba de adjudicação
    private void formComponentShown(ComponentEvent evt) {
        // Runs each time the panel is shown, not only the first time.
        prestacao.setAba(15);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        pnlCorpoGlobal = new JPanel();
        tabAjudicacao = new JPanel();
        jLabel241 = new JLabel();
        cbAjudica = new JComboBox<>();
        panelAjudica = new JPanel();
        txtData = new EddyFormattedTextField();
        jLabel242 = new JLabel();

        // Makes formComponentShown run whenever this panel becomes visible.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());

        tabAjudicacao.setBackground(new Color(255, 255, 255));

        jLabel241.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel241.setText("Há no procedimento comprovação da publicação da adjudicação?:");

        cbAjudica.setBackground(new Color(250, 250, 255));
        cbAjudica.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cbAjudica.setForeground(new Color(0, 0, 102));
        cbAjudica.setName("TIPO_JULGAMENTO");
        // Routes every combo selection, including ones made in code, to cbAjudicaActionPerformed.
        cbAjudica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAjudicaActionPerformed(evt);
            }
        });

        panelAjudica.setBackground(new Color(255, 255, 255));

        txtData.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        // The mask takes eight digits in the ##/##/#### pattern; salvarAdjudicacao checks this
        // text with Util.isDate before saving it.
        txtData.setMask("##/##/####");
        txtData.setName("DT_ABERTURA"); // NOI18N

        jLabel242.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel242.setText("Data da publicação:");

        GroupLayout panelAjudicaLayout = new GroupLayout(panelAjudica);
        panelAjudica.setLayout(panelAjudicaLayout);
        panelAjudicaLayout.setHorizontalGroup(
            panelAjudicaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelAjudicaLayout.createSequentialGroup()
                .add(jLabel242)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelAjudicaLayout.setVerticalGroup(
            panelAjudicaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelAjudicaLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel242)
                .add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout tabAjudicacaoLayout = new GroupLayout(tabAjudicacao);
        tabAjudicacao.setLayout(tabAjudicacaoLayout);
        tabAjudicacaoLayout.setHorizontalGroup(
            tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(panelAjudica, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(tabAjudicacaoLayout.createSequentialGroup()
                        .add(jLabel241, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbAjudica, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(1539, Short.MAX_VALUE))
        );
        tabAjudicacaoLayout.setVerticalGroup(
            tabAjudicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabAjudicacaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tabAjudicacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel241)
                    .add(cbAjudica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelAjudica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(953, Short.MAX_VALUE))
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
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbAjudica;
    private JLabel jLabel241;
    private JLabel jLabel242;
    private JPanel panelAjudica;
    private JPanel pnlCorpoGlobal;
    private JPanel tabAjudicacao;
    private EddyFormattedTextField txtData;
    // End of variables declaration//GEN-END:variables

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
