/*
 * Supplies one fixed user name and password to JavaMail whenever a session asks for credentials;
 * the no-argument constructor leaves both null.
 */
package comum.email;

import javax.mail.PasswordAuthentication;

public class Authenticator extends javax.mail.Authenticator {

    private String user;
    private String password;

    public Authenticator() {
    }

    public Authenticator(String user, String password) {
        this.password = password;
        this.user = user;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
