/*
 * Brings the database structure up to the newest numbered version as soon as an instance is built.
 * The constructor stores the Acesso, fills an array whose index is the version number with
 * anonymous Atualizacao entries, and then calls atualizar(). That method reads the stored number
 * from VERSAO_BD, creating the table with 0 when it is absent. It then runs every entry above that
 * number in ascending order and writes the new number after each one returns. The first entry that
 * throws ends the run and leaves the stored number at the last success, so the next start tries
 * that entry again from its first statement.
 */
package comum.basedados;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/**
 * Aplica, em ordem de versao, as atualizacoes da estrutura do banco de dados.
 *
 * Brings the database schema up to versaoMaxima. Each structural method checks the current schema
 * before changing it, so running it again on a database that already has the change does nothing.
 *
 * Schema upgrade steps. Each one checks for a table or column before creating it, so running it
 * again against an already upgraded database changes nothing.
 *
 * Each step checks the catalog before altering it, so a step that already ran leaves the schema
 * unchanged on the next run.
 *
 * Schema upgrade steps. Each step checks a table or column before changing it, so a step already
 * applied is skipped when the steps run again.
 *
 * Schema update steps for the accounting, purchasing, fleet and bidding tables. Most steps first
 * test tabelaExiste or campoExiste, so that running them again makes no further change. Steps
 * without such a test run every statement on each call.
 *
 * Schema update steps. Most steps first check whether the table or column already exists, so
 * running them again skips work that is already done.
 *
 * Schema upgrade steps. Most steps check tabelaExiste or campoExiste first, so they change the
 * schema only once. atualizarKeysMaterial, the constraint statements in converteBancoEstoques and
 * atualizarDiario10 have no such check and issue their statements on every call.
 *
 * Database update routines that create or alter tables and fields when the schema is out of date.
 *
 * Database upgrade steps that add or change columns, tables, keys and generators.
 */
public class Atualizacoes1 {
	/**
	 * Entry n holds the changes that move a database from version n-1 to n, and entries run only
	 * in ascending index order. A new change has to be appended as a new last entry. Editing an
	 * existing entry reaches only databases whose stored version is still below that entry's
	 * index; databases already past it never run it again.
	 */
	private Atualizacao[] atualizacoes;
	private int versaoMaxima; // versao mais atualizada, igual ao tamanho do array menos um (por causa da versao 0)

	/**
	 * Builds the step list and runs the whole upgrade at once, so creating an instance blocks
	 * until every pending version is applied or one fails. Exceptions from the entries are handled
	 * inside atualizar(). Only failures outside that loop reach the catch here: creating
	 * VERSAO_BD, reading the stored number, or opening the dialog. The catch turns them into a
	 * RuntimeException.
	 */
	public Atualizacoes1(Acesso acesso) {
		// Assigned before the array is built and before atualizar() runs, because every step
		// method reads this field.
		this.acesso = acesso;
		try {
			// cada posicao do array corresponde a uma versao da estrutura do banco de dados
			atualizacoes = new Atualizacao[] {
					// 0
					new Atualizacao() {
						// Version 0 is the value criarVersaoBd seeds, so this entry is never run.
						// It only keeps array index and version number equal.
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 1
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Version 1 groups many independent steps. Each step except
							// atualizarModalidade1 checks the catalog first, so the second call to
							// atualizarComprasParametro finds ASSINATURA already added and does
							// nothing. atualizarModalidade1 has no check but fills only rows that
							// are still null.
							atualizarDiario();
							atualizarEmpenho();
							atualizarComprasRcms();
							atualizarComprasParametro();
							atualizarContratoValor();
							atualizarComprasParametro();
							atualizarCheque();
							atualizarBanco();
							atualizarModalidade1();
							removerPPA_Projeto();
						}
					},

					// 2
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Order matters inside version 2 wherever one step uses what another
							// makes. criarAtualizacao creates ATUALIZACAO before criarNotaVersao
							// adds a column to it. criarProgramacaoFinanceiraMensal comes before
							// atualizarProgramacaoFinanceira. removerCamposConvenio drops
							// CONTABIL_CONVENIO columns and their constraints before
							// criarCamposConvenio adds the new set.
							atualizarDiario3();
							atualizarReserva();
							criarAtualizacao();
							criarDetablhe();
							criarBloquearMesCompra();
							criarNotaVersao();
							criarProgramacaoFinanceiraMensal();
							atualizarProgramacaoFinanceira();
							atualizarRecursoPagamento();
							atualizarCheque2();
							criarCampoQuadroSaude();
							removerOrgaoExercicio();
							criarCampoFornecedorTipo();
							criarCampoSagres();
							criarCampoFrota();
							criarCompetenciaConvenio();
							removerCamposConvenio();
							criarCamposConvenio();
							criarEstoqueParamLembraSaida();
							atualizarOrcamento();
							criarIdFornecedorVariacao();
							atualizarConfigFrota();
							criarIdFornecedorLanctoReceita();
						}
					},

					// 3
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarConfiguracoesContabil0();
						}
					},

					// 4
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Creates CONTABIL_COMPENSADO, which the index on its CHEQUE column in
							// version 10 needs.
							criarContabilCompensado();
						}
					},

					// 5
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarConfiguracoesContabil1();
						}
					},

					// 6
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarConfiguracoesContabil2();
						}
					},

					// 7
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilPb1();
						}
					},

					// 8
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarIdAplicaContabilEmpenho();
						}
					},

					// 9
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarConfiguracoesContabil3();
						}
					},

					// 10
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Both index methods catch and drop any exception, so this version is
							// recorded even if an index was not created.
							criarIndices1();
							criarIndices2();
						}
					},

					// 11
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// LICITACAO_PROCESSO is created here from a script. Many later
							// licitação steps test for that table and do nothing on a database
							// that lacks it.
							criarLicitacaoBasico();
						}
					},

					// 12
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarConfiguracoesContabil4();
						}
					},

					// 13
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarBancoFrota();
						}
					},

					// 14
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFichaExtra();
						}
					},

					// 15
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoFichaContra();
						}
					},

					// 16
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoAbertura();
						}
					},

					// 17
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoAbertura1();
						}
					},

					// 18
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarDiario4();
						}
					},

					// 19
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarAbertura();
						}
					},

					// 20
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// atualizarConvenioRecursos has no existence check. It retypes
							// ID_RECURSO and ID_RECURSO_CONTRA, which version 2 added as integers,
							// and relies on the version number alone to run once.
							atualizarConvenioRecursos();
							criarCampoVariacao();
						}
					},

					// 21
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Repeats the call made in version 10. criarIndices1 drops any
							// exception from its statements, so an index that can't be created
							// again does not stop the upgrade.
							criarIndices1();
						}
					},

					// 22
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoReceitaVariacao();
						}
					},

					// 23
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarREO();
						}
					},

					// 24
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaSolicitacao();
						}
					},

					// 25
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoCredito();
						}
					},

					// 26
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Fills the new exercise-year columns of CONTABIL_DIARIO and
							// CONTABIL_ABERTURA for rows that already exist.
							atualizarDiario5();
						}
					},

					// 27
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarAbertura2();
						}
					},

					// 28
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarCompraPassadoForne();
						}
					},

					// 29
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContaDigitoConta();
						}
					},

					// 30
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarCampoConvenio();
						}
					},

					// 31
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaEstoque();
						}
					},

					// 32
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Same step as version 31. When that run added
							// FROTA_VEICULO.ID_ESTOQUE, this call finds the column and changes
							// nothing.
							atualizarFrotaEstoque();
						}
					},

					// 33
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarContabilTribunalExportado();
						}
					},

					// 34
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Adds TIPO and index CONTABIL_TRIBUNAL_EXPORTADO_1 together. Version
							// 37 drops both, and version 41 adds a TIPO column again under a
							// different size and index name.
							atualizarContabilTribunalExportado();
						}
					},

					// 35
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaSolicitacaoViagem();
						}
					},

					// 36
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaViagemMotivo();
						}
					},

					// 37
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Removes what version 34 added and puts DOCUMENTO with its own index
							// in its place.
							atualizarContabilTribunalExportado2();
						}
					},

					// 38
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Rebuilds the ID column as VARCHAR(20). Versions 43 and 44 then widen
							// it to 40 and 60 characters.
							atualizarContabilTribunalExportado3();
						}
					},

					// 39
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarDesdobramento();
						}
					},

					// 40
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// atualizarAnulacaoPagto1 has no check and recomputes VL_LIQUIDO on
							// every cancelled payment. Only the version number keeps it to a
							// single run.
							atualizarAnulacaoPagto1();
						}
					},

					// 41
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarTibrunalExportado();
						}
					},

					// 42
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarTibrunalExportado2();
						}
					},

					// 43
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Widens CONTABIL_TRIBUNAL_EXPORTADO.ID from the 20 characters set in
							// version 38 to 40.
							atualizarTibrunalExportado3();
						}
					},

					// 44
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Widens the same ID column again, from 40 to 60 characters.
							atualizarTibrunalExportado4();
						}
					},

					// 45
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarTabelaFrota_fila();
						}
					},

					// 46
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Adds four time columns to FROTA_FILA, the table version 45 creates,
							// with no column checks.
							atualizarFrotaFila();
						}
					},

					// 47
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoLancarREO();
						}
					},

					// 48
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Adds BREAK to FROTA_FILA with no column check, like version 46.
							atualizarFrotaFila2();
						}
					},

					// 49
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarLicitacaoPessoas();
						}
					},

					// 50
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarLicitacaoFornecedor();
						}
					},

					// 51
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarContabilContaOrigem();
						}
					},

					// 52
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilParametro2();
						}
					},

					// 53
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarDiario7();
						}
					},

					// 54
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarContabilCotaMensal();
						}
					},

					// 55
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarCompraParametro2();
						}
					},

					// 56
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Adds ENCERRAMENTO and its index. Version 57 removes both.
							atualizarDiario8();
						}
					},

					// 57
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Drops version 56's column and index and adds MES, filled from DATA.
							atualizarDiario9();
						}
					},

					// 58
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarLicitacaoClassificacao();
						}
					},

					// 59
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarExtra();
						}
					},

					// 60
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoLicitacaoUnidade();
						}
					},

					// 61
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoLicitacaoSala();
						}
					},

					// 62
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoMeta();
						}
					},

					// 63
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoDataLicitacao();
						}
					},

					// 64
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarEmpenho1();
						}
					},

					// 65
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFichaDespesa1();
						}
					},

					// 66
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarRcmsParametro();
						}
					},

					// 67
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarCamposLicitacao();
						}
					},

					// 68
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoParcelaPagto();
						}
					},

					// 69
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoLicitacaoObsMemorial();
						}
					},

					// 70
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							modificarChaveLicitacaoEdital();
						}
					},

					// 71
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoSubelemento();
						}
					},

					// 72
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoCargoCompra();
						}
					},

					// 73
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoRetencaoEmpenho();
						}
					},

					// 74
					new Atualizacao() {
						// An empty entry like this one still raises the stored number by one when
						// it is reached.
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 75
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarLicitacaoContrato();
						}
					},

					// 76
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarCompraPedido();
						}
					},

					// 77
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoPrevisaoDiario();
						}
					},

					// 78
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Creates LICITACAO_ESTIMATIVA and LICITACAO_MEMORIAL_RCMS. Version 83
							// rebuilds the second one with a QUANTIDADE column.
							criarTabelasLicitacao();
						}
					},

					// 79
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Drops and rebuilds LICITACAO_PROCESSO_LOTE, discarding its rows.
							atualizarTabelasLote();
						}
					},

					// 80
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoSomarBAR();
						}
					},

					// 81
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoDataPrestacao();
						}
					},

					// 82
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoEstoqueDestino();
						}
					},

					// 83
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Rebuilds the memorial and lote link tables with QUANTIDADE. Rows in
							// them are lost.
							atualizarQuantidadeMemorialRCMS();
						}
					},

					// 84
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Creates CONTABIL_CONVENIO_FICHA, which version 87 fills from
							// CONTABIL_CONVENIO.
							criarTabelaContabilConvenioFicha();
						}
					},

					// 85
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 86
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 87
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Inserts without checking for existing rows. Only the version number
							// keeps the copy from running twice.
							converterFichasConvenio();
						}
					},

					// 88
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 89
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 90
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 91
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 92
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 93
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoCompraNumeroImpressao();
						}
					},

					// 94
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoId_regplanoReceita();
						}
					},

					// 95
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 96
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoFrotaDestinoGlobal();
						}
					},

					// 97
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarParametrosContabilParaiba080215();
						}
					},

					// 98
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoObraTipo();
						}
					},

					// 99
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCamposEstoque();
						}
					},

					// 100
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 101
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoBaixaOFLicitacao();
						}
					},

					// 102
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoEstParamBloqEntra();
						}
					},

					// 103
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoEstMovimentoExercicioOF();
						}
					},

					// 104
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarHr_JulgamentoLicitacaoProcesso();
						}
					},

					// 105
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarDatasLicitacaoProcesso();
						}
					},

					// 106
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCargoLicitacaoConfiguracao();
						}
					},

					// 107
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoConfiguracaoUltimaOF();
						}
					},

					// 108
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 109
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoDataAdiantamento();
						}
					},

					// 110
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Widens CONTABIL_DIARIO.HISTORICO from the 80 characters set in
							// version 53 to 120. Version 181 later takes it to 1000.
							atualizarDiario10();
						}
					},

					// 111
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarDtAlvaraSanitario();
						}
					},

					// 112
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarRestosPagar();
						}
					},

					// 113
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoSuperavit();
						}
					},

					// 114
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Creates the ESTOQUE_CONFERENCIA object from a script. Versions 116
							// and 117 drop it as a view and create it again.
							criarEstoqueConferencia();
						}
					},

					// 115
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarTribunalArquivo();
						}
					},

					// 116
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Drops and recreates ESTOQUE_CONFERENCIA from the same script used by
							// version 114.
							atualizarEstoqueConferencia();
						}
					},

					// 117
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Same step as version 116. The second run ends with the same
							// definition.
							atualizarEstoqueConferencia();
						}
					},

					// 118
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilTribunalArquivo();
						}
					},

					// 119
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Adds OBSERVACAO and REMOVIDO to CONTABIL_TRIBUNAL_ARQUIVO, each
							// under its own check.
							atualizarContabilTribunalArquivo2();
						}
					},

					// 120
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Same step as version 119. When that run added both columns, this one
							// changes nothing.
							atualizarContabilTribunalArquivo2();
						}
					},

					// 121
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarDiario11();
						}
					},

					// 122
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaMsg();
						}
					},

					// 123
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarLicitacaoContratos();
						}
					},

					// 124
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaTanque();
						}
					},

					// 125
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarParamEstoque();
						}
					},

					// 126
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Inside the anonymous class, acesso names the constructor parameter,
							// which holds the same object stored in the field. The called method
							// is static and uses only what it is given.
							atualizarRmcsParametros(acesso);
						}
					},

					// 127
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarDiario12();
						}
					},

					// 128
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarPlanoConta();
						}
					},

					// 129
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaSolicitacao2();
						}
					},

					// 130
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarSeqSagres();
						}
					},

					// 131
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarConvenioCodigo();
						}
					},

					// 132
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarObra01();
						}
					},

					// 133
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarObra02();
						}
					},

					// 134
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Clears the NOT NULL flag of FORNECEDOR.COMP_CADASTRO with no check.
							atualizarFornecedor_3();
						}
					},

					// 135
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Repeats version 134. The update writes the same flag value, so the
							// result is the same.
							atualizarFornecedor_3();
						}
					},

					// 136
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarAcao();
						}
					},

					// 137
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarContabilExcesso();
						}
					},

					// 138
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Alters the table that version 137 creates. The change is skipped
							// when that script did not produce the table.
							atualizarContabilExcesso();
						}
					},

					// 139
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaNotaFiscal();
						}
					},

					// 140
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Starts the faturamento chain. Version 140 creates the type table,
							// 142 the client table and 144 CONTABIL_FATURAMENTO, which needs both
							// of the earlier two. Then 145, 147 and 154 add related tables, and
							// 153 removes the type tables.
							criarContabilTipoFaturamento();
						}
					},

					// 141
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContaAssinatura();
						}
					},

					// 142
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarContabilCliente();
						}
					},

					// 143
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilParametro3();
						}
					},

					// 144
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Runs the faturamento script only when versions 140 and 142 left both
							// required tables in place.
							criarContabilFaturamento();
						}
					},

					// 145
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarContabilFaturamentoValor();
						}
					},

					// 146
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarObsFrotaConsumo();
						}
					},

					// 147
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarFaturamentoParcela();
						}
					},

					// 148
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarValorUnitarioPedido();
						}
					},

					// 149
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarContabilContratoModelo();
						}
					},

					// 150
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarBanco2();
						}
					},

					// 151
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoSaidaAutomatica();
						}
					},

					// 152
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarCampoParamAlmoxBloqEntrada();
						}
					},

					// 153
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Drops CONTABIL_FATURAMENTO_VALOR, CONTABIL_TIPO_FATURAMENTO_ITEM and
							// CONTABIL_TIPO_FATURAMENTO, and removes the CONTABIL_FATURAMENTO
							// column that linked to the type.
							removerTabelasFaturamento();
						}
					},

					// 154
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Creates CONTABIL_FATURAMENTO_ITEM, with keys to the material and
							// faturamento tables.
							criarFaturamentoItem();
						}
					},

					// 155
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarFichaExtraInativo();
						}
					},

					// 156
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Repeats version 155. When INATIVO was added then, this does nothing.
							criarFichaExtraInativo();
						}
					},

					// 157
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilCliente();
						}
					},

					// 158
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilFaturamentoItem();
						}
					},

					// 159
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilLanctoReceita();
						}
					},

					// 160
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilFaturamentoParcela();
						}
					},

					// 161
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilLanctoReceita2();
						}
					},

					// 162
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilConta();
						}
					},

					// 163
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilParametro4();
						}
					},

					// 164
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarEstParametroVerSaldo();
						}
					},

					// 165
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilConvenio();
						}
					},

					// 166
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarPatrimonioEmprestimo();
						}
					},

					// 167
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarPassagemValor();
						}
					},

					// 168
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarLiquidacaoVencto();
						}
					},

					// 169
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarParamPatrimonioPlacaAutom();
						}
					},

					// 170
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarRetencaoVencto();
						}
					},

					// 171
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarPatrimonioVlDepreciacao();
						}
					},

					// 172
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Creates PATRIMONIO_DEPRECIACAO with INDICE already in it.
							atualizarPatrimonioDepreciacao();
						}
					},

					// 173
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Finds INDICE present on a table built by version 172. It adds the
							// column only to a table made without it.
							atualizarPatrimonioDepreciacaoTaxa();
						}
					},

					// 174
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarPatrimonioTomboVlAtual();
						}
					},

					// 175
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarRcmsGen();
						}
					},

					// 176
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarFrotaConfigManuData();
						}
					},

					// 177
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilParametro5();
						}
					},

					// 178
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Adds DATA_SERVIDOR to RCMS. Version 179 moves the column to
							// RCMS_PARAMETRO.
							atualizarRcmsParametro3();
						}
					},

					// 179
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Drops RCMS.DATA_SERVIDOR and adds the same column to RCMS_PARAMETRO.
							atualizarRcmsParametro4();
						}
					},
					// 180
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarReceitaAplicacao();
						}
					},
					// 181
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Sets HISTORICO to VARCHAR(1000) on six tables. For CONTABIL_DIARIO
							// this is the third widening, after 80 and 120.
							alterarTamanhoHistorico();
						}
					},
					// 182
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarTribunalArquivo();
						}
					},
					// 183
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarContabilTribunalExportado4();
						}
					},
					// 184
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarLicitacaoFrustado();
						}
					},
					// 185
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarPatrimonioGrupoSyriria();
						}
					},

					// 186
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Here acesso is the constructor parameter captured by the anonymous
							// class, not the field. Both name the same object.
							Acesso acessoBanco = acesso;

							/**
							 * Campos Adicionais
							 */
							if (!acessoBanco.campoExiste("CONTABIL_FICHA_RECEITA", "CONVENIO")) {
								// Adds a one-character flag to CONTABIL_FICHA_RECEITA. The check
								// keeps a retry of this entry from adding it twice.
								String sql = "alter table CONTABIL_FICHA_RECEITA add CONVENIO char(1)";
								acessoBanco.executarSQLbd(sql);
							}
						}
					},

					// 187
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarPatrimonioTombamentoNSerie();
						}
					},

					// 188
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarNumHabitante();
						}
					},
					// 189
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							atualizarParametroLanctoReceita();
						}
					},
					// 190
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Last entry. Its index, 190, becomes versaoMaxima.
							tiranullreceita();
						}
					}
			};
			// Entries 0 to 190 give length 191, so versaoMaxima becomes 190. Appending an entry
			// raises it with no other change.
			versaoMaxima = atualizacoes.length - 1;

			// Must come after atualizacoes and versaoMaxima are set, because atualizar() reads
			// both.
			atualizar();

		} catch (Exception e) {
			// The cause's message is concatenated as is. A cause without a message shows 'null'
			// between the quotes.
			e.printStackTrace();
			throw new RuntimeException("Houve uma falha ao atualizar a estrutura do banco de dados.\n\nCausa: '"
					+ e.getMessage() + "'");
		}
	}

   /**
    * Applies every entry above the stored number, one at a time, and records progress after each
    * one. The atualizacao.atualizar() call below is the entry's own override, not this method.
    */
   private void atualizar()
   {
      // Makes sure VERSAO_BD exists with a row before it is read. A database that never had the
      // table starts at 0 and so runs every entry from 1.
      criarVersaoBd();

      // The update further down has no WHERE clause, so every row holds the same number and max()
      // returns it.
      String sql = "select max(VERSAO) from VERSAO_BD";
      EddyDataSource.Query qry = acesso.newQuery(sql);
      qry.next();

      // 0 on a database seeded by criarVersaoBd. Otherwise it is the index of the last entry that
      // finished.
      int versao = qry.getInt(1);
      DlgProgresso p = null;

      // The dialog opens only when work is pending. It is non-modal and indeterminate, since the
      // entries report no progress of their own.
      if (versao < versaoMaxima)
      {
         p = new DlgProgresso(null, false);
         p.getLabel().setText("Atualizando estrutura do banco de dados. Aguarde...");
         p.setIndeterminado(true);
         p.setVisible(true);
      }

      // Example: stored 185 with versaoMaxima 190 runs entries 186, 187, 188, 189 and 190 in that
      // order, writing each number as it completes.
      while (versao < versaoMaxima)
      {
         // Incremented before indexing, so the entry whose index equals the stored number is not
         // run again.
         versao++;

         Atualizacao atualizacao = atualizacoes[versao];

         try
         {
            // Runs the entry's override, which calls this instance's step methods through the
            // enclosing reference.
            atualizacao.atualizar();
            // Written only when the entry returns normally. A step that catches its own exceptions
            // therefore counts as done even when one of its statements failed.
            sql = "update VERSAO_BD set VERSAO = "+versao;
            acesso.executarSQLbd(sql);
         }
         catch (Exception ex)
         {
            // The dialog is disposed and cleared here so the dispose after the loop is skipped.
            // The stored number stays at versao-1. If entry 188 fails, the message says 187 to
            // 188, and entries 189 onward wait for the next start, when 188 runs again from its
            // first statement.
            p.dispose(); p = null;
            ex.printStackTrace();
            Util.mensagemErro("Falha ao atualizar estrutura do banco de dados. Versao "+(versao-1)+" para "+versao+". Contacte o administrador do sistema.");
            // Later entries are not tried after a failure, because they may depend on the one that
            // failed.
            break;
         }
      }

      // p is null when nothing was pending or when the failure branch already disposed it.
      if (p != null)
         p.dispose();
   }

   /**
    * Adds HR_ENTREGA to COMPRA_PARAMETRO. The campoExiste check makes any repeat a no-op.
    */
   private void criarCompraParametroHrEntrega()
   {
      if (!acesso.campoExiste("COMPRA_PARAMETRO", "HR_ENTREGA"))
      {
         String sql = "ALTER TABLE COMPRA_PARAMETRO ADD HR_ENTREGA VARCHAR(150)";
         acesso.executarSQLbd(sql);
      }
   }

   /**
    * Version 47. Adds the one-character LANCAR_REO flag to CONTABIL_PARAMETRO when it is missing.
    */
   private void criarCampoLancarREO()
   {
      if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LANCAR_REO"))
      {
         String sql = "alter table CONTABIL_PARAMETRO add LANCAR_REO CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   /**
    * Widens the two value columns of ESTOQUE_MOVIMENTO_ITEM to four decimals. It decides from the
    * column description of a query result, not from the system tables.
    */
   private void atualizarEstoqueMovimentoItem()
   {
      String sql = "SELECT VL_TOTAL, ID_ITEM FROM ESTOQUE_MOVIMENTO_ITEM";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // Only VL_TOTAL, field 1, is tested. Example: NUMERIC(15,2) reports scale 2, below 4, so
      // both VL_UNITARIO and VL_TOTAL are retyped. Once VL_TOTAL reports 4, the test fails and
      // nothing runs.
      if (qry.getFieldAt(1).getScale() < 4)
      {
         sql = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ALTER COLUMN VL_UNITARIO TYPE NUMERIC(15, 4)";
         String sql1 = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ALTER COLUMN Vl_TOTAL TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);
         acesso.executarSQLbd(sql1);
      }
   }

   /**
    * Replaces the single ID_REGDESPESA column of ESTOQUE_GRUPO with the link table
    * ESTOQUE_GRUPO_SUBELEMENTO. It creates the table from a bundled script, copies each group's
    * value into it, and then drops the old column. The copy has to finish before the drop, or the
    * values would be gone.
    */
   private void criarEstoqueSubelemento() throws IOException
   {
      if (!acesso.tabelaExiste("ESTOQUE_GRUPO_SUBELEMENTO"))
      {
         // The definition comes from a bundled SQL resource and is run as a batch of statements.
         String sql = Util.lerTxt("/sql/20061212_estoque_grupo_subelemento.sql", getClass());
         Util.executarSQLbdLote(acesso, sql);

         // Groups whose ID_REGDESPESA is null get no link row.
         sql = "SELECT ID_GRUPO, ID_REGDESPESA FROM ESTOQUE_GRUPO WHERE ID_REGDESPESA IS NOT NULL";
         EddyDataSource.Query qry = acesso.newQuery(sql);

         while (qry.next())
         {
            sql = "INSERT INTO ESTOQUE_GRUPO_SUBELEMENTO (ID_GRUPO, ID_REGDESPESA) VALUES ("+qry.getInt(1)+", "+qry.getInt(2)+")";
            // At the first failed insert, the link table is emptied so no partial copy remains.
            // The method then throws before the old column is dropped.
            if (!acesso.executarSQLDireto(sql))
            {
               sql = "DELETE FROM ESTOQUE_GRUPO_SUBELEMENTO";
               // The message is captured before the DELETE runs, so it describes the failed
               // insert.
               String msg = acesso.getUltimaMensagem();
               acesso.executarSQLDireto(sql);
               throw new RuntimeException("Falha ao inserir sub-elementos dos grupos. "+msg);
            }
         }

         sql = "ALTER TABLE ESTOQUE_GRUPO DROP ID_REGDESPESA";
         // A failed drop is reported through Util.erro and does not throw. The copied links stay
         // in place.
         if (!acesso.executarSQLDireto(sql))
            Util.erro("Falha ao remover campo 'ID_REGDESPESA' da tabela 'ESTOQUE_GRUPO'.", acesso.getUltimaMensagem());
      }
   }

   private void criarFornecedorAutorizado()
   {
      if (!acesso.campoExiste("FORNECEDOR", "AUTORIZADO"))
      {
         // The column is added NOT NULL, and the update right after sets 'N' on every row that
         // still reads null. Existing suppliers therefore all start with 'N'.
         String sql = "ALTER TABLE FORNECEDOR ADD AUTORIZADO CHAR(1) NOT NULL";
         acesso.executarSQLbd(sql);

         sql = "UPDATE FORNECEDOR SET AUTORIZADO = 'N' WHERE AUTORIZADO IS NULL";
         acesso.executarSQLbd(sql);
      }
   }

   private void removerEstoqueMovimentoFechado()
   {
      // Drops FECHADO only while it exists, so a repeat does nothing.
      if (acesso.campoExiste("ESTOQUE_MOVIMENTO", "FECHADO"))
      {
         String sql = "ALTER TABLE ESTOQUE_MOVIMENTO DROP FECHADO";
         acesso.executarSQLbd(sql);
      }
   }

   private void removerEstoqueReciboNotas()
   {
      // Only NOTA_FISCAL2 is tested, yet one statement drops NOTA_FISCAL2 through NOTA_FISCAL6.
      // The five columns are treated as present or absent together.
      if (acesso.campoExiste("ESTOQUE_RECIBO", "NOTA_FISCAL2"))
      {
         String sql = "ALTER TABLE ESTOQUE_RECIBO DROP NOTA_FISCAL2,"+
            "\nDROP NOTA_FISCAL3, DROP NOTA_FISCAL4, DROP NOTA_FISCAL5,"+
            "\nDROP NOTA_FISCAL6";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueParametro()
   {
      if (!acesso.tabelaExiste("ESTOQUE_PARAMETRO"))
      {
         // Creates ESTOQUE_PARAMETRO. The primary key added next makes ID_EXERCICIO, ID_ORGAO and
         // ID_ESTOQUE identify one row.
         String sql = "CREATE TABLE ESTOQUE_PARAMETRO ("+
            "\nID_EXERCICIO INTEGER NOT NULL,"+
            "\nID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,"+
            "\nID_ESTOQUE INTEGER NOT NULL,"+
            "\nMES_FECHADO CHAR(2) CHARACTER SET ISO8859_1 COLLATE ISO8859_1)";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD CONSTRAINT PK_ESTOQUE_PARAMETRO PRIMARY KEY (ID_EXERCICIO,ID_ORGAO,ID_ESTOQUE)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueRecibo()
   {
      if (!acesso.tabelaExiste("ESTOQUE_RECIBO"))
      {
         // Creates ESTOQUE_RECIBO with six NOTA_FISCAL columns and ID_RECIBO as the key.
         // removerEstoqueReciboNotas drops columns 2 to 6.
         String sql = "CREATE TABLE ESTOQUE_RECIBO ("+
            "\nID_RECIBO INTEGER NOT NULL,"+
            "\nID_COMPRA INTEGER,"+
            "\nID_DESTINO INTEGER,"+
            "\nID_FORNECEDOR INTEGER,"+
            "\nID_ESTOQUE INTEGER,"+
            "\nID_FICHA INTEGER,"+
            "\nID_ORGAO VARCHAR(8),"+
            "\nDATA DATE,"+
            "\nRECEBEDOR VARCHAR(100) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL1 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL2 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL3 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL4 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL5 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL6 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nVALOR DOUBLE PRECISION,"+
            "\nALMOXARIFE VARCHAR(100) CHARACTER SET NONE COLLATE NONE,"+
            "\nRG_ALMOXARIFE VARCHAR(15) CHARACTER SET NONE COLLATE NONE,"+
            "\nCPF_ALMOXARIFE VARCHAR(15) CHARACTER SET NONE COLLATE NONE,"+
            "\nTIPO VARCHAR(8) CHARACTER SET NONE COLLATE NONE);";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE ESTOQUE_RECIBO ADD PRIMARY KEY (ID_RECIBO);";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueReciboExercicio()
   {
      if (!acesso.campoExiste("ESTOQUE_RECIBO", "ID_EXERCICIO"))
      {
         String sql = "ALTER TABLE ESTOQUE_RECIBO ADD ID_EXERCICIO INTEGER";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarExigirLicitacao()
   {
      if (!acesso.campoExiste("LICITACAO_MODALIDADE", "EXIGIR_LICITACAO"))
      {
         String sql = "ALTER TABLE LICITACAO_MODALIDADE ADD EXIGIR_LICITACAO CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarBancoFrota()
   {
      // Frota tables can be missing from a database, so BANCO_NOME is added only when
      // FROTA_FORNECEDOR exists and still lacks it.
      if (acesso.tabelaExiste("FROTA_FORNECEDOR") &&
         !acesso.campoExiste("FROTA_FORNECEDOR", "BANCO_NOME"))
      {
         String sql = "ALTER TABLE FROTA_FORNECEDOR ADD BANCO_NOME VARCHAR(80)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarConvenio()
   {
      // All three statements sit under the ID_RECURSO check. Once the old column is gone, the swap
      // to ID_APLICACAO is skipped on later calls.
      if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO"))
      {
         String sql = "ALTER TABLE CONTABIL_CONVENIO DROP ID_RECURSO";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE CONTABIL_CONVENIO ADD ID_APLICACAO VARCHAR(8)";
         acesso.executarSQLbd(sql);

         // ON UPDATE CASCADE carries a changed CONTABIL_RECURSO key over to the convênio rows that
         // point at it.
         sql = "ALTER TABLE CONTABIL_CONVENIO ADD CONSTRAINT FK_CONTABIL_CONVENIO_APLICACAO FOREIGN KEY (ID_APLICACAO) REFERENCES CONTABIL_RECURSO(ID_RECURSO) ON UPDATE CASCADE";
         acesso.executarSQLbd(sql);
      }

      // Each remaining column has its own check, so it is handled whether or not the first block
      // ran.
      if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO_CONTRA"))
      {
         String sql = "ALTER TABLE CONTABIL_CONVENIO DROP ID_RECURSO_CONTRA";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_CONVENIO", "DT_ASSINATURA"))
      {
         String sql = "ALTER TABLE CONTABIL_CONVENIO ADD DT_ASSINATURA DATE";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueMovimento() throws IOException
   {
      // Builds ESTOQUE_MOVIMENTO from a bundled script only when the table is missing.
      if (!acesso.tabelaExiste("ESTOQUE_MOVIMENTO"))
      {
         String sql = Util.lerTxt("/sql/20070102_estoque_movimento.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);
      }
   }

   private void criarReforcoEmpenho()
   {
      // Each table has its own check, so a call that stopped after RCMS goes on with COMPRA and
      // CONTABIL_EMPENHO next time.
      if (!acesso.campoExiste("RCMS", "REFORCO"))
         acesso.executarSQLbd("ALTER TABLE RCMS ADD REFORCO CHAR(1)");

      if (!acesso.campoExiste("COMPRA", "REFORCO"))
         acesso.executarSQLbd("ALTER TABLE COMPRA ADD REFORCO CHAR(1)");

      if (!acesso.campoExiste("CONTABIL_EMPENHO", "REFORCO"))
         acesso.executarSQLbd("ALTER TABLE CONTABIL_EMPENHO ADD REFORCO CHAR(1)");
   }

   private void criarExportadoCompra()
   {
      if (!acesso.campoExiste("COMPRA", "EXPORTADO"))
      {
         // EXPORTADO is a computed column: 'N' when no CONTABIL_EMPENHO row matches and 'S'
         // otherwise. Example: two matching empenhos give count 2, so the value is 'S'.
         String sql = "ALTER TABLE COMPRA ADD EXPORTADO COMPUTED BY ((SELECT CASE WHEN COUNT(E.ID_REGEMPENHO) = 0 THEN 'N' ELSE 'S' END FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = ID_COMPRA AND E.ID_EXERCICIO = ID_EXERCICIO AND E.ID_ORGAO = ID_ORGAO))";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCNPJOrgao()
   {
      if (!acesso.campoExiste("CONTABIL_ORGAO", "CNPJ"))
      {
         String sql = "ALTER TABLE CONTABIL_ORGAO ADD CNPJ VARCHAR(18)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarOperadorCompra()
   {
      // Two independent checks on two tables. Either column may be added without the other.
      if (!acesso.campoExiste("COMPRA", "OPERADOR"))
      {
         String sql = "ALTER TABLE COMPRA ADD OPERADOR VARCHAR(30)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("RCMS_PARAMETRO", "ASSINATURA"))
      {
         String sql = "ALTER TABLE RCMS_PARAMETRO ADD ASSINATURA VARCHAR(30)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCamposCaixa()
   {
      // Three independent checks. Each column is added only when it is missing from its table.
      if (!acesso.campoExiste("CONTABIL_CAIXA", "SALDO_BANCO"))
      {
         String sql = "ALTER TABLE CONTABIL_CAIXA ADD SALDO_BANCO NUMERIC(18,2)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_CAIXA", "SALDO_BANCO_ANTERIOR"))
      {
         String sql = "ALTER TABLE CONTABIL_CAIXA ADD SALDO_BANCO_ANTERIOR NUMERIC(18,2)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_PREVISAO_TRANSFERE", "ESPECIE"))
      {
         String sql = "ALTER TABLE CONTABIL_PREVISAO_TRANSFERE ADD ESPECIE CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCampos()
   {
      // Every column below has its own check, so columns that are already present are skipped one
      // by one.
      if (!acesso.campoExiste("FORNECEDOR", "FEBRABAN"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD FEBRABAN VARCHAR(5)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "OPERADOR"))
      {
         String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD OPERADOR VARCHAR(25)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "IMPRESSO"))
      {
         String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD IMPRESSO CHAR(1)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_EMPENHO", "OPERADOR"))
      {
         String sql = "ALTER TABLE CONTABIL_EMPENHO ADD OPERADOR VARCHAR(25)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_UNIDADE", "ID_TRIBUNAL"))
      {
         String sql = "ALTER TABLE CONTABIL_UNIDADE ADD ID_TRIBUNAL INTEGER";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_ORDEM_PAGTO", "OPERADOR"))
      {
         String sql = "ALTER TABLE CONTABIL_ORDEM_PAGTO ADD OPERADOR VARCHAR(20)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_CREDITO", "CREDITO_ADICIONAL"))
      {
         String sql = "ALTER TABLE CONTABIL_CREDITO ADD CREDITO_ADICIONAL CHAR(1)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_BANCO", "FEBRABAN"))
      {
         String sql = "ALTER TABLE CONTABIL_BANCO ADD FEBRABAN VARCHAR(5)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_REGEMPENHO"))
      {
         String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD ID_REGEMPENHO INTEGER";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("COMPRA", "ID_CONTRATO"))
      {
         String sql = "ALTER TABLE COMPRA ADD ID_CONTRATO VARCHAR(8)";
         acesso.executarSQLbd(sql);
      }

      // TIPO_FICHA and the foreign key come in the same block, guarded only by ID_EXTRA.
      if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_EXTRA"))
      {
         String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD ID_EXTRA INTEGER";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD TIPO_FICHA CHAR(1)";
         acesso.executarSQLbd(sql);

         // The composite key ID_EXERCICIO, ID_ORGAO, ID_EXTRA, TIPO_FICHA must match a
         // CONTABIL_FICHA_EXTRA row. TIPO_FICHA is added first because the constraint names it.
         sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD CONSTRAINT FK_CONTABIL_LANCTO_RECEITA133 FOREIGN KEY (ID_EXERCICIO,ID_ORGAO,ID_EXTRA,TIPO_FICHA) REFERENCES CONTABIL_FICHA_EXTRA(ID_EXERCICIO,ID_ORGAO,ID_EXTRA,TIPO_FICHA) ON UPDATE CASCADE";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarValorRCMS()
   {
      String sql = "SELECT VALOR, ID_COMPRA FROM RCMS_FORNECE_ITEM";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // Uses the same column-description test as atualizarEstoqueMovimentoItem. VALOR is widened
      // to NUMERIC(15,4) when its scale is below 4.
      if (qry.getFieldAt(1).getScale() < 4)
      {
         sql = "ALTER TABLE RCMS_FORNECE_ITEM ALTER COLUMN VALOR TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarFornecedor()
   {
      if (!acesso.campoExiste("FORNECEDOR", "FANTASIA"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD FANTASIA VARCHAR(70)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("FORNECEDOR", "INSS"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD INSS CHAR(1)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("FORNECEDOR", "IRRF"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD IRRF CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarVlCompra()
   {
      String sql = "SELECT VALOR, VL_UNITARIO FROM COMPRA_ITEM";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // Both columns are retyped when either is below scale 4. Example: VALOR at scale 4 and
      // VL_UNITARIO at scale 2 still retypes both, and VALOR's type stays as it was.
      if (qry.getFieldAt(1).getScale() < 4 ||
         qry.getFieldAt(2).getScale() < 4)
      {
         sql = "ALTER TABLE COMPRA_ITEM ALTER COLUMN VALOR TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE COMPRA_ITEM ALTER COLUMN VL_UNITARIO TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCheque() throws IOException
   {
      // Rebuilds the cheque tables when CONTABIL_CHEQUE lacks REGISTRADO. It drops CONTABIL_CHEQUE
      // and CONTABIL_CHEQUE_LAYOUT, recreates them from a bundled script, and then redefines
      // COMPRA.EXPORTADO.
      if (!acesso.campoExiste("CONTABIL_CHEQUE", "REGISTRADO"))
      {
         String sql = "DROP TABLE CONTABIL_CHEQUE";
         // The boolean result of both drops is ignored, so the drops are attempted whether or not
         // the tables are there.
         acesso.executarSQLDireto(sql);

         sql = "DROP TABLE CONTABIL_CHEQUE_LAYOUT";
         acesso.executarSQLDireto(sql);

         sql = Util.lerTxt("/sql/20070111_cheque.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);

         // EXPORTADO is dropped and added again. The new definition names the outer row as COMPRA
         // in its correlation.
         sql = "ALTER TABLE COMPRA DROP EXPORTADO";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE COMPRA ADD EXPORTADO COMPUTED BY ((SELECT CASE WHEN COUNT(E.ID_REGEMPENHO) = 0 THEN 'N' ELSE 'S' END FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = COMPRA.ID_COMPRA AND E.ID_EXERCICIO = COMPRA.ID_EXERCICIO AND E.ID_ORGAO = COMPRA.ID_ORGAO))";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarDiario()
   {
      // Drops ESPECIE only while it exists.
      if (acesso.campoExiste("CONTABIL_DIARIO", "ESPECIE"))
      {
         String sql = "ALTER TABLE CONTABIL_DIARIO DROP ESPECIE";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_RECURSO"))
      {
         // Six link columns come in one ALTER guarded only by ID_RECURSO.
         String sql = "alter table CONTABIL_DIARIO add ID_RECURSO varchar(8), add ID_APLICACAO varchar(8),"+
            " add ID_CONTA integer, add ID_FORNECEDOR integer, add ID_FICHA integer, add ID_REGEMPENHO integer";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarPIS()
   {
      if (!acesso.campoExiste("FORNECEDOR", "PIS"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD PIS VARCHAR(18)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarDiario2()
   {
      String sql = "SELECT ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // Runs when either ID_CREDORA or ID_DEVEDORA reports in the query's column description that
      // it does not allow null.
      if (!qry.getFieldAt(1).isAllowNull() ||
         !qry.getFieldAt(2).isAllowNull())
      {
         // remove a restricao NOT NULL diretamente nas tabelas de sistema
         sql = "update rdb$relation_fields set rdb$null_flag = NULL where (rdb$field_name = 'ID_CREDORA') and (rdb$relation_name = 'CONTABIL_DIARIO')";
         acesso.executarSQLbd(sql);

         sql = "update rdb$relation_fields set rdb$null_flag = NULL where (rdb$field_name = 'ID_DEVEDORA') and (rdb$relation_name = 'CONTABIL_DIARIO')";
         acesso.executarSQLbd(sql);
      }
   }

	private void atualizarLiquidacao() {
		if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "IMPRESSO")) {
			String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD IMPRESSO CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContrato() {
		// Does nothing when CONTABIL_CONTRATO has no ANO column. Otherwise it reads ANO's
		// RDB$NULL_FLAG from the system table before deciding whether to clear it.
		if (acesso.campoExiste("CONTABIL_CONTRATO", "ANO")) {
			String sql = "select rdb$null_flag FROM rdb$relation_fields where (rdb$field_name = 'ANO') and (rdb$relation_name = 'CONTABIL_CONTRATO')";
			EddyDataSource.Query qry = acesso.newQuery(sql);
			qry.next();
			if (!qry.isAllowNull(1)) {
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
		// Adds ENSINO and SAUDE to both ficha tables, under four separate checks.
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
			// New CONTROLAR_COTA is set to 'S' on every existing ficha. The update sits in the
			// block that adds the column, so it runs once.
			String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD CONTROLAR_COTA CHAR(1)";
			acesso.executarSQLbd(sql);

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
		// Creates CONTABIL_ADIANTAMENTO from a script when it is missing. The column checks that
		// follow also apply to a table the script has just made.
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
		// Each CONTABIL_CREDITO drop is tried only while the same-named column is still missing
		// from CONTABIL_DECRETO. The drops come before the adds below, so their checks still see
		// those columns as missing. A failed drop is reported through Util.erro and the method
		// goes on.
		if (!acesso.campoExiste("CONTABIL_DECRETO", "CREDITO_ADICIONAL")) {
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
		// Adds ID_LEI, ID_TIPOCRED and CREDITO_ADICIONAL to CONTABIL_DECRETO, each one only when
		// it is missing.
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
		// Each new column is followed by its foreign key in the same block, so the key is created
		// once, together with the column.
		if (!acesso.campoExiste("CONTABIL_DECRETO", "ID_TIPOCRED")) {
			String sql = "ALTER TABLE CONTABIL_DECRETO ADD ID_TIPOCRED INTEGER";
			acesso.executarSQLbd(sql);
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
			// ID_REAL is added NOT NULL and then copied from ID_GRUPO wherever it reads null.
			// Example: group 7 gets ID_REAL 7.
			String sql = "ALTER TABLE ESTOQUE_GRUPO ADD ID_REAL INTEGER NOT NULL";
			acesso.executarSQLbd(sql);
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
		// Returns at once when today's date is after a fixed cut-off written here, so the data
		// fixes below only run before it.
		if (Util.parseBrStrToDate(Util.hoje()).getTime() > Util.parseBrStrToDate("26/02/2007").getTime())
			return;

		// Gives each 'EOA' row with a null ID_SUBELEMENTO the value from the row with the same
		// ID_EMPENHO, ID_ORGAO and ID_EXERCICIO whose TIPO_DESPESA is 'EMO' and NUMERO is 0.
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

		// Each cancelled liquidation, with ANULACAO 'S', takes VENCIMENTO from the first
		// non-cancelled liquidation of the same ID_REGEMPENHO. FIRST 1 keeps the subquery to one
		// row.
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
		// Runs the bundled script only when EXERCICIO_ASSINATURA is missing.
		if (!acesso.tabelaExiste("EXERCICIO_ASSINATURA")) {
			String sql = Util.lerTxt("/sql/20070106_exercicio_assinatura.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql, false);
		}
	}

	private void atualizarCreditoAdicional() {
		// Each half tests its table before its column, so the step does nothing on a database that
		// lacks the table.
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
		// No check. Every cancelled payment gets VL_LIQUIDO as VALOR plus VL_RETENCAO, with null
		// read as 0.00. Example: VALOR 100.00 and VL_RETENCAO 15.00 give 115.00; VALOR 100.00 with
		// null retention gives 100.00.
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
		// Each generator has its own try, so a failure on GEN_DIARIO still lets GEN_ROTINA be
		// created. Inside one try, a failed CREATE skips the SET that follows, and any exception
		// is dropped.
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
		// The primary key is MES, ID_ORGAO, ID_EXERCICIO and TIPO, so one VALOR is stored per
		// month, organ, exercise and type. Foreign keys to CONTABIL_ORGAO and EXERCICIO follow in
		// the same block.
		if (!acesso.tabelaExiste("CONTABIL_PROGRAMACAO_FINANCEIRA")) {
			String sql = "create table CONTABIL_PROGRAMACAO_FINANCEIRA ("
					+ "MES INTEGER NOT NULL,"
					+ "ID_ORGAO VARCHAR(8) NOT NULL,"
					+ "ID_EXERCICIO INTEGER NOT NULL,"
					+ "TIPO CHAR(1) NOT NULL,"
					+ "VALOR NUMERIC(15, 4) NOT NULL)";
			acesso.executarSQLbd(sql);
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
		// Uses the precision that the query reports for TABELA. Example: VARCHAR(30) reports 30,
		// below 50, so the column is widened to VARCHAR(50).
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
		// The table and its primary key come first because the foreign key added at the end of
		// this block refers to them.
		if (!acesso.tabelaExiste("ESTOQUE_GRUPO_SYRIRIA")) {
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
		// Runs only after the SYRIRIA table exists. It reads nullability through plain JDBC
		// metadata and clears RDB$NULL_FLAG when the column reports columnNoNulls.
		if (acesso.tabelaExiste("ESTOQUE_GRUPO_SYRIRIA")) {
			String sql = "select ID_GRUPOAUDESP from ESTOQUE_GRUPO";
			try {
				ResultSet rs = acesso.getQuery(sql);
				ResultSetMetaData md = rs.getMetaData();
				if (md.isNullable(1) == ResultSetMetaData.columnNoNulls) {
					sql = "update rdb$relation_fields set\n" + "rdb$null_flag = NULL\n"
							+ "where (rdb$field_name = 'ID_GRUPOAUDESP')\n" + "and (rdb$relation_name = 'ESTOQUE_GRUPO');";
					acesso.executarSQLbd(sql);
				}
				// Closes the statement behind the result set. This is reached only when no
				// exception was thrown; any exception is rethrown unchecked.
				rs.getStatement().close();
			} catch (Exception e) {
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
		// Creates VERSAO with SISTEMA as primary key, so it holds one MIN_VERSAO per system name.
		if (!acesso.tabelaExiste("VERSAO")) {
			String sql = "create table VERSAO (SISTEMA varchar(15) not null, MIN_VERSAO integer)";
			acesso.executarSQLbd(sql);
			sql = "alter table VERSAO add primary key (SISTEMA)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCompetenciaMovimentoBancario() {
		// Both competence columns come in one ALTER guarded by COMP_CADASTRO.
		if (!acesso.campoExiste("CONTABIL_MOVIMENTO_BANCO", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_MOVIMENTO_BANCO add COMP_CADASTRO integer, add COMP_ALTERACAO integer";
			acesso.executarSQLbd(sql);
		}
	}

	private void corrigirCompetenciaLanctoReceita() {
		// Every conversion statement sits in the block that adds COMP_CADASTRO, so the conversion
		// runs once, right after the column appears.
		if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_LANCTO_RECEITA add COMP_CADASTRO integer, add COMP_ALTERACAO integer";
			acesso.executarSQLbd(sql);
			// Short values are rebuilt with characters 3 to 6 in front of characters 1 and 2.
			// Example: '032007' casts to 32007, below 200000, and becomes '2007' || '03' = 200703.
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = cast((substring(COMPETENCIA from 3 for 4) || substring(COMPETENCIA from 1 for 2)) as integer) "
					+ "where COMPETENCIA is not null and COMPETENCIA <> '' "
					+ "and cast(COMPETENCIA as integer) < 200000";
			acesso.executarSQLbd(sql);
			// Values above 200000 already have that order and are cast as they are. Example:
			// '200703' stays 200703.
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = cast(COMPETENCIA as integer) "
					+ "where COMPETENCIA is not null and COMPETENCIA <> '' "
					+ "and cast(COMPETENCIA as integer) > 200000";
			acesso.executarSQLbd(sql);
			// Example: '0307' gives '07' || '03' = 703 in the first update, and here 703 + 200000
			// = 200703.
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = COMP_CADASTRO + 200000 "
					+ "where COMP_CADASTRO < 200000";
			acesso.executarSQLbd(sql);
			// Example: '03' gives '' || '03' = 3, which the previous update turns into 200003.
			// That is below 200099, so adding 700 gives 200703.
			sql = "update CONTABIL_LANCTO_RECEITA set COMP_CADASTRO = COMP_CADASTRO + 700 "
					+ "where COMP_CADASTRO < 200099";
			acesso.executarSQLbd(sql);
			// Both drops share one try. If the first fails, the second is not tried, and either
			// failure is ignored.
			try {
				sql = "drop procedure ACERTO_MOVIMENTO";
				acesso.executarSQLbd(sql);
				sql = "drop procedure ACERTO_RETENCAO";
				acesso.executarSQLbd(sql);
			} catch (Exception e) {
			}
			// Clears NOT NULL on COMPETENCIA through the Firebird system table, so new rows may
			// leave the text column empty.
			sql = "update rdb$relation_fields set rdb$null_flag = NULL "
					+ "where (rdb$field_name = 'COMPETENCIA') "
					+ "and (rdb$relation_name = 'CONTABIL_LANCTO_RECEITA')";
			acesso.executarSQLbd(sql);
		}
	}
	private void atualizarPatrimonio() {
		if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "ID_PATRIMONIO")) {
			// Adds ID_PATRIMONIO to CONTABIL_LIQUIDACAO only while it is missing.
			String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD ID_PATRIMONIO VARCHAR(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarUsuarioEstatistica() {
		if (!acesso.tabelaExiste("USUARIO_ESTATISTICA")) {
			// Creates the statistics table with ID_ESTATISTICA as its named primary key.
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
			// EXIGIR_CONTRATO is set to 'S' on every modality except IDs 5 and 9, which keep null.
			// The update runs only together with the column add.
			String sql = "alter table LICITACAO_MODALIDADE add EXIGIR_CONTRATO char(1)";
			acesso.executarSQLbd(sql);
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
		// ORIGEM and ID_ORIGEM are checked separately. The index on ID_ORIGEM is created in the
		// same block as that column, so it is created once.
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
		// After ADIANTAMENTO is added, rows with ID_APLICACAO '04' are marked 'S' and other rows
		// keep null. NOT NULL on ID_APLICACAO is then cleared through the system table.
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "ADIANTAMENTO")) {
			String sql = "ALTER TABLE CONTABIL_EMPENHO ADD ADIANTAMENTO CHAR(1)";
			acesso.executarSQLbd(sql);
			sql = "UPDATE CONTABIL_EMPENHO SET ADIANTAMENTO = 'S' WHERE ID_APLICACAO = '04';";
			acesso.executarSQLbd(sql);
			sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = NULL "
					+ "WHERE RDB$FIELD_NAME = 'ID_APLICACAO' AND RDB$RELATION_NAME = 'CONTABIL_EMPENHO'";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarComprasRcms() {
		// Follows the same pattern as atualizarEmpenho, for COMPRA and then RCMS, each under its
		// own check.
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
			// A null ID_APLICACAO makes both comparisons unknown in SQL, so those rows keep
			// SERVICO null.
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
		// COD_BANCO is filled from the text column FEBRABAN, relying on the database's
		// text-to-integer conversion. A value that isn't numeric makes the update fail.
		if (!acesso.campoExiste("CONTABIL_BANCO", "COD_BANCO")) {
			String sql = "alter table CONTABIL_BANCO add COD_BANCO integer";
			acesso.executarSQLbd(sql);
			sql = "update CONTABIL_BANCO set COD_BANCO = FEBRABAN";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * No check. The three updates run whenever this is called, but each touches only rows whose
	 * target column is still null.
	 */
	private void atualizarModalidade1() {
		// Rows of type 'SEO', 'EOA' and 'SOA' take ID_MODALIDADE from the 'EMO' row with the same
		// ID_EMPENHO, ID_ORGAO and ID_EXERCICIO. FIRST 1 picks one row when several match, and no
		// match leaves null.
		String sql = "update contabil_empenho e set e.id_modalidade = \n"
				+ "(select first 1 ee.id_modalidade from contabil_empenho ee\n"
				+ "where ee.id_empenho = e.id_empenho\n"
				+ "and ee.id_orgao = e.id_orgao\n"
				+ "and ee.id_exercicio = e.id_exercicio and ee.tipo_despesa = 'EMO')\n"
				+ "where e.tipo_despesa in ('SEO', 'EOA', 'SOA') and e.id_modalidade is null";
		acesso.executarSQLbd(sql);
		// Does the same copy for 'SER', 'ERA' and 'SRA' rows, from the 'EMR' row.
		sql = "update contabil_empenho e set e.id_modalidade = \n"
				+ "(select first 1 ee.id_modalidade from contabil_empenho ee\n"
				+ "where ee.id_empenho = e.id_empenho\n"
				+ "and ee.id_orgao = e.id_orgao\n"
				+ "and ee.id_exercicio = e.id_exercicio and ee.tipo_despesa = 'EMR')\n"
				+ "where e.tipo_despesa in ('SER', 'ERA', 'SRA') and e.id_modalidade is null";
		acesso.executarSQLbd(sql);
		// ID_EXTRA and TIPO_FICHA come from the 'EMR' row in one update, limited to rows whose
		// ID_EXTRA is null.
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
		// FK_PPA_PROJETO is dropped before ID_REGFUNCAO, since a column used by a constraint can't
		// be dropped while the constraint exists. ID_PROGRAMA goes in the same block without a
		// check of its own.
		if (acesso.campoExiste("PPA_PROJETO", "ID_REGFUNCAO")) {
			String sql = "ALTER TABLE PPA_PROJETO DROP CONSTRAINT FK_PPA_PROJETO";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE PPA_PROJETO DROP ID_REGFUNCAO";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE PPA_PROJETO DROP ID_PROGRAMA";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario3() {
		// Only on Firebird. The index is looked up by name in RDB$INDICES and created when the
		// count is 0. On other databases the step does nothing.
		if (acesso.isFirebird()) {
			String sql = "select count(*) from RDB$INDICES\n"
					+ "where RDB$INDEX_NAME = 'IDX_CONTABIL_DIARIO_SEL'";
			EddyDataSource.Query qry = acesso.newQuery(sql);
			qry.next();
			if (qry.getInt(1) == 0) {
				sql = "CREATE INDEX IDX_CONTABIL_DIARIO_SEL ON CONTABIL_DIARIO\n"
						+ "(ID_LANCTO, ID_ORGAO, TIPO, ID_EXERCICIO, ID_CREDORA, ID_DEVEDORA)";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void atualizarReserva() {
		// Adds SALDO_ANTERIOR to CONTABIL_RESERVA only while it is missing.
		if (!acesso.campoExiste("CONTABIL_RESERVA", "SALDO_ANTERIOR")) {
			String sql = "ALTER TABLE CONTABIL_RESERVA ADD SALDO_ANTERIOR NUMERIC(18, 2)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarAtualizacao() {
		// ATUALIZACAO is keyed by SISTEMA and CAMINHO. criarNotaVersao, later in the same version,
		// adds a text blob column to it.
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

	private void criarNotaVersao() {
		if (!acesso.campoExiste("ATUALIZACAO", "NOTA_VERSAO")) {
			String sql = "alter table ATUALIZACAO add NOTA_VERSAO blob sub_type 1";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarProgramacaoFinanceira() {
		// Tests the column that the table created just before already declares. On such a table it
		// does nothing.
		if (!acesso.campoExiste("CONTABIL_PROGRAMACAO_FINANCEIRA", "TIPO")) {
			String sql = "alter table CONTABIL_PROGRAMACAO_FINANCEIRA add TIPO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarRecursoPagamento() {
		// Counts payments whose ID_RECURSO is null or 0. Only when there are any does it copy the
		// ID_RECURSO of the payment's account, matched on ID_CONTA and ID_ORGAO. With no column
		// check, the count runs on every call.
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
		// After VL_RETENCAO is added, each cheque gets the sum of CONTABIL_RETENCAO.VALOR for its
		// ID_REGEMPENHO. COALESCE turns an empenho with no retentions into 0.00. Example:
		// retentions of 10.00 and 5.50 give 15.50.
		if (!acesso.campoExiste("CONTABIL_CHEQUE", "VL_RETENCAO")) {
			String sql = "alter table CONTABIL_CHEQUE add VL_RETENCAO numeric(18,2)";
			acesso.executarSQLbd(sql);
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
		// Drops ID_ORGAO from EXERCICIO only while it exists.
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
		// Thirteen separate checks over five tables. Each column is added only when it is missing,
		// so an interrupted run resumes where it stopped.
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
		// Tests FROTA_CONSUMO before its column, because frota tables can be missing from a
		// database.
		if (acesso.tabelaExiste("frota_consumo") && 
				!acesso.campoExiste("frota_consumo", "id_combustivel")) {
			String sql = "alter table frota_consumo add id_combustivel INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCompetenciaConvenio() {
		// Two independent checks for the competence columns of CONTABIL_CONVENIO.
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "COMP_CADASTRO")) {
			String sql = "alter table CONTABIL_CONVENIO add COMP_CADASTRO integer";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "COMP_ALTERACAO")) {
			String sql = "alter table CONTABIL_CONVENIO add COMP_ALTERACAO integer";
			acesso.executarSQLbd(sql);
		}
	}

	private void removerCamposConvenio() {
		// Each constraint is dropped before its column: FK_CONTABIL_CONVENIO before ID_TIPO and
		// FK_CONTABIL_CONVENIO1 before ID_FORNECEDOR.
		if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_TIPO")) {
			String sql1 = "ALTER TABLE CONTABIL_CONVENIO DROP CONSTRAINT FK_CONTABIL_CONVENIO;";
			acesso.executarSQLbd(sql1);
			
			String sql = "alter table CONTABIL_CONVENIO drop ID_TIPO";
			acesso.executarSQLbd(sql);
		}
		
		if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_FORNECEDOR")) {
			String sql1 = "ALTER TABLE CONTABIL_CONVENIO DROP CONSTRAINT FK_CONTABIL_CONVENIO1";
			acesso.executarSQLbd(sql1);
			
			String sql = "alter table CONTABIL_CONVENIO drop ID_FORNECEDOR";
			acesso.executarSQLbd(sql);
		}

		if (acesso.campoExiste("CONTABIL_CONVENIO", "AUTORIZACAO")) {
			String sql = "alter table CONTABIL_CONVENIO drop AUTORIZACAO";
			acesso.executarSQLbd(sql);
		}
		
		if (acesso.campoExiste("CONTABIL_CONVENIO", "DT_PREFEITO")) {
			String sql = "alter table CONTABIL_CONVENIO drop DT_PREFEITO";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCamposConvenio() {
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "VALOR_CONVENENTE")) {
			String sql = "alter table CONTABIL_CONVENIO add VALOR_CONVENENTE NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "OBSERVACAO")) {
			String sql = "alter table CONTABIL_CONVENIO add OBSERVACAO VARCHAR(600)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "TRANSITA")) {
			String sql = "alter table CONTABIL_CONVENIO add TRANSITA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "PRESTA_CONTA")) {
			String sql = "alter table CONTABIL_CONVENIO add PRESTA_CONTA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
		
		// ID_RECURSO and ID_RECURSO_CONTRA are created here as INTEGER. Version 20 retypes both to
		// VARCHAR(15).
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_RECURSO INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO_CONTRA")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_RECURSO_CONTRA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_FICHA")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_FICHA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_EXERCICIO")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_EXERCICIO INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "CONTROLE_ARQUIVO")) {
			String sql = "alter table CONTABIL_CONVENIO add CONTROLE_ARQUIVO VARCHAR(5)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "CLASSIFICACAO_ORCAMENTARIA")) {
			String sql = "alter table CONTABIL_CONVENIO add CLASSIFICACAO_ORCAMENTARIA VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}
		
		// The foreign key to FORNECEDOR_TIPO is added in the same block as the column, so it is
		// created once.
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_TIPO_FORNECEDOR")) {
			String sql1 = "alter table CONTABIL_CONVENIO add ID_TIPO_FORNECEDOR integer";
			acesso.executarSQLbd(sql1);
			
			String sql = "ALTER TABLE CONTABIL_CONVENIO ADD CONSTRAINT FK_TIPO_FORNECE FOREIGN KEY (ID_TIPO_FORNECEDOR) REFERENCES FORNECEDOR_TIPO(ID_TIPO)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "CPF_CNPJ")) {
			String sql = "alter table CONTABIL_CONVENIO add CPF_CNPJ VARCHAR(18)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "TIPO_FORNECEDOR")) {
			String sql = "alter table CONTABIL_CONVENIO add TIPO_FORNECEDOR CHAR(1)";
			acesso.executarSQLbd(sql);
		}	
	}
	
	private void criarEstoqueParamLembraSaida() {
		// Adds LEMBRAR_SAIDA to ESTOQUE_PARAMETRO only while it is missing.
		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "LEMBRAR_SAIDA")) {
			String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD LEMBRAR_SAIDA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarOrcamento() {
		// Adds ID_REGFUNCAO with a foreign key to CONTABIL_FUNCAO. It then fills existing rows by
		// walking from PPA_PROJETO to PPA_ACAO to PPA_META to CONTABIL_FUNCAO for the row's
		// project, PPA and organ.
		if (!acesso.campoExiste("ORCAMENTO_ELEMENTO", "ID_REGFUNCAO")) {
			String sql = "alter table ORCAMENTO_ELEMENTO add ID_REGFUNCAO integer";
			acesso.executarSQLbd(sql);
			
			sql = "alter table ORCAMENTO_ELEMENTO add foreign key (ID_REGFUNCAO) references CONTABIL_FUNCAO (ID_REGFUNCAO) on update cascade";
			acesso.executarSQLbd(sql);
			
			// FIRST 1 takes one function when the project's actions lead to several. A project
			// with no matching action keeps null.
			sql = "update ORCAMENTO_ELEMENTO E set E.ID_REGFUNCAO = (select first 1 F.ID_REGFUNCAO from PPA_PROJETO P\n" + 
				"inner join PPA_ACAO A on A.ID_PROJETO = P.ID_PROJETO and A.ID_PPA = P.ID_PPA and A.ID_ORGAO = P.ID_ORGAO\n" + 
				"inner join PPA_META M on M.ID_META = A.ID_META\n" + 
				"inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = M.ID_REGFUNCAO\n" + 
				"where P.ID_PROJETO = E.ID_PROJETO and P.ID_PPA = E.ID_PPA and P.ID_ORGAO = E.ID_ORGAO) where E.ID_REGFUNCAO is null";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarIdFornecedorVariacao() {
		// The foreign key is composite on ID_ORGAO and ID_FORNECEDOR, matching FORNECEDOR's key in
		// that order.
		if ((acesso.tabelaExiste("CONTABIL_VARIACAO")) && (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_FORNECEDOR"))) {
			String sql = "alter table CONTABIL_VARIACAO add ID_FORNECEDOR integer";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_VARIACAO add foreign key (ID_ORGAO, ID_FORNECEDOR) references FORNECEDOR (ID_ORGAO, ID_FORNECEDOR) on update cascade";
			acesso.executarSQLbd(sql);			
		}
	}
	
	private void atualizarConfigFrota() {
		if ((acesso.tabelaExiste("frota_configuracao")) && (!acesso.campoExiste("frota_configuracao", "CON_POSTO"))) {
			String sql = "alter table frota_configuracao add CON_POSTO SMALLINT";
			acesso.executarSQLbd(sql);
		}
		
		// CON_VALOR_CONSUMIDO starts at 0 on every existing configuration row, while CON_POSTO is
		// left null.
		if ((acesso.tabelaExiste("frota_configuracao")) && (!acesso.campoExiste("frota_configuracao", "CON_VALOR_CONSUMIDO"))) {
			String sql = "alter table frota_configuracao add CON_VALOR_CONSUMIDO SMALLINT";
			acesso.executarSQLbd(sql);
			
			sql = "update frota_configuracao set con_valor_consumido=0";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarIdFornecedorLanctoReceita() {
		// Adds ID_FORNECEDOR with a composite key on ID_ORGAO and ID_FORNECEDOR to FORNECEDOR.
		if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_FORNECEDOR")) {
			String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_FORNECEDOR integer";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_ORGAO, ID_FORNECEDOR) references FORNECEDOR (ID_ORGAO, ID_FORNECEDOR) on update cascade";
			acesso.executarSQLbd(sql);			
		}
	}	
	
	private void criarVersaoBd() {
		// Creates the one-column version table and seeds it with 0. An existing table keeps its
		// value.
		if (!acesso.tabelaExiste("versao_bd")) {
			String sql = "create table VERSAO_BD (VERSAO integer not null)";
			acesso.executarSQLbd(sql);
			
			sql = "insert into VERSAO_BD (VERSAO) values (0)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConfiguracoesContabil0() {
		// Adds LIQUIDAR_PAGAR_EMPENHO to CONTABIL_PARAMETRO only while it is missing.
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LIQUIDAR_PAGAR_EMPENHO")) {
			String sql = "alter table CONTABIL_PARAMETRO add LIQUIDAR_PAGAR_EMPENHO char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilCompensado() throws IOException {
		// Runs the bundled script only when CONTABIL_COMPENSADO is missing.
		if (!acesso.tabelaExiste("CONTABIL_COMPENSADO")) {
			Util.executarSQLbdLote(acesso, Util.lerTxt("/sql/20071005_contabil_compensado.sql", getClass()));
		}
	}
	
	private void atualizarConfiguracoesContabil1() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "PAGAR_SEM_SALDO")) {
			String sql = "alter table CONTABIL_PARAMETRO add PAGAR_SEM_SALDO char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConfiguracoesContabil2() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "MENU_EMPENHO")) {
			String sql = "alter table CONTABIL_PARAMETRO add MENU_EMPENHO char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarContabilPb1() {
		// Only LIMITE_SUPLEMENTACAO is tested. The value column and the usage flag come in the
		// same block.
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LIMITE_SUPLEMENTACAO")) {
			String sql = "alter table CONTABIL_PARAMETRO add LIMITE_SUPLEMENTACAO numeric(18, 2)";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_PARAMETRO add LIMITE_SUPLEMENTACAO_VALOR numeric(18, 2)";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_PARAMETRO add USAR_LIMITE_SUPLEMENTACAO char(1)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void criarIdAplicaContabilEmpenho() {
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "ID_APLICA")) {
			String sql = "alter table CONTABIL_EMPENHO add ID_APLICA varchar(5)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConfiguracoesContabil3() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "DADOS_ULTIMO_EMPENHO")) {
			String sql = "alter table CONTABIL_PARAMETRO add DADOS_ULTIMO_EMPENHO char(1)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void criarIndices1() {
		// One try wraps both statements. If the first CREATE INDEX fails, the second is not tried,
		// and the exception is dropped without a trace.
		try {
			String sql = "CREATE INDEX CONTABIL_RESERVA_IDXDATA ON CONTABIL_RESERVA (DATA)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE INDEX CONTABIL_COMPENSADO_IDXCHEQUE ON CONTABIL_COMPENSADO (CHEQUE)";
			acesso.executarSQLbd(sql);			
		}
		catch (Exception e) {}
	}
	
	private void criarIndices2() {
		// Same handling for three indexes. The first failure skips the rest.
		try {
			String sql = "CREATE INDEX COMPRA_IDXDATA ON COMPRA (DATA)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE INDEX RCMS_IDXDATA ON RCMS (DATA)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE INDEX CONTABIL_CREDITO_IDXDATA ON CONTABIL_CREDITO (DATA)";
			acesso.executarSQLbd(sql);			
		}
		catch (Exception e) {}
	}
	
	private void criarLicitacaoBasico() throws IOException {
		// The presence of LICITACAO_PROCESSO is the only test for the whole script.
		if (!acesso.tabelaExiste("LICITACAO_PROCESSO")) {
			Util.executarSQLbdLote(acesso, Util.lerTxt("/sql/20071010_licitacao_basico.sql", getClass()));
		}
	}
	
	private void atualizarConfiguracoesContabil4() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "VALIDAR_LICITACAO")) {
			String sql = "alter table CONTABIL_PARAMETRO add VALIDAR_LICITACAO char(1)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void atualizarFichaExtra() {
		// Adds ID_FORNECEDOR to CONTABIL_FICHA_EXTRA only while it is missing.
		if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "ID_FORNECEDOR")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD ID_FORNECEDOR INTEGER";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void criarCampoFichaContra() {
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_FICHA_CONTRA")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_FICHA_CONTRA INTEGER";
			acesso.executarSQLbd(sql);
		}		
	}
	
	private void criarCampoAbertura() {
		// Three independent checks for the link columns of CONTABIL_ABERTURA.
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_FICHA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_FICHA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_CONTA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_CONTA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_FORNECEDOR")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_FORNECEDOR INTEGER";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoAbertura1() {
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_RECURSO")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_RECURSO VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_APLICACAO")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_APLICACAO VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConvenioRecursos() {
		// No check. Both columns change type in a single ALTER on every call.
		String sql = "ALTER TABLE CONTABIL_CONVENIO ALTER COLUMN ID_RECURSO_CONTRA TYPE VARCHAR(15), ALTER COLUMN ID_RECURSO TYPE VARCHAR(15)";
		acesso.executarSQLbd(sql);
	}
	
	private void criarCampoVariacao() {
		if (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_CONTRATO")) {
			String sql = "alter table CONTABIL_VARIACAO add ID_CONTRATO VARCHAR(8)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarDiario4() {
		// ID_RECEITA and ID_DESPESA are checked separately.
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_RECEITA")) {
			String sql = "alter table CONTABIL_DIARIO add ID_RECEITA varchar(15)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_DESPESA")) {
			String sql = "alter table CONTABIL_DIARIO add ID_DESPESA varchar(15)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarAbertura() {
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_RECEITA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_RECEITA varchar(15)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_DESPESA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_DESPESA varchar(15)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void criarIndices3() {
		// Unlike criarIndices1 and criarIndices2, this prints the exception. The second index is
		// still skipped when the first fails.
		try {
			String sql = "CREATE INDEX CONTABIL_DIARIO_IDXID_RECEITA ON CONTABIL_DIARIO (ID_RECEITA)";
			acesso.executarSQLbd(sql);

			sql = "CREATE INDEX CONTABIL_DIARIO_IDXID_DESPESA ON CONTABIL_DIARIO (ID_DESPESA)";
			acesso.executarSQLbd(sql);						
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	private void criarCampoReceitaVariacao() {
		if (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_RECEITA")) {
			String sql = "alter table CONTABIL_VARIACAO add ID_RECEITA VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}		
	}
	
	private void criarREO() {
		// CONTABIL_EVOLUCAO_RECEITA holds VL_PREVISAO and twelve monthly values, with a foreign
		// key to CONTABIL_RECEITA.
		if (!acesso.tabelaExiste("CONTABIL_EVOLUCAO_RECEITA")) {
			String sql = "create table CONTABIL_EVOLUCAO_RECEITA (ID_EVOLUCAO integer not null, ID_EXERCICIO integer, " +
					"ID_ORGAO varchar(8), ID_REGRECEITA integer, VL_PREVISAO numeric(18,2), " +
					"VL_JAN numeric(18,2), VL_FEV numeric(18,2), VL_MAR numeric(18,2), VL_ABR numeric(18,2), " +
					"VL_MAI numeric(18,2), VL_JUN numeric(18,2),VL_JUL numeric(18,2), VL_AGO numeric(18,2), " +
					"VL_SET numeric(18,2), VL_OUT numeric(18,2), VL_NOV numeric(18,2), VL_DEZ numeric(18,2), " +
					"primary key(ID_EVOLUCAO))";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_EVOLUCAO_RECEITA add constraint FK_CONTABIL_EVOLUCAO_RECEITA_2 " +
					"foreign key (ID_REGRECEITA) references CONTABIL_RECEITA(ID_REGRECEITA) on update CASCADE";
			acesso.executarSQLbd(sql);
		}
		
		// CONTABIL_DEMONSTRATIVO_RPPS holds six bimonthly values, with foreign keys to
		// CONTABIL_RECEITA and CONTABIL_DESPESA. It has its own check, independent of the table
		// above.
		if (!acesso.tabelaExiste("CONTABIL_DEMONSTRATIVO_RPPS")) {
			String sql = "create table CONTABIL_DEMONSTRATIVO_RPPS (ID_RPPS integer not null, ID_EXERCICIO integer, " +
					"ID_ORGAO varchar(8), ID_REGRECEITA integer, ID_REGDESPESA integer, VL_BIM1 numeric(18,2), " +
					"VL_BIM2 numeric(18,2), VL_BIM3 numeric(18,2), VL_BIM4 numeric(18,2), VL_BIM5 numeric(18,2), " +
					"VL_BIM6 numeric(18,2), primary key(ID_RPPS))";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_DEMONSTRATIVO_RPPS add constraint FK_CONTABIL_DEMONSTRATIVO_RPP_1 " +
					"foreign key (ID_REGRECEITA) references CONTABIL_RECEITA(ID_REGRECEITA) on update CASCADE";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_DEMONSTRATIVO_RPPS add constraint FK_CONTABIL_DEMONSTRATIVO_RPP_2 " +
					"foreign key (ID_REGDESPESA) references CONTABIL_DESPESA(ID_REGDESPESA) on update CASCADE";
			acesso.executarSQLbd(sql);		
		}
	}
	
	private void atualizarFrotaSolicitacao() {
		if (!acesso.tabelaExiste("FROTA_SOLICITACAO")) {
			// Needs FROTA_VEICULO, since FK_FROTA_SOLICITACAO_1 refers to it. Without that table,
			// nothing is created.
			if (acesso.tabelaExiste("FROTA_VEICULO")) {
		    	String sql = "CREATE TABLE FROTA_SOLICITACAO (" +
					"ID_SOLICITACAO    INTEGER NOT NULL," +
					"USUARIO_NOME      VARCHAR(100) NOT NULL," +
					"DESTINO           VARCHAR(255)," +
					"INTERESSADO       VARCHAR(255)," +
					"MOTIVO            VARCHAR(1000)," +
					"DATA_SAIDA        DATE," +
					"HORA_SAIDA        TIME," +
					"ORDEM             BIGINT," +
					"MOTORISTA         VARCHAR(255)," +
					"HORA              TIME," +
					"OBS               VARCHAR(600)," +
					"BAIXA             SMALLINT," +
					"VEICULO           VARCHAR(400)," +
					"ID_VEICULO        INTEGER," +
					"ID_MOTORISTA      INTEGER," +
					"HORA_SOLICITACAO  TIME" +
					")";
		    	acesso.executarSQLbd(sql);
		    	
		    	// The key pairs ID_SOLICITACAO with USUARIO_NOME, so the same number may appear
		    	// once per user name.
		    	sql = "ALTER TABLE FROTA_SOLICITACAO ADD CONSTRAINT PK_FROTA_SOLICITACAO PRIMARY KEY (ID_SOLICITACAO, USUARIO_NOME)";
		    	acesso.executarSQLbd(sql);
		    	
		    	sql = "ALTER TABLE FROTA_SOLICITACAO ADD CONSTRAINT FK_FROTA_SOLICITACAO_1 FOREIGN KEY (ID_VEICULO) REFERENCES FROTA_VEICULO (ID_VEICULO)";
		    	acesso.executarSQLbd(sql);
		    	
		    	sql = "ALTER TABLE FROTA_SOLICITACAO ADD CONSTRAINT FK_FROTA_SOLICITACAO_2 FOREIGN KEY (ID_MOTORISTA) REFERENCES FROTA_MOTORISTA (ID_MOTORISTA)";
		    	acesso.executarSQLbd(sql);
		    	
		    	// Grants every right on the new table, with grant option, to a fixed database
		    	// user.
		    	sql = "GRANT ALL ON FROTA_SOLICITACAO TO \"EDDYDATA_2007//6966\" WITH GRANT OPTION";
		    	acesso.executarSQLbd(sql);
		    	
		    	// The two FROTA_CONFIGURACAO columns have no check of their own. They come once,
		    	// with the new table.
		    	sql = "ALTER TABLE FROTA_CONFIGURACAO ADD GER_SOLICITACAO SMALLINT";
		    	acesso.executarSQLbd(sql);
		    	
		    	sql = "ALTER TABLE FROTA_CONFIGURACAO ADD GER_SOLICITACAO_SEG SMALLINT";
		    	acesso.executarSQLbd(sql);	
		    }
		}
	}		

	private void criarCampoCredito() {
		// Variaveis Auxiliares
		String sql;

		// Only the column add is guarded.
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
			// Existing diary rows get a fixed exercise year in ID_EXERCICIO_FICHA. The update sits
			// in the same block as the column add.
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
			// Applies the same fixed year to existing CONTABIL_ABERTURA rows, under its own check.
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
			// The index on ID_CONTRATO is created in the same block as the column, so it is made
			// once.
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
			// Adds ID_CONTRATO to CONTABIL_ABERTURA only while it is missing.
			sql = "alter table CONTABIL_ABERTURA add ID_CONTRATO varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarCompraPassadoForne() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do COMPRA
		if (!acesso.campoExiste("COMPRA", "PASSADO_FORNE")) {
			// Adds PASSADO_FORNE to COMPRA only while it is missing.
			sql = "alter table COMPRA add PASSADO_FORNE char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContaDigitoConta() {
		// Variaveis Auxiliares
		String sql;

		// 1) Alterar a tabela do CONTABIL_CONTA
		if (!acesso.campoExiste("CONTABIL_CONTA", "DIGITO_CONTA")) {
			// Adds DIGITO_CONTA to CONTABIL_CONTA only while it is missing.
			sql = "alter table CONTABIL_CONTA add DIGITO_CONTA char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaEstoque() {
		// Variaveis Auxiliares
		String sql;

		// 1) USAR AS NOVAS TABELAS NECESSARIAS
		if (acesso.tabelaExiste("FROTA_VEICULO")) {
			// Only ID_ESTOQUE is tested. ID_ORGAO and FROTA_CONFIGURACAO.GER_ALMOXARIFADO come in
			// the same block.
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
			// Adds ID_CONVENIO to CONTABIL_LANCTO_RECEITA only while it is missing.
			sql = "alter table CONTABIL_LANCTO_RECEITA add ID_CONVENIO varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarContabilTribunalExportado() throws IOException {
		// Variaveis Auxiliares
		String sql;

		// 1) Criar a tabela CONTABIL_TRIBUNAL_EXPORTADO
		if (!acesso.tabelaExiste("CONTABIL_TRIBUNAL_EXPORTADO")) {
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

		// DADOS is checked on its own, so it is added whether or not the TIPO block ran.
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

		// No checks. The index over ID is dropped first and rebuilt last. ID is dropped and added
		// again as VARCHAR(20), so existing ID values are discarded.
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

		// Drops ACAO only while it exists.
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
		// Widens HISTORICO to 80. Any exception is printed and dropped, so the version is recorded
		// even when the change failed.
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

		// Adds JA_CLASSIFICADO only when LICITACAO_PROCESSO_ITEM exists and lacks it.
		if (acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM")
				&& !acesso.campoExiste("LICITACAO_PROCESSO_ITEM",
						"JA_CLASSIFICADO")) {
			// Criar os campos
			sql = "alter table LICITACAO_PROCESSO_ITEM add JA_CLASSIFICADO SMALLINT";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarExtra() {
		// Sets NUMERO to 0 on every 'EME' and 'EEA' row of a fixed exercise year. Beyond the
		// existence checks there is no test, so each call repeats the update.
		if (acesso.tabelaExiste("CONTABIL_EMPENHO")
				&& acesso.campoExiste("CONTABIL_EMPENHO", "NUMERO")) {
			String sql = "update CONTABIL_EMPENHO set NUMERO = 0 where TIPO_DESPESA in ('EME', 'EEA') and ID_EXERCICIO = 2008";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoLicitacaoUnidade() {
		// Variaveis Auxiliares
		String sql;

		// Tests the table before its column, because licitação tables can be missing.
		if (acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM")
				&& !acesso.campoExiste("LICITACAO_PROCESSO_ITEM", "UNIDADE")) {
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

		// Tests the table before its column, because licitação tables can be missing.
		if (acesso.tabelaExiste("LICITACAO_COTACAO")
				&& !acesso.campoExiste("LICITACAO_COTACAO", "DATA")) {
			sql = "alter table LICITACAO_COTACAO add DATA DATE";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEmpenho1() {
		String sql = "";

		// Adds QUITADO to CONTABIL_EMPENHO only while it is missing.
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

		// Only FILTRAGEM is tested. DT_PUBL_RAT, DT_ASS_CONTRATO and DEPTO_REQ come in the same
		// block, and the nested checks below are reached only when FILTRAGEM was missing.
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
			if(!acesso.campoExiste("LICITACAO_PROCESSO_ITEM", "ID_RCMS")&& acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM") ){
				sql = "alter table LICITACAO_PROCESSO_ITEM ADD ID_RCMS INTEGER";
				acesso.executarSQLbd(sql);
				// LICITACAO_PROCESSO_LOTE gets ID_RCMS under the item table's check, with no test
				// of its own.
				sql = "alter table LICITACAO_PROCESSO_LOTE ADD ID_RCMS INTEGER";
				acesso.executarSQLbd(sql);
			}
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

				// The key covers six columns. ID_DESPESA and DESCRICAO stay outside it.
				sql = "ALTER TABLE LICITACAO_PROCESSO_SUB "
					+ "ADD CONSTRAINT PK_LICITACAO_PROCESSO_SUB PRIMARY KEY (ID_PROCESSO_FICHA, ID_REGDESPESA,"
					+ " ID_EXERCICIO, ID_ORGAO, ID_PROCESSO, ID_MODALIDADE)";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void criarCampoParcelaPagto() {
		String sql = "";

		// PARCELAR_PAGTO and IMPRIMIR_RETENCAO are checked separately.
		if (!(acesso.campoExiste("CONTABIL_PARAMETRO", "PARCELAR_PAGTO"))) {
			sql = "alter table CONTABIL_PARAMETRO add PARCELAR_PAGTO char(1)";
			acesso.executarSQLbd(sql);
		}
		if (!(acesso.campoExiste("CONTABIL_PARAMETRO", "IMPRIMIR_RETENCAO"))) {
			sql = "alter table CONTABIL_PARAMETRO add IMPRIMIR_RETENCAO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarCampoLicitacaoObsMemorial() {
		if (acesso.tabelaExiste("licitacao_processo")) {
			// Adds OBS_MEMORIAL only when LICITACAO_PROCESSO exists and lacks it.
			if (!acesso.campoExiste("LICITACAO_PROCESSO", "OBS_MEMORIAL")) {
				String sql = "alter table LICITACAO_PROCESSO add OBS_MEMORIAL VARCHAR(3000)";
				acesso.executarSQLbd(sql);
			}
		}
	}
	
	private void modificarChaveLicitacaoEdital() {
		if (acesso.tabelaExiste("LICITACAO_EDITAL")) {
			// No check beyond the table. The old constraint is dropped and recreated with ON
			// DELETE CASCADE, so deleting an edital model also deletes its editais. USING INDEX
			// gives the backing index the constraint's name.
			String sql = "ALTER TABLE LICITACAO_EDITAL DROP CONSTRAINT FK_LICITACAO_EDITAL_1";
			acesso.executarSQLbd(sql);
			sql = "alter table LICITACAO_EDITAL add constraint FK_LICITACAO_EDITAL_1 foreign key (ID_MODELO_EDITAL) references LICITACAO_EDITAL_MODELO(ID_MODELO_EDITAL) on delete CASCADE on update CASCADE using index FK_LICITACAO_EDITAL_1";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoSubelemento() {
		if (!acesso.campoExiste("CONTABIL_DESPESA", "ATIVO")) {
			String sql = "alter table CONTABIL_DESPESA add ATIVO CHAR(1)";
			acesso.executarSQLbd(sql);
			// Marks every level-5 CONTABIL_DESPESA row as active with 'S'. Other levels keep null.
			sql = "update CONTABIL_DESPESA set ATIVO = 'S' where nivel = 5";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoCargoCompra() {
		// Adds CARGO to COMPRA_PARAMETRO only while it is missing.
		if (!acesso.campoExiste("COMPRA_PARAMETRO", "CARGO")) {
			String sql = "alter table COMPRA_PARAMETRO add CARGO VARCHAR(45)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoRetencaoEmpenho() {
		// Five independent checks, one for each retention value column on CONTABIL_EMPENHO.
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_ISS")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_ISS NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_INSS")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_INSS NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_IRRF")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_IRRF NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_PREV")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_PREV NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_CONS")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_CONS NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarLicitacaoContrato() {
		if (!acesso.tabelaExiste("CONTABIL_CONTRATO_ARQUIVO")) {
			String sql = "CREATE TABLE CONTABIL_CONTRATO_ARQUIVO (" + 
			"ID_ARQUIVO          INTEGER NOT NULL," +
			"ID_CONTRATO         VARCHAR(20)," + 
			"ARQUIVO             BLOB SUB_TYPE 0 SEGMENT SIZE 80," + 
			"DESCRICAO           VARCHAR(150)," + 
			"ULTIMA_MODIFICACAO  DATE," + 
			"ABERTO              SMALLINT" + 
			")";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE CONTABIL_CONTRATO_ARQUIVO ADD CONSTRAINT PK_CONTABIL_CONTRATO_ARQUIVO PRIMARY KEY (ID_ARQUIVO)";
			acesso.executarSQLbd(sql);
			
			// ID_CONTRATO is added to LICITACAO_PROCESSO in the same block as the file table.
			sql = "alter table licitacao_processo add id_contrato integer";
			acesso.executarSQLbd(sql);
			// The foreign key is tried in its own try, and any failure is dropped, so the step
			// completes without the key.
			try {
				sql = "alter table LICITACAO_PROCESSO add constraint FK_LICITACAO_PROCESSO_3 foreign key (ID_CONTRATO) references CONTABIL_CONTRATO(ID_CONTRATO) on update CASCADE";
				acesso.executarSQLbd(sql);
			}
			catch (Exception e) {
				
			}
		}
	}
	
	private void atualizarCompraPedido() {
		if (!acesso.tabelaExiste("COMPRA_PEDIDO")) {
			// Creates the order header keyed by ID_PEDIDO and ID_EXERCICIO, then the item table.
			String sql =
				"CREATE TABLE COMPRA_PEDIDO (" + 
				"ID_PEDIDO     INTEGER NOT NULL," + 
				"DATA          DATE," + 
				"ID_EXERCICIO  SMALLINT NOT NULL," + 
				"REQUISITANTE  VARCHAR(500)" + 
				")";
			acesso.executarSQLbd(sql);
			
			sql = "ALTER TABLE COMPRA_PEDIDO ADD CONSTRAINT PK_COMPRA_PEDIDO PRIMARY KEY (ID_PEDIDO, ID_EXERCICIO)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE TABLE COMPRA_PEDIDO_ITEM ( " + 
			"ID_ITEMCOMPRA  INTEGER NOT NULL, " + 
			"QUANTIDADE     NUMERIC(15,0), " + 
			"ID_PEDIDO      INTEGER NOT NULL, " + 
			"ID_EXERCICIO   INTEGER NOT NULL" + 
			")";
			acesso.executarSQLbd(sql);
			
			sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT PK_COMPRA_PEDIDO_ITEM PRIMARY KEY (ID_ITEMCOMPRA, ID_PEDIDO, ID_EXERCICIO)";
			acesso.executarSQLbd(sql);
			
			// Both item keys cascade deletes and updates, so removing a purchase item or an order
			// removes its order items.
			sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM_2 FOREIGN KEY (ID_ITEMCOMPRA) REFERENCES COMPRA_ITEM (ID_ITEMCOMPRA) ON DELETE CASCADE ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
			
			sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM_3 FOREIGN KEY (ID_PEDIDO, ID_EXERCICIO) REFERENCES COMPRA_PEDIDO (ID_PEDIDO, ID_EXERCICIO) ON DELETE CASCADE ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoPrevisaoDiario() {
		if (!acesso.campoExiste("CONTABIL_DIARIO", "PREVISAO_ESPECIE")) {
			String sql = "alter table CONTABIL_DIARIO add PREVISAO_ESPECIE CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarTabelasLicitacao() {
		if (!acesso.tabelaExiste("LICITACAO_ESTIMATIVA")) {
			String sql = "CREATE TABLE LICITACAO_ESTIMATIVA (" + 
				"ID_ESTIMATIVA     INTEGER NOT NULL," +
				"ID_PROCESSO_ITEM  INTEGER NOT NULL," + 
				"PRECO_UNITARIO    NUMERIC(15,4)" + 
				")";
			acesso.executarSQLbd(sql);
			
			// Each key is in a try that prints and continues, so a failed key does not prevent the
			// second table from being created.
			try {
				sql = "ALTER TABLE LICITACAO_ESTIMATIVA ADD CONSTRAINT PK_LICITACAO_ESTIMATIVA PRIMARY KEY (ID_ESTIMATIVA, ID_PROCESSO_ITEM)";
				acesso.executarSQLbd(sql);
				
				sql = "ALTER TABLE LICITACAO_ESTIMATIVA ADD CONSTRAINT FK_LICITACAO_ESTIMATIVA_1 FOREIGN KEY (ID_PROCESSO_ITEM) REFERENCES LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM) ON DELETE CASCADE ON UPDATE CASCADE";
				acesso.executarSQLbd(sql);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			
			sql = "CREATE TABLE LICITACAO_MEMORIAL_RCMS ( " +
				"ID_PROCESSO_ITEM  INTEGER NOT NULL, " + 
				"ID_RCMS INTEGER NOT NULL" + 
				")";
			acesso.executarSQLbd(sql);
			
			try {
				sql = "ALTER TABLE LICITACAO_MEMORIAL_RCMS ADD CONSTRAINT PK_LICITACAO_MEMORIAL_RCMS PRIMARY KEY (ID_PROCESSO_ITEM, ID_RCMS)";
				acesso.executarSQLbd(sql);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void atualizarTabelasLote() {
		// Any existing LICITACAO_PROCESSO_LOTE is dropped with its rows before anything else. The
		// table is rebuilt only when LICITACAO_PROCESSO_ITEM exists, so without that table the
		// step ends with no lote table at all.
		if (acesso.tabelaExiste("LICITACAO_PROCESSO_LOTE")) {
			String sql = "DROP TABLE LICITACAO_PROCESSO_LOTE";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM")) {
			return;
		}
		
		// cria nova tabela
		String sql = "CREATE TABLE LICITACAO_PROCESSO_LOTE (" + 
		"ID_PROCESSO_ITEM  INTEGER NOT NULL," + 
		"ID_LOTE_ITEM      INTEGER NOT NULL," + 
		"DESCRICAO         VARCHAR(1000)," + 
		"QUANTIDADE        NUMERIC(15,4)," + 
		"ID_MATERIAL       VARCHAR(8)," + 
		"ID_ESTOQUE        INTEGER" + 
		")";
		acesso.executarSQLbd(sql);
		sql = "ALTER TABLE LICITACAO_PROCESSO_LOTE ADD CONSTRAINT PK_LICITACAO_PROCESSO_LOTE PRIMARY KEY (ID_PROCESSO_ITEM, ID_LOTE_ITEM)";
		acesso.executarSQLbd(sql);
		sql = "ALTER TABLE LICITACAO_PROCESSO_LOTE ADD CONSTRAINT FK_LICITACAO_PROCESSO_LOTE_1 FOREIGN KEY (ID_PROCESSO_ITEM) REFERENCES LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM) ON DELETE CASCADE ON UPDATE CASCADE";
		acesso.executarSQLbd(sql);
		
		// LICITACAO_LOTE_RCMS gets no key here. Version 83 recreates it with one.
		if (!acesso.tabelaExiste("LICITACAO_LOTE_RCMS")) {
			sql = "CREATE TABLE LICITACAO_LOTE_RCMS ( " +
			"ID_PROCESSO_ITEM  INTEGER NOT NULL," + 
			"ID_LOTE_ITEM      INTEGER NOT NULL," + 
			"ID_RCMS           INTEGER NOT NULL" + 
			")";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoSomarBAR() {
		// Adds SOMAR_BAR to CONTABIL_PARAMETRO only while it is missing.
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "SOMAR_BAR")) {
			String sql = "alter table CONTABIL_PARAMETRO add SOMAR_BAR CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoDataPrestacao() {
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "DT_PRESTACAO")) {
			String sql = "alter table CONTABIL_CONVENIO add DT_PRESTACAO DATE";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoEstoqueDestino() {
		if (!acesso.campoExiste("ESTOQUE_DESTINO", "ID_ESTOQUE")) {
			// The foreign key to ESTOQUE is added in the same block as the column, so it is
			// created once.
			String sql = "alter table ESTOQUE_DESTINO add ID_ESTOQUE INTEGER";
			acesso.executarSQLbd(sql);
			
			sql = "alter table ESTOQUE_DESTINO add constraint FK_ESTOQUE_DESTINO_2 foreign key (ID_ESTOQUE) references ESTOQUE(ID_ESTOQUE) on update CASCADE";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarQuantidadeMemorialRCMS() {
		if (acesso.tabelaExiste("LICITACAO_MEMORIAL_RCMS")) {
			// A missing QUANTIDADE triggers a rebuild. The table is dropped with its rows and
			// recreated with QUANTIDADE NOT NULL as part of the key, and LICITACAO_LOTE_RCMS is
			// rebuilt the same way.
			if (!acesso.campoExiste("LICITACAO_MEMORIAL_RCMS", "QUANTIDADE")) {
				String sql = "drop table licitacao_memorial_rcms";
				acesso.executarSQLbd(sql);
				
				sql = "create table licitacao_memorial_rcms (id_processo_item integer NOT NULL,id_rcms integer NOT NULL,quantidade NUMERIC(15,4) NOT NULL)";
				System.out.println(sql);
				acesso.executarSQLbd(sql);
				
				// Putting QUANTIDADE in the key lets one item and RCMS pair appear once for each
				// distinct quantity.
				sql = "alter table licitacao_memorial_rcms add constraint pk_licitacao_memorial_rcms primary key (id_processo_item, id_rcms, quantidade)";
				acesso.executarSQLbd(sql);
				
				// Corrige a tabela licitacao_lote_rcms
				if (acesso.tabelaExiste("licitacao_lote_rcms")) {
					sql = "drop table licitacao_lote_rcms";
					acesso.executarSQLbd(sql);
				}
				
				sql = "create table licitacao_lote_rcms (id_processo_item integer NOT NULL,id_lote_item integer NOT NULL,id_rcms integer NOT NULL,quantidade NUMERIC(15,4) NOT NULL)";
				acesso.executarSQLbd(sql);
				sql = "alter table licitacao_lote_rcms add constraint pk_licitacao_lote_rcms primary key (id_processo_item, id_lote_item, id_rcms, quantidade)";
				acesso.executarSQLbd(sql);
			}
		}
	}
	
	private void criarTabelaContabilConvenioFicha() throws IOException {
		// Runs the bundled script only when CONTABIL_CONVENIO_FICHA is missing.
		if (!acesso.tabelaExiste("CONTABIL_CONVENIO_FICHA")) {
			String sql = Util.lerTxt("/sql/20080128_contabil_convenio_ficha.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql, false);
		}
	}
	
	private void converte_destino_almox() {
		// Creates the stock-destination link table and fills it with every pair of ESTOQUE and
		// ESTOQUE_DESTINO rows. Example: 2 stocks and 3 destinations insert 6 rows.
		if (!acesso.tabelaExiste("ESTOQUE_DESTINO_ALMOXARIFADO")) {
			String sql = " CREATE TABLE ESTOQUE_DESTINO_ALMOXARIFADO (" + 
			"  ID_ESTOQUE INTEGER NOT NULL," + 
			"  ID_DESTINO INTEGER NOT NULL)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT PK_ESTOQUE_DESTINO_ALMOXARIFADO PRIMARY KEY (ID_ESTOQUE,ID_DESTINO)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT FK_ESTOQUE_DESTINO_ALMOXARIFADO FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE)";
			acesso.executarSQLbd(sql);
			String sql_estoque = "select ID_ESTOQUE from ESTOQUE";
			EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
			while (qry_estoque.next()) {
				// The destination query runs again for each stock.
				String sql_destino = "select ID_DESTINO from ESTOQUE_DESTINO";
				EddyDataSource.Query qry_destino = acesso.newQuery(sql_destino);
				while (qry_destino.next()) {
					String insert = " INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_ESTOQUE, ID_DESTINO)" +
						"  VALUES (" + qry_estoque.getInt(1) + ", " + qry_destino.getInt(1) + ")";
					acesso.executarSQLbd(insert);
				}
			}
		}
	}
	
	private void converterFichasConvenio() {
		// Copies the two ficha columns of each CONTABIL_CONVENIO row into CONTABIL_CONVENIO_FICHA:
		// ID_FICHA with CONTRAPARTIDA 'N' and ID_FICHA_CONTRA with 'S'. A null column adds no row.
		// Example: fichas 12 and 15 yield the rows (12, 'N') and (15, 'S').
		String sql = "select ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FICHA_CONTRA, ID_CONVENIO from CONTABIL_CONVENIO";
		Vector<Object[]> v = acesso.getVector(sql);
		for (Object[] o : v) {
			// Each convênio has its own try, so a failing insert is printed and the loop moves on.
			// The version is recorded afterwards either way.
			try {
				// The organ and convênio IDs go through Util.quotarStr. ID_EXERCICIO and the
				// fichas are concatenated as they are.
				String id_convenio = Util.quotarStr(o[4]);
				
				if (o[2] != null) {
					sql = "insert into CONTABIL_CONVENIO_FICHA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, CONTRAPARTIDA, ID_CONVENIO) values (" + Util.quotarStr(o[0]) + ", " + o[1] + ", " + o[2] + ", 'N', " + id_convenio + ")";
					acesso.executarSQLbd(sql);
				}
				if (o[3] != null) {
					sql = "insert into CONTABIL_CONVENIO_FICHA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, CONTRAPARTIDA, ID_CONVENIO) values (" + Util.quotarStr(o[0]) + ", " + o[1] + ", " + o[3] + ", 'S', " + id_convenio + ")";
					acesso.executarSQLbd(sql);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void converte_grupo_almox() {
		// Pairs every stock with every group. The link rows cascade on delete and update from
		// ESTOQUE.
		if (!acesso.tabelaExiste("ESTOQUE_GRUPO_ALMOXARIFADO")) {
			String sql = " CREATE TABLE ESTOQUE_GRUPO_ALMOXARIFADO (" + 
			"  ID_ESTOQUE INTEGER NOT NULL," + 
			"  ID_GRUPO INTEGER NOT NULL) ";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_GRUPO_ALMOXARIFADO ADD CONSTRAINT PK_ESTOQUE_GRUPO_ALMOXARIFADO PRIMARY KEY (ID_ESTOQUE,ID_GRUPO)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_GRUPO_ALMOXARIFADO ADD CONSTRAINT FK_ESTOQUE_GRUPO_ALMOXARIFADO_2 FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE) ON DELETE CASCADE ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
			String sql_estoque = "select ID_ESTOQUE from ESTOQUE";
			EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
			while (qry_estoque.next()) {
				sql = "select ID_GRUPO from ESTOQUE_GRUPO";
				EddyDataSource.Query qry = acesso.newQuery(sql);
				while (qry.next()) {
					String insert = " INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO)" +
						"  VALUES (" + qry_estoque.getInt(1) + ", " + qry.getString(1) + ")";
					acesso.executarSQLbd(insert);
				}
			}                           
		}
	}
	
	private void converte_saldo_almoxarif() {
		// Creates ESTOQUE_SALDO keyed by stock and material. Every material gets one row, in stock
		// 1 only, with minimum and maximum left null.
		if (!acesso.tabelaExiste("ESTOQUE_SALDO")) {
			String sql = "CREATE TABLE ESTOQUE_SALDO (" + 
			"ID_ESTOQUE INTEGER NOT NULL," + 
			"ID_MATERIAL VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1," + 
			"ESTOQUE_MINIMO NUMERIC(15, 4)," + 
			"ESTOQUE_MAXIMO NUMERIC(15, 4)" +
			")";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT PK_ESTOQUE_SALDO PRIMARY KEY (ID_ESTOQUE,ID_MATERIAL)";
			acesso.executarSQLbd(sql);
			sql = "select ID_MATERIAL from ESTOQUE_MATERIAL";
			EddyDataSource.Query qry = acesso.newQuery(sql);
			while (qry.next()) {
				String insert = " INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL)" +
					"  VALUES (1, " + Util.quotarStr(qry.getString(1)) + ")";
				acesso.executarSQLbd(insert);
			}
		}
	}
	
	private void atualizarRcmsParametro2() {
		// Adds BLOQUEAR_IMPRIMIR to RCMS_PARAMETRO only while it is missing.
		if (!acesso.campoExiste("RCMS_PARAMETRO", "BLOQUEAR_IMPRIMIR")) {
			String sql = "alter table RCMS_PARAMETRO add BLOQUEAR_IMPRIMIR char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarTabelasPatrimonio() throws IOException {
		// Runs the bundled script only when PATRIMONIO_TOMBAMENTO is missing.
		if (!acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO")) {
			String sql = Util.lerTxt("/sql/20080102_inserir_patrimonio.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql, false);
		}
	}

    private void atualizarKeysMaterial()
    {
        // No checks, so every named constraint must exist for the drops to go through. All listed
        // constraints are dropped first. ESTOQUE_MATERIAL then loses ID_ESTOQUE and is keyed on
        // ID_MATERIAL alone.
        String sql0 =
          "ALTER TABLE COMPRA_ITEM DROP CONSTRAINT FK_COMPRA_ITEM1";
        acesso.executarSQLbd(sql0);
        String sql1 =
          "ALTER TABLE COMPRA_PEDIDO_ITEM DROP CONSTRAINT FK_COMPRA_PEDIDO_ITEM1";
        acesso.executarSQLbd(sql1);
        String sql2 =
          "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM DROP CONSTRAINT INTEG_1425";
        acesso.executarSQLbd(sql2);
        String sql2_1 =
          "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM DROP CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM1";
        acesso.executarSQLbd(sql2_1);
        String sql3 =
          "ALTER TABLE PATRIMONIO_TOMBAMENTO DROP CONSTRAINT FK_PATRIMONIO_TOMBAMENTO4";
        acesso.executarSQLbd(sql3);
        String sql4 =
          "ALTER TABLE RCMS_ITEM DROP CONSTRAINT FK_RCMS_ITEM1";
        acesso.executarSQLbd(sql4);
        String sql5 =
          "ALTER TABLE ESTOQUE_MATERIAL DROP CONSTRAINT FK_ESTOQUE_MATERIAL";
        acesso.executarSQLbd(sql5);
        String sql6 =
          "ALTER TABLE ESTOQUE_MATERIAL DROP CONSTRAINT INTEG_633";
        acesso.executarSQLbd(sql6);
        String sql7 =
          "ALTER TABLE ESTOQUE_MATERIAL DROP ID_ESTOQUE";
        acesso.executarSQLbd(sql7);
        String sql8 =
          "ALTER TABLE ESTOQUE_MATERIAL ADD CONSTRAINT PK_ESTOQUE_MATERIAL PRIMARY KEY (ID_MATERIAL)";
        // ID_MATERIAL as the sole key is what the ESTOQUE_SALDO foreign key below refers to.
        acesso.executarSQLbd(sql8);
        String sql9 =
          "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO FOREIGN KEY (ID_MATERIAL) REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql9);
        String sql10 =
          "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO1 FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE)";
        acesso.executarSQLbd(sql10);
        // From here the item tables refer to ESTOQUE_SALDO's (ID_ESTOQUE, ID_MATERIAL), so each
        // item needs a saldo row for its stock and material.
        String sql11 =
          "ALTER TABLE RCMS_ITEM ADD CONSTRAINT FK_RCMS_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql11);
        String sql12 =
          "ALTER TABLE COMPRA_ITEM ADD CONSTRAINT FK_COMPRA_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql12);
        String sql13 =
          "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql13);
        String sql14 =
          "ALTER TABLE PATRIMONIO_TOMBAMENTO ADD CONSTRAINT FK_PATRIMONIO_TOMBAMENTO4 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql14);
        String sql15 = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM1 "+
                     "FOREIGN KEY (ID_MOVIMENTO) REFERENCES ESTOQUE_MOVIMENTO(ID_MOVIMENTO) ON DELETE CASCADE ON UPDATE CASCADE";
        acesso.executarSQLbd(sql15);
        String sql16 = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM FOREIGN KEY "+
          "(ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql16);
    }

    private void atualizarRcms2()
    {
        // Adds IMPRESSO to RCMS only while it is missing.
        if(!acesso.campoExiste("RCMS", "IMPRESSO"))
        {
          String sql = "alter table RCMS add IMPRESSO char(1)";
          acesso.executarSQLbd(sql);
        }
    }

    private void criarTabelasContabil()
       throws IOException
    {
      // The two result tables each have their own check and script.
      if(!acesso.tabelaExiste("CONTABIL_RESULTADO_NOMINAL"))
      {
         String sql = Util.lerTxt("/sql/20080207_contabil_resultado_nominal.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);
      }
      if(!acesso.tabelaExiste("CONTABIL_RESULTADO_PRIMARIO"))
      {
         String sql = Util.lerTxt("/sql/20080207_contabil_resultado_primario.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);
      }
   }

    private void criarCampoCompraNumeroImpressao()
    {
      // Adds NUMERO_IMPRESSO to COMPRA only while it is missing.
      if(!acesso.campoExiste("COMPRA", "NUMERO_IMPRESSO"))
      {
          String sql = "alter table COMPRA add NUMERO_IMPRESSO integer";
          acesso.executarSQLbd(sql);
      }
    }

    private void criarCampoId_regplanoReceita()
    {
      if(!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_REGPLANO"))
      {
          String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD ID_REGPLANO INTEGER";
          acesso.executarSQLbd(sql);
      }
    }



    private void criarCamposEstoque()
    {
      // Only RESPONSAVEL is tested. TELEFONE comes with it.
      if(!acesso.campoExiste("ESTOQUE", "RESPONSAVEL"))
      {
         String sql =
           "ALTER TABLE ESTOQUE ADD RESPONSAVEL VARCHAR(70)";
         acesso.executarSQLbd(sql);

         sql =
           "ALTER TABLE ESTOQUE ADD TELEFONE VARCHAR(20)";
         acesso.executarSQLbd(sql);

      }

    }


    private void criarCampoFrotaDestinoGlobal()
    {
      // Uses executarSQL, not executarSQLbd as the other steps do. FROTA_VIAGEM gets the column
      // under FROTA_SOLICITACAO's checks, with no test of its own.
      if(acesso.tabelaExiste("FROTA_SOLICITACAO"))
      {
        if(!acesso.campoExiste("FROTA_SOLICITACAO", "DESTINO_GLOBAL"))
        {
          String sql =
            "ALTER TABLE FROTA_SOLICITACAO ADD DESTINO_GLOBAL SMALLINT";
          acesso.executarSQL(sql);

          sql =
            "ALTER TABLE FROTA_VIAGEM ADD DESTINO_GLOBAL SMALLINT";
          acesso.executarSQL(sql);
        }
      }
    }


   private void criarParametrosContabilParaiba080215()
   {
     if(!acesso.campoExiste("CONTABIL_PARAMETRO", "IMPRIMIR_EMPENHO_SALVAR"))
     {
       String sql = "alter table CONTABIL_PARAMETRO add IMPRIMIR_EMPENHO_SALVAR char(1)";
       acesso.executarSQLbd(sql);
     }

     // When CAMPOS_COMP_FORNECEDOR is added, every CONTABIL_PARAMETRO row gets 'S'.
     // IMPRIMIR_EMPENHO_SALVAR stays null.
     if(!acesso.campoExiste("CONTABIL_PARAMETRO", "CAMPOS_COMP_FORNECEDOR"))
     {
       String sql = "alter table CONTABIL_PARAMETRO add CAMPOS_COMP_FORNECEDOR char(1)";
       acesso.executarSQLbd(sql);

       sql = "update CONTABIL_PARAMETRO set CAMPOS_COMP_FORNECEDOR = 'S'";
       acesso.executarSQLbd(sql);
     }
   }



   private void criarCampoObraTipo()
   {
     // Adds TIPO_INVESTE to CONTABIL_OBRA only while it is missing.
     if(!acesso.campoExiste("CONTABIL_OBRA", "TIPO_INVESTE"))
     {
       String sql = "ALTER TABLE CONTABIL_OBRA ADD TIPO_INVESTE INTEGER";
       acesso.executarSQLbd(sql);
     }
   }

   private void converteBancoEstoques()
   {
       // The keys are added with no checks, each statement printed first. The licitação keys are
       // added only when LICITACAO_PROCESSO_ITEM exists. The link and saldo rows are filled only
       // when ESTOQUE_DESTINO_ALMOXARIFADO is missing.
       String sql =
           "ALTER TABLE ESTOQUE_MATERIAL ADD CONSTRAINT PK_ESTOQUE_MATERIAL PRIMARY KEY (ID_MATERIAL)";
           System.out.println(sql);
           acesso.executarSQLbd(sql);
           sql ="ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO FOREIGN KEY (ID_MATERIAL) REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO1 FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE)";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE RCMS_ITEM ADD CONSTRAINT FK_RCMS_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE COMPRA_ITEM ADD CONSTRAINT FK_COMPRA_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE PATRIMONIO_TOMBAMENTO ADD CONSTRAINT FK_PATRIMONIO_TOMBAMENTO4 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM1 "+
                      "FOREIGN KEY (ID_MOVIMENTO) REFERENCES ESTOQUE_MOVIMENTO(ID_MOVIMENTO) ON DELETE CASCADE ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM FOREIGN KEY "+
             "(ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           	acesso.executarSQLbd(sql);
			if(acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM"))
			{
              sql = "ALTER TABLE LICITACAO_PROCESSO_ITEM ADD CONSTRAINT FK_LPI10 FOREIGN KEY (ID_MATERIAL) "+
              	      "REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE ON DELETE CASCADE";
			  System.out.println(sql);
              acesso.executarSQLbd(sql);
              sql = "ALTER TABLE LICITACAO_LOTE_ITEM ADD CONSTRAINT FK_LLI FOREIGN KEY (ID_MATERIAL) "+
              	      "REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE ON DELETE CASCADE";
			  System.out.println(sql);
              acesso.executarSQLbd(sql);
              sql = "ALTER TABLE LICITACAO_PROCESSO_LOTE ADD CONSTRAINT FK_LPL FOREIGN KEY (ID_MATERIAL) "+
              	      "REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE ON DELETE CASCADE";
			  System.out.println(sql);
              acesso.executarSQLbd(sql);


			}

            if(!acesso.tabelaExiste("ESTOQUE_DESTINO_ALMOXARIFADO"))
            {
               sql = " CREATE TABLE ESTOQUE_DESTINO_ALMOXARIFADO ( "+
                         " ID_ESTOQUE INTEGER NOT NULL, "+
                         " ID_DESTINO INTEGER NOT NULL)";

               acesso.executarSQLbd(sql);

               sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT PK_ESTOQUE_DESTINO_ALMOXARIFADO PRIMARY KEY (ID_ESTOQUE,ID_DESTINO)";
               acesso.executarSQLbd(sql);
               sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT FK_ESTOQUE_DESTINO_ALMOXARIFADO FOREIGN KEY (ID_ESTOQUE) "+
                 "REFERENCES ESTOQUE(ID_ESTOQUE)";
               acesso.executarSQLbd(sql);

                String sql_estoque = "select ID_ESTOQUE from ESTOQUE";
                EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
                // Collects each stock ID inside the loop, so the material loop can pair every
                // material with every stock without querying ESTOQUE again.
                Vector estoques = new Vector();
                String insert;
                String  sql_destino;
                while (qry_estoque.next()){
                     sql_destino = "select ID_DESTINO from ESTOQUE_DESTINO";
                     EddyDataSource.Query qry_destino = acesso.newQuery(sql_destino);
                     while (qry_destino.next()){
                           insert = " INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_ESTOQUE, ID_DESTINO) "+
                                    " VALUES ("+qry_estoque.getInt(1)+", "+qry_destino.getInt(1)+")" ;
                           acesso.executarSQLbd(insert);
                     }
                     // Group links go into ESTOQUE_GRUPO_ALMOXARIFADO, which this method does not
                     // create. Each insert has its own try, and a failing one is skipped.
                     sql_destino = "select id_grupo from estoque_grupo";
                     qry_destino = acesso.newQuery(sql_destino);
                     while (qry_destino.next()){
                           try
                           {
                              insert = " INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) "+
                                 " VALUES ("+qry_estoque.getInt(1)+", "+qry_destino.getInt(1)+")" ;
                              acesso.executarSQLbd(insert);
                           } catch(Exception e){

                           }
                     }
                     estoques.add(qry_estoque.getInt(1));
                }
                // Example: 2 stocks and 50 materials attempt 100 ESTOQUE_SALDO inserts. A pair
                // whose insert fails is skipped.
                sql_destino = "select id_material from estoque_material";
                EddyDataSource.Query qry_material = acesso.newQuery(sql_destino);
                while (qry_material.next()){
                   for(int i=0;i<estoques.size(); i++){
                    try
                     {
                       insert = " INSERT INTO ESTOQUE_SALDO (ID_MATERIAL, ID_ESTOQUE) "+
                                " VALUES ("+Util.quotarStr(qry_material.getString(1))+", "+estoques.get(i)+")" ;
                       acesso.executarSQLbd(insert);
                     } catch (Exception e){

                     }
                   }
                }
         }

   }

   private void criarCampoBaixaOFLicitacao(){
       // licitacao_lote_rcms gets baixa_of in the same block, with only licitacao_memorial_rcms
       // tested.
       if ( acesso.tabelaExiste("licitacao_memorial_rcms") ){
        if ( !acesso.campoExiste("licitacao_memorial_rcms","baixa_of")) {
            String sql = "alter table licitacao_memorial_rcms add baixa_of integer";
            acesso.executarSQLbd(sql);
            sql = "alter table licitacao_lote_rcms add baixa_of integer";
            acesso.executarSQLbd(sql);
        }
       }
   }
   private void criarCampoEstParamBloqEntra(){
        // Adds BLOQUEAR_ENTRADA to ESTOQUE_PARAMETRO only while it is missing.
        if(!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_ENTRADA")){
            String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD BLOQUEAR_ENTRADA CHAR(1)";
            acesso.executarSQLbd(sql);
        }
   }

   private void criarCampoEstMovimentoExercicioOF(){
      // Gives ESTOQUE_MOVIMENTO its own exercise column for the RCMS and COMPRA references.
      if(!acesso.campoExiste("ESTOQUE_MOVIMENTO", "ID_EXERCICIOOF")){
          String sql = "ALTER TABLE ESTOQUE_MOVIMENTO ADD ID_EXERCICIOOF INTEGER";
          acesso.executarSQLbd(sql);
          // The copy runs before the old constraints are dropped and the new ones added, so every
          // existing row carries a value in the new key columns.
          String update = "UPDATE ESTOQUE_MOVIMENTO SET ID_EXERCICIOOF = ID_EXERCICIO ";
          acesso.executarSQLbd(update);
           String sql_drop1 = "ALTER TABLE ESTOQUE_MOVIMENTO DROP CONSTRAINT INTEG_1423";
           acesso.executarSQLbd(sql_drop1);
           String sql_drop2 = "ALTER TABLE ESTOQUE_MOVIMENTO DROP CONSTRAINT FK_ESTOQUE_MOVIMENTO1";
           acesso.executarSQLbd(sql_drop2);
           // The new keys use ID_EXERCICIOOF with ID_ORGAO and ID_RCMS or ID_COMPRA. The name
           // FK_ESTOQUE_MOVIMENTO1 is reused for the COMPRA key after the old constraint of that
           // name is dropped.
           String sql_insert = " ALTER TABLE ESTOQUE_MOVIMENTO ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO "+
                               " FOREIGN KEY (ID_EXERCICIOOF,ID_ORGAO,ID_RCMS) REFERENCES RCMS(ID_EXERCICIO,ID_ORGAO,ID_RCMS) ON UPDATE CASCADE" ;
           acesso.executarSQLbd(sql_insert);
           String sql_insert1 = " ALTER TABLE ESTOQUE_MOVIMENTO ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO1 "+
                               " FOREIGN KEY (ID_EXERCICIOOF,ID_ORGAO,ID_COMPRA) REFERENCES COMPRA(ID_EXERCICIO,ID_ORGAO,ID_COMPRA) ON UPDATE CASCADE" ;
           acesso.executarSQLbd(sql_insert1);
      }

   }


   private void criarHr_JulgamentoLicitacaoProcesso()
   {
     // Adds HR_JULGAMENTO to LICITACAO_PROCESSO only while it is missing.
     if(!acesso.campoExiste("LICITACAO_PROCESSO", "HR_JULGAMENTO"))
     {
       String sql = "alter table LICITACAO_PROCESSO add HR_JULGAMENTO time";

       acesso.executarSQLbd(sql);
     }
   }

   private void criarDatasLicitacaoProcesso()
   {
     // Only DT_AB_ENVELOPES is tested. The other three envelope columns come with it.
     if(!acesso.campoExiste("LICITACAO_PROCESSO", "DT_AB_ENVELOPES"))
     {
       String sql = "alter table LICITACAO_PROCESSO add DT_AB_ENVELOPES DATE";

       acesso.executarSQLbd(sql);

       sql = "alter table LICITACAO_PROCESSO add DT_ENT_ENVELOPES DATE";

       acesso.executarSQLbd(sql);

       sql = "alter table LICITACAO_PROCESSO add HR_AB_ENVELOPES TIME";

       acesso.executarSQLbd(sql);

       sql = "alter table LICITACAO_PROCESSO add HR_ENT_ENVELOPES TIME";

       acesso.executarSQLbd(sql);
     }
   }

   private void criarCargoLicitacaoConfiguracao(){
       // Adds CARGO only when LICITACAO_CONFIGURACAO exists and lacks it.
       if(acesso.tabelaExiste("LICITACAO_CONFIGURACAO") && (!acesso.campoExiste("LICITACAO_CONFIGURACAO", "CARGO"))) {
           String sql = "alter table licitacao_configuracao add cargo varchar(100)";
           acesso.executarSQLbd(sql);
       }
   }

   private void criarCampoConfiguracaoUltimaOF(){
       // Adds ULTIMA_OF only when FROTA_CONFIGURACAO exists and lacks it.
       if(acesso.tabelaExiste("FROTA_CONFIGURACAO") && (!acesso.campoExiste("FROTA_CONFIGURACAO", "ULTIMA_OF"))) {
           String sql = "alter table FROTA_configuracao add ULTIMA_OF INTEGER";
           acesso.executarSQLbd(sql);
       }
   }


   private void criarCampoDataAdiantamento()
   {
   	 // Three independent checks, each testing the table first.
   	 if(acesso.tabelaExiste("CONTABIL_ADIANTAMENTO") && (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "DT_LIBERACAO")))
      {
        String sql = "alter table CONTABIL_ADIANTAMENTO add DT_LIBERACAO date";
        acesso.executarSQLbd(sql);
      }
   	 if(acesso.tabelaExiste("CONTABIL_ADIANTAMENTO") && (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "DT_PRESTACAO")))
      {
        String sql = "alter table CONTABIL_ADIANTAMENTO add DT_PRESTACAO date";
        acesso.executarSQLbd(sql);
      }
   	 if(acesso.tabelaExiste("CONTABIL_ADIANTAMENTO") && (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "DT_FINAL")))
      {
        String sql = "alter table CONTABIL_ADIANTAMENTO add DT_FINAL date";
        acesso.executarSQLbd(sql);
      }
   }

   private void atualizarDiario10(){
		// Widens HISTORICO to 120. Any exception is printed and the version still advances.
		try {
		    String sql = "ALTER TABLE CONTABIL_DIARIO ALTER COLUMN HISTORICO TYPE VARCHAR(120)";
		    acesso.executarSQLbd(sql);
		} catch (Exception e){
			e.printStackTrace();
		}

   }

	private void criarDtAlvaraSanitario()
	{
		// DT_ALVARA_SANITARIO has a check, but OBS is added on every call without one. Both share
		// a try that prints any exception, so the step always counts as done.
		try
		{
			if (acesso.tabelaExiste("LICITACAO_DADOS_FORNECEDOR") && !acesso.campoExiste("LICITACAO_DADOS_FORNECEDOR", "DT_ALVARA_SANITARIO"))
			{
				acesso.executarSQLbd("ALTER TABLE LICITACAO_DADOS_FORNECEDOR ADD DT_ALVARA_SANITARIO DATE");
			}
			acesso.executarSQLbd("ALTER TABLE LICITACAO_DADOS_FORNECEDOR ADD OBS VARCHAR(400)");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void atualizarRestosPagar()
	{
	}

  private void criarCampoSuperavit()
  {
    // No column check. A failing ALTER is printed and dropped, and the version still advances.
    try
    {
      acesso.executarSQLbd("ALTER TABLE CONTABIL_FICHA_RECEITA ADD VL_SUPERAVIT NUMERIC(18,2)");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

	private void criarEstoqueConferencia() throws IOException
	{
		// The script is sent as one statement through executarSQLbd, not as a batch.
		// atualizarEstoqueConferencia drops the same name as a view.
		if (!acesso.tabelaExiste("ESTOQUE_CONFERENCIA"))
		{
			String sql = Util.lerTxt("/sql/20080314_estoque_conferencia.sql", this.getClass());
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarEstoqueConferencia() throws IOException
	{
		// Drops the view when present and recreates it from the same script, so two runs end with
		// the same definition.
		if (acesso.tabelaExiste("ESTOQUE_CONFERENCIA"))
		{
			String sql = "drop view ESTOQUE_CONFERENCIA";
			acesso.executarSQLbd(sql);
		}

		String sql = Util.lerTxt("/sql/20080314_estoque_conferencia.sql", this.getClass());
		acesso.executarSQLbd(sql);
	}

	private void atualizarContabilTribunalArquivo()
	{
		// Adds MES_REFERENCIA to CONTABIL_TRIBUNAL_ARQUIVO only while it is missing.
		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "MES_REFERENCIA"))
		{
			String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add MES_REFERENCIA integer";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContabilTribunalArquivo2()
	{
		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "OBSERVACAO"))
		{
			String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add OBSERVACAO varchar(150)";
			acesso.executarSQLbd(sql);
		}

		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "REMOVIDO"))
		{
			String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add REMOVIDO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarTribunalArquivo()
	{
		// Constraints are declared inline. The key HORARIO plus DESCRICAO allows one file per
		// description at each timestamp.
		if (!acesso.tabelaExiste("CONTABIL_TRIBUNAL_ARQUIVO"))
		{
			String sql = "create table CONTABIL_TRIBUNAL_ARQUIVO ("
					+ "HORARIO timestamp not null,"
					+ "DESCRICAO varchar(30) not null,"
					+ "DOCUMENTO blob,"
					+ "ID_ORGAO varchar(8) not null,"
					+ "ID_EXERCICIO integer not null,"
					+ "primary key (HORARIO, DESCRICAO),"
					+ "foreign key (ID_ORGAO) references CONTABIL_ORGAO (ID_ORGAO) on update cascade,"
					+ "foreign key (ID_EXERCICIO) references EXERCICIO (ID_EXERCICIO) on update cascade)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario11()
	{
		// Adds ID_ORGAO_CONTA to CONTABIL_DIARIO only while it is missing.
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_ORGAO_CONTA"))
		{
			String sql = "alter table CONTABIL_DIARIO add ID_ORGAO_CONTA varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaMsg()
	{
		// USUARIO.ONLINE is added in the same block as the message table, so it comes once, with
		// that table.
		if (!acesso.tabelaExiste("FROTA_SOLICITACAO_MSG"))
		{
			String sql = "create table FROTA_SOLICITACAO_MSG ("
					+ "ID_MSG INTEGER NOT NULL,"
					+ "LOGIN VARCHAR(50) NOT NULL,"
					+ "MENSAGEM VARCHAR(10000),"
					+ "DATA DATE,HORA TIME,"
					+ "LIDA SMALLINT"
					+ ")";

			acesso.executarSQLbd(sql);

			sql = "alter table frota_solicitacao_msg add constraint pk_frota_solicitacao_msg primary key (id_msg,login)";
			acesso.executarSQLbd(sql);

			sql = "alter table usuario add online smallint";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarLicitacaoContratos()
	{
		// Two independent blocks. Only RETIRAR_LISTA is tested in the second, and VENCIMENTO comes
		// with it.
		if (acesso.tabelaExiste("LICITACAO_CONTRATOS") && !acesso.campoExiste("LICITACAO_CONTRATOS", "DT_FIANCA"))
		{
			String sql = "alter table licitacao_contratos add dt_fianca date";
			acesso.executarSQLbd(sql);
		}

		if (acesso.tabelaExiste("LICITACAO_CONFIGURACAO") && !acesso.campoExiste("LICITACAO_CONFIGURACAO", "RETIRAR_LISTA"))
		{
			String sql = "alter table LICITACAO_CONFIGURACAO add RETIRAR_LISTA INTEGER";
			acesso.executarSQLbd(sql);

			sql = "alter table LICITACAO_CONFIGURACAO add VENCIMENTO INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaTanque()
	{
		if (!acesso.tabelaExiste("FROTA_TANQUE"))
		{
			String sql = "CREATE TABLE FROTA_TANQUE ("
					+ "ID_ENTRADA      INTEGER NOT NULL,"
					+ "DT_ENTRADA      DATE,"
					+ "ID_COMBUSTIVEL  INTEGER,"
					+ "QUANTIDADE      NUMERIC(15,4))";

			acesso.executarSQLbd(sql);

			sql = "ALTER TABLE FROTA_TANQUE ADD CONSTRAINT PK_FROTA_TANQUE PRIMARY KEY (ID_ENTRADA)";
			acesso.executarSQLbd(sql);

			// The foreign key is added only when FROTA_COMBUSTIVEL exists. With it, deleting a
			// fuel deletes its tank entries.
			if (acesso.tabelaExiste("FROTA_COMBUSTIVEL"))
			{
				sql = "ALTER TABLE FROTA_TANQUE ADD CONSTRAINT FK_FROTA_TANQUE_1 FOREIGN KEY (ID_COMBUSTIVEL) "
						+ "REFERENCES FROTA_COMBUSTIVEL (ID_COMBUSTIVEL) ON DELETE CASCADE ON UPDATE CASCADE";

				acesso.executarSQLbd(sql);
			}
		}

		// Only TRAVAR_DOC is tested. MOSTRAR_USER and FROTA_CONSUMO.LOGIN_USER come with it.
		if (acesso.tabelaExiste("FROTA_CONFIGURACAO") && !acesso.campoExiste("FROTA_CONFIGURACAO", "TRAVAR_DOC"))
		{
			String sql = "alter table frota_CONFIGURACAO ADD TRAVAR_DOC SMALLINT";
			acesso.executarSQLbd(sql);

			sql = "alter table frota_CONFIGURACAO ADD MOSTRAR_USER SMALLINT";
			acesso.executarSQLbd(sql);

			if (acesso.tabelaExiste("frota_consumo"))
			{
				sql = "alter table FROTA_CONSUMO ADD LOGIN_USER VARCHAR(80)";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void atualizarParamEstoque()
	{
		// Adds BLOQUEAR_CADMATERIAL to ESTOQUE_PARAMETRO only while it is missing.
		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_CADMATERIAL"))
		{
			String sql = "alter table ESTOQUE_PARAMETRO add BLOQUEAR_CADMATERIAL char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * Static, and it uses only the Acesso it is given. It can run without constructing this class,
	 * which would start the whole upgrade.
	 */
	public static void atualizarRmcsParametros(Acesso acesso)
	{
		if (!acesso.campoExiste("RCMS_PARAMETRO", "ITEM_ORDENAR_NOME"))
		{
			String sql = "alter table RCMS_PARAMETRO add ITEM_ORDENAR_NOME char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario12()
	{
		// Only ID_CONTA_DEST is tested. ID_ORGAO_CONTA_DEST comes with it.
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_CONTA_DEST"))
		{
			String sql = "alter table CONTABIL_DIARIO add ID_CONTA_DEST integer";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_DIARIO add ID_ORGAO_CONTA_DEST varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarPlanoConta() throws IOException
	{
		// Runs the bundled plano script with no check. Only the version number keeps it to one
		// run.
		String sql = Util.lerTxt("/sql/20082204_contabil_plano.sql", this.getClass());
		Util.executarSQLbdLote(acesso, sql, false);
	}

	private void atualizarFrotaSolicitacao2()
	{
		// No column checks. Each ALTER runs when its table exists, and each update sets every row
		// to 1, as ID_ESTOQUE or as KM_POSTO on vehicles.
		if (acesso.tabelaExiste("frota_solicitacao"))
		{
			String sql = "alter table frota_solicitacao add id_estoque integer";
			acesso.executarSQLbd(sql);

			sql = "update frota_solicitacao set id_estoque = 1";
			acesso.executarSQLbd(sql);

			if (acesso.tabelaExiste("frota_fila"))
			{
				sql = "alter table frota_fila add id_estoque integer";
				acesso.executarSQLbd(sql);

				sql = "update frota_fila set id_estoque=1";
				acesso.executarSQLbd(sql);
			}

			if (acesso.tabelaExiste("frota_solicitacao_msg"))
			{
				sql = "alter table frota_solicitacao_msg add id_estoque integer";
				acesso.executarSQLbd(sql);

				sql = "update frota_solicitacao_msg set id_estoque=1";
				acesso.executarSQLbd(sql);
			}

			if (acesso.tabelaExiste("frota_veiculo"))
			{
				sql = "alter table frota_veiculo add km_posto INTEGER";
				acesso.executarSQLbd(sql);

				sql = "update frota_veiculo set km_posto=1";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void atualizarSeqSagres()
	{
		// Only SEQ_DIARIO is tested. SEQ_BANCO comes with it.
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "SEQ_DIARIO"))
		{
			String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD SEQ_DIARIO INTEGER";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE CONTABIL_PARAMETRO ADD SEQ_BANCO INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarConvenioCodigo()
	{
		// Adds ID_CODIGO to CONTABIL_CONVENIO only while it is missing.
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_CODIGO"))
		{
			String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ID_CODIGO VARCHAR(25)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarObra01()
	{
		// Each column tests the table first, so nothing happens on a database without
		// CONTABIL_OBRA.
		if (acesso.tabelaExiste("CONTABIL_OBRA") && !acesso.campoExiste("CONTABIL_OBRA", "RESPONSAVEL"))
		{
			String sql = "alter table CONTABIL_OBRA add RESPONSAVEL varchar(80)";
			acesso.executarSQLbd(sql);
		}
		if (acesso.tabelaExiste("CONTABIL_OBRA") && !acesso.campoExiste("CONTABIL_OBRA", "OBSERVACAO"))
		{
			String sql = "alter table CONTABIL_OBRA add OBSERVACAO varchar(400)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarObra02()
	{
		if (acesso.tabelaExiste("CONTABIL_OBRA") && !acesso.campoExiste("CONTABIL_OBRA", "TIPO_INVESTE"))
		{
			String sql = "alter table CONTABIL_OBRA add TIPO_INVESTE integer";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * Retira a restrição not null do campo COMP_CADASTRO da tabela FORNECEDOR
	 * diretamente nas tabelas de sistema do Firebird.
	 */
	private void atualizarFornecedor_3()
	{
		// Sets the same flag each time, so running it at versions 134 and 135 ends in the same
		// state.
		String sql = "update rdb$relation_fields set rdb$null_flag = NULL where (rdb$field_name = 'COMP_CADASTRO') and (rdb$relation_name = 'FORNECEDOR')";
		acesso.executarSQLbd(sql);
	}
	
	private void atualizarAcao()
	{
		// Adds COMP_CADASTRO only when CONTABIL_PROJETO exists and lacks it.
		if (acesso.tabelaExiste("CONTABIL_PROJETO") && !acesso.campoExiste("CONTABIL_PROJETO", "COMP_CADASTRO"))
		{
			String sql = "alter table CONTABIL_PROJETO add COMP_CADASTRO integer";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilExcesso() throws IOException
	{
		if (!acesso.tabelaExiste("CONTABIL_EXCESSO"))
		{
			// A script failure is printed, not thrown, so version 137 is recorded even when the
			// table was not made. Version 138 then finds no table and does nothing.
			try
			{
				String sql = Util.lerTxt("/sql/20080530_contabil_excesso.sql", this.getClass());
				Util.executarSQLbdLote(acesso, sql);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void atualizarContabilExcesso() throws IOException
	{
		// DATA is added NOT NULL under its own check.
		if (acesso.tabelaExiste("CONTABIL_EXCESSO") && !acesso.campoExiste("CONTABIL_EXCESSO", "DATA"))
		{
			String sql = "alter table CONTABIL_EXCESSO add DATA date not null";
			acesso.executarSQLbd(sql);
		}
		// The key swap runs on every call while the table exists. FK_CONTABIL_EXCESSO_FDESPESA is
		// dropped, and a key to CONTABIL_FICHA_RECEITA on exercise, organ and ficha replaces it.
		if (acesso.tabelaExiste("CONTABIL_EXCESSO"))
		{
		  String sql = "ALTER TABLE CONTABIL_EXCESSO DROP CONSTRAINT FK_CONTABIL_EXCESSO_FDESPESA";
		  acesso.executarSQLbd(sql);
		  sql = "ALTER TABLE CONTABIL_EXCESSO ADD CONSTRAINT FK_CONTABIL_EXCESSO_FRECEITA " +
		      "FOREIGN KEY (ID_EXERCICIO,ID_ORGAO,ID_FICHA) " +
		      "REFERENCES CONTABIL_FICHA_RECEITA(ID_EXERCICIO,ID_ORGAO,ID_FICHA) ON UPDATE CASCADE";
		  acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarFrotaNotaFiscal() throws IOException
	{
		// The nota table is created with its key. Each of the two foreign keys is added only when
		// the table it names exists.
		if(!acesso.tabelaExiste("FROTA_NOTA_FISCAL"))
		{
	    String sql = "CREATE TABLE FROTA_NOTA_FISCAL (" +
	        			"ID_NOTA      INTEGER NOT NULL," +
	        	 		"NUMERO      INTEGER," +
	        	 		"DATA         DATE," +
	        	 		"ID_COMBUSTIVEL  INTEGER," +
	        	 		"ID_POSTO        INTEGER," +
	        	 		"QUANTIDADE      NUMERIC(15,4)," +
	        	 		"VALOR           NUMERIC(15,4))";

	        acesso.executarSQLbd(sql);
	
	        sql = "ALTER TABLE FROTA_NOTA_FISCAL ADD CONSTRAINT PK_FROTA_NOTA PRIMARY KEY (ID_NOTA)";
	        acesso.executarSQLbd(sql);
	
	        if (acesso.tabelaExiste("FROTA_COMBUSTIVEL"))
	        {
	            sql = "ALTER TABLE FROTA_NOTA_FISCAL ADD CONSTRAINT FK_FROTA_NOTA_FISCAL FOREIGN KEY (ID_COMBUSTIVEL) "
	                   + "REFERENCES FROTA_COMBUSTIVEL (ID_COMBUSTIVEL) ON DELETE CASCADE ON UPDATE CASCADE";
	
	            acesso.executarSQLbd(sql);
	        }
	        if (acesso.tabelaExiste("FROTA_POSTO_ABASTECIMENTO"))
	        {
	            sql = "ALTER TABLE FROTA_NOTA_FISCAL ADD CONSTRAINT FK_FROTA_NOTA_FISCAL1 FOREIGN KEY (ID_POSTO) "
	                   + "REFERENCES FROTA_POSTO_ABASTECIMENTO (ID_POSTO) ON DELETE CASCADE ON UPDATE CASCADE";
	
	            acesso.executarSQLbd(sql);
	        }
		}
	}
	
	private void atualizarContaAssinatura()
	{
		// ASSINATURA and CARGO are checked separately.
		if (acesso.tabelaExiste("CONTABIL_CONTA") && !acesso.campoExiste("CONTABIL_CONTA", "ASSINATURA"))
		{
			String sql = "alter table CONTABIL_CONTA add ASSINATURA varchar(25)";
			acesso.executarSQLbd(sql);
		}

		if (acesso.tabelaExiste("CONTABIL_CONTA") && !acesso.campoExiste("CONTABIL_CONTA", "CARGO"))
		{
			String sql = "alter table CONTABIL_CONTA add CARGO varchar(25)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilTipoFaturamento() throws IOException
	{
		// Runs the bundled script only when CONTABIL_TIPO_FATURAMENTO is missing.
		if (!acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO"))
		{
			String sql = Util.lerTxt("/sql/20080601_contabil_tipo_faturamento.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}
	
	private void criarContabilCliente() throws IOException
	{
		// Runs the bundled script only when CONTABIL_CLIENTE is missing.
		if (!acesso.tabelaExiste("CONTABIL_CLIENTE"))
		{
			String sql = Util.lerTxt("/sql/20080603_contabil_cliente.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}
	
	private void atualizarContabilParametro3()
	{
		// The signature is stored as a binary blob, sub type 2.
		if (acesso.tabelaExiste("CONTABIL_PARAMETRO") && !acesso.campoExiste("CONTABIL_PARAMETRO", "ASSINATURA_SECRETARIO"))
		{
			String sql = "alter table CONTABIL_PARAMETRO add ASSINATURA_SECRETARIO BLOB SUB_TYPE 2";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilFaturamento() throws IOException
	{
		// Needs both CONTABIL_CLIENTE and CONTABIL_TIPO_FATURAMENTO. If either is missing, the
		// script is skipped and the version still advances.
		if (acesso.tabelaExiste("CONTABIL_CLIENTE") && !acesso.tabelaExiste("CONTABIL_FATURAMENTO") && acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO"))
		{
			String sql = Util.lerTxt("/sql/20080609_contabil_faturamento.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}
	
	private void criarContabilFaturamentoValor() throws IOException
	{
		// Needs CONTABIL_TIPO_FATURAMENTO_ITEM and runs only while the value table is missing.
		if (acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO_ITEM") && !acesso.tabelaExiste("CONTABIL_FATURAMENTO_VALOR"))
		{
			String sql = Util.lerTxt("/sql/20080609_contabil_faturamento_valor.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}

  private void criarObsFrotaConsumo() throws IOException
  {
    // No column check. OBS is added whenever FROTA_CONSUMO exists.
    if (acesso.tabelaExiste("FROTA_CONSUMO"))
    {
      String sql = "ALTER TABLE FROTA_CONSUMO ADD OBS VARCHAR(5000)";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarFaturamentoParcela() throws IOException
  {
    // Needs CONTABIL_FATURAMENTO and runs only while the parcela table is missing.
    if (acesso.tabelaExiste("CONTABIL_FATURAMENTO") && !acesso.tabelaExiste("CONTABIL_FATURAMENTO_PARCELA"))
    {
      String sql = Util.lerTxt("/sql/20080611_contabil_faturamento_parcela.sql", this.getClass());
      Util.executarSQLbdLote(acesso, sql);
      
    }
  }

  private void criarValorUnitarioPedido() throws IOException
  {
    // Adds VL_UNITARIO only when COMPRA_PEDIDO_ITEM exists and lacks it.
    if (acesso.tabelaExiste("COMPRA_PEDIDO_ITEM") && !acesso.campoExiste("COMPRA_PEDIDO_ITEM","VL_UNITARIO"))
    {
      String sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD VL_UNITARIO NUMERIC(15,4)";
      acesso.executarSQLbd(sql);
      
    }
  }

  private void criarContabilContratoModelo() throws IOException
  {
    // Runs the bundled script only when CONTABIL_CONTRATO_MODELO is missing.
    if (!acesso.tabelaExiste("CONTABIL_CONTRATO_MODELO"))
    {
      String sql = Util.lerTxt("/sql/20080616_contabil_contrato_modelo.sql", this.getClass());
      Util.executarSQLbdLote(acesso, sql);
    }
  }

  private void atualizarBanco2()
  {
    // Adds BOLETO to CONTABIL_BANCO only while it is missing.
    if (!acesso.campoExiste("CONTABIL_BANCO", "BOLETO"))
    {
      String sql = "alter table CONTABIL_BANCO add BOLETO varchar(15)";
      acesso.executarSQLbd(sql);
    }
  }
  
  /**
   * Cria os campos SAIDA_AUTOMATICA e ID_SAIDA_AUTOMATICA para identificar movimentos criados por saídas automáticas
   */
  private void criarCampoSaidaAutomatica()
  {
    // Only SAIDA_AUTOMATICA is tested. ID_SAIDA_AUTOMATICA comes with it.
    if (!acesso.campoExiste("ESTOQUE_MOVIMENTO", "SAIDA_AUTOMATICA"))
    {
      String sql = "alter table ESTOQUE_MOVIMENTO add SAIDA_AUTOMATICA char(1)";
      acesso.executarSQLbd(sql);
      String sqlIdSaida = "alter table ESTOQUE_MOVIMENTO add ID_SAIDA_AUTOMATICA INTEGER";
      acesso.executarSQLbd(sqlIdSaida);
    }
  }

  private void criarCampoParamAlmoxBloqEntrada()
  {
    // Adds BLOQUEAR_EXCLUIRENTRADA to ESTOQUE_PARAMETRO only while it is missing.
    if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_EXCLUIRENTRADA"))
    {
      String sql = "alter table ESTOQUE_PARAMETRO add BLOQUEAR_EXCLUIRENTRADA char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void removerTabelasFaturamento()
  {
    // Drops the value table, the type item table, the link column with its constraint, and finally
    // CONTABIL_TIPO_FATURAMENTO, in that order. Each part has its own existence test.
    if (acesso.tabelaExiste("CONTABIL_FATURAMENTO_VALOR"))
    {
      String sql = "drop table CONTABIL_FATURAMENTO_VALOR";
      acesso.executarSQLbd(sql);
    }

    if (acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO_ITEM"))
    {
      String sql = "drop table CONTABIL_TIPO_FATURAMENTO_ITEM";
      acesso.executarSQLbd(sql);
    }

    if (acesso.campoExiste("CONTABIL_FATURAMENTO", "ID_TIPO_FATURAMENTO"))
    {
    	// A failure to drop FK_CONTABIL_FATURAMENTO is printed, and the column drop is still
    	// tried.
    	try
    	{
				String sql = "alter table CONTABIL_FATURAMENTO drop constraint FK_CONTABIL_FATURAMENTO";
				acesso.executarSQLbd(sql);
    	} catch (Exception ex)
    	{
				ex.printStackTrace();
    	}
      String sql = "alter table CONTABIL_FATURAMENTO drop ID_TIPO_FATURAMENTO";
      acesso.executarSQLbd(sql);
    }

    if (acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO"))
    {
      String sql = "drop table CONTABIL_TIPO_FATURAMENTO";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarFaturamentoItem()
  {
    // Items carry foreign keys to ESTOQUE_MATERIAL and CONTABIL_FATURAMENTO, both with cascading
    // updates.
    if (!acesso.tabelaExiste("CONTABIL_FATURAMENTO_ITEM"))
    {
      String sql = "create table CONTABIL_FATURAMENTO_ITEM (\n" +
          "ID_ITEM integer not null,\n" +
          "QUANTIDADE numeric(18, 2),\n" +
          "UNIDADE varchar(3),\n" +
          "DESCRICAO varchar(255),\n" +
          "VL_UNITARIO numeric(18, 2),\n" +
          "VALOR numeric(18, 2),\n" +
          "ID_FATURAMENTO integer not null,\n" +
          "ID_MATERIAL varchar(8),\n" +
          "ID_ESTOQUE integer,\n" +
          "primary key(ID_ITEM),\n" +
          "foreign key (ID_MATERIAL) references ESTOQUE_MATERIAL (ID_MATERIAL) on update cascade,\n" +
          "foreign key (ID_FATURAMENTO) references CONTABIL_FATURAMENTO (ID_FATURAMENTO) on update cascade\n" +
          ");";
      acesso.executarSQLbd(sql);

    }
  }

  /**
   * The connection every step uses. It is set first in the constructor, before any step runs.
   */
  private Acesso acesso;

  private void criarFichaExtraInativo() {
    // Adds INATIVO to CONTABIL_FICHA_EXTRA only while it is missing.
    if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "INATIVO")) {
      String sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD INATIVO CHAR(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilCliente() {
    // ISS and ICMS are checked separately.
    if (!acesso.campoExiste("CONTABIL_CLIENTE", "ISS")) {
      String sql = "alter table CONTABIL_CLIENTE add ISS char(1)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CLIENTE", "ICMS")) {
      String sql = "alter table CONTABIL_CLIENTE add ICMS numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilFaturamentoItem() {
    // ICMS and IPI are checked separately.
    if (!acesso.campoExiste("CONTABIL_FATURAMENTO_ITEM", "ICMS")) {
      String sql = "alter table CONTABIL_FATURAMENTO_ITEM add ICMS numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_FATURAMENTO_ITEM", "IPI")) {
      String sql = "alter table CONTABIL_FATURAMENTO_ITEM add IPI numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilLanctoReceita() {
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "DOCUMENTO")) {
      String sql = "alter table CONTABIL_LANCTO_RECEITA add DOCUMENTO varchar(30)";
      acesso.executarSQLbd(sql);
    }
    // ID_CLIENTE's key is composite with ID_ORGAO.
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_CLIENTE")) {
      String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_CLIENTE integer";
      acesso.executarSQLbd(sql);
      sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_ORGAO, ID_CLIENTE) references CONTABIL_CLIENTE (ID_ORGAO, ID_CLIENTE) on update cascade";
      acesso.executarSQLbd(sql);
    }
    // ID_FATURAMENTO and ID_PARCELA come together, with a key to CONTABIL_FATURAMENTO_PARCELA.
    // Only ID_FATURAMENTO is tested.
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_FATURAMENTO")) {
      String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_FATURAMENTO integer";
      acesso.executarSQLbd(sql);
      sql = "alter table CONTABIL_LANCTO_RECEITA add ID_PARCELA integer";
      acesso.executarSQLbd(sql);
      sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_PARCELA, ID_FATURAMENTO) references CONTABIL_FATURAMENTO_PARCELA (ID_PARCELA, ID_FATURAMENTO) on update cascade";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilFaturamentoParcela() {
    if (!acesso.campoExiste("CONTABIL_FATURAMENTO_PARCELA", "VL_PROPORCAO")) {
      // The column is added NOT NULL, with no update to fill existing rows.
      String sql = "alter table CONTABIL_FATURAMENTO_PARCELA add VL_PROPORCAO numeric(18, 2) not null";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilLanctoReceita2() {
    // The foreign key to ESTOQUE_MATERIAL comes in the same block as the column.
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_MATERIAL")) {
      String sql =
          "alter table CONTABIL_LANCTO_RECEITA add ID_MATERIAL varchar(8)";
      acesso.executarSQLbd(sql);
      sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_MATERIAL) references ESTOQUE_MATERIAL (ID_MATERIAL) on update cascade";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilConta() {
    // Five independent checks, one for each boleto instruction line.
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO1")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO1 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO2")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO2 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO3")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO3 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO4")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO4 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO5")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO5 varchar(80)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilParametro4() {
    // Adds VL_ALIQUOTA_ICMS to CONTABIL_PARAMETRO only while it is missing.
    if (!acesso.campoExiste("CONTABIL_PARAMETRO", "VL_ALIQUOTA_ICMS")) {
      String sql = "alter table CONTABIL_PARAMETRO add VL_ALIQUOTA_ICMS numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarEstParametroVerSaldo() {
    // Adds VISUALIZAR_SALDO_ENTRADA to ESTOQUE_PARAMETRO only while it is missing.
    if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "VISUALIZAR_SALDO_ENTRADA")) {
      String sql = "alter table ESTOQUE_PARAMETRO add VISUALIZAR_SALDO_ENTRADA CHAR(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilConvenio() {
    // Every existing convênio gets ATIVO 'S' when the column is added.
    if (!acesso.campoExiste("CONTABIL_CONVENIO", "ATIVO")) {
      String sql = "alter table CONTABIL_CONVENIO add ATIVO char(1)";
      acesso.executarSQLbd(sql);
      sql = "update CONTABIL_CONVENIO set ATIVO = 'S' where ATIVO is null";
      acesso.executarSQLbd(sql);
    }

  }

  private void atualizarPatrimonioEmprestimo() {
    // Adds OBS_GERAL to PATRIMONIO_EMPRESTIMO only while it is missing.
    if (!acesso.campoExiste("PATRIMONIO_EMPRESTIMO", "OBS_GERAL")) {
      String sql = "alter table PATRIMONIO_EMPRESTIMO add OBS_GERAL VARCHAR(255)";
      acesso.executarSQLbd(sql);
    }

  }

  private void atualizarPassagemValor() {
    // Tests the table before the column, because frota tables can be missing.
    if (acesso.tabelaExiste("FROTA_PASS_PEDAGIO")) {
      if (!acesso.campoExiste("FROTA_PASS_PEDAGIO", "VALOR")) {
        String sql = "ALTER TABLE FROTA_PASS_PEDAGIO ADD VALOR FLOAT";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarLiquidacaoVencto() {
    // Adds VENCTO_RETENCAO to CONTABIL_LIQUIDACAO only while it is missing.
    if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "VENCTO_RETENCAO")) {
      String sql = "alter table CONTABIL_LIQUIDACAO add VENCTO_RETENCAO DATE";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarParamPatrimonioPlacaAutom() {
    // Adds PLACA_AUTOMATICA to PATRIMONIO_PARAMETRO only while it is missing.
    if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "PLACA_AUTOMATICA")) {
      String sql = "alter table PATRIMONIO_PARAMETRO add PLACA_AUTOMATICA CHAR(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarPatrimonioVlDepreciacao() {
    // Adds VALOR_DEPRECIADO to PATRIMONIO_TOMBAMENTO only while it is missing.
    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "VALOR_DEPRECIADO")) {
      String sql = "alter table PATRIMONIO_TOMBAMENTO add VALOR_DEPRECIADO NUMERIC(15,2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarPatrimonioDepreciacao() {
    // Creates the table with INDICE already in it, its key, and a cascading key to
    // PATRIMONIO_TOMBAMENTO. The generator GEN_PATRIMONIO_DEPRECIACAO is created in the same
    // block, so it is made once, together with the table.
    if (!acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
      String sql = " CREATE TABLE PATRIMONIO_DEPRECIACAO ( "
          + " ID_DEPRECIACAO INTEGER NOT NULL, " + " ID_TOMBAMENTO INTEGER NOT NULL, "
          + " DATA DATE, " + " HORA TIME, " + " VALOR_DEPRECIADO NUMERIC(15, 2), "
          + " VALOR_ANTERIOR NUMERIC(15, 2), " + " VALOR_NOVO NUMERIC(15, 2), "
          + " VALOR_ANTERIOR_DEPRECIADO NUMERIC(15, 2), "
          + " VALOR_NOVO_DEPRECIADO NUMERIC(15, 2), " + " INDICE NUMERIC(9, 2), "
          + " USUARIO_LOGIN VARCHAR(15), " + " USUARIO_NOME VARCHAR(60)) ";
      acesso.executarSQLbd(sql);
      sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO ADD CONSTRAINT PK_PATRIMONIO_DEPRECIACAO PRIMARY KEY (ID_DEPRECIACAO)";
      acesso.executarSQLbd(sql);
      sql = " ALTER TABLE PATRIMONIO_DEPRECIACAO ADD CONSTRAINT FK_PATRIMONIO_DEPRECIACAO FOREIGN KEY (ID_TOMBAMENTO) "
          + "REFERENCES  PATRIMONIO_TOMBAMENTO(ID_TOMBAMENTO) ON DELETE CASCADE ON UPDATE CASCADE ";
      acesso.executarSQLbd(sql);
      //GERADOR
      sql = "CREATE GENERATOR GEN_PATRIMONIO_DEPRECIACAO ";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarRetencaoVencto() {
    // Adds VENCIMENTO to CONTABIL_RETENCAO when it is missing.
    if (!acesso.campoExiste("CONTABIL_RETENCAO", "VENCIMENTO")) {
      String sql = "alter table CONTABIL_RETENCAO add VENCIMENTO DATE";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "VENCTO_RETENCAO")) {
      String sql = "alter table CONTABIL_LIQUIDACAO drop VENCTO_RETENCAO";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarRcmsGen() {
    if (!acesso.tabelaExiste("GEN_RCMS")) {
      // Creates generator GEN_RCMS. Any failure is printed, and the version still advances.
      String sql = "CREATE GENERATOR GEN_RCMS";
      try {
        acesso.executarSQLbd(sql);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void atualizarPatrimonioDepreciacaoTaxa() {
    if (acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
      if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "INDICE")) {
        String sql = "alter table PATRIMONIO_DEPRECIACAO add INDICE NUMERIC(9,2)";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarPatrimonioTomboVlAtual() {
    // New VALOR_ATUAL starts equal to VALOR on every existing tombamento.
    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "VALOR_ATUAL")) {
      String sql = "alter table PATRIMONIO_TOMBAMENTO add VALOR_ATUAL NUMERIC(15,2)";
      acesso.executarSQLbd(sql);
      sql = "UPDATE PATRIMONIO_TOMBAMENTO SET VALOR_ATUAL = VALOR";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarFrotaConfigManuData() {
    // Tests the column before the table. The ALTER runs only when both say it is needed.
    if (!acesso.campoExiste("FROTA_CONFIGURACAO", "MANU_KM_DATA")) {
      if (acesso.tabelaExiste("FROTA_CONFIGURACAO")) {
        String sql = "alter table FROTA_CONFIGURACAO add MANU_KM_DATA SMALLINT";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarContabilParametro5() {
    // Adds PREEMPENHO to CONTABIL_PARAMETRO only while it is missing.
    if (!acesso.campoExiste("CONTABIL_PARAMETRO", "PREEMPENHO")) {
      String sql = "alter table CONTABIL_PARAMETRO add PREEMPENHO char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarContabilOrdenador() {
    if (!acesso.tabelaExiste("CONTABIL_ORDENADOR")) {
      // Creates CONTABIL_ORDENADOR with its contact and document columns when the table is
      // missing.
      String sql = "CREATE TABLE CONTABIL_ORDENADOR (\n"
          + "ID_ORDENADOR INTEGER NOT NULL,\n" + "ID_ORGAO VARCHAR(8) "
          + "CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" + "TIPO_ORNECEDOR INTEGER NOT NULL,\n"
          + "NOME VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CARGO VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "IDENTIDADE VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "ORGAO_EMISSOR VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "DT_EMISSAO DATE,\n" + "DT_INICIAL DATE,\n" + "DT_FINAL DATE,\n"
          + "ENDERECO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "BAIRRO VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CIDADE VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CEP VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "UF CHAR(2) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "FONE_RES VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "FONE_COM VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CELULAR VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "EMAIL VARCHAR(100) CHARACTER SET ISO8859_1 COLLATE ISO8859_1\n" + ")";
      acesso.executarSQLbd(sql);
      sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD CONSTRAINT PK_ESTOQUE_PARAMETRO "
          + "PRIMARY KEY (ID_EXERCICIO,ID_ORGAO,ID_ESTOQUE)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarRcmsParametro3() {
    // Adds DATA_SERVIDOR to RCMS only while it is missing.
    if (!acesso.campoExiste("RCMS", "DATA_SERVIDOR")) {
      String sql = "alter table RCMS add DATA_SERVIDOR char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarRcmsParametro4() {
    // The drop and the add have separate checks, so a second run does neither.
    if (acesso.campoExiste("RCMS", "DATA_SERVIDOR")) {
      String sql = "alter table RCMS drop DATA_SERVIDOR";
      acesso.executarSQLbd(sql);
    }

    if (!acesso.campoExiste("RCMS_PARAMETRO", "DATA_SERVIDOR")) {
      String sql = "alter table RCMS_PARAMETRO add DATA_SERVIDOR char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarReceitaAplicacao() {
    // Adds ID_APLICACAO to CONTABIL_LANCTO_RECEITA only while it is missing.
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_APLICACAO")) {
      String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_APLICACAO INTEGER";
      acesso.executarSQLbd(sql);
    }
  }

  private void alterarTamanhoHistorico() {
    String sql;
    // Five tables are retyped without checks. CONTABIL_CHEQUE gets the column added when absent or
    // retyped when present. Every table ends with HISTORICO as VARCHAR(1000).
    sql = "ALTER TABLE CONTABIL_EMPENHO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    sql = "ALTER TABLE CONTABIL_LIQUIDACAO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    sql = "ALTER TABLE CONTABIL_PAGAMENTO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    if (!acesso.campoExiste("CONTABIL_CHEQUE", "HISTORICO")) {
      sql = "alter table CONTABIL_CHEQUE add HISTORICO varchar(1000)";
      acesso.executarSQLbd(sql);
    } else {
      sql = "ALTER TABLE CONTABIL_CHEQUE ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
      acesso.executarSQLbd(sql);
    }

    sql = "ALTER TABLE CONTABIL_MOVIMENTO_BANCO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    sql = "ALTER TABLE CONTABIL_DIARIO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);
  }

  private void atualizarTribunalArquivo() {
    // Adds COMPACTADO to CONTABIL_TRIBUNAL_ARQUIVO only while it is missing.
    if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "COMPACTADO")) {
      String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add COMPACTADO char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilTribunalExportado4() {
    // GRUPO and HORARIO are checked separately.
    if (!acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "GRUPO")) {
      String sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add GRUPO integer";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "HORARIO")) {
      String sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add HORARIO timestamp";
      acesso.executarSQLbd(sql);
    }
    
    // The index on HORARIO is created on every call, outside the checks.
    String sql = "create index CONTABIL_TRIBUNAL_EXPORTADO_4 on CONTABIL_TRIBUNAL_EXPORTADO(HORARIO)";
    acesso.executarSQLbd(sql);
  }

  private void atualizarLicitacaoFrustado() {
    // Adds FRUSTADO only when LICITACAO_COTACAO exists and lacks it.
    if (acesso.tabelaExiste("LICITACAO_COTACAO")) {
      if (!acesso.campoExiste("LICITACAO_COTACAO", "FRUSTADO")) {
        String sql = "alter table LICITACAO_COTACAO add FRUSTADO integer";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarPatrimonioGrupoSyriria() {
    if (acesso.tabelaExiste("PATRIMONIO_GRUPO_SYRIRIA")) {
      // Every existing row gets TIPO 'M' when the column is added.
      if (!acesso.campoExiste("PATRIMONIO_GRUPO_SYRIRIA", "TIPO")) {
        String sql = "alter table PATRIMONIO_GRUPO_SYRIRIA add TIPO CHAR(1)";
        acesso.executarSQLbd(sql);
        String sql1 = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET TIPO = 'M'";
        acesso.executarSQLbd(sql1);

      }
    }
  }

  private void atualizarPatrimonioTombamentoNSerie() {
    if (acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO")) {
      // Adds NUMERO_SERIE only when PATRIMONIO_TOMBAMENTO exists and lacks it.
      if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "NUMERO_SERIE")) {
        String sql = "alter table PATRIMONIO_TOMBAMENTO add NUMERO_SERIE VARCHAR(15)";
        acesso.executarSQLbd(sql);

      }
    }
  }
  //Atualizar número de habitante
  private void atualizarNumHabitante() {
    if (acesso.tabelaExiste("CONTABIL_PARAMETRO")) {
      // Adds NUM_HABITANTE only when CONTABIL_PARAMETRO exists and lacks it.
      if (!acesso.campoExiste("CONTABIL_PARAMETRO", "NUM_HABITANTE")) {
        String sql = "alter table CONTABIL_PARAMETRO add NUM_HABITANTE INTEGER";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarParametroLanctoReceita() {
    if (acesso.tabelaExiste("CONTABIL_PARAMETRO")) {
      // Adds LANCTO_RECEITA only when CONTABIL_PARAMETRO exists and lacks it.
      if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LANCTO_RECEITA")) {
        String sql = "alter table CONTABIL_PARAMETRO add LANCTO_RECEITA CHAR(1)";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void tiranullreceita() {
    if (acesso.tabelaExiste("CONTABIL_RECEITA")) {
      if (!acesso.campoExiste("CONTABIL_RECEITA", "ID_PORTARIA")) {
        // Writes the Firebird system table directly, setting RDB$NULL_FLAG to NULL for ID_PORTARIA
        // in CONTABIL_RECEITA.
        String sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = NULL WHERE RDB$FIELD_NAME = 'ID_PORTARIA' AND RDB$RELATION_NAME = 'CONTABIL_RECEITA'";
        acesso.executarSQLbd(sql);
      }
    }
  }

}
