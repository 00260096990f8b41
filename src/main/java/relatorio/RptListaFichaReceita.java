/*
 * Lists every revenue ficha of one exercise with the órgão name, revenue name and budgeted amount.
 * The Jasper report is filled straight from the JDBC ResultSet and shown in a viewer. The órgão id
 * only selects the header data. The exercise arrives as text and is converted to an integer when
 * the ficha query is built.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaFichaReceita {
	private Acesso acesso;
	private DlgProgresso progress;
	private String orgao = "";
	private String user = "";
	private String rodape = "";      
	/**
	 * Exercise year kept as text; it must parse as an integer after trimming, or generation fails.
	 */
	private String exercicio = "";
        
	public RptListaFichaReceita(Acesso a, String Orgao, String Exercicio, String Usuario, String Rodape) {
		acesso = a;
		orgao = Orgao;
		exercicio = Exercicio;
		rodape = Rodape;		
		user = Usuario;               
		progress = new DlgProgresso(null);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}
	
	public void exibirRelatorio() {
		InputStream gif_data = null;
		String cidade = null;
		String secretaria = null;
		String setor = null;
		String estado = null;
                
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(orgao);
		EddyDataSource.Query qry = acesso.newQuery(sql);
		byte[] brasao_bytes = null;
		try {
			qry.next();
			cidade = qry.getString(3);
                        estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		String usuario_data = user + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());
	        		
	
                Map parametros = new HashMap();
                parametros.put("municipio", cidade); 
		parametros.put("logo", brasao.getImage());
		parametros.put("empresa", rodape);
		parametros.put("usuario_data", usuario_data);
		parametros.put("secretaria", secretaria);
		parametros.put("setor", setor);
		parametros.put("estado", estado); 
		parametros.put("exercicio", String.valueOf(exercicio));
                
		if (brasao_bytes != null)
			parametros.put("img", gif_data);				
			
		JasperPrint impressao = null;
		try {
                        // Integer.parseInt on the trimmed text accepts digits with surrounding
                        // spaces. Non-numeric text throws NumberFormatException, which the catch
                        // below shows in the error dialog.
                        sql = "SELECT O.NOME AS ORGAO, F.ID_FICHA, R.NOME, F.VL_ORCADA FROM "+
                        "CONTABIL_FICHA_RECEITA F INNER JOIN CONTABIL_ORGAO O ON F.ID_ORGAO = O.ID_ORGAO "+
                        "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA "+
                        "WHERE F.ID_EXERCICIO = " + Integer.parseInt(exercicio.trim()) + " ORDER BY F.ID_ORGAO, F.ID_FICHA";
			// Report fields must match the aliases ORGAO, ID_FICHA, NOME and VL_ORCADA, since the
			// ResultSet is read row by row.
			ResultSet qry_ = acesso.getQuery(sql);                           
			JRResultSetDataSource jrRS = new JRResultSetDataSource(qry_);			
                        // The progress dialog is disposed here, before the fill, so it is gone
                        // while the report is generated.
                        progress.dispose();
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ListaFichaReceita.jasper"), parametros, jrRS);   
                        JasperViewer viewer = new JasperViewer(impressao, false);
			viewer.setVisible(true);
		} catch (Exception e) {
			// The dialog shows the exception message, and printStackTrace writes the full trace to
			// standard error.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!\nErro: " + e.getMessage(),"Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio.");
                        e.printStackTrace();
		}
		
	}
}
