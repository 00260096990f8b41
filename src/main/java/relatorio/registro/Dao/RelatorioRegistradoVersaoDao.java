package relatorio.registro.Dao;

import java.sql.SQLException;
import java.util.List;

import relatorio.registro.Model.RelatorioRegistradoVersaoModel;

/**
 * Data access for stored layout versions of a report. A report is addressed either by id_relatorio
 * or through its text code.
 */
public interface RelatorioRegistradoVersaoDao {

	/**
	 * Método para buscar todas as versões do relatório no servidor
	 * @param codigo
	 * @return List<RelatorioRegistradoVersaoModel>
	 */
	public abstract List<RelatorioRegistradoVersaoModel> listarVersoesPorCodigo(String codigo) throws SQLException, Exception;
	
	/**
	 * Método que retorna a versão do relatório a partir do codigo do relatório passado + o id_exercicio
	 * @param codigo
	 * @param idExercicio
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract RelatorioRegistradoVersaoModel buscarVersaoPorCodigoDoRelatorio(String codigo, int idExercicio) throws SQLException, Exception;
	
	/**
	 * Método para buscar a ultima versão do relatório
	 * @param idRelatorio
	 * @return RelatorioRegistradoVersaoModel
	 */
	public abstract RelatorioRegistradoVersaoModel ultimaVersaoDoRelatorio(int idRelatorio) throws SQLException, Exception;
	
	/**
	 * Método para inserir no banco uma nova versão de um relatório
	 * @param versao
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void inserirVersao(RelatorioRegistradoVersaoModel versao) throws SQLException, Exception;
	
	/**
	 * Método para Alterar uma versão de um relatório
	 * @param versao
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void alterarVersao(RelatorioRegistradoVersaoModel versao) throws SQLException, Exception;
	
	/**
	 * Método para Excluir uma versão de um relatório
	 * @param idVersao
	 * @throws SQLException
	 * @throws Exception
	 */
	public abstract void removerVersao(int idVersao) throws SQLException, Exception;
	
}
