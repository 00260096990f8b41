/*
 * Reads and writes rows of contabil_relatorio_agrupamento using connections from the Acesso given
 * to the constructor. Each method concatenates its arguments into one SQL string, asks acesso for
 * a connection, runs the statement and closes that connection before returning, so no connection
 * is kept between calls. Reads map the id_agrupamento, descricao and id_orgao columns into
 * RelatorioAgrupamentoModel. Writes call commit after executing, and on an SQLException they call
 * rollback and close. Every SQLException reaches the caller wrapped in a plain Exception.
 */
package relatorio.registro.Dao;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import relatorio.registro.Model.RelatorioAgrupamentoModel;

public class RelatorioAgrupamentoDaoImpl implements RelatorioAgrupamentoDao {

	/**
	 * Connection source: getEddyConexao is called once per method call, and that method closes the
	 * returned connection.
	 */
	private Acesso acesso;
	
	public RelatorioAgrupamentoDaoImpl(Acesso acesso) {
		this.acesso = acesso;
	}

	/* (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioAgrupamentoDao#listarAgrupamentoPorOrgao(java.lang.String)
	 */
	@Override
	public List<RelatorioAgrupamentoModel> listarAgrupamentoPorOrgao(String idOrgao) throws SQLException, Exception {
		// Created before the query, so an órgão with no groupings yields an empty list, not null.
		List<RelatorioAgrupamentoModel> agrupamentos = new ArrayList<RelatorioAgrupamentoModel>();
		RelatorioAgrupamentoModel model = null;

		// idOrgao is a text column value, so it passes through Util.quotarStr before being
		// appended, while the int ids in the other statements go in as plain numbers.
		String sql = "select\n" + "    id_agrupamento,\n" + "    descricao,\n" + "    id_orgao\n"
				+ "from contabil_relatorio_agrupamento\n" + "    where id_orgao = " + Util.quotarStr(idOrgao);

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			while (rs.next()) {
				model = new RelatorioAgrupamentoModel(rs.getInt("id_agrupamento"), rs.getString("descricao"),
						rs.getString("id_orgao"));
				agrupamentos.add(model);
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			// The SQLException becomes the cause of a plain Exception, so a caller that catches
			// only SQLException will not see it.
			throw new Exception(e);
		}

		return agrupamentos;
	}

	/* (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioAgrupamentoDao#buscarAgrupamentoPorId(int)
	 */
	@Override
	public RelatorioAgrupamentoModel buscarAgrupamentoPorId(int idAgrupamento) throws SQLException, Exception {

		RelatorioAgrupamentoModel model = null;

		String sql = "select\n" + "    id_agrupamento,\n" + "    descricao,\n" + "    id_orgao\n"
				+ "from contabil_relatorio_agrupamento\n" + "    where id_agrupamento = " + idAgrupamento;

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			// Only the first row is read, and null is returned when no row has this id.
			if (rs.next()) {
				model = new RelatorioAgrupamentoModel(rs.getInt("id_agrupamento"), rs.getString("descricao"),
						rs.getString("id_orgao"));
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return model;
	}

	/* (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioAgrupamentoDao#inserirAgrupamento(relatorio.registro.Model.RelatorioAgrupamentoModel)
	 */
	@Override
	public void inserirAgrupamento(RelatorioAgrupamentoModel agrupamento) throws SQLException, Exception {
		// id_agrupamento is taken from the model, so the caller must assign it before inserting.
		String sql = "insert into contabil_relatorio_agrupamento\n" + "(id_agrupamento, descricao, id_orgao)\n"
				+ "values(" + agrupamento.getId_agrupamento() + ", " + Util.quotarStr(agrupamento.getDescricao()) + ","
				+ Util.quotarStr(agrupamento.getId_orgao()) + ")";

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			conexao.createEddyStatement().execute(sql, false);
			// commit runs on the same connection that executed the insert, before that connection
			// is closed.
			conexao.commit();
			conexao.close();
		} catch (SQLException e) {
			// FIXME verificar tratamento de erro
			try {
				// rollback runs first, and the finally makes close run even if rollback throws;
				// the original SQLException is then rethrown wrapped.
				conexao.rollback();
			} finally {
				conexao.close();
			}
			throw new Exception(e);
		}
	}

	/* (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioAgrupamentoDao#alterarAgrupamento(relatorio.registro.Model.RelatorioAgrupamentoModel)
	 */
	@Override
	public void alterarAgrupamento(RelatorioAgrupamentoModel agrupamento) throws SQLException, Exception {
		// id_agrupamento is set to the same value used in the where clause, so the key stays as it
		// was and only descricao and id_orgao take new values.
		String sql = "update contabil_relatorio_agrupamento\n" + "set id_agrupamento = " + agrupamento.getId_agrupamento()
				+ "\n" + "   , descricao = " + Util.quotarStr(agrupamento.getDescricao()) + "\n" + "   , id_orgao = "
				+ Util.quotarStr(agrupamento.getId_orgao()) + "\n" + "where id_agrupamento = " + agrupamento.getId_agrupamento();

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			conexao.createEddyStatement().execute(sql, false);
			conexao.commit();
			conexao.close();
		} catch (SQLException e) {
			// FIXME verificar tratamento de erro
			try {
				conexao.rollback();
			} finally {
				conexao.close();
			}
			throw new Exception(e);
		}
	}

	/* (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioAgrupamentoDao#removerAgrupamento(int)
	 */
	@Override
	public void removerAgrupamento(int idAgrupamento) throws SQLException, Exception {
		// Deletes the rows whose id_agrupamento matches; an unknown id deletes nothing, and commit
		// still runs.
		String sql = "delete from contabil_relatorio_agrupamento\n" + "where id_agrupamento = " + idAgrupamento;

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			conexao.createEddyStatement().execute(sql, false);
			conexao.commit();
			conexao.close();
		} catch (SQLException e) {
			// FIXME verificar tratamento de erro
			try {
				conexao.rollback();
			} finally {
				conexao.close();
			}
			throw new Exception(e);
		}
	}

}
