package eddydata.rtf;

/**
 * RTF reader/writer of the text editor (comum.ppa.Editor): the Swing RTF kit.
 */
public class RTFEditorKit extends javax.swing.text.rtf.RTFEditorKit {
}
