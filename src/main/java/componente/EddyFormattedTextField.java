package componente;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Campo com máscara de digitação no formato do MaskFormatter ('#' = dígito), com espaço nas
 * posições não preenchidas. Texto inválido ao perder o foco é mantido como está (não é revertido).
 */
public class EddyFormattedTextField extends JFormattedTextField {

    private String mascara;

    public EddyFormattedTextField() {
        setFocusLostBehavior(COMMIT);
    }

    /** Instala a máscara; null remove a máscara (campo de texto livre). */
    public void setMask(String mascara) {
        MaskFormatter formatador = null;
        if (mascara != null) {
            try {
                formatador = new MaskFormatter(mascara);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Máscara inválida: " + mascara, e);
            }
            // getText() keeps these spaces in unfilled positions, so readers should trim.
            formatador.setPlaceholderCharacter(' ');
        }
        this.mascara = mascara;
        setFormatterFactory(new DefaultFormatterFactory(formatador));
    }

    public String getMask() {
        return mascara;
    }

    /** Datas são exibidas como dd/MM/yyyy; os demais valores seguem o formatador. */
    @Override
    public void setValue(Object valor) {
        // The date becomes a String before reaching the formatter, so getValue() returns that
        // String, not the Date. A new SimpleDateFormat per call, since instances are not
        // thread-safe.
        super.setValue(valor instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) valor) : valor);
    }
}
