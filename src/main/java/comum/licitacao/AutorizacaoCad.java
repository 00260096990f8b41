/*
 * Shows a panel that asks two questions for one bidding process and stores the answers in the
 * LICITACAO_AUTORIZACAO table: whether the records hold an authorization and whether the
 * declaration is present. The constructor builds the components, fills both combo boxes with
 * answer codes and then loads any saved row into them. The owner later calls salvarAutorizacao,
 * which updates the row for the same four-part key or inserts one. Each time the panel is shown it
 * reports tab number 16 to the PrestacaoContaCad it was given.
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

public class AutorizacaoCad extends ModeloCadastro {

    /**
     * Composite key of the process, in the order used by every query here: [0] ID_PROCESSO, [1]
     * ID_MODALIDADE, [2] ID_EXERCICIO, [3] ID_ORGAO.
     */
    private String chaveValor[];
    private Callback callback;
    private Acesso acesso;
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Parent screen that is told which tab is active whenever this panel becomes visible.
     */
    private PrestacaoContaCad prestacao;
    private JComboBox cbAutrorizacao;
    private JComboBox cbDeclaracao;
    private JLabel jLabel244;
    private JLabel jLabel246;
    private JPanel pnlCorpoGlobal;
    private JPanel tabAutorizacao;

    /**
     * Builds the two label and combo pairs inside a white panel that fills the BorderLayout
     * center. This must run before any method that touches cbAutrorizacao or cbDeclaracao, because
     * those fields are null until it runs.
     */
    private void initComponents() {
        pnlCorpoGlobal = new JPanel();
        tabAutorizacao = new JPanel();
        jLabel244 = new JLabel();
        cbAutrorizacao = new JComboBox();
        jLabel246 = new JLabel();
        cbDeclaracao = new JComboBox();

        // Hooks the show event so the parent's active tab follows this panel each time it is
        // displayed, not only the first time.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BorderLayout());

        tabAutorizacao.setBackground(new Color(255, 255, 255));

        jLabel244.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        jLabel244.setText("Há nos autos autorização da Secretaria Estadual da Fazenda e do Planejamento, nos termos do Decreto Estadual nº 41.165/96?:");

        cbAutrorizacao.setBackground(new Color(250, 250, 255));
        cbAutrorizacao.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        cbAutrorizacao.setForeground(new Color(0, 0, 102));
        cbAutrorizacao.setName("TIPO_JULGAMENTO");
        cbAutrorizacao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbAutrorizacaoActionPerformed(evt);
            }
        });

        jLabel246.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        jLabel246.setText("Declaração nos termos do art. 3º, XVI, dos Aditamentos 1 e 2/2014 (Resolução nº 7/2014):");

        cbDeclaracao.setBackground(new Color(250, 250, 255));
        cbDeclaracao.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        cbDeclaracao.setForeground(new Color(0, 0, 102));
        cbDeclaracao.setName("TIPO_JULGAMENTO");
        cbDeclaracao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbDeclaracaoActionPerformed(evt);
            }
        });

        GroupLayout tabAutorizacaoLayout = new GroupLayout(tabAutorizacao);
        tabAutorizacao.setLayout(tabAutorizacaoLayout);
        // Each row is a label followed by its combo box, with fixed combo widths of 260 and 102.
        // The trailing container gaps of 1062 and 881 can grow up to Short.MAX_VALUE, so extra
        // space goes to the right and bottom.
        tabAutorizacaoLayout.setHorizontalGroup(
                tabAutorizacaoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAutorizacaoLayout.createSequentialGroup().addContainerGap().add(tabAutorizacaoLayout.createParallelGroup(GroupLayout.LEADING).add(tabAutorizacaoLayout.createSequentialGroup().add(jLabel244).addPreferredGap(LayoutStyle.RELATED).add(cbAutrorizacao, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)).add(tabAutorizacaoLayout.createSequentialGroup().add(jLabel246).addPreferredGap(LayoutStyle.RELATED).add(cbDeclaracao, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))).addContainerGap(1062, Short.MAX_VALUE))
                );
        tabAutorizacaoLayout.setVerticalGroup(
                tabAutorizacaoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAutorizacaoLayout.createSequentialGroup().addContainerGap().add(tabAutorizacaoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel244).add(cbAutrorizacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(tabAutorizacaoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel246).add(cbDeclaracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(881, Short.MAX_VALUE))
                );


        GroupLayout pnlCorpoGlobalLayout = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
        pnlCorpoGlobalLayout.setHorizontalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAutorizacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );
        pnlCorpoGlobalLayout.setVerticalGroup(
                pnlCorpoGlobalLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tabAutorizacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );

        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }

    private void cbDeclaracaoActionPerformed(ActionEvent evt) {
    }

    private void cbAutrorizacaoActionPerformed(ActionEvent evt) {
    }

    private void formComponentShown(ComponentEvent evt) {
        // informa à prestação de contas qual aba está ativa
        prestacao.setAba(16);
    }

    /**
     * The order of steps matters. The items must exist before preencherAutorizacao tries to select
     * a saved answer, or setSelectedItem has nothing to match against.
     */
    public AutorizacaoCad(Acesso acesso, EddyConnection transacao,
            String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        initComponents();
        preencherSimNao();
        preencherAutorizacao();
    }

    /**
     * Adds the answer codes: both combos get S and N, and only the authorization combo also gets
     * NA. Each Valor instance is shared by both combos.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbDeclaracao.addItem(v);
        cbAutrorizacao.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbDeclaracao.addItem(v);
        cbAutrorizacao.addItem(v);
        v = new Valor();
        v.setAlias("Não se aplica");
        v.setValor("NA");
        cbAutrorizacao.addItem(v);
        // JComboBox selects the first item that is added to an empty list. Clearing the selection
        // to -1 here leaves both questions unanswered until the user chooses, which
        // salvarAutorizacao checks for.
        cbDeclaracao.setSelectedIndex(-1);
        cbAutrorizacao.setSelectedIndex(-1);
    }
    
    private void preencherAutorizacao(){
        try {
            // The key values are joined into the SQL unquoted, so each chaveValor entry must
            // already be a valid SQL literal. The FOLHAS_ columns are fetched but never read.
            String sql = "select e.AUTORIZACAO, e.FOLHAS_AUTORIZACAO, e.DECLARACAO, \n" +
                        "e.FOLHAS_DECLARACAO\n" +
                        "from LICITACAO_AUTORIZACAO E\n" +
                        "where e.ID_PROCESSO = " + chaveValor[0] + "\n" +
                        "and e.ID_MODALIDADE = " + chaveValor[1] + "\n" +
                        "and e.ID_EXERCICIO = " + chaveValor[2] + "\n" +
                        "and e.ID_ORGAO = " + chaveValor[3];
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            // When no row matches, both combos stay unselected at -1. When a row matches, only its
            // first row is used.
            if(rs.next()){
                Valor autorizacao = new Valor();
                autorizacao.setValor(rs.getString("AUTORIZACAO"));
                // A new Valor carrying only the stored code is passed in. JComboBox selects the
                // list item that equals it, and if no item matches, the selection stays unchanged.
                cbAutrorizacao.setSelectedItem(autorizacao);
                Valor declaracao = new Valor();
                declaracao.setValor(rs.getString("DECLARACAO"));
                cbDeclaracao.setSelectedItem(declaracao);
            }
        } catch (SQLException ex) {
            // A query failure is reported to the user, and construction still finishes with empty
            // answers.
            Util.erro("Falha ao carregar autorização.", ex);
        }
    }

    /**
     * Validates both answers, then updates the existing row for this key or inserts one with a new
     * ID_AUTORIZACAO. Returns false when an answer is missing or the save fails.
     */
    public boolean salvarAutorizacao() {
        try {
            // Both answers are required. The first missing one shows an alert and returns false
            // before any SQL runs.
            if(cbAutrorizacao.getSelectedIndex() == -1){
                Util.mensagemAlerta("Informe se há autorização");
                return false;
            }
            if(cbDeclaracao.getSelectedIndex() == -1){
                Util.mensagemAlerta("Informe se há declaração");
                return false;
            }
            // The codes S, N or NA come from the Valor items built in preencherSimNao.
            String autorizacao = (String) ((Valor) cbAutrorizacao.getSelectedItem()).getValor();
            String declaracao = (String) ((Valor) cbDeclaracao.getSelectedItem()).getValor();
            Statement s = transacao.createEddyStatement();
            // Checks whether a row already exists for this key, to choose between an update and an
            // insert.
            String sql = "select e.ID_AUTORIZACAO from LICITACAO_AUTORIZACAO E\n" +
                        "where e.ID_PROCESSO = "+chaveValor[0]+"\n" +
                        "and e.ID_MODALIDADE = "+chaveValor[1]+"\n" +
                        "and e.ID_EXERCICIO = "+chaveValor[2]+"\n" +
                        "and e.ID_ORGAO = "+chaveValor[3];
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "update LICITACAO_AUTORIZACAO set \n" +
                        "AUTORIZACAO = "+Util.quotarStr(autorizacao)+", \n" +
                        "DECLARACAO = "+Util.quotarStr(declaracao) + "\n" +
                        "where ID_PROCESSO = "+chaveValor[0]+"\n" +
                        "and ID_MODALIDADE = "+chaveValor[1]+"\n" +
                        "and ID_EXERCICIO = "+chaveValor[2]+"\n" +
                        "and ID_ORGAO = "+chaveValor[3];
                s.executeUpdate(sql);
            } else {
                // A new ID_AUTORIZACAO is requested from acesso only on the insert path. An update
                // keeps the existing id and matches the row by the four key columns.
                int id_autorizacao = acesso.gerarChave("LICITACAO_AUTORIZACAO", "ID_AUTORIZACAO", "");
                sql = "insert into LICITACAO_AUTORIZACAO (ID_AUTORIZACAO, ID_PROCESSO, ID_MODALIDADE,\n"+
                        "ID_EXERCICIO, ID_ORGAO, AUTORIZACAO, DECLARACAO) values(" +
                        id_autorizacao + ", " +  chaveValor[0] + ", " +
                        chaveValor[1] + ", " + chaveValor[2] + ", " +
                        chaveValor[3] + ", " + Util.quotarStr(autorizacao) + ", " + Util.quotarStr(declaracao) + ")";
                s.executeUpdate(sql);
            }
            // Closes the statement behind the existence query. The statement in s, used for the
            // update or insert, is left open.
            qry.getStatement().close();
        } catch (Exception ex) {
            ex.printStackTrace();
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
