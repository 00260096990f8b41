/*
 * Runs the XLS import of the expense mapping inside one transaction. It seeds two SYRIRIA
 * expenses, two SICONFI natures and one existing pair, builds a sheet in memory with planilha, and
 * passes it to importar. It then reads the resulting pairs back with pares. The assertions check
 * both the list that importar returns and the exact set of pairs left for the exercise, and the
 * finally block rolls back whether or not they pass.
 */
package contabil.despesa.syriria.siconfi;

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

/** Importação do de/para SYRIRIA x SICONFI das despesas de uma planilha feita aqui (tudo desfeito no fim). */
public class DlImportarDespesaSyririaSiconfiXlsTest {

    /**
     * Exercise year used for every seeded row and for the query in pares.
     */
    private static final int EXERCICIO = 2026;

    @Test
    public void substituiODeParaERecusaLinhasInvalidas() throws Exception {
        Acesso acesso = BancoTeste.acesso();
        try (EddyConnection c = acesso.novaTransacao()) {
            try {
                String despesa = "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?)";
                executar(c, despesa, 990101, "33903000", "MATERIAL DE CONSUMO", 6, EXERCICIO);
                executar(c, despesa, 990102, "33903900", "OUTROS SERVICOS", 6, EXERCICIO);
                String siconfi = "INSERT INTO CONTABIL_NAT_DESPESA_SICONFI (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?)";
                executar(c, siconfi, 990201, "339030", "MATERIAL DE CONSUMO", 5, EXERCICIO);
                executar(c, siconfi, 990202, "339039", "OUTROS SERVICOS", 5, EXERCICIO);
                // The pair 990102-990201 seeded here is missing from the expected result, so the
                // import is expected to replace the exercise's pairs, not add to them.
                executar(c, "INSERT INTO CONTABIL_DESP_SYRIRIA_SICONFI (ID_EXERCICIO, ID_REGDESPESA_SYRIRIA, ID_REGDESPESA_SICONFI) VALUES (?, ?, ?)",
                        EXERCICIO, 990102, 990201);
                byte[] xls = planilha(new Object[][]{
                    {"Despesa SYRIRIA", "Despesa SICONFI"},
                    {"3.3.90.30.00", "3.3.90.30"},
                    {"33903900", "9.9.99.99"},
                    {33903900.0, 339039.0},
                    {"3.3.90.30.00", "3.3.90.39"}});

                assertEquals(Arrays.asList(3, 5), DlImportarDespesaSyririaSiconfiXls.importar(c, EXERCICIO, new ByteArrayInputStream(xls)));
                // pares orders by SYRIRIA id and puts a space after each pair, hence the trailing
                // blank.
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
     * Serialises the exercise's pairs as "syriria-siconfi " text so the whole mapping can be
     * compared in one assertEquals.
     */
    private static String pares(Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        try (PreparedStatement ps = c.prepareStatement("SELECT ID_REGDESPESA_SYRIRIA, ID_REGDESPESA_SICONFI FROM CONTABIL_DESP_SYRIRIA_SICONFI WHERE ID_EXERCICIO = ? ORDER BY 1")) {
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
