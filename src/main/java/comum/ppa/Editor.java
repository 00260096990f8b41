/*
 * Builds a modal or modeless Swing dialog for editing rich text that loads and saves RTF bytes
 * through an RTFEditorKit over a DefaultStyledDocument shown in a JTextPane. Toolbar combos and
 * toggle buttons apply font family, size, colour, bold, italic, underline and paragraph alignment
 * either to the selection or, when the selection is empty, to the caret's input attributes so that
 * the next typed text picks them up. Caret moves (mouse or key release) read the input attributes
 * back into the toolbar, and the iniciando flag stops those programmatic updates from being
 * reapplied to the text. Saving serialises the whole document and hands the bytes to a Salvar
 * callback set by the caller.
 */
package comum.ppa;

import componente.HotkeyDialog;
import componente.MemoryOutputStream;
import componente.Util;

import eddydata.rtf.RTFEditorKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class Editor extends HotkeyDialog {

    /**
     * Callback that receives the full RTF serialisation of the document each time the user saves,
     * whether from the Salvar button or from confirming the prompt on close.
     */
    public static abstract class Salvar {
        public abstract void salvar(byte[] data);
    }
    /**
     * Shared by the text pane, the RTF reader in carregar and the writer in
     * btnSalvarActionPerformed; it is protected, so subclasses can reach it directly.
     */
    protected DefaultStyledDocument doc;
    private StyleContext sc;
    private RTFEditorKit rtfEditor;
    /**
     * True while the constructor fills the combos and while atualizarStatusBotoes selects items,
     * so that the combo ActionEvents fired then return early instead of changing the text.
     */
    private boolean iniciando = true;

    /**
     * The steps run in a fixed order: widgets first, then kit, style context and document, then
     * the combos are filled while iniciando is still true, and aoInstanciar runs last so a
     * subclass sees a fully built dialog.
     */
    public Editor(Window parent, boolean modal) {
        super(parent, modal);
        initComponents();
        rtfEditor = new RTFEditorKit();
        sc = new StyleContext();
        doc = new DefaultStyledDocument(sc);
        txtRTF.setDocument(doc);
        preencherFontes();
        preencherTamanho();
        preencherCor();
        iniciando = false;
        centralizar();
        aoInstanciar();
    }

    /**
     * Empty hook that subclasses may override; it is the final step of the constructor.
     */
    protected void aoInstanciar() {
    }

    /**
     * Merges attr into the characters between selection start and end; replace=false keeps
     * attributes not named in attr, so setting bold leaves font and colour alone. An empty
     * selection gives length 0 and changes nothing.
     */
    private void setAttributos(AttributeSet attr) {
        int start = txtRTF.getSelectionStart();
        int end = txtRTF.getSelectionEnd();
        doc.setCharacterAttributes(start, end - start, attr, false);
    }

    /**
     * For a range selection this is its lower end, not necessarily where the caret blinks.
     */
    protected int getPosicaoDoCursor() {
        return txtRTF.getSelectionStart();
    }

    /**
     * Returns the pane's live input attribute set, so changes made to it affect text typed
     * afterwards.
     */
    protected AttributeSet getInputAttributesDoCursor() {
        return txtRTF.getInputAttributes();
    }

    /**
     * setParagraphAttributes covers every paragraph the selection touches; with an empty selection
     * the length is 0 and the caret's paragraph is used. The button is forced on in case the click
     * toggled it off, then the whole toolbar is resynchronised.
     */
    private void alinharEsquerda() {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setAlignment(attr, StyleConstants.ALIGN_LEFT);
        doc.setParagraphAttributes(txtRTF.getSelectionStart(), txtRTF.getSelectionEnd() - txtRTF.getSelectionStart(), attr, false);
        if (!btnEsquerda.isSelected())
            btnEsquerda.setSelected(true);
        atualizarStatusBotoes();
    }

    private void alinharCentro() {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setAlignment(attr, StyleConstants.ALIGN_CENTER);
        doc.setParagraphAttributes(txtRTF.getSelectionStart(), txtRTF.getSelectionEnd() - txtRTF.getSelectionStart(), attr, false);
        if (!btnCentro.isSelected())
            btnCentro.setSelected(true);
        atualizarStatusBotoes();
    }

    private void alinharDireita() {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setAlignment(attr, StyleConstants.ALIGN_RIGHT);
        doc.setParagraphAttributes(txtRTF.getSelectionStart(), txtRTF.getSelectionEnd() - txtRTF.getSelectionStart(), attr, false);
        if (!btnDireita.isSelected())
            btnDireita.setSelected(true);
        atualizarStatusBotoes();
    }

    private void alinharJustificado() {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setAlignment(attr, StyleConstants.ALIGN_JUSTIFIED);
        doc.setParagraphAttributes(txtRTF.getSelectionStart(), txtRTF.getSelectionEnd() - txtRTF.getSelectionStart(), attr, false);
        if (!btnJustificado.isSelected())
            btnJustificado.setSelected(true);
        atualizarStatusBotoes();
    }

    /**
     * When nothing is selected the bold flag goes into the input attributes, so only text typed
     * next is bold; otherwise a fresh set is merged over the selected range. The button state has
     * already been flipped by the click, so it is read as the desired value.
     */
    private void negrito() {
        if (txtRTF.getSelectionStart() == txtRTF.getSelectionEnd()) {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setBold(attr, btnNegrito.isSelected());
        } else {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setBold(attr, btnNegrito.isSelected());
            setAttributos(attr);
        }
    }

    /**
     * Same two-case scheme as negrito, for italic.
     */
    private void italico() {
        if (txtRTF.getSelectionStart() == txtRTF.getSelectionEnd()) {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setItalic(attr, btnItalico.isSelected());
        } else {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setItalic(attr, btnItalico.isSelected());
            setAttributos(attr);
        }
    }

    /**
     * Same two-case scheme as negrito, for underline.
     */
    private void sublinhado() {
        if (txtRTF.getSelectionStart() == txtRTF.getSelectionEnd()) {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setUnderline(attr, btnSublinhado.isSelected());
        } else {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setUnderline(attr, btnSublinhado.isSelected());
            setAttributos(attr);
        }
    }

    /**
     * Minimal InputStream over a byte array that feeds RTFEditorKit.read in carregar; write must
     * be called before the first read, since data starts out null.
     */
    private class MemoryInputStream extends InputStream {

        /**
         * Starts at -1 because read increments it before indexing, so the first call returns
         * data[0].
         */
        int lastindex = -1;
        byte[] data;

        /**
         * Masking with 0xFF returns 0 to 255, so a data byte of 0xFF (the byte value -1) comes
         * back as 255 and is never confused with the -1 that marks end of stream.
         */
        public int read() throws IOException {
            lastindex++;
            if (lastindex >= data.length)
                return -1;
            return data[lastindex] & 0xFF;
        }

        private void write(byte[] data) {
            this.data = data;
        }
    }

    /**
     * Runs the save prompt explicitly because dispose alone does not deliver windowClosing, then
     * releases the dialog.
     */
    private void fechar() {
        formWindowClosing(null);
        dispose();
    }

    /**
     * removeAllItems first, so a second call does not duplicate entries; each addItem fires an
     * ActionEvent that alterarFonte ignores because iniciando is true here.
     */
    private void preencherFontes() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] familyName = ge.getAvailableFontFamilyNames();
        txtFonte.removeAllItems();
        for (int i = 0; i < familyName.length; i++) {
            txtFonte.addItem(familyName[i]);
        }
    }

    /**
     * Sizes are stored as strings so atualizarStatusBotoes can select them with Integer.toString;
     * a size outside the list, such as 13, leaves the non-editable combo's selection unchanged.
     */
    private void preencherTamanho() {
        String[] tam = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};
        txtTamanho.removeAllItems();
        for (int i = 0; i < tam.length; i++) {
            txtTamanho.addItem(tam[i]);
        }
    }

    /**
     * Returns while iniciando is set so that filling or resynchronising the combo does not restyle
     * the text.
     */
    private void alterarFonte() {
        if (iniciando)
            return;
        String fontName = txtFonte.getSelectedItem().toString();
        MutableAttributeSet attr;
        if (txtRTF.getSelectionStart() == txtRTF.getSelectionEnd()) {
            attr = txtRTF.getInputAttributes();
            StyleConstants.setFontFamily(attr, fontName);
        } else {
            attr = new SimpleAttributeSet();
            StyleConstants.setFontFamily(attr, fontName);
            setAttributos(attr);
        }
        // Whichever branch ran, attr is applied once more to the selection through setAttributos;
        // with an empty selection that range has length 0.
        StyleConstants.setFontFamily(attr, fontName);
        setAttributos(attr);
    }

    /**
     * A selected item that is not an integer makes the method return without touching the text.
     */
    private void alterarTamanho() {
        if (iniciando)
            return;
        int fontSize = 0;
        try {
            fontSize = Integer.parseInt(txtTamanho.getSelectedItem().toString());
        } catch (NumberFormatException ex) {
            return;
        }
        if (txtRTF.getSelectionStart() == txtRTF.getSelectionEnd()) {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setFontSize(attr, fontSize);
        } else {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setFontSize(attr, fontSize);
            setAttributos(attr);
        }
    }
    /**
     * Eight colours ordered so that the index bits encode the channels: bit 2 is red, bit 1 green,
     * bit 0 blue, each either 0 or 255. alterarCor and atualizarStatusBotoes both rely on this
     * order.
     */
    private String[] colorHTML = {
        "#000000",
        "#0000FF",
        "#00FF00",
        "#00FFFF",
        "#FF0000",
        "#FF00FF",
        "#FFFF00",
        "#FFFFFF"};

    /**
     * Each entry is an HTML label that renders the word in its own colour; the combo holds these
     * strings, so colours are recovered by index, not by item.
     */
    private void preencherCor() {
        txtCor.removeAllItems();
        for (int i = 0; i < colorHTML.length; i++) {
            txtCor.addItem("<html><font color=\"" + colorHTML[i] + "\">cor</font></html>");
        }
    }

    /**
     * Decodes the selected index into channels; for index 5 (binary 101), b = 5 % 2 * 255 = 255, g
     * = (5 / 2) % 2 * 255 = 0 and r = (5 / 4) % 2 * 255 = 255, giving magenta, matching "#FF00FF"
     * at index 5.
     */
    private void alterarCor() {
        if (iniciando)
            return;
        int col = txtCor.getSelectedIndex();
        int b = 0;
        int g = 0;
        int r = 0;
        b = col % 2 * 255;
        g = (col / 2) % 2 * 255;
        r = (col / 4) % 2 * 255;
        if (txtRTF.getSelectionStart() == txtRTF.getSelectionEnd()) {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setForeground(attr, new Color(r, g, b));
        } else {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setForeground(attr, new Color(r, g, b));
            setAttributos(attr);
        }
    }

    /**
     * A null array returns without touching the document; otherwise the bytes are parsed as RTF
     * into doc starting at offset 0, and read errors propagate to the caller.
     */
    public void carregar(byte[] rtfData) throws IOException, BadLocationException {
        if (rtfData == null)
            return;
        MemoryInputStream in = new MemoryInputStream();
        in.write(rtfData);
        rtfEditor.read(in, doc, 0);
    }

    /**
     * Copies the caret's input attributes into every toolbar control with iniciando held true,
     * since setSelectedItem and setSelectedIndex fire ActionEvents that would otherwise write the
     * values back into the text; toggle buttons' setSelected fires no ActionEvent. Unset
     * attributes show StyleConstants defaults, such as size 12.
     */
    private void atualizarStatusBotoes() {
        iniciando = true;
        AttributeSet atrr = txtRTF.getInputAttributes();
        String name = StyleConstants.getFontFamily(atrr);
        txtFonte.setSelectedItem(name);
        int size = StyleConstants.getFontSize(atrr);
        txtTamanho.setSelectedItem(Integer.toString(size));
        btnNegrito.setSelected(StyleConstants.isBold(atrr));
        btnItalico.setSelected(StyleConstants.isItalic(atrr));
        btnSublinhado.setSelected(StyleConstants.isUnderline(atrr));
        Color col = StyleConstants.getForeground(atrr);
        // Integer division turns a channel into 1 only when it equals 255, so black (0,0,0) gives
        // index 0 and a foreground of (128,0,0) also maps to 0.
        int r = (col.getRed() / 255) * 4;
        int g = (col.getGreen() / 255) * 2;
        int b = (col.getBlue() / 255);
        txtCor.setSelectedIndex(r + g + b);
        // Exactly one alignment button ends up selected for a known alignment; any other value
        // clears all four.
        switch (StyleConstants.getAlignment(atrr)) {
            case StyleConstants.ALIGN_LEFT:
                btnEsquerda.setSelected(true);
                btnDireita.setSelected(false);
                btnJustificado.setSelected(false);
                btnCentro.setSelected(false);
                break;
            case StyleConstants.ALIGN_CENTER:
                btnEsquerda.setSelected(false);
                btnDireita.setSelected(false);
                btnJustificado.setSelected(false);
                btnCentro.setSelected(true);
                break;
            case StyleConstants.ALIGN_RIGHT:
                btnEsquerda.setSelected(false);
                btnDireita.setSelected(true);
                btnJustificado.setSelected(false);
                btnCentro.setSelected(false);
                break;
            case StyleConstants.ALIGN_JUSTIFIED:
                btnEsquerda.setSelected(false);
                btnDireita.setSelected(false);
                btnJustificado.setSelected(true);
                btnCentro.setSelected(false);
                break;
            default:
                btnEsquerda.setSelected(false);
                btnDireita.setSelected(false);
                btnJustificado.setSelected(false);
                btnCentro.setSelected(false);
                break;
        }
        iniciando = false;
    }

    /** Salvar método que deve ser chamado no evento salvar
     */
    private Editor.Salvar salvarAcao;

    /**
     * Null until setSalvarAcao is called, and while null btnSalvarActionPerformed does nothing.
     */
    public Salvar getSalvarAcao() {
        return salvarAcao;
    }

    /**
     * The callback is stored as given and invoked on every save, including the one offered when
     * the dialog closes.
     */
    public void setSalvarAcao(Salvar salvarAcao) {
        this.salvarAcao = salvarAcao;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlSuperior = new JPanel();
        jLabel1 = new JLabel();
        txtFonte = new JComboBox<>();
        jLabel2 = new JLabel();
        txtTamanho = new JComboBox<>();
        jLabel3 = new JLabel();
        txtCor = new JComboBox<>();
        jPanel3 = new JPanel();
        btnNegrito = new JToggleButton();
        btnItalico = new JToggleButton();
        btnSublinhado = new JToggleButton();
        btnSalvar = new JButton();
        btnFechar = new JButton();
        jScrollPane1 = new JScrollPane();
        txtRTF = new JTextPane();
        pnlInferior = new JPanel();
        btnEsquerda = new JToggleButton();
        btnCentro = new JToggleButton();
        btnDireita = new JToggleButton();
        btnJustificado = new JToggleButton();

        // Disposing on close happens after windowClosing has run, so a user closing the window
        // still gets the save prompt from formWindowClosing.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Editor de texto");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout());

        jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("Fonte:");
        pnlSuperior.add(jLabel1);

        txtFonte.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtFonte.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFonteActionPerformed(evt);
            }
        });
        pnlSuperior.add(txtFonte);

        jLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel2.setText("Tamanho:");
        pnlSuperior.add(jLabel2);

        txtTamanho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtTamanho.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtTamanhoActionPerformed(evt);
            }
        });
        pnlSuperior.add(txtTamanho);

        jLabel3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("Cor:");
        pnlSuperior.add(jLabel3);

        txtCor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtCor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtCorActionPerformed(evt);
            }
        });
        pnlSuperior.add(txtCor);

        pnlSuperior.add(jPanel3);

        btnNegrito.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        btnNegrito.setText("N");
        btnNegrito.setToolTipText("Negrito");
        // Formatting buttons are not focusable, so clicking them does not take keyboard focus from
        // the text pane; btnFechar is left focusable.
        btnNegrito.setFocusable(false);
        btnNegrito.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNegritoActionPerformed(evt);
            }
        });
        pnlSuperior.add(btnNegrito);

        btnItalico.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        btnItalico.setText("I");
        btnItalico.setToolTipText("Itálico");
        btnItalico.setFocusable(false);
        btnItalico.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnItalicoActionPerformed(evt);
            }
        });
        pnlSuperior.add(btnItalico);

        btnSublinhado.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        btnSublinhado.setText("<html><u>S</u></html>");
        btnSublinhado.setToolTipText("Sublinhado");
        btnSublinhado.setFocusable(false);
        btnSublinhado.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSublinhadoActionPerformed(evt);
            }
        });
        pnlSuperior.add(btnSublinhado);

        btnSalvar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        btnSalvar.setText("Salvar");
        btnSalvar.setFocusable(false);
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });
        pnlSuperior.add(btnSalvar);

        btnFechar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        btnFechar.setText("Fechar");
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });
        pnlSuperior.add(btnFechar);

        jPanel1.add(pnlSuperior, BorderLayout.NORTH);

        // Mouse and key releases both resynchronise the toolbar, so it follows the caret after
        // clicks and keyboard navigation or typing.
        txtRTF.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                txtRTFMouseReleased(evt);
            }
        });
        txtRTF.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtRTFKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(txtRTF);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        // Icons are loaded from the classpath under /img; the resource must be present when the
        // dialog is built.
        btnEsquerda.setIcon(new ImageIcon(getClass().getResource("/img/esquerda_16.png"))); // NOI18N
        btnEsquerda.setToolTipText("Alinhar a esquerda");
        btnEsquerda.setFocusable(false);
        btnEsquerda.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEsquerdaActionPerformed(evt);
            }
        });
        pnlInferior.add(btnEsquerda);

        btnCentro.setIcon(new ImageIcon(getClass().getResource("/img/centralizar_16.png"))); // NOI18N
        btnCentro.setToolTipText("Centralizar");
        btnCentro.setFocusable(false);
        btnCentro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCentroActionPerformed(evt);
            }
        });
        pnlInferior.add(btnCentro);

        btnDireita.setIcon(new ImageIcon(getClass().getResource("/img/direita_16.png"))); // NOI18N
        btnDireita.setToolTipText("Alinhar a direita");
        btnDireita.setFocusable(false);
        btnDireita.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDireitaActionPerformed(evt);
            }
        });
        pnlInferior.add(btnDireita);

        btnJustificado.setIcon(new ImageIcon(getClass().getResource("/img/justificar_16.png"))); // NOI18N
        btnJustificado.setToolTipText("Justificado");
        btnJustificado.setFocusable(false);
        btnJustificado.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnJustificadoActionPerformed(evt);
            }
        });
        pnlInferior.add(btnJustificado);

        jPanel1.add(pnlInferior, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // Fixed initial size; setLocationRelativeTo(null) centres it on screen before the
        // constructor calls centralizar.
        setSize(new Dimension(757, 543));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * evt is null when reached through fechar; the event is not used. A confirmed prompt saves
     * through the same path as the Salvar button.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        if (Util.confirmado("Deseja salvar antes de fechar?"))
            btnSalvarActionPerformed(null);
    }//GEN-LAST:event_formWindowClosing

    private void btnJustificadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnJustificadoActionPerformed
        alinharJustificado();
    }//GEN-LAST:event_btnJustificadoActionPerformed

    private void btnDireitaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDireitaActionPerformed
        alinharDireita();
    }//GEN-LAST:event_btnDireitaActionPerformed

    private void btnCentroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCentroActionPerformed
        alinharCentro();
    }//GEN-LAST:event_btnCentroActionPerformed

    private void btnEsquerdaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEsquerdaActionPerformed
        alinharEsquerda();
    }//GEN-LAST:event_btnEsquerdaActionPerformed

    private void txtRTFMouseReleased(MouseEvent evt) {//GEN-FIRST:event_txtRTFMouseReleased
        atualizarStatusBotoes();
    }//GEN-LAST:event_txtRTFMouseReleased

    private void txtRTFKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtRTFKeyReleased
        atualizarStatusBotoes();
    }//GEN-LAST:event_txtRTFKeyReleased

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * The whole document, offset 0 to its length, is written as RTF into memory. A write exception
     * is printed and salvar is still called with whatever out.read() returns.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        if (salvarAcao != null) {
            MemoryOutputStream out = new MemoryOutputStream();
            try {
                rtfEditor.write(out, doc, 0, doc.getLength());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            salvarAcao.salvar(out.read());
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnSublinhadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSublinhadoActionPerformed
        sublinhado();
    }//GEN-LAST:event_btnSublinhadoActionPerformed

    private void btnItalicoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnItalicoActionPerformed
        italico();
    }//GEN-LAST:event_btnItalicoActionPerformed

    private void btnNegritoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNegritoActionPerformed
        negrito();
    }//GEN-LAST:event_btnNegritoActionPerformed

    private void txtCorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCorActionPerformed
        alterarCor();
    }//GEN-LAST:event_txtCorActionPerformed

    private void txtTamanhoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtTamanhoActionPerformed
        alterarTamanho();
    }//GEN-LAST:event_txtTamanhoActionPerformed

    private void txtFonteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtFonteActionPerformed
        alterarFonte();
    }//GEN-LAST:event_txtFonteActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JToggleButton btnCentro;
    private JToggleButton btnDireita;
    private JToggleButton btnEsquerda;
    private JButton btnFechar;
    private JToggleButton btnItalico;
    private JToggleButton btnJustificado;
    private JToggleButton btnNegrito;
    private JButton btnSalvar;
    private JToggleButton btnSublinhado;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    /**
     * Protected, so subclasses can add their own controls to the bottom bar next to the alignment
     * buttons.
     */
    protected JPanel pnlInferior;
    private JPanel pnlSuperior;
    /**
     * Raw combos: txtCor holds the HTML colour labels, txtTamanho size strings and txtFonte font
     * family names.
     */
    private JComboBox txtCor;
    private JComboBox txtFonte;
    private JTextPane txtRTF;
    private JComboBox txtTamanho;
    // End of variables declaration//GEN-END:variables
}
