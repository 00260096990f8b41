package comum.basedados;

import componente.Acesso;
import componente.Util;

import java.io.IOException;

/**
 * Schema update steps for the accounting, purchasing, fleet and bidding tables. Most steps first
 * test tabelaExiste or campoExiste, so that running them again makes no further change. Steps
 * without such a test run every statement on each call.
 */
public class Atualizacoes1 {
	private Acesso acesso;

	private void criarCampoCredito() {
		// Variaveis Auxiliares
		String sql;

		// The column must exist before the update below, because that update writes to it.
		if (!acesso.campoExiste("CONTABIL_CREDITO", "ID_LEI")) {
			// Criar o campo
			sql = "alter table CONTABIL_CREDITO add ID_LEI varchar(8)";
			acesso.executarSQLbd(sql);
		}

		// Atualizar o campo
		sql = "update contabil_credito c set c.id_lei = (select d.id_lei from contabil_decreto d where d.id_decreto = c.id_decreto and d.id_tipocred = c.id_tipocred and d.credito_adicional = c.credito_adicional and d.id_orgao = c.id_orgao and d.id_exercicio = c.id_exercicio)";
		acesso.executarSQLbd(sql);
	}

	// ****************************
	// *** METODOS DE ATUALIZAÇÃO
	// ****************************

	private void atualizarDiario5() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_DIARIO
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_EXERCICIO_FICHA")) {
			sql = "alter table CONTABIL_DIARIO add ID_EXERCICIO_FICHA integer";
			acesso.executarSQLbd(sql);

			// 2) Atualizar todos os lancamentos para 2007
			int idExercicioAtual = 2007;
			sql = "update CONTABIL_DIARIO set ID_EXERCICIO_FICHA = "
					+ idExercicioAtual + " where ID_EXERCICIO_FICHA is null";
			acesso.executarSQLbd(sql);
		}

		// Aberturas
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_EXERCICIO_FICHA")) {
			sql = "alter table CONTABIL_ABERTURA add ID_EXERCICIO_FICHA integer";
			acesso.executarSQLbd(sql);

			// 2) Atualizar todos os lancamentos para 2007
			int idExercicioAtual = 2007;
			sql = "update CONTABIL_ABERTURA set ID_EXERCICIO_FICHA = "
					+ idExercicioAtual
					+ " where ID_EXERCICIO_FICHA is null";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario6() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_DIARIO
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_CONTRATO")) {
			sql = "alter table CONTABIL_DIARIO add ID_CONTRATO varchar(8)";
			acesso.executarSQLbd(sql);

			// 2) Criar um indice para o campo ID_CONTRATO
			sql = "CREATE INDEX CONTABIL_DIARIO_IDXID_CONTRATO ON CONTABIL_DIARIO (ID_CONTRATO)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarAbertura2() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_ABERTURA
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_CONTRATO")) {
			sql = "alter table CONTABIL_ABERTURA add ID_CONTRATO varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarCompraPassadoForne() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do COMPRA
		if (!acesso.campoExiste("COMPRA", "PASSADO_FORNE")) {
			sql = "alter table COMPRA add PASSADO_FORNE char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContaDigitoConta() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_CONTA
		if (!acesso.campoExiste("CONTABIL_CONTA", "DIGITO_CONTA")) {
			sql = "alter table CONTABIL_CONTA add DIGITO_CONTA char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaEstoque() {
		// Variaveis Auxiliares
		String sql;

		// 1) USAR AS NOVAS TABELAS NECESSARIAS
		if (acesso.tabelaExiste("FROTA_VEICULO")) {
			// ID_ESTOQUE alone decides the whole block. If it exists, ID_ORGAO and
			// GER_ALMOXARIFADO are assumed to have been added with it. FROTA_CONFIGURACAO is
			// altered without its own existence test.
			if (!acesso.campoExiste("FROTA_VEICULO", "ID_ESTOQUE")) {
				sql = "alter table FROTA_VEICULO add ID_ESTOQUE INTEGER";
				acesso.executarSQLbd(sql);
				sql = "alter table FROTA_VEICULO add ID_ORGAO varchar(8)";
				acesso.executarSQLbd(sql);

				// Novo campo na configuracao da frota
				sql = "alter table FROTA_CONFIGURACAO ADD GER_ALMOXARIFADO SMALLINT";
				acesso.executarSQLbd(sql);

				// Valores iniciais dos novos campos
				sql = "update frota_veiculo set id_estoque=1";
				acesso.executarSQLbd(sql);
				sql = "update frota_veiculo set id_orgao='020000'";
				acesso.executarSQLbd(sql);

			}
		}
	}

	private void atualizarCampoConvenio() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_LANCTO_RECEITA
		if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_CONVENIO")) {
			sql = "alter table CONTABIL_LANCTO_RECEITA add ID_CONVENIO varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarContabilTribunalExportado() throws IOException {
		// Variaveis Auxiliares
		String sql;

		// 1) Criar a tabela CONTABIL_TRIBUNAL_EXPORTADO
		if (!acesso.tabelaExiste("CONTABIL_TRIBUNAL_EXPORTADO")) {
			// The script is read as a resource relative to this class and run as a batch. An
			// IOException from reading it propagates to the caller.
			sql = Util.lerTxt(
					"/sql/20071114_contabil_tribunal_exportado.sql", this
							.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}

	private void atualizarContabilTribunalExportado() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_TRIBUNAL_EXPORTADO
		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "TIPO")) {
			// Criar o campo
			sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add TIPO varchar(15)";
			acesso.executarSQLbd(sql);
			// Criar o indice
			sql = "create index CONTABIL_TRIBUNAL_EXPORTADO_1 on CONTABIL_TRIBUNAL_EXPORTADO (TIPO)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContabilTribunalExportado2() {

		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_TRIBUNAL_EXPORTADO
		if (acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "TIPO")) {
			// The index on TIPO is dropped before the column, because the column cannot be dropped
			// while an index uses it. Since TIPO is removed here, this block runs once, as long as
			// TIPO is not added back.
			sql = "drop index CONTABIL_TRIBUNAL_EXPORTADO_1";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO drop TIPO";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add DOCUMENTO varchar(30)";
			acesso.executarSQLbd(sql);
			// Criar o indice
			sql = "create index CONTABIL_TRIBUNAL_EXPORTADO_3 on CONTABIL_TRIBUNAL_EXPORTADO (DOCUMENTO)";
			acesso.executarSQLbd(sql);
		}

		// This check is separate from the TIPO block, so DADOS is added even when TIPO is already
		// gone.
		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "DADOS")) {
			// Criar o campo
			sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add DADOS blob";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaSolicitacaoViagem() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do FROTA_SOLICITACAO
		if (acesso.tabelaExiste("FROTA_SOLICITACAO")
				&& !acesso.campoExiste("FROTA_SOLICITACAO", "NEGADA")) {
			sql = "alter table FROTA_SOLICITACAO add NEGADA SMALLINT";
			acesso.executarSQLbd(sql);
		}

		// 2) Criar os novos campos do FROTA_VIAGEM
		if (acesso.tabelaExiste("FROTA_VIAGEM")) {
			// Only the table's existence is checked, so both ADDs are issued on every call where
			// FROTA_VIAGEM exists.
			sql = "ALTER TABLE FROTA_VIAGEM ADD DESTINO VARCHAR(255)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE FROTA_VIAGEM ADD INTERESSADO VARCHAR(255)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaViagemMotivo() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do FROTA_VIAGEM
		if (acesso.tabelaExiste("FROTA_VIAGEM")
				&& !acesso.campoExiste("FROTA_VIAGEM", "MOTIVO")) {
			sql = "alter table FROTA_VIAGEM add MOTIVO VARCHAR(500)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContabilTribunalExportado3() {
		// Variaveis Auxiliares
		String sql;

		// The index covers ID, so it is dropped before ID and recreated on (MES, ID) after ID is
		// re-added. Nothing is checked first. Each call drops ID, and the re-added column starts
		// empty, so existing ID values are lost.
		sql = "drop index CONTABIL_TRIBUNAL_EXPORTADO_0";
		acesso.executarSQLbd(sql);
		sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO drop ID";
		acesso.executarSQLbd(sql);
		sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add ID varchar(20)";
		acesso.executarSQLbd(sql);

		sql = "create index CONTABIL_TRIBUNAL_EXPORTADO_0 on CONTABIL_TRIBUNAL_EXPORTADO (MES, ID)";
		acesso.executarSQLbd(sql);
	}

	private void atualizarDesdobramento() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_RECURSO
		if (!acesso.campoExiste("CONTABIL_RECURSO", "DESDOBRAMENTO")) {
			// Criar o campo
			sql = "alter table CONTABIL_RECURSO add DESDOBRAMENTO VARCHAR(5)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarTibrunalExportado() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_TRIBUNAL_EXPORTADO
		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "TIPO")) {
			// Criar o campo
			sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add TIPO varchar(10)";
			acesso.executarSQLbd(sql);
			sql = "CREATE INDEX IDX_CONTABIL_TRIBUNAL_EXPORTADO ON CONTABIL_TRIBUNAL_EXPORTADO(TIPO)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarTibrunalExportado2() {
		// Variaveis Auxiliares
		String sql;

		if (acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "ACAO")) {
			sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO drop ACAO";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarTibrunalExportado3() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_TRIBUNAL_EXPORTADO
		// Alterando o tamanho da coluna ID
		sql = "ALTER TABLE CONTABIL_TRIBUNAL_EXPORTADO ALTER COLUMN ID TYPE VARCHAR(40)";
		acesso.executarSQLbd(sql);

	}

	private void atualizarTibrunalExportado4() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_TRIBUNAL_EXPORTADO
		// Alterando o tamanho da coluna ID

		sql = "ALTER TABLE CONTABIL_TRIBUNAL_EXPORTADO ALTER COLUMN ID TYPE VARCHAR(60)";
		acesso.executarSQLbd(sql);
	}

	private void criarTabelaFrota_fila() {
		/* Variáveis auxiliares ao método */
		String sql;

		// Criação da tabela se ela não existir
		if (!acesso.tabelaExiste("FROTA_FILA")) {
			// Criação de tabela
			if (acesso.tabelaExiste("FROTA_CONFIGURACAO")) {
				// The table is created only when FROTA_CONFIGURACAO exists, because the same block
				// adds columns to that table. Since the block is gated on FROTA_FILA being absent,
				// those configuration columns are added only once, together with the table.
				sql = "CREATE TABLE FROTA_FILA ("
						+ "ID_VEICULO INTEGER NOT NULL," // int
						+ "ID_MOTORISTA INTEGER NOT NULL," // int
						+ "ORDEM INTEGER," // int
						+ "DISPONIVEL SMALLINT, " // boolean
						+ "ULTIMA_CHEGADA TIMESTAMP" // date
						+ ")";
				acesso.executarSQLbd(sql);
				// Constraint
				sql = "alter table frota_fila add constraint pk_frota_fila primary key (id_veiculo, id_motorista)";
				acesso.executarSQLbd(sql);
				// Alterando atributos na tabela configuração da frota
				sql = "alter table FROTA_CONFIGURACAO add obs_padrao varchar(1000)";
				acesso.executarSQLbd(sql);
				sql = "alter table FROTA_CONFIGURACAO add obs_negacao varchar(1000)";
				acesso.executarSQLbd(sql);
				sql = "alter table FROTA_CONFIGURACAO add tempo_antes integer";
				acesso.executarSQLbd(sql);
				sql = "alter table FROTA_CONFIGURACAO add usar_fila smallint";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void atualizarFrotaFila() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do FROTA_FILA
		if (acesso.tabelaExiste("FROTA_FILA")) {
			// Only the table's existence is checked, not the columns. All four ADDs are issued on
			// every call where FROTA_FILA exists.
			sql = "alter table FROTA_FILA ADD INICIO TIME";
			acesso.executarSQLbd(sql);
			sql = "alter table FROTA_FILA ADD SAIDA_ALMOCO TIME";
			acesso.executarSQLbd(sql);
			sql = "alter table FROTA_FILA ADD VOLTA_ALMOCO TIME";
			acesso.executarSQLbd(sql);
			sql = "alter table FROTA_FILA ADD FIM TIME";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaFila2() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do FROTA_FILA
		if (acesso.tabelaExiste("FROTA_FILA")) {
			sql = "alter table FROTA_FILA ADD BREAK SMALLINT";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarLicitacaoPessoas() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do LICITACAO_CONFIGURACAO
		if (acesso.tabelaExiste("LICITACAO_CONFIGURACAO")
				&& !acesso.campoExiste("LICITACAO_CONFIGURACAO", "PREFEITO")) {
			sql = "alter table LICITACAO_CONFIGURACAO ADD PREFEITO VARCHAR(1000)";
			acesso.executarSQLbd(sql);
			sql = "alter table LICITACAO_CONFIGURACAO ADD DIRETOR_JURIDICO VARCHAR(1000)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarLicitacaoFornecedor() {
		// Variaveis Auxiliares
		String sql;

		// 1) Criar a tabela LICITACAO_DADOS_FORNECEDOR
		if (!acesso.tabelaExiste("LICITACAO_DADOS_FORNECEDOR")
				&& acesso.tabelaExiste("LICITACAO_CONFIGURACAO")) {
			// Criar a tabela
			sql = "CREATE TABLE LICITACAO_DADOS_FORNECEDOR ("
					+ "ID_FORNECEDOR             INTEGER NOT NULL," // int
					+ "ID_ORGAO                  VARCHAR(8) NOT NULL," // String
					+ "CAPITAL_SOCIAL            NUMERIC(15,4)," // float
					+ "DT_VENCIMENTO             DATE," // date
					+ "DT_FGTS                   DATE," // date
					+ "SITUACAO_CADASTRAL        VARCHAR(100)," // String
					+ "DT_DIV_ATIVA_UNIAO        DATE," // date
					+ "DT_ENTIDADE_PROFISSIONAL  DATE," // date
					+ "DT_INSS                   DATE," // date
					+ "DT_ICMS                   DATE," // date
					+ "DT_DIV_ATIVA_MUNIC        DATE," // date
					+ "DT_RECEITA_FEDERAL        DATE" // date
					+ ")";
			acesso.executarSQLbd(sql);
			// Primary Key
			sql = "alter table licitacao_dados_fornecedor add constraint "
					+ "pk_licitacao_dados_fornecedor primary key (id_fornecedor,id_orgao)";
			acesso.executarSQLbd(sql);

			sql = "alter table licitacao_configuracao add registro_oab varchar(40)";
			acesso.executarSQLbd(sql);

			// Alterar um campo já existente
			sql = "alter table licitacao_cotacao alter classificacao set default 5000";
			// The default applies only to rows inserted after this change. Existing classificacao
			// values are not changed.
			acesso.executarSQLbd(sql);

		}
	}

	private void criarContabilContaOrigem() throws IOException {
		// Variaveis Auxiliares
		String sql;

		// 1) Criar a tabela CONTABIL_CONTA_ORIGEM
		if (!acesso.tabelaExiste("CONTABIL_CONTA_ORIGEM")) {
			sql = Util.lerTxt(
					"/sql/20071227_contabil_conta_origem.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}

	}

	private void atualizarContabilParametro2() {
		// Variaveis Auxiliares
		String sql = "";

		// 1) Alterar a tabela CONTABIL_PARAMETRO
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "USAR_FONTE_ORIGEM")) {
			sql = "alter table CONTABIL_PARAMETRO add USAR_FONTE_ORIGEM char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario7() {
		// Variaveis Auxiliares
		String sql = "";
		// A failure here is printed and swallowed, so the caller goes on to the next step.
		try {
			// 1) Aumentar o tamanho do CONTABIL_DIARIO
			sql = "ALTER TABLE CONTABIL_DIARIO ALTER COLUMN HISTORICO TYPE VARCHAR(80)";
			acesso.executarSQLbd(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void criarContabilCotaMensal() throws IOException {
		// Variaveis Auxiliares
		String sql;

		// 1) Criar a tabela CONTABIL_COTA_MENSAL
		if (!acesso.tabelaExiste("CONTABIL_COTA_MENSAL")) {
			// Configurar o SQL
			sql = Util.lerTxt("/sql/20071228_contabil_cota_mensal.sql",
					this.getClass());

			// Executar o SQL
			Util.executarSQLbdLote(acesso, sql);
		}
	}

	private void atualizarCompraParametro2() {
		// Variaveis Auxiliares
		String sql = "";

		// 1) Alterar a tabela COMPRA_PARAMETRO
		if (!acesso.campoExiste("COMPRA_PARAMETRO", "COTA_MENSAL")) {
			sql = "alter table COMPRA_PARAMETRO add COTA_MENSAL char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario8() {
		// Variaveis Auxiliares
		String sql = "";

		// 1) Alterar a tabela CONTABIL_DIARIO
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ENCERRAMENTO")) {
			sql = "alter table CONTABIL_DIARIO add ENCERRAMENTO char(1)";
			acesso.executarSQLbd(sql);
			// *** Criar indice ***
			sql = "CREATE INDEX IDX_CONTABIL_ENCERRAMENTO ON CONTABIL_DIARIO(ENCERRAMENTO)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario9() {
		// Variaveis Auxiliares
		String sql = "";

		// 1) Alterar a tabela CONTABIL_DIARIO
		if (acesso.campoExiste("CONTABIL_DIARIO", "ENCERRAMENTO")) {
			// The index is dropped before ENCERRAMENTO, because it is built on that column. The
			// block runs only while ENCERRAMENTO still exists, so the MES conversion happens once.
			sql = "DROP INDEX IDX_CONTABIL_ENCERRAMENTO";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_DIARIO drop ENCERRAMENTO";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_DIARIO add MES int not null";
			acesso.executarSQLbd(sql);
			// *** Criar indice ***
			sql = "CREATE INDEX IDX_CONTABIL_DIARIO_MES ON CONTABIL_DIARIO(MES)";
			acesso.executarSQLbd(sql);
			// *** Atualizar o campo ***
			sql = "update CONTABIL_DIARIO set MES = extract(month from DATA)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarLicitacaoClassificacao() {
		// Variaveis Auxiliares
		String sql = "";

		if (acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM")
				&& !acesso.campoExiste("JA_CLASSIFICADO",
						"LICITACAO_PROCESSO_ITEM")) {
			// Criar os campos
			sql = "alter table LICITACAO_PROCESSO_ITEM add JA_CLASSIFICADO SMALLINT";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarExtra() {
		if (acesso.tabelaExiste("CONTABIL_EMPENHO")
				&& acesso.campoExiste("NUMERO", "CONTABIL_EMPENHO")) {
			// This has no existence guard on the data, so it runs on every call. Matching rows are
			// set to 0 again each time.
			String sql = "update CONTABIL_EMPENHO set NUMERO = 0 where TIPO_DESPESA in ('EME', 'EEA') and ID_EXERCICIO = 2008";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoLicitacaoUnidade() {
		// Variaveis Auxiliares
		String sql;

		if (acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM")
				&& !acesso.campoExiste("UNIDADE", "LICITACAO_PROCESSO_ITEM")) {
			sql = "alter table LICITACAO_PROCESSO_ITEM add UNIDADE VARCHAR(10)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoLicitacaoSala() {
		// Variaveis Auxiliares
		String sql;

		if (acesso.tabelaExiste("LICITACAO_CONFIGURACAO")
				&& !acesso.campoExiste("LICITACAO_CONFIGURACAO",
						"SALA_LICITACOES")) {
			sql = "alter table LICITACAO_CONFIGURACAO add SALA_LICITACOES VARCHAR(80)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoMeta() {
		// Variaveis Auxiliares
		String sql;

		if (!acesso.campoExiste("CONTABIL_PARAMETRO",
						"USAR_META")) {
			sql = "alter table CONTABIL_PARAMETRO add USAR_META CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoDataLicitacao() {
		// Variaveis Auxiliares
		String sql;

		if (acesso.tabelaExiste("LICITACAO_COTACAO")
				&& !acesso.campoExiste("LICITACAO_COTACAO", "DATA")) {
			sql = "alter table LICITACAO_COTACAO add DATA DATE";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEmpenho1() {
		String sql = "";

		if (!(acesso.campoExiste("CONTABIL_EMPENHO", "QUITADO"))) {
			sql = "alter table CONTABIL_EMPENHO add QUITADO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFichaDespesa1() {
		String sql = "";

		if (!(acesso.campoExiste("CONTABIL_FICHA_DESPESA", "GASTO_FIXO"))) {
			sql = "alter table CONTABIL_FICHA_DESPESA add GASTO_FIXO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarRcmsParametro() {
		String sql = "";

		if (!(acesso.campoExiste("RCMS_PARAMETRO", "EXIBIR_FICHA_GASTO_FIXO"))) {
			sql = "alter table RCMS_PARAMETRO add EXIBIR_FICHA_GASTO_FIXO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarCamposLicitacao() {

		// Variaveis Auxiliares
		String sql;

		// FILTRAGEM stands for the whole group. The other three LICITACAO_PROCESSO columns are
		// added only in the call that adds FILTRAGEM.
		if (acesso.tabelaExiste("LICITACAO_PROCESSO")
				&& !acesso
						.campoExiste("LICITACAO_PROCESSO", "FILTRAGEM")){
			sql = "alter table LICITACAO_PROCESSO ADD FILTRAGEM SMALLINT";
			acesso.executarSQLbd(sql);
			sql = "alter table LICITACAO_PROCESSO ADD DT_PUBL_RAT DATE";
			acesso.executarSQLbd(sql);
			sql = "alter table LICITACAO_PROCESSO ADD DT_ASS_CONTRATO DATE";
			acesso.executarSQLbd(sql);
			sql = "alter table LICITACAO_PROCESSO ADD DEPTO_REQ VARCHAR(600)";
			acesso.executarSQLbd(sql);
			// The ID_RCMS column on LICITACAO_PROCESSO_LOTE is decided by the ITEM table's column
			// alone. LOTE is not checked separately.
			if(!acesso.campoExiste("LICITACAO_PROCESSO_ITEM", "ID_RCMS")&& acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM") ){
				sql = "alter table LICITACAO_PROCESSO_ITEM ADD ID_RCMS INTEGER";
				acesso.executarSQLbd(sql);
				sql = "alter table LICITACAO_PROCESSO_LOTE ADD ID_RCMS INTEGER";
				acesso.executarSQLbd(sql);
			}
			// The SUB table is created only inside the FILTRAGEM block. If FILTRAGEM already
			// exists, a missing LICITACAO_PROCESSO_SUB is not created here.
			if(!acesso.tabelaExiste("LICITACAO_PROCESSO_SUB")){
				sql = "CREATE TABLE LICITACAO_PROCESSO_SUB ("
					+ "ID_PROCESSO_FICHA  INTEGER NOT NULL,"
					+ "ID_REGDESPESA      INTEGER NOT NULL,"
					+ "DESCRICAO          VARCHAR(700),"
					+ "ID_EXERCICIO       INTEGER NOT NULL,"
					+ "ID_ORGAO           VARCHAR(8) NOT NULL,"
					+ "ID_DESPESA         VARCHAR(15) NOT NULL,"
					+ "ID_PROCESSO        VARCHAR(10) NOT NULL,"
					+ "ID_MODALIDADE      INTEGER NOT NULL"
					+ ")";
				acesso.executarSQLbd(sql);

				// The key leaves out DESCRICAO and ID_DESPESA, so two rows that differ only in
				// those fields collide.
				sql = "ALTER TABLE LICITACAO_PROCESSO_SUB "
					+ "ADD CONSTRAINT PK_LICITACAO_PROCESSO_SUB PRIMARY KEY (ID_PROCESSO_FICHA, ID_REGDESPESA,"
					+ " ID_EXERCICIO, ID_ORGAO, ID_PROCESSO, ID_MODALIDADE)";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void criarCampoParcelaPagto() {
		String sql = "";

		if (!(acesso.campoExiste("CONTABIL_PARAMETRO", "PARCELAR_PAGTO"))) {
			sql = "alter table CONTABIL_PARAMETRO add PARCELAR_PAGTO char(1)";
			acesso.executarSQLbd(sql);
		}
		// This is checked separately from PARCELAR_PAGTO, so each column is added whenever it
		// alone is missing.
		if (!(acesso.campoExiste("CONTABIL_PARAMETRO", "IMPRIMIR_RETENCAO"))) {
			sql = "alter table CONTABIL_PARAMETRO add IMPRIMIR_RETENCAO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

}
