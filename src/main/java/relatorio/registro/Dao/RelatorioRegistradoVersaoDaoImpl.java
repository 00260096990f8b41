/*
 * Reads and writes report versions in contabil_relatorio_reg_versao, mapping id_relatorio_versao,
 * id_relatorio, versao_sistema, layout, layout_link and data_inclusao into
 * RelatorioRegistradoVersaoModel. The methods keyed by a report code first turn the code into an
 * id_relatorio through a RelatorioRegistradoDaoImpl built on the same Acesso, which opens and
 * closes its own connection. When that lookup finds no report, they return an empty list or null.
 * The latest version is the one with the highest id_relatorio_versao, not the newest
 * data_inclusao, and both inserirVersao and alterarVersao set that date to the current time. Each
 * method uses one connection from acesso and closes it before returning, and every SQLException is
 * rethrown wrapped in a plain Exception.
 */
package relatorio.registro.Dao;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import relatorio.registro.Model.RelatorioRegistradoModel;
import relatorio.registro.Model.RelatorioRegistradoVersaoModel;

public class RelatorioRegistradoVersaoDaoImpl implements RelatorioRegistradoVersaoDao {

	/**
	 * Also passed to the RelatorioRegistradoDaoImpl instances created in the code-based lookups,
	 * so both DAOs draw connections from the same source.
	 */
	private Acesso acesso;

	public RelatorioRegistradoVersaoDaoImpl(Acesso acesso) {
		this.acesso = acesso;
	}

	/**
	 * Método para retornar a última versão de um relatório baseado no id_relatorio.
	 * 
	 * @param idRelatorio
	 * @return
	 * @throws Exception
	 */
	public RelatorioRegistradoVersaoModel getUltimaVersao(int idRelatorio) throws Exception {
		// Null is returned when the report has no versions.
		RelatorioRegistradoVersaoModel model = null;

		// first 1 combined with descending id picks the version with the highest
		// id_relatorio_versao, for example 12 over 7.
		String sql = "select first 1\n" + "    id_relatorio_versao,\n" + "    id_relatorio,\n"
				+ "    versao_sistema,\n" + "    layout,\n" + "    layout_link,\n" + "    data_inclusao\n"
				+ "from contabil_relatorio_reg_versao\n" + "    where id_relatorio = " + idRelatorio
				+ "\n" + "order by id_relatorio_versao desc";

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			// first 1 limits the result to a single row, so this loop body runs at most once.
			while (rs.next()) {
				model = new RelatorioRegistradoVersaoModel(rs.getInt("id_relatorio_versao"),
						rs.getInt("id_relatorio"), rs.getString("versao_sistema"), rs.getString("layout"),
						rs.getString("layout_link"), Util.extrairDate(rs.getTimestamp("data_inclusao")));
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return model;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * relatorio.registro.Dao.RelatorioRegistradoVersaoDao#listarVersoesPorCodigo(java.
	 * lang.String)
	 */
	@Override
	public List<RelatorioRegistradoVersaoModel> listarVersoesPorCodigo(String codigo)
			throws SQLException, Exception {
		List<RelatorioRegistradoVersaoModel> versoes = new ArrayList<RelatorioRegistradoVersaoModel>();
		RelatorioRegistradoVersaoModel versaoModel = null;

		// A new RelatorioRegistradoDaoImpl is created on each call to turn the code into an
		// id_relatorio; that lookup and the version query below use separate connections.
		RelatorioRegistradoDaoImpl relatorioDao = new RelatorioRegistradoDaoImpl(acesso);
		RelatorioRegistradoModel relatorioModel;
		// Returns null for an unknown code, in which case an empty list is returned.
		relatorioModel = relatorioDao.buscarRelatorioPorCodigo(codigo);

		if (relatorioModel == null) {
			return versoes;
		}

		// There is no order by, so the list follows the order in which the database returns the
		// rows.
		String sql = "select\n" + "    id_relatorio_versao,\n" + "    id_relatorio,\n"
				+ "    versao_sistema,\n" + "    layout,\n" + "    layout_link,\n"
				+ "    data_inclusao\n" + "from contabil_relatorio_reg_versao\n"
				+ "    where id_relatorio = " + relatorioModel.getIdRelatorio();

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			while (rs.next()) {
				versaoModel = new RelatorioRegistradoVersaoModel(rs.getInt("id_relatorio_versao"),
						rs.getInt("id_relatorio"), rs.getString("versao_sistema"), rs.getString("layout"),
						rs.getString("layout_link"), Util.extrairDate(rs.getTimestamp("data_inclusao")));

				versoes.add(versaoModel);
			}

			rs.close();
			conexao.close();

		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return versoes;
	}

	/**
	 * Turns the code into a report, then returns the first version whose id_exercicio matches or
	 * is null; the result is null when the code is unknown or no version matches. With no order
	 * by, if a report has one version for exercise 5 and another with a null id_exercicio, either
	 * one may be returned for exercise 5.
	 */
	@Override
	public RelatorioRegistradoVersaoModel buscarVersaoPorCodigoDoRelatorio(String codigo, int idExercicio)
			throws SQLException, Exception {
		RelatorioRegistradoVersaoModel versaoModel = null;

		RelatorioRegistradoDaoImpl relatorioDao = new RelatorioRegistradoDaoImpl(acesso);
		RelatorioRegistradoModel relatorioModel;
		relatorioModel = relatorioDao.buscarRelatorioPorCodigo(codigo);

		if (relatorioModel == null) {
			return versaoModel;
		}

		// inserirVersao never writes id_exercicio, so a version without it serves every exercise.
		String sql = "select\n" + "    id_relatorio_versao,\n" + "    id_relatorio,\n"
				+ "    versao_sistema,\n" + "    layout,\n" + "    layout_link,\n" + "    data_inclusao\n"
				+ " from contabil_relatorio_reg_versao\n" + "    where id_relatorio = "
				+ relatorioModel.getIdRelatorio() + "\n" + "    and (id_exercicio = " + idExercicio + " or id_exercicio is null)";

		EddyConnection conexao = acesso.getEddyConexao();

		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			if (rs.next()) {
				versaoModel = new RelatorioRegistradoVersaoModel(rs.getInt("id_relatorio_versao"),
						rs.getInt("id_relatorio"), rs.getString("versao_sistema"), rs.getString("layout"),
						rs.getString("layout_link"), Util.extrairDate(rs.getDate("data_inclusao")));
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return versaoModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * relatorio.registro.Dao.RelatorioRegistradoVersaoDao#ultimaVersaoDoRelatorio(int)
	 */
	@Override
	public RelatorioRegistradoVersaoModel ultimaVersaoDoRelatorio(int idRelatorio)
			throws SQLException, Exception {
		RelatorioRegistradoVersaoModel model = null;

		// Runs the same query as getUltimaVersao; because the order is by id, an older version
		// refreshed later through alterarVersao still does not become the latest.
		String sql = "select first 1\n" + "    id_relatorio_versao,\n" + "    id_relatorio,\n"
				+ "    versao_sistema,\n" + "    layout,\n" + "    layout_link,\n" + "    data_inclusao\n"
				+ "from contabil_relatorio_reg_versao\n" + "    where id_relatorio = "
				+ idRelatorio + "\n" + "order by id_relatorio_versao desc";

		EddyConnection conexao = acesso.getEddyConexao();

		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			// An if is enough because first 1 returns at most one row; null is returned when the
			// report has no versions.
			if (rs.next()) {
				model = new RelatorioRegistradoVersaoModel(rs.getInt("id_relatorio_versao"),
						rs.getInt("id_relatorio"), rs.getString("versao_sistema"), rs.getString("layout"),
						rs.getString("layout_link"), Util.extrairDate(rs.getTimestamp("data_inclusao")));
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return model;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * relatorio.registro.Dao.RelatorioRegistradoVersaoDao#inserirVersao(relatorio.
	 * registro.Model.RelatorioRegistradoVersaoModel)
	 */
	@Override
	public void inserirVersao(RelatorioRegistradoVersaoModel versao) throws SQLException, Exception {

		// id_relatorio_versao is not supplied, so the row's id does not come from the model;
		// data_inclusao is the moment this string is built, not a value taken from the model.
		String sql = "insert into contabil_relatorio_reg_versao\n" + "   (id_relatorio, \n"
				+ "   versao_sistema, \n" + "   layout, \n" + "   layout_link, \n" + "   data_inclusao)\n" + "values\n"
				+ "   (" + versao.getIdRelatorio() + "\n" + "   , "
				+ Util.quotarStr(versao.getVersaoSistema()) + "\n" + "   , "
				+ Util.quotarStr(versao.getLayout()) + "\n" + "   , "
				+ Util.quotarStr(versao.getLayoutLink()) + "\n" + "   , "
				+ Util.parseSqlTimestamp(new Date()) + ")";

		EddyConnection conexao = acesso.getEddyConexao();

		try {
			// commit then close; on an SQLException the trace is printed, the connection is closed
			// and the error is rethrown wrapped.
			conexao.createEddyStatement().execute(sql, false);
			conexao.commit();
			conexao.close();

		} catch (SQLException e) {
			e.printStackTrace();
			conexao.close();
			throw new Exception(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * relatorio.registro.Dao.RelatorioRegistradoVersaoDao#alterarVersao(relatorio.
	 * registro.Model.RelatorioRegistradoVersaoModel)
	 */
	@Override
	public void alterarVersao(RelatorioRegistradoVersaoModel versao) throws SQLException, Exception {
		// Rewrites every column from the model, and data_inclusao is reset to now, so an edit also
		// changes the stored inclusion date. id_relatorio is written too, so changing it on the
		// model moves the version to another report. id_relatorio_versao only selects the row.
		String sql = "update contabil_relatorio_reg_versao\n" + "   set id_relatorio = "
				+ versao.getIdRelatorio() + "\n" + "   ," + "versao_sistema = "
				+ Util.quotarStr(versao.getVersaoSistema()) + "\n" + "   ," + "layout = "
				+ Util.quotarStr(versao.getLayout()) + "\n" + "   ," + "layout_link = "
				+ Util.quotarStr(versao.getLayoutLink()) + "\n" + "   ," + "data_inclusao = "
				+ Util.parseSqlTimestamp(new Date()) + "\n" + " where id_relatorio_versao = "
				+ versao.getIdRelatorioVersao();

		EddyConnection conexao = acesso.getEddyConexao();

		try {
			conexao.createEddyStatement().execute(sql, false);
			conexao.commit();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			conexao.close();
			throw new Exception(e);
		}

	}

	/**
	 * Deletes the version rows whose id_relatorio_versao equals idVersao; the parent report row in
	 * contabil_relatorio_registrado is left as it is.
	 */
	@Override
	public void removerVersao(int idVersao) throws SQLException, Exception {
		String sql = "delete from contabil_relatorio_reg_versao\n"
				+ "where id_relatorio_versao = " + idVersao;
		EddyConnection conexao = acesso.getEddyConexao();
		try {
			conexao.createEddyStatement().execute(sql, false);
			conexao.commit();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			conexao.close();
			throw new Exception(e);
		}
	}

}
