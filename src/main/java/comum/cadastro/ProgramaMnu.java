/*
 * Shows a small options panel whose one link fills the objetivo column of every program in one
 * exercise with the text PROMOVER followed by the program's name. Clicking the link calls
 * atualizarObjetivo, which runs the update in a new transaction and then asks the user whether to
 * keep it, committing on Sim and rolling back otherwise. Any failure rolls the work back and shows
 * the error message.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProgramaMnu extends JPanel{
    private Acesso acesso;
    private Dialog dlg;
    private int id_exercicio;

    /**
     * The components are built before the fields are set; this order works because acesso and
     * id_exercicio are only read when the link is clicked.
     */
    public ProgramaMnu(Dialog dlg, Acesso acesso, int id_exercicio) {
        initComponents();
        this.acesso = acesso;
        this.dlg = dlg;
        this.id_exercicio = id_exercicio;
    } 
    
    public void atualizarObjetivo() {
        EddyConnection conn = null;
        try {
          // Covers all rows of the given exercise at once; || is SQL string concatenation, so a
          // program named SAUDE gets the objetivo PROMOVER SAUDE.
          String sql = "update contabil_programa set objetivo = 'PROMOVER '||nome where id_exercicio = "+id_exercicio;
          conn = acesso.novaTransacao();
          Statement stmt = conn.createEddyStatement();
          stmt.executeUpdate(sql);
          stmt.close();
          
          // The update has already run inside the open transaction, so this prompt only decides
          // what happens to it: index 0 is Sim and commits, while Não or closing the dialog (which
          // returns -1) rolls back.
          String[] opcoes = new String[]{"Sim","Não"};
          if (JOptionPane.showOptionDialog(this,"Confirma a inclusão de objetivos para os programas?","Confirmação",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,opcoes,opcoes[0]) == 0)
            conn.commit();
          else
            conn.rollback();
          Util.mensagemInformacao("Atualização concluída!");
        } catch (Exception ex) {
          // A failure anywhere from opening the transaction through the commit is rolled back, and
          // its message is shown to the user.
          try {
            conn.rollback();
          } catch (SQLException e) {
              e.printStackTrace();
          }
          Util.mensagemErro(ex.getMessage());
        } finally {
            // The connection is closed on every path, after the commit or rollback above.
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds a shaded header strip labelled Opções above the Inserir Objetivo link.
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();

        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(99, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir1.setText("Inserir Objetivo");
        labImprimir1.setFont(new Font("Dialog", 0, 11));
        // A click on the link label starts the update; nothing else in this panel triggers it.
        labImprimir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(labImprimir1, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(56, Short.MAX_VALUE))
        );
    }

    private void labImprimir1MouseClicked(MouseEvent evt) {
        atualizarObjetivo();
    }

    // Variables declaration - do not modify
    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel labImprimir1;
    // End of variables declaration

}
