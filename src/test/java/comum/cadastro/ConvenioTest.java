/*
 * Exercises two convenio screens through their include, alter and delete labels against the test
 * database. The first test saves a convenio through ConvenioCad after one rejection for a short
 * finalidade, edits it, and shows that a closed month blocks deletion until the month is reopened.
 * The second test saves one convenio with supplier type F and one with type C through
 * ConvenioCompletoCad. It then checks that the supplier list offers only the F one, even after its
 * side-menu checkbox is toggled.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;

import java.util.Date;

import org.junit.Test;

/** Convênios (menu Convênios): cadastro simples e a lista dos convênios com fornecedor. */
public class ConvenioTest {

    /**
     * Each test instance takes its own database access from BancoTeste.
     */
    private final Acesso a = BancoTeste.acesso();

    @Test
    public void convenio() throws Exception {
        criarDotacao();
        // UPDATE OR INSERT ... MATCHING writes the unit whether or not it already exists, so the
        // ID_UNIDADE combo can offer 990000.
        executar("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('990000', 2026, '020000', 'SECRETARIA DE TESTE', 'U') MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = '019990000' OR ID_CONVENIO = '00992026'");
        // Month 3 is reopened first because the convenio is signed on 01/03/2026, and the final
        // delete needs that month open.
        executar("DELETE FROM CONTABIL_MES_ENCERRADO WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND MES = 3");
        Convenio busca = new Convenio(a, null, "020000", 2026, 12);
        ConvenioCad cad = abrir(busca, busca.lblIncluir, ConvenioCad.class);
        // The number is typed as 0099/2026 and stored as 00992026, which is the key the later
        // queries use.
        texto(cad, "ID_CONVENIO", "0099/2026");
        combo(cad, "TIPO_CONVENIO", "4");
        texto(cad, "FINALIDADE", "REFORMA");
        combo(cad, "ID_APLICACAO", "019990000");
        combo(cad, "TIPO_LEGISLACAO", "3");
        texto(cad, "NUM_AUTORIZACAO", "123");
        texto(cad, "NUM_PROCESSO", "0010/2026");
        texto(cad, "DT_VIGENCIA_INICIAL", "01/03/2026");
        texto(cad, "DT_VIGENCIA_FINAL", "31/12/2026");
        texto(cad, "DT_ASSINATURA", "01/03/2026");
        combo(cad, "ID_UNIDADE", "990000");
        // REFORMA alone is rejected as too short. clicarBotao returns the messages shown.
        assertEquals("[A finalidade digitada é muito curta!]", clicarBotao(cad, "Salvar & Fechar").toString());
        texto(cad, "FINALIDADE", "REFORMA DA ESCOLA");
        clicarBotao(cad, "Salvar & Fechar");
        assertNull(achar(busca, ConvenioCad.class));
        // COMP_CADASTRO holds 12, the same value the search screen was built with.
        assertEquals("REFORMA DA ESCOLA", valor("SELECT FINALIDADE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '00992026' AND ID_ORGAO = '020000' AND ID_APLICACAO = '019990000' AND ID_UNIDADE = '990000' AND COMP_CADASTRO = 12"));

        assertTrue(selecionar(busca, "'00992026'", "'020000'"));
        cad = abrir(busca, busca.lblAlterar, ConvenioCad.class);
        assertEquals("REFORMA DA ESCOLA", ((javax.swing.JTextField) campo(cad, "FINALIDADE")).getText());
        texto(cad, "FINALIDADE", "REFORMA DA ESCOLA MUNICIPAL");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("REFORMA DA ESCOLA MUNICIPAL", valor("SELECT FINALIDADE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '00992026' AND ID_ORGAO = '020000'"));

        // Assinado num mês encerrado, o convênio não é excluído.
        executar("INSERT INTO CONTABIL_MES_ENCERRADO (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('020000', 2026, 3)");
        // The signature date falls in the closed month 3. So after the delete is confirmed, the
        // closed-month message stops it and the row stays.
        assertEquals("[Deseja excluir o registro selecionado?, Mês encerrado!]", excluir(busca, "'00992026'", "'020000'").toString());
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '00992026'"));
        executar("DELETE FROM CONTABIL_MES_ENCERRADO WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND MES = 3");
        // With month 3 open again, the same delete removes the row.
        excluir(busca, "'00992026'", "'020000'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '00992026'"));
    }

    /**
     * Fills the fields given to the full form here, always with convenio type 1. The finalidade is
     * built from the supplier type, so F yields CONVENIO COM F.
     */
    private static void preencher(ConvenioCompletoCad cad, String numero, String tipo, String aplicacao) {
        texto(cad, "ID_CONVENIO", numero);
        combo(cad, "TIPO_CONVENIO", "1");
        combo(cad, "TIPO_FORNECEDOR", tipo);
        texto(cad, "FINALIDADE", "CONVENIO COM " + tipo);
        combo(cad, "ID_APLICACAO", aplicacao);
        texto(cad, "DT_VIGENCIA_INICIAL", "01/01/2026");
        texto(cad, "DT_VIGENCIA_FINAL", "31/12/2026");
    }

    @Test
    public void convenioPorFornecedorListaSoOsDeFornecedor() throws Exception {
        criarDotacao();
        // A second aplicacao lets each of the two convenios use its own.
        executar("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('019980000', 'APLICACAO DE TESTE 2', 1) MATCHING (ID_RECURSO)");
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_APLICACAO IN ('019990000', '019980000') OR ID_CONVENIO IN ('99032026', '99042026')");
        ConvenioFornecedor busca = new ConvenioFornecedor(a, "020000", null, 2026, "Administrador", "Rodapé", "ADMIN", 12, "020100", new Date());
        ConvenioCompletoCad cad = abrir(busca, busca.lblIncluir, ConvenioCompletoCad.class);
        preencher(cad, "9903/2026", "F", "019990000");
        clicarBotao(cad, "Salvar & Fechar");
        cad = abrir(busca, busca.lblIncluir, ConvenioCompletoCad.class);
        preencher(cad, "9904/2026", "C", "019980000");
        clicarBotao(cad, "Salvar & Fechar");
        // The supplier type chosen in the combo is stored as it was chosen.
        assertEquals("F", valor("SELECT TIPO_FORNECEDOR FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99032026' AND ID_ORGAO = '020000'"));
        assertEquals("C", valor("SELECT TIPO_FORNECEDOR FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99042026' AND ID_ORGAO = '020000'"));
        assertTrue(selecionar(busca, "'99032026'", "'020000'"));
        // The C convenio is saved but left out of this list.
        assertFalse(selecionar(busca, "'99042026'", "'020000'"));
        // the side menu's filter refills this grid
        achar(achar(busca, ConvenioMnu.class), javax.swing.JCheckBox.class).doClick();
        assertFalse(selecionar(busca, "'99042026'", "'020000'"));

        assertTrue(selecionar(busca, "'99032026'", "'020000'"));
        cad = abrir(busca, busca.lblAlterar, ConvenioCompletoCad.class);
        texto(cad, "FINALIDADE", "CONVENIO COM FORNECEDOR ALTERADO");
        clicarBotao(cad, "Salvar & Fechar");
        assertEquals("CONVENIO COM FORNECEDOR ALTERADO", valor("SELECT FINALIDADE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99032026'"));

        excluir(busca, "'99032026'", "'020000'");
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99032026'"));
        // The C convenio was never listed here, so it is removed directly in the database.
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99042026'");
    }
}
