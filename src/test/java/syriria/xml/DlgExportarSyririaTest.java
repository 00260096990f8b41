/*
 * Drives DlgExportarSyriria over four commitments: three of contract 00012026 (one sent with a
 * code, one with no flag, one flagged 'N') and one ORD commitment of supplier 2 with no contract,
 * its own date and a process number. Each test builds the dialog for one export kind, casts its
 * filter to the matching panel class, changes filter fields and calls pesquisar to reload
 * mdlEmpenhos, then checks row counts and how selecting a row fills the filter's contract and
 * commitment fields.
 */
package syriria.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The AJUSTE and EMPENHO exports list the commitments their filter panel selects. */
public class DlgExportarSyririaTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        fornecedor(2, "OFICINA LTDA", "11.222.333/0001-81", 1);
        ficha(1, "01110000");
        contrato("00012026", null, 1500, "CONTRATO");
        // 990001 is already sent; 990002 (no flag) and 990003 ('N') are the two the EMPENHO list
        // shows by default.
        empenho(990001, 1, 0, "EMO", "00012026", 1, 1000, "2026000000009", "S");
        empenho(990002, 2, 0, "EMO", "00012026", 1, 200, null, null);
        empenho(990003, 3, 0, "EMO", "00012026", 1, 300, null, "N");
        empenho(990004, 4, 0, "ORD", null, 1, 50, null, null);
        // Supplier, date and process of 990004 are what the supplier, date and process filters of
        // the AJUSTE test pick out.
        sql("UPDATE CONTABIL_EMPENHO SET ID_FORNECEDOR = 2, DATA = DATE '2026-07-01', ID_PROCESSO = '00013/2026' WHERE ID_REGEMPENHO = 990004");
    }

    @Test
    public void empenhoListaOsNaoEnviadosEExportaOsEscolhidos() throws Exception {
        DlgExportarSyriria dlg = new DlgExportarSyriria(acesso(), ORGAO, ANO, "EMPENHO");
        ControleMnuEmpenho filtro = (ControleMnuEmpenho) dlg.filtro;
        dlg.pesquisar();
        // commitments of contracts only, the sent one left out
        assertEquals(2, dlg.mdlEmpenhos.getRowCount());
        // Ticking chkEnviados brings the sent commitment back, so the list grows from two rows to
        // three.
        filtro.chkEnviados.setSelected(true);
        dlg.pesquisar();
        assertEquals(3, dlg.mdlEmpenhos.getRowCount());
        dlg.tblEmpenhos.setRowSelectionInterval(0, 0);
        // Selecting a row copies its contract into the filter formatted as '0001/2026'. A
        // commitment without a contract leaves the bare mask '    /    ', as the AJUSTE test
        // shows.
        assertEquals("0001/2026", filtro.txtContrato.getText());
        assertEquals("1", filtro.txtEmpenho.getText());

        // several rows go out together, the sent one again
        dlg.tblEmpenhos.setRowSelectionInterval(0, 2);
        // With rows 0 to 2 selected, the suggested name is built from kind, contract and
        // commitment number: 'EMPENHO_00012026_1.xml'.
        File f = new File(dlg.arquivo(pasta.getRoot()));
        assertEquals("EMPENHO_00012026_1.xml", f.getName());
        assertTrue(dlg.exportar(f.getPath()));
        assertEquals(3, contar(ler(f), "ns3:ArrayNovoEmpenho"));
        // All three exported commitments are now flagged 'S', including the one that was already
        // sent.
        assertEquals("3", valor("SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = ? AND ENVIADO_FASE_IV = 'S'", ORGAO));
    }

    @Test
    public void ajusteFiltraPorPeriodoFornecedorEProcesso() throws Exception {
        DlgExportarSyriria dlg = new DlgExportarSyriria(acesso(), ORGAO, ANO, "AJUSTE");
        ControleMnuAjuste filtro = (ControleMnuAjuste) dlg.filtro;
        dlg.pesquisar();
        // any kind of commitment, with or without contract
        assertEquals(3, dlg.mdlEmpenhos.getRowCount());
        // Only 990004 belongs to supplier 2; its name is read from column 3 of the model.
        filtro.txtFornecedor.setText("2");
        dlg.pesquisar();
        assertEquals(1, dlg.mdlEmpenhos.getRowCount());
        assertEquals("OFICINA LTDA", dlg.mdlEmpenhos.getValueAt(0, 3));
        dlg.tblEmpenhos.setRowSelectionInterval(0, 0);
        assertEquals("    /    ", filtro.txtContrato.getText());
        assertEquals("4", filtro.txtEmpenho.getText());

        filtro.txtFornecedor.setText("");
        // The commitment field is cleared because selecting the row had filled it with '4', which
        // would still narrow the next searches.
        filtro.txtEmpenho.setText("");
        // From 01/04/2026 only the July commitment is left; moving the date back to 01/01/2026
        // brings all three back.
        filtro.txtDataVcto1.setText("01/04/2026");
        dlg.pesquisar();
        assertEquals(1, dlg.mdlEmpenhos.getRowCount());
        filtro.txtDataVcto1.setText("01/01/2026");
        dlg.pesquisar();
        assertEquals(3, dlg.mdlEmpenhos.getRowCount());
        // The process filter keeps only 990004, whose commitment number '4' is in column 0.
        filtro.txtNumero20.setText("00013/2026");
        dlg.pesquisar();
        assertEquals(1, dlg.mdlEmpenhos.getRowCount());
        assertEquals("4", dlg.mdlEmpenhos.getValueAt(0, 0));
    }
}
