/*
 * Shows a small modal prompt for a password and tests it by opening a JDBC Firebird connection as
 * SYSDBA to the host, port and path held by an Acesso. getSysdbaPassword loops, building a new
 * dialog on each pass: the dialog stores the typed text in senha only when OK is pressed, and the
 * loop returns it as soon as a test login succeeds. Closing or cancelling the dialog leaves senha
 * null, which ends the loop with null.
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.awt.Font;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Asks for the password of the Firebird SYSDBA user (needed by database updates that grant rights
 * or rebuild objects) and checks it by logging in to the database of the Acesso as SYSDBA.
 */
public class DlgSysdbaFirebird extends JDialog {

    private final JPasswordField txtSenha = new JPasswordField();
    /**
     * Stays null unless OK is pressed; getSysdbaPassword reads null as a cancel.
     */
    private String senha;

    private DlgSysdbaFirebird(Frame dono) {
        // The third argument makes the dialog modal, so setVisible(true) blocks until one of the
        // buttons or the close box calls dispose.
        super(dono, "Senha do SYSDBA", true);
        // Closing with the window button disposes without writing senha, which is the same as
        // Cancelar.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel lblSenha = new JLabel("Digite a senha do usuário SYSDBA do Firebird:");
        lblSenha.setFont(new Font("Dialog", Font.PLAIN, 11));
        JButton btnOk = new JButton("OK");
        JButton btnCancelar = new JButton("Cancelar");
        btnOk.addActionListener(e -> {
            senha = new String(txtSenha.getPassword());
            dispose();
        });
        // Enter in the password field acts as a click on OK.
        txtSenha.addActionListener(e -> btnOk.doClick());
        btnCancelar.addActionListener(e -> dispose());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblSenha)
                    .add(txtSenha, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnOk)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(lblSenha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOk)
                    .add(btnCancelar))
                .addContainerGap())
        );
        pack();
        setLocationRelativeTo(dono);
    }

    /**
     * Modal prompt, repeated until the password logs in as SYSDBA on the database of acesso;
     * null when cancelled. The connection c is the caller's open session (not used for the check).
     */
    public static String getSysdbaPassword(Acesso acesso, EddyConnection c, Frame dono) {
        while (true) {
            // A new dialog on each pass starts with an empty field, so a failed attempt is not
            // shown again.
            DlgSysdbaFirebird dlg = new DlgSysdbaFirebird(dono);
            dlg.setVisible(true);
            if (dlg.senha == null) {
                return null;
            }
            String porta = acesso.getPorta();
            String url = "jdbc:firebirdsql://" + acesso.getHost() + (porta == null || porta.trim().isEmpty() ? "" : ":" + porta.trim())
                    + "/" + acesso.getCaminho();
            Properties p = new Properties();
            p.setProperty("user", "SYSDBA");
            p.setProperty("password", dlg.senha);
            p.setProperty("encoding", "ISO8859_1");
            // Opening the connection is the whole check; try-with-resources closes it at once, and
            // only the password is returned.
            try (Connection teste = DriverManager.getConnection(url, p)) {
                return dlg.senha;
            } catch (SQLException ex) {
                // After the alert the loop shows the prompt again, so only a cancel ends it
                // without a valid password.
                Util.mensagemAlerta("Não foi possível entrar como SYSDBA: " + ex.getMessage());
            }
        }
    }
}
