/*
 * Builds a report of purchase order items and either shows it on screen or prints it. The
 * constructor stores the query and the header data, and it opens a progress dialog straight away.
 * getRelatorio runs the query and turns each row into an RptOrdem.Tabela. exibirRelatorio fills
 * the compiled template with those beans and the header parameters, then hides and disposes the
 * dialog.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Checking list of purchase orders: one line per item of the purchases returned by the caller's
 * query (DlgImprimirOrdemConferencia.sql), printed with /rpt/ordem_conferencia.jasper.
 */
public class RptOrdemConferencia {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * When true, exibirRelatorio opens a JasperViewer. When false, it sends the report to the
     * printer without a print dialog.
     */
    private Boolean ver_tela = true;
    private String sql = "";
    private int id_exercicio;
    private String id_orgao;
    private String usuario;
    private String rodape;

    public RptOrdemConferencia(Acesso a, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String usuario, String rodape) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.usuario = usuario;
        this.rodape = rodape;

        // The dialog is shown here so that it is already visible while getRelatorio runs the
        // query. update(getGraphics()) paints it at once instead of waiting for a later repaint.
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        List lista = getRelatorio();
        Object[] orgao = RptOrdem.lerOrgao(acesso, id_orgao);
        Map parametros = new HashMap();
        // Elements 0 and 2 of lerOrgao's array feed the template's orgao and logo parameters.
        // Element 1 is not used here.
        parametros.put("orgao", orgao[0]);
        parametros.put("logo", orgao[2]);
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        try {
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream("/rpt/ordem_conferencia.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, new JRBeanCollectionDataSource(lista));
            if (ver_tela) {
                // The false argument means closing the viewer window does not exit the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório.", e);
        } finally {
            progress.dispose();
        }
    }

    /**
     * One RptOrdem.Tabela per item row; column 41 of the query is the contract.
     */
    public List getRelatorio() {
        List<RptOrdem.Tabela> lista = new ArrayList<>();
        Vector<Object[]> matriz = acesso.getVector(sql);
        // The maximum is the row count and setProgress receives the zero-based index, so with 10
        // rows the bar runs from 0 to 9.
        progress.setMaxProgress(matriz.size());
        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            RptOrdem.Tabela tab = RptOrdem.lerItem(matriz.get(i), id_exercicio);
            // Index 40 is the contract number. It is formatted with the ####/#### mask: four
            // characters, a slash, then four characters.
            tab.contrato = Util.mascarar("####/####", Util.extrairStr(matriz.get(i)[40]));
            lista.add(tab);
        }
        return lista;
    }
}
