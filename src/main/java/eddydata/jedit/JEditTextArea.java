/*
 * Shows editable text in a monospaced JTextPane inside a scroll pane and colours it by token kind.
 * Each insert or removal schedules one later pass. That pass asks the TokenMarker for a kind per
 * character and applies the matching style to each run of equal kinds. setText and setTokenMarker
 * recolour at once. With no marker, all text gets the plain style.
 */
package eddydata.jedit;

import eddydata.jedit.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Text area for SQL: plain editing in a scroll pane, words coloured by the TokenMarker set.
 */
public class JEditTextArea extends JComponent {

    private final JTextPane texto = new JTextPane();
    /**
     * One style per token kind, indexed by the TokenMarker constants 0 to 5; KEYWORD1 is also bold
     * and COMMENT italic.
     */
    private final SimpleAttributeSet[] estilos = new SimpleAttributeSet[6];
    private TokenMarker tokenMarker;
    /**
     * True while a colouring pass is queued, so a burst of edits queues only one pass.
     */
    private boolean pendente;

    public JEditTextArea() {
        setLayout(new BorderLayout());
        texto.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(new JScrollPane(texto), BorderLayout.CENTER);
        Color[] cores = {Color.BLACK, Color.GRAY, new Color(0, 128, 0), Color.BLUE, new Color(160, 0, 160), new Color(0, 128, 128)};
        for (int i = 0; i < estilos.length; i++) {
            estilos[i] = new SimpleAttributeSet();
            StyleConstants.setForeground(estilos[i], cores[i]);
            StyleConstants.setBold(estilos[i], i == TokenMarker.KEYWORD1);
            StyleConstants.setItalic(estilos[i], i == TokenMarker.COMMENT);
        }
        // Swing does not allow changing a document from inside its own listener, so edits only
        // schedule colorir. Attribute changes fire changedUpdate, which is left empty so colouring
        // does not trigger itself.
        texto.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                agendar();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                agendar();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    public void setTokenMarker(TokenMarker tm) {
        tokenMarker = tm;
        colorir();
    }

    public String getText() {
        return texto.getText();
    }

    public void setText(String s) {
        texto.setText(s);
        colorir();
    }

    private void agendar() {
        if (!pendente) {
            pendente = true;
            SwingUtilities.invokeLater(this::colorir);
        }
    }

    /**
     * Restyles the whole text with one replacing call per run: kinds {3,3,3,0,0} give a KEYWORD1
     * run at 0 of length 3 and a NULL run at 3 of length 2.
     */
    private void colorir() {
        pendente = false;
        StyledDocument doc = texto.getStyledDocument();
        try {
            String s = doc.getText(0, doc.getLength());
            // With no marker, the zero-filled array makes every character NULL, which is the plain
            // black style.
            byte[] tokens = tokenMarker == null ? new byte[s.length()] : tokenMarker.marcar(s);
            for (int i = 0; i < tokens.length; ) {
                int j = i;
                while (j < tokens.length && tokens[j] == tokens[i]) {
                    j++;
                }
                doc.setCharacterAttributes(i, j - i, estilos[tokens[i]], true);
                i = j;
            }
        } catch (BadLocationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
