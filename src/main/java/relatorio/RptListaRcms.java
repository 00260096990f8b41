/*
 * Builds a Jasper list report of requisition rows from a SQL query the caller supplies, then shows
 * it or prints it. The constructor stores the header values and the query, and opens a progress
 * dialog at once. exibirRelatorio reads the organ's name and crest and calls getRelatorio, which
 * turns each result row into a Tabela bean. It then fills /rpt/listaRcms.jasper with those beans
 * and the header parameters, and finally disposes the dialog. getRelatorio advances that same
 * dialog, so the constructor must run before it.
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaRcms {
	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * Full SELECT text from the caller, run unchanged by getRelatorio. Its columns must come in
	 * the order read there: number, date, requester, destination, bid, modality id, ficha, lot.
	 */
	private String sql = "";
	private String usuario = "";
	private String rodape = "";
	private String id_orgao = "";
	private String titulo = "";
	private String id_unidade = "";
	private String admin = "";
	private int id_exercicio;
	/**
	 * When true the filled report opens in a viewer. When false it goes to the printer with no
	 * print dialog.
	 */
	private Boolean ver_tela = true;


	public RptListaRcms(Dialog dlg, Acesso acesso_banco, Boolean visualiza, String parametro,
			String usuario, String rodape, String id_orgao, int id_exercicio, String titulo) {
		acesso = acesso_banco;
		ver_tela = visualiza;
		this.sql = parametro;
		this.usuario = usuario;
		this.rodape = rodape;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		this.titulo = titulo;
		
		/*
		 * Iniciar progress
		 */
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog right away so it can be seen before the query and fill work start.
		progress.update(progress.getGraphics());
	}

	/**
	 * Synchronized, so two calls on the same instance run one after the other.
	 */
	public synchronized void exibirRelatorio() {
		// Obter Dados do órgão
		String cidade = null;
		String endereco = null;
		String setor = null;
		String estado = null;
		String orgao = null;
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " + 
					 "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
		EddyDataSource.Query qry = acesso.newQuery(sql);
		byte[] brasao_bytes = null;
		try {
			// The result of next() is not checked. Any exception while reading the row is only
			// logged, which leaves the header strings null and the crest empty.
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
		// With no crest bytes the icon holds no image, so the logo parameter below is null.
		if(brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));	
		}
		
		// Montar string usuário e data
				String usuario_data = usuario + " - ";
				
				// Gives a header line made of the user name, a hyphen and today's date.
				usuario_data += Util.parseSqlToBrDate(new Date());
				
				// Obter dados
				List lista = getRelatorio();

				JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
				
				// Montar Cabeçalho
				Map parametros = new HashMap();
				parametros.put("orgao", orgao);
				parametros.put("logo", brasao.getImage());
				parametros.put("empresa", rodape);
				parametros.put("usuario_data", usuario_data);
				parametros.put("titulo", titulo);
				parametros.put("exercicio", String.valueOf(id_exercicio));
				
				JasperPrint impressao = null;
				
				try {
					// The dialog is hidden before filling and disposed after the try/catch,
					// whether the fill succeeded or failed with a caught exception.
					progress.setVisible(false);
					InputStream input = getClass().getResourceAsStream("/rpt/listaRcms.jasper");
					impressao = JasperFillManager.fillReport( input, parametros, ds);
				
					if(ver_tela){
						JasperViewer viewer = new JasperViewer(impressao, false);
						viewer.setVisible(true);
					}else{
						JasperPrintManager.printReport(impressao, false);
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
					System.out.println("Falha ao gerar relatório. " + e);
				}
				progress.dispose();
		
	}
	
	/**
	 * Looks up one modality name by id. It returns an empty string when no row matches, otherwise
	 * the first column of the first row. It runs once per report row.
	 */
	private String getModalidade(int id){
		String sqlModalidade = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
				+"WHERE ID_MODALIDADE = "+id;
		Vector resultado = acesso.getMatrizPura(sqlModalidade);
		return resultado.isEmpty()?"":Util.extrairStr(((Object[])resultado.get(0))[0]);		
	}

	/**
	 * Maps the one-letter codes C, R and S to their labels. Any other code gives an empty string,
	 * and a null code throws NullPointerException.
	 */
	private String getTipoRcms(String tipo){
		String out = "";
		if(tipo.equals("C")){
			out = "COMPRA";				
		}else if(tipo.equals("R")){
			out = "RETIRADA";	
		}else if(tipo.equals("S")){
			out = "SERVICO";
		}
		
		return out;
	}

	public List getRelatorio() {
		
		List lista = new ArrayList();
		Vector matriz = acesso.getMatrizPura(sql);
		
		// Set before the empty check, so an empty result leaves a maximum of -1. With 5 rows the
		// maximum is 4 and the loop reports 0 to 4.
		progress.setMaxProgress(matriz.size() - 1);
		
		if (matriz.isEmpty() == true) {
			// An empty result still gives a valid, empty data source, so the report is produced
			// with no detail rows.
			return (lista);
		}
		
		for (int i = 0; i < matriz.size(); i++) {
			progress.setProgress(i);
			
			Object itm[] = (Object[]) matriz.get(i);
			Tabela tab = new Tabela();
			
			tab.setNumero(Util.formatar("0000",itm[0]));
			tab.setData(Util.parseSqlToBrDate(itm[1]));
			tab.setRequerente(Util.extrairStr(itm[2]));
			tab.setDestino(Util.extrairStr(itm[3]));		
			tab.setLicitacao(Util.mascarar("####/####",Util.extrairStr(itm[4])));
			tab.setModalidade(getModalidade(Util.extrairInteiro(itm[5])));
			tab.setFicha(Util.extrairStr(itm[6]));
			tab.setLote(Util.extrairStr(itm[7]));
			lista.add(tab);		
		}
		
		return (lista);
	}
	
	/**
	 * Bean read by JRBeanCollectionDataSource through its getters, so each property name must
	 * match a field in the compiled report. As a non-static inner class, each instance keeps a
	 * reference to its report object.
	 */
	public class Tabela {
		private String numero;
		private String data;
		private String requerente;
		private String destino;
		private String licitacao;
		private String modalidade;
		private String ficha;
		private String lote;
		
		
		public String getNumero() {
			return numero;
		}
		public void setNumero(String numero) {
			this.numero = numero;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
		public String getRequerente() {
			return requerente;
		}
		public void setRequerente(String requerente) {
			this.requerente = requerente;
		}
		public String getDestino() {
			return destino;
		}
		public void setDestino(String destino) {
			this.destino = destino;
		}
		public String getLicitacao() {
			return licitacao;
		}
		public void setLicitacao(String licitacao) {
			this.licitacao = licitacao;
		}
		public String getModalidade() {
			return modalidade;
		}
		public void setModalidade(String modalidade) {
			this.modalidade = modalidade;
		}
		public String getFicha() {
			return ficha;
		}
		public void setFicha(String ficha) {
			this.ficha = ficha;
		}
		public String getLote() {
			return lote;
		}
		public void setLote(String lote) {
			this.lote = lote;
		}
		
			
	}	
}
