package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FuncaoSiope {
	public String getRecursoFuncaoSiope(String funcao, String id_recurso, String aplicacao) {
		String recurso = "";
		if (id_recurso != null) {

			if ((id_recurso.equals("01") || id_recurso.equals("03") || id_recurso.equals("04")) && funcao.length() == 3 || funcao.equals("365P")) {
				recurso = "Recurso Próprio";

			} else if (funcao.contains("FUN") || aplicacao.equals("260") || aplicacao.equals("261") || aplicacao.equals("262") || aplicacao.equals("263") || aplicacao.equals("264")
					|| aplicacao.equals("265") || aplicacao.equals("266") || aplicacao.equals("267") || aplicacao.equals("268") || aplicacao.equals("269")
					|| aplicacao.equals("271") || aplicacao.equals("272") || aplicacao.equals("273") || aplicacao.equals("274") || aplicacao.equals("275")
					|| aplicacao.equals("276") || aplicacao.equals("277")) {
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

	public String getRecursoFuncaoSiope(String funcao, String aplicacao) {
		String recurso = "";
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

	public static String getSqlReceitaSiope(int ano, String orgaos) {
		String sql = "";
		String where = "WHERE FH.ID_EXERCICIO = " + ano + "\n" + "AND FH.ID_ORGAO IN (" + orgaos + ") ";
		sql = "SELECT DISTINCT SUBSTRING(SA.ID_RECEITA FROM 1 FOR 8), \n" + "CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END,\n"
				+ "SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) AS RECURSO,\n" + "SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) AS APLICACAO\n" + "FROM CONTABIL_FICHA_RECEITA FH\n"
				+ "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = D.ID_PARENTE\n"
				+ "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 1) IN ('1', '2', '3', '5')\n" + where
				+ "\nORDER BY CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END, SUBSTRING(SA.ID_RECEITA FROM 1 FOR 8)";

		return sql;
	}

	public static double getReceitaRealizadaSiope(Acesso acesso, String idReceita, String redutor, boolean periodo, String bim2, Date dateInicio, Date dateFim, int exercicio, String orgao) {
		double receita = 0;
		String condicaoRedutor = "", condicao = "";

		if (redutor != null && redutor.equals("S")) {
			condicaoRedutor = "\nAND CFR.REDUTOR = 'S'";
		} else {
			condicaoRedutor = "\nAND (CFR.REDUTOR <> 'S' or cfr.redutor is null) ";
		}

		if (!periodo) {
			condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
		} else {
			condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(dateInicio) + " AND " + Util.parseSqlDate(dateFim);
		}

		String sql = "select sum(CLR.valor) as RECEITA\n" + "from CONTABIL_LANCTO_RECEITA CLR \n"
				+ "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha\nAND CLR.ID_EXERCICIO = CFR.ID_EXERCICIO AND CLR.ID_ORGAO = CFR.ID_ORGAO\n"
				+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n" + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
				+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
				+ "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
				+ "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "where S.id_receita like ('" + idReceita + "%')\n" + "and cfr.id_exercicio = " + exercicio
				+ "\nand cfr.id_orgao IN (" + orgao + ")" + condicao + "\n" + "AND CLR.TIPO IN ('REO', 'ROA')" + condicaoRedutor;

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

		Vector v = acesso.getVector(sql);
		Object itm[] = (Object[]) v.get(0);
		if (itm[0] != null) {
			return Util.extrairDouble(itm[0]);
		}
		return 0d;
	}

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

		Vector qry = acesso.getMatrizPura(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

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
		ReceitaSiope receitaAux = new ReceitaSiope();
		HashMap<String, ReceitaSiope> mapaConta = new HashMap<>();

		for (ReceitaSiope receita : dados) {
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
				mapaConta.put(receita.getCodigo(), receita);
			}
		}

		return mapaConta;
	}
	
	public static HashMap<String, ReceitaSiope> acumularReceitaSiope(HashMap<String, ReceitaSiope> mapaConta, ReceitaSiope receita, ReceitaSiope receitaAux, String idReceita){
		if (mapaConta.containsKey(idReceita)) {
			receitaAux = mapaConta.get(idReceita);
			receitaAux.setAtu(receitaAux.getAtu() + receita.getAtu());
			receitaAux.setOrc(receitaAux.getOrc() + receita.getOrc());
			receitaAux.setVal(receitaAux.getVal() + receita.getVal());
			mapaConta.put(idReceita, receitaAux);
		} else {
			mapaConta.put(idReceita, receita);
		}
		
		return mapaConta;	
	}

	public static class ReceitaSiope implements Comparable<ReceitaSiope> {
		private String nome;
		private String codigo;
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

		@Override
		public int compareTo(ReceitaSiope r) {
			return getCodigo().compareTo(r.getCodigo());
		}
	}
}
