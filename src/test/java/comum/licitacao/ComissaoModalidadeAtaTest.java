/*
 * Exercises three Licitação screens. The first is the commission search and form, including one
 * commission saved with Salvar & Novo and a second saved right after. The second is the
 * modality-type form with its generated code and value range. The third is the ata balance query,
 * fed by a base contract, an addendum and a reversal. The forms are opened through the search's
 * inserir, while the query form is searched by pressing Enter in its private text field and then
 * polled until its table fills; every check reads the rows back with SQL or from the listing
 * table.
 */
package comum.licitacao;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import comum.consulta.FrmConsultaSaldoAta;
import componente.Acesso;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Comissões, tipos de modalidade e a consulta de saldo de atas, abertos como o menu Licitação/Compras os abre. */
public class ComissaoModalidadeAtaTest {

    /**
     * One BancoTeste connection per test instance, shared by the screens each test opens.
     */
    private final Acesso acesso = BancoTeste.acesso();

    @Test
    public void comissaoIncluidaPelaBusca() throws Exception {
        // Clears rows with the same president, so the lookups by name below find a single row.
        executar("DELETE FROM LICITACAO_COMISSAO WHERE PRESIDENTE = 'JOSE PREGOEIRO'");
        Comissao busca = new Comissao(acesso, null, "020000");
        busca.inserir();
        ComissaoCad cad = achar(busca, ComissaoCad.class);
        texto(cad, "PRESIDENTE", "JOSE PREGOEIRO");
        texto(cad, "MEMBRO_01", "ANA APOIO");
        texto(cad, "PORTARIA", "12/2026");
        combo(cad, "TIPOLICITACAO", "P");

        // responder returns the dialog texts; an empty list means the save raised none.
        List<String> msgs = responder(() -> botao(cad, "Salvar & Fechar").doClick());

        assertEquals("[]", msgs.toString());
        String sql = "SELECT %s FROM LICITACAO_COMISSAO WHERE PRESIDENTE = 'JOSE PREGOEIRO'";
        assertEquals("ANA APOIO", valor(String.format(sql, "MEMBRO_01")));
        assertEquals("P", valor(String.format(sql, "TIPOLICITACAO")));
        // The organ comes from the constructor argument, not from a form field.
        assertEquals("020000", valor(String.format(sql, "ID_ORGAO")));
        assertNotNull(valor(String.format(sql, "ID_COMISSAO")));
        // Column 1 of the listing must show the new president.
        assertTrue(selecionar(busca.getTabelaListagem(), 1, "JOSE PREGOEIRO"));
    }

    @Test
    public void comissaoSalvarENovoGravaOOrgaoNaSegunda() throws Exception {
        executar("DELETE FROM LICITACAO_COMISSAO WHERE PRESIDENTE IN ('MARIA PRIMEIRA', 'PEDRO SEGUNDO')");
        Comissao busca = new Comissao(acesso, null, "020000");
        busca.inserir();
        ComissaoCad cad = achar(busca, ComissaoCad.class);
        texto(cad, "PRESIDENTE", "MARIA PRIMEIRA");
        combo(cad, "TIPOLICITACAO", "P");
        // Salvar & Novo keeps the same cad for a second record. The check below is that the organ
        // is stored on that second save too.
        assertEquals("[]", responder(() -> botao(cad, "Salvar & Novo").doClick()).toString());
        texto(cad, "PRESIDENTE", "PEDRO SEGUNDO");
        combo(cad, "TIPOLICITACAO", "O");

        assertEquals("[]", responder(() -> botao(cad, "Salvar & Fechar").doClick()).toString());

        assertEquals("020000", valor("SELECT ID_ORGAO FROM LICITACAO_COMISSAO WHERE PRESIDENTE = 'PEDRO SEGUNDO'"));
    }

    @Test
    public void tipoDeModalidadeComCodigoGerado() throws Exception {
        executar("DELETE FROM LICITACAO_MODALIDADE_TIPO WHERE NOME = 'CONVITE PARA OBRAS'");
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'CONVITE') MATCHING (ID_MODALIDADE)");
        // Expected code: one above the current maximum, or 0 on an empty table. It is read before
        // the insert.
        int proximo = contar("SELECT COALESCE(MAX(ID_MODALIDADE_TIPO) + 1, 0) FROM LICITACAO_MODALIDADE_TIPO");
        ModalidadeTipo busca = new ModalidadeTipo(acesso, null, "ADMIN", "CONTABIL", true);
        busca.inserir();
        ModalidadeTipoCad cad = achar(busca, ModalidadeTipoCad.class);
        // Saving with no name must be refused with exactly this message.
        List<String> msgs = responder(() -> botao(cad, "Salvar & Fechar").doClick());
        assertEquals("[É necessário digitar um nome para o tipo de modalidade]", msgs.toString());
        texto(cad, "NOME", "CONVITE PARA OBRAS");
        texto(cad, "VL_INICIAL", "0,00");
        // Values use Brazilian formatting, and '330.000,00' must be stored as 330000.
        texto(cad, "VL_FINAL", "330.000,00");
        combo(cad, "ID_MODALIDADE", "1");

        msgs = responder(() -> botao(cad, "Salvar & Fechar").doClick());

        assertEquals("[]", msgs.toString());
        String sql = "SELECT %s FROM LICITACAO_MODALIDADE_TIPO WHERE NOME = 'CONVITE PARA OBRAS'";
        // contar reads a single integer, used here for the id and the numeric columns.
        assertEquals(proximo, contar(String.format(sql, "ID_MODALIDADE_TIPO")));
        assertEquals(1, contar(String.format(sql, "ID_MODALIDADE")));
        assertEquals(330000, contar(String.format(sql, "VL_FINAL")));
        assertTrue(selecionar(busca.getTabelaListagem(), 1, "CONVITE PARA OBRAS"));
    }

    @Test
    public void saldoDaAtaComAditivoEEstorno() throws Exception {
        // Supplier 9930 is the term searched for below.
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (9930, '020000', 'FORNECEDOR DA ATA', '11222333000181') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("DELETE FROM CONTABIL_CONTRATO_ESTORNO WHERE ID_CONTRATO = '99302026'");
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO IN ('99302026', '99302026A')");
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_FORNECEDOR, VALOR, OBJETO) VALUES ('99302026', '020000', 9930, 1000, 'ATA DE PAPEL')");
        // The addendum '99302026A' points to the base contract through ID_PARENTE.
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_FORNECEDOR, VALOR, ID_PARENTE) VALUES ('99302026A', '020000', 9930, 200, '99302026')");
        // The reversal id is computed inside the insert as the maximum plus one, which gives 1 on
        // an empty table.
        executar("INSERT INTO CONTABIL_CONTRATO_ESTORNO (ID_ESTORNO, ID_CONTRATO, ID_ORGAO, VL_ESTORNO, DT_ESTORNO) "
                + "VALUES ((SELECT COALESCE(MAX(ID_ESTORNO), 0) + 1 FROM CONTABIL_CONTRATO_ESTORNO), '99302026', '020000', 50, '2026-05-02')");
        FrmConsultaSaldoAta frm = abrir(new FrmConsultaSaldoAta(acesso, "020000"));
        try {
            JTextField busca = (JTextField) privado(frm, "txtBusca");
            JTable t = (JTable) privado(frm, "jTable1");
            busca.setText("9930");
            // An Enter key press is dispatched on the event thread to start the search as typing
            // would.
            KeyEvent enter = new KeyEvent(busca, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            noEdt(() -> busca.dispatchEvent(enter));

            // esperar polls until exactly one row appears: the base contract only, with the
            // addendum folded into its balance.
            esperar("resultado da busca", () -> t.getRowCount() == 1);
            assertEquals("99302026", t.getValueAt(0, 0));
            assertEquals("FORNECEDOR DA ATA", t.getValueAt(0, 2));
            assertEquals(1000.0, (Double) t.getValueAt(0, 3), 0.001);
            // Column 3 holds the base value of 1000. Column 4 holds 1000 + 200 − 50 = 1150, with
            // the addendum added and the reversal subtracted.
            assertEquals(1150.0, (Double) t.getValueAt(0, 4), 0.001);
        } finally {
            // Disposes the form on the event thread even when an assertion fails.
            noEdt(frm::dispose);
        }
    }
}
