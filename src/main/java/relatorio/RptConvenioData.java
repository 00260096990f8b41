/*
 * Builds a JasperReports listing from the query in cmd, with an organ header and the exercise
 * year. The constructor stores the inputs and shows a progress dialog owned by modal_pai.
 * exibirRelatorio reads the organ row and calls getRelatorio, which maps each query row into a
 * Tabela bean. It then fills /rpt/conveniodata.jasper with those beans and the header parameters,
 * shows the result and disposes the dialog. Errors while reading the organ or producing the report
 * are caught, printed or shown in a message box, and not thrown.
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

public class RptConvenioData {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    /**
     * No code in this class changes this field, so exibirRelatorio always takes the viewer branch.
     */
    private Boolean ver_tela = true;
    private String periodo = "";
    private String cid = "";
    private String id_orgao;
    /**
     * Passed to the report as text under the exercicio key.
     */
    private int id_exercicio;
    private String rodape;
    private String usuario;

    public RptConvenioData(Dialog modal_pai, Acesso acesso, String cmd, String periodo, String titulo,
            String id_orgao, int id_exercicio, String rodape, String usuario) {
        this.acesso = acesso;
        this.cmd = cmd;
        this.periodo = periodo;
        this.titulo = titulo;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario = usuario;   
        // The dialog is shown at construction, before exibirRelatorio runs, and repainted at once
        // so its label appears.
        this.progress = new DlgProgresso(modal_pai, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // Header data for the organ; only the first matching row is used.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO, NUMERO, CEP, CNPJ, BAIRRO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
             // Joins ENDERECO, BAIRRO, NUMERO, the masked CEP and the masked CNPJ, read from
             // columns 5, 9, 6, 7 and 8 in that order. A null column appears as the text null.
             endereco = qry.getString(5) + ", " + qry.getString(9) + ", nº " + qry.getString(6) + " - CEP: " + Util.mascarar("##.###-###", qry.getString(7)) + " - CNPJ: " + Util.mascarar("##.###.###/####-##", qry.getString(8));
            cid = cidade;

        } catch (Exception erro) {
            // Any error here is printed and leaves the header values null; the report is still
            // built.
            System.out.println("Falha ao obter orgao. " + erro);
        }


        // Without BRASAO bytes the icon has no image, so the brasao parameter below is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = this.usuario + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // The bean list is empty when the query returns no rows.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();


        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        // The footer text comes from rodape, under the same empresa key that the contract report
        // uses.
        parametros.put("empresa", this.rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(this.id_exercicio));
        parametros.put("periodo", periodo);
        parametros.put("titulo", titulo);

        JasperPrint impressao = null;
        try {
            this.progress.setVisible(false);
            // A failure loading this resource, filling the report or displaying it ends in the
            // message box below. The dialog is disposed either way, since the catch does not
            // rethrow.
            InputStream in = this.getClass().getResourceAsStream("/rpt/conveniodata.jasper");
            impressao = JasperFillManager.fillReport(in, parametros, ds);
            if (ver_tela) {
                JasperViewer jv = new JasperViewer(impressao, false);
                jv.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao,
                        false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    "Falha ao gerar relatório!",
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs cmd through acesso.newQuery and returns one Tabela per row, in result order, advancing
     * the progress bar as it goes. When getRowCount() is 0, it returns an empty list at once.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;

        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setNumero(Util.mascarar("####/####", qry.getString("ID_CONVENIO")));
            tab.setFinalidade(qry.getString("FINALIDADE"));
            // The validity dates are converted unconditionally, unlike the extension dates below,
            // which are checked for the empty string first.
            tab.setVig_inicial(Util.parseSqlToBrDate(qry.getString("DT_VIGENCIA_INICIAL")));
            tab.setVig_final(Util.parseSqlToBrDate(qry.getString("DT_VIGENCIA_FINAL")));
            tab.setEntidade(qry.getString("CONVENENTE"));
            tab.setVl_contra(qry.getDouble("VALOR_CONTRA"));
            tab.setVl_convenio(qry.getDouble("VALOR"));
            // The extension dates are only filled when they are not empty; otherwise pror_inicial
            // and pror_final stay null in the bean. A NULL column (no extension) gives "".
            if (!"".equals(qry.getString("DT_PRORROGA_INICIAL"))) {
                tab.setPror_inicial(Util.parseSqlToBrDate(qry.getString("DT_PRORROGA_INICIAL")));
            }
            if (!"".equals(qry.getString("DT_PRORROGA_FINAL"))){
                tab.setPror_final(Util.parseSqlToBrDate(qry.getString("DT_PRORROGA_FINAL")));
             }           
            lista.add(tab);           
        }
        return lista; 
    }

    /**
     * Bean for one report row; the report reads each value through the matching getter, so a
     * report field name must match a property here.
     */
    public class Tabela {

        private String numero;
        private String vig_inicial;
        private String vig_final;
        private String finalidade;
        private String entidade;
        private double vl_contra;
        private double vl_convenio;
        private String pror_inicial;
        private String pror_final;

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getVig_inicial() {
            return vig_inicial;
        }

        public void setVig_inicial(String vig_inicial) {
            this.vig_inicial = vig_inicial;
        }

        public String getVig_final() {
            return vig_final;
        }

        public void setVig_final(String vig_final) {
            this.vig_final = vig_final;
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

        public String getPror_inicial() {
            return pror_inicial;
        }

        public void setPror_inicial(String pror_inicial) {
            this.pror_inicial = pror_inicial;
        }

        public String getPror_final() {
            return pror_final;
        }

        public void setPror_final(String pror_final) {
            this.pror_final = pror_final;
        }
    }
}
