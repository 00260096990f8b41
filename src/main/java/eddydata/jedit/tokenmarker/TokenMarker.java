package eddydata.jedit.tokenmarker;

/**
 * Splits a text into tokens for the colouring of JEditTextArea.
 */
public abstract class TokenMarker {

    /**
     * These values index the style array of JEditTextArea, so they must stay within 0 to 5.
     */
    public static final byte NULL = 0;
    public static final byte COMMENT = 1;
    public static final byte LITERAL = 2;
    public static final byte KEYWORD1 = 3;
    public static final byte KEYWORD2 = 4;
    public static final byte KEYWORD3 = 5;

    /** Token kind of every character of the text. */
    public abstract byte[] marcar(String texto);
}
