package componente;

import java.awt.Cursor;
import javax.swing.JLabel;

/** Rótulo usado como link: mostra o cursor de mão; as ações vêm dos MouseListeners de quem usa. */
public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        // Only the cursor changes; colour and click handling stay with the caller.
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
