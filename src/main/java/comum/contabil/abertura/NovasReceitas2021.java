/*
 * Holds fixed codes, names and descriptions for levels 3 to 6 as parallel string arrays, plus a
 * small map from one code to another, all filled once in the constructor. Within a level the three
 * arrays line up by index, so receitas5[i], nomes5[i] and discrinacoes5[i] describe one entry.
 * Levels 3 and 4 hold one entry each and levels 5 and 6 hold six each. Each level-6 code is the
 * level-5 code at the same index with its final 0 turned into 1. Getters return the live arrays
 * and map, and setters replace them without checking length or alignment.
 */
package comum.contabil.abertura;

import java.util.HashMap;
import java.util.Map;

public class NovasReceitas2021 {

    /**
     * Level-3 arrays with one entry; at this level and every level below, a code, its name and its
     * description share an index.
     */
    private String[] receitas3;
    private String[] nomes3;
    private String[] discrinacoes3;

    private String[] receitas4;
    private String[] nomes4;
    private String[] discrinacoes4;

    private String[] receitas5;
    private String[] nomes5;
    private String[] discrinacoes5;

    private String[] receitas6;
    private String[] nomes6;
    private String[] discrinacoes6;

    /**
     * The constructor assigns none of these six arrays, so their getters return null until the
     * matching setter has run.
     */
    private String[] receitaAlterada5;
    private String[] nomeReceitaAlterada5;
    private String[] discriminacoesReceitaAlterada5;

    private String[] receitaAlterada6;
    private String[] nomeReceitaAlterada6;
    private String[] discriminacoesReceitaAlterada6;

    /**
     * Maps one code to another; HashMap.get returns null for a code with no entry.
     */
    private Map<String, String> mapDepara2021 = new HashMap<>();

    public NovasReceitas2021() {
        // Both target codes also appear in receitas6, at indexes 1 and 5.
        this.mapDepara2021.put("17180461", "17180491");
        this.mapDepara2021.put("24180461", "24180491");

        // The first code follows one chain across the levels: 13340000 here, 13340100 at level 4,
        // 13340110 at index 0 of level 5 and 13340111 at index 0 of level 6, with each step
        // filling one more digit.
        this.receitas3 = new String[]{
            "13340000"
        };

        this.nomes3 = new String[]{
            "Concessão para Prestação de Serviços de Energia Elétrica"
        };

        // Same text as discrinacoes4 and discrinacoes5[0].
        this.discrinacoes3 = new String[]{
            "Agrega receitas originadas de concessão para prestação de serviços de energia elétrica."
        };

        this.receitas4 = new String[]{
            "13340100"
        };

        // Same name as nomes5[0] and nomes6[0].
        this.nomes4 = new String[]{
            "Concessão dos Serviços de Geração, Transmissão ou Distribuição de Energia Elétrica"
        };

        this.discrinacoes4 = new String[]{
            "Agrega receitas originadas de concessão para prestação de serviços de energia elétrica."
        };

        // Six codes; the name and description for receitas5[i] sit at nomes5[i] and
        // discrinacoes5[i], so inserting or removing an entry means editing all three arrays at
        // the same position.
        this.receitas5 = new String[]{
            "13340110",
            "17180490",
            "17181120",
            "17181130",
            "17181190",
            "24180490"
        };

        // Entries 1 and 5 carry the same name, so only the code and description tell them apart.
        this.nomes5 = new String[]{
            "Concessão dos Serviços de Geração, Transmissão ou Distribuição de Energia Elétrica",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Obrigatórias",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Acordadas",
            "Outras Transferências para Segurança Pública",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente"
        };

        // Entries 1 to 5 match discrinacoes6 at the same index except for the opening verb,
        // "Agrega" here against "Registra" there.
        this.discrinacoes5 = new String[]{
            "Agrega receitas originadas de concessão para prestação de serviços de energia elétrica.",
            "Agrega o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, não detalhadas anteriormente.",
            "Agrega as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, a título de transferência obrigatória, no mínimo, 50% (cinquenta por cento) dos recursos de que trata a alínea a do inciso II do caput do art. 3º da Lei nº 13.756/2018 para o fundo estadual ou distrital, independentemente da celebração de convênio, de contrato de repasse ou de instrumento congênere.",
            "Agrega as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, por meio da celebração de convênio, de contrato de repasse ou de instrumento congênere, as demais receitas destinadas ao FNSP e os recursos de que trata a alínea \"a\" do inciso II do caput do art. 3º da Lei nº 13.756/2018 não transferidos nos termos do disposto no inciso I do caput do artigo 7º da citada lei.",
            "Agrega as demais transferências para a área de segurança pública que não se enquadrem nos itens de natureza de receita anteriores.",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde ? SUS, não detalhadas anteriormente."
        };

        // Each code is the level-5 code at the same index with its last digit 0 replaced by 1. For
        // example 17180490 becomes 17180491, which is also the value that mapDepara2021 maps
        // 17180461 to.
        this.receitas6 = new String[]{
            "13340111",
            "17180491",
            "17181121",
            "17181131",
            "17181191",
            "24180491"
        };

        // Entries 1 to 5 are the level-5 names with " - Principal" appended; entry 0 repeats the
        // level-5 name unchanged.
        this.nomes6 = new String[]{
            "Concessão dos Serviços de Geração, Transmissão ou Distribuição de Energia Elétrica",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente - Principal",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Obrigatórias - Principal",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Acordadas - Principal",
            "Outras Transferências para Segurança Pública - Principal",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente - Principal"
        };

        // Entry 0 is worded differently from discrinacoes5[0]; the other entries follow level 5
        // after the opening verb.
        this.discrinacoes6 = new String[]{
            "Registra as receitas originadas da concessão dos serviços de geração, transmissão ou distribuição de energia elétrica.",
            "Registra o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, não detalhadas anteriormente.",
            "Registra as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, a título de transferência obrigatória, no mínimo, 50% (cinquenta por cento) dos recursos de que trata a alínea a do inciso II do caput do art. 3º da Lei nº 13.756/2018 para o fundo estadual ou distrital, independentemente da celebração de convênio, de contrato de repasse ou de instrumento congênere.",
            "Registra as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, por meio da celebração de convênio, de contrato de repasse ou de instrumento congênere, as demais receitas destinadas ao FNSP e os recursos de que trata a alínea \"a\" do inciso II do caput do art. 3º da Lei nº 13.756/2018 não transferidos nos termos do disposto no inciso I do caput do artigo 7º da citada lei.",
            "Registra as demais transferências para a área de segurança pública que não se enquadrem nos itens de natureza de receita anteriores.",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde ? SUS, não detalhadas anteriormente."
        };

    }

    /**
     * Every getter here returns the field itself, not a copy, so writing into the returned array
     * changes what later callers of this object see.
     */
    public String[] getReceitas3() {
        return receitas3;
    }

    /**
     * Setters store the given array as it is, with no length check, so index alignment with the
     * matching name and description arrays holds only if all three are replaced together.
     */
    public void setReceitas3(String[] receitas3) {
        this.receitas3 = receitas3;
    }

    public String[] getNomes3() {
        return nomes3;
    }

    public void setNomes3(String[] nomes3) {
        this.nomes3 = nomes3;
    }

    public String[] getDiscrinacoes3() {
        return discrinacoes3;
    }

    public void setDiscrinacoes3(String[] discrinacoes3) {
        this.discrinacoes3 = discrinacoes3;
    }

    public String[] getReceitas4() {
        return receitas4;
    }

    public void setReceitas4(String[] receitas4) {
        this.receitas4 = receitas4;
    }

    public String[] getNomes4() {
        return nomes4;
    }

    public void setNomes4(String[] nomes4) {
        this.nomes4 = nomes4;
    }

    public String[] getDiscrinacoes4() {
        return discrinacoes4;
    }

    public void setDiscrinacoes4(String[] discrinacoes4) {
        this.discrinacoes4 = discrinacoes4;
    }

    public String[] getReceitas5() {
        return receitas5;
    }

    public void setReceitas5(String[] receitas5) {
        this.receitas5 = receitas5;
    }

    public String[] getNomes5() {
        return nomes5;
    }

    public void setNomes5(String[] nomes5) {
        this.nomes5 = nomes5;
    }

    public String[] getDiscrinacoes5() {
        return discrinacoes5;
    }

    public void setDiscrinacoes5(String[] discrinacoes5) {
        this.discrinacoes5 = discrinacoes5;
    }

    public String[] getReceitas6() {
        return receitas6;
    }

    public void setReceitas6(String[] receitas6) {
        this.receitas6 = receitas6;
    }

    public String[] getNomes6() {
        return nomes6;
    }

    public void setNomes6(String[] nomes6) {
        this.nomes6 = nomes6;
    }

    public String[] getDiscrinacoes6() {
        return discrinacoes6;
    }

    public void setDiscrinacoes6(String[] discrinacoes6) {
        this.discrinacoes6 = discrinacoes6;
    }

    /**
     * Returns the live map, so a put through it changes lookups for every holder of this object.
     */
    public Map<String, String> getMapDepara2021() {
        return mapDepara2021;
    }

    /**
     * Replaces the whole mapping, including the two entries the constructor added.
     */
    public void setMapDepara2021(Map<String, String> mapDepara2021) {
        this.mapDepara2021 = mapDepara2021;
    }

    public String[] getReceitaAlterada5() {
        return receitaAlterada5;
    }

    public void setReceitaAlterada5(String[] receitaAlterada5) {
        this.receitaAlterada5 = receitaAlterada5;
    }

    public String[] getNomeReceitaAlterada5() {
        return nomeReceitaAlterada5;
    }

    public void setNomeReceitaAlterada5(String[] nomeReceitaAlterada5) {
        this.nomeReceitaAlterada5 = nomeReceitaAlterada5;
    }

    public String[] getDiscriminacoesReceitaAlterada5() {
        return discriminacoesReceitaAlterada5;
    }

    public void setDiscriminacoesReceitaAlterada5(String[] discriminacoesReceitaAlterada5) {
        this.discriminacoesReceitaAlterada5 = discriminacoesReceitaAlterada5;
    }

    public String[] getReceitaAlterada6() {
        return receitaAlterada6;
    }

    public void setReceitaAlterada6(String[] receitaAlterada6) {
        this.receitaAlterada6 = receitaAlterada6;
    }

    public String[] getNomeReceitaAlterada6() {
        return nomeReceitaAlterada6;
    }

    public void setNomeReceitaAlterada6(String[] nomeReceitaAlterada6) {
        this.nomeReceitaAlterada6 = nomeReceitaAlterada6;
    }

    public String[] getDiscriminacoesReceitaAlterada6() {
        return discriminacoesReceitaAlterada6;
    }

    public void setDiscriminacoesReceitaAlterada6(String[] discriminacoesReceitaAlterada6) {
        this.discriminacoesReceitaAlterada6 = discriminacoesReceitaAlterada6;
    }

}
