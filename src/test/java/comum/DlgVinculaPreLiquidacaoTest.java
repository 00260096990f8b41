package comum;

import static comum.Janelas.noEdt;
import static comum.cadastro.Telas.botao;
import static comum.cadastro.Telas.responder;
import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** A busca de pré-liquidações com a consulta de uma só, a 7, que não tem série nem nota fiscal. */
public class DlgVinculaPreLiquidacaoTest {

    private static final String SQL = "SELECT 7, CAST('2026-03-10' AS DATE), 150.25, 'NF 12', '10/03/2026',"
            + " CAST(NULL AS VARCHAR(10)), CAST(NULL AS VARCHAR(10)), 'R 3', CAST(NULL AS VARCHAR(10)) FROM RDB$DATABASE";

    private final List<DlgVinculaPreLiquidacao.PreLiquidacao> respostas = new CopyOnWriteArrayList<>();
    private DlgVinculaPreLiquidacao dlg;
    private JTable tabela;

    private void abrirBusca() {
        dlg = new DlgVinculaPreLiquidacao(BancoTeste.acesso().getEddyConexao(), new DlgVinculaPreLiquidacao.Callback() {
            @Override
            public void acao(DlgVinculaPreLiquidacao.PreLiquidacao valor) {
                respostas.add(valor);
            }
        }, SQL);
        Janelas.abrir(dlg);
        tabela = (JTable) Janelas.privado(dlg, "tblPrincipal");
        Janelas.carregada(tabela, 7);
    }

    private void ok() {
        noEdt(() -> botao(dlg.getContentPane(), "F5 - Ok").doClick());
    }

    @After
    public void fechar() {
        if (dlg != null) {
            noEdt(dlg::dispose);
        }
    }

    /** Ok na linha sem série nem nota leva ao chamador os documentos que ela tem. */
    @Test
    public void okComDocumentoVazio() {
        abrirBusca();
        noEdt(() -> tabela.setRowSelectionInterval(0, 0));
        ok();
        assertEquals(1, respostas.size());
        assertEquals(7, respostas.get(0).idPreliquidacao);
        assertEquals("NF 12", respostas.get(0).documento);
        assertEquals("R 3", respostas.get(0).docTipoRec);
        assertEquals("", respostas.get(0).docSerie);
        assertFalse(dlg.isShowing());
    }

    /** Ok sem linha escolhida só avisa; o chamador recebe uma resposta, a da linha escolhida depois. */
    @Test
    public void okSemLinhaAvisaEEspera() {
        abrirBusca();
        assertEquals("[Selecione um dos itens]", responder(this::ok).toString());
        assertTrue(respostas.isEmpty());
        assertTrue(dlg.isShowing());
        noEdt(() -> tabela.setRowSelectionInterval(0, 0));
        ok();
        assertEquals(1, respostas.size());
        assertEquals(7, respostas.get(0).idPreliquidacao);
        assertFalse(dlg.isShowing());
    }
}
