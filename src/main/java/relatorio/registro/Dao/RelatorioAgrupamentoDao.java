package relatorio.registro.Dao;

import java.sql.SQLException;
import java.util.List;

import relatorio.registro.Model.RelatorioAgrupamentoModel;

/**
 * Data access for report groupings (folders) stored in contabil_relatorio_agrupamento, one row per
 * grouping keyed by id_agrupamento and tied to an organ by id_orgao. Implementations wrap
 * SQLException in a plain Exception, so callers only see Exception.
 */
public interface RelatorioAgrupamentoDao {

	/**
	 * Método para Listar os Agrupamentos (Pastas)
	 * @param idOrgao
	 * @return List<RelatorioAgrupamentoModel>
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract List<RelatorioAgrupamentoModel> listarAgrupamentoPorOrgao(String idOrgao) throws SQLException, Exception;
	
	/**
	 * Método para Selecionar um Agrupamento (pasta) em específico
	 * @param idAgrupamento
	 * @return RelatorioAgrupamentoModel
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract RelatorioAgrupamentoModel buscarAgrupamentoPorId(int idAgrupamento) throws SQLException, Exception;
	
	/**
	 * Método para Inserir um novo agrupamento (pasta)
	 * @param agrupamento
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void inserirAgrupamento(RelatorioAgrupamentoModel agrupamento) throws SQLException, Exception;
	
	/**
	 * Método para Alterar os dados de uma agrupamento
	 * @param agrupamento
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void alterarAgrupamento(RelatorioAgrupamentoModel agrupamento) throws SQLException, Exception;
	
	/**
	 * Método para Excluir um agrupamento do banco
	 * @param idAgrupamento
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void removerAgrupamento(int idAgrupamento) throws SQLException, Exception;
}
