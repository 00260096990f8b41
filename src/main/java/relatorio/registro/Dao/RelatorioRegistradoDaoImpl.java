/*
 * Reads and writes rows of contabil_relatorio_registrado, mapping id_relatorio, id_agrupamento,
 * codigo, titulo, id_orgao and id_periodo_tipo into RelatorioRegistradoModel. Every method asks
 * the Acesso given at construction for a connection, runs one SQL string built by concatenation,
 * and closes the connection; writes call commit before closing. The lookups by id or codigo return
 * one model or null, and the two list methods filter by órgão, optionally also by grouping.
 * RelatorioRegistradoVersaoDaoImpl reuses the codigo lookup to turn a report code into an id
 * before reading versions. Every SQLException is rethrown wrapped in a plain Exception.
 */
package relatorio.registro.Dao;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import relatorio.registro.Model.RelatorioRegistradoModel;

/**
 * Implementação do Acesso aos Dados
 */
public class RelatorioRegistradoDaoImpl implements RelatorioRegistradoDao {

	/**
	 * Connection source: one connection is requested per method call and closed by that same
	 * method.
	 */
	private Acesso acesso;
	
	public RelatorioRegistradoDaoImpl(Acesso acesso) {
		this.acesso = acesso;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioRegistradoDao#buscarRelatorioPorId(int)
	 */
	@Override
	public RelatorioRegistradoModel buscarRelatorioPorId(int idRelatorio) throws SQLException, Exception{

		// Stays null when no row has the id, and that null is what the caller receives.
		RelatorioRegistradoModel model = null;

		String sql = "select\n" + "    id_relatorio,\n" + "    id_agrupamento,\n" + "    codigo,\n" + "    titulo,\n"
				+ "    id_orgao,\n" + "    id_periodo_tipo\n" + "from contabil_relatorio_registrado\n"
				+ "    where id_relatorio = " + idRelatorio;

		
		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			// A while rather than an if: if several rows match, each one overwrites model and the
			// last row read is returned.
			while (rs.next()) {
				model = new RelatorioRegistradoModel(rs.getInt("id_relatorio"), rs.getInt("id_agrupamento"),
						rs.getString("codigo"), rs.getString("titulo"), rs.getString("id_orgao"),
						rs.getInt("id_periodo_tipo"));
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return model;
	}

	/**
	 * Método para buscar um relatório do egosistema através do seu código Ex.(RO-093)
	 * @param codigo
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	@Override
	public RelatorioRegistradoModel buscarRelatorioPorCodigo(String codigo) throws SQLException, Exception {

		RelatorioRegistradoModel model = null;

		// codigo is text, so it goes through Util.quotarStr before being appended, unlike the
		// numeric id in buscarRelatorioPorId.
		String sql = "select\n" + "    id_relatorio,\n" + "    id_agrupamento,\n" + "    codigo,\n" + "    titulo,\n"
				+ "    id_orgao,\n" + "    id_periodo_tipo\n" + "from contabil_relatorio_registrado\n"
				+ "    where codigo = " + Util.quotarStr(codigo);

		
		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			// As in buscarRelatorioPorId, the last matching row wins and null means no report has
			// this code; RelatorioRegistradoVersaoDaoImpl checks for that null and returns early.
			while (rs.next()) {
				model = new RelatorioRegistradoModel(rs.getInt("id_relatorio"), rs.getInt("id_agrupamento"),
						rs.getString("codigo"), rs.getString("titulo"), rs.getString("id_orgao"),
						rs.getInt("id_periodo_tipo"));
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
	 * @see relatorio.registro.Dao.RelatorioRegistradoDao#listarRelatorioPorOrgao(java.lang.String)
	 */
	@Override
	public List<RelatorioRegistradoModel> listarRelatorioPorOrgao(String idOrgao) throws SQLException, Exception {
		// An órgão without reports yields this empty list, never null.
		List<RelatorioRegistradoModel> relatorios = new ArrayList<RelatorioRegistradoModel>();
		RelatorioRegistradoModel model =
		null;

		String sql = "select\n" + "    id_relatorio\n" + "    ,id_agrupamento\n" + "    ,codigo\n" + "    ,titulo\n"
				+ "    ,id_orgao\n" + "    ,id_periodo_tipo\n" + "from contabil_relatorio_registrado\n"
				+ "    where id_orgao = " + Util.quotarStr(idOrgao);

		
		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			while (rs.next()) {
				model = new RelatorioRegistradoModel(rs.getInt("id_relatorio"), rs.getInt("id_agrupamento"),
						rs.getString("codigo"), rs.getString("titulo"), rs.getString("id_orgao"),
						rs.getInt("id_periodo_tipo"));
				
				relatorios.add(model);
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}
		return relatorios;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioRegistradoDao#listarRelatorioPorOrgaoEAgrupamento(java.lang.String, int)
	 */
	@Override
	public List<RelatorioRegistradoModel> listarRelatorioPorOrgaoEAgrupamento(String idOrgao, int idAgrupamento)
			throws SQLException, Exception {
		List<RelatorioRegistradoModel> relatorios = new ArrayList<RelatorioRegistradoModel>();
		RelatorioRegistradoModel model =
		null;

		// Both filters must hold, so a report of the same órgão in another grouping, or of another
		// órgão in the same grouping, is left out.
		String sql = "select\n" + "    id_relatorio,\n" + "    id_agrupamento,\n" + "    codigo,\n" + "    titulo,\n"
				+ "    id_orgao,\n" + "    id_periodo_tipo\n" + "from contabil_relatorio_registrado\n"
				+ "    where id_orgao = " + Util.quotarStr(idOrgao) + "\n" + "    and id_agrupamento = "
				+ idAgrupamento;

		
		EddyConnection conexao = acesso.getEddyConexao();
		try {
			ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);
			while (rs.next()) {
				model = new RelatorioRegistradoModel(rs.getInt("id_relatorio"), rs.getInt("id_agrupamento"),
						rs.getString("codigo"), rs.getString("titulo"), rs.getString("id_orgao"),
						rs.getInt("id_periodo_tipo"));
				relatorios.add(model);
			}
			rs.close();
			conexao.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return relatorios;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioRegistradoDao#inserirRelatorio(relatorio.registro.Model.RelatorioRegistradoModel)
	 */
	@Override
	public void inserirRelatorio(RelatorioRegistradoModel relatorio) throws SQLException, Exception {
		// id_relatorio is absent from the column list, so the stored id is not taken from the
		// model and any id set on it is ignored.
		String sql = "insert into contabil_relatorio_registrado\n" + "    (id_agrupamento,\n" + "    codigo,\n"
				+ "    titulo,\n" + "    id_orgao,\n" + "    id_periodo_tipo)\n" + "values\n" + "   "
				+ "(" + relatorio.getIdAgrupamento() + "\n" + "   ," + Util.quotarStr(relatorio.getCodigo()) + "\n" + "   "
				+ "," + Util.quotarStr(relatorio.getTitulo()) + "\n" + "   ," + Util.quotarStr(relatorio.getIdOrgao()) + "\n" + "   ,"
				+ relatorio.getIdPeriodoTipo() + ")";

		
		EddyConnection conexao = acesso.getEddyConexao();
		try {
			conexao.createEddyStatement().execute(sql, false);
			// commit precedes close; on failure the catch closes the connection and rethrows the
			// SQLException as the cause of an Exception.
			conexao.commit();
			conexao.close();
			
		} catch (SQLException e) {
			//FIXME Verificar melhor forma de tratar o erro
			conexao.close();
			throw new Exception(e);
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioRegistradoDao#alterarRelatorio(relatorio.registro.Model.RelatorioRegistradoModel)
	 */
	@Override
	public void alterarRelatorio(RelatorioRegistradoModel relatorio) throws SQLException, Exception {
		
		// Every column except id_relatorio is overwritten from the model, so the model must carry
		// the report's full current state, not only the changed fields; id_relatorio only selects
		// the row.
		String sql = "update contabil_relatorio_registrado\n" + "    set id_agrupamento = "
				+ relatorio.getIdAgrupamento() + "\n" + "    , codigo = " + Util.quotarStr(relatorio.getCodigo()) + "\n"
				+ "    , titulo = " + Util.quotarStr(relatorio.getTitulo()) + "\n" + "    , id_orgao = "
				+ Util.quotarStr(relatorio.getIdOrgao()) + "\n" + "    , id_periodo_tipo = " + relatorio.getIdPeriodoTipo() + "\n"
				+ "where id_relatorio = " + relatorio.getIdRelatorio();
		

		EddyConnection conexao = acesso.getEddyConexao();
		try {
			conexao.createEddyStatement().execute(sql, false);
			conexao.commit();
			conexao.close();
		} catch (SQLException e) {
			// FIXME verificar melhor forma de tratar o erro
			conexao.close();
			throw new Exception(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see relatorio.registro.Dao.RelatorioRegistradoDao#removerRelatorio(int)
	 */
	@Override
	public void removerRelatorio(int idRelatorio) throws SQLException, Exception {
		// Versions in contabil_relatorio_reg_versao that point to this report are not
		// touched by this statement.
		String sql = "delete from contabil_relatorio_registrado\n" + "where id_relatorio = "
				+ idRelatorio;

		// commit then close; an unknown id deletes nothing, and commit still runs.
		EddyConnection conexao = acesso.getEddyConexao();
		try {
			conexao.createEddyStatement().execute(sql, false);
			conexao.commit();
			conexao.close();
		} catch (SQLException e) {
			// FIXME verificar melhor forma de tratar o erro
			conexao.close();
			throw new Exception(e);
		}
	}
	
}
