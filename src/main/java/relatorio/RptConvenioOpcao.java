/*
 * Builds a Jasper report from a query supplied by the caller, then either shows it on screen or
 * prints it. The constructor stores the query and context and opens a progress dialog straight
 * away. exibirRelatorio reads the organ's header data and calls getRelatorio, which turns each
 * result row into a Tabela bean and advances the dialog. It then fills /rpt/convenioopcao.jasper
 * with those beans and a parameter map. The dialog is shared state: getRelatorio moves it forward,
 * and exibirRelatorio hides it and then disposes it, so each instance serves one report.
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

public class RptConvenioOpcao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * A complete SQL statement that getRelatorio runs as is; its result must expose ID_CONVENIO,
     * FINALIDADE, RECURSO, APLICACAO, CONVENENTE, VALOR_CONTRA and VALOR.
     */
    private String cmd = "";
    private String titulo = "";
    private String id_orgao;
    private String usuario;
    private int id_exercicio;
    private String rodape;
    /**
     * True opens the filled report in a viewer window; false sends it straight to the default
     * printer.
     */
    private Boolean ver_tela = true;
    private String periodo = "";
    private String cid = "";

    public RptConvenioOpcao(Dialog pai, Acesso acesso, Boolean ver_tela, String cmd, String id_orgao, String usuario, int id_exercicio, String rodape) {
        this.acesso = acesso;
        this.ver_tela = ver_tela;
        this.cmd = cmd;
        this.id_orgao = id_orgao;
        this.usuario = usuario;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.rodape = rodape;
        // The dialog is made visible inside the constructor, before any query runs, so it stays up
        // through all of exibirRelatorio until it is hidden before filling.
        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously so its label shows at once, even while the calling
        // thread goes on into the queries.
        progress.update(progress.getGraphics());
    }
// metodo principal

    public void exibirRelatorio() {
        //obtem cabecalho
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;
        // Header lookup for the organ; id_orgao is wrapped by Util.quotarStr before it is joined
        // into the SQL.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO, NUMERO, CEP, CNPJ, BAIRRO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row comes back or a column read fails, the error is only logged; orgao and
            // endereco stay null and the report is still filled with those values.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // Joins street, district and number, then the CEP and CNPJ formatted by Util.mascarar;
            // for example, street Rua A, district Centro and number 10 begin "Rua A, Centro, nº 10
            // - CEP: ".
            endereco = qry.getString(5) + ", " + qry.getString(9) + ", n\u00ba " + qry.getString(6) + " - CEP: " + Util.mascarar("##.###-###", qry.getString(7)) + " - CNPJ: " + Util.mascarar("##.###.###/####-##", qry.getString(8));
            cid = cidade;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes the icon holds no image, so the brasao parameter becomes null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The user name, a " - " separator and today's date as formatted by Util.parseSqlToBrDate.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        //obtem os dados
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        //cria o mapa de parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("periodo", periodo);
        // The template's titulo parameter carries the formatted address line built above.
        parametros.put("titulo", endereco);

        JasperPrint impressao = null;
        try {
            // The dialog is hidden before filling; it is disposed only after the try block,
            // whether or not filling succeeded.
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream("/rpt/convenioopcao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // Passing false means closing the viewer window does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // With false, printing goes to the default printer without a dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading the template, filling or printing ends here: the user sees
            // a generic message and the exception is logged.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();

    }

    //este metodo compoe o objeto de retorno contendo os dados para criar o relatorio.
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);


        // The maximum equals the row count, and progress is set before i increments, so three rows
        // report 0, 1 and 2.
        progress.setMaxProgress(qry.getRowCount());
        // An empty result gives an empty list, so the report is filled with no detail rows.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // The raw ID_CONVENIO value goes through Util.mascarar, so the numero property holds
            // the masked form.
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

    //cada instancia compoe uma linha do relatorio.
    public class Tabela {

        private String numero;
        private String aplicacao, recurso, finalidade, entidade;
        private double vl_contra, vl_convenio;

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
