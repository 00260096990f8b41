package comum.basedados;

import componente.Acesso;

/*
 * Aplica, em ordem de versao, as atualizacoes da estrutura do banco de dados.
 */
public class Atualizacoes1 {

	private Acesso acesso;
	/**
	 * The position in this array is the version number. New steps must be appended at the end.
	 * Inserting or removing an entry shifts every later version by one, so a database would then
	 * run a different step for the version it is moving to.
	 */
	private Atualizacao[] atualizacoes;
	private int versaoMaxima; // versao mais atualizada, igual ao tamanho do array menos um (por causa da versao 0)

	/**
	 * Building an instance applies the updates at once, so constructing this class changes the
	 * database. Any failure leaves the constructor as a RuntimeException, and no object is
	 * returned.
	 */
	public Atualizacoes1(Acesso acesso) {
		// The field is set before the array is built and before atualizar() runs, so any step that
		// reads it already sees the connection passed in.
		this.acesso = acesso;
		// The array construction and the call to atualizar() share one try, so a failure in either
		// ends up in the same catch below.
		try {
			// cada posicao do array corresponde a uma versao da estrutura do banco de dados
			atualizacoes = new Atualizacao[] {
					// 0
					new Atualizacao() {
						// Version 0 does nothing. It occupies index 0 so that real steps start at
						// version 1 and versaoMaxima equals the last index.
						@Override
						protected void atualizar() throws Exception {
						}
					},

					// 1
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// Within one version the calls run top to bottom. An exception from
							// any of them ends this method, so the calls after it in the same
							// version do not run.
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
							// This runs after removerCamposConvenio in the same version. Swapping
							// the two changes which of them sees the other's result.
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
							// criarIndices1 is called here and again at version 21. The array
							// index, not the method name, is what identifies a step, so one method
							// can back more than one version.
							criarIndices1();
							criarIndices2();
						}
					},

					// 11
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							atualizarConvenioRecursos();
							criarCampoVariacao();
						}
					},

					// 21
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							// This calls the same method as version 31. The two remain separate
							// versions, each at its own index.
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
							atualizarContabilTribunalExportado2();
						}
					},

					// 38
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							atualizarTibrunalExportado3();
						}
					},

					// 44
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							atualizarDiario8();
						}
					},

					// 57
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
						// This entry is empty but must stay. Dropping it would renumber every
						// version after 74.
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
							criarTabelasLicitacao();
						}
					},

					// 79
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							atualizarQuantidadeMemorialRCMS();
						}
					},

					// 84
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							criarTabelaContabilConvenioFicha();
						}
					},

					// 85
					new Atualizacao() {
						// This is an empty entry kept to hold the numbering. The same applies to
						// 86.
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
							converterFichasConvenio();
						}
					},

					// 88
					new Atualizacao() {
						// Versions 88 to 92 are all empty and exist only so that later indices
						// keep their version numbers.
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
						// This is an empty entry kept to hold the numbering.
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
						// This is an empty entry kept to hold the numbering.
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
						// This is an empty entry kept to hold the numbering.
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
							atualizarEstoqueConferencia();
						}
					},

					// 117
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							atualizarContabilTribunalArquivo2();
						}
					},

					// 120
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// This calls the same method as version 119 and stays a separate
							// version.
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
							// This is the only step here that receives the connection as an
							// argument. Every other step is called with no arguments.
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
							atualizarFornecedor_3();
						}
					},

					// 135
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
							// This calls the same method as version 134 and stays a separate
							// version.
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
							removerTabelasFaturamento();
						}
					},

					// 154
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							// This calls the same method as version 155 and stays a separate
							// version.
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
							atualizarPatrimonioDepreciacao();
						}
					},

					// 173
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							atualizarRcmsParametro3();
						}
					},

					// 179
					new Atualizacao() {
						@Override
						protected void atualizar() throws Exception {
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
							// The column check guards the ALTER. Running this version on a
							// database that already has CONVENIO does nothing instead of failing
							// on a duplicate column.
							Acesso acessoBanco = acesso;

							/**
							 * Campos Adicionais
							 */
							if (!acessoBanco.campoExiste("CONTABIL_FICHA_RECEITA", "CONVENIO")) {
								// No default is given, so rows already in CONTABIL_FICHA_RECEITA
								// get null in the new column. Code reading CONVENIO has to accept
								// null as well as the one-character values.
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
							// This is the last version. A new step goes after this entry as
							// version 191, and versaoMaxima follows from the array length with no
							// other change.
							tiranullreceita();
						}
					}
			};
			// The value is derived from the array, so it needs no manual update. With entries 0
			// through 190 the length is 191 and versaoMaxima is 190.
			versaoMaxima = atualizacoes.length - 1;

			// This runs only after both atualizacoes and versaoMaxima are assigned, so anything it
			// reads from those fields is already set. Moving this call above either assignment
			// would let it see null or 0.
			atualizar();

		} catch (Exception e) {
			// The stack trace is printed here because the exception thrown below does not carry
			// the original one. After this point only its message survives.
			e.printStackTrace();
			// Callers receive a RuntimeException whose text embeds the original message. The
			// original exception is not attached as a cause. If getMessage() returns null, the
			// text reads 'null' between the quotes.
			throw new RuntimeException("Houve uma falha ao atualizar a estrutura do banco de dados.\n\nCausa: '"
					+ e.getMessage() + "'");
		}
	}

}
