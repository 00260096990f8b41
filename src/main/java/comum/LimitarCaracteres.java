/*
 * Document model for text fields that caps their length: an insertion that would pass maxLen shows
 * an error and is dropped whole, not truncated.
 */
package comum;

import componente.Util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Restringe a quantidade de caracteres digitados a uma determinada quantidade
 *
 */
public class LimitarCaracteres extends PlainDocument {

    private int maxLen = -1;

    public LimitarCaracteres() {
    }

    public LimitarCaracteres(int maxLen) {
        this.maxLen = maxLen;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributeSet) throws BadLocationException {
        // A maxLen of zero or less, as the default -1, means no limit; with maxLen 5 and 4
        // characters typed, a 2-character paste is refused.
        if ((str != null) && (maxLen > 0) && ((getLength() + str.length()) > maxLen)) {
            Util.mensagemErro("Limite máximo do campo é " + maxLen + " caracteres");
            return;
        }
        super.insertString(offset, str, attributeSet);
    }
}
