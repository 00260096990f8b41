package comum;
import java.util.LinkedHashMap;

/**
 * Holds no fields, so every instance behaves the same and calls never share state. The revenue
 * table is rebuilt from scratch on each call.
 */
public class FuncaoSiope {

	
	// Returns a new map of SIOPE revenue codes to their descriptions; the argument is not used.
	public LinkedHashMap preencherMapReceita(LinkedHashMap nome_receita){
		// Reassigning the parameter only changes the local copy of the reference, so a map the
		// caller passes in is never filled or cleared. Callers must use the returned map; passing
		// null is harmless, because the argument is never read before this line.
		nome_receita = new LinkedHashMap<String, String>();
		
// Every key is an 11-digit string, and the entries are written in ascending order. Because
// LinkedHashMap iterates in insertion order, iterating the result yields the codes sorted. With
// equal lengths, string order and numeric order agree. A new code must be inserted at its sorted
// position, or iteration will no longer be ascending. Re-putting an existing key replaces its
// description but keeps the key's first position.
nome_receita.put("41000000000","RECEITAS CORRENTES");
nome_receita.put("41100000000","RECEITA TRIBUTÁRIA");
// Each child code repeats its parent's leading digits and changes the next group. For example,
// 41112020000 (IPTU) falls under 41112000000, then 41110000000, then 41100000000, then
// 41000000000. Only the table's layout reflects this hierarchy. The map itself is flat, so finding
// a parent means working on the key string.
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
// Percentages inside descriptions, such as 0,5% here or the 20% deductions below, are label text
// only. Nothing in this class applies them to any amount.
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
// Keys ending in 003 break the zero-padded group pattern used elsewhere. This one still falls
// between 41723000000 and 41723010000, so ascending order holds. Code that derives a parent by
// trimming trailing zero groups would not find a parent for it.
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
// Capital revenues start here. Several descriptions repeat ones used under current revenues, for
// example "Transferências dos Estados" under both 41722000000 and 42422000000. The same text
// therefore maps to more than one code. Looking up a code by its description gives whichever match
// is found first in iteration order.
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
// This capital-transfer block is laid out like the current-transfer block under 41720000000. The
// digits after the second position carry the same meaning in both, for example 41721370000 and
// 42421370000 for "Transferências a Consórcios Públicos".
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
// The 47 block is the intra-budget counterpart of the 41 block. It reuses some of the same
// descriptions, such as "RECEITA TRIBUTÁRIA" and "Impostos", so the code is the only way to tell
// the two apart.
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
// Deduction codes start with 49. Their later digits partly follow the source revenue: 49721010500
// deducts from the ITR quota that appears at 41721010500. These entries are plain labels like all
// the others. Any sign or subtraction is up to the caller.
nome_receita.put("49000000000","DEDUÇÕES DA RECEITA CORRENTE");
nome_receita.put("49111201000","Deduções da Receita do ITR");
nome_receita.put("49111202000","Deduções de Receita do IPTU");
nome_receita.put("49111204000","Deduções da Receita do IRRF");
nome_receita.put("49111208000","Deduções de Receita do ITBI");
nome_receita.put("49111305000","Deduções de Receita do ISS");
nome_receita.put("49200000000","Indenizações, Restituições e Ressarcimentos");
// Upper-case descriptions mark grouping rows elsewhere in the table, but here they appear on an
// 11-digit code that is not a round top-level code. Case therefore cannot be used to find a level.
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
		
		// The result is a new, mutable map with 260 entries that is never null. Changing it does
		// not affect later calls, which each build their own copy. The return type is raw, so
		// callers get Object values and must cast them to String.
		return nome_receita;
		
	}
	
}
