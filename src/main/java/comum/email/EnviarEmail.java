/*
 * Reads SMTP settings for one idOrgao and exercicio from a parameter table while the object is
 * being built, then sends HTML mail through JavaMail, either plain or with a PDF attachment. The
 * constructor's call to infoEmail fills the host, port, encryption mode, auth flag, credentials,
 * sender and ativo fields, and both send methods read those fields. Neither send method does
 * anything unless ativo is true. The compra flag makes the lookup use COMPRA_PARAMETRO_EMAIL and
 * load an extra text that is appended to attachment mails. It also lets sendHtmlMail fall back to
 * the sender address when the recipient is empty.
 */
package comum.email;

import com.sun.mail.util.MailSSLSocketFactory;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class EnviarEmail {

    private String host;
    private boolean auth;
    /**
     * Encryption mode read from TIPO_CRIPTOGRAFIA: 1 turns on SSL, 2 turns on STARTTLS, and any
     * other value adds neither property.
     */
    private int starttls;
    private String user;
    private String pass;
    private String fromAdress;
    private String idOrgao;
    /**
     * Starts empty, so appending it in sendHtmlMailWithFile adds nothing when no extra text was
     * loaded.
     */
    private String mensagem = "";
    private int exercicio;
    private Acesso acesso;
    private int porta;
    /**
     * Defaults to false, so when the lookup finds no row or fails before reading ATIVO, both send
     * methods do nothing.
     */
    private boolean ativo;
    private boolean compra;

    public EnviarEmail(Acesso acesso, String idOrgao, int exercicio) {
        this.idOrgao = idOrgao;
        this.exercicio = exercicio;
        this.acesso = acesso;
        infoEmail();
    }
    
    /**
     * compra must be assigned before infoEmail runs, because infoEmail reads it to choose the
     * table and the column count.
     */
    public EnviarEmail(Acesso acesso, String idOrgao, int exercicio,boolean compra) {
        this.idOrgao = idOrgao;
        this.exercicio = exercicio;
        this.acesso = acesso;
        this.compra = compra;
        infoEmail();
    }

    /**
     * Opens its own transaction, runs one query and copies only the first row into the fields. Any
     * failure is reported through Util.erro and swallowed, so the constructor never throws for a
     * lookup problem.
     */
    private void infoEmail() {
        try {
            EddyConnection c = acesso.novaTransacao();
            try {

                // idOrgao is quoted by Util.quotarStr, while exercicio is an int and is
                // concatenated as a number.
                String sql = "select C.SERVIDOR_SMTP, \n"
                        + "C.EMAIL, \n"
                        + "C.PORTA, \n"
                        + "C.TIPO_CRIPTOGRAFIA,\n"
                        + "C.REQUER_AUTENTICACAO, \n"
                        + "C.USUARIO, \n"
                        + "C.SENHA, \n"
                        + "C.ATIVO \n"
                        + "FROM CONTABIL_PARAMETRO_EMAIL C\n"
                        + "WHERE C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio;

                if(compra){
                    // Same columns as the default query, plus MENSAGEM_OF as column 9, which is
                    // read only when compra is true.
                    sql = "select C.SERVIDOR_SMTP, \n"
                        + "C.EMAIL, \n"
                        + "C.PORTA, \n"
                        + "C.TIPO_CRIPTOGRAFIA,\n"
                        + "C.REQUER_AUTENTICACAO, \n"
                        + "C.USUARIO, \n"
                        + "C.SENHA, \n"
                        + "C.ATIVO, \n"
                        + "C.MENSAGEM_OF \n"
                        + "FROM COMPRA_PARAMETRO_EMAIL C\n"
                        + "WHERE C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio;
                }

                ResultSet rs = c.createEddyStatement().executeQuery(sql);

                if (rs.next()) {
                    setHost(rs.getString(1));
                    setFromAdress(rs.getString(2));
                    setPorta(rs.getInt(3));
                    setStarttls(rs.getInt(4));
                    // Only the exact value "S" enables authentication. A null here throws; the
                    // catch below reports it, and ativo keeps its default false.
                    setAuth(rs.getString(5).equals("S"));
                    setUser(rs.getString(6));
                    setPass(rs.getString(7));
                    
                    // A null ATIVO counts as inactive rather than failing.
                    if(rs.getString(8) != null)
                        setAtivo(rs.getString(8).equals("S"));
                    else
                        setAtivo(false);
                    // Wrapped in a paragraph after a line break, so the text starts on its own
                    // line after the caller's HTML.
                    if(compra && rs.getString(9) != null){
                        setMensagem("<br><p>"+rs.getString(9)+"</p>");
                    }
                }
            } finally {
                // Closed in finally, so the transaction is released even when the query or a
                // column read throws.
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao efetuar consulta.", ex);
        }
    }

    /**
     * Returns silently when inactive. Otherwise it builds the session properties from the loaded
     * fields and sends a single HTML message. Unlike sendHtmlMailWithFile, it does not append
     * mensagem.
     */
    public void sendHtmlMail(String message, String subject, String to) throws MessagingException,
            UnsupportedEncodingException {

        if (isAtivo()) {
            try{
                //propriedades do e-mail
                Properties p = new Properties();
                p.put("mail.host", host);
                p.put("mail.smtp.port", Integer.toString(porta));

                //REQUER AUTENTICAÇÃO
                if (auth) {
                    // With this set, JavaMail asks the Authenticator below for the user and pass
                    // before sending.
                    p.put("mail.smtp.auth", "true");
                }

                switch (starttls) {
                    case 1:
                        p.put("mail.smtp.ssl.enable", "true");
                        break;
                    case 2:
                        p.put("mail.smtp.starttls.enable", "true");
                        break;
                }

                // The MailSSLSocketFactory constructor can throw a security exception. That
                // failure is only printed, and sending goes on without the custom factory.
                try {
                    MailSSLSocketFactory sf = new MailSSLSocketFactory();

                    p.put("mail.smtp.ssl.socketFactory", sf);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //configuração do e-mail
                Session session = Session.getInstance(p, new Authenticator(user, pass));

                MimeMessage msg = new MimeMessage(session);
                // Throws AddressException if the configured sender cannot be parsed.
                msg.setFrom(new InternetAddress(fromAdress));
                
                // For compra with an empty recipient, the mail is sent to the sender address
                // itself. The String form of setRecipients parses the text, so a comma-separated
                // list gives several recipients.
                if(compra && to.equals(""))
                    msg.setRecipients(Message.RecipientType.TO, fromAdress);
                else
                    msg.setRecipients(Message.RecipientType.TO, to);
                
                msg.setSentDate(new Date());
                // Encoding to UTF-8 and decoding again gives an equal string for well-formed text.
                // The third argument is what makes JavaMail encode the subject header as UTF-8.
                msg.setSubject(new String(subject.getBytes("utf-8"), "utf-8"), "utf-8");  
                msg.setContent(new String(message.getBytes("utf-8"), "utf-8"), "text/html; charset=utf-8");
                // Connects, sends and closes in one call; delivery errors reach the caller as
                // MessagingException.
                Transport.send(msg);
            }catch(UnsupportedEncodingException ex){
                // UTF-8 is supported on every Java platform, so this only turns a checked
                // exception into an unchecked one.
                throw new RuntimeException(ex);
            }
            
        } 
    }

    /**
     * Returns true after a send and false when inactive, without contacting the server. Before
     * building the body it appends mensagem to the caller's HTML, then sends that text and the out
     * bytes as an attachment to every address in to.
     */
    public boolean sendHtmlMailWithFile(String message, String subject, String[] to, byte[] out)
            throws MessagingException, UnsupportedEncodingException, IOException {
        
        if (isAtivo()) {
            try{
                //propriedades do e-mail
                Properties p = new Properties();
                p.put("mail.host", host);
                p.put("mail.smtp.port", Integer.toString(porta));

                //REQUER AUTENTICAÇÃO
                if (auth) {
                    p.put("mail.smtp.auth", "true");
                }
                switch (starttls) {
                    case 1:
                        p.put("mail.smtp.ssl.enable", "true");
                        break;
                    case 2:
                        p.put("mail.smtp.starttls.enable", "true");
                        break;
                }

                try {
                    MailSSLSocketFactory sf = new MailSSLSocketFactory();

                    p.put("mail.smtp.ssl.socketFactory", sf);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //configuração do e-mail
                message +=  mensagem;
                Session session = Session.getInstance(p, new Authenticator(user, pass));
                MimeMessage msg = new MimeMessage(session);
                
                MimeBodyPart mbp = new MimeBodyPart();
                // Reading from the stream copies all of out into memory, which is why the method
                // declares IOException. The content type says PDF whatever the bytes are.
                ByteArrayDataSource data = new ByteArrayDataSource(new ByteArrayInputStream(out), "application/pdf; charset=utf-8");
                
                mbp.setDataHandler(new DataHandler(data));
                // Every attachment gets this same file name.
                mbp.setFileName("Pre-Empenho.pdf");
                
                MimeBodyPart mbp2 = new MimeBodyPart();
                mbp2.setContent(new String(message.getBytes("utf-8"), "utf-8"), "text/html; charset=utf-8");
                Multipart mp = new MimeMultipart();
                           
                // The HTML part is added first, so it comes before the attachment in the
                // multipart/mixed message.
                mp.addBodyPart(mbp2);
                mp.addBodyPart(mbp);
                
                msg.setFrom(new InternetAddress(fromAdress));
                
                // Each entry is parsed on its own, so one malformed address throws
                // AddressException before anything is sent.
                InternetAddress[] addressTo = new InternetAddress[to.length]; 
                for (int i = 0; i < to.length; i++){
                    addressTo[i] = new InternetAddress(to[i]); 
                }        
                msg.setRecipients(Message.RecipientType.TO, addressTo);
                msg.setSentDate(new Date());
                msg.setSubject(new String(subject.getBytes("utf-8"), "utf-8"), "utf-8");
                // Setting the multipart as content also sets the message Content-Type to
                // multipart.
                msg.setContent(mp);
                
                Transport.send(msg);
                return true;
            }catch(UnsupportedEncodingException ex){
                throw new RuntimeException(ex);
            }
        }
        return false;
    }

    //GETTERS AND SETTERS FIELDS    
    public int getPorta() {
        return porta;
    }

    public void setPorta(int porta) {
        this.porta = porta;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public int getExercicio() {
        return exercicio;
    }

    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    public String getFromAdress() {
        return fromAdress;
    }

    public void setFromAdress(String fromAdress) {
        this.fromAdress = fromAdress;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIdOrgao() {
        return idOrgao;
    }

    public void setIdOrgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getStarttls() {
        return starttls;
    }

    /**
     * Only 1 and 2 are recognised by the send methods; any other value sends without SSL or
     * STARTTLS.
     */
    public void setStarttls(int starttls) {
        this.starttls = starttls;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMensagem() {
        return mensagem;
    }

    /**
     * Appended verbatim to the HTML body by sendHtmlMailWithFile, so the value should already be
     * HTML.
     */
    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
    
    
}
