package comum.basedados;

import componente.Acesso;
import componente.EddyDataSource;

/**
 * Each step checks the catalog before altering it, so a step that already ran leaves the schema
 * unchanged on the next run.
 */
public class Atualizacoes1 {
	private Acesso acesso;

	private void corrigirCompetenciaLanctoReceita() {
		// The new column is the only marker that this runs once. After the alter succeeds, the
		// later updates and drops are not retried on a later run.
		if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_LANCTO_RECEITA add COMP_CADASTRO integer, add COMP_ALTERACAO integer";
			acesso.executarSQLbd(sql);
			// The first two updates only fill COMP_CADASTRO, so COMPETENCIA itself keeps its text.
			// Text read below 200000 as a number has its first two characters moved to the end:
			// '032009' becomes '2009' || '03' = 200903. Text above 200000 is copied as is. A value
			// of exactly 200000 matches neither update and stays null.
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = cast((substring(COMPETENCIA from 3 for 4) || substring(COMPETENCIA from 1 for 2)) as integer) "
					+ "where COMPETENCIA is not null and COMPETENCIA <> '' "
					+ "and cast(COMPETENCIA as integer) < 200000";
			acesso.executarSQLbd(sql);
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = cast(COMPETENCIA as integer) "
					+ "where COMPETENCIA is not null and COMPETENCIA <> '' "
					+ "and cast(COMPETENCIA as integer) > 200000";
			acesso.executarSQLbd(sql);
			// This must run before the +700 step. It lifts short results into the 2000s: '0309'
			// becomes '09' || '03' = 903, and this step makes it 200903.
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = COMP_CADASTRO + 200000 "
					+ "where COMP_CADASTRO < 200000";
			acesso.executarSQLbd(sql);
			// After the +200000 step every non-null value is at least 200000, so this step only
			// touches 200000..200098. For example, 200003 becomes 200703. Null rows are left
			// alone.
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = COMP_CADASTRO + 700 "
					+ "where COMP_CADASTRO < 200099";
			acesso.executarSQLbd(sql);
			// Both drops share one try, so a failure on the first also skips the second. Any
			// failure is ignored so the rest of the migration still runs.
			try {
				sql = "drop procedure ACERTO_MOVIMENTO";
				acesso.executarSQLbd(sql);
				sql = "drop procedure ACERTO_RETENCAO";
				acesso.executarSQLbd(sql);
			} catch (Exception e) {
			}
			// This clears the NOT NULL flag on COMPETENCIA in the Firebird system catalog, so new
			// rows may leave it empty once COMP_CADASTRO is filled.
			sql = "update rdb$relation_fields set rdb$null_flag = NULL "
					+ "where (rdb$field_name = 'COMPETENCIA') "
					+ "and (rdb$relation_name = 'CONTABIL_LANCTO_RECEITA')";
			acesso.executarSQLbd(sql);
		}
	}
	private void atualizarPatrimonio() {
		if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "ID_PATRIMONIO")) {
			String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD ID_PATRIMONIO VARCHAR(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarUsuarioEstatistica() {
		if (!acesso.tabelaExiste("USUARIO_ESTATISTICA")) {
			String sql = "create table USUARIO_ESTATISTICA (ID_ESTATISTICA integer not null,"
					+ "SISTEMA varchar(15), MODULO varchar(50), data date)";
			acesso.executarSQLbd(sql);
			sql = "alter table USUARIO_ESTATISTICA add constraint PK_USUARIO_ESTATISTICA primary key (ID_ESTATISTICA)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarRcms() {
		if (!acesso.campoExiste("RCMS", "AUTORIZADO_COMPRA")) {
			String sql = "alter table RCMS add AUTORIZADO_COMPRA char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarModalidade() {
		if (!acesso.campoExiste("LICITACAO_MODALIDADE", "EXIGIR_CONTRATO")) {
			String sql = "alter table LICITACAO_MODALIDADE add EXIGIR_CONTRATO char(1)";
			acesso.executarSQLbd(sql);
			// Modalities 5 and 9 and any row added later keep EXIGIR_CONTRATO null.
			sql = "update LICITACAO_MODALIDADE set EXIGIR_CONTRATO = 'S' where ID_MODALIDADE not in (5, 9)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoIncorporar() {
		if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "INCORPORAR")) {
			String sql = "alter table CONTABIL_LIQUIDACAO add INCORPORAR char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void AtualizarRcmsParamCargo() {
		if (!acesso.campoExiste("RCMS_PARAMETRO", "CARGO")) {
			String sql = "alter table RCMS_PARAMETRO add CARGO VARCHAR(50)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEstParametroLibOF() {
		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "LIBERAR_OF")) {
			String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD LIBERAR_OF CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEstParametroDesconto() {
		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "DESCONTO")) {
			String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD DESCONTO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * Only VL_DESCONTO is checked. DEDUZIDO is added in the same step.
	 */
	private void atualizarEstMovimentoDesconto() {
		if (!acesso.campoExiste("ESTOQUE_MOVIMENTO", "VL_DESCONTO")) {
			String sql = "ALTER TABLE ESTOQUE_MOVIMENTO ADD VL_DESCONTO NUMERIC(15,4)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_MOVIMENTO ADD DEDUZIDO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarGrupoParametroCadGrupo() {
		if (!acesso.campoExiste("COMPRA_PARAMETRO", "CAD_GRUPO")) {
			String sql = "ALTER TABLE COMPRA_PARAMETRO ADD CAD_GRUPO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarOrigem() {
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "ORIGEM")) {
			String sql = "ALTER TABLE CONTABIL_EMPENHO ADD ORIGEM VARCHAR(10)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "ID_ORIGEM")) {
			String sql = "ALTER TABLE CONTABIL_EMPENHO ADD ID_ORIGEM INTEGER";
			acesso.executarSQLbd(sql);
			sql = "CREATE INDEX IDX_IDORIGEM ON CONTABIL_EMPENHO (ID_ORIGEM)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEmpenho() {
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "ADIANTAMENTO")) {
			String sql = "ALTER TABLE CONTABIL_EMPENHO ADD ADIANTAMENTO CHAR(1)";
			acesso.executarSQLbd(sql);
			sql = "UPDATE CONTABIL_EMPENHO SET ADIANTAMENTO = 'S' WHERE ID_APLICACAO = '04';";
			acesso.executarSQLbd(sql);
			// This drops NOT NULL on ID_APLICACAO only after ADIANTAMENTO has been derived from
			// it.
			sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = NULL "
					+ "WHERE RDB$FIELD_NAME = 'ID_APLICACAO' AND RDB$RELATION_NAME = 'CONTABIL_EMPENHO'";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarComprasRcms() {
		if (!acesso.campoExiste("COMPRA", "ADIANTAMENTO")) {
			String sql = "ALTER TABLE COMPRA ADD ADIANTAMENTO CHAR(1)";
			acesso.executarSQLbd(sql);
			sql = "UPDATE COMPRA SET ADIANTAMENTO = 'S' WHERE ID_APLICACAO = '04';";
			acesso.executarSQLbd(sql);
			sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = NULL "
					+ "WHERE RDB$FIELD_NAME = 'ID_APLICACAO' AND RDB$RELATION_NAME = 'COMPRA'";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("RCMS", "ADIANTAMENTO")) {
			String sql = "ALTER TABLE RCMS ADD ADIANTAMENTO CHAR(1)";
			acesso.executarSQLbd(sql);
			sql = "UPDATE RCMS SET ADIANTAMENTO = 'S' WHERE ID_APLICACAO = '04';";
			acesso.executarSQLbd(sql);
			sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = NULL "
					+ "WHERE RDB$FIELD_NAME = 'ID_APLICACAO' AND RDB$RELATION_NAME = 'RCMS'";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("RCMS", "SERVICO")) {
			String sql = "ALTER TABLE RCMS ADD SERVICO CHAR(1)";
			acesso.executarSQLbd(sql);
			// Rows with a null ID_APLICACAO fail both <> tests and keep SERVICO null.
			sql = "UPDATE RCMS SET SERVICO = 'S' WHERE ID_APLICACAO <> '01' and ID_APLICACAO <> '02';";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarComprasParametro() {
		if (!acesso.campoExiste("COMPRA_PARAMETRO", "ASSINATURA")) {
			String sql = "ALTER TABLE COMPRA_PARAMETRO ADD ASSINATURA VARCHAR(60)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarCheque() {
		if (!acesso.campoExiste("CONTABIL_CHEQUE", "IMPRESSO")) {
			String sql = "alter table CONTABIL_CHEQUE add IMPRESSO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarBanco() {
		if (!acesso.campoExiste("CONTABIL_BANCO", "COD_BANCO")) {
			String sql = "alter table CONTABIL_BANCO add COD_BANCO integer";
			acesso.executarSQLbd(sql);
			// New COD_BANCO starts as a copy of FEBRABAN for every existing bank.
			sql = "update CONTABIL_BANCO set COD_BANCO = FEBRABAN";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * There is no guard, so this runs on every call. Repeating it is harmless because each update
	 * only touches rows whose target column is still null. A row with no sibling of type EMO/EMR
	 * gets null from the subquery and stays unfilled. "first 1" takes one sibling when there are
	 * several.
	 */
	private void atualizarModalidade1() {
		String sql = "update contabil_empenho e set e.id_modalidade = \n"
				+ "(select first 1 ee.id_modalidade from contabil_empenho ee\n"
				+ "where ee.id_empenho = e.id_empenho\n"
				+ "and ee.id_orgao = e.id_orgao\n"
				+ "and ee.id_exercicio = e.id_exercicio and ee.tipo_despesa = 'EMO')\n"
				+ "where e.tipo_despesa in ('SEO', 'EOA', 'SOA') and e.id_modalidade is null";
		acesso.executarSQLbd(sql);
		sql = "update contabil_empenho e set e.id_modalidade = \n"
				+ "(select first 1 ee.id_modalidade from contabil_empenho ee\n"
				+ "where ee.id_empenho = e.id_empenho\n"
				+ "and ee.id_orgao = e.id_orgao\n"
				+ "and ee.id_exercicio = e.id_exercicio and ee.tipo_despesa = 'EMR')\n"
				+ "where e.tipo_despesa in ('SER', 'ERA', 'SRA') and e.id_modalidade is null";
		acesso.executarSQLbd(sql);
		// The filter checks only id_extra, so tipo_ficha is copied only for rows whose id_extra is
		// still null.
		sql = "update contabil_empenho e set e.id_extra = \n"
				+ "(select first 1 ee.id_extra from contabil_empenho ee\n"
				+ "where ee.id_empenho = e.id_empenho\n"
				+ "and ee.id_orgao = e.id_orgao\n"
				+ "and ee.id_exercicio = e.id_exercicio and ee.tipo_despesa = 'EMR'),\n"
				+ "e.tipo_ficha = \n"
				+ "(select first 1 ee.tipo_ficha from contabil_empenho ee\n"
				+ "where ee.id_empenho = e.id_empenho\n"
				+ "and ee.id_orgao = e.id_orgao\n"
				+ "and ee.id_exercicio = e.id_exercicio and ee.tipo_despesa = 'EMR')\n"
				+ "where e.tipo_despesa in ('SER', 'ERA', 'SRA') and e.id_extra is null";
		acesso.executarSQLbd(sql);
	}

	private void removerPPA_Projeto() {
		// The guard checks only ID_REGFUNCAO, yet ID_PROGRAMA is dropped in the same block. The
		// constraint goes first because a column still referenced by it cannot be dropped.
		if (acesso.campoExiste("PPA_PROJETO", "ID_REGFUNCAO")) {
			String sql = "ALTER TABLE PPA_PROJETO DROP CONSTRAINT FK_PPA_PROJETO";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE PPA_PROJETO DROP ID_REGFUNCAO";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE PPA_PROJETO DROP ID_PROGRAMA";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * The check reads RDB$INDICES, so it only works on Firebird. Other engines never get this
	 * index.
	 */
	private void atualizarDiario3() {
		if (acesso.isFirebird()) {
			String sql = "select count(*) from RDB$INDICES\n"
					+ "where RDB$INDEX_NAME = 'IDX_CONTABIL_DIARIO_SEL'";
			EddyDataSource.Query qry = acesso.newQuery(sql);
			// count(*) always returns exactly one row, so next() is not checked.
			qry.next();
			if (qry.getInt(1) == 0) {
				sql = "CREATE INDEX IDX_CONTABIL_DIARIO_SEL ON CONTABIL_DIARIO\n"
						+ "(ID_LANCTO, ID_ORGAO, TIPO, ID_EXERCICIO, ID_CREDORA, ID_DEVEDORA)";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void atualizarReserva() {
		if (!acesso.campoExiste("CONTABIL_RESERVA", "SALDO_ANTERIOR")) {
			String sql = "ALTER TABLE CONTABIL_RESERVA ADD SALDO_ANTERIOR NUMERIC(18, 2)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarAtualizacao() {
		if (!acesso.tabelaExiste("ATUALIZACAO")) {
			String sql = "create table ATUALIZACAO (SISTEMA varchar(15) not null, "
					+ "CAMINHO varchar(60) not null, VERSAO integer, BINARIO blob, "
					+ "primary key(SISTEMA, CAMINHO))";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarDetablhe() {
		if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "ID_DETALHE")) {
			String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD ID_DETALHE INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarBloquearMesCompra() {
		if (!acesso.campoExiste("COMPRA_PARAMETRO", "BLOQUEAR_MES")) {
			String sql = "alter table COMPRA_PARAMETRO add BLOQUEAR_MES char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * ATUALIZACAO must already exist, so criarAtualizacao has to run before this.
	 */
	private void criarNotaVersao() {
		if (!acesso.campoExiste("ATUALIZACAO", "NOTA_VERSAO")) {
			String sql = "alter table ATUALIZACAO add NOTA_VERSAO blob sub_type 1";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarProgramacaoFinanceira() {
		if (!acesso.campoExiste("CONTABIL_PROGRAMACAO_FINANCEIRA", "TIPO")) {
			String sql = "alter table CONTABIL_PROGRAMACAO_FINANCEIRA add TIPO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * The count runs first so the update only happens when some payment lacks a resource. A
	 * payment whose account has no match stays null.
	 */
	private void atualizarRecursoPagamento() {
		String sql = "select count(*) from CONTABIL_PAGAMENTO\n"
				+ "where (ID_RECURSO IS NULL or ID_RECURSO = 0)";
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		if (qry.getInt(1) > 0) {
			sql = "UPDATE CONTABIL_PAGAMENTO P SET P.ID_RECURSO = "
					+ "(SELECT C.ID_RECURSO FROM CONTABIL_CONTA C WHERE C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO) "
					+ "WHERE (P.ID_RECURSO IS NULL or P.ID_RECURSO = 0)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarCheque2() {
		if (!acesso.campoExiste("CONTABIL_CHEQUE", "VL_RETENCAO")) {
			String sql = "alter table CONTABIL_CHEQUE add VL_RETENCAO numeric(18,2)";
			acesso.executarSQLbd(sql);
			// coalesce makes cheques without retentions get 0.00 instead of null.
			sql = "update CONTABIL_CHEQUE C set C.VL_RETENCAO = "
					+ "(select coalesce(sum(R.VALOR), 0.00) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = C.ID_REGEMPENHO)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoQuadroSaude() {
		if (!acesso.campoExiste("CONTABIL_RECURSO", "QUADRO_SAUDE")) {
			String sql = "alter table CONTABIL_RECURSO add QUADRO_SAUDE INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void removerOrgaoExercicio() {
		if (acesso.campoExiste("EXERCICIO", "ID_ORGAO")) {
			String sql = "alter table EXERCICIO drop ID_ORGAO";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoFornecedorTipo() {
		if (!acesso.campoExiste("FORNECEDOR_TIPO", "OBRIGATORIO")) {
			String sql = "alter table FORNECEDOR_TIPO add OBRIGATORIO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoSagres() {
		if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "ID_RTCE")) {
			String sql = "alter table CONTABIL_FICHA_EXTRA add ID_RTCE VARCHAR(10)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "ID_DTCE")) {
			String sql = "alter table CONTABIL_FICHA_EXTRA add ID_DTCE VARCHAR(10)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_FICHA_EXTRA add COMP_CADASTRO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "COMP_ALTERACAO")) {
			String sql = "alter table CONTABIL_FICHA_EXTRA add COMP_ALTERACAO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_FICHA_RECEITA add COMP_CADASTRO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "COMP_ALTERACAO")) {
			String sql = "alter table CONTABIL_FICHA_RECEITA add COMP_ALTERACAO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_FICHA_DESPESA add COMP_CADASTRO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "COMP_ALTERACAO")) {
			String sql = "alter table CONTABIL_FICHA_DESPESA add COMP_ALTERACAO INTEGER";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("ORCAMENTO_PARAMETRO", "DT_LDO")) {
			String sql = "alter table ORCAMENTO_PARAMETRO add DT_LDO DATE";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("ORCAMENTO_PARAMETRO", "LEI_LDO")) {
			String sql = "alter table ORCAMENTO_PARAMETRO add LEI_LDO VARCHAR(10)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("ORCAMENTO_PARAMETRO", "DT_DIRETRIZES")) {
			String sql = "alter table ORCAMENTO_PARAMETRO add DT_DIRETRIZES DATE";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("ORCAMENTO_PARAMETRO", "LEI_DIRETRIZES")) {
			String sql = "alter table ORCAMENTO_PARAMETRO add LEI_DIRETRIZES VARCHAR(10)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_PROGRAMA", "OBJETIVO")) {
			String sql = "alter table CONTABIL_PROGRAMA add OBJETIVO VARCHAR(150)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoFrota() {
		// Databases without frota_consumo are skipped rather than failing on the alter.
		if (acesso.tabelaExiste("frota_consumo") && 
				!acesso.campoExiste("frota_consumo", "id_combustivel")) {
			String sql = "alter table frota_consumo add id_combustivel INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCompetenciaConvenio() {
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_CONVENIO add COMP_CADASTRO integer";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "COMP_ALTERACAO")) {
			String sql = "alter table CONTABIL_CONVENIO add COMP_ALTERACAO integer";
			acesso.executarSQLbd(sql);
		}
	}
}
