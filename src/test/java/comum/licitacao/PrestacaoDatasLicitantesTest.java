/*
 * Checks that a single salvarRegistro on PrestacaoContaCad stores both its dates tab (DataCad) and
 * its bidders tab (LicitanteCad) for process '99532026'. Earlier rows are deleted, each combo is
 * set to index 1 through reflection, and the current tab index is driven the way tab switching
 * would drive it. The test then reads back JULGAMENTO "Não" and EXISTE_LICITANTE "N".
 */
package comum.licitacao;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import javax.swing.JComboBox;

import org.junit.Test;

public class PrestacaoDatasLicitantesTest {

    @Test
    public void abasDatasELicitantesGravadasPelaPrestacao() throws Exception {
        // The key parts are already quoted SQL literals, matching the WHERE clause in onde.
        String[] processo = {"'99532026'", "3", "2026", "'020000'"};
        String onde = " WHERE ID_PROCESSO = '99532026' AND ID_MODALIDADE = 3 AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000'";
        executar("DELETE FROM LICITACAO_DATA" + onde);
        executar("DELETE FROM LICITACAO_LICITANTE_SYRIRIA" + onde);
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO) "
                + "VALUES ('99532026', 3, 2026, '020000', '953/2026', 'OBRA') MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)");
        PrestacaoContaCad cad = new PrestacaoContaCad(BancoTeste.acesso(), processo, "020000", 2026);
        DataCad datas = achar(cad, DataCad.class);
        LicitanteCad licitantes = achar(cad, LicitanteCad.class);

        // A aba exibida avisa a prestação (setAba); aqui a aba corrente é posta como a exibição a poria.
        java.lang.reflect.Field aba = PrestacaoContaCad.class.getDeclaredField("index");
        aba.setAccessible(true);
        for (String c : new String[]{"cbProposta", "cbAbertura", "cbJulgamento"}) {
            ((JComboBox) privado(datas, c)).setSelectedIndex(1);
        }
        // Tab 6 is made current before the bidder combo changes, and setAba(8) then leaves it.
        aba.setInt(cad, 6);
        ((JComboBox) privado(licitantes, "cbLicitante")).setSelectedIndex(1);
        cad.setAba(8);
        cad.salvarRegistro(false);
        // Index 1 of cbJulgamento is stored as "Não", and index 1 of cbLicitante is stored as "N".
        assertEquals("Não", valor("SELECT JULGAMENTO FROM LICITACAO_DATA" + onde));
        assertEquals("N", valor("SELECT EXISTE_LICITANTE FROM LICITACAO_LICITANTE_SYRIRIA" + onde));
    }
}
