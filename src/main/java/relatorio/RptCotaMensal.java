/*
 * Builds a Jasper report of values per ficha from CONTABIL_COTA, then either shows it or prints
 * it. getRelatorio joins each cota row to its expense ficha, the ficha's expense, the cota's own
 * expense and the organ. It adds the caller's filter and sorts the rows, and each row becomes a
 * Tabela bean. exibirRelatorio gathers the beans first, then reads the organ header, builds the
 * parameter map and fills /rpt/cotamensal.jasper. The progress dialog opened by the constructor is
 * advanced in getRelatorio and hidden and disposed in exibirRelatorio, so each instance serves one
 * report.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptCotaMensal {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Not a full query: it is placed between the joins and ORDER BY, so it must be empty or a
     * WHERE clause over the aliases C, FH, D, S and O; empty selects every cota row.
     */
    private String cmd = "";
    private String idFicha = "";
    /**
     * True opens the filled report in a viewer window; false sends it straight to the default
     * printer.
     */
    private Boolean ver_tela = true;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    private String nome_mes;

    /**
     * Unlike the other report classes, the parent dialog comes last here, and visualizar is stored
     * as ver_tela.
     */
    public RptCotaMensal(Acesso acesso, String cmd, Boolean visualizar, String id_orgao, int id_exercicio,
            String usuario, String rodape, String nome_mes, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = cmd;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.nome_mes = nome_mes;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously so its label shows before the queries start on the
        // calling thread.
        progress.update(progress.getGraphics());
    }
// metodo principal

    public void exibirRelatorio() {
        String orgao = null, cidade = null, secretaria = null, setor = null, estado = null;

        //obtem os dados
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Header lookup for the organ; id_orgao is wrapped by Util.quotarStr before it is joined
        // into the SQL.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row comes back or a read fails, the error is only logged; the header values
            // stay null and the report is still filled.
            qry.next();
            orgao = cidade = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon holds no image, so the logo parameter becomes null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The user name, a " - " separator and today's date as formatted by Util.parseSqlToBrDate.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //cria o mapa de parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("municipio", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("exercicio", nome_mes + "/" + id_exercicio);
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(id_exercicio));

        JasperPrint impressao = null;
        try {
            // The dialog is hidden before filling; it is disposed after the try block on both
            // success and failure.
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream("/rpt/cotamensal.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Unlike a bare generic message, this one includes the exception text, and the
            // exception is also logged.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();

    }

    //este metodo compoe o objeto de retorno contendo os dados para criar o relatorio.
    public List getRelatorio() {
        List lista = new ArrayList();
        // D is the expense linked to the ficha (the elemento columns) and S is the expense linked
        // to the cota row itself (the subelemento columns). The ficha is matched on ficha,
        // exercise and organ together, so a cota row only reaches a ficha of its own year and
        // organ.
        String sql = "SELECT FH.ID_FICHA, D.ID_DESPESA AS ID_ELEMENTO, D.NOME AS ELEMENTO,\n"
                + "C.MES, C.VALOR, O.NOME AS ORGAO, S.ID_DESPESA, S.NOME\n"
                + "FROM CONTABIL_COTA C \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_EXERCICIO = C.ID_EXERCICIO AND FH.ID_ORGAO = C.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = C.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + cmd + " ORDER BY FH.ID_ORGAO, C.MES, FH.ID_FICHA";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount() - 1);
        int i = 1;
        while (qry.next()) {
            progress.setProgress(i);
            Tabela tab = new Tabela();
            // MES is selected and used for sorting, but it is not copied into the bean.
            tab.setOrgao(qry.getString("ORGAO"));
            tab.setId_ficha(qry.getInt("ID_FICHA"));
            tab.setId_elemento(qry.getString("ID_ELEMENTO"));
            tab.setElemento(qry.getString("ELEMENTO"));
            // The unaliased ID_DESPESA and NOME columns come from S, so they fill the subelemento
            // properties.
            tab.setId_subelemento(qry.getString("ID_DESPESA"));
            tab.setSubelemento(qry.getString("NOME"));
            tab.setValor(qry.getDouble("VALOR"));
            lista.add(tab);
        }
        return lista;
    }

    //cada instancia compoe uma linha do relatorio.
    public class Tabela {

        private String orgao;
        private int id_ficha;
        private String elemento, id_elemento, subelemento, id_subelemento;
        private double valor;

        public String getOrgao() {
            return orgao;
        }

        public void setOrgao(String orgao) {
            this.orgao = orgao;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getElemento() {
            return elemento;
        }

        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        public String getId_elemento() {
            return id_elemento;
        }

        public void setId_elemento(String id_elemento) {
            this.id_elemento = id_elemento;
        }

        public String getSubelemento() {
            return subelemento;
        }

        public void setSubelemento(String subelemento) {
            this.subelemento = subelemento;
        }

        public String getId_subelemento() {
            return id_subelemento;
        }

        public void setId_subelemento(String id_subelemento) {
            this.id_subelemento = id_subelemento;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }
    }
}
