/*
 * Builds supplier beans from the caller's SQL, fills a Jasper template with them and either shows
 * the result in a viewer or sends it to the printer. The constructor shows a progress dialog at
 * once, getRelatorio advances it once per row, and exibirRelatorio hides it and then disposes it.
 * The organ header comes from RptOrdem.lerOrgao and the CPF/CNPJ mask from
 * RptOrdem.mascararDocumento. A subclass changes only the template path held in modelo.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * List of suppliers from the caller's query (DlgImprimirFornecedor: ID_FORNECEDOR, CPF_CNPJ, NOME,
 * type name, ENDERECO, BAIRRO, CIDADE, ESTADO, CEP, FONE, NUMERO, DT_INCLUSAO and, for the CNAE
 * list, SUB_CLASSE and SUB_CLASSE_DESCRICAO), printed with /rpt/fornecedor.jasper.
 */
public class RptFornecedor {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    private String sql = "";
    private String id_orgao;
    private String usuario;
    private String rodape;
    private String exercicio;
    /**
     * Template resource path; a subclass overwrites it in its constructor, before exibirRelatorio
     * reads it.
     */
    protected String modelo = "/rpt/fornecedor.jasper";

    public RptFornecedor(Acesso a, Boolean visualizar, String sql, String orgao, String usuario, String rodape, String exercicio, Component pai) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.id_orgao = orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        this.exercicio = exercicio;

        // The dialog gets the parent as owner only when the parent is a Window; otherwise it has
        // no owner.
        progress = new DlgProgresso(pai instanceof Window ? (Window) pai : null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the message is visible before the work that follows.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        // The rows are read before the header, while the progress dialog is still visible.
        List lista = getRelatorio();
        Object[] orgao = RptOrdem.lerOrgao(acesso, id_orgao);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao[0]);
        parametros.put("logo", orgao[2]);
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("exercicio", exercicio);
        try {
            // The dialog is hidden before filling and disposed in finally, even when the template
            // is missing or filling fails; every failure is shown through Util.erro.
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream(modelo);
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, new JRBeanCollectionDataSource(lista));
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // With false, no print dialog appears and the report goes straight to the printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório.", e);
        } finally {
            progress.dispose();
        }
    }

    /**
     * One bean per row; the CNAE columns are read only when the query has them.
     */
    public List getRelatorio() {
        List<Tabela> lista = new ArrayList<>();
        Vector<Object[]> matriz = acesso.getVector(sql);
        progress.setMaxProgress(matriz.size());
        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Object[] itm = matriz.get(i);
            Tabela tab = new Tabela();
            tab.id_fornecedor = Util.extrairStr(itm[0]);
            tab.cpf_cnpj = RptOrdem.mascararDocumento(itm[1]);
            tab.nome = Util.extrairStr(itm[2]);
            tab.tipo = Util.extrairStr(itm[3]);
            // Joins street, number from column 10 and district from column 5, for example "Rua A,
            // nº 12 - Centro".
            tab.endereco = Util.extrairStr(itm[4]) + ", nº " + Util.extrairStr(itm[10]) + " - " + Util.extrairStr(itm[5]);
            tab.cidade = Util.extrairStr(itm[6]) + " - " + Util.extrairStr(itm[7]);
            // The mask turns a CEP of 12345678 into 12.345-678.
            tab.cep = Util.mascarar("##.###-###", Util.extrairStr(itm[8]));
            tab.fone = Util.extrairStr(itm[9]);
            tab.dt_inclusao = Util.parseSqlToBrDate(itm[11]);
            // Only a row with at least 14 columns carries the CNAE sub-class (column 12) and its
            // description (column 13); otherwise both stay null.
            if (itm.length > 13) {
                tab.cnae = Util.mascarar("####-#/##", Util.extrairStr(itm[12]));
                tab.cnae_descricao = Util.extrairStr(itm[13]);
            }
            lista.add(tab);
        }
        return lista;
    }

    /**
     * One supplier (and CNAE sub-class); property names match the fornecedor templates.
     */
    public static class Tabela {

        /**
         * Set only by getRelatorio; JRBeanCollectionDataSource reads them through the getters
         * below.
         */
        private String id_fornecedor, cpf_cnpj, nome, tipo, endereco, cidade, cep, fone, dt_inclusao, cnae, cnae_descricao;

        public String getId_fornecedor() { return id_fornecedor; }
        public String getCpf_cnpj() { return cpf_cnpj; }
        public String getNome() { return nome; }
        public String getTipo() { return tipo; }
        public String getEndereco() { return endereco; }
        public String getCidade() { return cidade; }
        public String getCep() { return cep; }
        public String getFone() { return fone; }
        public String getDt_inclusao() { return dt_inclusao; }
        public String getCnae() { return cnae; }
        public String getCnae_descricao() { return cnae_descricao; }
    }
}
