/*
 * Builds a report of budget reservation items for one organ and year, optionally narrowed by an
 * extra SQL condition, and either shows it or prints it. getRelatorio turns each matching
 * reservation item into a Tabela bean. exibirRelatorio then loads the organ's name, city, state
 * and crest, sets the report parameters, and fills one of two compiled layouts through a
 * bean-collection data source. The valorMes flag is read in both steps: it chooses the value
 * column the query reads and the layout that is filled.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptReservaDotacao {

    private Acesso acesso;

    private DlgProgresso progress;
    /**
     * An extra SQL fragment appended as-is after the year condition; it is empty by default.
     */
    private String cmd = "";
    private Boolean ver_tela = true;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    private String nome_mes;
    private String nome_recurso;
    private boolean valorMes;

    /**
     * Stores the filter settings and shows a progress dialog owned by chamador;
     * update(getGraphics()) paints the dialog at once, so it is visible before the report work
     * starts.
     */
    public RptReservaDotacao(Acesso acesso, String cmd, Boolean visualizar, String id_orgao,int id_exercicio, String usuario, String rodape, java.awt.Dialog chamador, String nome_recurso, final boolean valorMes) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.cmd = cmd;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.acesso = acesso;
        this.nome_recurso = nome_recurso;
        this.valorMes = valorMes;


        progress = new DlgProgresso(chamador, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setVisible(true);
        progress.update(progress.getGraphics());//for\u00e7ando a exibi\u00e7\u00e3o do dlg

    }


    public void exibirRelatorio() {
        String orgao = null;
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;

        // Rows are fetched first. JRBeanCollectionDataSource reads each Tabela through its
        // getters, so the layout's field names must match recurso, ativo, ficha, processo, valor
        // and data.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Reads only the first row; on no row or an error, the exception is printed and the
        // missing values stay null. cidade ends up holding column 3, the city.
        try {
            qry.next();
            orgao = cidade = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+ e);
        }
        ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes!=null)
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));


        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());


        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("setor", this.nome_recurso);
        parametros.put("municipio", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("exercicio", nome_mes + "/" + id_exercicio);
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        // This put replaces the exercicio entry set above, since a Map keeps only the last value
        // per key, so the report receives only the year.
        parametros.put("exercicio", String.valueOf(id_exercicio));

        JasperPrint impressao = null;
        try {
            progress.setVisible(false);
            // valorMes selects the monthly-value layout; getRelatorio uses the same flag to choose
            // the column it reads as VALOR.
            InputStream input = this.getClass().getResourceAsStream(this.valorMes ? "/rpt/reserva_valor_mes.jasper" : "/rpt/reserva_dotacao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // ver_tela is a Boolean that is unboxed here, so the caller must not pass null.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
                JasperPrintManager.printReport(impressao, false);


        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio: " + e.getMessage(), "Erro",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }


    /**
     * Returns one Tabela per reservation item of the organ and year, ordered by resource, ficha,
     * date and active flag. The value column is VALOR_MES when valorMes is set and VALOR
     * otherwise; both are aliased VALOR, so the read below stays the same.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        // cmd is appended directly after the year with no separator, so it must start with its own
        // space and connector; for example " AND RD.ID_FICHA = 12" gives "RD.ID_EXERCICIO = <year>
        // AND RD.ID_FICHA = 12". The LEFT JOIN keeps reservations that have no matching process,
        // and the process object is cut to its first 95 characters.
        String sql = "select RD.ATIVO, FD.ID_FICHA || ' - ' || D.NOME AS FICHA, R2.PROCESSO || ' - ' || substring(lp.objeto from 1 for 95) AS PROCESSO, " +
                    (this.valorMes ? "RD.VALOR_MES" : "RD.VALOR") + " as VALOR, RD.DATA, re.ID_RECURSO || ' ' || re.NOME as RECURSO\n" +
                "from CONTABIL_RESERVA2_ITEM RD\n" +
                "\n" +
                "inner join CONTABIL_FICHA_DESPESA fd ON fd.ID_FICHA = rd.ID_FICHA AND fd.ID_EXERCICIO = rd.ID_EXERCICIO AND FD.ID_ORGAO = RD.ID_ORGAO\n" +
                "\n" +
                "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                "inner join CONTABIL_RECURSO re ON re.ID_RECURSO = fd.ID_APLICACAO\n" +
                "INNER JOIN contabil_reserva2 R2 ON R2.ID_RESERVA = RD.ID_RESERVA\n" +
                "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = R2.processo\n" +
                "where RD.ID_ORGAO = " + Util.quotarStr(id_orgao) +"\n" +
                "and RD.ID_EXERCICIO = " + id_exercicio + cmd +"\n" +
                "order by re.ID_RECURSO, RD.ID_FICHA, RD.DATA, RD.ATIVO";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Loops until qry.next() returns false; with no matching rows, the list comes back empty.
        for (;qry.next();){
            Tabela t = new Tabela();
            t.setRecurso(qry.getString("RECURSO"));
            // Only the exact value "S" becomes SIM; any other value, including null, becomes NÃO.
            t.setAtivo("S".equals(qry.getString("ATIVO"))?"SIM":"N\u00c3O");
            t.setFicha(qry.getString("FICHA"));
            t.setProcesso(qry.getString("PROCESSO"));
            t.setValor(qry.getDouble("VALOR"));
            // The date is turned into text by Util.parseSqlToBrDate, so the report receives a
            // preformatted string rather than a date value.
            t.setData(Util.parseSqlToBrDate(qry.getObject("DATA")));

            lista.add(t);
        }


        return lista;
    }





     /**
      * Bean for one reservation line, read by JRBeanCollectionDataSource through its getters;
      * valor stays a double, while data is already text.
      */
     public class Tabela {



        private String recurso;
        private String ativo;
        private String ficha;
        private String processo;
        private double valor;
        private String data;


        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getAtivo() {
            return ativo;
        }

        public void setAtivo(String ativo) {
            this.ativo = ativo;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

}
