package comum.modelo;

import static org.junit.Assert.*;

import comum.BancoTeste;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** Each menu entry of the start opens its screen or dialog, without an error, on the test database. */
@RunWith(Parameterized.class)
public class MenuTest {

    private static Principal frm;
    private static volatile Throwable erro;

    @Parameters(name = "{0}")
    public static List<Object[]> itens() throws Exception {
        // Exceptions thrown on the EDT or other threads land in erro. It is volatile because it is
        // written there and read by the test thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> erro = e);
        // the monthly budget screens open on an expense ficha of the session: a user enters one first
        comum.cadastro.Telas.criarDotacao();
        // The frame is built once, on the EDT, and shared by every menu entry.
        SwingUtilities.invokeAndWait(() -> frm = Principal.iniciar(BancoTeste.config()));
        List<Object[]> itens = new ArrayList<>();
        JMenuBar barra = frm.getJMenuBar();
        for (int m = 0; m < barra.getMenuCount(); m++) {
            JMenu menu = barra.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                // Sair is the only entry left out.
                if (!menu.getItem(i).getText().equals("Sair")) {
                    itens.add(new Object[]{menu.getText() + " > " + menu.getItem(i).getText(), menu.getItem(i)});
                }
            }
        }
        return itens;
    }

    private final String nome;
    private final JMenuItem item;

    public MenuTest(String nome, JMenuItem item) {
        this.nome = nome;
        this.item = item;
    }

    @AfterClass
    public static void fechar() throws Exception {
        SwingUtilities.invokeAndWait(() -> frm.dispose());
    }

    private static boolean mensagem(Container c) {
        for (Component filho : c.getComponents()) {
            // Searches nested containers, since the JOptionPane sits below the dialog's content
            // pane.
            if (filho instanceof JOptionPane || (filho instanceof Container && mensagem((Container) filho))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void abre() throws Exception {
        // Reset per entry so an error is charged to the entry that raised it.
        erro = null;
        // Windows open before the click, used to tell which ones the click opened.
        Set<Window> antes = new HashSet<>(Arrays.asList(Window.getWindows()));
        // invokeLater, because a modal dialog opened by the click would keep invokeAndWait from
        // returning.
        SwingUtilities.invokeLater(item::doClick);
        List<Window> novas = new ArrayList<>();
        // the screen tests' robot (comum.cadastro.Telas) answers messages in 150 ms: collect what it answers
        List<String> respondidas = comum.cadastro.Telas.responder(() -> {
            try {
                // Polls for up to 100 × 100 ms = 10 s, and stops once a new window shows, the body
                // changes or an error arrives.
                for (int espera = 0; espera < 100 && novas.isEmpty() && frm.getCorpoVisivel() == frm.getCorpoPadrao() && erro == null; espera++) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        if (!antes.contains(w) && w.isShowing()) {
                            novas.add(w);
                        }
                    }
                }
                // Gives messages raised after opening time to appear and be answered.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        boolean abriu = !novas.isEmpty() || frm.getCorpoVisivel() != frm.getCorpoPadrao();
        boolean comMensagem = !respondidas.isEmpty();
        // Message dialogs still open count as well as those the robot answered.
        for (Window w : Window.getWindows()) {
            if (!antes.contains(w) && w.isShowing() && w instanceof JDialog && mensagem(((JDialog) w).getContentPane())) {
                comMensagem = true;
            }
        }
        // New windows are closed and the default body restored so the next entry starts from the
        // same state.
        for (Window w : Window.getWindows()) {
            if (!antes.contains(w)) {
                w.dispose();
            }
        }
        SwingUtilities.invokeAndWait(() -> {
            if (frm.getCorpoVisivel() != frm.getCorpoPadrao()) {
                frm.exibirCorpoPadrao();
            }
        });
        if (erro != null) {
            throw new AssertionError("erro ao abrir", erro);
        }
        assertTrue("nada foi aberto", abriu);
        assertFalse("abriu com uma mensagem de erro " + respondidas, comMensagem);
    }
}
