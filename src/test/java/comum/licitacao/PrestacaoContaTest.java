/*
 * Fills the tabs of the process accountability form PrestacaoContaCad the way a user does and
 * checks the row each tab leaves in its table. processo prepares a 2026 process for organ 020000
 * with no saved accountability, and abrir opens it from the PrestacaoConta search and fills the
 * Lote / Item tab that every save carries. aba switches tabs on the event thread and returns the
 * messages shown, while salvar presses Salvar & Fechar and returns its messages. An empty list
 * means the tab was stored or the save was committed. coluna then reads one column of the
 * process's row through the CHAVE filter. Private fields are read by name through privado, so
 * renaming a field in the form breaks these tests.
 */
package comum.licitacao;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.CampoValor;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Prestação de contas de processos: cada aba da PrestacaoContaCad, preenchida como o usuário a
 * preenche (ao sair de uma aba ela é gravada na transação do formulário, e Salvar & Fechar grava a
 * aba atual e confirma tudo), e a linha que ela deixa no banco.
 */
public class PrestacaoContaTest {

    /**
     * Common WHERE suffix with two placeholders, the process id and the modality. Exercise 2026
     * and organ 020000 are fixed, so every use passes exactly those two arguments.
     */
    private static final String CHAVE = " WHERE ID_PROCESSO = ? AND ID_MODALIDADE = ? AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000'";

    /** Processo da modalidade no exercício 2026, sem prestação de contas gravada. */
    private static void processo(String id, int modalidade, String tipoObjeto) throws Exception {
        // Ficha 9940 is created here because the empenho rows in the obra tests refer to ID_FICHA
        // 9940.
        comum.Janelas.criarFicha(9940, 1000);
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (?, ?) MATCHING (ID_MODALIDADE)", modalidade, "MODALIDADE " + modalidade);
        // The process number comes from the id: 99402026 gives 9940/2026. The upsert keeps the
        // process row if an earlier run left it.
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO, TIPO_OBJETO) "
                + "VALUES (?, ?, 2026, '020000', ?, 'OBJETO DO PROCESSO', ?) MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)",
                id, modalidade, id.substring(0, 4) + "/2026", tipoObjeto);
        // Clears every per-tab table for this key, so each test starts with nothing saved.
        // LICITACAO_JULGAMENTO, LICITACAO_PROCESSO_EDITAL and LICITACAO_EXIGENCIA_OBRA are not in
        // this list, so the tests that use them clear them on their own.
        for (String t : new String[]{"LICITACAO_LOTE_ITEM_AUD", "LICITACAO_DECLARACAO", "LICITACAO_LRF", "LICITACAO_JURIDICO", "LICITACAO_EDITAL_PUBLICA",
            "LICITACAO_DATA", "LICITACAO_LICITANTE_SYRIRIA", "LICITACAO_ATESTADO_SYRIRIA", "LICITACAO_IND_SYRIRIA", "LICITACAO_VISITA_TECNICA",
            "LICITACAO_TRIBUTO", "LICITACAO_ADJUDICACAO", "LICITACAO_HOMOLOGA_SYRIRIA", "LICITACAO_AMOSTRA", "LICITACAO_AUTORIZACAO", "LICITACAO_TI"}) {
            executar("DELETE FROM " + t + CHAVE, id, modalidade);
        }
    }

    /** Abre o processo pela busca da Prestação de Contas e preenche a aba Lote / Item, que abre selecionada. */
    private static PrestacaoContaCad abrir(String id, int modalidade) {
        PrestacaoConta busca = new PrestacaoConta(BancoTeste.acesso(), null, "ADMIN", "CONTABIL", true, "020000", 2026);
        // The four key values are passed as SQL literals: the text keys quoted, the modality and
        // exercise bare.
        assertTrue(selecionar(busca, "'" + id + "'", String.valueOf(modalidade), "2026", "'020000'"));
        busca.alterar();
        PrestacaoContaCad cad = achar(busca, PrestacaoContaCad.class);
        // The empty noEdt waits for queued event-thread work, so the form's tab objects exist
        // before privado reads them.
        noEdt(() -> { });
        Object lote = privado(cad, "loteItemCad");
        opcao(lote, "cbTipoExecucao", "2");
        // This combo is keyed by the integer 2 while the others use text. opcao compares by
        // String.valueOf, so both kinds of code match.
        opcao(lote, "cbTipoClassificacaoEconomica", 2);
        opcao(lote, "cbxItemDespesa", "339030");
        marcar(lote, "chkAssessoria");
        return cad;
    }

    /** Escolhe no combo (campo da aba) o item de código dado. */
    private static void opcao(Object aba, String combo, Object codigo) {
        JComboBox c = (JComboBox) privado(aba, combo);
        for (int i = 0; i < c.getItemCount(); i++) {
            Object item = c.getItemAt(i);
            // The code of an entry is getValor for a Valor, getId for a CampoValor, or the entry
            // itself. So 339030 matches a Valor item, and the plain text Não se enquadra nas
            // anteriores matches a String item.
            Object chave = item instanceof Valor ? ((Valor) item).getValor() : item instanceof CampoValor ? ((CampoValor) item).getId() : item;
            if (String.valueOf(chave).equals(String.valueOf(codigo))) {
                c.setSelectedIndex(i);
                return;
            }
        }
        // A missing code fails the test and names the combo, instead of leaving the previous
        // selection in place.
        throw new AssertionError(codigo + " não está em " + combo);
    }

    /**
     * Text goes into the private component with setText, so masked fields are given already
     * formatted text such as 15.000,00.
     */
    private static void escrever(Object aba, String campo, String texto) {
        ((JTextComponent) privado(aba, campo)).setText(texto);
    }

    /**
     * Vai para a aba de título dado, como o clique na aba: a aba exibida informa seu número ao
     * formulário, que grava a aba deixada (ou avisa o que falta nela). Devolve as mensagens.
     */
    private static List<String> aba(PrestacaoContaCad cad, String titulo) {
        JTabbedPane abas = (JTabbedPane) privado(cad, "tabPanel");
        // indexOfTab returns -1 for an unknown title, and the assertion turns that into a failure
        // naming the tab.
        int i = abas.indexOfTab(titulo);
        assertTrue("aba " + titulo, i >= 0);
        // The index field is read before the switch. The first wait ends when a message opens (the
        // tab left was refused) or when index changes (the switch was accepted). The second wait
        // lasts until responder has answered that message.
        Object antes = privado(cad, "index");
        return responder(() -> {
            noEdt(() -> abas.setSelectedIndex(i));
            esperar("aba " + titulo + " exibida", () -> mensagemAberta() || !antes.equals(privado(cad, "index")));
            esperar("mensagem respondida", () -> !mensagemAberta());
        });
    }

    private static List<String> salvar(PrestacaoContaCad cad) {
        // An empty list means the current tab was stored and the whole transaction confirmed. A
        // message means the save stopped.
        return responder(() -> botao(cad, "Salvar & Fechar").doClick());
    }

    private static Object coluna(String tabela, String coluna, String id, int modalidade) throws Exception {
        // Returns the value of the named column in the row of that process under CHAVE, or
        // whatever valor yields when the row is missing.
        return valor("SELECT " + coluna + " FROM " + tabela + CHAVE, id, modalidade);
    }

    @Test
    public void loteItemDeclaracaoLrfAmostraEAutorizacao() throws Exception {
        // Each test uses its own process id, so no test reads rows another test wrote.
        String p = "99402026";
        processo(p, 3, null);
        PrestacaoContaCad cad = abrir(p, 3);

        // Leaving Lote / Item with no message shows that the fill done in abrir passes validation.
        assertEquals("[]", aba(cad, "Declaração de existência de recursos").toString());
        Object declaracao = privado(cad, "declaracaoRecursoCad");
        opcao(declaracao, "cbDeclaracao", "S");
        escrever(declaracao, "txtDeclaracaoValor", "15.000,00");
        escrever(declaracao, "txtDeclaracaoData", "10/02/2026");
        marcar(declaracao, "chkTesouro");

        assertEquals("[]", aba(cad, "LRF").toString());
        opcao(privado(cad, "lrfCad"), "cbEspecie", "Não se enquadra nas anteriores");

        assertEquals("[]", aba(cad, "Amostras").toString());
        Object amostra = privado(cad, "amostraCad");
        opcao(amostra, "cbAmostra", "S");
        escrever(amostra, "txtEdital", "7.3");

        assertEquals("[]", aba(cad, "Autorização").toString());
        Object autorizacao = privado(cad, "autorizacaoCad");
        opcao(autorizacao, "cbAutrorizacao", "NA");
        opcao(autorizacao, "cbDeclaracao", "N");
        // Autorização is the tab on screen at this point, so Salvar & Fechar stores it together
        // with the tabs already left.
        assertEquals("[]", salvar(cad).toString());

        assertEquals("2", coluna("LICITACAO_LOTE_ITEM_AUD", "TIPO_EXECUCAO", p, 3));
        assertEquals("339030", coluna("LICITACAO_LOTE_ITEM_AUD", "CLASSFICACAO_DESPESA", p, 3));
        assertEquals("S", coluna("LICITACAO_LOTE_ITEM_AUD", "ASSESSORIA", p, 3));
        assertEquals("S", coluna("LICITACAO_DECLARACAO", "CONTRATACAO", p, 3));
        // The masked 15.000,00 is stored as the number 15000, and the day/month/year texts come
        // back as java.sql.Date values.
        assertEquals(15000, ((Number) coluna("LICITACAO_DECLARACAO", "VALOR", p, 3)).intValue());
        assertEquals(java.sql.Date.valueOf("2026-02-10"), coluna("LICITACAO_DECLARACAO", "DATA", p, 3));
        assertEquals("S", coluna("LICITACAO_DECLARACAO", "TESOURO", p, 3));
        assertEquals("Não se enquadra nas anteriores", coluna("LICITACAO_LRF", "ESPECIE_DESPESA", p, 3));
        assertEquals("7.3", coluna("LICITACAO_AMOSTRA", "ITEM_EDITAL", p, 3));
        assertEquals("NA", coluna("LICITACAO_AUTORIZACAO", "AUTORIZACAO", p, 3));
        assertEquals("N", coluna("LICITACAO_AUTORIZACAO", "DECLARACAO", p, 3));
    }

    @Test
    public void parecerEditalDatasLicitantesAtestadoEIndices() throws Exception {
        String p = "99412026";
        processo(p, 3, null);
        PrestacaoContaCad cad = abrir(p, 3);

        assertEquals("[]", aba(cad, "Parecer técnico-jurídico / Audiência").toString());
        Object parecer = privado(cad, "parecerTecnicoCad");
        opcao(parecer, "cbContratacao", "S");
        opcao(parecer, "cbAudiencia", "S");
        // Audiência answered S with no date blocks leaving the tab and shows one message. The date
        // is then typed and the switch is tried again.
        assertEquals("[Informe a data da audiência]", aba(cad, "Edital").toString());
        escrever(parecer, "txtDataAudiencia", "20/01/2026");
        // After the refusal the selected tab is still Parecer técnico-jurídico / Audiência.
        assertEquals("Parecer técnico-jurídico / Audiência", ((JTabbedPane) privado(cad, "tabPanel")).getTitleAt(((JTabbedPane) privado(cad, "tabPanel")).getSelectedIndex()));
        assertEquals("[]", aba(cad, "Edital").toString());
        Object edital = privado(cad, "editalCad");
        escrever(edital, "txtEditalNro", "12/2026");
        escrever(edital, "txtEditalData", "05/01/2026");
        opcao(edital, "cbEditalPublica", "N");
        opcao(edital, "cbEditalGarantia", "N");

        assertEquals("[]", aba(cad, "Datas").toString());
        Object datas = privado(cad, "dataCad");
        opcao(datas, "cbProposta", "Sim");
        escrever(datas, "txtDataProposta", "02/02/2026");
        opcao(datas, "cbAbertura", "Não");
        opcao(datas, "cbJulgamento", "Não");
        assertEquals("[]", aba(cad, "Licitantes").toString());
        // Answering N is enough for these tabs to be left and saved with no other field filled.
        opcao(privado(cad, "licitanteCad"), "cbLicitante", "N");
        assertEquals("[]", aba(cad, "Atestado de desempenho").toString());
        opcao(privado(cad, "atestadoCad"), "cbAtestado", "N");
        assertEquals("[]", aba(cad, "Índices econômicos").toString());
        opcao(privado(cad, "indiceCad"), "cbIndiceEconomico", "N");
        assertEquals("[]", salvar(cad).toString());

        assertEquals("S", coluna("LICITACAO_JURIDICO", "PARECER_TECNICO", p, 3));
        assertEquals(java.sql.Date.valueOf("2026-01-20"), coluna("LICITACAO_JURIDICO", "DATA_AUDIENCIA", p, 3));
        assertEquals("12/2026", coluna("LICITACAO_EDITAL_PUBLICA", "NUMERO_EDITAL", p, 3));
        assertEquals("N", coluna("LICITACAO_EDITAL_PUBLICA", "GARANTIA", p, 3));
        assertEquals("Sim", coluna("LICITACAO_DATA", "PROPOSTA", p, 3));
        assertEquals(java.sql.Date.valueOf("2026-02-02"), coluna("LICITACAO_DATA", "DATA_PROPOSTA", p, 3));
        assertEquals("N", coluna("LICITACAO_LICITANTE_SYRIRIA", "EXISTE_LICITANTE", p, 3));
        assertEquals("N", coluna("LICITACAO_ATESTADO_SYRIRIA", "ATESTADO", p, 3));
        assertEquals("N", coluna("LICITACAO_IND_SYRIRIA", "INDICE", p, 3));
    }

    @Test
    public void licitanteGravadoGuardaODocumentoDoLicitante() throws Exception {
        String p = "99372026";
        processo(p, 3, null);
        // The licitante header is inserted with the fixed id 99370 and EXISTE_LICITANTE S. The
        // licitante row takes MAX(ID_LICITANTE) + 1, or 1 on an empty table.
        executar("DELETE FROM LICITACAO_LICITANTE WHERE ID_LICITANTE_AUD = 99370");
        executar("INSERT INTO LICITACAO_LICITANTE_SYRIRIA (ID_LICITANTE_AUD, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, EXISTE_LICITANTE) "
                + "VALUES (99370, ?, 3, 2026, '020000', 'S')", p);
        executar("INSERT INTO LICITACAO_LICITANTE (ID_LICITANTE, ID_LICITANTE_AUD, NOME, TIPO_DOCUMENTO, NUMERO_DOCUMENTO, DOCUMENTO_LICITANTE) "
                + "VALUES ((SELECT COALESCE(MAX(ID_LICITANTE), 0) + 1 FROM LICITACAO_LICITANTE), 99370, 'LICITANTE LTDA', '2', '11222333000181', 'PROCURACAO')");
        PrestacaoContaCad cad = abrir(p, 3);

        // Only visiting the tab and saving must leave NOME and DOCUMENTO_LICITANTE of the stored
        // licitante as they were.
        assertEquals("[]", aba(cad, "Licitantes").toString());
        assertEquals("[]", salvar(cad).toString());

        assertEquals("LICITANTE LTDA", valor("SELECT NOME FROM LICITACAO_LICITANTE WHERE ID_LICITANTE_AUD = 99370"));
        assertEquals("PROCURACAO", valor("SELECT DOCUMENTO_LICITANTE FROM LICITACAO_LICITANTE WHERE ID_LICITANTE_AUD = 99370"));
    }

    @Test
    public void visitaTributosJulgamentoAdjudicacaoEHomologacao() throws Exception {
        String p = "99422026";
        processo(p, 3, null);
        // LICITACAO_JULGAMENTO is outside processo's cleanup list, so it is cleared here with the
        // same key.
        executar("DELETE FROM LICITACAO_JULGAMENTO" + CHAVE, p, 3);
        PrestacaoContaCad cad = abrir(p, 3);

        assertEquals("[]", aba(cad, "Visita técnica").toString());
        opcao(privado(cad, "visitaCad"), "cbVisita", "N");
        assertEquals("[]", aba(cad, "Tributos").toString());
        Object tributo = privado(cad, "tributoCad");
        opcao(tributo, "cbTributo", "S");
        marcar(tributo, "chkTributosFederais");
        assertEquals("[]", aba(cad, "Julgamento/Recursos").toString());
        Object julgamento = privado(cad, "julgamentoCad");
        opcao(julgamento, "cbJulgamento", "S");
        escrever(julgamento, "txtDataJulgamento", "03/03/2026");
        opcao(julgamento, "cbAbertura", "N");
        opcao(julgamento, "cbAtaJulgamento", "N");
        assertEquals("[]", aba(cad, "Adjudicação").toString());
        Object adjudicacao = privado(cad, "adjudicacaoCad");
        opcao(adjudicacao, "cbAjudica", "S");
        escrever(adjudicacao, "txtData", "10/03/2026");
        assertEquals("[]", aba(cad, "Homologação").toString());
        opcao(privado(cad, "homologacaoCad"), "cbHomologacao", "N");
        assertEquals("[]", salvar(cad).toString());

        assertEquals("N", coluna("LICITACAO_VISITA_TECNICA", "VISITA_TECNICA", p, 3));
        assertEquals("S", coluna("LICITACAO_TRIBUTO", "TRIBUTOS", p, 3));
        assertEquals("S", coluna("LICITACAO_TRIBUTO", "FEDERAIS", p, 3));
        assertEquals("S", coluna("LICITACAO_JULGAMENTO", "JULGAMENTO", p, 3));
        assertEquals(java.sql.Date.valueOf("2026-03-03"), coluna("LICITACAO_JULGAMENTO", "DATA_JULGAMENTO", p, 3));
        assertEquals("S", coluna("LICITACAO_ADJUDICACAO", "PUBLICACAO", p, 3));
        assertEquals(java.sql.Date.valueOf("2026-03-10"), coluna("LICITACAO_ADJUDICACAO", "DATA_PUBLICACAO", p, 3));
        assertEquals("N", coluna("LICITACAO_HOMOLOGA_SYRIRIA", "PUBLICACAO", p, 3));
    }

    @Test
    public void tributoAlteradoDepoisDeDeixarAAbaEGravado() throws Exception {
        String p = "99362026";
        processo(p, 3, null);
        PrestacaoContaCad cad = abrir(p, 3);
        Object tributo = privado(cad, "tributoCad");

        // Tributos is stored as N when the user moves to Visita técnica. The test then returns,
        // changes it to S and saves while on Tributos, so the final S must replace the N already
        // written in the transaction.
        assertEquals("[]", aba(cad, "Tributos").toString());
        opcao(tributo, "cbTributo", "N");
        assertEquals("[]", aba(cad, "Visita técnica").toString());
        opcao(privado(cad, "visitaCad"), "cbVisita", "N");
        assertEquals("[]", aba(cad, "Tributos").toString());
        opcao(tributo, "cbTributo", "S");
        marcar(tributo, "chkTributosFederais");
        assertEquals("[]", salvar(cad).toString());

        assertEquals("S", coluna("LICITACAO_TRIBUTO", "TRIBUTOS", p, 3));
        assertEquals("S", coluna("LICITACAO_TRIBUTO", "FEDERAIS", p, 3));
    }

    /**
     * Unlike opcao, this matches the text shown for each item. It is used for the Contratação
     * Direta combos, whose items are compared as plain texts.
     */
    private static void escolherTexto(Object aba, String combo, String texto) {
        JComboBox c = (JComboBox) privado(aba, combo);
        for (int i = 0; i < c.getItemCount(); i++) {
            if (texto.equals(String.valueOf(c.getItemAt(i)))) {
                c.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError(texto + " não está em " + combo);
    }

    @Test
    public void ratificacaoEContratacaoDiretaDaDispensa() throws Exception {
        String p = "99432026";
        processo(p, 5, null);
        PrestacaoContaCad cad = abrir(p, 5);

        assertEquals("[]", aba(cad, "Ratificação").toString());
        Object ratificacao = privado(cad, "ratificacaoCad");
        // Despite its name, txtRatificacao is a combo, and it is set by code like the others.
        opcao(ratificacao, "txtRatificacao", "S");
        escrever(ratificacao, "txtDataRatificacao", "12/03/2026");
        assertEquals("[]", aba(cad, "Contratação Direta").toString());
        Object direta = privado(cad, "contratacaoDiretaCad");
        escolherTexto(direta, "txtFundamentoLegal", "Art. 24, XXVII, Lei 8666/93");
        escolherTexto(direta, "txtJustificativaDireta", "Sim");
        escolherTexto(direta, "txtContratacao", "Não");
        assertEquals("[]", salvar(cad).toString());

        // Ratificação and Contratação Direta write columns of LICITACAO_PROCESSO itself, not their
        // own tables.
        assertEquals("S", coluna("LICITACAO_PROCESSO", "RATIFICACAO", p, 5));
        assertEquals(java.sql.Date.valueOf("2026-03-12"), coluna("LICITACAO_PROCESSO", "DT_RATIFICACAO", p, 5));
        assertEquals("Art. 24, XXVII, Lei 8666/93", coluna("LICITACAO_PROCESSO", "FUNDAMENTO_LEGAL", p, 5));
        assertEquals("Sim", coluna("LICITACAO_PROCESSO", "JUSTIFICATIVA_DIRETA", p, 5));
        assertEquals("Não", coluna("LICITACAO_PROCESSO", "CONTRATACAO", p, 5));
    }

    @Test
    public void dispensaFicaEmAmostrasSemRespostaEGravaAutorizacao() throws Exception {
        String p = "99492026";
        processo(p, 5, null);
        PrestacaoContaCad cad = abrir(p, 5);
        Object amostra = privado(cad, "amostraCad");
        JTabbedPane abas = (JTabbedPane) privado(cad, "tabPanel");

        assertEquals("[]", aba(cad, "Amostras").toString());
        // In this dispensa, leaving Amostras with no answer is refused with a message. The wait
        // then confirms that the form put the Amostras panel back on screen.
        assertEquals("[Informe se há exigência de amostras]", aba(cad, "Autorização").toString());
        esperar("aba Amostras selecionada", () -> abas.getSelectedComponent() == amostra);
        opcao(amostra, "cbAmostra", "N");
        assertEquals("[]", aba(cad, "Autorização").toString());
        opcao(privado(cad, "autorizacaoCad"), "cbAutrorizacao", "S");
        opcao(privado(cad, "autorizacaoCad"), "cbDeclaracao", "N");
        assertEquals("[]", salvar(cad).toString());

        assertEquals("N", coluna("LICITACAO_AMOSTRA", "AMOSTRA", p, 5));
        assertEquals("S", coluna("LICITACAO_AUTORIZACAO", "AUTORIZACAO", p, 5));
        // Reopening the process reads the stored value S back into the Autorização combo. fechar
        // closes that second form.
        PrestacaoContaCad reaberta = abrir(p, 5);
        assertEquals("S", ((Valor) ((JComboBox) privado(privado(reaberta, "autorizacaoCad"), "cbAutrorizacao")).getSelectedItem()).getValor());
        reaberta.fechar();
    }

    @Test
    public void credenciamentoDaInexigibilidade() throws Exception {
        String p = "99442026";
        processo(p, 6, null);
        PrestacaoContaCad cad = abrir(p, 6);

        assertEquals("[]", aba(cad, "Credenciamento").toString());
        opcao(privado(cad, "credenciamentoCad"), "cbTeveCredenciamento", "N");
        assertEquals("[]", salvar(cad).toString());

        // Only the credenciamento answer was set to N, yet both credenciamento columns are stored
        // as N. TIPO_EXECUCAO 2 shows the Lote / Item tab was saved in the same confirm.
        assertEquals("N", coluna("LICITACAO_PROCESSO", "TEVE_CREDENCIAMENTO", p, 6));
        assertEquals("N", coluna("LICITACAO_PROCESSO", "HOUVE_PUBLICACAO_CREDENCIAMENTO", p, 6));
        assertEquals("2", coluna("LICITACAO_LOTE_ITEM_AUD", "TIPO_EXECUCAO", p, 6));
    }

    /** Inexigibilidade 9951/2026 com credenciamento publicado, o veículo 9951 e nenhuma publicação gravada. */
    private static String credenciamentoPublicado() throws Exception {
        // Marks the inexigibilidade with both credenciamento answers S, upserts vehicle 9951, and
        // deletes every publication of this process id in any exercise.
        String p = "99512026";
        processo(p, 6, null);
        executar("UPDATE LICITACAO_PROCESSO SET TEVE_CREDENCIAMENTO = 'S', HOUVE_PUBLICACAO_CREDENCIAMENTO = 'S'" + CHAVE, p, 6);
        executar("UPDATE OR INSERT INTO LICITACAO_VEICULO_COMUNICACAO (ID_VEICULO, DESCRICAO) VALUES (9951, 'JORNAL 9951') MATCHING (ID_VEICULO)");
        executar("DELETE FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_PROCESSO = ?", p);
        return p;
    }

    @Test
    public void veiculoIncluidoNoCredenciamentoFicaGravado() throws Exception {
        String p = credenciamentoPublicado();
        PrestacaoContaCad cad = abrir(p, 6);
        assertEquals("[]", aba(cad, "Credenciamento").toString());
        CredenciamentoCad cred = (CredenciamentoCad) privado(cad, "credenciamentoCad");
        // The vehicle combo is keyed by the integer 9951. Adicionar moves the filled fields into
        // the vehicle grid, and saving must store that row.
        opcao(cred, "cbEditalVeiculo", 9951);
        escrever(cred, "txtEditalDtPublica", "01/03/2026");
        escrever(cred, "txtEditalDescricao", "AVISO");
        opcao(cred, "cbxEditalDivulga", "S");
        botao(cred, "Adicionar").doClick();
        assertEquals("[]", salvar(cad).toString());
        assertEquals("AVISO", valor("SELECT DESCRICAO FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_PROCESSO = ? AND ID_VEICULO = 9951", p));
    }

    @Test
    public void credenciamentoSemVeiculosApagaOsGravados() throws Exception {
        String p = credenciamentoPublicado();
        // A publication for vehicle 9951 is already stored, with ID_EDITAL 0 and the next
        // ID_COMUNICACAO, before the form opens.
        executar("INSERT INTO LICITACAO_PRO_EDIT_COMUNICACAO (ID_COMUNICACAO, ID_ORGAO, ID_PROCESSO, ID_EXERCICIO, ID_EDITAL, ID_VEICULO, DATA_PUBLICACAO, DESCRICAO, ATOS_OFICIAIS, MODALIDADE_DISPENSA_INEXIGIVEL) "
                + "VALUES ((SELECT COALESCE(MAX(ID_COMUNICACAO), 0) + 1 FROM LICITACAO_PRO_EDIT_COMUNICACAO), '020000', ?, 2026, 0, 9951, '2026-03-01', 'AVISO', 'S', 'S')", p);
        PrestacaoContaCad cad = abrir(p, 6);
        assertEquals("[]", aba(cad, "Credenciamento").toString());
        CredenciamentoCad cred = (CredenciamentoCad) privado(cad, "credenciamentoCad");
        ((javax.swing.JTable) privado(cred, "tblVeiculo")).setRowSelectionInterval(0, 0);
        // Removing the only grid row and saving must delete the stored publication, leaving a
        // count of 0.
        clicar(cred.lblRemoverVeiculo);
        assertEquals("[]", salvar(cad).toString());
        assertEquals(0, contar("SELECT COUNT(*) FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_PROCESSO = ?", p));
    }

    @Test
    public void veiculoDeProcessoDeOutroExercicioNaoSeRepete() throws Exception {
        String p = credenciamentoPublicado();
        // The process is moved to exercise 2025, while its publication row stays in exercise 2026.
        // Deleting any leftover 2025 row first lets the update run after an interrupted run.
        executar("DELETE FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = ? AND ID_EXERCICIO = 2025", p);
        executar("UPDATE LICITACAO_PROCESSO SET ID_EXERCICIO = 2025" + CHAVE, p, 6);
        executar("INSERT INTO LICITACAO_PRO_EDIT_COMUNICACAO (ID_COMUNICACAO, ID_ORGAO, ID_PROCESSO, ID_EXERCICIO, ID_EDITAL, ID_VEICULO, DATA_PUBLICACAO, DESCRICAO, ATOS_OFICIAIS, MODALIDADE_DISPENSA_INEXIGIVEL) "
                + "VALUES ((SELECT COALESCE(MAX(ID_COMUNICACAO), 0) + 1 FROM LICITACAO_PRO_EDIT_COMUNICACAO), '020000', ?, 2026, 0, 9951, '2026-03-01', 'AVISO', 'S', 'S')", p);
        // abrir is tied to exercise 2026, so the search and the Lote / Item fill are repeated here
        // for 2025.
        PrestacaoConta busca = new PrestacaoConta(BancoTeste.acesso(), null, "ADMIN", "CONTABIL", true, "020000", 2026);
        assertTrue(selecionar(busca, "'" + p + "'", "6", "2025", "'020000'"));
        busca.alterar();
        PrestacaoContaCad cad = achar(busca, PrestacaoContaCad.class);
        Object lote = privado(cad, "loteItemCad");
        opcao(lote, "cbTipoExecucao", "2");
        opcao(lote, "cbTipoClassificacaoEconomica", 2);
        opcao(lote, "cbxItemDespesa", "339030");
        marcar(lote, "chkAssessoria");
        assertEquals("[]", aba(cad, "Credenciamento").toString());
        assertEquals("[]", salvar(cad).toString());
        // Saving the 2025 process leaves exactly one publication row for this id, so the 2026 row
        // is not copied again. The 2025 process row is then removed so later runs start from the
        // 2026 row.
        assertEquals(1, contar("SELECT COUNT(*) FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_PROCESSO = ?", p));
        executar("DELETE FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = ? AND ID_EXERCICIO = 2025", p);
    }

    @Test
    public void preQualificacaoDaConcorrencia() throws Exception {
        String p = "99452026";
        processo(p, 4, null);
        // LICITACAO_PROCESSO_EDITAL is not cleared by processo.
        executar("DELETE FROM LICITACAO_PROCESSO_EDITAL" + CHAVE, p, 4);
        PrestacaoContaCad cad = abrir(p, 4);
        // For this modality the form opens on index 0. The test waits for that before using
        // cbPreQualificacao, a field of the form itself rather than of a tab.
        esperar("aba de pré-qualificação exibida", () -> Integer.valueOf(0).equals(privado(cad, "index")));

        opcao(cad, "cbPreQualificacao", "S");
        // Pre-qualification S without an edital item stops the save with one message, and N then
        // saves.
        assertEquals("[Informe o item do edital]", salvar(cad).toString());
        opcao(cad, "cbPreQualificacao", "N");
        assertEquals("[]", salvar(cad).toString());

        assertEquals("N", coluna("LICITACAO_PROCESSO_EDITAL", "PRE_QUALIFICACAO", p, 4));
    }

    @Test
    public void veiculoQueNaoCabeNaoApagaOsGravados() throws Exception {
        String p = "99532026";
        processo(p, 4, null);
        executar("DELETE FROM LICITACAO_PROCESSO_EDITAL" + CHAVE, p, 4);
        // Edital 99530 is stored with one publication for vehicle 1 described as DIARIO OFICIAL.
        executar("INSERT INTO LICITACAO_PROCESSO_EDITAL (ID_EDITAL, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PRE_QUALIFICACAO) "
                + "VALUES (99530, ?, 4, 2026, '020000', 'N')", p);
        executar("DELETE FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_EDITAL = 99530");
        executar("INSERT INTO LICITACAO_PRO_EDIT_COMUNICACAO (ID_COMUNICACAO, ID_ORGAO, ID_PROCESSO, ID_EXERCICIO, ID_EDITAL, ID_VEICULO, DESCRICAO, ATOS_OFICIAIS) "
                + "VALUES ((SELECT COALESCE(MAX(ID_COMUNICACAO), 0) + 1 FROM LICITACAO_PRO_EDIT_COMUNICACAO), '020000', ?, 2026, 99530, 1, 'DIARIO OFICIAL', 'S')", p);
        PrestacaoContaCad cad = abrir(p, 4);
        esperar("aba de pré-qualificação exibida", () -> Integer.valueOf(0).equals(privado(cad, "index")));
        EddyTableModel veiculos = (EddyTableModel) privado(cad, "mdlVeiculo");
        // On the event thread, the stored grid row is replaced by one whose description is 5001 X
        // characters: new char[5001] is all NUL characters, and replace turns them into X.
        noEdt(() -> {
            veiculos.removeRow(0);
            EddyTableModel.Row r = veiculos.addRow();
            r.setCellData(0, "1");
            r.setCellData(1, "01/03/2026");
            r.setCellData(2, new String(new char[5001]).replace('\0', 'X'));
            r.setCellData(3, "S");
        });

        // Whatever salvar reports is ignored. The check is that the previously stored publication
        // keeps its description, so the rejected row did not wipe it.
        salvar(cad);
        cad.fechar();

        assertEquals("DIARIO OFICIAL", valor("SELECT DESCRICAO FROM LICITACAO_PRO_EDIT_COMUNICACAO WHERE ID_EDITAL = 99530"));
    }

    @Test
    public void veiculosNosCombosDeJulgamentoEHomologacao() throws Exception {
        String p = "99502026";
        processo(p, 4, null);
        executar("UPDATE OR INSERT INTO LICITACAO_VEICULO_COMUNICACAO (ID_VEICULO, DESCRICAO) VALUES (9950, 'DIARIO OFICIAL DO MUNICIPIO') MATCHING (ID_VEICULO)");
        PrestacaoContaCad cad = abrir(p, 4);
        // The test only checks that vehicle 9950 is offered in both combos. opcao fails the test
        // if it is missing from either.
        opcao(cad, "cbJulgamentoVeiculo", "9950");
        opcao(cad, "cbHomologacaoVeiculo", "9950");
        cad.fechar();
    }

    @Test
    public void comprasEServicosDeTi() throws Exception {
        String p = "99462026";
        // This TIPO_OBJETO is used for the process whose form the test expects to show the Compras
        // e Serviços de TI tab.
        processo(p, 3, "Compras e Serviço de TI");
        PrestacaoContaCad cad = abrir(p, 3);

        assertEquals("[]", aba(cad, "Compras e Serviços de TI").toString());
        Object ti = privado(cad, "servicosTICad");
        // Seven answers are set and cbTICertificacao is left empty, so the save is refused with
        // one message. Answering NA then lets it through.
        for (String c : new String[]{"cbTIAquiEquip", "cbTICompatibilidade", "cbTISubstituicao", "cbTIMarca", "cbTIDescricaoTec", "cbTISoftware", "cbTIManual"}) {
            opcao(ti, c, "N");
        }
        assertEquals("[Todos as opções devem ser preenchidas na aba 'Compras e Serviços TI']", salvar(cad).toString());
        opcao(ti, "cbTICertificacao", "NA");
        assertEquals("[]", salvar(cad).toString());

        assertEquals("N", coluna("LICITACAO_TI", "MARCA", p, 3));
        assertEquals("NA", coluna("LICITACAO_TI", "CERTIFICACAO", p, 3));
    }

    @Test
    public void exigenciasDeObraDoAjuste() throws Exception {
        String p = "99472026";
        processo(p, 3, "Obras e Serviços de Engenharia");
        executar("DELETE FROM LICITACAO_EXIGENCIA_OBRA" + CHAVE, p, 3);
        // Empenho 99470 ties ajuste code AJ9947 to contract 99472026. cbAjuste is keyed by the
        // contract, and saving must store both the code and the contract.
        executar("UPDATE OR INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, VALOR, TIPO_DESPESA, ID_PROCESSO, CODIGO_AJUSTE, ID_CONTRATO) "
                + "VALUES (99470, 99470, 2026, '020000', 9940, '2026-04-01', 5000, 'EMO', '9947/2026', 'AJ9947', '99472026') MATCHING (ID_REGEMPENHO)");
        PrestacaoContaCad cad = abrir(p, 3);

        assertEquals("[]", aba(cad, "Exigência de Obras").toString());
        Object obra = privado(cad, "exigenciaObraCad");
        opcao(obra, "cbAjuste", "99472026");
        opcao(obra, "cbImpactoAmbiental", "S");
        opcao(obra, "cbAlvaraConstrucao", "N");
        assertEquals("[]", salvar(cad).toString());

        assertEquals("AJ9947", coluna("LICITACAO_EXIGENCIA_OBRA", "CODIGO_AJUSTE", p, 3));
        assertEquals("99472026", coluna("LICITACAO_EXIGENCIA_OBRA", "ID_CONTRATO", p, 3));
        assertEquals("S", coluna("LICITACAO_EXIGENCIA_OBRA", "IMPACTO_AMBIENTAL", p, 3));
        assertEquals("N", coluna("LICITACAO_EXIGENCIA_OBRA", "ALVARA_CONSTRUCAO", p, 3));
    }

    @Test
    public void exigenciaDeObraGravadaVoltaAoFormularioPeloVisualizar() throws Exception {
        String p = "99392026";
        processo(p, 3, "Obras e Serviços de Engenharia");
        executar("DELETE FROM LICITACAO_EXIGENCIA_OBRA" + CHAVE, p, 3);
        executar("UPDATE OR INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, VALOR, TIPO_DESPESA, ID_PROCESSO, CODIGO_AJUSTE, ID_CONTRATO) "
                + "VALUES (99390, 99390, 2026, '020000', 9940, '2026-04-01', 5000, 'EMO', '9939/2026', 'AJ9939', '99392026') MATCHING (ID_REGEMPENHO)");
        // como a aba grava: sem ID_EXIGENCIA_OBRA e sem ID_ATAREGISTRO
        executar("INSERT INTO LICITACAO_EXIGENCIA_OBRA (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, CODIGO_AJUSTE, ID_CONTRATO, IMPACTO_AMBIENTAL, ALVARA_CONSTRUCAO) "
                + "VALUES (?, 3, 2026, '020000', 'AJ9939', '99392026', 'S', 'N')", p);
        PrestacaoContaCad cad = abrir(p, 3);

        assertEquals("[]", aba(cad, "Exigência de Obras").toString());
        Object obra = privado(cad, "exigenciaObraCad");
        javax.swing.JTable t = (javax.swing.JTable) privado(obra, "tblItem");
        // The grid loads the one stored exigência in the background. The row is selected on the
        // event thread, and the button, whose label is spelled as the form shows it, copies that
        // row back into the combos.
        esperar("exigência na grade", () -> t.getRowCount() == 1);
        noEdt(() -> t.setRowSelectionInterval(0, 0));
        assertEquals("[]", responder(() -> botao((java.awt.Container) obra, "Vizualizar Dados da Exigência Obra").doClick()).toString());

        assertEquals("S", ((Valor) ((JComboBox) privado(obra, "cbImpactoAmbiental")).getSelectedItem()).getValor());
        assertEquals("N", ((Valor) ((JComboBox) privado(obra, "cbAlvaraConstrucao")).getSelectedItem()).getValor());
        cad.fechar();
    }

    @Test
    public void exigenciaDeObraDoSegundoAjusteNaoSobrescreveAPrimeira() throws Exception {
        String p = "99552026";
        processo(p, 3, "Obras e Serviços de Engenharia");
        executar("DELETE FROM LICITACAO_EXIGENCIA_OBRA" + CHAVE, p, 3);
        // Two empenhos are written: 99550 with AJ99550 and contract 99552026, and 99551 with
        // AJ99551 and contract 99552027. The first ajuste already has an exigência with S.
        for (int i = 0; i < 2; i++) {
            executar("UPDATE OR INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, VALOR, TIPO_DESPESA, ID_PROCESSO, CODIGO_AJUSTE, ID_CONTRATO) "
                    + "VALUES (?, ?, 2026, '020000', 9940, '2026-04-01', 5000, 'EMO', '9955/2026', ?, ?) MATCHING (ID_REGEMPENHO)", 99550 + i, 99550 + i, "AJ9955" + i, "9955" + (2026 + i));
        }
        executar("INSERT INTO LICITACAO_EXIGENCIA_OBRA (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, CODIGO_AJUSTE, ID_CONTRATO, IMPACTO_AMBIENTAL) "
                + "VALUES (?, 3, 2026, '020000', 'AJ99550', '99552026', 'S')", p);
        PrestacaoContaCad cad = abrir(p, 3);

        assertEquals("[]", aba(cad, "Exigência de Obras").toString());
        Object obra = privado(cad, "exigenciaObraCad");
        opcao(obra, "cbAjuste", "99552027");
        opcao(obra, "cbImpactoAmbiental", "N");
        // Choosing the second contract and pressing Salvar Nova Exigência with N must add a row
        // for AJ99551 and leave the AJ99550 row at S.
        assertEquals("[]", responder(() -> botao((java.awt.Container) obra, "Salvar Nova Exigência").doClick()).toString());
        cad.fechar();

        assertEquals("S", valor("SELECT IMPACTO_AMBIENTAL FROM LICITACAO_EXIGENCIA_OBRA" + CHAVE + " AND CODIGO_AJUSTE = 'AJ99550'", p, 3));
        assertEquals("N", valor("SELECT IMPACTO_AMBIENTAL FROM LICITACAO_EXIGENCIA_OBRA" + CHAVE + " AND CODIGO_AJUSTE = 'AJ99551'", p, 3));
    }

    @Test
    public void valorCompativelDoItemCotadoPorDoisFornecedores() throws Exception {
        String p = "99382026";
        processo(p, 3, null);
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9938, '020000', 'VENCEDOR 9938') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9937, '020000', 'PERDEDOR 9937') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ORDEM, DESCRICAO, QUANTIDADE) "
                + "VALUES (99381, ?, 3, 2026, '020000', 1, 'MESA', 10) MATCHING (ID_PROCESSO_ITEM)", p);
        executar("DELETE FROM LICITACAO_COTACAO WHERE ID_PROCESSO_ITEM = 99381");
        executar("DELETE FROM LICITACAO_JULGAMENTO_MOTIVO WHERE ID_PROCESSO_ITEM = 99381");
        // The item gets two quotations, from 9938 at 150 and from 9937 at 180, with different
        // VENCEDOR values. The grid is still expected to show a single row.
        executar("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, VL_UNITARIO, QUANTIDADE, VENCEDOR) "
                + "VALUES (99381, ?, 3, 2026, '020000', 9938, 150, 10, 2)", p);
        executar("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, VL_UNITARIO, QUANTIDADE, VENCEDOR) "
                + "VALUES (99381, ?, 3, 2026, '020000', 9937, 180, 10, 1)", p);
        // A motive row with VALOR_MERCADO N is seeded, using the generator for its id. Confirming
        // in the grid must turn it to S.
        executar("INSERT INTO LICITACAO_JULGAMENTO_MOTIVO (ID_JULGAMENTO_MOTIVO, ID_ORGAO, ID_PROCESSO_ITEM, ID_PROCESSO, VALOR_MERCADO) "
                + "VALUES (GEN_ID(GEN_LICITACAO_JULG_MOTIVO, 1), '020000', 99381, ?, 'N')", p);
        PrestacaoContaCad cad = abrir(p, 3);

        JTabbedPane abas = (JTabbedPane) privado(cad, "tabPanel");
        // The tab is selected directly on the event thread rather than through aba, because this
        // tab does not report its number to the form.
        noEdt(() -> abas.setSelectedIndex(abas.indexOfTab("Fonte e Valor Compatível")));
        javax.swing.JTable t = (javax.swing.JTable) privado(privado(cad, "fonteCad"), "tbFonteValorCompativel");
        esperar("item vencedor na grade", () -> t.getRowCount() == 1);
        // Column 7 is set to true, selected and clicked. A released Enter is then passed straight
        // to every key listener of the table, and responder answers the confirmation that follows.
        t.setValueAt(Boolean.TRUE, 0, 7);
        t.changeSelection(0, 7, false, false);
        clicar(t);
        java.awt.event.KeyEvent enter = new java.awt.event.KeyEvent(t, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n');
        assertEquals("[Deseja salvar as alteracões]", responder(() -> {
            for (java.awt.event.KeyListener l : t.getKeyListeners()) {
                l.keyReleased(enter);
            }
        }).toString());

        assertEquals("S", valor("SELECT VALOR_MERCADO FROM LICITACAO_JULGAMENTO_MOTIVO WHERE ID_PROCESSO_ITEM = 99381"));
        cad.fechar();
    }

    @Test
    public void valorCompativelDoItemVencedor() throws Exception {
        String p = "99482026";
        processo(p, 3, null);
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9948, '020000', 'VENCEDOR LTDA') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ORDEM, DESCRICAO, QUANTIDADE) "
                + "VALUES (99480, ?, 3, 2026, '020000', 1, 'CADEIRA', 10) MATCHING (ID_PROCESSO_ITEM)", p);
        executar("DELETE FROM LICITACAO_COTACAO WHERE ID_PROCESSO_ITEM = 99480");
        // Unlike the previous test, no motive row is seeded here, so the row checked at the end
        // must be one the screen created.
        executar("DELETE FROM LICITACAO_JULGAMENTO_MOTIVO WHERE ID_PROCESSO_ITEM = 99480");
        executar("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, VL_UNITARIO, QUANTIDADE, VENCEDOR) "
                + "VALUES (99480, ?, 3, 2026, '020000', 9948, 150, 10, 2)", p);
        PrestacaoContaCad cad = abrir(p, 3);

        // esta aba não informa seu número ao formulário: só é exibida
        JTabbedPane abas = (JTabbedPane) privado(cad, "tabPanel");
        noEdt(() -> abas.setSelectedIndex(abas.indexOfTab("Fonte e Valor Compatível")));
        javax.swing.JTable t = (javax.swing.JTable) privado(privado(cad, "fonteCad"), "tbFonteValorCompativel");
        esperar("item vencedor na grade", () -> t.getRowCount() == 1);
        assertEquals("VENCEDOR LTDA", t.getValueAt(0, 0));
        t.setValueAt(Boolean.TRUE, 0, 7);
        t.changeSelection(0, 7, false, false);
        clicar(t);
        java.awt.event.KeyEvent enter = new java.awt.event.KeyEvent(t, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n');
        List<String> msgs = responder(() -> {
            for (java.awt.event.KeyListener l : t.getKeyListeners()) {
                l.keyReleased(enter);
            }
        });
        assertEquals("[Deseja salvar as alteracões]", msgs.toString());

        String m = "SELECT %s FROM LICITACAO_JULGAMENTO_MOTIVO WHERE ID_PROCESSO_ITEM = 99480";
        // The same query template reads three columns, showing the created row got S together with
        // this process id and organ 020000.
        assertEquals("S", valor(String.format(m, "VALOR_MERCADO")));
        assertEquals(p, valor(String.format(m, "ID_PROCESSO")));
        assertEquals("020000", valor(String.format(m, "ID_ORGAO")));
    }
}
