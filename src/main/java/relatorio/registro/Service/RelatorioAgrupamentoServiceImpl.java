/*
 * Validates each grouping request and then hands it to a RelatorioAgrupamentoDaoImpl built on the
 * Acesso given at construction. Every method builds a new DAO per call, so no DAO state survives
 * between calls; only the Acesso is shared. Invalid input stops with a plain Exception before any
 * DAO is created.
 */
package relatorio.registro.Service;

import componente.Acesso;

import java.util.List;

import relatorio.registro.Dao.RelatorioAgrupamentoDao;
import relatorio.registro.Dao.RelatorioAgrupamentoDaoImpl;
import relatorio.registro.Model.RelatorioAgrupamentoModel;

public class RelatorioAgrupamentoServiceImpl implements RelatorioAgrupamentoService {

	private Acesso acesso;

	public RelatorioAgrupamentoServiceImpl(Acesso acesso) {
		super();
		this.acesso = acesso;
	}

	@Override
	public List<RelatorioAgrupamentoModel> listarAgrupamentoPorOrgao(String idOrgao) throws Exception {

		if (idOrgao == null || idOrgao.isEmpty()) {
			throw new Exception("Org\u00e3o invalido, por favor verifique!");
		}
		RelatorioAgrupamentoDao agrupamentoDao = new RelatorioAgrupamentoDaoImpl(this.acesso);

		List<RelatorioAgrupamentoModel> agrupamentos = agrupamentoDao.listarAgrupamentoPorOrgao(idOrgao);

		return agrupamentos;
	}

	@Override
	public RelatorioAgrupamentoModel buscarAgrupamentoPorId(int idAgrupamento) throws Exception {

		// Ids start above zero, so 0 and negative values are rejected here instead of being passed
		// to the lookup.
		if (idAgrupamento <= 0) {
			throw new Exception("Agrupamento invalido, por favor verifique!");
		}

		RelatorioAgrupamentoDao agrupamentoDao = new RelatorioAgrupamentoDaoImpl(this.acesso);

		RelatorioAgrupamentoModel agrupamento = agrupamentoDao.buscarAgrupamentoPorId(idAgrupamento);

		return agrupamento;
	}

	@Override
	public void salvarAgrupamento(RelatorioAgrupamentoModel agrupamento) throws Exception {

		// Verifica se o agrupamento foi passado por parâmetro.
		if (agrupamento == null) {
			throw new Exception("Falha ao salvar agrupamento, por favor verifique!");
		}

		RelatorioAgrupamentoDao agrupamentoDao = new RelatorioAgrupamentoDaoImpl(this.acesso);

		// The id decides the path: an id of 0 from a new model goes to inserirAgrupamento, while
		// an id of 5 is passed to alterarAgrupamento as an update.
		if (agrupamento.getId_agrupamento() <= 0) {
			// Sem id ainda: insere um novo agrupamento.
			agrupamentoDao.inserirAgrupamento(agrupamento);
		} else {
			agrupamentoDao.alterarAgrupamento(agrupamento);
		}
	}

	@Override
	public void removerAgrupamento(int idAgrupamento) throws Exception {

		// Same guard as the lookup: only positive ids reach the DAO delete.
		if (idAgrupamento <= 0) {
			throw new Exception("Não é possivel remover o agrupamento.");
		}

		RelatorioAgrupamentoDao agrupamentoDao = new RelatorioAgrupamentoDaoImpl(this.acesso);

		agrupamentoDao.removerAgrupamento(idAgrupamento);
	}

}
