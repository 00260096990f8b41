/*
 * Builds and shows a budget-position report for every expense record of one body and fiscal year,
 * one row per record, with its appropriation, credits, reserves, commitments, settled and paid
 * amounts and remaining balances. The constructor stores the filters and opens a progress dialog
 * at once. exibirRelatorio then calls getRelatorio to build the rows, reads the body's name, city,
 * state and crest for the header, fills the compiled Jasper template, and either opens a viewer or
 * prints. getRelatorio runs one main query, then for each row calls the Funcao helpers and one
 * more SQL query for the amounts, on a transaction it opens and closes itself. The progress dialog
 * is shared state: it stays visible while rows are built and is hidden before the template is
 * filled.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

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

/**
 * Use is one construction followed by one exibirRelatorio call, since the constructor shows the
 * progress dialog and exibirRelatorio is the only method that disposes it.
 */
public class RptPosicaoFichaDespesa {

    private Acesso acesso;

    private DlgProgresso progress;

    /**
     * When true the filled report opens in a viewer window, otherwise it goes straight to the
     * printer.
     */
    private Boolean ver_tela = true;

    /**
     * Passed through Util.quotarStr before it is put into each SQL string built here, and also
     * handed unchanged to every Funcao helper.
     */
    private String id_orgao;

    private int id_exercicio;

    private String usuario;

    private String rodape;

    private String nome_mes;

    /**
     * SQL text appended verbatim on a new line after the main query's WHERE conditions, so it must
     * be a valid continuation of that statement, for example extra AND conditions or an ORDER BY
     * clause; an empty string adds nothing.
     */
    private String registro;

    /**
     * Only stores its arguments and shows the progress dialog; no query runs until exibirRelatorio
     * is called.
     */
    public RptPosicaoFichaDespesa(Acesso acesso, Boolean visualizar, String id_orgao, int id_exercicio,
            String usuario, String rodape, String registro) {

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.acesso = acesso;
        this.registro = registro;

        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting the dialog by hand makes its label appear right away, before the slow work that
        // follows on the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Row building happens first and the header query second, both while the progress dialog is
     * still showing; the dialog is hidden just before the template fill and disposed at the end
     * whether filling succeeds or not, since the catch does not rethrow.
     */
    public void exibirRelatorio() {

        // These stay null if the header query below fails, and the report is then filled with null
        // header values.
        String orgao = null, cidade = null, estado = null;

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        /* PEGA DADOS DO ORGAO */
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Any exception while reading the header row is only logged, so the report still goes
            // on with whatever values were read before the failure.
            qry.next();
            orgao = cidade = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon returns a null image, so when the crest column is empty the logo
        // parameter is null rather than a broken image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Yields the user name, a dash and today's date as formatted by Util.parseSqlToBrDate,
        // shown as one header value.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys must match the parameter names declared in the compiled template; when a key is put
        // twice the later value wins.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("municipio", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("exercicio", nome_mes + "/" + id_exercicio);
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(id_exercicio));

        JasperPrint impressao = null;

        try {
            progress.setVisible(false);

            // Loaded from the classpath, so the compiled template must be packaged under the rpt
            // folder.
            InputStream input = getClass().getResourceAsStream("/rpt/posicao_fichadespesa.jasper");

            // The bean data source reads each row's fields through the getters of Tabela.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else
                JasperPrintManager.printReport(impressao, false);

        } catch (Exception e) {
            // Any failure while loading, filling, showing or printing the template lands here and
            // is shown to the user as well as logged.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio: " + e.getMessage(), "Erro",
                    JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * One report row; Jasper reads it through its getters, so each getter name must match a field
     * name in the template. Being a non-static inner class, each instance is tied to the enclosing
     * report object.
     */
    public class Tabela {

        private String data;

        private String orgao;

        private String unidade;

        private String id_ficha;

        private String projeto;

        private String elemento;

        private double valor;

        private String obs;

        private String programa;

        private String recurso;

        private double saldo_anterior;

        private String funcao;

        private String subfuncao;

        private double vl_suplemento;

        private double vl_especial;

        private double vl_reservado;

        private double vl_anulado;

        private double vl_dotacao;

        private double vl_empenho;

        private double vl_liquidado;

        private double vl_pago;

        /**
         * Dotation balance minus the committed amount, set from vl_saldo_contabil in getRelatorio.
         */
        private double vl_saldoficha;

        private double vl_compra;

        /**
         * Always the same committed amount as vl_empenho; the copy lets the purchase block of the
         * row read its own field.
         */
        private double vl_empcompra;

        private double vl_dotcompra;

        private double vl_saldocompra;

        private double vl_rcms;

        private double vl_emprcms;

        private double vl_dotrcms;

        /**
         * Dotation balance minus the committed amount minus the open requisition amount.
         */
        private double vl_saldorcms;

        private double vl_transferencia;

        private double vl_anulado_transf;

        public String getOrgao() {
            return orgao;
        }

        public void setOrgao(String orgao) {
            this.orgao = orgao;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(String id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getProjeto() {
            return projeto;
        }

        public void setProjeto(String projeto) {
            this.projeto = projeto;
        }

        public String getElemento() {
            return elemento;
        }

        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getObs() {
            return obs;
        }

        public void setObs(String obs) {
            this.obs = obs;
        }

        public String getPrograma() {
            return programa;
        }

        public void setPrograma(String programa) {
            this.programa = programa;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getSaldo_anterior() {
            return saldo_anterior;
        }

        public void setSaldo_anterior(double saldo_anterior) {
            this.saldo_anterior = saldo_anterior;
        }

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public String getSubfuncao() {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao) {
            this.subfuncao = subfuncao;
        }

        public double getVl_anulado() {
            return vl_anulado;
        }

        public void setVl_anulado(double vl_anulado) {
            this.vl_anulado = vl_anulado;
        }

        public double getVl_compra() {
            return vl_compra;
        }

        public void setVl_compra(double vl_compra) {
            this.vl_compra = vl_compra;
        }

        public double getVl_dotacao() {
            return vl_dotacao;
        }

        public void setVl_dotacao(double vl_dotacao) {
            this.vl_dotacao = vl_dotacao;
        }

        public double getVl_dotcompra() {
            return vl_dotcompra;
        }

        public void setVl_dotcompra(double vl_dotcompra) {
            this.vl_dotcompra = vl_dotcompra;
        }

        public double getVl_dotrcms() {
            return vl_dotrcms;
        }

        public void setVl_dotrcms(double vl_dotrcms) {
            this.vl_dotrcms = vl_dotrcms;
        }

        public double getVl_empcompra() {
            return vl_empcompra;
        }

        public void setVl_empcompra(double vl_empcompra) {
            this.vl_empcompra = vl_empcompra;
        }

        public double getVl_empenho() {
            return vl_empenho;
        }

        public void setVl_empenho(double vl_empenho) {
            this.vl_empenho = vl_empenho;
        }

        public double getVl_emprcms() {
            return vl_emprcms;
        }

        public void setVl_emprcms(double vl_emprcms) {
            this.vl_emprcms = vl_emprcms;
        }

        public double getVl_especial() {
            return vl_especial;
        }

        public void setVl_especial(double vl_especial) {
            this.vl_especial = vl_especial;
        }

        public double getVl_liquidado() {
            return vl_liquidado;
        }

        public void setVl_liquidado(double vl_liquidado) {
            this.vl_liquidado = vl_liquidado;
        }

        public double getVl_pago() {
            return vl_pago;
        }

        public void setVl_pago(double vl_pago) {
            this.vl_pago = vl_pago;
        }

        public double getVl_rcms() {
            return vl_rcms;
        }

        public void setVl_rcms(double vl_rcms) {
            this.vl_rcms = vl_rcms;
        }

        public double getVl_reservado() {
            return vl_reservado;
        }

        public void setVl_reservado(double vl_reservado) {
            this.vl_reservado = vl_reservado;
        }

        public double getVl_saldocompra() {
            return vl_saldocompra;
        }

        public void setVl_saldocompra(double vl_saldocompra) {
            this.vl_saldocompra = vl_saldocompra;
        }

        public double getVl_saldoficha() {
            return vl_saldoficha;
        }

        public void setVl_saldoficha(double vl_saldoficha) {
            this.vl_saldoficha = vl_saldoficha;
        }

        public double getVl_saldorcms() {
            return vl_saldorcms;
        }

        public void setVl_saldorcms(double vl_saldorcms) {
            this.vl_saldorcms = vl_saldorcms;
        }

        public double getVl_suplemento() {
            return vl_suplemento;
        }

        public void setVl_suplemento(double vl_suplemento) {
            this.vl_suplemento = vl_suplemento;
        }

        public double getVl_transferencia() {
            return vl_transferencia;
        }

        public void setVl_transferencia(double vl_transferencia) {
            this.vl_transferencia = vl_transferencia;
        }

        public double getVl_anulado_transf() {
            return vl_anulado_transf;
        }

        public void setVl_anulado_transf(double vl_anulado_transf) {
            this.vl_anulado_transf = vl_anulado_transf;
        }

    }

    /**
     * Returns an empty list when the main query finds no records. Every row makes about ten
     * further database calls: some Funcao helpers use the transaction opened here and others the
     * shared Acesso, and the paid and settled totals come from one extra query on the transaction.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        String sql = "SELECT FD.ID_FICHA, D.ID_DESPESA, D.NOME AS ELEMENTO,\n"
                + "FD.VL_ORCADA, P.ID_PROJETO, P.NOME AS PROJETO, O.ID_ORGAO, O.NOME AS ORGAO,\n"
                + "U.ID_UNIDADE, U.NOME AS UNIDADE, PR.NOME AS PROGRAMA,\n"
                + "PR.ID_PROGRAMA, R.NOME as RECURSO, R.ID_RECURSO,\n"
                + "F.ID_FUNCAO AS DIGITO, F.NOME AS NOME_FUNCAO, S.ID_FUNCAO AS ID_SUB, S.NOME AS NOME_SUB\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "inner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO\n"
                + "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = FD.ID_PROGRAMA\n"
                + "AND PR.ID_EXERCICIO = FD.ID_EXERCICIO AND PR.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = FD.ID_PROJETO AND P.ID_ORGAO = FD.ID_ORGAO AND P.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FD.ID_UNIDADE AND U.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FD.ID_ORGAO\n" + "WHERE FD.ID_ORGAO = "
                + Util.quotarStr(id_orgao) + " AND FD.ID_EXERCICIO = "
                + id_exercicio
                + "\n"
                + registro
                + "\n";

        // The main query cursor comes from Acesso, and the separate transaction below handles the
        // per-row helper calls and the settled and paid query.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        EddyConnection trans = acesso.novaTransacao();

        while (qry.next()) {

            Tabela t = new Tabela();
            // Each row gets today's date from Util.hoje, not a date from the record.
            t.setData(Util.hoje());
            // The record number is read again from the cursor for each helper call below, always
            // as an int.
            t.setId_ficha(Util.formatar("0000", qry.getInt("ID_FICHA")));
            // Codes are shaped with Util.mascarar patterns and joined to their names with a dash;
            // function, subfunction, program and resource codes further down are used raw.
            t.setElemento(Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) + " - "
                    + qry.getString("ELEMENTO"));
            t.setProjeto(Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " - "
                    + qry.getString("PROJETO"));
            t.setOrgao(Util.mascarar("##.##.##", qry.getString("ID_ORGAO")) + " - "
                    + qry.getString("ORGAO"));
            t.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " - "
                    + qry.getString("UNIDADE"));
            t.setValor(qry.getDouble("VL_ORCADA"));
            t.setFuncao(qry.getString("DIGITO") + " - " + qry.getString("NOME_FUNCAO"));
            t.setSubfuncao(qry.getString("ID_SUB") + " - " + qry.getString("NOME_SUB"));
            t.setPrograma(qry.getString("ID_PROGRAMA") + " - " + qry.getString("PROGRAMA"));
            t.setRecurso(qry.getString("ID_RECURSO") + " - " + qry.getString("RECURSO"));

            double vl_credito = Funcao.getCredito(trans, id_orgao, id_exercicio, qry.getInt("ID_FICHA"));

            double vl_credito_transf = Funcao.getCreditoTransf(trans, id_orgao, id_exercicio,
                    qry.getInt("ID_FICHA"));

            double vl_anulacao = Funcao.getAnulacao(trans, id_orgao, id_exercicio, qry.getInt("ID_FICHA"));

            double vl_anulacao_transf = Funcao.getAnulacaoTransf(trans, id_orgao, id_exercicio, qry.getInt("ID_FICHA"));

            // Quoted as a SQL literal for the first of January of the year after id_exercicio,
            // which Funcao.getReserva takes as its date argument.
            String data = "'" + (id_exercicio + 1) + "-01-01'";
            double vl_reserva = Funcao.getReserva(acesso, id_orgao, id_exercicio, qry.getInt("ID_FICHA"), data, false);

            double vl_especial = Funcao.getSaldoCreditoEspecial(trans, id_orgao, id_exercicio, qry.getInt("ID_FICHA"));

            // All the credit and annulment amounts are added as returned, the reserve is
            // subtracted and the special credit is added. Example: appropriation 1000, credit 200,
            // reserve 150 and every other amount 0 gives 1000 + 200 - 150 = 1050.
            double vl_saldo_dotacao = qry.getDouble("VL_ORCADA") + vl_credito + vl_credito_transf + vl_anulacao
                    + vl_anulacao_transf
                    - vl_reserva + vl_especial;

            double vl_empenhado = Funcao.getVlEmpenhado(acesso, id_orgao, id_exercicio, qry.getInt("ID_FICHA"));

            // These stay 0 unless the settled and paid query below succeeds.
            double vl_processado = 0, vl_pago = 0;

            double vl_compra_aberto = Funcao.getVlCompraAberto(acesso, id_orgao, id_exercicio,
                    qry.getInt("ID_FICHA"));

            // Continuing the example: a dotation of 1050, 400 committed and 100 in open purchases
            // leave 1050 - 400 - 100 = 550 here, and 1050 - 400 = 650 in vl_saldo_contabil.
            double vl_saldo_compra = vl_saldo_dotacao - vl_empenhado - vl_compra_aberto;

            double vl_saldo_contabil = vl_saldo_dotacao - vl_empenhado;

            double vl_rcms_aberto = Funcao.getVlRcmsAberto(acesso, id_orgao, id_exercicio, qry.getInt("ID_FICHA"));

            // Computed like the purchase balance, using open requisitions in place of open
            // purchases.
            double vl_saldo_rcms = vl_saldo_dotacao - vl_empenhado - vl_rcms_aberto;

            ////////////liquidacao

            sql = "select (select sum(L.VALOR) from CONTABIL_LIQUIDACAO L\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "where E.ID_FICHA = FD.ID_FICHA and E.ID_EXERCICIO = FD.ID_EXERCICIO and E.ID_ORGAO = FD.ID_ORGAO) as PROCESSADO, "
                    + "(select sum(P.VALOR) from CONTABIL_PAGAMENTO P\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "where E.ID_FICHA = FD.ID_FICHA and E.ID_EXERCICIO = FD.ID_EXERCICIO and E.ID_ORGAO = FD.ID_ORGAO) as PAGO"
                    + " from CONTABIL_FICHA_DESPESA FD where FD.ID_FICHA = "
                    + qry.getInt("ID_FICHA") + " and "
                    + "FD.ID_EXERCICIO = " + id_exercicio + " and FD.ID_ORGAO = "
                    + Util.quotarStr(id_orgao);

            try {
                ResultSet qry_l =

                trans.createEddyStatement().executeQuery(sql);
                // The return value of next is not checked; if no row comes back, the getDouble
                // call throws SQLException, the catch below shows it, and both amounts stay 0 for
                // this row.
                qry_l.next();
                vl_processado = qry_l.getDouble(1);
                vl_pago = qry_l.getDouble(2);
                // Closing the statement frees it on the shared transaction before the next row
                // builds another.
                qry_l.getStatement().close();
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, "Falha ao gerar sql liquidacao : " + ex.getMessage(),
                        "Erro",
                        JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar sql liquidacao. " + ex);
            }

            // Only the computed amounts are stored; nothing here recalculates them from the row
            // afterward.
            t.setVl_transferencia(vl_credito_transf);
            t.setVl_anulado_transf(vl_anulacao_transf);
            t.setVl_suplemento(vl_credito);
            t.setVl_especial(vl_especial);
            t.setVl_reservado(vl_reserva);
            t.setVl_anulado(vl_anulacao);
            t.setVl_dotacao(vl_saldo_dotacao);
            t.setVl_empenho(vl_empenhado);
            t.setVl_liquidado(vl_processado);
            t.setVl_pago(vl_pago);
            t.setVl_saldoficha(vl_saldo_contabil);
            t.setVl_compra(vl_compra_aberto);
            // The purchase and requisition blocks reuse the same committed amount and the same
            // dotation balance as the main block; only their open amounts and balances differ.
            t.setVl_empcompra(vl_empenhado);
            t.setVl_dotcompra(vl_saldo_dotacao);
            t.setVl_saldocompra(vl_saldo_compra);

            t.setVl_rcms(vl_rcms_aberto);
            t.setVl_emprcms(vl_empenhado);
            t.setVl_dotrcms(vl_saldo_dotacao);
            t.setVl_saldorcms(vl_saldo_rcms);

            lista.add(t);
        }

        try {
            // The transaction is closed only after the loop ends; a failure to close is just
            // logged and the rows built so far are still returned.
            trans.close();
        } catch (Exception e) {
            System.out.println("Falha ao fechar transacao. " + e);
        }

        return lista;
    }
}
