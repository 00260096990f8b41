/*
 * Shows the CONTABIL_FICHA_DESPESA rows of one id_exercicio and id_orgao in the base search grid,
 * which gets its SQL, headers, widths, filter fields and sort fields from the overridden getters.
 * Inserting or editing hides the grid and shows a FichaDespesaCad panel, whose callback removes
 * the panel, brings the grid back and reloads it. After a removal, the ficha numbers that follow
 * are shifted down to close the gap. preencherCampoSiops copies SIOPS block ids from
 * CONTABIL_FICHA_SIOPS into requisitions or empenhos that lack one. FichaDespesaMnu2 drives that
 * method, sets its row limit and rewrites the public sqlCondExtra filter.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableModel;

import java.util.Date;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class FichaDespesa extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String id_orgao;
	private int id_exercicio;
	private String id_portaria;
	private String login;
	private boolean administrador;
	private int competencia;
	/**
	 * Appended to every grid query by condicoesSqlGrid, and by default keeps rows whose IS_ATIVO
	 * is 'S' or null. FichaDespesaMnu2 replaces it with a blank to show inactive rows too, and
	 * restores this exact text when unchecked.
	 */
	public String sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";
	/**
	 * Created only by the constructor that takes a login, and shown and disposed by
	 * preencherCampoSiops on every run, so that method needs an instance built through that
	 * constructor.
	 */
	private DlgProgresso progress ; 	 
	/**
	 * Row limit for preencherCampoSiops. 0 means "every pending row". The method overwrites it
	 * with the clamped count and resets it to 0 when it ends, so each limit serves one run.
	 */
	int progresso = 0;
	
	/**
	 * Delegates to the other constructor, which already fills the grid, and only then stores
	 * login, so that first fill runs with login still null. It then adds the FichaDespesaMnu2
	 * options panel and prepares the hidden progress dialog with the requisition label.
	 */
	public FichaDespesa(Acesso acesso, Callback callback, String id_orgao, int id_exercicio,
			String id_portaria, boolean administrador, String login, int competencia) {
		this(acesso,callback,id_orgao,id_exercicio,id_portaria,administrador,competencia);
		this.login = login;
		FichaDespesaMnu2 mnu = new FichaDespesaMnu2(acesso,this,login);
		super.addSubmenu(mnu);
		progress = new DlgProgresso(null);
		progress.getLabel().setText("Atualizando Campo SIOPS na requisição");
		progress.update(progress.getGraphics());
	}
	
	/**
	 * Adds the PPA import panel, whose callback reloads the grid after an import.
	 * Non-administrators still get the panel, but with importing disabled.
	 */
	public void exibirImportarPpa(){
		FichaDespesaMnu mnu = new FichaDespesaMnu(acesso, this, new Callback() {
			public void acao() {
				preencherGrid();			
			}
		}, id_orgao, id_exercicio, administrador, login);
		
		if(!administrador)
			mnu.desativarImportar();
		
		addSubmenu(mnu);
		
	}
	
	//GETTERS E SETTERS
	
	public int getProgresso() {
		return progresso;
	}

	public void setProgresso(int progresso) {
		this.progresso = progresso;
	}
		
	//CONSTRUTOR 

	public FichaDespesa(Acesso acesso, final Callback callback,
			String id_orgao, int id_exercicio, String id_portaria, boolean administrador, int competencia) {
		super(acesso, "Fichas de Despesa");

		this.acesso = acesso;
		this.callback = callback;
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		this.id_portaria = id_portaria;
		this.administrador = administrador;
		this.competencia = competencia;
		
		
		// Column 1 is U.ID_UNIDADE, the second SELECT column, so only unit codes are passed
		// through the ##.##.## mask and every other cell is returned unchanged.
		super.addExternalFilter(new EddyTableModel.ExternalFilter() {
			
			@Override
			public Object filter(EddyTableModel eddyModel, Object val, int row,
					int col) {
				if (col == 1) {
					return Util.mascarar("##.##.##", val.toString());
				}
				return val;
			}
		});

		// Runs last, after every field that condicoesSqlGrid reads has been set.
		preencherGrid();
	}
	

	@Override
	protected String condicoesSqlGrid() {
		// Limits the grid to the current exercise and organ, with the organ quoted as a string,
		// and then appends whatever sqlCondExtra holds at that moment.
		return "F.ID_EXERCICIO = " + id_exercicio + " AND F.ID_ORGAO = "
				+ Util.quotarStr(id_orgao) + sqlCondExtra;
	}
	

	@Override
	protected void inserir() {
		// self is needed because inside the anonymous Callback the keyword this names the
		// callback, not this grid.
		final FichaDespesa self = this;
		// Passes no key, unlike alterar, which passes the key of the selected row.
		final FichaDespesaCad cad = new FichaDespesaCad(acesso, null,
				id_orgao, id_exercicio, id_portaria, login, competencia );

		cad.setCallback(new Callback() {
			public void acao() {
				self.remove(cad);
				self.exibirGrid(true);

				self.preencherGrid();
			}
		});

		// The grid is hidden before the form is added, so only one of the two is visible at a
		// time. The callback reverses this order.
		this.exibirGrid(false);
		this.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void alterar() {
		String[] chave = getChaveSelecao();
		// A null key means no row is selected; the user is warned and no form opens.
		if (chave == null) {
			JOptionPane.showMessageDialog(this,
					"Selecione um item!", "Atenção",
					JOptionPane.WARNING_MESSAGE);
		} else {
			System.out.println("Chave -->"+chave[0]);

			final FichaDespesa self = this;
			final FichaDespesaCad cad = new FichaDespesaCad(acesso,
					chave, id_orgao, id_exercicio, id_portaria,
					login, competencia);

			cad.setCallback(new Callback() {
				public void acao() {
					self.remove(cad);
					self.exibirGrid(true);

					self.preencherGrid();
				}
			});

			this.exibirGrid(false);
			this.add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	@Override
	protected String getTabela() {
		return "CONTABIL_FICHA_DESPESA";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[] { "Ficha N.º", "Unidade", "Cód. despesa",
				"Descrição Despesa", "Orçada", "Projeto Atividade", "Aplicação",
				"SICONFI" };
	}

	@Override
	protected String getGridSql() {

		// The first eight columns feed the eight headers of getGridColunas in order, and the
		// trailing id columns come after them. The LEFT JOIN keeps fichas without a
		// CONTABIL_DESPESA match, while the INNER JOINs drop any ficha whose project or unit is
		// missing for the same exercise.
		return "SELECT F.ID_FICHA, U.ID_UNIDADE AS UNIDADE, R.ID_DESPESA, R.NOME AS DESPESA, F.VL_ORCADA, P.ID_PROJETO||' '||P.NOME AS PROJETO, F.ID_APLICACAO, F.FONTE_RECURSO_SICONFI, F.ID_EXERCICIO, F.ID_ORGAO, F.ID_UNIDADE, F.ID_PROGRAMA, F.ID_PROJETO\n"
				+ "FROM CONTABIL_FICHA_DESPESA F\n"
				+ "LEFT JOIN CONTABIL_DESPESA R ON R.ID_REGDESPESA = F.ID_REGDESPESA\n"
				+ "INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = F.ID_PROJETO AND P.ID_EXERCICIO = F.ID_EXERCICIO AND P.ID_ORGAO = F.ID_ORGAO\n"
				+ "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO";

	}

	@Override
	protected String[] getGridColunasExtras() {
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho() {
		// One width per header, eight in all, in the same order as getGridColunas.
		return new int[] { 95, 100, 100, 500, 200, 300, 100 , 100 };
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		// Entry i is the field searched when the user picks header i of getGridColunas, so both
		// arrays must keep the same length and order. Sorting reuses both arrays.
		return new String[] { "F.ID_FICHA", "F.ID_UNIDADE", "R.ID_DESPESA",
				"R.NOME", "F.VL_ORCADA", "P.ID_PROJETO", "F.ID_APLICACAO", "F.FONTE_RECURSO_SICONFI" };

	}

	@Override
	protected int[] getFiltrarTipo() {
		return new int[0];
	}

	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	@Override
	protected String[] getChavePrimaria() {
		// The order matters: aposRemover reads the ficha number from index 2.
		return new String[] { "ID_EXERCICIO", "ID_ORGAO", "ID_FICHA" };
	}

	@Override
	protected boolean remover(String[] chave) {

		return true;
	}

	@Override
	protected void aposRemover(String[] chave) {
		// Starts renumbering at the number after the removed one. Removing ficha 5, for example,
		// turns 6 into 5, then 7 into 6, and so on.
		renumerar(Integer.parseInt(chave[2]) + 1);
	}

	@Override
	protected void aoFechar() {
		// Notifies the caller that opened this screen, if a callback was given.
		if (callback != null)
			callback.acao();
	}

	
	// MÉTODO PARA ATUALIZAR O CAMPO SIOPS COM O MESMO DA FICHA!
	
	protected void preencherCampoSiops(boolean Rcms){

	Date dataInicial = new Date();
	System.out.println("Data Inicial "+dataInicial.toString());

	int i = 0;	
		   
		// 	CASO 1 : PREENCHER AS RCMS COM O BLOCO DO SIOPS 
		if(Rcms){
			
			int idRcms = 0;
			int idSiops = 0;
			String sqlUpdate = "";
			// Pairs each requisition of this exercise and organ that still has no id_siops with
			// the SIOPS block linked to its ficha. Rows filled on one run drop out of the next.
			String sql = "select distinct (r.id_rcms), fs.id_siops from contabil_ficha_siops fs\n" + 
					"inner join contabil_ficha_despesa fd on fd.id_ficha = fs.id_ficha_despesa\n" +
					"inner join rcms r on r.id_ficha = fd.id_ficha\n" +
					"where r.id_exercicio = "+id_exercicio +"\n"+
					"and fs.id_exercicio = r.id_exercicio and fs.id_orgao = r.id_orgao\n"+
					"and r.id_orgao = " + Util.quotarStr(id_orgao) + "\n"+
					"and r.id_siops is  null\n"+
	   				"order by 1";
		
		   	
			EddyConnection c = acesso.getEddyConexao();
			
			try{
		
				EddyDataSource.Query qry = acesso.newQuery(sql);
				
				progress.setMinProgress(0);		
				progress.setVisible(true);
				
				// Clamps the limit: with 120 pending rows, a limit of 0 or 500 becomes 120 and a
				// limit of 50 stays 50. The loop then updates at most that many rows.
				if(progresso == 0 || progresso > qry.getRowCount())
					progresso = qry.getRowCount();						
				
				progress.setMaxProgress(progresso);
				
				// The bar is set to i before each update, so it runs from 0 up to progresso minus
				// one.
				while(qry.next() && i < progresso){
						
					progress.setProgress(i);
					
					idRcms = qry.getInt(1);
					idSiops = qry.getInt(2);
					// Each requisition update is further restricted to the current exercise and
					// organ.
					sqlUpdate = "update rcms r set r.id_siops = "+ idSiops +" where r.id_rcms = "+ idRcms +
						" and r.id_exercicio = "+ id_exercicio +" and r.id_orgao = "+ Util.quotarStr(id_orgao);
					System.out.println("Atualizando requisição : "+idRcms);
					// This branch commits once after the loop. The empenho branch commits after
					// every row.
					acesso.executarUpdate(c, sqlUpdate);
					i++;	
				}
				c.commit();

				Util.mensagemInformacao("Requisições atualizadas com Sucesso!");
				
				progress.dispose();				
				
				Date dataFinal = new Date();
				System.out.println("Data Inicial "+dataInicial.toString());
				System.out.println("Data Final "+dataFinal.toString());				
				 
				i = 0;
					
			}catch(Exception e){
				System.out.println("Erro -> " + e);
				progress.dispose();
				JOptionPane.showMessageDialog(this, "Erro ao atualizar as requisições: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
			}
			
		}else{
		// CASO 2 : PREENCHER O EMPENHOS COM O BLOCO DA FICHA DE DESPESA O SIOPS ASSOCIADO	
			
			progress.getLabel().setText("Atualizando Campo SIOPS no empenho...");
						
			int idRegEmpenho = 0;
			int idSiops = 0;
			String sqlUpdate = "";
			EddyConnection c = acesso.getEddyConexao();

		  	try{

				// Same pairing for empenhos of this exercise and organ with no id_siops. Only the
				// first two columns are read below.
				String sql = "select distinct (e.id_regempenho), fs.id_siops, e.id_siops,  e.id_empenho from contabil_empenho e\n" +
						"inner join contabil_ficha_despesa fd on fd.id_ficha = e.id_ficha\n" +  
						"inner join contabil_ficha_siops fs on fs.id_ficha_despesa = fd.id_ficha\n" + 
						"where e.id_exercicio = "+id_exercicio + "\n" +
						"and fs.id_exercicio = e.id_exercicio and fs.id_orgao = e.id_orgao\n" +
						"and e.id_orgao = " + Util.quotarStr(id_orgao) + "\n" +
						"and e.id_siops is null\n"+
						"order by 1 asc";
				
				
				EddyDataSource.Query qry = acesso.newQuery(sql);
				
				progress.setMinProgress(0);	
				progress.setVisible(true);
				
				// Same clamp as in the requisition branch, applied to this query's row count.
				if(progresso == 0 || progresso > qry.getRowCount())
					progresso = qry.getRowCount();						
				
				progress.setMaxProgress(progresso);
				
				while(qry.next() && i < progresso){
						
					progress.setProgress(i);
					idRegEmpenho = qry.getInt(1);
					idSiops = qry.getInt(2);
					// This update matches on id_regempenho alone.
					sqlUpdate = "update contabil_empenho e set e.id_siops = " + idSiops +
						"\nwhere e.id_regempenho = " + idRegEmpenho;
				
					System.out.println("Atualizando empenho em que ID_REGEMPENHO = "+ idRegEmpenho);
					
					acesso.executarUpdate(c,sqlUpdate);
					acesso.getEddyConexao().commit();	
					i++;
					
				}

				progress.dispose();				
				
				Util.mensagemInformacao("Empenhos atualizados com Sucesso!");

				Date dataFinal = new Date();
				System.out.println("Data Inicial "+dataInicial.toString());
				System.out.println("Data Final "+dataFinal.toString());				
	
				i = 0;
			}catch(Exception e){
				System.out.println("Erro -> " + e);
				progress.dispose();
				JOptionPane.showMessageDialog(this, "Erro ao atualizar os empenhos: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
			}
		}
		// Runs after either branch, including when an error was caught and shown, so no limit
		// carries over to the next run.
		progresso = 0;
	}
	
	/**
	 * Moves the rows numbered ficha down by one within this exercise and organ, then recurses with
	 * ficha+1, stopping at the first number that has no row. The recursion is as deep as the run
	 * of consecutive numbers after the removed one.
	 */
	private void renumerar(int ficha) {

		int num = 0;
		String sql = "ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = "
				+ Util.quotarStr(id_orgao) + " AND ID_FICHA = " + ficha;

		num = acesso.nItens("CONTABIL_FICHA_DESPESA", sql);

		// A zero count from nItens ends the chain.
		if (num == 0)
			return;

		sql = "UPDATE CONTABIL_FICHA_DESPESA SET ID_FICHA = " + (ficha - 1)
				+ " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao)
				+ " AND ID_EXERCICIO = " + id_exercicio + " AND ID_FICHA = "
				+ ficha;

		acesso.executarSQL(sql);

		renumerar(ficha + 1);
	}
}
