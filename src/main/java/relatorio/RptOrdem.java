/*
 * Builds one bean per OF item from the caller's query, adds purchase totals and header parameters,
 * picks a template, then fills the Jasper report and shows or prints it. getRelatorio reads each
 * row through lerItem for the first 40 columns, which the conference query shares. It then fills
 * the OF-only columns 40 to 56 according to the option flags and caches modality names by id.
 * carregarParametros puts the organ header from lerOrgao into the parameter map. The progress
 * dialog opened in the constructor is advanced once per row and disposed by exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Window;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Ordem de fornecimento (OF): one bean per item of the purchases returned by the caller's query
 * (the column list of DlgImprimirCompra.sql), printed with /rpt/ordem[2][_m2].jasper, which
 * groups the items by purchase (one OF per page).
 */
public class RptOrdem {

    /**
     * Public so that callers who build the data without exibirRelatorio can dispose the dialog
     * themselves.
     */
    public DlgProgresso progress;
    private Acesso acesso;
    private Boolean ver_tela = true;
    private String sql = "";
    private int id_exercicio;
    private String id_orgao;
    private String usuario;
    private String rodape;
    /**
     * Set through setAssinatura and setCargo before carregarParametros runs; if they are never
     * set, null is passed to the template.
     */
    private String assinatura;
    private String cargo;
    /**
     * utilizarCondPgto takes the due date from column 40 and descricaoDetalhada takes the material
     * description from column 52. modelo2OF and prazoPgto pick the template, and prazoPgto also
     * changes the ata mask.
     */
    private boolean utilizarCondPgto;
    private boolean descricaoDetalhada;
    private boolean modelo2OF;
    private boolean prazoPgto;
    /**
     * Set by setImprimirRecibo; when true, every item gets the receipt line.
     */
    private boolean imprimirRecibo;

    /**
     * Shows the progress dialog at once; exibirRelatorio disposes it, and callers that only use
     * getRelatorio/carregarParametros dispose "progress" themselves.
     */
    public RptOrdem(Acesso a, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String usuario,
            String rodape, Component pai, boolean utilizarCondPgto, boolean descricaoDetalhada, boolean modelo2OF,
            boolean prazoPgto) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        this.utilizarCondPgto = utilizarCondPgto;
        this.descricaoDetalhada = descricaoDetalhada;
        this.modelo2OF = modelo2OF;
        this.prazoPgto = prazoPgto;

        progress = new DlgProgresso(pai instanceof Window ? (Window) pai : null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setImprimirRecibo(boolean imprimirRecibo) {
        this.imprimirRecibo = imprimirRecibo;
    }

    /**
     * Template chosen by the two flags, the same way DlgExportarOFPorFornecedor does: modelo2OF
     * picks ordem2, prazoPgto adds the _m2 suffix.
     */
    private String getModelo() {
        // Example: modelo2OF true with prazoPgto false gives /rpt/ordem2.jasper; both true give
        // /rpt/ordem2_m2.jasper.
        return "/rpt/ordem" + (modelo2OF ? "2" : "") + (prazoPgto ? "_m2" : "") + ".jasper";
    }

    public void exibirRelatorio() {
        // The items are read first and the header after, both while the dialog is still visible.
        List lista = getRelatorio();
        Map parametros = new HashMap();
        carregarParametros(parametros);
        try {
            // The dialog is hidden before filling and disposed in finally whether or not filling
            // succeeds; errors go to Util.erro.
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream(getModelo());
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, new JRBeanCollectionDataSource(lista));
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            Util.erro("Falha ao imprimir OF.", e);
        } finally {
            progress.dispose();
        }
    }

    /**
     * Header parameters: organ name, crest, address line ("titulo"), footer text, user and date,
     * exercise, signature and job title.
     */
    public void carregarParametros(Map parametros) {
        Object[] orgao = lerOrgao(acesso, id_orgao);
        parametros.put("orgao", orgao[0]);
        parametros.put("logo", orgao[2]);
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("titulo", orgao[1]);
        // The exercise is passed to the template as a string.
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("assinatura", assinatura);
        parametros.put("cargo", cargo);
    }

    /**
     * Organ header shared by the purchase and supplier reports: {name, "address, district, nº
     * number - CEP: zip - CNPJ: cnpj", crest image}; all null when the organ is not found.
     */
    static Object[] lerOrgao(Acesso acesso, String id_orgao) {
        // The array always has three slots, so callers can index it even when the organ is not
        // found or the query fails.
        Object[] saida = new Object[3];
        try {
            PreparedStatement ps = acesso.prepareStatement("SELECT NOME, ENDERECO, BAIRRO, NUMERO, CEP, CNPJ, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?");
            ps.setString(1, id_orgao);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                saida[0] = rs.getString(1);
                // Example: street "Rua A", district "Centro", number "100" and CEP 12345678 give
                // "Rua A, Centro, nº 100 - CEP: 12.345-678 - CNPJ: " followed by the CNPJ.
                saida[1] = Util.extrairStr(rs.getString(2)) + ", " + Util.extrairStr(rs.getString(3)) + ", nº " + Util.extrairStr(rs.getString(4))
                        + " - CEP: " + Util.mascarar("##.###-###", Util.extrairStr(rs.getString(5))) + " - CNPJ: " + Util.extrairStr(rs.getString(6));
                // The crest bytes become an Image only when present; otherwise saida[2] stays
                // null.
                byte[] brasao = rs.getBytes(7);
                if (brasao != null) {
                    saida[2] = new ImageIcon(brasao).getImage();
                }
            }
            ps.close();
        } catch (SQLException e) {
            // A database error is only printed, and the array filled up to that point is returned.
            System.out.println("Falha ao obter orgao. " + e);
        }
        return saida;
    }

    /**
     * 11 digits or fewer are masked as CPF, longer values as CNPJ.
     */
    static String mascararDocumento(Object documento) {
        String doc = Util.extrairStr(documento).trim();
        if (doc.isEmpty()) {
            return "";
        }
        // Example: 12345678901 has 11 digits and gets the CPF mask 123.456.789-01; a 14-digit
        // value gets the CNPJ mask. A blank input returns an empty string.
        return Util.mascarar(doc.length() > 11 ? "##.###.###/####-##" : "###.###.###-##", doc);
    }

    /**
     * One bean per item row of the query. The OF total (items - discount + IPI) is written on
     * every item of the purchase once all of its rows have been read.
     */
    public List getRelatorio() {
        List<Tabela> lista = new ArrayList<>();
        Vector<Object[]> matriz = acesso.getVector(sql);
        progress.setMaxProgress(matriz.size());
        // Running item sum for each formatted purchase number; the OF total can only be set once
        // the whole query has been read.
        Map<String, Double> totais = new HashMap<>();
        // Modality names by id, so each id is queried at most once however many rows share it; an
        // empty name is cached too.
        Map<Integer, String> modalidades = new HashMap<>();
        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Object[] itm = matriz.get(i);
            Tabela tab = lerItem(itm, id_exercicio);
            int id_modalidade = Util.extrairInteiro(itm[5]);
            if (!modalidades.containsKey(id_modalidade)) {
                modalidades.put(id_modalidade, getModalidade(id_modalidade));
            }
            tab.modalidade = modalidades.get(id_modalidade);
            // Replaces the due date that lerItem took from column 2 with the text in column 40.
            if (utilizarCondPgto) {
                tab.vencimento = Util.extrairStr(itm[40]);
            }
            // The registered description of the material replaces the item text only when asked
            // for and present.
            if (descricaoDetalhada && itm[52] != null) {
                tab.descricao = Util.extrairStr(itm[52]);
            }
            // Appends column 47 to the observation from column 39; trim removes the separating
            // space when either one is empty.
            tab.observacao = (tab.observacao + " " + Util.extrairStr(itm[47])).trim();
            tab.fax = Util.extrairStr(itm[43]);
            tab.contrato = Util.mascarar("####/####", Util.extrairStr(itm[44]));
            tab.local_entrega = Util.extrairStr(itm[45]);
            // prazoPgto switches the ata mask to one with a two-digit suffix.
            tab.ata_registro = Util.mascarar(prazoPgto ? "####/####-##" : "####/####", Util.extrairStr(itm[46]));
            // Bank data is set only when bank, agency or account has some text; otherwise banco
            // stays null.
            if (!(Util.extrairStr(itm[48]) + Util.extrairStr(itm[49]) + Util.extrairStr(itm[50])).trim().isEmpty()) {
                tab.banco = Util.extrairStr(itm[48]) + "  Agência: " + Util.extrairStr(itm[49]) + "  Conta: " + Util.extrairStr(itm[50]);
            }
            tab.email = Util.extrairStr(itm[51]);
            tab.prev_pgto = Util.extrairStr(itm[53]);
            // The vehicle line is added only when column 54 is not blank.
            tab.placa_veiculo = Util.extrairStr(itm[54]).trim().isEmpty() ? "" : "Veículo(s): " + Util.extrairStr(itm[54]).trim();
            tab.projeto = (Util.extrairStr(itm[55]) + " " + Util.extrairStr(itm[56])).trim();
            if (imprimirRecibo) {
                // Uses the formatted purchase number, so purchase 42 reads "00042/" followed by
                // the exercise.
                tab.recibo = "Recebi(emos) a Ordem de Fornecimento nº " + tab.id_compra + "/" + id_exercicio
                        + ".   Data: ____/____/________   Assinatura: ________________________________";
            }
            Double total = totais.get(tab.id_compra);
            // The first item of a purchase finds no entry, which counts as zero.
            totais.put(tab.id_compra, (total == null ? 0 : total) + tab.valor);
            lista.add(tab);
        }
        for (Tabela tab : lista) {
            // Example: items of 100 and 50 in purchase 00007 sum to 150. An item whose row has
            // discount 10 and IPI 5 gets a total of 150 - 10 + 5 = 145. Discount and IPI come from
            // each item's own row.
            tab.total = totais.get(tab.id_compra) - tab.vl_desconto + tab.vl_ipi;
        }
        return lista;
    }

    /**
     * Reads the first 40 columns, which the OF query and the conference query
     * (DlgImprimirOrdemConferencia.sql) have in common.
     */
    static Tabela lerItem(Object[] itm, int id_exercicio) {
        Tabela tab = new Tabela();
        // Formatted with the 00000 pattern; getRelatorio also uses this string as the key of its
        // totals map.
        tab.id_compra = Util.formatarDecimal("00000", Util.extrairInteiro(itm[0]));
        tab.data = Util.parseSqlToBrDate(itm[1]);
        tab.vencimento = Util.parseSqlToBrDate(itm[2]);
        tab.id_ficha = Util.extrairInteiro(itm[3]);
        tab.tipo_compra = getTipoCompra(Util.extrairStr(itm[4]));
        tab.despesa = Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[6])) + " " + Util.extrairStr(itm[7]);
        // Exercises before 2013 use the shorter sub-element mask; from 2013 on the mask has three
        // more digits.
        tab.sub_elemento = Util.mascarar(id_exercicio < 2013 ? "#.#.##.##.##" : "#.#.##.##.##.###", Util.extrairStr(itm[8]))
                + " " + Util.extrairStr(itm[9]);
        tab.fornecedor = Util.extrairStr(itm[10]) + " - " + Util.extrairStr(itm[11]);
        // The number comes from column 34 and the CEP from column 35, apart from the other address
        // columns.
        tab.endereco = Util.extrairStr(itm[12]) + ", nº " + Util.extrairStr(itm[34]) + " - " + Util.extrairStr(itm[13]);
        tab.cidade = Util.extrairStr(itm[14]) + " - " + Util.extrairStr(itm[15]) + " - CEP: " + Util.mascarar("##.###-###", Util.extrairStr(itm[35]));
        tab.cpf_cnpj = mascararDocumento(itm[16]);
        tab.unidade = Util.mascarar("##.##.##", Util.extrairStr(itm[17])) + " " + Util.extrairStr(itm[18]);
        tab.executora = Util.mascarar("##.##.##", Util.extrairStr(itm[19])) + " " + Util.extrairStr(itm[20]);
        tab.quantidade = Util.parseSqlToBrFloat(itm[21]);
        tab.und = Util.extrairStr(itm[22]);
        tab.id_material = Util.mascarar("###.####", Util.extrairStr(itm[23]));
        tab.descricao = Util.extrairStr(itm[24]);
        tab.vl_unitario = Util.extrairDouble(itm[25]);
        tab.valor = Util.extrairDouble(itm[26]);
        tab.vl_desconto = Util.extrairDouble(itm[28]);
        tab.operador = Util.extrairStr(itm[29]);
        tab.id_rcms = Util.extrairStr(itm[30]);
        tab.processo = Util.extrairStr(itm[31]);
        tab.licitacao = Util.mascarar("####/####", Util.extrairStr(itm[32]));
        tab.vl_ipi = Util.extrairDouble(itm[33]);
        tab.telefone = "(" + Util.extrairStr(itm[36]) + ") " + Util.extrairStr(itm[37]);
        tab.destino = Util.extrairStr(itm[38]);
        tab.observacao = Util.extrairStr(itm[39]);
        return tab;
    }

    /**
     * Purchases are recorded with type "O" (DlgSelecionarFornecedor); any other code is shown as
     * stored.
     */
    private static String getTipoCompra(String tipo) {
        // Only the exact upper-case "O" is translated.
        return tipo.equals("O") ? "ORDINÁRIA" : tipo;
    }

    private String getModalidade(int id) {
        try {
            PreparedStatement ps = acesso.prepareStatement("SELECT NOME FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            // A missing modality gives an empty name.
            String nome = rs.next() ? rs.getString(1) : "";
            ps.close();
            return nome;
        } catch (SQLException e) {
            // An error is printed and also gives an empty name, which getRelatorio then caches for
            // that id.
            System.out.println("Falha ao obter modalidade. " + e);
            return "";
        }
    }

    /**
     * One item of an OF with the data of its purchase; property names match the ordem and
     * ordem_conferencia templates.
     */
    public static class Tabela {

        /**
         * Package-private fields written by lerItem and getRelatorio; the templates read them
         * through the getters.
         */
        String id_compra, data, vencimento, tipo_compra, modalidade, licitacao, processo, id_rcms;
        String despesa, sub_elemento, unidade, executora, projeto, fornecedor, cpf_cnpj, endereco, cidade;
        String telefone, fax, email, banco, destino, local_entrega, contrato, ata_registro, observacao;
        String placa_veiculo, operador, prev_pgto, id_material, descricao, und, quantidade, recibo;
        int id_ficha;
        double vl_unitario, valor, vl_desconto, vl_ipi, total;

        public String getId_compra() { return id_compra; }
        public String getData() { return data; }
        public String getVencimento() { return vencimento; }
        public String getTipo_compra() { return tipo_compra; }
        public String getModalidade() { return modalidade; }
        public String getLicitacao() { return licitacao; }
        public String getProcesso() { return processo; }
        public String getId_rcms() { return id_rcms; }
        public int getId_ficha() { return id_ficha; }
        public String getDespesa() { return despesa; }
        public String getSub_elemento() { return sub_elemento; }
        public String getUnidade() { return unidade; }
        public String getExecutora() { return executora; }
        public String getProjeto() { return projeto; }
        public String getFornecedor() { return fornecedor; }
        public String getCpf_cnpj() { return cpf_cnpj; }
        public String getEndereco() { return endereco; }
        public String getCidade() { return cidade; }
        public String getTelefone() { return telefone; }
        public String getFax() { return fax; }
        public String getEmail() { return email; }
        public String getBanco() { return banco; }
        public String getDestino() { return destino; }
        public String getLocal_entrega() { return local_entrega; }
        public String getContrato() { return contrato; }
        public String getAta_registro() { return ata_registro; }
        public String getObservacao() { return observacao; }
        public String getPlaca_veiculo() { return placa_veiculo; }
        public String getOperador() { return operador; }
        public String getPrev_pgto() { return prev_pgto; }
        public String getId_material() { return id_material; }
        public String getDescricao() { return descricao; }
        public String getUnd() { return und; }
        public String getQuantidade() { return quantidade; }
        public double getVl_unitario() { return vl_unitario; }
        public double getValor() { return valor; }
        public double getVl_desconto() { return vl_desconto; }
        public double getVl_ipi() { return vl_ipi; }
        public double getTotal() { return total; }
        public String getRecibo() { return recibo; }
    }
}
