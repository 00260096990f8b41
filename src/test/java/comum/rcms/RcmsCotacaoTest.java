/*
 * Drives the requisition screen end to end against the test database: it fills header fields,
 * saves the header, adds items and suppliers, opens the quotation panel and types each supplier's
 * value, then checks what closing the screen wrote. Before each test, suppliers, a destination and
 * a modality are seeded with upserts, so repeated runs do not fail on duplicate keys. After each
 * test, the screen is closed and rows keyed to its requisition id are deleted, child tables first.
 * The calls must follow one order: header saved before items, suppliers added before the quotation
 * panel is built, and values typed before closing persists the winners.
 */
package comum.rcms;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;

import java.awt.Component;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Requisição com dois itens cotada por dois fornecedores: o menor preço de cada item vence. */
public class RcmsCotacaoTest {

    /**
     * One shared database access for the screen, the helper queries and the report dialogs.
     */
    private final Acesso acesso = BancoTeste.acesso();
    /**
     * A new screen is built for each test, and the cleanup reads its requisition id after closing
     * it.
     */
    private RCMSCad cad;

    @Before
    public void preparar() throws Exception {
        // Seeds two suppliers, 9901 and 9902; the concatenated document number keeps their
        // CPF_CNPJ values distinct.
        for (int f = 9901; f <= 9902; f++) {
            // UPDATE OR INSERT with MATCHING updates an existing row instead of failing, so
            // seeding can run on every test.
            executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (?, '020000', ?, ?) MATCHING (ID_FORNECEDOR, ID_ORGAO)",
                    f, "FORNECEDOR " + f, "0000000000" + f);
        }
        executar("UPDATE OR INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (9901, 'SECRETARIA DE TESTE') MATCHING (ID_DESTINO)");
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        // Opens an empty requisition for órgão '020000' and year 2026, the same keys the cleanup
        // queries filter on.
        cad = new RCMSCad(acesso, 0, "020000", 2026, "ADMIN", "", 1);
    }

    @After
    public void limpar() throws Exception {
        // Closes first, because closing is what writes the quotation rows (the tests query them
        // only after closing), so those rows are also removed below.
        cad.fechar();
        // A single-element parameter array, reused by every delete that filters on the requisition
        // id.
        Object[] k = {cad.getId_rcms()};
        // Purchase items are removed through a subquery on COMPRA, so they must go before the
        // COMPRA rows that the subquery reads.
        executar("DELETE FROM COMPRA_ITEM WHERE ID_EXERCICIO = 2026 AND ID_COMPRA IN (SELECT ID_COMPRA FROM COMPRA WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000')", k);
        executar("DELETE FROM COMPRA WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000'", k);
        // These rows come only from the OF test, but deleting rows that are absent does nothing,
        // so every test can run the same cleanup.
        executar("DELETE FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = '99112026' AND ID_ORGAO = '020000'");
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99122026' AND ID_ORGAO = '020000'");
        // Quotation and item rows are deleted before the RCMS row they hang from.
        executar("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
        executar("DELETE FROM RCMS_FORNECEDOR WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
        executar("DELETE FROM RCMS_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
        executar("DELETE FROM RCMS WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
    }

    @Test
    public void menorPrecoVence() throws Exception {
        texto(cad, "DATA", "05/03/2026");
        combo(cad, "ID_DESTINO", "9901");
        // The header can only be saved once a destination is chosen; the rejection test shows the
        // message otherwise.
        assertTrue(cad.salvarCabecalho());
        assertTrue(cad.itens.adicionarItem("", "CANETA AZUL", 10, "UN"));
        assertTrue(cad.itens.adicionarItem("", "LAPIS", 4, "CX"));
        assertTrue(cad.adicionarFornecedor(9901));
        assertTrue(cad.adicionarFornecedor(9902));

        // The loop below casts every component of pnlItemFornecedor to ItemFornecedor, relying on
        // the panel holding one per item, each listing one FornecedorValor per supplier.
        cad.exibirCotacao();
        for (Component c : cad.cotacao.pnlItemFornecedor.getComponents()) {
            for (FornecedorValor f : ((ItemFornecedor) c).getFornecedores()) {
                // Supplier 9901 gets 2.5 and 9902 gets 2.0 on both items, so 9902 is cheaper each
                // time.
                f.setVl_total(f.getChave() == 9901 ? 2.5 : 2.0);
                f.calcularUnitario();
            }
        }
        // Closing persists the winners checked below.
        cad.fechar();
        // Two winning rows for 9902, one per item, and none for 9901.
        assertEquals(2, contar("SELECT COUNT(*) FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026 AND VENCEDOR = 'S' "
                + "AND ID_FORNECEDOR = 9902", cad.getId_rcms()));
        assertEquals(0, contar("SELECT COUNT(*) FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026 AND VENCEDOR = 'S' "
                + "AND ID_FORNECEDOR = 9901", cad.getId_rcms()));
        // 28 is consistent with 10 × 2.0 + 4 × 2.0, the cheaper supplier's value applied to each
        // item's quantity.
        assertEquals(28.0, cad.getVlRcms(), 0.001);

        // RCMS em Aberto lista a requisição cotada, que nada autorizou (AUTORIZADO nulo), e a imprime
        // com o brasão do órgão (o dos dados iniciais)
        consulta.DlgRCMSsEmAberto aberto = new consulta.DlgRCMSsEmAberto(acesso, "020000", 2026, "");
        // The new requisition must appear in the open-requisitions table, matched by its id in
        // column 0.
        assertTrue(selecionar((javax.swing.JTable) comum.Janelas.privado(aberto, "tblPrincipal"), 0, String.valueOf(cad.getId_rcms())));
        // The click runs inside visualizar, which captures the JasperPrint it produces so its text
        // can be searched.
        relatorio.RelatorioTeste.contem(relatorio.RelatorioTeste.visualizar(() -> clicar((Component) comum.Janelas.privado(aberto, "lblImprimir"))),
                "RCMSs em aberto", String.valueOf(cad.getId_rcms()));
    }

    /** Outra requisição aberta depois não toma os itens da cotação desta. */
    @Test
    public void cotacaoFicaComOsItensDaPropriaRequisicao() throws Exception {
        texto(cad, "DATA", "05/03/2026");
        combo(cad, "ID_DESTINO", "9901");
        cotarCaneta();

        // A second requisition opened and closed with the same arguments must leave this screen's
        // quotation untouched.
        RCMSCad outra = new RCMSCad(acesso, 0, "020000", 2026, "ADMIN", "", 1);
        outra.fechar();

        // 25 is the 10 pens at 2.5, as set in cotarCaneta.
        assertEquals(25.0, cad.cotacao.getTotalVencedores(), 0.001);
    }

    /** Grava o cabeçalho já preenchido e cota 10 canetas pelo fornecedor 9902 a 2,50 no total. */
    private void cotarCaneta() {
        assertTrue(cad.salvarCabecalho());
        assertTrue(cad.itens.adicionarItem("", "CANETA AZUL", 10, "UN"));
        assertTrue(cad.adicionarFornecedor(9902));
        cad.exibirCotacao();
        // Component 0 and supplier 0 are the only ones, since one item and one supplier were
        // added.
        FornecedorValor f = ((ItemFornecedor) cad.cotacao.pnlItemFornecedor.getComponent(0)).getFornecedores().get(0);
        f.setVl_total(2.5);
        f.calcularUnitario();
    }

    @Test
    public void recusaRequisicaoSemDestinoEItemSemQuantidade() throws Exception {
        texto(cad, "DATA", "05/03/2026");
        // responder collects the messages shown while the lambda runs; exactly one is expected
        // here.
        List<String> msgs = responder(() -> assertFalse(cad.salvarCabecalho()));
        assertEquals("[Informe o destino!]", msgs.toString());
        combo(cad, "ID_DESTINO", "9901");
        assertTrue(cad.salvarCabecalho());
        // A quantity of zero is rejected with the combined message.
        msgs = responder(() -> assertFalse(cad.itens.adicionarItem("", "CANETA", 0, "UN")));
        assertEquals("[Informe descrição, unidade e quantidade do item!]", msgs.toString());
    }

    /**
     * RCMS com o número da licitação, cotada e tornada OF, do processo gravado em Processos com o
     * número de proponentes em branco: Ordem de Fornecimento UFESP lista fornecedor, valor e licitação.
     */
    @Test
    public void ofDaRcmsComLicitacaoNaListaUfesp() throws Exception {
        criarDotacao();
        // The contract the requisition is linked to below through its ID_CONTRATO field.
        executar("UPDATE OR INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, VALOR) VALUES ('99122026', '020000', 1000) MATCHING (ID_CONTRATO, ID_ORGAO)");
        comum.licitacao.ProcessoCad processo = new comum.licitacao.ProcessoCad(acesso, null, "020000", 2026, "", "ADMIN", false, "1", true);
        // The process typed as "9911/2026" is removed in the cleanup as '99112026', the same
        // number without the slash.
        texto(processo, "ID_PROCESSO", "9911/2026");
        combo(processo, "ID_MODALIDADE", "3");
        texto(processo, "PROCESSO", "9911/2026");
        texto(processo, "OBJETO", "CANETAS");
        ((javax.swing.JCheckBox) campo(processo, "REGISTRO_PRECO")).setSelected(true);
        // Saving the process must succeed before the requisition refers to it.
        assertTrue(processo.aplicar());

        texto(cad, "DATA", "05/03/2026");
        combo(cad, "ID_DESTINO", "9901");
        // Links the requisition to ficha 9903, modality 3, the saved process, the contract and the
        // licitação, which the UFESP report lists.
        texto(cad, "ID_FICHA", "9903");
        combo(cad, "ID_MODALIDADE", "3");
        texto(cad, "ID_PROCESSO", "9911/2026");
        texto(cad, "ID_CONTRATO", "99122026");
        texto(cad, "ID_LICITACAO", "9911/2026");
        cotarCaneta();
        cad.fechar();

        // The purchase screen turns the quoted requisition into a supply order.
        comum.compra.CompraCad compra = new comum.compra.CompraCad(acesso, null, "020000", 2026, "ADMIN");
        texto(compra, "DATA", "06/03/2026");
        texto(compra, "ID_RCMS", String.valueOf(cad.getId_rcms()));
        // The action event runs on its own thread so the test can wait for the supplier selection
        // dialog that it opens.
        new Thread(() -> ((javax.swing.JTextField) campo(compra, "ID_RCMS")).postActionEvent()).start();
        // Polls until the dialog exists, then selects supplier 9902 in it and confirms on the
        // event thread.
        comum.Janelas.esperar("seleção do fornecedor", () -> comum.Janelas.janela(comum.compra.DlgSelecionarFornecedor.class) != null);
        comum.Janelas.noEdt(() -> {
            comum.compra.DlgSelecionarFornecedor d = comum.Janelas.janela(comum.compra.DlgSelecionarFornecedor.class);
            selecionar(achar(d, javax.swing.JTable.class), 0, "9902");
            botao(d, "F6 - Confirmar").doClick();
        });
        compra.fechar();

        // A March date range on the UFESP dialog covers the purchase; the report must show the
        // supplier, the 25.00 total and the licitação number.
        comum.DlgOrdemFornecimentoUFESP ufesp = new comum.DlgOrdemFornecimentoUFESP(acesso, "020000", 2026, null, 0);
        ((javax.swing.JTextField) comum.Janelas.privado(ufesp, "txtDataInicio")).setText("01/03/2026");
        ((javax.swing.JTextField) comum.Janelas.privado(ufesp, "txtDataFim")).setText("31/03/2026");
        relatorio.RelatorioTeste.contem(relatorio.RelatorioTeste.visualizar(() -> botao(ufesp.getContentPane(), "F7 - Visualizar").doClick()),
                "FORNECEDOR 9902", "25.00", "9911/2026");
    }
}
