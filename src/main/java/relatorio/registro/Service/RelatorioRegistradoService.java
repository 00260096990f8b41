package relatorio.registro.Service;

import java.util.List;

import relatorio.registro.Model.RelatorioRegistradoModel;

/**
 * Reports are found either by the numeric idRelatorio or by the text codigo. The version service
 * also uses codigo to look up layouts.
 */
public interface RelatorioRegistradoService {

	/**
	 * Lista todos os relatorios cadastrados por orgao.
	 * 
	 * @param idOrgao
	 * @return
	 * @throws Exception
	 */
	List<RelatorioRegistradoModel> listarRelatorioPorOrgao(String idOrgao) throws Exception;

	/**
	 * Lista os relatorios cadastrados por orgao e agrupamento.
	 * 
	 * @param idOrgao
	 * @param codigoAgrupamento
	 * @return
	 * @throws Exception
	 */
	List<RelatorioRegistradoModel> listarRelatorioPorOrgaoEAgrupamento(String idOrgao, int codigoAgrupamento)
			throws Exception;

	/**
	 * Dado um id, busca e retorna o registro respectivo de id_relatorio.
	 * 
	 * @param idRelatorio
	 * @return
	 * @throws Exception
	 */
	RelatorioRegistradoModel buscarRelatorioPorId(int idRelatorio) throws Exception;

	/**
	 * Dado um codigo, busca e retorna o relatorio respectivo.
	 * 
	 * @param codigo
	 * @return
	 * @throws Exception
	 */
	RelatorioRegistradoModel buscarRelatorioPorCodigo(String codigo) throws Exception;

	/**
	 * Recebe um RelatorioRegistradoModel por parâmetro e verifica se é um novo
	 * registro ou uma atualização de registro existente.
	 * 
	 * @param relatorio
	 * @throws Exception
	 */
	void salvarRelatorio(RelatorioRegistradoModel relatorio) throws Exception;

	/**
	 * Recebe um id_relatorio por parâmetro e remove o registo respectivo.
	 * 
	 * @param idRelatorio
	 * @throws Exception
	 */
	void removerRelatorio(int idRelatorio) throws Exception;

}
