/*
 * Builds a contract report for one organ: for each contract whose SITUACAO is 1 or null, it lists
 * the contract value, the summed empenho values, the summed payment values and the two balances
 * between them. The constructor shows a progress dialog at once. exibirRelatorio reads the organ
 * header, calls getRelatorio for the rows, then fills the compiled template and views or prints
 * it. getRelatorio runs one contract query and then calls getEmpenhado and getPagamento for each
 * row, so it issues two more queries per contract while advancing the progress bar.
 */
package comum.contrato;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.sql.ResultSet;
import java.util.Date;

public class RptContratoFirmado {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * The constructor always overwrites this default with its visualizar argument.
     */
    private Boolean ver_tela = true; // Visualizar o relatório em tela
    /**
     * Holds the contract SQL last built by getRelatorio; it is rebuilt on every call.
     */
    private String cmd = "";
    private String idOrgao;
    private Integer idExercicio;
    /**
     * 0 keeps contracts ending after today, 1 keeps those ending today or earlier, and any other
     * value applies no end-date filter.
     */
    private Integer modalidade;

    /**
     * Cria uma nova instância de RptContratoFirmado
     *
     * @param a
     */
    public RptContratoFirmado(Acesso a, Boolean visualizar, String idOrgao, int idExercicio, int modalidade) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.idOrgao = idOrgao;
        this.idExercicio = idExercicio;
        this.modalidade = modalidade;
        // The dialog has no owner window and is painted right away, so it is visible while the
        // queries run on this thread. exibirRelatorio disposes it.
        progress = new eddydata.modelo.janela.DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Exibe o relatório de contratos firmados
     *
     */
    public void exibirRelatorio() {
        String setor = null;
        String estado = null;
        String orgao = null;

        // Obtendo dados da empresa
        String sql = "SELECT NOME, BRASAO, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // A missing organ row or a failed read is only logged. orgao, estado and the crest bytes
        // then stay null, and the report is still filled.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            estado = qry.getString(3);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The rows are built while the progress dialog is still visible, so its bar advances
        // during the per-contract queries. The dialog is hidden only just before filling.
        java.util.List lista = getRelatorio();

        net.sf.jasperreports.engine.data.JRBeanCollectionDataSource ds =
                new net.sf.jasperreports.engine.data.JRBeanCollectionDataSource(lista);

        java.util.Map parametros = new java.util.HashMap();
        parametros.put("orgao", orgao);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // logo is set even without crest bytes, in which case it takes the image of the empty
        // icon.
        parametros.put("logo", brasao.getImage());
        parametros.put("titulo", "Contratos Firmados");
        parametros.put("periodo", "");

        net.sf.jasperreports.engine.JasperPrint impressao = null;
        try {
            progress.setVisible(false);
            java.io.InputStream input = getClass().getResourceAsStream("/rpt/contrato_firmado.jasper");
            impressao = net.sf.jasperreports.engine.JasperFillManager.fillReport(input, parametros, ds);

            // If true, a viewer opens whose closing does not end the application. If false, the
            // report goes to the printer without a print dialog.
            if (ver_tela) {
                net.sf.jasperreports.view.JasperViewer viewer = new net.sf.jasperreports.view.JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                net.sf.jasperreports.engine.JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both the success path and the logged-failure path.
        progress.dispose();
    }

    /**
     * Returns one Tabela per contract row, ordered by year, then number, then aditivo. It returns
     * the empty list as soon as the query finds no rows.
     */
    public java.util.List getRelatorio() {
        java.util.List lista = new java.util.ArrayList();

        String where = "";
        // The cut-off is the current moment, formatted for the database in use by
        // Util.parseSqlDate, so the split between the two modalities moves over time.
        switch (modalidade) {
            case 0:
                where = "\n and C.DT_TERMINO > " + Util.parseSqlDate(new Date(), acesso.getSgbd());
                break;
            case 1:
                where = "\n and C.DT_TERMINO <= " + Util.parseSqlDate(new Date(), acesso.getSgbd());
                break;
            default:
                break;
        }

        // ID_CONTRATO is split by position: characters 1-8 become ID_CONTRATO_, 5-8 become
        // ANO_CONTRATO and 9-10 become ADITIVO. ORDER BY 2, 1, 6 sorts by that year, then by the
        // first eight characters, then by the aditivo.
        cmd =
                "SELECT substring(C.ID_CONTRATO FROM 1 FOR 8) as ID_CONTRATO_ " +
                ",substring(C.ID_CONTRATO FROM 5 FOR 4) as ANO_CONTRATO " +
                ", C.ID_FORNECEDOR, F.NOME, C.VALOR, " +
                "\nsubstring(C.ID_CONTRATO FROM 9 FOR 2) as ADITIVO, C.ID_CONTRATO " +
                "\nfrom CONTABIL_CONTRATO C " +
                "\ninner join FORNECEDOR F on " +
                "F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO\n" +
                "where C.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n" +
                "and (SITUACAO = 1 or SITUACAO IS NULL)" + where +
                "ORDER BY 2, 1, 6";


         System.out.println(cmd);

        EddyDataSource.Query qry = acesso.newQuery(cmd);

        // The maximum is the row count, and each row reports its zero-based position before it is
        // processed.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) return lista;

        int i = 0;

        while (qry.next()) {
            progress.setProgress(i++);

            Tabela tab = new Tabela();
            tab.setContrato(Util.mascarar("####/####",
                qry.getString("ID_CONTRATO_") + qry.getString("ANO_CONTRATO")));
            // A non-empty ADITIVO is appended after a hyphen, replacing the plain masked number
            // set just above.
            if(!qry.getString("ADITIVO").equals(""))
                tab.setContrato(Util.mascarar("####/####",
                    qry.getString("ID_CONTRATO_") + qry.getString("ANO_CONTRATO")) + "-" + qry.getString("ADITIVO"));
            tab.setBeneficiario(qry.getString("NOME"));
            tab.setValor_contrato(qry.getDouble("VALOR"));
            // Both sums use the full ID_CONTRATO, aditivo characters included, so each aditivo row
            // gets its own totals.
            double vl_empenhado = getEmpenhado(qry.getString("ID_CONTRATO"));
            double vl_pago = getPagamento(qry.getString("ID_CONTRATO"));

            tab.setValor_empenhado(vl_empenhado);
            tab.setValor_pago(vl_pago);
            // For example, a contract of 1000.00 with 600.00 empenhado and 250.00 paid gets
            // saldo_empenhar 400.00 and saldo_pagar 350.00. Negative results are kept as they are.
            tab.setSaldo_empenhar(tab.getValor_contrato() - tab.getValor_empenhado());
            tab.setSaldo_pagar(tab.getValor_empenhado() - tab.getValor_pago());

            lista.add(tab);
        }

        return lista;
    }

    /**
     * The Jasper template reads this bean. The saldo fields are stored values, not computed in the
     * getters, so they must be set after the values they derive from.
     */
    public class Tabela {
        private String contrato;
        private String beneficiario;
        private double valor_contrato;
        private double valor_empenhado;
        private double saldo_empenhar;
        private double valor_pago;
        private double saldo_pagar;

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getBeneficiario() {
            return beneficiario;
        }

        public void setBeneficiario(String beneficiario) {
            this.beneficiario = beneficiario;
        }

        public double getValor_contrato() {
            return valor_contrato;
        }

        public void setValor_contrato(double valor_contrato) {
            this.valor_contrato = valor_contrato;
        }

        public double getValor_empenhado() {
            return valor_empenhado;
        }

        public void setValor_empenhado(double valor_empenhado) {
            this.valor_empenhado = valor_empenhado;
        }

        public double getSaldo_empenhar() {
            return saldo_empenhar;
        }

        public void setSaldo_empenhar(double saldo_empenhar) {
            this.saldo_empenhar = saldo_empenhar;
        }

        public double getValor_pago() {
            return valor_pago;
        }

        public void setValor_pago(double valor_pago) {
            this.valor_pago = valor_pago;
        }

        public double getSaldo_pagar() {
            return saldo_pagar;
        }

        public void setSaldo_pagar(double saldo_pagar) {
            this.saldo_pagar = saldo_pagar;
        }

    }

    /**
     * Sums empenho VALOR for this contract within the organ, counting only the four listed
     * TIPO_DESPESA codes. An aggregate without GROUP BY returns exactly one row, so get(0) exists
     * even when nothing matches. In that case the null sum is passed to Util.extrairDouble.
     */
    public double getEmpenhado(String idContrato){
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND TIPO_DESPESA IN ('EMO', 'EOA', 'EME', 'EEA') "
                + " AND ID_CONTRATO = " + Util.quotarStr(idContrato);
        java.util.Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[])qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Reaches payments through their empenho, checking the organ and the contract on the empenho
     * side. Unlike getEmpenhado, it applies no TIPO_DESPESA filter, so payments on every empenho
     * type are summed.
     */
    public double getPagamento(String idContrato){
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P "
                + "INNER JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND E.ID_CONTRATO = " + Util.quotarStr(idContrato);
        java.util.Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[])qry.get(0);

        return Util.extrairDouble(lin[0]);
    }
}
