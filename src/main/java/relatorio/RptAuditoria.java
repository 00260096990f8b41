/*
 * Builds an audit report and either shows it in a viewer or sends it straight to the printer. The
 * constructor stores the connection, the audit query and the header data, then opens a progress
 * dialog. exibirRelatorio reads the organ's name, crest and location, and calls getRelatorio to
 * turn each query row into a Tabela bean. It then fills the compiled template
 * /rpt/auditoria.jasper with those beans and the header parameters. The progress dialog is shared
 * by all three: the constructor shows it, getRelatorio sets its range and position, and
 * exibirRelatorio hides and disposes it.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.MapaTabelas;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.xml.Campo;
import eddydata.xml.ParserBasico;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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

public class RptAuditoria {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * When true the filled report opens in a viewer; when false it is printed with no print
     * dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Audit query run by getRelatorio; it must return the columns HORARIO, NOME, OPERACAO, ALVO,
     * CAMPO, ID, ANTES and DEPOIS.
     */
    private String sql = "";
    private String periodo = "";
    private String opcao_rel1 = "";
    private String opcao_rel2 = "";
    private MapaTabelas mapaTabelas;
    private String usuario;
    private String rodape;
    private String exercicio;
    private String idOrgao;

    /**
     * The progress dialog is owned by parent when parent is a Frame or a Dialog, and has no owner
     * otherwise. It is shown and repainted at once, before any query runs.
     */
    public RptAuditoria(Acesso a, Boolean visualizar, String sql, String usuario, String rodape, String exercicio, String idOrgao, Component parent) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.usuario = usuario;
        this.rodape = rodape;
        this.exercicio = exercicio;
        this.idOrgao = idOrgao;
        if (parent instanceof Frame) {
            this.progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            this.progress = new DlgProgresso((Dialog) parent,0,0);
        } else {
            this.progress = new DlgProgresso(null);
        }
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Forces an immediate paint of the dialog, since the calling thread then stays busy with
        // queries and filling.
        this.progress.update(progress.getGraphics());
        this.mapaTabelas = new MapaTabelas();
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(this.idOrgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is no row or a read fails, the exception is
            // only printed and the header values stay null, so "estado" becomes "null - null".
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon has no image, so the "brasao" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, " - ", then the current date converted by
        // Util.parseSqlToBrDate.
        String usuario_data = this.usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Called while the progress dialog is still visible, so its bar advances as rows are
        // converted.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("estado", cidade + " - " + estado);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", this.rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", this.exercicio);
        parametros.put("periodo", this.periodo);
        parametros.put("opcao_rel1", this.opcao_rel1);
        parametros.put("opcao_rel2", this.opcao_rel2);
        JasperPrint impressao = null;
        try {
            // The dialog is hidden before filling, and it is disposed afterwards whether or not
            // filling succeeds, because the catch does not rethrow.
            this.progress.setVisible(false);
            InputStream input = this.getClass().getResourceAsStream("/rpt/auditoria.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (this.ver_tela) {
                // The second argument false means closing the viewer does not end the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Prints to the default printer without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        this.progress.dispose();
    }

    /**
     * Runs sql and converts each row into one Tabela, using the row count as the progress maximum;
     * an empty result returns an empty list.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()){
            // Progress is set to the zero-based row index before the increment, so the last row
            // reports count minus one.
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(qry.getString("HORARIO")));
            tab.setUsuario(qry.getString("NOME"));
            String operacao = "";

            // Codes 0, 1 and 2 become insert, update and delete labels; any other code leaves the
            // operation empty.
            if (qry.getInt("OPERACAO") == 0){
                operacao = "INSERÇÃO";
            }
            if (qry.getInt("OPERACAO") == 1){
                operacao = "ALTERAÇÃO";
            }
            if (qry.getInt("OPERACAO") == 2){
                operacao = "EXCLUSÃO";
            }

            tab.setOperacao(operacao);
            tab.setAlvo(qry.getString("ALVO"));
            tab.setCampo(qry.getString("CAMPO"));

            // ID, ANTES and DEPOIS are each formatted the same way by the three blocks below, so a
            // change to one usually belongs in all three.
            String xml_id = qry.getString("ID");
            Campo[] campos_id = ParserBasico.lerXml(xml_id);
            StringBuffer x_id = new StringBuffer();
            // When lerXml yields no fields, the raw column text is kept unchanged.
            if (campos_id.length == 0) {
                x_id.append(xml_id);
            } else {
                // Only the children of the first parsed element are used. Each becomes
                // "description: content", with the name translated by mapaTabelas and pairs joined
                // by "; ". For example, two children give "D1: 5; D2: 7".
                for (Campo c__ : campos_id[0].getFilhos()) {
                    if (x_id.length() == 0) {
                        x_id.append(mapaTabelas.getDescricao(c__.getNomeCampo())+": "+c__.getConteudo());
                    } else {
                        x_id.append("; "+mapaTabelas.getDescricao(c__.getNomeCampo())+ ": "+c__.getConteudo());
                    }
                }
            }
            tab.setIdentificacao(x_id.toString());

            String xml_antes = qry.getString("ANTES");
            Campo[] campos_antes = ParserBasico.lerXml(xml_antes);
            StringBuffer x_antes = new StringBuffer();
            if (campos_antes.length == 0){
                x_antes.append(xml_antes);
            } else {
                for (Campo c__ : campos_antes[0].getFilhos()) {
                    if (x_antes.length() == 0) {
                        x_antes.append(mapaTabelas.getDescricao(c__.getNomeCampo())+": "+c__.getConteudo());
                    } else {
                        x_antes.append("; "+mapaTabelas.getDescricao(c__.getNomeCampo())+ ": "+c__.getConteudo());
                    }
                }
            }
            // For the ATIVO column, the single letters A, E and B are replaced by words; any other
            // text, including formatted XML, is copied as is.
            if ("ATIVO".equals(qry.getString("CAMPO")) && x_antes.toString().equals("A")) {
                tab.setAntes("ATIVO");
            } else if ("ATIVO".equals(qry.getString("CAMPO")) && x_antes.toString().equals("E")) {
                tab.setAntes("EXCLUIDO");
            } else if ("ATIVO".equals(qry.getString("CAMPO")) && x_antes.toString().equals("B")) {
                tab.setAntes("BAIXADO");
            } else {
                tab.setAntes(x_antes.toString());
            }


            // New value of the changed data, formatted exactly like ANTES above.
            String xml_depois = qry.getString("DEPOIS");
            Campo[] campos_depois = ParserBasico.lerXml(xml_depois);
            StringBuffer x_depois = new StringBuffer();
            if (campos_depois.length == 0){
                x_depois.append(xml_depois);
            } else {
                for (Campo c__ : campos_depois[0].getFilhos()) {
                    if (x_depois.length() == 0) {
                        x_depois.append(mapaTabelas.getDescricao(c__.getNomeCampo())+": "+c__.getConteudo());
                    } else {
                        x_depois.append("; "+mapaTabelas.getDescricao(c__.getNomeCampo())+ ": "+c__.getConteudo());
                    }
                }
            }
            // Same letter-to-word mapping as for the old value, applied to the new value.
            if ("ATIVO".equals(qry.getString("CAMPO")) && x_depois.toString().equals("A")) {
                tab.setDepois("ATIVO");
            } else if ("ATIVO".equals(qry.getString("CAMPO")) && x_depois.toString().equals("E")) {
                tab.setDepois("EXCLUIDO");
            } else if ("ATIVO".equals(qry.getString("CAMPO")) && x_depois.toString().equals("B")) {
                tab.setDepois("BAIXADO");
            } else {
                tab.setDepois(x_depois.toString());
            }
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so the template's field
     * names must match these property names. It is a non-static inner class, so instances are
     * created through an RptAuditoria.
     */
    public class Tabela {

        private String data;
        private String usuario;
        private String operacao;
        /**
         * Name of the changed column; the value ATIVO triggers the status-letter mapping in
         * getRelatorio.
         */
        private String campo;
        /**
         * Formatted key of the audited record, built from the ID column.
         */
        private String identificacao;
        private String alvo;
        /**
         * Old value as shown in the report, after XML formatting and status-letter mapping.
         */
        private String antes;
        /**
         * New value, formatted the same way as antes.
         */
        private String depois;

        public String getOperacao() {
            return operacao;
        }

        public void setOperacao(String operacao) {
            this.operacao = operacao;
        }

        public String getAlvo() {
            return alvo;
        }

        public void setAlvo(String alvo) {
            this.alvo = alvo;
        }

        public String getAntes() {
            return antes;
        }

        public void setAntes(String antes) {
            this.antes = antes;
        }

        public String getCampo() {
            return campo;
        }

        public void setCampo(String campo) {
            this.campo = campo;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDepois() {
            return depois;
        }

        public void setDepois(String depois) {
            this.depois = depois;
        }

        public String getIdentificacao() {
            return identificacao;
        }

        public void setIdentificacao(String identificacao) {
            this.identificacao = identificacao;
        }

        public String getUsuario() {
            return usuario;
        }

        public void setUsuario(String usuario) {
            this.usuario = usuario;
        }
    }
}
