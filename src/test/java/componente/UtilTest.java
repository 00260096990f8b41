/*
 * Unit tests for Util that need no database. They pin down how text and values become SQL literals
 * and commands for each dialect, how Brazilian-formatted numbers and dates are parsed and printed,
 * masking, document check digits and line wrapping. They also check how named Swing fields are
 * turned into column lists and INSERT values and then cleared. The form test fakes JDBC metadata
 * with dynamic proxies, so column types come from plain arrays.
 */
package componente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.Test;

public class UtilTest {

    /**
     * Builds a local midnight Date. clear() zeroes the time fields so the result equals dates
     * parsed from text, and the month is shifted because Calendar counts months from 0.
     */
    private static Date data(int ano, int mes, int dia) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ano, mes - 1, dia);
        return c.getTime();
    }

    // ---------------------------------------------------------------- literais SQL

    @Test
    public void quotarStrDobraAspasENullViraNULL() {
        // Quotes inside the literal are doubled, and a null string becomes the bare NULL keyword.
        // Other objects are quoted too, and dates are written in ISO order.
        assertEquals("'D''Avila'", Util.quotarStr("D'Avila"));
        assertEquals("NULL", Util.quotarStr((String) null));
        assertEquals("'5'", Util.quotarStr((Object) 5));
        assertEquals("'2015-01-31'", Util.quotarStr(Util.parseBrStrToSqlDate("31/01/2015")));
    }

    @Test
    public void parseSqlStrIntFloat() {
        // Empty and null both give NULL, so an empty text field stores no value.
        assertEquals("NULL", Util.parseSqlStr(""));
        assertEquals("NULL", Util.parseSqlStr(null));
        assertEquals("'a''b'", Util.parseSqlStr("a'b"));
        // Integers are trimmed. Text that is not a number gives NULL rather than an error.
        assertEquals("12", Util.parseSqlInt(" 12 "));
        assertEquals("7", Util.parseSqlInt(7));
        assertEquals("NULL", Util.parseSqlInt(""));
        assertEquals("NULL", Util.parseSqlInt("abc"));
        // Brazilian thousands dots are dropped and the decimal comma becomes a point. A round trip
        // through parseSqlToBrFloat gives back the same literal.
        assertEquals("1234.56", Util.parseSqlFloat("1.234,56"));
        assertEquals("1234.5", Util.parseSqlFloat(1234.5));
        assertEquals("1234.56", Util.parseSqlFloat(Util.parseSqlToBrFloat(1234.56)));
        assertEquals("NULL", Util.parseSqlFloat(""));
        // A single stray character makes the whole value NULL.
        assertEquals("NULL", Util.parseSqlFloat("1,2x"));
    }

    @Test
    public void parseSqlDateEmTextoDataEDialeto() {
        assertEquals("'2015-01-31'", Util.parseSqlDate("31/01/2015"));
        assertEquals("'2015-01-31'", Util.parseSqlDate(data(2015, 1, 31)));
        assertEquals("'2015-01-31'", Util.parseSqlDate("31/01/2015", "firebirdsql"));
        // The sqlserver dialect writes the date as eight digits without separators, while
        // firebirdsql uses the dashed form.
        assertEquals("'20150131'", Util.parseSqlDate((Object) data(2015, 1, 31), "sqlserver"));
        // An unfilled date mask and an impossible day both give NULL, so date parsing is not
        // lenient.
        assertEquals("NULL", Util.parseSqlDate("  /  /    ", "firebirdsql"));
        assertEquals("NULL", Util.parseSqlDate("31/02/2015"));
        assertEquals("NULL", Util.parseSqlDate((String) null));
        // A month and a year produce a quoted literal for day 1 of that month.
        assertEquals("'2016-03-01'", Util.getPrimeiroDiaMes(3, 2016, "firebirdsql"));
        // A date without a time is written with a zero time of day.
        assertEquals("'2015-01-31 00:00:00'", Util.parseSqlTimestamp(data(2015, 1, 31)));
        assertEquals("NULL", Util.parseSqlTimestamp(null));
    }

    @Test
    public void montarComandos() {
        List<String[]> pares = new ArrayList<>();
        pares.add(new String[]{"ID", "1"});
        pares.add(new String[]{"NOME", Util.quotarStr("X")});
        // montarInsert lists the pair names as columns and uses the pair values verbatim, so
        // values must already be literals, as quotarStr makes them here.
        assertEquals("INSERT INTO T (ID, NOME) VALUES (1, 'X')", Util.montarInsert(pares, "T"));
        // montarUpdate reuses the same pairs for SET, and colocarAnd joins the conditions with AND
        // for the WHERE clause.
        assertEquals("UPDATE T SET ID = 1, NOME = 'X' WHERE A = 1 AND B = 'z'",
                Util.montarUpdate(pares, "T", Util.colocarAnd(new Vector<>(Arrays.asList("A = 1", "B = 'z'")))));
        // Space-separated names become a comma list, and the trailing space adds no empty entry.
        assertEquals("NOME, ID_RECURSO", Util.colocarVirgula("NOME ID_RECURSO "));
    }

    @Test
    public void formatarValorPorTipo() {
        // The JDBC type picks the literal form: integer text is trimmed, empty text becomes NULL,
        // and numeric text is read as Brazilian.
        assertEquals("2015", Util.formatarValor(Types.INTEGER, " 2015", "firebirdsql"));
        assertEquals("NULL", Util.formatarValor(Types.INTEGER, "", "firebirdsql"));
        assertEquals("1234.5", Util.formatarValor(Types.NUMERIC, "1.234,5", "firebirdsql"));
        assertEquals("'SAU%'", Util.formatarValor(Types.VARCHAR, "SAU%", "firebirdsql"));
        // Character columns stay quoted even when the text is all digits, which keeps leading
        // zeros. The two-argument overload uses its default dialect.
        assertEquals("'010203'", Util.formatarValor(Types.VARCHAR, "010203"));
        assertEquals("'2015-01-31'", Util.formatarValor(Types.DATE, "31/01/2015", "firebirdsql"));
    }

    @Test
    public void scriptSeparadoEmComandos() {
        // The script mixes a line comment, a block comment, semicolons inside string literals,
        // COMMIT WORK and a SET TERM block, so each splitting rule is exercised.
        String script = "-- comentario\nCREATE TABLE T (A VARCHAR(5) DEFAULT ';');\n"
                + "/* bloco; */ INSERT INTO T VALUES ('x''; y');\nCOMMIT WORK;\n"
                + "SET TERM ^ ;\nCREATE PROCEDURE P AS BEGIN INSERT INTO T VALUES ('a'); END^\nSET TERM ; ^\n"
                + "DROP TABLE Y";
        // The expected result drops the comments and COMMIT WORK and keeps the quoted semicolons.
        // The procedure body stays whole because ^ is the terminator until SET TERM switches back,
        // and the last command is kept even without a terminator.
        assertEquals(Arrays.asList("CREATE TABLE T (A VARCHAR(5) DEFAULT ';')",
                "INSERT INTO T VALUES ('x''; y')",
                "CREATE PROCEDURE P AS BEGIN INSERT INTO T VALUES ('a'); END",
                "DROP TABLE Y"), Util.separarComandos(script));
    }

    // ---------------------------------------------------------------- números

    @Test
    public void extracaoSeguraDeNumeros() {
        // Each extractor falls back to 0 or an empty string for null, empty or non-numeric input
        // instead of throwing.
        assertEquals(0, Util.extrairInteiro(null));
        assertEquals(0, Util.extrairInteiro(""));
        assertEquals(0, Util.extrairInteiro("abc"));
        assertEquals(12, Util.extrairInteiro(" 12 "));
        // A double is cut, not rounded, so 5.9 gives 5.
        assertEquals(5, Util.extrairInteiro(5.9));
        assertEquals(0, Util.extrairDouble(null), 0);
        assertEquals(1234.56, Util.extrairDouble("1234.56"), 0);
        // extrairDouble accepts both point-decimal text and Brazilian text.
        assertEquals(1234.56, Util.extrairDouble("1.234,56"), 0);
        assertEquals(1234.56, Util.parseBrStrToDouble("1.234,56"), 0);
        assertEquals(0, Util.parseBrStrToDouble(""), 0);
        // Text with two commas is not a valid number and gives 0.
        assertEquals(0, Util.parseBrStrToDouble("x,1,2"), 0);
        assertEquals("1234.56", Util.brToJavaFloat("1.234,56"));
        // tentarExtrairDouble pulls the number out of the surrounding words.
        assertEquals(12, Util.tentarExtrairDouble("cod 12"), 0);
        assertEquals(0, Util.tentarExtrairDouble("abc"), 0);
        assertEquals("", Util.extrairStr(null));
        // Large doubles come out as plain digits, without exponent notation.
        assertEquals("10000000000", Util.extrairStr(1e10));
        assertEquals("7", Util.extrairStr(7));
    }

    @Test
    public void testesNumericos() {
        // isInteger allows surrounding spaces, while isNumeric accepts only digits, leading zeros
        // included.
        assertTrue(Util.isInteger(" 42 "));
        assertFalse(Util.isInteger("4.2"));
        assertFalse(Util.isInteger(null));
        assertTrue(Util.isNumeric("00123"));
        assertFalse(Util.isNumeric(""));
        assertFalse(Util.isNumeric("12a"));
        // isBrFloat accepts thousands dots and a decimal comma.
        assertTrue(Util.isBrFloat("1.234,56"));
        assertFalse(Util.isBrFloat(""));
        assertFalse(Util.isBrFloat("abc"));
    }

    @Test
    public void formatacaoDeNumeros() {
        // Brazilian output always shows two decimals. Null prints as zero, and point-decimal text
        // is also accepted.
        assertEquals("1.234,56", Util.parseSqlToBrFloat(1234.56));
        assertEquals("-0,50", Util.parseSqlToBrFloat(-0.5));
        assertEquals("0,00", Util.parseSqlToBrFloat(null));
        assertEquals("1.234,50", Util.parseSqlToBrFloat("1234.5"));
        // Zeros in the pattern pad the number, and the pattern's comma prints as the Brazilian
        // grouping dot, for example 1234.5 becomes 1.234,5000.
        assertEquals("007", Util.formatarDecimal("000", 7));
        assertEquals("1.234,5000", Util.formatarDecimal("#,##0.0000", 1234.5));
        assertEquals("0012", Util.formatar("0000", "12"));
        // A null value formats to an empty string.
        assertEquals("", Util.formatar("0000", null));
        // XML numbers keep a decimal point and two decimal places.
        assertEquals("1234.50", Util.parseDoubleToXML(1234.5));
        // strZero pads on the left up to the width, and strZeroDireita pads on the right.
        assertEquals("000000123", Util.Texto.strZero(123, 9));
        assertEquals("12300", Util.Texto.strZeroDireita("123", 5));
    }

    @Test
    public void truncarNaoArredonda() {
        // Digits past the given places are dropped toward zero for both signs, so 1.239 and -1.239
        // become 1.23 and -1.23.
        assertEquals(1.23, Util.truncarValor(1.239, 2), 0);
        assertEquals(-1.23, Util.truncarValor(-1.239, 2), 0);
        // arredondamento dos chamadores: soma 0.005 e trunca (sem cair no ruído binário)
        assertEquals(2.68, Util.truncarValor(2.675 + 0.005, 2), 0);
    }

    // ---------------------------------------------------------------- datas

    @Test
    public void datasBrasileiras() {
        // Parsing is strict: an impossible day, an empty string and ISO order all give null.
        assertEquals(data(2015, 1, 31), Util.parseBrStrToDate("31/01/2015"));
        assertNull(Util.parseBrStrToDate("31/02/2015"));
        assertNull(Util.parseBrStrToDate(""));
        assertNull(Util.parseBrStrToDate("2015-01-31"));
        assertEquals("31/01/2015", Util.parseSqlToBrDate(data(2015, 1, 31)));
        // parseSqlToBrDate also takes timestamp text and discards the time part. Null gives an
        // empty string.
        assertEquals("31/01/2015", Util.parseSqlToBrDate("2015-01-31 10:20:30.0"));
        assertEquals("", Util.parseSqlToBrDate(null));
        assertEquals("2015-01-31", Util.brToJavaDate("31/01/2015"));
        // An unfilled date mask converts to an empty string.
        assertEquals("", Util.brToJavaDate("  /  /    "));
        // extrairDate reads ISO text under firebirdsql and Brazilian text through the one-argument
        // overload.
        assertEquals(data(2015, 1, 31), Util.extrairDate("2015-01-31", "firebirdsql"));
        assertEquals(data(2015, 1, 31), Util.extrairDate("31/01/2015"));
        assertNull(Util.extrairDate(""));
        assertEquals("2015-01-31", Util.parseDateToXML(data(2015, 1, 31)));
        // hoje is expected to return today's date in the same Brazilian form.
        assertEquals(Util.hoje(), Util.parseSqlToBrDate(new Date()));
    }

    @Test
    public void validacaoEPartesDeDatas() {
        // isDate checks the real calendar, so a leap day passes only in a leap year. It also
        // requires a two-digit day and month.
        assertTrue(Util.isDate("29/02/2016", "firebirdsql"));
        assertFalse(Util.isDate("29/02/2015", "firebirdsql"));
        assertFalse(Util.isDate("00/00/0000", "firebirdsql"));
        assertFalse(Util.isDate("1/1/2015", "firebirdsql"));
        assertFalse(Util.isDate(null, "firebirdsql"));
        assertEquals(31, Util.getDia(data(2015, 1, 31)));
        assertEquals(1, Util.getMes(data(2015, 1, 31)));
        assertEquals(2015, Util.getAno(data(2015, 1, 31)));
        // Date parts of null come back as 0. The string overload reads the month from Brazilian
        // text.
        assertEquals(0, Util.getMes(null));
        assertEquals(12, Util.getMes("01/12/2015", "firebirdsql"));
        assertEquals("MARÇO", Util.getNomeMes((byte) 3));
        // Month numbers outside 1 to 12 give an empty name.
        assertEquals("", Util.getNomeMes((byte) 13));
    }

    // ---------------------------------------------------------------- máscaras e validação

    @Test
    public void mascaras() {
        // Both # and 0 take one input character, and every other mask character is copied as it
        // is.
        assertEquals("123.456.789-09", Util.mascarar("###.###.###-##", "12345678909"));
        // Short input ends the output at the last filled position, with no trailing separator.
        assertEquals("01.02", Util.mascarar("##.##.##", "0102"));
        // Input beyond the mask's slots is dropped; here ten digits fill only eight slots.
        assertEquals("3.3.90.30", Util.mascarar("#.#.##.##", "3390300000"));
        // A trailing * takes all the remaining input, so the last group grows to five digits.
        assertEquals("3.3.90.30.00123", Util.mascarar("0.0.00.00.00*", "33903000123"));
        assertEquals("abc", Util.mascarar("*", "abc"));
        assertEquals("", Util.mascarar("##", null));
        // desmascarar removes the characters that appear as literals in the mask.
        assertEquals("3390300000", Util.desmascarar("0.0.00.00.00", "3.3.90.30.00.00"));
        // Any string works as the mask, acting as the set of characters to strip.
        assertEquals("12345678000195", Util.desmascarar(" .-/\\", "12.345.678/0001-95"));
        // Only spaces remain from an unfilled date.
        assertTrue(Util.desmascarar("##/##/####", "  /  /    ").trim().isEmpty());
        assertEquals("", Util.desmascarar("##", null));
    }

    @Test
    public void cpfCnpj() {
        // A CPF needs eleven digits with both check digits right, and punctuation is ignored.
        assertTrue(Util.cpfValido("12345678909"));
        assertTrue(Util.cpfValido("123.456.789-09"));
        assertFalse(Util.cpfValido("12345678900"));
        assertFalse(Util.cpfValido("1234567890"));
        assertFalse(Util.cpfValido(null));
        // A CNPJ is checked the same way on fourteen digits, and cgcValido accepts the formatted
        // form.
        assertTrue(Util.cnpjValido("11222333000181"));
        assertTrue(Util.cgcValido("11.222.333/0001-81"));
        assertFalse(Util.cnpjValido("11222333000182"));
        // The pattern has to match the whole text, so a trailing space fails.
        assertTrue(Util.gramaticaConfere("[0-9]{5}-[0-9]{3}", "13560-000"));
        assertFalse(Util.gramaticaConfere("[0-9]{2}", "1 "));
    }

    @Test
    public void quebrarEmLinhas() {
        List<String> linhas = new ArrayList<>();
        // Lines break at spaces within 12 characters. A longer word is cut at 12, and its
        // remainder starts the next line together with the following words.
        Util.quebrarEmLinhas("CANETA AZUL ESFEROGRAFICA PONTA FINA", 12, linhas);
        assertEquals(Arrays.asList("CANETA AZUL", "ESFEROGRAFIC", "A PONTA FINA"), linhas);
    }

    // ---------------------------------------------------------------- formulários

    @Test
    public void camposNomeadosViramSelectEInsert() throws Exception {
        JPanel p = new JPanel();
        JTextField nome = new JTextField("D'Avila");
        nome.setName("NOME");
        JTextField semNome = new JTextField("x");
        // A field with an empty name is skipped when columns and values are collected.
        semNome.setName("");
        JTextArea obs = new JTextArea("obs");
        obs.setName("OBS");
        JScrollPane sp = new JScrollPane(obs);
        // The scroll pane and its text area share the name OBS, yet the expected column list has
        // OBS only once.
        sp.setName("OBS");
        JComboBox<Object> tipo = new JComboBox<>(new Object[]{new CampoValor("Um", "1"), new CampoValor("Dois", "2")});
        tipo.setName("TIPO");
        JCheckBox ativo = new JCheckBox();
        ativo.setName("ATIVO");
        ativo.setSelected(true);
        p.add(nome);
        p.add(semNome);
        p.add(sp);
        p.add(tipo);
        p.add(ativo);
        // Selects the item whose code is 2, which sits at index 1.
        Util.selecionarItemCombo("2", tipo);
        assertEquals(1, tipo.getSelectedIndex());
        assertEquals("NOME, OBS, TIPO, ATIVO", Util.colocarVirgula(Util.obterCampos_nomes(p)));

        String[] colunas = {"NOME", "OBS", "TIPO", "ATIVO"};
        int[] tipos = {Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.CHAR};
        // The proxy metadata answers getColumnCount, answers getColumnName by 1-based index, and
        // answers any other call with that column's JDBC type, which then decides how each value
        // is formatted.
        ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ResultSetMetaData.class}, (o, m, a) -> m.getName().equals("getColumnCount") ? colunas.length
                : m.getName().equals("getColumnName") ? colunas[(Integer) a[0] - 1] : tipos[(Integer) a[0] - 1]);
        // Every call on this ResultSet returns the fake metadata.
        ResultSet rs = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ResultSet.class}, (o, m, a) -> md);
        // The expected literals are the text quoted with doubled quotes, the combo's selected code
        // as a bare integer, and the checked box as 'S'.
        assertEquals("INSERT INTO T (NOME, OBS, TIPO, ATIVO) VALUES ('D''Avila', 'obs', 2, 'S')",
                Util.montarInsert(Util.obterCampos_valores(p, rs, "firebirdsql"), "T"));

        assertTrue(Util.todosCamposPreenchidos(p, "firebirdsql"));
        // Clearing empties the text, leaves the combo with no selection and unchecks the box,
        // after which the form no longer counts as filled.
        Util.limparCampos(p);
        assertEquals("", nome.getText());
        assertEquals("", obs.getText());
        assertEquals(-1, tipo.getSelectedIndex());
        assertFalse(ativo.isSelected());
        assertFalse(Util.todosCamposPreenchidos(p, "firebirdsql"));
    }

    @Test
    public void buscarItemPorCodigoOuInicioDoTexto() {
        JComboBox<Object> c = new JComboBox<>(new Object[]{new CampoValor("006 - A", "6"), new CampoValor("007 - B", "7")});
        // Text that starts an item's label selects that item, and a bare code also matches.
        Util.buscarItemCombo("007", c);
        assertEquals(1, c.getSelectedIndex());
        Util.buscarItemCombo("6", c);
        assertEquals(0, c.getSelectedIndex());
        // When nothing matches, the selection is cleared to -1.
        Util.buscarItemCombo("9", c);
        assertEquals(-1, c.getSelectedIndex());
        // Quotes around the code do not stop the item from being selected by its code.
        Util.selecionarItemCombo("'7'", c);
        assertEquals(1, c.getSelectedIndex());
    }
}
