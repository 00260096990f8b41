/*
 * Exercises the budget registration screens from start to finish through their Swing components:
 * exercise, executing unit, function, program, project and activity, goals, expense and revenue
 * classifications, funding sources and financial scheduling. Each test deletes or upserts its own
 * test keys, then includes, checks validation messages, alters and excludes, and confirms every
 * step with SQL through the Telas helpers. Tree screens are driven through the in-place text
 * editors that the JTree adds over the edited node. Grid screens are driven by selecting a row and
 * clicking the screen buttons.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Cadastros do orçamento do menu Cadastros: exercício, unidades, classificações, programas, metas, fontes. */
public class CadastroOrcamentoTest {

    /**
     * A single database access object is shared by every screen in a test.
     */
    private final Acesso a = BancoTeste.acesso();

    /** Campos de texto nomeados (colunas) do painel, na ordem da tela. */
    private static List<JTextComponent> camposTexto(Container raiz, List<JTextComponent> l) {
        // Walks the component tree depth first. A named text field is collected and not descended
        // into, while containers and unnamed fields are searched recursively, so the list follows
        // screen order.
        for (Component c : raiz.getComponents()) {
            if (c instanceof JTextComponent && c.getName() != null && !c.getName().isEmpty()) {
                l.add((JTextComponent) c);
            } else if (c instanceof Container) {
                camposTexto((Container) c, l);
            }
        }
        return l;
    }

    @Test
    public void exercicio() throws Exception {
        // Removes a leftover 2099 exercise from an earlier run.
        executar("DELETE FROM EXERCICIO WHERE ID_EXERCICIO = 2099");
        Exercicio busca = new Exercicio(a, null, "020000");
        ExercicioCad cad = abrir(busca, busca.lblIncluir, ExercicioCad.class);
        texto(cad, "ID_EXERCICIO", "2099");
        combo(cad, "ID_PORTARIA", "374");
        texto(cad, "NU_LEI", "0012/2098");
        texto(cad, "NU_LDO", "0007/2098");
        texto(cad, "DT_LEI", "10/12/2098");
        // Both messages come back from one click: the missing LDO date, and the check that every
        // field is filled.
        assertEquals("[Informe uma data LDO válida!, Todos os campos devem estar preenchidos!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "DT_LDO", "30/06/2098");
        // A tela exige todos os campos: os nomes e cargos das assinaturas.
        for (JTextComponent t : camposTexto(cad, new ArrayList<JTextComponent>())) {
            // Only the empty fields are filled, so the values already typed stay in place.
            if (t.getText().trim().isEmpty()) {
                t.setText("TESTE");
            }
        }
        // This is set after the loop, which would otherwise have left TESTE here.
        texto(cad, "AUT_DESPESA", "PREFEITO DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        // A successful save closes the registration dialog.
        assertNull(achar(busca, ExercicioCad.class));
        assertEquals("PREFEITO DE TESTE", valor("SELECT AUT_DESPESA FROM EXERCICIO WHERE ID_EXERCICIO = 2099"));
        // The date typed as 10/12/2098 is stored as 2098-12-10.
        assertEquals(java.sql.Date.valueOf("2098-12-10"), valor("SELECT DT_LEI FROM EXERCICIO WHERE ID_EXERCICIO = 2099"));

        // The row is selected by its key value.
        assertTrue(selecionar(busca, "2099", "2099"));
        cad = abrir(busca, busca.lblAlterar, ExercicioCad.class);
        assertEquals("PREFEITO DE TESTE", ((JTextComponent) campo(cad, "AUT_DESPESA")).getText());
        texto(cad, "AUT_DESPESA", "PREFEITA DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("PREFEITA DE TESTE", valor("SELECT AUT_DESPESA FROM EXERCICIO WHERE ID_EXERCICIO = 2099"));

        excluir(busca, "2099", "2099");
        assertEquals(0, contar("SELECT COUNT(*) FROM EXERCICIO WHERE ID_EXERCICIO = 2099"));
    }

    @Test
    public void unidadeExecutora() throws Exception {
        // Removes the child unit and the parent unit from earlier runs.
        executar("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE IN ('990100', '990000') AND ID_EXERCICIO = 2026");
        // The parent unit, 990000 with type U, has to exist for the new unit to hang under it.
        executar("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('990000', 2026, '020000', 'SECRETARIA DE TESTE', 'U')");
        UnidadeExecutora busca = new UnidadeExecutora(null, "020000", a, 2026);
        clicar(campo(busca, "Incluir - F3"));
        UnidadeExecutoraCad cad = achar(busca, UnidadeExecutoraCad.class);
        // Typed through the mask as 99.01.00, the code is stored as 990100. The row then gets
        // parent 990000 and type E.
        digitar(campo(cad, "ID_UNIDADE"), "99.01.00");
        texto(cad, "NOME", "DEPARTAMENTO DE TESTE");
        // The first save fails because the tribunal code is missing.
        assertEquals("[É necessário digitar o código do tribunal para a unidade!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "ID_TRIBUNAL", "12345");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, UnidadeExecutoraCad.class));
        assertEquals("990000", valor("SELECT ID_PARENTE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990100' AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND TIPO_UNIDADE = 'E' AND NOME = 'DEPARTAMENTO DE TESTE'"));

        JTable grade = achar(busca, JTable.class);
        assertTrue(selecionar(grade, 0, "99.01.00"));
        // Column 3 of the grid shows the tribunal code, trimmed for padding.
        assertEquals("12345", String.valueOf(grade.getValueAt(grade.getSelectedRow(), 3)).trim());
        clicar(campo(busca, "Alterar - F4"));
        cad = achar(busca, UnidadeExecutoraCad.class);
        assertEquals("DEPARTAMENTO DE TESTE", ((JTextComponent) campo(cad, "NOME")).getText());
        texto(cad, "NOME", "DEPARTAMENTO ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("DEPARTAMENTO ALTERADO", valor("SELECT NOME FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990100' AND ID_EXERCICIO = 2026"));

        assertTrue(selecionar(achar(busca, JTable.class), 0, "99.01.00"));
        // responder answers the confirmation that exclusion opens.
        responder(() -> clicar(campo(busca, "Excluir - F5")));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990100' AND ID_EXERCICIO = 2026"));
        // The parent unit is removed again, leaving the table as it was.
        executar("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990000' AND ID_EXERCICIO = 2026");
    }

    /** Editores (código, nome) que a árvore abre sobre o nó. */
    private static List<JTextComponent> editores(JTree arvore) {
        List<JTextComponent> l = new ArrayList<JTextComponent>();
        // Only the direct children of the tree are looked at. The code editor comes first and the
        // name editor second, which the tests rely on.
        for (Component c : arvore.getComponents()) {
            if (c instanceof JTextComponent) {
                l.add((JTextComponent) c);
            }
        }
        return l;
    }

    /** Caminho da árvore até o nó cujo texto começa com o dado. */
    private static TreePath no(JTree arvore, String inicio) {
        // Each expansion adds rows, and getRowCount is read on every pass, so nodes nested below
        // newly expanded ones are expanded too.
        for (int i = 0; i < arvore.getRowCount(); i++) {
            arvore.expandRow(i);
        }
        for (int i = 0; i < arvore.getRowCount(); i++) {
            TreePath p = arvore.getPathForRow(i);
            // A match is by prefix of the node's text, for example "99 - FUNCAO DE TESTE".
            if (String.valueOf(p.getLastPathComponent()).startsWith(inicio)) {
                return p;
            }
        }
        throw new AssertionError(inicio + " não está na árvore");
    }

    @Test
    public void funcao() throws Exception {
        executar("DELETE FROM CONTABIL_FUNCAO WHERE ID_FUNCAO = '99' AND NIVEL = 0");
        Funcao tela = new Funcao(null, a);
        JTree arvore = achar(tela, JTree.class);
        // The first row is selected before inserting, and the saved row is expected at level 0.
        arvore.setSelectionRow(0);
        botao(tela, "F3 - Inserir").doClick();
        List<JTextComponent> ed = editores(arvore);
        ed.get(0).setText("99");
        ed.get(1).setText("FUNCAO DE TESTE");
        botao(tela, "F6 - Salvar").doClick();
        // The generated id is kept for the alter and exclude queries.
        Object id = valor("SELECT ID_REGFUNCAO FROM CONTABIL_FUNCAO WHERE ID_FUNCAO = '99' AND NIVEL = 0 AND NOME = 'FUNCAO DE TESTE'");
        assertNotNull(id);

        arvore.setSelectionPath(no(arvore, "99 - FUNCAO DE TESTE"));
        botao(tela, "F4 - Alterar").doClick();
        assertEquals("FUNCAO DE TESTE", ed.get(1).getText());
        ed.get(1).setText("FUNCAO ALTERADA");
        botao(tela, "F6 - Salvar").doClick();
        assertEquals("FUNCAO ALTERADA", valor("SELECT NOME FROM CONTABIL_FUNCAO WHERE ID_REGFUNCAO = ?", id));

        arvore.setSelectionPath(no(arvore, "99 - FUNCAO ALTERADA"));
        responder(() -> botao(tela, "F5 - Excluir").doClick());
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_FUNCAO WHERE ID_REGFUNCAO = ?", id));
    }
    @Test
    public void programa() throws Exception {
        // UPDATE OR INSERT … MATCHING makes function 98 and its subfunction 981 exist without
        // failing when they are already there.
        executar("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, ID_PARENTE, NOME, NIVEL) VALUES (99010, '98', 0, 'FUNCAO DE TESTE', 0) MATCHING (ID_REGFUNCAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, ID_PARENTE, NOME, NIVEL) VALUES (99011, '981', 99010, 'SUBFUNCAO DE TESTE', 1) MATCHING (ID_REGFUNCAO)");
        executar("DELETE FROM CONTABIL_PROGRAMA WHERE ID_PROGRAMA = '9902' AND ID_EXERCICIO = 2026");
        Programa busca = new Programa(a, null, "ADMIN", "CONTABIL", true, 2026);
        ProgramaCad cad = abrir(busca, busca.lblIncluir, ProgramaCad.class);
        texto(cad, "ID_PROGRAMA", "9902");
        // The program is tied to the subfunction by its registration id, 99011.
        combo(cad, "ID_REGFUNCAO", "99011");
        combo(cad, "CLASSIFICACAO", "1");
        assertEquals("[É necessário digitar uma descrição!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "PROGRAMA DE TESTE");
        texto(cad, "OBJETIVO", "OBJETIVO DE TESTE");
        // Sem PPA do exercício a tela só avisa.
        assertEquals("[O PPA correspondente não foi encontrado!]", clicarBotao(cad, "Salvar & Fechar").toString());
        // The PPA warning does not block saving: the dialog closes and the row is stored.
        assertNull(achar(busca, ProgramaCad.class));
        assertEquals("OBJETIVO DE TESTE", valor("SELECT OBJETIVO FROM CONTABIL_PROGRAMA WHERE ID_PROGRAMA = '9902' AND ID_EXERCICIO = 2026 AND ID_REGFUNCAO = 99011 AND NOME = 'PROGRAMA DE TESTE' AND CLASSIFICACAO = '1'"));

        // String keys are passed with quotes and numeric keys without them.
        assertTrue(selecionar(busca, "'9902'", "2026", "99011"));
        cad = abrir(busca, busca.lblAlterar, ProgramaCad.class);
        texto(cad, "NOME", "PROGRAMA ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("PROGRAMA ALTERADO", valor("SELECT NOME FROM CONTABIL_PROGRAMA WHERE ID_PROGRAMA = '9902' AND ID_EXERCICIO = 2026"));

        excluir(busca, "'9902'", "2026", "99011");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_PROGRAMA WHERE ID_PROGRAMA = '9902' AND ID_EXERCICIO = 2026"));
    }

    @Test
    public void projetoAtividade() throws Exception {
        executar("DELETE FROM CONTABIL_PROJETO WHERE ID_PROJETO = '29901' AND ID_EXERCICIO = 2026");
        Projeto busca = new Projeto(null, a, 2026, "020000", 12);
        clicar(campo(busca, "Incluir - F3"));
        ProjetoCad cad = achar(busca, ProjetoCad.class);
        // The masked code 2.9901 is stored as 29901.
        digitar(campo(cad, "ID_PROJETO"), "2.9901");
        assertEquals("[É necessário digitar um nome para o projeto!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "ATIVIDADE DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, ProjetoCad.class));
        assertEquals("ATIVIDADE DE TESTE", valor("SELECT NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = '29901' AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000'"));

        assertTrue(selecionar(achar(busca, JTable.class), 0, "2.9901"));
        clicar(campo(busca, "Alterar - F4"));
        cad = achar(busca, ProjetoCad.class);
        assertEquals("ATIVIDADE DE TESTE", ((JTextComponent) campo(cad, "NOME")).getText());
        texto(cad, "NOME", "ATIVIDADE ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("ATIVIDADE ALTERADA", valor("SELECT NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = '29901' AND ID_EXERCICIO = 2026"));

        assertTrue(selecionar(achar(busca, JTable.class), 0, "2.9901"));
        responder(() -> clicar(campo(busca, "Excluir - F5")));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_PROJETO WHERE ID_PROJETO = '29901' AND ID_EXERCICIO = 2026"));
    }

    @Test
    public void projetoSalvarENovoRecusadoSegueNaAlteracao() throws Exception {
        // Upserts the project so the test can start from an alteration.
        executar("UPDATE OR INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('29902', 2026, '020000', 'ATIVIDADE DE TESTE') MATCHING (ID_PROJETO, ID_EXERCICIO, ID_ORGAO)");
        Projeto busca = new Projeto(null, a, 2026, "020000", 12);
        assertTrue(selecionar(achar(busca, JTable.class), 0, "2.9902"));
        clicar(campo(busca, "Alterar - F4"));
        ProjetoCad cad = achar(busca, ProjetoCad.class);
        texto(cad, "NOME", "");
        // Salvar & Novo is refused because the name is empty.
        assertEquals("[É necessário digitar um nome para o projeto!]", clicarBotao(cad, "Salvar & Novo").toString());
        texto(cad, "NOME", "ATIVIDADE ALTERADA");
        // The dialog stays in alteration mode, so Salvar & Fechar updates the same project with no
        // messages instead of inserting a new one.
        assertEquals("[]", clicarBotao(cad, "Salvar & Fechar").toString());
        assertEquals("ATIVIDADE ALTERADA", valor("SELECT NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = '29902' AND ID_EXERCICIO = 2026"));
        // The test project is removed again.
        executar("DELETE FROM CONTABIL_PROJETO WHERE ID_PROJETO = '29902' AND ID_EXERCICIO = 2026");
    }

    @Test
    public void meta() throws Exception {
        // LIKE also clears the altered name left by an earlier run.
        executar("DELETE FROM CONTABIL_META WHERE NOME LIKE 'META TESTE%'");
        Meta busca = new Meta(a, null, 2026);
        clicar(campo(busca, "Incluir - F3"));
        MetaCad cad = achar(busca, MetaCad.class);
        assertEquals("[É necessário digitar uma discriminação para a meta!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "META TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, MetaCad.class));
        Object id = valor("SELECT ID_META FROM CONTABIL_META WHERE NOME = 'META TESTE' AND ID_EXERCICIO = 2026");
        assertNotNull(id);

        // For goals, column 1 holds the name.
        assertTrue(selecionar(achar(busca, JTable.class), 1, "META TESTE"));
        clicar(campo(busca, "Alterar - F4"));
        cad = achar(busca, MetaCad.class);
        texto(cad, "NOME", "META TESTE ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("META TESTE ALTERADA", valor("SELECT NOME FROM CONTABIL_META WHERE ID_META = ? AND ID_EXERCICIO = 2026", id));

        assertTrue(selecionar(achar(busca, JTable.class), 1, "META TESTE ALTERADA"));
        responder(() -> clicar(campo(busca, "Excluir - F5")));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_META WHERE ID_META = ? AND ID_EXERCICIO = 2026", id));
    }

    @Test
    public void metas() throws Exception {
        executar("DELETE FROM CONTABIL_META WHERE NOME LIKE 'METAS TESTE%'");
        Metas busca = new Metas(null, a, 2026);
        MetasCad cad = abrir(busca, busca.lblIncluir, MetasCad.class);
        assertEquals("[É necessário digitar uma discriminação para a meta!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "METAS TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, MetasCad.class));
        Object id = valor("SELECT ID_META FROM CONTABIL_META WHERE NOME = 'METAS TESTE' AND ID_EXERCICIO = 2026");
        assertNotNull(id);

        // This screen selects the goal by its generated id.
        assertTrue(selecionar(busca, id.toString(), "2026"));
        cad = abrir(busca, busca.lblAlterar, MetasCad.class);
        texto(cad, "NOME", "METAS TESTE ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("METAS TESTE ALTERADA", valor("SELECT NOME FROM CONTABIL_META WHERE ID_META = ? AND ID_EXERCICIO = 2026", id));

        excluir(busca, id.toString(), "2026");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_META WHERE ID_META = ? AND ID_EXERCICIO = 2026", id));
    }
    /** Inclui, altera e exclui um nó de primeiro nível das árvores de classificação (despesa e receita; o editor de nome da receita já limita a 150). */
    private static void arvoreDeClassificacao(Container tela, String salvar, String tabela, String chave, String codigo, boolean validaNome) throws Exception {
        JTree arvore = achar(tela, JTree.class);
        arvore.setSelectionRow(0);
        botao(tela, "F3 - Inserir").doClick();
        List<JTextComponent> ed = editores(arvore);
        ed.get(0).setText(codigo);
        if (validaNome) {
            // Nine copies of the 10-character NOME LONGO make 90 characters, over the 80-character
            // limit.
            ed.get(1).setText(String.join("", java.util.Collections.nCopies(9, "NOME LONGO")));
            assertEquals("[O tamanho do nome é maior que 80 caracteres]", responder(() -> botao(tela, salvar).doClick()).toString());
        }
        ed.get(1).setText("CLASSIFICACAO DE TESTE");
        botao(tela, salvar).doClick();
        // The code column is taken from the key: ID_REGDESPESA becomes ID_DESPESA, giving WHERE
        // ID_DESPESA = '8' AND NIVEL = 0 AND ID_EXERCICIO = 2026.
        String onde = " WHERE " + chave.replace("ID_REG", "ID_") + " = '" + codigo + "' AND NIVEL = 0 AND ID_EXERCICIO = 2026";
        Object id = valor("SELECT " + chave + " FROM " + tabela + onde + " AND NOME = 'CLASSIFICACAO DE TESTE'");
        assertNotNull(id);

        arvore.setSelectionPath(no(arvore, codigo + " - CLASSIFICACAO DE TESTE"));
        botao(tela, "F4 - Alterar").doClick();
        assertEquals("CLASSIFICACAO DE TESTE", ed.get(1).getText());
        ed.get(1).setText("CLASSIFICACAO ALTERADA");
        botao(tela, salvar).doClick();
        // Alteration keeps the same registration id.
        assertEquals("CLASSIFICACAO ALTERADA", valor("SELECT NOME FROM " + tabela + " WHERE " + chave + " = ?", id));

        arvore.setSelectionPath(no(arvore, codigo + " - CLASSIFICACAO ALTERADA"));
        responder(() -> botao(tela, "F5 - Excluir").doClick());
        assertEquals(0, contar("SELECT COUNT(*) FROM " + tabela + " WHERE " + chave + " = ?", id));
    }

    @Test
    public void despesa() throws Exception {
        executar("DELETE FROM CONTABIL_DESPESA WHERE ID_DESPESA = '8' AND NIVEL = 0 AND ID_EXERCICIO = 2026");
        // Building the screen for state MG leaves the static mask at 0.0.00.00.00.000. The tree is
        // then tested on an SP screen.
        new Despesa(null, a, "374", true, 2026, "MG");
        assertEquals("0.0.00.00.00.000", Despesa.mascara);
        arvoreDeClassificacao(new Despesa(null, a, "374", true, 2026, "SP"), "F7 - Salvar", "CONTABIL_DESPESA", "ID_REGDESPESA", "8", true);
    }

    @Test
    public void receita() throws Exception {
        executar("DELETE FROM CONTABIL_RECEITA WHERE ID_RECEITA = '8' AND NIVEL = 0 AND ID_EXERCICIO = 2026");
        arvoreDeClassificacao(new Receita(null, a, true, 2026), "F7 - Salvar", "CONTABIL_RECEITA", "ID_REGRECEITA", "8", false);
    }

    @Test
    public void fonte() throws Exception {
        executar("DELETE FROM CONTABIL_RECURSO WHERE ID_RECURSO = '98'");
        Fonte busca = new Fonte(null, a);
        clicar(campo(busca, "Incluir - F3"));
        FonteCad cad = achar(busca, FonteCad.class);
        texto(cad, "ID_RECURSO", "98");
        assertEquals("[É necessário digitar uma descrição para a fonte!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "FONTE DE TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, FonteCad.class));
        assertEquals("FONTE DE TESTE", valor("SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = '98' AND NIVEL = 0"));

        assertTrue(selecionar(achar(busca, JTable.class), 0, "98"));
        clicar(campo(busca, "Alterar - F4"));
        cad = achar(busca, FonteCad.class);
        texto(cad, "NOME", "FONTE ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("FONTE ALTERADA", valor("SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = '98'"));

        assertTrue(selecionar(achar(busca, JTable.class), 0, "98"));
        // The exclude button is found by its icon.
        responder(() -> clicar(icone(busca, "/img/excluir_24.png")));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RECURSO WHERE ID_RECURSO = '98'"));
    }

    @Test
    public void fonteDeRecurso() throws Exception {
        executar("DELETE FROM CONTABIL_RECURSO WHERE ID_RECURSO = '070000000'");
        FonteRecurso busca = new FonteRecurso(a, null, "020000", 2026, "374", 12);
        FonteRecursoCad cad = abrir(busca, busca.lblIncluir, FonteRecursoCad.class);
        // The two typed digits 07 are stored as the nine-digit code 070000000, with COMP_CADASTRO
        // 12 from the screen's last constructor argument.
        texto(cad, "ID_RECURSO", "07");
        assertEquals("[É necessário digitar uma descrição!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "NOME", "FONTE DE RECURSO TESTE");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, FonteRecursoCad.class));
        assertEquals("FONTE DE RECURSO TESTE", valor("SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = '070000000' AND NIVEL = 0 AND COMP_CADASTRO = 12"));

        cad = abrir(busca, busca.lblIncluir, FonteRecursoCad.class);
        texto(cad, "ID_RECURSO", "07");
        texto(cad, "NOME", "REPETIDA");
        // Including 07 again is refused as a duplicate, and the dialog is then cancelled.
        assertEquals("[O código do recurso já está cadastrado!]", clicarBotao(cad, "Salvar & Fechar").toString());
        botao(cad, "Cancelar").doClick();
        // A grade mostra o código de dois dígitos; alterar e excluir acham a linha gravada.
        assertTrue(selecionar(busca, "'070000000'"));
        cad = abrir(busca, busca.lblAlterar, FonteRecursoCad.class);
        texto(cad, "NOME", "FONTE ALTERADA");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("FONTE ALTERADA", valor("SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = '070000000'"));
        // A tela antiga (Fonte) altera o nome sem mudar o código de texto (zero à esquerda).
        Fonte antiga = new Fonte(null, a);
        // The old screen finds the row by its full nine-digit code.
        assertTrue(selecionar(achar(antiga, JTable.class), 0, "070000000"));
        clicar(campo(antiga, "Alterar - F4"));
        texto(achar(antiga, FonteCad.class), "NOME", "FONTE ANTIGA");
        clicarBotao(achar(antiga, FonteCad.class), "Salvar & Fechar");
        assertEquals("FONTE ANTIGA", valor("SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = '070000000'"));
        excluir(busca, "'070000000'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RECURSO WHERE ID_RECURSO = '070000000'"));
    }

    @Test
    public void programacaoFinanceiraDaDespesaEDaReceita() throws Exception {
        // The same flow runs for expenses (D) and for revenues (R), starting each from an empty
        // table.
        for (boolean despesa : new boolean[]{true, false}) {
            String tipo = despesa ? "D" : "R";
            executar("DELETE FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026");
            ProgramacaoFinanceira tela = new ProgramacaoFinanceira(a, null, despesa, 2026, "020000");
            for (int mes = 1; mes <= 12; mes++) {
                // Months 1 to 4 at 10% and months 5 to 12 at 7.5% give 40 + 60 = 100.
                texto(tela, String.valueOf(mes), mes <= 4 ? "10,0000" : "7,5000");
            }
            botao(tela, "Salvar & Fechar").doClick();
            assertEquals(12, contar("SELECT COUNT(*) FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND TIPO = ?", tipo));
            // compareTo ignores scale, so 100 and 100.0000 compare as equal.
            assertEquals(0, new java.math.BigDecimal("100").compareTo(new java.math.BigDecimal(valor("SELECT SUM(VALOR) FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND TIPO = ?", tipo).toString())));

            // Reaberta, a tela mostra os percentuais gravados e regrava o mês alterado.
            tela = new ProgramacaoFinanceira(a, null, despesa, 2026, "020000");
            assertEquals(10.0, ((componente.EddyNumericField) campo(tela, "1")).getDoubleValue(), 0.0001);
            // 12.5 + 7.5 + 10 + 10 + 60 still totals 100. The count stays 12, so the save updates
            // the rows instead of adding more.
            texto(tela, "1", "12,5000");
            texto(tela, "2", "7,5000");
            botao(tela, "Salvar & Fechar").doClick();
            assertEquals(12, contar("SELECT COUNT(*) FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND TIPO = ?", tipo));
            assertEquals(0, new java.math.BigDecimal("12.5").compareTo(new java.math.BigDecimal(valor("SELECT VALOR FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND TIPO = ? AND MES = 1", tipo).toString())));
        }
        // Leaves no schedule rows behind.
        executar("DELETE FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026");
    }
}
