/*
 * Provides a Swing options panel that works on the CONTABIL_FICHA_DESPESA rows of the organ given
 * to the constructor. Choosing a PPA in the first combo fills the year combo from that PPA row.
 * The import link reads ORCAMENTO_ELEMENTO joined with the PPA tables for the chosen PPA and year,
 * validates each row, and inserts numbered rows in one transaction after optionally deleting
 * existing ones. The reorder link renumbers existing rows in classification order and then runs
 * the callback. The checkbox changes the filter of the shared FichaDespesa and refills its grid,
 * and the print link opens the listing report.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaFichaDespesa;

public class FichaDespesaMnu extends JPanel {

    /**
     * Created anew on each confirmed import and disposed after the commit.
     */
    private DlgProgresso progress;
    /**
     * Source of both the plain queries (getMatrizPura) and the transactions used by import and
     * renumbering.
     */
    private Acesso acesso;
    /**
     * Quoted into every SQL filter; the import compares it with the first two characters of the
     * unit code followed by '0000'.
     */
    private String id_orgao;
    /**
     * Used by renumbering and the report; the import takes its year from txtAno instead.
     */
    private int id_exercicio;
    /**
     * May be null; it is checked before being called after a confirmed renumbering.
     */
    private Callback callback;
    /**
     * Its sqlCondExtra field and preencherGrid method are driven by the inactive checkbox.
     */
    private FichaDespesa fichaDespesa;
    /**
     * Tested only in the constructor, so a later setLogin does not change whether the checkbox is
     * enabled.
     */
    private String login;
    private JCheckBox chkInativo;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private EddyLinkLabel labImportar;
    private EddyLinkLabel labImprimir;
    private EddyLinkLabel lblOrdenar;
    /**
     * Holds the four years of the selected PPA; the selected item is concatenated into SQL text
     * and parsed with Integer.parseInt, so its string form has to be the year number.
     */
    private JComboBox txtAno;
    /**
     * Each item's label is ANO1 and ANO4 joined by " - ", and its id is ID_PPA.
     */
    private JComboBox txtPpa;

    /**
     * initComponents has to run first so the widgets exist before the checkbox is enabled or
     * disabled and before the PPA combo is filled.
     */
    public FichaDespesaMnu(Acesso acesso, FichaDespesa fichaDespesa, Callback callback, String id_orgao, int id_exercicio, boolean administrador, String login) {
        initComponents();
        this.fichaDespesa = fichaDespesa;
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.callback = callback;
        this.login = login;

        // The login must be non-null and contain one of the three substrings; for example
        // "SUPERVISOR_2" enables the checkbox, while a null login disables it.
        if ((login != null) && (login.contains("ADMIN") || login.contains("SUPERVISOR") || login.contains("EDDYDATA"))) {
            chkInativo.setEnabled(true);
        } else {
            chkInativo.setEnabled(false);
        }
        // Adding the first item to the empty combo selects it and fires an action event, so
        // txtPpaActionPerformed fills the year combo for that first PPA during construction.
        preencherPpa();

    }

    /**
     * Rows are sorted by ANO1; for example the row (7, 100, 101, 102, 103) becomes the label "100
     * - 103" with id "7".
     */
    private void preencherPpa() {
        String sql = "SELECT ID_PPA, ANO1, ANO2, ANO3, ANO4 FROM PPA order by ano1";
        Vector v = acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] lin = (Object[]) v.get(i);
            CampoValor cv = new CampoValor(lin[1] + " - " + lin[4], lin[0].toString());
            txtPpa.addItem(cv);
        }
    }

    /**
     * Hiding the link leaves no way to start importarFichaPpa from this panel.
     */
    public void desativarImportar() {
        labImportar.setVisible(false);
    }

    /**
     * Rebuilds the year combo from the single PPA row with the given id; v.get(0) throws if no row
     * matches. The four years are added in column order, each with identical text and id.
     */
    private void preencherAno(String id_ppa) {
        txtAno.removeAllItems();
        String sql = "SELECT ANO1, ANO2, ANO3, ANO4 FROM PPA WHERE ID_PPA = " + id_ppa;
        Vector v = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) v.get(0);
        txtAno.addItem(new CampoValor(lin[0].toString(), lin[0].toString()));
        txtAno.addItem(new CampoValor(lin[1].toString(), lin[1].toString()));
        txtAno.addItem(new CampoValor(lin[2].toString(), lin[2].toString()));
        txtAno.addItem(new CampoValor(lin[3].toString(), lin[3].toString()));
    }

    /**
     * Detaches the panel from its container; it does nothing when the panel has no parent.
     */
    public void fechar() {
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }

    /**
     * Counts matching projects inside the caller's transaction and returns true for any count
     * above zero. Closing the statement also closes its result set.
     */
    public boolean projetoExiste(EddyConnection transacao, String id_projeto, int id_exercicio, String id_orgao) throws SQLException {
        String sql = "select count(*) from CONTABIL_PROJETO where ID_PROJETO = ? and ID_ORGAO = ? and ID_EXERCICIO = ?";
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setString(1, id_projeto);
        ps.setString(2, id_orgao);
        ps.setInt(3, id_exercicio);
        ResultSet rs = ps.executeQuery();
        rs.next();
        int saida = rs.getInt(1);
        ps.close();
        return saida != 0;
    }

    /**
     * Same count pattern as projetoExiste, but here the placeholders are ordered unit, exercise,
     * organ.
     */
    public boolean unidadeExiste(EddyConnection transacao, String id_unidade, int id_exercicio, String id_orgao) throws SQLException {
        String sql = "select count(*) from CONTABIL_UNIDADE where ID_UNIDADE = ? and ID_EXERCICIO = ? and ID_ORGAO = ?";
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setString(1, id_unidade);
        ps.setInt(2, id_exercicio);
        ps.setString(3, id_orgao);
        ResultSet rs = ps.executeQuery();
        rs.next();
        int saida = rs.getInt(1);
        ps.close();
        return saida != 0;
    }

    /**
     * Keyed by program, function record and exercise only; the organ is not part of this check.
     */
    public boolean programaExiste(EddyConnection transacao, String id_programa, int id_regfuncao, int id_exercicio) throws SQLException {
        String sql = "select count(*) from CONTABIL_PROGRAMA where ID_PROGRAMA = ? and ID_REGFUNCAO = ? and ID_EXERCICIO = ?";
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setString(1, id_programa);
        ps.setInt(2, id_regfuncao);
        ps.setInt(3, id_exercicio);
        ResultSet rs = ps.executeQuery();
        rs.next();
        int saida = rs.getInt(1);
        ps.close();
        return saida != 0;
    }

    /**
     * Imports the selected PPA's budget elements as ficha rows for the selected year and this
     * organ. Any existing rows are deleted first. Every step shares one transaction, so an abort
     * at any point also undoes that deletion.
     */
    private void importarFichaPpa() {

        EddyConnection transacao = acesso.novaTransacao();
        try {
            // The existence check uses the year chosen in txtAno, not id_exercicio.
            String sql = "select count(*) from CONTABIL_FICHA_DESPESA where ID_EXERCICIO = " + txtAno.getSelectedItem() + " and ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "";
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            rs.next();
            if (rs.getInt(1) != 0) {
                // Declining here returns before anything is changed, and the finally block still
                // closes the transaction.
                if (!Util.confirmado("Há fichas cadastradas no exercício selecionado. Se continuar elas serão removidas. TEM CERTEZA que deseja prosseguir?")) {
                    return;
                }
                // The delete is not committed yet; it becomes permanent only with the commit after
                // all inserts.
                sql = "delete from CONTABIL_FICHA_DESPESA where ID_EXERCICIO = " + txtAno.getSelectedItem() + " and ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "";
                try {
                    transacao.createEddyStatement().executeUpdate(sql);
                } catch (SQLException ex) {
                    Util.mensagemErro("Falha ao remover fichas. Verifique se as fichas estão sendo utilizadas");
                    try {
                        transacao.rollback();
                        return;
                    } catch (SQLException ex2) {
                        throw new RuntimeException(ex2);
                    }
                }
            }
            rs.getStatement().close();
            // Declining this second question rolls back a deletion that may already have run.
            if (Util.confirmado("Deseja importar os fichas de despesa?")) {
                progress = new DlgProgresso((Frame) this.getTopLevelAncestor());
                progress.getLabel().setText("Montando fichas de despesa...");
                progress.setMinProgress(0);
                progress.setIndeterminado(true);
                progress.setVisible(true);
                // The work runs on the calling thread, so the dialog is repainted explicitly
                // instead of waiting for normal painting.
                progress.update(progress.getGraphics());
                Statement s = transacao.createEddyStatement();
                int ano = Integer.parseInt(String.valueOf(txtAno.getSelectedItem()));
                // The PPA id comes from the CampoValor id of the selected PPA item, not from its
                // label.
                int ppa = Util.extrairInteiro(((CampoValor) txtPpa.getSelectedItem()).getId());
                // The organ is derived from the unit code, e.g. unit '020300' gives '020000', and
                // only rows whose derived organ equals id_orgao are kept. The ORDER BY fixes the
                // sequence in which ficha numbers are assigned.
                sql = "SELECT distinct E.ID_EXERCICIO, SUBSTRING(A.ID_UNIDADE FROM 1 FOR 2) || '0000' AS ID_ORGAO, A.ID_UNIDADE, E.ID_PROJETO, M.ID_PROGRAMA, E.ID_REGFUNCAO, E.ID_REGDESPESA, E.VALOR, E.ID_RECURSO, E.ID_APLICACAO, F.ID_FUNCAO " + "FROM ORCAMENTO_ELEMENTO E " + "INNER JOIN PPA_PROJETO P ON P.ID_PROJETO = E.ID_PROJETO " + "AND P.ID_PPA = E.ID_PPA " + "AND P.ID_ORGAO = E.ID_ORGAO " + "INNER JOIN CONTABIL_DESPESA R ON R.ID_REGDESPESA = E.ID_REGDESPESA " + "INNER JOIN PPA_ACAO A ON A.ID_PROJETO = E.ID_PROJETO " + "AND A.ID_PPA = E.ID_PPA " + "AND A.ID_ORGAO = E.ID_ORGAO " + "INNER JOIN PPA_META M ON M.ID_META = A.ID_META " + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = E.ID_REGFUNCAO " + "WHERE a.id_ppa = " + ppa + " and E.ID_EXERCICIO = " + ano + " AND (SUBSTRING(A.ID_UNIDADE FROM 1 FOR 2) || '0000') = " + Util.quotarStr(this.id_orgao) + "\nORDER BY A.ID_ORGAO, A.ID_UNIDADE, R.ID_DESPESA, E.ID_PROJETO ";
                rs = transacao.createEddyStatement().executeQuery(sql);
                // The number restarts at 1 whenever the derived organ changes. Because the query
                // fixes a single organ, the first row gets 1, and three rows get 1, 2 and 3.
                int id_ficha = -1;
                String ult_orgao = "";
                while (rs.next()) {
                    String orgao = rs.getString("ID_ORGAO");
                    if (!orgao.equals(ult_orgao)) {
                        id_ficha = 1;
                        ult_orgao = orgao;
                    }
                    progress.update(progress.getGraphics());
                    // Each row must find its project, program and unit in the target year. The
                    // first missing one shows a message and rolls back everything, including the
                    // earlier delete.
                    if (!projetoExiste(transacao, rs.getString("ID_PROJETO"), ano, rs.getString("ID_ORGAO"))) {
                        Util.mensagemAlerta("Projeto '" + rs.getString("ID_PROJETO") + "', órgão: '" + rs.getString("ID_ORGAO") + "' não encontrado no exercício.");
                        transacao.rollback();
                        return;
                    } else if (!programaExiste(transacao, rs.getString("ID_PROGRAMA"), rs.getInt("ID_REGFUNCAO"), ano)) {
                        Util.mensagemAlerta("Programa '" + rs.getString("ID_PROGRAMA") + "', subfunção: " + rs.getInt("ID_FUNCAO") + " não encontrado no exercício.");
                        transacao.rollback();
                        return;
                    } else if (!unidadeExiste(transacao, rs.getString("ID_UNIDADE"), ano, rs.getString("ID_ORGAO"))) {
                        Util.mensagemAlerta("Unidade '" + rs.getString("ID_UNIDADE") + "' não encontrada no exercício.");
                        transacao.rollback();
                        return;
                    } else {
                        // New rows get TIPO_FICHA 'O' and 'N' for CONVENIO and CONSORCIO, and the
                        // orçamento VALOR becomes VL_ORCADA. Every value is concatenated into the
                        // statement text.
                        sql = ("INSERT INTO CONTABIL_FICHA_DESPESA " + "(ID_EXERCICIO, ID_ORGAO, ID_UNIDADE, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, ID_REGDESPESA, ID_FICHA, VL_ORCADA, TIPO_FICHA, ID_RECURSO, ID_APLICACAO, CONVENIO, CONSORCIO)\n") + "VALUES (" + ano + ", " + Util.quotarStr(orgao) + ", " + Util.quotarStr(rs.getString("ID_UNIDADE")) + ", " + Util.quotarStr(rs.getString("ID_PROJETO")) + ", " + Util.quotarStr(rs.getString("ID_PROGRAMA")) + ", " + rs.getInt("ID_REGFUNCAO") + ", " + rs.getInt("ID_REGDESPESA") + ", " + id_ficha + ", " + rs.getDouble("VALOR") + ", 'O', " + Util.quotarStr(rs.getString("ID_RECURSO")) + ", " + Util.quotarStr(rs.getString("ID_APLICACAO")) + ", 'N', 'N')";
                        // Writes each insert statement to standard output.
                        System.out.println("Sql de inserção: " + sql);
                        s.executeUpdate(sql);
                        // The counter advances only after a successful insert, so the numbers stay
                        // consecutive.
                        id_ficha++;
                    }
                }
                rs.getStatement().close();
                // A single commit makes the deletion and all inserts visible together.
                transacao.commit();
                progress.dispose();
            } else {
                transacao.rollback();
            }

        } catch (SQLException ex) {
            // The rollback comes before the error message; a failing rollback escapes as a
            // RuntimeException and skips the message.
            try {
                transacao.rollback();
            } catch (SQLException ex2) {
                throw new RuntimeException(ex2);
            }
            Util.erro("Falha ao importar ficha de despesa.", ex);
        } finally {
            // The finally block closes the transaction on every path, including the early returns
            // above.
            try {
                transacao.close();
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Renumbers this organ's fichas for id_exercicio from 1 in classification order. This is
     * allowed only while no empenho of the counted kinds exists, and it needs user confirmation.
     */
    private void reordenarFichas() {
        EddyConnection transacao = acesso.novaTransacao();
        // Counts empenhos of this exercise and organ, excluding the four listed TIPO_DESPESA
        // codes; any counted row blocks renumbering.
        String sql_emp
                = "SELECT count(*) " + "FROM CONTABIL_EMPENHO "
                + "WHERE ID_EXERCICIO = " + id_exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(this.id_orgao)
                + " AND TIPO_DESPESA NOT IN ('EME','EEA','SEE','SEA')";
        try {
            ResultSet rse = transacao.createEddyStatement().executeQuery(sql_emp);
            rse.next();
            if (rse.getInt(1) > 0) {
                Util.mensagemAlerta("Não é possível fazer a renumeração de fichas pois já existe empenhos lançados no exercício corrente!");
                transacao.close();
                return;
            }
        } catch (SQLException ex) {
            // If this check fails with an SQL error, the error is only printed and the code goes
            // on to the confirmation.
            System.out.print(ex);
        }

        String[] opcoes = {"Sim", "Não"};
        // The method proceeds only when the answer is index 0 ("Sim"); closing the dialog returns
        // -1 and takes the else branch.
        if (JOptionPane.showOptionDialog(null, "Atenção, as fichas serão renumaradas por categoria econômica. Deseja Continuar?",
                "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            DlgProgresso dlg = new DlgProgresso(null);
            dlg.setTitle("Renumerar");
            dlg.getLabel().setText("Preparando...");
            dlg.setVisible(true);
            dlg.getLabel().setText("Renumerando fichas...");
            try {
                Statement s = transacao.createEddyStatement();
                // Moves every number up by 1000000 first, so the new numbers 1..n can be written
                // while the old rows still hold numbers in the shifted range. For example, old 2
                // becomes 1000002 before some row is set to 2.
                String sql
                        = "UPDATE CONTABIL_FICHA_DESPESA SET ID_FICHA = ID_FICHA + 1000000 "
                        + "WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " "
                        + "AND ID_EXERCICIO = " + this.id_exercicio;
                s.executeUpdate(sql);
                s.close();

                // The count uses the same join as the loop query and sets the progress maximum.
                // Fichas without a matching CONTABIL_DESPESA row are excluded from both the count
                // and the renumbering.
                sql
                        = "SELECT count(*) FD "
                        + "FROM CONTABIL_FICHA_DESPESA FD "
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA "
                        + "WHERE FD.ID_EXERCICIO = " + this.id_exercicio
                        + " AND FD.ID_ORGAO = " + Util.quotarStr(this.id_orgao);
                ResultSet rsf = transacao.createEddyStatement().executeQuery(sql);
                rsf.next();
                dlg.setMaxProgress(rsf.getInt(1));
                rsf.getStatement().close();
                // Each row's position in this order (organ, unit, despesa, project, program,
                // recurso) becomes its new number.
                sql
                        = "SELECT FD.ID_FICHA, FD.ID_ORGAO "
                        + "FROM CONTABIL_FICHA_DESPESA FD "
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA "
                        + "WHERE FD.ID_EXERCICIO = " + this.id_exercicio
                        + " AND FD.ID_ORGAO = " + Util.quotarStr(this.id_orgao)
                        + " ORDER BY FD.ID_ORGAO, FD.ID_UNIDADE, D.ID_DESPESA, FD.ID_PROJETO, FD.ID_PROGRAMA, FD.ID_RECURSO ";
                rsf = transacao.createEddyStatement().executeQuery(sql);
                int i = 0;
                // Each row is found by its shifted number. For example, rows read as 1000005 and
                // then 1000002 become 1 and 2.
                while (rsf.next()) {
                    s = transacao.createEddyStatement();
                    dlg.setProgress(dlg.getProgress() + 1);
                    // i + 1 is the row's position counted from 1.
                    sql = "UPDATE CONTABIL_FICHA_DESPESA SET ID_FICHA = " + (i + 1) + " "
                            + "WHERE ID_FICHA = " + rsf.getInt(1) + " "
                            + "AND ID_ORGAO = " + Util.quotarStr(rsf.getString(2)) + " "
                            + "AND ID_EXERCICIO = " + this.id_exercicio;
                    s.executeUpdate(sql);
                    s.close();
                    i++;
                }
                transacao.commit();
                dlg.dispose();
            } catch (SQLException ex) {
                try {
                    transacao.rollback();
                } catch (SQLException ex2) {
                    throw new RuntimeException(ex2);
                }
                Util.erro("Falha ao renumerar fichas.", ex);
            } finally {
                // The finally block commits and closes the transaction after both success and
                // failure; a failure there is printed and then thrown.
                try {
                    transacao.commit();
                    transacao.close();
                } catch (SQLException ex) {
                    System.out.println(ex);
                    throw new RuntimeException(ex);
                }
            }
            // Runs after the renumbering attempt whether or not it succeeded, so the caller can
            // refresh.
            if (callback != null) {
                callback.acao();
            }
        } else {
            // When the user declines, the transaction only needs closing, since nothing was
            // changed.
            try {
                transacao.close();
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    public void setLogin(String login) {
        this.login = login;
    }

    private void imprimirListaFichaDespesa() {
        // The report is built for the panel's organ and id_exercicio, not for the combo
        // selections; the last two arguments are passed as empty strings.
        RptListaFichaDespesa rpt = new RptListaFichaDespesa(acesso, this.id_orgao, this.id_exercicio, "", "");
        rpt.exibirRelatorio();
    }

    /**
     * Builds the widget tree. A shaded header panel holding the " Opções" title sits above the PPA
     * and year combos, followed by the three links and the checkbox. Every listener only forwards
     * to a private handler.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel10 = new JPanel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        txtPpa = new JComboBox<>();
        txtAno = new JComboBox<>();
        jLabel9 = new JLabel();
        labImportar = new EddyLinkLabel();
        labImprimir = new EddyLinkLabel();
        lblOrdenar = new EddyLinkLabel();
        chkInativo = new JCheckBox();

        setRequestFocusEnabled(false);
        setLayout(new BorderLayout());

        jPanel2.setRequestFocusEnabled(false);
        jPanel2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jPanel2MouseClicked(evt);
            }
        });

        // Background colour of the header strip that holds the title label.
        jPanel10.setBackground(new Color(230, 225, 216));

        jLabel7.setFont(new Font("Arial", 1, 11));
        jLabel7.setText(" Opções");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
                jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel10Layout.createSequentialGroup()
                .add(jLabel7)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
                jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel7, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        jLabel8.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel8.setText("PPA:");

        txtPpa.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Each selection change, including the automatic one when the first item is added, refills
        // the year combo.
        txtPpa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPpaActionPerformed(evt);
            }
        });

        txtAno.setFont(new Font("Dialog", Font.PLAIN, 11));

        jLabel9.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel9.setText("Ano:");

        labImportar.setText("Importar fichas do PPA");
        labImportar.setFont(new Font("Dialog", Font.PLAIN, 9));
        labImportar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImportarMouseClicked(evt);
            }
        });

        labImprimir.setText("Imprimir listagem despesas");
        labImprimir.setFont(new Font("Dialog", Font.PLAIN, 9));
        labImprimir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        lblOrdenar.setText("Ordenar fichas acordo com a classificação da despesa");
        // The tooltip repeats the long link text because the layout lets this link shrink to zero
        // width.
        lblOrdenar.setToolTipText(lblOrdenar.getText());
        lblOrdenar.setFont(new Font("Dialog", Font.PLAIN, 9));
        lblOrdenar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblOrdenarMouseClicked(evt);
            }
        });

        chkInativo.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkInativo.setText("Mostrar Inativos");
        chkInativo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkInativoActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally, the header spans the full width, the two captions are right-aligned in one
        // column, and the combos stretch beside them.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(labImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(24, 24, 24))
                .add(lblOrdenar, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel8)
                .add(jLabel9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(txtAno, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtPpa, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .add(GroupLayout.TRAILING, labImprimir, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE))
                .addContainerGap())
                .add(jPanel2Layout.createSequentialGroup()
                .add(chkInativo)
                .add(0, 0, Short.MAX_VALUE))))
        );
        // Vertically, the controls stack in the order header, PPA, year, print, import and
        // reorder, with an 18-pixel gap before the checkbox.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel8)
                .add(txtPpa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel9)
                .add(txtAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblOrdenar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(chkInativo)
                .addContainerGap(9, Short.MAX_VALUE))
        );

        add(jPanel2, BorderLayout.CENTER);
    }

    private void lblOrdenarMouseClicked(MouseEvent evt) {
        reordenarFichas();
    }

    private void labImprimirMouseClicked(MouseEvent evt) {
        imprimirListaFichaDespesa();
    }

    private void labImportarMouseClicked(MouseEvent evt) {
        importarFichaPpa();
    }

    private void jPanel2MouseClicked(MouseEvent evt) {

    }

    private void txtPpaActionPerformed(ActionEvent evt) {

        // Skips the refill when nothing is selected, because the cast would then get a null item.
        if (txtPpa.getSelectedIndex() != -1) {
            preencherAno(((CampoValor) txtPpa.getSelectedItem()).getId());
        }
    }

    private void chkInativoActionPerformed(ActionEvent evt) {
        // When checked, a single space adds no extra filter to the grid; when unchecked, only rows
        // with IS_ATIVO 'S' or null are kept.
        if (chkInativo.isSelected()) {
            fichaDespesa.sqlCondExtra = " ";
        } else {
            fichaDespesa.sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";
        }
        // The grid is refilled right away so the new filter takes effect.
        fichaDespesa.preencherGrid();
    }
}
