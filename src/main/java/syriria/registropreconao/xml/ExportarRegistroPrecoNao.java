package syriria.registropreconao.xml;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportarRegistroPrecoNao {

	private XStream xStream;
    private final Acesso acesso;
    private final String caminho;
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
    
    public void exportar() throws Exception {
        
    	// Errors from filling the data or configuring XStream propagate to the caller, and the
    	// file is never created in that case.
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
        // An IOException here is printed and swallowed, so exportar returns normally even when no
        // file was written; the stream is closed only on the success path.
        try {
            FileOutputStream gravar = new FileOutputStream(arquivo);	
           
            // The declaration is prepended by hand because XStream's toXML output starts at the
            // root element.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoRegistroPrecoNao);
            // remove as tags de agrupamento das listas de membros e designacoes da comissao
            xml = xml.replaceAll("<ns3:MembroComissao>\n", "").replaceAll("</ns3:MembroComissao>\n", "");
            xml = xml.replaceAll("<ns3:DesignacaoComissao>\n", "").replaceAll("</ns3:DesignacaoComissao>\n", "");
            // The bytes are written as ISO-8859-1 to match the encoding declared in the XML
            // header; characters outside that charset would not survive the conversion.
            gravar.write(xml.getBytes("ISO-8859-1"));
            gravar.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }    
	
    // LISTAS DE CLASSIFICALICITANTES
    
    private String classificaParticipantesPregao(int vencedor,int frustrado, boolean inabilitado, String desclassificado){
    	// MODALIDADE PREGÃO 
    	
    	if(inabilitado){
    		return "3";
    	}else if(!(desclassificado == null || desclassificado.equals(""))){
    	    return "1";
    	}else if(frustrado == 6 && frustrado == 6){
    		return "6";
    	}else if(frustrado == 2){
    		return "5";
    	}else{ 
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

    private String classificaParticipantesPregao(int vencedor,int classificacao, Double valorUnitario, String statusNegociacao, boolean inabilitado, String desclassificado){
    	String status = "";
    	
    	
    	// Status "3" in the negotiation returns "2" before any classification rule is checked.
    	if(statusNegociacao != null && statusNegociacao.equals("3")){
    		status = "2";
    		return status;
    	}
    	
    	switch(classificacao){
	    	case 5000:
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
	    	case 10000:
	    		if(inabilitado) 
        			status ="3"; // Inabilitado
            	else if (!(desclassificado == null || desclassificado.equals("")))
            		status = "1";  // Desclassificado
            	else
            		status = "5";
	    		break;
	    	
	    	default:
	    		// The comparison unboxes valorUnitario, so a null value throws
	    		// NullPointerException when vencedor is 2.
	    		if(vencedor == 2 && valorUnitario > 0 && statusNegociacao != null)
	    			status = "2";
	    		else
	    			status = "6";
	    		break;
    	}
    	
    	return status;
    }

    private String classificaParticipantesConcorrentes(int vencedor, int modalidade, Integer res){
    	String status = "";

    	// For modalidade 7 a vencedor of 2 does not short-circuit; res decides instead, and a null
    	// res gives "6".
    	if(modalidade != 7)
    		if(vencedor == 2)
    			return status = "2";
    	
    	if(res == null)
    		status = "6";

    	else{
	    	if(res.intValue() == 1)
	    		return status = "1";
	    	else{
	    		if(res.intValue() == 3 && vencedor == 3)
	    			return status = "3";
	    		else
	    			status = "6";
	    	}
    	}

    	return status;
    }
    
}
