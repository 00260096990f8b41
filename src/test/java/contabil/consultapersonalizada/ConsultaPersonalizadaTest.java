/*
 * Drives the custom query editor and viewer screens through their private fields, which campo
 * reads by reflection. Editor tests type a name, SQL, result columns and parameters, then click
 * save; the viewer tests open the saved id, fill one filter field per parameter, run it, and poll
 * the viewer's log until the run ends. Both screens are built and clicked on the event thread with
 * invokeAndWait, and a one-element array carries each screen out of the lambda. The tests need a
 * display and are skipped when headless. Every row is filed under application TESTE_CP, so setup
 * and cleanup touch only those rows.
 */
package contabil.consultapersonalizada;

import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;
import componente.EddyConnection;
import contabil.consultapersonalizada.xml.DominioCampo;
import eddydata.jedit.JEditTextArea;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import relatorio.RelatorioTeste;

/** Consulta gravada pelo editor, lida de volta pela tela de exibição e executada no banco de teste. */
public class ConsultaPersonalizadaTest {

    /**
     * Application key on all inserted rows; the cleanup deletes by it.
     */
    private static final String APP = "TESTE_CP";
    /**
     * Stays null when the test is skipped, which the cleanup checks.
     */
    private Acesso acesso;

    @Before
    public void preparar() throws Exception {
        // Assume skips the test instead of failing it where no display exists.
        Assume.assumeFalse("precisa de uma tela (Xvfb)", GraphicsEnvironment.isHeadless());
        acesso = BancoTeste.acesso();
        // Clears leftovers from an earlier failed run so the fixed menu id 990001 does not clash.
        limpar();
        try (EddyConnection c = acesso.novaTransacao();
                PreparedStatement ps = c.prepareStatement("INSERT INTO CONSULTA_MENU (ID_CONSULTA_MENU, NOME, ID_APLICATIVO) VALUES (?, ?, ?)")) {
            ps.setInt(1, 990001);
            ps.setString(2, "Menu de teste");
            ps.setString(3, APP);
            ps.executeUpdate();
            // The insert must be committed before the screens, which use their own connections,
            // can see the menu.
            c.commit();
        }
    }

    @After
    public void limpar() throws SQLException {
        // JUnit still runs @After after a skipped @Before, and by then acesso was never set.
        if (acesso == null) {
            return;
        }
        // Both deletes run in one transaction and are committed together.
        try (EddyConnection c = acesso.novaTransacao();
                PreparedStatement a = c.prepareStatement("DELETE FROM CONSULTA_PERSONALIZADA WHERE ID_APLICATIVO = ?");
                PreparedStatement b = c.prepareStatement("DELETE FROM CONSULTA_MENU WHERE ID_APLICATIVO = ?")) {
            a.setString(1, APP);
            a.executeUpdate();
            b.setString(1, APP);
            b.executeUpdate();
            c.commit();
        }
    }

    @Test
    public void gravaLeERodaComUmParametroDeCadaTipo() throws Exception {
        // Six named parameters, one per domain type, plus :MES, which is not in the parameter
        // table; the single row expected later requires :MES to be 3, the same number passed to
        // both screens' constructors.
        String sql = "select cast(:PINT + 1 as integer) as INTEIRO, :PFRAC * 2 as FRAC, ID_APLICATIVO as TEXTO, :PFMT as FMT,\n"
                + "cast(:PDATA as date) as DATA, cast(:PHORA as timestamp) as HORA\n"
                + "from CONSULTA_MENU where ID_APLICATIVO = :PTEXTO and :MES = 3";
        FrmEditarConsultaPersonalizada[] ed = new FrmEditarConsultaPersonalizada[1];
        // invokeAndWait returns only after the save click has been handled.
        SwingUtilities.invokeAndWait(() -> {
            ed[0] = new FrmEditarConsultaPersonalizada(null, acesso, null, 2026, APP, "ADMIN", 3, "rodape", "020000");
            ((JTextField) campo(ed[0], "txtNome")).setText("Consulta de teste");
            ((JEditTextArea) campo(ed[0], "txtSql")).setText(sql);
            DefaultTableModel campos = (DefaultTableModel) ((JTable) campo(ed[0], "tblCampos")).getModel();
            // Each row holds field name, title, domain, mask and width; the "##-##" mask formats
            // the FMT column.
            campos.addRow(new Object[]{"INTEIRO", "Inteiro", DominioCampo.inteiro, "", 60});
            campos.addRow(new Object[]{"FRAC", "Fracionário", DominioCampo.fracionario, "", 80});
            campos.addRow(new Object[]{"TEXTO", "Texto", DominioCampo.string, "", 100});
            campos.addRow(new Object[]{"FMT", "Formatado", DominioCampo.formatado, "##-##", 60});
            campos.addRow(new Object[]{"DATA", "Data", DominioCampo.data, "", 80});
            campos.addRow(new Object[]{"HORA", "Horário", DominioCampo.horario, "", 120});
            DefaultTableModel params = (DefaultTableModel) ((JTable) campo(ed[0], "tblParametros")).getModel();
            params.addRow(new Object[]{"PINT", "Inteiro", DominioCampo.inteiro, ""});
            params.addRow(new Object[]{"PFRAC", "Fracionário", DominioCampo.fracionario, ""});
            params.addRow(new Object[]{"PTEXTO", "Aplicativo", DominioCampo.string, ""});
            // The parameter mask "##.##" is the one the filter value "12.34" is typed to.
            params.addRow(new Object[]{"PFMT", "Formatado", DominioCampo.formatado, "##.##"});
            params.addRow(new Object[]{"PDATA", "Data", DominioCampo.data, ""});
            params.addRow(new Object[]{"PHORA", "Horário", DominioCampo.horario, ""});
            ((JButton) campo(ed[0], "jButton6")).doClick();
        });
        // Saving closes the editor, so a still-displayable editor means the save failed.
        assertFalse("o editor fecha depois de gravar", ed[0].isDisplayable());

        int id;
        try (EddyConnection c = acesso.novaTransacao();
                PreparedStatement ps = c.prepareStatement("SELECT ID_CONSULTA, CONFIG_XML FROM CONSULTA_PERSONALIZADA WHERE ID_APLICATIVO = ?")) {
            ps.setString(1, APP);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                id = rs.getInt(1);
                String xml = rs.getString(2);
                // The configuration is stored as XML naming the query class, its parameter class
                // and the horario domain.
                assertTrue(xml, xml.startsWith("<contabil.consultapersonalizada.xml.Consulta>"));
                assertTrue(xml, xml.contains("<contabil.consultapersonalizada.xml.ParametroBusca>"));
                assertTrue(xml, xml.contains("<dominioCampo>horario</dominioCampo>"));
                // Exactly one query must be stored under the application.
                assertFalse(rs.next());
            }
        }

        FrmExibirConsultaPersonalizada[] ex = new FrmExibirConsultaPersonalizada[1];
        SwingUtilities.invokeAndWait(() -> {
            ex[0] = new FrmExibirConsultaPersonalizada(null, acesso, id, 2026, APP, "ADMIN", 3, "rodape", "020000");
            JPanel filtro = (JPanel) campo(ex[0], "pnlFiltro");
            // Values follow parameter order: 41 becomes INTEIRO 42 (41 + 1), and "1.234,5" is read
            // with a decimal comma as 1234.5, which doubled gives FRAC 2469.0.
            String[] valores = {"41", "1.234,5", APP, "12.34", "15/03/2024", "15/03/2024 10:30"};
            // Six filter panels, one per parameter row, none for :MES.
            assertEquals(valores.length, filtro.getComponentCount());
            for (int i = 0; i < valores.length; i++) {
                // Each filter panel is a container whose first text component takes the value.
                texto((Container) filtro.getComponent(i)).setText(valores[i]);
            }
            ((JButton) campo(ex[0], "jButton1")).doClick();
        });
        try {
            // The query runs off the event thread, so the test polls for the log every 100 ms for
            // up to 30 seconds.
            long fim = System.currentTimeMillis() + 30000;
            while (ex[0].log == null && System.currentTimeMillis() < fim) {
                Thread.sleep(100);
            }
            assertNotNull("a consulta não terminou", ex[0].log);
            // A log ending in the success text is the sign that the run had no errors.
            assertTrue(ex[0].log, ex[0].log.endsWith("Sem erros na execução."));
            TableModel t = ((JTable) campo(ex[0], "jTable1")).getModel();
            assertEquals(1, t.getRowCount());
            assertEquals(42, ((Number) t.getValueAt(0, 0)).intValue());
            assertEquals(2469.0, (Double) t.getValueAt(0, 1), 0.001);
            assertEquals(APP, t.getValueAt(0, 2));
            // FMT comes back as "12-34", the value shown through the column mask "##-##".
            assertEquals("12-34", t.getValueAt(0, 3));
            assertEquals("15/03/2024", t.getValueAt(0, 4));
            // Only the date part is checked, since the time part's format is not fixed here.
            assertTrue((String) t.getValueAt(0, 5), ((String) t.getValueAt(0, 5)).startsWith("15/03/2024"));

            // A impressão mostra a linha, sob o brasão do órgão (o dos dados iniciais)
            JasperPrint impressao = RelatorioTeste.visualizar(() -> ((JButton) campo(ex[0], "jButton2")).doClick());
            RelatorioTeste.contem(impressao, "Consulta de teste", APP, "12-34");
            // Rendering page 0 at zoom 1 checks that the page can be drawn, not just built.
            JasperPrintManager.printPageToImage(impressao, 0, 1f);
        } finally {
            // Disposes the viewer on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(ex[0]::dispose);
        }
    }

    /** Um campo gravado sem tamanho: a tabela usa a largura padrão, e a impressão também. */
    @Test
    public void imprimeCampoSemTamanho() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FrmEditarConsultaPersonalizada ed = new FrmEditarConsultaPersonalizada(null, acesso, null, 2026, APP, "ADMIN", 3, "rodape", "020000");
            ((JTextField) campo(ed, "txtNome")).setText("Sem tamanho");
            ((JEditTextArea) campo(ed, "txtSql")).setText("select ID_APLICATIVO as TEXTO from CONSULTA_MENU where ID_APLICATIVO = '" + APP + "'");
            ((DefaultTableModel) ((JTable) campo(ed, "tblCampos")).getModel()).addRow(new Object[]{"TEXTO", "Texto", DominioCampo.string, "", null});
            ((JButton) campo(ed, "jButton6")).doClick();
        });
        // MAX picks the id just saved; the setup left no other query under this application.
        int id = comum.cadastro.Telas.contar("SELECT MAX(ID_CONSULTA) FROM CONSULTA_PERSONALIZADA WHERE ID_APLICATIVO = ?", APP);
        FrmExibirConsultaPersonalizada[] ex = new FrmExibirConsultaPersonalizada[1];
        SwingUtilities.invokeAndWait(() -> {
            ex[0] = new FrmExibirConsultaPersonalizada(null, acesso, id, 2026, APP, "ADMIN", 3, "rodape", "020000");
            ((JButton) campo(ex[0], "jButton1")).doClick();
        });
        try {
            // Waits the same way, without checking the log, then checks that one row came back.
            for (long fim = System.currentTimeMillis() + 30000; ex[0].log == null && System.currentTimeMillis() < fim; ) {
                Thread.sleep(100);
            }
            assertEquals(1, ((JTable) campo(ex[0], "jTable1")).getRowCount());
            RelatorioTeste.contem(RelatorioTeste.visualizar(() -> ((JButton) campo(ex[0], "jButton2")).doClick()), "Sem tamanho", APP);
        } finally {
            SwingUtilities.invokeAndWait(ex[0]::dispose);
        }
    }

    @Test
    public void grupoDoMenuIncluidoPeloFormulario() throws Exception {
        ConsultaMenu busca = new ConsultaMenu(acesso, null, APP);
        // The include label opens the menu group form inside the search screen, where achar finds
        // it.
        comum.cadastro.Telas.clicar(busca.lblIncluir);
        ConsutaMenuCad cad = comum.cadastro.Telas.achar(busca, ConsutaMenuCad.class);
        comum.cadastro.Telas.texto(cad, "NOME", "Grupo incluido");
        assertTrue(cad.aplicar());
        assertEquals(1, comum.cadastro.Telas.contar("SELECT COUNT(*) FROM CONSULTA_MENU WHERE ID_APLICATIVO = ? AND NOME = 'Grupo incluido'", APP));
    }

    @Test
    public void consultaQueNaoCarregouNaoEGravada() throws Exception {
        FrmEditarConsultaPersonalizada[] ed = new FrmEditarConsultaPersonalizada[1];
        // The editor is opened on the event thread inside responder so the message raised by the
        // save click is collected.
        java.util.List<String> msgs = comum.cadastro.Telas.responder(() -> comum.Janelas.noEdt(() -> {
            // Id 990099 is never saved by these tests, so the editor has nothing to load and
            // saving must refuse.
            ed[0] = new FrmEditarConsultaPersonalizada(null, acesso, 990099, 2026, APP, "ADMIN", 3, "rodape", "020000");
            ((JButton) campo(ed[0], "jButton6")).doClick();
        }));
        assertEquals("[Consulta não carregada!]", msgs.toString());
        SwingUtilities.invokeAndWait(ed[0]::dispose);
    }

    /**
     * Searches only the direct children of the panel, not nested ones, and fails the test if none
     * is a text component.
     */
    private static JTextComponent texto(Container painel) {
        for (Component c : painel.getComponents()) {
            if (c instanceof JTextComponent) {
                return (JTextComponent) c;
            }
        }
        throw new AssertionError("painel sem campo de texto: " + painel.getClass().getName());
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * is not found and the test fails.
     */
    private static Object campo(Object dono, String nome) {
        try {
            Field f = dono.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return f.get(dono);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
