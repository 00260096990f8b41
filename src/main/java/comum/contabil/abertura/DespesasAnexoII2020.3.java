package comum.contabil.abertura;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one expense element/sub-element pair plus a lookup table from 8-digit expense codes to
 * their descriptions; the table starts empty and is only filled by carregarDespesaElemento.
 */
public final class DespesasAnexoII2020 {
	private String despesaElemento;
	private String despesaSubElemento;
	
	/**
	 * Public and mutable, so callers may read or alter it directly; lookups before
	 * carregarDespesaElemento runs find nothing, and get on an unknown code returns null.
	 */
	public Map<String, String> mapDespesaElemento = new HashMap<>();
	
	public String getDespesaElemento() {
		return despesaElemento;
	}

	public void setDespesaElemento(String despesaElemento) {
		this.despesaElemento = despesaElemento;
	}

	public String getDespesaSubElemento() {
		return despesaSubElemento;
	}

	public void setDespesaSubElemento(String despesaSubElemento) {
		this.despesaSubElemento = despesaSubElemento;
	}

	/**
	 * Fills the code-to-description table. Calling it again re-puts the same keys, so the map
	 * keeps the same size and content rather than growing. Entries are independent, so their order
	 * does not matter; a repeated key would silently keep only the last description.
	 */
	public void carregarDespesaElemento()
	{

		// Keys are fixed 8-digit strings; a caller must pass the code in exactly this form,
		// because "3190010" or an Integer key will not match.
		mapDespesaElemento.put("31900100", "APOSENTADORIAS, RESERVA REMUNERADA E REFORMAS");
		mapDespesaElemento.put("31900300", "PENSÕES DO RPPS E DO MILITAR");
		mapDespesaElemento.put("31900400", "CONTRATAÇÃO POR TEMPO DETERMINADO");
		mapDespesaElemento.put("31900500", "OUTROS BENEFÍCIOS PREVIDENCIÁRIOS DO SERVIDOR OU DO MILITAR");
		mapDespesaElemento.put("31900700", "CONTRIBUIÇÕES A ENTIDADES FECHADAS DE PREVIDÊNCIA");
		mapDespesaElemento.put("31901100", "VENCIMENTOS E VANTAGENS FIXAS - PESSOAL CIVIL");
		mapDespesaElemento.put("31901300", "OBRIGAÇÕES PATRONAIS");
		mapDespesaElemento.put("31901600", "OUTRAS DESPESAS VARIÁVEIS - PESSOAL CIVIL");
		mapDespesaElemento.put("31906700", "DEPÓSITOS COMPULSÓRIOS");
		mapDespesaElemento.put("31909100", "SENTENÇAS JUDICIAIS");
		mapDespesaElemento.put("31909200", "DESPESAS DE EXERCÍCIOS ANTERIORES");
		mapDespesaElemento.put("31909400", "INDENIZAÇÕES E RESTITUIÇÕES TRABALHISTAS");
		mapDespesaElemento.put("31909600", "RESSARCIMENTO DE DESPESAS DE PESSOAL REQUISITADO");
		mapDespesaElemento.put("31911300", "OBRIGAÇÕES PATRONAIS - INTRA OFSS");
		mapDespesaElemento.put("31919100", "SENTENÇAS JUDICIAIS - INTRA OFSS");
		mapDespesaElemento.put("31919200", "DESPESAS DE EXERCÍCIOS ANTERIORES - INTRA OFSS");
		mapDespesaElemento.put("31919400", "INDENIZAÇÕES TRABALHISTAS - INTRA OFSS");
		mapDespesaElemento.put("31919600", "RESSARCIMENTO DE DESPESAS DE PESSOAL REQUISITADO - INTRA OFSS");
		// Several distinct codes share one description, here 31909400, 31959400 and 31969400, so
		// the description cannot be used to recover a unique code.
		mapDespesaElemento.put("31959400", "INDENIZAÇÕES E RESTITUIÇÕES TRABALHISTAS");
		mapDespesaElemento.put("31969400", "INDENIZAÇÕES E RESTITUIÇÕES TRABALHISTAS");
		mapDespesaElemento.put("32902100", "JUROS SOBRE A DÍVIDA POR CONTRATO");
		mapDespesaElemento.put("32902200", "OUTROS ENCARGOS SOBRE A DÍVIDA POR CONTRATO");
		mapDespesaElemento.put("32902300", "JUROS, DESÁGIOS E DESCONTOS DA DÍVIDA MOBILIÁRIA");
		mapDespesaElemento.put("32902400", "OUTROS ENCARGOS SOBRE A DÍVIDA MOBILIÁRIA");
		mapDespesaElemento.put("32902500", "ENCARGOS SOBRE OPERAÇÕES DE CRÉDITO POR ANTECIPAÇÃO DA RECEITA");
		// The same text appears under 33303000, 33403000 and 33903000; any reverse lookup by
		// description must expect several matches.
		mapDespesaElemento.put("33303000", "MATERIAL DE CONSUMO");
		mapDespesaElemento.put("33403000", "MATERIAL DE CONSUMO");
		mapDespesaElemento.put("33503900", "OUTROS SERVIÇOS DE TERCEIROS - PESSOA JURÍDICA");
		mapDespesaElemento.put("33900400", "CONTRATAÇÃO POR TEMPO DETERMINADO - PESSOAL CIVIL");
		mapDespesaElemento.put("33900600", "BENEFÍCIO MENSAL AO DEFICIENTE E AO IDOSO");
		mapDespesaElemento.put("33900800", "OUTROS BENEFÍCIOS ASSISTENCIAIS DO SERVIDOR E DO MILITAR");
		mapDespesaElemento.put("33901400", "DIÁRIAS - PESSOAL CIVIL");
		mapDespesaElemento.put("33903000", "MATERIAL DE CONSUMO");
		mapDespesaElemento.put("33903200", "MATERIAL, BEM OU SERVIÇO PARA DISTRIBUIÇÃO GRATUITA");
		mapDespesaElemento.put("33903300", "PASSAGENS E DESPESAS COM LOCOMOÇÃO");
		mapDespesaElemento.put("33903500", "SERVIÇOS DE CONSULTORIA");
		mapDespesaElemento.put("33903600", "OUTROS SERVIÇOS DE TERCEIROS - PESSOA FÍSICA");
		mapDespesaElemento.put("33903700", "LOCAÇÃO DE MÃO DE OBRA");
		mapDespesaElemento.put("33903800", "ARRENDAMENTO MERCANTIL");
		mapDespesaElemento.put("33903900", "OUTROS SERVIÇOS DE TERCEIROS - PESSOA JURÍDICA");
		mapDespesaElemento.put("33904000", "SERVIÇOS DE TECNOLOGIA DA INFORMAÇÃO E COMUNICAÇÃO - PESSOA JURÍDICA");
		mapDespesaElemento.put("33904500", "SUBVENÇÕES ECONÔMICAS");
		mapDespesaElemento.put("33904600", "AUXÍLIO ALIMENTAÇÃO");
		mapDespesaElemento.put("33904700", "OBRIGAÇÕES TRIBUTÁRIAS E CONTRIBUTIVAS");
		mapDespesaElemento.put("33904800", "OUTROS AUXÍLIOS FINANCEIROS A PESSOA FÍSICA");
		mapDespesaElemento.put("33904900", "AUXÍLIO TRANSPORTE");
		mapDespesaElemento.put("33908300", "CONTRATO DE PPP, EXCETO SUBVENÇÕES ECONÔMICAS, APORTE E FUNDO GARANTIDOR");
		mapDespesaElemento.put("33909100", "SENTENÇAS JUDICIAIS");
		mapDespesaElemento.put("33909200", "DESPESAS DE EXERCÍCIOS ANTERIORES");
		mapDespesaElemento.put("33909300", "INDENIZAÇÕES E RESTITUIÇÕES");
		// This description ends with a trailing space, unlike 31900400; exact string comparisons
		// against it must include that space or trim first.
		mapDespesaElemento.put("33910400", "CONTRATAÇÃO POR TEMPO DETERMINADO ");
		mapDespesaElemento.put("33919100", "SENTENÇAS JUDICIAIS - INTRA OFSS");
		mapDespesaElemento.put("33919200", "DESPESAS DE EXERCÍCIOS ANTERIORES - INTRA OFSS");
		mapDespesaElemento.put("44503900", "OUTROS SERVIÇOS DE TERCEIROS - PESSOA JURÍDICA");
		mapDespesaElemento.put("44905100", "OBRAS E INSTALAÇÕES");
		mapDespesaElemento.put("44905200", "EQUIPAMENTOS E MATERIAL PERMANENTE");
		mapDespesaElemento.put("44906100", "AQUISIÇÃO DE IMÓVEIS");
		mapDespesaElemento.put("44909200", "DESPESAS DE EXERCÍCIOS ANTERIORES");
		mapDespesaElemento.put("44919200", "DESPESAS DE EXERCÍCIOS ANTERIORES - INTRA OFSS");
		mapDespesaElemento.put("45906100", "AQUISIÇÃO DE IMÓVEIS");
		mapDespesaElemento.put("45906500", "CONSTITUIÇÃO OU AUMENTO DE CAPITAL DE EMPRESAS");
		mapDespesaElemento.put("45908200", "APORTE DE RECURSOS PELO PARCEIRO PÚBLICO EM FAVOR DO PARCEIRO PRIVADO DECORRENTE DE PPP");
		mapDespesaElemento.put("45908300", "DESPESAS DECORRENTES DE CONTRATO DE PPP, EXCETO SUBVENÇÕES ECONÔMICAS, APORTE E FUNDO GARANTIDOR");
		mapDespesaElemento.put("45909200", "DESPESAS DE EXERCÍCIOS ANTERIORES");
		mapDespesaElemento.put("45925200", "EQUIPAMENTOS E MATERIAL PERMANENTE");
		mapDespesaElemento.put("45926100", "AQUISIÇÃO DE IMÓVEIS");
		mapDespesaElemento.put("45928300", "DESPESAS DECORRENTES DE CONTRATO DE PPP, EXCETO SUBVENÇÕES ECONÔMICAS, APORTE E FUNDO GARANTIDOR");
		mapDespesaElemento.put("46907100", "PRINCIPAL DA DÍVIDA CONTRATUAL RESGATADA");
		mapDespesaElemento.put("46907200", "PRINCIPAL DA DÍVIDA MOBILIÁRIA RESGATADO");
		mapDespesaElemento.put("46907600", "PRINCIPAL CORRIGIDO DA DÍVIDA MOBILIÁRIA REFINANCIADO");
		mapDespesaElemento.put("46907700", "PRINCIPAL CORRIGIDO DA DÍVIDA CONTRATUAL REFINANCIADO");
		mapDespesaElemento.put("46909300", "INDENIZAÇÕES E RESTITUIÇÕES");
		mapDespesaElemento.put("46917100", "PRINCIPAL DA DÍVIDA CONTRATUAL RESGATADA - INTRA OFSS");
		mapDespesaElemento.put("46917700", "PRINCIPAL CORRIGIDO DA DÍVIDA CONTRATUAL REFINANCIADO - INTRA OFSS");
		// Last entry; the map holds every code listed above it and nothing else once this method
		// returns.
		mapDespesaElemento.put("99999900", "RESERVA DE CONTINGÊNCIA");

	}

       
}
