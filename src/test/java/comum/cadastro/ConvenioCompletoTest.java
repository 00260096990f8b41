/*
 * Drives the agreement search window ConvenioCompleto and its form ConvenioCompletoCad against the
 * test database, then checks the stored rows with SQL. Every test calls criarDotacao and deletes
 * the agreement rows keyed by '99012026' or application '019990000' before acting, so leftovers
 * from an earlier run are removed first. The flow is always: open the search, call inserir or
 * alterar, find the form with achar, fill it, call aplicar and fechar. Dialogs raised during a
 * save or delete are answered through responder, whose collected messages are compared as text.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.CampoValor;

import java.util.Date;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class ConvenioCompletoTest {

    /**
     * Builds the search on the shared test connection with the '020000' and 2026 values that the
     * later selections and queries filter on.
     */
    private static ConvenioCompleto abrir() {
        return new ConvenioCompleto(BancoTeste.acesso(), "020000", null, 2026, "ADMIN", "Rodapé", "ADMIN", 12, null, new Date());
    }

    /**
     * Fills every field an insert needs. The ID is typed as "9901/2026" and is later found in
     * ID_CONVENIO as '99012026', without the slash. The finalidade parameter lets
     * recusaConvenioSemFinalidade pass a blank value.
     */
    private static void preencher(ConvenioCompletoCad cad, String finalidade) {
        texto(cad, "ID_CONVENIO", "9901/2026");
        combo(cad, "TIPO_CONVENIO", "1");
        combo(cad, "TIPO_FORNECEDOR", "F");
        texto(cad, "FINALIDADE", finalidade);
        combo(cad, "ID_APLICACAO", "019990000");
        texto(cad, "DT_VIGENCIA_INICIAL", "01/01/2026");
        texto(cad, "DT_VIGENCIA_FINAL", "31/12/2026");
    }

    @Test
    public void incluiAlteraComDevolucaoEExcluiPeloFormularioDaBusca() throws Exception {
        criarDotacao();
        // The devolution rows of the agreement are cleared before the agreement rows themselves.
        executar("DELETE FROM CONTABIL_CONVENIO_DEVOLUCAO WHERE ID_CONVENIO = '99012026'");
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = '019990000' OR ID_CONVENIO = '99012026'");
        ConvenioCompleto busca = abrir();

        busca.inserir();
        ConvenioCompletoCad cad = achar(busca, ConvenioCompletoCad.class);
        preencher(cad, "CONVENIO DE TESTE");
        assertTrue(cad.aplicar());
        cad.fechar();
        assertEquals("S", valor("SELECT ATIVO FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99012026' AND ID_ORGAO = '020000'"));

        // selecionar takes the key values already quoted as SQL literals and returns true when the
        // row is found in the search grid.
        assertTrue(selecionar(busca, "'99012026'", "'020000'"));
        busca.alterar();
        cad = achar(busca, ConvenioCompletoCad.class);
        texto(cad, "FINALIDADE", "CONVENIO ALTERADO");
        // The devolution grid sits inside the ConvenioCadDevolucao panel of the form. Row 0 takes
        // the date, description, amount and reference in columns 1 to 4.
        JTable devolucoes = achar(achar(cad, ConvenioCadDevolucao.class), JTable.class);
        devolucoes.setValueAt("10/02/2026", 0, 1);
        devolucoes.setValueAt("DEVOLUCAO DE TESTE", 0, 2);
        devolucoes.setValueAt(50.0, 0, 3);
        // The reference column takes a CampoValor whose second value is the agreement key.
        // devolucaoSemReferenciaNaoSaiComoSalva leaves this cell empty and expects the save to
        // fail.
        devolucoes.setValueAt(new CampoValor("Convenio 99012026", "99012026"), 0, 4);
        assertTrue(cad.aplicar());
        cad.fechar();
        assertEquals("CONVENIO ALTERADO", valor("SELECT FINALIDADE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99012026'"));
        // The amount typed as 50.0 is stored as VL_DEVOLUCAO = 50, so exactly one matching
        // devolution is counted.
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO_DEVOLUCAO WHERE ID_CONVENIO = '99012026' AND VL_DEVOLUCAO = 50"));

        // The devolution is deleted in SQL first, so only the agreement row is left for the delete
        // through the search window.
        executar("DELETE FROM CONTABIL_CONVENIO_DEVOLUCAO WHERE ID_CONVENIO = '99012026'");
        assertTrue(selecionar(busca, "'99012026'", "'020000'"));
        // The click on lblExcluir raises a confirmation, which responder answers.
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99012026'"));
    }

    @Test
    public void devolucaoSemReferenciaNaoSaiComoSalva() throws Exception {
        criarDotacao();
        executar("DELETE FROM CONTABIL_CONVENIO_DEVOLUCAO WHERE ID_CONVENIO = '99012026'");
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = '019990000' OR ID_CONVENIO = '99012026'");
        ConvenioCompleto busca = abrir();
        busca.inserir();
        ConvenioCompletoCad novo = achar(busca, ConvenioCompletoCad.class);
        preencher(novo, "CONVENIO DE TESTE");
        assertTrue(novo.aplicar());
        novo.fechar();

        assertTrue(selecionar(busca, "'99012026'", "'020000'"));
        busca.alterar();
        ConvenioCompletoCad cad = achar(busca, ConvenioCompletoCad.class);
        JTable devolucoes = achar(achar(cad, ConvenioCadDevolucao.class), JTable.class);
        devolucoes.setValueAt("10/02/2026", 0, 1);
        devolucoes.setValueAt("DEVOLUCAO SEM REFERENCIA", 0, 2);
        devolucoes.setValueAt(50.0, 0, 3);
        // aplicar must return false with no reference set. The single message names the missing
        // devolution and where the save stopped.
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Selecione uma devolução!\nDetalhes: ao salvar devolução]", msgs.toString());
        cad.fechar();
        // The failed save leaves the agreement inserted earlier in this test, so it is removed
        // here.
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99012026'");
    }

    @Test
    public void recusaConvenioSemFinalidade() throws Exception {
        criarDotacao();
        executar("DELETE FROM CONTABIL_CONVENIO_DEVOLUCAO WHERE ID_CONVENIO = '99012026'");
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = '019990000' OR ID_CONVENIO = '99012026'");
        ConvenioCompleto busca = abrir();
        busca.inserir();
        ConvenioCompletoCad cad = achar(busca, ConvenioCompletoCad.class);
        // A single space counts as no finalidade, so the save is refused with one message.
        preencher(cad, " ");
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Digite uma finalidade para o convênio!]", msgs.toString());
    }

    @Test
    public void memorialDaLicitacaoPeloProcessoEscolhido() throws Exception {
        criarDotacao();
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = '019990000' OR ID_CONVENIO = '99012026'");
        // UPDATE OR INSERT ... MATCHING is a Firebird upsert, so reruns keep one process row. That
        // row gives the process list at least one entry to select at index 0.
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, OBJETO) VALUES ('00992026', 1, 2026, '020000', 'OBRA') "
                + "MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)");
        ConvenioCompleto busca = abrir();
        busca.inserir();
        ConvenioCompletoCad cad = achar(busca, ConvenioCompletoCad.class);
        preencher(cad, "CONVENIO DE TESTE");
        assertTrue(cad.aplicar());

        // The click is posted with invokeLater so that the test thread stays free to wait for the
        // process list window.
        javax.swing.SwingUtilities.invokeLater(() -> botao(cad, "Memorial da licitação").doClick());
        comum.Janelas.esperar("lista de processos", () -> comum.Janelas.janela(eddydata.modelo.janela.DlgLista.class) != null);
        eddydata.modelo.janela.DlgLista lista = comum.Janelas.janela(eddydata.modelo.janela.DlgLista.class);
        comum.Janelas.noEdt(() -> achar(lista, javax.swing.JList.class).setSelectedIndex(0));
        javax.swing.SwingUtilities.invokeLater(() -> botao(lista, "Ok").doClick());
        comum.Janelas.esperar("memorial", () -> comum.Janelas.janela(DlgConvenioMemorial.class) != null);
        // The memorial window is disposed on the EDT; the test only checks that it opens for the
        // chosen process.
        comum.Janelas.noEdt(() -> comum.Janelas.janela(DlgConvenioMemorial.class).dispose());
        cad.fechar();
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99012026'");
    }
}
