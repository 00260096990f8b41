package comum.ppa;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class Lei extends ModeloAbstratoBusca {

	private Acesso acesso;
	private int idPpa;
	String orgao;
	int exercicio;

	/**
	 * Keeps the access, plan id and callback for later forms, then registers a display filter for
	 * the grid before filling it and attaching the submenu.
	 */
	public Lei(Acesso acesso, Callback callback, int idPpa) {
		super(acesso, "Leis");
		this.acesso = acesso;
		this.idPpa = idPpa;
		this.callback = callback;
		super.addExternalFilter(new EddyTableModel.ExternalFilter() {
			
			@Override
			public Object filter(EddyTableModel mdl, Object obj, int row, int col) {
				Object out = obj;
				// Column 2 is "Tipo Lei" in getGridColunas, so only the law type code is
				// relabelled: "PI" shows as the initial PPA label, "LA" as the LDO change label,
				// and any other non-empty code as " - ". A null or empty value is returned
				// unchanged.
				switch (col) {
				case 2:
					if (obj != null && obj.toString().length() > 0) {
						String c = obj.toString();
						if (c.equals("PI"))
							out = "PPA INICIAL";
						else if (c.equals("PA"))
							out = "PPA ALERAÇÃO";
						else if (c.equals("LI"))
							out = "LDO INCIAL";
						else if (c.equals("LA"))
							out = "LDO ALTERAÇÃO";
						else 
							out = " - ";
					}
					break;
				}
				return out;
			}
			
		});
		preencherGrid();
		addSubmenu(new LeiMnu(acesso, this));
	}

	@Override
	protected void inserir() {
		// Inside the anonymous Callback, this would mean the callback, so the panel is captured
		// here so that it can remove the form.
		final Lei self = this;
		// A null key opens the form for a new law in this plan. The organ and year are copied into
		// it, so set them on this panel first.
		final LeiCad cad = new LeiCad(acesso, null, idPpa);
		cad.setExercicio(exercicio);
		cad.setOrgao(orgao);
		// When the form finishes, it is removed, the grid is shown again and refilled, so the new
		// or changed law appears.
		cad.setCallback(new Callback() {
			
			@Override
			public void acao() {
				self.remove(cad);
				exibirGrid(true);
				preencherGrid();
			}
		});
		// The grid is hidden before the form is added, so only the form is visible while editing.
		exibirGrid(false);
		add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void alterar() {
		String[] chave = getChaveSelecao();
		// A null key means no row is selected; the user is warned and no form opens.
		if (chave == null) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		} else {
			final Lei self = this;
			// Unlike inserir, the selected key is passed, so the form works on that existing law.
			final LeiCad cad = new LeiCad(acesso, chave, idPpa);
			cad.setExercicio(exercicio);
			cad.setOrgao(orgao);
			cad.setCallback(new Callback() {
				
				@Override
				public void acao() {
					self.remove(cad);
					exibirGrid(true);
					preencherGrid();
				}
			});
			exibirGrid(false);
			add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	@Override
	protected String getTabela() {
		return "PPA_LEI";
	}

	@Override
	protected String condicoesSqlGrid() {
		return "1 = 1 ";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[] { "N.Lei", "Dt.Lei", "Tipo Lei", "Observação" };
	}

	@Override
	protected String getGridSql() {
		// ID_LEI is read after the four visible columns; getChavePrimaria uses it as the row key.
		return "select NUM_LEI, DT_LEI, TIPO_LEI, OBSERVACAO, ID_LEI from PPA_LEI";
	}

	@Override
	protected String[] getGridColunasExtras() {
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[] { 80, 120, 120, 500 };
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		// Casting TIPO_LEI to VARCHAR(60) lets it be filtered as text. Entries line up by index
		// with getFiltrarTipo.
		return new String[] { "NUM_LEI", "DT_LEI", "CAST(TIPO_LEI AS VARCHAR(60))" };
	}

	@Override
	protected int[] getFiltrarTipo() {
		return new int[] { Types.VARCHAR, Types.DATE, Types.VARCHAR };
	}

	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return new String[] { "NUM_LEI", "DT_LEI", "TIPO_LEI", "OBSERVACAO" };
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[] { "ID_LEI" };
	}

	@Override
	protected boolean remover(String[] chave) {
		return true;
	}

	@Override
	protected void aposRemover(String[] chave) {
	}
	
	private Callback callback;
	
	/**
	 * Runs the callback given to the constructor, if there is one, when the panel closes.
	 */
	protected void aoFechar() {
		if (callback != null)
			callback.acao();
	}
	
	public String getOrgao() {
		return orgao;
	}

	public void setOrgao(String orgao) {
		this.orgao = orgao;
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}
}
