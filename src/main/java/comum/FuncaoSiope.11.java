package comum;

import componente.Acesso;
import componente.Util;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

//Queries that compute liquidated, paid and committed amounts for SIOPE expense codes, plus helpers
//that check and list the expense codes flagged for budget calculation.
public class FuncaoSiope {
	private Acesso acesso;
	
	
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
	
	
	public boolean calcularOrcada(String codigo, int exercicio, String orgao){
		boolean calcular = false;
		String sql = "SELECT CALCULAR_ORCADA FROM CONTABIL_DESPESA_SIOPE WHERE substring(ID_DESPESA_SIOPE,1,8) = " + Util.quotarStr(codigo.substring(0,8)) + "\n" +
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

}
