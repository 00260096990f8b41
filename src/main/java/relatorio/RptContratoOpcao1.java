/*
 * Builds a contract listing with JasperReports and either shows it on screen or prints it. The
 * constructor stores the SQL in cmd, seven label/value filter pairs and the header data, then
 * opens a progress dialog straight away. exibirRelatorio is the entry point: it reads the organ
 * header from CONTABIL_ORGAO and calls getRelatorio, which turns each row of cmd into a Tabela
 * bean and adds up valor_total. It then fills contrato.jasper or contrato_cnpj.jasper with those
 * beans and parameters. For the adjustment columns and their effect on the total to appear,
 * setEstornoReajuste must be called before exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptContratoOpcao1 {

    private Acesso acesso;
    /**
     * getRelatorio runs this query, so the result must have every column read there, and the rows
     * of one contract must come one after another for the total to count each contract once.
     */
    private String cmd = "";
    /**
     * Each nome_paramN/paramN pair goes to the report unchanged, under a parameter name equal to
     * the field name.
     */
    private String nome_param1 = "";
    private String param1 = "";
    private String nome_param2 = "";
    private String param2 = "";
    private String nome_param3 = "";
    private String param3 = "";
    private String nome_param4 = "";
    private String param4 = "";
    private String nome_param5 = "";
    private String param5 = "";
    private String nome_param6 = "";
    private String param6 = "";
    private String nome_param7 = "";
    private String param7 = "";
    private String periodo = "";
    private String nome_usuario = "";
    private String empresa = "";
    private String id_orgao = "";
    /**
     * The constructor creates and shows this dialog, getRelatorio advances it once per row, and
     * exibirRelatorio hides it before the fill and disposes it at the end.
     */
    private DlgProgresso progress;
    /**
     * When true, the filled report opens in a JasperViewer window; when false, it goes straight to
     * the printer without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * False by default; when true, rows that carry a reajuste/estorno date also show that movement
     * and change valor_total.
     */
    private Boolean estornoReajuste = false;
    /**
     * A running sum built by getRelatorio and passed to the report as valor_total, so it only
     * holds the sum once getRelatorio has run.
     */
    private double valor_total = 0;
    /**
     * Chooses the report file and also decides whether Tabela.cpf_cnpj is filled, so the two
     * choices stay in step.
     */
    private Boolean emitir_cnpj = false;

    public RptContratoOpcao1(Acesso acesso, Boolean ver_tela, String cmd,
            String nome_param1, String param1,
            String nome_param2, String param2,
            String nome_param3, String param3,
            String nome_param4, String param4,
            String nome_param5, String param5,
            String nome_param6, String param6,
            String nome_param7, String param7,
            String periodo, String usuario, String empresa, String id_orgao, Component modal_pai, boolean emitir_cnpj) {

        this.acesso = acesso;
        this.ver_tela = ver_tela;
        this.cmd = cmd;
        this.nome_param1 = nome_param1;
        this.param1 = param1;
        this.nome_param2 = nome_param2;
        this.param2 = param2;
        this.nome_param3 = nome_param3;
        this.param3 = param3;
        this.nome_param4 = nome_param4;
        this.param4 = param4;
        this.nome_param5 = nome_param5;
        this.param5 = param5;
        this.nome_param6 = nome_param6;
        this.param6 = param6;
        this.nome_param7 = nome_param7;
        this.param7 = param7;
        this.periodo = periodo;
        this.nome_usuario = usuario;
        this.empresa = empresa;
        this.id_orgao = id_orgao;
        this.emitir_cnpj = emitir_cnpj;


        // DlgProgresso is built with a Frame owner, a Dialog owner, or a null owner when modal_pai
        // is neither type, which includes a null modal_pai.
        if (modal_pai instanceof Frame) {
            this.progress = new DlgProgresso((Frame) modal_pai);
        } else if (modal_pai instanceof Dialog) {
            this.progress = new DlgProgresso((Dialog) modal_pai, 0, 0);
        } else {
            this.progress = new DlgProgresso(null);
        }
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Forces an immediate repaint so the label is visible before any query starts.
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Fills and outputs the report. The declared SQLException can come from getRelatorio, while
     * failures reading the organ or filling the report are caught here.
     */
    public void exibirRelatorio() throws SQLException {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // Header data for the organ; only the first row for id_orgao is read.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Any exception while reading this row is printed and leaves the header values null;
            // the report is still produced with those nulls.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);

        } catch (Exception erro) {
            System.out.println("Falha ao obter orgao. " + erro);
        }


        // With no BRASAO bytes the icon holds no image, so getImage() below puts null into the
        // brasao parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text built from the user name, a dash and today's date converted by
        // Util.parseSqlToBrDate.
        String usuario_data = nome_usuario + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // getRelatorio has to run before the map is filled, because it is what accumulates the
        // valor_total put into the map below.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();


        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", empresa);
        parametros.put("usuario_data", usuario_data);
        parametros.put("periodo", periodo);

        parametros.put("param1", param1);
        parametros.put("nome_param1", nome_param1);
        parametros.put("param2", param2);
        parametros.put("nome_param2", nome_param2);
        parametros.put("param2", param2);
        parametros.put("nome_param3", nome_param3);
        parametros.put("param3", param3);
        parametros.put("nome_param4", nome_param4);
        parametros.put("param4", param4);
        parametros.put("param5", param5);
        parametros.put("nome_param5", nome_param5);
        parametros.put("param6", param6);
        parametros.put("nome_param6", nome_param6);
        parametros.put("param7", param7);
        parametros.put("nome_param7", nome_param7);
        parametros.put("valor_total", valor_total);

        JasperPrint impressao = null;
        try {
            // Hidden before the fill; the dispose after the try runs whether the fill succeeded or
            // failed, since the catch does not rethrow.
            this.progress.setVisible(false);
            // When emitir_cnpj is set, the layout with the cpf_cnpj column is used instead;
            // getRelatorio fills that field only in this case.
            String report = "/rpt/contrato.jasper";
            if (this.emitir_cnpj) {
                report = "/rpt/contrato_cnpj.jasper";
            }
            InputStream in = this.getClass().getResourceAsStream(report);
            impressao = JasperFillManager.fillReport(in, parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application from exiting when the viewer window is
                // closed.
                JasperViewer jv = new JasperViewer(impressao, false);
                jv.setVisible(true);
            } else {
                // The false argument means no print dialog is shown, so the job goes straight to
                // the default printer.
                JasperPrintManager.printReport(impressao,
                        false);
            }
        } catch (Exception e) {
            // A failure loading the .jasper resource, filling the report or printing it ends here,
            // with a message box and a console line.
            JOptionPane.showMessageDialog(null,
                    "Falha ao gerar relatório!",
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs cmd and returns one Tabela per result row, in result order, for
     * JRBeanCollectionDataSource. Along the way it advances the progress bar and adds to
     * valor_total.
     */
    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        ResultSet qry = acesso.createEddyStatement().executeQuery(cmd, false);
        // Both the progress maximum and the empty check use getFetchSize(). When it is 0, an empty
        // list is returned without reading any row.
        progress.setMaxProgress(qry.getFetchSize());
        if (qry.getFetchSize() == 0) {
            return lista;
        }
        int i = 0;
        // Holds the ID_CONTRATO of the previous row; the comparison below uses it so that a run of
        // rows for the same contract is totalled once.
        String numContrato = "";
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            String id_contrato = "";
            String id_orgao = "";
            String cpf_cnpj = "";


            id_contrato = qry.getString("ID_CONTRATO");
            id_orgao = qry.getString("ID_ORGAO");
            cpf_cnpj = qry.getString("CPF_CNPJ");

            if (emitir_cnpj) {
                // A value of 14 characters gets the CNPJ mask and one of 11 characters gets the
                // CPF mask. Null, empty or any other length gives the not-informed text; for
                // example "12345678901" has 11 characters and takes ###.###.###-##.
                if (cpf_cnpj != null && cpf_cnpj.length() != 0 && cpf_cnpj.length() == 14) {
                    tab.setCpf_cnpj("CPF/CNPJ : " + Util.mascarar("##.###.###/####-##", cpf_cnpj));
                } else if (cpf_cnpj != null && cpf_cnpj.length() != 0 && cpf_cnpj.length() == 11) {
                    tab.setCpf_cnpj("CPF/CNPJ : " + Util.mascarar("###.###.###-##", cpf_cnpj));
                } else {
                    tab.setCpf_cnpj("CPF/CNPJ não informado!");
                }
            } else {
                // With the plain layout the field is left null.
                tab.setCpf_cnpj(null);
            }

            // Only the displayed id is masked; the raw ID_CONTRATO is still used below for the
            // total comparison.
            tab.setId_contrato(Util.mascarar("####/####-####", qry.getString("ID_CONTRATO")));
            tab.setId_processo(qry.getString("ID_PROCESSO"));
            // The two columns are joined with a space, so a null ID_LICITACAO or MODALIDADE
            // appears as the text null.
            tab.setModalidade(qry.getString("ID_LICITACAO") + " " + qry.getString("MODALIDADE"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setObjeto(qry.getString("OBJETO"));
            // Null and empty dates both become an empty string; any other value goes through
            // Util.parseSqlToBrDate.
            if (qry.getString("DT_INICIO") != null && !qry.getString("DT_INICIO").equals("")) {
                tab.setDt_inicio(Util.parseSqlToBrDate(qry.getString("DT_INICIO")));
            } else {
                tab.setDt_inicio("");
            }
            if (qry.getString("DT_TERMINO") != null && !qry.getString("DT_TERMINO").equals("")) {
                tab.setDt_termino(Util.parseSqlToBrDate(qry.getString("DT_TERMINO")));
            } else {
                tab.setDt_termino("");
            }
            // getInt reads a NULL ID_CONTRATACAO as 0, which getTipoContrato maps to an empty
            // label.
            tab.setTipo_contrata(getTipoContrato(qry.getInt("ID_CONTRATACAO")));
            tab.setValor(qry.getDouble("VALOR"));
            // Only the empty string is replaced here; a null PRAZO takes the first branch and
            // stays null.
            if (!"".equals(qry.getString("PRAZO"))) {
                 tab.setPrazo(qry.getString("PRAZO"));
            } else {
                tab.setPrazo("");
            }
            // O valor do contrato entra no total uma única vez por contrato
            if (!numContrato.equals(qry.getString("ID_CONTRATO"))) {
                // For example, rows A, A, B with VALOR 1000, 1000 and 500 add 1000 and then 500,
                // giving 1500. If the rows came as A, B, A, contract A would be added twice.
                this.valor_total += qry.getDouble("VALOR");
                numContrato = qry.getString("ID_CONTRATO");
            }
            // Only rows with a non-empty DT_REAJUSTE_ESTORNO carry a movement. A TIPO of ESTORNO
            // is shown in parentheses and subtracted, and any other TIPO is added. For example, a
            // 1000 contract with a reajuste of 200 and an estorno of 50 ends at 1000 + 200 - 50 =
            // 1150.
            if (estornoReajuste) {
                if (qry.getString("DT_REAJUSTE_ESTORNO") != null && !qry.getString("DT_REAJUSTE_ESTORNO").equals("")) {
                    tab.setEstorno_reajuste(qry.getString("TIPO"));
                    tab.setDt_estorno_reajuste(Util.parseSqlToBrDate(qry.getString("DT_REAJUSTE_ESTORNO")));
                    tab.setDescritivo(qry.getString("OBSERVACAO"));
                    if (qry.getString("TIPO").equals("ESTORNO")) {
                        tab.setValor_estorno_reajuste("(" + Util.formatarDecimal("#,##0.00", qry.getDouble("VL_REAJUSTE_ESTORNO")) + ")");
                        this.valor_total -= qry.getDouble("VL_REAJUSTE_ESTORNO");
                    } else {
                        tab.setValor_estorno_reajuste(Util.formatarDecimal("#,##0.00", qry.getDouble("VL_REAJUSTE_ESTORNO")));
                        this.valor_total += qry.getDouble("VL_REAJUSTE_ESTORNO");
                    }
                    // Marks this bean as carrying a movement; rows without one keep the default
                    // false.
                    tab.setImprimir_estorno_reajuste(true);
                }
            }
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Maps an ID_CONTRATACAO code to its label; any code not listed here, such as 0 or 12, gives
     * an empty string.
     */
    private String getTipoContrato(int id) {
        String out = "";
        
        if (id == 6){
            out = "CONTRATO DE GESTAO";
        } else if (id == 10){
                out = "CONSORCIOS";
        } else if (id == 1){
                out = "FORNECIMENTO DE MATERIAL";
        } else if (id == 2){
                out = "FORNECIMENTO DE SERVICOS";
        } else if (id == 4){
                out = "LOCACAO";
        } else if (id == 8){
                out = "PARCERIA PUBLICO PRIVADA";
        } else if (id == 11){
                out = "PERMISSAO/CONCESSAO";
        } else if (id == 3){
                out = "OBRAS";
        } else if (id == 9){
                out = "OPERACOES DE CREDITO";
        } else if (id == 99){
                out = "OUTROS";
        } else if (id == 96){
                out = "OUTROS - SEGUROS";

        } else if (id == 98){
                out = "OUTROS - EMPRÉSTIMOS";
        } else if (id == 97){
                out = "OUTROS - PARCELAMENTOS";
        } else if (id == 5){
                out = "SERVICOS DE UTILIDADE PUBLICA";
        } else if (id == 7){
                out = "TERMO DE PARCERIA";
        } else if (id == 13){
                out = "CONTRATAÇÃO DE SERVIÇO E MATERIAL";
        }        
        return out;
    }   

    public Boolean getEstornoReajuste() {
        return estornoReajuste;
    }


    public void setEstornoReajuste(Boolean estornoReajuste) {
        this.estornoReajuste = estornoReajuste;
    }

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads each value through its getter, so
     * every report field name must match a property here.
     */
    public class Tabela {

        private String id_contrato;
        private String id_processo;
        private String modalidade;
        private String fornecedor;
        private String dt_inicio;
        private String objeto;
        private String dt_termino;
        private String tipo_contrata;
        private double valor;
        private String prazo;
        private String estorno_reajuste;
        private String dt_estorno_reajuste;
        private String descritivo;
        private String valor_estorno_reajuste;
        private boolean imprimir_estorno_reajuste;
        private double total;
        private String cpf_cnpj;


        public String getPrazo() {
            return prazo;
        }

        public void setPrazo(String prazo) {
            this.prazo = prazo;
        }

        public String getObjeto() {
            return objeto;
        }

        public void setObjeto(String objeto) {
            this.objeto = objeto;
        }

        public String getDt_inicio() {
            return dt_inicio;
        }

        public void setDt_inicio(String dt_inicio) {
            this.dt_inicio = dt_inicio;
        }

        public String getDt_termino() {
            return dt_termino;
        }

        public void setDt_termino(String dt_termino) {
            this.dt_termino = dt_termino;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getId_contrato() {
            return id_contrato;
        }

        public void setId_contrato(String id_contrato) {
            this.id_contrato = id_contrato;
        }

        public String getId_processo() {
            return id_processo;
        }

        public void setId_processo(String id_processo) {
            this.id_processo = id_processo;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getTipo_contrata() {
            return tipo_contrata;
        }

        public void setTipo_contrata(String tipo_contrata) {
            this.tipo_contrata = tipo_contrata;
        }

        public String getEstorno_reajuste() {
            return estorno_reajuste;
        }

        public void setEstorno_reajuste(String estorno_reajuste) {
            this.estorno_reajuste = estorno_reajuste;
        }

        public String getDt_estorno_reajuste() {
            return dt_estorno_reajuste;
        }

        public void setDt_estorno_reajuste(String dt_estorno_reajuste) {
            this.dt_estorno_reajuste = dt_estorno_reajuste;
        }

        public String getDescritivo() {
            return descritivo;
        }

        public void setDescritivo(String descritivo) {
            this.descritivo = descritivo;
        }

        public String getValor_estorno_reajuste() {
            return valor_estorno_reajuste;
        }

        public void setValor_estorno_reajuste(String valor_estorno_reajuste) {
            this.valor_estorno_reajuste = valor_estorno_reajuste;
        }

        public boolean isImprimir_estorno_reajuste() {
            return imprimir_estorno_reajuste;
        }

        public void setImprimir_estorno_reajuste(boolean imprimir_estorno_reajuste) {
            this.imprimir_estorno_reajuste = imprimir_estorno_reajuste;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public String getCpf_cnpj() {
            return cpf_cnpj;
        }

        public void setCpf_cnpj(String cpf_cnpj) {
            this.cpf_cnpj = cpf_cnpj;
        }
    }
}
