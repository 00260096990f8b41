/*
 * Tests the bidding process form ProcessoCad and the judgment form JulgamentoCad against the test
 * database. Before each test, modality 3 is seeded and process '99012026' is deleted together with
 * its judgments and their appeals. novo fills an insert form with process 9901/2026, judgment date
 * 10/03/2026 and a homologation date chosen by the caller. The tests save the process and then
 * judge it, refuse a homologation dated before the judgment, and refuse a judgment "S" that has no
 * date.
 */
package comum.licitacao;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;
import componente.EddyConnection;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Processo de licitação gravado com a sua modalidade e julgado na aba da prestação de contas. */
public class ProcessoLicitacaoTest {

    /**
     * One Acesso is shared by the forms and the transactions opened in each test.
     */
    private final Acesso acesso = BancoTeste.acesso();

    @Before
    public void preparar() throws Exception {
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        // The appeal rows are found through their judgment, so they are deleted while the judgment
        // rows still exist.
        executar("DELETE FROM LICITACAO_RECURSO_SYRIRIA WHERE ID_JULGAMENTO IN (SELECT ID_JULGAMENTO FROM LICITACAO_JULGAMENTO WHERE ID_PROCESSO = '99012026')");
        executar("DELETE FROM LICITACAO_JULGAMENTO WHERE ID_PROCESSO = '99012026'");
        executar("DELETE FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = '99012026'");
    }

    /** O formulário como Processo o abre para incluir (a listagem de Processo usa SQL que o Firebird recusa). */
    private ProcessoCad novo(String homologacao) {
        ProcessoCad cad = new ProcessoCad(acesso, null, "020000", 2026, "", "ADMIN", true, "1", true);
        cad.setUtilizarPregaoPresencial(false);
        cad.habilitarCampoPropronenteCheck(false);
        // The "9901/2026" typed here is stored as ID_PROCESSO '99012026', which is the value the
        // queries look for.
        texto(cad, "ID_PROCESSO", "9901/2026");
        combo(cad, "ID_MODALIDADE", "3");
        texto(cad, "PROCESSO", "123/2026");
        texto(cad, "OBJETO", "MATERIAL DE ESCRITÓRIO");
        texto(cad, "DT_JULGAMENTO", "10/03/2026");
        texto(cad, "DT_HOMOLOGACAO", homologacao);
        return cad;
    }

    @Test
    public void processoGravadoComModalidadeEJulgado() throws Exception {
        ProcessoCad cad = novo("12/03/2026");
        // aplicar returns true only when the row is saved; fechar then closes the form.
        assertTrue(cad.aplicar());
        cad.fechar();
        assertEquals("MATERIAL DE ESCRITÓRIO", valor("SELECT OBJETO FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = '99012026' "
                + "AND ID_MODALIDADE = 3 AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000'"));

        // JulgamentoCad writes through a transaction that the test opens. Its rows are checked
        // only after commit.
        EddyConnection t = acesso.novaTransacao();
        JulgamentoCad julgamento = new JulgamentoCad(acesso, t, new String[]{"'99012026'", "3", "2026", "'020000'"}, "020000", 2026, null);
        combo(julgamento, "JULGAMENTO", "S");
        texto(julgamento, "DATA_JULGAMENTO", "10/03/2026");
        combo(julgamento, "ABERTURA", "N");
        combo(julgamento, "ATA_JULGAMENTO", "S");
        texto(julgamento, "DATA_ATA_JULGAMENTO", "11/03/2026");
        texto(julgamento, "NUMERO_DOC", "11.222.333/0001-81");
        texto(julgamento, "DATA_RECURSO", "11/03/2026");
        combo(julgamento, "PRAZO", "S");
        combo(julgamento, "RESULTADO", "2");
        // "Adicionar" adds the appeal entered above. Its RESULTADO "2" is later read from
        // LICITACAO_RECURSO_SYRIRIA.
        botao(julgamento, "Adicionar").doClick();
        assertTrue(julgamento.salvarJulgamento());
        t.commit();
        t.close();
        assertEquals("S", valor("SELECT ATA_JULGAMENTO FROM LICITACAO_JULGAMENTO WHERE ID_PROCESSO = '99012026' AND ID_MODALIDADE = 3"));
        assertEquals("2", valor("SELECT R.RESULTADO FROM LICITACAO_RECURSO_SYRIRIA R INNER JOIN LICITACAO_JULGAMENTO J "
                + "ON J.ID_JULGAMENTO = R.ID_JULGAMENTO WHERE J.ID_PROCESSO = '99012026'"));
    }

    @Test
    public void recusaHomologacaoAntesDoJulgamento() throws Exception {
        // 09/03/2026 is one day before the judgment date of 10/03/2026, so the save must be
        // refused.
        ProcessoCad cad = novo("09/03/2026");
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[A data de homologação não pode ser anterior à data de julgamento!]", msgs.toString());
        // A count of zero shows that the rejected save wrote no process row.
        assertEquals(0, contar("SELECT COUNT(*) FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = '99012026'"));
    }

    @Test
    public void julgamentoSimExigeData() throws Exception {
        EddyConnection t = acesso.novaTransacao();
        JulgamentoCad julgamento = new JulgamentoCad(acesso, t, new String[]{"'99012026'", "3", "2026", "'020000'"}, "020000", 2026, null);
        combo(julgamento, "JULGAMENTO", "S");
        List<String> msgs = responder(() -> assertFalse(julgamento.salvarJulgamento()));
        assertEquals("[Informe a data: há ata de abertura da sessão]", msgs.toString());
        // The save failed, so the transaction is rolled back rather than committed.
        t.rollback();
        t.close();
    }
}
