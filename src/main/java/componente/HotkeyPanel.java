package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.IntConsumer;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Painel cujas teclas F3 a F8 e F12, pressionadas em qualquer componente dentro dele, chamam os
 * ganchos eventoFn (sem efeito aqui; as subclasses os sobrescrevem).
 */
public class HotkeyPanel extends JPanel {

    public HotkeyPanel() {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys fire while focus is in this panel or
        // any descendant.
        instalarTeclas(this, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, n -> {
            switch (n) {
                case 3: eventoF3(); break;
                case 4: eventoF4(); break;
                case 5: eventoF5(); break;
                case 6: eventoF6(); break;
                case 7: eventoF7(); break;
                case 8: eventoF8(); break;
                // Only 12 is left after the listed cases, so this branch handles F12.
                default: eventoF12();
            }
        }, 3, 4, 5, 6, 7, 8, 12);
    }

    /** Liga as teclas Fn (números dados) do componente, na condição dada, à ação com o número. */
    static void instalarTeclas(JComponent alvo, int condicao, final IntConsumer acao, int... teclas) {
        for (final int f : teclas) {
            // The action name depends only on the key number, so installing the same key twice on
            // a component replaces the earlier action.
            String nome = "hotkeyF" + f;
            // The Fn key code is VK_F1 + n - 1, for example 5 -> VK_F5, which holds for F1 to F12.
            // The binding has no modifiers.
            alvo.getInputMap(condicao).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + f - 1, 0), nome);
            alvo.getActionMap().put(nome, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Each action captures its own f and passes that number to the shared
                    // consumer.
                    acao.accept(f);
                }
            });
        }
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    protected void eventoF12() {
    }
}
