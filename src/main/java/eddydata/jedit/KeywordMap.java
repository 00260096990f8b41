package eddydata.jedit;

import java.util.HashMap;
import java.util.Map;

import eddydata.jedit.tokenmarker.TokenMarker;

/**
 * Words of a language and their token kind (TokenMarker.KEYWORD1...), optionally ignoring case.
 */
public class KeywordMap {

    private final boolean ignoreCase;
    private final Map<String, Byte> palavras = new HashMap<>();

    public KeywordMap(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public void add(String palavra, byte id) {
        // With ignoreCase the word is stored upper-cased, and lookup upper-cases its argument too.
        // Adding the same word again replaces its kind.
        palavras.put(ignoreCase ? palavra.toUpperCase() : palavra, id);
    }

    /** Token kind of the word; TokenMarker.NULL when it is not a keyword. */
    public byte lookup(String palavra) {
        Byte id = palavras.get(ignoreCase ? palavra.toUpperCase() : palavra);
        return id == null ? TokenMarker.NULL : id;
    }
}
