/*
 * Opens screens of the program on the Swing thread against the shared test database to check their
 * Firebird queries. dados inserts rows keyed by EX across the exercise, accounting and tender
 * tables, including two monthly forecasts. limpar deletes those rows and also runs first to clear
 * leftovers. Each test opens a screen through abrir, which fails the test on any message dialog or
 * construction error. The test then searches the component tree with achar for the widget to
 * inspect.
 */
package comum;

import static org.junit.Assert.*;

import componente.Acesso;
import comum.cadastro.FixacaoDespesaMensal;
import comum.cadastro.ReservaDotacaoPreEmpenho;
import comum.licitacao.Processo;
import contabil.disponibilidade.recurso.DisponibilidadeRecursoCad;
import relatorio.RptListaReceita;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SQL do programa que foi corrigida para o Firebird 3 (sintaxe do SQL Server, colunas ambíguas),
 * rodada pelas telas contra o banco de teste. Os dados ficam no exercício 2991, removidos no fim;
 * uma mensagem de erro aberta pela tela é fechada e reprova o teste.
 */
public class DialetoFirebirdTest {

    private static final int EX = 2991;
    private static Acesso acesso;

    @After
    public void fecharProgresso() {
        // Closes any progress window a screen left open, so it does not carry into the next test.
        comum.cadastro.Telas.fecharProgresso();
    }

    @BeforeClass
    public static void dados() {
        acesso = BancoTeste.acesso();
        // Cleaning up first keeps rows left by an interrupted run from breaking these inserts with
        // duplicate keys.
        limpar();
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO) VALUES (" + EX + ", '020000')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (299101, '33903000', 'MATERIAL DE CONSUMO', 3, " + EX + ")");
        sql("INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('2001', " + EX + ", '020000', 'GABINETE')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NIVEL, NOME) VALUES ('919100000', 1, 'RECURSO TESTE')");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_PROJETO, ID_REGDESPESA, ID_UNIDADE, VL_ORCADA, CONTROLAR_COTA) "
                + "VALUES (" + EX + ", '020000', 1, '2001', 299101, '0201', 1000, 'N')");
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (" + EX + ", 'PREGAO TESTE')");
        sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO) VALUES ('0001" + EX + "', " + EX + ", " + EX + ", '020000', '1/" + EX + "')");
        // One forecast each for months 1 and 2, so a month filter has a row to leave out.
        for (int mes = 1; mes <= 2; mes++) {
            sql("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_PREVISAO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, MES, DATA, ESPECIE, VALOR) "
                    + "VALUES (" + (299100 + mes) + ", " + EX + ", '020000', 1, " + mes + ", '" + EX + "-0" + mes + "-10', 'A', 100)");
        }
    }

    @AfterClass
    public static void limpar() {
        // Children are deleted before parents, the reverse of the insert order. The resource row
        // is matched by its ID because it was inserted without an exercise.
        sql("DELETE FROM LICITACAO_PROCESSO WHERE ID_EXERCICIO = " + EX);
        sql("DELETE FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = " + EX);
        sql("DELETE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_EXERCICIO = " + EX);
        sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = " + EX);
        sql("DELETE FROM CONTABIL_PROJETO WHERE ID_EXERCICIO = " + EX);
        sql("DELETE FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = " + EX);
        sql("DELETE FROM CONTABIL_RECURSO WHERE ID_RECURSO = '919100000'");
        sql("DELETE FROM EXERCICIO WHERE ID_EXERCICIO = " + EX);
    }

    private static void sql(String s) {
        // executarSQLDireto reports failure by returning false, and the stored message becomes the
        // assertion text.
        assertTrue(acesso.getUltimaMensagem(), acesso.executarSQLDireto(s));
    }

    /** EXTRACT(MONTH FROM ...) no lugar de MONTH(): a grade mostra só a previsão do mês escolhido. */
    @Test
    public void fixacaoMensalListaOMes() throws Exception {
        Container tela = abrir(() -> new FixacaoDespesaMensal(null, acesso, true, "020000", EX, "u", "r", false, null, 2));
        // Of the two forecasts, only the one for the chosen month is expected in the grid.
        assertEquals(1, achar(tela, JTable.class).getRowCount());
    }

    /** SUBSTRING(x FROM a FOR b): o combo mostra o recurso mascarado. */
    @Test
    public void disponibilidadeListaRecursos() throws Exception {
        Container tela = abrir(() -> new DisponibilidadeRecursoCad(acesso, null, EX));
        JComboBox combo = achar(tela, JComboBox.class);
        boolean achou = false;
        for (int i = 0; i < combo.getItemCount(); i++) {
            // The resource code is expected in masked form, followed by its name.
            achou |= combo.getItemAt(i).toString().equals("91.910.0000 - RECURSO TESTE");
        }
        assertTrue(achou);
    }

    /** F.ID_EXERCICIO: a coluna deixa de ser ambígua e a tela abre. */
    @Test
    public void reservaPreEmpenhoAbre() throws Exception {
        assertNotNull(abrir(() -> new ReservaDotacaoPreEmpenho(null, acesso, true, "020000", EX, "u", "r", false, 1)));
    }

    /** SUBSTRING(x FROM a FOR b) na grade de processos: número no formato NNNN/AAAA. */
    @Test
    public void processosNaGrade() throws Exception {
        JTable t = achar(abrir(() -> new Processo(acesso, null, "ADMIN", "CONTABIL", true, "020000", EX, "", false)), JTable.class);
        boolean achou = false;
        for (int i = 0; i < t.getRowCount(); i++) {
            // Column 0 is expected to show the process ID as its four-digit prefix, a slash and
            // EX.
            achou |= ("0001/" + EX).equals(t.getValueAt(i, 0));
        }
        assertTrue(achou);
    }

    /** || no lugar de + para juntar textos. */
    @Test
    public void listaReceitaConsulta() throws Exception {
        RptListaReceita[] r = new RptListaReceita[1];
        // The lambda stores the report in the array and returns null. No revenue rows are inserted
        // by dados, so the report is expected to be empty.
        abrir(() -> { r[0] = new RptListaReceita(acesso, true, EX); return null; });
        assertTrue(r[0].getRelatorio().isEmpty());
    }

    /** Monta a tela na thread do Swing, fechando as mensagens que ela abrir (e reprovando por elas). */
    private static <T> T abrir(Callable<T> tela) throws Exception {
        List<Object> r = new ArrayList<>();
        List<String> mensagens = new ArrayList<>();
        // invokeLater lets this thread keep polling. Building the screen directly here would block
        // if the screen opened a modal message.
        SwingUtilities.invokeLater(() -> {
            try {
                r.add(tela.call());
            } catch (Throwable e) {
                r.add(e);
            }
        });
        // Polls at most 400 times at 50 ms each, about 20 seconds, and stops as soon as the screen
        // is built or has failed.
        for (int i = 0; i < 400 && r.isEmpty(); i++) {
            Thread.sleep(50);
            // The dialog sweep runs on the Swing thread. A modal dialog shown during construction
            // keeps dispatching events, so the sweep still runs and disposes of it.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    JOptionPane p = w instanceof JDialog && w.isShowing() ? achar(w, JOptionPane.class) : null;
                    if (p != null) {
                        mensagens.add(String.valueOf(p.getMessage()));
                        w.dispose();
                    }
                }
            });
        }
        // Any captured message fails the test, and the message text appears in the assertion
        // output.
        assertEquals("[]", mensagens.toString());
        if (r.get(0) instanceof Throwable) {
            // A construction error is rethrown as an assertion failure, with the original
            // throwable as its cause.
            throw new AssertionError(r.get(0));
        }
        return (T) r.get(0);
    }

    /**
     * Depth-first search that returns the first component of the given type, or null when there is
     * none.
     */
    private static <T> T achar(Container c, Class<T> tipo) {
        for (Component f : c.getComponents()) {
            T t = tipo.isInstance(f) ? tipo.cast(f) : f instanceof Container ? achar((Container) f, tipo) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
