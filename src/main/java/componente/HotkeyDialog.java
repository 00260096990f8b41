package componente;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Diálogo cujas teclas F5 a F8, pressionadas em qualquer ponto da janela, chamam os ganchos
 * eventoF5..eventoF8 (sem efeito aqui; as subclasses os sobrescrevem).
 */
public class HotkeyDialog extends JDialog {

    public HotkeyDialog() {
        super();
        instalarTeclas();
    }

    public HotkeyDialog(Frame dono, boolean modal) {
        super(dono, modal);
        instalarTeclas();
    }

    public HotkeyDialog(Window dono, boolean modal) {
        // Window owners take a modality type: false maps to MODELESS and true to the default modal
        // type.
        super(dono, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        instalarTeclas();
    }

    /** Ordem invertida (modal, dono) para donos do tipo Dialog. */
    public HotkeyDialog(boolean modal, Dialog dono) {
        super(dono, modal);
        instalarTeclas();
    }

    private void instalarTeclas() {
        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys fire whichever child has
        // focus.
        HotkeyPanel.instalarTeclas(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, n -> {
            switch (n) {
                case 5: eventoF5(); break;
                case 6: eventoF6(); break;
                case 7: eventoF7(); break;
                // Only F5 to F8 are registered, so the default branch is only reached for F8.
                default: eventoF8();
            }
        }, 5, 6, 7, 8);
    }

    /** Centraliza o diálogo na tela. */
    public void centralizar() {
        setLocationRelativeTo(null);
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }
}
