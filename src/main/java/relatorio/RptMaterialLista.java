/*
 * Builds a purchased-materials listing for one stock location and a date range and shows it as a
 * JasperReports document. The constructor stores the filters and opens a progress dialog at once.
 * exibirRelatorio then reads the issuing organ's name and crest, calls getRelatorio to run the
 * purchase query, wraps the rows in Tabela beans and fills the compiled template. The progress
 * dialog is shared by both methods: getRelatorio advances it and exibirRelatorio hides and
 * disposes it. So the object serves one report run.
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

public class RptMaterialLista {
    
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Starts true and is not reassigned in this class, so the filled report opens in a viewer
     * window rather than going straight to the printer.
     */
    private boolean ver_tela = true;   
    /**
     * When true, getRelatorio keeps only rows where GRUPO_SYRIRIA_PATRIMONIO is not null.
     */
    private boolean patrimonio = false;;    
    private String id_orgao = "";
    private int id_exercicio;
    private int id_estoque;
    private String rodape = "";
    private String usuario_nome = "";
    /**
     * Selects the query variant: 1 lists every material, any other value keeps only materials
     * whose unit is 'SV'.
     */
    private int tipo = 0;
    /**
     * Each of these three filter texts must not be null, because getRelatorio calls length() on
     * it. An empty string means no filter, otherwise the text before the first space is used as
     * the id.
     */
    private String unidade = "";
    private String grupo_estoque = "";
    private String destino = "";
    /**
     * Dates are passed through Util.parseBrStrToSqlDate before being quoted into the BETWEEN
     * clause.
     */
    private String dataInicial = "";
    private String dataFinal = "";
    /**
     * Chooses the expense filter: 1 and 2 join contabil_despesa and restrict ID_DESPESA to fixed
     * prefixes (four prefixes for 1, three for 2). Any other value adds neither the join nor the
     * restriction.
     */
    private int para;
    
    /**
     * Opens the progress dialog here, before any query runs. So the caller should build the object
     * and then call exibirRelatorio, which is the method that closes the dialog again.
     */
    public RptMaterialLista(Acesso acesso, String id_orgao, 
                        int id_estoque, String rodape, String usuario_nome, 
                        boolean patrimonio, int tipo, String unidade, String grupo_estoque, 
                        String destino, String dataInicial, String dataFinal, int para, Dialog dlg) {
        this.acesso = acesso;        
        this.id_orgao = id_orgao;        
        this.id_estoque = id_estoque;
        this.rodape = rodape;
        this.usuario_nome = usuario_nome;
        this.patrimonio = patrimonio;
        this.tipo = tipo;
        this.unidade = unidade;
        this.grupo_estoque = grupo_estoque;
        this.destino = destino;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.para = para;

        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");            
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces the dialog to paint now, so the label shows while the following work still runs
        // on the same thread.
        progress.update(progress.getGraphics()); 
    }
    
    /**
     * Gathers the header data, fetches the rows and fills the template. A failure while filling or
     * showing the report is reported in a message box and on the console, and is not thrown to the
     * caller.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;        
        String orgao = null;
                                        
        // Only the organ name and crest reach the report parameters. If no organ row is found, the
        // first getString throws, the catch logs it, and orgao stays null.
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
        // With no crest bytes the icon stays empty, so the "brasao" parameter receives a null
        // image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null )
           brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        // Produces the user name, a dash and today's date as formatted by Util.parseSqlToBrDate.
        String usuario_data = usuario_nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Runs the listing query. It also sets the progress bar's maximum and advances it row by
        // row.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
       
	                            
        // Keys must match the parameter names declared in the compiled template. exercicio is sent
        // as the text form of id_exercicio.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(id_exercicio));
                
        JasperPrint impressao = null;
        try {
            // The progress dialog is hidden before filling, so it does not stay on top of the
            // viewer. It is disposed only after the try block.
            progress.setVisible(false);
            InputStream input = this.getClass().getResourceAsStream("/rpt/material_lista_novo.jasper");            
            // JasperReports reads each Tabela through its getters, so the template's field names
            // correspond to the bean property names.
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
         
        // Runs whether filling succeeded or failed, since the catch takes every Exception.
        progress.dispose();
    }
    
    /**
     * Builds the SQL from the stored filters and maps each row to a Tabela. An empty result
     * returns an empty list, which still fills a report with no detail rows.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        
        // o id é o primeiro termo de cada texto de filtro
        String where_sql = "";                
        if (grupo_estoque.length() > 0) {
            // Only the first space-separated term is used. For example, "15 OFFICE SUPPLIES"
            // filters M.ID_GRUPO = '15'.
            String[] partes = grupo_estoque.split(" ");
            where_sql += " AND M.ID_GRUPO = " + Util.quotarStr(partes[0]);
        }
        if (destino.length() > 0) {
            String[] partes = destino.split(" ");
            where_sql += " AND de.ID_DESTINO = " + Util.quotarStr(partes[0]);
        }
        
        if (unidade.length() > 0) {
            String[] partes = unidade.split(" ");
            where_sql += " AND R.ID_UNIDADE = " + Util.quotarStr(partes[0]);
        }
                
        String innerJoin = "";
        if (para == 1){
            // The extra join is inserted after the ESTOQUE_DESTINO join, and its matching
            // condition is appended to where_sql. This keeps the two in step for both para values.
            innerJoin = "\ninner join contabil_despesa d on d.id_regdespesa = c.id_subelemento ";
            where_sql += "\nAND (D.ID_DESPESA LIKE '339030%' OR D.ID_DESPESA LIKE '339036%'  OR D.ID_DESPESA LIKE '339039%' OR D.ID_DESPESA LIKE '339032%' )";
        }else if(para == 2){
            innerJoin = "\ninner join contabil_despesa d on d.id_regdespesa = c.id_subelemento ";
            where_sql += "\nAND (D.ID_DESPESA LIKE '339030%' OR D.ID_DESPESA LIKE '339036%'  OR D.ID_DESPESA LIKE '339039%' )";
        }
        String sql;
        // The two statements differ only in the m.unidade = 'SV' condition. Both filter by stock
        // id and by the requisition date R.DATA.
        if (tipo == 1){
            sql = "select c.id_compra, c.id_subelemento, m.nome, m.id_material, ci.quantidade, ci.vl_unitario, ci.valor  \n" +
                   " from compra c\n" +
                   " inner join compra_item ci on ci.id_compra = c.id_compra\n" +
                   " inner join estoque_material m on m.id_material = ci.id_material\n" +
                   " inner join rcms r on r.id_rcms = c.id_rcms \n" +
                   " INNER JOIN ESTOQUE_DESTINO de ON de.ID_DESTINO = R.ID_DESTINO"+innerJoin+
                   " where ci.id_estoque = " + id_estoque +
                   " AND R.DATA BETWEEN "+Util.quotarStr(Util.parseBrStrToSqlDate(dataInicial))+" AND " +Util.quotarStr(Util.parseBrStrToSqlDate(dataFinal))+where_sql ;            
        } else {
            sql = "select c.id_compra, c.id_subelemento, m.nome, m.id_material, ci.quantidade, ci.vl_unitario, ci.valor  \n" +
                   " from compra c\n" +
                   " inner join compra_item ci on ci.id_compra = c.id_compra\n" +
                   " inner join estoque_material m on m.id_material = ci.id_material\n" +
                   " inner join rcms r on r.id_rcms = c.id_rcms \n" +
                   " INNER JOIN ESTOQUE_DESTINO de ON de.ID_DESTINO = R.ID_DESTINO"+innerJoin+
                   " where ci.id_estoque = " + id_estoque + " and m.unidade = 'SV'" +
                   " AND R.DATA BETWEEN "+Util.quotarStr(Util.parseBrStrToSqlDate(dataInicial))+" AND " +Util.quotarStr(Util.parseBrStrToSqlDate(dataFinal))+ where_sql ;            
        } 
        if (patrimonio) {
            // The leading and trailing spaces keep this clause apart from the preceding condition
            // and from the ORDER BY appended next.
            sql += " AND GRUPO_SYRIRIA_PATRIMONIO IS NOT NULL ";
        }
        // Sorts by the second selected column, c.id_subelemento.
        String ordem = "ORDER BY 2";
        EddyDataSource.Query qry = acesso.newQuery(sql+ordem);
        
        // The maximum is the row count, and setProgress receives the index before it is
        // incremented. With 3 rows the bar is set to 0, 1 and 2.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) return lista;
        int i=0;
        while(qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // The raw material id is shown through the ###.#### mask from Util.mascarar. The other
            // columns are copied as read, with quantidade kept as text.
            tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setOf(qry.getInt("id_compra"));
            tab.setId_subelemento(qry.getInt("id_subelemento"));
            tab.setQntd(qry.getString("quantidade"));
            tab.setValor(qry.getDouble("vl_unitario"));
            tab.setSomatorio(qry.getDouble("valor"));
            lista.add(tab);
        }        
        return lista;
    }
    
    /**
     * A bean for one report row. It is an inner class, so instances are created inside
     * getRelatorio from an existing RptMaterialLista. of holds the purchase id (id_compra), valor
     * holds the unit price, and somatorio holds the line total.
     */
    public class Tabela {
        private String id_material;
        private String nome;
        private int id_subelemento;
        private String qntd;
        private double somatorio;
        private double valor;
        private int of;
		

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

        public int getId_subelemento() {
            return id_subelemento;
        }

        public void setId_subelemento(int id_subelemento) {
            this.id_subelemento = id_subelemento;
        }

        public String getQntd() {
            return qntd;
        }

        public void setQntd(String qntd) {
            this.qntd = qntd;
        }

        public double getSomatorio() {
            return somatorio;
        }

        public void setSomatorio(double somatorio) {
            this.somatorio = somatorio;
        }

        public int getOf() {
            return of;
        }

        public void setOf(int of) {
            this.of = of;
        }
        

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        
    }
}
