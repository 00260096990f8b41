package comum.basedados;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Schema upgrade steps. Each one checks for a table or column before creating it, so running it
 * again against an already upgraded database changes nothing.
 */
public class Atualizacoes1 {

	private Acesso acesso;

	private void atualizarLiquidacao() {
		if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "IMPRESSO")) {
			String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD IMPRESSO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContrato() {
		if (acesso.campoExiste("CONTABIL_CONTRATO", "ANO")) {
			// Reads the NOT NULL flag for ANO straight from the Firebird system table, since
			// campoExiste only says whether the column exists.
			String sql = "select rdb$null_flag FROM rdb$relation_fields where (rdb$field_name = 'ANO') and (rdb$relation_name = 'CONTABIL_CONTRATO')";
			EddyDataSource.Query qry = acesso.newQuery(sql);
			// Moves to the single row for this column; ANO was just found to exist, so the row is
			// there.
			qry.next();
			if (!qry.isAllowNull(1)) {
				// Setting rdb$null_flag to NULL in the system table drops NOT NULL without
				// rebuilding the column.
				sql = "update rdb$relation_fields set rdb$null_flag = NULL where (rdb$field_name = 'ANO') and (rdb$relation_name = 'CONTABIL_CONTRATO')";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void criarDataReservaDotacao() {
		if (!acesso.campoExiste("CONTABIL_RESERVA", "DATA")) {
			String sql = "ALTER TABLE CONTABIL_RESERVA ADD DATA DATE";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarPercentualReceita() {
		if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "ENSINO")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD ENSINO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "SAUDE")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD SAUDE INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "ENSINO")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD ENSINO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "SAUDE")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD SAUDE INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarIPI() {
		if (!acesso.campoExiste("COMPRA", "VL_IPI")) {
			String sql = "ALTER TABLE COMPRA ADD VL_IPI NUMERIC(18, 2)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContabilParametro() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "IMPRIMIR_OF")) {
			String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD IMPRIMIR_OF CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFichaDespesa() {
		if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "CONTROLAR_COTA")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD CONTROLAR_COTA CHAR(1)";
			acesso.executarSQLbd(sql);

			// The backfill sits inside the add branch, so it fills 'S' only in the run that
			// creates the column. Later runs never overwrite NULLs that users leave.
			sql = "UPDATE CONTABIL_FICHA_DESPESA SET CONTROLAR_COTA = 'S' WHERE CONTROLAR_COTA IS NULL";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "VL_COTA")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD VL_COTA NUMERIC(18, 2)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarEstoqueMinimo() {
		if (!acesso.campoExiste("ESTOQUE_MATERIAL", "ESTOQUE_MINIMO")) {
			String sql = "ALTER TABLE ESTOQUE_MATERIAL ADD ESTOQUE_MINIMO NUMERIC(15, 4)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarAdiantamento() throws IOException {
		// The table is created from the script first, so the column checks below always run
		// against an existing table.
		if (!acesso.tabelaExiste("CONTABIL_ADIANTAMENTO"))
			Util.executarSQLbdLote(acesso, Util.lerTxt("/sql/20070129_adiantamento.sql", this.getClass()), false);
		if (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "AGENCIA")) {
			String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO ADD AGENCIA VARCHAR(8)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "FEBRABAN")) {
			String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO ADD FEBRABAN VARCHAR(5)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarCredito() {
		// These drops must come before the adds below. Each is keyed on the column still missing
		// from CONTABIL_DECRETO, and the adds make that false.
		if (!acesso.campoExiste("CONTABIL_DECRETO", "CREDITO_ADICIONAL")) {
			// A failed drop is reported with the last database message and does not stop the
			// following steps.
			if (!acesso.executarSQLDireto("ALTER TABLE CONTABIL_CREDITO DROP CREDITO_ADICIONAL;"))
				Util.erro("Falha ao remover campo 'CREDITO_ADICIONAL' da tabela 'CONTABIL_CREDITO'.", acesso.getUltimaMensagem());
		}
		if (!acesso.campoExiste("CONTABIL_DECRETO", "ID_LEI")) {
			if (!acesso.executarSQLDireto("ALTER TABLE CONTABIL_CREDITO DROP ID_LEI;"))
				Util.erro("Falha ao remover campo 'ID_LEI' da tabela 'CONTABIL_CREDITO'.", acesso.getUltimaMensagem());
		}
		if (!acesso.campoExiste("CONTABIL_DECRETO", "DATA")) {
			if (!acesso.executarSQLDireto("ALTER TABLE CONTABIL_CREDITO DROP DATA;"))
				Util.erro("Falha ao remover campo 'DATA' da tabela 'CONTABIL_CREDITO'.", acesso.getUltimaMensagem());
		}
		if (!acesso.campoExiste("CONTABIL_DECRETO", "ID_LEI")) {
			String sql = "ALTER TABLE CONTABIL_DECRETO ADD ID_LEI VARCHAR(8)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_DECRETO", "ID_TIPOCRED")) {
			String sql = "ALTER TABLE CONTABIL_DECRETO ADD ID_TIPOCRED INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_DECRETO", "CREDITO_ADICIONAL")) {
			String sql = "ALTER TABLE CONTABIL_DECRETO ADD CREDITO_ADICIONAL INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarRCMSColorirGrid() {
		if (!acesso.campoExiste("RCMS_PARAMETRO", "COLORIR_GRID")) {
			String sql = "ALTER TABLE RCMS_PARAMETRO ADD COLORIR_GRID CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarCreditosAdicionais() {
		if (!acesso.campoExiste("CONTABIL_DECRETO", "ID_TIPOCRED")) {
			String sql = "ALTER TABLE CONTABIL_DECRETO ADD ID_TIPOCRED INTEGER";
			acesso.executarSQLbd(sql);
			// The foreign key is added only in the run that creates the column. If the column
			// already exists, no constraint is added here.
			sql = "ALTER TABLE CONTABIL_DECRETO ADD FOREIGN KEY (ID_TIPOCRED) REFERENCES CONTABIL_TIPO_CREDITO(ID_TIPOCRED) ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_DECRETO", "ID_LEI")) {
			String sql = "ALTER TABLE CONTABIL_DECRETO ADD ID_LEI INTEGER";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE CONTABIL_DECRETO ADD FOREIGN KEY (ID_LEI) REFERENCES CONTABIL_LEI(ID_LEI) ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEstoque() {
		if (!acesso.campoExiste("ESTOQUE_GRUPO", "ID_REAL")) {
			String sql = "ALTER TABLE ESTOQUE_GRUPO ADD ID_REAL INTEGER NOT NULL";
			acesso.executarSQLbd(sql);
			// Existing groups get their own ID_GRUPO as ID_REAL.
			sql = "UPDATE ESTOQUE_GRUPO SET ID_REAL = ID_GRUPO WHERE ID_REAL IS NULL";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContratoValor() {
		if (!acesso.campoExiste("CONTABIL_CONTRATO", "VALOR_CALCAO")) {
			String sql = "ALTER TABLE CONTABIL_CONTRATO ADD VALOR_CALCAO NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEmpenhoAnulado() {
		// Runs only up to 26/02/2007. After that date the method returns without touching data.
		if (Util.parseBrStrToDate(Util.hoje()).getTime() > Util.parseBrStrToDate("26/02/2007").getTime())
			return;

		// Annulment rows ('EOA') take the subelement of the original commitment: the 'EMO' row
		// with NUMERO 0 and the same ID_EMPENHO, ID_ORGAO and ID_EXERCICIO.
		String sql = "UPDATE "
				+ "CONTABIL_EMPENHO E "
				+ "SET E.ID_SUBELEMENTO = (SELECT EE.ID_SUBELEMENTO FROM CONTABIL_EMPENHO EE WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_ORGAO = E.ID_ORGAO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.TIPO_DESPESA = 'EMO' AND EE.NUMERO = 0) "
				+ "WHERE E.TIPO_DESPESA = 'EOA' AND E.ID_SUBELEMENTO IS NULL ";
		acesso.executarSQLbd(sql);

		sql = "UPDATE "
				+ "CONTABIL_EMPENHO E "
				+ "SET E.TIPO_EMPENHO = (SELECT EE.TIPO_EMPENHO FROM CONTABIL_EMPENHO EE WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_ORGAO = E.ID_ORGAO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.TIPO_DESPESA = 'EMO' AND EE.NUMERO = 0) "
				+ "WHERE E.TIPO_DESPESA = 'EOA' AND E.ID_SUBELEMENTO IS NULL ";
		acesso.executarSQLbd(sql);

		// Each annulled settlement takes the due date of one non-annulled settlement with the same
		// ID_REGEMPENHO. It becomes NULL if there is none.
		sql = "UPDATE CONTABIL_LIQUIDACAO E SET E.VENCIMENTO = (SELECT FIRST 1 EE.VENCIMENTO FROM CONTABIL_LIQUIDACAO EE WHERE EE.ID_REGEMPENHO = E.ID_REGEMPENHO AND EE.ANULACAO = 'N') WHERE E.ANULACAO = 'S'";
		acesso.executarSQLbd(sql);
	}

	private void atualizarParametroCompras() {
		if (!acesso.campoExiste("COMPRA_PARAMETRO", "COTA_ANUAL")) {
			String sql = "ALTER TABLE COMPRA_PARAMETRO ADD COTA_ANUAL CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarExercicioAtualiza() throws IOException {
		if (!acesso.tabelaExiste("EXERCICIO_ASSINATURA")) {
			String sql = Util.lerTxt("/sql/20070106_exercicio_assinatura.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql, false);
		}
	}

	private void atualizarCreditoAdicional() {
		// The table is checked first, so the column check and the drop only run where
		// CONTABIL_CREDITO exists.
		if (acesso.tabelaExiste("CONTABIL_CREDITO") && acesso.campoExiste("CONTABIL_CREDITO", "ID_LEI")) {
			String sql = "ALTER TABLE CONTABIL_CREDITO DROP ID_LEI";
			acesso.executarSQLbd(sql);
		}
		if (acesso.tabelaExiste("CONTABIL_DECRETO") && !acesso.campoExiste("CONTABIL_DECRETO", "CREDITO_ADICIONAL")) {
			String sql = "ALTER TABLE CONTABIL_DECRETO ADD CREDITO_ADICIONAL CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarParametroRCMS() {
		if (!acesso.campoExiste("RCMS_PARAMETRO", "PREENCHER_AUTOMATICAMENTE_GRID")) {
			String sql = "ALTER TABLE RCMS_PARAMETRO ADD PREENCHER_AUTOMATICAMENTE_GRID CHAR(1)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("RCMS_PARAMETRO", "EXIBIR_SALDO")) {
			String sql = "ALTER TABLE RCMS_PARAMETRO ADD EXIBIR_SALDO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarAnulacaoPagto() {
		if (Util.parseBrStrToDate(Util.hoje()).getTime() > Util.parseBrStrToDate("26/02/2007").getTime())
			return;

		// A instrução é apenas montada; não é executada
		String sql = "update contabil_pagamento set vl_liquido = coalesce(valor, 0.00) - coalesce(vl_retencao, 0.00) where anulacao = 'S'";
	}

	private void atualizarAnulacaoPagto1() {
		// This has no guard, so every call recomputes all annulled payments. NULLs count as zero:
		// valor 100.00 and vl_retencao 15.00 give 115.00, and valor 100.00 with vl_retencao NULL
		// gives 100.00.
		String sql = "update contabil_pagamento" + " set vl_liquido = coalesce(valor, 0.00) + coalesce(vl_retencao, 0.00)" + " where anulacao = 'S'";
		acesso.executarSQLbd(sql);
	}

	private void criarDocumentoCompra() {
		if (!acesso.campoExiste("COMPRA", "DOCUMENTO")) {
			String sql = "alter table COMPRA add DOCUMENTO VARCHAR(25)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarDigitoAgencia() {
		if (!acesso.campoExiste("CONTABIL_CONTA", "DIGITO_AGENCIA")) {
			String sql = "alter table CONTABIL_CONTA add DIGITO_AGENCIA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarReservaDotacao() {
		if (!acesso.campoExiste("CONTABIL_RESERVA", "DEDUZ_COTA")) {
			String sql = "alter table CONTABIL_RESERVA add DEDUZ_COTA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarRcmsAjusteCota() throws IOException {
		if (!acesso.tabelaExiste("RCMS_AJUSTE_COTA")) {
			String sql = Util.lerTxt("/sql/20070318_rcms_ajuste_cota.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql, false);
		}
	}

	private void criarGenerators() {
		// If CREATE throws, the SET in the same block is skipped, so an existing generator keeps
		// its current value. The exception is discarded so the second generator is still
		// attempted.
		try {
			String sql = "CREATE GENERATOR GEN_DIARIO";
			acesso.executarSQLbd(sql);
			sql = "SET GENERATOR GEN_DIARIO TO 150000";
			acesso.executarSQLbd(sql);
		} catch (Exception e) {
		}
		try {
			String sql = "CREATE GENERATOR GEN_ROTINA";
			acesso.executarSQLbd(sql);
			sql = "SET GENERATOR GEN_ROTINA TO 2500000";
			acesso.executarSQLbd(sql);
		} catch (Exception e) {
		}
	}

	private void atualizarFornecedor_2() {
		if (!acesso.campoExiste("FORNECEDOR", "ATIVIDADE")) {
			String sql = "ALTER TABLE FORNECEDOR ADD ATIVIDADE VARCHAR(100)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarProgramacaoFinanceiraMensal() {
		if (!acesso.tabelaExiste("CONTABIL_PROGRAMACAO_FINANCEIRA")) {
			String sql = "create table CONTABIL_PROGRAMACAO_FINANCEIRA ("
					+ "MES INTEGER NOT NULL,"
					+ "ID_ORGAO VARCHAR(8) NOT NULL,"
					+ "ID_EXERCICIO INTEGER NOT NULL,"
					+ "TIPO CHAR(1) NOT NULL,"
					+ "VALOR NUMERIC(15, 4) NOT NULL)";
			acesso.executarSQLbd(sql);
			// The key allows one value per month, órgão, exercício and TIPO.
			sql = "alter table CONTABIL_PROGRAMACAO_FINANCEIRA add PRIMARY KEY (MES, ID_ORGAO, ID_EXERCICIO, TIPO)";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_PROGRAMACAO_FINANCEIRA add FOREIGN KEY (ID_ORGAO) references CONTABIL_ORGAO (ID_ORGAO) on update cascade";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_PROGRAMACAO_FINANCEIRA add FOREIGN KEY (ID_EXERCICIO) references EXERCICIO (ID_EXERCICIO) on update cascade";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarRotinaUsuario() {
		String sql = "select TABELA from USUARIO_ROTINA";
		EddyDataSource.Query qry = acesso.newQuery(sql);
		// The query is used only for its column metadata. TABELA is widened to 50 when its
		// declared size is smaller and left alone otherwise.
		if (qry.getFieldAt(1).getPrecision() < 50) {
			sql = "ALTER TABLE USUARIO_ROTINA ALTER COLUMN TABELA TYPE VARCHAR(50)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarRecurso() {
		if (!acesso.campoExiste("CONTABIL_RECURSO", "QUADRO")) {
			String sql = "ALTER TABLE CONTABIL_RECURSO ADD QUADRO INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarGrupoSyriria() {
		if (!acesso.tabelaExiste("ESTOQUE_GRUPO_SYRIRIA")) {
			// The new table and its primary key must exist before ESTOQUE_GRUPO can reference it.
			String sql = "CREATE TABLE ESTOQUE_GRUPO_SYRIRIA (" + "\nID_GRUPOAUDESP INTEGER NOT NULL," + "\nID_SYRIRIA VARCHAR(15) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,"
					+ "\nNOME VARCHAR(50) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1)";
			acesso.executarSQLbd(sql);

			sql = "ALTER TABLE ESTOQUE_GRUPO_SYRIRIA ADD PRIMARY KEY (ID_GRUPOAUDESP);";
			acesso.executarSQLbd(sql);

			// The link column on ESTOQUE_GRUPO is added only in the run that creates
			// ESTOQUE_GRUPO_SYRIRIA.
			sql = "ALTER TABLE ESTOQUE_GRUPO ADD ID_GRUPOAUDESP INTEGER";
			acesso.executarSQLbd(sql);

			sql = "ALTER TABLE ESTOQUE_GRUPO ADD CONSTRAINT FK_GRUPO_SYRIRIA FOREIGN KEY (ID_GRUPOAUDESP) REFERENCES ESTOQUE_GRUPO_SYRIRIA(ID_GRUPOAUDESP);";
			acesso.executarSQLbd(sql);
		}
	}

	private void removerEstoqueGrupoNotNull() {
		if (acesso.tabelaExiste("ESTOQUE_GRUPO_SYRIRIA")) {
			String sql = "select ID_GRUPOAUDESP from ESTOQUE_GRUPO";
			try {
				ResultSet rs = acesso.getQuery(sql);
				ResultSetMetaData md = rs.getMetaData();
				// Nullability is read from the result set metadata. The system flag is cleared
				// only when the driver reports the column as NOT NULL.
				if (md.isNullable(1) == ResultSetMetaData.columnNoNulls) {
					sql = "update rdb$relation_fields set\n" + "rdb$null_flag = NULL\n"
							+ "where (rdb$field_name = 'ID_GRUPOAUDESP')\n" + "and (rdb$relation_name = 'ESTOQUE_GRUPO');";
					acesso.executarSQLbd(sql);
				}
				rs.getStatement().close();
			} catch (Exception e) {
				// Any failure, including SQLException from the metadata calls, is rethrown
				// unchecked.
				throw new RuntimeException(e);
			}
		}
	}

	private void atualizarEstParametroCadGrupo() {
		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "CAD_GRUPO")) {
			String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD CAD_GRUPO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarControleVersao() {
		if (!acesso.tabelaExiste("VERSAO")) {
			String sql = "create table VERSAO (SISTEMA varchar(15) not null, MIN_VERSAO integer)";
			acesso.executarSQLbd(sql);
			// The key allows one row per SISTEMA.
			sql = "alter table VERSAO add primary key (SISTEMA)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCompetenciaMovimentoBancario() {
		// Only COMP_CADASTRO is checked. Both columns are added in a single statement, so when
		// this method adds them they arrive together.
		if (!acesso.campoExiste("CONTABIL_MOVIMENTO_BANCO", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_MOVIMENTO_BANCO add COMP_CADASTRO integer, add COMP_ALTERACAO integer";
			acesso.executarSQLbd(sql);
		}
	}
}
