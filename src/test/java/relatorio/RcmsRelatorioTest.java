/*
 * Checks the requisition (RCMS) reports against rows that preparar inserts once for the whole
 * class. Those rows are three requisitions (one excluded), their items, supplier quotes, a
 * contract with a reajuste and an estorno, a purchase and an empenho, and every test reads them.
 * Some tests build the report classes directly, using SQL text from lista or emissao. Dialog tests
 * instead click the "F7 - Visualizar" button, and some of them read the IMPRESSO flag through
 * impressas. Tests that change shared columns (IMPRESSO, PLACA_VEICULO) reset them themselves, so
 * the fixture holds for the others.
 */
package relatorio;

import static org.junit.Assert.*;
import static relatorio.RelatorioTeste.*;

import comum.rcms.DlgEmissaoRCMS;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Relatórios de requisições (RCMS): listagens, emissão nos modelos 1, 2 e ficha, e cotação. */
public class RcmsRelatorioTest {

    @After
    public void fecharProgresso() {
        // Runs after every test, so a progress window opened by a report or a dialog does not
        // carry over into the next test.
        comum.cadastro.Telas.fecharProgresso();
    }

    /**
     * Duas requisições da ficha 9501 (a 1 com dois itens cotados por dois fornecedores, a 2
     * bloqueada com um item), uma excluída; a 1, do contrato 0005/2026, baixada pela OF 7
     * empenhada no contrato (empenho 31-1, 370).
     */
    @BeforeClass
    public static void preparar() {
        // The organ, destination, ficha, supplier and resource names that the assertions look for
        // are not inserted in this method, so they come from this shared setup.
        cadastros();
        ficha(9501, 10000);
        // The tables that point to RCMS are listed ahead of it, and the contract's reajuste and
        // estorno rows are cleared before the contract itself is deleted next, so a rerun starts
        // from the same rows.
        limpar("RCMS_ITEM", "RCMS_FORNECEDOR", "RCMS_FORNECE_ITEM", "RCMS_PARAMETRO", "COMPRA", "CONTABIL_EMPENHO", "RCMS", "CONTABIL_CONTRATO_REAJUSTE", "CONTABIL_CONTRATO_ESTORNO");
        sql("DELETE FROM CONTABIL_CONTRATO WHERE ID_ORGAO = ? AND ID_CONTRATO = '00052026'", ORGAO);
        // Contract value 5000, reajuste 500 and estorno 200 are the inputs of the contract value
        // checked in rcmsFichaComSaldoDoContrato.
        inserir("CONTABIL_CONTRATO", "ID_CONTRATO, ID_ORGAO, VALOR", "00052026", ORGAO, 5000);
        inserir("CONTABIL_CONTRATO_REAJUSTE", "ID_REAJUSTE, ID_CONTRATO, ID_ORGAO, VL_REAJUSTE, DT_REAJUSTE", 950001, "00052026", ORGAO, 500, data("2026-02-01"));
        inserir("CONTABIL_CONTRATO_ESTORNO", "ID_ESTORNO, ID_CONTRATO, ID_ORGAO, VL_ESTORNO, DT_ESTORNO", 950001, "00052026", ORGAO, 200, data("2026-02-02"));
        // UPDATE OR INSERT ... MATCHING upserts by ID_REGPLANO, so running the class twice does
        // not fail on a duplicate key.
        sql("UPDATE OR INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO, CONTA_CORRENTE) VALUES (950001, '631990000', 'RP CANCELADOS', 6, ?, '17') MATCHING (ID_REGPLANO)", ANO);
        // This footer message is what the ficha test expects after "MSGRODAPE: ".
        inserir("RCMS_PARAMETRO", "ID_ORGAO, ID_EXERCICIO, MENSAGEM_RODAPE", ORGAO, ANO, "RODAPE RCMS");
        // One column list serves all three RCMS inserts, so the values below are positional and
        // must keep this order.
        String col = "ID_EXERCICIO, ID_ORGAO, ID_RCMS, DATA, EXCLUIDA, BAIXA, ID_DESTINO, ID_ESTOQUE, ID_FICHA, ID_LICITACAO, ID_MODALIDADE, LOTE, REQUERENTE, PRAZO, USUARIO, BLOQUEADO, OBSERVACAO, ID_SUBELEMENTO, ID_PROCESSO";
        // Requisition 1 is baixada, not blocked, and has the observation that the model tests
        // count once per printed line; lote "00122026" is shown as "0012/2026".
        inserir("RCMS", col, ANO, ORGAO, 1, data("2026-03-10"), "N", "S", 9501, 9501, 9501, "00122026", 9501, 3, "JOAO DA SILVA", "10 DIAS", "ADMIN", "N", "ENTREGAR PELA MANHA", 950002, "45");
        // ID_CONTRATO is not in the shared column list, so only requisition 1 gets the contract,
        // through a separate update.
        sql("UPDATE RCMS SET ID_CONTRATO = '00052026' WHERE ID_ORGAO = ? AND ID_RCMS = 1", ORGAO);
        // Requisition 2 is blocked (BLOQUEADO 'S'), has an empty observation, a different
        // destination and no lote or modality, which is why it is left out of the baixadas
        // listing.
        inserir("RCMS", col, ANO, ORGAO, 2, data("2026-03-12"), "N", "N", 9502, 9501, 9501, null, null, null, "MARIA SOUZA", "5 DIAS", "ADMIN", "S", "", 950002, null);
        // The excluded requisition uses the requester text "EXCLUIDA" so that listaRcms can prove
        // its absence by searching the printed text.
        inserir("RCMS", col, ANO, ORGAO, 3, data("2026-03-13"), "S", "N", 9502, 9501, 9501, null, null, null, "EXCLUIDA", "", "ADMIN", "N", "", 950002, null);
        String item = "ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_REGRCMS, DESCRICAO, QUANTIDADE, UNIDADE, ID_MATERIAL, ID_ESTOQUE";
        // ID_REGRCMS orders the items inside a requisition in emissao, which puts PAPEL A4 before
        // CANETA AZUL.
        inserir("RCMS_ITEM", item, ANO, ORGAO, 1, 950101, "PAPEL A4", 10, "CX", "9500001", 9501);
        inserir("RCMS_ITEM", item, ANO, ORGAO, 1, 950102, "CANETA AZUL", 100, "UN", "9500002", 9501);
        inserir("RCMS_ITEM", item, ANO, ORGAO, 2, 950201, "CADEIRA GIRATORIA", 2, "UN", "9500003", 9501);
        // Each pair is {requisition, supplier}: suppliers 1 and 2 quote requisition 1, and
        // supplier 1 alone quotes requisition 2.
        for (int[] rf : new int[][]{{1, 1}, {1, 2}, {2, 1}}) {
            inserir("RCMS_FORNECEDOR", "ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR", ANO, ORGAO, rf[0], rf[1]);
        }
        String fi = "ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_REGRCMS, ID_FORNECEDOR, VALOR";
        // VALOR is the quoted total for the item's whole quantity, so the unit prices printed are
        // 250/10 = 25,0000, 270/10 = 27,0000, 150/100 = 1,5000, 120/100 = 1,2000 and, for the
        // chair, 800/2 = 400,0000.
        inserir("RCMS_FORNECE_ITEM", fi, ANO, ORGAO, 1, 950101, 1, 250);
        inserir("RCMS_FORNECE_ITEM", fi, ANO, ORGAO, 1, 950101, 2, 270);
        inserir("RCMS_FORNECE_ITEM", fi, ANO, ORGAO, 1, 950102, 1, 150);
        inserir("RCMS_FORNECE_ITEM", fi, ANO, ORGAO, 1, 950102, 2, 120);
        inserir("RCMS_FORNECE_ITEM", fi, ANO, ORGAO, 2, 950201, 1, 800);
        // Purchase 7 ties requisition 1 to the OF that the baixadas listing and the contract
        // balance use.
        inserir("COMPRA", "ID_EXERCICIO, ID_ORGAO, ID_COMPRA, ID_RCMS, DATA", ANO, ORGAO, 7, 1, data("2026-03-20"));
        // Empenho 31, number 1, is printed as "31-1"; its 370 equals requisition 1's lowest-price
        // total, so the balance before the requisition is 5300 - 370 + 370 = 5300.
        inserir("CONTABIL_EMPENHO", "ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, NUMERO, ID_COMPRA, TIPO_DESPESA, VALOR, ID_CONTRATO", 950001, ORGAO, ANO, 31, 1, 7, "EMO", 370,
                "00052026");
    }

    /** A listagem de DlgImprimirRcms (todas as não excluídas, por número). */
    private static String lista(String filtro) {
        // filtro is pasted between the fixed conditions and ORDER BY, so it must start with AND
        // and end with a newline; the inner join with ESTOQUE_DESTINO drops any requisition whose
        // destination has no row.
        return "SELECT R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME, R.ID_LICITACAO, R.ID_MODALIDADE, R.ID_FICHA, R.LOTE\n"
                + "FROM RCMS R\nINNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                + "WHERE R.ID_RCMS >= 0 AND R.ID_ORGAO = '" + ORGAO + "' AND R.ID_EXERCICIO = " + ANO + "\nAND R.EXCLUIDA = 'N'\n" + filtro + "ORDER BY R.ID_RCMS\n";
    }

    @Test
    public void listaRcms() {
        // Requisitions 1 and 2 fit on a single page, with numbers padded to four digits ("0001",
        // "0002").
        JasperPrint p = visualizar(() -> new RptListaRcms(null, acesso(), true, lista(""), "ADMIN", "RODAPE", ORGAO, ANO, "LISTAGEM GERAL DE REQUISIÇÕES ").exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "CAMARA DE TESTE", "LISTAGEM GERAL DE REQUISIÇÕES", "0001", "10/03/2026", "JOAO DA SILVA", "SECRETARIA DE SAUDE", "0012/2026", "PREGAO TESTE",
                "0002", "12/03/2026", "MARIA SOUZA", "ESCOLA MUNICIPAL");
        assertFalse(texto(p).contains("EXCLUIDA"));

        // A number range that matches no requisition must still render, and without rows from the
        // fixture.
        p = visualizar(() -> new RptListaRcms(null, acesso(), true, lista("AND R.ID_RCMS BETWEEN 50 AND 60\n"), "ADMIN", "", ORGAO, ANO, "VAZIA").exibirRelatorio());
        assertFalse(texto(p).contains("JOAO DA SILVA"));
    }

    /** Modelo 2 de DlgImprimirRcmsData: as baixadas do período, com a OF e o empenho. */
    @Test
    public void listaRcmsBaixadas() {
        // Only requisition 1 has BAIXA = 'S' inside this period, so requisition 2's requester must
        // not appear.
        String where = "\nAND R.BAIXA = 'S' \nAND R.EXCLUIDA = 'N' \nAND R.DATA BETWEEN '2026-03-01' AND '2026-03-31'";
        JasperPrint p = visualizar(() -> new RptListaRcmsBaixadas(null, acesso(), true, where, "ADMIN", "", ORGAO, ANO, "BAIXADAS").exibirRelatorio());
        contem(p, "BAIXADAS", "0001", "JOAO DA SILVA", "SECRETARIA DE SAUDE", "31-1");
        assertFalse(texto(p).contains("MARIA SOUZA"));
    }

    /** O texto de DlgEmissaoRCMS para as requisições 1 e 2, itens por registro. */
    private static String emissao() {
        // Requisition 3 is outside the range and excluded anyway; ordering by requisition and item
        // register gives the print order the line counts below rely on.
        return DlgEmissaoRCMS.sql + "WHERE R.EXCLUIDA = 'N' AND R.ID_ORGAO = '" + ORGAO + "' AND R.ID_EXERCICIO = " + ANO + "\n"
                + "AND R.ID_RCMS BETWEEN 1 AND 2\nORDER BY R.ID_RCMS, IR.ID_REGRCMS--, FR.ID_FORNECEDOR";
    }

    /**
     * Modelo 1: cada requisição completada a 29 linhas, preço unitário de cada fornecedor, totais
     * por fornecedor e total pelo menor preço de cada item.
     */
    @Test
    public void rcmsModelo1() {
        // emitirRelatorio of RptRCMS declares SQLException, which this lambda cannot throw, so it
        // is rethrown unchecked.
        JasperPrint p = visualizar(() -> {
            try {
                new RptRCMS(acesso(), true, emissao(), ANO, ORGAO, "RODAPE", "ADMIN", false, "FULANO", "DIRETOR", "MSG", false, false).emitirRelatorio();
            } catch (java.sql.SQLException e) {
                throw new RuntimeException(e);
            }
        });
        contem(p, "0001", "JOAO DA SILVA", "PAPEL A4", "CANETA AZUL", "25,0000", "27,0000", "1,5000", "1,2000", "PAPELARIA ALFA LTDA - CNPJ/CPF: 11111111000111",
                "COMERCIAL BETA", "SECRETARIA DE SAUDE", "PREGAO TESTE", "950000 RECURSO DE TESTE", "3.3.90.30.16.001 MATERIAL DE EXPEDIENTE",
                "95.01.01 DEPARTAMENTO DE TESTE", "0002", "MARIA SOUZA", "CADEIRA GIRATORIA", "400,0000");
        // Requisition 1's observation is printed on each of its 29 lines, padding lines included.
        assertEquals(29, vezes(p, "ENTREGAR PELA MANHA"));
        // The blocked notice belongs to requisition 2 and likewise repeats on all 29 lines.
        assertEquals(29, vezes(p, "REQUISIÇÃO BLOQUEADA PARA ANÁLISE DA DIVISÃO DE COMPRAS"));
        // 1: soma de cada fornecedor (250 + 150 = 400) do 2º item em diante, 370 (250 + 120) em todas as linhas
        assertEquals(1 + 27, vezes(p, "400.00"));
        assertEquals(29, vezes(p, "370.00"));
    }

    /**
     * Modelo 2 (rcms2) e ficha (rcms_ficha), pela RptRCMS2: a requisição que não é a última vai a
     * 11 linhas; a última a 16 (29 na ficha).
     */
    @Test
    public void rcmsModelo2EFicha() {
        // The same data and assertions run for model 2 (false) and for the ficha (true); only the
        // length of the last requisition changes.
        for (boolean ficha : new boolean[]{false, true}) {
            JasperPrint p = visualizar(() -> new RptRCMS2(acesso(), true, emissao(), ANO, ORGAO, "RODAPE", "ADMIN", ficha, "FULANO", "DIRETOR", "MSG", false, null).emitirRelatorio());
            contem(p, "JOAO DA SILVA", "PAPEL A4", "CANETA AZUL", "25,0000", "1,2000", "PAPELARIA ALFA LTDA - CNPJ/CPF: 11111111000111",
                    "COMERCIAL BETA - CNPJ/CPF: 22222222000122", "CADEIRA GIRATORIA", "400,0000");
            // Requisition 1 is not the last one, so it fills 11 lines in both layouts.
            assertEquals(11, vezes(p, "ENTREGAR PELA MANHA"));
            assertEquals(11, vezes(p, "370.00"));
            // Requisition 2 has a single quote, so its supplier total and lowest-price total are
            // both 800; the factor 2 counts those two per line.
            assertEquals(2 * (ficha ? 29 : 16), vezes(p, "800.00"));
        }
    }

    /**
     * Ficha de prazo de pagamento (rcms_ficha_m2), nas duas classes: a RCMS 1 do contrato 0005/2026
     * mostra o valor do contrato (5.000 + reajuste 500 - estorno 200 = 5.300), o saldo antes da
     * requisição (5.300 - empenhado 370 + a requisição 370) e depois dela (4.930).
     */
    @Test
    public void rcmsFichaComSaldoDoContrato() {
        // Both classes are run with the ficha flag and the flag before the last argument set to
        // true, which selects the payment-term ficha.
        for (boolean modelo2 : new boolean[]{false, true}) {
            JasperPrint p = visualizar(() -> {
                try {
                    if (modelo2) {
                        new RptRCMS2(acesso(), true, emissao(), ANO, ORGAO, "", "ADMIN", true, "", "", "", true, null).emitirRelatorio();
                    } else {
                        new RptRCMS(acesso(), true, emissao(), ANO, ORGAO, "", "ADMIN", true, "", "", "", true, false).emitirRelatorio();
                    }
                } catch (java.sql.SQLException e) {
                    throw new RuntimeException(e);
                }
            });
            contem(p, "MSGRODAPE: RODAPE RCMS", "0005/2026", "5.300,00", "4.930,00", "370,00", "CADEIRA GIRATORIA");
        }
    }

    /** Sem linha a lista fica vazia (a emissão não tem nada a imprimir). */
    @Test
    public void rcmsSemRequisicao() throws Exception {
        // A range with no requisitions leaves the query without rows.
        String sql = emissao().replace("BETWEEN 1 AND 2", "BETWEEN 50 AND 60");
        RptRCMS r = new RptRCMS(acesso(), true, sql, ANO, ORGAO, "", "ADMIN", false, "", "", "", false, false);
        // getRelatorio is read without emitting, so the row list is already built by the
        // constructor.
        assertTrue(r.getRelatorio().isEmpty());
        RptRCMS2 r2 = new RptRCMS2(acesso(), true, sql, ANO, ORGAO, "", "ADMIN", false, "", "", "", false, null);
        assertTrue(r2.getRelatorio().isEmpty());
    }

    /** Cada requisição, com as linhas que a completam, leva a placa do seu veículo. */
    @Test
    public void rcmsPlacaDoVeiculoDeCadaRequisicao() throws Exception {
        // Requisition 1 gets one plate and every other requisition of the organ gets the other
        // one.
        sql("UPDATE RCMS SET PLACA_VEICULO = CASE ID_RCMS WHEN 1 THEN 'AAA1111' ELSE 'BBB2222' END WHERE ID_ORGAO = ?", ORGAO);
        try {
            for (Object o : new RptRCMS(acesso(), true, emissao(), ANO, ORGAO, "", "ADMIN", false, "", "", "", false, false).getRelatorio()) {
                RptRCMS.Tabela t = (RptRCMS.Tabela) o;
                // The requisition number is the assertion message, so a failure names the
                // requisition whose line carried the wrong plate.
                assertEquals(t.getId_rcms(), "Veículo(s): " + (t.getId_rcms().equals("1") ? "AAA1111" : "BBB2222"), t.getPlaca_veiculo());
            }
        } finally {
            // Restoring NULL in finally keeps the plate out of the other tests' printed text even
            // when an assertion fails.
            sql("UPDATE RCMS SET PLACA_VEICULO = NULL WHERE ID_ORGAO = ?", ORGAO);
        }
    }

    private static int impressas() throws Exception {
        // Counts every requisition of the organ marked as printed, excluded ones included.
        return comum.cadastro.Telas.contar("SELECT COUNT(*) FROM RCMS WHERE ID_ORGAO = ? AND IMPRESSO = 'S'", ORGAO);
    }

    /**
     * Builds the emission dialog with the fichas flag and the user's unit; only the end number
     * field is set here, through privado, because it is a private field.
     */
    private static DlgEmissaoRCMS emissao(boolean fichas, String unidade, String ate) {
        DlgEmissaoRCMS dlg = new DlgEmissaoRCMS(acesso(), 1, "JOAO", ANO, ORGAO, "", "", fichas, "JOAO", false, unidade, "", "", false);
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtNumero2")).setText(ate);
        return dlg;
    }

    /** Emissão com o segundo número em branco: nada é impresso nem marcado como impresso. */
    @Test
    public void emissaoComNumeroEmBrancoNaoMarcaNada() throws Exception {
        // Clears the printed flag first, so the count afterwards reflects only this emission.
        sql("UPDATE RCMS SET IMPRESSO = 'N' WHERE ID_ORGAO = ?", ORGAO);
        DlgEmissaoRCMS dlg = emissao(false, "", "");
        // The value returned by responder for the click must print as an empty list, and no
        // requisition may be flagged as printed.
        assertEquals("[]", comum.cadastro.Telas.responder(() -> comum.cadastro.Telas.botao(dlg.getContentPane(), "F7 - Visualizar").doClick()).toString());
        assertEquals(0, impressas());
    }

    /** Emissão de 1 a 2 por quem só vê a unidade 95.01.00 (a das fichas) ou outra: só as da sua unidade ficam impressas. */
    @Test
    public void emissaoMarcaSoAsDaUnidadeDoUsuario() throws Exception {
        sql("UPDATE RCMS SET IMPRESSO = 'N' WHERE ID_ORGAO = ?", ORGAO);
        // A unit that is not the fichas' unit must print nothing and flag nothing.
        DlgEmissaoRCMS outra = emissao(true, "950199", "2");
        visualizar(() -> comum.cadastro.Telas.botao(outra.getContentPane(), "F7 - Visualizar").doClick());
        assertEquals(0, impressas());
        // With the fichas' unit, requisitions 1 and 2 are flagged; requisition 3 stays unflagged
        // because it is excluded.
        DlgEmissaoRCMS sua = emissao(true, "950100", "2");
        visualizar(() -> comum.cadastro.Telas.botao(sua.getContentPane(), "F7 - Visualizar").doClick());
        assertEquals(2, impressas());
    }

    /** RCMS por Destino: só as requisições do período informado. */
    @Test
    public void rcmsPorDestinoNoPeriodo() {
        comum.rcms.DlgImprimirRcmsDestino dlg = new comum.rcms.DlgImprimirRcmsDestino(acesso(), ORGAO, ANO, "ADMIN", "");
        // Destination 9501 is requisition 1's, but its date is before the chosen period, so its
        // requester must not appear.
        comum.cadastro.Telas.escolher((javax.swing.JComboBox) comum.Janelas.privado(dlg, "comboDestino"), "9501");
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtData1")).setText("01/04/2026");
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtData2")).setText("30/04/2026");
        JasperPrint p = visualizar(() -> comum.cadastro.Telas.botao(dlg.getContentPane(), "F7 - Visualizar").doClick());
        contem(p, "PERIODO: 01/04/2026 A 30/04/2026");
        assertFalse(texto(p).contains("JOAO DA SILVA"));
    }

    /** Cotação de RCMS com o número em branco abre o mapa (vazio) em vez de falhar. */
    @Test
    public void cotacaoSemNumero() {
        // An empty number must still produce a print, one without requisition 1's items.
        comum.rcms.DlgRcmsCotacao dlg = new comum.rcms.DlgRcmsCotacao(acesso(), ORGAO, ANO, "", "ADMIN");
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtRcms1")).setText("");
        assertFalse(texto(visualizar(() -> comum.cadastro.Telas.botao(dlg.getContentPane(), "F7 - Visualizar").doClick())).contains("PAPEL A4"));
    }

    /** Mapa de cotação: um item por linha, o menor preço marcado com ***. */
    @Test
    public void cotacao() {
        // Requisition 1 fits on one page; the cheaper quote of each item (250 for paper, 120 for
        // pens) carries the *** mark.
        JasperPrint p = visualizar(() -> new RptRcmsCotacao(acesso(), true, ORGAO, ANO, "RODAPE", "ADMIN", null, 1, null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "RCMS 1", "CANETA AZUL", "PAPEL A4", "*** 250,00", "270,00", "150,00", "*** 120,00", "PAPELARIA ALFA LTDA", "COMERCIAL BETA");
        // Requisition 55 has no quotes, so the map has none of the fixture's items.
        p = visualizar(() -> new RptRcmsCotacao(acesso(), true, ORGAO, ANO, "", "ADMIN", null, 55, null).exibirRelatorio());
        assertFalse(texto(p).contains("PAPEL A4"));
    }
}
