/*
 * Tests the links between a current-year expense item and the item it replaces from the year
 * before, kept in CONTABIL_DESPESA_ANTERIOR. Each test seeds exercise 2025 and CONTABIL_DESPESA
 * rows with ids 99061 to 99066 and removes its own rows at the end. The links are made through the
 * DespesaAnterior search and its form, and through a spreadsheet import by
 * DlImportarDespesaAnteriorXls. The tests also cover an import that fails part way, which must
 * leave existing links in place. The last test edits a link whose previous-year code is no longer
 * in the list.
 */
package contabil.despesa.anterior;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.CampoValor;

import javax.swing.JComboBox;

import org.junit.Test;

public class DespesaAnteriorTest {

    @Test
    public void buscaDoExercicioComMenuDeImportacaoAbreOFormulario() throws Exception {
        // 2025 is the exercise before 2026, where the previous-year expense 99062 lives.
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025) MATCHING (ID_EXERCICIO)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99061, '33903099000', 'DESPESA ATUAL', 6, 2026) MATCHING (ID_REGDESPESA)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99062, '33903098000', 'DESPESA ANTERIOR', 6, 2025) MATCHING (ID_REGDESPESA)");
        executar("DELETE FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_DESPESA_ANTERIOR = '33903098000'");
        DespesaAnterior busca = new DespesaAnterior(BancoTeste.acesso(), null, 2026);
        // The search for 2026 carries the import menu DespesaAnteriorMnu.
        assertNotNull(achar(busca, DespesaAnteriorMnu.class));
        busca.inserir();
        DespesaAnteriorCad cad = achar(busca, DespesaAnteriorCad.class);
        combo(cad, "ID_REGDESPESA", "99061");
        // The combo is private and holds CampoValor items. The loop selects the one whose id is
        // 99062 and leaves the selection as it was if there is none.
        JComboBox anterior = (JComboBox) comum.Janelas.privado(cad, "comboIdDespesa");
        for (int i = 0; i < anterior.getItemCount(); i++) {
            if ("99062".equals(((CampoValor) anterior.getItemAt(i)).getId())) {
                anterior.setSelectedIndex(i);
            }
        }
        assertTrue(cad.aplicar());
        cad.fechar();
        // The link id is generated when the row is saved, so it is read back to select the row in
        // the grid.
        Object id = valor("SELECT ID_REGDESPESA_ANTERIOR FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_DESPESA_ANTERIOR = '33903098000' AND ID_REGDESPESA = 99061");
        assertTrue(selecionar(busca, id.toString()));
        // alterar on the selected row opens the form again, which shows the saved link can be
        // edited.
        busca.alterar();
        assertNotNull(achar(busca, DespesaAnteriorCad.class));
        executar("DELETE FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_DESPESA_ANTERIOR = '33903098000'");
        executar("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = 99062");
    }

    @Test
    public void importacaoDaPlanilhaGravaADespesaAnterior() throws Exception {
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025) MATCHING (ID_EXERCICIO)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99063, '3390309901', 'DESPESA ATUAL', 7, 2026) MATCHING (ID_REGDESPESA)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99064, '33903097000', 'DESPESA ANTERIOR', 6, 2025) MATCHING (ID_REGDESPESA)");
        // The spreadsheet is written to a temporary .xls file with POI's HSSF classes.
        java.io.File xls = java.io.File.createTempFile("depara", ".xls");
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(xls)) {
            org.apache.poi.hssf.usermodel.HSSFSheet sheet = wb.createSheet();
            // Row 0 is a header. In the data rows, column 0 holds the previous-year code and
            // column 1 holds the current one, both with dots. For example "3.3.90.30.97.000"
            // matches '33903097000' of 99064, and "3.3.90.30.99.01" matches '3390309901' of 99063.
            sheet.createRow(0).createCell(0).setCellValue("Anterior");
            sheet.createRow(1).createCell(0).setCellValue("3.3.90.30.97.000");
            sheet.getRow(1).createCell(1).setCellValue("3.3.90.30.99.01");
            wb.write(out);
        }
        DlImportarDespesaAnteriorXls dlg = new DlImportarDespesaAnteriorXls(BancoTeste.acesso(), 2026);
        ((javax.swing.JFileChooser) comum.Janelas.privado(dlg, "arquivo")).setSelectedFile(xls);
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtCaminho")).setText(xls.getPath());
        // The import is queued on the event thread, and the test polls the database until the link
        // appears.
        javax.swing.SwingUtilities.invokeLater(() -> botao(dlg, "F6 - Importar").doClick());
        comum.Janelas.esperar("despesa importada", () -> {
            try {
                return contar("SELECT COUNT(*) FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA = 99063 AND ID_DESPESA_ANTERIOR = '33903097000'") == 1;
            } catch (Exception e) {
                // The condition cannot throw checked exceptions, so the SQL error is rethrown as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
        // fecharProgresso closes the progress window before the dialog is disposed.
        fecharProgresso();
        dlg.dispose();
        executar("DELETE FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA = 99063");
        executar("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA IN (99063, 99064)");
    }

    @Test
    public void importacaoQueFalhaNoMeioMantemOsVinculosDoExercicio() throws Exception {
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025) MATCHING (ID_EXERCICIO)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99065, '3390309902', 'DESPESA ATUAL', 7, 2026) MATCHING (ID_REGDESPESA)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99066, '33903096000', 'DESPESA ANTERIOR', 6, 2025) MATCHING (ID_REGDESPESA)");
        executar("DELETE FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA_ANTERIOR = 99067 OR ID_DESPESA = 'OCUPADO'");
        // Link 99067 exists before the import and must survive the failed run.
        executar("INSERT INTO CONTABIL_DESPESA_ANTERIOR (ID_REGDESPESA_ANTERIOR, ID_REGDESPESA, ID_DESPESA_ANTERIOR, ID_EXERCICIO) VALUES (99067, 99065, '33903096000', 2026)");
        // A chave que o gerador dará ao segundo vínculo já está em uso (noutro exercício): a importação falha nele.
        Object proxima = valor("SELECT GEN_ID(GEN_CONTABIL_DESPESA_ANTERIOR, 0) + 2 FROM RDB$DATABASE");
        executar("INSERT INTO CONTABIL_DESPESA_ANTERIOR (ID_REGDESPESA_ANTERIOR, ID_DESPESA, ID_EXERCICIO) VALUES (?, 'OCUPADO', 2024)", proxima);
        java.io.File xls = java.io.File.createTempFile("depara", ".xls");
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(xls)) {
            org.apache.poi.hssf.usermodel.HSSFSheet sheet = wb.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("Anterior");
            // Two identical data rows make the first insert succeed and the second one collide.
            for (int i = 1; i <= 2; i++) {
                sheet.createRow(i).createCell(0).setCellValue("3.3.90.30.96.000");
                sheet.getRow(i).createCell(1).setCellValue("3.3.90.30.99.02");
            }
            wb.write(out);
        }
        DlImportarDespesaAnteriorXls dlg = new DlImportarDespesaAnteriorXls(BancoTeste.acesso(), 2026);
        ((javax.swing.JFileChooser) comum.Janelas.privado(dlg, "arquivo")).setSelectedFile(xls);
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtCaminho")).setText(xls.getPath());
        javax.swing.SwingUtilities.invokeLater(() -> botao(dlg, "F6 - Importar").doClick());
        comum.Janelas.esperar("importação encerrada", () -> {
            try {
                // The dialog's private transacao connection being closed marks the end of the
                // import, whether it failed or not.
                java.sql.Connection t = (java.sql.Connection) comum.Janelas.privado(dlg, "transacao");
                return t != null && t.isClosed();
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        });
        dlg.dispose();
        // Link 99067 is still there after the failure.
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA_ANTERIOR = 99067"));
        executar("DELETE FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA_ANTERIOR = 99067 OR ID_DESPESA = 'OCUPADO'");
        executar("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA IN (99065, 99066)");
    }

    @Test
    public void alteraVinculoCujaDespesaAnteriorSaiuDaLista() throws Exception {
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025) MATCHING (ID_EXERCICIO)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99061, '33903099000', 'DESPESA ATUAL', 6, 2026) MATCHING (ID_REGDESPESA)");
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99062, '33903098000', 'DESPESA ANTERIOR', 6, 2025) MATCHING (ID_REGDESPESA)");
        // Both the link to be edited and any row pointing to '33903098000' are removed, so the new
        // choice does not clash with earlier runs.
        executar("DELETE FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA_ANTERIOR = 99068 OR ID_DESPESA_ANTERIOR = '33903098000'");
        // O código anterior gravado não está mais entre as despesas do ano anterior
        executar("INSERT INTO CONTABIL_DESPESA_ANTERIOR (ID_REGDESPESA_ANTERIOR, ID_REGDESPESA, ID_DESPESA_ANTERIOR, ID_EXERCICIO) VALUES (99068, 99061, '33903090000', 2026)");
        DespesaAnterior busca = new DespesaAnterior(BancoTeste.acesso(), null, 2026);
        // The existing link 99068 is picked in the grid before alterar opens it.
        assertTrue(selecionar(busca, "99068"));
        busca.alterar();
        DespesaAnteriorCad cad = achar(busca, DespesaAnteriorCad.class);
        JComboBox anterior = (JComboBox) comum.Janelas.privado(cad, "comboIdDespesa");
        for (int i = 0; i < anterior.getItemCount(); i++) {
            if ("99062".equals(((CampoValor) anterior.getItemAt(i)).getId())) {
                anterior.setSelectedIndex(i);
            }
        }
        assertTrue(cad.aplicar());
        // After aplicar, the link points to '33903098000', the code of 99062 chosen in the combo.
        assertEquals("33903098000", valor("SELECT ID_DESPESA_ANTERIOR FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA_ANTERIOR = 99068"));
        executar("DELETE FROM CONTABIL_DESPESA_ANTERIOR WHERE ID_REGDESPESA_ANTERIOR = 99068");
        executar("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = 99062");
    }
}
