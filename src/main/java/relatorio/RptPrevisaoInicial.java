/*
 * Builds a JasperReports report of initial revenue forecasts and either shows it in a viewer or
 * sends it straight to the printer. The constructor stores the filters and labels and opens a
 * progress dialog at once. exibirRelatorio calls getRelatorio, which runs one grouped SQL query
 * and turns each row into a Tabela bean. It then reads the organ's name, city, state and crest for
 * the header, fills the compiled template and disposes the dialog. The progress dialog is shared
 * state, so getRelatorio relies on the constructor having created it.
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

public class RptPrevisaoInicial
{
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String idFicha = "";
    /**
     * Chooses the output: true opens a viewer window and false prints directly.
     */
    private Boolean ver_tela = true;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    private String nome_mes_inicial;
    private String nome_mes_final;
    
    /**
     * The progress dialog is shown before any query runs. cmd goes verbatim into getRelatorio's
     * SQL, and the two month names and id_exercicio are only used to build the header's period
     * text.
     */
    public RptPrevisaoInicial(Acesso acesso, String cmd, Boolean visualizar, String id_orgao, int id_exercicio, String usuario, String rodape, String nome_mes_inicial, String nome_mes_final, Dialog dlg)
    {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.cmd = cmd;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.nome_mes_inicial = nome_mes_inicial;
        this.nome_mes_final = nome_mes_final;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away so it is visible while the calling thread goes on to run
        // the queries.
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio()
    {
        String orgao = null;
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
               
        // The main query runs first, so the progress bar moves before the header lookup and the
        // fill.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);      
        
        EddyDataSource.Query qry = acesso.newQuery(sql);      
        byte[] brasao_bytes = null;
        
        try
        {
            // Only the first row is read. Any exception is logged and the header values not yet
            // assigned stay null, so the report still fills, with blank header fields.
            qry.next();
            orgao = cidade = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // With no crest bytes the icon holds no image, so the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        // The footer line is the user name, " - " and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        Map parametros = new HashMap();
        
        parametros.put("orgao", orgao);
        parametros.put("municipio", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        // Example: month names JANEIRO and MARÇO with exercise n give "JANEIRO até MARÇO de n".
        parametros.put("exercicio", nome_mes_inicial + " até " + nome_mes_final + " de " + id_exercicio);
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);

        parametros.put("titulo","PREVISÃO INICIAL DA RECEITA");
        
        JasperPrint impressao = null;
        try
        {
            // The dialog is hidden before the fill so it does not sit over the viewer. It is
            // disposed after output whether or not the fill failed.
            progress.setVisible(false);
            // A missing template gives a null stream, so the fill fails and the error reaches the
            // message dialog below.
            InputStream input = this.getClass().getResourceAsStream("/rpt/previsaoreceita.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela)
            {
                // false keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                 // false prints on the default printer without showing a print dialog.
                 JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }
    
    /**
     * Builds one bean per grouped row. P.VALOR is summed per ficha, revenue code, name, kind and
     * organ, so two kind-I forecast rows of 100 and 50 for ficha 12 become one bean with valor
     * 150. Rows come ordered by organ, then ficha.
     */
    public List getRelatorio()
    {       
        List lista = new ArrayList();
        
         // cmd sits between the joins and GROUP BY, so it must be empty or a WHERE clause over the
         // aliases P, FH, S and O.
         String sql = "SELECT FH.ID_FICHA, S.ID_RECEITA, S.NOME AS SUB_ALINEA,\n"
            + "P.ESPECIE, SUM(P.VALOR) AS VALOR, O.NOME AS ORGAO, FH.ID_ORGAO\n"
            + "FROM CONTABIL_PREVISAO_RECEITA P \n"
            + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = P.ID_FICHA AND FH.ID_EXERCICIO = P.ID_EXERCICIO AND FH.ID_ORGAO = P.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
            + cmd + "\n"
            + "GROUP BY FH.ID_FICHA, S.ID_RECEITA, S.NOME, P.ESPECIE, O.NOME, FH.ID_ORGAO\n"
            + "ORDER BY FH.ID_ORGAO, FH.ID_FICHA";
       
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Sizes the bar from the row count before iterating, and each fetched row advances it by
        // one.
        progress.setMaxProgress(qry.getRowCount() - 1);
        int i = 1;
        while(qry.next())
        {
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            tab.setOrgao(qry.getString("ORGAO"));
            tab.setId_ficha(qry.getInt("ID_FICHA"));
            tab.setId_receita(qry.getString("ID_RECEITA"));
            tab.setSub_alinea(qry.getString("SUB_ALINEA"));
            tab.setEspecie(nomeTipo(qry.getString("ESPECIE")));
            tab.setValor(qry.getDouble("VALOR"));
            
            lista.add(tab);
        }
        return lista;
    }
//----------------------------INICIO CODIGOS AUXILIARES---------------------
       private String nomeTipo(String Nome)
    {
        // The code is trimmed first, so " A " maps to ADICIONAL. Any code other than I, A, R or E
        // gives an empty label.
        if (Nome.trim().equals("I")) return "INICIAL";
        if (Nome.trim().equals("A")) return "ADICIONAL";
        if (Nome.trim().equals("R")) return "REALOCACAO";
        if (Nome.trim().equals("E")) return "ANULACAO";
        
        return "";
    }
    //---------------CLASSE PARA CONFIGURAR TABELA----------
    public class Tabela
    {
        /**
         * Row bean read by JRBeanCollectionDataSource: the template's fields are matched to these
         * properties through the getters, so renaming a getter breaks the matching report field.
         */
        private String orgao;
        private int id_ficha;
        private String sub_alinea;
        private String id_receita;
        private String especie;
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

        public String getSub_alinea() {
            return sub_alinea;
        }

        public void setSub_alinea(String sub_alinea) {
            this.sub_alinea = sub_alinea;
        }

        public String getId_receita() {
            return id_receita;
        }

        public void setId_receita(String id_receita) {
            this.id_receita = id_receita;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie;
        }
        
        
        
    }
}
