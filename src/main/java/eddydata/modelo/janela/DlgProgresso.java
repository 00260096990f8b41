/*
 * Shows a fixed-size window with a message label above a progress bar, centred on its owner. The
 * caller picks the bar's range through the three-argument constructor or the min/max setters, then
 * reports steps with setProgress, or switches to an endless animation with setIndeterminado. The
 * label is reached through getLabel, so the message can change between steps. Only setProgress
 * reads the redesenhar flag.
 */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Janela de progresso (mensagem e barra), não modal por padrão e centralizada no dono (ou na
 * tela). Como o trabalho costuma rodar na própria thread de eventos, setProgress redesenha a janela
 * na hora, a menos que setRedesenharNoProgresso(false).
 */
public class DlgProgresso extends JDialog {

    private final JLabel label = new JLabel("Aguarde...");
    private final JProgressBar barra = new JProgressBar();
    /**
     * Checked by setProgress on each call; it starts as true.
     */
    private boolean redesenhar = true;

    public DlgProgresso(Window dono) {
        this(dono, false);
    }

    public DlgProgresso(Window dono, boolean modal) {
        // When false, the dialog is MODELESS, so setVisible(true) returns at once and the caller's
        // code goes on to do the work while the window is shown.
        super(dono, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        setTitle("Aguarde");
        JPanel painel = new JPanel(new BorderLayout(0, 8));
        painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        painel.add(label, BorderLayout.NORTH);
        painel.add(barra, BorderLayout.CENTER);
        setContentPane(painel);
        setSize(420, 110);
        setResizable(false);
        setLocationRelativeTo(dono);
    }

    /**
     * The range is applied after the delegated constructor, so this window is always modeless; the
     * bar otherwise keeps JProgressBar's 0..100 range.
     */
    public DlgProgresso(Window dono, int min, int max) {
        this(dono);
        barra.setMinimum(min);
        barra.setMaximum(max);
    }

    public JLabel getLabel() {
        return label;
    }

    public void setMinProgress(int v) {
        barra.setMinimum(v);
    }

    public void setMaxProgress(int v) {
        barra.setMaximum(v);
    }

    public void setProgress(int v) {
        barra.setValue(v);
        // While the window is hidden, or the flag is off, only the value changes and any painting
        // waits for Swing's normal repaint queue.
        if (redesenhar && isVisible()) {
            JComponent painel = (JComponent) getContentPane();
            // Paints the whole pane, not just the bar, so a message changed through getLabel also
            // appears at this point.
            painel.paintImmediately(0, 0, painel.getWidth(), painel.getHeight());
        }
    }

    public int getProgress() {
        return barra.getValue();
    }

    public void setIndeterminado(boolean b) {
        barra.setIndeterminate(b);
    }

    public void setRedesenharNoProgresso(boolean b) {
        redesenhar = b;
    }
}
