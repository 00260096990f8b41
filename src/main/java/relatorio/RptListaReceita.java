/*
 * Lists the revenue classification tree of one exercise as flat rows, one for each distinct path
 * from level 0 down to level 5. The list is shown or printed through /rpt/ListaReceita.jasper. The
 * constructor opens a progress dialog with no owner. exibirRelatorio calls getRelatorio, which
 * runs one self-join query and turns each row into a Receita bean with masked labels, then fills
 * the report with no parameters and disposes the dialog.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaReceita {
	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * True opens a viewer. False prints after showing the print dialog.
	 */
	private Boolean ver_tela = true;
	private final Integer id_exercicio;
	
	public RptListaReceita(Acesso acesso_banco, Boolean visualiza, int id_exercicio) {
		acesso = acesso_banco;
		ver_tela = visualiza;
		this.id_exercicio = id_exercicio;
				
		/*
		 * Iniciar progress
		 */
		progress = new DlgProgresso(null);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	/**
	 * The parameter map below stays empty, so the report gets only the bean fields.
	 */
	public void exibirRelatorio() {
		
		InputStream gif_data = null;
		String cidade = null;
		String estado = null;
		String setor = null;
				
		
		// Obter dados
		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		
		// Montar Cabeçalho
		Map parametros = new HashMap();
		
		JasperPrint impressao = null;
		try {
			// Hidden before filling and disposed after the try/catch, whatever its outcome.
			progress.setVisible(false);
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ListaReceita.jasper"), parametros, ds);			
			
			if(ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				// Unlike the viewer path, printing here first shows the print dialog.
				JasperPrintManager.printReport(impressao, true);
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		progress.dispose();
	}

	public List getRelatorio() {
		List dados = new ArrayList();	
		
		// Each join steps one level down through ID_PARENTE. The join to level 6 keeps only
		// level-5 entries that have at least one level-6 child, and GROUP BY on the six labels
		// folds that path's children into one row. Each label is the code, " - " and the name.
		String sql = "SELECT C.ID_RECEITA || ' - ' || C.NOME AS CATEGORIA,\n"
					+ "SC.ID_RECEITA || ' - ' || SC.NOME AS SUBCATEGORIA,\n"
					+ "F.ID_RECEITA || ' - ' || F.NOME AS FONTE,\n"		
					+ "R.ID_RECEITA || ' - ' || R.NOME AS RUBRICA,\n"
					+ "A.ID_RECEITA || ' - ' || A.NOME AS ALINEA,\n"
					+ "SA.ID_RECEITA || ' - ' || SA.NOME AS SUBALINEA\n"
					+ "FROM CONTABIL_RECEITA C\n"
					+ "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
					+ "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
					+ "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
					+ "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
					+ "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
					+ "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
					+ "WHERE c.ID_EXERCICIO = " + id_exercicio + " and C.NIVEL = 0\n"
				    + "GROUP BY 1, 2, 3, 4, 5, 6\n"
				    + "ORDER BY 1 DESC, 2 DESC, 3 DESC, 4 DESC, 5 DESC, 6 DESC";
			
		Vector matriz = acesso.getMatrizPura(sql);
		// One less than the row count, -1 when nothing is returned. The loop then does not run and
		// an empty list is returned.
		progress.setMaxProgress(matriz.size() - 1);
		
		String[] anteriores = new String[6];
		
		// Fully qualified because the simple name Receita here means the inner bean class. That
		// class's mask gets an asterisk appended.
		String mascara = comum.cadastro.Receita.mascara + "*";
		
		for (int i = 0; i < matriz.size(); i++) {
			progress.setProgress(i);
			
			Receita row = new Receita();
			Object itm[] = (Object[]) matriz.get(i);
		        
	        // Each slot of anteriores ends up holding the current row's label for that level.
	        if(!itm[0].toString().equals(anteriores[0])) {
	    	    anteriores[0] = itm[0].toString();
	        }

	        if(!itm[1].toString().equals(anteriores[1])) {
	    	    anteriores[1] = itm[1].toString();
	        }
	        
	        if(!itm[2].toString().equals(anteriores[2])) {
	    	    anteriores[2] = itm[2].toString();
	        }
	        
	        if(!itm[3].toString().equals(anteriores[3])) {
	    	    anteriores[3] = itm[3].toString();	        	
	        }
	        
	        if(!itm[4].toString().equals(anteriores[4])) {
	    	    anteriores[4] = itm[4].toString();	        	
	        }
	        
	        if(!itm[5].toString().equals(anteriores[5])) {
	    	    anteriores[5] = itm[5].toString();	        	
	        }
	        
	        // The whole label, code and name, goes through the mask, not only the code.
	        row.setCategoria(Util.mascarar(mascara, itm[0].toString()));
			row.setSubcategoria(Util.mascarar(mascara, itm[1].toString()));
			row.setFonte(Util.mascarar(mascara, itm[2].toString()));
			row.setRubrica(Util.mascarar(mascara, itm[3].toString()));
			row.setAlinea(Util.mascarar(mascara, itm[4].toString()));
			row.setSubalinea(Util.mascarar(mascara, itm[5].toString()));
			// Inserting at the front reverses the descending query order. If the query returns C,
			// B, A, the list ends as A, B, C, ascending by category and then by each lower level.
			dados.add(0, row);

		}
		
		return (dados);
	}

	/**
	 * Bean read by JRBeanCollectionDataSource through its getters, so each property name must
	 * match a field in the compiled report.
	 */
	public class Receita {
		private String categoria;
		private String subcategoria;
		private String fonte;
		private String rubrica;
		private String alinea;
		private String subalinea;
		
		/*
		 * Categoria
		 */
		public void setCategoria(String val) {
			categoria = val;
		}
		
		public String getCategoria() {
			return(categoria);
		}
		
		/*
		 * Subcategoria
		 */
		public void setSubcategoria(String val) {
			subcategoria = val;
		}
		
		public String getSubcategoria() {
			return(subcategoria);
		}
		
		/*
		 * Fonte
		 */
		public void setFonte(String val) {
			fonte = val;
		}
		
		public String getFonte() {
			return(fonte);
		}
		
		
		/*
		 * Rubrica
		 */
		public void setRubrica(String val) {
			rubrica = val;
		}
		
		public String getRubrica() {
			return(rubrica);
		}
		
		/*
		 * Alinea
		 */
		public void setAlinea(String val) {
			alinea = val;
		}
		
		public String getAlinea() {
			return(alinea);
		}
		
		
		/*
		 * SubAlinea
		 */
		public void setSubalinea(String val) {
			this.subalinea = val;
		}
		
		public String getSubalinea() {
			return(this.subalinea);
		}
		
	}

}
