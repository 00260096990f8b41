/*
 * Gives each character of an SQL text a token kind in one left-to-right scan. At each position it
 * picks a line comment, block comment, quoted literal, word or single other character, moves past
 * it and fills that span with its kind. The kind of a word comes from the keyword map.
 */
package eddydata.jedit.tokenmarker;

import eddydata.jedit.KeywordMap;

/**
 * SQL tokens: -- and /* *&#47; comments, 'text' literals and the words of the keyword map.
 */
public class SQLTokenMarker extends TokenMarker {

    private final KeywordMap palavras;

    public SQLTokenMarker(KeywordMap palavras) {
        this.palavras = palavras;
    }

    @Override
    public byte[] marcar(String t) {
        // Each branch below moves i forward by at least one, so the span loop sets every index
        // exactly once.
        byte[] r = new byte[t.length()];
        int n = t.length();
        int i = 0;
        while (i < n) {
            char c = t.charAt(i);
            int inicio = i;
            byte id = NULL;
            if (c == '-' && i + 1 < n && t.charAt(i + 1) == '-') {
                // A -- comment stops before the newline, which the next pass marks NULL; with no
                // newline it runs to the end of the text.
                i = t.indexOf('\n', i) < 0 ? n : t.indexOf('\n', i);
                id = COMMENT;
            } else if (c == '/' && i + 1 < n && t.charAt(i + 1) == '*') {
                int fim = t.indexOf("*/", i + 2);
                // An unclosed block comment runs to the end of the text.
                i = fim < 0 ? n : fim + 2;
                id = COMMENT;
            } else if (c == '\'') {
                i++;
                while (i < n) {
                    // A doubled quote is an escaped quote, so 'it''s' is one LITERAL span of 7
                    // characters; an unclosed literal runs to the end.
                    if (t.charAt(i++) == '\'') {
                        if (i < n && t.charAt(i) == '\'') {
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                id = LITERAL;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$') {
                // _, @, # and $ count as word characters, so @x and #t are single words; a word
                // starting with a digit is looked up like any other.
                while (i < n && (Character.isLetterOrDigit(t.charAt(i)) || "_@#$".indexOf(t.charAt(i)) >= 0)) {
                    i++;
                }
                id = palavras.lookup(t.substring(inicio, i));
            } else {
                // Any other character is its own NULL span.
                i++;
            }
            for (int j = inicio; j < i; j++) {
                r[j] = id;
            }
        }
        return r;
    }
}
