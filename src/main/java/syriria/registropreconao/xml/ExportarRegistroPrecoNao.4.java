package syriria.registropreconao.xml;

import syriria.ajuste.xml.ClassificacaoEconomica;
import syriria.ajuste.xml.UtilSyriria;
import syriria.registroprecosim.xml.LoteObraOrcamento;

import componente.Acesso;
import componente.Util;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Builds the lot list for the no-price-registry export. The valido and ex_message fields record
 * why an export stopped.
 */
public class ExportarRegistroPrecoNao {

    private final Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    private boolean valido = true;
    private String ex_message;

    /**
     * Returns one LoteObra per process item that matches processo, id_modalidade and the current
     * órgão and exercício. Any exception ends the loop, and the lots built so far are returned.
     * Callers must check valido to know whether the list is complete.
     */
    private List<LoteObra> getLotesObra(String tipoExecucao, String processo, int id_modalidade, String classificacao_despesa) {
        List<LoteObra> lotes = new ArrayList<>();
        try {
            String sql = "select i.ORDEM, i.DESCRICAO, i.QUANTIDADE, i.UNIDADE, r.ID_RCMS, i.ID_MATERIAL, \n"
                    + "l.LOCAL_OBRA, l.LATITUDE, l.LONGITUDE\n"
                    + "from LICITACAO_PROCESSO_ITEM i\n"
                    + "left join LICITACAO_LOTE_ITEM_AUD l on l.ID_PROCESSO = i.ID_PROCESSO and l.ID_ORGAO = i.ID_ORGAO and l.ID_EXERCICIO = i.ID_EXERCICIO and l.ID_MODALIDADE = i.ID_MODALIDADE\n"
                    + "left join LICITACAO_MEMORIAL_RCMS r on r.ID_PROCESSO_ITEM = i.ID_PROCESSO_ITEM\n"
                    + "where i.ID_PROCESSO = " + Util.quotarStr(processo) + "\n"
                    + "and i.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and i.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "and i.ID_MODALIDADE = " + id_modalidade;
            // This statement stays open for the whole outer loop. Each inner query uses its own
            // statement, so it does not disturb this cursor.
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                LoteObra l = new LoteObra();
                l.setNumeroLote(rs.getString("ORDEM"));
                if (rs.getString("DESCRICAO") != null) {
                    l.setDescricaoLote(rs.getString("DESCRICAO"));
                }
                l.setTipoExecucao(tipoExecucao);
                ClassificacaoEconomica ce = new ClassificacaoEconomica();
                // Every lot gets the same classification type "2". Only the code varies, taken
                // from classificacao_despesa.
                ce.setTipoClassificacaoEconomica("2");
                ce.setCodigoClassificacaoEconomica(classificacao_despesa);
                l.setClassificacaoEconomica(ce);
                //Tipo Obra Servico Eng
                sql = "SELECT * FROM LICITACAO_LOTE_ITEM_AUD\n"
                        + "where ID_PROCESSO = " + Util.quotarStr(processo) + "\n"
                        + "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "and ID_EXERCICIO = " + id_exercicio + "\n"
                        + "and ID_MODALIDADE = " + id_modalidade;

                ResultSet rsLoteItem = acesso.createEddyStatement().executeQuery(sql);
                TipoObraServicoEng tipoObraServicoEng = new TipoObraServicoEng();

                // With no matching row, every engineering-service field stays null.
                if (rsLoteItem.next()) {
                    tipoObraServicoEng.setAcessoria(Objects.equals(rsLoteItem.getString("ASSESSORIA"), "S") ? "7" : null);
                    tipoObraServicoEng.setAuditoriaObrasServicosEngenharia(Objects.equals(rsLoteItem.getString("AUDITORIA"), "S") ? "8" : null);
                    // These three groups return lists of subtype codes. Each helper throws when
                    // its flag is "S" but no subtype is marked, which ends the whole export.
                    tipoObraServicoEng.setConsertoInstalacaoManutencaoEm(Objects.equals(rsLoteItem.getString("CONSERTO"), "S") ? retornaValorConserto(rsLoteItem) : null);
                    tipoObraServicoEng.setConservacaoReparacaoManutencaoDe(Objects.equals(rsLoteItem.getString("CONSERVACAO"), "S") ? retornaValorConservacao(rsLoteItem) : null);
                    tipoObraServicoEng.setConstrucaoReformaAmpliacaoDe(Objects.equals(rsLoteItem.getString("CONSTRUCAO"), "S") ? retornaValorConstrucao(rsLoteItem) : null);
                    tipoObraServicoEng.setElaboracaoProjetoBasicoProjetoExecutivo(Objects.equals(rsLoteItem.getString("PROJETO_BASICO"), "S") ? "5" : null);
                    tipoObraServicoEng.setEnsaiosTecnologicos(Objects.equals(rsLoteItem.getString("ENSAIOS"), "S") ? "10" : null);
                    tipoObraServicoEng.setEstudosImpactoAmbiental(Objects.equals(rsLoteItem.getString("ESTUDOS"), "S") ? "9" : null);
                    tipoObraServicoEng.setEstudosViabilidadeTecnicaEconomica(Objects.equals(rsLoteItem.getString("ESTUDOS_VIABILIDADE"), "S") ? "4" : null);
                    tipoObraServicoEng.setLevantamentoAerofotogrametrico(Objects.equals(rsLoteItem.getString("AEROFOTOGRAMETRICO"), "S") ? "12" : null);
                    tipoObraServicoEng.setLevantamentosTopograficosBatimetricosGeodesicos(Objects.equals(rsLoteItem.getString("TOPOGRAFICO"), "S") ? "11" : null);
                    tipoObraServicoEng.setOutros(Objects.equals(rsLoteItem.getString("OUTROS"), "S") ? "14" : null);
                    tipoObraServicoEng.setPericiasAvaliacoes(Objects.equals(rsLoteItem.getString("PERICIA"), "S") ? "6" : null);
                    tipoObraServicoEng.setSondagensOutrosProcedimentosInvestigacaoGeotecnica(Objects.equals(rsLoteItem.getString("SONDAGEM"), "S") ? "13" : null);
                }
                // Closing through getStatement frees the statement created just for this query.
                rsLoteItem.getStatement().close();

                l.setTipoObraServicoEng(tipoObraServicoEng);
                //DadosLocalizacao
                DadosLocalizacaoObra dadosLocalizacao = new DadosLocalizacaoObra();
                dadosLocalizacao.setLocalObraServico(rs.getString("LOCAL_OBRA"));
                // The sign is always prepended, so LATITUDE and LONGITUDE are stored without a
                // sign. A stored "-" would come out doubled.
                dadosLocalizacao.setLatitude("-" + Util.mascarar("##.#######", rs.getString("LATITUDE")));
                dadosLocalizacao.setLongitude("-" + Util.mascarar("##.#######", rs.getString("LONGITUDE")));
                l.setDadosLocalizacaoObra(dadosLocalizacao);

                // JDBC getInt returns 0 for SQL NULL. Items with no linked RCMS therefore fall
                // through to the "N" branch.
                if (rs.getInt("ID_RCMS") != 0) {
                    List<LoteObraOrcamento> orcamentos = new ArrayList<>();
                    sql = "select i.QUANTIDADE, i.UNIDADE, fi.VALOR, f.CPF_CNPJ, f.ID_TIPO, t.NOME as NomeTipo, r.DATA\n"
                            + "from RCMS_ITEM i\n"
                            + "inner join RCMS r on r.ID_RCMS = i.ID_RCMS and r.ID_EXERCICIO = i.ID_EXERCICIO and r.ID_ORGAO = i.ID_ORGAO\n"
                            + "inner join RCMS_FORNECE_ITEM fi on fi.ID_REGRCMS = i.ID_REGRCMS\n"
                            + "inner join FORNECEDOR f on f.ID_FORNECEDOR = fi.ID_FORNECEDOR and f.ID_ORGAO = fi.ID_ORGAO\n"
                            + "left join FORNECEDOR_TIPO t on t.ID_TIPO = f.ID_TIPO\n"
                            + "where i.ID_RCMS = " + rs.getInt("ID_RCMS")
                            + (rs.getString("ID_MATERIAL") != null ? "\nand i.ID_MATERIAL = " + Util.quotarStr(rs.getString("ID_MATERIAL")) : "")
                            + "\nand i.ID_EXERCICIO = " + id_exercicio
                            + "\nand i.ID_ORGAO = " + Util.quotarStr(id_orgao);

                    ResultSet rsOrcamento = acesso.createEddyStatement().executeQuery(sql);
                    while (rsOrcamento.next()) {
                        //Só exporta orçamentos com valor maior que zero.
                        if (rsOrcamento.getDouble("VALOR") > 0) {
                            LoteObraOrcamento lo = new LoteObraOrcamento();
                            // The check runs on digits only, so formatted values such as
                            // "12.345.678/0001-90" are accepted.
                            String cpfCnpj = rsOrcamento.getString("CPF_CNPJ").replaceAll("[^0-9]", "");
                            // An invalid document, or a supplier type other than 1 (CNPJ) or 2
                            // (CPF), sets valido and ex_message and throws. The catch below then
                            // ends the export.
                            if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                valido = false;
                                ex_message = "O Documento do orçamento é inválido: " + cpfCnpj;
                                throw new Exception("O Documento do orçamento é inválido: " + cpfCnpj);
                            } else if (rsOrcamento.getInt("ID_TIPO") == 1) {
                                lo.setCnpj(cpfCnpj);
                            } else if (rsOrcamento.getInt("ID_TIPO") == 2) {
                                lo.setCpf(cpfCnpj);
                            } else {
                                valido = false;
                                ex_message = "O tipo de documento no orçamento é inválido!\n" + "Fornecedor: " + rsOrcamento.getString("CPF_CNPJ") + "\n" + "Tipo: " + rsOrcamento.getString("NomeTipo");
                                throw new Exception("O tipo de documento no orçamento é inválido!");
                            }
                            // VALOR is the quote total, so the unit price is total divided by
                            // quantity, cut to 2 decimals. Example: 100.00 / 3 = 33.333..., which
                            // is sent as 33.33. A quantity of 0 gives an infinite double.
                            lo.setValorUnitario(Util.parseDoubleToXML(Util.truncarValor((rsOrcamento.getDouble("VALOR") / rsOrcamento.getDouble("QUANTIDADE")), 2)));
                            lo.setQuantidade(Util.parseDoubleToXML(rsOrcamento.getDouble("QUANTIDADE")));
                            lo.setUnidadeMedida(rsOrcamento.getString("UNIDADE"));
                            lo.setDtOrcamento(Util.parseDateToXML(rsOrcamento.getDate("DATA")));
                            orcamentos.add(lo);
                        }
                    }
                    rsOrcamento.getStatement().close();
                    // Exactly one of the two orçamento fields is filled. A list with quotes sets
                    // OrcamentoLoteSim; a list with none, for example when all values are 0, is
                    // sent as "N".
                    if (!orcamentos.isEmpty()) {
                        l.setOrcamentoLoteSim(orcamentos);
                    } else {
                        l.setOrcamentoLoteNao("N");
                    }
                } else {
                    l.setOrcamentoLoteNao("N");
                }
                lotes.add(l);
            }
            rs.getStatement().close();
        } catch (Exception e) {
        }
        return lotes;
    }

    /**
     * Maps each "S" flag of the repair/installation group to its code. The codes follow the flag
     * order, not numeric order, and the list keeps that order.
     */
    private List<String> retornaValorConserto(ResultSet rs) throws SQLException, Exception {
        List<String> retorno = new ArrayList<>();
        if (Objects.equals(rs.getString("ELEVADORES"), "S")) {
            retorno.add("10");
        }
        if (Objects.equals(rs.getString("INSTALACAO_ELETRICA"), "S")) {
            retorno.add("9");
        }
        if (Objects.equals(rs.getString("PAISAGISMO"), "S")) {
            retorno.add("13");
        }
        if (Objects.equals(rs.getString("SINALIZACAO"), "S")) {
            retorno.add("3");
        }
        if (Objects.equals(rs.getString("ALARME"), "S")) {
            retorno.add("5");
        }
        if (Objects.equals(rs.getString("CLIMATIZACAO"), "S")) {
            retorno.add("11");
        }
        if (Objects.equals(rs.getString("INCENDIO"), "S")) {
            retorno.add("21");
        }
        if (Objects.equals(rs.getString("CONTROLE_ACESSO"), "S")) {
            retorno.add("14");
        }
        if (Objects.equals(rs.getString("PROTECAO"), "S")) {
            retorno.add("16");
        }
        if (Objects.equals(rs.getString("SUPERVISAO"), "S")) {
            retorno.add("2");
        }
        if (Objects.equals(rs.getString("TELEFONIA"), "S")) {
            retorno.add("6");
        }
        if (Objects.equals(rs.getString("VENTILICAO"), "S")) {
            retorno.add("7");
        }
        // When no subtype is marked, this sets valido to false but leaves ex_message unchanged.
        if (retorno.isEmpty()) {
            valido = false;
            throw new Exception("Opção 'Conserto, instalação ou manutenção em:' selecionado,\n mas nenhuma opção relacionada selecionada.");
        }
        return retorno;
    }

    /**
     * The CS_ columns cover the conservation group. The codes match those of the CT_ columns in
     * retornaValorConstrucao, so the two tables must stay in step.
     */
    private List<String> retornaValorConservacao(ResultSet rs) throws SQLException, Exception {
        List<String> retorno = new ArrayList<>();
        if (Objects.equals(rs.getString("CS_ADUTORA"), "S")) {
            retorno.add("18");
        }
        if (Objects.equals(rs.getString("CS_BARRAGENS"), "S")) {
            retorno.add("17");
        }
        if (Objects.equals(rs.getString("CS_EDIFICACOES"), "S")) {
            retorno.add("20");
        }
        if (Objects.equals(rs.getString("CS_OBRAS"), "S")) {
            retorno.add("8");
        }
        if (Objects.equals(rs.getString("CS_PONTES"), "S")) {
            retorno.add("4");
        }
        if (Objects.equals(rs.getString("CS_RODOVIAS"), "S")) {
            retorno.add("12");
        }
        if (Objects.equals(rs.getString("CS_RESIDUOS"), "S")) {
            retorno.add("19");
        }
        if (Objects.equals(rs.getString("CS_TRILHOS"), "S")) {
            retorno.add("1");
        }
        if (Objects.equals(rs.getString("CS_TUNEIS"), "S")) {
            retorno.add("22");
        }
        if (Objects.equals(rs.getString("CS_VIAS"), "S")) {
            retorno.add("15");
        }
        // When no subtype is marked, this sets valido to false but leaves ex_message unchanged.
        if (retorno.isEmpty()) {
            valido = false;
            throw new Exception("Opção 'Conservação, reparação ou manutenção de:' selecionado,\n mas nenhuma opção relacionada selecionada.");
        }
        return retorno;
    }

    /**
     * This is the same code table as retornaValorConservacao, applied to the CT_ columns of the
     * construction group.
     */
    private List<String> retornaValorConstrucao(ResultSet rs) throws SQLException, Exception {
        List<String> retorno = new ArrayList<>();
        if (Objects.equals(rs.getString("CT_ADUTORA"), "S")) {
            retorno.add("18");
        }
        if (Objects.equals(rs.getString("CT_BARRAGENS"), "S")) {
            retorno.add("17");
        }
        if (Objects.equals(rs.getString("CT_EDIFICACOES"), "S")) {
            retorno.add("20");
        }
        if (Objects.equals(rs.getString("CT_OBRAS"), "S")) {
            retorno.add("8");
        }
        if (Objects.equals(rs.getString("CT_PONTES"), "S")) {
            retorno.add("4");
        }
        if (Objects.equals(rs.getString("CT_RODOVIAS"), "S")) {
            retorno.add("12");
        }
        if (Objects.equals(rs.getString("CT_RESIDUOS"), "S")) {
            retorno.add("19");
        }
        if (Objects.equals(rs.getString("CT_TRILHOS"), "S")) {
            retorno.add("1");
        }
        if (Objects.equals(rs.getString("CT_TUNEIS"), "S")) {
            retorno.add("22");
        }
        if (Objects.equals(rs.getString("CT_VIAS"), "S")) {
            retorno.add("15");
        }
        // When no subtype is marked, this sets valido to false but leaves ex_message unchanged.
        if (retorno.isEmpty()) {
            valido = false;
            throw new Exception("Opção 'Construção, reforma ou ampliação de:' selecionado,\n mas nenhuma opção relacionada selecionada.");
        }
        return retorno;
    }
}
