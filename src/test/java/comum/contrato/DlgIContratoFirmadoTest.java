/*
 * Checks the signed-contracts report behind DlgIContratoFirmado. In each of its two modes, the
 * report must list only contracts of organ 020000 and keep the open contract apart from the one
 * whose end date has passed. It must also show the supplier name and the balance left to commit.
 * The dialog is used only for its mode combo; the report is built directly with the chosen index.
 */
package comum.contrato;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.CampoValor;

import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

public class DlgIContratoFirmadoTest {

    /**
     * After each test, closes any progress window left by the screens.
     */
    @After
    public void fecharProgresso() {
        comum.cadastro.Telas.fecharProgresso();
    }

    @Test
    public void contratosAbertosComValoresEmpenhadosEPagos() throws Exception {
        // Supplier 99061 exists in two organs under different names. The report must show
        // 'FORNECEDOR FIRMADO', the name under 020000.
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (99061, '020000', 'FORNECEDOR FIRMADO', '11444777000161') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (99061, '029599', 'FORNECEDOR DE OUTRO ORGAO') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO IN ('99062026', '99072026', '99082026')");
        // Contrato aberto de outro órgão: não entra no relatório do órgão 020000.
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, ID_FORNECEDOR, SITUACAO, DT_TERMINO) VALUES ('99082026', '029599', 'OUTRO', 900, 99061, 1, '2999-12-31')");
        // Both 020000 contracts have SITUACAO 1. Only the end date, far ahead or already past,
        // separates the open contract from the closed one.
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, ID_FORNECEDOR, SITUACAO, DT_TERMINO) VALUES ('99062026', '020000', 'ABERTO', 500, 99061, 1, '2999-12-31')");
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, ID_FORNECEDOR, SITUACAO, DT_TERMINO) VALUES ('99072026', '020000', 'FECHADO', 700, 99061, 1, '2020-01-31')");
        DlgIContratoFirmado dlg = new DlgIContratoFirmado(null, BancoTeste.acesso(), "020000", "ADMIN", 2026);
        try {
            JComboBox modalidade = achar(dlg.getContentPane(), JComboBox.class);
            // Item 0 of the combo must be the open mode.
            assertEquals("Abertos", ((CampoValor) modalidade.getItemAt(0)).getValor());
            for (int opcao = 0; opcao < 2; opcao++) {
                modalidade.setSelectedIndex(opcao);
                // A tela leva ao relatório a modalidade escolhida (0 abertos, 1 fechados).
                List<?> linhas = new RptContratoFirmado(BancoTeste.acesso(), true, "020000", 2026, modalidade.getSelectedIndex()).getRelatorio();
                RptContratoFirmado.Tabela aberto = null, fechado = null;
                for (Object o : linhas) {
                    RptContratoFirmado.Tabela t = (RptContratoFirmado.Tabela) o;
                    // An id such as '99062026' is shown as '9906/2026', with a slash before the
                    // last four digits.
                    if (t.getContrato().equals("9906/2026")) {
                        aberto = t;
                    } else if (t.getContrato().equals("9907/2026")) {
                        fechado = t;
                    }
                    assertNotEquals("9908/2026", t.getContrato());
                }
                RptContratoFirmado.Tabela t = opcao == 0 ? aberto : fechado;
                assertNotNull(t);
                // The contract of the other mode must not appear in this mode's list.
                assertNull(opcao == 0 ? fechado : aberto);
                assertEquals("FORNECEDOR FIRMADO", t.getBeneficiario());
                // The expected balance is the whole contract value: 500 for the open contract, 700
                // for the closed one.
                assertEquals(opcao == 0 ? 500.0 : 700.0, t.getSaldo_empenhar(), 0.001);
            }
        } finally {
            // The dialog is disposed even when an assertion fails.
            dlg.dispose();
        }
        // This cleanup runs only when the test passes; the deletes at the start cover reruns after
        // a failure.
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO IN ('99062026', '99072026', '99082026')");
        executar("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 99061");
    }
}
