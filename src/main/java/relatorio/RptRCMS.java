/*
 * Builds a requisition report from the caller's SQL and then saves it as a PDF, shows it in a
 * viewer, or prints it. The constructor stores the filters and flags and opens a progress dialog.
 * emitirRelatorio reads the organ's header data and calls getRelatorio to turn each result row
 * into Tabela beans, padding every requisition to a fixed row count. It then fills one of three
 * compiled Jasper templates through RCMSDataSource, which exposes each row's supplier list as a
 * nested data source. For each row, getRelatorio queries suppliers, item values (getValor) and
 * lookup names, and in the ficha-with-payment-term mode it also queries contract balances
 * (getSaldos, getVlContrato). setCaminhoPdf must be called before a PDF emission.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptRCMS {

    /**
     * Database access used by every query in the class, including the per-row lookups in
     * getRelatorio.
     */
    private Acesso acesso;
    /**
     * Opened in the constructor and advanced once per result row in getRelatorio. It is hidden
     * just before filling and disposed in the finally block of emitirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Holds the caller's main query until getRelatorio has read it into memory. After that, the
     * loop reassigns this field to each row's supplier query, so it no longer holds the caller's
     * SQL.
     */
    private String sql = "";
    /**
     * Used only when emitting without PDF: true opens the Jasper viewer, false sends the report
     * straight to the default printer.
     */
    private Boolean ver_tela = true;
    private int id_exercicio;
    private String id_orgao;
    private String rodape;
    private String usuario;
    private String assinatura;
    private String cargo;
    private String mensagem;
    /**
     * Selects the ficha templates instead of rcms.jasper. Combined with prazoPgto, it also turns
     * on the extra row fields: direct-purchase mark, registry mask and contract balances.
     */
    private boolean usarFicha;
    /**
     * Target file for emitirRelatorio(true). It is only set through setCaminhoPdf, so it stays
     * null unless that setter runs first.
     */
    private String caminhoPdf;
    /**
     * Carries the blocked-requisition message between loop iterations of getRelatorio. Each row
     * sets it from column 30, and a group change resets it. The value left in place is copied into
     * that group's padding and continuation rows.
     */
    private String bloqueado;
    //***** RCMS Série M2 (FICHA) *****//
    private boolean prazoPgto,
            descricaoCompleta;

    /**
     * getRelatorio reads result columns 0 through 35 on every row, and column 36 when usarFicha
     * and prazoPgto are both true. The query passed in must therefore supply that many columns,
     * ordered by requisition so that rows of the same requisition are adjacent.
     */
    public RptRCMS(Acesso a, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String rodape,
            String usuario, boolean usarFicha, String assinatura, String cargo, String mensagem, boolean prazoPgto, boolean descricaoCompleta) {
        acesso = a;
        ver_tela = visualizar;
        this.sql = sql;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.rodape = rodape;
        this.usuario = usuario;
        this.usarFicha = usarFicha;
        this.assinatura = assinatura;
        this.cargo = cargo;
        this.mensagem = mensagem;

        //***** de RCMS Série M2 (FICHA) *****//
        this.prazoPgto = prazoPgto;
        this.descricaoCompleta = descricaoCompleta;

        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label is drawn before the blocking queries that
        // follow on the same thread.
        progress.update(progress.getGraphics());
    }

    public void emitirRelatorio() throws SQLException {
        emitirRelatorio(false);
    }

    /**
     * The header lookup runs first, then getRelatorio builds the beans, then the template is
     * filled. emPdf takes precedence over ver_tela when choosing the output.
     */
    public void emitirRelatorio(boolean emPdf) throws SQLException {
        String cidade = null;
        String endereco = null;
        String estado = null;
        String orgao = null;
        String cnpj = null;
        String msgRodape = "";

        // The inner join with RCMS_PARAMETRO means the query returns no row when the organ has no
        // parameter record for id_exercicio.
        String sql_convenio = "SELECT NOME, CIDADE, ESTADO, ENDERECO, CNPJ, P.MENSAGEM_RODAPE\n"
                + "FROM CONTABIL_ORGAO O\n"
                + "INNER JOIN RCMS_PARAMETRO P ON P.ID_ORGAO = O.ID_ORGAO AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                + "WHERE O.ID_ORGAO = " + Util.quotarStr(id_orgao);

        EddyDataSource.Query qry = acesso.newQuery(sql_convenio);
        try {
            // The result of next() is not checked. Any exception in this block is only printed, so
            // header values not yet read stay null (msgRodape stays ""). The report is still
            // filled, and the title then contains the text "null".
            qry.next();

            orgao = qry.getString(1);
            cidade = qry.getString(2);
            estado = qry.getString(3);
            endereco = qry.getString(4);
            cnpj = qry.getString(5);
            msgRodape = qry.getString(6);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Footer text: the user name, " - ", and the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        List lista = getRelatorio();
        RCMSDataSource ds = new RCMSDataSource(lista);
        System.out.println(orgao);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        // One header line: address, then city-state, then the CNPJ.
        parametros.put("titulo",
                endereco + " " + cidade + "-" + estado + " CNPJ: " + cnpj);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("assinatura", assinatura);
        parametros.put("cargo", cargo);
        parametros.put("mensagem", mensagem);

        JasperPrint impressao;
        try {
            InputStream input;

            // Template choice: usarFicha and prazoPgto together give rcms_ficha_m2, which is the
            // only template that receives msgRodape. usarFicha alone gives rcms_ficha, and
            // otherwise rcms.jasper is used.
            if (usarFicha) {
                if (prazoPgto) {
                    input = this.getClass().getResourceAsStream("/rpt/rcms_ficha_m2.jasper");
                    parametros.put("msgRodape", msgRodape);
                } else {
                    input = this.getClass().getResourceAsStream("/rpt/rcms_ficha.jasper");
                }
            } else {
                input = this.getClass().getResourceAsStream("/rpt/rcms.jasper");
            }

            progress.setVisible(false);
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (emPdf) {
                JasperExportManager.exportReportToPdfFile(impressao, caminhoPdf);
            } else if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false argument tells JasperPrintManager to print without showing a print
                // dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {
            // Only JRException is caught here. On screen or printer output the error is shown to
            // the user. In PDF mode it is rethrown unchecked so the caller sees the failure. The
            // dialog is disposed in every case.
            if (!emPdf) {
                Util.erro("Falha ao gerar relatório.", e);
            } else {
                throw new RuntimeException(e);
            }
        } finally {
            progress.dispose();
        }
    }

    /**
     * Walks the main query's rows, each one an item of a requisition, and detects a new
     * requisition when column 0 differs from the previous row. Every item adds one bean plus one
     * continuation bean per extra description line, all counted in i_ini. When a group closes, 29
     * - i_ini padding beans are added so the group totals 29 rows. Example: 3 items, one with a
     * 2-line description, give i_ini = 4 and 25 padding rows. A group already at 29 rows or more
     * gets no padding.
     */
    public List getRelatorio() throws SQLException {
        List<Tabela> lista = new ArrayList<>();
        Vector matriz = acesso.getVector(sql);
        // The maximum is set before the empty check, so an empty result sets it to -1 and returns
        // before any progress is reported.
        progress.setMaxProgress((matriz.size() - 1));
        int i_ini = 0;
        // With no rows, no padding is added, and the report is filled from an empty list.
        if (matriz.isEmpty()) {
            return lista;
        }
        Object itm[];
        Tabela tab;
        String obs = "";
        double total1 = 0;
        double total2 = 0;
        double total3 = 0;
        double total_menor = 0;
        int idRcms;
        // Seeded from the first row so that the first iteration does not trigger a group change.
        int ult_rcms = Util.extrairInteiro(((Object[]) matriz.get(0))[0]);
        String ult_usuario = Util.extrairStr(((Object[]) matriz.get(0))[29]);
        String placaVeiculo = "";
        Tabela t;
        double valor[];
        int[] fornecedor_id;
        // Line length passed to Util.quebrarEmLinhas when splitting each item description into
        // report lines.
        int tam_descricao = 54;
        Fornecedor f;

        /*
         * situacao:
         * S - Bloqueada
         * N - Desbloqueado
         */
        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            itm = (Object[]) matriz.get(i);
            tab = new Tabela();

            if ((idRcms = Util.extrairInteiro(itm[0])) != ult_rcms) {
                t = new Tabela();
                t.setUsuario_nome(ult_usuario);
                t.setId_rcms(ult_rcms + "");
                t.setObservacao(obs);
                t.setTotal1(total1);
                t.setTotal2(total2);
                t.setTotal3(total3);
                t.setTotal(total_menor);
                t.setBloqueado(bloqueado);
                t.setPlaca_veiculo(placaVeiculo);

                // completa a página da requisição anterior com linhas em branco
                for (int j = 0; j <= (28 - i_ini); j++) {
                    lista.add(t);
                }

                ult_rcms = idRcms;
                ult_usuario = Util.extrairStr(itm[29]);
                i_ini = 0;
                total1 = 0;
                total2 = 0;
                total3 = 0;
                obs = "";
                bloqueado = "";
            }

            // The plate comes from column 31 and is prefixed only when non-empty, so requisitions
            // without a plate print nothing.
            placaVeiculo = Util.extrairStr(itm[31]).trim();
            if (!placaVeiculo.isEmpty()) {
                placaVeiculo = "Veículo(s): " + placaVeiculo;
            }

            tab.setNumero(Util.formatar("0000", itm[0]));
            tab.setId_rcms(Util.extrairStr(itm[0]));
            tab.setData(Util.parseSqlToBrDate(itm[1]));
            tab.setPrazo(Util.extrairStr(itm[2]));
            tab.setId_ficha(Util.extrairInteiro(itm[3]));
            tab.setTipo_rcms(getTipoRCMS(Util.extrairStr(itm[4])));
            tab.setModalidade(getModalidade(Util.extrairInteiro(itm[5])));
            tab.setDespesa(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[6]))
                    + " " + Util.extrairStr(itm[7]));

            // Exercises before 2013 use the five-group sub-element mask, and from 2013 on a
            // three-digit sixth group is added.
            if (id_exercicio < 2013) {
                tab.setSub_elemento(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[8]))
                        + " " + Util.extrairStr(itm[9]));
            } else {
                tab.setSub_elemento(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[8]))
                        + " " + Util.extrairStr(itm[9]));
            }

            // The funding source is looked up from the same ficha id (column 3) that was stored in
            // id_ficha.
            tab.setRecurso(getRecurso(Util.extrairInteiro(itm[3])));
            tab.setAplicacao("");
            // Overwritten on every row, so a requisition's observation is the one from its last
            // item row.
            obs = Util.extrairStr(itm[11]);
            tab.setProcesso(Util.extrairStr(itm[26]));
            tab.setLicitacao(Util.mascarar("####/####", Util.extrairStr(itm[27])));
            // getDestino and getEstoque read the first row of their lookup without checking, so an
            // unknown id makes Vector.get throw ArrayIndexOutOfBoundsException out of
            // getRelatorio.
            tab.setDestino(getDestino(Util.extrairInteiro(itm[12])));
            tab.setRequerente(Util.extrairStr(itm[13]));
            tab.setEstoque(getEstoque(Util.extrairInteiro(itm[14])));
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[15]))
                    + " " + Util.extrairStr(itm[16]));
            tab.setExecutora(Util.mascarar("##.##.##", Util.extrairStr(itm[17]))
                    + " " + Util.extrairStr(itm[18]));
            tab.setQuantidade(Util.parseSqlToBrFloat(itm[19]));
            tab.setUnd(Util.extrairStr(itm[20]));
            tab.setId_material(Util.mascarar("###.####", Util.extrairStr(itm[21])));
            tab.setUsuario_nome(ult_usuario);
            tab.setTipoRcms2(getTipoRcms2(Util.extrairStr(itm[34])));

            // Column 30 equal to "S" means blocked. Any other value, including empty, clears the
            // message.
            bloqueado = (Util.extrairStr(itm[30]).equals("S")) ? "REQUISIÇÃO BLOQUEADA PARA ANÁLISE DA DIVISÃO DE COMPRAS" : "";
            tab.setBloqueado(bloqueado);
            tab.setPlaca_veiculo(placaVeiculo);
            tab.setAcao(Util.extrairStr(itm[35]));

            //***** de RCMS Série M2 (FICHA) *****//
            if (usarFicha && prazoPgto) {
                if (Util.extrairStr(itm[36]).equals("S")) {
                    tab.setCompraDireta("(CD)");
                } else {
                    tab.setCompraDireta(" ");
                }
            }

            // Suppliers of the current item's requisition are read in ascending id order. At most
            // three are kept, and their ids fill the slots passed to getValor.
            ArrayList fornecedores = new ArrayList(3);
            sql = "SELECT F.NOME, F.ID_FORNECEDOR, F.CPF_CNPJ FROM RCMS_FORNECEDOR RF\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_ORGAO = RF.ID_ORGAO AND F.ID_FORNECEDOR = RF.ID_FORNECEDOR\n"
                    + "WHERE RF.ID_RCMS = " + itm[0] + " AND RF.ID_ORGAO = " + Util.quotarStr(itm[24]) + " AND RF.ID_EXERCICIO = " + itm[25] + " ORDER BY RF.ID_FORNECEDOR";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            fornecedor_id = new int[3];
            // -1 marks an empty slot. getValor returns zeros for such a slot instead of querying.
            fornecedor_id[0] = -1;
            fornecedor_id[1] = -1;
            fornecedor_id[2] = -1;
            int h = 0;
            while (qry.next()) {
                h++;
                f = new Fornecedor();
                f.setDescricao("Fornecedor " + h + ": ");
                // Names longer than 50 characters are cut to 45 plus " [...]", so a 60-character
                // name becomes 51 characters.
                String nome_fornecedor = qry.getString(1).length() > 50 ? qry.getString(1).substring(0, 45) + " [...]" : qry.getString(1);
                f.setNome(nome_fornecedor + " - CNPJ/CPF: " + qry.getString(3));
                fornecedores.add(f);
                fornecedor_id[(h - 1)] = qry.getInt(2);
                // Stops after the third supplier, which keeps fornecedor_id within its three
                // slots.
                if (h == 3) {
                    break;
                }
            }

            tab.setFornecedor(fornecedores);
            // The supplier count comes from the query's row count, not from h. It can exceed 3,
            // but only the three checks below use it.
            int nFornecedores = qry.getRowCount();

            // getValor returns unit values in slots 0-2 and line totals in slots 3-5. The unit
            // value is printed in the supplier's column, while the line total is added to that
            // supplier's running group total.
            valor = getValor(Util.extrairInteiro(itm[0]), Util.extrairInteiro(itm[23]), fornecedor_id);
            if (nFornecedores >= 1) {
                tab.setValor1(Util.formatarDecimal("#,##0.0000", valor[0]));
                total1 += valor[3];
            }

            if (nFornecedores >= 2) {
                tab.setValor2(Util.formatarDecimal("#,##0.0000", valor[1]));
                total2 += valor[4];
            }

            if (nFornecedores >= 3) {
                tab.setValor3(Util.formatarDecimal("#,##0.0000", valor[2]));
                total3 += valor[5];
            }

            // Recomputed for every row of the requisition through Funcao.getCalculoTotalRcms. The
            // value from the group's last row is the one carried into its padding rows.
            total_menor = Funcao.getCalculoTotalRcms(acesso, idRcms, id_orgao, id_exercicio);

            tab.setObservacao(obs);
            tab.setTotal1(total1);
            tab.setTotal2(total2);
            tab.setTotal3(total3);
            tab.setTotal(total_menor);

            //***** de RCMS Série M2 (FICHA) *****//
            if (usarFicha && prazoPgto) {
                tab.setAta_registro(Util.mascarar("####/####-##", Util.extrairStr(itm[32])));
                if (!Util.extrairStr(itm[32]).isEmpty()) {
                    ArrayList <String> saldos = getSaldos(Util.extrairStr(itm[32]), total_menor);
                    tab.setValorContrato(saldos.get(0));
                    tab.setSaldoAnterior(saldos.get(1));
                    tab.setValorRequisicao(saldos.get(2));
                    // A negative zero produced by the formatter is shown as plain 0,00.
                    tab.setSaldoAtual((saldos.get(3).equals("-0,00") ? "0,00" : saldos.get(3)));
                }
            } else {
                tab.setAta_registro(Util.mascarar("####/####", Util.extrairStr(itm[28])));
            }

            // The full description (column 33) is used only when requested and present. Otherwise
            // the short one (column 22) is used. Both are trimmed and upper-cased before
            // splitting.
            ArrayList descricao = new ArrayList();
            if (descricaoCompleta && itm[33] != null) {
                Util.quebrarEmLinhas(Util.extrairStr(itm[33]).trim().toUpperCase(), tam_descricao, descricao);
            } else {
                Util.quebrarEmLinhas(Util.extrairStr(itm[22]).trim().toUpperCase(), tam_descricao, descricao);
            }

            // The first line goes on the item row. Every further line becomes a continuation bean
            // carrying only the description and the group-level values.
            if (descricao.size() > 0) {
                tab.setDescricao(descricao.get(0).toString());
            } else {
                tab.setDescricao("");
            }
            lista.add(tab);
            for (int j = 1; j < descricao.size(); j++) {
                t = new Tabela();
                t.setId_rcms(ult_rcms + "");
                t.setObservacao(obs);
                t.setTotal1(total1);
                t.setTotal2(total2);
                t.setTotal3(total3);
                t.setTotal(total_menor);
                t.setDescricao(descricao.get(j).toString());
                t.setUsuario_nome(ult_usuario);
                t.setBloqueado(bloqueado);
                t.setPlaca_veiculo(placaVeiculo);
                lista.add(t);
                i_ini++;
            }
            i_ini++;
        }

        // Flushes the last requisition with the same padding rule, since no group change follows
        // it inside the loop.
        t = new Tabela();
        t.setId_rcms(ult_rcms + "");
        t.setObservacao(obs);
        t.setTotal1(total1);
        t.setTotal2(total2);
        t.setTotal3(total3);
        t.setTotal(total_menor);
        t.setUsuario_nome(ult_usuario);
        t.setPlaca_veiculo(placaVeiculo);
        t.setBloqueado(bloqueado);
        for (int j = 0; j <= (28 - i_ini); j++) {
            lista.add(t);
        }
        return lista;
    }

    /**
     * Returns the fornecedor field as a nested JRBeanCollectionDataSource so the template can
     * iterate a row's suppliers. Every other field goes through normal bean property lookup. The
     * cast requires that field to hold a List.
     */
    private class RCMSDataSource extends JRBeanCollectionDataSource {

        public RCMSDataSource(List lista) {
            super(lista);
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            if (campo.getName().equals("fornecedor")) {
                return new JRBeanCollectionDataSource((List) super.getFieldValue(campo));
            } else {
                return super.getFieldValue(campo);
            }
        }
    }

    /**
     * For each of the three supplier slots, reads the item's supplier value. Column 1 is the value
     * divided by the item quantity (0 when the quantity is 0), and column 2 is the value itself.
     * Example: value 150 with quantity 3 gives valor[i] = 50 and valor[i+3] = 150. Empty slots and
     * missing rows give 0 and 0.
     */
    private double[] getValor(int id, int id_reg, int ids[]) throws SQLException {
        double valor[] = new double[6];
        for (int i = 0; i <= 2; i++) {
            if (ids[i] != -1) {
                String sql = "SELECT CASE WHEN I.QUANTIDADE <> 0 THEN (FI.VALOR / I.QUANTIDADE) ELSE 0.00 END AS VL, FI.VALOR FROM RCMS_FORNECE_ITEM FI\n"
                        + "INNER JOIN RCMS_ITEM I ON I.ID_REGRCMS = FI.ID_REGRCMS\n"
                        + "WHERE FI.ID_RCMS = " + id + " AND FI.ID_REGRCMS = " + id_reg + " AND FI.ID_EXERCICIO = " + id_exercicio
                        + " AND FI.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND FI.ID_FORNECEDOR = " + ids[i];
                // On SQL Server the statement is created directly and closed after reading. The
                // other path uses acesso.newQuery.
                if (acesso.isSqlServer()) {
                    ResultSet qry = acesso.createEddyStatement().executeQuery(sql, false);
                    if (qry.next()) {
                        valor[i] = qry.getDouble(1);
                        valor[i + 3] = qry.getDouble(2);
                    } else {
                        valor[i] = 0;
                        valor[i + 3] = 0;
                    }
                    qry.getStatement().close();
                } else {
                    EddyDataSource.Query qry = acesso.newQuery(sql);
                    if (qry.next()) {
                        valor[i] = qry.getDouble(1);
                        valor[i + 3] = qry.getDouble(2);
                    } else {
                        valor[i] = 0;
                        valor[i + 3] = 0;
                    }
                }
            } else {
                valor[i] = 0;
                valor[i + 3] = 0;
            }
        }
        return valor;
    }

    /**
     * Maps the one-letter type to its label. Any other code is returned unchanged.
     */
    private String getTipoRCMS(String id) {
        String tipo = "";
        if (id.equals("C")) {
            tipo = "COMPRA";
        } else if (id.equals("S")) {
            tipo = "SERVIÇO";
        } else if (id.equals("R")) {
            tipo = "RETIRADA";
        } else {
            tipo = id;
        }
        return tipo;
    }

    private String getEstoque(int id) {
        String sql = "SELECT NOME FROM ESTOQUE\n"
                + "WHERE ID_ESTOQUE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        return ((Object[]) v.get(0))[0].toString();
    }

    private String getDestino(int id) {
        String sql = "SELECT NOME FROM ESTOQUE_DESTINO\n"
                + "WHERE ID_DESTINO = " + id;
        Vector v = acesso.getMatrizPura(sql);
        return ((Object[]) v.get(0))[0].toString();
    }

    /**
     * Unlike getEstoque and getDestino, an unknown modality yields "" instead of failing.
     */
    private String getModalidade(int id) {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                + "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.isEmpty()) {
            return "";
        }
        return ((Object[]) v.get(0))[0].toString();
    }

    /**
     * Concatenates the resource id and name with the SQL || operator. Returns "" when the ficha
     * has no matching resource.
     */
    private String getRecurso(int id) {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + id_exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(id_orgao);
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        } else {
            return "";
        }
    }

    /**
     * Returns four formatted values in a fixed order: contract value, previous balance,
     * requisition value, current balance. Contract value is contract plus adjustments minus
     * reversals. Current balance is that value minus the empenho sum minus open requisitions.
     * Previous balance adds vlRcms back. Example: 1000 contract, 300 empenhos, 200 open, vlRcms 50
     * give a current balance of 500 and a previous balance of 550.
     */
    private ArrayList <String> getSaldos(String id_contrato, double vlRcms) {
        String sql = "";
        String conta = "";

        EddyConnection transacao = acesso.getEddyConexao();

        // From 2017 on, the account list comes from Funcao.getListaContaCorrente. Earlier
        // exercises use a fixed list. The list is pasted into the IN clauses below.
        if (id_exercicio >= 2017) {
            conta = Funcao.getListaContaCorrente(transacao, "17", id_exercicio);
        } else {
            conta = "'631990000', '632910100'";
        }

        // For each 'EMO' empenho linked to the contract by the first 8 characters of ID_CONTRATO,
        // adds the 'EOA' entries with the same empenho and number, plus variations posted to the
        // listed accounts. The left join yields one row with a null value when no empenho exists.
        sql = "select distinct\n"
                + "	E.ID_EMPENHO || '/' || E.ID_EXERCICIO as NUM_EMPENHO,\n"
                + "	E.DATA,\n"
                + "    E.VALOR + coalesce((select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                + "	and E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "    and (E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA = 'EOA')), 0) +\n"
                + "    coalesce((              select sum(V.VALOR)\n"
                + "         from CONTABIL_VARIACAO V\n"
                + "         LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "         LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                + "         LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                + "         LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                + "         where ((PD.id_plano in (" + conta + ") or  PC.id_plano in (" + conta + ") ) "
                + "            or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') ))\n"
                + "         AND V.ID_EMPENHO = E.ID_EMPENHO \n"
                + "         and V.ANO = E.ID_EXERCICIO and V.ID_ORGAO = E.ID_ORGAO\n"
                + "         ), 0) as VL_EMPENHO\n"
                + "from CONTABIL_CONTRATO C\n"
                + "left join CONTABIL_EMPENHO E on substring(E.ID_CONTRATO from 1 for 8) = substring(C.ID_CONTRATO from 1 for 8) and\n"
                + "	E.ID_ORGAO = C.ID_ORGAO and E.TIPO_DESPESA in ('EMO')\n"
                + "where C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + " and C.ID_CONTRATO = " + Util.quotarStr(id_contrato) + "\n"
                + "order by 1, 2";

        double sumEmp = 0.0,
                sumContrato = 0.0;
        double vl_rcms_aberto = Funcao.getVlRcmsAberto(acesso.getEddyConexao(), id_orgao, id_exercicio, null, id_contrato);
        ResultSet qry;

        try {
            qry = acesso.createEddyStatement().executeQuery(sql);
            while (qry.next()) {
                // JDBC getDouble returns 0 for SQL NULL, so a contract without empenhos sums to 0.
                sumEmp += qry.getDouble(3);
            }
            qry.getStatement().close();

            sumContrato = getVlContrato(id_contrato);

            // Reversals match only the first 8 characters of the contract id. An id shorter than 8
            // throws, and that exception is caught below like any other.
            sql = "select sum(e.VL_ESTORNO) from CONTABIL_CONTRATO_ESTORNO e where e.ID_CONTRATO = " + Util.quotarStr(id_contrato.substring(0, 8)) + " and e.ID_ORGAO = " + Util.quotarStr(id_orgao);
            qry = acesso.createEddyStatement().executeQuery(sql);
            qry.next();
            double vlEstorno = qry.getDouble(1);
            qry.getStatement().close();
            sumContrato = sumContrato - vlEstorno;

        } catch (Exception e) {
            // On failure, the sums keep whatever was accumulated before the error, and the four
            // values are still built from them.
            Util.erro("Falha ao obter saldos!", e);
        }

        ArrayList <String> lista = new ArrayList<>();
        lista.add(Util.parseSqlToBrFloat(sumContrato));
        lista.add(Util.parseSqlToBrFloat((sumContrato - sumEmp - vl_rcms_aberto + vlRcms)));
        lista.add(Util.parseSqlToBrFloat(vlRcms));
        lista.add(Util.parseSqlToBrFloat((sumContrato - sumEmp - vl_rcms_aberto)));

        return lista;
    }

    /**
     * Soma o valor do contrato e dos seus reajustes.
     *
     * @param idContrato - nº do contrato
     * @return valor do contrato somado aos reajustes
     */
    private double getVlContrato(String idContrato) {
        try {
            ResultSet qry;
            double vlContrato, vlReajuste;
            double total = 0.0;
            // LIKE with the 8-character prefix plus "%" sums every contract row whose id starts
            // with that prefix. Adjustments are matched by the same prefix.
            String sql = "select sum(c.VALOR) \n"
                    + "from CONTABIL_CONTRATO c \n"
                    + "where c.ID_CONTRATO like " + Util.quotarStr(idContrato.substring(0, 8) + "%") + "\n"
                    + "and c.ID_ORGAO=" + Util.quotarStr(id_orgao);
            qry = acesso.createEddyStatement().executeQuery(sql);
            qry.next();
            vlContrato = qry.getDouble(1);
            qry.getStatement().close();

            sql = "select sum(VL_REAJUSTE) \n"
                    + "from CONTABIL_CONTRATO_REAJUSTE \n"
                    + "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and substring(ID_CONTRATO from 1 for 8) = " + Util.quotarStr(idContrato.substring(0, 8));

            qry = acesso.createEddyStatement().executeQuery(sql);
            qry.next();
            vlReajuste = qry.getDouble(1);
            qry.getStatement().close();

            total = vlContrato + vlReajuste;

            return total;
        } catch (SQLException ex) {
            // On a SQL error, a message is shown and 0 is returned, so getSaldos continues with a
            // zero contract value.
            Util.erro("Falha ao obter valor do contrato.", ex);
            return 0.00;
        }
    }

    /**
     * One supplier line of a row: descricao holds the "Fornecedor n: " label, nome the name plus
     * CNPJ/CPF. RCMSDataSource serves these beans to the template.
     */
    public class Fornecedor {

        private String descricao;
        private String nome;

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }

    /**
     * One report row. The template reads fields through these getters by name. Item rows fill most
     * fields, while continuation and padding rows set only description and group-level values.
     */
    public class Tabela {

        private String id_rcms;
        private String numero;
        private String data;
        private String tipo_rcms, prazo;
        private Integer id_ficha;
        private String unidade, executora, despesa, sub_elemento, recurso, modalidade, aplicacao, estoque, destino, requerente, observacao;
        private String id_material, und, descricao, quantidade;
        private double vl_unitario, valor;
        private String valor1, valor2, valor3;
        /**
         * Holds the ArrayList of Fornecedor set in getRelatorio. It must stay a List for the cast
         * in RCMSDataSource.
         */
        private Object fornecedor;
        private String nome1 = "";
        private double total1, total2, total3, total;
        private String licitacao, processo, ata_registro, usuario_nome, bloqueado, placa_veiculo;
        //*** de RCMS Série M2(FICHA)****//
        private String valorContrato, saldoAnterior,
                valorRequisicao, saldoAtual,
                tipoRcms2, acao,
                compraDireta;

        public String getCompraDireta() {
            return compraDireta;
        }

        public void setCompraDireta(String compraDireta) {
            this.compraDireta = compraDireta;
        }
        
        public String getSaldoAnterior() {
            return saldoAnterior;
        }

        public void setSaldoAnterior(String saldoAnterior) {
            this.saldoAnterior = saldoAnterior;
        }

        public String getSaldoAtual() {
            return saldoAtual;
        }

        public void setSaldoAtual(String saldoAtual) {
            this.saldoAtual = saldoAtual;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getValorContrato() {
            return valorContrato;
        }

        public void setValorContrato(String valorContrato) {
            this.valorContrato = valorContrato;
        }

        public String getValorRequisicao() {
            return valorRequisicao;
        }

        public void setValorRequisicao(String valorRequisicao) {
            this.valorRequisicao = valorRequisicao;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public String getBloqueado() {
            return bloqueado;
        }

        public void setBloqueado(String bloqueado) {
            this.bloqueado = bloqueado;
        }

        public String getAta_registro() {
            return ata_registro;
        }

        public void setAta_registro(String ata_registro) {
            this.ata_registro = ata_registro;
        }

        public String getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(String id_rcms) {
            this.id_rcms = id_rcms;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getTipo_rcms() {
            return tipo_rcms;
        }

        public void setTipo_rcms(String tipo_rcms) {
            this.tipo_rcms = tipo_rcms;
        }

        public String getPrazo() {
            return prazo;
        }

        public void setPrazo(String prazo) {
            this.prazo = prazo;
        }

        public Integer getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(Integer id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getExecutora() {
            return executora;
        }

        public void setExecutora(String executora) {
            this.executora = executora;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getSub_elemento() {
            return sub_elemento;
        }

        public void setSub_elemento(String sub_elemento) {
            this.sub_elemento = sub_elemento;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

        public String getEstoque() {
            return estoque;
        }

        public void setEstoque(String estoque) {
            this.estoque = estoque;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getUnd() {
            return und;
        }

        public void setUnd(String und) {
            this.und = und;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(String quantidade) {
            this.quantidade = quantidade;
        }

        public String getRequerente() {
            return requerente;
        }

        public void setRequerente(String requerente) {
            this.requerente = requerente;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getValor1() {
            return valor1;
        }

        public void setValor1(String valor1) {
            this.valor1 = valor1;
        }

        public String getValor2() {
            return valor2;
        }

        public void setValor2(String valor2) {
            this.valor2 = valor2;
        }

        public String getValor3() {
            return valor3;
        }

        public void setValor3(String valor3) {
            this.valor3 = valor3;
        }

        public Object getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(Object fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getNome1() {
            return nome1;
        }

        public void setNome1(String nome1) {
            this.nome1 = nome1;
        }

        public double getTotal1() {
            return total1;
        }

        public void setTotal1(double total1) {
            // Adds 0.005 before truncating to two decimals, which rounds half up for positive
            // values: 12.345 becomes 12.35 and 12.344 becomes 12.34. The other total setters use
            // the same rule.
            this.total1 = Util.truncarValor(total1 + 0.005, 2);
        }

        public double getTotal2() {
            return total2;
        }

        public void setTotal2(double total2) {
            this.total2 = Util.truncarValor(total2 + 0.005, 2);
        }

        public double getTotal3() {
            return total3;
        }

        public void setTotal3(double total3) {
            this.total3 = Util.truncarValor(total3 + 0.005, 2);
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = Util.truncarValor(total + 0.005, 2);
        }

        public String getLicitacao() {
            return licitacao;
        }

        public void setLicitacao(String licitacao) {
            this.licitacao = licitacao;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public String getUsuario_nome() {
            return usuario_nome;
        }

        public void setUsuario_nome(String usuario_nome) {
            this.usuario_nome = usuario_nome;
        }

        public String getPlaca_veiculo() {
            return placa_veiculo;
        }

        public void setPlaca_veiculo(String placa_veiculo) {
            this.placa_veiculo = placa_veiculo;
        }

        public String getTipoRcms2() {
            return tipoRcms2;
        }

        public void setTipoRcms2(String tipoRcms2) {
            this.tipoRcms2 = tipoRcms2;
        }

        public String getAcao() {
            return acao;
        }

        public void setAcao(String acao) {
            this.acao = acao;
        }
    }

    public String getCaminhoPdf() {
        return caminhoPdf;
    }

    /**
     * Must be called before emitirRelatorio(true), which exports to this path.
     */
    public void setCaminhoPdf(String caminhoPdf) {
        this.caminhoPdf = caminhoPdf;
    }

    /**
     * Maps O, E and G to their labels. Any other code, including empty, yields "".
     */
    private String getTipoRcms2(String tipo) {
        if (tipo.equals("O")) {
            return "Ordinário";
        } else if (tipo.equals("E")) {
            return "Estimativa";
        } else if (tipo.equals("G")) {
            return "Global";
        }
        return "";
    }
}
