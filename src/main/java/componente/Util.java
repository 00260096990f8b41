package componente;

import eddydata.sql.Valor;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * Funções utilitárias estáticas: literais SQL, extração segura de valores, datas (dd/MM/yyyy) e
 * números (1.234,56) no formato brasileiro, máscaras, validações, mensagens e ajudantes de
 * formulários cujos componentes são ligados às colunas pelo nome (Component.getName()).
 */
public final class Util {

    /**
     * This gives '.' for grouping and ',' for decimals.
     */
    private static final Locale BR = new Locale("pt", "BR");
    /**
     * uuuu with STRICT rejects nonexistent days, such as day 31 of a 30-day month, instead of
     * moving them to the next valid date.
     */
    private static final DateTimeFormatter DATA_BR = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final String[] MESES = {"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO",
        "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"};
    /** Comandos de isql que não são SQL e por isso não vão ao servidor num script. */
    private static final Pattern COMANDO_ISQL = Pattern.compile("(?is)COMMIT(\\s+WORK)?|SET\\s+(AUTODDL|SQL\\s+DIALECT|NAMES)\\b.*");
    /**
     * Captures the new terminator, for example "^" from "SET TERM ^".
     */
    private static final Pattern SET_TERM = Pattern.compile("(?is)SET\\s+TERM\\s+(\\S+)");

    private Util() {
    }

    // ------------------------------------------------------------------ literais SQL

    /** Literal SQL de texto: 'texto' com as aspas internas dobradas; null vira NULL. */
    public static String quotarStr(String s) {
        // For example, d'água becomes 'd''água'.
        return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
    }

    /** Igual a quotarStr(String) para qualquer objeto (String.valueOf). */
    public static String quotarStr(Object s) {
        return s == null ? "NULL" : quotarStr(String.valueOf(s));
    }

    /** Como quotarStr, mas null e texto vazio viram NULL. */
    public static String parseSqlStr(Object s) {
        return s == null || s.toString().isEmpty() ? "NULL" : quotarStr(s.toString());
    }

    /** Literal inteiro (parte decimal truncada); vazio ou não numérico vira NULL. */
    public static String parseSqlInt(Object s) {
        BigDecimal b = paraDecimal(s, false);
        // RoundingMode.DOWN truncates toward zero: "12,9" gives 12 and "-12,9" gives -12.
        return b == null ? "NULL" : b.setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** Literal decimal com ponto ("1.234,56" ou 1234.56 -> 1234.56); vazio ou inválido vira NULL. */
    public static String parseSqlFloat(Object s) {
        BigDecimal b = paraDecimal(s, false);
        // toPlainString keeps exponent forms such as 1E+3 out of the SQL.
        return b == null ? "NULL" : b.toPlainString();
    }

    public static String parseSqlDate(String data) {
        return parseSqlDate(data, null);
    }

    public static String parseSqlDate(java.util.Date data) {
        return parseSqlDate(data, null);
    }

    /**
     * Literal de data a partir de uma Date ou de um texto dd/MM/yyyy (ou yyyy-MM-dd):
     * 'yyyy-MM-dd', ou 'yyyyMMdd' no SQL Server. Vazio ou data inválida vira NULL.
     */
    public static String parseSqlDate(Object data, String sgbd) {
        java.util.Date d = paraData(data, false);
        // Any sgbd other than "sqlserver", null included, gets the dashed form.
        return d == null ? "NULL" : "'" + formatarData(d, "sqlserver".equals(sgbd) ? "yyyyMMdd" : "yyyy-MM-dd") + "'";
    }

    /** Literal 'yyyy-MM-dd HH:mm:ss'; null vira NULL. */
    public static String parseSqlTimestamp(Object data) {
        java.util.Date d = paraData(data, false);
        // A date-only text becomes midnight.
        return d == null ? "NULL" : "'" + formatarData(d, "yyyy-MM-dd HH:mm:ss") + "'";
    }

    /** INSERT a partir de pares String[]{coluna, literal SQL}. */
    public static String montarInsert(List campos, String tabela) {
        StringBuilder colunas = new StringBuilder();
        StringBuilder valores = new StringBuilder();
        for (Object o : campos) {
            String[] par = (String[]) o;
            // Columns and values grow together, so their positions stay aligned.
            if (colunas.length() > 0) {
                colunas.append(", ");
                valores.append(", ");
            }
            colunas.append(par[0]);
            valores.append(par[1]);
        }
        return "INSERT INTO " + tabela + " (" + colunas + ") VALUES (" + valores + ")";
    }

    /** UPDATE a partir de pares String[]{coluna, literal SQL}. */
    public static String montarUpdate(List campos, String tabela, String where) {
        StringBuilder sets = new StringBuilder();
        for (Object o : campos) {
            String[] par = (String[]) o;
            sets.append(sets.length() > 0 ? ", " : "").append(par[0]).append(" = ").append(par[1]);
        }
        // The pair values must already be SQL literals, and where is appended as given.
        return "UPDATE " + tabela + " SET " + sets + " WHERE " + where;
    }

    /** Junta as condições com AND. */
    public static String colocarAnd(Vector itens) {
        StringBuilder out = new StringBuilder();
        for (Object o : itens) {
            out.append(out.length() > 0 ? " AND " : "").append(o);
        }
        return out.toString();
    }

    /** Lista de nomes separados por espaço (obterCampos_nomes) -> lista separada por vírgulas. */
    public static String colocarVirgula(String nomes) {
        // Trimming first avoids an empty first name: "A B  C" gives "A, B, C".
        return String.join(", ", nomes.trim().split("\\s+"));
    }

    public static String formatarValor(int tipo, String valor) {
        return formatarValor(tipo, valor, null);
    }

    /** Literal SQL do valor conforme o tipo java.sql.Types da coluna. */
    public static String formatarValor(int tipo, String valor, String sgbd) {
        // TIMESTAMP columns also get a date-only literal.
        if (tipo == Types.DATE || tipo == Types.TIMESTAMP) {
            return parseSqlDate(valor, sgbd);
        }
        // Numeric text may be in Brazilian or Java form. Any non-numeric type is quoted as text.
        return tipoNumerico(tipo) ? parseSqlFloat(valor) : quotarStr(valor);
    }

    private static boolean tipoNumerico(int tipo) {
        switch (tipo) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                return true;
            default:
                return false;
        }
    }

    public static String getPrimeiroDiaMes(int mes, int ano, String sgbd) {
        // Building the Brazilian form reuses the strict parser, so an invalid month gives NULL.
        return parseSqlDate(String.format("01/%02d/%04d", mes, ano), sgbd);
    }

    public static void executarSQLbdLote(Acesso acesso, String script) {
        executarSQLbdLote(acesso, script, true);
    }

    /**
     * Executa um script (comandos separados por ';', com SET TERM para procedures e triggers),
     * cada comando com seu próprio commit. Erros não interrompem o lote: vão para o console e,
     * se exibirErros, também para uma mensagem.
     */
    public static void executarSQLbdLote(Acesso acesso, String script, boolean exibirErros) {
        for (String cmd : separarComandos(script)) {
            // A failing command does not stop the commands after it.
            if (!acesso.executarSQLDireto(cmd)) {
                System.err.println("Falha no comando do lote: " + cmd + "\n" + acesso.getUltimaMensagem());
                if (exibirErros) {
                    erro("Falha ao executar comando do script:\n" + cmd, acesso.getUltimaMensagem());
                }
            }
        }
    }

    /** Divide um script em comandos, respeitando textos entre aspas, comentários e SET TERM. */
    static List<String> separarComandos(String script) {
        List<String> out = new ArrayList<>();
        String term = ";";
        StringBuilder cmd = new StringBuilder();
        int n = script.length();
        int i = 0;
        while (i < n) {
            char c = script.charAt(i);
            // Quoted text is copied whole, so a terminator or comment marker inside it does not
            // split the command.
            if (c == '\'' || c == '"') {
                int j = script.indexOf(c, i + 1);
                // A doubled quote is an escaped quote and does not close the text: 'a'';b' stays
                // one piece.
                while (j >= 0 && j + 1 < n && script.charAt(j + 1) == c) {
                    j = script.indexOf(c, j + 2);
                }
                // An unclosed quote runs to the end of the script.
                j = j < 0 ? n : j + 1;
                cmd.append(script, i, j);
                i = j;
            } else if (script.startsWith("--", i)) {
                // The newline is kept, so words on either side of the comment stay separated.
                int j = script.indexOf('\n', i);
                i = j < 0 ? n : j;
            } else if (script.startsWith("/*", i)) {
                int j = script.indexOf("*/", i + 2);
                // An unclosed block comment drops the rest of the script.
                i = j < 0 ? n : j + 2;
            } else if (script.startsWith(term, i)) {
                i += term.length();
                String s = cmd.toString().trim();
                cmd.setLength(0);
                // SET TERM is itself ended by the current terminator and is consumed, not sent.
                // Later commands end with the new terminator until another SET TERM changes it.
                Matcher m = SET_TERM.matcher(s);
                if (m.matches()) {
                    term = m.group(1);
                } else if (!s.isEmpty() && !COMANDO_ISQL.matcher(s).matches()) {
                    out.add(s);
                }
            } else {
                cmd.append(c);
                i++;
            }
        }
        // The last command needs no terminator.
        String s = cmd.toString().trim();
        if (!s.isEmpty() && !COMANDO_ISQL.matcher(s).matches()) {
            out.add(s);
        }
        return out;
    }

    /** Texto de um recurso do classpath (UTF-8; ISO-8859-1 se não for UTF-8 válido). */
    public static String lerTxt(String recurso, Class c) throws IOException {
        try (InputStream in = c.getResourceAsStream(recurso)) {
            if (in == null) {
                throw new FileNotFoundException("Recurso não encontrado: " + recurso);
            }
            byte[] bytes = in.readAllBytes();
            String out;
            try {
                // A decoder from newDecoder() throws on invalid bytes instead of replacing them,
                // and that exception triggers the ISO-8859-1 fallback.
                out = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                out = new String(bytes, StandardCharsets.ISO_8859_1);
            }
            // Drops a leading byte-order mark.
            return out.startsWith("\uFEFF") ? out.substring(1) : out;
        }
    }

    // ------------------------------------------------------------------ extração e números

    /** null -> ""; números decimais sem notação exponencial. */
    public static String extrairStr(Object o) {
        if (o == null) {
            return "";
        }
        // Going through toString keeps the short decimal text: 1.0E7 gives "10000000" and 0.1
        // stays "0.1". NaN and infinities keep their own text.
        if ((o instanceof Double || o instanceof Float) && !Double.isNaN(((Number) o).doubleValue())
                && !Double.isInfinite(((Number) o).doubleValue())) {
            return new BigDecimal(o.toString()).toPlainString();
        }
        return String.valueOf(o);
    }

    /** Inteiro (parte decimal truncada); null, vazio ou não numérico -> 0. */
    public static int extrairInteiro(Object o) {
        BigDecimal b = paraDecimal(o, false);
        // intValue drops the fraction. Outside the int range it keeps only the low 32 bits.
        return b == null ? 0 : b.intValue();
    }

    /** Número ("1234.56", "1.234,56" ou Number); null, vazio ou não numérico -> 0. */
    public static double extrairDouble(Object o) {
        BigDecimal b = paraDecimal(o, false);
        return b == null ? 0 : b.doubleValue();
    }

    /** Aproveita apenas dígitos, separadores e sinal do texto; sem número -> 0. */
    public static double tentarExtrairDouble(String s) {
        // For example, "R$ 1.234,56" becomes "1.234,56", which gives 1234.56.
        return s == null ? 0 : extrairDouble(s.replaceAll("[^0-9,.-]", ""));
    }

    public static java.util.Date extrairDate(Object o) {
        return paraData(o, false);
    }

    /** Date, ou texto dd/MM/yyyy ou yyyy-MM-dd[ hh:mm:ss]; vazio ou inválido -> null. */
    public static java.util.Date extrairDate(Object o, String sgbd) {
        return paraData(o, false);
    }

    /** "1.234,56" -> 1234.56; vazio ou inválido -> 0. */
    public static double parseBrStrToDouble(String s) {
        return extrairDouble(s);
    }

    /** "1.234,56" -> "1234.56"; vazio ou inválido -> "0". */
    public static String brToJavaFloat(String s) {
        // br=true treats every dot as grouping, so "1.5" gives "15".
        BigDecimal b = paraDecimal(s, true);
        return b == null ? "0" : b.toPlainString();
    }

    public static boolean isBrFloat(Object o) {
        return paraDecimal(o, false) != null;
    }

    public static boolean isInteger(String s) {
        try {
            // Surrounding spaces are accepted. A null argument makes trim() throw, which is caught
            // and returns false.
            Integer.parseInt(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** true se o texto tem só dígitos (e ao menos um). */
    public static boolean isNumeric(String s) {
        // A sign, a separator or empty text returns false.
        return s != null && s.matches("\\d+");
    }

    /** Número no formato brasileiro com 2 casas ("1.234,56"); null -> "0,00". */
    public static String parseSqlToBrFloat(Object d) {
        BigDecimal b = paraDecimal(d, false);
        // Rounds half up: 2.345 gives "2,35".
        return formato("#,##0.00").format(b == null ? BigDecimal.ZERO : b);
    }

    /**
     * Trunca (não arredonda) em n casas; ruídos da representação binária (2.6799999999999997)
     * são desprezados antes do corte.
     */
    public static double truncarValor(double v, int casas) {
        // 2.6799999999999997 at 2 places is first rounded to 8 places, giving 2.68000000, and then
        // truncated to 2.68 instead of 2.67.
        return BigDecimal.valueOf(v).setScale(casas + 6, RoundingMode.HALF_UP).setScale(casas, RoundingMode.DOWN).doubleValue();
    }

    /** DecimalFormat(padrao) com símbolos brasileiros; null -> "". */
    public static String formatarDecimal(String padrao, Object valor) {
        BigDecimal b = paraDecimal(valor, false);
        // Non-numeric text is returned unchanged, not blanked.
        return b == null ? (valor == null ? "" : valor.toString()) : formato(padrao).format(b);
    }

    public static String formatar(String padrao, Object valor) {
        return formatarDecimal(padrao, valor);
    }

    /** Número para XML: ponto decimal, 2 casas, sem agrupamento. */
    public static String parseDoubleToXML(double d) {
        // valueOf starts from the double's shortest text, so 1.005 gives "1.01".
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Converte para BigDecimal: Number diretamente; texto com vírgula ou com mais de um ponto é
     * lido no formato brasileiro (br força esse formato), senão como número Java. Inválido -> null.
     */
    private static BigDecimal paraDecimal(Object o, boolean br) {
        if (o instanceof BigDecimal) {
            // Returned as is, keeping its scale.
            return (BigDecimal) o;
        }
        // NaN and infinities have no BigDecimal form.
        if (o == null || (o instanceof Number && (Double.isNaN(((Number) o).doubleValue()) || Double.isInfinite(((Number) o).doubleValue())))) {
            return null;
        }
        String s = o.toString().trim();
        // "1,5" and "1.234.567" are read as Brazilian. "1.5" and "1.234" are read as Java decimals
        // (1.234, not 1234). Number values skip this branch because their text uses a point.
        if (!(o instanceof Number) && (br || s.indexOf(',') >= 0 || s.indexOf('.') != s.lastIndexOf('.'))) {
            // "1.234,56" becomes "1234.56".
            s = s.replace(".", "").replace(',', '.');
        }
        try {
            // Exponent text such as "1e3" is accepted. Any other character, or a second comma,
            // gives null.
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static DecimalFormat formato(String padrao) {
        DecimalFormat f = new DecimalFormat(padrao, DecimalFormatSymbols.getInstance(BR));
        // DecimalFormat defaults to HALF_EVEN. With HALF_UP, 0.125 at two places gives "0,13".
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f;
    }

    // ------------------------------------------------------------------ datas

    /** "dd/MM/yyyy" -> Date; vazio ou inválido -> null. */
    public static java.util.Date parseBrStrToDate(String s) {
        return paraData(s, true);
    }

    public static java.sql.Date parseBrStrToSqlDate(String s) {
        java.util.Date d = paraData(s, true);
        return d == null ? null : new java.sql.Date(d.getTime());
    }

    /** Date ou texto yyyy-MM-dd[...] -> "dd/MM/yyyy"; null ou inválido -> "". */
    public static String parseSqlToBrDate(Object d) {
        java.util.Date data = paraData(d, false);
        return data == null ? "" : formatarData(data, "dd/MM/yyyy");
    }

    public static String parseSqlToBrTimestamp(java.util.Date d) {
        return d == null ? "" : formatarData(d, "dd/MM/yyyy HH:mm:ss");
    }

    /** "dd/MM/yyyy" -> "yyyy-MM-dd"; sem dígitos -> "" (os relatórios tomam o ano todo); inválido -> null. */
    public static String brToJavaDate(String s) {
        java.util.Date d = paraData(s, true);
        // Text with no digits, such as "" or "__/__/____", gives "". Text with digits that is not
        // a valid date gives null, and null input also gives null.
        return d != null ? formatarData(d, "yyyy-MM-dd") : s != null && s.matches("\\D*") ? "" : null;
    }

    public static String parseDateToXML(java.util.Date d) {
        return d == null ? null : formatarData(d, "yyyy-MM-dd");
    }

    /** true se for uma Date ou um texto dd/MM/yyyy com data existente. */
    public static boolean isDate(Object s, String sgbd) {
        // Because only Brazilian text is accepted, yyyy-MM-dd text gives false.
        return paraData(s, true) != null;
    }

    public static int getDia(java.util.Date d) {
        return campoData(d, Calendar.DAY_OF_MONTH);
    }

    /** Mês de 1 a 12 (0 para null). */
    public static int getMes(java.util.Date d) {
        // Calendar months are 0-based.
        return d == null ? 0 : campoData(d, Calendar.MONTH) + 1;
    }

    public static int getMes(String data, String sgbd) {
        return getMes(paraData(data, false));
    }

    public static int getAno(java.util.Date d) {
        return campoData(d, Calendar.YEAR);
    }

    /** Nome do mês em maiúsculas ("MARÇO"); fora de 1..12 -> "". */
    public static String getNomeMes(byte mes) {
        // For example, 3 gives "MARÇO".
        return mes >= 1 && mes <= 12 ? MESES[mes - 1] : "";
    }

    public static String hoje() {
        return formatarData(new java.util.Date(), "dd/MM/yyyy");
    }

    private static java.util.Date paraData(Object o, boolean somenteBr) {
        if (o instanceof java.util.Date || o == null) {
            // Date subclasses such as java.sql.Date and Timestamp are returned as the same object.
            return (java.util.Date) o;
        }
        String s = o.toString().trim();
        try {
            LocalDate d;
            // Day and month need exactly two digits, so a single-digit day or month is rejected.
            if (s.matches("\\d{2}/\\d{2}/\\d{4}")) {
                d = LocalDate.parse(s, DATA_BR);
            } else if (!somenteBr && s.matches("\\d{4}-\\d{2}-\\d{2}([ T].*)?")) {
                d = LocalDate.parse(s.substring(0, 10));
            } else {
                return null;
            }
            // The result is midnight in the default time zone.
            return new java.util.Date(java.sql.Date.valueOf(d).getTime());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String formatarData(java.util.Date d, String padrao) {
        // A new SimpleDateFormat is built each call, using the default time zone and locale.
        return new SimpleDateFormat(padrao).format(d);
    }

    private static int campoData(java.util.Date d, int campo) {
        if (d == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(campo);
    }

    // ------------------------------------------------------------------ máscaras e validação

    /**
     * Aplica a máscara: '#' e '0' recebem o próximo caractere do texto, '*' copia o resto e os
     * demais caracteres são literais. Termina quando o texto acaba; null -> "".
     */
    public static String mascarar(String mascara, String texto) {
        if (texto == null) {
            return "";
        }
        if (mascara == null) {
            return texto;
        }
        StringBuilder out = new StringBuilder();
        int t = 0;
        // Output stops when the text runs out, so no literals are added after the last character.
        // Text beyond the mask is dropped. Mask "###.###" with "1234" gives "123.4".
        for (int i = 0; i < mascara.length() && t < texto.length(); i++) {
            char m = mascara.charAt(i);
            if (m == '*') {
                out.append(texto.substring(t));
                t = texto.length();
            } else if (m == '#' || m == '0') {
                // '0' is a placeholder like '#', not a fixed zero.
                out.append(texto.charAt(t++));
            } else {
                out.append(m);
            }
        }
        return out.toString();
    }

    /** Remove do texto os caracteres literais da máscara (tudo menos '#', '0' e '*'); null -> "". */
    public static String desmascarar(String mascara, String texto) {
        if (texto == null) {
            return "";
        }
        if (mascara == null) {
            return texto;
        }
        StringBuilder out = new StringBuilder();
        for (char c : texto.toCharArray()) {
            // Positions are not compared: any character that appears among the mask's literals is
            // removed wherever it occurs. Mask "(##) ####-####" with "(11) 2222-3333" gives
            // "1122223333".
            if (c == '#' || c == '0' || c == '*' || mascara.indexOf(c) < 0) {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static boolean gramaticaConfere(String regex, String texto) {
        return texto != null && texto.matches(regex);
    }

    /** Dígitos verificadores do CPF (11 dígitos, com ou sem máscara). */
    public static boolean cpfValido(String s) {
        String d = s == null ? "" : s.replaceAll("[\\s./-]", "");
        // The check digit at index 9 weighs the 9 digits before it 2 to 10 from the right, and the
        // one at index 10 weighs 2 to 11. The given maxima are never reached, so weights never
        // wrap.
        return d.matches("\\d{11}") && digitoVerificador(d, 9, 11) && digitoVerificador(d, 10, 12);
    }

    /** Dígitos verificadores do CNPJ (14 dígitos, com ou sem máscara). */
    public static boolean cnpjValido(String s) {
        String d = s == null ? "" : s.replaceAll("[\\s./-]", "");
        // The 12 or 13 digits before each check digit get weights 2 to 9 from the right, then 2
        // again.
        return d.matches("\\d{14}") && digitoVerificador(d, 12, 9) && digitoVerificador(d, 13, 9);
    }

    public static boolean cgcValido(String s) {
        return cnpjValido(s);
    }

    /**
     * Confere o dígito na posição pos: pesos de 2 em diante a partir da direita, voltando a 2
     * depois de pesoMaximo (CPF: sem volta; CNPJ: 9).
     */
    private static boolean digitoVerificador(String d, int pos, int pesoMaximo) {
        int soma = 0;
        int peso = 2;
        for (int i = pos - 1; i >= 0; i--) {
            soma += (d.charAt(i) - '0') * peso;
            peso = peso == pesoMaximo ? 2 : peso + 1;
        }
        // A remainder of 0 or 1 gives 11 or 10, both of which mean check digit 0.
        int dv = 11 - soma % 11;
        return (dv >= 10 ? 0 : dv) == d.charAt(pos) - '0';
    }

    /** Quebra o texto em linhas de até tamanho caracteres (por palavras), acrescentando-as à lista. */
    public static void quebrarEmLinhas(String texto, int tamanho, List linhas) {
        if (texto == null) {
            return;
        }
        // Each line break starts a new line. Blank paragraphs add no line.
        for (String paragrafo : texto.split("\\r?\\n")) {
            StringBuilder linha = new StringBuilder();
            for (String p : paragrafo.trim().split("\\s+")) {
                // tamanho must be greater than 0. An overlong word is cut into pieces of tamanho
                // characters, each on its own line, and its remainder continues the next line.
                while (p.length() > tamanho) {
                    if (linha.length() > 0) {
                        linhas.add(linha.toString());
                        linha.setLength(0);
                    }
                    linhas.add(p.substring(0, tamanho));
                    p = p.substring(tamanho);
                }
                // The +1 is the joining space.
                if (linha.length() > 0 && linha.length() + 1 + p.length() > tamanho) {
                    linhas.add(linha.toString());
                    linha.setLength(0);
                }
                if (linha.length() > 0) {
                    linha.append(' ');
                }
                linha.append(p);
            }
            if (linha.length() > 0) {
                linhas.add(linha.toString());
            }
        }
    }

    // ------------------------------------------------------------------ mensagens

    public static void mensagemAlerta(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static void mensagemInformacao(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Pergunta Sim/Não; true quando Sim. */
    public static boolean confirmado(String msg) {
        return JOptionPane.showConfirmDialog(null, msg, "Confirmação", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static void erro(String msg, Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
        // The exception's message is used when present; otherwise its toString is shown.
        erro(msg, ex == null ? null : ex.getMessage() != null ? ex.getMessage() : ex.toString());
    }

    public static void erro(String msg, String detalhe) {
        // The text is also printed to the console.
        String texto = detalhe == null || detalhe.isEmpty() ? msg : msg + "\nDetalhes: " + detalhe;
        System.err.println(texto);
        mensagemErro(texto);
    }

    /** Abre o endereço no navegador (file:... no programa associado ao arquivo). */
    public static void abrirURL(String url) {
        try {
            if (url.startsWith("file:")) {
                Desktop.getDesktop().open(new File(url.substring(5).replaceFirst("^//", "")));
            } else {
                URL u = new URL(url);
                // The multi-argument URI constructor quotes illegal characters, so a space becomes
                // %20.
                URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
                // The constructor also quotes the '%' of escapes already present, turning %20 into
                // %2520. This undoes that, so raw and encoded URLs both open.
                Desktop.getDesktop().browse(new URI(uri.toASCIIString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1")));
            }
        } catch (Exception e) {
            erro("Não foi possível abrir " + url, e);
        }
    }

    // ------------------------------------------------------------------ formulários

    /** Limpa, recursivamente, os campos de entrada do painel. */
    public static void limparCampos(JPanel painel) {
        limpar(painel);
    }

    private static void limpar(Container pai) {
        for (Component c : pai.getComponents()) {
            // JFormattedTextField is tested before JTextComponent because it is a subclass.
            // setValue(null) clears the committed value, which could otherwise come back on focus
            // loss.
            if (c instanceof JFormattedTextField) {
                ((JFormattedTextField) c).setValue(null);
                ((JFormattedTextField) c).setText("");
            } else if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText("");
            } else if (c instanceof JComboBox) {
                ((JComboBox) c).setSelectedIndex(-1);
            } else if (c instanceof JToggleButton) {
                ((JToggleButton) c).setSelected(false);
            } else if (percorrer(c)) {
                // Only containers that are not input fields are descended into.
                limpar((Container) c);
            }
        }
    }

    /** true quando todo campo nomeado tem valor (o texto de campos com máscara é desmascarado). */
    public static boolean todosCamposPreenchidos(JPanel painel, String sgbd) {
        for (Component c : camposNomeados(painel, new ArrayList<>())) {
            // && binds tighter than ||, so each half is a complete check. Toggles and
            // CampoInvisivel never count as empty.
            if (c instanceof JComboBox && ((JComboBox) c).getSelectedItem() == null
                    || c instanceof JTextComponent && textoCampo((JTextComponent) c, true).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Nomes (colunas) dos campos nomeados do painel, separados por espaço (ver colocarVirgula). */
    public static String obterCampos_nomes(JPanel painel) {
        Map<String, Component> campos = new LinkedHashMap<>();
        for (Component c : camposNomeados(painel, new ArrayList<>())) {
            // Repeated names appear once, in order of first appearance.
            campos.put(c.getName(), c);
        }
        return String.join(" ", campos.keySet());
    }

    /**
     * Pares String[]{coluna, literal SQL} dos campos nomeados; os tipos das colunas vêm dos
     * metadados de rs. Com nomes repetidos vale o último componente (o mais novo).
     */
    public static Vector obterCampos_valores(JPanel painel, ResultSet rs, String sgbd) {
        Map<String, Integer> tipos = new HashMap<>();
        try {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                // Names are uppercased on both sides, so matching ignores case. If reading
                // metadata fails, every column is treated as VARCHAR.
                tipos.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
            }
        } catch (SQLException | RuntimeException e) {
            e.printStackTrace();
        }
        Map<String, String[]> pares = new LinkedHashMap<>();
        for (Component c : camposNomeados(painel, new ArrayList<>())) {
            Integer tipo = tipos.get(c.getName().toUpperCase());
            // Columns not found in the metadata are quoted as text.
            int t = tipo == null ? Types.VARCHAR : tipo;
            String valor;
            if (c instanceof CampoInvisivel) {
                valor = ((CampoInvisivel) c).getInfo();
            } else if (c instanceof JComboBox) {
                valor = chaveItem(((JComboBox) c).getSelectedItem());
            } else if (c instanceof JToggleButton) {
                // Toggle buttons are stored as 'S' or 'N'.
                valor = ((JToggleButton) c).isSelected() ? "S" : "N";
            } else if (c instanceof EddyNumericField && t != Types.CHAR && t != Types.VARCHAR) {
                // A blank field becomes null, which yields a NULL literal.
                valor = ((JTextComponent) c).getText().trim().isEmpty() ? null : brToJavaFloat(((JTextComponent) c).getText());
            } else {
                // Date fields keep their mask characters, because the date parser needs
                // dd/MM/yyyy.
                valor = textoCampo((JTextComponent) c, t != Types.DATE && t != Types.TIMESTAMP);
            }
            // A repeated name replaces the pair but keeps the position of its first occurrence.
            pares.put(c.getName(), new String[]{c.getName(), formatarValor(t, valor, sgbd)});
        }
        return new Vector(pares.values());
    }

    /** Preenche os campos nomeados com as colunas de mesmo nome da linha atual de rs. */
    public static void inserirCampos_valores(JPanel painel, ResultSet rs) {
        try {
            for (Component c : camposNomeados(painel, new ArrayList<>())) {
                // A field named after a missing column throws here, and that stops filling the
                // remaining fields.
                Object v = rs.getObject(c.getName());
                String texto = v instanceof java.util.Date ? parseSqlToBrDate(v) : extrairStr(v);
                // inteiro is true for integers, BigDecimal with scale 0 or less, and non-numbers.
                // Only fractional numbers go to setValue or are shown as "1.234,56". A toggle is
                // selected only when the trimmed text is exactly "S".
                boolean inteiro = !(v instanceof Double || v instanceof Float || v instanceof BigDecimal && ((BigDecimal) v).scale() > 0);
                if (c instanceof CampoInvisivel) {
                    ((CampoInvisivel) c).setInfo(texto);
                } else if (c instanceof JComboBox) {
                    selecionarItemCombo(texto, (JComboBox) c);
                } else if (c instanceof JToggleButton) {
                    ((JToggleButton) c).setSelected(texto.trim().equals("S"));
                } else if (c instanceof EddyNumericField && v instanceof Number && !inteiro) {
                    ((EddyNumericField) c).setValue(((Number) v).doubleValue());
                } else if (c instanceof EddyFormattedTextField && ((EddyFormattedTextField) c).getMask() != null) {
                    // Removing and reapplying the mask gives the same display whether or not the
                    // stored text kept its mask.
                    String mascara = ((EddyFormattedTextField) c).getMask();
                    ((JTextComponent) c).setText(mascarar(mascara, desmascarar(mascara, texto)));
                } else {
                    ((JTextComponent) c).setText(v instanceof Number && !inteiro ? parseSqlToBrFloat(v) : texto);
                }
            }
        } catch (SQLException e) {
            // SQLException is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /** Componentes de entrada com nome não vazio, em profundidade e na ordem do painel. */
    private static List<Component> camposNomeados(Container pai, List<Component> out) {
        for (Component c : pai.getComponents()) {
            // Inputs are treated as leaves, so their inner components are never visited. Unnamed
            // inputs are skipped.
            boolean entrada = c instanceof JTextComponent || c instanceof JComboBox || c instanceof JToggleButton
                    || c instanceof CampoInvisivel;
            if (entrada && c.getName() != null && !c.getName().trim().isEmpty()) {
                out.add(c);
            } else if (!entrada && percorrer(c)) {
                camposNomeados((Container) c, out);
            }
        }
        return out;
    }

    /** Contêineres cujos filhos são campos do formulário (não os internos de spinners e grades). */
    private static boolean percorrer(Component c) {
        // Spinners and tables contain their own text fields, which must not be cleared or
        // collected.
        return c instanceof Container && !(c instanceof JSpinner || c instanceof JTable);
    }

    /** Texto do campo; com desmascarar, campos com máscara devolvem só o conteúdo digitado. */
    private static String textoCampo(JTextComponent c, boolean desmascarar) {
        String texto = c.getText();
        if (desmascarar && c instanceof EddyFormattedTextField && ((EddyFormattedTextField) c).getMask() != null) {
            // trim removes the spaces left by unfilled placeholders.
            texto = desmascarar(((EddyFormattedTextField) c).getMask(), texto).trim();
        }
        return texto;
    }

    /** Chave de um item de combo: CampoValor.getId(), Valor.getValor() ou toString(). */
    private static String chaveItem(Object item) {
        if (item instanceof CampoValor) {
            return ((CampoValor) item).getId();
        }
        if (item instanceof Valor) {
            Object v = ((Valor) item).getValor();
            // A null value gives null, which the combo treats as no selection.
            return v == null ? null : v.toString();
        }
        return item == null ? null : item.toString();
    }

    /** Marca/desmarca o destaque de um rótulo-link (mouse sobre ele). */
    public static void flipBorder(JComponent c, boolean destacar) {
        // The 1-pixel empty border matches the line border's width, so the layout does not shift.
        c.setBorder(destacar ? BorderFactory.createLineBorder(Color.GRAY) : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    /**
     * Seleciona o item cuja chave (ou, não havendo, cujo texto) é igual a id; id pode ser um
     * literal SQL ('x') ou um String[] (vale o primeiro elemento encontrado). Sem item -> nenhum.
     */
    public static void selecionarItemCombo(Object id, JComboBox combo) {
        // A key match on any element wins over a text match on an earlier element.
        selecionarItem(id instanceof String[] ? (String[]) id : new String[]{id == null ? null : id.toString()}, combo, false);
    }

    /** Seleciona o item cuja chave é o código dado ou cujo texto começa por ele ("007" -> "007 - ..."). */
    public static void buscarItemCombo(String valor, JComboBox combo) {
        selecionarItem(new String[]{valor}, combo, true);
    }

    private static void selecionarItem(String[] chaves, JComboBox combo, boolean prefixo) {
        // Pass 0 compares keys. Pass 1 compares display text and runs only when no key matched.
        for (int passo = 0; passo < 2; passo++) {
            for (String chave : chaves) {
                if (chave == null || chave.isEmpty()) {
                    continue;
                }
                if (chave.length() > 1 && chave.startsWith("'") && chave.endsWith("'")) {
                    // A quotarStr literal is unwrapped: "'d''x'" gives "d'x".
                    chave = chave.substring(1, chave.length() - 1).replace("''", "'");
                }
                for (int i = 0; i < combo.getItemCount(); i++) {
                    Object item = combo.getItemAt(i);
                    String texto = String.valueOf(item);
                    if (passo == 0 ? chave.equals(chaveItem(item))
                            : prefixo ? texto.startsWith(chave + " ") : texto.equals(chave)) {
                        combo.setSelectedIndex(i);
                        return;
                    }
                }
            }
        }
        // With no match the selection is cleared, not kept.
        combo.setSelectedIndex(-1);
    }

    /**
     * Coluna de valores decimais: exibe no formato brasileiro (#,##0.00, à direita) e edita com um
     * campo que devolve Double (null quando vazio) e não aceita texto não numérico.
     */
    public static void addOnColumnEddyDoubleEditor(Font fonte, TableColumn coluna) {
        DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object v) {
                setText(v instanceof Number ? parseSqlToBrFloat(v) : extrairStr(v));
            }
        };
        r.setHorizontalAlignment(SwingConstants.RIGHT);
        r.setFont(fonte);
        coluna.setCellRenderer(r);
        final JTextField campo = new JTextField();
        campo.setHorizontalAlignment(SwingConstants.RIGHT);
        campo.setFont(fonte);
        coluna.setCellEditor(new DefaultCellEditor(campo) {
            @Override
            public Component getTableCellEditorComponent(JTable t, Object v, boolean sel, int lin, int col) {
                // The super call does DefaultCellEditor's own setup, and its text is then replaced
                // with the Brazilian form.
                super.getTableCellEditorComponent(t, v, sel, lin, col);
                campo.setText(v instanceof Number ? parseSqlToBrFloat(v) : extrairStr(v));
                return campo;
            }

            @Override
            public Object getCellEditorValue() {
                BigDecimal b = paraDecimal(campo.getText(), false);
                // Empty or invalid text gives null. "1.234,56" and "1234.56" both give 1234.56.
                return b == null ? null : b.doubleValue();
            }

            @Override
            public boolean stopCellEditing() {
                // Returning false keeps the editor open on invalid text. Empty text is accepted
                // and stored as null.
                return (campo.getText().trim().isEmpty() || paraDecimal(campo.getText(), false) != null) && super.stopCellEditing();
            }
        });
    }

    /** Coluna editada com um EddyFormattedTextField com a máscara; texto sem conteúdo -> "". */
    public static void addOnColumnEddyFormattedEditor(final String mascara, Font fonte, TableColumn coluna) {
        final EddyFormattedTextField campo = new EddyFormattedTextField();
        campo.setMask(mascara);
        campo.setFont(fonte);
        coluna.setCellEditor(new EditorFormatado(campo, mascara));
    }

    /** Editor de célula sobre um EddyFormattedTextField (devolve o texto com máscara). */
    private static class EditorFormatado extends DefaultCellEditor {

        private final EddyFormattedTextField campo;
        private final String mascara;

        EditorFormatado(EddyFormattedTextField campo, String mascara) {
            super(campo);
            this.campo = campo;
            this.mascara = mascara;
            // Editing starts on a single click.
            setClickCountToStart(1);
        }

        @Override
        public Component getTableCellEditorComponent(JTable t, Object v, boolean sel, int lin, int col) {
            // The value is cleared first so the formatter cannot restore the previous cell's
            // value.
            campo.setValue(null);
            campo.setText(mascarar(mascara, desmascarar(mascara, extrairStr(v))));
            return campo;
        }

        @Override
        public Object getCellEditorValue() {
            // A mask with nothing typed yields "" rather than the bare literals.
            return desmascarar(mascara, campo.getText()).trim().isEmpty() ? "" : campo.getText();
        }
    }

    /** Remove todas as linhas do DefaultTableModel da tabela. */
    public static void limparGrid(JTable t) {
        // Models other than DefaultTableModel are left untouched.
        if (t.getModel() instanceof DefaultTableModel) {
            ((DefaultTableModel) t.getModel()).setRowCount(0);
        }
    }

    /**
     * Novo modelo (não editável) com as colunas visíveis e extras e as linhas dadas (Vector ou
     * Object[]); as colunas extras ficam no modelo, mas não são exibidas.
     */
    public static void preencherGrid(JTable t, String[] colunas, String[] colunasExtras, Vector dados) {
        Vector<Object> nomes = new Vector<>(Arrays.asList(colunas));
        // Extra columns follow the visible ones in the model, so extra column k has model index
        // colunas.length + k.
        nomes.addAll(Arrays.asList(colunasExtras));
        Vector<Vector> linhas = new Vector<>();
        for (Object l : dados) {
            // Object[] rows are copied into Vectors, while Vector rows are passed on without
            // copying here.
            linhas.add(l instanceof Object[] ? new Vector<>(Arrays.asList((Object[]) l)) : (Vector) l);
        }
        t.setModel(new DefaultTableModel(linhas, nomes) {
            @Override
            public boolean isCellEditable(int lin, int col) {
                return false;
            }
        });
        // removeColumn only hides a column from the view, and its data stays in the model.
        // Removing at colunas.length until the count drops leaves just the visible columns.
        while (t.getColumnModel().getColumnCount() > colunas.length) {
            t.removeColumn(t.getColumnModel().getColumn(colunas.length));
        }
    }

    public static void ajustarTamanhoColunas(int[] tamanhos, JTable t) {
        // Widths or columns beyond either length are ignored.
        for (int i = 0; i < tamanhos.length && i < t.getColumnCount(); i++) {
            t.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
        }
    }

    /** Alinha à direita, entre as n primeiras colunas, as numéricas segundo os metadados de rs. */
    public static void alinharColunas(JTable t, int nColunas, ResultSet rs) {
        try {
            ResultSetMetaData md = rs.getMetaData();
            // View column i is matched to result set column i + 1, because JDBC columns are
            // 1-based.
            for (int i = 0; i < nColunas && i < t.getColumnCount() && i < md.getColumnCount(); i++) {
                if (tipoNumerico(md.getColumnType(i + 1))) {
                    DefaultTableCellRenderer r = new DefaultTableCellRenderer();
                    r.setHorizontalAlignment(SwingConstants.RIGHT);
                    t.getColumnModel().getColumn(i).setCellRenderer(r);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Preenchimento com zeros. */
    public static class Texto {

        /** Zeros à esquerda até o tamanho. */
        public static String strZero(Object valor, int tamanho) {
            // Longer values are never truncated. For example, 5 with size 3 gives "005".
            StringBuilder s = new StringBuilder(extrairStr(valor).trim());
            while (s.length() < tamanho) {
                s.insert(0, '0');
            }
            return s.toString();
        }

        /** Zeros à direita até o tamanho. */
        public static String strZeroDireita(String valor, int tamanho) {
            // null becomes "" and then all zeros. For example, "12" with size 4 gives "1200".
            StringBuilder s = new StringBuilder(extrairStr(valor).trim());
            while (s.length() < tamanho) {
                s.append('0');
            }
            return s.toString();
        }
    }
}
