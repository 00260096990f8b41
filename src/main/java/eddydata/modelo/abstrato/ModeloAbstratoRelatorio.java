package eddydata.modelo.abstrato;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Base of a report made from a compiled JasperReports template on the classpath (e.g.
 * "/rpt/SaldoContrato.jasper"): the subclass gives the parameters and the data source, emitir fills
 * the template and shows or prints it.
 */
public abstract class ModeloAbstratoRelatorio {

    private final String caminho;

    /** tipo: kind of report (always 0, a template filled here); caminho: template resource. */
    public ModeloAbstratoRelatorio(int tipo, String caminho) {
        this.caminho = caminho;
    }

    /**
     * Called once per emitir, with an empty map that the subclass fills with the template
     * parameters, before the data source is requested.
     */
    protected abstract void parametrosRelatorio(Map parametros);

    protected abstract JRDataSource obterFonteDados();

    /** Fills the template; visualizar shows it in the viewer, otherwise it goes to the printer. */
    public void emitir(boolean visualizar) throws JRException {
        Map<String, Object> parametros = new HashMap<>();
        parametrosRelatorio(parametros);
        JasperPrint impressao;
        // The resource is resolved against the concrete subclass, so a path without a leading
        // slash is looked up in that subclass's package. The stream is closed once the fill has
        // finished.
        try (InputStream modelo = getClass().getResourceAsStream(caminho)) {
            if (modelo == null) {
                throw new JRException("Modelo de relatório não encontrado: " + caminho);
            }
            impressao = JasperFillManager.fillReport(modelo, parametros, obterFonteDados());
        } catch (java.io.IOException ex) {
            // A failure while closing the stream is reported as a JRException, the same way fill
            // errors are.
            throw new JRException(ex);
        }
        if (visualizar) {
            // false: closing the viewer does not exit the application.
            JasperViewer.viewReport(impressao, false);
        } else {
            // true: the print dialog is shown before printing.
            JasperPrintManager.printReport(impressao, true);
        }
    }
}
