/*
 * Builds and runs SQL over the accounting tables (expense fichas, commitments, liquidations,
 * payments, credits, revenue fichas and entries) to produce the amounts and code lists of SIOPE
 * reports. It also builds fixed lookup tables of expense codes, revenue codes, subfunctions and
 * planilha code lists. Instance methods query through the Acesso held in acesso, so the
 * one-argument constructor or setAcesso must supply it first; the static revenue methods take an
 * Acesso argument instead. Most queries are assembled by concatenation, so organ lists, dates,
 * extra where fragments and code lists must arrive as ready SQL text. Several helpers return
 * strings shaped for pasting into another method's IN clause, and where a method catches an
 * exception it prints it and returns 0, "", null or an empty collection.
 */
package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the expense code table as a map from a 10-digit code string to its display label. The
 * class keeps no state.
 *
 * Classe contendo metodos referentes a Funcao do Siope que retornam as listas de codigos de planilha.
 *
 * Stateless holder of one lookup table from eight-digit codes to eight-digit codes. Nothing is
 * cached, so every call rebuilds the whole table.
 *
 * Holds no fields, so every instance behaves the same and calls never share state. The revenue
 * table is rebuilt from scratch on each call.
 *
 * Queries that compute liquidated, paid and committed amounts for SIOPE expense codes, plus helpers
 * that check and list the expense codes flagged for budget calculation.
 */
public class FuncaoSiope {
    private Integer exercicio = 0;
    
    /**
     * Leaves acesso null. Instance queries then fail until setAcesso supplies a helper: the
     * getVector-based ones throw to the caller, and the ones wrapped in try/catch print the error
     * and return their default.
     */
    public FuncaoSiope(){}
    
    /**
     * Stores the helper that every instance query uses to create statements, vectors and
     * connections; the static revenue methods ignore this field and take an Acesso argument of
     * their own.
     */
    public FuncaoSiope(Acesso acesso) {this.acesso = acesso;}

    public Acesso getAcesso() {return acesso;}

    /**
     * Replaces the helper for all later instance calls; no statement or result is kept in fields
     * between calls, so nothing from the previous helper lingers.
     */
    public void setAcesso(Acesso acesso) {this.acesso = acesso;}

    /**
     * Returns the NOME of the subfunction row whose id equals codigo, which is quoted through
     * Util.quotarStr before being pasted into the SQL. Only the first row is read. The result is
     * null both when nothing matches and when the query throws, because the exception is printed
     * and swallowed, so callers cannot tell the two cases apart.
     */
    public String getNomeSubFuncao(String codigo) {
        String nome = null;
        String sql = "SELECT NOME FROM CONTABIL_SUBFUNCAO_SIOPE WHERE ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(codigo);
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next())
                nome = rs.getString("NOME");
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }
    
    /**
     * Builds an id-to-name map of subfunctions ordered by id. The literal "Todas" means no filter;
     * any other value restricts the query to that one id through a quoted WHERE clause. A null
     * argument throws NullPointerException at the equals test before any SQL runs.
     */
    public LinkedHashMap<String, String> getMapa(String subfuncao) {
        Map<String, String> mapa = new LinkedHashMap<>();
        String sqlSubfuncao = "SELECT distinct CS.ID_SUBFUNCAO_SIOPE, CS.NOME FROM CONTABIL_SUBFUNCAO_SIOPE CS";
        String filtro = "";
        // The optional WHERE and the ORDER BY each begin with a newline, so the three pieces join
        // into valid SQL whether or not the filter is present.
        String order = "\nORDER BY CS.ID_SUBFUNCAO_SIOPE";
        if (!subfuncao.equals("Todas"))
            filtro = "\nWHERE CS.ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(subfuncao);
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sqlSubfuncao + filtro + order);
            // If two rows share an id, the later name overwrites the earlier one, but the key
            // keeps its first position in the LinkedHashMap.
            while (rs.next())
                mapa.put(rs.getString(1), rs.getString(2));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The map is always created as a LinkedHashMap, so this cast cannot fail; when the query
        // throws, the returned map holds only the rows read before the failure, possibly none.
        return (LinkedHashMap) mapa;
    }

    /**
     * Lists only subfunctions referenced by at least one expense ficha, because of the inner join
     * on CONTABIL_FICHA_DESPESA. DISTINCT collapses the copies that several fichas with the same
     * subfunction would produce, and no year or organ filter applies, so fichas of every exercise
     * and organ count.
     */
    public LinkedHashMap<String, String> getMapa() {
        Map<String, String> mapa = new LinkedHashMap<>();
        String sqlSubfuncao = "SELECT distinct CS.ID_SUBFUNCAO_SIOPE, CS.NOME FROM CONTABIL_SUBFUNCAO_SIOPE CS\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_SUBFUNCAO_SIOPE = CS.ID_SUBFUNCAO_SIOPE\n";
        // filtro stays empty here; the join line already ends with a newline, so ORDER BY still
        // starts on its own line.
        String filtro = "";
        String order = "ORDER BY CS.ID_SUBFUNCAO_SIOPE";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sqlSubfuncao + filtro + order);
            while (rs.next())
                mapa.put(rs.getString(1), rs.getString(2));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (LinkedHashMap) mapa;
    }

	/**
	 * Builds a new map on every call from ten-digit expense codes to labels, in insertion order.
	 * The digits after the first one split into the groups read by getLengthDespesa: character 2,
	 * then 3-4, 5-6, 7-8 and 9-10. getUltimoSubelementoMap and getUltimoDesdobramentoMap probe
	 * this table by key, and because nothing is cached each probe rebuilds every entry.
	 */
	public LinkedHashMap<String, String> getMapaDespesas(){
		LinkedHashMap<String, String> mapa = new LinkedHashMap<String,String>(); 
		// getLengthDespesa returns 1 for this key because every group after the first digit is
		// zero. By the same rule, 3100000000 gives 2 because its second character is not zero.
		mapa.put("3000000000","DESPESAS CORRENTES");
		// This key is put again in the repeated run below with another label. A LinkedHashMap
		// keeps the key at this first position and takes the later value, so iteration shows it
		// second, carrying the replacement label.
		mapa.put("3100000000","PESSOAL E ENCARGOS SOCIAIS - Profissionais do Magistério");
		mapa.put("3190000000","APLICAÇOES DIRETAS");
		mapa.put("3190010000","Aposentadorias");
		mapa.put("3190030000","Pensoes");
		mapa.put("3190040000","Contrataçao por Tempo Determinado");
		mapa.put("3190040100","Salário Contrato Temporário");
		mapa.put("3190040200","Salário Família");
		mapa.put("3190040300","Adicional Noturno de Contrato Temporário");
		mapa.put("3190040500","Adicional de Periculosidade de Contrato Temporário");
		mapa.put("3190040600","Adicional de Insalubridade Temporário");
		mapa.put("3190040700","Adicional de Ativ. Penosas - Contrato Temporário");
		mapa.put("3190041000","Serv. Extraordinários - Contrato Temporário");
		mapa.put("3190041100","Adicional Noturno");
		mapa.put("3190041200","Férias Vencidas/Proporcionais - Contrato Temporário");
		mapa.put("3190041300","13º Salário - Contrato Temporário");
		mapa.put("3190041400","Férias - Abono Constituicional - Contrato Temporário");
		mapa.put("3190041500","Obrigaçoes Patronais - Contrato por Tempo Determinado");
		mapa.put("3190041600","Férias Pagamento Antecipado - Contrato Temporário");
		mapa.put("3190041700","Indenizaçao");
		mapa.put("3190049900","Outras Vantagens - Contratos Temporários");
		mapa.put("3190050000","Outros Benefícios Previdenciários");		
		mapa.put("3190070000","Contribuiçao a Entidades Fechadas de Previdência");
		mapa.put("3190080000","Outros Benefícios Assistenciais");
		mapa.put("3190090000","Salário Família");
		mapa.put("3190100000","Outros Benefícios de Natureza Social");		
		mapa.put("3190110000","Vencimentos e Vantagens Fixas - Pessoal Civil");
		mapa.put("3190110100","Vencimentos e Salários");
		mapa.put("3190110500","Incorporaçoes");
		mapa.put("3190110600","Vantagens Perm. Sent. Jud. Trans. Julgado - Civil");
		mapa.put("3190110700","Abono de Permanência");
		mapa.put("3190110900","Adicional de Periculosidade");
		mapa.put("3190111000","Adicional de Insalubridade");
		mapa.put("3190111100","Adicional de Atividades Penosas");
		mapa.put("3190111300","Incentivo a Qualificaçao");
		mapa.put("3190111400","Adicional de Transferência");
		mapa.put("3190112200","Pró-Labore");
		mapa.put("3190112800","Vantagem Pecuniária Individual");
		mapa.put("3190113000","Abono Provisório - Pessoal Civil");
		mapa.put("3190113100","Gratificaçao por Exercício de Cargo Efetivo");
		mapa.put("3190113300","Gratificaçao por Exercício de Funçoes Comissionadas");
		mapa.put("3190113500","Indenizaçao de Localizaçao");
		mapa.put("3190113600","Gratificaçao por Exercício de Cargo em Comissao");
		mapa.put("3190113700","Gratificaçao de Tempo de Serviço");
		mapa.put("3190114000","Gratificaçoes Especiais");
		mapa.put("3190114100","Gratificaçao por Atividades Expostas");
		mapa.put("3190114200","Férias Vencidas e Proporcionais");
		mapa.put("3190114300","13º Salário");
		mapa.put("3190114400","Férias - Abono Pecuniário");
		mapa.put("3190114500","Férias - Abono Constitucional");
		mapa.put("3190114600","Férias - Pagamento Antecipado");
		mapa.put("3190114700","Licença-Prêmio");
		mapa.put("3190114900","Licença Capacitaçao");
		mapa.put("3190115000","Vencim. e Sal. -  Pror. Salário Maternidade");
		mapa.put("3190116000","Adicional - Teto Parlamentar");		
		mapa.put("3190117100","Remuneraçao de Diretores");
		mapa.put("3190117300","Remun. Particip. Órgaos Deliberaçao Coletiva");
		mapa.put("3190117400","Subsídios");
		mapa.put("3190117500","Representaçao Mensal");
		mapa.put("3190117700","Remuneraçao de Pessoal em Disponibilidade");
		mapa.put("3190118700","Complementaçao Salarial - Pessoal Civil");
		mapa.put("3190119900","Outras Despesas Fixas - Pessoal Civil");
		mapa.put("3190120000","Vencimentos e Vantagens Fixas - Pessoal Militar");
		mapa.put("3190130000","Obrigaçoes Patronais");
		mapa.put("3190130100","FGTS");
		mapa.put("3190130200","Contribuiçoes Previdenciárias - INSS");
		mapa.put("3190130300","Contribuiçoes Previdenciárias - No Exterior");
		mapa.put("3190130400","Contribuiçao de Salário-Educaçao");
		mapa.put("3190130800","Plano de Seg. Soc. do Servidor - Pes. Ativo");
		mapa.put("3190130900","Seguros de Acidentes de Trabalho");
		mapa.put("3190131100","FGTS - PDV");
		mapa.put("3190131300","SESI/SESC Ativo Civil");
		mapa.put("3190131400","Multas Indedutíveis");
		mapa.put("3190131500","Multas Dedutíveis");
		mapa.put("3190131700","Juros");
		mapa.put("3190131800","Contribuiçao para o PIS/PASEP s/ folha de pagamento");
		mapa.put("3190134000","Encargos de pessoal requisitado de outros entes");
		mapa.put("3190139900","Outras obrigaçoes patronais");
		// 3190140000 and 3190150000 are not repeated in the second run, which goes from 3190139900
		// straight to 3190160000, so these labels are the ones kept. 3190670000 below is likewise
		// put only once.
		mapa.put("3190140000","Diárias - Civil");
		mapa.put("3190150000","Diárias - Militar");
		mapa.put("3190160000","Outras Despesas Variáveis - Pessoal Civil");
		mapa.put("3190170000","Outras Despesas Variáveis - Pessoal Militar");
		mapa.put("3190340000","Outras Desp. de Pessoal - Contr. de Terceirizaçao");
		mapa.put("3190670000","Depósitos Compulsórios");
		mapa.put("3190910000","Sentenças Judiciais");
		mapa.put("3190920000","Despesas de Exercícios Anteriores");
		mapa.put("3190940000","Indenizaçoes e Restituiçoes");
		mapa.put("3190960000","Ressarcimento de Despesas de Pessoal Requisitado");
		mapa.put("3190990000","Outras Desp. com Pessoal e Encargos Sociais");
		mapa.put("3191000000","Aplicaçoes Diretas - Oper. Intra-Orçamentárias");
		mapa.put("3191040000","Contrataçao por Tempo Determinado");		
		mapa.put("3191041500","Obrigaçoes Patronais - Contrato por Tempo Determinado");
		mapa.put("3191130000","Obrigaçoes Patronais");
		mapa.put("3191910000","Sentenças Judiciais");
		mapa.put("3191920000","Despesas de Exercícios Anteriores - Op. Intra-Orçamentárias");
		mapa.put("3191940000","Indenizaçoes e Restituiçoes Trabalhistas");
		mapa.put("3191960000","Ressarcimento de Despesas de Pessoal Requisitado - Operaçoes Intra-Orçamentárias");
		// Keys repeated below replace the values put above
		mapa.put("3100000000","PESSOAL E ENCARGOS SOCIAIS - Outros Profissionais de Educaçao");
		// Re-putting a key with the same label changes neither value nor position; most of this
		// run matches the first block entry for entry.
		mapa.put("3190000000","APLICAÇOES DIRETAS");
		mapa.put("3190010000","Aposentadorias");
		mapa.put("3190030000","Pensoes");
		mapa.put("3190040000","Contrataçao por Tempo Determinado");
		mapa.put("3190040100","Salário Contrato Temporário");
		mapa.put("3190040200","Salário Família");
		mapa.put("3190040300","Adicional Noturno de Contrato Temporário");
		mapa.put("3190040500","Adicional de Periculosidade de Contrato Temporário");
		mapa.put("3190040600","Adicional de Insalubridade Temporário");
		mapa.put("3190040700","Adicional de Ativ. Penosas - Contrato Temporário");
		mapa.put("3190041000","Serv. Extraordinários - Contrato Temporário");
		mapa.put("3190041100","Adicional Noturno");
		mapa.put("3190041200","Férias Vencidas/Proporcionais - Contrato Temporário");
		mapa.put("3190041300","13º Salário - Contrato Temporário");
		mapa.put("3190041400","Férias - Abono Constituicional - Contrato Temporário");
		mapa.put("3190041500","Obrigaçoes Patronais - Contrato por Tempo Determinado");
		mapa.put("3190041600","Férias Pagamento Antecipado - Contrato Temporário");
		mapa.put("3190041700","Indenizaçao");
		mapa.put("3190049900","Outras Vantagens - Contratos Temporários");
		mapa.put("3190050000","Outros Benefícios Previdenciários");		
		mapa.put("3190070000","Contribuiçao a Entidades Fechadas de Previdência");
		mapa.put("3190080000","Outros Benefícios Assistenciais");
		mapa.put("3190090000","Salário Família");
		mapa.put("3190100000","Outros Benefícios de Natureza Social");		
		mapa.put("3190110000","Vencimentos e Vantagens Fixas - Pessoal Civil");
		mapa.put("3190110100","Vencimentos e Salários");
		// This is the only key in the repeated run that the first block lacks. Because it is new,
		// it is appended after 3191960000 instead of sitting between 3190110100 and 3190110500 in
		// iteration order.
		mapa.put("3190110400","Adicional Noturno");
		mapa.put("3190110500","Incorporaçoes");
		mapa.put("3190110600","Vantagens Perm. Sent. Jud. Trans. Julgado - Civil");
		mapa.put("3190110700","Abono de Permanência");
		mapa.put("3190110900","Adicional de Periculosidade");
		mapa.put("3190111000","Adicional de Insalubridade");
		mapa.put("3190111100","Adicional de Atividades Penosas");
		mapa.put("3190111300","Incentivo a Qualificaçao");
		mapa.put("3190111400","Adicional de Transferência");
		mapa.put("3190112200","Pró-Labore");
		mapa.put("3190112800","Vantagem Pecuniária Individual");
		mapa.put("3190113000","Abono Provisório - Pessoal Civil");
		mapa.put("3190113100","Gratificaçao por Exercício de Cargo Efetivo");
		mapa.put("3190113300","Gratificaçao por Exercício de Funçoes Comissionadas");
		mapa.put("3190113500","Indenizaçao de Localizaçao");
		mapa.put("3190113600","Gratificaçao por Exercício de Cargo em Comissao");
		mapa.put("3190113700","Gratificaçao de Tempo de Serviço");
		mapa.put("3190114000","Gratificaçoes Especiais");
		mapa.put("3190114100","Gratificaçao por Atividades Expostas");
		mapa.put("3190114200","Férias Vencidas e Proporcionais");
		mapa.put("3190114300","13º Salário");
		mapa.put("3190114400","Férias - Abono Pecuniário");
		mapa.put("3190114500","Férias - Abono Constitucional");
		mapa.put("3190114600","Férias - Pagamento Antecipado");
		mapa.put("3190114700","Licença-Prêmio");
		mapa.put("3190114900","Licença Capacitaçao");
		mapa.put("3190115000","Vencim. e Sal. -  Pror. Salário Maternidade");
		mapa.put("3190116000","Adicional - Teto Parlamentar");		
		mapa.put("3190117100","Remuneraçao de Diretores");
		mapa.put("3190117300","Remun. Particip. Órgaos Deliberaçao Coletiva");
		mapa.put("3190117400","Subsídios");
		mapa.put("3190117500","Representaçao Mensal");
		mapa.put("3190117700","Remuneraçao de Pessoal em Disponibilidade");
		mapa.put("3190118700","Complementaçao Salarial - Pessoal Civil");
		mapa.put("3190119900","Outras Despesas Fixas - Pessoal Civil");
		mapa.put("3190120000","Vencimentos e Vantagens Fixas - Pessoal Militar");
		mapa.put("3190130000","Obrigaçoes Patronais");
		mapa.put("3190130100","FGTS");
		mapa.put("3190130200","Contribuiçoes Previdenciárias - INSS");
		mapa.put("3190130300","Contribuiçoes Previdenciárias - No Exterior");
		mapa.put("3190130400","Contribuiçao de Salário-Educaçao");
		mapa.put("3190130800","Plano de Seg. Soc. do Servidor - Pes. Ativo");
		// Same key as the earlier 3190130900 entry, with a slightly different label; callers read
		// this later label.
		mapa.put("3190130900","Seguros de Acidentes do Trabalho");
		mapa.put("3190131100","FGTS - PDV");
		mapa.put("3190131300","SESI/SESC Ativo Civil");
		mapa.put("3190131400","Multas Indedutíveis");
		mapa.put("3190131500","Multas Dedutíveis");
		mapa.put("3190131700","Juros");
		mapa.put("3190131800","Contribuiçao para o PIS/PASEP s/ folha de pagamento");
		mapa.put("3190134000","Encargos de pessoal requisitado de outros entes");
		mapa.put("3190139900","Outras obrigaçoes patronais");
		mapa.put("3190160000","Outras Despesas Variáveis - Pessoal Civil");
		mapa.put("3190170000","Outras Despesas Variáveis - Pessoal Militar");
		mapa.put("3190340000","Outras Desp. de Pessoal - Contr. de Terceirizaçao");
		mapa.put("3190910000","Sentenças Judiciais");
		mapa.put("3190920000","Despesas de Exercícios Anteriores");
		mapa.put("3190940000","Indenizaçoes e Restituiçoes");
		mapa.put("3190960000","Ressarcimento de Despesas de Pessoal Requisitado");
		mapa.put("3190990000","Outras Desp. com Pessoal e Encargos Sociais");
		mapa.put("3191000000","Aplicaçoes Diretas - Oper. Intra-Orçamentárias");
		mapa.put("3191040000","Contrataçao por Tempo Determinado");		
		mapa.put("3191041500","Obrigaçoes Patronais - Contrato por Tempo Determinado");
		mapa.put("3191130000","Obrigaçoes Patronais");
		mapa.put("3191910000","Sentenças Judiciais");
		mapa.put("3191920000","Despesas de Exercícios Anteriores - Op. Intra-Orçamentárias");
		mapa.put("3191940000","Indenizaçoes e Restituiçoes Trabalhistas");
		mapa.put("3191960000","Ressarcimento de Despesas de Pessoal Requisitado - Operaçoes Intra-Orçamentárias");
		// Every key from here on is new, so these entries follow 3191960000 and 3190110400 in
		// iteration order. Callers that need numeric order must sort the keys themselves.
		mapa.put("3200000000","JUROS E ENCARGOS DA DÍVIDA");
		mapa.put("3300000000","OUTRAS DESPESAS CORRENTES");
		mapa.put("3320000000","Transferências à Uniao");
		mapa.put("3330000000","Transferências a Estados e ao Distrito Federal");
		mapa.put("3340000000","Transferências a Municípios");
		mapa.put("3350000000","Transferências a Inst. Privadas s/ Fins Lucrativos");
		mapa.put("3350390000","Outros Serviços de Terceiros - Pessoa Jurídica");
		mapa.put("3350410000","Contribuiçoes");
		mapa.put("3350430000","Subvençoes Sociais");
		mapa.put("3350430100","Instituiçoes de Carater de Assistência Social,   Cultural e Educacional");
		// 3350430101 to 3350430103 share their first eight digits, so
		// getUltimoDesdobramentoMap("335043", "01") counts down from 99 and stops at 3.
		mapa.put("3350430101","Instituiçao de Carater de Assistência Social");
		mapa.put("3350430102","Instituiçao de Carater Cultural");
		mapa.put("3350430103","Instituiçao de Carater Educacional");
		mapa.put("3350430500","Instituiçao de Carater Assistencial em Saúde");
		mapa.put("3350920000","Despesas de Exercícios Anteriores");
		mapa.put("3350990000","Outras Transferências a Inst. Privadas s/ Fins Lucrativos");
		mapa.put("3367000000","Exec. de Contrato de PPP");
		mapa.put("3370000000","Transf. a Instituiçoes Multigovernamentais Nacionais");
		mapa.put("3371000000","Transferências a Consórcios Públicos");
		mapa.put("3380000000","Transferências ao Exterior");
		mapa.put("3390000000","APLICAÇOES DIRETAS");
		mapa.put("3390040000","Contrataçao por Tempo Determinado");
		mapa.put("3390080000","Outros Benefícios Assistenciais do servidor e do militar");
		mapa.put("3390140000","Diárias - Civil");
		mapa.put("3390150000","Diárias - Militar");
		mapa.put("3390180000","Auxílio Financeiro a Estudantes");
		mapa.put("3390200000","Auxilio Financeiro a Pesquisadores");
		mapa.put("3390300000","MATERIAL DE CONSUMO");
		mapa.put("3390300100","Combustíveis e lubrificantes automotivos");
		mapa.put("3390300400","Gás e outros materiais engarrafados");
		mapa.put("3390300700","Gêneros de Alimentaçao");
		mapa.put("3390300900","Material Farmalógico");
		mapa.put("3390301000","Material Odontologico");
		mapa.put("3390301100","Material Químico");
		mapa.put("3390301400","Material educativo e esportivo");
		mapa.put("3390301500","Material para festividades e homenagens");
		mapa.put("3390301600","Material de expediente");
		mapa.put("3390301700","Material de processamento de dados");
		mapa.put("3390301900","Material de Acondicionamento e Embalagem");
		mapa.put("3390302000","Material de cama,   mesa e banho");
		mapa.put("3390302100","Material de copa e cozinha");
		mapa.put("3390302200","Material de limpeza e produtos de higienizaçao");
		mapa.put("3390302300","Uniformes, Tecidos e Aviamentos.");
		mapa.put("3390302400","Material para manutençao de bens imóveis/instalaçoes");
		mapa.put("3390302500","Material p/ Manutençao de Bens e Móveis");
		mapa.put("3390302600","Material elétrico e eletrônico");
		mapa.put("3390302800","Material de proteçao e segurança");
		mapa.put("3390302900","Material p/ Áudio,   Vídeo e Foto");
		mapa.put("3390303000","Material para Comunicaçoes");
		mapa.put("3390303100","Sementes, Mudas de Plantas e Insumos");
		mapa.put("3390303900","Material para manutençao de veículos");
		mapa.put("3390304200","Ferramentas");
		mapa.put("3390304400","Material de sinalizaçao visual e outros");
		mapa.put("3390304500","Material técnico para seleçao e treinamento");
		mapa.put("3390304600","Material bibliográfico");
		mapa.put("3390304700","Aquisiçao de Software - Produto");
		mapa.put("3390304800","Bens móveis nao ativáveis");
		mapa.put("3390306000","Material Didático");
		mapa.put("3390309600","Material de Consumo - Pagamento Antecipado");
		mapa.put("3390309900","Outros Materiais de Consumo");
		mapa.put("3390310000","Premiaçoes Culturais,   Artísticas,   Cinentíficas,   Desportivas e Outras");
		mapa.put("3390320000","Material de Distribuiçao Gratuita");
		mapa.put("3390330000","Passagens e Despesas com Locomoçao");
		mapa.put("3390340000","Outras Despesas de Pessoal decorrentes de Contratos de Terceirizaçao");		
		mapa.put("3390350000","Serviço de Consultoria");
		mapa.put("3390360000","Outros Serviços de Terceiros - Pessoa Física");
		mapa.put("3390360100","Condomínios");
		mapa.put("3390360200","Diárias a Colaboradores Eventuais no País");
		mapa.put("3390360600","Serviços Técnicos Profissionais");
		mapa.put("3390360700","Estagiários");
		mapa.put("3390361300","Conferências,   exposiçoes e espetáculos");
		mapa.put("3390361500","Locaçao de imóveis");
		mapa.put("3390361800","Manutençao e Conserv. de Equipamentos");
		mapa.put("3390362000","Manutençao e Conserv. de Veículos");
		mapa.put("3390362200","Manutençao e Conserv. de Bens e Imóveis");
		mapa.put("3390362300","Fornecimento de Alimentaçao");
		mapa.put("3390362500","Serviço de Limpeza e Conservaçao");
		mapa.put("3390362800","Serviço de seleçao e treinamento");
		mapa.put("3390363500","Serviços de apoio administrativo,   técnico e operacional");
		mapa.put("3390364500","Jetons e Gratificaçoes a Conselheiros");
		mapa.put("3390364600","Diárias a Conselheiros");
		mapa.put("3390365500","Serviços técnicos profissionais de TI");
		mapa.put("3390369900","Outros serviços");
		// 3390369901 and 3390369999 both sit under 33903699, so
		// getUltimoDesdobramentoMap("339036", "99") finds 99 on its first probe.
		mapa.put("3390369901","Outros Serviços Pessoa Física - Transporte Escolar");
		mapa.put("3390369999","Outros serviços");
		mapa.put("3390370000","Locaçao de Mao-de-Obra");
		mapa.put("3390380000","Arrendamento Mercantil");
		mapa.put("3390390000","SERVIÇOS DE TERCEIROS - PESSOA JURÍDICA");
		mapa.put("3390390100","Assinaturas de Periódicos e Anuidades");
		mapa.put("3390390200","Condomínios");
		mapa.put("3390390400","Direitos Autorais");
		mapa.put("3390390500","Serviços Técnicos Profissionais");
		mapa.put("3390390800","Manutençao de Software");
		mapa.put("3390391000","Locaçao de Imóveis");		
		mapa.put("3390391100","Locaçao de Softwares");
		mapa.put("3390391200","Locaçao de Máquinas e Equipamentos");
		mapa.put("3390391400","Locaçao Bens Mov. Out. Natureza e Intangíveis");
		mapa.put("3390391500","Tributos à conta do locatário");
		mapa.put("3390391600","Manutençao e Conservaçao de Bens Imóveis");
		mapa.put("3390391700","Manutençao de Máquinas e Equipamentos");
		mapa.put("3390391900","Manutençao e Conserv. de Veículos");
		mapa.put("3390392000","Manut. e Cons. de B. Móveis de outras Naturezas");
		mapa.put("3390392200","Exposiçoes,   Congressos e Conferencias");
		mapa.put("3390392300","Festividades e Homenagens");
		mapa.put("3390393600","Multas indedutiveis");
		mapa.put("3390393700","Juros");
		mapa.put("3390394000","Programa de Alimentaçao do Trabalhador");
		mapa.put("3390394100","Fornecimento de Alimentaçao");
		mapa.put("3390394300","Despesas com energia elétrica");
		mapa.put("3390394400","Despesas com água e esgoto");
		mapa.put("3390394500","Serviços de Gás");
		mapa.put("3390394700","Serviços de comunicaçao em geral");
		mapa.put("3390394800","Serviço de Seleçao e Treinamento");
		mapa.put("3390395000","Serv. Médico-Hospital.,   Odontol. e Laboratoriais");
		mapa.put("3390395200","Serviços de reabilitaçao profissional");		
		mapa.put("3390395400","Serviços de Creches e Assist. Pré-Escolar");
		mapa.put("3390395700","Serviços Técnicos Profissionais de T.I");
		mapa.put("3390395800","Serviços de Telecomunicaçoes");		
		mapa.put("3390395900","Serviços de Áudio,   Vídeo e Foto");
		mapa.put("3390396300","Serviços Gráficos e Editoriais");
		mapa.put("3390396500","Serviços de Apoio ao Ensino");
		mapa.put("3390396600","Serviços Judiciários");
		mapa.put("3390396900","Seguros em Geral");
		mapa.put("3390397000","Confecçao de Uniformes,   Bandeiras e Flamulas");
		mapa.put("3390397200","Vale-Transporte");
		mapa.put("3390397300","Transporte de Servidores");
		mapa.put("3390397400","Fretes transportes e encomendas");
		mapa.put("3390397700","Vigilância Ostensiva/Monitorada");
		mapa.put("3390397800","Limpeza e Conservaçao");
		mapa.put("3390397900","Serviço de Apoio Administrativo,   Técnico e Operacional");
		mapa.put("3390398000","Hospedagens");
		mapa.put("3390398100","Serviços Bancários");
		mapa.put("3390398300","Serviços de Cópias e Reproduçao de Documentos");
		mapa.put("3390399000","Serviços de Publicidade Legal");
		mapa.put("3390399200","Serviços de publicidade institucional");
		mapa.put("3390399400","Aquisiçao de Softwares");
		mapa.put("3390399500","Manut. Cons. Equip. de Processamento de Dados");
		mapa.put("3390399600","Outros Serviços de Terceiros PJ - Pagto Antecipado");
		mapa.put("3390399700","Comunicaçao de Dados");
		mapa.put("3390399900","Outros Serviços de Terceiros - Pessoa Jurídica");
		mapa.put("3390399903","Outros Serviços de Terceiros PJ - Transporte Escolar");
		mapa.put("3390399999","Outros Serviços de Terceiros - Pessoa Jurídica"); 		
		mapa.put("3390460000","Auxílio alimentaçao");
		mapa.put("3390470000","Obrigaçoes Tributárias  e Contributivas");
		mapa.put("3390471000","Taxas");
		mapa.put("3390471200","Contribuiçao para o PIS/PASEP");
		mapa.put("3390471800","Contrib.Previdenciárias - Serviços de Terceiros");		
		mapa.put("3390472000","Obrigaçoes Patronais S/ Serv. Pessoa Jurídica");
		mapa.put("3390479900","Outras obrigaçoes tributárias e contributivas");
		mapa.put("3390480000","Outros Auxílios Financeiros a Pessoas Físicas");
		mapa.put("3390490000","Auxilio - Transporte");
		mapa.put("3390670000","Depósitos Compulsórios");
		mapa.put("3390910000","Sentenças Judiciais");
		mapa.put("3390920000","Despesas de Exercícios Anteriores");
		mapa.put("3390930000","Indenizaçoes e Restituiçoes");
		mapa.put("3390990000","Outras Aplicaçoes Diretas");
		mapa.put("3391000000","Aplicaçoes Diretas - Oper. Intra-Orçamentárias");
		mapa.put("3391040000","Contrataçao por Tempo Determinado");
		mapa.put("3391300000","Material de Consumo");
		mapa.put("3391350000","Serviços de Consultoria");
		mapa.put("3391390000","Outros Serv. Terceiros");
		mapa.put("3391470000","Obrig. Tribut. e Contrib.");
		mapa.put("3391620000","Aquisiçao Bens P/ Revenda");
		mapa.put("3391910000","Sentenças Judiciais");
		mapa.put("3391920000","Despesas de Exercícios Anteriores");
		mapa.put("3391930000","Indenizaçoes e Restituiçoes");
		mapa.put("3391990000","Outras Aplicaçoes Diretas - Oper. Intra-Orçament);árias");
		// Capital expense codes start with 4. getLengthDespesa gives 1 for this key and 2 for
		// 4400000000 below.
		mapa.put("4000000000","DESPESAS DE CAPITAL");
		mapa.put("4400000000","INVESTIMENTOS");
		mapa.put("4420000000","Transferências à Uniao");
		mapa.put("4430000000","Transferências a Estados e ao DF");
		mapa.put("4440000000","Transferências a Municípios");
		mapa.put("4450000000","Transferências a Instituiçoes Privadas s/ Fins Lucrativos");
		mapa.put("4467000000","Exec. de Contrato de PPP");
		mapa.put("4470000000","Trans. a Inst. Multigovernamentais Nacionais"); 
		mapa.put("4480000000","Transferências ao Exterior");
		mapa.put("4490000000","APLICAÇOES DIRETAS");
		mapa.put("4490300000","Material de Consumo");
		mapa.put("4490510000","Obras e Instalaçoes");
		// The keys under 449051 are 4490510000 and these three. getUltimoSubelementoMap("449051")
		// therefore counts down from 99 and returns 93, its first hit, at 4490519300.
		mapa.put("4490519100","Obras em Andamento");
		mapa.put("4490519200","Instalaçoes");
		mapa.put("4490519300","Benfeitorias em imóveis");
		mapa.put("4490520000","Equipamentos e Material Permanente");
		mapa.put("4490520400","Aparelhos de Mediçao e Orientaçao");
		mapa.put("4490520600","Aparelho e equipamentos de comunicaçao");
		mapa.put("4490521000","Aparelhos e Equipamentos para Esportes e Diversoes");
		mapa.put("4490521200","Aparelhos e utensílios domésticos");
		mapa.put("4490521800","Coleçoes e Materiais Bibliográficos");
		mapa.put("4490522400","Equipamento de Proteçao,   Segurança e Socorro");
		mapa.put("4490522600","Instrumentos musicais e artísticos");
		mapa.put("4490522800","Máquinas e Equipamentos de Natureza Industrial");
		mapa.put("4490523000","Máquinas e Equipamentos Energeticos");
		mapa.put("4490523200","Máquinas e Equipamentos Gráficos");
		mapa.put("4490523300","Equipamentos para Áudio,   Vídeo e Foto");
		mapa.put("4490523400","Máquinas,   Utensílios e Equipamentos Diversos");
		mapa.put("4490523500","Equipamentos de Processamento de Dados");
		mapa.put("4490523600","Máquinas,   Instalaçoes e Utens. de Escritório");
		mapa.put("4490523800","Maq. ferramentas e utensilios de oficina");
		mapa.put("4490524200","Mobiliário em geral");
		mapa.put("4490524800","Veículos Diversos");
		mapa.put("4490525100","Peças nao Incorporáveis a Imóveis");
		mapa.put("4490525200","Veículos de traçao mecânica");
		mapa.put("4490529900","Outros Materiais Permanentes");			
		mapa.put("4490610000","Aquisiçao de Imóveis");
		mapa.put("4490610300","Terrenos");
		mapa.put("4490910000","Sentenças Judiciais");		
		mapa.put("4490920000","Despesas de Exercícios Anteriores");
		mapa.put("4490930000","Indenizaçoes e Restituiçoes");
		mapa.put("4490990000","Outras Aplicaçoes Diretas");
		mapa.put("4500000000","INVERSOES FINANCEIRAS");
		mapa.put("4520000000","Transferências à Uniao");
		mapa.put("4530000000","Transferências a Estados e ao Distrito Federal");
		mapa.put("4540000000","Transferências a Municípios");
		mapa.put("4550000000","Transferências a Instituiçoes Privadas s/ Fins Lucrativos");
		mapa.put("4567000000","Exec. de Contrato de PPP");
		mapa.put("4570000000","Transferências a Instituiçoes Multigovernamentais Nacionais");
		mapa.put("4580000000","Transferências ao Exterior");
		mapa.put("4590000000","APLICAÇOES DIRETAS");
		mapa.put("4590610000","Aquisiçao de Imóveis");	  
		mapa.put("4590620000","Aquisiçao de Produtos para Revenda");
		mapa.put("4590630000","Aquisiçao de Títulos de Crédito");
		mapa.put("4590640000","Aquisiçao de Títulos Representativos de Capital já Integralizado");
		mapa.put("4590650000","Constituiçao ou Aumento de Capital de Empresas");
		mapa.put("4590660000","Concessao de Empréstimos e Financiamentos");
		mapa.put("4590990000","Outras Aplicaçoes Diretas");
		mapa.put("4591000000","Aplicaçoes Diretas - Operaçoes Intra-Orçamentárias");
		mapa.put("4591470000","Obrigaçoes Tributárias e Contributivas");
		mapa.put("4591620000","Aquisiçao de Bens para Revenda");
		mapa.put("4591910000","Sentenças Judiciais");
		mapa.put("4591920000","Despesas de Exercícios Anteriores"); 
		mapa.put("4600000000","AMORTIZAÇAO DA DÍVIDA");

		// Each caller gets its own map, so changes a caller makes do not reach later calls.
		return mapa;
	}

    /**
     * Returns a new, mutable list of 61 code strings in the order added, with no code repeated.
     * The raw List type hands callers Object elements, so membership tests must use String values
     * such as "982", not numbers.
     */
    public List getCodPlanilha116PDDElst() {
        List<String> getCodPlanilha116PDDElst = new ArrayList<String>();
        getCodPlanilha116PDDElst.add("982");
        getCodPlanilha116PDDElst.add("997");
        getCodPlanilha116PDDElst.add("998");
        getCodPlanilha116PDDElst.add("999");
        getCodPlanilha116PDDElst.add("1000");
        getCodPlanilha116PDDElst.add("1001");
        getCodPlanilha116PDDElst.add("1002");
        getCodPlanilha116PDDElst.add("1003");
        getCodPlanilha116PDDElst.add("1004");
        getCodPlanilha116PDDElst.add("1147");
        getCodPlanilha116PDDElst.add("1148");
        getCodPlanilha116PDDElst.add("1005");
        getCodPlanilha116PDDElst.add("1006");
        getCodPlanilha116PDDElst.add("983");
        getCodPlanilha116PDDElst.add("1007");
        getCodPlanilha116PDDElst.add("1008");
        getCodPlanilha116PDDElst.add("1009");
        getCodPlanilha116PDDElst.add("1010");
        getCodPlanilha116PDDElst.add("1011");
        getCodPlanilha116PDDElst.add("1012");
        getCodPlanilha116PDDElst.add("1013");
        getCodPlanilha116PDDElst.add("1014");
        getCodPlanilha116PDDElst.add("1149");
        getCodPlanilha116PDDElst.add("1150");
        getCodPlanilha116PDDElst.add("1015");
        getCodPlanilha116PDDElst.add("1016");
        getCodPlanilha116PDDElst.add("984");
        getCodPlanilha116PDDElst.add("1017");
        getCodPlanilha116PDDElst.add("1018");
        getCodPlanilha116PDDElst.add("1019");
        getCodPlanilha116PDDElst.add("1020");
        getCodPlanilha116PDDElst.add("1021");
        getCodPlanilha116PDDElst.add("1022");
        getCodPlanilha116PDDElst.add("1023");
        getCodPlanilha116PDDElst.add("1024");
        getCodPlanilha116PDDElst.add("1151");
        getCodPlanilha116PDDElst.add("1026");
        getCodPlanilha116PDDElst.add("985");
        getCodPlanilha116PDDElst.add("1027");
        getCodPlanilha116PDDElst.add("1028");
        getCodPlanilha116PDDElst.add("1029");
        getCodPlanilha116PDDElst.add("1030");
        getCodPlanilha116PDDElst.add("1031");
        getCodPlanilha116PDDElst.add("1032");
        getCodPlanilha116PDDElst.add("1033");
        getCodPlanilha116PDDElst.add("1034");
        getCodPlanilha116PDDElst.add("1152");
        getCodPlanilha116PDDElst.add("1035");
        getCodPlanilha116PDDElst.add("1036");
        getCodPlanilha116PDDElst.add("986");
        getCodPlanilha116PDDElst.add("1037");
        getCodPlanilha116PDDElst.add("1038");
        getCodPlanilha116PDDElst.add("1039");
        getCodPlanilha116PDDElst.add("1040");
        getCodPlanilha116PDDElst.add("1041");
        getCodPlanilha116PDDElst.add("1042");
        getCodPlanilha116PDDElst.add("1043");
        getCodPlanilha116PDDElst.add("1044");
        getCodPlanilha116PDDElst.add("1153");
        getCodPlanilha116PDDElst.add("1045");
        getCodPlanilha116PDDElst.add("1046");
        return getCodPlanilha116PDDElst;
    }

    /**
     * Returns a fresh list of eleven codes on each call.
     */
    public List getCodPlanilha117PNAElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        // getSubFuncaoClassif maps 867 to subfunction "361PNAE" (tipo 1) and classification "306"
        // (tipo 2). getRecursoFuncaoSiope turns "361PNAE" into the PNAE label because the text
        // contains "PNAE".
        getCodPlanilhalst.add("867");
        getCodPlanilhalst.add("870");
        getCodPlanilhalst.add("871");
        getCodPlanilhalst.add("880");
        getCodPlanilhalst.add("883");
        getCodPlanilhalst.add("884");
        getCodPlanilhalst.add("893");
        getCodPlanilhalst.add("904");
        getCodPlanilhalst.add("907");
        getCodPlanilhalst.add("916");
        getCodPlanilhalst.add("919");
        return getCodPlanilhalst;
    }

    /**
     * Eleven codes, each added once, returned as a new list per call.
     */
    public List getCodPlanilha118PNATElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("931");
        getCodPlanilhalst.add("932");
        // getSubFuncaoClassif maps 933 to "361PNAT" and "782"; the PNAT part is what
        // getRecursoFuncaoSiope tests for.
        getCodPlanilhalst.add("933");
        getCodPlanilhalst.add("944");
        getCodPlanilhalst.add("945");
        getCodPlanilhalst.add("946");
        getCodPlanilhalst.add("957");
        getCodPlanilhalst.add("968");
        getCodPlanilhalst.add("969");
        getCodPlanilhalst.add("980");
        getCodPlanilhalst.add("981");
        return getCodPlanilhalst;
    }

    /**
     * 61 codes, each added once. Iteration follows this order, not numeric order, so 992 comes
     * before 1097 and 993 comes after 1106.
     */
    public List getCodPlanilha119FNDElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("992");
        getCodPlanilhalst.add("1097");
        getCodPlanilhalst.add("1098");
        getCodPlanilhalst.add("1099");
        getCodPlanilhalst.add("1100");
        getCodPlanilhalst.add("1101");
        getCodPlanilhalst.add("1102");
        getCodPlanilhalst.add("1103");
        getCodPlanilhalst.add("1104");
        getCodPlanilhalst.add("1161");
        getCodPlanilhalst.add("1162");
        getCodPlanilhalst.add("1105");
        getCodPlanilhalst.add("1106");
        getCodPlanilhalst.add("993");
        getCodPlanilhalst.add("1107");
        getCodPlanilhalst.add("1108");
        getCodPlanilhalst.add("1109");
        getCodPlanilhalst.add("1110");
        getCodPlanilhalst.add("1111");
        getCodPlanilhalst.add("1112");
        getCodPlanilhalst.add("1113");
        getCodPlanilhalst.add("1114");
        getCodPlanilhalst.add("1163");
        getCodPlanilhalst.add("1164");
        getCodPlanilhalst.add("1115");
        getCodPlanilhalst.add("1116");
        getCodPlanilhalst.add("994");
        getCodPlanilhalst.add("1117");
        getCodPlanilhalst.add("1118");
        getCodPlanilhalst.add("1119");
        getCodPlanilhalst.add("1120");
        getCodPlanilhalst.add("1121");
        getCodPlanilhalst.add("1122");
        getCodPlanilhalst.add("1123");
        getCodPlanilhalst.add("1124");
        getCodPlanilhalst.add("1125");
        getCodPlanilhalst.add("1126");
        getCodPlanilhalst.add("995");
        getCodPlanilhalst.add("1127");
        getCodPlanilhalst.add("1128");
        getCodPlanilhalst.add("1129");
        getCodPlanilhalst.add("1130");
        getCodPlanilhalst.add("1131");
        getCodPlanilhalst.add("1132");
        getCodPlanilhalst.add("1133");
        getCodPlanilhalst.add("1134");
        // 1165 is the only entry of this list that getSubFuncaoClassif handles; it maps to
        // "365OTR" and "365", and the "OTR" part selects the OTR label in getRecursoFuncaoSiope.
        getCodPlanilhalst.add("1165");
        getCodPlanilhalst.add("1135");
        getCodPlanilhalst.add("1136");
        getCodPlanilhalst.add("996");
        getCodPlanilhalst.add("1137");
        getCodPlanilhalst.add("1138");
        getCodPlanilhalst.add("1139");
        getCodPlanilhalst.add("1140");
        getCodPlanilhalst.add("1141");
        getCodPlanilhalst.add("1142");
        getCodPlanilhalst.add("1143");
        getCodPlanilhalst.add("1144");
        getCodPlanilhalst.add("1166");
        getCodPlanilhalst.add("1145");
        getCodPlanilhalst.add("1146");
        return getCodPlanilhalst;
    }

    /**
     * 61 codes with no repeats. The seven of them that getSubFuncaoClassif handles (1053, 1055,
     * 1056, 1066, 1154, 1159 and 1160) all map to subfunctions containing TCE.
     */
    public List getCodPlanilha120lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("987");
        getCodPlanilhalst.add("1047");
        getCodPlanilhalst.add("1048");
        getCodPlanilhalst.add("1049");
        getCodPlanilhalst.add("1050");
        getCodPlanilhalst.add("1051");
        getCodPlanilhalst.add("1052");
        // getSubFuncaoClassif gives 1053 the subfunction "361TCE" with classification "306".
        getCodPlanilhalst.add("1053");
        getCodPlanilhalst.add("1054");
        getCodPlanilhalst.add("1154");
        getCodPlanilhalst.add("1155");
        getCodPlanilhalst.add("1055");
        getCodPlanilhalst.add("1056");
        getCodPlanilhalst.add("988");
        getCodPlanilhalst.add("1057");
        getCodPlanilhalst.add("1058");
        getCodPlanilhalst.add("1059");
        getCodPlanilhalst.add("1060");
        getCodPlanilhalst.add("1061");
        getCodPlanilhalst.add("1062");
        getCodPlanilhalst.add("1063");
        getCodPlanilhalst.add("1064");
        getCodPlanilhalst.add("1156");
        getCodPlanilhalst.add("1157");
        getCodPlanilhalst.add("1065");
        getCodPlanilhalst.add("1066");
        getCodPlanilhalst.add("989");
        getCodPlanilhalst.add("1067");
        getCodPlanilhalst.add("1068");
        getCodPlanilhalst.add("1069");
        getCodPlanilhalst.add("1070");
        getCodPlanilhalst.add("1071");
        getCodPlanilhalst.add("1072");
        getCodPlanilhalst.add("1073");
        getCodPlanilhalst.add("1074");
        getCodPlanilhalst.add("1158");
        getCodPlanilhalst.add("1076");
        getCodPlanilhalst.add("990");
        getCodPlanilhalst.add("1077");
        getCodPlanilhalst.add("1078");
        getCodPlanilhalst.add("1079");
        getCodPlanilhalst.add("1080");
        getCodPlanilhalst.add("1081");
        getCodPlanilhalst.add("1082");
        getCodPlanilhalst.add("1083");
        getCodPlanilhalst.add("1084");
        getCodPlanilhalst.add("1159");
        getCodPlanilhalst.add("1085");
        getCodPlanilhalst.add("1086");
        getCodPlanilhalst.add("991");
        getCodPlanilhalst.add("1087");
        getCodPlanilhalst.add("1088");
        getCodPlanilhalst.add("1089");
        getCodPlanilhalst.add("1090");
        getCodPlanilhalst.add("1091");
        getCodPlanilhalst.add("1092");
        getCodPlanilhalst.add("1093");
        getCodPlanilhalst.add("1094");
        // 1160 maps to "365TCEP" in getSubFuncaoClassif. getRecursoFuncaoSiope still picks the TCE
        // label because it tests contains("TCE").
        getCodPlanilhalst.add("1160");
        getCodPlanilhalst.add("1095");
        getCodPlanilhalst.add("1096");
        return getCodPlanilhalst;
    }

    /**
     * 77 codes, each added once. The entries that getSubFuncaoClassif handles (1176, 1190, 1191,
     * 1193, 1205, 1217, 1229 and 1242) all map to subfunctions containing ORDE.
     */
    public List getCodPlanilha190ORDElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();

        getCodPlanilhalst.add("1167");
        getCodPlanilhalst.add("1168");
        getCodPlanilhalst.add("1169");
        getCodPlanilhalst.add("1170");
        getCodPlanilhalst.add("1171");
        getCodPlanilhalst.add("1172");
        getCodPlanilhalst.add("1173");
        getCodPlanilhalst.add("1174");
        getCodPlanilhalst.add("1175");
        // In getSubFuncaoClassif, 1176 becomes "361ORDE" with classification "361".
        getCodPlanilhalst.add("1176");
        getCodPlanilhalst.add("1177");
        getCodPlanilhalst.add("1178");
        getCodPlanilhalst.add("1179");
        getCodPlanilhalst.add("1180");
        getCodPlanilhalst.add("1181");
        getCodPlanilhalst.add("1182");
        getCodPlanilhalst.add("1183");
        getCodPlanilhalst.add("1184");
        getCodPlanilhalst.add("1185");
        getCodPlanilhalst.add("1186");
        getCodPlanilhalst.add("1187");
        getCodPlanilhalst.add("1188");
        getCodPlanilhalst.add("1189");
        getCodPlanilhalst.add("1190");
        getCodPlanilhalst.add("1191");
        getCodPlanilhalst.add("1193");
        getCodPlanilhalst.add("1194");
        getCodPlanilhalst.add("1196");
        getCodPlanilhalst.add("1197");
        getCodPlanilhalst.add("1198");
        getCodPlanilhalst.add("1199");
        getCodPlanilhalst.add("1200");
        getCodPlanilhalst.add("1201");
        getCodPlanilhalst.add("1202");
        getCodPlanilhalst.add("1203");
        getCodPlanilhalst.add("1204");
        getCodPlanilhalst.add("1205");
        getCodPlanilhalst.add("1206");
        getCodPlanilhalst.add("1207");
        getCodPlanilhalst.add("1208");
        getCodPlanilhalst.add("1209");
        getCodPlanilhalst.add("1210");
        getCodPlanilhalst.add("1211");
        getCodPlanilhalst.add("1212");
        getCodPlanilhalst.add("1213");
        getCodPlanilhalst.add("1214");
        getCodPlanilhalst.add("1215");
        getCodPlanilhalst.add("1216");
        getCodPlanilhalst.add("1217");
        getCodPlanilhalst.add("1218");
        getCodPlanilhalst.add("1219");
        getCodPlanilhalst.add("1220");
        getCodPlanilhalst.add("1221");
        getCodPlanilhalst.add("1222");
        getCodPlanilhalst.add("1223");
        getCodPlanilhalst.add("1224");
        getCodPlanilhalst.add("1225");
        getCodPlanilhalst.add("1226");
        getCodPlanilhalst.add("1227");
        getCodPlanilhalst.add("1228");
        getCodPlanilhalst.add("1229");
        getCodPlanilhalst.add("1230");
        getCodPlanilhalst.add("1231");
        getCodPlanilhalst.add("1232");
        getCodPlanilhalst.add("1233");
        getCodPlanilhalst.add("1234");
        getCodPlanilhalst.add("1235");
        getCodPlanilhalst.add("1236");
        getCodPlanilhalst.add("1237");
        getCodPlanilhalst.add("1238");
        getCodPlanilhalst.add("1239");
        getCodPlanilhalst.add("1240");
        getCodPlanilhalst.add("1241");
        // 1242 maps to "365ORDEP". contains("ORDE") still selects the ORDE label in
        // getRecursoFuncaoSiope, but only after the FUN, PNAE, PNAT, PDD, TCE, OTR and VCS tests
        // have failed.
        getCodPlanilhalst.add("1242");
        getCodPlanilhalst.add("1243");
        getCodPlanilhalst.add("1244");
        getCodPlanilhalst.add("1245");
        return getCodPlanilhalst;
    }


    /**
     * Single-element lists like this one are rebuilt on each call, so a caller may add to the
     * returned list without affecting other callers.
     */
    public List getCodPlanilha242lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("664");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha243lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("665");
        return getCodPlanilhalst;
    }


    /**
     * The numbers 271 to 274 in these method names are also keys of getClassificacaoSubfuncao.
     */
    public List getCodPlanilha271lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("238");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha272lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("239");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha273lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("240");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha274lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("173");
        return getCodPlanilhalst;
    }

    /**
     * There are eighteen add calls, but "342" is added twice, so the list has 18 elements and 17
     * distinct codes. contains() is unaffected, while a loop over the list visits 342 twice.
     */
    public List getCodPlanilha361FUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("341");
        getCodPlanilhalst.add("30");
        getCodPlanilhalst.add("342");
        getCodPlanilhalst.add("342");
        getCodPlanilhalst.add("343");
        getCodPlanilhalst.add("344");
        getCodPlanilhalst.add("31");
        getCodPlanilhalst.add("345");
        getCodPlanilhalst.add("346");
        getCodPlanilhalst.add("347");
        // getSubFuncaoClassif maps 32 to "361FUN" and "361". The FUN part sends
        // getRecursoFuncaoSiope into its FUNDEB branch.
        getCodPlanilhalst.add("32");
        // 129 is also the only entry of getCodPlanilha367FUNDEBlst.
        getCodPlanilhalst.add("129");
        getCodPlanilhalst.add("348");
        getCodPlanilhalst.add("630");
        getCodPlanilhalst.add("631");
        getCodPlanilhalst.add("632");
        getCodPlanilhalst.add("633");
        getCodPlanilhalst.add("634");
        return getCodPlanilhalst;
    }

    /**
     * Sixteen distinct codes in a fixed order, built fresh on every call.
     */
    public List getCodPlanilha361lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("241");
        getCodPlanilhalst.add("3");
        getCodPlanilhalst.add("242");
        getCodPlanilhalst.add("243");
        getCodPlanilhalst.add("244");
        getCodPlanilhalst.add("4");
        getCodPlanilhalst.add("245");
        getCodPlanilhalst.add("5");
        getCodPlanilhalst.add("50");
        // getSubFuncaoClassif maps 7 to "361" for both results. getRecursoFuncaoSiope(funcao,
        // aplicacao) labels a three-character subfunction like this one "Recurso Próprio".
        getCodPlanilhalst.add("7");
        getCodPlanilhalst.add("246");
        getCodPlanilhalst.add("620");
        getCodPlanilhalst.add("621");
        getCodPlanilhalst.add("622");
        getCodPlanilhalst.add("623");
        getCodPlanilhalst.add("624");
        return getCodPlanilhalst;
    }

    /**
     * Thirteen codes, each added once. 700 and 701 come before 258, so the list is not sorted.
     */
    public List getCodPlanilha362lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("252");
        getCodPlanilhalst.add("186");
        getCodPlanilhalst.add("253");
        getCodPlanilhalst.add("254");
        getCodPlanilhalst.add("255");
        getCodPlanilhalst.add("187");
        getCodPlanilhalst.add("256");
        getCodPlanilhalst.add("257");
        getCodPlanilhalst.add("188");
        getCodPlanilhalst.add("189");
        getCodPlanilhalst.add("700");
        getCodPlanilhalst.add("701");
        getCodPlanilhalst.add("258");
        return getCodPlanilhalst;
    }

    /**
     * Eleven codes; the list for 364 below also has eleven entries.
     */
    public List getCodPlanilha363lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("264");
        getCodPlanilhalst.add("265");
        getCodPlanilhalst.add("266");
        getCodPlanilhalst.add("267");
        getCodPlanilhalst.add("283");
        getCodPlanilhalst.add("284");
        getCodPlanilhalst.add("285");
        getCodPlanilhalst.add("296");
        getCodPlanilhalst.add("297");
        getCodPlanilhalst.add("298");
        getCodPlanilhalst.add("299");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha364lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("268");
        getCodPlanilhalst.add("269");
        getCodPlanilhalst.add("270");
        getCodPlanilhalst.add("271");
        getCodPlanilhalst.add("286");
        getCodPlanilhalst.add("287");
        getCodPlanilhalst.add("288");
        getCodPlanilhalst.add("306");
        // getSubFuncaoClassif maps 307 to "364" for both subfunction and classification.
        getCodPlanilhalst.add("307");
        getCodPlanilhalst.add("308");
        getCodPlanilhalst.add("309");
        return getCodPlanilhalst;
    }


    /**
     * Seventeen consecutive codes, 721 through 737.
     */
    public List getCodPlanilha365CFUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("721");
        getCodPlanilhalst.add("722");
        getCodPlanilhalst.add("723");
        getCodPlanilhalst.add("724");
        getCodPlanilhalst.add("725");
        getCodPlanilhalst.add("726");
        getCodPlanilhalst.add("727");
        getCodPlanilhalst.add("728");
        getCodPlanilhalst.add("729");
        // getSubFuncaoClassif maps 730 to "365FUN" and "365".
        getCodPlanilhalst.add("730");
        getCodPlanilhalst.add("731");
        getCodPlanilhalst.add("732");
        getCodPlanilhalst.add("733");
        getCodPlanilhalst.add("734");
        getCodPlanilhalst.add("735");
        getCodPlanilhalst.add("736");
        getCodPlanilhalst.add("737");
        return getCodPlanilhalst;
    }

    /**
     * Sixteen codes running from 703 to 719, with 717 absent.
     */
    public List getCodPlanilha365Clst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("703");
        getCodPlanilhalst.add("704");
        getCodPlanilhalst.add("705");
        getCodPlanilhalst.add("706");
        getCodPlanilhalst.add("707");
        getCodPlanilhalst.add("708");
        getCodPlanilhalst.add("709");
        getCodPlanilhalst.add("710");
        getCodPlanilhalst.add("711");
        // getSubFuncaoClassif maps 712 to "365" for both values.
        getCodPlanilhalst.add("712");
        getCodPlanilhalst.add("713");
        getCodPlanilhalst.add("714");
        getCodPlanilhalst.add("715");
        getCodPlanilhalst.add("716");
        getCodPlanilhalst.add("718");
        getCodPlanilhalst.add("719");
        return getCodPlanilhalst;
    }

    /**
     * Seventeen codes: 350 to 361, then 635 to 639.
     */
    public List getCodPlanilha365PFUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("350");
        getCodPlanilhalst.add("351");
        getCodPlanilhalst.add("352");
        getCodPlanilhalst.add("353");
        getCodPlanilhalst.add("354");
        getCodPlanilhalst.add("355");
        getCodPlanilhalst.add("356");
        getCodPlanilhalst.add("357");
        getCodPlanilhalst.add("358");
        // 359 maps to "365FUNP". That string contains "FUN", so getRecursoFuncaoSiope gives it a
        // FUNDEB label.
        getCodPlanilhalst.add("359");
        getCodPlanilhalst.add("360");
        getCodPlanilhalst.add("361");
        getCodPlanilhalst.add("635");
        getCodPlanilhalst.add("636");
        getCodPlanilhalst.add("637");
        getCodPlanilhalst.add("638");
        getCodPlanilhalst.add("639");
        return getCodPlanilhalst;
    }

    /**
     * Seventeen codes, built in this order on each call.
     */
    public List getCodPlanilha365Plst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("272");
        getCodPlanilhalst.add("135");
        getCodPlanilhalst.add("273");
        getCodPlanilhalst.add("274");
        getCodPlanilhalst.add("289");
        getCodPlanilhalst.add("136");
        getCodPlanilhalst.add("290");
        getCodPlanilhalst.add("137");
        getCodPlanilhalst.add("148");
        // 11 maps to "365P". Both getRecursoFuncaoSiope overloads test for "365P" by equality, so
        // this four-character value is labelled "Recurso Próprio".
        getCodPlanilhalst.add("11");
        getCodPlanilhalst.add("619");
        getCodPlanilhalst.add("315");
        getCodPlanilhalst.add("625");
        getCodPlanilhalst.add("626");
        getCodPlanilhalst.add("627");
        getCodPlanilhalst.add("628");
        getCodPlanilhalst.add("629");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha366FUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("33");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha366lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        // getSubFuncaoClassif maps 617 to subfunction "361" and classification "366".
        getCodPlanilhalst.add("617");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha367FUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        // Same code as an entry of getCodPlanilha361FUNDEBlst.
        getCodPlanilhalst.add("129");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha367lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        // getSubFuncaoClassif maps 618 to "361" and "367".
        getCodPlanilhalst.add("618");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha392lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("337");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha695lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("608");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha722lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("338");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha812lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("602");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha813lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("609");
        return getCodPlanilhalst;
    }

    /**
     * 60 codes in ascending order from 762 to 822, with 789 absent.
     */
    public List getCodPlanilha098lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("762");
        getCodPlanilhalst.add("763");
        getCodPlanilhalst.add("764");
        getCodPlanilhalst.add("765");
        getCodPlanilhalst.add("766");
        getCodPlanilhalst.add("767");
        getCodPlanilhalst.add("768");
        // 769, 771 and 772 map to "361VCS" in getSubFuncaoClassif, with classifications 306, 361
        // and 366.
        getCodPlanilhalst.add("769");
        getCodPlanilhalst.add("770");
        getCodPlanilhalst.add("771");
        getCodPlanilhalst.add("772");
        getCodPlanilhalst.add("773");
        getCodPlanilhalst.add("774");
        getCodPlanilhalst.add("775");
        getCodPlanilhalst.add("776");
        getCodPlanilhalst.add("777");
        getCodPlanilhalst.add("778");
        getCodPlanilhalst.add("779");
        getCodPlanilhalst.add("780");
        getCodPlanilhalst.add("781");
        getCodPlanilhalst.add("782");
        getCodPlanilhalst.add("783");
        getCodPlanilhalst.add("784");
        getCodPlanilhalst.add("785");
        getCodPlanilhalst.add("786");
        getCodPlanilhalst.add("787");
        getCodPlanilhalst.add("788");
        getCodPlanilhalst.add("790");
        getCodPlanilhalst.add("791");
        getCodPlanilhalst.add("792");
        getCodPlanilhalst.add("793");
        getCodPlanilhalst.add("794");
        getCodPlanilhalst.add("795");
        getCodPlanilhalst.add("796");
        getCodPlanilhalst.add("797");
        getCodPlanilhalst.add("798");
        getCodPlanilhalst.add("799");
        getCodPlanilhalst.add("800");
        getCodPlanilhalst.add("801");
        getCodPlanilhalst.add("802");
        getCodPlanilhalst.add("803");
        getCodPlanilhalst.add("804");
        getCodPlanilhalst.add("805");
        // 806, 808 and 820 map to "365VCS", "365VCS" and "365VCSP"; all three contain "VCS".
        getCodPlanilhalst.add("806");
        getCodPlanilhalst.add("807");
        getCodPlanilhalst.add("808");
        getCodPlanilhalst.add("809");
        getCodPlanilhalst.add("810");
        getCodPlanilhalst.add("811");
        getCodPlanilhalst.add("812");
        getCodPlanilhalst.add("813");
        getCodPlanilhalst.add("814");
        getCodPlanilhalst.add("815");
        getCodPlanilhalst.add("816");
        getCodPlanilhalst.add("817");
        getCodPlanilhalst.add("818");
        getCodPlanilhalst.add("819");
        getCodPlanilhalst.add("820");
        getCodPlanilhalst.add("821");
        getCodPlanilhalst.add("822");
        return getCodPlanilhalst;
    }

    /**
     * Sums VL_ORCADA of the fichas whose expense code starts with id_despesa, for one year and
     * organ list. Inner joins to the function, its parent function and the SIOPE subfunction drop
     * fichas missing any of them. condicao is pasted after a blank line and must start with AND
     * and end with whitespace, because the next fragment begins with AND.
     */
    public double getPrevisao(String condicao, int exercicio, String id_despesa, String orgao) {
        String sql = "";
        double resultado = 0;
        // tamanho makes the selected SUBSTRING exactly as long as the prefix; combined with the
        // LIKE test, every row's ID_DESPESA column therefore equals id_despesa itself.
        int tamanho = id_despesa.length();

        sql = "SELECT DISTINCT SUM(FD.VL_ORCADA) AS DOTACAO_INICIAL, SUBSTRING(D.ID_DESPESA FROM 1 FOR " + tamanho + ") AS ID_DESPESA, \n"
                + "SU.ID_FUNCAO AS ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE AS FUNCAO_SIOPE, SU.NOME\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                + "WHERE FD.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ")\n\n" + condicao
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
                + "GROUP BY ID_DESPESA, SU.ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE, SU.NOME\n"
                + "ORDER BY 2";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                // Adds one grouped subtotal per row: groups of 100 and 50 give 150. getDouble
                // returns 0 for a null sum, and a failed query leaves whatever was already added.
                resultado = resultado + rs.getDouble("DOTACAO_INICIAL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }

    /**
     * Returns the same budgeted total as getPrevisao, but compares the first six code characters
     * with an IN list instead of a LIKE prefix. id_despesa is wrapped in quotes and parentheses,
     * so a joined string from getElementosDespesas such as 339030', '339039 becomes IN ('339030',
     * '339039').
     */
    public double getPrevisaoDespesas(String condicao, int exercicio, String id_despesa, String orgao) {
        String sql = "";
        double resultado = 0;
        // The fixed length 6 means id_despesa entries must be six-character element codes; longer
        // values never match.
        sql = "SELECT DISTINCT SUM(FD.VL_ORCADA) AS DOTACAO_INICIAL, SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) AS ID_DESPESA, \n"
                + "SU.ID_FUNCAO AS ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE AS FUNCAO_SIOPE, SU.NOME\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                + "WHERE FD.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ")\n\n" + condicao
                + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('" + id_despesa + "')\n"
                + "GROUP BY ID_DESPESA, SU.ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE, SU.NOME\n"
                + "ORDER BY 2";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("DOTACAO_INICIAL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }

    /**
     * Variant with no grouping: a single SUM row, further limited to fichas whose ID_APLICACAO
     * characters 3 to 5 are in aplicacao. aplicacao must be ready SQL list text, such as the
     * output of getAplicacaoFundebMagisterio.
     */
    public double getPrevisao(String condicao, int exercicio, String id_despesa, String orgao, String aplicacao) {
        String sql = "";
        double resultado = 0;
        int tamanho = id_despesa.length();

        // With no GROUP BY the loop runs once, and a SUM over no rows reads as 0 through
        // getDouble.
        sql = "SELECT DISTINCT SUM(FD.VL_ORCADA) AS DOTACAO_INICIAL\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                + "WHERE FD.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ")\n\n" + condicao
                + "\nAND SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN (" + aplicacao + ")"
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("DOTACAO_INICIAL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }

    /**
     * Sums CONTABIL_CREDITO values for fichas whose expense element (first six characters) is in
     * id_despesa, filtered by organ list, year and a date rule. With periodo true, data1 and data2
     * are pasted as SQL literals into BETWEEN. Otherwise bim selects months cumulatively from
     * January, and any other bim value, such as 3, adds no date filter.
     */
    public double getCredito(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2) {
        double resultado = 0;
        String condicao = "";
        if (periodo) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2 + "\n";
        } else {
            // Only even values 2 to 12 are recognised. For bim 6 the filter keeps months 1 to 6,
            // so each total runs from January up to that month.
            if (bim == 2) {
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4) {
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6) {
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8) {
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10) {
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12) {
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }
        // With periodo false and bim 0, a date range still applies when both strings are exactly
        // 12 characters long. Otherwise bim 0 leaves condicao empty and the whole year is summed.
        if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2;
        }
        String sql = "";
        // The LEFT JOINs let credits without a ficha through, but the final SUBSTRING test on
        // D.ID_DESPESA rejects rows where D is null. where_sql follows condicao directly; the
        // 12-character branch ends without a newline, so where_sql must begin with whitespace and
        // AND.
        sql = "SELECT SUM(CC.VALOR) AS VALOR from CONTABIL_CREDITO CC\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.id_ficha = CC.id_ficha and FD.ID_ORGAO = CC.ID_ORGAO and FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "WHERE CC.ID_ORGAO in (" + orgao + ")\n"
                + "AND CC.ID_EXERCICIO = " + exercicio + "\n" + condicao
                + where_sql
                + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('" + id_despesa + "')";

        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            // The SUM query returns a single row; getDouble gives 0 when that sum is null.
            while (rs.next()) {
                resultado = resultado + rs.getDouble("VALOR");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }

    /**
     * Runs the same query with the same date rules as the eight-argument getCredito, under its own
     * name; a change to one method is not seen by the other.
     */
    public double getCreditoDespesas(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2) {
        double resultado = 0;
        String condicao = "";
        if (periodo) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2 + "\n";
        } else {
            if (bim == 2) {
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4) {
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6) {
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8) {
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10) {
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12) {
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }
        // The bim 0 override works exactly as in getCredito: two 12-character strings switch to a
        // BETWEEN range.
        if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2;
        }
        String sql = "";
        sql = "SELECT SUM(CC.VALOR) AS VALOR from CONTABIL_CREDITO CC\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.id_ficha = CC.id_ficha and FD.ID_ORGAO = CC.ID_ORGAO and FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "WHERE CC.ID_ORGAO in (" + orgao + ")\n"
                + "AND CC.ID_EXERCICIO = " + exercicio + "\n" + condicao
                + where_sql
                + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('" + id_despesa + "')";

        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("VALOR");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }

    //Transferências Internas
    public double getTransferenciasInternas(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
        // Sums credits attached to decrees whose ID_TIPOCRED is 99, for the organ list and year,
        // counting only fichas whose expense element is in id_despesa. The ficha list comes from a
        // subquery whose WHERE starts with where_sql, so where_sql must hold at least one
        // condition and end with whitespace before the appended AND.
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        // Same override as in getCredito: bim 0 with two 12-character strings switches to a
        // BETWEEN range on CC.DATA.
        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        // The credit is reached through a LEFT JOIN from the decree, but the WHERE tests on CC
        // columns discard decrees without credits. A leading "AND" in where_sql is cut with
        // substring(4), which removes "AND" and the character after it, so "AND FD.X = 1" becomes
        // "FD.X = 1" and can follow the subquery's WHERE.
        sql = " SELECT SUM(CC.VALOR)\n"+
        "FROM CONTABIL_DECRETO D\n"+
        "LEFT JOIN CONTABIL_CREDITO CC ON CC.ID_DECRETO = D.ID_DECRETO AND CC.ID_ORGAO = D.ID_ORGAO \n"+
        "AND CC.ID_EXERCICIO = D.ID_EXERCICIO AND CC.ID_TIPOCRED = D.ID_TIPOCRED AND CC.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL \n"+
        "AND CC.ID_LEI = D.ID_LEI\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = CC.ID_FICHA AND FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "AND FD.ID_ORGAO = CC.ID_ORGAO\n"+
        "WHERE CC.ID_EXERCICIO = "+exercicio+" AND CC.ID_ORGAO IN ("+orgao+")\n"+
        "AND CC.ID_FICHA IN (SELECT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD\n"+
        "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FD.ID_REGDESPESA WHERE \n"+ (where_sql.startsWith("AND") ? where_sql.substring(4) : where_sql) +"AND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('"+id_despesa+"'))\n"+
        "AND D.ID_TIPOCRED = 99\n"+
        condicao;
        // getVector returns rows as Object arrays. The ungrouped SUM gives one row, whose first
        // cell Util.extrairDouble converts; the else branch returns 0 if no row comes back.
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }
    //Transferencias Internas Agrupadas por fichas
    public double getTransferenciasInternas(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacoes){
        // Returns the same credits as the eight-argument version, plus a filter on characters 3 to
        // 5 of the ficha's ID_APLICACAO; aplicacoes must be ready SQL list text. Grouping by
        // CC.ID_FICHA yields one row per ficha, and the loop adds them: subtotals of 100 and 250
        // give 350, the same total an ungrouped SUM would give.
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        // where_sql is stripped of a leading "AND " as in the other overload. The aplicacoes
        // filter sits inside the subquery, so it applies to the fichas selected rather than to the
        // credits directly.
        sql = " SELECT SUM(CC.VALOR), CC.ID_FICHA\n"+
        "FROM CONTABIL_DECRETO D\n"+
        "LEFT JOIN CONTABIL_CREDITO CC ON CC.ID_DECRETO = D.ID_DECRETO AND CC.ID_ORGAO = D.ID_ORGAO \n"+
        "AND CC.ID_EXERCICIO = D.ID_EXERCICIO AND CC.ID_TIPOCRED = D.ID_TIPOCRED AND CC.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL \n"+
        "AND CC.ID_LEI = D.ID_LEI\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = CC.ID_FICHA AND FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "AND FD.ID_ORGAO = CC.ID_ORGAO\n"+
        "WHERE CC.ID_EXERCICIO = "+exercicio+" AND CC.ID_ORGAO IN ("+orgao+")\n"+
        "AND CC.ID_FICHA IN (SELECT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD\n"+
        "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FD.ID_REGDESPESA WHERE \n"+ (where_sql.startsWith("AND") ? where_sql.substring(4) : where_sql) +
        "AND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('"+id_despesa+"')\n"+
        "AND SUBSTRING(FD.ID_APLICACAO, 3, 3) IN ("+aplicacoes+"))\n"+
        "AND D.ID_TIPOCRED = 99\n"+
        condicao+
        " GROUP BY CC.ID_FICHA";
        // Every returned row is added; the isEmpty check only chooses between the loop and an
        // explicit 0.
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            for (int i = 0; i < qry.size(); i++){
                Object[] lin = (Object[]) qry.get(i);
                resultado += Util.extrairDouble(lin[0]);
            }
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    /**
     * Sums credits of decree type 99 for the fichas in ficha, which is pasted into IN (...). The
     * date rules match the other credit methods, and there is no expense or application filter.
     */
    public double getTransferenciasInternasByFicha(String orgao, int exercicio, String ficha, boolean periodo, int bim, String data1, String data2){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        sql = " SELECT SUM(CC.VALOR), CC.ID_FICHA\n"+
        "FROM CONTABIL_DECRETO D\n"+
        "LEFT JOIN CONTABIL_CREDITO CC ON CC.ID_DECRETO = D.ID_DECRETO AND CC.ID_ORGAO = D.ID_ORGAO \n"+
        "AND CC.ID_EXERCICIO = D.ID_EXERCICIO AND CC.ID_TIPOCRED = D.ID_TIPOCRED AND CC.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL \n"+
        "AND CC.ID_LEI = D.ID_LEI\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = CC.ID_FICHA AND FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "AND FD.ID_ORGAO = CC.ID_ORGAO\n"+
        "WHERE CC.ID_EXERCICIO = "+exercicio+" AND CC.ID_ORGAO IN ("+orgao+")\n"+
        "AND CC.ID_FICHA IN ("+ficha+")\n"+
        "AND D.ID_TIPOCRED = 99\n"+
        condicao+
        " GROUP BY CC.ID_FICHA";
        // Only the first grouped row is read, which is the whole answer when ficha names a single
        // ficha.
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    /**
     * Returns getCredito's sum with an added filter on characters 3 to 5 of FD.ID_APLICACAO, read
     * through getVector. This method has no try/catch, so a failure inside getVector is not
     * handled here.
     */
    public double getCredito(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacao){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        // where_sql sits between condicao and the element test and must start with whitespace and
        // AND. aplicacao is pasted raw into IN, so its values must already be quoted.
        sql = "SELECT SUM(CC.VALOR) AS VALOR from CONTABIL_CREDITO CC\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.id_ficha = CC.id_ficha and FD.ID_ORGAO = CC.ID_ORGAO and FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"+
        "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
        "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = su.ID_PARENTE\n"+
        "WHERE CC.ID_ORGAO in ("+orgao+")\n"+
        "AND CC.ID_EXERCICIO = "+exercicio+"\n" +
        condicao +
        where_sql +
        "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('"+id_despesa+"')\n"+
        "AND SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN ("+aplicacao+")";

        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    /**
     * Sums commitment values (CONTABIL_EMPENHO rows of type EMO or EOA) for expense codes starting
     * with id_despesa. bim limits E.DATA to months 1 up to bim; bim 2 is written as <= 2, which
     * selects the same months as the credit methods' BETWEEN 1 AND 2.
     */
    public double getEmpenhada(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND E.DATA BETWEEN "+data1+" AND "+data2;
        } else {
            if (bim == 2){
                condicao = " and extract(month from E.DATA) <= 2";
            } else if (bim == 4){
                condicao = " and extract(month from E.DATA) <= 4";
            } else if (bim == 6){
                condicao = " and extract(month from E.DATA) <= 6";
            } else if (bim == 8){
                condicao = " and extract(month from E.DATA) <= 8";
            } else if (bim == 10){
                condicao = " and extract(month from E.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from E.DATA) <= 12";
            }
        }
        // As in the credit methods, bim 0 with two 12-character strings becomes a date range; any
        // other unmatched bim leaves the year unfiltered.
        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND E.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        // The trailing newline lets where_sql follow on its own line whichever date branch ran.
        condicao += "\n";
        String sql = "";
        // The code length selects the join. Codes of up to six characters, such as 339030, match
        // the ficha's own expense record; longer ones, such as 33903001, match the record named by
        // the commitment's ID_SUBELEMENTO.
        if (id_despesa.length() <= 6){
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao+
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        } else {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON su.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON fu.ID_REGFUNCAO = su.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao +
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        }

        // One aggregate row comes back; its first cell, converted by Util.extrairDouble, is the
        // result.
        Vector qry = acesso.getVector(sql);

        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    /**
     * Sums liquidation values through their commitments. It accepts commitment types EMO, EOA, SEO
     * and SOA, two more than getEmpenhada, and applies the date rule to L.DATA, the liquidation
     * date, rather than to the commitment date.
     */
    public double getLiquidada(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND L.DATA BETWEEN "+data1+" AND "+data2;
        } else {
            if (bim == 2){
                condicao = " and extract(month from L.DATA) <= 2";
            } else if (bim == 4){
                condicao = " and extract(month from L.DATA) <= 4";
            } else if (bim == 6){
                condicao = " and extract(month from L.DATA) <= 6";
            } else if (bim == 8){
                condicao = " and extract(month from L.DATA) <= 8";
            } else if (bim == 10){
                condicao = " and extract(month from L.DATA) <= 10";
            } else if (bim == 12){
                condicao = " and extract(month from L.DATA) <= 12";
            }
        }
        // bim 0 with two 12-character strings becomes a range on L.DATA; otherwise bim 0 sums the
        // whole year.
        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND L.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        condicao += "\n";
        String sql = "";
        // Same length switch as getEmpenhada: codes of up to six characters use the ficha's
        // expense record, and longer ones use the commitment's sub-element.
        if (id_despesa.length() <= 6){
            sql = "SELECT SUM(L.VALOR) AS VALOR \n"+
            "FROM CONTABIL_LIQUIDACAO L\n"+
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON fD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao +
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        } else {
            sql = "SELECT SUM(L.VALOR) AS VALOR \n"+
            "FROM CONTABIL_LIQUIDACAO L\n"+
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON fD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao +
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        }

        // Reads the single SUM row; with no matching liquidation the cell is null, which is passed
        // to Util.extrairDouble.
        Vector qry = acesso.getVector(sql);

        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

	/**
	 * Sums payments of commitments of types EMO, EOA, SEO and SOA whose expense code starts with
	 * id_despesa. Only id_despesa is sent as a bound parameter; where, the organ list and the
	 * dates are pasted into the text. where follows the type list directly and must begin with
	 * AND.
	 */
	public double getPagamento(String where, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2) {
		String condicao = "";
		double resultado = 0.00;
		if (periodo) {
			condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
		} else {
			if (bim == 2) {
				condicao = " and extract(month from P.DATA) <= 2";
			} else if (bim == 4) {
				condicao = " and extract(month from P.DATA) <= 4";
			} else if (bim == 6) {
				condicao = " and extract(month from P.DATA) <= 6";
			} else if (bim == 8) {
				condicao = " and extract(month from P.DATA) <= 8";
			} else if (bim == 10) {
				condicao = " and extract(month from P.DATA) <= 10";
			} else if (bim == 12) {
				condicao = " and extract(month from P.DATA) <= 12";
			} else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
				condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
			}
		}
		// The newline keeps the LIKE line apart from whatever where and condicao ended with.
		condicao = condicao + "\n";
		String sql = "";
		// A code of up to six characters matches the ficha's expense record; a longer one matches
		// the commitment's sub-element.
		if (id_despesa.length() <= 6) {
			sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E " +
					"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " +
					"\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA " +
					"\nAND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO " +
					"\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA" +
					"\nINNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
					"\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
					"\nWHERE E.ID_EXERCICIO = " + exercicio + 
					"\nAND E.ID_ORGAO IN (" + orgao + ")" + 
					"\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " + where + condicao + 
					"\nAND D.ID_DESPESA LIKE ?";
		} else {
			sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E " + 
					"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " + 
					"\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA " +
					"\nAND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO " + 
					"\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
					"\nINNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
					"\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
					"\nWHERE E.ID_EXERCICIO = " + exercicio + 
					"\nAND E.ID_ORGAO IN (" + orgao + ")" + 
					"\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " + where + condicao +
					"\nAND D.ID_DESPESA LIKE ?";
		}
		try {
			// The statement's connection prepares the query so that id_despesa + "%" is bound to
			// the single placeholder: for "339030" the pattern is 339030%.
			PreparedStatement ps = acesso.createEddyStatement().getConnection().prepareStatement(sql);
			ps.setString(1, id_despesa + "%");
			ResultSet rs = ps.executeQuery();
			// A SUM without GROUP BY returns one row even when nothing matches, so the first
			// branch runs and the value is passed through Util.extrairDouble.
			if (rs.next()) {
				resultado = Util.extrairDouble(rs.getObject(1));
			} else {
				resultado = 0.00;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return resultado;
	}
		
	/**
	 * The int is concatenated as a LIKE prefix, so 339030 matches every code starting with those
	 * digits, and the first row's name is returned without an ORDER BY to decide which. The result
	 * is "" when nothing matches or on SQLException.
	 */
	public String getNomeDespesa(int id_despesa, int exercicio) {
		String sql = "SELECT NOME FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE '" + id_despesa + "%' AND ID_EXERCICIO = " + exercicio;
		String nome = "";
		try {
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
			if (rs.next()) {
				nome = rs.getString("NOME");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return nome;
	}
	
	/**
	 * Same lookup with the prefix bound as a parameter, so quote characters in id_despesa cannot
	 * change the statement text.
	 */
	public String getNomeDespesa(String id_despesa, int exercicio) {
		String sql = "SELECT NOME FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE ? AND ID_EXERCICIO = " + exercicio;
		String nome = "";
		try {
			PreparedStatement ps = acesso.createEddyStatement().getConnection().prepareStatement(sql);
			ps.setString(1, id_despesa + "%");
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				nome = rs.getString("NOME");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return nome;
	}
	
	/**
	 * Finds the highest value of characters 7 and 8 among the child expense records (DE) of the
	 * fichas' expenses, for the organ list and year. condicoes is pasted before GROUP BY and must
	 * start with AND. Grouping by function, subfunction, name and classification gives one maximum
	 * per group; only the first group's value is returned, or "" when there is none.
	 */
	public String getUltimoSubelemento(String orgao, int exercicio, String condicoes, int tamanho) {
		String subelemento = "";
		// The inner join on DE.ID_PARENTE requires the ficha's expense to have child records;
		// fichas without any contribute nothing.
		String select = "SELECT MAX(SUBSTRING(DE.ID_DESPESA FROM 7 FOR 2)) AS ID_DESPESA, \n";
		String group = "\nGROUP BY 2, 3, 4, 5";
		String sql_despesa = select + 
						     "SU.ID_FUNCAO AS ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE AS FUNCAO_SIOPE, SU.NOME, FD.ID_SUBCLA_SIOPE" +
						     "\nFROM CONTABIL_FICHA_DESPESA FD" + 
						     "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO" +
						     "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA" +
						     "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA" +
						     "\nINNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
						     "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
						     "\nINNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE" +
						     "\nWHERE FD.ID_EXERCICIO = " + exercicio + 
  						     "\nAND FD.ID_ORGAO IN (" + orgao + ")" + "\n" + condicoes + group;
		try {
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql_despesa);
			if (rs.next()) {
				subelemento = rs.getString("ID_DESPESA");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return subelemento;
	}
	
	/**
	 * Integer version of the same query. getInt returns 0 for a SQL NULL, so the result stays null
	 * only when no row comes back or the query fails.
	 */
	public Integer getUltimoSubelemento(String orgao, int exercicio, String condicoes) {
		Integer subelemento = null;
		String select = "SELECT MAX(SUBSTRING(DE.ID_DESPESA FROM 7 FOR 2)) AS ID_DESPESA, \n";
		String group = "\nGROUP BY 2, 3, 4, 5";
		String sql_despesa = select + 
						     "SU.ID_FUNCAO AS ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE AS FUNCAO_SIOPE, SU.NOME, FD.ID_SUBCLA_SIOPE" +
						     "\nFROM CONTABIL_FICHA_DESPESA FD" + 
						     "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO" +
						     "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA" +
						     "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA" +
						     "\nINNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
						     "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
						     "\nINNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE" +
						     "\nWHERE FD.ID_EXERCICIO = " + exercicio + 
  						     "\nAND FD.ID_ORGAO IN (" + orgao + ")" + "\n" + condicoes + group;
		try {
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql_despesa);
			if (rs.next()) {
				subelemento = rs.getInt("ID_DESPESA");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return subelemento;
	}
	
	/**
	 * Searches getMapaDespesas downwards for the highest sub-element of a six-digit elemento,
	 * testing keys of the form elemento + two digits + "00". Example: "449051" tests 4490519900,
	 * then 4490519800 and so on, and returns 93 at 4490519300. elemento must be six characters for
	 * the keys to reach ten digits.
	 */
	public Integer getUltimoSubelementoMap(String elemento) {
		Integer maxSubElemento = 99;
		String subelemento = "99";
		// Each test calls getMapaDespesas again and rebuilds the whole table; when nothing
		// matches, 101 rebuilds happen, for 99 down to 00 plus one more.
		while (!getMapaDespesas().containsKey(elemento + subelemento + "00")) {
			if (maxSubElemento < 0) {
				break;
			}
			maxSubElemento--;
			// Values under 10 get a leading 0, so 7 becomes "07". After 0 the value -1 produces
			// "0-1", which matches no key, and the next pass breaks out and returns -1.
			subelemento = Util.extrairStr(maxSubElemento < 10 ? Util.extrairStr("0" + maxSubElemento) : maxSubElemento);
		}
		return maxSubElemento;
	}
	
	/**
	 * Counts down from 99 until elemento + subelemento + the two-digit value is a key of
	 * getMapaDespesas; elemento and subelemento must together give eight digits. The loop stops at
	 * 0 whether or not that key exists, so 0 means no desdobramento was found. Example: ("335043",
	 * "01") tests 3350430199 down to 3350430103 and returns 3.
	 */
	public Integer getUltimoDesdobramentoMap(String elemento, String subelemento) {
		Integer maxDesdobramento = 99;
		// containsKey is evaluated before the > 0 test, so the map is still built and probed once
		// at 0 before the loop ends.
		while (!getMapaDespesas().containsKey(elemento + subelemento + Util.extrairStr(maxDesdobramento < 10 ? Util.extrairStr("0" + maxDesdobramento) : maxDesdobramento)) && maxDesdobramento > 0) {
			maxDesdobramento--;
		}
		return maxDesdobramento;
	}
	
	/**
	 * Runs the same grouped query as getUltimoSubelemento but takes characters 10 and 11 of
	 * DE.ID_DESPESA. The starting "00" is returned when no row comes back; a row whose maximum is
	 * null returns null.
	 */
	public String getUltimoDesdobramento(String orgao, int exercicio, String condicoes) {
		String descobramento = "00";
		String select = "SELECT MAX(SUBSTRING(DE.ID_DESPESA FROM 10 FOR 2)) AS ID_DESPESA, \n";
		String group = "\nGROUP BY 2, 3, 4, 5";
		String sql_despesa = select + 
						     "SU.ID_FUNCAO AS ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE AS FUNCAO_SIOPE, SU.NOME, FD.ID_SUBCLA_SIOPE" +
						     "\nFROM CONTABIL_FICHA_DESPESA FD" + 
						     "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO" +
						     "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA" +
						     "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA" +
						     "\nINNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
						     "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
						     "\nINNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE" +
						     "\nWHERE FD.ID_EXERCICIO = " + exercicio + 
						     "\nAND FD.ID_ORGAO IN (" + orgao + ")" + "\n" + condicoes + group;
		try {
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql_despesa);
			if (rs.next()) {
				descobramento = rs.getString("ID_DESPESA");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return descobramento;
	}
		
	/**
	 * Returns the ID_PARENTE of a CONTABIL_DESPESA record whose code starts with id_despesa, at a
	 * level chosen from the code length. The result is null when nothing matches or on error.
	 */
	public String getIdParente(String id_despesa, int exercicio) {
		String parente = null;
		int nivel = 6;
		// A six-character code is looked up at NIVEL 4 and an eight-character one at NIVEL 6, the
		// same values getNivelDespesa gives for those lengths; any other length also uses 6.
		if (id_despesa.length() == 6) {
			nivel = 4;
		} else if (id_despesa.length() == 8) {
			nivel = 6;
		}
		try {
			String sql = "SELECT ID_PARENTE FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE ?" +
					    "\nAND NIVEL = " + nivel + " AND ID_EXERCICIO = " + exercicio;
			PreparedStatement ps = acesso.createEddyStatement().getConnection().prepareStatement(sql);
			ps.setString(1, id_despesa + "%");
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				parente = rs.getString("ID_PARENTE");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return parente;
	}
		
	/**
	 * Returns the ID_REGDESPESA of one record whose code starts with id_despesa in the year. FIRST
	 * 1 keeps a single row, and with no ORDER BY the database decides which of several matches it
	 * is. The result is null when none is found or on error.
	 */
	public String getRegDespesa(String id_despesa, int exercicio) {
		String regdespesa = null;
		try {
			String sql = "SELECT FIRST 1 ID_REGDESPESA, NIVEL FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE ?" +
					    "\nAND ID_EXERCICIO = " + exercicio;
			PreparedStatement ps = acesso.createEddyStatement().getConnection().prepareStatement(sql);
			ps.setString(1, id_despesa + "%");
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				regdespesa = rs.getString("ID_REGDESPESA");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return regdespesa;
	}
	
	/**
	 * Fixed map of three-digit subfunction codes to names, in insertion order. Several keys (271
	 * to 274, 361 to 367, 392, 722, 812, 813) are also the numbers in getCodPlanilha method names.
	 */
	public LinkedHashMap<String, String> getClassificacaoSubfuncao() {
		LinkedHashMap<String, String> mapClassificacao = new LinkedHashMap<String, String>();
		mapClassificacao.put("121", "Planejamento e Orçamento");
		mapClassificacao.put("122", "Administração Geral");
		mapClassificacao.put("123", "Administração Financeira");
		mapClassificacao.put("125", "Normatização e Fiscalização");
		mapClassificacao.put("126", "Tecnologia da Informação");
		mapClassificacao.put("128", "Formação de Recursos Humanos");
		mapClassificacao.put("131", "Comunicação Social");
		mapClassificacao.put("140", "Despesas Custeadas com Recursos de Royalties de Petróleo e de Indenizações");
		mapClassificacao.put("271", "Previdência Básica");
		mapClassificacao.put("272", "Previdência do Regime Estatutário");
		mapClassificacao.put("273", "Previdência Complementar");
		mapClassificacao.put("274", "Previdência Especial");
		mapClassificacao.put("306", "Alimentação e Nutrição - Merenda Escolar");
		mapClassificacao.put("331", "Proteção e Benefícios ao Trabalhador");
		mapClassificacao.put("361", "Ensino Fundamental");
		mapClassificacao.put("362", "Ensino Médio");
		mapClassificacao.put("363", "Ensino Profissional");
		mapClassificacao.put("364", "Ensino Superior");
		mapClassificacao.put("365", "Ensino Infantil");
		mapClassificacao.put("366", "Educação de Jovens e Adultos");
		mapClassificacao.put("367", "Educação Especial");
		mapClassificacao.put("392", "Difusão Cultural");
		mapClassificacao.put("422", "Direitos Individuais, Coletivos e Difusos");		
		mapClassificacao.put("722", "Telecomunicações (Educação à Distância)");
		mapClassificacao.put("782", "Transporte Escolar");
		mapClassificacao.put("812", "Desporto Comunitário");
		mapClassificacao.put("813", "Lazer");
		mapClassificacao.put("841", "Refinanciamento da Dívida Interna");
		mapClassificacao.put("842", "Refinanciamento da Dívida Externa");
		mapClassificacao.put("843", "Serviço da Dívida Interna");
		mapClassificacao.put("844", "Serviço da Dívida Externa");
		mapClassificacao.put("846", "Outros Encargos Especiais");
		return mapClassificacao;
	}	
	
	/**
	 * Returns true when at least one expense ficha carries both the given subfunction code and the
	 * given classification; both values are quoted with Util.quotarStr. The result is false when
	 * there is no match or when the query fails.
	 */
	public boolean verificarClassificacao(String funcao_siope, String classificacao) {
		boolean valido = false;
		String sql = "SELECT CS.ID_SUBFUNCAO_SIOPE, CS.NOME, FD.ID_SUBCLA_SIOPE FROM CONTABIL_SUBFUNCAO_SIOPE CS" +
					"\nINNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_SUBFUNCAO_SIOPE = CS.ID_SUBFUNCAO_SIOPE" +
					"\nWHERE FD.ID_SUBCLA_SIOPE = " + Util.quotarStr(classificacao) + 
					" AND FD.ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(funcao_siope) + 
					"\nORDER BY CS.ID_SUBFUNCAO_SIOPE";
		try {
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
			if (rs.next()) {
				valido = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return valido;
	}
	
	/**
	 * Returns how many leading characters of a code are significant by finding the last non-zero
	 * group. Example: 3390300000 has groups 3, 90, 30, 00, 00, so it returns 6; 3390300100 returns
	 * 8; 3100000000 returns 2.
	 */
	public int getLengthDespesa(String codigo) {
		// codigo needs at least 8 characters or substring throws StringIndexOutOfBoundsException.
		// The first character is never examined.
		String natureza = codigo.substring(1, 2);
		String modalidade = codigo.substring(2, 4);
		String elemento = codigo.substring(4, 6);
		String subelemento = codigo.substring(6, 8);
		String desdobramento = "00";
		// A code of 8 or 9 characters is read as having desdobramento 00, so "33903001" returns 8.
		if (codigo.length() >= 10) {
			desdobramento = codigo.substring(8, 10);
		}
		// Groups are tested from the right, so the deepest non-zero group wins even if an earlier
		// group is zero.
		if (!desdobramento.equals("00")) {
			return 10;
		} else if (!subelemento.equals("00")) {
			return 8;
		} else if (!elemento.equals("00")) {
			return 6;
		} else if (!modalidade.equals("00")) {
			return 4;
		} else if (!natureza.equals("0")) {
			return 2;
		}
		// Reached only when characters 2 to 8, and 9 to 10 if present, are all zero, as for
		// 3000000000.
		return 1;
	}
		
	/**
	 * Converts getLengthDespesa's result into a level number: 10 or 8 give 6, 6 gives 4, 4 gives
	 * 3, 2 gives 1, anything else 0. Example: 3390300000 has length 6, so the level is 4.
	 * Six-character codes must be padded to eight characters first, because getLengthDespesa needs
	 * that many.
	 */
	public int getNivelDespesa(String codigo) {
		int nivel = 0;
		// getLengthDespesa is called again in each test; it reads only its argument, so every call
		// returns the same length.
		if (getLengthDespesa(codigo) == 10 || getLengthDespesa(codigo) == 8) {
			nivel = 6;
		} else if (getLengthDespesa(codigo) == 6) {
			nivel = 4;
		} else if (getLengthDespesa(codigo) == 4) {
			nivel = 3;
		} else if (getLengthDespesa(codigo) == 2) {
			nivel = 1;
		} else {
			nivel = 0;
		}
		return nivel;
	}

	/**
	 * Returns the query text without running it. The text ends with the organ filter and a
	 * newline, so callers append further AND conditions before executing it.
	 */
	public String getSubClassificacao(String codigo, int tamanho, int exercicio, String orgao) {
		String sql = "SELECT FD.ID_SUBCLA_SIOPE" +
						     "\nFROM CONTABIL_FICHA_DESPESA FD" + 
						     "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO" +
						     "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
						     "\nINNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
						     "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
						     "\nINNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE" +
						     "\nWHERE FD.ID_EXERCICIO = " + exercicio + 
						     "\nAND FD.ID_ORGAO IN (" + orgao + ")\n";
		return sql;
	}

	/**
	 * Maps a subfunction string, resource id and application code to a resource label, or "" when
	 * id_recurso is null or nothing matches. Tests run top to bottom, so the first match wins.
	 * Example: funcao "361", id_recurso "02", aplicacao "261" skips the first test and returns
	 * "FUNDEB - 60% - Magistério". aplicacao must be non-null whenever the first test fails.
	 */
	public String getRecursoFuncaoSiope(String funcao, String id_recurso, String aplicacao) {
		String recurso = "";
		if (id_recurso != null) {

			// && binds tighter than ||, so "365P" is labelled "Recurso Próprio" whatever
			// id_recurso is, while other funcao values need both a listed id_recurso and exactly
			// three characters.
			if ((id_recurso.equals("01") || id_recurso.equals("03") || id_recurso.equals("04")) && funcao.length() == 3 || funcao.equals("365P")) {
				recurso = "Recurso Próprio";

			} else if (funcao.contains("FUN") || aplicacao.equals("260") || aplicacao.equals("261") || aplicacao.equals("262") || aplicacao.equals("263") || aplicacao.equals("264")
					|| aplicacao.equals("265") || aplicacao.equals("266") || aplicacao.equals("267") || aplicacao.equals("268") || aplicacao.equals("269")
					|| aplicacao.equals("271") || aplicacao.equals("272") || aplicacao.equals("273") || aplicacao.equals("274") || aplicacao.equals("275")
					|| aplicacao.equals("276") || aplicacao.equals("277")) {
				// Inside the FUNDEB branch, only 261 and 262 get a split label; other matching
				// aplicacao values, and FUN subfunctions, get plain "FUNDEB".
				if (aplicacao.equals("261")) {
					recurso = "FUNDEB - 60% - Magistério";
				} else if (aplicacao.equals("262")) {
					recurso = "FUNDEB - 40% - Outros";
				} else {
					recurso = "FUNDEB";
				}
			} else if (funcao.contains("PNAE") || aplicacao.equals("233") || aplicacao.equals("242") || aplicacao.equals("243") || aplicacao.equals("283") || aplicacao.equals("284")
					|| aplicacao.equals("285")) {
				recurso = "PNAE - Programa Nacional de Alimentação Escolar";
			} else if (funcao.contains("PNAT") || aplicacao.equals("232") || aplicacao.equals("286") || aplicacao.equals("287") || aplicacao.equals("288")) {
				recurso = "PNAT - Programa Nacional de Transporte Escolar";
			} else if (funcao.contains("PDD") || aplicacao.equals("291") || aplicacao.equals("292") || aplicacao.equals("293")) {
				recurso = "PDDE - Programa Dinheiro Direto na Escola";
			} else if (funcao.contains("TCE")) {
				recurso = "TCE - Transferências de Convênios - Educação";
			} else if (funcao.contains("OTR") || aplicacao.equals("294") || aplicacao.equals("295") || aplicacao.equals("296")) {
				recurso = "OTR - Outras Transferências de Recursos do FNDE";
			} else if (funcao.contains("VCS") || aplicacao.equals("280") || aplicacao.equals("281") || aplicacao.equals("282")) {
				recurso = "VCS - Vinculadas a Contribuição Salário-Educação";
			} else if (funcao.contains("ORDE") || aplicacao.equals("297") || aplicacao.equals("298") || aplicacao.equals("299")) {
				recurso = "ORDE - Outros Recursos Destinados à Educação";
			}
		}
		return recurso;
	}

	/**
	 * Chooses the label from funcao alone, except inside the FUN branch. Every three-character
	 * funcao, and "365P", is "Recurso Próprio". aplicacao is read only in the FUN branch, so it
	 * may be null otherwise. Example: "365FUNP" contains "FUN", so aplicacao "262" gives "FUNDEB -
	 * 40% - Outros".
	 */
	public String getRecursoFuncaoSiope(String funcao, String aplicacao) {
		String recurso = "";
		// Subfunction strings from getSubFuncaoClassif such as "361" or "365P" stop here, while
		// suffixed ones such as "361PNAE" fall through to the contains tests below.
		if (funcao.length() == 3 || funcao.equals("365P")) {
			recurso = "Recurso Próprio";
		} else if (funcao.contains("FUN")) {
			if (aplicacao.equals("261")) {
				recurso = "FUNDEB - 60% - Magistério";
			} else if (aplicacao.equals("262")) {
				recurso = "FUNDEB - 40% - Outros";
			} else {
				recurso = "FUNDEB";
			}
		} else if (funcao.contains("PNAE")) {
			recurso = "PNAE - Programa Nacional de Alimentação Escolar";
		} else if (funcao.contains("PNAT")) {
			recurso = "PNAT - Programa Nacional de Transporte Escolar";
		} else if (funcao.contains("PDD")) {
			recurso = "PDDE - Programa Dinheiro Direto na Escola";
		} else if (funcao.contains("TCE")) {
			recurso = "TCE - Transferências de Convênios - Educação";
		} else if (funcao.contains("OTR")) {
			recurso = "OTR - Outras Transferências de Recursos do FNDE";
		} else if (funcao.contains("VCS")) {
			recurso = "VCS - Vinculadas a Contribuição Salário-Educação";
		} else if (funcao.contains("ORDE")) {
			recurso = "ORDE - Outros Recursos Destinados à Educação";
		}
		return recurso;
	}

	/**
	 * Returns, without running it, a query listing each distinct combination of a revenue's parent
	 * code (first 8 characters), its REDUTOR flag folded to S or N, recurso (ID_APLICACAO
	 * characters 1-2) and aplicacao (characters 3-5). Rows sort with N before S, so non-reducing
	 * revenues come first.
	 */
	public static String getSqlReceitaSiope(int ano, String orgaos) {
		String sql = "";
		String where = "WHERE FH.ID_EXERCICIO = " + ano + "\n" + "AND FH.ID_ORGAO IN (" + orgaos + ") ";
		// The application filter is attached to the ON clause of the last inner join, so it
		// removes fichas just as a WHERE test would. Only fichas whose third ID_APLICACAO
		// character is 1, 2, 3 or 5 remain.
		sql = "SELECT DISTINCT SUBSTRING(SA.ID_RECEITA FROM 1 FOR 8), \n" + "CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END,\n"
				+ "SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) AS RECURSO,\n" + "SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) AS APLICACAO\n" + "FROM CONTABIL_FICHA_RECEITA FH\n"
				+ "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = D.ID_PARENTE\n"
				+ "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 1) IN ('1', '2', '3', '5')\n" + where
				+ "\nORDER BY CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END, SUBSTRING(SA.ID_RECEITA FROM 1 FOR 8)";

		return sql;
	}

	/**
	 * Sums revenue entries of types REO and ROA for fichas whose revenue's parent code starts with
	 * idReceita, split by the reducing flag. With periodo false, bim2 is pasted as the upper
	 * month, so "6" keeps months 1 to 6; otherwise the two dates form a range. Failures are
	 * printed and give 0.
	 */
	public static double getReceitaRealizadaSiope(Acesso acesso, String idReceita, String redutor, boolean periodo, String bim2, Date dateInicio, Date dateFim, int exercicio, String orgao) {
		double receita = 0;
		String condicaoRedutor = "", condicao = "";

		// "S" keeps only reducing fichas; any other value, including null, keeps fichas whose flag
		// is not S or is null, so the two calls partition the fichas.
		if (redutor != null && redutor.equals("S")) {
			condicaoRedutor = "\nAND CFR.REDUTOR = 'S'";
		} else {
			condicaoRedutor = "\nAND (CFR.REDUTOR <> 'S' or cfr.redutor is null) ";
		}

		// bim2 goes into the SQL unchanged and must be a month number between 1 and 12.
		if (!periodo) {
			condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
		} else {
			condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(dateInicio) + " AND " + Util.parseSqlDate(dateFim);
		}

		// The chain of six inner joins above D requires each ficha's revenue to have that many
		// ancestors; fichas whose revenue sits higher in the tree are left out of the sum.
		String sql = "select sum(CLR.valor) as RECEITA\n" + "from CONTABIL_LANCTO_RECEITA CLR \n"
				+ "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha\nAND CLR.ID_EXERCICIO = CFR.ID_EXERCICIO AND CLR.ID_ORGAO = CFR.ID_ORGAO\n"
				+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n" + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
				+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
				+ "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
				+ "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "where S.id_receita like ('" + idReceita + "%')\n" + "and cfr.id_exercicio = " + exercicio
				+ "\nand cfr.id_orgao IN (" + orgao + ")" + condicao + "\n" + "AND CLR.TIPO IN ('REO', 'ROA')" + condicaoRedutor;

		// newQuery runs the SQL; the first row's RECEITA is read, and a null sum gives 0 through
		// getDouble.
		EddyDataSource.Query qry = acesso.newQuery(sql);
		try {
			if (qry.next()) {
				receita = qry.getDouble("RECEITA");
			}
		} catch (Exception e) {
			System.out.println("Falha ao obter Total. " + e);
		}
		return receita;
	}

	/**
	 * Sums VL_ORCADA of revenue fichas whose parent code starts with idReceita, using exercicio +
	 * 1 when proximoExercicio is true. The redutor argument splits the fichas as in
	 * getReceitaRealizadaSiope.
	 */
	public static double getOrcadaReceitaSiope(Acesso acesso, String idReceita, boolean proximoExercicio, String redutor, int exercicio, String orgao) {
		String where = "\nWHERE FH.ID_ORGAO IN (" + orgao + ")\n";
		String sql = "";
		String condicaoRedutor = "";

		if (redutor != null && redutor.equals("S")) {
			condicaoRedutor = "\nAND FH.REDUTOR = 'S'";
		} else {
			condicaoRedutor = "\nAND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL) ";
		}
		sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
				+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" + where + "\n"
				+ "and FH.ID_EXERCICIO = " + (proximoExercicio ? exercicio + 1 : exercicio) + "\n" + "and S.ID_RECEITA like ('" + idReceita + "%')" + condicaoRedutor;

		// A SUM without GROUP BY always yields one row, so element 0 exists. A null sum returns 0d
		// instead of being converted.
		Vector v = acesso.getVector(sql);
		Object itm[] = (Object[]) v.get(0);
		if (itm[0] != null) {
			return Util.extrairDouble(itm[0]);
		}
		return 0d;
	}

	/**
	 * Sums CONTABIL_EXCESSO values between two dates for fichas whose parent revenue code starts
	 * with idReceita and whose third ID_APLICACAO character is 1 or 2, split by the reducing flag.
	 * Both dates are required, since there is no bimester branch.
	 */
	public static double getExcessoReceitaSiope(Acesso acesso, String idReceita, String redutor, Date dateInicio, Date dateFim, int exercicio, String orgao) {
		String condicao = "", condicaoRedutor = "";

		if (redutor != null && redutor.equals("S")) {
			condicaoRedutor = "\nAND FR.REDUTOR = 'S'";
		} else {
			condicaoRedutor = "\nAND (FR.REDUTOR <> 'S' OR FR.REDUTOR IS NULL) ";
		}
		condicao = " AND DATA BETWEEN " + Util.parseSqlDate(dateInicio) + " AND " + Util.parseSqlDate(dateFim);
		String sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n" + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA\n"
				+ "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n" + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
				+ "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n" + "AND SUBSTRING(FR.ID_APLICACAO FROM 3 FOR 1) IN ('1', '2')\n" + "WHERE ce.ID_ORGAO IN ("
				+ orgao + ")\n\n" + "AND ce.ID_EXERCICIO = " + exercicio + "\n" + "AND S.ID_RECEITA LIKE ('" + idReceita + "%')" + condicao + condicaoRedutor;

		// Reads the single aggregate row through getMatrizPura. This method has no try/catch, so
		// query failures go to the caller.
		Vector qry = acesso.getMatrizPura(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	/**
	 * Looks up the REDUTOR flag of one revenue ficha. orgao is compared with "=", so it must be a
	 * single id, not a list. Any exception is printed and leaves the result false.
	 */
	public static boolean isRedutora(int id_ficha, int exercicio, String orgao, Acesso acesso) {
		boolean isRedutora = false;
		String sql = "SELECT FH.REDUTOR FROM CONTABIL_FICHA_RECEITA FH\n" + "WHERE ID_FICHA = " + id_ficha + " AND ID_EXERCICIO = " + exercicio + "\n" + "AND ID_ORGAO = " + orgao + " ";
		try {
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
			if (rs.next()) {
				if (rs.getString(1).equals("S") || rs.getString(2).equals("S")) {
					isRedutora = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isRedutora;
	}
	
	/**
	 * id_receita is compared with R.ID_FICHA, so it takes a ficha number. The inner join requires
	 * the ficha to have at least one revenue entry; fichas without entries read as false, as do
	 * errors.
	 */
	public static boolean isRedutora(String id_receita, int exercicio, String orgao, Acesso acesso) {
		boolean isRedutora = false;
		String sql = "SELECT FH.REDUTOR FROM CONTABIL_FICHA_RECEITA FH\n" + 
				"INNER JOIN CONTABIL_LANCTO_RECEITA R ON R.ID_FICHA = FH.ID_FICHA AND R.ID_EXERCICIO = FH.ID_EXERCICIO AND R.ID_ORGAO = FH.ID_ORGAO\n" + 
				"WHERE R.ID_FICHA = " + id_receita + " AND FH.ID_EXERCICIO = " + exercicio + "\n" + "AND R.ID_ORGAO = " + orgao + "\n";
		try {
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
			if (rs.next()) {
				if (rs.getString(1).equals("S") || rs.getString(2).equals("S")) {
					isRedutora = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isRedutora;
	}
	
	// Agrupa as receitas em contas consolidadas conforme o prefixo do código
	public static HashMap<String, ReceitaSiope> ajusteReceitaSiope2018(List<ReceitaSiope> dados) {
		// Folds revenue rows into consolidated entries: codes starting with certain prefixes are
		// summed under a fixed ten-digit key, and all others are stored under their own code.
		// Example: two rows starting with 1121, with val 100 and 40, end as one entry under
		// 1120000000 with val 140. Each target key, prefixed with "4", is a key of the static
		// preencherMapReceita table.
		ReceitaSiope receitaAux = new ReceitaSiope();
		HashMap<String, ReceitaSiope> mapaConta = new HashMap<>();

		for (ReceitaSiope receita : dados) {
			// Prefixes are tested in this order, and the first one that matches decides the key.
			// Every element of dados needs a non-null codigo, or startsWith throws
			// NullPointerException.
			if (receita.getCodigo().startsWith("1990") || receita.getCodigo().startsWith("1919")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1990000000");
			} else if (receita.getCodigo().startsWith("1121")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1120000000");
			} else if (receita.getCodigo().startsWith("1131")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1130000000");
			} else if (receita.getCodigo().startsWith("1311")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1329000000");
			} else if (receita.getCodigo().startsWith("1600019900")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1600990000");
			} else if (receita.getCodigo().startsWith("17210102")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1721010210");
			} else if (receita.getCodigo().startsWith("17210103")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1721010220");
			} else if (receita.getCodigo().startsWith("17210104")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1721010230");
			} else if (receita.getCodigo().startsWith("191599")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1915000000");
			} else if (receita.getCodigo().startsWith("193299")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1932000000");
			} else if (receita.getCodigo().startsWith("2219") || receita.getCodigo().startsWith("2229")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "2200000000");
			} else if (receita.getCodigo().startsWith("17610200")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1761990000");
			} else if (receita.getCodigo().startsWith("24710200")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "2471020040");
			} else if (receita.getCodigo().startsWith("247105")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "2471990000");
			} else if (receita.getCodigo().startsWith("247203") || receita.getCodigo().startsWith("247205") || receita.getCodigo().startsWith("247299")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "2472990000");
			} else if (receita.getCodigo().startsWith("111305")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1113050100");
			} else if (receita.getCodigo().startsWith("1230")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1200000000");
			} else if (receita.getCodigo().startsWith("191199")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1911990000");
			} else if (receita.getCodigo().startsWith("192199")) {
				mapaConta = acumularReceitaSiope(mapaConta, receita, receitaAux, "1920000000");
			} else {
				// Unmatched rows are stored by their own code; a later row with the same code
				// replaces the earlier one instead of being added to it.
				mapaConta.put(receita.getCodigo(), receita);
			}
		}

		return mapaConta;
	}
	
	/**
	 * Adds receita's atu, orc and val into the entry already stored under idReceita, or stores
	 * receita itself when the key is new; the same map is returned. Example: a stored val of 100
	 * plus an incoming 40 leaves 140 under the key.
	 */
	public static HashMap<String, ReceitaSiope> acumularReceitaSiope(HashMap<String, ReceitaSiope> mapaConta, ReceitaSiope receita, ReceitaSiope receitaAux, String idReceita){
		if (mapaConta.containsKey(idReceita)) {
			// The stored entry is the first input object mapped to this key, so that object from
			// the caller's list is changed in place. Its nome, codigo and id_aplicacao stay those
			// of the first row, not the consolidated key.
			receitaAux = mapaConta.get(idReceita);
			receitaAux.setAtu(receitaAux.getAtu() + receita.getAtu());
			receitaAux.setOrc(receitaAux.getOrc() + receita.getOrc());
			receitaAux.setVal(receitaAux.getVal() + receita.getVal());
			mapaConta.put(idReceita, receitaAux);
		} else {
			// The receitaAux passed in is ignored here, since the key is new and receita itself
			// becomes the accumulator.
			mapaConta.put(idReceita, receita);
		}
		
		return mapaConta;	
	}

	/**
	 * Holds one revenue row: its name, code, three amounts and application id. Instances sort by
	 * code, and ajusteReceitaSiope2018 adds the amounts of several rows together.
	 */
	public static class ReceitaSiope implements Comparable<ReceitaSiope> {
		private String nome;
		private String codigo;
		/**
		 * val, orc and atu are the three amounts summed by acumularReceitaSiope. They start at 0.0
		 * like any double field.
		 */
		private double val, orc, atu;
		
		private String id_aplicacao;
		
		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}
		
		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public double getVal() {
			return val;
		}

		public void setVal(double val) {
			this.val = val;
		}

		public double getOrc() {
			return orc;
		}

		public void setOrc(double orc) {
			this.orc = orc;
		}

		public double getAtu() {
			return atu;
		}

		public void setAtu(double atu) {
			this.atu = atu;
		}

		public String getId_aplicacao() {
			return id_aplicacao;
		}

		public void setId_aplicacao(String id_aplicacao) {
			this.id_aplicacao = id_aplicacao;
		}

		/**
		 * Orders by codigo as strings, so "1121" sorts before "13" and codes of different lengths
		 * compare character by character. A null codigo on either side throws
		 * NullPointerException.
		 */
		@Override
		public int compareTo(ReceitaSiope r) {
			return getCodigo().compareTo(r.getCodigo());
		}
	}

	/**
	 * Builds a new HashMap from eight-digit revenue codes to eight-digit replacement codes on
	 * every call. Iteration order is not defined. Many entries map a code to itself, so a lookup
	 * that finds a key always yields a usable code, even where no change applies.
	 */
	public HashMap<String, String> getMapDeParaReceitaNivel6() {
		HashMap<String, String> mapDepara = new HashMap<String, String>();
		mapDepara.put("11120111","11120101");
		mapDepara.put("11120112","19110801");
		// An identity pair: 11120113 stays 11120113 after the lookup.
		mapDepara.put("11120113","11120113");
		mapDepara.put("11120114","11120114");
		mapDepara.put("11120118","11120118");
		mapDepara.put("11120119","11120119");
		mapDepara.put("11130311","11120431");
		mapDepara.put("11130312","19110201");
		mapDepara.put("11130313","11130313");
		mapDepara.put("11130314","19130201");
		mapDepara.put("11130318","11130318");
		mapDepara.put("11130319","11130319");
		mapDepara.put("11130341","11120434");
		mapDepara.put("11130342","19110203");
		mapDepara.put("11130343","11130343");
		mapDepara.put("11130344","19130203");
		mapDepara.put("11130348","11130348");
		mapDepara.put("11130349","11130349");
		mapDepara.put("11180111","11120200");
		mapDepara.put("11180112","19113800");
		mapDepara.put("11180113","19311100");
		mapDepara.put("11180114","19131100");
		mapDepara.put("11180118","19909951");
		mapDepara.put("11180119","19909957");
		mapDepara.put("11180141","11120800");
		mapDepara.put("11180142","19113900");
		mapDepara.put("11180143","19311200");
		mapDepara.put("11180144","19131200");
		mapDepara.put("11180148","19909953");
		mapDepara.put("11180149","19909959");
		mapDepara.put("11180231","11130500");
		mapDepara.put("11180232","19114000");
		mapDepara.put("11180233","19311300");
		mapDepara.put("11180234","19131300");
		mapDepara.put("11180238","19909952");
		mapDepara.put("11180239","19909958");
		mapDepara.put("11180241","11180241");
		mapDepara.put("11190111","11190111");
		mapDepara.put("11190112","11190112");
		mapDepara.put("11190113","11190113");
		mapDepara.put("11190114","11190114");
		mapDepara.put("11190118","19909954");
		mapDepara.put("11190119","19909960");
		mapDepara.put("11210111","11212099");
		// 11210112 is put twice; HashMap keeps the later value, so the lookup gives 19119901 and
		// 19113500 is lost.
		mapDepara.put("11210112","19113500");
		mapDepara.put("11210112","19119901");
		mapDepara.put("11210113","19319901");
		mapDepara.put("11210114","19139900");
		mapDepara.put("11210118","19909955");
		mapDepara.put("11210119","19909961");
		mapDepara.put("11220111","11229900");
		mapDepara.put("11220112","11220112");
		mapDepara.put("11220113","11220113");
		mapDepara.put("11220114","11220114");
		mapDepara.put("11220118","11220118");
		mapDepara.put("11220119","11220119");
		mapDepara.put("11380111","11300100");
		mapDepara.put("11380112","11380112");
		mapDepara.put("11380113","11380113");
		mapDepara.put("11380114","11380114");
		mapDepara.put("11380118","11380118");
		mapDepara.put("11380119","11380119");
		mapDepara.put("11380211","11300200");
		mapDepara.put("11380212","11380212");
		mapDepara.put("11380213","11380213");
		mapDepara.put("11380214","11380214");
		mapDepara.put("11380218","11380218");
		mapDepara.put("11380219","11380219");
		mapDepara.put("11380311","11300300");
		mapDepara.put("11380312","11380312");
		mapDepara.put("11380313","11380313");
		mapDepara.put("11380314","11380314");
		mapDepara.put("11380318","11380318");
		mapDepara.put("11380319","11380319");
		mapDepara.put("11380411","11300400");
		mapDepara.put("11380412","11380412");
		mapDepara.put("11380413","11380413");
		mapDepara.put("11380414","11380414");
		mapDepara.put("11380418","11380418");
		mapDepara.put("11380419","11380419");
		mapDepara.put("11389911","11309900");
		mapDepara.put("11389912","19119800");
		mapDepara.put("11389913","19319800");
		mapDepara.put("11389914","19139800");
		mapDepara.put("11389918","11389918");
		mapDepara.put("11389919","11389919");
		mapDepara.put("12100411","12102901");
		mapDepara.put("12100412","19122901");
		mapDepara.put("12100413","12100413");
		mapDepara.put("12100414","12100414");
		mapDepara.put("12100418","12100418");
		mapDepara.put("12100419","12100419");
		mapDepara.put("12100421","12102907");
		mapDepara.put("12100422","19122902");
		mapDepara.put("12100423","12100423");
		mapDepara.put("12100424","12100424");
		mapDepara.put("12100428","12100428");
		mapDepara.put("12100429","12100429");
		mapDepara.put("12100431","12102909");
		mapDepara.put("12100432","12100432");
		mapDepara.put("12100433","12100433");
		mapDepara.put("12100434","12100434");
		mapDepara.put("12100438","12100438");
		mapDepara.put("12100439","12100439");
		mapDepara.put("12100441","12102911");
		mapDepara.put("12100442","12100442");
		mapDepara.put("12100443","12100443");
		mapDepara.put("12100444","12100444");
		mapDepara.put("12100448","12100448");
		mapDepara.put("12100449","12100449");
		mapDepara.put("12100451","12102916");
		mapDepara.put("12100452","12100452");
		mapDepara.put("12100453","12100453");
		mapDepara.put("12100454","12100454");
		mapDepara.put("12100458","12100458");
		mapDepara.put("12100459","12100459");
		mapDepara.put("12100461","12102917");
		mapDepara.put("12100462","12100462");
		mapDepara.put("12100463","12100463");
		mapDepara.put("12100464","12100464");
		mapDepara.put("12100468","12100468");
		mapDepara.put("12100469","12100469");
		mapDepara.put("12100471","12102918");
		mapDepara.put("12100472","12100472");
		mapDepara.put("12100473","12100473");
		mapDepara.put("12100474","12100474");
		mapDepara.put("12100478","12100478");
		mapDepara.put("12100479","12100479");
		mapDepara.put("12100481","12102919");
		mapDepara.put("12100482","12100482");
		mapDepara.put("12100483","12100483");
		mapDepara.put("12100484","12100484");
		mapDepara.put("12100488","12100488");
		mapDepara.put("12100489","12100489");
		mapDepara.put("12100631","12100631");
		mapDepara.put("12100632","12100632");
		mapDepara.put("12100633","12100633");
		mapDepara.put("12100634","12100634");
		mapDepara.put("12100638","12100638");
		mapDepara.put("12100639","12100639");
		mapDepara.put("12100691","12100691");
		mapDepara.put("12100692","12100692");
		mapDepara.put("12100693","12100693");
		mapDepara.put("12100694","12100694");
		mapDepara.put("12100698","12100698");
		mapDepara.put("12100699","12100699");
		mapDepara.put("12109911","12109900");
		mapDepara.put("12109912","19129901");
		mapDepara.put("12109913","19321601");
		mapDepara.put("12109914","19149901");
		mapDepara.put("12109918","12109918");
		mapDepara.put("12109919","12109919");
		mapDepara.put("12180111","12102913");
		mapDepara.put("12180112","12180112");
		mapDepara.put("12180113","12180113");
		mapDepara.put("12180114","12180114");
		mapDepara.put("12180118","12180118");
		mapDepara.put("12180119","12180119");
		mapDepara.put("12209911","12209901");
		mapDepara.put("12209912","12209912");
		mapDepara.put("12209913","12209913");
		mapDepara.put("12209914","12209914");
		mapDepara.put("12209918","12209918");
		mapDepara.put("12209919","12209919");
		mapDepara.put("12400011","12300000");
		mapDepara.put("12400012","12400012");
		mapDepara.put("12400013","12400013");
		mapDepara.put("12400014","12400014");
		mapDepara.put("12400018","12400018");
		mapDepara.put("12400019","12400019");
		mapDepara.put("13100111","13110100");
		mapDepara.put("13100112","19180100");
		mapDepara.put("13100113","19321100");
		mapDepara.put("13100114","13100114");
		mapDepara.put("13100118","13100118");
		mapDepara.put("13100119","13100119");
		mapDepara.put("13100121","13150000");
		mapDepara.put("13100122","19180800");
		mapDepara.put("13100123","19321300");
		mapDepara.put("13100124","13100124");
		mapDepara.put("13100128","13100128");
		mapDepara.put("13100129","13100129");
		mapDepara.put("13100211","13390000");
		mapDepara.put("13100212","13100212");
		mapDepara.put("13100213","13100213");
		mapDepara.put("13100214","13100214");
		mapDepara.put("13100218","13100218");
		mapDepara.put("13100219","13100219");
		mapDepara.put("13109911","13190000");
		mapDepara.put("13109912","13109912");
		mapDepara.put("13109913","13109913");
		mapDepara.put("13109914","13109914");
		mapDepara.put("13109918","13109918");
		mapDepara.put("13109919","13109919");
		mapDepara.put("13210011","13250199");
		mapDepara.put("13210021","13260000");
		mapDepara.put("13210031","13210031");
		mapDepara.put("13210041","13281000");
		mapDepara.put("13210051","13210199");
		mapDepara.put("13220011","13220000");
		mapDepara.put("13220012","19180900");
		mapDepara.put("13220013","13220013");
		mapDepara.put("13220014","13220014");
		mapDepara.put("13220018","13220018");
		mapDepara.put("13220019","13220019");
		mapDepara.put("13230011","13230000");
		mapDepara.put("13230012","19181000");
		mapDepara.put("13230013","13230013");
		mapDepara.put("13230014","13230014");
		mapDepara.put("13230018","13230018");
		mapDepara.put("13230019","13230019");
		mapDepara.put("13290011","13290000");
		mapDepara.put("13290012","13290012");
		mapDepara.put("13290013","13290013");
		mapDepara.put("13290014","13290014");
		mapDepara.put("13290018","13290018");
		mapDepara.put("13290019","13290019");
		mapDepara.put("13399911","13319900");
		mapDepara.put("13399912","13399912");
		mapDepara.put("13399913","13399913");
		mapDepara.put("13399914","13399914");
		mapDepara.put("13399918","13399918");
		mapDepara.put("13399919","13399919");
		mapDepara.put("13499911","13329900");
		mapDepara.put("13499912","19151500");
		mapDepara.put("13499913","19323100");
		mapDepara.put("13499914","13499914");
		mapDepara.put("13499918","13499918");
		mapDepara.put("13500111","13500000");
		mapDepara.put("13500112","13500112");
		mapDepara.put("13500113","13500113");
		mapDepara.put("13500114","13500114");
		mapDepara.put("13500118","13500118");
		mapDepara.put("13500119","13500119");
		mapDepara.put("13500211","13500211");
		mapDepara.put("13500212","13500212");
		mapDepara.put("13500213","13500213");
		mapDepara.put("13500214","13500214");
		mapDepara.put("13500218","13500218");
		mapDepara.put("13500219","13500219");
		mapDepara.put("13600111","13600000");
		mapDepara.put("13600112","13600112");
		mapDepara.put("13600113","13600113");
		mapDepara.put("13600114","13600114");
		mapDepara.put("13600118","13600118");
		mapDepara.put("13600119","13600119");
		mapDepara.put("13900011","13900000");
		mapDepara.put("13900012","13900012");
		mapDepara.put("13900013","13900013");
		mapDepara.put("13900014","13900014");
		mapDepara.put("13900018","13900018");
		mapDepara.put("13900019","13900019");
		mapDepara.put("14000011","14900000");
		mapDepara.put("14000012","14000012");
		mapDepara.put("14000013","14000013");
		mapDepara.put("14000014","14000014");
		mapDepara.put("14000018","14000018");
		mapDepara.put("14000019","14000019");
		mapDepara.put("15000011","15900000");
		mapDepara.put("15000012","15000012");
		mapDepara.put("15000013","15000013");
		mapDepara.put("15000014","15000014");
		mapDepara.put("15000018","15000018");
		mapDepara.put("15000019","15000019");
		mapDepara.put("16100111","16000199");
		mapDepara.put("16100112","16100112");
		mapDepara.put("16100113","16100113");
		mapDepara.put("16100114","16100114");
		mapDepara.put("16100118","16100118");
		mapDepara.put("16100119","16100119");
		mapDepara.put("16100211","16001301");
		mapDepara.put("16100212","16100212");
		mapDepara.put("16100213","16100213");
		mapDepara.put("16100214","16100214");
		mapDepara.put("16100218","16100218");
		mapDepara.put("16100219","16100219");
		mapDepara.put("16100311","16001400");
		mapDepara.put("16100312","16100312");
		mapDepara.put("16100313","19322500");
		mapDepara.put("16100314","19150900");
		mapDepara.put("16100318","16100318");
		mapDepara.put("16100319","16100319");
		mapDepara.put("16100411","16000800");
		mapDepara.put("16100412","16100412");
		mapDepara.put("16100413","16100413");
		mapDepara.put("16100414","16100414");
		mapDepara.put("16100418","16100418");
		mapDepara.put("16100419","16100419");
		mapDepara.put("16200111","16000900");
		mapDepara.put("16200112","16200112");
		mapDepara.put("16200113","16200113");
		mapDepara.put("16200114","16200114");
		mapDepara.put("16200118","16200118");
		mapDepara.put("16200119","16200119");
		mapDepara.put("16200211","16000399");
		mapDepara.put("16200212","16200212");
		mapDepara.put("16200213","16200213");
		mapDepara.put("16200214","16200214");
		mapDepara.put("16200218","16200218");
		mapDepara.put("16200219","16200219");
		mapDepara.put("16200311","16000600");
		mapDepara.put("16200312","16200312");
		mapDepara.put("16200313","16200313");
		mapDepara.put("16200314","16200314");
		mapDepara.put("16200318","16200318");
		mapDepara.put("16200319","16200319");
		mapDepara.put("16300111","16000501");
		mapDepara.put("16300112","16300112");
		mapDepara.put("16300113","16300113");
		mapDepara.put("16300114","16300114");
		mapDepara.put("16300118","16300118");
		mapDepara.put("16300119","16300119");
		mapDepara.put("16300211","16300211");
		mapDepara.put("16300212","16300212");
		mapDepara.put("16300213","16300213");
		mapDepara.put("16300214","16300214");
		mapDepara.put("16300218","16300218");
		mapDepara.put("16300219","16300219");
		mapDepara.put("16400111","16000299");
		mapDepara.put("16400112","16400112");
		mapDepara.put("16400113","16400113");
		mapDepara.put("16400114","16400114");
		mapDepara.put("16400118","16400118");
		mapDepara.put("16400119","16400119");
		mapDepara.put("16909911","16009900");
		mapDepara.put("16909912","16909912");
		mapDepara.put("16909913","16909913");
		mapDepara.put("16909914","16909914");
		mapDepara.put("16909918","16909918");
		mapDepara.put("16909919","16909919");
		mapDepara.put("17180121","17210102");
		mapDepara.put("17180131","17210103");
		mapDepara.put("17180141","17210104");
		mapDepara.put("17180151","17210105");
		mapDepara.put("17180181","17210132");
		mapDepara.put("17180211","17212211");
		mapDepara.put("17180221","17212220");
		mapDepara.put("17180231","17212230");
		mapDepara.put("17180241","17212240");
		mapDepara.put("17180251","17212250");
		mapDepara.put("17180261","17212270");
		mapDepara.put("17180291","17212290");
		mapDepara.put("17180311","17213300");
		mapDepara.put("17180411","17213400");
		mapDepara.put("17180511","17213501");
		mapDepara.put("17180521","17213502");
		mapDepara.put("17180531","17213503");
		mapDepara.put("17180541","17213504");
		mapDepara.put("17180591","17213599");
		mapDepara.put("17180611","17213600");
		mapDepara.put("17180711","17213700");
		mapDepara.put("17181011","17610100");
		mapDepara.put("17181021","17610200");
		mapDepara.put("17181031","17610300");
		mapDepara.put("17181041","17610400");
		mapDepara.put("17181051","17610500");
		mapDepara.put("17181091","17619900");
		mapDepara.put("17189911","17219900");
		mapDepara.put("17280111","17220101");
		mapDepara.put("17280121","17220102");
		mapDepara.put("17280131","17220104");
		mapDepara.put("17280141","17220113");
		mapDepara.put("17280151","17220199");
		mapDepara.put("17280191","17229900");
		mapDepara.put("17280211","17222211");
		mapDepara.put("17280221","17222220");
		mapDepara.put("17280231","17222230");
		mapDepara.put("17280291","17222290");
		mapDepara.put("17280311","17223300");
		mapDepara.put("17280411","17223700");
		mapDepara.put("17281011","17620100");
		mapDepara.put("17281021","17620200");
		mapDepara.put("17281091","17629900");
		mapDepara.put("17289911","17289911");
		mapDepara.put("17380111","17230100");
		mapDepara.put("17380211","17233700");
		mapDepara.put("17381011","17630100");
		mapDepara.put("17381021","17630200");
		mapDepara.put("17381091","17639900");
		mapDepara.put("17389911","17239900");
		mapDepara.put("17400011","17300000");
		mapDepara.put("17481011","17640000");
		mapDepara.put("17500011","17500011");
		mapDepara.put("17580111","17240100");
		mapDepara.put("17580121","17240200");
		mapDepara.put("17589911","17249900");
		mapDepara.put("17600011","17400000");
		mapDepara.put("17681011","17650000");
		mapDepara.put("17700011","17500000");
		mapDepara.put("17800011","17740000");
		mapDepara.put("19100111","19199900");
		mapDepara.put("19100112","19100112");
		mapDepara.put("19100113","19324400");
		mapDepara.put("19100114","19150600");
		mapDepara.put("19100118","19100118");
		mapDepara.put("19100119","19100119");
		mapDepara.put("19100611","19193500");
		mapDepara.put("19100612","19100612");
		mapDepara.put("19100613","19100613");
		mapDepara.put("19100614","19100614");
		mapDepara.put("19100618","19100618");
		mapDepara.put("19100619","19100619");
		mapDepara.put("19100621","19100621");
		mapDepara.put("19100622","19100622");
		mapDepara.put("19100623","19100623");
		mapDepara.put("19100624","19100624");
		mapDepara.put("19100628","19100628");
		mapDepara.put("19100629","19100629");
		mapDepara.put("19100911","19192700");
		mapDepara.put("19100912","19100912");
		mapDepara.put("19100913","19323600");
		mapDepara.put("19100914","19100914");
		mapDepara.put("19100918","19100918");
		mapDepara.put("19100919","19100919");
		mapDepara.put("19210111","19210600");
		mapDepara.put("19210112","19210112");
		mapDepara.put("19210113","19210113");
		mapDepara.put("19210114","19210114");
		mapDepara.put("19210118","19210118");
		mapDepara.put("19210119","19210119");
		mapDepara.put("19210211","19210211");
		mapDepara.put("19210212","19210212");
		mapDepara.put("19210213","19210213");
		mapDepara.put("19210214","19210214");
		mapDepara.put("19210218","19210218");
		mapDepara.put("19210219","19210219");
		mapDepara.put("19210311","19902100");
		mapDepara.put("19210312","19210312");
		mapDepara.put("19210313","19210313");
		mapDepara.put("19210314","19210314");
		mapDepara.put("19210318","19210318");
		mapDepara.put("19210319","19210319");
		mapDepara.put("19219911","19219900");
		mapDepara.put("19219912","19219912");
		mapDepara.put("19219913","19219913");
		mapDepara.put("19219914","19219914");
		mapDepara.put("19219918","19219918");
		mapDepara.put("19219919","19219919");
		mapDepara.put("19220111","19220100");
		mapDepara.put("19220112","19220112");
		mapDepara.put("19220113","19220113");
		mapDepara.put("19220114","19220114");
		mapDepara.put("19220118","19220118");
		mapDepara.put("19220119","19220119");
		mapDepara.put("19220121","19220121");
		mapDepara.put("19220122","19220122");
		// 19220122 is put twice with the same value, so the repeat changes nothing.
		mapDepara.put("19220122","19220122");
		mapDepara.put("19220123","19220123");
		mapDepara.put("19220124","19220124");
		mapDepara.put("19220128","19220128");
		mapDepara.put("19220211","19220211");
		mapDepara.put("19220212","19220212");
		mapDepara.put("19220213","19220213");
		mapDepara.put("19220214","19220214");
		mapDepara.put("19220218","19220218");
		mapDepara.put("19220219","19220219");
		mapDepara.put("19220311","19220311");
		mapDepara.put("19220312","19220312");
		mapDepara.put("19220313","19220313");
		mapDepara.put("19220314","19220314");
		mapDepara.put("19220318","19220318");
		mapDepara.put("19220319","19220319");
		mapDepara.put("19220511","19220511");
		mapDepara.put("19220512","19220512");
		mapDepara.put("19220513","19220513");
		mapDepara.put("19220514","19220514");
		mapDepara.put("19220518","19220518");
		mapDepara.put("19220519","19220519");
		mapDepara.put("19220611","19220700");
		mapDepara.put("19220612","19220612");
		mapDepara.put("19220613","19220613");
		mapDepara.put("19220614","19220614");
		mapDepara.put("19220618","19220618");
		mapDepara.put("19220619","19220619");
		mapDepara.put("19220911","19220911");
		mapDepara.put("19220912","19220912");
		mapDepara.put("19220913","19220913");
		mapDepara.put("19220914","19220914");
		mapDepara.put("19220918","19220918");
		mapDepara.put("19229911","19229900");
		mapDepara.put("19229912","19229912");
		mapDepara.put("19229913","19229913");
		mapDepara.put("19229914","19229914");
		mapDepara.put("19229918","19229918");
		mapDepara.put("19229919","19229919");
		mapDepara.put("19239911","19220600");
		mapDepara.put("19239912","19239912");
		mapDepara.put("19239913","19323800");
		mapDepara.put("19239914","19239914");
		mapDepara.put("19239918","19239918");
		mapDepara.put("19239919","19239919");
		mapDepara.put("19300111","19300111");
		mapDepara.put("19300211","19900301");
		mapDepara.put("19300212","19181200");
		mapDepara.put("19300221","19300221");
		mapDepara.put("19300222","19300222");
		mapDepara.put("19300311","19900400");
		mapDepara.put("19900111","19400000");
		mapDepara.put("19900112","19900112");
		mapDepara.put("19900113","19900113");
		mapDepara.put("19900114","19900114");
		mapDepara.put("19900118","19900118");
		mapDepara.put("19900119","19900119");
		mapDepara.put("19900311","19221001");
		mapDepara.put("19900312","19125600");
		mapDepara.put("19900313","19323500");
		mapDepara.put("19900314","19151900");
		mapDepara.put("19900318","19900318");
		mapDepara.put("19900319","19900319");
		mapDepara.put("19900611","19900611");
		mapDepara.put("19901221","19900201");
		mapDepara.put("19901222","19901222");
		mapDepara.put("19901223","19901223");
		mapDepara.put("19901224","19901224");
		mapDepara.put("19901228","19901228");
		mapDepara.put("19901229","19901229");
		mapDepara.put("19909911","19909999");
		mapDepara.put("19909912","19189900");
		mapDepara.put("19909913","19329901");
		mapDepara.put("19909914","19159901");
		mapDepara.put("19909918","19909956");
		mapDepara.put("19909919","19909962");
		mapDepara.put("19909921","19909600");
		mapDepara.put("19909922","19909922");
		mapDepara.put("19909923","19909923");
		mapDepara.put("19909924","19909924");
		mapDepara.put("19909928","19909928");
		mapDepara.put("19909929","19909929");
		mapDepara.put("21180111","21140100");
		mapDepara.put("21180121","21140200");
		mapDepara.put("21180131","21140300");
		mapDepara.put("21180141","21140400");
		mapDepara.put("21180151","21140500");
		mapDepara.put("21180161","21140600");
		mapDepara.put("21180171","21140700");
		mapDepara.put("21190011","21190000");
		mapDepara.put("21280111","21230100");
		mapDepara.put("21280121","21230200");
		mapDepara.put("21280131","21230300");
		mapDepara.put("21280141","21230400");
		mapDepara.put("21280151","21230500");
		mapDepara.put("21280161","21230700");
		mapDepara.put("21290011","21290000");
		mapDepara.put("22110011","22110000");
		mapDepara.put("22130011","22190000");
		mapDepara.put("22200011","19180500");
		mapDepara.put("22200012","22290000");
		mapDepara.put("22300011","22300011");
		mapDepara.put("23000311","23003000");
		mapDepara.put("24180111","24213700");
		mapDepara.put("24180311","24210100");
		mapDepara.put("24180511","24210200");
		mapDepara.put("24181011","24710100");
		mapDepara.put("24181021","24710200");
		mapDepara.put("24181051","24710300");
		mapDepara.put("24181061","24710400");
		mapDepara.put("24181071","24710500");
		mapDepara.put("24181091","24719900");
		mapDepara.put("24189911","24219900");
		mapDepara.put("24280111","24223700");
		mapDepara.put("24280311","24220100");
		mapDepara.put("24280511","24220200");
		mapDepara.put("24281011","24720100");
		mapDepara.put("24281021","24720200");
		mapDepara.put("24281051","24720300");
		mapDepara.put("24281061","24720400");
		mapDepara.put("24281071","24720500");
		mapDepara.put("24281091","24729900");
		mapDepara.put("24289911","24229900");
		mapDepara.put("24380111","24233700");
		mapDepara.put("24381011","24730100");
		mapDepara.put("24381021","24730200");
		mapDepara.put("24381091","24739900");
		mapDepara.put("24389911","24239900");
		mapDepara.put("24400011","24300000");
		mapDepara.put("24481011","24740000");
		mapDepara.put("24580111","24600000");
		// 24680111 is put three times; only the last value, 24810000, remains.
		mapDepara.put("24680111","24400000");
		mapDepara.put("24680111","24750000");
		mapDepara.put("24680111","24810000");
		// 24780111 is put twice, and the lookup yields 24830000.
		mapDepara.put("24780111","24500000");
		mapDepara.put("24780111","24830000");
		mapDepara.put("24880111","24840000");
		mapDepara.put("29100011","25220000");
		mapDepara.put("29900011","25900000");
		mapDepara.put("29980111","29980111");
		// This block repeats many of the pairs that begin with 1 above, with 7 as the first digit
		// (and 19 becoming 79 on the right); some pairs differ, so each entry must be read on its
		// own.
		mapDepara.put("71120111","71120111");
		mapDepara.put("71120112","71120112");
		mapDepara.put("71120113","71120113");
		mapDepara.put("71120114","71120114");
		mapDepara.put("71120118","71120118");
		mapDepara.put("71120119","71120119");
		mapDepara.put("71130311","71120431");
		mapDepara.put("71130312","79110201");
		mapDepara.put("71130313","71130313");
		mapDepara.put("71130314","79130201");
		mapDepara.put("71130318","71130318");
		mapDepara.put("71130319","71130319");
		mapDepara.put("71130341","71120434");
		mapDepara.put("71130342","79110203");
		mapDepara.put("71130343","71130343");
		mapDepara.put("71130344","79130203");
		mapDepara.put("71130348","71130348");
		mapDepara.put("71130349","71130349");
		mapDepara.put("71180111","71120200");
		mapDepara.put("71180112","79113800");
		mapDepara.put("71180113","79311100");
		mapDepara.put("71180114","79131100");
		mapDepara.put("71180118","79909951");
		mapDepara.put("71180119","79909957");
		mapDepara.put("71180141","71120800");
		mapDepara.put("71180142","79113900");
		mapDepara.put("71180143","79311200");
		mapDepara.put("71180144","79131200");
		mapDepara.put("71180148","79909953");
		mapDepara.put("71180149","79909959");
		mapDepara.put("71180231","71130500");
		mapDepara.put("71180232","79114000");
		mapDepara.put("71180233","79311300");
		mapDepara.put("71180234","79131300");
		mapDepara.put("71180238","79909952");
		mapDepara.put("71180239","79909958");
		mapDepara.put("71180241","71180241");
		mapDepara.put("71190111","71190111");
		mapDepara.put("71190112","71190112");
		mapDepara.put("71190113","71190113");
		mapDepara.put("71190114","71190114");
		mapDepara.put("71190118","79909954");
		mapDepara.put("71190119","79909960");
		mapDepara.put("71210111","71211700");
		mapDepara.put("71210112","79113500");
		mapDepara.put("71210113","79313500");
		mapDepara.put("71210114","79133500");
		mapDepara.put("71210118","79909955");
		mapDepara.put("71210119","79909961");
		mapDepara.put("71220111","71229900");
		mapDepara.put("71220112","71220112");
		mapDepara.put("71220113","71220113");
		mapDepara.put("71220114","71220114");
		mapDepara.put("71220118","71220118");
		mapDepara.put("71220119","71220119");
		mapDepara.put("71380111","71300100");
		mapDepara.put("71380112","71380112");
		mapDepara.put("71380113","71380113");
		mapDepara.put("71380114","71380114");
		mapDepara.put("71380118","71380118");
		mapDepara.put("71380119","71380119");
		mapDepara.put("71380211","71300200");
		mapDepara.put("71380212","71380212");
		mapDepara.put("71380213","71380213");
		mapDepara.put("71380214","71380214");
		mapDepara.put("71380218","71380218");
		mapDepara.put("71380219","71380219");
		mapDepara.put("71380311","71300300");
		mapDepara.put("71380312","71380312");
		mapDepara.put("71380313","71380313");
		mapDepara.put("71380314","71380314");
		mapDepara.put("71380318","71380318");
		mapDepara.put("71380319","71380319");
		mapDepara.put("71380411","71300400");
		mapDepara.put("71380412","71380412");
		mapDepara.put("71380413","71380413");
		mapDepara.put("71380414","71380414");
		mapDepara.put("71380418","71380418");
		mapDepara.put("71380419","71380419");
		mapDepara.put("71389911","71309900");
		mapDepara.put("71389912","79119800");
		mapDepara.put("71389913","79319800");
		mapDepara.put("71389914","79139800");
		mapDepara.put("71389918","71389918");
		mapDepara.put("71389919","71389919");
		mapDepara.put("72100411","72102901");
		mapDepara.put("72100412","79122901");
		mapDepara.put("72100413","72100413");
		mapDepara.put("72100414","72100414");
		mapDepara.put("72100418","72100418");
		mapDepara.put("72100419","72100419");
		mapDepara.put("72100451","72102916");
		mapDepara.put("72100452","72100452");
		mapDepara.put("72100453","72100453");
		mapDepara.put("72100454","72100454");
		mapDepara.put("72100458","72100458");
		mapDepara.put("72100459","72100459");
		mapDepara.put("72100631","72100631");
		mapDepara.put("72100632","72100632");
		mapDepara.put("72100633","72100633");
		mapDepara.put("72100634","72100634");
		mapDepara.put("72100638","72100638");
		mapDepara.put("72100639","72100639");
		mapDepara.put("72100691","72100691");
		mapDepara.put("72100692","72100692");
		mapDepara.put("72100693","72100693");
		mapDepara.put("72100694","72100694");
		mapDepara.put("72100698","72100698");
		mapDepara.put("72100699","72100699");
		mapDepara.put("72109911","72109900");
		mapDepara.put("72109912","79129901");
		mapDepara.put("72109913","79321601");
		mapDepara.put("72109914","79140101");
		mapDepara.put("72109918","72109918");
		mapDepara.put("72109919","72109919");
		mapDepara.put("72180111","72102913");
		mapDepara.put("72180112","72180112");
		mapDepara.put("72180113","72180113");
		mapDepara.put("72180114","72180114");
		mapDepara.put("72180118","72180118");
		mapDepara.put("72180119","72180119");
		mapDepara.put("72209911","72209901");
		mapDepara.put("72209912","72209912");
		mapDepara.put("72209913","72209913");
		mapDepara.put("72209914","72209914");
		mapDepara.put("72209918","72209918");
		mapDepara.put("72209919","72209919");
		mapDepara.put("72400011","72300000");
		mapDepara.put("72400012","72400012");
		mapDepara.put("72400013","72400013");
		mapDepara.put("72400014","72400014");
		mapDepara.put("72400018","72400018");
		mapDepara.put("72400019","72400019");
		mapDepara.put("73100111","73110100");
		mapDepara.put("73100112","79180100");
		mapDepara.put("73100113","79321100");
		mapDepara.put("73100114","73100114");
		mapDepara.put("73100118","73100118");
		mapDepara.put("73100119","73100119");
		mapDepara.put("73100121","73150000");
		mapDepara.put("73100122","79180800");
		mapDepara.put("73100123","79321500");
		mapDepara.put("73100124","73100124");
		mapDepara.put("73100128","73100128");
		mapDepara.put("73100129","73100129");
		mapDepara.put("73100211","73390000");
		mapDepara.put("73100212","73100212");
		mapDepara.put("73100213","73100213");
		mapDepara.put("73100214","73100214");
		mapDepara.put("73100218","73100218");
		mapDepara.put("73100219","73100219");
		mapDepara.put("73109911","73190000");
		mapDepara.put("73109912","73109912");
		mapDepara.put("73109913","73109913");
		mapDepara.put("73109914","73109914");
		mapDepara.put("73109918","73109918");
		mapDepara.put("73109919","73109919");
		mapDepara.put("73220011","73220000");
		mapDepara.put("73220012","79180900");
		mapDepara.put("73220013","73220013");
		mapDepara.put("73220014","73220014");
		mapDepara.put("73220018","73220018");
		mapDepara.put("73220019","73220019");
		mapDepara.put("73230011","73230000");
		mapDepara.put("73230012","79181000");
		mapDepara.put("73230013","73230013");
		mapDepara.put("73230014","73230014");
		mapDepara.put("73230018","73230018");
		mapDepara.put("73230019","73230019");
		mapDepara.put("73290011","73290000");
		mapDepara.put("73290012","73290012");
		mapDepara.put("73290013","73290013");
		mapDepara.put("73290014","73290014");
		mapDepara.put("73290018","73290018");
		mapDepara.put("73290019","73290019");
		mapDepara.put("73399911","73319900");
		mapDepara.put("73399912","73399912");
		mapDepara.put("73399913","73399913");
		mapDepara.put("73399914","73399914");
		mapDepara.put("73399918","73399918");
		mapDepara.put("73399919","73399919");
		mapDepara.put("73499911","73329900");
		mapDepara.put("73499912","73499912");
		mapDepara.put("73499913","73499913");
		mapDepara.put("73499914","73499914");
		mapDepara.put("73499918","73499918");
		mapDepara.put("73500111","73500111");
		mapDepara.put("73500112","73500112");
		mapDepara.put("73500113","73500113");
		mapDepara.put("73500114","73500114");
		mapDepara.put("73500118","73500118");
		mapDepara.put("73500119","73500119");
		mapDepara.put("73500211","73500211");
		mapDepara.put("73500212","73500212");
		mapDepara.put("73500213","73500213");
		mapDepara.put("73500214","73500214");
		mapDepara.put("73500218","73500218");
		mapDepara.put("73500219","73500219");
		mapDepara.put("73600111","73600111");
		mapDepara.put("73600112","73600112");
		mapDepara.put("73600113","73600113");
		mapDepara.put("73600114","73600114");
		mapDepara.put("73600118","73600118");
		mapDepara.put("73600119","73600119");
		mapDepara.put("73900011","73900000");
		mapDepara.put("73900012","73900012");
		mapDepara.put("73900013","73900013");
		mapDepara.put("73900014","73900014");
		mapDepara.put("73900018","73900018");
		mapDepara.put("73900019","73900019");
		mapDepara.put("74000011","74900000");
		mapDepara.put("74000012","74000012");
		mapDepara.put("74000013","74000013");
		mapDepara.put("74000014","74000014");
		mapDepara.put("74000018","74000018");
		mapDepara.put("74000019","74000019");
		mapDepara.put("75000011","75900000");
		mapDepara.put("75000012","75000012");
		mapDepara.put("75000013","75000013");
		mapDepara.put("75000014","75000014");
		mapDepara.put("75000018","75000018");
		mapDepara.put("75000019","75000019");
		mapDepara.put("76100111","76001399");
		mapDepara.put("76100112","76100112");
		mapDepara.put("76100113","76100113");
		mapDepara.put("76100114","76100114");
		mapDepara.put("76100118","76100118");
		mapDepara.put("76100119","76100119");
		mapDepara.put("76100211","76001301");
		mapDepara.put("76100212","76100212");
		mapDepara.put("76100213","76100213");
		mapDepara.put("76100214","76100214");
		mapDepara.put("76100218","76100218");
		mapDepara.put("76100219","76100219");
		mapDepara.put("76100311","76002399");
		mapDepara.put("76100312","76100312");
		mapDepara.put("76100313","76100313");
		mapDepara.put("76100314","76100314");
		mapDepara.put("76100318","76100318");
		mapDepara.put("76100319","76100319");
		mapDepara.put("76100411","76000800");
		mapDepara.put("76100412","76100412");
		mapDepara.put("76100413","76100413");
		mapDepara.put("76100414","76100414");
		mapDepara.put("76100418","76100418");
		mapDepara.put("76100419","76100419");
		mapDepara.put("76200111","76000900");
		mapDepara.put("76200112","76200112");
		mapDepara.put("76200113","76200113");
		mapDepara.put("76200114","76200114");
		mapDepara.put("76200118","76200118");
		mapDepara.put("76200119","76200119");
		mapDepara.put("76200211","76000399");
		mapDepara.put("76200212","76200212");
		mapDepara.put("76200213","76200213");
		mapDepara.put("76200214","76200214");
		mapDepara.put("76200218","76200218");
		mapDepara.put("76200219","76200219");
		mapDepara.put("76200311","76000600");
		mapDepara.put("76200312","76200312");
		mapDepara.put("76200313","76200313");
		mapDepara.put("76200314","76200314");
		mapDepara.put("76200318","76200318");
		mapDepara.put("76200319","76200319");
		mapDepara.put("76300111","76000501");
		mapDepara.put("76300112","76300112");
		mapDepara.put("76300113","76300113");
		mapDepara.put("76300114","76300114");
		mapDepara.put("76300118","76300118");
		mapDepara.put("76300119","76300119");
		mapDepara.put("76300211","76300211");
		mapDepara.put("76300212","76300212");
		mapDepara.put("76300213","76300213");
		mapDepara.put("76300214","76300214");
		mapDepara.put("76300218","76300218");
		mapDepara.put("76300219","76300219");
		mapDepara.put("76400111","76400111");
		mapDepara.put("76400112","76400112");
		mapDepara.put("76400113","76400113");
		mapDepara.put("76400114","76400114");
		mapDepara.put("76400118","76400118");
		mapDepara.put("76400119","76400119");
		mapDepara.put("76909911","76009900");
		mapDepara.put("76909912","76909912");
		mapDepara.put("76909913","76909913");
		mapDepara.put("76909914","76909914");
		mapDepara.put("76909918","76909918");
		mapDepara.put("76909919","76909919");
		mapDepara.put("77380111","77380111");
		mapDepara.put("77381011","77630100");
		mapDepara.put("77381021","77630200");
		mapDepara.put("77381091","77639900");
		mapDepara.put("77389911","77389911");
		mapDepara.put("77500011","77720000");
		mapDepara.put("79100111","79199900");
		mapDepara.put("79100112","79100112");
		mapDepara.put("79100113","79100113");
		mapDepara.put("79100114","79100114");
		mapDepara.put("79100118","79100118");
		mapDepara.put("79100119","79100119");
		mapDepara.put("79100611","79193500");
		mapDepara.put("79100612","79100612");
		mapDepara.put("79100613","79100613");
		mapDepara.put("79100614","79100614");
		mapDepara.put("79100618","79100618");
		mapDepara.put("79100619","79100619");
		mapDepara.put("79100621","79100621");
		mapDepara.put("79100622","79100622");
		mapDepara.put("79100623","79100623");
		mapDepara.put("79100624","79100624");
		mapDepara.put("79100628","79100628");
		mapDepara.put("79100629","79100629");
		mapDepara.put("79100911","79192700");
		mapDepara.put("79100912","79100912");
		mapDepara.put("79100913","79100913");
		mapDepara.put("79100914","79100914");
		mapDepara.put("79100918","79100918");
		mapDepara.put("79100919","79100919");
		mapDepara.put("79210111","79210600");
		mapDepara.put("79210112","79210112");
		mapDepara.put("79210113","79210113");
		mapDepara.put("79210114","79210114");
		mapDepara.put("79210118","79210118");
		mapDepara.put("79210119","79210119");
		mapDepara.put("79210211","79210211");
		mapDepara.put("79210212","79210212");
		mapDepara.put("79210213","79210213");
		mapDepara.put("79210214","79210214");
		mapDepara.put("79210218","79210218");
		mapDepara.put("79210219","79210219");
		mapDepara.put("79210311","79210311");
		mapDepara.put("79210312","79210312");
		mapDepara.put("79210313","79210313");
		mapDepara.put("79210314","79210314");
		mapDepara.put("79210318","79210318");
		mapDepara.put("79210319","79210319");
		mapDepara.put("79219911","79219900");
		mapDepara.put("79219912","79219912");
		mapDepara.put("79219913","79219913");
		mapDepara.put("79219914","79219914");
		mapDepara.put("79219918","79219918");
		mapDepara.put("79219919","79219919");
		mapDepara.put("79220111","79220100");
		mapDepara.put("79220112","79220112");
		mapDepara.put("79220113","79220113");
		mapDepara.put("79220114","79220114");
		mapDepara.put("79220118","79220118");
		mapDepara.put("79220119","79220119");
		mapDepara.put("79220121","79220121");
		mapDepara.put("79220122","79220122");
		mapDepara.put("79220123","79220123");
		mapDepara.put("79220124","79220124");
		mapDepara.put("79220128","79220128");
		mapDepara.put("79220211","79220211");
		mapDepara.put("79220212","79220212");
		mapDepara.put("79220213","79220213");
		mapDepara.put("79220214","79220214");
		mapDepara.put("79220218","79220218");
		mapDepara.put("79220219","79220219");
		mapDepara.put("79220510","79220510");
		mapDepara.put("79220511","79220511");
		mapDepara.put("79220512","79220512");
		mapDepara.put("79220513","79220513");
		mapDepara.put("79220514","79220514");
		mapDepara.put("79220518","79220518");
		mapDepara.put("79220519","79220519");
		mapDepara.put("79220611","79220700");
		mapDepara.put("79220612","79220612");
		mapDepara.put("79220613","79220613");
		mapDepara.put("79220614","79220614");
		mapDepara.put("79220618","79220618");
		mapDepara.put("79220619","79220619");
		mapDepara.put("79220911","79220911");
		mapDepara.put("79220912","79220912");
		mapDepara.put("79220913","79220913");
		mapDepara.put("79220914","79220914");
		mapDepara.put("79220918","79220918");
		mapDepara.put("79220919","79220919");
		mapDepara.put("79229911","79229900");
		mapDepara.put("79229912","79229912");
		mapDepara.put("79229913","79229913");
		mapDepara.put("79229914","79229914");
		mapDepara.put("79229918","79229918");
		mapDepara.put("79229919","79229919");
		mapDepara.put("79239911","79239911");
		mapDepara.put("79239912","79239912");
		mapDepara.put("79239913","79239913");
		mapDepara.put("79239914","79239914");
		mapDepara.put("79239918","79239918");
		mapDepara.put("79239919","79239919");
		mapDepara.put("79300111","79300111");
		mapDepara.put("79300211","79900301");
		mapDepara.put("79300212","79181200");
		mapDepara.put("79300221","79300221");
		mapDepara.put("79300222","79300222");
		mapDepara.put("79300311","79900400");
		mapDepara.put("79900111","79400000");
		mapDepara.put("79900112","79900112");
		mapDepara.put("79900113","79900113");
		mapDepara.put("79900114","79900114");
		mapDepara.put("79900118","79900118");
		mapDepara.put("79900119","79900119");
		mapDepara.put("79900611","79900611");
		mapDepara.put("79901221","79900202");
		mapDepara.put("79901222","79901222");
		mapDepara.put("79901223","79901223");
		mapDepara.put("79901224","79901224");
		mapDepara.put("79901228","79901228");
		mapDepara.put("79901229","79901229");
		mapDepara.put("79909911","79909999");
		mapDepara.put("79909912","79189900");
		mapDepara.put("79909913","79329901");
		mapDepara.put("79909914","79159901");
		mapDepara.put("79909918","79909956");
		mapDepara.put("79909919","79909962");
		mapDepara.put("79909921","79909600");
		mapDepara.put("79909922","79909922");
		mapDepara.put("79909923","79909923");
		mapDepara.put("79909924","79909924");
		mapDepara.put("79909928","79909928");
		mapDepara.put("79909929","79909929");
		mapDepara.put("81180111","81140100");
		mapDepara.put("81180121","81140200");
		mapDepara.put("81180131","81140300");
		mapDepara.put("81180141","81140400");
		mapDepara.put("81180151","81140500");
		mapDepara.put("81180161","81140600");
		mapDepara.put("81180171","81140700");
		mapDepara.put("81190011","81190000");
		mapDepara.put("82130011","82190000");
		// 82200011 is put twice; the lookup returns 82290000.
		mapDepara.put("82200011","82220000");
		mapDepara.put("82200011","82290000");
		mapDepara.put("82200012","79180500");
		mapDepara.put("82300011","82300011");
		mapDepara.put("83000311","83001000");
		mapDepara.put("84381011","84730100");
		mapDepara.put("84381021","84730200");
		mapDepara.put("84381091","84739900");
		mapDepara.put("84389911","84389911");
		mapDepara.put("84580111","84600000");
		mapDepara.put("89100011","85210000");
		mapDepara.put("89900011","85900000");
		mapDepara.put("89980111","89980111");
		
		// A fresh map per call means callers may change the result freely, at the cost of
		// rebuilding every entry each time.
		return mapDepara;
	}

	// Returns a new map of SIOPE revenue codes to their descriptions; the argument is not used.
	public LinkedHashMap preencherMapReceita(LinkedHashMap nome_receita){
		// Keys are eleven-digit strings: a leading 4 followed by a ten-digit revenue code, in
		// insertion order. Each consolidated key used by ajusteReceitaSiope2018 appears here with
		// that leading 4; for example, its 1721010210 corresponds to 41721010210. No query runs,
		// so this method needs no acesso.
		nome_receita = new LinkedHashMap<String, String>();
		
// The first key sorts as the top level; the insertion order of the following entries is what
// callers iterating the map see.
nome_receita.put("41000000000","RECEITAS CORRENTES");
nome_receita.put("41100000000","RECEITA TRIBUTÁRIA");
nome_receita.put("41110000000","Impostos");
nome_receita.put("41112000000","Impostos sobre o Patrimônio e a Renda");
nome_receita.put("41112010000","ITR");
nome_receita.put("41112020000","IPTU");
nome_receita.put("41112040000","IRRF");
nome_receita.put("41112043100","IRRF s/ Rendimentos do Trabalho (Art.158- I CF/88)");
nome_receita.put("41112043400","IRRF sobre Outros Rendimentos");
nome_receita.put("41112043500","IRRF Receita de Parcelamentos");
nome_receita.put("41112080000","ITBI");
nome_receita.put("41113000000","IMPOSTO SOBRE A PRODUÇÃO E A CIRCULAÇÃO");
nome_receita.put("41113050000","ISS");
nome_receita.put("41113050100","Imposto Sobre Serviços de Qualquer Natureza");
nome_receita.put("41113050200","Adicional ISS - Fundo Municipal de Combate à Pobreza (0,5% do ISS - ADCT, art 82, §2º)");
nome_receita.put("41120000000","Taxas");
nome_receita.put("41130000000","Contribuição de Melhoria");
nome_receita.put("41200000000","RECEITAS DE CONTRIBUIÇÕES");
nome_receita.put("41300000000","RECEITA PATRIMONIAL");
nome_receita.put("41310000000","Receitas Imobiliárias");
nome_receita.put("41310020000","Concessão, Permissão, Autorização ou Cessão do Direito de Uso de Bens Imóveis Públicos");
nome_receita.put("41320000000","Receitas de Valores Mobiliários");
nome_receita.put("41325000000","Remuneração de Depósitos Bancários");
nome_receita.put("41325010000","Remun. de Depósitos Banc. de Rec. Vinculados");
nome_receita.put("41325010100","Receita de Remuneração de Depósitos Bancários de Recursos Vinculados - Royalties");
nome_receita.put("41325010200","Rec. de Rem. de Dep. Bancários de Rec. Vinc. - FUNDEB");
nome_receita.put("41325010300","Rec. de Remun. de Dep. Banc. de Rec. Vinc. - Fundo de Saúde");
nome_receita.put("41325010500","Receita Remuneração de Depósitos Bancários - MDE");
nome_receita.put("41325010600","Rec. de Rem. de Dep. Banc. de Rec. Vinc. a Ações e Serviços Públicos de Saúde");
nome_receita.put("41325010700","Receita de Remuneração de Depósitos Bancários dos Recursos do FNDE");
nome_receita.put("41325010900","Receita de Remuneração de Depósitos Bancários da CIDE");
nome_receita.put("41325011100","Rec. de Rem. de Dep. Bancários de Rec. Provenientes de Convênios");
nome_receita.put("41325019900","Remun. de Outros Depósitos Banc. de Rec. Vinculados");
nome_receita.put("41325020000","Remun. de Dep. Banc. de Rec. Não Vinculados");
nome_receita.put("41329000000","Outras Receitas de Valores Mobiliários");
nome_receita.put("41340000000","Compensações Financeiras");
nome_receita.put("41340010000","Utilização de Recursos Hídricos - Itaipu");
nome_receita.put("41390000000","Outras Receitas Patrimoniais");
nome_receita.put("41400000000","RECEITA AGROPECUÁRIA");
nome_receita.put("41500000000","RECEITA INDUSTRIAL");
nome_receita.put("41600000000","RECEITA DE SERVIÇOS");
nome_receita.put("41600160000","Serviços Educacionais");
nome_receita.put("41600990000","Outros Serviços");
nome_receita.put("41700000000","TRANSFERÊNCIAS CORRENTES");
nome_receita.put("41720000000","Transferências Intergovernamentais");
nome_receita.put("41721000000","Transferências da União");
nome_receita.put("41721010000","Participação na Receita da União");
nome_receita.put("41721010200","Cota-Parte do Fundo de Participação dos Municípios - FPM");
// Key 41721010210 is "4" plus 1721010210, the key under which ajusteReceitaSiope2018 sums codes
// starting with 17210102.
nome_receita.put("41721010210","Parcela referente à CF, art. 159, I, alínea b");
nome_receita.put("41721010220","Parcela referente à CF, art. 159, I, alínea d");
nome_receita.put("41721010230","Parcela referente à CF, art. 159, I, alínea e");
nome_receita.put("41721010500","Cota-Parte do ITR");
nome_receita.put("41721011300","Cota-Parte da CIDE");
nome_receita.put("41721013200","Cota-Parte do IOF-Ouro");
nome_receita.put("41721220000","Cota-Parte da Compensação Financ. pela Exploração de Rec. Naturais");
nome_receita.put("41721221100","Cota-Parte da Complementação Financeira de Recursos Hídricos");
nome_receita.put("41721222000","Cota-Parte da Compensação Financeira de Recursos Minerais - CFEM");
nome_receita.put("41721223000","Cota-Parte Royaties - Comp. Financ. Prod. Pet. - Lei 7990/89");
nome_receita.put("41721224000","Cota-Parte Royalties - Excedente Prod. Pet. - Lei 9478/97 art.I e II");
nome_receita.put("41721225000","Cota-Parte Royalties - Participação Especial - Lei 9478/97 art.50");
nome_receita.put("41721227000","Cota-Parte do Fundo Especial do Petróleo - FEP");
nome_receita.put("41721229000","Outras Transf. Decorrentes de Comp. Fin. pela Exploração de Rec. Naturais");
nome_receita.put("41721330000","Transf. de Rec. do SUS - Repasses Fundo a Fundo");
nome_receita.put("41721340000","Transf. de Rec. do Fundo Nac. de Assist. Social - FNAS");
nome_receita.put("41721350000","Transf. de Rec. do Fundo Nac. de Des. da Educ. - FNDE");
nome_receita.put("41721350100","Transferências do Salário Educação");
nome_receita.put("41721350200","Transferências Diretas do FNDE ao PDDE");
nome_receita.put("41721350300","Transferências Diretas do FNDE ao PNAE");
nome_receita.put("41721350400","Transferências Diretas do FNDE ao PNATE");
nome_receita.put("41721350500","Programa de Formação de Profissionais - PROJOVEM Urbano e Campo");
nome_receita.put("41721350600","Programa da Escolaridade e Qualificação Profissional - PROJOVEM Urbano e Campo");
nome_receita.put("41721350700","Apoio à Alfabetização e à Educação de Jovens e Adultos - BRALF");
nome_receita.put("41721359900","Outras Transferências Diretas do FNDE");
nome_receita.put("41721360000","Transferência Financeira ICMS - Desoneração - L.C. nº 87/96 (100%)");
nome_receita.put("41721370000","Transferências a Consórcios Públicos");
nome_receita.put("41721990000","Outras Transferências da União");
nome_receita.put("41722000000","Transferências dos Estados");
nome_receita.put("41722010000","Participação na Receita dos Estados");
nome_receita.put("41722010100","Cota-Parte do ICMS (100%)");
nome_receita.put("41722010200","Cota-Parte do IPVA");
nome_receita.put("41722010400","Cota-Parte do IPI sobre Exportação (100%)");
nome_receita.put("41722011300","Cota-Parte da CIDE");
nome_receita.put("41722019900","Outras Participações na Receita dos Estados");
nome_receita.put("41722220000","Transferências da Cota-Parte da Compensação Financeira (25%)");
nome_receita.put("41722221100","Transferências da Comp. Financ. de Recursos Hídricos");
nome_receita.put("41722222000","Transferências da Comp. Financ. de Recursos Minerais - CFEM");
nome_receita.put("41722223000","Cota-Parte Royalties Comp. Financ. Prod. Petróleo - Lei 7.990/89 art.9");
nome_receita.put("41722229000","Outras Transferências Decorrentes de Compensação Financeira");
nome_receita.put("41722330000","Transf. de Rec. do Est. para Prog. de Saúde - Rep. Fundo a Fundo");
nome_receita.put("41722350000","Transferências de Recursos do Estado para Programas de Educação");
nome_receita.put("41722370000","Transferências a Consórcios Públicos");
nome_receita.put("41722990000","Outras Transferências dos Estados");
nome_receita.put("41723000000","Transferências dos Municípios");
nome_receita.put("41723000003","Transferências de Municípios para Programas de Educação");
nome_receita.put("41723010000","Transferências de Recursos do Sistema Único de Saúde - SUS");
nome_receita.put("41723370000","Transferências a Consórcios Públicos");
nome_receita.put("41723990000","Outras Transferências dos Municípios");
nome_receita.put("41724000000","Transferências Multigovernamentais");
nome_receita.put("41724010000","Transferências de Recursos do FUNDEB");
nome_receita.put("41724020000","Transf. de Rec. da Complementação da União ao FUNDEB");
nome_receita.put("41724030000","Transferência de Recursos \u0096 Fundef/Precatórios");
nome_receita.put("41724990000","Outras Transferências Multigovernamentais");
nome_receita.put("41730000000","Transferências de Instituições Privadas");
nome_receita.put("41730000003","Transf. de Inst. Privadas para Programas de Educação");
nome_receita.put("41730990000","Outras Transferências de Instituições Privadas");
nome_receita.put("41740000000","Transferências do Exterior");
nome_receita.put("41740000003","Transferências do Exterior para Programas de Educação");
nome_receita.put("41740990000","Outras Transferências do Exterior");
nome_receita.put("41750000000","Transferências de Pessoas");
nome_receita.put("41750000003","Transferências de Pessoas para Programas de Educação");
nome_receita.put("41750990000","Outras Transferências de Pessoas");
nome_receita.put("41760000000","Transferências de Convênios");
nome_receita.put("41761000000","Transf. de Convênios da União e de suas Entidades");
nome_receita.put("41761010000","Transferências de Convênios da União para o Sistema Único de Saúde - SUS");
nome_receita.put("41761020000","Transf. de Conv. da União Destinados a Prog. de Educação");
nome_receita.put("41761020010","Programa Nacional de Saúde do Escolar - PNSE");
nome_receita.put("41761020025","Progr. de Apoio a Aquisição de Equip. para a Rede Pública de Ens. Fund.");
nome_receita.put("41761020099","Outras Transferências de Convênios a Programas de Educação");
nome_receita.put("41761990000","Outras Transferências de Convênios da União");
nome_receita.put("41762000000","Transf. de Conv. dos Estados e do DF e de suas Entidades");
nome_receita.put("41762010000","Transferências de Convênio dos Estados para o Sistema Único de Saúde - SUS");
nome_receita.put("41762020000","Transf. de Conv. dos Est. Destinados à Prog. de Educação");
nome_receita.put("41762990000","Outras Transferências de Convênios dos Estados");
nome_receita.put("41763000000","Transf. de Conv. dos Municípios e de suas Entidades");
nome_receita.put("41763010000","Transferências de Convênios dos Municípios para o Sistema Único de Saúde - SUS");
nome_receita.put("41763020000","Transf. de Conv. dos Munic. Destinados a Progr. de Educação");
nome_receita.put("41763990000","Outras Transferências de Convênios dos Municípios");
nome_receita.put("41764000000","Transferência de Convênios de Instituições Privadas");
nome_receita.put("41765000000","Transferências de Convênios do Exterior");
nome_receita.put("41790000000","Outras Transferências Correntes");
nome_receita.put("41900000000","OUTRAS RECEITAS CORRENTES");
nome_receita.put("41910000000","Multas e Juros de Mora");
nome_receita.put("41911000000","Multas e Juros de Mora dos Tributos");
nome_receita.put("41911020000","Multas e Juros de Mora - IRRF");
nome_receita.put("41911080000","Multas e Juros de Mora sobre o ITR");
nome_receita.put("41911380000","Multas e Juros de Mora sobre o IPTU");
nome_receita.put("41911390000","Multas e Juros de Mora sobre o ITBI");
nome_receita.put("41911400000","Multas e Juros de Mora sobre o ISS");
nome_receita.put("41911990000","Multas e Juros de Mora de Outros Tributos");
nome_receita.put("41912000000","Multas e Juros de Mora de Contribuições");
nome_receita.put("41913000000","Multas e Juros de Mora da Dívida Ativa dos Tributos");
nome_receita.put("41913020000","Multas e Juros de Mora da Dívida Ativa do IRRF");
nome_receita.put("41913080000","Multas e Juros de Mora da Dívida Ativa sobre o ITR");
nome_receita.put("41913110000","Multas e Juros de Mora da Dívida Ativa sobre o IPTU");
nome_receita.put("41913120000","Multas e Juros de Mora da Dívida Ativa sobre o ITBI");
nome_receita.put("41913130000","Multas e Juros de Mora da Dívida Ativa sobre o ISS");
nome_receita.put("41913990000","Multas e Juros de Mora da Dívida Ativa de Outros Tributos");
nome_receita.put("41914000000","Multas e Juros de Mora da Dívida Ativa das Contribuições");
nome_receita.put("41915000000","Multas e Juros de Mora da Dívida Ativa de Outras Receitas");
nome_receita.put("41918000000","Multas e Juros de Mora de Outras Receitas");
nome_receita.put("41920000000","Indenizações e Restituições");
nome_receita.put("41930000000","Receita da Dívida Ativa");
nome_receita.put("41931000000","Receita da Dívida Ativa Tributária");
nome_receita.put("41931010000","Receita da Dívida Ativa do IRRF");
nome_receita.put("41931040000","Receita da Dívida Ativa do ITR");
nome_receita.put("41931110000","Receita da Dívida Ativa do IPTU");
nome_receita.put("41931120000","Receita da Dívida Ativa do ITBI");
nome_receita.put("41931130000","Receita da Dívida Ativa do ISS");
nome_receita.put("41931990000","Receita da Dívida Ativa de Outros Tributos");
nome_receita.put("41932000000","Receita da Dívida Ativa não Tributária");
nome_receita.put("41990000000","Receitas Diversas");
nome_receita.put("42000000000","RECEITAS DE CAPITAL");
nome_receita.put("42100000000","OPERAÇÕES DE CRÉDITO");
nome_receita.put("42110000000","Operações de Crédito Internas");
nome_receita.put("42114000000","Operações de Crédito Internas - Contratuais");
nome_receita.put("42114990000","Outras Operações de Crédito Internas - Contratuais");
nome_receita.put("42119000000","Outras Operações de Crédito Interna");
nome_receita.put("42120000000","Operações de Crédito Externas");
nome_receita.put("42123000000","Operações de Crédito Externas - Contratuais");
nome_receita.put("42123010000","Operações de Crédito Externas para Programas de Educação");
nome_receita.put("42123990000","Outras Operações de Crédito Externas - Contratuais");
nome_receita.put("42129000000","Outras Operações de Crédito Externas");
nome_receita.put("42200000000","ALIENAÇÃO DE BENS");
nome_receita.put("42300000000","AMORTIZAÇÃO DE EMPRÉSTIMOS");
nome_receita.put("42400000000","TRANSFERÊNCIAS DE CAPITAL");
nome_receita.put("42420000000","Transferências Intergovernamentais");
nome_receita.put("42421000000","Transferências da União");
nome_receita.put("42421010000","Transferências de Recursos do Sistema Único de Saúde - SUS");
nome_receita.put("42421020000","Transf. de Rec. Destinados a Prog. de Educação");
nome_receita.put("42421370000","Transferências a Consórcios Públicos");
nome_receita.put("42421990000","Outras Transferências da União");
nome_receita.put("42422000000","Transferências dos Estados");
nome_receita.put("42422010000","Transferências de Recursos do Sistema Único de Saúde - SUS");
nome_receita.put("42422020000","Transf. de Rec. Destinados a Prog. de Educação");
nome_receita.put("42422370000","Transferências a Consórcios Públicos");
nome_receita.put("42422990000","Outras Transferências dos Estados");
nome_receita.put("42423000000","Transferências dos Municípios");
nome_receita.put("42423010000","Transferências de Recursos Destinados a Programas de Saúde");
nome_receita.put("42423020000","Transf. de Rec. Destinados a Prog. de Educação");
nome_receita.put("42423370000","Transferências a Consórcios Públicos");
nome_receita.put("42423990000","Outras Transferências dos Municípios");
nome_receita.put("42430000000","Transferências de Instituições Privadas");
nome_receita.put("42430020000","Transf. de Instituições Privadas a Prog. de Educação");
nome_receita.put("42430990000","Outras Transferências de Instituições Privadas");
nome_receita.put("42440000000","Transferências do Exterior");
nome_receita.put("42440020000","Transferências do Exterior a Programas de Educação");
nome_receita.put("42440990000","Outras Transferências do Exterior");
nome_receita.put("42450000000","Transferências de Pessoas");
nome_receita.put("42450020000","Transferências de Pessoas a Programas de Educação");
nome_receita.put("42450990000","Outras Transferências de Pessoas");
nome_receita.put("42470000000","Transferências de Convênios");
nome_receita.put("42471000000","Transf. de Conv. da União e de suas Entidades");
nome_receita.put("42471010000","Transferências de Convênios da União para o Sistema Único de Saúde - SUS");
nome_receita.put("42471020000","Transf. de Conv. da União Dest. a Prog. de Educação");
nome_receita.put("42471020030","Prog. de Apoio ao Transp. Escolar para Educação Básica - CAMINHO DA ESCOLA");
nome_receita.put("42471020040","Programa Nacional de Reestruturação e Aparelhagem da Rede Escolar Publica de Educação Infantil PROINFANCIA");
nome_receita.put("42471020050","Programa de Apoio À Reestruturação da Rede Física Pública da Educação Básica  REESTFÍSICA");
nome_receita.put("42471029900","Outras Transferências de Recursos Destinados a Programas de Educação");
nome_receita.put("42471990000","Outras Transferências de Convênios da União");
nome_receita.put("42472000000","Transf. de Conv. dos Est. e do DF e de suas Entidades");
nome_receita.put("42472010000","Transferências de convênios dos Estados para o Sistema Único de Saúde - SUS");
nome_receita.put("42472020000","Transf. de Conv. dos Est. Dest. a Prog. de Educação");
nome_receita.put("42472990000","Outras Transferências de Convênios dos Estados");
nome_receita.put("42473000000","Transf. de Convênios dos Municípios e de suas Entidades");
nome_receita.put("42473010000","Transferências de Convênios dos Municípios Destinados a Programas de Saúde");
nome_receita.put("42473020000","Transf. de Conv. dos Muni. Dest a Prog. de Educação");
nome_receita.put("42473990000","Outras Transferências de Convênios dos Municípios");
nome_receita.put("42474000000","Transferências de Convênios de Instituições Privadas");
nome_receita.put("42475000000","Transferências de Convênios do Exterior");
nome_receita.put("42500000000","Outras Receitas de Capital");
nome_receita.put("47000000000","RECEITAS CORRENTES INTRA-ORÇAMENTÁRIAS");
nome_receita.put("47100000000","RECEITA TRIBUTÁRIA");
nome_receita.put("47110000000","Impostos");
nome_receita.put("47112000000","Impostos sobre o Patrimônio e a Renda");
nome_receita.put("47112010000","ITR");
nome_receita.put("47112020000","IPTU");
nome_receita.put("47112040000","Imposto s/ a Renda e Proventos de Qualquer Natureza");
nome_receita.put("47113000000","Impostos Sobre a Produção e a Circ.de Mercadorias");
nome_receita.put("47113040000","Imposto sobre a Circulação de Mercadorias");
nome_receita.put("47113060000","ISS/ISSQN");
nome_receita.put("47119000000","Outros Impostos - Operações Intra-Orçamentárias");
nome_receita.put("47120000000","Taxas - Operações Intra-Orçamentárias");
nome_receita.put("47200000000","Receita de Contribuições");
nome_receita.put("47300000000","Receita Patrimonial");
nome_receita.put("47500000000","Receita Industrial");
nome_receita.put("47600000000","Receitas de Serviços - Operações Intra-Orçamentárias");
nome_receita.put("47700000000","Transferências Correntes - Operações Intra-Orçamentárias");
nome_receita.put("47900000000","Outras Receitas Correntes - Operações Intra-Orçamentárias");
nome_receita.put("47911000000","Multas e Juros de Mora dos Tributos");
nome_receita.put("47913000000","Multas e Juros Mora da Dívida Ativa dos Tributos");
nome_receita.put("47931000000","Receita da Dívida Ativa Tributária");
nome_receita.put("47990000000","Receitas Correntes Diversas");
nome_receita.put("48000000000","RECEITAS DE CAPITAL - INTRA-ORÇAMENTÁRIAS");
nome_receita.put("49000000000","DEDUÇÕES DA RECEITA CORRENTE");
nome_receita.put("49111201000","Deduções da Receita do ITR");
nome_receita.put("49111202000","Deduções de Receita do IPTU");
nome_receita.put("49111204000","Deduções da Receita do IRRF");
nome_receita.put("49111208000","Deduções de Receita do ITBI");
nome_receita.put("49111305000","Deduções de Receita do ISS");
nome_receita.put("49200000000","Indenizações, Restituições e Ressarcimentos");
nome_receita.put("49721010000","DEDUÇÃO DAS REC. DAS RESULTANTES DAS TRANSF. DA UNIÃO");
nome_receita.put("49721010200","Dedução da Receita do FPM - FUNDEB e Redutor Financeiro (20%)");
nome_receita.put("49721010500","Dedução da Receita para Formação do FUNDEB - ITR (20%)");
nome_receita.put("49721011200","Dedução da Receita para a Formação do Fundeb - IPI Exportação (20%)");
nome_receita.put("49721360000","Dedução de Rec. para o FUNDEB - ICMS Desoneração - Lei Comp. 87/96 (20%)");
nome_receita.put("49722010000","DEDUÇÃO DAS REC. DE TRANSF. DOS ESTADOS");
nome_receita.put("49722010100","Dedução de Receita para a Formação do FUNDEB - ICMS (20%)");
nome_receita.put("49722010200","Dedução da Receita para a Formação do FUNDEB - IPVA (20%)");
nome_receita.put("49722010400","Dedução da Rec. p/ o FUNDEB - IPI - Exportação (20%)");
nome_receita.put("49900000000","Outras Deduções da Receita");
		
		// The map built inside the method is returned; any map the caller passed in is left
		// unchanged.
		return nome_receita;
		
	}

    /**
     * Loads SIOPE revenue codes and names for one year and organ list from CONTABIL_RECEITA_SIOPE.
     * The argument is replaced by a new map, and entries keep the order of the query, which has no
     * ORDER BY.
     */
    public LinkedHashMap preencherMapReceita(LinkedHashMap nome_receita, int id_exercicio, String id_orgao) {
        // The raw LinkedHashMap type lets put accept any objects; here keys and values come from
        // getString.
        nome_receita = new LinkedHashMap();
        String sql = "";
        sql = "SELECT *"
                + "FROM CONTABIL_RECEITA_SIOPE WHERE ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND ID_ORGAO IN (" + id_orgao + ")";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                // A code repeated across organs appears once; the last row's name wins.
                nome_receita.put(rs.getString("ID_RECEITA_SIOPE"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome_receita;
    }

    /**
     * Returns the ID_RECEITA_SIOPE of the first revenue ficha whose code begins with the eight
     * characters in id_receita, for the year and organ list. The result is null when no row
     * matches and "" when the query throws.
     */
    public String getCodSiopeReceita(String id_receita, int exercicio, String orgaos) {
        String sql = "";
        String receita_siope = "";
        try {
            sql = "SELECT ID_RECEITA_SIOPE, ID_RECEITA, NIVEL FROM CONTABIL_RECEITA R\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_REGRECEITA = R.ID_REGRECEITA\n"
                    + "WHERE SUBSTRING(R.ID_RECEITA FROM 1 FOR 8) in (" + Util.quotarStr(id_receita) + ")\n"
                    + "AND FR.ID_EXERCICIO = " + exercicio + " AND FR.ID_ORGAO IN (" + orgaos + ")";
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            // Without ORDER BY, the first of several matches depends on the database.
            if (rs.next()) {
                receita_siope = rs.getString("ID_RECEITA_SIOPE");
            } else {
                receita_siope = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return receita_siope;
    }

    /**
     * Finds the SIOPE code of an expense. An eight-character code is matched directly on the first
     * 8 characters. Any other length is matched against the first 11 characters of a child record
     * joined to its parent. The result is null when no row matches and "" on error.
     */
    public String getCodSiopeDespesa(String id_despesa) {
        String sql = "";
        String despesa_siope = "";
        try {
            // The eight-character path uses FIRST(1) on one table, so it returns the first record
            // whose code starts that way.
            if (id_despesa.length() == 8) {
                sql = "SELECT FIRST(1) ID_DESPESA_SIOPE FROM CONTABIL_DESPESA WHERE SUBSTRING(ID_DESPESA FROM 1 FOR 8) in (" + Util.quotarStr(id_despesa) + ")";
            } else {
                sql = "SELECT FIRST(1) ID_DESPESA_SIOPE FROM CONTABIL_DESPESA S\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_PARENTE = S.ID_REGDESPESA\n"
                        + "WHERE SUBSTRING(D.ID_DESPESA FROM 1 FOR 11) in (" + Util.quotarStr(id_despesa) + ")\n";
            }
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                despesa_siope = rs.getString("ID_DESPESA_SIOPE");
            } else {
                despesa_siope = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesa_siope;
    }

    /**
     * orgaos: exemplo -> 1,2,3,4...n
     */
    public static String getSqlReceitasSiope(int ano, String orgaos) {
        // Returns, without running it, a query listing each distinct combination of SIOPE code,
        // folded REDUTOR flag, recurso and aplicacao for the year and organs. Only revenues that
        // carry a SIOPE code are listed, and rows sort with N before S.
        String sql = "";
        String where = "WHERE FH.ID_EXERCICIO = " + ano + "\n"
                + "AND FH.ID_ORGAO IN (" + orgaos + ") ";
        // Unlike getSqlReceitaSiope, this version has no application-digit filter and no join to
        // the parent revenue.
        sql = "SELECT DISTINCT D.ID_RECEITA_SIOPE, \n"
                + "CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) AS RECURSO,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) AS APLICACAO\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + where
                + "\nAND D.ID_RECEITA_SIOPE IS NOT NULL\n"
                + "ORDER BY CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END, D.ID_RECEITA_SIOPE";
        return sql;
    }

    /**
     * Same columns as getSqlReceitasSiope, but it keeps getSqlReceitaSiope's join to the parent
     * revenue and its filter on the third ID_APLICACAO character (1, 2, 3 or 5). It does not
     * exclude null SIOPE codes.
     */
    public static String getSqlReceitaSiope2019(int ano, String orgaos) {
        String sql = "";
        String where = "WHERE FH.ID_EXERCICIO = " + ano + "\n"
                + "AND FH.ID_ORGAO IN (" + orgaos + ") ";
        // The inner join to SA drops fichas whose revenue has no parent record.
        sql = "SELECT DISTINCT D.ID_RECEITA_SIOPE, \n"
                + "CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) AS RECURSO,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) AS APLICACAO\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 1) IN ('1', '2', '3', '5')\n"
                + where
                + "\nORDER BY CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END, D.ID_RECEITA_SIOPE";
        return sql;
    }

    /**
     * Returns the distinct eight-character revenue codes mapped to one SIOPE code, joined as A',
     * 'B so that a caller's ('...') wrapper turns them into a SQL list. Example: rows 11120111 and
     * 11130311 give 11120111', '11130311. The result is "" when nothing matches.
     */
    public String getReceitas(int ano, String orgaos, String id_receita_siope) {
        String receitas = "";
        String where = "WHERE FR.ID_EXERCICIO = " + ano + "\n"
                + "AND FR.ID_ORGAO IN (" + orgaos + ") ";
        String sql = "SELECT DISTINCT SUBSTRING(R.ID_RECEITA FROM 1 FOR 8) as ID_RECEITA, R.ID_RECEITA_SIOPE FROM CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + where
                + "AND R.ID_RECEITA_SIOPE IN (" + Util.quotarStr(id_receita_siope) + ")\n"
                + "AND SUBSTRING(FR.ID_APLICACAO FROM 3 FOR 1) IN ('1', '2', '3', '5')";
        try {
            Vector matriz = acesso.getVector(sql);
            // The loop counts from 1 so the first item is added without a separator; every later
            // item is prefixed by "', '".
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    receitas += item[0];
                } else {
                    receitas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return receitas;
    }

    /**
     * Returns the six-character element codes of child expense records whose parent's SIOPE code
     * starts with id_despesa_siope, joined by "', '". The result suits getPrevisaoDespesas and
     * getCredito, which wrap it in IN ('...'). DISTINCT works on the element and SIOPE code
     * together, so one element can appear twice, which an IN list tolerates.
     */
    public String getElementosDespesas(int ano, String orgaos, String id_despesa_siope) {
        String despesas = "";
        String where = "WHERE FD.ID_EXERCICIO = " + ano + "\n"
                + "AND FD.ID_ORGAO IN (" + orgaos + ") ";
        // The SUBSTRING length follows the argument, so "3390" matches every SIOPE code starting
        // with those four characters.
        String sql = "SELECT DISTINCT SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) AS ELEMENTO, D.ID_DESPESA_SIOPE FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + where
                + "AND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR " + id_despesa_siope.length() + ") IN (" + Util.quotarStr(id_despesa_siope) + ")\n";
        try {
            Vector matriz = acesso.getVector(sql);
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    despesas += Util.extrairStr(item[0]);
                } else {
                    despesas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesas;
    }

    /**
     * Same as getElementosDespesas with eight-character prefixes; the joined result fits the
     * tamanho overloads of getEmpenhada, getLiquidada and getPagamento called with 8.
     */
    public String getSubelementosDespesas(int ano, String orgaos, String id_despesa_siope) {
        String despesas = "";
        String where = "WHERE FD.ID_EXERCICIO = " + ano + "\n"
                + "AND FD.ID_ORGAO IN (" + orgaos + ") ";
        String sql = "SELECT DISTINCT SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) AS SUBELEMENTO, D.ID_DESPESA_SIOPE FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + where
                + "AND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR " + id_despesa_siope.length() + ") IN (" + Util.quotarStr(id_despesa_siope) + ")\n";
        try {
            Vector matriz = acesso.getVector(sql);
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    despesas += Util.extrairStr(item[0]);
                } else {
                    despesas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesas;
    }

    /**
     * Same again with ten-character prefixes, giving full desdobramento codes in the "', '"-joined
     * form.
     */
    public String getDesdobramentosDespesas(int ano, String orgaos, String id_despesa_siope) {
        String despesas = "";
        String where = "WHERE FD.ID_EXERCICIO = " + ano + "\n"
                + "AND FD.ID_ORGAO IN (" + orgaos + ") ";
        String sql = "SELECT DISTINCT SUBSTRING(DE.ID_DESPESA FROM 1 FOR 10) AS DESDOBRAMENTO, D.ID_DESPESA_SIOPE FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + where
                + "AND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR " + id_despesa_siope.length() + ") IN (" + Util.quotarStr(id_despesa_siope) + ")\n";
        try {
            Vector matriz = acesso.getVector(sql);
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    despesas += Util.extrairStr(item[0]);
                } else {
                    despesas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesas;
    }

    /**
     * Returns the highest ten-character SIOPE code under a six-character element whose sub-element
     * digits (7 and 8) are not 00. The result is elemento + "0000" when the result set has no row;
     * for "339030" that is 3390300000.
     */
    public String getUltimoSubelementoDespesa(String elemento) {
        String last = null;
        try {
            // elemento is quoted with Util.quotarStr and compared with the first six characters
            // only.
            String sql = "SELECT MAX(SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 10)) AS LAST_SUBELEMENTO FROM CONTABIL_DESPESA_SIOPE\n"
                    + "WHERE SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 6) IN (" + Util.quotarStr(elemento) + ")\n"
                    + "AND SUBSTRING(ID_DESPESA_SIOPE FROM 7 FOR 2) NOT IN ('00')";
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                last = Util.extrairStr(rs.getString("LAST_SUBELEMENTO"));
                if (last.equals("0")) {
                    sql = "SELECT MAX(SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 10)) AS LAST_SUBELEMENTO FROM CONTABIL_DESPESA_SIOPE\n"
                            + "WHERE SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 6) IN (" + Util.quotarStr(elemento) + ")\n";
                    if (rs.next()) {
                        last = rs.getString("LAST_SUBELEMENTO");
                    } else {
                        last = elemento + "0000";
                    }
                }
            } else {
                // Fallback that pads the element to ten characters with zeros.
                last = elemento + "0000";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return last;
    }

    /**
     * Returns the highest ten-character SIOPE code that starts with subelemento and has non-zero
     * digits at positions 9 and 10. When the result set has no row, an eight-character argument
     * gets "00" appended, so "33903001" gives 3390300100. Any other length falls back to
     * getUltimoSubelementoDespesa.
     */
    public String getUltimoDesdobramentoDespesa(String subelemento) {
        String last = null;
        try {
            // The prefix length follows subelemento, so the same query serves both eight-character
            // sub-elements and shorter prefixes.
            String sql = "SELECT MAX(SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 10)) AS LAST_DESDOBRAMENTO FROM CONTABIL_DESPESA_SIOPE\n"
                    + "WHERE SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR " + subelemento.length() + ") IN (" + Util.quotarStr(subelemento) + ")\n"
                    + "AND SUBSTRING(ID_DESPESA_SIOPE FROM 9 FOR 2) NOT IN ('00')";
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                last = Util.extrairStr(rs.getString("LAST_DESDOBRAMENTO"));
            } else {
                if (subelemento.length() == 8) {
                    last = subelemento + "00";
                } else {
                    // The fallback result is the last sub-element with "00" appended; for a
                    // six-character element with no sub-elements this yields elemento + "000000".
                    last = getUltimoSubelementoDespesa(subelemento) + "00";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return last;
    }

    /**
     * Maps every SIOPE expense code of the year to its name, with no organ filter; the overload
     * below adds the organ list and drops totalizer rows.
     */
    @Deprecated
    public LinkedHashMap<String, String> getDespesasSiope(int exercicio) {
        LinkedHashMap<String, String> mapa = new LinkedHashMap<>();
        String sql = "SELECT ID_DESPESA_SIOPE, NOME FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = " + exercicio;
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                mapa.put(rs.getString("ID_DESPESA_SIOPE"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapa;
    }

    /**
     * Lists SIOPE expense codes of the year and organs that are not totalizers (a null TOTALIZADOR
     * counts as N) and whose first eight characters match some expense record of the same year.
     * DISTINCT removes the copies that several matching expense records would produce.
     */
    public LinkedHashMap<String, String> getDespesasSiope(int exercicio, String orgao) {
        LinkedHashMap<String, String> mapa = new LinkedHashMap<>();
        String sql = "SELECT distinct cds.ID_DESPESA_SIOPE, cds.NOME \n"
                + "FROM CONTABIL_DESPESA_SIOPE cds\n"
                + "inner join contabil_despesa cd on substring(cd.ID_DESPESA_SIOPE from 1 for 8)=substring(cds.ID_DESPESA_SIOPE from 1 for 8) and cd.id_exercicio=cds.ID_EXERCICIO\n"
                + "WHERE cds.ID_EXERCICIO = " + exercicio + "\n"
                + "AND cds.ID_ORGAO IN (" + orgao + ")\n"
                + "and coalesce(cds.TOTALIZADOR, 'N') <> 'S'";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql, true);
            while (rs.next()) {
                mapa.put(rs.getString("ID_DESPESA_SIOPE"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapa;
    }

    /**
     * Keys are ID_DESPESA_SIOPE_FUNDEB values. Rows where that column is null share the single
     * null key, so only the last such name survives.
     */
    public LinkedHashMap<String, String> getDespesasSiopeFundeb(int exercicio, String orgao) {
        LinkedHashMap<String, String> mapa = new LinkedHashMap<>();
        String sql = "SELECT ID_DESPESA_SIOPE_FUNDEB, NOME FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = " + exercicio + "\n"
                + "AND ID_ORGAO IN (" + orgao + ")";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql, true);
            while (rs.next()) {
                mapa.put(rs.getString("ID_DESPESA_SIOPE_FUNDEB"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapa;
    }

    /**
     * Sums EMO and EOA commitments like getEmpenhada, but tamanho_despesa, not the length of
     * id_despesa, chooses both the join and the SUBSTRING length. id_despesa can then be a joined
     * list, for example getSubelementosDespesas output with tamanho 8, wrapped here as IN ('...').
     */
    public double getEmpenhada(String where_sql, String id_despesa, String orgao,
            int exercicio, boolean periodo, int bim,
            String data1, String data2, int tamanho_despesa) {
        double resultado = 0.0;
        String condicao = "";
        // The date rule is one flat else-if chain: periodo first, then the even bimesters, then
        // the bim 0 range for 12-character strings.
        if (periodo) {
            condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
        } else if (bim == 2) {
            condicao = " and extract(month from E.DATA) <= 2";
        } else if (bim == 4) {
            condicao = " and extract(month from E.DATA) <= 4";
        } else if (bim == 6) {
            condicao = " and extract(month from E.DATA) <= 6";
        } else if (bim == 8) {
            condicao = " and extract(month from E.DATA) <= 8";
        } else if (bim == 10) {
            condicao = " and extract(month from E.DATA) <= 10";
        } else if (bim == 12) {
            condicao = " and extract(month from E.DATA) <= 12";
        } else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
            condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
        }
        condicao += "\n";
        String sql = "";
        // elemento
        if (tamanho_despesa <= 6) {
            // For tamanho up to 6 the ficha's expense record is compared, so id_despesa entries
            // must be that many characters long.
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                    + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                    + "AND E.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao
                    + where_sql
                    + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR " + tamanho_despesa + ") IN ('" + id_despesa + "')";
        } else {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                    + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FUNCAO SU ON su.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                    + "AND E.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao
                    + where_sql
                    + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR " + tamanho_despesa + ") IN ('" + id_despesa + "')";
        }
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0.0;
        }
        return resultado;
    }

	/**
	 * Sums liquidations like getLiquidada, but tamanho_despesa decides the join and prefix length.
	 * On the short path it compares D.ID_DESPESA_SIOPE, whereas getEmpenhada with tamanho compares
	 * D.ID_DESPESA, so the two take different kinds of code at six characters or fewer.
	 */
	public double getLiquidada(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, int tamanho_despesa){
		double resultado = 0;
		String condicao = "";
		if (periodo) {
			condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
		} else {
			if (bim == 2){condicao = " and extract(month from L.DATA) <= 2";					
			} else if (bim == 4){condicao = " and extract(month from L.DATA) <= 4";
			} else if (bim == 6){condicao = " and extract(month from L.DATA) <= 6";					
			} else if (bim == 8){condicao = " and extract(month from L.DATA) <= 8";
			} else if (bim == 10){ condicao = " and extract(month from L.DATA) <= 10";
			} else if (bim == 12){condicao = " and extract(month from L.DATA) <= 12";
			} else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
				condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
			}
		}
		// The trailing newline separates the date filter from where_sql whichever branch produced
		// it.
		condicao += "\n";
		String sql = "";
		// Short codes match the SIOPE code of the ficha's expense; longer ones match the sub-element's code
		if (tamanho_despesa <= 6) {
			sql =       "SELECT SUM(L.VALOR) AS VALOR \n" + 
					"FROM CONTABIL_LIQUIDACAO L\n" + 
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA FD ON fD.ID_FICHA = E.ID_FICHA \n" + 
					"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" + 
					"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
					"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
					"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" + 
					"AND E.ID_ORGAO IN (" + orgao + ")\n" + 
					"AND E.ID_EXERCICIO = " + exercicio + "\n" + 
					condicao + where_sql + 
					"\nAND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR "+tamanho_despesa+") IN ('" + id_despesa + "')";
		} else {
			sql =       "SELECT SUM(L.VALOR) AS VALOR \n" + 
					"FROM CONTABIL_LIQUIDACAO L\n" + 
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA FD ON fD.ID_FICHA = E.ID_FICHA \n" + 
					"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + 
					"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
					"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
					"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" + 
					"AND E.ID_ORGAO IN (" + orgao + ")\n" + 
					"AND E.ID_EXERCICIO = " + exercicio + "\n" + 
					condicao + where_sql + 
					"\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") IN ('" + id_despesa + "')";
		}
		Vector qry = acesso.getVector(sql);
		Object lin[];
		
		if (!qry.isEmpty()) {
			lin = (Object []) qry.get(0);
			resultado = Util.extrairDouble(lin[0]);
		} else {
			resultado = 0.0;
		}
		return resultado;
	}
	
	
	/**
	 * Sums payments of EMO, EOA, SEO and SOA commitments, split like the tamanho version of
	 * getLiquidada. Six characters or fewer compare the ficha's SIOPE code; longer ones compare
	 * the sub-element's code. where is pasted before condicao and must start with AND.
	 */
	public double getPagamento(String where, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, int tamanho_despesa){
		String condicao = "";
		double resultado = 0.0;
		if (periodo) {
			condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
		} else {
			if (bim == 2){condicao = " and extract(month from P.DATA) <= 2"; 
			} else if (bim == 4){condicao = " and extract(month from P.DATA) <= 4";
			} else if (bim == 6){condicao = " and extract(month from P.DATA) <= 6";	
			} else if (bim == 8){condicao = " and extract(month from P.DATA) <= 8";
			} else if (bim == 10){condicao = " and extract(month from P.DATA) <= 10";
			} else if (bim == 12){condicao = " and extract(month from P.DATA) <= 12";
			} else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
				condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
			}
		}
		condicao += "\n";
		String sql = "";
		if (tamanho_despesa <= 6) {
			sql =       "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n" + 
					"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n" + 
					"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n" + 
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" + 
					"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
					"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
					"WHERE E.ID_EXERCICIO = " + exercicio + "\n" + 
					"AND E.ID_ORGAO IN ("+orgao+")\n" + 
					"AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "+where+condicao +
					"\nAND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR "+tamanho_despesa+") IN ('" + id_despesa + "')";
		} else {
			sql =       "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n" + 
					"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n" + 
					"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n" + 
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + 
					"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
					"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
					"WHERE E.ID_EXERCICIO = " + exercicio + "\n" + 
					"AND E.ID_ORGAO IN ("+orgao+")\n" + 
					"AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "+where+ condicao +
					"\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") IN ('" + id_despesa + "')";
		}
		Vector qry = acesso.getVector(sql);
		Object lin[];
		if (!qry.isEmpty()) {
			lin = (Object []) qry.get(0);
			resultado = Util.extrairDouble(lin[0]);
		} else {
			resultado = 0.0;
		}
		return resultado;
	}
	
	
	/**
	 * Returns true when the first SIOPE expense row matching the first eight characters of codigo,
	 * for the year and organs, has CALCULAR_ORCADA equal to S. codigo needs at least eight
	 * characters or substring throws before the try block. The result is false when no row
	 * matches, the flag is null or anything else, or on error.
	 */
	public boolean calcularOrcada(String codigo, int exercicio, String orgao){
		boolean calcular = false;
		// codigo.substring(0,8) is quoted with Util.quotarStr, so only its first eight characters
		// decide the match.
		String sql = "SELECT CALCULAR_ORCADA FROM CONTABIL_DESPESA_SIOPE WHERE substring(ID_DESPESA_SIOPE from 1 for 8) = " + Util.quotarStr(codigo.substring(0,8)) + "\n" +
				 "AND ID_EXERCICIO = " + exercicio + " AND ID_ORGAO IN (" + orgao + ")";
		try{
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql,true);
			if (rs.next()){
				if (rs.getString("CALCULAR_ORCADA") != null && rs.getString("CALCULAR_ORCADA").equals("S")){
					calcular = true;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return calcular;
	}
	
	
	/**
	 * Returns, as a raw ArrayList of Strings, every SIOPE expense code of the year and organs
	 * whose CALCULAR_ORCADA is S. The list is empty when none match or the query fails.
	 */
	public ArrayList despesasCheckOrcada(int exercicio, String orgao){
		ArrayList lista = new ArrayList();
		String sql = "SELECT ID_DESPESA_SIOPE FROM CONTABIL_DESPESA_SIOPE WHERE CALCULAR_ORCADA = 'S'\n" +
				"AND ID_EXERCICIO = " + exercicio + " AND ID_ORGAO IN (" + orgao + ")"; 
		try{
			ResultSet rs = acesso.createEddyStatement().executeQuery(sql,true);
			while(rs.next()){
				lista.add(rs.getString("ID_DESPESA_SIOPE"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return lista;
	}
	
	
	/**
	 * Sums EMO and EOA commitments, always joining the commitment's sub-element. The expense or
	 * desdobramento filter must come entirely from where_sql, which follows condicao and must
	 * start with AND.
	 */
	public double getEmpenhadaByDesdobramento(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
		double resultado = 0.0;
		String condicao = "";
		if (periodo) {
			condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
		} else {
			if (bim == 2){
				condicao = " and extract(month from E.DATA) <= 2"; 
			} else if (bim == 4){
				condicao = " and extract(month from E.DATA) <= 4";
			} else if (bim == 6){
				condicao = " and extract(month from E.DATA) <= 6"; 
			} else if (bim == 8){
				condicao = " and extract(month from E.DATA) <= 8";
			} else if (bim == 10){
				condicao = " and extract(month from E.DATA) <= 10";
			} else if (bim == 12){
				condicao = " and extract(month from E.DATA) <= 12";
			}else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12){
				condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
			}
		}
		condicao += "\n";
		String sql = 
				"SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n" +
				"INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n" +
				"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
				"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
				"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
				"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
				"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n" + 
				"AND E.ID_ORGAO IN ("+orgao+")\n" + 
				"AND E.ID_EXERCICIO = " + exercicio + "\n" + 
				condicao+where_sql;
		Vector qry = acesso.getVector(sql);
		Object lin[];
		
		if (!qry.isEmpty()) {
			lin = (Object []) qry.get(0);
			resultado = Util.extrairDouble(lin[0]);
		} else {
			resultado = 0.0;
		}
		return resultado;
	}
	
	
	/**
	 * Same as the previous overload, plus a test on the first five characters of ID_APLICACAO
	 * against recurso + aplicacao. Example: recurso "01" and aplicacao "261" compare with '01261'.
	 * getSqlReceitaSiope reads the same layout, with characters 1-2 as recurso and 3-5 as
	 * aplicacao.
	 */
	public double getEmpenhadaByDesdobramento(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String recurso, String aplicacao){
		double resultado = 0.0;
		String condicao = "";
		if (periodo) {
			condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
		} else {
			if (bim == 2){
				condicao = " and extract(month from E.DATA) <= 2";
			} else if (bim == 4){
				condicao = " and extract(month from E.DATA) <= 4";
			} else if (bim == 6){
				condicao = " and extract(month from E.DATA) <= 6";
			} else if (bim == 8){
				condicao = " and extract(month from E.DATA) <= 8";
			} else if (bim == 10){
				condicao = " and extract(month from E.DATA) <= 10";
			} else if (bim == 12){
				condicao = " and extract(month from E.DATA) <= 12";
			}else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12){
				condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
			}
		}
		condicao += "\n";
		// The application test comes before condicao, so where_sql still ends the statement and
		// may add further conditions.
		String sql = 
				"SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n" +
				"INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n" +
				"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
				"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
				"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
				"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
				"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n" + 
				"AND E.ID_ORGAO IN ("+orgao+")\n" + 
				"AND E.ID_EXERCICIO = " + exercicio + "\n" +
				"AND SUBSTRING(FD.ID_APLICACAO FROM 1 FOR 5) IN (" + Util.quotarStr(recurso+aplicacao) + ")\n" + 
				condicao+where_sql;
		Vector qry = acesso.getVector(sql);
		Object lin[];
		
		if (!qry.isEmpty()) {
			lin = (Object []) qry.get(0);
			resultado = Util.extrairDouble(lin[0]);
		} else {
			resultado = 0.0;
		}
		return resultado;
	}
	
	
	/**
	 * Restricts the sum to the fichas in fichas, a ready SQL list such as the quoted output of
	 * getFichas or getFichasFundebMagisterio. An empty string would produce IN (), so callers must
	 * check it first.
	 */
	public double getEmpenhadaByFicha(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String fichas){
		double resultado = 0.0;
		String condicao = "";
		if (periodo) {
			condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
		} else {
			if (bim == 2){
				condicao = " and extract(month from E.DATA) <= 2"; 
			} else if (bim == 4){
				condicao = " and extract(month from E.DATA) <= 4"; 
			} else if (bim == 6){
				condicao = " and extract(month from E.DATA) <= 6"; 
			} else if (bim == 8){
				condicao = " and extract(month from E.DATA) <= 8"; 
			} else if (bim == 10){
				condicao = " and extract(month from E.DATA) <= 10"; 
			} else if (bim == 12){
				condicao = " and extract(month from E.DATA) <= 12"; 
			}else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12){
				condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
			}
		}
		condicao += "\n";
		String sql = 
				"SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n" +
				"INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n" +
				"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
				"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
				"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
				"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
				"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n" + 
				"AND E.ID_ORGAO IN ("+orgao+")\n" + 
				"AND E.ID_EXERCICIO = " + exercicio + "\n" + 
				"AND FD.ID_FICHA IN ("+fichas+")\n" + 
				condicao+where_sql;
		Vector qry = acesso.getVector(sql);
		Object lin[];
		
		if (!qry.isEmpty()) {
			lin = (Object []) qry.get(0);
			resultado = Util.extrairDouble(lin[0]);
		} else {
			resultado = 0.0;
		}
		return resultado;
	}
	
	
	/**
	 * Sums liquidations of EMO, EOA, SEO and SOA commitments through the commitment's sub-element,
	 * dated by L.DATA. The expense filter comes from where_sql, which must start with AND.
	 */
	public double getLiquidadaByDesdobramento(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
		double resultado = 0.0;
		String condicao = "";
		if (periodo) {
			condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
		} else {
			if (bim == 2){
				condicao = " and extract(month from L.DATA) <= 2"; 
			} else if (bim == 4){
				condicao = " and extract(month from L.DATA) <= 4";
			} else if (bim == 6){
				condicao = " and extract(month from L.DATA) <= 6"; 
			} else if (bim == 8){
				condicao = " and extract(month from L.DATA) <= 8"; 
			} else if (bim == 10){
				condicao = " and extract(month from L.DATA) <= 10";
			} else if (bim == 12){
				condicao = " and extract(month from L.DATA) <= 12"; 
			}else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12){
				condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
			}
		}
		condicao += "\n";
		String sql =       "SELECT SUM(L.VALOR) AS VALOR \n" + 
				"FROM CONTABIL_LIQUIDACAO L\n" + 
				"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" + 
				"INNER JOIN CONTABIL_FICHA_DESPESA FD ON fD.ID_FICHA = E.ID_FICHA \n" + 
				"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
				"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + 
				"INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" + 
				"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
				"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" + 
				"AND E.ID_ORGAO IN (" + orgao + ")\n" + 
				"AND E.ID_EXERCICIO = " + exercicio + "\n" + 
				condicao+where_sql; 
		Vector qry = acesso.getVector(sql);
		Object lin[];
		
		if (!qry.isEmpty()) {
			lin = (Object []) qry.get(0);
			resultado = Util.extrairDouble(lin[0]);
		} else {
			resultado = 0.0;
		}
		return resultado;
	}

    /**
     * The connection helper behind every instance query, set by the one-argument constructor or
     * setAcesso; static methods take their own Acesso instead.
     */
    private Acesso acesso;

    /**
     * 
     * @param periodo
     *            True: Se usar período informado nos paramentros -false: Para
     *            usar o bimestre informado
     * @return Returna o total liquidado de acordo com o desdobramento SIOPE
     *         informado (dentro do Where_sql), com verificação de aplicação
     */
    public double getLiquidadaByDesdobramento(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacao) {

        // aplicacao must be a ready list of quoted five-character ID_APLICACAO prefixes, recurso
        // followed by aplicacao; the same date rules as the other liquidation sums apply.
        String sql;
        double resultado = 0.00;
        String condicao = "";

        if (periodo) {
            condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and extract(month from L.DATA) <= 2";
            } else if (bim == 4) {
                condicao = " and extract(month from L.DATA) <= 4";
            } else if (bim == 6) {
                condicao = " and extract(month from L.DATA) <= 6";
            } else if (bim == 8) {
                condicao = " and extract(month from L.DATA) <= 8";
            } else if (bim == 10) {
                condicao = " and extract(month from L.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from L.DATA) <= 12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }

        condicao = condicao + "\n";


        //filtra a aplicacao pelos 5 primeiros caracteres
        String filtroAplicacao = "AND SUBSTRING(FD.ID_APLICACAO FROM 1 FOR 5)";
        


        // The application test is appended to the ON clause of the last inner join; for inner
        // joins that filters rows exactly as a WHERE condition would, and the WHERE clause then
        // follows it.
        sql = "SELECT SUM(L.VALOR) AS VALOR " +
                "\nFROM CONTABIL_LIQUIDACAO L" +
                "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" +
                "\nINNER JOIN CONTABIL_FICHA_DESPESA FD " +
                "ON fD.ID_FICHA = E.ID_FICHA \n" +
                "AND FD.ID_ORGAO = E.ID_ORGAO " +
                "AND FD.ID_EXERCICIO = E.ID_EXERCICIO" +
                "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
                "\nINNER JOIN CONTABIL_FUNCAO SU " +
                "ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
                "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
                "\n" + filtroAplicacao + " IN (" + aplicacao + ")" +
                "\nWHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" +
                "\nAND E.ID_ORGAO IN (" + orgao + ")" +
                "\nAND E.ID_EXERCICIO = " + exercicio + "\n" + condicao +
                where_sql;
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0.00;
        }

        return resultado;

    }

    /**
     *
     * @param periodo
     *            True: Se usar período informado nos paramentros -false: Para
     *            usar o bimestre informado
     * @return Returna o total liquidado de acordo com o desdobramento SIOPE
     *         informado (dentro do Where_sql), com verificação de ficha
     */
    public double getLiquidadaByFicha(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String fichas) {

        // Returns the same liquidation sum as getLiquidadaByDesdobramento, limited to the fichas
        // in fichas, which must be a non-empty ready SQL list.
        String sql;
        double resultado = 0.00;
        String condicao = "";

        if (periodo) {
            condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and extract(month from L.DATA) <= 2";
            } else if (bim == 4) {
                condicao = " and extract(month from L.DATA) <= 4";
            } else if (bim == 6) {
                condicao = " and extract(month from L.DATA) <= 6";
            } else if (bim == 8) {
                condicao = " and extract(month from L.DATA) <= 8";
            } else if (bim == 10) {
                condicao = " and extract(month from L.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from L.DATA) <= 12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }

        condicao = condicao + "\n";


        // As in the application variant, the ficha test rides on the last join's ON clause and
        // acts as a filter.
        sql = "SELECT SUM(L.VALOR) AS VALOR " +
                "\nFROM CONTABIL_LIQUIDACAO L" +
                "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" +
                "\nINNER JOIN CONTABIL_FICHA_DESPESA FD " +
                "ON FD.ID_FICHA = E.ID_FICHA \n" +
                "AND FD.ID_ORGAO = E.ID_ORGAO " +
                "AND FD.ID_EXERCICIO = E.ID_EXERCICIO" +
                "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
                "\nINNER JOIN CONTABIL_FUNCAO SU " +
                "ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
                "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
                "\nAND " + "FD.ID_FICHA" + " IN (" + fichas + ")" +
                "\nWHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" +
                "\nAND E.ID_ORGAO IN (" + orgao + ")" +
                "\nAND E.ID_EXERCICIO = " + exercicio + "\n" + condicao +
                where_sql;
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0.00;
        }

        return resultado;

    }

    /**
     * With idRegPlano 0 or less, sums payments that are not retentions. With a positive
     * idRegPlano, the result is instead journal credits minus journal debits on that account for
     * the commitments. Example: credits of 300 and debits of 50 give 250. The date filters then
     * use E.DATA, the commitment date, instead of P.DATA.
     */
    public double getPagamentoByDesdobramento(String where, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, int idRegPlano) {

        String condicao = "";
        double resultado = 0;
        String prefixo = "";
        // prefixo chooses which date column the filters below test: commitment date in journal
        // mode, payment date otherwise.
        if (idRegPlano > 0) {
            prefixo = "E.";
        } else {
            prefixo = "P.";
        }
        // mes records the bimester month so the journal joins can limit their own dates. With
        // periodo true or bim 0, mes stays empty and journal rows are not date-limited.
        String mes = "";

        if (periodo) {
            condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and month(" + prefixo + "DATA) <= 2";
                mes = "2";
            } else if (bim == 4) {
                condicao = " and month(" + prefixo + "DATA) <= 4";
                mes = "4";
            } else if (bim == 6) {
                condicao = " and month(" + prefixo + "DATA) <= 6";
                mes = "6";
            } else if (bim == 8) {
                condicao = " and month(" + prefixo + "DATA) <= 8";
                mes = "8";
            } else if (bim == 10) {
                condicao = " and month(" + prefixo + "DATA) <= 10";
                mes = "10";
            } else if (bim == 12) {
                condicao = " and month(" + prefixo + "DATA) <= 12";
                mes = "12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }
        condicao = condicao + "\n";

        String sql = "";
        // In journal mode, COALESCE turns a side with no rows into 0, so an account with only
        // credits still returns their total.
        if (idRegPlano > 0) {
            sql = "SELECT (COALESCE(SUM(cred.VALOR),0) - COALESCE(SUM(deb.VALOR),0)) AS valor FROM CONTABIL_EMPENHO E \n";
        } else {
            sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n";
        }

        // The LEFT JOIN keeps commitments without a non-retention payment; their null P.VALOR adds
        // nothing to the SUM.
        sql += "\nLEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO AND p.PAGAMENTO_RETENCAO = 'N' \n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n" +
                "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE \n";
        // Both journal joins are LEFT, so commitments lacking either side still contribute through
        // the COALESCE defaults.
        if (idRegPlano > 0) {
            sql += "left JOIN CONTABIL_DIARIO cred ON cred.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND cred.ID_ORGAO=e.ID_ORGAO AND cred.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (cred.ID_CREDORA = " + idRegPlano + ")\n";
            // The month limit is added to the ON clause of the credit join, so later journal rows
            // are excluded from the sum rather than removing the commitment.
            if (!mes.equals("")) {
                sql += " AND month(cred.DATA) <= " + mes + "\n";
            }
            sql += "left JOIN CONTABIL_DIARIO deb ON deb.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND deb.ID_ORGAO=e.ID_ORGAO AND deb.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (deb.ID_DEVEDORA = " + idRegPlano + ")\n";
            if (!mes.equals("")) {
                sql += " AND month(deb.DATA) <= " + mes + "\n";
            }
        }
        sql += "\nWHERE E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + orgao + ")\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where + condicao;
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object linha[] = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(linha[0]);
        } else {
            resultado = 0;
        }
        return resultado;
    }

    /**
     * Sums non-journal payments with an inner join, which requires an actual payment. aplicacao
     * must be a ready list of quoted five-character ID_APLICACAO prefixes.
     */
    public double getPagamentoByDesdobramento(String where, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacao) {

        String condicao = "";
        double resultado = 0.00;

        if (periodo) {
            condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and extract(month from P.DATA) <= 2";
            } else if (bim == 4) {
                condicao = " and extract(month from P.DATA) <= 4";
            } else if (bim == 6) {
                condicao = " and extract(month from P.DATA) <= 6";
            } else if (bim == 8) {
                condicao = " and extract(month from P.DATA) <= 8";
            } else if (bim == 10) {
                condicao = " and extract(month from P.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from P.DATA) <= 12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }
        condicao = condicao + "\n";

        String sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE"
                + "\nWHERE E.ID_EXERCICIO = "
                + exercicio
                + "\nAND E.ID_ORGAO IN ("
                + orgao
                + ")"
                + "\nAND SUBSTRING(FD.ID_APLICACAO FROM 1 FOR 5) IN ("
                + aplicacao
                + ")" + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where + condicao;
        Vector qry = acesso.getVector(sql);

        if (!qry.isEmpty()) {
            Object linha[] = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(linha[0]);

        } else {
            resultado = 0.00;
        }

        return resultado;
    }

    /**
     * Same two modes as getPagamentoByDesdobramento with an idRegPlano, restricted to the fichas
     * in fichas. Here the month is taken with extract(month from ...) instead of month(...).
     */
    public double getPagamentoByFicha(String where, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String fichas, int idRegPlano) {

        String condicao = "";
        double resultado = 0.00;
        String prefixo = "";
        if (idRegPlano > 0) {
            prefixo = "E.";
        } else {
            prefixo = "P.";
        }
        String mes = "";

        if (periodo) {
            condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 2";
                mes = "2";
            } else if (bim == 4) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 4";
                mes = "4";
            } else if (bim == 6) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 6";
                mes = "6";
            } else if (bim == 8) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 8";
                mes = "8";
            } else if (bim == 10) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 10";
                mes = "10";
            } else if (bim == 12) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 12";
                mes = "12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }
        condicao = condicao + "\n";

        String sql = "";
        if (idRegPlano > 0) {
            sql = "SELECT (COALESCE(SUM(cred.VALOR),0) - COALESCE(SUM(deb.VALOR),0)) AS valor FROM CONTABIL_EMPENHO E \n";
        } else {
            sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n";
        }

        sql += "\nLEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO AND p.PAGAMENTO_RETENCAO = 'N' \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE \n";
        if (idRegPlano > 0) {
            sql += "left JOIN CONTABIL_DIARIO cred ON cred.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND cred.ID_ORGAO=e.ID_ORGAO AND cred.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (cred.ID_CREDORA = " + idRegPlano + ") \n";
            if (!mes.equals("")) {
                sql += " AND extract(month from cred.DATA) <= " + mes + "\n";
            }
            sql += "left JOIN CONTABIL_DIARIO deb ON deb.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND deb.ID_ORGAO=e.ID_ORGAO AND deb.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (deb.ID_DEVEDORA = " + idRegPlano + ") \n";
            if (!mes.equals("")) {
                sql += " AND extract(month from deb.DATA) <= " + mes + "\n";
            }
        }
        sql += "\nWHERE E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                + "AND FD.ID_FICHA IN (" + fichas + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where + condicao;

        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object linha[] = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(linha[0]);

        } else {
            resultado = 0.00;
        }

        return resultado;
    }

    /**
     * Sums REO and ROA revenue entries for fichas whose revenue carries idReceitaSiope, for the
     * year and organs. The SIOPE code is tested both in the nested ficha subquery and on the
     * joined revenue. With periodo false, months 1 to bimestre are kept; otherwise the two dates
     * are passed through Util.parseSqlDate.
     */
    public static double getReceitaSiope(Acesso acesso, String idReceitaSiope, boolean periodo, int bimestre, Date dateInicio, Date dateFim, int exercicio, String orgao) {

        double receita = 0;
        String condicao = "";

        // bimestre is an int here, so bimestre 4 gives BETWEEN 1 AND 4.
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM LR.DATA) BETWEEN 1 AND " + bimestre;
        } else {
            condicao = " AND LR.DATA BETWEEN " + Util.parseSqlDate(dateInicio) + " AND " + Util.parseSqlDate(dateFim);
        }


        // The nested IN subqueries pick the fichas, and the join to CONTABIL_RECEITA rechecks the
        // code on each entry's own ficha.
        String sql = "SELECT SUM(LR.VALOR) AS TOTAL FROM CONTABIL_LANCTO_RECEITA LR \n"
                + "inner join contabil_ficha_receita fr on fr.id_ficha=lr.id_ficha and fr.id_orgao=lr.id_orgao and fr.id_exercicio=lr.id_exercicio\n"
                + "inner join contabil_receita cr on cr.id_regreceita=fr.id_regreceita\n"
                + "WHERE LR.ID_FICHA IN (\nSELECT ID_FICHA FROM CONTABIL_FICHA_RECEITA FR "
                + "WHERE FR.ID_REGRECEITA IN (\nSELECT ID_REGRECEITA FROM CONTABIL_RECEITA "
                + "WHERE ID_RECEITA_SIOPE = " + Util.quotarStr(idReceitaSiope) + ")"
                + "AND FR.ID_EXERCICIO = " + exercicio + " "
                + "AND FR.ID_ORGAO IN (" + orgao + "))\n"
                + "AND LR.ID_EXERCICIO = " + exercicio + " "
                + "AND LR.ID_ORGAO IN (" + orgao + ")"
                + condicao
                + "\nAND LR.TIPO IN ('REO', 'ROA')\n"
                + "and CR.ID_RECEITA_SIOPE = " + Util.quotarStr(idReceitaSiope);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);

        }

        return receita;
    }

    /**
     * Sums VL_ORCADA of the revenue fichas whose revenue carries idReceitaSiope. Unlike
     * getOrcadaReceitaSiope with redutor, it does not split reducing fichas out. Failures are
     * printed and give 0.
     */
    public static double getOrcadaReceitaSiope(Acesso acesso, String idReceitaSiope, int exercicio, String orgao) {

        double receita = 0;
        String condicao = "";

        String sql = "SELECT SUM(CFR.VL_ORCADA) AS TOTAL FROM CONTABIL_FICHA_RECEITA CFR "
                + "WHERE CFR.ID_REGRECEITA IN (\nSELECT ID_REGRECEITA FROM CONTABIL_RECEITA "
                + "WHERE ID_RECEITA_SIOPE = " + Util.quotarStr(idReceitaSiope) + ")\n"
                + "AND CFR.ID_EXERCICIO = " + exercicio + " "
                + "AND CFR.ID_ORGAO IN (" + orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);

        }

        return receita;

    }

    /**
     * Sums excess-revenue values for fichas whose revenue has the given SIOPE code and whose third
     * ID_APLICACAO character is 1 or 2. With periodo false, months up to bim are kept; otherwise
     * the two dates form a range.
     */
    public static double getExcessoSiope(Acesso acesso, String idReceitaSiope, int exercicio, String orgao, Date dateInicio, Date dateFim, boolean periodo, int bim) {
        double receita = 0;
        String condicao = "";
        // bim is pasted as the upper month, so bim 6 keeps months 1 to 6.
        if (!periodo){
            condicao +=  "\nAND EXTRACT(MONTH FROM CE.DATA) <="+ bim;
        }else{
            condicao = " AND CE.DATA BETWEEN "+Util.parseSqlDate(dateInicio)+" AND "+ Util.parseSqlDate(dateFim);
        }
        
        String sql = "SELECT SUM(CE.VALOR) AS TOTAL FROM CONTABIL_EXCESSO CE " +
        "\nINNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA" +
        "\nAND FR.ID_EXERCICIO = CE.ID_EXERCICIO AND FR.ID_ORGAO = CE.ID_ORGAO" +
        "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA" +
        "\nAND SUBSTRING(FR.ID_APLICACAO, 3, 1) IN ('1', '2')"+
        "\nWHERE CE.ID_ORGAO IN ("+orgao+") AND CE.ID_EXERCICIO = "+exercicio + 
        "\nAND R.ID_RECEITA_SIOPE IN ("+Util.quotarStr(idReceitaSiope)+")"+condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }
    
    /**
     * Sums CONTABIL_PREVISAO_RECEITA values for fichas whose revenue carries the SIOPE code, for
     * the year and organs, with no date filter. Failures are printed and give 0.
     */
    public static double getPrevisaoSiope(Acesso acesso, String idReceitaSiope, int exercicio, String orgao) {
        double receita = 0;
        String condicao = "";
            
        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_PREVISAO_RECEITA PR"+
        "\nINNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = PR.ID_FICHA AND FR.ID_EXERCICIO = PR.ID_EXERCICIO"+
        "\nAND FR.ID_ORGAO = PR.ID_ORGAO"+
        "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA"+
        "\nWHERE FR.ID_ORGAO IN ("+orgao+") AND FR.ID_EXERCICIO = "+exercicio + 
        "\nAND R.ID_RECEITA_SIOPE IN ("+Util.quotarStr(idReceitaSiope)+")";
                
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * Returns the application digits (characters 3-5 of ID_RECURSO) of every recurso flagged
     * FUNDEB_MAGISTERIO, each passed through Util.quotarStr and joined by ", ". The result feeds
     * getFichasFundebMagisterio or the aplicacao arguments above. It is "" when nothing is
     * flagged, so callers must check before pasting it into IN ().
     */
    public String getAplicacaoFundebMagisterio() {
        ResultSet rs = null;
        String sql = "";
        String aplicacoes = "";

        sql = "SELECT SUBSTRING(ID_RECURSO FROM 3 FOR 3) AS ID_APLICACAO FROM CONTABIL_RECURSO\n"
                + "WHERE FUNDEB_MAGISTERIO = 'S'";

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                // The empty-string test makes the first value go in without a leading separator.
                if (aplicacoes.length() == 0) {
                    aplicacoes += Util.quotarStr(rs.getString("ID_APLICACAO"));
                } else {
                    aplicacoes += ", " + Util.quotarStr(rs.getString("ID_APLICACAO"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return aplicacoes;
    }

    /**
     * Same as getAplicacaoFundebMagisterio, selecting recursos flagged FUNDEB_OUTROS.
     */
    public String getAplicacaoFundebOutros() {
        ResultSet rs = null;
        String sql = "";
        String aplicacoes = "";

        sql = "SELECT SUBSTRING(ID_RECURSO FROM 3 FOR 3) AS ID_APLICACAO FROM CONTABIL_RECURSO\n"
                + "WHERE FUNDEB_OUTROS = 'S'";

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (aplicacoes.length() == 0) {
                    aplicacoes += Util.quotarStr(rs.getString("ID_APLICACAO"));
                } else {
                    aplicacoes += ", " + Util.quotarStr(rs.getString("ID_APLICACAO"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return aplicacoes;
    }

    /**
     * Lists the ids of expense fichas whose ID_APLICACAO characters 3-5 are in aplicacoes, for the
     * organs and year, quoted and joined by ", ". where is pasted after the year line and must
     * start with AND; an empty aplicacoes produces IN ().
     */
    public String getFichasFundebOutros(String aplicacoes, String orgao, int exercicio, String where) {
        ResultSet rs = null;
        String sql = "";
        String fichas = "";

        sql = "SELECT ID_FICHA FROM CONTABIL_FICHA_DESPESA FD\n"
                + "WHERE SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN (" + aplicacoes + ")\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ") AND FD.ID_EXERCICIO = " + exercicio + "\n" + where;

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (fichas.length() == 0) {
                    fichas += Util.quotarStr(rs.getString("ID_FICHA"));
                } else {
                    fichas += ", " + Util.quotarStr(rs.getString("ID_FICHA"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fichas;
    }

    /**
     * Same as getFichasFundebOutros; the two build identical queries apart from the FD alias on
     * the selected column.
     */
    public String getFichasFundebMagisterio(String aplicacoes, String orgao, int exercicio, String where) {
        ResultSet rs = null;
        String sql = "";
        String fichas = "";

        sql = "SELECT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD \n"
                + "WHERE SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN (" + aplicacoes + ")\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ") AND FD.ID_EXERCICIO = " + exercicio + "\n" + where;

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (fichas.length() == 0) {
                    fichas += Util.quotarStr(rs.getString("ID_FICHA"));
                } else {
                    fichas += ", " + Util.quotarStr(rs.getString("ID_FICHA"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fichas;
    }

    /**
     * Lists distinct ficha ids whose expense record is the parent of some record in despesa.
     * despesa must hold ID_REGDESPESA values, such as those getRegDespesa returns, as ready list
     * text. where must start with AND, and the result is a quoted, comma-joined string, or "" when
     * none match.
     */
    public String getFichas(String orgao, int exercicio, String where, String despesa) {
        ResultSet rs = null;
        String sql = "";
        String fichas = "";

        // DE.ID_PARENTE equals D.ID_REGDESPESA by the join, so the IN test selects fichas whose
        // own expense record is in despesa and has at least one child.
        sql = "SELECT DISTINCT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + "WHERE FD.ID_ORGAO IN (" + orgao + ") AND FD.ID_EXERCICIO = " + exercicio + "\n" + where
                + "\n\nAND DE.ID_PARENTE IN (" + despesa + ")\n";

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (fichas.length() == 0) {
                    fichas += Util.quotarStr(rs.getString("ID_FICHA"));
                } else {
                    fichas += ", " + Util.quotarStr(rs.getString("ID_FICHA"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fichas;
    }
    
    /**
     * Maps a planilha code to a subfunction string (tipo 1) or a classification (tipo 2). Example:
     * "867" gives "361PNAE" for tipo 1 and "306" for tipo 2. Unlisted codes, and any tipo other
     * than 1 or 2, return "". A null codPlan throws NullPointerException in the string switch.
     */
    public String getSubFuncaoClassif(String codPlan, int tipo) {
        String retorno = "";
        String subFuncao = "";
        String subClassif = "";
        
        switch (codPlan) {
            // Code 7 comes from getCodPlanilha361lst; both results are "361".
            case "7":
                subFuncao = "361";
                subClassif = "361";
                break;
            case "617":
                subFuncao = "361";
                subClassif = "366";
                break;
            case "618":
                subFuncao = "361";
                subClassif = "367";
                break;
            case "32":
                subFuncao = "361FUN";
                subClassif = "361";
                break;
            // 1176 is in getCodPlanilha190ORDElst; its subfunction "361ORDE" leads
            // getRecursoFuncaoSiope to the ORDE label.
            case "1176":
                subFuncao = "361ORDE";
                subClassif = "361";
                break;
            case "867":
                subFuncao = "361PNAE";
                subClassif = "306";
                break;
            case "933":
                subFuncao = "361PNAT";
                subClassif = "782";
                break;
            case "1053":
                subFuncao = "361TCE";
                subClassif = "306";
                break;
            case "1154":
                subFuncao = "361TCE";
                subClassif = "361";
                break;
            case "1055":
                subFuncao = "361TCE";
                subClassif = "367";
                break;
            case "1056":
                subFuncao = "361TCE";
                subClassif = "782";
                break;
            case "769":
                subFuncao = "361VCS";
                subClassif = "306";
                break;
            case "771":
                subFuncao = "361VCS";
                subClassif = "361";
                break;
            case "772":
                subFuncao = "361VCS";
                subClassif = "366";
                break;
            case "1190":
                subFuncao = "362ORDE";
                subClassif = "362";
                break;
            case "1191":
                subFuncao = "362ORDE";
                subClassif = "366";
                break;
            case "1193":
                subFuncao = "362ORDE";
                subClassif = "782";
                break;
            case "1066":
                subFuncao = "362TCE";
                subClassif = "782";
                break;
            case "1217":
                subFuncao = "363ORDE";
                subClassif = "363";
                break;
            case "1205":
                subFuncao = "364ORDE";
                subClassif = "364";
                break;
            case "712":
                subFuncao = "365";
                subClassif = "365";
                break;
            case "730":
                subFuncao = "365FUN";
                subClassif = "365";
                break;
            // 359 is in getCodPlanilha365PFUNDEBlst; "365FUNP" contains FUN, so it gets a FUNDEB
            // label.
            case "359":
                subFuncao = "365FUNP";
                subClassif = "365";
                break;
            case "1229":
                subFuncao = "365ORDE";
                subClassif = "365";
                break;
            case "1242":
                subFuncao = "365ORDEP";
                subClassif = "365";
                break;
            case "11":
                subFuncao = "365P";
                subClassif = "365";
                break;
            case "1159":
                subFuncao = "365TCE";
                subClassif = "365";
                break;
            case "1160":
                subFuncao = "365TCEP";
                subClassif = "365";
                break;
            case "806":
                subFuncao = "365VCS";
                subClassif = "306";
                break;
            case "808":
                subFuncao = "365VCS";
                subClassif = "365";
                break;
            case "820":
                subFuncao = "365VCSP";
                subClassif = "365";
                break;
            case "307":
                subFuncao = "364";
                subClassif = "364";
                break;
            case "1165":
                subFuncao = "365OTR";
                subClassif = "365";
                break;
            // Any other code leaves both strings empty, so the method returns "".
            default:
                break;
        }
        
        // tipo 1 returns the sub-function, tipo 2 the sub-classification
        if(tipo == 1){
            retorno = subFuncao;
        } else if(tipo == 2){
            retorno = subClassif;
        }
        return retorno;
    }

}
