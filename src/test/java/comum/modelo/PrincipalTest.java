package comum.modelo;

import static org.junit.Assert.*;

import comum.BancoTeste;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class PrincipalTest {

    @Test
    public void iniciaConectadoComOsMenus() throws Exception {
        Principal[] frm = new Principal[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = Principal.iniciar(BancoTeste.config()));
        try {
            assertEquals(Integer.valueOf(1), frm[0].acesso.getPrimeiroValorInt(frm[0].acesso.getEddyConexao(), "select 1 from rdb$database"));
            JMenuBar barra = frm[0].getJMenuBar();
            assertEquals(8, barra.getMenuCount());
            assertEquals("Cadastros", barra.getMenu(0).getText());
            assertSame(frm[0].getCorpoPadrao(), frm[0].getCorpoVisivel());
        } finally {
            frm[0].dispose();
        }
    }
}
