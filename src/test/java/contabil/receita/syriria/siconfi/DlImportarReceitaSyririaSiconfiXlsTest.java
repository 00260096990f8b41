/*
 * Runs the XLS import of the revenue mapping inside one transaction. It seeds three SYRIRIA
 * revenues, two SICONFI natures and one existing pair, builds a sheet in memory with planilha, and
 * passes it to importar. It then reads the exercise's pairs back with pares. The test checks both
 * the rows that importar reports and the exact pairs left, and the transaction is rolled back in
 * finally.
 */
package contabil.receita.syriria.siconfi;

import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;
import componente.EddyConnection;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** Importação do de/para SYRIRIA x SICONFI das receitas de uma planilha feita aqui (tudo desfeito no fim). */
public class DlImportarReceitaSyririaSiconfiXlsTest {

    /**
     * Exercise year used for every seeded row and for the query in pares.
     */
    private static final int EXERCICIO = 2026;

    @Test
    public void substituiODeParaERecusaLinhasInvalidas() throws Exception {
        Acesso acesso = BancoTeste.acesso();
        try (EddyConnection c = acesso.novaTransacao()) {
            try {
                String receita = "INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?)";
                executar(c, receita, 990101, "11125001", "IPTU", 6, EXERCICIO);
                executar(c, receita, 990102, "11125002", "ITBI", 6, EXERCICIO);
                executar(c, receita, 990103, "11125003", "ISS", 6, EXERCICIO);
                String siconfi = "INSERT INTO CONTABIL_NAT_REC_SICONFI (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?)";
                executar(c, siconfi, 990201, "111250", "IPTU", 5, EXERCICIO);
                executar(c, siconfi, 990202, "111253", "ITBI", 5, EXERCICIO);
                // The seeded pair 990103-990201 is missing from the expected result, so the import
                // is expected to replace the exercise's pairs, not add to them.
                executar(c, "INSERT INTO CONTABIL_REC_SYRIRIA_SICONFI (ID_EXERCICIO, ID_REGRECEITA_SYRIRIA, ID_REGRECEITA_SICONFI) VALUES (?, ?, ?)",
                        EXERCICIO, 990103, 990201);
                // Sheet row 1 is a header. Codes come dotted, plain and as numeric cells, and the
                // expected pairs show them matched by digits, e.g. 1.1.1.2.50.01 to 11125001
                // (990101) and 1.1.1.2.50 to 111250 (990201).
                byte[] xls = planilha(new Object[][]{
                    {"Receita SYRIRIA", "Receita SICONFI"},
                    {"1.1.1.2.50.01", "1.1.1.2.50"},
                    {"11125002", ""},
                    {11125002.0, 111253.0},
                    {"1.1.1.2.50.03", "1.1.1.2.50"}});

                // The expected [3, 5] are 1-based sheet rows: row 3 has an empty SICONFI cell, and
                // row 5 sends 1.1.1.2.50.03 (990103) to 111250, which row 2 already uses. Rows 2
                // and 4 give the two pairs checked next.
                assertEquals(Arrays.asList(3, 5), DlImportarReceitaSyririaSiconfiXls.importar(c, EXERCICIO, new ByteArrayInputStream(xls)));
                // 990103 ends with no pair at all: its seeded pair is gone and its sheet row was
                // refused.
                assertEquals("990101-990201 990102-990202 ", pares(c));
            } finally {
                // The rollback sits in finally, so it also runs when an assertion throws.
                c.rollback();
            }
        }
    }

    /**
     * Builds a one-sheet HSSF workbook in memory, one row per inner array, and returns its bytes.
     * A Double becomes a numeric cell and any other value is cast to String, so a value of another
     * type throws ClassCastException.
     */
    static byte[] planilha(Object[][] linhas) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        for (int i = 0; i < linhas.length; i++) {
            HSSFRow row = sheet.createRow(i);
            for (int j = 0; j < linhas[i].length; j++) {
                if (linhas[i][j] instanceof Double) {
                    row.createCell(j).setCellValue((Double) linhas[i][j]);
                } else {
                    row.createCell(j).setCellValue((String) linhas[i][j]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    /**
     * Binds the values in order to the 1-based parameters with setObject and runs the statement as
     * an update.
     */
    static void executar(Connection c, String sql, Object... valores) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.executeUpdate();
        }
    }

    /**
     * Serialises the exercise's pairs as "syriria-siconfi " text, ordered by SYRIRIA id, so the
     * mapping is compared in one assertEquals.
     */
    private static String pares(Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        try (PreparedStatement ps = c.prepareStatement("SELECT ID_REGRECEITA_SYRIRIA, ID_REGRECEITA_SICONFI FROM CONTABIL_REC_SYRIRIA_SICONFI WHERE ID_EXERCICIO = ? ORDER BY 1")) {
            ps.setInt(1, EXERCICIO);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    s.append(rs.getInt(1)).append('-').append(rs.getInt(2)).append(' ');
                }
            }
        }
        return s.toString();
    }
}
