/*
 * Builds an agreements report with JasperReports and either shows it on screen or sends it to the
 * printer. The constructor stores the query and filters and opens a progress dialog at once.
 * exibirRelatorio then reads the issuing body's header data and calls getRelatorio, which turns
 * each row of the stored query into a Tabela bean. It fills /rpt/convenio.jasper with those beans
 * and parameters, then disposes the dialog. Both methods use the dialog the constructor created,
 * so exibirRelatorio is meant to run once after construction.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptConvenioGeral {

    private Acesso acesso;
    private DlgProgresso progress;
    private String sql;
    private String titulo;
    private String subtitulo;
    private Boolean ver_tela;
    private String periodo;
    private String cid;
    
    private String id_orgao;
    private int id_exercicio;
    private String rodape;
    private String usuario;
    
    /**
     * cmd_where is the full SELECT that getRelatorio runs as it is, not just a filter. It must
     * return ID_CONVENIO, FINALIDADE, RECURSO, APLICACAO, CONVENENTE, VALOR_CONTRA and VALOR.
     * titulo, subtitulo and periodo keep their empty defaults.
     */
    public RptConvenioGeral(Dialog pai, Acesso a, Boolean visualizar, String cmd_where, String id_orgao, int id_exercicio, String rodape, String usuario) {
        sql = "";
        titulo = "";
        subtitulo = "";
        ver_tela = true;
        periodo = "";
        cid = "";
        
        acesso = a;
        sql = cmd_where;
        ver_tela = visualizar;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario = usuario;
        
        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away so the label shows before the calling thread goes on to the
        // blocking query and fill work.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String endereco = null, orgao = null;
        String usuario_data;
        String cidade = null, estado = null;
        // This local sql shadows the field, which still holds the agreements query used later by
        // getRelatorio.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO, NUMERO, CEP, CNPJ, BAIRRO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is no row, or any column read fails, the
            // exception is caught and orgao, endereco and brasao_bytes stay null, but the report
            // is still produced.
            qry.next();
            orgao = qry.getString(1);            
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // The address line joins street, district and number, plus the CEP and CNPJ formatted
            // by Util.mascarar with the patterns shown. A null column is joined as the text
            // "null".
            endereco = (qry.getString(5) + ", " + qry.getString(9) + ", nº " + qry.getString(6) + " - CEP: " + Util.mascarar("##.###-###", qry.getString(7)) + " - CNPJ: " + Util.mascarar("##.###.###/####-##", qry.getString(8)));
            cid = cidade;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no image bytes, the icon stays empty, so the brasao parameter receives whatever
        // getImage returns for an empty icon.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("periodo", periodo);
        // The formatted address is what reaches the report's titulo parameter; the titulo field is
        // never passed.
        parametros.put("titulo", endereco);

        JasperPrint impressao = null;
        try {
            // The dialog is hidden before filling so it does not sit over the viewer. It is still
            // disposed after the try, whether the fill succeeds or fails.
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream("/rpt/convenio.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // ver_tela is a Boolean that is unboxed here, so a null value throws inside the try
            // and ends in the error message.
            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false flag prints to the default printer without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(this.sql);
        // The progress bar's maximum is the row count. With zero rows an empty list is returned,
        // and the report is filled with no detail rows.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            // The progress value is set before the increment, so it runs from 0 to rowCount minus
            // 1.
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setNumero(Util.mascarar("####/####", qry.getString("ID_CONVENIO")));
            tab.setFinalidade(qry.getString("FINALIDADE"));
            tab.setRecurso(qry.getString("RECURSO"));
            tab.setAplicacao(qry.getString("APLICACAO"));
            tab.setEntidade(qry.getString("CONVENENTE"));
            tab.setVl_contra(qry.getDouble("VALOR_CONTRA"));
            tab.setVl_convenio(qry.getDouble("VALOR"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the property names must
     * match the field names declared in convenio.jasper. It is an inner class, so each instance is
     * tied to the enclosing report object.
     */
    public class Tabela {

        private String numero;
        private String aplicacao;
        private String recurso;
        private String finalidade;
        private String entidade;
        private double vl_contra;
        private double vl_convenio;

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

        public String getFinalidade() {
            return finalidade;
        }

        public void setFinalidade(String finalidade) {
            this.finalidade = finalidade;
        }

        public String getEntidade() {
            return entidade;
        }

        public void setEntidade(String entidade) {
            this.entidade = entidade;
        }

        public double getVl_contra() {
            return vl_contra;
        }

        public void setVl_contra(double vl_contra) {
            this.vl_contra = vl_contra;
        }

        public double getVl_convenio() {
            return vl_convenio;
        }

        public void setVl_convenio(double vl_convenio) {
            this.vl_convenio = vl_convenio;
        }
    }
}
