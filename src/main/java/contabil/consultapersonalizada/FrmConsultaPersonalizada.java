/*
 * Window that lists one application's CONSULTA_PERSONALIZADA queries by name and lets the user
 * create, edit or delete them. preencherList reads the names in alphabetical order into the list
 * model and records in mapChaves the ID_CONSULTA for each list position. Every action on the
 * selection turns the selected index into a query id through that map. Creating or editing opens
 * FrmEditarConsultaPersonalizada with the context values kept from the constructor, and its close
 * callback reloads the list. Removing deletes the row in its own transaction and reloads too;
 * Fechar disposes the window and runs the callback set through setCallback.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmConsultaPersonalizada extends JFrame {

    private Acesso acesso;
    /**
     * Maps a list index to the ID_CONSULTA shown at that position. If the sorted names are A with
     * id 7 and B with id 3, index 0 maps to 7 and index 1 to 3. The map only matches the list as
     * of the last preencherList.
     */
    private Map<Integer, Integer> mapChaves = new HashMap<Integer, Integer>();
    private int idExercicio;
    private String idAplicativo;
    private String login;
    private int mes;
    private String rodape;
    private String idOrgao;
    private Callback callback;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JList jList1;
    private JScrollPane jScrollPane1;

    public FrmConsultaPersonalizada(Window parent, Acesso acesso, int idExercicio, String idAplicativo,
            String login, int mes, String rodape, String idOrgao) {
        this.acesso = acesso;
        this.idExercicio = idExercicio;
        this.idAplicativo = idAplicativo;
        this.login = login;
        this.mes = mes;
        this.rodape = rodape;
        this.idOrgao = idOrgao;
        initComponents();
        // Comes after initComponents, whose pack sets the size used to center the window on
        // parent.
        setLocationRelativeTo(parent);
        // A load failure is reported in a dialog, and the constructor still completes.
        try {
            preencherList();
        } catch (SQLException ex) {
            Util.erro("Falha ao iniciar.", ex);
        }
    }

    private void preencherList() throws SQLException {
        // Each load uses a fresh transaction, which the finally block closes even when the query
        // fails.
        EddyConnection c = acesso.novaTransacao();
        DefaultListModel mdl = (DefaultListModel) jList1.getModel();
        // The model and the map are cleared together so that positions restart at 0 in both.
        mdl.clear();
        mapChaves.clear();
        try {
            String sql = "select ID_CONSULTA, NOME \n"
                    + "from CONSULTA_PERSONALIZADA\n"
                    + "where ID_APLICATIVO = " + Util.quotarStr(idAplicativo) + "\n"
                    + "order by nome";
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            // i follows the order in which rows are added to the model, so list position i always
            // has its id under key i.
            int i = 0;
            while (rs.next()) {
                mdl.addElement(rs.getString(2));
                mapChaves.put(i, rs.getInt(1));
                i++;
            }
            // Closes the statement through the result set, since the statement was never kept in a
            // variable.
            rs.getStatement().close();
        } finally {
            c.close();
        }
    }

    private void remover() throws SQLException {
        // -1 means nothing is selected in the list.
        if (jList1.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            if (Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
                // Turns the selected position into its query id through the map filled together
                // with the list.
                int id_consulta = mapChaves.get(jList1.getSelectedIndex());
                EddyConnection c = acesso.novaTransacao();
                try {
                    Statement s = c.createEddyStatement();
                    // The id is an int taken from the map and concatenated into the delete
                    // statement.
                    String sql = "delete from CONSULTA_PERSONALIZADA where ID_CONSULTA = " + id_consulta;
                    s.executeUpdate(sql);
                    s.close();
                    // Commits before preencherList, which opens its own transaction to read the
                    // list back.
                    c.commit();
                    preencherList();
                    Util.mensagemInformacao("Item removido com sucesso!");
                } finally {
                    c.close();
                }
            }
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        jButton3 = new JButton();
        jButton5 = new JButton();
        jButton4 = new JButton();
        jButton2 = new JButton();

        // Closing through the title bar only disposes the window; the callback runs only from the
        // Fechar button.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Gerenciador de Consultas Personalizadas");

        jList1.setFont(new Font("Dialog", 0, 11));
        // A DefaultListModel is installed here because preencherList casts the model to that type.
        jList1.setModel(new DefaultListModel());
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jList1.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jList1);

        jButton3.setFont(new Font("Dialog", 0, 11));
        jButton3.setText("Novo");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton5.setFont(new Font("Dialog", 0, 11));
        jButton5.setText("Remover");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jButton4.setFont(new Font("Dialog", 0, 11));
        jButton4.setText("Alterar");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton2.setFont(new Font("Dialog", 0, 11));
        jButton2.setText("Fechar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jButton3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton4)
                .addGap(18, 18, 18)
                .addComponent(jButton5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 241, Short.MAX_VALUE)
                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton3)
                .addComponent(jButton4)
                .addComponent(jButton2)
                .addComponent(jButton5))
                .addContainerGap())
                );

        pack();
    }//GEN-END:initComponents

    private void jList1ValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jList1ValueChanged
    }//GEN-LAST:event_jList1ValueChanged

    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // Opened with null in the slot where Alterar passes the id of the selected query.
        FrmEditarConsultaPersonalizada dlgEditarConsultaPersonalizada = new FrmEditarConsultaPersonalizada(this,
                acesso,
                null,
                idExercicio,
                idAplicativo,
                login,
                mes,
                rodape,
                idOrgao);
        // Reloads the list when the editor closes, so changes made there are shown in sorted
        // order.
        dlgEditarConsultaPersonalizada.setCallbackFechar(new Callback() {
            public void acao() {
                try {
                    preencherList();
                } catch (SQLException ex) {
                    Util.erro("Falha ao preencher lista.", ex);
                }
            }
        });
        dlgEditarConsultaPersonalizada.setVisible(true);
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        try {
            remover();
        } catch (SQLException ex) {
            Util.erro("Falha ao remover.", ex);
        }
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        if (jList1.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            // Same index-to-id lookup as remover, done only after the selection check above.
            int id_consulta = mapChaves.get(jList1.getSelectedIndex());
            FrmEditarConsultaPersonalizada dlgEditarConsultaPersonalizada = new FrmEditarConsultaPersonalizada(this,
                    acesso,
                    id_consulta,
                    idExercicio,
                    idAplicativo,
                    login,
                    mes,
                    rodape,
                    idOrgao);
            dlgEditarConsultaPersonalizada.setCallbackFechar(new Callback() {
                public void acao() {
                    try {
                        preencherList();
                    } catch (SQLException ex) {
                        Util.erro("Falha ao preencher lista.", ex);
                    }
                }
            });
            dlgEditarConsultaPersonalizada.setVisible(true);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Disposes the window first, then notifies the caller.
        dispose();
        callback.acao();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jList1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jList1MouseClicked
        // A double click acts like pressing Alterar, including its check for a selection.
        if (evt.getClickCount() == 2) {
            jButton4.doClick();
        }
    }//GEN-LAST:event_jList1MouseClicked  
}
