/*
 * Builds, entirely in the constructor, fixed tables of eight-digit revenue codes, each paired with
 * a name and a description, plus a map from older codes to replacement codes. Each table is a set
 * of three parallel arrays, where index i of the code array, the name array and the description
 * array describe the same entry. The suffixes 4, 5 and 6 separate sets whose codes end in two
 * zeros, in a single zero, or in a nonzero digit. Two one-entry sets, under the "Alterada" fields,
 * hold a code listed apart from the rest. No method computes anything: callers read the tables
 * through getters that hand back the live arrays and map, and setters replace them wholesale.
 */
package comum.contabil.abertura;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no logic beyond construction and plain accessors. Each new instance builds fresh arrays
 * and a fresh HashMap, so two instances share no table unless a setter is used to make them share
 * one.
 */
public class NovasReceitas2020 { 
    
    /**
     * Four codes, each ending in "00". Entry i pairs with nomes4[i] and discrinacoes4[i], so the
     * three arrays must keep the same length and order.
     */
    private String[] receitas4;
    /**
     * Display names aligned by index with receitas4. For example, index 0 names "11280200" and
     * index 3 names "71280200".
     */
    private String[] nomes4;
    /**
     * Long descriptions aligned by index with receitas4 and nomes4. Four entries, one per code.
     */
    private String[] discrinacoes4;
    
    /**
     * Twenty-three codes, each ending in a single zero. Entry i matches nomes5[i] and
     * discrinacoes5[i]; for example, index 1 "11280290" is "Taxas pela Prestação de Serviços -
     * Outras".
     */
    private String[] receitas5;
    /**
     * Names for receitas5, index for index. There are twenty-three, the same count as the codes.
     */
    private String[] nomes5;
    /**
     * Descriptions for receitas5, index for index. A shift in one array would attach every later
     * text to the wrong code.
     */
    private String[] discrinacoes5;      
    
    /**
     * Fifty-eight codes, each with a nonzero last digit. Every value stored in mapDepara2020
     * appears in this array, so a mapped code can be looked up here to find its name and
     * description.
     */
    private String[] receitas6;
    /**
     * Names for receitas6, index for index. Most are a receitas5 name extended with a suffix such
     * as " - Principal" or " - Multas e Juros".
     */
    private String[] nomes6;
    /**
     * Descriptions for receitas6, index for index. Many entries are a short reference text instead
     * of a full description.
     */
    private String[] discrinacoes6;

    /**
     * Holds one code ending in a single zero. It is kept out of receitas5, so code that scans only
     * receitas5 will not see it.
     */
    private String[] receitaAlterada5;
    /**
     * Name for the single receitaAlterada5 code, at the same index 0.
     */
    private String[] nomeReceitaAlterada5;
    /**
     * Description for the single receitaAlterada5 code, at index 0.
     */
    private String[] discriminacoesReceitaAlterada5;
    
    /**
     * Holds one code with a nonzero last digit. It is the sub-code of receitaAlterada5 and is kept
     * out of receitas6.
     */
    private String[] receitaAlterada6;
    /**
     * Name for the single receitaAlterada6 code, at index 0.
     */
    private String[] nomeReceitaAlterada6;
    /**
     * Description for the single receitaAlterada6 code, at index 0.
     */
    private String[] discriminacoesReceitaAlterada6;
    
    // de-para: código de receita antigo -> código de receita em 2020
    private Map<String,String> mapDepara2020 = new HashMap<String,String>();
     
    /**
     * Fills every table in one pass, so each getter returns populated data as soon as the object
     * exists. No table reads another, so the order of the assignments below does not change the
     * result.
     */
    public NovasReceitas2020(){
        
        // The map ends up with twenty-one entries. HashMap keeps one value per key, so putting an
        // existing key again would silently replace its earlier target. Example: "11220111" maps
        // to "11280291", which is index 9 of receitas6.
        mapDepara2020.put("11220111","11280291");
        mapDepara2020.put("11220112","11280292");
        mapDepara2020.put("11220113","11280293");
        mapDepara2020.put("11220114","11280294");
        mapDepara2020.put("11220115","11280295");
        mapDepara2020.put("11220116","11280296");
        mapDepara2020.put("11220117","11280297");
        mapDepara2020.put("11220118","11280298");
        // In this block of nine, the last digit of the old code carries over to the new code. For
        // example, "11220119" becomes "11280299" and "11220115" becomes "11280295".
        mapDepara2020.put("11220119","11280299");
        
        // Three single mappings whose old and new codes share their first four digits. For
        // example, "17681011" becomes "17680191", which sits at index 26 of receitas6.
        mapDepara2020.put("17681011","17680191");        
        mapDepara2020.put("17781011","17780191");
        mapDepara2020.put("24681011","24680191");        
        
        // Follows the same nine-entry pattern as the block starting "1122", with a leading 7
        // instead of 1. For example, "71220115" becomes "71280295", matching "11220115" becoming
        // "11280295".
        mapDepara2020.put("71220111","71280291");
        mapDepara2020.put("71220112","71280292");
        mapDepara2020.put("71220113","71280293");
        mapDepara2020.put("71220114","71280294");
        mapDepara2020.put("71220115","71280295");
        mapDepara2020.put("71220116","71280296");
        mapDepara2020.put("71220117","71280297");
        mapDepara2020.put("71220118","71280298");
        mapDepara2020.put("71220119","71280299");
        
        // Each code here is a prefix parent of codes in the later sets. For example, "11280200"
        // shares "112802" with "11280230" and "11280290" in receitas5, and through them with the
        // "1128023x" and "1128029x" codes in receitas6.
        receitas4 = new String[]{        
            "11280200",
            "17181300",
            "19221200",
            "71280200"        
        };
        
        // The fourth name repeats the first with an " - Intra OFSS" suffix. This matches the codes
        // at index 0 and 3 differing only in their leading digit, 1 versus 7.
        nomes4 = new String[]{        
            "Taxas pela Prestação de Serviços",
         "Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF",
         "Restituição de Depósitos de Sentenças Judiciais não Sacados",
         "Taxas pela Prestação de Serviços - Intra OFSS"   
        };
        
        // Exactly four strings follow, despite the blank lines before the closing brace. The
        // fourth is the first text with " Operações Intra OFSS." appended, mirroring nomes4.
        discrinacoes4 = new String[]{        
         "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição.",
         "Agrega o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.",
         "Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.",
         "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição. Operações Intra OFSS."
            
        };
        
        
        // The twenty-three codes run in ascending order. The two "7128" codes at the end repeat
        // the first two "1128" codes with a leading 7, and their names and descriptions carry the
        // Intra OFSS marking.
        receitas5 = new String[]{        
            "11280230",
            "11280290",
            "17180550",
            "17180560",
            "17180570",
            "17180580",
            "17181310",
            "17480120",
            "17480190",
            "17680120",
            "17680190",
            "17780120",
            "17780190",
            "19221210",
            "24180520",
            "24180590",
            "24480120",
            "24480190",
            "24680120",
            "24680190",
            "24780120",
            "71280230",
            "71280290"                              
        };
        
        // Index 6 and index 13 reuse the names of receitas4 index 1 and 2. This is because
        // "17181310" and "19221210" extend "17181300" and "19221200" by one digit.
        nomes5 = new String[]{       
            "Taxa de Estudo de Impacto de Vizinhança (EIV)",
        "Taxas pela Prestação de Serviços - Outras",
        "Programa Nacional de Inclusão de Jovens - Projovem Urbano",
        "Programa Nacional de Inclusão de Jovens - Projovem Campo",
        "Programa Brasil Alfabetizado - PBA",
        "Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA",
        "Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF",
        "Transferências de Convênios de Instituições Privadas para Programas de Educação",
        "Outras Transferências de Convênios de Instituições Privadas",
        "Transferência de Convênios do Exterior - Programas de Educação",
        "Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente",
        "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação",
        "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente",
        "Restituição de Depósitos de Sentenças Judiciais não Sacados",
        "Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA",
        "Outras transferências destinadas a Programas de Educação",
        "Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação",
        "Outras Transferências de Convênios de Instituições Privadas",
        "Transferências do Exterior para Programas de Educação",
        "Outras Transferências do Exterior Não Especificadas Anteriormente",
        "Transferências de Pessoas Físicas para Programas de Educação",
        "Taxa de Estudo de Impacto de Vizinhança (EIV) - Intra OFSS", 
        "Taxas pela Prestação de Serviços - Outras - Intra OFSS"                
        };
        
      // Texts start with "Agrega". Index 6 and index 13 copy discrinacoes4 index 1 and 2 word for
      // word, and the last two repeat index 0 and 1 with " Operações Intra OFSS." appended.
      discrinacoes5 = new String[]{        
                "Agrega as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001.",
                "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente.",
                "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Urbano. Lei nº 11.692, de 10 de junho de 2008.",
                "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Campo. Lei nº 11.692, de 10 de junho de 2008.",
                "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Brasil Alfabetizado - PBA. Lei nº 10.880, de 09 de junho de 2004.",
                "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA. Lei nº 10.880, de 9 de junho de 2004.",
                "Agrega o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.",
                "Agrega as receitas provenientes de recursos financeiros recebidos de instituições dotadas de personalidade jurídica de direito privado, decorrentes de convênios, quando destinados a atender despesas classificáveis como correntes, na área de programas de educação. Específica para transferências aos Estados, Distrito Federal e Municípios.",
                "Agrega o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas correntes, não especificadas anteriormente.",
                "Agrega o valor total dos recursos oriundos de convênios firmados com organismos e fundos internacionais, governos estrangeiros e instituições privadas internacionais, especificamente destinados a programas de educação.",
                "Agrega o valor total dos recursos oriundos de Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente",
                "Agrega o valor total dos recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas especificamente destinados a programas de educação.",
                "Registra as receitas provenientes de recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como correntes, para transferências aos Estados, Distrito Federal e Municípios, não especificados nos itens anteriores.",
                "Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.",
                "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil (Proinfância), instituído pela Resolução nº 6, de 24 de abril de 2007.",
                "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes a programas de educação, não especificados anteriormente.",
                "Agrega o valor total dos recursos oriundos de convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital com Programas de Educação.",
                "Agrega o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital, não especificadas anteriormente.",
                "Agrega as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, específicas para Programas de Educação.",
                "Agrega as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, não especificadas anteriormente.",
                "Agrega o valor total das receitas recebidas por meio de transferências de capital provenientes de pessoas físicas, específicas para Programas de Educação.",
                "Agrega as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001. Operações Intra OFSS.",
                "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente. Operações Intra OFSS."         
      };
      
      // The fifty-eight codes fall into four groups. The first eighteen are nine "1128023x" and
      // nine "1128029x" codes. Nineteen single "Principal" codes follow. Then come eighteen "7128"
      // codes mirroring the first group, and last three "7910091x" codes.
      receitas6 = new String[]{        
                "11280231",
                "11280232",
                "11280233",
                "11280234",
                "11280235",
                "11280236",
                "11280237",
                "11280238",
                "11280239",
                "11280291",
                "11280292",
                "11280293",
                "11280294",
                "11280295",
                "11280296",
                "11280297",
                "11280298",
                "11280299",
                "17180551",
                "17180561",
                "17180571",
                "17180581",
                "17181311",
                "17480121",
                "17480191",
                "17680121",
                "17680191",
                "17780121",
                "17780191",
                "19221211",
                "24180521",
                "24180591",
                "24480121",
                "24480191",
                "24680121",
                "24680191",
                "24780121",
                "71280231",
                "71280232",
                "71280233",
                "71280234",
                "71280235",
                "71280236",
                "71280237",
                "71280238",
                "71280239",
                "71280291",
                "71280292",
                "71280293",
                "71280294",
                "71280295",
                "71280296",
                "71280297",
                "71280298",
                "71280299",
                "79100915",
                "79100916",
                "79100917"
            };

            // Each name is its parent name from receitas5 plus a suffix. For example, index 10
            // "11280292" is the "11280290" name plus " - Multas e Juros". Several names in the
            // "1128029x" group end with a space, and that space is part of the stored value for
            // any exact string comparison.
            nomes6 = new String[]{
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária",
                "Taxas pela Prestação de Serviços - Outras - Principal",
                "Taxas pela Prestação de Serviços - Outras - Multas e Juros",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros ",
                "Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente ",
                "Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente ",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente ",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente ",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária ",
                "Programa Nacional de Inclusão de Jovens - Projovem Urbano - Principal",
                "Programa Nacional de Inclusão de Jovens - Projovem Campo - Principal",
                "Programa Brasil Alfabetizado - PBA - Principal",
                "Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA - Principal",
                "Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF - Principal",
                "Transferências de Convênios de Instituições Privadas para Programas de Educação - Principal",
                "Outras Transferências de Convênios de Instituições Privadas - Principal",
                "Transferência de Convênios do Exterior - Programas de Educação - Principal",
                "Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente - Principal",
                "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação - Principal",
                "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente - Principal",
                "Restituição de Depósitos de Sentenças Judiciais não Sacados - Principal",
                "Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA - Principal",
                "Outras transferências destinadas a Programas de Educação - Principal",
                "Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação - Principal",
                "Outras Transferências de Convênios de Instituições Privadas - Principal",
                "Transferências do Exterior para Programas de Educação - Principal",
                "Outras Transferências do Exterior Não Especificadas Anteriormente - Principal",
                "Transferências de Pessoas Físicas para Programas de Educação - Principal",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Principal - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Multas e Juros - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária - Intra OFSS",
                "Multas e Juros Previstos em Contratos - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Multas e Juros Previstos em Contratos - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
                "Multas e Juros Previstos em Contratos - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS"
            };

            // In each nine-code group, only the first code, ending in 1, carries a full text. The
            // other eight read "Vide código de receita principal.". The last three entries, for
            // the "7910091x" codes, carry that phrase followed by " Operações Intra OFSS.".
            discrinacoes6 = new String[]{
                "Registra as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Registra as receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Urbano. Lei nº 11.692, de 10 de junho de 2008.",
                "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Campo. Lei nº 11.692, de 10 de junho de 2008.",
                "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Brasil Alfabetizado - PBA. Lei nº 10.880, de 09 de junho de 2004.",
                "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA. Lei nº 10.880, de 9 de junho de 2004.",
                "Registra o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.",
                "Registra as receitas provenientes de recursos financeiros recebidos de instituições dotadas de personalidade jurídica de direito privado, decorrentes de convênios, quando destinados a atender despesas classificáveis como correntes, na área de programas de educação. Específica para transferências aos Estados, Distrito Federal e Municípios.",
                "Registra o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas correntes, não especificadas anteriormente.",
                "Registra o valor total dos recursos oriundos de convênios firmados com organismos e fundos internacionais, governos estrangeiros e instituições privadas internacionais, especificamente destinados a programas de educação.",
                "Registra o valor total dos recursos oriundos de Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente - Principal",
                "Agrega o valor total dos recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas especificamente destinados a programas de educação.",
                "Registra as receitas provenientes de recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como correntes, para transferências aos Estados, Distrito Federal e Municípios, não especificados nos itens anteriores.",
                "Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.",
                "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil (Proinfância), instituído pela Resolução nº 6, de 24 de abril de 2007.",
                "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes a programas de educação, não especificados anteriormente.",
                "Registra o valor total dos recursos oriundos de convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital com Programas de Educação.",
                "Registra o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital, não especificadas anteriormente.",
                "Registra as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, específicas para Programas de Educação.",
                "Registra as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, não especificadas anteriormente.",
                "Registra o valor total das receitas recebidas por meio de transferências de capital provenientes de pessoas físicas, específicas para Programas de Educação.",
                "Registra as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001. Operações Intra OFSS.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Registra as receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente. Operações Intra OFSS.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal.",
                "Vide código de receita principal. Operações Intra OFSS.",
                "Vide código de receita principal. Operações Intra OFSS.",
                "Vide código de receita principal. Operações Intra OFSS."
            };
            
        // "24180510" has the same shape as the receitas5 codes but lives in its own array. Its
        // sub-code in receitaAlterada6 is "24180511": the same digits with the last one set to 1.
        receitaAlterada5 = new String[]{
            "24180510"
        };
        
        // One name, aligned with receitaAlterada5[0].
        nomeReceitaAlterada5 = new String[]{
            "Programa de Apoio ao Transporte Escolar para Educação Básica - CAMINHO DA ESCOLA"
        };
        
        // One description, aligned with receitaAlterada5[0]. Its opening "Agrega" follows the same
        // wording style as discrinacoes5.
        discriminacoesReceitaAlterada5 = new String[]{
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao programas Caminho da Escola, conforme Lei nº 12.816 de 05 de junho de 2013."
        };
        
        // Holds the one sub-code of receitaAlterada5. It follows the receitas6 shape of a nonzero
        // last digit.
        receitaAlterada6 = new String[]{
            "24180511"
        };
        
        // The name equals nomeReceitaAlterada5[0] plus " - Principal", the same suffix rule used
        // in nomes6.
        nomeReceitaAlterada6 = new String[]{
            "Programa de Apoio ao Transporte Escolar para Educação Básica - CAMINHO DA ESCOLA - Principal"
        };
        
        // The text matches discriminacoesReceitaAlterada5[0] except that it opens with "Registra"
        // instead of "Agrega".
        discriminacoesReceitaAlterada6 = new String[]{
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao programas Caminho da Escola, conforme Lei nº 12.816 de 05 de junho de 2013."
        };
                                 
    }

    /**
     * Returns the array held by this object, not a copy. Writing into an element changes what
     * every later caller of this getter sees.
     */
    public String[] getReceitas4() {
        return receitas4;
    }

    /**
     * Replaces the reference without checking for null or length. Keep the new array the same
     * length and order as nomes4 and discrinacoes4, or index i stops describing one entry.
     */
    public void setReceitas4(String[] receitas4) {
        this.receitas4 = receitas4;
    }

    /**
     * Returns the live array. Its index i names receitas4[i] only as long as both arrays keep
     * their original alignment.
     */
    public String[] getNomes4() {
        return nomes4;
    }

    /**
     * Swaps the names for receitas4. The codes and descriptions are left as they were, so the new
     * array must line up with them.
     */
    public void setNomes4(String[] nomes4) {
        this.nomes4 = nomes4;
    }

    /**
     * Returns the live description array for receitas4, with no copy.
     */
    public String[] getDiscrinacoes4() {
        return discrinacoes4;
    }

    /**
     * Replaces the descriptions without any check. A shorter array would make a reader that
     * indexes by receitas4 positions throw ArrayIndexOutOfBoundsException.
     */
    public void setDiscrinacoes4(String[] discrinacoes4) {
        this.discrinacoes4 = discrinacoes4;
    }

    /**
     * Returns the live array of twenty-three codes. Setting one of its elements also changes the
     * code that nomes5 and discrinacoes5 appear to describe.
     */
    public String[] getReceitas5() {
        return receitas5;
    }

    /**
     * Replaces the set's code array on its own. Keep nomes5 and discrinacoes5 in step with it.
     */
    public void setReceitas5(String[] receitas5) {
        this.receitas5 = receitas5;
    }

    /**
     * Returns the live name array for receitas5.
     */
    public String[] getNomes5() {
        return nomes5;
    }

    /**
     * Swaps the receitas5 names. There are no length or null checks.
     */
    public void setNomes5(String[] nomes5) {
        this.nomes5 = nomes5;
    }

    /**
     * Returns the live description array for receitas5.
     */
    public String[] getDiscrinacoes5() {
        return discrinacoes5;
    }

    /**
     * Replaces the receitas5 descriptions. Index alignment with receitas5 is up to the caller.
     */
    public void setDiscrinacoes5(String[] discrinacoes5) {
        this.discrinacoes5 = discrinacoes5;
    }

    /**
     * Returns the live array of fifty-eight codes. This array contains every target of
     * mapDepara2020, so a mapped value can be searched for here.
     */
    public String[] getReceitas6() {
        return receitas6;
    }

    /**
     * Replaces the codes in the set ending with a nonzero digit. If this drops codes that
     * mapDepara2020 points to, a mapped target can no longer be found among these codes.
     */
    public void setReceitas6(String[] receitas6) {
        this.receitas6 = receitas6;
    }

    /**
     * Returns the live name array for receitas6.
     */
    public String[] getNomes6() {
        return nomes6;
    }

    /**
     * Swaps the receitas6 names. Alignment with receitas6 and discrinacoes6 is not checked.
     */
    public void setNomes6(String[] nomes6) {
        this.nomes6 = nomes6;
    }

    /**
     * Returns the live description array for receitas6, including the short reference entries.
     */
    public String[] getDiscrinacoes6() {
        return discrinacoes6;
    }

    /**
     * Replaces the receitas6 descriptions with no checks.
     */
    public void setDiscrinacoes6(String[] discrinacoes6) {
        this.discrinacoes6 = discrinacoes6;
    }

    /**
     * Returns the live HashMap, so a put or remove by any caller changes the lookup for every
     * holder of this object. HashMap.get gives null for a code that is not a key, such as
     * "11220110", and callers have to handle that null.
     */
    public Map<String, String> getMapDepara2020() {
        return mapDepara2020;
    }

    /**
     * Replaces the map reference as given. After passing null, the getter returns null, and a get
     * call on that result throws NullPointerException.
     */
    public void setMapDepara2020(Map<String, String> mapDepara2020) {
        this.mapDepara2020 = mapDepara2020;
    }
    
    /**
     * Returns the live one-element array, so index 0 is the only valid position.
     */
    public String[] getReceitaAlterada5() {
        return receitaAlterada5;
    }

    /**
     * Replaces the array holding the separately listed code. Its name and description arrays must
     * be kept in step by the caller.
     */
    public void setReceitaAlterada5(String[] receitaAlterada5) {
        this.receitaAlterada5 = receitaAlterada5;
    }

    /**
     * Returns the live one-element name array.
     */
    public String[] getNomeReceitaAlterada5() {
        return nomeReceitaAlterada5;
    }

    /**
     * Swaps the name array with no checks.
     */
    public void setNomeReceitaAlterada5(String[] nomeReceitaAlterada5) {
        this.nomeReceitaAlterada5 = nomeReceitaAlterada5;
    }

    /**
     * Returns the live one-element description array.
     */
    public String[] getDiscriminacoesReceitaAlterada5() {
        return discriminacoesReceitaAlterada5;
    }

    /**
     * Replaces the description array with no length check.
     */
    public void setDiscriminacoesReceitaAlterada5(String[] discriminacoesReceitaAlterada5) {
        this.discriminacoesReceitaAlterada5 = discriminacoesReceitaAlterada5;
    }

    /**
     * Returns the live one-element array holding "24180511" unless a setter has replaced it.
     */
    public String[] getReceitaAlterada6() {
        return receitaAlterada6;
    }

    /**
     * Replaces the sub-code array. Keeping it as the sub-code of receitaAlterada5 is up to the
     * caller.
     */
    public void setReceitaAlterada6(String[] receitaAlterada6) {
        this.receitaAlterada6 = receitaAlterada6;
    }

    /**
     * Returns the live one-element name array for the sub-code.
     */
    public String[] getNomeReceitaAlterada6() {
        return nomeReceitaAlterada6;
    }

    /**
     * Swaps the sub-code's name array with no checks.
     */
    public void setNomeReceitaAlterada6(String[] nomeReceitaAlterada6) {
        this.nomeReceitaAlterada6 = nomeReceitaAlterada6;
    }

    /**
     * Returns the live one-element description array for the sub-code.
     */
    public String[] getDiscriminacoesReceitaAlterada6() {
        return discriminacoesReceitaAlterada6;
    }

    /**
     * Replaces the sub-code's description array. Nothing ties it to receitaAlterada6 except index
     * position.
     */
    public void setDiscriminacoesReceitaAlterada6(String[] discriminacoesReceitaAlterada6) {
        this.discriminacoesReceitaAlterada6 = discriminacoesReceitaAlterada6;
    }

    
    
}
