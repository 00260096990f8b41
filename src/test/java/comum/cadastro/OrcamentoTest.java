/*
 * Opens the budget screens inside a bare panel, drives their grids and labels, and then checks the
 * rows written to the database. Revenue forecasts are generated from the financial schedule, and
 * expense fixing is split over twelve months or added month by month. Quotas and reservations are
 * rejected when duplicated or when the balance is short, and the expense search totals a ficha's
 * reservation and commitment. Each test sets up its own fichas, numbered from 9920 to 9928.
 */
package comum.cadastro;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import comum.PesquisarDespesa;
import componente.Acesso;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Previsão da receita, fixação geral e mensal da despesa, cotas por subelemento, reservas de
 * dotação e a pesquisa de despesa, abertas como o menu Contabilidade/Orçamento as abre.
 */
public class OrcamentoTest {

    /**
     * Each test instance takes its own database access, which is passed to every screen it builds.
     */
    private final Acesso acesso = BancoTeste.acesso();

    /**
     * Reads a single numeric value and returns 0 when it is null, as with a SUM or MIN over no
     * rows.
     */
    private static double num(String sql, Object... p) throws Exception {
        Object v = valor(sql, p);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    /**
     * Returns the first grid row whose column 0, trimmed, equals the ficha number. If no row
     * matches, it fails the test with an AssertionError naming the ficha.
     */
    private static int linha(JTable t, int ficha) {
        for (int i = 0; i < t.getRowCount(); i++) {
            if (String.valueOf(t.getValueAt(i, 0)).trim().equals(String.valueOf(ficha))) {
                return i;
            }
        }
        throw new AssertionError("ficha " + ficha + " fora da grade");
    }

    /** Tela dentro de um painel, como no corpo da janela principal (o fechar a retira do pai). */
    private static <T extends java.awt.Component> T noCorpo(T tela) {
        // A throwaway JPanel becomes the screen's parent. Without one, closing the screen would
        // have no parent to remove it from.
        new JPanel().add(tela);
        return tela;
    }

    /** As reservas das fichas 9924 a 9926 não ficam para os relatórios do órgão 020000 de outros testes. */
    @After
    public void limparReservas() throws Exception {
        // Runs after every test, including those that never touch reservations, and only deletes
        // rows.
        executar("DELETE FROM CONTABIL_RESERVA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA BETWEEN 9924 AND 9926");
    }

    @Test
    public void previsaoDaReceitaGeradaPelaProgramacaoFinanceira() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ATIVO, ID_EXERCICIO) "
                + "VALUES (99030, '1112029901', 'IPTU DE TESTE', 5, 'S', 2026) MATCHING (ID_REGRECEITA)");
        // This revenue ficha has 1000 budgeted, the base the monthly percentages apply to.
        executar("UPDATE OR INSERT INTO CONTABIL_FICHA_RECEITA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGRECEITA, VL_ORCADA, TIPO_FICHA) "
                + "VALUES (2026, '020000', 9920, 99030, 1000, 'O') MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)");
        // The same 8.3333% is set for all twelve months of 2026, upserted so reruns keep one row
        // per month.
        for (int mes = 1; mes <= 12; mes++) {
            executar("UPDATE OR INSERT INTO CONTABIL_PROGRAMACAO_FINANCEIRA (MES, ID_ORGAO, ID_EXERCICIO, TIPO, VALOR) VALUES (?, '020000', 2026, 'R', 8.3333) "
                    + "MATCHING (MES, ID_ORGAO, ID_EXERCICIO, TIPO)", mes);
        }
        PrevisaoReceitaGeral tela = noCorpo(new PrevisaoReceitaGeral(null, acesso, 2026, "020000"));
        carregada(achar(tela, JTable.class), 9920);

        // Generating asks for confirmation first, so it runs inside responder, which returns the
        // messages.
        List<String> msgs = responder(() -> clicar(tela.lblGerarProgramacaoFinanceira));

        assertTrue(msgs.toString(), msgs.get(0).startsWith("Todas as previsões da receita existentes serão REMOVIDAS!"));
        String sql = "SELECT %s FROM CONTABIL_PREVISAO_RECEITA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9920 AND TIPO_PREVISAO = 'PIR' AND ESPECIE = 'I'";
        assertEquals(12, contar(String.format(sql, "COUNT(*)")));
        // 1000 x 8,3333% = 83,33 por mês; a sobra de 0,04 vai para janeiro
        assertEquals(83.37, num(String.format(sql, "VALOR") + " AND MES = 1"), 0.001);
        assertEquals(83.33, num(String.format(sql, "VALOR") + " AND MES = 12"), 0.001);
        // Because January absorbs the remainder, the twelve months add up to exactly the 1000
        // budgeted.
        assertEquals(1000, num(String.format(sql, "SUM(VALOR)")), 0.001);
    }

    @Test
    public void fixacaoDaDespesaIncluidaAutomaticamente() throws Exception {
        criarFicha(9921, 1200);
        FixacaoDespesaGeral tela = noCorpo(new FixacaoDespesaGeral(null, acesso, 2026, "020000"));
        carregada(achar(tela, JTable.class), 9921);

        JTable t = achar(tela, JTable.class);
        // The automatic include asks for confirmation, answered through responder.
        List<String> msgs = responder(() -> clicar(tela.lblAutoIncluirLbl));
        int linha = linha(t, 9921);
        // The grid reloads after the include, so the test polls until the ficha's row shows 100,00
        // (1200 / 12) in columns 2 and 13.
        esperar("meses recarregados", () -> "100,00".equals(String.valueOf(t.getValueAt(linha, 13))) && "100,00".equals(String.valueOf(t.getValueAt(linha, 2))));
        botao(tela, "F12 - Fechar").doClick();

        assertEquals("Confirma inclusão para o exercício?", msgs.get(0));
        String sql = "SELECT %s FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9921 AND TIPO_PREVISAO = 'FOD' AND ESPECIE = 'I'";
        assertEquals(12, contar(String.format(sql, "COUNT(*)")));
        // A minimum of 100 and a sum of 1200 over 12 rows mean every month got exactly 100.
        assertEquals(100, num(String.format(sql, "MIN(VALOR)")), 0.001);
        assertEquals(1200, num(String.format(sql, "SUM(VALOR)")), 0.001);
    }

    @Test
    public void previsaoMensalAdicionalDaFicha() throws Exception {
        criarFicha(9922, 1000);
        executar("DELETE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9922");
        // The cast to componente.Callback picks which FixacaoDespesaMensal constructor a null
        // argument goes to.
        FixacaoDespesaMensal tela = noCorpo(new FixacaoDespesaMensal((componente.Callback) null, acesso, true, "020000", 2026, "Administrador", ""));
        escolher(tela, "MARÇO");
        JTable t = achar(tela, JTable.class);
        // Inserting selects the new row, so getSelectedRow gives the row to fill: column 0 is the
        // ficha, 1 the date, 3 the species and 4 the value.
        botao(tela, "F3 - Inserir").doClick();
        int linha = t.getSelectedRow();
        celula(t, linha, 0, "9922");
        celula(t, linha, 1, "15/03/2026");
        celula(t, linha, 3, "A");
        celula(t, linha, 4, "250,00");

        List<String> msgs = responder(() -> botao(tela, "F7 - Salvar").doClick());

        assertEquals("[]", msgs.toString());
        String sql = "SELECT %s FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9922 AND TIPO_PREVISAO = 'FOD'";
        assertEquals("A", valor(String.format(sql, "ESPECIE")));
        // Here contar reads the MES column. A March entry is stored as 3.
        assertEquals(3, contar(String.format(sql, "MES")));
        assertEquals(java.sql.Date.valueOf("2026-03-15"), valor(String.format(sql, "DATA")));
        assertEquals(250, num(String.format(sql, "VALOR")), 0.001);
        // Switching to April and back reloads March from the database, so a row in the grid shows
        // that the forecast was saved.
        escolher(tela, "ABRIL");
        escolher(tela, "MARÇO");
        assertTrue("a previsão volta na grade do mês", selecionar(t, 0, "9922"));

        // a anulação (negativa) sai do total da ficha
        botao(tela, "F3 - Inserir").doClick();
        linha = t.getSelectedRow();
        celula(t, linha, 0, "9922");
        celula(t, linha, 1, "20/03/2026");
        celula(t, linha, 3, "E");
        celula(t, linha, 4, "-200,00");
        assertEquals("[]", responder(() -> botao(tela, "F7 - Salvar").doClick()).toString());
        // The ficha's total is 250,00 + (-200,00) = 50,00.
        assertEquals("50,00", ((JTextField) privado(tela, "txtTotal")).getText());
    }

    @Test
    public void alteracaoDaPrevisaoMensalGravaAFichaEscolhida() throws Exception {
        criarFicha(9922, 1000);
        criarFicha(9928, 1000);
        executar("DELETE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA IN (9922, 9928)");
        FixacaoDespesaMensal tela = noCorpo(new FixacaoDespesaMensal((componente.Callback) null, acesso, true, "020000", 2026, "Administrador", ""));
        escolher(tela, "MARÇO");
        JTable t = achar(tela, JTable.class);
        botao(tela, "F3 - Inserir").doClick();
        int linha = t.getSelectedRow();
        celula(t, linha, 0, "9922");
        celula(t, linha, 1, "15/03/2026");
        celula(t, linha, 3, "A");
        celula(t, linha, 4, "250,00");
        assertEquals("[]", responder(() -> botao(tela, "F7 - Salvar").doClick()).toString());

        assertTrue(selecionar(t, 0, "9922"));
        botao(tela, "F4 - Alterar").doClick();
        // Changing column 0 of the selected row moves the saved forecast to ficha 9928.
        celula(t, t.getSelectedRow(), 0, "9928");
        assertEquals("[]", responder(() -> botao(tela, "F7 - Salvar").doClick()).toString());
        String sql = "SELECT COUNT(*) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = ? AND VALOR = 250";
        // Saving the change must leave no 250 forecast on 9922 and exactly one on 9928.
        assertEquals(0, contar(sql, 9922));
        assertEquals(1, contar(sql, 9928));
        executar("DELETE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA IN (9922, 9928)");
    }

    @Test
    public void cotaMensalDoSubelemento() throws Exception {
        criarFicha(9923, 1200);
        executar("DELETE FROM CONTABIL_COTA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9923");
        CotaMensalSubelemento tela = noCorpo(new CotaMensalSubelemento(null, acesso, true, "020000", 2026));
        // Combo items begin with the ficha number followed by " - ", so this prefix picks ficha
        // 9923.
        escolher(tela, "9923 - ");
        escolher(tela, "ABRIL");
        JTable t = achar(tela, JTable.class);
        botao(tela, "F3 - Inserir").doClick();
        int linha = t.getSelectedRow();
        // Column 0 takes the subelement, and column 1 the quota value.
        celula(t, linha, 0, "99025");
        celula(t, linha, 1, "150,00");

        assertEquals("[]", responder(() -> botao(tela, "F7 - Salvar").doClick()).toString());

        String sql = "SELECT %s FROM CONTABIL_COTA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9923";
        assertEquals(1, contar(String.format(sql, "COUNT(*)")));
        // Choosing ABRIL stores MES as 4. The next line likewise uses contar to read
        // ID_REGDESPESA.
        assertEquals(4, contar(String.format(sql, "MES")));
        assertEquals(99025, contar(String.format(sql, "ID_REGDESPESA")));
        assertEquals(150, num(String.format(sql, "VALOR")), 0.001);

        botao(tela, "F3 - Inserir").doClick();
        linha = t.getSelectedRow();
        celula(t, linha, 0, "99025");
        celula(t, linha, 1, "90,00");
        List<String> msgs = responder(() -> botao(tela, "F7 - Salvar").doClick());
        // A second quota for the same subelement in April is refused, and the row count stays at
        // 1.
        assertEquals("[A cota para o mês selecionado já está cadastrada!]", msgs.toString());
        assertEquals(1, contar(String.format(sql, "COUNT(*)")));
    }

    @Test
    public void reservaDeDotacaoLimitadaAoSaldo() throws Exception {
        criarFicha(9924, 1000);
        executar("DELETE FROM CONTABIL_RESERVA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9924");
        ReservaDotacao tela = noCorpo(new ReservaDotacao(null, acesso, true, "020000", 2026, "Administrador", "", false, 12));
        escolher(tela, "9924 - ");
        JTable t = achar(tela, JTable.class);
        botao(tela, "F3 - Inserir").doClick();
        int linha = t.getSelectedRow();
        celula(t, linha, 0, "10/03/2026");
        // Column 1 takes a Boolean value rather than text.
        celula(t, linha, 1, Boolean.TRUE);
        celula(t, linha, 3, "300,00");
        celula(t, linha, 4, "0,00");
        celula(t, linha, 5, "15/2026");
        celula(t, linha, 8, "RESERVA DE TESTE");

        assertEquals("[]", responder(() -> botao(tela, "F7 - Salvar").doClick()).toString());

        String sql = "SELECT %s FROM CONTABIL_RESERVA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9924";
        assertEquals(300, num(String.format(sql, "VALOR")), 0.001);
        // SALDO_ANTERIOR records the ficha's 1000 as it stood before this reservation.
        assertEquals(1000, num(String.format(sql, "SALDO_ANTERIOR")), 0.001);
        assertEquals("S", valor(String.format(sql, "ATIVO")));
        assertEquals("15/2026", valor(String.format(sql, "ID_PROCESSO")));
        assertEquals(java.sql.Date.valueOf("2026-03-10"), valor(String.format(sql, "DATA")));
        // The shown balance is 1000 - 300 = 700,00.
        assertEquals("700,00", ((JTextField) privado(tela, "txtSaldo")).getText());

        botao(tela, "F3 - Inserir").doClick();
        linha = t.getSelectedRow();
        celula(t, linha, 0, "11/03/2026");
        celula(t, linha, 1, Boolean.TRUE);
        // A reservation of 800,00 exceeds the 700,00 left, so saving is refused and only the first
        // reservation remains.
        celula(t, linha, 3, "800,00");
        celula(t, linha, 4, "0,00");
        celula(t, linha, 5, "16/2026");
        List<String> msgs = responder(() -> botao(tela, "F7 - Salvar").doClick());
        assertEquals("[Ficha sem saldo para reserva.]", msgs.toString());
        assertEquals(1, contar(String.format(sql, "COUNT(*)")));
    }

    @Test
    public void reservaPreEmpenho() throws Exception {
        criarFicha(9925, 1000);
        executar("DELETE FROM CONTABIL_RESERVA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9925");
        ReservaDotacaoPreEmpenho tela = noCorpo(new ReservaDotacaoPreEmpenho(null, acesso, true, "020000", 2026, "Administrador", "", false, 12));
        escolher(tela, "9925 - ");
        JTable t = achar(tela, JTable.class);
        botao(tela, "F3 - Inserir").doClick();
        int linha = t.getSelectedRow();
        celula(t, linha, 0, "05/02/2026");
        // Columns 1 and 2 take Boolean values. The value of column 2 is expected back as
        // DEDUZ_COTA = 'S'.
        celula(t, linha, 1, Boolean.TRUE);
        celula(t, linha, 2, Boolean.TRUE);
        celula(t, linha, 3, "400,00");
        celula(t, linha, 4, "100,00");
        celula(t, linha, 5, "PRE-EMPENHO DE TESTE");

        assertEquals("[]", responder(() -> botao(tela, "F7 - Salvar").doClick()).toString());

        String sql = "SELECT %s FROM CONTABIL_RESERVA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9925";
        assertEquals(400, num(String.format(sql, "VALOR")), 0.001);
        assertEquals(100, num(String.format(sql, "VALOR_MES")), 0.001);
        assertEquals("S", valor(String.format(sql, "DEDUZ_COTA")));
        assertEquals("PRE-EMPENHO DE TESTE", valor(String.format(sql, "OBSERVACAO")));
        // The balance drops by the full VALOR: 1000 - 400 = 600,00. The VALOR_MES of 100 does not
        // change the balance shown.
        assertEquals("600,00", ((JTextField) privado(tela, "txtSaldo")).getText());
    }

    @Test
    public void pesquisaDaPosicaoDaFicha() throws Exception {
        criarFicha(9926, 2000);
        executar("DELETE FROM CONTABIL_RESERVA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND ID_FICHA = 9926");
        executar("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 99026");
        // The reservation id is computed in the insert as one above the current highest, or 1 when
        // the table is empty.
        executar("INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ATIVO, ID_EXERCICIO, ID_FICHA, ID_ORGAO, VALOR, DATA) "
                + "VALUES ((SELECT COALESCE(MAX(ID_RESERVA), 0) + 1 FROM CONTABIL_RESERVA), 'S', 2026, 9926, '020000', 500, '2026-02-01')");
        executar("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, VALOR, TIPO_DESPESA, TIPO_FICHA) "
                + "VALUES (99026, 99026, 2026, '020000', 9926, '2026-02-10', 300, 'EMO', 'O')");
        PesquisarDespesa tela = new PesquisarDespesa(acesso, null, 2026, "020000");
        ((JTextField) privado(tela, "txtBusca")).setText("9926");

        // Exibir looks up the ficha typed in txtBusca and fills the text fields and the tblFicha
        // grid.
        botao(tela, "Exibir").doClick();

        assertEquals("3 - DESPESAS CORRENTES", ((JTextField) privado(tela, "txtCategoria")).getText());
        assertEquals("339030 - MATERIAL DE CONSUMO", ((JTextField) privado(tela, "txtElemento")).getText());
        assertEquals("98 - FUNCAO DE TESTE", ((JTextField) privado(tela, "txtFuncao")).getText());
        JTable t = (JTable) privado(tela, "tblFicha");
        // Row 0 of the grid holds the dotação of 2000 in column 0 and the 500 reserved in column
        // 4.
        assertEquals("2.000,00", t.getValueAt(0, 0));
        assertEquals("500,00", t.getValueAt(0, 4));
        // Column 7 shows 2000 - 500 = 1.500,00, and column 8 shows the 300 committed.
        assertEquals("1.500,00", t.getValueAt(0, 7));
        assertEquals("300,00", t.getValueAt(0, 8));
        // Column 11 shows 1500 - 300 = 1.200,00.
        assertEquals("1.200,00", t.getValueAt(0, 11));
    }
}
