/*
 * Runs a Swing form that creates or edits one law row in table PPA_LEI, and can also link or
 * unlink that law to the latest "PI" law through table PPA_LEIS_ATRELADAS. The inherited
 * ModeloCadastro base is given the table, the key column ID_LEI and the key values, and pnlCorpo
 * becomes its root; the body components are named after PPA_LEI columns (NUM_LEI, DT_LEI,
 * DT_VIGOR, TIPO_LEI, OBSERVACAO). The constructor decides between insertion and editing, and when
 * editing it ticks the checkbox if the law is already linked. The buttons call the inherited
 * aplicar() and then either clear the form or close it. The link actions read orgao and exercicio,
 * so callers must set them through the setters before the user clicks the checkbox.
 */
package comum.ppa;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyStatement;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class LeiCad extends ModeloCadastro {

    private Acesso acesso;
    private String[] chave_valor;
    private Callback callback;
    /**
     * Key of the record being edited, taken from chave_valor[0]; it stays null on insertion, which
     * is why isUnico only appends it when the form is not inserting.
     */
    private String id_projeto;
    /**
     * True on insertion and after "Salvar & Novo"; while it is true, clicking the checkbox runs no
     * link or unlink SQL.
     */
    private boolean novoRegistro;
    /**
     * PPA identifier received by the constructor and written as ID_PPA on every insert.
     */
    int idPpa;
    /**
     * Organ code used in the link INSERT and in the unlink DELETE; it stays null unless setOrgao
     * is called.
     */
    String orgao;
    /**
     * Year written as ID_EXERCICIO in the link INSERT; it is 0 unless setExercicio is called.
     */
    int exercicio;
    // Variables declaration - do not modify
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JCheckBox chAtrelaPPA;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtData2;
    private EddyFormattedTextField txtData3;
    private EddyFormattedTextField txtLei;
    private JTextField txtNome;
    private JComboBox txtTipo;

    // End of variables declaration
    public LeiCad(Acesso acesso, String[] chave_valor, int idPpa) {
        // Binds the base class to table PPA_LEI with ID_LEI as the only key column; chave_valor
        // carries the key values of the row to edit.
        super(acesso, "PPA_LEI", new String[]{"ID_LEI"}, chave_valor);
        initComponents();
        requestFocus();
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // Must come after initComponents, because pnlCorpo does not exist until then.
        setRoot(pnlCorpo);
        this.idPpa = idPpa;

        // Also depends on initComponents having created txtTipo; the combo starts empty until this
        // call.
        preencherTipo();

        if (chave_valor != null) {
            id_projeto = chave_valor[0];
        }

        // On edit, the stored values are loaded before getIsLeiAtrelada runs, because that check
        // reads the law number from txtLei; calling it earlier would see an empty field and always
        // return false.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            novoRegistro = true;

        } else {
            novoRegistro = false;
            inserirValoresCampos();
            if (getIsLeiAtrelada()) {
                chAtrelaPPA.setSelected(true);
            } else {
                chAtrelaPPA.setSelected(false);
            }
        }
    }

    /**
     * Each CampoValor pairs a visible label with a two-letter code; atrelarLeiAoPPA looks for rows
     * whose TIPO_LEI is 'PI', which is the code of the first item.
     */
    private void preencherTipo() {
        txtTipo.addItem(new CampoValor("PPA INICIAL", "PI"));
        txtTipo.addItem(new CampoValor("PPA ALTERAÇÃO", "PA"));
        txtTipo.addItem(new CampoValor("LDO INICIAL", "LI"));
        txtTipo.addItem(new CampoValor("LDO ALTERAÇÃO", "LA"));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Both Cancelar and Salvar & Fechar end here, so the callback runs on every close, before the
     * base class closes the form.
     */
    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    /**
     * Counts how many other PPA_LEI rows hold the typed number; the number is free only when that
     * count is zero. An empty field is checked as "0", so an empty number passes here unless a law
     * "0" exists, and the next check in salvar catches it.
     */
    public boolean isUnico() {
        boolean out = false;
        String id;
        if (txtLei.getText().length() > 0) {
            id = Util.desmascarar("/", txtLei.getText());
        } else {
            id = "0";
        }

        // When editing, the existing record is not counted against itself.
        // The first column of the first row holds the count of other laws with this number. Zero
        // means the number is free.
        String sql = "select count(*) as qtde from PPA_LEI where NUM_LEI = " + Util.quotarStr(id)
                + (isInsercao() ? "" : " and ID_LEI <> " + id_projeto);
        // Reads the first cell of the first returned row as an integer count.
        int qtde = Util.extrairInteiro(acesso.getVector(sql).get(0)[0]);
        out = qtde == 0;
        return out;
    }

    /**
     * Supplies the columns that no on-screen field provides for an insert: ID_PPA from the
     * constructor and a new ID_LEI that acesso.gerarChave generates on each call.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] out = null;
        out = new CampoValor[2];
        out[0] = new CampoValor(Integer.toString(idPpa), "ID_PPA");

        int chave = acesso.gerarChave("PPA_LEI", "ID_LEI", "");
        out[1] = new CampoValor(String.valueOf(chave), "ID_LEI");

        return out;
    }

    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = null;
        out = new CampoValor[1];
        return out;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a warning and
     * returning false. The order is uniqueness, then a non-empty number, then a non-empty law
     * date. Example: number "0012/2023" already stored under another ID_LEI gives "Esta lei já
     * está cadastrada!" and the date is never checked.
     */
    public boolean salvar() {
        boolean out = true;
        if (!isUnico()) {
            JOptionPane.showMessageDialog(this, "Esta lei já está cadastrada!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (Util.desmascarar("/", txtLei.getText()).length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar o número da lei!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (Util.desmascarar("/", txtData3.getText()).length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar a data da lei!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        return out;
    }

    /**
     * Prepares the form for the next insertion after a successful "Salvar & Novo". Clearing the
     * inherited key value and setting novoRegistro keeps the next save from targeting the record
     * just saved, and keeps the checkbox handler inert.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        txtLei.requestFocus();
        super.setChaveValor(null);
        novoRegistro = true;
    }

    /**
     * Does anything only when the checkbox is ticked. Unticking a law that is not linked therefore
     * reaches this method and returns without running SQL.
     */
    private void atrelarLeiAoPPA() {
        int regIdAtr = 0; // Identificador
        int idLeiPPA = 0;
        int idPPA = 0; // Identificador PPA
        String leiPPA = "";

        if (chAtrelaPPA.isSelected()) {
            // Takes the "PI" law with the highest ID_LEI; FIRST 1 limits the result to one row. If
            // no row exists, idLeiPPA and idPPA stay 0 and leiPPA stays "".
            String sql_PPA = "SELECT FIRST 1 P.ID_LEI, P.NUM_LEI, P.ID_PPA \n"
                    + "FROM PPA_LEI AS P\n"
                    + "WHERE P.TIPO_LEI LIKE 'PI' \n"
                    + "ORDER BY P.ID_LEI DESC;";
            System.out.println(sql_PPA);
            try {
                EddyConnection c = acesso.getEddyConexao();
                EddyStatement st = c.createEddyStatement();
                ResultSet rs = st.executeQuery(sql_PPA, false);

                // Only one row can come back, so the loop runs at most once.
                while (rs.next()) {
                    idLeiPPA = rs.getInt("ID_LEI");
                    leiPPA = rs.getString("NUM_LEI");
                    idPPA = rs.getInt("ID_PPA");
                }
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(LeiCad.class.getName()).log(Level.SEVERE, null, ex);
                Util.erro("Falha ao vincular Lei ao PPA vigente!", ex);
                // Unticks the box so the form does not show a link that was never written, and
                // returns so no INSERT is tried.
                chAtrelaPPA.setSelected(false);
                return;
            }
            // On sqlserver the ID_ATR column is left out of the statement; on other databases it
            // is written as regIdAtr, which is 0 here. NUM_LEI receives this form's law number
            // with its mask removed.
            String sql = "INSERT INTO PPA_LEIS_ATRELADAS ("
                    + ((acesso.getSgbd().equals("sqlserver")) ? "" : "\nID_ATR,")
                    + "\nID_LEI_PPA, \nNUM_LEI_PPA, \nID_PPA, \nNUM_LEI, \nID_ORGAO, \nID_EXERCICIO ) VALUES ("
                    + ((acesso.getSgbd().equals("sqlserver")) ? "" : ("\n" + regIdAtr + "\n,"))
                    + idLeiPPA + ", \n'" + leiPPA + "', \n" + idPPA + ", \n'"
                    + Util.parseSqlInt(Util.desmascarar(txtLei.getMask(), txtLei.getText())) + "', \n"
                    + Util.quotarStr(orgao) + ", \n" + exercicio + ");";
            System.out.println("SQL DE INSERCAO EM PPA_LEIS_ATRELADAS\n" + sql);

            try {
                EddyConnection c = acesso.getEddyConexao();
                EddyStatement st = c.createEddyStatement();
                st.executeUpdate(sql, false);
                // The insert is committed before the success message is shown; any SQLException
                // skips the message and unticks the box.
                c.commit();
                Util.mensagemInformacao("Vínculo entre Lei e PPA vigente realizado com sucesso!");
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(LeiCad.class.getName()).log(Level.SEVERE, null, ex);
                Util.erro("Falha ao vincular Lei ao PPA vigente!", ex);
                chAtrelaPPA.setSelected(false);
            }

        }
    }

    /**
     * True when at least one joined row links this law number in CONTABIL_LEI to
     * PPA_LEIS_ATRELADAS. A count of zero gives false.
     */
    private boolean getIsLeiAtrelada() {
        // An empty law number counts as not linked and runs no query; this is the case for a
        // freshly cleared form.
        if (Util.desmascarar(txtLei.getMask(), txtLei.getText()).trim().equals("")) {
            return false;
        }
        int count = 0;
        boolean out = false;
        try {
            // Joins CONTABIL_LEI to PPA_LEIS_ATRELADAS on the law number, filtered by the unmasked
            // number typed in txtLei.
            String sql = "SELECT COUNT(C.ID_LEI) \n"
                    + "FROM CONTABIL_LEI AS C \n"
                    + "INNER JOIN PPA_LEIS_ATRELADAS AS P \n"
                    + "ON p.NUM_LEI = c.ID_LEI \n"
                    + "WHERE C.ID_LEI = " + Util.desmascarar(txtLei.getMask(), txtLei.getText());
            ResultSet qry = acesso.getQuery(sql);
            // COUNT returns one row, so the loop reads a single value.
            while (qry.next()) {
                count = qry.getInt(1);
            }
            if (count >= 1) {
                out = true;
            } else {
                out = false;
            }
        } catch (Exception e) {
            Util.erro("Falha ao verificar Lei atrelada ao PPA. ", e);
        }
        return out;
    }

    /**
     * For a law that is already linked, asks the user to confirm removal; otherwise it falls
     * through to creating the link.
     */
    private void alterarVinculoLeiPPA() {
        if (getIsLeiAtrelada()) {
            String[] opcoes = {"Sim", "Não"};
            int result = JOptionPane.showOptionDialog(this,
                    "Deseja remover o vínculo entre a Lei " + txtLei.getText() + " e o PPA vigente?",
                    "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, opcoes, opcoes[0]);
            // Any answer except "Sim" (index 0), including closing the dialog, puts the tick back
            // and leaves the link in place.
            if (result != 0) {
                chAtrelaPPA.setSelected(true);
                return;
            }
            // Removes every link row for this law number and organ, not only the row whose
            // ID_LEI_PPA matches the current "PI" law.
            String sql = "DELETE FROM PPA_LEIS_ATRELADAS \n"
                    + "WHERE NUM_LEI = " + Util.desmascarar(txtLei.getMask(), txtLei.getText()) + "\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(orgao);
            System.out.println("SQL para remover Vínculo entre Lei e PPA: " + sql);
            try {
                EddyConnection c = acesso.getEddyConexao();
                EddyStatement stmt = c.createEddyStatement();
                stmt.executeUpdate(sql, false);
                c.commit();
                c.close();
                Util.mensagemInformacao("Vínculo entre Lei e PPA vigente removido com sucesso!");
            } catch (SQLException ex) {
                Util.erro("Falha ao remover vínculo entre Lei e PPA!", ex);
                // Puts the tick back because the link still exists after the failed delete.
                chAtrelaPPA.setSelected(true);
            }
        } else {
            atrelarLeiAoPPA();
            System.out.println("\nATRELANDO LEI...");
        }
    }

    public String getOrgao() {
        return orgao;
    }

    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }

    public int getExercicio() {
        return exercicio;
    }

    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Component names set below with setName match PPA_LEI column names, which is how the
        // fields line up with the columns of the stored row.
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel4 = new JLabel();
        txtNome = new JTextField();
        jLabel24 = new JLabel();
        txtLei = new EddyFormattedTextField();
        jLabel25 = new JLabel();
        txtData3 = new EddyFormattedTextField();
        jLabel23 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel26 = new JLabel();
        txtTipo = new JComboBox<>();
        chAtrelaPPA = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Whenever the form gains focus, focus is handed straight to the law number field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setBackground(new Color(255, 255, 255));
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 102, 153));
        jLabel8.setText("Lei");

        jSeparator6.setForeground(new Color(0, 102, 153));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE)
                .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(576, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Observação:");

        txtNome.setFont(new Font("Dialog", 0, 11));
        txtNome.setName("OBSERVACAO");
        txtNome.setPreferredSize(new Dimension(114, 21));

        jLabel24.setFont(new Font("Dialog", 0, 11));
        jLabel24.setText("Lei N°:");

        txtLei.setFont(new Font("Dialog", 0, 11));
        // The number is typed as four digits, a slash and four more digits; the SQL code strips
        // the mask before using the value.
        txtLei.setMask("####/####");
        txtLei.setName("NUM_LEI");
        txtLei.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtLeiFocusGained(evt);
            }
        });

        jLabel25.setFont(new Font("Dialog", 0, 11));
        jLabel25.setText("Data da Lei:");

        txtData3.setFont(new Font("Dialog", 1, 11));
        // txtData3 holds DT_LEI, the law date that salvar requires; txtData2 holds DT_VIGOR, which
        // salvar does not check.
        txtData3.setMask("##/##/####");
        txtData3.setName("DT_LEI");

        jLabel23.setFont(new Font("Dialog", 1, 11));
        jLabel23.setForeground(new Color(255, 0, 0));
        jLabel23.setText("Data em Vigor:");

        txtData2.setForeground(new Color(255, 0, 0));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("DT_VIGOR");

        jLabel26.setFont(new Font("Dialog", 0, 11));
        jLabel26.setText("Tipo:");

        txtTipo.setBackground(new Color(250, 250, 250));
        txtTipo.setFont(new Font("Dialog", 0, 11));
        txtTipo.setName("TIPO_LEI");

        chAtrelaPPA.setBackground(new Color(250, 250, 250));
        chAtrelaPPA.setText("Atrelar Lei ao PPA vigente");
        chAtrelaPPA.setAutoscrolls(true);
        chAtrelaPPA.setMinimumSize(new Dimension(6, 21));
        // Clicking the box runs the link or unlink logic straight away, without waiting for a
        // save.
        chAtrelaPPA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chAtrelaPPAActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                .add(jLabel23, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel25)
                .add(jLabel24)
                .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(txtData3, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .add(txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(txtLei, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .add(34, 34, 34)
                .add(jLabel26)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTipo, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(chAtrelaPPA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel24)
                .add(txtLei, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel26)
                .add(txtTipo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(chAtrelaPPA, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel25)
                .add(txtData3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel23)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setForeground(new Color(0, 102, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        // The mnemonics F, C and O let the three bottom buttons be pressed with the keyboard.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(246, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnSalvar)
                .add(btnCancelar)
                .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>                        

    /**
     * Sends focus to txtLei, so typing starts in the law number field.
     */
    private void formFocusGained(FocusEvent evt) {
        txtLei.requestFocus();
    }

    /**
     * Clears the form for another entry only when the inherited aplicar() reports success; on
     * failure the typed values stay for correction.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Closes the form, and so runs the callback, only after a successful save.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            fechar();
        }
    }

    private void txtLeiFocusGained(FocusEvent evt) {
    }

    /**
     * Does nothing for a new record, since a link needs a stored law. For an existing one, a
     * linked law goes to the removal prompt and an unlinked law goes to atrelarLeiAoPPA, which
     * inserts only if the box is now ticked. Each getIsLeiAtrelada call runs its own query, so
     * this handler may query twice.
     */
    private void chAtrelaPPAActionPerformed(ActionEvent evt) {
        if (getIsLeiAtrelada() && novoRegistro == false) {
            alterarVinculoLeiPPA();
        } else if (getIsLeiAtrelada() == false && novoRegistro == false) {
            atrelarLeiAoPPA();
        }
    }
}
