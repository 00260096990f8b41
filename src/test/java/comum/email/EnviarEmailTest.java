/*
 * Sends mail through EnviarEmail to a local GreenMail SMTP server that runs on a dynamic port and
 * requires a login. Before each test, both e-mail parameter tables get one active row for the test
 * organ and exercise, pointing at that server; the server is stopped after each test. The tests
 * check an HTML message with a PDF attachment, the fallback recipient of the purchase variant, and
 * that an inactive row sends nothing.
 */
package comum.email;

import static org.junit.Assert.*;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import comum.ServicosTeste;

import jakarta.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Envio pelo servidor SMTP local (GreenMail) apontado pelas linhas de parâmetro de e-mail. */
public class EnviarEmailTest {

    private GreenMail smtp;

    @Before
    public void iniciar() {
        // dynamicPort avoids a fixed port. The user and password match the values the parameter
        // rows store.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withUser("usuario", "senha"));
        smtp.start();
        // Rows are deleted and then inserted for the organ and exercise, so each test starts with
        // exactly one row per table.
        for (String t : new String[]{"CONTABIL_PARAMETRO_EMAIL", "COMPRA_PARAMETRO_EMAIL"}) {
            ServicosTeste.sql("DELETE FROM " + t + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = 2026", ServicosTeste.ORGAO);
            ServicosTeste.sql("INSERT INTO " + t + " (SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO, USUARIO, SENHA,"
                    + " ID_EXERCICIO, ID_ORGAO, ATIVO) VALUES ('127.0.0.1', 'contabil@prefeitura.local', ?, 0, 'S', 'usuario', 'senha', 2026, ?, 'S')",
                    smtp.getSmtp().getPort(), ServicosTeste.ORGAO);
        }
        ServicosTeste.sql("UPDATE COMPRA_PARAMETRO_EMAIL SET MENSAGEM_OF = 'Retire a OF no setor de compras.' WHERE ID_ORGAO = ?", ServicosTeste.ORGAO);
    }

    @After
    public void parar() {
        smtp.stop();
    }

    @Test
    public void htmlComAnexoPdf() throws Exception {
        // ISO-8859-1 maps each char to one byte, so the comparison with the received attachment is
        // exact.
        byte[] pdf = "%PDF-1.4 teste".getBytes("ISO-8859-1");
        EnviarEmail email = new EnviarEmail(ServicosTeste.acesso(), ServicosTeste.ORGAO, 2026);
        assertTrue(email.sendHtmlMailWithFile("<p>Segue o pré-empenho.</p>", "Pré-empenho 12", new String[]{"fornecedor@teste.local"}, pdf));
        // Waits up to 5 seconds for one message to arrive.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        // lida de novo com o javax.mail do programa (o jakarta.mail do GreenMail não lê o multipart com os dois no classpath)
        javax.mail.internet.MimeMessage m = new javax.mail.internet.MimeMessage(null,
                new ByteArrayInputStream(GreenMailUtil.getWholeMessage(smtp.getReceivedMessages()[0]).getBytes("ISO-8859-1")));
        assertEquals("Pré-empenho 12", m.getSubject());
        assertEquals("contabil@prefeitura.local", m.getFrom()[0].toString());
        javax.mail.Multipart mp = (javax.mail.Multipart) m.getContent();
        // Two parts are expected: the HTML body first and the attachment second, named
        // Pre-Empenho.pdf whatever the subject.
        assertEquals(2, mp.getCount());
        assertEquals("<p>Segue o pré-empenho.</p>", mp.getBodyPart(0).getContent());
        assertEquals("Pre-Empenho.pdf", mp.getBodyPart(1).getFileName());
        assertArrayEquals(pdf, mp.getBodyPart(1).getInputStream().readAllBytes());
    }

    @Test
    public void compraSemDestinatarioVaiAoRemetente() throws Exception {
        // With the flag set to true and an empty recipient, the message is expected to go to the
        // sender address stored in the parameters.
        new EnviarEmail(ServicosTeste.acesso(), ServicosTeste.ORGAO, 2026, true).sendHtmlMail("<b>OF 7</b>", "OF 7", "");
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage m = smtp.getReceivedMessages()[0];
        assertEquals("contabil@prefeitura.local", m.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(m).contains("<b>OF 7</b>"));
    }

    @Test
    public void inativoNaoEnvia() throws Exception {
        // Only the accounting row is deactivated. sendHtmlMailWithFile without the flag must then
        // return false and deliver nothing.
        ServicosTeste.sql("UPDATE CONTABIL_PARAMETRO_EMAIL SET ATIVO = 'N' WHERE ID_ORGAO = ?", ServicosTeste.ORGAO);
        assertFalse(new EnviarEmail(ServicosTeste.acesso(), ServicosTeste.ORGAO, 2026).sendHtmlMailWithFile("x", "x", new String[]{"a@b.c"}, new byte[1]));
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
