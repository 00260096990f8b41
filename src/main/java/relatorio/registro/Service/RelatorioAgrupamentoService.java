package relatorio.registro.Service;

import java.util.List;

import relatorio.registro.Model.RelatorioAgrupamentoModel;

/**
 * Across these methods an id of 0 or less means no saved record. salvarAgrupamento inserts when it
 * sees one, and the id-based lookups and removal reject it.
 */
public interface RelatorioAgrupamentoService {

	/**
	 * Lista todos os agrupamentos cadastrados por orgao.
	 * 
	 * @param idOrgao
	 * @return
	 * @throws Exception
	 */
	List<RelatorioAgrupamentoModel> listarAgrupamentoPorOrgao(String idOrgao) throws Exception;

	/**
	 * Dado um id, busca e retorna o registro respectivo de id_agrupamento.
	 * 
	 * @param idAgrupamento
	 * @return
	 * @throws Exception
	 */
	RelatorioAgrupamentoModel buscarAgrupamentoPorId(int idAgrupamento) throws Exception;

	/**
	 * Recebe um RelatorioAgrupamentoModel por parâmetro e verifica se é um novo
	 * registro ou uma atualização de registro existente.
	 * 
	 * @param agrupamento
	 * @throws Exception
	 */
	void salvarAgrupamento(RelatorioAgrupamentoModel agrupamento) throws Exception;

	/**
	 * Recebe um id_agrupamento por parâmetro e remove o registo respectivo.
	 * 
	 * @param idAgrupamento
	 * @throws Exception
	 */
	void removerAgrupamento(int idAgrupamento) throws Exception;

}
