/*
 * Tests the screens that link a current-year revenue to a previous-year one, using the test
 * database. The first test adds a link through the form opened from the 2026 browse screen, checks
 * the stored row, and checks that a fresh browse lists it. The second writes a temporary XLS with
 * previous-year codes in column 0 and current-year codes in column 1. It clicks the import
 * dialog's button, waits for the dialog's transaction to close and counts the resulting link. Both
 * tests delete the rows they add.
 */
package contabil.receita.anterior;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.CampoValor;

import javax.swing.JComboBox;

import org.junit.Test;

public class ReceitaAnteriorTest {

    @Test
    public void incluiPeloFormularioEReabreListando() throws Exception {
        // Firebird's UPDATE OR INSERT ... MATCHING creates the row or overwrites it by key, so a
        // second run does not fail on duplicates.
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025) MATCHING (ID_EXERCICIO)");
        String receita = "UPDATE OR INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, 'IPTU', 7, ?) MATCHING (ID_REGRECEITA)";
        executar(receita, 990321, "11125001099", 2026);
        executar(receita, 990322, "11125001098", 2025);
        // Clears links to the 2025 code left by an earlier run, so the lookup below sees only this
        // run's row.
        executar("DELETE FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_RECEITA = '11125001098'");
        ReceitaAnterior busca = new ReceitaAnterior(BancoTeste.acesso(), null, 2026);
        busca.inserir();
        ReceitaAnteriorCad cad = achar(busca, ReceitaAnteriorCad.class);
        // Picks the current-year revenue 990321 in the combo bound to ID_REGRECEITA.
        combo(cad, "ID_REGRECEITA", "990321");
        // The previous-year combo is a private field reached through Janelas.privado. Its items
        // are CampoValor entries matched by getId, and the loop selects the one for 990322.
        JComboBox anterior = (JComboBox) comum.Janelas.privado(cad, "comboIdReceita");
        for (int i = 0; i < anterior.getItemCount(); i++) {
            if ("990322".equals(((CampoValor) anterior.getItemAt(i)).getId())) {
                anterior.setSelectedIndex(i);
            }
        }
        assertTrue(cad.aplicar());
        cad.fechar();
        // The expected link holds the previous-year revenue by its code (11125001098, the code of
        // 990322) next to the current revenue id 990321 and exercise 2026.
        Object id = valor("SELECT ID_REGRECEITA_ANTERIOR FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_RECEITA = '11125001098' AND ID_REGRECEITA = 990321 AND ID_EXERCICIO = 2026");
        assertNotNull(id);
        // A new browse screen is built, so the row is searched for in a freshly loaded grid.
        assertTrue(selecionar(new ReceitaAnterior(BancoTeste.acesso(), null, 2026), id.toString()));
        executar("DELETE FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_RECEITA = '11125001098'");
        executar("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = 990322");
    }

    @Test
    public void importacaoComCelulaAusenteHerdaOCodigoDeCima() throws Exception {
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025) MATCHING (ID_EXERCICIO)");
        String receita = "UPDATE OR INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, 'IPTU', ?, ?) MATCHING (ID_REGRECEITA)";
        executar(receita, 990323, "11125001097", 7, 2026);
        executar(receita, 990324, "11125001096", 6, 2025);
        executar(receita, 990325, "11125001095", 6, 2025);
        // Layout: row 0 is a header, column 0 holds a previous-year code and column 1 the
        // current-year code, both dotted.
        java.io.File xls = java.io.File.createTempFile("depara", ".xls");
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(xls)) {
            org.apache.poi.hssf.usermodel.HSSFSheet sheet = wb.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("Anterior");
            sheet.createRow(1).createCell(0).setCellValue("1.1.1.2.50.01.096");
            sheet.getRow(1).createCell(1).setCellValue("1.1.1.2.50.01.097");
            // Linha sem a célula da receita atual: vale a de cima
            sheet.createRow(2).createCell(0).setCellValue("1.1.1.2.50.01.095");
            wb.write(out);
        }
        // The file is set directly on the chooser and on the path field, so no file dialog has to
        // be answered.
        DlImportarReceitaAnteriorXls dlg = new DlImportarReceitaAnteriorXls(BancoTeste.acesso(), 2026);
        ((javax.swing.JFileChooser) comum.Janelas.privado(dlg, "arquivo")).setSelectedFile(xls);
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtCaminho")).setText(xls.getPath());
        // The click is posted to the event thread. The import counts as finished once the dialog's
        // private transacao connection exists and is closed, which the test waits for.
        javax.swing.SwingUtilities.invokeLater(() -> botao(dlg, "F6 - Importar").doClick());
        comum.Janelas.esperar("importação encerrada", () -> {
            try {
                java.sql.Connection t = (java.sql.Connection) comum.Janelas.privado(dlg, "transacao");
                return t != null && t.isClosed();
            } catch (java.sql.SQLException e) {
                // The polling lambda cannot throw SQLException, so the exception is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        dlg.dispose();
        // Row 2 has no current-year cell, so 1.1.1.2.50.01.095 is expected to link to 990323, the
        // 2026 code 11125001097 from row 1, and to be stored as 11125001095.
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_REGRECEITA = 990323 AND ID_RECEITA = '11125001095' AND ID_EXERCICIO = 2026"));
        executar("DELETE FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_REGRECEITA = 990323");
        executar("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA IN (990323, 990324, 990325)");
    }
}
