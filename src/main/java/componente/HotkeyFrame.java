package componente;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Janela cujas teclas F5 a F7, pressionadas em qualquer ponto dela, chamam os ganchos
 * eventoF5..eventoF7 (sem efeito aqui; as subclasses os sobrescrevem).
 */
public class HotkeyFrame extends JFrame {

    public HotkeyFrame() {
        // These are root-pane bindings that fire anywhere in the frame. Only 5, 6 and 7 are
        // registered, so the default branch means F7.
        HotkeyPanel.instalarTeclas(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, n -> {
            switch (n) {
                case 5: eventoF5(); break;
                case 6: eventoF6(); break;
                default: eventoF7();
            }
        }, 5, 6, 7);
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }
}
