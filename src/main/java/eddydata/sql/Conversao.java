package eddydata.sql;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions shared by the form and browse models: JDBC value to screen text (dates dd/MM/yyyy,
 * decimals 1.234,56), screen text to the JDBC value of a column type, and SQL literals (text
 * quoted, numbers bare) as the key values handed between the screens.
 */
public final class Conversao {

    private static final String[] FORMATOS_DATA = {"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy",
        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private Conversao() {
    }

    public static boolean isNumerico(int tipo) {
        switch (tipo) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.NUMERIC: case Types.DECIMAL: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
                return true;
            default:
                return false;
        }
    }

    public static boolean isData(int tipo) {
        return tipo == Types.DATE || tipo == Types.TIMESTAMP || tipo == Types.TIME;
    }

    public static boolean isTexto(int tipo) {
        switch (tipo) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
            case Types.CLOB:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only spaces are removed; tabs stay. s must not be null.
     */
    public static String rtrim(String s) {
        int i = s.length();
        while (i > 0 && s.charAt(i - 1) == ' ') {
            i--;
        }
        return s.substring(0, i);
    }

    /** Value read from JDBC as screen text; null gives "". */
    public static String formatar(Object v) {
        if (v == null) {
            return "";
        }
        // Timestamp and Time extend Date, so both must be tested before the Date branch. A
        // Timestamp at exactly 00:00:00 falls through and shows the date only.
        if (v instanceof Timestamp && !new SimpleDateFormat("HHmmss").format(v).equals("000000")) {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(v);
        }
        if (v instanceof java.sql.Time) {
            return v.toString();
        }
        if (v instanceof Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format(v);
        }
        // Scale 0 or less prints plain digits, e.g. 1E+3 gives "1000".
        if (v instanceof BigDecimal && ((BigDecimal) v).scale() <= 0) {
            return ((BigDecimal) v).toPlainString();
        }
        if (v instanceof BigDecimal || v instanceof Double || v instanceof Float) {
            DecimalFormat f = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
            // At least two decimals, or more if the scale has them. BigDecimal 1234.5 gives
            // "1.234,50", 0.12345 gives "0,12345", and a double keeps up to 6 decimals.
            f.setMaximumFractionDigits(v instanceof BigDecimal ? Math.max(2, ((BigDecimal) v).scale()) : 6);
            return f.format(v);
        }
        return v.toString();
    }

    /** Number typed the Brazilian way ("1.234,5") or plain ("1234.5"); null if it is not one. */
    public static BigDecimal numero(String s) {
        s = s.trim().replace(" ", "");
        // A comma marks the decimal, so dots are thousands: "1.234,5" gives 1234.5.
        if (s.contains(",")) {
            s = s.replace(".", "").replace(',', '.');
        } else if (s.matches("-?\\d{1,3}(\\.\\d{3})+")) {
            s = s.replace(".", "");
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Date as dd/MM/yyyy [HH:mm[:ss]] or yyyy-MM-dd [HH:mm:ss]; null if it is not one. */
    public static Date data(String s) {
        s = s.trim();
        for (String formato : FORMATOS_DATA) {
            SimpleDateFormat f = new SimpleDateFormat(formato);
            // Strict parsing rejects 31/02/2020 instead of rolling it into March.
            f.setLenient(false);
            ParsePosition p = new ParsePosition(0);
            Date d = f.parse(s, p);
            // The whole text must be consumed, so "01/02/2020 abc" matches no format.
            if (d != null && p.getIndex() == s.length()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Screen value (text, number, date, Boolean of a check box) as the JDBC value of a column of
     * the given type. Empty text of a number or date column is null; text that does not convert is
     * returned as it is (the database then reports the error).
     */
    public static Object converter(Object v, int tipo) {
        if (v instanceof Boolean) {
            boolean b = (Boolean) v;
            if (isNumerico(tipo)) {
                return b ? BigDecimal.ONE : BigDecimal.ZERO;
            }
            return tipo == Types.BOOLEAN || tipo == Types.BIT ? v : (b ? "S" : "N");
        }
        // A null value stays null for every column type. A non-String value for a text column
        // becomes its screen text, e.g. 1234.5 gives "1.234,50".
        if (v == null || isTexto(tipo)) {
            return v == null || v instanceof String ? v : formatar(v);
        }
        String s = v.toString().trim();
        if (isNumerico(tipo)) {
            if (v instanceof Number) {
                return v instanceof BigDecimal ? v : new BigDecimal(v.toString());
            }
            BigDecimal n = s.isEmpty() ? null : numero(s);
            // Text that is not a number goes back unchanged so the database reports it.
            return n != null || s.isEmpty() ? n : s;
        }
        if (isData(tipo)) {
            Date d = v instanceof Date ? (Date) v : null;
            if (d == null) {
                // A field with only separators, e.g. "  /  /    ", counts as empty.
                if (s.replaceAll("[/:.\\- ]", "").isEmpty()) {
                    return null;
                }
                d = data(s);
                if (d == null) {
                    return s;
                }
            }
            // DATE gets java.sql.Date; TIME and TIMESTAMP both get a Timestamp.
            return tipo == Types.DATE ? new java.sql.Date(d.getTime()) : new Timestamp(d.getTime());
        }
        if (tipo == Types.BOOLEAN || tipo == Types.BIT) {
            return s.equalsIgnoreCase("S") || s.equals("1") || s.equalsIgnoreCase("true");
        }
        return v;
    }

    /** SQL literal of a value: NULL, bare number, quoted text, 'yyyy-MM-dd[ HH:mm:ss]'. */
    public static String literal(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "TRUE" : "FALSE";
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString()).toPlainString();
        }
        // Timestamp must be tested before Date, since it extends Date and would lose its time.
        if (v instanceof Timestamp) {
            return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v) + "'";
        }
        if (v instanceof Date) {
            return "'" + new SimpleDateFormat("yyyy-MM-dd").format(v) + "'";
        }
        // Quotes are doubled: d'agua gives 'd''agua'.
        return "'" + v.toString().replace("'", "''") + "'";
    }

    /** Value of an SQL literal written by literal() (or Util.quotarStr): the text inside the quotes. */
    public static String deLiteral(String literal) {
        if (literal == null) {
            return null;
        }
        String s = literal.trim();
        if (s.equalsIgnoreCase("NULL")) {
            return null;
        }
        if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
            // Reverses literal(): 'd''agua' gives d'agua. A bare number comes back as written.
            return s.substring(1, s.length() - 1).replace("''", "'");
        }
        return s;
    }
}
