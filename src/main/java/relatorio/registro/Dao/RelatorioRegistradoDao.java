package relatorio.registro.Dao;

import java.sql.SQLException;
import java.util.List;

import relatorio.registro.Model.RelatorioRegistradoModel;

/**
 * Data access for registered reports in contabil_relatorio_registrado. Each report belongs to an
 * organ and to a grouping (folder) and is also addressable by its text code.
 */
public interface RelatorioRegistradoDao {

	/**
	 * Método para Listar os relatórios
	 * @param idOrgao
	 * @return List<RelatorioRegistradoModel>
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract List<RelatorioRegistradoModel> listarRelatorioPorOrgao(String idOrgao) throws SQLException, Exception;

	/**
	 * Método para Listar os relatórios de um órgão baseado em um id_agrupamento
	 * @param idOrgao
	 * @param idAgrupamento
	 * @return List<RelatorioRegistradoModel> 
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract List<RelatorioRegistradoModel> listarRelatorioPorOrgaoEAgrupamento(String idOrgao, int idAgrupamento) throws SQLException, Exception;
	
	/**
	 * Método para Selecionar um relatório em específico baseado em um id Relatorio
	 * @param idRelatorio
	 * @return RelatorioRegistradoModel
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract RelatorioRegistradoModel buscarRelatorioPorId(int idRelatorio) throws SQLException, Exception;

	/**
	 * Método para Selecionar um relatório em específico baseado em seu código Ex.: (CO-041)
	 * @param codigo 
	 * @return RelatorioRegistradoModel
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract RelatorioRegistradoModel buscarRelatorioPorCodigo(String codigo) throws SQLException, Exception;
	
	/**
	 * Método para Inserir um novo registro de relatório (informações gerais) na tabela 
	 * @param relatorio
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void inserirRelatorio(RelatorioRegistradoModel relatorio) throws SQLException, Exception;
	
	/**
	 * Método para Alterar os dados de um relatório (informações gerais)
	 * @param relatorio
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void alterarRelatorio(RelatorioRegistradoModel relatorio) throws SQLException, Exception;
	
	/**
	 * Método para Excluir um relatório (informações gerais) do banco
	 * @param idRelatorio
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void removerRelatorio(int idRelatorio) throws SQLException, Exception;
}
