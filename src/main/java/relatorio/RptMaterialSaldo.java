/*
 * Builds a stock-limits report for one stock location and shows it or sends it to the printer
 * through JasperReports. The constructor stores the options and shows a progress dialog.
 * exibirRelatorio loads the organ's name and crest, calls getRelatorio to read each material's
 * maximum and minimum stock into Tabela beans, and fills the compiled template. The progress
 * dialog is advanced in getRelatorio and disposed at the end of exibirRelatorio, so one instance
 * serves one run.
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

public class RptMaterialSaldo {
    
    private Acesso acesso;
    private DlgProgresso progress;
    private boolean ver_tela = true;   
    private boolean patrimonio = false;;    
    private String id_orgao = "";
    private int id_exercicio;
    private int id_estoque;
    private String rodape = "";
    private String usuario_nome = "";
     
    
    /**
     * visualizar is a Boolean that is unboxed into ver_tela, so passing null throws a
     * NullPointerException here. The progress dialog opens before the constructor returns.
     */
    public RptMaterialSaldo(Acesso acesso, Boolean visualizar, String id_orgao, 
                        int id_exercicio, int id_estoque, String rodape, String usuario_nome, boolean patrimonio, Dialog dlg) {
        this.acesso = acesso;
        
        // true opens a JasperViewer; false prints straight to the default printer without a print
        // dialog.
        this.ver_tela = visualizar;
        
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_estoque = id_estoque;
        this.rodape = rodape;
        this.usuario_nome = usuario_nome;
        this.patrimonio = patrimonio;

        progress = new DlgProgresso(dlg,0,0);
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
                                        
        // If the organ is not found, the getString call after next() throws, the error is only
        // logged, and the report is built with a null organ name.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);      
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch(Exception e) { System.out.println("Falha ao obter orgao. " + e); }
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes, the "brasao" parameter gets the empty icon's null image.
        if (brasao_bytes != null )
           brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        String usuario_data = usuario_nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
       
	                            
        // The keys are the parameter names the template expects. exercicio is the text form of the
        // id_exercicio given to the constructor.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(id_exercicio));
                
        JasperPrint impressao = null;
        try {
            // The dialog is hidden so it does not cover the viewer, and it is disposed after the
            // try block even when filling fails.
            progress.setVisible(false);
            InputStream input = this.getClass().getResourceAsStream("/rpt/material_lista.jasper");            
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
            
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
         
        progress.dispose();
    }
    
    public List getRelatorio() {
        List lista = new ArrayList();
        
     
        // Each row joins a material with its balance for the chosen stock and with its group. The
        // group join is what lets the patrimonio filter test G.GRUPO_SYRIRIA_PATRIMONIO.
        String sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO "+
                        " FROM ESTOQUE_MATERIAL M"+
                        " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL\n"+
                        " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                        " WHERE S.ID_ESTOQUE = " + id_estoque;
        if (patrimonio) {
            sql += " AND G.GRUPO_SYRIRIA_PATRIMONIO IS NOT NULL ";
        }
        // Orders by the first selected column, M.ID_MATERIAL. The space that precedes it comes
        // from the patrimonio clause; without that clause it comes directly after the stock id.
        String ordem = "ORDER BY 1";
        EddyDataSource.Query qry = acesso.newQuery(sql+ordem);
        
        // The maximum equals the row count, and each row sets progress to its zero-based index
        // before mapping. With no rows, the empty list is returned at once.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) return lista;
        int i=0;
        while(qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // The id is formatted through the ###.#### mask, while name and unit are copied as
            // read. The maximum and minimum come from getDouble.
            tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setUnidade(qry.getString("UNIDADE"));
            tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
            tab.setEstoque_minimo(qry.getDouble("ESTOQUE_MINIMO"));
            lista.add(tab);
        }        
        return lista;
    }
    
    /**
     * A bean for one report row. JRBeanCollectionDataSource reads it through its getters, so
     * renaming a property also requires changing the matching field in the compiled template.
     */
    public class Tabela {
        private String id_material;
        private String nome;
        private String unidade;
        private double estoque_maximo;
        private double estoque_minimo;

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getUnidade()  {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getEstoque_maximo() {
            return estoque_maximo;
        }

        public void setEstoque_maximo(double estoque_maximo) {
            this.estoque_maximo = estoque_maximo;
        }

        public double getEstoque_minimo() {
            return estoque_minimo;
        }

        public void setEstoque_minimo(double estoque_minimo) {
            this.estoque_minimo = estoque_minimo;
        }
               
    }
}
