/*
 * Runs the supplier-type search through a full cycle on type 9902: include, duplicate code, edit
 * and delete. It checks the form's validation messages and reads the stored columns back with SQL.
 */
package comum.cadastro.fornecedor;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import org.junit.Test;

public class FornecedorTipoTest {

    @Test
    public void incluiAlteraEExcluiPeloFormularioDaBusca() throws Exception {
        // Removes a type 9902 left by an earlier run, so the first save is a real insert.
        executar("DELETE FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9902");
        FornecedorTipo busca = new FornecedorTipo(BancoTeste.acesso(), null, "020000", 2026, "374", 12);
        FornecedorTipoCad cad = abrir(busca, busca.lblIncluir, FornecedorTipoCad.class);
        texto(cad, "ID_TIPO", "9902");
        // clicarBotao returns the dialog messages. A missing name must block the save with exactly
        // this one message.
        assertEquals("[É necessário digitar uma descrição!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "TIPO DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, FornecedorTipoCad.class));
        assertEquals("TIPO DE TESTE", valor("SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9902"));
        // The stored COMP_CADASTRO equals 12, the last constructor argument, and OBRIGATORIO is
        // expected to default to N.
        assertEquals(12, contar("SELECT COMP_CADASTRO FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9902"));
        assertEquals("N", valor("SELECT OBRIGATORIO FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9902"));

        cad = abrir(busca, busca.lblIncluir, FornecedorTipoCad.class);
        texto(cad, "ID_TIPO", "9902");
        texto(cad, "NOME", "REPETIDO");
        // Reusing code 9902 must be refused. Cancelar then closes the form without saving.
        assertEquals("[O código já está cadastrado!]", clicarBotao(cad, "Salvar & Fechar").toString());
        botao(cad, "Cancelar").doClick();

        assertTrue(selecionar(busca, "9902"));
        cad = abrir(busca, busca.lblAlterar, FornecedorTipoCad.class);
        texto(cad, "NOME", "TIPO ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("TIPO ALTERADO", valor("SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9902"));

        excluir(busca, "9902");
        assertEquals(0, contar("SELECT COUNT(*) FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9902"));
    }
}
