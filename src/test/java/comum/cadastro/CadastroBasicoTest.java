/*
 * Exercises simple registration screens, each a search list with an edit form: insurers,
 * ordinances, entities and parties, fixed application codes, contract terms, works, clients,
 * resource availability and activities. A typical test deletes leftovers by a test-only name or
 * key and opens the form from the search's Include label. It reads the validation message returned
 * by the save button, then saves and checks the stored row with SQL. It then selects that row by
 * its key values, alters it and deletes it through the search, and confirms the count is zero.
 * Some tests also check that duplicate codes are refused, that deletion is blocked while a
 * contract uses a term, and that the search filters by name.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;
import componente.Util;

import org.junit.Test;

/** Cadastros simples abertos pelo menu Cadastros/Contratos: incluir, alterar e excluir pela busca. */
public class CadastroBasicoTest {

    /**
     * A new instance is created for each test method, so each test takes its access from
     * BancoTeste again.
     */
    private final Acesso a = BancoTeste.acesso();

    @Test
    public void seguradora() throws Exception {
        // A name prefix marks the test rows, so a failed earlier run does not leave a second match
        // for the lookups below.
        executar("DELETE FROM SEGURADORA WHERE NOME LIKE 'SEGURADORA TESTE%'");
        Seguradora busca = new Seguradora(a, null);
        SeguradoraCad cad = abrir(busca, busca.lblIncluir, SeguradoraCad.class);
        // Saving with no name returns only this message and leaves the form open for the next
        // fields.
        assertEquals("[É necessário digitar um nome para a Seguradora!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "SEGURADORA TESTE");
        texto(cad, "CONTATO", "JOSE");
        clicarBotao(cad, "Salvar & Fechar");
        // After a successful save the form is no longer found on the search screen, meaning it
        // closed itself.
        assertNull(achar(busca, SeguradoraCad.class));
        // The generated ID_SEGURO is found through the name and contact just typed.
        Object id = valor("SELECT ID_SEGURO FROM SEGURADORA WHERE NOME = 'SEGURADORA TESTE' AND CONTATO = 'JOSE'");
        assertNotNull(id);

        // The selection takes the row's key values, which here is the single ID_SEGURO.
        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, SeguradoraCad.class);
        texto(cad, "NOME", "SEGURADORA TESTE ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("SEGURADORA TESTE ALTERADA", valor("SELECT NOME FROM SEGURADORA WHERE ID_SEGURO = ?", id));

        excluir(busca, id.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM SEGURADORA WHERE ID_SEGURO = ?", id));
    }

    @Test
    public void portaria() throws Exception {
        // The user types the ordinance number, so the fixed number 9901 is deleted beforehand to
        // allow a fresh inclusion.
        executar("DELETE FROM CONTABIL_PORTARIA WHERE ID_PORTARIA = '9901'");
        Portaria busca = new Portaria(a, null, "ADMIN", "CONTABIL", true);
        PortariaCad cad = abrir(busca, busca.lblIncluir, PortariaCad.class);
        texto(cad, "ID_PORTARIA", "9901");
        texto(cad, "DATA", "02/01/2026");
        // With number and date filled, the name is the field left for validation.
        assertEquals("[É necessário digitar um nome para a portaria]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "PORTARIA DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, PortariaCad.class));
        assertEquals("PORTARIA DE TESTE", valor("SELECT NOME FROM CONTABIL_PORTARIA WHERE ID_PORTARIA = '9901'"));
        // The cast returns the column as a date, which must equal 2026-01-02 for the typed
        // 02/01/2026 (day/month/year).
        assertEquals(java.sql.Date.valueOf("2026-01-02"), valor("SELECT CAST(DATA AS DATE) FROM CONTABIL_PORTARIA WHERE ID_PORTARIA = '9901'"));

        // Key values are passed as SQL literals: text keys such as ID_PORTARIA in quotes, numeric
        // ones bare.
        assertTrue(selecionar(busca, "'9901'"));
        cad = abrir(busca, busca.lblAlterar, PortariaCad.class);
        // The alteration form must come back loaded with the stored name.
        assertEquals("PORTARIA DE TESTE", ((javax.swing.JTextField) campo(cad, "NOME")).getText());
        texto(cad, "NOME", "PORTARIA ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("PORTARIA ALTERADA", valor("SELECT NOME FROM CONTABIL_PORTARIA WHERE ID_PORTARIA = '9901'"));

        // O mesmo número não entra duas vezes.
        cad = abrir(busca, busca.lblIncluir, PortariaCad.class);
        texto(cad, "ID_PORTARIA", "9901");
        texto(cad, "DATA", "02/01/2026");
        texto(cad, "NOME", "REPETIDA");
        // A second inclusion with the same number is refused and the form stays open.
        assertEquals("[Essa portaria já está cadastrada!]", clicarBotao(cad, "Salvar & Fechar").toString());
        // Cancel closes the refused form so the search screen can be used again.
        botao(cad, "Cancelar").doClick();

        excluir(busca, "'9901'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_PORTARIA WHERE ID_PORTARIA = '9901'"));
    }

    @Test
    public void entidadePartido() throws Exception {
        // Entities are removed by name prefix because REGENTIDADE is assigned on save.
        executar("DELETE FROM CONTABIL_ENTIDADE_PARTIDO WHERE NOME LIKE 'PARTIDO TESTE%'");
        EntidadePartido busca = new EntidadePartido(a, null, 2026, "020000");
        EntidadePartidoCad cad = abrir(busca, busca.lblIncluir, EntidadePartidoCad.class);
        texto(cad, "NOME", "PARTIDO TESTE");
        // E-mail is required after the name, so saving with only the name returns this message.
        assertEquals("[Informe o e-mail!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "EMAIL", "partido@teste.gov.br");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, EntidadePartidoCad.class));
        Object id = valor("SELECT REGENTIDADE FROM CONTABIL_ENTIDADE_PARTIDO WHERE NOME = 'PARTIDO TESTE' AND EMAIL = 'partido@teste.gov.br'");
        assertNotNull(id);

        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, EntidadePartidoCad.class);
        texto(cad, "NOME", "PARTIDO TESTE ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("PARTIDO TESTE ALTERADO", valor("SELECT NOME FROM CONTABIL_ENTIDADE_PARTIDO WHERE REGENTIDADE = ?", id));

        excluir(busca, id.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_ENTIDADE_PARTIDO WHERE REGENTIDADE = ?", id));
    }

    @Test
    public void entidadePartidoFiltradaPeloNome() throws Exception {
        // Fixed keys 99901 and 99902 are cleared so the two seed rows below can be inserted on
        // every run.
        executar("DELETE FROM CONTABIL_ENTIDADE_PARTIDO WHERE REGENTIDADE IN (99901, 99902)");
        executar("INSERT INTO CONTABIL_ENTIDADE_PARTIDO (REGENTIDADE, NOME, EMAIL, ID_EXERCICIO, ID_ORGAO) VALUES (99901, 'PARTIDO FILTRO A', 'a@teste.gov.br', 2026, '020000')");
        executar("INSERT INTO CONTABIL_ENTIDADE_PARTIDO (REGENTIDADE, NOME, EMAIL, ID_EXERCICIO, ID_ORGAO) VALUES (99902, 'PARTIDO FILTRO B', 'b@teste.gov.br', 2026, '020000')");
        EntidadePartido busca = new EntidadePartido(a, null, 2026, "020000");
        ((javax.swing.JComboBox) comum.Janelas.privado(busca, "txtFiltrar")).setSelectedItem("Nome");
        javax.swing.JTextField buscar = (javax.swing.JTextField) comum.Janelas.privado(busca, "txtBuscar");
        buscar.setText("PARTIDO FILTRO B");
        // postActionEvent fires the search field's action, as Enter would; an empty message list
        // means the search ran without a warning.
        assertEquals("[]", responder(buscar::postActionEvent).toString());
        // Only "PARTIDO FILTRO B" matches the name filter, so exactly one row remains.
        assertEquals(1, busca.getTabelaListagem().getRowCount());
        assertTrue(selecionar(busca, "99902"));
        executar("DELETE FROM CONTABIL_ENTIDADE_PARTIDO WHERE REGENTIDADE IN (99901, 99902)");
    }

    @Test
    public void codigoAplicacaoFixo() throws Exception {
        // FIXO is the code typed by the user; ID_FIXO is the key the search uses afterwards.
        executar("DELETE FROM CONTABIL_APLICACAO_FIXO WHERE FIXO = 99901");
        CodigoAplicacaoFixo busca = new CodigoAplicacaoFixo(a, null);
        CodigoAplicacaoFixoCad cad = abrir(busca, busca.lblIncluir, CodigoAplicacaoFixoCad.class);
        texto(cad, "FIXO", "99901");
        // With the code filled and no name, saving returns this message.
        assertEquals("[Digite o nome do código fixo!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME_FIXO", "FIXO DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, CodigoAplicacaoFixoCad.class));
        Object id = valor("SELECT ID_FIXO FROM CONTABIL_APLICACAO_FIXO WHERE FIXO = 99901 AND NOME_FIXO = 'FIXO DE TESTE'");
        assertNotNull(id);

        // A second inclusion with the same FIXO 99901 must be refused as an existing code.
        cad = abrir(busca, busca.lblIncluir, CodigoAplicacaoFixoCad.class);
        texto(cad, "FIXO", "99901");
        texto(cad, "NOME_FIXO", "REPETIDO");
        assertEquals("[Código fixo já existe!]", clicarBotao(cad, "Salvar & Fechar").toString());
        botao(cad, "Cancelar").doClick();

        // The alteration below runs on the first row, found by its ID_FIXO.
        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, CodigoAplicacaoFixoCad.class);
        texto(cad, "NOME_FIXO", "FIXO ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("FIXO ALTERADO", valor("SELECT NOME_FIXO FROM CONTABIL_APLICACAO_FIXO WHERE ID_FIXO = ?", id));

        excluir(busca, id.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_APLICACAO_FIXO WHERE ID_FIXO = ?", id));
    }

    @Test
    public void codigoAplicacaoFixoRepetidoNaAlteracao() throws Exception {
        // Both columns are cleared because the test writes 99901 and 99902 as ID_FIXO and as FIXO.
        executar("DELETE FROM CONTABIL_APLICACAO_FIXO WHERE ID_FIXO IN (99901, 99902) OR FIXO IN (99901, 99902)");
        executar("INSERT INTO CONTABIL_APLICACAO_FIXO (ID_FIXO, FIXO, NOME_FIXO) VALUES (99901, 99901, 'FIXO UM')");
        executar("INSERT INTO CONTABIL_APLICACAO_FIXO (ID_FIXO, FIXO, NOME_FIXO) VALUES (99902, 99902, 'FIXO DOIS')");
        CodigoAplicacaoFixo busca = new CodigoAplicacaoFixo(a, null);
        assertTrue(selecionar(busca, "99902"));
        CodigoAplicacaoFixoCad cad = abrir(busca, busca.lblAlterar, CodigoAplicacaoFixoCad.class);
        // Giving row 99902 the code already used by row 99901 must be refused on alteration too.
        texto(cad, "FIXO", "99901");
        assertEquals("[Código fixo já existe!]", clicarBotao(cad, "Salvar & Fechar").toString());
        botao(cad, "Cancelar").doClick();
        // The single value of this query is FIXO itself, which stays 99902 because the refused
        // change was cancelled.
        assertEquals(99902, contar("SELECT FIXO FROM CONTABIL_APLICACAO_FIXO WHERE ID_FIXO = 99902"));

        // O próprio código continua aceito.
        assertTrue(selecionar(busca, "99902"));
        cad = abrir(busca, busca.lblAlterar, CodigoAplicacaoFixoCad.class);
        texto(cad, "NOME_FIXO", "FIXO DOIS ALTERADO");
        // Saving with the row's own unchanged code must not count as a duplicate.
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("FIXO DOIS ALTERADO", valor("SELECT NOME_FIXO FROM CONTABIL_APLICACAO_FIXO WHERE ID_FIXO = 99902"));
        executar("DELETE FROM CONTABIL_APLICACAO_FIXO WHERE ID_FIXO IN (99901, 99902)");
    }

    @Test
    public void prazoDeContrato() throws Exception {
        // Test terms are cleared by description prefix within organ 020000.
        executar("DELETE FROM CONTABIL_CONTRATO_PRAZO WHERE ID_ORGAO = '020000' AND DESCRICAO LIKE 'PRAZO TESTE%'");
        ContratoPrazo busca = new ContratoPrazo(a, null, "020000");
        ContratoPrazoCad cad = abrir(busca, busca.lblIncluir, ContratoPrazoCad.class);
        texto(cad, "DESCRICAO", "PRAZO TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, ContratoPrazoCad.class));
        Object id = valor("SELECT ID_PRAZO FROM CONTABIL_CONTRATO_PRAZO WHERE ID_ORGAO = '020000' AND DESCRICAO = 'PRAZO TESTE'");
        assertNotNull(id);

        // The term's key has two parts, ID_PRAZO and the quoted organ.
        assertTrue(selecionar(busca, id.toString(), "'020000'"));
        cad = abrir(busca, busca.lblAlterar, ContratoPrazoCad.class);
        texto(cad, "DESCRICAO", "PRAZO TESTE ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("PRAZO TESTE ALTERADO", valor("SELECT DESCRICAO FROM CONTABIL_CONTRATO_PRAZO WHERE ID_PRAZO = ? AND ID_ORGAO = '020000'", id));

        // Prazo usado por um contrato não é excluído.
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99032026' AND ID_ORGAO = '020000'");
        // A contract pointing at the new term through ID_PRAZO is what makes its deletion refused.
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, ID_PRAZO) VALUES ('99032026', '020000', 'CONTRATO DE TESTE', 100, ?)", id);
        // The delete first asks for confirmation and then refuses with the linked-contract
        // message; both are returned in order.
        assertEquals("[Deseja excluir o registro selecionado?, Há contrato vinculado ao prazo!]", excluir(busca, id.toString(), "'020000'").toString());
        // The term is still stored after the refusal.
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_CONTRATO_PRAZO WHERE ID_PRAZO = ? AND ID_ORGAO = '020000'", id));
        // Removing the contract lets the final deletion of the term go through.
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99032026' AND ID_ORGAO = '020000'");

        excluir(busca, id.toString(), "'020000'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_CONTRATO_PRAZO WHERE ID_PRAZO = ? AND ID_ORGAO = '020000'", id));
    }
    @Test
    public void obra() throws Exception {
        // All works of the organ and year are cleared, so the form proposes the first code of the
        // year.
        executar("DELETE FROM CONTABIL_OBRA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026");
        Obra busca = new Obra(a, null, "020000", 2026);
        ObraCad cad = abrir(busca, busca.lblIncluir, ObraCad.class);
        // The proposed code unmasks to "00012026", number 0001 followed by year 2026, which is
        // stored as ID_OBRA 12026 once the leading zeros are dropped.
        assertEquals("00012026", Util.desmascarar(cad.txtCodigo.getMask(), cad.txtCodigo.getText()));
        combo(cad, "TIPO_OBRA", "7");
        // The value is typed in Brazilian format, "1.500,00", and must be stored as 1500.
        texto(cad, "VALOR", "1.500,00");
        combo(cad, "SITUACAO", "1");
        texto(cad, "DT_INICIO", "01/02/2026");
        texto(cad, "DT_PREVISTO", "30/11/2026");
        combo(cad, "TIPO", "2");
        combo(cad, "TIPO_INVESTE", "1");
        // Every other required field is filled, so only the short description is missing.
        assertEquals("[É necessário digitar uma sucinta!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "DESC_SUCINTA", "ESCOLA DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, ObraCad.class));
        assertEquals("ESCOLA DE TESTE", valor("SELECT DESC_SUCINTA FROM CONTABIL_OBRA WHERE ID_OBRA = 12026 AND ID_ORGAO = '020000' AND ID_EXERCICIO = 2026"));
        // compareTo ignores scale, so a stored 1500.00 still equals 1500.
        assertEquals(0, new java.math.BigDecimal("1500").compareTo((java.math.BigDecimal) valor("SELECT VALOR FROM CONTABIL_OBRA WHERE ID_OBRA = 12026")));

        // The work's key has three parts: ID_OBRA, year and organ.
        assertTrue(selecionar(busca, "12026", "2026", "'020000'"));
        cad = abrir(busca, busca.lblAlterar, ObraCad.class);
        assertEquals("ESCOLA DE TESTE", ((javax.swing.JTextField) campo(cad, "DESC_SUCINTA")).getText());
        texto(cad, "DESC_SUCINTA", "ESCOLA ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("ESCOLA ALTERADA", valor("SELECT DESC_SUCINTA FROM CONTABIL_OBRA WHERE ID_OBRA = 12026 AND ID_ORGAO = '020000'"));

        excluir(busca, "12026", "2026", "'020000'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_OBRA WHERE ID_OBRA = 12026 AND ID_ORGAO = '020000'"));
    }

    @Test
    public void cliente() throws Exception {
        // The client type 9901 is created or refreshed so the combo below can select it.
        executar("UPDATE OR INSERT INTO FORNECEDOR_TIPO (ID_TIPO, NOME, OBRIGATORIO) VALUES (9901, 'PESSOA FISICA', 'S') MATCHING (ID_TIPO)");
        executar("DELETE FROM CONTABIL_CLIENTE WHERE ID_ORGAO = '020000' AND NOME LIKE 'CLIENTE TESTE%'");
        // Clients are also cleared by CPF, so a row renamed by an earlier run with the same CPF
        // does not remain.
        executar("DELETE FROM CONTABIL_CLIENTE WHERE ID_ORGAO = '020000' AND CPF_CNPJ = '11144477735'");
        Cliente busca = new Cliente(null, a, "020000", 12, true);
        ClienteCad cad = abrir(busca, busca.lblIncluir, ClienteCad.class);
        texto(cad, "NOME", "CLIENTE TESTE");
        combo(cad, "ID_TIPO", "9901");
        texto(cad, "CPF_CNPJ", "111.444.777-36");
        // Under the standard CPF rule, 111444777 gives check digits 3 then 5, so "-36" is refused
        // and "-35" is accepted.
        assertEquals("[CPF inválido!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "CPF_CNPJ", "111.444.777-35");
        texto(cad, "FONE_DDD", "(11)");
        texto(cad, "NUMERO", "10");
        texto(cad, "BAIRRO", "CENTRO");
        texto(cad, "CEP", "01001-000");
        texto(cad, "CIDADE", "SAO PAULO");
        combo(cad, "ESTADO", "SP");
        texto(cad, "FONE", "33334444");
        // All other contact fields are filled, so the address is the one left for validation.
        assertEquals("[É necessário digitar um endereço!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "ENDERECO", "RUA DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, ClienteCad.class));
        // The CPF is stored without its mask, as 11144477735.
        Object id = valor("SELECT ID_CLIENTE FROM CONTABIL_CLIENTE WHERE ID_ORGAO = '020000' AND NOME = 'CLIENTE TESTE' AND CPF_CNPJ = '11144477735'");
        assertNotNull(id);

        assertTrue(selecionar(busca, id.toString(), "'020000'"));
        cad = abrir(busca, busca.lblAlterar, ClienteCad.class);
        texto(cad, "NOME", "CLIENTE TESTE ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("CLIENTE TESTE ALTERADO", valor("SELECT NOME FROM CONTABIL_CLIENTE WHERE ID_CLIENTE = ? AND ID_ORGAO = '020000'", id));

        excluir(busca, id.toString(), "'020000'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_CLIENTE WHERE ID_CLIENTE = ? AND ID_ORGAO = '020000'", id));
        // The client type created for this test is removed at the end.
        executar("DELETE FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9901");
    }

    @Test
    public void disponibilidadeDeRecurso() throws Exception {
        // Resource codes starting with 96 mark this test's rows in the availability table.
        executar("DELETE FROM CONTABIL_DISPONIB_RECURSO WHERE ID_RECURSO_RECEITA LIKE '96%'");
        // Level 0 is the source; the two level-1 codes below are the ones paired in the form.
        executar("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('960000000', 'FONTE DE TESTE', 0) MATCHING (ID_RECURSO)");
        executar("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('961000001', 'APLICACAO UM', 1) MATCHING (ID_RECURSO)");
        executar("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('961000002', 'APLICACAO DOIS', 1) MATCHING (ID_RECURSO)");
        contabil.disponibilidade.recurso.DisponibilidadeRecurso busca = new contabil.disponibilidade.recurso.DisponibilidadeRecurso(a, null, 2026);
        contabil.disponibilidade.recurso.DisponibilidadeRecursoCad cad = abrir(busca, busca.lblIncluir, contabil.disponibilidade.recurso.DisponibilidadeRecursoCad.class);
        texto(cad, "ID_RECURSO_RECEITA", "961000001");
        texto(cad, "ID_RECURSO_DESPESA", "961000002");
        clicarBotao(cad, "Salvar & Fechar");
        // One row must now pair revenue resource 961000001 with expense resource 961000002.
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_DISPONIB_RECURSO WHERE ID_RECURSO_RECEITA = '961000001' AND ID_RECURSO_DESPESA = '961000002'"));

        // Alterar abre o par da linha selecionada.
        assertTrue(selecionar(busca, "'961000001'", "'961000002'"));
        cad = abrir(busca, busca.lblAlterar, contabil.disponibilidade.recurso.DisponibilidadeRecursoCad.class);
        // The stored 961000002 is shown masked as "96.100.0002".
        assertEquals("96.100.0002", ((javax.swing.JTextField) campo(cad, "ID_RECURSO_DESPESA")).getText());
        texto(cad, "ID_RECURSO_DESPESA", "961000001");
        clicarBotao(cad, "Salvar & Fechar");
        // The alteration stores the expense code unmasked, now equal to the revenue code.
        assertEquals("961000001", valor("SELECT ID_RECURSO_DESPESA FROM CONTABIL_DISPONIB_RECURSO WHERE ID_RECURSO_RECEITA = '961000001'"));

        // After the change the key pair is 961000001 on both sides.
        excluir(busca, "'961000001'", "'961000001'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_DISPONIB_RECURSO WHERE ID_RECURSO_RECEITA = '961000001'"));
    }

    @Test
    public void atividade() throws Exception {
        executar("DELETE FROM ATIVIDADE WHERE NOME LIKE 'ATIVIDADE TESTE%'");
        Atividade busca = new Atividade(a, null);
        AtividadeCad cad = abrir(busca, busca.lblIncluir, AtividadeCad.class);
        // Saving with an empty name returns only this message.
        assertEquals("[Informe o nome da atividade!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "ATIVIDADE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, AtividadeCad.class));
        Object id = valor("SELECT ID_ATIVIDADE FROM ATIVIDADE WHERE NOME = 'ATIVIDADE TESTE'");
        assertNotNull(id);

        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, AtividadeCad.class);
        // The alteration form must come back loaded with the stored name.
        assertEquals("ATIVIDADE TESTE", ((javax.swing.JTextField) campo(cad, "NOME")).getText());
        texto(cad, "NOME", "ATIVIDADE TESTE ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("ATIVIDADE TESTE ALTERADA", valor("SELECT NOME FROM ATIVIDADE WHERE ID_ATIVIDADE = ?", id));

        excluir(busca, id.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM ATIVIDADE WHERE ID_ATIVIDADE = ?", id));
    }
}
