/*
 * Tests the ata data dialog that AtaRegistroCad opens from its "Dados da Ata" button. Each test
 * seeds a supplier, modality 3 and process '99542026', opens the form for supplier 9954 and
 * process 954/2026, clicks the button and waits for the DlgNroAta window. The dialog's private
 * text fields are then filled by reflection and "F6 - Prosseguir" is pressed on the event thread.
 * One test shows that a non-numeric delivery-term code leaves the dialog open with a warning and
 * nroAta unset. The other shows that accepted values reach LICITACAO_ATAREGISTRO through
 * salvarAta.
 */
package comum.licitacao;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DlgNroAtaTest {

    @Test
    public void codigoDePrazoNaoNumericoAvisaENaoConfirmaOsDados() throws Exception {
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9954, '020000', 'FORNECEDOR 9954') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO) "
                + "VALUES ('99542026', 3, 2026, '020000', '954/2026', 'PAPEL') MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)");
        AtaRegistroCad cad = new AtaRegistroCad(BancoTeste.acesso(), null, "020000", 2026);
        texto(cad, "ID_FORNECEDOR", "9954");
        combo(cad, "ID_PROCESSO", "954/2026");
        // The click is queued on the event thread instead of being run here, so this thread stays
        // free to poll for the dialog window with esperar.
        SwingUtilities.invokeLater(() -> botao(cad, "Dados da Ata").doClick());
        esperar("dados da ata", () -> janela(DlgNroAta.class) != null);
        DlgNroAta dlg = janela(DlgNroAta.class);
        // Every value is valid except txtCodPrazo "9A", so the only warning can come from the
        // delivery-term code.
        String[][] campos = {{"txtNroAta", "9955/2026"}, {"txtInicio", "01/03/2026"}, {"txtTermino", "28/02/2027"}, {"txtCodPrazo", "9A"},
            {"txtDataAta", "25/02/2026"}, {"txtDataAutorizacao", "26/02/2026"}, {"txtValidade", "365"}};

        // responder returns the messages shown while the action runs, and noEdt runs the field
        // filling and the click on the event thread.
        List<String> msgs = responder(() -> noEdt(() -> {
            for (String[] c : campos) {
                ((JTextField) privado(dlg, c[0])).setText(c[1]);
            }
            botao(dlg.getContentPane(), "F6 - Prosseguir").doClick();
        }));

        // The list holds exactly one message, the delivery-term warning.
        assertEquals("[Favor informe o prazo de entrega das mercadorias relacionadas à ata de registro]", msgs.toString());
        // A dialog still showing means the click on Prosseguir did not move past validation.
        assertTrue(dlg.isShowing());
        noEdt(dlg::dispose);
        // The dialog is disposed from the event thread, and the test waits until it is gone before
        // checking what it left behind.
        esperar("fim do diálogo", () -> !dlg.isShowing());
        noEdt(() -> { });
        // nroAta stays null because the rejected input never filled it.
        assertNull(dlg.nroAta);
    }

    @Test
    public void dadosDaAtaInformadosNoDialogoGravadosComAAta() throws Exception {
        // The item rows are removed before their ata row, so the run starts with no ata '99542026'
        // left by earlier runs.
        executar("DELETE FROM LICITACAO_ATAREGISTRO_ITEM WHERE ID_ATAREGISTRO = '99542026'");
        executar("DELETE FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99542026'");
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9954, '020000', 'FORNECEDOR 9954') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        // Term 9954 exists for organ 020000, so the "9954" typed in txtCodPrazo refers to a real
        // CONTABIL_CONTRATO_PRAZO row.
        executar("UPDATE OR INSERT INTO CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO, DESCRICAO) VALUES (9954, '020000', 'IMEDIATO') MATCHING (ID_PRAZO, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO) "
                + "VALUES ('99542026', 3, 2026, '020000', '954/2026', 'PAPEL') MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)");
        AtaRegistroCad cad = new AtaRegistroCad(BancoTeste.acesso(), null, "020000", 2026);
        texto(cad, "ID_FORNECEDOR", "9954");
        combo(cad, "ID_PROCESSO", "954/2026");
        SwingUtilities.invokeLater(() -> botao(cad, "Dados da Ata").doClick());
        esperar("dados da ata", () -> janela(DlgNroAta.class) != null);
        DlgNroAta dlg = janela(DlgNroAta.class);
        String[][] campos = {{"txtNroAta", "9954/2026"}, {"txtInicio", "01/03/2026"}, {"txtTermino", "28/02/2027"}, {"txtCodPrazo", "9954"},
            {"txtDataAta", "25/02/2026"}, {"txtDataAutorizacao", "26/02/2026"}, {"txtValidade", "365"}};
        noEdt(() -> {
            for (String[] c : campos) {
                ((JTextField) privado(dlg, c[0])).setText(c[1]);
            }
            botao(dlg.getContentPane(), "F6 - Prosseguir").doClick();
        });
        // No messages are captured here; the dialog closing is the sign that the values were
        // accepted.
        esperar("fim do diálogo", () -> !dlg.isShowing());
        noEdt(() -> { });
        // salvarAta writes the ata using the dialog's values. The dates typed as dd/MM/yyyy come
        // back as SQL dates, for example "28/02/2027" is read back as 2027-02-28 in TERMINO.
        assertTrue(cad.salvarAta());
        assertEquals(java.sql.Date.valueOf("2026-02-25"), valor("SELECT DT_ATA FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99542026' AND ID_FORNECEDOR = 9954"));
        assertEquals(java.sql.Date.valueOf("2027-02-28"), valor("SELECT TERMINO FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99542026'"));
        assertEquals(365, ((Number) valor("SELECT VALIDADE FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99542026'")).intValue());
        // ID_PRAZO holds the code typed in txtCodPrazo, converted to a number.
        assertEquals(9954, ((Number) valor("SELECT ID_PRAZO FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99542026'")).intValue());
    }
}
