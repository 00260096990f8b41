/*
 * Saves simple licitação registers through their screens: SICONFI codes, modalities, licitação
 * commissions, price-registration minutes, and the price-source dialog. Each test first deletes or
 * upserts the fixed ids it uses, opens the search screen, calls inserir and finds the form that
 * opens inside it. Most tests try an invalid save first and expect one message, then complete the
 * fields and check the stored rows with SQL. The last test runs the minute form twice with the
 * same number to show the second save is refused without touching the first minute's items.
 */
package comum.licitacao;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;

import java.util.List;

import org.junit.Test;

/** Códigos SICONFI, modalidades, fonte do preço de item, comissões de licitação e atas de registro de preço gravados pelas suas telas. */
public class CadastrosLicitacaoTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own Acesso from
     * BancoTeste.
     */
    private final Acesso acesso = BancoTeste.acesso();

    @Test
    public void siconfiGravadoComCodigoGerado() throws Exception {
        // The code is deleted first, so the count below can be exactly 1.
        executar("DELETE FROM CONTABIL_SICONFI WHERE SICONFI = '3.3.90.30.99'");
        Siconfi busca = new Siconfi(acesso, null, "ADMIN", "1", true);
        busca.inserir();
        SiconfiCad cad = achar(busca, SiconfiCad.class);
        // The first aplicar, with no code, must return false with one message. The second
        // succeeds, and ID_SICONFI > 0 checks that the save generated an id.
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Informe o código SICONFI!]", msgs.toString());
        texto(cad, "SICONFI", "3.3.90.30.99");
        assertTrue(cad.aplicar());
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_SICONFI WHERE SICONFI = '3.3.90.30.99' AND ID_SICONFI > 0"));
    }

    @Test
    public void modalidadeIncluidaPelaBusca() throws Exception {
        executar("DELETE FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE DE TESTE'");
        Modalidade busca = new Modalidade(acesso, null);
        busca.inserir();
        ModalidadeCad cad = achar(busca, ModalidadeCad.class);
        texto(cad, "NOME", "MODALIDADE DE TESTE");
        botao(cad, "Salvar & Fechar").doClick();
        // Salvar & Fechar removes the form from the search on success. selecionar on column 1 of
        // the listing then proves the list was reloaded with the new modality.
        assertNull(achar(busca, ModalidadeCad.class));
        assertEquals(1, contar("SELECT COUNT(*) FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE DE TESTE'"));
        assertTrue(selecionar(busca.getTabelaListagem(), 1, "MODALIDADE DE TESTE"));
    }

    @Test
    public void comissaoComMembro() throws Exception {
        // Members are removed before the commission they join to.
        executar("DELETE FROM LICITACAO_MEMBRO_COMISSAO WHERE ID_COMISSAO = '9901'");
        executar("DELETE FROM LICITACAO_COMISSAO_SYRIRIA WHERE ID_COMISSAO = '9901'");
        ComissaoLicitacao busca = new ComissaoLicitacao(acesso, null, "020000", 2026);
        busca.inserir();
        ComissaoLicitacaoCad cad = achar(busca, ComissaoLicitacaoCad.class);
        texto(cad, "ID_COMISSAO", "9901");
        texto(cad, "TIPO_COMISSAO", "PERMANENTE");
        texto(cad, "DATA_INICIO", "01/02/2026");
        // The final date is set before the start date, so salvarComissao returns false with the
        // period message before anything is stored. The date is then corrected.
        texto(cad, "DATA_FINAL", "31/01/2026");
        List<String> msgs = responder(() -> assertFalse(cad.salvarComissao()));
        assertEquals("[A data final é anterior à data de início!]", msgs.toString());
        texto(cad, "DATA_FINAL", "31/12/2026");
        texto(cad, "NOME", "MARIA DA SILVA");
        texto(cad, "DOCUMENTO", "529.982.247-25");
        texto(cad, "ATRIBUICAO", "PRESIDENTE");
        // Adicionar moves the member fields into the commission's member list. salvarComissao
        // stores that list, and the join checks the member is linked to commission 9901 of organ
        // 020000.
        botao(cad, "Adicionar").doClick();
        assertTrue(cad.salvarComissao());
        assertEquals("MARIA DA SILVA", valor("SELECT M.NOME FROM LICITACAO_MEMBRO_COMISSAO M INNER JOIN LICITACAO_COMISSAO_SYRIRIA C "
                + "ON C.ID_COMISSAO = M.ID_COMISSAO WHERE C.ID_COMISSAO = '9901' AND C.ID_ORGAO = '020000'"));
    }

    @Test
    public void ataComMaterial() throws Exception {
        // Items are deleted before their minute, and the other upserts provide the supplier,
        // material, modality and process the form refers to.
        executar("DELETE FROM LICITACAO_ATAREGISTRO_ITEM WHERE ID_ATAREGISTRO = '99012026'");
        executar("DELETE FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99012026'");
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9901, '020000', 'FORNECEDOR 9901') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('9990001', 'PAPEL A4', 'CX') MATCHING (ID_MATERIAL)");
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO) "
                + "VALUES ('99022026', 3, 2026, '020000', '900/2026', 'PAPEL') MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)");
        AtaRegistro busca = new AtaRegistro(acesso, null, null, 2026, "020000");
        busca.inserir();
        AtaRegistroCad cad = achar(busca, AtaRegistroCad.class);
        texto(cad, "ID_ATAREGISTRO", "9901/2026");
        texto(cad, "ID_FORNECEDOR", "9901");
        // The process is chosen by its display text, and the assertion at the end shows
        // ID_PROCESSO is stored as that text, 900/2026, not as the process key.
        combo(cad, "ID_PROCESSO", "900/2026");
        texto(cad, "INICIO", "01/03/2026");
        // The end is before the start, so salvarAta refuses with the period message. The number
        // typed as 9901/2026 is later stored as 99012026.
        texto(cad, "TERMINO", "28/02/2026");
        List<String> msgs = responder(() -> assertFalse(cad.salvarAta()));
        assertEquals("[Informe um período válido (início e término)!]", msgs.toString());
        texto(cad, "TERMINO", "28/02/2027");
        texto(cad, "ID_MATERIAL", "9990001");
        botao(cad, "Adicionar").doClick();
        assertTrue(cad.salvarAta());
        assertEquals("9990001", valor("SELECT ID_MATERIAL FROM LICITACAO_ATAREGISTRO_ITEM WHERE ID_ATAREGISTRO = '99012026' AND ID_EXERCICIO = 2026"));
        assertEquals("900/2026", valor("SELECT ID_PROCESSO FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99012026' AND ID_FORNECEDOR = 9901"));
    }

    @Test
    public void fonteDoPrecoObrigatoria() {
        // The one-slot array lets the anonymous callback hand its result back. It stays null while
        // validation blocks the action.
        final String[] recebido = new String[1];
        DlgFonteVlCompativel dlg = new DlgFonteVlCompativel("", true, new DlgFonteVlCompativel.Callback() {
            public void acao(DlgFonteVlCompativel d) {
                recebido[0] = d.getFonte() + "/" + d.isVl_compativel();
            }
        });
        // With the source field blank, eventoF5 shows the message and never calls acao.
        List<String> msgs = responder(() -> dlg.eventoF5());
        assertEquals("[Informe a fonte do preço!]", msgs.toString());
        assertNull(recebido[0]);
        achar(dlg.getContentPane(), javax.swing.JTextField.class).setText("PESQUISA DE MERCADO");
        dlg.eventoF5();
        // After the source is typed, the callback gets the text joined to isVl_compativel, which
        // is true here.
        assertEquals("PESQUISA DE MERCADO/true", recebido[0]);
    }

    /** Uma segunda ata de mesmo número, de outro fornecedor, é recusada e não apaga os materiais da primeira. */
    @Test
    public void ataDeOutroFornecedorComOMesmoNumeroERecusada() throws Exception {
        executar("DELETE FROM LICITACAO_ATAREGISTRO_ITEM WHERE ID_ATAREGISTRO = '99552026'");
        executar("DELETE FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99552026'");
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO) "
                + "VALUES ('99022026', 3, 2026, '020000', '900/2026', 'PAPEL') MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)");
        AtaRegistro busca = new AtaRegistro(acesso, null, null, 2026, "020000");
        // The loop runs twice, for suppliers 99550 and 99551, each with its own material 9
        // followed by the supplier id. Both use minute number 9955/2026: the first save shows
        // nothing, and the second must answer Ata já cadastrada!.
        for (int f = 99550; f <= 99551; f++) {
            // The placeholders take the loop's supplier id and name, so one statement serves both
            // passes.
            executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (?, '020000', ?) MATCHING (ID_FORNECEDOR, ID_ORGAO)", f, "FORNECEDOR " + f);
            executar("UPDATE OR INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES (?, ?, 'UN') MATCHING (ID_MATERIAL)", "9" + f, "MATERIAL " + f);
            busca.inserir();
            AtaRegistroCad cad = achar(busca, AtaRegistroCad.class);
            texto(cad, "ID_ATAREGISTRO", "9955/2026");
            texto(cad, "ID_FORNECEDOR", String.valueOf(f));
            combo(cad, "ID_PROCESSO", "900/2026");
            texto(cad, "INICIO", "01/03/2026");
            texto(cad, "TERMINO", "28/02/2027");
            texto(cad, "ID_MATERIAL", "9" + f);
            botao(cad, "Adicionar").doClick();
            assertEquals(f == 99550 ? "[]" : "[Ata já cadastrada!]", responder(() -> botao(cad, "Salvar & Fechar").doClick()).toString());
        }
        // One minute row and the first supplier's material 999550 remain, so the refused save
        // deleted none of the first minute's items.
        assertEquals(1, contar("SELECT COUNT(*) FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = '99552026'"));
        assertEquals(1, contar("SELECT COUNT(*) FROM LICITACAO_ATAREGISTRO_ITEM WHERE ID_ATAREGISTRO = '99552026' AND ID_MATERIAL = '999550'"));
    }
}
