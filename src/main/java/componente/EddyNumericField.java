package componente;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import javax.swing.JTextField;

/**
 * Campo numérico no formato brasileiro (1.234,56), alinhado à direita. Só aceita a digitação de
 * dígitos, '.', ',' (uma vez, até o máximo de casas decimais) e '-' no início; com setIntegerOnly
 * apenas inteiros. O padrão de exibição é "#,##0.00" (inteiros: "0"); setDecimalFormat("") exibe
 * o número sem agrupamento e não reformata ao perder o foco.
 */
public class EddyNumericField extends JTextField {

    /**
     * pt-BR symbols: '.' groups thousands and ',' marks decimals, so "1.234,5" is 1234.5.
     */
    private static final DecimalFormatSymbols SIMBOLOS = new DecimalFormatSymbols(new Locale("pt", "BR"));
    private String padrao;
    private boolean somenteInteiro;
    /**
     * -1 means no limit on typed decimals and keeps the pattern's own maximum on display.
     */
    private int maxDecimais = -1;
    private boolean selecionarAoFocar = true;

    public EddyNumericField() {
        setHorizontalAlignment(RIGHT);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selecionarAoFocar) {
                    selectAll();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Temporary focus loss, such as switching windows, does not reformat. Integer-only
                // fields, pattern "" and blank text are never reformatted.
                if (!e.isTemporary() && !somenteInteiro && !"".equals(padrao) && !getText().trim().isEmpty()) {
                    try {
                        setValue(getDoubleValue());
                    } catch (ParseException ex) {
                        // texto não numérico: fica como está
                    }
                }
            }
        });
    }

    public void setDecimalFormat(String padrao) {
        this.padrao = padrao;
    }

    public void setIntegerOnly(boolean b) {
        somenteInteiro = b;
    }

    public void setMaximumFractionDigits(int n) {
        maxDecimais = n;
    }

    public void setSelectAllOnFocus(boolean b) {
        selecionarAoFocar = b;
    }

    /** Exibe o valor formatado. */
    public void setValue(double valor) {
        setText(formato().format(valor));
    }

    /** Valor do texto (formato brasileiro); texto vazio ou não numérico lança ParseException. */
    public double getDoubleValue() throws ParseException {
        String texto = getText().trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = new DecimalFormat("#,##0.###", SIMBOLOS).parse(texto, pos);
        // The whole text must parse. "12abc" stops at index 2 and throws.
        if (n == null || pos.getIndex() != texto.length()) {
            throw new ParseException("Número inválido: \"" + texto + "\"", pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
        }
        return n.doubleValue();
    }

    private DecimalFormat formato() {
        // null pattern gives "#,##0.00" (integers: "0"); "" gives "0.##" (integers: "0").
        String p = padrao == null ? (somenteInteiro ? "0" : "#,##0.00") : padrao.isEmpty() ? (somenteInteiro ? "0" : "0.##") : padrao;
        DecimalFormat f = new DecimalFormat(p, SIMBOLOS);
        if (somenteInteiro) {
            f.setMaximumFractionDigits(0);
        } else if (maxDecimais >= 0) {
            // Never below the pattern's minimum. "#,##0.00" with maxDecimais 1 still shows 2
            // decimals, since a lower maximum would drop the minimum too.
            f.setMaximumFractionDigits(Math.max(maxDecimais, f.getMinimumFractionDigits()));
        }
        return f;
    }

    /** Descarta caracteres digitados que tornariam o texto não numérico. */
    @Override
    protected void processKeyEvent(KeyEvent e) {
        char c = e.getKeyChar();
        if (e.getID() == KeyEvent.KEY_TYPED && !Character.isISOControl(c) && isEditable()) {
            String t = getText();
            // The text as it would be after the typed character replaces the selection.
            String novo = t.substring(0, getSelectionStart()) + c + t.substring(getSelectionEnd());
            String decimais = maxDecimais < 0 ? "*" : "{0," + maxDecimais + "}";
            // With maxDecimais 2, "-12.345,67" passes, while "1,234" and "1,2,3" are dropped. Only
            // typed keys are checked; setText() and pasted text are not.
            if (!novo.matches(somenteInteiro ? "-?[0-9]*" : "-?[0-9.]*(,[0-9]" + decimais + ")?")) {
                e.consume();
                return;
            }
        }
        super.processKeyEvent(e);
    }
}
