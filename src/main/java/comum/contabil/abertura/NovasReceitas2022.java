/*
 * Holds revenue data as separate String arrays, set and read only through plain accessors, with no
 * logic of its own. There are five groups suffixed 2 to 6, each with a code, name and description
 * array, and four "alterada" groups suffixed 3 to 6 with the same three arrays. It also holds one
 * array of excluded entries, a String-to-String map and two untyped lists. Callers fill the object
 * through the setters and read it back through the getters. Nothing links the groups or checks
 * that arrays in the same group have the same length.
 */
package comum.contabil.abertura;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovasReceitas2022 {

	/**
	 * Every array field stays null until its setter is called, so reading one before it is set
	 * returns null rather than an empty array.
	 */
	private String[] receitas2;
	private String[] nomes2;
	private String[] discriminacoes2;
	
	private String[] receitas3;
	private String[] nomes3;
	private String[] discriminacoes3;
	
	private String[] receitas4;
	private String[] nomes4;
	private String[] discriminacoes4;
	
	private String[] receitas5;
	private String[] nomes5;
	private String[] discriminacoes5;
	
	private String[] receitas6;
	private String[] nomes6;
	private String[] discriminacoes6;
	/**
	 * Starts as an empty HashMap, so getMapDepara2022 returns a non-null map unless a caller
	 * replaces it with null through setMapDepara2021.
	 */
	private Map<String, String> mapDepara2022 = new HashMap<String, String>();
	
	
	/**
	 * The "alterada" groups mirror groups 3 to 6 above but are separate fields. Setting receitas3
	 * leaves receitaAlterada3 untouched, and the reverse holds too.
	 */
	private String[] receitaAlterada3;
	private String[] nomeReceitaAlterada3;
	private String[] discriminacoesReceitaAlterada3;
	
	private String[] receitaAlterada4;
	private String[] nomeReceitaAlterada4;
	private String[] discriminacoesReceitaAlterada4;
	
	private String[] receitaAlterada5;
	private String[] nomeReceitaAlterada5;
	private String[] discriminacoesReceitaAlterada5;
	
	private String[] receitaAlterada6;
	private String[] nomeReceitaAlterada6;
	private String[] discriminacoesReceitaAlterada6;
	
	
	/**
	 * Stands alone, with no matching name or description array.
	 */
	private String[] receitasExcluidas;
	
	/**
	 * Both lists are public and raw-typed, so callers can add any element type, either directly or
	 * through the getters. Both start empty and non-null.
	 */
	public List receitasNovasList = new ArrayList();
	public List receitasOrigemList = new ArrayList();

	
	/**
	 * Getters hand back the stored array itself. A caller that edits the returned array changes
	 * what every later reader of this object sees.
	 */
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


	public String[] getDiscriminacoes4() {
		return discriminacoes4;
	}


	public void setDiscriminacoes4(String[] discriminacoes4) {
		this.discriminacoes4 = discriminacoes4;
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


	public String[] getDiscriminacoes5() {
		return discriminacoes5;
	}


	public void setDiscriminacoes5(String[] discriminacoes5) {
		this.discriminacoes5 = discriminacoes5;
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


	public String[] getDiscriminacoes6() {
		return discriminacoes6;
	}


	public void setDiscriminacoes6(String[] discriminacoes6) {
		this.discriminacoes6 = discriminacoes6;
	}


	/**
	 * Returns the live map, so entries a caller puts into the result are stored in this object.
	 */
	public Map<String, String> getMapDepara2022() {
		return mapDepara2022;
	}


	/**
	 * Despite its name, this setter replaces mapDepara2022. It is the only way to swap the map
	 * that getMapDepara2022 returns. The map's previous contents are dropped, not merged.
	 */
	public void setMapDepara2021(Map<String, String> mapDepara2021) {
		this.mapDepara2022 = mapDepara2021;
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


	public void setDiscriminacoesReceitaAlterada5(
			String[] discriminacoesReceitaAlterada5) {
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


	public void setDiscriminacoesReceitaAlterada6(
			String[] discriminacoesReceitaAlterada6) {
		this.discriminacoesReceitaAlterada6 = discriminacoesReceitaAlterada6;
	}


	public List getReceitasNovasList() {
		return receitasNovasList;
	}


	/**
	 * Replaces the list object itself. A caller still holding the old list from
	 * getReceitasNovasList keeps its changes in that old list, which this object no longer sees.
	 */
	public void setReceitasNovasList(List receitasNovasList) {
		this.receitasNovasList = receitasNovasList;
	}


	public List getReceitasOrigemList() {
		return receitasOrigemList;
	}


	public void setReceitasOrigemList(List receitasOrigemList) {
		this.receitasOrigemList = receitasOrigemList;
	}


	public String[] getReceitaAlterada4() {
		return receitaAlterada4;
	}


	public void setReceitaAlterada4(String[] receitaAlterada4) {
		this.receitaAlterada4 = receitaAlterada4;
	}


	public String[] getNomeReceitaAlterada4() {
		return nomeReceitaAlterada4;
	}


	public void setNomeReceitaAlterada4(String[] nomeReceitaAlterada4) {
		this.nomeReceitaAlterada4 = nomeReceitaAlterada4;
	}


	public String[] getDiscriminacoesReceitaAlterada4() {
		return discriminacoesReceitaAlterada4;
	}


	public void setDiscriminacoesReceitaAlterada4(
			String[] discriminacoesReceitaAlterada4) {
		this.discriminacoesReceitaAlterada4 = discriminacoesReceitaAlterada4;
	}


	public String[] getReceitaAlterada3() {
		return receitaAlterada3;
	}


	public void setReceitaAlterada3(String[] receitaAlterada3) {
		this.receitaAlterada3 = receitaAlterada3;
	}


	public String[] getNomeReceitaAlterada3() {
		return nomeReceitaAlterada3;
	}


	public void setNomeReceitaAlterada3(String[] nomeReceitaAlterada3) {
		this.nomeReceitaAlterada3 = nomeReceitaAlterada3;
	}


	public String[] getDiscriminacoesReceitaAlterada3() {
		return discriminacoesReceitaAlterada3;
	}


	public void setDiscriminacoesReceitaAlterada3(
			String[] discriminacoesReceitaAlterada3) {
		this.discriminacoesReceitaAlterada3 = discriminacoesReceitaAlterada3;
	}


	public String[] getReceitas2() {
		return receitas2;
	}


	/**
	 * The parameter is named receitas3, but the value goes into receitas2. receitas3 is only
	 * written by setReceitas3.
	 */
	public void setReceitas2(String[] receitas3) {
		this.receitas2 = receitas3;
	}


	public String[] getNomes2() {
		return nomes2;
	}


	/**
	 * Writes nomes2 even though the parameter is named nomes3.
	 */
	public void setNomes2(String[] nomes3) {
		this.nomes2 = nomes3;
	}


	public String[] getDiscriminacoes2() {
		return discriminacoes2;
	}


	/**
	 * Writes discriminacoes2 even though the parameter is named discriminacoes3.
	 */
	public void setDiscriminacoes2(String[] discriminacoes3) {
		this.discriminacoes2 = discriminacoes3;
	}


	public String[] getReceitas3() {
		return receitas3;
	}


	public void setReceitas3(String[] receitas3) {
		this.receitas3 = receitas3;
	}


	public String[] getNomes3() {
		return nomes3;
	}


	public void setNomes3(String[] nomes3) {
		this.nomes3 = nomes3;
	}


	public String[] getDiscriminacoes3() {
		return discriminacoes3;
	}


	public void setDiscriminacoes3(String[] discriminacoes3) {
		this.discriminacoes3 = discriminacoes3;
	}


	public String[] getReceitasExcluidas() {
		return receitasExcluidas;
	}


	/**
	 * Stores the given array reference as is. Passing null makes getReceitasExcluidas return null
	 * again.
	 */
	public void setReceitasExcluidas(String[] receitasExcluidas) {
		this.receitasExcluidas = receitasExcluidas;
	}

}
