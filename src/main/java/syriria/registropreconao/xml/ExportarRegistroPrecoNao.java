/*
 * Reads licitação processes of one organ from the database and turns each into a RegistroPrecoNao
 * record of a DocumentoRegistroPrecoNao, which exportar then writes as an ISO-8859-1 XML file at
 * caminho. Control runs from exportar to preencherDados, which runs the queries and builds the
 * objects and calls getLotes or getLotesObra for lots, then to prepararXstream for element and
 * attribute names, then to serialization and a text pass over the result. preencherDados
 * overwrites the id_orgao, id_exercicio and id_modalidade fields for every process it reads, and
 * the lot builders read those fields, so they must only be called inside that loop. Most failed
 * checks throw at once and abort the export. The two lot builders catch their own failures and
 * report them through valido and ex_message, which preencherDados checks right after each call and
 * turns into an exception.
 */
package syriria.registropreconao.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import syriria.ajuste.xml.ClassificacaoEconomica;
import syriria.ajuste.xml.UtilSyriria;
import syriria.registroprecosim.xml.Amostra;
import syriria.registroprecosim.xml.Autorizacao;
import syriria.registroprecosim.xml.CompraServico;
import syriria.registroprecosim.xml.CompraServicoTI;
import syriria.registroprecosim.xml.ConvenioFederal;
import syriria.registroprecosim.xml.ConvenioFederalNum;
import syriria.registroprecosim.xml.DadosLicitacao;
import syriria.registroprecosim.xml.ExistenciaRecursoSim;
import syriria.registroprecosim.xml.LicitanteCnpj;
import syriria.registroprecosim.xml.LicitanteConviteCnpj;
import syriria.registroprecosim.xml.LicitanteConviteCpf;
import syriria.registroprecosim.xml.LicitanteCpf;
import syriria.registroprecosim.xml.LicitanteLoteItem;
import syriria.registroprecosim.xml.LicitanteSocio;
import syriria.registroprecosim.xml.Lote;
import syriria.registroprecosim.xml.LoteCompostoItensSim;
import syriria.registroprecosim.xml.LoteObraOrcamento;
import syriria.registroprecosim.xml.LoteOrcamento;
import syriria.registroprecosim.xml.LrfArtigo16;
import syriria.registroprecosim.xml.OperacaoCredito;
import syriria.registroprecosim.xml.OrcamentoItemSim;
import syriria.registroprecosim.xml.TransferenciaConvenioEstadual;
import syriria.xml.Attribute;
import syriria.xml.AttributeConverter;
import syriria.xml.Descritor;

/**
 * Exports bidding processes with price registration "não" to the Syriria document structure. The
 * fields hold the filter (organ, exercise, date range, processoSyriria, controle) and the outcome
 * (valido, ex_message).
 *
 * Builds the lot list for the no-price-registry export. The valido and ex_message fields record
 * why an export stopped.
 *
 * Builds the XStream configuration that writes a price-registration bidding document ("Registro
 * Preço Não") as namespaced XML. Element and attribute names carry literal ns1/ns2/ns3 prefixes,
 * and the namespace declarations are written as ordinary attributes of the root element. Call
 * prepararXstream before any serialization: xStream stays null until then.
 */
public class ExportarRegistroPrecoNao {

	private XStream xStream;
    /**
     * Database access for every query in this class: createEddyStatement gives JDBC result sets,
     * and getLotes also uses newQuery to get EddyDataSource.Query objects with a row count.
     */
    private final Acesso acesso;
    /**
     * Output path. exportar opens it with a plain FileOutputStream, which creates the file or
     * truncates an existing one, never appends.
     */
    private final String caminho;
    /**
     * Built by preencherDados and read by exportar's toXML call. It holds the descritor and, once
     * the process loop completes, the list of records.
     */
    private DocumentoRegistroPrecoNao documentoRegistroPrecoNao;
    /**
     * Set only by the date-range constructor. It goes through Util.parseSqlDate into the BETWEEN
     * filter when neither controle nor processoSyriria selects the processes.
     */
    private String dataInicio;
    /**
     * Upper bound of the same publication-date range. BETWEEN includes both ends, so publications
     * dated on dataFim are selected.
     */
    private String dataFim;
    /**
     * Starts as the constructor's organ and is then overwritten with each selected process's
     * ID_ORGAO. getLotes and getLotesObra read this field directly instead of receiving the organ
     * as a parameter.
     */
    private String id_orgao;
    /**
     * The constructor value names the descritor's exercise year. Inside the process loop it is
     * replaced by each process's ID_EXERCICIO, which every later query of that iteration and
     * getLotesObra then use.
     */
    private int id_exercicio;
    /**
     * Holds either one codigo_syriria value or, when controle is true, a comma-separated list of
     * PROCESSO values that quotarLista turns into SQL literals.
     */
    private String processoSyriria;
    /**
     * Reason for the last failure. The lot builders and the licitant checks fill it next to valido
     * = false, and preencherDados uses it as the text of the exception it throws.
     */
    private String ex_message;
    /**
     * Only the six-argument constructor can set this to true, which switches process selection to
     * the PROCESSO IN list.
     */
    private boolean controle = false;
    
    /**
     * Date-range constructor: processoSyriria stays null and controle false, so preencherDados
     * selects processes whose homologação or adjudicação was published between dataInicio and
     * dataFim for this organ.
     */
    public ExportarRegistroPrecoNao(
    		Acesso acesso,
    		String caminho, 
    		String dataInicio,
    		String dataFim,
            String id_orgao,
            int id_exercicio){
    	this.acesso = acesso;
    	this.caminho = caminho;
        this.dataInicio = dataInicio;
        this.dataFim = dataFim;
        this.id_orgao =  id_orgao;
        this.id_exercicio = id_exercicio;
    }
    
    /**
     * Single-process constructor. dataInicio and dataFim stay null; the date-range query that
     * would use them is built only when processoSyriria is null.
     */
    public ExportarRegistroPrecoNao (
    		Acesso acesso,
    		String caminho, 
            String processoSyriria,
            String id_orgao,
            int id_exercicio){
    	this.acesso = acesso;
    	this.caminho = caminho;
    	this.processoSyriria = processoSyriria;
    	this.id_orgao = id_orgao;
    	this.id_exercicio = id_exercicio;
    }
    
    /**
     * Same as the five-argument form but lets controle be set. With true, processoSyriria is read
     * as a list matched against the PROCESSO column instead of one codigo_syriria.
     */
    public ExportarRegistroPrecoNao (
    		Acesso acesso,
    		String caminho, 
            String processoSyriria,
            String id_orgao,
            int id_exercicio, boolean controle){
    	this.acesso = acesso;
    	this.caminho = caminho;
    	this.processoSyriria = processoSyriria;
    	this.id_orgao = id_orgao;
    	this.id_exercicio = id_exercicio;
    	this.controle = controle;
    }
    
    /**
     * The order is required: preencherDados must fill documentoRegistroPrecoNao and
     * prepararXstream must build xStream before toXML below can run. Both catch blocks rethrow the
     * exception unchanged, so a failure in either step ends the export before the output file is
     * opened.
     */
    public void exportar() throws Exception {
        
    	try {
            this.preencherDados();
        } catch (Exception ex) {
            throw ex;
        }
        try {
            this.prepararXstream();
        } catch (Exception ex) {
            throw ex;
        }
        
        // GERAR XML
        File arquivo = new File(caminho);
        // An IOException here is printed and rethrown to the caller; the stream is closed only on
        // the success path.
        try {
            // Opening the stream here creates or empties the file at caminho before any XML has
            // been produced.
            FileOutputStream gravar = new FileOutputStream(arquivo);	
           
            // XStream's toXML writes only the element tree, so the XML declaration is added by
            // hand. It names ISO-8859-1 to match the encoding used for the bytes written below.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoRegistroPrecoNao);
            // remove as tags de agrupamento das listas de membros e designacoes da comissao
            xml = xml.replaceAll("<ns3:MembroComissao>\n", "").replaceAll("</ns3:MembroComissao>\n", "");
            xml = xml.replaceAll("<ns3:DesignacaoComissao>\n", "").replaceAll("</ns3:DesignacaoComissao>\n", "");
            // getBytes with ISO-8859-1 replaces any character that charset cannot hold with '?',
            // so text outside Latin-1 is not kept exactly.
            gravar.write(xml.getBytes("ISO-8859-1"));
            gravar.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }    
	
    // LISTAS DE CLASSIFICALICITANTES
    
    private String classificaParticipantesPregao(int vencedor,int frustrado, boolean inabilitado, String desclassificado){
    	// MODALIDADE PREGÃO 
    	
    	if(inabilitado){
    		// Used for pregão without lances. The checks run in priority order, so inabilitado
    		// gives code 3 even for a bidder that vencedor marks as the winner.
    		return "3";
    	}else if(!(desclassificado == null || desclassificado.equals(""))){
    	    // A non-empty desclassificação reason gives 1 before frustrado or vencedor are read;
    	    // null and "" both count as no reason.
    	    return "1";
    	}else if(frustrado == 6 && frustrado == 6){
    		// frustrado 6 maps straight to code 6 before vencedor is looked at.
    		return "6";
    	}else if(frustrado == 2){
    		// frustrado 2 maps to code 5.
    		return "5";
    	}else{ 
    		// Reached only with no inabilitação, no reason and frustrado other than 2 or 6.
    		// vencedor 1 gives 6, 2 gives 2, anything else 1. Example: vencedor 2, frustrado 0,
    		// not inabilitado, reason "" returns "2"; vencedor 0 with the same inputs returns "1".
    		switch(vencedor){
    			case 1:
    				return "6";
    			case 2:
    				return "2";
    			
    			//Qualquer participante não vencedor
    			default:
    				return "1";
    		}        
    	}
    }

    /**
     * Used for pregão presencial with lances. A negotiation status of "3" returns 2 at once.
     * Otherwise classificacao 5000 or 10000 yields 3, 1 or 5 from the inabilitado flag and the
     * reason, and any other classificacao yields 2 only for vencedor 2 with a positive value and a
     * non-null status, else 6.
     */
    private String classificaParticipantesPregao(int vencedor,int classificacao, Double valorUnitario, String statusNegociacao, boolean inabilitado, String desclassificado){
    	String status = "";
    	
    	
    	// Status "3" short-circuits before classificacao is read, so such a bidder gets 2 whatever
    	// its classificacao or inabilitado flag.
    	if(statusNegociacao != null && statusNegociacao.equals("3")){
    		status = "2";
    		return status;
    	}
    	
    	// Only the exact values 5000 and 10000 get the inabilitado and desclassificação checks;
    	// every other classificacao number falls to default.
    	switch(classificacao){
	    	case 5000:
	    		// With classificacao 5000, vencedor 0 skips the checks and returns 5 even when
	    		// inabilitado is true.
	    		if(vencedor != 0){
        			if(inabilitado) 
            			status ="3"; // Inabilitado
                	else if (!(desclassificado == null || desclassificado.equals("")))
                		status = "1";  // Desclassificado
                	else
                		status = "5";
        		}else
        			status = "5";
	    		break;
	    	// Unlike 5000, classificacao 10000 checks inabilitado and the reason whatever vencedor
	    	// holds. Example: vencedor 0, inabilitado true returns "3".
	    	case 10000:
	    		if(inabilitado) 
        			status ="3"; // Inabilitado
            	else if (!(desclassificado == null || desclassificado.equals("")))
            		status = "1";  // Desclassificado
            	else
            		status = "5";
	    		break;
	    	
	    	default:
	    		// The caller passes the proposal value after replacing 0 with 0.01.
	    		// statusNegociacao comes from a left join and may be null, which leads to 6.
	    		// Example: vencedor 2, value 10.5, status "1" returns "2"; the same with status
	    		// null returns "6".
	    		if(vencedor == 2 && valorUnitario > 0 && statusNegociacao != null)
	    			status = "2";
	    		else
	    			status = "6";
	    		break;
    	}
    	
    	return status;
    }

    /**
     * Used for items outside pregão presencial, and for pregão presencial only when it has lances
     * is false is not the case; the callers in preencherDados pass res 1 when the cotação has a
     * desclassificação reason and null otherwise. Outside modality 7, vencedor 2 returns 2 first.
     * Then res null gives 6, res 1 gives 1, and res 3 with vencedor 3 gives 3, anything else 6.
     * Example: modality 3, vencedor 2, res 1 returns "2"; modality 3, vencedor 0, res null returns
     * "6".
     */
    private String classificaParticipantesConcorrentes(int vencedor, int modalidade, Integer res){
    	String status = "";

    	// Modality 7 skips this early return, so for it vencedor 2 falls through to the res
    	// checks.
    	if(modalidade != 7)
    		if(vencedor == 2)
    			return status = "2";
    	
    	// A null res means no desclassificação reason, so a non-winning bidder ends with code 6.
    	if(res == null)
    		status = "6";

    	else{
	    	if(res.intValue() == 1)
	    		return status = "1";
	    	else{
	    		// Code 3 needs both res 3 and vencedor 3; res 3 with any other vencedor gives 6.
	    		if(res.intValue() == 3 && vencedor == 3)
	    			return status = "3";
	    		else
	    			status = "6";
	    	}
    	}

    	return status;
    }

	/**
	 * Turns a comma-separated list into SQL literals for an IN clause. Example: the text
	 * "'12/2023', 15/2023 ,," yields the values 12/2023 and 15/2023, each passed to Util.quotarStr
	 * and joined by ", ". String.valueOf turns a null list into the text "null", which then
	 * becomes one value.
	 */
	private String quotarLista(String lista) {
		StringBuilder sb = new StringBuilder();
		// The split keeps empty pieces between commas and trailing ones are dropped by split
		// itself; the empty check below skips what remains.
		for (String valor : String.valueOf(lista).split(",")) {
			String v = valor.trim();
			// A piece already quoted by the caller loses one surrounding pair of quotes and has
			// doubled quotes undone, so Util.quotarStr quotes it only once. Example: 'D''Ávila'
			// becomes D'Ávila before quoting. A lone "'" is shorter than 2 characters and is kept
			// as it is.
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			// Empty pieces, such as those from ",," or a trailing comma, add nothing, so the
			// result holds no empty literal.
			if (v.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(", ");
			}
			// The separator is written only between values, so a list with one value has no comma
			// and an all-empty list returns "".
			sb.append(Util.quotarStr(v));
		}
		return sb.toString();
	}

	/**
	 * For each selected process, runs a long chain of queries that fill one RegistroPrecoNao. The
	 * first failed check throws and ends the whole export. The records are collected in a local
	 * list and attached to the document only after the last process, so an aborted run leaves the
	 * document with none.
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
		// A missing organ row leaves entidade and id_municipio as empty strings in the descritor
		// instead of failing.
		rsOrgao = acesso.createEddyStatement().executeQuery(sql);
		if (rsOrgao.next()) {
			entidade = rsOrgao.getString("ID_TRIBUNAL");
			id_municipio = rsOrgao.getString("ID_SIAFI");
		}

		// Closing through getStatement releases the statement that createEddyStatement opened
		// along with its result set.
		rsOrgao.getStatement().close();

		/*Criar o Descritor*/
		Descritor descritor = new Descritor();
		// Uses the constructor's id_exercicio. The loop below reassigns the field per process only
		// after the descritor is built.
		descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
		descritor.setTipoDocumento("LICITACAO-REGISTRO-PRECOS-NAO-TODAS-MODALIDADES-MENOS-INTERNACIONAL");
		descritor.setEntidade(entidade);
		descritor.setMunicipio(id_municipio);
		// The creation date is the moment of export, not a date of any process.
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
			// A non-null processoSyriria selects by codigo_syriria without an organ filter; the
			// organ comes from the row read in the loop.
			if (processoSyriria != null) {
				// DISTINCT over the four key columns visits each process, modality, year and organ
				// combination once.
				sql = "select distinct p.id_processo, p.id_modalidade, p.id_exercicio, p.id_orgao \n"
						+ "from licitacao_processo p\n"
						+ "where p.codigo_syriria = " + Util.quotarStr(processoSyriria);
			} else {
				// The left joins let a process qualify through either its homologação or its
				// adjudicação publication. A process matched by both still appears once because of
				// DISTINCT.
				sql = "select distinct p.id_processo, p.id_modalidade, p.id_exercicio, p.id_orgao \n"
						+ "from licitacao_processo p\n"
						+ "left join licitacao_homologa_syriria h on h.id_processo = p.id_processo and h.id_orgao = p.id_orgao and h.id_exercicio = p.id_exercicio and h.id_modalidade = p.id_modalidade\n"
						+ "left join licitacao_adjudicacao a on a.id_processo = p.id_processo and a.id_orgao = p.id_orgao and a.id_exercicio = p.id_exercicio and a.id_modalidade = p.id_modalidade\n"
						+ "where ((h.data_publicacao between " + Util.parseSqlDate(dataInicio) + " and " + Util.parseSqlDate(dataFim) + ") \n"
						+ "or (a.data_publicacao between " + Util.parseSqlDate(dataInicio) + " and " + Util.parseSqlDate(dataFim) + "))\n"
						+ "and p.id_orgao = " + Util.quotarStr(id_orgao);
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
			// Overwrites the field, so every later query in this iteration and getLotesObra use
			// this process's year.
			id_exercicio = rsProcessos.getInt("ID_EXERCICIO");
			// Example: processo "00122023" is 8 characters long, so substring(4, 8) gives "2023"
			// and ano_processo becomes 2023; any other length keeps the exercise year.
			int ano_processo = id_exercicio;
			if (processo != null && processo.length() == 8) {
				ano_processo = Util.extrairInteiro(processo.substring(4, 8));
			}

			// With the codigo_syriria or PROCESSO filters the organ is not constrained, so this is
			// where the field picks up the process's own organ.
			id_orgao = rsProcessos.getString("ID_ORGAO");

			// Left joins to the lot audit, receita, amostra, jurídico, edital and TI tables. Only
			// the first row is read, so if a join yields several rows for one process the others
			// are ignored.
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

			// Reading the full row with the same four keys as the selection query ties this row to
			// the selected process, modality, year and organ.
			rs = acesso.createEddyStatement().executeQuery(sql);

			// A process whose detail row is not found is skipped with no record and no error.
			if (rs.next()) {
				/*Atualizar a modalidade*/
				String id_processo = rs.getString("ID_PROCESSO");
				// Sets the field that decides the modality branch and the Convite licitant
				// classes. getLotes receives it as a parameter, getLotesObra as its own parameter
				// too.
				id_modalidade = rs.getInt("ID_MODALIDADE");

				/*Instanciar RegistroPrecoNao*/
				RegistroPrecoNao rpn = new RegistroPrecoNao();

				rpn.setCodigoLicitacao(rs.getString("CODIGO_SYRIRIA"));
				// Keeps the part of PROCESSO before the first '/', so "15/2023" becomes "15". A
				// text without '/' is kept whole, and a null PROCESSO throws a
				// NullPointerException here.
				rpn.setNumeroProcessoAdm(rs.getString("PROCESSO").split("/")[0]);
				// The administrative year comes from the process's ID_EXERCICIO, not from the year
				// part of PROCESSO.
				rpn.setAnoProcessoAdm(Util.extrairStr(id_exercicio));
				// The licitação number is the raw ID_PROCESSO value.
				rpn.setNumeroLicitacao(id_processo);
				rpn.setAnoLicitacao(rs.getString("ANO_LICITACAO"));
				rpn.setLei13121(rs.getString("LEI_13121"));
				rpn.setDescricaoObjeto(rs.getString("OBJETO"));
				rpn.setPossuiParticipantes(Util.extrairStr(rs.getString("PARTICIPANTE")));
				// A blank or null justification leaves the field null, and XStream omits null
				// fields from the XML.
				if (rs.getString("JUSTIFICATIVA") != null && !rs.getString("JUSTIFICATIVA").trim().equals("")) {
					rpn.setJustificativaContratacao(rs.getString("JUSTIFICATIVA"));
				}

				// getDouble returns 0 for SQL NULL, so a missing estimate and an explicit zero
				// both stop the export here.
				if (rs.getDouble("VL_ESTIMADO") == 0) {
					valido = false;
					throw new Exception("Valor estimado para esta licitação não foi preenchido, verifique!");	
				}
				
				rpn.setTotalLicitacaoValor(Util.parseDoubleToXML(Util.truncarValor(rs.getDouble("VL_ESTIMADO"), 2)));

				rpn.setSituacaoLicitacao(rs.getString("SITUACAO_PROCEDIMENTO"));
				rpn.setDtSituacaoLicitacao(Util.parseDateToXML(rs.getDate("DT_PUBL_RAT")));
				rpn.setTipoLicitacao(rs.getString("TIPO_LICITACAO"));
				rpn.setSubcontratacao(rs.getString("PERMISSAO_SUBCONTRATACAO"));
				rpn.setBeneficioLei1232006(rs.getString("BENEFICIO_LC"));

				// No jurídico row, or no parecer in it, exports "N".
				if (rs.getString("PARECER_TECNICO") != null) {
					rpn.setParecerTecnicoJuridico(rs.getString("PARECER_TECNICO"));
				} else {
					rpn.setParecerTecnicoJuridico("N");
				}

				// These "N" defaults are replaced further down when a LICITACAO_TRIBUTO row exists
				// for the process.
				rpn.setTributosFederais("N");
				rpn.setTributosEstaduais("N");
				rpn.setTributosMunicipais("N");

				// The three dates come from the main process row; the julgamento block below sets
				// the last two again from the same columns.
				rpn.setDatasEntregaPropostaDt(Util.parseDateToXML(rs.getDate("DT_ENT_ENVELOPES")));
				rpn.setDatasAberturaLicitacaoDt(Util.parseDateToXML(rs.getDate("DT_ABERTURA")));
				rpn.setDatasJulgamentoDt(Util.parseDateToXML(rs.getDate("DT_JULGAMENTO")));

				// The edital item is kept only when non-blank. A null getAmostrasItem later makes
				// the objeto block write the AmostraNao marker instead.
				Amostra amostra = new Amostra();
				if (rs.getString("ITEM_EDITAL") != null && !rs.getString("ITEM_EDITAL").trim().equals("")) {
					amostra.setAmostrasItem(rs.getString("ITEM_EDITAL"));
				}

				Edital2Fase edital = new Edital2Fase();

				// A process without an edital aborts the whole export, not just this process.
				if (rs.getString("NUMERO_EDITAL") == null) {
					throw new Exception("Edital não encontrado!");
				}

				edital.setNumero(rs.getString("NUMERO_EDITAL"));
				edital.setDt(Util.parseDateToXML(rs.getDate("DATA_EDITAL")));

				// Starts empty. It is filled from the first LICITACAO_JULGAMENTO row, or with four
				// "N" markers when there is none.
				JulgamentoSemInversao js = new JulgamentoSemInversao();

				sql = "select j.*\n"
						+ "from LICITACAO_JULGAMENTO J\n"
						+ "where j.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and j.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and j.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and j.ID_ORGAO = " + Util.quotarStr(id_orgao);

				// This result set stays open while the publication query runs; both statements are
				// closed together after the julgamento block.
				rs2 = acesso.createEddyStatement().executeQuery(sql);
				// Only publications of editais found in LICITACAO_EDITAL_PUBLICA and not flagged
				// for dispensa or inexigibilidade are read, ordered by vehicle description.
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
					// This date goes through Util.extrairStr, while the other publication dates in
					// this method use Util.parseDateToXML.
					pub.setPublicacaoData(Util.extrairStr(rs3.getDate("DATA_PUBLICACAO")));
					if (rs3.getString("DESCRICAO") != null && !rs3.getString("DESCRICAO").equals("")) {
						pub.setPublicacaoDescr(rs3.getString("DESCRICAO"));
					}

					pub.setPublicacaoFls(rs3.getString("FOLHAS_VEICULO"));
					pub.setPublicacaoOficial(rs3.getString("ATOS_OFICIAIS"));
					publicacoes.add(pub);
				}

				// Only the first julgamento row is read.
				if (rs2.next()) {
					// The Existe element needs both the date and the flag "S" (the flag is trimmed
					// here). Flag "N" writes the Não element; any other combination, such as "S"
					// without a date, sets neither.
					if (rs2.getDate("DATA_JULGAMENTO") != null && rs2.getString("JULGAMENTO") != null && rs2.getString("JULGAMENTO").trim().equals("S")) {
						SimData aberturaDoc = new SimData();
						aberturaDoc.setExisteData("S");
						aberturaDoc.setData(Util.parseDateToXML(rs2.getDate("DATA_JULGAMENTO")));
						js.setExisteAtaAbertura(aberturaDoc);
					} else if (rs2.getString("JULGAMENTO") != null && rs2.getString("JULGAMENTO").trim().equals("N")) {
						js.setNaoExisteAtaAbertura("N");
					}

					// Same rule for the abertura de propostas, but the ABERTURA flag is compared
					// without trimming.
					if (rs2.getDate("DATA_ABERTURA") != null && rs2.getString("ABERTURA") != null && rs2.getString("ABERTURA").equals("S")) {
						SimData aberturaDoc = new SimData();
						aberturaDoc.setExisteData("S");
						aberturaDoc.setData(Util.parseDateToXML(rs2.getDate("DATA_ABERTURA")));
						js.setExisteAtaAberturaProposta(aberturaDoc);
					} else if (rs2.getString("ABERTURA") != null && rs2.getString("ABERTURA").equals("N")) {
						js.setNaoExisteAtaAberturaProposta("N");
					}

					// One ATA_JULGAMENTO date fills both ExisteProposta and ExisteAtaJulgamento. A
					// new SimData is made for the second so XStream writes its full content
					// instead of a reference to the first object.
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

					// A blank comparativo leaves the quadro comparativo element out.
					if (rs2.getString("COMPARATIVO") != null && !rs2.getString("COMPARATIVO").trim().equals("")) {
						js.setQuadroComparativo(rs2.getString("COMPARATIVO"));
					}

					if (rs2.getString("SESSAO") != null && !rs2.getString("SESSAO").trim().equals("")) {
						rpn.setSessaoPublica(rs2.getString("SESSAO"));
					}
				} else {
					// With no julgamento row all four Não markers are written, so each of the
					// pairs has one element.
					js.setNaoExisteAtaAbertura("N");
					js.setNaoExisteAtaJulgamento("N");
					js.setNaoExisteAtaAberturaProposta("N");
					js.setNaoExisteProposta("N");
				}

				// Closes the julgamento and publication statements before rs2 is reused for the
				// next query.
				rs2.getStatement().close();
				rs3.getStatement().close();

				rpn.setJulgamentoSemInversao(js);

				// The homologação date is taken from LICITACAO_HOMOLOGA_SYRIRIA, the same table
				// used in the date-range selection.
				sql = "SELECT DATA_PUBLICACAO AS dt_homologacao\n"
						+ "FROM LICITACAO_HOMOLOGA_SYRIRIA\n"
						+ "where ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// The date is checked as text first, so a null or blank value leaves the
				// publication date unset.
				if (rs2.next()) {
					if (rs2.getString("dt_homologacao") != null && !rs2.getString("dt_homologacao").trim().equals("")) {
						rpn.setPublicacaoHomologacaoDt(Util.parseDateToXML(rs2.getDate("dt_homologacao")));
					}
				}

				rs2.getStatement().close();

				// The classification type comes from the lot audit row of the main query.
				String tipo_classificacao = Util.extrairStr(rs.getString("TIPO_CLASSIFICACAO"));
				// Type "1" takes the receita code cut to its first 8 characters; any other type
				// uses the despesa code as stored. Example: receita "1112020100" becomes
				// "11120201". A null or shorter receita code throws here.
				String classificacao = tipo_classificacao.equals("1") ? rs.getString("CLASSIFICACAO_RECEITA").substring(0, 8) : rs.getString("CLASSFICACAO_DESPESA");

				// getLotes does not throw; it reports a failure through valido and ex_message, and
				// the next line turns that into an exception with the recorded text.
				List<Lote> lotes = getLotes(rs.getString("TIPO_EXECUCAO"), processo, id_modalidade, tipo_classificacao, classificacao, id_exercicio);
				if (!valido) {
					throw new Exception(ex_message);
				}

				// A null TIPO_OBJETO, or one matching none of the three texts, adds no objeto
				// block; the lots from getLotes are then only counted.
				if (rs.getString("TIPO_OBJETO") != null) {
					if (rs.getString("TIPO_OBJETO").equals("Compras e Serviço")) {
						CompraServico cs = new CompraServico();
						cs.setObjetoLicitacao(rs.getString("OBJETO_LICITACAO"));
						edital.setPublicacoes(publicacoes);
						cs.setEdital(edital);

						// An empty lot list leaves the lotes field unset; the lot count check
						// further down then stops the export anyway.
						if ((lotes != null) && (!lotes.isEmpty())) {
							cs.setLotes(lotes);
						}

						// The amostra is written only when the AMOSTRA flag is not "N" and an
						// edital item was read; otherwise the "N" marker is written.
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

						// The TI branch checks for a null AMOSTRA flag directly before comparing
						// it with "N".
						if (rs.getString("AMOSTRA") != null && !rs.getString("AMOSTRA").equals("N") && amostra.getAmostrasItem() != null) {
							csTI.setAmostra(amostra);
						} else {
							csTI.setAmostraNao("N");
						}

						// Each TI attribute is copied only when non-empty, so absent ones become
						// missing elements.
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
						if (!valido) {
							throw new Exception(ex_message);
						}
						ose.setLotes(lotesObra);
						rpn.setObraServicoEngenharia(ose);

					}
				}

				// The declaração row decides whether the recursos block is written and supplies
				// its value, date and source flags.
				sql = "select d.VALOR, d.DECLARACAO, d.DATA, d.RECURSOS_INDIRETOS, d.TESOURO, \n"
						+ "d.RECURSOS_FUNDOS, d.OUTROS, d.CONTRATACAO\n"
						+ "from LICITACAO_DECLARACAO D\n"
						+ "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and d.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and d.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);

				ExistenciaRecursoSim ers = new ExistenciaRecursoSim();

				rs2 = acesso.createEddyStatement().executeQuery(sql);
				// possuiRecurso turns true only when CONTRATACAO is "S". Without it, the convênio
				// and financing queries below still run but the record gets the
				// ExistenciaRecursosNao marker.
				boolean possuiRecurso = false;
				if (rs2.next()) {
					if (rs2.getString("CONTRATACAO") != null && rs2.getString("CONTRATACAO").equals("S")) {
						possuiRecurso = true;
						ers.setExistenciaRecursosValor(Util.parseDoubleToXML(rs2.getDouble("VALOR")));
						ers.setExistenciaRecursosDt(Util.parseDateToXML(rs2.getDate("DATA")));

						// The source flags are copied only when they are "S"; any other value
						// leaves the element out.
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
							// Longer descriptions are cut to their first 100 characters, so a
							// 130-character text loses its last 30.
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

				// The count is the number of Lote objects from getLotes, one per distinct item
				// row. An empty list aborts, using the message left by getLotes when there is one.
				if ((lotes != null) && (!lotes.isEmpty())) {
					/*Setar a quantidade de lotes*/
					rpn.setQuantidadeLotes(Util.extrairStr(lotes.size()));
				} else {
					valido = false;
					throw new Exception((ex_message != null && !ex_message.equals("")) ? ex_message : "Não foram encontrados lotes para a licitação " + Util.mascarar("####/####", id_processo));
				}

				// TIPO 'E' selects state convênios; every matching row becomes one transfer.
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

				// TIPO 'F' selects federal convênios, again one entry per row.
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

				// Financing rows hang from the same declaração as the convênios.
				sql = "select f.AGENTE, f.NUMERO_CONTRATO, f.ANO_CONTRATO, f.VALOR_REPASSE\n"
						+ "from LICITACAO_FINANCIAMENTO F\n"
						+ "inner join LICITACAO_DECLARACAO D on d.ID_DECLARACAO = f.ID_DECLARACAO\n"
						+ "where d.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and d.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and d.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao);

				List<OperacaoCredito> operacoes = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);
				// Only the first financing row becomes an OperacaoCredito, while the convênio
				// queries take every row.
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

				// The lists filled above reach the XML only through ers, so without CONTRATACAO
				// "S" none of them is written.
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

				// A LICITACAO_PROCESSO_EDITAL row switches on the whole pré-qualificação block.
				// Its result is attached only to the Concorrencia object further down.
				sql = "select e.EDITAL, e.ITEM_EDITAL, e.NUMERO_EDITAL\n"
						+ "from LICITACAO_PROCESSO_EDITAL E\n"
						+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);
				// Only the first pré-qualificação edital row is read.
				if (rs2.next()) {
					PreQualificacaoSim ps = new PreQualificacaoSim();

					if (rs2.getString("ITEM_EDITAL") != null && !rs2.getString("ITEM_EDITAL").trim().equals("")) {
						ps.setItemEditalPre(rs2.getString("ITEM_EDITAL"));
					}

					ps.setNumeroEditalPre(rs2.getString("NUMERO_EDITAL"));

					// The edital statement is closed early because rs2 is reused by the queries
					// that follow.
					rs2.getStatement().close();

					// Unlike the edital publication query above, this one has no join to
					// LICITACAO_EDITAL_PUBLICA, so every publication of the process that is not
					// dispensa or inexigibilidade is read.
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

					// Each garantia row overwrites the parecer flag, and a row without it aborts
					// the export. With no garantia rows the flag stays null and no error is
					// raised.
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

					// Every índice row becomes one entry; a blank edital item leaves that element
					// out.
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

					// Reads the qualificação technical report flags of the process.
					sql = "select e.QUALIFICACAO, e.FOLHAS, e.DESEMPENHO, e.FOLHAS_DESEMPENHO\n"
							+ "from LICITACAO_PROCESSO_QUALIFICACAO E\n"
							+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);
					// When a row exists, both QUALIFICACAO and DESEMPENHO must be present or the
					// export aborts. No row leaves both unset without an error.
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

					// PARTICIPANTE 'S' selects the qualified participants; the query after this
					// one uses 'N' for the others.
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
						// Formatting characters are stripped before validation, so
						// "12.345.678/0001-90" becomes "12345678000190". A null document throws a
						// NullPointerException here.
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

					// Reads the pré-qualificação julgamento record.
					sql = "select e.ID_JULGA_PRE, e.QUALIFICACAO, e.FOLHAS, e.COMUNICACAO\n"
							+ "from LICITACAO_PROCESSO_JULGA_PRE E\n"
							+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);
					// A julgamento row with a blank QUALIFICACAO aborts; no row at all is
					// accepted.
					if (rs2.next()) {
						if (rs2.getString("QUALIFICACAO") != null && !rs2.getString("QUALIFICACAO").trim().equals("")) {
							ps.setExisteAtaJulgamentoPre(rs2.getString("QUALIFICACAO"));
						}
						if (ps.getExisteAtaJulgamentoPre() == null) {
							valido = false;
							throw new Exception("Preencha o julgamento. Processo" + id_processo);
						}
					}

					// The same publication list as above is read again for the julgamento
					// publications.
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

					// Recursos are read through LICITACAO_PROCESSO_REC, the link table for this
					// process.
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
						// A null NUMERO_DOC throws a NullPointerException; an invalid document
						// aborts with the stripped digits in the message.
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

					// The homologação row decides between the Não marker and the comprovação
					// block.
					sql = "select e.ID_HOMOLOGACAO, e.HOMOLOGACAO\n"
							+ "from LICITACAO_PROCESSO_HOMOLOGACAO E\n"
							+ "where e.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and e.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and e.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and e.ID_ORGAO = " + Util.quotarStr(id_orgao);

					rs2 = acesso.createEddyStatement().executeQuery(sql);

					// Only the first homologação row is read; with none, neither marker is set.
					if (rs2.next()) {
						String homologacao = rs2.getString("HOMOLOGACAO");
						if (homologacao != null && !homologacao.trim().equals("")) {
							// "N" writes the Não marker; any other non-blank value builds the Sim
							// block from publications and homologação dates.
							if (homologacao.equals("N")) {
								ps.setExisteComprovacaoNao(homologacao);
							} else {
								// The ID_HOMOLOGACAO value is placed unquoted into the next two
								// queries.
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
								// Creates the list when the new object has none, so the add calls
								// below have a target.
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

								// With no publications the list is set back to null, so XStream
								// omits it, and the "N" marker is written in its place.
								if (ec.getPublicacoesHomologacao().isEmpty()) {
									ec.setPublicacoesHomologacao(null);
									ec.setHouvePublicacaoHomologacaoPreQualificacaoNao("N");
								}

								// The homologação dates are found by ID_PROCESSO_HOM, the value
								// read from the homologação row.
								sql = "select e.DATA, e.FOLHAS\n"
										+ "from LICITACAO_HOMOLOGACAO E\n"
										+ "where e.ID_PROCESSO_HOM = " + rs2.getString("ID_HOMOLOGACAO");

								rs4 = acesso.createEddyStatement().executeQuery(sql);
								if (ec.getHomologacaoPreDt() == null) {
									ec.setHomologacaoPreDt(new ArrayList<>());
								}

								// Rows whose DATA is null or blank are skipped; the others add one
								// date each.
								while (rs4.next()) {
									if (rs4.getString("DATA") != null && !rs4.getString("DATA").trim().equals("")) {
										ec.getHomologacaoPreDt().add(Util.parseDateToXML(rs4.getDate("DATA")));
									}
								}

								// At least one homologação date is required once the Sim block is
								// chosen.
								if (ec.getHomologacaoPreDt().isEmpty()) {
									valido = false;
									throw new Exception("Preencha a(s) data(s) da homologação. Processo " + id_processo);
								}

								ps.setExisteComprovacaoSim(ec);
							}
						}
					}

					// The block is attached only when an edital number was read; otherwise
					// Concorrencia gets the "N" marker.
					if (ps.getNumeroEditalPre() != null && !ps.getNumeroEditalPre().trim().equals("")) {
						c.setPreQualificacaoSim(ps);
					} else {
						c.setPreQualificacaoNao("N");
					}
				}

				// Sits outside the if, so it also closes the edital query's statement when no row
				// came back; after a row it closes the last query opened inside the block.
				rs2.getStatement().close();

				// Stays false outside modality 7. For modality 7 it is true when no item of the
				// process has a lance from any of its proponents, and it then narrows the
				// proponent list and switches the item query and classification below.
				boolean pegraoSemLances = false;

				if (id_modalidade == 7) {
					// FIRST 1 limits the query to one row, since only the existence of a lance
					// matters.
					sql = "select FIRST 1 pi.ID_PROCESSO_ITEM from licitacao_processo_item pi\n"
							+ "inner join licitacao_proponente p on p.id_processo = pi.id_processo and p.id_modalidade = pi.id_modalidade and p.id_orgao = pi.id_orgao and p.id_exercicio = pi.id_exercicio\n"
							+ "inner join licitacao_pregao_lance pl on pl.id_processo_item = pi.id_processo_item and pl.id_orgao = pi.id_orgao and pl.id_fornecedor = p.id_fornecedor\n"
							+ "\nwhere pi.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
							+ "and pi.ID_MODALIDADE = " + id_modalidade + "\n"
							+ "and pi.ID_EXERCICIO = " + id_exercicio + "\n"
							+ "and pi.ID_ORGAO = " + Util.quotarStr(id_orgao);

					ResultSet rsPregao = acesso.createEddyStatement().executeQuery(sql);
					// No row means no lance, so the pregão is treated as without lances.
					pegraoSemLances = !rsPregao.next();
					rsPregao.close();
				}

				// For pregão without lances, only suppliers that have a cotação in this process
				// are listed as proponents.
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

				// Holds the CNPJ and CPF licitant lists; it is attached to a modality only when at
				// least one of them is non-empty.
				Licitante l = new Licitante();

				List<LicitanteCnpj> licitantes = new ArrayList<>();
				List<LicitanteCpf> licitantesCpf = new ArrayList<>();

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// Each proponent row builds its item list, then one LicitanteCnpj or LicitanteCpf
				// according to ID_TIPO.
				while (rs2.next()) {
					List<LicitanteLoteItem> licitanteLoteItem = new ArrayList<>();

					// Recomputed for each proponent from id_processo; it feeds the exercise filter
					// of the pregão item query and, after the loop, the comissão member query.
					ano_processo = id_exercicio;
					if (processo != null && processo.length() == 8) {
						ano_processo = Util.extrairInteiro(id_processo.substring(4, 8));
					}

					// Pregão presencial with lances reads its items together with the negotiation
					// STATUS.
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
						// Every other case joins subquery K, which keeps only cotações with both
						// VENCEDOR and FRUSTADO set, so cotações not yet judged give no item for
						// this bidder.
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

					// One row per item the bidder quoted; its statement is closed after the loop.
					ResultSet rsItem = acesso.createEddyStatement().executeQuery(sql);

					while (rsItem.next()) {
						LicitanteLoteItem lli = new LicitanteLoteItem();
						// The item's ORDEM is the lot number, the same value getLotes uses for
						// NumeroLote.
						lli.setLicitanteNumLote(rsItem.getString("ORDEM"));
						double vProposta = 0;

						/* Verifica se o proponente foi inabilitado */
						sql = "select f.nome, lpn.valor_unitario from licitacao_pregao_negociacao lpn inner join fornecedor f on(lpn.id_fornecedor = f.id_fornecedor and lpn.id_orgao=f.id_orgao) where lpn.id_processo_item = " + rsItem.getString("id_processo_item") + "  AND F.ID_FORNECEDOR = " + rs2.getInt("ID_FORNECEDOR") + " and lpn.status = 2 ORDER BY 2";
						ResultSet rsInabilitado = acesso.createEddyStatement().executeQuery(sql);
						boolean inabilitado = false;
						if (rsInabilitado.next()) {
							inabilitado = true;
						}
						rsInabilitado.getStatement().close();

						// Pregão presencial com lances: valor da negociação ou do último lance
						if ((id_modalidade == 7 && !pegraoSemLances)) {
							// Lance values with status 0 of this supplier on this item, excluding
							// the supplier by name when it has a status-3 negotiation on the item.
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
							// The union with status-3 negotiation values is ordered by value. A
							// negotiated bidder thus gets its lowest negotiated value, and any
							// other bidder its lowest status-0 lance.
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

							// Column 2 is the unit value; with no row vProposta stays 0.
							if (rsVlProposta.next()) {
								vProposta = rsVlProposta.getDouble(2);
							}
							rsVlProposta.getStatement().close();

							// A value of 0, from no row or SQL NULL, is replaced by 0.01 before it
							// is classified and exported.
							if (vProposta == 0) {
								if (pegraoSemLances) {
									continue;
								}
								vProposta = 0.01;
							}

							String habilitacao = "";

							// The reason passed on is the desclassificação motive when not
							// inabilitado, else the inabilitação motive for a bidder that is not
							// vencedor 2, else "". Example: not inabilitado,
							// MOTIVO_DESCLASSIFICACAO "preço excessivo" passes that text. The
							// result is kept for the market-value test below.
							habilitacao = classificaParticipantesPregao(rsItem.getInt("VENCEDOR"), rsItem.getInt("CLASSIFICACAO"), vProposta,
									rsItem.getString("STATUS"), inabilitado, (rsItem.getString("MOTIVO_DESCLASSIFICACAO") != null && inabilitado == false) ? rsItem.getString("MOTIVO_DESCLASSIFICACAO") : ((rsItem.getInt("VENCEDOR") != 2 && !inabilitado) && rsItem.getString("MOTIVO_INABILITACAO") != null) ? rsItem.getString("MOTIVO_INABILITACAO") : "");

							lli.setResultadoHabilitacao(classificaParticipantesPregao(rsItem.getInt("VENCEDOR"), rsItem.getInt("CLASSIFICACAO"), vProposta, rsItem.getString("STATUS"), inabilitado, (rsItem.getString("MOTIVO_DESCLASSIFICACAO") != null && inabilitado == false) ? rsItem.getString("MOTIVO_DESCLASSIFICACAO") : ((rsItem.getInt("VENCEDOR") != 2 && !inabilitado) && rsItem.getString("MOTIVO_INABILITACAO") != null) ? rsItem.getString("MOTIVO_INABILITACAO") : ""));
							lli.setValorProposta(Util.parseDoubleToXML(Util.truncarValor(vProposta, 2)));

							//Informa o valor de mercado (S ou N);
							if (rsItem.getString("VALOR_MERCADO") != null
									&& (rsItem.getInt("VENCEDOR") == 2 || habilitacao.equals("2"))) {
								// Market compatibility is written for winners, meaning VENCEDOR 2
								// or code 2, with the inabilitação motive as source. Other bidders
								// get a motive instead, picked in this order: inabilitação when
								// inabilitado, inabilitação when the code is neither empty nor 2,
								// then desclassificação.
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

							// Outside pregão with lances, the proposal value is the bidder's unit
							// value in the cotação for this item and organ.
							sql = "select vl_unitario from licitacao_cotacao where id_processo_item = " + rsItem.getString("id_processo_item") + " and id_orgao=" + Util.quotarStr(id_orgao) + " and id_fornecedor = " + rs2.getInt("ID_FORNECEDOR");

							ResultSet rsVlProposta = acesso.createEddyStatement().executeQuery(sql);

							if (rsVlProposta.next()) {
								vProposta = rsVlProposta.getDouble(1);
							}
							rsVlProposta.getStatement().close();

							// For pregão without lances a zero-valued item is left out of this
							// bidder's list; in every other case 0 becomes 0.01.
							if (vProposta == 0) {
								if (pegraoSemLances) {
									continue;
								}
								vProposta = 0.01;
							}
                                                        // Pregão sem lances
							if ((pegraoSemLances)) {
								// Pregão without lances uses the FRUSTADO-based classification
								// with the same reason choice as the branch above.
								lli.setResultadoHabilitacao(classificaParticipantesPregao(rsItem.getInt("VENCEDOR"), rsItem.getInt("FRUSTADO"), inabilitado, (rsItem.getString("MOTIVO_DESCLASSIFICACAO") != null && inabilitado == false) ? rsItem.getString("MOTIVO_DESCLASSIFICACAO") : ((rsItem.getInt("VENCEDOR") != 2 && !inabilitado) && rsItem.getString("MOTIVO_INABILITACAO") != null) ? rsItem.getString("MOTIVO_INABILITACAO") : ""));
                                                        //Cotação - Houve motivo de desclassificação
                                                        } else if(rsItem.getString("motivo_desclassificacao") != null && !rsItem.getString("motivo_desclassificacao").equals("")){
                                                            // A non-empty desclassificação reason passes res 1,
                                                            // which gives code 1, except that a vencedor 2
                                                            // bidder still gets 2.
                                                            lli.setResultadoHabilitacao(classificaParticipantesConcorrentes(rsItem.getInt("VENCEDOR"), id_modalidade, 1));
                                                        } else {
								// No reason passes null: vencedor 2 gets 2 and every other bidder
								// gets 6.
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
						// ID_TIPO 1 is a company. Convite (modality 2) uses the subclass so
						// XStream writes the Convite element name for it. An ID_TIPO other than 0,
						// 1 or 2 adds nothing for this bidder.
						LicitanteCnpj lc = id_modalidade == 2 ? new LicitanteConviteCnpj() : new LicitanteCnpj();
						String cpfCnpj = rs2.getString("CPF_CNPJ").replaceAll("[^0-9]", "");

						// A CPF_CNPJ with no digits left after stripping aborts, with the bidder's
						// name in ex_message.
						if ((cpfCnpj.equals(""))) {
							valido = false;							
							ex_message = "O Documento do licitante " + rs2.getString("NOME") + " não foi preenchido";
							throw new Exception(ex_message);
						}

						// The digits must also pass UtilSyriria.validarCpfCnpj; the message shows
						// the stripped digits.
						if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
							valido = false;
							ex_message = "O Documento do licitante " + rs2.getString("NOME") + " é inválido: " + cpfCnpj;
							throw new Exception(ex_message);
						}

						lc.setCnpj(cpfCnpj);
						lc.setRazaoSocial(rs2.getString("NOME"));

						/* Preenche com valor zero os lotes de licitantes sem itens cotados */
						if (licitanteLoteItem.isEmpty()) {
							// A CNPJ bidder with no quoted items gets one zero-valued entry per
							// process item, with result 1 and the proponent's desclassificação
							// motive.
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
							// The loop condition stops at once for pregão without lances, so such
							// a bidder keeps an empty list and is left out further down.
							while (rsLote.next() && !pegraoSemLances) {
								LicitanteLoteItem lli = new LicitanteLoteItem();
								lli.setLicitanteNumLote(rsLote.getString("ORDEM"));
								lli.setValorProposta(Util.parseDoubleToXML(Util.truncarValor(0.0, 2)));

								// Result 1 is written for every placeholder entry, the same code
								// used for a desclassificação.
								lli.setResultadoHabilitacao("1");
								lli.setMotivo(rsLote.getString("MOTIVO_PROPONENTE"));

								licitanteLoteItem.add(lli);
							}
						}

						lc.setLicitanteLote(licitanteLoteItem);

						// The administrator is optional, but when the column is not null it must
						// be a non-blank valid CPF.
						if (rs2.getString("ADMINISTRADOR") != null) {
							if (rs2.getString("ADMINISTRADOR").trim().equals("")) {
								valido = false;
								ex_message = "O Documento do administrador não foi preenchido";
								throw new Exception(ex_message);
							}
							// The mask in the message formats the stored text as a CPF for display
							// only.
							if (!Util.cpfValido(rs2.getString("ADMINISTRADOR"))) {
								valido = false;
								ex_message = "O Documento do administrador é inválido: " + Util.mascarar("###.###.###-##", rs2.getString("ADMINISTRADOR"));
								throw new Exception(ex_message);
							}

							// Dots and dashes are removed so only digits are exported.
							lc.setLicitanteAdministrador(rs2.getString("ADMINISTRADOR").replace(".", "").replace("-", ""));
						}

						// Only the value "EPP" marks small size; any other value, including null,
						// exports "N".
						if (rs2.getString("ENQUADRAMENTO") != null && rs2.getString("ENQUADRAMENTO").equals("EPP")) {
							lc.setPequenoPorte("S");
						} else {
							lc.setPequenoPorte("N");
						}

						// A CNPJ bidder must have a partner document: null, empty after stripping,
						// or outside 5 to 20 digits aborts. Example: "123.456" becomes "123456", 6
						// digits, and is accepted.
						if (rs2.getString("CPF_CNPJ_SOCIO") != null) {
							LicitanteSocio ls = new LicitanteSocio();

							String cpfCnpj1 = rs2.getString("CPF_CNPJ_SOCIO").replaceAll("[^0-9]", "");

							if ((cpfCnpj1.trim().equals(""))) {
								valido = false;								
								ex_message = "O Documento do Sócio do licitante " + rs2.getString("NOME") + " não foi preenchido";
								throw new Exception(ex_message);
							}

							// The length bounds are checked on the stripped digits, not on the
							// formatted text.
							if (cpfCnpj1.length() < 5 || cpfCnpj1.length() > 20) {
								valido = false;								
								ex_message = "O Documento do Sócio do licitante " + rs2.getString("NOME") + " é inválido: " + cpfCnpj1;
								throw new Exception(ex_message);
							}

							if (!cpfCnpj1.equals("")) {
								ls.setCpf(cpfCnpj1);
							}
							lc.setLicitanteSocio(ls);

							if (id_modalidade == 2) {
								lc.setIdentificacao("2");
							}

							// A CNPJ bidder with an empty lot list is left out of the export; CPF
							// bidders are added whatever their list holds.
							if (!lc.getLicitanteLote().isEmpty()) {
								licitantes.add(lc);
							}
						} else {
							// A null partner document aborts for every CNPJ bidder, the same as an
							// empty one.
							valido = false;							
							ex_message = "O Documento do Sócio do licitante " + rs2.getString("NOME") + " não foi preenchido";
							throw new Exception(ex_message);
						}
					} else // Pessoa física
					 if (rs2.getInt("ID_TIPO") == 2) {
							// ID_TIPO 2 is a person. Convite again uses its own subclass for the
							// element name.
							LicitanteCpf lcpf = id_modalidade == 2 ? new LicitanteConviteCpf() : new LicitanteCpf();
							String cpfCnpj = rs2.getString("CPF_CNPJ").replaceAll("[^0-9]", "");

							// Unlike the CNPJ branch there is no separate empty check; an empty
							// string goes to validarCpfCnpj like any other.
							if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
								valido = false;								
								throw new Exception("O Documento do licitante " + rs2.getString("NOME") + " é inválido: " + cpfCnpj);
							}
							lcpf.setCpf(cpfCnpj);
							lcpf.setNome(rs2.getString("NOME"));
							lcpf.setLicitanteLote(licitanteLoteItem);

							if (rs2.getString("MEI") != null && rs2.getString("MEI").equals("S")) {
								lcpf.setMicroEmpresa("S");
							} else {
								lcpf.setMicroEmpresa("N");
							}

							if (id_modalidade == 2) {
								lcpf.setIdentificacao("2");
							}

							// CPF bidders are always added here, even with an empty lot list.
							licitantesCpf.add(lcpf);
						} else if (rs2.getInt("ID_TIPO") == 0) {
							// ID_TIPO 0 means the supplier has no person type, which aborts the
							// export.
							valido = false;							
							throw new Exception("O Fornecedor " + rs2.getString("NOME") + " - " + rs2.getString("CPF_CNPJ") + " está sem um tipo de pessoa definido (Física ou Jurídica)");
						}
				}

				// Closes the proponent query after all bidders were built.
				rs2.getStatement().close();

				/*Setar objeto licitante*/
				l.setLicitantes(licitantes);
				// Both lists are attached even when empty; the modality check below decides
				// whether the Licitante object is used at all.
				l.setLicitantesCpf(licitantesCpf);

				// The switch above set a modality code on at most one of these objects. The first
				// one with a code gets the licitant object, attached only when a list is
				// non-empty. A modality id outside the switch sets no modality block.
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

				// ESPECIE_DESPESA decides which LRF element the record carries.
				sql = "select l.ESPECIE_DESPESA, l.ESTIMATIVA, l.ADEQUACAO, l.META, \n"
						+ "l.MEDIDA, l.PREVISAO\n"
						+ "from LICITACAO_LRF L\n"
						+ "where l.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and l.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and l.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and l.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// No LRF row marks the process as not fitting the LRF articles.
				if (rs2.next()) {
					if (rs2.getString("ESPECIE_DESPESA") != null && !rs2.getString("ESPECIE_DESPESA").trim().equals("")) {
						// A value starting with "N" marks not applicable. "Art. 16" and "Art. 17"
						// build their blocks with the non-blank fields. Any other value, or a
						// blank one, sets no LRF element.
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
					// A missing row writes the same "S" as an explicit "N..." value.
					rpn.setLrfNaoSeEnquadra("S");
				}

				rs2.getStatement().close();

				// The audiência date comes from the jurídico join of the main query and is set
				// only when present.
				if (rs.getDate("DATA_AUDIENCIA") != null) {
					rpn.setAudienciaPublicaDt(Util.parseDateToXML(rs.getDate("DATA_AUDIENCIA")));
				}

				String membros_selecionados = "";

				if (!membros_selecionados.isEmpty()) {
					membros_selecionados = membros_selecionados.substring(0, membros_selecionados.length() - 1);
				}

				// Only members linked to this process through LICITACAO_MEMBRO_COMISSAO_PROC are
				// kept: the left join plus the LP.ID_MEMBRO not-null test keeps just matched rows.
				// The exercise filter here uses ano_processo, while the designação query below
				// uses id_exercicio.
				sql= "select m.NOME, m.DOCUMENTO, m.ATRIBUICAO, m.CARGO, m.NATUREZA_CARGO, \n"
					+ "c.TIPO_COMISSAO, c.DATA_PUBLICACAO, \n"
					+ "c.DATA_INICIO, c.DATA_FINAL\n"
					+ "from LICITACAO_MEMBRO_COMISSAO M\n"
					+ "inner join LICITACAO_COMISSAO_SYRIRIA C on c.ID_COMISSAO = m.ID_COMISSAO\n"
					+ "inner join LICITACAO_PROCESSO p on p.ID_COMISSAO_SYRIRIA = c.ID_COMISSAO\n"
					+ "LEFT JOIN LICITACAO_MEMBRO_COMISSAO_PROC LP ON LP.ID_MEMBRO = M.ID_MEMBRO\n"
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

				while (rs2.next()) {
					// Every member row repeats the comissão data, so these setters end with the
					// last row's values. With no rows the type stays null and the comissão is not
					// attached.
					cl.setTipoComissaoLicitacao(rs2.getString("TIPO_COMISSAO"));
					cl.setAtoDesignacaoCommissaoDt(Util.parseDateToXML(rs2.getDate("DATA_PUBLICACAO")));
					cl.setAtoDesignacaoCommissaoInicio(Util.parseDateToXML(rs2.getDate("DATA_INICIO")));
					cl.setAtoDesignacaoCommissaoFim(Util.parseDateToXML(rs2.getDate("DATA_FINAL")));

					MembroComissao mc = new MembroComissao();

					mc.setNome(rs2.getString("NOME"));
					// The member document is optional; when present it must have digits and pass
					// validation.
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

				// Designation acts are found through the comissão linked to the process.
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

				// The comissão is attached only when at least one member row set its type.
				if (cl.getTipoComissaoLicitacao() != null) {
					rpn.setComissaoLicitacao(cl);
				}

				// Atestados use the item's ORDEM as their lot number, matching the numbering of
				// the lots.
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
					// ORDEM comes from the joined process item, so each atestado points at the lot
					// built from that item.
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

				// Índices econômicos of the record, separate from the pré-qualificação índices
				// above.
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

				// A tributo row replaces the three "N" defaults set earlier.
				sql = "select t.FEDERAIS, t.ESTADUAIS, t.MUNICIPAIS\n"
						+ "from LICITACAO_TRIBUTO T\n"
						+ "where t.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and t.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and t.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and t.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// Only the first tributo row is read; the values are copied even when null.
				if (rs2.next()) {
					rpn.setTributosFederais(rs2.getString("FEDERAIS"));
					rpn.setTributosEstaduais(rs2.getString("ESTADUAIS"));
					rpn.setTributosMunicipais(rs2.getString("MUNICIPAIS"));
				}

				rs2.getStatement().close();		

				// Record-level recursos, found through the julgamento they belong to.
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
					// A null NUMERO_DOC throws a NullPointerException here; an invalid one aborts
					// with its digits in the message.
					String cpfCnpj = rs2.getString("NUMERO_DOC").replaceAll("[^0-9]", "");

					if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
						valido = false;						
						throw new Exception("O Documento do recurso é inválido: " + cpfCnpj);
					}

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

				// The adjudicação date is checked as text first, so a null or blank value leaves
				// it unset.
				sql = "select a.DATA_PUBLICACAO\n"
						+ "from LICITACAO_ADJUDICACAO A\n"
						+ "where a.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and a.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and a.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and a.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				if (rs2.next()) {
					if (rs2.getString("DATA_PUBLICACAO") != null && !rs2.getString("DATA_PUBLICACAO").trim().equals("")) {
						rpn.setAdjudicacaoDt(Util.parseDateToXML(rs2.getDate("DATA_PUBLICACAO")));
					}
				}

				rs2.getStatement().close();

				// With an autorização row its two flags are copied as stored.
				sql = "select a.*\n"
						+ "from LICITACAO_AUTORIZACAO A\n"
						+ "where a.ID_PROCESSO = " + Util.quotarStr(id_processo) + "\n"
						+ "and a.ID_MODALIDADE = " + id_modalidade + "\n"
						+ "and a.ID_EXERCICIO = " + id_exercicio + "\n"
						+ "and a.ID_ORGAO = " + Util.quotarStr(id_orgao);

				rs2 = acesso.createEddyStatement().executeQuery(sql);

				// Only the first autorização row is read.
				if (rs2.next()) {
					Autorizacao aut = new Autorizacao();
					aut.setExisteAutorizacaoResolucao(rs2.getString("DECLARACAO"));
					aut.setExisteAutorizacaoSecretaria(rs2.getString("AUTORIZACAO"));

					rpn.setAutorizacao(aut);
				} else {
					// No autorização row exports "N" for both flags, so the element is always
					// present.
					Autorizacao aut = new Autorizacao();
					aut.setExisteAutorizacaoResolucao("N");
					aut.setExisteAutorizacaoSecretaria("N");
					rpn.setAutorizacao(aut);
				}

				rs2.getStatement().close();

				// Only processes that passed every check reach this point.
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

	/**
	 * Builds one Lote per distinct process item, each with the same tipoExecucao and
	 * classificação. Items linked to an RCMS memorial get budget quotes, and each item is also
	 * checked for composed-lot entries. Exceptions are caught at the end: the list built so far is
	 * returned and valido and ex_message carry the reason.
	 */
	private List<Lote> getLotes(String tipoExecucao, String processo, int id_modalidade, String tipo_classificacao, String classificacao, int id_exercicio) {

		// Stays empty when the item query finds nothing, which makes preencherDados abort for lack
		// of lots.
		List<Lote> lotes = new ArrayList<>();
		try {
			// processo com 8 caracteres traz o ano nas posições 4 a 8; o processo pode ter vindo de outro exercício
			int ano_processo = ((processo.trim().length() == 8) ? (Util.extrairInteiro(processo.substring(4,8))) : id_exercicio); 
			// The item exercise may be ano_processo or id_exercicio, so items of a process opened
			// in another year are found too. R.ID_RCMS is not selected, so an item with several
			// memorials gives identical rows that DISTINCT folds into one.
			String sql = "SELECT DISTINCT I.ORDEM, I.DESCRICAO, I.QUANTIDADE, I.UNIDADE, \n"
					+ "                   I.ID_MATERIAL, I.ID_PROCESSO_ITEM, \n"
					+ "                   CASE WHEN R.ID_RCMS IS NOT NULL THEN 'S' ELSE 'N' END AS TEM_RCMS \n"
					+ "FROM LICITACAO_PROCESSO_ITEM I \n"
					+ "    LEFT JOIN LICITACAO_MEMORIAL_RCMS R ON R.ID_PROCESSO_ITEM = I.ID_PROCESSO_ITEM  \n"
					+ "         AND R.ID_EXERCICIO = I.ID_EXERCICIO \n"
					+ "         AND R.ID_ORGAO = I.ID_ORGAO \n"
					+ "WHERE I.ID_PROCESSO = " + Util.quotarStr(processo) 
					+ "\n    AND I.ID_ORGAO = " + Util.quotarStr(id_orgao) 
					+ "\n    AND I.ID_EXERCICIO in(" + ano_processo + "," + id_exercicio + ")"
					+ "\n    AND I.ID_MODALIDADE = " + id_modalidade;
		
			// One Lote is made per row; its statement is closed after the loop.
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql);

			while (rs.next()) {
				Lote l = new Lote();
				l.setNumeroLote(rs.getString("ORDEM"));
				l.setDescricaoLote(rs.getString("DESCRICAO"));
				l.setQuantidade(Util.parseDoubleToXML(rs.getDouble("QUANTIDADE")));
				l.setUnidadeMedida(rs.getString("UNIDADE"));
				l.setTipoExecucao(tipoExecucao);

				ClassificacaoEconomica ce = new ClassificacaoEconomica();
				ce.setTipoClassificacaoEconomica(tipo_classificacao);
				ce.setCodigoClassificacaoEconomica(classificacao);
				l.setClassificacao(ce);

				// TEM_RCMS is "S" when the item has at least one memorial row.
				if (rs.getString("TEM_RCMS").equals("S")) {
					List<LoteOrcamento> orcamentos = new ArrayList<LoteOrcamento>();
					
					// Quotes come from RCMS items whose RCMS is linked to any item of this
					// process. When the item has a material, both the subquery and the outer query
					// are narrowed to it. The outer filter uses id_exercicio only.
					sql = "SELECT I.QUANTIDADE, I.UNIDADE, FI.VALOR, F.CPF_CNPJ, F.ID_TIPO, R.DATA \n"
							+ "FROM RCMS_ITEM I \n"
							+ "    INNER JOIN RCMS R ON R.ID_RCMS = I.ID_RCMS \n"
							+ "        AND R.ID_EXERCICIO = I.ID_EXERCICIO \n"
							+ "         AND R.ID_ORGAO = I.ID_ORGAO \n"
							+ "     INNER JOIN RCMS_FORNECE_ITEM FI ON FI.ID_REGRCMS = I.ID_REGRCMS \n"
							+ "     INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = FI.ID_FORNECEDOR \n"
							+ "         AND F.ID_ORGAO = FI.ID_ORGAO \n"
							+ "WHERE I.ID_RCMS IN(SELECT R.ID_RCMS \n"
							+ "                       FROM LICITACAO_PROCESSO_ITEM I \n"
							+ "                           LEFT JOIN LICITACAO_MEMORIAL_RCMS R ON R.ID_PROCESSO_ITEM = I.ID_PROCESSO_ITEM \n"
							+ "                                 AND R.ID_EXERCICIO = I.ID_EXERCICIO \n"
							+ "                                 AND R.ID_ORGAO = I.ID_ORGAO \n"
							+ "                         WHERE I.ID_PROCESSO = " + Util.quotarStr(processo) + "\n"
							+ "                             AND I.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
							+ "                             AND I.ID_EXERCICIO in(" + ano_processo + "," + id_exercicio + ")\n"
							+ "                             AND I.ID_MODALIDADE = " + id_modalidade + "\n" 
							+ ((rs.getString("ID_MATERIAL") != null) ? (
									"                             AND I.ID_MATERIAL = " + rs.getString("ID_MATERIAL")
								) : "")
							+ ")\n"
							+ ((rs.getString("ID_MATERIAL") != null) ? (
									"    AND I.ID_MATERIAL = " + Util.quotarStr(rs.getString("ID_MATERIAL")) + "\n"	
								) : "")
							+ "    AND I.ID_EXERCICIO = " + id_exercicio + "\n"
						    + "    AND I.ID_ORGAO = " + Util.quotarStr(id_orgao);
					
					// newQuery gives a Query with getRowCount, which tells "no quotes" apart from
					// "only non-positive quotes".
					EddyDataSource.Query rsOrcamento = acesso.newQuery(sql);

					// No quote row at all writes the "N" marker.
					if (rsOrcamento.getRowCount() == 0) {
						l.setOrcamentoLoteNao("N");
					} else {

						while (rsOrcamento.next()) {
							// orçamentos sem valor positivo são ignorados
							if(rsOrcamento.getDouble("VALOR") > 0.0){
								LoteOrcamento lo = new LoteOrcamento();

								String cpfCnpj = rsOrcamento.getString("CPF_CNPJ").replaceAll("[^0-9]", "");

								// Setting valido and ex_message before throwing lets the caller
								// report the reason, because the exception itself is caught below
								// and not rethrown.
								if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {					
									valido = false;
									this.ex_message = "O Documento do orçamento é inválido: " + cpfCnpj;
									throw new Exception("O Documento do orçamento é inválido: " + cpfCnpj);
								}

								// ID_TIPO 1 writes the digits as CNPJ and 2 as CPF.
								switch (rsOrcamento.getInt("ID_TIPO")) {
								case 1: //caso seja juridica.
									lo.setCnpj(cpfCnpj);	
									break;

								case 2://caso seja física.
									lo.setCpf(cpfCnpj);										
									break;
								// Example: an unknown type with 11 digits that pass Util.cpfValido
								// is written as CPF; 12 digits fit neither rule and abort.
								default:
									// tipo desconhecido: decide pelo tamanho e validade do documento
									if(cpfCnpj.length() == 14 && Util.cnpjValido(cpfCnpj))
										lo.setCnpj(cpfCnpj);										
									else if(cpfCnpj.length() == 11 && Util.cpfValido(cpfCnpj))
										lo.setCpf(cpfCnpj);
									else{
										valido = false;
										ex_message = "O tipo de documento no orçamento é inválido!";
										throw new Exception("O tipo de documento no orçamento é inválido!");
									}
								}

								// The unit value is the quoted total divided by quantity, then
								// Util.truncarValor with 2 places. Example: VALOR 150.00 and
								// QUANTIDADE 4 give 37.5. A zero quantity yields Infinity in
								// double arithmetic instead of an exception.
								lo.setValorUnitario(Util.parseDoubleToXML(Util.truncarValor((rsOrcamento.getDouble("VALOR") / rsOrcamento.getDouble("QUANTIDADE")), 2)));
								lo.setQuantidade(Util.parseDoubleToXML(rsOrcamento.getDouble("QUANTIDADE")));
								lo.setUnidadeMedida(rsOrcamento.getString("UNIDADE"));
								lo.setDtOrcamento(Util.parseDateToXML(rsOrcamento.getDate("DATA")));

								orcamentos.add(lo);
							}
						}
						// When quotes existed but none was positive, the "N" marker is written
						// instead of an empty list.
						if(orcamentos.size() > 0){
							l.setOrcamentoLoteSim(orcamentos);
						}else{
							l.setOrcamentoLoteNao("N");
						}
					}
				} else {
					l.setOrcamentoLoteNao("N");
				}

				// Composed-lot items are looked up for every item, whether or not it has an RCMS
				// memorial.
				List<LoteCompostoItensSim> ltItemSim = new ArrayList<>();
				// One flag per composed item: any non-positive quote drops the item, and the flag
				// is reset to true after each item so the next one starts included.
				boolean adicionarlote = true;
				// GROUP BY over every non-aggregated column gives one row per lot entry and linked
				// RCMS of this process item.
				String sqlLote = "select COUNT(LLR.id_rcms), l.id_lote_item as ORDEM, "
						+ "l.descricao, l.quantidade, lpi.unidade, l.id_material,LLR.id_rcms "
						+ " FROM LICITACAO_PROCESSO_LOTE L"
						+ "      INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPI.ID_PROCESSO_ITEM = L.ID_PROCESSO_ITEM"
						+ "      inner join licitacao_lote_rcms  LLR ON (LPI.id_processo_item = LLR.id_processo_item)"
						+ "  where lpi.ID_PROCESSO = " + Util.quotarStr(processo)
						+ "     and lpi.ID_ORGAO = " + Util.quotarStr(id_orgao)
						+ "     and lpi.ID_EXERCICIO in(" + ano_processo + "," + id_exercicio + ")\n"
						+ "     and lpi.ID_MODALIDADE = " + id_modalidade
						+ "     and lpi.id_processo_item =" + rs.getInt("id_processo_item")
						+ " GROUP BY 2,3,4,5,6,7";
				
				
					// One LoteCompostoItensSim per row; its statement is closed after the loop.
					ResultSet rsLoteItem = acesso.createEddyStatement().executeQuery(sqlLote);
					while (rsLoteItem.next()) {
						LoteCompostoItensSim itemSim = new LoteCompostoItensSim();
						itemSim.setProduto(rsLoteItem.getString("descricao"));
						itemSim.setQuantidade(rsLoteItem.getDouble("quantidade"));
						itemSim.setUnidadeMedida(rsLoteItem.getString("unidade"));
						ClassificacaoEconomica ce_item_sim = new ClassificacaoEconomica();
						ce_item_sim.setTipoClassificacaoEconomica(tipo_classificacao);
						ce_item_sim.setCodigoClassificacaoEconomica(classificacao);
						itemSim.setClassificacao(ce_item_sim);
						List<OrcamentoItemSim> lsOItemSim = new ArrayList<OrcamentoItemSim>();

						
						// Quotes for this composed item are matched by its material and its RCMS.
						sql = "SELECT DISTINCT R.ID_RCMS, ri.vl_unitario, RI.quantidade, \n"
								+ "            RI.unidade, RFI.valor,r.data,f.id_tipo, \n"
								+ "            F.cpf_cnpj \n"
								+ "FROM LICITACAO_LOTE_RCMS LLR \n"
								+ "    INNER JOIN RCMS R on (llr.ID_RCMS = r.ID_RCMS) \n"
								+ "    INNER JOIN RCMS_ITEM RI on (r.ID_RCMS = ri.ID_RCMS \n"
								+ "        AND r.ID_EXERCICIO = ri.ID_EXERCICIO \n"
								+ "        AND r.ID_ORGAO = ri.ID_ORGAO) \n"
								+ "    INNER JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_RCMS = R.ID_RCMS \n"
								+ "        AND R.ID_EXERCICIO = RFI.ID_EXERCICIO \n"
								+ "        AND R.ID_ORGAO = RFI.ID_ORGAO \n"
								+ "        AND RFI.ID_REGRCMS = ri.ID_REGRCMS \n"
								+ "    INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = RFI.ID_FORNECEDOR \n"
								+ "        AND F.ID_ORGAO = RFI.ID_ORGAO \n"
								+ "    INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON (LPI.ID_PROCESSO_ITEM = LLR.ID_PROCESSO_ITEM) \n"
								+ "WHERE LPI.ID_PROCESSO = "
								+ Util.quotarStr(processo) + "\n"
								+ "    AND RI.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
								+ "    AND RI.ID_EXERCICIO in(" + ano_processo + "," + id_exercicio + ")\n" 
								+ "    AND RI.ID_MATERIAL = " + rsLoteItem.getInt("id_material") + "\n"								
								+ "    AND RI.ID_RCMS = " + rsLoteItem.getInt("id_rcms");
						
						// Row count again separates "no quotes" from "quotes present".
						EddyDataSource.Query rsOrcamento = acesso.newQuery(sql);
						// No quote keeps the item with the "N" marker; adicionarlote stays true
						// for it.
						if (rsOrcamento.getRowCount() == 0) {
							itemSim.setOrcamentoItemNao("N");
						} else {
							while (rsOrcamento.next()) {
								// orçamento sem valor positivo impede a inclusão do item no lote
								if(rsOrcamento.getDouble("VALOR") > 0){
									OrcamentoItemSim oItemSim = new OrcamentoItemSim();
	
									String cpfCnpj = rsOrcamento.getString("CPF_CNPJ").replaceAll("[^0-9]", "");
	
									if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
										valido = false;
										throw new Exception("O Documento do orçamento de item é inválido: " + cpfCnpj);
									}
	
									// Unlike the lot-level quotes, an unknown ID_TIPO here aborts
									// instead of being inferred from the number of digits.
									switch (rsOrcamento.getInt("ID_TIPO")) {
									case 1: //caso seja juridica.
										oItemSim.setCnpj(cpfCnpj);										
										break;
	
									case 2://caso seja física.
										oItemSim.setCpf(cpfCnpj);										
										break;
									default:
										valido = false;
										throw new Exception("O tipo de documento de item no orçamento é inválido!");
									}
	
									// Same total-over-quantity rule as the lot quotes, so VALOR 90
									// and QUANTIDADE 3 give 30.
									oItemSim.setValorUnitario(Util.parseDoubleToXML(Util.truncarValor((rsOrcamento.getDouble("VALOR") / rsOrcamento.getDouble("QUANTIDADE")), 2)));
									oItemSim.setQuantidade(Util.parseDoubleToXML(rsOrcamento.getDouble("QUANTIDADE")));
									oItemSim.setUnidadeMedida(rsOrcamento.getString("UNIDADE"));
									oItemSim.setDtOrcamento(Util.parseDateToXML(rsOrcamento.getDate("DATA")));
	
									lsOItemSim.add(oItemSim);
									
								}else{
									// One non-positive quote drops the whole item, even when its
									// other quotes were positive.
									adicionarlote = false;
								}
							}
	
							// When every quote was non-positive this sets an empty list, but the
							// item is then dropped anyway.
							itemSim.setOrcamentoItemSim(lsOItemSim);
						}
						// The reset lets the next composed item start as included.
						if (adicionarlote) {
							ltItemSim.add(itemSim);
						} else {
							adicionarlote = true;
						}
					}				
					rsLoteItem.getStatement().close();
					// No surviving composed item writes the "N" marker.
					if (ltItemSim.isEmpty()) {
						l.setLoteCompostoPorItensNao("N");
					} else {
						l.setLoteCompostoItensSim(ltItemSim);
					}
					
				lotes.add(l);
			}

			rs.getStatement().close();
		} catch (Exception ex) {
			// Also catches SQL errors. The throws that set only valido still get their text into
			// ex_message here, which preencherDados then throws. Lots built before the failure
			// stay in the returned list.
			ex.printStackTrace();
			valido = false;
			ex_message = ex.getMessage();
		}

		// preencherDados checks valido right after this call and ignores the returned list when it
		// is false.
		return lotes;
	}

    /**
     * Builds one LoteObra per process item row, filtered by the id_exercicio field only and
     * classified with type "2" and the despesa code. Each lot gets service-type codes from the
     * first lot audit row of the process, location data, and RCMS quotes when the item has a
     * memorial. Failures are caught and reported through valido and ex_message, as in getLotes.
     */
    private List<LoteObra> getLotesObra(String tipoExecucao, String processo, int id_modalidade, String classificacao_despesa) {
        List<LoteObra> lotes = new ArrayList<>();
        try {
            // Both left joins can multiply rows: an item appears once per matching lot audit row
            // and once per linked RCMS.
            String sql = "select i.ORDEM, i.DESCRICAO, i.QUANTIDADE, i.UNIDADE, r.ID_RCMS, i.ID_MATERIAL, \n"
                    + "l.LOCAL_OBRA, l.LATITUDE, l.LONGITUDE\n"
                    + "from LICITACAO_PROCESSO_ITEM i\n"
                    + "left join LICITACAO_LOTE_ITEM_AUD l on l.ID_PROCESSO = i.ID_PROCESSO and l.ID_ORGAO = i.ID_ORGAO and l.ID_EXERCICIO = i.ID_EXERCICIO and l.ID_MODALIDADE = i.ID_MODALIDADE\n"
                    + "left join LICITACAO_MEMORIAL_RCMS r on r.ID_PROCESSO_ITEM = i.ID_PROCESSO_ITEM\n"
                    + "where i.ID_PROCESSO = " + Util.quotarStr(processo) + "\n"
                    + "and i.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and i.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "and i.ID_MODALIDADE = " + id_modalidade;
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            // The location columns come from the lot audit join of this same row.
            while (rs.next()) {
                LoteObra l = new LoteObra();
                l.setNumeroLote(rs.getString("ORDEM"));
                if (rs.getString("DESCRICAO") != null) {
                    l.setDescricaoLote(rs.getString("DESCRICAO"));
                }
                l.setTipoExecucao(tipoExecucao);
                ClassificacaoEconomica ce = new ClassificacaoEconomica();
                // Obras lots always use classification type "2", whatever the process's
                // TIPO_CLASSIFICACAO is.
                ce.setTipoClassificacaoEconomica("2");
                ce.setCodigoClassificacaoEconomica(classificacao_despesa);
                l.setClassificacaoEconomica(ce);
                //Tipo Obra Servico Eng
                sql = "SELECT * FROM LICITACAO_LOTE_ITEM_AUD\n"
                        + "where ID_PROCESSO = " + Util.quotarStr(processo) + "\n"
                        + "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "and ID_EXERCICIO = " + id_exercicio + "\n"
                        + "and ID_MODALIDADE = " + id_modalidade;

                // Reads the process-level service flags for each lot; every lot of the process
                // gets the same codes.
                ResultSet rsLoteItem = acesso.createEddyStatement().executeQuery(sql);
                TipoObraServicoEng tipoObraServicoEng = new TipoObraServicoEng();

                // With no audit row every service code stays null and the element has no content.
                if (rsLoteItem.next()) {
                    // Each "S" flag maps to a fixed code and anything else to null, which XStream
                    // omits. Example: ASSESSORIA "S" gives "7" and PROJETO_BASICO "S" gives "5".
                    tipoObraServicoEng.setAcessoria(Objects.equals(rsLoteItem.getString("ASSESSORIA"), "S") ? "7" : null);
                    tipoObraServicoEng.setAuditoriaObrasServicosEngenharia(Objects.equals(rsLoteItem.getString("AUDITORIA"), "S") ? "8" : null);
                    // The three grouped flags call helpers that return a list of sub-codes and
                    // throw when none of their sub-flags is "S".
                    tipoObraServicoEng.setConsertoInstalacaoManutencaoEm(Objects.equals(rsLoteItem.getString("CONSERTO"), "S") ? retornaValorConserto(rsLoteItem) : null);
                    tipoObraServicoEng.setConservacaoReparacaoManutencaoDe(Objects.equals(rsLoteItem.getString("CONSERVACAO"), "S") ? retornaValorConservacao(rsLoteItem) : null);
                    tipoObraServicoEng.setConstrucaoReformaAmpliacaoDe(Objects.equals(rsLoteItem.getString("CONSTRUCAO"), "S") ? retornaValorConstrucao(rsLoteItem) : null);
                    tipoObraServicoEng.setElaboracaoProjetoBasicoProjetoExecutivo(Objects.equals(rsLoteItem.getString("PROJETO_BASICO"), "S") ? "5" : null);
                    tipoObraServicoEng.setEnsaiosTecnologicos(Objects.equals(rsLoteItem.getString("ENSAIOS"), "S") ? "10" : null);
                    tipoObraServicoEng.setEstudosImpactoAmbiental(Objects.equals(rsLoteItem.getString("ESTUDOS"), "S") ? "9" : null);
                    tipoObraServicoEng.setEstudosViabilidadeTecnicaEconomica(Objects.equals(rsLoteItem.getString("ESTUDOS_VIABILIDADE"), "S") ? "4" : null);
                    tipoObraServicoEng.setLevantamentoAerofotogrametrico(Objects.equals(rsLoteItem.getString("AEROFOTOGRAMETRICO"), "S") ? "12" : null);
                    tipoObraServicoEng.setLevantamentosTopograficosBatimetricosGeodesicos(Objects.equals(rsLoteItem.getString("TOPOGRAFICO"), "S") ? "11" : null);
                    tipoObraServicoEng.setOutros(Objects.equals(rsLoteItem.getString("OUTROS"), "S") ? "14" : null);
                    tipoObraServicoEng.setPericiasAvaliacoes(Objects.equals(rsLoteItem.getString("PERICIA"), "S") ? "6" : null);
                    tipoObraServicoEng.setSondagensOutrosProcedimentosInvestigacaoGeotecnica(Objects.equals(rsLoteItem.getString("SONDAGEM"), "S") ? "13" : null);
                }
                rsLoteItem.getStatement().close();

                l.setTipoObraServicoEng(tipoObraServicoEng);
                //DadosLocalizacao
                DadosLocalizacaoObra dadosLocalizacao = new DadosLocalizacaoObra();
                // The address is copied as stored; the coordinates below go through a mask and get
                // a leading minus sign.
                dadosLocalizacao.setLocalObraServico(rs.getString("LOCAL_OBRA"));
                dadosLocalizacao.setLatitude("-" + Util.mascarar("##.#######", rs.getString("LATITUDE")));
                dadosLocalizacao.setLongitude("-" + Util.mascarar("##.#######", rs.getString("LONGITUDE")));
                l.setDadosLocalizacaoObra(dadosLocalizacao);

                // getInt returns 0 for SQL NULL, so an item without a memorial gets the "N"
                // marker.
                if (rs.getInt("ID_RCMS") != 0) {
                    List<LoteObraOrcamento> orcamentos = new ArrayList<>();
                    // FORNECEDOR_TIPO supplies the type name shown in the error message for an
                    // unknown ID_TIPO.
                    sql = "select i.QUANTIDADE, i.UNIDADE, fi.VALOR, f.CPF_CNPJ, f.ID_TIPO, t.NOME as NomeTipo, r.DATA\n"
                            + "from RCMS_ITEM i\n"
                            + "inner join RCMS r on r.ID_RCMS = i.ID_RCMS and r.ID_EXERCICIO = i.ID_EXERCICIO and r.ID_ORGAO = i.ID_ORGAO\n"
                            + "inner join RCMS_FORNECE_ITEM fi on fi.ID_REGRCMS = i.ID_REGRCMS\n"
                            + "inner join FORNECEDOR f on f.ID_FORNECEDOR = fi.ID_FORNECEDOR and f.ID_ORGAO = fi.ID_ORGAO\n"
                            + "left join FORNECEDOR_TIPO t on t.ID_TIPO = f.ID_TIPO\n"
                            + "where i.ID_RCMS = " + rs.getInt("ID_RCMS")
                            + (rs.getString("ID_MATERIAL") != null ? "\nand i.ID_MATERIAL = " + Util.quotarStr(rs.getString("ID_MATERIAL")) : "")
                            + "\nand i.ID_EXERCICIO = " + id_exercicio
                            + "\nand i.ID_ORGAO = " + Util.quotarStr(id_orgao);

                    ResultSet rsOrcamento = acesso.createEddyStatement().executeQuery(sql);
                    while (rsOrcamento.next()) {
                        //Só exporta orçamentos com valor maior que zero.
                        if (rsOrcamento.getDouble("VALOR") > 0) {
                            LoteObraOrcamento lo = new LoteObraOrcamento();
                            // A null CPF_CNPJ throws a NullPointerException here, which the catch
                            // below turns into valido false.
                            String cpfCnpj = rsOrcamento.getString("CPF_CNPJ").replaceAll("[^0-9]", "");
                            if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                valido = false;
                                ex_message = "O Documento do orçamento é inválido: " + cpfCnpj;
                                throw new Exception("O Documento do orçamento é inválido: " + cpfCnpj);
                            } else if (rsOrcamento.getInt("ID_TIPO") == 1) {
                                // ID_TIPO 1 writes CNPJ and 2 writes CPF; any other value aborts
                                // with the supplier document and type name in ex_message.
                                lo.setCnpj(cpfCnpj);
                            } else if (rsOrcamento.getInt("ID_TIPO") == 2) {
                                lo.setCpf(cpfCnpj);
                            } else {
                                // ex_message carries more detail than the thrown text, but the
                                // catch below replaces it with the exception's own message.
                                valido = false;
                                ex_message = "O tipo de documento no orçamento é inválido!\n" + "Fornecedor: " + rsOrcamento.getString("CPF_CNPJ") + "\n" + "Tipo: " + rsOrcamento.getString("NomeTipo");
                                throw new Exception("O tipo de documento no orçamento é inválido!");
                            }
                            // Same total-over-quantity unit value as the other quote lists, so
                            // VALOR 200 and QUANTIDADE 8 give 25.
                            lo.setValorUnitario(Util.parseDoubleToXML(Util.truncarValor((rsOrcamento.getDouble("VALOR") / rsOrcamento.getDouble("QUANTIDADE")), 2)));
                            lo.setQuantidade(Util.parseDoubleToXML(rsOrcamento.getDouble("QUANTIDADE")));
                            lo.setUnidadeMedida(rsOrcamento.getString("UNIDADE"));
                            lo.setDtOrcamento(Util.parseDateToXML(rsOrcamento.getDate("DATA")));
                            orcamentos.add(lo);
                        }
                    }
                    rsOrcamento.getStatement().close();
                    // Quotes that were all non-positive leave the list empty and write the "N"
                    // marker.
                    if (!orcamentos.isEmpty()) {
                        l.setOrcamentoLoteSim(orcamentos);
                    } else {
                        l.setOrcamentoLoteNao("N");
                    }
                } else {
                    l.setOrcamentoLoteNao("N");
                }
                lotes.add(l);
            }
            rs.getStatement().close();
        } catch (Exception e) {
            // Any failure ends here, including SQL errors and the helpers' exceptions; the partly
            // built list is returned and preencherDados throws ex_message.
            valido = false;
            ex_message = e.getMessage();
        }
        return lotes;
    }

    /**
     * Collects one code per "S" sub-flag, in the fixed order of the checks below. Example:
     * ELEVADORES and ALARME "S" give ["10", "5"]. No "S" flag throws, and getLotesObra's catch
     * turns that into valido false with this text.
     */
    private List<String> retornaValorConserto(ResultSet rs) throws SQLException, Exception {
        List<String> retorno = new ArrayList<>();
        // Objects.equals treats a null column as not "S" without a NullPointerException.
        if (Objects.equals(rs.getString("ELEVADORES"), "S")) {
            retorno.add("10");
        }
        if (Objects.equals(rs.getString("INSTALACAO_ELETRICA"), "S")) {
            retorno.add("9");
        }
        if (Objects.equals(rs.getString("PAISAGISMO"), "S")) {
            retorno.add("13");
        }
        if (Objects.equals(rs.getString("SINALIZACAO"), "S")) {
            retorno.add("3");
        }
        if (Objects.equals(rs.getString("ALARME"), "S")) {
            retorno.add("5");
        }
        if (Objects.equals(rs.getString("CLIMATIZACAO"), "S")) {
            retorno.add("11");
        }
        if (Objects.equals(rs.getString("INCENDIO"), "S")) {
            retorno.add("21");
        }
        if (Objects.equals(rs.getString("CONTROLE_ACESSO"), "S")) {
            retorno.add("14");
        }
        if (Objects.equals(rs.getString("PROTECAO"), "S")) {
            retorno.add("16");
        }
        if (Objects.equals(rs.getString("SUPERVISAO"), "S")) {
            retorno.add("2");
        }
        if (Objects.equals(rs.getString("TELEFONIA"), "S")) {
            retorno.add("6");
        }
        if (Objects.equals(rs.getString("VENTILICAO"), "S")) {
            retorno.add("7");
        }
        // An empty list means the grouped option was marked without any detail, which stops the
        // export.
        if (retorno.isEmpty()) {
            valido = false;
            throw new Exception("Opção 'Conserto, instalação ou manutenção em:' selecionado,\n mas nenhuma opção relacionada selecionada.");
        }
        return retorno;
    }

    /**
     * Same pattern over the CS_ columns. Example: CS_PONTES and CS_VIAS "S" give ["4", "15"].
     */
    private List<String> retornaValorConservacao(ResultSet rs) throws SQLException, Exception {
        List<String> retorno = new ArrayList<>();
        if (Objects.equals(rs.getString("CS_ADUTORA"), "S")) {
            retorno.add("18");
        }
        if (Objects.equals(rs.getString("CS_BARRAGENS"), "S")) {
            retorno.add("17");
        }
        if (Objects.equals(rs.getString("CS_EDIFICACOES"), "S")) {
            retorno.add("20");
        }
        if (Objects.equals(rs.getString("CS_OBRAS"), "S")) {
            retorno.add("8");
        }
        if (Objects.equals(rs.getString("CS_PONTES"), "S")) {
            retorno.add("4");
        }
        if (Objects.equals(rs.getString("CS_RODOVIAS"), "S")) {
            retorno.add("12");
        }
        if (Objects.equals(rs.getString("CS_RESIDUOS"), "S")) {
            retorno.add("19");
        }
        if (Objects.equals(rs.getString("CS_TRILHOS"), "S")) {
            retorno.add("1");
        }
        if (Objects.equals(rs.getString("CS_TUNEIS"), "S")) {
            retorno.add("22");
        }
        if (Objects.equals(rs.getString("CS_VIAS"), "S")) {
            retorno.add("15");
        }
        // No CS_ flag set throws, reported as the failure reason by getLotesObra.
        if (retorno.isEmpty()) {
            valido = false;
            throw new Exception("Opção 'Conservação, reparação ou manutenção de:' selecionado,\n mas nenhuma opção relacionada selecionada.");
        }
        return retorno;
    }

    /**
     * Same codes as the conservação list but read from the CT_ columns. Example: only CT_OBRAS "S"
     * gives ["8"].
     */
    private List<String> retornaValorConstrucao(ResultSet rs) throws SQLException, Exception {
        List<String> retorno = new ArrayList<>();
        if (Objects.equals(rs.getString("CT_ADUTORA"), "S")) {
            retorno.add("18");
        }
        if (Objects.equals(rs.getString("CT_BARRAGENS"), "S")) {
            retorno.add("17");
        }
        if (Objects.equals(rs.getString("CT_EDIFICACOES"), "S")) {
            retorno.add("20");
        }
        if (Objects.equals(rs.getString("CT_OBRAS"), "S")) {
            retorno.add("8");
        }
        if (Objects.equals(rs.getString("CT_PONTES"), "S")) {
            retorno.add("4");
        }
        if (Objects.equals(rs.getString("CT_RODOVIAS"), "S")) {
            retorno.add("12");
        }
        if (Objects.equals(rs.getString("CT_RESIDUOS"), "S")) {
            retorno.add("19");
        }
        if (Objects.equals(rs.getString("CT_TRILHOS"), "S")) {
            retorno.add("1");
        }
        if (Objects.equals(rs.getString("CT_TUNEIS"), "S")) {
            retorno.add("22");
        }
        if (Objects.equals(rs.getString("CT_VIAS"), "S")) {
            retorno.add("15");
        }
        // No CT_ flag set throws, reported as the failure reason by getLotesObra.
        if (retorno.isEmpty()) {
            valido = false;
            throw new Exception("Opção 'Construção, reforma ou ampliação de:' selecionado,\n mas nenhuma opção relacionada selecionada.");
        }
        return retorno;
    }

    /**
     * The modality of the process being read. For each process it decides whether its licitants
     * are built as Convite ones (LicitanteConviteCnpj and LicitanteConviteCpf), which carry their
     * own element names.
     */
    private int id_modalidade;

    /**
     * Rebuilds the whole XStream instance on every call. Aliases are kept per class and per field.
     * That is why one XML name such as "ns3:DadosLicitacao" or "ns1:CPF" can be registered for
     * several classes without clashing.
     */
    public void prepararXstream() {

        // XmlFriendlyReplacer("_-", "_") writes '_' in names as a single underscore instead of
        // XStream's default doubled one. Names such as ns1:MotivoDesab_Desclass and
        // ns1:VTecExigeCREA_SP therefore come out exactly as written here.
        xStream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

        // The document class becomes the ns3:Licitacao root element.
        xStream.alias("ns3:Licitacao", DocumentoRegistroPrecoNao.class);

        // Fields with these names and type Attribute are written as attributes of the element that
        // holds them; AttributeConverter, registered at the end, turns them into text.
        xStream.useAttributeFor("xmlns_ns1", Attribute.class);
        xStream.useAttributeFor("xmlns_ns2", Attribute.class);
        xStream.useAttributeFor("xmlns_ns3", Attribute.class);
        xStream.useAttributeFor("xmlns_xsi", Attribute.class);
        xStream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        // A Java field name cannot contain ':', so the underscore field names are mapped to the
        // real attribute names here.
        xStream.aliasAttribute("xmlns:ns1", "xmlns_ns1");
        xStream.aliasAttribute("xmlns:ns2", "xmlns_ns2");
        xStream.aliasAttribute("xmlns:ns3", "xmlns_ns3");
        xStream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xStream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

        // The descritor becomes a child element; its own fields use the ns2 prefix below.
        xStream.aliasField("ns3:Descritor", DocumentoRegistroPrecoNao.class, "descritor");
        // As an implicit collection, each record in array is written straight under the root as
        // ns3:RegistroPrecosNao1, with no wrapper element.
        xStream.addImplicitCollection(DocumentoRegistroPrecoNao.class, "array");

        // The descritor's fields are the ns2-prefixed ones.
        xStream.aliasField("ns2:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns2:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns2:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns2:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns2:DataCriacaoXML", Descritor.class, "dataCriacao");

        // Field aliases below apply to RegistroPrecoNao; fields left null by preencherDados
        // produce no element.
        xStream.alias("ns3:RegistroPrecosNao1", RegistroPrecoNao.class);
        xStream.aliasField("ns3:LicitacaoPossuiParticipantes", RegistroPrecoNao.class, "possuiParticipantes");
        xStream.aliasField("ns3:CodigoLicitacao", RegistroPrecoNao.class, "codigoLicitacao");
        xStream.aliasField("ns3:NumeroProcessoAdm", RegistroPrecoNao.class, "numeroProcessoAdm");
        xStream.aliasField("ns3:AnoProcessoAdm", RegistroPrecoNao.class, "anoProcessoAdm");
        xStream.aliasField("ns3:NumeroLicitacao", RegistroPrecoNao.class, "numeroLicitacao");
        xStream.aliasField("ns3:AnoLicitacao", RegistroPrecoNao.class, "anoLicitacao");
        xStream.aliasField("ns3:Lei13121", RegistroPrecoNao.class, "lei13121");
        xStream.aliasField("ns3:DescricaoObjeto", RegistroPrecoNao.class, "descricaoObjeto");
        xStream.aliasField("ns3:JustificativaContratacao", RegistroPrecoNao.class, "justificativaContratacao");
        xStream.aliasField("ns3:", RegistroPrecoNao.class, "");
        xStream.aliasField("ns3:TotalLicitacaoValor", RegistroPrecoNao.class, "totalLicitacaoValor");
        xStream.aliasField("ns3:TipoLicitacao", RegistroPrecoNao.class, "tipoLicitacao");
        xStream.aliasField("ns3:Subcontratacao", RegistroPrecoNao.class, "subcontratacao");
        xStream.aliasField("ns3:BeneficioLei1232006", RegistroPrecoNao.class, "beneficioLei1232006");
        xStream.aliasField("ns3:ExistenciaRecursosSim", RegistroPrecoNao.class, "existenciaRecursosSim");
        xStream.aliasField("ns3:ExistenciaRecursosNao", RegistroPrecoNao.class, "existenciaRecursosNao");
        xStream.aliasField("ns3:QuantidadeLotes", RegistroPrecoNao.class, "quantidadeLotes");
        xStream.aliasField("ns3:ComprasServicosTI", RegistroPrecoNao.class, "comprasServicoTI");
        xStream.aliasField("ns3:ComprasServicos", RegistroPrecoNao.class, "comprasServico");
        xStream.aliasField("ns3:ObrasServicosEngenharia", RegistroPrecoNao.class, "obraServicoEngenharia");
        xStream.aliasField("ns3:Concorrencia", RegistroPrecoNao.class, "concorrencia");
        xStream.aliasField("ns3:TomadaPrecos", RegistroPrecoNao.class, "tomadaPreco");
        xStream.aliasField("ns3:Convite", RegistroPrecoNao.class, "convite");
        xStream.aliasField("ns3:PregaoEletronico", RegistroPrecoNao.class, "pregaoEletronico");
        xStream.aliasField("ns3:PregaoPresencial", RegistroPrecoNao.class, "pregaoPresencial");
        xStream.aliasField("ns3:ContratacaoRDC", RegistroPrecoNao.class, "contratacaoRDC");
        xStream.aliasField("ns3:Outras", RegistroPrecoNao.class, "outraModalidade");
        xStream.aliasField("ns3:LRFArtigo16", RegistroPrecoNao.class, "lrfArtigo16");
        xStream.aliasField("ns3:LRFArtigo17", RegistroPrecoNao.class, "lrfArtigo17");
        xStream.aliasField("ns3:LRFNaoSeEnquadra", RegistroPrecoNao.class, "lrfNaoSeEnquadra");
        xStream.aliasField("ns3:ParecerTecnicoJuridico", RegistroPrecoNao.class, "parecerTecnicoJuridico");
        xStream.aliasField("ns3:AudienciaPublicaDt", RegistroPrecoNao.class, "audienciaPublicaDt");
        // Element names may contain '-', which XML allows, so these aliases are written as they
        // stand.
        xStream.aliasField("ns3:Datas-EntregaPropostaDt", RegistroPrecoNao.class, "datasEntregaPropostaDt");
        xStream.aliasField("ns3:Datas-AberturaLicitacaoDt", RegistroPrecoNao.class, "datasAberturaLicitacaoDt");
        xStream.aliasField("ns3:Datas-JulgamentoDt", RegistroPrecoNao.class, "datasJulgamentoDt");
        xStream.aliasField("ns3:ComissaoLicitacao", RegistroPrecoNao.class, "comissaoLicitacao");
        // atestados, indices and recursos are implicit, so their items appear directly under the
        // record as ns3:AtestadoDesempenho, ns3:IndiceEconomico and ns3:Recurso.
        xStream.addImplicitCollection(RegistroPrecoNao.class, "atestados");
        xStream.addImplicitCollection(RegistroPrecoNao.class, "indices");
        xStream.aliasField("ns3:TributosFederais", RegistroPrecoNao.class, "tributosFederais");
        xStream.aliasField("ns3:TributosEstaduais", RegistroPrecoNao.class, "tributosEstaduais");
        xStream.aliasField("ns3:TributosMunicipais", RegistroPrecoNao.class, "tributosMunicipais");
        xStream.aliasField("ns3:JulgamentoSemInversao", RegistroPrecoNao.class, "julgamentoSemInversao");
        xStream.aliasField("ns3:JulgamentoComInversao", RegistroPrecoNao.class, "julgamentoComInversao");
        xStream.addImplicitCollection(RegistroPrecoNao.class, "recursos");
        xStream.aliasField("ns3:SessaoPublica", RegistroPrecoNao.class, "sessaoPublica");
        xStream.aliasField("ns3:Homologacao-PublicacaoDt", RegistroPrecoNao.class, "publicacaoHomologacaoDt");
        xStream.aliasField("ns3:Adjudicacao-Dt", RegistroPrecoNao.class, "adjudicacaoDt");
        xStream.aliasField("ns3:Autorizacao", RegistroPrecoNao.class, "autorizacao");
        xStream.aliasField("ns3:SituacaoLicitacao", RegistroPrecoNao.class, "situacaoLicitacao");
        xStream.aliasField("ns3:DtSituacaoLicitacao", RegistroPrecoNao.class, "dtSituacaoLicitacao");
        xStream.aliasField("ns3:DescricaoSituacaoLicitacao", RegistroPrecoNao.class, "descricaoSituacaoLicitacao");

        // The recursos block uses the ns1 prefix for its fields.
        xStream.aliasField("ns1:ExistenciaRecursosValor", ExistenciaRecursoSim.class, "existenciaRecursosValor");
        xStream.aliasField("ns1:ExistenciaRecursosDt", ExistenciaRecursoSim.class, "existenciaRecursosDt");
        xStream.aliasField("ns1:Tesouro", ExistenciaRecursoSim.class, "tesouro");
        xStream.aliasField("ns1:RecursosPropriosFundosEspeciais", ExistenciaRecursoSim.class, "recursosPropriosFundosEspeciais");
        xStream.aliasField("ns1:RecursosPropriosAdministracaoIndireta", ExistenciaRecursoSim.class, "recursosPropriosAdminstracaoIndireta");
        xStream.aliasField("ns1:OutrasFontesDescricao", ExistenciaRecursoSim.class, "outrasFontesDescricao");
        // The three lists are written item by item under the block, as
        // ns1:TransferenciasConveniosEstaduais, ns1:ConvenioFederal and ns1:OperacoesCredito.
        xStream.addImplicitCollection(ExistenciaRecursoSim.class, "transferencias");
        xStream.addImplicitCollection(ExistenciaRecursoSim.class, "convenios");
        xStream.addImplicitCollection(ExistenciaRecursoSim.class, "operacoes");


        // CompraServico and CompraServicoTI share several element names; aliases are kept per
        // class, so the same name can serve both.
        xStream.aliasField("ns3:ObjetoLicitacao", CompraServico.class, "objetoLicitacao");
        xStream.aliasField("ns3:DadosLicitacao", CompraServico.class, "dadosLicitacao");
        xStream.aliasField("ns3:Amostra", CompraServico.class, "amostra");
        xStream.aliasField("ns3:AmostraNao", CompraServico.class, "amostraNao");
        xStream.aliasField("ns3:Edital", CompraServico.class, "edital");
        // Each Lote of the list is written directly inside the objeto element as ns3:Lote.
        xStream.addImplicitCollection(CompraServico.class, "lotes");


        // The TI objeto field has its own element name, ObjetoLicitacaoTI.
        xStream.aliasField("ns3:ObjetoLicitacaoTI", CompraServicoTI.class, "objetoLicitacao");
        xStream.aliasField("ns3:DadosLicitacao", CompraServicoTI.class, "dadosLicitacao");
        xStream.aliasField("ns3:FinalidadeEquipamento", CompraServicoTI.class, "finalidadeEquipamento");
        xStream.aliasField("ns3:CompatibilidadeCompuitadoresSistemas", CompraServicoTI.class, "compatibilidade");
        xStream.aliasField("ns3:PedidoSubstituicaoEquipamentoAntigos", CompraServicoTI.class, "pedidoSubstituicao");
        xStream.aliasField("ns3:PedidoNomesMarcas", CompraServicoTI.class, "pedidoMarcas");
        xStream.aliasField("ns3:DescricaoTecnica", CompraServicoTI.class, "descricaoTecnica");
        xStream.aliasField("ns3:SoftwareProprietario", CompraServicoTI.class, "softwareProprietario");
        xStream.aliasField("ns3:ManuaisEmPortugues", CompraServicoTI.class, "manuais");
        xStream.aliasField("ns3:CertificadoANATEL", CompraServicoTI.class, "certificado");
        xStream.aliasField("ns3:Amostra", CompraServicoTI.class, "amostra");
        xStream.aliasField("ns3:AmostraNao", CompraServicoTI.class, "amostraNao");
        xStream.aliasField("ns3:Edital", CompraServicoTI.class, "edital");
        xStream.addImplicitCollection(CompraServicoTI.class, "lotes");


        // The obras objeto uses ObjetoLicitacaoEN and writes its edital under ns3:Edital like the
        // other two.
        xStream.aliasField("ns3:ObjetoLicitacaoEN", ObraServicoEngenharia.class, "objetoLicitacaoEn");
        xStream.aliasField("ns3:DadosLicitacao", ObraServicoEngenharia.class, "dadosLicitacao");
        xStream.aliasField("ns3:VistaTecnica", ObraServicoEngenharia.class, "vistaTecnica");
        xStream.aliasField("ns3:Edital", ObraServicoEngenharia.class, "edital2Fase");
        xStream.addImplicitCollection(ObraServicoEngenharia.class, "lotes");


        // Each modality class gets the same ns3:ModalidadeLicitacao and ns3:Licitante names; only
        // Concorrencia has the pré-qualificação elements.
        xStream.aliasField("ns3:ModalidadeLicitacao", Concorrencia.class, "modalidadeLicitacao");
        xStream.aliasField("ns3:NaturezaLicitacao", Concorrencia.class, "naturezaLicitacao");
        xStream.aliasField("ns3:PreQualificacaoSim", Concorrencia.class, "preQualificacaoSim");
        xStream.aliasField("ns3:PreQualificacaoNao", Concorrencia.class, "preQualificacaoNao");
        xStream.aliasField("ns3:Licitante", Concorrencia.class, "licitante");


        xStream.aliasField("ns3:ModalidadeLicitacao", TomadaPreco.class, "modalidadeLicitacao");
        xStream.aliasField("ns3:Licitante", TomadaPreco.class, "licitante");


        xStream.aliasField("ns3:ModalidadeLicitacao", Convite.class, "modalidadeLicitacao");
        xStream.aliasField("ns3:Licitante", Convite.class, "licitante");


        xStream.aliasField("ns3:ModalidadeLicitacao", PregaoEletronico.class, "modalidadeLicitacao");
        xStream.aliasField("ns3:NaturezaLicitacao", PregaoEletronico.class, "naturezaLicitacao");
        xStream.aliasField("ns3:Licitante", PregaoEletronico.class, "licitante");

        xStream.aliasField("ns3:ModalidadeLicitacao", PregaoPresencial.class, "modalidadeLicitacao");
        xStream.aliasField("ns3:NaturezaLicitacao", PregaoPresencial.class, "naturezaLicitacao");
        xStream.aliasField("ns3:Licitante", PregaoPresencial.class, "licitante");


        xStream.aliasField("ns3:ModalidadeLicitacao", ContratacaoRDC.class, "modalidadeLicitacao");
        xStream.aliasField("ns3:Licitante", ContratacaoRDC.class, "licitante");


        xStream.aliasField("ns3:ModalidadeLicitacao", OutraModalidade.class, "modalidadeLicitacao");
        xStream.aliasField("ns3:ModalidadeLicitacaoOutros", OutraModalidade.class, "modalidadeLicitacaoOutros");
        xStream.aliasField("ns3:NaturezaLicitacao", OutraModalidade.class, "naturezaLicitacao");
        xStream.aliasField("ns3:PreQualificacaoSim", OutraModalidade.class, "preQualificacaoSim");
        xStream.aliasField("ns3:Licitante", OutraModalidade.class, "licitante");


        xStream.aliasField("ns3:CodigoLicitacao", DadosLicitacao.class, "codigoLicitacao");
        xStream.aliasField("ns3:NumeroProcessoAdm", DadosLicitacao.class, "numeroProcessoAdm");
        xStream.aliasField("ns3:AnoProcessoAdm", DadosLicitacao.class, "anoProcessoAdm");
        xStream.aliasField("ns3:QuantidadeLotes", DadosLicitacao.class, "quantidadeLotes");
        xStream.aliasField("ns3:DescricaoObj", DadosLicitacao.class, "descricaoObj");
        xStream.aliasField("ns3:JustificativaObj", DadosLicitacao.class, "justificativaObj");
        xStream.aliasField("ns3:VlTotalLicitacao", DadosLicitacao.class, "vlTotalLicitacao");
        xStream.aliasField("ns3:Subcontratacao", DadosLicitacao.class, "subcontratacao");


        xStream.aliasField("ns1:AmostrasItem", Amostra.class, "amostrasItem");


        // Lote and LoteObra are both written as ns3:Lote; since this configuration is only used
        // for writing, sharing the name causes no conflict.
        xStream.alias("ns3:Lote", Lote.class);
        xStream.aliasField("ns1:NumeroLote", Lote.class, "numeroLote");
        xStream.aliasField("ns1:DescricaoLote", Lote.class, "descricaoLote");
        xStream.aliasField("ns1:Quantidade", Lote.class, "quantidade");
        xStream.aliasField("ns1:UnidadeMedida", Lote.class, "unidadeMedida");
        xStream.aliasField("ns1:TipoExecucao", Lote.class, "tipoExecucao");
        xStream.aliasField("ns1:ClassificacaoEconomica", Lote.class, "classificacao");
        xStream.aliasField("ns1:OrcamentoLoteNao", Lote.class, "orcamentoLoteNao");
        xStream.aliasField("ns1:LoteCompostoItensNao", Lote.class, "loteCompostoPorItensNao");

        // Quotes and composed items are written as repeated elements directly inside the lot; a
        // null list writes nothing, which is why preencherDados sets "N" markers instead.
        xStream.addImplicitCollection(Lote.class, "orcamentoLoteSim");
        xStream.addImplicitCollection(Lote.class, "loteCompostoItensSim");


        // Composed items use the ns1 prefix for their element and fields.
        xStream.alias("ns1:LoteCompostoItensSim", LoteCompostoItensSim.class);
        xStream.aliasField("ns1:Produto", LoteCompostoItensSim.class, "produto");
        xStream.aliasField("ns1:Quantidade", LoteCompostoItensSim.class, "quantidade");
        xStream.aliasField("ns1:UnidadeMedida", LoteCompostoItensSim.class, "unidadeMedida");
        xStream.aliasField("ns1:ClassificacaoEconomica", LoteCompostoItensSim.class, "classificacao");
        xStream.aliasField("ns1:OrcamentoItemNao", LoteCompostoItensSim.class, "orcamentoItemNao");


        // Each item quote appears directly inside its composed item as ns1:OrcamentoItemSim.
        xStream.addImplicitCollection(LoteCompostoItensSim.class, "orcamentoItemSim");

        // Item quotes carry either CPF or CNPJ; the other field stays null and is omitted.
        xStream.alias("ns1:OrcamentoItemSim", OrcamentoItemSim.class);
        xStream.aliasField("ns1:CPF", OrcamentoItemSim.class, "cpf");
        xStream.aliasField("ns1:CNPJ", OrcamentoItemSim.class, "cnpj");
        xStream.aliasField("ns1:ValorUnitario", OrcamentoItemSim.class, "valorUnitario");
        xStream.aliasField("ns1:Quantidade", OrcamentoItemSim.class, "quantidade");
        xStream.aliasField("ns1:UnidadeMedida", OrcamentoItemSim.class, "unidadeMedida");
        xStream.aliasField("ns1:DtOrcamento", OrcamentoItemSim.class, "dtOrcamento");


        // LoteOrcamento and LoteObraOrcamento share the element name ns1:OrcamentoLoteSim.
        xStream.alias("ns1:OrcamentoLoteSim", LoteOrcamento.class);
        xStream.aliasField("ns1:CPF", LoteOrcamento.class, "cpf");
        xStream.aliasField("ns1:CNPJ", LoteOrcamento.class, "cnpj");
        xStream.aliasField("ns1:OutroDoc", LoteOrcamento.class, "outroDoc");
        xStream.aliasField("ns1:ValorUnitario", LoteOrcamento.class, "valorUnitario");
        xStream.aliasField("ns1:Quantidade", LoteOrcamento.class, "quantidade");
        xStream.aliasField("ns1:UnidadeMedida", LoteOrcamento.class, "unidadeMedida");
        xStream.aliasField("ns1:DtOrcamento", LoteOrcamento.class, "dtOrcamento");


        // The LRF article blocks use ns1 names for their fields.
        xStream.aliasField("ns1:Artigo16", LrfArtigo16.class, "artigo16");
        xStream.aliasField("ns1:EstimativaTrienal", LrfArtigo16.class, "estimativaTrienal");
        xStream.aliasField("ns1:AdequacaoPlano", LrfArtigo16.class, "adequacaoPlano");


        xStream.aliasField("ns1:Artigo17", LrfArtigo17.class, "artigo17");
        xStream.aliasField("ns1:MetasResultado", LrfArtigo17.class, "metasResultado");
        xStream.aliasField("ns1:MedidasCompensacao", LrfArtigo17.class, "medidasCompensacao");
        xStream.aliasField("ns1:PrevisaoPpaLdo", LrfArtigo17.class, "previsaoPpaLdo");


        // Members and designations are written item by item as ns3:MembroComissao and
        // ns3:DesignacaoComissao; exportar strips these tags after serialization.
        xStream.addImplicitCollection(ComissaoLicitacao.class, "membros");
        xStream.aliasField("ns1:TipoComissaoLicitacao", ComissaoLicitacao.class, "tipoComissaoLicitacao");
        xStream.addImplicitCollection(ComissaoLicitacao.class, "designacoes");
        xStream.aliasField("ns1:AtoDesignacaoComissaoDt", ComissaoLicitacao.class, "atoDesignacaoCommissaoDt");
        xStream.aliasField("ns1:AtoDesignacaoComissaoInicio", ComissaoLicitacao.class, "atoDesignacaoCommissaoInicio");
        xStream.aliasField("ns1:AtoDesignacaoComissaoFim", ComissaoLicitacao.class, "atoDesignacaoCommissaoFim");


        // Atestados take the ns3 element name and ns1 field names.
        xStream.alias("ns3:AtestadoDesempenho", AtestadoDesempenho.class);
        xStream.aliasField("ns1:NumeroLote", AtestadoDesempenho.class, "numeroLote");
        xStream.aliasField("ns1:AtestadoEditalItem", AtestadoDesempenho.class, "editalItem");
        xStream.aliasField("ns1:AtestadoDescricao", AtestadoDesempenho.class, "descricao");
        xStream.aliasField("ns1:AtestadoPercentual", AtestadoDesempenho.class, "percentual");
        xStream.aliasField("ns1:AtestadoQuantidade", AtestadoDesempenho.class, "quantidade");

        // Record-level índices; IndiceEconomicoPre below reuses the same field names for the
        // pré-qualificação ones.
        xStream.alias("ns3:IndiceEconomico", IndiceEconomico.class);
        xStream.aliasField("ns1:IndiceEconomico-Tipo", IndiceEconomico.class, "tipo");
        xStream.aliasField("ns1:IndiceEconomicoOutro-Tipo", IndiceEconomico.class, "outroTipo");
        xStream.aliasField("ns1:IndiceEconomico-ItemEdital", IndiceEconomico.class, "itemEdital");
        xStream.aliasField("ns1:IndiceEconomico-Valor", IndiceEconomico.class, "valor");


        // Element names for the julgamento block without inversão; each Existe/NaoExiste pair is
        // filled on one side only by preencherDados.
        xStream.aliasField("ns1:NaoExisteAtaAberturaDocumentosHabilitacao", JulgamentoSemInversao.class, "naoExisteAtaAbertura");
        xStream.aliasField("ns1:ExisteAtaAberturaDocumentosHabilitacao", JulgamentoSemInversao.class, "existeAtaAbertura");
        xStream.aliasField("ns1:NaoExisteAtaJulgamentoDocumentosHabilitacao", JulgamentoSemInversao.class, "naoExisteAtaJulgamento");
        xStream.aliasField("ns1:ExisteAtaJulgamentoDocumentosHabilitacao", JulgamentoSemInversao.class, "existeAtaJulgamento");
        xStream.aliasField("ns1:NaoExisteAtaAberturaJulgamentoPropostas", JulgamentoSemInversao.class, "naoExisteAtaAberturaProposta");
        xStream.aliasField("ns1:ExisteAtaAberturaJulgamentoPropostas", JulgamentoSemInversao.class, "existeAtaAberturaProposta");
        xStream.aliasField("ns1:NaoExisteAtaJulgamentoPropostas", JulgamentoSemInversao.class, "naoExisteProposta");
        xStream.aliasField("ns1:ExisteAtaJulgamentoPropostas", JulgamentoSemInversao.class, "existeProposta");
        xStream.aliasField("ns1:QuadroComparativoAberturaProposta", JulgamentoSemInversao.class, "quadroComparativo");


        // JulgamentoComInversao reuses some of the same element names for different fields, which
        // works because aliases are per class.
        xStream.aliasField("ns1:NaoExisteAtaAberturaJulgamentoPropostas", JulgamentoComInversao.class, "naoExisteAtaAbertura");
        xStream.aliasField("ns1:ExisteAtaAberturaJulgamentoPropostas", JulgamentoComInversao.class, "existeAtaAbertura");
        xStream.aliasField("ns1:NaoExisteAtaJulgamentoPropostas", JulgamentoComInversao.class, "naoExisteAtaJulgamento");
        xStream.aliasField("ns1:ExisteAtaJulgamentoPropostas", JulgamentoComInversao.class, "existeAtaJulgamento");
        xStream.aliasField("ns1:NaoExisteAtaAberturaJulgamentoDocumentosHabilitacao", JulgamentoComInversao.class, "naoExisteAtaDocumentos");
        xStream.aliasField("ns1:ExisteAtaAberturaJulgamentoDocumentosHabilitacao", JulgamentoComInversao.class, "existeAtaDocumentos");
        xStream.aliasField("ns1:QuadroComparativoAberturaProposta", JulgamentoComInversao.class, "quadroComparativo");


        // SimData is the date-plus-flag pair written inside each Existe element.
        xStream.aliasField("ns1:ExisteData", SimData.class, "existeData");
        xStream.aliasField("ns1:Data", SimData.class, "data");


        // Recursos carry one of CPF, CNPJ or OutroDoc; preencherDados fills only CNPJ.
        xStream.alias("ns3:Recurso", Recurso.class);
        xStream.aliasField("ns1:CPF", Recurso.class, "cpf");
        xStream.aliasField("ns1:CNPJ", Recurso.class, "cnpj");
        xStream.aliasField("ns1:OutroDoc", Recurso.class, "outroDoc");
        xStream.aliasField("ns1:RecursoDtImpetracao", Recurso.class, "dtImpetracao");
        xStream.aliasField("ns1:RecursoPrazoLegal", Recurso.class, "prazoLegal");
        xStream.aliasField("ns1:RecursoResultado", Recurso.class, "resultado");


        // These names contain '_' and '-', kept as written by the replacer chosen above.
        xStream.aliasField("ns1:ExisteAutorizacao-SecretEstadual-DL41165-96", Autorizacao.class, "existeAutorizacaoSecretaria");
        xStream.aliasField("ns1:ExisteAutorizacao-Resolucao7_2014", Autorizacao.class, "existeAutorizacaoResolucao");


        // Each state transfer is one element with the convênio number nested in it.
        xStream.alias("ns1:TransferenciasConveniosEstaduais", TransferenciaConvenioEstadual.class);
        xStream.aliasField("ns1:ConvenioEstadualNum", TransferenciaConvenioEstadual.class, "convenioEstadual");
        xStream.aliasField("ns1:RepasseConvenioEstadualValor", TransferenciaConvenioEstadual.class, "repasseConvenioEstadualValor");
        xStream.aliasField("ns1:ContrapartidaConvenioEstadualValor", TransferenciaConvenioEstadual.class, "contrapartidaConvenioEstadualValor");

        // The convênio number and year are the ns1 children of ConvenioEstadualNum.
        xStream.aliasField("ns1:Numero", ConvenioEstadual.class, "numero");
        xStream.aliasField("ns1:Ano", ConvenioEstadual.class, "ano");


        // Federal convênios follow the same layout with their own classes.
        xStream.alias("ns1:ConvenioFederal", ConvenioFederal.class);
        xStream.aliasField("ns1:ConvenioFederalNum", ConvenioFederal.class, "num");
        xStream.aliasField("ns1:RepasseConvenioFederalValor", ConvenioFederal.class, "repasseConvenioFederalValor");
        xStream.aliasField("ns1:ContrapartidaConvenioFederalValor", ConvenioFederal.class, "contrapartidaConvenioFederalValor");

        xStream.aliasField("ns1:Numero", ConvenioFederalNum.class, "numero");
        xStream.aliasField("ns1:Ano", ConvenioFederalNum.class, "ano");


        // Each financing operation becomes one ns1:OperacoesCredito element.
        xStream.alias("ns1:OperacoesCredito", OperacaoCredito.class);
        xStream.aliasField("ns1:AgenteFinanceiro", OperacaoCredito.class, "agenteFinanceiro");
        xStream.aliasField("ns1:ContratoFinanciamentoNum", OperacaoCredito.class, "contratoFinanciamentoNum");
        xStream.aliasField("ns1:ContratoFinanciamentoAno", OperacaoCredito.class, "contratoFinanciamentoAno");
        xStream.aliasField("ns1:RepasseContratoFinanciamentoValor", OperacaoCredito.class, "repasseContratoFinanciamentoValor");


        // Location fields of an obras lot.
        xStream.aliasField("ns1:LocalObraServico", DadosLocalizacaoObra.class, "localObraServico");
        xStream.aliasField("ns1:Latitude", DadosLocalizacaoObra.class, "latitude");
        xStream.aliasField("ns1:Longitude", DadosLocalizacaoObra.class, "longitude");


        // Obras lots share the element name ns3:Lote with ordinary lots.
        xStream.alias("ns3:Lote", LoteObra.class);
        xStream.aliasField("ns1:NumeroLote", LoteObra.class, "numeroLote");
        xStream.aliasField("ns1:DescricaoLote", LoteObra.class, "descricaoLote");
        xStream.aliasField("ns1:TipoExecucao", LoteObra.class, "tipoExecucao");
        xStream.aliasField("ns1:ClassificacaoEconomica", LoteObra.class, "classificacaoEconomica");
        xStream.aliasField("ns1:TipoObraServicoEng", LoteObra.class, "tipoObraServicoEng");
        xStream.aliasField("ns1:OrcamentoLoteNao", LoteObra.class, "orcamentoLoteNao");

        xStream.aliasField("ns1:LocalizacaoObra", LoteObra.class, "dadosLocalizacaoObra");


        // Obras quotes are written directly inside the lot as ns1:OrcamentoLoteSim.
        xStream.addImplicitCollection(LoteObra.class, "orcamentoLoteSim");


        // nó interno
        xStream.alias("ns1:OrcamentoLoteSim", LoteObraOrcamento.class);
        // Obras quotes carry CPF or CNPJ; the other field stays null and is omitted.
        xStream.aliasField("ns1:CPF", LoteObraOrcamento.class, "cpf");
        xStream.aliasField("ns1:CNPJ", LoteObraOrcamento.class, "cnpj");
        xStream.aliasField("ns1:ValorUnitario", LoteObraOrcamento.class, "valorUnitario");
        xStream.aliasField("ns1:Quantidade", LoteObraOrcamento.class, "quantidade");
        xStream.aliasField("ns1:UnidadeMedida", LoteObraOrcamento.class, "unidadeMedida");
        xStream.aliasField("ns1:DtOrcamento", LoteObraOrcamento.class, "dtOrcamento");

        // subnó
        xStream.aliasField("ns1:AssessoriasConsultoriasTecnicas", TipoObraServicoEng.class, "acessoria");
        // Single-code service fields hold a code string or null; null omits the element.
        xStream.aliasField("ns1:AuditoriaObrasServicosEngenharia", TipoObraServicoEng.class, "auditoriaObrasServicosEngenharia");


        // The three list fields from the retornaValor helpers become repeated elements holding one
        // code each. Example: ["10", "5"] gives two ns1:ConsertoInstalacaoManutencaoEm elements; a
        // null list writes none.
        xStream.addImplicitCollection(TipoObraServicoEng.class, "consertoInstalacaoManutencaoEm", "ns1:ConsertoInstalacaoManutencaoEm", String.class);

        xStream.addImplicitCollection(TipoObraServicoEng.class, "conservacaoReparacaoManutencaoDe", "ns1:ConservacaoReparacaoManutencaoDe", String.class);

        xStream.addImplicitCollection(TipoObraServicoEng.class, "construcaoReformaAmpliacaoDe", "ns1:ConstrucaoReformaAmpliacaoDe", String.class);

        // The remaining single-code service fields, each filled from one "S" flag.
        xStream.aliasField("ns1:ElaboracaoProjetoBasicoProjetoExecutivo", TipoObraServicoEng.class, "elaboracaoProjetoBasicoProjetoExecutivo");
        xStream.aliasField("ns1:EnsaiosTecnologicos", TipoObraServicoEng.class, "ensaiosTecnologicos");
        xStream.aliasField("ns1:EstudosImpactoAmbiental", TipoObraServicoEng.class, "estudosImpactoAmbiental");
        xStream.aliasField("ns1:EstudosViabilidadeTecnicaEconomica", TipoObraServicoEng.class, "estudosViabilidadeTecnicaEconomica");
        xStream.aliasField("ns1:LevantamentoAerofotogrametrico", TipoObraServicoEng.class, "levantamentoAerofotogrametrico");
        xStream.aliasField("ns1:LevantamentosTopograficosBatimetricosGeodesicos", TipoObraServicoEng.class, "levantamentosTopograficosBatimetricosGeodesicos");
        xStream.aliasField("ns1:Outros", TipoObraServicoEng.class, "outros");
        xStream.aliasField("ns1:PericiasAvaliacoes", TipoObraServicoEng.class, "periciasAvaliacoes");
        xStream.aliasField("ns1:SondagensOutrosProcedimentosInvestigacaoGeotecnica", TipoObraServicoEng.class, "sondagensOutrosProcedimentosInvestigacaoGeotecnica");


        // nó interno
        xStream.aliasField("ns1:TipoClassificacaoEconomica", ClassificacaoEconomica.class, "tipoClassificacaoEconomica");
        // The classification pair written inside every lot and composed item.
        xStream.aliasField("ns1:CodigoClassificacaoEconomica", ClassificacaoEconomica.class, "codigoClassificacaoEconomica");


        // The edital class name is aliased too, though inside the objeto blocks the field aliases
        // decide the element name.
        xStream.alias("ns3:Edital", Edital2Fase.class);
        xStream.aliasField("ns1:EditalNumero", Edital2Fase.class, "numero");
        xStream.aliasField("ns1:EditalDt", Edital2Fase.class, "dt");


        xStream.alias("ns1:EditalPublicacao", Edital2FasePublicacao.class);
        xStream.aliasField("ns1:VeiculoPublicacao", Edital2FasePublicacao.class, "veiculoPublicacao");
        xStream.aliasField("ns1:PublicacaoData", Edital2FasePublicacao.class, "publicacaoData");
        xStream.aliasField("ns1:PublicacaoDescr", Edital2FasePublicacao.class, "publicacaoDescr");
        xStream.aliasField("ns1:PublicacaoOficial", Edital2FasePublicacao.class, "publicacaoOficial");


        // Edital publications are written directly inside the edital as ns1:EditalPublicacao.
        xStream.addImplicitCollection(Edital2Fase.class, "publicacoes");

        xStream.aliasField("ns1:GarantiaEditalItem", Edital2Fase.class, "garantiaEditalItem");
        xStream.aliasField("ns1:GarantiaEditalValor", Edital2Fase.class, "garantiaEditalValor");
        xStream.aliasField("ns1:GarantiaEditalPercente", Edital2Fase.class, "garantiaEditalPercente");


        xStream.alias("ns3:VistaTecnica", VistaTecnica.class);
        xStream.aliasField("ns1:VTecQtidadeEmpresas", VistaTecnica.class, "qtidadeEmpresas");
        xStream.aliasField("ns1:VTecItemEdital", VistaTecnica.class, "itemEdital");
        xStream.aliasField("ns1:VTecPrazoEmDias", VistaTecnica.class, "prazoEmDias");
        xStream.aliasField("ns1:VTecExigeCurriculoProfissional", VistaTecnica.class, "exigeCurriculoProfissional");
        xStream.aliasField("ns1:VTecExigeCREA_SP", VistaTecnica.class, "exigeCrea");


        // Pré-qualificação block; its lists below are all implicit, so their items appear directly
        // inside it.
        xStream.alias("ns3:PreQualificacaoSim", PreQualificacaoSim.class);
        xStream.aliasField("ns1:ItemEditalPre", PreQualificacaoSim.class, "itemEditalPre");
        xStream.aliasField("ns1:NumeroEditalPre", PreQualificacaoSim.class, "numeroEditalPre");

            // Each publication, garantia and índice of the pré-qualificação is written under its
            // own class alias.
            xStream.addImplicitCollection(PreQualificacaoSim.class, "publicacoes");
            xStream.aliasField("ns1:ConstaParecerJuridico", PreQualificacaoSim.class, "constaParecerJuridico");

            xStream.addImplicitCollection(PreQualificacaoSim.class, "garantias");


        xStream.addImplicitCollection(PreQualificacaoSim.class, "indices");

            xStream.aliasField("ns1:CriterioJulgamentoPre", PreQualificacaoSim.class, "criterioJulgamentoPre");
             xStream.aliasField("ns1:AtaRecebimentoDt", PreQualificacaoSim.class, "ataRecebimentoDt");
             xStream.aliasField("ns1:ExisteRelatorioQualificacao", PreQualificacaoSim.class, "existeRelatorioQualificado");
            xStream.aliasField("ns1:ExisteAtestadoDesempenho", PreQualificacaoSim.class, "existeAtestadoDesempenho");
            xStream.addImplicitCollection(PreQualificacaoSim.class, "participantesQualificados");
            xStream.addImplicitCollection(PreQualificacaoSim.class, "participantesNaoQualificados");
                xStream.aliasField("ns1:ExisteAtaJulgamentoPre", PreQualificacaoSim.class, "existeAtaJulgamentoPre");
                xStream.addImplicitCollection(PreQualificacaoSim.class, "publicacoesJulgamento");
                xStream.addImplicitCollection(PreQualificacaoSim.class, "recursos");
                    // Only one of the two comprovação fields is set by preencherDados, so one
                    // element appears.
                    xStream.aliasField("ns1:ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoNao", PreQualificacaoSim.class, "existeComprovacaoNao");
                        xStream.aliasField("ns1:ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim", PreQualificacaoSim.class, "existeComprovacaoSim");
                             xStream.aliasField("ns1:HouvePublicacaoHomologacaoPre-qualificacaoNao", ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim.class, "houvePublicacaoHomologacaoPreQualificacaoNao");

                             xStream.addImplicitCollection(ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim.class, "publicacoesHomologacao");
                             // Homologation dates are plain strings, written as repeated
                             // ns1:HomologacaoPreDt elements.
                             xStream.addImplicitCollection(ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim.class, "homologacaoPreDt", "ns1:HomologacaoPreDt", String.class);


            // Each homologation publication is written under the Sim marker's name.
            xStream.alias("ns1:HouvePublicacaoHomologacaoPre-qualificacaoSim", PublicacaoHomologacao.class);
            xStream.aliasField("ns1:VeiculoPublicacao", PublicacaoHomologacao.class, "veiculoPublicacao");
            xStream.aliasField("ns1:PublicacaoData", PublicacaoHomologacao.class, "publicacaoData");
            xStream.aliasField("ns1:PublicacaoDescr", PublicacaoHomologacao.class, "publicacaoDescr");
            xStream.aliasField("ns1:PublicacaoOficial", PublicacaoHomologacao.class, "publicacaoOficial");


        // Licitante
            xStream.alias("ns3:Licitante", Licitante.class);
                // A Licitante has no element of its own for these lists. CNPJ and CPF licitants
                // appear directly inside it, under the names of their classes given below.
                xStream.addImplicitCollection(Licitante.class, "licitantes");
                xStream.addImplicitCollection(Licitante.class, "licitantesCpf");


            // The member element name here is the one exportar removes after serialization.
            xStream.alias("ns3:MembroComissao", MembroComissao.class);
            xStream.aliasField("ns1:CPFIntegrante", MembroComissao.class, "cpf");
            xStream.aliasField("ns1:NomeIntegrante", MembroComissao.class, "nome");
            xStream.aliasField("ns1:AtribuicaoIntegrante", MembroComissao.class, "atribuicao");
            xStream.aliasField("ns1:CargoOcupadoIntegrante", MembroComissao.class, "cargoOcupado");
            xStream.aliasField("ns1:NaturezaCargoOcupado", MembroComissao.class, "naturezaCargo");


            // The designation element name is also removed by exportar, leaving its two fields in
            // place.
            xStream.alias("ns3:DesignacaoComissao", DesignacaoComissao.class);
            xStream.aliasField("ns1:NumAtoDesignacao", DesignacaoComissao.class, "numAtoDesignacao");
            xStream.aliasField("ns1:AnoAtoDesignacao", DesignacaoComissao.class, "anoAtoDesignacao");


            xStream.alias("ns1:TipoServicoEng", TipoServicoEng.class);
            xStream.aliasField("ns1:ConservacaoReparacaoManutencao", TipoServicoEng.class, "conservacaoReparacaoManutencao");
            xStream.aliasField("ns1:ConsertoInstalacaoManutencao", TipoServicoEng.class, "consertoInstalacaoManutencao");


            xStream.alias("ns1:ObraListaOrcamento", ObraListaOrcamento.class);
            xStream.aliasField("ns1:CNPJ", ObraListaOrcamento.class, "cnpj");
            xStream.aliasField("ns1:ValorUnitario", ObraListaOrcamento.class, "valorUnitario");
            xStream.aliasField("ns1:Quantidade", ObraListaOrcamento.class, "quantidade");
            xStream.aliasField("ns1:DtOrcamento", ObraListaOrcamento.class, "dtOrcamento");


            // Pré-qualificação publications, one element each.
            xStream.alias("ns1:PublicacaoOficialPre", PublicacaoOficialPre.class);
            xStream.aliasField("ns1:VeiculoPublicacao", PublicacaoOficialPre.class, "veiculoPublicacao");
            xStream.aliasField("ns1:PublicacaoData", PublicacaoOficialPre.class, "publicacaoData");
            xStream.aliasField("ns1:PublicacaoDescr", PublicacaoOficialPre.class, "publicacaoDescr");
            xStream.aliasField("ns1:PublicacaoOficial", PublicacaoOficialPre.class, "publicacaoOficial");


            // Pré-qualificação garantias with their item and value.
            xStream.alias("ns1:GarantiaPre", GarantiaPre.class);
            xStream.aliasField("ns1:GarantiaEditalItem", GarantiaPre.class, "editalItem");
            xStream.aliasField("ns1:GarantiaValor", GarantiaPre.class, "valor");


            // Pré-qualificação índices, using the same field names as the record-level ones.
            xStream.alias("ns1:IndiceEconomicoPre", IndiceEconomicoPre.class);
            xStream.aliasField("ns1:IndiceEconomico-Tipo", IndiceEconomicoPre.class, "tipo");
            xStream.aliasField("ns1:IndiceEconomicoOutro-Tipo", IndiceEconomicoPre.class, "outroTipo");
            xStream.aliasField("ns1:IndiceEconomico-ItemEdital", IndiceEconomicoPre.class, "itemEdital");
            xStream.aliasField("ns1:IndiceEconomico-Valor", IndiceEconomicoPre.class, "valor");


            // Qualified participants carry the CNPJ field filled from their stripped document.
            xStream.alias("ns1:ParticipanteQualificado", ParticipanteQualificado.class);
            xStream.aliasField("ns1:CPF", ParticipanteQualificado.class, "cpf");
            xStream.aliasField("ns1:CNPJ", ParticipanteQualificado.class, "cnpj");
            xStream.aliasField("ns1:OutroDoc", ParticipanteQualificado.class, "outroDoc");
            xStream.aliasField("ns1:NomeRazaoSocial", ParticipanteQualificado.class, "nomeRazaoSocial");


            xStream.alias("ns1:ParticipanteNaoQualificado", ParticipanteNaoQualificado.class);
            xStream.aliasField("ns1:CPF", ParticipanteQualificado.class, "cpf");
            xStream.aliasField("ns1:CNPJ", ParticipanteQualificado.class, "cnpj");
            xStream.aliasField("ns1:OutroDoc", ParticipanteQualificado.class, "outroDoc");
            xStream.aliasField("ns1:NomeRazaoSocial", ParticipanteQualificado.class, "nomeRazaoSocial");


            // Publications of the pré-qualificação julgamento.
            xStream.alias("ns1:PublicacaoJulgamentoPre", PublicacaoJulgamentoPre.class);
            xStream.aliasField("ns1:VeiculoPublicacao", PublicacaoJulgamentoPre.class, "veiculoPublicacao");
            xStream.aliasField("ns1:PublicacaoData", PublicacaoJulgamentoPre.class, "publicacaoData");
            xStream.aliasField("ns1:PublicacaoDescr", PublicacaoJulgamentoPre.class, "publicacaoDescr");
            xStream.aliasField("ns1:PublicacaoOficial", PublicacaoJulgamentoPre.class, "publicacaoOficial");


            // A Convite's licitants get the Convite names, those of any other process the generic
            // names, so a file that mixes both keeps each process's naming.
            xStream.alias("ns3:LicitanteConviteCNPJ", LicitanteConviteCnpj.class);
            xStream.alias("ns3:LicitanteConviteCPF", LicitanteConviteCpf.class);
            xStream.alias("ns3:LicitanteCNPJ", LicitanteCnpj.class);
            xStream.alias("ns3:LicitanteCPF", LicitanteCpf.class);


            // TipoLicitante

            xStream.aliasField("ns1:CNPJ", LicitanteCnpj.class, "cnpj");
            // Field aliases apply to the Convite subclasses too, since XStream looks them up
            // through the superclass chain.
            xStream.aliasField("ns1:RazaoSocial", LicitanteCnpj.class, "razaoSocial");
            xStream.aliasField("ns1:LicitanteSocio", LicitanteCnpj.class, "licitanteSocio");
            xStream.aliasField("ns1:LicitanteAdministrador", LicitanteCnpj.class, "licitanteAdministrador");
            xStream.aliasField("ns1:LicitanteDeclaracaoMicroEmpresa-PequenoPorte", LicitanteCnpj.class, "pequenoPorte");
            xStream.aliasField("ns1:LicitanteLote", LicitanteCnpj.class, "licitanteLote");
            xStream.aliasField("ns1:IdentificacaoLicitante", LicitanteCnpj.class, "identificacao");
            // As an implicit collection, each LicitanteLoteItem is written directly inside the
            // licitant as ns1:LicitanteLoteItens.
            xStream.addImplicitCollection(LicitanteCnpj.class, "licitanteLote");

            // CPF licitants use Nome and the same micro/small company element name as CNPJ
            // licitants.
            xStream.aliasField("ns1:CPF", LicitanteCpf.class, "cpf");
            xStream.aliasField("ns1:Nome", LicitanteCpf.class, "nome");
            xStream.aliasField("ns1:LicitanteDeclaracaoMicroEmpresa-PequenoPorte", LicitanteCpf.class, "microEmpresa");
            xStream.aliasField("ns1:IdentificacaoLicitante", LicitanteCpf.class, "identificacao");
            xStream.addImplicitCollection(LicitanteCpf.class, "licitanteLote");


                // The partner element holds one of CPF, CNPJ or OutroDoc; preencherDados fills
                // only CPF.
                xStream.alias("ns3:LicitanteSocio", LicitanteSocio.class);

                xStream.aliasField("ns1:CPF", LicitanteSocio.class, "cpf");
                xStream.aliasField("ns1:CNPJ", LicitanteSocio.class, "cnpj");
                xStream.aliasField("ns1:OutroDoc", LicitanteSocio.class, "outro_doc");


            // Each bid entry carries lot number, result code, motive, value and market fields;
            // null ones are omitted.
            xStream.alias("ns1:LicitanteLoteItens", LicitanteLoteItem.class);
            xStream.aliasField("ns1:LicitanteNumLote", LicitanteLoteItem.class, "licitanteNumLote");
            xStream.aliasField("ns1:ResultadoHabilitacao", LicitanteLoteItem.class, "resultadoHabilitacao");
            // The underscore in this name is kept single by the replacer configured at the top.
            xStream.aliasField("ns1:MotivoDesab_Desclass", LicitanteLoteItem.class, "motivo");
            xStream.aliasField("ns1:ValorProposta", LicitanteLoteItem.class, "valorProposta");
            xStream.aliasField("ns1:CompativelMercadoValor", LicitanteLoteItem.class, "compativelMercadoValor");
            xStream.aliasField("ns1:CompativelMercadoFonte", LicitanteLoteItem.class, "compativelMercadoFonte");


        // Registered last; it writes the Attribute fields configured near the top as attribute
        // text.
        xStream.registerConverter(new AttributeConverter());

    }

    @Override
    public String toString() {
        // A fixed label, independent of any data loaded.
        return "Documento Registro Preço Não";
    }

    /**
     * Starts as true. It is set to false when a check fails, and preencherDados reads it after
     * loading lots.
     */
    private boolean valido = true;

    /**
     * Reflects whether any check has failed. No method shown sets it back to true except
     * setValido, so it stays false on a reused instance after a failure.
     */
    public boolean isValido() {
        return valido;
    }

    /**
     * Lets a caller reset the flag before running another export on the same instance.
     */
    public void setValido(boolean valido) {
        this.valido = valido;
    }

}
