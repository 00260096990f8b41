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

    private final Acesso acesso = BancoTeste.acesso();
    private RCMSCad cad;

    @Before
    public void preparar() throws Exception {
        for (int f = 9901; f <= 9902; f++) {
            executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (?, '020000', ?, ?) MATCHING (ID_FORNECEDOR, ID_ORGAO)",
                    f, "FORNECEDOR " + f, "0000000000" + f);
        }
        executar("UPDATE OR INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (9901, 'SECRETARIA DE TESTE') MATCHING (ID_DESTINO)");
        cad = new RCMSCad(acesso, 0, "020000", 2026, "ADMIN", "", 1);
    }

    @After
    public void limpar() throws Exception {
        cad.fechar();
        Object[] k = {cad.getId_rcms()};
        executar("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
        executar("DELETE FROM RCMS_FORNECEDOR WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
        executar("DELETE FROM RCMS_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
        executar("DELETE FROM RCMS WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026", k);
    }

    @Test
    public void menorPrecoVence() throws Exception {
        texto(cad, "DATA", "05/03/2026");
        combo(cad, "ID_DESTINO", "9901");
        assertTrue(cad.salvarCabecalho());
        assertTrue(cad.itens.adicionarItem("", "CANETA AZUL", 10, "UN"));
        assertTrue(cad.itens.adicionarItem("", "LAPIS", 4, "CX"));
        assertTrue(cad.adicionarFornecedor(9901));
        assertTrue(cad.adicionarFornecedor(9902));

        cad.exibirCotacao();
        for (Component c : RCMSCotacao.pnlItemFornecedor.getComponents()) {
            for (FornecedorValor f : ((ItemFornecedor) c).getFornecedores()) {
                f.setVl_total(f.getChave() == 9901 ? 2.5 : 2.0);
                f.calcularUnitario();
            }
        }
        cad.fechar();
        assertEquals(2, contar("SELECT COUNT(*) FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026 AND VENCEDOR = 'S' "
                + "AND ID_FORNECEDOR = 9902", cad.getId_rcms()));
        assertEquals(0, contar("SELECT COUNT(*) FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = 2026 AND VENCEDOR = 'S' "
                + "AND ID_FORNECEDOR = 9901", cad.getId_rcms()));
        assertEquals(28.0, cad.getVlRcms(), 0.001);

        // RCMS em Aberto lista a requisição cotada, que nada autorizou (AUTORIZADO nulo), e a imprime
        // com o brasão do órgão (o dos dados iniciais)
        consulta.DlgRCMSsEmAberto aberto = new consulta.DlgRCMSsEmAberto(acesso, "020000", 2026, "");
        assertTrue(selecionar((javax.swing.JTable) comum.Janelas.privado(aberto, "tblPrincipal"), 0, String.valueOf(cad.getId_rcms())));
        relatorio.RelatorioTeste.contem(relatorio.RelatorioTeste.visualizar(() -> clicar((Component) comum.Janelas.privado(aberto, "lblImprimir"))),
                "RCMSs em aberto", String.valueOf(cad.getId_rcms()));
    }

    @Test
    public void recusaRequisicaoSemDestinoEItemSemQuantidade() throws Exception {
        texto(cad, "DATA", "05/03/2026");
        List<String> msgs = responder(() -> assertFalse(cad.salvarCabecalho()));
        assertEquals("[Informe o destino!]", msgs.toString());
        combo(cad, "ID_DESTINO", "9901");
        assertTrue(cad.salvarCabecalho());
        msgs = responder(() -> assertFalse(cad.itens.adicionarItem("", "CANETA", 0, "UN")));
        assertEquals("[Informe descrição, unidade e quantidade do item!]", msgs.toString());
    }
}
