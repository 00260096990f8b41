/*
 * A text field whose document filter cuts each insert or replace so the text stays within
 * tamanhoMaximo characters; inserts go through replace, so one rule covers both.
 */
package componente;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** Campo de texto que aceita no máximo tamanhoMaximo caracteres (o excesso é descartado). */
public class EddyTextField extends JTextField {

    public EddyTextField(final int tamanhoMaximo) {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int pos, String texto, AttributeSet a) throws BadLocationException {
                // An insert is a replace of zero characters.
                replace(fb, pos, 0, texto, a);
            }

            @Override
            public void replace(FilterBypass fb, int pos, int tam, String texto, AttributeSet a) throws BadLocationException {
                // The tam replaced characters count as freed: limit 10, length 8, replacing 3
                // leaves 10-(8-3)=5. Math.max keeps this at zero if the text is already too long.
                int livre = Math.max(0, tamanhoMaximo - (fb.getDocument().getLength() - tam));
                if (texto != null && texto.length() > livre) {
                    // The excess is dropped without notice.
                    texto = texto.substring(0, livre);
                }
                super.replace(fb, pos, tam, texto, a);
            }
        });
    }
}
