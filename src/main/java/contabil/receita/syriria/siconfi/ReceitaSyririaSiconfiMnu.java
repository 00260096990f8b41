/*
 * Panel offering two import actions for one exercise, each started by clicking a link label. The
 * constructor builds the widgets and positions the panel, and only then stores the access object
 * and exercise that the click handlers read later. One action opens a dialog and hands it the
 * stored access and exercise. The other checks CONTABIL_NAT_REC_SICONFI for existing rows and, if
 * there are none, copies rows into it within one transaction. fechar detaches the panel from
 * whatever container holds it.
 */
package contabil.receita.syriria.siconfi;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.EddyStatement;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class ReceitaSyririaSiconfiMnu extends javax.swing.JPanel {

    /**
     * Exercise the imports act on; it also picks the prior exercise as the copy source.
     */
    private int exercicio;
    /**
     * Source of database transactions, also handed to the import dialog.
     */
    private Acesso acesso;

    /**
     * Cria um novo objeto
     */
    public ReceitaSyririaSiconfiMnu(Acesso acesso, int exercicio) {
        initComponents();
        centralizar_form();
        this.exercicio = exercicio;
        this.acesso = acesso;
    }

    private void importarReceitasSyririaSiconfi() {
        // The dialog receives the same access and exercise this panel was built with.
        DlImportarReceitaSyririaSiconfiXls dlg = new DlImportarReceitaSyririaSiconfiXls(acesso, exercicio);
        dlg.setVisible(true);
        System.out.println("Importar receitas SYRIRIA X SICONFI!");
    }

    private void importarDeParaReceitas() {
        // Counts the rows already stored for the current exercise, so a repeated import can be
        // detected.
        String sql = "SELECT count(*)\n"
                + "FROM CONTABIL_NAT_REC_SICONFI\n"
                + "WHERE ID_EXERCICIO = " + exercicio;
        try (EddyConnection c = acesso.novaTransacao();
                EddyStatement stm = c.createEddyStatement();
                ResultSet rs = stm.executeQuery(sql)) {
            // Any existing row blocks the copy, so running the action twice does not duplicate
            // rows. The early return leaves without committing, and try-with-resources still
            // closes the result set, statement and connection.
            if (rs.next() && rs.getInt(1) > 0) {
                Util.mensagemAlerta("De/Para das receitas já foi importado em " + exercicio + "!");
                return;
            }
            // Copies every row of the previous exercise and rewrites only ID_EXERCICIO: for
            // exercise 5, the rows with ID_EXERCICIO 4 are inserted again with 5. If the previous
            // exercise has no rows, nothing is inserted, yet the commit and the success message
            // still follow.
            sql = "INSERT INTO  CONTABIL_NAT_REC_SICONFI (ID_RECEITA, NOME, ID_EXERCICIO, NIVEL, ATIVO)\n"
                    + "SELECT ID_RECEITA, NOME, " + exercicio + ", NIVEL, ATIVO\n"
                    + "FROM CONTABIL_NAT_REC_SICONFI\n"
                    + "WHERE ID_EXERCICIO = " + (exercicio - 1);
            stm.executeUpdate(sql, false);
            // The insert runs in the transaction opened by novaTransacao, so it persists only
            // after this commit.
            c.commit();
            Util.mensagemInformacao("Importação concluída com sucesso!");
        } catch (SQLException e) {
            // A database error is logged with its message at WARNING level and no dialog is shown.
            // When the error comes before the commit, the copy is not committed.
            Logger.getLogger(ReceitaSyririaSiconfiMnu.class.getName()).log(Level.WARNING, "Falha ao importar de/para das receitas!\n{0}", e.getMessage());
        }
    }

    /**
     * Centres the panel on the screen: x is half of the screen width minus the panel width. For
     * example, a screen 1366 wide and a panel 400 wide give (1366 - 400) / 2 = 483.
     */
    private void centralizar_form() {
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Removes the panel from its parent, and does nothing when it has no parent.
     */
    public void fechar() {
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }

    /**
     * Builds a header strip labelled " Opções", the two link labels stacked below it with the
     * second indented 20 pixels, and an empty strip of the same background colour underneath. The
     * whole block sits in the centre of a BorderLayout.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        labImportar = new EddyLinkLabel();
        jPanel8 = new JPanel();
        eddyLinkLabel1 = new EddyLinkLabel();
        setLayout(new BorderLayout());
        jPanel2.setRequestFocusEnabled(false);
        jPanel11.setBackground(new Color(230, 225, 216));
        // Style 1 is bold in java.awt.Font.
        jLabel8.setFont(new Font("Arial", 1, 11));
        jLabel8.setText(" Opções");
        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(jPanel11Layout.createParallelGroup(1).add(jPanel11Layout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(-1, 32767)));
        jPanel11Layout.setVerticalGroup(jPanel11Layout.createParallelGroup(1).add(jLabel8, -1, 25, 32767));
        // The icon must exist on the classpath: getResource returns null otherwise, and building
        // the ImageIcon from null throws a NullPointerException while the panel is being built.
        labImportar.setIcon(new ImageIcon(getClass().getResource("/img/icon_pending.gif")));
        labImportar.setText("Importar Receitas Syriria X Siconfi");
        labImportar.setFont(new Font("Dialog", 0, 11));
        // A click opens the import dialog through labImportarMouseClicked.
        labImportar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImportarMouseClicked(evt);
            }
        });
        jPanel8.setBackground(new Color(230, 225, 216));
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(1).add(0, 0, 32767));
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(1).add(0, 25, 32767));
        eddyLinkLabel1.setIcon(new ImageIcon(getClass().getResource("/img/seta_baixo_16.png")));
        eddyLinkLabel1.setText("Importar de/para das receitas");
        eddyLinkLabel1.setFont(new Font("Dialog", 0, 11));
        eddyLinkLabel1.setMaximumSize(new Dimension(234, 30));
        eddyLinkLabel1.setMinimumSize(new Dimension(234, 30));
        eddyLinkLabel1.setPreferredSize(new Dimension(234, 30));
        // A click runs the de/para copy for the stored exercise.
        eddyLinkLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eddyLinkLabel1MouseClicked(evt);
            }
        });
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(1).add(jPanel11, -1, -1, 32767).add(jPanel8, -1, -1, 32767).add(jPanel2Layout.createSequentialGroup().add(jPanel2Layout.createParallelGroup(1).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(labImportar, -2, -1, -2)).add(jPanel2Layout.createSequentialGroup().add(20, 20, 20).add(eddyLinkLabel1, -2, 200, -2))).addContainerGap(-1, 32767)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(1).add(jPanel2Layout.createSequentialGroup().add(jPanel11, -2, -1, -2).addPreferredGap(1).add(labImportar, -2, 30, -2).addPreferredGap(0).add(eddyLinkLabel1, -2, 30, -2).add(18, 18, 18).add(jPanel8, -2, -1, -2).addContainerGap(25, 32767)));
        this.add(jPanel2, "Center");
    }

    private void labImportarMouseClicked(MouseEvent evt) {
        importarReceitasSyririaSiconfi();
    }

    private void eddyLinkLabel1MouseClicked(MouseEvent evt) {
        importarDeParaReceitas();
    }

    /**
     * Widget fields are assigned in initComponents, so they stay null until the constructor has
     * called it.
     */
    private EddyLinkLabel eddyLinkLabel1;
    private JLabel jLabel8;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private EddyLinkLabel labImportar;
}
