/*
 * Seeds one convênio with two non-final prestações de contas through SQL, opens the full convênio
 * form on it and works its prestação tab. Marking the later prestação as final and saving must
 * flag it in the database and deactivate the convênio. Removing the other one must leave a single
 * row while the form keeps showing the convênio as inactive. Each step depends on the state the
 * previous one left behind.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

public class StatusPrestacaodeContasTest {

    @Test
    public void abaDoConvenioMarcaAPrestacaoFinalEDesativaOConvenio() throws Exception {
        // The child prestações are deleted before the convênio row itself.
        executar("DELETE FROM CONTABIL_CONVENIO_PREST WHERE ID_CONVENIO = '99522026'");
        executar("DELETE FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99522026'");
        executar("INSERT INTO CONTABIL_CONVENIO (ID_CONVENIO, ID_ORGAO, FINALIDADE, TIPO_FORNECEDOR, ATIVO, ID_EXERCICIO) "
                + "VALUES ('99522026', '020000', 'CONVENIO COM PRESTACAO', 'C', 'S', 2026)");
        executar("INSERT INTO CONTABIL_CONVENIO_PREST (ID_PREST, ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, VL_PRESTACAO) VALUES (1, '99522026', '020000', '2026-03-10', 'N', 40)");
        executar("INSERT INTO CONTABIL_CONVENIO_PREST (ID_PREST, ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, VL_PRESTACAO) VALUES (2, '99522026', '020000', '2026-06-10', 'N', 60)");
        // The key array holds SQL literals in the order ID_CONVENIO, ID_ORGAO.
        ConvenioCompletoCad cad = new ConvenioCompletoCad(BancoTeste.acesso(), new String[]{"'99522026'", "'020000'"}, "020000", 2026, 12,
                "ADMIN", "Rodapé", new Date(), 2, false, "ADMIN", null);
        StatusPrestacaodeContas prestacao = achar(cad, StatusPrestacaodeContas.class);
        JTable t = prestacao.tblStatusPrestacao;
        assertEquals(2, t.getRowCount());
        // Row 1 is ID_PREST 2, with its DT_PREST shown as day/month/year.
        assertEquals("10/06/2026", t.getValueAt(1, 1));

        t.setRowSelectionInterval(1, 1);
        // Column 2 is the final-prestação checkbox of the selected row.
        t.setValueAt(true, 1, 2);
        // Saving shows exactly one message, answered by responder.
        assertEquals("[Alterações salvas]", responder(() -> clicar(prestacao.lblSalvar)).toString());
        assertEquals("S", valor("SELECT FINAL FROM CONTABIL_CONVENIO_PREST WHERE ID_PREST = 2 AND ID_CONVENIO = '99522026'"));
        assertEquals("N", valor("SELECT ATIVO FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = '99522026'"));

        t.setRowSelectionInterval(0, 0);
        // The removal confirmation is answered Yes by responder, so the selected first prestação
        // is deleted.
        responder(() -> clicar(prestacao.lblRemover));
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO_PREST WHERE ID_CONVENIO = '99522026'"));
        // The ATIVO checkbox must stay unchecked after the removal, matching the ATIVO = 'N' saved
        // earlier.
        assertFalse("o formulário segue o convênio desativado", ((JCheckBox) campo(cad, "ATIVO")).isSelected());
    }
}
