/*
 * Validates report requests and forwards them to a RelatorioRegistradoDaoImpl created per call
 * from the shared Acesso. Lookups run by id, by code, by idOrgao, or by idOrgao together with a
 * grouping id; saving picks insert or update from the model's id, and removal needs a positive id.
 * Checks throw a plain Exception before any DAO is built, so a bad argument never reaches the DAO.
 */
package relatorio.registro.Service;

import componente.Acesso;

import java.util.List;

import relatorio.registro.Dao.RelatorioRegistradoDao;
import relatorio.registro.Dao.RelatorioRegistradoDaoImpl;
import relatorio.registro.Model.RelatorioRegistradoModel;

public class RelatorioRegistradoServiceImpl implements RelatorioRegistradoService {

	private Acesso acesso;

	public RelatorioRegistradoServiceImpl(Acesso acesso) {
		super();
		this.acesso = acesso;
	}

	@Override
	public List<RelatorioRegistradoModel> listarRelatorioPorOrgao(String idOrgao) throws Exception {

		if (idOrgao == null || idOrgao.isEmpty()) {
			throw new Exception("Orgão invalido, por favor verifique!");
		}
		RelatorioRegistradoDao relatorioDao = new RelatorioRegistradoDaoImpl(this.acesso);

		List<RelatorioRegistradoModel> relatorios = relatorioDao.listarRelatorioPorOrgao(idOrgao);

		return relatorios;
	}

	@Override
	public List<RelatorioRegistradoModel> listarRelatorioPorOrgaoEAgrupamento(String idOrgao, int codigoAgrupamento)
			throws Exception {

		// The idOrgao is checked before the grouping id, so a call with both invalid, such as
		// (null, 0), reports the orgão message.
		if (idOrgao == null || idOrgao.isEmpty()) {
			throw new Exception("Orgão invalido, por favor verifique!");
		}

		if (codigoAgrupamento <= 0) {
			throw new Exception("Agrupamento invalido, por favor verifique!");
		}
		RelatorioRegistradoDao relatorioDao = new RelatorioRegistradoDaoImpl(this.acesso);

		// Whatever list the DAO returns, possibly empty, is passed back as is.
		List<RelatorioRegistradoModel> relatorios = relatorioDao.listarRelatorioPorOrgaoEAgrupamento(idOrgao, codigoAgrupamento);

		return relatorios;
	}

	@Override
	public RelatorioRegistradoModel buscarRelatorioPorId(int idRelatorio) throws Exception {

		if (idRelatorio <= 0) {
			throw new Exception("Relatório invalido, por favor verifique!");
		}

		RelatorioRegistradoDao relatorioDao = new RelatorioRegistradoDaoImpl(this.acesso);

		RelatorioRegistradoModel relatorio = relatorioDao.buscarRelatorioPorId(idRelatorio);

		return relatorio;
	}

	@Override
	public RelatorioRegistradoModel buscarRelatorioPorCodigo(String codigo) throws Exception {

		// A null or empty code is rejected; a non-empty code goes to the DAO without trimming, so
		// a code made only of spaces still passes.
		if (codigo == null || codigo.isEmpty()) {
			throw new Exception("Relatório invalido, por favor verifique!");
		}

		RelatorioRegistradoDao relatorioDao = new RelatorioRegistradoDaoImpl(this.acesso);

		RelatorioRegistradoModel relatorio = relatorioDao.buscarRelatorioPorCodigo(codigo);

		return relatorio;
	}

	@Override
	public void salvarRelatorio(RelatorioRegistradoModel relatorio) throws Exception {

		// Verifica se o relatorio foi passado por parâmetro.
		if (relatorio == null) {
			throw new Exception("Falha ao salvar relatorio, por favor verifique!");
		}

		RelatorioRegistradoDao relatorioDao = new RelatorioRegistradoDaoImpl(this.acesso);

		// As with groupings, an id of zero or less inserts and a positive id updates the existing
		// report.
		if (relatorio.getIdRelatorio() <= 0) {
			// Sem id ainda: insere um novo relatorio.
			relatorioDao.inserirRelatorio(relatorio);
		} else {
			relatorioDao.alterarRelatorio(relatorio);
		}
	}

	@Override
	public void removerRelatorio(int idRelatorio) throws Exception {

		// Only positive ids reach the DAO delete.
		if (idRelatorio <= 0) {
			throw new Exception("Não é possivel remover o agrupamento.");
		}

		RelatorioRegistradoDao agrupamentoDao = new RelatorioRegistradoDaoImpl(this.acesso);

		agrupamentoDao.removerRelatorio(idRelatorio);
	}
}
