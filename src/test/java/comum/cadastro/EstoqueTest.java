/*
 * Exercises the warehouse registration screens against the test database: destination groups and
 * destinations, warehouses and their group grid, material groups and their sub-elements, materials
 * with balances, the locked material association form, and sector e-mails. Each test seeds or
 * deletes its own rows with SQL. It then drives a search window through its lblIncluir or
 * lblAlterar label, selecionar and excluir, works the form that abrir returns, and checks the
 * tables with valor and contar. Test rows are found by name prefixes such as 'ESTOQUE TESTE' or by
 * fixed IDs like 991 and 99901, so leftovers from a failed run are removed first. Several tests
 * link rows to warehouse 1 and expect it to exist.
 */
package comum.cadastro;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;

import comum.modelo.Principal;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Cadastros do almoxarifado (menu Cadastros): estoques, grupos, materiais, destinos e e-mails. */
public class EstoqueTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets this connection from
     * BancoTeste.acesso().
     */
    private final Acesso a = BancoTeste.acesso();

    /** Apaga os estoques de teste (nome ESTOQUE TESTE…) com seus grupos e saldos. */
    private static void apagarEstoquesDeTeste() throws Exception {
        executar("DELETE FROM ESTOQUE_SALDO WHERE ID_ESTOQUE IN (SELECT ID_ESTOQUE FROM ESTOQUE WHERE NOME LIKE 'ESTOQUE TESTE%')");
        executar("DELETE FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE IN (SELECT ID_ESTOQUE FROM ESTOQUE WHERE NOME LIKE 'ESTOQUE TESTE%')");
        executar("DELETE FROM ESTOQUE WHERE NOME LIKE 'ESTOQUE TESTE%'");
    }

    /** Grupo 991 ligado ao estoque 1 da sessão. */
    private static void criarGrupo() throws Exception {
        executar("UPDATE OR INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, EXIGE_INCORPORACAO) VALUES (991, 991, 'GRUPO DE TESTE', 'N') MATCHING (ID_GRUPO)");
        executar("UPDATE OR INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) VALUES (1, 991) MATCHING (ID_ESTOQUE, ID_GRUPO)");
    }

    @Test
    public void grupoDeDestinoEDestino() throws Exception {
        // Leftovers are found by name, since the form generates the IDs.
        executar("DELETE FROM ESTOQUE_DESTINO WHERE NOME LIKE 'DESTINO TESTE%'");
        executar("DELETE FROM ESTOQUE_DESTINO_GRUPO WHERE NOME LIKE 'GRUPO DESTINO TESTE%'");
        DestinoGrupo grupos = new DestinoGrupo(a, null);
        DestinoGrupoCad gcad = abrir(grupos, grupos.lblIncluir, DestinoGrupoCad.class);
        // clicarBotao returns the messages shown during the click. A save with no name gives
        // exactly this one message.
        assertEquals("[É necessário digitar um nome para o Grupo de Destino!]", clicarBotao(gcad, "Salvar & Fechar").toString());
        texto(gcad, "NOME", "GRUPO DESTINO TESTE");
        clicarBotao(gcad, "Salvar & Fechar");
        // After a successful Salvar & Fechar the form is gone from the search window, which is how
        // a save that passed validation is detected.
        assertNull(achar(grupos, DestinoGrupoCad.class));
        // The generated ID is read back by name and used as the key for every later step.
        Object grupo = valor("SELECT ID_DESTINO_GRUPO FROM ESTOQUE_DESTINO_GRUPO WHERE NOME = 'GRUPO DESTINO TESTE'");
        assertNotNull(grupo);
        assertTrue(selecionar(grupos, grupo.toString()));
        gcad = abrir(grupos, grupos.lblAlterar, DestinoGrupoCad.class);
        texto(gcad, "NOME", "GRUPO DESTINO TESTE ALTERADO");
        clicarBotao(gcad, "Salvar & Fechar");
        assertEquals("GRUPO DESTINO TESTE ALTERADO", valor("SELECT NOME FROM ESTOQUE_DESTINO_GRUPO WHERE ID_DESTINO_GRUPO = ?", grupo));

        Destino busca = new Destino(a, null);
        DestinoCad cad = abrir(busca, busca.lblIncluir, DestinoCad.class);
        // The destination is tied to the group just created, and the lookup below filters on that
        // ID_DESTINO_GRUPO.
        texto(cad, "ID_DESTINO_GRUPO", grupo.toString());
        assertEquals("[É necessário digitar um nome para o Destino!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "DESTINO TESTE");
        texto(cad, "CIDADE", "SAO PAULO");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, DestinoCad.class));
        Object id = valor("SELECT ID_DESTINO FROM ESTOQUE_DESTINO WHERE NOME = 'DESTINO TESTE' AND CIDADE = 'SAO PAULO' AND ID_DESTINO_GRUPO = ?", grupo);
        assertNotNull(id);

        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, DestinoCad.class);
        // Checks that the alter form loads the stored name before it is changed.
        assertEquals("DESTINO TESTE", ((javax.swing.JTextField) campo(cad, "NOME")).getText());
        texto(cad, "NOME", "DESTINO TESTE ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("DESTINO TESTE ALTERADO", valor("SELECT NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = ?", id));

        // The destination is deleted before its group, the reverse of the order in which they were
        // created.
        excluir(busca, id.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_DESTINO WHERE ID_DESTINO = ?", id));
        excluir(grupos, grupo.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_DESTINO_GRUPO WHERE ID_DESTINO_GRUPO = ?", grupo));
    }

    @Test
    public void estoqueComSeusGrupos() throws Exception {
        criarGrupo();
        apagarEstoquesDeTeste();
        Estoque busca = new Estoque(a, null, "020000");
        EstoqueCad cad = abrir(busca, busca.lblIncluir, EstoqueCad.class);
        // With the organ already chosen, an empty save is expected to give only the missing
        // description message.
        combo(cad, "ID_ORGAO", "020000");
        assertEquals("[É necessário digitar uma descrição!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "ESTOQUE TESTE");
        texto(cad, "RESPONSAVEL", "MARIA");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, EstoqueCad.class));
        Object id = valor("SELECT ID_ESTOQUE FROM ESTOQUE WHERE NOME = 'ESTOQUE TESTE' AND RESPONSAVEL = 'MARIA' AND ID_ORGAO = '020000'");
        assertNotNull(id);

        // Na alteração, o grupo 991 é ligado ao estoque pela grade de grupos.
        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, EstoqueCad.class);
        texto(cad, "NOME", "ESTOQUE TESTE ALTERADO");
        // A warehouse without group links shows one grid row, and the group is typed into that
        // row.
        JTable grupos = achar(cad, JTable.class);
        assertEquals(1, grupos.getRowCount());
        editar(grupos, 0, 1, "991");
        // lblSalvar stores the grid row at once, so the link is counted before the form is closed.
        clicar(cad.lblSalvar);
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = ? AND ID_GRUPO = 991", id));
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("ESTOQUE TESTE ALTERADO", valor("SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = ?", id));

        // Tirar o grupo da grade apaga a ligação e os saldos dos materiais do grupo nesse estoque.
        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, EstoqueCad.class);
        grupos = achar(cad, JTable.class);
        // The row must be selected for lblRemover. The confirmation text is captured and its
        // answer given by responder.
        grupos.setRowSelectionInterval(0, 0);
        final EstoqueCad form = cad;
        assertEquals("[Deseja remover o item selecionado?]", responder(() -> clicar(form.lblRemover)).toString());
        // Removing the row deletes both the group link and the balances of this warehouse
        // immediately.
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = ?", id));
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = ?", id));
        // Cancel only closes the form; the removal above was already stored.
        botao(cad, "Cancelar").doClick();

        // The warehouse is deleted only after its links and balances are gone.
        excluir(busca, id.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE WHERE ID_ESTOQUE = ?", id));
    }

    @Test
    public void grupoSalvoNaGradeDeEstoqueNovo() throws Exception {
        criarGrupo();
        apagarEstoquesDeTeste();
        Estoque busca = new Estoque(a, null, "020000");
        EstoqueCad cad = abrir(busca, busca.lblIncluir, EstoqueCad.class);
        combo(cad, "ID_ORGAO", "020000");
        texto(cad, "NOME", "ESTOQUE TESTE NOVO");
        // Salvar a linha da grade grava o estoque novo e a abre; salva de novo, grava o grupo nele.
        clicar(cad.lblSalvar);
        // After the first save the grid row is open again, and group 991 is typed into it.
        editar(achar(cad, JTable.class), 0, 1, "991");
        clicar(cad.lblSalvar);
        clicarBotao(cad, "Salvar & Fechar");
        // Saving the grid twice and then closing must still leave exactly one warehouse with this
        // name.
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE WHERE NOME = 'ESTOQUE TESTE NOVO'"));
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO_ALMOXARIFADO G INNER JOIN ESTOQUE E ON E.ID_ESTOQUE = G.ID_ESTOQUE WHERE E.NOME = 'ESTOQUE TESTE NOVO' AND G.ID_GRUPO = 991"));
        apagarEstoquesDeTeste();
    }

    @Test
    public void salvarENovoNaAlteracaoIncluiOutroEstoque() throws Exception {
        apagarEstoquesDeTeste();
        // A warehouse with fixed ID 99903 is inserted directly, so the alter form has a known
        // record to start from.
        executar("INSERT INTO ESTOQUE (ID_ESTOQUE, NOME, RESPONSAVEL, ID_ORGAO) VALUES (99903, 'ESTOQUE TESTE PRIMEIRO', 'MARIA', '020000')");
        Estoque busca = new Estoque(a, null, "020000");
        assertTrue(selecionar(busca, "99903"));
        EstoqueCad cad = abrir(busca, busca.lblAlterar, EstoqueCad.class);
        // Salvar & Novo from an alter form turns it into an insert form. The checks below prove
        // that 99903 kept its name and that the second name became a new row.
        clicarBotao(cad, "Salvar & Novo");
        combo(cad, "ID_ORGAO", "020000");
        texto(cad, "NOME", "ESTOQUE TESTE SEGUNDO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("ESTOQUE TESTE PRIMEIRO", valor("SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = 99903"));
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE WHERE NOME = 'ESTOQUE TESTE SEGUNDO'"));
        apagarEstoquesDeTeste();
    }

    @Test
    public void estoqueDoDestinoAlteradoNaGrade() throws Exception {
        // Seeds destination 99801 linked to warehouse 1, and upserts warehouse 99902 as the new
        // target of that link.
        executar("DELETE FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO = 99801");
        executar("DELETE FROM ESTOQUE_DESTINO WHERE ID_DESTINO = 99801");
        executar("UPDATE OR INSERT INTO ESTOQUE (ID_ESTOQUE, NOME, RESPONSAVEL, ID_ORGAO) VALUES (99902, 'ESTOQUE TESTE DESTINO', 'MARIA', '020000') MATCHING (ID_ESTOQUE)");
        executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, CIDADE) VALUES (99801, 'DESTINO TESTE ESTOQUE', 'SAO PAULO')");
        executar("INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_ESTOQUE, ID_DESTINO) VALUES (1, 99801)");
        Destino busca = new Destino(a, null);

        // Alterar a linha do estoque 1 para o 99902 troca a ligação.
        assertTrue(selecionar(busca, "99801"));
        DestinoCad cad = abrir(busca, busca.lblAlterar, DestinoCad.class);
        JTable estoques = achar(cad, JTable.class);
        estoques.setRowSelectionInterval(0, 0);
        // The form's own lblAlterar puts the selected row into edit mode before column 1 is
        // changed.
        clicar(cad.lblAlterar);
        editar(estoques, 0, 1, "99902");
        clicar(cad.lblSalvar);
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO = 99801 AND ID_ESTOQUE = 99902"));
        // The old link to warehouse 1 is gone, so the row save replaced the link instead of adding
        // a second one.
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO = 99801 AND ID_ESTOQUE = 1"));
        botao(cad, "Cancelar").doClick();

        // Cleanup runs in child-first order: link, destination, warehouse.
        executar("DELETE FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO = 99801");
        executar("DELETE FROM ESTOQUE_DESTINO WHERE ID_DESTINO = 99801");
        executar("DELETE FROM ESTOQUE WHERE ID_ESTOQUE = 99902");
    }

    @Test
    public void estoqueSalvoNaGradeDeDestinoNovo() throws Exception {
        // The destination ID is generated, so its links are found through a subquery on its name.
        executar("DELETE FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO IN (SELECT ID_DESTINO FROM ESTOQUE_DESTINO WHERE NOME = 'DESTINO 9952 NOVO')");
        executar("DELETE FROM ESTOQUE_DESTINO WHERE NOME = 'DESTINO 9952 NOVO'");
        Destino busca = new Destino(a, null);
        DestinoCad cad = abrir(busca, busca.lblIncluir, DestinoCad.class);
        texto(cad, "NOME", "DESTINO 9952 NOVO");
        JTable estoques = achar(cad, JTable.class);
        // Seta para baixo na linha da grade grava o destino novo e a abre; de novo, grava o estoque 1 nele.
        estoques.setRowSelectionInterval(0, 0);
        // The arrow key is sent with CHAR_UNDEFINED because arrow keys carry no character.
        tecla(estoques, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.CHAR_UNDEFINED);
        // Warehouse 1 is typed into column 1 of the reopened row, and the next arrow key saves it.
        editar(estoques, 0, 1, "1");
        tecla(estoques, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.CHAR_UNDEFINED);
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_DESTINO WHERE NOME = 'DESTINO 9952 NOVO'"));
        // The join finds the generated destination ID by name and checks that it is linked to
        // warehouse 1.
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_DESTINO_ALMOXARIFADO G INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = G.ID_DESTINO WHERE D.NOME = 'DESTINO 9952 NOVO' AND G.ID_ESTOQUE = 1"));
        executar("DELETE FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO IN (SELECT ID_DESTINO FROM ESTOQUE_DESTINO WHERE NOME = 'DESTINO 9952 NOVO')");
        executar("DELETE FROM ESTOQUE_DESTINO WHERE NOME = 'DESTINO 9952 NOVO'");
    }

    @Test
    public void grupoDoEstoqueAlteradoNaGrade() throws Exception {
        criarGrupo();
        // A second group, 992, is upserted as the value the link is changed to.
        executar("UPDATE OR INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, EXIGE_INCORPORACAO) VALUES (992, 992, 'OUTRO GRUPO DE TESTE', 'N') MATCHING (ID_GRUPO)");
        apagarEstoquesDeTeste();
        executar("INSERT INTO ESTOQUE (ID_ESTOQUE, NOME, RESPONSAVEL, ID_ORGAO) VALUES (99901, 'ESTOQUE TESTE GRUPOS', 'MARIA', '020000')");
        // Warehouse 99901 starts with one link, to group 991, so the grid has exactly one row to
        // select.
        executar("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) VALUES (99901, 991)");
        Estoque busca = new Estoque(a, null, "020000");

        // Alterar a linha do grupo 991 para o 992 troca a ligação.
        assertTrue(selecionar(busca, "99901"));
        EstoqueCad cad = abrir(busca, busca.lblAlterar, EstoqueCad.class);
        JTable grupos = achar(cad, JTable.class);
        grupos.setRowSelectionInterval(0, 0);
        clicar(cad.lblAlterar);
        editar(grupos, 0, 1, "992");
        clicar(cad.lblSalvar);
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = 99901 AND ID_GRUPO = 992"));
        // No row for 991 remains, so the link was replaced rather than duplicated.
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = 99901 AND ID_GRUPO = 991"));
        botao(cad, "Cancelar").doClick();

        // Abrir a linha e salvá-la sem mudar nada mantém o grupo dela.
        assertTrue(selecionar(busca, "99901"));
        cad = abrir(busca, busca.lblAlterar, EstoqueCad.class);
        grupos = achar(cad, JTable.class);
        grupos.setRowSelectionInterval(0, 0);
        clicar(cad.lblAlterar);
        // Opening the row and saving it unchanged must keep group 992 instead of clearing or
        // reverting it.
        clicar(cad.lblSalvar);
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = 99901 AND ID_GRUPO = 992"));
        botao(cad, "Cancelar").doClick();

        // Only this warehouse's rows are removed; groups 991 and 992 stay, and the upserts handle
        // reruns.
        executar("DELETE FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = 99901");
        executar("DELETE FROM ESTOQUE WHERE ID_ESTOQUE = 99901");
    }

    @Test
    public void grupoDeMaterial() throws Exception {
        // O sub-grupo padrão é o provisório dos dados iniciais (sub-grupo 0 do grupo 0 do tribunal)
        executar("DELETE FROM ESTOQUE_GRUPO WHERE NOME LIKE 'GRUPO MATERIAL TESTE%'");
        Grupo busca = new Grupo(a, null, true, "020000", 2026);
        GrupoCad cad = abrir(busca, busca.lblIncluir, GrupoCad.class);
        combo(cad, "ID_SUB_GRUPOAUDESP", "0");
        // With the sub-group chosen, an empty save gives only the missing description message.
        assertEquals("[É necessário digitar uma descrição!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "GRUPO MATERIAL TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, GrupoCad.class));
        // The lookup also requires ID_SUB_GRUPOAUDESP '0' and GRUPO_SYRIRIA 0 as stored by the
        // form.
        Object id = valor("SELECT ID_GRUPO FROM ESTOQUE_GRUPO WHERE NOME = 'GRUPO MATERIAL TESTE' AND ID_SUB_GRUPOAUDESP = '0' AND GRUPO_SYRIRIA = 0");
        assertNotNull(id);

        assertTrue(selecionar(busca, id.toString()));
        cad = abrir(busca, busca.lblAlterar, GrupoCad.class);
        texto(cad, "NOME", "GRUPO MATERIAL TESTE ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("GRUPO MATERIAL TESTE ALTERADO", valor("SELECT NOME FROM ESTOQUE_GRUPO WHERE ID_GRUPO = ?", id));

        excluir(busca, id.toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO WHERE ID_GRUPO = ?", id));
    }

    @Test
    public void subElementoDeGrupoNovo() throws Exception {
        // Upserts expense record 99061 at level 6 for 2026 to serve as the sub-element, and
        // removes any link to it left by an earlier run.
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99061, '33903099001', 'SUBELEMENTO DE TESTE', 6, 2026) MATCHING (ID_REGDESPESA)");
        executar("DELETE FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_REGDESPESA = 99061");
        executar("DELETE FROM ESTOQUE_GRUPO WHERE NOME LIKE 'GRUPO MATERIAL TESTE%'");
        Grupo busca = new Grupo(a, null, true, "020000", 2026);
        GrupoCad cad = abrir(busca, busca.lblIncluir, GrupoCad.class);
        combo(cad, "ID_SUB_GRUPOAUDESP", "0");
        texto(cad, "NOME", "GRUPO MATERIAL TESTE NOVO");
        // Inserir na grade grava o grupo novo; o sub-elemento salvo depois fica nele.
        clicar(cad.labInserir);
        JTable itens = achar(cad, JTable.class);
        // The inserted row is the last one, so its index is the row count minus one. Column 0
        // takes the expense record 99061.
        editar(itens, itens.getRowCount() - 1, 0, "99061");
        // Saving the row must show no message at all.
        assertEquals("[]", responder(() -> clicar(cad.labSalvar)).toString());
        clicarBotao(cad, "Salvar & Fechar");
        Object id = valor("SELECT ID_GRUPO FROM ESTOQUE_GRUPO WHERE NOME = 'GRUPO MATERIAL TESTE NOVO'");
        // Exactly one group with this name shows that the grid insert and the final save did not
        // create two groups.
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO WHERE NOME = 'GRUPO MATERIAL TESTE NOVO'"));
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_GRUPO = ? AND ID_REGDESPESA = 99061", id));
        executar("DELETE FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_REGDESPESA = 99061");
        executar("DELETE FROM ESTOQUE_GRUPO WHERE NOME LIKE 'GRUPO MATERIAL TESTE%'");
    }

    @Test
    public void materialDoEstoqueDaSessao() throws Exception {
        criarGrupo();
        // Balances are deleted before materials, for every material whose code starts with 991.
        executar("DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL LIKE '991%'");
        executar("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL LIKE '991%'");
        // The balance checks below expect warehouse 1.
        Material busca = new Material(a, null, 1, true, false, "Administrador", false, "020000");
        MaterialCad cad = abrir(busca, busca.lblIncluir, MaterialCad.class);
        texto(cad, "NOME", "PAPEL A4");
        combo(cad, "ID_GRUPO", "991");
        // With name and group set, an empty unit is the only message on save.
        assertEquals("[É necessário digitar uma unidade!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "UNIDADE", "RESMA");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, MaterialCad.class));
        // With no 991 materials left, the first material saved in group 991 gets code '9910001'.
        // The association grid shows the same code as "991.0001".
        assertEquals("PAPEL A4", valor("SELECT NOME FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9910001' AND UNIDADE = 'RESMA' AND ID_GRUPO = 991"));
        // DESCRICAO is filled with the same text as NOME.
        assertEquals("PAPEL A4", valor("SELECT DESCRICAO FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9910001'"));
        // Saving a material also creates its balance row in warehouse 1.
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = 1 AND ID_MATERIAL = '9910001'"));

        // Material codes are strings, so the key is passed quoted.
        assertTrue(selecionar(busca, "'9910001'"));
        cad = abrir(busca, busca.lblAlterar, MaterialCad.class);
        texto(cad, "NOME", "PAPEL A4 BRANCO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("PAPEL A4 BRANCO", valor("SELECT NOME FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9910001'"));

        // A grade só lista materiais com saldo no estoque, e o saldo (FK_ESTOQUE_SALDO) impede a exclusão.
        java.util.List<String> msgs = excluir(busca, "'9910001'");
        // The last message must start with the delete failure text, and the material row must
        // still exist.
        assertTrue(msgs.toString(), msgs.get(msgs.size() - 1).startsWith("Falha ao excluir o registro."));
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9910001'"));
        // Balance rows go first here too, before their materials.
        executar("DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL LIKE '991%'");
        executar("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL LIKE '991%'");
    }

    /**
     * Cadastro de materiais bloqueado (bloquearcadmaterial) para quem não é administrador: Cadastros >
     * Materiais associa materiais ao estoque da sessão; Salvar & Novo grava e limpa, Alterar mostra e regrava os limites.
     */
    @Test
    public void associacaoComCadastroBloqueado() throws Exception {
        criarGrupo();
        executar("DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL LIKE '991%'");
        executar("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL LIKE '991%'");
        // The material is inserted active, so it can appear in the association grid.
        executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO, INATIVO) VALUES ('9910001', 'CANETA AZUL', 'UN', 991, 'N')");
        java.util.Properties config = BancoTeste.config();
        // Runs the main window as a non-administrator with the material form locked, so lblIncluir
        // opens MaterialAssociacao instead of MaterialCad.
        config.setProperty("administrador", "false");
        config.setProperty("bloquearcadmaterial", "true");
        Principal[] frm = new Principal[1];
        // Principal is created on the EDT with invokeAndWait. The one-element array carries the
        // result out of the lambda.
        SwingUtilities.invokeAndWait(() -> frm[0] = Principal.iniciar(config));
        try {
            noEdt(itemDoMenu(frm[0].getJMenuBar(), "Cadastros", "Materiais")::doClick);
            Material busca = achar(frm[0].getContentPane(), Material.class);
            MaterialAssociacao cad = abrir(busca, busca.lblIncluir, MaterialAssociacao.class);
            // The form fills its grid on the threadGrid thread, so selection waits until that
            // thread has ended.
            esperar("grade de materiais", () -> !((Thread) privado(cad, "threadGrid")).isAlive());
            // Selects the row whose column 0 shows "991.0001".
            noEdt(() -> assertTrue(selecionar((JTable) privado(cad, "tblItem"), 0, "991.0001")));
            ((JTextField) privado(cad, "txtEstMinimo")).setText("5");
            ((JTextField) privado(cad, "txtEstMaximo")).setText("20");
            noEdt(botao(cad, "Salvar & Novo")::doClick);
            assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = 1 AND ID_MATERIAL = '9910001' AND ESTOQUE_MINIMO = 5 AND ESTOQUE_MAXIMO = 20"));
            // Salvar & Novo keeps the same form open instead of closing it.
            assertSame(cad, achar(busca, MaterialAssociacao.class));
            // After the reload the code field is empty and the associated material is no longer
            // listed.
            esperar("grade de materiais", () -> !((Thread) privado(cad, "threadGrid")).isAlive());
            assertEquals("", ((JTextField) privado(cad, "txtCodeWest")).getText());
            assertFalse(selecionar((JTable) privado(cad, "tblItem"), 0, "991.0001"));
            noEdt(botao(cad, "Cancelar")::doClick);

            assertTrue(selecionar(busca, "'9910001'"));
            MaterialAssociacao alt = abrir(busca, busca.lblAlterar, MaterialAssociacao.class);
            assertEquals("9910001", ((JTextField) privado(alt, "txtCodeWest")).getText());
            // The stored minimum of 5 is shown formatted as "5,00".
            assertEquals("5,00", ((JTextField) privado(alt, "txtEstMinimo")).getText());
            ((JTextField) privado(alt, "txtEstMinimo")).setText("7");
            ((JTextField) privado(alt, "txtEstMaximo")).setText("30");
            noEdt(botao(alt, "Salvar & Fechar")::doClick);
            assertNull(achar(busca, MaterialAssociacao.class));
            assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = 1 AND ID_MATERIAL = '9910001' AND ESTOQUE_MINIMO = 7 AND ESTOQUE_MAXIMO = 30"));
        } finally {
            frm[0].dispose();
        executar("DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL LIKE '991%'");
        executar("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL LIKE '991%'");
        }
    }

    @Test
    public void emailDoSetor() throws Exception {
        // Sector 9911 is upserted as a destination row and is typed as the sector of the new
        // e-mail.
        executar("UPDATE OR INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (9911, 'SETOR DE TESTE') MATCHING (ID_DESTINO)");
        executar("DELETE FROM EMAIL_SETOR WHERE EMAIL = 'setor@teste.gov.br'");
        FrmCadastroEmail frm = new FrmCadastroEmail(a);
        JTable grade = achar(frm.getContentPane(), JTable.class);
        // The row count before the insert is also the index of the new row.
        int linhas = grade.getRowCount();
        clicar(frm.lblInserirEmail);
        assertEquals(linhas + 1, grade.getRowCount());
        // Columns 1 to 3 take the sector, the name and the e-mail.
        editar(grade, linhas, 1, "9911");
        editar(grade, linhas, 2, "JOAO");
        editar(grade, linhas, 3, "setor@teste.gov.br");
        clicar(frm.lblSalvarEmail);
        assertEquals("JOAO", valor("SELECT NOME FROM EMAIL_SETOR WHERE ID_SETOR = 9911 AND EMAIL = 'setor@teste.gov.br'"));
        // The window is disposed and reopened, so the change below starts from a fresh load of the
        // grid.
        frm.dispose();

        frm = new FrmCadastroEmail(a);
        grade = achar(frm.getContentPane(), JTable.class);
        // The row is found by the e-mail in column 3.
        assertTrue(selecionar(grade, 3, "setor@teste.gov.br"));
        clicar(frm.lblAlterarEmail);
        editar(grade, grade.getSelectedRow(), 2, "MARIA");
        clicar(frm.lblSalvarEmail);
        assertEquals("MARIA", valor("SELECT NOME FROM EMAIL_SETOR WHERE ID_SETOR = 9911 AND EMAIL = 'setor@teste.gov.br'"));
        // One row for this e-mail shows that the change updated the row instead of inserting
        // another.
        assertEquals(1, contar("SELECT COUNT(*) FROM EMAIL_SETOR WHERE EMAIL = 'setor@teste.gov.br'"));
        final FrmCadastroEmail f = frm;
        // Removing the row raises a confirmation, which responder answers before the count is
        // checked.
        responder(() -> clicar(f.lblRemoverEmail));
        assertEquals(0, contar("SELECT COUNT(*) FROM EMAIL_SETOR WHERE EMAIL = 'setor@teste.gov.br'"));
        frm.dispose();
    }
}
