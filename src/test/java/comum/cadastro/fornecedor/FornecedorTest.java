/*
 * Drives the supplier search screen and its edit form through the shared screen helpers against
 * the test database, then checks each outcome with SQL. Each test first upserts the two supplier
 * types that the form's type combo selects from. It then clears or seeds its own rows, so reruns
 * start from the same state. The flows cover insert, edit and delete through the search, a penalty
 * saved several times, a document the form reports as invalid, and filling the form from an
 * imported spreadsheet.
 */
package comum.cadastro.fornecedor;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class FornecedorTest {

    /**
     * Digits-only form of the document that the tests type with punctuation. Rows are found and
     * cleaned by this value, so the save is expected to store the document without its separators.
     */
    private static final String CNPJ = "11222333000181";

    /**
     * UPDATE OR INSERT ... MATCHING keeps this repeatable: on reruns, types 1 and 2 are updated
     * instead of failing on the existing key.
     */
    private static void tipos() throws Exception {
        executar("UPDATE OR INSERT INTO FORNECEDOR_TIPO (ID_TIPO, NOME) VALUES (1, 'PESSOA JURÍDICA') MATCHING (ID_TIPO)");
        executar("UPDATE OR INSERT INTO FORNECEDOR_TIPO (ID_TIPO, NOME) VALUES (2, 'PESSOA FÍSICA') MATCHING (ID_TIPO)");
    }

    /**
     * Fills every field the tests set before saving. The type combo gets 1, the type that the
     * insert test later filters on.
     */
    private static void preencher(FornecedorCad cad, String documento) {
        combo(cad, "ID_TIPO", "1");
        texto(cad, "CPF_CNPJ", documento);
        texto(cad, "NOME", "FORNECEDOR DE TESTE");
        texto(cad, "ENDERECO", "RUA DE TESTE");
        texto(cad, "NUMERO", "10");
        texto(cad, "BAIRRO", "CENTRO");
        texto(cad, "CIDADE", "MUNICIPIO");
        combo(cad, "ESTADO", "SP");
    }

    @Test
    public void salvaFornecedorComDocumentoAlteraEExcluiPelaBusca() throws Exception {
        tipos();
        // Child documents go first, selected through the supplier that still exists. Reversing the
        // two deletes would leave the subquery nothing to match.
        executar("DELETE FROM FORNECEDOR_DOCUMENTO WHERE ID_ORGAO = '020000' AND ID_FORNECEDOR IN (SELECT ID_FORNECEDOR FROM FORNECEDOR WHERE CPF_CNPJ = ?)", CNPJ);
        executar("DELETE FROM FORNECEDOR WHERE CPF_CNPJ = ?", CNPJ);
        // Opened for ID_ORGAO '020000' and login ADMIN. Every later query filters on the same
        // organ.
        Fornecedor busca = new Fornecedor(null, BancoTeste.acesso(), "020000", 12, true, "ADMIN");
        // the menu offers the administrators' correction to the login it was opened with
        assertTrue(rotulo(busca, "Corrigir Duplicidade Contas Multiplas").isVisible());

        // inserir opens a FornecedorCad inside the search window, and achar then finds it among
        // the window's children.
        busca.inserir();
        FornecedorCad cad = achar(busca, FornecedorCad.class);
        preencher(cad, "11.222.333/0001-81");
        // Plain Salvar keeps the form open, so the same cad is reused below for the document table
        // and the trade name.
        botao(cad, "Salvar").doClick();
        // A null id here means the save did not store the punctuation-free document with type 1
        // for this organ.
        Integer id = (Integer) valor("SELECT ID_FORNECEDOR FROM FORNECEDOR WHERE CPF_CNPJ = ? AND ID_ORGAO = '020000' AND ID_TIPO = 1", CNPJ);
        assertNotNull(id);

        // Row 0, column 1 of the Documentos panel's table gets a description. Salvar & Fechar must
        // persist it together with FANTASIA.
        JTable documentos = achar(achar(cad, Documentos.class), JTable.class);
        documentos.setValueAt("CONTRATO SOCIAL", 0, 1);
        texto(cad, "FANTASIA", "FANTASIA DE TESTE");
        botao(cad, "Salvar & Fechar").doClick();
        // Once the form closes it is no longer a child of the search window, so achar returns
        // null.
        assertNull(achar(busca, FornecedorCad.class));
        assertEquals("FANTASIA DE TESTE", valor("SELECT FANTASIA FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = '020000'", id));
        assertEquals(1, contar("SELECT COUNT(*) FROM FORNECEDOR_DOCUMENTO WHERE ID_FORNECEDOR = ? AND ID_ORGAO = '020000' AND DESCRICAO = 'CONTRATO SOCIAL'", id));

        // The organ is passed quoted, as it appears in SQL, next to the id.
        assertTrue(selecionar(busca, String.valueOf(id), "'020000'"));
        busca.alterar();
        FornecedorCad cad2 = achar(busca, FornecedorCad.class);
        // Reopening for edit must reload the saved document description into the table.
        assertEquals("CONTRATO SOCIAL", achar(achar(cad2, Documentos.class), JTable.class).getValueAt(0, 1));
        texto(cad2, "NOME", "FORNECEDOR ALTERADO");
        // aplicar saves without closing and reports success as true, so fechar is called
        // separately afterwards.
        assertTrue(cad2.aplicar());
        cad2.fechar();
        assertEquals("FORNECEDOR ALTERADO", valor("SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = '020000'", id));

        // Documents are removed by SQL first, so the delete through the search only has the
        // supplier row left.
        executar("DELETE FROM FORNECEDOR_DOCUMENTO WHERE ID_FORNECEDOR = ? AND ID_ORGAO = '020000'", id);
        assertTrue(selecionar(busca, String.valueOf(id), "'020000'"));
        // The click on lblExcluir runs inside responder, which handles the dialogs the click
        // shows.
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar("SELECT COUNT(*) FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = '020000'", id));
    }

    /**
     * Saving the same penalty three times (Salvar twice, then Salvar & Fechar) must leave a single
     * row, so repeated saves of an unchanged table may not add duplicates.
     */
    @Test
    public void penalidadeSalvaTresVezesFicaUmaLinha() throws Exception {
        tipos();
        // Clears this supplier's penalties first, so the final count of one reflects only this
        // run.
        executar("DELETE FROM FORNECEDOR_PENALIDADE WHERE ID_FORNECEDOR = 99211 AND ID_ORGAO = '020000'");
        // An upsert on (ID_FORNECEDOR, ID_ORGAO) gives a fixed supplier 99211 that can be opened
        // for edit without going through insert.
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, ID_TIPO, CPF_CNPJ, NOME, ENDERECO, NUMERO, BAIRRO, CIDADE, ESTADO) "
                + "VALUES (99211, '020000', 1, '99210000000183', 'FORNECEDOR PENALIZADO', 'RUA', 1, 'CENTRO', 'MUNICIPIO', 'SP') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        Fornecedor busca = new Fornecedor(null, BancoTeste.acesso(), "020000", 12, true, "ADMIN");
        assertTrue(selecionar(busca, "99211", "'020000'"));
        busca.alterar();
        FornecedorCad cad = achar(busca, FornecedorCad.class);
        JTable penalidades = achar(achar(cad, Penalidades.class), JTable.class);
        // Row 0 gets the reason in column 1 and the two dates in columns 3 and 4.
        editar(penalidades, 0, 1, "ATRASO NA ENTREGA");
        editar(penalidades, 0, 3, "01/03/2026");
        editar(penalidades, 0, 4, "01/03/2027");
        botao(cad, "Salvar").doClick();
        botao(cad, "Salvar").doClick();
        botao(cad, "Salvar & Fechar").doClick();
        assertNull(achar(busca, FornecedorCad.class));
        assertEquals(1, contar("SELECT COUNT(*) FROM FORNECEDOR_PENALIDADE WHERE ID_FORNECEDOR = 99211 AND ID_ORGAO = '020000' AND MOTIVO = 'ATRASO NA ENTREGA'"));
    }

    @Test
    public void recusaCnpjInvalido() throws Exception {
        tipos();
        Fornecedor busca = new Fornecedor(null, BancoTeste.acesso(), "020000", 12, true, "ADMIN");
        busca.inserir();
        FornecedorCad cad = achar(busca, FornecedorCad.class);
        preencher(cad, "11.222.333/0001-00");
        // aplicar must return false and show exactly one message. responder collects the texts of
        // the dialogs shown, in order.
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[CNPJ inválido!]", msgs.toString());
    }

    @Test
    public void importaFormularioXlsPreenchido() throws Exception {
        tipos();
        java.io.File f = java.io.File.createTempFile("fornecedor", ".xls");
        org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        org.apache.poi.hssf.usermodel.HSSFSheet planilha = wb.createSheet();
        String[] valores = {"2", CNPJ, "FORNECEDOR DO FORMULARIO"};
        for (int i = 0; i < valores.length; i++) {
            // createRow(6 + i) with cell 1: for i = 0 the value "2" goes to row index 6, and for i
            // = 2 the name goes to row index 8.
            planilha.createRow(6 + i).createCell(1).setCellValue(valores[i]);
        }
        try (java.io.FileOutputStream saida = new java.io.FileOutputStream(f)) {
            wb.write(saida);
        }
        Fornecedor busca = new Fornecedor(null, BancoTeste.acesso(), "020000", 12, true, "ADMIN");
        // The click runs on a separate thread, so this thread stays free to answer the file
        // chooser through escolherArquivo.
        new Thread(() -> clicar(rotulo(busca, "Importar formulário"))).start();
        escolherArquivo(f);
        // Fixed one-second wait for the import to open and fill the form.
        Thread.sleep(1000);
        FornecedorCad cad = achar(busca, FornecedorCad.class);
        assertEquals("FORNECEDOR DO FORMULARIO", cad.txtNome.getText());
        // The raw digits from the sheet must come back formatted in the CNPJ field.
        assertEquals("11.222.333/0001-81", cad.txtCPFCNPJ.getText());
        f.delete();
    }
}
