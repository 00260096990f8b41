/*
 * Exports price-registration tender processes from the database into an ISO-8859-1 XML file. A
 * caller builds an instance either for a date period or for one process code, then calls exportar.
 * exportar runs preencherDados, which turns each matching process into a RegistroPrecoSim inside
 * documentoRegistroPrecoSim, then configures XStream in prepararXstream and writes the file.
 * getLotes and getLotesObra supply the lots of one process and read the id_orgao and id_exercicio
 * fields, which preencherDados overwrites for each process row. The valido flag carries failure: a
 * database or write error clears it, and a cleared flag stops exportar before it writes.
 */
package syriria.registroprecosim.xml;

import syriria.ajuste.xml.ClassificacaoEconomica;
import syriria.registropreconao.xml.ConvenioEstadual;
import syriria.registropreconao.xml.DadosLocalizacaoObra;
import syriria.registropreconao.xml.Edital2Fase;
import syriria.registropreconao.xml.GarantiaPre;
import syriria.registropreconao.xml.IndiceEconomicoPre;
import syriria.registropreconao.xml.Licitante;
import syriria.registropreconao.xml.LoteObra;
import syriria.registropreconao.xml.LrfArtigo17;
import syriria.registropreconao.xml.ObraServicoEngenharia;
import syriria.registropreconao.xml.ParticipanteNaoQualificado;
import syriria.registropreconao.xml.ParticipanteQualificado;
import syriria.registropreconao.xml.PreQualificacaoSim;
import syriria.registropreconao.xml.PublicacaoJulgamentoPre;
import syriria.registropreconao.xml.PublicacaoOficialPre;
import syriria.registropreconao.xml.TipoObraServicoEng;
import syriria.registropreconao.xml.VistaTecnica;
import syriria.xml.Attribute;
import syriria.xml.AttributeConverter;
import syriria.xml.Descritor;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExportarRegistroPrecoSim {

	/**
	 * Built anew by each prepararXstream call and null until the first one. exportar only calls
	 * prepararXstream after a successful read, so a failed export can leave it null.
	 */
	private XStream xStream;
	/**
	 * Root object written as ns3:Licitacao. Each preencherDados run replaces it. If a query fails
	 * partway, it keeps its descriptor but never receives the registro list.
	 */
	private DocumentoRegistroPrecoSim documentoRegistroPrecoSim;
	/**
	 * Path of the output file. Opening a FileOutputStream on it creates the file or truncates an
	 * existing one.
	 */
	private String caminho;
	private Acesso acesso;
	/**
	 * id_orgao starts as the constructor's organ, but each process row overwrites it.
	 * processoSyriria stays null with the period constructor, and that null is what selects the
	 * date query. dataInicio and dataFim stay null with the per-process constructor.
	 */
	private String id_orgao, dataInicio, dataFim, processoSyriria;
	/**
	 * Starts as the constructor's exercise and is overwritten by each process row. The descriptor
	 * year and the document constructor read it before the loop, so they keep the original value.
	 */
	private int id_exercicio;
	/**
	 * Holds the modality of the process being read. Every follow-up query of that process filters
	 * on it, and it is passed on to getLotes and getLotesObra.
	 */
	private int id_modalidade;
	
	/**
	 * Starts true, and only setValido can set it back to true. A failure in preencherDados or in
	 * the write sets it false. A second exportar on an instance that has already failed returns at
	 * once unless the flag is reset.
	 */
	private boolean valido = true;

	/**
	 * After exportar, false means that either the database read or the file write failed.
	 */
	public boolean isValido() {
		return valido;
	}

	/**
	 * The only way to restore true after a failure, because no other method here sets the flag to
	 * true.
	 */
	public void setValido(boolean valido) {
		this.valido = valido;
	}

        // Exportar por período
	public ExportarRegistroPrecoSim(Acesso acesso, String caminho, String dataInicio, String dataFim, String id_orgao, int id_exercicio) {
		// processoSyriria is left null here, which makes preencherDados filter by the publication
		// dates. The dates go into the SQL through Util.parseSqlDate.
		this.acesso = acesso;
		this.caminho = caminho;
		this.id_orgao = id_orgao;
		this.dataInicio = dataInicio;
		this.dataFim = dataFim;
                this.id_exercicio = id_exercicio;
	}
        
        // Exportar por processo
        public ExportarRegistroPrecoSim(Acesso acesso, String caminho, String processoSyriria, String id_orgao, int id_exercicio) {
            // dataInicio and dataFim stay null. The non-null processoSyriria makes preencherDados
            // look the process up by its codigo_syriria alone.
            this.acesso = acesso;
            this.caminho = caminho;
            this.id_orgao = id_orgao;
            this.processoSyriria = processoSyriria;
            this.id_exercicio = id_exercicio;
	}
	

	/**
	 * Reads the data first and writes the file only when the reading succeeded.
	 */
	public void exportar() {
		preencherDados();
		if (!valido) {
			return;
		}
		// XStream is set up only after a successful read, so a failed read never builds the
		// serializer.
		prepararXstream();
		
		File arquivo = new File(caminho);
		try {
			// Opening the stream creates or empties the file before any XML exists. An exception
			// thrown by toXML after this point can therefore leave an empty file behind.
			FileOutputStream gravar = new FileOutputStream(arquivo);
			// XStream.toXML writes no XML declaration, so it is prepended by hand. The encoding it
			// names must match the charset passed to getBytes below.
			String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
			xml += xStream.toXML(documentoRegistroPrecoSim);
			// String.getBytes with ISO-8859-1 writes a '?' for each character outside that
			// charset, for example characters from other scripts in a supplier name.
			gravar.write(xml.getBytes("ISO-8859-1"));
			gravar.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			// Only IOException is caught here. Clearing valido lets the caller tell a failed write
			// from a successful one through isValido.
			valido = false;
		}
	}

	/**
	 * Builds documentoRegistroPrecoSim with one RegistroPrecoSim per process row found. A process
	 * whose detail query returns no row adds nothing. An SQLException is printed and clears
	 * valido, so exportar writes no file.
	 */
	private void preencherDados() {
		try{
                        // entidade and id_municipio default to empty strings. The descriptor keeps
                        // these empty values when the organ has no CONTABIL_ORGAO row.
                        String sql, entidade = "", id_municipio = "";

                        sql = "select ID_TRIBUNAL, ID_SIAFI \n" +
                            "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);
                        ResultSet rsOrgao = acesso.createEddyStatement().executeQuery(sql);
                        // Only the first organ row is read. ID_TRIBUNAL becomes the Entidade and
                        // ID_SIAFI the Municipio of the descriptor.
                        if(rsOrgao.next()){
                            entidade = rsOrgao.getString("ID_TRIBUNAL");
                            id_municipio = rsOrgao.getString("ID_SIAFI");
                        }
                        rsOrgao.getStatement().close();
                        
			Descritor descritor = new Descritor();
			// Uses the constructor's exercise, because this runs before the process loop
			// overwrites id_exercicio.
			descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
			descritor.setTipoDocumento("LICITACAO-REGISTRO-PRECOS-SIM-TODAS-MODALIDADES");
			descritor.setEntidade(entidade);
			descritor.setMunicipio(id_municipio);
			// The creation date is the moment of reading, not a date taken from the data.
			descritor.setDataCriacao(Util.parseDateToXML(new Date()));
			
                        // Receives the constructor's exercise as an int value, so later changes to
                        // the id_exercicio field during the loop do not alter what the document
                        // was built with.
                        documentoRegistroPrecoSim = new DocumentoRegistroPrecoSim(id_exercicio);
			documentoRegistroPrecoSim.setDescritor(descritor);
                        
			List<RegistroPrecoSim> registros = new ArrayList<RegistroPrecoSim>();
			
                        // A non-null processoSyriria means the per-process constructor was used, so
                        // the date range is ignored. With the period constructor, processoSyriria
                        // stays null and dataInicio/dataFim drive the filter.
                        if(processoSyriria != null){
                            // Filters on codigo_syriria only, without the organ. The organ and
                            // exercise used by every later query therefore come from the matched
                            // row, not from the constructor. distinct keeps one row per key
                            // combination.
                            sql = "select distinct p.id_processo, p.id_modalidade, p.id_exercicio, p.id_orgao \n" +
                                "from licitacao_processo p\n" +
                                "where p.codigo_syriria = " + Util.quotarStr(processoSyriria);
                        }else{
                            // A process qualifies when it has at least one ata, joined on
                            // p.processo rather than p.id_processo. Its homologation or its
                            // adjudication publication date must also fall in the range, and
                            // BETWEEN includes both ends. The left joins let a process with only
                            // one of the two dates pass. distinct collapses the repeats the joins
                            // create, so a process with two atas still gives one row.
                            sql = "select distinct p.id_processo, p.id_modalidade, p.id_exercicio, p.id_orgao \n" +
                                "from licitacao_processo p\n" +
                                "inner join licitacao_ataregistro ar on ar.id_processo = p.processo\n" +
                                "left join licitacao_homologa_syriria h on h.id_processo = p.id_processo and h.id_orgao = p.id_orgao and h.id_exercicio = p.id_exercicio and h.id_modalidade = p.id_modalidade\n" +
                                "left join licitacao_adjudicacao a on a.id_processo = p.id_processo and a.id_orgao = p.id_orgao and a.id_exercicio = p.id_exercicio and a.id_modalidade = p.id_modalidade\n" +
                                "where ((h.data_publicacao between " + Util.parseSqlDate(dataInicio) + " and " + Util.parseSqlDate(dataFim) + ") \n" +
                                "or (a.data_publicacao between " + Util.parseSqlDate(dataInicio) + " and " + Util.parseSqlDate(dataFim) + "))\n" +
                                "and p.id_orgao = " + Util.quotarStr(id_orgao);
                        }
                        
			ResultSet rsProcessos = acesso.createEddyStatement().executeQuery(sql);
                        while(rsProcessos.next()){
                            String processo = rsProcessos.getString("ID_PROCESSO");
                            // From here on, id_exercicio and id_orgao hold this process's values.
                            // Every query of this iteration filters on them, including those in
                            // getLotes and getLotesObra.
                            id_exercicio = rsProcessos.getInt("ID_EXERCICIO");
                            id_orgao = rsProcessos.getString("ID_ORGAO");
                        
                            // The ata, supplier, audit-lot, sample and legal joins can give
                            // several rows for one process. Only the first row is read below, and
                            // with no ORDER BY the database decides which row comes first. A
                            // process with no ata, or whose ata supplier is missing from
                            // FORNECEDOR, returns no row.
                            sql = "select p.ID_PROCESSO, p.ID_MODALIDADE, p.ID_EXERCICIO, p.ID_ORGAO, \n" +
                                "p.COD_LICITACAO, p.ANO_LICITACAO, p.LEI_13121, p.OBJETO, p.JUSTIFICATIVA, \n" +
                                "p.VL_LICITADO, p.SITUACAO_PROCEDIMENTO, p.DT_PUBL_RAT, p.TIPO_LICITACAO, \n" +
                                "p.PERMISSAO_SUBCONTRATACAO, p.BENEFICIO_LC, p.DT_ENT_ENVELOPES, \n" +
                                "p.DT_ABERTURA, p.DT_JULGAMENTO, p.TIPO_OBJETO, p.OBJETO_LICITACAO, \n" +
                                "l.TIPO_EXECUCAO, p.TIPO_NATUREZA, p.CODIGO_SYRIRIA, p.PROCESSO, ar.ID_ATAREGISTRO, \n" +
                                "ar.INICIO, ar.TERMINO, ar.DT_ATA, ar.DT_AUTORIZACAO, ar.VALIDADE, f.NOME as DETENTOR, \n" +
                                "a.ITEM_EDITAL, j.PARECER_TECNICO, j.DATA_AUDIENCIA, l.CLASSFICACAO_DESPESA\n" +
                                "from LICITACAO_PROCESSO p \n" +
                                "inner join LICITACAO_ATAREGISTRO ar on ar.ID_PROCESSO = p.PROCESSO\n" +
                                "inner join FORNECEDOR f on f.ID_FORNECEDOR = ar.ID_FORNECEDOR and f.ID_ORGAO = ar.ID_ORGAO\n" +
                                "left join LICITACAO_LOTE_ITEM_AUD l on l.ID_PROCESSO = p.ID_PROCESSO and p.ID_MODALIDADE = l.ID_MODALIDADE and p.ID_EXERCICIO = l.ID_EXERCICIO and p.ID_ORGAO = l.ID_ORGAO\n" +
                                "left join LICITACAO_AMOSTRA a on a.ID_PROCESSO = p.ID_PROCESSO and a.ID_MODALIDADE = p.ID_MODALIDADE and a.ID_EXERCICIO = p.ID_EXERCICIO and a.ID_ORGAO = p.ID_ORGAO\n" +
                                "left join LICITACAO_JURIDICO j on j.ID_PROCESSO = p.ID_PROCESSO and j.ID_MODALIDADE = p.ID_MODALIDADE and j.ID_EXERCICIO = p.ID_EXERCICIO and j.ID_ORGAO = p.ID_ORGAO\n" +
                                "where p.ID_PROCESSO = " + Util.quotarStr(processo) + "\n" +
                                "and p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                                "and p.ID_EXERCICIO = " + id_exercicio + "\n" +
                                "and p.ID_MODALIDADE = " + rsProcessos.getInt("ID_MODALIDADE");
                        
                            ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                            if(rs.next()){
                                String id_processo = rs.getString("ID_PROCESSO");
                                // id_modalidade is a field. For each process it decides whether
                                // its licitantes are built as convite ones (LicitanteConviteCnpj
                                // and LicitanteConviteCpf), which carry their own element names.
                                id_modalidade = rs.getInt("ID_MODALIDADE");
                                RegistroPrecoSim rps = new RegistroPrecoSim();
				rps.setCodigoLicitacao(rs.getString("CODIGO_SYRIRIA"));
				// Keeps the part of PROCESSO before the first slash: "45/07" gives "45", and a
				// value without a slash is kept whole. A null PROCESSO throws
				// NullPointerException, which the SQLException handler does not catch.
				rps.setNumeroProcessoAdm(rs.getString("PROCESSO").split("/")[0]);
				// AnoProcessoAdm is this process row's exercise, not any year written inside
				// PROCESSO.
				rps.setAnoProcessoAdm(Util.extrairStr(id_exercicio));
				// Keeps the first four characters of the ata id. An id shorter than four
				// characters is kept whole.
				String idAta = rs.getString("ID_ATAREGISTRO");
				rps.setNumAtaRegPreco(idAta.substring(0, Math.min(4, idAta.length())));
				rps.setDtAtaRegPreco(Util.parseDateToXML(rs.getDate("DT_ATA")));
				rps.setNomeDetentor(rs.getString("DETENTOR"));
				// NumeroLicitacao is the database process id, while CodigoLicitacao above is the
				// codigo_syriria.
				rps.setNumeroLicitacao(id_processo);
				rps.setDtAutorizacao(Util.parseDateToXML(rs.getDate("DT_AUTORIZACAO")));
				rps.setValidade(rs.getString("VALIDADE"));
                        

				// descrição do objeto
				rps.setDescricaoObjeto(rs.getString("OBJETO"));
				// justificativa para a contratação
				rps.setJustificativaContratacao(rs.getString("JUSTIFICATIVA"));
				//subcontratos
				rps.setSubcontratacao(rs.getString("PERMISSAO_SUBCONTRATACAO"));
                        
                                // Lots are read once, before the object type is known. The same
                                // list feeds the compras branches and also QuantidadeLotes further
                                // down, even for obras, whose own lots come from getLotesObra. The
                                // TIPO_EXECUCAO and CLASSFICACAO_DESPESA of the first detail row
                                // apply to every lot.
                                List<Lote> lotes = getLotes(rs.getString("TIPO_EXECUCAO"), processo, id_modalidade, rs.getString("CLASSFICACAO_DESPESA"));

                                // amostras do lote
				Amostra amostra = new Amostra();
                                // ITEM_EDITAL comes from the sample join of the first detail row.
                                // A null or blank value keeps the Amostra out of both compras
                                // branches.
                                amostra.setAmostrasItem(rs.getString("ITEM_EDITAL"));
                                
				// TIPO_OBJETO must equal one of three exact strings. A null or any other value,
				// even one that differs only in case or accents, leaves all three object elements
				// unset on the record.
				if (rs.getString("TIPO_OBJETO") != null) {
					if (rs.getString("TIPO_OBJETO").equals("Compras e Serviço")) {
                                                CompraServico cs = new CompraServico();
						cs.setObjetoLicitacao(rs.getString("OBJETO_LICITACAO"));
                                                
						// An empty lot list is not passed on, so the lotes field keeps whatever
						// the CompraServico constructor gave it.
						if (lotes != null && !lotes.isEmpty()) {
							cs.setLotes(lotes);
                                                }
                                                
                                                if(amostra.getAmostrasItem() != null && !amostra.getAmostrasItem().trim().equals("")){
                                                        cs.setAmostra(amostra);
                                                }
						
                                                rps.setComprasServico(cs);
                                        }else if (rs.getString("TIPO_OBJETO").equals("Compras e Serviços de TI")) {
						CompraServicoTI csTI = new CompraServicoTI();
						csTI.setObjetoLicitacao(rs.getString("OBJETO_LICITACAO"));

						// Same rule as the compras branch: an empty list is not set, and the
						// sample is attached only when it has text.
						if (lotes != null && !lotes.isEmpty()){
							csTI.setLotes(lotes);
                                                }
                                                
                                                if(amostra.getAmostrasItem() != null && !amostra.getAmostrasItem().trim().equals("")){
							csTI.setAmostra(amostra);
                                                }
						
                                                rps.setComprasServicoTI(csTI);
                                        }else if (rs.getString("TIPO_OBJETO").equals("Obras e Serviços de Engenharia")) {
						ObraServicoEngenharia ose = new ObraServicoEngenharia();
						ose.setObjetoLicitacaoEn(rs.getString("OBJETO_LICITACAO"));
                                                
                                                // Obra lots come from their own query and are set
                                                // even when the list is empty, unlike the two
                                                // compras branches.
                                                List<LoteObra> lotesObra = getLotesObra(rs.getString("TIPO_EXECUCAO"), processo, id_modalidade);
                                                
						ose.setLotes(lotesObra);
						rps.setObraServicoEngenharia(ose);
                                        }
                                }

                                // existência de recursos
				sql = "select d.VALOR, d.DECLARACAO, d.DATA, d.RECURSOS_INDIRETOS, d.TESOURO, \n" +
                                    "d.RECURSOS_FUNDOS, d.OUTROS, d.CONTRATACAO\n" +
                                    "from LICITACAO_DECLARACAO D\n" +
                                    "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and d.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and d.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);
				ExistenciaRecursoSim ers = new ExistenciaRecursoSim();
				ResultSet rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                boolean possuiRecurso = false;
                                // Only the first declaration row is considered. possuiRecurso
                                // becomes true only when that row's CONTRATACAO is exactly "S". A
                                // missing row, a null or any other value leads to
                                // ExistenciaRecursosNao further down. The value and date are
                                // filled only in the true case.
                                if(rs2.next() && rs2.getString("CONTRATACAO") != null && rs2.getString("CONTRATACAO").equals("S")){
                                        possuiRecurso = true;
                                        ers.setExistenciaRecursosValor(Util.parseDoubleToXML(rs2.getDouble("VALOR")));
                                        ers.setExistenciaRecursosDt(Util.parseDateToXML(rs2.getDate("DATA")));

                                        // Each funding source flag is copied only when it is "S".
                                        // Any other value leaves the field null, and XStream omits
                                        // null fields, so the element appears only for a yes.
                                        if(rs2.getString("RECURSOS_INDIRETOS") != null && rs2.getString("RECURSOS_INDIRETOS").equals("S")){
                                                ers.setRecursosPropriosAdminstracaoIndireta(rs2.getString("RECURSOS_INDIRETOS"));
                                        }

                                        if (rs2.getString("RECURSOS_FUNDOS") != null && rs2.getString("RECURSOS_FUNDOS").equals("S")) {
                                                ers.setRecursosPropriosFundosEspeciais(rs2.getString("RECURSOS_FUNDOS"));
                                        }

                                        if (rs2.getString("TESOURO") != null && rs2.getString("TESOURO").equals("S")) {
                                                ers.setTesouro(rs2.getString("TESOURO"));
                                        }

                                        // OUTROS is copied only when it has text besides spaces,
                                        // so a blank entry produces no OutrasFontesDescricao
                                        // element.
                                        if (rs2.getString("OUTROS") != null && !rs2.getString("OUTROS").trim().equals("")) {
                                                ers.setOutrasFontesDescricao(rs2.getString("OUTROS"));
                                        }
                                }
                                rs2.getStatement().close();

				// lista de licitantes
				// *************************************************************************
				sql = "select f.NOME, f.CPF_CNPJ, f.ID_TIPO, f.MEI, f.ID_FORNECEDOR, f.ENQUADRAMENTO, f.ADMINISTRADOR, f.CPF_CNPJ_SOCIO\n" +
                                    "from LICITACAO_PROPONENTE P\n" +
                                    "inner join FORNECEDOR F on f.ID_FORNECEDOR = p.ID_FORNECEDOR and f.ID_ORGAO = p.ID_ORGAO\n" +
                                    "where p.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and p.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and p.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and p.ID_ORGAO = " + Util.quotarStr(id_orgao);
				// CNPJ and CPF bidders are kept in separate lists. prepararXstream writes both
				// lists inline in the record, naming each entry by its class alias.
				List<LicitanteCnpj> licitantes = new ArrayList<LicitanteCnpj>();
				List<LicitanteCpf> licitantesCpf = new ArrayList<LicitanteCpf>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                // Each proponent row is one supplier of this process. Its quoted
                                // items are read with a nested query before the code chooses which
                                // licitante class to build.
                                while (rs2.next()) {
					List<LicitanteLoteItem> licitanteLoteItem = new ArrayList<LicitanteLoteItem>();
					
					// The negotiation table is left-joined with STATUS 3, so items without such a
					// row still appear, with null VALOR_MERCADO and MOTIVO_INABILITACAO. An item
					// with several matching negotiation rows appears once per row.
					sql = "select i.ORDEM, c.VL_UNITARIO, c.QUANTIDADE, c.VENCEDOR, \n" +
                                            "n.MOTIVO_INABILITACAO, n.VALOR_MERCADO\n" +
                                            "from LICITACAO_COTACAO c\n" +
                                            "inner join LICITACAO_PROCESSO_ITEM I on i.ID_PROCESSO_ITEM = c.ID_PROCESSO_ITEM\n" +
                                            "left join LICITACAO_PREGAO_NEGOCIACAO N on n.ID_PROCESSO_ITEM = i.ID_PROCESSO_ITEM and n.STATUS = 3\n" +
                                            "where c.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + "\n" +
                                            "and i.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                            "and i.ID_MODALIDADE = " + id_modalidade + "\n" +
                                            "and i.ID_EXERCICIO = " + id_exercicio + "\n" +
                                            "and i.ID_ORGAO = " + Util.quotarStr(id_orgao);
					// The item query runs while rs2 is still being iterated. Its statement is
					// closed after its own loop, and the outer cursor continues with the next
					// supplier.
					ResultSet rsItem = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
					while (rsItem.next()) {
						LicitanteLoteItem lli = new LicitanteLoteItem();
						lli.setLicitanteNumLote(rsItem.getString("ORDEM"));
						if (rsItem.getInt("VENCEDOR") == 2) {
							// 2 = fornecedor vencedor
							lli.setResultadoHabilitacao("2");
						}else {
							// 6 = fornecedor desclassificado
							lli.setResultadoHabilitacao("6");
						}
						// The proposal value is the unit price times the quantity, for example
						// 12.5 and 4 give 50.0. A null column reads as 0 through getDouble, which
						// makes the whole value 0.
						lli.setValorProposta(Util.parseDoubleToXML(rsItem.getDouble("VL_UNITARIO") * rsItem.getDouble("QUANTIDADE")));
						// When a market value is present, MOTIVO_INABILITACAO is written as its
						// source. Without one, the same column becomes the disqualification
						// reason. When both are null, neither element is set.
						if (rsItem.getString("VALOR_MERCADO") != null) {
							lli.setCompativelMercadoValor(rsItem.getString("VALOR_MERCADO"));
							if (rsItem.getString("MOTIVO_INABILITACAO") != null) {
								lli.setCompativelMercadoFonte(rsItem.getString("MOTIVO_INABILITACAO"));
							}
						}else if (rsItem.getString("MOTIVO_INABILITACAO") != null) {
							lli.setMotivo(rsItem.getString("MOTIVO_INABILITACAO"));
						}
						licitanteLoteItem.add(lli);
					}
					rsItem.getStatement().close();

					// ID_TIPO 1 builds a CNPJ licitante and 2 builds a CPF one. A supplier with
					// any other value is dropped, and the item list just read for it is discarded.
					if (rs2.getInt("ID_TIPO") == 1) {
						LicitanteCnpj lc = id_modalidade == 2 ? new LicitanteConviteCnpj() : new LicitanteCnpj();
						// Stripping non-digits turns a formatted document such as
						// "12.345.678/0001-90" into "12345678000190". A null CPF_CNPJ leaves the
						// CNPJ element out.
						if (rs2.getString("CPF_CNPJ") != null) {
							lc.setCnpj(rs2.getString("CPF_CNPJ").replaceAll("[^0-9]", ""));
						}
						lc.setRazaoSocial(rs2.getString("NOME"));
						lc.setLicitanteLote(licitanteLoteItem);
					
                                                if(rs2.getString("ADMINISTRADOR") != null){
                                                    // Only dots and dashes are removed, so
                                                    // "123.456.789-00" becomes "12345678900". A slash or
                                                    // space would stay, unlike the digits-only regex
                                                    // used for the CNPJ.
                                                    lc.setLicitanteAdministrador(rs2.getString("ADMINISTRADOR").replace(".", "").replace("-", ""));
                                                }

                                                // Only the exact value "EPP" gives "S". A null, "ME"
                                                // or any other classification gives "N".
                                                if (rs2.getString("ENQUADRAMENTO") != null && rs2.getString("ENQUADRAMENTO").equals("EPP")) {
                                                        lc.setPequenoPorte("S");
                                                }else{
                                                        lc.setPequenoPorte("N");
                                                }
                                                
                                                if(rs2.getString("CPF_CNPJ_SOCIO") != null){
                                                     LicitanteSocio ls = new LicitanteSocio();
                                                     // A slash marks the partner document as a CNPJ, as
                                                     // in "12.345.678/0001-90". A document without one is
                                                     // taken as a CPF, as in "123.456.789-00". Either way
                                                     // only digits are kept, and at most one partner is
                                                     // attached.
                                                     if(rs2.getString("CPF_CNPJ_SOCIO").contains("/")){
                                                         ls.setCnpj(rs2.getString("CPF_CNPJ_SOCIO").replaceAll("[^0-9]", ""));
                                                     }else{
                                                         ls.setCpf(rs2.getString("CPF_CNPJ_SOCIO").replaceAll("[^0-9]", ""));
                                                     }
                                                     
                                                     lc.setLicitanteSocio(ls);
                                                }
                                                
						// Modalidade 2 is convite. Only then is IdentificacaoLicitante set, and it
						// pairs with the LicitanteConvite element names given in prepararXstream.
						if (id_modalidade == 2) { // Licitante por convite
                                                    lc.setIdentificacao("2");
                                                }
						licitantes.add(lc);
                                        }else if (rs2.getInt("ID_TIPO") == 2) {
						LicitanteCpf lcpf = id_modalidade == 2 ? new LicitanteConviteCpf() : new LicitanteCpf();
						lcpf.setCpf(rs2.getString("CPF_CNPJ").replaceAll("[^0-9]", ""));
						lcpf.setNome(rs2.getString("NOME"));
						lcpf.setLicitanteLote(licitanteLoteItem);
						// Only MEI equal to "S" gives "S". A null or any other value gives "N".
						if (rs2.getString("MEI") != null && rs2.getString("MEI").equals("S")) {
							lcpf.setMicroEmpresa("S");
						}else{
							lcpf.setMicroEmpresa("N");
                                                }
                                                
						if (id_modalidade == 2) {
							lcpf.setIdentificacao("2");
                                                }
						licitantesCpf.add(lcpf);
                                        }
				}
                                
				// Closed only after the loop, because every item query above ran while this cursor
				// was still open.
				rs2.getStatement().close();
                                
				rps.setLicitantes(licitantes);
				rps.setLicitantesCpf(licitantesCpf);

				// Counts only the licitantes actually built, so suppliers dropped for an ID_TIPO
				// other than 1 or 2 do not make the answer "S".
				if (licitantes.isEmpty() && licitantesCpf.isEmpty()) {
					rps.setPossuiParticipantes("N");
				}else{
					rps.setPossuiParticipantes("S");
                                }
                                
                                // getLotes returns a list even when it finds nothing or its query
                                // fails. The count is then "0" in text, by way of Util.extrairStr.
                                rps.setQuantidadeLotes(Util.extrairStr(lotes.size()));

				// transferências estaduais
				sql = "select c.NUMERO, c.ANO, c.VALOR_REPASSE, c.VALOR_CONTRAPARTIDA \n" +
                                    "from LICITACAO_CONVENIO C\n" +
                                    "inner join LICITACAO_DECLARACAO D on d.ID_DECLARACAO = c.ID_DECLARACAO\n" +
                                    "where c.TIPO = 'E'\n" +
                                    // E = estadual
                                    // F = federal
                                    "and d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and d.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and d.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<TransferenciaConvenioEstadual> transferencias = new ArrayList<TransferenciaConvenioEstadual>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				// Every state agreement row becomes one transfer. The federal and credit queries
				// below keep only their first row.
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
				// The transfers, agreements and operations are stored on ers whether or not
				// possuiRecurso is true, but ers is attached to the record only when it is.
				ers.setTransferencias(transferencias);

				// convênios federais
				sql = "select c.NUMERO, c.ANO, c.VALOR_REPASSE, c.VALOR_CONTRAPARTIDA \n" +
                                    "from LICITACAO_CONVENIO C\n" +
                                    "inner join LICITACAO_DECLARACAO D on d.ID_DECLARACAO = c.ID_DECLARACAO\n" +
                                    "where c.TIPO = 'F'\n" +
                                    // E = estadual
                                    // F = federal
                                    "and d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and d.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and d.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<ConvenioFederal> convenios = new ArrayList<ConvenioFederal>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				// Reads a single row, so only one federal agreement reaches the file even when the
				// declaration has several.
				if (rs2.next()) {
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

				// operação de crédito
				sql = "select f.AGENTE, f.NUMERO_CONTRATO, f.ANO_CONTRATO, f.VALOR_REPASSE\n" +
                                    "from LICITACAO_FINANCIAMENTO F\n" +
                                    "inner join LICITACAO_DECLARACAO D on d.ID_DECLARACAO = f.ID_DECLARACAO\n" +
                                    "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and d.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and d.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<OperacaoCredito> operacoes = new ArrayList<OperacaoCredito>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				// As with the federal agreements, only the first financing row becomes an
				// operation.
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
				// The record gets either the full ExistenciaRecursosSim or the literal "N", never
				// both.
				if (possuiRecurso) {
					rps.setExistenciaRecursosSim(ers);
				}else{
					rps.setExistenciaRecursosNao("N");
                                }

				// parecer técnico ou jurídico
				if (rs.getString("PARECER_TECNICO") != null) {
					rps.setParecerTecnicoJuridico(rs.getString("PARECER_TECNICO"));
				}else{
					rps.setParecerTecnicoJuridico("N");
                                }

				// edital de pré-qualificação
				sql = "select e.EDITAL, e.ITEM_EDITAL, e.NUMERO_EDITAL\n" +
                                    "from LICITACAO_PROCESSO_EDITAL E\n" +
                                    "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and e.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and e.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);
				// ps collects the pre-qualification data read by the queries that follow: the
				// edital, its publications, guarantees, indices, criteria, envelope date,
				// participant lists and judgment publications.
				PreQualificacaoSim ps = new PreQualificacaoSim();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                // Only the first edital row is read. With no row, both edital
                                // fields stay unset.
                                if (rs2.next()) {
					ps.setItemEditalPre(rs2.getString("ITEM_EDITAL"));
					ps.setNumeroEditalPre(rs2.getString("NUMERO_EDITAL"));
				}
				rs2.getStatement().close();

                                // publicações do edital de pré-qualificação
                                sql = "select c.VEICULO, c.PUBLICACAO, \n" +
                                    "c.DESCRICAO, c.ATOS_OFICIAIS\n" +
                                    "from LICITACAO_VEICULO_COMUNICACAO C\n" +
                                    "inner join LICITACAO_PROCESSO_EDITAL E on e.ID_EDITAL = c.ID_EDITAL\n" +
                                    "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and e.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and e.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<PublicacaoOficialPre> publicacoesPre = new ArrayList<PublicacaoOficialPre>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				// Every communication row linked to this process's edital becomes one publication,
				// keeping the order the database returns.
				while (rs2.next()) {
					PublicacaoOficialPre pop = new PublicacaoOficialPre();
					pop.setVeiculoPublicacao(rs2.getString("VEICULO"));
					pop.setPublicacaoData(Util.parseDateToXML(rs2.getDate("PUBLICACAO")));
					pop.setPublicacaoDescr(rs2.getString("DESCRICAO"));
					pop.setPublicacaoOficial(rs2.getString("ATOS_OFICIAIS"));
					publicacoesPre.add(pop);
				}
				rs2.getStatement().close();
				ps.setPublicacoes(publicacoesPre);

				// garantia da participação do licitante
				sql = "select g.ITEM_EDITAL, g.VALOR_GARANTIA\n" +
                                    "from LICITACAO_GARANTIA G\n" +
                                    "inner join LICITACAO_PROCESSO_JURIDICO J on j.ID_JURIDICO = g.ID_JURIDICO\n" +
                                    "where j.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and j.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and j.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and j.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<GarantiaPre> garantias = new ArrayList<GarantiaPre>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                // Each guarantee row gives one item and value. A null
                                // VALOR_GARANTIA reads as 0 through getDouble.
                                while (rs2.next()) {
					GarantiaPre gp = new GarantiaPre();
					gp.setEditalItem(rs2.getString("ITEM_EDITAL"));
					gp.setValor(Util.parseDoubleToXML(rs2.getDouble("VALOR_GARANTIA")));
					garantias.add(gp);
				}
				rs2.getStatement().close();
				ps.setGarantias(garantias);

				// índice econômico
				sql = "select e.ITEM_EDITAL, e.INDICE, e.VALOR\n" +
                                    "from LICITACAO_INDICE_ECONOMICO E\n" +
                                    "inner join LICITACAO_PROCESSO_INDICE I on i.ID_INDICE = e.ID_INDICE\n" +
                                    "where i.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and i.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and i.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and i.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<IndiceEconomicoPre> indices = new ArrayList<IndiceEconomicoPre>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				while (rs2.next()) {
					IndiceEconomicoPre iep = new IndiceEconomicoPre();
					iep.setItemEdital(rs2.getString("ITEM_EDITAL"));
					iep.setTipo(rs2.getString("INDICE"));
					iep.setValor(Util.parseDoubleToXML(rs2.getDouble("VALOR")));
					indices.add(iep);
				}
				rs2.getStatement().close();
				ps.setIndices(indices);

				// critérios de julgamento
				sql = "select j.CRITERIOS\n" +
                                    "from LICITACAO_PROCESSO_JULGAMENTO J\n" +
                                    "where j.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and j.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and j.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and j.ID_ORGAO = " + Util.quotarStr(id_orgao);
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                // Only the first judgment row supplies the criteria. With no row,
                                // the criterion stays unset.
                                if (rs2.next()) {
                                        ps.setCriterioJulgamentoPre(rs2.getString("CRITERIOS"));
				}
				rs2.getStatement().close();

				// ata de recebimento de envelopes
				sql = "select d.DATA_RECEBIMENTO\n" +
                                    "from LICITACAO_PROCESSO_DOCUMENTO D\n" +
                                    "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and d.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and d.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);
                                rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                // Only the first document row gives the envelope receipt date.
                                if (rs2.next()) {
                                        ps.setAtaRecebimentoDt(Util.parseDateToXML(rs2.getDate("DATA_RECEBIMENTO")));
                                }
                                rs2.getStatement().close();

                                // lista de participantes qualificados
                                sql = "select p.NUMERO_DOCUMENTO, p.NOME\n" +
                                    "from LICITACAO_PARTICIPANTE P\n" +
                                    "inner join LICITACAO_PROCESSO_PARTICIPANTE PP on pp.ID_PARTICIPANTE = p.ID_PROCESSO_PART\n" +
                                    "where p.PARTICIPANTE = 'S'\n" +
                                    "and pp.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and pp.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and pp.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and pp.ID_ORGAO = " + Util.quotarStr(id_orgao);
				// Qualified and non-qualified participants come from the same tables, split by
				// PARTICIPANTE 'S' or 'N'. A row with any other value appears in neither list.
				List<ParticipanteQualificado> participantes = new ArrayList<ParticipanteQualificado>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				while (rs2.next()) {
					ParticipanteQualificado pq = new ParticipanteQualificado();
					// NUMERO_DOCUMENTO is reduced to digits and stored as a CNPJ whatever its
					// length, so a CPF-sized number is also written under the CNPJ field.
					pq.setCnpj(rs2.getString("NUMERO_DOCUMENTO").replaceAll("[^0-9]", ""));
					pq.setNomeRazaoSocial(rs2.getString("NOME"));
					participantes.add(pq);
				}
				rs2.getStatement().close();
				ps.setParticipantesQualificados(participantes);

				// lista de participantes não qualificados
				sql = "select p.NUMERO_DOCUMENTO, p.NOME\n" +
                                    "from LICITACAO_PARTICIPANTE P\n" +
                                    "inner join LICITACAO_PROCESSO_PARTICIPANTE PP on pp.ID_PARTICIPANTE = p.ID_PROCESSO_PART\n" +
                                    "where p.PARTICIPANTE = 'N'\n" +
                                    "and pp.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and pp.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and pp.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and pp.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<ParticipanteNaoQualificado> participantesN = new ArrayList<ParticipanteNaoQualificado>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				while (rs2.next()) {
					ParticipanteNaoQualificado pnq = new ParticipanteNaoQualificado();
					pnq.setCnpj(rs2.getString("NUMERO_DOCUMENTO").replaceAll("[^0-9]", ""));
					pnq.setNomeRazaoSocial(rs2.getString("NOME"));
					participantesN.add(pnq);
				}
				rs2.getStatement().close();
				ps.setParticipantesNaoQualificados(participantesN);

				// publicações do julgamento da pré-qualificação
				sql = "select c.VEICULO, c.PUBLICACAO, \n" +
                                    "c.DESCRICAO, c.ATOS_OFICIAIS\n" +
                                    "from LICITACAO_VEICULO_COMUNICACAO C\n" +
                                    "inner join LICITACAO_PROCESSO_JULGA_PRE P on p.ID_JULGA_PRE = c.ID_JULGAMENTO\n" +
                                    "where p.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and p.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and p.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and p.ID_ORGAO = " + Util.quotarStr(id_orgao);
				List<PublicacaoJulgamentoPre> publicacoesJulgamento = new ArrayList<PublicacaoJulgamentoPre>();
				rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				while (rs2.next()) {
					PublicacaoJulgamentoPre pjp = new PublicacaoJulgamentoPre();
					pjp.setVeiculoPublicacao(rs2.getString("VEICULO"));
					pjp.setPublicacaoData(Util.parseDateToXML(rs2.getDate("PUBLICACAO")));
					pjp.setPublicacaoDescr(rs2.getString("DESCRICAO"));
					pjp.setPublicacaoOficial(rs2.getString("ATOS_OFICIAIS"));
					publicacoesJulgamento.add(pjp);
				}
				rs2.getStatement().close();
				ps.setPublicacoesJulgamento(publicacoesJulgamento);

				// lrf
				sql = "select l.ESPECIE_DESPESA, l.ESTIMATIVA, l.ADEQUACAO, l.META, \n" +
                                    "l.MEDIDA, l.PREVISAO\n" +
                                    "from LICITACAO_LRF L\n" +
                                    "where l.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and l.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and l.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and l.ID_ORGAO = " + Util.quotarStr(id_orgao);
                                rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                // Only the first LRF row counts. A value starting with "N" marks
                                // the process as outside the LRF. "Art. 16" and "Art. 17" must
                                // match exactly, so "Art.16" sets nothing. A row with a null or
                                // unmatched ESPECIE_DESPESA leaves all three LRF elements unset,
                                // while no row at all sets LrfNaoSeEnquadra to "S".
                                if (rs2.next()) {
					if (rs2.getString("ESPECIE_DESPESA") != null) {
						if (rs2.getString("ESPECIE_DESPESA").startsWith("N")) {
							rps.setLrfNaoSeEnquadra("S");
                                                }else if (rs2.getString("ESPECIE_DESPESA").equals("Art. 16")) {
							LrfArtigo16 art16 = new LrfArtigo16();
							art16.setArtigo16("S");
							art16.setEstimativaTrienal(rs2.getString("ESTIMATIVA"));
							art16.setAdequacaoPlano(rs2.getString("ADEQUACAO"));
							rps.setLrfArtigo16(art16);
                                                }else if (rs2.getString("ESPECIE_DESPESA").equals("Art. 17")) {
							LrfArtigo17 art17 = new LrfArtigo17();
							art17.setArtigo17("S");
							art17.setMetasResultado(rs2.getString("META"));
							art17.setMedidasCompensacao(rs2.getString("MEDIDA"));
							art17.setPrevisaoPpaLdo(rs2.getString("PREVISAO"));
							rps.setLrfArtigo17(art17);
						}
					}
				}else {
					rps.setLrfNaoSeEnquadra("S");
                                }
				
				rs2.getStatement().close();

				// audiência pública
				if (rs.getDate("DATA_AUDIENCIA") != null) {
					rps.setAudienciaPublicaDt(Util.parseDateToXML(rs.getDate("DATA_AUDIENCIA")));
				}else{
					rps.setAudienciaPublicaNao("N");
                                }
                                
				// existência de autorização para compra
				sql = "select a.*\n" +
                                    "from LICITACAO_AUTORIZACAO A\n" +
                                    "where a.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n" +
                                    "and a.ID_MODALIDADE = " + id_modalidade + "\n" +
                                    "and a.ID_EXERCICIO = " + id_exercicio + "\n" +
                                    "and a.ID_ORGAO = " + Util.quotarStr(id_orgao);
                                rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
				// Of the columns of a.*, only DECLARACAO and AUTORIZACAO are read, and only from
				// the first row. With no row, both flags are the literal "N", so the Autorizacao
				// element is present for every record.
				if (rs2.next()) {
					Autorizacao aut = new Autorizacao();
					aut.setExisteAutorizacaoResolucao(rs2.getString("DECLARACAO"));
					aut.setExisteAutorizacaoSecretaria(rs2.getString("AUTORIZACAO"));
					rps.setAutorizacao(aut);
				}else {
					Autorizacao aut = new Autorizacao();
					aut.setExisteAutorizacaoResolucao("N");// N não encontrado
					aut.setExisteAutorizacaoSecretaria("N");
					rps.setAutorizacao(aut);
				}
				rs2.getStatement().close();
                                
				registros.add(rps);
                            }

                            // The detail statement is closed on each iteration, whether or not a
                            // record was built.
                            rs.getStatement().close();
                        }
                    rsProcessos.getStatement().close();
                    // The list reaches the document only after every process has been read. An
                    // exception partway means setArray is never called.
                    documentoRegistroPrecoSim.setArray(registros);
		}catch (SQLException ex) {
			ex.printStackTrace();
			valido = false;
		}
        }
        
        /**
         * Reads the process items as lots, each with classification type "2" and the given despesa
         * code. A null DESCRICAO leaves the description out. Any exception is swallowed, and the
         * lots built so far are returned.
         */
        private List<Lote> getLotes(String tipoExecucao, String processo, int id_modalidade, String classificacao_despesa) {
		List<Lote> lotes = new ArrayList<Lote>();
                
                try{
                    String sql;
                    sql = "select i.ORDEM, i.DESCRICAO, i.QUANTIDADE, i.UNIDADE, r.ID_RCMS, i.ID_MATERIAL\n" +
                        "from LICITACAO_PROCESSO_ITEM i\n" +
                        "left join LICITACAO_MEMORIAL_RCMS r on r.ID_PROCESSO_ITEM = i.ID_PROCESSO_ITEM\n" +
                        "where i.ID_PROCESSO = " + Util.quotarStr(processo) + "\n" +
                        "and i.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "and i.ID_EXERCICIO = " + id_exercicio + "\n" +
                        "and i.ID_MODALIDADE = " + id_modalidade;
                    // Filters on the id_orgao and id_exercicio fields, so this must run while they
                    // hold the current process's values, as when called from preencherDados. The
                    // memorial join can give one row per linked RCMS, so an item linked to two
                    // RCMS yields two lots with the same ORDEM.
                    ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
                    while (rs.next()) {
                        Lote l = new Lote();
                        l.setNumeroLote(rs.getString("ORDEM"));
                        // limita a descrição do lote a 950 caracteres
                        String descricao = rs.getString("DESCRICAO");
                        // The limit applies after trimming. A 1,200-character text keeps its first
                        // 950 characters, and a description made only of spaces becomes an empty
                        // string.
                        if (descricao != null && descricao.trim().length() > 950) {
                            l.setDescricaoLote(descricao.trim().substring(0, 950));
                        }else if (descricao != null) {
                            l.setDescricaoLote(descricao.trim());
                        }
                        
                        l.setQuantidade(Util.parseDoubleToXML(rs.getDouble("QUANTIDADE")));
                        l.setUnidadeMedida(rs.getString("UNIDADE"));
                        l.setTipoExecucao(tipoExecucao);
                        ClassificacaoEconomica ce = new ClassificacaoEconomica();
                        ce.setTipoClassificacaoEconomica("2");
                        ce.setCodigoClassificacaoEconomica(classificacao_despesa);
                        l.setClassificacao(ce);
                        l.setLoteCompostoPorItensNao("N");
                        
                        // getInt returns 0 for a null ID_RCMS, so an item without a memorial link
                        // gets OrcamentoLoteNao. Both an RCMS and a material are needed before
                        // quotes are read.
                        if (rs.getInt("ID_RCMS") != 0 && rs.getString("ID_MATERIAL") != null) {
                            List<LoteOrcamento> orcamentos = new ArrayList<LoteOrcamento>();
                            
                            // pegar os orçamentos do RCMS do lote
                            sql = "select i.QUANTIDADE, i.UNIDADE, fi.VALOR, f.CPF_CNPJ, f.ID_TIPO, r.DATA\n" +
                                "from RCMS_ITEM i\n" +
                                "inner join RCMS r on r.ID_RCMS = i.ID_RCMS and r.ID_EXERCICIO = i.ID_EXERCICIO and r.ID_ORGAO = i.ID_ORGAO\n" +
                                "inner join RCMS_FORNECE_ITEM fi on fi.ID_REGRCMS = i.ID_REGRCMS\n" +
                                "inner join FORNECEDOR f on f.ID_FORNECEDOR = fi.ID_FORNECEDOR and f.ID_ORGAO = fi.ID_ORGAO\n" +
                                "where i.ID_RCMS = " + rs.getInt("ID_RCMS") + "\n" +
                                "and i.ID_MATERIAL = " + Util.quotarStr(rs.getString("ID_MATERIAL")) + "\n" +
                                "and i.ID_EXERCICIO = " + id_exercicio + "\n" +
                                "and i.ID_ORGAO = " + Util.quotarStr(id_orgao);
                            
                            // Each supplier quote for the item's material in that RCMS becomes one
                            // LoteOrcamento. A supplier type other than 1 or 2 gives a quote with
                            // neither CPF nor CNPJ.
                            ResultSet rsOrcamento = acesso.createEddyStatement().executeQuery(sql);
                            while (rsOrcamento.next()) {
				LoteOrcamento lo = new LoteOrcamento();
                                if(rsOrcamento.getInt("ID_TIPO") == 1){
                                    lo.setCnpj(rsOrcamento.getString("CPF_CNPJ").replaceAll("[^0-9]", ""));
                                }else if(rsOrcamento.getInt("ID_TIPO") == 2){
                                    lo.setCpf(rsOrcamento.getString("CPF_CNPJ").replaceAll("[^0-9]", ""));
                                }
                                
                                lo.setValorUnitario(Util.parseDoubleToXML(rsOrcamento.getDouble("VALOR")));
				lo.setQuantidade(Util.parseDoubleToXML(rsOrcamento.getDouble("QUANTIDADE")));
				lo.setUnidadeMedida(rsOrcamento.getString("UNIDADE"));
				lo.setDtOrcamento(Util.parseDateToXML(rsOrcamento.getDate("DATA")));
                                orcamentos.add(lo);
                            }
                            rsOrcamento.getStatement().close();
                            
                            // An empty quote list still takes this branch, so once an item has an
                            // RCMS and a material it never gets OrcamentoLoteNao.
                            l.setOrcamentoLoteSim(orcamentos);
                        }else{
                            l.setOrcamentoLoteNao("N");
                        }
                        
                        lotes.add(l);
                    }
                    rs.getStatement().close();
		}catch (Exception e) {}
                
		return lotes;
	}
        
        /**
         * Builds the lots of an obra process from its items. Every lot gets the same
         * classification type "2", code "44804100", AssessoriasConsultoriasTecnicas "7" and
         * OrcamentoLoteNao "N", plus location data from the audit table. Like getLotes, it filters
         * on the id_orgao and id_exercicio fields. Any exception ends the reading, and the lots
         * built so far are returned.
         */
        private List<LoteObra> getLotesObra(String tipoExecucao, String processo, int id_modalidade) {
		List<LoteObra> lotes = new ArrayList<LoteObra>();
                
                try{
                    String sql;
                    // The audit table is joined on the process keys, not on the item, so each item
                    // pairs with every audit row of the process. Two items and three audit rows
                    // give six lots. With no audit rows, each lot still appears, with null
                    // location fields.
                    sql = "select i.ORDEM, i.DESCRICAO, i.QUANTIDADE, i.UNIDADE, r.ID_RCMS, i.ID_MATERIAL, \n" +
                        "l.LOCAL_OBRA, l.LATITUDE, l.LONGITUDE\n" +
                        "from LICITACAO_PROCESSO_ITEM i\n" +
                        "left join LICITACAO_LOTE_ITEM_AUD l on l.ID_PROCESSO = i.ID_PROCESSO and l.ID_ORGAO = i.ID_ORGAO and l.ID_EXERCICIO = i.ID_EXERCICIO and l.ID_MODALIDADE = i.ID_MODALIDADE\n" +
                        "left join LICITACAO_MEMORIAL_RCMS r on r.ID_PROCESSO_ITEM = i.ID_PROCESSO_ITEM\n" +
                        "where i.ID_PROCESSO = " + Util.quotarStr(processo) + "\n" +
                        "and i.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "and i.ID_EXERCICIO = " + id_exercicio + "\n" +
                        "and i.ID_MODALIDADE = " + id_modalidade;
                    ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
                    while (rs.next()) {
                        LoteObra l = new LoteObra();
                        l.setNumeroLote(rs.getString("ORDEM"));
                        // limita a descrição do lote a 950 caracteres
                        String descricao = rs.getString("DESCRICAO");
                        // Same 950-character cut as in getLotes, applied after trimming.
                        if (descricao != null && descricao.trim().length() > 950) {
                            l.setDescricaoLote(descricao.trim().substring(0, 950));
                        }else if (descricao != null) {
                            l.setDescricaoLote(descricao.trim());
                        }
                        
                        l.setTipoExecucao(tipoExecucao);
                        ClassificacaoEconomica ce = new ClassificacaoEconomica();
                        ce.setTipoClassificacaoEconomica("2");
                        ce.setCodigoClassificacaoEconomica("44804100");
                        l.setClassificacaoEconomica(ce);
                        TipoObraServicoEng tipoObraServicoEng = new TipoObraServicoEng();
                        tipoObraServicoEng.setAcessoria("7");
                        l.setTipoObraServicoEng(tipoObraServicoEng);
                        DadosLocalizacaoObra dadosLocalizacao = new DadosLocalizacaoObra();
                        dadosLocalizacao.setLocalObraServico(rs.getString("LOCAL_OBRA"));
                        dadosLocalizacao.setLatitude(rs.getString("LATITUDE"));
                        dadosLocalizacao.setLongitude(rs.getString("LONGITUDE"));
                        l.setDadosLocalizacaoObra(dadosLocalizacao);
                        
                        l.setOrcamentoLoteNao("N");
                        
                        lotes.add(l);
                    }
                    rs.getStatement().close();
		}catch (Exception e) {}
                
		return lotes;
	}
        
	/**
	 * The licitante element names follow the class each licitante was built as in preencherDados.
	 */
	public void prepararXstream() {
		// With "_" as the underscore replacement, underscores in names are written as they are
		// instead of being doubled. This keeps aliases such as ns1:MotivoDesab_Desclass and
		// ns1:ExisteAutorizacao-Resolucao7_2014 intact in the output.
		xStream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
		// elemento raiz sem o nome qualificado da classe
		xStream.alias("ns3:Licitacao", DocumentoRegistroPrecoSim.class);

		// A field with one of these names and of type Attribute is written as an attribute of its
		// element instead of a child. The aliasAttribute lines below rename them, for example
		// xmlns_ns1 to xmlns:ns1.
		xStream.useAttributeFor("xmlns_ns1", Attribute.class);// atributo
		xStream.useAttributeFor("xmlns_ns2", Attribute.class);// atributo
		xStream.useAttributeFor("xmlns_ns3", Attribute.class);// atributo
		xStream.useAttributeFor("xmlns_xsi", Attribute.class);// atributo
		xStream.useAttributeFor("xsi_schemaLocation", Attribute.class); // atributo
                
                xStream.aliasAttribute("xmlns:ns1", "xmlns_ns1");
		xStream.aliasAttribute("xmlns:ns2", "xmlns_ns2");
		xStream.aliasAttribute("xmlns:ns3", "xmlns_ns3");
		xStream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
		xStream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

		xStream.aliasField("ns3:Descritor", DocumentoRegistroPrecoSim.class,"descritor");
                // As an implicit collection, each RegistroPrecoSim in array appears directly under
                // ns3:Licitacao as ns3:RegistroPrecosSim, with no wrapper element.
                xStream.addImplicitCollection(DocumentoRegistroPrecoSim.class, "array");
                
		// Descritor
		xStream.aliasField("ns2:AnoExercicio", Descritor.class, "anoExercicio");
		xStream.aliasField("ns2:TipoDocumento", Descritor.class, "tipoDocumento");
		xStream.aliasField("ns2:Entidade", Descritor.class, "entidade");
		xStream.aliasField("ns2:Municipio", Descritor.class, "municipio");
		xStream.aliasField("ns2:DataCriacaoXML", Descritor.class, "dataCriacao");

                //REGISTROS PRECOSIM
		xStream.alias("ns3:RegistroPrecosSim", RegistroPrecoSim.class);
		xStream.aliasField("ns3:LicitacaoPossuiParticipantes", RegistroPrecoSim.class, "possuiParticipantes");
		xStream.aliasField("ns3:CodigoLicitacao", RegistroPrecoSim.class,"codigoLicitacao");
		xStream.aliasField("ns3:NumeroProcessoAdm", RegistroPrecoSim.class,"numeroProcessoAdm");
		xStream.aliasField("ns3:AnoProcessoAdm", RegistroPrecoSim.class,"anoProcessoAdm");
		xStream.aliasField("ns3:NumAtaRegPreco", RegistroPrecoSim.class,"numAtaRegPreco");
		xStream.aliasField("ns3:DtAtaRegPreco", RegistroPrecoSim.class,"dtAtaRegPreco");
		xStream.aliasField("ns3:NomeDetentor", RegistroPrecoSim.class,"nomeDetentor");
		xStream.aliasField("ns3:NumeroLicitacao", RegistroPrecoSim.class,"numeroLicitacao");
		xStream.aliasField("ns3:DtAutorizacao", RegistroPrecoSim.class,"dtAutorizacao");
		xStream.aliasField("ns3:Validade", RegistroPrecoSim.class, "validade");
		xStream.aliasField("ns3:QuantidadeLotes", RegistroPrecoSim.class,"quantidadeLotes");
		xStream.aliasField("ns3:DescricaoObjeto", RegistroPrecoSim.class,"descricaoObjeto");
		xStream.aliasField("ns3:JustificativaContratacao", RegistroPrecoSim.class,"justificativaContratacao");
		xStream.aliasField("ns3:Subcontratacao", RegistroPrecoSim.class,"subcontratacao");

		xStream.aliasField("ns3:ComprasServicosTI", RegistroPrecoSim.class,"comprasServicoTI");
		xStream.aliasField("ns3:ComprasServicos", RegistroPrecoSim.class,"comprasServico");
		xStream.aliasField("ns3:ObrasServicosEngenharia", RegistroPrecoSim.class,"obraServicoEngenharia");

		xStream.aliasField("ns3:ExistenciaRecursosSim", RegistroPrecoSim.class,"existenciaRecursosSim");
		xStream.aliasField("ns3:ExistenciaRecursosNao", RegistroPrecoSim.class,"existenciaRecursosNao");

		xStream.aliasField("ns3:LRF-Artigo16", RegistroPrecoSim.class,"lrfArtigo16");
		xStream.aliasField("ns3:LRF-Artigo17", RegistroPrecoSim.class,"lrfArtigo17");
		xStream.aliasField("ns3:LRF-NaoSeEnquadra", RegistroPrecoSim.class,"lrfNaoSeEnquadra");

		xStream.aliasField("ns3:ParecerTecnicoJuridico",	RegistroPrecoSim.class, "parecerTecnicoJuridico");

                xStream.aliasField("ns3:AudienciaPublicaNao",RegistroPrecoSim.class, "audienciaPublicaNao");
		xStream.aliasField("ns3:AudienciaPublica-Dt",RegistroPrecoSim.class, "audienciaPublicaDt");

		// Both licitante lists are written inline in the record. Each entry takes the element name
		// of its runtime class, as aliased further down.
		xStream.addImplicitCollection(RegistroPrecoSim.class, "licitantes");
		xStream.addImplicitCollection(RegistroPrecoSim.class, "licitantesCpf");
                xStream.aliasField("ns3:Autorizacao", RegistroPrecoSim.class, "autorizacao");
                
                // Existencia Recursos Sim
                xStream.aliasField("ns1:ExistenciaRecursosValor",ExistenciaRecursoSim.class, "existenciaRecursosValor");
		xStream.aliasField("ns1:ExistenciaRecursosDt", ExistenciaRecursoSim.class, "existenciaRecursosDt");

		xStream.aliasField("ns1:Tesouro", ExistenciaRecursoSim.class,"tesouro");
		xStream.aliasField("ns1:RecursosPropriosFundosEspeciais", ExistenciaRecursoSim.class,"recursosPropriosFundosEspeciais");
                
                xStream.aliasField("ns1:RecursosPropriosAdministracaoIndireta", ExistenciaRecursoSim.class, "recursosPropriosAdminstracaoIndireta");

		xStream.aliasField("ns1:OutrasFontesDescricao", ExistenciaRecursoSim.class, "outrasFontesDescricao");

		// The three funding lists are written inline inside ExistenciaRecursosSim. Their entries
		// keep the alias of their class.
		xStream.addImplicitCollection(ExistenciaRecursoSim.class, "transferencias");
		xStream.addImplicitCollection(ExistenciaRecursoSim.class, "convenios");
		xStream.addImplicitCollection(ExistenciaRecursoSim.class, "operacoes");

		// ConvenioFederal
		xStream.alias("ns1:ConvenioFederal", ConvenioFederal.class);

		xStream.aliasField("ns1:ConvenioFederalNum", 	ConvenioFederal.class, "num");
		xStream.aliasField("ns1:RepasseConvenioFederalValor", ConvenioFederal.class,"repasseConvenioFederalValor");
		xStream.aliasField("ns1:ContrapartidaConvenioFederalValor",ConvenioFederal.class,"contrapartidaConvenioFederalValor");

		xStream.aliasField("ns1:Numero", ConvenioFederalNum.class, "numero");
		xStream.aliasField("ns1:Ano", ConvenioFederalNum.class, "ano");

                //Compra Serviço
                xStream.aliasField("ns3:ObjetoLicitacao", CompraServico.class,"objetoLicitacao");
		// CompraServico, CompraServicoTI and ObraServicoEngenharia all name this field
		// ns3:DadosLicitacao, so the element reads the same whichever object type the record
		// carries.
		xStream.aliasField("ns3:DadosLicitacao", CompraServico.class,"dadosLicitacao");
                xStream.aliasField("ns3:Amostra", CompraServico.class, "amostra");
                xStream.aliasField("ns3:Edital", CompraServico.class, "edital");
		xStream.addImplicitCollection(CompraServico.class, "lotes");
                
		// Compra Serviço TI
		xStream.aliasField("ns3:ObjetoLicitacaoTI", CompraServicoTI.class,"objetoLicitacao");
		xStream.aliasField("ns3:DadosLicitacao", CompraServicoTI.class,"dadosLicitacao");

		xStream.aliasField("ns3:FinalidadeEquipamento",CompraServicoTI.class, "finalidadeEquipamento");
                xStream.aliasField("ns3:CompatibilidadeCompuitadoresSistemas",CompraServicoTI.class, "compatibilidade");
		xStream.aliasField("ns3:PedidoSubstituicaoEquipamentoAntigos",CompraServicoTI.class, "pedidoSubstituicao");
		xStream.aliasField("ns3:PedidoNomesMarcas",CompraServicoTI.class, "pedidoMarcas");
		xStream.aliasField("ns3:DescricaoTecnica", CompraServicoTI.class,"descricaoTecnica");
		xStream.aliasField("ns3:SoftwareProprietario",CompraServicoTI.class, "softwareProprietario");
		xStream.aliasField("ns3:ManuaisEmPortugues", CompraServicoTI.class, "manuais");
		xStream.aliasField("ns3:CertificadoANATEL",CompraServicoTI.class, "certificado");
                xStream.aliasField("ns3:Amostra", CompraServicoTI.class, "amostra");
                xStream.aliasField("ns3:Edital", CompraServicoTI.class, "edital");
		xStream.addImplicitCollection(CompraServicoTI.class, "lotes");

		// ObraServicoEngenharia
		xStream.aliasField("ns3:ObjetoLicitacaoEN", ObraServicoEngenharia.class, "objetoLicitacaoEn");
		xStream.aliasField("ns3:DadosLicitacao", ObraServicoEngenharia.class, "dadosLicitacao");

		xStream.aliasField("ns3:VistaTecnica", ObraServicoEngenharia.class, "vistaTecnica");
		// The field edital2Fase is named ns3:Edital, the same name the Edital2Fase class gets as
		// an alias below.
		xStream.aliasField("ns3:Edital", ObraServicoEngenharia.class, "edital2Fase");
		xStream.addImplicitCollection(ObraServicoEngenharia.class, "lotes");

                // DadosLicitacao
                xStream.aliasField("ns3:CodigoLicitacao", DadosLicitacao.class,"codigoLicitacao");
		xStream.aliasField("ns3:NumeroProcessoAdm", DadosLicitacao.class,"numeroProcessoAdm");
		xStream.aliasField("ns3:AnoProcessoAdm", DadosLicitacao.class,"anoProcessoAdm");
		xStream.aliasField("ns3:QuantidadeLotes", DadosLicitacao.class, "quantidadeLotes");
		xStream.aliasField("ns3:DescricaoObj", DadosLicitacao.class, "descricaoObj");
		xStream.aliasField("ns3:JustificativaObj", DadosLicitacao.class, "justificativaObj");
		xStream.aliasField("ns3:VlTotalLicitacao", DadosLicitacao.class, "vlTotalLicitacao");
		xStream.aliasField("ns3:Subcontratacao", DadosLicitacao.class, "subcontratacao");

                xStream.aliasField("ns1:AmostrasItem", Amostra.class, "amostrasItem");
                
                // LOTES
		xStream.alias("ns3:Lote", Lote.class);
		xStream.aliasField("ns1:NumeroLote", Lote.class, "numeroLote");
		xStream.aliasField("ns1:DescricaoLote", Lote.class, "descricaoLote");
		xStream.aliasField("ns1:Quantidade", Lote.class, "quantidade");
		xStream.aliasField("ns1:UnidadeMedida", Lote.class, "unidadeMedida");
		xStream.aliasField("ns1:TipoExecucao", Lote.class, "tipoExecucao");
		xStream.aliasField("ns1:ClassificacaoEconomica", Lote.class,"classificacao");
                xStream.aliasField("ns1:OrcamentoLoteNao", Lote.class, "orcamentoLoteNao");
		xStream.aliasField("ns1:LoteCompostoItensNao", Lote.class,"loteCompostoPorItensNao");
		// Each quote in orcamentoLoteSim appears inline in the lot as ns1:OrcamentoLoteSim,
		// through the class alias that follows.
		xStream.addImplicitCollection(Lote.class, "orcamentoLoteSim");

		xStream.alias("ns1:OrcamentoLoteSim", LoteOrcamento.class);
		xStream.aliasField("ns1:CPF", LoteOrcamento.class, "cpf");
		xStream.aliasField("ns1:CNPJ", LoteOrcamento.class, "cnpj");
		xStream.aliasField("ns1:ValorUnitario", LoteOrcamento.class, "valorUnitario");
		xStream.aliasField("ns1:Quantidade", LoteOrcamento.class, "quantidade");
		xStream.aliasField("ns1:UnidadeMedida", LoteOrcamento.class, "unidadeMedida");
		xStream.aliasField("ns1:DtOrcamento", LoteOrcamento.class, "dtOrcamento");
                
                // LRF
		xStream.aliasField("ns1:Artigo16", LrfArtigo16.class, "artigo16");
		xStream.aliasField("ns1:EstimativaTrienal", LrfArtigo16.class,"estimativaTrienal");
		xStream.aliasField("ns1:AdequacaoPlano", LrfArtigo16.class,"adequacaoPlano");

		xStream.aliasField("ns1:Artigo17", LrfArtigo17.class, "artigo17");
		xStream.aliasField("ns1:MetasResultado", LrfArtigo17.class,"metasResultado");
		xStream.aliasField("ns1:MedidasCompensacao", LrfArtigo17.class,"medidasCompensacao");
		xStream.aliasField("ns1:PrevisaoPpaLdo", LrfArtigo17.class,"previsaoPpaLdo");

                // Edital
		xStream.alias("ns3:Edital", Edital2Fase.class);
		xStream.aliasField("ns1:EditalNumero", Edital2Fase.class, "numero");
		xStream.aliasField("ns1:EditalDt", Edital2Fase.class, "dt");
		// Publications of the two-phase edital are written inline, without a wrapper element.
		xStream.addImplicitCollection(Edital2Fase.class, "publicacoes");

		xStream.aliasField("ns1:GarantiaEditalItem", Edital2Fase.class,"garantiaEditalItem");
		xStream.aliasField("ns1:GarantiaEditalValor", Edital2Fase.class,"garantiaEditalValor");
		xStream.aliasField("ns1:GarantiaEditalPercente", Edital2Fase.class,"garantiaEditalPercente");

		// VistaTecnica
		xStream.alias("ns3:VistaTecnica", VistaTecnica.class);
		xStream.aliasField("ns1:VTecQtidadeEmpresas", VistaTecnica.class,"qtidadeEmpresas");
		xStream.aliasField("ns1:VTecItemEdital", VistaTecnica.class,"itemEdital");
		xStream.aliasField("ns1:VTecPrazoEmDias", VistaTecnica.class,"prazoEmDias");
		xStream.aliasField("ns1:VTecExigeCurriculoProfissional",VistaTecnica.class, "exigeCurriculoProfissional");
		xStream.aliasField("ns1:VTecExigeCREA_SP", VistaTecnica.class,"exigeCrea");
                
                // Autorização
		xStream.aliasField("ns1:ExisteAutorizacao-SecretEstadual-DL41165-96",Autorizacao.class,"existeAutorizacaoSecretaria");
		xStream.aliasField("ns1:ExisteAutorizacao-Resolucao7_2014",Autorizacao.class,"existeAutorizacaoResolucao");

                // Licitantes
		xStream.alias("ns3:Licitante", Licitante.class);
		xStream.addImplicitCollection(Licitante.class, "licitantes");
		xStream.addImplicitCollection(Licitante.class, "licitantesCpf");
                // A convite's licitantes get the convite names, those of any other process the
                // normal names, so a file that mixes both keeps each process's naming.
                xStream.alias("ns3:LicitanteConviteCNPJ", LicitanteConviteCnpj.class);
                xStream.alias("ns3:LicitanteConviteCPF", LicitanteConviteCpf.class);
                xStream.alias("ns3:LicitanteCNPJ", LicitanteCnpj.class);
                xStream.alias("ns3:LicitanteCPF", LicitanteCpf.class);
                	
		// Field aliases attach to the class that declares the field. The LicitanteCnpj aliases
		// therefore also name the fields a LicitanteConviteCnpj inherits, and the same holds for
		// the CPF pair.
		xStream.aliasField("ns1:CNPJ", LicitanteCnpj.class, "cnpj");
		xStream.aliasField("ns1:RazaoSocial", LicitanteCnpj.class,"razaoSocial");
		xStream.aliasField("ns1:LicitanteSocio", LicitanteCnpj.class,"licitanteSocio");
                xStream.aliasField("ns1:LicitanteAdministrador", LicitanteCnpj.class, "licitanteAdministrador");
                xStream.aliasField("ns1:LicitanteDeclaracaoMicroEmpresa-PequenoPorte", LicitanteCnpj.class, "pequenoPorte");
		xStream.aliasField("ns1:LicitanteLote", LicitanteCnpj.class,"licitanteLote");
                xStream.aliasField("ns1:IdentificacaoLicitante", LicitanteCnpj.class, "identificacao");
		// Each LicitanteLoteItem appears inline in the licitante as ns1:LicitanteLoteItens, one
		// per quoted item.
		xStream.addImplicitCollection(LicitanteCnpj.class, "licitanteLote");

		xStream.aliasField("ns1:CPF", LicitanteCpf.class, "cpf");
		xStream.aliasField("ns1:Nome", LicitanteCpf.class, "nome");
		xStream.aliasField("ns1:LicitanteDeclaracaoMicroEmpresa-PequenoPorte", LicitanteCpf.class, "microEmpresa");
		xStream.aliasField("ns1:IdentificacaoLicitante", LicitanteCpf.class,"identificacao");
		xStream.addImplicitCollection(LicitanteCpf.class, "licitanteLote");
                
                // Licitante Socio
                xStream.alias("ns3:LicitanteSocio", LicitanteSocio.class);
                xStream.aliasField("ns1:CPF", LicitanteSocio.class, "cpf");
                xStream.aliasField("ns1:CNPJ", LicitanteSocio.class, "cnpj");

		xStream.alias("ns1:LicitanteLoteItens", LicitanteLoteItem.class);
		xStream.aliasField("ns1:LicitanteNumLote", LicitanteLoteItem.class, "licitanteNumLote");
		xStream.aliasField("ns1:ResultadoHabilitacao", LicitanteLoteItem.class,"resultadoHabilitacao");
		// The motive field carries MOTIVO_INABILITACAO only when the item has no market value, as
		// set in preencherDados.
		xStream.aliasField("ns1:MotivoDesab_Desclass", LicitanteLoteItem.class, "motivo");
		xStream.aliasField("ns1:ValorProposta", LicitanteLoteItem.class, "valorProposta");
		xStream.aliasField("ns1:CompativelMercadoValor", LicitanteLoteItem.class,"compativelMercadoValor");
		xStream.aliasField("ns1:CompativelMercadoFonte", LicitanteLoteItem.class,"compativelMercadoFonte");
                
                xStream.addImplicitCollection(LoteComOrcamento.class, "itens");
                xStream.aliasField("ns1:LoteOrcamento", LoteComOrcamento.class, "loteOrcamento");
                
                // Item sem Orcamento
                xStream.alias("ns1:ItemSemOrcamento", ItemSemOrcamento.class);
                xStream.aliasField("ns1:Produto", ItemSemOrcamento.class, "produto");
		xStream.aliasField("ns1:Quantidade", ItemSemOrcamento.class, "quantidade");
		xStream.aliasField("ns1:ElementoEconomico", ItemSemOrcamento.class, "elementoEconomico");

                // Orcamento
                xStream.aliasField("ns1:CNPJ", LoteOrcamento.class, "cnpj");
		xStream.aliasField("ns1:ValorUnitario", LoteOrcamento.class, "valorUnitario");
                xStream.aliasField("ns1:Quantidade", LoteOrcamento.class, "quantidade");
                xStream.aliasField("ns1:DtOrcamento", LoteOrcamento.class, "dtOrcamento");
                
                // Localização da obra
                xStream.aliasField("ns1:LocalObraServico", DadosLocalizacaoObra.class, "localObraServico");
		xStream.aliasField("ns1:Latitude", DadosLocalizacaoObra.class, "latitude");
		xStream.aliasField("ns1:Longitude", DadosLocalizacaoObra.class,"longitude");

                // LOTES OBRA
		xStream.alias("ns3:Lote", LoteObra.class);
		xStream.aliasField("ns1:NumeroLote", LoteObra.class, "numeroLote");
		xStream.aliasField("ns1:DescricaoLote", LoteObra.class, "descricaoLote");
		xStream.aliasField("ns1:TipoExecucao", LoteObra.class, "tipoExecucao");
		xStream.aliasField("ns1:ClassificacaoEconomica", LoteObra.class,"classificacaoEconomica");
                xStream.aliasField("ns1:TipoObraServicoEng", LoteObra.class,"tipoObraServicoEng");		
                xStream.aliasField("ns1:LocalizacaoObra", LoteObra.class,"dadosLocalizacaoObra");                
                xStream.aliasField("ns1:OrcamentoLoteNao", LoteObra.class, "orcamentoLoteNao");
                 
                // Assessorias/Consultorias Tecnicas
                xStream.aliasField("ns1:AssessoriasConsultoriasTecnicas", TipoObraServicoEng.class, "acessoria");
                
                // CLASSIFICACAO ECONOMICA
                xStream.aliasField("ns1:TipoClassificacaoEconomica", ClassificacaoEconomica.class, "tipoClassificacaoEconomica");
                xStream.aliasField("ns1:CodigoClassificacaoEconomica", ClassificacaoEconomica.class, "codigoClassificacaoEconomica");
                
		// XStream can write a field as an XML attribute only through a converter that turns its
		// value into a single string. This converter is registered before toXML runs, because
		// exportar serializes only after prepararXstream returns.
		xStream.registerConverter(new AttributeConverter());
	}
	
        @Override
	public String toString() {
            // A fixed label that does not depend on the exported data or on which constructor was
            // used.
            return "Documento Registro Preço Sim";
        }
}
