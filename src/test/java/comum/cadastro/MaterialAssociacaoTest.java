/*
 * Tests the screen that associates materials with stock 1, built through noEdt and inspected
 * through its private fields via privado. Before each test, group 992 is linked to stock 1 and
 * filled with 2000 materials by a loop run in the database; after each test, materials and
 * balances whose id starts with 992 are deleted. The grid is loaded by the thread held in
 * threadGrid, so esperarGrade joins it and then makes an empty noEdt call before anything is read.
 * Each test checks both what the screen shows and what was written to ESTOQUE_SALDO.
 */
package comum.cadastro;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Associação de materiais ao estoque 1 (Cadastros > Materiais com o cadastro bloqueado). */
public class MaterialAssociacaoTest {

    private MaterialAssociacao cad;
    /**
     * Set only by the callback registered in abrirTela; tests use it to tell whether the screen
     * closed.
     */
    private boolean fechada;

    /** Grupo 992, ligado ao estoque 1, com 2000 materiais (9920001 a 9922000). */
    @Before
    public void abrirTela() throws Exception {
        // Runs the cleanup first as well, removing rows left by a run that ended before its
        // @After.
        removerMateriais();
        executar("UPDATE OR INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, EXIGE_INCORPORACAO) VALUES (992, 992, 'GRUPO DE TESTE 992', 'N') MATCHING (ID_GRUPO)");
        executar("UPDATE OR INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) VALUES (1, 992) MATCHING (ID_ESTOQUE, ID_GRUPO)");
        executar("EXECUTE BLOCK AS DECLARE I INTEGER = 1; BEGIN WHILE (I <= 2000) DO BEGIN "
                + "INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO, INATIVO) VALUES (9920000 + :I, 'MATERIAL ' || :I, 'UN', 992, 'N'); "
                + "I = I + 1; END END");
        noEdt(() -> cad = new MaterialAssociacao(BancoTeste.acesso(), null, 1, false));
        cad.setCallback(() -> fechada = true);
        esperarGrade();
    }

    @After
    public void removerMateriais() throws Exception {
        executar("DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL LIKE '992%'");
        executar("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL LIKE '992%'");
    }

    private void esperarGrade() throws Exception {
        ((Thread) privado(cad, "threadGrid")).join(30000);
        noEdt(() -> { });
    }

    @Test
    public void salvarSemMaterialEscolhidoNaoFechaATela() throws Exception {
        // With no row selected, saving must raise exactly one message, leave the screen open and
        // write no balance.
        List<String> msgs = responder(() -> noEdt(botao(cad, "Salvar & Fechar")::doClick));
        assertEquals(1, msgs.size());
        assertFalse(fechada);
        assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_MATERIAL LIKE '992%'"));
    }

    @Test
    public void novaBuscaDuranteAAnteriorMostraSoAUltima() throws Exception {
        Thread[] anterior = new Thread[1];
        noEdt(() -> {
            escolher((JComboBox) privado(cad, "cmbGroupWest"), "992");
            // Keeps the thread started by the group search, so it can be joined after the code
            // search has replaced it.
            anterior[0] = (Thread) privado(cad, "threadGrid");
            JTextField codigo = (JTextField) privado(cad, "txtCodeWest");
            codigo.setText("9921234");
            codigo.postActionEvent();
        });
        anterior[0].join(30000);
        esperarGrade();
        JTable grade = (JTable) privado(cad, "tblItem");
        // Only the code search may show: one row, 9921234 displayed as 992.1234, and vectorGrid
        // holding that id alone.
        assertEquals(1, grade.getRowCount());
        assertEquals("992.1234", String.valueOf(grade.getValueAt(0, 0)).trim());
        assertEquals("[9921234]", privado(cad, "vectorGrid").toString());
    }

    @Test
    public void buscaPorCodigoDepoisDeSalvarENovo() throws Exception {
        noEdt(() -> escolher((JComboBox) privado(cad, "cmbGroupWest"), "992"));
        esperarGrade();
        // Selects the first material of group 992, so Salvar & Novo has exactly one material to
        // save.
        noEdt(() -> ((JTable) privado(cad, "tblItem")).setRowSelectionInterval(0, 0));
        noEdt(botao(cad, "Salvar & Novo")::doClick);
        esperarGrade();
        assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_MATERIAL LIKE '992%'"));
        // Salvar & Novo limpa o grupo; Enter no código busca em todos os grupos.
        noEdt(() -> {
            JTextField codigo = (JTextField) privado(cad, "txtCodeWest");
            codigo.setText("9921234");
            codigo.postActionEvent();
        });
        esperarGrade();
        assertEquals("[9921234]", privado(cad, "vectorGrid").toString());
    }
}
