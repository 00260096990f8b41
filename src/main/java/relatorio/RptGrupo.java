/*
 * Produces a listing of the stock groups linked to one almoxarifado. getRelatorio turns the rows
 * of ESTOQUE_GRUPO joined to ESTOQUE_GRUPO_ALMOXARIFADO into Tabela beans. exibirRelatorio
 * combines them with the órgão header and a user/date line to fill a Jasper report that is viewed
 * or printed. The constructor's progress dialog is advanced by getRelatorio and disposed at the
 * end of exibirRelatorio.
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

public class RptGrupo {
    private Acesso acesso;
    private DlgProgresso progress;
    private boolean ver_tela=true;
    /**
     * When true, only groups whose GRUPO_SYRIRIA_PATRIMONIO is filled in are listed.
     */
    private boolean patrimonio=false;
    private String id_orgao = "";
    private int id_exercicio;  
    private int id_estoque;
    private String rodape = ""; 
    private String usuario_nome ="";
    
    public RptGrupo(Acesso a, Boolean visualizar, String id_orgao, int id_exercicio, int id_estoque, String rodape, String usuario_nome, boolean patrimonio, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;  
        this.id_estoque = id_estoque;   
        this.rodape = rodape;
        this.usuario_nome = usuario_nome;
        this.patrimonio = patrimonio;
        progress = new DlgProgresso(dlg, 0,0);
        progress.getLabel().setText("Preparando relatório...");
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
       
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        // The header is read through a plain ResultSet; a failure leaves the header values null
        // and the report is still produced.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }        
        
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = usuario_nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Rows are loaded after the header query, while the progress dialog is still on screen.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
               
        Map parametros = new HashMap();        
        parametros.put("orgao", orgao);        
        // This report takes the image under the key 'brasao' and only the year as 'exercicio'.
        parametros.put("brasao", brasao.getImage());        
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(id_exercicio));
              
        JasperPrint impressao = null;
        try {
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream("/rpt/grupo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds); 
            // True opens a viewer that leaves the application running when closed; false prints at
            // once without a print dialog.
            if(ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }     
        progress.dispose();
    }

    /**
     * Returns the groups ordered by ID_GRUPO, since ORDER BY 1 means the first selected column.
     * With no rows it returns the empty list early, and the report is filled with no detail.
     */
    public List getRelatorio() {
        List lista = new ArrayList();      
        String sql = " SELECT G.ID_GRUPO, G.NOME "+
                " FROM ESTOQUE_GRUPO G "+
                " INNER JOIN ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO"+
                " WHERE A.ID_ESTOQUE = " + id_estoque;
        if (patrimonio) {
            sql += " AND G.GRUPO_SYRIRIA_PATRIMONIO IS NOT NULL ";
        }
        
        // The ordering is kept apart from sql so the optional patrimony filter is appended before
        // it.
        String ordem = " ORDER BY 1";
        
        EddyDataSource.Query qry = acesso.newQuery(sql + ordem);         
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while(qry.next()) {
            // Progress runs from 0 to rowCount-1 against a maximum of rowCount.
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();            
            tab.setId_real(qry.getInt("ID_GRUPO"));
            tab.setNome(qry.getString("NOME"));
            lista.add(tab);
        }
        return lista;
    }
    
    /**
     * Bean whose properties id_real and nome must match the field names in the report.
     */
    public class Tabela {
        private int id_real;
        private String nome;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }        

        public int getId_real() {
            return id_real;
        }

        public void setId_real(int id_real) {
            this.id_real = id_real;
        }
        
        
    }
}
