package syriria.registropreconao.xml;

import syriria.ajuste.xml.ClassificacaoEconomica;
import syriria.ajuste.xml.UtilSyriria;
import syriria.registroprecosim.xml.Lote;
import syriria.registroprecosim.xml.LoteCompostoItensSim;
import syriria.registroprecosim.xml.LoteOrcamento;
import syriria.registroprecosim.xml.OrcamentoItemSim;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ExportarRegistroPrecoNao {

	private final Acesso acesso;
	private String id_orgao;

	private boolean valido = true;
	private String ex_message;

	/**
	 * Builds one Lote per process item. Any exception stops the loop and returns only the lots
	 * finished so far, so callers must check valido before trusting the list.
	 */
	private List<Lote> getLotes(String tipoExecucao, String processo, int id_modalidade, String tipo_classificacao, String classificacao, int id_exercicio) {

		List<Lote> lotes = new ArrayList<>();
		try {
			// processo com 8 caracteres traz o ano nas posições 4 a 8; o processo pode ter vindo de outro exercício
			int ano_processo = ((processo.trim().length() == 8) ? (Util.extrairInteiro(processo.substring(4,8))) : id_exercicio); 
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

				// Only items linked to an RCMS look up orçamentos. All other items are exported
				// with orçamento "N".
				if (rs.getString("TEM_RCMS").equals("S")) {
					List<LoteOrcamento> orcamentos = new ArrayList<LoteOrcamento>();
					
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
					
					// The outer cursor rs stays open while this query runs, so the per-item
					// queries use separate query objects.
					EddyDataSource.Query rsOrcamento = acesso.newQuery(sql);

					// No orçamento rows means the lot is declared without orçamento instead of
					// with an empty list.
					if (rsOrcamento.getRowCount() == 0) {
						l.setOrcamentoLoteNao("N");
					} else {

						while (rsOrcamento.next()) {
							// orçamentos sem valor positivo são ignorados
							if(rsOrcamento.getDouble("VALOR") > 0.0){
								LoteOrcamento lo = new LoteOrcamento();

								// Keeps only digits, so a formatted document such as
								// 12.345.678/0001-90 becomes 14 digits before it is validated.
								String cpfCnpj = rsOrcamento.getString("CPF_CNPJ").replaceAll("[^0-9]", "");

								// Setting valido and ex_message before throwing lets the caller
								// report the reason, because the exception itself is caught below
								// and only printed.
								if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {					
									valido = false;
									this.ex_message = "O Documento do orçamento é inválido: " + cpfCnpj;
									throw new Exception("O Documento do orçamento é inválido: " + cpfCnpj);
								}

								switch (rsOrcamento.getInt("ID_TIPO")) {
								case 1: //caso seja juridica.
									lo.setCnpj(cpfCnpj);	
									break;

								case 2://caso seja física.
									lo.setCpf(cpfCnpj);										
									break;
								// If ID_TIPO is neither 1 nor 2, the document decides the type: 14
								// valid digits is a CNPJ and 11 valid digits is a CPF. Anything
								// else aborts the export.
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

								// The unit price is the total value divided by quantity, truncated
								// to two decimals. For example, 100.00 / 3 = 33.333… gives 33.33.
								lo.setValorUnitario(Util.parseDoubleToXML(Util.truncarValor((rsOrcamento.getDouble("VALOR") / rsOrcamento.getDouble("QUANTIDADE")), 2)));
								lo.setQuantidade(Util.parseDoubleToXML(rsOrcamento.getDouble("QUANTIDADE")));
								lo.setUnidadeMedida(rsOrcamento.getString("UNIDADE"));
								lo.setDtOrcamento(Util.parseDateToXML(rsOrcamento.getDate("DATA")));

								orcamentos.add(lo);
							}
						}
						// If every row had a non-positive value, the list is empty and the lot
						// falls back to "N".
						if(orcamentos.size() > 0){
							l.setOrcamentoLoteSim(orcamentos);
						}else{
							l.setOrcamentoLoteNao("N");
						}
					}
				} else {
					l.setOrcamentoLoteNao("N");
				}

				// Items of a composite lot are collected per process item and are independent of
				// the orçamentos found above.
				List<LoteCompostoItensSim> ltItemSim = new ArrayList<>();
				boolean adicionarlote = true;
				// Groups by every column except the count, so each lot item and RCMS pair gives
				// one row, and each row becomes one LoteCompostoItensSim.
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
						
						EddyDataSource.Query rsOrcamento = acesso.newQuery(sql);
						// No matching RCMS rows means the item is marked without orçamento and is
						// still added to the lot.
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
	
									switch (rsOrcamento.getInt("ID_TIPO")) {
									case 1: //caso seja juridica.
										oItemSim.setCnpj(cpfCnpj);										
										break;
	
									case 2://caso seja física.
										oItemSim.setCpf(cpfCnpj);										
										break;
									// Unlike the lot orçamento, an unknown type here aborts with
									// no fallback by length, and ex_message is left unchanged.
									default:
										valido = false;
										throw new Exception("O tipo de documento de item no orçamento é inválido!");
									}
	
									oItemSim.setValorUnitario(Util.parseDoubleToXML(Util.truncarValor((rsOrcamento.getDouble("VALOR") / rsOrcamento.getDouble("QUANTIDADE")), 2)));
									oItemSim.setQuantidade(Util.parseDoubleToXML(rsOrcamento.getDouble("QUANTIDADE")));
									oItemSim.setUnidadeMedida(rsOrcamento.getString("UNIDADE"));
									oItemSim.setDtOrcamento(Util.parseDateToXML(rsOrcamento.getDate("DATA")));
	
									lsOItemSim.add(oItemSim);
									
								}else{
									// A single orçamento with no positive value drops the whole
									// item, even if other rows for it were already added to
									// lsOItemSim.
									adicionarlote = false;
								}
							}
	
							// This runs even when the list ended up empty, but such an item has
							// adicionarlote false and is never added.
							itemSim.setOrcamentoItemSim(lsOItemSim);
						}
						if (adicionarlote) {
							ltItemSim.add(itemSim);
						} else {
							// The flag is reset here so that dropping one item does not carry over
							// to the next item of the same lot.
							adicionarlote = true;
						}
					}				
					// A lot with no accepted items is declared as not composed of items.
					if (ltItemSim.isEmpty()) {
						l.setLoteCompostoPorItensNao("N");
					} else {
						l.setLoteCompostoItensSim(ltItemSim);
					}
					
				lotes.add(l);
			}

			// The main statement is closed only when the loop finishes. On an exception, control
			// jumps straight to the catch.
			rs.getStatement().close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return lotes;
	}

}
