/*
 * Builds a one-sheet XLS supplier registration form and later reads a filled-in copy of that form
 * back into the supplier editing screen. exportarEstrutura asks for a destination file and queries
 * the organ's name, phone, e-mail and site into the header rows. It then writes a fixed grid:
 * column 0 holds labels, column 1 is left blank for the supplier to fill, and column 2 holds
 * hints. importarXls asks for a file and reads column 1 of rows 6 to 23 from the first sheet into
 * the matching fields of the FornecedorCad passed in. The two methods share no state, only the
 * fixed row and column layout, so a change to either side's row numbers must be made on both.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Util;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Holds no fields; both methods are static and package-private, take the parent window for their
 * file dialogs, and report any failure through Util.erro instead of throwing.
 */
public class FormularioXls {

    /**
     * Writes the blank form to a file chosen by the user. Everything runs inside one try, so any
     * failure from the connection, the query, POI or the file write ends up in the single error
     * message at the bottom, and the success message is shown only after the stream has been
     * written and closed.
     */
    static void exportarEstrutura(Window parent, Acesso acesso, String id_orgao) {
        try {
            // The transaction is opened before the save dialog is shown, so it exists even when
            // the user cancels; the inner finally closes it on every path, including cancel and
            // failure.
            Connection conexao = acesso.novaTransacao();
            try {
                JFileChooser jFileChooser = new JFileChooser();
                FileNameExtensionFilter filter = new FileNameExtensionFilter(
                        "Planilha do Excel (*.xls)", "xls");
                jFileChooser.setFileFilter(filter);

                // On cancel or dialog error nothing is built or written; control goes straight to
                // the finally that closes the connection.
                if (jFileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
                    File f = jFileChooser.getSelectedFile();
                    HSSFWorkbook workbook = new HSSFWorkbook();

                    // propriedades
                    HSSFSheet sheet = workbook.createSheet();
                    // Fit-to-page plus horizontal centering make the printed form come out on one
                    // page, centered, whatever the column widths.
                    sheet.setFitToPage(true);
                    sheet.setHorizontallyCenter(true);

                    // linha
                    HSSFRow row = null;

                    // inicializando estilos
                    // cabecalho
                    HSSFCellStyle estiloCabecalho = workbook.createCellStyle();
                    // One font variable is reused: each style gets a fresh workbook font from
                    // createFont before it is changed, so setting bold or italic for one style
                    // never alters the font already assigned to an earlier style.
                    HSSFFont font;
                    font = workbook.createFont();
                    font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                    font.setItalic(true);
                    estiloCabecalho.setFont(font);
                    estiloCabecalho.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                    estiloCabecalho.setFillForegroundColor(HSSFColor.GREY_40_PERCENT.index);
                    estiloCabecalho.setAlignment(HSSFCellStyle.ALIGN_LEFT);
                    // dados
                    HSSFCellStyle estiloDado = workbook.createCellStyle();
                    // Each later style starts as a copy of the header style, inheriting its solid
                    // fill pattern and left alignment, then overrides only the font, the grey
                    // shade and, where needed, the alignment.
                    estiloDado.cloneStyleFrom(estiloCabecalho);
                    font = workbook.createFont();
                    font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
                    font.setItalic(false);
                    estiloDado.setFont(font);
                    estiloDado.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
                    // instrucao
                    HSSFCellStyle estiloInstrucao = workbook.createCellStyle();
                    estiloInstrucao.cloneStyleFrom(estiloCabecalho);
                    font = workbook.createFont();
                    font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
                    font.setItalic(true);
                    estiloInstrucao.setFont(font);
                    estiloInstrucao.setFillForegroundColor(HSSFColor.GREY_40_PERCENT.index);
                    // rotulo
                    HSSFCellStyle estiloRotulo = workbook.createCellStyle();
                    estiloRotulo.cloneStyleFrom(estiloCabecalho);
                    font = workbook.createFont();
                    font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                    font.setItalic(false);
                    estiloRotulo.setFont(font);
                    estiloRotulo.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
                    // Labels are right-aligned so they sit against the blank input column 1 that
                    // follows them.
                    estiloRotulo.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
                    // rotuloSimples
                    HSSFCellStyle estiloRotuloSimples = workbook.createCellStyle();
                    estiloRotuloSimples.cloneStyleFrom(estiloCabecalho);
                    font = workbook.createFont();
                    font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
                    font.setItalic(false);
                    estiloRotuloSimples.setFont(font);
                    estiloRotuloSimples.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
                    estiloRotuloSimples.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
                    // campo
                    HSSFCellStyle estiloCampo = workbook.createCellStyle();
                    estiloCampo.cloneStyleFrom(estiloCabecalho);
                    font = workbook.createFont();
                    font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
                    font.setItalic(true);
                    estiloCampo.setFont(font);
                    estiloCampo.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
                    estiloCampo.setAlignment(HSSFCellStyle.ALIGN_LEFT);
                    // rodape
                    HSSFCellStyle estiloRodape = workbook.createCellStyle();
                    estiloRodape.cloneStyleFrom(estiloCabecalho);
                    font = workbook.createFont();
                    font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                    // The footer font is shrunk to 8 points, while the other fonts keep the
                    // default size.
                    font.setFontHeightInPoints((short) 8);
                    font.setItalic(true);
                    estiloRodape.setFont(font);
                    estiloRodape.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
                    estiloRodape.setAlignment(HSSFCellStyle.ALIGN_RIGHT);

                    // editar linhas
                    row = sheet.createRow((short) 0);

                    // /////////////////////////////
                    // ////Definir formato planilha
                    // /////////////////////////////

                    // célula
                    HSSFCell celula;
                    // The cell is created here but only gets its text and style after the widths
                    // and merges are set; the order does not matter to POI because the value is
                    // stored when the file is written.
                    celula = row.createCell(0);
                    // largura das colunas
                    sheet.setColumnWidth((short) 1, (short) 17000);
                    // Widths are in 1/256 of a character, so 17000 gives the input column about 66
                    // characters and 6500 gives the label and hint columns about 25 characters
                    // each.
                    sheet.setColumnWidth((short) 0, (short) 6500);
                    sheet.setColumnWidth((short) 2, (short) 6500);

                    // // composite the cells
                    sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, (short) 2));
                    // Rows 0 to 5, together with row 0 merged just above, each span columns 0 to 2
                    // so their single text in column 0 stretches across the whole form; the field
                    // rows 6 to 24 stay unmerged so that column 1 can be typed into separately.
                    sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, (short) 2));
                    sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, (short) 2));
                    sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, (short) 2));
                    sheet.addMergedRegion(new CellRangeAddress(4, 4, 0, (short) 2));
                    sheet.addMergedRegion(new CellRangeAddress(5, 5, 0, (short) 2));
                    // Row 25 is merged the same way for the footer, since the footer is written as
                    // a single cell in column 0.
                    sheet.addMergedRegion(new CellRangeAddress(25, 25, 0, (short) 2));

                    // The warning points at the grey columns 0 and 2; the fill colours set above
                    // make those columns grey, while column 1 in the field rows gets no style and
                    // stays unfilled.
                    celula.setCellValue("As colunas cinzas são apenas delimitadoras e não devem ser editadas.");
                    celula.setCellStyle(estiloCabecalho);

                    // //////////////////
                    // ////Dados
                    // /////////////////
                    // recuperar dados do orgao
                    String sql = "select NOME, TELEFONE, EMAIL, SITE from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);
                    // The id is passed through Util.quotarStr before being concatenated into the
                    // SQL text, and the query runs on the transaction opened at the start.
                    ResultSet rs = conexao.createStatement().executeQuery(sql);
                    // The return value of next is not checked. Under JDBC, reading a column when
                    // the cursor is not on a row raises SQLException, which the outer catch turns
                    // into the export error message before any file is written.
                    rs.next();

                    // nome
                    row = sheet.createRow((short) 1);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloDado);
                    // The organ's name goes in row 1; row 1 is merged across all three columns, so
                    // it is shown over the full width.
                    celula.setCellValue(rs.getString("NOME"));
                    // link de site
                    HSSFHyperlink link = new HSSFHyperlink(HSSFHyperlink.LINK_URL);
                    // A URL hyperlink is attached to the name cell only when SITE is neither null
                    // nor blank; otherwise the link object is created but never used.
                    if (rs.getString("SITE") != null && rs.getString("SITE").trim().length() != 0) {
                        link.setAddress(rs.getString("SITE"));
                        celula.setHyperlink(link);
                    }
                    // telefone
                    row = sheet.createRow((short) 2);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloDado);
                    celula.setCellValue("Telefone: " + rs.getString("TELEFONE"));
                    // e-mail
                    row = sheet.createRow((short) 3);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloDado);
                    // Row 3 shows the e-mail with a fixed prefix, and the same cell may then
                    // receive a mail link below.
                    celula.setCellValue("E-mail: " + rs.getString("EMAIL"));
                    // link de e-mail
                    link = new HSSFHyperlink(HSSFHyperlink.LINK_EMAIL);
                    // Same guard as the site link: the mail link is set only for a non-null,
                    // non-blank EMAIL, and the raw column value is used as the link address.
                    if (rs.getString("EMAIL") != null && rs.getString("EMAIL").trim().length() != 0) {
                        link.setAddress(rs.getString("EMAIL"));
                        celula.setHyperlink(link);
                    }
                    // titulo
                    row = sheet.createRow((short) 4);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloCabecalho);
                    // Rows 4 and 5 are the title and the filling instruction, both merged across
                    // the full width like the header rows.
                    celula.setCellValue("Formulário cadastral de fornecedor");
                    // instrucao
                    row = sheet.createRow((short) 5);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloInstrucao);
                    // The instruction asks for the XLS format because the import side reads the
                    // file with HSSFWorkbook, which handles only that binary format.
                    celula.setCellValue("Preencha as colunas indicadas e envie o arquivo no formato XLS (Office 97/XP/2003)");


                    // linha
                    row = sheet.createRow((short) 6);
                    // From here on, each field row follows one pattern: a label in column 0, an
                    // empty column 1 for the supplier's answer, and an optional hint in column 2.
                    // importarXls reads column 1 of these same row numbers, so rows must not be
                    // moved or inserted without changing it too.
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("Tipo de Pessoa:");
                    // Column 1 is created with no value and no style so it comes out blank and
                    // unfilled, unlike the grey label and hint columns around it.
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // The hint gives the codes that importarXls maps onto the type combo: "1" and
                    // "2", after trimming.
                    celula.setCellValue("1 - Física; 2 - Jurídica");
                    // linha
                    row = sheet.createRow((short) 7);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("CPF/CNPJ:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // Digit-only hints appear on the rows the import reads with a numeric branch,
                    // where a number typed in Excel is turned back into text by dropping the
                    // fraction.
                    celula.setCellValue("Somente números");
                    // linha
                    row = sheet.createRow((short) 8);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("Nome/Razão Social:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    // The hint cell gets only the field style; rows with no hint text, such as
                    // this one, still show a grey, empty column 2.
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 9);
                    celula = row.createCell(0);
                    // Labels use two styles: estiloRotulo is bold (rows 6, 7, 8, 10 and 12 to 17)
                    // and estiloRotuloSimples is normal weight (rows 9, 11 and 18 to 24); the
                    // import handles both kinds of row the same way.
                    celula.setCellStyle(estiloRotuloSimples);
                    celula.setCellValue("Fantasia:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 10);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("Telefone:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    celula.setCellValue("Somente números");
                    // linha
                    row = sheet.createRow((short) 11);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    celula.setCellValue("Fax:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    celula.setCellValue("Somente números");
                    // linha
                    row = sheet.createRow((short) 12);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("Endereço:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 13);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("Bairro:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 14);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("Cidade:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 15);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("Número:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 16);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("CEP:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 17);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotulo);
                    celula.setCellValue("UF:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 18);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    // The salary row is the one numeric field the import does not cut to a whole
                    // number; a numeric cell there is passed through Util.parseSqlToBrFloat.
                    celula.setCellValue("Salário/Renda:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 19);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    celula.setCellValue("Inscrição Municipal:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 20);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    celula.setCellValue("Inscrição Estadual:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 21);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    celula.setCellValue("E-mail:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 22);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    celula.setCellValue("Homepage:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 23);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    // Row 23 is read back by the import into txtHistorico1.
                    celula.setCellValue("Finalidade:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);
                    // linha
                    row = sheet.createRow((short) 24);
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRotuloSimples);
                    // Row 24 is the last field row, and row 25 directly after it is the merged
                    // footer.
                    celula.setCellValue("Atividade:");
                    celula = row.createCell(1);
                    celula = row.createCell(2);
                    celula.setCellStyle(estiloCampo);

                    // rodape
                    row = sheet.createRow((short) 25);
                    // The footer sits in the merged row 25 with the small, bold, right-aligned
                    // footer style.
                    celula = row.createCell(0);
                    celula.setCellStyle(estiloRodape);
                    celula.setCellValue("Sistemas Modelo Ltda.");
                    // link de site
                    link = new HSSFHyperlink(HSSFHyperlink.LINK_URL);
                    // A fixed URL link is attached to the footer cell, with no null check because
                    // the address is constant.
                    link.setAddress("www.sistemasmodelo.example");
                    celula.setHyperlink(link);

                    // salvar
                    workbook.setSheetName(0, "Dados do fornecedor");

                    // The file is written under exactly the name the user chose; the dialog's
                    // filter does not add an .xls extension, and an existing file with that name
                    // is overwritten.
                    FileOutputStream fileOutputStream = new FileOutputStream(f);
                    try {
                        workbook.write(fileOutputStream);
                    } finally {
                        // The stream is closed even if write fails, and the exception still
                        // reaches the outer catch, so no success message is shown in that case.
                        fileOutputStream.close();
                    }
                    Util.mensagemInformacao("Formulário salvo com sucesso!");
                }
            } finally {
                // Closing here, inside the outer try, means a failure while closing is also
                // reported through Util.erro.
                conexao.close();
            }
        } catch (Exception ex) {
            // A single message covers every failure from connection to file write; the exception
            // is passed along with it.
            Util.erro("Falha ao exportar.", ex);
        }
    }

    /**
     * Reads a filled form back into fornecedorCad's fields. Cell positions are fixed: sheet 0,
     * column 1, rows 6 to 23, matching what exportarEstrutura writes. It uses neither the database
     * nor the acesso and id_orgao arguments. Each field is read in its own try so that one bad
     * cell leaves only that field unchanged while the rest still load.
     */
    static void importarXls(Window parent, Acesso acesso, String id_orgao, FornecedorCad fornecedorCad) {
        try {
            JFileChooser jFileChooser = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    "Planilha do Excel (*.xls)", "xls");
            jFileChooser.setFileFilter(filter);
            if (jFileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
                File f = jFileChooser.getSelectedFile();
                // The stream is opened only after the user approves; a cancelled dialog leaves
                // every field of the screen untouched.
                FileInputStream fis = new FileInputStream(f);
                try {
                    // The whole file is parsed here; a file that is not in XLS format fails at
                    // this point, and the failure reaches the outer catch as an import error.
                    HSSFWorkbook workbook = new HSSFWorkbook(fis);
                    // Only the first sheet is read, which is the single sheet the export creates.
                    HSSFSheet planilha = workbook.getSheetAt(0);
                    String valor;
                    // tipo de pessoa
                    try { // tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(6).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (int) planilha.getRow(6).getCell(1).getNumericCellValue() + "" : planilha.getRow(6).getCell(1).getStringCellValue();
                        // The mapping is by code text: "1" selects combo index 1 and "2" selects
                        // index 0; any other value, such as "3" or an empty string, leaves the
                        // selection unchanged.
                        if (valor.trim().equals("1"))
                            fornecedorCad.txtTipo.setSelectedIndex(1);
                        else if (valor.trim().equals("2"))
                            fornecedorCad.txtTipo.setSelectedIndex(0);
                    } catch (Exception ex) {
                    }
                    // documento
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(7).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (long) planilha.getRow(7).getCell(1).getNumericCellValue() + "" : planilha.getRow(7).getCell(1).getStringCellValue();
                        // Casting to long keeps long digit strings intact: a CPF typed as the
                        // number 12345678901 is stored by Excel as a double, and the cast turns it
                        // into "12345678901" rather than a decimal or exponent form.
                        fornecedorCad.txtCPFCNPJ.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // nome/razao social
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(8).getCell(1).getStringCellValue();
                        // Text-only fields call getStringCellValue directly; in POI that throws on
                        // a numeric cell, so a name typed as a number is skipped by the catch
                        // instead of being loaded.
                        fornecedorCad.txtNome.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // fantasia
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(9).getCell(1).getStringCellValue();
                        fornecedorCad.txtFantasia.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // telefone
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(10).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (long) planilha.getRow(10).getCell(1).getNumericCellValue() + "" : planilha.getRow(10).getCell(1).getStringCellValue();
                        // Phone, fax, street number, CEP and both registration numbers use the
                        // same numeric-or-text branch as the document field.
                        fornecedorCad.txtFone.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // fax
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(11).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (long) planilha.getRow(11).getCell(1).getNumericCellValue() + "" : planilha.getRow(11).getCell(1).getStringCellValue();
                        fornecedorCad.txtFax.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // endereco
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(12).getCell(1).getStringCellValue();
                        fornecedorCad.txtEndereco.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // bairro
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(13).getCell(1).getStringCellValue();
                        fornecedorCad.txtBairro.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // cidade
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(14).getCell(1).getStringCellValue();
                        fornecedorCad.txtCidade.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // numero
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(15).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (long) planilha.getRow(15).getCell(1).getNumericCellValue() + "" : planilha.getRow(15).getCell(1).getStringCellValue();
                        fornecedorCad.txtNumero.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // cep
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(16).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (long) planilha.getRow(16).getCell(1).getNumericCellValue() + "" : planilha.getRow(16).getCell(1).getStringCellValue();
                        fornecedorCad.txtCEP.setText(valor.trim());
                    } catch (Exception ex) {
                    }
                    // uf
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(17).getCell(1).getStringCellValue();
                        // The UF text is handed to Util.selecionarItemCombo together with the
                        // combo; only a text cell gets this far, since a numeric cell throws on
                        // getStringCellValue.
                        Util.selecionarItemCombo(valor, fornecedorCad.txtUF);
                    } catch (Exception ex) {
                    }
                    // salario
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(18).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? Util.parseSqlToBrFloat(Double.valueOf(planilha.getRow(18).getCell(1).getNumericCellValue())) : planilha.getRow(18).getCell(1).getStringCellValue();
                        // A numeric salary is boxed as a Double and formatted by
                        // Util.parseSqlToBrFloat, so it keeps its fractional part; a text cell is
                        // copied as typed.
                        fornecedorCad.txtSalario.setText(valor);
                    } catch (Exception ex) {
                    }
                    // inscMunicipal
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(19).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (long) planilha.getRow(19).getCell(1).getNumericCellValue() + "" : planilha.getRow(19).getCell(1).getStringCellValue();
                        // From here the values are set without trim, so any spaces typed around
                        // the text are kept in the field.
                        fornecedorCad.txtInscMunicipal.setText(valor);
                    } catch (Exception ex) {
                    }
                    // inscEstadual
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(20).getCell(1).getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? (long) planilha.getRow(20).getCell(1).getNumericCellValue() + "" : planilha.getRow(20).getCell(1).getStringCellValue();
                        fornecedorCad.txtInscEstadual.setText(valor);
                    } catch (Exception ex) {
                    }
                    // email
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(21).getCell(1).getStringCellValue();
                        fornecedorCad.txtEmail.setText(valor);
                    } catch (Exception ex) {
                    }
                    // url
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(22).getCell(1).getStringCellValue();
                        fornecedorCad.txtUrl.setText(valor);
                    } catch (Exception ex) {
                    }

                    // historico
                    try {// tenta se não for preenchido corretamente não
                        // interrompe o processo de importação
                        valor = planilha.getRow(23).getCell(1).getStringCellValue();
                        // The Finalidade row, row 23, is loaded into txtHistorico1, and it is the
                        // last row read; row 24 is not read back.
                        fornecedorCad.txtHistorico1.setText(valor);
                    } catch (Exception ex) {
                    }
                } finally {
                    // The input stream is closed whether parsing succeeded or not; the per-field
                    // catches do not reach this point, so only parse or close failures go to the
                    // outer catch.
                    fis.close();
                }
            }
        } catch (Exception ex) {
            // Only failures outside the per-field blocks, such as opening or parsing the file,
            // show this message; fields that were already set before such a failure keep their new
            // values.
            Util.erro("Falha ao importar formulário.", ex);
        }
    }
}
