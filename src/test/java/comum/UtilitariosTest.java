/*
 * Runs the real Swing dialogs against the test database for three features: switching the fiscal
 * year, the per-user routine audit query, and the preview of budget reservations. Each test first
 * writes its rows with SQL. It then drives a dialog by setting private fields and clicking buttons
 * found by their labels. The checks look at the messages answered along the way, private fields,
 * table cells or the text of the generated report. Dialogs and frames are disposed on the event
 * thread in finally blocks where a test may leave them open, and the audit tests also remove their
 * triggers or rows there.
 */
package comum;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.cadastro.EntidadePartido;
import comum.cadastro.EntidadePartidoCad;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.modelo.Principal;
import componente.Acesso;
import componente.EddyConnection;
import eddydata.usuario.v2.UsuarioRotinaFirebird;

import java.sql.Statement;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.Test;

import relatorio.RelatorioTeste;

/** Mudar exercício, consulta de rotinas por usuário (auditoria) e a impressão das reservas de dotação. */
public class UtilitariosTest {

    /**
     * A new test instance is created for each test method, and each one takes its database access
     * from BancoTeste.
     */
    private final Acesso acesso = BancoTeste.acesso();

    /**
     * The dialog is opened for 2026, so year 2025 must already exist for it to be offered as a
     * choice.
     */
    @Test
    public void mudarExercicioGuardaOEscolhidoEONomeDoOrgao() throws Exception {
        // UPDATE OR INSERT with MATCHING lets the test be rerun without a duplicate-key failure on
        // EXERCICIO.
        executar("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO, ID_PORTARIA) VALUES (2025, '020000', '374') MATCHING (ID_EXERCICIO)");
        DlgMudarExercicio dlg = abrir(new DlgMudarExercicio(acesso, 2026, "020000"));
        escolher(dlg.getContentPane(), "EXERCÍCIO: 2025");

        // An empty list of answered messages means Ok passed validation without showing any
        // warning.
        assertEquals("[]", responder(() -> botao(dlg.getContentPane(), "F6 - Ok").doClick()).toString());

        // The private fields are read only after the dialog is gone, so the assertions see what
        // was stored on confirming.
        esperar("fechar o diálogo", () -> !dlg.isDisplayable());
        assertEquals(2025, privado(dlg, "id_exercicio"));
        assertEquals("PREFEITURA MUNICIPAL", privado(dlg, "nome"));
    }

    /**
     * Year 1999 has no matching choice selected, so Ok must refuse with a warning.
     */
    @Test
    public void mudarExercicioSemExercicioEscolhido() throws Exception {
        DlgMudarExercicio dlg = abrir(new DlgMudarExercicio(acesso, 1999, "020000"));
        try {
            List<String> msgs = responder(() -> botao(dlg.getContentPane(), "F6 - Ok").doClick());
            assertEquals("[É necessário selecionar um exercício!]", msgs.toString());
            // The dialog still showing proves that the warning stopped it from closing.
            assertTrue(dlg.isShowing());
        } finally {
            noEdt(dlg::dispose);
        }
    }

    /**
     * Audit triggers on FORNECEDOR must record the before and after values of a rename, together
     * with the session user.
     */
    @Test
    public void rotinaDoUsuarioGravadaPelaAuditoria() throws Exception {
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9931, '020000', 'PAPELARIA ANTES') MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        // The triggers are created after the seed row is written, so only the later rename passes
        // through them.
        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
        // O usuário da sessão (ADMIN, id 1) informado à conexão como no login, e a alteração do nome
        try (EddyConnection c = acesso.novaTransacao(); Statement st = c.createStatement()) {
            // A USER_SESSION context variable lasts for this connection's session, so the UPDATE
            // below must run on the same connection c to be stamped with user 1.
            java.sql.ResultSet rs = st.executeQuery("SELECT RDB$SET_CONTEXT('USER_SESSION', 'ID_USUARIO', '1') FROM RDB$DATABASE");
            rs.next();
            rs.close();
            st.executeUpdate("UPDATE FORNECEDOR SET NOME = 'PAPELARIA DEPOIS' WHERE ID_FORNECEDOR = 9931 AND ID_ORGAO = '020000'");
            c.commit();
        }
        DlgConsultaRotinaUsuario dlg = abrir(new DlgConsultaRotinaUsuario(null, acesso, "CONTABIL", 2026, "Administrador", "", "020000"));
        try {
            ((JCheckBox) privado(dlg, "ckAlvo")).setSelected(true);
            ((JTextField) privado(dlg, "txtAlvo")).setText("FORNECEDOR");
            ((JCheckBox) privado(dlg, "ckId")).setSelected(true);
            ((JTextField) privado(dlg, "txtId")).setText("<ID_FORNECEDOR>9931</ID_FORNECEDOR>");

            // The query runs with the table filter and the key filter set above; the key is given
            // in the same tagged form shown here.
            botao(dlg.getContentPane(), "F6 - Ok").doClick();

            JTable t = (JTable) privado(dlg, "tblItem");
            // Column 3 holds the field name; the row whose field is NOME is the logged rename.
            assertTrue("linha da alteração do nome", selecionar(t, 3, "NOME"));
            int i = t.getSelectedRow();
            assertEquals("ADMINISTRADOR", t.getValueAt(i, 1));
            assertEquals("FORNECEDOR", t.getValueAt(i, 2));
            // The audit key is shown as "FIELD: value" pairs joined by "; ", covering both key
            // columns of FORNECEDOR.
            assertEquals("ID_FORNECEDOR: 9931; ID_ORGAO: 020000", t.getValueAt(i, 4));
            assertEquals("PAPELARIA ANTES", t.getValueAt(i, 5));
            assertEquals("PAPELARIA DEPOIS", t.getValueAt(i, 6));
        } finally {
            noEdt(dlg::dispose);
            // The triggers are removed even on failure, so later tests that write FORNECEDOR are
            // not audited.
            UsuarioRotinaFirebird.removerTriggers(acesso, "FORNECEDOR");
        }
    }

    /**
     * Do início do programa num banco novo: duas entidades incluídas e uma excluída em Cadastros >
     * Entidades/Partidos aparecem em Relatórios > Rotinas por Usuário com o usuário da sessão, e são impressas.
     */
    @Test
    public void rotinasDoCadastroGravadasDesdeOInicio() throws Exception {
        executar("DELETE FROM CONTABIL_ENTIDADE_PARTIDO WHERE NOME LIKE 'AUDITORIA TESTE%'");
        // A unique name per run lets the audit rows of this run be told apart from earlier runs
        // with the same keys.
        String nome = "AUDITORIA TESTE " + System.currentTimeMillis() + " "; // as chaves se repetem: o nome desta vez acha as rotinas
        // A one-element array lets the lambda run on the event thread hand the started frame back.
        Principal[] frm = new Principal[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = Principal.iniciar(BancoTeste.config()));
        try {
            noEdt(itemDoMenu(frm[0].getJMenuBar(), "Cadastros", "Entidades/Partidos")::doClick);
            EntidadePartido busca = achar(frm[0].getContentPane(), EntidadePartido.class);
            for (int n = 1; n <= 2; n++) {
                EntidadePartidoCad cad = abrir(busca, busca.lblIncluir, EntidadePartidoCad.class);
                texto(cad, "NOME", nome + n);
                texto(cad, "EMAIL", "auditoria@teste.gov.br");
                clicarBotao(cad, "Salvar & Fechar");
            }
            // The first entity is found by its unique name and deleted through the search screen,
            // producing the exclusion row.
            excluir(busca, valor("SELECT REGENTIDADE FROM CONTABIL_ENTIDADE_PARTIDO WHERE NOME = ?", nome + 1).toString());

            // invokeLater does not wait for the menu action to finish, so the test polls for the
            // dialog instead.
            SwingUtilities.invokeLater(itemDoMenu(frm[0].getJMenuBar(), "Relatórios", "Rotinas por Usuário")::doClick);
            esperar("rotinas por usuário", () -> janela(DlgConsultaRotinaUsuario.class) != null);
            DlgConsultaRotinaUsuario dlg = janela(DlgConsultaRotinaUsuario.class);
            ((JCheckBox) privado(dlg, "ckAlvo")).setSelected(true);
            ((JTextField) privado(dlg, "txtAlvo")).setText("CONTABIL_ENTIDADE_PARTIDO");
            noEdt(botao(dlg.getContentPane(), "F6 - Ok")::doClick);
            JTable t = (JTable) privado(dlg, "tblItem");
            StringBuilder linhas = new StringBuilder();
            // The table is read from its last row to its first, so the assertion below also fixes
            // the row order.
            for (int i = t.getRowCount() - 1; i >= 0; i--) {
                for (int n = 1; n <= 2; n++) {
                    String antes = java.util.Objects.toString(t.getValueAt(i, 5), ""), depois = java.util.Objects.toString(t.getValueAt(i, 6), "");
                    // Adding "<" makes the match stop where the stored value ends, so one entity's
                    // name is not found inside a longer one.
                    if ((antes + depois).contains(nome + n + "<")) {
                        // An empty after-value is reported as an exclusion; anything else counts
                        // as an inclusion.
                        linhas.append(t.getValueAt(i, 1)).append(' ').append(t.getValueAt(i, 2)).append(depois.isEmpty() ? " exclusão " : " inclusão ").append(n).append('\n');
                    }
                }
            }
            assertEquals("ADMINISTRADOR CONTABIL_ENTIDADE_PARTIDO inclusão 1\nADMINISTRADOR CONTABIL_ENTIDADE_PARTIDO inclusão 2\n"
                    + "ADMINISTRADOR CONTABIL_ENTIDADE_PARTIDO exclusão 1\n", linhas.toString());

            JasperPrint p = RelatorioTeste.visualizar(() -> botao(dlg.getContentPane(), "F7 - Imprimir").doClick());
            RelatorioTeste.contem(p, "ADMINISTRADOR", "CONTABIL_ENTIDADE_PARTIDO", "INSERÇÃO", "EXCLUSÃO");
            // With limit -1, split keeps trailing empty parts, so the number of parts minus one is
            // the number of occurrences: two insertions and one exclusion give 4 parts and
            // therefore 3.
            assertEquals(3, RelatorioTeste.texto(p).split("NOME: " + nome, -1).length - 1);
        } finally {
            // The rows of this run are deleted even on failure, along with rows left by earlier
            // runs under the same prefix.
            executar("DELETE FROM CONTABIL_ENTIDADE_PARTIDO WHERE NOME LIKE 'AUDITORIA TESTE%'");
            noEdt(frm[0]::dispose);
        }
    }

    @Test
    public void reservasDeDotacaoVisualizadas() throws Exception {
        criarFicha(9927, 1000);
        // The items are cleared first, so the INSERTs below never collide with a previous run.
        executar("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA IN ('99270001', '99270002')");
        executar("UPDATE OR INSERT INTO CONTABIL_RESERVA2 (ID_RESERVA, ID_EXERCICIO, ID_ORGAO, PROCESSO, TIPO) VALUES ('99270001', 2026, '020000', '77/2026', 'R') MATCHING (ID_RESERVA)");
        executar("UPDATE OR INSERT INTO CONTABIL_RESERVA2 (ID_RESERVA, ID_EXERCICIO, ID_ORGAO, PROCESSO, TIPO) VALUES ('99270002', 2026, '020000', '78/2026', 'R') MATCHING (ID_RESERVA)");
        // The active item of reservation 77/2026 must appear in the report.
        executar("INSERT INTO CONTABIL_RESERVA2_ITEM (ID_RESERVA, ID_RESERVA_ITEM, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ATIVO, DATA, VALOR, VALOR_MES) "
                + "VALUES ('99270001', 1, 2026, '020000', 9927, 'S', '2026-04-01', 250, 25)");
        // The item of 78/2026 is inactive ('N') and must be left out of the report.
        executar("INSERT INTO CONTABIL_RESERVA2_ITEM (ID_RESERVA, ID_RESERVA_ITEM, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ATIVO, DATA, VALOR, VALOR_MES) "
                + "VALUES ('99270002', 1, 2026, '020000', 9927, 'N', '2026-04-02', 90, 9)");
        executar("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (3, 'TOMADA DE PREÇOS') MATCHING (ID_MODALIDADE)");
        // The process 77/2026 supplies the object text "MATERIAL DE EXPEDIENTE" that is printed
        // next to the reservation.
        executar("UPDATE OR INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO) "
                + "VALUES ('99272026', 3, 2026, '020000', '77/2026', 'MATERIAL DE EXPEDIENTE') MATCHING (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO)");
        DlgImprimirReserva dlg = abrir(new DlgImprimirReserva(acesso, "020000", 2026));
        ((JTextField) privado(dlg, "txtFicha1")).setText("9927");
        ((JTextField) privado(dlg, "txtFicha2")).setText("9927");
        ((JCheckBox) privado(dlg, "ckFicha")).setSelected(true);

        // An empty answer list means the ficha range 9927 to 9927 passed validation.
        assertEquals("[]", responder(() -> botao(dlg.getContentPane(), "F7 - Vizualizar").doClick()).toString());

        esperar("visualização do relatório", () -> janela(JasperViewer.class) != null);
        JasperViewer viewer = janela(JasperViewer.class);
        try {
            // The JasperPrint is taken from the viewer by following three private fields, so the
            // report can be checked as text.
            JasperPrint print = (JasperPrint) privado(privado(privado(viewer, "viewer"), "viewerContext"), "jasperPrint");
            String textos = relatorio.RelatorioTeste.texto(print);
            assertTrue(textos, textos.contains("9927 - OUTROS MATERIAIS DE CONSUMO"));
            assertTrue(textos, textos.contains("77/2026 - MATERIAL DE EXPEDIENTE"));
            assertFalse("só as ativas", textos.contains("78/2026"));
            assertTrue(textos, textos.contains("FICHA: 9927 A 9927"));
        } finally {
            noEdt(viewer::dispose);
        }
        // Previewing also closes the dialog itself.
        assertFalse(dlg.isDisplayable());
    }
}
