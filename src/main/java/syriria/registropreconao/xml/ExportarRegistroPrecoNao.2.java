package syriria.registropreconao.xml;

import syriria.ajuste.xml.UtilSyriria;
import syriria.registroprecosim.xml.Amostra;
import syriria.registroprecosim.xml.Autorizacao;
import syriria.registroprecosim.xml.CompraServico;
import syriria.registroprecosim.xml.CompraServicoTI;
import syriria.registroprecosim.xml.ConvenioFederal;
import syriria.registroprecosim.xml.ConvenioFederalNum;
import syriria.registroprecosim.xml.ExistenciaRecursoSim;
import syriria.registroprecosim.xml.LicitanteCnpj;
import syriria.registroprecosim.xml.LicitanteCpf;
import syriria.registroprecosim.xml.LicitanteLoteItem;
import syriria.registroprecosim.xml.LicitanteSocio;
import syriria.registroprecosim.xml.Lote;
import syriria.registroprecosim.xml.LrfArtigo16;
import syriria.registroprecosim.xml.OperacaoCredito;
import syriria.registroprecosim.xml.TransferenciaConvenioEstadual;
import syriria.xml.Descritor;

import componente.Acesso;
import componente.Util;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Exports bidding processes with price registration "não" to the Syriria document structure. The
 * fields hold the filter (organ, exercise, date range, processoSyriria, controle) and the outcome
 * (valido, ex_message).
 */
public class ExportarRegistroPrecoNao {

	private final Acesso acesso;
	private DocumentoRegistroPrecoNao documentoRegistroPrecoNao;
	private String dataInicio;
	private String dataFim;
	private String id_orgao;
	private int id_exercicio;
	private String processoSyriria;
	private int id_modalidade;
	private boolean valido = true;
	private String ex_message;
	private boolean controle = false;

	/**
	 * Turns a comma-separated list into a list of individually quoted values. Surrounding single
	 * quotes are removed and doubled quotes are unescaped before each value is quoted again. Empty
	 * entries are dropped. For example, " 'A''B' , C ,, " yields two values, A'B and C, each
	 * passed to Util.quotarStr and joined with ", ". A null list becomes the single value "null".
	 */
	private String quotarLista(String lista) {
		StringBuilder sb = new StringBuilder();
		for (String valor : String.valueOf(lista).split(",")) {
			String v = valor.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			if (v.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(Util.quotarStr(v));
		}
		return sb.toString();
	}

	/**
	 * Builds the document: a descriptor and one RegistroPrecoNao per selected process. Each failed
	 * check sets valido to false or throws, and an exception ends the whole run. Whatever process
	 * was last read is left in id_orgao, id_exercicio and id_modalidade.
	 */
	private void preencherDados() throws Exception {
		/*Inicialize Objetos*/
		String entidade = "";
		String id_municipio = "";
		String sql = "";
		ResultSet rsOrgao;
		ResultSet rsProcessos;
		ResultSet rs;
		ResultSet rs2;
		ResultSet rs3;

		/*Obter os identificadores do orgão e entidade*/
		sql = "select ID_TRIBUNAL, ID_SIAFI \n"
				+ "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);
		// If the organ is not found, the entity and municipality stay empty strings in the
		// descriptor.
		rsOrgao = acesso.createEddyStatement().executeQuery(sql);
		if (rsOrgao.next()) {
			entidade = rsOrgao.getString("ID_TRIBUNAL");
			id_municipio = rsOrgao.getString("ID_SIAFI");
		}

		// The statement is closed through the result set, because createEddyStatement is not kept.
		rsOrgao.getStatement().close();

		/*Criar o Descritor*/
		Descritor descritor = new Descritor();
		descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
		descritor.setTipoDocumento("LICITACAO-REGISTRO-PRECOS-NAO-TODAS-MODALIDADES-MENOS-INTERNACIONAL");
		descritor.setEntidade(entidade);
		descritor.setMunicipio(id_municipio);
		descritor.setDataCriacao(Util.parseDateToXML(new Date()));

		/*Inicializar a instancia de DocumentoRegistroPrecoNao*/
		documentoRegistroPrecoNao = new DocumentoRegistroPrecoNao(id_exercicio);
		/*Adicionar o descritor*/
		documentoRegistroPrecoNao.setDescritor(descritor);

		/*Array de registros*/
		List<RegistroPrecoNao> registros = new ArrayList<>();

		// Three ways to select processes. When controle is true, processoSyriria is read as a list
		// of PROCESSO values. Otherwise a non-null processoSyriria is matched exactly against
		// codigo_syriria. Otherwise every process whose homologation or adjudication was published
		// in the date range is selected.
		if (!controle) {
			if (processoSyriria != null) {
				sql = "select distinct p.id_processo, p.id_modalidade, p.id_exercicio, p.id_orgao \n"
						+ "from licitacao_processo p\n"
						+ "where p.codigo_syriria = " + Util.quotarStr(processoSyriria);
			} else {
				sql = "select distinct p.id_processo, p.id_modalidade, p.id_exercicio, p.id_orgao \n"
						+ "from licitacao_processo p\n"
						+ "left join licitacao_homologa_syriria h on h.id_processo = p.id_processo and h.id_orgao = p.id_orgao and h.id_exercicio = p.id_exercicio and h.id_modalidade = p.id_modalidade\n"
						+ "left join licitacao_adjudicacao a on a.id_processo = p.id_processo and a.id_orgao = p.id_orgao and a.id_exercicio = p.id_exercicio and a.id_modalidade = p.id_modalidade\n"
						+ "where ((h.data_publicacao between " + Util.parseSqlDate(dataInicio) + " and " + Util.parseSqlDate(dataFim) + ") \n"
						+ "or (a.data_publicacao between " + Util.parseSqlDate(dataInicio) + " and " + Util.parseSqlDate(dataFim) + "))";
			}
		} else {

			// processoSyriria must not be empty here. With no values left after quotarLista, the IN
			// clause is empty.
			sql = "select distinct p.id_processo, p.id_modalidade, p.id_exercicio, p.id_orgao \n"
					+ "from licitacao_processo p\n"
					+ "where p.processo in ( " + quotarLista(processoSyriria) + ")";
		}

		/*Buscar os processos*/
		rsProcessos = acesso.createEddyStatement().executeQuery(sql);

		/*A partir dos processos, buscar o processo selecionado*/
		while (rsProcessos.next()) {
			/*Buscar as informações gerais do processo*/
			String processo = rsProcessos.getString("ID_PROCESSO");
			// id_exercicio and id_orgao are instance fields. They are overwritten for each
			// process, and every later query in the loop uses the current process's values.
			id_exercicio = rsProcessos.getInt("ID_EXERCICIO");
			int ano_processo = id_exercicio;
			// For an 8-character process id, characters 4 to 7 give the year. For example,
			// "00122023" gives 2023. For any other length, the exercise year is used.
			if (processo != null && processo.length() == 8) {
				ano_processo = Util.extrairInteiro(processo.substring(4, 8));
			}

			id_orgao = rsProcessos.getString("ID_ORGAO");

			sql = "select p.ID_PROCESSO, p.ID_MODALIDADE, p.ID_EXERCICIO, p.ID_ORGAO, \n"
					+ "p.COD_LICITACAO, p.ANO_LICITACAO, p.LEI_13121, p.OBJETO, p.JUSTIFICATIVA, \n"
					+ "p.VL_ESTIMADO, p.VL_LICITADO, p.SITUACAO_PROCEDIMENTO, p.DT_PUBL_RAT, p.TIPO_LICITACAO, \n"
					+ "p.PERMISSAO_SUBCONTRATACAO, p.BENEFICIO_LC, p.DT_ENT_ENVELOPES, \n"
					+ "p.DT_ABERTURA, p.DT_JULGAMENTO, p.TIPO_OBJETO, p.OBJETO_LICITACAO, \n"
					+ "l.TIPO_EXECUCAO, p.TIPO_NATUREZA, p.CODIGO_SYRIRIA, p.PROCESSO, \n"
					+ "a.AMOSTRA, a.ITEM_EDITAL, j.PARECER_TECNICO, j.DATA_AUDIENCIA, l.TIPO_CLASSIFICACAO, l.CLASSFICACAO_DESPESA, cr.ID_RECEITA as CLASSIFICACAO_RECEITA, e.NUMERO_EDITAL, e.DATA as DATA_EDITAL, \n"
					+ "i.AQUI_EQUIP as AQUI_EQUIP_TI, i.COMPATIBILIDADE as COMPATIBILIDADE_TI, i.SUBSTITUICAO as SUBSTITUICAO_TI, i.MARCA as MARCA_TI\n"
					+ ", i.DESCRICAO_TEC as DESCRICAO_TEC_TI, i.SOFTWARE as SOFTWARE_TI, i.MANUAL as MANUAL_TI, i.CERTIFICACAO as CERTIFICACAO_TI,p.PARTICIPANTE\n"
					+ "from LICITACAO_PROCESSO p \n"
					+ "left join LICITACAO_LOTE_ITEM_AUD l on l.ID_PROCESSO = p.ID_PROCESSO and p.ID_MODALIDADE = l.ID_MODALIDADE and p.ID_EXERCICIO = l.ID_EXERCICIO and p.ID_ORGAO = l.ID_ORGAO\n"
					+ "left join CONTABIL_RECEITA cr ON cr.ID_REGRECEITA = l.CLASSIFICACAO_RECEITA\n"
					+ "left join LICITACAO_AMOSTRA a on a.ID_PROCESSO = p.ID_PROCESSO and a.ID_MODALIDADE = p.ID_MODALIDADE and a.ID_EXERCICIO = p.ID_EXERCICIO and a.ID_ORGAO = p.ID_ORGAO\n"
					+ "left join LICITACAO_JURIDICO j on j.ID_PROCESSO = p.ID_PROCESSO and j.ID_MODALIDADE = p.ID_MODALIDADE and j.ID_EXERCICIO = p.ID_EXERCICIO and j.ID_ORGAO = p.ID_ORGAO\n"
					+ "left join LICITACAO_EDITAL_PUBLICA e on e.ID_PROCESSO = p.ID_PROCESSO and e.ID_MODALIDADE = p.ID_MODALIDADE and e.ID_EXERCICIO = p.ID_EXERCICIO and e.ID_ORGAO = p.ID_ORGAO\n"
					+ "left join LICITACAO_TI i on i.ID_PROCESSO = p.ID_PROCESSO and i.ID_MODALIDADE = p.ID_MODALIDADE and i.ID_EXERCICIO = p.ID_EXERCICIO and i.ID_ORGAO = p.ID_ORGAO\n"
					+ "where p.ID_PROCESSO = " + Util.quotarStr(processo) + "\n"
					+ "and p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and p.ID_EXERCICIO = " + id_exercicio + "\n"
					+ "and p.ID_MODALIDADE = " + rsProcessos.getInt("ID_MODALIDADE");

			// Only the first row of the joined query is used. Lot, sample, legal, edital and IT
			// joins that give several rows add no further data.
			rs = acesso.createEddyStatement().executeQuery(sql);

			if (rs.next()) {
				/*Atualizar a modalidade*/
				String id_processo = rs.getString("ID_PROCESSO");
				id_modalidade = rs.getInt("ID_MODALIDADE");

				/*Instanciar RegistroPrecoNao*/
				RegistroPrecoNao rpn = new RegistroPrecoNao();

				rpn.setCodigoLicitacao(rs.getString("CODIGO_SYRIRIA"));
				// Only the part before the first "/" is sent; for example, "45/2023" sends "45". A
				// null PROCESSO throws here.
				rpn.setNumeroProcessoAdm(rs.getString("PROCESSO").split("/")[0]);
				rpn.setAnoProcessoAdm(Util.extrairStr(id_exercicio));
				rpn.setNumeroLicitacao(id_processo);
				rpn.setAnoLicitacao(rs.getString("ANO_LICITACAO"));
				rpn.setLei13121(rs.getString("LEI_13121"));
				rpn.setDescricaoObjeto(rs.getString("OBJETO"));
				rpn.setPossuiParticipantes(Util.extrairStr(rs.getString("PARTICIPANTE")));
				// A blank justification is left out rather than sent empty.
				if (rs.getString("JUSTIFICATIVA") != null && !rs.getString("JUSTIFICATIVA").trim().equals("")) {
					rpn.setJustificativaContratacao(rs.getString("JUSTIFICATIVA"));
				}

				// A zero estimated value, which includes a null column, aborts the whole export,
				// not just this process.
				if (rs.getDouble("VL_ESTIMADO") == 0) {
					valido = false;
					throw new Exception("Valor estimado para esta licitação não foi preenchido, verifique!");	
				}
				
				// The estimated value goes through Util.truncarValor with 2 decimals before it is
				// formatted for XML.
				rpn.setTotalLicitacaoValor(Util.parseDoubleToXML(Util.truncarValor(rs.getDouble("VL_ESTIMADO"), 2)));

				rpn.setSituacaoLicitacao(rs.getString("SITUACAO_PROCEDIMENTO"));
				rpn.setDtSituacaoLicitacao(Util.parseDateToXML(rs.getDate("DT_PUBL_RAT")));
				rpn.setTipoLicitacao(rs.getString("TIPO_LICITACAO"));
				rpn.setSubcontratacao(rs.getString("PERMISSAO_SUBCONTRATACAO"));
				rpn.setBeneficioLei1232006(rs.getString("BENEFICIO_LC"));

				// A missing technical opinion is sent as "N".
				if (rs.getString("PARECER_TECNICO") != null) {
					rpn.setParecerTecnicoJuridico(rs.getString("PARECER_TECNICO"));
				} else {
					rpn.setParecerTecnicoJuridico("N");
				}

				// Tributes default to "N" and are replaced later if a tribute row exists.
				rpn.setTributosFederais("N");
				rpn.setTributosEstaduais("N");
				rpn.setTributosMunicipais("N");

				rpn.setDatasEntregaPropostaDt(Util.parseDateToXML(rs.getDate("DT_ENT_ENVELOPES")));
				rpn.setDatasAberturaLicitacaoDt(Util.parseDateToXML(rs.getDate("DT_ABERTURA")));
				rpn.setDatasJulgamentoDt(Util.parseDateToXML(rs.getDate("DT_JULGAMENTO")));

				Amostra amostra = new Amostra();
				if (rs.getString("ITEM_EDITAL") != null && !rs.getString("ITEM_EDITAL").trim().equals("")) {
					amostra.setAmostrasItem(rs.getString("ITEM_EDITAL"));
				}

				Edital2Fase edital = new Edital2Fase();

				// Every exported process needs an edital row. Without one, the export stops before
				// any judgment data is read.
				if (rs.getString("NUMERO_EDITAL") == null) {
					throw new Exception("Edital não encontrado!");
				}

				edital.setNumero(rs.getString("NUMERO_EDITAL"));
				edital.setDt(Util.parseDateToXML(rs.getDate("DATA_EDITAL")));

				JulgamentoSemInversao js = new JulgamentoSemInversao();

				sql = "select j.*\n"
						+ "from LICITACAO_JULGAMENTO J\n"
						+ "where j.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and j.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and j.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and j.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);
				sql = "SELECT \n"
						+ "pec.ID_COMUNICACAO,\n"
						+ "pec.ID_ORGAO,\n"
						+ "pec.ID_EXERCICIO,\n"
						+ "pec.ID_PROCESSO,\n"
						+ "pec.ID_EDITAL,\n"
						+ "pec.ID_VEICULO,\n"
						+ "vc.DESCRICAO AS DESCRICAO_VEICULO,\n"
						+ "pec.DATA_PUBLICACAO,\n"
						+ "pec.FOLHAS_VEICULO,\n"
						+ "pec.DESCRICAO,\n"
						+ "pec.ATOS_OFICIAIS\n"
						+ "FROM LICITACAO_PRO_EDIT_COMUNICACAO pec \n"
						+ " INNER JOIN LICITACAO_VEICULO_COMUNICACAO vc\n"
						+ "  ON (pec.ID_VEICULO = vc.ID_VEICULO) \n"
						+ " INNER JOIN LICITACAO_EDITAL_PUBLICA lep\n"
						+ "  ON (pec.ID_ORGAO = lep.ID_ORGAO \n"
						+ "  \tAND pec.ID_EXERCICIO = lep.ID_EXERCICIO \n"
						+ "  \tAND pec.ID_PROCESSO = lep.ID_PROCESSO \n"
						+ "  \tAND pec.ID_EDITAL = lep.ID_EDITAL)\n"
						+ " WHERE pec.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and pec.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "and pec.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and (pec.MODALIDADE_DISPENSA_INEXIGIVEL IS NULL OR pec.MODALIDADE_DISPENSA_INEXIGIVEL = 'N')\n"
						+ "order by vc.descricao ASC";

				rs3 = acesso.createEddyStatement().executeQuery(sql);

				List<Edital2FasePublicacao> publicacoes = new ArrayList<>();
				while (rs3.next()) {
					Edital2FasePublicacao pub = new Edital2FasePublicacao();
					pub.setVeiculoPublicacao(rs3.getString("ID_VEICULO"));
					pub.setPublicacaoData(Util.extrairStr(rs3.getDate("DATA_PUBLICACAO")));
					if (rs3.getString("DESCRICAO") != null && !rs3.getString("DESCRICAO").equals("")) {
						pub.setPublicacaoDescr(rs3.getString("DESCRICAO"));
					}

					pub.setPublicacaoFls(rs3.getString("FOLHAS_VEICULO"));
					pub.setPublicacaoOficial(rs3.getString("ATOS_OFICIAIS"));
					publicacoes.add(pub);
				}

				// Each judgment flag works the same way. "S" with a date records the date. "N"
				// records the absence. "S" without a date records neither.
				if (rs2.next()) {
					if (rs2.getDate("DATA_JULGAMENTO") != null && rs2.getString("JULGAMENTO") != null && rs2.getString("JULGAMENTO").trim().equals("S")) {
						SimData aberturaDoc = new SimData();
						aberturaDoc.setExisteData("S");
						aberturaDoc.setData(Util.parseDateToXML(rs2.getDate("DATA_JULGAMENTO")));
						js.setExisteAtaAbertura(aberturaDoc);
					} else if (rs2.getString("JULGAMENTO") != null && rs2.getString("JULGAMENTO").trim().equals("N")) {
						js.setNaoExisteAtaAbertura("N");
					}

					if (rs2.getDate("DATA_ABERTURA") != null && rs2.getString("ABERTURA") != null && rs2.getString("ABERTURA").equals("S")) {
						SimData aberturaDoc = new SimData();
						aberturaDoc.setExisteData("S");
						aberturaDoc.setData(Util.parseDateToXML(rs2.getDate("DATA_ABERTURA")));
						js.setExisteAtaAberturaProposta(aberturaDoc);
					} else if (rs2.getString("ABERTURA") != null && rs2.getString("ABERTURA").equals("N")) {
						js.setNaoExisteAtaAberturaProposta("N");
					}

					// One ata date fills both the proposal element and the judgment-ata element,
					// as two separate SimData objects.
					if (rs2.getDate("DATA_ATA_JULGAMENTO") != null && rs2.getString("ATA_JULGAMENTO") != null && rs2.getString("ATA_JULGAMENTO").equals("S")) {
						SimData aberturaDoc = new SimData();
						aberturaDoc.setExisteData("S");
						aberturaDoc.setData(Util.parseDateToXML(rs2.getDate("DATA_ATA_JULGAMENTO")));
						js.setExisteProposta(aberturaDoc);

						aberturaDoc = new SimData();
						aberturaDoc.setExisteData("S");
						aberturaDoc.setData(Util.parseDateToXML(rs2.getDate("DATA_ATA_JULGAMENTO")));
						js.setExisteAtaJulgamento(aberturaDoc);
					} else if (rs2.getString("ATA_JULGAMENTO") != null && rs2.getString("ATA_JULGAMENTO").equals("N")) {
						js.setNaoExisteAtaJulgamento("N");
					}

					rpn.setDatasAberturaLicitacaoDt(Util.parseDateToXML(rs.getDate("DT_ABERTURA")));
					rpn.setDatasJulgamentoDt(Util.parseDateToXML(rs.getDate("DT_JULGAMENTO")));

					if (rs2.getString("COMPARATIVO") != null && !rs2.getString("COMPARATIVO").trim().equals("")) {
						js.setQuadroComparativo(rs2.getString("COMPARATIVO"));
					}

					if (rs2.getString("SESSAO") != null && !rs2.getString("SESSAO").trim().equals("")) {
						rpn.setSessaoPublica(rs2.getString("SESSAO"));
					}
				} else {
					js.setNaoExisteAtaAbertura("N");
					js.setNaoExisteAtaJulgamento("N");
					js.setNaoExisteAtaAberturaProposta("N");
					js.setNaoExisteProposta("N");
				}

				rs2.getStatement().close();
				rs3.getStatement().close();

				rpn.setJulgamentoSemInversao(js);

				sql = "SELECT DATA_PUBLICACAO AS dt_homologacao\n"
						+ "FROM LICITACAO_HOMOLOGA_SYRIRIA\n"
						+ "where ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				if (rs2.next()) {
					if (rs2.getString("dt_homologacao") != null && !rs2.getString("dt_homologacao").trim().equals("")) {
						rpn.setPublicacaoHomologacaoDt(Util.parseDateToXML(rs2.getDate("dt_homologacao")));
					}
				}

				rs2.getStatement().close();

				String tipo_classificacao = Util.extrairStr(rs.getString("TIPO_CLASSIFICACAO"));
				// Type "1" uses the first 8 characters of the revenue code. It needs that code to
				// be non-null and at least 8 characters long, or substring throws. Every other
				// type uses the expense classification as stored.
				String classificacao = tipo_classificacao.equals("1") ? rs.getString("CLASSIFICACAO_RECEITA").substring(0, 8) : rs.getString("CLASSFICACAO_DESPESA");

				// Lots are loaded before the object type is checked and are required for every
				// process. An empty or null result stops the export further down.
				List<Lote> lotes = getLotes(rs.getString("TIPO_EXECUCAO"), processo, id_modalidade, tipo_classificacao, classificacao, id_exercicio);

				// TIPO_OBJETO must match one of these three texts exactly. Any other value, or
				// null, leaves the process with no object block, and the edital publications are
				// then not attached.
				if (rs.getString("TIPO_OBJETO") != null) {
					if (rs.getString("TIPO_OBJETO").equals("Compras e Serviço")) {
						CompraServico cs = new CompraServico();
						cs.setObjetoLicitacao(rs.getString("OBJETO_LICITACAO"));
						edital.setPublicacoes(publicacoes);
						cs.setEdital(edital);

						if ((lotes != null) && (!lotes.isEmpty())) {
							cs.setLotes(lotes);
						}

						// A sample is attached only when the flag is not "N" and the edital item
						// was filled in. Otherwise "N" is sent.
						if (!Util.extrairStr(rs.getString("AMOSTRA")).equals("N") && amostra.getAmostrasItem() != null) {
							cs.setAmostra(amostra);
						} else {
							cs.setAmostraNao("N");
						}

						rpn.setComprasServico(cs);
					} else if (rs.getString("TIPO_OBJETO").equals("Compras e Serviço de TI")) {
						CompraServicoTI csTI = new CompraServicoTI();
						csTI.setObjetoLicitacao(rs.getString("OBJETO_LICITACAO"));
						edital.setPublicacoes(publicacoes);
						csTI.setEdital(edital);

						if ((lotes != null) && (!lotes.isEmpty())) {
							csTI.setLotes(lotes);
						}

						if (rs.getString("AMOSTRA") != null && !rs.getString("AMOSTRA").equals("N") && amostra.getAmostrasItem() != null) {
							csTI.setAmostra(amostra);
						} else {
							csTI.setAmostraNao("N");
						}

						if (rs.getString("AQUI_EQUIP_TI") != null && !rs.getString("AQUI_EQUIP_TI").equals("")) {
							csTI.setFinalidadeEquipamento(rs.getString("AQUI_EQUIP_TI"));
						}
						if (rs.getString("COMPATIBILIDADE_TI") != null && !rs.getString("COMPATIBILIDADE_TI").equals("")) {
							csTI.setCompatibilidade(rs.getString("COMPATIBILIDADE_TI"));
						}
						if (rs.getString("SUBSTITUICAO_TI") != null && !rs.getString("SUBSTITUICAO_TI").equals("")) {
							csTI.setPedidoSubstituicao(rs.getString("SUBSTITUICAO_TI"));
						}
						if (rs.getString("MARCA_TI") != null && !rs.getString("MARCA_TI").equals("")) {
							csTI.setPedidoMarcas(rs.getString("MARCA_TI"));
						}
						if (rs.getString("DESCRICAO_TEC_TI") != null && !rs.getString("DESCRICAO_TEC_TI").equals("")) {
							csTI.setDescricaoTecnica(rs.getString("DESCRICAO_TEC_TI"));
						}
						if (rs.getString("SOFTWARE_TI") != null && !rs.getString("SOFTWARE_TI").equals("")) {
							csTI.setSoftwareProprietario(rs.getString("SOFTWARE_TI"));
						}
						if (rs.getString("MANUAL_TI") != null && !rs.getString("MANUAL_TI").equals("")) {
							csTI.setManuais(rs.getString("MANUAL_TI"));
						}
						if (rs.getString("CERTIFICACAO_TI") != null && !rs.getString("CERTIFICACAO_TI").equals("")) {
							csTI.setCertificado(rs.getString("CERTIFICACAO_TI"));
						}
						rpn.setComprasServicoTI(csTI);
					} else if (rs.getString("TIPO_OBJETO").equals("Obras e Serviços de Engenharia")) {
						/*Inicializar ObraServicoEngenharia*/
						ObraServicoEngenharia ose = new ObraServicoEngenharia();
						ose.setObjetoLicitacaoEn(rs.getString("OBJETO_LICITACAO"));
						edital.setPublicacoes(publicacoes);
						ose.setEdital2Fase(edital);

						/*Lista de lotes*/
						List<LoteObra> lotesObra = getLotesObra(rs.getString("TIPO_EXECUCAO"), processo, id_modalidade, rs.getString("CLASSFICACAO_DESPESA"));
						ose.setLotes(lotesObra);
						rpn.setObraServicoEngenharia(ose);

					}
				}

				sql = "select d.VALOR, d.DECLARACAO, d.DATA, d.RECURSOS_INDIRETOS, d.TESOURO, \n"
						+ "d.RECURSOS_FUNDOS, d.OUTROS, d.CONTRATACAO\n"
						+ "from LICITACAO_DECLARACAO D\n"
						+ "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and d.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and d.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);

				ExistenciaRecursoSim ers = new ExistenciaRecursoSim();

				rs2 = acesso.createEddyStatement().executeQuery(sql);
				boolean possuiRecurso = false;
				// Resources count as present only when CONTRATACAO is "S". The convênio, transfer
				// and credit lists below are built either way, but are sent only inside ers when
				// possuiRecurso is true.
				if (rs2.next()) {
					if (rs2.getString("CONTRATACAO") != null && rs2.getString("CONTRATACAO").equals("S")) {
						possuiRecurso = true;
						ers.setExistenciaRecursosValor(Util.parseDoubleToXML(rs2.getDouble("VALOR")));
						ers.setExistenciaRecursosDt(Util.parseDateToXML(rs2.getDate("DATA")));

						if (rs2.getString("RECURSOS_INDIRETOS") != null && rs2.getString("RECURSOS_INDIRETOS").equals("S")) {
							ers.setRecursosPropriosAdminstracaoIndireta(rs2.getString("RECURSOS_INDIRETOS"));
						}
						if (rs2.getString("RECURSOS_FUNDOS") != null && rs2.getString("RECURSOS_FUNDOS").equals("S")) {
							ers.setRecursosPropriosFundosEspeciais(rs2.getString("RECURSOS_FUNDOS"));
						}
						if (rs2.getString("TESOURO") != null && rs2.getString("TESOURO").equals("S")) {
							ers.setTesouro(rs2.getString("TESOURO"));
						}
						if (rs2.getString("OUTROS") != null && !rs2.getString("OUTROS").trim().equals("")) {
							String outros = "";
							// The description of other sources is cut to its first 100 characters.
							if (rs2.getString("OUTROS").length() > 100) {
								outros = rs2.getString("OUTROS").substring(0, 100);
							} else {
								outros = rs2.getString("OUTROS");
							}
							ers.setOutrasFontesDescricao(outros);
						}
					}
				}

				rs2.getStatement().close();

				// A process without lots stops the whole export. If an earlier licitante check has
				// set ex_message, that message is reported instead of the generic one.
				if ((lotes != null) && (!lotes.isEmpty())) {
					/*Setar a quantidade de lotes*/
					rpn.setQuantidadeLotes(Util.extrairStr(lotes.size()));
				} else {
					valido = false;
					// The process id is shown with the mask "####/####", so "00122023" reads as
					// 0012/2023.
					throw new Exception((ex_message != null && !ex_message.equals("")) ? ex_message : "Não foram encontrados lotes para a licitação " + Util.mascarar("####/####", id_processo));
				}

				sql = "select c.NUMERO, c.ANO, c.VALOR_REPASSE, c.VALOR_CONTRAPARTIDA \n"
						+ "from LICITACAO_CONVENIO C\n"
						+ "inner join LICITACAO_DECLARACAO D on d.ID_DECLARACAO = c.ID_DECLARACAO\n"
						+ "where c.TIPO = 'E'\n"
						+ "and d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and d.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and d.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<TransferenciaConvenioEstadual> transferencias = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				while (rs2.next()) {
					TransferenciaConvenioEstadual tce = new TransferenciaConvenioEstadual();
					ConvenioEstadual ce = new ConvenioEstadual();
					ce.setNumero(rs2.getString("NUMERO"));
					ce.setAno(rs2.getString("ANO"));
					tce.setRepasseConvenioEstadualValor(Util.parseDoubleToXML(rs2.getDouble("VALOR_REPASSE")));
					tce.setContrapartidaConvenioEstadualValor(Util.parseDoubleToXML(rs2.getDouble("VALOR_CONTRAPARTIDA")));
					tce.setConvenioEstadual(ce);

					transferencias.add(tce);
				}

				rs2.getStatement().close();

				ers.setTransferencias(transferencias);

				sql = "select c.NUMERO, c.ANO, c.VALOR_REPASSE, c.VALOR_CONTRAPARTIDA \n"
						+ "from LICITACAO_CONVENIO C\n"
						+ "inner join LICITACAO_DECLARACAO D on d.ID_DECLARACAO = c.ID_DECLARACAO\n"
						+ "where c.TIPO = 'F'\n"
						+ "and d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and d.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and d.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<ConvenioFederal> convenios = new ArrayList<>();
				rs2 = acesso.createEddyStatement().executeQuery(sql);

				while (rs2.next()) {
					ConvenioFederal cf = new ConvenioFederal();
					ConvenioFederalNum num = new ConvenioFederalNum();
					num.setNumero(rs2.getString("NUMERO"));
					num.setAno(rs2.getString("ANO"));
					cf.setNum(num);

					cf.setRepasseConvenioFederalValor(Util.parseDoubleToXML(rs2.getDouble("VALOR_REPASSE")));
					cf.setContrapartidaConvenioFederalValor(Util.parseDoubleToXML(rs2.getDouble("VALOR_CONTRAPARTIDA")));

					convenios.add(cf);
				}

				rs2.getStatement().close();

				ers.setConvenios(convenios);

				sql = "select f.AGENTE, f.NUMERO_CONTRATO, f.ANO_CONTRATO, f.VALOR_REPASSE\n"
						+ "from LICITACAO_FINANCIAMENTO F\n"
						+ "inner join LICITACAO_DECLARACAO D on d.ID_DECLARACAO = f.ID_DECLARACAO\n"
						+ "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and d.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and d.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<OperacaoCredito> operacoes = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);
				// Only the first financing row is exported, even if the query returns more.
				if (rs2.next()) {
					OperacaoCredito oc = new OperacaoCredito();
					oc.setAgenteFinanceiro(rs2.getString("AGENTE"));
					oc.setContratoFinanciamentoNum(rs2.getString("NUMERO_CONTRATO"));
					oc.setContratoFinanciamentoAno(rs2.getString("ANO_CONTRATO"));
					oc.setRepasseContratoFinanciamentoValor(Util.parseDoubleToXML(rs2.getDouble("VALOR_REPASSE")));

					operacoes.add(oc);
				}

				rs2.getStatement().close();

				ers.setOperacoes(operacoes);

				if (possuiRecurso) {
					rpn.setExistenciaRecursosSim(ers);
				} else {
					rpn.setExistenciaRecursosNao("N");
				}

				/*Modalidade Concorrencia - 1*/
				Concorrencia c = new Concorrencia();
				/*Modalidade TomadaPreco - 3*/
				TomadaPreco tp = new TomadaPreco();
				/* Modalidade Convite - 4 */
				Convite co = new Convite();
				/* Modalidade Pregão Eletrônico - 5 */
				PregaoEletronico pe = new PregaoEletronico();
				/* Modalidade Pregão Presencial - 6 */
				PregaoPresencial pp = new PregaoPresencial();

				// Local modality ids are mapped to the Syriria codes: 2 to Convite 4, 3 to Tomada
				// de Preço 3, 4 to Concorrência 1, 7 to Pregão Presencial 6, and 8 to Pregão
				// Eletrônico 5. Any other id sets no modality, so no modality block or licitante
				// list is exported.
				switch (id_modalidade) {
					case 2:
						/*Setar dados especificos da modalidade Convite*/
						co.setModalidadeLicitacao("4");
						break;
					case 3:
						/*Modalidade TomadaPreco - 3*/
						tp.setModalidadeLicitacao("3");
						break;
					case 4:
						/*Modalidade Concorrencia*/
						c.setModalidadeLicitacao("1");
						/*Setar dados especificos da modalidade*/
						c.setNaturezaLicitacao(rs.getString("TIPO_NATUREZA"));
						break;
					case 7:
						/* Modalidade Pregão Presencial - 6 */
						pp.setModalidadeLicitacao("6");
						/*Setar dados especificos da modalidade Pregão Presencial*/
						pp.setNaturezaLicitacao(rs.getString("TIPO_NATUREZA"));
						break;
					case 8:
						/* Modalidade Pregão Eletrônico - 5 */
						pe.setModalidadeLicitacao("5");
						/*Setar dados especificos da modalidade Pregão Eletrônico*/
						pe.setNaturezaLicitacao(rs.getString("TIPO_NATUREZA"));
						break;
					default:
						break;
				}

				sql = "select e.EDITAL, e.ITEM_EDITAL, e.NUMERO_EDITAL\n"
						+ "from LICITACAO_PROCESSO_EDITAL E\n"
						+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);
				// Pre-qualification is read only when a process-edital row exists. The result is
				// attached only to the Concorrência object, so for other modalities it is built
				// and not sent.
				if (rs2.next()) {
					PreQualificacaoSim ps = new PreQualificacaoSim();

					if (rs2.getString("ITEM_EDITAL") != null && !rs2.getString("ITEM_EDITAL").trim().equals("")) {
						ps.setItemEditalPre(rs2.getString("ITEM_EDITAL"));
					}

					ps.setNumeroEditalPre(rs2.getString("NUMERO_EDITAL"));

					// The statement is closed before rs2 is reused for the next query.
					rs2.getStatement().close();

					sql = "SELECT \n"
							+ "pec.ID_COMUNICACAO,\n"
							+ "pec.ID_ORGAO,\n"
							+ "pec.ID_EXERCICIO,\n"
							+ "pec.ID_PROCESSO,\n"
							+ "pec.ID_EDITAL,\n"
							+ "pec.ID_VEICULO,\n"
							+ "vc.DESCRICAO AS DESCRICAO_VEICULO,\n"
							+ "pec.DATA_PUBLICACAO,\n"
							+ "pec.FOLHAS_VEICULO,\n"
							+ "pec.DESCRICAO,\n"
							+ "pec.ATOS_OFICIAIS\n"
							+ " FROM LICITACAO_PRO_EDIT_COMUNICACAO pec \n"
							+ " INNER JOIN LICITACAO_VEICULO_COMUNICACAO vc\n"
							+ " ON (pec.ID_VEICULO = vc.ID_VEICULO)"
							+ "WHERE ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
							+ "and ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and (pec.MODALIDADE_DISPENSA_INEXIGIVEL IS NULL OR pec.MODALIDADE_DISPENSA_INEXIGIVEL = 'N')\n"
							+ "order by vc.descricao ASC";

					List<PublicacaoOficialPre> publicacoesPre = new ArrayList<>();

					rs2 = acesso.createEddyStatement().executeQuery(sql);
					while (rs2.next()) {
						PublicacaoOficialPre pop = new PublicacaoOficialPre();
						pop.setVeiculoPublicacao(rs2.getString("ID_VEICULO"));
						pop.setPublicacaoData(Util.parseDateToXML(rs2.getDate("DATA_PUBLICACAO")));

						if (rs2.getString("DESCRICAO") != null && !rs2.getString("DESCRICAO").equals("")) {
							pop.setPublicacaoDescr(rs2.getString("DESCRICAO"));
						}

						pop.setPublicacaoOficial(rs2.getString("ATOS_OFICIAIS"));

						publicacoesPre.add(pop);
					}

					rs2.getStatement().close();

					ps.setPublicacoes(publicacoesPre);

					sql = "select g.ITEM_EDITAL, g.VALOR_GARANTIA, J.PARECER_TECNICO\n"
							+ "from LICITACAO_GARANTIA G\n"
							+ "inner join LICITACAO_PROCESSO_JURIDICO J on j.ID_JURIDICO = g.ID_JURIDICO\n"
							+ "where j.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and j.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and j.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and j.ID_ORGAO = " + Util.quotarStr(id_orgao);

					List<GarantiaPre> garantias = new ArrayList<>();
					rs2 = acesso.createEddyStatement().executeQuery(sql);

					// Each guarantee row sets the legal-opinion flag again, so the last row wins.
					// Any row with a null opinion stops the export.
					while (rs2.next()) {
						ps.setConstaParecerJuridico(rs2.getString("PARECER_TECNICO"));
						if (ps.getConstaParecerJuridico() == null) {
							throw new Exception("Preencha o parecer técnico jurídico\nProcesso " + id_processo);
						}

						GarantiaPre gp = new GarantiaPre();
						gp.setEditalItem(rs2.getString("ITEM_EDITAL"));
						gp.setValor(Util.parseDoubleToXML(rs2.getDouble("VALOR_GARANTIA")));

						garantias.add(gp);
					}

					rs2.getStatement().close();

					ps.setGarantias(garantias);

					sql = "select e.ITEM_EDITAL, e.INDICE, e.VALOR\n"
							+ "from LICITACAO_INDICE_ECONOMICO E\n"
							+ "inner join LICITACAO_PROCESSO_INDICE I on i.ID_INDICE = e.ID_INDICE\n"
							+ "where i.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and i.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and i.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and i.ID_ORGAO = " + Util.quotarStr(id_orgao);

					List<IndiceEconomicoPre> indices = new ArrayList<>();
					rs2 = acesso.createEddyStatement().executeQuery(sql);

					while (rs2.next()) {
						IndiceEconomicoPre iep = new IndiceEconomicoPre();
						if (rs2.getString("ITEM_EDITAL") != null && !rs2.getString("ITEM_EDITAL").trim().equals("")) {
							iep.setItemEdital(rs2.getString("ITEM_EDITAL"));
						}

						iep.setTipo(rs2.getString("INDICE"));
						iep.setValor(Util.parseDoubleToXML(rs2.getDouble("VALOR")));

						indices.add(iep);
					}

					rs2.getStatement().close();

					ps.setIndices(indices);

					sql = "select j.CRITERIOS\n"
							+ "from LICITACAO_PROCESSO_JULGAMENTO J\n"
							+ "where j.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and j.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and j.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and j.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);
					if (rs2.next()) {
						if (rs2.getString("CRITERIOS") != null && !rs2.getString("CRITERIOS").trim().equals("")) {
							ps.setCriterioJulgamentoPre(rs2.getString("CRITERIOS"));
						}
					}

					rs2.getStatement().close();

					sql = "select d.DATA_RECEBIMENTO\n"
							+ "from LICITACAO_PROCESSO_DOCUMENTO D\n"
							+ "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and d.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and d.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);
					if (rs2.next()) {
						if (rs2.getString("DATA_RECEBIMENTO") != null && !rs2.getString("DATA_RECEBIMENTO").trim().equals("")) {
							ps.setAtaRecebimentoDt(Util.parseDateToXML(rs2.getDate("DATA_RECEBIMENTO")));
						}
					}

					rs2.getStatement().close();

					sql = "select e.QUALIFICACAO, e.FOLHAS, e.DESEMPENHO, e.FOLHAS_DESEMPENHO\n"
							+ "from LICITACAO_PROCESSO_QUALIFICACAO E\n"
							+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);
					// If a qualification row exists, both the qualification report and the
					// performance certificate must be filled in.
					if (rs2.next()) {
						if (rs2.getString("QUALIFICACAO") != null && !rs2.getString("QUALIFICACAO").trim().equals("")) {
							ps.setExisteRelatorioQualificado(rs2.getString("QUALIFICACAO"));
						}
						ps.setExisteAtestadoDesempenho(rs2.getString("DESEMPENHO"));
						if (ps.getExisteRelatorioQualificado() == null || ps.getExisteAtestadoDesempenho() == null) {
							valido = false;
							throw new Exception("Preencha o relatório de qualificação técnica. Processo " + id_processo);
						}
					}

					sql = "select p.NUMERO_DOCUMENTO, p.NOME\n"
							+ "from LICITACAO_PARTICIPANTE P\n"
							+ "inner join LICITACAO_PROCESSO_PARTICIPANTE PP on pp.ID_PARTICIPANTE = p.ID_PROCESSO_PART\n"
							+ "where p.PARTICIPANTE = 'S'\n"
							+ "and pp.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and pp.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and pp.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and pp.ID_ORGAO = " + Util.quotarStr(id_orgao);

					List<ParticipanteQualificado> participantes = new ArrayList<>();
					rs2 = acesso.createEddyStatement().executeQuery(sql);

					while (rs2.next()) {
						ParticipanteQualificado pq = new ParticipanteQualificado();
						// Non-digits are removed before validation, so masked and unmasked
						// documents are handled the same way. A null NUMERO_DOCUMENTO throws here.
						String cpfCnpj = rs2.getString("NUMERO_DOCUMENTO").replaceAll("[^0-9]", "");
						if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
							valido = false;
							throw new Exception("Documento do participante qualificado é inválido: " + cpfCnpj);
						}

						pq.setCnpj(cpfCnpj);
						pq.setNomeRazaoSocial(rs2.getString("NOME"));

						participantes.add(pq);
					}

					rs2.getStatement().close();

					ps.setParticipantesQualificados(participantes);

					sql = "select p.NUMERO_DOCUMENTO, p.NOME\n"
							+ "from LICITACAO_PARTICIPANTE P\n"
							+ "inner join LICITACAO_PROCESSO_PARTICIPANTE PP on pp.ID_PARTICIPANTE = p.ID_PROCESSO_PART\n"
							+ "where p.PARTICIPANTE = 'N'\n"
							+ "and pp.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and pp.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and pp.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and pp.ID_ORGAO = " + Util.quotarStr(id_orgao);

					List<ParticipanteNaoQualificado> participantesN = new ArrayList<>();
					rs2 = acesso.createEddyStatement().executeQuery(sql);

					while (rs2.next()) {
						ParticipanteNaoQualificado pnq = new ParticipanteNaoQualificado();
						String cpfCnpj = rs2.getString("NUMERO_DOCUMENTO").replaceAll("[^0-9]", "");

						if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
							valido = false;
							throw new Exception("Documento do participante não qualificado é inválido: " + cpfCnpj);
						}

						pnq.setCnpj(cpfCnpj);
						pnq.setNomeRazaoSocial(rs2.getString("NOME"));
						participantesN.add(pnq);
					}

					rs2.getStatement().close();

					ps.setParticipantesNaoQualificados(participantesN);

					sql = "select e.ID_JULGA_PRE, e.QUALIFICACAO, e.FOLHAS, e.COMUNICACAO\n"
							+ "from LICITACAO_PROCESSO_JULGA_PRE E\n"
							+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);
					// If a pre-qualification judgment row exists, its QUALIFICACAO value must not
					// be blank.
					if (rs2.next()) {
						if (rs2.getString("QUALIFICACAO") != null && !rs2.getString("QUALIFICACAO").trim().equals("")) {
							ps.setExisteAtaJulgamentoPre(rs2.getString("QUALIFICACAO"));
						}
						if (ps.getExisteAtaJulgamentoPre() == null) {
							valido = false;
							throw new Exception("Preencha o julgamento. Processo" + id_processo);
						}
					}

					sql = "SELECT \n"
							+ "pec.ID_COMUNICACAO,\n"
							+ "pec.ID_ORGAO,\n"
							+ "pec.ID_EXERCICIO,\n"
							+ "pec.ID_PROCESSO,\n"
							+ "pec.ID_EDITAL,\n"
							+ "pec.ID_VEICULO,\n"
							+ "vc.DESCRICAO AS DESCRICAO_VEICULO,\n"
							+ "pec.DATA_PUBLICACAO,\n"
							+ "pec.FOLHAS_VEICULO,\n"
							+ "pec.DESCRICAO,\n"
							+ "pec.ATOS_OFICIAIS\n"
							+ " FROM LICITACAO_PRO_EDIT_COMUNICACAO pec \n"
							+ " INNER JOIN LICITACAO_VEICULO_COMUNICACAO vc\n"
							+ " ON (pec.ID_VEICULO = vc.ID_VEICULO)"
							+ "WHERE ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
							+ "and ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and (pec.MODALIDADE_DISPENSA_INEXIGIVEL IS NULL OR pec.MODALIDADE_DISPENSA_INEXIGIVEL = 'N')\n"
							+ "order by vc.descricao ASC";

					List<PublicacaoJulgamentoPre> publicacoesJulgamento = new ArrayList<>();
					rs2 = acesso.createEddyStatement().executeQuery(sql);

					while (rs2.next()) {
						PublicacaoJulgamentoPre pjp = new PublicacaoJulgamentoPre();
						pjp.setVeiculoPublicacao(rs2.getString("ID_VEICULO"));
						pjp.setPublicacaoData(Util.parseDateToXML(rs2.getDate("DATA_PUBLICACAO")));

						if (rs2.getString("DESCRICAO") != null && !rs2.getString("DESCRICAO").equals("")) {
							pjp.setPublicacaoDescr(rs2.getString("DESCRICAO"));
						}

						pjp.setPublicacaoOficial(rs2.getString("ATOS_OFICIAIS"));

						publicacoesJulgamento.add(pjp);
					}

					rs2.getStatement().close();

					ps.setPublicacoesJulgamento(publicacoesJulgamento);

					sql = "select pr.NUMERO_DOC, pr.DATA_RECURSO, pr.PRAZO, \n"
							+ "pr.RESULTADO\n"
							+ "from LICITACAO_PROCESSO_RECURSO PR\n"
							+ "inner join LICITACAO_PROCESSO_REC R on r.ID_REC = pr.ID_REC\n"
							+ "where r.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and r.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and r.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and r.ID_ORGAO = " + Util.quotarStr(id_orgao);

					List<Recurso> recursos = new ArrayList<>();
					rs2 = acesso.createEddyStatement().executeQuery(sql);

					while (rs2.next()) {
						Recurso rec = new Recurso();
						String cpfCnpj = rs2.getString("NUMERO_DOC").replaceAll("[^0-9]", "");

						if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
							valido = false;
							throw new Exception("O CNPJ do recurso é inválido: " + cpfCnpj);
						}
						rec.setCnpj(cpfCnpj);
						rec.setDtImpetracao(Util.parseDateToXML(rs2.getDate("DATA_RECURSO")));

						if (rs2.getString("PRAZO") != null && !rs2.getString("PRAZO").trim().equals("")) {
							rec.setPrazoLegal(rs2.getString("PRAZO"));
						}

						rec.setResultado(rs2.getString("RESULTADO"));

						recursos.add(rec);
					}

					rs2.getStatement().close();

					ps.setRecursos(recursos);

					sql = "select e.ID_HOMOLOGACAO, e.HOMOLOGACAO\n"
							+ "from LICITACAO_PROCESSO_HOMOLOGACAO E\n"
							+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);

					// HOMOLOGACAO "N" sends the absence flag. Any other non-blank value builds the
					// proof with its publications and dates. Blank or null sends neither.
					if (rs2.next()) {
						String homologacao = rs2.getString("HOMOLOGACAO");
						if (homologacao != null && !homologacao.trim().equals("")) {
							if (homologacao.equals("N")) {
								ps.setExisteComprovacaoNao(homologacao);
							} else {
								ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim ec = new ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim();

								sql = "SELECT \n"
										+ "\tID_PUBLICACAO,\n"
										+ "\tID_ORGAO,\n"
										+ "\tID_EXERCICIO,\n"
										+ "\tID_PROCESSO,\n"
										+ "\tID_HOMOLOGACAO,\n"
										+ "\tID_VEICULO,\n"
										+ "\tDATA_PUBLICACAO,\n"
										+ "\tFOLHAS_VEICULO,\n"
										+ "\tDESCRICAO,\n"
										+ "\tATOS_OFICIAIS\n"
										+ "FROM \n"
										+ "\tLICITACAO_PUBLICACAO\n"
										+ "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
										+ "\tAND ID_EXERCICIO =" + id_exercicio + "\n"
										+ "\tAND ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
										+ "\tAND ID_HOMOLOGACAO = " + rs2.getString("ID_HOMOLOGACAO") + "\n"
										+ "ORDER BY DATA_PUBLICACAO ASC";

								ResultSet rs4 = acesso.createEddyStatement().executeQuery(sql);
								if (ec.getPublicacoesHomologacao() == null) {
									ec.setPublicacoesHomologacao(new ArrayList<>());
								}

								while (rs4.next()) {
									PublicacaoHomologacao ph = new PublicacaoHomologacao();
									if (rs4.getString("ID_VEICULO") != null && !rs4.getString("ID_VEICULO").trim().equals("")) {
										ph.setVeiculoPublicacao(rs4.getString("ID_VEICULO"));
									}

									ph.setPublicacaoData(Util.parseDateToXML(rs4.getDate("DATA_PUBLICACAO")));

									if (rs4.getString("DESCRICAO") != null && !rs4.getString("DESCRICAO").trim().equals("")) {
										ph.setPublicacaoDescr(rs4.getString("DESCRICAO"));
									}
									if (rs4.getString("ATOS_OFICIAIS") != null && !rs4.getString("ATOS_OFICIAIS").trim().equals("")) {
										ph.setPublicacaoOficial(rs4.getString("ATOS_OFICIAIS"));
									}

									ec.getPublicacoesHomologacao().add(ph);
								}

								// An empty publication list is replaced by null plus the "N" flag,
								// so the output carries only one of the two.
								if (ec.getPublicacoesHomologacao().isEmpty()) {
									ec.setPublicacoesHomologacao(null);
									ec.setHouvePublicacaoHomologacaoPreQualificacaoNao("N");
								}

								sql = "select e.DATA, e.FOLHAS\n"
										+ "from LICITACAO_HOMOLOGACAO E\n"
										+ "where e.ID_PROCESSO_HOM = " + rs2.getString("ID_HOMOLOGACAO");

								rs4 = acesso.createEddyStatement().executeQuery(sql);
								if (ec.getHomologacaoPreDt() == null) {
									ec.setHomologacaoPreDt(new ArrayList<>());
								}

								while (rs4.next()) {
									if (rs4.getString("DATA") != null && !rs4.getString("DATA").trim().equals("")) {
										ec.getHomologacaoPreDt().add(Util.parseDateToXML(rs4.getDate("DATA")));
									}
								}

								// Homologation with proof requires at least one homologation date.
								if (ec.getHomologacaoPreDt().isEmpty()) {
									valido = false;
									throw new Exception("Preencha a(s) data(s) da homologação. Processo " + id_processo);
								}

								ps.setExisteComprovacaoSim(ec);
							}
						}
					}

					// The pre-qualification block is sent only with an edital number. Otherwise
					// Concorrência reports "N".
					if (ps.getNumeroEditalPre() != null && !ps.getNumeroEditalPre().trim().equals("")) {
						c.setPreQualificacaoSim(ps);
					} else {
						c.setPreQualificacaoNao("N");
					}
				}

				// This closes the statement of the last query that used rs2, whichever branch ran.
				rs2.getStatement().close();

				boolean pegraoSemLances = false;

				// Pregão presencial (modality 7) is checked for any lance on any item. If it has
				// none, pegraoSemLances is true. That flag changes which proponents are listed,
				// which item query is used and how each item is classified.
				if (id_modalidade == 7) {
					sql = "select FIRST 1 pi.ID_PROCESSO_ITEM from licitacao_processo_item pi\n"
							+ "inner join licitacao_proponente p on p.id_processo = pi.id_processo and p.id_modalidade = pi.id_modalidade and p.id_orgao = pi.id_orgao and p.id_exercicio = pi.id_exercicio\n"
							+ "inner join licitacao_pregao_lance pl on pl.id_processo_item = pi.id_processo_item and pl.id_orgao = pi.id_orgao and pl.id_fornecedor = p.id_fornecedor\n"
							+ "\nwhere pi.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and pi.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and pi.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and pi.ID_ORGAO = " + Util.quotarStr(id_orgao);

					ResultSet rsPregao = acesso.createEddyStatement().executeQuery(sql);
					pegraoSemLances = !rsPregao.next();
					// Only the result set is closed here, not its statement as elsewhere.
					rsPregao.close();
				}

				// When the pregão has no lances, proponents are limited to suppliers that have at
				// least one cotação in this process. Otherwise every proponent of the process is
				// listed.
				sql = "select f.NOME, f.CPF_CNPJ, f.ID_TIPO, f.MEI, f.ID_FORNECEDOR, f.ENQUADRAMENTO, f.ADMINISTRADOR, f.CPF_CNPJ_SOCIO\n"
						+ "from LICITACAO_PROPONENTE P\n"
						+ "inner join FORNECEDOR F on f.ID_FORNECEDOR = p.ID_FORNECEDOR and f.ID_ORGAO = p.ID_ORGAO\n"
						+ "where p.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and p.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and p.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and p.ID_ORGAO = " + Util.quotarStr(id_orgao)
						+ ((pegraoSemLances)
								? "\nAND f.ID_FORNECEDOR in(\n"
								+ "\tSELECT distinct c_.ID_FORNECEDOR from LICITACAO_COTACAO C_\n"
								+ "\tinner join LICITACAO_PROCESSO_ITEM I_ ON I_.ID_PROCESSO_ITEM = C_.ID_PROCESSO_ITEM  \n"
								+ "\twhere C_.ID_PROCESSO = p.ID_PROCESSO and C_.ID_MODALIDADE = p.ID_MODALIDADE and C_.ID_ORGAO = p.ID_ORGAO and C_.ID_EXERCICIO = p.ID_EXERCICIO\n"
								+ ")" : "");

				Licitante l = new Licitante();

				List<LicitanteCnpj> licitantes = new ArrayList<>();
				List<LicitanteCpf> licitantesCpf = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				while (rs2.next()) {
					List<LicitanteLoteItem> licitanteLoteItem = new ArrayList<>();

					// ano_processo is worked out again for each proponent from the same process
					// id. It is used only by the pregão item query and the committee query.
					ano_processo = id_exercicio;
					if (processo != null && processo.length() == 8) {
						ano_processo = Util.extrairInteiro(id_processo.substring(4, 8));
					}

					// A pregão presencial with lances reads items joined to the negotiation table
					// and filters by ano_processo. Every other case uses the query below, which
					// also takes VENCEDOR and FRUSTADO from quotes where both are filled in.
					if ((id_modalidade == 7 && !pegraoSemLances)) {
						sql = "select distinct i.ORDEM, c.VL_UNITARIO, c.QUANTIDADE, c.VENCEDOR, C.FRUSTADO, \n"
								+ "n.MOTIVO_INABILITACAO, n.VALOR_MERCADO, c.CLASSIFICACAO, i.ordem, n.STATUS, i.id_processo_item, jm.fonte, c.motivo_desclassificacao\n"
								+ "from LICITACAO_COTACAO c\n"
								+ "inner join LICITACAO_PROCESSO_ITEM I on i.ID_PROCESSO_ITEM = c.ID_PROCESSO_ITEM\n"
								+ "left join LICITACAO_PREGAO_NEGOCIACAO N on n.ID_PROCESSO_ITEM = i.ID_PROCESSO_ITEM and n.id_fornecedor = c.id_fornecedor\n"
								+ "left join licitacao_julgamento_motivo jm on jm.id_processo_item = i.id_processo_item\n"
								+ "where c.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + "\n"
								+ "and i.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
								+ "and i.ID_MODALIDADE = " + id_modalidade + "\n"
								+ "and i.ID_EXERCICIO = " + ano_processo + "\n"
								+ "and i.ID_ORGAO = " + Util.quotarStr(id_orgao);
					} else {
						sql
								= "select distinct I.ORDEM, C.VL_UNITARIO, C.QUANTIDADE, K.VENCEDOR, K.FRUSTADO, C.CLASSIFICACAO, I.ORDEM, I.ID_PROCESSO_ITEM, JM.FONTE, C.MOTIVO_DESCLASSIFICACAO, JM.VALOR_MERCADO,N.MOTIVO_INABILITACAO "
								+ "FROM LICITACAO_COTACAO C "
								+ "INNER JOIN LICITACAO_PROCESSO_ITEM I ON I.ID_PROCESSO_ITEM = C.ID_PROCESSO_ITEM "
								+ "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = c.ID_ORGAO "
								+ "INNER JOIN (SELECT IX.ID_PROCESSO_ITEM, CX.VENCEDOR, CX.FRUSTADO, FX.ID_FORNECEDOR "
								+ "                       FROM LICITACAO_PROCESSO_ITEM IX "
								+ "                           INNER JOIN LICITACAO_COTACAO CX ON CX.ID_PROCESSO = IX.ID_PROCESSO "
								+ "                               AND CX.ID_MODALIDADE = IX.ID_MODALIDADE "
								+ "                               AND CX.ID_ORGAO = IX.ID_ORGAO "
								+ "                               AND CX.ID_EXERCICIO = IX.ID_EXERCICIO "
								+ "                               AND CX.ID_PROCESSO_ITEM = IX.ID_PROCESSO_ITEM "
								+ "                           INNER JOIN FORNECEDOR FX ON FX.ID_FORNECEDOR = CX.ID_FORNECEDOR "
								+ "                       WHERE CX.VENCEDOR IS NOT NULL "
								+ "                         AND CX.FRUSTADO IS NOT NULL) K ON K.ID_PROCESSO_ITEM = I.ID_PROCESSO_ITEM "
								+ " AND K.ID_FORNECEDOR = F.ID_FORNECEDOR "
								+ "LEFT JOIN licitacao_julgamento_motivo jm ON jm.id_processo_item = i.id_processo_item "
								+ "left join LICITACAO_PREGAO_NEGOCIACAO N on n.ID_PROCESSO_ITEM = i.ID_PROCESSO_ITEM and n.id_fornecedor = c.id_fornecedor "
								+ "WHERE c.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + " "
								+ "AND C.ID_PROCESSO = " + Util.quotarStr(id_processo) + " "
								+ "AND C.ID_MODALIDADE = " + id_modalidade + " "
								+ "AND C.ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
								+ "AND C.ID_EXERCICIO = " + id_exercicio;
					}

					ResultSet rsItem = acesso.createEddyStatement().executeQuery(sql);

					while (rsItem.next()) {
						LicitanteLoteItem lli = new LicitanteLoteItem();
						lli.setLicitanteNumLote(rsItem.getString("ORDEM"));
						double vProposta = 0;

						/* Verifica se o proponente foi inabilitado */
						sql = "select f.nome, lpn.valor_unitario from licitacao_pregao_negociacao lpn inner join fornecedor f on(lpn.id_fornecedor = f.id_fornecedor and lpn.id_orgao=f.id_orgao) where lpn.id_processo_item = " + rsItem.getString("id_processo_item") + "  AND F.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + " and lpn.status = 2 ORDER BY 2";
						ResultSet rsInabilitado = acesso.createEddyStatement().executeQuery(sql);
						boolean inabilitado = false;
						if (rsInabilitado.next()) {
							inabilitado = true;
						}

						// Pregão presencial com lances: valor da negociação ou do último lance
						if ((id_modalidade == 7 && !pegraoSemLances)) {
							String sql2 = "select F.nome, LC.valor_unitario \n"
									+ "from licitacao_pregao_lance LC     INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = LC.ID_FORNECEDOR \n"
									+ "         AND F.ID_ORGAO = LC.ID_ORGAO \n"
									+ "where F.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + "\n"
									+ "    AND LC.ID_PROCESSO_ITEM=" + rsItem.getString("id_processo_item") + "\n"
									+ "    AND LC.status = 0 and f.nome not in (select f.nome \n"
									+ "                                         from licitacao_pregao_negociacao lpn \n"
									+ "                                             inner join fornecedor f on lpn.id_fornecedor = f.id_fornecedor \n"
									+ "                                                 and lpn.id_orgao = f.id_orgao \n"
									+ "                                         where lpn.id_processo_item = " + rsItem.getString("id_processo_item") + "\n"
									+ "                                             AND F.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + "\n"
									+ "                                             and lpn.status = 3) ORDER BY 2 \n";
							// The proposal value comes from one of two sources. It is the
							// negotiated price (negotiation status 3) if one exists. Otherwise it
							// is this supplier's lances with status 0, but only when the supplier
							// has no status-3 negotiation for the item. ORDER BY 2 sorts by unit
							// value, so the first row read below is the lowest one.
							sql = "select f.nome, lpn.valor_unitario \n"
									+ "from licitacao_pregao_negociacao lpn \n"
									+ "    inner join fornecedor f on lpn.id_fornecedor = f.id_fornecedor \n"
									+ "        and lpn.id_orgao=f.id_orgao \n"
									+ "where lpn.id_processo_item = " + rsItem.getString("id_processo_item") + " \n"
									+ "    AND F.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + "\n"
									+ "    and lpn.status = 3\n"
									+ " UNION\n"
									+ sql2;

							ResultSet rsVlProposta = acesso.createEddyStatement().executeQuery(sql);

							if (rsVlProposta.next()) {
								vProposta = rsVlProposta.getDouble(2);
							}

							// A zero or missing proposal is sent as 0.01 so the lot still carries
							// a positive value. Only a pregão without lances skips the item
							// instead.
							if (vProposta == 0) {
								if (pegraoSemLances) {
									continue;
								}
								vProposta = 0.01;
							}

							String habilitacao = "";

							// This result is kept in habilitacao so the market-value rule below
							// can test for "2". The reason passed is the disqualification reason
							// when the supplier is not disqualified on the item. Otherwise it is
							// the inability reason, used only when VENCEDOR is not 2 and the
							// supplier is not disqualified. Failing both, it is an empty string.
							habilitacao = classificaParticipantesPregao(rsItem.getInt("VENCEDOR"), rsItem.getInt("CLASSIFICACAO"), vProposta,
									rsItem.getString("STATUS"), inabilitado, (rsItem.getString("MOTIVO_DESCLASSIFICACAO") != null && inabilitado == false) ? rsItem.getString("MOTIVO_DESCLASSIFICACAO") : ((rsItem.getInt("VENCEDOR") != 2 && !inabilitado) && rsItem.getString("MOTIVO_INABILITACAO") != null) ? rsItem.getString("MOTIVO_INABILITACAO") : "");

							lli.setResultadoHabilitacao(classificaParticipantesPregao(rsItem.getInt("VENCEDOR"), rsItem.getInt("CLASSIFICACAO"), vProposta, rsItem.getString("STATUS"), inabilitado, (rsItem.getString("MOTIVO_DESCLASSIFICACAO") != null && inabilitado == false) ? rsItem.getString("MOTIVO_DESCLASSIFICACAO") : ((rsItem.getInt("VENCEDOR") != 2 && !inabilitado) && rsItem.getString("MOTIVO_INABILITACAO") != null) ? rsItem.getString("MOTIVO_INABILITACAO") : ""));
							lli.setValorProposta(Util.parseDoubleToXML(Util.truncarValor(vProposta, 2)));

							//Informa o valor de mercado (S ou N);
							if (rsItem.getString("VALOR_MERCADO") != null
									&& (rsItem.getInt("VENCEDOR") == 2 || habilitacao.equals("2"))) {
								lli.setCompativelMercadoValor((rsItem.getString("VALOR_MERCADO").equals("S")) ? "S" : "N");
								if (rsItem.getString("MOTIVO_INABILITACAO") != null) {
									lli.setCompativelMercadoFonte(rsItem.getString("MOTIVO_INABILITACAO"));
								}
							} else if (rsItem.getString("MOTIVO_INABILITACAO") != null && inabilitado) {
								lli.setMotivo(rsItem.getString("MOTIVO_INABILITACAO"));
							} else if (rsItem.getString("MOTIVO_INABILITACAO") != null && (!habilitacao.equals("") && !habilitacao.equals("2"))) {
								lli.setMotivo(rsItem.getString("MOTIVO_INABILITACAO"));
							} else if (rsItem.getString("MOTIVO_DESCLASSIFICACAO") != null) {
								lli.setMotivo(rsItem.getString("MOTIVO_DESCLASSIFICACAO"));
							}
						} else /* Se não pregão presencial com lances */ {

							// Outside a pregão with lances, the proposal value is this supplier's
							// unit price in the item's cotação. If the query finds no row, the
							// value stays 0 and is then handled by the zero rule below.
							sql = "select vl_unitario from licitacao_cotacao where id_processo_item = " + rsItem.getString("id_processo_item") + " and id_orgao=" + Util.quotarStr(id_orgao) + " and id_fornecedor = " + rs2.getInt("ID_FORNECEDOR");

							ResultSet rsVlProposta = acesso.createEddyStatement().executeQuery(sql);

							if (rsVlProposta.next()) {
								vProposta = rsVlProposta.getDouble(1);
							}

							if (vProposta == 0) {
								if (pegraoSemLances) {
									continue;
								}
								vProposta = 0.01;
							}
                                                        // Pregão sem lances
							if ((pegraoSemLances)) {
								lli.setResultadoHabilitacao(classificaParticipantesPregao(rsItem.getInt("VENCEDOR"), rsItem.getInt("FRUSTADO"), inabilitado, (rsItem.getString("MOTIVO_DESCLASSIFICACAO") != null && inabilitado == false) ? rsItem.getString("MOTIVO_DESCLASSIFICACAO") : ((rsItem.getInt("VENCEDOR") != 2 && !inabilitado) && rsItem.getString("MOTIVO_INABILITACAO") != null) ? rsItem.getString("MOTIVO_INABILITACAO") : ""));
                                                        //Cotação - Houve motivo de desclassificação
                                                        } else if(rsItem.getString("motivo_desclassificacao") != null && !rsItem.getString("motivo_desclassificacao").equals("")){
                                                            lli.setResultadoHabilitacao(classificaParticipantesConcorrentes(rsItem.getInt("VENCEDOR"), id_modalidade, 1));
                                                        } else {
								lli.setResultadoHabilitacao(classificaParticipantesConcorrentes(rsItem.getInt("VENCEDOR"), id_modalidade, null));
							}
							lli.setValorProposta(Util.parseDoubleToXML(Util.truncarValor(vProposta, 2)));

							//Informa o valor de mercado (S ou N);
							if (rsItem.getString("VALOR_MERCADO") != null && rsItem.getInt("VENCEDOR") == 2) {
								lli.setCompativelMercadoValor((rsItem.getString("VALOR_MERCADO").equals("S")) ? "S" : "N");
								if (rsItem.getString("FONTE") != null) {
									lli.setCompativelMercadoFonte(rsItem.getString("FONTE"));
								}
							} else if (rsItem.getString("motivo_desclassificacao") != null && !rsItem.getString("motivo_desclassificacao").equals("")) {
								lli.setMotivo(rsItem.getString("motivo_desclassificacao"));
							}
						}

						licitanteLoteItem.add(lli);
					}

					rsItem.getStatement().close();

					/*Verificar o tipo de fornecedor (física ou jurídica)*/
					if (rs2.getInt("ID_TIPO") == 1) {
						LicitanteCnpj lc = new LicitanteCnpj();
						String cpfCnpj = rs2.getString("CPF_CNPJ").replaceAll("[^0-9]", "");

						if ((cpfCnpj.equals(""))) {
							valido = false;							
							// ex_message is stored in the field as well as thrown, so later calls
							// on this instance that find no lots report this message instead of
							// the generic one.
							ex_message = "O Documento do licitante " + rs2.getString("NOME") + " não foi preenchido";
							throw new Exception(ex_message);
						}

						if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
							valido = false;
							ex_message = "O Documento do licitante " + rs2.getString("NOME") + " é inválido: " + cpfCnpj;
							throw new Exception(ex_message);
						}

						lc.setCnpj(cpfCnpj);
						lc.setRazaoSocial(rs2.getString("NOME"));

						/* Preenche com valor zero os lotes de licitantes sem itens cotados */
						if (licitanteLoteItem.isEmpty()) {
							sql = "select distinct LPI.*, P.MOTIVO_DESCLASSIFICACAO AS MOTIVO_PROPONENTE\n"
									+ "from LICITACAO_PROPONENTE P\n"
									+ "inner join FORNECEDOR F on f.ID_FORNECEDOR = p.ID_FORNECEDOR and f.ID_ORGAO = p.ID_ORGAO\n"
									+ "INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPI.ID_PROCESSO = P.ID_PROCESSO AND LPI.ID_MODALIDADE = P.ID_MODALIDADE AND LPI.ID_EXERCICIO = P.ID_EXERCICIO AND LPI.ID_ORGAO = P.ID_ORGAO\n"
									+ "where p.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
									+ "and p.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + "\n"
									+ "and p.ID_MODALIDADE = " + id_modalidade + "\n"
									+ "and p.ID_EXERCICIO = " + id_exercicio + "\n"
									+ "and p.ID_ORGAO = " + Util.quotarStr(id_orgao);

							ResultSet rsLote = acesso.createEddyStatement().executeQuery(sql);
							// pegraoSemLances is checked before each row is used, so no filler
							// lots are created for a pregão without lances.
							while (rsLote.next() && !pegraoSemLances) {
								LicitanteLoteItem lli = new LicitanteLoteItem();
								lli.setLicitanteNumLote(rsLote.getString("ORDEM"));
								lli.setValorProposta(Util.parseDoubleToXML(Util.truncarValor(0.0, 2)));

								lli.setResultadoHabilitacao("1");
								lli.setMotivo(rsLote.getString("MOTIVO_PROPONENTE"));

								licitanteLoteItem.add(lli);
							}
						}

						lc.setLicitanteLote(licitanteLoteItem);

						// An administrator document is optional. If present it must be non-blank
						// and a valid CPF. It is sent with only dots and dashes removed; other
						// characters are kept.
						if (rs2.getString("ADMINISTRADOR") != null) {
							if (rs2.getString("ADMINISTRADOR").trim().equals("")) {
								valido = false;
								ex_message = "O Documento do administrador não foi preenchido";
								throw new Exception(ex_message);
							}
							if (!Util.cpfValido(rs2.getString("ADMINISTRADOR"))) {
								valido = false;
								ex_message = "O Documento do administrador é inválido: " + Util.mascarar("###.###.###-##", rs2.getString("ADMINISTRADOR"));
								throw new Exception(ex_message);
							}

							lc.setLicitanteAdministrador(rs2.getString("ADMINISTRADOR").replace(".", "").replace("-", ""));
						}

						// Only the exact value "EPP" counts as small business. Anything else,
						// including null, sends "N".
						if (rs2.getString("ENQUADRAMENTO") != null && rs2.getString("ENQUADRAMENTO").equals("EPP")) {
							lc.setPequenoPorte("S");
						} else {
							lc.setPequenoPorte("N");
						}

						// Every CNPJ licitante must have a partner document. A null value, an
						// empty value after removing non-digits, or fewer than 5 or more than 20
						// digits stops the export.
						if (rs2.getString("CPF_CNPJ_SOCIO") != null) {
							LicitanteSocio ls = new LicitanteSocio();

							String cpfCnpj1 = rs2.getString("CPF_CNPJ_SOCIO").replaceAll("[^0-9]", "");

							if ((cpfCnpj1.trim().equals(""))) {
								valido = false;								
								ex_message = "O Documento do Sócio do licitante " + rs2.getString("NOME") + " não foi preenchido";
								throw new Exception(ex_message);
							}

							// The partner document is only checked for length here, not validated
							// as a CPF or CNPJ.
							if (cpfCnpj1.length() < 5 || cpfCnpj1.length() > 20) {
								valido = false;								
								ex_message = "O Documento do Sócio do licitante " + rs2.getString("NOME") + " é inválido: " + cpfCnpj1;
								throw new Exception(ex_message);
							}

							if (!cpfCnpj1.equals("")) {
								ls.setCpf(cpfCnpj1);
							}
							lc.setLicitanteSocio(ls);

							// For modality 2, each licitante is marked with identification "2".
							if (id_modalidade == 2) {
								lc.setIdentificacao("2");
							}

							// A CNPJ licitante is added only if it ends up with at least one lot
							// entry. CPF licitantes below are added even with an empty lot list.
							if (!lc.getLicitanteLote().isEmpty()) {
								licitantes.add(lc);
							}
						} else {
							valido = false;							
							ex_message = "O Documento do Sócio do licitante " + rs2.getString("NOME") + " não foi preenchido";
							throw new Exception(ex_message);
						}
					} else // Pessoa física
					 if (rs2.getInt("ID_TIPO") == 2) {
							LicitanteCpf lcpf = new LicitanteCpf();
							String cpfCnpj = rs2.getString("CPF_CNPJ").replaceAll("[^0-9]", "");

							if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
								valido = false;								
								throw new Exception("O Documento do licitante " + rs2.getString("NOME") + " é inválido: " + cpfCnpj);
							}
							lcpf.setCpf(cpfCnpj);
							lcpf.setNome(rs2.getString("NOME"));
							lcpf.setLicitanteLote(licitanteLoteItem);

							// Only the exact value "S" marks a CPF licitante as a
							// micro-enterprise.
							if (rs2.getString("MEI") != null && rs2.getString("MEI").equals("S")) {
								lcpf.setMicroEmpresa("S");
							} else {
								lcpf.setMicroEmpresa("N");
							}

							if (id_modalidade == 2) {
								lcpf.setIdentificacao("2");
							}

							licitantesCpf.add(lcpf);
						} else if (rs2.getInt("ID_TIPO") == 0) {
							valido = false;							
							throw new Exception("O Fornecedor " + rs2.getString("NOME") + " - " + rs2.getString("CPF_CNPJ") + " está sem um tipo de pessoa definido (Física ou Jurídica)");
						}
				}

				rs2.getStatement().close();

				/*Setar objeto licitante*/
				l.setLicitantes(licitantes);
				l.setLicitantesCpf(licitantesCpf);

				// Only the first modality object with a code is attached. The licitante list is
				// attached only if it has at least one CNPJ or CPF entry.
				if (c.getModalidadeLicitacao() != null) {
					if (!licitantes.isEmpty() || !licitantesCpf.isEmpty()) {
						c.setLicitante(l);
					}
					rpn.setConcorrencia(c);
				} else if (tp.getModalidadeLicitacao() != null) {
					if (!licitantes.isEmpty() || !licitantesCpf.isEmpty()) {
						tp.setLicitante(l);
					}
					rpn.setTomadaPreco(tp);
				} else if (co.getModalidadeLicitacao() != null) {
					if (!licitantes.isEmpty() || !licitantesCpf.isEmpty()) {
						co.setLicitante(l);
					}
					rpn.setConvite(co);
				} else if (pe.getModalidadeLicitacao() != null) {
					if (!licitantes.isEmpty() || !licitantesCpf.isEmpty()) {
						pe.setLicitante(l);
					}
					rpn.setPregaoEletronico(pe);
				} else if (pp.getModalidadeLicitacao() != null) {
					if (!licitantes.isEmpty() || !licitantesCpf.isEmpty()) {
						pp.setLicitante(l);
					}
					rpn.setPregaoPresencial(pp);
				}

				sql = "select l.ESPECIE_DESPESA, l.ESTIMATIVA, l.ADEQUACAO, l.META, \n"
						+ "l.MEDIDA, l.PREVISAO\n"
						+ "from LICITACAO_LRF L\n"
						+ "where l.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and l.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and l.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and l.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				if (rs2.next()) {
					if (rs2.getString("ESPECIE_DESPESA") != null && !rs2.getString("ESPECIE_DESPESA").trim().equals("")) {
						// Any ESPECIE_DESPESA starting with "N" means the fiscal-responsibility
						// rules do not apply. "Art. 16" and "Art. 17" must match exactly. Any
						// other non-blank value sends no LRF element. With no LRF row at all,
						// "does not apply" is sent.
						if (rs2.getString("ESPECIE_DESPESA").startsWith("N")) {
							rpn.setLrfNaoSeEnquadra("S");
						} else if (rs2.getString("ESPECIE_DESPESA").equals("Art. 16")) {
							LrfArtigo16 art16 = new LrfArtigo16();
							art16.setArtigo16("S");
							if (rs2.getString("ESTIMATIVA") != null && !rs2.getString("ESTIMATIVA").trim().equals("")) {
								art16.setEstimativaTrienal(rs2.getString("ESTIMATIVA"));
							}
							if (rs2.getString("ADEQUACAO") != null && !rs2.getString("ADEQUACAO").trim().equals("")) {
								art16.setAdequacaoPlano(rs2.getString("ADEQUACAO"));
							}
							rpn.setLrfArtigo16(art16);
						} else if (rs2.getString("ESPECIE_DESPESA").equals("Art. 17")) {
							LrfArtigo17 art17 = new LrfArtigo17();
							art17.setArtigo17("S");
							if (rs2.getString("META") != null && !rs2.getString("META").trim().equals("")) {
								art17.setMetasResultado(rs2.getString("META"));
							}
							if (rs2.getString("MEDIDA") != null && !rs2.getString("MEDIDA").trim().equals("")) {
								art17.setMedidasCompensacao(rs2.getString("MEDIDA"));
							}
							if (rs2.getString("PREVISAO") != null && !rs2.getString("PREVISAO").trim().equals("")) {
								art17.setPrevisaoPpaLdo(rs2.getString("PREVISAO"));
							}

							rpn.setLrfArtigo17(art17);
						}
					}
				} else {
					rpn.setLrfNaoSeEnquadra("S");
				}

				rs2.getStatement().close();

				if (rs.getDate("DATA_AUDIENCIA") != null) {
					rpn.setAudienciaPublicaDt(Util.parseDateToXML(rs.getDate("DATA_AUDIENCIA")));
				}

				String membros_selecionados = "";

				if (!membros_selecionados.isEmpty()) {
					membros_selecionados = membros_selecionados.substring(0, membros_selecionados.length() - 1);
				}

				sql= "select m.NOME, m.DOCUMENTO, m.ATRIBUICAO, m.CARGO, m.NATUREZA_CARGO, \n"
					+ "c.TIPO_COMISSAO, c.DATA_PUBLICACAO, \n"
					+ "c.DATA_INICIO, c.DATA_FINAL\n"
					+ "from LICITACAO_MEMBRO_COMISSAO M\n"
					+ "inner join LICITACAO_COMISSAO_SYRIRIA C on c.ID_COMISSAO = m.ID_COMISSAO\n"
					+ "inner join LICITACAO_PROCESSO p on p.ID_COMISSAO_SYRIRIA = c.ID_COMISSAO\n"
					+ "LEFT JOIN LICITACAO_MEMBRO_COMISSAO_PROCESSO LP ON LP.ID_MEMBRO = M.ID_MEMBRO\n"
					+ "and lp.ID_PROCESSO = p.ID_PROCESSO\n"
					+ "and lp.ID_EXERCICIO = p.id_exercicio\n"
					+ "and lp.ID_MODALIDADE = p.ID_MODALIDADE\n"
					+ "and lp.ID_ORGAO = p.ID_ORGAO\n"
					+ "where p.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
					+ "and p.ID_MODALIDADE = " + id_modalidade + "\n"
					+ "and p.ID_EXERCICIO = " + ano_processo + "\n"
					+ "and p.ID_ORGAO = " + Util.quotarStr(id_orgao) 
					+ "\nAND LP.ID_MEMBRO is not null"
					+ ((membros_selecionados.isEmpty()) ? "" : "\nand M.ID_MEMBRO IN(" + membros_selecionados + ")");
				
				ComissaoLicitacao cl = new ComissaoLicitacao();

				List<MembroComissao> membros = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// Committee header fields are overwritten by each member row, so the last row's
				// values are kept. The committee is sent only if at least one member row set the
				// type.
				while (rs2.next()) {
					cl.setTipoComissaoLicitacao(rs2.getString("TIPO_COMISSAO"));
					cl.setAtoDesignacaoCommissaoDt(Util.parseDateToXML(rs2.getDate("DATA_PUBLICACAO")));
					cl.setAtoDesignacaoCommissaoInicio(Util.parseDateToXML(rs2.getDate("DATA_INICIO")));
					cl.setAtoDesignacaoCommissaoFim(Util.parseDateToXML(rs2.getDate("DATA_FINAL")));

					MembroComissao mc = new MembroComissao();

					mc.setNome(rs2.getString("NOME"));
					// A member document is optional, but if present it must have digits and be a
					// valid CPF or CNPJ.
					if (rs2.getString("DOCUMENTO") != null) {
						String cpfCnpj = rs2.getString("DOCUMENTO").replaceAll("[^0-9]", "");
						if (cpfCnpj.trim().equals("")) {
							valido = false;							
							throw new Exception("O Documento do membro de comissão " + rs2.getString("NOME") + " não foi preenchido");							
						}
						if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
							valido = false;							
							throw new Exception("O Documento do membro de comissão " + rs2.getString("NOME") + " é inválido: " + cpfCnpj);							
						}
						mc.setCpf(cpfCnpj);
					}

					mc.setAtribuicao(rs2.getString("ATRIBUICAO"));
					mc.setCargoOcupado(rs2.getString("CARGO"));
					mc.setNaturezaCargo(rs2.getString("NATUREZA_CARGO"));

					membros.add(mc);
				}

				rs2.getStatement().close();

				cl.setMembros(membros);

				sql = "select d.NUMERO_ATO, d.ANO_ATO\n"
						+ "from LICITACAO_DESIGNACAO D\n"
						+ "inner join LICITACAO_COMISSAO_SYRIRIA C on c.ID_COMISSAO = d.ID_COMISSAO\n"
						+ "inner join LICITACAO_PROCESSO p on p.ID_COMISSAO_SYRIRIA = c.ID_COMISSAO\n"
						+ "where p.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and p.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and p.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and p.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<DesignacaoComissao> designacoes = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				while (rs2.next()) {
					DesignacaoComissao dc = new DesignacaoComissao();

					dc.setNumAtoDesignacao(rs2.getString("NUMERO_ATO"));
					dc.setAnoAtoDesignacao(rs2.getString("ANO_ATO"));

					designacoes.add(dc);
				}

				rs2.getStatement().close();

				cl.setDesignacoes(designacoes);

				// A committee with no members is left out entirely, even if designations exist.
				if (cl.getTipoComissaoLicitacao() != null) {
					rpn.setComissaoLicitacao(cl);
				}

				sql = "SELECT A.ITEM_EDITAL, A.DESCRICAO, A.PERCENTUAL, A.QUANTIDADE, \n"
						+ "LPI.ORDEM \n"
						+ "FROM LICITACAO_ATESTADO A \n"
						+ "    INNER JOIN LICITACAO_ATESTADO_SYRIRIA AA ON AA.ID_ATESTADO_AUD = A.ID_ATESTADO_AUD \n"
						+ "    INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPI.ID_PROCESSO_ITEM = A.ID_PROCESSO_ITEM \n"
						+ "WHERE AA.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "    AND AA.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "    AND AA.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "    AND AA.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<AtestadoDesempenho> atestados = new ArrayList<>();
				rs2 = acesso.createEddyStatement().executeQuery(sql);

				while (rs2.next()) {
					AtestadoDesempenho ad = new AtestadoDesempenho();
					ad.setNumeroLote(rs2.getString("ORDEM"));
					ad.setEditalItem(rs2.getString("ITEM_EDITAL"));

					if (rs2.getString("DESCRICAO") != null && !rs2.getString("DESCRICAO").trim().equals("")) {
						ad.setDescricao(rs2.getString("DESCRICAO"));
					}

					ad.setPercentual(Util.parseDoubleToXML(rs2.getDouble("PERCENTUAL")));
					ad.setQuantidade(Util.parseDoubleToXML(rs2.getDouble("QUANTIDADE")));

					atestados.add(ad);
				}

				rs2.getStatement().close();

				rpn.setAtestados(atestados);

				sql = "select i.ITEM_EDITAL, i.INDICE, i.VALOR\n"
						+ "from LICITACAO_INDICE_SYRIRIA I\n"
						+ "inner join LICITACAO_IND_SYRIRIA IA on ia.ID_IND_AUD = i.ID_IND_AUD\n"
						+ "where ia.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and ia.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and ia.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and ia.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<IndiceEconomico> indicesEc = new ArrayList<>();
				rs2 = acesso.createEddyStatement().executeQuery(sql);
				while (rs2.next()) {
					IndiceEconomico ie = new IndiceEconomico();
					if (rs2.getString("ITEM_EDITAL") != null && !rs2.getString("ITEM_EDITAL").trim().equals("")) {
						ie.setItemEdital(rs2.getString("ITEM_EDITAL"));
					}
					ie.setTipo(rs2.getString("INDICE"));
					ie.setValor(Util.parseDoubleToXML(rs2.getDouble("VALOR")));
					indicesEc.add(ie);
				}

				rs2.getStatement().close();

				rpn.setIndices(indicesEc);

				sql = "select t.FEDERAIS, t.ESTADUAIS, t.MUNICIPAIS\n"
						+ "from LICITACAO_TRIBUTO T\n"
						+ "where t.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and t.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and t.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and t.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// A tribute row replaces the "N" defaults set earlier with the stored values,
				// including nulls.
				if (rs2.next()) {
					rpn.setTributosFederais(rs2.getString("FEDERAIS"));
					rpn.setTributosEstaduais(rs2.getString("ESTADUAIS"));
					rpn.setTributosMunicipais(rs2.getString("MUNICIPAIS"));
				}

				rs2.getStatement().close();		

				sql = "select r.NUMERO_DOC, r.DATA_RECURSO, r.PRAZO, r.RESULTADO, \n"
						+ "r.DECISAO_FOLHAS, j.FOLHAS_SESSAO, j.DATA_ABERTURA, \n"
						+ "j.DATA_JULGAMENTO\n"
						+ "from LICITACAO_RECURSO_SYRIRIA r\n"
						+ "inner join LICITACAO_JULGAMENTO J on j.ID_JULGAMENTO = r.ID_JULGAMENTO\n"
						+ "where j.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and j.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and j.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and j.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<Recurso> recs = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				while (rs2.next()) {
					Recurso r = new Recurso();
					String cpfCnpj = rs2.getString("NUMERO_DOC").replaceAll("[^0-9]", "");

					if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
						valido = false;						
						throw new Exception("O Documento do recurso é inválido: " + cpfCnpj);
					}

					// Only digits are sent, after validation as a CPF or CNPJ.
					r.setCnpj(cpfCnpj);
					r.setDtImpetracao(Util.parseDateToXML(rs2.getDate("DATA_RECURSO")));

					if (rs2.getString("PRAZO") != null && !rs2.getString("PRAZO").trim().equals("")) {
						r.setPrazoLegal(rs2.getString("PRAZO"));
					}

					r.setResultado(rs2.getString("RESULTADO"));

					recs.add(r);
				}

				rs2.getStatement().close();

				rpn.setRecursos(recs);

				sql = "select a.DATA_PUBLICACAO\n"
						+ "from LICITACAO_ADJUDICACAO A\n"
						+ "where a.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and a.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and a.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and a.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				if (rs2.next()) {
					// The adjudication date is sent only when it is present and not blank.
					if (rs2.getString("DATA_PUBLICACAO") != null && !rs2.getString("DATA_PUBLICACAO").trim().equals("")) {
						rpn.setAdjudicacaoDt(Util.parseDateToXML(rs2.getDate("DATA_PUBLICACAO")));
					}
				}

				rs2.getStatement().close();

				sql = "select a.*\n"
						+ "from LICITACAO_AUTORIZACAO A\n"
						+ "where a.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and a.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and a.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and a.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// With no authorization row, both authorizations are sent as "N".
				if (rs2.next()) {
					Autorizacao aut = new Autorizacao();
					aut.setExisteAutorizacaoResolucao(rs2.getString("DECLARACAO"));
					aut.setExisteAutorizacaoSecretaria(rs2.getString("AUTORIZACAO"));

					rpn.setAutorizacao(aut);
				} else {
					Autorizacao aut = new Autorizacao();
					aut.setExisteAutorizacaoResolucao("N");
					aut.setExisteAutorizacaoSecretaria("N");
					rpn.setAutorizacao(aut);
				}

				rs2.getStatement().close();

				// A process is added only after every check has passed. Any exception stops the
				// export, and registros is never set on the document.
				registros.add(rpn);
			}
			/*Encerrar statement de rs*/
			rs.getStatement().close();
		}

		/*Encerrar statement de rsProcessos*/
		rsProcessos.getStatement().close();

		/*Adicionar array de registros ao documento*/
		documentoRegistroPrecoNao.setArray(registros);
	}
}
