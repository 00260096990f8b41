package relatorio.registro.Service;

import java.util.List;

import javax.swing.JLabel;

import relatorio.registro.Model.RelatorioRegistradoVersaoModel;

/**
 * Versions are looked up by report codigo, by codigo plus exercicio, or as the latest for an
 * idRelatorio. exibirVersao is the only method that declares no checked exception.
 */
public interface RelatorioRegistradoVersaoService {

	/**
	 * Lista todas as versões cadastradas para o codigo de relatorio.
	 * 
	 * @param codigo
	 * @return
	 * @throws Exception
	 */
	List<RelatorioRegistradoVersaoModel> listarVersoesPorCodigo(String codigo) throws Exception;

	/**
	 * Dado o codigo do relatorio e o exercicio, busca e retorna a versão
	 * respectiva.
	 * 
	 * @param codigo
	 * @param idExercicio
	 * @return
	 * @throws Exception
	 */
	RelatorioRegistradoVersaoModel buscarVersaoPorCodigoDoRelatorio(String codigo, int idExercicio) throws Exception;

	/**
	 * Dado um id_relatorio, busca e retorna a última versão do relatorio.
	 * 
	 * @param idRelatorio
	 * @return
	 * @throws Exception
	 */
	RelatorioRegistradoVersaoModel ultimaVersaoDoRelatorio(int idRelatorio) throws Exception;

	/**
	 * Recebe um RelatorioRegistradoVersaoModel por parâmetro e verifica se é um
	 * novo registro ou uma atualização de registro existente.
	 * 
	 * @param versao
	 * @throws Exception
	 */
	void salvarVersao(RelatorioRegistradoVersaoModel versao) throws Exception;

	/**
	 * Recebe um id de versão por parâmetro e remove o registo respectivo.
	 * 
	 * @param idVersao
	 * @throws Exception
	 */
	void removerVersao(int idVersao) throws Exception;
	
	/**
	 * Preenche os labels informados com os dados da versão do relatorio e oculta
	 * os que ficarem vazios.
	 */
	void exibirVersao(String codigo, int idExercicio, JLabel lblVersaoSistema, JLabel lblLayout, JLabel lblLayoutLink, JLabel lblDataInclusao);
}
