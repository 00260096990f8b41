/*
 * Builds a JasperReports report from the rows of a caller-supplied SQL query, with one bean per
 * row, and either shows it in a viewer or sends it straight to the printer. The constructor stores
 * the query, the display flag, the UFESP value, the title and the organ id, and opens a progress
 * dialog at once. exibirRelatorio must then be called to fill the report and close that dialog. It
 * first calls getRelatorio to turn each row into a Dados bean, then reads the header data from
 * CONTABIL_ORGAO, and passes both to the compiled template /rpt/of_ufesp.jasper.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptOFUFESP {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Query run by getRelatorio. Its result must carry every column name read there, such as
     * EXAME_PREVIO_TCE, ID_COMPRA, VALOR, CPF_CNPJ and DT_TERMINO, because rows are read by name
     * and not by position.
     */
    private String sql = "";
    /**
     * True opens the filled report in a JasperViewer window; false sends it to the default printer
     * without showing a print dialog.
     */
    private Boolean ver_tela = true;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Passed to the template under the periodo parameter key.
     */
    private double valorUfesp;
    String titulo;

    /**
     * Only stores its arguments and shows the progress dialog; no query runs here. The dialog
     * stays visible until exibirRelatorio hides and disposes it, so exibirRelatorio is expected to
     * follow.
     */
    public RptOFUFESP(Acesso a, String sql, Boolean visualizar, Dialog parent, double valorUfesp, String titulo, int idExercicio, String idOrgao) {

        acesso = a;
        ver_tela = visualizar;
        this.sql = sql;
        acesso = a;
        this.valorUfesp = valorUfesp;
        this.titulo = titulo;
        this.id_exercicio = idExercicio;
        this.id_orgao = idOrgao;
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setVisible(true);
        // Paints the dialog at once, so its label is drawn even while the calling thread goes on
        // with blocking work.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        String cidade = null;
        String estado = null;

        // The detail rows are loaded before the header query. Each element is a Dados bean whose
        // getters JRBeanCollectionDataSource reads as report fields, so a getter name must match a
        // field name in the template.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // The organ id is quoted through Util.quotarStr before it is joined into the SQL text.
        // Columns are then read by position 1 to 4, in the order of this SELECT list.
        final String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // If the query has no row or a read fails, the exception is only logged. The header values
        // keep whatever was assigned before the failure, so the report is still produced, possibly
        // with null header parameters.
        try {
            qry.next();
            orgao = cidade = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no image bytes the icon holds no image, and the logo parameter becomes null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Keys must match the parameter names declared in of_ufesp.jasper. The title is sent under
        // the key periodo.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("estado", estado);
        parametros.put("valorUfesp", valorUfesp);
        parametros.put("periodo", titulo);

        JasperPrint impressao = null;
        try {
            // The dialog is hidden before filling so it does not cover the viewer. It is disposed
            // after the viewer or printer call returns, and also after a JRException is handled.
            progress.setVisible(false);
            // The template is loaded from the classpath and the stream is handed to fillReport as
            // is.
            InputStream input = getClass().getResourceAsStream("/rpt/of_ufesp.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: "
                    + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs the stored query and maps each row to one Dados bean, in query order, reading every
     * value by column name. The returned list is not null, but it is empty when the query returns
     * no rows.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = this.acesso.newQuery(this.sql);
        while (qry.next()) {
            // Each flag column becomes an empty string when it is null or blank, so the trim and
            // comparison further down never run on null.
            String exame = qry.getString("EXAME_PREVIO_TCE") != null && !qry.getString("EXAME_PREVIO_TCE").trim().isEmpty() ? qry.getString("EXAME_PREVIO_TCE") : "";
            String recurso = qry.getString("RECURSO_ADM_JURIDICO") != null && !qry.getString("RECURSO_ADM_JURIDICO").trim().isEmpty() ? qry.getString("RECURSO_ADM_JURIDICO") : "";
            String registro = qry.getString("REGISTRO_PRECO") != null && !qry.getString("REGISTRO_PRECO").trim().isEmpty() ? qry.getString("REGISTRO_PRECO") : "";
            Dados dados = new Dados();
            dados.setSecretaria(qry.getString("ORGAO"));
            dados.setOf(qry.getString("ID_COMPRA"));
            // When Util.extrairStr of the raw value is not empty, the value is converted with
            // Util.parseSqlToBrDate; otherwise an empty string is stored, so the template never
            // receives null for this date.
            dados.setDataOf(!"".equals(Util.extrairStr(qry.getString("DATA"))) ? Util.parseSqlToBrDate(qry.getString("DATA")) : "");
            dados.setValorOf(qry.getDouble("VALOR"));
            dados.setIdRecurso(qry.getString("ID_RECURSO"));

            dados.setNomeFornecedor(qry.getString("NOME"));
            // CPF_CNPJ is formatted by mascararDoumento, which picks the mask by length.
            dados.setCpfCNPJ(mascararDoumento(qry.getString("CPF_CNPJ")));

            // Contract and bidding numbers both go through Util.mascarar with the ####/####
            // pattern.
            dados.setNumeroContrato(Util.mascarar("####/####", qry.getString("ID_CONTRATO")));
            dados.setValorContrato(qry.getDouble("VALOR_CONTRATO"));
            dados.setModalidade(qry.getString("MODALIDADE"));
            dados.setLicitacao(Util.mascarar("####/####", qry.getString("ID_LICITACAO")));
            // The edital date is converted from the Date value. A null or blank converted result
            // is stored as an empty string.
            dados.setDataEdital(Util.parseSqlToBrDate(qry.getDate("DT_EDITAL")) != null && !Util.parseSqlToBrDate(qry.getDate("DT_EDITAL")).trim().isEmpty() ? Util.parseSqlToBrDate(qry.getDate("DT_EDITAL")) : "");
            dados.setObjeto(qry.getString("OBJETO"));

            // Only a value that trims to exactly S gives Sim. For example, " S " gives Sim, while
            // N, a lower-case s, null or blank all give Não.
            dados.setExameTCE(exame.trim().equals("S") ? "Sim" : "Não");
            dados.setRecursoAdministrativoJuridico(recurso.trim().equals("S") ? "Sim" : "Não");
            dados.setRegistroPreco(registro.trim().equals("S") ? "Sim" : "Não");
            dados.setNumeroPropronentes(qry.getInt("NUMERO_PROPRONENTE"));

            dados.setQtdPropronenteClassificados(qry.getInt("QTD_PROPRONENTE_CLASSIFICADO"));
            dados.setQtdPropronenteHabilitado(qry.getInt("QTD_PROPRONENTE_HABILITADO"));

            // Start and end dates follow the same empty-check rule as the order date, so a missing
            // date becomes an empty string.
            dados.setDataInicioContrato(!"".equals(Util.extrairStr(qry.getString("DT_INICIO"))) ? Util.parseSqlToBrDate(qry.getString("DT_INICIO")) : "");
            dados.setDataFimContrato(!"".equals(Util.extrairStr(qry.getString("DT_TERMINO"))) ? Util.parseSqlToBrDate(qry.getString("DT_TERMINO")) : "");

            lista.add(dados);
        }
        return lista;
    }

    /**
     * Chooses a mask by the length of the document and returns an empty string for null or empty
     * input, so the report never shows null here.
     */
    private String mascararDoumento(String documento) {
        if (documento == null || documento.equals("")) {
            return "";
        }

        // Values longer than 11 characters take the pattern with a slash. For example, a 14-digit
        // value gets ##.###.###/####-##, while an 11-digit value falls through to ###.###.###-##.
        if (documento.length() > 11) {
            return Util.mascarar("##.###.###/####-##", documento);
        }

        return Util.mascarar("###.###.###-##", documento);

    }

    /**
     * One detail row of the report, read by JRBeanCollectionDataSource through its getters. It is
     * a non-static inner class, so an instance can only be created from an RptOFUFESP instance, as
     * getRelatorio does.
     */
    public class Dados {
        //informacoes da OF

        private String secretaria;
        private String of;
        private String dataOf;
        private double valorOf;
        private String idRecurso;

        //informacoes do Fornecedor
        private String nomeFornecedor;
        private String cpfCNPJ;

        //informacoes do contrato
        private String numeroContrato;
        private double valorContrato;
        private String dataInicioContrato;
        private String dataFimContrato;

        //informacoes da Licitacao
        private String modalidade;
        private String licitacao;
        private String dataEdital;
        private String objeto;
        /**
         * When filled by getRelatorio, exameTCE, recursoAdministrativoJuridico and registroPreco
         * hold only Sim or Não.
         */
        private String exameTCE;
        private String recursoAdministrativoJuridico;
        private String registroPreco;
        /**
         * These three counts come straight from the query columns NUMERO_PROPRONENTE,
         * QTD_PROPRONENTE_HABILITADO and QTD_PROPRONENTE_CLASSIFICADO.
         */
        private int numeroPropronentes;
        private int qtdPropronenteHabilitado;
        private int qtdPropronenteClassificados;

        public String getSecretaria() {
            return secretaria;
        }

        public void setSecretaria(String secretaria) {
            this.secretaria = secretaria;
        }

        public String getOf() {
            return of;
        }

        public void setOf(String of) {
            this.of = of;
        }

        public String getDataOf() {
            return dataOf;
        }

        public void setDataOf(String dataOf) {
            this.dataOf = dataOf;
        }

        public double getValorOf() {
            return valorOf;
        }

        public void setValorOf(double valorOf) {
            this.valorOf = valorOf;
        }

        public String getIdRecurso() {
            return idRecurso;
        }

        public void setIdRecurso(String idRecurso) {
            this.idRecurso = idRecurso;
        }

        public String getNomeFornecedor() {
            return nomeFornecedor;
        }

        public void setNomeFornecedor(String nomeFornecedor) {
            this.nomeFornecedor = nomeFornecedor;
        }

        public String getCpfCNPJ() {
            return cpfCNPJ;
        }

        public void setCpfCNPJ(String cpfCNPJ) {
            this.cpfCNPJ = cpfCNPJ;
        }

        public String getNumeroContrato() {
            return numeroContrato;
        }

        public void setNumeroContrato(String numeroContrato) {
            this.numeroContrato = numeroContrato;
        }

        public double getValorContrato() {
            return valorContrato;
        }

        public void setValorContrato(double valorContrato) {
            this.valorContrato = valorContrato;
        }

        public String getDataInicioContrato() {
            return dataInicioContrato;
        }

        public void setDataInicioContrato(String dataInicioContrato) {
            this.dataInicioContrato = dataInicioContrato;
        }

        public String getDataFimContrato() {
            return dataFimContrato;
        }

        public void setDataFimContrato(String dataFimContrato) {
            this.dataFimContrato = dataFimContrato;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public String getLicitacao() {
            return licitacao;
        }

        public void setLicitacao(String licitacao) {
            this.licitacao = licitacao;
        }

        public String getDataEdital() {
            return dataEdital;
        }

        public void setDataEdital(String dataEdital) {
            this.dataEdital = dataEdital;
        }

        public String getObjeto() {
            return objeto;
        }

        public void setObjeto(String objeto) {
            this.objeto = objeto;
        }

        public String getExameTCE() {
            return exameTCE;
        }

        public void setExameTCE(String exameTCE) {
            this.exameTCE = exameTCE;
        }

        public String getRecursoAdministrativoJuridico() {
            return recursoAdministrativoJuridico;
        }

        public void setRecursoAdministrativoJuridico(String recursoAdministrativoJuridico) {
            this.recursoAdministrativoJuridico = recursoAdministrativoJuridico;
        }

        public String getRegistroPreco() {
            return registroPreco;
        }

        public void setRegistroPreco(String registroPreco) {
            this.registroPreco = registroPreco;
        }

        public int getNumeroPropronentes() {
            return numeroPropronentes;
        }

        public void setNumeroPropronentes(int numeroPropronentes) {
            this.numeroPropronentes = numeroPropronentes;
        }

        public int getQtdPropronenteHabilitado() {
            return qtdPropronenteHabilitado;
        }

        public void setQtdPropronenteHabilitado(int qtdPropronenteHabilitado) {
            this.qtdPropronenteHabilitado = qtdPropronenteHabilitado;
        }

        public int getQtdPropronenteClassificados() {
            return qtdPropronenteClassificados;
        }

        public void setQtdPropronenteClassificados(int qtdPropronenteClassificados) {
            this.qtdPropronenteClassificados = qtdPropronenteClassificados;
        }
    }
}
